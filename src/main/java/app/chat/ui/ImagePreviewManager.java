/*
 * Holds preview state in one shared instance, with a Handler that drives uploads of the previewed
 * image. Message 15 uploads the file at position and sets state 0; message 16 uploads by media id
 * when loadState is 0 and sets state 1. Message 10000 broadcasts MESSAGE_TYPE "1" or "2" according
 * to that state, together with the position, and for state 0 also stores currentPath in the
 * session. Each UploadHelper is created with this same handler.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.picture.bean.ImageInfo;
import com.picture.view.ImagePreview;

import app.ui.chat.ActionMenuPopup;
import app.upload.UploadHelper;
import app.user.UserSession;

import java.util.List;

public class ImagePreviewManager {

    private static ImagePreviewManager instance;
    private int position;
    private String currentPath = "";
    private List<ImageInfo> images;
    private ActionMenuPopup loader;
    private int state;
    private Activity activity;
    private UploadHelper task;
    public int loadState;
    private String mediaId = "";

    /**
     * Built with the no-argument constructor during field initialisation, so it uses the Looper of
     * the thread that first calls getInstance.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 15:
                    state = 0;
                    // images must be set and position must be in range, or get throws.
                    ImageInfo info = images.get(position);
                    String fileName = info.getUrl();
                    task = new UploadHelper(activity, handler);
                    task.startUpload(UserSession.getInstance().getUserId(),
                            fileName);
                    break;

                case 16:
                    if (loadState == 0) {
                        mediaId = "" + images.get(position).getUrl();
                        // state records which upload ran, so that message 10000 can pick the
                        // broadcast type.
                        state = 1;
                        task = new UploadHelper(activity, handler);
                        task.startUploadByMediaId(
                                UserSession.getInstance().getUserId(), mediaId);
                    }
                    break;

                case 10000:

                    if (state == 0) {
                        UserSession.getInstance().setCurrentPath(
                                currentPath);
                        Intent intent = new Intent(
                                "com.richsmiley.pictur.tab.MESSAGE_RECEIVED_ACTION");
                        intent.putExtra("MESSAGE_TYPE", "1");
                        intent.putExtra("CURSELECTPOSITION",
                                position + "");
                        activity.sendBroadcast(intent);

                    } else {
                        Intent intent = new Intent(
                                "com.richsmiley.pictur.tab.MESSAGE_RECEIVED_ACTION");
                        intent.putExtra("MESSAGE_TYPE", "2");
                        intent.putExtra("CURSELECTPOSITION",
                                position + "");
                        activity.sendBroadcast(intent);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public ImagePreviewManager() {
        ImagePreview.LoadStrategy loadStrategy = ImagePreview.LoadStrategy.Default;
    }


    public static ImagePreviewManager getInstance() {
        if (instance == null) {
            instance = new ImagePreviewManager();
        }
        return instance;
    }


    /**
     * Clears images in place and drops the loader and the upload helper. state, position and
     * currentPath keep their values.
     */
    public void reset() {
        loadState = 0;
        if (images != null) {
            images.clear();
        }
        if (loader != null) {
            loader = null;
        }
        if (null != task) {
            task = null;
        }
    }
}
