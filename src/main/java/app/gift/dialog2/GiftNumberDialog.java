/*
 * Shows a full-screen dialog where the user enters a gift word and a gift count, and reports the
 * outcome to the Activity and Handler given at construction. show() must run first. It inflates
 * the layout, opens the MbDialog sized to the screen resolution that RichsmileyApp holds, and only
 * then calls initViews, which fills every widget field. setMessage and the click listener
 * therefore need show() to have run. On a valid confirm the word goes back through the caller's
 * Handler; the friends-list link instead starts GiftsFriendsListActivity for a result.
 */
package app.gift.dialog2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.dev.mbprogress.MbDialog;
import com.view.im.GiftGoods.GiftsFriendsListActivity;

import app.user.UserSession;
import app.ui.ToastUtil;
import app.base.util.CommonUtils;
import app.gift.dialog.GiftPopup;

public class GiftNumberDialog {
    public MbDialog dialog;
    public String userId;
    public Activity activity;
    public Handler handler;

    public RelativeLayout containerLayout;
    public ImageButton closeButton;
    public Button confirmButton;
    public TextView linkView;
    public ImageView photoView;
    public ImageView shareView;
    public EditText messageInput;
    public EditText numberInput;
    /**
     * Count text read from the number field at the moment confirm is pressed; written only through
     * setSelectedText.
     */
    public String selectedText;

    public GiftNumberDialog(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public static EditText getNumberInput(GiftNumberDialog giftDialog) {
        return giftDialog.numberInput;
    }

    public static MbDialog getDialog(GiftNumberDialog giftDialog) {
        return giftDialog.dialog;
    }

    public static EditText getMessageInput(GiftNumberDialog giftDialog) {
        return giftDialog.messageInput;
    }

    /**
     * Returns its argument, so the store can be used inside an expression.
     */
    public static String setSelectedText(GiftNumberDialog giftDialog, String selectedText) {
        giftDialog.selectedText = selectedText;
        return selectedText;
    }

    /**
     * One listener is shared by every clickable view and dispatches on view id. The photo, share
     * and message-input views have no case, so they fall to default and do nothing. A tap on the
     * outer parent layout closes the dialog just as the close button does.
     */
    public android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
        public void onClick(android.view.View view) {
            switch (view.getId()) {
                case R.id.dialog_rl_parent:
                case R.id.close_btn:
                    getDialog(GiftNumberDialog.this).dismiss();
                    return;
                case R.id.give_btn:
                    String message = getMessageInput(GiftNumberDialog.this).getText().toString();
                    // The count is read before validation, so selectedText is updated even when
                    // the word check below fails.
                    setSelectedText(GiftNumberDialog.this, getNumberInput(GiftNumberDialog.this).getText().toString());
                    // The checks run in order: an empty word first, then the network. Each failure
                    // shows a toast and returns while the dialog stays open.
                    if (CommonUtils.isEmpty(message)) {
                        ToastUtil.showBottom(GiftNumberDialog.this.activity, GiftNumberDialog.this.activity.getString(R.string.str_intimacy_item_nobe_giftword), 1);
                        return;
                    } else if (!CommonUtils.isNetworkAvailable(GiftNumberDialog.this.activity)) {
                        ToastUtil.showBottom(GiftNumberDialog.this.activity, GiftNumberDialog.this.activity.getString(R.string.errcode_net_network_unavailable), 1);
                        return;
                    } else {
                        if (getDialog(GiftNumberDialog.this) != null) {
                            getDialog(GiftNumberDialog.this).dismiss();
                        }
                        // hand the entered gift word to the caller's handler
                        Message msg = new Message();
                        // The caller's handler must match what 1002. obj carries only the word
                        // String; the count stays in selectedText.
                        msg.what = 1002;
                        msg.obj = message;
                        GiftNumberDialog.this.handler.sendMessage(msg);
                        return;
                    }
                case R.id.go_give_friends_list:
                    if (getDialog(GiftNumberDialog.this) != null) {
                        getDialog(GiftNumberDialog.this).dismiss();
                    }
                    // Request code 0 sends the friends list's result to this Activity's
                    // onActivityResult; viewSource is set to "myAlbum".
                    Intent intent = new Intent();
                    intent.putExtra("viewSource", "myAlbum");
                    intent.setClass(GiftNumberDialog.this.activity, GiftsFriendsListActivity.class);
                    GiftNumberDialog.this.activity.startActivityForResult(intent, 0);
                    // Called right after startActivityForResult, so this transition uses the
                    // bottom-in and top-out animations.
                    GiftNumberDialog.this.activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                    return;
                default:
                    return;
            }
        }
    };

    public void initViews(android.view.View view) {
        containerLayout = view.findViewById(R.id.dialog_rl_parent);
        closeButton = view.findViewById(R.id.close_btn);
        confirmButton = view.findViewById(R.id.give_btn);
        linkView = view.findViewById(R.id.go_give_friends_list);
        // setFlags replaces every paint flag with underline alone, which turns anti-aliasing off;
        // the next line turns it back on.
        linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkView.getPaint().setAntiAlias(true);
        photoView = view.findViewById(R.id.gift_photo);
        shareView = view.findViewById(R.id.imgs);
        messageInput = view.findViewById(R.id.gift_word);
        numberInput = view.findViewById(R.id.give_gift_number);
        TextWatcher numberWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
                // an emptied number field falls back to 1
                if (editable.length() == 0) {
                    // Calling setText here fires the watcher again, but the text is then "1" with
                    // length 1, so the re-entry stops. setSelection puts the cursor after that
                    // single character.
                    getNumberInput(GiftNumberDialog.this).setText("1");
                    getNumberInput(GiftNumberDialog.this).setSelection(getNumberInput(GiftNumberDialog.this).getText().length());
                }
            }
        };
        numberInput.addTextChangedListener(numberWatcher);
        CustomRoundAngleImageView roundImageView = view.findViewById(R.id.goods_url);
        TextView firstTextView = view.findViewById(R.id.give_title);
        TextView secondTextView = view.findViewById(R.id.give_goods_name);
        closeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        photoView.setOnClickListener(clickListener);
        shareView.setOnClickListener(clickListener);
        containerLayout.setOnClickListener(clickListener);
        messageInput.setOnClickListener(clickListener);
        new GiftPopup(activity, messageInput);
        linkView.setOnClickListener(clickListener);
    }

    /**
     * A null or empty userId becomes "" so that equals cannot throw. When the id differs from the
     * session's user id, the id itself is written into the message input; when it matches, the
     * input is left unchanged. messageInput is null until show() has run, so this must be called
     * after show().
     */
    public void setMessage(String userId, String message) {
        this.userId = userId;
        if (CommonUtils.isEmpty(userId)) {
            this.userId = "";
        }
        if (!this.userId.equals(UserSession.getInstance().getUserId())) {
            messageInput.setText(this.userId);
        }
    }

    public void show() {
        android.view.View view = LayoutInflater.from(activity).inflate(R.layout.gift_number_dialog, null);
        dialog = new MbDialog(activity, R.style.DialogStyle, true);
        dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
        dialog.setAnimation(0);
        dialog.showView(view, 0, 0);

        // The window attributes are changed after showView, setting width and height to the stored
        // phone resolution so the dialog covers the screen.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = RichsmileyApp.getInstance().phoneResolution_h;
        params.width = RichsmileyApp.getInstance().phoneResolution_w;
        dialog.getWindow().setAttributes(params);
        // Widgets are looked up in the inflated view only after the dialog is showing.
        initViews(view);
    }
}
