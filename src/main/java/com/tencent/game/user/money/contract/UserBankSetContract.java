/*
 * Contract for the card and wallet forms: the view's click handlers take the clicked view, and the
 * presenter binds, unbinds or sets the default card.
 */
package com.tencent.game.user.money.contract;

import android.content.Context;

import com.tencent.game.entity.UserBank;

/**
 * 绑定、修改、删除银行卡或虚拟币钱包
 */
public interface UserBankSetContract {
    interface View {
        void bindBankImpl(android.view.View view);

        void unbindBankImpl(android.view.View view);

        void setDefault(android.view.View view);

        void setPresenter(Presenter presenter);

        Context getViewContext();
    }

    interface Presenter {
        /**
         * @param userBank 修改时为原来的卡，新增时为空
         * @param type     "B" 银行卡，"V" 虚拟币钱包
         * @param drawPW   取款密码，修改时必填
         */
        void bindBankImpl(UserBank userBank, String bankName, String bankType, String cardNo, String subAddress,
                          String fullName, String type, String drawPW);

        /**
         * This and setDefault take the existing card, whose id is what gets sent.
         */
        void unbindBankImpl(UserBank userBank);

        void setDefault(UserBank userBank);
    }
}
