/*
 * OkHttp interceptor that fills in the saved member cookie when a request carries none, and checks
 * JSON responses for the not-logged-in code so it can drop the cached member info.
 */
package com.tencent.game.service;

import com.tencent.game.service.sconverter.SConvertFactory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求带上会员的 Cookie；后台答复未登录时清除本地的会员信息
 */
public class TGInterceptor implements Interceptor {
    private final SConvertFactory converterFactory;

    public TGInterceptor(SConvertFactory converterFactory) {
        this.converterFactory = converterFactory;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A Cookie header already set by the caller is kept as it is.
        if (request.header("Cookie") == null) {
            request = request.newBuilder().header("Cookie", UserManager.getInstance().getCookie()).build();
        }
        Response response = chain.proceed(request);
        String type = response.header("Content-Type", "");
        // peekBody copies the body, so the caller can still read the response afterwards;
        // Long.MAX_VALUE lets it read the whole body whatever its size.
        if (type.startsWith("application/json")
                && converterFactory.code(response.peekBody(Long.MAX_VALUE).string()) == SConvertFactory.CODE_NOT_LOGIN) {
            UserManager.getInstance().clearUserInfo();
        }
        return response;
    }
}
