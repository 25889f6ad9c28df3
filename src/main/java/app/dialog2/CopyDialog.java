/*
 * Shows a full-screen MbDialog with three text views; tapping one copies its current text to the
 * system clipboard and shows a confirmation toast. The constructor inflates the layout, creates
 * the dialog and binds the views, so show can fill in the texts right away. Tapping the outer
 * container or the close button dismisses the dialog. Every dismissal, whatever triggers it, sends
 * message 20000 to the handler if setHandler has supplied one.
 */
package app.dialog2;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ToastUtil;

import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.RichsmileyApp;
import com.dev.mbprogress.MbDialog;

public class CopyDialog {

	private Context context;
	private RelativeLayout container;
	private ImageButton closeButton;
	private TextView nameView, idView, extraView;
	private View rootView;
	private MbDialog dialog;
	private Handler handler;


	public CopyDialog(Context context) {
		this.context = context;
		// Views are bound during construction, so the text view fields are non-null before show
		// can run.
		initDialog();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void initDialog() {
		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_copy_layout, null);
		dialog = new MbDialog(context, R.style.Theme_dialog, true);
		dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
		dialog.setAnimation(0);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The handler field is read when the dialog closes, not when the listener is
				// created, so a setHandler call made after construction still takes effect.
				if (handler != null) {
					handler.sendEmptyMessage(20000);
				}
			}
		});
		bindViews(rootView);
	}

	public void bindViews(View rootView) {
		container = (RelativeLayout) rootView.findViewById(R.id.layout_container);
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		nameView = (TextView) rootView.findViewById(R.id.tv_name);
		idView = (TextView) rootView.findViewById(R.id.tv_id);
		extraView = (TextView) rootView.findViewById(R.id.tv_extra);
		closeButton.setOnClickListener(clickListener);
		nameView.setOnClickListener(clickListener);
		idView.setOnClickListener(clickListener);
		extraView.setOnClickListener(clickListener);
	}

	public void show(String name, String id, String extra) {
		nameView.setText(name);
		idView.setText(id);
		extraView.setText(extra);
		// Window attributes are changed only after showView has shown the content; width and
		// height come from the app-wide screen resolution so that the dialog fills the screen.
		dialog.showView(rootView, 0, 0);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.height = RichsmileyApp.getInstance().phoneResolution_h;
		params.width = RichsmileyApp.getInstance().phoneResolution_w;
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Routes clicks by view id: the close button dismisses, and each text view copies its own text
	 * as it reads at click time. All the work happens in onSingleClick; onFastClick is empty, so
	 * any click that CustomClickListener delivers there does nothing.
	 */
	private CustomClickListener clickListener = new CustomClickListener() {
		@Override
		public void onSingleClick(View v) {
			// The clipboard service is looked up on every click, including close, before the
			// switch picks a branch.
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			switch (v.getId()) {
				case R.id.btn_close:
					dialog.dismiss();
					break;
				case R.id.tv_name:
					cm.setText(nameView.getText());
					ToastUtil.showBottom(context, context.getResources().getString(R.string.copied_to_clipboard), 1);
					break;
				case R.id.tv_id:
					cm.setText(idView.getText());
					ToastUtil.showBottom(context, context.getResources().getString(R.string.copied_to_clipboard), 1);
					break;
				case R.id.tv_extra:
					cm.setText(extraView.getText());
					ToastUtil.showBottom(context, context.getResources().getString(R.string.copied_to_clipboard), 1);
					break;
			}
		}

		@Override
		public void onFastClick(View v) {

		}
	};
}
