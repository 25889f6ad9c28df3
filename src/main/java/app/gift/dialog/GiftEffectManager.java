package app.gift.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.dev.baseClass.RichProgress;
import com.http.requstData.PostRequst;
import com.ZenraVo.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.util.LogUtil;

/**
 * Plays the app's Lottie effects: local animations from the assets (likes, the sign-in heart,
 * the splash screen) and gift effects, whose animation the server hands out per gift
 * (shop/gift/effects). One effect plays at a time; the end listener hears every end of an
 * animation, and every round of a looping one.
 */
public class GiftEffectManager {

    public interface EffectEndListener {
        void playEffectEnd();
    }

    private static GiftEffectManager instance;

    public static GiftEffectManager getInstance() {
        if (instance == null) {
            instance = new GiftEffectManager();
        }
        return instance;
    }

    private EffectEndListener endListener;
    /** Round of gift effects; a server reply of an earlier round is dropped (reset starts a new one). */
    private int effectId;
    /** Whether loadAndPlay asks the server for the effect, or plays the one held for the gift. */
    private boolean requesting;
    /** Whether the shared RichProgress dialog is up for the next load, to be closed when it is done. */
    private boolean showProgress;
    private boolean playing;
    /** The gift message whose effect is wanted; a reply for another message is dropped. */
    private IMMessage message;

    /** Animation JSON of each gift id, as the server sent it. */
    private final Map<String, String> effects = new HashMap<String, String>();
    private String lastGiftId;

    private Pending pending;
    private final Handler replyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onEffectReply(msg);
        }
    };

    private final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            playing = false;
            notifyEnd();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            notifyEnd();
        }
    };

    /** A gift effect asked of the server, with what it is to be played on. */
    private static final class Pending {
        LottieAnimationView view;
        String msgId;
        String giftId;
        int round;
    }

    public void setEndListener(EffectEndListener endListener) {
        this.endListener = endListener;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setMessage(IMMessage message) {
        this.message = message;
    }

    /** Plays the animation file of the assets on the view, looping or once. */
    public void playLocalAnimation(LottieAnimationView view, String assetName, boolean loop) {
        prepare(view, loop);
        view.setAnimation(assetName);
        view.playAnimation();
    }

    /**
     * Plays the effect of a gift (giftId, count of it, fictitiousFlag "1" for a gift card) on the
     * view, unless another effect is playing. With requesting set, or when no effect is held for
     * the gift yet, the effect is fetched from the server first.
     */
    public void loadAndPlay(LottieAnimationView view, String msgId, String giftId, String count, String fictitiousFlag) {
        if (playing || view == null) {
            dismissProgress();
            return;
        }
        String held = effects.get(giftId);
        if (!requesting && held != null) {
            dismissProgress();
            playEffect(view, giftId, held);
            return;
        }
        pending = new Pending();
        pending.view = view;
        pending.msgId = msgId;
        pending.giftId = giftId;
        pending.round = effectId;
        new PostRequst(replyHandler).shopGiftEffects(giftId, count, fictitiousFlag);
    }

    /** Plays the gift effect last played again. */
    public void showGift(LottieAnimationView view) {
        String held = lastGiftId == null ? null : effects.get(lastGiftId);
        if (held != null && view != null) {
            playing = false;
            playEffect(view, lastGiftId, held);
        }
    }

    /** Forgets the held message and drops replies still on their way; the held effects stay. */
    public void reset() {
        effectId++;
        pending = null;
        message = null;
        playing = false;
        dismissProgress();
    }

    private void onEffectReply(Message msg) {
        dismissProgress();
        Pending request = pending;
        pending = null;
        if (request == null || request.round != effectId || msg.arg1 != 1) {
            return;
        }
        if (message != null && request.msgId != null && !request.msgId.equals(message.getMsgId())) {
            return;
        }
        try {
            JSONObject reply = new JSONObject(String.valueOf(msg.obj));
            JSONObject data = reply.optJSONObject("data");
            JSONObject effect = data == null ? null : data.optJSONObject("effect");
            if (reply.optInt("status") != 10000 || effect == null) {
                LogUtil.log("GiftEffectManager", "no effect for gift " + request.giftId + ": " + reply.optString("msg"));
                return;
            }
            effects.put(request.giftId, effect.toString());
            playEffect(request.view, request.giftId, effect.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void playEffect(final LottieAnimationView view, String giftId, String json) {
        lastGiftId = giftId;
        playing = true;
        prepare(view, false);
        view.setAnimationFromJson(json, "gift_effect_" + giftId);
        view.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A gift effect covers the screen: it goes away when it ends.
                view.removeAnimatorListener(this);
                view.setVisibility(View.GONE);
            }
        });
        view.playAnimation();
    }

    private void prepare(LottieAnimationView view, boolean loop) {
        // The listener comes off first, so that cancelling the last animation is no end.
        view.removeAnimatorListener(animatorListener);
        view.cancelAnimation();
        view.addAnimatorListener(animatorListener);
        view.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable error) {
                // A missing or broken animation counts as one that has ended.
                LogUtil.log("GiftEffectManager", "animation failed: " + error);
                playing = false;
                notifyEnd();
            }
        });
        view.setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
        view.setVisibility(View.VISIBLE);
    }

    private void notifyEnd() {
        if (endListener != null) {
            endListener.playEffectEnd();
        }
    }

    private void dismissProgress() {
        if (showProgress) {
            showProgress = false;
            RichProgress.getInstance().dissMbProgress();
        }
    }
}
