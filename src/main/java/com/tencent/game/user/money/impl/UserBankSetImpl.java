/*
 * Presenter for the card and wallet forms that turns each action into a backend call returning a
 * message string, and sends all three through submit.
 */
package com.tencent.game.user.money.impl;

import android.app.Activity;

import com.tencent.game.entity.UserBank;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.money.contract.UserBankSetContract;
import com.tencent.game.util.AppUtil;

import io.reactivex.Observable;

/**
 * 成功时提示并关闭页面，失败时显示后台的提示
 */
public class UserBankSetImpl implements UserBankSetContract.Presenter {
    private final UserBankSetContract.View view;

    public UserBankSetImpl(UserBankSetContract.View view) {
        this.view = view;
    }

    /**
     * Fetched on each call, so every request uses the current base URL.
     */
    private static Api api() {
        return RetrofitFactory.get(Api.class);
    }

    /**
     * On success the message is shown and the view's context, which must be an activity for the
     * cast, is finished.
     */
    private void submit(Observable<String> request) {
        RequestObserver.buildRequest(request, message -> {
            AppUtil.showShortToast(message);
            ((Activity) view.getViewContext()).finish();
        }, view.getViewContext(), "正在提交...");
    }

    @Override
    public void bindBankImpl(UserBank userBank, String bankName, String bankType, String cardNo, String subAddress,
                             String fullName, String type, String drawPW) {
        // A null id is sent when adding; editing sends the existing card's id as a string.
        String id = userBank == null ? null : String.valueOf(userBank.getId());
        submit(api().bindBank(id, bankName, bankType, cardNo, subAddress, fullName, type, drawPW));
    }

    @Override
    public void unbindBankImpl(UserBank userBank) {
        submit(api().unbindBank(userBank.getId()));
    }

    @Override
    public void setDefault(UserBank userBank) {
        submit(api().setDefaultBank(userBank.getId()));
    }
}
