/*
 * Broadcasts a notification-opened intent carrying a title and content to the app's own package,
 * then checks the two activity starts it causes. The splash opens as a new task that clears
 * whatever is above it, and a dialog activity shows both texts and finishes when closed.
 */
package com.tencent.game.jpush;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.main.activity.JPushDialogActivity;
import com.tencent.game.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.service.JPushMessageReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    @Test
    public void openedNotificationShowsTheSplashThenADialog() {
        App app = App.getApp();
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED)
                .setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_TITLE, "系统维护")
                .putExtra(JPushMessageReceiver.EXTRA_CONTENT, "今晚 2 点维护 1 小时"));
        // Broadcasts are delivered on the main looper, so it is idled before the recorded starts
        // are read.
        ShadowLooper.idleMainLooper();

        // the newest start comes first: the dialog, started over the splash
        ShadowApplication shadow = shadowOf(app);
        Intent dialog = shadow.getNextStartedActivity();
        Intent splash = shadow.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The flags are compared exactly, so any extra flag on the splash intent fails here.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, splash.getFlags());

        // The dialog is built from the recorded intent itself, so its extras carry the broadcast
        // title and content through.
        JPushDialogActivity activity = Robolectric.buildActivity(JPushDialogActivity.class, dialog).setup().get();
        assertEquals("系统维护", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("今晚 2 点维护 1 小时", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
