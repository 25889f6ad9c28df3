/*
 * Shows one video full screen with an AliPlayer: deaultDataInit reads the intent extras and builds
 * the player and controller, then initView wires the listeners, loads the cover and calls
 * preparePlayback to choose a source. Addresses that AppConfig.checkPathType accepts use the
 * player's own disk cache. Other addresses play from a finished m3u8 download served on the local
 * host, or stream while M3u8Downloader downloads in the background and switch to the local copy
 * once it completes. videoUrl keeps the incoming address for cache lookups, while videoPath holds
 * whichever address is playing now. Errors retry the original address once and then show a dialog,
 * and the back key, swipe and dialog all leave through the back button's click, which releases the
 * player and deletes unfinished cache.
 */
package com.dev.video.activitys;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.dev.baseClass.BaseActivity;
import com.dev.customv.view.LoadingView;
import com.dev.video.R;
import com.dev.video.R2;

import controller.MyMediaController;

import app.chat.list.PromptDialog;
import app.base.permission.request.PermissionManager;
import app.ui.ToastUtil;
import app.base.util.CommonUtils;
import app.util.LogUtil;
import app.video.cache.M3u8Downloader;
import app.video.cache.NotifyStateManager;
import app.video.cache.VideoCacheManager;
import app.shake.ShakeDetector;
import app.config.AppConfig;
import app.user.UserSession;

import java.io.File;

/**  视频播放**/
public class VideoAliPlayActivity extends BaseActivity {
    //顶部
    @BindView(R2.id.public_left_back_btn)
    public Button public_left_back_btn;//标题右侧没有按钮不显示
    @BindView(R2.id.text_title_content)
    public TextView text_title_content;//  标题内容
    @BindView(R2.id.public_right_btn)
    public Button public_right_btn;//标题右侧没有按钮不显示
    //中间
    @BindView(R2.id.cover_imageView)
    public ImageView cover_imageView;
    @BindView(R2.id.loadingView)
    public LoadingView mLoadingView;
    @BindView(R2.id.video_btn_imageView)
    public ImageView video_btn_imageView;
    @BindView(R2.id.videoTitle)
    public TextView videoTitle;
    public int audioSwitch = 1;//1为不静音，其他值为静音
    public SurfaceView surfaceView;
    /**播放器**/
    public AliPlayer aliPlayer;
    public MyMediaController mediaController;
    public GestureDetector gestureDetector;// 手势
    public ShakeDetector shakeDetector;//陀螺仪

    /**
     * Starts as the "path" extra and is the address the player is given; preparePlayback and
     * playDownloadedCache overwrite it with a local-host URL when a finished download exists, so
     * cache queries and the fallback use videoUrl instead.
     */
    public String videoPath;
    public String videoUrl;
    public String coverUrl;
    /**
     * Last position reported by controllerListener.onProgress; playDownloadedCache seeks to it so
     * switching to the downloaded copy resumes near where streaming stopped.
     */
    public long playPosition;
    /**
     * Set only by configVideoCache, to the per-user folder handed to the player's cache.
     */
    public String cacheDir;
    public String  title;
    public String toId;/**是否状态  视频付费  0是不需要付费 1是需要付费  付费后需要判断当前登陆者登陆的ID和视频所属人ID是否为同一个人*/
    public String videoPay;
    public boolean isLocalPlay;//判断视频是否可以本地播放
    public boolean isOssSource;//判断地址是否是oss来源
    /**
     * Set on the first "open stream failed" error so errorListener calls playOriginalUrl once; it
     * is never cleared, so a later failure of that kind goes to the dialog.
     */
    public boolean originalUrlTried;//打开失败后是否已重试原地址

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dev_video);
        LinearLayout toplayout=(LinearLayout)findViewById(R.id.top_h);
        cqNav.accTopViewsetStatusStyle(toplayout,Color.parseColor("#00000000"));
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(false, 0);//不允许侧滑
        // 绑定ButterKnife
        ButterKnife.bind(this);
        // initView uses aliPlayer, mediaController, title and coverUrl, so deaultDataInit must
        // already have run when this is reached or those calls hit null references and empty
        // values.
        initView();
        PermissionManager.with(this).request();
        //启动陀螺仪
        initShakeDetector();
    }
    /**播放状态*/
    public MyMediaController.PlayerListener controllerListener=new MyMediaController.PlayerListener() {
        @Override
        public void onCompletion() {
         LogUtil.i("视频播放完毕","===============");
        }

        @Override
        public void onAutoPlayComplete() {
            cover_imageView.setVisibility(View.GONE);
        }

        @Override
        public void onCacheInfo(boolean isCache) {
            if(isCache){
                LogUtil.i("onInfo==", "缓存成功" );
            }else{
                LogUtil.i("onInfo==", "缓存失败" );
            }
        }

        //获取播放时间
        @Override
        public void onProgress(long second, long mDuration) {
            playPosition=second;
        }

    };

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        verifyStoragePermissions();
        toId=getStringExtra("toId","");//获取传过来的id  用于视频付费判断
        // The extra is a string; a missing extra falls back to the current value "1", and a
        // non-numeric one makes Integer.parseInt throw NumberFormatException. Example: "0" parses
        // to 0, which is not 1, so the player is muted below.
        audioSwitch =Integer.parseInt(getStringExtra("audio_switch",audioSwitch+""));
        videoPath = getStringExtra("path","");
        title = getStringExtra("title","");
        coverUrl = getStringExtra("cover","");
        videoPay= getStringExtra("videoPay","0");
        LogUtil.i("startPlay=============",videoPath+"===播放地址为=======");
        //手势控制
        gestureDetector=new GestureDetector(this,new GestureTapListener());
        //播放器
        aliPlayer= AliPlayerFactory.createAliPlayer(this.getApplicationContext());
        //播放器的配置
        PlayerConfig config=aliPlayer.getConfig();
        // The session token is read once here, so a token that changes later is not sent by this
        // player.
        config.setCustomHeaders(new String[]{"Authorization:Bearer "+UserSession.getInstance().getToken()});//携带Token
        // Timeout and retry count apply to the player's own requests, separate from the m3u8
        // download and its retries in downloadListener.
        config.mNetworkTimeout=20000;
        config.mNetworkRetryCount=2;
        // 最大缓冲
        config.mMaxBufferDuration = 5000;
        //高缓存
        config.mHighBufferDuration=300;
        //开始缓存
        config.mStartBufferDuration=300;
        // Changes to the config only take effect when it is set back on the player, so any new
        // setting must go above this call.
        aliPlayer.setConfig(config);
        //循环播放
        aliPlayer.setLoop(true);
        if(audioSwitch!=1){
            aliPlayer.setMute(true);
        } else{
            aliPlayer.setMute(false);
        }
        // 设置镜像模式
        aliPlayer.setMirrorMode(IPlayer.MirrorMode.MIRROR_MODE_NONE);
        // 设置画面的高宽比为原视频大小
        aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        mediaController=new MyMediaController(this);
        // Start, pause, stop and release elsewhere go through the controller, while every source
        // change goes to aliPlayer directly.
        mediaController.setMediaPlayer(aliPlayer);


    }
    @Override
    public void netWorkState(int block) {//判断网络状态
    }

    public void initView() {
        text_title_content.setText("");
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(clickListener);
        videoTitle.setText(!CommonUtils.isEmpty(title)?title:"");
        surfaceView=findViewById(R.id.surfaceView);
        // The anchor and listener are set after ButterKnife.bind has filled public_left_back_btn.
        mediaController.setAnchorView(public_left_back_btn);
        mediaController.setOnPlayerListener(controllerListener);
        //surface的回调.
        surfaceView.getHolder().addCallback(surfaceCallback);
        // Listeners are registered before preparePlayback calls prepare, so the first prepared,
        // loading or error event reaches them.
        aliPlayer.setOnErrorListener(errorListener);//设置错误监听
        aliPlayer.setOnPreparedListener(preparedListener);
        //是否加载完毕
        aliPlayer.setOnLoadingStatusListener(loadingListener);
        //播放封面图
        if(!CommonUtils.isEmpty(coverUrl)){
            cover_imageView.setVisibility(View.VISIBLE);
            Glide.with(app.getApplicationContext())
                    .asBitmap()
                    .load(coverUrl)
                    .into(cover_imageView);
        }
        mLoadingView.setTimePeriod(10);//缓冲条的时间
        preparePlayback();
    }
    /**判断地址为本地地址还是RS*/
    public void preparePlayback() {
        //播放器
        if (AppConfig.checkPathType(videoUrl = videoPath)) {
            isOssSource=true;
            configVideoCache();//oss 来源播放时加载缓存策略
            LogUtil.i("videoPath===", "=oss来源=" + videoPath);
        } else {
            //存档视频下载播放
            LogUtil.i("videoPath===", "=RS来源=" + videoPath);
            isOssSource=false;
            // Only a state of "1" together with a non-empty local path counts as a finished
            // download; either one alone falls through to streaming plus a new download.
            String finishState = VideoCacheManager.getInstance().getDatabase().queryStarCacheState(M3u8Downloader.fetchInfo(videoUrl));//通过数据库 查询缓存状态根据地址为1 说明有缓存信息
            String localPath = M3u8Downloader.getLocalPath(videoUrl);
            if (finishState.equals("1") && !CommonUtils.isEmpty(localPath)) {//判断查询是否有缓存信息
                mLoadingView.setVisibility(View.GONE);//判断是否走本地播放
                cover_imageView.setVisibility(View.GONE);
                // Example: a local path "a/b.m3u8" becomes a URL on the loopback host at port 8081
                // ending in "/a/b.m3u8", so the player reads the downloaded copy over HTTP from
                // this device.
                videoPath = String.format("http://127.0.0.1:%d/%s", 8081, localPath);//地址更改为本地
                NotifyStateManager.startNotify();// 恢复通知展示
                isLocalPlay = true;
                // isLocalPlay also makes onLoadingBegin keep the loading view hidden.
                mediaController.setCache(true);
                LogUtil.i("path========本地播放======", "" + videoPath);

            } else {
                isLocalPlay = false;//不是本地播放
                mediaController.setCache(false);
                // The download runs on its own thread and only with a network; offline, the player
                // still tries to stream videoPath and no download starts.
                if (CommonUtils.isNetworkConnected(mContext)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                           M3u8Downloader.downloadM3u8(videoUrl, downloadListener);

                        }
                    }).start();
                }

            }
        }
        // Both overlays are hidden so playback starts without the paused-state controls that
        // GestureTapListener shows.
        public_left_back_btn.setVisibility(View.GONE);
        video_btn_imageView.setVisibility(View.GONE);

        // Same sequence as playOriginalUrl and playDownloadedCache: set the source, enable
        // auto-play, prepare; preparedListener runs once the player is ready.
        UrlSource urlSource=new UrlSource();
        urlSource.setUri(videoPath);
        aliPlayer.setDataSource(urlSource);
        aliPlayer.setAutoPlay(true);
        //准备成功之后可以调用start播放
        aliPlayer.prepare();
        aliPlayer.setSpeed(1);

    }

    //Surface 回调
    public SurfaceHolder.Callback surfaceCallback=new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The player is bound only to a live surface: attached here, detached in
            // surfaceDestroyed, and attached again when the page returns with a new surface.
            aliPlayer.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Redraws the current frame after the surface changes size or format, as on rotation.
            aliPlayer.redraw();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            aliPlayer.setDisplay(null);
        }
    };
    // 播放准备的监听
    public IPlayer.OnPreparedListener preparedListener=new IPlayer.OnPreparedListener() {
        @Override
        public void onPrepared() {
            cover_imageView.setVisibility(View.GONE);
            video_btn_imageView.setVisibility(View.GONE);
          // Only oss sources are cached (configVideoCache); a cached copy needs no loading view.
          if(isOssSource&&!CommonUtils.isEmpty(aliPlayer.getCacheFilePath(videoPath))){
              mLoadingView.setVisibility(View.GONE);
          }

            // Skipped while finishing so a page on its way out does not resume a player that
            // back() has torn down.
            if(!isFinishing()){
                mediaController.start();
            }
          // Shows a notice when the video is marked paid ("1") and toId differs from the current
          // user id; playback is not blocked here.
          if( !toId.equals(acc.getUserId())&&videoPay.equals("1")){//判断 当前登陆账户id是否和传过来的toid 的预览用户id 相等
              ToastUtil.showBottom(mContext,mContext.getResources().getString(R.string.video_no_pay_can_show), 1);
          }

        }
    };
    // 加载状态
    public IPlayer.OnLoadingStatusListener loadingListener=new IPlayer.OnLoadingStatusListener() {
        @Override
        public void onLoadingBegin() {
            LogUtil.i("onLoadingBegin","缓冲中====================");
            // Local playback reads from this device, so the buffering indicator stays hidden for
            // it.
            if(isLocalPlay){
                mLoadingView.setVisibility(View.GONE);
            }else {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadingProgress(int var1, float var2) {
            LogUtil.i("percent",""+var1);
        }

        @Override
        public void onLoadingEnd() {
            LogUtil.i("onLoadingBegin","缓冲结束====================");
            mLoadingView.setVisibility(View.GONE);
        if(mediaController!=null ){
            mediaController.hideController();
        }
        }
    };
    public VideoCacheManager.CacheListener downloadListener = new VideoCacheManager.CacheListener() {//下载监听
        @Override
        public void onError() {
          // Each failure starts another download while a network is connected, with no limit on
          // attempts; in the download branch of preparePlayback videoPath is left equal to
          // videoUrl.
          if(CommonUtils.isNetworkConnected(mContext)){
              new Thread(new Runnable() {
                  @Override
                  public void run() {
                          M3u8Downloader.downloadM3u8(videoPath, downloadListener);
                  }
              }).start();
            }
        }

        @Override
        public void onComplete() {
            // Downloads run on worker threads, so the view and player changes are posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i("视频下载完毕=============", "" + videoUrl);
                    mLoadingView.setVisibility(View.GONE);
                    playDownloadedCache();
                    mediaController.setCache(false);
                }
            });

        }
    };
   /**
    * Runs only for sources that checkPathType accepts, before setDataSource. Example folder:
    * AppConfig.basePath + "downFile/videoFile/" + the user id + a separator, giving each user a
    * separate cache.
    */
   public void configVideoCache() {//配置缓存
        // 缓存的配置
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;// 是否使用缓存配置，
        cacheConfig.mMaxDurationS =100;// 视频最大时长，秒为单位
        cacheConfig.mDir=cacheDir = AppConfig.basePath
                + "downFile/videoFile/" + UserSession.getInstance().getUserId() + File.separator;//设置缓存路径;
        cacheConfig.mMaxSizeMB = 200; // 缓存的最大值，Mb为单位。
        aliPlayer.setCacheConfig(cacheConfig);

    }
    /**视频播放失败 去使用原地址播放*/
    public void playOriginalUrl(){

        // Re-prepares with videoUrl, the incoming address, instead of videoPath, which may point
        // at the local copy; isLocalPlay and the cache flags are left as they were.
        public_left_back_btn.setVisibility(View.GONE);
        video_btn_imageView.setVisibility(View.GONE);
        UrlSource urlSource=new UrlSource();
        urlSource.setUri(videoUrl);
        aliPlayer.setDataSource(urlSource);
        aliPlayer.setAutoPlay(true);
        //准备成功之后可以调用start播放
        aliPlayer.prepare();
        aliPlayer.setSpeed(1);
    }

    //加载失败的监听
    public IPlayer.OnErrorListener errorListener=new IPlayer.OnErrorListener() {
        @Override
        public void onError(ErrorInfo errorInfo) {
            Log.e("=onError=",errorInfo.getMsg()+"==="+errorInfo.getExtra()+"=="+errorInfo.toString());
            // Matches the exact message text, and the original address is tried once. Any other
            // wording, or a second failure to open, takes the else branch and ends in the dialog
            // or a toast.
            if(errorInfo.getMsg().equals("open stream failed") && !originalUrlTried){// 如果播放器 告诉我们 打开流失败 则这里我们判断为 资源错误
                // Set before retrying so an error from the retry itself goes to the else branch.
                originalUrlTried = true;
                playOriginalUrl();
            }else{
                if(mediaController!=null) {
                    // The controller is released in both remaining branches; after a timeout only
                    // a toast follows, with no stop and no dialog.
                    mediaController.release();
                 }
               if(errorInfo.getCode()==ErrorCode.ERROR_LOADING_TIMEOUT){
                   ToastUtil.showBottom(mContext,errorInfo.getMsg(), 1);
               }else{
                   if(mediaController!=null) {
                       mediaController.setmPlayState(MyMediaController.PlayState.NotPlaying);
                       mLoadingView.setVisibility(View.GONE);
                       aliPlayer.stop();
                       // Unlike the back button, this cleanup needs both a missing finished state
                       // and an empty local path before deleting the record and folder.
                       String finishState = VideoCacheManager.getInstance().getDatabase().queryStarCacheState(M3u8Downloader.fetchInfo(videoUrl));//通过数据库 查询缓存状态根据地址为1 说明有缓存信息
                       String localPath = M3u8Downloader.getLocalPath(videoUrl);
                       if (!finishState.equals("1")&&CommonUtils.isEmpty(localPath)) {//判断查询是否有缓存信息
                           LogUtil.i("====我没有缓存信息===删除缓存信息======", "" + videoUrl);
                           VideoCacheManager.getInstance().getDatabase().deleteVideoCacheInfo(M3u8Downloader.fetchInfo(videoUrl));//删除缓存数据库
                           VideoCacheManager.getInstance().deleteVideoFolder(videoUrl);//删除缓存文件夹
                       }
                       NotifyStateManager.stopNotify();
                       // The code 10007 given to showState is the value handler reacts to by
                       // clicking the back button, so leaving the dialog runs the same exit path.
                       PromptDialog dialog=new PromptDialog(VideoAliPlayActivity.this,handler);
                       dialog.show();
                       dialog.showState(10007,mContext.getResources().getString(R.string.back_current_page));
                   }
                }
            }

        }
    };

    /**
     * Any exception while creating or registering the detector is caught and dropped, so the page
     * still opens. On a shake the stored auto-rotate setting becomes "0" and the requested
     * orientation becomes SCREEN_ORIENTATION_USER.
     */
    public void initShakeDetector() { //初始化陀螺仪
        try {
            shakeDetector= new ShakeDetector(mContext);
            shakeDetector.startListening();
            shakeDetector.registerOnShakeListener(new ShakeDetector.OnShakeListener() {
                @Override
                public void onShake() {
                    UserSession.getInstance().setAutoRotate("0");
                    LogUtil.i("ShakeDetector","==摇晃了==");
                    VideoAliPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            });
        }catch (Exception e){

        }

    }
    /**视频下载完成后 切换为本地缓存地址播放*/
    public void playDownloadedCache() {
        // Called on the UI thread from downloadListener.onComplete; it re-reads the state and
        // switches only when the download is recorded finished with a local path, otherwise
        // streaming continues unchanged.
        LogUtil.i("path=======下载完毕后的通知信息=======", "===============" + videoUrl);
        //查询缓存状态根据地址
        String finishState = VideoCacheManager.getInstance().getDatabase().queryStarCacheState(M3u8Downloader.fetchInfo(videoUrl));
        //获取缓存地址
        String localPath = M3u8Downloader.getLocalPath(videoUrl);
        LogUtil.i(finishState + "path=======下载完毕后的通知信息=======", localPath + "===============" + videoUrl);

        if (finishState.equals("1") && !CommonUtils.isEmpty(localPath)) {//判断地址
            verifyStoragePermissions();

            videoPath = String.format("http://127.0.0.1:%d/%s", 8081, localPath);
            NotifyStateManager.stopNotify();// 移除通知
            NotifyStateManager.startNotify();// 恢复通知
            isLocalPlay = true;
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(videoPath);
            aliPlayer.setDataSource(urlSource);
            // Seeks to the last reported position before preparing, so the local copy continues
            // near where streaming was.
            aliPlayer.seekTo(playPosition);
            aliPlayer.setAutoPlay(true);
            //准备成功之后可以调用start播放
            aliPlayer.prepare();
            aliPlayer.setSpeed(1);
        }

    }

    /**
     * 手势控制监听类
     */
    public class GestureTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // The visibility of video_btn_imageView serves as the paused flag: visible means
            // paused, so a tap resumes and hides the overlays, otherwise it pauses and shows them.
            if (video_btn_imageView.getVisibility() == View.VISIBLE) {
                mediaController.hideController();
                mediaController.start();
                video_btn_imageView.setVisibility(View.GONE);
                public_left_back_btn.setVisibility(View.GONE);
            } else {
                mediaController.pause();
                mediaController.showController();
                video_btn_imageView.setVisibility(View.VISIBLE);
                public_left_back_btn.setVisibility(View.VISIBLE);
            }

            // SimpleOnGestureListener returns false here.
            return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    public  boolean  onKeyDown( int  keyCode,  KeyEvent  event)  {
        switch  (keyCode)  {
            case  KeyEvent.KEYCODE_BACK:
                // Hardware back runs the back button's click so it gets the same release and cache
                // cleanup, and the event is consumed.
                public_left_back_btn.performClick();
                return  true ;
        }
        return  super .onKeyDown(keyCode,  event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not consumed by child views reach here; gestureDetector is created in
        // deaultDataInit.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
          LogUtil.i("视频播放页面", "== 横屏==");
        } else {
          LogUtil.i("视频播放页面", "== 竖屏==");

        }
    }
    @Override
    public void swipFinishResult() {//侧滑关闭 当前界面
        // Swipe-back is disabled in initContentView; if this still fires, it takes the same exit
        // path.
        public_left_back_btn.performClick();
    }
    public void back() {
        // aliPlayer keeps its reference after release, so nothing may use it after this call.
        if (aliPlayer != null) {
            aliPlayer.stop();
            aliPlayer.reset();
            aliPlayer.release();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // onResume only hides the controller and does not restart playback.
        mediaController.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaController != null) {
            mediaController.hideController();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaController != null) {
            mediaController.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("视频播放页面================","onDestroy=====");
        shakeDetector.stopListening();
        if (mediaController != null) {
            mediaController.release();
        }

    }
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             // Order matters: the player is released, the notification stopped and the download
             // paused before the cache for videoUrl is deleted unless its state is "1", so a
             // finished download is kept and an unfinished one is discarded; then the page returns
             // with "isRefushPage" set to "1".
             switch (v.getId()) {
                 case R.id.public_left_back_btn:
                     back();
                     NotifyStateManager.stopNotify();// 移除通知
                     VideoCacheManager.getInstance().pauseTask();
                     String finishState = VideoCacheManager.getInstance().getDatabase().queryStarCacheState(M3u8Downloader.fetchInfo(videoUrl));//通过数据库 查询缓存状态根据地址为1 说明有缓存信息
                     if(!finishState.equals("1")) {
                         LogUtil.i("====我没有缓存信息===删除缓存信息======", "" + videoUrl);
                         VideoCacheManager.getInstance().getDatabase().deleteVideoCacheInfo(M3u8Downloader.fetchInfo(videoUrl));//删除缓存数据库
                         VideoCacheManager.getInstance().deleteVideoFolder(videoUrl);//删除缓存文件夹
                     } else{
                         LogUtil.i("====我有缓存信息===不用删除缓存信息======", ""+videoUrl);

                     }
                     extraMap.clear();
                     extraMap.put("isRefushPage","1");
                     setAminStyle(1);
                     backHistory(10014,true,false,extraMap);

                     break;
             }
        }
    };




    /**
     * Receives the 10007 message tied to the error dialog and turns it into a back-button click.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 10007:
                    public_left_back_btn.performClick();
                    break;
            }
        }
    };

}
