/*
 * Posts a video's metadata to the server's video upload endpoint and reports the outcome as
 * Messages to the Handler given at construction. uploadVideo builds a new parameter set, adds the
 * session fields through addCommonParams and hands it to postRequest. postRequest's callback maps
 * the JSON status in the response onto message codes.
 */
package app.upload;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.dev.baseClass.RichsmileyApp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.toolkit.toolkit.json.CommonConvert;

import app.data.ApiConfig;
import app.user.UserSession;
import app.http.HttpClient;
import app.http.callback.HttpCallback;
import app.http.request.HttpParams;
import app.http.request.HttpResult;
import lib.json.JsonObjectWrapper;

import org.json.JSONException;

@TargetApi(Build.VERSION_CODES.FROYO)
public class VideoUploader {

    private Handler handler;
    private String url;
    private HttpParams params;

    private HttpClient http;

    public VideoUploader(Context context, Handler handler) {
        this.handler = handler;
        http = new HttpClient();
        // Requests time out after 30 seconds.
        http.setTimeout(30 * 1000);
    }

    /**
     * params must already be set, and only uploadVideo assigns it. Adds the session's uid,
     * language, platform and app version to the body, and the session token as a Bearer
     * Authorization header.
     */
    public void addCommonParams() {
        params.addBodyParam("uid", UserSession.getInstance().getUid());
        String langId = String.valueOf(UserSession.getInstance().getLangId());
        params.addBodyParam("langId", langId);
        params.addBodyParam("platform", "android");
        params.addBodyParam("version", RichsmileyApp.getInstance().GetVersionName());
        params.addHeader("Authorization", "Bearer " + UserSession.getInstance().getToken());
    }

    public void postRequest(HttpParams params, String url) {
        http.send(HttpRequest.HttpMethod.POST, url, params, new HttpCallback<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {

                // Transport failures are sent as code 10001 with arg1 0 and the client's message
                // text.
                Message message = new Message();
                message.what = 10001;
                message.arg1 = 0;
                message.obj = msg;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(HttpResult<String> result) {
                String responseInfo = result.result;
                try {
                    JsonObjectWrapper jsonObject = new JsonObjectWrapper(responseInfo);
                    CommonConvert convert = new CommonConvert(jsonObject);
                    int status = convert.getInt("status");
                    String msg = convert.getString("msg");
                    // Only status 10000 counts as success and is sent as what 10000 with arg1 1;
                    // any other status is sent as 10001 with that status in arg1, while network
                    // and parse failures also use 10001 with arg1 0.
                    if (status == 10000) {
                        Message message = new Message();
                        message.what = 10000;
                        message.arg1 = 1;
                        message.obj = msg;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 10001;
                        message.arg1 = status;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 10001;
                    message.arg1 = 0;
                    message.obj = e.getMessage();
                    handler.sendMessage(message);
                }
            }
        });

    }

    public void uploadVideo(String uid, String from, String to, String videoPath, String cover, String tag_id, String title, String is_send_status_video) {

        // Each call replaces url and params, so the fields hold only the latest request.
        url = ApiConfig.BASE_URL + "video/v2/upload?";
        params = new HttpParams();
        addCommonParams();
        String langId = String.valueOf(UserSession.getInstance().getLangId());
        params.addBodyParam("langId", langId);
        params.addBodyParam("uid", uid);
        params.addBodyParam("source", from);
        // The recipient "to" is sent only when source is "2".
        if (from.equals("2")) {
            params.addBodyParam("to", to);
        }
        // file is the literal "video", and the title is sent both as title and as introduce.
        params.addBodyParam("file", "video");
        params.addBodyParam("cover", cover);
        params.addBodyParam("tag_id", tag_id);
        params.addBodyParam("title", title);
        params.addBodyParam("videoPath", videoPath);
        params.addBodyParam("introduce", title);
        params.addBodyParam("is_send_status_video", is_send_status_video);
        postRequest(params, url);
    }

}
