/*
 * Stacks a ZoomableImageView and a BorderView, both filling the layout. Each computes the window
 * with windowRect from its own size, and that size equals the layout's because both views fill it.
 * clip() redraws the stored bitmap through a copy of the image view's matrix, shifted by the
 * window's top-left corner, so the result matches what the window shows on screen. Until setBitmap
 * is called, clip returns a plain black square.
 */
package com.view.main.clipheadphoto.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.toolkit.toolkit.img.zoomview.ZoomableImageView;

/**
 * Head photo cropper: the picture (pinch and drag to zoom and move it) under a dark veil with a
 * square window in the middle, 20dp in from the sides. clip() returns what shows in the window.
 */
public class ClipImageLayout extends RelativeLayout {

    public ZoomableImageView imageView;
    public BorderView borderView;
    public int horizontalPadding;
    public Bitmap bitmap;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 20dp converted to pixels, for example 60px at density 3.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        imageView = new ZoomableImageView(context);
        borderView = new BorderView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(imageView, lp);
        // Added after the image view so it draws on top of the picture.
        addView(borderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBitmap(Bitmap bitmap) {
        // Kept so that clip can draw it again; the image view only holds a drawable.
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The part of the picture inside the window, at the size the window has on screen. May run off
     * the main thread: it draws the bitmap again with the image's current matrix.
     */
    public Bitmap clip() {
        RectF window = windowRect(getWidth(), getHeight());
        // At least 1 pixel, because createBitmap rejects a zero size, which would otherwise occur
        // before layout or in a view narrower than 40dp.
        int size = Math.max(1, Math.round(window.width()));
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Black fills any part of the window that the moved picture does not cover.
        canvas.drawColor(Color.BLACK);
        if (bitmap != null && !bitmap.isRecycled()) {
            Matrix matrix = new Matrix(imageView.getImageMatrix());
            // The matrix works on the drawable's size, which may differ from the bitmap's pixels.
            if (imageView.getDrawable() != null) {
                // Example: a drawable 500 units wide over a 1000-pixel bitmap gives a scale of
                // 0.5. This maps bitmap pixels into drawable units before the view's matrix is
                // applied.
                matrix.preScale(imageView.getDrawable().getIntrinsicWidth() / (float) bitmap.getWidth(),
                        imageView.getDrawable().getIntrinsicHeight() / (float) bitmap.getHeight());
            }
            // Moves the window's top-left corner to the origin of the result bitmap.
            matrix.postTranslate(-window.left, -window.top);
            canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }

    /**
     * The square window, centred, 20dp in from the left and right edges.
     */
    private RectF windowRect(int width, int height) {
        // The height limits the side as well. Example: at 1080x1920 with 60px padding, the side is
        // 960, left is 60 and top is 480.
        float side = Math.min(width - 2f * horizontalPadding, height);
        // Kept at 0 or more when the view is narrower than twice the padding.
        side = Math.max(side, 0);
        float left = (width - side) / 2f;
        float top = (height - side) / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    /**
     * Dark veil around the window and a white frame on its edge.
     */
    public class BorderView extends View {
        public Paint veilPaint = new Paint();
        public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public Path veilPath = new Path();

        public BorderView(Context context) {
            super(context);
            // Black with alpha 0xAA, about two thirds opaque.
            veilPaint.setColor(0xAA000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    getResources().getDisplayMetrics()));
        }

        @Override
        public void onDraw(Canvas canvas) {
            RectF window = windowRect(getWidth(), getHeight());
            veilPath.reset();
            // With the even-odd rule, the area inside both rectangles is left unfilled, so the
            // veil has a clear hole over the window.
            veilPath.setFillType(Path.FillType.EVEN_ODD);
            veilPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            veilPath.addRect(window, Path.Direction.CW);
            canvas.drawPath(veilPath, veilPaint);
            // The frame is drawn last, on top of the veil's inner edge.
            canvas.drawRect(window, framePaint);
        }
    }
}
