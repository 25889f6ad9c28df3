/*
 * Progress may arrive during a download of known size; after it comes at most one of the other two
 * calls.
 */
package com.toolkit.toolkit.img;

import android.graphics.Bitmap;
import android.view.View;

/**
 * What an ImageLoader reports for one display call, on the main thread. progress is 0-100.
 */
public interface ImageLoadListener {

    void LoadCompleted(View view, Bitmap bitmap, String uri);

    void LoadFailed(View view, String uri);

    void LoadProgress(View view, String uri, int progress);
}
