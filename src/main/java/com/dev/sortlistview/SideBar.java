/*
 * Draws 27 index labels in equal vertical cells and maps touches to a cell. dispatchTouchEvent
 * turns the finger's y into an index and reports only changes of index to the listener and the
 * overlay. It then redraws, so onDraw highlights the chosen label. Release or cancel clears the
 * choice and hides the overlay, and choose is the state that touch handling and drawing share.
 */
package com.dev.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical letter index A to Z and "#" beside a sorted list. Touching or dragging over it reports
 * the letter under the finger and shows it in the overlay TextView, which hides on release.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private TextView overlay;
    /**
     * -1 means no letter is chosen, so no label is highlighted and the next touch on any letter
     * counts as a change.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private float textSize;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default size is 12 sp, turned into pixels with the screen's font scale.
        textSize = 12 * context.getResources().getDisplayMetrics().scaledDensity;
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /** The view that shows the touched letter in large type. */
    public void setTextView(TextView overlay) {
        this.overlay = overlay;
    }

    /** Letter size in pixels. */
    public void setTextSize(int px) {
        if (px > 0) {
            textSize = px;
            invalidate();
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (height == 0) {
            return;
        }
        float cell = (float) height / LETTERS.length;
        // Letters never grow past their cell, so a short bar shrinks them instead of letting them
        // overlap.
        paint.setTextSize(Math.min(textSize, cell));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline is the cell centre plus half the text size; with height 540 each cell
            // is 20, so "B" at i 1 sits at 20 + 10 + size / 2.
            float y = cell * i + cell / 2f + paint.getTextSize() / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The y is scaled to a cell: with height 540 and y 100, 100 / 540 * 27 gives 5, "F".
        // Dragging well above or below the bar gives indices outside 0 to 26.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Moves within the same cell fire nothing, and out-of-range indices are ignored
                // while the gesture goes on.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (overlay != null) {
                        overlay.setText(LETTERS[index]);
                        overlay.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the whole gesture, up and cancel included, on this view.
        return true;
    }
}
