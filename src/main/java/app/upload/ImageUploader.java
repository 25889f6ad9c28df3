/*
 * Uploads picked images to OSS and reports to an UploadListener in one of two ways. In the
 * sequential path, setItems resets the index and continueUpload runs the current item on a thread
 * pool. uploadFile then copies the item locally, and uploadToOss posts the result to the outer
 * handler, which advances the index and starts the next item. In the parallel path, enqueueAll
 * makes one UploadTask per item, keyed by the item's index in a map; each task starts its own
 * thread, delivers results through its own handler and removes itself from the map when it
 * reports. Both paths share the cancelled flag, the upload type and the temp folder, and use the
 * LocalCache singleton: the sequential path in full-path mode, the tasks without it.
 */
package app.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import album.picker.ImageItem;
import app.chat.ChatMessageHelper;
import app.oss.LocalCache;
import app.util.LogUtil;
import app.common.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageUploader {
    private UploadListener listener;
    private String currentPath;
    private String currentKey = "";
    private String uploadType;
    private String tempDir;
    private int total = 0;
    /**
     * Position in the sequential path; setItems resets it to 0, and it advances on a success, a
     * failure or an unusable file.
     */
    private int index = 0;
    private int progress = 0;
    private boolean cancelled;
    private Context context;
    private List<ImageItem> items;
    /**
     * Running UploadTasks by key; a key leaves the map when its task reports, so a duplicate key
     * is blocked only while the first task runs.
     */
    private Map<String, UploadTask> tasks;
    private Executor executor;

    /**
     * Stored by continueUpload; when true, reaching the end also clears the item list.
     */
    private boolean finished;
    /**
     * When true, tasks skip copying and uploading and report their source path as the result after
     * one second.
     */
    private boolean delayed = false;


    public void addTask(String path, String key) {
        // A key already in the map is skipped, so two items with the same index upload once while
        // the first is running.
        if (hasTask(key)) return;
        // Constructing the task creates its Handler on the current thread, which must have a
        // Looper; all of the task's results are delivered there.
        UploadTask task = new UploadTask(path, key);
        tasks.put(key, task);
        // The task keeps the listener it is given here, so a later setListener does not reach
        // tasks already started.
        task.start2(listener);
    }

    public void uploadFile(String path, int index) {
        if (uploadType.equals("identity")) {
            // The key comes from the item at the current index, the same item nextRunnable passed
            // in; other types put a timestamp in front of the index argument.
            currentKey = String.valueOf(items.get(getIndex()).getIndex());
        } else {
            currentKey = ChatMessageHelper.currentTimestampString() + String.valueOf(index);
        }
        try {
            FileDownloader.download(context, tempDir, path, new FileDownloader.DownloadCallback() {
                @Override
                public void result(String p) {
                    currentPath = p;
                    File file = new File(currentPath);
                    // The network is checked only after the copy finishes; without a network the
                    // error is reported and the batch does not advance.
                    if (!StringUtils.isNetworkAvailable(context)) {
                        listener.onError(currentPath, context.getResources().getString(R.string.network_nouse_tips), getKey());
                    } else if (!StringUtils.isNetworkAvailable(context)) {
                        listener.onError(currentPath, context.getResources().getString(R.string.network_nouse_tips), getKey());
                    } else {
                        if (file.exists() && file.length() != 0) {
                            if (listener != null) {
                                listener.onItemReady(currentPath, getKey());
                                if (getUploadType().equals("user")) {
                                    uploadToOss(currentPath, getKey(), 0);
                                } else {
                                    uploadToOss(currentPath, getKey(), 0);
                                }
                            }
                        } else {
                            LogUtil.log("xxx============", "  } else { ");
                            if (listener != null) {
                                listener.onError(currentPath, "图片内容不可用！", getKey());
                                // Advances before computing progress, so with total 4 and item 1
                                // unusable, index becomes 2 and progress is (float)2/4*100 = 50.
                                ImageUploader.this.index++;
                                progress = (int) ((float) getIndex() / getTotal() * 100);
                                // Passing the stored flag keeps the caller's choice about clearing
                                // the list at the end.
                                continueUpload(isFinished());
                                if (!isCancelled()) listener.onProgress(getIndex(), getProgress());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // An exception here is only reported; the index is not advanced and no next item is
            // started.
            listener.onError(currentPath, e.toString(), currentKey);
        }
    }

    //    上传到oss服务器
    public void uploadToOss(String filepath, String key, int index) {
        // Full-path mode; the result string is forwarded unchanged for every upload type.
        LocalCache.getInstance().setFullPath(true);
        LocalCache.getInstance().setUploadFile(index, key, filepath);
        LocalCache.getInstance().upload(new LocalCache.UploadCallback() {
            @Override
            public void onResult(boolean ok, String result) {
                if (ok) {
                    if (!cancelled) {
                        Message message = Message.obtain();
                        message.what = 10000;
                        if (!getUploadType().equals("im")) {
                            message.obj = result;
                            handler.sendMessage(message);
                        } else {
                            message.obj = result;
                            handler.sendMessage(message);
                        }
                    }
                } else {
                    if (!cancelled) {
                        Message message = Message.obtain();
                        message.what = 10001;
                        message.obj = "上传失败";
                        handler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onProgress(PutObjectRequest putRequest, long currentSize, long totalSize, int progress) {
                LogUtil.log("xxxxx", "=========" + progress + "=========");
            }
        });
    }

    /**
     * One parallel upload of a single path under a fixed key; its handler calls the listener and
     * then removes the task from the outer map.
     */
    public class UploadTask implements Runnable {
        private String url;
        private String key;
        private UploadListener listener;
        private Thread thread;
        /**
         * Code 10000 reports the result with the task's key and path, 10001 a failure text; both
         * then interrupt the task's thread and free the key.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10000:
                        String filePath = msg.obj.toString();
                        listener.onUploaded(filePath, key, url);
                        interruptThread();
                        removeTask(key);
                        break;
                    case 10001:
                        String info = (String) msg.obj;
                        listener.onError(url, info, key);
                        interruptThread();
                        removeTask(key);
                        break;
                }
            }
        };

        public UploadTask(String path, String key) {
            this.url = path;
            this.key = key;
        }

        //下载操作
        public void download() {
            try {
                // Delayed mode posts its own success with url as the result, so onUploaded
                // receives the source path twice and no file is read or uploaded.
                if (delayed) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onItemReady(url, key);
                            if (!cancelled) {
                                Message message = Message.obtain();
                                message.what = 10000;
                                message.obj = url;
                                handler.sendMessage(message);
                            }
                            handler.removeCallbacks(this);
                        }
                    }, 1000);
                } else {
                    FileDownloader.download(context, getTempDir(), url, new FileDownloader.DownloadCallback() {
                        @Override
                        public void result(String p) {
                            File file = new File(p);
                            if (file.exists() && file.length() != 0) {
                                // url now points at the local copy, so onItemReady and onUploaded
                                // report the local path, not the original.
                                url = p;
                                listener.onItemReady(url, key);
                                uploadToOss(url, key, 0);
                            } else {
                                // A missing or empty local file goes through the handler as a
                                // failure, which also removes the task.
                                Message message = Message.obtain();
                                message.what = 10001;
                                message.obj = "图片内容不可用！";
                                handler.sendMessage(message);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError(url, e.toString(), key);
            }
        }

        public void interruptThread() {
            if (thread != null) thread.interrupt();
        }

        //    上传到oss服务器
        public void uploadToOss(String filepath, String key, int index) {
            // Unlike the outer uploadToOss this turns full-path mode off, and for any type other
            // than "im" the result passes through ChatMessageHelper.parseServerAddress before it
            // is reported.
            LocalCache.getInstance().setFullPath(false);
            LocalCache.getInstance().setUploadFile(index, key, filepath);
            LocalCache.getInstance().upload(new LocalCache.UploadCallback() {
                @Override
                public void onResult(boolean ok, String result) {
                    if (ok) {
                        if (!cancelled) {
                            Message message = Message.obtain();
                            message.what = 10000;
                            if (!getUploadType().equals("im")) {
                                message.obj = ChatMessageHelper.parseServerAddress(result);
                                handler.sendMessage(message);
                            } else {
                                message.obj = result;
                                handler.sendMessage(message);
                            }
                        }
                    } else {
                        if (!cancelled) {
                            Message message = Message.obtain();
                            message.what = 10001;
                            message.obj = "fail";
                            handler.sendMessage(message);
                        }
                    }
                }

                @Override
                public void onProgress(PutObjectRequest putRequest, long currentSize, long totalSize, int progress) {
                    // Progress is posted as code 11100 with the percentage as a string.
                    if (!cancelled) {
                        Message message = Message.obtain();
                        message.what = 11100;
                        message.obj = progress + "";
                        handler.sendMessage(message);
                    }
                    LogUtil.log("xxxxx", progress + "=========");
                }
            });
        }

        public void start2(UploadListener listener) {

            this.listener = listener;
            // A second start2 call does not start another thread; the thread is named after the
            // source path.
            if (thread == null) {
                thread = new Thread(this, url);
                thread.start();
            }
        }

        public void run() {


            try {
                download();
            } catch (Exception e) {
                LogUtil.log("Thread", url + ",interrupted");
                listener.onError(url, e.toString(), key);
            }
            LogUtil.log("Thread", url + ",exiting");
        }
    }

    /**
     * Handles sequential-path results; it is created with the ImageUploader, so it runs on the
     * constructing thread's Looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    // Key and path are captured before continueUpload starts the next item,
                    // because nextRunnable replaces currentPath and uploadFile replaces currentKey
                    // on a pool thread.
                    String doneKey = getKey();
                    String donePath = currentPath;
                    index++;
                    // With total 4, the first success moves index to 1 and reports 25; the last
                    // success moves it to 4 and reports 100.
                    progress = (int) ((float) getIndex() / getTotal() * 100);
                    continueUpload(isFinished());
                    if (!isCancelled()) listener.onProgress(getIndex(), getProgress());
                    String filePath = msg.obj.toString();
                    listener.onUploaded(filePath, doneKey, donePath);
                    break;
                case 10001:
                    String info = (String) msg.obj;
                    // A failed upload is skipped, not retried, and the next item starts right
                    // away.
                    if (!isCancelled()) listener.onError(currentPath, info, getKey());
                    index++;
                    progress = (int) ((float) getIndex() / getTotal() * 100);
                    continueUpload(isFinished());
                    if (!isCancelled()) listener.onProgress(getIndex(), getProgress());
                    break;
            }
        }
    };

    public boolean hasTask(String key) {
        return tasks.get(key) != null;
    }

    public void clearTasks() {
        // Only empties the map; tasks already running still deliver their results and call
        // removeTask.
        if (tasks != null) {
            tasks.clear();
        }
    }

    public ImageUploader(Context context) {
        this.context = context;
        uploadType = "im";
        tasks = new HashMap<>();
        tempDir = "tempImg";
        // Three workers, but each continueUpload call submits only one item.
        executor = Executors.newFixedThreadPool(3);
    }

    public void removeTask(String key) {
        if (tasks.get(key) != null) tasks.remove(key);
    }

    public void setItems(List<ImageItem> newitems) {
        items = newitems;
        // Resetting the position makes a new list start from item 0; a null list gives total 0.
        index = 0;
        total = (newitems == null ? new ArrayList<ImageItem>() : newitems).size();
    }

    public void setDelayed(boolean delayed) {
        this.delayed = delayed;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public void setTempDir(String tempDir) {
        this.tempDir = tempDir;
    }

    public void enqueueAll() {

        // With no items, only the empty-upload error is reported and no task is created.
        if (total == 0) {
            listener.onError("", "上传内容不能为空", currentKey);
        } else {
            // Emptying the map first lets every key be queued again, even if an earlier task with
            // that key is still running.
            clearTasks();
            for (int i = 0; i < items.size(); ++i) {
                String path = items.get(i).getTitle();
                int index = items.get(i).getIndex();
                // Both branches use the item's own index as the key, e.g. index 3 gives key "3",
                // so addTask keeps only one item per index.
                if (uploadType.equals("identity")) {
                    currentKey = String.valueOf(index);
                } else {
                    currentKey = String.valueOf(index);
                }
                addTask(path, currentKey);
            }
        }
    }

    private int getIndex() {
        return index;
    }

    private int getProgress() {
        return progress;
    }

    private int getTotal() {
        return total;
    }

    private String getKey() {
        return currentKey;
    }

    private String getUploadType() {
        return uploadType;
    }

    private String getTempDir() {
        return tempDir;
    }

    private boolean isFinished() {
        return finished;
    }

    private boolean isCancelled() {
        return cancelled;
    }

    private Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // An empty list, for example one cleared at the end, stops quietly; otherwise the
            // title is the source path and the item's index is the key number.
            if (items.size() == 0) {
                return;
            } else {
                currentPath = items.get(getIndex()).getTitle();
                int index = items.get(getIndex()).getIndex();
                uploadFile(currentPath, index);
            }

        }
    };

    /**
     * Starts the item at the current index without advancing it; callers advance index first. When
     * index reaches total, onComplete(true) fires, and the list is cleared only if finished is
     * true. Because the flag is stored, later internal calls repeat the caller's choice.
     */
    public void continueUpload(boolean finished) {
        this.finished = finished;
        if (total == 0) {
            listener.onError("", "上传内容不能为空", currentKey);
        } else {
            LogUtil.log("当前下标" + index, "--allsize--" + total);
            if (index < total) {
                executor.execute(nextRunnable);
            } else {
                listener.onComplete(true);
                if (finished) {
                    items.clear();
                }
            }
        }
    }

    public interface UploadListener {
        void onItemReady(String path, String key);

        void onProgress(int index, int progress);

        void onUploaded(String url, String key, String path);

        void onError(String path, String info, String key);

        void onComplete(boolean done);
    }
}
