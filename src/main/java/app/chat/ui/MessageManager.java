/*
 * Tracks outgoing messages that await confirmation, and counts down read-once messages before
 * deleting them. addPendingMessage starts a ten-second SendTask per message; removePendingMessage
 * cancels it, and a message still pending when it ends is given status 2 and reported through
 * onSent. showDeleteCountdown runs a DeleteTask over the message's ttl, and scheduleDelete
 * followed by startCountdown runs a CountdownTask keyed by message id; both delete the stored
 * message at the end. Messages are matched by saveTime, the list methods lock on the manager, and
 * worker threads call listeners directly.
 */
package app.chat.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ZenraVo.IMMessage;

import app.chat.ImManager;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageManager {
    /**
     * One entry per pending message, matched to messages by saveTime. Each entry holds the
     * SendTask to cancel.
     */
    private List<PendingMessage> pendingMessages;
    /**
     * The pending messages themselves, in the order added. removePendingMessage drops them and
     * resendAllMessages walks them.
     */
    private List<IMMessage> messages;
    private static MessageManager instance;
    /**
     * Shared by all CountdownTask instances. start3 writes it and run reads it as its loop begins,
     * so the latest start3 call sets the count for a task that starts after it.
     */
    private int countdownSeconds = 10;
    private MessageSendListener listener;

    /**
     * One task per message id; each task removes its own entry when its run ends.
     */
    private Map<String, CountdownTask> deleteTasks = new HashMap<>();

    public interface MessageSendListener {
        void onSent(boolean success, IMMessage message); //消息的返回
        void onSendFailed(IMMessage message);
        void onStatusChanged(IMMessage message, int status);
        void onResend(IMMessage message, int status);
        void onDeleted(IMMessage message, int position);
    }

    public interface CountdownListener {
        void onCountdownTick(int secondsLeft);

        void onCountdownFinished();
    }

    /**
     * Pairs a pending message's saveTime, the key used for lookups, with its SendTask.
     */
    public class PendingMessage {
        private String saveTime;
        private SendTask task;

        public void attachMessages(List<IMMessage> messages) {

        }

        public void setSaveTime(String saveTime) {
            this.saveTime = saveTime;
        }

        public void setTask(SendTask task) {
            this.task = task;
        }

        public String getSaveTime2() {
            return saveTime;
        }

        public SendTask getTask() {
            return task;
        }

    }

    /**
     * Timeout for one outgoing message. It sleeps count seconds in one-second steps unless
     * cancelled, then reports a message that is still pending.
     */
    public class SendTask implements Runnable {
        private boolean running;
        private int count = 10;
        private Thread thread;
        private IMMessage message;

        public SendTask(IMMessage message) {
            this.message = message;
            running = true;
        }

        /**
         * Clears running only once start5 has created the thread. The loop checks the flag after
         * each sleep, so the task ends up to one second later and without any callback.
         */
        public void cancel() {
            if (thread != null) {
                running = false;
                LogUtil.log("join", "结束" + message.getBody() + ",join");
            }
        }

        /**
         * Starts at most once; the thread is named after the body.
         */
        public void start5() {
            if (thread == null) {
                thread = new Thread(this, message.getBody() != null ? message.getBody() + "" : "");
                thread.start();
            }
        }

        @Override
        public void run() {
            try {

                // With count 10 this is ten one-second sleeps, about 10 s.
                for (int i = count; i > 0; i--) {

                    LogUtil.log("Thread", message.getBody() + "," + i);
                    Thread.sleep(1000);

                    if (!running) {

                        return;
                    }
                }
            } catch (InterruptedException e) {
                if (listener != null) {
                    listener.onSendFailed(message);
                    sendMessage(message, 2);
                    removePendingMessage(message);
                }
                LogUtil.log("Thread", message.getBody() + ",interrupted");
            } catch (NullPointerException e) {
                if (listener != null) {
                    listener.onSendFailed(message);
                    sendMessage(message, 2);
                    removePendingMessage(message);
                }
            }
            // Reaching this point with the entry still pending means the time ran out: status 2 is
            // stored and onSent is called with isContains, which is true here. Without a listener
            // nothing happens, not even the status update.
            if (listener != null) {
                boolean isContains = containsPendingMessage(message);
                if (isContains) {
                    sendMessage(message, 2);
                    listener.onSent(isContains, message);
                    removePendingMessage(message);
                }
                LogUtil.log("Thread", message.getBody() + ",exiting");
            }
        }
    }


    /**
     * Counts a displayed read-once message down over its ttl, posting each remaining second to the
     * UI thread, then deletes it.
     */
    public class DeleteTask implements Runnable {

        private int remainingSeconds = 0;
        private Thread thread;
        private IMMessage message;
        private boolean alive;
        private int position;
        private ChatAdapter.LeftHolder viewHolder;

        /**
         * Created with the no-argument Handler constructor, so it belongs to the Looper of the
         * thread that builds the task. Tick messages 90 carry the seconds left in arg1 and are
         * passed on to onResend.
         */
        Handler uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 90:
                        if (listener != null) {
                            listener.onResend(message, msg.arg1);
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        /**
         * Needs the row's LeftHolder as the view tag. The row shows the body and a red badge with
         * the ttl, so 10 shows "10s", and stops taking clicks.
         */
        public DeleteTask(final IMMessage message, final View view, final int position) {
            this.viewHolder = (ChatAdapter.LeftHolder) view.getTag();
            this.message = message;
            this.position = position;
            alive = true;
            this.remainingSeconds = message.getTtl();
            viewHolder.translatedText.setText(""+ message.getBody());
            viewHolder.secretBadge.setBackgroundResource(R.drawable.tip_red_bg);
            viewHolder.secretBadge.setText(this.remainingSeconds + "s");
            viewHolder.rootLayout.setClickable(false);
            viewHolder.rootLayout.setFocusable(false);
        }

        public boolean deleteMessage() {
            try {
                ImManager.getInstance().getDatabase().deleteMessageWithMsgId(
                        message.getMsgId());
                return true;
            } catch (Exception e) {
                LogUtil.log("delete", "" + e.toString());
                return false;
            }
        }

        public void start4() {
            if (thread == null) {
                thread = new Thread(this, "delete");
                thread.start();
            }
        }

        @Override
        public void run() {
            try {
                // Ticks count down from the ttl to 1, one per second. A ttl of 0 skips the loop
                // and deletes at once.
                for (int i = this.remainingSeconds; i > 0; i--) {
                    LogUtil.log("boring delete Thread", message.getBody() + "," + i);
                    Message msg = new Message();
                    msg.what = 90;
                    msg.arg1 = i;
                    uiHandler.sendMessage(msg);
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                alive = false;
                LogUtil.log("delete Thread", ",interrupted");

            } catch (NullPointerException e) {
                alive = false;
                LogUtil.log("delete Thread", "," + e.toString());
            }
            // Only an uninterrupted run deletes, and only when a listener is set. onDeleted
            // follows a successful delete, with the row position given at construction.
            if (listener != null) {
                if (alive) {
                    boolean success = deleteMessage();
                    if (success) {
                        listener.onDeleted(message, position);
                    }
                    alive = false;
                }

            }
            LogUtil.log("delete Thread", "===,exiting");
        }

    }

    public static MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public MessageManager() {
        initLists();
    }


    public List<IMMessage> getMessages() {
        return messages;
    }

    public void initLists() {
        pendingMessages = new ArrayList<PendingMessage>();
        messages = new ArrayList<IMMessage>();
    }

    /**
     * Does nothing unless scheduleDelete has first created a task for msgId.
     */
    public synchronized void startCountdown(int seconds, String msgId, CountdownListener listener) {

        if (deleteTasks.get(msgId) != null) {
            deleteTasks.get(msgId).start3(seconds, listener);
        }
    }

    /**
     * Registers one task per id; a second call for the same id keeps the first task.
     */
    public synchronized void scheduleDelete(final IMMessage message) {

        if (!hasDeleteTask(message.getMsgId())) {
            CountdownTask task = new CountdownTask(message);
            deleteTasks.put(message.getMsgId(), task);
        }
    }

    /**
     * Gives the same result as deleteTasks.containsKey(msgId).
     */
    public synchronized boolean hasDeleteTask(String msgId) {
        for (Map.Entry<String, CountdownTask> taskEntry : deleteTasks.entrySet()) {
            if (taskEntry.getKey().equals(msgId)) {
                return true;
            }
        }
        return false;
    }

    public class CountdownTask implements Runnable {
        private IMMessage message;
        private boolean running = true;
        private CountdownListener listener;
        private Thread thread;

        public CountdownTask(final IMMessage message) {
            this.message = message;
        }

        public boolean deleteMessage() {
            try {
                ImManager.getInstance().getDatabase()
                        .deleteMessageWithMsgId(message.getMsgId());
                return true;
            } catch (Exception e) {
                LogUtil.log("delete", "" + e.toString());
            }
            return false;
        }

        /**
         * A repeat call replaces the listener and countdownSeconds, but the thread starts only
         * once.
         */
        public void start3(int seconds, CountdownListener listener) {
            countdownSeconds = seconds;
            this.listener = listener;
            if (thread == null) {
                thread = new Thread(this, "looksan");
                thread.start();
            }
        }

        @Override
        public void run() {
            try {
                // Each tick reaches the listener before the one-second sleep, so 5 seconds reports
                // 5, 4, 3, 2, 1.
                for (int i = countdownSeconds; i > 0; i--) {

                    CountdownListener countdownListener = listener;
                    if (countdownListener != null) {
                        listener.onCountdownTick(i);
                    }
                    LogUtil.log("Thread", "" + i);


                    Thread.sleep(1000);

                    if (!running) {
                        return;
                    }
                }
            } catch (InterruptedException e) {
                CountdownListener countdownListener = listener;
                if (countdownListener != null) {
                    listener.onCountdownFinished();
                }

                LogUtil.log("Thread", ",interrupted");
            }


            // With a CountdownListener set, the stored message is deleted. On success the
            // manager's listener gets status 0 and the countdown listener gets
            // onCountdownFinished.
            if (listener != null) {

                boolean difResult = deleteMessage();

                if (difResult) {
                    if(MessageManager.this.listener != null) {
                        MessageManager.this.listener.onStatusChanged(message, 0);
                    }
                    listener.onCountdownFinished();
                }

            }
            // run is not synchronized, so the map removal takes the manager's lock like the other
            // map methods.
            synchronized (MessageManager.this) {
                deleteTasks.remove(message.getMsgId());
            }
            LogUtil.log("Thread", ",exiting");
        }
    }

    /**
     * null is ignored, and a saveTime that is already pending is not added twice. The timeout
     * thread starts before the entry is recorded.
     */
    public synchronized void addPendingMessage(final IMMessage message) {

        if(message == null) {
            return;
        }

        if (!containsPendingMessage(message)) {

            PendingMessage newMessage = new PendingMessage();
            SendTask task = new SendTask(message);
            task.start5();
            messages.add(message);
            newMessage.setSaveTime(message.getSaveTime());
            newMessage.attachMessages(messages);
            newMessage.setTask(task);
            pendingMessages.add(newMessage);
        }
    }

    /**
     * Drops the first pending entry and the first message with the same saveTime, cancelling that
     * entry's timeout. Stored saveTimes must be non-null for the equals calls.
     */
    public synchronized void removePendingMessage(final IMMessage message) {

        if(message == null) {
            return;
        }

        String saveTime = null;
        for (int i = 0; i < pendingMessages.size(); i++) {
            saveTime = pendingMessages.get(i).getSaveTime2();

            if (saveTime.equals(message.getSaveTime())) {

                pendingMessages.get(i).getTask().cancel();
                pendingMessages.remove(i);
                break;
            }
        }

        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getSaveTime().equals(message.getSaveTime())) {
                messages.remove(i);
                break;
            }
        }
    }

    /**
     * Only the message list is cleared; pending entries and their timeouts stay.
     */
    public synchronized void clearMessages() {
        if (messages != null) {
            messages.clear();
        }
    }

    public void setListener(MessageSendListener listener) {
        this.listener = listener;
    }

    /**
     * Passes each tracked message to sendMessage with status 2 while holding the manager's lock.
     */
    public synchronized void resendAllMessages() {
        List<IMMessage> list = getMessages();
        if (list != null) {
            for (IMMessage message : list) {
                sendMessage(message, 2);
            }
        }
    }

    /**
     * Does the same for a caller's list, without taking the manager's lock.
     */
    public void resendMessages(final List<IMMessage> list) {
        if (list != null) {
            for (IMMessage message : list) {
                sendMessage(message, 2);
            }
        }
    }

    /**
     * True when any pending entry has the message's saveTime; null gives false.
     */
    public synchronized boolean containsPendingMessage(IMMessage message) {
        boolean bool = false;
        if (message == null) {
            return bool;
        }
        for (int i = 0; i < pendingMessages.size(); i++) {

            PendingMessage pendingMessage = pendingMessages.get(i);

            if (pendingMessage.getSaveTime2().equals(message.getSaveTime())) {
                return true;
            }
        }

        return bool;
    }

    /**
     * Starts a DeleteTask only for a message with ttl 0 or more whose type is not 8. The one-item
     * list serves only as that condition.
     */
    public void showDeleteCountdown(IMMessage message, View view, int position) {
        List<IMMessage> list = new ArrayList<IMMessage>();
        if ((message.getTtl() >= 0) && (message.getMsgType() != 8)) {
            list.add(message);
        }
        if (list.size() > 0) {
            new DeleteTask(message, view, position).start4();
        }
    }

    /**
     * Looks up the stored copy for the current user id. When a saveTime comes back, it updates the
     * status and returns ImManager's result; otherwise it returns null. Any exception is logged
     * and also gives null.
     */
    public IMMessage sendMessage(final IMMessage message, final int status) {

        try {
            String saveTime = ImManager.getInstance()
                    .queryMessageExists(UserSession.getInstance().getUserId(), message);

            if (!StringUtils.isEmpty(saveTime)) {
                return ImManager.getInstance().updateMessageStatus(saveTime,
                        message, status);
            }
            return null;
        } catch (NullPointerException e) {
            LogUtil.log("upNativeMsgSendFail", "" + e.toString());
            return null;

        } catch (Exception e) {
            LogUtil.log("upNativeMsgSendFail", "" + e.toString());
            return null;
        }
    }
}
