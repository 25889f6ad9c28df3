/*
 * Shows a full-screen MbDialog in which the user types a target ID and passes it to the owner
 * through a Handler. The constructor inflates dialog_gift_input and binds the close, confirm and
 * background taps to one listener. setGiftTarget can prefill the ID and choose the message code,
 * and showMessage sets the text and shows the dialog. A confirm with a non-empty ID dismisses the
 * dialog and sends a Message whose obj is the typed text.
 */
package app.eltavo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.R;
import com.dev.baseClass.RichsmileyApp;
import com.dev.mbprogress.MbDialog;

import app.common.util.StringUtils;
import app.ui.ToastUtil;

public class GiftInputDialog {
    public Activity activity;
    public MbDialog dialog;
    public Handler handler;
    public Button confirmButton;
    public RelativeLayout containerLayout;
    public EditText inputField;
    public TextView messageText;
    public View rootView;
    public TextView titleText;
    /**
     * Chooses the message code on confirm: 0, the default, sends 10002 and any other value sends
     * 10003.
     */
    public int giftType = 0;

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A tap on the background container or the close view only dismisses. The confirm
            // button checks the input first.
            switch (v.getId()) {
                case R.id.relative_global_dialog_container:
                    dialog.dismiss();
                    return;
                case R.id.btn_global_dialog_left:
                    String userid = inputField.getText().toString();
                    // An empty ID shows a toast asking for it, and the dialog stays open with
                    // nothing sent.
                    if (StringUtils.isEmpty(userid)) {
                        ToastUtil.showBottom(activity, "请输入赠送ID", 1);
                        return;
                    } else {
                        // The dialog is dismissed before the message is sent. The message goes to
                        // the handler's queue, so the handler runs it later on its own thread.
                        dialog.dismiss();
                        Message msg = new Message();
                        msg.obj = userid;
                        if (giftType == 0) {
                            msg.what = 10002;
                        } else {
                            msg.what = 10003;
                        }
                        handler.sendMessage(msg);
                        return;
                    }
                case R.id.btn_global_dialog_close:
                    dialog.dismiss();
                    return;
                default:
                    return;
            }
        }
    };

    public GiftInputDialog(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        createDialog();
    }

    public void bindViews(View view) {
        containerLayout = (RelativeLayout) view.findViewById(R.id.relative_global_dialog_container);
        // The field named titleText holds the close view, btn_global_dialog_close, and a tap on it
        // dismisses the dialog.
        titleText = (TextView) view.findViewById(R.id.btn_global_dialog_close);
        confirmButton = (Button) view.findViewById(R.id.btn_global_dialog_left);
        inputField = (EditText) view.findViewById(R.id.et_gift_text);
        messageText = (TextView) view.findViewById(R.id.tv_eltavo_message);
        titleText.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        containerLayout.setOnClickListener(clickListener);
    }

    /**
     * Prefills the input with giftId; a null giftId becomes the text "null" through string
     * joining. A non-zero giftType also makes the field neither clickable nor focusable, so the
     * prefilled ID cannot be edited.
     */
    public void setGiftTarget(String giftId, int giftType) {
        this.giftType = giftType;
        if (inputField != null) {
            inputField.setText("" + giftId);
        }
        if (giftType != 0) {
            inputField.setClickable(false);
            inputField.setFocusable(false);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void createDialog() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_gift_input, null);
        dialog = new MbDialog(activity, R.style.dialog_full_screen, true);
        dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
        dialog.setAnimation(0);
        bindViews(rootView);
    }

    /**
     * Sets the message and shows rootView, then stretches the window to the screen resolution
     * stored in RichsmileyApp. The size is set after showView, once the dialog window is being
     * shown.
     */
    public void showMessage(String message) {
        messageText.setText(message);
        dialog.showView(rootView, 0, 0);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = RichsmileyApp.getInstance().phoneResolution_h;
        layoutParams.width = RichsmileyApp.getInstance().phoneResolution_w;
        dialog.getWindow().setAttributes(layoutParams);
    }

}
