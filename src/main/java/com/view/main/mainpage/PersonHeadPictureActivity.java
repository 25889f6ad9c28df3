/*
 * Shows the user's head image full screen and lets them replace it with a camera shot or a gallery
 * pick. The "more" button opens a popup whose choices post message 0 or 1 to messageHandler, which
 * starts the gallery or the camera. onActivityResult sends the chosen file to ClipActivity and
 * takes back the cropped path, and compressAndUpload and uploadPicture then push it through
 * LocalCache before uploader.updateHeadImage records it. messageHandler also drives the progress
 * dialog and applies upload results, with uploadState, uploadedUrl and userInfoChangeState as
 * shared state. back() returns the change flag and the new image URL to the previous screen.
 */
package com.view.main.mainpage;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.BaseActivity;
import com.dev.tools.TextViewUtils;
import com.toolkit.toolkit.img.zoomview.OnImageTouchedListener;
import com.toolkit.toolkit.img.zoomview.ZoomableImageView;

import app.chat.ChatMessageHelper;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.base.util.CommonUtils;
import app.config.AppConfig;
import app.oss.LocalCache;
import core.data.session.FilePaths;
import app.user.UserSession;
import app.upload.FlowStatistics;
import app.upload.UploadHelper;

import java.io.File;

/**
 *  个人头像详情界面
 */
public class PersonHeadPictureActivity extends BaseActivity {
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;//返回按钮
    @BindView(R.id.text_title_content)
    public TextView text_title_content;//标题文本
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;//更多按钮
    /**
     * 标题栏布局
     */
    public LinearLayout titleBarLayout;
    /**
     * 拍照和相册选择
     */
    public PopupWindow popupWindow;

    /**
     * 获取头像的地址
     */
    public String picturePath = null;
    /**
     * 上传图片的地址
     */
    public String uploadedUrl = "";
    /**
     * 记录图片上传状态  0：没有上传图片
     1：开始上传图片
     */
    public int uploadState = 0;
    /**
     * 上传工具类
     */
    public UploadHelper uploader;
    /**
     * 图片加载配置（缓存及默认图）
     */
    public RequestOptions requestOptions;
    /**
     * 图片加载失败时的提示文本
     */
    @BindView(R.id.image_textView)
    public TextView imageTextView;
    /**
     * 图片加载进度圈
     */
    @BindView(R.id.progressBar1)
    public ProgressBar progressBar1;


    /**
     * 消息处理
     */
    public Handler messageHandler = new Handler(){
        // Runs on the looper of the thread that constructed the activity. Codes 0 and 1 come from
        // the popup, 2000 and 2001 show and hide the progress dialog, 10000 carries an upload
        // result in msg.obj and 10001 reports a failure.
        public void handleMessage(Message msg) { 
            super.handleMessage(msg);
            switch (msg.what) {  
                case 0: //从相册选择
                    pickFromGallery();
                    break;
                case 1: //拍照
                    onCameraChosen();
                    break;
                case 2000: //进度条
                    dissMbProgress();
                    showMbProgress(mContext.getResources().getString(R.string.common_publishing));
                    break;
                case 2001:
                    dissMbProgress();
                    break;
                case 10000: //上传文件监听消息
                    dissMbProgress();
                    // In state 0, msg.obj is expected to be "id;name". A result without a
                    // semicolon is treated as error text, shown as a toast, and the takePhotos
                    // temp dir is removed.
                    if(uploadState == 0){
                        uploadedUrl = (String) msg.obj;
                        if(!uploadedUrl.contains(";")){
                            deleteFileWithTempDir("takePhotos");
                            ToastUtil.showBottom(mContext, uploadedUrl, 1);
                            return;
                        }
                        userInfoChangeState = "1";
                        //图片名称
                        String imageId = uploadedUrl.split(";")[0];
                        String imageName = uploadedUrl.split(";")[1];
                        uploadedUrl = imageId+imageName;
                        UserSession.getInstance().setHeadImage(uploadedUrl);
                        // Setting state 1 before the update call means the next 10000 message
                        // takes the else branch, which completes the change.
                        uploadState = 1;
                        showMbProgress(mContext.getResources().getString(R.string.common_publishing));
                        uploader.setHandler(messageHandler);
                        uploader.updateHeadImage(UserSession.getInstance().getUserId(), imageName);
                    }else{
                        // In state 1 the stored relative path is prefixed with
                        // AppConfig.imageBaseUrl, saved in the session along with the change flag,
                        // and reloaded into the viewer.
                        UserSession.getInstance().setHeadImage(AppConfig.imageBaseUrl+uploadedUrl);
                        //通知个人主页刷新头像
                        userInfoChangeState = "1";
                        UserSession.getInstance().setUserInfoChangeState(userInfoChangeState);
                        loadHeadImage(AppConfig.imageBaseUrl+uploadedUrl);
                        deleteFileWithTempDir("takePhotos");
                        ToastUtil.showBottom(mContext,mContext.getResources().getString(R.string.perfect_uploadHead_success), 1);
                    }

                    break;
                case 10001: //上传失败
                    ToastUtil.showBottom(mContext,mContext.getResources().getString(R.string.perfect_uploadHead_fail),1);
                    // Resetting the flag makes back() report that nothing changed.
                    userInfoChangeState = "0";
                    dissMbProgress();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Local file path handed to ClipActivity. Both the camera path (startCropActivity) and the
     * gallery path write it.
     */
    public String imagePath;

    // ActionBar图片的按钮
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The right button opens the photo popup. The back button, the title image, the zoom
            // view and id 1000 all leave through back().
            switch (v.getId()) {
                case R.id.public_right_btn:
                    showPopupWindow(public_right_btn);
                    break;
                case R.id.title_image_back:
                case R.id.public_left_back_btn:
                case R.id.imageView:
                case 1000:
                    back();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 拍照和相册选择
     */
    public TextView takePhotoView;
    public TextView pickAlbumView;
    public LinearLayout cancelView;
    /**
     * 显示会员第一个头像图片
     */
    public ImageView headImageView;

    public ZoomableImageView zoomImageView;

    /**
     * "1" once an upload result with an id has arrived, and "0" again after a failure. back()
     * passes it to the previous screen.
     */
    public String userInfoChangeState = "0";

    public void initImageView() {
        // 判断是本地图片还是网络图片
        picturePath = getIntent().getStringExtra("PICTURE");
        loadHeadImage(acc.getHeadImage());

        zoomImageView.setOnClickListener(clickListener);
        // A tap on the zoomed image closes the screen, and a long press does nothing.
        zoomImageView.setOnImageTouchedListener(new OnImageTouchedListener() {
            @Override
            public void onImageTouched() {
                back();
            }

            @Override
            public void onImageLongTouched() {
            }
        });
    }

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        // The uploader is given messageHandler, so its results can arrive as handler messages.
        uploader = new UploadHelper(mContext, messageHandler);
        // Glide's disk cache keeps every variant. The default icon is used as the loading
        // placeholder, for a null model, and as the error image.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_icon)
                .fallback(R.drawable.default_icon)
                .error(R.drawable.default_icon);


    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        // The layout must be set before ButterKnife.bind and viewInit, because both look up views
        // inside it. Swipe-back is switched off at the end.
        this.setContentView(R.layout.fl_activity_person_head_picture_layout);
        titleBarLayout = (LinearLayout) this.findViewById(R.id.common_titlebar);
        cqNav.accTopViewsetStatusStyleResource(titleBarLayout, R.drawable.fl_layout_status_bar);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);//设置是否留出statusbar高度padding
        ButterKnife.bind(this);
        viewInit();
        getSwipeBackLayout().setSwipeEnabled(false, 0);
    }

    /**
     * 显示popupWindow弹出框
     *
     * @param v
     */
    public final void showPopupWindow(View v) {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.photo_popupwindow, null);
        // A new full-screen, focusable popup is built on each call, so initPop has to look up its
        // option views again every time.
        popupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        initPop(popupView);
        // 设置动画效果
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Giving the popup a background lets outside touches dismiss it on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * 初始化弹出框
     */
    public void initPop(View popupView) {
        takePhotoView = (TextView) popupView.findViewById(R.id.phote_popupwindow_mTakePhotoTV);
        pickAlbumView = (TextView) popupView.findViewById(R.id.phote_popupwindow_pickAlbumTV);
        cancelView = (LinearLayout) popupView.findViewById(R.id.phote_popupwindow_cancelLL);
        // Each option closes the popup first and then posts a message, so the camera or gallery
        // starts on a later loop pass, after the popup is gone.
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                messageHandler.sendEmptyMessage(1);
            }
        });
        pickAlbumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                messageHandler.sendEmptyMessage(0);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 打开裁剪界面
     */
    public void startCropActivity() {
        String SDState = Environment.getExternalStorageState();
        // 文件路径
        final String fileName = acc.getUserId() + ".png";
        // If external storage is not mounted, only the no-SD-card hint is shown.
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            try {
                File f = new File(FilePaths.rootDir + "takePhotos/" + fileName);
                verifyStoragePermissions();
                imagePath = f.getAbsolutePath();
                getExtraMap().clear();
                setAminStyle(1);
                extraMap.put("path", imagePath);
                // Request 10026 brings ClipActivity's cropped path back to onActivityResult.
                skip_classView(ClipActivity.class, extraMap,false, 10026);
            } catch (ActivityNotFoundException e) {
                CommonUtils.showMessage(mContext, mContext.getResources().getString(R.string.hint_nosdcard));
            }
        } else {
            CommonUtils.showMessage(mContext, mContext.getResources().getString(R.string.hint_nosdcard));
            return;
        }
    }

    /**
     * 拍照
     */
    public void startCameraCapture() {
        verifyStoragePermissions();
        String SDState = Environment.getExternalStorageState();
        // 文件路径
        final String fileName = acc.getUserId() +".png";
        final String path;
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            try {
                path = Environment.getExternalStorageDirectory() + "/rmApp/takePhotos";
                File dir = new File(path);
                // Creates the photo directory on first use so the camera has somewhere to write.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // 打开相机
                Intent intent_picture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //写入路径
                File file = new File(dir,fileName);
                Uri fileUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri =  FileProvider.getUriForFile(getApplicationContext(), "com.tdh.rpms.fileprovider", file);
                } else {
                    fileUri = Uri.fromFile(file);
                }
                // output location
                intent_picture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // camera orientation
                intent_picture.putExtra("orientation", 0);
                // Open up the camera
                startActivityForResult(intent_picture, 1);
            } catch (ActivityNotFoundException e) {
                CommonUtils.showMessage(mContext, mContext.getResources().getString(R.string.hint_nosdcard));
            }
        } else {
            CommonUtils.showMessage(mContext, mContext.getResources().getString(R.string.hint_nosdcard));
            return;
        }
    }

    /**
     * 从图库中选择图片
     */
    public void pickFromGallery() {
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_PICK);
        // Request code 0 makes onActivityResult turn the picked Uri into a file path before
        // cropping.
        startActivityForResult(intentFromGallery, 0);
    }

    public void onCameraChosen() {
        startCameraCapture();
    }

    /**
     * 上传图片
     *
     * @param filePath
     * @param timestamp
     * @param type
     */
    public void uploadPicture(String filePath, String timestamp, int type) {
        // The cache is enabled before the upload is queued. compressAndUpload always passes type
        // 0.
        LocalCache.getInstance().setEnabled(true);
        LocalCache.getInstance().upload(type, timestamp, filePath);
        LocalCache.getInstance().setUploadCallback(new LocalCache.UploadCallback() {
            @Override
            public void onProgress(PutObjectRequest arg1, long arg2, long arg3, int index) {

            }

            @Override
            public void onResult(boolean isSuccess, String result) {
                LogUtil.log("xxxxxxxxxx", isSuccess + "========" + result);
                // On success uploadedUrl takes the returned value, the state becomes 1, and the
                // head-image update is sent with messageHandler attached. A failure is reported as
                // a failed save (10001).
                if (isSuccess) {
                    uploadedUrl=result;
                    uploadState = 1;

                    uploader.setHandler(messageHandler);
                    uploader.updateHeadImage(UserSession.getInstance().getUserId(), uploadedUrl);
                } else {
                    messageHandler.sendEmptyMessage(10001);
                }
            }
        });
    }

    public void setDefaultHeadImage(String sex) {
        //显示默认头像：1当为女的时候显示女的默认头像，2当为男的时候显示男的默认头像，3显示通用默认头像
        if(sex.equals("1")){
            headImageView.setImageResource(R.drawable.woman_default_icon);
        }else if(sex.equals("2")){
            headImageView.setImageResource(R.drawable.man_default_icon);
        }else {
            headImageView.setImageResource(R.drawable.default_icon);
        }
    }

    /**
     * 压缩图片然后自动上传
     */
    public void compressAndUpload(String currentPicPath) {
        File sendFile = new File(currentPicPath);
        // The source must exist and be non-empty before compression starts. The compressed file
        // and the network are checked again before upload.
        if (sendFile.exists() && sendFile.length() != 0) {
            showMbProgress(mContext.getResources().getString(R.string.common_publishing));
            FlowStatistics.compress(mContext, "temp", currentPicPath, new FlowStatistics.CompressCallback() {
                @Override
                public void result(String result) {
                    String file = result;
                    File sendFile = new File(file);
                    // The timestamp is passed to LocalCache.upload together with the compressed
                    // file path.
                    String timestamp = ChatMessageHelper.currentTimestampString();
                    if (!StringUtils.isNetworkAvailable(mContext)) {
                        // Each early return dismisses the progress dialog that was shown before
                        // compression.
                        dissMbProgress();
                        ToastUtil.showBottom(mContext, getResources().getString(R.string.public_network_fail), 1);
                        return;
                    }
                    if (!sendFile.exists() || sendFile.length() == 0) {
                        dissMbProgress();
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.pic_no_exists), 1);
                        return;
                    }
                    uploadPicture(file, timestamp, 0);
                }
            });
        } else {
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.pic_no_exists), 1);
        }
    }


    // 加载头像
    public void loadHeadImage(final String paramString) {
        // headImageView is null until viewInit finds it, and in that case nothing is loaded.
        if (null == headImageView) {
            return;
        }
        // An empty URL skips Glide and shows the sex-based default with the "photo does not exist"
        // text.
        if (StringUtils.isEmpty(paramString)) {
            setDefaultHeadImage(""+UserSession.getInstance().getSex());
            imageTextView.setVisibility(View.VISIBLE);
            imageTextView.setText(mContext.getResources().getString(R.string.photo_no_exists));
            return;
        } else {
            picturePath = paramString;
            headImageView.setVisibility(View.VISIBLE);
            zoomImageView.setVisibility(View.VISIBLE);
            // Loading through the application context means the request is not tied to this
            // activity's lifecycle.
            Glide.with(app.getApplicationContext())
                    .asBitmap()
                    .load(picturePath)
                    .listener(new RequestListener<Bitmap>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                            progressBar1.setVisibility(View.GONE);
                            imageTextView.setVisibility(View.VISIBLE);
                            imageTextView.setText(mContext.getResources().getString(R.string.photo_no_exists));

                            setDefaultHeadImage(""+UserSession.getInstance().getSex());
                            // Returning true stops Glide from applying the error drawable, so the
                            // sex-based default set just above stays visible.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                            progressBar1.setVisibility(View.GONE);
                            // headImageView is hidden and the bitmap is shown in the zoom view.
                            // Returning false still lets Glide put it into the hidden
                            // headImageView.
                            headImageView.setVisibility(View.GONE);
                            LogUtil.log("resource===",""+picturePath+"=="+resource.getWidth());

                                //图片高于手机屏幕时缩小
                            Bitmap  resourcesBit = scaleBitmap(resource,app.phoneResolution_w,app.phoneResolution_h);

                            
                            if(zoomImageView.getImageBitmap()!=null){
                                zoomImageView.setImageBitmap(null);
                            }

                            zoomImageView.setImageBitmap(resourcesBit);
                            return false;
                        }
                    }).apply(requestOptions).into(headImageView);
        }



    }

    //高度超过newHeight时缩放到指定宽高
    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        // Only height decides. A bitmap no taller than newHeight is returned unchanged.
        if(height<=newHeight){
            LogUtil.log("小于原图"+newHeight,"==="+height);
            return origin;
        }
        LogUtil.log("图片大于手机分辨率"+newHeight,"==="+height);
        Matrix matrix = new Matrix();

        // Width and height are scaled independently to exactly newWidth by newHeight. For example,
        // 1000x3000 into 1080x1920 uses factors 1.08 and 0.64 and yields 1080x1920.
        float scaleWidth = ((float) newWidth) / width;

        float scaleHeight = ((float) newHeight) / height;

        matrix.postScale(scaleWidth, scaleHeight);

        // The filter flag set to true smooths the resampled pixels.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);

        return newBM;

    }


    public void back() {
        try {
            // Clears Glide's memory cache and the tempImg dir, then returns result code 1004 with
            // both extras. With no upload, uploadedUrl is "", so picturePath is just
            // AppConfig.imageBaseUrl. Any exception is printed and swallowed.
            Glide.get(app.getApplicationContext()).clearMemory();
            deleteFileWithTempDir("tempImg");
            getExtraMap().clear();
            extraMap.put("userInfoChangeState",userInfoChangeState);
            extraMap.put("picturePath",AppConfig.imageBaseUrl+uploadedUrl);
            backHistory(1004, true,false,extraMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A resultCode of 0 is RESULT_CANCELED. A cancel with no data returns before
        // super.onActivityResult is reached.
        if (resultCode == 0 && data == null) {
            // back to activity without choosing a picture
            return;
        }
        switch (requestCode) {
            case 0:
                // Gallery result: the MediaStore DATA column of the picked Uri gives a file path.
                // A missing column, an empty cursor or an empty path breaks out without cropping.
                Uri selectedImage = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                if(selectedImage!=null) {
                    Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (column_index < 0 || !cursor.moveToFirst()) {
                            break;
                        }
                        imagePath = cursor.getString(column_index);
                        if (StringUtils.isEmpty(imagePath)) {
                            break;
                        }
                        //前往剪切
                        verifyStoragePermissions();
                        getExtraMap().clear();
                        setAminStyle(1);
                        extraMap.put("path", imagePath);
                        skip_classView(ClipActivity.class, extraMap, false, 10026);
                    }
                }
                break;
            case 1:
                // Camera result: the captured file goes on to cropping.
                startCropActivity();
                break;
            case 10026:
                // Crop result: a non-empty path starts compression and upload, and an empty one
                // reports failure and clears the change flag.
                String filePath = data.getStringExtra("path");
                if(!StringUtils.isEmpty(filePath)){
                    compressAndUpload(filePath);
                }else{
                    ToastUtil.showBottom(mContext,mContext.getResources().getString(R.string.perfect_uploadHead_fail), 1);
                    userInfoChangeState = "0";
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back() so the result extras are filled in. Returning true
        // consumes every key, including those with no case here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
        }
        return true;
    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        // A swipe finish also goes through back(), so the previous screen receives the same
        // extras.
        back();
    }

    // 初始化标题栏和图片控件
    public void viewInit() {
        text_title_content.setText(R.string.user_settings_user_headImage);
        text_title_content.setTextColor(mContext.getResources().getColor(R.color.black_house));
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.VISIBLE);
        public_left_back_btn.setOnClickListener(clickListener);
        TextViewUtils.setLeftPressedDrawable(mContext, public_left_back_btn, R.mipmap.icon_back_black);
        public_right_btn.setText(R.string.public_more);
        public_right_btn.setTextColor(mContext.getResources().getColor(R.color.black_house));
        public_left_back_btn.setOnClickListener(clickListener);
        public_right_btn.setOnClickListener(clickListener);

        // These two views are not bound by ButterKnife, so they are looked up here. They must
        // exist before initImageView calls loadHeadImage.
        zoomImageView = (ZoomableImageView) findViewById(R.id.imageView);
        headImageView = (ImageView) findViewById(R.id.head_Image);
        initImageView();
    }
}
