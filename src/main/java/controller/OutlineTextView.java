/*
 * Shows text with an outline by drawing it twice per frame, first with a stroke paint and then
 * with a fill paint, each laid out as a centered StaticLayout at the view's width. setShadowLayer
 * supplies the outline: its radius becomes the stroke width and its color the stroke color. Each
 * setter that changes color, size, typeface or outline rebuilds both paints from the view's
 * current values. Measuring uses the stroke paint and adds a margin for the stroke.
 */
package controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class OutlineTextView extends TextView{

    public TextPaint fillPaint, strokePaint;
    public int fillColor;
    public int strokeColor;
    public float strokeWidth;
    public String text = "";
    public int ascent = 0;
    public boolean includePad = true;//true为头尾部有空隙
    public float lineSpacingExtra = 0, lineSpacingMultiplier = 1;//lineSpacingExtra为行间距，lineSpacingMultiplier为行间距倍数

    public OutlineTextView(Context context) {
        super(context);
        initPaints();
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }
    public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Copies the current text size, typeface and colors into new paints, so it must run again
     * after any change to them, as the overriding setters do.
     */
    public final void initPaints(){
        fillPaint = new TextPaint();
        fillPaint.setAntiAlias(true);
        fillPaint.setTextSize(getTextSize());
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTypeface(getTypeface());

        strokePaint = new TextPaint();
        strokePaint.setAntiAlias(true);
        strokePaint.setTextSize(getTextSize());
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setTypeface(getTypeface());
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public final int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Height is taken from the stroke paint's font metrics for one line: ascent -30, descent
        // 10 and padding 5 and 5 give 50.
        ascent = (int) strokePaint.ascent();
        if (specMode != MeasureSpec.EXACTLY) {
            // Measure the text (beware: ascent is a negative number)
            int textHeight = (int) (-ascent + strokePaint.descent()) + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                specSize = Math.min(textHeight, specSize);
            } else {
                specSize = textHeight;
            }
        }
        return specSize;
    }

    public final int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode != MeasureSpec.EXACTLY) {
            // Measure the text
            int textWidth = (int) strokePaint.measureText(getText().toString()) + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                specSize = Math.min(textWidth, specSize);
            } else {
                specSize = textWidth;
            }
        }
        return specSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        //省去自己控件的布局而采用下面图层打底，图层居中
        new StaticLayout(getText(), strokePaint,getWidth(), Layout.Alignment.ALIGN_CENTER,
                lineSpacingMultiplier, lineSpacingExtra, includePad)
                .draw(canvas);
        new StaticLayout(getText(), fillPaint, getWidth(), Layout.Alignment.ALIGN_CENTER,
                lineSpacingMultiplier, lineSpacingExtra, includePad)
                .draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the single-line height, padding included, times the line count, plus the
        // stroke margin, within the parent's exact or most height. For example, 40 px of text with
        // 10 px of padding on 2 lines and stroke 3 gives 50*2+7 = 107.
        StaticLayout staticLayout = new StaticLayout(
                getText(),
                strokePaint,
                measureWidth(widthMeasureSpec),
                Layout.Alignment.ALIGN_CENTER,
                lineSpacingMultiplier,
                lineSpacingExtra,
                includePad);
        //strokeWidth*2+1是两倍strokeWidth并加上一像素，防止刚好卡边的像素不显示
        setMeasuredDimension(measureWidth(widthMeasureSpec) + (int)(strokeWidth*2 + 1),
                resolveSize(measureHeight(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))*staticLayout.getLineCount()+(int)(strokeWidth*2 + 1), heightMeasureSpec));
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        super.setShadowLayer(radius, dx, dy, color);
        // The radius and color passed here drive only the outline, because onDraw ignores the
        // TextView's own paint.
        strokeWidth = radius;
        strokeColor = color;
        requestLayout();
        invalidate();
        initPaints();
    }

    public void setText(String t) {//同时设置text字符串
        super.setText(t);
        // Stores a copy of the text that drawing and measuring do not read; both use getText(). A
        // null argument fails here after super.setText has already run.
        text = t.toString();
        requestLayout();
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Only the color changes, so no new layout is requested.
        fillColor = color;
        invalidate();
        initPaints();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        requestLayout();
        invalidate();
        initPaints();
    }
    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
        requestLayout();
        invalidate();
        initPaints();
    }
    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        requestLayout();
        invalidate();
        initPaints();
    }

}
