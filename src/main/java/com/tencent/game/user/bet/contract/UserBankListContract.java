/*
 * Contract between the card and wallet list view and the presenter that loads it.
 */
package com.tencent.game.user.bet.contract;

import android.content.Context;

import com.tencent.game.entity.UserBank;

import java.util.List;

/**
 * 银行卡、虚拟币钱包列表
 */
public interface UserBankListContract {
    interface View {
        void fetchData();

        /**
         * Receives the loaded list from the presenter.
         */
        void setUserBankList(List<UserBank> list);

        /**
         * The presenter shows its loading message on this context.
         */
        Context getViewContext();

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        /**
         * @param type "B" 银行卡，"V" 虚拟币钱包
         */
        void getUserBankList(String type);
    }
}
