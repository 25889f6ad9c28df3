/*
 * Wraps the push SDK for the application Context: init once, then start resumes push, registers a
 * receiver for custom messages and polls on the main thread until the SDK has a registration id.
 * stop undoes all of this by stopping push, dropping pending polls and unregistering the receiver,
 * so start can run again later. The static isOpen flag is shared by every instance and gates
 * message delivery.
 */
package com.dev.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.user.UserSession;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's side of push: starts and stops the push SDK, tells the listener the registration id
 * once push is started, and hands on pushed messages (broadcasts of
 * JPushInterface.ACTION_MESSAGE_RECEIVED to this app) while isOpen is true.
 */
public class JPush {

    /** While false, pushed messages are dropped. */
    public static boolean isOpen;

    /**
     * Both callbacks arrive on the main thread: onRegistered comes from the Handler poll, and
     * onMessage from a receiver registered without its own handler.
     */
    public interface JPushListener {
        void onRegistered(String registrationID, String nickname);

        void onMessage(String msgId, String title, String msgContent, String extra, String alert);
    }

    /** How long to wait between checks for the registration id while the SDK registers. */
    private static final long REGISTER_DELAY_MS = 500;

    private final Context context;
    /**
     * Handler on the main looper that runs the registration poll; stop clears every message on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private JPushListener listener;
    private BroadcastReceiver receiver;

    public JPush(Context context) {
        // Using the application context means this object holds no Activity, and the receiver is
        // registered against the application.
        this.context = context.getApplicationContext();
    }

    public void init() {
        JPushInterface.init(context);
    }

    /**
     * Resumes push and listens for messages; the listener hears the registration id on the main
     * thread once the SDK has registered, which takes it a moment (the screen that starts push has
     * shown by then), so the listener may be set after this call.
     */
    public void start() {
        JPushInterface.resumePush(context);
        // The receiver is registered at most once per start/stop cycle; a second start only
        // resumes push and schedules another poll.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // The listener is read when each message arrives, so it can be set or replaced
                    // after start.
                    if (isOpen && listener != null) {
                        listener.onMessage(intent.getStringExtra(JPushInterface.EXTRA_MSG_ID),
                                intent.getStringExtra(JPushInterface.EXTRA_TITLE),
                                intent.getStringExtra(JPushInterface.EXTRA_MESSAGE),
                                intent.getStringExtra(JPushInterface.EXTRA_EXTRA),
                                intent.getStringExtra(JPushInterface.EXTRA_ALERT));
                    }
                }
            };
            IntentFilter filter = new IntentFilter(JPushInterface.ACTION_MESSAGE_RECEIVED);
            // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from delivering this
            // broadcast to the receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
        // First check after REGISTER_DELAY_MS; reportRegistration then reschedules itself every
        // 500 ms until an id appears.
        mainHandler.postDelayed(this::reportRegistration, REGISTER_DELAY_MS);
    }

    private void reportRegistration() {
        String id = JPushInterface.getRegistrationID(context);
        // An empty id means the SDK has not finished registering, and polling goes on with no
        // limit until stop. If the listener is still unset when the id appears, the id is not
        // reported for this start.
        if (id.isEmpty()) {
            mainHandler.postDelayed(this::reportRegistration, REGISTER_DELAY_MS);
        } else if (listener != null) {
            listener.onRegistered(id, UserSession.getInstance().getNickname());
        }
    }

    /**
     * Stops push and stops listening for messages.
     */
    public void stop() {
        JPushInterface.stopPush(context);
        // A null token removes every pending callback on this handler, which ends the registration
        // poll.
        mainHandler.removeCallbacksAndMessages(null);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Nulled so that the next start registers a new receiver.
            receiver = null;
        }
    }

    public void setOnJPushOnListener(JPushListener listener) {
        this.listener = listener;
    }

    public void clearAllNotifications() {
        JPushInterface.clearAllNotifications(context);
    }
}
