/*
 * Previews a chosen video or image, shows a range bar over a strip of extracted frame thumbnails
 * for picking a cut, and uploads the file after a fee prompt. onCreate reads the intent extras,
 * checks that the file exists, builds the player and starts initFrames. initFrames reads the
 * duration on an io thread, rounds it to whole seconds and calls setupSeekBar, which starts a
 * frame thread whose results reach the adapter through FrameHandler. The confirm button opens a
 * PromptDialog that shares handler: code 10005 starts the upload, 10000 and 10001 are treated as
 * success and failure, and 20042 opens the wallet. Video playback starts in onResume and stops in
 * onStop.
 */
package com.dev.video.trim;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.video.bean.item.MediaItem;
import com.dev.video.trim.model.VideoEditInfo;
import com.dev.video.trim.view.RangeSeekBar;
import com.view.mine.MyWallet.MyWalletActivity;

import app.user.UserSession;
import app.upload.VideoUploader;
import app.userconfig.UserConfigLoader;
import app.chat.list.PromptDialog;
import app.dialog.LoadingDialog;
import app.util.LogUtil;
import common.base.media.trim.adapter.FrameAdapter;
import common.base.media.trim.decoration.SpacesItemDecoration;
import app.video.trim.util.DisplayUtils;
import app.video.trim.util.FilePathUtils;
import common.base.media.trim.util.FrameExtractThread;
import common.base.media.trim.util.VideoExtractor;
import app.util.display.ScreenUtils;
import common.base.media.util.TipUtils;
import common.base.media.util.player.VideoPlayer;
import common.base.media.util.player.VideoPlayerListener;
import app.ui.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;

/**
 * The activity is its own click listener, so the return and confirm buttons share onClick;
 * bindClickListeners registers both.
 */
public class MediaResultTrimActivity extends Activity implements View.OnClickListener{
    public final String TAG = MediaResultTrimActivity.class.getSimpleName();

    public LoadingDialog progressDialog;
    public Context context;
    /**
     * Taken from the "page" extra. "1" uploads with type "1" and no recipient; any other value
     * uploads with type "2" to the recipient in to.
     */
    public String page;
    public String to;
    /**
     * Filesystem path of the media. checkFileExists builds a File from "" + mediaUri, so a missing
     * extra becomes the path "null" and fails the check.
     */
    public String mediaUri;
    /**
     * Copied unchanged from the incoming intent into the result intent, with -1 when the extra is
     * absent.
     */
    public int mediaRotate;
    /**
     * Int code from MediaItem.MediaTypeEnum. IMAGE skips creating a player, and only VIDEO is
     * started and stopped by controlPlayback.
     */
    public int mediaType;
    public boolean isPortrait;
    public boolean isFrontCamera;
    /**
     * Null until the player reports onPrepared.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Created on the first 10005 message and reused for any later upload on this screen.
     */
    public VideoUploader uploader;

    @BindView(R.id.amrp_surfaceview)
    public SurfaceView amrp_surfaceview; //视频播放，预览

    public VideoPlayer player;
    @BindView(R.id.amrp_return_igview)
    public TextView amrp_return_igview; //返回
    @BindView(R.id.amrp_confirm_igview)
    public TextView amrp_confirm_igview; //确定

    @Override
    public void onClick(View v) {
        // Return closes with the slide animation. Confirm first re-checks the file, which finishes
        // the screen if it is gone, then shows the fee prompt in state 10005, the same code the
        // handler treats as "start upload".
        switch (v.getId()) {
            case R.id.amrp_return_igview:
                finish();
                overridePendingTransition(R.anim.btoptrans, R.anim.btopfade);
                break;
            case R.id.amrp_confirm_igview:
                //上传到服务器
                if (!checkFileExists()) return;
                PromptDialog d = new PromptDialog(this, handler);
                d.show();
                // Replaces the first "xxx" in the fee prompt with the configured fee (video_upload_price,
                // which UserConfigLoader keeps as the level).
                d.showState(10005, context.getResources().getString(R.string.prompt_file_download_fee).replaceFirst("xxx", "" + UserConfigLoader.getInstance(context).getUserConfig().getLevel()));
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10005:
                    //提示文件开始上传
                    showLoading(context.getResources().getString(R.string.bottom_file_upload_start));

                    //开始上传
                    if (uploader == null) {
                        uploader = new VideoUploader(context, handler);
                    }

                    // page must be non-null here, since equals is called on it; a missing "page"
                    // extra throws a NullPointerException when the upload starts.
                    if(page.equals("1")){
                        //发朋友圈的时候上传
                        uploader.uploadVideo(UserSession.getInstance().getUserId(),"1","",mediaUri,"","","","");
                    }else{
                        //聊天的时候上传
                        uploader.uploadVideo(UserSession.getInstance().getUserId(),"2",to,mediaUri,"","","","");
                    }

                    break;
                case 10001:
                    dismissLoading();
                    ToastUtil.showBottom(context, context.getResources().getString(R.string.bottom_file_upload_fail), Toast.LENGTH_LONG);

                    // Failure code 20042 in arg1 gets a second prompt in state 20042 instead of a
                    // toast. Both branches call msg.obj.toString(), so a failure message must
                    // carry an obj.
                    if (msg.arg1 == 20042) {
                        PromptDialog d = new PromptDialog(MediaResultTrimActivity.this, handler);
                        d.show();
                        d.showState(20042, msg.obj.toString());
                    } else {
                        ToastUtil.showBottom(context, msg.obj.toString(), Toast.LENGTH_LONG);
                    }
                    break;
                case 10000: {
                    dismissLoading();
                    ToastUtil.showBottom(context, context.getResources().getString(R.string.bottom_file_upload_success), Toast.LENGTH_LONG);

                    // Waits 1500 ms so the success toast stays visible, then returns the same
                    // media extras it received as RESULT_OK and closes with the slide animation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("isPortrait", isPortrait);
                            intent.putExtra("isFrontCamera", isFrontCamera);
                            intent.putExtra("mediaRotate", mediaRotate);
                            intent.putExtra("mediaUri", mediaUri);
                            intent.putExtra("mediaType", mediaType);

                            MediaResultTrimActivity.this.setResult(RESULT_OK, intent);
                            finish();
                            overridePendingTransition(R.anim.btoptrans, R.anim.btopfade);
                        }
                    }, 1500);
                }
                break;
                // Opens the wallet screen on top; this activity is not finished.
                case 20042: {
                    Intent intent = new Intent();
                    intent.setClass(context, MyWalletActivity.class);
                    context.startActivity(intent);
                    overridePendingTransition(R.anim.btoptrans, R.anim.btopfade);
                }
                break;
            }
        }
    };

    public void showLoading(String msg) {
        // Creates the dialog once and reuses it, so repeated calls only replace the shown message.
        if (progressDialog == null) progressDialog = new LoadingDialog(this, false);
        progressDialog.showMessage(msg);
    }

    public void dismissLoading() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle b) {
        // The order matters: requestWindowFeature must come before setContentView, and
        // ButterKnife.bind must run before any bound view field is read, since checkFileExists and
        // the listeners use those views.
        super.onCreate(b);

        context = this;
        page = getIntent().getStringExtra("page");
        to = getIntent().getStringExtra("to");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTransparent();
        getWindow().setFormat(PixelFormat.TRANSLUCENT); //让窗口透明或半透明
        setContentView(R.layout.activity_media_result_trim);

        //绑定布局
        ButterKnife.bind(this);
        overridePendingTransition(R.anim.btoptrans, R.anim.btopfade); //弹出窗口时的动画效果

        Intent i = getIntent();
        // Defaults when extras are missing: type UNKNOWN, rotation -1, portrait false and front
        // camera true.
        if (i != null) {
            mediaUri = i.getStringExtra("mediaUri");
            mediaType = i.getIntExtra("mediaType", MediaItem.MediaTypeEnum.UNKNOWN.getValue());
            mediaRotate = i.getIntExtra("mediaRotate", -1);
            isPortrait = i.getBooleanExtra("isPortrait", false);
            isFrontCamera = i.getBooleanExtra("isFrontCamera", true);
        }

        // The buttons are bound first, so a missing file can finish through the return button; the
        // player and frames are then never set up.
        bindClickListeners();
        if (!checkFileExists()) return;
        initPlayer();
        initFrames();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Asks controlPlayback to play mediaUri each time the screen comes to the foreground. For
        // video this re-checks the file first.
        controlPlayback(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops video playback whenever the screen leaves view, pairing with the play call in
        // onResume.
        controlPlayback(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the return button, so both ways out share the same finish and
        // animation.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            amrp_return_igview.performClick();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void initPlayer() {
        // Only non-image media gets a player. For IMAGE, player stays null and the surface is left
        // untouched.
        if (mediaType != MediaItem.MediaTypeEnum.IMAGE.getValue()) {
            player = new VideoPlayer(this, amrp_surfaceview);
            player.setListener(new VideoPlayerListener.Callback() {
                @Override
                public void onPrepared() {
                    mediaPlayer = player.getMediaPlayer();
                }

                @Override
                public void onCompletion() {
                }

                @Override
                public void onBufferingUpdate(int i) {
                }

                @Override
                public void onSeekComplete() {
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                    try {
                        int[] xy = ScreenUtils.getScreenSize(context);

                        // A size of -1 in either dimension leaves the layout as it is.
                        if (width != -1 && height != -1) { //按视频宽高比缩放预览
                            float ratio;
                            if (width >= height) {
                                ratio = (float) xy[0] / width * height;
                                ViewGroup.LayoutParams lp = amrp_surfaceview.getLayoutParams();
                                lp.width = xy[0];
                                lp.height = (int) ratio;

                                amrp_surfaceview.setLayoutParams(lp);
                            } else {
                                ratio = (float) xy[1] / height * width;
                                ViewGroup.LayoutParams lp = amrp_surfaceview.getLayoutParams();
                                lp.width = (int) ratio;
                                lp.height = xy[1];

                                amrp_surfaceview.setLayoutParams(lp);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.error(TAG, "RecordPlayerControl - onVideoSizeChanged");
                    }
                }

                public void onError(int i, int i1) {
                }
            });
        }
    }

    /**
     * On a missing file it shows a tip and finishes through the return button, so every caller
     * must stop when it returns false. It runs in onCreate, on confirm and before each video
     * playback start.
     */
    public final boolean checkFileExists() {
        File f = new File("" + mediaUri);
        if (!f.exists()) {
            TipUtils.showTip(context, context.getResources().getString(R.string.file_is_not_exist));
            amrp_return_igview.performClick();
            return false;
        }
        return true;
    }

    public final void controlPlayback(boolean isPlay) {
        if (mediaType == MediaItem.MediaTypeEnum.VIDEO.getValue()) {
            // Play is checked against the file, but stop is not, so stopping still works after the
            // file is gone.
            if (isPlay && !checkFileExists()) return;
            // Any exception from play or stop is caught and dropped, so a playback failure leaves
            // the preview empty instead of ending the screen.
            try {
                if (player != null) {
                    if (isPlay) {
                        player.play(mediaUri, true);
                    } else {
                        player.stop();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void bindClickListeners() {
        amrp_return_igview.setOnClickListener(this);
        amrp_confirm_igview.setOnClickListener(this);
    }

    public void setStatusBarTransparent() {
        // On API 21 and up the content is laid out under a transparent status bar. On API 19–20
        // the translucent status and navigation flags are used instead, and older versions get no
        // change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


    /*和视频编辑有关的*/
    public static final int horizontalPadding = DisplayUtils.dpToPx(20); // 视频帧总的水平padding
    public static Bitmap thumbnailBitmap;
    public RangeSeekBar seekBar;
    @BindView(R.id.seekBarLayout)
    public LinearLayout seekBarLayout;
    public String savedPath;
    public String sourcePath;
    public int usableWidth;
    /**
     * Selected cut start and end in milliseconds, already shifted by trimOffset. They are set in
     * setupSeekBar and updated by seekBarListener on every thumb event.
     */
    public long selectedMinTime;
    public long selectedMaxTime;
    public long videoDuration;
    public long trimOffset = 0; // 开始的偏移
    @BindView(R.id.tv_shoot_tip)
    public TextView mTvShootTip;
    @BindView(R.id.cut_rv)
    public RecyclerView mRecyclerView;
    public FrameExtractThread frameTask;
    public VideoExtractor frameExtractor;
    /**
     * True only during ACTION_MOVE, which is while a thumb is being dragged.
     */
    public boolean isSeeking;
    public FrameAdapter thumbAdapter;
    /**
     * Receives extracted frames from frameTask and holds the activity only through a weak
     * reference.
     */
    public final FrameHandler frameHandler = new FrameHandler(this);

    /**
     * Needs videoDuration and usableWidth to be set first; initFrames calls it on the main thread
     * once the duration is known. Videos up to 15 s get 15 frames and a bar over their whole
     * length. Longer videos get one frame per second and a bar covering only the first 15 s. Both
     * use a 3 s minimum cut.
     */
    public final void setupSeekBar() {
        sourcePath = mediaUri;

        long _max = videoDuration; //视频总时长
        int _num = 15; //每屏帧数
        boolean _is_more_min_time = false; //是否多于15秒视频
        // Example: a 10 s video (10000 ms) keeps 15 frames. A 40 s video gives 40000 / 15000 * 15
        // = 40 frames, one per second.
        if (_max <= (_num * 1000)) {
            _num = 15;
        } else {
            _is_more_min_time = true;
            //多于15秒视频

            //每一帧的宽度
            float _pix_per_frame = usableWidth / _num;
            //每秒毫秒数
            final long _click_time = 1000;
            //总帧数：每秒一帧
            _num = (int) ((float) _max / (float) (_num * _click_time) * _num);
        }

        mRecyclerView.addItemDecoration(new SpacesItemDecoration(horizontalPadding, _num));

        // 创建裁剪范围选择条
        if(_is_more_min_time){
            //多于15秒视频，默认选择前15秒
            seekBar = new RangeSeekBar(this, 0L, 15000L);
            seekBar.setSelectedMinValue(0L);
            seekBar.setSelectedMaxValue(15000L);
        }else{
            seekBar = new RangeSeekBar(this, 0L, _max);
            seekBar.setSelectedMinValue(0L);
            seekBar.setSelectedMaxValue(_max);
        }

        seekBar.setMin_cut_time(3 * 1000);//设置最小裁剪时间

        seekBar.setNotifyWhileDragging(true);
        seekBar.setOnRangeSeekBarChangeListener(seekBarListener);
        seekBarLayout.addView(seekBar);

        savedPath = FilePathUtils.getThumbnailDir(this);

        // 15 thumbnails fill one screen width. Example at density 3 on a 1080 px wide screen:
        // padding 60 px per side, usableWidth 960, thumbnails 64 px wide.
        int frameWidth = usableWidth / 15; // 计算每个缩略图的宽度
        int frameHeight = DisplayUtils.dpToPx(62); // 计算缩略图的高度

        // Extracts _num frames spread over 0.._max ms into savedPath on a separate thread. The
        // results are picked up from frameHandler messages whose what is 0.
        frameTask = new FrameExtractThread(frameWidth, frameHeight, frameHandler, sourcePath, savedPath, 0L, _max, _num);
        frameTask.start();
        selectedMinTime = 0;

        if(_is_more_min_time){
            //多于15秒视频
            selectedMaxTime = 15000L;
        }else{
            selectedMaxTime = _max;
        }

        // Shows the selected length in whole seconds, for example 15 for any video longer than 15
        // s.
        mTvShootTip.setText(String.format(context.getResources().getString(R.string.cut_time), selectedMaxTime / 1000));
    }

    /**
     * The stored range follows every event, but the tip text changes only on ACTION_UP. Example:
     * releasing at 2000..9500 ms shows (9500 - 2000) / 1000 = 7, because integer division drops
     * the half second.
     */
    public final RangeSeekBar.OnRangeSeekBarChangeListener seekBarListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {
            selectedMinTime = minValue + trimOffset;
            selectedMaxTime = maxValue + trimOffset;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isSeeking = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    isSeeking = true;
                    break;
                case MotionEvent.ACTION_UP:
                    isSeeking = false;

                    mTvShootTip.setText(String.format(context.getResources().getString(R.string.cut_time),
                            (selectedMaxTime - selectedMinTime) / 1000));
                    break;
                default:
                    break;
            }
        }
    };

    public void initFrames() {
        // The adapter is attached at the end of this method, before the asynchronous duration read
        // can reach setupSeekBar. So by the time frame extraction starts, FrameHandler finds
        // thumbAdapter non-null.
        frameExtractor = new VideoExtractor(mediaUri); // 从URI获取数据

        // The usable width is the screen width minus horizontalPadding on both sides, and it
        // drives the thumbnail width in setupSeekBar.
        usableWidth = DisplayUtils.getScreenWidth() - horizontalPadding * 2; // 获取可见帧的宽度
        // 读取系统触摸滑动阈值，结果未使用
        ViewConfiguration.get(this).getScaledTouchSlop();

        //使用RxJava 解决异步任务
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //获取视频总时长
                String duration = frameExtractor.getDuration();

                emitter.onNext(duration);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String duration) {
                        // Calls getDuration again here on the main thread instead of parsing the
                        // emitted string. Long.valueOf throws on a non-numeric value.
                        videoDuration = Long.valueOf(frameExtractor.getDuration());

                        //毫秒转秒，四舍五入，然后转毫秒
                        float _old = ((float) videoDuration / (float)1000);
                        // Example: 40499 ms becomes 40.499 s, rounds to 40 and gives 40000. 40500
                        // ms gives 41000.
                        videoDuration = new BigDecimal(_old).setScale(0, BigDecimal.ROUND_HALF_UP).intValue()*1000;

                        Log.e(TAG, "视频总时长："+videoDuration);

                        setupSeekBar();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置适配器
        thumbAdapter = new FrameAdapter(this, (usableWidth / 10));
        mRecyclerView.setAdapter(thumbAdapter);
    }

    {
        // 未保存的Handler，收到的消息不做处理
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(ScreenUtils.isActivityDestroyed(context)) return;

                switch (msg.what){

                }
            }
        };
    }

    /**
     * Static, holding the activity through a WeakReference, so queued frame messages do not keep a
     * closed activity in memory. Messages that arrive after the activity is collected are dropped.
     */
    public static class FrameHandler extends Handler {
        public final WeakReference<MediaResultTrimActivity> activityRef;
        public FrameHandler(MediaResultTrimActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            MediaResultTrimActivity activity = activityRef.get();
            if (activity == null) return;
            // Only messages whose what is 0 carry a frame, and their obj must be a VideoEditInfo
            // or the cast throws. Frames are ignored while thumbAdapter is still null.
            if (msg.what == 0 && activity.thumbAdapter != null) {
                Object dataObj = msg.obj;
                VideoEditInfo info = (VideoEditInfo) dataObj;
                activity.thumbAdapter.addFrame(info);
            }
        }
    }
}
