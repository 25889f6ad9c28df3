/*
 * Activity base class that hands swipe-to-go-back behaviour to a SwipeBackHelper, created and
 * started in onCreate and finished in onPostCreate. View lookups fall back to the helper when the
 * normal content lookup finds nothing. The public swipe methods forward to the helper's layout, so
 * they need onCreate to have run first.
 */
package com.example.swipe.app;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.example.swipe.SwipeBackLayout;

import thirdparty.swipeback.lib.app.SwipeBackHelper;

/**
 * activity实现侧滑返回
 */
public class SwipeBackActivity extends FragmentActivity {
	private SwipeBackHelper mHelper;

	@Override
	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(int id) {
		View v = super.findViewById(id);
		// Before onCreate mHelper is still null, so early lookups use only the activity's own
		// content.
		if (v == null && mHelper != null)
			return (T) mHelper.findViewById(id);
		return (T) v;
	}

	/**
	 * 添加是否启用手势滑动功能
	 * @param enable 是否启用
     */
	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}
	/**
	 * 滑动到结束Activity
     */
	public void scrollToFinishActivity() {
		getSwipeBackLayout().scrollToFinishActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new SwipeBackHelper(this);
		mHelper.onActivityCreate();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mHelper.onPostActivityCreate();
	}

	/**
	 * This dereferences mHelper, so calling it, or either swipe method, before onCreate throws a
	 * NullPointerException.
	 */
	public SwipeBackLayout getSwipeBackLayout() {
		return mHelper.getSwipeBackLayout();
	}
}
