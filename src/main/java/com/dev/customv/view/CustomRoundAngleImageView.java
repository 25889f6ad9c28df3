/*
 * Draws the image clipped to a rounded rectangle whose four corner radii come from layout
 * attributes, with the general radius attribute filling any corner left at 0. onLayout caches the
 * view size, and onDraw builds the outline from that size and the radii before the image itself is
 * drawn. If the radii do not fit the size, the image is drawn unclipped.
 */
package com.dev.customv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dev.eqtools.R;

/**
 * 自定义圆角ImageView，可以通过属性和方法定义单个圆角
 */
public class CustomRoundAngleImageView extends AppCompatImageView {

    public CustomRoundAngleImageView(Context context) {
        // The constructors chain into each other and each calls initAttributes, so a view made
        // from code reads its attributes three times, and every pass gives the same values.
        this(context, null);
        //当使用代码创建View的时候，构造函数使用的就是CustomView(Context context)
        initAttributes(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        //从布局当中加载View会使用第二个构造函数CustomView(Context context, AttributeSet attrs)
        initAttributes(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    //属性

    public float viewWidth;
    public float viewHeight;
    /**
     * Value of the general radius attribute; it is not drawn directly but copied into each corner
     * whose own attribute is unset or 0.
     */
    public int topLeftRadius;//x,y
    public int leftTopRadius;//x,y
    public int rightTopRadius;//x,y
    public int rightBottomRadius;//x,y
    public int leftBottomRadius;//x,y

    public int defaultRadius = 0;

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Below API 18, clipPath is not supported on hardware-accelerated canvases, so the view
        // draws in software there.
        if (android.os.Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Custom_Round_Image_View);
        topLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_radius, defaultRadius);
        leftTopRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_left_top_radius, defaultRadius);
        rightTopRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_right_top_radius, defaultRadius);
        rightBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_right_bottom_radius, defaultRadius);
        leftBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_left_bottom_radius, defaultRadius);

        // A corner equal to defaultRadius, whether unset or set to 0, takes the general radius, so
        // while a general radius is set, a corner cannot be made square by giving it 0.
        if (defaultRadius == leftTopRadius) {
            leftTopRadius = topLeftRadius;
        }
        if (defaultRadius == rightTopRadius) {
            rightTopRadius = topLeftRadius;
        }
        if (defaultRadius == rightBottomRadius) {
            rightBottomRadius = topLeftRadius;
        }
        if (defaultRadius == leftBottomRadius) {
            leftBottomRadius = topLeftRadius;
        }

        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {


        // Opposite corners must fit side by side: with left-top 20, left-bottom 10, right-top 30
        // and right-bottom 10, the check needs width at least 50 and height above 40. Before the
        // first layout both sizes are 0, and the strict height test skips clipping.
        int radiusX = Math.max(leftTopRadius, leftBottomRadius) +
                Math.max(rightTopRadius, rightBottomRadius);
        int radiusY = Math.max(leftTopRadius, rightTopRadius) +
                Math.max(leftBottomRadius, rightBottomRadius);

        if (viewWidth >= radiusX && viewHeight > radiusY) {
            // The path runs clockwise from the top edge; each quadTo uses the corner point as its
            // control point, giving a curve rather than a true circular arc.
            Path mClipLayerPath = new Path();
            mClipLayerPath.moveTo(leftTopRadius, 0);
            mClipLayerPath.lineTo(viewWidth - rightTopRadius, 0);
            mClipLayerPath.quadTo(viewWidth, 0, viewWidth, rightTopRadius);
            mClipLayerPath.lineTo(viewWidth, viewHeight - rightBottomRadius);
            mClipLayerPath.quadTo(viewWidth, viewHeight,
                    viewWidth - rightBottomRadius, viewHeight);
            mClipLayerPath.lineTo(leftBottomRadius, viewHeight);
            mClipLayerPath.quadTo(0, viewHeight, 0, viewHeight - leftBottomRadius);
            mClipLayerPath.lineTo(0, leftTopRadius);
            mClipLayerPath.quadTo(0, 0, leftTopRadius, 0);
            //设置显示区域
            canvas.clipPath(mClipLayerPath);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached for onDraw, which reads the size from these fields rather than from the view.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
