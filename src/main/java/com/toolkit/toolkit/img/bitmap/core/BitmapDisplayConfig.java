/*
 * Holds only a listener, which ImageLoader reads at the start of each display call.
 */
package com.toolkit.toolkit.img.bitmap.core;

import com.toolkit.toolkit.img.ImageLoadListener;

/**
 * How an ImageLoader shows an image: with a listener set, the loaded bitmap goes to the listener
 * instead of into the view.
 */
public class BitmapDisplayConfig {

    /**
     * When null, the loaded bitmap is set straight into the container if that container is an
     * ImageView.
     */
    public ImageLoadListener listener;

    public void setListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    public ImageLoadListener getListener() {
        return listener;
    }
}
