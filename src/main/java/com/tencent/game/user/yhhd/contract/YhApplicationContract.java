/*
 * Contract for the promotions screen: the presenter loads the promotion list, the scrolling notice
 * and the popup notices and submits applications, and the view shows each result.
 */
package com.tencent.game.user.yhhd.contract;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.game.entity.Notice;
import com.tencent.game.entity.YhApplicationEntity;

import java.util.List;

/**
 * 优惠活动
 */
public interface YhApplicationContract {
    interface View {
        void setPresenter(Presenter presenter);

        void setYhList(List<YhApplicationEntity.YhApplicationBean> data);

        /**
         * 跑马灯公告（html）
         */
        void setNotice(String message);

        /**
         * @param delay 弹窗显示的秒数
         */
        void showPopupNotice(List<Notice> noticeList, int delay);

        AppCompatActivity getActivity();

        Context getViewContext();
    }

    interface Presenter {
        void getYhApplication();

        void getNotice();

        void getPopupNotice();

        /**
         * Applies for the given promotion; the presenter sends only its id.
         */
        void applyActivity(YhApplicationEntity.YhApplicationBean bean);
    }
}
