/*
 * Uploads a local image for the current user. The image is checked, compressed, and sent through
 * LocalCache, and the key that comes back is saved through UploadHelper as a public or private
 * URL. The handler turns message 10000 into success and 10001 into failure, dismissing the
 * progress dialog and calling the callback with the full URL or an empty one. A single shared
 * instance holds the activity, callback, mode and key. attach(activity) must come before
 * uploadPublic or uploadPrivate, and each new upload overwrites the previous caller's callback and
 * mode.
 */
package app.upload;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.chat.ChatMessageHelper;
import app.common.AppConstants;
import app.oss.LocalCache;
import app.dialog.LoadingDialog;
import app.ui.ToastUtil;
import app.user.UserSession;
import app.util.LogUtil;
import app.common.util.StringUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;

public class FileUploader {

    public UploadCallback callback;
    public Activity activity;
    public UploadHelper uploadHelper;
    /**
     * Created on the first getInstance call; the shared instance keeps whatever the last caller
     * attached or set.
     */
    public static FileUploader instance = null;
    public LoadingDialog progressDialog;
    /**
     * Set to the key LocalCache reports; success URLs are AppConstants.BASE_URL followed by this
     * key.
     */
    public String remoteUrl = "";

    public interface UploadCallback {
        void onResult(boolean success, int mode, String url);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the instance, so
     * messages are handled there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 10000:
                    dismissProgress();
                    // Only a public upload also writes the URL into UserSession and sets the image
                    // state to "1"; both branches show the same toast.
                    if (mode == 0) {
                        UserSession.getInstance().setImageUrl(AppConstants.BASE_URL + remoteUrl);
                        UserSession.getInstance().setImageState("1");
                        ToastUtil.showBottom(activity, activity.getResources().getString(R.string.file_uploading_save_to_db_success), 1);
                        if (callback != null) {
                            callback.onResult(true, mode, AppConstants.BASE_URL + remoteUrl);
                        }
                    } else {
                        ToastUtil.showBottom(activity, activity.getResources().getString(R.string.file_uploading_save_to_db_success), 1);
                        if (callback != null) {
                            callback.onResult(true, mode, AppConstants.BASE_URL + remoteUrl);
                        }
                    }
                    break;
                case 10001:
                    ToastUtil.showBottom(activity, activity.getResources().getString(R.string.file_uploading_save_to_db_failed), 1);
                    dismissProgress();
                    if (callback != null) {
                        // Failure always reports an empty URL with the current mode.
                        callback.onResult(false, mode, "");
                    }
                    break;
            }
        }
    };

    public static FileUploader getInstance() {
        if (instance == null) {
            instance = new FileUploader();
        }
        return instance;
    }

    /**
     * 0 means public and 1 means private. It is read when the key is saved and again when the
     * reply is handled, so it must not change in between.
     */
    public int mode = 0;

    public void uploadPrivate(String filePath, UploadCallback callback) {
        this.callback = callback;
        this.mode = 1;
        prepareUpload(filePath);
    }

    public void uploadPublic(String filePath, UploadCallback callback) {
        this.callback = callback;
        this.mode = 0;
        prepareUpload(filePath);
    }

    public void dismissProgress() {
        // Needs attach() to have been called, since activity is dereferenced here; a finishing
        // activity's dialog is left alone.
        if (!activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    public FileUploader attach(Activity activity) {
        this.activity = activity;
        // A new UploadHelper is built on every attach, tied to the new activity and to this
        // handler.
        uploadHelper = new UploadHelper(this.activity, handler);
        return this;
    }

    /**
     * The cache is enabled before upload(). A false result is reported as a failed save (10001).
     */
    public void uploadToOss(String filePath, String timeStamp, int type) {
        LocalCache.getInstance().setEnabled(true);
        LocalCache.getInstance().upload(type, timeStamp, filePath);
        LocalCache.getInstance().setCallback(new LocalCache.UploadCallback() {
            @Override
            public void onComplete(boolean bool, String key) {
                LogUtil.log("xxxxxxxxxx", bool + AppConstants.BASE_URL + "========" + key);
                if (bool) {
                    remoteUrl = key;
                    // Points the helper back at this handler before saving, so its reply reaches
                    // the switch above.
                    uploadHelper.setHandler(handler);
                    if (mode == 0) {
                        uploadHelper.savePublicUrl(UserSession.getInstance().getUserId(), remoteUrl);
                    } else {
                        uploadHelper.savePrivateUrl(UserSession.getInstance().getUserId(), remoteUrl);
                    }
                } else {
                    // A failed LocalCache upload skips the save step and goes straight to the
                    // failure branch.
                    handler.sendEmptyMessage(10001);
                }
            }

            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long l, long l1, int i) {

            }
        });
    }

    public void showProgress(String msg) {
        try {
            // The dialog is built once for the first attached activity and reused. Any exception
            // while showing it is swallowed, so the upload goes on without a dialog.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(activity, false);
            }
            if (!activity.isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.showMessage(msg);
                }
            }
        } catch (Exception e) {
        }
    }

    public void prepareUpload(String imgPath) {
        File image = new File(imgPath);
        // A missing or empty file is rejected before compression with a file-error toast.
        if (image.exists() && image.length() != 0) {
            showProgress(activity.getResources().getString(
                    R.string.photo_compresing));
            // The callback receives the path of the compressed copy, which is checked again before
            // upload.
            FlowStatistics.compress(activity, "temp", imgPath, new FlowStatistics.CompressCallback() {
                @Override
                public void result(String path) {
                    File newImage = new File(path);
                    final String timeStamp = ChatMessageHelper.currentTimestampString();
                    // With no network, the dialog is closed and no callback is made, so the
                    // caller's UploadCallback never fires in this case.
                    if (!StringUtils.isNetworkAvailable(activity)) {
                        dismissProgress();
                        ToastUtil.showBottom(activity, activity.getResources().getString(R.string.net_work_err), 1);
                    } else if (newImage.exists() && newImage.length() != 0) {
                        // The upload type is always 0; public or private only affects which save
                        // call runs afterwards.
                        uploadToOss(path, timeStamp, 0);
                    } else {
                        dismissProgress();
                        ToastUtil.showBottom(activity, activity.getResources().getString(R.string.file_error), 1);
                    }
                }
            });
        } else {
            dismissProgress();
            ToastUtil.showBottom(activity, activity.getResources().getString(R.string.file_error), 1);
        }
    }
}
