/*
 * Sends upload-related saves to the app server and turns each reply into a Handler message. Every
 * public method ends in post. post builds a form body with uid, language id, platform and app
 * version plus the method's own name/value pairs, adds the session token as a bearer header, and
 * sends the request through one HttpClient. The asynchronous reply is parsed as JSON and passed to
 * report. report reads the handler field only when the reply arrives, so setHandler also redirects
 * replies that are already in flight. Several public methods are other names that forward to the
 * same request.
 */
package app.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dev.baseClass.RichsmileyApp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import app.data.ApiConfig;
import app.http.HttpClient;
import app.http.callback.HttpCallback;
import app.http.request.HttpParams;
import app.http.request.HttpResult;
import app.user.UserSession;
import app.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves what the user uploaded to the app server (head image, album photos, payment and identity
 * photos) and reports each reply to the handler set when it arrives:
 * <ul>
 * <li>what 10000, arg1 10000, obj the server's msg: the server answered status 10000;</li>
 * <li>what 10001, arg1 the server's status, obj its msg: the server refused;</li>
 * <li>what 10001, arg1 0, obj the error text: the request failed.</li>
 * </ul>
 * Files themselves go up through LocalCache first; the values sent here are the keys or
 * addresses it returned.
 */
public class UploadHelper {

    private static final String TAG = "UploadHelper";

    /**
     * One client per helper, shared by every request this helper sends.
     */
    private final HttpClient http = new HttpClient();
    /**
     * Not final: setHandler can replace it or set it to null, and a null handler makes replies
     * silent.
     */
    private Handler handler;

    /**
     * The context is not needed by the requests.
     */
    public UploadHelper(Context context, Handler handler) {
        this.handler = handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Sets the user's head image to an uploaded file (its key or address).
     */
    public void savePublicUrl(String uid, String key) {
        post("user/save/headimg", uid, "img", key);
    }

    public void uploadHeadImg(String uid, String key) {
        savePublicUrl(uid, key);
    }

    public void updateHeadImage(String uid, String key) {
        savePublicUrl(uid, key);
    }

    /**
     * Sets the user's private image to an uploaded file (its key or address).
     */
    public void savePrivateUrl(String uid, String key) {
        post("user/save/private/img", uid, "img", key);
    }

    /**
     * Adds an uploaded file (its key or address) to the user's album under name.
     */
    public void uploadFile(String uid, String name, String path) {
        post("user/album/add", uid, "name", name, "img", path);
    }

    /**
     * Removes a photo from the user's album; photoId is the photo's id or address.
     */
    public void deleteFile(String uid, String photoId) {
        post("user/album/delete", uid, "id", photoId);
    }

    public void deletePhoto(String uid, String photoId) {
        deleteFile(uid, photoId);
    }

    public void share(String uid, String photoId) {
        deleteFile(uid, photoId);
    }

    public void startUploadByMediaId(String uid, String mediaId) {
        deleteFile(uid, mediaId);
    }

    /**
     * Makes a photo of the user's album the head image; photoId is the photo's id or address.
     */
    public void setAvatar(String uid, String photoId) {
        post("user/album/setheadimg", uid, "id", photoId);
    }

    public void startUpload(String uid, String photoId) {
        setAvatar(uid, photoId);
    }

    /**
     * Saves an uploaded payment photo; img is "3_0_" (credit) or "4_0_" (consumption) plus the
     * file's key.
     */
    public void submitImage(String uid, String img) {
        post("user/save/consumption/photo", uid, "img", img);
    }

    public void startUploadTask(String uid, String img) {
        submitImage(uid, img);
    }

    /**
     * Sends the identity check: content is "1,<head photo>|2,<ID photo>", inviteUid the user who
     * invited this one.
     */
    public void submitIdentity(String uid, String inviteUid, String content) {
        post("user/submit/identity", uid, "inviteUid", inviteUid, "content", content);
    }

    /**
     * POSTs uid and the name/value pairs with the common fields and the session's token.
     */
    private void post(String path, String uid, String... fields) {
        HttpParams params = new HttpParams();
        params.addBodyParam("uid", uid);
        params.addBodyParam("langId", String.valueOf(UserSession.getInstance().getLangId()));
        params.addBodyParam("platform", "android");
        params.addBodyParam("version", RichsmileyApp.getInstance().GetVersionName());
        // Reads the fields as name/value pairs, e.g. ("name", n, "img", p) adds name=n and img=p;
        // an odd last entry has no value and is skipped.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            params.addBodyParam(fields[i], fields[i + 1]);
        }
        // The token is read when the request is built, so each request carries the session's token
        // at that moment; an empty token still sends "Bearer " with nothing after it.
        params.addHeader("Authorization", "Bearer " + UserSession.getInstance().getToken());
        final String url = ApiConfig.BASE_URL + path;
        http.send(HttpRequest.HttpMethod.POST, url, params, new HttpCallback<String>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                LogUtil.log(TAG, url + " -> " + result.result);
                try {
                    JSONObject reply = new JSONObject(result.result);
                    // optInt gives 0 when status is missing or not a number, and that is reported
                    // as a refusal with arg1 0.
                    int status = reply.optInt("status");
                    // Only status 10000 becomes what 10000. Any other status becomes what 10001
                    // with that status in arg1, e.g. status 20003 gives what 10001, arg1 20003.
                    report(status == 10000 ? 10000 : 10001, status, reply.optString("msg"));
                } catch (JSONException e) {
                    // A reply that is not JSON is passed on with its raw text as obj and arg1 0,
                    // the same shape as a failed request.
                    report(10001, 0, result.result);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.log(TAG, url + " failed: " + msg);
                report(10001, 0, msg);
            }
        });
    }

    private void report(int what, int arg1, String obj) {
        // Checked when the reply arrives, so clearing the handler after sending drops the message
        // instead of failing.
        if (handler == null) {
            return;
        }
        // Message.obtain takes a message from the platform pool; once sendMessage is called it
        // belongs to the handler and must not be touched here.
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        message.obj = obj;
        handler.sendMessage(message);
    }
}
