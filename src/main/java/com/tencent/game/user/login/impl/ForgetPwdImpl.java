/*
 * Presenter for password reset: it registers itself with the view on construction, loads captcha
 * images and submits the account, new password and captcha. Loading a captcha stores the
 * response's Set-Cookie as the saved cookie, which TGInterceptor then attaches to later requests,
 * so the submit is made in the same session as the captcha.
 */
package com.tencent.game.user.login.impl;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.game.service.Api;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.login.contract.ForgetPwdContract;
import com.tencent.game.util.AppUtil;

public class ForgetPwdImpl implements ForgetPwdContract.Presenter {
    private final ForgetPwdContract.View view;

    public ForgetPwdImpl(ForgetPwdContract.View view) {
        this.view = view;
        // Registering here means the view never has to call setPresenter itself.
        view.setPresenter(this);
    }

    /**
     * 验证码与会话绑定：请求带上当前 Cookie，并保存响应的 Set-Cookie
     */
    @Override
    public void refreshValidCode() {
        LoadDialogFactory.getInstance().build(view.getMainContext(), "正在加载验证码", true);
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getValidCode(), response -> {
            // updateCookie ignores a missing Set-Cookie, which leaves the old cookie in place.
            UserManager.getInstance().updateCookie(response.headers().get("Set-Cookie"));
            view.setVcode(BitmapFactory.decodeStream(response.body().byteStream()));
        }, e -> {
            // On failure, the loading dialog opened above is closed before the toast.
            LoadDialogFactory.getInstance().destroy(view.getMainContext());
            AppUtil.showShortToast("验证码加载失败");
        });
    }

    @Override
    public void userFindPwdSave(String account, String password, String code) {
        // The checks run in field order and stop at the first empty field, so only one prompt
        // shows at a time.
        if (TextUtils.isEmpty(account)) {
            AppUtil.showShortToast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            AppUtil.showShortToast("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            AppUtil.showShortToast("请输入验证码");
            return;
        }
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).userFindPwdSave(account, password, code), message -> {
            AppUtil.showShortToast(message);
            ((Activity) view.getMainContext()).finish();
        }, e -> {
            // A failed submit asks the view for a new captcha.
            view.refreshCode();
        }, view.getMainContext(), "正在提交...");
    }
}
