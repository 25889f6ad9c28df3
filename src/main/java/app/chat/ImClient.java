/*
 * A lazily created singleton that sits between the screens and ImManager. Screens set the target
 * peer and their activities, then call the send methods. Each sent message is parsed back and kept
 * in the sending map under its save time, and it is added to the chat list when it belongs to the
 * bound chat. ImManager's socket callbacks and MessageManager's timers post to a main-thread
 * handler. There, receive, confirm and the failure handlers update the database, the sending map,
 * the bound list, or the store that holds messages of other chats. Server calls use PostRequst and
 * NetRequst and answer on the main looper.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ZenraVo.IMMessage;
import com.dev.baseClass.BaseActivity;
import com.dev.customv.view.CustomListView;
import com.http.requstData.NetRequst;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.LoadDataModel;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.im.ChartActivity;
import com.view.im.ChatSanImageActivity;
import com.view.main.MainActivity;
import com.view.main.sign.UserConfig;

import album.picker.ImageItem;
import app.chat.input.EmoticonItem;
import app.chat.input.InputPanel;
import app.chat.ui.ChatAdapter;
import app.chat.ui.MessageManager;
import app.common.util.StringUtils;
import app.ui.ToastUtil;
import app.upload.ImageSender;
import app.user.UserSession;
import app.userconfig.UserConfigLoader;
import app.util.LogUtil;
import lib.json.JsonObjectWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The app's side of the IM service above ImManager (which owns the socket and the message
 * database): it connects and signs in, turns the socket events into stored messages, keeps the
 * open chat screen's list up to date, and runs the send flows of the chat, gift, album and card
 * screens. Every socket event is handled on the main thread.
 */
public class ImClient {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ImClient instance;

    /** The peer that sends go to (set by every screen before it sends). */
    private String targetUid = "";
    /**
     * The screen running a send flow. Picture uploads and server requests take their context from
     * it first, and context() falls back to it after the chat and main screens.
     */
    private Activity activity;
    /**
     * The main screen. receive calls onNewMessage on it when it is a MainActivity, and raises its
     * notification when it is a BaseActivity.
     */
    private Activity currentActivity;
    private Activity flashActivity;
    /**
     * The open chat screen. context() prefers it, and receive reads its schatFlag and dataLoaded
     * to spot the service list's first answer.
     */
    private ChartActivity chatActivity;

    // The chat screen bound by bindChatView.
    private String chatUid = "";
    private CustomListView listView;
    private ChatAdapter adapter;
    /**
     * The bound screen's own list. This class adds and removes rows in it and then refreshes the
     * adapter, and refresh copies its size into adapter.allSize.
     */
    private LinkedList<IMMessage> chatMessages;
    private InputPanel inputPanel;
    private String lastMsgId = "0";

    /** Incoming messages that arrived while no chat list was bound (see bindChatView). */
    private final List<IMMessage> messageStore = new ArrayList<>();
    /** Own messages waiting for the server's "success", by their ltimestamp key. */
    private final Map<String, IMMessage> sending = new HashMap<>();
    /** The burn-after-read message whose translation waits for a language pick. */
    private IMMessage translatePending;
    /** The flash picture being viewed (requestFlashImage, notifyImageRead). */
    private IMMessage flashMessage;

    private ImMessageListener messageListener;
    /**
     * Posts onto the main looper. Socket and timer callbacks arrive on other threads, and their
     * posted runnables are where the lists and the adapter change.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ImClient getInstance() {
        if (instance == null) {
            instance = new ImClient();
        }
        return instance;
    }

    public static ImClient getImClient() {
        return getInstance();
    }

    /** Told about gifts (type 0 sent by this user, 1 received) and chat background changes. */
    public interface ImMessageListener {
        void onGiftReceived(IMMessage message, int type);

        void onBackgroundReceived(String url);
    }

    public interface ImCallback {
        void onMessage(IMMessage message);
    }

    public interface MessageCallback {
        void onMessage(IMMessage message);
    }

    public interface UnlockCallback {
        void onUnlocked(IMMessage message);
    }

    /** The three outcomes of the business-card rule (see loadServerData). */
    public interface SendCallback {
        void onMediaSend(String message);

        void onTextSend(String message);

        void onCardSend(String message);
    }

    /** Same outcomes as SendCallback, for the input panel. */
    public interface ServerDataCallback {
        void onFileData(String body);

        void onRecordData(String body);

        void onGiftData(String body);
    }

    // ---- connection ----

    /**
     * Binds ImManager to the context (must run on the main thread), points the message database at
     * the signed-in user and listens to ImManager's events.
     */
    public void init(Context context) {
        // init has to run before login: the listeners set here are what turn socket events into
        // receive and confirm calls, and MessageManager's timers into sendListener calls.
        ImManager.getInstance().attachContext(context);
        ImManager.getInstance().setUserId(UserSession.getInstance().getUserId());
        ImManager.getInstance().setImListener(socketListener);
        ImManager.getInstance().setChatListener(chatCallback);
        MessageManager.getInstance().setListener(sendListener);
    }

    /**
     * Opens the socket to the IM host of the user config (ws_host, ws_port) and signs in with the
     * session's user; the sign-in itself runs when the socket reports "connect".
     */
    public void login() {
        Context context = context();
        // With no screen and no ImManager context there is nothing to open the socket with, so
        // nothing happens.
        if (context == null) {
            return;
        }
        UserConfig config = UserConfigLoader.getInstance(context).getUserConfig();
        // Host and port are read through getNickname and getAvatarUrl of the user config, and both
        // must be non-empty or login stops here.
        String host = config.getNickname();
        String port = config.getAvatarUrl();
        if (StringUtils.isEmpty(host) || StringUtils.isEmpty(port)) {
            LogUtil.log("ImClient", "no IM host in the user config");
            return;
        }
        String url = (host.contains("://") ? host : "http://" + host) + ":" + port;
        ImManager manager = ImManager.getInstance();
        // The user id is set again just before connecting, so the sign-in uses the session's
        // current user even if it changed after init(Context).
        manager.setUserId(UserSession.getInstance().getUserId());
        manager.init(url, context);
        manager.connect();
    }

    /** Logged out: closes the connection; logged in: reconnects when the link was lost. */
    public void checkState() {
        ImManager manager = ImManager.getInstance();
        // An empty user id means signed out, so any open socket is closed.
        if (StringUtils.isEmpty(UserSession.getInstance().getUserId())) {
            manager.disconnect();
        } else if (manager.getSocket() == null) {
            login();
        } else {
            manager.isConnected();
        }
    }

    /** Stops listening and closes the connection (the main screen is going away). */
    public void release() {
        ImManager.getInstance().resetSocketListeners();
        ImManager.getInstance().disconnect();
        unbind();
        currentActivity = null;
        activity = null;
        messageListener = null;
    }

    /** The object to reset when the account changes (UserManagerActivity). */
    public ImClient getConnection() {
        return this;
    }

    /**
     * Forgets the previous account's chat state and points the message database at the user now
     * held by the session.
     */
    public void reset() {
        unbind();
        messageStore.clear();
        sending.clear();
        targetUid = "";
        // The session is read at call time, so it must already hold the new account when reset
        // runs.
        ImManager.getInstance().setUserId(UserSession.getInstance().getUserId());
    }

    /** Network changes of the main screen: 1 is connected. */
    public BaseActivity.OnBaseLinstener baseListener = new BaseActivity.OnBaseLinstener() {
        @Override
        public void network(int type) {
            // Any type other than 1 counts as lost: ImManager is marked disconnected, and a later
            // type 1 runs checkState to reconnect.
            if (type == 1) {
                checkState();
            } else {
                ImManager.getInstance().setConnected(false);
            }
        }
    };

    // ---- screens and targets ----

    public void setTargetUid(String uid) {
        // Every alias below lands here. bindChatView and the service case of receive also
        // overwrite the target, so the most recent of these calls decides where sends go.
        targetUid = uid;
    }

    public void setChatTarget(String uid) {
        setTargetUid(uid);
    }

    public void setChatUid(String uid) {
        setTargetUid(uid);
    }

    public void setCurrentChatUid(String uid) {
        setTargetUid(uid);
    }

    public void setUserId(String uid) {
        setTargetUid(uid);
    }

    /** The screen that runs a send flow (toasts and dialogs go there). */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void register(Activity activity) {
        setActivity(activity);
    }

    public void unregister(Activity activity) {
        // Only the screen still registered can clear itself, so a late unregister from an older
        // screen does not drop a newer one.
        if (this.activity == activity) {
            setActivity(null);
        }
    }

    /** The main screen: it shows notifications of messages of chats that are not open. */
    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public void setChatActivity(ChartActivity activity) {
        this.chatActivity = activity;
    }

    /** The screen a flash picture is opened from. */
    public void setFlashActivity(Activity activity) {
        this.flashActivity = activity;
    }

    public void setMessageListener(ImMessageListener listener) {
        this.messageListener = listener;
    }

    public void setInputPanel(InputPanel panel) {
        this.inputPanel = panel;
    }

    /** The oldest message id the chat screen has loaded. */
    public void setLastMsgId(String msgId) {
        this.lastMsgId = msgId;
    }

    /** The peer of the open chat screen, "" when none is open. */
    public String getPendingSession() {
        return chatUid;
    }

    public List<IMMessage> getMessageStore() {
        return messageStore;
    }

    /**
     * Binds the open chat screen: new messages with this peer are added to messages and shown
     * (peerName and unreadView are the screen's own: the screen recounts its badge itself).
     * Messages of this peer that waited in the store are added, and the peer's unread messages are
     * marked read and reported to the peer.
     */
    public void bindChatView(String peerUid, String peerName, TextView unreadView, CustomListView listView,
                             ChatAdapter adapter, LinkedList<IMMessage> messages) {
        // A null peer becomes "", which isOfChat treats as no chat bound.
        this.chatUid = peerUid == null ? "" : peerUid;
        this.listView = listView;
        this.adapter = adapter;
        this.chatMessages = messages;
        // From now on, sends go to the bound peer as well.
        this.targetUid = chatUid;
        // Moves this peer's stored messages into the screen's list, skipping ids the list already
        // holds; those duplicates stay in the store.
        Iterator<IMMessage> it = messageStore.iterator();
        while (it.hasNext()) {
            IMMessage m = it.next();
            if (isOfChat(m) && !contains(m.getMsgId())) {
                messages.add(m);
                it.remove();
            }
        }
        // The database rows are marked read before the refresh, and the peer gets a single read
        // report, for the last message that became read.
        markChatRead();
        refresh(true);
    }

    /** The chat screen is left: its peer's messages go to the store and the conversation list again. */
    public void unbind() {
        // Only the binding is cleared. The store and the sending map are kept, so messages that
        // arrive now are stored and earlier sends can still be confirmed.
        chatUid = "";
        listView = null;
        adapter = null;
        chatMessages = null;
        inputPanel = null;
        chatActivity = null;
    }

    /** Opens the chat with the target set before, using the peer data of ChatExtraBuilder. */
    public void openChat(Activity from, int vip, String fromPage) {
        // The given screen is preferred over the registered one. Without either of them, or
        // without a target, nothing opens.
        Activity a = from != null ? from : activity;
        if (a == null || StringUtils.isEmpty(targetUid)) {
            return;
        }
        ChatExtraBuilder extra = ChatExtraBuilder.getInstance();
        Intent intent = new Intent(a, ChartActivity.class);
        intent.putExtra("to", targetUid);
        intent.putExtra("toName", extra.toName);
        intent.putExtra("avatar", extra.toAvatar);
        intent.putExtra("role", StringUtils.isEmpty(extra.toRole) ? "1" : extra.toRole);
        intent.putExtra("schat", "0");
        a.startActivity(intent);
    }

    // ---- sending ----

    /**
     * Sends a message to the target (type 1 text, 6 gift, 15 sticker, 17 chat request ...), shows
     * it at once with the sending state and stores it.
     */
    public void sendMessage(String message, String fyMessage, String mediaUrl, int type) {
        // Without a target, nothing is sent and nothing is shown.
        if (StringUtils.isEmpty(targetUid)) {
            return;
        }
        // The JSON text returned by ImManager is parsed by addOwnMessage into the row that is
        // shown and kept as sending.
        String json = ImManager.getInstance().sendMessage(targetUid, message, fyMessage, mediaUrl, type);
        IMMessage m = addOwnMessage(json);
        // A sent gift is reported as type 0 only when a message was parsed, so a send that
        // returned no JSON tells no listener.
        if (type == 6 && messageListener != null && m != null) {
            messageListener.onGiftReceived(m, 0);
        }
    }

    public void sendChatRequest(String message, String fyMessage, String mediaUrl, int type) {
        sendMessage(message, fyMessage, mediaUrl, type);
    }

    public void sendCustomMessage(String message, String fyMessage, String mediaUrl, int type) {
        sendMessage(message, fyMessage, mediaUrl, type);
    }

    /** Pictures of the chat picker: pendingType 1 sends flash pictures (type 7), 0 plain ones. */
    public void sendMessages(int pendingType, List<ImageItem> images) {
        // pendingType 1 gives type 7 and any other value gives type 2; the dim value is always 1
        // on this path.
        sendPictures(images, pendingType == 1 ? 7 : 2, 1);
    }

    /** Album pictures: a VIP receiver (isVip 1) gets them clear, others blurred until unlocked. */
    public void sendImages(List<ImageItem> images, int isVip, String fromPage) {
        // isVip becomes the dim value of every picture's payload, while the message type stays 2.
        sendPictures(images, 2, isVip);
    }

    public void sendPhotos(List<ImageItem> images, int vip, String fromPage) {
        sendImages(images, vip, fromPage);
    }

    /**
     * Uploads the pictures one by one. Each shows at once from its local file with the sending
     * state, and is sent (same message key) once its upload has an address.
     */
    private void sendPictures(List<ImageItem> images, final int type, final int dim) {
        // A null or empty list, or a missing target, ends here before any upload starts.
        if (images == null || images.isEmpty() || StringUtils.isEmpty(targetUid)) {
            return;
        }
        Context context = activity != null ? activity : context();
        if (context == null) {
            return;
        }
        // The target is captured now, so switching chats during the uploads still sends these
        // pictures to the first peer.
        final String uid = targetUid;
        // A copy, so the caller may change its own list while the sender works through this one.
        final List<ImageItem> items = new ArrayList<>(images);
        final ImageSender sender = new ImageSender(context);
        sender.setItems(items);
        sender.setListener(new ImageSender.SendListener() {
            @Override
            public void onItemReady(final String path, final String key) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ImManager manager = ImManager.getInstance();
                        String json;
                        if (type == 7) {
                            // A flash picture gets a fresh message key made of the current
                            // timestamp and a random id, plus the flash extras from
                            // ChatExtraBuilder.
                            String msgKey = ChatMessageHelper.currentTimestampString() + manager.generateRandomId();
                            json = manager.buildPayloadWithExtras(uid, path, "", path, key, type, dim, path,
                                    msgKey, ChatExtraBuilder.getInstance().buildFlashImageExtraJson());
                        } else {
                            json = manager.buildExtraPayload(uid, path, "", path, key, type, dim, path);
                        }
                        addOwnMessage(json);
                    }
                });
            }

            @Override
            public void onProgress(int index, int progress) {
            }

            @Override
            public void onUploaded(final String url, final String key, String path) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ImManager manager = ImManager.getInstance();
                        String json = manager.sendMessageWithExtra(uid, url, "", url, key, type);
                        // The payload's ltimestamp is looked up in sending to find the row first
                        // shown from the local file. Its body then becomes the uploaded url, both
                        // in the list and in the database.
                        IMMessage shown = sending.get(payload(json).optString("ltimestamp"));
                        if (shown != null) {
                            shown.setBody(url);
                            manager.getDatabase().updateMessagesExtraStr(shown.getMsgId(), url, shown.getExtra());
                            refresh(false);
                        }
                        // The next picture starts only after this one is sent, so the pictures go
                        // out one at a time and in order.
                        sender.uploadNext();
                    }
                });
            }

            @Override
            public void onError(String path, final String info, String key) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the error text is shown; uploadNext is not called from this
                        // callback.
                        toast(info);
                    }
                });
            }

            @Override
            public void onComplete(boolean done) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The extras are cleared once ImageSender reports that the batch is
                        // finished.
                        ImManager.getInstance().clearExtras();
                    }
                });
            }
        });
        sender.uploadNext();
    }

    /** A like from a profile or a list: the target hears of it through the "giveLike" event. */
    public void sendLike(String toUid, String fromName) {
        ImManager.getInstance().sendGiveLike(toUid, fromName);
    }

    public void sendLikeNotice(String toUid, String fromName) {
        sendLike(toUid, fromName);
    }

    /** The answer to a like (type "1") or follow (type "2") tip: yes "1", no "-1". */
    public void sendTipAnswer(String type, String to, String yes, String msgId) {
        ImManager.getInstance().sendReply(type, to, yes, msgId);
    }

    /** The answer to a card-exchange tip (type "22"). */
    public void sendIntimacyAnswer(String sex, String type, String to, String yes, String msgId, String intimacy) {
        ImManager.getInstance().sendCardReply(sex, type, to, yes, msgId, intimacy);
    }

    /** Stores the answer of a tip, so its buttons show the choice from then on. */
    public void saveTipAnswer(String msgId, String type, String answer) {
        com.ZenraVo.IMZxhMessage tip = new com.ZenraVo.IMZxhMessage();
        tip.setMsgId(msgId);
        tip.setType(type);
        tip.setAnswers(answer);
        ImManager.getInstance().getDatabase().insertZxhTipsData(tip);
        ImManager.getInstance().getDatabase().updateNativeMessagesUnAnswearStatus(msgId, "1");
    }

    /**
     * Messages stored as sending (state 1) that are no longer on their way are marked failed, so
     * the lists show the resend icon.
     */
    public void updateSendState(List<IMMessage> messages) {
        if (messages == null) {
            return;
        }
        for (IMMessage m : messages) {
            // Each message's save time is matched against the in-memory sending map. For example,
            // rows loaded from the database after a restart are never in that map, so all of them
            // go to MessageManager with 2.
            if (!sending.containsKey(m.getSaveTime())) {
                MessageManager.getInstance().sendMessage(m, 2);
            }
        }
    }

    /** Writes a changed body and extra back to the database and the open list. */
    public void updateMessage(IMMessage message) {
        ImManager.getInstance().getDatabase().updateMessagesExtraStr(message.getMsgId(), message.getBody(), message.getExtra());
        refresh(false);
    }

    // ---- flows that ask the server first ----

    /**
     * The business-card rule with the target (im/card/rule): no card yet gives onTextSend with
     * the card warrant id (create one), type "2" with a card gives onMediaSend with the card's JSON
     * (check it), otherwise onCardSend with the intimacy the exchange costs (ask the peer).
     */
    public void sendWithCallback(String type, final SendCallback callback) {
        loadServerData(type, new ServerDataCallback() {
            @Override
            public void onFileData(String body) {
                callback.onMediaSend(body);
            }

            @Override
            public void onRecordData(String body) {
                callback.onTextSend(body);
            }

            @Override
            public void onGiftData(String body) {
                callback.onCardSend(body);
            }
        });
    }

    /**
     * Asks im/card/rule about the target. Without a context or a target, no request is made and no
     * callback runs.
     */
    public void loadServerData(final String type, final ServerDataCallback callback) {
        final Context context = activity != null ? activity : context();
        if (context == null || StringUtils.isEmpty(targetUid)) {
            return;
        }
        NetRequstAjaxCallBack ajax = new NetRequstAjaxCallBack(context);
        ajax.setOnNetRequstAjaxCallBack(new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
            @Override
            public void AjaxCallBack(boolean success, String msg, Object data) {
                // A failed request only shows msg, and the callback hears nothing.
                if (!success) {
                    toast(msg);
                    return;
                }
                try {
                    CommonConvert rule = new CommonConvert(new JsonObjectWrapper(String.valueOf(data)));
                    String card = rule.getString("card");
                    // A missing card can arrive as an empty value or as the text "null", and both
                    // count as no card yet.
                    if (StringUtils.isEmpty(card) || card.equals("null")) {
                        callback.onRecordData(rule.getString("cardWarrantId"));
                    } else if (type.equals("2")) {
                        callback.onFileData(card);
                    } else {
                        callback.onGiftData(rule.getString("intimacy"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        NetRequst.getInstance().getImCardRule(targetUid, type, ajax.callback);
    }

    /** Calls back (main thread) with the chat's latest message once sending may start. */
    public void requestMessage(final MessageCallback callback) {
        Context context = activity != null ? activity : context();
        // When offline, a toast is shown and there is no callback. With no context at all, the
        // check is skipped and the callback still runs.
        if (context != null && !StringUtils.isNetworkAvailable(context)) {
            toast(context.getString(R.string.im_not_connected));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Read when the post runs rather than when requestMessage was called, so messages
                // added in between count. It is null when no chat list is bound or the list is
                // empty.
                IMMessage last = chatMessages == null || chatMessages.isEmpty() ? null : chatMessages.getLast();
                callback.onMessage(last);
            }
        });
    }

    public void setMessageCallback(MessageCallback callback) {
        requestMessage(callback);
    }

    /**
     * Buys a real gift for the receiver (intimacy/realbuy: receiver, gift id, count) and shows the
     * server's answer.
     */
    public void searchOrders(String forUid, String realGiftId, String realNum) {
        PostRequst request = new PostRequst(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only a delivered reply shows its msg; a failed request gives no feedback here.
                if (msg.what == PostRequst.UPSUCCESS) {
                    toast(replyMessage(msg));
                }
            }
        });
        request.intimacyRealbuy(forUid, realGiftId, realNum);
    }

    public void setOrderFilter(String forUid, String realGiftId, String realNum) {
        searchOrders(forUid, realGiftId, realNum);
    }

    /**
     * A blurred picture (isdimPic "0") is paid for once through photo/checkimage; the server
     * charges the viewing price. On success the message is marked charged and called back.
     */
    public void unlockImage(final IMMessage message, final UnlockCallback callback) {
        // A message whose extra already holds imageCharge "1" is handed back without a request, so
        // each picture message is paid for once.
        if (chargeState(message)) {
            callback.onUnlocked(message);
            return;
        }
        PostRequst request = new PostRequst(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != PostRequst.UPSUCCESS) {
                    return;
                }
                // Status 10000 takes the success branch, which writes the charge mark into the
                // message's extra and runs the callback. Any other status only shows the server's
                // msg.
                if (replyStatus(msg) == 10000) {
                    message.setExtra(putExtra(message.getExtra(), "imageCharge", "1"));
                    callback.onUnlocked(message);
                } else {
                    toast(replyMessage(msg));
                }
            }
        });
        String imgId = "";
        // A missing or unreadable extra leaves imgId empty, and the request is still sent.
        try {
            imgId = new CommonConvert(new JsonObjectWrapper(message.getExtra())).getString("img_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.photoCheckImage(UserSession.getInstance().getUserId(), message.getForm(), "1", imgId, message.getMsgId());
    }

    /**
     * A flash picture is opened once: it is remembered as the one being viewed and handed back to
     * the caller, which opens it.
     */
    public void requestFlashImage(final IMMessage message, final ImCallback callback) {
        // Set first, so notifyImageRead can report this message when the viewer closes.
        flashMessage = message;
        Activity a = flashActivity != null ? flashActivity : activity;
        if (a != null && !StringUtils.isNetworkAvailable(a)) {
            toast(a.getString(R.string.im_not_connected));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(message);
            }
        });
    }

    /** The viewer of the flash picture closed after it loaded: the sender hears it was seen. */
    public void notifyImageRead() {
        IMMessage m = flashMessage;
        if (m == null) {
            return;
        }
        ImManager.getInstance().sendSecretRead(m.getForm(), m.getMsgId(), String.valueOf(m.getTtl()));
        ImManager.getInstance().getDatabase().updateMessagesUnReadStatus(m.getMsgId(), "1");
        // Cleared after reporting, so a second close reports nothing.
        flashMessage = null;
    }

    /**
     * An authorised gift ("ghost" row, GiftAuth "1"): accepting it goes to the server
     * (intimacy/confirm/authorize); on success the row is marked accepted (GiftAuth "2").
     */
    public void openGhostMessage(final IMMessage message) {
        String flowId = "";
        try {
            flowId = new CommonConvert(new JsonObjectWrapper(message.getExtra())).getString("consume_flow_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequst request = new PostRequst(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != PostRequst.UPSUCCESS) {
                    return;
                }
                // On success, GiftAuth becomes "2" and updateMessage saves the row and refreshes
                // the list. The server's msg is shown whether or not it succeeded.
                if (replyStatus(msg) == 10000) {
                    message.setExtra(putExtra(message.getExtra(), "GiftAuth", "2"));
                    updateMessage(message);
                }
                toast(replyMessage(msg));
            }
        });
        request.intimacyConfirmAuthorize(message.getForm(), flowId);
    }

    // ---- the chat screen's panel and rows ----

    public InputPanel.PanelCallback panelCallback = new InputPanel.PanelCallback() {
        @Override
        public void onClose(boolean show) {
            if (show) {
                scrollToBottom();
            }
        }

        @Override
        public void onEmojiSelected(String code, EmoticonItem item) {
            // A sticker of a set: its address is the body of a type 15 message.
            sendMessage(code, "", code, 15);
        }

        @Override
        public void onImagesSelected(int pendingType, List<ImageItem> selection) {
            sendMessages(pendingType, selection);
        }

        @Override
        public void onMenuSelected(int pendingAction) {
            // A translation language was picked: the waiting translation runs now.
            if (translatePending != null) {
                IMMessage m = translatePending;
                translatePending = null;
                translate(m);
            }
        }

        /**
         * 1 text; 2 a heart question (type 3) and 3 a secret question (type 4), sent as the JSON of
         * the question picked in the question dialog, which is what the receiver reads.
         */
        @Override
        public void onMessageSend(String message, int type) {
            // Panel types 2 and 3 become message types 3 and 4 (type + 1). For example, a secret
            // question, panel type 3, is sent as type 4 with the JSON from questionBody.
            if (type == 2 || type == 3) {
                sendMessage(questionBody(message), "", "", type + 1);
            } else {
                sendMessage(message, "", "", 1);
            }
        }

        @Override
        public void onSendImages() {
            if (inputPanel != null) {
                inputPanel.sendPictures();
            }
        }

        @Override
        public void onTimeChanged(String burnTime) {
            LogUtil.log("ImClient", "burn time " + burnTime);
        }
    };

    public ChatAdapter.ChatListener adapterListener = new ChatAdapter.ChatListener() {
        /** Answers to a question (kinds 3 and 4) go back as types 10 and 11. */
        @Override
        public void onAnswerSubmit(int type, String answerId, String msgId, String zxhId, String value) {
            try {
                JSONArray answers = new JSONArray();
                // One answer in a JSON array, followed by "%" and the value again; for example,
                // value yes gives the array's text followed by %yes. The answered question's msgId
                // travels in the mediaUrl slot.
                answers.put(new JSONObject().put("id", answerId).put("zxhId", zxhId).put("value", value));
                sendMessage(answers.toString() + "%" + value, "", msgId, type == 4 ? 11 : 10);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /** A burn-after-read text is opened: its countdown starts and the sender is told. */
        @Override
        public void onTranslateRequest(IMMessage msg, View view, int position, TextView badge) {
            // Only burn-after-read texts (secret 1) start a countdown, and only once: a message
            // that MessageManager already has a delete task for is skipped, so reopening it
            // neither reports nor restarts anything.
            if (msg.getSecret() != 1 || MessageManager.getInstance().hasDeleteTask(msg.getMsgId())) {
                return;
            }
            // A ttl of 0 or less is set to 10, which is both reported to the sender and used for
            // the countdown.
            if (msg.getTtl() <= 0) {
                msg.setTtl(10);
            }
            ImManager.getInstance().sendSecretRead(msg.getForm(), msg.getMsgId(), String.valueOf(msg.getTtl()));
            ImManager.getInstance().getDatabase().updateMessagesUnReadStatus(msg.getMsgId(), "1");
            MessageManager.getInstance().showDeleteCountdown(msg, view, position);
        }

        @Override
        public void onRecallRequest(IMMessage msg) {
            // A recall is handled locally: the database row and the list entry are deleted, and
            // nothing is sent to the peer from here.
            ImManager.getInstance().getDatabase().deleteMessageWithMsgId(msg.getMsgId());
            remove(msg.getMsgId());
        }

        /** A flash picture: opened full screen, deleted when its time is up. */
        @Override
        public void onSecretMessageRequest(IMMessage msg, View view, int position, TextView badge) {
            // The flash screen is preferred; without it the chat screen opens the viewer, and
            // without either nothing happens.
            Activity a = flashActivity != null ? flashActivity : chatActivity;
            if (a == null) {
                return;
            }
            flashMessage = msg;
            // The delete is scheduled when the viewer opens, and the viewer receives the same
            // fallback ttl of 10.
            MessageManager.getInstance().scheduleDelete(msg);
            Intent intent = new Intent(a, ChatSanImageActivity.class);
            intent.putExtra("style", "1");
            intent.putExtra("image", msg.getBody());
            intent.putExtra("msgId", msg.getMsgId());
            intent.putExtra("ttl", msg.getTtl() > 0 ? msg.getTtl() : 10);
            a.startActivity(intent);
        }

        @Override
        public void onResendRequest(IMMessage msg) {
            // The message is resent under its original save time, so its confirmation matches the
            // same sending key. The target is whichever side of the message is not this user.
            ImManager.getInstance().sendFailedText(targetUid(msg), msg.getBody(), msg.getFy_message(), msg.getSaveTime(),
                    msg.getExtra(), String.valueOf(msg.getSecret()), msg.getMsgType());
            msg.setSendState(1);
            MessageManager.getInstance().sendMessage(msg, 1);
            sending.put(msg.getSaveTime(), msg);
            MessageManager.getInstance().addPendingMessage(msg);
            refresh(false);
        }

        /** A service topic of the service list: the service answers in a message (666). */
        @Override
        public void onCardSelected(String cardId) {
            ChatExtraBuilder.getInstance().markSeen(cardId);
            ImManager.getInstance().sendServiceInfo(cardId);
        }

        @Override
        public void onTranslateConfirmed(IMMessage msg, View view, int position, TextView label, boolean secret) {
            translate(msg);
        }

        @Override
        public void onRevealFinished(String msgId, int time) {
            // The reveal animation started in onDeleted has ended, so the row leaves the list.
            remove(msgId);
        }

        @Override
        public void onThumbChanged(int type) {
            refresh(false);
        }
    };

    /** The picked question ({id, content, type, answers}), or text itself when none is held. */
    private String questionBody(String text) {
        ArrayList<LoadDataModel> models = ChatExtraBuilder.getInstance().getDataModels();
        if (models == null || models.isEmpty()) {
            return text;
        }
        // Only the first held model is sent, as the picked question.
        LoadDataModel question = models.get(0);
        try {
            return new JSONObject().put("id", question.id).put("content", question.content)
                    .put("type", question.type).put("answers", question.answers).toString();
        } catch (JSONException e) {
            // A JSON failure falls back to the plain text, the same as when no models are held.
            return text;
        }
    }

    /** Translates a received text into the user's language through im/translate. */
    private void translate(final IMMessage msg) {
        PostRequst request = new PostRequst(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message reply) {
                if (reply.what != PostRequst.UPSUCCESS) {
                    return;
                }
                if (replyStatus(reply) != 10000) {
                    toast(replyMessage(reply));
                    return;
                }
                try {
                    JsonObjectWrapper data = new JsonObjectWrapper(String.valueOf(reply.obj)).getJSONObject("data");
                    String text = data.optString("message");
                    msg.setFy_message(text);
                    // Both flags are set on the message in memory, while the database stores the
                    // translation and the touch-translate flag.
                    msg.setIsTouchTranslate(1);
                    msg.setIsBornCheck(1);
                    ImManager.getInstance().getDatabase().updateMessagesIsTouchTranslateStatus(msg.getMsgId(), text, "1");
                    refresh(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The target language is the lang id held by the session.
        request.imTranslateRequst(msg.getBody(), String.valueOf(UserSession.getInstance().getLangId()));
    }

    // ---- socket events (ImManager) ----

    private final ImManager.ImCallback socketListener = new ImManager.ImCallback() {
        @Override
        public void onMessage(final Object... args) {
            // Socket callbacks arrive on ImManager's thread, so each one posts to the main thread
            // before touching any state.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    receive(payload(args));
                }
            });
        }

        /** The server refused a message (unknown receiver, not signed in): it shows as failed. */
        @Override
        public void onFailure(final Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = payload(args);
                    // The refused message is found by ltimestamp and leaves sending, so a later
                    // success for it finds nothing.
                    IMMessage m = sending.remove(data.optString("ltimestamp"));
                    if (m != null) {
                        MessageManager.getInstance().removePendingMessage(m);
                        MessageManager.getInstance().sendMessage(m, 2);
                        m.setSendState(2);
                        refresh(false);
                    }
                    // The server's msg is shown even when no sending message matched.
                    toast(data.optString("msg"));
                }
            });
        }

        /** A message withdrawn on the server side. */
        @Override
        public void onDelete(final Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The withdrawn message is deleted from the database whether or not it is in
                    // the open list.
                    String msgId = payload(args).optString("msg_id");
                    ImManager.getInstance().getDatabase().deleteMessageWithMsgId(msgId);
                    remove(msgId);
                }
            });
        }

        @Override
        public void onDirtyWords(final Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toast(payload(args).optString("msg"));
                }
            });
        }

        @Override
        public void onGiveLike(final Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Context context = context();
                    String name = payload(args).optString("fromName");
                    if (context != null) {
                        // The xxx in the string is replaced with the liker's name.
                        toast(context.getString(R.string.im_liked_you).replace("xxx", name));
                    }
                }
            });
        }

        @Override
        public void onCoupleSpace(final Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String url = payload(args).optString("background");
                    if (messageListener != null && !StringUtils.isEmpty(url)) {
                        messageListener.onBackgroundReceived(url);
                    }
                }
            });
        }
    };

    /**
     * "success" confirms one of this user's messages: "message" (stored by the server), "read"
     * (the peer opened the chat), "imgread" (the peer viewed a picture) or "secretread" (the peer
     * opened a burn-after-read message).
     */
    private final ImManager.ChatCallback chatCallback = new ImManager.ChatCallback() {
        @Override
        public void onSuccess(final Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    confirm(payload(args));
                }
            });
        }

        @Override
        public void onUserStatus(String userId, String status) {
            LogUtil.log("ImClient", userId + " is " + status);
        }
    };

    /** Send timeouts, deletions and burn countdowns of MessageManager (worker threads). */
    private final MessageManager.MessageSendListener sendListener = new MessageManager.MessageSendListener() {
        @Override
        public void onSent(boolean success, final IMMessage message) {
            failed(message);
        }

        @Override
        public void onSendFailed(IMMessage message) {
            failed(message);
        }

        @Override
        public void onStatusChanged(final IMMessage message, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    remove(message.getMsgId());
                }
            });
        }

        @Override
        public void onResend(final IMMessage message, final int status) {
            if (adapter != null) {
                adapter.setReadTimer(message, status);
            }
        }

        @Override
        public void onDeleted(final IMMessage message, int position) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A row still shown in the open list plays its reveal animation for its ttl,
                    // and onRevealFinished removes it afterwards; any other row is removed at
                    // once.
                    if (adapter != null && contains(message.getMsgId())) {
                        adapter.startRevealAnimation(message, message.getTtl());
                    } else {
                        remove(message.getMsgId());
                    }
                }
            });
        }

        private void failed(final IMMessage message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Left in sending: a late "success" still turns it into sent.
                    message.setSendState(2);
                    refresh(false);
                }
            });
        }
    };

    private void receive(JSONObject data) {
        // An empty or unreadable payload, which payload() turns into {}, is dropped without an
        // ack.
        if (data.length() == 0) {
            return;
        }
        ImManager manager = ImManager.getInstance();
        String msgId = data.optString("msg_id");
        // Every message is acknowledged before the duplicate check, so a repeated delivery is
        // acked again but stored only once.
        manager.sendAck(msgId);
        if (manager.getDatabase().queryMsgIsExist(msgId, UserSession.getInstance().getUserId())) {
            return;
        }
        // The helper is set to the received state (0, 0) before parsing, because addOwnMessage
        // switches it to 1 for its own parse.
        ChatMessageHelper.setSendStateAndAction(0, 0);
        IMMessage m = ChatMessageHelper.parseIncomingMessage(data.toString(), "", true);
        if (m.getMsgType() == 6 && messageListener != null) {
            messageListener.onGiftReceived(m, 1);
        }
        // The service list waits (665) for the service's first answer (666).
        if (chatActivity != null && "2".equals(chatActivity.schatFlag) && !chatActivity.dataLoaded) {
            // The sender becomes both chatUid and targetUid. The rest of receive is skipped, so
            // this message is neither stored nor reported read.
            chatUid = m.getForm();
            targetUid = chatUid;
            if (chatMessages != null) {
                chatMessages.add(m);
            }
            Message msg = chatActivity.uiHandler.obtainMessage(666, m);
            chatActivity.uiHandler.sendMessage(msg);
            return;
        }
        // A message of the open chat is shown, marked read in the database and reported read to
        // its sender at once.
        if (chatMessages != null && isOfChat(m)) {
            chatMessages.add(m);
            manager.getDatabase().updateMessagesUnReadStatus(m.getMsgId(), "1");
            manager.sendRead(m.getForm(), m.getMsgId());
            refresh(true);
            return;
        }
        // Any other message waits in the store for bindChatView. The chat screen then recounts its
        // badge, and the main screen receives it for its list and its notification.
        messageStore.add(m);
        if (chatActivity != null) {
            chatActivity.refreshUnreadCount();
        }
        if (currentActivity instanceof MainActivity) {
            ((MainActivity) currentActivity).onNewMessage(m);
        }
        if (currentActivity instanceof BaseActivity && ((BaseActivity) currentActivity).myNotification != null) {
            ((BaseActivity) currentActivity).myNotification.handleIncomingMessage(0,
                    currentActivity.getString(R.string.app_name), m);
        }
    }

    private void confirm(JSONObject data) {
        // A payload without an event counts as "message".
        String event = data.optString("event", "message");
        String msgId = data.optString("msg_id");
        String peer = data.optString("from");
        ImManager manager = ImManager.getInstance();
        String me = UserSession.getInstance().getUserId();
        if (event.equals("message")) {
            // Matched by the payload's ltimestamp against the save-time keys. The message leaves
            // MessageManager's pending list and gets state 0, both there and in memory.
            IMMessage m = sending.remove(data.optString("ltimestamp"));
            if (m != null) {
                MessageManager.getInstance().removePendingMessage(m);
                MessageManager.getInstance().sendMessage(m, 0);
                m.setSendState(0);
            }
        } else if (event.equals("read") || event.equals("secretread")) {
            // read and secretread are handled alike: this user's messages to the peer are marked
            // read in the database, and so is the named message.
            manager.getDatabase().upDataMessageFromReadState(me, peer, "1");
            manager.getDatabase().updateMessagesUnReadStatus(msgId, "1");
            if (chatMessages != null && peer.equals(chatUid)) {
                for (IMMessage m : chatMessages) {
                    // In the open chat, only this user's sent messages (state 0) are marked read;
                    // messages that are still sending or have failed keep their state.
                    if (me.equals(m.getForm()) && m.getSendState() == 0) {
                        m.setUnRead(1);
                    }
                }
            }
        } else if (event.equals("ask")) {
            // The guide question reached the peer: the panel marks its guide done and goes on
            // (1002 truth questions, 1003 private questions).
            if (inputPanel != null) {
                InputPanel.getUiHandler(inputPanel).sendEmptyMessage(data.optString("type").equals("2") ? 1003 : 1002);
            }
        } else if (event.equals("imgread")) {
            manager.getDatabase().upDataMessageFromIsViewReadState(msgId, "", me, peer, "1");
            // imgread changes the message in memory only when it is loaded in the open list; the
            // database is updated either way.
            IMMessage m = find(msgId);
            if (m != null) {
                m.setUnRead(1);
                m.setExtra(putExtra(m.getExtra(), "isView", "1"));
            }
        }
        // Every event, including unknown ones, ends with a refresh that does not scroll.
        refresh(false);
    }

    // ---- helpers ----

    /** Shows (and keeps as sending) one of this user's messages from its local JSON. */
    private IMMessage addOwnMessage(String json) {
        // Empty JSON shows nothing and returns null.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        // Parsed with send state 1 so the row shows as sending; the helper is then set back to 0,
        // 0 for the next received message.
        ChatMessageHelper.setSendStateAndAction(1, 0);
        IMMessage m = ChatMessageHelper.parseIncomingMessage(json, "", true);
        ChatMessageHelper.setSendStateAndAction(0, 0);
        // Kept in sending and in MessageManager's pending list even when no chat is bound, so the
        // server's success or failure can still find it.
        sending.put(m.getSaveTime(), m);
        MessageManager.getInstance().addPendingMessage(m);
        if (chatMessages != null && isOfChat(m)) {
            chatMessages.add(m);
            refresh(true);
        }
        return m;
    }

    /** The peer's unread messages of the bound chat become read, and the peer is told. */
    private void markChatRead() {
        String me = UserSession.getInstance().getUserId();
        // The database returns the messages it turned read, and only the id of the last one in
        // that list is reported; for example, three unread messages give one read event, for the
        // third.
        List<IMMessage> read = ImManager.getInstance().getDatabase().upDataMessageForReadState(chatUid, me, "1", "0");
        if (read != null && !read.isEmpty()) {
            ImManager.getInstance().sendRead(chatUid, read.get(read.size() - 1).getMsgId());
        }
    }

    private boolean isOfChat(IMMessage m) {
        // Both directions count: the peer's messages and this user's messages to the peer. Nothing
        // matches while no chat is bound.
        return !StringUtils.isEmpty(chatUid) && (chatUid.equals(m.getForm()) || chatUid.equals(m.getTo()));
    }

    private boolean contains(String msgId) {
        return find(msgId) != null;
    }

    private IMMessage find(String msgId) {
        // A linear scan of the bound list; it returns null when no list is bound or the id is
        // null.
        if (chatMessages == null || msgId == null) {
            return null;
        }
        for (IMMessage m : chatMessages) {
            if (msgId.equals(m.getMsgId())) {
                return m;
            }
        }
        return null;
    }

    private void remove(String msgId) {
        // Removes the row from the open list only; callers that also need the database row gone
        // delete it first.
        IMMessage m = find(msgId);
        if (m != null) {
            chatMessages.remove(m);
            refresh(false);
        }
    }

    private String targetUid(IMMessage m) {
        return UserSession.getInstance().getUserId().equals(m.getForm()) ? m.getTo() : m.getForm();
    }

    private boolean chargeState(IMMessage m) {
        try {
            // An empty or non-JSON extra, or one without imageCharge, counts as not charged.
            return new CommonConvert(new JsonObjectWrapper(m.getExtra())).getString("imageCharge").equals("1");
        } catch (JSONException e) {
            return false;
        }
    }

    private static String putExtra(String extra, String key, String value) {
        try {
            // An empty extra starts a new object. For example, {"a":"1"} with key isView and value
            // "1" gives {"a":"1","isView":"1"}. An extra that cannot be parsed is returned
            // unchanged.
            JsonObjectWrapper json = StringUtils.isEmpty(extra) ? new JsonObjectWrapper() : new JsonObjectWrapper(extra);
            json.put(key, value);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return extra;
        }
    }

    private void refresh(boolean scroll) {
        if (adapter != null) {
            if (chatMessages != null) {
                // allSize is kept equal to the list's size before the adapter redraws.
                adapter.allSize = chatMessages.size();
            }
            adapter.notifyDataSetChanged();
            if (scroll) {
                scrollToBottom();
            }
        }
    }

    private void scrollToBottom() {
        if (listView != null && adapter != null) {
            // Selecting the count, one past the last row, moves the list to its end.
            listView.setSelection(adapter.getCount());
        }
    }

    private Context context() {
        // Chat screen first, then the main screen, then the flow screen, then ImManager's own
        // context; the result is null only when none of these is set.
        if (chatActivity != null) {
            return chatActivity;
        }
        if (currentActivity != null) {
            return currentActivity;
        }
        if (activity != null) {
            return activity;
        }
        return ImManager.getInstance().context;
    }

    private void toast(String text) {
        Context context = context();
        // Nothing is shown without a context or with empty text, so an empty server message gives
        // no toast.
        if (context != null && !StringUtils.isEmpty(text)) {
            ToastUtil.showBottom(context, text, 1);
        }
    }

    private static JSONObject payload(Object... args) {
        // Accepts a JSONObject or anything whose text is JSON. No arguments, or text that does not
        // parse, give an empty object, which receive then drops.
        if (args != null && args.length > 0 && args[0] instanceof JSONObject) {
            return (JSONObject) args[0];
        }
        try {
            return args != null && args.length > 0 ? new JSONObject(String.valueOf(args[0])) : new JSONObject();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static int replyStatus(Message msg) {
        // A status is read only when arg1 is 1 and there is a body. Otherwise, and for a non-JSON
        // body or a missing status, the result is -1, which no success check accepts.
        if (msg.arg1 != 1 || msg.obj == null) {
            return -1;
        }
        try {
            return new JSONObject(msg.obj.toString()).optInt("status", -1);
        } catch (JSONException e) {
            return -1;
        }
    }

    private static String replyMessage(Message msg) {
        if (msg.obj == null) {
            return "";
        }
        try {
            return new JSONObject(msg.obj.toString()).optString("msg");
        } catch (JSONException e) {
            // A body that is not JSON is shown as its raw text.
            return msg.obj.toString();
        }
    }
}
