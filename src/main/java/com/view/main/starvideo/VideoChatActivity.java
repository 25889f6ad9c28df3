/*
 * Shows a paged list of video chat entries between the signed-in user and one other user, and
 * handles playing, accepting and recording videos from it. deaultDataInit creates the list,
 * adapter and network callback, initContentView binds the views, and initView wires the listeners
 * and requests page 1. Each page arrives in netCallbackListener, which parses each row into a
 * ChatItem and prepends it to chatList. Tapping an item checks its status with VideoActionManager,
 * then sends an accept request whose reply reaches the Handler. The Handler opens the player, a
 * prompt dialog, the wallet or a profile, and the player's result is passed back to the caller
 * when leaving.
 */
package com.view.main.starvideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.dev.customv.view.CustomListView;
import com.dev.tools.TextViewUtils;
import com.dev.video.activitys.RecordActivity;
import com.dev.video.activitys.VideoAliPlayActivity;
import com.http.requstData.AnalysisJson;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PersonModel;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.main.mainpage.PersonInfoActivity;
import com.view.mine.MyWallet.MyWalletActivity;

import app.common.util.StringUtils;
import app.ui.ToastUtil;
import app.chat.list.ChatItem;
import app.chat.list.ChatListAdapter;
import app.chat.list.PromptDialog;
import app.chat.list.VideoActionManager;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;

public class VideoChatActivity extends BaseActivity {

    /**
     * Page number sent to the server; page loads add 1 to it before requesting, and the failure
     * branch of the callback takes that 1 back.
     */
    private int page    = 1;
    private NetRequstAjaxCallBack netCallback;
    /**
     * Which load is in flight: -1 first page (clears the list), 1 pull-to-refresh, 2 load more;
     * the callback branches on it.
     */
    private int loadMode = -1;
    private LinkedList<ChatItem> chatList;
    private ChatListAdapter listAdapter;
    /**
     * Returned to the caller as "isRefushPage" on back; stays "0" unless the player activity
     * returns a value.
     */
    private String refushFlag = "0";

    @BindView(R.id.public_left_back_btn) Button public_left_back_btn;
    @BindView(R.id.text_title_content)TextView text_title_content;
    @BindView(R.id.public_right_btn)Button public_right_btn;
    @BindView(R.id.open_camera)ImageButton open_camera;

    @BindView(R.id.video_details_listview)CustomListView video_details_listview;

    /**
     * Read from the "to" intent extra; used as the peer id in every page request and passed to the
     * camera and profile screens.
     */
    private String toUserId;
    private String toUserName;

    /**
     * 项点击后接受请求
     */
    private ChatListAdapter.ItemClickListener itemListener = new ChatListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(ChatItem item) {
            // Saved before the null check because the accept request and the Handler's reply both
            // read selectedItem later.
            selectedItem = item;
            if(selectedItem == null){
                return;
            }

            // The item's uid slot holds the row's audio_switch value, and its remark holds the
            // title (see the parser), so these three fields feed the player extras.
            audioSwitch = selectedItem.getUid();
            cover = selectedItem.getCoverUrl();
            title = selectedItem.getRemark();

            showMbProgress(mContext.getResources().getString(R.string.请稍等));
            // Asks about this item's box (name holds box_id, sign holds vid). rc 0 accepts with
            // type "0", rc 2 with type "2", rc 1 shows the state 20009 prompt with the server
            // message; any other rc only dismisses the progress indicator.
            VideoActionManager.getInstance().sendVideoBoxStatus("1", item.getSign(), item.getName(),
                    new VideoActionManager.ResultCallback(){
                        @Override
                        public void onResult(int rc, String msg) {
                            dissMbProgress();
                            if (rc == 0) {
                                acceptType = "0";
                                sendAcceptRequest(acceptType);
                            } else if (rc == 1) {
                                imHelper = new PromptDialog(VideoChatActivity.this, handler);
                                imHelper.show();
                                imHelper.showState(20009, "" + msg);
                            } else if (rc == 2) {
                                acceptType = "2";
                                sendAcceptRequest(acceptType);
                            }
                        }
                    });

        }
    };

    /**
     * Requires selectedItem to be set; the reply is delivered to handler, where case 100 reads it.
     * Sends the user id, box_id and vid of the chosen item plus the accept type.
     */
    public void sendAcceptRequest(String acceptType) {
        showMbProgress(mContext.getResources().getString(R.string.请稍等));
        new PostRequst(handler).videoBoxPlayWithAcceptRequst("" + acc.getUserId(), "" + selectedItem.getName(), "" + selectedItem.getSign(), "1", "1", acceptType);
    }

    /**
     * 刷新
     */
    private CustomListView.OnRefreshListener refreshListener = new CustomListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadPrevPage();
        }
    };

    /**
     * 加载跟多
     */
    private CustomListView.OnLoadMoreListener loadMoreListener = new CustomListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadNextPage();
        }
    };

    /**
     * The back button also serves the hardware back key and the swipe-to-close gesture, so every
     * exit goes through the same code.
     */
    private CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()){

                case R.id.public_left_back_btn:
                    // Cleared first so only isRefushPage is handed back to the caller with code
                    // 10013.
                    extraMap.clear();
                    extraMap.put("isRefushPage",refushFlag);
                    backHistory(10013,true,false,extraMap);
                    break;

                case R.id.open_camera:

                    // extraMap is not cleared here, so keys put there earlier are also sent to the
                    // recorder.
                    extraMap.put("page","2");
                    extraMap.put("to",toUserId);
                    skip_classView(RecordActivity.class,extraMap, false);
                    break;
            }
        }

        @Override
        public void onFastClick(View v) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a progress indicator that may still be showing from a request that has not
        // replied yet.
        dissMbProgress();
    }

    /**
     * 公用回调
     */
    private NetRequstAjaxCallBack.OnNetRequstAjaxCallBack netCallbackListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isResult, String code, Object obj) {

            dissMbProgress();
            if(isResult){
                PublicJsonObjList  list  = (PublicJsonObjList)obj;
                ArrayList<PersonModel> modelArrayList = list.list;
                // A null list ends a refresh with a toast or disables load-more; for the first
                // page nothing is shown and the list keeps its items.
                if(modelArrayList == null){
                    if(loadMode == 1){
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string._03),1);
                        stopRefresh();
                    }else if(loadMode == 2){
                        updateLoadMore(0);
                        stopLoadMore();
                    }
                    return;
                }
                if(loadMode == 1){
                    stopRefresh();
                }else if(loadMode == 2){
                    updateLoadMore(modelArrayList.size());
                    stopLoadMore();
                }

                // An empty page gives the same toast in every mode, and it returns before the list
                // is touched.
                if(modelArrayList.size() == 0){
                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string._03),1);
                    return;
                }

                // Only the first-page load replaces the contents; refresh and load-more both add
                // to the existing items.
                if(loadMode == -1) chatList.clear();

                for (int i = 0;i < modelArrayList.size();i ++){
                    PersonModel personModel = modelArrayList.get(i);
                    try {
                        String user = personModel.user_info;
                        JsonObjectWrapper jsonObjUsers = new JsonObjectWrapper(user);
                        String uid = jsonObjUsers.getString("uid");
                        String avatar = jsonObjUsers.getString("avatar");
                        String level = jsonObjUsers.getString("level");

                        String video = personModel.video;
                        JsonObjectWrapper jsonObjUserInfo = new JsonObjectWrapper(video);
                        CommonConvert cmConvert = new CommonConvert(jsonObjUserInfo);
                        String box_id = cmConvert.getString("box_id");
                        String vid = cmConvert.getString("vid");
                        String created_at = cmConvert.getString("created_at");
                        // Appending three zeros multiplies the numeric text by 1000, e.g. "12"
                        // becomes "12000".
                        created_at += "000";
                        int is_player_heads = cmConvert.getInt("is_free");
                        int is_auto_heads = cmConvert.getInt("is_read");
                        String cover = cmConvert.getString("cover");
                        String title = cmConvert.getString("title");
                        String introduce = cmConvert.getString("introduce");
                        String audio_switch = cmConvert.getString("audio_switch");
                        String tips = cmConvert.getString("tips");

                        JsonObjectWrapper jsonObjTips = new JsonObjectWrapper(tips);

                        String msg = "";
                        int status = 0;
                        // tips may lack "status"; then the count stays 0 and the title stays an
                        // empty string.
                        if(hasKey(jsonObjTips,"status")){
                            status = jsonObjTips.getInt("status");
                            msg = jsonObjTips.getString("msg");
                        }

                        ChatItem chatItem = new ChatItem();
                        // The setters carry differently named values: name holds box_id, sign
                        // holds vid, uid holds audio_switch, remark holds title, title holds the
                        // tips message, text holds created_at and status holds is_read.
                        chatItem.setState(level);
                        chatItem.skipUpdate(uid);
                        chatItem.setImageUrl(avatar);
                        chatItem.setCount(status);
                        chatItem.setStatus(is_auto_heads);
                        chatItem.setName(box_id);
                        chatItem.setSign(vid);
                        chatItem.setText(created_at);
                        chatItem.reserveSlot(is_player_heads);
                        chatItem.setRemark(title);
                        chatItem.setTitle(msg);
                        chatItem.setCoverUrl(cover);
                        chatItem.setUid(audio_switch);
                        chatItem.setAddress(introduce);

                        // Kind "1" marks rows sent by the signed-in user and "0" rows from the
                        // peer, comparing against the row's user uid.
                        if(acc.getUserId().equals(uid)){
                            chatItem.setKind("1");
                        }else {
                            chatItem.setKind("0");
                        }

                        // Each row is added at the head, so a page [A, B, C] ends up as C, B, A
                        // above the items already shown.
                        chatList.addFirst(chatItem);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                listAdapter.setItems(chatList);
                if(loadMode == 1) {
                    // The index equals the fetched count, e.g. 5 rows gives abs(1 - 5 - 1) = 5.
                    video_details_listview.setSelection(Math.abs(1 - modelArrayList.size() - 1));
                }
            }else {

                // Takes back the page increment made by loadNextPage or loadPrevPage so the same
                // page is asked for again next time.
                if(loadMode == 1 || loadMode == 2) page--;
                if(loadMode == 1){
                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string._03),1);
                    stopRefresh();
                }else if(loadMode == 2){
                    updateLoadMore(0);
                    stopLoadMore();
                }
            }

        }
    };

    /**
     * Tests for a key by reading it as a string: any exception counts as absent, so no key name
     * check happens beforehand.
     */
    public boolean hasKey(JsonObjectWrapper jsonObjTips, String status) {
        try {
            jsonObjTips.getString(status);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null){
            return;
        }

        // 10014 is also the request code used when opening the player, and the value saved here is
        // the one sent back on exit.
        if(resultCode == 10014){
            refushFlag = data.getStringExtra("isRefushPage");
        }
    }

    /**
     * 停止加载刷新
     */
    public void stopRefresh(){
        video_details_listview.refreshComplete();
    }

    /**
     * 停止更多刷新
     */
    public void stopLoadMore(){
        video_details_listview.resetFooter();
    }



    /**
     * 请求第一页
     */
    public void requestFirstPage() {
        showMbProgress(mContext.getResources().getString(R.string.请稍等));
        page = 1;
        loadMode = -1;
        app.netRequst.videoChatRequst(acc.getUserId(),toUserId, String.valueOf(page),netCallback.dataCallback);
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        loadMode = 2;
        page++;
        app.netRequst.videoChatRequst(acc.getUserId(),toUserId, String.valueOf(page),netCallback.dataCallback);
    }

    /**
     * 加载上一页
     */
    public void loadPrevPage() {
        loadMode = 1;
        page += 1;
        app.netRequst.videoChatRequst(acc.getUserId(),toUserId, String.valueOf(page),netCallback.dataCallback);
    }


    /**
     * 更新加载更多
     */
    public void updateLoadMore(int size) {
        if(size != 0 && size >= limit - 1) {
            video_details_listview.setShowMore(true);
        }else {
            video_details_listview.setEnoughCount(page);
            video_details_listview.setShowMore(false);
        }
    }


    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.video_details_activity);

        LinearLayout main_lay = (LinearLayout) findViewById(R.id.main_lay);
        cqNav.accTopViewsetStatusStyle(main_lay, Color.parseColor("#00000000"));
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);

        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        // Must bind before initView, which uses every bound view.
        ButterKnife.bind(this);

        initView();

    }

    /*
    侧滑结果通知
     */
    @Override
    public void swipFinishResult(){
        public_left_back_btn.performClick();
    }

    /**
     * Needs chatList, listAdapter and netCallback from deaultDataInit to exist already.
     */
    public void initView() {
        text_title_content.setText("" + toUserName);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        TextViewUtils.setLeftPressedDrawable(mContext,public_left_back_btn,R.drawable.nav_icon_back);
        text_title_content.setTextColor(mContext.getResources().getColor(R.color.white));


        public_left_back_btn.setOnClickListener(clickListener);

        open_camera.setOnClickListener(clickListener);


        listAdapter.setItems(chatList);
        video_details_listview.setAdapter(listAdapter);
        this.listAdapter.setItemListener(this.itemListener);

        video_details_listview.setOnRefreshListener(refreshListener);
        video_details_listview.setRefushLoadMore(false);
        video_details_listview.setOnLoadListener(loadMoreListener);

        requestFirstPage();

        // Hides load-more until a page reports enough rows.
        updateLoadMore(0);

    }

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();

        toUserId = getStringExtra("to");
        toUserName = getStringExtra("toUserName");

        chatList = new LinkedList<>();
        // The callback listener is attached here so page responses reach netCallbackListener via
        // netCallback.dataCallback.
        netCallback = new NetRequstAjaxCallBack(mContext);
        netCallback.setOnNetRequstAjaxCallBack(netCallbackListener);
        // The adapter is given handler; case 1001 handles its messages.
        listAdapter = new ChatListAdapter(this,handler);
        VideoActionManager.getInstance().setContext(this);

    }


    /**
     * 返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the activity closes through the back button's path with
        // refushFlag.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//KEYCODE_BACK 为Android手机返回键
            public_left_back_btn.performClick();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){

                // Reply to the accept request. On success the text is "path;status", on failure
                // "message;code"; parse errors are caught and printed.
                case 100:
                    try {
                        dissMbProgress();
                        int videoSecond = msg.arg1;

                        String json = msg.obj.toString();
                        AnalysisJson.getInstance().analysVideoRefushPlayJson2(json, new AnalysisJson.AnalysisResult() {
                            @Override
                            public void status(boolean isResult, Object obj) {

                                if(isResult){
                                        String videoPlay[] = obj.toString().split(";");
                                        extraMap.put("path",videoPlay[0]);
                                        extraMap.put("audio_switch","" + audioSwitch);
                                        extraMap.put("cover","" + cover);
                                        extraMap.put("title",title);

                                        // The status part is optional; when present it marks the
                                        // played item as read.
                                        if(videoPlay.length > 1){
                                            String videoStatus = videoPlay[1];
                                                updateItemStatus(selectedItem,videoStatus);

                                        }

                                        // Opened with request code 10014 so onActivityResult can
                                        // read the player's result.
                                        setAminStyle(1);
                                        skip_classView(VideoAliPlayActivity.class,extraMap,false,10014);
                                }else {

                                    String vlog[] = obj.toString().split(";");
                                    // Codes 20009 and 20008 both show the state 20009 prompt,
                                    // 20042 shows its own prompt, and any other code shows the
                                    // message as a toast.
                                    int errCode = Integer.parseInt(vlog[1]);

                                    if(errCode == 20009 || errCode == 20008){
                                        imHelper = new PromptDialog(VideoChatActivity.this, handler);
                                        imHelper.show();
                                        imHelper.showState(20009, obj.toString().split(";")[0]);
                                    }else if(errCode == 20042){
                                        imHelper = new PromptDialog(VideoChatActivity.this, handler);
                                        imHelper.show();
                                        imHelper.showState(20042, obj.toString().split(";")[0]);
                                    }else {
                                        ToastUtil.showBottom(mContext, obj.toString().split(";")[0],1);
                                    }
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;

                // Opens the wallet with whatever extraMap holds and request code -1.
                case 20042:
                    skip_classView(MyWalletActivity.class,extraMap,false,-1);
                    break;

                case 20009:
                    // arg1 0 selects accept type "1" and any other value selects "2", then the
                    // request is sent again for selectedItem.
                    if(msg.arg1 == 0) {
                        acceptType = "1";
                    }
                    else {
                        acceptType = "2";
                    }
                    sendAcceptRequest(acceptType);
                    break;

                case 1001:

                    int el = msg.arg1;
                    ChatItem chatItem  = (ChatItem)msg.obj;
                    // arg1 0 opens the peer's profile with the item's avatar; other values open
                    // the signed-in user's own profile in style 1.
                    if(el == 0){
                            extraMap.clear();
                            extraMap.put("fromPage","star");
                            extraMap.put("style",0);
                            extraMap.put("toName","");
                            extraMap.put("avatar",chatItem.imageUrl);
                            extraMap.put("role","");
                            extraMap.put("to",toUserId);

                            skip_classView(PersonInfoActivity.class,extraMap,false,1011);

                    }else {
                        extraMap.clear();
                        extraMap.put("fromPage","star");
                        extraMap.put("to",acc.getUserId());
                        extraMap.put("style",1);

                        skip_classView(PersonInfoActivity.class,extraMap,false,1011);
                    }
                    break;

            }
        }
    };

    /**
     * State shared by the item listener and the Handler: set on tap, read when the accept reply
     * arrives.
     */
    private String cover;
    private String title;
    private String audioSwitch;
    private PromptDialog imHelper;
    private String acceptType;
    private ChatItem selectedItem;

    public void updateItemStatus(ChatItem chatItem,String videoStatus) {
        // An empty status is stored as the text "null".
        if(StringUtils.isEmpty(videoStatus)){
            videoStatus = "null";
        }
        for (int i = 0;i < chatList.size();i ++){
            // Every item with the same sign (vid) is marked: its title takes the status and its
            // status becomes 1.
            if(chatList.get(i).getSign() == chatItem.getSign()){
                chatList.get(i).setTitle(videoStatus);
                chatList.get(i).setStatus(1);
            }
        }
        listAdapter.setItems(chatList);
    }
}
