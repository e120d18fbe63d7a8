/*
 * Keeps the member session. The cookie and verification token live in the "user"
 * SharedPreferences, while the member info lives only in memory in the singleton. isLogin turns
 * true only after getUserInfo succeeds, and clearUserInfo, called from TGInterceptor, resets it.
 * The cookie and token setters store only the part of a Set-Cookie value before the first ';'.
 */
package com.tencent.game.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.game.App;
import com.tencent.game.entity.UserInfoV0;
import com.tencent.game.util.stream.Stream;

/**
 * 会员的 Cookie、验证 token（保存在 SharedPreferences 中）与会员信息
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    /**
     * Held in memory only, so it is empty again after the process restarts.
     */
    private UserInfoV0 userInfo;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * 已取得会员信息即为已登录
     */
    public boolean isLogin() {
        return userInfo != null;
    }

    void clearUserInfo() {
        userInfo = null;
    }

    /**
     * 向后台获取会员信息
     *
     * @param context 不为空时显示加载框
     * @param error   出错时的回调，可为空
     */
    public void getUserInfo(Context context, RequestObserver.onThrowable error, Stream.Consumer<UserInfoV0> next) {
        // Passing context != null as the dialog flag means a null context never shows a loading
        // dialog.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getUserInfo(), info -> {
            // Cached before next runs, so isLogin already returns true inside the callback.
            userInfo = info;
            next.accept(info);
        }, error, context, context != null);
    }

    public String getCookie() {
        return preferences().getString("cookie", "");
    }

    /**
     * 以响应的 Set-Cookie 替换保存的 Cookie
     */
    public void updateCookie(String setCookie) {
        if (setCookie == null) return;
        // Keeps only name=value: "JSESSIONID=abc; Path=/" is stored as "JSESSIONID=abc" and
        // replaces any earlier cookies.
        preferences().edit().putString("cookie", setCookie.split(";")[0]).apply();
    }

    /**
     * 把响应的 Set-Cookie 追加到保存的 Cookie 之后
     */
    public void appandJsessionId(String setCookie) {
        if (setCookie == null) return;
        String cookie = getCookie();
        String jSessionId = setCookie.split(";")[0];
        // With "a=1" saved and "b=2; Path=/" given, the result is "a=1; b=2"; with nothing saved
        // it is just "b=2". A repeated call appends again without removing an earlier value of the
        // same name.
        preferences().edit().putString("cookie", cookie.isEmpty() ? jSessionId : cookie + "; " + jSessionId).apply();
    }

    public String getVerToken() {
        return preferences().getString("verToken", "");
    }

    public void setVerToken(String setCookie) {
        if (setCookie == null) return;
        // Stores the name=value part of the given value under the key verToken.
        preferences().edit().putString("verToken", setCookie.split(";")[0]).apply();
    }
}
