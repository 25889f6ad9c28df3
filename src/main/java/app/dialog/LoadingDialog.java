/*
 * Wraps an MbDialog around an inflated progress layout, shows or hides it on demand, and can
 * forward dismissal to a DismissListener. Each constructor stores the context and builds the
 * dialog at once, so show, showMessage and dismiss work straight after construction. The show
 * methods do nothing while the dialog is already showing, and every show and dismiss logs and
 * swallows any exception.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dev.mbprogress.MbDialog;

import app.R;
import app.util.LogUtil;

@SuppressLint("InflateParams") 
public class LoadingDialog {
	
	public View view;
	public Context context = null;
	public MbDialog dialog;
	public TextView messageView;
	
	public int backgroundRes;
	
	public LinearLayout layout;

	public interface DismissListener{
		public void onDismiss(DialogInterface dialog);
	}
	
	public DismissListener listener;
	public boolean listenerEnabled;

	/**
	 * Forwards only when listenerEnabled is true. The constructors that take a background or only
	 * a context leave it false, so only the boolean constructor can turn forwarding on, and
	 * setMbOnDismissListener must run before a dismissal.
	 */
	public DialogInterface.OnDismissListener dismissListener =
			new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			if (listenerEnabled) listener.onDismiss(dialog);

		}
	};

	public void dismiss() {
		try {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.setOnKeyListener(null);
					dialog.dismiss();
				}
			}
		} catch (Exception e) {
			LogUtil.e("dismiss--Exception===", "" + e.toString());
		}
	}

	public void show() {
		try {
			if (context != null) {
				if (dialog != null) {
					if (!dialog.isShowing()) {
						// Hides the message line. showMessage and showMessageText set the text but
						// leave visibility as it is, so after this call their text stays hidden
						// too.
						messageView.setVisibility(View.GONE);
						dialog.showView(view, 0, 0); 
					}
				}
			}

		} catch (Exception e) {
			LogUtil.e("showMbDialog==", "" + e.toString());
		}
	}

	public void showMessage(String message) {
		try {
			if (context != null) {
				if (dialog != null) {
					if (!dialog.isShowing()) {
						messageView.setText(message);
						dialog.showView(view, 0, 0);
					}
				}
			}

		} catch (Exception e) {
			LogUtil.e("showMbDialog==", "" + e.toString());
		}
	}
	
	/**
	 * Same steps as showMessage.
	 */
	public void showMessageText(String message) {
		try {
			if (context != null) {
				if (dialog != null) {
					if (!dialog.isShowing()) {
						messageView.setText(message);
						dialog.showView(view, 0, 0);
					}
				}
			}

		} catch (Exception e) {
			LogUtil.e("showMbDialog==", "" + e.toString());
		}
	}

	public void createDialog() {

		dialog = new MbDialog(context, R.style.MbProgress , false);
		view = LayoutInflater.from(context).inflate(R.layout.mbprogress, null);
		layout = (LinearLayout) view.findViewById(R.id.layout);
		
		// 0 means no custom background was given and selects the default drawable. Every
		// constructor sets 0 except the one that takes backgroundRes.
		if (backgroundRes == 0) {
			layout.setBackgroundResource(R.drawable.dialog_back);
		} else {
			layout.setBackgroundResource(backgroundRes);
		} 
		
		messageView = (TextView) view.findViewById(R.id.txt_message);
		ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);

		dialog.setOnDismissListener(dismissListener);

		 
	}

	public void setMbOnDismissListener(DismissListener l) {
		listener = l;
	}
	
	public LoadingDialog(Context context, boolean listenerEnabled) {
		new Handler();
		this.context = context;
		this.listenerEnabled = listenerEnabled;
		backgroundRes = 0;
		createDialog();
	}
	
	public LoadingDialog(Context context, int backgroundRes) {
		new Handler();
		this.context = context;
		this.backgroundRes = backgroundRes;
		createDialog();
	}
	
	public LoadingDialog(Context context) {
		new Handler();
		this.context = context;
		backgroundRes = 0;
		createDialog();
	}
}
