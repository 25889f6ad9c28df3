/*
 * Lazily created singleton that forwards non-success server statuses to whichever Handler was set
 * last. sendStates takes a Message from the handler's pool and queues it, so the status is handled
 * on that handler's looper thread rather than on the caller's thread.
 */
package com.dev.baseClass;

import android.os.Handler;
import android.os.Message;

/**
 * Shared sink for server statuses other than success (10000). The handler set by MainActivity
 * receives each one as a Message with what STATES (404), arg1 the status and obj the server's
 * message text. With no handler set, statuses are dropped.
 */
public class PublicHandler {

    private static final int STATES = 404;

    private static PublicHandler instance;

    private Handler handler;

    public static synchronized PublicHandler getIntences() {
        if (instance == null) {
            instance = new PublicHandler();
        }
        return instance;
    }

    /**
     * Replaces any earlier handler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Forwards status and msg to the handler; a null msg is sent as "".
     */
    public void sendStates(int status, String msg) {
        // Read once into a local, so a concurrent setHandler cannot swap the handler between the
        // null check and the send.
        Handler h = handler;
        if (h == null) {
            return;
        }
        Message message = Message.obtain(h, STATES, status, 0, msg == null ? "" : msg);
        h.sendMessage(message);
    }
}
