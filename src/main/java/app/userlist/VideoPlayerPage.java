/*
 * Keeps one shared video player that is moved from one list item's views to another's, fetches
 * each item's video address over the network and drives the overlay buttons from the player's
 * callbacks. initPlayer must run before bindViews, because bindViews uses the player and
 * controller it creates. When the controller's state is 0, bindViews calls requestVideoUrl, whose
 * callback reads "video_url" and passes it to playUrl. The prepared callback then sizes the
 * surface and starts a short countdown that hides the controls. The handler, seekPosition and the
 * current view references are shared by every callback and are replaced on each bindViews call.
 */
package app.userlist;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.http.requstData.NetRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PrivateDataModel;
import com.toolkit.toolkit.json.CommonConvert;

import controller.MyMediaControllerStyle2;

import app.dialog.LoadingDialog;
import app.ui.ToastUtil;

import app.util.LogUtil;
import app.common.util.StringUtils;

import app.user.UserSession;

import lib.json.JsonObjectWrapper;

import org.json.JSONException;

public class VideoPlayerPage {
    //播放器
    private Activity activity;
    /**
     * Surface of the item most recently passed to bindViews; the player draws into it through
     * surfaceCallback.
     */
    private SurfaceView surfaceView;
    /**
     * Holds the playback state read in bindViews: 0 before loading, 1 once prepared, 3 after
     * completion, -1 after an error; 2 is also handled there.
     */
    private MyMediaControllerStyle2 controller;
    //=============UI=============
    private RelativeLayout videoContainer;
    private ImageView coverImage,playButton;
    private RelativeLayout controlBar;
    public ProgressBar loadingBar;

    private Button optionButton;
    private AliPlayer player;//播放器对象
    //========player参数===========
    private int elapsedSeconds = 0; // 已"播放"的秒数
    /**
     * Number of countdown ticks after which the controls hide; with a value of 3, that happens
     * about two seconds after restartCountdown.
     */
    private int maxSeconds = 3; // "播放"的总时长 ，3s后开始隐藏控制栏的内容
    /**
     * Last progress reported by the controller; playUrl seeks here, and bindViews sets it back to
     * 0 when a different data object is bound.
     */
    private long seekPosition = 0;//播放进度
    //========播放链接================
    private PrivateDataModel videoData;//视频数据
    private int videoWidth ,videoHeight;

    /**
     * When false, the visibility helpers leave optionButton alone, except hideControls and
     * showErrorState, which always hide it.
     */
    private boolean optionEnabled ;
    //-----------------
    private NetRequstAjaxCallBack requestCallback;
    private LoadingDialog loadingDialog;
    /**
     * Lazily created single instance returned by getInstance; the player, controller and view
     * references therefore belong to whichever item was bound last.
     */
    private static VideoPlayerPage instance = null;

    //-----------------
    private Handler handler = new Handler() {
        // Runs on the thread that created the handler: message 0 shows the controls with the pause
        // icon, and message 1 hides them.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showResumeState();
                    break;
                case 1:
                    hideControls();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Ticks once a second while elapsedSeconds is below maxSeconds. Trace with maxSeconds 3: tick
     * 1 and tick 2 each repost the task and send message 0, and tick 3 sends message 1 without
     * reposting, which ends the countdown.
     */
    private Runnable countdownTask = new Runnable() {
        public void run() {
            elapsedSeconds++;
            if (elapsedSeconds < maxSeconds) {
                LogUtil.print("===========倒计时开始======" + elapsedSeconds,"运行着");
                // Removing any pending copy before reposting keeps at most one tick queued, so
                // ticks do not speed up.
                cancelCountdown();
                handler.postDelayed(countdownTask, 1000);
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(1);
                LogUtil.print("=====我要隐藏============" + elapsedSeconds,"运行着");
            }
        }
    };


    /**
     * Handles the reply to requestVideoUrl: the loading dialog is closed first, and the reply is
     * then parsed as a JSON object whose "video_url" field is played.
     */
    private NetRequstAjaxCallBack.OnNetRequstAjaxCallBack requestListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isSuccess, String errMsg, Object data) {
            dismissLoading();
            if (isSuccess) {
                String url = data.toString();
                if (!StringUtils.isEmpty(url)) {
                    try {
                        JsonObjectWrapper objectWrapper = new JsonObjectWrapper(url);
                        CommonConvert convert = new CommonConvert(objectWrapper);
                        String video_url = convert.getString("video_url");
                        playUrl(video_url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty reply counts as a failure, the same as a failed request.
                    showErrorState();
                }
            } else {
                ToastUtil.showBottom(activity, "" + errMsg, Toast.LENGTH_LONG);
                showErrorState();
            }
        }
    };
    /**
     * Keeps the player's display in step with the surface's lifetime, so the player never draws to
     * a surface that has been destroyed.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            player.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // A size change only asks the player to redraw into the existing surface.
            player.redraw();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            player.setDisplay(null);
        }
    };

    /**
     * Fires after prepare. It marks the controller as state 1 and shows it, hides the cover and
     * play button, and fits the surface to the video.
     */
    private IPlayer.OnPreparedListener preparedListener = new IPlayer.OnPreparedListener() {
        @Override
        public void onPrepared() {
            coverImage.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            controller.show();
            controller.setState(1);

            ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
            // Video aspect ratio; for example, 1920x1080 gives 1.78.
            float videoRatio = (float) player.getVideoWidth() / (float) player.getVideoHeight();
            int containerWidth = videoContainer.getWidth();
            int containerHeight = videoContainer.getHeight();
            float layoutRatio = (float) containerWidth / (float) containerHeight;

            // A wider video keeps the full container width and gets a shorter height: a 1.78 video
            // in a 1080x1080 container (ratio 1.0) gets 1080x606. Otherwise the surface fills the
            // container and SCALE_ASPECT_FIT letterboxes the picture.
            if (videoRatio > layoutRatio) {
                params.width = containerWidth;
                params.height = (int) (params.width / videoRatio);
            } else {
                params.width = containerWidth;
                params.height = containerHeight;
            }
            surfaceView.setLayoutParams(params);
            videoWidth = params.width;
            videoHeight = params.height;
            // Starts the countdown so the controls fade out shortly after playback begins.
            restartCountdown();
        }
    };

    private IPlayer.OnRenderingStartListener renderingStartListener = new IPlayer.OnRenderingStartListener() {
        @Override
        public void onRenderingStart() {
        }
    };

    /**
     * Shows the loading bar while the player buffers and hides it when buffering ends.
     */
    private IPlayer.OnLoadingStatusListener loadingListener = new IPlayer.OnLoadingStatusListener() {
        @Override
        public void onLoadingBegin() {
            LogUtil.print("onLoadingBegin","缓冲中====================");
            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingProgress(int percent, float netSpeed) {
            LogUtil.print("percent",""+percent);
        }

        @Override
        public void onLoadingEnd() {
            LogUtil.print("onLoadingBegin","缓冲结束====================");
            loadingBar.setVisibility(View.GONE);
        }
    };

    private MyMediaControllerStyle2.PlayerListener playerListener = new MyMediaControllerStyle2.PlayerListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(long progress) {
            // Each progress report is kept so a later playUrl for the same item resumes from here.
            // The bar is hidden too, since progress means frames are arriving.
            seekPosition = (int) progress;
            loadingBar.setVisibility(View.GONE);
        }

        // At the end of playback, the controller moves to state 3 and shows the play icon and
        // control bar, and then it is reset.
        @Override
        public void onCompletion() {
            Log.e("=播放完成===","---44444444444444--");
            controller.setState(3);
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.mipmap.video_list_play);
            controlBar.setVisibility(View.VISIBLE);
            if(optionEnabled){
                optionButton.setVisibility(View.VISIBLE);
            }
            controller.reset();
        }
    };

    /**
     * Any player error logs the details, shows a toast and moves the views into the error state.
     */
    private IPlayer.OnErrorListener errorListener = new IPlayer.OnErrorListener() {
        @Override
        public void onError(ErrorInfo alivcErrorInfo) {
            Log.e("=onError=", alivcErrorInfo.getMsg() + "===" + alivcErrorInfo.getExtra() + "==" + alivcErrorInfo.getCode());
            ToastUtil.showBottom(activity, activity.getString(R.string.person_private_video_error), Toast.LENGTH_LONG);
            resetOnError();
        }
    };

    /**
     * Does nothing until both controller and views exist. It pauses the controller, shows the play
     * icon and cancels the countdown so the controls stay visible.
     */
    public void showPausedState() {
        if (controller != null && coverImage != null) {
            coverImage.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.mipmap.video_list_play);
            loadingBar.setVisibility(View.GONE);
            controlBar.setVisibility(View.VISIBLE);
            controller.pause();
            if(optionEnabled){
                optionButton.setVisibility(View.VISIBLE);
            }
            cancelCountdown();
        }
    }

    public void cancelCountdown() {
        handler.removeCallbacks(countdownTask);
    }

    /**
     * Replays through the controller, leaves only the control bar showing and restarts the hide
     * countdown.
     */
    public void resetControls() {
        if (controller != null) {
            controller.replay();
            coverImage.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            controlBar.setVisibility(View.VISIBLE);
            restartCountdown();
        }
    }

    /**
     * Needs initPlayer and bindViews to have run first, because there are no null checks here.
     */
    public void restoreFocus() {
        controller.reset();
        surfaceView.setFocusable(true);
        playButton.setImageResource(R.mipmap.video_list_play);
    }

    public void setOptionEnabled(boolean isEnabled) {
        this.optionEnabled = isEnabled;
    }


    public static VideoPlayerPage getInstance() {
        if (instance == null) {
            instance = new VideoPlayerPage();
        }
        return instance;
    }

    /**
     * Releases any earlier player before creating a new one, so repeated calls do not leave
     * several native players running. The request callback and the controller are rebuilt for the
     * new activity.
     */
    public void initPlayer(Activity activity) {
        this.activity = activity;
        if (player != null) {
            player.release();
        }
        player = AliPlayerFactory.createAliPlayer(activity.getApplicationContext());
        PlayerConfig config = player.getConfig();
        // Sends the current session token as a bearer Authorization header on every media request
        // the player makes.
        config.setCustomHeaders(new String[]{"Authorization:Bearer " + UserSession.getInstance().getToken()});
        // Network timeout of 60 seconds, two retries, and buffer limits in milliseconds: at most 5
        // seconds buffered, with playback starting or resuming after 300 ms.
        config.mNetworkTimeout = 60*1000;//超时时间60秒
        config.mNetworkRetryCount = 2;//重试次数
        config.mMaxBufferDuration = 5000;//最大缓冲时间5秒
        config.mHighBufferDuration = 300;//设置高缓冲时间
        config.mStartBufferDuration = 300;//开始缓冲大小
        player.setConfig(config);
        player.setLoop(false);
        player.setMirrorMode(IPlayer.MirrorMode.MIRROR_MODE_HORIZONTAL); // 设置水平镜像
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT); // 设置scale模式

        requestCallback = new NetRequstAjaxCallBack(activity);
        requestCallback.setOnNetRequstAjaxCallBack(requestListener);
        controller = new MyMediaControllerStyle2(activity);
        controller.setPlayer(player);
    }



    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Calls controller.play, shows only the control bar and restarts the hide countdown.
     */
    public void pauseControls() {
        if (controller != null) {
            controller.play();
            coverImage.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            controlBar.setVisibility(View.VISIBLE);
            restartCountdown();
        }
    }

    /**
     * Returns the controller to state 0 with zero buffer and progress, then stops and hides it.
     * With state 0, the next bindViews fetches the address again.
     */
    public void resetController() {
        if (controller != null) {
            controller.setState(0);
            controller.setBufferRatio(0L);
            controller.resetProgressDisplay();
            controller.stop();
            controller.hide();
        }
    }

    /**
     * Sets the tick count back to zero and posts the first tick at once, so the full countdown
     * always restarts from the beginning.
     */
    public void restartCountdown() {
        elapsedSeconds = 0;
        handler.removeCallbacks(countdownTask);
        handler.post(countdownTask);
    }

    /**
     * Flips the control bar and play button together between shown and hidden, depending on the
     * bar's current visibility.
     */
    public void toggleControlBar() {
        if (controlBar != null) {
            if (controlBar.getVisibility() == View.VISIBLE) {
                controlBar.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                if(optionEnabled){
                    optionButton.setVisibility(View.GONE);
                }
            } else {
                controlBar.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                if(optionEnabled){
                    optionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Needs a bound controller and views. It resets the controller to state 0, and showErrorState
     * then sets it to -1.
     */
    public void resetOnError() {
        if (controller != null && coverImage != null) {
            resetController();
            showErrorState();
        }
    }
    /**
     * The seek is issued before prepare so playback starts at the saved position, and auto-play
     * starts playback as soon as preparation finishes.
     */
    public void playUrl(String url){
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        player.setDataSource(urlSource);
        player.seekTo(seekPosition);
        player.setAutoPlay(true);
        player.prepare();
        player.setSpeed(1);
    }
    /**
     * 播放状态信息绑定
     */
    public void bindViews(PrivateDataModel data, PrivateListAdapter.ItemViewHolder holder, View view) {
        // Reference comparison: rebinding the same data object keeps the saved position, and any
        // other object starts from 0.
        if (videoData != data) {
            seekPosition = 0;
        }
        videoData = data;
        if (surfaceView != null) {
            // Unhooks the previous item's surface so its lifecycle callbacks no longer change the
            // player's display.
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        surfaceView = holder.videoView;
        RelativeLayout titleLayout = holder.infoLayout;
        videoContainer = holder.actionLayout;
        optionButton = holder.actionButton;
        coverImage = holder.coverBack;
        playButton = holder.moreButton;
        controlBar = holder.statsLayout;
        loadingBar = holder.progressBar;

        surfaceView.getHolder().addCallback(surfaceCallback);
        // If the surface already exists, surfaceCreated will not fire again, so the display is
        // attached here directly.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            player.setDisplay(surfaceView.getHolder());
        }
        player.setOnErrorListener(errorListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnRenderingStartListener(renderingStartListener);
        player.setOnLoadingStatusListener(loadingListener);

        controller.setView(view);
        controller.setOnPlayerListener(playerListener);

        //===拉取视频的地址====
        if (controller.getState() == 0) {
            coverImage.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            // Clears the player's previous source before the new address arrives.
            player.reset();
            // 获取视频url
            requestVideoUrl();
        } else if (controller.getState() == 1) {
            //准备好了===
            hideControls();
        } else if (controller.getState() == 2) {
            coverImage.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.mipmap.video_list_pause);

            loadingBar.setVisibility(View.GONE);
        }else if(controller.getState() == -1){
            //显示错误状态
            showErrorState();
        }else if(controller.getState() == 3){
            //完成播放之后，显示播放按钮暂停状态
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.mipmap.video_list_play);
            controlBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏控制条
     */
    public void hideControls() {
        // Only playButton is checked, because bindViews assigns every view reference at the same
        // time.
        if (playButton != null) {
            coverImage.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            controlBar.setVisibility(View.GONE);
            optionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sent by each countdown tick before the last one, so the controls stay visible with the pause
     * icon during the countdown.
     */
    public void showResumeState() {
        if (playButton != null) {
            coverImage.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.mipmap.video_list_pause);
            controlBar.setVisibility(View.VISIBLE);
            if(optionEnabled){
                optionButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示错误状态
     */
    public void showErrorState() {
        // Needs bound views and a controller. The state becomes -1, so a later bindViews for this
        // item shows the error layout again instead of fetching.
        controller.setState(-1);
        coverImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.mipmap.video_list_play);
        controlBar.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        optionButton.setVisibility(View.GONE);
        // Stops a running countdown, so the error layout is not hidden by a pending tick.
        cancelCountdown();
    }

    public int getControllerState() {
        // Before initPlayer this reports 0, the same value as the not-yet-loaded state.
        return controller != null ? controller.getState() : 0;
    }

    /**
     * 请求video url地址
     */
    public void requestVideoUrl() {
        String title = activity.getResources().getString(R.string.data_requst_tips);
        showLoading(title);
        // Needs initPlayer and bindViews first: it uses the activity, the callback and the bound
        // item's id. The reply arrives in requestListener.
        NetRequst.getInstance().privateGetvideoRequst(UserSession.getInstance().getUserId(), videoData.id, requestCallback.callback);
    }


    /**
     * 显示加载动画
     */
    public void showLoading(String message) {
        try {
            //提示
            if (loadingDialog == null) {
                // The dialog is created once for the first activity and reused on later calls.
                loadingDialog = new LoadingDialog(activity, false);
            }
            if (activity != null) {
                if (loadingDialog != null) {
                    loadingDialog.showMessage(message);
                }
            }
        } catch (Exception e) {
        }

    }
}
