/*
 * Entry screen that plays a Lottie animation, then either continues to the main screen for a
 * logged-in user or offers login and register buttons. viewInit chooses the animation and the
 * button wiring from acc.isLogin() and a session login state of "1", and it registers an
 * animation-end listener. That listener, guarded by isEnterMainSystemOption, calls mainOption,
 * which refreshes the token through RefushUtils when online and then opens MainActivity. video
 * sets up a VideoPlayer on the SurfaceView, starts it 300 ms later, and on completion applies the
 * same logged-in check.
 */
package com.view.loading;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.RichsmileyApp;
import com.view.main.MainActivity;
import com.view.newloading.NewLoadingActivity;
import com.view.newloading.UserLoading.UserLoadingFragmentActivity;

import app.user.UserSession;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.util.display.ScreenUtils;
import common.base.widget.screen.player.BasePlayerControl;
import common.base.media.util.player.VideoPlayer;
import app.gift.dialog.GiftEffectManager;

public class SplashScreenActivity extends BaseActivity {
  @BindView(R.id.amrp_surfaceview)
  public SurfaceView amrp_surfaceview;

  @BindView(R.id.animation_view)
  public LottieAnimationView animation_view;

  @BindView(R.id.tips_liner)
  public LinearLayout tips_liner;

  @BindView(R.id.loading_btn)
  public Button loading_btn;

  @BindView(R.id.register_btn)
  public Button register_btn;

  public ImageView splash_img;
  private VideoPlayer videoPlayerControl;
  private String mediaUri;
  private Animation animation;

  private RefushUtils refushUtils;

  @Override
  public void initContentView(Bundle savedInstanceState) {
    super.initContentView(savedInstanceState);
    setContentView(R.layout.activity_splash_screen);
    // Disables swipe-back so this screen cannot be dismissed by gesture.
    getSwipeBackLayout().setSwipeEnabled(false, 0);
    cqNav.setStatusBarFullTransparent();
    cqNav.setFitSystemWindow(false);
    setStatus(true);
    // Binding has to come before viewInit, which reads the bound views.
    ButterKnife.bind(this);
    viewInit();

    RichsmileyApp.getInstance();
    // After a language change the login screen opens directly; resetting the flag makes this
    // happen only once.
    if (RichsmileyApp.ISCHANGE_LANGUAGE) {
      skip_myclassView(UserLoadingFragmentActivity.class, false);
      RichsmileyApp.getInstance();
      RichsmileyApp.ISCHANGE_LANGUAGE = false;
    }
  }

  @Override
  public void deaultDataInit() {
    super.deaultDataInit();
    refushUtils = new RefushUtils();
    verifyStoragePermissions();
  }

  public void viewInit() {
    // A stored account gets token state "0" here; only a later successful path through refushToken
    // sets the login state to "1".
    if (!StringUtils.isEmpty(acc.getAccount())) {
      acc.setTokenState(acc.getToken(), "0");
    }
    GiftEffectManager.getInstance().setEndListener(new GiftEffectManager.EffectEndListener() {
      public void playEffectEnd() {

        // Makes the end handling run at most once until onDestroy resets the flag, so the main
        // screen is not opened twice.
        if (!isEnterMainSystemOption) {
          LogUtil.debug("=====", "动画播放完毕");

          animation_view.pauseAnimation();
          isEnterMainSystemOption = true;
          // Logged in means both acc.isLogin() and a session login state of exactly "1"; otherwise
          // the login and register tips are shown.
          if ((acc.isLogin() && (UserSession.getInstance().getLoginState().equals("1")))) {
            tips_liner.setVisibility(View.GONE);
            mainOption();

          } else {
            tips_liner.setVisibility(View.VISIBLE);
          }
        }

      }
    });

    // Logged-in users get "sp.json" and no buttons; everyone else gets "wedata.json" and working
    // buttons.
    if ((acc.isLogin() && (UserSession.getInstance().getLoginState().equals("1")))) {
      tips_liner.setVisibility(View.GONE);
      GiftEffectManager.getInstance()
          .playLocalAnimation(animation_view, "sp.json", true);
    } else {
      // 注册监听
      loading_btn.setOnClickListener(onClickListener);
      register_btn.setOnClickListener(onClickListener);
      GiftEffectManager.getInstance()
          .playLocalAnimation(animation_view, "wedata.json", true);
    }
  }

  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.loading_btn: // 使用者登入
          // Both buttons open the same activity and differ only in SOURCE_TYPE, "0" here and "1"
          // for register.
          RichsmileyApp.getInstance().SOURCE_TYPE = "0";
          // Extras are cleared so values left from earlier navigation are not passed on.
          getExtraMap().clear();
          setAminStyle(1);
          skip_classView(UserLoadingFragmentActivity.class, extraMap, false, -1);
          break;
        case R.id.register_btn: // 创建新账号
          RichsmileyApp.getInstance().SOURCE_TYPE = "1";
          getExtraMap().clear();
          setAminStyle(1);
          skip_classView(UserLoadingFragmentActivity.class, extraMap, false, -1);
          break;
      }
    }
  };

  /**
   * With isFinish false the splash stays on the back stack under the opened screen.
   */
  public void skip_myclassView(Class<?> mclass, boolean isFinish) {
    Intent intent = new Intent();
    intent.setClass(SplashScreenActivity.this, mclass);
    startActivity(intent);
    if (isFinish) {
      finish();
    }
    overridePendingTransition(R.anim.activity_open, R.anim.activity_ori);
  }

  public void video() {
    videoPlayerControl = new VideoPlayer(this, amrp_surfaceview);
    videoPlayerControl.setPlayerListener(new BasePlayerControl.PlayerListener() {

      public void onPrepared() {
      }

      public void onCompletion() {
        togglePlay(false);
        videoPlayerControl.stop();
        if ((acc.isLogin() && (UserSession.getInstance().getLoginState().equals("1")))) {
          refushToken();
        } else {
          skip_myclassView(NewLoadingActivity.class, true);
        }
      }

      public void onBufferingUpdate(int percent) {
      }

      public void onSeekComplete() {
      }

      public void onError(int what, int extra) {
        LogUtil.debug("onError", "--" + what);
      }

      public void onVideoSizeChanged(int width, int height) {
        try {
          ScreenUtils.getScreenHeight(mContext);
          DisplayMetrics dm = new DisplayMetrics();
          SplashScreenActivity p = (SplashScreenActivity) mContext;
          p.getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取当前页面分辨率，即window范围大小
          // Offset that would centre the video scaled to screen height: a 1080x1920 screen and a
          // 1280x720 video give (1080 - 3413) / 2 = -1166. A failed cast of mContext or a zero
          // height lands in the catch below.
          int left_f = (dm.widthPixels - (dm.heightPixels * width / height)) / 2;
          RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.MATCH_PARENT);
          linearParams.setMargins(0, 0, 0, 0);
          amrp_surfaceview.setLayoutParams(linearParams);
        } catch (Exception e) {
          LogUtil.debug("star", "RecordPlayerControl - onVideoSizeChanged");
        }
      }

    });

    // Playback starts 300 ms after setup, on a Handler bound to the calling thread's looper.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        togglePlay(true);
      }
    }, (300));
  }

  /**
   * Does nothing while no player exists, and any exception from the player is swallowed.
   */
  private void togglePlay(boolean playOrPause) {
    try {
      if (null != videoPlayerControl) {
        if (playOrPause) {
          videoPlayerControl.play(mediaUri, false);
        } else {
          videoPlayerControl.stop();
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Set once the animation-end handling has run; cleared in onDestroy.
   */
  private boolean isEnterMainSystemOption = false;

  @Override
  public void onDestroy() {
    super.onDestroy();
    isEnterMainSystemOption = false;
  }

  private void mainOption() {
    if ((acc.isLogin() && (UserSession.getInstance().getLoginState().equals("1")))) {
      refushToken();
    } else {
      skip_myclassView(UserLoadingFragmentActivity.class, false);
    }
  }

  /**
   * Offline, MainActivity opens at once without a refresh. Online, a progress dialog covers the
   * refresh, and the callback opens MainActivity for any refushState after setting the login state
   * to "1".
   */
  public void refushToken() {
    if (StringUtils.isNetworkAvailable(mContext)) {
      showMbProgress();
      refushUtils = new RefushUtils();
      refushUtils.refushToken(mContext, new RefushUtils.OnRefushTokenCallBack() {
        @Override
        public void onBackState(int refushState) {
          dissMbProgress();
          setAminStyle(1);
          acc.setLoginState("1");
          skip_classView(MainActivity.class, extraMap, true);
        }
      });
    } else { // 無網絡下
      setAminStyle(1);
      skip_classView(MainActivity.class, extraMap, true);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        getExtraMap().clear();
        setAminStyle(1);
        backHistory(-1, true, false, extraMap);
        // Returning true consumes back, so the default finish behaviour in super is skipped.
        return true;
      default:
        return super.onKeyDown(keyCode, event);

    }
  }
}
