/*
 * Wraps RxJava observables and OkHttp calls for screens. Work runs on the IO scheduler and results
 * are delivered on the Android main thread, while a LoadDialogFactory loading dialog is opened and
 * closed around it. Errors go to ErrorUniteHandler and/or caller callbacks. The onNext overloads
 * that show a dialog delegate to the nine-argument buildRequest or to buildRequest3, and
 * buildRequest2 reaches buildRequest3 by adapting onThrowable. Cached variants first replay a JSON
 * file cache synchronously, then deliver and rewrite the network result only when its JSON digest
 * differs. The captcha loaders fetch an image with a cookie header, store Set-Cookie in
 * UserManager and make the ImageView reload on tap.
 */
package com.tencent.game.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.exception.UniteException;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.FileUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestObserver {
    private Gson gson;

    /**
     * The dialog is built before subscribing and destroyed in both branches before the callback
     * runs. An exception thrown by map or next is routed by RxJava to the error branch, which
     * calls ErrorUniteHandler with the context.
     */
    public static <T, R> void buildRequest(Observable<T> request, onMapNext<R> next, map<T, R> map, Context context, String message) {
        //弹出加载动画
        LoadDialogFactory.getInstance().build(context, message);
        // map sits after observeOn, so the conversion runs on the main thread, not the IO thread.
        request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(map::apply)
                .subscribe(result -> {
                    //关闭加载动画
                    LoadDialogFactory.getInstance().destroy(context);
                    next.apply(result);
                }, throwable -> {
                    //关闭加载动画
                    LoadDialogFactory.getInstance().destroy(context);
                    ErrorUniteHandler.handler(throwable, context);
                });
    }

    /**
     * 简单的回调接口
     */
    public interface onMapNext<R> {
        void apply(R r);
    }

    /**
     * 简单的回调接口
     */
    public interface map<T, R> {
        R apply(T r);
    }

    /**
     * Static, so it is shared by every buildRequestForVcode call on every screen; reset to 0 on a
     * 200 response or when giving up. Five retries are allowed, so a persistently failing request
     * is attempted six times.
     */
    private static int retryCounter = 0;
    /**
     * 验证码的bitmap转换
     *
     * @param context  上下文
     * @param url      验证码的请求地址
     * @param imageView 加载验证码的imageview
     * @param isAppand 是否将JsessionId放在URL路径中
     */
    public static void  buildRequestForVcode(final Context context, final String url, final ImageView imageView, final boolean isAppand) {

        // A non-Activity context does nothing at all, because every UI step below relies on
        // runOnUiThread.
        if (context instanceof Activity) {
            OkHttpClient client = App.getSSLOkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.addHeader("Cookie", UserManager.getInstance().getCookie());
            client.newCall(builder.url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp runs this callback on a background thread; a retry is simply a fresh
                    // enqueue of the same request.
                    if(retryCounter < 5){
                        retryCounter++;
                        buildRequestForVcode(context, url, imageView, isAppand);
                    }else {
                        retryCounter = 0;
                        ((Activity) context).runOnUiThread(()->{
                         AppUtil.showShortToast("验证码加载失败");
                         });
                        //关闭加载动画
                        LoadDialogFactory.getInstance().destroy(context);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //当服務器挂了的时候重试连接，连接5次还连不上就放弃
                    if(response.code() != 200 && retryCounter < 5){
                        response.close();
                        retryCounter++;
                        buildRequestForVcode(context, url,  imageView, isAppand);
                        return;
                    }else {
                        retryCounter = 0;
                    }

                    // decodeStream returns null for data that is not an image, and that null is
                    // then set on the ImageView.
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    response.close();
                    String jSessionId = response.header("Set-Cookie");
                    // isAppand chooses between appending the session id (for URL use) and
                    // replacing the stored cookie.
                    if (isAppand) {
                        UserManager.getInstance().appandJsessionId(jSessionId);
                    } else {
                        UserManager.getInstance().updateCookie(jSessionId);
                    }
                    ((Activity) context).runOnUiThread(() -> {
                        imageView.setImageBitmap(bitmap);
                        //关闭加载动画
                        LoadDialogFactory.getInstance().destroy(context);
                        // Each successful load re-arms the tap handler. A tap shows the
                        // placeholder and reopens the dialog, and the next successful load closes
                        // it.
                        imageView.setOnClickListener((v) -> {
                            buildRequestForVcode(context, url, imageView, isAppand);
                            imageView.setImageResource(R.mipmap.valid_holder);
                            LoadDialogFactory.getInstance().build(context, "正在加载验证码", true);
                        });
                    });
                }
            });
        }

    }

    /**
     * 验证码的bitmap转换
     *
     * @param context  上下文
     * @param url      验证码的请求地址
     * @param imageView 加载验证码的imageview
     * @param isAppand 是否将JsessionId放在URL路径中
     */
    public static void buildRequestForVcodeToken(final Context context, final String url, final ImageView imageView, final boolean isAppand) {

        if (context instanceof Activity) {
            OkHttpClient okHttpClient = App.getSSLOkHttpClient();
            Request.Builder builder = new Request.Builder();
            // Unlike buildRequestForVcode, this sends the verification token instead of the
            // session cookie, and it has no retry counter.
            builder.addHeader("Cookie", UserManager.getInstance().getVerToken());
            okHttpClient.newCall(builder.url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ((Activity) context).runOnUiThread(() -> AppUtil.showShortToast("验证码加载失败"));
                    //关闭加载动画
                    LoadDialogFactory.getInstance().destroy(context);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // No status check here: any response body is decoded, and a failure only
                    // toasts and closes the dialog.
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    response.close();
                    String jSessionId = response.header("Set-Cookie");
                    if (isAppand) {
                        UserManager.getInstance().appandJsessionId(jSessionId);
                    } else {
                        // When not appending, the returned Set-Cookie becomes the new verification
                        // token for the next reload.
                        UserManager.getInstance().setVerToken(jSessionId);
                    }
                    ((Activity) context).runOnUiThread(() -> {
                        imageView.setImageBitmap(bitmap);
                        //关闭加载动画
                        LoadDialogFactory.getInstance().destroy(context);
                        imageView.setOnClickListener((v) -> {
                            // A tap here reloads through this method, so the verification token
                            // is sent again and Set-Cookie is stored as on the first load.
                            buildRequestForVcodeToken(context, url, imageView, isAppand);
                            imageView.setImageResource(R.mipmap.valid_holder);
                            LoadDialogFactory.getInstance().build(context, "正在加载验证码", true);
                        });
                    });
                }
            });
        }

    }

    /**
     * 请求文本数据
     *
     * @param context  上下文
     * @param url      请求地址
     * @param consumer 通过text进行请求
     */
    public static void buildRequest(final Context context, final String url, final Stream.Consumer<String> consumer,
                                    final Stream.Consumer<Exception> error) {

        // There is no Activity check before the call, so the request is always sent. Failures
        // reach error on the OkHttp background thread, while results reach consumer on the UI
        // thread and only for an Activity context.
        OkHttpClient okHttpClient = App.getSSLOkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Cookie", UserManager.getInstance().getCookie());
        okHttpClient.newCall(builder.url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error.accept(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whatever the status code, so error pages also reach consumer as
                // text.
                String data = response.body().string();
                if (context instanceof Activity)
                    ((Activity) context).runOnUiThread(() -> consumer.accept(data));
            }
        });
    }

    /**
     * 停止所有请求抽奖状态的轮询
     */
    public static void stopAllIntervalRequest() {
        LotteryManager.getInstance().stopRequest();
    }

    /**
     * 无加载弹框,有请求结果时回调结果
     */
    public static <T, R> void buildRequest(Observable<T> request, onMapNext<R> next, map<T, R> map) {

        // No dialog; any error is only logged at info level as poor network quality.
        request
                .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去处理请求结果
                .map(map::apply)
                .subscribe(next::apply, throwable -> {
                    Log.i("NET_STATUS", "当前网络质量差");
                });
    }

    /**
     * 无加载弹框,有请求结果时回调结果
     */
    public static <T> void buildRequest(Observable<T> request, onNext<T> next) {
        request
                .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去处理请求结果
                .subscribe(next::applyNoMap, throwable -> {
                    if (throwable instanceof UniteException) {
                        ErrorUniteHandler.handler(throwable);
                    }
                });
    }

    /**
     * 无加载弹框,有请求错误时回调结果
     */
    public static <T> void buildRequest(Observable<T> request, onNext<T> next, onThrowable throwableFunc) {
        request
                .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去处理请求结果
                .subscribe(next::applyNoMap, throwableFunc::onError);
    }

    /**
     * 无缓存形式,完成之后关闭弹窗,同时回调
     * 有默认的错误处理
     * 可自定义弹窗中间的信息
     */
    public static <T> void buildRequest(Observable<T> request, onNext<T> next, onThrowable throwableFunc, Context context, String message) {
        // Null cache, cache key and token turn caching off; the dialog is always shown.
        buildRequest(request, next, null, throwableFunc, context, null, null, message, true);
    }

    public static <T> void buildRequest(Observable<T> request, onNext<T> next, onThrowable throwableFunc, Context context, boolean isShow) {
        // The message is empty, and isShow alone decides whether the dialog appears.
        buildRequest(request, next, null, throwableFunc, context, null, null, "", isShow);
    }

    /**
     * 无缓存形式,完成之后关闭弹窗,同时回调
     * 有默认的错误处理
     * 可自定义弹窗中间的信息
     */
    public static <T> void buildRequest(Observable<T> request, onNext<T> next, Context context, String message) {
        buildRequest(request, next, null, null, context, null, null, message, true);
    }


    public static <T> void buildRequest(Observable<T> request, onNext<T> next, Context context, String message, boolean isShow) {
        buildRequest(request, next, null, null, context, null, null, message,isShow);
    }


    /**
     * 有缓存形式,获取本地缓存,页面的请求返回数据如果与本地缓存相同则不再回调,否则回调
     * 有默认的错误处理
     * 可自定义弹窗中间的信息
     */
    public static <T> void buildRequest(Observable<T> request, String cacheKey, TypeToken<T> token, onNext<T> cache, onNext<T> next, onThrowable throwable, Context context, String message) {
        buildRequest(request, next, cache, throwable, context, cacheKey, token, message, true);
    }

    /**
     * Core worker for the cached and uncached buildRequest overloads; cacheKey and token are
     * needed only when cache is non-null.
     */
    public static <T> void buildRequest(Observable<T> request, onNext<T> realNext, onNext<T> cache, onThrowable throwable, Context context, String cacheKey, TypeToken<T> token, String message, boolean isShow) {
        if (isShow)
            LoadDialogFactory.getInstance().build(context, message);

        //读取本地缓存并回调
        String cacheJson = "";
        // The cache is read and delivered synchronously on the calling thread before subscribing,
        // so cache fires before realNext. A null token or a bad cache file ends in the catch and
        // is only printed.
        if (cache != null) {
            try {
                cacheJson = FileUtil.getCache(context, cacheKey, 0);
                if (!TextUtils.isEmpty(cacheJson)) {
                    //缓存对象的类型
                    Type objectType = token.getType();
                    T tempT = new Gson().fromJson(cacheJson, objectType);//转换成对应的对象
                    cache.applyNoMap(tempT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stays "" when there is no cache or the read fails, so the later digest comparison treats
        // the network result as new.
        String finalCacheJson = cacheJson;
        request
                .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去处理请求结果
                .subscribe(result -> {
                    if (isShow)
                        //关闭加载动画
                        LoadDialogFactory.getInstance().destroy(context);

                    if (cache != null) {
                        try {
                            if (result != null) {
                                //缓存与返回对象分别转换成json字符串进行md5判断,不一致时才回调并写入本地缓存
                                if (!StringUtil.md5(new Gson().toJson(result)).equals(StringUtil.md5(finalCacheJson))) {
                                    // realNext runs before setCache; if it throws, the cache is
                                    // not updated and the next load delivers again.
                                    realNext.applyNoMap(result);
                                    FileUtil.setCache(new Gson().toJson(result), context, cacheKey, 0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without a cache, exceptions from realNext are printed here and never
                        // reach the error branch.
                        try {
                            //将数据回调给调用处
                            realNext.applyNoMap(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, e -> {
                    if (isShow)
                        //关闭加载动画
                        LoadDialogFactory.getInstance().destroy(context);
                    // ErrorUniteHandler always runs first. The caller's handler then gets only
                    // errors whose message is empty or lacks "html", so a message like "<html>502"
                    // is not passed on.
                    ErrorUniteHandler.handler(e, context);
                    if (throwable != null && (TextUtils.isEmpty(e.getMessage()) || !e.getMessage().contains("html")))
                        throwable.onError(e);
                });
    }

    /**
     * 无缓存形式,完成之后关闭弹窗,同时回调
     * 有默认的错误处理
     * 可自定义弹窗中间的信息
     */
    public static <T> void buildRequest2(Observable<T> request, onNext<T> next, onThrowable throwableFunc, Context context, String message, boolean isShowDialog) {
        // Dialog and user toast are both forced on; the last argument is passed on as isBack,
        // which ends up as isBackHandle.
        buildRequest2(request, next, null, throwableFunc, context, null, null, message, true, true, isShowDialog);
    }

    public static <T> void buildRequest2(Observable<T> request, onNext<T> next, Context context, String message, boolean isShowDialog) {
        buildRequest2(request, next, null, null, context, null, null, message, true, true, isShowDialog);
    }

    public static <T> void buildRequest2(Observable<T> request, onNext<T> next, onThrowable throwableFunc, Context context, String message) {
        // Uses the ten-argument form, so isBack defaults to true.
        buildRequest2(request, next, null, throwableFunc, context, null, null, message, true, true);
    }

    /**
     * 有缓存形式,获取本地缓存,页面的请求返回数据如果与本地缓存相同则不再回调,否则回调
     * 有默认的错误处理
     * 可自定义弹窗中间的信息
     */
    public static <T> void buildRequest2(Observable<T> request, onNext<T> realNext, onNext<T> cache, onThrowable throwable, Context context, String cacheKey, TypeToken<T> token, String message, boolean isShowDialog, boolean isShowUserToast) {
        buildRequest2(request, realNext, cache, throwable, context, cacheKey, token, message, isShowDialog, isShowUserToast, true);
    }

    /**
     * 有缓存形式,获取本地缓存,页面的请求返回数据如果与本地缓存相同则不再回调,否则回调
     * 有默认的错误处理
     * 可自定义弹窗中间的信息
     * 可设置是否需要backcall
     */
    public static <T> void buildRequest2(Observable<T> request, onNext<T> realNext, onNext<T> cache, onThrowable throwable, Context context, String cacheKey, TypeToken<T> token, String message, boolean isShowDialog, boolean isShowUserToast, boolean isBack) {
        // Adapts onThrowable to onThrowable3 by calling the caller's handler when present and
        // returning isBack. isBack is also passed straight through as isBackHandle, and that is
        // what ErrorUniteHandler receives.
        buildRequest3(request, realNext, cache, e -> {
            if (throwable != null)
                throwable.onError(e);
            return isBack;
        }, context, cacheKey, token, message, isShowDialog, isShowUserToast, isBack);
    }

    public interface onNext<T> {
        /**
         * May throw checked exceptions; the workers catch and print them instead of failing the
         * stream.
         */
        void applyNoMap(T t) throws Exception;
    }

    public interface onThrowable {
        void onError(Throwable throwable);
    }

    public static <T> void buildRequest3(Observable<T> request, onNext<T> next, onThrowable3 throwableFunc, Context context, String message) {
        // No cache; dialog, user toast and back handling are all on.
        buildRequest3(request, next, null, throwableFunc, context, null, null, message, true, true, true);
    }

    /**
     * 有缓存形式,获取本地缓存,页面的请求返回数据如果与本地缓存相同则不再回调,否则回调
     * 有自定义的错误处理,通过boolean值判断是否在错误发生的时候回调backhandle
     * 可自定义弹窗中间的信息
     * 可设置是否需要backcall
     */
    public static <T> void buildRequest3(Observable<T> request, onNext<T> realNext, onNext<T> cache, onThrowable3 throwable, Context context, String cacheKey, TypeToken<T> token, String message, boolean isShowDialog, boolean isShowUserToast, boolean isBackHandle) {
        // Here the dialog is built with build2 and closed with destroy, both given
        // isShowUserToast, which the nine-argument buildRequest does not pass.
        if (isShowDialog)
            LoadDialogFactory.getInstance().build2(context, message, isShowUserToast, false);

        //读取本地缓存并回调
        String cacheJson = "";
        if (cache != null) {
            try {
                cacheJson = FileUtil.getCache(context, cacheKey, 0);
                if (!TextUtils.isEmpty(cacheJson)) {
                    //缓存对象的类型
                    Type objectType = token.getType();
                    T tempT = new Gson().fromJson(cacheJson, objectType);//转换成对应的对象
                    cache.applyNoMap(tempT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String finalCacheJson = cacheJson;
        request
                .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去处理请求结果
                .subscribe(result -> {
                    if (isShowDialog)
                        //关闭加载动画
                        LoadDialogFactory.getInstance().destroy(context, isShowUserToast);

                    // Same cache rule as in buildRequest: deliver and rewrite only when the JSON
                    // digest differs, and skip the cache write if realNext throws.
                    if (cache != null) {
                        try {
                            if (result != null) {
                                //缓存与返回对象分别转换成json字符串进行md5判断,不一致时才回调并写入本地缓存
                                if (!StringUtil.md5(new Gson().toJson(result)).equals(StringUtil.md5(finalCacheJson))) {
                                    realNext.applyNoMap(result);
                                    FileUtil.setCache(new Gson().toJson(result), context, cacheKey, 0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            //将数据回调给调用处
                            realNext.applyNoMap(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, e -> {
                    if (isShowDialog)
                        //关闭加载动画
                        LoadDialogFactory.getInstance().destroy(context, isShowUserToast);
                    // Unlike buildRequest, the caller's handler runs before ErrorUniteHandler, and
                    // the "html" message filter still applies to it.
                    if (throwable != null && (TextUtils.isEmpty(e.getMessage()) || !e.getMessage().contains("html")))
                        throwable.onError(e);
                    // isBackHandle is passed to ErrorUniteHandler unchanged; the boolean the
                    // caller's handler returns is not consulted here.
                    ErrorUniteHandler.handler(e, context, isBackHandle);
                });
    }

    public interface onThrowable3 {
        /**
         * Returns a boolean, unlike onThrowable; buildRequest2 supplies isBack as this value.
         */
        boolean onError(Throwable throwable);
    }
}
