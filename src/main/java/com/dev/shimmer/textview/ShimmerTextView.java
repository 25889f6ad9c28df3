/*
 * Replaces the text paint's shader on every draw while shimmering is set. It builds a three-stop
 * gradient once per view width and shifts it with a matrix taken from gradientX. The colour
 * setters drop the cached gradient so the next draw rebuilds it, and every setter invalidates the
 * view to force that draw.
 */
package com.dev.shimmer.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view whose text can carry a moving light band: while shimmering, the text is painted with
 * a gradient primary - reflection - primary that slides across by gradientX (0 = band off the
 * left edge, 1 = off the right edge). ShimmerAnimator drives it.
 */
public class ShimmerTextView extends TextView {

    /**
     * Captured once from the text colour at construction.
     */
    public int primaryColor;
    public int reflectionColor = Color.WHITE;
    public float gradientX;
    public boolean shimmering;
    public LinearGradient gradient;
    public int gradientWidth;
    public Matrix gradientMatrix = new Matrix();

    public ShimmerTextView(Context context) {
        super(context);
        primaryColor = getCurrentTextColor();
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        primaryColor = getCurrentTextColor();
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        primaryColor = getCurrentTextColor();
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
        gradient = null;
        invalidate();
    }

    public void setReflectionColor(int color) {
        reflectionColor = color;
        gradient = null;
        invalidate();
    }

    public void setGradientX(float gradientX) {
        this.gradientX = gradientX;
        invalidate();
    }

    public void setShimmering(boolean shimmering) {
        this.shimmering = shimmering;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        if (shimmering && width > 0) {
            // Rebuilt only when a colour has changed or the width differs from the one it was
            // built for.
            if (gradient == null || gradientWidth != width) {
                gradientWidth = width;
                // The gradient spans -width to 0, so at gradientX 0 the whole band sits left of
                // the text and the clamped end colour, primaryColor, covers the text.
                gradient = new LinearGradient(-width, 0, 0, 0,
                        new int[]{primaryColor, reflectionColor, primaryColor},
                        new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            }
            // The band spans one width; moving it by two widths takes it across the whole text.
            gradientMatrix.setTranslate(2 * width * gradientX, 0);
            // With width 200 and gradientX 0.5 the shift is 200, which puts the band over 0 to 200
            // with the reflection colour at x 100, the middle.
            gradient.setLocalMatrix(gradientMatrix);
            getPaint().setShader(gradient);
        } else {
            // Clearing the shader brings back the plain text colour when shimmering stops or
            // before the view has a width.
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
