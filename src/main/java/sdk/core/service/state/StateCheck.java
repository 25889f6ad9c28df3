/*
 * Reports whether network work may run now, judged only by the active network's connected state.
 */
package sdk.core.service.state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the SDK code may do its network work now.
 */
public class StateCheck {

    /**
     * True while the device has a connected network.
     */
    public static boolean canRefresh(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as not connected rather than
        // throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
