/*
 * Shows a centred card offering a pushed video from one star profile, and relays the user's answer
 * to a Handler supplied by the caller. The constructor builds the image options and shimmer
 * animator, inflates the views, and at once asks the server for a push. The dialog becomes visible
 * only after a successful reply has been parsed into star and bound by bindStar. Both answer
 * buttons go through requestCancel, which reports a box status and may then send an accept
 * request. Replies and prompt-dialog answers arrive in messageHandler, which forwards 2000, 2001
 * or 2002 to the caller's handler and dismisses the card.
 */
package app.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CircleImageView;
import com.dev.customv.view.RoundRectImageView;
import com.dev.mbprogress.MbDialog;
import com.dev.shimmer.textview.ShimmerTextView;
import com.http.requstData.AnalysisJson;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.StarModel;
import com.toolkit.toolkit.json.CommonConvert;

import app.anim.ShimmerAnimator;
import app.chat.list.PromptDialog;
import app.chat.list.VideoActionManager;
import app.dialog.LoadingDialog;
import lib.json.JsonObjectWrapper;
import app.user.UserSession;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;

import org.json.JSONException;

public class StarVideoDialog {

	public LoadingDialog loadingHelper;
	public MbDialog dialog;
	public Activity activity;
	public RichsmileyApp app;
	public View rootView;
	
	/**
	 * Set only from a successful push parse. requestCancel, requestAccept and messageHandler all
	 * dereference it, and the card is shown only after it is assigned.
	 */
	public StarModel star;
	/**
	 * The choice string last sent with the accept request: "0" or "2" from the status result, or
	 * "1" or "2" from a prompt answer.
	 */
	public String choice;
	
	public LinearLayout closeLayout;
	public ImageView acceptImage;
	public Button actionButton;
	public RoundRectImageView coverImage;
	public CircleImageView avatarView;
	public ProgressBar progressBar;
	
	public ImageView vipBadge;
	public ShimmerTextView nameText;
	public TextView ageText;
	public TextView provinceText;
	public TextView amountText;
	public TextView freeText;
	public RelativeLayout cardLayout;
	
	public RequestOptions imageOptions;
	public ShimmerAnimator animatorHelper;
	
	public PromptDialog sessionHelper;
	/**
	 * The caller's handler, which gets what 2000 with "result;audioSwitch", or 2001, or 2002. When
	 * it is null, those result paths neither notify anyone nor dismiss the card.
	 */
	public Handler handler;
	public NetRequstAjaxCallBack ajaxCallback;
	
	public StarVideoDialog(Activity activity,Handler h){
		this.activity = activity;
		app = RichsmileyApp.getInstance();
		handler = h;
		
		// This must be registered before bindViews runs, because bindViews ends by firing the push
		// request with ajaxCallback.callback.
		ajaxCallback = new NetRequstAjaxCallBack(activity);
		ajaxCallback.setOnNetRequstAjaxCallBack(ajaxResultListener);
		// Caches every variant on disk and uses the same default icon while loading, for a null
		// model and on error.
		imageOptions = new RequestOptions()
		.diskCacheStrategy(DiskCacheStrategy.ALL)
		.placeholder(R.drawable.default_icon_m).fallback(R.drawable.default_icon_m)
		.error(R.drawable.default_icon_m);
		
		animatorHelper = new ShimmerAnimator();
		// Runs 1000 repeats of 1500 ms each, after a 200 ms delay. Every result path that closes
		// the card cancels it, as does the plain non-VIP styling.
		animatorHelper.setRepeatCount(1000);
		animatorHelper.setDuration(1500L);
		animatorHelper.setStartDelay(200L);
		animatorHelper.setDirection(0);
		
		bindViews();
	}
	
	public void bindViews() {
		// Inflated with no parent; MbDialog attaches it only when showDialog calls showView.
		rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_star_video, null);
		dialog = new MbDialog(activity,R.style.my_dialog_MbDialog,true);
		dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
		dialog.setAnimation(0);
		dialog.setBackgroundColorRes(R.color.dialog_star_video);
		
		closeLayout = (LinearLayout)rootView.findViewById(R.id.pub_close_dialog_layout);
		actionButton = (Button)rootView.findViewById(R.id.pub_close_dialog_action);
		acceptImage = (ImageView)rootView.findViewById(R.id.video_accept_image);
		coverImage = (RoundRectImageView)rootView.findViewById(R.id.video_cover_image);
		progressBar = (ProgressBar)rootView.findViewById(R.id.dialog_progress);
		avatarView = (CircleImageView)rootView.findViewById(R.id.star_video_avatar);
		vipBadge = (ImageView)rootView.findViewById(R.id.dialog_star_vip_level);
		nameText = (ShimmerTextView)rootView.findViewById(R.id.star_video_name);
		ageText = (TextView)rootView.findViewById(R.id.star_video_age);
		provinceText = (TextView)rootView.findViewById(R.id.star_video_location);
		// The close layout only dismisses, while the accept image and the action button both go
		// through requestCancel.
		closeLayout.setOnClickListener(clickListener);
		acceptImage.setOnClickListener(clickListener);
		actionButton.setOnClickListener(clickListener);
		
		cardLayout = (RelativeLayout)rootView.findViewById(R.id.video_card_background);
		
		LinearLayout layout_content = (LinearLayout)rootView.findViewById(R.id.video_action_layout);
		
		amountText = (TextView)rootView.findViewById(R.id.pub_video_price);
		freeText = (TextView)rootView.findViewById(R.id.pub_video_free);
		// Runs last, so every view field is bound before the asynchronous reply can reach
		// bindStar.
		requestPushAction();
	}

	public void showDialog(){
		if(dialog != null && activity != null){
			dialog.showView(rootView, 0, 0);
		}
	}
	
	public View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pub_close_dialog_layout:
				// Closing this way sends nothing to the caller's handler.
				dialog.dismiss();
				break;
			case R.id.pub_close_dialog_action:
				requestCancel();
				break;
			case R.id.video_accept_image:
				requestCancel();
				break;
			default:
				break;
			}
		}
		
	};
	
	public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxResultListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

		@Override
		public void AjaxCallBack(boolean flag, String msg, Object ob) {
			LogUtil.debug("123456789==",flag+"=="+msg+"==="+ob);
			// A failed request is ignored, so the card never appears.
			if(flag){
				// On success the parser hands back a StarModel, which is then bound.
				AnalysisJson.getInstance().analysVideoPushJson(ob.toString(), new AnalysisJson.AnalysisResult() {
					@Override
					public void status(boolean flag, Object result) {
						if(flag){
							star = (StarModel)result;
							if(star != null){
								bindStar();
							}
						}
					}
				});
			}
		}
	};
	
	/**
	 * Reads profile fields from the star's userinfo JSON, loads the cover and avatar, picks the
	 * price or free label and the VIP styling, and then shows the card. An empty userinfo returns
	 * before anything is shown.
	 */
	public void bindStar() {
		String userinfo = star.getUserinfo();
		if(StringUtils.isEmpty(userinfo)){
			return;
		}
		try {
			JsonObjectWrapper jsonOb = new JsonObjectWrapper(userinfo);
			CommonConvert convert = new CommonConvert(jsonOb);
			String names = convert.getString("name");
			String avatars = convert.getString("avatar");
			String vips = convert.getString("vip");
			convert.getString("sex");
			String ages = convert.getString("age");
			convert.getString("uid");
			String provinces = convert.getString("province");
			Glide.with(app.getApplicationContext()).asBitmap().load(star.getCover()).apply(imageOptions).listener(glideListener).into(coverImage);
			Glide.with(app.getApplicationContext()).asBitmap().load(avatars).apply(imageOptions).into(avatarView);
			// Concatenating with "" makes a null value display as the text "null".
			nameText.setText(""+names);
			ageText.setText(""+ages);
			provinceText.setText(""+provinces);
			// The comparison is on strings, so an empty amount or exactly "0" shows the free
			// label. An amount of "0.00" would show as a price.
			if(StringUtils.isEmpty(star.getAmount()) || star.getAmount().equals("0")){
				amountText.setVisibility(View.GONE);
				freeText.setVisibility(View.VISIBLE);
			}else{
				amountText.setVisibility(View.VISIBLE);
				freeText.setVisibility(View.GONE);
				amountText.setText(""+star.getAmount());
			}
			// "0" gives plain styling and "1" the VIP badge and colours. Any other value, such as
			// "2", takes the super branch. If vip is null, this call throws into the catch below
			// and the card is not shown.
			if(vips.equals("0")){
				vipBadge.setVisibility(View.GONE);
				nameText.setTextColor(activity.getResources().getColor(R.color.white));
				cardLayout.setBackgroundResource(R.drawable.video_card_normal);
				animatorHelper.cancel();
			}else if(vips.equals("1")){
				vipBadge.setVisibility(View.VISIBLE);
				vipBadge.setImageResource(R.mipmap.video_vip_badge);
				nameText.setTextColor(activity.getResources().getColor(R.color.vip_color));
				nameText.setPrimaryColor(activity.getResources().getColor(R.color.vip_color));
				nameText.setReflectionColor(activity.getResources().getColor(R.color.background_disable));
				cardLayout.setBackgroundResource(R.drawable.video_card_vip);
			}else{
				vipBadge.setVisibility(View.VISIBLE);
				vipBadge.setImageResource(R.mipmap.video_super_badge);
				nameText.setTextColor(activity.getResources().getColor(R.color.super_color));
				nameText.setPrimaryColor(activity.getResources().getColor(R.color.super_color));
				nameText.setReflectionColor(activity.getResources().getColor(R.color.industry));
				cardLayout.setBackgroundResource(R.drawable.video_card_super);
			}
			// Reached only when every step above succeeded; any exception skips showing the card.
			showDialog();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the spinner when the cover load finishes either way. Returning false lets Glide still
	 * place the bitmap or the error drawable into the view.
	 */
	public RequestListener glideListener = new RequestListener<Bitmap>() {
		
		@Override
		public boolean onLoadFailed(GlideException e, Object model,
				Target<Bitmap> target, boolean isFirstResource) {
			progressBar.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			return false;
		}

		@Override
		public boolean onResourceReady(Bitmap resource, Object model,
				Target<Bitmap> target, DataSource dataSource,
				boolean isFirstResource) {
			progressBar.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			return false;
		}
		
	};
	
	/**
	 * With no network nothing is requested, so the card never appears.
	 */
	public void requestPushAction(){
		boolean netWork = StringUtils.isNetworkAvailable(activity);
		if(netWork){
			app.netRequst.videoPushActionRequst(UserSession.getInstance().getUserId(), ajaxCallback.callback);
		}
	}
	
	/**
	 * Shows the loading dialog, then posts the user id, box id, vid, two fixed values and the
	 * choice. The reply is handled by messageHandler.
	 */
	public void requestAccept(String choice){
		showLoading(activity.getResources().getString(R.string.request_starting));
		new PostRequst(messageHandler).videoBoxPlayWithAcceptRequst(""+UserSession.getInstance().getUserId(),""+star.getBox_id(), ""+star.getVid(), "1", "2", choice);
	}
	
	/**
	 * Sets the singleton's context first, then sends status "2" for this star's vid and box.
	 * Result 0 accepts with "0", result 1 opens a prompt with code 20009 and the server message,
	 * and result 2 accepts with "2". Any other result only hides the loading dialog.
	 */
	public void requestCancel(){
		showLoading(activity.getResources().getString(R.string.request_starting));
		VideoActionManager.getInstance().setContext(activity);
		VideoActionManager.getInstance().sendVideoBoxStatus("2", star.getVid(), star.getBox_id(), new VideoActionManager.ResultCallback() {
			@Override
			public void onResult(int result, String message) {
				hideLoading();
				if (result == 0) {
					choice = "0";
					requestAccept(choice);
				}
				else if (result == 1) {
					sessionHelper = new PromptDialog(activity,messageHandler);
					sessionHelper.show();
					sessionHelper.showState(20009, ""+message);
				}
				else if (result == 2) {
					choice = "2";
					requestAccept(choice);
				}
			}
		});
	}
	
	/**
	 * Case 100 carries an accept reply. On success it forwards, for example, "ok;1" for result
	 * "ok" and audio switch 1. The other cases come back from PromptDialog, which posts to this
	 * same handler.
	 */
	public Handler messageHandler = new Handler(){
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
			case 100:
				hideLoading();
				int key = msg.arg1;
				String retData = msg.obj.toString();
				AnalysisJson.getInstance().analysVideoRefushPlayJson(retData, new AnalysisJson.AnalysisResult() {
					@Override
					public void status(boolean flag, Object result) {
						if(flag){
							if(handler != null){
								Message uMsg = new Message();
								uMsg.what = 2000;
								uMsg.obj = result.toString()+";"+star.getAudio_switch();
								handler.sendMessage(uMsg);
								animatorHelper.cancel();
								dialog.dismiss();
							}
						}else {
							// the error text and the error code are joined by ';'
							String[] stringArray = result.toString().split(";");
							// This requires a failure result of the form "text;code" with a
							// numeric code after the first ';'. Codes 20009, 20007 and 20042
							// reopen a prompt; any other code only shows a toast.
							int exitCode = Integer.parseInt(stringArray[1]);
							if(exitCode == 20009){
								sessionHelper = new PromptDialog(activity,messageHandler);
								sessionHelper.show();
								sessionHelper.showState(20009, result.toString().split(";")[0]);
							}else if(exitCode == 20007){
								sessionHelper = new PromptDialog(activity,messageHandler);
								sessionHelper.show();
								sessionHelper.showState(20007, result.toString().split(";")[0]);
							}else if(exitCode == 20042){
								sessionHelper = new PromptDialog(activity,messageHandler);
								sessionHelper.show();
								sessionHelper.showState(20042, result.toString().split(";")[0]);
							}else {
								ToastUtil.showBottom(activity, result.toString().split(";")[0], 1);
							}
						}
					}
				});
				
				break;
			// The prompt answered for code 20007: forward 2001 and close the card.
			case 20007:
				if (handler != null) {
					Message mesg = new Message();
					mesg.what = 2001;
					handler.sendMessage(mesg);
					animatorHelper.cancel();
					dialog.dismiss();
				}
				break;
			case 20009:
                // arg1 0 sends a new accept with choice "1"; any other value sends one with "2".
                // That answer can lead to another prompt, and so round again.
                if (msg.arg1 == 0) {
                	choice = "1";
                	requestAccept(choice);
				}else {
					choice = "2";
					requestAccept(choice);
				}
				break;
			// The prompt answered for code 20042: forward 2002 and close the card.
			case 20042:
				if (handler != null) {
					Message mesg = new Message();
					mesg.what = 2002;
					handler.sendMessage(mesg);
					animatorHelper.cancel();
					dialog.dismiss();
				}
				break;
			default:
                break;
            }
        }
	};
	
	/**
	 * Creates the loading dialog on first use and reuses it afterwards.
	 */
	public void showLoading(String message) {
		if(loadingHelper == null){
			loadingHelper = new LoadingDialog(activity,false);
		}
		if (loadingHelper != null) {
			loadingHelper.showMessage(message);
		}
		
	}
	
	public void hideLoading() {
		// Does nothing if showLoading was never called.
		if (loadingHelper != null) {
			loadingHelper.dismiss();
		}
	}
}
