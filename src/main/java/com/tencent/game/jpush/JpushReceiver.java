/*
 * When the user opens a push notification, brings the app back through the splash screen and then
 * opens a dialog activity showing that notification's title and content, passed as the extras
 * "title" and "content".
 */
package com.tencent.game.jpush;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.tencent.game.main.activity.JPushDialogActivity;
import com.tencent.game.splash.activity.SplashActivity;

public class JpushReceiver extends JPushMessageReceiver {
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        // Keeps the library's default handling for the opened notification before starting the
        // app's own activities.
        super.onNotifyMessageOpened(context, notificationMessage);

        Intent intent = new Intent(context, SplashActivity.class);
        // A receiver context is not an activity, so NEW_TASK is needed to start one; CLEAR_TOP
        // removes activities above an existing splash screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        Intent dialogIntent = new Intent(context, JPushDialogActivity.class);
        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialogIntent.putExtra("title", notificationMessage.notificationTitle);
        dialogIntent.putExtra("content", notificationMessage.notificationContent);
        context.startActivity(dialogIntent);
    }
}
