/*
 * Wraps an activity's decor content and moves it horizontally with a ViewDragHelper, laying it out
 * at the dragged offset and drawing a shadow and a dimming scrim beside it. Touch events first go
 * through onDown, which records the tracked edge, and then to the helper. The helper's callback
 * captures only gestures that began on an edge, clamps the content to that side, and on release
 * settles it out or back. Each position change updates the scroll percent, notifies listeners,
 * shifts the layout below in the parallax style, and finishes the activity once the content is
 * fully out. A static list of weak references keeps attached layouts in attach order so each can
 * find the one below it.
 */
package com.example.swipe;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds an activity's content and lets the user drag it away from a tracked screen edge. Released
 * past the threshold (or flung outwards) the content slides out and the activity finishes;
 * otherwise it slides back. The state values reported to listeners are ViewDragHelper's
 * (0 idle, 1 dragging, 2 settling), and the edge flags are ViewDragHelper's (1 left, 2 right).
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * A fraction of content width plus shadow width, compared with mScrollPercent.
     */
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;
    private static final int DEFAULT_EDGE_SIZE_DP = 20;
    private static final int SHADOW_WIDTH_DP = 8;
    /**
     * The settle target goes this far past the shadow, so mScrollPercent passes 1 and the finish
     * path runs.
     */
    private static final int OVERSCROLL_DISTANCE_DP = 10;
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;
    /** Part of the width by which the screen below sits to the left in WeChat style. */
    private static final float PARALLAX_RATIO = 0.3f;

    /** Layouts attached to live activities, in the order they were attached. */
    private static final List<WeakReference<SwipeBackLayout>> sAttached = new ArrayList<>();

    /**
     * Listener of the swipe; added with {@link #addSwipeListener} and removed with {@link #removeSwipeListener}.
     */
    public interface SwipeListener {
        /**
         * Called when the drag state changes and each time the content moves.
         *
         * @param state         0 idle, 1 dragging, 2 settling
         * @param scrollPercent how far the content has moved out, 1 or more once it is fully out
         */
        void onScrollStateChange(int state, float scrollPercent);

        /** Called when a finger goes down on a tracked edge. */
        void onEdgeTouch(int edgeFlag);

        /** Called once per drag when the content is dragged past the threshold. */
        void onScrollOverThreshold();
    }

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final GradientDrawable mShadowLeft;
    private final GradientDrawable mShadowRight;
    private final int mShadowWidth;
    private final int mOverscrollDistance;

    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private int mEdgeFlags = ViewDragHelper.EDGE_LEFT;
    private int mEdgeSize;
    private boolean mIsWeChatStyle;

    /** Edge the current gesture started on, 0 when it did not start on a tracked edge. */
    private int mDownEdge;
    /** Edge the content is being dragged from. */
    private int mTrackingEdge;
    /**
     * Distance moved out as a fraction of content width plus shadow width, updated on each
     * position change.
     */
    private float mScrollPercent;
    /**
     * Recomputed in computeScroll as 1 - mScrollPercent; it scales the shadow and scrim alpha.
     */
    private float mScrimOpacity;
    /**
     * Armed on an edge touch and again whenever the content drops below the threshold, and cleared
     * when onScrollOverThreshold fires, so that event fires once per crossing.
     */
    private boolean mIsScrollOverValid;
    /**
     * Never reset, so the finish path runs at most once.
     */
    private boolean mFinished;
    /**
     * The last left from the helper; onLayout reapplies it so a relayout does not snap the content
     * back.
     */
    private int mContentLeft;
    private boolean mInLayout;

    public SwipeBackLayout(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Rounded to the nearest pixel: at density 2.75, 20 dp is 55 + 0.5, truncated to 55.
        mEdgeSize = (int) (DEFAULT_EDGE_SIZE_DP * density + 0.5f);
        mShadowWidth = (int) (SHADOW_WIDTH_DP * density + 0.5f);
        mOverscrollDistance = (int) (OVERSCROLL_DISTANCE_DP * density + 0.5f);
        mShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x00000000, 0x33000000});
        mShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{0x00000000, 0x33000000});
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // The helper reports slower releases as zero velocity, so onViewReleased falls back to the
        // threshold for them.
        mDragHelper.setMinVelocity(400 * density);
        setFocusable(true);
        setWillNotDraw(false);
    }

    /**
     * Moves the activity's decor content into this layout and puts the layout into the decor view.
     * The content gets the theme's window background, since the helper makes the window itself
     * transparent.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // The windowBackground resource id, or 0 when the theme has none, in which case the
        // content keeps its own background.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        // Removed before being added here, since a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
        // Registration order is what previousLayout uses to find the screen below.
        sAttached.add(new WeakReference<>(this));
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Turns the swipe gesture on or off. A non-zero edgeFlags also sets the tracked edges (as
     * {@link #setEdgeTrackingEnabled}); 0, which every caller passes, keeps them.
     */
    public void setSwipeEnabled(boolean enable, int edgeFlags) {
        setEnableGesture(enable);
        if (edgeFlags != 0) {
            setEdgeTrackingEnabled(edgeFlags);
        }
    }

    /** Same as {@link #setSwipeEnabled(boolean, int)}. */
    public void setEnableGesture(boolean enable, int edgeFlags) {
        setSwipeEnabled(enable, edgeFlags);
    }

    /** Same as {@link #setSwipeEnabled(boolean, int)}. */
    public void setSwipeBackEnabled(boolean enable, int edgeFlags) {
        setSwipeEnabled(enable, edgeFlags);
    }

    /** Same as {@link #setSwipeEnabled(boolean, int)}. */
    public void setSwipeBackEnable(boolean enable, int edgeFlags) {
        setSwipeEnabled(enable, edgeFlags);
    }

    /** @param edgeFlags ViewDragHelper edge bits: 1 left, 2 right */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
    }

    /** @param size width in pixels of the strip along the edge where a swipe may start */
    public void setEdgeSize(int size) {
        mEdgeSize = size;
    }

    /**
     * In WeChat style the screen below moves along with the swipe: it starts shifted to the side
     * and slides into place as this screen goes.
     */
    public void setmIsWeChatStyle(boolean isWeChatStyle) {
        mIsWeChatStyle = isWeChatStyle;
    }

    /** Adds a swipe listener. */
    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    /** Removes a swipe listener added with {@link #addSwipeListener}. */
    public void removeSwipeListener(SwipeListener listener) {
        mListeners.remove(listener);
    }

    /** Slides the content out from the tracked edge, which finishes the activity. */
    public void scrollToFinishActivity() {
        if (mContentView == null) {
            return;
        }
        int width = mContentView.getWidth();
        int left;
        // The left edge is used when both edges are tracked or neither is.
        if ((mEdgeFlags & ViewDragHelper.EDGE_LEFT) != 0 || (mEdgeFlags & ViewDragHelper.EDGE_RIGHT) == 0) {
            mTrackingEdge = ViewDragHelper.EDGE_LEFT;
            // For example, width 1080 with a 24 px shadow and 30 px overscroll gives a target of
            // 1134, where the percent is 1134 / 1104, about 1.03.
            left = width + mShadowWidth + mOverscrollDistance;
        } else {
            mTrackingEdge = ViewDragHelper.EDGE_RIGHT;
            left = -(width + mShadowWidth + mOverscrollDistance);
        }
        mDragHelper.smoothSlideViewTo(mContentView, left, 0);
        // Invalidating leads to computeScroll, which drives the settle.
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Must run before the helper sees the down, because tryCaptureView reads mDownEdge.
            onDown(event);
        }
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(event);
        }
        mDragHelper.processTouchEvent(event);
        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }

    /** Notes which tracked edge, if any, the gesture starts on. */
    private void onDown(MotionEvent event) {
        int edge = 0;
        float x = event.getX();
        // The left edge is checked first. With a 55 px edge on a 1080 px layout, x < 55 is left
        // and x > 1025 is right.
        if ((mEdgeFlags & ViewDragHelper.EDGE_LEFT) != 0 && x < mEdgeSize) {
            edge = ViewDragHelper.EDGE_LEFT;
        } else if ((mEdgeFlags & ViewDragHelper.EDGE_RIGHT) != 0 && x > getWidth() - mEdgeSize) {
            edge = ViewDragHelper.EDGE_RIGHT;
        }
        mDownEdge = edge;
        if (edge != 0) {
            // Set before the capture: ViewDragHelper clamps the move to test it first.
            mTrackingEdge = edge;
            mIsScrollOverValid = true;
            // Iterating a copy lets a listener add or remove listeners during the call.
            for (SwipeListener listener : new ArrayList<>(mListeners)) {
                listener.onEdgeTouch(edge);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mInLayout = true;
        if (mContentView != null) {
            // Keeps the dragged position across layout passes.
            mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(),
                    mContentView.getMeasuredHeight());
        }
        mInLayout = false;
    }

    @Override
    public void requestLayout() {
        // Layout requests made while onLayout runs are dropped.
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawContent = child == mContentView;
        boolean ret = super.drawChild(canvas, child, drawingTime);
        // Drawn only while dragging or settling and while some opacity remains.
        if (drawContent && mScrimOpacity > 0 && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            drawShadow(canvas, child);
            drawScrim(canvas, child);
        }
        return ret;
    }

    private void drawShadow(Canvas canvas, View child) {
        if (mTrackingEdge == ViewDragHelper.EDGE_RIGHT) {
            mShadowRight.setBounds(child.getRight(), child.getTop(), child.getRight() + mShadowWidth,
                    child.getBottom());
            // For example, at mScrollPercent 0.5 the opacity is 0.5 and the alpha is 127.
            mShadowRight.setAlpha((int) (mScrimOpacity * 255));
            mShadowRight.draw(canvas);
        } else {
            mShadowLeft.setBounds(child.getLeft() - mShadowWidth, child.getTop(), child.getLeft(), child.getBottom());
            mShadowLeft.setAlpha((int) (mScrimOpacity * 255));
            mShadowLeft.draw(canvas);
        }
    }

    /** Dims the uncovered part of the screen, less as the content moves out. */
    private void drawScrim(Canvas canvas, View child) {
        int baseAlpha = (DEFAULT_SCRIM_COLOR & 0xff000000) >>> 24;
        // The scrim color's alpha scaled by opacity: 0.5 turns 153 into 76, with the RGB part
        // kept.
        int alpha = (int) (baseAlpha * mScrimOpacity);
        int color = alpha << 24 | (DEFAULT_SCRIM_COLOR & 0xffffff);
        canvas.save();
        if (mTrackingEdge == ViewDragHelper.EDGE_RIGHT) {
            // Clips to the uncovered area: right of the content for a right-edge swipe, left of it
            // otherwise.
            canvas.clipRect(child.getRight(), 0, getRight(), getHeight());
        } else {
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
        }
        canvas.drawColor(color);
        canvas.restore();
    }

    @Override
    public void computeScroll() {
        mScrimOpacity = 1 - mScrollPercent;
        // Returns true while the settle animation still has frames, so another frame is posted.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes this layout and any cleared references.
        for (Iterator<WeakReference<SwipeBackLayout>> it = sAttached.iterator(); it.hasNext(); ) {
            SwipeBackLayout layout = it.next().get();
            if (layout == null || layout == this) {
                it.remove();
            }
        }
    }

    /** The layout attached just before this one, i.e. the screen below, or null. */
    private SwipeBackLayout previousLayout() {
        SwipeBackLayout previous = null;
        for (Iterator<WeakReference<SwipeBackLayout>> it = sAttached.iterator(); it.hasNext(); ) {
            SwipeBackLayout layout = it.next().get();
            if (layout == null) {
                it.remove();
            } else if (layout == this) {
                // The nearest live entry before this one; null when this is first or not in the
                // list.
                return previous;
            } else {
                previous = layout;
            }
        }
        return null;
    }

    /** Moves the screen below along with this one in WeChat style; puts it back otherwise. */
    private void updatePreviousOffset(int state) {
        SwipeBackLayout previous = previousLayout();
        if (previous == null || previous.mContentView == null) {
            return;
        }
        float offset = 0;
        // Applies only in the parallax style, during a drag or settle, with the content partly
        // out.
        if (mIsWeChatStyle && state != ViewDragHelper.STATE_IDLE && mScrollPercent > 0 && mScrollPercent < 1) {
            // For example, width 1080 at 0.5 gives 1080 * 0.3 * 0.5 = 162 px, made -162 for a
            // left-edge swipe so the screen below starts to the left and slides right into place.
            offset = getWidth() * PARALLAX_RATIO * (1 - mScrollPercent);
            if (mTrackingEdge != ViewDragHelper.EDGE_RIGHT) {
                offset = -offset;
            }
        }
        // An offset of 0 puts the screen below back at rest once the drag ends or the content is
        // fully out.
        previous.mContentView.setTranslationX(offset);
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            // Only the content, and only for gestures whose down landed on a tracked edge.
            if (view != mContentView || mDownEdge == 0) {
                return false;
            }
            // A swipe from a side edge must be a horizontal gesture.
            if (mDragHelper.checkTouchSlop(ViewDragHelper.DIRECTION_VERTICAL, pointerId)) {
                return false;
            }
            mTrackingEdge = mDownEdge;
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // The helper checks horizontal slop only for a child whose range is above 0, which
            // here holds whenever an edge is tracked.
            return mEdgeFlags & (ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (mTrackingEdge == ViewDragHelper.EDGE_LEFT) {
                // For a left-edge swipe the content moves only right, between 0 and its width.
                return Math.min(child.getWidth(), Math.max(left, 0));
            } else if (mTrackingEdge == ViewDragHelper.EDGE_RIGHT) {
                // For a right-edge swipe it moves only left, between minus its width and 0.
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            // For example, left 540 with width 1080 and a 24 px shadow gives 540 / 1104, about
            // 0.49.
            mScrollPercent = Math.abs((float) left / (mContentView.getWidth() + mShadowWidth));
            invalidate();
            if (mScrollPercent >= 1) {
                // The content is fully out: report it once and finish.
                if (mFinished) {
                    return;
                }
                mFinished = true;
            }
            int state = mDragHelper.getViewDragState();
            if (mScrollPercent < DEFAULT_SCROLL_THRESHOLD && !mIsScrollOverValid) {
                mIsScrollOverValid = true;
            }
            for (SwipeListener listener : new ArrayList<>(mListeners)) {
                listener.onScrollStateChange(state, mScrollPercent);
            }
            // Fires only during a drag, not during a settle, and only once per crossing.
            if (state == ViewDragHelper.STATE_DRAGGING && mScrollPercent >= DEFAULT_SCROLL_THRESHOLD
                    && mIsScrollOverValid) {
                mIsScrollOverValid = false;
                for (SwipeListener listener : new ArrayList<>(mListeners)) {
                    listener.onScrollOverThreshold();
                }
            }
            updatePreviousOffset(state);
            if (mFinished && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                // Passing 0, 0 skips the exit animation, since the content has already left the
                // screen.
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth() + mShadowWidth + mOverscrollDistance;
            int left = 0;
            if (mTrackingEdge == ViewDragHelper.EDGE_LEFT) {
                // A flag rightward fling slides the content out. At zero velocity the threshold
                // decides: 0.35 slides out, 0.25 slides back.
                if (xvel > 0 || xvel == 0 && mScrollPercent > DEFAULT_SCROLL_THRESHOLD) {
                    left = width;
                }
            } else if (mTrackingEdge == ViewDragHelper.EDGE_RIGHT) {
                // Mirrors the left case, with a leftward fling.
                if (xvel < 0 || xvel == 0 && mScrollPercent > DEFAULT_SCROLL_THRESHOLD) {
                    left = -width;
                }
            }
            // The helper animates toward left; computeScroll keeps it moving.
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Listeners hear each state change with the current percent, in addition to the
            // per-move reports.
            for (SwipeListener listener : new ArrayList<>(mListeners)) {
                listener.onScrollStateChange(state, mScrollPercent);
            }
            if (state == ViewDragHelper.STATE_IDLE) {
                // When the drag and settle end, the screen below returns to its rest position.
                updatePreviousOffset(state);
            }
        }
    }
}
