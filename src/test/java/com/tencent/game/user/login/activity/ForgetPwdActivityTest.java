/*
 * Covers the forgot-password screen. It loads a captcha when it opens and sends the account, new
 * password and code. The backend accepts the code it issued for the stored session cookie, and a
 * wrong code gets a fresh captcha in the same session. Empty fields are refused before anything is
 * sent. Every test starts after the first captcha has loaded.
 */
package com.tencent.game.user.login.activity;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.game.R;
import com.tencent.game.service.StandInCase;
import com.tencent.game.service.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest extends StandInCase {
    private ForgetPwdActivity activity;
    private ImageView captcha;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        captcha = activity.findViewById(R.id.valid_img);
        // Waiting here makes sure a session cookie is stored before any test reads it.
        awaitCaptcha(1);
    }

    /**
     * Waits for the n-th captcha: setVcode closes the loading dialog once the image is shown.
     */
    private void awaitCaptcha(int n) {
        await(() -> backend.hits("/code") == n && !ShadowDialog.getLatestDialog().isShowing());
    }

    private void fill(String account, String password, String code) {
        ((EditText) activity.findViewById(R.id.user_account)).setText(account);
        ((EditText) activity.findViewById(R.id.recharge_password)).setText(password);
        ((EditText) activity.findViewById(R.id.valid_code)).setText(code);
        // fill always taps save, so each call is one attempt whether or not a field is empty.
        activity.findViewById(R.id.btn_save).performClick();
        // lets ButterKnife's debouncing take clicks again, in this test and the next
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesTheNewPasswordWithTheSessionsCaptcha() {
        assertEquals("忘记密码", activity.getTitle());
        // The code is read from the backend for the stored cookie, so it is the one the image
        // shows.
        fill("demo", "new123", backend.captcha(UserManager.getInstance().getCookie()));
        await(activity::isFinishing);
        assertEquals("密码已重置，请使用新密码登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCaptchaIsRefusedAndReplaced() {
        String cookie = UserManager.getInstance().getCookie();
        String first = backend.captcha(cookie);
        // Picks a four-digit code that surely differs from the issued one.
        fill("demo", "new123", first.equals("0000") ? "0001" : "0000");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        awaitCaptcha(2);
        // The replacement captcha comes in the same session, so the cookie does not change.
        assertEquals(cookie, UserManager.getInstance().getCookie());
        assertFalse(activity.isFinishing());

        // A tap shows the placeholder at once and then loads a third captcha.
        captcha.performClick();
        assertEquals(R.mipmap.valid_holder, shadowOf(captcha.getDrawable()).getCreatedFromResId());
        awaitCaptcha(3);
    }

    @Test
    public void anEmptyFieldIsNotSent() {
        // Each empty field gets its own toast and nothing is sent; the findPwd hit count stays
        // zero.
        fill("demo", "new123", "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        fill("", "new123", "1234");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.hits("/api/user/findPwd"));
        assertFalse(activity.isFinishing());
    }
}
