/*
 * Draws in three passes that share one Paint: the full ring, the progress arc over it, then the
 * centred number. Setters store a value and redraw. setMax and setProgress are synchronized;
 * setProgress clamps against the max that is current at the time of the call.
 */
package com.dev.customv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress: a grey ring, an arc over it for progress / max (clockwise from the top) and the
 * progress value as text in the middle.
 */
public class RoundProgressBar2 extends View {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF arcRect = new RectF();
    public int ringColor = 0x66FFFFFF;
    public int progressColor = Color.WHITE;
    public int textColor = Color.WHITE;
    /**
     * Stroke width in pixels; onDraw shrinks the radius by half of it so the stroke stays inside
     * the view.
     */
    public float roundWidth = 10;
    public float textSize = 30;
    public int max = 100;
    public int progress = 0;

    public RoundProgressBar2(Context context) {
        super(context);
    }

    public RoundProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public synchronized void setMax(int max) {
        this.max = Math.max(0, max);
        invalidate();
    }

    /**
     * Safe to call from any thread.
     */
    public synchronized void setProgress(int progress) {
        // Example: with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 200 x 150 view with width 10 gives radius 75 - 5 = 70. A view too small for
        // the stroke gives radius <= 0, and nothing is drawn.
        float radius = Math.min(cx, cy) - roundWidth / 2f;
        if (radius <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(ringColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // A max of 0 would divide by zero, so the arc is skipped and only the ring and the text
        // are drawn.
        if (max > 0) {
            paint.setColor(progressColor);
            arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // -90 starts the arc at the top; progress 25 of 100 sweeps 360 * 25 / 100 = 90
            // degrees.
            canvas.drawArc(arcRect, -90, 360f * progress / max, false, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        // The shared Paint is still in stroke mode from the ring, so style and width are reset
        // before the text.
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        String text = String.valueOf(progress);
        float textWidth = paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their average puts the visual
        // middle of the text on cy.
        canvas.drawText(text, cx - textWidth / 2f, cy - (fm.ascent + fm.descent) / 2f, paint);
    }
}
