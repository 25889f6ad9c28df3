/*
 * Gives a pull-down stretch effect to a view at the top of a ScrollView. bind installs a touch
 * listener that measures the view on first touch, turns downward drags at scroll position 0 into a
 * pull distance, and widens and scales the view through stretch. On release, springBack animates
 * the extra width back to zero and starts the loading animation if the view was pulled.
 * setLoadingImage must be called before any touch, because stretch and springBack use loadingImage
 * directly.
 */
package app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

public class OverscrollStretcher {

    public ImageView loadingImage;
    public StretchListener listener;
    public AnimationDrawable loadingAnimation;
    public boolean animationEnabled = true;
    /**
     * Scales finger travel into pull distance; for example, a 200 px drag with 0.3 gives 60.
     */
    public float dragFactor = 0.3f;
    /**
     * Milliseconds of spring-back per pixel of extra width; for example, 60 px extra at 0.5 lasts
     * 30 ms.
     */
    public float animationSpeed = 0.5f;
    public ScrollView scrollView;
    public View stretchView;

    /**
     * The original size starts at zero and is captured from the measured size on the first touch.
     * pullDistance holds the latest scaled drag.
     */
    public int originalWidth, originalHeight,
            pullDistance;
    public boolean stretching;
    public float touchStartY;

    public OverscrollStretcher(Context context) {
    }

    public void startLoading() {
        if (animationEnabled && loadingAnimation != null) {
            loadingImage.setVisibility(View.VISIBLE);
            loadingAnimation.start();
            if (listener != null)
                listener.onStart();
        }
    }

    public void stopLoading() {
        if (animationEnabled && loadingAnimation != null) {
            loadingImage.setVisibility(View.GONE);
            loadingAnimation.stop();
        }
    }

    /**
     * Reads pullDistance before the release handler resets it to 0, so a release after any pull
     * starts loading. It then animates the width from the current extra width back to zero.
     */
    public final void springBack() {
        if (pullDistance > 0) {
            startLoading();
        } else {
            loadingImage.setVisibility(View.GONE);
        }
        int currentWidth = stretchView.getMeasuredWidth();
        float distanceX = currentWidth - originalWidth;
        ValueAnimator set = ValueAnimator.ofFloat(distanceX, 0).setDuration((long) (animationSpeed * distanceX));
        set.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float newWidth = (Float) valueAnimator.getAnimatedValue();
                stretch(newWidth);
            }
        });
        set.start();
    }

    public void setLoadingImage(ImageView img) {
        this.loadingImage = img;
        // The cast requires the image's drawable to be an AnimationDrawable.
        this.loadingAnimation = (AnimationDrawable) img.getDrawable();
    }

    public void setListener(StretchListener listener) {
        this.listener = listener;
    }

    public void bind(ScrollView scrollView, View stretchView) {
        this.scrollView = scrollView;
        this.stretchView = stretchView;
        attachTouchListener();
    }

    /**
     * Grows the width by distance and scales the height by the same ratio. For a 400x200 view with
     * distance 60, the width becomes 460, the ratio is 1.15, the height becomes 230, and the left
     * margin is -30, which keeps the view centered. This step is skipped until the original size
     * is known.
     */
    public void stretch(float distance) {
        if (distance > 50)
            loadingImage.setVisibility(View.VISIBLE);

        if (originalWidth > 0 && originalHeight > 0) {
            ViewGroup.LayoutParams layoutParams = stretchView.getLayoutParams();
            float currentWidth = originalWidth + distance;
            float currentRatio = currentWidth / originalWidth;

            layoutParams.width = (int) currentWidth;
            layoutParams.height = (int) (originalHeight * currentRatio);
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(-(layoutParams.width - originalWidth) / 2, 0, 0, 0);
            stretchView.setLayoutParams(layoutParams);
        }
    }

    public void attachTouchListener() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Measured sizes are zero before layout, so they are captured from the first touch
                // that finds them positive.
                if (originalWidth <= 0 || originalHeight <= 0) {
                    originalWidth = stretchView.getMeasuredWidth();
                    originalHeight = stretchView.getMeasuredHeight();
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // A drag only begins when the scroll view is at the very top; that first
                        // move records the start Y, so the first pull distance is 0.
                        if (!stretching) {
                            if (scrollView.getScrollY() != 0)
                                return false;
                            touchStartY = event.getY();
                        }
                        pullDistance = (int) ((event.getY() - touchStartY) * dragFactor);
                        if (pullDistance >= 0) {
                            stretching = true;
                            stretch(pullDistance);
                            // Consuming the event stops the ScrollView from scrolling while the
                            // view stretches. Upward drags produce a negative distance and fall
                            // through to normal scrolling.
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        stretching = false;
                        springBack();
                        pullDistance = 0;
                        break;
                }
                return false;
            }
        });
    }

    public interface StretchListener {
        void onStart();

    }

}
