/*
 * Turns incoming chat messages into system notifications. handleIncomingMessage picks a title (the
 * other party) and a body text by message type, using labels that loadStrings reads from
 * resources. It then derives a notification id from the sender id and calls postNotification,
 * whose notification opens ChartActivity or MainActivity. Title, text and id live in shared fields
 * reused across calls, and the constructor must have run initManager first. showCustomNotification
 * builds a custom-layout variant from the message that handleIncomingMessage stores on the app
 * singleton. pendingMessages keeps one entry per notification id, and its size is shown as the
 * count.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.ZenraVo.IMMessage;
import com.dev.baseClass.RichsmileyApp;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.im.ChartActivity;
import com.view.main.MainActivity;

import app.R;
import app.chat.ChatExtraBuilder;

import app.user.UserSession;

import app.util.LogUtil;
import app.common.util.StringUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONException;

/**
 * 消息通知管理
 */
public class NotificationHelper {

    /**
     * Title of the next notification: the other party's name or id, chosen in
     * handleIncomingMessage; a JSON error there leaves the previous value in place.
     */
    public String senderName;
    /**
     * Body text chosen per message type in handleIncomingMessage; if a type 6 message fails to
     * parse, the text of the previous message is reused.
     */
    public String messageText;
    /**
     * Used both as the notify() id and as the PendingIntent request code, so two senders whose ids
     * share the first four digits replace each other's notification.
     */
    public int notifyId = 0;
    /**
     * Templates whose first "xxx" is replaced by a friend's name for type 6 messages: addTemplate
     * when the current user sent it, joinTemplate otherwise.
     */
    public String addTemplate;
    public String joinTemplate;
    /**
     * Fixed body texts for non-text message types, all filled by loadStrings; which resource backs
     * which label is set there, not by the field names.
     */
    public String imageLabel;
    public String cardLabel;
    public String audioLabel;
    public String videoLabel;
    public String fileLabel;
    public String stickerLabel;
    public String callLabel;
    public String secretLabel;
    public String transferLabel;
    public NotificationManager notificationManager;// 系统通知管理器
    /**
     * Keyed by notify id as a string, so repeats from one sender count once; its size becomes the
     * count shown on each notification, and clearNotifications empties it.
     */
    public Map<String, String> pendingMessages = new HashMap<String, String>();
    /**
     * Context for services, resources and intents; the posting methods dereference it, so it must
     * be non-null before a message is posted.
     */
    public Activity activity;

    @SuppressLint("HandlerLeak")
    public NotificationHelper(Activity activityContext) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 120) {
                    Bitmap bp = (Bitmap) msg.obj;
                    showCustomNotification(bp, messageText,
                            senderName, 0);
                }
            }
        };
        new HashMap<String, String>();
    	// activity must be set before initManager, which reads the notification service and the
    	// strings from it.
    	activity = activityContext;
        initManager();
    }

    public void initManager() {
        // A null activity leaves the manager and labels null; other exceptions are printed and
        // leave every field not yet assigned null as well.
        try {
            if(activity != null){
            	notificationManager = (NotificationManager)activity.getSystemService(
                        Context.NOTIFICATION_SERVICE);
                loadStrings(activity);
            }else {
            	return;
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the first four characters of the user id as an int, e.g. "100234" gives 1002; an empty
     * id or "0" gives 0. An id shorter than four characters, or with non-digits in that range,
     * throws; handleIncomingMessage catches this, so no notification is posted.
     */
    public int parseNotifyId(String to){
    	if(StringUtils.isEmpty(to)){
    		return 0;
    	}else if(to.equals("0")){
    		return 0;
    	}else {
    		return Integer.parseInt(to.substring(0, 4));
		}
    }
    
    /**
     * 取消通知
     */
    public void clearNotifications() {
        // Both checks cover the case where initManager skipped setup; emptying pendingMessages
        // restarts the count shown on the next notification.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        if (pendingMessages != null) {
        	pendingMessages.clear();
        }
    }

    /**
     * Returns the "value" field of the first element of a JSON array, e.g. [{"value":"hi"}] gives
     * "hi"; empty input or an empty array gives "", and text that does not parse as a JSON array
     * is returned as it is.
     */
    public String parseValue(String json) {
        if (StringUtils.isEmpty(json)) {
            return "";
        }
        try {
            JsonArrayWrapper array = new JsonArrayWrapper(json);
            if (array.size() > 0) {
                return array.getItem(0).getText("value");
            } else {
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
    }

    // 加载字符串资源
    public void loadStrings(Activity activity) {
    	// Also replaces the stored activity, so later intents and resources come from this one.
    	this.activity = activity;
        Resources res = activity.getResources();
        imageLabel = res.getString(R.string.msg_picture);
        callLabel = res.getString(R.string.msg_flash_emjoy);
        stickerLabel = res.getString(R.string.msg_card);
        secretLabel = res.getString(R.string.msg_get_qqh);
        cardLabel = res.getString(R.string.msg_flash);
        fileLabel = res.getString(R.string.msg_get_flash);
        audioLabel = res.getString(R.string.msg_get_zxh);
        videoLabel = res.getString(R.string.msg_get_smh);
        addTemplate = res.getString(R.string.msg_send);
        joinTemplate = res.getString(R.string.msg_get);
        res.getString(R.string.msg_age);
        transferLabel = res.getString(R.string.identification_invite);
    }

    /**
     * 解析推送携带的自定义参数
     */
    public void handleJpushExtra(String message, String title , String extra){
		// Only a non-empty extra is parsed. On success the app's jpushStr becomes
		// "fromName;fromUid" and notifyId is set to 1; on a parse error jpushStr is cleared and
		// notifyId is kept.
		if( !StringUtils.isEmpty(extra) ) {
			try {
				JsonObjectWrapper jsonObject = new JsonObjectWrapper(extra);
				CommonConvert comm = new CommonConvert(jsonObject);
				comm.getString("msg_type");
				String fromName = comm.getString("fromName");
				String fromUid = comm.getString("fromUid");
				RichsmileyApp.getInstance().jpushStr = fromName+";"+fromUid;
				notifyId = 1 ;
			} catch (JSONException e) {
				e.printStackTrace();
				RichsmileyApp.getInstance().jpushStr = "";
			}
		}
	}
    
    /**
     * 根据收到的消息组装通知内容并发出通知
     */
    public void handleIncomingMessage(int notificationType, String appTitle , IMMessage pushEntity) {
        try {
        	// Stored on the app singleton so showCustomNotification can later read the same
        	// message.
        	RichsmileyApp.getInstance().pushEntity = pushEntity ;
        	//当前app账号
        	String uid = UserSession.getInstance().getUid();// 自定义sdk handle消息 fromName 包含在自定义参数中
            // The title is the other party: the recipient when the current user sent the message,
            // otherwise the sender. Names come from the extra JSON when it is present, otherwise
            // raw ids are used.
            if (!StringUtils.isEmpty(pushEntity.getExtra())) {//自定义参数
                try {
                	JsonObjectWrapper jsonObject = new JsonObjectWrapper(pushEntity.getExtra());
                	CommonConvert comm = new CommonConvert(jsonObject);
                    String fromName = comm.getString("fromName");
                    comm.getString("fromAvatar");
                    String toName = comm.getString("toName");
                    comm.getString("toAvatar");
                    if (pushEntity.getForm().equals(uid) ) {//当前app账号发出
                        senderName = toName;
                    } else {//他人发出
                        senderName = fromName;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {//无自定义参数
                if (pushEntity.getForm().equals(uid)) {
                    senderName = pushEntity.getTo();
                } else {
                    senderName = pushEntity.getForm();
                }
            }
            int chatType = pushEntity.getMsgType();// 当前消息类型
            switch (chatType) {
                case 1://文本
                	// Secret text from others shows secretLabel instead of its body; the user's
                	// own secret texts show the body.
                	if (pushEntity.getSecret() != 0 && !pushEntity.getForm().equals(uid) ) {
                		messageText = secretLabel;
                   	 	} else {
                         messageText = pushEntity.getBody();
                    }
                    break;
                    
                case 2://图片
                    messageText = imageLabel;
                    break;
                    
                case 3://语音
                    if (pushEntity.getForm().equals(uid)) {
                        // For the user's own voice message the body is split on ";" and the second
                        // part is shown, e.g. "a;b" gives "b"; without a second part, or for
                        // others' messages, audioLabel is used.
                        String val[] = pushEntity.getBody().split(";");
                        if (val.length > 1) {
                            messageText = val[1];
                        } else {
                            messageText = audioLabel;
                        }
                    } else {
                        messageText = audioLabel;
                    }
                    break;
                    
                case 4://视频
                    if (pushEntity.getForm().equals(uid)) {
                        // Same rule as voice, falling back to videoLabel.
                        String val[] = pushEntity.getBody().split(";");
                        if (val.length > 1) {
                            messageText = val[1];
                        } else {
                            messageText = videoLabel;
                        }
                    } else {
                        messageText = videoLabel;
                    }
                    break;
                    
                case 5://符号消息
                    messageText = stickerLabel;
                    break;
                    
                case 6://群系统通知
                    try {
                    	// Re-parses the extra; empty or invalid JSON ends in the catch below and
                    	// keeps the previous messageText.
                    	JsonObjectWrapper jsonObject = new JsonObjectWrapper(pushEntity.getExtra());
                        CommonConvert comm = new CommonConvert(jsonObject);
	                    	// 增加了好友
	                    if (pushEntity.getForm().equals(uid)) {//当前app账号发
	                        String toName = comm.getString("toName");//目标好友
	                        // Only the first "xxx" is replaced, and quoteReplacement makes a $ or
	                        // \ in the name literal instead of a group reference.
	                        messageText = addTemplate.replaceFirst("xxx", Matcher.quoteReplacement(toName));
	                    } else {//他人发给当前app账号
	                        String fromName = comm.getString("fromName");//目标好友
	                        messageText = joinTemplate.replaceFirst("xxx", Matcher.quoteReplacement(fromName));
	                    }
	                    
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                    
                case 7://文件
                    // Own messages of this type use cardLabel; others' messages use fileLabel.
                    if (pushEntity.getForm().equals(uid)) {
                        messageText = cardLabel;
                    } else {
                        messageText = fileLabel;
                    }
                    break;
                    
                case 10:
                case 11:
                    // 消息体为json数组，取第一项的value
                    messageText = parseValue(pushEntity.getBody());
                    break;
                    
                case 15://呼叫
                    messageText = callLabel;
                    break;
                	
                case 17://转帐
                	messageText = transferLabel;
                	break;
                	
                default:
                    // Unknown types show the body unless the secret flag is set, with no check of
                    // who sent it, unlike type 1.
                    if (pushEntity.getSecret() == 0) {
                        messageText = pushEntity.getBody();
                    } else {
                        messageText = secretLabel;
                    }
            }
            LogUtil.debug("通知快要发出了", "==============哈哈哈==" + pushEntity.getForm());
            // The id is computed just before posting, so a failure here skips the notification but
            // keeps the new title and text in the fields.
            notifyId = parseNotifyId(pushEntity.getForm());
            LogUtil.debug("通知快要发出了", "==============哈哈哈==" + notifyId);
            postNotification(notificationType, pushEntity, messageText, senderName, 0);
        } catch (Exception e) {
            LogUtil.debug("mag notification error", e.toString());
        }
    }

    // 带提示的通知栏
    @SuppressLint("NewApi")
    public void postNotification(int notificationType, IMMessage pushEntity, String messageText, String chatGroupName, int r) {
        try {
            Intent intent;
            // 通知栏显示内容
            if ( notificationType == 1) {// 图聊
                intent = new Intent(activity, ChartActivity.class);
            } else {
                intent = new Intent(activity, MainActivity.class);
            }

            intent.putExtra("type", r);
            intent.putExtra("mid", pushEntity.getMsgId());
            intent.setAction("com.dev.richsmiley.MESSAGE_RECEIVED_ACTION");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // 通知的发送的目标
            PendingIntent notifyIntent = PendingIntent.getActivity(activity, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // 多条通知
            if (notificationManager == null) {
                // Fetched here in case initManager did not set it.
                notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (pendingMessages != null) {
                // Added before setNumber so the count includes this message.
                pendingMessages.put(notifyId + "", "消息");
            }
            // API 26 and up need a channel. It is keyed by the package name and created on every
            // post, which the system treats as a no-op once the channel exists, apart from name
            // and description updates.
            if (Build.VERSION.SDK_INT >= 26) {
                String channelId = activity.getPackageName();
                String channelName = activity.getString(R.string.app_name);
                String channelDescription = activity.getString(R.string.app_name);
                NotificationChannel notificationChannel = new NotificationChannel(channelId,channelName,NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(channelDescription);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern( new long[] { 100L, 200L, 300L, 400L, 500L, 400L, 300L,200L, 100L });
                notificationManager.createNotificationChannel(notificationChannel);

                NotificationCompat.Builder notification = null;
                LogUtil.debug("通知内容" + "====userName=" + chatGroupName, "==" + messageText);
                notification = new NotificationCompat.Builder(activity, channelId);
                notification.setTicker("消息通知");
                notification.setNumber(pendingMessages.size());
                notification.setContentTitle(chatGroupName)
                    .setContentText(messageText).setAutoCancel(true)
                    .setContentIntent(notifyIntent).setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.notify_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.notify_icon));
                Notification builderNotification = notification.build();
                // Posting with an id already shown replaces that notification instead of adding
                // one.
                notificationManager.notify(notifyId, builderNotification);
            } else {
                String channelId = activity.getPackageName();
                NotificationCompat.Builder notification = new NotificationCompat.Builder(activity, channelId);
                // Below API 26 there are no channels, so importance comes from priority 1, which
                // is NotificationCompat.PRIORITY_HIGH.
                notification.setPriority(1);
                notification.setSmallIcon(R.mipmap.ic_notify_small)
                        .setLargeIcon(BitmapFactory.decodeResource( activity.getResources(), R.drawable.notify_icon));
                notification.setTicker("消息通知");
                notification.setNumber(pendingMessages.size());
                notification.setContentTitle(chatGroupName)
                        .setContentText(messageText).setAutoCancel(true)
                        .setWhen(System.currentTimeMillis()).setContentIntent(notifyIntent);
                Notification nf = notification.build();
                notificationManager.notify(notifyId, nf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义通知栏
     */
    public void showCustomNotification(Bitmap bp, String content, String title , int style) {
    	// Records the style on the app singleton as a string, e.g. 0 becomes "0".
    	RichsmileyApp.getInstance().jpustStyle = String.valueOf(style);
    	if(RichsmileyApp.getInstance().pushEntity != null ){
    		ChatExtraBuilder.getInstance().updatePeerFromMessage(RichsmileyApp.getInstance().pushEntity);
    	}
    	//设置跳转参数
    	Intent enterIntent = new Intent();
    	// Reads the message saved by handleIncomingMessage; the peer is the recipient unless the
    	// recipient is the current user, in which case it is the sender.
    	String peerUid = RichsmileyApp.getInstance().pushEntity.getTo();
    	String fromUid = RichsmileyApp.getInstance().pushEntity.getForm();
    	if(peerUid.equals(UserSession.getInstance().getUid())){//他人发给当前app账号
    		peerUid = fromUid;
    	}
    	//当前创建消息发起参数
    	int toRole = ChatExtraBuilder.getInstance().getRoleFlag( RichsmileyApp.getInstance().pushEntity );
    	// Role flag 2 marks the chat builder as pending; any other value clears it.
    	if( toRole == 2 ){
    		ChatExtraBuilder.getInstance().setPending(true);
    	}else{
    		ChatExtraBuilder.getInstance().setPending(false);
    	}
    	ChatExtraBuilder.getInstance().updatePeerFromMessage(RichsmileyApp.getInstance().pushEntity);
    	// These extras tell MainActivity which chat to open: peer uid, name, role and avatar, all
    	// derived from the stored message.
    	enterIntent.putExtra("schat", "0");
    	enterIntent.putExtra("to", peerUid);
    	enterIntent.putExtra("toName", ChatExtraBuilder.getInstance().getPeerName( RichsmileyApp.getInstance().pushEntity ));
    	enterIntent.putExtra("role",   ChatExtraBuilder.getInstance().getRoleFlag( RichsmileyApp.getInstance().pushEntity ));
    	enterIntent.putExtra("avatar", ChatExtraBuilder.getInstance().getPeerAvatar( RichsmileyApp.getInstance().pushEntity ));
    	
    	enterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	enterIntent.setClass(activity, MainActivity.class);
    	
    	
    	// Fixed request code 1017 with FLAG_CANCEL_CURRENT cancels the previous pending intent, so
    	// only the newest notification's extras open the chat.
    	PendingIntent contentIntent = PendingIntent.getActivity(activity, 1017, enterIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    	if ( notificationManager == null ) {
            notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    	//设置标题栏的头像
    	Bitmap nbp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.notify_default_avatar);
    	RemoteViews rv = new RemoteViews(activity.getPackageName(), R.layout.notification_message); // 显示自定义消息通知
    	// Falls back to the bundled default avatar when no bitmap is given.
    	if( bp != null ){
    		rv.setImageViewBitmap(R.id.notify_avatar, bp);
    	}else{
    		rv.setImageViewBitmap(R.id.notify_avatar, nbp);
    	}
    	rv.setTextViewText(R.id.notify_title, title);
    	rv.setTextViewText(R.id.notify_content, content);
    	
    	
    	
    	if (Build.VERSION.SDK_INT >= 26) {
    		// Uses its own channel, with default importance and vibration, separate from the
    		// package-named channel of postNotification.
    		NotificationChannel mChannel = new NotificationChannel( "channelId","channelName", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("channelDescription");
            mChannel.enableVibration(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(mChannel);
           
            NotificationCompat.Builder bd = new NotificationCompat.Builder(activity, "channelId");
            bd.setChannelId("channelId");
            bd.setContentTitle(title);
            bd.setContentText(content);
            bd.setContentIntent(contentIntent);
            bd.setCustomContentView(rv);
            bd.setAutoCancel(true);
            // -1 is DEFAULT_ALL: default sound, vibration and lights.
            bd.setDefaults(-1);
            bd.setCategory("reminder");//通知类别
            bd.setPriority(0);
            bd.setSmallIcon(R.drawable.notify_icon);//通知图标
            Notification notification = bd.build();
            LogUtil.debug("通知", "111");
            // The id is fixed at 1 here and at 0 below API 26, so each custom notification
            // replaces the previous one.
            NotificationManagerCompat.from(activity).notify(1,notification);
        }else {
        	NotificationCompat.Builder bd = new NotificationCompat.Builder(activity);
        	bd.setCustomContentView(rv);
        	bd.setSmallIcon(R.mipmap.ic_notify);
        	bd.setContentText(content);
        	bd.setAutoCancel(true);
        	bd.setContentIntent(contentIntent);
        	bd.setTicker("消息通知");
        	LogUtil.debug("通知", "222");
        	notificationManager.notify(0, bd.build());
		}
    }
}
