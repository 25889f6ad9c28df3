/*
 * Drives a RecyclerView of private posts with an optional header row. Each other row shows either
 * an image post (type "1") with view and like counts, or a post that can expand into an inline
 * video player. onBindViewHolder fills the text and images, then bindItem uses selectedPosition to
 * decide whether the row shows its cover or hands its views to the VideoPlayerPage singleton, and
 * it attaches the click handlers. Tapping the more button (members only) moves selectedPosition
 * and redraws every row. Tapping the like count records pendingPosition, shows a loading dialog
 * and sends a request whose result arrives in likeCallback, which updates that item and redraws.
 */
package app.userlist;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.http.requstData.NetRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PrivateDataModel;

import app.dialog.LoadingDialog;
import app.ui.ToastUtil;
import app.user.UserSession;

import java.util.ArrayList;

public class PrivateListAdapter extends RecyclerView.Adapter<PrivateListAdapter.ItemViewHolder> {

    /**
     * Item index, not adapter position, of the one row that shows the video player; -1 means no
     * row is selected, so every row shows its cover.
     */
    public int selectedPosition = -1;
    /**
     * Item index of the row whose like request is in flight; likeCallback reads it to know which
     * item to update, and selecting a row resets it to -1.
     */
    public int pendingPosition = -1;
    public Activity activity;
    public LayoutInflater inflater;
    public ArrayList<PrivateDataModel> items;
    public RequestOptions imageOptions;
    public PrivateItemListener itemListener;
    /**
     * When non-null, occupies adapter position 0 as view type 0 and shifts every item down by one
     * position.
     */
    public View headerView;
    /**
     * Only the value "1" lets the user play videos, like posts and see the like count on non-image
     * posts; other values get a toast instead.
     */
    public String memberStatus = "0";//member会员状态  1正常
    public LoadingDialog loadingDialog;
    // 定义网络访问类
    public NetRequstAjaxCallBack netCallback;

    /**
     * Builds shared Glide options so a loading, missing or failed image shows the same default
     * drawable, and registers likeCallback as the receiver for every like request sent through
     * netCallback.
     */
    public PrivateListAdapter(final Activity activity) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        imageOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.sq_image_default)
                .fallback(R.drawable.sq_image_default)
                .error(R.drawable.sq_image_default);
        // 初始化网络访问对象
        this.netCallback = new NetRequstAjaxCallBack(this.activity );
        // 设置回调数据
        this.netCallback.setOnNetRequstAjaxCallBack(likeCallback);
    }

    /**
     * For the header row the constructor returns before any lookup, so every field stays null;
     * onBindViewHolder never touches them because it returns early for view type 0.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout coverContainer;
        public CustomRoundAngleImageView cover;//封面图
        public TextView titleView;
        public TextView timeView;
        public FrameLayout badgeContainer;
        public RelativeLayout infoLayout;
        public RelativeLayout actionLayout;
        public Button actionButton;
        public ImageView shareButton;

        //视频容器
        public SurfaceView videoView;
        public CustomRoundAngleImageView coverBack;
        //按钮
        public ImageView moreButton;
        public TextView viewCountView;
        public TextView praiseCountView;
        public RelativeLayout statsLayout;
        public ProgressBar progressBar;

        public ItemViewHolder(View itemView) {
            super(itemView);
            if (itemView == headerView) {
                return;
            }
            coverContainer = (FrameLayout) itemView.findViewById(R.id.media_container);
            cover = (CustomRoundAngleImageView) itemView.findViewById(R.id.image_cover);
            TextView richBadgeView = ((TextView) itemView.findViewById(R.id.tv_richbadge));
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            badgeContainer = (FrameLayout) itemView.findViewById(R.id.badge_container);
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.info_layout);
            actionLayout = (RelativeLayout) itemView.findViewById(R.id.action_layout);

            videoView = (SurfaceView) itemView.findViewById(R.id.video_player);
            // Rounds the video surface's corners with a 16-pixel radius on API 21 and above; on
            // older devices it stays square.
            setRoundCorners(videoView, 16);

            coverBack = (CustomRoundAngleImageView) itemView.findViewById(R.id.image_btn_back);
            moreButton = (ImageView) itemView.findViewById(R.id.image_btn_more);
            viewCountView = (TextView) itemView.findViewById(R.id.tv_views);
            praiseCountView = (TextView) itemView.findViewById(R.id.tv_praises);
            statsLayout = (RelativeLayout) itemView.findViewById(R.id.layout_count);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            shareButton = (ImageView) itemView.findViewById(R.id.item_list_share);
            actionButton = (Button) itemView.findViewById(R.id.user_btn_unlock);
        }

    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // View type 0 only occurs when a header is set, so the same header instance becomes its
        // holder, with its width forced to the screen width held by the application object.
        if (headerView != null && viewType == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = RichsmileyApp.getInstance().phoneResolution_w;
            headerView.setLayoutParams(params);
            return new ItemViewHolder(headerView);
        } else {
            final View itemView = inflater.inflate(R.layout.list_video, parent, false);
            return new ItemViewHolder(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Without a header the count is the list size; with one it is the size plus one, so a
        // header with 3 items gives 4 and a header with no items still gives 1. items must already
        // be set by setData, as it is read directly.
        if (headerView == null) {
            return items.size() > 0 ? items.size() : 0;
        } else {
            return items.size() > 0 ? items.size() + 1 : 1;
        }
    }

    /**
     * A null list is replaced by an empty one so counting and binding never meet null; the status
     * replaces memberStatus and the whole list is redrawn.
     */
    public void setData(ArrayList<PrivateDataModel> items, String status) {
        this.items = items;
        if (items == null) {
            this.items = new ArrayList<>();
        }
        this.memberStatus = status;
        notifyDataSetChanged();
    }

    /**
     * Does nothing below API 21, for a null view, or for a radius of zero or less. Otherwise the
     * outline is rebuilt from the view's current size each time it is queried, so the rounding
     * follows later size changes, and the view is clipped to it.
     */
    @TargetApi(21)
    public void setRoundCorners(View view, final int radius) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        } else {
            if (view == null) {
                return;
            }

            if (radius <= 0) {
                return;
            }

            // 按圆角矩形轮廓裁剪视图
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    outline.setRoundRect(0, 0, width, height, radius);
                }
            });
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            view.setLayerPaint(paint);
            view.setClipToOutline(true);
        }
    }

    public void setHeaderView(View view) {
        headerView = view;
        // The header sits at position 0 and can change the item count, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == 0) {
            return;
        }
        // Converts the adapter position to an item index by removing the header, so it matches
        // selectedPosition and pendingPosition.
        final int itemPosition = getItemPosition(holder);
        final PrivateDataModel item = items.get(itemPosition);
        // Type "1" posts show the image cover and both counts; every other type hides the cover
        // container, shows the text block and loads the image into the back cover instead.
        if (item.type.equals("1")) {//图片
            holder.coverContainer.setVisibility(View.VISIBLE);//显示封面
            holder.infoLayout.setVisibility(View.GONE);//隐藏文字
            Glide.with(activity.getApplicationContext())
                    .asBitmap().load(item.url)
                    .apply(imageOptions)
                    .into(holder.cover);

            //显示浏览，点赞
            holder.viewCountView.setVisibility(View.VISIBLE);
            holder.praiseCountView.setVisibility(View.VISIBLE);

            if (item.likestatu.equals("1")) {
                setLikeIcon(holder.praiseCountView, R.drawable.liked);
            } else {
                setLikeIcon(holder.praiseCountView, R.drawable.like);
            }

            // Counts above 99 are capped for display: "150" shows "99+", "42" shows "42".
            // Integer.parseInt throws NumberFormatException if the count is not a whole number.
            if (Integer.parseInt(item.views) > 99) {
                holder.viewCountView.setText("99+");
            } else {
                holder.viewCountView.setText(item.views + "");
            }

            if (Integer.parseInt(item.praise_nums) > 99) {
                holder.praiseCountView.setText("99+");
            } else {
                holder.praiseCountView.setText(item.praise_nums + "");
            }
        } else {//视频
            holder.coverContainer.setVisibility(View.GONE);//隐藏封面
            holder.infoLayout.setVisibility(View.VISIBLE);//显示文字
            holder.viewCountView.setVisibility(View.GONE);
            holder.praiseCountView.setVisibility(View.VISIBLE);
            Glide.with(activity.getApplicationContext())
                    .asBitmap().load(item.url)
                    .apply(imageOptions)
                    .into(holder.coverBack);

            // For non-image posts this later call decides the like count's visibility: shown to
            // members, hidden for everyone else.
            if (memberStatus.equals("1")) {
                holder.praiseCountView.setVisibility(View.VISIBLE);
            } else {
                holder.praiseCountView.setVisibility(View.GONE);
            }

            if (Integer.parseInt(item.praise_nums) > 99) {
                holder.praiseCountView.setText("99+");
            } else {
                holder.praiseCountView.setText(item.praise_nums + "");
            }

            if (item.likestatu.equals("1")) {
                setLikeIcon(holder.praiseCountView, R.drawable.liked);
            } else {
                setLikeIcon(holder.praiseCountView, R.drawable.like);
            }
        }

        //显示选中状态
        bindItem(itemPosition, item, holder, holder.itemView);

        holder.titleView.setText(item.title + "");

        holder.timeView.setText(item.upd_time + "");
    }

    /**
     * The drawable is registered only for the not-pressed state, so no state matches while the
     * count is pressed and no icon is drawn then; bounds come from the drawable's intrinsic size.
     */
    public void setLikeIcon(TextView praiseView, int res) {
        // 设置图标属性
        // 选择器
        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[]{-android.R.attr.state_pressed}, activity.getResources().getDrawable(res));
        praiseView.setCompoundDrawablesWithIntrinsicBounds(stateList, null, null, null);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Clearing the selection and stopping the player makes every row redraw as a cover.
     */
    public void resetSelected() {
        selectedPosition = -1;
        VideoPlayerPage.getInstance().resetController();
        notifyDataSetChanged();
    }

    /**
     * With a header, adapter position 3 maps to item index 2; without one the two are equal.
     */
    public int getItemPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (headerView != null) {
            position--;
        }
        return position;
    }

    public int getCurrentPosition() {
        return selectedPosition;
    }

    /**
     * Only position 0 with a header set is type 0; every other position, and every position when
     * there is no header, is a post row of type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;
        } else {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    public void setItemListener(PrivateItemListener listener) {
        itemListener = listener;
    }

    /**
     * Shows the row as a cover when it is not the selected one, or as the live player when it is,
     * then reattaches every click handler; the handlers capture position as the item index at bind
     * time.
     */
    public void bindItem(final int position, final PrivateDataModel item, final ItemViewHolder holder, View parent) {
        if (selectedPosition != position) {
            holder.cover.setVisibility(View.VISIBLE);
            holder.statsLayout.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
            holder.coverBack.setVisibility(View.VISIBLE);
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreButton.setImageResource(R.drawable.news_more);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            // This branch leaves the cover, back cover, more button and progress bar as they are,
            // unlike the cover branch.
            holder.statsLayout.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.VISIBLE);
            VideoPlayerPage.getInstance().bindViews(item, holder, parent);
        }

        holder.moreButton.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (memberStatus.equals("1")) {
                    // Choosing a different row stops the current player, moves the selection,
                    // clears any pending like and redraws all rows, so the old row returns to its
                    // cover and the new one binds the player.
                    if (selectedPosition != position) {
                        VideoPlayerPage.getInstance().resetController();
                        selectedPosition = position;
                        pendingPosition = -1;
                        notifyDataSetChanged();
                    } else {
                        // Tapping the selected row again dispatches on the player's controller
                        // state: 1, 2 and 3 each call a different player action, -1 reselects the
                        // row from scratch as above, and any other value does nothing.
                        final int controlBarState = VideoPlayerPage.getInstance().getControllerState();
                        if (controlBarState == 1) {
                            VideoPlayerPage.getInstance().showPausedState();
                        } else if (controlBarState == 2) {
                            VideoPlayerPage.getInstance().pauseControls();
                        } else if (controlBarState == 3) {
                            VideoPlayerPage.getInstance().resetControls();
                        } else if (controlBarState == -1) {
                            VideoPlayerPage.getInstance().resetController();
                            selectedPosition = position;
                            pendingPosition = -1;
                            notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtil.showBottom(activity, activity.getResources().getString(R.string.do_not_vip), 1);
                }
            }

            @Override
            public void onFastClick(View v) {

            }
        });

        holder.actionLayout.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Taps on the action area also dispatch on the controller state: 1 restarts the
                // countdown, 2 and 3 toggle the control bar, and other states are ignored.
                final int controlBarState = VideoPlayerPage.getInstance().getControllerState();
                if (controlBarState == 1) {
                    VideoPlayerPage.getInstance().restartCountdown();
                } else if (controlBarState == 2) {
                    VideoPlayerPage.getInstance().toggleControlBar();
                } else if (controlBarState == 3) {
                    VideoPlayerPage.getInstance().toggleControlBar();
                }
            }

            @Override
            public void onFastClick(View v) {

            }
        });

        // Copied once so the like handler tests the type this row was bound with.
        final String type = item.type;
        holder.praiseCountView.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Likes go through only for non-type-"1" posts and only for members;
                // pendingPosition is set before the request so likeCallback updates this item when
                // the response arrives.
                if (!type.equals("1")) {//是否是图片帖子
                    if (memberStatus.equals("1")) {
                        // 当前选中的item
                        pendingPosition = position;
                        // 显示进度条
                        showLoading(activity.getResources().getString(R.string.like_com_sumit));
                        // 发送喜欢请求
                        NetRequst.getInstance().privateLikeRequst(UserSession.getInstance().getUserId(), item.id + "", item.type + "", netCallback.loadCallback);
                    } else {
                        ToastUtil.showBottom(activity, activity.getResources().getString(R.string.do_not_vip), 1);
                    }
                }
            }

            @Override
            public void onFastClick(View v) {

            }
        });

        // Cover taps and share taps are forwarded to itemListener when one is set; with no
        // listener they do nothing.
        holder.coverContainer.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (itemListener != null) itemListener.onItemClick(item);
            }

            @Override
            public void onFastClick(View v) {

            }
        });

        holder.shareButton.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (itemListener != null) itemListener.onItemAction(item, holder, parent);
            }

            @Override
            public void onFastClick(View v) {

            }
        });

    }


    /**
     * Receives row taps from the adapter: onItemClick for the cover container, onItemAction for
     * the share button together with its holder and row view.
     */
    public static abstract interface PrivateItemListener {
        public void onItemClick(PrivateDataModel item);

        public void onItemAction(PrivateDataModel item, ItemViewHolder viewHolder, View parent);
    }

    /**
     * Runs when a like request finishes. The dialog is dismissed first. On success the item at
     * pendingPosition is marked liked and its count rises by one, so "7" becomes "8", then every
     * row is redrawn. On failure the error text is shown, with a null message showing as "null".
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack likeCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean b, String errormsg, Object object) {
            dismissLoading();
            if (b) {
                items.get(pendingPosition).likestatu = "1";
                int number = Integer.parseInt(items.get(pendingPosition).praise_nums);
                items.get(pendingPosition).praise_nums = ++number + "";
                notifyDataSetChanged();
            } else {
                ToastUtil.showBottom(activity, errormsg + "", 1);
            }
        }
    };

    /**
     * The dialog is created once and reused; any exception while creating or showing it is caught
     * and dropped, so the caller's request is still sent.
     */
    public void showLoading(String msg) {
        try {
            if (loadingDialog == null) loadingDialog = new LoadingDialog(activity, false);
            if (activity != null) {
                if (loadingDialog != null) loadingDialog.showMessage(msg);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Does nothing if showLoading never created a dialog.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
