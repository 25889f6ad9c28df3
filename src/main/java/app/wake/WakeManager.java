/*
 * Wakes this app's push components on request and keeps their settings current through one lazily
 * created shared instance. The static wakeUp entry point first tells any WakedResultReceiver
 * declared in the app, then checks WakePolicy, pulls the sender's package from a Bundle or Uri,
 * and passes the wake to the shared PushService. A WakeManager owns a PushService and an
 * AlarmService, which start configures once and runInBackground drives through a WakeTask2 on
 * TaskExecutor.
 */
package app.wake;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import cn.jpush.android.service.DownloadProvider;
import cn.jpush.android.service.WakedResultReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.core.executor.TaskExecutor;

public class WakeManager {
    /**
     * Created on first use by getInstance, using a check, a lock on the class and a second check.
     */
    public static WakeManager instance = null;
    /**
     * Cached by wakeUp from loadReceiver, which returns this value once it is set.
     */
    public WakedResultReceiver wakeReceiver;
    public PushService pushService = null;
    public AlarmService alarmService = null;
    public AtomicBoolean initialized = new AtomicBoolean(false);

    public WakeManager() {
        pushService = new PushService();
        alarmService = new AlarmService();
    }

    public static PushService getPushServiceOf(WakeManager wakeManager) {
        return wakeManager.pushService;
    }

    public static WakeManager getInstance() {
        if (instance == null) {
            synchronized (WakeManager.class) {
                if (instance == null) {
                    instance = new WakeManager();
                }
            }
        }
        return instance;
    }

    /**
     * The receiver gets a map with key "1" for the context and "2" for the wake type i. The
     * Throwable catch means no failure reaches the caller.
     */
    public static void wakeUp(final Context context, final int i, final boolean z, Object obj) {
        try {
            WakeManager instance = getInstance();
            // Let the app's own WakedReceiver know about the wake
            if (context != null && (instance.wakeReceiver = instance.loadReceiver(context)) != null) {
                HashMap hashMap = new HashMap(2);
                hashMap.put("1", context);
                hashMap.put("2", Integer.valueOf(i));
                instance.wakeReceiver.onWakeMap(hashMap);
            }
            // This check comes after the receiver is told, so the receiver hears of the wake even
            // when the policy then stops it.
            if (!WakePolicy.isAllowed(context)) {
                return;
            }
            // Stays empty when obj is neither a Bundle nor a Uri, and becomes null when a Bundle
            // or Uri lacks "from_package".
            String fromPackage = "";
            if (obj instanceof Bundle) {
                fromPackage = ((Bundle) obj).getString("from_package");
            } else if (obj instanceof Uri) {
                fromPackage = ((Uri) obj).getQueryParameter("from_package");
            }
            getInstance().pushService.handleWake(context, i, z, fromPackage);
        } catch (Throwable th) {
        }
    }

    /**
     * A null config is loaded from WakeConfigStore.
     */
    public static void refreshIfDue(Context context, WakeConfig wakeConfig) {
        if (wakeConfig == null) {
            WakeConfigStore.getInstance();
            wakeConfig = WakeConfigStore.getConfig(context);
        }
        long currentTimeMillis = System.currentTimeMillis();
        long lastRefresh = sdk.core.service.state.StateStore.getLastRefreshTime(context);
        // lastRefresh is in seconds
        if (sdk.core.service.state.StateCheck.canRefresh(context)
                && currentTimeMillis / 1000L - lastRefresh >= wakeConfig.getRefreshInterval()) {
            WakeConfigStore.getInstance().refresh(context);
        }
    }

    public static AlarmService getAlarmServiceOf(WakeManager wakeManager) {
        return wakeManager.alarmService;
    }

    /**
     * Looks up receivers in the app's own package that match the action and a category equal to
     * the package name. It then builds the first match by reflection, so that class needs a public
     * no-argument constructor. No match or any error gives null.
     */
    public final WakedResultReceiver loadReceiver(Context context) {
        WakedResultReceiver wakedResultReceiver = this.wakeReceiver;
        if (wakedResultReceiver != null) {
            return wakedResultReceiver;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("cn.jpush.android.intent.WakedReceiver");
            intent.setPackage(context.getPackageName());
            intent.addCategory(context.getPackageName());
            List<ResolveInfo> queryBroadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (queryBroadcastReceivers == null || queryBroadcastReceivers.size() == 0) {
                return null;
            }
            return (WakedResultReceiver) Class.forName(queryBroadcastReceivers.get(0).activityInfo.name).newInstance();
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * The work runs on TaskExecutor, and errors raised while submitting it are dropped.
     */
    public final void runInBackground(Context context, boolean z) {
        try {
            TaskExecutor.execute(new WakeTask2(this, context, z));
        } catch (Throwable th) {
        }
    }

    public final PushService getPushService() {
        return pushService;
    }

    public final AlarmService getAlarmService() {
        return alarmService;
    }

    /**
     * After this first run, the initialized flag makes later calls do nothing.
     */
    public final void start() {
        if (!initialized.get()) {
            String serviceName = "cn.jpush.android.service.PushService";
            pushService.setServiceName(serviceName);
            pushService.setProviderClass(DownloadProvider.class);
            // Sixty minutes become 3,600 seconds, the default that WakeTask2 later replaces with
            // the configured interval.
            pushService.setInterval(TimeUnit.MINUTES.toSeconds(60));
            alarmService.setInterval(TimeUnit.MINUTES.toSeconds(60));
            initialized.set(true);
        }
    }
}
