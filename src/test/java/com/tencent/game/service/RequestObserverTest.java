/*
 * Exercises RequestObserver's helpers against the backend. The cases are a loading dialog around a
 * plain request, how errors are shown and passed on, and a cached form that reports a stored
 * answer before fetching again. The captcha loaders keep a session cookie or a token and reload on
 * tap, and a plain text fetch returns a body or an error. Each test first opens SplashActivity as
 * the context the helpers show dialogs and toasts in. Answers arrive on background threads, so
 * checks come after StandInCase.await has run the main looper.
 */
package com.tencent.game.service;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.tencent.game.R;
import com.tencent.game.entity.SystemConfig;
import com.tencent.game.exception.UniteException;
import com.tencent.game.splash.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestObserverTest extends StandInCase {
    /**
     * Recreated before every test, so dialogs and toasts of one test are shown in a fresh
     * activity.
     */
    private Activity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static Api api() {
        return RetrofitFactory.get(Api.class);
    }

    @Test
    public void requestShowsLoadingUntilTheResultArrives() {
        AtomicReference<SystemConfig> result = new AtomicReference<>();
        // Passing an activity and a text makes the helper show its loading dialog during this
        // call, so the latest dialog read right after is that one.
        RequestObserver.buildRequest(api().getSystemConfig(), result::set, activity, "加载中");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        await(() -> result.get() != null);
        // "3" is the bind count in the backend's default system config, which proves the parsed
        // answer reached the callback.
        assertEquals("3", result.get().is_user_bank_bind_count);
        // By the time the result has been delivered, the dialog opened before the request has been
        // closed.
        assertFalse(loading.isShowing());
    }

    @Test
    public void errorBranches() {
        // the backend's error is shown, then handed to the caller's handler
        List<Throwable> handed = new ArrayList<>();
        // onThrowable is a one-method interface, so a list's add method serves as the error
        // handler that records every error passed on.
        RequestObserver.onThrowable collect = handed::add;
        RequestObserver.buildRequest(api().getUserInfo(), info -> { }, collect, activity, "加载中");
        await(() -> handed.size() == 1);
        // Asking for the member's info while nobody is signed in makes the backend answer 401,
        // which reaches the handler as a UniteException carrying that code.
        assertEquals(401, ((UniteException) handed.get(0)).getCode());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // an html error page is shown as a network error and kept from the caller
        RequestObserver.buildRequest(Observable.<SystemConfig>error(new IOException("<html>502</html>")), c -> { }, collect, activity, "加载中");
        // The 401 message was toast number one, so a count of two means the HTML page produced
        // exactly one more toast.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The list still holds only the 401 error, so the HTML failure never reached the handler.
        assertEquals(1, handed.size());

        // without a handler only the backend's errors are shown
        RequestObserver.buildRequest(Observable.<SystemConfig>error(new IOException("reset")), c -> { });
        // The IOException sent just before has no handler and adds no toast, so the count moves
        // from two to three only through this backend error's message.
        RequestObserver.buildRequest(Observable.<SystemConfig>error(new UniteException(500, "维护中")), c -> { });
        await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("维护中", ShadowToast.getTextOfLatestToast());

        // buildRequest3 hands the error over first and shows nothing when not asked to
        RequestObserver.buildRequest3(api().getUserInfo(), info -> { }, null, e -> handed.add(e), activity, null, null, "", true, true, false);
        // Once the second error has been handed over the call is done; the toast count is still
        // three and the last dialog is closed, so the flags given here produced no toast.
        await(() -> handed.size() == 2);
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cachedFormCallsBackOnlyWhenTheAnswerChanged() {
        // The anonymous subclass keeps the generic type at runtime, so Gson can rebuild a
        // SystemConfig from the cached copy under the key "config".
        TypeToken<SystemConfig> token = new TypeToken<SystemConfig>() { };
        List<SystemConfig> cached = new ArrayList<>();
        List<SystemConfig> fresh = new ArrayList<>();

        // Nothing is stored under "config" yet, so only the fresh callback runs, once the network
        // answer arrives.
        RequestObserver.buildRequest(api().getSystemConfig(), "config", token, cached::add, fresh::add, null, activity, "");
        await(() -> fresh.size() == 1);
        assertEquals(0, cached.size());

        // The second call finds the stored answer and hands it to the cached callback during the
        // call itself, which is why it can be checked before any await.
        RequestObserver.buildRequest(api().getSystemConfig(), "config", token, cached::add, fresh::add, null, activity, "");
        assertEquals("1", cached.get(0).is_virtual_open);
        // Waits until the second fetch has reached the backend and its dialog has closed, so the
        // fresh callback has had its chance to run.
        await(() -> backend.hits("/api/system/config") == 2 && !ShadowDialog.getLatestDialog().isShowing());
        // Both fetches return the same config, so the fresh callback is not called a second time.
        assertEquals(1, fresh.size());
    }

    @Test
    public void captchaLoadsWithItsSessionAndReloadsOnTap() {
        ImageView image = new ImageView(activity);
        // The captcha response sets a session cookie, which the helper stores; the backend issues
        // the code per session, so looking it up by that cookie shows the image came with it.
        RequestObserver.buildRequestForVcode(activity, backend.url() + "/code", image, false);
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        String cookie = UserManager.getInstance().getCookie();
        assertTrue(cookie.startsWith("JSESSIONID="));
        assertNotNull(backend.captcha(cookie));

        image.performClick();
        // A tap first swaps in the valid_holder placeholder and opens a loading dialog, then
        // reloads from the same address.
        assertEquals(R.mipmap.valid_holder, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> backend.hits("/code") == 2 && !ShadowDialog.getLatestDialog().isShowing());
        // The reload keeps the stored session, so a code read earlier still matches.
        assertEquals(cookie, UserManager.getInstance().getCookie());
    }

    @Test
    public void appendedCaptchaSessionIsKeptAfterTheStoredCookie() {
        // Stores a cookie first, so this test can check what happens to it when the appending mode
        // is used.
        UserManager.getInstance().updateCookie("device=android-7f3a");
        ImageView image = new ImageView(activity);
        RequestObserver.buildRequestForVcode(activity, backend.url() + "/code", image, true);
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        String cookie = UserManager.getInstance().getCookie();
        // With the last flag true, the new session is appended after the stored cookie with "; "
        // between them, instead of replacing it.
        assertTrue(cookie.startsWith("device=android-7f3a; JSESSIONID="));
        assertNotNull(backend.captcha(cookie));
    }

    @Test
    public void tokenCaptchaReloadsWithItsTokenOnTap() {
        UserManager.getInstance().updateCookie("device=android-7f3a");
        ImageView image = new ImageView(activity);
        // The token variant keeps the captcha's session as a verification token and leaves the
        // stored cookie as it was.
        RequestObserver.buildRequestForVcodeToken(activity, backend.url() + "/code", image, false);
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        String token = UserManager.getInstance().getVerToken();
        assertNotNull(backend.captcha(token));

        image.performClick();
        await(() -> backend.hits("/code") == 2 && !ShadowDialog.getLatestDialog().isShowing());
        // Tapping reloads the image but keeps the same token, so the code the backend issued for
        // it stays valid.
        assertEquals(token, UserManager.getInstance().getVerToken());
        assertEquals("device=android-7f3a", UserManager.getInstance().getCookie());
    }

    @Test
    public void captchaIsRetriedFiveTimesThenGivenUp() {
        ImageView image = new ImageView(activity);
        RequestObserver.buildRequestForVcode(activity, backend.url() + "/missing", image, false);
        // A missing image is requested six times in all: the first try and five retries.
        await(() -> backend.hits("/missing") == 6);

        // This address cannot be reached; after its attempts fail, the helper reports the failure
        // with a toast.
        RequestObserver.buildRequestForVcode(activity, "http://127.0.0.1:9/code", image, false);
        await(() -> "验证码加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void textRequest() {
        AtomicReference<String> text = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        // Both requests run at once; the good one gives the body text to the first callback, the
        // unreachable one gives its error to the second.
        RequestObserver.buildRequest(activity, backend.url() + "/", text::set, error::set);
        RequestObserver.buildRequest(activity, "http://127.0.0.1:9/", text::set, error::set);
        await(() -> text.get() != null && error.get() != null);
        assertEquals("ok", text.get());
    }
}
