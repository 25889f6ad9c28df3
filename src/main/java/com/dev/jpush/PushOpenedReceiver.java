/*
 * Reads msg_type from the push's JSON extras, chooses a type, and starts MainActivity with all of
 * the original extras plus that type.
 */
package com.dev.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.view.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * A tapped push notification opens the main screen with the type its handleIntent reads: 1 for a
 * video sent to the user (msg_type "1"), 2 with the push's extras for the others.
 */
public class PushOpenedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = 2;
        try {
            // A missing extra becomes the text "null", which does not parse as a JSON object, so
            // the catch leaves type at 2; any msg_type other than "1", or none at all, also gives
            // 2.
            type = new JSONObject("" + intent.getStringExtra(JPushInterface.EXTRA_EXTRA)).optString("msg_type").equals("1") ? 1 : 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // NEW_TASK is required to start an activity from a receiver's context; SINGLE_TOP reuses
        // MainActivity when it is already on top.
        context.startActivity(new Intent(context, MainActivity.class).putExtras(intent).putExtra("type", type)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
