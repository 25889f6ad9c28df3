/*
 * Shows a chat image full screen from the path passed in the image extra, with the path as the
 * first title. The image loads through ImageLoader with loadListener, which puts the bitmap on the
 * zoomable view or writes a failure message into the title. Taps on the image, the touched
 * callback, the header back button and the code-built bufferView close the screen with a slide-out
 * animation, while the btn_back container needs two taps within one second. The loader cache is
 * cleared after loading and on every exit except the header back button.
 */
package com.view.im.album;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.baseClass.BaseActivity;
import com.toolkit.toolkit.img.ImageLoadListener;
import com.toolkit.toolkit.img.ImageLoader;
import com.toolkit.toolkit.img.bitmap.core.BitmapDisplayConfig;
import com.toolkit.toolkit.img.zoomview.OnImageTouchedListener;
import com.toolkit.toolkit.img.zoomview.ZoomableImageView;

import java.util.Timer;
import java.util.TimerTask;

public class AlbumChatImageActivity extends BaseActivity {

    public FrameLayout linearLayout;
    public TextView titleView = null;
    public ZoomableImageView imageView = null;
    public ImageButton backButton;
    public ImageView bufferView;
    public ImageLoader imageLoader;
    public String imagePath = null;

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_custom_album_item_image);

        LinearLayout headbar = (LinearLayout) findViewById(R.id.nav_bar);
        cqNav.accTopViewsetStatusStyle(headbar, Color.parseColor("#000000"));
        cqNav.setStatusBarFullTransparent();


        // Despite its name this field holds the FrameLayout btn_back, whose clicks go through
        // back().
        linearLayout = (FrameLayout) this.findViewById(R.id.btn_back);

        imageLoader = ImageLoader.create(this);

        Intent intent = getIntent();
        imagePath = intent.getStringExtra("image");

        titleView = (TextView) this.findViewById(R.id.title);
        titleView.setText(imagePath);

        imageView = (ZoomableImageView) this.findViewById(R.id.content_img);

        // Created in code and never added to the layout; its id 0X3E8 equals 1000, which the click
        // switch matches.
        bufferView = new ImageView(this);
        bufferView.setId(0X3E8);

        BitmapDisplayConfig config = imageLoader.getDisplayConfig();
        // Swipe-back is turned off for this screen.
        getSwipeBackLayout().setSwipeEnabled(false,0);

        // The listener is set on the config before display is called, so the load callbacks reach
        // loadListener.
        config.setListener(loadListener);

        imageLoader.display(bufferView, imagePath, imageView, config);

        backButton = (ImageButton) this.findViewById(R.id.headbar_back);

        backButton.setOnClickListener(clickListener);
        linearLayout.setOnClickListener(clickListener);
        imageView.setOnClickListener(clickListener);
        bufferView.setOnClickListener(clickListener);

        imageView.setOnImageTouchedListener(new OnImageTouchedListener() {

            @Override
            public void onImageTouched() {
                imageLoader.clearCache();
                AlbumChatImageActivity.this.finish();
                overridePendingTransition(R.anim.new_anim_hold,R.anim.new_anim_out_to_right);
            }

            @Override
            public void onImageLongTouched() {

            }
        });
    }

    /**
     * Initialised with the instance, before onCreate runs, so it is ready when the config takes
     * it; it uses imageView and titleView, which onCreate assigns before display starts.
     */
    public ImageLoadListener loadListener = new ImageLoadListener() {
        @Override
        public void LoadCompleted(View view, Bitmap bitmap, String uri) {
            imageView.setImageBitmap(bitmap);
            // Cleared right after the bitmap is placed on the view.
            imageLoader.clearCache();
        }

        @Override
        public void LoadFailed(View view, String uri) {
            // Made visible in case the layout hides the title.
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("加载图片失败...");
        }

        @Override
        public void LoadProgress(View view, String uri, int progress) {

        }
    };




    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Case labels compare view ids, so bufferView is matched by the literal 1000 rather
            // than an R id.
            switch (v.getId()) {
                case R.id.btn_back: {
                    back();
                }
                break;
                case R.id.content_img: {
                    System.gc();
                    imageLoader.clearCache();
                    finish();
                    overridePendingTransition(R.anim.new_anim_hold,R.anim.new_anim_out_to_right);
                }
                break;
                case 1000: {
                    System.gc();
                    imageLoader.clearCache();
                    finish();
                    overridePendingTransition(R.anim.new_anim_hold,R.anim.new_anim_out_to_right);
                }
                break;
                case R.id.headbar_back: {
                    // Unlike the other exits, this one does not clear the loader cache.
                    finish();
                    overridePendingTransition(R.anim.new_anim_hold,R.anim.new_anim_out_to_right);
                }
                break;
            }
        }
    };



    //返回计时
    public boolean backPressed = false;
    /**
     * The first call only arms a one-second window; a second call inside it clears the cache and
     * closes. Example: taps at 0 and 0.6 s close the screen, while a tap at 1.5 s only arms the
     * window again.
     */
    public void back(){

        //判断计时是否结束，如果没结束就设置是计时状态--如果要退出页面就再次点击返回，结束状态直接返回
        if(!backPressed){
            backPressed = true;
            // The Timer runs on its own thread and clears the flag after 1000 ms.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 1 * 1000);//定时任务，1秒中后执行
        }else{
            System.gc();
            imageLoader.clearCache();
            AlbumChatImageActivity.this.finish();
            overridePendingTransition(R.anim.new_anim_hold,R.anim.new_anim_out_to_right);
        }
    }
}
