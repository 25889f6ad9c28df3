package app.wake;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs the wake task again interval seconds after it was triggered, while the app runs. A trigger
 * while one is waiting changes nothing unless forced, which starts the wait again; without an
 * interval nothing is scheduled.
 */
public class AlarmService {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Seconds. */
    private long interval;
    private boolean waiting;

    public void setInterval(long seconds) {
        this.interval = seconds;
    }

    public synchronized void trigger(final Context context, boolean force) {
        if (interval <= 0 || (waiting && !force)) {
            return;
        }
        waiting = true;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            synchronized (AlarmService.this) {
                waiting = false;
            }
            WakeManager.getInstance().runInBackground(context.getApplicationContext(), false);
        }, interval * 1000L);
    }
}
