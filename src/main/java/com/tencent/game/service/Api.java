package com.tencent.game.service;

import com.tencent.game.entity.Config;
import com.tencent.game.entity.SystemConfig;
import com.tencent.game.entity.UserInfoV0;
import com.tencent.game.entity.UserWithdrawLimit;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * 后台接口，返回值为后台响应中 data 的内容（见 SConvertFactory）
 */
public interface Api {
    @GET("api/system/config")
    Observable<SystemConfig> getSystemConfig();

    @GET("api/config")
    Observable<Config> getConfig();

    @GET("api/user/withdrawLimit")
    Observable<UserWithdrawLimit> getUserWithdrawLimit();

    @GET("api/user/info")
    Observable<UserInfoV0> getUserInfo();
}
