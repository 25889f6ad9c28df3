/*
 * Shows one video that the server picks for the user. It fills the page from that record: title,
 * tag, like state, uploader and cover. It then asks the server whether the video may be played,
 * and plays it through AliPlayer. refreshVideo gets a StarModel through refreshListener. A tap on
 * play goes through VideoActionManager and requestPlayAccept, and the reply passes from
 * messageHandler to playAnalysisResult and then to playVideo. playVideo uses a local proxy URL
 * when the m3u8 cache is complete; otherwise it streams the remote URL while a background thread
 * downloads it, and cacheListener or a completed loop switches to the local copy. The listeners
 * share the fields viewMode, cacheKey, playUrl, isLocalPlay and requestMode. The page also runs
 * the mailbox badge, the guide overlays and shake detection.
 */
package com.view.main.starvideo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZenraVo.FileDb;
import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.dev.customv.view.LoadingView;
import com.dev.customv.view.RoundImageView;
import com.dev.video.activitys.RecordActivity;
import com.dev.video.activitys.VideoAliPlayActivity;
import com.http.requstData.AnalysisJson;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.StarModel;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.main.mainpage.PersonInfoActivity;
import com.view.main.starvideo.videolist.VideoListActivity;
import com.view.mine.MyWallet.MyWalletActivity;
import com.view.mine.OrderActivity;

import app.ui.widget.WobbleAnimation;
import app.video.cache.M3u8Downloader;
import app.video.cache.NotifyStateManager;
import app.video.cache.VideoCacheManager;
import app.base.media.screen.ScreenUtil;
import app.shake.ShakeDetector;
import app.base.permission.request.PermissionManager;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.gift.dialog.GiftEffectManager;
import app.chat.list.PromptDialog;
import app.chat.list.VideoActionManager;
import app.chat.list.ViewFlyHelper;
import app.user.UserSession;

import controller.MyMediaController;

import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class StarVideoActivity extends BaseActivity {
    public @BindView(R.id.public_left_back_btn) RelativeLayout public_left_back_btn;
    public @BindView(R.id.public_right_btn) Button public_right_btn;
    public @BindView(R.id.text_title_content) TextView text_title_content;
    public @BindView(R.id.surfaceView) SurfaceView mSurfaceView;
    public @BindView(R.id.video_btn_imageView) ImageView video_btn_imageView;
    public @BindView(R.id.video_title) TextView video_title;
    public @BindView(R.id.video_play_liner) LinearLayout video_play_liner;
    public @BindView(R.id.video_email_image) ImageView video_email_image;
    public @BindView(R.id.loadingView) LoadingView mLoadingView;
    public @BindView(R.id.video_record_guide_relative) RelativeLayout video_record_guide_relative;
    public @BindView(R.id.video_like_guide_relative) RelativeLayout video_like_guide_relative;
    public @BindView(R.id.cover_imageView) ImageView cover_imageView;
    public @BindView(R.id.refushvideo_btn) ImageButton refushvideo_btn;
    public @BindView(R.id.like_imageView) ImageButton like_imageView;
    public @BindView(R.id.open_camera) ImageButton open_camera;
    public @BindView(R.id.tag_name_textView) TextView tag_name_textView;
    public @BindView(R.id.name_textView) TextView name_textView;
    public @BindView(R.id.user_head_bg_ring) ImageView user_head_bg_ring;
    public @BindView(R.id.user_head_image) RoundImageView user_head_image;
    public @BindView(R.id.user_IDAUTO_image) ImageView user_IDAUTO_image;
    public @BindView(R.id.rl) RelativeLayout rl;
    public @BindView(R.id.animation_view) LottieAnimationView animation_view;
    public @BindView(R.id.bottom_line) LinearLayout bottom_line;
    public @BindView(R.id.star_box_frame) FrameLayout star_box_frame;
    public @BindView(R.id.user_info_liner) FrameLayout user_info_liner;
    public @BindView(R.id.star_unread_tv) TextView star_unread_tv;
    public @BindView(R.id.userInfo_liner) LinearLayout userInfo_liner;
    public @BindView(R.id.load_img_progress) ProgressBar load_img_progress;

    // 视频邮箱界面button
    public @BindView(R.id.video_email_btn) RelativeLayout video_email_btn;
    public @BindView(R.id.guide_relative) RelativeLayout guide_relative;
    public @BindView(R.id.person_info_relative) RelativeLayout person_info_relative;
    public @BindView(R.id.guide_top_img) ImageView guide_top_img;
    public @BindView(R.id.guide_img) ImageView guide_img;
    public @BindView(R.id.guide_tile_tips) TextView guide_tile_tips;
    public @BindView(R.id.guide_content_tips) TextView guide_content_tips;

    /**
     * Built in initView with video_email_btn as its target, so showGuide flies the given views
     * toward the mailbox button.
     */
    public ViewFlyHelper guideHelper;
    /**
     * Keyed by the URL held in cacheKey when showGuide runs; the value "1" marks that the fly
     * guide already ran for that key. It is cleared in onDestroy.
     */
    public Map<String, String> guideShownMap = new HashMap<>();
    /**
     * Set to false when the server record has an empty userinfo string. While false, the like
     * button, the profile area and a fresh play request do nothing.
     */
    public boolean hasUserInfo = true;

    public PromptDialog tipDialog;

    /**
     * Loaded from the record's is_like, then set to 1 or -1 by like replies in messageHandler. A
     * like request is only sent while the value is -1; any other value just replays the animation.
     */
    public int likeStatusValue = -1;
    /**
     * Besides the values in the comment, -1 is stored after a play error or a failed
     * play-permission reply. Only 1 and 2 make the play area toggle pause, so with 0 or -1 a tap
     * asks the server again.
     */
    public int viewMode = 0;// 0-正在请求视频；1-正在播放视频；2-视频已停止播放
    public int unreadCount;//未读数量
    /**
     * The address handed to the player. playVideo and playCachedVideo may replace it with the
     * local proxy address, so it can differ from cacheKey.
     */
    public String playUrl;
    /**
     * The remote video URL from the server, assigned in playVideo. Every cache lookup, cache
     * deletion and the fallback stream use this value, never playUrl.
     */
    public String cacheKey;
    public RequestOptions glideOptions;
    /**
     * Turned on only when the record guide is dismissed in this session. startEmailAnimation
     * wobbles the mailbox icon only while it is true.
     */
    public boolean recordGuideShown = false;
    /**
     * Limits the "open stream failed" retry in errorListener to one per playVideo or
     * playCachedVideo call, which both clear it.
     */
    private boolean fallbackTried = false;
    /**
     * Set by back() before the player is released, so onDestroy does not release the same player
     * again.
     */
    private boolean playerReleased = false;

    public NetRequstAjaxCallBack refreshRequest, mailboxRequest;//获取视频流星请求
    /**
     * Last progress reported by the media controller. playCachedVideo seeks here, so the switch to
     * the local copy resumes at the same point.
     */
    public long playPosition;
    public StarModel starModel;

    //定制播放器
    public AliPlayer player;
    public MyMediaController mediaController;
    public boolean isLocalPlay;//播放模式 是否本地播放

    public String userId;// 用户id
    public String userName;//  用户名
    public String avatarUrl;//  用户头像url
    public String userSex;//  用户性别
    public String userRole;//  用户角色ID
    public String audioSwitch;//  音频开关：0-关闭；1-开启
    public String refreshState;//  刷新状态
    public int userAge;// 用户年龄
    public int userVip;//用户Vip
    //加载状态
    public int loadState;

    /**
     * Push extras read in deaultDataInit. The defaults "-1" and "0" mean no pending push target.
     * The mailbox button forwards these values, so they are reset once a push has been routed.
     */
    public String pushType = "-1";
    public String pushUserName = "0";
    public String pushTo = "0";

    //    请求模式 操作
    public int requestMode = 0;

    /**
     * Created in initShakeDetector. onDestroy stops it.
     */
    public ShakeDetector shakeDetector;

    @Override
    public void initContentView(Bundle bundle) {
        super.initContentView(bundle);
        setContentView(R.layout.activity_starvideo);
        LinearLayout llToolBar = findViewById(R.id.tv_title);  /********改变状态栏颜色*************/
        cqNav.accTopViewsetStatusStyle(llToolBar, Color.parseColor("#00000000"));
        //隐藏状态栏和虚拟返回按钮栏
        cqNav.setStatusBarFullTransparent(); //设置系统透明状态栏
        cqNav.setFitSystemWindow(false); // 不预留系统空间
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        ButterKnife.bind(this);
        initView();
        PermissionManager.with(this).request();
        initShakeDetector();
        showGuideTips("starvideo");
        //显示引导
        showGuides();
    }

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        pushType = this.getStringExtra("jpushType");
        pushUserName = this.getStringExtra("jpush_toUserName");
        pushTo = this.getStringExtra("jpush_to");
        //页面进入记录
        acc.setGuideShown("video");
        // Saves the "video" guide mark both in acc and in the per-user FileDb file. showGuides
        // reads the same two stores for its own keys.
        FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUserId(), "video");
        initPlayer();
        refreshRequest = new NetRequstAjaxCallBack(mContext);
        refreshRequest.setOnNetRequstAjaxCallBack(refreshListener);
        mailboxRequest = new NetRequstAjaxCallBack(mContext);
        mailboxRequest.setOnNetRequstAjaxCallBack(mailboxListener);
        // Shared by the cover and avatar loads: every disk cache strategy is on, and the default
        // icon stands in for the placeholder, a null model and errors.
        glideOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.defaulticon)
                .fallback(R.drawable.defaulticon)
                .error(R.drawable.defaulticon);
        // pushType "0" plays a video directly: jpush_toUserName is passed as the path and jpush_to
        // as the audio switch, with request code 10014. The push values are kept in this branch;
        // onActivityResult clears them once the child returns data.
        if(pushType.equals("0")){
            extraMap.clear();
            extraMap.put("path",pushUserName);
            extraMap.put("audio_switch",pushTo);
            extraMap.put("cover","");
            extraMap.put("title","");
            setAminStyle(1);
            skip_classView(VideoAliPlayActivity.class, extraMap, false, 10014);
        }else if(pushType.equals("1")){
            // Forwards the push target to the mailbox page. The fields are reset after extraMap
            // already holds the strings, so later mailbox opens do not reuse this push.
            extraMap.clear();
            extraMap.put("jpushType", pushType);
            extraMap.put("jpush_toUserName", pushUserName);
            extraMap.put("jpush_to", pushTo);
            pushType = "-1";
            pushUserName = "0";
            pushTo = "0";
            setAminStyle(1);
            skip_classView(VideoEmailActivity.class, extraMap, false);
        }else if(pushType.equals("2")){
            extraMap.clear();
            // pushType "2" opens the video list with jpush_toUserName as the vid, and then clears
            // the push values as the mailbox branch does.
            extraMap.put("vid", pushUserName);
            setAminStyle(1);
            skip_classView(VideoListActivity.class, extraMap, false);
            pushType = "-1";
            pushUserName = "0";
            pushTo = "0";
        }
    }

    /**
     * Wires every clickable view to the one clickListener, which switches on the view id. It
     * attaches the player and surface listeners and then starts the first video and mailbox
     * requests. player and mediaController must already exist.
     */
    public void initView() {
        text_title_content.setText(R.string.viewFlyTabThree);
        text_title_content.setVisibility(View.GONE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(clickListener);
        person_info_relative.setOnClickListener(clickListener);
        open_camera.setOnClickListener(clickListener);
        refushvideo_btn.setOnClickListener(clickListener);
        video_play_liner.setOnClickListener(clickListener);
        video_email_btn.setOnClickListener(clickListener);
        like_imageView.setOnClickListener(clickListener);
        mediaController.setAnchorView(public_left_back_btn);
        mediaController.setOnPlayerListener(playerListener);
        // The surface callback attaches and detaches the player's display, so video only shows
        // while this surface exists.
        mSurfaceView.getHolder().addCallback(surfaceCallback);
        player.setOnErrorListener(errorListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnLoadingStatusListener(loadingListener);
        mLoadingView.setTimePeriod(10);
        guideHelper = new ViewFlyHelper(this, video_email_btn);
        guideHelper.setListener(guideListener);
        //获取视频信息
        refreshVideo();
        requestMailbox();
    }

    //添加首次进入引导
    public void showGuide() {
        if (guideShownMap.get(cacheKey) != null) {
            return;
        }
        guideHelper.fly(cover_imageView, video_btn_imageView, star_box_frame);
        guideShownMap.put(cacheKey, "1");
    }

    /**
     * Creates the AliPlayer and its controller once per activity. The bearer token is read here,
     * so every stream request uses the token current at creation.
     */
    public void initPlayer() {
        player = AliPlayerFactory.createAliPlayer(getApplicationContext());
        PlayerConfig config = player.getConfig();
        config.setCustomHeaders(new String[]{"Authorization:Bearer " + UserSession.getInstance().getToken()});
        // 20000 ms gives a 20-second network timeout with 2 retries. Startup needs 300 ms of
        // buffer, and loading pauses once 5000 ms is buffered in memory.
        config.mNetworkTimeout = 20000; //网络超时时间
        config.mNetworkRetryCount = 2;//网络重试次数
        config.mMaxBufferDuration = 5000;//(ms)该参数决定 SDK 加载网络码流时最大缓冲的内存时长；超过该时长后，会暂停加载
        config.mHighBufferDuration = 300;//(ms)该参数决定了 SDK 判定缓冲达到一定高度的内存缓冲时间；缓冲时长大于这个值时，它才会认为网络码流是健康通畅的
        config.mStartBufferDuration = 300;//(ms)该参数是在不卡顿的情况下首屏启播耗时；该值越小，首屏时间越短，但要想达到这么短的值且不卡顿，则需要优秀的稳定的网络；否则还是容易卡顿，而且卡顿概率更大
        player.setConfig(config);
        // Looping is on, so a finished video starts again without a new prepare call.
        player.setLoop(true);
        player.setMirrorMode(IPlayer.MirrorMode.MIRROR_MODE_NONE);
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // Every later play and pause call goes through this controller, which wraps the player.
        // initView needs it to exist before it attaches its listeners.
        mediaController = new MyMediaController(this);
        mediaController.setMediaPlayer(player);
    }

    //流星媒体人播放事件监听
    public MyMediaController.PlayerListener playerListener = new MyMediaController.PlayerListener() {
        @Override
        public void onCompletion() {
            LogUtil.log("视频播放完毕", "===============");
            // playCachedVideo changes nothing unless the cache state is "1" and a local file
            // exists, so an incomplete download keeps the current stream.
            playCachedVideo();
        }

        @Override
        public void onAutoPlayComplete() {
            cover_imageView.setVisibility(View.GONE);
            LogUtil.log("视频自动播放完毕", "===============");
        }

        @Override
        public void onCacheInfo(boolean isCache) {
            if (isCache) {
                LogUtil.log("onInfo==", "缓存成功");
            } else {
                LogUtil.log("onInfo==", "缓存失败");
            }
        }

        @Override
        public void onProgress(long progress, long duration) {
            // Kept so that playCachedVideo can seek the local copy to this position.
            playPosition = progress;
        }
    };

    //添加播放回调
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            player.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            player.redraw();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            player.setDisplay(null);
        }
    };
    /**
     * Once the source is prepared, the surface replaces the cover. viewMode 1 lets onResume and
     * onPause resume and pause playback.
     */
    public IPlayer.OnPreparedListener preparedListener = new IPlayer.OnPreparedListener() {
        @Override
        public void onPrepared() {
            cover_imageView.setVisibility(View.GONE);
            mSurfaceView.setVisibility(View.VISIBLE);
            if (!isLocalPlay) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
            loadState = 1;
            viewMode = 1;
        }
    };
    /**
     * Buffering shows the spinner only for remote streams; local proxy playback never shows it.
     */
    public IPlayer.OnLoadingStatusListener loadingListener = new IPlayer.OnLoadingStatusListener() {
        @Override
        public void onLoadingBegin() {
            if (isLocalPlay) {
                mLoadingView.setVisibility(View.GONE);
            } else {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadingProgress(int percent, float v1) {
            LogUtil.log("percent", percent + "");
        }

        @Override
        public void onLoadingEnd() {
            mLoadingView.setVisibility(View.GONE);
        }
    };
    /**
     * The first "open stream failed" error per play call retries the remote URL. A loading timeout
     * only shows a toast. Any other error stops the player, drops an unfinished cache entry and
     * asks the user whether to refresh.
     */
    public IPlayer.OnErrorListener errorListener = new IPlayer.OnErrorListener() {
        @Override
        public void onError(ErrorInfo errorInfo) {
            //流星播放失败
            //原地址播放
            Log.e("=onError=", errorInfo.getMsg() + "===" + errorInfo.getExtra() + "==" + errorInfo.toString());
            // The match is on the exact message text. When the local proxy address is the one that
            // failed, the retry streams the remote URL held in cacheKey.
            if (errorInfo.getMsg().equals("open stream failed") && !fallbackTried) {
                fallbackTried = true;
                playFallbackUrl();
            } else {
                //流星播放失败
                viewMode = -1;
                // On a timeout the player is not stopped and no dialog is shown; viewMode already
                // stays at -1.
                if (errorInfo.getCode() == ErrorCode.ERROR_LOADING_TIMEOUT) {
                    ToastUtil.showBottom(mContext, errorInfo.getMsg(), 1);
                    return;
                }
                if (mediaController != null) {
                    mediaController.setmPlayState(MyMediaController.PlayState.NotPlaying);
                    mLoadingView.setVisibility(View.GONE);
                    player.stop();
                    // An entry is deleted only when the database state is not "1" and no local
                    // file exists, so a completed download survives the error.
                    String path = VideoCacheManager.getInstance().getDatabase().queryStarCacheState(M3u8Downloader.fetchInfo(cacheKey));
                    String localPath = M3u8Downloader.getLocalPath(cacheKey);
                    if (!path.equals("1") && StringUtils.isEmpty(localPath)) {
                        LogUtil.log("====我没有缓存信息===删除缓存信息======", "" + cacheKey);
                        VideoCacheManager.getInstance().getDatabase().deleteVideoCacheInfo(M3u8Downloader.fetchInfo(cacheKey));
                        VideoCacheManager.getInstance().deleteVideoFolder(cacheKey);
                    }
                    NotifyStateManager.clearNotify();
                    // This local dialog is separate from the tipDialog field. videoHandler handles
                    // the code 10007 given to it.
                    PromptDialog tipDialog = new PromptDialog(StarVideoActivity.this, videoHandler);
                    tipDialog.show();
                    tipDialog.showState(10007, mContext.getResources().getString(R.string.video_refresh_tips));
                }
            }
        }
    };
    /**
     * Handles the refresh dialog from errorListener. setPlayLayout(1) sets viewMode to 2, and the
     * next line overwrites it with 0, so the following tap on the play area asks the server again
     * instead of toggling pause.
     */
    public Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10007://流星刷新
                    try {
                        mediaController.pause();
                        setPlayLayout(1);
                        mediaController.hideController();
                        viewMode = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    //请求结果与提示弹窗回调
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    try {
                        // The progress dialog is dismissed first, so it closes even when parsing
                        // below throws.
                        dissMbProgress();
                        int result = msg.arg1;
                        String data = msg.obj.toString();
                        //点赞结果
                        if (requestMode == 3) {
                            if (result == 1) {
                                likeStatusValue = 1;
                                like_imageView.setVisibility(View.VISIBLE);
                                like_imageView.setImageResource(R.mipmap.videolike);
                            } else {
                                likeStatusValue = -1;
                                like_imageView.setVisibility(View.VISIBLE);
                                like_imageView.setImageResource(R.mipmap.videohome_unlike);
                            }
                            return;
                        }
                        // Every other reply is a play-permission answer and is handed to
                        // playAnalysisResult.
                        AnalysisJson.getInstance().analysVideoRefushPlayJson(data, playAnalysisResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Code 20007 opens OrderActivity with type "11" and request code 1008.
                case 20007:
                    extraMap.put("type", "11");
                    skip_classView(OrderActivity.class, extraMap, false, 1008);
                    break;
                // Answer to the 20009 dialog: arg1 of 0 resends the play request with refresh
                // state "1", and any other value with "2". requestMode 1 keeps the reply from
                // being read as a like.
                case 20009:
                    requestMode = 1;
                    if (msg.arg1 == 0) {
                        refreshState = "1";
                    } else {
                        refreshState = "2";
                    }
                    requestPlayAccept(refreshState);
                    break;
                case 20042:
                    skip_classView(MyWalletActivity.class, extraMap, false, -1);
                    break;
                default:
                    break;
            }
        }
    };

    //点击事件
    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
//                发送视频
                case R.id.open_camera:
                    // Recording needs the network; without it only a toast is shown.
                    if (!StringUtils.isNetworkAvailable(mContext)) {
                        ToastUtil.showBottom(mContext, getResources().getString(R.string.prompt12), 1);
                        return;
                    }
                    //检测录制权限
                    startRecord();

                    break;
//                返回
                case R.id.public_left_back_btn:
                    // While the controller reports not playing and a video has been requested
                    // (viewMode is not 0), back only pauses and shows the paused layout instead of
                    // leaving the page.
                    if (!mediaController.isPlaying() && viewMode != 0) {
                        mediaController.pause();
                        setPlayLayout(1);
                        break;
                    }
                    // Leaving releases the player, pauses the download task and drops the cache
                    // entry unless its state is "1". The same keep-only-"1" rule appears in the
                    // refresh, error and mailbox paths.
                    if (!StringUtils.isEmpty(cacheKey)) {
                        back();
                        NotifyStateManager.clearNotify();
                        VideoCacheManager.getInstance().pauseTask();
                        String path = VideoCacheManager.getInstance().getDatabase().queryStarCacheState(M3u8Downloader.fetchInfo(cacheKey));
                        if (path.equals("1")) {
                            LogUtil.log("====我有缓存信息===不用删除缓存信息======", "" + cacheKey);
                        } else {
                            LogUtil.log("====我没有缓存信息===删除缓存信息======", "" + cacheKey);
                            VideoCacheManager.getInstance().getDatabase().deleteVideoCacheInfo(M3u8Downloader.fetchInfo(cacheKey));
                            VideoCacheManager.getInstance().deleteVideoFolder(cacheKey);
                        }
                    }
                    setAminStyle(1);
                    backHistory(-1, true, false, extraMap);
                    break;
//                点赞
                case R.id.like_imageView:
                    // starModel is null until a refresh succeeds, so the button does nothing
                    // before the first video record arrives.
                    if(starModel == null){//视频出现错误
                        return;
                    }
                    if (!hasUserInfo) {
                        return;
                    }
                    if (StringUtils.isNetworkAvailable(mContext)) {
                        // Only an unliked video sends a request: requestMode 3 routes the reply,
                        // and playLikeSuccess sends the like after its effect. A liked video only
                        // replays the animation.
                        if (likeStatusValue == -1) {
                            requestMode = 3;
                            playLikeSuccess();
                        } else {
                            playLikeAnimation();
                        }
                    } else {
                        ToastUtil.showBottom(mContext, getResources().getString(R.string.prompt12), 1);
                    }

                    break;
                case R.id.refushvideo_btn:
                    // Refresh stops the current video, clears its unfinished cache and shows the
                    // cover again before it asks for a new record. Without the network the old
                    // record stays in starModel.
                    viewMode = 0;
                    mediaController.pause();
                    mediaController.hideController();
                    mediaController.reset();
                    if (!StringUtils.isEmpty(cacheKey)) {
                        NotifyStateManager.clearNotify();
                        VideoCacheManager.getInstance().pauseTask();
                        String path = VideoCacheManager.getInstance().getDatabase().queryStarCacheState(M3u8Downloader.fetchInfo(cacheKey));
                        if (path.equals("1")) {
                            LogUtil.log("====我有缓存信息===不用删除缓存信息======", "" + cacheKey);
                        } else {
                            LogUtil.log("====我没有缓存信息===删除缓存信息======", "" + cacheKey);
                            VideoCacheManager.getInstance().getDatabase().deleteVideoCacheInfo(M3u8Downloader.fetchInfo(cacheKey));
                            VideoCacheManager.getInstance().deleteVideoFolder(cacheKey);
                        }
                    }
                    cover_imageView.setVisibility(View.VISIBLE);
                    video_btn_imageView.setVisibility(View.VISIBLE);
                    mSurfaceView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.GONE);
                    if (StringUtils.isNetworkAvailable(mContext)) {
                        // requestMode 2 and the refresh request share refreshRequest, so the
                        // answer reaches refreshListener just like the first load.
                        loadState = -1;
                        requestMode = 2;
                        showMbProgress(mContext.getResources().getString(R.string.dialog_loading_text));
                        app.netRequst.videoActionRefreshRequst(acc.getUserId(), refreshRequest.callback);
                    } else {
                        ToastUtil.showBottom(mContext, getResources().getString(R.string.prompt12), 1);
                    }
                    break;
                case R.id.person_info_relative:
                    if (!hasUserInfo) {
                        return;
                    }

                    try {
                        //显示个人信息页面
                        if (!StringUtils.isNetworkAvailable(mContext)) {
                            ToastUtil.showBottom(mContext, getResources().getString(R.string.prompt12), 1);
                            return;
                        }
                        // String.valueOf turns a null userId into "null", which never equals the
                        // account id, so that case takes the other-user branch and stops on the
                        // empty-avatar check when the avatar is also unset.
                        if (String.valueOf(userId).equals(acc.getUserId())) {
                            extraMap.clear();
                            extraMap.put("fromPage", "star");
                            extraMap.put("to", acc.getUserId());
                            extraMap.put("style", 1);
                            skip_classView(PersonInfoActivity.class, extraMap, false, 1011);
                        } else {
                            //跳转到个人信息主页
                            if (StringUtils.isEmpty(avatarUrl)) {
                                return;
                            }
                            // A missing role is sent as "1".
                            if (StringUtils.isEmpty(userRole)) {
                                userRole = "1";
                            }
                            extraMap.clear();
                            extraMap.put("fromPage", "star");
                            extraMap.put("style", 0);
                            extraMap.put("toName", userName);
                            extraMap.put("avatar", avatarUrl);
                            extraMap.put("role", userRole);
                            extraMap.put("to", userId);
                            skip_classView(PersonInfoActivity.class, extraMap, false, 1011);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
//                播放与暂停事件
                case R.id.video_play_liner:
                    try {
                        // Once a video has been requested (viewMode 1 or 2), a tap only toggles
                        // between the playing and paused layouts. The break exits the switch from
                        // inside the try block.
                        if (viewMode == 1 || viewMode == 2) {
                            LogUtil.log("开始播放=====", "video_play_liner");
                            if (mediaController.isPlaying()) {
                                mediaController.resume();
                                setPlayLayout(0);
                            } else {
                                mediaController.pause();
                                setPlayLayout(1);
                            }
                            break;
                        }
                        if (!StringUtils.isNetworkAvailable(mContext)) {
                            ToastUtil.showBottom(mContext, getResources().getString(R.string.prompt12), 1);
                            return;
                        }
                        if (starModel == null || !hasUserInfo) {
                            return;
                        }
                        requestMode = 1;
                        showMbProgress(mContext.getResources().getString(R.string.dialog_loading_text));
                        VideoActionManager.getInstance().setContext(mContext);
                        // Asks the server for the video's box status with "4" and the vid. Result
                        // 0 requests play with refresh "0", result 2 with refresh "2", and result
                        // 1 shows a 20009 dialog whose answer messageHandler resends.
                        VideoActionManager.getInstance().sendVideoBoxStatus("4", starModel.getVid(), "", new VideoActionManager.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, String msg) {
                                dissMbProgress();
                                if (resultCode == 0) {
                                    //刷新视频
                                    refreshState = "0";
                                    requestPlayAccept(refreshState);
                                } else if (resultCode == 1) {
                                    tipDialog = new PromptDialog(StarVideoActivity.this, messageHandler);
                                    tipDialog.show();
                                    tipDialog.showState(20009, "" + msg);
                                } else if (resultCode == 2) {
                                    //无法接受刷新->播放
                                    refreshState = "2";
                                    requestPlayAccept(refreshState);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
//                邮箱事件
                case R.id.video_email_btn:
                    try {
                        if (!StringUtils.isNetworkAvailable(mContext)) {
                            ToastUtil.showBottom(mContext, getResources().getString(R.string.prompt12), 1);
                            return;
                        }
                        // viewMode 0 stops onResume from resuming this video after the mailbox
                        // page returns.
                        viewMode = 0;
                        mediaController.pause();
                        //cacheKey直接获取当前正在下载的文件就行了
                        if (!StringUtils.isEmpty(cacheKey)) {
                            NotifyStateManager.clearNotify();
                            VideoCacheManager.getInstance().pauseTask();
                            String path = VideoCacheManager.getInstance().getDatabase().queryStarCacheState(M3u8Downloader.fetchInfo(cacheKey));
                            if (path.equals("1")) {
                                LogUtil.log("====我有缓存信息===不用删除缓存信息======", "" + cacheKey);
                            } else {
                                LogUtil.log("====我没有缓存信息===删除缓存信息======", "" + cacheKey);
                                VideoCacheManager.getInstance().getDatabase().deleteVideoCacheInfo(M3u8Downloader.fetchInfo(cacheKey));
                                VideoCacheManager.getInstance().deleteVideoFolder(cacheKey);
                            }
                        }
                        // Both the base map and the extraMap field are cleared, so only the three
                        // push values are sent, with request code 10016.
                        getExtraMap().clear();
                        extraMap.clear();
                        extraMap.put("jpushType", pushType);
                        extraMap.put("jpush_toUserName", pushUserName);
                        extraMap.put("jpush_to", pushTo);
                        skip_classView(VideoEmailActivity.class, extraMap, false, 10016);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFastClick(View v) {
            LogUtil.log("onFastClick", "不要重复点击");
        }
    };

    //摇一摇监听
    public void initShakeDetector() {
        try {
            shakeDetector = new ShakeDetector(mContext);
            shakeDetector.startListening();
            shakeDetector.registerOnShakeListener(new ShakeDetector.OnShakeListener() {
                @Override
                public void onShake() {
                    UserSession.getInstance().setShakeState("0");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            });
        } catch (Exception e) {

        }
    }

    //    跳转到录制页面
    @TargetApi(23)
    public void startRecord() {
        //检测录制权限
        if (!permissionRequestV2(this)) {
            // The record page opens here only when permissionRequestV2 returns false. After a
            // grant, it is opened from onRequestPermissionsResult for request code 200, which
            // permissionOpen asks with.
            viewMode = 0;
            // viewMode was set to 0 above, so onResume will not resume this video when the record
            // page returns.
            mediaController.pause();
            extraMap.clear();
            extraMap.put("page", "1");
            extraMap.put("to", acc.getUserId());
            skip_classView(RecordActivity.class, extraMap, false);
        }
    }

    /**
     * Stops, resets and releases the player; afterwards it cannot play again. playerReleased is
     * set first, so onDestroy skips a second release.
     */
    public void back() {
        playerReleased = true;
        player.stop();
        // 毁掉播放器
        player.reset();
        player.release();
    }

    /**
     * A swipe-to-close runs the same handler as the back button, so it does the same player and
     * cache cleanup.
     */
    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        public_left_back_btn.performClick();
    }

    /**
     * Skipped without a network; the answer goes to mailboxListener.
     */
    public void requestMailbox() {
        if (StringUtils.isNetworkAvailable(mContext)) {
            app.netRequst.mailboxRequst(acc.getUserId(), mailboxRequest.callback);
        }
    }

    @Override
    public void netWorkState(int type) {
    }

    /**
     * When called with type 1, both the video record and the mailbox count are requested again.
     */
    @Override
    public void showNoNetWork(int type) {
        super.showNoNetWork(type);
        if (type == 1) {
            refreshVideo();
            requestMailbox();
        }
    }

    //播放设置
    public void setPlayLayout(int playState) {
        if (playState == 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, StringUtils.dpToPx(getBaseContext(), 16.0f));//4个参数按顺序分别是左上右下
            video_title.setLayoutParams(layoutParams);
            viewMode = 1;
            public_left_back_btn.setVisibility(View.GONE);
            star_box_frame.setVisibility(View.GONE);
            video_btn_imageView.setVisibility(View.GONE);
            bottom_line.setVisibility(View.GONE);
            user_info_liner.setVisibility(View.VISIBLE);
            userInfo_liner.setVisibility(View.GONE);
            if (isLocalPlay) {
                mLoadingView.setVisibility(View.GONE);
            } else {
                mLoadingView.setVisibility(View.VISIBLE);
            }
            mediaController.hideController();
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, StringUtils.dpToPx(getBaseContext(), 70.0f), 0);//4个参数按顺序分别是左上右下
            video_title.setLayoutParams(layoutParams);
            viewMode = 2;
            public_left_back_btn.setVisibility(View.VISIBLE);
            star_box_frame.setVisibility(View.VISIBLE);
            video_btn_imageView.setVisibility(View.VISIBLE);
            bottom_line.setVisibility(View.VISIBLE);
            user_info_liner.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(starModel.getTag())) {
                userInfo_liner.setVisibility(View.GONE);
            } else {
                userInfo_liner.setVisibility(View.VISIBLE);
                tag_name_textView.setText("" + starModel.getTag());
            }
            mLoadingView.setVisibility(View.GONE);
            mediaController.showController();
        }
    }

    //点赞动画
    public void playLikeAnimation() {
        final ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(250);
        like_imageView.startAnimation(scaleAnimation);
        GiftEffectManager.getInstance().playLocalAnimation(animation_view, "likeffect.json", false);
        GiftEffectManager.getInstance().setEndListener(likeEffectListener);
    }

    /**
     * Runs after the first like effect. It sets the liked icon and sends the like with "1".
     * messageHandler reads the reply as a like result only if requestMode is still 3.
     */
    public GiftEffectManager.EffectEndListener effectEndListener = new GiftEffectManager.EffectEndListener() {
        @Override
        public void playEffectEnd() {
            animation_view.setVisibility(View.GONE);
            like_imageView.setImageResource(R.mipmap.videolike);
            new PostRequst(messageHandler).videoLike("" + acc.getUserId(), "" + starModel.getVid(), "1");
        }
    };

    public GiftEffectManager.EffectEndListener likeEffectListener = new GiftEffectManager.EffectEndListener() {
        @Override
        public void playEffectEnd() {
            animation_view.setVisibility(View.GONE);
        }
    };

    //泡泡动画播放
    public void playLikeSuccess() {
        final ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillBefore(true);
        scaleAnimation.setDuration(250);
        like_imageView.startAnimation(scaleAnimation);
        like_imageView.setImageResource(R.mipmap.videolike);
        GiftEffectManager.getInstance().playLocalAnimation(animation_view, "likeffect.json", false);
        GiftEffectManager.getInstance().setEndListener(effectEndListener);
    }

    /**
     * On success the body is parsed and video_count sets the badge, with an empty value read as
     * "0". For example, "150" gives unreadCount 150 and a "99+" badge. On failure the data text is
     * shown as a toast.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack mailboxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean success, String strMsg, Object data) {
            dissMbProgress();
            if (success) {
                String object = data.toString();
                if (!StringUtils.isEmpty(object)) {
                    //成功
                    JsonObjectWrapper obj = null;
                    try {
                        obj = new JsonObjectWrapper(object);
                        CommonConvert objJson = new CommonConvert(obj);
                        String count = objJson.getString("count");
                        String video_count = objJson.getString("video_count");
                        if (StringUtils.isEmpty(count)) {
                            count = "0";
                        }
                        if (StringUtils.isEmpty(video_count)) {
                            video_count = "0";
                        }
                        unreadCount = Integer.parseInt(video_count);
                        refreshUnreadCount();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String status = data.toString();
                ToastUtil.showBottom(mContext, status + "", 1);
            }
        }
    };

    /**
     * 0 hides the badge and stops the wobble. 1 to 99 shows the number on the red-point
     * background, and anything above 99 shows "99+" on the star background.
     */
    public void refreshUnreadCount() {
        if (unreadCount == 0) {
            star_unread_tv.setVisibility(View.GONE);
            video_email_image.clearAnimation();
        } else {
            startEmailAnimation();//展示动画
            star_unread_tv.setVisibility(View.VISIBLE);
            if (unreadCount > 99) {
                star_unread_tv.setBackgroundResource(R.drawable.starvideo_number_star);
                star_unread_tv.setText("99+");
            } else {
                star_unread_tv.setBackgroundResource(R.drawable.starvideo_red_point);
                star_unread_tv.setText("" + unreadCount);
            }
        }
    }

    /**
     * A repeat count of -1 repeats the 500 ms wobble without end until clearAnimation. It starts
     * only after the record guide was dismissed in this session.
     */
    public void startEmailAnimation() {
        if (unreadCount == 0) {
            video_email_image.clearAnimation();
        } else {
            if (recordGuideShown) {
                Animation wobbleAnimation = WobbleAnimation.getInstance();
                wobbleAnimation.setDuration(500);
                wobbleAnimation.setRepeatCount(-1);
                wobbleAnimation.setInterpolator(new LinearInterpolator());
                video_email_image.startAnimation(wobbleAnimation);
            }
        }
    }

    //    请求播放资格
    public void requestPlayAccept(String refresh) {
        showMbProgress(mContext.getResources().getString(R.string.dialog_loading_text));
        new PostRequst(messageHandler).videoRefreshPlayWithAcceptRequst("" + acc.getUserId(), "" + starModel.getVid(), starModel.getSend_time(), "1", refresh);
    }

    //  刷新视频
    public void refreshVideo() {
        requestMode = 1;
        showMbProgress(mContext.getResources().getString(R.string.dialog_loading_text));
        app.netRequst.videoRefreshRequst(acc.getUserId(), refreshRequest.callback);
    }

    /**
     * Pairs an avatar view with the uploader's sex value, so a failed avatar load can pick a
     * default picture.
     */
    public class ImageHolder {
        public RoundImageView imageView;

        public String imageType;

        public ImageHolder(RoundImageView imageView, String imageType) {
            this.imageView = imageView;
            this.imageType = imageType;
        }

        //fallback事件
        public RequestListener fallbackListener = new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (imageType.equals("1")) {
                    imageView.setImageResource(R.drawable.default_girl_photo);
                } else {
                    imageView.setImageResource(R.drawable.default_boy_photo);
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
    }

    /**
     * Turns a play-permission answer into playback or a prompt. Success with a non-empty URL sets
     * mute and plays; success with an empty URL changes nothing.
     */
    public AnalysisJson.AnalysisResult playAnalysisResult = new AnalysisJson.AnalysisResult() {
        @Override
        public void status(boolean success, Object obj) {
            if (success) {
                String fileUrl = obj.toString();//播放
                LogUtil.log("=======流星视频======VideoAliPlayActivity======", fileUrl + "");
                if (!StringUtils.isEmpty(fileUrl)) {
                    playUrl = fileUrl;
                    // An empty audio_switch is treated as 1, which leaves the sound on.
                    if (StringUtils.isEmpty(starModel.getAudio_switch())) {
                        setMuted(1);
                    } else {
                        setMuted(Integer.parseInt(starModel.getAudio_switch()));
                    }
                    playVideo();
                    return;
                }
            } else {
                viewMode = -1;
//                    流星视频返回失败
                String msg = obj.toString();
                String[] messageList = msg.split(";");
                int status = Integer.parseInt(messageList[1]);
                if (status == 20009) {
//                    显示提示
                    tipDialog = new PromptDialog(StarVideoActivity.this, messageHandler);
                    tipDialog.show();
                    tipDialog.showState(20009, msg.split(";")[0]);
                } else if (status == 20007) {
//                    显示提示
                    tipDialog = new PromptDialog(StarVideoActivity.this, messageHandler);
                    tipDialog.show();
                    tipDialog.showState(20007, msg.split(";")[0]);
                } else if (status == 20042) {
//                    显示提示
                    tipDialog = new PromptDialog(StarVideoActivity.this, messageHandler);
                    tipDialog.show();
                    tipDialog.showState(20042, msg.split(";")[0]);
                } else {
                    ToastUtil.showBottom(mContext, "" + msg.split(";")[0], 1);
                }
                return;
            }
        }
    };

    /**
     * Loads the next video record. On success the first StarModel fills the page, including the
     * like icon and the uploader's header. On failure data holds a numeric status: 20007 shows the
     * order dialog, and every other status only shows strMsg.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack refreshListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean success, String strMsg, Object data) {
            dissMbProgress();
            if (success) {
                AnalysisJson.getInstance().analysVideoRefushJson(data.toString(), new AnalysisJson.AnalysisResult() {
                    @Override
                    public void status(boolean success, Object obj) {
                        //成功
                        if (!success) {
                            ToastUtil.showBottom(mContext, obj.toString(), 1);
                            return;
                        }
                        ArrayList<StarModel> modelList = (ArrayList<StarModel>) obj;
                        if (modelList == null) {
                            return;
                        }
                        // Only the first record of the list is used; it replaces starModel for
                        // every later click and request.
                        starModel = modelList.get(0);
                        likeStatusValue = starModel.getIs_like();
                        loadState = starModel.getIs_view();
                        audioSwitch = starModel.getAudio_switch();//音频开关：0-关闭；1-开启
                        if (!TextUtils.isEmpty(starModel.getTitle())) {
                            video_title.setVisibility(View.VISIBLE);
                            video_title.setText("" + starModel.getIntroduce());
                        } else {
                            video_title.setVisibility(View.GONE);
                        }
                        if (StringUtils.isEmpty(starModel.getTag())) {
                            tag_name_textView.setVisibility(View.GONE);
                        } else {
                            tag_name_textView.setVisibility(View.VISIBLE);
                            tag_name_textView.setText("" + starModel.getTag());
                        }
                        if (likeStatusValue == 1) {
                            like_imageView.setVisibility(View.VISIBLE);
                            like_imageView.setImageResource(R.mipmap.videolike);
                        } else {
                            like_imageView.setVisibility(View.VISIBLE);
                            like_imageView.setImageResource(R.mipmap.videohome_unlike);
                        }
                        try {
                            // With no uploader info the page shows default images and returns
                            // early, so the cover is not loaded and hasUserInfo blocks the like,
                            // profile and play actions.
                            if (StringUtils.isEmpty(starModel.getUserinfo())) {
                                cover_imageView.setImageResource(R.drawable.defaulticon);
                                user_head_image.setImageResource(R.drawable.defaulticon);
                                user_IDAUTO_image.setVisibility(View.INVISIBLE);
                                hasUserInfo = false;
                                name_textView.setText("");
                                return;
                            }else{
                                hasUserInfo = true;
                            }
                            JsonObjectWrapper user = new JsonObjectWrapper(starModel.getUserinfo());
                            CommonConvert mapJson = new CommonConvert(user);
                            userId = mapJson.getString("uid");
                            userName = mapJson.getString("name");
                            avatarUrl = mapJson.getString("avatar");
                            userAge = mapJson.getInt("age");
                            userSex = mapJson.getString("sex");
                            userVip = mapJson.getInt("vip");
                            userRole = mapJson.getString("role");
                            load_img_progress.setVisibility(View.VISIBLE);
                            user_IDAUTO_image.setVisibility(View.VISIBLE);
                            name_textView.setText("" + userName);
                            // Both outcomes hide the progress bar. Returning true on failure stops
                            // Glide's error drawable, so the default icon set here stays.
                            Glide.with(app.getApplicationContext()).asBitmap().load(starModel.getCover())
                                    .listener(new RequestListener<Bitmap>() {
                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                            load_img_progress.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                            load_img_progress.setVisibility(View.GONE);
                                            cover_imageView.setImageResource(R.drawable.defaulticon);
                                            return true;
                                        }
                                    }).apply(glideOptions)
                                    .into(cover_imageView);
                            // The uploader's sex value picks the default picture if the avatar
                            // load fails.
                            Glide.with(app.getApplicationContext()).asBitmap().load(avatarUrl)
                                    .listener(new ImageHolder(user_head_image, String.valueOf(userSex)).fallbackListener).apply(glideOptions)
                                    .into(user_head_image);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                String status = data.toString();
                // The failure status is parsed as an integer, so data must hold digits here.
                if (Integer.parseInt(status) == 20007) {
                    tipDialog = new PromptDialog(StarVideoActivity.this, messageHandler);
                    tipDialog.show();
                    tipDialog.showState(20007, strMsg);
                } else if (Integer.parseInt(status) == 20008) {
                    //不存在没有视频
                    ToastUtil.showBottom(mContext, strMsg, 1);
                } else {
                    ToastUtil.showBottom(mContext, strMsg, 1);
                }
            }
        }
    };

    /**
     * Request code 200 comes from the recording permission request. Only the first result is
     * checked: 0 (granted) opens the record page, and -1 (denied) shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200 && grantResults.length > 0) {
            if (grantResults[0] == 0) {
                extraMap.put("page", "1");
                extraMap.put("to", acc.getUserId());
                skip_classView(RecordActivity.class, extraMap, false);
            } else if (grantResults[0] == -1) {
                ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.prompt17), 1);
            }
        }
    }

    /**
     * A returning page that sets data clears the push values, so the mailbox button stops
     * forwarding the push target. isRefushPage "1" reloads the unread count.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        pushType = "-1";
        pushUserName = "0";
        pushTo = "0";
        String isRefushPage = data.getStringExtra("isRefushPage");
        if (!StringUtils.isEmpty(isRefushPage)) {
            LogUtil.log("isRefushPage", "" + isRefushPage);
            if (isRefushPage.equals("1")) {
                requestMailbox();
            }
        }
    }

    /**
     * Resumes only a video that was playing (viewMode 1). Paths that set viewMode to 0 before
     * leaving the page stay paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("视频播放页面================", "onResume=====");
        if (mediaController != null && viewMode == 1) {
            mediaController.resume();
            setPlayLayout(0);
        }
    }

    /**
     * viewMode is not changed here, so onResume can resume the same video.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("视频播放页面================", "onPause=====");
        if (mediaController != null && viewMode == 1) {
            mediaController.pause();
        }
    }

    /**
     * Stops the shake listener, clears the guide marks and releases the player unless back()
     * already did.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shakeDetector.stopListening();
        if (guideShownMap != null) {
            guideShownMap.clear();
        }
        // The player itself is released by back(), called here when the back path has not done it.
        if (mediaController != null && mediaController.isPlaying()) {
            mediaController.hideController();
        }
        if (player != null && !playerReleased) {
            back();
        }
        LogUtil.log("视频播放页面================", "onDestroy=====");
    }

    //    播放已缓存视频
    public void playCachedVideo() {
        LogUtil.log("path=======下载完毕后的通知信息=======", "===============" + cacheKey);
        String checkData = VideoCacheManager.getInstance().getDatabase().queryStarCacheState(M3u8Downloader.fetchInfo(cacheKey));
        String path = M3u8Downloader.getLocalPath(cacheKey);
        LogUtil.log(checkData + "path=======下载完毕后的通知信息=======", path + "===============" + cacheKey);
        if (checkData.equals("1") && !StringUtils.isEmpty(path)) {
            verifyStoragePermissions();//先判断是否有足够的权限
            playUrl = String.format("http://127.0.0.1:%d/%s", 8081, path);//设置本地播放url
            NotifyStateManager.clearNotify();
            NotifyStateManager.enableNotify();
            isLocalPlay = true;
            mediaController.setCache(isLocalPlay);
            // A fresh source gets a fresh fallback retry in errorListener.
            fallbackTried = false;
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(playUrl);
            player.setDataSource(urlSource);
            player.seekTo(playPosition);
            player.setAutoPlay(true);
            player.prepare();
            player.setSpeed(1f);
        }
    }

    /**
     * Only the landscape and portrait orientations are told apart; every other orientation value
     * takes the portrait layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            LogUtil.log("视频播放页面", "== 横屏==");
            updateOrientation(1);
        } else {
            //竖屏
            LogUtil.log("视频播放页面", "== 竖屏==");
            updateOrientation(0);
        }
    }

    /**
     * The hardware back key is consumed and runs the back button's handler, so it pauses or cleans
     * up the same way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            public_left_back_btn.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only a flag of 1 turns sound on; 0 and every other value mute. For example, audio_switch "0"
     * gives a muted video.
     */
    public void setMuted(int flag) {
        if (flag != 1) {
            player.setMute(true);
        } else {
            player.setMute(false);
        }
    }

    /**
     * Streams the remote URL in cacheKey directly and hides the play icon. errorListener calls it
     * once per play call.
     */
    public void playFallbackUrl() {
        //隐藏视频播放按钮
        video_btn_imageView.setVisibility(View.GONE);
        //原地址播放
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(cacheKey);
        player.setDataSource(urlSource);
        player.setAutoPlay(true);
        player.prepare();
        player.setSpeed(1f);
    }

    /**
     * Starts a new video from the remote URL in playUrl. The player is reset, and the remote URL
     * is saved in cacheKey. A complete cache plays through the local proxy; otherwise the remote
     * URL streams while a background thread downloads it. Exceptions are printed and swallowed.
     */
    public void playVideo() {
        fallbackTried = false;
        try {
            if (mediaController != null) {
                player.reset();
                mediaController.setCache(false);
                mediaController.reset();
            }
            //加载动画
            showGuide();
            // The playing layout sets viewMode to 1 before prepare, so onPause can already pause a
            // video that is still loading.
            setPlayLayout(0);
            cacheKey = playUrl;
            String checkData = VideoCacheManager.getInstance().getDatabase().queryStarCacheState(M3u8Downloader.fetchInfo(cacheKey));
            String path = M3u8Downloader.getLocalPath(cacheKey);
            // The cache counts as usable only when the database state is "1" and a local file
            // exists; a half-done download streams again.
            if (checkData.equals("1") && !StringUtils.isEmpty(path)) {
                mLoadingView.setVisibility(View.GONE);
                cover_imageView.setVisibility(View.GONE);
                NotifyStateManager.clearNotify();
                playUrl = String.format("http://127.0.0.1:%d/%s", 8081, path);//设置本地播放url
                NotifyStateManager.enableNotify();
                isLocalPlay = true;
                mediaController.setCache(isLocalPlay);
                LogUtil.log("path========本地播放======", "" + playUrl);
            } else {
                //开启线程下载
                mediaController.setCache(false);
                isLocalPlay = false;
                // The download runs on its own thread and reports to cacheListener. Without a
                // network the stream plays with no download started.
                if (StringUtils.isNetworkAvailable(mContext)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //在这儿执行下载代码
                            M3u8Downloader.downloadM3u8(cacheKey, cacheListener);
                        }
                    }).start();
                }
            }
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(playUrl);
            player.setDataSource(urlSource);
            player.setAutoPlay(true);
            player.prepare();
            player.setSpeed(1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Download callbacks. Completion is moved to the UI thread and switches to the local copy only
     * while the controller state is NotPlaying and viewMode is 1. An error starts the download
     * again while the network is up.
     */
    public VideoCacheManager.CacheListener cacheListener = new VideoCacheManager.CacheListener() {
        @Override
        public void onComplete() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.log("视频下载完毕=============", "" + cacheKey);
                    mediaController.setCache(true);
                    mLoadingView.setVisibility(View.GONE);
                    if (mediaController != null && mediaController.getmPlayState() == MyMediaController.PlayState.NotPlaying && viewMode == 1) {
                        playCachedVideo();
                    }
                }
            });
        }

        @Override
        public void onError() {
            //开启线程下载
            if (StringUtils.isNetworkAvailable(mContext)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //在这儿执行下载代码
                        M3u8Downloader.downloadM3u8(playUrl, cacheListener);
                    }
                }).start();
            }
        }
    };

    /**
     * 1：横屏
     * 0：竖屏
     *
     * @param flag
     */
    public final void updateOrientation(int flag) {
        int[] size = ScreenUtil.getScreenSize(mContext);
        int cur = size[0];
        ViewGroup.LayoutParams lParams = cover_imageView.getLayoutParams();
        switch (flag) {
            case 1:
                //横屏
                //实现宽度占满屏幕
                lParams.width = app.phoneResolution_w;
                bottom_line.setOrientation(LinearLayout.HORIZONTAL);
                break;
            case 0:
                //竖屏
                lParams.width = app.phoneResolution_w;
                bottom_line.setOrientation(LinearLayout.VERTICAL);
                break;
            default:
                break;
        }
        cover_imageView.setLayoutParams(lParams);
    }

    /**
     * Shows the overlay until the first tap, which marks the key as shown in acc, so the overlay
     * does not appear on later entries. Only "starvideo" sets overlay images and text.
     */
    public void showGuideTips(String showTipString) {
        boolean isGuideShown = acc.isGuideShown(showTipString);
        if (!isGuideShown) {
            guide_relative.setVisibility(View.VISIBLE);
            guide_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acc.setGuideShown(showTipString);
                    guide_relative.setVisibility(View.GONE);
                }
            });
            switch (showTipString) {
                case "starvideo":
                    guide_top_img.setImageResource(R.mipmap.tui_top_img);
                    guide_img.setImageResource(R.mipmap.echo_center_img);
                    guide_tile_tips.setText(getResources().getText(R.string.starvideo_guide_tile_tips));
                    guide_content_tips.setText(getResources().getText(R.string.starvideo_guide_content_tips));
                    break;
                default:
                    break;
            }
        } else {
            guide_relative.setVisibility(View.GONE);
        }
    }

    /**
     * Chains two guides. The like guide shows while its FileDb value is "0" or acc has no mark for
     * it. After it is tapped, the record guide shows. The record guide is shown on entry only when
     * the like guide counts as seen in both stores and the record guide is unseen in either store.
     */
    public void showGuides() {
        String videoLikeGuide = FileDb.getInstance().init(mContext).getGuideInfoFile(acc.getUserId(), "video_like");
        boolean videoLikeGuideTips = acc.isGuideShown("video_like");
        String videoRecoderGuide = FileDb.getInstance().init(mContext).getGuideInfoFile(acc.getUserId(), "video_record");
        boolean videoRecoderGuideTips = acc.isGuideShown("video_record");
        if (!videoLikeGuide.equals("0") && videoLikeGuideTips) {
            if (videoRecoderGuide.equals("0") || !videoRecoderGuideTips) {
                video_record_guide_relative.setVisibility(View.VISIBLE);
                video_record_guide_relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        video_record_guide_relative.setVisibility(View.GONE);
                        acc.setGuideShown("video_record");
                        FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUserId(), "video_record");
                        recordGuideShown = true;
                        // Dismissing the record guide allows the mailbox wobble and starts it
                        // right away when mail is unread.
                        startEmailAnimation();
                    }
                });
            }
        } else {
            video_like_guide_relative.setVisibility(View.VISIBLE);
            video_like_guide_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    video_like_guide_relative.setVisibility(View.GONE);
                    acc.setGuideShown("video_like");
                    FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUserId(), "video_like");
                    video_record_guide_relative.setVisibility(View.VISIBLE);
                    video_record_guide_relative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            video_record_guide_relative.setVisibility(View.GONE);
                            acc.setGuideShown("video_record");
                            FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUserId(), "video_record");
                            recordGuideShown = true;
                            startEmailAnimation();
                        }
                    });
                }
            });
        }
    }

    /**
     * The unread badge is hidden while the fly guide runs and restored from unreadCount when it
     * finishes.
     */
    public ViewFlyHelper.FlyListener guideListener = new ViewFlyHelper.FlyListener() {
        @Override
        public void onFinish() {
            refreshUnreadCount();
        }

        @Override
        public void start() {
            star_unread_tv.setVisibility(View.GONE);
        }
    };

}
