/*
 * Manages one socket.io chat connection through the getInstance singleton. init builds the socket,
 * connect registers the event listeners and opens it, and the "connect" event calls login, which
 * starts the Heartbeat and emits "sign"; the server's "login" event then marks the user logged in
 * and asks for unreceived messages. Incoming events go to whichever ChatCallback, StatusCallback
 * or ImCallback is set. Outgoing payloads are built in the one shared params map, which each
 * sender clears first, and most senders call checkReconnect before emitting. attachContext must
 * run before any of this, since it creates the Heartbeat, the database, params and the contact
 * list.
 */
package app.chat;

import android.content.Context;
import android.os.Handler;

import app.eltavo.EltaVoItem;
import app.media.MediaItem2;
import app.ui.ToastUtil;
import app.user.UserSession;
import app.util.LogUtil;
import app.common.util.StringUtils;

import com.ZenraVo.IMMessage;
import com.ZenraVo.IMSqliteDb;
import com.dev.baseClass.RichsmileyApp;
import com.http.requstData.ajaxModel.PublicModel;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

public class ImManager {


  /**
   * Created lazily by initDatabase and getDatabase. The updateMessageStatus, updateUserInfo and
   * queryMessageExists methods use it directly, so initDatabase must have run first.
   */
  public  IMSqliteDb database;
  public Context context;
  public   List<IMMessage> messages;
  public  Socket socket;
  /**
   * Scratch map shared by every sender and by buildMessageJson. Each of them clears it before
   * filling it, so a payload only holds the fields of the last method that wrote to it. It is null
   * until initDatabase runs.
   */
  public  Map<String, Object> params;
  /**
   * Set true by onConnect after it sends the login. It is cleared by onLogin, by the disconnect,
   * timeout and error events, and by logout, so the next "connect" event logs in again.
   */
  public boolean imConnected;
  public  IO.Options options;
  public List<String> uidList;
  public  StatusCallback statusCallback;
  /**
   * Set true only by the server's "login" event. It is cleared on disconnect, timeout, error,
   * logout, each new sign and each failed isConnected check. The Heartbeat keeps calling connect()
   * while it stays false.
   */
  public  boolean userIsLogin;
  public  ChatCallback chatCallback;
  public  ImCallback imCallback;
  /**
   * userCode holds the code last passed to login, and sendSign sends it as "ucode". m_userId is
   * stored by setUserId.
   */
  public  String m_userId = "", userCode = "";
  public  List<ChatItemHolder> contacts;
  public  List<EltaVoItem> curSessions;
  public  Heartbeat Heartbeat;
  public  String url = "";
  public  List<MediaItem2> waitingMessages;
  /**
   * Keyed by the caller's types string. buildExtraPayload and buildPayloadWithExtras store an id
   * and an extra JSON here, and sendMessageWithExtra reuses them. A second store under the same
   * key replaces the first. Entries stay until clearExtras.
   */
  public  Map<String, ExtraInfo> extraMap = new HashMap<>();
  public  List<PublicModel> publicModels;
  public  static ImManager instance;

  /**
   * Lazily creates the single shared instance on first call. Every caller then gets that same
   * object and its socket, flags and lists.
   */
  public static ImManager getInstance() {
    if (instance == null) {
      instance = new ImManager();
    }
    return instance;
  }

 /**
  * Must run before login. The Heartbeat created here builds an android.os.Handler, which binds to
  * the Looper of the calling thread, so this needs a thread with a Looper, such as the main
  * thread.
  */
 public void attachContext(Context con) {
    context = con;
    Heartbeat = new Heartbeat();
    initDatabase(con);
  }

 public boolean isLoggedIn() {
    return userIsLogin;
  }


  /**
   * With a null context it falls back to the application context. params, contacts and database
   * are created together, and only while database is null, so repeated calls keep the existing
   * lists.
   */
  public  void initDatabase(Context context) {

    if (context == null) {
      context = RichsmileyApp.getInstance().getApplicationContext();
    }
    if (database == null) {
      params = new HashMap<>();
      contacts = new ArrayList<>();
      database = IMSqliteDb.getInstance(context);
    }
  }

  public  IMSqliteDb getDatabase() {
    if (database == null) {
      initDatabase(context);
    }
    return database;
  }
  /**
   * Static setter that returns the value it stored, so a caller can set and test the flag in one
   * expression.
   */
  public static boolean setImConnected(ImManager m, boolean connected) {
    m.imConnected = connected;
    return connected;
  }

  /**
   * Only builds the socket; it does not connect it. connect() later adds the listeners and opens
   * it.
   */
  public  void connectSocket(String url) {
    try {
      // An existing socket is disconnected and closed before a new one replaces it, but only when
      // socket.connected() is true.
      if (socket != null && socket.connected()) {
        options = null;
        socket.disconnect();
        socket.close();
      }
      // Reconnection is on, with 10,000,000 attempts 1000 ms apart and a 200000 ms connect
      // timeout. Host names are checked by HttpsURLConnection's default verifier, and the SSL
      // context comes from NetworkConfig.
      options = new IO.Options();
      options.reconnection = true;
      options.reconnectionAttempts = Integer.parseInt("10000000");
      options.reconnectionDelay = 1000;
      options.timeout = 200000;
      options.sslContext = NetworkConfig.getSslContext();
      options.hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
          return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
      };
      // If IO.socket throws, the catch below logs the error and the socket field keeps its
      // previous value.
      socket = IO.socket(url, options);
      LogUtil.log("imInit" + url, socket.toString());
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.log("imInit", e.toString());
    }
  }

  /**
   * Stores the URL and builds a new socket, but does not connect. Call connect() or reconnect()
   * afterwards.
   */
  public  void init(String connectUrl, Context context) {

    this.context = context;
    url = connectUrl;
    connectSocket(url);
  }
  /**
   * The status, ttl and secret values are stored as strings; status 3, for example, becomes "3".
   * msgType 4 and 3 store empty extra and body, msgType 2 stores both, and any other type stores
   * only the body.
   */
  public   IMMessage updateMessageStatus(String userId, IMMessage message, int status) {
    IMMessage newMessage = null;
    if (message.getMsgType() == 4) {
      newMessage = database.updateNativeMessagesStatus("", "", userId, message.getMsgId(), message.getMsgTime(), status + "", message.getTtl() + "", message.getSecret() + "");
    } else if (message.getMsgType() == 3) {
      newMessage = database.updateNativeMessagesStatus("", "", userId, message.getMsgId(), message.getMsgTime(), status + "", message.getTtl() + "", message.getSecret() + "");
    } else if (message.getMsgType() == 2) {
      newMessage = database.updateNativeMessagesStatus(message.getExtra(), message.getBody(), userId, message.getMsgId(), message.getMsgTime(), status + "", message.getTtl() + "", message.getSecret() + "");
    } else {
      newMessage = database.updateNativeMessagesStatus("", message.getBody(), userId, message.getMsgId(), message.getMsgTime(), status + "", message.getTtl() + "", message.getSecret() + "");
    }
    return newMessage;
  }

  /**
   * A null or empty userInfo is ignored and the database is not touched.
   */
  public  void updateUserInfo(String userId, String userInfo) {
    if (StringUtils.isEmpty(userInfo)) {
      return;
    }
    database.updateNativeMessagesUserInfo(userId, userInfo);
  }

  public  void checkReconnect() {
    // Acts only when a socket exists, socket.connected() is false and no login has arrived. With a null
    // socket nothing happens, and the sender goes on to getSocket().
    if (socket != null && socket.connected() == false && userIsLogin == false) {
      LogUtil.log("-----", "离线重连中。。。");

      setConnected(false);
      userIsLogin = false;

      connect();
    }
  }

  /**
   * A null context returns silently. If the network is down, or the socket is null, a toast is
   * shown. A socket that is already connected is signed in again. A socket that is not connected
   * gets its listeners removed and added again, so none is registered twice, and then connect()
   * opens it.
   */
  public  void connect() {
    if (context == null) {
      return;
    }
    if (StringUtils.isNetworkAvailable(context)) {
      if (socket != null) {
        if (socket.connected()) {
          LogUtil.log("=====clinetConnect=======" + socket.toString(), "我连接上的。。。" + socket.connected() + "===userIsLogin=" + userIsLogin);
          userIsLogin = false;
          sendSign();
        } else {
          removeSocketListeners();
          imConnected = false;
          userIsLogin = false;
          LogUtil.log("=====clinetConnect=======" + socket.toString(), "我正在连接，请稍后。。。" + socket.connected());
          // Keep these event names in step with removeSocketListeners. They are on before the
          // socket connects, so that a quick "connect" is not missed.
          socket.on("connect", onConnect);// 连接
          socket.on("login", onLogin);// 登录
          socket.on("connect_timeout", onConnectTimeout);// 连接超时
          socket.on("disconnect", onDisconnect);// 断开连接
          socket.on("error", onError);// 错误
          socket.on("online", onOnline);// 在线
          socket.on("offline", onOffline);// 离线
          socket.on("success", onSuccess);// 成功
          socket.on("message", onMessage);// 接收
          socket.on("failure", onFailure);// 失败
          socket.on("delete", onDelete);// 撤消消息
          socket.on("dirty_words", onDirtyWords);// 敏感词
          socket.on("giveLike", onGiveLike);// 点赞
          socket.on("coupleSpace", onCoupleSpace);// 情侣空间
          socket.connect();
        }
        return;
      }
    }
    ToastUtil.showBottom(context, context.getString(R.string.network_nouse_tips), 1);
  }

  /**
   * Logs in only while imConnected is false, then raises the flag, so repeated connect events do
   * not sign again until onLogin or a failure event clears it. The code comes from UserSession,
   * not from the stored userCode.
   */
  public  Emitter.Listener onConnect = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      LogUtil.log("连接im成功1", "-------" + isImConnected(ImManager.this));
      if (!isImConnected(ImManager.this)) {
        LogUtil.log("连接im成功", "-------");
        login(UserSession.getInstance().getUserCode());
        setImConnected(ImManager.this, true);
      }
    }
  };
  /**
   * Clears imConnected so a later "connect" event will log in again. It then marks the user logged
   * in and requests messages that were not received.
   */
  public  Emitter.Listener onLogin = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      setImConnected(ImManager.this, false);
      userIsLogin = true;
      LogUtil.log("登录成功", "---signAtuo----");
      sendUnreceived();

    }
  };
  public static boolean setUserLoggedIn(ImManager m, boolean loggedIn) {
    m.userIsLogin = loggedIn;
    return loggedIn;
  }
  public static boolean isUserLoggedIn(ImManager m) {
    return m.userIsLogin;
  }
  public static boolean isImConnected(ImManager m) {
    return m.imConnected;
  }
  /**
   * On a disconnect both flags drop. The socket's own reconnection and the Heartbeat then bring
   * the login back.
   */
  public  Emitter.Listener onDisconnect = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      setImConnected(ImManager.this, false);
      userIsLogin = false;
      LogUtil.log("---我已经断了连接-------", "--回调---");

    }
  };
  public  Emitter.Listener onConnectTimeout = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      setImConnected(ImManager.this, false);
      userIsLogin = false;
      LogUtil.log("---我连接超时-------", "--回调---");

    }
  };
  public  Emitter.Listener onError = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      setImConnected(ImManager.this, false);
      userIsLogin = false;
      LogUtil.log("---我连接错误-------", "--回调---");

    }
  };
  /**
   * Passes the raw event arguments to the ChatCallback. If none is set, the event is dropped.
   */
  public  Emitter.Listener onSuccess = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      if (getChatListener(ImManager.this) != null) {
        getChatListener(ImManager.this).onSuccess(args);
      }
    }
  };

  /**
   * Drops the ImCallback and all socket listeners. connect() adds the listeners back only when the
   * socket is not connected, so a connected socket receives no events until then.
   */
  public  void resetSocketListeners() {
    imCallback = null;
    if (socket != null) {
      removeSocketListeners();
    }
  }

  public static ChatCallback getChatListener(ImManager m) {
    return m.chatCallback;
  }
  public  void removeSocketListeners() {
    if (socket != null) {
      socket.off("connect");
      socket.off("success");
      socket.off("connect_timeout");
      socket.off("error");
      socket.off("login");
      socket.off("disconnect");
      socket.off("online");
      socket.off("offline");
      socket.off("message");
      socket.off("failure");
      socket.off("delete");
      socket.off("dirty_words");
      socket.off("giveLike");
      socket.off("coupleSpace");
    }

  }

  /**
   * It calls isConnected(), so an "online" event that arrives before login is dropped and also
   * starts a reconnect.
   */
  public  Emitter.Listener onOnline = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      if (isConnected() && getChatListener(ImManager.this) != null) {
        try {
          // Expects args[0] to be a JSONObject with "uid". On a JSONException the error is
          // printed and the event dropped.
          JSONObject user = (JSONObject) args[0];
          String userId = user.getString("uid");
          getChatListener(ImManager.this).onUserStatus(userId, "online");
          if (getStatusListener(ImManager.this) != null) {
            getStatusListener(ImManager.this).onStatusChanged(userId, "online");
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  };

  public static StatusCallback getStatusListener(ImManager m) {
    return m.statusCallback;
  }
  /**
   * Unlike onOnline, it does not call isConnected(). An "offline" event therefore reaches the
   * callbacks even before login and never starts a reconnect.
   */
  public  Emitter.Listener onOffline = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      if (getChatListener(ImManager.this) != null) {
        try {
          JSONObject user = (JSONObject) args[0];
          String userId = user.getString("uid");
          getChatListener(ImManager.this).onUserStatus(userId, "offline");
          if (getStatusListener(ImManager.this) != null) {
            getStatusListener(ImManager.this).onStatusChanged(userId, "offline");
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  };
  /**
   * Forwards the raw arguments to the ImCallback, or drops the event if none is set. The failure,
   * delete, dirty-words, like and couple-space listeners below work the same way.
   */
  public  Emitter.Listener onMessage = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      if (getImListener(ImManager.this) != null) {
        getImListener(ImManager.this).onMessage(args);
      }
    }
  };

  public static ImCallback getImListener(ImManager m) {
    return m.imCallback;
  }
  public  Emitter.Listener onFailure = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      if (getImListener(ImManager.this) != null) {
        LogUtil.log("IM failure===", "==" + args);
        getImListener(ImManager.this).onFailure(args);
      }
    }
  };
  public  Emitter.Listener onDelete = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      if (getImListener(ImManager.this) != null) {
        getImListener(ImManager.this).onDelete(args);
      }
    }
  };
  public  Emitter.Listener onDirtyWords = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      if (getImListener(ImManager.this) != null) {
        getImListener(ImManager.this).onDirtyWords(args);
      }
    }
  };
  public  Emitter.Listener onGiveLike = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      if (getImListener(ImManager.this) != null) {
        getImListener(ImManager.this).onGiveLike(args);
      }
    }
  };
  public  Emitter.Listener onCoupleSpace = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      if (getImListener(ImManager.this) != null) {
        getImListener(ImManager.this).onCoupleSpace(args);
      }
    }
  };

  /**
   * This is not a pure query. When it returns false it also clears both flags and calls connect().
   * It returns true only when the socket exists, socket.connected() is true and a login event has arrived.
   */
  public  boolean isConnected() {
    if (socket != null) {
      if (socket.connected() && userIsLogin) {
        return true;
      }
    }
    LogUtil.log("-----", "离线重连中。。。");
    setConnected(false);
    userIsLogin = false;
    connect();
    return false;
  }

  /**
   * Sets only imConnected. userIsLogin is left unchanged.
   */
  public  void setConnected(boolean isConnected) {
    imConnected = isConnected;
  }

  /**
   * Replaces the stored context before connect(), because connect() returns silently when the
   * context is null.
   */
  public  void reconnect(Context context) {
    this.context = context;
    connect();
  }

  public  Socket getSocket() {
    if (socket != null) {
      return socket;
    } else {
      return null;
    }
  }

  /**
   * The id is always stored. The database is told about it, and gets a table for it, only when the
   * id is non-empty and the database already exists.
   */
  public  void setUserId(String userId) {
    this.m_userId = userId;
    if (StringUtils.isEmpty(m_userId) == false && database != null) {
      database.setUserId(m_userId);
      database.createUserTable(m_userId);
    }
  }

  /**
   * Heartbeat.start() runs first. If attachContext has not run, Heartbeat is null: the exception
   * is caught and logged, and no sign is sent.
   */
  public  void login(String u) {
    userCode = u;
    try {
      Heartbeat.start();
      userIsLogin = false;
      sendSign();
    } catch (Exception e) {
      LogUtil.log("im login==", e.toString());

    }
  }

  /**
   * Sends the "unreceived" event with an empty string payload. onLogin calls this after each
   * successful login.
   */
  public  void sendUnreceived() {
    getSocket().emit("unreceived", "");
  }

  /**
   * Calls logout only when a socket exists, because logout closes the socket without checking it.
   */
  public  void disconnect() {
    if (getSocket() != null) {
      logout();
    }
  }

  public  void logout() {
    // Both flags are cleared before close(), so a heartbeat check during logout already sees the user
    // as logged out.
    userIsLogin = false;
    imConnected = false;
    if (Heartbeat != null) {
      // Removing the pending tick stops the Heartbeat chain, so no further connect() retries
      // happen after logout.
      Heartbeat.handler.removeCallbacks(Heartbeat.tickTask);
    }
    getSocket().close();
  }
  /**
   * Emits "sign" with the code as "ucode". The socket must be non-null, because it is used
   * directly here and not through getSocket().
   */
  public  void sendSign() {
    LogUtil.log("============登录验证=====", "");
    // Logged out (the code was cleared): there is no user to sign in.
    if (StringUtils.isEmpty(userCode)) {
      return;
    }
    params.clear();
    params.put("ucode", userCode);

    socket.emit("sign", ChatMessageHelper.mapToJson(params));
  }

  /**
   * Stores the callback even when nothing is sent. isConnected() may start a reconnect and return
   * false, and in that case the request is dropped, not queued.
   */
  public  void sendStatus(String userId, String action, StatusCallback callback) {
    this.statusCallback = callback;
    if (isConnected()) {
      params.clear();
      params.put("uid", userId);
      params.put("action", action);
      getSocket().emit("status", ChatMessageHelper.mapToJson(params));
    }
  }
  /**
   * Builds and emits the same "status" payload as sendStatus.
   */
  public  void sendStatusRequest(String userId, String action, StatusCallback callback) {
    this.statusCallback = callback;
    if (isConnected()) {
      params.clear();
      params.put("uid", userId);
      params.put("action", action);

      getSocket().emit("status", ChatMessageHelper.mapToJson(params));
    }
  }
  public  void setChatListener(ChatCallback listener) {
    chatCallback = listener;
  }
  /**
   * Only one ImCallback is held, and each call replaces the previous one.
   */
  public  void setImListener(ImCallback listener) {
    if (imCallback != null) {
      imCallback = null;
    }
    imCallback = listener;
  }
  /**
   * Sends with a caller-supplied msgOnlykey and secret, so a retry can reuse the original id. Any
   * exception, such as a null socket, is logged and the send is dropped.
   */
  public  void sendFailedText(String uid, String message, String fy_message, String msgOnlykey, String exterJosn, String isSecret, int type) {
    try {
      checkReconnect();// 是否连接
      params.clear();
      String lang = String.valueOf(UserSession.getInstance().getLangId());
      params.put("langId", lang);
      params.put("uid", uid);
      params.put("message", message);
      params.put("fy_message", fy_message);
      params.put("type", type);
      params.put("ltimestamp", msgOnlykey);
      params.put("extra", exterJosn);
      params.put("secret", isSecret);
      params.put("platform", "richsmiley-android");
      getSocket().emit("message", ChatMessageHelper.mapToJson(params));
    } catch (Exception e) {
      LogUtil.log("sendFailTxtMssage==", "" + e.toString());

    }
  }
  /**
   * The id is the current timestamp string followed by four digits from generateRandomId. The
   * message is emitted first, and then the same fields are built into the returned JSON for local
   * use.
   */
  public  String sendMessage(String uid, String message, String fy_message, String mediaUrl, int type) {
    checkReconnect();// 是否连接
    String msgOnlySignId = ChatMessageHelper.currentTimestampString() + generateRandomId();
    String extras = "";
    // For type 10 or 11, mediaUrl goes into the extra JSON, and filepath in the returned JSON
    // stays empty. Only the text before the first "%" is emitted, but the returned JSON keeps the
    // whole message; "hi%x", for example, sends "hi".
    if (type == 10 || type == 11) {
      extras = ChatExtraBuilder.getInstance().buildTypeExtraJson(String.valueOf(type), mediaUrl);
      String newMsg = message.split("%")[0];
      emitMessage(uid, newMsg, fy_message, extras, type, msgOnlySignId);
      return buildMessageJson(uid, message, fy_message, "", extras, type, msgOnlySignId);
    } else {
      extras = ChatExtraBuilder.getInstance().buildViewExtraJson();
      emitMessage(uid, message, fy_message, extras, type, msgOnlySignId);
      return buildMessageJson(uid, message, fy_message, mediaUrl, extras, type, msgOnlySignId);
    }
  }

  /**
   * Reuses the id and extras stored under types by buildExtraPayload or buildPayloadWithExtras, so
   * the sent message matches the JSON built earlier. Without a stored entry it makes a new id and
   * view extras. The entry is not removed.
   */
  public  String sendMessageWithExtra(String uid, String message, String fy_message, String mediaUrl, String types, int type) {
    checkReconnect();// 是否连接
    ExtraInfo extraInfo = extraMap.get(types);
    String msgOnlySignId = "";
    String extras = "";
    if (extraInfo != null) {
      msgOnlySignId = extraInfo.getTimestamp();
      extras = extraInfo.getExtra();
    } else {
      msgOnlySignId = ChatMessageHelper.currentTimestampString() + generateRandomId();

      extras = ChatExtraBuilder.getInstance().buildViewExtraJson();
    }
    LogUtil.log("======extra=1===", "=====" + extras);
    emitMessage(uid, message, fy_message, extras, type, msgOnlySignId);
    return buildMessageJson(uid, message, fy_message, mediaUrl, extras, type, msgOnlySignId);
  }
  /**
   * Exceptions are printed and the message is dropped. secret is always the builder's self id,
   * unlike sendFailedText, which takes it from the caller.
   */
  public  void emitMessage(String uid, String message, String fy_message, String extras, int type, String msgOnlykey) {
    try {
      checkReconnect();
      params.clear();
      String lang = String.valueOf(UserSession.getInstance().getLangId());
      params.put("langId", lang);
      params.put("uid", uid);
      params.put("message", message);
      params.put("fy_message", fy_message);
      params.put("type", type);
      params.put("ltimestamp", msgOnlykey);
      params.put("extra", extras);
      params.put("secret", ChatExtraBuilder.getInstance().getSelfIdString());
      params.put("platform", "richsmiley-android");
      getSocket().emit("message", ChatMessageHelper.mapToJson(params));
    } catch (Exception e) {
      e.printStackTrace();

    }
  }

  /**
   * Picks random slots from the ten-digit list until four different digits have been drawn. Digit
   * 2 fills two slots, so each draw picks it with chance 2 in 10, and 5 never appears. The digits
   * are appended in HashSet iteration order, not draw order, so the result always has four
   * different digits.
   */
  public  String generateRandomId() {
    ArrayList<Integer> arrayList = new ArrayList<Integer>(Arrays.asList(1, 2, 2, 4, 3, 6, 7, 8, 9, 0));
    Random rand = new Random();
    int IdLen = arrayList.size();
    int areadyRandomNum = 0;
    Set<Integer> set = new HashSet<>();
    StringBuffer stringBuffer = new StringBuffer();
    while (set.size() < 4) {
      areadyRandomNum = rand.nextInt(IdLen);
      set.add(arrayList.get(areadyRandomNum));
    }
    Iterator<Integer> it = set.iterator();
    while (it.hasNext()) {
      int thelast = (int) it.next();

      stringBuffer.append(thelast);
    }
    LogUtil.log("sb", "==" + stringBuffer.toString());
    return stringBuffer.toString();
  }

  public  List<IMMessage> getMessages() {
    return messages;
  }

  public  void setMessages(List<IMMessage> list) {
    messages = list;
  }

  /**
   * Makes a new id and dim-image extras and stores both under types for a later
   * sendMessageWithExtra. It emits nothing and only returns the built JSON.
   */
  public  String buildExtraPayload(String uid, String message, String fy_message, String mediaUrl, String types, int type, int dim, String imageUrl) {
    String msgOnlykey = ChatMessageHelper.currentTimestampString() + generateRandomId();
    String extras = ChatExtraBuilder.getInstance().buildDimImageExtraJson(dim, imageUrl);

    ExtraInfo extraInfo = new ExtraInfo();
    extraInfo.setExtra(extras);
    extraInfo.setKey(types);
    extraInfo.setTimestamp(msgOnlykey);

    extraMap.put(types, extraInfo);
    LogUtil.log("======extra====", "=====" + extras);
    return buildMessageJson(uid, message, fy_message, mediaUrl, extras, type, msgOnlykey);
  }

  /**
   * Stores the caller's msgOnlykey and extras under types, replacing any earlier entry, and
   * returns the built JSON without emitting.
   */
  public  String buildPayloadWithExtras(String uid, String message, String fy_message, String mediaUrl, String types, int type, int dim, String imageUrl, String msgOnlykey, String extras) {
    ExtraInfo visitor = new ExtraInfo();
    visitor.setExtra(extras);

    visitor.setKey(types);
    visitor.setTimestamp(msgOnlykey);

    extraMap.put(types, visitor);
    LogUtil.log("======extra====", "=====" + extras);
    return buildMessageJson(uid, message, fy_message, mediaUrl, extras, type, msgOnlykey);
  }

  public  void clearExtras() {

    if (extraMap != null) {
      extraMap.clear();
    }
  }
  /**
   * One id fills msg_id, created_at and ltimestamp, and "from" is the session user. It reuses
   * params, so any payload a caller built there is gone after this returns. It also calls
   * checkReconnect, although it sends nothing.
   */
  public  String buildMessageJson(String uid, String message, String fy_message, String mediaUrl, String extras, int type, String msgOnlySignId) {
    checkReconnect();
    params.clear();
    String lang = String.valueOf(UserSession.getInstance().getLangId());
    params.put("langId", lang);
    params.put("from", UserSession.getInstance().getUserId());
    params.put("to", uid);
    params.put("message", message);
    params.put("msg_id", msgOnlySignId);
    params.put("created_at", msgOnlySignId);
    params.put("ltimestamp", msgOnlySignId);
    LogUtil.log("========本地的时间=====nativeMsgOnlySignId====", "" + msgOnlySignId);
    params.put("fy_message", fy_message);
    params.put("type", type);
    params.put("extra", extras);
    params.put("secret", ChatExtraBuilder.getInstance().getSelfIdString());
    params.put("filepath", mediaUrl);
    params.put("platform", "richsmiley-android");

    return ChatMessageHelper.mapToJson(params).toString();
  }

  /**
   * The nested map is a local extraMap, not the field of the same name, so stored ExtraInfo
   * entries are untouched. The extra carries the peer id as "from" along with msg_id and ttl.
   */
  public  void sendSecretRead(String to, String msg_id, String ttl) {
    checkReconnect();// 是否连接
    params.clear();
    params.put("uid", to);
    params.put("msg_id", msg_id);

    Map<String, Object> extraMap = new HashMap<>();
    extraMap.put("from", to);
    extraMap.put("msg_id", msg_id);
    extraMap.put("ttl", ttl);
    params.put("extra", ChatMessageHelper.mapToJson(extraMap));
    params.put("platform", "richsmiley-android");
    getSocket().emit("secretread", ChatMessageHelper.mapToJson(params));
  }

  /**
   * Builds and emits the same "secretread" payload as sendSecretRead.
   */
  public  void sendSecretReadWithTtl(String to, String msg_id, String ttl) {
    checkReconnect();// 是否连接
    params.clear();
    params.put("uid", to);
    params.put("msg_id", msg_id);

    Map<String, Object> extraMap = new HashMap<>();
    extraMap.put("from", to);
    extraMap.put("msg_id", msg_id);
    extraMap.put("ttl", ttl);
    params.put("extra", ChatMessageHelper.mapToJson(extraMap));
    params.put("platform", "richsmiley-android");
    getSocket().emit("secretread", ChatMessageHelper.mapToJson(params));
  }
  /**
   * A NullPointerException, for example from a null socket, is caught and the receipt is silently
   * dropped.
   */
  public  void sendRead(String to, String msg_id) {
    try {

      checkReconnect();// 是否连接
      params.clear();
      params.put("uid", to);
      params.put("msg_id", msg_id);
      params.put("platform", "richsmiley-android");
      getSocket().emit("read", ChatMessageHelper.mapToJson(params));
    } catch (NullPointerException n) {

    }
  }

  /**
   * Passes "1" as the last argument, together with the message's to and saveTime, and returns the
   * database's string answer unchanged.
   */
  public  String queryMessageExists(String msgFrom, IMMessage m) {
    return database.queryNativeTimeIsExist(msgFrom, m.getTo(), m.getSaveTime(), "1");
  }

  public  void sendImageRead(String to, String msg_id) {
    checkReconnect();// 是否连接
    params.clear();
    params.put("uid", to);
    params.put("msg_id", msg_id);

    Map<String, Object> extraMap = new HashMap<>();
    extraMap.put("from", to);
    extraMap.put("msg_id", msg_id);

    params.put("extra", ChatMessageHelper.mapToJson(extraMap));
    params.put("platform", "richsmiley-android");
    getSocket().emit("imgread", ChatMessageHelper.mapToJson(params));
  }
  /**
   * Each reply gets a new ltimestamp id. The original msg_id travels only inside the extra JSON,
   * with intimacy fixed at "0".
   */
  public  void sendReply(String type, String to, String yes, String msg_id) {
    checkReconnect();// 是否连接
    params.clear();
    String lang = String.valueOf(UserSession.getInstance().getLangId());
    params.put("langId", lang);
    params.put("type", type);
    params.put("yes", yes);
    String msgOnlySignId = ChatMessageHelper.currentTimestampString() + generateRandomId();
    params.put("ltimestamp", msgOnlySignId);
    params.put("uid", to);
    String extras = ChatExtraBuilder.getInstance().buildYesExtraJson(type, yes, msg_id, "0");
    params.put("extra", extras);
    params.put("platform", "richsmiley-android");
    getSocket().emit("reply", ChatMessageHelper.mapToJson(params));
  }

  /**
   * fromUser is sent as "uid" and toUser as "fromName". The type is the string "18". If
   * isConnected() is false, a reconnect starts and nothing is sent.
   */
  public  void sendGiveLike(String fromUser, String toUser) {
    if (isConnected()) {
      params.clear();
      params.put("uid", fromUser);
      params.put("fromName", toUser);
      String lang = String.valueOf(UserSession.getInstance().getLangId());
      params.put("langId", lang);
      params.put("type", "18");
      params.put("platform", "richsmiley-android");
      getSocket().emit("giveLike", ChatMessageHelper.mapToJson(params));
    }
  }

  /**
   * Linear scan that returns the first contact whose tag equals the given one, or -1 when none
   * matches or the list is null.
   */
  public  int indexOfContact(String tag) {
    if (contacts == null) {
      return -1;
    }
    for (int i = 0; i < contacts.size(); i++) {
      if (contacts.get(i).getTag().equals(tag)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Skips a contact whose tag is already present, so tags stay unique. It needs initDatabase to
   * have run, because that creates the list.
   */
  public  void addContact(ChatItemHolder contact) {
    int index = indexOfContact(contact.getTag());
    if (index == -1) {
      contacts.add(contact);
    }
  }

  public  void removeContact(String tag) {
    int index = indexOfContact(tag);
    if (index != -1) {
      contacts.remove(index);
    }
  }

  public  ChatItemHolder findContact(String tag) {
    int index = indexOfContact(tag);
    if (index != -1) {
      return contacts.get(index);
    }
    return null;
  }

  /**
   * Creates the list on first use, so it never returns null. Callers get the live list.
   */
  public  List<MediaItem2> getPendingMessages() {
    if (waitingMessages == null) {
      waitingMessages = new ArrayList<>();
    }
    return waitingMessages;
  }

  public  void addPendingMessage(MediaItem2 item) {

    if (waitingMessages == null) {
      waitingMessages = new ArrayList<>();
    }
    waitingMessages.add(item);
  }

  /**
   * Sends only msg_id and platform under "ack".
   */
  public  void sendAck(String msgId) {
    checkReconnect();// 是否连接
    params.clear();
    params.put("msg_id", msgId);
    params.put("platform", "richsmiley-android");
    getSocket().emit("ack", ChatMessageHelper.mapToJson(params));
  }

  /**
   * Sends the session user's name, avatar, age, sex and role, together with a new ltimestamp id.
   */
  public  void sendServiceInfo(String type) {
    checkReconnect();// 是否连接
    params.clear();
    params.put("type", type);
    String lang = String.valueOf(UserSession.getInstance().getLangId());
    params.put("langId", lang);
    String msgOnlySignId = ChatMessageHelper.currentTimestampString() + generateRandomId();
    params.put("ltimestamp", msgOnlySignId);
    params.put("name", UserSession.getInstance().getName());
    params.put("avatar", UserSession.getInstance().getAvatar());
    params.put("age", UserSession.getInstance().getAge());
    params.put("sex", UserSession.getInstance().getSex());
    params.put("role", UserSession.getInstance().getRole());
    params.put("platform", "richsmiley-android");
    getSocket().emit("service", ChatMessageHelper.mapToJson(params));
  }

  /**
   * Sends "yes" as "0" and an empty msg_id inside the extra. A NullPointerException is logged and
   * the request is dropped.
   */
  public  void sendAskRequest(String type, String ownerId) {
    try {

      checkReconnect();// 是否连接
      params.clear();
      params.put("type", type);
      String lang = String.valueOf(UserSession.getInstance().getLangId());
      params.put("langId", lang);
      String msgOnlySignId = ChatMessageHelper.currentTimestampString() + generateRandomId();
      params.put("ltimestamp", msgOnlySignId);
      params.put("uid", ownerId);// 对方ID
      String extras = ChatExtraBuilder.getInstance().buildYesExtraJson(type, "0", "", "0");
      params.put("extra", extras);
      params.put("platform", "richsmiley-android");
      LogUtil.log("askRequst====", "" + getSocket() + "==" + ChatMessageHelper.mapToJson(params));
      getSocket().emit("ask", ChatMessageHelper.mapToJson(params));
    } catch (NullPointerException n) {
      LogUtil.log("askRequst", "" + n.toString());
    } finally {

    }
  }

  /**
   * sex "1" goes to "cardmalereply", and any other value goes to "cardfemalereply". The intimacy
   * is sent both at the top level and inside the extra.
   */
  public  void sendCardReply(String sex, String type, String to, String yes, String msg_id, String intimacy) {
    checkReconnect();// 是否连接
    params.clear();
    String lang = String.valueOf(UserSession.getInstance().getLangId());
    params.put("langId", lang);
    params.put("type", type);
    params.put("intimacy", intimacy);
    params.put("yes", yes);
    String msgOnlySignId = ChatMessageHelper.currentTimestampString() + generateRandomId();
    params.put("ltimestamp", msgOnlySignId);
    params.put("uid", to);
    String extras = ChatExtraBuilder.getInstance().buildYesExtraJson(type, yes, msg_id, intimacy);
    params.put("extra", extras);
    params.put("platform", "richsmiley-android");
    if (sex.equals("1")) {
      getSocket().emit("cardmalereply", ChatMessageHelper.mapToJson(params));
    } else {
      getSocket().emit("cardfemalereply", ChatMessageHelper.mapToJson(params));
    }

  }

  /**
   * Picks the event by sex the same way as sendCardReply. A NullPointerException is logged and the
   * request is dropped.
   */
  public  void sendCardAsk(String sex, String type, String ownerId, String intimacy) {
    try {

      checkReconnect();// 是否连接
      params.clear();
      params.put("type", type);
      params.put("intimacy", intimacy);
      String lang = String.valueOf(UserSession.getInstance().getLangId());
      params.put("langId", lang);
      String msgOnlySignId = ChatMessageHelper.currentTimestampString() + generateRandomId();
      params.put("ltimestamp", msgOnlySignId);
      params.put("uid", ownerId);// 对方ID
      String extras = ChatExtraBuilder.getInstance().buildYesExtraJson(type, "0", "", intimacy);
      params.put("extra", extras);
      params.put("platform", "richsmiley-android");
      LogUtil.log("cardmaleAskRequst====", "" + getSocket() + "==" + ChatMessageHelper.mapToJson(params));
      if (sex.equals("1")) {
        getSocket().emit("cardmaleask", ChatMessageHelper.mapToJson(params));

      } else {
        getSocket().emit("cardfemaleask", ChatMessageHelper.mapToJson(params));
      }
    } catch (NullPointerException n) {
      LogUtil.log("cardmaleAskRequst", "" + n.toString());
    } finally {

    }
  }

  /**
   * A null list is replaced by a new empty list, so getSessions returns non-null after any call
   * here.
   */
  public  void setSessions(List<EltaVoItem> list) {
    if (list == null) {
      curSessions = new ArrayList<>();
    } else {
      curSessions = list;
    }
  }

  public  List<EltaVoItem> getSessions() {
    return curSessions;
  }

  /**
   * Records the model only when the message is addressed to the session user. Any exception, for
   * example a null "to", is printed and the message is skipped.
   */
  public  void addPublicModel(IMMessage m, String keys, String type) {

    try {
      if (publicModels == null) {
        publicModels = new ArrayList<>();
      }
      if (m.getTo().equals(UserSession.getInstance().getUserId())) {
        LogUtil.log("saveZxhTipsAnswear", "==真心话==私密话==名片=========我自己发出的====");
        PublicModel model = new PublicModel();
        model.setMsgId(keys);
        model.setType(type);
        publicModels.add(model);
      }
    } catch (Exception e) {

      e.printStackTrace();
    }
  }

  /**
   * Creates the list if needed before clearing it, so getPublicModels afterwards returns an empty,
   * non-null list.
   */
  public  void clearPublicModels() {
    if (publicModels == null) {
      publicModels = new ArrayList<>();
    }
    publicModels.clear();
  }

  public  List<PublicModel> getPublicModels() {
    if (publicModels == null) {
      publicModels = new ArrayList<>();
    }
    return publicModels;
  }


  public  void setUidList(List<String> list) {
    uidList = list;
  }

  public  List<String> getUidList() {
    return uidList;
  }

  /**
   * Set with setChatListener. It receives "success" events and the online and offline status of
   * users.
   */
  public interface ChatCallback {
    void onSuccess(Object... args);

    void onUserStatus(String userId, String status);
  }

  /**
   * Stored by sendStatus and sendStatusRequest. onOnline and onOffline notify it after the
   * ChatCallback, but only while a ChatCallback is also set.
   */
  public interface StatusCallback {
    void onStatusChanged(String userId, String status);
  }

  /**
   * Receives the raw arguments of the message, failure, delete, dirty-words, like and couple-space
   * events.
   */
  public interface ImCallback {
    void onMessage(Object... args);

    void onFailure(Object... args);

    void onDelete(Object... args);

    void onDirtyWords(Object... args);

    void onGiveLike(Object... args);

    void onCoupleSpace(Object... args);
  }

  /**
   * Inner class, so each tick sees this manager's flags and can call its connect().
   */
  public class Heartbeat {

    public int retryCount = 5;

    public Handler handler = new Handler();

    /**
     * start() posts the first tick at once, and later ticks follow every 1000 ms. The counter
     * reaches 0 on the fifth tick, about 4 s after start, and then every 5 s (about 9 s, 14 s, and
     * so on). Each time, connect() is tried if no login has arrived. The chain reposts itself
     * until logout removes it.
     */
    public Runnable tickTask = new Runnable() {
      @Override
      public void run() {
        retryCount--;
        if (retryCount == 0) {
          LogUtil.log("im登录情况", "======" + isUserLoggedIn(ImManager.this));
          if (!isUserLoggedIn(ImManager.this)) {
            connect();
          }
          retryCount = 5;
        }
        handler.postDelayed(tickTask, 1000);
      }
    };

    /**
     * Removing any pending tick before posting keeps a second start from running two chains.
     * retryCount is not reset here, so the count carries on from its current value.
     */
    public void start() {
      handler.removeCallbacks(tickTask);
      handler.post(tickTask);
    }
  }

  /**
   * Holds the id (timestamp) and extra JSON stored in extraMap. Both default to empty strings.
   */
  public class ExtraInfo {

    public String extra = "";

    public String timestamp = "";

    public String getExtra() {
      return extra;
    }

    public String getTimestamp() {
      return timestamp;
    }

    public void setExtra(String s) {
      extra = s;
    }

    public void setTimestamp(String s) {
      timestamp = s;
    }

    public void setKey(String s) {
    }
  }

}
