/*
 * Handler on a chosen looper that passes every message to one replaceable IHandler callback. With
 * no callback set, messages reach only the base Handler and are otherwise dropped. A later
 * setHandler call replaces the earlier callback.
 */
package com.dev.baseClass;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler extends Handler {
    private IHandler handler;

    public interface IHandler {
        public void handleMessage(Message msg);
    }

    public UIHandler(Looper looper) {
        super(looper);
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }

    public void setHandler(IHandler handler) {
        this.handler = handler;
    }

    public UIHandler(Looper looper, IHandler handler) {
        super(looper);
        this.handler = handler;
    }
}
