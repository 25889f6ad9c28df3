/*
 * Drives the chat input flow for one peer. initWithActivity binds an Activity and builds a
 * MediaScanner. setUserAndType stores the peer and chat type and fetches the peer's profile, and
 * the profile callback configures ImClient and ChatExtraBuilder before it branches. Chat type "3"
 * waits for an incoming IM message, asks for permissions, scans images and opens an album picker
 * whose confirm sends up to six selected pictures. Any other type asks ImClient for send options
 * and routes each one to a CardEditDialog or a card request. All state lives in public fields, and
 * activity must be set before any dialog or toast is shown.
 */
package app.chat.input;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.ZenraVo.IMMessage;
import com.http.requstData.NetRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PublicJsonObjList;

import app.dialog.LoadingDialog;
import app.media.MediaScanner;
import app.base.permission.request.PermissionManager;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.chat.ui.CardEditDialog;
import album.picker.AlbumPickerPanel;
import album.picker.SelectionStore;
import app.chat.ChatExtraBuilder;
import app.chat.ImClient;
import app.chat.ImManager;
import app.user.UserSession;

public class ChatHelper {

    public Activity activity;
    /**
     * Created lazily by showLoading and reused afterwards; dismissLoading hides it but keeps the
     * reference.
     */
    public LoadingDialog loadingDialog;
    public Handler handler;
    /**
     * Built on the handler's thread by initWithActivity; it is handed to the picker panel in
     * showPopup once loadImagesThen reports done.
     */
    public MediaScanner menuData;
    /**
     * Last picker shown; showPopup checks it so a second panel is not opened while this one is
     * still showing.
     */
    public AlbumPickerPanel menuPopup;

    public NetRequstAjaxCallBack personInfoCallback;
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener;
    /**
     * Peer id and chat type, set by setUserAndType; chatType must be non-null before
     * handleUserInfo runs.
     */
    public String userId, chatType;
    public static ChatHelper instance=null;
    /**
     * Lazily creates the shared instance on first call; the constructor is public as well, so
     * separate instances can also be made.
     */
    public static ChatHelper getInstance(){

        if (instance==null){
            instance=new ChatHelper();
        }
        return instance;
    }
    public ChatHelper(){
        // Shared by every profile request: it hides the loading dialog first whatever the outcome,
        // then passes non-null success data on or shows the server message; strMsg + "" turns a
        // null message into the text "null".
        ajaxListener=new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
            @Override
            public void AjaxCallBack(boolean isSuccess, String strMsg, Object object) {
                dismissLoading();

                if (isSuccess) {
                    PublicJsonObjList infoData = (PublicJsonObjList) object;
                    if (infoData != null) {
                        onUserInfoReceived(infoData);
                    }
                }else{
                    // 错误处理
                    ToastUtil.showBottom( activity, strMsg + "", 1);
                }
            }
        };
        // Bound to the Looper of the thread that constructs this helper; the runnables posted by
        // initWithActivity and checkPermissionsAndSend run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }
    /**
     * Installed on every picker by showPopup; confirm sends the current selection, dismissal does
     * nothing.
     */
    public AlbumPickerPanel.PickerCallback popupListener = new AlbumPickerPanel.PickerCallback() {
        @Override
        public void onConfirm() {
            // 发送选中的图片
            sendPictures();
        }

        @Override
        public void onDismissed() {
        }
    };

    public CardEditDialog sender;
    /**
     * Any earlier dialog is reset and dropped first, so only one CardEditDialog is live; here
     * show() runs before fillFromJson receives 1 and the message.
     */
    public void sendMediaMessage(String message) {

        if(sender!=null){
            sender.reset();
            sender = null;
        }
        sender  = new CardEditDialog(userId,activity,handler,1);
        // 发送多媒体消息的逻辑
        sender.show();
        sender.fillFromJson(1,message);
    }

    /**
     * Same replacement as sendMediaMessage, but configure(0, message) runs before show().
     */
    public void sendTextMessage(String message) {

        if(sender!=null){
            sender.reset();
            sender = null;
        }
        sender  = new CardEditDialog(userId,activity,handler,1);
        sender.configure(0,message);
        // 发送文本消息的逻辑
        sender.show();
    }

    /**
     * Goes straight through ImManager with the own user id, the code "22" and the peer id, without
     * opening a dialog.
     */
    public void sendCardMessage(String data) {
        ImManager.getInstance().sendCardAsk(UserSession.getInstance().getUserId(), String.valueOf(22),
                userId, data);
    }

    /**
     * Dismisses only while the activity is alive and a dialog was created; activity itself must be
     * non-null.
     */
    public void dismissLoading() {
        if (!activity.isFinishing())
            if (loadingDialog != null)
                loadingDialog.dismiss();
    }

    public void onUserInfoReceived(PublicJsonObjList infoData) {

        handleUserInfo(infoData);

    }


    /**
     * Registers an ImClient message callback; on every incoming message the permission check and
     * picker steps are posted to handler.
     */
    public void checkPermissionsAndSend() {
        ImClient.getInstance().setActivity(activity);
        ImClient.getInstance().setUserId(userId);

        ImClient.getInstance().setMessageCallback(new ImClient.MessageCallback() {
            @Override
            public void onMessage(IMMessage remoteMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The check result is kept before the request; if it is -1 and the request
                        // also reports 1, showPopup is reached twice, and its showing-check
                        // prevents a second panel while the first is still up.
                        int i = PermissionManager.getInstance(activity).checkPermission();
                        PermissionManager.getInstance(activity).requestPermission(new PermissionManager.PermissionListener() {
                            @Override
                            public void onResult(int ret) {
                                // A result of 1 scans images and opens the picker from the scan
                                // callback; any other value shows the sys_10000 string.
                                if (ret == 1) {
                                    // 用户授予权限
                                    menuData.loadImagesThen(new MediaScanner.DoneListener(){
                                        @Override
                                        public void onDone() {

                                            showPopup();
                                        }
                                    });
                                } else {
                                    // 权限被拒绝
                                    ToastUtil.showBottom(activity, activity.getResources().getString(R.string.sys_10000), 1);
                                }
                            }
                        });

                        if(i==-1){
                            menuData.loadImagesThen(new MediaScanner.DoneListener(){
                                @Override
                                public void onDone() {
                                    showPopup();
                                }
                            });
                        }

                        handler.removeCallbacks(this);
                    }
                });
            }
        });
    }

    /**
     * A new panel replaces menuPopup each time, capped at 6 picks with the earlier selection
     * cleared, and wired to popupListener.
     */
    public void showPopup() {
        if (menuPopup!= null && menuPopup.isPopupShowing()) {
            return;
        }

        menuPopup = new AlbumPickerPanel(activity);
        menuPopup.showAlbum(menuData);

        menuPopup.adjustMaxSelect(6); // 设置最大选择数量

        menuPopup.setResetSelection(true); // 重置选择

        menuPopup.setCallback(popupListener);

        menuPopup.show();

    }

    /**
     * Reads the shared SelectionStore, so it sends whatever the picker left there; an empty
     * selection only shows a toast.
     */
    public void sendPictures() {
        if(SelectionStore.getSelectedImages().size()>0){
            ImClient.getInstance().sendMessages(1,SelectionStore.getSelectedImages());
        }else{
            ToastUtil.showBottom(activity, "图片内容不能为空",1);
        }

    }


    /**
     * Does nothing when userId equals UserSession's user code; String.valueOf turns a null userId
     * into "null" for this test.
     */
    public void handleUserInfo(PublicJsonObjList infoData) {

        if (!String.valueOf(userId).equals(UserSession.getInstance().getUserCode())) {

            if (infoData != null) {

                ImClient.getInstance().setUserId(String.valueOf(userId));
                // Role "2" sets ChatExtraBuilder's pending flag and any other role clears it; role
                // must be non-null.
                if(infoData.role.equals("2")){
                    ChatExtraBuilder.getInstance().setPending(true);
                }else{
                    ChatExtraBuilder.getInstance().setPending(false);
                }


                ImClient.getInstance().setUserId(userId);

                // Age is passed as text, and gift info is reset to "0","0" on every profile load.
                ChatExtraBuilder.getInstance().setPeerInfo(String.valueOf(userId),infoData.name,infoData.avatar,infoData.sex,String.valueOf(infoData.age),infoData.role,infoData.langId);
                ChatExtraBuilder.getInstance().setGiftInfo("0","0");
                // Type "3" takes the picker path; any other type requests send options as type
                // "1".
                if(chatType.equals("3")){
                    checkPermissionsAndSend();
                }else{
                    showSendOptions("1");
                }
            }
        }
    }


    /**
     * Rebinds ImClient to this activity and peer before asking it for options; each callback kind
     * maps to one send method here.
     */
    public void showSendOptions(String type) {
        ImClient.getInstance().setActivity(activity);
        ImClient.getInstance().setUserId(userId);

        ImClient.getInstance().sendWithCallback(type,new ImClient.SendCallback() {
            @Override
            public void onMediaSend(String message) {
                sendMediaMessage(message);
            }
            @Override
            public void onTextSend(String message) {
                sendTextMessage(message);
            }

            @Override
            public void onCardSend(String message) {
                sendCardMessage(message);
            }
        });
    }

    /**
     * Stores the activity at once but defers the MediaScanner build to handler; if construction
     * throws, the error is logged and menuData keeps its old value.
     */
    public void initWithActivity(Activity activity) {
        this.activity=activity;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    menuData=new MediaScanner(activity);
                    handler.removeCallbacks(this);
                } catch (Exception e) {
                    LogUtil.log("===mainMenuDataInit=", e.toString() + "");
                }
            }
        });

    }

    /**
     * Call after initWithActivity: the profile request's callback drives the rest of the flow.
     */
    public void setUserAndType(String userId, String chatType) {
        this.userId=userId;
        this.chatType=chatType;
        requestPersonInfo(userId);
    }
    /**
     * Any exception from creating or showing the dialog is swallowed, so requestPersonInfo still
     * sends its request.
     */
    public void showLoading() {
        try {
            if (loadingDialog == null)
                loadingDialog = new LoadingDialog(activity, false);
            if (!activity.isFinishing())
                if (loadingDialog != null)
                    loadingDialog.show();
        } catch (Exception e) {
        }
    }

    //用户信息数据请求自己组装逻辑
    public void requestPersonInfo(String userId) {
        // Overwrites userId, so calling this directly also changes the peer for later sends; each
        // call builds a fresh callback bound to ajaxListener, and the request carries the own user
        // code followed by the peer id.
        this.userId=userId;
        showLoading();
        personInfoCallback = new NetRequstAjaxCallBack(activity);
        personInfoCallback.setOnNetRequstAjaxCallBack(ajaxListener);
        NetRequst.getInstance().personInfoRequst(UserSession.getInstance().getUserCode(),userId,
                personInfoCallback.dataCallback);

    }
}
