/*
 * Performs one background wake pass for a WakeManager. It reads the stored config, saves its
 * enabled flag, refreshes the config if due, and sets the push interval. It then triggers the push
 * service when push wake is on, and always handles pending work and triggers the alarm service.
 */
package app.wake;

import android.content.Context;

public final class WakeTask2 implements Runnable {
    public final WakeManager owner;
    public final Context context;
    /**
     * Passed through to both trigger calls.
     */
    public final boolean force;


    public WakeTask2(WakeManager wakeManager, Context context, boolean z) {
        this.owner = wakeManager;
        this.context = context;
        this.force = z;
    }

    @Override
    public final void run() {
        try {
            WakeConfigStore.getInstance();
            WakeConfig config = WakeConfigStore.getConfig(this.context);
            boolean pushWakeEnabled = config.isPushWakeEnabled();
            boolean enabled = config.isEnabled();
            WakeConfigStore.setEnabled(this.context, enabled);
            WakeManager.refreshIfDue(this.context, config);
            WakeManager.getInstance().getPushService().setInterval(config.getInterval());
            // Only this push trigger depends on the flag; the two calls after it run regardless.
            if (pushWakeEnabled) {
                WakeManager.getPushServiceOf(this.owner).trigger(this.context, this.force);
            }
            WakeManager.getPushServiceOf(this.owner).handlePending(this.context, null, null);
            WakeManager.getAlarmServiceOf(this.owner).trigger(this.context, this.force);
        } catch (Throwable th) {
        }
    }
}
