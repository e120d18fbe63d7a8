/*
 * Presenter that loads the bank card or wallet list of a given type and hands the result to the
 * view's setUserBankList, passing a loading message on the view's context.
 */
package com.tencent.game.user.bet.impl;

import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.bet.contract.UserBankListContract;

public class UserBankListImpl implements UserBankListContract.Presenter {
    private final UserBankListContract.View view;

    public UserBankListImpl(UserBankListContract.View view) {
        this.view = view;
    }

    @Override
    public void getUserBankList(String type) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getUserBankList(type), view::setUserBankList,
                view.getViewContext(), "加载中...");
    }
}
