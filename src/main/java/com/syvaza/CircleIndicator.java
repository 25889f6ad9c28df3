/*
 * Draws one circle per page of a ViewPager, plus a larger highlight circle that follows page
 * scrolling. setViewPager reads the page count and registers PageScrollListener. The listener
 * updates selectedOffset and calls invalidate. onSizeChanged fixes the first circle's x and the
 * shared y from the view size and padding, and onDraw paints from those fields. The listener is
 * removed when the view leaves its window and added back when it returns.
 */
package com.syvaza;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.R;

public class CircleIndicator extends View {
    public int pageCount;
    public Paint normalPaint;
    public Paint selectedPaint;
    public ViewPager viewPager;
    public float radius = 3.0f;
    public float selectedOffset;
    public float selectedRadius = 4.0f;
    public int normalColor = 0xDD333333;
    public int selectedColor = 0xAAFF0000;
    public float spacing = 10.0f;
    public float centerY;
    public float firstCircleX;
    public boolean stroked = true;
    public float strokeWidth = 1.0f;
    public boolean snapToPage = false;
    public PageScrollListener pageListener;
    public boolean listenerDetached;

    public CircleIndicator(final Context context) {
        this(context, null);
    }

    public CircleIndicator(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Unit 1 is dip, so the default sizes become pixels here: at density 2, the 3dp radius
        // becomes 6px.
        this.radius = TypedValue.applyDimension(1, this.radius, this.getResources().getDisplayMetrics());
        this.selectedRadius = TypedValue.applyDimension(1, this.selectedRadius, this.getResources()
                .getDisplayMetrics());
        this.spacing = TypedValue.applyDimension(1, this.spacing, this.getResources().getDisplayMetrics());
        this.strokeWidth = TypedValue.applyDimension(1, this.strokeWidth, this.getResources()
                .getDisplayMetrics());
        if (attrs != null) {
            // Each getter falls back to the pixel default computed above when its attribute is
            // absent; the numeric indices address entries of the R.styleable.CircleIndicator
            // array.
            final TypedArray typedArray = this.getResources().obtainAttributes(attrs, R.styleable.CircleIndicator);
            this.radius = typedArray.getDimension(3, this.radius);
            this.selectedRadius = typedArray.getDimension(6, this.selectedRadius);
            this.normalColor = typedArray.getColor(4, this.normalColor);
            this.selectedColor = typedArray.getColor(7, this.selectedColor);
            this.spacing = typedArray.getDimension(0, this.spacing);
            this.stroked = typedArray.getBoolean(2, this.stroked);
            this.strokeWidth = typedArray.getDimension(5, this.strokeWidth);
            this.snapToPage = typedArray.getBoolean(1, this.snapToPage);
            typedArray.recycle();
        }
        this.initPaints();
    }

    /**
     * Only the normal paint gets the stroke width and style, so the selected circle is always
     * drawn filled, whatever the stroked setting.
     */
    private void initPaints() {
        this.normalPaint = new Paint();
        this.normalPaint.setAntiAlias(true);
        this.normalPaint.setColor(this.normalColor);
        this.normalPaint.setStrokeWidth(this.strokeWidth);
        if (this.stroked) {
            this.normalPaint.setStyle(Paint.Style.STROKE);
        } else {
            this.normalPaint.setStyle(Paint.Style.FILL);
        }
        this.selectedPaint = new Paint();
        this.selectedPaint.setAntiAlias(true);
        this.selectedPaint.setColor(this.selectedColor);
    }

    public CircleIndicator setViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            // The count is read only here, so a later change to the adapter's count does not
            // change how many circles are drawn.
            this.pageCount = this.viewPager.getAdapter().getCount();
            this.pageListener = new PageScrollListener();
            this.viewPager.addOnPageChangeListener(this.pageListener);
        } else {
            // The field has already been assigned when this throws, so a failed call still
            // replaces any previous pager.
            throw new IllegalStateException("ViewPager不能为空或者ViewPager没有设置Adapter！");
        }
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag makes the listener be re-added only after a detach, so the first attach does
        // not register the listener a second time.
        if (this.listenerDetached && this.viewPager != null && this.pageListener != null) {
            this.viewPager.addOnPageChangeListener(this.pageListener);
            this.listenerDetached = false;
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.viewPager != null && this.pageListener != null) {
            this.viewPager.removeOnPageChangeListener(this.pageListener);
        }

        this.listenerDetached = true;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Until a pager with pages is set, nothing is drawn.
        if (this.pageCount > 0) {
            float cx = this.firstCircleX;
            for (int i = 0; i < this.pageCount; ++i) {
                canvas.drawCircle(cx + (i * this.spacing), this.centerY, this.radius, this.normalPaint);
            }
            // The selected circle is drawn last so that it covers the normal circle beneath it.
            canvas.drawCircle(cx + this.selectedOffset, this.centerY, this.selectedRadius, this.selectedPaint);
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Centring uses the larger of the two radii so the highlight never pokes past the computed
        // edges.
        final float radius = Math.max(this.radius, this.selectedRadius);
        final float paddingW = w - this.getPaddingLeft() - this.getPaddingRight();
        final float paddingH = h - this.getPaddingTop() - this.getPaddingBottom();
        float widthNoPadding;
        if (this.pageCount <= 0) {
            widthNoPadding = 0.0f;
        } else if (this.pageCount == 1) {
            widthNoPadding = radius * 2.0f;
        } else {
            widthNoPadding = (this.pageCount - 1) * this.spacing + radius * 2.0f;
        }
        // For example, 3 pages, spacing 30, radius 8 and no padding in a 200px width give a row
        // width of 76 and firstCircleX of 70; the circles sit at 70, 100 and 130. Because this
        // uses pageCount at the last size change, a pager set after layout is not re-centred until
        // the size changes again.
        this.firstCircleX = (paddingW - widthNoPadding) / 2.0f + radius + this.getPaddingLeft();
        this.centerY = paddingH / 2.0f + this.getPaddingTop();
    }

    public class PageScrollListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            if (pageCount > 0) {
                if (snapToPage) {
                    // In snap mode the marker moves only when a page has fully settled (offset
                    // exactly 0), so it jumps between circles instead of sliding.
                    if (positionOffset == 0.0f) {
                        selectedOffset = position * spacing;
                    }
                } else if (position == pageCount - 1 && positionOffset > 0.0f) {
                    // scrolling past the last page slides the marker back towards the first one
                    selectedOffset = (pageCount - 1) * spacing * (1.0f - positionOffset);
                } else {
                    // With position 1, offset 0.25 and spacing 30, the marker sits at 37.5, a
                    // quarter of the way to the third circle.
                    selectedOffset = (position + positionOffset) * spacing;
                }
                // This redraw runs on every scroll callback, even in snap mode when the offset did
                // not change.
                invalidate();
            }

        }
    }

}
