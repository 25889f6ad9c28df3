/*
 * Stand-in for the SVGAImageView of SVGAPlayer-Android, which no registry here serves. The app
 * only places it in layouts and shows or hides it; the SVGA renderer is not rebuilt, so it is a
 * plain image view.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
