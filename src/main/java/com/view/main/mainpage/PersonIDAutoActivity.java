/*
 * Runs a two-tab screen: one tab collects a head photo and an ID photo for identity review, and
 * the other lists consumption photos fetched from the server. Identity data flows from
 * loadIdentity through identityListener, and photo picks flow through the source popup, camera or
 * gallery, onActivityResult, PhotoPathTask and photoItems. Pressing the start button uploads
 * photoItems via contentUploadCallback, which builds a joined string and submits it; the result
 * comes back to uiHandler. Consumption photos go from AlbumPickerPanel through startPhotoUpload
 * and photoUploadCallback to consumptionHandler, and the list is then refreshed by
 * exchangeCallback. imgStyle is shared state that decides which slot, head (1) or ID (2), every
 * later step writes to.
 */
package com.view.main.mainpage;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PersonModel;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.tdh.rpms.R;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.OrderActivity;

import app.media.MediaScanner;
import app.base.permission.request.PermissionManager;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import album.picker.AlbumPickerPanel;
import album.picker.ImageItem;
import album.picker.SelectionStore;
import app.ui.chat.SmileyInitializer;
import app.image.ImageLoader2;
import app.ads.AdRecord;
import app.ads.CartState;
import app.ads.LabelValue;
import app.data.ApiConfig;
import app.config.AppConfig;
import app.user.UserSession;
import app.upload.ImageBlurUtils;
import app.upload.ImageUploader;
import app.upload.UploadHelper;
import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;
import imagefx.glide.transform.blur.BlurTransformation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PersonIDAutoActivity extends BaseActivity {

    /**
     * Tab to open on entry, read from the intent; any value other than "0" makes initData switch
     * to the consumption tab once and then reset it to "0".
     */
    public String curPageView;

    /**
     * Invite uid passed through from the intent (default "0") and sent with the identity
     * submission in contentUploadCallback.
     */
    public String inviteUid = "0";
    public AlbumPickerPanel photoPicker;
    /**
     * Shared by both flows: contentUploadCallback replaces it with a helper bound to uiHandler,
     * and photoUploadCallback reuses it but first redirects it to consumptionHandler.
     */
    public UploadHelper uploader;

    @BindView(R.id.auto_end_liner)
    public LinearLayout auto_end_liner;
    @BindView(R.id.auto_start_liner)
    public LinearLayout auto_start_liner;
    /**
     * Created in initData and handed to every AlbumPickerPanel as its image source; loadImages is
     * called on it only once storage permission is resolved.
     */
    public MediaScanner permissionHelper;

    @BindView(R.id.auto_start_btn)
    public Button auto_start_btn;
    @BindView(R.id.auto_continue_btn)
    public Button auto_continue_btn;
    @BindView(R.id.agree_cb)
    public CheckBox agree_cb;


    @BindView(R.id.id_head_frame)
    public FrameLayout id_head_frame;
    @BindView(R.id.id_head_id_frame)
    public FrameLayout id_head_id_frame;

    @BindView(R.id.text_title_content)
    public TextView text_title_content;

    @BindView(R.id.auto_imageView)
    public ImageView auto_imageView;

    @BindView(R.id.head_add_text)
    public TextView head_add_text;

    @BindView(R.id.auto_add_text)
    public TextView auto_add_text;

    @BindView(R.id.auto_title_textView)
    public TextView auto_title_textView;

    @BindView(R.id.load_img_progress)
    public ProgressBar load_img_progress;
    @BindView(R.id.load_img_id_progress)
    public ProgressBar load_img_id_progress;

    @BindView(R.id.cons_head_frame)
    public FrameLayout cons_head_frame;

    @BindView(R.id.cons_face_imageView)
    public ImageView cons_face_imageView;
    @BindView(R.id.cons_auto_imageView)
    public ImageView cons_auto_imageView;
    @BindView(R.id.cons_head_id_frame)
    public FrameLayout cons_head_id_frame;


    @BindView(R.id.id_head_img)
    public CustomRoundAngleImageView id_head_img;
    @BindView(R.id.id_head_id_img)
    public CustomRoundAngleImageView id_head_id_img;

    @BindView(R.id.consumption_liner)
    public LinearLayout consumption_liner;

    @BindView(R.id.add_bankauto_lienr)
    public LinearLayout add_bankauto_lienr;
    @BindView(R.id.add_auto_lienr)
    public LinearLayout add_auto_lienr;

    @BindView(R.id.mywallet_rcc_btn)
    public TextView mywallet_rcc_btn;

    @BindView(R.id.person_idauth_btn)
    public TextView person_idauth_btn;

    @BindView(R.id.id_auto_liner)
    public LinearLayout id_auto_liner;

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;

    @BindView(R.id.public_right_btn)
    public Button public_right_btn;

    @BindView(R.id.sign1_liner)
    public LinearLayout sign1_liner;

    @BindView(R.id.sign1_textView)
    public TextView sign1_textView;

    @BindView(R.id.sign2_liner)
    public LinearLayout sign2_liner;

    @BindView(R.id.sign2_textView)
    public TextView sign2_textView;

    @BindView(R.id.user_protocol_tv)
    public TextView user_protocol_tv;

    /**
     * Local file path of the latest camera or gallery pick, handed to PhotoPathTask.
     */
    public String selectedPhotoPath;

    /**
     * Consumption entries parsed by exchangeCallback: type "3" goes to the bank list and every
     * other type to the auto list; both are cleared before each parse.
     */
    public ArrayList<LabelValue> bankConsumptionList;
    public ArrayList<LabelValue> autoConsumptionList;

    /**
     * Set when the head slot holds a usable photo; the start button is enabled only when this and
     * sign2Done are both true.
     */
    public boolean sign1Done;

    public boolean sign2Done;

    /**
     * Head image source, either a server URL from bindPhotoStatus or a local path from
     * PhotoPathTask.
     */
    public String pictureHeadPath = "";

    /**
     * Becomes true after the first successful identity response and is never reset; while false,
     * image taps and the start button do nothing.
     */
    public boolean identityLoaded;
    /**
     * Guard for loadConsumption so that switching tabs repeatedly fetches the list only once;
     * reloadConsumption ignores it.
     */
    public boolean consumptionLoaded;

    public PopupWindow photoSourcePopup;
    public TextView popTakePhotoView, popAlbumView;
    public LinearLayout popCancelLiner;

    /**
     * ID image source, filled the same way as pictureHeadPath but for slot 2.
     */
    public String idBackImgUrl;

    public int uploadStep;

    /**
     * Status string from the last identity response; "-1" until one arrives. When it is "2", the
     * start button only navigates back.
     */
    public String identityStatus = "-1";

    public PopupWindow firstActionPopup;
    public TextView firstActionText;

    /**
     * Slot selector: 1 for the head image and 2 for the ID image. It is set before any picker or
     * popup opens, and PhotoPathTask, startPhotoUpload and photoUploadCallback read it later to
     * route the result.
     */
    public int imgStyle = 1;

    /**
     * Per-slot status from the server (0 to 3); the frame taps open the photo popup only for 0, 1
     * or 3.
     */
    public int sign1Status = 0, sign2Status = 0;

    /**
     * Accumulates "type,content|" pieces during an identity upload; it is recreated on each
     * start-button press.
     */
    public StringBuffer uploadContent;

    /**
     * Reset to false when an identity upload starts and set to true by
     * contentUploadCallback.onComplete; uiHandler's 10000 branch ignores results while it is
     * false.
     */
    public boolean uploading = false;

    /**
     * Countdown of identity photos still to upload; when it reaches zero, the joined content is
     * submitted.
     */
    public int pendingUploads = 0;

    public NetRequstAjaxCallBack identityCallback;

    public NetRequstAjaxCallBack consumptionCallback;

    /**
     * Set to 1 after a successful identity submit and to 0 after a failure; the code shown only
     * writes it.
     */
    public int uploadState;

    /**
     * At most one ImageItem per slot index (1 or 2); PhotoPathTask replaces earlier picks, and the
     * list is emptied only after a successful submit.
     */
    public List<ImageItem> photoItems = new ArrayList<>();

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        // Both extras fall back to "0" when absent, so curPageView.equals in initData never sees
        // null from this path.
        inviteUid = getStringExtra("inviteUid", "0");
        curPageView = getStringExtra("curPageView", "0");
        //用户请求回调数据初始化
        identityCallback = new NetRequstAjaxCallBack(mContext);
        // The identity callback must be wired here, before initContentView runs initView and
        // loadIdentity, which pass identityCallback.dataCallback to the request.
        identityCallback.setOnNetRequstAjaxCallBack(identityListener);
    }

    /**
     * Binds the first-use notice popup; its only view closes the popup.
     */
    public void initPopFristAction(View view) {
        firstActionText = (TextView) view.findViewById(R.id.common_see_privacy_view);

        firstActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstActionPopup.dismiss();
            }
        });
    }

    /**
     * Wires the photo-source popup; the camera and album choices each close the popup and then
     * post a message to uiHandler instead of acting directly.
     */
    public void initPop(View view) {
        //拍照
        popTakePhotoView = (TextView) view.findViewById(R.id.identity_priview_pw_takephoto);

        //相册
        popAlbumView = (TextView) view.findViewById(R.id.choice_picture_pw_album);

        // Only the album option gets this rounded-top background.
        popAlbumView.setBackgroundResource(R.mipmap.view_button_top_left_blue_bg);
        //取消
        popCancelLiner = (LinearLayout) view.findViewById(R.id.choice_picture_pw_cancel_liner);

        popTakePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSourcePopup.dismiss();
                // Message 1 reaches uiHandler on a later main-loop pass, after this click returns,
                // and starts a new camera capture.
                uiHandler.sendEmptyMessage(1);
            }
        });

        //选择图片
        popAlbumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSourcePopup.dismiss();
                // Message 0 makes uiHandler open the system gallery picker.
                uiHandler.sendEmptyMessage(0);
            }
        });


        popCancelLiner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSourcePopup.dismiss();
            }
        });
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which is called below and fills every
        // @BindView field; initView and initData dereference those fields, so they must run after
        // the bind.
        setContentView(R.layout.person_id_auto_activity);
        LinearLayout top_liner = (LinearLayout) findViewById(R.id.public_title_liner);
        //top_liner view 顶部view样式
        cqNav.accTopViewsetStatusStyleResource(top_liner, R.drawable.page_down);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);

        getSwipeBackLayout().setSwipeEnabled(true, 0);
        //设置软键盘状态
        setSoftInputMode();
        setStatus(true);
        ButterKnife.bind(this);
        initView();
        initData();
    }


    public void initData() {
        //初始化权限资源
        new Runnable() {
            @Override
            public void run() {
                permissionHelper = new MediaScanner(mContext);
                //权限验证
                int permissionStatus = PermissionManager.getInstance(PersonIDAutoActivity.this).getStatus();
                PermissionManager.getInstance(PersonIDAutoActivity.this).setListener(new PermissionManager.PermissionListener() {
                    @Override
                    public void onResult(int status) {
                        if (status == 1) {
                            permissionHelper.loadImages();
                        } else {
                            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.permission_request_failed), Toast.LENGTH_LONG);
                        }
                    }
                });
                if (permissionStatus == -1) {
                    permissionHelper.loadImages();
                }

            }
        }.run();

        bankConsumptionList = new ArrayList<>();
        autoConsumptionList = new ArrayList<>();

        // The consumption callback has to exist before loadConsumption below can pass
        // consumptionCallback.callback.
        initConsumptionCallback();


        //头像选择监听
        cons_head_frame.setOnClickListener(photoClickListener);
        //证照选择监听
        cons_head_id_frame.setOnClickListener(photoClickListener);


        //头像选择监听
        head_add_text.setOnClickListener(photoClickListener);
        //证照选择監聽
        auto_add_text.setOnClickListener(photoClickListener);


        // Deep link into the consumption tab: it applies the same view and colour changes as
        // tapping mywallet_rcc_btn, then clears curPageView so this runs once.
        if (!curPageView.equals("0")) {

            id_auto_liner.setVisibility(View.GONE);
            consumption_liner.setVisibility(View.VISIBLE);
            person_idauth_btn.setBackgroundResource(0);
            mywallet_rcc_btn.setBackgroundResource(R.drawable.replace_btn_bg);
            person_idauth_btn.setTextColor(getResources().getColor(R.color.main_content_font_black));
            mywallet_rcc_btn.setTextColor(getResources().getColor(R.color.white_color));
            loadConsumption();
            curPageView = "0";
        }

    }

    public void initConsumptionCallback() {
        //用户请求回调数据初始化
        consumptionCallback = new NetRequstAjaxCallBack(mContext);
        consumptionCallback.setOnNetRequstAjaxCallBack(exchangeCallback);
    }


    /**
     * Sets the title, hides the right button, and routes every tab and action view through
     * viewClickListener. It then starts the identity request, which needs identityCallback from
     * deaultDataInit.
     */
    public void initView() {
        text_title_content.setText(R.string.identity_load_photo);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(viewClickListener);
        person_idauth_btn.setOnClickListener(viewClickListener);
        mywallet_rcc_btn.setOnClickListener(viewClickListener);
        id_head_frame.setOnClickListener(viewClickListener);
        id_head_id_frame.setOnClickListener(viewClickListener);
        auto_start_btn.setOnClickListener(viewClickListener);
        user_protocol_tv.setOnClickListener(viewClickListener);
        auto_continue_btn.setOnClickListener(viewClickListener);
        new SmileyInitializer(this, uiHandler);

        // Shows a loading dialog that identityListener dismisses whether the request succeeds or
        // fails.
        loadIdentity();

    }

    /**
     * Shows the full-screen first-use notice and records for this uid that it was shown, so the
     * frame taps in viewClickListener show it only while the stored flag is still 0.
     */
    public final void showFirstActionPopup(View parentView) {

        LayoutInflater layoutInflater
                = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.first_action_popuwindown, null);
        firstActionPopup = new PopupWindow(
                popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);


        initPopFristAction(popupView);

        firstActionPopup.setAnimationStyle(android.R.style.Animation_InputMethod);
        firstActionPopup.setFocusable(true);
        firstActionPopup.setOutsideTouchable(true);
        // A background drawable is set so that setOutsideTouchable can dismiss the popup on older
        // platform versions.
        firstActionPopup.setBackgroundDrawable(new BitmapDrawable());
        firstActionPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        firstActionPopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);

        // Flag 1 lets later taps on the image frames go past the first-use check.
        acc.setFirstActionFlag(acc.getUid(), 1);
    }

    /**
     * Handles the add buttons on the consumption tab. Each path sets imgStyle, checks the network
     * and opens a single-selection AlbumPickerPanel whose confirmation goes to
     * photoPickerListener.
     */
    public CustomClickListener photoClickListener = new CustomClickListener() {
        @Override
        public void onFastClick(View v) {

        }

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.head_add_text:
                case R.id.cons_head_frame://
                    // In this branch imgStyle is set before the network check, so a tap made
                    // offline still switches the slot to 1.
                    imgStyle = 1;
                    //检测网络
                    if (!StringUtils.isNetworkAvailable(mContext)) {
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.no_net), Toast.LENGTH_LONG);
                        return;
                    }
                    photoPicker = new AlbumPickerPanel(PersonIDAutoActivity.this);
                    photoPicker.showAlbum(permissionHelper);
                    // Only one image may be selected, so SelectionStore holds at most one item for
                    // startPhotoUpload.
                    photoPicker.adjustMaxSelect(1);
                    photoPicker.setCallback(photoPickerListener);
                    photoPicker.show();
                    break;
                case R.id.auto_add_text:
                case R.id.cons_head_id_frame://
                    //检测网络
                    if (!StringUtils.isNetworkAvailable(mContext)) {
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.no_net), Toast.LENGTH_LONG);
                        return;
                    }
                    imgStyle = 2;
                    photoPicker = new AlbumPickerPanel(PersonIDAutoActivity.this);
                    photoPicker.showAlbum(permissionHelper);
                    photoPicker.adjustMaxSelect(1);
                    photoPicker.setCallback(photoPickerListener);
                    photoPicker.show();


                    break;
                default:
                    break;
            }


        }
    };

    public AlbumPickerPanel.PickerCallback photoPickerListener = new AlbumPickerPanel.PickerCallback() {
        @Override
        public void onDismissed() {

        }

        // Proceeds only when SelectionStore has at least one selected image; an empty selection
        // shows a toast and uploads nothing.
        @Override
        public void onConfirm() {
            // 使用SelectionStore获取选中的图片
            if (SelectionStore.getSelectedImages().size() > 0) {
                startPhotoUpload();
            } else {
                ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.selected_item_null), Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Main-thread dispatcher for the identity tab. It is created without an explicit Looper, so it
     * binds to the thread that constructs the activity. Message codes come from this class, from
     * the popups, ImageLoader2 and UploadHelper.
     */
    public Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Bitmap ready: obj holds the Bitmap and arg1 selects the slot (1 for the head
                // image, anything else for the ID image). The image is shown blurred with radius
                // 15 and its progress bar is hidden.
                case 120:

                    if (msg.arg1 == 1) {

                        load_img_progress.setVisibility(View.GONE);
                        id_head_img.setVisibility(View.VISIBLE);
                        id_head_img.setImageBitmap(ImageBlurUtils.blur(mContext, (Bitmap) msg.obj, 15));

                    } else {

                        load_img_id_progress.setVisibility(View.GONE);
                        id_head_id_img.setVisibility(View.VISIBLE);
                        id_head_id_img.setImageBitmap(ImageBlurUtils.blur(mContext, (Bitmap) msg.obj, 15));

                    }

                    break;

                case 0:

                    openPhotoPicker();//打开系统相册

                    break;

                case 1:

                    startNewCapture();

                    break;


                case 2000:
                    dissMbProgress();
                    break;
                case 20:
                    public_left_back_btn.performClick();
                    break;

                // Same slot split as the bitmap case, but it shows the fallback background
                // drawable when no bitmap is available.
                case 404:

                    if (msg.arg1 == 1) {

                        load_img_progress.setVisibility(View.GONE);
                        id_head_img.setVisibility(View.VISIBLE);
                        id_head_img.setImageResource(R.drawable.backgroud);


                    } else {

                        load_img_id_progress.setVisibility(View.GONE);
                        id_head_id_img.setVisibility(View.VISIBLE);
                        id_head_id_img.setImageResource(R.drawable.backgroud);

                    }
                    break;

                // Identity submission result: arg1 equal to 10000 counts as success and any other
                // value as failure. Either way the branch runs only when the uploading flag is
                // set.
                case 10000:
                    String imagePath = msg.obj.toString();
                    int isUp = msg.arg1;

                    LogUtil.d("content======sss==" + isUp, "isUpEnd==" + uploading + "===" + sign1Done + "===" + sign2Done + "==msgStr=" + imagePath);

                    if (uploading) {

                        dissMbProgress();
                        if (isUp != 10000) {//上传失败

                            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.persionauto_upload_failed), Toast.LENGTH_LONG);

                            auto_start_btn.setClickable(true);
                            auto_start_btn.setBackgroundResource(R.drawable.auto_start_btn_bg);
                            uploadState = 0;


                        } else {

                            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.persionauto_upload_success), Toast.LENGTH_LONG);
                            uploadState = 1;
                            // On success the camera temp folder and the picked items are cleared,
                            // and the status is reloaded so the panels reflect the new server
                            // state.
                            clearTakePhotosDir();
                            photoItems.clear();
                            loadIdentity();
                        }

                    }
                    break;

                // Upload failure, also posted by contentUploadCallback.onError. It always
                // re-enables the start button and shows the failure toast, but dismisses the
                // dialog only if uploading is set.
                case 10001:

                    if (uploading) {
                        dissMbProgress();
                    }
                    auto_start_btn.setClickable(true);
                    auto_start_btn.setBackgroundResource(R.drawable.auto_start_btn_bg);
                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.persionauto_upload_failed), Toast.LENGTH_LONG);
                    uploadState = 0;

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Dispatcher for consumption uploads. UploadHelper is pointed here in photoUploadCallback; a
     * 10000 result triggers a fresh list fetch.
     */
    public Handler consumptionHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 20:
                    public_left_back_btn.performClick();
                    break;
                case 120:
                    int arg1 = msg.arg1;
                    break;
                case 2000:
                    dissMbProgress();
                    break;
                case 10000:
                    dissMbProgress();
                    reloadConsumption();
                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.persionauto_upload_success), Toast.LENGTH_LONG);
                    break;
                case 10001:
                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.persionauto_upload_failed), Toast.LENGTH_LONG);
                    dissMbProgress();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void deleteFileWithTempDir(String filePath) {


        try {
            verifyStoragePermissions();
            File f = new File(AppConfig.tempDir + filePath);
            deleteFile(f);
        } catch (Exception e) {
            LogUtil.d("deleteFileWithTempDir", e.toString());
        }
    }

    /**
     * Depth-first delete: children are removed first because File.delete fails on a non-empty
     * directory. A null listFiles result, such as an I/O error, skips straight to deleting the
     * entry itself.
     */
    @Override
    public void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
        }
        file.delete();
    }

    /**
     * Listener for the identity upload started by the start button. Each uploaded photo is
     * appended to uploadContent, and the submission goes out when the last one arrives.
     */
    public ImageUploader.UploadListener contentUploadCallback = new ImageUploader.UploadListener() {
        @Override
        public void onUploaded(String content, String type, String imgDirPath) {
            try {

                // Decremented before the type check, so an item whose type is neither "1" nor "2"
                // still counts toward completion but adds nothing to the content.
                pendingUploads--;

                if (type.equals("1")) {
                    // Both flags are cleared on every uploaded item, so the start button cannot be
                    // re-enabled until both slots are picked again.
                    sign1Done = false;
                    sign2Done = false;
                    sign1_liner.setVisibility(View.VISIBLE);
                    sign1_textView.setText("");

                    // Pieces join as "type,content|"; for example, contents a and b give
                    // "1,a|2,b|".
                    String upSuccessContent = "1" + "," +  content;
                    uploadContent.append(upSuccessContent + "|");


                } else if (type.equals("2")) {//
                    sign1Done = false;
                    sign2Done = false;
                    sign2_liner.setVisibility(View.VISIBLE);
                    sign2_textView.setText("");
                    String upSuccessContent = "2" + "," +  content;
                    uploadContent.append(upSuccessContent + "|");

                }

                LogUtil.d("=====content========" + type, "----2222-" + uploadContent);
                auto_start_btn.setClickable(false);
                auto_start_btn.setBackgroundResource(R.drawable.replace_btn_bg_false);

                //上传所有图片完成
                if (pendingUploads == 0) {


                    try {

                        String upContentStr = uploadContent.toString();
                        String newupContentStr = upContentStr.substring(0, upContentStr.length() - 1);

                        LogUtil.d("=====content========", "" + newupContentStr);

                        uploadStep = 0;
                        // A new helper bound to uiHandler is created here, so its result arrives
                        // in uiHandler's 10000 or 10001 branch and the shared uploader field now
                        // points at uiHandler.
                        uploader = new UploadHelper(mContext, uiHandler);
                        uploader.submitIdentity(UserSession.getInstance().getUid(), inviteUid, newupContentStr);


                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.d("=====content========", "" + e.toString());
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onError(String content, String type, String imgDirPath) {
            LogUtil.d("isUpFail", "" + imgDirPath);
            // Posting 2000 and then 10001 to the same handler keeps their order: the dialog is
            // dismissed first, then the failure handling runs.
            uiHandler.sendEmptyMessage(2000);
            uiHandler.sendEmptyMessage(10001);
        }

        @Override
        public void onComplete(boolean isSuccess) {
            uploading = true;
        }

        @Override
        public void onProgress(int index, int total) {

        }

        @Override
        public void onItemReady(String content, String type) {
        }

    };

    /**
     * Rebuilds the capture file name from photoIndex and photoNameMap. This works because nothing
     * changes them between startNewCapture and the camera result. If the file exists, it is passed
     * to PhotoPathTask; if it is missing, for example because the capture was cancelled, nothing
     * happens.
     */
    public void onCameraPhotoTaken() {
        verifyStoragePermissions();
        // With photoIndex 1001 mapped to a millisecond string T, the name is uid + T + ".png", the
        // same name startCameraCapture gave the camera.
        String imgName = acc.getUid() + photoNameMap.get(photoIndex + "") + ".png";
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {

            try {
                File f = new File(AppConfig.tempDir + "takePhotos/" + imgName);
                if (f.exists()) {

                    selectedPhotoPath = f.getPath().toString();
                    showMbProgress(mContext.getResources().getString(R.string.persionauto_load_uploading));
                    PhotoPathTask task = new PhotoPathTask(uiHandler, 1);
                    task.execute(selectedPhotoPath);

                }

            } catch (Exception e) {
                LogUtil.d("ActivityNotFoundException", "" + e.toString());
            }

        } else {
            LogUtil.d("没有存储卡", "==");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        // Only a cancel with no data returns early; a cancelled camera capture still reaches
        // onCameraPhotoTaken, which exits if no file was written.
        if (resultCode == RESULT_CANCELED && imageReturnedIntent == null) {
            return;

        }

        switch (requestCode) {
            // Gallery pick from openPhotoPicker: the content URI is resolved to a file path
            // through the media DATA column, using the first row of the cursor.
            case 0:

                Cursor cursor = managedQuery(imageReturnedIntent.getData(),
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        null);
                if (cursor != null) {

                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    selectedPhotoPath = cursor.getString(column_index);
                    verifyStoragePermissions();
                    showMbProgress(mContext.getResources().getString(R.string.persionauto_load_uploading));
                    PhotoPathTask task = new PhotoPathTask(uiHandler, 0);
                    task.execute(selectedPhotoPath);

                }

                break;

            case 1:
                onCameraPhotoTaken();
                break;

            // Return from the protocol page opened with request 1008: the list reloads only when
            // the "success" extra is "1".
            case 1008:

                String str = imageReturnedIntent.getStringExtra("success");
                if (str.equals("1")) {
                    reloadConsumption();
                }


                break;
            // Return from AutoAllImageShowActivity opened by the "more" row; a "deleteSuccess"
            // extra of "1" triggers a reload.
            case 10023:

                String str1 = imageReturnedIntent.getStringExtra("deleteSuccess");
                if (str1.equals("1")) {
                    reloadConsumption();
                }

                break;
            case 900:
                if (photoPicker != null) {
                    photoPicker.refreshUi();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    @Override
    public void onDestroy() {
        // Both temp locations are removed when the screen is destroyed, so camera files do not
        // outlive the screen.
        super.onDestroy();
        //清理临时目录的图片
        clearTakePhotosDir();

        deleteFileWithTempDir("tempImg");

    }

    // 返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the title back button so that back navigation always uses the
        // same backHistory call.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            public_left_back_btn.performClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Unconditional refetch used after uploads, deletions and returns from child screens; the
     * response goes to exchangeCallback.
     */
    public void reloadConsumption() {
        showMbProgress(mContext.getResources().getString(R.string.io_loading));
        app.netRequst.userGetConsumptionRequst(acc.getUid(),
                consumptionCallback.callback);
    }

    public void loadConsumption() {
        if (!consumptionLoaded) {
            showMbProgress(mContext.getResources().getString(R.string.io_loading));
            app.netRequst.userGetConsumptionRequst(acc.getUid(),
                    consumptionCallback.callback);
            consumptionLoaded = true;
        }
    }

    /**
     * Fetches identity status for the current uid; the result lands in identityListener, which
     * also dismisses this dialog.
     */
    public void loadIdentity() {
        showMbProgress(mContext.getString(R.string.io_loading));
        app.netRequst.personGetIdentityRequst(
                acc.getUid(), identityCallback.dataCallback);
    }

    /**
     * Applies per-photo status from the identity response. Entries with sort 1 fill the head slot
     * and entries with sort 2 fill the ID slot; other sort values are skipped, and a null or empty
     * list does nothing.
     */
    public void bindPhotoStatus(PublicJsonObjList data) {

        ArrayList<PersonModel> pers = data.photo;
        if (pers == null || pers.size() == 0) return;

        for (PersonModel per : data.photo) {

            int sort = per.sort;
            int status = per.status;
            if (sort == 1) {//头像

                sign1Status = status;

                load_img_progress.setVisibility(View.VISIBLE);

                pictureHeadPath = per.img;
                // Slot number 1 is the head image and 2 is the ID image, the same split uiHandler
                // applies on arg1.
                ImageLoader2.getInstance().downloadBitmap(uiHandler, per.img, 1);
                // Status 0 hides the label, 1 shows it, 2 also marks the slot done and 3 marks it
                // not done; any other value leaves the label and flag unchanged.
                switch (status) {
                    case 0:
                        sign1_liner.setVisibility(View.GONE);
                        break;
                    case 1:
                        sign1_liner.setVisibility(View.VISIBLE);
                        sign1_textView.setText(per.statusName);
                        break;
                    case 2:
                        sign1Done = true;
                        sign1_liner.setVisibility(View.VISIBLE);
                        sign1_textView.setText(per.statusName);
                        break;
                    case 3:
                        sign1Done = false;
                        sign1_liner.setVisibility(View.VISIBLE);
                        sign1_textView.setText(per.statusName);
                        break;
                }

            } else if (sort == 2) {//证照

                sign2Status = status;
                load_img_id_progress.setVisibility(View.VISIBLE);

                idBackImgUrl = per.img;
                ImageLoader2.getInstance().downloadBitmap(uiHandler, per.img, 2);
                switch (status) {
                    case 0:
                        sign2_liner.setVisibility(View.GONE);
                        break;
                    case 1:
                        sign2_liner.setVisibility(View.VISIBLE);
                        sign2_textView.setText(per.statusName);
                        break;
                    case 2:
                        sign2Done = true;
                        sign2_liner.setVisibility(View.VISIBLE);
                        sign2_textView.setText(per.statusName);
                        break;
                    case 3:
                        sign2Done = false;
                        sign2_liner.setVisibility(View.VISIBLE);
                        sign2_textView.setText(per.statusName);
                        break;
                }

            }

        }

    }

    //用户请求回调
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack identityListener =
            new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

                // On success it records identityStatus and switches between the start panel and
                // the end panel. On failure it only dismisses the dialog and shows the tab,
                // leaving identityLoaded false so taps stay blocked.
                @Override
                public void AjaxCallBack(boolean success, String strMsg, Object data) {
                    dissMbProgress();
                    id_auto_liner.setVisibility(View.VISIBLE);

                    //view认证加载
                    if (success) {
                        identityLoaded = true;

                        PublicJsonObjList cusInfo = (PublicJsonObjList) data;
                        if (cusInfo != null) {
                            identityStatus = cusInfo.status;
                            switch (identityStatus) {
                                // Status "0" shows the start panel with a non-clickable button and
                                // cleared slot flags, so picks must happen before uploading.
                                case "0":
                                    auto_start_btn.setTextColor(mContext.getResources().getColor(R.color.white_color));
                                    auto_start_btn.setClickable(false);
                                    sign1Done = false;
                                    sign2Done = false;
                                    auto_start_liner.setVisibility(View.VISIBLE);
                                    auto_end_liner.setVisibility(View.GONE);
                                    break;
                                case "1":
                                    auto_start_liner.setVisibility(View.GONE);
                                    auto_end_liner.setVisibility(View.VISIBLE);
                                    auto_continue_btn.setVisibility(View.GONE);
                                    auto_imageView.setImageResource(R.drawable.identiyt_bg_green_loaded);
                                    auto_title_textView.setText(mContext.getResources().getString(R.string.auto_center_progress_tips));

                                    break;
                                case "2":
                                    auto_start_liner.setVisibility(View.GONE);
                                    auto_end_liner.setVisibility(View.VISIBLE);
                                    //隐藏继续上传
                                    auto_continue_btn.setVisibility(View.GONE);
                                    auto_imageView.setImageResource(R.drawable.ic_checked_success);

                                    auto_title_textView.setText(mContext.getResources().getString(R.string.identity_checked_success));

                                    break;
                                // Status "3" shows the end panel with the continue button and
                                // fills both slots via bindPhotoStatus, so the user can replace
                                // individual photos.
                                case "3":

                                    auto_start_btn.setTextColor(mContext.getResources().getColor(R.color.white_color));
                                    auto_start_btn.setClickable(false);

                                    auto_start_liner.setVisibility(View.GONE);
                                    auto_end_liner.setVisibility(View.VISIBLE);
                                    auto_continue_btn.setVisibility(View.VISIBLE);
                                    bindPhotoStatus(cusInfo);
                                    auto_imageView.setImageResource(R.drawable.ic_checked_failed);
                                    auto_title_textView.setText(mContext.getResources().getString(R.string.identity_checked_failed1));


                                    break;
                            }

                        } else {
                            // A successful response with no data is treated like a fresh start.
                            auto_start_liner.setVisibility(View.VISIBLE);
                            auto_end_liner.setVisibility(View.GONE);
                        }


                    }

                }
            };

    /**
     * Builds up to five row views for one consumption list directly into a container; creating an
     * instance does all the work, so the result is never kept.
     */
    public class ImageListAdapter {

        public ArrayList<LabelValue> items;

        public RequestOptions optionsMain;

        public LinearLayout container;

        public int style = 0;

        public ImageListAdapter(LinearLayout cont, ArrayList<LabelValue> viewItems, int style) {

            this.container = cont;
            this.items = viewItems;
            this.style = style;
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.bank_card_default)
                    .fallback(R.drawable.bank_card_default)
                    .error(R.drawable.bank_card_default);

            this.optionsMain = options;
            bindItems();

        }

        public void bindItems() {

            if (items != null) {


                container.removeAllViews();
                // Caps rows at five: 7 items give 5 rows, and 3 items give 3 rows.
                int endIndex = items.size() > 5 ? 5 : items.size();
                for (int index = 0; index < endIndex; index++) {
                    View view = getLayoutInflater().inflate(R.layout.person_auto_add_img_item, null);
                    container.addView(view);
                    CustomRoundAngleImageView itemImg = (CustomRoundAngleImageView) view.findViewById(R.id.auto_card_img);

                    TextView item_info_tv = (TextView) view.findViewById(R.id.auto_remark);
                    ProgressBar load_img_id_progress = (ProgressBar) view.findViewById(R.id.load_img_progress);
                    LabelValue item = items.get(index);
                    loadImage(item.getValue(), itemImg, load_img_id_progress);
                    item_info_tv.setText(item.getHint());

                    // All three branches show the label, so the tag value does not change
                    // visibility here.
                    if (item.getTag().equals("1")) {
                        item_info_tv.setVisibility(View.VISIBLE);
                    } else if (item.getTag().equals("2")) {
                        item_info_tv.setVisibility(View.VISIBLE);

                    } else {
                        item_info_tv.setVisibility(View.VISIBLE);
                    }

                    LinearLayout morelinear = (LinearLayout) view.findViewById(R.id.auto_item_more);
                    // The "more" link appears only on the last row and only when at least four
                    // rows are built. With 7 items it is on index 4; with 3 items it does not
                    // appear.
                    if (index == endIndex - 1 && endIndex >= 4) {
                        morelinear.setVisibility(View.VISIBLE);
                        morelinear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AutoAllImageShowActivity.setAlbumList(items);

                                getExtraMap().clear();
                                // style is 0 for the bank list and 1 for the auto list. The full
                                // list is passed through a static setter and the result returns
                                // with request 10023.
                                getExtraMap().put("style", style + "");

                                skip_classView(AutoAllImageShowActivity.class, extraMap, false, 10023);

                            }
                        });

                    } else {
                        morelinear.setVisibility(View.GONE);
                    }


                }

            }

        }


        /**
         * Loads a row image with Glide and replaces it with a blurred copy (radius 8), hiding the
         * row progress bar whether the load succeeds or fails.
         */
        public void loadImage(String imgUrl, CustomRoundAngleImageView auto_head_img, ProgressBar load_img_progress) {
            load_img_progress.setVisibility(View.VISIBLE);
            Glide.with(app.getApplicationContext())

                    .asBitmap()
                    .load(imgUrl)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            load_img_progress.setVisibility(View.GONE);
                            // Returning false lets Glide apply the error drawable from
                            // optionsMain.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {


                            load_img_progress.setVisibility(View.GONE);
                            if (resource != null) {
                                auto_head_img.setImageBitmap(ImageBlurUtils.blur(mContext, resource, 8));
                                // Returning true tells Glide the result was handled, so it does
                                // not overwrite the blurred bitmap with the original one.
                                return true;
                            }


                            return false;
                        }
                    })
                    .apply(optionsMain)
                    .into(auto_head_img);
        }
    }

    //点击事件处理
    public CustomClickListener viewClickListener = new CustomClickListener() {
        @Override
        public void onFastClick(View v) {

        }

        @Override
        public void onSingleClick(View v) {

            switch (v.getId()) {

                case R.id.public_left_back_btn:

                    // Goes back with extraMap as result data; the back key and swipe-to-finish
                    // both end up here too.
                    backHistory(-1, true, false, extraMap);
                    break;
                case R.id.auto_continue_btn://继续上传

                    // Shows the start panel again so the user can re-pick photos after a status of
                    // "3".
                    auto_start_liner.setVisibility(View.VISIBLE);
                    auto_end_liner.setVisibility(View.GONE);

                    break;
                case R.id.auto_start_btn://
                    // Once verified (status "2"), the button acts as a back button instead of
                    // uploading.
                    if (identityStatus.equals("2")) {
                        backHistory(-1, true, false, extraMap);
                    } else {
                        //查检网络
                        if (!StringUtils.isNetworkAvailable(mContext)) {
                            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.no_net), Toast.LENGTH_LONG);
                            return;
                        }
                        // Taps are ignored until the first identity response has succeeded.
                        if (!identityLoaded) return;

                        if (agree_cb.isChecked()) {
                            uploading = false;
                            showMbDialogNotTimeOut(mContext.getResources().getString(R.string.persionauto_load_uploading));
                            uploadContent = new StringBuffer();

                            // The countdown equals the number of picked slots, at most two, and
                            // contentUploadCallback submits when it reaches zero.
                            pendingUploads = photoItems.size();//图片总数
                            ImageUploader uploader = new ImageUploader(PersonIDAutoActivity.this);
                            uploader.setListener(contentUploadCallback);
                            uploader.setItems(photoItems);
                            uploader.setUploadType("identity");
                            uploader.continueUpload(false);

                        } else {
                            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.persional_auth_protocol), Toast.LENGTH_LONG);
                        }
                    }
                    break;

                case R.id.id_head_frame:

                    //查检网络
                    if (!StringUtils.isNetworkAvailable(mContext)) {
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.no_net), Toast.LENGTH_LONG);
                        return;
                    }
                    if (!identityLoaded) return;

                    // The first tap for a uid shows the one-time notice and stops;
                    // showFirstActionPopup stores flag 1, so the next tap proceeds.
                    if (acc.getFirstActionFlag(acc.getUid()) == 0) {

                        //第一次弹出操作框
                        showFirstActionPopup(id_head_frame);

                        return;
                    }

                    // Status 2 for this slot blocks replacing the photo; imgStyle is set before
                    // the popup so the later pick lands in the head slot.
                    if (sign1Status == 0
                            || sign1Status == 1
                            || sign1Status == 3) {
                        imgStyle = 1;
                        showPhotoSourcePopup(public_right_btn);
                    }

                    break;

                case R.id.id_head_id_frame:

                    //查检网络
                    if (!StringUtils.isNetworkAvailable(mContext)) {
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.no_net), Toast.LENGTH_LONG);
                        return;
                    }
                    if (!identityLoaded) return;

                    if (acc.getFirstActionFlag(acc.getUid()) == 0) {

                        //第一次弹出操作框

                        showFirstActionPopup(id_head_id_frame);
                        return;
                    }

                    // Same gate for the ID slot; imgStyle 2 routes the pick to the ID slot.
                    if (sign2Status == 0
                            || sign2Status == 1
                            || sign2Status == 3) {
                        imgStyle = 2;
                        showPhotoSourcePopup(public_right_btn);
                    }

                    break;

                case R.id.user_protocol_tv:

                    extraMap.put("type", "100");

                    // Protocol page URL built from the API base plus uid and language id, opened
                    // in OrderActivity with request 1008.
                    String localUrl = ApiConfig.baseUrl
                            + "h5/protocol?uid="
                            + acc.getUid() + "&langId="
                            + UserSession.getInstance().getLangId();
                    extraMap.put("link", localUrl);
                    skip_classView(OrderActivity.class, extraMap, false, 1008);

                    break;

                // Switches to the consumption tab; loadConsumption fetches only on the first
                // visit.
                case R.id.mywallet_rcc_btn:

                    id_auto_liner.setVisibility(View.GONE);
                    consumption_liner.setVisibility(View.VISIBLE);
                    person_idauth_btn.setBackgroundResource(0);
                    mywallet_rcc_btn.setBackgroundResource(R.drawable.replace_btn_bg);
                    person_idauth_btn.setTextColor(getResources().getColor(R.color.main_content_font_black));
                    mywallet_rcc_btn.setTextColor(getResources().getColor(R.color.white_color));
                    loadConsumption();


                    break;
                // Switches back to the identity tab without refetching anything.
                case R.id.person_idauth_btn:

                    id_auto_liner.setVisibility(View.VISIBLE);
                    consumption_liner.setVisibility(View.GONE);
                    person_idauth_btn.setBackgroundResource(R.drawable.replace_btn_bg);
                    mywallet_rcc_btn.setBackgroundResource(0);
                    person_idauth_btn.setTextColor(getResources().getColor(R.color.white_color));
                    mywallet_rcc_btn.setTextColor(getResources().getColor(R.color.main_content_font_black));

                    break;

                default:
                    break;
            }

        }
    };


    /**
     * Opens the system picker for images; the result returns to onActivityResult with request 0.
     */
    public void openPhotoPicker() {

        Intent openphotoIntent = new Intent();

        openphotoIntent.setType("image/*");

        openphotoIntent.setAction(Intent.ACTION_PICK);

        startActivityForResult(openphotoIntent, 0);

    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        //强制退出
        public_left_back_btn.performClick();
    }


    /**
     * doInBackground only returns the given path; the real work happens in onPostExecute on the
     * main thread, where the photo is shown blurred in the slot chosen by imgStyle and recorded in
     * photoItems.
     */
    public class PhotoPathTask extends AsyncTask<String, Integer, String> {

        public String path = "";
        public Bitmap mbitmap = null;


        public PhotoPathTask(Handler handler, int style) {
        }

        @Override
        public String doInBackground(String... params) {

            path = params[0];
            LogUtil.d("path===", "===" + path);

            return path;
        }

        @Override
        public void onProgressUpdate(Integer... values) {

            super.onProgressUpdate(values);

        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Message 2000 dismisses the dialog shown before the task started.
            uiHandler.sendEmptyMessage(2000);
            ImageItem item = new ImageItem();

            auto_start_btn.setTextColor(mContext.getResources().getColor(R.color.white_color));
            auto_start_btn.setClickable(true);

            // imgStyle 1 writes to the head slot and any other value to the ID slot; each case
            // sets its own done flag.
            if (imgStyle == 1) {
                sign1_liner.setVisibility(View.GONE);

                pictureHeadPath = result;

                LogUtil.d("path===", "=imgStyle==" + imgStyle + "=============" + result + "===\npictureHeadPath==" + pictureHeadPath);

                Glide.with(app.getApplicationContext())
                        .load(pictureHeadPath)
                        .apply(bitmapTransform(new BlurTransformation(5, 1)))
                        .into(id_head_img);

                id_head_img.setVisibility(View.VISIBLE);

                item.setIndex(1);
                item.setTitle(pictureHeadPath);
                sign1Done = true;
            } else {
                sign2_liner.setVisibility(View.GONE);

                idBackImgUrl = result;
                Glide.with(mContext)
                        .load(idBackImgUrl)
                        .apply(bitmapTransform(new BlurTransformation(5, 1)))
                        .into(id_head_id_img);
                item.setIndex(2);
                item.setTitle(idBackImgUrl);
                id_head_id_img.setVisibility(View.VISIBLE);
                sign2Done = true;
            }

            // Every pick replaces any earlier item of the same type; the list is only emptied
            // after a successful submit.
            for (int i = photoItems.size() - 1; i >= 0; i--) {
                if (photoItems.get(i).getIndex() == item.getIndex()) {
                    photoItems.remove(i);
                }
            }
            photoItems.add(item);

            // This check overrides the clickable state set above: the button stays enabled only
            // when both slots have a photo.
            if (sign2Done && sign1Done) {
                auto_start_btn.setClickable(true);
                auto_start_btn.setBackgroundResource(R.drawable.auto_start_btn_bg);
            } else {
                auto_start_btn.setClickable(false);

                auto_start_btn.setBackgroundResource(R.drawable.replace_btn_bg_false);
            }


            if (mbitmap != null && mbitmap.isRecycled()) {

                mbitmap.recycle();
                System.gc();
            }
            this.cancel(true);

        }

    }


    /**
     * Builds and shows the camera/album/cancel popup centred over the given view; initPop wires
     * its actions.
     */
    public final void showPhotoSourcePopup(View parentView) {

        LayoutInflater layoutInflater
                = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.choice_picture_popuwindown, null);
        photoSourcePopup = new PopupWindow(
                popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);


        initPop(popupView);

        photoSourcePopup.setAnimationStyle(android.R.style.Animation_InputMethod);
        photoSourcePopup.setFocusable(true);
        photoSourcePopup.setOutsideTouchable(true);
        photoSourcePopup.setBackgroundDrawable(new BitmapDrawable());
        photoSourcePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        photoSourcePopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);

    }


    /**
     * Uploads the image picked for the consumption tab. imgStyle 1 uses upload type "credit" and
     * any other value uses "consumption", and files go to a per-uid temp subfolder.
     */
    public void startPhotoUpload() {

        showMbProgress(mContext.getString(R.string.io_loading));

        ImageUploader uploader = new ImageUploader(this);
        uploader.setListener(photoUploadCallback);
        uploader.setItems(SelectionStore.getSelectedImages());
        if (imgStyle == 1)
            uploader.setUploadType("credit");
        else
            uploader.setUploadType("consumption");
        uploader.setTempDir(acc.getUid() + "auto");
        uploader.continueUpload(true);
    }

    /**
     * Parses the consumption response: exchange rate and select options into AdRecord items, then
     * the nested consumption arrays into the two LabelValue lists, which then rebuild the two
     * containers.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack exchangeCallback =
            new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
                @Override
                public void AjaxCallBack(boolean success, String strMsg, Object data) {

                    dissMbProgress();
                    if (success) {

                        String dataStr = data.toString();
                        try {

                            JsonObjectWrapper jsonObject = new JsonObjectWrapper(dataStr);
                            CartState cart = new CartState();

                            //解析返回汇率
                            String exchangeStr = jsonObject.getString("exchange");
                            JsonObjectWrapper exchangeJson = new JsonObjectWrapper(exchangeStr);
                            int rate = exchangeJson.getInt("rate");

                            //解析select集合

                            ArrayList<AdRecord> items = new ArrayList<AdRecord>();

                            // Each select entry becomes an AdRecord with sequence 0 and the shared
                            // rate. One extra record with sequence 1 is appended afterwards and
                            // the items are passed again.
                            JsonArrayWrapper begin_consume_infoList = exchangeJson.getJSONArray("select");

                            for (int i = 0; i < begin_consume_infoList.length(); i++) {
                                AdRecord itemInfo = new AdRecord();
                                itemInfo.setTotal(rate);
                                itemInfo.setSequence(0);
                                JsonObjectWrapper item = begin_consume_infoList.getJSONObject(i);
                                itemInfo.setName(item.getString("amount"));
                                itemInfo.setLevel(item.getInt("value"));
                                items.add(itemInfo);
                            }

                            cart.onItemsLoaded(items);

                            AdRecord exchangeitem = new AdRecord();

                            exchangeitem.setSequence(1);
                            exchangeitem.setTotal(rate);

                            items.add(exchangeitem);
                            cart.onItemsLoaded(items);

                            cart.setTitle(jsonObject.getString("legal"));


                            //集合item清空
                            bankConsumptionList.clear();
                            autoConsumptionList.clear();

                            //解析集合
                            JsonArrayWrapper consumptionInfoList = jsonObject.getJSONArray("consumption");
                            // consumption is an array of arrays; each inner object becomes one
                            // LabelValue, and type "3" picks the bank list.
                            for (int i = 0; i < consumptionInfoList.length(); i++) {

                                JsonArrayWrapper consumptionOneInfoList = consumptionInfoList.getJSONArray(i);
                                for (int j = 0; j < consumptionOneInfoList.length(); j++) {

                                    JsonObjectWrapper item = consumptionOneInfoList.getJSONObject(j);
                                    CommonConvert common = new CommonConvert(item);
                                    //类型
                                    String type = "" + common.getInt("type");
                                    String pid = "" + common.getInt("pid");
                                    String img = common.getString("img");
                                    //水印
                                    String watermarkText = common.getString("watermarkText");
                                    //状态描述
                                    String statusName = common.getString("statusName");
                                    //状态
                                    String status = common.getString("status");


                                    LabelValue listItem = new LabelValue();
                                    listItem.ignore(type);
                                    listItem.setLabel(pid);
                                    listItem.setValue(img);
                                    listItem.setTag(status);
                                    listItem.skip(watermarkText);
                                    listItem.setHint(statusName);
                                    if (type.equals("3")) {
                                        bankConsumptionList.add(listItem);
                                    } else {
                                        autoConsumptionList.add(listItem);
                                    }


                                }

                            }

                            //添加照片,先清空所有view
                            if (bankConsumptionList.size() == 0) {
                                add_bankauto_lienr.removeAllViews();
                                head_add_text.setVisibility(View.GONE);
                                cons_face_imageView.setVisibility(View.VISIBLE);

                            } else {
                                cons_face_imageView.setVisibility(View.GONE);
                                head_add_text.setVisibility(View.VISIBLE);

                                new ImageListAdapter(add_bankauto_lienr, bankConsumptionList, 0);

                            }

                            if (autoConsumptionList.size() == 0) {
                                add_auto_lienr.removeAllViews();
                                auto_add_text.setVisibility(View.GONE);
                                cons_auto_imageView.setVisibility(View.VISIBLE);

                            } else {
                                cons_auto_imageView.setVisibility(View.GONE);
                                auto_add_text.setVisibility(View.VISIBLE);
                                new ImageListAdapter(add_auto_lienr, autoConsumptionList, 1);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };


    /**
     * Listener for consumption uploads. Each uploaded file is submitted through the shared
     * UploadHelper, now pointed at consumptionHandler, and completion triggers a reload.
     */
    public ImageUploader.UploadListener photoUploadCallback = new ImageUploader.UploadListener() {

        @Override
        public void onUploaded(String result, String type, String dirPath) {

            if (uploader == null) {
                uploader = new UploadHelper(mContext, consumptionHandler);
            }

            // The helper may have been created earlier with uiHandler by the identity flow, so the
            // handler is reset on every use.
            uploader.setHandler(consumptionHandler);
            uploadStep = 0;
            // The prefix depends on the slot: with imgStyle 1 a result r becomes "3_0_r", and
            // otherwise "4_0_r".
            if (imgStyle == 1)
                uploader.submitImage(UserSession.getInstance().getUid(), "3_0_" + result);
            else
                uploader.submitImage(UserSession.getInstance().getUid(), "4_0_" + result);
        }

        @Override
        public void onError(String url, String link, String path) {
            LogUtil.d("isUpFail", "" + path);
            ToastUtil.showBottom(mContext, link, Toast.LENGTH_LONG);

        }

        @Override
        public void onComplete(boolean isSuccess) {
            dissMbProgress();
            reloadConsumption();
        }

        @Override
        public void onProgress(int index, int total) {

        }

        @Override
        public void onItemReady(String url, String link) {

        }
    };

    /**
     * Counter for camera captures; it starts at 1000, so the first capture uses key "1001".
     */
    public int photoIndex = 1000;

    /**
     * Maps a capture index to the timestamp used in its file name, letting onCameraPhotoTaken
     * rebuild the name.
     */
    public Map<String, String> photoNameMap = new HashMap<>();

    /**
     * 清理拍照后的临时目录的文件
     */
    public void clearTakePhotosDir() {
        // Removes the whole camera output folder; it is called after a successful identity submit
        // and in onDestroy.
        StringUtils.deleteDirectory(AppConfig.tempDir + "takePhotos");
    }

    public String currentTimeString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Allocates a new index and timestamp before opening the camera, so each capture writes to a
     * distinct file.
     */
    public void startNewCapture() {
        photoIndex++;
        photoNameMap.put(photoIndex + "", currentTimeString());
        startCameraCapture();
    }

    public void startCameraCapture() {
        verifyStoragePermissions();
        String tmpJpegName = "";
        String storageState = Environment.getExternalStorageState();
        // For example, with photoIndex 1001 mapped to T, the camera writes uid + T + ".png" into
        // the takePhotos folder.
        tmpJpegName = acc.getUid() + photoNameMap.get(photoIndex + "") + ".png";

        String saveDir = AppConfig.tempDir + "takePhotos";
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {// 调用摄像头前判断是否有SD卡

            try {
                File saveF = new File(saveDir);
                if (!saveF.exists()) {
                    saveF.mkdirs();// 创建文件夹
                }

                Intent intent = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                File file = new File(saveF, tmpJpegName);
                Uri uri;
                int currentApiVersion = Build.VERSION.SDK_INT;
                // From API 24, passing a file URI to another app throws FileUriExposedException,
                // so a FileProvider content URI is used instead.
                if (currentApiVersion < 24) {
                    uri = Uri.fromFile(file);
                } else {
                    uri = FileProvider.getUriForFile(getApplicationContext(), "com.tdh.rpms.fileprovider", file);
                }
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request code 1 brings the result to onActivityResult, which calls
                // onCameraPhotoTaken.
                startActivityForResult(intent,
                        1);
            } catch (Exception e) {
                LogUtil.d("ActivityNotFoundException", "" + e.toString());
            }

        } else {
            LogUtil.d("没有存储卡", "==");
        }
    }
}
