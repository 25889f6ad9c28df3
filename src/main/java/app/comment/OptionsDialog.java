/*
 * Shows a full-screen modal built from view_comment_options. The constructor inflates the layout
 * and creates the dialog at once; show only displays the dialog and resizes its window. Tapping
 * the background container, the close button or the confirm button has the same effect: the user
 * session is told that the dialog closed, and the dialog is dismissed.
 */
package app.comment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.RichsmileyApp;
import com.dev.mbprogress.MbDialog;

import app.user.UserSession;

public class OptionsDialog {
	private MbDialog dialog;
	private Activity activity;
	private View rootView;
	private RelativeLayout container;
	private ImageButton closeButton;
	private Button confirmButton;
	
	/**
	 * Only single clicks act; onFastClick is empty, so quick repeat taps do nothing.
	 */
	private View.OnClickListener clickListener = new CustomClickListener() {

		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_layout_view:
			case R.id.close:
			case R.id.btn_confirm:
				UserSession.getInstance().onDialogClosed();
				dialog.dismiss();		
				break;
			}
		}

		@Override
		public void onFastClick(View v) {

		}
	};
	
	public OptionsDialog(Activity activity) {
		this.activity = activity;
		createDialog();
	}
	
	/**
	 * Must run before show, since the three listeners are attached here; createDialog calls it.
	 */
	public void bindViews(View rootView) {
		container = (RelativeLayout)rootView.findViewById(R.id.dialog_layout_view);
		closeButton = (ImageButton)rootView.findViewById(R.id.close);
		confirmButton = (Button)rootView.findViewById(R.id.btn_confirm);
		
		confirmButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
		container.setOnClickListener(clickListener);
	}
	
	public void createDialog() {
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.view_comment_options, null);
		dialog = new MbDialog(activity, R.style.action_sheet, true);
		dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
		dialog.setAnimation(0);
		bindViews(rootView);
	}
	
	/**
	 * After showing, the window width and height are set to the stored phone resolution, so the
	 * dialog covers the whole screen.
	 */
	public void show() {
		dialog.showView(rootView, 0, 0);
		android.view.WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		params.height = RichsmileyApp.getInstance().phoneResolution_h;
		params.width = RichsmileyApp.getInstance().phoneResolution_w;
		dialog.getWindow().setAttributes(params);
	}

}
