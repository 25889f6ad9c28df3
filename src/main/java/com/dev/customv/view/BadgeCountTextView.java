/*
 * Draws the badge itself. onMeasure widens the view to at least a square unless the width is
 * exact, and onDraw paints the rounded shape before letting TextView draw the text on top.
 */
package com.dev.customv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unread count badge: white text centred on a red pill (a circle for one digit). Nothing is drawn
 * while the text is empty.
 */
public class BadgeCountTextView extends TextView {

    public Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF badgeRect = new RectF();

    public BadgeCountTextView(Context context) {
        super(context);
        init();
    }

    public BadgeCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Set in code after the super constructor, so text colour and gravity given in XML attributes
     * are overwritten.
     */
    private void init() {
        badgePaint.setColor(Color.RED);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // At least as wide as tall, so a single digit sits in a circle.
        if (getMeasuredWidth() < getMeasuredHeight()
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getText() == null || getText().length() == 0) {
            return;
        }
        // A radius of half the height makes both ends semicircles; when width equals height, the
        // shape is a full circle.
        float radius = getHeight() / 2f;
        badgeRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(badgeRect, radius, radius, badgePaint);
        // super runs last so the text is drawn over the red shape.
        super.onDraw(canvas);
    }
}
