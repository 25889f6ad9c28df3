/*
 * Lets the user pick a cover for a recorded video, either from a horizontal strip of video frames
 * or from the phone album, then choose a tag and a title before publishing. Every selection path
 * writes the same shared coverPath and coverBitmap, shows the image in coverImageView and puts a
 * blurred copy behind it. Publishing compresses the cover and uploads the cover and then the video
 * through LocalCache, counting successes in stage. It then calls VideoUploader, whose results come
 * back as messages to the shared handler. The stored rotation and requestOptions, set in
 * deaultDataInit, are read by the frame strip and every rotated preview.
 */
package com.dev.video.trim;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dev.baseClass.BaseActivity;
import com.dev.customv.view.FlowLayout;
import com.dev.customv.view.MyGallery;
import com.dev.video.trim.model.VideoEditInfo;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.view.mine.MyWallet.MyWalletActivity;

import app.chat.ChatMessageHelper;
import app.media.MediaFolder;
import app.media.MediaItem2;
import app.media.MediaScanner;
import app.base.permission.request.PermissionManager;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.album.ui.AlbumAdapter;
import app.common.widget.video.adapter.VideoFrameAdapter;
import app.video.trim.util.FilePathUtils;
import app.chat.list.PromptDialog;
import album.picker.AlbumPickerPanel;
import album.picker.ImageItem;
import album.picker.SelectionStore;
import app.photo.picker.RotateTransformation;
import app.user.UserSession;
import app.upload.FlowStatistics;
import app.upload.ImageBlurUtils;
import app.service.media.VideoTrimmer;
import app.upload.VideoUploader;
import app.oss.LocalCache;
import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SelectVideoCoverActivity extends BaseActivity {

    @BindView(R.id.bottom_imageView)
    public ImageView bottom_imageView;

    /**
     * Full-size bitmap of the current cover, used as the source for the blurred background and
     * recycled in onDestroy.
     */
    Bitmap coverBitmap;

    @BindView(R.id.video_select_liner)
    public LinearLayout video_select_liner;

    @BindView(R.id.coverImageView)
    public ImageView coverImageView;

    @BindView(R.id.mViewTrimIndicator)
    public View mViewTrimIndicator;

    @BindView(R.id.mViewEffectIndicatorTitle)
    public View mViewEffectIndicatorTitle;

    @BindView(R.id.mViewEffectIndicator)
    public View mViewEffectIndicator;
    /**
     * Starts as the local video path from the intent and is replaced by the video's CDN URL once
     * the video upload succeeds.
     */
    private String mediaUri;
    @BindView(R.id.myGallery)
    public MyGallery myGallery;
    public VideoFrameAdapter galleryAdapter;
    /**
     * Rotation after the 90/270 swap in deaultDataInit, shared by the frame adapter,
     * decodeBitmapRotated and requestOptions.
     */
    private int rotation;
    /**
     * Intent extra that submitVideo compares with "1" to choose between the two publish modes.
     */
    public String page;
    public String toTarget;
    @BindView(R.id.album_select_liner)
    public RelativeLayout album_select_liner;
    @BindView(R.id.album_select_liner_title)
    public LinearLayout album_select_liner_title;


    /**
     * Glide options that rotate frame previews by rotation, so they match the orientation of the
     * frame strip.
     */
    RequestOptions requestOptions;

    @BindView(R.id.albumGridview)
    public GridView albumGridview;

    public NetRequstAjaxCallBack ajaxCallBack;

    @BindView(R.id.etTitle)
    public EditText etTitle;

    @BindView(R.id.flowLayout)
    public FlowLayout flowLayout;

    @BindView(R.id.amrp_return_igview)
    public TextView amrp_return_igview;


    @BindView(R.id.amrp_confirm_album)
    public LinearLayout amrp_confirm_album;

    @BindView(R.id.amrp_confirm_igview)
    public TextView amrp_confirm_igview;


    @BindView(R.id.hsv)
    public HorizontalScrollView hsv;

    @BindView(R.id.tv_horizontal)
    public TextView tv_horizontal;

    private ArrayList<MediaItem2> imageList;
    public MediaScanner albumLoader;
    public ArrayList<MediaFolder> albumList;
    public AlbumAdapter albumAdapter;
    public VideoUploader publisher;
    public VideoTrimmer trimTask;

    /**
     * Main-thread message hub shared with AlbumAdapter, PromptDialog and VideoUploader; each case
     * below is keyed only by msg.what.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    // uploadState is set to 1 only by submitVideo, so this branch handles the
                    // result of the final publish call.
                    if (uploadState == 1) {
                        // Reported back as isUpSuccess when the return button closes the screen.
                        progressState = 1;
                        dissMbProgress();
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.sns_media_vide_upload_success), 1);
                        // Closes the screen one second later so the success toast stays visible
                        // first.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (amrp_return_igview != null) {
                                    amrp_return_igview.performClick();
                                }
                            }
                        },1000);
                    } else {
                        // Earlier result, before any submitVideo call: the compressed temp file is
                        // no longer needed, and the video is submitted anyway.
                        deleteTempFile();
                        String uploadFlag = msg.obj.toString();
                        if (StringUtils.isEmpty(uploadFlag)) {
                            submitVideo("", uploadType);
                        } else {
                            if (uploadFlag.contains(";")) {//如果返回的阿里云路径
                                // Only the part after the first ';' is used; for example "a;b"
                                // splits into ["a","b"] and "b" becomes the cover URL passed on.
                                String[] split = uploadFlag.split(";");
                                String aliUrl = split[1];
                                submitVideo(aliUrl, uploadType);
                            } else {
                                submitVideo("", uploadType);
                            }
                        }
                    }
                    break;
                case 10001:
                    if (uploadState == 1) {
                        progressState = 0;
                        dissMbProgress();
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.sns_media_vide_upload_failed), 1);
                        String errContent = msg.obj.toString();
                        // Error code 20042 gets a dialog that shares this handler; any other code
                        // just shows the error text.
                        if (msg.arg1 == 20042) {
                            PromptDialog promptDialog = new PromptDialog(SelectVideoCoverActivity.this, handler);
                            promptDialog.show();
                            promptDialog.showState(msg.arg1, errContent);
                        } else {
                            ToastUtil.showBottom(mContext, errContent, 1);
                        }
                    } else {
                        // A failed earlier step still submits the video, with an empty cover URL.
                        deleteTempFile();
                        submitVideo("", uploadType);
                    }

                    break;

                case 10005:
                    // arg1 of 0 selects upload type "1" and any other value selects "2"; the
                    // chosen type then starts the cover upload.
                    if (msg.arg1 == 0) {
                        uploadType = "1";
                    } else {
                        uploadType = "2";
                    }
                    processCover(uploadType);
                    break;
                case 20042: {
                    Intent mIntent1 = new Intent();
                    mIntent1.setClass(mContext, MyWalletActivity.class);
                    mContext.startActivity(mIntent1);
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_ori);
                }
                break;

            }
        }
    };

    /**
     * Single-image picker result: the first selected item's title is used as the cover path and
     * shown like an album-grid pick.
     */
    public AlbumPickerPanel.PickerCallback albumCallback = new AlbumPickerPanel.PickerCallback() {

        @Override
        public void onDismissed() {

        }

        @Override
        public void onConfirm() {
            if (SelectionStore.getSelectedImages().size() > 0) {
                ImageItem obj = SelectionStore.getSelectedImages().get(0);
                try {
                    // coverPath is assigned before decoding, so if decoding throws, the path still
                    // changes while the preview keeps the earlier image.
                    coverPath = obj.getTitle();
                    coverBitmap = ImageBlurUtils.decodeBitmap(coverPath);
                    bottom_imageView.setImageBitmap(ImageBlurUtils.blur(mContext, coverBitmap, 10));
                    Glide.with(mContext).load(coverPath).into(coverImageView);
                } catch (Exception e) {

                }
            }
        }

    };

    /**
     * 0 until submitVideo sets it to 1; it picks which branch each 10000/10001 message takes.
     */
    private int uploadState;
    private int progressState = 0;
    /**
     * Holds a local image path while choosing, and the cover's CDN URL after its upload succeeds.
     */
    private String coverPath = "";
    private List<VideoEditInfo> videoInfos = new ArrayList<VideoEditInfo>();
    public CoverLoadTask coverLoadTask;
    /**
     * Either "1" or "2", set from message 10005 or processCover and passed through to
     * VideoUploader.
     */
    private String uploadType = "1";
    /**
     * Id of the tag sent with the publish request, kept as a string to match the views' tags
     * through toString().
     */
    private String selectedTagId = "";
    /**
     * Rebuilds the tag row from the response's "list" array, where each entry gives "id" and
     * "tag_name".
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack tagCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean bool, String url, Object paramObj) {
            if (bool) {
                String content = (String) paramObj;
                if (!StringUtils.isEmpty(content)) {
                    try {
                        // Both the views and tagViews are cleared so a repeated response does not
                        // duplicate tags.
                        if (flowLayout != null)
                            flowLayout.removeAllViews();
                        if (tagViews != null)
                            tagViews.clear();

                        JsonObjectWrapper jsonObject = new JsonObjectWrapper(content);
                        JsonArrayWrapper jsonArray = jsonObject.getJsonArray("list");


                        for (int i = 0; i < jsonArray.length(); i++) {
                            int tagId = jsonArray.getJsonObject(i).getInt("id");
                            String tagName = jsonArray.getJsonObject(i).getString("tag_name");
                            // The first tag's id becomes the default selection, but every view
                            // still starts with the not-selected background until one is clicked.
                            if (i == 0) {
                                selectedTagId = tagId + "";
                            }
                            addTagView(tagName, tagId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * One TextView per tag, in response order; each view's tag holds the Integer id.
     */
    private List<TextView> tagViews = new ArrayList<>();


    /**
     * Path of a temporary file removed by deleteTempFile; empty or null means there is nothing to
     * delete.
     */
    public String filePath;
    /**
     * Written by CoverLoadTask, from either the thumbnail or the Glide callback, and read in
     * onPostExecute.
     */
    private Bitmap bitmap;
    /**
     * Count of upload steps: reset to 1 by processCover and raised by each successful LocalCache
     * result.
     */
    private int stage = 1;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_select_video_cover);

        LinearLayout mainTop = findViewById(R.id.sns_main_top_layout);
        // Makes the status bar transparent and lets the top layout draw beneath it.
        cqNav.accTopViewsetStatusStyle(mainTop, Color.parseColor("#00ff0000"));
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        // Swipe-back is turned off, presumably so horizontal swipes on the frame strip and tag row
        // are not taken as a back gesture.
        getSwipeBackLayout().setSwipeEnabled(false, 0);
        setSoftInputMode();
        ButterKnife.bind(this);
        // Both helpers need the views that ButterKnife.bind has just injected.
        initGallery();
        initAlbumGrid();
    }

    public void initAlbumGrid() {
        albumLoader = new MediaScanner(mContext);
        // The Runnable is invoked directly with run(), so the permission request happens on the
        // calling thread right away.
        new Runnable() {
            @Override
            public void run() {
                // The state is read before requesting; a value of -1 loads images at once, while
                // the listener loads them only on a result of 1.
                int state = PermissionManager.getInstance(SelectVideoCoverActivity.this).getState();
                PermissionManager.getInstance(SelectVideoCoverActivity.this).requestPermissions(new PermissionManager.PermissionListener() {
                    @Override
                    public void onPermissionResult(int state) {
                        if (state == 1) {
                            albumLoader.loadImages();
                        } else {
                            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.sns_enter_setting_allow_read_sdcard), 1);
                        }
                    }
                });
                if (state == -1) {
                    albumLoader.loadImages();
                }
            }
        }.run();


        albumGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // imageList is set in refreshAlbumList, so clicks index into the first
                    // folder's items that the grid displays.
                    coverPath = imageList.get(position).getPath();
                    coverBitmap = ImageBlurUtils.decodeBitmap(coverPath);
                    bottom_imageView.setImageBitmap(ImageBlurUtils.blur(mContext, coverBitmap, 10));
                    Glide.with(mContext).load(coverPath).into(coverImageView);
                } catch (Exception e) {

                }
            }
        });
    }

    public void updateTagSelection(String selectedId) {
        for (int i = 0; i < tagViews.size(); i++) {
            // Ids are compared as strings, since the tag is an Integer and selectedTagId is built
            // with tagId + "".
            if (tagViews.get(i).getTag().toString().equals(selectedId)) {
                // 选中状态的背景
                tagViews.get(i).setBackgroundResource(R.drawable.tags_label_background);
            } else {
                // 未选中状态的背景
                tagViews.get(i).setBackgroundResource(R.drawable.tag_label_not_selected_background);
            }
        }
    }


    public void deleteTempFile() {//删除图片压缩 缓存文件
        if (StringUtils.isEmpty(filePath))
            return;
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Inflates one tag chip into flowLayout; a click records its id and redraws all chips so only
     * that one looks selected.
     */
    private void addTagView(String tagName, int id) {
        View child = LayoutInflater.from(mContext).inflate(R.layout.subview_tags, flowLayout, false);
        TextView tagTextView = child.findViewById(R.id.tagTextView);
        tagTextView.setBackgroundResource(R.drawable.tag_label_not_selected_background);
        tagTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        tagTextView.setText(tagName);
        // The id stored here is read back in the click handler and in updateTagSelection.
        tagTextView.setTag(id);
        tagViews.add(tagTextView);
        flowLayout.addView(child);

        tagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTagId = v.getTag().toString();
                updateTagSelection(selectedTagId);
            }
        });
    }

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        verifyStoragePermissions();
        mediaUri = getIntent().getStringExtra("mediaUri");
        page = getIntent().getStringExtra("page");
        toTarget = getIntent().getStringExtra("to");
        // Defaults to 0 when the caller passes no rotation.
        rotation = getIntent().getIntExtra("rotation", 0);
        // 90 与 270 互换
        if (rotation == 90) {
            // Only 90 and 270 are swapped; 0 and 180 stay the same, for example 90 becomes 270
            // before it reaches RotateTransformation.
            rotation = 270;
        } else if (rotation == 270) {
            rotation = 90;
        }

        requestOptions = new RequestOptions().transform(new RotateTransformation(mContext, rotation));


        // The tag list response arrives through tagCallBack, registered here.
        ajaxCallBack = new NetRequstAjaxCallBack(mContext);
        ajaxCallBack.setOnNetRequstAjaxCallBack(tagCallBack);
    }


    public void initGallery() {
        // The frame list is also kept in videoInfos so the selection listener can map a position
        // back to a frame path.
        videoInfos = FilePathUtils.loadVideos();
        galleryAdapter = new VideoFrameAdapter(mContext, rotation);
        galleryAdapter.setData(videoInfos);
        myGallery.setAdapter(galleryAdapter);

        int vw = 340, vh = 340;

        DisplayMetrics dm = new DisplayMetrics(); //取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;


        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) myGallery.getLayoutParams();
        // With vw = vh = 340, this gives 340 * (340 / 340f) = 340 pixels.
        int itemWidth = (int) (vw * (vh / (float) vw));
        int lrMargin = (screenWidth / 2 + itemWidth / 2); // 计算第一个和第最后一个gallery两边的参数
        // Only the left margin changes; on a 1080-pixel screen lrMargin is 540 + 170 = 710, giving
        // a left margin of -710.
        mlp.setMargins(-(lrMargin), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
        myGallery.setLayoutParams(mlp);


        myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A frame becomes the cover as soon as the strip settles on it, with no
                    // separate confirm step.
                    coverPath = videoInfos.get(position).path;
                    coverBitmap = ImageBlurUtils.decodeBitmapRotated(coverPath, rotation);
                    // Frames that fail to decode leave the previous preview on screen, though
                    // coverPath has already changed.
                    if (coverBitmap != null) {
                        bottom_imageView.setImageBitmap(ImageBlurUtils.blur(mContext, coverBitmap, 10));
                        Glide.with(app.getApplicationContext()).load(coverPath).apply(requestOptions).into(coverImageView);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @OnClick({R.id.amrp_return_igview, R.id.amrp_confirm_igview, R.id.amrp_confirm_album, R.id.ll_video, R.id.ll_album, R.id.ll_album_title, R.id.tv_horizontal})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amrp_return_igview://取消
                // The progress state goes back under key isUpSuccess with result code 10006,
                // matching what onActivityResult reads.
                setAminStyle(1);
                extraMap.clear();
                extraMap.put("isUpSuccess", progressState);
                backHistory(10006, true, false, extraMap);
                break;
            case R.id.amrp_confirm_igview://确定
                // The selected cover goes to UpVideoActivity together with the video path and
                // routing extras, and its result comes back with code 10006.
                getExtraMap().clear();
                extraMap.put("mVideoPath", mediaUri);
                extraMap.put("to", toTarget);
                extraMap.put("page", page);
                extraMap.put("cover", coverPath);
                skip_classView(UpVideoActivity.class, extraMap, false, 10006);
                break;

            case R.id.amrp_confirm_album: //点击图片列表
                openImagePicker();
                break;
            // The three cases switch between the frame strip, the album grid and the title panel,
            // each showing one panel and its indicator.
            case R.id.ll_video:
                mViewTrimIndicator.setVisibility(View.VISIBLE);
                mViewEffectIndicator.setVisibility(View.GONE);
                video_select_liner.setVisibility(View.VISIBLE);
                album_select_liner.setVisibility(View.GONE);
                mViewEffectIndicatorTitle.setVisibility(View.GONE);
                album_select_liner_title.setVisibility(View.GONE);

                break;

            case R.id.ll_album:
                mViewTrimIndicator.setVisibility(View.GONE);
                mViewEffectIndicator.setVisibility(View.VISIBLE);
                video_select_liner.setVisibility(View.GONE);
                album_select_liner.setVisibility(View.VISIBLE);
                mViewEffectIndicatorTitle.setVisibility(View.GONE);
                album_select_liner_title.setVisibility(View.GONE);
                // Building or refreshing the grid waits until the album tab is opened.
                refreshAlbumList();
                break;

            case R.id.ll_album_title:
            case R.id.tv_horizontal:
                mViewTrimIndicator.setVisibility(View.GONE);
                mViewEffectIndicator.setVisibility(View.GONE);
                video_select_liner.setVisibility(View.GONE);
                album_select_liner.setVisibility(View.GONE);
                mViewEffectIndicatorTitle.setVisibility(View.VISIBLE);
                album_select_liner_title.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void refreshAlbumList() {
        // The adapter and folder list are built only once, from the first folder (none: an empty
        // list). Later calls only rebind imageList.
        if (albumAdapter == null) {
            albumAdapter = new AlbumAdapter(mContext, handler);
            albumList = albumLoader.folders();
            albumAdapter.mode = 1;
            imageList = albumList.size() == 0 ? new ArrayList<MediaItem2>() : albumList.get(0).getItems();
            albumAdapter.setMediaItems(imageList);
            albumGridview.setAdapter(albumAdapter);
        }

        // An album with no folders shows the no-photos text instead of the grid.
        if (albumList.size() == 0) {
            nodataview_textview.setVisibility(View.VISIBLE);
            nodataview_textview.setText(mContext.getResources().getString(R.string.sns_no_photos));
        } else {
            nodataview_textview.setVisibility(View.GONE);
            // Later visits set the mode and items again on the adapter built the first time.
            albumAdapter.mode = 1;
            albumAdapter.setMediaItems(imageList);
        }

    }

    @BindView(R.id.nodataview_textview)
    public TextView nodataview_textview;

    /**
     * 打开图片选择面板
     */
    public void openImagePicker() {
        AlbumPickerPanel pickerPanel = new AlbumPickerPanel(this); //图片选择控件
        // Limits the picker to a single image, which albumCallback reads as item 0.
        pickerPanel.adjustMaxSelect(1); //根据条件调整(数量)
        pickerPanel.setPickModeValue(1000); //选择列表根据风格展示
        pickerPanel.showAlbum(albumLoader); //图片集
        pickerPanel.setCallback(albumCallback);
        pickerPanel.show();
    }

    /**
     * 处理封面
     */
    public void processCover(final String type) {
        // stage is reset here so the upload callback counts the cover as its first success.
        this.uploadType = type;
        stage = 1;

        showMbProgress(mContext.getResources().getString(R.string.sns_dongtai_camera_image_hanld));
        // The cover is compressed to a temporary file first, and only the compressed file is
        // uploaded.
        FlowStatistics.compressImage(mContext, "temp", coverPath, new FlowStatistics.CompressCallback() {
            @Override
            public void result(String filePath) {
                File uptempFile = new File(filePath);
                // A timestamp string serves as the remote save name.
                String savePath = ChatMessageHelper.currentTimestampString();
                if (!StringUtils.isNetworkAvailable(mContext)) {
                    dissMbProgress();
                    ToastUtil.showBottom(mContext, getResources().getString(R.string.sns_media_push_failed), 1);
                } else if (uptempFile.exists() && uptempFile.length() != 0) {
                    // Flag 0 marks the cover upload; the video follows with flag 1 from inside the
                    // callback.
                    uploadImage(filePath, savePath, 0);
                } else {
                    dissMbProgress();
                    ToastUtil.showBottom(mContext, "图片内容不可用！", 1);
                }
            }
        });
    }

    public void uploadImage(String path, String savePath, int flag) {// 0显示封面
        // LocalCache is a singleton that holds one callback, so each call here replaces the
        // previous callback.
        LocalCache.getInstance().setUploading(true);
        LocalCache.getInstance().uploadFile(flag, savePath, path);
        LocalCache.getInstance().setUploadCallback(new LocalCache.UploadCallback() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize, int flag) {
            }

            @Override
            public void onResult(boolean bool, String cdnUrl) {
                LogUtil.debug("xxxxxxxxxx", bool + "========" + cdnUrl);
                if (bool) {
                    // stage starts at 1 on each publish and only advances on a successful
                    // result. The first success (stage 2) is the cover and the second (stage 3)
                    // is the video. A failed result ends the wait and says so.
                    stage += 1;
                    if (stage == 2) {
                        // The cover's CDN URL is stored so the final submitVideo call can send it.
                        coverPath = cdnUrl; //上传封面成功 回调方法
                        File file = new File(mediaUri);
                        if (!StringUtils.isNetworkAvailable(mContext)) {
                            dissMbProgress();
                            ToastUtil.showBottom(mContext, getResources().getString(R.string.sns_media_push_failed), 1);
                        } else if (file.exists() && file.length() != 0) {
                            // Calls itself again for the video, which installs a fresh callback
                            // that keeps the same stage counter.
                            uploadImage(mediaUri, ChatMessageHelper.currentTimestampString(), 1);
                        } else {
                            dissMbProgress();
                            ToastUtil.showBottom(mContext, "图片内容不可用！", 1);
                        }
                    } else if (stage == 3) {//阿里云上传 视频包地址路径返回 回调方法
                        // The publish request then carries the remote video URL instead of the
                        // local path.
                        mediaUri = cdnUrl;
                        submitVideo(coverPath, uploadType);//上传视频 回调方法
                    }
                } else {
                    dissMbProgress();
                    ToastUtil.showBottom(mContext, getResources().getString(R.string.sns_media_push_failed), 1);
                }
            }
        });
    }


    /**
     * 提交视频
     */
    public void submitVideo(String aliUrl, String uploadtype) {
        // Setting this first routes the coming VideoUploader messages to the final-result branches
        // of the handler.
        uploadState = 1;
        publisher = new VideoUploader(mContext, handler);
        // Mode "1" sends an empty target; any other page value sends "2" with toTarget.
        if (page.equals("1")) {
            publisher.uploadVideo(UserSession.getInstance().getUserId(), "1", "", mediaUri, aliUrl, selectedTagId, etTitle.getText().toString(), uploadtype);
        } else {
            publisher.uploadVideo(UserSession.getInstance().getUserId(), "2", toTarget, mediaUri, aliUrl, selectedTagId, etTitle.getText().toString(), uploadtype);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, so progressState keeps its value.
        if (data == null)
            return;
        String isUpSuccess;
        switch (resultCode) {
            case 10006:
                isUpSuccess = data.getStringExtra("isUpSuccess");
                // A missing flag counts as "0", which avoids a parse of an empty string.
                isUpSuccess = StringUtils.defaultIfEmpty(isUpSuccess, "0");
                progressState = Integer.parseInt(isUpSuccess);
                // When the next screen reports success, this screen closes as well and passes the
                // success back through the return button.
                if (progressState == 1) {
                    amrp_return_igview.performClick();
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling asks AsyncTask to stop the running cover task.
        if (coverLoadTask != null) {
            coverLoadTask.cancel(true);
        }

        if (trimTask != null) {
            trimTask = null;
        }
        if (publisher != null) {
            publisher = null;
        }
        // 回收封面位图
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go through the return button so the caller always receives the progress
        // state.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            amrp_return_igview.performClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds a micro-kind video thumbnail from coverPath in the background and shows it rotated
     * when it finishes.
     */
    public class CoverLoadTask extends AsyncTask<String, Integer, String> {

        protected String doInBackground(String... params) {

            bitmap = ThumbnailUtils.createVideoThumbnail(coverPath, Images.Thumbnails.MICRO_KIND);


            // If no video thumbnail can be made, Glide is asked to load coverPath as a bitmap, and
            // its callback stores the result in bitmap.
            if (bitmap == null) {
                try {
                    Glide.with(mContext).asBitmap().load(coverPath).into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            bitmap = resource;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The result string is unused; the image goes through the shared bitmap field.
            return null;
        }

        protected void onPostExecute(String result) {
            // Nothing is drawn when both thumbnail attempts left bitmap null.
            if (bitmap != null) {
                Glide.with(mContext).load(bitmap).apply(requestOptions).into(coverImageView);
            }
        }
    }


}
