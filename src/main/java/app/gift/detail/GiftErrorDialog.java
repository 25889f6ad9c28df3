/*
 * Shows a full-screen dialog with an icon, a title, a message and one action button. It is built
 * the same way as the gift dialog: show() inflates and sizes it, then initViews binds the views.
 * showError or showStatus must be called after show() to fill the texts and store a status code.
 * Confirming dismisses the dialog and posts a Message whose what is that code to the caller's
 * Handler, so the handler chooses the follow-up for each code. Close and the background only
 * dismiss.
 */
package app.gift.detail;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.baseClass.RichsmileyApp;
import com.dev.mbprogress.MbDialog;
import com.http.requstData.ajaxModel.GiftListModel;

import app.common.util.StringUtils;

public class GiftErrorDialog {

	public Activity activity;

	public RelativeLayout dismissLayout;
	public ImageView iconView;
	public TextView titleText;
	public TextView messageText;

	public Button confirmButton;

	public ImageButton closeButton;

	public MbDialog dialog;

	public Handler handler;

	public String uid;

	/**
	 * Code stored by the last showError or showStatus call and sent as Message.what on confirm; it
	 * stays 0 if neither was called.
	 */
	public int errorCode;

	public GiftErrorDialog(final Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void initViews(View view) {
		dismissLayout = (RelativeLayout) view.findViewById(R.id.rltDismiss);
		closeButton = (ImageButton) view.findViewById(R.id.btn_del);
		confirmButton = (Button) view.findViewById(R.id.send_btn);
		iconView = (ImageView) view.findViewById(R.id.tip_iv);
		titleText = (TextView) view.findViewById(R.id.title_tv);
		messageText = (TextView) view.findViewById(R.id.message_tv);
		closeButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		dismissLayout.setOnClickListener(clickListener);
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_del:
			case R.id.rltDismiss:
				dialog.dismiss();
				break;
			case R.id.increase_iv:
			case R.id.send_btn:
				if (dialog != null) {
					dialog.dismiss();
				}
				// No obj or args are set, so the code is all the handler gets. For example,
				// showStatus(404, …) followed by confirm posts what=404.
				Message mes = new Message();
				mes.what = errorCode;
				handler.sendMessage(mes);
				break;
			}
		}
	};

	public void showError(int statusCode, String url, String message) {
		errorCode = statusCode;
		titleText.setText(activity.getResources().getString(R.string.error_title));
		messageText.setText(message);
		iconView.setImageResource(R.drawable.ic_warn);
		// Only the button label depends on the code: 400 and 20007 show the back text, 20042 shows
		// the charge text, and any other code keeps the layout's label.
		switch (statusCode) {
		case 400:
		case 20007:
			confirmButton.setText(activity.getResources().getString(R.string.back));
			break;
		case 20042:
			confirmButton.setText(activity.getResources().getString(R.string.charge));
			break;
		}

	}

	public void onGiftData(GiftListModel giftModel) {

	}

	/**
	 * 将字符串中的阿拉伯数字标色
	 * 
	 * @param str 需要改变样式的字符串
	 * @return 返回字符串生成的SpannableStringBuilder
	 */
	public SpannableStringBuilder highlightDigits(String str) {

		SpannableStringBuilder ssb = new SpannableStringBuilder(str);
		// Checks each character on its own, and 48 to 57 are the character codes of '0' to '9'.
		// For "send 1 gift" only index 5 gets a one-character color span.
		for (int index = 0; index < str.length(); index++) {
			char word = str.charAt(index);
			if (word >= 48 && word <= 57) {
				ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_0091ff)), index, index + 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ssb;
	}

	@SuppressWarnings("static-access")
	public void setUid(String uid, String goldNum, String id, String name) {
		// Only the uid is kept, with null or empty stored as ""; the other arguments are not read.
		this.uid = uid;
		if (StringUtils.isEmpty(uid)) {
			this.uid = "";
		}
	}

	public void showStatus(int statusCode, String isAlone, String name) {
		errorCode = statusCode;
		// 404 shows the uid-error text with a warning icon and the back label; any other code
		// shows a send confirmation instead.
		if (statusCode == 404) {
			titleText.setText(activity.getResources().getString(R.string.error_title));
			messageText.setText(activity.getResources().getString(R.string.gift_uid_erroe));
			iconView.setImageResource(R.drawable.ic_warn);
			confirmButton.setText(activity.getResources().getString(R.string.back));
		} else {
			String message;
			// A null isAlone throws a NullPointerException here. "1" picks the alone template and
			// anything else picks the other one; the count is fixed at " 1 " and the name is
			// padded with spaces.
			if (isAlone.equals("1")) {
				message = String.format(activity.getResources().getString(R.string.send_alone_confirm), " 1 ", " " + name + " ");
			} else {
				message = String.format(activity.getResources().getString(R.string.send_oppo_confirm), " 1 ", " " + name + " ");
			}
			titleText.setText(activity.getResources().getString(R.string.gift_send_alone_title));
			// Passing the text through highlightDigits colors the " 1 " count and any digits in
			// the name.
			messageText.setText(highlightDigits(message));
			iconView.setImageResource(R.drawable.ic_question);
			confirmButton.setText(activity.getResources().getString(R.string.confirm));
		}
	}

	/**
	 * 显示弹窗
	 * */
	public void show() {
		// Each call makes new views and a new dialog, so the show methods must be called again
		// after every show() to fill it.
		View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_gift_error, null);
		dialog = new MbDialog(activity, R.style.Custom_Progress, true);
		dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
		dialog.setAnimation(0);
		dialog.showView(contentView, 0, 0);
		WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
		param.height = RichsmileyApp.getInstance().phoneResolution_h;
		param.width = RichsmileyApp.getInstance().phoneResolution_w;
		dialog.getWindow().setAttributes(param);
		initViews(contentView);
	}

}
