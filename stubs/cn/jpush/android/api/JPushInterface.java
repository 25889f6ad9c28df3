/*
 * Stand-in for JPushInterface of the JPush SDK, which no registry here serves. It keeps the state
 * the app reads (initialised, stopped, a registration id made once per installation); PushService,
 * the push service's stand-in, delivers to this installation the pushes sent to its id.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.service.notification.StatusBarNotification;

import java.util.UUID;

public class JPushInterface {

    /** Broadcast action of a pushed custom message. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** Broadcast action of a tapped push notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static volatile boolean initialized;
    private static volatile boolean stopped;
    /** The app that init registered, which PushService delivers to. */
    static volatile Context installation;

    /**
     * Registers this installation: from now on getRegistrationID answers its id.
     */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_REGISTRATION_ID, "").isEmpty()) {
            // The id is made here from a random UUID and kept in this app's preferences, whereas
            // the JPush SDK gets its registration id from JPush's servers.
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        initialized = true;
        installation = context.getApplicationContext();
    }

    /**
     * The installation's registration id; "" before init.
     */
    public static String getRegistrationID(Context context) {
        return initialized ? prefs(context).getString(KEY_REGISTRATION_ID, "") : "";
    }

    /**
     * True after init while push is not stopped.
     */
    public static boolean getConnectionState(Context context) {
        // Here this is only the flags that init and stopPush set, whereas the SDK reports whether
        // its connection to JPush's servers is up.
        return initialized && !stopped;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    /**
     * Clears the notifications that PushService showed.
     */
    public static void clearAllNotifications(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (PushService.TAG.equals(shown.getTag())) {
                manager.cancel(shown.getTag(), shown.getId());
            }
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
