/*
 * Screen that opens a socket connection through the shared SocketManager instance, logs the
 * connect and message events it reports, and lets two buttons send over that connection.
 * initContentView builds the layout, then calls connect, listenConnect and listenMessage before
 * setting the listener. The click handlers read the client field only when a button is pressed, so
 * the switch button's listener can be attached before the field is assigned. onDestroy disconnects
 * the same client, so it relies on initContentView having set it.
 */
package com.dev.richsmiley;

import app.R;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dev.baseClass.BaseActivity;

import org.json.JSONException;

import app.chat2.SocketManager;
import lib.json.JsonObjectWrapper;

public class HeadDeal extends BaseActivity {
    public Button actionButton ;
    public SocketManager client;
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        client.disconnect();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.main_deal_view);
        LinearLayout view = findViewById(R.id.main_deal_content_view);
        // Top padding equals the status bar height, which keeps the content below the bar that the
        // next two calls make transparent and stop fitting around.
        view.setPadding(0,cqNav.getStatusBarHeight(mContext),0,0);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        actionButton = findViewById(R.id.main_deal_send);
        findViewById(R.id.main_deal_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A JSONException from building the message is only printed, and the screen
                    // does not change.
                    client.sendMessage();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        client = SocketManager.getInstance();
        client.connect();
        client.listenConnect();
        client.listenMessage();
        client.setListener(new SocketManager.SocketListener() {
            @Override
            public void onConnect(Object... args) {
                // The first argument is cast to JsonObjectWrapper and logged only when at least
                // one argument arrives.
                if (args != null && args.length != 0){
                    Log.e("ggg1",""+((JsonObjectWrapper)args[0]).toString());
                }
                Log.e("ggg",""+args.length);
            }
            @Override
            public void onMessage(Object... args) {
                if (args != null && args.length != 0){
                    Log.e("ggg3",""+((JsonObjectWrapper)args[0]).toString());
                }
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    client.sendSignIn();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
