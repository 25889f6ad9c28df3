/*
 * Builds a full-screen confirmation dialog from a layout and reports the user's choice to the
 * caller's Handler as an empty message. The constructor inflates the views and wires one shared
 * click listener. The caller then stores the text with setMessage and calls applyLayout, which
 * fills the views for the chosen mode, shows the dialog and stretches its window to the screen
 * size held by the app singleton. Tapping ok or cancel dismisses the dialog before posting a
 * message code, while the close area only dismisses it.
 */
package app.dialog3;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.baseClass.RichsmileyApp;
import com.dev.mbprogress.MbDialog;

import app.R;

public class ConfirmDialog {
    public Activity activity;
    public MbDialog dialog;
    public View contentView;

    public RelativeLayout closeButtonLayout;
    public TextView titleView;
    public TextView messageView;
    public Button okButton;
    public Button cancelButton;

    public Handler handler;
    /**
     * Selects the texts applied in applyLayout: 0 hides the title and 1 shows it; any other value
     * sets no labels or message, so the views keep what the layout gave them.
     */
    public int mode;
    public String message;


    public ConfirmDialog(Activity activity, Handler handler, int mode) {
        this.activity = activity;
        RichsmileyApp.getInstance();
        this.handler = handler;
        this.mode = mode;

        initViews();
    }

    /*
        Init views
     */
    public void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm_sign, null);
        dialog = new MbDialog(activity, R.style.dialog_full_screen, true);
        dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
        dialog.setAnimation(0);
        dialog.setBackgroundColorRes(R.color.transparent);

        closeButtonLayout = (RelativeLayout) contentView.findViewById(R.id.confirm_close_layout);
        closeButtonLayout.setOnClickListener(clickListener);
        LinearLayout dialogContainer = contentView.findViewById(R.id.confirm_container);

        titleView = (TextView) contentView.findViewById(R.id.content_title_text);
        messageView = (TextView) contentView.findViewById(R.id.confirm_message);
        okButton = (Button) contentView.findViewById(R.id.confirm_ok_btn);
        okButton.setOnClickListener(clickListener);
        cancelButton = (Button) contentView.findViewById(R.id.confirm_cancel_btn);
        cancelButton.setOnClickListener(clickListener);
    }

    /*
        Set message
     */
    public void setMessage(String message, int mode) {
        // Only stores the text; it reaches messageView when applyLayout runs, so this must be
        // called before applyLayout.
        this.message = message;
    }

    /*
        ---------------------
        Setup Dialog Layout
        ---------------------
     */
    public void applyLayout() {
        // Both branches copy the stored message, but each takes its button labels from different
        // string resources.
        if (mode == 0) {
            // No title, message only
            titleView.setVisibility(View.GONE);
            messageView.setText(message);
            okButton.setText(R.string.sign_gocomplementsign_text);
            cancelButton.setText(R.string.sign_signinnow_text);
        } else if (mode == 1) {
            // title
            titleView.setVisibility(View.VISIBLE);
            // ok button
            okButton.setText(activity.getString(R.string.sign_reselect_btn));
            // cancel button
            cancelButton.setText(activity.getString(R.string.sign_yes_btn));
            // message
            messageView.setText(message);
        }

        // Both fields are assigned during construction, so this check fails only if a caller has
        // cleared these public fields since.
        if (dialog != null && activity != null) {
            dialog.showView(contentView, 0, 0);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The window is sized to the screen width and height held by the app singleton, so the
            // transparent dialog spans the whole screen.
            lp.height = RichsmileyApp.getInstance().phoneResolution_h;
            lp.width = RichsmileyApp.getInstance().phoneResolution_w;
            dialog.getWindow().setAttributes(lp);
        }
    }

    /*
        Click listener
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            switch (id) {
                case R.id.confirm_close_layout:
                    // The close area dismisses without posting anything, so the handler receives
                    // no message for it.
                    dialog.dismiss();
                    break;
                case R.id.confirm_cancel_btn:
                    // Cancel and ok each dismiss first and then post their own code, 65794 and
                    // 65793, for the handler to switch on.
                    dialog.dismiss();
                    handler.sendEmptyMessage(65794);
                    break;
                case R.id.confirm_ok_btn:
                    dialog.dismiss();
                    handler.sendEmptyMessage(65793);
                    break;
                default:
                    break;
            }
        }
    };
}
