/*
 * Application bootstrap that sets up routing, crash handling, local storage, a background service
 * and network listeners once per process, and holds process-wide static state: host URLs, flags
 * and lazily built OkHttp clients. Several events lead to evictConnections, which empties the
 * pools of both shared clients so later requests open new connections: a changed base URL, a
 * return to the foreground, network gain or loss, and a change in the VPN state. The foreground
 * hook also refreshes the original IP and reloads cloud configuration. Most static getters only
 * work after onCreate has set sContext and sInstance.
 */
package com.tencent.game;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.fm.openinstall.OpenInstall;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.tencent.game.LiteOrmTable.HongBaoModel;
import com.tencent.game.common.ContextHolder;
import com.tencent.game.entity.AllNotice;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.SystemConfig;
import com.tencent.game.service.AppActivityLifeCycleCallback;
import com.tencent.game.service.CacheManager;
import com.tencent.game.service.GrayKeepAliveService;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.TGInterceptor;
import com.tencent.game.service.sconverter.SConvertFactory;
import com.tencent.game.swipebacklayout.BGASwipeBackHelper;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.CrashHandler;
import com.tencent.game.util.DataCleanManager;
import com.tencent.game.util.PingTaskManager;
import com.zxy.tiny.Tiny;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

public class App extends Application {

    private SystemConfig systemConfig;
    private static App sInstance;
    private static Context sContext;
    private String[][] LHC_SX;
    private AllNotice allNotice;
    private List<Game> gameList;

    private static LiteOrm sLiteOrm;

    /**
     * These hosts start as empty strings rather than null, so callers that concatenate them get ""
     * until a setter runs.
     */
    private static String uploadHost = "";
    private static String imageHost = "";
    private static String chatUrl = "";
    /**
     * Left null on purpose: getSwitchUrl substitutes its built-in default while this is null or
     * empty.
     */
    private static String mSwitchUrl;

    /**
     * Starts at 100 and is changed only through setSeekBarProgress.
     */
    private static int seekBarProgress = 100;

    /**
     * onCreate 是在你的Application被创建的时候调用，一个application对象会在你启动你程序的时候创建，
     * 甚至可以在广播接收器中创建。有一点要记住，不要指望会在application中收到 onTerminate() 的回调。
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The restart process started by ProcessPhoenix (see rebootApp) skips all setup below, so
        // none of these singletons or listeners exist there.
        if (ProcessPhoenix.isPhoenixProcess(this)) return;

        // Assigned before anything else so that getContext and getApp already work for the
        // libraries initialised below.
        sContext = this;
        sInstance = this;
        if (isApkInDebug(this)) {
            ARouter.openLog();// 打印日志
            ARouter.openDebug();// 开启调试模式
        }
        ARouter.init(this);
        CrashHandler.getInstance().init(this);
        /* 初始化右滑返回 */
        BGASwipeBackHelper.init(this, null);
        // 监听应用运行前后台状态
        registerActivityLifecycleCallbacks(new AppActivityLifeCycleCallback());


        // The static guard runs the database open and the 30-day purge at most once per process,
        // even if onCreate were entered again.
        if (sLiteOrm == null) {
            // The purge cutoff is now minus 30L*24*60*60*1000 = 2,592,000,000 ms; the leading 30L
            // keeps the product in long, since it exceeds Integer.MAX_VALUE (2,147,483,647) and
            // would overflow as int arithmetic.
            sLiteOrm = LiteOrm.newSingleInstance(this, "chatHb.db");// 初始化LiteOrm
            // 只保留30天内的红包记录
            sLiteOrm.delete(new WhereBuilder(
                    HongBaoModel.class).lessThan("time", System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000));
        }
        // Applied on every pass, outside the guard, and tied to BuildConfig.DEBUG, which is false
        // in the shown release config.
        sLiteOrm.setDebugged(BuildConfig.DEBUG);// 调试开关

        Tiny.getInstance().init(this);

        // 启动保活服务
        Intent intent = new Intent(this, GrayKeepAliveService.class);
        startService(intent);

        // From API 28, WebView in several processes of one app needs a separate data directory per
        // process, so only non-main processes receive a suffix equal to their process name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        //初始化OpenInstall，判断是否需要初始化
        if (hasOpenInstall() && isMainProcess()) {
            // Runs only when the build flag is on and this is the main process, so secondary
            // processes never initialise OpenInstall.
            OpenInstall.init(this);
        }

        // Registered last, so the first network callback can already reach evictConnections; it
        // does nothing until one of the clients has been built.
        registerNetworkChangeCallback();
    }

    /**
     * Reads the OPENINSTALL constant by reflection so that flavors without that field still
     * compile. The shown BuildConfig has no such field, so getField throws NoSuchFieldException
     * and this returns false.
     */
    public static boolean hasOpenInstall() {
        try {
            Field declaredField = BuildConfig.class.getField("OPENINSTALL");
            Object openinstall = declaredField.get(BuildConfig.class);
            // Only the string "1" enables it; for example, an int 1 becomes "1" and yields true,
            // while 0 or "true" yields false.
            return TextUtils.equals(Objects.requireNonNull(openinstall).toString(), "1");
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate and also in the ProcessPhoenix process, so
        // ContextHolder is filled even where onCreate returns early.
        super.attachBaseContext(base);
        ContextHolder.init(this);
    }

    private void initGlide() {
        try {
            Field DEFAULT_CONNECTION_FACTORY = HttpUrlFetcher.class.getDeclaredField("DEFAULT_CONNECTION_FACTORY");
            DEFAULT_CONNECTION_FACTORY.setAccessible(true);
            Object DEFAULT_CONNECTION_FACTORY_Obj = DEFAULT_CONNECTION_FACTORY.get(HttpUrlFetcher.class);
            Objects.requireNonNull(DEFAULT_CONNECTION_FACTORY_Obj);
            Class<?> clazz = DEFAULT_CONNECTION_FACTORY_Obj.getClass();
            Class<?>[] interfaces = clazz.getInterfaces();
            Class<?> inf = interfaces[0];
            Method build = inf.getDeclaredMethods()[0];
            InvocationHandler handler = new InvocationHandler() {
                final Object zombie = new Object();
                final HostnameVerifier hostname = HttpsURLConnection.getDefaultHostnameVerifier();
                SSLSocketFactory sslSocketFactory;

                public void handleSSLHandshake(HttpsURLConnection connection) {
                    try {
                        if (sslSocketFactory == null) {
                            synchronized (this) {
                                if (sslSocketFactory == null) {
                                    SSLContext sc = SSLContext.getInstance("TLS");
                                    sc.init(null, null, new SecureRandom());
                                    sslSocketFactory = sc.getSocketFactory();
                                }
                            }
                        }
                        connection.setSSLSocketFactory(sslSocketFactory);
                        connection.setHostnameVerifier(hostname);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                    if (build.equals(m)) { //build这个方法来自外部
                        URL url = (URL) args[0];
                        URLConnection urlConnection = url.openConnection();
                        if ("https".equalsIgnoreCase(url.getProtocol())) {
                            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
                            handleSSLHandshake(httpsURLConnection);
                            return httpsURLConnection;
                        } else {
                            return urlConnection;
                        }
                    } else {
                        return m.invoke(zombie, args);
                    }
                }
            };
            Class<HttpUrlFetcher> fetcherClass = HttpUrlFetcher.class; //接口所在的位置
            Object o = Proxy.newProxyInstance(inf.getClassLoader(), new Class[]{inf}, handler);
            DEFAULT_CONNECTION_FACTORY.set(fetcherClass, o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getImageHost() {
        return imageHost;
    }

    public static void setImageHost(String host) {
        imageHost = host;
    }

    public static String getUploadHost() {
        return uploadHost;
    }

    public static void setUploadHost(String host) {
        uploadHost = host;
    }

    public static String getChatUrl() {
        return chatUrl;
    }

    public static void setChatUrl(String url) {
        chatUrl = url;
    }

    /**
     * Finds the first whole word that ends in "dl" plus digits and returns what comes before "dl".
     * For example "sevendl3" gives "seven"; because \w+ is greedy, "adl1dl2" gives "adl1". With no
     * match the input comes back unchanged.
     */
    public static String getCodeForDL(String code) {
        // 定义正则表达式模式
        String pattern = "\\b(\\w+)dl\\d+\\b";//匹配以dl加数字结尾的单词，捕获dl之前的部分
        // 创建正则表达式对象
        Pattern r = Pattern.compile(pattern);

        // 创建匹配器
        Matcher m = r.matcher(code);

        // 查找匹配
        if (m.find()) {
            // 找到匹配的子字符串并返回
            return m.group(1);
        } else {
            // 没有找到匹配的子字符串
            return code;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    private static String mUrls = "";

    public static String getUrls() {
        return mUrls;
    }

    public static void setUrls(String urls) {
        mUrls = urls;
    }

    private static String mBaseUrl = "";

    private static boolean appGoBackGround;
    private static OkHttpClient mainHttpClient;
    private static OkHttpClient testHttpClient;

    public static String getBaseUrl() {
        return mBaseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        if (baseUrl != null && baseUrl.endsWith("/"))
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);

        boolean changed = !TextUtils.equals(mBaseUrl, baseUrl);
        mBaseUrl = baseUrl;
        Log.d("App", "baseUrl: " + mBaseUrl);
        if (changed) evictConnections("baseUrl changed: " + mBaseUrl);

        // Persists through ConstantManager on every call, changed or not, and depends on sContext
        // already being set in onCreate.
        ConstantManager.getInstance().setBaseUrl(sContext, mBaseUrl);
    }

    public static String getSwitchUrl() {
        // Falls back to the built-in switch address whenever no URL was set or it was set to null
        // or "".
        return TextUtils.isEmpty(mSwitchUrl) ? "https://switch.example" : mSwitchUrl;
    }

    public static void setSwitchUrl(String url) {
        mSwitchUrl = url;
    }

    public static void setSeekBarProgress(int progress) {
        seekBarProgress = progress;
    }

    public static int getSeekBarProgress() {
        return seekBarProgress;
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks listener) {
        super.registerActivityLifecycleCallbacks(listener);
    }

    public static App getApp() {
        return sInstance;
    }

    /**
     * Linear scan that returns the first game whose id matches, or null if none does.
     */
    public Game getGame(int id) {
        for (Game g : gameList) {
            if (g.id == id) return g;
        }
        return null;
    }

    public AllNotice getAllNotice() {
        return allNotice;
    }

    public SystemConfig getSystemConfig() {
        return systemConfig;
    }

    public List<Game> getGameList() {
        return gameList;
    }

    public String[][] getLHC_SX() {
        return LHC_SX;
    }

    // 标志六合的系统数据是否成功
    private static boolean isLotteryInit;

    public static boolean getLotteryInit() {
        return isLotteryInit;
    }

    /**
     * A null Boolean would throw NullPointerException when unboxed into the primitive field.
     */
    public static void setLotteryInit(Boolean isInit) {
        isLotteryInit = isInit;
    }

    public static void setAppGoBackGround(boolean goBackGround) {
        // Acts only on a background-to-foreground transition, that is stored true and new false.
        // Repeated false calls, or going into the background, just record the state.
        if (appGoBackGround && !goBackGround) {
            //back to foreground
            evictConnections("back to foreground");

            getIPFromProvider(getContext());

            loadCloudConfig();
        }

        // Stored after the check above, because the transition test needs the previous value.
        appGoBackGround = goBackGround;
    }

    private static void loadCloudConfig() {
        try {
            // Requests config for the flavor code from getCode. On success the bean starts a ping
            // task whose result callback is empty; failures only print their stack trace.
            CacheManager.getInstance().loadConfigFromCloud(getContext(), App.getCode(), bean -> PingTaskManager.getInstance()
                            .newPingTask(bean, getContext(), bean1 -> {
                            }),
                    Throwable::printStackTrace);
        } catch (IOException e) {
            Log.e("App", "IOException - " + e.getMessage());
        }
    }

    public static boolean getAppGoBackGround() {
        return appGoBackGround;
    }

    /**
     * 判断当前应用是否为可调试版本
     */
    public static boolean isApkInDebug(Context context) {
        // Reads the manifest's debuggable flag, which is independent of BuildConfig.DEBUG; any
        // exception counts as not debuggable.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static LiteOrm getLiteOrm() {
        return sLiteOrm;
    }

    /**
     * 获取当前进程是否为主进程
     */
    public boolean isMainProcess() {
        // Matches this pid among the running processes and compares that process's name with the
        // package name, which is the name of the default main process.
        int pid = android.os.Process.myPid();
        String mainProcessName = getApplicationInfo().packageName;
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return mainProcessName.equals(appProcess.processName);
            }
        }
        // Reached when this pid is not listed, which is treated as not the main process.
        return false;
    }

    public static OkHttpClient getSSLOkHttpClient() {
        // Built lazily on first use and then reused, so every caller shares one connection pool;
        // that pool is what evictConnections clears. Connect, read and whole-call timeouts are 30
        // s each, and TGInterceptor receives the converter factory.
        if (mainHttpClient == null) {
            SConvertFactory converterFactory = SConvertFactory.create(RetrofitFactory.buildGson());
            RetrofitFactory.TLSSocketFactory socketFactory = new RetrofitFactory.TLSSocketFactory();
            mainHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(socketFactory, socketFactory.getTrustMananger())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .callTimeout(30, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new TGInterceptor(converterFactory))
                    .build();
        }
        return mainHttpClient;
    }

    public static OkHttpClient getClientForQrCode(int timeoutSeconds){
       // Builds a new client on every call, without the custom TLS factory or the interceptor, and
       // uses one value for all three timeouts; for example, 5 gives 5 s connect, 5 s read and 5 s
       // per call.
       return new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .callTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .build();
    }

    public static OkHttpClient getHttpClientForPingTask() {
        // A second lazily cached client for ping tasks, with 10 s timeouts and no interceptor,
        // kept separate from the main client but also cleared by evictConnections.
        if (testHttpClient == null) {
            RetrofitFactory.TLSSocketFactory socketFactory = new RetrofitFactory.TLSSocketFactory();
            testHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(socketFactory, socketFactory.getTrustMananger())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .callTimeout(10, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .retryOnConnectionFailure(true)
                    .build();
        }

        return testHttpClient;
    }

    public static void evictConnections(String reason) {
        // Copies the static fields into locals so the runnable clears exactly the clients that
        // existed at call time.
        OkHttpClient localMainClient = mainHttpClient;
        OkHttpClient localTestClient = testHttpClient;

        // If neither client has been built there are no pooled connections, so this returns
        // without logging or starting a thread.
        if (localMainClient == null && localTestClient == null) return;

        Log.d("HttpClient", "evictConnections - " + reason);

        Runnable r = () -> {
            try {
                if (localMainClient != null) {
                    localMainClient.connectionPool().evictAll();
                }
                if (localTestClient != null) {
                    localTestClient.connectionPool().evictAll();
                }
            } catch (Exception e) {
                Log.e("HttpClient", "evictConnections failed: " + e.getMessage());
            }
        };

        // On the main thread the eviction, which closes sockets, runs on a new short-lived thread
        // named okhttp-evict; on any other thread it runs synchronously before returning.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(r, "okhttp-evict").start();
        } else {
            r.run();
        }
    }

    /**
     * 注册网络变化监听，网络可用或断开时清空连接池
     */
    private void registerNetworkChangeCallback() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager no listener is registered and pools are only cleared by
        // the other triggers.
        if (manager == null) return;

        try {
            // Only networks with internet capability are watched. Both gaining and losing one drop
            // the pooled connections, and the callback is never unregistered, so it lasts as long
            // as the process.
            NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
            manager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    evictConnections("network available");
                }

                @Override
                public void onLost(Network network) {
                    evictConnections("network lost");
                }
            });
        } catch (Exception e) {
            Log.e("HttpClient", "registerNetworkCallback failed: " + e.getMessage());
        }
    }

    /* 判断vpn是否联通 */
    public static boolean vpnRunning = false;

    private static boolean isVPNRunning() {
        // Gives false unless an active network is connected and enumerating interfaces succeeds.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            try {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = interfaces.nextElement();
                    String name = networkInterface.getName();
                    // Counts as a VPN only when the interface name contains "tun", "ppp" or "tap"
                    // and its MTU is exactly 1501; a matching name with any other MTU is ignored.
                    if ((name.contains("tun") || name.contains("ppp") || name.contains("tap"))
                            && networkInterface.getMTU() == 1501) {
                        return true;
                    }
                }
            } catch (SocketException e) {
                Log.e("OriIP", "SocketException: " + e.getMessage());
            }
        }

        return false;
    }

    /**
     * 获取真实IP
     */
    public static void getIPFromProvider(Context context) {
        // Remembers the previous state so that only a real change triggers eviction at the end.
        boolean oriRunning = vpnRunning;

        if (isVPNRunning()) {
            Uri uri = Uri.parse("content://io.github.slv/IP");
            // Try-with-resources closes the cursor even when reading the column throws, for
            // example when "original_ip" is missing.
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String ip = cursor.getString(cursor.getColumnIndexOrThrow("original_ip"));
                    if (!TextUtils.isEmpty(ip)) {
                        setOriginIP(ip);
                    }
                    // Set only when the provider returned a row. A null cursor, an empty cursor or
                    // an exception leaves vpnRunning at its previous value, so those cases never
                    // cause eviction.
                    vpnRunning = true;
                    Log.d("OriIP", "IP from Content Provider: " + ip);
                }
            } catch (Exception e) {
                Log.e("OriIP", "Exception: " + e.getMessage());
            }
        }else {
            // With no VPN interface detected the flag is cleared, but a previously stored originIP
            // is kept.
            vpnRunning = false;
            Log.d("OriIP", "vpnRunning: " + vpnRunning);
        }

        // For example, false before and true now evicts the pools, while true before and true
        // again does nothing.
        if (oriRunning != vpnRunning) {
            evictConnections("vpn state changed: " + vpnRunning);
        }
    }

    private static String originIP;

    private static void setOriginIP(String ip) {
        App.originIP = ip;
    }

    public static String getOriginIP() {
        return originIP;
    }

    /**
     * 清空缓存并重启应用
     */
    public static void rebootApp() {
        // The cache is cleared before the restart, and the new process skips setup in onCreate
        // through the isPhoenixProcess check.
        DataCleanManager.clearAllCache(getContext());
        ProcessPhoenix.triggerRebirth(getContext());
    }

    /**
     * Returns the build flavor, "sevendjs" in the shown BuildConfig, which loadCloudConfig sends
     * as its code.
     */
    public static String getCode() {
        return BuildConfig.FLAVOR;
    }
}
