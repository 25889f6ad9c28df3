/*
 * Uploads a list of picked images one at a time. For each item, FileDownloader copies the path
 * into a local temp folder, the copy is sent to OSS through the LocalCache singleton, and the
 * outcome is reported to a SendListener. uploadNext advances the shared index and gives the next
 * item to a thread pool. uploadFile builds the object key and checks the local copy, and
 * uploadToOss posts its outcome to the handler, which runs on the thread that built the
 * ImageSender. A failed item moves on to the next one by itself, but a success stops after
 * onUploaded, so the caller has to call uploadNext again to continue.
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
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageSender {
    private String currentPath;
    /**
     * Key of the item in progress; async callbacks read it back through getKey(), so they see the
     * key uploadFile set last.
     */
    private String currentKey = "";
    private String uploadType;
    private String tempDir;
    private int total = 0;
    /**
     * Starts at -1 because uploadNext increments before comparing with total, so the first call
     * selects item 0.
     */
    private int index = -1;
    private int progress = 0;
    /**
     * When true, suppresses the OSS result messages and the listener's progress calls.
     */
    private boolean cancelled;
    private SendListener listener;
    private Context context;
    private List<ImageItem> items;

    private Executor executor;

    public void uploadFile(String path, int index) {

        // "identity" uses the item's index alone as the key, e.g. "3"; every other type puts the
        // current timestamp string in front of the index.
        if (uploadType.equals("identity")) {
            currentKey = String.valueOf(index);
        } else {
            currentKey = ChatMessageHelper.currentTimestampString() + String.valueOf(index);
        }
         try {
             // With no network the error is reported and nothing else happens, so the batch stops
             // here until uploadNext is called again.
             if (!StringUtils.isNetworkAvailable(context)) {
                 listener.onError(currentPath, context.getResources().getString(R.string.network_nouse_tips), currentKey);
             } else {
                 FileDownloader.download(context, tempDir, path, new FileDownloader.DownloadCallback() {
                     @Override
                     public void result(String p) {
                         currentPath = p;
                         File file = new File(currentPath);
                         // A missing or zero-length local copy counts as unusable content.
                         if (file.exists() && file.length() != 0) {
                             if (listener != null) {
                                 listener.onItemReady(currentPath, getKey());
                                 uploadToOss(currentPath, getKey(), 0);
                             }
                         } else {
                             if (listener != null) {
                                 listener.onError(currentPath, "图片内容不可用！", getKey());
                                 // Progress uses the index before uploadNext increments it: with
                                 // total 4 and item 1 unusable it is (float)1/4*100 = 25, but
                                 // onProgress then reports index 2 with 25 because uploadNext has
                                 // already advanced.
                                 progress = (int) ((float) getIndex() / getTotal() * 100);
                                 uploadNext();
                                 if (!cancelled) listener.onProgress(getIndex(), getProgress());
                             }
                         }

                     }
                 });
             }

        } catch (Exception e) {
            // An exception thrown while starting the download is handled like an unusable file:
            // report, compute progress, then advance.
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.onError(currentPath, "图片内容不可用！", currentKey);
                progress = (int) ((float) this.index / total * 100);
                uploadNext();
                if (!cancelled) listener.onProgress(this.index, progress);
            }
        }
    }

    //    上传到oss服务器
    public void uploadToOss(String filepath, String key, int index) {
        // Full-path mode is switched on before the file and key are registered on the LocalCache
        // instance and upload() is started.
        LocalCache.getInstance().setFullPath(true);
        LocalCache.getInstance().setUploadFile(index, key, filepath);
        LocalCache.getInstance().upload(new LocalCache.UploadCallback() {
            @Override
            public void onResult(boolean ok, String result) {
                // Both branches post the raw result string; going through the handler means the
                // listener is called on the handler's thread.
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
     * Built in a field initializer, so it binds to the Looper of the thread that constructs the
     * ImageSender, and that thread must have one. Code 10000 carries the uploaded result and 10001
     * a failure text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    // With index 2 of total 4 this reports 50; the batch is not advanced on
                    // success.
                    progress = (int) ((float) getIndex() / getTotal() * 100);
                    if (!cancelled) listener.onProgress(getIndex(), getProgress());
                    String filePath = msg.obj.toString();
                    listener.onUploaded(filePath, getKey(), currentPath);
                    break;
                case 10001:
                    String info = (String) msg.obj;
                    if (!cancelled) listener.onError(currentPath, info, getKey());
                    LogUtil.log("shiba" + index, "--allsize--" + total);
                    progress = (int) ((float) getIndex() / getTotal() * 100);
                    // A failed upload is skipped, not retried, and the next item is started before
                    // onProgress is reported.
                    uploadNext();
                    if (!cancelled) listener.onProgress(getIndex(), getProgress());
                    break;
            }
        }
    };

    public ImageSender(Context context) {
        this.context = context;
        uploadType = "im";
        tempDir = "temp";
        // Three worker threads, though each uploadNext call submits only one item.
        executor = Executors.newFixedThreadPool(3);
    }

    public void setItems(List<ImageItem> items) {
        this.items = items;
        // A null list gives total 0, which uploadNext reports as an empty-upload error without
        // touching items.
        this.total = (items == null ? new ArrayList<ImageItem>() : items).size();
    }

    public void setListener(SendListener listener) {
        this.listener = listener;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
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

    public void uploadNext() {

        if (total == 0) {
            listener.onError("", "上传内容不能为空", currentKey);
        } else {
            index++;
            LogUtil.log("当前下标" + index, "--allsize--" + total + "--" + StringUtils.getDebugInfo());
            if (index < total) {
                executor.execute(nextRunnable);
            } else {
                // After the last item onComplete fires and the list is cleared; setItems keeps the
                // caller's reference, so the caller's own list is emptied.
                listener.onComplete(true);
                items.clear();
            }
        }
    }

    private Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // An empty list, for example one already cleared, ends quietly; otherwise the item's
            // title is the source path and its own index becomes the key number.
            if (items.size() == 0) {
                return;
            } else {
                currentPath = items.get(getIndex()).getTitle();
                int index = items.get(getIndex()).getIndex();
                uploadFile(currentPath, index);
            }

        }
    };


    public interface SendListener {
        void onItemReady(String path, String key);

        void onProgress(int index, int progress);

        void onUploaded(String url, String key, String path);

        void onError(String path, String info, String key);

        void onComplete(boolean done);
    }
}
