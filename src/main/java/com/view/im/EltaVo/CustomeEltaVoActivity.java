/*
 * Runs a screen where the user sets up a themed space with a title, a partner name and a cover
 * image, then submits it. A picked gallery image is compressed, uploaded through LocalCache and
 * shown with Glide. Two fields carry the image between steps: imageUrl, where "0" means no image,
 * and imageKey, the value sent to the server. On confirm, a resubmission goes straight to
 * spaceRejectSubmit. A first-time request first runs a same-sex check, whose success opens a
 * PromptDialog bound to uploadHandler; that handler's case 10004 sends spaceCreateSubmit. Both
 * submit replies arrive in submitHandler, which shows a status dialog, a prompt that leads to the
 * wallet, or a toast.
 */
package com.view.im.EltaVo;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.BaseActivity;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.MyWallet.MyWalletActivity;

import app.chat.ChatMessageHelper;
import app.chat.list.PromptDialog;
import app.gift.dialog.GiftStatusDialog;
import app.ui.ToastUtil;
import app.upload.UploadHelper;
import app.upload.FlowStatistics;
import app.userconfig.UserConfigLoader;
import app.common.AppConstants;
import app.oss.LocalCache;
import app.common.util.StringUtils;
import app.util.LogUtil;
import lib.json.JsonObjectWrapper;

import java.io.File;
import java.util.regex.Matcher;

import org.json.JSONException;

/**
 * Field injection by ButterKnife needs initContentView to run before any bound view is touched.
 */
public class CustomeEltaVoActivity extends BaseActivity {

    //主题标题允许的最大字节数
    public static int maxThemeBytes = 21;

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;

    @BindView(R.id.text_title_content)
    public TextView text_title_content;

    @BindView(R.id.public_right_btn)
    public Button public_right_btn;

    //CP主题标题
    @BindView(R.id.theme_editTextview)
    public EditText theme_editTextview;

    @BindView(R.id.other_editText)
    public EditText other_editText;

    @BindView(R.id.self_editText)
    public EditText self_editText;

    //图片
    @BindView(R.id.default_addImageView)
    public ImageView default_addImageView;

    @BindView(R.id.theme_imageView)
    public CustomRoundAngleImageView theme_imageView;

    //图片删除
    @BindView(R.id.delete_imageView)
    public ImageView delete_imageView;

    @BindView(R.id.canncel_textView)
    public TextView canncel_textView;

    //图片编辑
    @BindView(R.id.remove_imageView)
    public ImageView remove_imageView;

    //等待进度条
    @BindView(R.id.load_img_progress)
    public ProgressBar load_img_progress;

    @BindView(R.id.bottomSure_liner)
    public LinearLayout bottomSure_liner;

    /**
     * Copied from the title field on each confirm click and reused by the create request and the
     * prompt text.
     */
    public String themeTitle;

    /**
     * Text of other_editText, filled from targetName in initView; it is the argument of the
     * same-sex check and of the create request.
     */
    public String remark;

    //"1" 为审核被拒后重新提交
    public String editMode = "0";

    //id
    public String themeId = "";

    /**
     * Read from the "to" extra and shown in the partner field.
     */
    public String targetName;

    /**
     * Prefix joined with imageUrl to build the full image address in resubmit mode.
     */
    public String domainUrl;

    /**
     * In first-time mode this extra becomes the initial imageKey.
     */
    public String themeUrl;

    //请求加载
    public NetRequstAjaxCallBack ajaxCallBack;

    //展示框---提交审核
    public GiftStatusDialog spaceDialog;

    /**
     * Set to 1 before both kinds of submit; submitHandler checks it to show the status-4 dialog on
     * success.
     */
    public int submitType;

    //cp空间弹框2
    public PromptDialog spaceHelper;

    /**
     * Last title text that stayed within maxThemeBytes; it is restored when an edit pushes the
     * title over the limit.
     */
    public String lastText;

    /**
     * One placeholder image is used while loading, when the model is null and on error.
     */
    public RequestOptions glideOptions;

    //图片与数据源
    public String imageUrl = "0";

    /**
     * Value sent as the image in both submit requests, set from extras or from a successful
     * upload.
     */
    public String imageKey = "";

    /**
     * Only afterTextChanged acts, so every title edit is checked once after it lands.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkByteLimit(s.toString());

        }
    };

    /**
     * Byte total of the most recent text checked; it is reset to zero at the start of each check.
     */
    public int byteCount = 0;

    /**
     * Adds up the byte length of each char encoded alone in the platform default charset. Under
     * UTF-8, "ab" counts 2 and each CJK char counts 3, so seven CJK chars (21) pass while an
     * eighth (24) is rejected. On rejection, setText fires this watcher again with lastText, which
     * is within the limit and only reassigns lastText.
     */
    public void checkByteLimit(String s) {
        byteCount = 0;
        for (int i = 0; i < s.length(); i++) {
            byte[] bytes = String.valueOf(s.charAt(i)).getBytes();
            byteCount += bytes.length;
        }

        if (byteCount > maxThemeBytes){
            // The caret is moved to the end because setText would otherwise reset the selection.
            theme_editTextview.setText(lastText);
            theme_editTextview.setSelection(lastText.length());
        }else {
            lastText = s;
        }

    }

    /**
     * Reads the launch extras before the layout exists. editMode is replaced by the "type" extra,
     * so its "0" default lasts only until this runs.
     */
    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        domainUrl = getStringExtra("domain","");
        themeUrl = getStringExtra("themeUrl","");
        editMode = getStringExtra("type");
        targetName = getStringExtra("to");

        // The helper gets uploadHandler, whose 10000 and 10001 cases handle an upload result of
        // the form prefix;key.
        new UploadHelper(mContext,uploadHandler);

        //请求数据
        ajaxCallBack = new NetRequstAjaxCallBack(mContext);
        // Every reply to ajaxCallBack.callback, including the same-sex check, goes to
        // ajaxListener.
        ajaxCallBack.setOnNetRequstAjaxCallBack(ajaxListener);

        glideOptions = new RequestOptions() //资源
                .placeholder(R.drawable.load_img_default)
                .fallback(R.drawable.load_img_default)
                .error(R.drawable.load_img_default);
    }

    /**
     * Sets up the layout and status bar first, then binds views, then fills them.
     */
    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.customs_cp_layout);
        LinearLayout linearLayout = findViewById(R.id.main_content);
        //app的顶部状态栏样式
        cqNav.accTopViewsetStatusStyleResource(linearLayout, R.drawable.default_top_bg);
        //透明状态栏
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true,0);
        setSoftInputMode();
        setStatus(true);

        // Must come before initView, because initView dereferences the bound view fields.
        ButterKnife.bind(this);

        initView();
    }

    public void initView(){

        text_title_content.setText(R.string.display_space_create);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.VISIBLE);
        public_right_btn.setText(mContext.getResources().getString(R.string.string_cp_match));

        // The own-name field starts with the account nickname, but only the partner field is read
        // on submit.
        self_editText.setText(acc.getNickname());

        // Concatenating with "" turns a missing "to" extra into the text "null" rather than
        // throwing.
        other_editText.setText(targetName+"");

        // Registered after the partner field is filled and before the title is set below, so a
        // prefilled resubmit title also goes through the byte check.
        theme_editTextview.addTextChangedListener(textWatcher);

        //回退
        public_left_back_btn.setOnClickListener(clickListener);

        //提交
        public_right_btn.setOnClickListener(clickListener);

        //首页图片
        theme_imageView.setOnClickListener(clickListener);

        //首页图片 编辑 删除图片
        delete_imageView.setOnClickListener(clickListener);
        canncel_textView.setOnClickListener(clickListener);
        remove_imageView.setOnClickListener(clickListener);

        //确认
        bottomSure_liner.setOnClickListener(clickListener);

        // Resubmit mode reloads the earlier title, image key and record id from extras. imageKey
        // equals the stored key, so resubmitting without a new upload sends the old image back.
        // The full address is domain plus key.
        if(editMode.equals("1")){ //审核被拒后重新编辑
            String title = getStringExtra("themeTitle");
            domainUrl = getStringExtra("domain","");
            imageUrl = getStringExtra("themeUrl");
            themeId = getStringExtra("id");
            imageKey = imageUrl;
            theme_editTextview.setText(title);
            remove_imageView.setVisibility(View.VISIBLE);

            String imageUrl0 = domainUrl+imageUrl;
            loadThemeImage(imageUrl0,theme_imageView,load_img_progress);

        }else {
            // Without a loaded image there is nothing to remove, so the edit control stays hidden.
            remove_imageView.setVisibility(View.GONE);
            imageKey = themeUrl;
        }
    }

    /**
     * Dispatches on view id, and the back key reaches the first case through performClick.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.public_left_back_btn: //返回
                    // The current imageUrl goes back to the caller under "imagePath" together with
                    // code 10012.
                    extraMap.put("imagePath",imageUrl);
                    backHistory(10012,true,false,extraMap);
                    break;

                case  R.id.public_right_btn:
                // The title-bar button and the bottom bar share one submit path.
                case R.id.bottomSure_liner: //确认按钮

                    //下面是空间信息
                    themeTitle = theme_editTextview.getText().toString();
                    remark = other_editText.getText().toString();

                    //验证信息
                    if (StringUtils.isEmpty(themeTitle)) {
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.call_please_display_cp_title), 1);
                        return;
                    } else if (StringUtils.isEmpty(remark)) {
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.call_please_display_cp_info), 1);
                        return;
                    } else if (imageUrl.equals("0")) {
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.call_support_image), 1);
                        return;
                    }


                    // A resubmission skips the same-sex check and the confirmation prompt.
                    if(editMode.equals("1")){ //审核被拒绝
                        submitType = 1;
                        showMbProgress(mContext.getResources().getString(R.string.waiting));

                        PostRequst postRequst = new PostRequst(submitHandler);
                        postRequst.spaceRejectSubmit(themeTitle,imageKey,themeId);
                    }else { //首次发起cp
                        checkSameSex(remark);
                    }
                    break;
                // Cancel, delete and remove form a small toggle: delete shows cancel and remove,
                // and cancel hides them again.
                case R.id.canncel_textView: //取消当前选项
                    canncel_textView.setVisibility(View.GONE);
                    delete_imageView.setVisibility(View.VISIBLE);
                    remove_imageView.setVisibility(View.GONE);

                    break;
                case R.id.delete_imageView: //删除图片
                    // The edit controls are offered only once an image has been set.
                    if(!imageUrl.equals("0")){
                        canncel_textView.setVisibility(View.VISIBLE);
                        delete_imageView.setVisibility(View.GONE);
                        remove_imageView.setVisibility(View.VISIBLE);
                    }else { //缺少图片信息
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.call_support_image), 1);
                    }


                    break;
                // Clears the cover and sets imageUrl back to "0", so tapping the image opens the
                // picker again and submit is blocked until a new image arrives. imageKey keeps its
                // old value until the next upload.
                case R.id.remove_imageView: //修改首页的图片
                    theme_imageView.setImageResource(0);
                    default_addImageView.setVisibility(View.VISIBLE);

                    canncel_textView.setVisibility(View.GONE);
                    delete_imageView.setVisibility(View.VISIBLE);
                    remove_imageView.setVisibility(View.GONE);

                    imageUrl = "0";
                    break;
                case R.id.theme_imageView:

                    // A picker opens only while no image is set; otherwise a toast asks the user
                    // to remove the current one first.
                    if(imageUrl.equals("0")){
                        pickImage();
                    }else {
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.call_paste_cp_image), 1);
                    }

                    break;
            }
        }
    };

    /**
     * The progress shown here is dismissed at the start of ajaxListener, whatever the result.
     */
    public void checkSameSex(String toothers) {
        showMbProgress(mContext.getResources().getString(R.string.waiting));
        app.netRequst.imShowSamesexRequst(toothers, ajaxCallBack.callback);
    }

    /**
     * The progress field is reassigned from the argument so the Glide listener hides the same bar
     * that was shown.
     */
    public void loadThemeImage(String imagePath, CustomRoundAngleImageView themeImageView ,ProgressBar progress_bar){
        load_img_progress = progress_bar;
        load_img_progress.setVisibility(View.VISIBLE);

        Glide.with(mContext).asBitmap()// //资源
                .load(imagePath) //资源路径
                .apply(glideOptions)//资源
                .listener(glideListener)//资源
                .into(themeImageView); //资源目标
    }


    //监听回调
    public RequestListener<Bitmap> glideListener = new RequestListener<Bitmap>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            // On failure a default theme picture is shown, and the remove control appears so the
            // user can pick again.
            load_img_progress.setVisibility(View.GONE);
            theme_imageView.setImageResource(R.drawable.eltavo_theme_default);
            remove_imageView.setVisibility(View.VISIBLE);
            default_addImageView.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            load_img_progress.setVisibility(View.GONE);
            remove_imageView.setVisibility(View.VISIBLE);
            default_addImageView.setVisibility(View.GONE);
            return false;
        }
    };


    /**
     * On success the reply's "name" is read and the three "xxx" slots in the tip are filled in
     * order: own nickname, partner name, title. For a tip "xxx and xxx: xxx" this gives "Me and
     * Ann: Trip". quoteReplacement keeps any $ or \ in those values literal.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack(){

        @Override
        public void AjaxCallBack(boolean success, String message, Object data) {
            dissMbProgress();
            if(success) {
                String str = (String) data;
                try {
                JsonObjectWrapper jsonObject = new JsonObjectWrapper(str);
                String friend = jsonObject.getString("name");
                    // The dialog gets uploadHandler, and it is shown in state 10004, the same code
                    // that uploadHandler turns into the create request.
                    spaceHelper = new PromptDialog(CustomeEltaVoActivity.this, uploadHandler);
                    spaceHelper.show();
                    String message2b = mContext.getResources().getString(R.string.call_cp_tips);
                    message2b = message2b.replaceFirst("xxx",Matcher.quoteReplacement(UserConfigLoader.getInstance(mContext).getUserConfig().getNickname()+""));
                    message2b = message2b.replaceFirst("xxx",Matcher.quoteReplacement(""+friend));
                    message2b = message2b.replaceFirst("xxx",Matcher.quoteReplacement(""+themeTitle));
                    spaceHelper.showState(10004, message2b);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }else {
                ToastUtil.showBottom(mContext, message, 1);
            }
        }
    };

    /**
     * Request code 0 is the one onActivityResult matches.
     */
    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, 0);

    }

    //上传图片
    public void uploadImage(String imagePath,String currentTimestampString,int type){
        LocalCache.getInstance().setUploadEnabled(true);
        LocalCache.getInstance().upload(type,currentTimestampString, imagePath);//上传
        LocalCache.getInstance().setUploadCallback(new LocalCache.UploadCallback() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize, int percent) {

            }

            @Override
            public void onUploadResult(boolean isSuccess,String errorMsg) {
                dissMbProgress();
                LogUtil.debug("xxxxxxxxxx",isSuccess+"========"+AppConstants.fileDomain+errorMsg);
                if(isSuccess){ //上传成功
                    imageKey = errorMsg;
                    imageUrl = errorMsg;

                    // Posting to uploadHandler runs the Glide load on the thread that owns that
                    // handler.
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The display address is the shared file domain plus the key, so
                            // imageUrl keeps the bare key while the view shows the full address.
                            String imageUrl0 = AppConstants.fileDomain+imageKey;
                            loadThemeImage(imageUrl0,theme_imageView,load_img_progress);
                        }
                    });

                }
            }

        });
    }

    /**
     * A resultCode of 0 is a cancelled pick, and with no data there is no Uri to resolve.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择图库
        if (resultCode == 0 || data == null) {
            return;
        }
        if (requestCode == 0) {
            Uri originalUri = data.getData();
            // The media DATA column is queried to turn the picked Uri into a file path.
            String[] proj = {MediaStore.Images.Media.DATA};
            // 好像是android多媒体数据库的封装接口，具体的看Android文档
            Cursor cursor = managedQuery(originalUri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String path = cursor.getString(column_index);
                verifyStoragePermissions();
                File uploadFile = new File(path);
                if ((!uploadFile.exists()) && uploadFile.length() == 0) {
                    uploadHandler.sendEmptyMessage(404);
                    return;
                }
                showMbProgress(mContext.getResources().getString(R.string.waiting));
                // The image is compressed before upload. The callback then checks the network and
                // that the compressed file exists and is not empty before uploading it with type 0
                // and a fresh timestamp.
                FlowStatistics.compress(mContext, "temp", path, new FlowStatistics.CompressCallback() {
                    @Override
                    public void result(String path) {
                        File uploadFile = new File(path);
                        String currentTimestampString = ChatMessageHelper.currentTimestampString();

                        if (!StringUtils.isNetworkAvailable(mContext)) {
                            dissMbProgress();
                            ToastUtil.showBottom(mContext, getResources().getString(R.string.please_check_network), 1);
                            return;
                        }else{
                            if (!uploadFile.exists() || uploadFile.length() == 0) {
                                dissMbProgress();
                                ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.file_load_error), 1);
                                return;
                            }
                            uploadImage(path,currentTimestampString,0);
                        }

                    }
                });
            }
        }
        // Reached on every path except the early returns above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back is routed through the back button so the caller always receives the imagePath result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                public_left_back_btn.performClick();
                return  true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Receives upload results, confirmation choices from the dialogs and the create command.
     */
    public Handler uploadHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // A failed upload leaves no image, so imageUrl returns to "0".
                case 10001: //失败

                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.call_do_you_upload), 1);
                    dissMbProgress();
                    imageUrl = "0";
                    break;
                case 10000: //成功
                    dissMbProgress();
                    // The message object holds "prefix;key". For "dom/;k.jpg", imageKey becomes
                    // "k.jpg" and imageUrl becomes "dom/k.jpg", which is loaded directly.
                    imageUrl = (String) msg.obj;
                    if(StringUtils.isEmpty(imageUrl)){
                        return;
                    }

                    String[] images = null;
                    if (imageUrl.contains(";")) {
                        images = imageUrl.split(";");
                    }
                    imageKey = images[1];
                    imageUrl = images[0]+images[1];
                    loadThemeImage(imageUrl,theme_imageView,load_img_progress);

                    break;
                // Sent from onActivityResult when the picked file cannot be used.
                case 404: //文件损坏
                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.file_load_error), 1);
                    break;
                // Sends the create request with the title, image key and partner name captured at
                // the last confirm click.
                case 10004: //确认发起，提交创建
                    submitType = 1;
                    showMbProgress(mContext.getResources().getString(R.string.waiting));

                    PostRequst postRequst1 = new PostRequst(submitHandler);
                    postRequst1.spaceCreateSubmit(themeTitle,imageKey,remark);
                    break;
                // Leaves the screen the same way the back button does.
                case 1000:
                    public_left_back_btn.performClick();
                    break;
                case 2000:
                    dissMbProgress();
                    break;
            }
        }
    };

    /**
     * Case 100 carries the server reply as JSON with "status" and "msg"; case 20042 opens the
     * wallet.
     */
    public Handler submitHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what){
                case 100: //网络回调
                    dissMbProgress();
                    int resultCode = msg.arg1;
                    String strBuilder = msg.obj.toString();
                    try {
                        JsonObjectWrapper jsonObject = new JsonObjectWrapper(strBuilder);
                        CommonConvert cv = new CommonConvert(jsonObject);
                        int status = cv.getInt("status");
                        String msgTip = cv.getString("msg");
                        // Status 10000 with submitType 1 shows the status-4 dialog, which is given
                        // uploadHandler.
                        if(status == 10000){
                            if(submitType == 1){ //提交审核
                                if (spaceDialog == null) {
                                    spaceDialog = new GiftStatusDialog(CustomeEltaVoActivity.this, "");
                                }
                                spaceDialog.setHandler(uploadHandler);
                                spaceDialog.setStatus(4);
                                spaceDialog.show();
                            }else {
                                if(status == 20042){
                                    if(spaceHelper == null){
                                        spaceHelper = new PromptDialog(CustomeEltaVoActivity.this, submitHandler);
                                    }
                                    spaceHelper.setHandler(submitHandler);
                                    spaceHelper.show();
                                    spaceHelper.showState(20042,msgTip);
                                }else { //更新
                                    // The status dialog is created once and reused across replies.
                                    if (spaceDialog == null) {
                                        spaceDialog = new GiftStatusDialog(CustomeEltaVoActivity.this, "");
                                    }
                                    spaceDialog.setStatus(3);
                                    spaceDialog.show();
                                }
                            }
                        } else if (status == 20042) { //充值
                            if(spaceHelper == null){
                                spaceHelper = new PromptDialog(CustomeEltaVoActivity.this, submitHandler);
                            }
                            spaceHelper.setHandler(submitHandler);
                            spaceHelper.show();
                            spaceHelper.showState(20042,msgTip);
                        }else {
                            // Any other status is shown to the user as the server's msg text.
                            ToastUtil.showBottom(mContext, msgTip, 1);

                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Opens the wallet screen with extraMap; the -1 and false arguments are passed
                // through to skip_classView.
                case 20042:
                    Class cls_one = MyWalletActivity.class;
                    skip_classView(cls_one, extraMap, false, -1);
                    break;
            }

        }
    };


}
