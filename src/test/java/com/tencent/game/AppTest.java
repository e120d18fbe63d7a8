/*
 * Tests of start-up and App's static API that run the real application under Robolectric against
 * the inherited backend. They assert on visible effects such as the default crash handler,
 * recorded service and activity starts, a SQLite table, shared preferences and OkHttp connection
 * pool counts.
 */
package com.tencent.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.tencent.game.service.ActivityManager;
import com.tencent.game.service.GrayKeepAliveService;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.StandInCase;
import com.tencent.game.service.TGInterceptor;
import com.tencent.game.splash.activity.SplashActivity;
import com.tencent.game.util.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends StandInCase {
    /**
     * DAY is a long because 31 days is 2,678,400,000 ms, beyond int range, and the test multiplies
     * it by 30 and 31.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void startSetsUpTheAppAndOpensTheSplash() throws Exception {
        App app = App.getApp();
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals(GrayKeepAliveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        assertSame(splash.get(), ActivityManager.getInstance().getCurrentActivity());

        // the lifecycle callback tells the app when it goes to the background and comes back
        splash.pause().stop();
        assertTrue(App.getAppGoBackGround());
        splash.start().resume();
        assertFalse(App.getAppGoBackGround());
    }

    @Test
    public void startPurgesRedEnvelopesOlderThanThirtyDays() throws Exception {
        App app = App.getApp();
        long now = System.currentTimeMillis();
        SQLiteDatabase db = app.openOrCreateDatabase("chatHb.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS HongBaoModel (time INTEGER)");
        // Rows are 31 days old, 30 days and a minute, 30 days less a minute, and now; only the
        // last two are within thirty days, so two rows must remain, the oldest at now minus 30
        // days plus a minute.
        for (long time : new long[]{now - 31 * DAY, now - 30 * DAY - 60_000, now - 30 * DAY + 60_000, now}) {
            db.execSQL("INSERT INTO HongBaoModel (time) VALUES (?)", new Object[]{time});
        }
        // Start-up already ran before the test, so the static sLiteOrm is cleared by reflection
        // before onCreate is called a second time on the filled table.
        Field liteOrm = App.class.getDeclaredField("sLiteOrm");
        liteOrm.setAccessible(true);
        liteOrm.set(null, null);

        app.onCreate();

        try (Cursor cursor = db.rawQuery("SELECT time FROM HongBaoModel ORDER BY time", null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(now - 30 * DAY + 60_000, cursor.getLong(0));
        }
    }

    @Test
    public void crashIsLoggedThenHandedOn() throws Exception {
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // A recording handler is made the default first, so init saves it as the handler that
        // crashes are passed on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        CrashHandler.getInstance().init(App.getApp());
        RuntimeException crash = new RuntimeException("boom");

        // Going through the current default proves that init replaced it, rather than calling the
        // singleton directly.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, handedOn.get());
        String log = new String(Files.readAllBytes(new File(App.getApp().getFilesDir(), "crash.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("java.lang.RuntimeException: boom"));
    }

    @Test
    public void publicCalls() throws Exception {
        // A trailing slash is removed on set, and the value is persisted in the constant
        // preferences under baseUrl.
        App.setBaseUrl(backend.url() + "/");
        assertEquals(backend.url(), App.getBaseUrl());
        assertEquals(backend.url(), App.getApp().getSharedPreferences("constant", Context.MODE_PRIVATE).getString("baseUrl", null));

        // An empty switch URL falls back to a built-in default instead of being stored.
        App.setSwitchUrl("");
        assertEquals("https://switch.example", App.getSwitchUrl());
        // In these cases adl1dl2 keeps its inner dl1 and loses only the final dl2, while sevendjs,
        // which has no dl part, is unchanged.
        assertEquals("abc", App.getCodeForDL("abcdl12"));
        assertEquals("adl1", App.getCodeForDL("adl1dl2"));
        assertEquals("sevendjs", App.getCodeForDL("sevendjs"));
        assertFalse(App.hasOpenInstall());

        OkHttpClient main = App.getSSLOkHttpClient();
        assertSame(main, App.getSSLOkHttpClient());
        assertTrue(main.sslSocketFactory() instanceof RetrofitFactory.TLSSocketFactory);
        assertTrue(main.interceptors().get(0) instanceof TGInterceptor);
        assertEquals(30_000, main.callTimeoutMillis());
        assertSame(App.getHttpClientForPingTask(), App.getHttpClientForPingTask());
        assertEquals(10_000, App.getHttpClientForPingTask().connectTimeoutMillis());
        // Unlike the two cached clients, getClientForQrCode builds a new client on each call, and
        // its argument becomes a read timeout in seconds: 5 gives 5,000 ms.
        assertNotSame(App.getClientForQrCode(5), App.getClientForQrCode(5));
        assertEquals(5_000, App.getClientForQrCode(5).readTimeoutMillis());
    }

    @Test
    public void baseUrlChangeEvictsPooledConnections() throws Exception {
        OkHttpClient main = App.getSSLOkHttpClient();
        try (Response response = main.newCall(new Request.Builder().url(backend.url() + "/").build()).execute()) {
            response.body().string();
        }
        // One completed request leaves one idle pooled connection. Setting the backend URL again
        // keeps it, and the 200 ms sleep gives any eviction time to show; a different URL must
        // empty the pool, which is awaited.
        assertEquals(1, main.connectionPool().idleConnectionCount());
        App.setBaseUrl(backend.url());
        Thread.sleep(200);
        assertEquals(1, main.connectionPool().idleConnectionCount());

        App.setBaseUrl(backend.url() + "/other");
        await(() -> main.connectionPool().idleConnectionCount() == 0);
    }

    @Test
    public void backToForegroundSwitchesToTheLineThatAnswers() throws Exception {
        // An unreachable line is put first and made current; leaving the foreground and returning
        // must re-test the lines, move the base URL to the backend that answers, and fetch the
        // line config exactly once.
        backend.lines().add(0, "http://127.0.0.1:9");
        App.setBaseUrl("http://127.0.0.1:9");

        App.setAppGoBackGround(true);
        App.setAppGoBackGround(false);

        await(() -> backend.url().equals(App.getBaseUrl()));
        assertEquals(1, backend.hits("/config/sevendjs.json"));
    }

    @Test
    public void rebootClearsTheCacheAndRestarts() throws Exception {
        // A cache file written first must be removed by rebootApp, whose restart is recorded as a
        // ProcessPhoenix activity start.
        File cached = new File(App.getApp().getCacheDir(), "page_0");
        Files.write(cached.toPath(), "{}".getBytes(StandardCharsets.UTF_8));

        App.rebootApp();

        assertFalse(cached.exists());
        Intent restart = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals(ProcessPhoenix.class.getName(), restart.getComponent().getClassName());
    }
}
