/*
 * Screen for publishing a trimmed video: it shows the local cover image, loads selectable tags
 * into a flow layout and takes a title. On confirm it loads the user config, asks
 * VideoActionManager for a state, and then starts the upload chain. In that chain, uploadCover
 * compresses and uploads the cover, the upload callback then uploads the video file, and the
 * second success calls publishVideo, whose VideoUploader reports back through handler. The fields
 * step, uploadType, uploadState and upSuccess carry state across these asynchronous callbacks.
 * upSuccess is sent back to the previous screen when the user leaves through the return button,
 * the back key or a swipe.
 */
package com.dev.video.trim;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.dev.baseClass.BaseActivity;
import com.dev.customv.view.FlowLayout;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.view.mine.MyWallet.MyWalletActivity;

import app.oss.LocalCache;
import app.chat.ChatMessageHelper;
import app.chat.list.PromptDialog;
import app.chat.list.VideoActionManager;
import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;
import app.ui.ToastUtil;
import app.upload.FlowStatistics;
import app.upload.VideoUploader;
import app.user.UserSession;
import app.userconfig.UserConfigLoader;
import app.util.LogUtil;
import app.common.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class UpVideoActivity extends BaseActivity {

    @BindView(R.id.amrp_return_igview)
    public TextView amrp_return_igview;
    @BindView(R.id.amrp_confirm_igview)
    public TextView amrp_confirm_igview;
    @BindView(R.id.iv_cover)
    public ImageView coverImageView;
    @BindView(R.id.tv_edit_title)
    public EditText etTitle;
    @BindView(R.id.flowLayout)
    public FlowLayout flowLayout;

    public VideoUploader uploader;
    public NetRequstAjaxCallBack ajaxCallBack;

    public SelectVideoCoverActivity.CoverLoadTask coverTask;
    /**
     * Local cover file from the "cover" extra; Glide shows it and uploadCover compresses it, and
     * it is never overwritten by an upload result.
     */
    public String coverPath="";
    public String videoPath;
    /**
     * Stays "0" until tags load or a chip is tapped; it is sent with every publish.
     */
    public String selectedTagId="0";

    public String tempImagePath;
    /**
     * Set to 1 after a successful publish and 0 after a failed one, and returned as "isUpSuccess".
     */
    public int upSuccess = 0;
    /**
     * Holds "0", "1" or "2" as chosen by the confirm flow or by message 10005, and is passed to
     * publishVideo as advice_id.
     */
    public String uploadType="1";
    public String pageType;
    public String targetType;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    // uploadState is 1 once publishVideo has run, so this branch handles the
                    // publish result; before that, the message leads to a publish.
                    if(uploadState ==1){
                        upSuccess = 1;
                        dissMbProgress();
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.release_successfully), 1);
                        // The one-second delay lets the toast show before the return button's
                        // click sends upSuccess back and leaves.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(null != amrp_return_igview)
                                    amrp_return_igview.performClick();
                            }
                        },1000);
                    }else{
                        deleteTempFile();
                        String temp = msg.obj.toString();
                        if(StringUtils.isEmpty(temp))
                            publishVideo("",uploadType);
                        else{
                            // For obj "a;b", split gives ["a","b"] and "b" is published as the
                            // cover path; text without ";" publishes with an empty cover.
                            if(temp.contains(";")){
                                String[] temps = temp.split(";");
                                //上传视频
                                temp = temps[1];
                                publishVideo(temp,uploadType);
                            }else{
                                //上传视频
                                publishVideo("",uploadType);
                            }
                        }

                    }
                    break;
                case 10001:
                    if(uploadState ==1){
                        upSuccess = 0;
                        dissMbProgress();
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.release_failed), 1);
                        String temp = msg.obj.toString();
                        // For arg1 20042 a PromptDialog on this handler shows the message; case
                        // 20042 below opens the wallet screen when a message with that code
                        // arrives.
                        if(msg.arg1==20042){
                            PromptDialog promptDialog = new PromptDialog(UpVideoActivity.this, handler);
                            promptDialog.show();
                            promptDialog.showState(msg.arg1,temp);
                        }else{
                            ToastUtil.showBottom(mContext, temp, 1);
                        }
                    }else{
                        // Before any publish has run, a failure message still leads to a publish,
                        // with an empty cover.
                        deleteTempFile();
                        publishVideo("",uploadType);
                    }

                    break;
                case 20042:
                    Intent intent = new Intent();
                    intent.setClass(mContext, MyWalletActivity.class);
                    mContext.startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.keep);
                    break;
                // 10005 is the code given to the balance prompt in onClick; arg1 0 selects type
                // "1", any other value selects "2", and the cover upload restarts with it.
                case 10005:
                    if (msg.arg1 == 0) {
                        uploadType = "1";
                    } else {
                        uploadType = "2";
                    }
                    uploadCover(uploadType);
                    break;
            }
        }
    };

    /**
     * Does nothing when tempImagePath is null or empty, and ignores the result of delete.
     */
    public void deleteTempFile(){
        if(StringUtils.isEmpty(tempImagePath)) {
            return;
        }
        File file = new File(tempImagePath);
        if(file.exists()) {
            file.delete();
        }
    }

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        coverPath = getStringExtra("cover","");
        videoPath = getStringExtra("mVideoPath","");
        pageType = getStringExtra("page","");
        targetType = getStringExtra("to","");

        ajaxCallBack = new NetRequstAjaxCallBack(mContext);
        ajaxCallBack.setOnNetRequstAjaxCallBack(tagCallBack);
    }

    /**
     * Rebuilds the tag chips from the response's "list" array, where each entry gives "id" and
     * "tag_name". Old chips and tagViews are cleared first, so a second response does not
     * duplicate them. The first entry's id becomes the default selectedTagId, and an empty list
     * leaves the previous value. A JSONException stops the loop and keeps the chips built so far.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack tagCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack(){

        @Override
        public void AjaxCallBack(boolean isSuccess, String type, Object obj) {
            if (isSuccess) {
                String json = (String) obj;
                if (!StringUtils.isEmpty(json)) {
                    try {
                        if (flowLayout != null) {
                            flowLayout.removeAllViews();
                        }
                        if(null != tagViews) tagViews.clear();
                        JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(json);
                        JsonArrayWrapper row = jsonObjectWrapper.getJsonArray("list");
                        for (int i = 0; i < row.length(); i++) {
                            int id = row.getJsonObject(i).getInt("id");
                            String title = row.getJsonObject(i).getString("tag_name");
                            if (i == 0) {
                                selectedTagId = id+"";
                            }
                            createTagView(title, id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    public List<TextView> tagViews = new ArrayList<>();

    /**
     * Each chip's tag holds its boxed int id, so tags are compared as strings. A click on id 12
     * passes "12", and only the chip whose tag prints "12" gets the selected drawable and pink
     * text; all the others are reset.
     */
    public void highlightTag(String checkTag) {

        for (int i = 0; i < tagViews.size(); i++) {
            String tag = tagViews.get(i).getTag().toString();

            if (tag.equals(checkTag)) {
                tagViews.get(i).setBackgroundResource(R.drawable.chip_selected);
                tagViews.get(i).setTextColor(Color.parseColor("#FE3684"));
            } else {
                tagViews.get(i).setBackgroundResource(R.drawable.chip_unselect);
                tagViews.get(i).setTextColor(Color.parseColor("#FFFFFF"));
            }
        }

    }

    /**
     * The chip is inflated with flowLayout only for its layout params (attach false) and then
     * added explicitly. It is also recorded in tagViews so that highlightTag can reach it.
     */
    public final void createTagView(String title, int tag) {

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View rowView = mInflater.inflate(R.layout.chip_selection_item, flowLayout, false);
        TextView checkBox = (TextView) rowView.findViewById(R.id.chip_text);
        checkBox.setBackgroundResource(R.drawable.chip_unselect);
        checkBox.setTextColor(mContext.getResources().getColor(R.color.main_white));

        checkBox.setText(title);
        checkBox.setTag(tag);
        tagViews.add(checkBox);
        flowLayout.addView(rowView);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTagId=v.getTag().toString();
                highlightTag(selectedTagId);
            }
        });
    }

    /**
     * Without a network only a toast is shown and the chips stay empty; otherwise the response
     * reaches tagCallBack through ajaxCallBack.
     */
    public void requestTags() {
        boolean isNetwork = StringUtils.isNetworkAvailable(mContext);
        if (isNetwork) {
            app.netRequst.videoTagRequst(acc.getUserId(), ajaxCallBack.callback);
        }else{
            String msg = mContext.getResources().getString(R.string.not_network);
            ToastUtil.showBottom(mContext, msg, 1);
        }
    }

    /**
     * Counts upload steps in one publish: uploadCover resets it to 1, the cover's success makes it
     * 2, and the video's success makes it 3.
     */
    public int step = 1;
    private String uploadedCoverPath = "";
    /**
     * Starts an upload through LocalCache, called with index 0 for the cover and 1 for the video,
     * and installs the callback that drives the next step by the value of step.
     */
    public void uploadVideo(String url,String time,int index) {
        LocalCache.getInstance().setUploadEnabled(true);
        LocalCache.getInstance().startUpload(index,time,url);
        LocalCache.getInstance().setUploadCallback(new LocalCache.UploadCallback() {
            @Override
            public void onResult(boolean b, String o) {
                LogUtil.print("xxxxxxxxxx",b+"========"+o);
                // A failure at either step ends the chain with a failure toast; step is not rolled
                // back, and the next uploadCover resets it.
                if(b){
                    step++;
                    if(step ==2){
                        // The upload result is kept apart, so coverPath still holds the local file.
                        uploadedCoverPath = o;
                        File f = new File(videoPath);
                        boolean isNetwork = StringUtils.isNetworkAvailable(mContext);
                        if (isNetwork) {
                            if (f.exists() && f.length() != 0) {
                                //开始上传视频
                                uploadVideo(videoPath,ChatMessageHelper.currentTimestampString(),1);
                            }else{
                                dissMbProgress();
                                String msg = "图片内容不可用！";
                                ToastUtil.showBottom(mContext, msg, 1);
                            }
                        }else{
                            dissMbProgress();
                            String msg = getResources().getString(R.string.not_network);
                            ToastUtil.showBottom(mContext, msg, 1);
                        }
                    }else if(step==3){
                        // The upload result is published, and videoPath keeps the local file for a retry.
                        String localVideoPath = videoPath;
                        // publishVideo reads videoPath when it builds the request, so swapping the
                        // value in just around the call sends the uploaded path.
                        videoPath = o;
                        //上传完毕发布视频
                        publishVideo(uploadedCoverPath,uploadType);
                        videoPath = localVideoPath;
                    }
                }else{
                    dissMbProgress();
                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.release_failed), 1);
                }
            }

            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long l, long l1, int i) {

            }
        });
    }

    /**
     * Entry point of the upload chain: it stores the type, resets step, shows progress and
     * compresses coverPath under the name "temp". The compressed file is uploaded as step one only
     * if it exists, is non-empty and the network is up.
     */
    public void uploadCover(String type) {
        uploadType = type;
        step = 1;
        String msg = mContext.getResources().getString(R.string.dynamic_release);
        showMbProgress(msg,R.drawable.msg_loading_b);
        FlowStatistics.compressImage(mContext, "temp", coverPath, new FlowStatistics.CompressCallback() {
            @Override
            public void result(String path) {
                File f = new File(path);
                String timeString = ChatMessageHelper.currentTimestampString();
                boolean isNetwork = StringUtils.isNetworkAvailable(mContext);
                if (isNetwork) {
                    if (f.exists() && f.length() != 0) {
                        uploadVideo(path,timeString,0);
                    }else{
                        dissMbProgress();
                        String msg = "图片内容不可用！";
                        ToastUtil.showBottom(mContext, msg, 1);
                    }
                }else{
                    dissMbProgress();
                    String msg = mContext.getResources().getString(R.string.not_network);
                    ToastUtil.showBottom(mContext, msg, 1);
                }
            }
        });
    }

    /**
     * Stays 0 until the first publishVideo call and is 1 after that; handler uses it to tell
     * publish results from earlier messages.
     */
    public int uploadState;
    /**
     * A new VideoUploader reporting to handler is made on each call. pageType "1" sends kind "1"
     * with an empty target, and any other value sends "2" with targetType. The title text and
     * selectedTagId are read at call time.
     */
    public void publishVideo(String coverPath, String advice_id){
        uploadState = 1;
        uploader = new VideoUploader(mContext, handler);
        if(pageType.equals("1")){
            uploader.uploadVideo(UserSession.getInstance().getUserId(), "1","", videoPath, coverPath, selectedTagId, etTitle.getText().toString(),advice_id);
        }else{
            uploader.uploadVideo(UserSession.getInstance().getUserId(), "2",targetType, videoPath, coverPath, selectedTagId, etTitle.getText().toString(),advice_id);
        }
    }


    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_up_video);
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.atbp_topview);

        cqNav.accTopViewsetStatusStyle(layout, Color.parseColor("#000000"));
        cqNav.setStatusBarFullTransparent();// 透明状态栏
        cqNav.setFitSystemWindow(false);
        //侧滑
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();

        ButterKnife.bind(this);
        initView();
    }

    public void initView(){
        Glide.with(mContext).load(coverPath).into(coverImageView);
        requestTags();
    }

    @OnClick({R.id.amrp_return_igview, R.id.amrp_confirm_igview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.amrp_return_igview:
                setAminStyle(1);
                // Extras are cleared so that only isUpSuccess goes back, with result code 10006.
                getExtraMap().clear();
                extraMap.put("isUpSuccess",upSuccess);
                backHistory(10006, true, false, extraMap);
                break;
            case R.id.amrp_confirm_igview:
                // The callback is installed before loadUserConfig so the loaded config, including
                // the balance shown in the prompt, triggers onStatus; the position argument is not
                // used.
                UserConfigLoader.getInstance(mContext).setCallback(new UserConfigLoader.UserConfigCallback() {
                    @Override
                    public void onStatus(int position) {
                        boolean isNetwork = StringUtils.isNetworkAvailable(mContext);
                        if (isNetwork) {
                            if (TextUtils.isEmpty(etTitle.getText().toString())) {
                                ToastUtil.showBottom(getBaseContext(), getResources().getString(R.string.create_p2p_live_input_title_labe), 1);
                                return;
                            }
                            //走消费请求
                            VideoActionManager.getInstance().setContext(mContext);
                            VideoActionManager.getInstance().sendVideoBoxStatus("5", "", "", new VideoActionManager.ResultCallback() {
                                @Override
                                public void onResult(int state, String message) {
                                    // Progress is dismissed before branching. State 0 publishes
                                    // with type "0" and state 2 with type "2". State 1 shows the
                                    // balance prompt with "xxx" replaced by the current balance,
                                    // and other states do nothing.
                                    dissMbProgress();
                                    if (state == 0) {
                                        //上传封面
                                        uploadType = "0";
                                        uploadCover(uploadType);
                                    }else if(state == 1){
                                        PromptDialog promptDialog = new PromptDialog(UpVideoActivity.this, handler);
                                        promptDialog.show();
                                        promptDialog.showState(10005, mContext.getResources().getString(R.string.release_dynamic_balance_notenough).replaceFirst("xxx",""+UserConfigLoader.getInstance(mContext).getUserConfig().getBalance()));
                                    } else if (state == 2) {
                                        //付费请求
                                        uploadType = "2";
                                        uploadCover(uploadType);
                                    }
                                }
                            });
                        } else {
                            String msg = mContext.getResources().getString(R.string.not_network);
                            ToastUtil.showBottom(mContext, msg, 1);
                        }
                    }
                });
                UserConfigLoader.getInstance(mContext).loadUserConfig(UserSession.getInstance().getUserConfigParam());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != coverTask){
            coverTask.cancel(true);
        }
        if(null != uploader) uploader = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            amrp_return_igview.performClick();
            return true; // 不执行父类点击事件
        }
        return super.onKeyDown(keyCode, event); // 继续执行父类其他点击事件

    }

    @Override
    public void swipFinishResult() {
        amrp_return_igview.performClick();
    }


}
