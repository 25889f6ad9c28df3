/*
 * Lets the user drag this RelativeLayout downward to dismiss it. It watches touches in
 * onInterceptTouchEvent, moves and shrinks itself while a mostly downward drag is in progress, and
 * on release either reports onSwipeFinish or snaps back and reports onSwipeCancel. Dragging stays
 * off until setIsCanSwipe gets a value other than "false", and a GestureListener can veto each
 * move.
 */
package com.view.im.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class MbGestureView extends RelativeLayout {
	public SwipeListener swipeListener;
	public float downY;
	public float startTranslationY;
	public boolean isSwiping;
	public float downX;
	public float startTranslationX;
	/**
	 * Compared to "false" only, so any other string, including "true", turns dragging on.
	 */
	public String canSwipe = "false"; //禁止移动

	public MbGestureView(Context context) {
		this(context, null);
	}

	public MbGestureView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MbGestureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are used because the view moves itself, which would shift
				// coordinates taken relative to it.
				downX = ev.getRawX();
				downY = ev.getRawY();
				startTranslationY = getTranslationY();
				startTranslationX = getTranslationX();
				break;
			case MotionEvent.ACTION_MOVE:
				if(canSwipe.equals("false")) return false; //禁止移动
				float dx = ev.getRawX() - downX;
				float dy = ev.getRawY() - downY;
				if (gestureListener != null && !gestureListener.shouldIntercept()) {
					return false;
				}
				// Example: with a scaled touch slop of 8, dy must exceed 16 and |dx| must be under
				// half of dy; once isSwiping is set, every later move is applied.
				if ((dy > 0 &&
						dy > 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
						Math.abs(dx) < Math.abs(dy) / 2) || this.isSwiping) {
					// onSwipeMove fires only when a GestureListener is also set.
					if(gestureListener != null && swipeListener != null){
						swipeListener.onSwipeMove(dy); //有用到才处理
					}
					setBackgroundColor(0x00000000);
					this.isSwiping = true;
					setTranslationY(startTranslationY + dy);
					setTranslationX(startTranslationX + dx);
					//500是控制缩放比例的敏感度,越大图片收缩就越慢
					float alpha = 1 - dy / 500;
					//alpha最小值0.3
					if (alpha < 0.3) {
						alpha = 0.3f;
					}
					// This sets scale, not alpha: dy 200 gives 0.6, and any dy above 350 is held
					// at 0.3.
					setScaleX(alpha);
					setScaleY(alpha);
				}
				// resetViewState leaves isSwiping set, so a later downward move resumes the drag.
				if(dy < 0) {
					resetViewState();
				}
				break;
			case MotionEvent.ACTION_UP:
				if(canSwipe.equals("false")) return false; //禁止移动
				if (this.isSwiping) {
					this.isSwiping = false;
					// Past 166 pixels the view stays where it was dragged and only onSwipeFinish
					// is called.
					if (getTranslationY() > 166) {
						if (swipeListener != null) {
							swipeListener.onSwipeFinish();
						}
						return false;
					}
				}
				// Also runs for a plain tap while dragging is on, so onSwipeCancel fires on every
				// such release.
				resetViewState();
				if (swipeListener != null) {
					swipeListener.onSwipeCancel();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (this.isSwiping) {
					this.isSwiping = false;
					resetViewState();
					if (swipeListener != null) {
						swipeListener.onSwipeCancel();
					}
				}
				break;
			default:
				break;
		}
		// Every path returns false, so events still reach the children while this view transforms
		// itself alongside them.
		return false;
	}


	/*
	* 是否允许左右、上下滑动
	* */
	public void setIsCanSwipe(String canswipe){
		canSwipe = canswipe;
	}

	public final void resetViewState() {
		setAlpha(1.0f);
		setTranslationX(0f);
		setTranslationY(0f);
		setScaleX(1.0f);
		setScaleY(1.0f);
		setBackgroundColor(0xFF000000);
	}

	/**
	 * Claiming every event it receives keeps a gesture that starts on empty space from passing on
	 * to the parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	/**
	 * Asked on each move; returning false stops that move from being handled.
	 */
	public interface GestureListener {
		boolean shouldIntercept();
	}

	public interface SwipeListener {
		void onSwipeMove(float offset);

		void onSwipeFinish();
		void onSwipeCancel();
	}

	public GestureListener gestureListener;

	public void setOnGestureListener(GestureListener listener) {
		this.gestureListener = listener;
	}

	public void setOnSwipeListener(SwipeListener listener) {
		this.swipeListener = listener;
	}
}
