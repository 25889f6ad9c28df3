/*
 * Stand-in for the base of the day views of the com.haibin CalendarView library, which no registry
 * here serves. It holds what the app's MonthView and WeekView subclasses read: the
 * paints, the cell size and text baseline, and the range and intercept
 * checks. Rows of 7 days are laid out here; a tap on a day goes to the CalendarView.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    /** Text of the days of the month shown. */
    protected Paint mCurMonthTextPaint = new Paint();
    /** Text of the days of the months before and after. */
    protected Paint mOtherMonthTextPaint = new Paint();
    /** Background of a marked day. */
    protected Paint mSchemePaint = new Paint();
    /** Background of a selected day. */
    protected Paint mSelectedPaint = new Paint();
    /** Text of a marked day. */
    protected Paint mSchemeTextPaint = new Paint();
    /** Text of a selected day. */
    protected Paint mSelectTextPaint = new Paint();
    /** Text of today. */
    protected Paint mCurDayTextPaint = new Paint();
    /** Cell height. */
    protected int mItemHeight;
    /** Cell width. */
    protected int mItemWidth;
    /** Text baseline within a cell. */
    protected float mTextBaseLine;

    /** Scheme background colour of a day that has no colour of its own. */
    static final int SCHEME_THEME_COLOR = 0xFFFFE3EC;

    CalendarView owner;
    final List<Calendar> items = new ArrayList<Calendar>();
    private final GestureDetector tapDetector;

    BaseView(Context context) {
        super(context);
        // Cell height, text size and the paint colours below are fixed here; the library takes
        // them from the attributes of the CalendarView, with the cell height set by its calendar
        // height.
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        setupText(mCurMonthTextPaint, 0xFF333333, textSize);
        setupText(mOtherMonthTextPaint, 0xFFC8C8C8, textSize);
        setupText(mSchemeTextPaint, 0xFF333333, textSize);
        setupText(mSelectTextPaint, 0xFFFFFFFF, textSize);
        setupText(mCurDayTextPaint, 0xFFFF3D6E, textSize);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(SCHEME_THEME_COLOR);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFFFF7EA6);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar day = dayAt(e.getX(), e.getY());
                if (day != null && owner != null) {
                    owner.onDayTapped(day);
                }
                return true;
            }
        });
    }

    private static void setupText(Paint paint, int color, float size) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(size);
    }

    /** The day lies within the dates the calendar offers. */
    protected boolean isInRange(Calendar calendar) {
        return owner == null || owner.isInRange(calendar);
    }

    /** The app's intercept listener blocks the day. */
    protected boolean onCalendarIntercept(Calendar calendar) {
        return owner != null && owner.isIntercepted(calendar);
    }

    int rows() {
        return (items.size() + 6) / 7;
    }

    /** Cell width and text baseline for the current width; called before each draw. */
    void measureCells() {
        mItemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    int cellX(int index) {
        return getPaddingLeft() + (index % 7) * mItemWidth;
    }

    int cellY(int index) {
        return (index / 7) * mItemHeight;
    }

    Calendar dayAt(float x, float y) {
        if (mItemWidth <= 0) {
            return null;
        }
        int col = (int) ((x - getPaddingLeft()) / mItemWidth);
        int row = (int) (y / mItemHeight);
        int index = row * 7 + col;
        return col < 0 || col > 6 || index < 0 || index >= items.size() ? null : items.get(index);
    }

    /** The scheme background colour of a marked day. */
    void useSchemeColor(Calendar calendar) {
        mSchemePaint.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : SCHEME_THEME_COLOR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows the number of rows of days held; the library's month view in its default
        // mode always has six rows.
        setMeasuredDimension(width, Math.max(1, rows()) * mItemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return tapDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
