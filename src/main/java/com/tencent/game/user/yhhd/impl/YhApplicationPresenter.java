/*
 * Presenter for promotions that issues one backend request per action and hands each result to the
 * matching view method. List loading and applying pass the view's context and a loading message,
 * while the notice requests pass neither.
 */
package com.tencent.game.user.yhhd.impl;

import com.tencent.game.entity.YhApplicationEntity;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.yhhd.contract.YhApplicationContract;
import com.tencent.game.util.AppUtil;

public class YhApplicationPresenter implements YhApplicationContract.Presenter {
    private final YhApplicationContract.View view;

    public YhApplicationPresenter(YhApplicationContract.View view) {
        this.view = view;
    }

    /**
     * Fetched on each call, so every request follows the current base URL.
     */
    private static Api api() {
        return RetrofitFactory.get(Api.class);
    }

    @Override
    public void getYhApplication() {
        RequestObserver.buildRequest(api().getYhApplication(), view::setYhList, view.getViewContext(), "加载中...");
    }

    @Override
    public void getNotice() {
        RequestObserver.buildRequest(api().getNotice(), view::setNotice);
    }

    /**
     * 没有需要弹出的公告时不显示
     */
    @Override
    public void getPopupNotice() {
        RequestObserver.buildRequest(api().getPopupNotice(), notice -> {
            if (notice.noticeList != null && !notice.noticeList.isEmpty()) {
                view.showPopupNotice(notice.noticeList, notice.delay);
            }
        });
    }

    @Override
    public void applyActivity(YhApplicationEntity.YhApplicationBean bean) {
        // The backend's reply message is shown as a toast.
        RequestObserver.buildRequest(api().applyActivity(bean.getId()), AppUtil::showShortToast, view.getViewContext(), "正在申请...");
    }
}
