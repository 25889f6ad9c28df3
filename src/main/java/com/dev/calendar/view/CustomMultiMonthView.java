/*
 * Day-cell renderer for the multi-select month view. onDrawScheme draws each marked day's icon
 * bitmap unless its type is 10. onDrawSelected draws a filled circle. onDrawText picks the
 * number's paint from the cell's state. For the marked day matching
 * SignCalendarActivity.selectedDay, it adds a sign-point bitmap with a "go" label and records that
 * day in markedDay, so the marker still appears once that cell is selected. markedDay is shared
 * between draw calls, so which selected cell gets the marker depends on the cells drawn earlier.
 */
package com.dev.calendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MultiMonthView;
import com.view.im.signin.SignCalendarActivity;

import app.util.LogUtil;

public class CustomMultiMonthView extends MultiMonthView {
    public int radius;
    public Paint textPaint = new Paint();
    public int iconMargin;
    public float iconSize;
    /**
     * 0 means no marked day yet, since day numbers start at 1. It is only set in the hasScheme
     * branch of onDrawText.
     */
    public int markedDay = 0;

    public CustomMultiMonthView(Context context) {
        super(context);
        // dp2px rounds half up. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        iconSize = dp2px(getContext(), 24);
        iconMargin = dp2px(getContext(), 3);
        textPaint.setTextSize(dp2px(context, 8));
        textPaint.setColor(0xffffffff);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onPreviewHook() {
        // Integer division happens before doubling. For example, a smallest side of 100 gives 20 ×
        // 2 = 40, while 99 gives 19 × 2 = 38.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // For type 10, no bitmap is drawn here; onDrawText draws that cell's number instead.
        int type = calendar.getType();
        // A value of 10 skips the bitmap; in onDrawText such a cell draws its number instead.
        if (type != 10) {
            drawSchemeBitmap(canvas, calendar, cx, cy, x, y);
        }
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, boolean isToday) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // The circle is drawn at the cell centre using the same radius that onPreviewHook computed
        // for this pass.
        canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        final float baselineY = mTextBaseLine + y;
        boolean isInRange = isInRange(calendar);
        boolean isEnable = !onCalendarIntercept(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
            // The marker is drawn again on the selected cell only when it is the day recorded
            // earlier in markedDay.
            if (markedDay == calendar.getDay()) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sign_point);
                int bitmapHeight = bitmap.getHeight();
                int bitmapWidth = bitmap.getWidth();
                // x sits left of the right edge by iconMargin, iconSize and a third of the bitmap
                // width. For example, cell width 150, margin 6, size 48 and bitmap width 30 give x
                // + 86; "go" starts at x + 101.
                canvas.drawBitmap(bitmap, x + mItemWidth - iconMargin - iconSize - bitmapWidth / 3,
                        y + iconMargin - bitmapHeight / 2 + 25, textPaint);
                canvas.drawText("go", x + mItemWidth - iconMargin - iconSize + 5, y + iconMargin + 25, textPaint);
            }
        } else if (hasScheme) {
            // Unselected marked days other than the matching one get no number here and show only
            // the icon from onDrawScheme.
            if (SignCalendarActivity.selectedDay == calendar.getDay()) {
                LogUtil.log("000000", "我要绘制=====" + calendar.getDay());
                markedDay = calendar.getDay();
                // Type 10 cells got no icon in onDrawScheme, so their number is drawn here to keep
                // the cell from being empty.
                if (calendar.getType() == 10) {
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange && isEnable ? mSchemeTextPaint : mOtherMonthTextPaint);
                }
                // The bitmap is decoded from resources on every draw of this cell.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sign_point);
                int bitmapHeight = bitmap.getHeight();
                int bitmapWidth = bitmap.getWidth();
                canvas.drawBitmap(bitmap, x + mItemWidth - iconMargin - iconSize - bitmapWidth / 3,
                        y + iconMargin - bitmapHeight / 2 + 25, textPaint);
                canvas.drawText("go", x + mItemWidth - iconMargin - iconSize + 5, y + iconMargin + 25, textPaint);
            }
        } else if (isSunday(calendar) && calendar.isCurrentMonth()) {
            // Every branch of this paint choice yields mCurDayTextPaint, so unmarked Sundays of
            // the current month are all drawn with the current-day paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : (calendar.isCurrentMonth() ? mCurDayTextPaint :
                            (isInRange && isEnable ? mCurDayTextPaint : mCurDayTextPaint)));
        } else {
            // Today takes the current-day paint. Other days of the current month take the
            // current-month paint only if they are in range and not intercepted; otherwise, like
            // days of adjacent months, they take the other-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange && isEnable ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

    }

    /**
     * getIcon() is decoded as a drawable resource id and centred on (x, y), 10 px lower. Any exception
     * is printed, and the cell is left without an icon.
     */
    public void drawSchemeBitmap(Canvas canvas, Calendar calendar, int x, int y, int x1, int y1) {
        // Any exception from decoding or drawing is printed, and that cell is left without an
        // icon.
        try {
            int scheme = calendar.getIcon();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), scheme);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            canvas.drawBitmap(bitmap, x - bitmapWidth / 2, y - bitmapHeight / 2 + 10, mSchemePaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取每一天对应星期
    public int getWeekDay(Calendar calendar) {
        java.util.Calendar cd = java.util.Calendar.getInstance();
        // java.util.Calendar months are 0-based, hence the minus 1. DAY_OF_WEEK runs from 1
        // (Sunday) to 7, so the result is 0 to 6 with Sunday as 0.
        cd.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        return cd.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    //是否为周日
    public boolean isSunday(Calendar calendar) {
        return getWeekDay(calendar) == 0;
    }

}
