/*
 * Stand-in for IPlayer of the Aliyun player SDK, which no registry here serves. It holds the
 * listener interfaces and the display modes that the app's screens use with AliPlayer.
 */
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

public interface IPlayer {

    enum MirrorMode {
        MIRROR_MODE_NONE,
        MIRROR_MODE_HORIZONTAL,
        MIRROR_MODE_VERTICAL
    }

    enum ScaleMode {
        /**
         * Only the fit mode is here; the SDK's ScaleMode also has SCALE_ASPECT_FILL and
         * SCALE_TO_FILL.
         */
        SCALE_ASPECT_FIT
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        /** percent of the buffer target reached, and the download speed in kB/s (0 when unknown). */
        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }
}
