/*
 * Process-wide singleton that downloads a list of segment URLs one after another with
 * FileDownloader and serves the cache folder over a loopback HTTP server. init must run first,
 * since it creates the database, sets up FileDownloader and starts the server. startDownload
 * resets the index and calls downloadNext, which starts downloadVideo for the current URL. Each
 * task's blockComplete callback advances the index and calls downloadNext again. After the last
 * URL a success row is stored and onComplete fires. An error stores a failure row, calls onError,
 * deletes the partial file and ends the sequence.
 */
package app.video.cache;

import android.content.Context;
import android.util.Log;

import com.ZenraVo.StarSqliteDb;

import app.user.UserSession;
import app.base.util.CommonUtils;
import app.util.LogUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.SimpleWebServer;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoCacheManager {

    public StarSqliteDb database;
    public Context context;

    public List<String> urls;
    public CacheListener listener;
    /**
     * Index into urls of the segment now downloading; reset to 0 by startDownload.
     */
    public int currentIndex = 0;

    public interface CacheListener {
        void onComplete();

        void onError();
    }

    public static VideoCacheManager instance;

    /**
     * Created on first use; init still has to be called before downloads or database access.
     */
    public static VideoCacheManager getInstance() {
        if (instance == null) {
            instance = new VideoCacheManager();
        }
        return instance;
    }

    /**
     * Id returned by the last start; 0 means no task has been started, which pauseTask checks.
     */
    public int taskId = 0;
    public BaseDownloadTask downloadTask;

    /** Serves the finished downloads to the players at http://127.0.0.1:8081/<local path>. */
    public SimpleWebServer localServer;

    public void init(Context context) {
        this.context = context;
        this.database = new StarSqliteDb(context);
        FileDownloader.setup(context);
        startLocalServer();
    }

    //本地播放服务：只提供视频缓存文件夹里的文件
    public void startLocalServer() {
        // Prevents a second server on the same port.
        if (localServer != null) {
            return;
        }
        SimpleWebServer server = new SimpleWebServer("127.0.0.1", 8081, new File("/"), true) {
            @Override
            public Response serve(IHTTPSession session) {
                String dirName = android.os.Environment.getExternalStorageDirectory().getPath() + "/rmApp/video" + File.separator;
                // Canonical comparison rejects ".." tricks, symbolic links leading out, and the
                // folder itself.
                if (!isInsideDir(new File(session.getUri()), dirName)) {
                    return newFixedLengthResponse(Response.Status.FORBIDDEN, NanoHTTPD.MIME_PLAINTEXT, "Forbidden");
                }
                return super.serve(session);
            }
        };
        try {
            server.start();
            // Assigned only after a successful start, so a failed start can be retried by calling
            // again.
            localServer = server;
        } catch (IOException e) {
            LogUtil.e("VideoCacheManager", "local server not started: " + e);
        }
    }

    public String currentPath;
    public String saveDirPath;


    //删除视频缓存文件夹
    public void deleteVideoFolder(String url) {
        try {
            String dirName;
            if (CommonUtils.isEmpty(url)) {
                return;
            }
            String tmp = url.substring(0, url.lastIndexOf("/"));
            String miniUrl = tmp.substring(tmp.lastIndexOf("/") + 1, url.lastIndexOf("/"));
            dirName = android.os.Environment.getExternalStorageDirectory().getPath() +"/rmApp/video"+ File.separator;
            // Also overwrites the shared saveDirPath field; every exception, including a url
            // without "/", is ignored.
            saveDirPath = dirName + miniUrl;
            File saveDir = new File(saveDirPath);
            if (saveDir.exists() && isInsideDir(saveDir, dirName)) {
                CommonUtils.deleteFile(saveDir);
            }

        } catch (Exception e) {

        }
    }

    //删除当前下载的文件
    public void deleteCurrentFile() {
        try {
            boolean deleteDataBase;
            if (CommonUtils.isEmpty(currentPath)) {
                return;
            }
            // Clears FileDownloader's stored state for the last task and path, then the target
            // file and the library's temp file for that path are removed.
            deleteDataBase = FileDownloader.getImpl().clear(taskId, currentPath);
            File file = new File(currentPath);
            boolean delate = false;
            if (file.exists()) {
                delate = file.delete();
            }
            Log.d("xiaoming", "delete_single file,deleteDataBase:" + deleteDataBase + ",mSinglePath:" + currentPath + ",delate:" + delate);
            File m3u8File = new File(FileDownloadUtils.getTempPath(currentPath));
            m3u8File.delete();
        }catch (NullPointerException e){

        }
    }

    public StarSqliteDb getDatabase() {
        return database;
    }

    private static boolean isInsideDir(File file, String dirName) {
        try {
            String base = new File(dirName).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void pauseTask() {
        if (taskId != 0) {
            Log.d("xiaoming", "pause_single task:" + taskId);
            FileDownloader.getImpl().pause(taskId);
        }
    }


    /**
     * Replaces any list already in progress; the index restarts at 0.
     */
    public void startDownload(List<String> urls, CacheListener listener) {
        this.urls = urls;
        this.listener = listener;
        currentIndex = 0;
        downloadNext();
    }

    public void startCurrentTask() {
        if (downloadTask != null) {
            taskId = downloadTask.start();
        }
    }

    public void downloadNext() {
        // Throws NullPointerException if called before startDownload has set urls.
        if (currentIndex < urls.size()) {
            LogUtil.d("当前下载位置", "" + currentIndex);
            downloadVideo(urls.get(currentIndex));
        } else {
            //下载完成记录本地
            getDatabase().insertVideoCacheData(UserSession.getInstance().getUserId(), M3u8Downloader.lastResult, "1", CommonUtils.getCurrentTime());
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    //根据下载路径下载视频
    public void downloadVideo(String url) {
        //取后2个为地址
        String dirName;
        String fileName;
        // Same layout as M3u8Downloader: for ".../a/b/seg0.ts" the target is <video
        // folder>/b/seg0.ts.
        String tmp = url.substring(0, url.lastIndexOf("/"));
        String miniUrl = tmp.substring(tmp.lastIndexOf("/") + 1, url.lastIndexOf("/"));
        fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        dirName = android.os.Environment.getExternalStorageDirectory().getPath()+"/rmApp/video" + File.separator;
        saveDirPath = dirName + miniUrl;
        String filePath = saveDirPath + "/" + fileName;
        // A path outside the cache folder calls onError and stops the sequence without starting a
        // task.
        if (!isInsideDir(new File(filePath), dirName)) {
            LogUtil.d("ts down", "invalid path:" + filePath);
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        currentPath = filePath;
        BaseDownloadTask task = FileDownloader.getImpl().create(url);
        // false means the path is the target file, not a directory.
        task.setPath(currentPath, false);
        task.setCallbackProgressTimes(300);
        task.setMinIntervalUpdateSpeed(400);
        task.setListener(new FileDownloadListener() {
            @Override
            public void completed(BaseDownloadTask task) {
                LogUtil.d("ts down", "completed" + " taskId:" + task.getId() + ",isReuse:" + task.reuse());
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Division is done in double, so a totalBytes of 0 logs NaN or Infinity instead of
                // throwing.
                LogUtil.d("ts down", "pending" + " taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (soFarBytes * 1.0 / totalBytes));
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtil.d("ts down", "progress" + " taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (soFarBytes * 1.0 / totalBytes) + ",speed:" + task.getSpeed());
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtil.i("ts down", "paused" + " taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (soFarBytes * 1.0 / totalBytes));
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                LogUtil.d("ts down", "error" + " taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
                //下载失败记录本地
                getInstance().getDatabase().insertVideoCacheData(UserSession.getInstance().getUserId(), M3u8Downloader.lastResult, "0", CommonUtils.getCurrentTime());

                if (listener != null) {
                    listener.onError();
                }
                // Deletion uses currentPath and taskId, which still describe this failed task
                // because the sequence does not move on after an error.
                deleteCurrentFile();
            }

            @Override
            public void warn(BaseDownloadTask task) {
                LogUtil.d("ts down", "warn" + " taskId:" + task.getId());
            }

            @Override
            public void blockComplete(BaseDownloadTask task) {
                LogUtil.d("ts down", "blockComplete" + " taskId:" + task.getId() + ",filePath:" + task.getPath() + ",fileName:" + task.getFilename() + ",speed:" + task.getSpeed() + ",isReuse:" + task.reuse());

                // Advancing here chains the next download from inside the library's callback, so
                // only one segment downloads at a time.
                currentIndex++;
                downloadNext();
            }
        });

        downloadTask = task;

        // Starting sets taskId, which pauseTask and deleteCurrentFile rely on.
        startCurrentTask();
    }

}
