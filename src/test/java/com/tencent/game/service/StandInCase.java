package com.tencent.game.service;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.game.App;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that talk to the backend stand-in: starts it, points the app at it and
 * forgets any member signed in by an earlier test.
 */
public abstract class StandInCase {
    protected Backend backend;

    @Before
    public void startBackend() throws IOException {
        backend = Backend.start();
        App.setBaseUrl(backend.url());
        App.setSwitchUrl(backend.url());
        UserManager.getInstance().clearUserInfo();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Signs in the stand-in's member and fetches its info, as the app does after a login.
     */
    protected void signIn() {
        UserManager.getInstance().updateCookie(backend.signIn("demo"));
        UserManager.getInstance().getUserInfo(null, null, info -> { });
        await(() -> UserManager.getInstance().isLogin());
    }

    /**
     * Runs the main looper until the condition holds, while background requests come back.
     */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            sleep();
        }
        fail("timed out");
    }

    /**
     * Lets answers that have left the stand-in reach the screen.
     */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The texts of the view and all its children.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
