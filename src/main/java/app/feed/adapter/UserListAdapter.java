/*
 * Shows UserItem rows in a RecyclerView, with an optional headerView that takes position 0 as view
 * type 0 and shifts each user one slot down. items stays null until setItems stores a list and
 * triggers a full redraw. Each bound row loads the avatar through Glide, with a fixed icon on
 * failure. It then fills the name, ID and score text and picks an image for the status icon. Taps
 * on the row layout go to the ItemClickListener with the adapter position.
 */
package app.feed.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.RoundImageView;
import com.dev.shimmer.textview.ShimmerTextView;

import app.chat.ChatMessageHelper;
import app.user.UserSession;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public ItemClickListener listener;
    public ArrayList<UserItem> items;
    /**
     * Shows default_avatar while loading, for a null URL and on error. No disk cache strategy is
     * set here.
     */
    public RequestOptions requestOptions;
    public RichsmileyApp app;
    public View headerView;

    public UserListAdapter(Context _context) {
        context = _context;
        inflater = LayoutInflater.from(_context);
        app = RichsmileyApp.getInstance();
        UserSession.getInstance().getUserId();
        UserSession.getInstance().getUserName();
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_avatar)
                .fallback(R.drawable.default_avatar)
                .error(R.drawable.default_avatar);

        context.getResources().getString(R.string.txt_myonline);
    }

    /**
     * Removes the header offset: with a header, layout position 1 maps to items index 0.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header is given the full screen width from app.phoneResolution_w.
        if (headerView != null && viewType == 0) {
            LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            headerLayoutParams.width = app.phoneResolution_w;
            headerView.setLayoutParams(headerLayoutParams);
            return new UserViewHolder(headerView);
        }
        View view = inflater.inflate(R.layout.newusers_item_view, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;
        }
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    public void setListener(ItemClickListener _listener) {
        if (_listener != null) {
            this.listener = _listener;
        }
    }

    /**
     * A null list becomes an empty one, so getItemCount can read its size afterwards.
     */
    public void setItems(ArrayList<UserItem> _list) {
        this.items = _list;
        if (this.items == null) {
            this.items = new ArrayList<UserItem>();
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            return;
        }
        int realPosition = getRealPosition(holder);
        final UserItem item = items.get(realPosition);

        // On failure the avatar gets avatar_default_icon and true is returned, so the error
        // drawable from requestOptions is not applied. On success false lets Glide set the bitmap.
        Glide.with(app.getApplicationContext())
                .asBitmap()
                .load(item.avatarUrl)
                .apply(requestOptions)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        holder.avatarImage.setImageResource(R.drawable.avatar_default_icon);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(holder.avatarImage);

        // Concatenating with "" turns a null field into the text "null" instead of throwing. For
        // example, userId "42" shows "ID:42".
        holder.nameText.setText("" + item.userName);
        holder.idText.setText("ID:" + item.userId);
        holder.scoreText.setText(ChatMessageHelper.formatDateSeparators(context, "" + item.score));
        // The concatenation makes a null status the string "null", so the equals checks below
        // cannot throw. Status "1" selects chat_new_user, and any value other than "0" or "1"
        // selects ic_home_other.
        String status = "" + item.status;
        if (status.equals("0")) {
            holder.newIcon.setVisibility(View.GONE);
        } else {
            if (String.valueOf(status).equals("1")) {
                holder.newIcon.setVisibility(View.GONE);
                holder.newIcon.setImageResource(R.drawable.chat_new_user);
            } else {
                holder.newIcon.setVisibility(View.GONE);
                holder.newIcon.setImageResource(R.drawable.ic_home_other);
            }
        }

        // position is the adapter position, which counts the header slot when one is set.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: 4 users plus a header gives 5.
        return headerView == null ? items.size() : items.size() + 1;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Inner class, so the constructor can compare against the adapter's headerView.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public RoundImageView avatarImage;
        public ShimmerTextView nameText;
        public TextView idText, scoreText;
        public ImageView newIcon;

        public UserViewHolder(View itemView) {
            super(itemView);
            // The header holder keeps every view field null; onBindViewHolder returns before using
            // them.
            if (itemView == headerView) {
                return;
            }

            itemLayout = (LinearLayout) itemView.findViewById(R.id.newUser_item_lay);
            avatarImage = (RoundImageView) itemView.findViewById(R.id.user_avatar);
            newIcon = (ImageView) itemView.findViewById(R.id.iconNew);
            nameText = (ShimmerTextView) itemView.findViewById(R.id.shimmer_tv);
            idText = (TextView) itemView.findViewById(R.id.name);
            scoreText = (TextView) itemView.findViewById(R.id.tvGioiTinh);
        }
    }
}
