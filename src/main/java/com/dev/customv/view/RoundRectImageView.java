/*
 * Clips the picture to a rounded rectangle covering the whole view before the image view draws it.
 * The bounds and the path are kept as fields and rebuilt on each draw from the current size.
 * setCornerRadius changes the radius and triggers a redraw.
 */
package com.dev.customv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its picture clipped to a rectangle with rounded corners. The radius is in
 * pixels, 12 by default.
 */
public class RoundRectImageView extends AppCompatImageView {

    /**
     * In pixels; 0 or a negative value turns the clip off and the picture draws with square
     * corners.
     */
    public float cornerRadius = 12;
    public Path clipPath = new Path();
    public RectF bounds = new RectF();

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The clip is rebuilt from the current width and height on every draw, so size changes
        // need no extra handling.
        if (getWidth() > 0 && getHeight() > 0 && cornerRadius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
