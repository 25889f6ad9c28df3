/*
 * Shows one ad in a full-screen dialog: its cover image, its jumpData rendered as HTML, and an
 * action button that appears only when the ad's button flag is "1". The constructor inflates the
 * layout and wires the buttons once; callers then call showAd to fill the views and show to
 * display them. The close button and the outer area dismiss the dialog. The action button
 * dismisses it and posts message 130 to the handler given at construction.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.dev.mbprogress.MbDialog;

public class AdDetailDialog  {
    public Activity activity;
    public MbDialog dialog;
    public View contentView;
    public RequestOptions glideOptions;
    public WebView webView;
    public CustomRoundAngleImageView imageView;
    public Button actionButton;
    public ImageButton closeButton;
    public RelativeLayout overlayLayout;
    /**
     * Receives message 130 on an action-button tap; AdBannerView passes its scrollHandler here,
     * which forwards the ad to its listener.
     */
    public Handler handler;


    public AdDetailDialog(Activity context,Handler handle){
        this.activity = context;
        this.handler =handle;
        this.glideOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_img)
                .fallback(R.drawable.default_img)
                .error(R.drawable.default_img);
        initDialog();

    }


    public void initDialog() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.adtailslayout,
                null);
        dialog = new MbDialog(activity, R.style.Transparent, true);
        dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
        dialog.setAnimation(0);
        bindViews(contentView);
    }


    /**
     * The overlay, close and action views all share clickListener, which tells them apart by view
     * id.
     */
    public void bindViews(View view){

        overlayLayout = (RelativeLayout)view.findViewById(R.id.out_view);
        closeButton = (ImageButton)view.findViewById(R.id.closeButton);
        actionButton =(Button)view.findViewById(R.id.actionButton);
        imageView = (CustomRoundAngleImageView)view.findViewById(R.id.cover_img);
        webView =(WebView)view.findViewById(R.id.webView);
        actionButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        overlayLayout.setOnClickListener(clickListener);

    }
    public View.OnClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.out_view:
                case R.id.closeButton:
                    dialog.dismiss();
                    break;
                case R.id.actionButton:
                    dialog.dismiss();
                    Message msg = new Message();
                    msg.what = 130;
                    handler.sendMessage(msg);
                    break;
            }
        }

        @Override
        public void onFastClick(View v) {

        }
    };
    /**
     * getButtonFlag must be non-null here; setupAds always stores a string. The views keep this
     * ad's content until the next call, and the HTML is loaded with a null base URL.
     */
    public void showAd(final AdItem response) {


        Glide.with(activity.getApplicationContext()).asBitmap()
                .load(response.getCoverUrl())
                .apply(glideOptions)
                .into(imageView);
        String html =""+response.getJumpData();
        webView.loadDataWithBaseURL(null,html,"text/html","utf-8",null);

        if(response.getButtonFlag().equals("1")){
            actionButton.setVisibility(View.VISIBLE);
        }else{
            actionButton.setVisibility(View.GONE);
        }

    }

    /**
     * The window size is read and changed after showView; it is set to the screen width and height
     * stored in RichsmileyApp.
     */
    public void show(){
        dialog.showView(contentView,0,0);
        WindowManager.LayoutParams winp = dialog.getWindow().getAttributes();
        winp.height = RichsmileyApp.getInstance().phoneResolution_h;
        winp.width = RichsmileyApp.getInstance().phoneResolution_w;
        dialog.getWindow().setAttributes(winp);
    }
}
