package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's notification (not served): the title and content the member saw.
 */
public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
}
