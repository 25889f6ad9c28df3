package app.chat.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.BadgeCountTextView;
import com.dev.customv.view.RoundImageView;
import com.dev.recycle.sliding.SlidingButtonView;
import com.dev.shimmer.textview.ShimmerTextView;
import com.http.requstData.ajaxModel.StarVideoBoxModel;

import app.chat.ChatMessageHelper;
import app.user.UserSession;
import app.util.display.ScreenUtils;

import java.util.ArrayList;

//收藏信箱适配器
public class StarVideoBoxAdapter extends RecyclerView.Adapter<StarVideoBoxAdapter.StarBoxViewHolder> implements SlidingButtonView.SlidingButtonListener {


    public RichsmileyApp app;
    public Context context;
    public LayoutInflater inflater;//填充器
    public ArrayList<StarVideoBoxModel> models;

    public View headerView;


    public SlidingButtonView openMenuView = null;

    public RequestOptions requestOptions;//加载专属设置

    //自定义监听事件
    public interface ItemActionListener {

        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);

        void onMenuActionClick(View v, int position);

        void onAvatarClick(View v, int position);
    }

    public ItemActionListener listener;


    public StarVideoBoxAdapter(Context _context) {
        this.context = _context;
        this.inflater = LayoutInflater.from(_context);//填充器

        this.app = RichsmileyApp.getInstance();

        UserSession.getInstance().initialize();
        UserSession.getInstance().loadData();

        // head_default_boy shows while loading. head_default shows for a null avatar URL or a
        // failed load.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.head_default_boy)
                .fallback(R.drawable.head_default)
                .error(R.drawable.head_default);
    }
    /**
     * A null list is replaced by an empty one so getItemCount never reads null.
     */
    public void setData(ArrayList<StarVideoBoxModel> _models) {

        this.models = _models;

        notifyDataSetChanged();//刷新数据

        if (this.models == null) {
            this.models = new ArrayList<>();
        }
        //刷新数据
        notifyDataSetChanged();

    }


    /**
     * A non-null openMenuView is the only state that marks a row's menu as open.
     */
    public Boolean isMenuOpen(){
        if (null == openMenuView) {
            Log.i("asd", "删除菜单处于关闭状态");
            return false;
        } else {
            Log.i("asd", "删除菜单处于打开状态");
            return true;
        }
    }

    /**
     * A null argument keeps the previous listener. A listener must be set before any row is
     * tapped, because the click handlers call it directly.
     */
    public void setListener(ItemActionListener _listener) {
        if (_listener != null) {
            this.listener = _listener;
        }
    }


    //创建新view，被LayoutManager所调用
    @Override
    public StarBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // View type 0 exists only when a header is set. The same headerView instance is wrapped
        // each time, with its width forced to the app's stored screen width.
        if (headerView != null && viewType == 0)
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = app.phoneResolution_w;

            headerView.setLayoutParams(layoutParams);

            return new StarBoxViewHolder(headerView);
        }

        View view = inflater.inflate(R.layout.item_starbox_recyclerview, parent, false);

        // The item layout's root must be a SlidingButtonView. The cast on the next line relies on
        // it and registers this adapter for menu-open and touch events from every row.
        StarVideoBoxAdapter.StarBoxViewHolder viewHolder = new StarVideoBoxAdapter.StarBoxViewHolder(view);
        ((SlidingButtonView) view).setSlidingButtonListener(this);
        return viewHolder;
    }


    //获取数据的数量
    @Override
    public int getItemCount() {
        return models.size();
    }

    // 重写获取 ViewType 和动态设置位置为条目类型获取函数
    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;   // 没有头部
        } else {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    @Override
    public void onBindViewHolder(StarVideoBoxAdapter.StarBoxViewHolder holder, int position) {
        //第一条为头部
        if(getItemViewType(position) == 0) {
            return;
        }

        getAdjustedPosition(holder);

        StarVideoBoxModel _starChatBoxModel = this.models.get(position);

        holder.nicknameText.setText(_starChatBoxModel.getName());

        holder.timeText.setText(ChatMessageHelper.formatDateSeparators(context,ChatMessageHelper.formatChatTimeNoTry(_starChatBoxModel.getLast_time(), 0)));

        holder.idText.setText("ID:" + _starChatBoxModel.getUid());

        // Only isRead == 1 shows the status label. Otherwise the text and colour are set but the
        // label stays hidden.
        int isRead = _starChatBoxModel.getIsRead();
        int unread_count = _starChatBoxModel.getUnread_count();

        if (isRead == 1) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.grey_75));
            holder.statusText.setText(R.string.is_read_already);
            holder.statusText.setVisibility(View.VISIBLE);
        } else {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.appColor));
            holder.statusText.setText(R.string.remind_someone_readmsg);

            holder.statusText.setVisibility(View.GONE);
        }

        //display unread count tip
        if (unread_count != 0) {
            holder.unreadCountText.setVisibility(View.VISIBLE);

            holder.unreadCountText.setText(unread_count + "");
        } else {
            holder.unreadCountText.setVisibility(View.GONE);
        }

        int vipValue =_starChatBoxModel.getVip();
        if (String.valueOf(vipValue).equals("0")) {
            holder.vipIcon.setVisibility(View.GONE);
        } else {
            if (String.valueOf(vipValue).equals("1")) {
                holder.vipIcon.setVisibility(View.GONE);
                holder.vipIcon.setImageResource(R.drawable.vip_identity_icon_regular_member);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
                holder.vipIcon.setImageResource(R.drawable.vip_identity_icon_boutique_member);
            }
        }

        //load avatar
        Glide.with(app.getApplicationContext())
                .asBitmap()
                .load(_starChatBoxModel.getAvatar())
                .listener(new AvatarLoadHolder(holder.avatarView,String.valueOf(_starChatBoxModel.getSex())).loadListener)
                .apply(requestOptions)
                .into(holder.avatarView);

        holder.flagIcon.setVisibility(View.GONE);

        holder.extraText.setVisibility(View.GONE);

        holder.contentLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(context);

        // Positions are read when the click happens, not at bind time, because rows can shift
        // after binding. While a menu is open, a tap only closes it and no item click is reported.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG","点击内容");
                if (isMenuOpen()) {
                    Log.i("TAG","菜单处于打开状态");
                    closeMenu();
                } else {
                    Log.i("TAG","菜单处于关闭状态");
                    int adjustedPosition = getAdjustedPosition(holder);
                    listener.onItemClick(v, adjustedPosition);
                }
            }
        });

        // Returning true consumes the long press, so the plain click listener does not fire as
        // well.
        holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.i("TAG","点击内容");

                if(isMenuOpen()) {
                    Log.i("TAG","菜单处于打开状态");
                    closeMenu();
                } else {
                    Log.i("TAG","菜单处于关闭状态");

                    int adjustedPosition = getAdjustedPosition(holder);
                    listener.onItemLongClick(v, adjustedPosition);
                }
                return true;
            }
        });

        holder.menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adjustedPosition = getAdjustedPosition(holder);
                listener.onMenuActionClick(v, adjustedPosition);  //执行删除方法
                closeMenu();
            }
        });

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adjustedPosition = getAdjustedPosition(holder);
                listener.onAvatarClick(v, adjustedPosition);
            }
        });

    }

    // 关闭菜单
    public void closeMenu() {
        Log.i("TAG","关闭菜单");
        openMenuView.closeMenu();
        openMenuView = null;
    }

    @Override
    public void onMenuIsOpen(View v) {
        Log.i("TAG", "onMenuIsOpen   23");
        openMenuView = (SlidingButtonView) v;

        Log.i("TAG", "删除菜单打开信息接收");
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        Log.i("TAG", "onDownOrMove    22");
        if (isMenuOpen()) {
            if (openMenuView != slidingButtonView) {
                Log.i("TAG", "关闭删除菜单111");
                closeMenu();
            }
        }
    }


    /**
     * Converts the holder's current adapter position to a model index. With a header, adapter
     * position 3 becomes index 2. An unbound holder gives -1, or -2 with a header.
     */
    public int getAdjustedPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (headerView != null) {
            position = holder.getAdapterPosition() - 1;
        }
        return position;
    }

    public class StarBoxViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;

        public SlidingButtonView swipeView;
        public ViewGroup contentLayout;
        public TextView menuText;

        public RoundImageView avatarView;

        public ImageView flagIcon;

        public ShimmerTextView nicknameText;

        public TextView extraText;
        public TextView statusText;
        public TextView idText;
        public ImageView vipIcon;
        public TextView unreadCountText;


        public StarBoxViewHolder(View view) {
            super(view);

            // The header holder keeps all row fields null. onBindViewHolder returns for view type
            // 0 before touching them.
            if (view == headerView) return;

            this.swipeView = view.findViewById(R.id.sliding_button_view);
            this.swipeView.setMove(false);
            this.contentLayout =  view.findViewById(R.id.layout_content);

            this.menuText =  view.findViewById(R.id.txtMenu);

            //头像
            this.avatarView =  view.findViewById(R.id.imvAvatar);
            this.vipIcon =  view.findViewById(R.id.vipIcon);

            this.flagIcon =  view.findViewById(R.id.realname_icon);

            BadgeCountTextView badgeCountTextView =  view.findViewById(R.id.messageNumTv);

            //ID &昵称组
            this.nicknameText =  view.findViewById(R.id.nicknameTv);

            this.extraText =  view.findViewById(R.id.extraTv);

            this.statusText =   view.findViewById(R.id.content);
            this.timeText =  view.findViewById(R.id.time);
            this.idText =  view.findViewById(R.id.uidTv);

            //未读数
            this.unreadCountText =  view.findViewById(R.id.unread_count);

        }
    }

    // 头像加载失败时按性别显示默认头像
    public class AvatarLoadHolder{


        public RoundImageView avatarView;

        public String displaySex;

        /**
         * Returning false leaves Glide's own failure handling in place, including the error
         * drawable from requestOptions.
         */
        public RequestListener loadListener = new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (displaySex.equals("1")) {
                    avatarView.setImageResource(R.drawable.head_default_girl);
                } else {
                    avatarView.setImageResource(R.drawable.head_default);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                return false;
            }
        };

        /**
         * Sex values are swapped before use: "1" becomes "2", "2" becomes "1", and anything else
         * becomes "2". On failure, a model sex of "2" shows head_default_girl, and every other
         * value shows head_default.
         */
        public  AvatarLoadHolder(RoundImageView _avatarView, String _sex) {

            this.avatarView = _avatarView;
            if (_sex.equals("1")) {
                displaySex = "2";
            } else {
                if (_sex.equals("2")) {
                    displaySex = "1";
                } else {
                    displaySex = "2";
                }
            }
        }
    }

}
