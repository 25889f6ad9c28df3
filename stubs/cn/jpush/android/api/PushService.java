/*
 * Stand-in for the JPush push service (its servers and the SDK's delivery on the phone), which no
 * registry here serves, for a server in this process. A push to the registration id of the
 * installation here (JPushInterface.init, push not stopped) is delivered as the SDK delivers one:
 * as its custom message (the ACTION_MESSAGE_RECEIVED broadcast to the app) and as a notification
 * whose tap sends the app ACTION_NOTIFICATION_OPENED, both with the push's text and its extras
 * (EXTRA_EXTRA, a JSON object's text). A push to any other id goes nowhere here.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class PushService {

    /** The tag of the notifications of push (JPushInterface.clearAllNotifications clears them) and their channel. */
    static final String TAG = "jpush";

    private PushService() {
    }

    /** Pushes text with the extras to registrationId, on the app's main thread. */
    public static void push(String registrationId, String text, String extras) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Context app = JPushInterface.installation;
            if (app == null || !JPushInterface.getConnectionState(app) || !registrationId.equals(JPushInterface.getRegistrationID(app))) {
                return;
            }
            app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                    .putExtra(JPushInterface.EXTRA_MESSAGE, text).putExtra(JPushInterface.EXTRA_EXTRA, extras));
            Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                    .putExtra(JPushInterface.EXTRA_ALERT, text).putExtra(JPushInterface.EXTRA_EXTRA, extras);
            NotificationManager manager = app.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(TAG, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            manager.notify(TAG, extras.hashCode(), new Notification.Builder(app, TAG)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(app.getApplicationInfo().loadLabel(app.getPackageManager()))
                    .setContentText(text).setAutoCancel(true)
                    .setContentIntent(PendingIntent.getBroadcast(app, extras.hashCode(), opened,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .build());
        });
    }
}
