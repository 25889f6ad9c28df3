/*
 * Keeps timed request tasks in a map keyed by string, guarded by the instance lock, with timeouts
 * run through a main-looper Handler. startRequst attaches the callback and schedules a timeout
 * runnable, and stopRequst posts a completion to the main thread. Both paths end in finish, which
 * removes the task, so only whichever arrives first reaches the callback.
 */
package com.dev.baseClass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keyed request tasks with a time limit. addRequstTask registers a key, startRequst starts its
 * clock, and stopRequst ends it. The callback gets STATE_DONE when the task is stopped in time and
 * STATE_TIMEOUT when TIMEOUT_MS pass first; either way the task is then forgotten.
 */
public class PublicLoading {
    public static final int STATE_TIMEOUT = 0;
    public static final int STATE_DONE = 1;
    public static final long TIMEOUT_MS = 15000;

    public interface OnRequstTaskCallBack {
        void requstStates(int states);
    }

    private static PublicLoading instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new HashMap<String, Task>();

    private static class Task {
        OnRequstTaskCallBack callBack;
        Runnable timeout;
    }

    public static synchronized PublicLoading getInstance() {
        if (instance == null) {
            instance = new PublicLoading();
        }
        return instance;
    }

    /** Registers the task key; an earlier task under the same key is dropped without a report. */
    public synchronized void addRequstTask(Context context, String key) {
        // The replaced task's pending timeout is cancelled; otherwise it would later call finish
        // with the same key and end the new task.
        Task old = tasks.remove(key);
        if (old != null && old.timeout != null) {
            handler.removeCallbacks(old.timeout);
        }
        Task task = new Task();
        tasks.put(key, task);
    }

    public synchronized void startRequst(final String key, OnRequstTaskCallBack callBack) {
        Task task = tasks.get(key);
        // Starting without a prior addRequstTask still works, because the task is created here.
        if (task == null) {
            task = new Task();
            tasks.put(key, task);
        }
        task.callBack = callBack;
        // Starting the same key again restarts the 15 s clock instead of leaving two timeouts
        // running.
        if (task.timeout != null) {
            handler.removeCallbacks(task.timeout);
        }
        task.timeout = new Runnable() {
            @Override
            public void run() {
                finish(key, STATE_TIMEOUT);
            }
        };
        handler.postDelayed(task.timeout, TIMEOUT_MS);
    }

    /** Ends the task; may be called from any thread, the callback runs on the main thread. */
    public void stopRequst(final String key) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish(key, STATE_DONE);
            }
        });
    }

    private void finish(String key, int state) {
        Task task;
        synchronized (this) {
            // Removing the task first makes finish act at most once per task: whichever of timeout
            // or stop comes second finds nothing and returns.
            task = tasks.remove(key);
        }
        if (task == null) {
            return;
        }
        if (task.timeout != null) {
            handler.removeCallbacks(task.timeout);
        }
        if (task.callBack != null) {
            task.callBack.requstStates(state);
        }
    }
}
