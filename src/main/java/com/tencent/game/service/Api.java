/*
 * Retrofit service interface for the backend endpoints. Relative paths resolve against the
 * client's base URL. GET calls send query parameters and POST calls send form fields, and each
 * returns an RxJava Observable. Only the validation-code call returns the raw Response, so callers
 * can read the image bytes and the headers.
 */
package com.tencent.game.service;

import com.tencent.game.entity.AllNotice;
import com.tencent.game.entity.Config;
import com.tencent.game.entity.SystemConfig;
import com.tencent.game.entity.UserBank;
import com.tencent.game.entity.UserInfoV0;
import com.tencent.game.entity.UserWithdrawLimit;
import com.tencent.game.entity.YhApplicationEntity;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 后台接口，返回值为后台响应中 data 的内容（见 SConvertFactory）
 */
public interface Api {
    /**
     * Takes no parameters; SystemConfig keeps every switch as a string.
     */
    @GET("api/system/config")
    Observable<SystemConfig> getSystemConfig();

    /**
     * Config exposes only the receiving-bank list.
     */
    @GET("api/config")
    Observable<Config> getConfig();

    /**
     * Returns the bank-address rule code read through UserWithdrawLimit.
     */
    @GET("api/user/withdrawLimit")
    Observable<UserWithdrawLimit> getUserWithdrawLimit();

    /**
     * The user data sits under the nested userInfo object.
     */
    @GET("api/user/info")
    Observable<UserInfoV0> getUserInfo();

    /**
     * 验证码图片，响应的 Set-Cookie 为验证码所属的会话
     */
    @GET("code")
    Observable<Response<ResponseBody>> getValidCode();

    @FormUrlEncoded
    @POST("api/user/findPwd")
    Observable<String> userFindPwdSave(@Field("account") String account, @Field("password") String password, @Field("code") String code);

    /**
     * The id is sent as a string, although PushMessage exposes an int id.
     */
    @FormUrlEncoded
    @POST("api/message/remove")
    Observable<String> removePushMessage(@Field("id") String id);

    /**
     * 进入真人视讯的权限，有权限时返回游戏地址
     */
    @GET("api/live/access")
    Observable<String> checkLiveAccess(@Query("liveCode") String liveCode, @Query("gameType") String gameType, @Query("firstKind") String firstKind);

    /**
     * @param type "B" 银行卡，"V" 虚拟币钱包
     */
    @GET("api/user/banks")
    Observable<List<UserBank>> getUserBankList(@Query("type") String type);

    /**
     * 绑定或修改（id 不为空）银行卡、钱包
     */
    @FormUrlEncoded
    @POST("api/user/bank/bind")
    Observable<String> bindBank(@Field("id") String id, @Field("bankName") String bankName, @Field("bankType") String bankType,
                                @Field("cardNo") String cardNo, @Field("subAddress") String subAddress,
                                @Field("fullName") String fullName, @Field("type") String type, @Field("drawPW") String drawPW);

    /**
     * Takes the int id from UserBank.getId.
     */
    @FormUrlEncoded
    @POST("api/user/bank/unbind")
    Observable<String> unbindBank(@Field("id") int id);

    /**
     * Takes the int id from UserBank.getId.
     */
    @FormUrlEncoded
    @POST("api/user/bank/default")
    Observable<String> setDefaultBank(@Field("id") int id);

    /**
     * 优惠活动列表
     */
    @GET("api/activity/list")
    Observable<List<YhApplicationEntity.YhApplicationBean>> getYhApplication();

    /**
     * 跑马灯公告（html）
     */
    @GET("api/notice/marquee")
    Observable<String> getNotice();

    /**
     * 需要弹出的公告
     */
    @GET("api/notice/popup")
    Observable<AllNotice> getPopupNotice();

    /**
     * Takes the int id from YhApplicationBean.getId.
     */
    @FormUrlEncoded
    @POST("api/activity/apply")
    Observable<String> applyActivity(@Field("id") int id);
}
