/*
 * Replaces ImageView drawing for bitmap content. onDraw computes a scale and offset that
 * centre-crop the bitmap into the area inside the padding, sets them as a BitmapShader's local
 * matrix, and draws one circle with that shader. Any other drawable, an empty content area or an
 * unusable bitmap falls back to normal ImageView drawing, so scaleType only applies in that case.
 */
package com.dev.customv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that paints its bitmap as a centre-cropped circle. Drawables that are not bitmaps
 * (placeholders, colours) are drawn as usual.
 */
public class CircleImageView extends AppCompatImageView {

    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (!(drawable instanceof BitmapDrawable) || w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        // Centre-crop the bitmap into the content box, then paint a circle with it.
        float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        float dx = getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2f;
        float dy = getPaddingTop() + (h - bitmap.getHeight() * scale) / 2f;
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);
        // CLAMP only repeats edge pixels, and the circle lies inside the scaled bitmap, so those
        // pixels are never seen.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, bitmapPaint);
    }
}
