/*
 * Clips the image to a centred circle on each draw, then lets the image view paint inside that
 * clip.
 */
package com.dev.customv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its picture clipped to the largest circle that fits the view (avatars).
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * One path reused on every draw and reset before each use, so no path is allocated per frame.
     */
    public Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0) {
            clipPath.reset();
            // The radius is half the shorter side: a 200 x 120 view gets a circle of radius 60
            // centred at (100, 60), cutting off the sides.
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
