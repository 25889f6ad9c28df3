/*
 * Draws the drawable through baseMatrix, which fits it to the padded view, followed by zoomMatrix,
 * which holds the user's zoom and pan. A scale detector and a gesture detector change zoomMatrix,
 * and every change goes through applyMatrix. applyMatrix pulls the image back over the view and
 * hands the combined matrix to the ImageView. A new drawable or a new view size resets the zoom
 * and rebuilds the fit.
 */
package com.toolkit.toolkit.img.zoomview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fits its picture in the view and lets the user zoom it: pinch to zoom between 1x
 * and 4x, drag to pan a zoomed image, double tap to switch between 1x and 2x. A single tap and a
 * long press go to the OnImageTouchedListener; a single tap also counts as a click.
 */
public class ZoomableImageView extends AppCompatImageView {

    public static final float MAX_SCALE = 4f;
    public static final float DOUBLE_TAP_SCALE = 2f;

    /** Fits the drawable in the view. */
    public Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of baseMatrix. */
    public Matrix zoomMatrix = new Matrix();
    /**
     * baseMatrix followed by zoomMatrix; this is what is passed to setImageMatrix.
     */
    public Matrix drawMatrix = new Matrix();
    /**
     * Scratch objects reused on every touch event to avoid allocating during gestures.
     */
    public RectF imageRect = new RectF();
    public float[] matrixValues = new float[9];
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public OnImageTouchedListener imageTouchedListener;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The MATRIX scale type is what makes the ImageView draw through setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The total zoom is clamped to the range 1 to MAX_SCALE: at scale 3.5 with a
                // factor of 1.5 the target is 5.25, which is cut to 4.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Scaling by target/scale instead of the raw factor makes the clamp hold: 4/3.5 ≈
                // 1.143 lands exactly on 4.
                zoomMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Snap back exactly to 1x, so getScale() == 1 means "not zoomed".
                if (getScale() < 1.01f) {
                    zoomMatrix.reset();
                    applyMatrix();
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event is what makes GestureDetector follow the rest
                // of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                if (imageTouchedListener != null) {
                    imageTouchedListener.onImageTouched();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (imageTouchedListener != null) {
                    imageTouchedListener.onImageLongTouched();
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > 1f) {
                    zoomMatrix.reset();
                } else {
                    // setScale replaces any previous pan and zooms about the tapped point.
                    zoomMatrix.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f && !scaleDetector.isInProgress()) {
                    // Scroll distances are the previous position minus the current one, so they
                    // are negated to move the image with the finger.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setOnImageTouchedListener(OnImageTouchedListener listener) {
        this.imageTouchedListener = listener;
    }

    /**
     * The user's zoom factor: 1 when the image is shown fitted.
     */
    public float getScale() {
        zoomMatrix.getValues(matrixValues);
        // Zoom is always uniform, so the x scale stands for both axes.
        return matrixValues[Matrix.MSCALE_X];
    }

    public Bitmap getImageBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Field initialisers run after the super constructor, which may already set a drawable;
        // the null check skips that early call.
        if (zoomMatrix != null) {
            zoomMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (zoomMatrix != null) {
            zoomMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        int action = event.getActionMasked();
        if (parent != null) {
            // A zoomed image or a pinch keeps the gesture from pagers and scroll views around it.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                parent.requestDisallowInterceptTouchEvent(false);
            } else if (getScale() > 1f || event.getPointerCount() > 1) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the event so the detectors receive the whole gesture.
        return true;
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // Without a drawable with a known size, or before the view has a size, baseMatrix stays
        // the identity.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            applyMatrix();
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + viewWidth, getPaddingTop() + viewHeight);
        // CENTER scales uniformly to fit the whole image and centres it in the padded area:
        // 2000x1000 in a 1000x1000 area becomes 1000x500, offset 250 from the top.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /**
     * Keeps the zoomed image over the view (centred where it is smaller) and shows the result.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(imageRect);
            float dx = 0;
            float dy = 0;
            int width = getWidth();
            int height = getHeight();
            // Narrower than the view: centred. With width 1000, an image 800 wide at left 50 gets
            // dx = 100 - 50 = 50. Wider: any gap at the left or right edge is closed.
            if (imageRect.width() <= width) {
                dx = (width - imageRect.width()) / 2f - imageRect.left;
            } else if (imageRect.left > 0) {
                dx = -imageRect.left;
            } else if (imageRect.right < width) {
                dx = width - imageRect.right;
            }
            if (imageRect.height() <= height) {
                dy = (height - imageRect.height()) / 2f - imageRect.top;
            } else if (imageRect.top > 0) {
                dy = -imageRect.top;
            } else if (imageRect.bottom < height) {
                dy = height - imageRect.bottom;
            }
            // The correction is written into zoomMatrix, so the next gesture starts from the
            // corrected position; drawMatrix is then rebuilt from it.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
        } else {
            drawMatrix.reset();
        }
        setImageMatrix(drawMatrix);
    }
}
