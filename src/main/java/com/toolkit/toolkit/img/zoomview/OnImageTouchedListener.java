/*
 * Neither callback carries a position or event; listeners only learn that the image was touched.
 */
package com.toolkit.toolkit.img.zoomview;

/**
 * Taps on a ZoomableImageView: a single tap (not part of a double tap) and a long press.
 */
public interface OnImageTouchedListener {

    void onImageTouched();

    void onImageLongTouched();
}
