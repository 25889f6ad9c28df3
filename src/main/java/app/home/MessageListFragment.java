package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZenraVo.IMMessage;
import com.ZenraVo.IMSqliteDb;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.BaseFragment;
import com.dev.baseClass.LzBaseAdapter;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.RoundImageView;
import com.http.requstData.NetRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.im.ChartActivity;
import com.view.main.MainActivity;

import app.chat.ChatExtraBuilder;
import app.chat.ChatMessageHelper;
import app.chat.ImManager;
import app.common.util.StringUtils;
import app.user.UserSession;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The messages tab (page 1 of MainActivity): a row that opens the system notices with their
 * unread count from the server, and the chats kept in the local IM database, newest first, each
 * with its peer, last message and unread count. The sum of the unread counts goes to the tab's
 * badge.
 */
public class MessageListFragment extends BaseFragment {
    /** IM chat type of one-to-one chats. */
    public static final String CHAT_TYPE_SINGLE = "1";

    public MainActivity mainActivity;
    public ListView listView;
    public LinearLayout noticeLayout;
    public TextView noticeCount;
    public TextView noticeHint;
    public LinearLayout emptyLayout;
    public ChatRowAdapter adapter;
    /** Last message of each chat, newest first. */
    public List<IMMessage> messages = new ArrayList<IMMessage>();
    /** Unread messages per peer uid. */
    public Map<String, Integer> unreadCounts = new HashMap<String, Integer>();
    /** Online state (1 online, 0 offline) per peer uid, as reported by updateOnlineState. */
    public Map<String, Integer> onlineStates = new HashMap<String, Integer>();
    public int noticeUnread;
    public NetRequstAjaxCallBack noticeCallBack;

    @Override
    public void baseDataInit() {
        mainActivity = (MainActivity) getActivity();
        adapter = new ChatRowAdapter(context);
        noticeCallBack = new NetRequstAjaxCallBack(context);
        noticeCallBack.setOnNetRequstAjaxCallBack(noticeListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_list, null, false);
        LinearLayout topBar = rootView.findViewById(R.id.msg_top_container);
        mainActivity.setTopBarStyle(topBar);
        listView = rootView.findViewById(R.id.msg_list);
        noticeLayout = rootView.findViewById(R.id.msg_notice_layout);
        noticeCount = rootView.findViewById(R.id.msg_notice_count);
        noticeHint = rootView.findViewById(R.id.msg_notice_hint);
        emptyLayout = rootView.findViewById(R.id.msg_empty_layout);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < messages.size()) {
                    openChat(messages.get(position), 0);
                }
            }
        });
        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.openSystemNotice();
            }
        });
        loadMessagesAndRefresh();
        return rootView;
    }

    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack noticeListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean success, String msg, Object data) {
            if (!success || data == null || StringUtils.isEmpty(data.toString())) {
                return;
            }
            try {
                CommonConvert convert = new CommonConvert(new JsonObjectWrapper(data.toString()));
                String count = convert.getString("count");
                noticeUnread = StringUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
            } catch (JSONException | NumberFormatException e) {
                noticeUnread = 0;
            }
            showHeaderHint();
        }
    };

    /** Shows the notice row's unread count, or the plain hint when there is none. */
    public void showHeaderHint() {
        if (noticeCount == null) {
            return;
        }
        if (noticeUnread > 0) {
            noticeCount.setVisibility(View.VISIBLE);
            noticeCount.setText(noticeUnread > 99 ? "99+" : String.valueOf(noticeUnread));
            noticeHint.setText(getResources().getString(R.string.msg_notice_unread_hint).replace("xxx", String.valueOf(noticeUnread)));
        } else {
            noticeCount.setVisibility(View.GONE);
            noticeHint.setText(R.string.msg_notice_hint);
        }
        updateBadge();
    }

    public void loadMessagesAndRefresh() {
        reloadMessages();
        refreshOtherMessages();
    }

    /** Asks the server for the unread system notices (user/mailbox/count). */
    public void refreshOtherMessages() {
        if (context == null || !StringUtils.isNetworkConnected(context)) {
            return;
        }
        NetRequst.getInstance().mailboxRequst(UserSession.getInstance().getUid(), noticeCallBack.callback);
    }

    /** Reads the chats and their unread counts again from the local IM database. */
    public void reloadMessages() {
        IMSqliteDb db = ImManager.getInstance().getDatabase();
        String selfId = UserSession.getInstance().getUid();
        List<IMMessage> list = null;
        if (db != null && !StringUtils.isEmpty(selfId)) {
            list = db.queryMessageListReadLost(selfId, CHAT_TYPE_SINGLE, "0");
        }
        messages = list == null ? new ArrayList<IMMessage>() : new ArrayList<IMMessage>(list);
        sortByTime(messages);
        unreadCounts.clear();
        if (db != null) {
            for (IMMessage message : messages) {
                String peer = peerOf(message);
                unreadCounts.put(peer, db.getNoToUnReadMessage(peer, "0", CHAT_TYPE_SINGLE, false, "0").size());
            }
        }
        showMessages();
    }

    /** Closes what the list holds on to while the app is paused or offline: the rows are redrawn from the data already read. */
    public void releaseAdapterData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A new message arrived: the old row of its chat is taken out and the message goes to the
     * top, with the chat's unread count raised when the message is for this user.
     */
    public void deleteMessage(IMMessage message) {
        if (message == null) {
            return;
        }
        String peer = peerOf(message);
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (peerOf(messages.get(i)).equals(peer)) {
                messages.remove(i);
            }
        }
        messages.add(0, message);
        if (!UserSession.getInstance().getUid().equals(message.getForm())) {
            Integer count = unreadCounts.get(peer);
            unreadCounts.put(peer, (count == null ? 0 : count) + 1);
        }
        showMessages();
    }

    public void updateOnlineState(String uid, int state) {
        onlineStates.put(uid, state);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the chat with the peer of message. source 1 is a message that came by notification
     * (MainActivity passes the stored message the tapped notification names; RichsmileyApp's
     * pushEntity is cleared when it is that message); 0 is a row tap.
     */
    public void openChat(IMMessage message, int source) {
        if (message == null) {
            return;
        }
        ChatExtraBuilder builder = ChatExtraBuilder.getInstance();
        builder.updatePeerFromMessage(message);
        int role = builder.getRoleFlag(message);
        builder.setPending(role == 2);
        String peer = peerOf(message);
        unreadCounts.put(peer, 0);
        getExtraMap().clear();
        extraMap.put("schat", "0");
        extraMap.put("to", peer);
        extraMap.put("toName", builder.getPeerName(message));
        extraMap.put("role", String.valueOf(role));
        extraMap.put("avatar", builder.getPeerAvatar(message));
        setAminStyle(0);
        skip_classView(ChartActivity.class, extraMap, false, 1000);
        if (source == 1 && RichsmileyApp.getInstance().pushEntity == message) {
            RichsmileyApp.getInstance().pushEntity = null;
        }
        showMessages();
    }

    public void showMessages() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        if (emptyLayout != null) {
            emptyLayout.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        }
        updateBadge();
    }

    /** Unread chat messages plus unread notices on the tab's badge. */
    public void updateBadge() {
        if (mainActivity == null) {
            return;
        }
        int total = noticeUnread;
        for (Integer count : unreadCounts.values()) {
            total += count;
        }
        mainActivity.updateMsgBadge(total);
    }

    /** The other side of the chat: the receiver of what this user sent, else the sender. */
    public static String peerOf(IMMessage message) {
        String self = UserSession.getInstance().getUid();
        return self.equals(message.getForm()) ? message.getTo() : message.getForm();
    }

    public static void sortByTime(List<IMMessage> list) {
        Collections.sort(list, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage a, IMMessage b) {
                return Long.compare(ChatMessageHelper.parseLongOrZero(b.getMsgTime()),
                        ChatMessageHelper.parseLongOrZero(a.getMsgTime()));
            }
        });
    }

    /** One row per chat: avatar, name, last message, time, unread count and online dot. */
    public class ChatRowAdapter extends LzBaseAdapter {
        public RequestOptions avatarOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.portrait_normal_low).fallback(R.drawable.portrait_normal_low)
                .error(R.drawable.portrait_normal_low);

        public ChatRowAdapter(android.content.Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_message_list, parent, false);
                holder = new RowHolder(convertView);
            } else {
                holder = (RowHolder) convertView.getTag();
            }
            IMMessage message = messages.get(position);
            String peer = peerOf(message);
            String name = "";
            String avatar = "";
            try {
                if (!StringUtils.isEmpty(message.getExtra())) {
                    CommonConvert convert = new CommonConvert(new JsonObjectWrapper(message.getExtra()));
                    boolean mine = peer.equals(message.getTo());
                    name = convert.getString(mine ? "toName" : "fromName");
                    avatar = convert.getString(mine ? "toAvatar" : "fromAvatar");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.name.setText(StringUtils.isEmpty(name) ? "ID:" + peer : name);
            holder.content.setText(previewOf(message));
            String time = ChatMessageHelper.formatChatTime(message.getMsgTime(), 0, true);
            holder.time.setText(ChatMessageHelper.formatDateSeparators(context, time));
            Glide.with(context).asBitmap().load(avatar).apply(avatarOptions).into(holder.avatar);

            Integer unread = unreadCounts.get(peer);
            if (unread == null || unread == 0) {
                holder.unread.setVisibility(View.GONE);
            } else {
                holder.unread.setVisibility(View.VISIBLE);
                holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            }
            Integer online = onlineStates.get(peer);
            holder.online.setVisibility(online != null && online == 1 ? View.VISIBLE : View.GONE);
            return convertView;
        }

        /** Text messages show their body; others show a word for their kind. */
        public String previewOf(IMMessage message) {
            switch (message.getMsgType()) {
                case 2:
                    return context.getString(R.string.msg_preview_image);
                case 5:
                    return context.getString(R.string.msg_card);
                case 6:
                    return context.getString(R.string.msg_preview_gift);
                default:
                    return StringUtils.isEmpty(message.getBody()) ? "" : message.getBody();
            }
        }
    }

    public class RowHolder {
        public RoundImageView avatar;
        public ImageView online;
        public TextView name;
        public TextView content;
        public TextView time;
        public TextView unread;

        public RowHolder(View view) {
            avatar = view.findViewById(R.id.msg_item_avatar);
            online = view.findViewById(R.id.msg_item_online);
            name = view.findViewById(R.id.msg_item_name);
            content = view.findViewById(R.id.msg_item_content);
            time = view.findViewById(R.id.msg_item_time);
            unread = view.findViewById(R.id.msg_item_unread);
            view.setTag(this);
        }
    }
}
