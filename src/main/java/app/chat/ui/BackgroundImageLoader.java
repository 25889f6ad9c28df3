/*
 * Loads a chat background into an ImageView with Glide and reports the result to a Handler: 101
 * when the bitmap is ready, 102 when the network request, the JSON parsing or the image load
 * fails. loadBackground loads a given URL at once. loadAvatar first requests user details for
 * destId, and loadCallback takes the URL out of the response before calling loadUrl. The one
 * shared instance keeps the target view, handler and context in fields, so each load uses whatever
 * the latest setters and load call stored.
 */
package app.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.RichsmileyApp;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;

import app.util.LogUtil;
import app.user.UserSession;

import lib.json.JsonObjectWrapper;

import org.json.JSONException;

public class BackgroundImageLoader {

    /**
     * Created lazily by getInstance, which checks and assigns it without any locking.
     */
    private static BackgroundImageLoader instance;

    private RichsmileyApp richApp;

    private ImageView imageView;

    private RequestOptions options;

    private Handler handler;

    private Context context;

    /**
     * Wraps loadCallback. Its callback member is what loadAvatar hands to the network request, so
     * responses arrive in loadCallback.
     */
    NetRequstAjaxCallBack requestCallback;

    private NetRequstAjaxCallBack.OnNetRequstAjaxCallBack loadCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

        @Override
        public void AjaxCallBack(boolean success, String strErrorMessage, Object resultObjList) {
            if(success){

                try {
                    JsonObjectWrapper ow = new JsonObjectWrapper(resultObjList.toString());

                    CommonConvert jsonObj = new CommonConvert(ow);

                    // The "space" field holds a JSON object encoded as a string, so it is parsed a
                    // second time to read "url".
                    String space = jsonObj.getString("space");

                    ow = new JsonObjectWrapper(space);

                    String backTag = ow.getString("url");
                    loadUrl(backTag);

                } catch (JSONException e) {
                    // A malformed response is reported like a failed request: message 102, sent
                    // only when a handler has been set.
                    e.printStackTrace();
                    LogUtil.log("失败背景图片","fffff");
                    if(handler != null){
                        handler.sendEmptyMessage(102);
                    }
                }
            }else{
                LogUtil.log("失败背景图片","fffff");
                if(handler != null){
                    handler.sendEmptyMessage(102);
                }
            }
        }
    };

    public BackgroundImageLoader(){
        this.richApp = RichsmileyApp.getInstance();
        requestCallback = new NetRequstAjaxCallBack(richApp.getApplicationContext());
        requestCallback.setOnNetRequstAjaxCallBack(loadCallback);

        // Placeholder, fallback (used for a null model) and error all show the same small default
        // drawable. The disk cache keeps both the source data and the decoded result.
        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.chat_background_default_small)
                .fallback(R.drawable.chat_background_default_small)
                .error(R.drawable.chat_background_default_small);

    }

    public static BackgroundImageLoader getInstance(){
        if(instance == null){
            instance = new BackgroundImageLoader();
        }
        return instance;
    }

    public void setHandler(final Handler handler){
        this.handler = handler;
    }

    public void setContext(final Context context){
        this.context = context;
    }

    public void loadAvatar(final ImageView imageView,final String destId){
        // Stored before the request because the answer arrives later in loadCallback, which loads
        // into this field. A second call before that answer sends the image to the newer view.
        this.imageView = imageView;
        richApp.netRequst.imUserDetailListRequst(UserSession.getInstance().getUserId(), destId, requestCallback.callback);
    }


    public void loadBackground(final ImageView imageView,final String destId,final String url){
        this.imageView = imageView;
        loadUrl(url);
    }

    /**
     * Loads into the view held in the imageView field, so loadAvatar or loadBackground must have
     * set it first.
     */
    public void loadUrl(String url){
        Glide.with(richApp.getApplicationContext()).asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Reads the colour through the context field, so setContext must have been
                        // called before any load can fail.
                        imageView.setBackgroundColor(context.getResources().getColor(R.color.darkgrey));
                        if(handler != null){
                            handler.sendEmptyMessage(102);
                        }
                        // Returning false lets Glide go on and set the error drawable from options
                        // on top of the grey background. Returning true would stop that.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if(handler != null){
                            handler.sendEmptyMessage(101);
                        }
                        // Returning false here too, so Glide still places the bitmap into the view
                        // itself.
                        return false;
                    }
                })
                .apply(options)
                .into(imageView);
    }


}
