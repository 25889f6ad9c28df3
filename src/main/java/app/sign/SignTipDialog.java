/*
 * Wraps a full-screen PopupDialog that shows the dialog_sign_tip layout, built entirely in the
 * constructor. The cancel area and the confirm button both dismiss the dialog, and every dismissal
 * is passed on to an optional DismissListener through the dialog's own dismiss callback.
 */
package app.sign;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dev.baseClass.RichsmileyApp;

import app.dialog.PopupDialog;

public class SignTipDialog {
    public PopupDialog dialog = null;
    public View contentView = null;
    public LinearLayout closeLayout;
    public Button confirmButton;
    public Activity activity;

    public interface DismissListener {
        public void dismiss();
    }

    /**
     * Read only when the dialog closes, so it can be set before or after show.
     */
    public DismissListener dismissListener;

    public SignTipDialog(Activity a) {
        this.activity = a;
        initView();
    }

    public void initView() {
        dialog = new PopupDialog(activity, R.style.dialog_full_screen, 7);
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_sign_tip, null);
        closeLayout = (LinearLayout) contentView.findViewById(R.id.ll_sign_tip_dialog_cancel);
        confirmButton = (Button) contentView.findViewById(R.id.btn_sign_tip_dialog_confirm);

        closeLayout.setOnClickListener(clickListener);
        confirmButton.setText(R.string.btn_okay);
        confirmButton.setOnClickListener(clickListener);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
            }
        });
    }

    /**
     * The window attributes are set after showView, stretching the window to the phone resolution
     * stored on the application object.
     */
    public void show() {
        dialog.showView(contentView, 0, 0);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = RichsmileyApp.getInstance().phoneResolution_h;
        params.width = RichsmileyApp.getInstance().phoneResolution_w;
        dialog.getWindow().setAttributes(params);
    }

    public void setOnDismissListener(DismissListener l) {
        this.dismissListener = l;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Both views share one listener, and the id check selects the two that close the
            // dialog. Closing goes through dismiss, so the dismiss listener still runs.
            if (id == R.id.ll_sign_tip_dialog_cancel || id == R.id.btn_sign_tip_dialog_confirm) {
                dialog.dismiss();
            }
        }
    };
}
