/*
 * Shows a status message for a gift purchase with close and OK controls. Either control dismisses
 * the dialog and sends message 1000 to an optional Handler. The constructor inflates and binds the
 * view once. setStatus picks the message text and stores the status, which decides whether the
 * constructor's message string travels with message 1000. show displays the dialog only while the
 * activity is not finishing.
 */
package app.gift.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.baseClass.RichsmileyApp;

import app.dialog.PopupDialog;

/**
 * 礼物错误提示
 */
public class GiftStatusDialog {
    private Activity activity;
    private PopupDialog dialog = null;
    private View contentView = null;
    private String message;
    private int status;
    private LinearLayout closeLayout;
    private Button okButton;
    private TextView messageText;
    private Handler handler;

    /**
     * msg is kept only to be attached to message 1000 when the status is 1000.
     */
    public GiftStatusDialog(Activity activity,String msg) {
        this.activity = activity;
        this.message=msg;
        initViews();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_dialog_round:
                case R.id.ok_error_button:

                    // Both controls dismiss the dialog and, when a handler is set, send 1000.
                    // Status 1000 adds the constructor's message as obj; any other status sends an
                    // empty 1000. Without setHandler, only the dismiss happens.
                    dialog.dismiss();
                    if (handler != null) {
                        if(status==1000){
                            Message msg = new Message();
                            msg.obj=message;
                            msg.what=1000;
                            handler.sendMessage(msg);
                        }else {
                             handler.sendEmptyMessage(1000);
                        }

                    }
                    break;
            }
        }
    };

    public void initViews() {
        dialog = new PopupDialog(activity, R.style.Dialog, 7);
        contentView = LayoutInflater.from(activity).inflate(R.layout.gift_status_layout, null);
        messageText=contentView.findViewById(R.id.message_text);
        closeLayout=contentView.findViewById(R.id.close_dialog_round);
        okButton=contentView.findViewById(R.id.ok_error_button);

        closeLayout.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
    }

    public void setStatus(int status) {
        this.status=status;

        // 1 and 1000 show the same purchase-success text. Any other value is still stored but
        // leaves the current text in place.
        switch (status){
            case 1:
                messageText.setText(activity.getResources().getString(R.string.success_gift_buy));
                break;

            case 2:
                messageText.setText(activity.getResources().getString(R.string.gift_out_line));
                break;
            case 3:
                messageText.setText(activity.getResources().getString(R.string.success_gift_order));

                break;
            case 4:
                messageText.setText(activity.getResources().getString(R.string.g_l_error));
                break;
            case 1000:
                messageText.setText(activity.getResources().getString(R.string.success_gift_buy));
                break;

        }

    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void show() {
        // Nothing is shown once the activity is finishing; otherwise the window is then sized to
        // the recorded phone resolution.
        if (!activity.isFinishing() && activity!=null) {
            dialog.showView(contentView, 0, 0);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.height = RichsmileyApp.getInstance().phoneResolution_h;
            params.width = RichsmileyApp.getInstance().phoneResolution_w;
            dialog.getWindow().setAttributes(params);
        }
    }

}
