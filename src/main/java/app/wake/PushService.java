package app.wake;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util.LogUtil;

/**
 * Wakes the app's own push service (the service class named by setServiceName, when the app
 * declares it), at most once per interval unless forced. A wake the system refuses is kept and
 * tried again by handlePending.
 */
public class PushService {

    private static final String TAG = "PushService";

    private String serviceName;
    private Class<?> providerClass;
    /** Seconds. */
    private long interval;
    /** Unix seconds of the last wake. */
    private long lastWake;
    private boolean pending;

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * The content provider through which other apps wake this one; noted in the log of each wake.
     */
    public void setProviderClass(Class<?> providerClass) {
        this.providerClass = providerClass;
    }

    public void setInterval(long seconds) {
        this.interval = seconds;
    }

    /**
     * A wake of type wakeType from fromPackage (null or "" when unknown).
     */
    public void handleWake(Context context, int wakeType, boolean force, String fromPackage) {
        LogUtil.log(TAG, "woken (type " + wakeType + ") by " + fromPackage);
        trigger(context, force);
    }

    /**
     * Wakes the service when forced or when interval seconds have passed since the last wake.
     */
    public synchronized void trigger(Context context, boolean force) {
        long now = System.currentTimeMillis() / 1000L;
        if (!force && now - lastWake < interval) {
            return;
        }
        lastWake = now;
        pending = !startService(context, null, null);
    }

    /**
     * Tries again a wake the system refused, with the given action and extras (either may be
     * null).
     */
    public synchronized void handlePending(Context context, String action, Bundle extras) {
        if (pending) {
            pending = !startService(context, action, extras);
        }
    }

    /** False when the service could not be started; true also when the app declares none. */
    private boolean startService(Context context, String action, Bundle extras) {
        if (serviceName == null) {
            return true;
        }
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(context.getPackageName(), serviceName));
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (context.getPackageManager().resolveService(intent, 0) == null) {
            LogUtil.log(TAG, serviceName + " is not declared; provider " + providerClass);
            return true;
        }
        try {
            context.startService(intent);
            return true;
        } catch (RuntimeException e) {
            LogUtil.log(TAG, "cannot start " + serviceName + ": " + e);
            return false;
        }
    }
}
