/*
 * Builds and drives the dialog used to send a gift. show inflates the layout into a new MbDialog,
 * sizes its window and calls initViews, which finds every widget and routes the buttons to one
 * shared click listener. setGift and bindData then fill the content and decide which rows are
 * visible from gift_attributes and the user type. Send posts a what 1002 message carrying the
 * count, the attribute code and the message text; the link opens GiftsFriendsListActivity with the
 * gift's data as extras. The count field is shared by the plus and minus buttons and the count
 * field's text watcher.
 */
package app.gift.intimacy;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.dev.mbprogress.MbDialog;
import com.http.requstData.ajaxModel.GiftListModel;
import com.view.im.GiftGoods.GiftsFriendsListActivity;

import app.gift.dialog.GiftPopup;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.user.UserSession;

/**
 * 礼物消息发送界面 Dialog
 */

public class GiftSendDialog {

    public RelativeLayout closeLayout;
    public TextView titleText, numberText, goldText, viewNumText;
    public TextView decreaseText, increaseText, linkText;
    public ImageButton closeButton;
    public Button sendButton;
    public CustomRoundAngleImageView giftImage;
    public TextView giftNameText, introText;

    public LinearLayout goldLayout, countLayout;

    public EditText messageEdit, countEdit;

    public Activity activity;
    public Handler handler;
    /**
     * Current gift quantity; starts at 1, is reset to 1 by bindData, and is pushed back to at
     * least 1 by the buttons and the watcher. It is briefly 0 while the field is being refilled
     * after being emptied.
     */
    public int count;

    /**
     * countText holds the raw count field text read when send or link is tapped; it is parsed only
     * on send.
     */
    public String userId, imageUrl, countText;

    public GiftListModel gift;
    public MbDialog dialog;

    public RequestOptions requestOptions;

    public GiftSendDialog(Activity ctx, Handler hr) {
        super();
        count = 1;
        activity = ctx;
        handler = hr;

        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.icon)
                .fallback(R.drawable.icon)
                .error(R.drawable.icon);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.close_dialog:
                case R.id.close_layout:
                    // dialog is assigned in show, so these ids can only be clicked once show has
                    // run.
                    dialog.dismiss();
                    break;
                case R.id.decrease:
                    // The minus button stops at 1. Setting the text re-enters the watcher, which
                    // parses the same value back into count.
                    if ( count > 1) {
                        count--;
                        countEdit.setText("" + count);
                    }
                    break;
                case R.id.increase:
                    // The plus button has no upper limit; the new text goes through the watcher
                    // like any typed value.
                    count++;
                    countEdit.setText("" + count);
                    break;
                case R.id.sendButton:
                    try {
                        String message = messageEdit.getText().toString();
                        countText = countEdit.getText().toString();
                        // An empty message only shows a toast and leaves the dialog open so the
                        // user can type one.
                        if ( StringUtils.isEmpty(message) )
                        {
                            String msg = activity.getString(R.string.send_message_text_alert);
                            ToastUtil.showBottom(activity, msg, 1);
                        }
                        else
                        {
                            if( !StringUtils.isNetworkAvailable(activity) )
                            {
                                String msg = activity.getString(R.string.photo_notice_alert);
                                ToastUtil.showBottom(activity, msg, 1);
                            }
                            else
                            {
                                // The dialog is dismissed before the message is built, so if
                                // parsing below throws, the dialog is gone and nothing is sent;
                                // the catch only prints the stack trace.
                                if( dialog != null) {
                                    dialog.dismiss();
                                }

                                // Example: count field "3" and gift_attributes "1" give arg1 3 and
                                // arg2 1, with the message text as obj. Text that is not a number,
                                // or a null gift, throws and ends in the catch.
                                Message msg = new Message();
                                msg.what = 1002;
                                msg.arg1 = Integer.parseInt(countText);
                                msg.arg2 = Integer.parseInt(gift.gift_attributes);
                                msg.obj = message;
                                handler.sendMessage(msg);
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.link: {
                    // The dialog closes even when gift is null, in which case nothing else
                    // happens.
                    if( dialog != null) {
                        dialog.dismiss();
                    }
                    if ( gift != null)
                    {
                        countText = countEdit.getText().toString();
                        Intent intent = new Intent();
                        // Each extra is built by string concatenation, so a null gift field
                        // arrives as the text "null" rather than as a missing extra.
                        intent.putExtra("gid", ""+gift.gid);
                        intent.putExtra("image", ""+gift.image);
                        intent.putExtra("intimacy", ""+gift.number);
                        intent.putExtra("goldNum", ""+gift.goldNum);
                        intent.putExtra("gift_attributes", ""+gift.gift_attributes);
                        intent.putExtra("giftCount", countText);
                        intent.putExtra("viewSource", "intimacyGift");

                        intent.setClass(activity, GiftsFriendsListActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
                    }
                }
                break;
            }
        }
    };

    public void initViews(View v){
        titleText  = (TextView)v.findViewById(R.id.dialog_title);

        closeLayout  = (RelativeLayout)v.findViewById(R.id.close_layout);
        closeButton  = (ImageButton)v.findViewById(R.id.close_dialog);
        sendButton   = (Button)v.findViewById(R.id.sendButton);
        linkText     = (TextView)v.findViewById(R.id.link);
        // setFlags replaces every paint flag with just the underline, which clears anti-aliasing;
        // the next line turns it back on.
        linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkText.getPaint().setAntiAlias(true);

        numberText   = (TextView)v.findViewById(R.id.giftNumberText);

        goldLayout   = (LinearLayout)v.findViewById(R.id.goldLayout);
        goldText     = (TextView)v.findViewById(R.id.goldText);
        viewNumText  = (TextView)v.findViewById(R.id.viewNum);

        countLayout  = (LinearLayout)v.findViewById(R.id.countLayout);

        decreaseText = (TextView)v.findViewById(R.id.decrease);
        increaseText = (TextView)v.findViewById(R.id.increase);
        messageEdit  = (EditText)v.findViewById(R.id.messageEditText);
        countEdit    = (EditText)v.findViewById(R.id.countEditText);
        countEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the field is emptied, count is set to 0 and the text to "1"; that setText
                // fires this watcher again with "1", which parses it and sets count to 1. The
                // cursor is then moved to the end.
                if (s.length() == 0) {//对内容是否为空进行判断
                    count = 0;
                    countEdit.setText("" + 1);
                    countEdit.setSelection(countEdit.getText().length());
                }
                else
                {
                    // Text outside int range restores the previous count.
                    try {
                        // A value such as "-2" parses and is kept, because only exactly 0 is
                        // corrected below.
                        count = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        countEdit.setText("" + count);
                        countEdit.setSelection(countEdit.getText().length());
                        return;
                    }
                    // Typed "0" becomes "1"; the re-entrant call parses it and sets count to 1
                    // again. Unlike the empty case, the cursor is not moved here.
                    if ( count == 0)
                    {
                        count = 1;
                        countEdit.setText("" + 1);
                    }
                }
            }
        });

        giftImage  = (CustomRoundAngleImageView)v.findViewById(R.id.giftSendImage);
        giftNameText = (TextView)v.findViewById(R.id.gift_text_item);
        introText    = (TextView)v.findViewById(R.id.gift_intro_item);

        closeButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        decreaseText.setOnClickListener(clickListener);
        increaseText.setOnClickListener(clickListener);
        closeLayout.setOnClickListener(clickListener);
        // The message field shares the listener, but its id matches no case in the switch, so
        // tapping it does nothing there.
        messageEdit.setOnClickListener(clickListener);

        // The GiftPopup is created with the message field and is not kept in any field.
        new GiftPopup(activity, messageEdit);

        linkText.setOnClickListener(clickListener);
    }

    public void setGift(GiftListModel gift) {
        this.gift = gift;
    }

    /**
     * Call after show() and after setGift, since introText reads gift.introduction without a null
     * check.
     */
    public void bindData(final String action, final String id, final String name, final String image) {
        // id is both the recipient id and, when it differs from the current user's id, the text
        // pre-filled into the message field.
        this.userId = id;
        this.imageUrl = image;

        messageEdit.setText("");
        // An empty id leaves the message field editable; a non-empty id greys it out and disables
        // it.
        if ( StringUtils.isEmpty(this.userId) ) { // 没有用户ID
            this.userId = "";
        }else{
            // 有用户ID, 则使用ID
            messageEdit.setTextColor(activity.getResources().getColor(R.color.app_theme_pink_gray));
            messageEdit.setEnabled(false);
        }

        if ( ! this.userId.equals(UserSession.getInstance().getUserId())) // 不是当前用户时预填ID
        {
            messageEdit.setText(id);
        }

        // giftImage is only non-null after show has run initViews, so before that this block is
        // skipped, but the gift-dependent code further down still runs.
        if ( giftImage != null)
        {
            giftNameText.setText("" +name);
            introText.setText(""+gift.introduction);
            Glide.with(RichsmileyApp.getInstance().getApplicationContext()).asBitmap().load(image).apply(requestOptions).into(giftImage);
        }

        // count is reset here, but the count field's text is not, so it keeps whatever it last
        // showed until edited.
        count = 1; // 默认数量为1

        if( gift != null) {
            // action must be non-null; only "chat" hides the link.
            if (action.equals("chat")) {
                linkText.setVisibility(View.GONE);
            } else {
                linkText.setVisibility(View.VISIBLE);
            }

            numberText.setText("" + gift.number);

            // gift_attributes "2" hides the count row, shows gold and the view count, and for
            // users whose type is not "1" also hides send, the message field and the link. "3" and
            // "4" hide the count and gold rows and set the same send label in both user-type
            // branches. Any other value shows the count row.
            if (gift.gift_attributes.equals("2")) {
                titleText.setText(activity.getResources().getString(R.string.music_item_name_alert));
                countLayout.setVisibility(View.GONE);

                goldLayout.setVisibility(View.VISIBLE);
                goldText.setText("" + gift.goldNum);
                viewNumText.setVisibility(View.VISIBLE);
                String fmt = activity.getResources().getString(R.string.view_gift_text_item_alert);
                LogUtil.debug("==view_num==", "" + gift.view_num);
                // view_num is inserted into the localized format string before it is displayed.
                fmt = String.format(fmt, gift.view_num);
                viewNumText.setText("" + fmt);

                if (UserSession.getInstance().getUserType().equals("1")) {
                    sendButton.setText(activity.getResources().getString(R.string.loading_ajax_mb));
                } else {
                    sendButton.setVisibility(View.GONE);
                    messageEdit.setVisibility(View.GONE);
                    linkText.setVisibility(View.GONE);
                }

            } else if (gift.gift_attributes.equals("3")) {
                titleText.setText(activity.getResources().getString(R.string.gift_item_name_alert));
                countLayout.setVisibility(View.GONE);

                goldLayout.setVisibility(View.GONE);
                if (UserSession.getInstance().getUserType().equals("1")) {
                    sendButton.setText(activity.getResources().getString(R.string.dialog_title_vip_gift_alert));
                } else {
                    sendButton.setText(activity.getResources().getString(R.string.dialog_title_vip_gift_alert));
                }

            } else if (gift.gift_attributes.equals("4")) {
                titleText.setText(activity.getResources().getString(R.string.goods_item_name_alert));
                countLayout.setVisibility(View.GONE);

                goldLayout.setVisibility(View.GONE);
                if (UserSession.getInstance().getUserType().equals("1")) {
                    sendButton.setText(activity.getResources().getString(R.string.dialog_title_vip_gift_alert));
                } else {
                    sendButton.setText(activity.getResources().getString(R.string.dialog_title_vip_gift_alert));
                }
            } else {
                titleText.setText(activity.getResources().getString(R.string.photo_gift_text_item_alert));
                countLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each call builds a new view and dialog, so the view fields always point at the most recent
     * dialog.
     */
    public void show() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.set_gift_item_widget, null);

        dialog = new MbDialog(activity, R.style.DialogBlack, true);
        dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
        dialog.setAnimation(0);
        dialog.showView(v, 0, 0);
        WindowManager.LayoutParams lps = dialog.getWindow().getAttributes();

        // Height is the screen height minus 180 pixels, width the full screen width; for example
        // 1080 by 1920 gives 1080 by 1740.
        lps.height = RichsmileyApp.getInstance().phoneResolution_h - 180;
        lps.width = RichsmileyApp.getInstance().phoneResolution_w;

        dialog.getWindow().setAttributes(lps);
        // Views are looked up only after showView, so bindData must follow show for the widget
        // fields to be set.
        initViews(v);
    }
}
