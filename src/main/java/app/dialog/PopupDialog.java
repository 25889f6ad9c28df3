/*
 * Dialog whose type, fixed at construction, chooses the window gravity, size, animation and
 * whether a touch outside cancels it. showView sets the content, applies setPosition and shows the
 * dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.R;

public class PopupDialog extends Dialog {

	public Window window = null;
	public int type = 0;

	public PopupDialog(Context context, int theme, int style) {
		super(context , theme);
		type = style;
	}

	/**
	 * Null until setPosition has run, which showView does.
	 */
	public Window getDialogWindow() {
		return window;
	}

	public void showView(View view, int x, int y) {
		setContentView(view);
		setPosition(x, y);

		// Types 2 and 4 are cancelled by a touch outside; all other types ignore it.
		if (type == 2 || type == 4) {
			setCanceledOnTouchOutside(true);
		} else {
			setCanceledOnTouchOutside(false);
		}

		show();
	}

	public void setPosition(int x, int y) {
		window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = x;
		lp.y = y;
		
		if (type == 1) {
			window.setWindowAnimations(R.style.window_anim_bottom);
			lp.gravity = Gravity.TOP;
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so types 1, 2 and 4 and the default
			// case span the width and wrap their height, while types 6 and 7 fill the screen.
			window.setLayout(-1, -2);
		}else if(type == 2){
			lp.gravity = Gravity.TOP;
			window.setLayout(-1, -2);
		} else if(type == 7){
			lp.gravity = Gravity.TOP;
			window.setLayout(-1, -1);
		} else if (type == 4) {
			window.setWindowAnimations(R.style.window_anim_gold);
			window.setLayout(-1, -2);
			lp.gravity = Gravity.TOP;
			window.setLayout(-1, -2);
		}else if(type == 6){
			window.setWindowAnimations(R.style.window_anim_share);
			lp.gravity = Gravity.TOP;
			window.setLayout(-1, -1);
		}  else {
			lp.gravity = Gravity.CENTER;
			window.setLayout(-1, -2);		
		}
		window.setAttributes(lp);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
