package com.dev.baseClass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;

import androidx.core.app.NotificationCompat;

import app.util.LogUtil;
import app.common.util.StringUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * 下载apk类,只针对单个下载
 *
 */
public class DownApk {

    /**
     * Shared instance, created on first getInstance call; through it the Activity passed to init
     * stays referenced until init is called again.
     */
    @SuppressLint("StaticFieldLeak")
    private static DownApk downApk;

    // 文件缓存父路径
    private String cacheFatherPath;
    // 单个下载文件路径
    private String mSinglePath;

    //为了更新进度通知用的
    private NotificationCompat.Builder builder;
    /**
     * Set by init, or filled lazily on the first pushCustomNotification call.
     */
    private NotificationManager notificationManager;
    /**
     * Bound to the Looper of the thread that runs the constructor; progress callbacks only post an
     * empty message, and the notification is built when the message is handled.
     */
    private Handler mHandler;
    /**
     * Byte counts copied from the latest progress callback; the handler reads them when a message
     * is handled, not when it is posted, so several queued messages can show the same latest
     * values.
     */
    private int totalProgress;
    private int curProgress;
    public Activity context;
    /**
     * False from start_single until error or blockComplete sets it true; while true, start and
     * taskPause do nothing, so a finished or failed download needs a new start_single to rebuild
     * the task.
     */
    private boolean isDownend;
    // 是否展示下载信息 默认关闭，不展示
    private boolean isShowDownInfo;

    /**
     * Id returned by singleTask.start(); 0 means no task has been started yet, which pause_single
     * checks.
     */
    private BaseDownloadTask singleTask;
    private int singleTaskId = 0;
    private String loadURL;

    /**
     * One id for progress, cancel and test, so each notify replaces the previous notification
     * instead of adding one.
     */
    private int notificationID = 20;

    private String TAG = "ddd";

    private OnDownResultLinsener onDownResultLinsener;

    public static DownApk getInstance() {
        if (downApk == null) {
            downApk = new DownApk();
        }
        return downApk;
    }

    /**
     * The constructor only sets up the handler; context and notificationManager stay null until
     * init.
     */
    public DownApk() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    if (context != null) {
                        // Example: curProgress 512 and totalProgress 2048 give 512 * 1.0 / 2048 *
                        // 100 = 25.0, cast to 25, shown as "25%". Any exception is caught and
                        // ignored.
                        pushCustomNotification("apk download", totalProgress, curProgress, (int) (curProgress * 1.0 / totalProgress * 100) + "%");
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    public void deleteSingle(String path) {
        String tmp = path.substring(0, path.lastIndexOf("/"));
        String folder = tmp.substring(tmp.lastIndexOf("/") + 1, path.lastIndexOf("/"));
        String folderPath = Environment.getExternalStorageDirectory().getPath() + "/rmApp/res" + File.separator;
        cacheFatherPath = folderPath + folder;
        File deleteFile = new File(cacheFatherPath);
        if (deleteFile.exists()) {
            StringUtils.deleteFile(deleteFile);
        }
    }

    /**
     * 作用：删除单个下载文件及其临时文件
     */
    public void delete_single() {
        // Clears FileDownloader's stored record for the task, then deletes the target file and the
        // library's temp file, so a later download of the same URL starts from zero. Does nothing
        // if no path was set.
        try {
            if (StringUtils.isEmpty(mSinglePath)) return;
            boolean delate = false;
            boolean deleteDataBase = false;
            deleteDataBase = FileDownloader.getImpl().clear(singleTaskId, mSinglePath);

            File file = new File(mSinglePath);
            if (file.exists()) {
                delate = file.delete();
            }

            Log.d("feifei", "delete_single file,deleteDataBase:" + deleteDataBase + ",mSinglePath:" + mSinglePath + ",delate:" + delate);

            File file_temp = new File(FileDownloadUtils.getTempPath(mSinglePath));
            file_temp.delete();
        } catch (NullPointerException npe) {
        }
    }


    /**
     * Must run before install or any notification call; returns this so calls can be chained, as
     * in getInstance().init(activity).start_single(url, true).
     */
    public DownApk init(Activity context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return this;
    }

    /**
     * 作用：安装文件
     * <p>
     * 这里着重讲下文件的版本问题：
     * 7.0以下的安装方案：
     * file://xxx.apk
     * 7.0的安装方案：
     * content://xxx.apk
     */
    public void install(String path) {
        // On Android 7.0 (N) and above the file goes to the installer as a content URI from
        // FileProvider; below that it goes as a plain file URI.
        Log.e(TAG, "开始执行安装: " + path);
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.e(TAG, "版本大于 N ，开始使用 fileProvider 进行安装");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority string must match a FileProvider the app declares, and the file must
            // lie under one of its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(
                    context
                    , "com.tdh.rpms.fileprovider"
                    , file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Log.e(TAG, "正常进行安装");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // Uses the Activity from init; with no init this throws NullPointerException.
        context.startActivity(intent);
    }

    /**
     * 作用：暂停单个任务的下载
     */
    public void pause_single() {
        // Pauses by id through FileDownloader; taskPause does the same through the task object.
        if (singleTaskId != 0) {
            Log.d("feifei", "pause_single task:" + singleTaskId);
            FileDownloader.getImpl().pause(singleTaskId);
        }
    }

    /**
     * 显示自定义消息通知，即Notification
     */
    public void pushCustomNotification(String title, int max, int progress, String content) {
        // Builds a new notification on every call and posts it under notificationID, replacing the
        // last one. Any exception, including a null context, is caught and ignored, so failures
        // only mean no notification is shown.
        try {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            }
            // From Android 8.0 (O) a channel is required. It uses the package name as id and has
            // no sound, so frequent progress updates stay silent. Creating an existing channel
            // again does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = context.getPackageName();
                String name = context.getString(R.string.app_name);
                NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);

                //进度条
                builder = new NotificationCompat.Builder(context, id);
                builder.setDefaults(-1);
                builder.setCategory("reminder");
                builder.setPriority(Notification.PRIORITY_MAX);
                builder.setSmallIcon(R.drawable.nim_notification_logo);
                builder.setTicker("");
                builder.setContentTitle(title);
                builder.setContentText(content);
                builder.setOngoing(false);
                builder.setSound(null);
                builder.setWhen(System.currentTimeMillis());
                // Determinate bar: max is the total byte count and progress is the bytes received
                // so far.
                builder.setProgress(max, progress, false);
                Notification n = builder.build();
                notificationManager.notify(notificationID, n);
            } else {
                LogUtil.debug("通知老的  方式", "fff");
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setPriority(Notification.PRIORITY_HIGH);
                builder.setSmallIcon(R.drawable.nim_notification_logo);
                builder.setTicker("");
                builder.setContentTitle(title);
                builder.setContentText(content);
                builder.setAutoCancel(true);
                builder.setSound(null);
                builder.setProgress(max, progress, false);
                Notification notify = builder.build();
                notificationManager.notify(notificationID, notify);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Starts the prepared task only if one exists and has not ended, and keeps the returned id for
     * pause_single and delete_single.
     */
    public void start() {
        if (singleTask != null && !isDownend) {
            singleTaskId = singleTask.start();
        } else {
            LogUtil.debug("无法开始", "没有下载链接地址...");
        }
    }

    /**
     * Restarts with the last URL and show flag by rebuilding the task through start_single; with
     * no stored URL it does nothing except log.
     */
    public void startSingle() {
        if (!StringUtils.isEmpty(loadURL)) {
            start_single(loadURL, isShowDownInfo);
        }
        LogUtil.debug("开始", isShowDownInfo + "");
    }

    /**
     * 作用：下载单个文件
     */
    public void start_single(String loadURL1, boolean isShow) {
        loadURL = loadURL1;
        isShowDownInfo = isShow;
        isDownend = false;
        LogUtil.debug("loadURL===", loadURL);
        String url = loadURL;
        String tmp = url.substring(0, url.lastIndexOf("/"));
        final String folder = tmp.substring(tmp.lastIndexOf("/") + 1, url.lastIndexOf("/"));
        final String mSingleFileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        String folderPath = Environment.getExternalStorageDirectory().getPath() + "/rmApp/res" + File.separator;
        cacheFatherPath = folderPath + folder;
        mSinglePath = cacheFatherPath + "/" + mSingleFileName;
        // setPath with false treats mSinglePath as the file itself, not a folder. At most 300
        // progress callbacks are made, and speed is recalculated no more often than every 400 ms.
        BaseDownloadTask task =
                FileDownloader.getImpl().create(loadURL)
                        .setPath(mSinglePath, false)
                        .setCallbackProgressTimes(300)
                        .setMinIntervalUpdateSpeed(400);

        task.setListener(new FileDownloadListener() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtil.debug("ts down", "pending"
                        + " taskId:" + task.getId()
                        + ",soFarBytes:" + soFarBytes
                        + ",totalBytes:" + totalBytes
                        + ",percent:" + (soFarBytes * 1.0 / totalBytes)
                );
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtil.debug(isShowDownInfo + "===ts down", "progress"
                        + " taskId:" + task.getId()
                        + ",soFarBytes:" + soFarBytes
                        + ",totalBytes:" + totalBytes
                        + ",percent:" + (soFarBytes * 1.0 / totalBytes)
                        + ",speed:" + task.getSpeed()
                );
                totalProgress = totalBytes;
                curProgress = soFarBytes;
                // Progress is only posted to the handler when the caller asked to show download
                // info.
                if (isShowDownInfo)
                    mHandler.sendEmptyMessage(0);
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                LogUtil.debug("ts down", "error"
                        + " taskId:" + task.getId()
                        + ",e:" + e.getLocalizedMessage()
                );
                // The failed download is marked ended and its partial file and stored record are
                // removed, so a retry starts from zero.
                isDownend = true;
                delete_single();
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtil.error("ts down", "paused"
                        + " taskId:" + task.getId()
                        + ",soFarBytes:" + soFarBytes
                        + ",totalBytes:" + totalBytes
                        + ",percent:" + (soFarBytes * 1.0 / totalBytes)
                );
            }

            @Override
            public void completed(BaseDownloadTask task) {
                LogUtil.debug("ts down", "completed"
                        + " taskId:" + task.getId()
                        + ",isReuse:" + task.reuse()
                );

            }

            @Override
            public void warn(BaseDownloadTask task) {
                LogUtil.debug("ts down", "warn"
                        + " taskId:" + task.getId()
                );

            }

            @Override
            public void blockComplete(BaseDownloadTask task) {
                LogUtil.debug("ts down", "blockComplete"
                        + " taskId:" + task.getId()
                        + ",filePath:" + task.getPath()
                        + ",fileName:" + task.getFilename()
                        + ",speed:" + task.getSpeed()
                        + ",isReuse:" + task.reuse()
                );
                // The progress notification is removed before the installer opens.
                if (context != null && notificationManager != null) {
                    notificationManager.cancel(notificationID);
                }
                isDownend = true;
                install(task.getPath());
            }

        });

        singleTask = task;
        start();
    }


    /**
     * 作用：暂停某任务的下载
     *
     */
    public void taskPause() {
        if (singleTask != null && !isDownend) {
            singleTask.pause();
        }
        LogUtil.debug("暂停", isShowDownInfo + "");
    }

    /**
     * Posts a sample notification with placeholder text and the remoter_view_download layout under
     * the same notificationID, replacing any progress notification.
     */
    public void test() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 拿到RemoteViews对象，参数为本地显示Notification布局文件
        RemoteViews expandView = new RemoteViews(context.getPackageName(), R.layout.remoter_view_download);
        // 设置自定义Notification布局的数据信息
        expandView.setTextViewText(R.id.name, "FSFS");
        expandView.setTextViewText(R.id.size, "FSFS");
        // API level 26 is Android 8.0 (O), the first level that needs a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            String id = context.getPackageName();
            String name = id;
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            LogUtil.debug("通知新的  方式", "fff");
            builder = new NotificationCompat.Builder(context, id);
            builder.setAutoCancel(true);
            builder.setDefaults(-1);
            builder.setCategory("reminder");
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            builder.setSmallIcon(R.drawable.nim_notification_logo);
            builder.setTicker("fs");
            builder.setContentTitle("fs");
            builder.setContentText("fs");
            builder.setContent(expandView);
            builder.setOngoing(false);
            builder.setWhen(System.currentTimeMillis());
            Notification n = builder.build();
            notificationManager.notify(notificationID, n);
        } else {
            LogUtil.debug("通知老的  方式", "fff");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setSmallIcon(R.drawable.nim_notification_logo);
            builder.setTicker("消息通知");
            builder.setAutoCancel(true);
            builder.setProgress(100, 80, false);
            Notification notify = builder.build();
            notificationManager.notify(notificationID, notify);
        }
    }

    //**************************************************************************************************
    //
    //      下面 是结果回调方式
    //


    /**************************************************************************************************
     *
     *                                结果回调
     */
    public interface OnDownResultLinsener {
        void result(int totalProgress, int curProgress);

        void downError();

        void downEnd(String localPath);
    }

    /**************************************************************************************************
     *
     *                                结果回调方式
     */
    public void start_single(String loadURL1, OnDownResultLinsener onDownResultLinsener) {
        loadURL = loadURL1;
        this.onDownResultLinsener = onDownResultLinsener;
        isDownend = false;
        LogUtil.debug("loadURL===", loadURL);
        String url = loadURL;
        String tmp = url.substring(0, url.lastIndexOf("/"));
        final String folder = tmp.substring(tmp.lastIndexOf("/") + 1, url.lastIndexOf("/"));
        final String mSingleFileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        String folderPath = Environment.getExternalStorageDirectory().getPath() + "/rmApp/res" + File.separator;
        cacheFatherPath = folderPath + folder;
        mSinglePath = cacheFatherPath + "/" + mSingleFileName;
        BaseDownloadTask task =
                FileDownloader.getImpl().create(loadURL)
                        .setPath(mSinglePath, false)
                        .setCallbackProgressTimes(300)
                        .setMinIntervalUpdateSpeed(400);

        task.setListener(new FileDownloadListener() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtil.debug("ts down", "pending"
                        + " taskId:" + task.getId()
                        + ",soFarBytes:" + soFarBytes
                        + ",totalBytes:" + totalBytes
                        + ",percent:" + (soFarBytes * 1.0 / totalBytes)
                );
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtil.debug(isShowDownInfo + "===ts down", "progress"
                        + " taskId:" + task.getId()
                        + ",soFarBytes:" + soFarBytes
                        + ",totalBytes:" + totalBytes
                        + ",percent:" + (soFarBytes * 1.0 / totalBytes)
                        + ",speed:" + task.getSpeed()
                );
                totalProgress = totalBytes;
                curProgress = soFarBytes;
                if (null != onDownResultLinsener)
                    onDownResultLinsener.result(totalProgress, curProgress);
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                LogUtil.debug("ts down", "error"
                        + " taskId:" + task.getId()
                        + ",e:" + e.getLocalizedMessage()
                );
                isDownend = true;
                if (null != onDownResultLinsener)
                    onDownResultLinsener.downError();
                delete_single();
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtil.error("ts down", "paused"
                        + " taskId:" + task.getId()
                        + ",soFarBytes:" + soFarBytes
                        + ",totalBytes:" + totalBytes
                        + ",percent:" + (soFarBytes * 1.0 / totalBytes)
                );
                // A pause reaches the listener as downError, so through this interface a pause
                // looks the same as a failure.
                if (null != onDownResultLinsener)
                    onDownResultLinsener.downError();
            }

            @Override
            public void completed(BaseDownloadTask task) {
                LogUtil.debug("ts down", "completed"
                        + " taskId:" + task.getId()
                        + ",isReuse:" + task.reuse()
                );

            }

            @Override
            public void warn(BaseDownloadTask task) {
                // warn is reported to the listener as downError too.
                if (null != onDownResultLinsener)
                    onDownResultLinsener.downError();
                LogUtil.debug("ts down", "warn"
                        + " taskId:" + task.getId()
                );

            }

            @Override
            public void blockComplete(BaseDownloadTask task) {
                LogUtil.debug("ts down", "blockComplete"
                        + " taskId:" + task.getId()
                        + ",filePath:" + task.getPath()
                        + ",fileName:" + task.getFilename()
                        + ",speed:" + task.getSpeed()
                        + ",isReuse:" + task.reuse()
                );
                // The listener gets the path before isDownend is set and before install starts the
                // installer activity.
                if (null != onDownResultLinsener)
                    onDownResultLinsener.downEnd(task.getPath());
                isDownend = true;
                install(task.getPath());
            }

        });

        singleTask = task;
        start();
    }
}
