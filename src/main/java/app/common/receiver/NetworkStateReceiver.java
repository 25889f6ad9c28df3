/*
 * BroadcastReceiver that the owning screen registers on the context given to init. It turns
 * connectivity, screen-on and screen-off broadcasts into 1 or 0 callbacks. init must come first,
 * since register does nothing without a context. A flag makes repeated register or unregister
 * calls harmless. Connectivity callbacks are sent only while openCallBack is true, screen
 * callbacks always, and nothing is sent without a listener.
 */
package app.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells a screen when the network connects (1) or drops (0), and when the screen turns on (1) or
 * off (0), while it is registered.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public interface NetworkStateListener {
        void netWorkConnectionState(int state);

        void screen_off_on(int state);
    }

    private Context context;
    /**
     * Gates only the connectivity callback; setOpenCallBack may flip it while the receiver is
     * registered.
     */
    private boolean openCallBack;
    private boolean registered;
    private NetworkStateListener listener;

    public void init(Context context, boolean openCallBack) {
        this.context = context;
        this.openCallBack = openCallBack;
    }

    public void setOnSTMReciverListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    public void setOpenCallBack(boolean openCallBack) {
        this.openCallBack = openCallBack;
    }

    public void register() {
        if (registered || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the current state arrives right after
        // registering and may trigger a first callback at once.
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            // Unregisters from the context stored by init, the same one register used.
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                if (openCallBack) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                    // Reads the active network when the broadcast is delivered; a missing
                    // ConnectivityManager or no active network reports 0.
                    listener.netWorkConnectionState(info != null && info.isConnected() ? 1 : 0);
                }
                break;
            case Intent.ACTION_SCREEN_ON:
                listener.screen_off_on(1);
                break;
            case Intent.ACTION_SCREEN_OFF:
                listener.screen_off_on(0);
                break;
        }
    }
}
