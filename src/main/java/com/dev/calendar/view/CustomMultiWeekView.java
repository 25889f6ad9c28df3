/*
 * Day-cell renderer for a single-row, multi-select week strip. Because there is one row, every
 * vertical centre is mItemHeight / 2. onPreviewHook sets the circle radius once per pass. Marked
 * days get an outline circle, and selected days get filled circles joined by rectangles into one
 * band across consecutive selections. Numbers use the select, scheme, current-month or other-month
 * paints depending on the cell's state.
 */
package com.dev.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MultiWeekView;

public class CustomMultiWeekView extends MultiWeekView {

    public int radius;

    public CustomMultiWeekView(Context context) {
        super(context);
    }

    @Override
    public void onPreviewHook() {
        // Integer division happens before doubling. For example, a smallest side of 90 gives 18 ×
        // 2 = 36.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        canvas.drawCircle(cx, cy, radius, mSchemePaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelectedPre, boolean isSelectedNext) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // For three consecutive selected days, the first draws a circle plus a right
        // half-rectangle, the middle a full-width rectangle, and the last a left half-rectangle
        // plus a circle, forming one pill shape. A lone selection is just a circle.
        if (isSelectedPre) {
            if (isSelectedNext) {
                canvas.drawRect(x, cy - radius, x + mItemWidth, cy + radius, mSelectedPaint);//绘制左右切圆的矩形
            } else {
                canvas.drawRect(x, cy - radius, cx, cy + radius, mSelectedPaint);//绘制左侧切圆的矩形
                canvas.drawCircle(cx, cy, radius, mSelectedPaint);//绘制正圆
            }
        } else {
            if (isSelectedNext) {
                canvas.drawRect(cx, cy - radius, x + mItemWidth, cy + radius, mSelectedPaint);//绘制右侧切圆的矩形
            }
            canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        }
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        final float baselineY = mTextBaseLine;
        boolean isInRange = isInRange(calendar);
        boolean isEnable = !onCalendarIntercept(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            // Today keeps the current-day paint. Marked days of the current month that are in
            // range and enabled use the scheme paint; the rest use the other-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() && isInRange && isEnable ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() && isInRange && isEnable ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

}
