package app.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.ZenraVo.IMMessage;
import com.dev.baseClass.CustomClickListener;

import app.chat.ImClient;
import app.media2.AudioPlayer;
import app.util.LogUtil;

public class ChatAdapter {

    /**
     * Click handler for one voice bubble. It swaps the bubble background to an animation, starts
     * it and plays the audio. The nested callback puts the static background back once playback
     * ends.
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
                String url = "";
                if (isVoicePlay) {
                    url = message.getBody();
                    view.setBackgroundResource(R.drawable.anim_play_voice_right);
                } else if (isSelf) {
                    view.setBackgroundResource(R.drawable.anim_play_voice_right);
                } else {
                    view.setBackgroundResource(R.drawable.anim_play_voice_left);
                }

                // The cast holds only because every branch above has just set an animation
                // drawable. A ClassCastException here is caught below and only printed.
                AnimationDrawable voiceAnimation = (AnimationDrawable) view.getBackground();
                voiceAnimation.start();
                AudioPlayer.play(url,new PlayStopCallback(this,voiceAnimation));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds the listener explicitly so it can reach that listener's bubble view and side after
         * playback.
         */
        public class PlayStopCallback implements AudioPlayer.PlaybackListener{

            private AnimationDrawable drawable;
            private VoicePlayListener outer;

            public PlayStopCallback(VoicePlayListener outer,AnimationDrawable drawable){
                this.outer = outer;
                this.drawable = drawable;
            }

            /**
             * Completion and error both stop the animation and restore the same static background,
             * so the bubble never stays animated once playback is over.
             */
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
     * A tap on a message goes one of two ways. When getFlashImageState returns 1, the message is
     * first requested through ImClient and the chat listener is called from the callback. Any
     * other value calls the listener at once.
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
            // With no chat listener set, the tap does nothing, since both paths end in it.
            if (adapter.getListener() != null) {
                /*请求新版本闪照查看*/
                if (adapter.getFlashImageState(message) == 1) {
                    LogUtil.log("=========闪照查看新版本============", "=====");
                    ImClient.getInstance().setFlashActivity(adapter.getActivity());
                    ImClient.getInstance().requestFlashImage(message, new NewVersionCallback(this));
                } else {
                    LogUtil.log("=========闪照查看老版本============", "=====");
                    // position must hold a decimal integer, or parseInt throws
                    // NumberFormatException.
                    adapter.getListener().onMessageAction(message, view, Integer.parseInt(position), holder.translateButton);
                }
            }
        }

        /**
         * Left empty, so only onSingleClick acts on a tap.
         */
        @Override
        public void onFastClick(View v) {

        }

        /**
         * Replays the click listener's own message, view, position and button once the flash image
         * request answers. The message passed to onMessage is not used.
         */
        public class NewVersionCallback implements ImClient.ImCallback {

            private MessageClickListener clickListener;

            public NewVersionCallback(MessageClickListener clickListener){
                this.clickListener = clickListener;
            }

            @Override
            public void onMessage(IMMessage message) {
                try{
                    // The listener is fetched again at callback time and not checked for null. Any
                    // exception here is only printed.
                    ChatListener chatListener = clickListener.adapter.getListener();
                    chatListener.onMessageAction(clickListener.message, clickListener.view, Integer.parseInt(clickListener.position), clickListener.holder.translateButton);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

    }
}
