/*
 * Binds a chat history to list rows, picking the incoming (left) or own (right) layout from each
 * message's leftorright value and reusing row views through a holder stored as the view tag.
 * getView draws the time header and the avatar. It then sends rows with action 0 to
 * bindMessageView and all other rows to bindRightMessage, which also shows the sending and failure
 * state. Both switch on the message type to show one section of the row. Taps go to the
 * ChatListener or post numbered Messages to the Handler, while shared maps and lists carry answer
 * selections, reveal taps and viewer extras across rebinds.
 */
package app.chat.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZenraVo.IMMessage;
import com.ZenraVo.IMZxhMessage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.LzBaseAdapter;
import com.dev.customv.view.CustomListView;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.dev.customv.view.RoundImageView;
import com.http.requstData.ajaxModel.LoadDataModel;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.im.ChartActivity;
import com.view.im.ChatSanImageActivity;
import com.view.im.album.AlbumChatMoreImageActivity;

import app.user.UserSession;
import app.chat.input.EmoticonManager;
import app.userconfig.UserConfigLoader;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.chat.ChatExtraBuilder;
import app.chat.ChatMessageHelper;
import app.chat.ImClient;
import app.chat.ImManager;
import app.media2.AudioPlayer;

import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ChatAdapter extends LzBaseAdapter {
    public Map<String, Bitmap> bitmapCache;
    /**
     * Scratch map reused for every image viewer launch. Each click handler clears it before
     * filling it, so keys from an earlier launch do not reach the next activity.
     */
    public Map<String, Object> extras;
    /**
     * Backing list handed in by setMessages. getItem, getView and the binders index it by row
     * position, and clearCaches empties this same list object.
     */
    public List<IMMessage> messages;
    public IMMessage animatingMessage;
    /**
     * Models drawn as tappable tags in type 100 rows. setTagModels must run before such a row
     * binds, because the loop reads this field directly.
     */
    public ArrayList<LoadDataModel> tagModels;
    /**
     * Ids of read-once messages the user has tapped. isPendingAnim checks it so that a rebind
     * shows the body instead of the tap-to-view placeholder. Ids are only added or cleared, and a
     * repeated tap adds the same id again.
     */
    public ArrayList<String> pendingAnimIds;
    /**
     * Ids whose slide-out should play on the next bind. startRevealAnimation adds them, and the
     * animation's end listener removes them so the row does not animate again.
     */
    public Map<String, Boolean> revealedIds;
    /**
     * selectedHolder through selectedIsSelf form one snapshot. The translate button handler in
     * bindSelectClick writes it, and handleAccessCheck reads it after the activity round trip.
     */
    public LeftHolder selectedHolder;
    public IMMessage selectedMessage;
    public String selectedPosition;
    public View selectedView;
    public boolean selectedIsSelf;
    public String myUserId;

    /**
     * Seconds passed through showReadAnimation to onRevealFinished. startRevealAnimation sets it
     * and setMessages resets it to -1.
     */
    public int revealSeconds;
    public String userAvatar;
    /**
     * Peer user id set by setTargetUserId. It is shown on incoming cards and used as the recipient
     * of tip answers and image read receipts.
     */
    public String targetUserId;
    /**
     * When not empty, getAvatarUrl returns it for every message. bindUserCard and
     * bindPartnerAvatar also use it in place of an empty fromAvatar.
     */
    public String defaultAvatar;
    /**
     * Name of the last tag sent through onCardSelected. It is repeated in the toast shown when a
     * tag that was already used is tapped again.
     */
    public String processingTag;
    /**
     * Toast text shown when a binder finds no network.
     */
    public String notLoginMessage;
    /**
     * Maps a message id to that message's answer entries. Groups are built only for multi-choice
     * questions, and isAnswerChecked, setAnswerChecked and submitZxhAnswers work on these lists.
     */
    public Map<String, ArrayList<ZxhAnswer>> answerGroups;
    /**
     * Flat list of answer entries from every question row bound so far. Each group in answerGroups
     * is the slice of this list whose msgId matches.
     */
    public ArrayList<ZxhAnswer> allAnswers;
    public RequestOptions imageOptions;
    public RequestOptions blurOptions;
    public ChartActivity activity;
    public Handler handler;
    public ChatListener listener;
    /**
     * maxBubbleWidth and minBubbleWidth are 70% and 15% of the screen width. The constructor sets
     * them once, and they are used to size voice bubbles.
     */
    public int maxBubbleWidth;
    public int minBubbleWidth;
    /**
     * readTimerMessage and readTimerSeconds are set by setReadTimer. The tapped read-once row with
     * the same id shows these seconds on its badge.
     */
    public IMMessage readTimerMessage;
    public EmoticonManager textRenderer;
    public int readTimerSeconds;
    /**
     * readText, unreadText and hintText are loaded once from resources so that binders do not look
     * them up for each row.
     */
    public String readText;
    public String unreadText;
    public String hintText;

    public ChatAdapter(ChartActivity chartActivity, CustomListView customListView, LinearLayout linearLayout1, Handler handler) {
        super(chartActivity);
        this.revealSeconds = -1;
        this.defaultAvatar = "";
        this.userAvatar = "";
        this.processingTag = "";
        this.readTimerMessage = null;
        this.readTimerSeconds = 0;
        this.animatingMessage = null;
        this.revealedIds = new HashMap<String, Boolean>();
        this.answerGroups = new HashMap<String, ArrayList<ZxhAnswer>>();
        this.allAnswers = new ArrayList<ZxhAnswer>();
        this.activity = chartActivity;
        this.handler = handler;
        this.myUserId = UserSession.getInstance().getUserId();
        this.userAvatar = UserSession.getInstance().getAvatar();
        this.bitmapCache = new HashMap<String, Bitmap>();
        // All image rows share one option set. The loading drawable doubles as the fallback and
        // error image, and both disk and memory caching stay on.
        this.imageOptions = new RequestOptions().placeholder(R.drawable.img_loading).fallback(R.drawable.img_loading).error(R.drawable.img_loading).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false);
        // Blur for locked incoming photos: BlurTransformation with radius 10 and sampling factor
        // 25.
        this.blurOptions = RequestOptions.bitmapTransform(new BlurTransformation(10, 25));
        this.textRenderer = EmoticonManager.getInstance();
        // The renderer is a shared instance. It is initialised with this activity before any row
        // can be bound, since every text binder draws through it.
        textRenderer.init(chartActivity);
        hintText = chartActivity.getResources().getString(R.string.chat_translate);
        readText = chartActivity.getResources().getString(R.string.msg_read);
        unreadText = chartActivity.getResources().getString(R.string.msg_unread);
        notLoginMessage = chartActivity.getResources().getString(R.string.network_nouse_tips);
        WindowManager windowManager = (WindowManager) chartActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixel = displayMetrics.widthPixels;
        // On a 1080 px wide screen this gives maxBubbleWidth 756 and minBubbleWidth 162. The cast
        // truncates the float product.
        this.maxBubbleWidth = (int) (widthPixel * 0.7f);
        this.minBubbleWidth = (int) (widthPixel * 0.15f);
        this.extras = new HashMap<>();
        this.pendingAnimIds = new ArrayList<String>();
    }

    /**
     * Returns 1 when the extras JSON has GiftAuth "1", 2 for any other value, and 1 again when the
     * extras cannot be parsed. Type 21 rows use a result of 1 to draw the ghost message fully
     * opaque and make it openable.
     */
    public int getGiftAuthState(IMMessage iMMessage) {
        try {
            if (new CommonConvert(new JsonObjectWrapper(iMMessage.getExtra())).getString("GiftAuth").equals("1"))
                return 1;
            else
                return 2;
        } catch (JSONException exception) {
            exception.printStackTrace();
            return 1;
        }
    }

    /**
     * Returns 1 when imageCharge is "1", otherwise 0, including on a parse error. A result of 1
     * makes a locked incoming photo load without blur.
     */
    public int getImageChargeState(IMMessage iMMessage) {
        try {
            if (new CommonConvert(new JsonObjectWrapper(iMMessage.getExtra())).getString("imageCharge").equals("1"))
                return 1;
            else {
                return 0;
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * The intimacy value is forwarded unchanged to sendIntimacyAnswer. The result is "0" when the
     * extras cannot be parsed.
     */
    public String getIntimacy(IMMessage iMMessage) {
        try {
            return new CommonConvert(new JsonObjectWrapper(iMMessage.getExtra())).getString("intimacy");
        } catch (JSONException exception) {
            exception.printStackTrace();
            return "0";
        }
    }

    /**
     * Three-way result: 1 for "1", 0 for "0", -1 for any other value, and 0 when parsing fails.
     * bindReadStatus counts both 1 and -1 as read.
     */
    public int getViewState(IMMessage iMMessage) {
        try {
            String string = new CommonConvert(new JsonObjectWrapper(iMMessage.getExtra())).getString("isView");
            if (string.equals("1"))
                return 1;
            else if (string.equals("0")) {
                return 0;
            } else {
                return -1;
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns 1 only when isdimPic is "1". The incoming image case blurs a photo when this returns
     * 0 and the session checks also match.
     */
    public int getDimPicState(IMMessage iMMessage) {
        try {
            if (new CommonConvert(new JsonObjectWrapper(iMMessage.getExtra())).getString("isdimPic").equals("1"))
                return 1;
            else {
                return 0;
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns 1 for "1", 0 for "0" or a parse error, and -1 otherwise. MessageClickListener takes
     * the newer flash-image request path only when the result is 1.
     */
    public int getFlashImageState(IMMessage iMMessage) {
        try {
            String string = new CommonConvert(new JsonObjectWrapper(iMMessage.getExtra())).getString("flashImageNew");
            if (string.equals("1")) {
                return 1;
            }

            if (string.equals("0")) {
                return 0;
            }
            return -1;
        } catch (JSONException exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Empties the shared collections in place. The list object given to setMessages is emptied,
     * not replaced.
     */
    public void clearCaches() {
        if (this.extras != null && !this.extras.isEmpty())
            this.extras.clear();
        if (this.pendingAnimIds != null && !this.pendingAnimIds.isEmpty())
            this.pendingAnimIds.clear();
        if (this.messages != null && !this.messages.isEmpty())
            this.messages.clear();
        if (this.bitmapCache != null && !this.bitmapCache.isEmpty())
            this.bitmapCache.clear();
    }

    /**
     * Host callbacks for row actions. Several call sites use the listener without a null check, so
     * setListener must run before rows can be tapped or animated.
     */
    public interface ChatListener {
        /**
         * type receives the question kind, 3 or 4, from bindZxhAnswers. For a multi-choice
         * question it is called once for each selected answer.
         */
        void onAnswerSubmit(int type, String answerId, String msgId, String zxhId, String value);

        /**
         * Sent from the read-once placeholder tap, after the id has been added to pendingAnimIds.
         * badge is the row's secretBadge.
         */
        void onTranslateRequest(IMMessage msg, View view, int position, TextView badge);

        /**
         * Sent from the recall text of an own type 1002 row.
         */
        void onRecallRequest(IMMessage msg);

        /**
         * Sent for a tap on an incoming flash photo, either at once or after requestFlashImage
         * answers. badge is the row's translateButton.
         */
        void onSecretMessageRequest(IMMessage msg, View view, int position, TextView badge);

        /**
         * Sent from the failure icon of an own row whose send state is 2.
         */
        void onResendRequest(IMMessage msg);

        /**
         * Receives the tapped tag's id as a string, from type 100 rows.
         */
        void onCardSelected(String cardId);

        /**
         * Sent by handleAccessCheck with the snapshot stored by bindSelectClick. label is the
         * row's translatedLabel.
         */
        void onTranslateConfirmed(IMMessage msg, View view, int position, TextView label, boolean secret);

        /**
         * Called when a read-once row finishes sliding out, with the seconds given to
         * startRevealAnimation.
         */
        void onRevealFinished(String msgId, int time);

        /**
         * Receives the tip message type, 1, 2 or 22, before the answer is sent.
         */
        void onThumbChanged(int type);
    }

    /**
     * Looks up an own row's views once and stores itself as the view tag so getView can reuse it.
     * The same resource ids map to different fields than in LeftHolder: here msg_text is
     * contentText, msg_translate is translatedText and msg_quote_text is systemTipText.
     */
    public class RightHolder {
        public TextView cardId;
        public TextView cardName;
        public TextView contentText;
        public LinearLayout contentLayout;
        public LinearLayout translationLayout;
        public TextView translatedText;
        public CustomRoundAngleImageView photoImage;
        public ImageView gifImage;
        public RelativeLayout imageContainer;
        public LinearLayout imageLayout;
        public TextView imageCountText;
        public LinearLayout zxhLayout;
        public RoundImageView avatarImage;
        public RoundImageView cardAvatar;
        public LinearLayout cardLayout;
        public LinearLayout cardContainer;
        public ImageView cardBadge;
        public TextView systemTipText;
        public LinearLayout tipLayout;
        public TextView tipText;
        public TextView timeHeader;
        public ProgressBar sendingProgress;
        public ImageView sendFailIcon;
        public FrameLayout voiceLayout;
        public View voiceIndicator;
        public RelativeLayout rootLayout;
        public TextView statusText;
        public TextView secretBadge;
        public View lastItemMarker;
        public LinearLayout hintLayout;
        public TextView dimText;
        public TextView recallText;

        public RightHolder(View view) {
            this.rootLayout = (RelativeLayout) view.findViewById(R.id.msg_root);
            this.avatarImage = (RoundImageView) view.findViewById(R.id.msg_avatar);
            this.timeHeader = (TextView) view.findViewById(R.id.msg_time);
            TextView selectedText = (TextView) view.findViewById(R.id.msg_selected);
            this.statusText = (TextView) view.findViewById(R.id.msg_status);
            this.secretBadge = (TextView) view.findViewById(R.id.msg_secret_badge);
            this.contentLayout = (LinearLayout) view.findViewById(R.id.msg_content_layout);
            this.translationLayout = (LinearLayout) view.findViewById(R.id.msg_translation_layout);
            TextView clockText = (TextView) view.findViewById(R.id.msg_content);
            this.contentText = (TextView) view.findViewById(R.id.msg_text);
            this.translatedText = (TextView) view.findViewById(R.id.msg_translate);
            this.sendingProgress = (ProgressBar) view.findViewById(R.id.msg_sending);
            this.sendFailIcon = (ImageView) view.findViewById(R.id.msg_send_fail);
            this.imageCountText = (TextView) view.findViewById(R.id.msg_image_count);
            this.voiceLayout = (FrameLayout) view.findViewById(R.id.msg_voice_layout);
            this.voiceIndicator = view.findViewById(R.id.msg_voice_indicator);
            this.imageLayout = (LinearLayout) view.findViewById(R.id.msg_image_layout);
            this.imageContainer = (RelativeLayout) view.findViewById(R.id.msg_image_container);
            this.photoImage = (CustomRoundAngleImageView) view.findViewById(R.id.msg_photo);
            this.gifImage = (ImageView) view.findViewById(R.id.msg_gif);
            this.zxhLayout = (LinearLayout) view.findViewById(R.id.msg_quote_layout);
            this.systemTipText = (TextView) view.findViewById(R.id.msg_quote_text);
            this.cardLayout = (LinearLayout) view.findViewById(R.id.msg_card_layout);
            this.cardContainer = (LinearLayout) view.findViewById(R.id.msg_card_container);
            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.msg_card_info);
            this.cardAvatar = (RoundImageView) view.findViewById(R.id.msg_card_avatar);
            this.cardName = (TextView) view.findViewById(R.id.msg_card_name);
            this.cardId = (TextView) view.findViewById(R.id.msg_card_id);
            this.cardBadge = (ImageView) view.findViewById(R.id.msg_card_badge);
            this.tipLayout = (LinearLayout) view.findViewById(R.id.msg_tip_layout);
            this.tipText = (TextView) view.findViewById(R.id.msg_tip_text);
            this.lastItemMarker = view.findViewById(R.id.msg_last_marker);
            this.hintLayout = (LinearLayout) view.findViewById(R.id.msg_hint_layout);
            this.dimText = (TextView) view.findViewById(R.id.msg_dim_text);
            this.recallText = (TextView) view.findViewById(R.id.msg_recall);
            // getView reads this tag back and casts it to RightHolder when it reuses a type 1 row.
            view.setTag(this);
        }
    }

    /**
     * One answer option of a question message. setAnswerChecked flips selected, and
     * isAnswerChecked and submitZxhAnswers read it.
     */
    public class ZxhAnswer {
        public String zxhId;
        public String answerId;
        public String answerValue;
        public String msgId;
        public boolean selected;

        public String getMsgId() {
            return this.msgId;
        }

        public String getValue() {
            return this.answerValue;
        }

        public String getAnswerId() {
            return this.answerId;
        }

        public String getZxhId() {
            return this.zxhId;
        }

        public void setSelected(boolean z) {
            this.selected = z;
        }

        public void setMsgId(String str) {
            this.msgId = str;
        }

        public void setValue(String str) {
            this.answerValue = str;
        }

        public void setAnswerId(String str) {
            this.answerId = str;
        }

        public void setZxhId(String str) {
            this.zxhId = str;
        }
    }

    /**
     * Incoming-row counterpart of RightHolder. Here msg_content is contentText, msg_text is
     * translatedText, msg_translate is translateButton and msg_status is voiceDurationText.
     */
    public class LeftHolder {
        public LinearLayout ghost_message;
        public TextView ghostText;
        public LinearLayout imageLayout;
        public CustomRoundAngleImageView blurredPhoto;
        public CustomRoundAngleImageView photoImage;
        public ImageView gifImage;
        public TextView imageCountText;
        public LinearLayout countLayout;
        public TextView countText;
        public LinearLayout tagContainer;
        public LinearLayout userCardLayout;
        public RoundImageView cardAvatar;
        public LinearLayout userCardContainer;
        public TextView cardId;
        public TextView cardName;
        public TextView contentText;
        public TextView translatedText;
        public LinearLayout contentLayout;
        public LinearLayout tipLayout;
        public TextView tipText;
        public TextView timeHeader;
        public TextView translateButton;
        public TextView translatedLabel;
        public LinearLayout translationLayout;
        public RoundImageView avatarImage;
        public ImageView cardBadge;
        public RoundImageView partnerAvatar;
        public FrameLayout voiceLayout;
        public View voiceIndicator;
        public TextView voiceDurationText;
        public RelativeLayout rootLayout;
        public TextView secretBadge;
        public View lastItemMarker;
        public LinearLayout quoteLayout;
        public TextView quoteText;
        public LinearLayout replyContainer;
        /**
         * Set by showReadAnimation after the row slides out. getView then inflates a fresh view
         * instead of reusing this one, whose translationX stays at -300 px.
         */
        public boolean needsRebind;

        public LeftHolder(View view) {
            this.needsRebind = false;
            this.tagContainer = (LinearLayout) view.findViewById(R.id.msg_tag_container);
            this.rootLayout = (RelativeLayout) view.findViewById(R.id.msg_root);
            TextView selectedText = (TextView) view.findViewById(R.id.msg_selected);
            this.avatarImage = (RoundImageView) view.findViewById(R.id.msg_avatar);
            this.timeHeader = (TextView) view.findViewById(R.id.msg_time);
            this.secretBadge = (TextView) view.findViewById(R.id.msg_secret_badge);
            this.voiceDurationText = (TextView) view.findViewById(R.id.msg_status);
            this.contentLayout = (LinearLayout) view.findViewById(R.id.msg_content_layout);
            this.translationLayout = (LinearLayout) view.findViewById(R.id.msg_translation_layout);
            this.contentText = (TextView) view.findViewById(R.id.msg_content);
            this.translatedText = (TextView) view.findViewById(R.id.msg_text);
            this.translateButton = (TextView) view.findViewById(R.id.msg_translate);
            this.translatedLabel = (TextView) view.findViewById(R.id.msg_translated_label);
            this.voiceLayout = (FrameLayout) view.findViewById(R.id.msg_voice_layout);
            this.voiceIndicator = view.findViewById(R.id.msg_voice_indicator);
            this.imageLayout = (LinearLayout) view.findViewById(R.id.msg_image_layout);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.msg_image_container);
            this.photoImage = (CustomRoundAngleImageView) view.findViewById(R.id.msg_photo);
            this.blurredPhoto = (CustomRoundAngleImageView) view.findViewById(R.id.msg_blurred_photo);
            this.gifImage = (ImageView) view.findViewById(R.id.msg_gif);
            this.imageCountText = (TextView) view.findViewById(R.id.msg_image_count);
            this.countLayout = (LinearLayout) view.findViewById(R.id.msg_count_layout);
            this.countText = (TextView) view.findViewById(R.id.msg_count_text);
            this.replyContainer = (LinearLayout) view.findViewById(R.id.msg_reply_container);
            this.quoteLayout = (LinearLayout) view.findViewById(R.id.msg_quote_layout);
            this.quoteText = (TextView) view.findViewById(R.id.msg_quote_text);
            this.userCardLayout = (LinearLayout) view.findViewById(R.id.msg_card_layout);
            this.userCardContainer = (LinearLayout) view.findViewById(R.id.msg_card_container);
            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.msg_card_info);
            this.cardAvatar = (RoundImageView) view.findViewById(R.id.msg_card_avatar);
            this.cardName = (TextView) view.findViewById(R.id.msg_card_name);
            this.cardId = (TextView) view.findViewById(R.id.msg_card_id);
            this.cardBadge = (ImageView) view.findViewById(R.id.msg_card_badge);
            this.tipLayout = (LinearLayout) view.findViewById(R.id.msg_tip_layout);
            this.tipText = (TextView) view.findViewById(R.id.msg_tip_text);
            this.ghost_message = (LinearLayout) view.findViewById(R.id.msg_ghost_layout);
            this.partnerAvatar = (RoundImageView) view.findViewById(R.id.msg_ghost_avatar);
            this.ghostText = (TextView) view.findViewById(R.id.msg_ghost_text);
            this.lastItemMarker = view.findViewById(R.id.msg_last_marker);
            view.setTag(this);
        }
    }

    @Override
    public int getCount() {
        // allSize is set by setMessages and by ImClient's refresh, from the list size at that
        // moment. A negative size counts as 0.
        return this.allSize <= 0 ? 0 : this.allSize;

    }

    /**
     * Indexes messages directly. Callers must stay below messages.size(), while getCount reports
     * allSize rather than the list's own size.
     */
    @Override
    public IMMessage getItem(int i) {
        return this.messages.get(i);

    }

    /**
     * The position doubles as the id, so ids change whenever the list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Two layouts: 0 for incoming rows and 1 for own rows, matching getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int i) {
        // leftorright is a numeric string and must parse to 0 or 1. A non-numeric value throws
        // NumberFormatException, and other numbers don't fit the two view types.
        return Integer.parseInt(this.messages.get(i).getLeftorright());
    }

    /**
     * Returns the first index whose formatted time equals s, or -1. Each call scans from the
     * start, so every row's header check costs one pass over the list.
     */
    public int indexOfMsgTime(String s) {
        for (int index = 0; index < getCount(); ++index) {
            String formattedTime = ChatMessageHelper.formatChatTime(this.messages.get(index).getMsgTime(), 0, false);
            if (formattedTime.equals(s)) {
                return index;

            }
        }

        return -1;
    }

    /**
     * A convert view is reused only for the same type. Because getViewTypeCount is 2, the list
     * hands back views by type, so the tag can be cast to the matching holder.
     */
    @Override
    public View getView(int i, View view, ViewGroup parent) {
        RightHolder right = null;
        LeftHolder left = null;
        int itemType = this.getItemViewType(i);

        if (view == null) {
            if (itemType == 0) {
                // A newly inflated row gets its holder here, and the holder's constructor sets
                // itself as the tag.
                view = this.inflater.inflate(R.layout.item_chat_left, null);
                left = new LeftHolder(view);

            } else if (itemType == 1) {
                view = this.inflater.inflate(R.layout.item_chat_right, null);
                right = new RightHolder(view);

            }
        } else if (itemType == 0) {
            left = (LeftHolder) view.getTag();
            // A row that slid out during a reveal cannot be reused as it is, so a fresh left
            // layout replaces it.
            if (left.needsRebind) {
                view = this.inflater.inflate(R.layout.item_chat_left, null);
                left = new LeftHolder(view);

            }
        } else if (itemType == 1) {
            right = (RightHolder) view.getTag();

        }

        IMMessage message = this.messages.get(i);
        String time = message.getMsgTime();
        if (itemType == 0) {
            this.bindTimeHeader(left.timeHeader, i, time);
            this.bindAvatar(message, left);
            this.bindAvatarClick(left.avatarImage, itemType, message);
            // Only the bottom row shows the end marker. Every other row hides it, so a recycled
            // former last row loses the marker.
            if (i == this.messages.size() - 1) {
                left.lastItemMarker.setVisibility(View.VISIBLE);

            } else {
                left.lastItemMarker.setVisibility(View.GONE);

            }
        } else if (itemType == 1) {
            this.bindTimeHeader(right.timeHeader, i, time);
            // Own rows always show the session avatar captured in the constructor, not an avatar
            // taken from the message.
            Glide.with(app.getApplicationContext()).load(this.userAvatar).apply(imageOptions).into(right.avatarImage);

            this.bindAvatarClick(right.avatarImage, itemType, message);
            if (i == this.messages.size() - 1) {
                right.lastItemMarker.setVisibility(View.VISIBLE);

            } else {
                right.lastItemMarker.setVisibility(View.GONE);

            }
        }

        // Rows with action 0 go through bindMessageView. Any other action goes to
        // bindRightMessage, which binds only the right holder and adds the send progress and
        // failure handling.
        if (message.getAction() == 0) {
            this.bindMessageView(view, String.valueOf(i), message, itemType, left, right);

        } else {
            this.bindRightMessage(right, message, i);

        }
        // A pending reveal is started after the content bind, so the slide-out begins from the
        // fully bound row. showReadAnimation ignores right rows because left is null there.
        if (this.revealedIds.get(message.getMsgId()) != null) {
            this.showReadAnimation(left, message, revealSeconds);

        }
        return view;
    }

    /**
     * Shows a header only on the first row of each formatted time. Example: rows 4, 5 and 6 all
     * format to the same time, so indexOfMsgTime returns 4. Only row 4 shows the header, and rows
     * 5 and 6 hide it.
     */
    public void bindTimeHeader(TextView timeHeader, int index, String msgTime) {
        String time = ChatMessageHelper.formatChatTime(msgTime, 0, false);
        int index0 = this.indexOfMsgTime(time);
        if (index == index0) {
            timeHeader.setVisibility(View.VISIBLE);
            String newTime = ChatMessageHelper.formatDateSeparators(this.activity, time);
            timeHeader.setText(newTime);
        } else
            timeHeader.setVisibility(View.GONE);

    }

    /**
     * Binds an own message together with its send state. State 0 shows read or unread text, 1
     * shows a progress bar, and 2 shows a failure icon that triggers onResendRequest. Each case
     * sets every section's visibility, because the holder may come from a row of another type. A
     * send state outside 0 to 2 leaves those three views as the recycled row had them.
     */
    public void bindRightMessage(RightHolder holder, IMMessage msg, int index) {
        int msgType = msg.getMsgType();
        String str = msg.getBody();


        switch (msgType) {
            // Type 1 text, drawn with showLinkText. The badge and the translation strip depend on
            // the message flags.
            case 1:
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.cardLayout.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.imageCountText.setVisibility(View.GONE);
                holder.tipLayout.setVisibility(View.GONE);
                holder.hintLayout.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.zxhLayout.setVisibility(View.GONE);
                holder.systemTipText.setVisibility(View.GONE);

                // Read-once text shows the locked badge.
                if (msg.getSecret() == 1) {
                    holder.secretBadge.setBackgroundResource(R.mipmap.badge_burn_locked);
                    holder.secretBadge.setVisibility(View.VISIBLE);

                } else {
                    holder.secretBadge.setVisibility(View.GONE);

                }
                textRenderer.showLinkText(holder.contentText, str, false);

                // The translation strip shows only when the message is translated and the user
                // asked for it; both flags must be 1.
                if (msg.getTranslateState() == 1) {

                    if (msg.getIsTouchTranslate() == 1) {
                        textRenderer.showLinkText(holder.translatedText, msg.getFy_message(), false);
                        // getCompoundDrawables returns left, top, right and bottom, so index 0 is
                        // the icon left of the text. The layout must define that icon for the tint
                        // call to work.
                        Drawable image = holder.translatedText.getCompoundDrawables()[0];
                        image.setColorFilter(Color.parseColor("#5FB0F3"), PorterDuff.Mode.SRC_ATOP);
                        holder.translatedText.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);

                        holder.translationLayout.setVisibility(View.VISIBLE);

                    } else
                        holder.translationLayout.setVisibility(View.GONE);

                } else {
                    holder.translationLayout.setVisibility(View.GONE);

                }
                int sendState2 = msg.getSendState();
                if (sendState2 == 0) {
                    this.bindReadStatusText(msg.getUnRead(), holder.statusText);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState2 == 1) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState2 == 2) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.VISIBLE);
                    this.bindResendClick(msg, holder.sendFailIcon);
                }

                break;

            // Type 3 question: a text bubble with the truth badge and answer buttons.
            case 3:
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.cardLayout.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.imageCountText.setVisibility(View.GONE);
                holder.tipLayout.setVisibility(View.GONE);
                holder.hintLayout.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.secretBadge.setVisibility(View.GONE);
                holder.systemTipText.setVisibility(View.GONE);
                int sendState3 = msg.getSendState();

                if (sendState3 == 0) {
                    this.bindReadStatusText(msg.getUnRead(), holder.statusText);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState3 == 1) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState3 == 2) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.VISIBLE);
                    this.bindResendClick(msg, holder.sendFailIcon);
                }

                // The badge is set after the send-state block. bindZxhAnswers builds the answers
                // with kind 3 and the own-row style (0).
                holder.secretBadge.setVisibility(View.VISIBLE);
                holder.secretBadge.setBackgroundResource(R.mipmap.badge_truth);
                this.bindZxhAnswers(3, index, 0, holder.contentText, holder.zxhLayout, msg.getMsgId(), msg.getBody(), msg.getExtra());
                break;

            // Types 2 and 15 share the image layout.
            case 2:
            case 15:
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.imageCountText.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.GONE);
                holder.tipLayout.setVisibility(View.GONE);
                holder.hintLayout.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.secretBadge.setVisibility(View.GONE);
                holder.systemTipText.setVisibility(View.GONE);
                holder.zxhLayout.setVisibility(View.GONE);
                int sendState = msg.getSendState();
                String userHeaderImg = msg.getToUserHeadImg();

                // How the source is chosen: a value with "http" and no "gif" loads as a bitmap,
                // and any value containing "gif" loads animated into gifImage. Anything else is
                // treated as a local path, with the body used when that file is missing. Example:
                // an existing "/sdcard/a.jpg" loads from disk; if it is gone, the body is loaded
                // and also becomes the viewer URL.
                if (userHeaderImg.contains("http") && !userHeaderImg.contains("gif")) {
                    holder.photoImage.setVisibility(View.VISIBLE);
                    holder.gifImage.setVisibility(View.GONE);
                    Glide.with(app.getApplicationContext()).asBitmap().load(userHeaderImg).apply(imageOptions).into(holder.photoImage);

                    // The send state is passed as style. With action 1 the viewer opens whatever
                    // the style is, and no read receipt is sent.
                    bindImageClick(msg, sendState, msg.getMsgId(), userHeaderImg, holder.photoImage, 1);
                } else if (userHeaderImg.contains("gif")) {
                    holder.photoImage.setVisibility(View.GONE);
                    holder.gifImage.setVisibility(View.VISIBLE);
                    Glide.with(app.getApplicationContext()).asGif().load(userHeaderImg).apply(imageOptions).into(holder.gifImage);
                    bindImageClick(msg, sendState, msg.getMsgId(), userHeaderImg, holder.gifImage, 1);
                } else {
                    holder.photoImage.setVisibility(View.VISIBLE);
                    holder.gifImage.setVisibility(View.GONE);
                    if (StringUtils.isFileExists(userHeaderImg)) {
                        File fileImage = new File(userHeaderImg);
                        Glide.with(app.getApplicationContext()).asBitmap().load(fileImage).apply(imageOptions).into(holder.photoImage);
                    } else {
                        String str2 = msg.getBody();
                        // A missing local file falls back to the body, which is loaded animated
                        // when it mentions gif.
                        if (str2.contains("gif")) {
                            Glide.with(app.getApplicationContext()).asGif().load(str2).apply(imageOptions).into(holder.photoImage);
                        } else {
                            Glide.with(app.getApplicationContext()).asBitmap().load(str2).apply(imageOptions).into(holder.photoImage);
                        }
                        userHeaderImg = str2;

                    }
                    bindImageClick(msg, sendState, msg.getMsgId(), userHeaderImg, holder.photoImage, 1);
                }

                // Unlike other types, images use bindReadStatus. For some users it also requires
                // the isView flag before showing the read text.
                if (sendState == 0) {
                    this.bindReadStatus(msg.getUnRead(), msg, holder.statusText);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState == 1) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.GONE);
                } else if (sendState == 2) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.VISIBLE);
                    this.bindResendClick(msg, holder.sendFailIcon);
                    holder.statusText.setVisibility(View.GONE);
                }
                break;

            // Type 4 works like type 3 but uses the private badge and question kind 4.
            case 4:
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.GONE);
                holder.imageCountText.setVisibility(View.GONE);
                holder.tipLayout.setVisibility(View.GONE);
                holder.hintLayout.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.secretBadge.setVisibility(View.GONE);
                holder.systemTipText.setVisibility(View.GONE);
                int sendState5 = msg.getSendState();

                if (sendState5 == 0) {
                    this.bindReadStatusText(msg.getUnRead(), holder.statusText);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState5 == 1) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState5 == 2) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.VISIBLE);
                    this.bindResendClick(msg, holder.sendFailIcon);
                }

                holder.secretBadge.setVisibility(View.VISIBLE);
                holder.secretBadge.setBackgroundResource(R.mipmap.badge_private);

                this.bindZxhAnswers(4, index, 0, holder.contentText, holder.zxhLayout, msg.getMsgId(), msg.getBody(), msg.getExtra());
                break;

            // Type 5 shows the user's own card, filled by bindUserCard from the session.
            case 5:
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.zxhLayout.setVisibility(View.GONE);
                holder.systemTipText.setVisibility(View.GONE);
                holder.secretBadge.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.tipLayout.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.VISIBLE);
                holder.imageCountText.setVisibility(View.GONE);
                holder.hintLayout.setVisibility(View.GONE);
                holder.systemTipText.setVisibility(View.GONE);
                int sendState6 = msg.getSendState();

                if (sendState6 == 0) {
                    this.bindReadStatusText(msg.getUnRead(), holder.statusText);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState6 == 1) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState6 == 2) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.VISIBLE);
                    this.bindResendClick(msg, holder.sendFailIcon);
                }
                this.bindUserCard(1, holder, null, msg);
                break;

            // Type 6 gift: an image with a count label.
            case 6:
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.imageCountText.setVisibility(View.VISIBLE);
                holder.cardLayout.setVisibility(View.GONE);
                holder.tipLayout.setVisibility(View.GONE);
                holder.hintLayout.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.secretBadge.setVisibility(View.GONE);
                holder.zxhLayout.setVisibility(View.GONE);
                holder.systemTipText.setVisibility(View.GONE);
                int sendState4 = msg.getSendState();
                str = msg.getBody();
                holder.imageContainer.setBackgroundColor(this.activity.getResources().getColor(R.color.chat_bar_bg));
                holder.photoImage.setVisibility(View.VISIBLE);
                holder.gifImage.setVisibility(View.GONE);
                Glide.with(this.activity).asBitmap().load(str).apply(imageOptions).into(holder.photoImage);
                this.bindMessageClick(msg, sendState4, msg.getMsgId(), str, holder.photoImage);

                // The count label is prefixed with x, so a gift count of 3 shows "x3".
                String giftCount = "" + ChatExtraBuilder.getInstance().getGiftCount(msg);
                holder.imageCountText.setText("x" + giftCount);

                if (sendState4 == 0) {
                    this.bindReadStatusText(msg.getUnRead(), holder.statusText);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState4 == 1) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.GONE);
                } else if (sendState4 == 2) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.VISIBLE);
                    this.bindResendClick(msg, holder.sendFailIcon);
                    holder.statusText.setVisibility(View.GONE);
                }

                break;

            // Type 7 flash image with the flash badge.
            case 7:
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.imageCountText.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.GONE);
                holder.tipLayout.setVisibility(View.GONE);
                holder.hintLayout.setVisibility(View.GONE);
                holder.gifImage.setVisibility(View.GONE);
                holder.photoImage.setVisibility(View.VISIBLE);
                holder.contentText.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.zxhLayout.setVisibility(View.GONE);
                holder.systemTipText.setVisibility(View.GONE);
                String str3 = "file:///" + msg.getToUserHeadImg();
                if (StringUtils.isFileExists(str3)) {
                    File fileImage = new File(str3);
                    Glide.with(app.getApplicationContext()).asBitmap().load(fileImage).apply(imageOptions).into(holder.photoImage);
                } else {
                    str3 = msg.getBody();
                    Glide.with(app.getApplicationContext()).asBitmap().load(str3).apply(imageOptions).into(holder.photoImage);
                }
                int sendState7 = msg.getSendState();

                // The send state is passed as style, which ties viewer access to the message
                // having been sent.
                this.bindSingleImageClick(sendState7, "" + index, str3, msg.getMsgId(), holder.photoImage);

                if (sendState7 == 0) {
                    this.bindReadStatusText(msg.getUnRead(), holder.statusText);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState7 == 1) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.GONE);
                } else if (sendState7 == 2) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.VISIBLE);
                    this.bindResendClick(msg, holder.sendFailIcon);
                    holder.statusText.setVisibility(View.GONE);
                }

                holder.secretBadge.setVisibility(View.VISIBLE);
                holder.secretBadge.setBackgroundResource(R.mipmap.badge_flash);
                break;

            // Type 10 shows the parsed answer text with the truth badge. Type 11 below does the
            // same with the private badge.
            case 10:
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.imageCountText.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.zxhLayout.setVisibility(View.GONE);
                holder.tipLayout.setVisibility(View.GONE);
                holder.hintLayout.setVisibility(View.GONE);
                holder.secretBadge.setVisibility(View.VISIBLE);
                holder.secretBadge.setBackgroundResource(R.mipmap.badge_truth);
                holder.systemTipText.setVisibility(View.GONE);
                String str4 = msg.getBody();
                // The body is a JSON array of answers, and parseTextValue shows the first value.
                holder.contentText.setText(this.parseTextValue(str4));
                int sendState8 = msg.getSendState();
                if (sendState8 == 0) {
                    this.bindReadStatusText(msg.getUnRead(), holder.statusText);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState8 == 1) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState8 == 2) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.VISIBLE);
                    this.bindResendClick(msg, holder.sendFailIcon);
                }
                break;

            case 11:
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.imageCountText.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.zxhLayout.setVisibility(View.GONE);
                holder.tipLayout.setVisibility(View.GONE);
                holder.secretBadge.setVisibility(View.VISIBLE);
                holder.secretBadge.setBackgroundResource(R.mipmap.badge_private);
                holder.systemTipText.setVisibility(View.GONE);
                String str5 = msg.getBody();
                holder.contentText.setText(this.parseTextValue(str5));
                holder.hintLayout.setVisibility(View.GONE);
                int sendState9 = msg.getSendState();
                if (sendState9 == 0) {
                    this.bindReadStatusText(msg.getUnRead(), holder.statusText);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState9 == 1) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState9 == 2) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.VISIBLE);
                    this.bindResendClick(msg, holder.sendFailIcon);
                }
                break;

            // Type 17 tip bubble; bindTipMessage fills in the text.
            case 17:
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.zxhLayout.setVisibility(View.GONE);
                holder.systemTipText.setVisibility(View.GONE);
                holder.secretBadge.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.GONE);
                holder.tipLayout.setVisibility(View.VISIBLE);
                holder.imageCountText.setVisibility(View.GONE);
                holder.hintLayout.setVisibility(View.GONE);
                holder.systemTipText.setVisibility(View.GONE);
                int sendState10 = msg.getSendState();
                if (sendState10 == 0) {
                    this.bindReadStatusText(msg.getUnRead(), holder.statusText);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState10 == 1) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendState10 == 2) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.VISIBLE);
                    this.bindResendClick(msg, holder.sendFailIcon);

                }
                this.bindTipMessage(1, holder, null, msg);
                break;
            // The default label sits before case 26, but a switch still matches 26 to its own
            // case. Any type not listed leaves the row as it was recycled.
            default:
                break;

            // Type 26 voice: a duration label in statusText and a bubble sized by the clip length.
            case 26:
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.cardLayout.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.VISIBLE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.zxhLayout.setVisibility(View.GONE);
                holder.imageCountText.setVisibility(View.GONE);
                holder.systemTipText.setVisibility(View.GONE);

                // bindVoiceClick's first two flags become the listener's isSelf and isPlay, so
                // both true selects the right-hand animation.
                this.bindVoiceClick(true, true, "" + index, msg, holder.voiceLayout, holder.voiceIndicator);

                String str6 = msg.getFileLength() + "";
                // The length is rounded for the label, so 7.6 shows 8".
                holder.statusText.setText(Math.round(Double.parseDouble(str6)) + "\"");
                ViewGroup.LayoutParams layoutParams2 = holder.voiceLayout.getLayoutParams();
                // Bubble width grows linearly: minBubbleWidth plus maxBubbleWidth/60 per second.
                // On a 1080 px screen (min 162, max 756) a 10 s clip gets 162 + 12.6 × 10 = 288
                // px, and a 60 s clip gets 918 px.
                layoutParams2.width = (int) (this.minBubbleWidth + (this.maxBubbleWidth / 60.0f) * Double.parseDouble(str6));
                holder.voiceLayout.setLayoutParams(layoutParams2);
                break;
        }


    }

    /**
     * Used by incoming flash photos. It reads the LeftHolder from the row's tag and attaches a
     * MessageClickListener to the photo. When offline, the toast appears at bind time and no new
     * listener is set.
     */
    public void bindCardClick(final IMMessage msg, final String position, final View view) {
        final LeftHolder holder = (LeftHolder) view.getTag();
        if (StringUtils.isNetworkAvailable(this.activity)) {

            holder.photoImage.setOnClickListener(new MessageClickListener(this, msg, view, position, holder));
        } else {
            ToastUtil.showBottom(this.activity, this.notLoginMessage, 1);
        }
    }

    /**
     * type 0 binds an incoming card into the left holder from the message extras. type 1 binds the
     * user's own card into the right holder from the session. Failures are only logged, so the
     * card may keep content from the recycled row.
     */
    public void bindUserCard(int type, RightHolder right, LeftHolder left, final IMMessage msg) {
        switch (type) {
            case 0:
                try {
                    JsonObjectWrapper jsonObject = new JsonObjectWrapper(msg.getExtra());
                    CommonConvert stringUtil = new CommonConvert(jsonObject);

                    String to = msg.getTo();
                    int vipLevel = stringUtil.getInt("vip");
                    String name = "";
                    String avatar = "";
                    String gender = "";
                    // When the message is addressed to someone else, the to* fields describe the
                    // card. Otherwise the from* fields do, with defaultAvatar used for an empty
                    // avatar.
                    if (!to.equals(UserSession.getInstance().getUserId())) {
                        name = stringUtil.getString("toName");
                        avatar = stringUtil.getString("toAvatar");
                        gender = stringUtil.getString("toSex");
                    } else {
                        name = stringUtil.getString("fromName");
                        avatar = stringUtil.getString("fromAvatar");
                        if (avatar.equals("")) {
                            avatar = this.defaultAvatar;

                        }
                        gender = stringUtil.getString("fromSex");
                    }

                    // VIP levels 0 and 1 get the regular badge, and any other level gets the VIP
                    // badge.
                    if (vipLevel == 0 || vipLevel == 1) {
                        left.cardBadge.setBackgroundResource(R.mipmap.card_badge_regular);

                    } else {
                        left.cardBadge.setBackgroundResource(R.mipmap.card_badge_vip);

                    }
                    // An avatar made only of spaces counts as empty and falls back to a default
                    // chosen by sex, "1" giving the male image.
                    if (!TextUtils.isEmpty(avatar.trim())) {
                        Glide.with(app.getApplicationContext()).load(avatar).apply(imageOptions).into(left.cardAvatar);

                    } else if (gender.equals("1")) {
                        left.cardAvatar.setImageResource(R.drawable.avatar_default_male);

                    } else {
                        left.cardAvatar.setImageResource(R.drawable.avatar_default_female);

                    }
                    left.cardName.setText(name);
                    // The ID line shows targetUserId, the chat peer.
                    left.cardId.setText("ID:" + this.targetUserId);
                    left.userCardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog opens only while cardIsView is not "1".
                            if (ChatAdapter.this.getCardViewState(msg) == 0) {
                                new CardViewDialog(msg.getBody(), ChatAdapter.this.targetUserId, activity, 0).reload();
                            }
                        }
                    });
                } catch (JSONException exception) {
                    LogUtil.log("s=================", "JSONException===" + exception.toString());
                    exception.printStackTrace();
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                    LogUtil.log("s===================", "Exception==" + exception2.toString());
                }
                break;
            case 1:
                try {
                    String string = UserSession.getInstance().getVipLevel();
                    // Both branches use the same container background; only the badge differs,
                    // with VIP for levels other than 0 and 1.
                    if (!string.equals("0") && !string.equals("1")) {
                        right.cardContainer.setBackgroundResource(R.drawable.card_self_bg);
                        right.cardBadge.setBackgroundResource(R.mipmap.card_badge_vip);

                    } else {
                        right.cardContainer.setBackgroundResource(R.drawable.card_self_bg);
                        right.cardBadge.setBackgroundResource(R.mipmap.card_badge_regular);

                    }
                    if (!StringUtils.isEmpty(UserSession.getInstance().getAvatar())) {
                        Glide.with(app.getApplicationContext()).load(UserSession.getInstance().getAvatar()).apply(imageOptions).into(right.cardAvatar);
                    } else if (UserSession.getInstance().getSex().equals("1")) {
                        right.cardAvatar.setImageResource(R.drawable.avatar_default_male);
                    } else {
                        right.cardAvatar.setImageResource(R.drawable.avatar_default_female);
                    }
                    right.systemTipText.setVisibility(View.GONE);
                    right.cardName.setText(UserSession.getInstance().getNickname());
                    right.cardId.setText("ID:" + UserSession.getInstance().getUserId());
                    right.cardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The own card opens the dialog with mode 1 instead of 0, with no
                            // view-state check.
                            new CardViewDialog(msg.getBody(), ChatAdapter.this.targetUserId, activity, 1).reload();
                        }
                    });
                } catch (Exception exception3) {
                    exception3.printStackTrace();
                    LogUtil.log("s===================", "Exception==" + exception3.toString());
                }
                break;
            default:
                break;
        }


    }

    /**
     * A non-empty defaultAvatar is returned for every message. Otherwise the URL comes from the
     * extras: toAvatar when the current user sent the message, fromAvatar when the peer sent it. A
     * parse error yields "", which bindAvatar treats as missing.
     */
    public String getAvatarUrl(IMMessage msg) {
        try {
            if (!StringUtils.isEmpty(this.defaultAvatar)) {
                return this.defaultAvatar;

            } else {
                JsonObjectWrapper jsonObject = new JsonObjectWrapper(msg.getExtra());
                CommonConvert stringUtil = new CommonConvert(jsonObject);
                if (msg.getForm().equals(this.myUserId)) {
                    return stringUtil.getString("toAvatar");

                } else {
                    return stringUtil.getString("fromAvatar");

                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * Falls back to a default image by sex both when no URL is known and when Glide fails to load
     * it.
     */
    public void bindAvatar(final IMMessage msg, final LeftHolder holder) {
        String avatarUrl = this.getAvatarUrl(msg);
        if (StringUtils.isEmpty(avatarUrl)) {
            this.bindSelfAvatar(msg, holder);

        } else {
            Glide.with(app.getApplicationContext()).load(avatarUrl).apply(imageOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException exception, Object avatarUrl, Target<Drawable> target, boolean isFirstResource) {
                    ChatAdapter.this.bindSelfAvatar(msg, holder);
                    // Returning true marks the failure as handled, so Glide does not set the error
                    // drawable over the image bindSelfAvatar just set.
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object avatarUrl, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide set the loaded drawable itself.
                    return false;
                }
            }).into(holder.avatarImage);

        }
    }

    /**
     * The body is expected to be a JSON array of objects, and the first object's value is
     * returned: [{"value":"yes"}] gives "yes", and an empty array gives "". Text that is not JSON
     * is returned as it is, unless it contains %. Then the part between the first and second % is
     * returned, so "a%b%c" gives "b".
     */
    public String parseTextValue(String str) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        try {
            JsonArrayWrapper jsonArray = new JsonArrayWrapper(str);
            if (jsonArray.length() > 0) {
                return jsonArray.getJsonObject(0).optString("value");
            } else
                return "";
        } catch (JSONException exception) {
            exception.printStackTrace();
            if (str.contains("%"))
                return str.split("%")[1];
            return str;
        }
    }

    /**
     * Picks the male or female default by the peer's sex from the extras, "1" meaning male. A
     * parse error leaves whatever image the row already had.
     */
    public void bindSelfAvatar(IMMessage message, LeftHolder holder) {
        try {
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(message.getExtra());
            CommonConvert stringUtil = new CommonConvert(jsonObject);
            String sex = "";
            if (message.getForm().equals(this.myUserId))
                sex = stringUtil.getString("toSex");
            else
                sex = stringUtil.getString("fromSex");

            if (sex.equals("1"))
                holder.avatarImage.setImageResource(R.drawable.avatar_default_male);
            else {
                holder.avatarImage.setImageResource(R.drawable.avatar_default_female);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds the answer buttons under a question row. index carries the question kind (3 or 4) and
     * type carries the row position; leftorright 0 uses the own-row answer layout and 1 the peer
     * layout. With no stored question for the id in body, nothing changes. An unanswered
     * single-choice question (type "1") submits on the first tap, while other questions toggle
     * selections and add a confirm button.
     */
    public void bindZxhAnswers(final int index, final int type, final int leftorright, TextView textView, LinearLayout layout, final String msgId, final String body, String extra) {

        try {
            final String zxhId = this.parseZxhId(body);
            IMZxhMessage zxhMessage = ImManager.getInstance().getDatabase().queryZxh(1, zxhId, msgId);
            if (zxhMessage != null) {
                layout.setVisibility(View.VISIBLE);
                textView.setText(zxhMessage.getContent());
                JsonArrayWrapper answerList = new JsonArrayWrapper(zxhMessage.getAnswers());
                final String type2 = zxhMessage.getType();

                // The stored answer id, or several ids joined by commas, for this message. null
                // means unanswered, which keeps the buttons active.
                final String value = this.getAnswerValueId(msgId, zxhId);
                // Buttons are rebuilt on every bind. Removing the old ones first keeps a recycled
                // row from stacking them.
                layout.removeAllViews();
                for (int i = 0; i < answerList.length(); ++i) {
                    JsonObjectWrapper answerObj = answerList.getJsonObject(i);
                    final String answerValue = answerObj.optString("value");
                    final String answerId = answerObj.optString("id");

                    View views;
                    if (leftorright == 0) {
                        views = this.inflater.inflate(R.layout.item_zxh_answer_self, null);

                    } else {
                        views = this.inflater.inflate(R.layout.item_zxh_answer_other, null);

                    }
                    TextView v = (TextView) views.findViewById(R.id.zxh_answer_text);

                    // Every answer gets 12 px side and top margins. Only the last also gets a 12
                    // px bottom margin, so the column ends with a gap without doubling the gap
                    // between buttons.
                    if (i == answerList.length() - 1) {
                        LinearLayout.LayoutParams linearLayoutkk = (LinearLayout.LayoutParams) v.getLayoutParams();
                        linearLayoutkk.rightMargin = 12;
                        linearLayoutkk.leftMargin = 12;
                        linearLayoutkk.topMargin = 12;
                        linearLayoutkk.bottomMargin = 12;
                        views.setLayoutParams(linearLayoutkk);

                    } else {
                        LinearLayout.LayoutParams linearLayoutkk = (LinearLayout.LayoutParams) v.getLayoutParams();
                        linearLayoutkk.bottomMargin = 0;
                        linearLayoutkk.rightMargin = 12;
                        linearLayoutkk.leftMargin = 12;
                        linearLayoutkk.topMargin = 12;
                        views.setLayoutParams(linearLayoutkk);

                    }

                    layout.addView(views);
                    LogUtil.log("=====真心话==", "======" + answerValue);
                    v.setText(answerValue);
                    v.setTag(answerId);
                    // Entries are added to allAnswers only while no group exists for this message.
                    // For multi-choice questions the group is created after this loop, so later
                    // binds stop adding.
                    boolean res = this.hasAnswerGroup(msgId);
                    if (!res) {
                        ZxhAnswer answers = new ZxhAnswer();
                        answers.setSelected(false);
                        answers.setMsgId(msgId);
                        answers.setZxhId(zxhId);
                        answers.setAnswerId(answerId);
                        answers.setValue(answerValue);
                        this.allAnswers.add(answers);

                    }
                    if (value == null) {
                        final String value1 = answerValue;
                        final String type3 = type2;

                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v2) {
                                if (listener != null)
                                    if (type3.equals("1")) {
                                        String zxhId2 = ChatAdapter.this.parseZxhId(body);
                                        ChatAdapter.this.saveZxhAnswer(index, msgId, zxhId2, type3, answerId, value1);
                                        listener.onAnswerSubmit(index, answerId, msgId, zxhId2, value1);

                                    } else if (!ChatAdapter.this.isAnswerChecked(msgId, answerId)) {
                                        ChatAdapter.this.setAnswerChecked(msgId, answerId, true);
                                        if (leftorright == 0) {
                                            ((TextView) v2).setTextColor(activity.getResources().getColor(R.color.white));
                                            ((TextView) v2).setBackgroundResource(R.drawable.chat_answer_selected_bg);
                                        } else {
                                            ((TextView) v2).setBackgroundResource(R.drawable.chat_answer_normal_bg);
                                            ((TextView) v2).setTextColor(activity.getResources().getColor(R.color.chat_answer_text));
                                        }
                                    } else {

                                        ChatAdapter.this.setAnswerChecked(msgId, answerId, false);
                                        if (leftorright == 0) {
                                            ((TextView) v2).setBackgroundResource(R.drawable.chat_answer_normal_bg);

                                            ((TextView) v2).setTextColor(activity.getResources().getColor(R.color.chat_answer_text));
                                        } else {
                                            ((TextView) v2).setTextColor(activity.getResources().getColor(R.color.white));

                                            ((TextView) v2).setBackgroundResource(R.drawable.chat_answer_selected_bg);
                                        }
                                    }
                            }
                        });

                    } else {

                        // Already answered: taps only show a toast, with different wording for
                        // kind 3 and kind 4.
                        final String value2 = value;
                        final String type4 = type2;
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (index == 3) {
                                    ToastUtil.showBottom(activity, activity.getResources().getString(R.string.msg_zxh_replyed_tips), 1);

                                } else {
                                    ToastUtil.showBottom(activity, activity.getResources().getString(R.string.msg_smh_replyed_tips), 1);

                                }
                            }
                        });
                        // Single choice gives the stored answer the normal background and the
                        // other answers the selected one. Both row styles look the same here.
                        if (type4.equals("1")) {
                            if (value2.equals(answerId)) {
                                if (leftorright == 0) {

                                    v.setBackgroundResource(R.drawable.chat_answer_normal_bg);
                                    v.setTextColor(activity.getResources().getColor(R.color.chat_answer_text));

                                } else {
                                    v.setBackgroundResource(R.drawable.chat_answer_normal_bg);

                                    v.setTextColor(activity.getResources().getColor(R.color.chat_answer_text));

                                }
                            } else if (leftorright == 0) {
                                v.setTextColor(activity.getResources().getColor(R.color.white));

                                v.setBackgroundResource(R.drawable.chat_answer_selected_bg);

                            } else {
                                v.setTextColor(activity.getResources().getColor(R.color.white));

                                v.setBackgroundResource(R.drawable.chat_answer_selected_bg);
                            }
                        } else {
                            // Multi-choice stores ids joined by commas (see submitZxhAnswers), and
                            // an answer counts as chosen when its id occurs in that string. The
                            // own and peer styles draw chosen and unchosen answers in opposite
                            // looks.
                            if (value2.contains(answerId)) {
                                if (leftorright == 0) {
                                    v.setTextColor(activity.getResources().getColor(R.color.white));

                                    v.setBackgroundResource(R.drawable.chat_answer_selected_bg);

                                } else {
                                    v.setBackgroundResource(R.drawable.chat_answer_normal_bg);
                                    v.setTextColor(activity.getResources().getColor(R.color.chat_answer_text));
                                }
                            } else if (leftorright == 0) {
                                v.setBackgroundResource(R.drawable.chat_answer_normal_bg);
                                v.setTextColor(activity.getResources().getColor(R.color.chat_answer_text));

                            } else {
                                v.setTextColor(activity.getResources().getColor(R.color.white));

                                v.setBackgroundResource(R.drawable.chat_answer_selected_bg);
                            }

                        }
                    }
                }
                if (!type2.equals("1")) {
                    // Each multi-choice message is mapped to its own list, holding only this
                    // message's entries from allAnswers. submitZxhAnswers and the toggles read
                    // from that group list.
                    ArrayList<ZxhAnswer> group = new ArrayList<ZxhAnswer>();
                    for (ZxhAnswer entry : this.allAnswers) {
                        if (msgId.equals(entry.getMsgId()))
                            group.add(entry);
                    }
                    this.answerGroups.put(msgId, group);
                    View view;
                    if (leftorright == 0) {
                        view = this.inflater.inflate(R.layout.item_zxh_answer_self, null);
                    } else {
                        view = this.inflater.inflate(R.layout.item_zxh_answer_other, null);
                    }
                    final TextView tv = (TextView) view.findViewById(R.id.zxh_answer_text);
                    tv.setText(this.activity.getResources().getString(R.string.btn_sure));
                    tv.setTextColor(this.activity.getResources().getColor(R.color.white));

                    tv.setBackgroundResource(R.drawable.chat_answer_selected_bg);
                    final String type5 = type2;
                    layout.addView(view);
                    // The confirm button gets a listener only while the question is unanswered.
                    // Once answered, it is drawn but does nothing.
                    if (value == null) {
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    String zxhId2 = ChatAdapter.this.parseZxhId(body);
                                    ChatAdapter.this.submitZxhAnswers(index, type5, msgId, zxhId2);
                                }
                            }
                        });
                    }
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Draws a yes/no answer row for a tip message. With no stored answer, it registers the message
     * through addPublicModel and wires both icons; with a stored answer, it locks both icons and
     * highlights the stored choice. The answer layout is inflated anew on each bind, so a recycled
     * row keeps no old listeners.
     */
    public void bindZxhTips(int index, int type, int leftorright, TextView titleView, LinearLayout layout, final IMMessage msg) {
        ImManager cim = ImManager.getInstance();
        IMZxhMessage zxhMessage = cim.getDatabase().queryZxhTipsAnswear(msg.getMsgId());
        layout.setVisibility(View.VISIBLE);
        layout.removeAllViews();
        titleView.setText(msg.getBody());
        View views = this.inflater.inflate(R.layout.item_chat_tip_answer, null);
        layout.addView(views);
        final ImageView yesImageView = (ImageView) views.findViewById(R.id.tip_yes);
        final ImageView noImageView = (ImageView) views.findViewById(R.id.tip_no);
        if (zxhMessage == null) {
            int type4 = ChatExtraBuilder.getInstance().getMsgType(msg);
            ImManager.getInstance().addPublicModel(msg, msg.getMsgId(), String.valueOf(type4));

            yesImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes sends "1" for the type from ChatExtraBuilder. Types 1 and 2 also set the
                    // like or favor state to 1 and save the answer, type 22 sends the intimacy
                    // answer only, and other types do nothing.
                    if (StringUtils.isNetworkAvailable(activity)) {
                        int type5 = ChatExtraBuilder.getInstance().getMsgType(msg);
                        if (type5 == 1) {
                            if (listener != null)
                                listener.onThumbChanged(1);

                            ImClient.getInstance().sendTipAnswer("1", targetUserId, "1", msg.getMsgId());

                            UserSession.getInstance().setLikeState(targetUserId, 1);
                            ImClient.getInstance().saveTipAnswer(msg.getMsgId(), "1", "1");

                        } else if (type5 == 2) {
                            if (listener != null)
                                listener.onThumbChanged(2);

                            ImClient.getInstance().sendTipAnswer("2", targetUserId, "1", msg.getMsgId());
                            UserSession.getInstance().setFavorState(targetUserId, 1);
                            ImClient.getInstance().saveTipAnswer(msg.getMsgId(), "2", "1");
                        } else if (type5 == 22) {
                            if (listener != null)
                                listener.onThumbChanged(22);

                            String intimacy = ChatAdapter.this.getIntimacy(msg);
                            ImClient.getInstance().sendIntimacyAnswer(UserSession.getInstance().getSex(), "22", targetUserId, "1", msg.getMsgId(), intimacy);
                        }
                    } else {
                        // When offline, both icons return to their normal images and a toast is
                        // shown.
                        yesImageView.setImageResource(R.mipmap.tip_yes_normal);
                        noImageView.setImageResource(R.mipmap.tip_no_normal);
                        ToastUtil.showBottom(activity, activity.getString(R.string.network_nouse_tips), 1);
                    }
                }
            });

            noImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNetworkAvailable(activity)) {
                        int type5 = ChatExtraBuilder.getInstance().getMsgType(msg);
                        if (type5 == 1) {
                            if (ChatAdapter.this.listener != null)
                                ChatAdapter.this.listener.onThumbChanged(1);
                            // No sends "-1", sets the like or favor state to 0 and saves "0". For
                            // type 22 it also sets the intimacy state to 0.
                            ImClient.getInstance().sendTipAnswer("1", ChatAdapter.this.targetUserId, "-1", msg.getMsgId());
                            UserSession.getInstance().setLikeState(ChatAdapter.this.targetUserId, 0);
                            ImClient.getInstance().saveTipAnswer(msg.getMsgId(), "1", "0");

                        } else if (type5 == 2) {
                            if (ChatAdapter.this.listener != null)
                                ChatAdapter.this.listener.onThumbChanged(2);

                            ImClient.getInstance().sendTipAnswer("2", ChatAdapter.this.targetUserId, "-1", msg.getMsgId());
                            UserSession.getInstance().setFavorState(ChatAdapter.this.targetUserId, 0);
                            ImClient.getInstance().saveTipAnswer(msg.getMsgId(), "2", "0");
                        } else if (type5 == 22) {
                            if (listener != null)
                                listener.onThumbChanged(22);

                            String s = ChatAdapter.this.getIntimacy(msg);
                            ImClient.getInstance().sendIntimacyAnswer(UserSession.getInstance().getSex(), "22", ChatAdapter.this.targetUserId, "-1", msg.getMsgId(), s);
                            UserSession.getInstance().setIntimacyState(ChatAdapter.this.targetUserId, 0);
                        }
                    } else {
                        yesImageView.setImageResource(R.mipmap.tip_yes_normal);
                        noImageView.setImageResource(R.mipmap.tip_no_normal);
                        ToastUtil.showBottom(activity, activity.getString(R.string.network_nouse_tips), 1);
                    }
                }
            });

        } else {
            String val = zxhMessage.getAnswers();
            yesImageView.setClickable(false);
            noImageView.setClickable(false);

            // A stored "1" highlights yes; any other stored value highlights no.
            if (val.equals("1")) {
                yesImageView.setImageResource(R.mipmap.tip_yes_chosen);

                this.applyBlueTint(yesImageView);
                noImageView.setImageResource(R.mipmap.tip_no_normal);

            } else {
                yesImageView.setImageResource(R.mipmap.tip_yes_normal);

                noImageView.setImageResource(R.mipmap.tip_no_chosen);

                this.applyBlueTint(noImageView);
            }
        }
    }

    /**
     * Applies the same blue SRC_ATOP filter used on the translate icons, then sets the drawable
     * back so the view redraws with it.
     */
    public void applyBlueTint(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();

        drawable.setColorFilter(Color.parseColor("#5FB0F3"), PorterDuff.Mode.SRC_ATOP);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Persists one answer record. style keeps the question kind, and the peer id comes from
     * ChatExtraBuilder. zxhId must be numeric, since Integer.parseInt throws on anything else,
     * including the "" that parseZxhId returns on failure.
     */
    public void saveZxhAnswer(int index, String msgId, String zxhId, String type, String answerId, String answers) {
        IMZxhMessage zxhAnswer = new IMZxhMessage();
        zxhAnswer.setMsgId(msgId);
        zxhAnswer.setToId(ChatExtraBuilder.getInstance().getPeerUid());
        zxhAnswer.setZxhId(Integer.parseInt(zxhId));
        zxhAnswer.setType(type);
        zxhAnswer.setValueId(answerId);
        zxhAnswer.setAnswers(answers);
        zxhAnswer.setStyle(index + "");

        ImManager cim = ImManager.getInstance();
        cim.getDatabase().insertZxhAnswearData(zxhAnswer);

    }

    /**
     * Collects the selected entries of this message's group and saves them as one record. Example:
     * with entries 7 and 9 selected, the ids build up as "7,9," and the values as "A,B,", trimmed
     * to "7,9" and "A,B". A message with no group returns without saving.
     */
    public void submitZxhAnswers(int index, String type, String msgId, String zxhId) {
        ArrayList<ZxhAnswer> listAnswers = this.answerGroups.get(msgId);
        if (listAnswers == null)
            return;
        StringBuffer answerIds = new StringBuffer();
        StringBuffer answerValues = new StringBuffer();
        String zxhIds = "";
        String msgIds = "";
        String values = "";
        String ids = "";
        int i = 0;
        // listAnswers comes from answerGroups and holds only this message's entries. Only
        // selected entries are joined and
        // reported, each through its own onAnswerSubmit call. The only caller has already checked
        // listener for null.
        while (i < listAnswers.size()) {
            zxhIds = listAnswers.get(i).getZxhId();
            msgIds = listAnswers.get(i).getMsgId();
            values = listAnswers.get(i).getValue();
            ids = listAnswers.get(i).getAnswerId();
            if (listAnswers.get(i).selected) {
                answerIds.append(ids + ",");
                answerValues.append(values + ",");
                listener.onAnswerSubmit(index, ids, msgIds, zxhIds, values);

            }
            ++i;

        }
        String id = answerIds.toString();
        String value = answerValues.toString();
        if (id.contains(",")) {
            id = id.substring(0, id.length() - 1);
            value = value.substring(0, value.length() - 1);

        }
        this.saveZxhAnswer(index, msgId, zxhId, type, id, value);
    }

    /**
     * Returns 1 only when cardIsView is "1". Any other value or a parse error gives 0.
     */
    public int getCardViewState(IMMessage message) {
        try {
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(message.getExtra());
            CommonConvert stringUtil = new CommonConvert(jsonObject);
            String state = stringUtil.getString("cardIsView");
            if (state.equals("1")) {
                return 1;

            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            return 0;
        }
        return 0;
    }

    /**
     * Slides the view 300 px to the left over 500 ms. The animator leaves translationX at -300
     * when it ends.
     */
    public void animateSlideOut(View view, AnimatorListenerAdapter adapter) {
        ObjectAnimator objAnim = ObjectAnimator.ofFloat(view, "translationX", 0.0f, (float) -300.0f);
        objAnim.setDuration(500);
        objAnim.addListener(adapter);
        objAnim.start();
    }

    /**
     * Right rows pass a null holder and are skipped. The body is shown, the badge hidden and the
     * row marked for re-inflation before the slide starts. When the slide ends, the id leaves
     * revealedIds so later binds do not replay it, and onRevealFinished receives the id and
     * seconds.
     */
    public void showReadAnimation(LeftHolder left, final IMMessage message, final int time) {
        if (left != null) {

            this.textRenderer.showLinkText(left.translatedText, "" + message.getBody(), true);
            left.secretBadge.setVisibility(View.GONE);
            left.needsRebind = true;

            this.animateSlideOut(left.rootLayout, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ChatAdapter.this.revealedIds.remove(message.getMsgId());
                    LogUtil.log("动画完成=====", message.getBody() + "===========");
                    listener.onRevealFinished(message.getMsgId(), time);

                }
            });

        }
    }

    /**
     * Queues the reveal and redraws. getView finds the id in revealedIds and plays the slide-out
     * with these seconds.
     */
    public void startRevealAnimation(IMMessage message, int time) {
        this.revealedIds.put(message.getMsgId(), true);
        this.animatingMessage = message;
        this.revealSeconds = time;
        this.notifyDataSetChanged();

    }

    /**
     * Redraws so that the matching read-once row shows the new seconds on its badge.
     */
    public void setReadTimer(IMMessage message, int time) {
        this.readTimerMessage = message;
        this.readTimerSeconds = time;

        LogUtil.log("readDeleteTimerBack", message.getBody() + "," + time);
        this.notifyDataSetChanged();

    }

    /**
     * Renders a row whose action is 0. Own rows (leftorright 1) get a read status but no
     * send-progress handling. Incoming rows (0) switch over their own set of types, including
     * ghost messages, tags and tip answers. Types not listed in either switch leave the row
     * untouched.
     */
    public void bindMessageView(View view, final String position, final IMMessage msg, int leftorright, final LeftHolder leftVH, RightHolder rightVH) {
        int msgType = msg.getMsgType();
        String str = msg.getBody();
        if (leftorright != 0) {
            if (leftorright == 1) {
                switch (msgType) {
                    case 1:
                        bindReadStatusText(msg.getUnRead(), rightVH.statusText);
                        rightVH.statusText.setVisibility(View.VISIBLE);
                        this.textRenderer.showLinkText(rightVH.contentText, str, false);
                        // secret 0 hides the badge and 1 shows it; other values leave it as it
                        // was.
                        int secret = msg.getSecret();
                        if (secret == 0) {
                            rightVH.secretBadge.setVisibility(View.GONE);
                        } else if (secret == 1) {
                            rightVH.secretBadge.setVisibility(View.VISIBLE);
                        }

                        if (msg.getTranslateState() == 1) {

                            if (msg.getIsTouchTranslate() == 1) {
                                rightVH.translationLayout.setVisibility(View.VISIBLE);

                                this.textRenderer.showLinkText(rightVH.translatedText, msg.getFy_message(), false);
                            } else
                                rightVH.translationLayout.setVisibility(View.GONE);

                        } else {
                            // Without a translation, the hidden strip gets the original body.
                            rightVH.translatedText.setText(msg.getBody());
                            rightVH.translationLayout.setVisibility(View.GONE);

                        }
                        rightVH.rootLayout.setVisibility(View.VISIBLE);
                        rightVH.contentLayout.setVisibility(View.VISIBLE);
                        rightVH.imageLayout.setVisibility(View.GONE);
                        rightVH.cardLayout.setVisibility(View.GONE);
                        rightVH.hintLayout.setVisibility(View.GONE);
                        rightVH.imageCountText.setVisibility(View.GONE);
                        rightVH.tipLayout.setVisibility(View.GONE);
                        rightVH.zxhLayout.setVisibility(View.GONE);
                        rightVH.sendingProgress.setVisibility(View.GONE);
                        rightVH.sendFailIcon.setVisibility(View.GONE);
                        rightVH.contentText.setVisibility(View.VISIBLE);
                        rightVH.voiceLayout.setVisibility(View.GONE);
                        rightVH.systemTipText.setVisibility(View.GONE);
                        break;

                    case 3:
                        bindReadStatusText(msg.getUnRead(), rightVH.statusText);
                        rightVH.statusText.setVisibility(View.VISIBLE);
                        rightVH.rootLayout.setVisibility(View.VISIBLE);
                        rightVH.contentLayout.setVisibility(View.VISIBLE);
                        rightVH.imageLayout.setVisibility(View.GONE);
                        rightVH.cardLayout.setVisibility(View.GONE);
                        rightVH.tipLayout.setVisibility(View.GONE);
                        rightVH.hintLayout.setVisibility(View.GONE);
                        rightVH.sendingProgress.setVisibility(View.GONE);
                        rightVH.sendFailIcon.setVisibility(View.GONE);
                        rightVH.imageCountText.setVisibility(View.GONE);
                        rightVH.contentText.setVisibility(View.VISIBLE);
                        rightVH.voiceLayout.setVisibility(View.GONE);
                        rightVH.systemTipText.setVisibility(View.GONE);
                        rightVH.secretBadge.setVisibility(View.VISIBLE);
                        rightVH.secretBadge.setBackgroundResource(R.mipmap.badge_truth);
                        // position is a row index in string form and is parsed back to int for
                        // bindZxhAnswers.
                        this.bindZxhAnswers(3, Integer.parseInt(position), 0, rightVH.contentText, rightVH.zxhLayout, msg.getMsgId(), msg.getBody(), msg.getExtra());
                        break;
                    case 4:
                        bindReadStatusText(msg.getUnRead(), rightVH.statusText);
                        rightVH.statusText.setVisibility(View.VISIBLE);
                        rightVH.rootLayout.setVisibility(View.VISIBLE);
                        rightVH.contentText.setVisibility(View.VISIBLE);
                        rightVH.contentLayout.setVisibility(View.VISIBLE);
                        rightVH.imageLayout.setVisibility(View.GONE);
                        rightVH.cardLayout.setVisibility(View.GONE);
                        rightVH.tipLayout.setVisibility(View.GONE);
                        rightVH.hintLayout.setVisibility(View.GONE);
                        rightVH.sendingProgress.setVisibility(View.GONE);
                        rightVH.sendFailIcon.setVisibility(View.GONE);
                        rightVH.imageCountText.setVisibility(View.GONE);
                        rightVH.voiceLayout.setVisibility(View.GONE);
                        rightVH.systemTipText.setVisibility(View.GONE);
                        rightVH.secretBadge.setVisibility(View.VISIBLE);
                        rightVH.secretBadge.setBackgroundResource(R.mipmap.badge_private);
                        this.bindZxhAnswers(4, Integer.parseInt(position), 0, rightVH.contentText, rightVH.zxhLayout, msg.getMsgId(), msg.getBody(), msg.getExtra());
                        break;

                    case 5:
                        bindReadStatusText(msg.getUnRead(), rightVH.statusText);
                        rightVH.statusText.setVisibility(View.VISIBLE);
                        rightVH.rootLayout.setVisibility(View.VISIBLE);
                        rightVH.contentLayout.setVisibility(View.GONE);
                        rightVH.imageLayout.setVisibility(View.GONE);
                        rightVH.imageCountText.setVisibility(View.GONE);
                        rightVH.cardLayout.setVisibility(View.VISIBLE);
                        rightVH.hintLayout.setVisibility(View.GONE);
                        rightVH.tipLayout.setVisibility(View.GONE);
                        rightVH.zxhLayout.setVisibility(View.GONE);
                        rightVH.systemTipText.setVisibility(View.GONE);
                        rightVH.secretBadge.setVisibility(View.GONE);

                        this.bindUserCard(1, rightVH, null, msg);
                        break;

                    case 26:
                        rightVH.rootLayout.setVisibility(View.VISIBLE);
                        rightVH.statusText.setVisibility(View.VISIBLE);
                        rightVH.contentText.setVisibility(View.GONE);
                        rightVH.voiceLayout.setVisibility(View.VISIBLE);
                        rightVH.imageLayout.setVisibility(View.GONE);
                        rightVH.cardLayout.setVisibility(View.GONE);
                        rightVH.zxhLayout.setVisibility(View.GONE);
                        rightVH.imageCountText.setVisibility(View.GONE);

                        rightVH.systemTipText.setVisibility(View.GONE);
                        // The first flag is true, so the own-side idle background is used. The
                        // second flag is false, so isPlay is off, and the right animation is still
                        // chosen because isSelf is true.
                        this.bindVoiceClick(true, false, position, msg, rightVH.voiceLayout, rightVH.voiceIndicator);

                        // The label shows the rounded length and the bubble grows with it.
                        String cd = msg.getFileLength() + "";
                        rightVH.statusText.setText(Math.round(Double.parseDouble(cd)) + "\"");
                        ViewGroup.LayoutParams lp2 = rightVH.voiceLayout.getLayoutParams();
                        lp2.width = (int) (this.minBubbleWidth + (this.maxBubbleWidth / 60.0f) * Double.parseDouble(cd));
                        rightVH.voiceLayout.setLayoutParams(lp2);
                        break;

                    case 2:
                    case 15: {
                        bindReadStatus(msg.getUnRead(), msg, rightVH.statusText);
                        rightVH.statusText.setVisibility(View.VISIBLE);
                        rightVH.rootLayout.setVisibility(View.VISIBLE);
                        rightVH.contentLayout.setVisibility(View.GONE);
                        rightVH.imageLayout.setVisibility(View.VISIBLE);
                        rightVH.imageCountText.setVisibility(View.GONE);
                        rightVH.cardLayout.setVisibility(View.GONE);
                        rightVH.hintLayout.setVisibility(View.GONE);
                        rightVH.tipLayout.setVisibility(View.GONE);
                        rightVH.sendingProgress.setVisibility(View.GONE);
                        rightVH.sendFailIcon.setVisibility(View.GONE);
                        rightVH.contentText.setVisibility(View.GONE);
                        rightVH.voiceLayout.setVisibility(View.GONE);
                        rightVH.zxhLayout.setVisibility(View.GONE);
                        rightVH.secretBadge.setVisibility(View.GONE);
                        rightVH.systemTipText.setVisibility(View.GONE);
                        String userHeaderImg = msg.getToUserHeadImg();
                        if (userHeaderImg.contains("http") && !userHeaderImg.contains("gif")) {
                            rightVH.photoImage.setVisibility(View.VISIBLE);
                            rightVH.gifImage.setVisibility(View.GONE);
                            Glide.with(app.getApplicationContext()).asBitmap().load(userHeaderImg).apply(imageOptions).into(rightVH.photoImage);
                            // Style 0 with action 1 opens the viewer and sends no read receipt.
                            this.bindImageClick(msg, 0, msg.getMsgId(), userHeaderImg, rightVH.photoImage, 1);
                        } else if (userHeaderImg.contains("gif")) {
                            rightVH.photoImage.setVisibility(View.GONE);
                            rightVH.gifImage.setVisibility(View.VISIBLE);
                            Glide.with(app.getApplicationContext()).asGif().load(userHeaderImg).apply(imageOptions).into(rightVH.gifImage);
                            this.bindImageClick(msg, 0, msg.getMsgId(), userHeaderImg, rightVH.gifImage, 1);
                        } else {
                            rightVH.photoImage.setVisibility(View.VISIBLE);
                            rightVH.gifImage.setVisibility(View.GONE);
                            if (StringUtils.isFileExists(userHeaderImg)) {
                                File fileImage = new File(userHeaderImg);
                                Glide.with(app.getApplicationContext()).asBitmap().load(fileImage).apply(imageOptions).into(rightVH.photoImage);

                            } else {
                                String imageBody = msg.getBody();
                                if (imageBody.contains("gif")) {
                                    Glide.with(app.getApplicationContext()).asGif().load(imageBody).apply(imageOptions).into(rightVH.photoImage);
                                } else {
                                    Glide.with(app.getApplicationContext()).asBitmap().load(imageBody).apply(imageOptions).into(rightVH.photoImage);
                                }

                                userHeaderImg = imageBody;
                            }
                            this.bindImageClick(msg, 0, msg.getMsgId(), userHeaderImg, rightVH.photoImage, 1);
                        }
                        break;
                    }

                    case 6: {
                        bindReadStatusText(msg.getUnRead(), rightVH.statusText);
                        rightVH.rootLayout.setVisibility(View.VISIBLE);
                        rightVH.contentLayout.setVisibility(View.GONE);
                        rightVH.imageLayout.setVisibility(View.VISIBLE);
                        rightVH.imageCountText.setVisibility(View.VISIBLE);
                        rightVH.cardLayout.setVisibility(View.GONE);
                        rightVH.tipLayout.setVisibility(View.GONE);
                        rightVH.statusText.setVisibility(View.VISIBLE);
                        rightVH.sendingProgress.setVisibility(View.GONE);
                        rightVH.sendFailIcon.setVisibility(View.GONE);
                        rightVH.contentText.setVisibility(View.GONE);
                        rightVH.voiceLayout.setVisibility(View.GONE);
                        rightVH.zxhLayout.setVisibility(View.GONE);
                        rightVH.secretBadge.setVisibility(View.GONE);
                        rightVH.hintLayout.setVisibility(View.GONE);
                        rightVH.photoImage.setVisibility(View.VISIBLE);
                        rightVH.gifImage.setVisibility(View.GONE);
                        rightVH.systemTipText.setVisibility(View.GONE);
                        String giftImage = msg.getBody();

                        Glide.with(app.getApplicationContext()).asBitmap().load(giftImage).apply(imageOptions).into(rightVH.photoImage);
                        this.bindMessageClick(msg, 0, msg.getMsgId(), giftImage, rightVH.photoImage);

                        String giftCounts = "" + ChatExtraBuilder.getInstance().getGiftCount(msg);

                        rightVH.imageCountText.setText("x" + giftCounts);
                        break;
                    }

                    case 7: {
                        bindReadStatusText(msg.getUnRead(), rightVH.statusText);
                        rightVH.rootLayout.setVisibility(View.VISIBLE);
                        rightVH.contentLayout.setVisibility(View.GONE);
                        rightVH.imageLayout.setVisibility(View.VISIBLE);
                        rightVH.imageCountText.setVisibility(View.GONE);
                        rightVH.cardLayout.setVisibility(View.GONE);
                        rightVH.tipLayout.setVisibility(View.GONE);
                        rightVH.statusText.setVisibility(View.VISIBLE);
                        rightVH.sendingProgress.setVisibility(View.GONE);
                        rightVH.sendFailIcon.setVisibility(View.GONE);
                        rightVH.contentText.setVisibility(View.GONE);
                        rightVH.voiceLayout.setVisibility(View.GONE);
                        rightVH.hintLayout.setVisibility(View.GONE);
                        rightVH.zxhLayout.setVisibility(View.GONE);
                        rightVH.systemTipText.setVisibility(View.GONE);
                        String userHeaderImg = msg.getToUserHeadImg();
                        // Here the stored path is checked without any prefix, and the body is used
                        // when the file is missing.
                        if (StringUtils.isFileExists(userHeaderImg)) {
                            File fileImage = new File(userHeaderImg);
                            Glide.with(app.getApplicationContext()).asBitmap().load(fileImage).apply(imageOptions).into(rightVH.photoImage);
                        } else {
                            userHeaderImg = msg.getBody();
                            Glide.with(app.getApplicationContext()).asBitmap().load(userHeaderImg).apply(imageOptions).into(rightVH.photoImage);
                        }
                        rightVH.secretBadge.setVisibility(View.VISIBLE);
                        rightVH.secretBadge.setBackgroundResource(R.mipmap.badge_flash);

                        // Own action-0 rows pass style 0 whatever the send state.
                        this.bindSingleImageClick(0, position, userHeaderImg, msg.getMsgId(), rightVH.photoImage);
                        break;
                    }

                    case 10:
                        bindReadStatusText(msg.getUnRead(), rightVH.statusText);
                        rightVH.contentText.setText(this.parseTextValue(str));
                        rightVH.contentText.setVisibility(View.VISIBLE);
                        rightVH.rootLayout.setVisibility(View.VISIBLE);
                        rightVH.secretBadge.setVisibility(View.VISIBLE);
                        rightVH.secretBadge.setBackgroundResource(R.mipmap.badge_truth);

                        rightVH.cardLayout.setVisibility(View.GONE);
                        rightVH.tipLayout.setVisibility(View.GONE);
                        rightVH.contentLayout.setVisibility(View.VISIBLE);
                        rightVH.imageLayout.setVisibility(View.GONE);
                        rightVH.hintLayout.setVisibility(View.GONE);
                        rightVH.imageCountText.setVisibility(View.GONE);
                        rightVH.statusText.setVisibility(View.VISIBLE);
                        rightVH.sendingProgress.setVisibility(View.GONE);
                        rightVH.sendFailIcon.setVisibility(View.GONE);
                        rightVH.voiceLayout.setVisibility(View.GONE);
                        rightVH.zxhLayout.setVisibility(View.GONE);
                        rightVH.systemTipText.setVisibility(View.GONE);
                        break;
                    case 11:
                        bindReadStatusText(msg.getUnRead(), rightVH.statusText);
                        rightVH.statusText.setVisibility(View.VISIBLE);
                        rightVH.rootLayout.setVisibility(View.VISIBLE);
                        rightVH.contentText.setText(this.parseTextValue(str));
                        rightVH.secretBadge.setVisibility(View.VISIBLE);
                        rightVH.secretBadge.setBackgroundResource(R.mipmap.badge_private);

                        rightVH.contentLayout.setVisibility(View.VISIBLE);
                        rightVH.imageLayout.setVisibility(View.GONE);
                        rightVH.cardLayout.setVisibility(View.GONE);
                        rightVH.hintLayout.setVisibility(View.GONE);
                        rightVH.tipLayout.setVisibility(View.GONE);
                        rightVH.imageCountText.setVisibility(View.GONE);
                        rightVH.sendingProgress.setVisibility(View.GONE);
                        rightVH.sendFailIcon.setVisibility(View.GONE);
                        rightVH.contentText.setVisibility(View.VISIBLE);
                        rightVH.voiceLayout.setVisibility(View.GONE);
                        rightVH.zxhLayout.setVisibility(View.GONE);
                        rightVH.systemTipText.setVisibility(View.GONE);
                        break;
                    // System notices hide the bubble and show only the tip text. 1004 shows the
                    // translated text, while 1005 and 1000 show the body.
                    case 1005:
                        rightVH.rootLayout.setVisibility(View.GONE);
                        rightVH.zxhLayout.setVisibility(View.GONE);
                        rightVH.systemTipText.setVisibility(View.VISIBLE);

                        rightVH.systemTipText.setText("" + msg.getBody());
                        break;
                    case 1004:
                        rightVH.rootLayout.setVisibility(View.GONE);
                        rightVH.zxhLayout.setVisibility(View.GONE);
                        rightVH.systemTipText.setVisibility(View.VISIBLE);

                        rightVH.systemTipText.setText("" + msg.getFy_message());
                        break;
                    case 1000:
                        rightVH.rootLayout.setVisibility(View.GONE);
                        rightVH.zxhLayout.setVisibility(View.GONE);
                        rightVH.systemTipText.setVisibility(View.VISIBLE);

                        rightVH.systemTipText.setText(msg.getBody());
                        break;
                    case 1002:
                        rightVH.rootLayout.setVisibility(View.VISIBLE);
                        rightVH.contentLayout.setVisibility(View.GONE);
                        rightVH.imageLayout.setVisibility(View.GONE);
                        rightVH.imageCountText.setVisibility(View.GONE);
                        rightVH.cardLayout.setVisibility(View.GONE);
                        rightVH.tipLayout.setVisibility(View.GONE);
                        rightVH.statusText.setVisibility(View.GONE);
                        rightVH.sendingProgress.setVisibility(View.GONE);
                        rightVH.sendFailIcon.setVisibility(View.GONE);
                        rightVH.zxhLayout.setVisibility(View.GONE);
                        rightVH.voiceLayout.setVisibility(View.GONE);
                        rightVH.secretBadge.setVisibility(View.GONE);
                        rightVH.systemTipText.setVisibility(View.GONE);
                        // Type 1002 shows the hint strip with the body and a recall action
                        // reported through onRecallRequest.
                        rightVH.hintLayout.setVisibility(View.VISIBLE);
                        String dimBody = msg.getBody();
                        rightVH.dimText.setText(dimBody);

                        this.bindRecallClick(rightVH, position, msg);
                        break;

                    case 17:
                        rightVH.rootLayout.setVisibility(View.VISIBLE);
                        rightVH.zxhLayout.setVisibility(View.GONE);
                        rightVH.systemTipText.setVisibility(View.GONE);
                        rightVH.secretBadge.setVisibility(View.GONE);
                        rightVH.imageCountText.setVisibility(View.GONE);
                        rightVH.imageLayout.setVisibility(View.GONE);
                        rightVH.contentLayout.setVisibility(View.GONE);
                        rightVH.cardLayout.setVisibility(View.GONE);
                        rightVH.hintLayout.setVisibility(View.GONE);
                        rightVH.tipLayout.setVisibility(View.VISIBLE);
                        bindReadStatusText(msg.getUnRead(), rightVH.statusText);
                        // The right-side tip gets an empty click handler in bindTipMessage, which
                        // replaces any listener from a recycled row.
                        this.bindTipMessage(1, rightVH, null, msg);
                        break;
                    default:
                        break;
                }
            }
        } else {
            switch (msgType) {
                case 1:
                    leftVH.rootLayout.setVisibility(View.VISIBLE);
                    leftVH.userCardLayout.setVisibility(View.GONE);
                    leftVH.tipLayout.setVisibility(View.GONE);
                    leftVH.ghost_message.setVisibility(View.GONE);
                    leftVH.tagContainer.setVisibility(View.GONE);
                    leftVH.contentLayout.setVisibility(View.VISIBLE);
                    leftVH.contentText.setVisibility(View.VISIBLE);
                    leftVH.imageLayout.setVisibility(View.GONE);
                    leftVH.contentText.setVisibility(View.VISIBLE);
                    leftVH.translatedText.setVisibility(View.VISIBLE);
                    leftVH.voiceDurationText.setVisibility(View.GONE);
                    leftVH.voiceLayout.setVisibility(View.GONE);
                    leftVH.replyContainer.setVisibility(View.GONE);
                    leftVH.quoteLayout.setVisibility(View.GONE);
                    leftVH.quoteText.setVisibility(View.GONE);

                    // Incoming text splits on the secret flag: 0 is plain text with a translate
                    // button, 1 is read-once text.
                    switch (msg.getSecret()) {
                        case 0:
                            this.textRenderer.showLinkText(leftVH.translatedText, str, true);
                            leftVH.secretBadge.setVisibility(View.GONE);
                            leftVH.translatedText.setClickable(true);
                            this.bindSelectClick(msg, position, view, false);
                            leftVH.translationLayout.setVisibility(View.VISIBLE);

                            // An existing translation is shown under the text. Otherwise the
                            // button shows the translate hint.
                            if (!StringUtils.isEmpty(msg.getFy_message())) {
                                leftVH.translatedLabel.setVisibility(View.VISIBLE);
                                this.textRenderer.showText(leftVH.translatedLabel, msg.getFy_message());

                            } else {
                                leftVH.translatedLabel.setVisibility(View.GONE);

                                leftVH.translateButton.setText(this.hintText);

                            }
                            // Tints the button's left icon blue on every bind.
                            Drawable image = leftVH.translateButton.getCompoundDrawables()[0];
                            image.setColorFilter(Color.parseColor("#5FB0F3"), PorterDuff.Mode.SRC_ATOP);
                            leftVH.translateButton.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);
                            break;
                        case 1:
                            // A read-once message the user has already tapped shows its body. If
                            // it is also the message with a running read timer, the badge shows
                            // the seconds, so readTimerSeconds 5 shows "5s". Untapped messages
                            // show a placeholder and a locked badge, and tapping the text starts
                            // the reveal through bindTranslateClick.
                            if (this.isPendingAnim(msg.getMsgId())) {
                                if (readTimerMessage != null) {
                                    if (readTimerMessage.getMsgId().equals(msg.getMsgId())) {
                                        this.textRenderer.showLinkText(leftVH.translatedText, str, true);
                                        leftVH.secretBadge.setBackgroundResource(R.drawable.secret_timer_bg);
                                        leftVH.secretBadge.setText(readTimerSeconds + "s");

                                    } else {
                                        this.textRenderer.showLinkText(leftVH.translatedText, msg.getBody(), true);
                                        leftVH.secretBadge.setBackgroundResource(R.drawable.secret_timer_bg);

                                    }
                                } else {
                                    this.textRenderer.showLinkText(leftVH.translatedText, str, true);
                                    leftVH.secretBadge.setBackgroundResource(R.drawable.secret_timer_bg);

                                }
                            } else {
                                leftVH.secretBadge.setText("");
                                leftVH.translatedText.setText(R.string.clicklook_tv);
                                leftVH.secretBadge.setBackgroundResource(R.mipmap.badge_burn_locked);

                                this.bindTranslateClick(msg, position, view);

                            }
                            leftVH.secretBadge.setVisibility(View.VISIBLE);

                            int isBornCheck = msg.getIsBornCheck();
                            this.bindSelectClick(msg, position, view, true);
                            leftVH.translationLayout.setVisibility(View.VISIBLE);

                            // The translation label appears only once isBornCheck is 1. Before
                            // that, the button shows the hint.
                            if (isBornCheck == 1)
                                if (!StringUtils.isEmpty(msg.getFy_message())) {
                                    leftVH.translatedLabel.setVisibility(View.VISIBLE);
                                    this.textRenderer.showText(leftVH.translatedLabel, msg.getFy_message());
                                } else {
                                    leftVH.translatedLabel.setVisibility(View.GONE);

                                    leftVH.translateButton.setText(this.hintText);

                                }
                            else {
                                leftVH.translatedLabel.setVisibility(View.GONE);
                                leftVH.translateButton.setText(this.hintText);

                            }
                            Drawable drawable = leftVH.translateButton.getCompoundDrawables()[0];
                            drawable.setColorFilter(Color.parseColor("#5FB0F3"), PorterDuff.Mode.SRC_ATOP);
                            leftVH.translateButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                            break;
                        default:
                            break;
                    }
                    break;

                case 3:
                    leftVH.rootLayout.setVisibility(View.VISIBLE);
                    leftVH.tagContainer.setVisibility(View.GONE);
                    leftVH.contentLayout.setVisibility(View.VISIBLE);
                    leftVH.imageLayout.setVisibility(View.GONE);
                    leftVH.contentText.setVisibility(View.GONE);
                    leftVH.translationLayout.setVisibility(View.GONE);
                    leftVH.userCardLayout.setVisibility(View.GONE);
                    leftVH.tipLayout.setVisibility(View.GONE);
                    leftVH.ghost_message.setVisibility(View.GONE);
                    leftVH.voiceDurationText.setVisibility(View.GONE);
                    leftVH.translatedText.setVisibility(View.VISIBLE);
                    leftVH.voiceLayout.setVisibility(View.GONE);
                    leftVH.secretBadge.setVisibility(View.VISIBLE);
                    leftVH.secretBadge.setBackgroundResource(R.mipmap.badge_truth);
                    leftVH.replyContainer.setVisibility(View.GONE);
                    leftVH.quoteLayout.setVisibility(View.GONE);
                    leftVH.quoteText.setVisibility(View.GONE);
                    // Peer questions put the text in translatedText and the answers in
                    // quoteLayout, using the peer answer style (1).
                    this.bindZxhAnswers(3, Integer.parseInt(position), 1, leftVH.translatedText, leftVH.quoteLayout, msg.getMsgId(), msg.getBody(), msg.getExtra());
                    break;

                case 4:
                    leftVH.rootLayout.setVisibility(View.VISIBLE);
                    leftVH.tagContainer.setVisibility(View.GONE);
                    leftVH.userCardLayout.setVisibility(View.GONE);
                    leftVH.tipLayout.setVisibility(View.GONE);
                    leftVH.ghost_message.setVisibility(View.GONE);
                    leftVH.contentLayout.setVisibility(View.VISIBLE);
                    leftVH.imageLayout.setVisibility(View.GONE);
                    leftVH.contentText.setVisibility(View.GONE);
                    leftVH.translationLayout.setVisibility(View.GONE);
                    leftVH.replyContainer.setVisibility(View.GONE);
                    leftVH.voiceDurationText.setVisibility(View.GONE);
                    leftVH.translatedText.setVisibility(View.VISIBLE);
                    leftVH.voiceLayout.setVisibility(View.GONE);
                    leftVH.secretBadge.setVisibility(View.VISIBLE);
                    leftVH.quoteText.setVisibility(View.GONE);
                    leftVH.secretBadge.setBackgroundResource(R.mipmap.badge_private);
                    this.bindZxhAnswers(4, Integer.parseInt(position), 1, leftVH.translatedText, leftVH.quoteLayout, msg.getMsgId(), msg.getBody(), msg.getExtra());
                    break;

                case 5:
                    leftVH.rootLayout.setVisibility(View.VISIBLE);
                    leftVH.contentLayout.setVisibility(View.GONE);
                    leftVH.imageLayout.setVisibility(View.GONE);
                    leftVH.userCardLayout.setVisibility(View.VISIBLE);
                    leftVH.tipLayout.setVisibility(View.GONE);
                    leftVH.ghost_message.setVisibility(View.GONE);
                    leftVH.voiceDurationText.setVisibility(View.GONE);
                    leftVH.replyContainer.setVisibility(View.GONE);
                    leftVH.quoteLayout.setVisibility(View.GONE);
                    leftVH.secretBadge.setVisibility(View.GONE);
                    // cardIsView "1" shows the examine hint and the new-card background. Any other
                    // value clears the hint and uses the viewed background.
                    if (this.getCardViewState(msg) == 1) {
                        String string = this.activity.getResources().getString(R.string.msg_card_examine_tips);
                        leftVH.quoteText.setText(string);
                        leftVH.quoteText.setVisibility(View.VISIBLE);
                        leftVH.userCardContainer.setBackgroundResource(R.drawable.card_new_bg);
                    } else {
                        leftVH.quoteText.setText("");
                        leftVH.quoteText.setVisibility(View.GONE);
                        leftVH.userCardContainer.setBackgroundResource(R.drawable.card_viewed_bg);
                    }
                    this.bindUserCard(0, null, leftVH, msg);
                    break;

                case 26:
                    leftVH.rootLayout.setVisibility(View.VISIBLE);
                    leftVH.tagContainer.setVisibility(View.GONE);
                    leftVH.voiceDurationText.setVisibility(View.VISIBLE);
                    leftVH.userCardLayout.setVisibility(View.GONE);
                    leftVH.ghost_message.setVisibility(View.GONE);
                    leftVH.translatedText.setVisibility(View.GONE);
                    leftVH.voiceLayout.setVisibility(View.VISIBLE);
                    leftVH.imageLayout.setVisibility(View.GONE);
                    leftVH.quoteLayout.setVisibility(View.GONE);
                    leftVH.replyContainer.setVisibility(View.GONE);
                    // Both flags are false, giving the peer idle background and the left
                    // animation.
                    this.bindVoiceClick(false, false, position, msg, leftVH.voiceLayout, leftVH.voiceIndicator);
                    // The label shows the rounded length and the bubble grows with it.
                    leftVH.voiceDurationText.setText(Math.round(Double.parseDouble(msg.getFileLength() + "")) + "\"");
                    ViewGroup.LayoutParams layoutParams = leftVH.voiceLayout.getLayoutParams();
                    layoutParams.width = (int) (this.minBubbleWidth + (this.maxBubbleWidth / 60.0f) * Double.parseDouble(msg.getFileLength() + ""));
                    leftVH.voiceLayout.setLayoutParams(layoutParams);
                    break;

                case 2:
                case 15: {
                    leftVH.rootLayout.setVisibility(View.VISIBLE);
                    leftVH.userCardLayout.setVisibility(View.GONE);
                    leftVH.tipLayout.setVisibility(View.GONE);
                    leftVH.ghost_message.setVisibility(View.GONE);
                    leftVH.tagContainer.setVisibility(View.GONE);
                    leftVH.contentLayout.setVisibility(View.GONE);
                    leftVH.imageLayout.setVisibility(View.VISIBLE);
                    leftVH.imageCountText.setVisibility(View.GONE);
                    leftVH.voiceDurationText.setVisibility(View.GONE);
                    leftVH.translatedText.setVisibility(View.GONE);
                    leftVH.voiceLayout.setVisibility(View.GONE);
                    leftVH.secretBadge.setVisibility(View.GONE);
                    leftVH.replyContainer.setVisibility(View.GONE);
                    leftVH.quoteLayout.setVisibility(View.GONE);
                    leftVH.quoteText.setVisibility(View.GONE);
                    // Incoming images are read from the trimmed body. A URL with "http" and no
                    // "gif" is blurred only when isdimPic is not "1", the current user's sex is
                    // "1" and the auth state is not "2". Otherwise the photo shows normally and a
                    // tap sends a read receipt.
                    String imageUrl = msg.getBody().trim();
                    if (imageUrl.contains("http") && !imageUrl.contains("gif")) {
                        leftVH.gifImage.setVisibility(View.GONE);
                        if (this.getDimPicState(msg) == 0 && UserSession.getInstance().getSex().equals("1")
                                && !UserSession.getInstance().getAuthState().equals("2")) {
                            leftVH.photoImage.setVisibility(View.GONE);
                            leftVH.blurredPhoto.setVisibility(View.VISIBLE);
                            leftVH.countLayout.setVisibility(View.VISIBLE);
                            // The counter shows getSignDays from the user config.
                            leftVH.countText.setText("" + UserConfigLoader.getInstance(this.activity).getUserConfig().getSignDays());
                            // Clears the recycled bitmap so the previous row's photo does not show
                            // while the new one loads.
                            leftVH.blurredPhoto.setImageBitmap(null);
                            int chargeState = this.getImageChargeState(msg);
                            LogUtil.log("--------\u6211\u4e0d\u662f\u9ad8\u65af\u6a21\u7cca-------", chargeState + "==================" + imageUrl);
                            // imageCharge "1" loads the photo unblurred into the blurred view. Any
                            // other value applies blurOptions.
                            if (chargeState == 1) {
                                Glide.with(app.getApplicationContext()).asBitmap().load(imageUrl).apply(imageOptions).into(leftVH.blurredPhoto);
                            } else {
                                Glide.with(app.getApplicationContext()).asBitmap().load(imageUrl).apply(blurOptions).into(leftVH.blurredPhoto);
                            }
                            // Tapping goes through the unlock flow in bindAlbumImageClick instead
                            // of opening the photo directly.
                            this.bindAlbumImageClick(msg, msg.getMsgId(), imageUrl, leftVH.blurredPhoto);
                        } else {
                            LogUtil.log("--------\u6211\u4e0d\u662f\u9ad8\u65af\u6a21\u7cca-------", "==================");
                            leftVH.blurredPhoto.setVisibility(View.GONE);
                            leftVH.countLayout.setVisibility(View.GONE);
                            leftVH.photoImage.setVisibility(View.VISIBLE);
                            Glide.with(app.getApplicationContext()).asBitmap().load(imageUrl).apply(imageOptions).into(leftVH.photoImage);
                            this.bindImageClick(msg, 0, msg.getMsgId(), imageUrl, leftVH.photoImage, 0);
                        }
                    } else if (imageUrl.contains("gif")) {
                        // Type 15 animates for every user. Type 2 GIFs animate only for VIP level
                        // "2"; other users see a locked placeholder, and style 1 with action 0
                        // makes a tap show only a toast.
                        if (msgType == 15) {
                            leftVH.photoImage.setVisibility(View.GONE);
                            leftVH.gifImage.setVisibility(View.VISIBLE);
                            Glide.with(app.getApplicationContext()).asGif().load(imageUrl).apply(imageOptions).into(leftVH.gifImage);
                            this.bindImageClick(msg, 0, msg.getMsgId(), imageUrl, leftVH.gifImage, 0);
                        } else if (!UserSession.getInstance().getVipLevel().equals("2")) {
                            leftVH.photoImage.setVisibility(View.VISIBLE);
                            leftVH.gifImage.setVisibility(View.GONE);
                            leftVH.photoImage.setImageResource(R.drawable.gif_locked);
                            this.bindImageClick(msg, 1, msg.getMsgId(), imageUrl, leftVH.photoImage, 0);
                        } else {
                            leftVH.photoImage.setVisibility(View.GONE);
                            leftVH.gifImage.setVisibility(View.VISIBLE);
                            Glide.with(app.getApplicationContext()).asGif().load(imageUrl).apply(imageOptions).into(leftVH.gifImage);
                            this.bindImageClick(msg, 0, msg.getMsgId(), imageUrl, leftVH.gifImage, 0);
                        }
                    }
                    break;
                }

                // Gift rows hide the counter strip used by blurred photos and show the x-count
                // label instead.
                case 6: {
                    leftVH.rootLayout.setVisibility(View.VISIBLE);
                    leftVH.userCardLayout.setVisibility(View.GONE);
                    leftVH.tipLayout.setVisibility(View.GONE);
                    leftVH.ghost_message.setVisibility(View.GONE);
                    leftVH.tagContainer.setVisibility(View.GONE);
                    leftVH.contentLayout.setVisibility(View.GONE);
                    leftVH.imageLayout.setVisibility(View.VISIBLE);
                    leftVH.imageCountText.setVisibility(View.VISIBLE);
                    leftVH.countLayout.setVisibility(View.GONE);
                    leftVH.voiceDurationText.setVisibility(View.GONE);
                    leftVH.translatedText.setVisibility(View.GONE);
                    leftVH.voiceLayout.setVisibility(View.GONE);
                    leftVH.secretBadge.setVisibility(View.GONE);
                    leftVH.replyContainer.setVisibility(View.GONE);
                    leftVH.quoteLayout.setVisibility(View.GONE);
                    leftVH.quoteText.setVisibility(View.GONE);
                    String giftImage = msg.getBody().trim();
                    leftVH.photoImage.setVisibility(View.VISIBLE);
                    leftVH.blurredPhoto.setVisibility(View.GONE);
                    leftVH.gifImage.setVisibility(View.GONE);
                    Glide.with(app.getApplicationContext()).asBitmap().load(giftImage).apply(imageOptions).into(leftVH.photoImage);
                    this.bindMessageClick(msg, 0, msg.getMsgId(), giftImage, leftVH.photoImage);
                    leftVH.imageCountText.setText("x" + ChatExtraBuilder.getInstance().getGiftCount(msg));
                    break;
                }

                case 7:
                    leftVH.rootLayout.setVisibility(View.VISIBLE);
                    leftVH.tagContainer.setVisibility(View.GONE);
                    leftVH.userCardLayout.setVisibility(View.GONE);
                    leftVH.tipLayout.setVisibility(View.GONE);
                    leftVH.ghost_message.setVisibility(View.GONE);
                    leftVH.contentLayout.setVisibility(View.GONE);
                    leftVH.imageLayout.setVisibility(View.VISIBLE);
                    leftVH.imageCountText.setVisibility(View.GONE);
                    leftVH.voiceDurationText.setVisibility(View.GONE);
                    leftVH.translatedText.setVisibility(View.GONE);
                    leftVH.voiceLayout.setVisibility(View.GONE);
                    leftVH.replyContainer.setVisibility(View.GONE);
                    leftVH.quoteLayout.setVisibility(View.GONE);
                    leftVH.quoteText.setVisibility(View.GONE);
                    leftVH.secretBadge.setVisibility(View.GONE);
                    // Flash photos show a fixed cover. The real image is requested through
                    // MessageClickListener when tapped.
                    leftVH.photoImage.setImageResource(R.mipmap.flash_photo_cover);
                    this.bindCardClick(msg, position, view);
                    break;

                // Incoming types 10 and 11 show the parsed answer text, marked with the truth or
                // the private badge.
                case 10:
                    leftVH.rootLayout.setVisibility(View.VISIBLE);
                    leftVH.userCardLayout.setVisibility(View.GONE);
                    leftVH.tipLayout.setVisibility(View.GONE);
                    leftVH.ghost_message.setVisibility(View.GONE);
                    leftVH.tagContainer.setVisibility(View.GONE);
                    leftVH.contentLayout.setVisibility(View.VISIBLE);
                    leftVH.imageLayout.setVisibility(View.GONE);
                    leftVH.contentText.setVisibility(View.GONE);
                    leftVH.translationLayout.setVisibility(View.GONE);
                    leftVH.translatedText.setVisibility(View.VISIBLE);
                    leftVH.voiceDurationText.setVisibility(View.GONE);
                    leftVH.voiceLayout.setVisibility(View.GONE);
                    leftVH.replyContainer.setVisibility(View.GONE);
                    leftVH.quoteLayout.setVisibility(View.GONE);
                    leftVH.quoteText.setVisibility(View.GONE);
                    leftVH.secretBadge.setVisibility(View.VISIBLE);
                    leftVH.secretBadge.setBackgroundResource(R.mipmap.badge_truth);
                    this.textRenderer.showLinkText(leftVH.translatedText, this.parseTextValue(str), true);
                    break;

                case 11:
                    leftVH.rootLayout.setVisibility(View.VISIBLE);
                    leftVH.tagContainer.setVisibility(View.GONE);
                    leftVH.contentLayout.setVisibility(View.VISIBLE);
                    leftVH.imageLayout.setVisibility(View.GONE);
                    leftVH.userCardLayout.setVisibility(View.GONE);
                    leftVH.tipLayout.setVisibility(View.GONE);
                    leftVH.ghost_message.setVisibility(View.GONE);
                    leftVH.translatedText.setVisibility(View.VISIBLE);
                    leftVH.voiceDurationText.setVisibility(View.GONE);
                    leftVH.voiceLayout.setVisibility(View.GONE);
                    leftVH.replyContainer.setVisibility(View.GONE);
                    leftVH.quoteLayout.setVisibility(View.GONE);
                    leftVH.quoteText.setVisibility(View.GONE);
                    leftVH.imageLayout.setVisibility(View.GONE);
                    leftVH.contentText.setVisibility(View.GONE);
                    leftVH.translationLayout.setVisibility(View.GONE);
                    leftVH.secretBadge.setVisibility(View.VISIBLE);
                    leftVH.secretBadge.setBackgroundResource(R.mipmap.badge_private);
                    this.textRenderer.showLinkText(leftVH.translatedText, this.parseTextValue(str), true);
                    break;

                // Type 21 ghost message: the body text plus the partner's avatar.
                case 21:
                    leftVH.rootLayout.setVisibility(View.VISIBLE);
                    leftVH.contentLayout.setVisibility(View.GONE);
                    leftVH.imageLayout.setVisibility(View.GONE);
                    leftVH.userCardLayout.setVisibility(View.GONE);
                    leftVH.tipLayout.setVisibility(View.GONE);
                    leftVH.ghost_message.setVisibility(View.VISIBLE);
                    leftVH.voiceDurationText.setVisibility(View.GONE);
                    leftVH.replyContainer.setVisibility(View.GONE);
                    leftVH.quoteLayout.setVisibility(View.GONE);
                    leftVH.secretBadge.setVisibility(View.GONE);
                    leftVH.quoteText.setVisibility(View.GONE);
                    leftVH.ghostText.setText("" + str);

                    // GiftAuth 1 shows the ghost message fully opaque and openable. Otherwise it
                    // is dimmed to 0.7 and taps do nothing.
                    if (this.getGiftAuthState(msg) == 1) {
                        leftVH.ghost_message.setAlpha(1.0f);
                        this.bindPartnerAvatar(leftVH, msg, true);
                    } else {
                        leftVH.ghost_message.setAlpha(0.7f);
                        this.bindPartnerAvatar(leftVH, msg, false);
                    }
                    break;

                case 24:
                    leftVH.rootLayout.setVisibility(View.VISIBLE);
                    leftVH.contentLayout.setVisibility(View.GONE);
                    leftVH.imageLayout.setVisibility(View.GONE);
                    leftVH.userCardLayout.setVisibility(View.GONE);
                    leftVH.tipLayout.setVisibility(View.GONE);
                    leftVH.ghost_message.setVisibility(View.VISIBLE);
                    leftVH.voiceDurationText.setVisibility(View.GONE);
                    leftVH.replyContainer.setVisibility(View.GONE);
                    leftVH.quoteLayout.setVisibility(View.GONE);
                    leftVH.secretBadge.setVisibility(View.GONE);
                    leftVH.quoteText.setVisibility(View.GONE);
                    leftVH.ghostText.setText("" + str);
                    // Type 24 is drawn at half opacity and passes false, so a tap never opens it.
                    leftVH.ghost_message.setAlpha(0.5f);
                    this.bindPartnerAvatar(leftVH, msg, false);
                    break;

                // Incoming notices with any of these four codes hide the bubble and show the body
                // as tip text.
                case 1005:
                case 1004:
                    leftVH.rootLayout.setVisibility(View.GONE);
                    leftVH.quoteLayout.setVisibility(View.GONE);
                    leftVH.quoteText.setVisibility(View.VISIBLE);

                    leftVH.quoteText.setText("" + msg.getBody());
                    break;
                case 1001:
                case 1000:
                    leftVH.rootLayout.setVisibility(View.GONE);
                    leftVH.quoteLayout.setVisibility(View.GONE);
                    leftVH.quoteText.setVisibility(View.VISIBLE);

                    leftVH.quoteText.setText(msg.getBody());
                    break;

                case 17:
                    leftVH.rootLayout.setVisibility(View.VISIBLE);
                    leftVH.replyContainer.setVisibility(View.GONE);
                    leftVH.quoteLayout.setVisibility(View.GONE);
                    leftVH.quoteText.setVisibility(View.GONE);
                    leftVH.secretBadge.setVisibility(View.GONE);
                    leftVH.contentLayout.setVisibility(View.GONE);
                    leftVH.imageLayout.setVisibility(View.GONE);
                    leftVH.userCardLayout.setVisibility(View.GONE);
                    leftVH.tipLayout.setVisibility(View.VISIBLE);
                    leftVH.ghost_message.setVisibility(View.GONE);
                    this.bindTipMessage(0, null, leftVH, msg);
                    break;
                // Type 100 shows the tag list with the default female avatar.
                case 100:
                    leftVH.rootLayout.setVisibility(View.VISIBLE);
                    leftVH.avatarImage.setImageResource(R.drawable.avatar_default_female);
                    leftVH.translatedText.setVisibility(View.GONE);
                    leftVH.tagContainer.setVisibility(View.VISIBLE);
                    leftVH.secretBadge.setVisibility(View.GONE);
                    leftVH.translationLayout.setVisibility(View.GONE);
                    leftVH.contentText.setVisibility(View.GONE);
                    // Tags are rebuilt from tagModels on each bind.
                    leftVH.tagContainer.removeAllViews();
                    leftVH.userCardLayout.setVisibility(View.GONE);
                    leftVH.tipLayout.setVisibility(View.GONE);
                    leftVH.ghost_message.setVisibility(View.GONE);
                    for (final LoadDataModel sendCardModel : this.tagModels) {
                        View view1 = this.inflater.inflate(R.layout.item_service_tag, null);
                        leftVH.tagContainer.addView(view1);
                        final TextView tagTextView = (TextView) view1.findViewById(R.id.service_tag_text);
                        tagTextView.setText(sendCardModel.name);
                        tagTextView.setTag(Integer.valueOf(sendCardModel.id));
                        final int cardId = sendCardModel.id;
                        tagTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    // A tag id that ChatExtraBuilder has already seen only repeats
                                    // processingTag in a toast. A new one posts 665 to the
                                    // handler, reports onCardSelected and becomes processingTag.
                                    // Nothing happens without a listener.
                                    if (!ChatExtraBuilder.getInstance().hasSeen(String.valueOf(cardId))) {
                                        if (StringUtils.isNetworkAvailable(activity)) {
                                            Message msg = new Message();
                                            msg.what = 665;
                                            handler.sendMessage(msg);
                                            listener.onCardSelected(String.valueOf(cardId));
                                            processingTag = sendCardModel.name;

                                        } else {
                                            ToastUtil.showBottom(activity, notLoginMessage, 1);

                                        }
                                    } else
                                        ToastUtil.showBottom(activity, processingTag + "正在为您处理", 1);

                                }
                            }
                        });
                    }
                    break;
                // Type 16 shows the body with yes/no answer icons.
                case 16:
                    leftVH.rootLayout.setVisibility(View.VISIBLE);
                    leftVH.tagContainer.setVisibility(View.GONE);
                    leftVH.contentLayout.setVisibility(View.VISIBLE);
                    leftVH.imageLayout.setVisibility(View.GONE);
                    leftVH.userCardLayout.setVisibility(View.GONE);
                    leftVH.tipLayout.setVisibility(View.GONE);
                    leftVH.ghost_message.setVisibility(View.GONE);
                    leftVH.contentText.setVisibility(View.VISIBLE);
                    leftVH.voiceDurationText.setVisibility(View.GONE);
                    leftVH.translatedText.setVisibility(View.VISIBLE);
                    leftVH.voiceLayout.setVisibility(View.GONE);
                    leftVH.secretBadge.setVisibility(View.GONE);
                    leftVH.quoteText.setVisibility(View.GONE);
                    leftVH.quoteLayout.setVisibility(View.GONE);
                    leftVH.translationLayout.setVisibility(View.GONE);
                    // Tip answers go into replyContainer, which bindZxhTips makes visible itself.
                    this.bindZxhTips(3, Integer.parseInt(position), 1, leftVH.translatedText, leftVH.replyContainer, msg);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Tapping a gift image posts message 1002 to the handler, with the message in obj.
     */
    public void bindMessageClick(final IMMessage msg, int style, String msgId, String imageUrl, final ImageView imageView) {
        imageView.setOnClickListener(new CustomClickListener() {
            @Override
            public void onFastClick(View view) {

            }

            @Override
            public void onSingleClick(View view) {
                if (handler != null) {
                    Message message = new Message();
                    message.obj = msg;
                    message.what = 1002;
                    handler.sendMessage(message);

                }
            }
        });

    }

    /**
     * style 0 opens the viewer with the view's screen position and size in extras, and action 0
     * also sends a read receipt to targetUserId. Any other style opens the same viewer only with
     * action 1; with action 0 it shows a toast instead.
     */
    public void bindImageClick(final IMMessage msg, final int style, final String msgId, final String imageUrl, final ImageView imageView, final int action) {
        imageView.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (style == 0) {
                    int[] location = new int[2];
                    imageView.getLocationOnScreen(location);

                    extras.clear();
                    extras.put("Left", location[0]);
                    extras.put("Top", location[1]);
                    extras.put("Width", imageView.getWidth());
                    extras.put("Height", imageView.getHeight());
                    extras.put("style", 1);
                    extras.put("image", imageUrl);
                    extras.put("id", msgId);
                    extras.put("isCanSwipe", "true");
                    activity.setAminStyle(1);
                    activity.skip_classView(AlbumChatMoreImageActivity.class, extras, false);

                    if (action == 0) {
                        LogUtil.log("我要更新isView", "=========ok===" + msg.getMsgId());
                        ImManager.getInstance().sendImageRead(targetUserId, msg.getMsgId());
                    }

                } else {
                    if (action == 0) {
                        ToastUtil.showBottom(activity, activity.getResources().getString(R.string.msg_checkimg_tips), 1);

                    } else {
                        int[] location = new int[2];
                        imageView.getLocationOnScreen(location);

                        extras.clear();
                        extras.put("Left", location[0]);
                        extras.put("Top", location[1]);
                        extras.put("Width", imageView.getWidth());
                        extras.put("Height", imageView.getHeight());
                        extras.put("style", 1);
                        extras.put("image", imageUrl);
                        extras.put("id", msgId);
                        extras.put("isCanSwipe", "true");
                        activity.setAminStyle(1);
                        activity.skip_classView(AlbumChatMoreImageActivity.class, extras, false);


                    }
                }
            }

            @Override
            public void onFastClick(View v) {
            }
        });

    }

    /**
     * Tapping asks ImClient to unlock the photo. Only after onUnlocked does it update the stored
     * message, send the read receipt and open the viewer with style 2. Errors inside the callback
     * are printed and dropped.
     */
    public void bindAlbumImageClick(final IMMessage msg, final String msgId, final String imageUrl, final ImageView imageView) {
        imageView.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSingleClick(View v) {

                ImClient.getInstance().setActivity(activity);
                ImClient.getInstance().unlockImage(msg, new ImClient.UnlockCallback() {
                    @Override
                    public void onUnlocked(IMMessage msg) {
                        try {
                            ImClient.getInstance().updateMessage(msg);
                            ImManager.getInstance().sendImageRead(targetUserId, msg.getMsgId());

                            int[] location = new int[2];
                            imageView.getLocationOnScreen(location);

                            extras.clear();
                            extras.put("Left", location[0]);
                            extras.put("Top", location[1]);
                            extras.put("Width", imageView.getWidth());
                            extras.put("Height", imageView.getHeight());
                            extras.put("style", 2);
                            extras.put("image", imageUrl);
                            extras.put("id", msgId);
                            extras.put("isCanSwipe", "true");
                            activity.setAminStyle(1);
                            activity.skip_classView(AlbumChatMoreImageActivity.class, extras, false);

                        } catch (Exception w) {
                            w.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFastClick(View v) {
            }
        });

    }

    /**
     * Opens ChatSanImageActivity with msgId and position keys, not the screen geometry that the
     * album viewer receives.
     */
    public void bindSingleImageClick(final int style, final String position, final String img_url, final String msgId, ImageView view) {
        view.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Only a viewable image (style 0) opens the viewer.
                if (style == 0) {
                    extras.clear();
                    extras.put("style", 0);
                    extras.put("image", img_url);
                    extras.put("msgId", msgId);
                    extras.put("position", position);
                    activity.setAminStyle(1);
                    activity.skip_classView(ChatSanImageActivity.class, extras, false);
                }
            }

            @Override
            public void onFastClick(View view) {
            }
        });
    }

    /**
     * endCall becomes the listener's isSelf and secret becomes its isPlay.
     */
    public void bindVoiceClick(boolean endCall, boolean secret, String position, IMMessage msg, FrameLayout frameLayout, View view) {
        frameLayout.setOnClickListener(new VoicePlayListener(view, endCall, secret, msg));
    }

    /**
     * Handles two body formats. In "id;text" the part before the first ; is the id, so "42;What?"
     * gives "42"; this matches the string QuestionCategoryLoader posts. Otherwise the body is a
     * JSON object with an id field. A parse failure gives "".
     */
    public String parseZxhId(String str) {
        try {
            String json = "";
            if (str.contains(";")) {
                json = str.split(";")[0];
            } else {
                JsonObjectWrapper jsonObject = new JsonObjectWrapper(str);
                CommonConvert stringUtil = new CommonConvert(jsonObject);
                json = stringUtil.getString("id");
            }
            return json;
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return "";
    }

    public void setListener(ChatListener listener) {
        this.listener = listener;

    }

    /**
     * The handler stores the row and message as a snapshot, then asks the activity to switch;
     * handleAccessCheck later reads this snapshot. When offline, a toast shows at bind time and no
     * listener is set.
     */
    public void bindSelectClick(final IMMessage msg, final String position, final View view, final boolean secret) {
        final LeftHolder holder = (LeftHolder) view.getTag();
        if (StringUtils.isNetworkAvailable(this.activity))
            holder.translateButton.setOnClickListener(new CustomClickListener() {
                @Override
                public void onSingleClick(View v) {
                    selectedHolder = holder;
                    selectedMessage = msg;
                    selectedPosition = position;
                    selectedView = view;
                    selectedIsSelf = secret;
                    refreshActivity();
                }

                @Override
                public void onFastClick(View view) {

                }
            });
        else
            ToastUtil.showBottom(this.activity, this.notLoginMessage, 1);

    }

    public void refreshActivity()
    {
        activity.requestChatSwitch();
    }


    public void setMessages(List<IMMessage> messages) {
        this.messages = messages;
        this.revealSeconds = -1;
        ImManager.getInstance().setMessages(messages);
        this.allSize = this.messages.size();
        this.notifyDataSetChanged();
    }

    public void setTagModels(ArrayList<LoadDataModel> tagModels) {
        this.tagModels = tagModels;
    }

    /**
     * Acts on the snapshot from bindSelectClick, so that tap must have happened first. Index 1
     * confirms the translation for plain messages, and for read-once messages only once
     * isBornCheck is 1; otherwise a toast is shown. Any other index shows the item's description.
     */
    public void handleAccessCheck(ItemInfo item) {
        if (item == null)
            return;
        if (item.getIndex() == 1) {
            if (selectedMessage.getSecret() == 0) {
                listener.onTranslateConfirmed(selectedMessage, selectedView, Integer.parseInt(selectedPosition), selectedHolder.translatedLabel, selectedIsSelf);
            } else if (selectedMessage.getIsBornCheck() == 1) {
                listener.onTranslateConfirmed(selectedMessage, selectedView, Integer.parseInt(selectedPosition), selectedHolder.translatedLabel, selectedIsSelf);
            } else {
                ToastUtil.showBottom(this.activity, this.activity.getResources().getString(R.string.msg_click_lookview_tips), 1);
            }
        } else {
            ToastUtil.showBottom(this.activity, item.getDescription(), 1);
        }
    }

    /**
     * Chooses the avatar and sex from the to* or from* extras the same way bindUserCard does, then
     * falls back to a default chosen by sex. success decides whether a tap opens the ghost message
     * through ImClient.
     */
    public void bindPartnerAvatar(LeftHolder holder, final IMMessage msg, final boolean success) {
        try {
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(msg.getExtra());
            CommonConvert stringUtil = new CommonConvert(jsonObject);
            String url = "";
            String sex = "";
            String to = msg.getTo();
            if (!to.equals(UserSession.getInstance().getUserId())) {
                url = stringUtil.getString("toAvatar");
                sex = stringUtil.getString("toSex");
            } else {
                url = stringUtil.getString("fromAvatar");
                if (url.equals("")) {
                    url = this.defaultAvatar;

                }
                sex = stringUtil.getString("fromSex");
            }

            if (!StringUtils.isEmpty(url)) {
                Glide.with(app.getApplicationContext()).load(url).apply(imageOptions).into(holder.partnerAvatar);


            } else {
                if (sex.equals("1"))
                    holder.partnerAvatar.setImageResource(R.drawable.avatar_default_male);
                else {
                    holder.partnerAvatar.setImageResource(R.drawable.avatar_default_female);
                }
            }
            holder.ghost_message.setOnClickListener(new CustomClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (success) {
                        ImClient.getInstance().setActivity(activity);
                        ImClient.getInstance().openGhostMessage(msg);


                    }
                }

                @Override
                public void onFastClick(View view) {

                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setTargetUserId(String targetUserId, String myUserId) {
        this.targetUserId = targetUserId;
    }

    /**
     * Attaches the tap that reveals a read-once message. The tap shows any translation, records
     * the id in pendingAnimIds so the next bind shows the body, and reports onTranslateRequest
     * with the badge view. A row without a holder tag is skipped.
     */
    public void bindTranslateClick(final IMMessage msg, final String position, final View view) {
        final LeftHolder holder = (LeftHolder) view.getTag();
        if (holder == null)
            return;

        if (StringUtils.isNetworkAvailable(this.activity)) {
            holder.translatedText.setOnClickListener(new CustomClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (!StringUtils.isEmpty(msg.getFy_message()))
                        ChatAdapter.this.textRenderer.showLinkText(holder.translatedLabel, msg.getFy_message(), true);
                    addPendingAnimId(msg.getMsgId());
                    listener.onTranslateRequest(msg, view, Integer.parseInt(position), holder.secretBadge);


                }

                @Override
                public void onFastClick(View view) {

                }
            });
        } else
            ToastUtil.showBottom(this.activity, this.notLoginMessage, 1);
    }

    public void addPendingAnimId(String aid) {
        this.pendingAnimIds.add(aid);
    }

    /**
     * Linear search; returns true when an earlier tap added the id.
     */
    public boolean isPendingAnim(String msgId) {
        for (String id : this.pendingAnimIds) {
            if (id.equals(msgId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when this message's group contains the answer and it is selected. No group means
     * false.
     */
    public boolean isAnswerChecked(String msgId, String anwerId) {
        ArrayList<ZxhAnswer> myAnswers = this.answerGroups.get(msgId);
        if (myAnswers == null) {
            return false;

        }
        for (int i = 0; i < myAnswers.size(); ++i) {
            String id = myAnswers.get(i).getAnswerId();
            boolean isChecked = myAnswers.get(i).selected;
            if (id.equals(anwerId) && isChecked) {
                return true;

            }
        }
        return false;
    }

    /**
     * Sets the flag on the first entry with this answer id and returns. No group or no match
     * changes nothing.
     */
    public void setAnswerChecked(String msgId, String answerId, boolean isSelected) {
        ArrayList<ZxhAnswer> myAnswers = this.answerGroups.get(msgId);
        if (myAnswers == null)
            return;
        for (int i = 0; i < myAnswers.size(); ++i) {
            String id = myAnswers.get(i).getAnswerId();
            if (id.equals(answerId)) {
                if (isSelected) {
                    myAnswers.get(i).setSelected(true);
                } else {
                    myAnswers.get(i).setSelected(false);
                }
                return;

            }
        }
        this.answerGroups.put(msgId, myAnswers);
    }

    /**
     * Checks the keys one by one, which gives the same result as answerGroups.containsKey(msgId).
     */
    public boolean hasAnswerGroup(String msgId) {
        for (Iterator iter = this.answerGroups.keySet().iterator(); iter.hasNext(); ) {
            String msgID = (String) iter.next();
            String id = msgId;
            if (msgID.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no answer record exists, which bindZxhAnswers reads as unanswered.
     */
    public String getAnswerValueId(String msgID, String zxid) {
        ImManager cim = ImManager.getInstance();
        IMZxhMessage zxhMessage = cim.getDatabase().queryZxhAnswear(msgID, zxid);
        if (zxhMessage == null)
            return null;
        return zxhMessage.getValueId();
    }

    /**
     * For a session with sex "1", only the unread flag counts. Otherwise state 1 with isView "1"
     * or an unexpected value shows read, while state 1 with isView "0" or any other state shows
     * unread.
     */
    public void bindReadStatus(int state, IMMessage msg, TextView textView) {
        String uid = UserSession.getInstance().getSex();
        if (uid.equals("1")) {
            if (state == 1) {
                textView.setText(this.readText);
                textView.setTextColor(this.activity.getResources().getColor(R.color.heart_top_content));
            } else {
                textView.setText(this.unreadText);
                textView.setTextColor(this.activity.getResources().getColor(R.color.small_font_color));
            }
        } else {
            int viewState = this.getViewState(msg);
            if (state == 1 && viewState == 1) {
                textView.setText(this.readText);
                textView.setTextColor(this.activity.getResources().getColor(R.color.heart_top_content));
            } else if (state == 1 && viewState == -1) {
                textView.setText(this.readText);
                textView.setTextColor(this.activity.getResources().getColor(R.color.heart_top_content));
            } else {
                textView.setText(this.unreadText);
                textView.setTextColor(this.activity.getResources().getColor(R.color.small_font_color));
            }
        }
    }

    /**
     * Reads the tip text from the body's JSON tip field, and a parse error clears it. Left rows
     * post 1003 with the message when the tip is tapped; right rows get an empty listener.
     */
    public void bindTipMessage(int type, RightHolder rightHolder, LeftHolder leftHolder, final IMMessage msg) {
        switch (type) {
            case 0:
                try {
                    JsonObjectWrapper jsonObject = new JsonObjectWrapper(msg.getBody());
                    CommonConvert stringUtil = new CommonConvert(jsonObject);
                    String tip = stringUtil.getString("tip");
                    leftHolder.tipText.setText(tip);
                    leftHolder.tipLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Message msgs = new Message();
                            msgs.what = 1003;
                            msgs.obj = msg;
                            handler.sendMessage(msgs);
                        }
                    });

                } catch (JSONException exception) {
                    exception.printStackTrace();
                    leftHolder.tipText.setText("");
                }
                break;
            case 1:
                try {
                    JsonObjectWrapper jsonObject = new JsonObjectWrapper(msg.getBody());
                    CommonConvert stringUtil = new CommonConvert(jsonObject);
                    String tip = stringUtil.getString("tip");
                    rightHolder.tipText.setText(tip + "");
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    rightHolder.tipText.setText("");
                }
                rightHolder.tipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * 1 shows the read text and colour; any other value shows unread.
     */
    public void bindReadStatusText(int state, TextView newCount) {
        if (state == 1) {
            newCount.setText(this.readText);
            newCount.setTextColor(this.activity.getResources().getColor(R.color.heart_top_content));
        } else {
            newCount.setText(this.unreadText);
            newCount.setTextColor(this.activity.getResources().getColor(R.color.small_font_color));
        }
    }

    /**
     * Avatar taps post 1001 with the row type (0 incoming, 1 own) in arg1 and the message in obj.
     */
    public void bindAvatarClick(RoundImageView avatarImage, final int type, final IMMessage message) {
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.arg1 = type;
                    msg.obj = message;
                    handler.sendMessage(msg);

                }
            }
        });
    }

    public void setDefaultAvatar(String defaultAvatar) {
        this.defaultAvatar = defaultAvatar;
    }

    public void bindResendClick(final IMMessage msg, ImageView errorImageView) {
        errorImageView.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onResendRequest(msg);
                }
            }

            @Override
            public void onFastClick(View v) {
            }
        });
    }

    public void bindRecallClick(RightHolder holder, String position, final IMMessage msg) {
        holder.recallText.setOnClickListener(new CustomClickListener() {
            @Override
            public void onFastClick(View view) {
            }

            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onRecallRequest(msg);
                }
            }
        });

    }


    /**
     * Plays a voice message and animates its bubble until playback stops. isSelf picks the idle
     * and animated backgrounds, and isPlay forces the right-hand animation.
     */
    private class VoicePlayListener implements View.OnClickListener {
        private IMMessage message;
        private View view;
        private boolean isSelf;
        private boolean isVoicePlay;// 判断是否是正在播放的语音

        public VoicePlayListener(final View v, final boolean isSelf,
                                 final boolean isPlay, final IMMessage message) {
            this.view = v;
            this.isSelf = isSelf;
            this.isVoicePlay = isPlay;
            this.message = message;

        }

        public void onClick(View v) {
            try {
                if (view != null) {
                    if (isSelf) {
                        view.setBackgroundResource(R.drawable.im_voice_self_normal_bg);
                    } else {
                        view.setBackgroundResource(R.drawable.im_voice_other_normal_bg);
                    }
                }
                String url = message.getBody();
                if (isVoicePlay) {
                    url = message.getBody();
                    view.setBackgroundResource(R.drawable.anim_play_voice_right);
                } else if (isSelf) {
                    view.setBackgroundResource(R.drawable.anim_play_voice_right);
                } else {
                    view.setBackgroundResource(R.drawable.anim_play_voice_left);
                }

                // getBackground now returns the drawable set just above. The cast needs those
                // drawables to be animation lists, and a ClassCastException lands in the catch
                // below.
                AnimationDrawable voiceAnimation = (AnimationDrawable) view.getBackground();
                voiceAnimation.start();
                // Playback starts after the animation; PlayStopCallback stops the animation when
                // playback ends or fails.
                AudioPlayer.play(url,new PlayStopCallback(this,voiceAnimation));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Keeps the outer listener so it can read isSelf and view after playback. Completion and
         * error both stop the animation and restore the idle background.
         */
        public class PlayStopCallback implements AudioPlayer.PlaybackListener{

            private AnimationDrawable drawable;
            private VoicePlayListener outer;

            public PlayStopCallback(VoicePlayListener outer,AnimationDrawable drawable){
                this.outer = outer;
                this.drawable = drawable;
            }

            @Override
            public void onCompletion2() {
                drawable.stop();
                if (outer.isSelf) {
                    outer.view.setBackgroundResource(R.drawable.im_voice_self_normal_bg);
                } else {
                    outer.view.setBackgroundResource(R.drawable.im_voice_other_normal_bg);
                }
            }

            @Override
            public void onError2() {
                drawable.stop();
                if (outer.isSelf) {
                    outer.view.setBackgroundResource(R.drawable.im_voice_self_normal_bg);
                } else {
                    outer.view.setBackgroundResource(R.drawable.im_voice_other_normal_bg);
                }
            }
        }


    }

    /**
     * Tap handler for incoming flash photos. Without a listener nothing happens. flashImageNew "1"
     * first asks ImClient for the image and reports onSecretMessageRequest from the callback; any
     * other value reports it at once.
     */
    private class MessageClickListener extends CustomClickListener {

        private IMMessage message;
        private View view;
        private String position;
        private ChatAdapter adapter;
        private LeftHolder holder;

        public MessageClickListener(final ChatAdapter adapter, final IMMessage message, final View view, final String position,
                                    final LeftHolder holder) {
            this.adapter = adapter;
            this.message = message;
            this.view = view;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onSingleClick(View v) {
            if (adapter.listener != null) {
                /*请求新版本闪照查看*/
                if (adapter.getFlashImageState(message) == 1) {
                    LogUtil.log("=========闪照查看新版本============", "=====");
                    ImClient.getInstance().setFlashActivity(adapter.activity);
                    ImClient.getInstance().requestFlashImage(message, new NewVersionCallback(this));
                } else {
                    LogUtil.log("=========闪照查看老版本============", "=====");
                    adapter.listener.onSecretMessageRequest(message, view, Integer.parseInt(position), holder.translateButton);
                }
            }
        }

        @Override
        public void onFastClick(View v) {

        }

        /**
         * Reports with the stored message, view and position, not the message the callback
         * receives. Exceptions are printed and dropped.
         */
        public class NewVersionCallback implements ImClient.ImCallback {

            private MessageClickListener clickListener;

            public NewVersionCallback(MessageClickListener clickListener){
                this.clickListener = clickListener;
            }

            @Override
            public void onMessage(IMMessage message) {
                try{
                    ChatListener chatListener = clickListener.adapter.listener;
                    chatListener.onSecretMessageRequest(clickListener.message, clickListener.view, Integer.parseInt(clickListener.position), clickListener.holder.translateButton);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

    }
}
