/*
 * Keeps one shared manager that reads, adds or deletes the home-screen video on the server and
 * reports the outcome. addVideo and deleteVideo set operation, show the loading dialog and send
 * the request through PostRequst, whose replies arrive at responseHandler. The handler reads
 * operation at that moment, so a reply is handled according to the most recent call, not the call
 * that sent it. Operation 0 (the initial value) hands a VideoInfo or null to callback. Operations
 * 1 and 2 post an empty message to resultHandler. withContext must be called before addVideo or
 * deleteVideo, since both read strings through context.
 */
package app.chat.list;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.dialog.LoadingDialog;
import app.ui.ToastUtil;

import com.http.requstData.PostRequst;
import com.toolkit.toolkit.json.CommonConvert;

import app.util.LogUtil;
import app.common.util.StringUtils;
import lib.json.JsonObjectWrapper;

import org.json.JSONException;

/**
 * 保存首页的视频数据
 */
public class HomeVideoManager {


    public Context context;
    public LoadingDialog loadingDialog;
    public PostRequst postRequest;

    public int operation = 0;//是从设定里查询视频0，还是保存到服务器，1，还是是从服务器里删除

    public HomeVideoCallback callback;
    public Handler resultHandler;

    /**
     * Receives either a filled VideoInfo or null. It is called only while operation is 0; every
     * failure path in that mode passes null instead of staying silent.
     */
    public interface HomeVideoCallback {
        void onResult(VideoInfo info);
    }


    public static HomeVideoManager instance;

    /**
     * Lazily creates the single instance. The check-then-assign has no locking, so it relies on
     * being called from one thread.
     */
    public static HomeVideoManager getInstance() {
        if (instance == null) {
            instance = new HomeVideoManager();
        }
        return instance;
    }

    public static HomeVideoCallback getCallback(HomeVideoManager manager) {
        return manager.callback;
    }

    public static Handler getResultHandler(HomeVideoManager manager) {
        return manager.resultHandler;
    }

    /**
     * Closes the dialog if one exists; the handler calls this first on every reply, whatever its
     * outcome.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Created on the thread that builds the manager, so replies are delivered on that thread's
     * looper.
     */
    public Handler responseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A reply with msg.what 100 is the only kind handled. arg1 other than 1 means the
                // request failed, and obj is read as the response body only after that check.
                case 100:
                    dismissLoading();
                    if (msg.arg1 != 1) {
                        if (operation == 0) {
                            if (getCallback(HomeVideoManager.this) != null) {
                                getCallback(HomeVideoManager.this).onResult(null);
                            }
                        }
                        return;
                    }
                    String json = msg.obj.toString();
                    if (StringUtils.isEmpty(json)) {
                        if (operation == 0) {
                            if (getCallback(HomeVideoManager.this) != null) {
                                getCallback(HomeVideoManager.this).onResult(null);
                            }
                        }
                        return;
                    }
                    try {
                        JsonObjectWrapper jsonObject = new JsonObjectWrapper(json);
                        CommonConvert jsoOnject = new CommonConvert(jsonObject);
                        // The "code" value is checked before "status"; a "404" code ends handling
                        // quietly, as does an empty body or a JSON parse error.
                        String respondCode = jsoOnject.getString("code");
                        if (respondCode.equals("404")) {
                            if (operation == 0) {
                                if (getCallback(HomeVideoManager.this) != null) {
                                    getCallback(HomeVideoManager.this).onResult(null);
                                }
                            }
                            return;
                        }
                        int status = jsoOnject.getInt("status");
                        String msgStr = jsoOnject.getString("msg");
                        LogUtil.log("msgStr=============" + jsonObject, "==" + msgStr);
                        // Example: after deleteVideo, operation is 2, so a status of 10000 posts
                        // message 20000 to resultHandler. Any other status shows msg in a toast
                        // and leaves resultHandler untouched.
                        switch (operation) {
                            case 0:
                                if (status == 10000) {
                                    // The "data" field is itself a JSON string and is parsed a
                                    // second time. A present but empty value gives onResult(null)
                                    // rather than an empty VideoInfo.
                                    String obj = jsoOnject.getString("data");
                                    if (!StringUtils.isEmpty(obj)) {
                                        JsonObjectWrapper data_obj = new JsonObjectWrapper(obj);
                                        CommonConvert data_jso = new CommonConvert(data_obj);
                                        String vid = data_jso.getString("vid");
                                        String uid = data_jso.getString("uid");
                                        String image = data_jso.getString("image");
                                        String url = data_jso.getString("url");
                                        VideoInfo info = new VideoInfo();
                                        info.setVideoId(vid);
                                        info.setUserId(uid);
                                        info.setImage(image);
                                        info.setUrl(url);
                                        if (getCallback(HomeVideoManager.this) != null) {
                                            getCallback(HomeVideoManager.this).onResult(info);
                                        }

                                    } else {
                                        if (getCallback(HomeVideoManager.this) != null) {
                                            getCallback(HomeVideoManager.this).onResult(null);
                                        }
                                    }
                                } else {
                                    // In read mode, a non-10000 status only shows a toast, so the
                                    // callback is not called on this path.
                                    ToastUtil.showBottom(context, msgStr, 1);
                                }
                                break;
                            case 1:
                                if (status == 10000) {
                                    if (resultHandler != null) {
                                        resultHandler.sendEmptyMessage(20000);
                                    }
                                } else {
                                    ToastUtil.showBottom(context, msgStr, 1);
                                }
                                break;
                            case 2:
                                if (status == 10000) {
                                    if (resultHandler != null) {
                                        resultHandler.sendEmptyMessage(20000);
                                    }
                                } else {
                                    ToastUtil.showBottom(context, msgStr, 1);
                                }
                                break;
                        }


                    } catch (JSONException e) {
                        // A malformed body or a missing field lands here. Only read mode reports
                        // it, through onResult(null).
                        e.printStackTrace();
                        if (operation == 0) {
                            if (getCallback(HomeVideoManager.this) != null) {
                                getCallback(HomeVideoManager.this).onResult(null);
                            }
                        }
                    }
                    break;
            }

        }
    };

    /**
     * postRequest is created once with responseHandler and reused by both add and delete.
     */
    public void addVideo(String videoId, String uid, String url) {
        showLoading(context.getString(R.string.wait_moment));
        if (postRequest == null) {
            postRequest = new PostRequst(responseHandler);
        }
        // Set after the request object exists but before sending, so the reply is interpreted as
        // an add.
        operation = 1;
        postRequest.homevideoAdd(videoId, uid, url);
    }

    public void deleteVideo(String videoId, String uid) {
        showLoading(context.getString(R.string.wait_moment));
        if (postRequest == null) {
            postRequest = new PostRequst(responseHandler);
        }
        operation = 2;
        postRequest.homevideoDelete(videoId, uid);
    }

    /**
     * When the context changes, the old dialog is closed and dropped, because it belongs to the
     * previous screen. Returns this, so it can be chained as
     * getInstance().withContext(ctx).addVideo(...).
     */
    public HomeVideoManager withContext(Context context) {
        if (this.context != context && loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                // the old screen may already be gone
            }
            loadingDialog = null;
        }
        this.context = context;
        return this;
    }

    /**
     * This handler receives message 20000 after a successful add or delete. When it is null,
     * success is reported only by the dialog closing.
     */
    public void setResultHandler(Handler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void showLoading(String msg) {
        try {
            // The dialog is built with the context current at that time. A withContext call
            // with another context drops it so that it is built again.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context, false);
            }
            // The dialog is reused across calls with the same context, so repeated requests only
            // change its message.
            if (loadingDialog != null) {
                loadingDialog.showMessage(msg);
            }
        } catch (Exception e) {
            // failures to show the dialog are ignored
        }
    }

    /**
     * An inner, non-static class, so each VideoInfo holds a reference to the manager that built
     * it.
     */
    public class VideoInfo {
        public String videoId;

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setImage(String image) {
        }

        public void setUserId(String userId) {
        }

        public void setUrl(String url) {
        }
    }

}
