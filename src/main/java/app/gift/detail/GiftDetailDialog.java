/*
 * Shows one gift's details in a full-screen dialog and reports a buy request back to the caller's
 * Handler. The constructor builds the Glide options, then inflates the layout and binds its views
 * once, so the same dialog and views are reused for every gift. bind fills the views from a
 * GiftListModel, and show displays the dialog and stretches its window to the screen size the app
 * object holds. Tapping buy dismisses the dialog and posts message 130; tapping the close button
 * or the outer frame only dismisses it.
 */
package app.gift.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.dev.mbprogress.MbDialog;
import com.dev.tools.TextViewUtils;
import com.http.requstData.ajaxModel.GiftListModel;

import app.util.LogUtil;
import app.common.util.StringUtils;

/**
 * 礼物详情对话框
 */
public class GiftDetailDialog {
    private Activity activity;
    private View contentView = null;

    private MbDialog dialog;
    private RichsmileyApp app;
    private Handler handler;


    private ImageButton closeButton;
    private RelativeLayout rootLayout;
    private TextView descText;
    private CustomRoundAngleImageView giftImage;
    private TextView goldText;
    private TextView titleText;
    private TextView useNumText;
    private TextView aloneText;
    private TextView nameText;
    private Button buyButton;

    /**
     * Shared by every bind call: images are cached on disk, and one gray drawable is shown while
     * loading, for a null URL and on a failed load.
     */
    private RequestOptions glideOptions;

    public GiftDetailDialog(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;

        app = RichsmileyApp.getInstance();
        glideOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_gray_1dp_bg)
                .fallback(R.drawable.default_gray_1dp_bg)
                .error(R.drawable.default_gray_1dp_bg);

        // Runs after activity and the Glide options are set, because it inflates with activity;
        // without it bindViews never runs and bind would write to null views.
        initView();

    }

    /**
     * Fast clicks do nothing here; all handling is in onSingleClick.
     */
    private View.OnClickListener clickListener = new CustomClickListener() {
        @Override
        public void onFastClick(View v) {

        }

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.gift_buy_button://buy
                    // The dialog is dismissed before posting, so it is off screen when the
                    // receiver reacts. The message carries only what=130, so the receiver must
                    // already hold the gift that was shown.
                    dialog.dismiss();
                    Message msg = new Message();
                    msg.what = 130;
                    handler.sendMessage(msg);
                    break;
                case R.id.close_gift_detail:
                case R.id.frame_gift_detail:
                    dialog.dismiss();
                    break;
            }
        }

    };

    /**
     * Called once from initView. All three views share clickListener, which tells them apart by
     * view id.
     */
    public void bindViews(View rootView) {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.frame_gift_detail);
        closeButton = (ImageButton) rootView.findViewById(R.id.close_gift_detail);
        descText = (TextView) rootView.findViewById(R.id.gift_detail_text);
        giftImage = (CustomRoundAngleImageView) rootView.findViewById(R.id.image_gift);
        goldText = (TextView) rootView.findViewById(R.id.gift_send_button);
        titleText = (TextView) rootView.findViewById(R.id.gift_d_title);
        useNumText = (TextView) rootView.findViewById(R.id.gift_u_num);
        buyButton = (Button) rootView.findViewById(R.id.gift_buy_button);
        nameText=rootView.findViewById(R.id.image_name);
        aloneText=rootView.findViewById(R.id.gift_alone);

        buyButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        rootLayout.setOnClickListener(clickListener);
    }
    public void bind(GiftListModel giftListModel) {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(app.getApplicationContext())
                .asBitmap()
                .load(giftListModel.image)
                .apply(glideOptions);
        requestBuilder.into(giftImage);

        // isAlone "1" selects the gift_kind_stop text; any other value selects gift_kind_free.
        if (giftListModel.isAlone.equals("1")) {
            aloneText.setText(activity.getResources().getString(R.string.gift_kind_stop));
        } else {
            aloneText.setText(activity.getResources().getString(R.string.gift_kind_free));
        }

        setUseNumText(useNumText, giftListModel.useNum);

        // nameText and titleText both show the gift name; goldNum is turned into text by string
        // concatenation below.
        nameText.setText(giftListModel.name);
        titleText.setText(giftListModel.name);
        goldText.setText(giftListModel.goldNum + "");
        descText.setText(giftListModel.desc);

    }

    /**
     * Formats the use count into the sms_use_num resource and enlarges part of it to size 45. The
     * span starts at the index parsed from the second entry of the extractDigits result and ends
     * one character before the end of the text. Any exception, such as a failed parse, is logged
     * and the plain formatted text is shown with no span.
     */
    @SuppressLint("StringFormatInvalid")
    public void setUseNumText(TextView useNumText, String useNum) {
        try {
            // An empty count is shown as "0".
            if (StringUtils.isEmpty(useNum)) {
                useNum = "0";
            }
            useNum = String.format(activity.getResources().getString(R.string.sms_use_num), useNum);

            TextViewUtils.setSpanTextSize(useNumText, useNum, 45, Integer.parseInt(TextViewUtils.extractDigits(useNum)[1]), useNum.length() - 1);  // 获得要放大的开始位置

        } catch (Exception e) {
            String content = String.format(activity.getResources().getString(R.string.sms_use_num), useNum);
            LogUtil.log("Exception=content==", content + "");
            useNumText.setText(content);
        }
    }

    /**
     * The single MbDialog and content view created here are reused by every show.
     */
    public void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.gift_detail_dialog, null);

        dialog = new MbDialog(activity, R.style.Dialog, true);
        dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
        dialog.setAnimation(0);
        bindViews(contentView);
    }

    /**
     * Resizing comes after showView so it applies to the window just shown; the height and width
     * come from the phone resolution held by the app object.
     */
    public void show() {
        dialog.showView(contentView, 0, 0);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = RichsmileyApp.getInstance().phoneResolution_h;
        params.width = RichsmileyApp.getInstance().phoneResolution_w;
        dialog.getWindow().setAttributes(params);

    }
}
