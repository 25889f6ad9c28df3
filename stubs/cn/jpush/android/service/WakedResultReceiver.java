/*
 * Stand-in for WakedResultReceiver of the JPush SDK, which no registry here serves. An app
 * subclasses it to hear that it was woken; the app's wake code hands the wake to onWakeMap.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class WakedResultReceiver extends BroadcastReceiver {

    /**
     * The stand-in is handed wakes through onWakeMap only.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * map holds the context under "1" and the wake type (Integer) under "2".
     */
    public void onWakeMap(Map map) {
        Object context = map.get("1");
        Object type = map.get("2");
        onWake(context instanceof Context ? (Context) context : null, type instanceof Integer ? (Integer) type : 0);
    }

    /**
     * Called once per wake; does nothing unless overridden.
     */
    public void onWake(Context context, int wakeType) {
        onWake(wakeType);
    }

    public void onWake(int wakeType) {
    }
}
