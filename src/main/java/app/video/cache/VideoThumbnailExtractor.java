/*
 * Extracts about one thumbnail per second from a local video and collects the frames that were
 * written to disk. loadVideo reads the duration on the IO scheduler and rounds it to whole seconds
 * on the main thread. It then calls extractThumbnails, which starts a FrameExtractThread that
 * posts to ThumbnailHandler. Message 0 carries a VideoEditInfo that is kept if its file exists;
 * message 1 ends the run and notifies resultListener. resultListener also fires if the duration
 * cannot be read, so it should be set before loadVideo.
 */
package app.video.cache;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dev.video.trim.model.VideoEditInfo;

import app.util.LogUtil;
import app.video.trim.util.DisplayUtils;
import app.video.trim.util.FilePathUtils;
import common.base.media.trim.util.FrameExtractThread;
import common.base.media.trim.util.VideoExtractor;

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
import java.util.ArrayList;
import java.util.List;

public class VideoThumbnailExtractor {
    public final String TAG = VideoThumbnailExtractor.class.getSimpleName();
    /**
     * Subtracted on both sides of the screen width to give rangeWidth.
     */
    public static final int THUMB_PADDING = DisplayUtils.dpToPx(20);

    public VideoExtractor source;
    public List<VideoEditInfo> thumbnails = new ArrayList<>();
    public String outputDir;
    public ThumbnailHandler handler;
    public int rangeWidth;
    public String videoPath;
    public long duration;
    public FrameExtractThread extractTask;
    public OnResultListener resultListener;
    public Activity activity;

    public interface OnResultListener {
        void onResult();
    }

    public VideoThumbnailExtractor(Activity activity) {
        this.activity = activity;
    }

    public final void extractThumbnails() {
        int thumbnailsCount;
        int rangeWidth;

        //按每秒一张计算缩略图数量
        if (duration <= 10000L) {
            // The cast applies to duration before dividing, so this is integer division.
            thumbnailsCount = (int) duration / 1000;
            rangeWidth = this.rangeWidth;
        } else {
            thumbnailsCount = (int) ((duration * 1.0f / 10000f) * 10f);
            rangeWidth = this.rangeWidth / 10 * thumbnailsCount;
        }

        outputDir = FilePathUtils.getThumbnailDir(activity);
        int extractW = DisplayUtils.dpToPx(62);
        int extractH = DisplayUtils.dpToPx(82);

        Log.d(TAG, "-------thumbnailsCount--->>>>" + thumbnailsCount);
        Log.d(TAG, "-------rangeWidth--->>>>" + rangeWidth);
        Log.d(TAG, "-------localMedia.getDuration()--->>>>" + duration);
        Log.d(TAG, "-------提取的宽度-->>>>" + extractW + "-----提取的高度-----" + extractH);
        // Created here on the main thread because loadVideo calls this from onNext; the Handler
        // binds to that thread's looper.
        handler = new ThumbnailHandler(activity);
        // Extracts thumbnailsCount frames of extractW × extractH across 0 to duration ms into
        // outputDir.
        extractTask = new FrameExtractThread(extractW, extractH, handler, videoPath, outputDir, 0, duration, thumbnailsCount);
        extractTask.start();
    }

    public void loadVideo(String videoPath) {
        this.videoPath = videoPath;
        int size = DisplayUtils.getScreenWidth();
        rangeWidth = size - THUMB_PADDING * 2;
        source = new VideoExtractor(videoPath);
        Observable
                .create(new ObservableOnSubscribe<String>() {
                     @Override
                     public void subscribe(ObservableEmitter<String> emitter) {
                         // The emitted value is not used; onNext calls getDuration again itself.
                         emitter.onNext((source.getDuration()));
                         emitter.onComplete();
                     }
                 }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {}

                    @Override
                    public void onNext(String value) {
                        duration = Long.valueOf(source.getDuration());
                        //视频总时长(s)
                        float f =  duration/1000f;
                        BigDecimal decimal = new BigDecimal(f);
                        // Rounds half up to whole seconds: 12499 ms becomes 12000 and 12500
                        // becomes 13000, so the count above is an exact second count.
                        int intValue = decimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        duration = intValue*1000;
                        Log.e(TAG,"====555=====视频总时长："+duration);
                        extractThumbnails();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "读取视频时长失败", e);
                        if (resultListener != null) {
                            resultListener.onResult();
                        }
                    }

                    @Override
                    public void onComplete() {}
                });

    }

    public class ThumbnailHandler extends Handler {
        public final WeakReference<Activity> activityRef;

        public ThumbnailHandler(Activity activity) {
            super();
            // Messages that arrive after the activity has been collected are dropped.
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    LogUtil.d("=======FBFN=======","结束");
                    // Hands the collected list to FilePathUtils.cleanupThumbnails before notifying
                    // the listener.
                    FilePathUtils.cleanupThumbnails(thumbnails);
                    if (resultListener != null) {
                        resultListener.onResult();
                    }
                    break;
                case 0:
                    VideoEditInfo info = (VideoEditInfo) msg.obj;
                    // Appending "" turns a null path into the text "null" instead of throwing, and
                    // only frames whose file exists are kept.
                    if (new File(info.path + "").exists()) {
                        //获取成功
                        LogUtil.d("=======FBFN=======","好啊后");
                        thumbnails.add(info);
                    }
                    break;
            }
        }
    }

    public void setOnResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

}
