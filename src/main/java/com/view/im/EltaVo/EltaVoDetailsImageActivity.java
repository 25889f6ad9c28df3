/*
 * Shows a swipeable full-screen pager of images taken from one of three sources, chosen by the
 * "style" extra: pending media items, image-type chat messages, or the single EltaVoItem whose id
 * matches the "id" extra. deaultDataInit reads the extras and the source lists, then
 * initContentView binds the views in viewInit before loadPageData builds one inflated page per
 * MediaInfo, because loadPageData touches those views. presenterHandler receives page actions and
 * UploadHelper results (set avatar, delete photo, background colour), while responseHandler
 * receives server replies and dialog choices for the set, buy and renew requests. successFlag,
 * step and picturePath collect the outcome and are handed back to the caller through extraMap when
 * backButton is clicked, and the swipe, the back key and several results all route through that
 * click.
 */
package com.view.im.EltaVo;

import android.content.Context;
import android.graphics.Color;
import android.lyy.support.v4.view.ViewPager;
import androidx.viewpager.widget.PagerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.ChatExtraBuilder;
import app.chat.ImManager;
import app.media.MediaItem2;
import app.media.MediaScanner;
import app.base.permission.request.PermissionManager;
import app.ui.ToastUtil;
import app.base.util.CommonUtils;
import app.ui.chat.ActionMenuPopup;
import app.chat.list.PromptDialog;
import app.eltavo.EltaVoItem;
import app.eltavo.GiftInputDialog;
import app.gift.dialog.GiftStatusDialog;
import album.picker.ImagePreviewHolder;
import album.picker.MediaInfo;
import app.user.UserSession;
import app.upload.UploadHelper;
import lib.json.JsonObjectWrapper;

import com.ZenraVo.IMMessage;
import com.dev.baseClass.BaseActivity;
import com.http.requstData.PostRequst;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.MyWallet.MyWalletActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONException;

public class EltaVoDetailsImageActivity extends BaseActivity {
    public ImagePagerAdapter adapter;
    /**
     * Chat messages from ImManager, read only when style is 1.
     */
    public List<IMMessage> messages;
    /**
     * Pending media items from ImManager, read only when style is 0; entries whose path equals "1"
     * are skipped.
     */
    public List<MediaItem2> spaceList;
    /**
     * One MediaInfo per page: the adapter uses the page position as the index here, so this list
     * must stay the same length as pageViews.
     */
    public List<MediaInfo> imageItems;
    public String toUser;
    /**
     * Parsed with Integer.parseInt, so a non-numeric extra throws NumberFormatException; it
     * selects the image source (0, 1 or 3) and only 0 allows deleting a photo.
     */
    public int style;
    public Button backButton;
    public TextView titleView;

    public LayoutInflater inflater;
    public ViewPager imagePager;// 图片展示的滑动ViewPager
    /**
     * Kept in step with the pager by onPageSelected; the set-avatar and delete actions read the
     * item at this index.
     */
    public int currentPosition;// ViewPager展示的当前位置
    public int itemCount = 0;// ViewPager需要展示的数量
    public View currentView = null;
    public String themeName;
    public String spaceId;
    public ImageView backgroundView;
    public List<View> pageViews;

    public EltaVoItem currentSpace;
    public ImageView arrowIcon;
    public TextView actionText;
    public LinearLayout buyLayout;
    public LinearLayout renewLayout;
    public MediaScanner photoHelper;
    public UploadHelper avatarPresenter;
    public GiftInputDialog spacePresenter;
    /**
     * 0 while setting the avatar, 1 while deleting, so the shared success message 10000 knows
     * which action finished.
     */
    public int avatarMode= 0;
    public PromptDialog buyPresenter;
    /**
     * Returned to the caller as "issuccess": set to "1" after a successful avatar or delete, back
     * to "-1" on message 10001.
     */
    public String successFlag= "-1";//保存删除按钮 成功状态
    /**
     * In style 3 it ends up holding the item's mode; 1 shows only the renew layout, and it becomes
     * 2 after a successful purchase.
     */
    public int spaceState= 0;

    public GiftStatusDialog settingPresenter;
    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        themeName = getStringExtra("theme");
        String spaceUrl= getStringExtra("image");
        spaceId= getStringExtra("id");
        // Style must be known before loadPageData, which branches on it.
        style = Integer.parseInt(getStringExtra("style"));// 跳转条件
        toUser = getStringExtra("to");
        String isOwn= getStringExtra("isOwn","1");
        // Normalised so toUser is never null or empty-but-unset; it becomes "".
        if (CommonUtils.isEmpty(toUser)) {
            toUser = "";
        }
        inflater = getLayoutInflater();
        // Both lists are read from ImManager once here; loadPageData later filters them into
        // imageItems.
        messages = ImManager.getInstance().getMessages();
        spaceList= ImManager.getInstance().getPendingMessages();
        ActionMenuPopup actionMenuPopup= new ActionMenuPopup(this,presenterHandler);
        photoHelper= new MediaScanner(mContext);
        avatarPresenter = new UploadHelper(mContext, presenterHandler);
        // When check returns -1 images load at once; otherwise loading waits for the listener,
        // which loads on code 1 and shows the file-permission toast on any other code.
        int result= PermissionManager.getInstance(this).check();
        PermissionManager.getInstance(this).setListener(new PermissionManager.PermissionListener() {
            @Override
            public void onResult(int permCode) {
                if(permCode== 1){
                    photoHelper.loadImages();
                }else{
                    ToastUtil.showBottom(mContext,mContext.getResources().getString(R.string.permission_file), Toast.LENGTH_LONG);
                }
            }
        });
        if (result==-1) {
            photoHelper.loadImages();
        }
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_eltavo_details_image);
        LinearLayout statusbarview = (LinearLayout) findViewById(R.id.statusBarView);
        // Makes the status bar area transparent and draws nav_bg_img behind it instead.
        cqNav.accTopViewsetStatusStyle(statusbarview,Color.parseColor("#00000000"));
        statusbarview.setBackgroundResource(R.drawable.nav_bg_img);
        cqNav.setStatusBarFullTransparent();

        //增加滑动返回
        this.getSwipeBackLayout().setSwipeEnabled(true,0);
        // viewInit must run first, because loadPageData sets adapters and visibilities on the
        // views it finds.
        viewInit();
        loadPageData();
    }

    /**
     * Pages are prebuilt views from pageViews; each position gets an ImagePreviewHolder, created
     * once and cached by position so a page coming back is reloaded through the same holder.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public List<View> pageViews;
        /**
         * Keyed by the page position written as a String, such as "0".
         */
        public Map<String, ImagePreviewHolder> presenterMap;// 保存多个图片展示Presenter

        public Context context;

        public ImagePagerAdapter(Context context) {
            this.context = context;
            presenterMap = new HashMap<String, ImagePreviewHolder>();
        }

        public void setPageViews(List<View> pageViews) {
            this.pageViews = pageViews;
            // Since getItemPosition returns POSITION_NONE, this notify makes the pager drop and
            // re-instantiate every page.
            this.notifyDataSetChanged();
        }

        /**
         * 获取Presenter
         */
        public ImagePreviewHolder findPresenter(int currentItem) {
            // Returns null when no page at this position has been instantiated yet; for example,
            // findPresenter(0) is null until page 0 was first shown.
            ImagePreviewHolder imagePresenter = null;
            for (String key : presenterMap.keySet()) {
                if (String.valueOf(currentItem).equals(key)) {
                    imagePresenter = presenterMap.get(key);
                    break;
                }
            }
            return imagePresenter;
        }

        @Override
        public int getItemPosition(Object object) {
            return -2;// POSITION_NONE，刷新时重建页面
        }

        @Override
        public int getCount() {
            // pageViews must be set through setPageViews before the pager asks for the count, or
            // this throws.
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            ImagePreviewHolder object = findPresenter(position);
            // The MediaInfo title holds the image path or URL written by loadPageData.
            String url = ((MediaInfo) imageItems.get(position)).getTitle();
            ImagePreviewHolder presenter = null;
            // Both branches call load2, so a page that is re-instantiated always reloads its
            // image, whether or not its holder is new.
            if (object == null) {
                // The holder is given presenterHandler and the style, so its work reports into
                // this activity.
                presenter = new ImagePreviewHolder(context, presenterHandler, view,style);
                presenterMap.put(String.valueOf(position), presenter);
                ((ImagePreviewHolder) presenter).load2((MediaInfo) imageItems.get(position), url, position);
            } else {
                presenter = object;
                ((ImagePreviewHolder) presenter).load2((MediaInfo) imageItems.get(position), url, position);
            }
            // The page view itself is the key object, which is why isViewFromObject compares it
            // directly.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }

        @Override
        public void setPrimaryItem(View view, int position, Object object) {
            super.setPrimaryItem(view, position, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After a delete shrinks pageViews, the pager can still destroy an old position past
            // the end; that IndexOutOfBoundsException is swallowed.
            try{
                container.removeView(pageViews.get(position));
            }catch (IndexOutOfBoundsException e){

            }

        }
    }

    /**
     * Handles server replies (what 100) and the buy, renew, wallet and close messages from the
     * dialogs.
     */
    public Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:// 请求返回
                    // Progress is hidden before parsing, so it also closes when the reply is not
                    // valid JSON and the JSONException is only logged.
                    dissMbProgress();
                    int code= msg.arg1;
                    String data = msg.obj.toString();
                    try {
                        JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(data);
                        CommonConvert json = new CommonConvert(jsonObjectWrapper);
                        int status = json.getInt("status");
                        String desc = json.getString("msg");
                        switch (status) {
                            case 10000:// 操作成功
                                // requestType says which request this reply belongs to; 0 shows
                                // the status dialog in state 3 and moves step to 1.
                                if(requestType==0){
                                    if(settingPresenter==null){
                                        settingPresenter= new GiftStatusDialog(EltaVoDetailsImageActivity.this,"");
                                    }
                                    settingPresenter.setHandler(responseHandler);
                                    settingPresenter.setStatus(3);
                                    settingPresenter.show();
                                    step= 1;
                                }else if(requestType==1) {
                                      step= 2;
                                      if(settingPresenter==null){
                                          settingPresenter= new GiftStatusDialog(EltaVoDetailsImageActivity.this,"");
                                      }
                                      settingPresenter.setHandler(responseHandler);
                                      settingPresenter.setStatus(2);
                                      settingPresenter.show();
                                      spaceState= 2;
                                      currentSpace.setCountText("1");
                                      currentSpace.setRankLabel("6");
                                      arrowIcon.setVisibility(View.GONE);
                                      actionText.setText(R.string.menu_2);
                                      renewLayout.setVisibility(View.VISIBLE);
                                      try {
                                          // findPresenter(0) may return null, so the refresh is
                                          // wrapped and any failure only logged.
                                          adapter.findPresenter(0).refresh();
                                      }catch (Exception error){
                                          error.printStackTrace();
                                      }
                                }else if(requestType==2){
                                    step= 3;
                                    ToastUtil.showBottom(mContext,mContext.getResources().getString(R.string.cp_reset_status), Toast.LENGTH_LONG);
                                    // The toast shows for 1500 ms, then the back click returns
                                    // step 3 to the caller.
                                    responseHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            backButton.performClick();
                                            responseHandler.removeCallbacks(this);
                                        }
                                    },1500);
                                }
                                break;
                            case 20042:
                                // The prompt dialog is created once and reused, with the server's
                                // message as its text.
                                if (buyPresenter == null) {
                                    buyPresenter = new PromptDialog(EltaVoDetailsImageActivity.this, responseHandler);
                                }
                                buyPresenter.show();
                                buyPresenter.showState(20042,desc);
                                break;
                            default:
                                // A failed set request (type 0) resets step to 0 so the caller is
                                // not told it succeeded.
                                if(requestType==0){step= 0;}
                                ToastUtil.showBottom(mContext, desc, Toast.LENGTH_LONG);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:// 购买
                    // obj carries the chosen buy mode as a string; requestType is set first so the
                    // reply takes the purchase branch.
                    String buyMode= msg.obj.toString();
                    requestType= 1;
                    showMbProgress(mContext.getResources().getString(R.string.load_hint));
                    // Uses the first item's id, since style 3 shows only the matched space.
                    new PostRequst(responseHandler).spaceBuySubmit("" + imageItems.get(0).getId(), buyMode);
                    break;
                case 10003:// 续费
                    String mode= msg.obj.toString();
                    requestType= 2;
                    showMbProgress(mContext.getResources().getString(R.string.load_hint));
                    // Same as the purchase but sent as a renewal; the reply takes the requestType
                    // 2 branch.
                    new PostRequst(responseHandler).spaceRenewSubmit("" + imageItems.get(0).getId(), mode);
                    break;
                case 20042:// 跳转钱包
                    // Opens the wallet, passing extraMap along.
                    skip_classView(MyWalletActivity.class, extraMap, false, -1);
                    break;
                case 1000:
                    // Closes the screen except when step is 2, that is, right after a successful
                    // purchase.
                    if(step!=2){
                        backButton.performClick();
                    }
                    break;
            }
        }
    };
    /**
     * Path of the image just sent as the avatar; returned to the caller as "picturePath".
     */
    public String picturePath="";
    /**
     * Holds the id of the photo being deleted.
     */
    public String imageUrl="";
    /**
     * Receives page actions and UploadHelper results; avatarMode separates the two actions that
     * share the 10000 result.
     */
    public Handler presenterHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11:
                    backButton.performClick();
                    break;
                case 10000:
                    if(avatarMode==0){
                        successFlag= "1";
                        UserSession.getInstance().setAvatarState("1");
                        UserSession.getInstance().setAvatarPath(picturePath);
                        ToastUtil.showBottom(mContext, "设置头像成功", Toast.LENGTH_LONG);
                    }else{
                        // Removing the current item; when it was not the first, the position steps
                        // back one. Example: 3 images at position 2 leave 2 images at position 1,
                        // while at position 0 the view stays at 0 and shows the former second
                        // image.
                        if (currentPosition == 0) {
                            imageItems.remove(currentPosition);
                        } else if (currentPosition != 0) {
                            imageItems.remove(currentPosition);
                            currentPosition = currentPosition - 1;
                        }
                        itemCount= imageItems.size();
                        // Pages are rebuilt and a fresh adapter set, because the old adapter
                        // caches holders by position and those positions have shifted after the
                        // removal.
                        pageViews.clear();
                        imagePager.removeAllViews();
                        for (int i = 0; i < itemCount; i++) {
                            currentView = inflater.inflate(R.layout.activity_imagepreview_details_style0, null);
                            pageViews.add(currentView);
                        }
                        adapter = new ImagePagerAdapter(mContext);
                        adapter.setPageViews(pageViews);
                        imagePager.setAdapter(adapter);
                        // Jumps without animation to the adjusted position.
                        imagePager.setCurrentItem(currentPosition,false);
                        successFlag= "1";
                        ToastUtil.showBottom(mContext, "删除成功", Toast.LENGTH_LONG);
                        // When the last image was deleted the screen closes through the back
                        // click.
                        if(pageViews.size()==0){
                            backButton.performClick();
                        }
                    }
                    break;
                case 10001:
                    successFlag= "-1";
                    break;
                case 15:// 设置头像
                    avatarMode= 0;
                    // Both the id and the path are taken from the page on screen; picturePath is
                    // kept for the success case.
                    String photoId= "" + imageItems.get(currentPosition).getId();
                    picturePath= "" + imageItems.get(currentPosition).getTitle();
                    avatarPresenter = new UploadHelper(mContext, presenterHandler);
                    avatarPresenter.setAvatar(UserSession.getInstance().getUserId(), photoId);
                    break;
                case 16:// 删除照片
                    // Deleting is allowed only for the style 0 source, the local image list.
                    if(style==0){
                        imageUrl= "" + imageItems.get(currentPosition).getId();
                        avatarMode= 1;
                        avatarPresenter = new UploadHelper(mContext, presenterHandler);
                        avatarPresenter.deletePhoto(UserSession.getInstance().getUserId(), imageUrl);
                    }
                    break;
                case 17:
                    // obj must be a boxed Integer colour; it is unboxed and painted on the
                    // background view.
                    final int colorId= (int)msg.obj;
                    backgroundView.setBackgroundColor(colorId);
                    break;
                default:
                    break;
            }
        }
    };


    // 页面切换的事件监听
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int index) {

        }

        // Only selection is tracked; the scroll callbacks do nothing.
        @Override
        public void onPageSelected(int index) {
            currentPosition= index;

        }

    };

    /**
     * Builds imageItems from the source picked by style, finds the start position, inflates one
     * page per item and attaches a new adapter.
     */
    public void loadPageData() {
        adapter = new ImagePagerAdapter(mContext);
        pageViews = new ArrayList<View>();
        imageItems = new ArrayList<MediaInfo>();
        //style==0 通过图片列表
        //style==1 通过聊天列表
        if(style==0){
            for (MediaItem2 spaceItem:spaceList) {
              String path=  spaceItem.getPath();
              // Entries whose path is "1" are skipped; the subtitle becomes the MediaInfo id.
              if(!path.equals("1")){
                  MediaInfo mediaInfo= new MediaInfo();
                  mediaInfo.setTitle(path);
                  mediaInfo.setId(spaceItem.getSubtitle()+"");
                  imageItems.add(mediaInfo);
              }
            }
        }else if(style==1){
            for (IMMessage iMMessage:messages) {
                int type= iMMessage.getMsgType();
                // Picks messages of type 2, 6 or 15; the non-short-circuit | checks all three but
                // gives the same result as ||.
                if(type==2|type==6|type==15){
                    // Prefers the local file built from getToUserHeadImg and falls back to the
                    // message body when that file does not exist.
                    String path="file:///"+iMMessage.getToUserHeadImg();
                    if(!CommonUtils.fileExists(path)){
                        path= iMMessage.getBody();
                    }
                    MediaInfo mediaInfo= new MediaInfo();
                    mediaInfo.setTitle(path);
                    mediaInfo.setId(iMMessage.getMsgId());
                    imageItems.add(mediaInfo);
                }
            }
        }else if(style==3){
            // This local list hides the field of the same name; sessions are matched against the
            // "id" extra, and each match sets currentSpace and the buy or renew layouts.
            List<EltaVoItem> spaceList=
                    ImManager.getInstance().getSessions();
            imageItems.clear();
            for (EltaVoItem eltaVoItem:spaceList) {
                if(spaceId.equals(""+eltaVoItem.getId())){
                    currentSpace= eltaVoItem;
                    // The title is the count and the image URL joined as strings.
                    String path= eltaVoItem.getCount()+eltaVoItem.getImageUrl();
                    MediaInfo mediaInfo= new MediaInfo();
                    mediaInfo.setTitle(path);
                    mediaInfo.setTag(eltaVoItem.getRankLabel());
                    mediaInfo.setPath(eltaVoItem.getCountText());
                    mediaInfo.setProgress(eltaVoItem.getType());
                    mediaInfo.setId(eltaVoItem.getId()+"");
                    mediaInfo.setRotation(eltaVoItem.getMode());
                    spaceState= eltaVoItem.getType();
                    arrowIcon.setVisibility(View.GONE);
                    // This replaces the value read from getType just above, so only the mode
                    // decides the layouts.
                    spaceState= eltaVoItem.getMode();
                    int stepTmp= eltaVoItem.getProgress();
                    // Mode 1 shows only renewal; otherwise an empty count text offers a purchase
                    // priced with the point count, and a filled one shows both layouts.
                    if(spaceState==1){
                        renewLayout.setVisibility(View.VISIBLE);
                        buyLayout.setVisibility(View.GONE);
                        actionText.setText(R.string.menu_4);
                    }else{
                        if(CommonUtils.isEmpty(currentSpace.getCountText())){
                            buyLayout.setVisibility(View.VISIBLE);
                            renewLayout.setVisibility(View.GONE);
                            arrowIcon.setVisibility(View.VISIBLE);
                            String actionInfo= mContext.getResources().getString(R.string.gift_buy_space);
                            // Every "xxx" in the text is replaced by the point count.
                            actionInfo= actionInfo.replace("xxx",""+eltaVoItem.getPointCount());
                            actionText.setText(actionInfo);
                        }else{
                            buyLayout.setVisibility(View.VISIBLE);
                            arrowIcon.setVisibility(View.GONE);
                            actionText.setText(R.string.menu_2);
                            renewLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    imageItems.add(mediaInfo);
                }
            }
        }

        // The page whose id equals the "id" extra becomes the start; the last match wins, and with
        // no match the position keeps its earlier value.
        for (int i = 0; i < imageItems.size(); i++) {
            if(imageItems.get(i).getId().equals(spaceId)){
                currentPosition= i;
            }
        }
        itemCount= imageItems.size();
        // Each page gets its own freshly inflated view, so pageViews and imageItems keep equal
        // length.
        for (int i = 0; i < itemCount; i++) {
            currentView = inflater.inflate(R.layout.activity_imagepreview_details_style0, null);
            pageViews.add(currentView);
        }
        adapter.setPageViews(pageViews);
        imagePager.setAdapter(adapter);
        imagePager.setCurrentItem(currentPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returned to the caller as "actionType": 1 after a successful set, 2 after a purchase, 3
     * after a renewal, 0 after a failed set.
     */
    public int step= 0;//操作步骤

    public void viewInit() {
        backButton = findViewById(R.id.imagepreview_back);
        backButton.setOnClickListener(clickListener);
        titleView = findViewById(R.id.imagepreview_title);
        titleView.setText(""+themeName);
        backgroundView= (ImageView)findViewById(R.id.activity_base_control_mian);
        arrowIcon= (ImageView)findViewById(R.id.right_arrow);
        actionText = (TextView)findViewById(R.id.eltavo_step_text) ;
        buyLayout= (LinearLayout)findViewById(R.id.space_buy_layout);
        renewLayout= (LinearLayout)findViewById(R.id.space_renew_layout);
        imagePager = (ViewPager) findViewById(R.id.imagecirclecycleviewpager_image);
        // Configured before the change listener is added, so every selection updates
        // currentPosition.
        imagePager.setIshavepatting(false);
        imagePager.addOnPageChangeListener(pageChangeListener);
        buyLayout.setOnClickListener(clickListener);
        renewLayout.setOnClickListener(clickListener);
    }

    /**
     * Set before each request so the status 10000 branch in responseHandler knows which one
     * succeeded.
     */
    public int requestType;//0为 申请主权 1为购买主权 2续费主权
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.imagepreview_back:// 返回键
                    // Without extraMap the click returns and the screen stays open.
                    if (extraMap == null) {
                        return;
                    }
                    // The outcome fields are packed as strings, then the page closes with result
                    // code 10018.
                    extraMap.put("issuccess", "" + successFlag);
                    extraMap.put("actionType",""+step);
                    extraMap.put("picturePath","" + picturePath);
                    setAminStyle(1);
                    backHistory(10018,true,true,extraMap);
                    break;
                case R.id.space_buy_layout:
                    // With no network nothing is sent and a toast explains why.
                    if(!CommonUtils.isNetworkAvailable(mContext)){
                        ToastUtil.showBottom(mContext,mContext.getResources().getString(R.string.remind_network), Toast.LENGTH_LONG);
                        return;
                    }
                    // Empty count text means the space is not bought yet, so a confirmation dialog
                    // opens; otherwise a set request is sent at once with the peer's uid.
                    if (CommonUtils.isEmpty(currentSpace.getCountText())){
                        if (spacePresenter == null) {
                            spacePresenter = new GiftInputDialog(EltaVoDetailsImageActivity.this, responseHandler);
                        }
                        spacePresenter.setHandler(responseHandler);
                        // Target mode 0 marks a purchase here, 1 marks a renewal below.
                        spacePresenter.setGiftTarget(ChatExtraBuilder.getInstance().getPeerUid(),0);
                        String hintText= mContext.getResources().getString(R.string.cp_space_buy_tips);
                        // The three placeholders are filled in order: point count, theme, theme.
                        // The theme is quoted, so a '$' or '\' in it is copied as written.
                        hintText= hintText.replaceFirst("xxx",""+currentSpace.getPointCount()).replaceFirst("xxx",Matcher.quoteReplacement(""+currentSpace.getTheme())).replaceFirst("xxx",Matcher.quoteReplacement(""+currentSpace.getTheme()));
                        spacePresenter.showMessage(hintText);
                    }else{
                        requestType= 0;
                        showMbProgress(mContext.getResources().getString(R.string.load_hint));
                        new PostRequst(responseHandler).spaceSetSubmit(""+imageItems.get(0).getId(),ChatExtraBuilder.getInstance().getPeerUid());
                    }
                    break;
                //续费
                case R.id.space_renew_layout:
                    if(!CommonUtils.isNetworkAvailable(mContext)){
                        ToastUtil.showBottom(mContext,mContext.getResources().getString(R.string.remind_network), Toast.LENGTH_LONG);
                        return;
                    }
                    // Set before the dialog opens, so the later reply is read as a renewal.
                    requestType= 2;
                    if (spacePresenter == null) {
                        spacePresenter = new GiftInputDialog(EltaVoDetailsImageActivity.this, responseHandler);
                    }
                    spacePresenter.setHandler(responseHandler);
                    spacePresenter.setGiftTarget(ChatExtraBuilder.getInstance().getPeerUid(),1);
                    String hintText= mContext.getResources().getString(R.string.cp_space_renew_tips);
                    // The renewal hint is filled the same way as the purchase hint.
                    hintText= hintText.replaceFirst("xxx",""+currentSpace.getPointCount()).replaceFirst("xxx",Matcher.quoteReplacement(""+currentSpace.getTheme())).replaceFirst("xxx",Matcher.quoteReplacement(""+currentSpace.getTheme()));
                    spacePresenter.showMessage(hintText);
                    break;
            }

        }
    };

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        // Finishing by swipe also goes through the back click, so the caller still gets the result
        // fields.
        backButton.performClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed and routed through the same click, so the result is
                // sent back and the default back handling does not run.
                backButton.performClick();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
