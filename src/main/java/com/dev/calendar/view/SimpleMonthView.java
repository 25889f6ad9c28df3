/*
 * Day-cell renderer for a single-select month view. The constructor switches the view to a
 * software layer so the selection paint's blur mask can render, and it converts fixed dp offsets
 * to pixels. Marked days get their icon bitmap from onDrawScheme. In onDrawText they get a
 * sign-point bitmap near the top right instead of a day number. Selected days get a blurred circle
 * with the number in the select paint, and all other days get a number coloured by today, current
 * month or other month.
 */
package com.dev.calendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class SimpleMonthView extends MonthView {
    public int radius;
    public Paint textPaint = new Paint();
    public float offsetX ;
    public int offsetY ;


    public SimpleMonthView(Context context) {
        super(context);
        // Mask filters such as BlurMaskFilter are not applied under hardware acceleration, which
        // is why this view uses a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        // Blur radius 25 with INNER style blurs inward from the circle's edge and leaves the area
        // outside the circle untouched.
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.INNER));
        offsetX = dp2px(getContext(), 7);
        offsetY = dp2px(getContext(), 3);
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
        // Integer division happens before doubling. For example, a smallest side of 120 gives 24 ×
        // 2 = 48.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onLoopStart(int w, int h) {

    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        drawSchemeBitmap(canvas, calendar, cx, cy, x, y);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        final float baselineY = mTextBaseLine + y;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            // An unselected marked day draws no number, only this marker. The bitmap is decoded
            // from resources on every draw.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.icon_sign_point);
            int bitmapWidth = bitmap.getWidth();
            // For example, cell width 150, offsetY 6, offsetX 14 and bitmap width 30 give x + 150
            // − 6 − 14 − 80 − 10 = x + 40. The bitmap's vertical centre sits offsetY below the
            // cell top.
            canvas.drawBitmap(bitmap, x + mItemWidth - offsetY - offsetX - 80 - bitmapWidth/3,
                    y + offsetY - bitmap.getHeight()/2 , textPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    public void drawSchemeBitmap(Canvas canvas, Calendar calendar, int cx, int cy,int x, int y) {
        // getIcon() is decoded as a drawable resource id. The bitmap's top-left corner goes 45 px left
        // of and 33 px above the cell centre.
        int scheme = calendar.getIcon();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),scheme);
        // The offsets are fixed pixels and are not scaled by density, so the icon's placement
        // relative to the cell centre varies across screens.
        canvas.drawBitmap(bitmap,cx-45,cy-33,mSchemePaint);
    }

}
