/*
 * Lets the user pick a recipient id and a quantity for a gift and hands them to the caller's
 * Handler. Nothing is inflated until show, which builds a new layout and MbDialog on each call and
 * then binds the views. setData writes to those views, so show must run first. quantity and the
 * count field stay in step through the minus and plus buttons and a TextWatcher that reparses the
 * field. Sending posts message 1002 with the recipient text and the count. The link instead opens
 * GiftsFriendsListActivity with the gift's fields and the current count.
 */
package app.gift.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.dev.mbprogress.MbDialog;
import com.http.requstData.ajaxModel.GiftListModel;
import com.view.im.GiftGoods.GiftsFriendsListActivity;

import app.ui.ToastUtil;
import app.user.UserSession;
import app.common.util.StringUtils;

/**
 * 送礼物数量选择
 */
public class GiftCountDialog {
    private Activity activity;

    private MbDialog dialog;
    private Handler handler;

    private RelativeLayout rootLayout;
    private ImageButton closeButton;
    private Button sendButton;
    private CustomRoundAngleImageView giftImage;
    private TextView minusView;
    private TextView plusView;
    private TextView priceText;
    private TextView giftLink;
    private EditText friendEdit;
    private EditText countEdit;
    /**
     * Starts at 1; the minus button never takes it below 1, and it returns to 1 in setData and
     * whenever the count field is emptied.
     */
    private int quantity=1;
    private String userId;
    private String imageUrl;
    /**
     * Count text last read when sending or opening the link.
     */
    private String countText;


    private RequestOptions glideOptions;
    /**
     * Read only by the link; without setGift, tapping the link just closes the dialog.
     */
    private GiftListModel gift;

    public GiftCountDialog(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        glideOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_gray_1dp_bg)
                .fallback(R.drawable.default_gray_1dp_bg)
                .error(R.drawable.default_gray_1dp_bg);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_gift_count:
                case R.id.frame_gift_detail:
                    dialog.dismiss();
                    break;
                case R.id.gift_send_button://赠送
                    // Despite its name, giftId holds the recipient id typed into friendEdit.
                    String giftId = friendEdit.getText().toString();
                    countText=countEdit.getText().toString();

                    // An empty recipient or no network shows a toast and leaves the dialog open.
                    if (StringUtils.isEmpty(giftId)) {
                        ToastUtil.showBottom(activity,activity.getString(R.string.giftId_message), 1);
                        return;
                    } else if (!StringUtils.isNetworkAvailable(activity)) {

                        ToastUtil.showBottom(activity,activity.getString(R.string.im_network_error), 1);
                        return;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Message msg = new Message();
                    msg.what = 1002;
                    msg.obj = giftId;
                    // The watcher refills an emptied count field with "1", so there is always text
                    // to parse. The count travels in arg1 and the recipient text in obj.
                    msg.arg1=Integer.parseInt(countEdit.getText().toString());
                    handler.sendMessage(msg);
                    break;

                case R.id.gift_minus://点减号
                    // Minus stops at 1: with quantity 2, a tap gives 1, and a further tap does
                    // nothing.
                    if(quantity>1) {
                        quantity--;
                        countEdit.setText(quantity+"");
                    }

                    break;
                case R.id.gift_add://点加号
                    // setText fires the watcher, which parses the new text back into quantity, so
                    // both stay equal; for example, 3 becomes "4" and quantity 4. Plus has no
                    // upper bound.
                    quantity++;
                    countEdit.setText(quantity+"");

                    break;
                case R.id.gift_link_title://礼物链接

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The chosen count is passed as giftCount, and every extra is sent as a
                    // string.
                    if(gift !=null){
                        countText=countEdit.getText().toString();
                        Intent intent_img = new Intent();
                        intent_img.putExtra("gid", gift.gid+"");
                        intent_img.putExtra("image", gift.image+"");
                        intent_img.putExtra("goldNum", gift.goldNum+"");
                        intent_img.putExtra("giftCount", countText);

                        intent_img.putExtra("viewSource", "gift");
                        intent_img.setClass(activity, GiftsFriendsListActivity.class);
                        activity.startActivity(intent_img);
                        activity.overridePendingTransition(R.anim.activity_in_from_r2l, R.anim.activity_out_to_l);
                    }

                    break;
            }
        }
    };

    /**
     * Called by show for each new layout, so the listeners and the watcher are attached again to
     * that layout's views.
     */
    public void bindViews(View rootView) {

        rootLayout=rootView.findViewById(R.id.frame_gift_detail);
        closeButton = (ImageButton) rootView.findViewById(R.id.close_gift_count);
        sendButton = (Button) rootView.findViewById(R.id.gift_send_button);
        giftLink= rootView.findViewById(R.id.gift_link_title);
        // Underlines the link text and turns on anti-aliasing for its paint.
        giftLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        giftLink.getPaint().setAntiAlias(true);
        minusView=rootView.findViewById(R.id.gift_minus);
        plusView=rootView.findViewById(R.id.gift_add);
        friendEdit= rootView.findViewById(R.id.edit_friend);
        countEdit=rootView.findViewById(R.id.edit_count);
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field writes "1" back and moves the cursor after it. That setText
                // runs this watcher again, which takes the else branch and parses quantity as 1.
                if(s.length()==0){
                    quantity=1;
                    countEdit.setText("1");
                    countEdit.setSelection(countEdit.getText().length());
                }else{
                    quantity=Integer.parseInt(s.toString());
                }

            }
        });
        giftImage= (CustomRoundAngleImageView) rootView.findViewById(R.id.gift_image);
        priceText=(TextView)rootView.findViewById(R.id.gift_s_price);
        closeButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        minusView.setOnClickListener(clickListener);
        plusView.setOnClickListener(clickListener);
        rootLayout.setOnClickListener(clickListener);

        // clickListener's switch has no case for the friend field's id, so a tap there only does
        // the field's normal editing.
        friendEdit.setOnClickListener(clickListener);
        new EditTextHelper(activity, friendEdit);

        giftLink.setOnClickListener(clickListener);
    }
    public void setGift( GiftListModel gift) {
        this.gift=gift;
    }

    /**
     * Requires show to have run, because friendEdit is written without a null check; the giftImage
     * check only skips the price and image. An empty uid is stored as "". The recipient field is
     * prefilled only when uid differs from the session user's uid, so the user's own id is never
     * filled in.
     */
    public void setData(String uid, String price, String image) {
        this.userId = uid;
        this.imageUrl = image;
        if (StringUtils.isEmpty(uid)) {
            uid = "";
            this.userId = "";
        }
        if (!uid.equals(UserSession.getInstance().getUid())) {
            friendEdit.setText(uid);
        }

        if (giftImage != null) {
            priceText.setText(price+"");
            RequestBuilder<Bitmap> requestBuilder = Glide.with(RichsmileyApp.getInstance().getApplicationContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(glideOptions);
            requestBuilder.into(giftImage);
        }
        quantity=1;
    }

    /**
     * Each call inflates a new layout and replaces dialog, so views and text from an earlier show
     * are dropped. The window is resized to the recorded phone resolution after showView.
     */
    public void show() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.gift_count_dialog, null);

        dialog = new MbDialog(activity, R.style.Dialog, true);
        dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
        dialog.setAnimation(0);
        dialog.showView(rootView, 0, 0);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = RichsmileyApp.getInstance().phoneResolution_h;
        params.width = RichsmileyApp.getInstance().phoneResolution_w;
        dialog.getWindow().setAttributes(params);
        bindViews(rootView);
    }


}
