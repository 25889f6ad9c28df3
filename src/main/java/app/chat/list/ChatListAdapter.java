/*
 * Binds a list of ChatItem to list rows, keeping each row's looked-up views in a Holder stored as
 * the row's tag. Every bind re-orders the row's avatar and box, because a recycled row may switch
 * sides. Every bind also sets new click listeners bound to the current item. Box taps go to the
 * ItemClickListener and avatar taps go to the Handler as a message. Neither fires when its
 * receiver is null.
 */
package app.chat.list;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.LinkedList;

import app.chat.ChatMessageHelper;
import app.common.util.StringUtils;

/**
 * The video boxes of one video conversation (VideoChatActivity). A box this user sent (kind "1")
 * sits on the right, a received one on the left. A tap on the box reports it to the item
 * listener; a tap on the avatar posts what 1001 to the handler, arg1 0 for the other user and 1
 * for this user, obj the item.
 */
public class ChatListAdapter extends BaseAdapter {

    /**
     * Receives the ChatItem shown in a row when its box is tapped, on the UI thread where click
     * listeners run.
     */
    public interface ItemClickListener {
        void onItemClick(ChatItem item);
    }

    private final Context context;
    /**
     * May be null; avatar taps are then dropped.
     */
    private final Handler handler;
    private final LayoutInflater inflater;
    /**
     * Built once and shared by every row's avatar load; the cover load does not apply them.
     */
    private final RequestOptions options = new RequestOptions().placeholder(R.drawable.head_default)
            .error(R.drawable.head_default);
    /**
     * Never null, because setItems swaps null for an empty list. The caller's list is held rather
     * than copied, so its later changes show after the next notifyDataSetChanged.
     */
    private LinkedList<ChatItem> items = new LinkedList<>();
    /**
     * May be null; box taps are then dropped.
     */
    private ItemClickListener itemListener;

    public ChatListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(LinkedList<ChatItem> items) {
        this.items = items == null ? new LinkedList<ChatItem>() : items;
        notifyDataSetChanged();
    }

    public void setItemListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ChatItem getItem(int position) {
        // LinkedList.get walks the list, so the cost grows with the position; a position outside 0
        // to getCount()-1 throws IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a different item after setItems.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        // A fresh row is inflated and its Holder tags it; the else branch reads that tag back when
        // the list reuses the row.
        if (view == null) {
            view = inflater.inflate(R.layout.item_video_chat, parent, false);
            holder = new Holder(view);
        } else {
            holder = (Holder) view.getTag();
        }
        final ChatItem item = items.get(position);
        final boolean mine = "1".equals(item.kind);
        holder.row.setGravity(mine ? Gravity.END : Gravity.START);
        // Clearing first is required: a recycled row may still hold the avatar and box in the
        // other side's order. Adding a view that already has a parent throws
        // IllegalStateException.
        holder.row.removeAllViews();
        // For a sent box the avatar is added after the box, so it sits on the outer right edge;
        // for a received box it leads on the left.
        if (mine) {
            holder.row.addView(holder.box);
            holder.row.addView(holder.avatar);
        } else {
            holder.row.addView(holder.avatar);
            holder.row.addView(holder.box);
        }
        holder.time.setText(ChatMessageHelper.formatChatTime(item.text, 0, false));
        holder.title.setText(item.getRemark());
        holder.tip.setText(item.title);
        // The tip collapses to GONE, taking no space, when title is null or ""; a title of spaces
        // still shows.
        holder.tip.setVisibility(StringUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
        // An opened box is drawn faded.
        holder.cover.setAlpha(item.status == 1 ? 0.6f : 1.0f);
        // Glide's into cancels any earlier request still loading into the same view, so a reused
        // row does not show the previous item's pictures.
        Glide.with(context).load(item.imageUrl).apply(options).into(holder.avatar);
        Glide.with(context).load(item.getCoverUrl()).into(holder.cover);
        // Both listeners capture this bind's item, so a recycled row reports the item it shows
        // now, not the one it showed before.
        holder.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(item);
                }
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    // obtainMessage takes a pooled Message: what 1001, arg1 1 for a sent box or 0
                    // for a received one, arg2 always 0, obj the item.
                    Message msg = handler.obtainMessage(1001, mine ? 1 : 0, 0, item);
                    handler.sendMessage(msg);
                }
            }
        });
        return view;
    }

    /**
     * Finds the row's views once and tags the row with itself, so getView may only cast tags of
     * rows it inflated.
     */
    private static class Holder {
        final TextView time;
        final LinearLayout row;
        final ImageView avatar;
        final LinearLayout box;
        final ImageView cover;
        final TextView title;
        final TextView tip;

        Holder(View view) {
            time = (TextView) view.findViewById(R.id.video_chat_time);
            row = (LinearLayout) view.findViewById(R.id.video_chat_row);
            avatar = (ImageView) view.findViewById(R.id.video_chat_avatar);
            box = (LinearLayout) view.findViewById(R.id.video_chat_box);
            cover = (ImageView) view.findViewById(R.id.video_chat_cover);
            title = (TextView) view.findViewById(R.id.video_chat_title);
            tip = (TextView) view.findViewById(R.id.video_chat_tip);
            view.setTag(this);
        }
    }
}
