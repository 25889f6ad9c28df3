/*
 * Builds and shows a full-screen gift-sending dialog. show() inflates the layout into a new
 * MbDialog, sizes the window to the app's stored screen resolution and then wires the views in
 * initViews. The user enters a receiver uid and a count, which the minus and plus buttons step and
 * which is never left empty. Send checks the input, dismisses the dialog and posts message 1002 to
 * the caller's Handler. The underlined link instead opens GiftsFriendsListActivity with the gift
 * model's fields. bindGiftInfo writes to views that initViews assigns, so it must run after
 * show().
 */
package app.gift.detail;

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
import com.http.requstData.ajaxModel.GiftListModel;
import com.view.im.GiftGoods.GiftsFriendsListActivity;

import app.user.UserSession;
import app.ui.ToastUtil;
import app.common.util.StringUtils;
import app.gift.dialog.GiftPopup;

public class GiftDialog {

	public Activity activity;

	public RelativeLayout dismissLayout;
	public TextView tipText;

	public EditText uidInput;
	public EditText countInput;
	public TextView goldText;

	public Button sendButton;

	public ImageButton closeButton;

	public ImageView decreaseView;

	public ImageView increaseView;

	public TextView linkText;

	public MbDialog dialog;

	public Handler handler;

	public String uid;

	public GiftListModel giftModel;

	/**
	 * Stepper value, starting at 1. Typed edits to countInput do not update it, so the next plus
	 * or minus step continues from this field rather than from the typed text.
	 */
	public int count = 1;

	/**
	 * Count text as last read when send or the link was clicked.
	 */
	public String giftCount;

	/**
	 * Only stores the activity and handler; no views exist until show() runs initViews.
	 */
	public GiftDialog(final Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void initViews(View view) {
		dismissLayout = (RelativeLayout) view.findViewById(R.id.rltDismiss);
		closeButton = (ImageButton) view.findViewById(R.id.btn_del);
		sendButton = (Button) view.findViewById(R.id.send_btn);
		linkText = (TextView) view.findViewById(R.id.link_tv);
		// setFlags replaces every paint flag, so anti-aliasing is switched back on right after the
		// underline is set.
		linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		linkText.getPaint().setAntiAlias(true);
		decreaseView = (ImageView) view.findViewById(R.id.decrease_iv);
		increaseView = (ImageView) view.findViewById(R.id.increase_iv);
		uidInput = (EditText) view.findViewById(R.id.uid_et);
		countInput = (EditText) view.findViewById(R.id.count_et);
		countInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable editable) {
				// Clearing the field puts "1" back and moves the cursor to the end, so a send
				// never reads an empty count.
				if (editable.length() == 0) {
					countInput.setText("1");
					countInput.setSelection(countInput.getText().length());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
		CustomRoundAngleImageView giftImage = (CustomRoundAngleImageView) view.findViewById(R.id.gift_photo);
		tipText = (TextView) view.findViewById(R.id.tip_tv);
		goldText = (TextView) view.findViewById(R.id.gold_tv);
		closeButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
		decreaseView.setOnClickListener(clickListener);
		increaseView.setOnClickListener(clickListener);
		dismissLayout.setOnClickListener(clickListener);
		uidInput.setOnClickListener(clickListener);
		GiftPopup giftPopup = new GiftPopup(activity, uidInput);
		linkText.setOnClickListener(clickListener);
	}

	public void setGiftModel(GiftListModel giftModel) {
		this.giftModel = giftModel;
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every wired view shares this listener, and the action is picked by view id; uid_et
			// has no case, so clicks on it do nothing here.
			switch (v.getId()) {
			case R.id.btn_del:
			case R.id.rltDismiss:
				dialog.dismiss();
				break;
			case R.id.send_btn:
				String receiverUid = uidInput.getText().toString();
				giftCount = countInput.getText().toString();
				// Checks run in order, empty receiver first and then network; either failure shows
				// a bottom toast and leaves the dialog open.
				if (StringUtils.isEmpty(receiverUid)) {
					// 目标用户不能为空
					ToastUtil.showBottom(activity, activity.getString(R.string.target_user_not_null), 1);
				} else if (!StringUtils.isNetworkAvailable(activity)) {
					// 网络不可用
					ToastUtil.showBottom(activity, activity.getString(R.string.network_is_not_available), 1);
				} else {
					if (dialog != null) {
						dialog.dismiss();
					}
					// For uid text "123" and count text "3" the handler gets what=1002, obj="123"
					// and arg1=3.
					Message mes = new Message();
					mes.what = 1002;
					mes.obj = receiverUid;
					mes.arg1 = Integer.parseInt(countInput.getText().toString());
					handler.sendMessage(mes);
				}
				break;
			case R.id.decrease_iv:
				// Stops at 1, so count 2 becomes 1 and shows "1", while a click at 1 changes
				// nothing.
				if (count > 1) {
					count--;
					countInput.setText("" + count);
				}
				break;
			case R.id.increase_iv:
				count++;
				countInput.setText("" + count);
				break;
			case R.id.link_tv:
				if (dialog != null) {
					dialog.dismiss();
				}
				// The dialog is already dismissed here, so without a model the click only closes
				// it.
				if (giftModel == null) {
					return;
				}
				giftCount = countInput.getText().toString();
				Intent intent = new Intent();
				// Every extra is sent as a string built with "" + value, so a null model field
				// arrives as the text "null".
				intent.putExtra("gid", "" + giftModel.gid);
				intent.putExtra("image", "" + giftModel.image);
				intent.putExtra("goldNum", "" + giftModel.goldNum);
				intent.putExtra("giftCount", giftCount);
				intent.putExtra("viewSource", "prop");
				intent.putExtra("isAlone", "" + giftModel.isAlone);
				intent.putExtra("useNum", "" + giftModel.useNum);
				intent.setClass(activity, GiftsFriendsListActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.open_main,
						R.anim.no_animation);
				break;
			}
		}
	};

	/**
	 * 绑定文字显示
	 * 
	 * @param uid
	 *            接收者UID
	 * @param goldNum
	 *            钻石
	 */

	public void bindGiftInfo(String uid, String goldNum, String id, String name) {
		this.uid = uid;
		// A null or empty uid is stored as "", so the equals call below never runs on null.
		if (StringUtils.isEmpty(uid)) {
			this.uid = "";
		}

		// The receiver box is filled only when the uid differs from the logged-in user's uid, so
		// the current user is never pre-filled as the receiver.
		if (!this.uid.equals(UserSession.getInstance().getUid())) {
			uidInput.setText(uid);
		}

		goldText.setText("" + goldNum);
		// The tip text comes from a format resource with the gift name in place of its
		// placeholder.
		String str = String.format(activity.getResources().getString(
				R.string.active_diamond_is_sufficient), name);
		tipText.setText("" + str);
		// Resets the stepper only; the count box keeps whatever text it already shows.
		count = 1;
	}

	/**
	 * 显示弹窗
	 * */
	public void show() {
		// Each call inflates fresh views and a new dialog, replacing the one the listener
		// dismisses.
		View contentView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_gift_detail, null);
		dialog = new MbDialog(activity, R.style.Custom_Progress, true);
		dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
		dialog.setAnimation(0);
		dialog.showView(contentView, 0, 0);
		WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
		// Width and height come from the resolution stored on the application object, making the
		// dialog cover the screen.
		param.height = RichsmileyApp.getInstance().phoneResolution_h;
		param.width = RichsmileyApp.getInstance().phoneResolution_w;
		dialog.getWindow().setAttributes(param);
		initViews(contentView);
	}

}
