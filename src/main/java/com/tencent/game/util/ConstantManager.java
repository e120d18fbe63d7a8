/*
 * Singleton that saves the base URL to the "constant" SharedPreferences and fetches three backend
 * configurations, passing each one to the caller's consumer.
 */
package com.tencent.game.util;

import android.content.Context;

import com.tencent.game.entity.Config;
import com.tencent.game.entity.SystemConfig;
import com.tencent.game.entity.UserWithdrawLimit;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.util.stream.Stream;

/**
 * 线路地址的保存，以及后台配置的获取
 */
public class ConstantManager {
    private static final ConstantManager INSTANCE = new ConstantManager();

    public static ConstantManager getInstance() {
        return INSTANCE;
    }

    public void setBaseUrl(Context context, String baseUrl) {
        // apply writes asynchronously; the value is stored in the "constant" file under the key
        // baseUrl.
        context.getSharedPreferences("constant", Context.MODE_PRIVATE).edit().putString("baseUrl", baseUrl).apply();
    }

    /**
     * @param isShowDialog 请求时是否显示加载框
     */
    public void getSystemConfig(Context context, boolean isShowDialog, Stream.Consumer<SystemConfig> next) {
        // The error callback is null here, as it is in the two methods below.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getSystemConfig(), next::accept, null, context, isShowDialog);
    }

    public void getConfig(Context context, Stream.Consumer<Config> next) {
        // getConfig and getUserWithdrawLimit pass false as the dialog flag, so they never show a
        // loading dialog.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getConfig(), next::accept, null, context, false);
    }

    public void getUserWithdrawLimit(Context context, Stream.Consumer<UserWithdrawLimit> next) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getUserWithdrawLimit(), next::accept, null, context, false);
    }
}
