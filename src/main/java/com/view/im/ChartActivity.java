/*
 * A chat screen for one conversation. Peer id, name, role and avatar come from the launching
 * intent, and stored history is paged from the local message database into a LinkedList that backs
 * a ChatAdapter. The list, the adapter and the views are also handed to the shared ImClient.
 * initContentView relies on deaultDataInit having created messageList and read the intent fields.
 * It then queues handler messages 10 and 11, which load avatars, sign-in state, the chat switch
 * config and the background, and then build the InputPanel. uiHandler is the hub that receives
 * numbered codes from the adapter, dialogs, the sign-in presenter and the background loader. The
 * back button, the swipe exit, result code 10025 and the back key (unless the input panel consumes
 * it) all click the back button, so releaseResources runs before the screen returns its result
 * map.
 */
package com.view.im;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.WelreRen.RmEvent;
import com.ZenraVo.FileDb;
import com.ZenraVo.IMMessage;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomListView;
import com.dev.customv.view.RoundImageView;
import com.dev.tools.TextViewUtils;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.im.GiftGoods.GiftGoodsActivity;
import com.view.main.mainpage.PersonIDAutoActivity;
import com.view.main.mainpage.PersonInfoActivity;
import com.view.mine.myalbum.MyAlbumActivity;

import app.user.UserSession;
import app.upload.FlowStatistics;
import app.chat.ui.BackgroundImageLoader;
import app.chat.ui.ChatAdapter;
import app.chat.ui.ItemInfo;
import app.chat.ui.MessageManager;
import album.picker.SelectionStore;
import app.gift.dialog.GiftEffectManager;
import app.chat.input.InputPanel;
import app.notify.Alerts;
import app.sign.SignCalendarDialog;
import app.sign.SignInPresenter;
import app.sign.SignTipDialog;
import app.chat.ChatExtraBuilder;
import app.chat.ChatMessageHelper;
import app.chat.ImClient;
import app.chat.ImManager;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.base.permission.request.PermissionManager;
import app.ui.ToastUtil;
import lib.json.JsonObjectWrapper;
import app.theme.ColorResolver;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * Holds per-conversation state that the handler cases, network callbacks and listeners below read
 * and rewrite. Most state lives in public fields rather than being passed as arguments.
 */
public class ChartActivity extends BaseActivity {
    // 事件处理 actionBar左侧 返回
    @BindView(R.id.rl_personId_backId)
    public RelativeLayout back_relative;
    /**
     * Doubles as the single exit trigger: the back key, swipe-to-finish and result 10025 all call
     * performClick on it, so its click case is the one place where resources are released.
     */
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.send_selfmsg)
    public ImageButton send_selfmsg;
    // 标题栏的 头像
    @BindView(R.id.chat_mySelf_head_image)
    public RoundImageView mySelfHeadImg;
    // 对方头像
    @BindView(R.id.toHeadImg_imgId)
    public RoundImageView toHeadImg;
    // 消息未读数量
    @BindView(R.id.msg_unread_tv)
    public TextView msg_unread_tv;
    // 会话内容
    @BindView(R.id.msg_details_listview)
    public CustomListView msg_details_listview;
    // 输入框
    @BindView(R.id.edit_content)
    public EditText editContent;
    // 礼物动效
    @BindView(R.id.im_dispet_bitmaplayout)
    public LottieAnimationView animation_view;
    // 签到按钮
    @BindView(R.id.signin_btn)
    public ImageButton signin_btn;
    //礼物购买
    @BindView(R.id.chat_gift_button)
    public ImageView gifts_button;
    // 聊天窗口顶部 标题文本
    @BindView(R.id.service_textView)
    public TextView service_textView;
    /**
     * Shown only when sexType is 1 and neither side has role "2". It is hidden again by service
     * chats, by an open input panel and by a successful sign-in response.
     */
    @BindView(R.id.chat_boy_gril_liner)
    public LinearLayout chat_boy_gril_liner;
    /**
     * Not bound by ButterKnife; initContentView looks it up by id before ButterKnife.bind, because
     * the status bar styling call needs it at that point. Handler cases 101 and 102 restyle it
     * later.
     */
    public LinearLayout topLayout;
    // 输入区域
    @BindView(R.id.keyboard_input_layout)
    public LinearLayout keyinput_liner;
    /**
     * Made visible by both background outcomes, handler cases 101 and 102.
     */
    @BindView(R.id.top_line_view)
    public View top_line_view;
    //键盘显示下边的空白补充view
    @BindView(R.id.chat_keyboard_show_bottom)
    public View keyBottom_view;
    // 用户签到
    @BindView(R.id.chat_signin_img)
    public ImageView sign_img;
    /**
     * Pulsed by springAnimation, and its animation is cleared by clearSignAnimations.
     */
    @BindView(R.id.sing_heart_img)
    public ImageView sign_heart_img;
    @BindView(R.id.chat_sign_success)
    public LinearLayout sign_liner;
    @BindView(R.id.sing_text_id)
    public TextView sing_textView;
    // 新手引导
    @BindView(R.id.chat_guide_relative)
    public RelativeLayout chat_guide_relative;
    /**
     * Target for BackgroundImageLoader. It is filled in handler case 10, on a background
     * notification from ImClient, and on result 10011.
     */
    @BindView(R.id.chat_bg_imageView)
    public ImageView chat_bg_imageView;
    // 会话列表Adapter
    public ChatAdapter chatAdapter;

    /**
     * Null until handler message 11 builds it, so every use in this class checks for null first.
     */
    public InputPanel inputPanel;
    // 会话消息缓存
    public LinkedList<IMMessage> messageList;
    /* 是否到达消息顶部，没有更多（更旧）消息 */
    public boolean noMoreMessages;
    /**
     * Passed unchanged to loadMoreMsgFromDB; nothing here changes it.
     */
    public String queryFlag = "1";
    /**
     * Paging cursor: the main id of the oldest message loaded so far. loadMessages resets it to
     * "0" on a first load and moves it back after each non-empty page.
     */
    public String lastMainId = "";
    /**
     * Msg id of the oldest message in the most recent page. Handler case 11 hands it to ImClient.
     */
    public String lastMsgId = "0";
    /**
     * Built in deaultDataInit. The loading drawable serves as placeholder, fallback and error
     * image for both avatar loads.
     */
    public RequestOptions glideOptions;
    /**
     * -1 means unknown. Handler case 500 sets it from arg1, and a failed sign-in response in case
     * 100 resets it to -1 and hides the bar.
     */
    public int sexType = -1;
    //签到Presenter对象
    public SignInPresenter signPresenter;
    /**
     * Created on each tap of the sign-in button. Result code 1102 refreshes it if it exists.
     */
    public SignCalendarDialog signDialog;
    // 聊天对象的userId
    public String peerUid;
    // 聊天对象的名字
    public String peerName;
    // 聊天对象的role
    public String peerRole;
    // 聊天对象的头像
    public String peerAvatar = "";
    /**
     * Read from the intent extra "schat". "2" turns the screen into a customer-service list with
     * no input area. "1" makes refreshUnreadCount write the service counter instead of the
     * personal one.
     */
    public String schatFlag = "0";
    // 未读消息
    public String unReadNumber = "0";
    //网络请求接口数据，请求类型
    public int requestType;
    // 邀请标记
    public String inviteFlag = "0";
    // 个人资料页返回的状态
    public String userInfoChangeState = "0";
    /**
     * Handler case 665 sets it to false and case 666 sets it to true. The 5 s watchdog that case
     * 665 starts reads it to decide whether to show the busy toast.
     */
    public boolean dataLoaded;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity. All view updates triggered by the codes below therefore happen on that thread.
     */
    public Handler uiHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Second stage of setup, queued at the end of the normal-chat branch of
                // initContentView. By then the adapter and first page of messages are in place,
                // and avatars and config can be applied to them.
                case 10: {
                    loadPeerAvatar();
                    loadSelfAvatar();
                    // Sign-in state is loaded only when the peer is not role "2"; that role gets
                    // the service layout, with no sign-in button.
                    if (!peerRole.equals("2")) {
                        initSignPresenter();
                    }
                    // false skips the spinner. The cached config, if any, is applied at once and a
                    // fresh copy is requested.
                    refreshChatStatus(false);
                    BackgroundImageLoader loader = BackgroundImageLoader.getInstance();
                    loader.setContext(mContext);
                    loader.setHandler(uiHandler);
                    loader.loadAvatar(chat_bg_imageView, peerUid);
                    break;
                }
                // Third stage, queued after message 10, or alone in service-list mode. Handler
                // messages run in the order sent, so the panel is created after the avatar and
                // config work has been queued.
                case 11:
                    // 刷新未读计数
                    refreshUnreadCount();
                    // The panel exists only from here on. Config applied earlier by
                    // refreshChatStatus found it null and reached nothing.
                    inputPanel = new InputPanel(ChartActivity.this, keyinput_liner, keyBottom_view);
                    inputPanel.setListView(msg_details_listview);
                    inputPanel.loadDraft(peerUid, peerName);
                    inputPanel.setPanelCallback(ImClient.getInstance().panelCallback);
                    // When the panel opens the bar is hidden. When it closes, the bar visibility
                    // follows the same rule as case 500, with service chats always hidden.
                    inputPanel.setPanelListener(new InputPanel.PanelListener() {
                        @Override
                        public void onPanelVisibility(boolean open) {
                            if (open) {
                                chat_boy_gril_liner.setVisibility(View.GONE);
                            } else {
                                // Either side having role "2" counts as a service chat.
                                boolean isService = peerRole.equals("2") || UserSession.getInstance().getRole().equals("2");
                                if (isService) {
                                    chat_boy_gril_liner.setVisibility(View.GONE);
                                } else if (sexType == 1) {
                                    chat_boy_gril_liner.setVisibility(View.VISIBLE);
                                    setViewAnimationAlpha(chat_boy_gril_liner);
                                } else
                                    chat_boy_gril_liner.setVisibility(View.GONE);
                            }
                        }
                    });
                    // The same messageList and adapter instances are shared with ImClient, so
                    // messages it adds land in the list this screen pages into.
                    ImClient.getInstance().bindChatView(peerUid, peerName, msg_unread_tv, msg_details_listview, chatAdapter, messageList);
                    ImClient.getInstance().setInputPanel(inputPanel);
                    ImClient.getInstance().setLastMsgId(lastMsgId);
                    // "1" comes from the intent extra "idInvite". In that case a chat request is
                    // sent through ImClient.
                    if (inviteFlag.equals("1")) {
                        uiHandler.postAtTime(new Runnable() {
                            @Override
                            public void run() {
                                ImClient.getInstance().sendChatRequest("1", "", "", 17);
                                uiHandler.removeCallbacks(this);
                            }
                        }, 2000);
                    }
                    break;
                // Handles a sign-in response. Only arg1 == 1 carries a JSON string in obj; any
                // other arg1 just dismisses the progress dialog.
                case 100:
                    dissMbProgress();
                    if (msg.arg1 == 1) {
                        // obj must be non-null here, or toString throws.
                        String responseObj = msg.obj.toString();
                        try {
                            JsonObjectWrapper jsonObj = new JsonObjectWrapper(responseObj);
                            CommonConvert obj = new CommonConvert(jsonObj);
                            int status = obj.getInt("status");
                            String msgString = obj.getString("msg");
                            // 10000 means success: the pulse is cleared and the bar hidden. A
                            // non-empty "data" field only shows the message. An empty one reloads
                            // today's sign state and shows the tip dialog.
                            if (status == 10000) {
                                clearSignAnimations();
                                if (!StringUtils.isEmpty(obj.getString("data"))) {
                                    ToastUtil.showBottom(mContext, msgString + "", 1);
                                } else {
                                    initSignPresenter();
                                    SignTipDialog signTip = new SignTipDialog(ChartActivity.this);
                                    signTip.show();
                                }
                            } else if (status == 20001) {
                                ToastUtil.showBottom(mContext, msgString + "", 1);
                            } else {
                                sexType = -1;
                                chat_boy_gril_liner.setVisibility(View.GONE);
                                ToastUtil.showBottom(mContext, msgString + "", 1);
                            }
                        } catch (JSONException e) {
                            // Unparseable JSON shows the generic busy toast instead of the server
                            // message.
                            e.printStackTrace();
                            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.system_busy_tips) + "", 1);
                        }
                    }
                    break;
                // Background load outcome. It differs from case 102 only in the bar background, a
                // plain colour here and a drawable there; the rest of the top bar restyling is
                // identical.
                case 101:
                    LogUtil.log("成功背景图片", "fffff");
                    chat_boy_gril_liner.setBackgroundColor(mContext.getResources().getColor(R.color.chat_bar_bg));
                    LogUtil.log("失败背景图片", "fffff");
                    topLayout.setBackgroundResource(R.drawable.chat_top_bg);
                    top_line_view.setVisibility(View.VISIBLE);
                    setStatus(true);
                    TextViewUtils.setLeftPressedDrawable(mContext, public_left_back_btn, R.mipmap.wallet_back_icon);
                    service_textView.setTextColor(ColorResolver.getColor(mContext, R.color.sign_day_text));
                    signin_btn.setBackgroundResource(R.mipmap.signin_button_bg);
                    break;
                case 102:
                    chat_boy_gril_liner.setBackgroundResource(R.drawable.chat_bar_plain_bg);
                    LogUtil.log("失败背景图片", "fffff");
                    topLayout.setBackgroundResource(R.drawable.chat_top_bg);
                    top_line_view.setVisibility(View.VISIBLE);
                    setStatus(true);
                    TextViewUtils.setLeftPressedDrawable(mContext, public_left_back_btn, R.mipmap.wallet_back_icon);
                    service_textView.setTextColor(ColorResolver.getColor(mContext, R.color.sign_day_text));
                    signin_btn.setBackgroundResource(R.mipmap.signin_button_bg);
                    break;
                // Re-applies the status bar style, with the same argument initContentView uses.
                case 700:
                    setStatus(true);
                    break;
                // Gender code from the sender in arg1. Only 1 shows the bar; any other value,
                // including -1, hides it.
                case 500:
                    sexType = msg.arg1;
                    if (sexType == 1) {
                        chat_boy_gril_liner.setVisibility(View.VISIBLE);
                    } else {
                        chat_boy_gril_liner.setVisibility(View.GONE);
                    }
                    break;
                case 1000:
                    initSignPresenter();
                    break;
                // Avatar tap posted by the adapter: arg1 0 is the peer's avatar, any other value
                // the user's own.
                case 1001: {
                    //聊天界面头像点击事件
                    if (msg.arg1 == 0) {//别人的头像
                        // With no pending session in ImClient, taps on the peer avatar are
                        // ignored.
                        boolean imService = StringUtils.isEmpty(ImClient.getInstance().getPendingSession());
                        if (imService) {
                            return;
                        }
                        // obj must be an IMMessage here; the profile opened is that of the other
                        // party in it.
                        IMMessage lastMessage = (IMMessage) msg.obj;
                        String to = lastMessage.getTo();
                        // The shared extraMap is cleared before each navigation so keys from an
                        // earlier jump do not leak into this one.
                        getExtraMap().clear();
                        // If the message was sent to the current user, its sender is the other
                        // party. Example: user A, message from B to A, so "to" becomes B. If A
                        // sent it to B, "to" is B directly.
                        if (to.equals(UserSession.getInstance().getUserId())) {
                            extraMap.put("to", lastMessage.getForm() + "");
                        } else extraMap.put("to", lastMessage.getTo() + "");
                        extraMap.put("fromPage", "chat");
                        extraMap.put("style", 0);
                        extraMap.put("toName", peerName + "");
                        extraMap.put("avatar", peerAvatar + "");
                        extraMap.put("role", peerRole + "");
                        skip_classView(PersonInfoActivity.class, extraMap, false, 1011);
                    } else {//自己的头像
                        getExtraMap().clear();
                        extraMap.put("fromPage", "chat");
                        extraMap.put("to", acc.getUserId());
                        extraMap.put("style", 1);
                        skip_classView(PersonInfoActivity.class, extraMap, false, 1011);
                    }
                    break;
                }
                // Replays a gift effect for the message in obj. The gift fields are stored first,
                // then the effect manager is reset to not playing, set to effect 1 with requesting
                // on, and started.
                case 1002: {//礼物动效播放
                    IMMessage message = (IMMessage) msg.obj;
                    if (message != null) {
                        giftMsgId = message.getMsgId();
                        giftId = ChatExtraBuilder.getInstance().getGiftId(message) + "";
                        giftCount = ChatExtraBuilder.getInstance().getGiftCount(message) + "";
                        fictitiousFlag = ChatExtraBuilder.getInstance().getFictitiousFlag(message) + "";
                        // Same setter order as the other gift paths. The end listener is set only
                        // here.
                        GiftEffectManager.getInstance().setPlaying(false);
                        GiftEffectManager.getInstance().setMessage(message);
                        GiftEffectManager.getInstance().setEffectId(1);
                        GiftEffectManager.getInstance().setRequesting(true);
                        GiftEffectManager.getInstance().setEndListener(giftEndListener);
                        GiftEffectManager.getInstance().loadAndPlay(animation_view, giftMsgId, giftId, giftCount, fictitiousFlag);
                    }
                    break;
                }
                // Opens the ID page for the current peer, with no result expected (request code
                // -1).
                case 1003:
                    getExtraMap().clear();
                    extraMap.put("inviteUid", peerUid);
                    skip_classView(PersonIDAutoActivity.class, extraMap, false, -1);
                    break;
                // Shows a loading dialog with a 5 s watchdog. If case 666 has not set dataLoaded
                // by then, the dialog is closed and the busy toast shown.
                case 665:
                    dataLoaded = false;
                    showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));
                    // removeCallbacks(this) inside the runnable drops any other queued copy of the
                    // same runnable.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dissMbProgress();
                            if (!dataLoaded)
                                ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.system_busy_tips), 1);
                            uiHandler.removeCallbacks(this);
                        }
                    }, 5000);
                    break;
                // Loaded data arrived. peerUid is re-derived from the message in obj, and the
                // adapter is re-targeted with flag "0".
                case 666: {
                    dataLoaded = true;
                    dissMbProgress();
                    IMMessage msg2 = (IMMessage) msg.obj;
                    if (msg2 != null) {
                        String from = msg2.getForm();
                        String to = msg2.getTo();
                        // Picks the other party. Example: user A, message from A to C, so peerUid
                        // becomes C.
                        if (from.equals(UserSession.getInstance().getUserId())) {
                            peerUid = to;
                        } else {
                            peerUid = from;
                        }
                        // Drops the head entry of the list. The list must not be empty, or
                        // LinkedList.remove(0) throws IndexOutOfBoundsException.
                        messageList.remove(0);
                        chatAdapter.setTargetUserId(peerUid, "0");
                        chatAdapter.setMessages(messageList);
                        refreshChatStatus(false);
                    }
                    break;
                }
                // Releases the same resources as the back button, but always returns with
                // userInfoChangeState "3".
                case 4000:
                    releaseResources();
                    getExtraMap().clear();
                    extraMap.put("userInfoChangeState", "3");
                    // Same back arguments as the back button click case.
                    backHistory(1000, true, true, extraMap);
                    break;
            }
        }
    };

    /**
     * 释放聊天资源
     */
    public void releaseResources() {
        // Clears Glide's memory cache for the whole application, not just this screen's images.
        Glide.get(app.getApplicationContext()).clearMemory();
        Alerts.enabled = false;
        // Clears the shared message manager and the pending extras and gift effect state, so the
        // next chat screen starts empty.
        MessageManager.getInstance().clearMessages();
        ChatExtraBuilder.getInstance().resetPending();
        GiftEffectManager.getInstance().reset();
        //释放聊天各个组件资源
        InputPanel inputView = this.inputPanel;
        if (inputView != null) {
            // The draft is saved before the input is reset, so the typed text survives for this
            // peer.
            inputView.saveDraft();
            inputView.resetInput();
        }
        // Chat state 0 marks that no chat is open. Alerts.enabled is cleared as on resume; a
        // screen's next pause sets it again.
        UserSession.getInstance().setChatState(0);
        // Detaches ImClient from the list, adapter and panel bound in handler case 11.
        ImClient.getInstance().unbind();
    }

    /**
     * 新手引导
     *
     * @param type
     */
    public void showGuideIfNeeded(String type) {
        // Only the "chat" type is handled; any other value does nothing.
        if (type.equals("chat")) {
            // The guide state is kept in two places: the file store (keyed by user id) and the
            // session.
            String guide_chat_more_function = FileDb.getInstance().init(mContext).getGuideInfoFile(acc.getUserId(), "chat_more_function");
            boolean isShow = acc.isGuideShown("chat_more_function");
            // The guide shows if either store says it has not been seen. Both are updated on click
            // so they agree afterwards.
            if (guide_chat_more_function.equals("0") || !isShow) {
                chat_guide_relative.setVisibility(View.VISIBLE);
                chat_guide_relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        chat_guide_relative.setVisibility(View.GONE);
                        // The session flag is marked before the file store, and both are written
                        // on the same tap.
                        acc.markGuideShown("chat_more_function");
                        FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUserId(), "chat_more_function");
                    }
                });
            }
        }
    }

    /**
     * 关闭 下拉刷新
     */
    public void finishRefresh() {
        // Ends the pull-down state that autoRefresh or a user pull started.
        msg_details_listview.refreshComplete();
    }

    /**
     * 加载消息记录到列表
     * isLoadMore = false 第一次加载 是否加载更多
     */
    public List<IMMessage> loadMessages(boolean isLoadMore) {
        // A first load resets the cursor to "0", empties the shared list and sets offset 0. A
        // load-more sets offset 1, presumably to skip the row at the cursor itself.
        if (!isLoadMore) {
            lastMainId = "0"; // 首次从0开始
            messageList.clear();
            ImManager.getInstance().getDatabase().setOffsetValue(0);
        } else {
            ImManager.getInstance().getDatabase().setOffsetValue(1);
        }
        // A null result from the database is treated as an empty page.
        List<IMMessage> moreMessages = ImManager.getInstance().getDatabase().loadMoreMsgFromDB(peerUid, lastMainId, queryFlag);
        if (moreMessages == null) {
            moreMessages = new ArrayList<>();
        }
        // An empty load-more page marks the top as reached and turns pull-down off. An empty first
        // load leaves both flags as they were.
        if (isLoadMore && moreMessages.size() == 0) {
            noMoreMessages = true;
            msg_details_listview.setCanRefresh(false);
            return messageList;
        }
        // The page's element 0 is the oldest message; it becomes the new cursor and the new list
        // head.
        if (moreMessages.size() > 0) {
            noMoreMessages = false;
            // Both the main id and the msg id of that oldest message are kept, the first for
            // paging and the second for ImClient.
            lastMainId = moreMessages.get(0).getMainId();
            lastMsgId = moreMessages.get(0).getMsgId();
            newMessageCount = moreMessages.size();
            // 从后往前插入到列表头部
            for (int i = moreMessages.size() - 1; i >= 0; i--) {
                // Adding the page's messages from last to first at the head keeps their order.
                // Example: page [m1, m2, m3] onto [x] gives [m1, m2, m3, x].
                messageList.addFirst(moreMessages.get(i));
            }
            // 刷新下拉加载更多
            if (moreMessages.size() < 10) {
                // A page of fewer than 10 is taken as the last one. Example: 7 turns pull-down
                // off, while exactly 10 keeps it on, even if the next page turns out empty.
                msg_details_listview.setCanRefresh(false);
            } else {
                msg_details_listview.setCanRefresh(true);
            }
        }
        // Returns the shared list itself, not a copy, so the adapter and ImClient see the same
        // instance.
        return messageList;
    }

    /**
     * 检测聊天开关配置,并更新本地配置
     * showLoading标记是否显示loading动画
     */
    public void refreshChatStatus(boolean showLoading) {
        // A normal status refresh sends the applied config to the input panel; only
        // requestChatSwitch routes it to the adapter.
        isSwitching = false;
        // Offline, the cached config for this peer is applied as if fresh (cached false). An empty
        // cache reaches the panel as an empty ItemInfo.
        if (!StringUtils.isNetworkAvailable(mContext)) {
            String cachedSwitch = acc.getCachedConfig(peerUid);
            applyServerConfig(cachedSwitch, false);
            return;
        }
        // Without a peer id nothing is requested and no cache is read.
        if (StringUtils.isEmpty(peerUid)) {
            return;
        }
        // Online, the cache is applied first as a menu (cached true), and the response applies the
        // fresh copy afterwards.
        String cachedSwitch = acc.getCachedConfig(peerUid);
        if (!StringUtils.isEmpty(cachedSwitch)) {
            applyServerConfig(cachedSwitch, true);
        }
        // The spinner is closed by the response callback or, failing that, by this 10 s timer.
        if (showLoading) {
            showMbProgress();
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dissMbProgress();
                    uiHandler.removeCallbacks(this);
                }
            }, 10000);
        }

        // The response arrives in chatSwitchCallback through switchAjax.
        app.netRequst.imChatSwitchRequst(peerUid, switchAjax.callback);
    }

    /**
     * 请求最新聊天开关配置
     */
    public void requestChatSwitch() {
        // Set before the network check, so it stays true when offline, and the next applied config
        // then goes to the adapter's access check.
        isSwitching = true;
        if (!StringUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showBottom(mContext, mContext.getString(R.string.network_nouse_tips), 1);
            return;
        }

        // Marks the request type; historyCallback acts only when it is 0.
        requestType = 2;
        app.netRequst.imChatSwitchRequst(peerUid, switchAjax.callback);
    }

    public void openAlbumPicker() {
        getExtraMap().clear();
        // The current album folder is keyed by peer id before the picker opens.
        SelectionStore.setCurrentFolder(peerUid);
        extraMap.put("fromPage", "chatting");
        skip_classView(MyAlbumActivity.class, extraMap, false, -1);
    }

    public void loadServiceList() {
        showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));
        // Type 0 makes historyCallback build the service list from the response.
        requestType = 0;
        app.netRequst.imServiceListRequst(UserSession.getInstance().getUserId(), messagesAjax.loadCallback);
    }

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        try {
            // Storage permission is checked first; the result comes back through
            // onRequestPermissionsResult.
            verifyStoragePermissions();
            // Created before anything else, because initContentView and the handler write to this
            // list.
            messageList = new LinkedList<>();

            // Each extra has a default, so a missing extra gives "" for ids and names, "1" for the
            // role and "0" for the flags.
            peerUid = getStringExtra("to", "");
            peerName = getStringExtra("toName", "");
            peerRole = getStringExtra("role", "1");
            schatFlag = getStringExtra("schat", "0");
            peerAvatar = getStringExtra("avatar", "");
            // "idInvite": "1" sends a chat request in case 11, and "2" loads server data once in
            // applyServerConfig.
            inviteFlag = getStringExtra("idInvite", String.valueOf(0));
            unReadNumber = getStringExtra("unReadNumber", "0");
            // The disk cache is kept for all versions of the image.
            glideOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.img_loading)
                    .fallback(R.drawable.img_loading)
                    .error(R.drawable.img_loading);

            // ChatExtraBuilder must know the peer before message extras or the default avatar JSON
            // are built.
            ChatExtraBuilder.getInstance().setPeerUid(peerUid);

            // Two separate wrappers, so history and switch responses reach different callbacks.
            messagesAjax = new NetRequstAjaxCallBack(mContext);
            messagesAjax.setOnNetRequstAjaxCallBack(historyCallback);

            switchAjax = new NetRequstAjaxCallBack(mContext);
            switchAjax.setOnNetRequstAjaxCallBack(chatSwitchCallback);
            // Clears ImClient's message store before this chat binds to it.
            ImClient.getInstance().getMessageStore().clear();
        } catch (NullPointerException e) {
            // Any exception in this block is logged and the remaining steps are skipped, so fields
            // after the failing line keep their initial values.
            LogUtil.log("chart NullPointerException", e.toString() + "");
        } catch (Exception e) {
            LogUtil.log("chart Exception", e.toString() + "");
        }

     }

    /**
     * The selection is queued on the list's message loop, so it runs after the adapter set in
     * initContentView has been applied.
     */
    public final void scrollToBottom() {
        msg_details_listview.post(new Runnable() {
            @Override
            public void run() {
                // Position getCount() is one past the last adapter item, which is used to reach
                // the end of the list.
                msg_details_listview.setSelection(chatAdapter.getCount());
                msg_details_listview.removeCallbacks(this);
            }
        });
    }

    /**
     * Size of the last non-empty page. refreshListener uses it to keep the view in place and then
     * zeroes it.
     */
    public int newMessageCount;

    public void loadDefaultHeadImage() {
        try {
            // Reads the sender id and both sexes from the view extras JSON built by
            // ChatExtraBuilder.
            String viewExtra = ChatExtraBuilder.getInstance().buildViewExtraJson();
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(viewExtra);
            CommonConvert obj = new CommonConvert(jsonObj);
            String fromUid = obj.getString("fromUid");
            // If the user sent the message, the peer is the recipient, so "toSex" applies;
            // otherwise "fromSex" does.
            boolean isToUid = fromUid.equals(UserSession.getInstance().getUserId());
            String sex = isToUid ? obj.getString("toSex") : obj.getString("fromSex");
            ///相对方的性别
            if (sex.equals("1")) {
                // Only "1" gives the male default; any other value, including empty, gives the
                // female one.
                toHeadImg.setImageResource(R.drawable.avatar_default_male);
            } else {
                toHeadImg.setImageResource(R.drawable.avatar_default_female);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses where applyServerConfig sends parsed config: true means the adapter's access check,
     * false means the input panel.
     */
    public boolean isSwitching;
    /**
     * Registered with ImClient in initContentView. It receives gift and background events for this
     * screen.
     */
    public ImClient.ImMessageListener imMessageListener = new ImClient.ImMessageListener() {

        @Override
        public void onGiftReceived(final IMMessage message, int type) {
            if (message != null) {
                giftMsgId = message.getMsgId();
                giftId = ChatExtraBuilder.getInstance().getGiftId(message) + "";
                giftCount = ChatExtraBuilder.getInstance().getGiftCount(message) + "";
                fictitiousFlag = ChatExtraBuilder.getInstance().getFictitiousFlag(message) + "";
                // Type 0 is a gift the user sent. It plays with requesting off; a received gift
                // plays with requesting on.
                if (type == 0) {
                    LogUtil.log("=====礼物动效============", "========自己发出去的=========");
                    GiftEffectManager.getInstance().setPlaying(false);
                    GiftEffectManager.getInstance().setMessage(message);
                    GiftEffectManager.getInstance().setEffectId(1);
                    GiftEffectManager.getInstance().setRequesting(false);
                    GiftEffectManager.getInstance().loadAndPlay(animation_view, giftMsgId, giftId, giftCount, fictitiousFlag);
                } else {
                    // Received gifts play only when sent by the current peer to this user. Gifts
                    // from other chats only reset the playing state and store the message.
                    GiftEffectManager.getInstance().setPlaying(false);
                    GiftEffectManager.getInstance().setMessage(message);
                    String form = message.getForm();
                    String to = message.getTo();
                    // Both checks are needed: the sender must be the peer and the recipient must
                    // be the logged-in user.
                    if (form.equals(peerUid) && to.equals(acc.getUserId())) {
                        LogUtil.log("=====礼物动效============", "========别人发出的=========");
                        GiftEffectManager.getInstance().setEffectId(1);
                        GiftEffectManager.getInstance().setRequesting(true);
                        GiftEffectManager.getInstance().loadAndPlay(animation_view, giftMsgId, giftId, giftCount, fictitiousFlag);
                    } else {
                        LogUtil.log("=====礼物动效============", "========别人发出的==但是不是当前聊天对象=======");
                    }
                }
            }
        }

        @Override
        public void onBackgroundReceived(String url) {
            // The handler is set so that load outcomes come back as cases 101 or 102.
            BackgroundImageLoader loader = BackgroundImageLoader.getInstance();
            loader.setHandler(uiHandler);
            // 会话背景图通知
            loader.loadBackground(chat_bg_imageView, peerUid, url);
        }
    };
    /**
     * Parameters of the last gift effect started. They are written just before each loadAndPlay
     * call.
     */
    public String giftMsgId;
    public String giftId;
    public String giftCount;
    public String fictitiousFlag;
    /**
     * Carries the service list (requestType 0) back to historyCallback.
     */
    public NetRequstAjaxCallBack messagesAjax;

    /**
     * Registered only in handler case 1002; its end callback does nothing.
     */
    public GiftEffectManager.EffectEndListener giftEndListener = new GiftEffectManager.EffectEndListener() {
        @Override
        public void playEffectEnd() {
        }
    };
    /**
     * Handles only requestType 0, the service list. A successful response with a null list, or a
     * failure, shows the message text.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack historyCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        public void AjaxCallBack(boolean success, String msg, Object urlData) {
            dissMbProgress();
            if (success) {
                if (requestType == 0) {
                    // The list is passed to the adapter as tag models without conversion.
                    ArrayList mRequstData = (ArrayList) urlData;
                    if (mRequstData != null) {
                        // A single service message is appended to the list before the adapter is
                        // refreshed.
                        IMMessage serviceMsg = ChatMessageHelper.createServiceMessage();
                        messageList.add(serviceMsg);
                        chatAdapter.setTagModels(mRequstData);
                        chatAdapter.setMessages(messageList);
                    } else {
                        ToastUtil.showBottom(mContext, msg, 1);
                    }
                }
            } else {
                ToastUtil.showBottom(mContext, msg, 1);
            }
        }
    };
    /**
     * Carries chat switch responses to chatSwitchCallback.
     */
    public NetRequstAjaxCallBack switchAjax;
    /**
     * A successful non-empty response is saved per peer and applied as fresh. An empty success
     * applies nothing. A failure shows a localized error and falls back to the cache as a menu.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack chatSwitchCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        public void AjaxCallBack(boolean success, String msg, Object urlData) {
            dissMbProgress();
            if (success) {// 加载后台回调的状态
                String mRequstData = (String) urlData;
                // Saved before it is applied, so the next offline open uses this copy.
                if (!StringUtils.isEmpty(mRequstData)) {
                    acc.saveConfig(peerUid, mRequstData);
                    applyServerConfig(mRequstData, false);
                }
            } else {// 失败时使用本地缓存的配置
                // The error text is localized before it is shown.
                ToastUtil.showBottom(mContext, ToastUtil.localizeError(mContext, msg), 1);

                // Only a non-empty cache is applied; an empty one leaves the panel unchanged.
                String cachedConfig = acc.getCachedConfig(peerUid);
                if (!StringUtils.isEmpty(cachedConfig)) {
                    applyServerConfig(cachedConfig, true);
                }
            }
        }
    };
    /**
     * Any touch on the message list closes an open input panel.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (inputPanel != null) {
                inputPanel.closeIfOpen();
            }
            // Returns false so the list still receives the touch for scrolling and pull-down.
            return false;
        }
    };
    /**
     * Counts top-edge hits; it is never reset.
     */
    public int loadMoreCount = 0;
    /**
     * Edge 0 is the top. Reaching it with more than 5 rows, and with older messages still left,
     * starts a pull-down, which ends in refreshListener.
     */
    public CustomListView.OnScrollEdgeListener scrollEdgeListener = new CustomListView.OnScrollEdgeListener() {
        @Override
        public void onScrollEdge(int edge) {
            // With 5 or fewer rows, reaching the top does not page.
            if (edge == 0 && chatAdapter.getCount() > 5) {
                loadMoreCount++;
                // After the increment the count is at least 1, so only noMoreMessages decides.
                if (!noMoreMessages && loadMoreCount >= 1) {
                    LogUtil.log("ListView", "##### 滚动到顶部 #####" + loadMoreCount);
                    msg_details_listview.autoRefresh();
                }
            } else {
                LogUtil.log("ListView", "##### 滚动到底部 ######");
            }
        }
    };
    /**
     * Loads the next older page into the adapter and keeps the previously visible messages in
     * view.
     */
    public CustomListView.OnRefreshListener refreshListener = new CustomListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // loadMessages(true) prepends in place and returns the same list.
            chatAdapter.setMessages(loadMessages(true));
            if (newMessageCount != 0) {
                // Math.abs(1 - n - 1) equals n. Example: 12 new messages give selection 12, the
                // row that was first before the page was added.
                msg_details_listview.setSelection(Math.abs(1 - newMessageCount - 1));
                newMessageCount = 0;
            }
            finishRefresh();
        }
    };
    /**
     * Handles taps on the back controls, avatars, sign-in, calendar and gift views. Each
     * navigation clears extraMap first.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Both back views share this case.
                case R.id.rl_personId_backId: // 返回按钮
                case R.id.public_left_back_btn:
                    LogUtil.log("聊天  public_left_back_btn", "退出事件");
                    // Resources are released before going back, so the draft is saved and ImClient
                    // unbound.
                    releaseResources();
                    getExtraMap().clear();
                    extraMap.put("userInfoChangeState", userInfoChangeState);
                    backHistory(1000, true, true, extraMap);
                    break;
                case R.id.chat_mySelf_head_image: // 自己的头像
                    getExtraMap().clear();
                    extraMap.put("fromPage", "chat");
                    extraMap.put("to", acc.getUserId());
                    extraMap.put("style", 1);
                    skip_classView(PersonInfoActivity.class, extraMap, false, 1011);
                    break;
                // Each tap creates a new presenter, replacing the one initSignPresenter keeps, and
                // checks today's status.
                case R.id.chat_signin_img: // 签到
                case R.id.chat_sign_success:
                    // The presenter posts its results to uiHandler.
                    signPresenter = new SignInPresenter(ChartActivity.this, uiHandler);
                    signPresenter.setUserId(peerUid);
                    signPresenter.checkTodayStatus();
                    break;
                // The calendar dialog posts to uiHandler and is keyed by the peer id.
                case R.id.signin_btn:
                    signDialog = new SignCalendarDialog(ChartActivity.this, uiHandler, peerUid);
                    signDialog.refresh();
                    signDialog.showSignSuccess();
                    // false is passed here, while the handler cases and initContentView pass true.
                    setStatus(false);
                    break;
                // Opens the peer's profile with the same extras as the avatar tap in handler case
                // 1001.
                case R.id.toHeadImg_imgId:
                    getExtraMap().clear();
                    extraMap.put("fromPage", "chat");
                    extraMap.put("style", 0);
                    extraMap.put("toName", peerName);
                    extraMap.put("avatar", peerAvatar);
                    extraMap.put("role", peerRole);
                    extraMap.put("to", peerUid);
                    skip_classView(PersonInfoActivity.class, extraMap, false, 1011);
                    break;
                // Opens the gift shop with request code 1000; a result code of 1000 plays the
                // effect in onActivityResult.
                case R.id.chat_gift_button: // 礼物
                    getExtraMap().clear();
                    extraMap.put("fromPage", "chat");
                    extraMap.put("to", peerUid);
                    // Request code 1000 here is separate from the result code handled in
                    // onActivityResult.
                    skip_classView(GiftGoodsActivity.class, extraMap, false, 1000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载对方头像
     */
    public void loadPeerAvatar() {
        // With no avatar URL, the default is chosen by the peer's sex.
        if (StringUtils.isEmpty(peerAvatar)) {
            loadDefaultHeadImage();
        } else {
            // Loads with the application context, so the request is tied to the application rather
            // than to this activity's lifecycle.
            Glide.with(app.getApplicationContext())
                    .asBitmap()
                    .load(peerAvatar)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning true stops Glide from applying the error drawable, so the
                            // sex-based default set here stays.
                            loadDefaultHeadImage();
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // false lets Glide put the bitmap into the view itself.
                            return false;
                        }
                    })
                    .apply(glideOptions)
                    .into(toHeadImg);
        }
    }


    /**
     * 加载自己头像
     */
    public void loadSelfAvatar() {
        // With no URL, or when the load fails, a default is picked by the user's own sex: "1" for
        // male, anything else for female.
        String headerUrl = acc.getAvatarUrl();
        if (StringUtils.isEmpty(headerUrl)) {
            String sex = acc.getSex();
            // getSex must not return null here.
            boolean male = sex.equals("1");
            mySelfHeadImg.setImageResource(male ? R.drawable.avatar_default_male :
                    R.drawable.avatar_default_female);
        } else {
            // Same load pattern as the peer avatar.
            Glide.with(app.getApplicationContext())
                    .asBitmap()
                    .load(headerUrl)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // The sex is read again at failure time, after the request has run.
                            boolean male = acc.getSex().equals("1");
                            mySelfHeadImg.setImageResource(male ? R.drawable.avatar_default_male :
                                    R.drawable.avatar_default_female);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(glideOptions)
                    .into(mySelfHeadImg);
        }
    }


    /**
     * 初始化布局
     */
    @Override
    public void initContentView(Bundle savedInstanceState) {
        // Order matters: the layout is set, the top bar styled, then ButterKnife binds. Listeners
        // can only be set after bind, because bound fields are null before it.
        super.initContentView(savedInstanceState);
        // Layout for the whole chat screen.
        setContentView(R.layout.activity_chat);
        // The status bar styling call below needs this view before ButterKnife runs.
        topLayout = (LinearLayout) findViewById(R.id.chat_top_liner);
        // Styles the status area with the chat top drawable, then makes the status bar
        // transparent.
        cqNav.accTopViewsetStatusStyleResource(topLayout, R.drawable.chat_top_bg);
        cqNav.setStatusBarFullTransparent();
        getSwipeBackLayout().setSwipeEnabled(true, 0);//支持滑动退出聊天界面
        setStatus(true);
        // From here on every @BindView field is set.
        ButterKnife.bind(this);
        back_relative.setOnClickListener(clickListener);
        public_left_back_btn.setOnClickListener(clickListener);
        signin_btn.setOnClickListener(clickListener);
        sign_img.setOnClickListener(clickListener);
        gifts_button.setOnClickListener(clickListener);
        // ListView 设置
        msg_details_listview.setOnRefreshListener(refreshListener);
        msg_details_listview.setOnScrollViewLinstener(scrollEdgeListener);
        msg_details_listview.setRefushLoadMore(true);
        msg_details_listview.setmTipsTextViewShow(false);
        msg_details_listview.setCanRefresh(false);
        msg_details_listview.setOnTouchListener(touchListener);
        // 清理旧Adapter缓存
        if (null != chatAdapter) {
            // Clears caches of an adapter left from an earlier call before a new one replaces it.
            chatAdapter.clearCaches();
        }
        // ImClient and the listener are registered before the adapter exists. ImClient's
        // adapterListener is attached below.
        ImClient.getInstance().setChatActivity(this);
        ImClient.getInstance().setMessageListener(imMessageListener);
        // The adapter posts avatar taps (1001), gift replays (1002) and other codes to uiHandler.
        chatAdapter = new ChatAdapter(this, msg_details_listview, keyinput_liner, uiHandler);
        chatAdapter.setTargetUserId(peerUid, schatFlag);
        chatAdapter.setDefaultAvatar(peerAvatar);
        chatAdapter.setListener(ImClient.getInstance().adapterListener);

        // Any flag other than "2" is a normal chat: the first page is loaded and message 10 is
        // queued.
        if (!schatFlag.equals("2")) {
            chatAdapter.setMessages(loadMessages(false));
            // Only with unread messages is the newest one checked for a gift to replay.
            if (!unReadNumber.equals("0")) {
                if (messageList != null && messageList.size() != 0) {
                    IMMessage message = messageList.get(messageList.size() - 1);
                    if (message.getMsgType() == 6) {//礼物消息
                        // Type 6 is the gift message. The newest entry is the list tail, because
                        // pages are added at the head.
                        GiftEffectManager.getInstance().setMessage(message);
                        giftMsgId = message.getMsgId();
                        giftId = ChatExtraBuilder.getInstance().getGiftId(message) + "";
                        giftCount = ChatExtraBuilder.getInstance().getGiftCount(message) + "";
                        fictitiousFlag = ChatExtraBuilder.getInstance().getFictitiousFlag(message) + "";
                        GiftEffectManager.getInstance().setEffectId(1);
                        GiftEffectManager.getInstance().setRequesting(true);
                        GiftEffectManager.getInstance().loadAndPlay(animation_view, giftMsgId, giftId, giftCount, fictitiousFlag);
                    }
                }
            }
            // Either side having role "2" hides sign-in, the bar and the gift button; the title
            // shows the peer's name in both branches.
            if (peerRole.equals("2") || UserSession.getInstance().getRole().equals("2")) {
                signin_btn.setVisibility(View.GONE);
                chat_boy_gril_liner.setVisibility(View.GONE);
                service_textView.setVisibility(View.VISIBLE);
                service_textView.setText(peerName + "");
                gifts_button.setVisibility(View.GONE);
            } else {
                signin_btn.setVisibility(View.VISIBLE);
                service_textView.setVisibility(View.VISIBLE);
                service_textView.setText(peerName + "");
                gifts_button.setVisibility(View.VISIBLE);
            }
            // Queued rather than called, so it runs after this method returns and the adapter is
            // attached.
            uiHandler.sendEmptyMessage(10);
        } else {
            // Service-list mode: the input area and sign-in are hidden and the title shows the
            // service string.
            loadServiceList();
            keyinput_liner.setVisibility(View.GONE);
            signin_btn.setVisibility(View.GONE);
            chat_boy_gril_liner.setVisibility(View.GONE);
            service_textView.setVisibility(View.VISIBLE);
            service_textView.setText(R.string.cus_service);
        }
        // The adapter is attached after its messages are set.
        msg_details_listview.setAdapter(chatAdapter);
        // 滚动到最底部
        scrollToBottom();
        // Queued in both modes, after message 10 in a normal chat.
        uiHandler.sendEmptyMessage(11);
        //动态添加签到光圈动画效果
        springAnimation(sign_heart_img);
        // Both sign views pulse on their own looping sets.
        springAnimation(sing_textView);
        sign_liner.setOnClickListener(clickListener);
        // Runs last, so the guide overlay appears over the fully set-up screen.
        showGuideIfNeeded("chat");
    }

    /**
     * 初始化签到
     */
    public void initSignPresenter() {
        // The presenter is created once and reused, though the sign image tap replaces it with a
        // new one.
        if (signPresenter == null) {
            signPresenter = new SignInPresenter(this, uiHandler);
        }
        signPresenter.setUserId(peerUid);
        // Loads today's signs silently; the empty string and false are passed unchanged.
        signPresenter.loadTodaySigns("", false);
    }

    /**
     * 清除签到动画
     */
    public void clearSignAnimations() {
        // Failures are only printed; the bar is hidden only when the earlier calls succeed.
        try {
            sign_heart_img.clearAnimation();
            sing_textView.clearAnimation();
            // Also hides the bar after a successful sign-in.
            chat_boy_gril_liner.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode, so a code means the same thing whichever
        // screen returned it.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("========22222========", "礼物动效播发====" + data);
        // A null Intent ends handling for every code, including those that read nothing from it.
        if (null == data) {
            return;
        }
        // Unknown codes fall through and do nothing.
        switch (resultCode) {
            // 1102 refreshes the calendar only if it was opened before.
            case 1102:
                if (signDialog != null) {
                    signDialog.refresh();
                }
                break;
            // Shows the gift effect prepared by GiftEffectManager in the animation view.
            case 1000://播放礼物动效
                ToastUtil.showBottom(mContext, "1", 1);
                LogUtil.log("========22222========", "礼物动效播发");
                GiftEffectManager.getInstance().showGift(animation_view);
                break;
            // 900 refreshes the panel images after picking.
            case 900:
                if (inputPanel != null) {
                    inputPanel.refreshImages();
                }
                break;
            // The "success" extra must be present here; a missing one makes equals throw on null.
            // Any value other than "0" refreshes faces.
            case 10020:
                if (!data.getStringExtra("success").equals("0"))
                    if (inputPanel != null) {
                        inputPanel.refreshFaces();
                    }
                break;
            // Any exception while reading the state resets it to "0"; the own avatar is reloaded
            // on success.
            case 1004:// 个人资料界面有操作修改状态
                try {
                    // This value is what the back button later returns.
                    userInfoChangeState = data.getStringExtra("userInfoChangeState");
                    loadSelfAvatar();
                } catch (Exception e) {
                    userInfoChangeState = "0";
                }
                break;
            // An empty or missing state becomes "0", and then the screen exits the same way as the
            // back button.
            case 10025:// 个人资料界面有操作修改状态,退出
                userInfoChangeState = StringUtils.defaultIfEmpty(data.getStringExtra("userInfoChangeState"), "0");
                // Goes through the back button click so resources are released.
                public_left_back_btn.performClick();
                break;
            // Like 979, "usering" must be present. Any value other than "0" reloads the
            // background.
            case 10011:
                if (!data.getStringExtra("usering").equals("0")) {
                    BackgroundImageLoader loader = BackgroundImageLoader.getInstance();
                    loader.setHandler(uiHandler);
                    loader.loadAvatar(chat_bg_imageView, peerUid);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Records leaving the "chat" page; resource release happens on the back path, not here.
        super.onDestroy();
        FlowStatistics.recordPageExit("chat");
        LogUtil.log("==========聊天=====onDestroy", "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. The screen exits only when the panel exists and does
        // not handle the key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no panel yet, the key press does nothing.
            if (inputPanel != null && !inputPanel.handleBackPressed()) {
                //退出聊天
                public_left_back_btn.performClick();
            }
            // Returning true stops the default finish, so releaseResources is never skipped.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Alerts are switched back on while the chat is not in front; onResume and
        // releaseResources switch them off again.
        super.onPause();
        // A global flag, shared with other screens.
        Alerts.enabled = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission manager gets the result before the base class does.
        PermissionManager.from(this).handleResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns alerts off while the chat is visible and marks it as the current page.
        Alerts.enabled = false;
        // Other code can read this page marker to decide how incoming messages are shown.
        RmEvent.currentPage = RmEvent.MSG_RECEIVE_PAGE.CHAT_PAGE;
        // Registered again in case another chat screen replaced it while this one was paused.
        ImClient.getInstance().setChatActivity(this);
    }

    /**
     * 透明度渐变动画
     *
     * @param view
     */
    @Override
    public void setViewAnimationAlpha(View view) {
        // A fade from 0 to full opacity over 1000 ms, used when the bar reappears after the panel
        // closes.
        AlphaAnimation animationAlpha = new AlphaAnimation(0.0f, 1.0f);
        animationAlpha.setDuration(1000);
        view.startAnimation(animationAlpha);
    }


    /**
     * View从放大回到正常大小，结束后间隔1秒重复播放
     */
    public void springAnimation(View springView) {
        // 回弹效果
        ObjectAnimator springAnimatorX = ObjectAnimator.ofFloat(springView, "scaleX", 1.3f, 1.0f);
        // A repeat count of 1 plays each scale twice per run, from 1.3 to 1.0 each time.
        springAnimatorX.setRepeatCount(1);
        ObjectAnimator springAnimatorY = ObjectAnimator.ofFloat(springView, "scaleY", 1.3f, 1.0f);
        springAnimatorY.setRepeatCount(1);
        // Both axes run together, so the view shrinks evenly.
        final AnimatorSet springAnimatorSet = new AnimatorSet();
        springAnimatorSet.play(springAnimatorX).with(springAnimatorY);
        // 500 ms applies to each child; with the repeat, one run takes about 1 s before the 1 s
        // pause.
        springAnimatorSet.setDuration(500);
        springAnimatorSet.start();
        // Added after start; the end event still arrives because the run finishes on later frames.
        springAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When a run ends, the set restarts after 1 s, so the pulse keeps looping until the
                // chat is destroyed.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The guard stops a restart once the activity is destroyed; the handler
                        // still runs the pending runnable.
                        if (!isDestroyed()) {
                            springAnimatorSet.start();
                        }
                        uiHandler.removeCallbacks(this);
                    }
                }, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void swipFinishResult() {
        // A swipe exit goes through the back button click, so the draft is saved and ImClient
        // unbound as on any other exit.
        super.swipFinishResult();
        // Also passes the current userInfoChangeState back.
        public_left_back_btn.performClick();
    }

    //解析后台配置 并且分发给input
    public void applyServerConfig(String config, boolean cached) {
        // An empty config still reaches the panel as an empty ItemInfo, whatever isSwitching and
        // cached are.
        if (StringUtils.isEmpty(config)) {
            if (inputPanel != null) {
                ItemInfo empty = new ItemInfo();
                inputPanel.handlePendingAction(empty);
            }
            return;
        }
        // Each of eight keys holds a nested object with "status" and "message". Each pair goes
        // into a fixed pair of ItemInfo members, as set below. A missing key or a bad value throws
        // JSONException, and nothing is applied.
        try {
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(config);
            // A new ItemInfo for each call; a partly filled one is dropped if parsing fails.
            ItemInfo volumeRate = new ItemInfo();
            // "image" status and message go to item type and title, and "twords" to sort order and
            // subtitle.
            String imageJson = jsonObj.getString("image");
            JsonObjectWrapper imageObj = new JsonObjectWrapper(imageJson);
            volumeRate.setItemType(imageObj.getInt("status"));
            volumeRate.setTitle(imageObj.getString("message"));
            String textJsonStr = jsonObj.getString("twords");
            JsonObjectWrapper textJsonObj = new JsonObjectWrapper(textJsonStr);
            volumeRate.setSortOrder(textJsonObj.getInt("status"));
            volumeRate.setSubtitle(textJsonObj.getString("message"));

            String swordJsonStr = jsonObj.getString("swords");
            JsonObjectWrapper swordJsonObj = new JsonObjectWrapper(swordJsonStr);
            volumeRate.setStatus(swordJsonObj.getInt("status"));
            volumeRate.setUrl(swordJsonObj.getString("message"));

            String burnJsonStr = jsonObj.getString("burn");
            JsonObjectWrapper burnJsonObj = new JsonObjectWrapper(burnJsonStr);
            volumeRate.setPageSize(burnJsonObj.getInt("status"));
            volumeRate.setLabel(burnJsonObj.getString("message"));

            String flashJsonStr = jsonObj.getString("flash");
            JsonObjectWrapper flashJsonObj = new JsonObjectWrapper(flashJsonStr);
            volumeRate.setOffset(flashJsonObj.getInt("status"));
            volumeRate.onMessage(flashJsonObj.getString("message"));

            String spaceJsonStr = jsonObj.getString("space");
            JsonObjectWrapper spaceJsonObj = new JsonObjectWrapper(spaceJsonStr);
            volumeRate.setLimit(spaceJsonObj.getInt("status"));
            volumeRate.setIconUrl(spaceJsonObj.getString("message"));

            String cardJsonStr = jsonObj.getString("card");
            JsonObjectWrapper cardJsonObj = new JsonObjectWrapper(cardJsonStr);
            volumeRate.setCount(cardJsonObj.getInt("status"));
            volumeRate.onError(cardJsonObj.getString("message"));

            String transJsonStr = jsonObj.getString("trans");
            JsonObjectWrapper transJsonObj = new JsonObjectWrapper(transJsonStr);
            volumeRate.setIndex(transJsonObj.getInt("status"));
            volumeRate.setDescription(transJsonObj.getString("message"));
            // With isSwitching, only the adapter gets the config; without it, only the panel does,
            // and only if it exists.
            if (isSwitching) {
                chatAdapter.handleAccessCheck(volumeRate);
            } else {
                if (inputPanel != null) {
                    // Cached copies only set the menu; fresh ones go through handlePendingAction.
                    if (cached) {
                        inputPanel.setMenuInfo(volumeRate);
                    } else {
                        inputPanel.handlePendingAction(volumeRate);
                    }
                    // A "2" invite loads server data once, then the flag is cleared so later
                    // configs do not repeat it.
                    if (inviteFlag.equals("2")) {
                        inputPanel.loadServerData("2");
                        // Cleared even when the panel exists but the load fails silently.
                        inviteFlag = "0";
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void refreshUnreadCount() {
        // Counts unread messages for the logged-in user with flag "1" and this chat's schatFlag.
        List<IMMessage> list = ImManager.getInstance().getDatabase().queryMessageUnRead(acc.getUserId(), "1",
                schatFlag);
        if (list != null && list.size() != 0) {
            // schatFlag "1" writes the service counter; any other value writes the personal
            // counter. An empty or null result writes 0.
            if (schatFlag.equals("1")) {
                RichsmileyApp.getInstance().csUnReadNum = list.size();
            } else {
                RichsmileyApp.getInstance().personUnReadNum = list.size();
            }
        } else {
            if (schatFlag.equals("1")) {
                RichsmileyApp.getInstance().csUnReadNum = 0;
            } else {
                RichsmileyApp.getInstance().personUnReadNum = 0;
            }
        }
        // The badge shows the total of the personal, service and system counters kept on the
        // application object.
        int count = RichsmileyApp.getInstance().personUnReadNum + RichsmileyApp.getInstance().csUnReadNum + RichsmileyApp.getInstance().systemUnReadNum;
        if (count != 0) {
            msg_unread_tv.setVisibility(View.VISIBLE);
            // Totals over 99 show "99+" on the wide badge. Example: 80 + 15 + 10 = 105 gives
            // "99+", and 42 shows "42".
            if (count > 99) {
                msg_unread_tv.setBackgroundResource(R.drawable.unread_badge_wide_bg);
                msg_unread_tv.setText("99+");
            } else {
                msg_unread_tv.setBackgroundResource(R.drawable.chat_unread_badge_bg);
                msg_unread_tv.setText(count + "");
            }
        } else {
            msg_unread_tv.setVisibility(View.GONE);
        }
    }
}
