/*
 * Wraps a PopupAnchor that holds an inflated two-button layout and shows it relative to the anchor
 * view passed in. The constructor builds and configures the popup straight away, so showAt can be
 * called right after construction. The confirm button first sends message 10011 to the handler, if
 * one was given, and then dismisses the popup; the cancel button only dismisses it.
 */
package app.dialog2;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.ui.widget.PopupAnchor;

public class ActionPopup {
	private Activity activity;
	private PopupAnchor popupWindow;
	private View contentView, anchorView;
	private Button confirmButton, cancelButton;
	private Handler handler;

	public ActionPopup(Activity activity, Handler handler, View anchorView) {
		this.activity = activity;
		this.handler = handler;
		this.anchorView = anchorView;
		initPopup();
	}

	public void bindButtons(View view) {
		confirmButton = (Button) view.findViewById(R.id.button2);
		cancelButton = (Button) view.findViewById(R.id.button1);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					handler.sendEmptyMessage(10011);
				}
				// The popup closes whether or not a handler was given, so a null handler only
				// skips the notification.
				popupWindow.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	public void initPopup() {
		contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_meal_hall, null);
		popupWindow = new PopupAnchor(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
				.WRAP_CONTENT);
		// 设置动画
		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// This runs last because bindButtons looks up the buttons inside contentView, which must
		// already be inflated; the listeners read popupWindow only when clicked, and it is
		// assigned by then.
		bindButtons(contentView);
	}

	public void showAt(int height) {
		// a value of 10 uses the smaller vertical offset
		if (height == 10) {
			// Any other value takes the larger offset, e.g. showAt(0) and showAt(11) both pass
			// 100.
			popupWindow.showAtTopCenter(activity, anchorView, 0, 60);
		} else {
			popupWindow.showAtTopCenter(activity, anchorView, 0, 100);
		}
	}
}
