/*
 * Checks the notice bar that is added to the current screen's content view and found by its
 * NetNoticeBar tag, including its per-key suppression window. Also checks the host shortening used
 * for display.
 */
package com.tencent.game.service;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.game.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetNoticeBarTest {

    private static String barText(ViewGroup content) {
        View bar = content.findViewWithTag("NetNoticeBar");
        return bar == null ? null : ((TextView) bar).getText().toString();
    }

    @Test
    public void showsOnTheCurrentScreenOncePerKeyIn30Seconds() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        // The worker thread finishes before anything is shown; the bar appears only once the main
        // looper runs the posted work.
        Thread worker = new Thread(() -> NetNoticeBar.show("线路已切换", "line"));
        worker.start();
        worker.join();
        assertNull(barText(content));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("线路已切换", barText(content));

        // Five seconds on, the same key is ignored while a new key shows at once; 26 seconds
        // later, 31 since the first, the line key shows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        NetNoticeBar.show("again", "line");
        assertNull(barText(content));
        NetNoticeBar.show("网络已断开", "net");
        assertEquals("网络已断开", barText(content));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        NetNoticeBar.show("线路又切换", "line");
        assertEquals("线路又切换", barText(content));
    }

    @Test
    public void shortHost() {
        // api.demo.example loses its first label, a.longdomain.com is cut with an ellipsis, IP
        // addresses and localhost are kept, and null gives an empty string.
        assertEquals("demo.example", NetNoticeBar.shortHost("api.demo.example"));
        assertEquals("longdo…com", NetNoticeBar.shortHost("a.longdomain.com"));
        assertEquals("10.0.0.8", NetNoticeBar.shortHost("10.0.0.8"));
        assertEquals("::1", NetNoticeBar.shortHost("::1"));
        assertEquals("localhost", NetNoticeBar.shortHost("localhost"));
        assertEquals("", NetNoticeBar.shortHost(null));
    }
}
