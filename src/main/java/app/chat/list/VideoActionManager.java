/*
 * Sends a video-box status request and turns the JSON reply into a numeric result for the caller.
 * The shared instance holds the context, the current video id and the caller's callback. These
 * fields are read later by the response listener. setContext must run before sendVideoBoxStatus,
 * because the context is used both to build the request callback and to show toasts.
 */
package app.chat.list;

import android.content.Context;
import android.widget.Toast;

import com.http.requstData.NetRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;

import org.json.JSONException;

import lib.json.JsonObjectWrapper;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;

public class VideoActionManager {


    public static VideoActionManager instance = null;

    /**
     * The instance is created on the first call and reused by every later call.
     */
    public static VideoActionManager getInstance() {

        if (instance == null) {
            instance = new VideoActionManager();
        }

        return instance;
    }

    public Context context;

    /**
     * Stored for later use: it goes to NetRequstAjaxCallBack and supplies string resources and
     * toasts inside the listener.
     */
    public void setContext(Context _context) {
        this.context = _context;
    }


    public NetRequstAjaxCallBack ajaxCallBack;

    /**
     * The status is -1 for an empty reply, a JSON error or a failed request, 0 for server status
     * 0, 1 for server status 1, and 2 for any other server status; statuses 1 and 2 carry the
     * server's "msg".
     */
    public interface ResultCallback {
        public void onResult(int _status, String _errorMsg);
    }

    public String videoId;
    public ResultCallback resultCallback;


    /**
     * Each call overwrites videoId, resultCallback and ajaxCallBack, so a reply that arrives after
     * a newer send is reported to the newer caller.
     */
    public void sendVideoBoxStatus(String _videoId, String _videoBoxType, String _freeMsg, ResultCallback _resultCallback) {

        videoId = _videoId;

        resultCallback = _resultCallback;

        ajaxCallBack = new NetRequstAjaxCallBack(context);
        ajaxCallBack.setOnNetRequstAjaxCallBack(ajaxListener);

        NetRequst.getInstance().videoBoxSendstatusRequst(_videoId, _videoBoxType, _freeMsg, ajaxCallBack.callback);
    }

    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

        @Override
        public void AjaxCallBack(boolean success, String strMsg, Object t) {

            // videoId is read when the reply arrives, so the log shows the most recent id sent.
            LogUtil.d("=====视频收费返回========", videoId + "===" + t.toString());
            try {
                if (success) {
                    try {
                        String remoteJosnResult = t.toString();
                        // An empty body is handled like a network error: the caller gets -1 and a
                        // generic error toast is shown.
                        if (StringUtils.isEmpty(remoteJosnResult)) {

                            if (resultCallback != null) {
                                resultCallback.onResult(-1, "");
                            }

                            ToastUtil.showBottom(context, context.getResources().getString(R.string.string_net_erro) + "", Toast.LENGTH_LONG);
                            return;
                        }

                        JsonObjectWrapper remoteJson = new JsonObjectWrapper(remoteJosnResult);
                        CommonConvert convert = new CommonConvert(remoteJson);

                        // For example, {"status":1,"msg":"x"} gives onResult(1, "x"), and a status
                        // of 5 gives onResult(2, msg).
                        int status = convert.getInt("status");

                        if (status == 0) {
                            if (resultCallback != null) {
                                resultCallback.onResult(0, "");
                            }
                        } else {
                            if (status == 1) {
                                String errorMsg = convert.getString("msg");

                                if (resultCallback != null) {
                                    resultCallback.onResult(1, errorMsg);
                                }

                            } else {
                                String errorMsg = convert.getString("msg");

                                if (resultCallback != null) {
                                    resultCallback.onResult(2, errorMsg);
                                }
                            }
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();

                        if (resultCallback != null) {
                            resultCallback.onResult(-1, "");
                        }

                        ToastUtil.showBottom(context, context.getResources().getString(R.string.string_net_erro) + "", Toast.LENGTH_LONG);
                    }

                } else {

                    if (resultCallback != null) {
                        resultCallback.onResult(-1, "");
                    }

                    // Appending "" turns a null strMsg into the text "null" before it is
                    // localized.
                    ToastUtil.showBottom(context, ToastUtil.localizeError(context, strMsg + ""), Toast.LENGTH_LONG);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

}
