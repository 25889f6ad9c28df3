/*
 * Shows an intro screen with a Lottie animation and forwards to StarVideoActivity, passing on any
 * push extras it was launched with. deaultDataInit reads the push values, and a push launch
 * forwards at once; otherwise viewInit forwards right after wiring the listeners. animationEnabled
 * decides whether onResume restarts the animation. The back button, the hardware back key and a
 * finished swipe-back all run the back button's click path.
 */
package com.view.main.starvideo;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import common.base.media.util.player.VideoPlayer;

public class StarMoveActivity extends BaseActivity {

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.enter_btn)
    public Button enter_btn;
    @BindView(R.id.video_fristcover_imageView)
    public ImageView video_fristcover_imageView;
    @BindView(R.id.amrp_surfaceview)
    public SurfaceView amrp_surfaceview;
    @BindView(R.id.animation_view)
    public LottieAnimationView animation_view;

    public String videoUrl;
    /**
     * "-1" marks a launch without push data; deaultDataInit uses it as the default and tests
     * against it.
     */
    public String pushType = "-1";
    public String pushUserName = "0";
    public String pushTo = "0";
    public VideoPlayer player;

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        animationEnabled = true;
        // A missing jpushType extra yields "-1", which keeps the non-push path.
        pushType = this.getStringExtra("jpushType", "-1");
        pushUserName = this.getStringExtra("jpush_toUserName");
        pushTo = this.getStringExtra("jpush_to");
        if (!pushType.equals("-1")) {
            animationEnabled = false;
            skipToVideoActivity();
        }
    }

    public boolean animationEnabled = true;
    public int tickCount;

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.public_left_back_btn:
                    // The shared extras map is emptied and the animation torn down before going
                    // back, so the previous screen gets an empty map and no animator listener
                    // stays attached.
                    getExtraMap().clear();
                    releaseAnimation();
                    setAminStyle(1);
                    backHistory(10015, true, false, extraMap);
                    break;
                case R.id.enter_btn:
                    // Clearing the flag keeps onResume from replaying the animation if the user
                    // returns here.
                    animationEnabled = false;
                    skipToVideoActivity();
                    break;
                case R.id.animation_view:
                    // The animation is paused before forwarding, so it stops drawing while the
                    // next screen opens.
                    animation_view.pauseAnimation();
                    skipToVideoActivity();
                    animationEnabled = false;
                    break;
            }
        }

        @Override
        public void onFastClick(View v) {
        }
    };

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_star_move);
        // The status-bar styling below is applied to this view.
        LinearLayout acc_topview = (LinearLayout) findViewById(R.id.top_status_bar);
        //设置头部着色
        cqNav.accTopViewsetStatusStyle(acc_topview, Color.parseColor("#00000000"));
        //沉浸式状态栏透明，在accTopViewsetStatusStyle后调用
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. It must also come before viewInit, which dereferences the bound buttons and
        // animation view.
        ButterKnife.bind(this);
        viewInit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the back button's click, so the key clears the extras and
        // releases the animation exactly as a tap does; returning true keeps the default back
        // handling from also running.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            public_left_back_btn.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The animation stops whenever the screen leaves the foreground; onResume restarts it only
        // while animationEnabled is true.
        pauseAnimationView();
    }

    public void pauseAnimationView() {
        if (animation_view != null) {
            animation_view.pauseAnimation();
        }
    }

    public void resumeAnimation() {
        if (animation_view != null) {
            animation_view.playAnimation();
        }
    }

    /**
     * Pausing, cancelling and removing all animator listeners leaves no callback that could fire
     * after the screen is left.
     */
    public void releaseAnimation() {
        if (animation_view != null) {
            animation_view.pauseAnimation();
            animation_view.cancelAnimation();
            animation_view.removeAllAnimatorListeners();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (animationEnabled) {
            resumeAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        // A finished swipe-back runs the same back path as the button.
        public_left_back_btn.performClick();
    }

    public void viewInit() {
        public_left_back_btn.setOnClickListener(clickListener);
        enter_btn.setOnClickListener(clickListener);
        animation_view.setOnClickListener(clickListener);
        // A launch without push data forwards to the video screen right after the listeners are
        // set; a push launch has already forwarded in deaultDataInit.
        if (animationEnabled) {
            skipToVideoActivity();
        }
    }


    public void skipToVideoActivity() {
        try {
            // The map is emptied before the three push values go in, so entries left from an
            // earlier screen are not passed on; any exception from building the extras or starting
            // the screen is caught and ignored.
            getExtraMap().clear();
            extraMap.put("jpushType", pushType);
            extraMap.put("jpush_toUserName", pushUserName);
            extraMap.put("jpush_to", pushTo);
            setAminStyle(1);
            skip_classView(StarVideoActivity.class, extraMap, true, 1);
        } catch (Exception e) {
        }
    }

    /**
     * 就定义了一个handler
     */
    public Handler handler = new Handler();

    /**
     * Each run posts itself again on handler one second later, so once posted it keeps repeating
     * until its callbacks are removed.
     */
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tickCount++;
            if (tickCount == 2) {
                if (player != null && !player.isPlaying(videoUrl)) {
                    video_fristcover_imageView.setVisibility(View.VISIBLE);
                    togglePlayback(true, true);
                }
            }
            tickCount = 0;
            handler.postDelayed(tickRunnable, 1000);
        }
    };

    /**
     * Does nothing when player is null. With enable true it plays videoUrl and passes showGuide
     * on; with false it stops. Exceptions from the player are caught and dropped.
     */
    public final void togglePlayback(boolean enable, boolean showGuide) {
        try {
            if (player != null) {
                if (enable) {
                    player.play(videoUrl, showGuide);
                } else {
                    player.stop();
                }
            }
        } catch (Exception e) {
        }
    }
}
