/*
 * Shows a full-screen dialog with one gift's picture, name, price, count and description. The
 * dialog is built once in the constructor and refilled by bindGift each time it is reused. All
 * clickable views share one listener. The background and close button dismiss the dialog, and the
 * send button dismisses it and posts message 130 to the handler supplied by the owner. The icon
 * plays the gift's effect in animView. bindGift must run before showDialog and before the icon is
 * tapped, since the effect reads the bound gift's gid.
 */
package app.gift.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.RichProgress;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.dev.mbprogress.MbDialog;
import com.hd.chat.R;
import com.http.requstData.ajaxModel.GiftListModel;

//打开礼物详情对话
@SuppressWarnings("all")
public class GiftDetailDialog {
	/**
	 * The same drawable serves as placeholder, as fallback for a null image and as error image,
	 * and disk caching keeps all versions.
	 */
	public RequestOptions glideOptions;
	public MbDialog dialog;
	public Activity activity;
	public Handler handler;
	
	public View contentView;
	public Button sendButton;
	public ImageButton closeButton;
	public RelativeLayout rootLayout;
	public CustomRoundAngleImageView giftImage;
	public TextView nameText;
	public TextView goldText;
	public TextView numberText;
	public TextView descText;
	public ImageView sendImage;
	public LottieAnimationView animView;

	@SuppressLint("ResourceType")
	public GiftDetailDialog(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		glideOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).
				placeholder(com.hd.chat.R.drawable.me_circle_photo_bg).
				fallback(com.hd.chat.R.drawable.me_circle_photo_bg).
				error(com.hd.chat.R.drawable.me_circle_photo_bg);
		// Field initializers, including clickListener, run before this body, so bindViews inside
		// initDialog attaches a listener that is already assigned.
		initDialog();
	}

	public void bindViews(View rootView) {
		rootLayout = rootView.findViewById(R.id.gift_root);
		closeButton = rootView.findViewById(R.id.gift_close);
		descText = rootView.findViewById(R.id.gift_desc);
		giftImage = rootView.findViewById(R.id.gift_img);
		goldText = rootView.findViewById(R.id.gift_gold_number);
		nameText = rootView.findViewById(R.id.gift_name);
		numberText = rootView.findViewById(R.id.gift_number);
		sendButton = rootView.findViewById(R.id.gift_send);
		sendImage = rootView.findViewById(R.id.gift_icon);
		animView = rootView.findViewById(R.id.gift_anim);

		sendButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
		rootLayout.setOnClickListener(clickListener);
		sendImage.setOnClickListener(clickListener);
	}

	/**
	 * Holds the last gift passed to bindGift and stays null until then.
	 */
	public GiftListModel gift;

	public void bindGift(GiftListModel gift) {
		this.gift = gift;
		// Loads through the application context, so the request follows the application lifecycle
		// rather than the activity's.
		Glide.with(RichsmileyApp.getInstance().getApplicationContext()).
				asBitmap().
				load(gift.image).
				apply(glideOptions).
				into(giftImage);
		nameText.setText(gift.name);
		goldText.setText(gift.goldNum + "");
		// The label string is followed directly by the count, with no separator added.
		numberText.setText(activity.getResources().getString(R.string.gift_params_users)+gift.number);
		descText.setText(gift.desc);
	}

	/**
	 * 创建自定义对话框
	 */
	public void initDialog() {
		// Inflated with no parent; the window's size is set later in showDialog instead.
		contentView = LayoutInflater.from(activity).inflate(R.layout.gift_detail_dialog, null);
		// 实例化自定义Progress对话框
		dialog = new MbDialog(activity, R.style.CustomProgressDialog, true);
		dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
		dialog.setAnimation(0);
		bindViews(contentView);
	}


	/**
	 * After showView has displayed the content, the window is resized to the phoneResolution_h and
	 * phoneResolution_w values held on the application object.
	 */
	public void showDialog() {
		dialog.showView(contentView, 0, 0);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.height = RichsmileyApp.getInstance().phoneResolution_h;
		params.width = RichsmileyApp.getInstance().phoneResolution_w;
		dialog.getWindow().setAttributes(params);
	}

	public View.OnClickListener clickListener = new CustomClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch(v.getId()) {
				// Tapping the background and tapping the close button both fall through to the
				// same dismiss.
				case R.id.gift_root:
				case R.id.gift_close:
					dialog.dismiss();
					break;
				case R.id.gift_send:
					// The detail dialog closes before the owner handles 130, so the count dialog
					// the panel opens for that message does not sit on top of it.
					dialog.dismiss();
					Message msg = new Message();
					msg.what = 130;
					handler.sendMessage(msg);
					break;
				case R.id.gift_icon://播放动画
					// The effect manager is given effect id 1 and its requesting and progress
					// flags before loadAndPlay, and the gift id is passed as both of its first two
					// string arguments.
					RichProgress.getInstance().init(activity);
					GiftEffectManager.getInstance().setEffectId(1);
					GiftEffectManager.getInstance().setRequesting(true);
					GiftEffectManager.getInstance().setShowProgress(true);
					GiftEffectManager.getInstance().loadAndPlay(animView, gift.gid+"", gift.gid+"", "1","0");
					break;
			}
		}

		// onFastClick is left empty here, so clicks that CustomClickListener routes to it do
		// nothing.
		@Override
		public void onFastClick(View v) {

		}
	};
}
