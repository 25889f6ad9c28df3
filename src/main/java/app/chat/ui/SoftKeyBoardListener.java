/*
 * Detects the soft keyboard opening or closing by measuring the height of the window's visible
 * display frame on every global layout pass of the activity's decor view. The first nonzero height
 * only sets the baseline. After that, a drop of more than 200 pixels reports a show with the size
 * of the drop. A rise of more than 200 reports a hide, and both move the baseline. A static
 * instance is made by install and torn down by uninstall, which needs install to have run first.
 */
package app.chat.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util.LogUtil;

/**
* 监听软键盘的显示与隐藏
*/

public class SoftKeyBoardListener {
	// Activity rootView
	private View decorView;
	// 之前的可见高度
	private int lastVisibleHeight;
	/**
	 * May be null; the change is still recorded but nobody is told.
	 */
	private OnSoftKeyBoardChangeListener listener;
	private Activity activity;
	/**
	 * 单例模式
	 */
	private static SoftKeyBoardListener instance = null;

	/**
	 * layoutListener is a field initializer, so it is already set when the constructor registers
	 * it.
	 */
	public SoftKeyBoardListener(Activity activity) {
		super();
		this.activity = activity;
		// 获取activity的根视图
		decorView = activity.getWindow().getDecorView();

		// 监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	// 视图树改变监听
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			LogUtil.log("com.view.im.SoftKeyBoardListener", "onGlobalLayoutListener");
			// 获取当前根视图在屏幕上显示的大小
			Rect r = new Rect();
			decorView.getWindowVisibleDisplayFrame(r);
			// While lastVisibleHeight is 0 the next nonzero height only becomes the baseline.
			int visibleHeight = r.height();
			if (lastVisibleHeight == 0) {
				// 初始化，第一次显示页面的时候
				lastVisibleHeight = visibleHeight;
				return;
			}
			// 根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
			if (lastVisibleHeight == visibleHeight) { return; }
			// 根视图显示高度变小超过200，可以看作软键盘显示了
			if (lastVisibleHeight - visibleHeight > 200) {
				if (listener != null) {
					listener.keyBoardShow(lastVisibleHeight - visibleHeight);
				}
				lastVisibleHeight = visibleHeight;
				return;
			}
			// 根视图显示高度变大超过200，可以看作软键盘隐藏了
			if (visibleHeight - lastVisibleHeight > 200) {
				if (listener != null) {
					listener.keyBoardHide((visibleHeight - lastVisibleHeight));
				}
				lastVisibleHeight = visibleHeight;
				return;
			}
		}
	};

	public static SoftKeyBoardListener getInstance() {
		return instance;
	}

	/**
	 * 加载Activity
	 */
	public static void install(Activity activity, OnSoftKeyBoardChangeListener listener) {
		// A new instance replaces the old one without removing the old one's layout listener.
		instance = new SoftKeyBoardListener(activity);
		instance.setOnSoftKeyBoardChangeListener(listener);
		LogUtil.log("天加", activity.getClass() + "");
	}

	/**
	 * 移除监听
	 */
	public static void uninstall() {
		// Throws if install has not been called, because instance is still null.
		instance.setOnSoftKeyBoardChangeListener(null);
		instance.removeLayoutListener();
		LogUtil.log("移除", instance.activity.getClass() + "");
	}

	private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
		this.listener = listener;
	}

	public interface OnSoftKeyBoardChangeListener {
		void keyBoardShow(int height);

		void keyBoardHide(int height);
	}

	/**
	 * Detaches from the view tree so later layouts no longer run the height check.
	 */
	public void removeLayoutListener() {
		if (this.decorView != null && this.layoutListener != null) {
			this.decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
		}
	}
}
