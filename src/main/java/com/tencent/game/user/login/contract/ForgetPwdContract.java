/*
 * Contract for the forgotten-password screen: the view shows the captcha image and asks for a
 * fresh one, and the presenter loads captchas and submits the new password.
 */
package com.tencent.game.user.login.contract;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 忘记密码
 */
public interface ForgetPwdContract {
    interface View {
        void showVaildLayout();

        void dismiss();

        void show();

        /**
         * 验证码图片已取得
         */
        void setVcode(Bitmap vcode);

        /**
         * 重新获取验证码
         */
        void refreshCode();

        Context getMainContext();

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void refreshValidCode();

        /**
         * code is the captcha text the user typed.
         */
        void userFindPwdSave(String account, String password, String code);
    }
}
