/*
 * Builds and drives one full-screen prompt dialog whose text, visible parts and button labels are
 * picked by an integer prompt code. The caller constructs it with an activity and a handler, may
 * set the extra and detail texts, then calls show() to inflate and bind the views, and only then
 * showState(code, text). A shared click listener dismisses the dialog and, depending on the button
 * and the stored code, posts a message to the handler whose arg1 carries the checkbox state. A
 * network callback object is also set up so that any reply dismisses an optional loading dialog.
 */
package app.chat.list;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.baseClass.RichsmileyApp;
import com.dev.mbprogress.MbDialog;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;

import app.dialog.LoadingDialog;
import app.order.list.OrderFilter;
import app.common.util.StringUtils;

public class PromptDialog {
    /**
     * Holds the last code given to showState; the click listener reads it to choose which message
     * to post. It stays 0 until showState runs.
     */
    public int code= 0;
    public Activity activity;
    /**
     * Optional loading dialog; notifyListener dismisses it only when it is non-null.
     */
    public LoadingDialog listener;
    public NetRequstAjaxCallBack netRequest;
    /**
     * Runs on every network reply whether bln reports success or not, so a failed request also
     * closes the loading dialog.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        public void AjaxCallBack(boolean bln, String str, Object object) {
            notifyListener();
        }
    };
    public CheckBox checkBox;
    public MbDialog dialog;
    public String extraText="";
    public TextView title, message,detailView,altMessageView;
    public LinearLayout detailLayout;
    /**
     * Starts true and follows the checkbox through its change listener. It is posted as arg1, 1
     * when true and 0 when false. It is never reset by show(), so a choice survives re-showing on
     * the same instance.
     */
    public boolean checked = true;
    public Button positiveButton, negativeButton,altButton;
    public View loadingView,tipView;
    public RelativeLayout imageLayout;
    public ImageView statusIcon,confirmIcon,cancelIcon;
    /**
     * Receives every message the buttons post. The click listener does not null-check it, so it
     * must be set before a posting button is tapped.
     */
    public Handler handler;
    public String detailText;
    public LinearLayout extraLayout,contentLayout,primaryLayout,altLayout;
    /**
     * Only stores its arguments and creates the network request. No view exists yet, so showState
     * before show() fails on the null view fields.
     */
    public PromptDialog(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        initRequest();
    }

    /**
     * Buttons fall into three groups: confirm-style ids that dismiss and post only for a few
     * codes, negative-style ids that always post the code, and the cancel icon that only
     * dismisses. Nothing happens while dialog is null, that is, before show().
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // For any code other than 10007, 30005 and 20061, these ids just dismiss the
                // dialog.
                case R.id.statusConfirm:
                case R.id.prompt_btn_confirm:
                case R.id.promptConfirm:
                case R.id.btn_alert_dialog_primary:
                case R.id.btn_alert_dialog_alt:
                    if (dialog != null) {
                        dialog.dismiss();
                        // With 10007 both buttons reach the handler with what 10007. This one
                        // sends an empty message (arg1 0), and the negative button sends arg1 from
                        // checked, so with checked true the two differ only in arg1.
                        if(code==10007){
                            handler.sendEmptyMessage(10007);
                        }
                        // 300051 differs from the 30005 that the negative button posts, so the
                        // handler can tell the two buttons apart.
                        if(code==30005) {
                            handler.sendEmptyMessage(300051);
                        }
                        // Posts 20063, not 20061, with the checkbox state. The negative button
                        // posts 20061 with the same arg1, so the handler sees two different codes
                        // for the two answers.
                        if(code==20061){
                            Message msg = Message.obtain();
                            msg.what = 20063;
                            if(checked) {
                                msg.arg1 = 1;
                            }else {
                                msg.arg1 =0;
                            }
                            handler.sendMessage(msg);
                        }
                    }
                    break;
                // Posts the stored code itself. For example, with code 20061 and the box ticked
                // the message is what 20061, arg1 1; unticked it is arg1 0.
                case R.id.prompt_btn_cancel:
                case R.id.btn_alert_dialog_alt_confirm:
                    if (dialog != null) {
                        dialog.dismiss();
                        Message message = Message.obtain();
                        message.what = code;
                        if (checked) {
                            message.arg1 = 1;
                        } else {
                            message.arg1 = 0;
                        }
                        handler.sendMessage(message);
                    }
                    break;
                // The cancel icon never posts anything, so the handler cannot tell a close from a
                // dialog that was left open.
                case R.id.promptCancel:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Called from the network callback. It is a no-op unless a loading dialog was assigned to
     * listener.
     */
    public void notifyListener() {
        if (listener != null) {
            listener.dismiss();
        }
    }

    /**
     * Caches every view of the freshly inflated layout into the fields that showState later
     * configures, and wires all clickable ids to the shared listener. show() calls it each time,
     * so the fields always point at the newest dialog's views.
     */
    public void bindViews(View view) {
        primaryLayout = (LinearLayout)view.findViewById(R.id.btn_alert_dialog_primary);
        altLayout = (LinearLayout)view.findViewById(R.id.btn_alert_dialog_alt);
        // The two button containers themselves are clickable too. A tap on the container area
        // outside its button dismisses through the confirm group and posts nothing for most codes.
        primaryLayout.setOnClickListener(clickListener);
        altLayout.setOnClickListener(clickListener);

        extraLayout = (LinearLayout)view.findViewById(R.id.extraLayout);
        RelativeLayout statusConfirmLayout = (RelativeLayout) view.findViewById(R.id.statusConfirm);
        loadingView = view.findViewById(R.id.promptLoading);
        tipView = view.findViewById(R.id.keepsell_tip);
        contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
        confirmIcon = (ImageView) view.findViewById(R.id.promptConfirm);
        title = (TextView) view.findViewById(R.id.promptTitle);
        message = (TextView) view.findViewById(R.id.promptContent);
        checkBox = (CheckBox) view.findViewById(R.id.promptCheck);
        positiveButton = (Button) view.findViewById(R.id.prompt_btn_confirm);
        altMessageView = (TextView)view.findViewById(R.id.prompt_message_view_alt);

        imageLayout = (RelativeLayout) view.findViewById(R.id.statusLayout);
        cancelIcon = (ImageView) view.findViewById(R.id.promptCancel);
        statusIcon = (ImageView) view.findViewById(R.id.statusIcon);
        // The status image starts hidden. Only the cases that set imageLayout visible show it.
        imageLayout.setVisibility(View.GONE);

        detailLayout = (LinearLayout) view.findViewById(R.id.detailLayout);
        detailView = (TextView) view.findViewById(R.id.promptDetailTitle);
        negativeButton = (Button) view.findViewById(R.id.prompt_btn_cancel);
        altButton = (Button) view.findViewById(R.id.btn_alert_dialog_alt_confirm);
        cancelIcon.setOnClickListener(clickListener);
        confirmIcon.setOnClickListener(clickListener);
        positiveButton.setOnClickListener(clickListener);
        negativeButton.setOnClickListener(clickListener);
        altButton.setOnClickListener(clickListener);

        // Keeps the checked field in step with the box, including changes made by showState's own
        // setChecked calls. Calling setChecked with the state it already has does not fire the
        // listener again, so the call inside it does not loop.
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox.setChecked(true);
                    setChecked3(true);
                } else {
                    checkBox.setChecked(false);
                    setChecked3(false);
                }
            }
        });
    }
    /**
     * Creates the request helper with the activity and hooks ajaxListener, so any reply it
     * delivers ends up in notifyListener.
     */
    public void initRequest() {
        netRequest = new NetRequstAjaxCallBack(activity);
        netRequest.setOnNetRequstAjaxCallBack(ajaxListener);
    }

    /**
     * Read only by code 30008. It must be set before showState(30008), because the field starts
     * null and null + "" shows the text "null".
     */
    public void setDetailText(String detailText){
        this.detailText = detailText;
    }
    /**
     * Changes only the field, not the checkbox, so the box and the field can differ until the next
     * showState that copies the field into the box.
     */
    public void setChecked3(boolean check){
        this.checked =check;
    }

    /**
     * Colours each digit separately with a one-character span. For example, "Pay 12" gets spans at
     * 4..5 and 5..6, and the letters keep the default colour. text must be non-null because its
     * length is read, and the colour resource is looked up once per digit.
     */
    public void highlightDigits(TextView tv, String text) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                spannableString.setSpan(
                        new ForegroundColorSpan(activity.getResources().getColor(R.color.rc_color_user_info_over_due)),
                        i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }

        // Replaces any plain text set on tv earlier, which is why case 30014 calls this after
        // setText.
        tv.setText(spannableString);
    }
    /**
     * Used only as the title of code 20095. It starts as an empty string, so without this call
     * that title is blank.
     */
    public void setExtraText(String extraText){
        this.extraText = extraText;
    }

    // Configures the dialog views for the given prompt code; unknown codes are rejected.
    public void showState(int code, String text) {
        // The code is stored before the switch, so an unknown code that throws below still stays
        // in the field, and later clicks post it.
        this.code = code;
        // No case restores a visibility it did not set. Calling this twice on the same bound views
        // keeps the earlier changes, such as a hidden positive button. Only a new show() inflates
        // a fresh layout.
        // The negative button posts the code, so where the handler acts on it, the negative
        // button carries the "OK" and the positive one, which only dismisses, the "Cancel".
        switch (code) {
            case 10002:
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_refresh);
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel));
                negativeButton.setText(activity.getResources().getString(R.string.txt_ok));
                message.setText(text);
                break;
            // These loading-style codes hide the content block (title included) and show the
            // loading view. The title is not set here.
            case 10006:
            case 10008:
            case 10011:
            case 20008:
                contentLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel));
                negativeButton.setText(activity.getResources().getString(R.string.txt_ok));
                message.setText(text);
                break;
            case 10001:
            case 20018:
                contentLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                // The negative button acts (it posts the code), so it carries the "OK".
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel));
                negativeButton.setText(activity.getResources().getString(R.string.txt_ok));
                message.setText(text);
                break;
            case 10004:
            case 30004:
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_refresh);
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel));
                negativeButton.setText(activity.getResources().getString(R.string.txt_ok));
                message.setText(text);
                break;
            case 10005:
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_refresh);
                checkBox.setVisibility(View.VISIBLE);
                // This fires the checkbox listener, so checked becomes true even if the user
                // unticked the box in an earlier showing.
                checkBox.setChecked(true);
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel));
                negativeButton.setText(activity.getResources().getString(R.string.txt_ok));
                message.setText(text);
                break;
            case 20009:
                title.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_refresh);
                // Checked, the answer asks for the free preview instead of paying.
                checkBox.setText(R.string.prompt_check_preview);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(true);
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel));
                negativeButton.setText(activity.getResources().getString(R.string.txt_ok));
                message.setText(text);
                break;
            case 20007:
                title.setVisibility(View.VISIBLE);
                title.setText(R.string.ic_tip);
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel));
                negativeButton.setText(activity.getResources().getString(R.string.txt_ok));
                message.setText(text);
                break;
            case 10007:
                contentLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                positiveButton.setText(activity.getResources().getString(R.string.txt_ok));
                negativeButton.setText(activity.getResources().getString(R.string.txt_sure));
                message.setText(text);
                break;
            case 10009:
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_refresh);
                // The negative button pays (it posts the code), so it carries the "OK".
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel));
                negativeButton.setText(activity.getResources().getString(R.string.txt_ok));
                message.setText(text);
                break;
            case 10010:
            case 20059:
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_refresh);
                // The negative button pays (it posts the code), so it carries the "OK".
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel));
                negativeButton.setText(activity.getResources().getString(R.string.txt_ok));
                message.setText(text);
                break;
            case 20060:
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_refresh);
                checkBox.setVisibility(View.VISIBLE);
                // Unlike 10005 and 20009, these cases copy the stored checked value into the box,
                // so the user's last choice is kept rather than reset to ticked.
                if(checked){
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
                positiveButton.setText(activity.getResources().getString(R.string.txt_ok));
                negativeButton.setText(activity.getResources().getString(R.string.txt_cancel));
                message.setText(text);
                break;
            case 20064:
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_appeal);
                checkBox.setVisibility(View.VISIBLE);
                if(checked){
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
                positiveButton.setText(activity.getResources().getString(R.string.txt_ok));
                negativeButton.setText(activity.getResources().getString(R.string.txt_cancel));
                message.setText(text);
                break;
            case 20061:
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_cancel_order_head);
                checkBox.setVisibility(View.VISIBLE);
                if(checked){
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
                // In this case the positive button is labelled with the cancel-order text and
                // posts 20063. The negative button posts 20061.
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel_order));
                negativeButton.setText(activity.getResources().getString(R.string.txt_cancel));
                message.setText(text);
                break;
            case 20062:
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_accept_cancel);
                checkBox.setVisibility(View.VISIBLE);
                if(checked){
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
                positiveButton.setText(activity.getResources().getString(R.string.txt_ok));
                negativeButton.setText(activity.getResources().getString(R.string.txt_cancel));
                message.setText(text);
                break;
            case 20091:
            case 20093:
                contentLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                // The negative button acts (it posts the code), so it carries the "OK".
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel));
                negativeButton.setText(activity.getResources().getString(R.string.txt_ok));
                message.setText(text);
                break;
            case 20092:
                contentLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel));
                negativeButton.setText(activity.getResources().getString(R.string.txt_ok));
                message.setText(text);
                break;
            case 20094:
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_refresh);
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel));
                negativeButton.setText(activity.getResources().getString(R.string.txt_ok));
                message.setText(text);
                break;
            case 20095:
                contentLayout.setVisibility(View.VISIBLE);
                // The concatenation turns a null extraText into the text "null". The default empty
                // string gives a blank title.
                title.setText(extraText+"");
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel));
                negativeButton.setText(activity.getResources().getString(R.string.txt_ok));
                message.setText(text);
                break;
            case 30003:
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_send_key);
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel));
                negativeButton.setText(activity.getResources().getString(R.string.txt_ok));
                message.setText(text);
                break;
            case 30005:
                // Shows the status image and puts the content block back after bindViews hid the
                // image.
                imageLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_icon_tipmore);
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_cancel_order_submit);
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel_order_btn));
                negativeButton.setText(activity.getResources().getString(R.string.txt_cancel_order_txt));
                message.setText(text);
                break;
            case 30006:
                imageLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_icon_much);
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_order_release);
                positiveButton.setText(activity.getResources().getString(R.string.txt_ok));
                // With the positive button gone, the negative button is the only control that
                // posts 30006. The confirm icon shown below only dismisses, because the confirm
                // group ignores this code.
                positiveButton.setVisibility(View.GONE);
                negativeButton.setText(activity.getResources().getString(R.string.txt_unrealease1));
                message.setText(text);
                confirmIcon.setVisibility(View.VISIBLE);
                break;
            case 30007:
                imageLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_icon_much);
                contentLayout.setVisibility(View.VISIBLE);
                // The title depends on the static page index of OrderFilter at the moment
                // showState runs, so a later page change does not update an open dialog.
                if(OrderFilter.pageIndex==1){
                    title.setText(R.string.txt_accept_order_filed);
                }else {
                    title.setText(R.string.txt_cancel_order_freed);
                }
                positiveButton.setText(activity.getResources().getString(R.string.txt_ok));
                positiveButton.setVisibility(View.GONE);
                extraLayout.setVisibility(View.VISIBLE);
                negativeButton.setText(activity.getResources().getString(R.string.txt_cancel_order_cancel));
                message.setText(text);
                confirmIcon.setVisibility(View.VISIBLE);
                break;
            case 30008:
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_order_reason);
                // Appends "" so a null detail text shows as "null" rather than throwing.
                detailView.setText(detailText+"");
                extraLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
                positiveButton.setText(activity.getResources().getString(R.string.txt_ok));
                positiveButton.setVisibility(View.GONE);
                confirmIcon.setVisibility(View.VISIBLE);
                negativeButton.setText(activity.getResources().getString(R.string.txt_view_order_detail));
                message.setText(text);
                break;
            case 30009:
                imageLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_icon_tipmore);
                // The content block, and with it the title, is hidden and the tip view is shown
                // instead. Only the negative button and the confirm icon remain as actions.
                contentLayout.setVisibility(View.GONE);
                extraLayout.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.GONE);
                negativeButton.setText(activity.getResources().getString(R.string.txt_confirm));
                message.setText(text);
                confirmIcon.setVisibility(View.VISIBLE);
                break;
            case 30010:
            case 30013:
                imageLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_icon_tipmore);
                contentLayout.setVisibility(View.GONE);
                extraLayout.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.GONE);
                confirmIcon.setVisibility(View.VISIBLE);
                negativeButton.setText(activity.getResources().getString(R.string.txt_confirm));
                message.setText(text);
                break;
            case 30011:
                imageLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_icon_much);
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_cancel_order_title);
                positiveButton.setText(activity.getResources().getString(R.string.txt_ok));
                positiveButton.setVisibility(View.GONE);
                extraLayout.setVisibility(View.VISIBLE);
                negativeButton.setText(activity.getResources().getString(R.string.txt_confirm));
                message.setText(text);
                confirmIcon.setVisibility(View.VISIBLE);
                break;
            case 30012:
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_refresh);
                positiveButton.setText(activity.getResources().getString(R.string.txt_cancel));
                negativeButton.setText(activity.getResources().getString(R.string.txt_ok));
                message.setText(text);
                break;

            case 30014:
                imageLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_icon_tipmore);
                title.setText(activity.getResources().getString(R.string.txt_relation));
                tipView.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.GONE);
                extraLayout.setVisibility(View.VISIBLE);
                negativeButton.setText(activity.getResources().getString(R.string.txt_confirm));
                message.setText(text);
                // The plain setText above is overwritten by the version with coloured digits.
                highlightDigits(message, text);
                confirmIcon.setVisibility(View.VISIBLE);
                break;
            // The labels are swapped compared with most cases: positive reads OK and only
            // dismisses, while negative reads Cancel yet posts code 100.
            case 100:
                contentLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                positiveButton.setText(activity.getResources().getString(R.string.txt_ok));
                negativeButton.setText(activity.getResources().getString(R.string.txt_cancel));
                message.setText(text);
                break;
            case 20042:
                contentLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.txt_refresh);

                negativeButton.setText(activity.getResources().getString(R.string.txt_cancel));
                positiveButton.setText(activity.getResources().getString(R.string.txt_ok));
                message.setText(text);


                // Hides the normal button row and uses the alt row. Its button
                // (btn_alert_dialog_alt_confirm) is in the posting group, so it sends 20042 with
                // arg1 from checked, while a tap on the alt container only dismisses.
                primaryLayout.setVisibility(View.GONE);
                altLayout.setVisibility(View.VISIBLE);
                altMessageView.setText(text);
                altButton.setText(activity.getResources().getString(R.string.txt_ok));

                break;
            case 20057:
                contentLayout.setVisibility(View.GONE);
                // The cast requires the message view's parent to be a LinearLayout, or a
                // ClassCastException is thrown. The fixed 50 dp height stays on these bound views
                // until show() inflates new ones.
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) message.getLayoutParams();
                llp.height = (int) StringUtils.dp2px(activity, 50.0F);
                message.setLayoutParams(llp);
                message.setGravity(Gravity.CENTER_VERTICAL);
                negativeButton.setText(activity.getResources().getString(R.string.txt_reject_cancel));
                positiveButton.setText(activity.getResources().getString(R.string.txt_reject));
                message.setText(text);
                break;
            case 20058:
                contentLayout.setVisibility(View.GONE);
                // llp was declared in case 20057. Java switch scoping lets this case reuse the
                // name, but it must assign it before use, as it does here.
                llp = (LinearLayout.LayoutParams) message.getLayoutParams();
                llp.height = (int) StringUtils.dp2px(activity, 50.0F);
                message.setLayoutParams(llp);
                message.setGravity(Gravity.CENTER_VERTICAL);
                extraLayout.setVisibility(View.GONE);
                negativeButton.setText(activity.getResources().getString(R.string.txt_confirm));
                // Adds a 25 dp bottom margin under the negative button. The positive button's text
                // is not set in this case, so it keeps whatever it already shows.
                LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
                llp2.setMargins(0,0,0,(int)StringUtils.dp2px(activity,  25.0F));
                negativeButton.setLayoutParams(llp2);
                message.setText(text);
                break;
            // No view is changed for an unknown code, but the field set above already holds it.
            default:
                throw new IllegalStateException("Unexpected value: " + code);
        }
    }

    /**
     * Replaces the target of all later button messages, including those from a dialog that is
     * already showing.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Each call inflates a new layout and a new dialog and rebinds all view fields. The previous
     * dialog is no longer referenced here, so only the newest one is dismissed by the buttons.
     */
    public void show() {
        View layoutPrompt = LayoutInflater.from(activity).inflate(R.layout.wp_dialog_prompt, null);
        dialog = new MbDialog(activity, R.style.BlueMbDialogStyle, true);
        dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
        dialog.setAnimation(0);
        dialog.showView(layoutPrompt, 0, 0);
        // Window size comes from the screen resolution stored on the application singleton. The
        // window attributes are read only after showView, and the sizes are then applied.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = RichsmileyApp.getInstance().phoneResolution_h;
        lp.width = RichsmileyApp.getInstance().phoneResolution_w;
        dialog.getWindow().setAttributes(lp);
        // Binding happens after the view is shown, so callers must not touch the view fields or
        // call showState until show() returns.
        bindViews(layoutPrompt);
    }
}
