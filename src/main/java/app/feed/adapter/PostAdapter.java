/*
 * Binds a list of feed posts into a RecyclerView, with an optional header view that takes adapter
 * position 0 and pushes every post down one slot. getItemViewType returns 0 for that header slot
 * and 1 otherwise. onCreateViewHolder wraps the shared headerView for type 0 and inflates a post
 * row for type 1, and getRealPosition maps each bound holder back to an index in items. items
 * stays null until setData runs, and getItemCount reads its size. Each row loads its cover twice
 * through Glide, once blurred and once plain, builds a row of liker avatars, and reports taps to
 * an ActionListener as numeric action codes.
 */
package app.feed.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.PhoneScaleUtils;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CircleImageView;
import com.dev.customv.view.CustomRoundAngleImageView;

import app.chat.ChatMessageHelper;
import app.ui.ToastUtil;
import app.upload.ImageBlurUtils;
import app.common.util.StringUtils;
import app.ui.feed.video.adapter.FeedVideoItem;
import app.user.UserSession;

import java.util.ArrayList;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public ActionListener listener;
    public ArrayList<FeedVideoItem> items;
    /**
     * Shared Glide options: cache all data on disk, and show default_user_icon while loading, for
     * a null model and on error.
     */
    public RequestOptions requestOptions;
    public RichsmileyApp app;
    /**
     * Optional header. When non-null it occupies position 0 and is reused as the itemView of the
     * single type-0 holder.
     */
    public View headerView;
    /**
     * "0" means no signed-in user. setData turns an empty id into it, and the follow-tap handler
     * branches on it.
     */
    public String currentUserId = "0";

    public PostAdapter(Context _context) {
        context = _context;
        inflater = LayoutInflater.from(_context);
        app = RichsmileyApp.getInstance();
        UserSession.getInstance().getUserId();
        UserSession.getInstance().getUserName();
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_user_icon)
                .fallback(R.drawable.default_user_icon)
                .error(R.drawable.default_user_icon);

        context.getResources().getString(R.string.txt_myonline);
    }

    /**
     * Converts a holder's layout position to an index in items. With a header, layout position 3
     * maps to index 2; without one the position is used unchanged.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header is stretched to the full screen width taken from app.phoneResolution_w.
        if (headerView != null && viewType == 0) {
            LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            headerLayoutParams.width = app.phoneResolution_w;
            headerView.setLayoutParams(headerLayoutParams);
            return new PostViewHolder(headerView);
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.post_item_view, parent, false);
        return new PostViewHolder(view);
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

    /**
     * A null argument is ignored, so any listener set earlier stays in place.
     */
    public void setListener(ActionListener _listener) {
        if (_listener != null) {
            this.listener = _listener;
        }
    }

    /**
     * Replaces the whole list and redraws every row. A null list becomes an empty one, so
     * getItemCount can read its size after this call. A null or empty user id becomes "0".
     */
    public void setData(ArrayList<FeedVideoItem> _list, String _currentUserId) {
        currentUserId = _currentUserId;
        if (StringUtils.isEmpty(_currentUserId)) {
            currentUserId = "0";
        }

        this.items = _list;

        if (this.items == null) {
            this.items = new ArrayList<FeedVideoItem>();
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final PostViewHolder holder, final int position) {
        // The header holder has no post views to fill, so binding stops here.
        if (getItemViewType(position) == 0) {
            return;
        }
        // The index comes from the holder's layout position minus the header offset, not from the
        // raw position argument.
        int realPosition = getRealPosition(holder);
        final FeedVideoItem item = items.get(realPosition);

        // Only the first post shows itemLayout. Both branches set visibility because recycled
        // holders would otherwise keep the previous row's state.
        if (realPosition == 0) {
            holder.itemLayout.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setVisibility(View.GONE);
        }
        // onResourceReady puts a blurred copy (radius argument 15) into bottomBackImage and
        // returns true, which tells Glide the result is handled, so it does not set the unblurred
        // bitmap. Returning false on failure lets Glide show the error drawable from
        // requestOptions.
        Glide.with(app.getApplicationContext())
                .asBitmap()
                .load(item.cover)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            holder.bottomBackImage.setImageBitmap(ImageBlurUtils.blur(context,resource,15));
                            return true;
                        }
                        return false;
                    }
                })
                .apply(requestOptions)
                .into(holder.bottomBackImage);

        // The same cover URL goes unblurred into avatarImage with the same options.
        Glide.with(app.getApplicationContext())
                .load(item.cover)
                .apply(requestOptions)
                .into(holder.avatarImage);

        // For example, likes = 12 shows "(12)".
        holder.countText.setText("("+item.likes+")");
        holder.timeText.setText(ChatMessageHelper.formatDateSeparators(context, ""+item.createdTime)); // time
        // Rebuilds the liker avatar strip. An empty list also hides bottomLayout.
        holder.setAvatars(item.likeUsers); // avatars

        // checkStatus picks which badge shows. Empty shows neither; "1" shows the follow button
        // and hides the status text; "-1" shows the status text on the online background; any
        // other value shows it on the active background.
        String status = item.checkStatus;
        if (StringUtils.isEmpty(status)) {
            holder.followText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
        }else if(status.equals("1")){
            // position must be non-null when status is "1"; "1" shows the followed text.
            if (item.position.equals("1")){
                holder.followText.setText(context.getResources().getString(R.string.txt_followed));
            }else {
                holder.followText.setText(context.getResources().getString(R.string.txt_follow));
            }
            holder.followText.setVisibility(View.VISIBLE);
            holder.statusText.setText(item.checkStatusText);
            holder.statusText.setVisibility(View.GONE);
        }else if(status.equals("-1")){
            holder.followText.setVisibility(View.GONE);
            // The background is set in both status branches because a recycled view keeps the last
            // one applied.
            holder.statusText.setBackgroundResource(R.drawable.shape_post_status_online);
            holder.statusText.setText(item.checkStatusText);
            holder.statusText.setVisibility(View.VISIBLE);
        }else{
            holder.statusText.setBackgroundResource(R.drawable.shape_post_active_bg);
            holder.statusText.setText(item.checkStatusText);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.followText.setVisibility(View.GONE);
        }

        // Taps on the avatar and on the cover both report action 0, the bottom strip reports 1 and
        // the report icon reports 2.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClick(position, 0);
                }
            }
        });

        holder.bottomBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClick(position, 0);
                }
            }
        });

        holder.bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClick(position, 1);
                }
            }
        });

        holder.reportImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClick(position, 2);
                }
            }
        });

        // Follow taps are handled in onSingleClick; onFastClick does nothing here.
        holder.followText.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    // A signed-out user ("0") sends action 3. A signed-in user whose id equals
                    // item.vid gets a toast and no callback. Anyone else sends action 4.
                    if(!currentUserId.equals("0")){
                        if (currentUserId.equals(item.vid)) {
                            ToastUtil.showBottom(context, context.getResources().getString(R.string.txt_followed), Toast.LENGTH_LONG);
                        }else {
                            listener.onActionClick(position, 4);
                        }
                    }else {
                        listener.onActionClick(position, 3);
                    }

                }
            }

            @Override
            public void onFastClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The header adds one slot: 5 posts plus a header gives 6.
        return headerView == null ? items.size() : items.size() + 1;
    }

    /**
     * action is a code from 0 to 4 as set in onBindViewHolder. position is the adapter position,
     * which counts the header slot when there is one.
     */
    public interface ActionListener {
        void onActionClick(int position, int action);
    }

    /**
     * Inner class, so it can read the adapter's headerView and context.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public FrameLayout imageLayout;
        public CustomRoundAngleImageView bottomBackImage, avatarImage;
        public TextView statusText, timeText, countText, followText;
        public ImageView reportImage;
        public RelativeLayout avatarsLayout;
        public LinearLayout bottomLayout;

        public PostViewHolder(View itemView) {
            super(itemView);
            // The header holder leaves every view field null; onBindViewHolder returns before it
            // would touch them.
            if (itemView == headerView) {
                return;
            }

            itemLayout = (View) itemView.findViewById(R.id.post_item_lay);
            imageLayout = (FrameLayout) itemView.findViewById(R.id.image_lay);
            // adjustImageHeight reads imageLayout, so it must run after that lookup.
            adjustImageHeight();
            avatarImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.avatar);
            bottomBackImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.bottom_back);
            statusText = (TextView) itemView.findViewById(R.id.statusTxt);
            avatarImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.avatar);
            timeText = (TextView) itemView.findViewById(butterknife.R.id.time);
            countText = (TextView) itemView.findViewById(R.id.txt);
            avatarsLayout = (RelativeLayout) itemView.findViewById(R.id.center_avatars);
            reportImage = (ImageView) itemView.findViewById(R.id.report_image);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.bottom);
            followText = (TextView) itemView.findViewById(R.id.followTxt);
        }

        /**
         * Clears the avatars left from the holder's last use, then adds one CircleImageView per
         * user, each sized 33 units through PhoneScaleUtils.
         */
        public void setAvatars(ArrayList<UserItem> mItems) {
            if (avatarsLayout != null) {
                avatarsLayout.removeAllViews();
            }
            if (mItems.size() == 0) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < mItems.size(); i++) {
                UserItem item = mItems.get(i);

                final CircleImageView av = new CircleImageView(context);
                RelativeLayout.LayoutParams avLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                avLayoutParams.width = PhoneScaleUtils.getInstance().getViewWeight(context, 33);
                avLayoutParams.height = PhoneScaleUtils.getInstance().getViewHeight(context, 33);

                // avatars overlap, each shifted further to the right
                if (i == 0) {
                    // Left offsets grow with the index: i = 0 gives 0, i = 1 gives a scaled 38 and
                    // i = 2 a scaled 76.
                    avLayoutParams.leftMargin = StringUtils.dpToPx(context, 0.0f);
                } else {
                    avLayoutParams.leftMargin = PhoneScaleUtils.getInstance().getViewHeight(context, 38 * i);
                }

                av.setLayoutParams(avLayoutParams);
                // On failure the avatar gets avatar_default_icon and true is returned, so Glide
                // does no further failure handling. On success false lets Glide set the bitmap.
                Glide.with(app.getApplicationContext())
                        .asBitmap()
                        .load(item.avatarUrl)
                        .addListener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                av.setImageResource(R.drawable.avatar_default_icon);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(av);
                // Inserting at index i keeps the children in the same order as mItems.
                avatarsLayout.addView(av, i);
            }
        }

        /**
         * Fixes the image area's height at 172 units scaled by PhoneScaleUtils. The cast requires
         * imageLayout to sit inside a LinearLayout.
         */
        public void adjustImageHeight() {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
            layoutParams.height = PhoneScaleUtils.getInstance().getViewHeight(context, 172);
            imageLayout.setLayoutParams(layoutParams);
        }
    }
}
