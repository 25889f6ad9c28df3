/*
 * Stand-in for AliPlayerFactory of the Aliyun player SDK, which no registry here serves.
 */
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer(context);
    }
}
