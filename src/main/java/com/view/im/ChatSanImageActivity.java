/*
 * Shows one chat image full screen with a countdown. deaultDataInit reads the style, message id
 * and ttl extras and builds the Glide options. onCreate uses those values, so they must already be
 * set when its body runs. The image loads into loadingImage. On success the bitmap is copied into
 * the zoomable view and MessageManager counts down ttl, driving the round progress bar and closing
 * the screen at the end. The screen can also close from the back button, the back key, a tap on
 * the zoom view or two taps on the background within one second. Only the back button and back key
 * report the image as read, and only after it loaded.
 */
package com.view.im;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.BaseActivity;
import com.dev.customv.view.RoundProgressBar2;
import com.toolkit.toolkit.img.zoomview.OnImageTouchedListener;
import com.toolkit.toolkit.img.zoomview.ZoomableImageView;

import app.chat.ImClient;
import app.base.util.CommonUtils;
import app.chat.ui.MessageManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天列表查看全屏图片的Activity
 */
public class ChatSanImageActivity extends BaseActivity {

    public TextView errorText = null;
    public String imagePath = null;
    public FrameLayout fullscreenLayout;
    public ImageView loadingImage;
    public Button closeButton;
    public ZoomableImageView zoomImageView = null;
    public RoundProgressBar2 progressBar;
    public RequestOptions requestOptions;
    // progressBar
    public int ttl = 10;
    public LinearLayout tipLayout;
    /**
     * Set only in the load-success callback. It gates the read notification on close.
     */
    public boolean imageLoaded;
    public String msgId;
    public String style;
    /**
     * Arms the two-tap close used by back(). A first tap sets it and a timer clears it.
     */
    public boolean backPressed = false;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.public_left_back_btn:
                    // Reports the image as read only if it was actually shown.
                    if (imageLoaded) {
                        ImClient.getInstance().notifyImageRead();
                    }
                    finish();
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_ori);
                    break;
                // A background tap does not close at once. It goes through the two-tap check in
                // back().
                case R.id.fullscreen_layout:
                    back();
                    break;
                case R.id.zoomImageView:
                    System.gc();
                    finish();
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_ori);
                    break;
                case 1000:
                    System.gc();
                    finish();
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_ori);
                    break;
            }
        }
    };


    public void back() {
        // For example, taps at 0 ms and 600 ms close the screen, but taps at 0 ms and 1200 ms only
        // re-arm the flag.
        if (!backPressed) {
            backPressed = true;
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread about 1000 ms after the first tap.
                    backPressed = false;
                }
            }, 1000);
        } else {
            System.gc();
            finish();
            overridePendingTransition(R.anim.chat_image_close_in, R.anim.chat_image_close_out);
        }
    }

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        // A missing extra yields "0". An empty value is turned into "0" just below.
        style = getStringExtra("style", "0");
        msgId = getStringExtra("msgId", "0");
        if (CommonUtils.isEmpty(style)) {
            style = "0";
        }
        // Overwrites the field default. The countdown length and the progress bar maximum both
        // come from this value.
        ttl = getIntent().getIntExtra("ttl", 3);
        // Caches on disk with DiskCacheStrategy.ALL and shows default_pic while loading, for a
        // null model and on error.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_pic)
                .fallback(R.drawable.default_pic)
                .error(R.drawable.default_pic);
    }

    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_show_image);
        LinearLayout top_viewLiner = (LinearLayout) findViewById(R.id.top_view);
        cqNav.accTopViewsetStatusStyle(top_viewLiner, Color.parseColor("#00000000"));
        cqNav.setStatusBarFullTransparent();
        // The progress dialog stays up until either Glide callback dismisses it.
        showMbProgress(mContext.getResources().getString(R.string.tip_loading));
        this.tipLayout = (LinearLayout) findViewById(R.id.CKtipLayout);
        this.fullscreenLayout = (FrameLayout) findViewById(R.id.fullscreen_layout);
        this.progressBar = (RoundProgressBar2) findViewById(R.id.image_busy);
        this.progressBar.setRoundWidth(CommonUtils.dip2px(mContext, 5));// 圆形进度条的宽度
        this.progressBar.setTextSize(getResources().getDimension(R.dimen.text_size_large));
        // The bar's maximum equals ttl, so tick progress is measured against the countdown length.
        this.progressBar.setMax(ttl);
        // Style "0", which is also the default, hides the tip layout.
        if (style.equals("0")) {
            this.tipLayout.setVisibility(View.GONE);
        }
        this.imagePath = getIntent().getStringExtra("image");
        this.errorText = (TextView) findViewById(R.id.errorText);
        // errorText starts with the path. A failed load replaces it with the error string and
        // makes it visible.
        this.errorText.setText(imagePath);
        this.zoomImageView = (ZoomableImageView) findViewById(R.id.zoomImageView);
        this.loadingImage = (ImageView) findViewById(R.id.loadingImage);
        getSwipeBackLayout().setSwipeEnabled(false, 0);
        Glide.with(app.getApplicationContext())
                .asBitmap()
                .load(imagePath)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        dissMbProgress();
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(mContext.getResources().getString(R.string.image_load_error));
                        // Returning false lets Glide still apply the error drawable to
                        // loadingImage.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        dissMbProgress();
                        // loadingImage is hidden so the zoom view with the bitmap shows through.
                        loadingImage.setVisibility(View.GONE);
                        imageLoaded = true;
                        zoomImageView.setImageBitmap(resource);
                        // The countdown starts only once the image is ready. Its finish closes the
                        // screen without the read notification that the back paths send.
                        MessageManager.getInstance().startCountdown(
                                ttl, msgId,
                                new MessageManager.CountdownListener() {
                                    @Override
                                    public void onCountdownTick(int progress) {
                                        progressBar.setProgress(progress);
                                    }

                                    @Override
                                    public void onCountdownFinished() {
                                        finish();
                                        overridePendingTransition(R.anim.activity_open, R.anim.activity_ori);
                                    }
                                }
                        );
                        // Returning false lets Glide also put the bitmap into loadingImage, which
                        // is already hidden.
                        return false;
                    }
                }).apply(requestOptions)
                .into(loadingImage);
        this.closeButton = (Button) findViewById(R.id.public_left_back_btn);
        this.closeButton.setOnClickListener(this.clickListener);
        this.fullscreenLayout.setOnClickListener(this.clickListener);
        this.zoomImageView.setOnClickListener(this.clickListener);
        this.loadingImage.setOnClickListener(this.clickListener);
        // A single touch on the zoomed image closes at once. A long touch does nothing.
        this.zoomImageView.setOnImageTouchedListener(new OnImageTouchedListener() {
            @Override
            public void onImageTouched() {
                ChatSanImageActivity.this.finish();
                overridePendingTransition(R.anim.activity_open, R.anim.activity_ori);
            }
            @Override
            public void onImageLongTouched() {}
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            //监听返回键
            case KeyEvent.KEYCODE_BACK:
                // Same read-then-close behavior as the back button in clickListener.
                if (this.imageLoaded) {
                    ImClient.getInstance().notifyImageRead();
                }
                finish();
                overridePendingTransition(R.anim.activity_open, R.anim.activity_ori);
                // Returning true stops the default back handling, since finish was already called.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
