/*
 * Shows one user's album page inside a PersonInfoActivity pager: it requests the album and the
 * answered questions from the server, fills a three-column photo grid, and renders profile facts
 * as tags. The same photos list is shared by reference between the fragment and PhotoAdapter. The
 * album callback rebuilds it, and each rebuild is followed by a notify through setPhotos. Taps and
 * long presses on tiles lead to one of three places: the album picker and upload chain, the action
 * popup whose choices come back through actionHandler, or the paid video playback flow driven by
 * payHandler. baseDataInit has to run before onCreateView, because initViews reads userId, photos
 * and the callbacks created there.
 */
package app.ui.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.BaseFragment;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.dev.customv.view.FlowLayout;
import com.dev.customv.view.MyGridView;
import com.dev.customv.view.MyListView;
import com.dev.customv.view.MyPageView;
import com.dev.video.activitys.VideoAliPlayActivity;
import com.http.requstData.AnalysisJson;
import com.http.requstData.NetRequst;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.LoadDataModel;
import com.http.requstData.ajaxModel.PersonModel;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.im.KeyInputUtils.TextLink;
import com.view.im.album.AlbumChatMoreImageActivity;
import com.view.main.mainpage.ClipActivity;
import com.view.main.mainpage.PersonInfoActivity;
import com.view.main.starvideo.videolist.VideoListActivity;
import com.view.mine.MyWallet.MyWalletActivity;
import com.view.mine.OrderActivity;
import app.chat.ImManager;
import app.chat.list.HomeVideoManager;
import app.chat.list.PromptDialog;
import app.chat.list.VideoActionManager;
import lib.json.JsonObjectWrapper;
import app.media.MediaItem2;
import app.media.MediaScanner;
import app.base.permission.request.PermissionManager;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.user.UserSession;
import app.upload.ImageSender;
import app.upload.UploadHelper;
import album.picker.AlbumPickerPanel;
import album.picker.SelectionStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PersonAlbumFragment extends BaseFragment {
    /**
     * Id of the profiled user, stored as a string. It is compared with acc.getUserId() to decide
     * owner mode: edit button shown, add tile present, unapproved photos visible, long-press menu
     * allowed.
     */
    public String userId;
    /**
     * Backing list for PhotoAdapter, shared by reference. It can hold a video tile (order 1),
     * photo tiles (order 0) and, for the owner, an add tile (path "1", order 0).
     */
    public List<MediaItem2> photos;
    public LinearLayout emptyView;
    public TextView countText;
    public MyPageView pageView;
    public TextView aboutText;
    public TextView introText;
    /**
     * Scans device images before the picker panel is shown; it is handed to
     * AlbumPickerPanel.showAlbum.
     */
    public MediaScanner permissionChecker;
    public LinearLayout infoContainer;
    /**
     * Display strings built by setPersonInfo and turned into FlowLayout children by showInfoTags.
     * The list is cleared at the start of each setPersonInfo call.
     */
    public ArrayList<String>infoTags;

    public AlbumPickerPanel popupMenu;
    public RecyclerView photoRecycler;
    public LinearLayout aboutLayout;
    public PersonInfoActivity activity;
    public LinearLayout introLayout;
    public MyGridView photoGrid;
    /**
     * Set to false only when the server returns exactly six photos; nothing in this class reads it
     * back.
     */
    public boolean emptyState;
    /**
     * True only when the last album reply held exactly six photos. It is passed to the action
     * popup through setPinned when the add tile is tapped.
     */
    public boolean hasMore;
    public LinearLayout addPhotoLayout;
    public ImageView editButton;
    /**
     * Reset to false on each setPersonInfo call and set to true by any tag that gets added. It
     * decides whether infoContainer is shown.
     */
    public boolean hasInfo;
    public PhotoAdapter photoAdapter;
    public MyListView questionList;
    /**
     * Id of the photo or video targeted by the latest action menu choice. Photos take it from
     * getSubtitle and videos from getThumbnail.
     */
    public String selectedId;

    @Override
    public void baseDataInit() {
        // The lists are created here, before any view exists, because initViews and the callbacks
        // add to them straight away.
        photos = new ArrayList<>();
        infoTags = new ArrayList<>();
        questions = new ArrayList<>();
        // Both network callbacks get their listener now, so replies to the first album and
        // question requests already have a handler.
        permissionChecker = new MediaScanner(context);
        albumCallBack = new NetRequstAjaxCallBack(context);
        albumCallBack.setOnNetRequstAjaxCallBack(albumCallBackListener);

        questionCallBack = new NetRequstAjaxCallBack(context);
        questionCallBack.setOnNetRequstAjaxCallBack(questionCallBackListener);

        // The host must be a PersonInfoActivity; the cast fails for any other host. The pager, the
        // target uid and several later calls come from it.
        activity = (PersonInfoActivity) getActivity();
        pageView = activity.getPager();
        // Appending "" turns targetUid into a String so the equals checks against the account id
        // compare text.
        userId = activity.targetUid + "";
        // The action popup receives actionHandler, and the message codes 15 to 20 handled there
        // are the menu choices.
        albumActionHelper = new ActionMenuPopup(getActivity(),actionHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, because the view is inserted into the pager below rather than
        // into the fragment container.
        rootView = inflater.inflate(R.layout.person_album_layout, null);
        findViews();
        // When the host has a pager, the page is registered at index 0; without one the view is
        // only returned.
        if (null != pageView) {
            pageView.addPageView(rootView,0);
        }
        // Must come after findViews, since initViews uses photoRecycler, editButton and the other
        // fields looked up there.
        initViews();
        return rootView;
    }

    public void findViews() {
        // Only the lookups stored in fields are used later; the local views here are not
        // referenced again.
        photoRecycler =(RecyclerView)rootView.findViewById(R.id.photo_recycler);
        emptyView = (LinearLayout) rootView.findViewById(R.id.nothing_txt);
        countText = (TextView) rootView.findViewById(R.id.photo_count);
        photoGrid = (MyGridView) rootView.findViewById(R.id.photo_grid);
        TextView noPermText = (TextView) rootView.findViewById(R.id.no_permission_response);
        LinearLayout emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_hint_layout);
           infoContainer = (LinearLayout) rootView.findViewById(R.id.info_contain);
        MyGridView gridViewInfo = (MyGridView) rootView.findViewById(R.id.grid_info);
         tagLayout = (FlowLayout) rootView.findViewById(R.id.flow_tag_layout);

         aboutLayout = (LinearLayout) rootView.findViewById(R.id.about_layout);
         aboutText = (TextView) rootView.findViewById(R.id.about_text);
        introText = (TextView) rootView.findViewById(R.id.intro_text);
        addPhotoLayout = (LinearLayout) rootView.findViewById(R.id.add_photo_layout);
        editButton = (ImageView) rootView.findViewById(R.id.edit_btn);
        aboutEditButton = (TextView)rootView.findViewById(R.id.about_send);
        introLayout = (LinearLayout) rootView.findViewById(R.id.intro_layout);
        introEditButton = (TextView) rootView.findViewById(R.id.intro_send);

    }

    public void initViews() {
        // The owner's add tile is placed before the first network reply, so the grid shows it at
        // once. The album callback clears photos and appends it again at the end.
        addDefaultPhoto();
        // Vertical touch scrolling is turned off in the three-column grid, so scrolling is left to
        // the page that contains it.
        GridLayoutManager mgr = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false; // 禁用纵向滚动
            }
        };
        photoRecycler.setLayoutManager(mgr);
        photoAdapter = new PhotoAdapter(getContext());
        photoRecycler.setAdapter(photoAdapter);
        // The adapter keeps this same list object, so later clear and add calls in the album
        // callback become visible after the next notify.
        photoAdapter.setPhotos(photos);

        loadAlbum();
        new InfoTagAdapter(context);
        questionList = (MyListView) rootView.findViewById(R.id.question_list);
        questionAdapter = new QuestionAdapter(context);
        questionAdapter.setQuestions(this.questions);
        questionList.setAdapter(questionAdapter);
        // The edit button is shown only when the page belongs to the logged-in account.
        if(userId.equals(acc.getUserId()+"")){
            editButton.setVisibility(View.VISIBLE);
        }else {
            editButton.setVisibility(View.GONE);
        }
        editButton.setOnClickListener(moreClickListener);
        loadQuestions();

    }
    /**
     * Appends the add tile (path "1", order 0, label "添加") when userId matches the account id.
     * PhotoAdapter recognises it by that path and order pair.
     */
    public void addDefaultPhoto() {
        if(userId.equals(acc.getUserId())){
            MediaItem2 item = new MediaItem2();
            item.setPath("1");
            item.setIndex(0);
            item.setId(0);
            item.setOrder(0);
            item.setLabel("添加");
            photos.add(item);
        }
    }
    public NetRequstAjaxCallBack  albumCallBack;
    public NetRequstAjaxCallBack  questionCallBack;
    public QuestionAdapter  questionAdapter;
    /**
     * Number of photos in the last server reply, counted before the visibility filter. It limits
     * uploads to six and is passed to the picker's adjustMaxSelect.
     */
    public int pageIndex = 0;
    /**
     * Rebuilds photos from a successful album reply. The video tile goes first if the reply has a
     * vid, then the photos the viewer may see, then the owner's add tile. Example: an owner with
     * six photos and a video gets eight tiles and hasMore true. A visitor whose three photos
     * include two with status 2, and no video, sees two tiles, while pageIndex is 3. Any exception
     * is swallowed, which leaves the previous tiles in place.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack albumCallBackListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isSucess, String errorInfo, Object data) {
            try {
                if (isSucess) {
                    PublicJsonObjList list = (PublicJsonObjList) data;
                    if (list != null) {
                        photos.clear();
                        ArrayList<PersonModel> tempList = list.photo;
                        if (tempList == null) {
                            tempList = new ArrayList<>();
                        }

                        pageIndex = tempList.size();
                        // The pending message list in ImManager is emptied and refilled below with
                        // every returned photo, approved or not, so it always mirrors the latest
                        // reply.
                        ImManager.getInstance().getPendingMessages().clear();
                        // the album holds at most six photos
                        if(pageIndex!=6) {
                              hasMore = false;
                        }else {
                              hasMore = true;
                              emptyState = false;
                        }


                           // The video comes as a JSON string. A missing or empty string, or a
                           // null vid, adds no video tile, and a parse error is only printed.
                           String videoStr = list.video;
                            if(!StringUtils.isEmpty(videoStr)) {
                                try {
                                    JsonObjectWrapper jw = new JsonObjectWrapper(videoStr);
                                    if(jw.isNull("vid")) {
                                    }else {
                                        CommonConvert mCommonConvert = new CommonConvert(jw);
                                        // The video tile maps cover to path, vid to thumbnail, uid
                                        // to extraInfo and audio_switch to tag. Order 1 is what
                                        // PhotoAdapter treats as a video.
                                        MediaItem2 item = new MediaItem2();
                                        item.setPath(mCommonConvert.getString("cover"));
                                        item.setIndex(0);
                                        item.setId(0);
                                        item.setThumbnail(mCommonConvert.getString("vid"));
                                        item.setExtraInfo(mCommonConvert.getString("uid"));
                                        item.setTag(mCommonConvert.getString("audio_switch"));
                                        item.setExtraText("");
                                        item.setOrder(1);
                                        item.setLabel("添加");
                                        photos.add(item);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                     for (PersonModel model : tempList) {
                            MediaItem2 item = new MediaItem2();
                            item.setPath(model.img);
                            // The server status goes into index. That is what drives the status
                            // label and which statuses allow the long-press menu.
                            item.setIndex(model.status);
                            item.setId(model.id);
                            item.setOrder(0);
                            item.setLabel(model.statusName);
                            ImManager.getInstance().addPendingMessage(item);
                            // The owner sees every photo; other viewers see only status 2.
                            if(userId.equals(acc.getUserId())){
                                photos.add(item);
                            }else {
                                if (model.status == 2) {
                                    photos.add(item);
                                }
                            }

                     }
                        // After the clear, this puts the add tile at the end of the list instead
                        // of at position 0.
                        addDefaultPhoto();
                        if (photos.size() == 0){
                            if(emptyView != null){
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }else {
                            if(emptyView != null){
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                        // Resizes photoGrid to the new tile count before the recycler adapter is
                        // notified.
                        updateGridWidth();

                photoAdapter.setPhotos(photos);
                    } else {
                        // A null list or a failed request hides the empty view rather than showing
                        // it, and the grid keeps whatever it held before.
                        if(emptyView != null){
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if(emptyView != null){
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Same request as loadAlbum but without the network check. It is used after upload and edit
     * actions.
     */
    public void reloadAlbum() {
        app.netRequst.personInfoAlbumRequst(acc.getUserId(), userId, albumCallBack.dataCallback);
    }
    /**
     * When offline, only a toast is shown and no request is made, so the tiles stay as they are.
     */
    public void loadAlbum() {
        if(!StringUtils.isNetworkAvailable(context)){
            ToastUtil.showBottom(context,getResources().getString(R.string.no_network_connection),1);
        }else {
            app.netRequst.personInfoAlbumRequst(acc.getUserId(), userId, albumCallBack.dataCallback);
        }
    }
    /**
     * The request is skipped silently when offline; the string "1" is passed through unchanged.
     */
    public void loadQuestions() {
        if(StringUtils.isNetworkAvailable(context)) {
            app.netRequst.getQuestionsRequst(acc.getUserId(), userId, "1", questionCallBack.loadCallback);
        }
    }

    /**
     * Posted to actionHandler so the permission work runs on the main looper. When the request
     * result is 1, the device images are scanned and then the picker opens; any other result shows
     * a permission toast. When check() returns -1, the scan and picker also start immediately,
     * outside the request listener.
     */
    public void requestAlbumPermission() {
            actionHandler.post(new Runnable() {

                @Override
                public void run() {
                    int permitState = PermissionManager.getInstance(activity).check();
                    PermissionManager.getInstance(activity).request(new PermissionManager.PermissionListener() {
                        @Override
                        public void onResult(int result) {
                            if (result == 1) {
                                permissionChecker.loadImagesThen(new MediaScanner.DoneListener() {
                                    @Override
                                    public void onDone() {
                                        showPopupMenu();
                                    }
                                });
                            } else {
                                ToastUtil.showBottom(activity, activity.getResources().getString(R.string.permision_call), 1);
                            }
                        }

                    });

                    if (permitState == -1) {
                        permissionChecker.loadImagesThen(new MediaScanner.DoneListener() {
                            @Override
                            public void onDone() {
                                showPopupMenu();
                            }
                        });
                    }
                    actionHandler.removeCallbacks(this);
                }
            });
    }

    public final void showPopupMenu() {
        // A new panel is built on each call. The current server photo count goes to
        // adjustMaxSelect, and the title bar switches to style 1 until onDismissed sets it back to
        // 0.
        popupMenu = new AlbumPickerPanel(getActivity());

        popupMenu.adjustMaxSelect(pageIndex);
        popupMenu.showAlbum(permissionChecker);
        popupMenu.setResetSelection(false);
        popupMenu.setCallback(popupListener);
        popupMenu.show();

        ((PersonInfoActivity) getActivity()).setTitleBarBackground(1);
    }
    public AlbumPickerPanel.PickerCallback popupListener = new AlbumPickerPanel.PickerCallback() {
        @Override
        public void onDismissed() {
            ((PersonInfoActivity) getActivity()).setTitleBarBackground(0);
        }

        @Override
        public void onConfirm() {
            // The selection is read from the static SelectionStore. With nothing selected,
            // confirming does nothing. Otherwise a progress dialog is shown and ImageSender begins
            // with the first file; each later file is started from uploadHandler.
            int count = SelectionStore.getSelectedImages().size();
            if (count > 0) {
                showMbProgress(context.getResources().getString(R.string.upload_album));
                uploader = new ImageSender(getActivity());
                uploader.setListener(uploadListener);
                uploader.setItems(SelectionStore.getSelectedImages());
                uploader.setUploadType("user");
                uploader.uploadNext();
            }
        }
    };
    /**
     * Replaced on every uploaded file and on every delete, so it always refers to the latest
     * helper.
     */
    public UploadHelper uploadHelper;
    public ImageSender uploader;
    public ImageSender.SendListener uploadListener = new ImageSender.SendListener() {
        @Override
        public void onUploaded(String path, String upFileId, String displayName) {
            // After ImageSender finishes a file, a fresh UploadHelper registers it for the session
            // user (not userId). Its reply arrives on uploadHandler.
            LogUtil.log("upFileId" + upFileId, "---" + path);
            uploadHelper = new UploadHelper(context, uploadHandler);
            uploadHelper.uploadFile(UserSession.getInstance().getUserId(), "", path);
        }

        @Override
        public void onError(String path, String id, String errorCode) {
            LogUtil.log("isUpFail", "" + errorCode);
        }

        @Override
        public void onProgress(int current, int total) {
        }

        @Override
        public void onItemReady(String id, String tempFileName) {
        }

        @Override
        public void onComplete(boolean isAllSuccess) {
            // The progress dialog is closed once ImageSender reports the whole batch done, whether
            // or not every file succeeded.
            dissMbProgress();
        }

    };
    @SuppressLint("HandlerLeak")
    public Handler uploadHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2000:
                    dissMbProgress();
                    // falls through to upload the next file
                case 10000:
                     if(uploader != null) {
                         uploader.uploadNext();
                     }
                              NetRequst netRequst = app.netRequst;
                                String loginId = acc.getUserId();
                            netRequst.personInfoAlbumRequst(loginId, userId, albumCallBack.dataCallback);
                              break;

                case 10001:
                    dissMbProgress();
                    LogUtil.log("ffffff", "fffff上传失败");
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Records which menu action started the pending UploadHelper request: 0 for the clip type "0",
     * 1 for delete, 2 for the clip type "1". Case 10000 of actionHandler branches on it.
     */
    public int actionType = 0;
    /**
     * Path of the last long-pressed photo, saved into UserSession when an action with actionType 0
     * succeeds.
     */
    public String selectedPath = "";
    public ActionMenuPopup albumActionHelper;
    @SuppressLint("HandlerLeak")
    public Handler actionHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Opens ClipActivity for the long-pressed photo with type "0", request code 10026.
                // The shared extraMap is cleared first so no keys from an earlier screen carry
                // over.
                case 15:
                    actionType = 0;
                    selectedId= (photos.get(clickedIndex).getSubtitle())+"";
                    String tempPath = (photos.get(clickedIndex).getPath())+"";
                    getExtraMap().clear();
                    setAminStyle(1);
                    extraMap.put("path", tempPath);
                    extraMap.put("type", "0");
                    skip_classView(ClipActivity.class, extraMap, false, 10026);
                    break;

                case 16:// delete photo
                    selectedId= (photos.get(clickedIndex).getSubtitle())+"";
                    actionType = 1;
                    // The delete helper reports back to this same handler, so its 10000 lands in
                    // the actionType switch with value 1.
                    uploadHelper = new UploadHelper(context,actionHandler);
                    uploadHelper.deleteFile( UserSession.getInstance().getUserId(),selectedId);
                    break;
                // Same as case 15 but with type "1" and actionType 2, so success later calls
                // loadPersonInfo without touching UserSession.
                case 17:
                    actionType = 2;
                    selectedId= (photos.get(clickedIndex).getSubtitle())+"";
                    String tempPath17 = (photos.get(clickedIndex).getPath())+"";
                    getExtraMap().clear();
                    setAminStyle(1);
                    extraMap.put("path", tempPath17);
                    extraMap.put("type", "1");
                    skip_classView(ClipActivity.class, extraMap, false, 10026);
                    break;
                // Opens the video list with page "personPage", request code 10022.
                case 18:
                    getExtraMap().clear();
                    extraMap.put("page", "personPage");
                    skip_classView(VideoListActivity.class, extraMap, false, 10022);
                    break;
                case 19:
                    onUploadClick();
                    break;
                case 20:// delete video

                    // The video id is stored in the tile's thumbnail. When it is empty, nothing is
                    // sent. Otherwise HomeVideoManager gets actionHandler for its result and is
                    // asked to delete the video for userId.
                    selectedId= (photos.get(clickedIndex).getThumbnail())+"";
                    if(!StringUtils.isEmpty(selectedId)) {
                        HomeVideoManager videoManager = HomeVideoManager.getInstance();
                        videoManager.withContext(context);
                        videoManager.setResultHandler(actionHandler);
                        HomeVideoManager deleteManager = HomeVideoManager.getInstance();
                        deleteManager.withContext(context);
                        deleteManager.deleteVideo(userId, selectedId);
                    }
                    break;
                case 20000:
                    reloadAlbum();
                    break;
                // actionType 1 (delete) has no case of its own, so it goes to default: the album
                // reloads and the upload success toast is shown.
                case 10000:
                    switch (actionType){
                        case 0:
                            // A successful action 0 marks the session status as "1" and stores the
                            // selected path before the host reloads the person info.
                            UserSession.getInstance().setStatus("1");
                            UserSession.getInstance().setSelectedPath(selectedPath);
                             activity.loadPersonInfo();
                             activity.setUserInfoState("1");
                            ToastUtil.showBottom(context,context.getResources().getString(R.string.successFully),1);
                            break;
                        default:
                            reloadAlbum();
                            activity.setUserInfoState("1");
                            ToastUtil.showBottom(context,context.getResources().getString(R.string.uploadSuccessFull),1);
                            break;
                        case 2:
                            activity.loadPersonInfo();
                            ToastUtil.showBottom(context,context.getResources().getString(R.string.successFully),1);
                            break;
                    }
                    break;
                // A failed action only marks the host's user info state as "-1"; no toast is
                // shown.
                case 10001:
                    activity.setUserInfoState("-1");
                    break;
                default:
                    break;

            }

        }
    };
    /**
     * Sizes photoGrid as a single horizontal row: the width is count × 104 dp, each column 100 dp
     * with no spacing or stretch, and the column count equals the tile count. Example: four tiles
     * at density 3 give a width of 1248 px and columns of 300 px. Failures such as a detached
     * activity are swallowed.
     */
    public final void updateGridWidth() {
        try{
            int count = photos.size();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            int allWidth = (int) (count * 104 * density);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(allWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            photoGrid.setLayoutParams(params);
            photoGrid.setColumnWidth((int) (100 * density));
            photoGrid.setHorizontalSpacing(0);
            photoGrid.setStretchMode(GridView.NO_STRETCH);
            photoGrid.setNumColumns(count); // The number of columns
        }catch (Exception e){

        }
    }

    /**
     * userId is overwritten even when model is null, and then the method returns. For the owner,
     * each status code sets its text edit button: "1" shows the reviewing label, "3" shows the
     * re-edit label, and "2" or any other value hides it. A null status throws inside the string
     * switch; the catch below absorbs it, and the later sections are then left unset.
     */
    public void setPersonInfo(String userId, PublicJsonObjList model) {
        this.userId = userId;
        if(model==null){
            return;
        }

        try{
            TextLink link = new TextLink(context);
            // The intro text is always handed to the collapsible text helper, even when the intro
            // layout is hidden below.
            link.setupCollapsibleText(introText, model.introduce);
            hasInfo = false;

            if(StringUtils.isEmpty(model.about)){
                if(aboutLayout != null) {aboutLayout.setVisibility(View.GONE);}
            }else {
                if(aboutLayout != null) {aboutLayout.setVisibility(View.VISIBLE);}
                if(aboutText != null){aboutText.setText(model.about+"");}
               if(userId.equals(acc.getUserId()+"")){
                   switch (model.aboutStatus){
                       case "1":
                           aboutEditButton.setVisibility(View.VISIBLE);
                           aboutEditButton.setText(getResources().getText(R.string.reviewing));
                           break;
                       case "2":
                           aboutEditButton.setVisibility(View.GONE);
                           break;
                       case "3":
                           aboutEditButton.setVisibility(View.VISIBLE);
                           aboutEditButton.setText(getResources().getText(R.string.reedit));
                           break;
                       default:
                           aboutEditButton.setVisibility(View.GONE);
                           break;
                   }
               }
            }

            if(StringUtils.isEmpty(model.introduce)){
                introLayout.setVisibility(View.GONE);
            }else {

                introLayout.setVisibility(View.VISIBLE);
                if(userId.equals(acc.getUserId()+"")){
                    switch (model.introduceStatus){
                        case "1":
                            introEditButton.setVisibility(View.VISIBLE);
                            introEditButton.setText(getResources().getText(R.string.reviewing));
                            break;
                        case "2":
                            introEditButton.setVisibility(View.GONE);
                            break;
                        case "3":
                            introEditButton.setVisibility(View.VISIBLE);
                            introEditButton.setText(getResources().getText(R.string.reedit));
                            break;
                        default:
                            introEditButton.setVisibility(View.GONE);
                            break;
                    }
                }else {
                    // Visitors never see the intro edit button, whatever the status.
                    introEditButton.setVisibility(View.GONE);
                }
            }

            // Cleared before the tags are rebuilt, so a repeated call does not duplicate entries.
            if (null != this.infoTags){
                this.infoTags.clear();
            }

        // A height of "0" counts as absent. Example: "170" becomes the tag "170CM", while "0" adds
        // nothing. Weight follows the same rule with "KG".
        if(!StringUtils.isEmpty(model.height)&&!(model.height.equals("0"))) {
            hasInfo = true;
            this.infoTags.add(model.height + "CM");
        }

            if(!StringUtils.isEmpty(model.weight)&&!(model.weight.equals("0"))){
            hasInfo = true;
            this.infoTags.add(model.weight + "KG");
        }

        if(!StringUtils.isEmpty(model.birthday)) {
            hasInfo = true;
            this.infoTags.add("" + model.birthday);
        }

        if(!StringUtils.isEmpty(model.work)) {
            hasInfo = true;
            this.infoTags.add("" + model.work);
        }

        if(!StringUtils.isEmpty(model.edu)) {
            hasInfo = true;
            this.infoTags.add("" + model.edu);
        }

        if(!StringUtils.isEmpty(model.emotion)) {
            hasInfo = true;
            this.infoTags.add("" + model.emotion);
        }

        // The three location branches exclude one another: with both values the tag is
        // "country-provice", with only a country it is "country-", and with only a province it is
        // "-provice".
        String country="" + model.country;
        String provice = "" + model.provice;
        if(!StringUtils.isEmpty(country)&& !StringUtils.isEmpty(provice)){
            hasInfo = true;
            this.infoTags.add(country+"-"+provice);
        }
            if(!StringUtils.isEmpty(country)&& StringUtils.isEmpty(provice)){
                hasInfo = true;
                this.infoTags.add(country+"-");
            }
            if(StringUtils.isEmpty(country)&& !StringUtils.isEmpty(provice)) {
                hasInfo = true;
                this.infoTags.add("-" + provice);
            }

            if(hasInfo){
                if(infoContainer != null) {infoContainer.setVisibility(View.VISIBLE);}
            }else {
                if(infoContainer != null) {infoContainer.setVisibility(View.GONE);}
            }
            // Tags are drawn even when the container is hidden, so the FlowLayout is always in
            // step with infoTags.
            showInfoTags();
        }catch (NullPointerException E){
            E.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * When offline, only a toast is shown. Otherwise the album holds at most six server photos, so
     * pageIndex 6 shows the album_warn text with "xxx" replaced by 6 instead of opening the
     * picker.
     */
    public void onUploadClick() {
        if(!StringUtils.isNetworkAvailable(context)){
            ToastUtil.showBottom(context,getResources().getString(R.string.no_network_connection),1);
            return;
        }
        if (pageIndex != 6 ) {
            requestAlbumPermission();
        }
        else {
            String tip = context.getString(R.string.album_warn).replaceFirst("xxx", String.valueOf(6));
            ToastUtil.showBottom(context, tip, 1);
        }
    }



    /**
     * Calls refreshUi on the picker panel if one has been created; before the first showPopupMenu
     * it does nothing.
     */
    public void dismissPopup() {
         if (popupMenu != null) {
            popupMenu.refreshUi();
        }
    }

    public TextView aboutEditButton;
    public TextView introEditButton;
    public FlowLayout tagLayout;

    /**
     * Only clicks from edit_btn are handled; they send the host to its question editor.
     */
    public View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.edit_btn) {
                if (activity != null) {
                    activity.skipToEditQus();
                }
            }
        }
    };

            /**
             * Keeps only the questions whose selected flag is 1. With none, the host's edit button
             * reads "add" and addPhotoLayout is shown only to the owner. With some, the button
             * reads "edit", the adapter is refreshed, and the layout is shown to everyone. A
             * failed request or a null list applies the owner-only rule as well.
             */
            public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack questionCallBackListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
                @Override
                public void AjaxCallBack(boolean isSucess, String errorInfo, Object data) {
                    if (isSucess) {
                     ArrayList<LoadDataModel>  tmpList =(ArrayList<LoadDataModel>) data;
                        if (tmpList != null) {
                            if (questions !=null){
                                questions.clear();
                            }

                            for (LoadDataModel model : tmpList) {
                                 if(model.selected ==1){
                                     questions.add(model);
                                 }
                            }
                           if(questions.size() ==0 ){
                               if(activity !=null) {
                                   activity.setEditBtnText(context.getString(R.string.add));
                               }
                               if(userId.equals(acc.getUserId())){
                                   addPhotoLayout.setVisibility(View.VISIBLE);
                               } else {
                                   addPhotoLayout.setVisibility(View.GONE);
                               }
                           }else {
                               if(activity !=null) {
                                   activity.setEditBtnText(context.getString(R.string.edit));
                               }
                               // The adapter already holds this same list from initViews; calling
                               // setQuestions again triggers notifyDataSetChanged.
                               questionAdapter.setQuestions(questions);
                               addPhotoLayout.setVisibility(View.VISIBLE);
                           }


                        } else {
                            if(userId.equals(acc.getUserId())){
                                addPhotoLayout.setVisibility(View.VISIBLE);
                            } else {
                                addPhotoLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if(userId.equals(acc.getUserId())){
                            addPhotoLayout.setVisibility(View.VISIBLE);
                        } else {
                            addPhotoLayout.setVisibility(View.GONE);
                        }
                    }
                }
            };


    /**
     * List adapter for answered questions. getCount reads questions directly, so setQuestions must
     * be called before the list asks for rows; initViews does this before setAdapter.
     */
    public class QuestionAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public ArrayList<LoadDataModel> questions;
        public QuestionAdapter(Context ctx) {
            this.inflater = LayoutInflater.from(ctx);
        }
        @Override
        public int getCount() {
            return questions.size();
        }
        @Override
        public LoadDataModel getItem(int position) {
            return questions.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Rows are reused through the holder stored in the view tag, so each bind has to reset the
         * question text and rebuild the answers.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            QuestionHolder holder;
            if (convertView == null) {
                view = inflater.inflate(R.layout.question, null, false);
                holder = new QuestionHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (QuestionHolder) view.getTag();
            }
            LoadDataModel qus = questions.get(position);
            holder.questionText.setText(qus.content);
            holder.bindAnswers(qus.anwser);
            return view;
        }

        public void setQuestions(ArrayList<LoadDataModel> data) {
            this.questions = data;
            notifyDataSetChanged();
        }
       public  class QuestionHolder {
            public View view;
            public TextView questionText;
            public LinearLayout answerLayout;

            public QuestionHolder(View view) {
                this.questionText = (TextView) view.findViewById(R.id.question_text);
                this.answerLayout = (LinearLayout) view.findViewById(R.id.answer_layout);
            }

            /**
             * Removes the old answer cards first, since recycled rows still hold them, then
             * inflates one card_answer per answer whose selected flag is 1. A null answer list
             * leaves the row with no cards.
             */
            public void bindAnswers(ArrayList<PersonModel> answers) {
                answerLayout.removeAllViews();
                if (answers != null) {
                    for (PersonModel personModel : answers) {
                        if (personModel.selected == 1) {
                            view = inflater.inflate(R.layout.card_answer, null);
                            TextView text = (TextView) view.findViewById(R.id.record_text);
                            text.setText(personModel.value+"");

                            answerLayout.addView(view);

                        }
                    }
                }

            }
        }

    }
    /**
     * Shared with QuestionAdapter by reference; the question callback clears and refills this
     * list.
     */
    public ArrayList<LoadDataModel> questions;


    /**
     * BaseAdapter over tag strings, with one item_info_tag row per entry and rows reused through
     * InfoTagHolder.
     */
    public class InfoTagAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public ArrayList<String> tags;


        public InfoTagAdapter(Context ctx) {
            this.inflater = LayoutInflater.from(ctx);
        }
        @Override
        public int getCount() {
            return tags.size();
        }
        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            InfoTagHolder holder;
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_info_tag, null, false);
                holder = new InfoTagHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (InfoTagHolder) view.getTag();
            }
            holder.tagText.setText(tags.get(position)+"");
            return view;
        }

        public class InfoTagHolder {
            public TextView tagText;

            public InfoTagHolder(View view) {
                this.tagText = (TextView) view.findViewById(R.id.info_tag_txt);
            }

        }
    }

    /**
     * Rebuilds the FlowLayout from infoTags on every call. Each view is inflated with tagLayout as
     * the parent but not attached, so it takes layout params from the FlowLayout before addView
     * adds it.
     */
    public final void showInfoTags() {

        if (null != tagLayout) {
            tagLayout.removeAllViews();
        }
        for(int i=0;i<infoTags.size();i++){
            LayoutInflater inflater = LayoutInflater.from(context);
            //加载单个布局
            View view = inflater.inflate(R.layout.item_info_tag, tagLayout, false);
            TextView textView = view.findViewById(R.id.info_tag_txt);
            textView.setText(infoTags.get(i));

            tagLayout.addView(view);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
    /**
     * Position of the last long-pressed tile, set by PhotoAdapter and read by actionHandler cases
     * 15, 16, 17 and 20.
     */
    public int clickedIndex;
    /**
     * Binds photos to tiles of three kinds: the add tile, video tiles (order 1, lock icon shown)
     * and photo tiles. A tap opens the action menu, the paid playback flow or the image viewer; a
     * long press opens the edit menu. The video fields below hold the state of the last tapped
     * video for payHandler.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
        public Context context;
        public List<MediaItem2> photos;
        public LayoutInflater inflater;
        public RequestOptions requestOptions;
        /**
         * boxId, cover and audioSwitch are filled from the tapped video tile and read when
         * playback starts.
         */
        public String boxId="";
        public String cover="";
        public String audioSwitch="1";
        /**
         * "0" means a normal play request. It changes to "1" after the user confirms a paid play
         * (20009) and is reset by checkAndPay.
         */
        public String videoPay ="0";
        public String pendingId;
        public PromptDialog payDialog;
        @SuppressLint("HandlerLeak")
        public Handler payHandler = new Handler(){
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                int cirStr = msg.what;
                switch (cirStr){
                    case 100:// VideoPlay Or Accepted
                        try {
                            dissMbProgress();
                            String  result = msg.obj.toString();
                            AnalysisJson.getInstance().analysVideoRefushPlayJson2(result, new AnalysisJson.AnalysisResult() {
                                @Override
                                public void status(boolean isSuccess, Object obj) {
                                    if(isSuccess){
                                        String tempStr = obj.toString();
                                        if(StringUtils.isEmpty(tempStr)&&!tempStr.contains(";")){
                                            return;
                                        }
                                        String playerUrl[] = tempStr.split(";");
                                        extraMap.put("path", "" + playerUrl[0]);
                                        extraMap.put("audio_switch", "" + audioSwitch);
                                        extraMap.put("cover", "" + cover);
                                        extraMap.put("toId", "" + userId);
                                        extraMap.put("videoPay", videoPay);
                                        if (playerUrl.length>1){
                                            String extraPart = playerUrl[1];
                                        }

                                        setAminStyle(1);
                                        skip_classView(VideoAliPlayActivity.class, extraMap, false, 10014);

                                    }else {
                                        String errorStr = obj.toString();
                                        int cirState = Integer.parseInt(errorStr.split(";")[1]);
                                        if(cirState == 20009) {
                                            payDialog = new PromptDialog(getActivity(), payHandler);
                                            payDialog.show();
                                            payDialog.showState(20009,errorStr.split(";")[0]);
                                        }else if(cirState == 20007) {
                                            payDialog = new PromptDialog(getActivity(), payHandler);
                                            payDialog.show();
                                            payDialog.showState(20007,errorStr.split(";")[0]);
                                        }else if(cirState == 20042) {
                                            payDialog = new PromptDialog(getActivity(), payHandler);
                                            payDialog.show();
                                            payDialog.showState(20042,errorStr.split(";")[0]);
                                        }else {
                                            ToastUtil.showBottom(context,errorStr.split(";")[0],1);
                                        }
                                    }
                                }
                            });

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    // The dialog's 20007 choice opens the order page with type "11", request code
                    // 1008.
                    case 20007:
                        extraMap.put("type","11");
                        skip_classView(OrderActivity.class, extraMap, false, 1008);
                        break;
                    // A confirmed paid play sets arg1 0 to pay type "1" and any other arg1 to "2",
                    // then repeats the play request for the same boxId.
                    case 20009:
                        videoPay = "1";
                        if(msg.arg1 == 0){
                            pendingId ="1";
                        }
                        else {
                            pendingId ="2";
                        }
                        requestBoxPlay(pendingId);

                        break;
                    // The dialog's 20042 choice opens the wallet with the shared extraMap and no
                    // request code.
                    case 20042:// Wallet Page
                        skip_classView(MyWalletActivity.class, extraMap, false, -1);
                        break;

                    default:
                        break;
                }

            }

        };


        /**
         * The same placeholder is used while loading, for a null source and on error, so a tile
         * never shows an empty image view.
         */
        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            requestOptions = new RequestOptions()
                    .placeholder(R.drawable.login_default_backview)  // 加载时占位图
                    .fallback(R.drawable.login_default_backview)    // null时回退图
                    .error(R.drawable.login_default_backview);           // 加载失败图
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the grid provides the item layout params.
            View view = inflater.inflate(R.layout.item_photo, null, false);
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
                MediaItem2 item = photos.get(position);
                final String type = item.getPath();
                final int status = item.getOrder();
                // The add tile is recognised by path "1" together with order 0 and gets the add
                // icon with no lock.
                if(type.equals("1")&&status ==0){
                    holder.photoImage.setImageResource(R.drawable.ic_add_photo);
                    holder.lockIcon.setVisibility(View.GONE);
                }else {
                    // Videos and photos load the path through Glide with the application context,
                    // which is not tied to this fragment's lifecycle; only the lock icon differs
                    // between them.
                    if(status == 1){// this is video
                        holder.lockIcon.setVisibility(View.VISIBLE);
                        Glide.with(app.getApplicationContext())
                                .asBitmap()
                                .load(type)
                                .apply(requestOptions)
                                .into(holder.photoImage);
                    }else {
                        holder.lockIcon.setVisibility(View.GONE);
                        Glide.with(app.getApplicationContext())
                                .asBitmap()
                                .load(type)
                                .apply(requestOptions)
                                .into(holder.photoImage);
                    }

                }
                // The index holds the server status: 0 and 2 hide the status label, and any other
                // value, including 3, shows the item's label.
                final int index = item.getIndex();
                switch (index) {
                    case 0:
                    case 2:
                        holder.statusText.setVisibility(View.GONE);
                        break;
                    case 3:
                        holder.statusText.setText(item.getLabel());
                        holder.statusText.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.statusText.setText(item.getLabel());
                        holder.statusText.setVisibility(View.VISIBLE);
                        break;
                }
                // The add tile opens the action popup in mode 1, pinned by hasMore. A video
                // records boxId, cover and audioSwitch and then starts checkAndPay. A regular
                // photo opens AlbumChatMoreImageActivity with its image, id and the profile user,
                // request code 1006.
                holder.photoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(type.equals("1")&&status ==0) { // add album
                            albumActionHelper.setPinned(hasMore);
                            albumActionHelper.showMenu(countText,1);

                        }else if(status == 1){
                             boxId= (item.getThumbnail())+"";
                             cover= type+"";
                             audioSwitch= (item.getTitle())+"";
                             checkAndPay(boxId);
                        }
                        else if(!type.equals("1")&&status ==0){
                            extraMap.put("style",0);
                            extraMap.put("image",type);
                            extraMap.put("id",item.getSubtitle());
                            extraMap.put("to",userId);
                            extraMap.put("isCanSwipe", "true");// can be swipe
                            setAminStyle(1);
                            skip_classView(AlbumChatMoreImageActivity.class, extraMap, false, 1006);
                        }
                    }
                });
            // A photo with status 1, 2 or 3 opens menu mode 0 only for the owner, with the status
            // passed to setMode. A video opens mode 2 without an owner check. Returning true
            // consumes the press, so the tap handler does not run as well.
            holder.photoImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!type.equals("1")&&status ==0){
                        if ((index == 1)||(index == 2)||(index == 3)){
                            if(userId.equals(acc.getUserId())) {
                                selectedPath = type;
                                clickedIndex = position;
                                albumActionHelper.showMenu(countText, 0);
                                albumActionHelper.setMode(index);
                            }
                        }
                    }else if(status == 1){
                            clickedIndex = position;
                            albumActionHelper.showMenu(countText, 2);
                    }
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        /**
         * Stores the caller's list rather than a copy, so the fragment's changes and this adapter
         * always see the same tiles.
         */
        public void setPhotos(List<MediaItem2> photos) {
            this.photos = photos;
            notifyDataSetChanged();
        }

        public class PhotoHolder extends RecyclerView.ViewHolder {
            public final CustomRoundAngleImageView photoImage;
            public final TextView statusText;
            public final ImageView lockIcon;

            public PhotoHolder(View itemView) {
                super(itemView);
                photoImage = itemView.findViewById(R.id.photo_image);
                statusText = itemView.findViewById(R.id.status_text);
                lockIcon = itemView.findViewById(R.id.lockIcon);
            }
        }

        // request playback of the box video
        public void requestBoxPlay(String payTypeStr){

            // Uses the boxId of the last tapped video. The reply is sent to payHandler, and its
            // case 100 closes the progress dialog.
            showMbProgress(context.getResources().getString(R.string.requestPlay));
            PostRequst pt =new PostRequst(payHandler);
            pt.homeVideoBoxPlayWithAcceptRequst(""+ UserSession.getInstance().getUserId(), ""+boxId, "1","3", payTypeStr);


        }

        /**
         * Runs only when online and with a non-empty boxId; otherwise the no-network toast is
         * shown, including for an empty id. Result code 0 plays with pay type "0", 2 plays with
         * "2", and 1 opens the 20009 confirm dialog with the server message. Any other code only
         * closes the progress dialog.
         */
        public void  checkAndPay(String boxId){
            if(StringUtils.isNetworkAvailable(context) && !StringUtils.isEmpty(boxId)){

                showMbProgress(context.getResources().getString(R.string.requestPlay));
                videoPay = "0";
                VideoActionManager.getInstance().setContext(activity);
                VideoActionManager.getInstance().sendVideoBoxStatus("3", boxId, "", new VideoActionManager.ResultCallback() {
                    @Override
                    public void onResult(int code, String message) {
                        dissMbProgress();
                        if (code == 0) {
                            pendingId = 0 + "";
                            requestBoxPlay(pendingId);
                        } else if (code == 1) {
                            payDialog = new PromptDialog(activity, payHandler);
                            payDialog.show();
                            payDialog.showState(20009, "" +message);
                        } else if (code == 2 ) {
                            pendingId = 2 + "";
                            requestBoxPlay(pendingId);
                        }
                    }
                });
            }
            else {
                ToastUtil.showBottom(context,context.getResources().getString(R.string.no_network_connection),1);
            }
        }

    }



}
