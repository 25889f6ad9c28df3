/*
 * Turns a list of PersonModel entries into cards in a RecyclerView, with an optional headerView
 * that takes adapter position 0 as view type 0. Each card loads two images through Glide with a
 * gender-dependent fallback background, then shows the name, country and age, VIP decoration and
 * online icon, and plays a slide-in animation once per position. Tapping the like button replays
 * the like animation if the person is already liked; otherwise it shows a loading dialog and calls
 * the like endpoint, whose reply reaches likeCallback. clickedPosition and currentHolder carry the
 * tapped row from the click handler to that asynchronous callback, so only the most recent tap is
 * tracked.
 */
package app.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.dev.customv.view.RoundImageView;
import com.dev.shimmer.textview.ShimmerTextView;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PersonModel;

import app.chat.ImClient;
import app.chat.list.PromptDialog;
import app.dialog.LoadingDialog;
import app.gift.dialog.GiftEffectManager;
import app.ui.ToastUtil;
import app.user.UserSession;
import app.common.util.StringUtils;
import app.anim.ShimmerAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonListAdapter2 extends RecyclerView.Adapter<PersonListAdapter2.PersonViewHolder> {

    // 数据与上下文
    public ArrayList<PersonModel> persons;
    public Context context;
    public LayoutInflater inflater;
    public String gender;
    public Activity activity;
    public LoadingDialog loadingDialog;
    public PersonViewHolder currentHolder;
    public RequestOptions requestOptions;
    public Handler handler;
    public View headerView;
    public RichsmileyApp app;

    // 动画状态缓存
    public int lastPosition = -1;
    /**
     * Keys are positions as decimal strings; a present key means the entrance animation has
     * already played there, so the row is not animated again until clearAnimationState empties the
     * map.
     */
    public Map<String, Boolean> animatedPositions = new HashMap<>();

    /**
     * Holds the adapter position of the latest like tap, which likeCallback reads later when the
     * network reply arrives; it stays -1 until the first tap.
     */
    public int clickedPosition = -1; // 记录点击的位置
    public final NetRequstAjaxCallBack ajaxCallback;
    public PersonModel currentPerson;
    public ItemActionListener actionListener; // 列表项监听器

    /**
     * 清除已播放动画的记录
     */
    public void clearAnimationState() {
        if (animatedPositions != null) {
            animatedPositions.clear(); // 清除旧记录
        }
    }

    // 点赞回调处理
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack likeCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean success, String message, Object data) {
            // The dialog is dismissed before any branch, so it closes on success, on server
            // failure and on an exception alike.
            dismissLoading();
            try {
                if (success) {
                    // Only the clicked entry changes at once; markUserLiked then copies "2" to
                    // every entry with the same userId and rebinds those rows.
                    persons.get(clickedPosition).giveLike = "2";   //点赞后改变状态

                    // With a handler, the row rebinds from notifyItemChanged wait 1000 ms, so they
                    // come after the animation below has started on the current holder; without a
                    // handler they run at once.
                    if(handler!=null){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                markUserLiked(clickedPosition);
                            }
                        }, 1000L);
                    }else{
                        markUserLiked(clickedPosition);
                    }

                    ImClient.getInstance().sendLikeNotice("" + persons.get(clickedPosition).userId, UserSession.getInstance().getUserId());

                    // The Lottie view replaces the static button while it plays; the end listener
                    // in playLikeAnimation hides it again and restores the button with the liked
                    // icon.
                    currentHolder.likeAnimation.setVisibility(View.VISIBLE);
                    currentHolder.likeButton.setVisibility(View.GONE);
                    playLikeAnimation(currentHolder.likeAnimation, currentHolder.likeButton);

                } else {
                    try {
                        // data is read as a numeric error code; null or non-numeric data throws,
                        // and the inner catch falls back to a toast of the server message.
                        int i = Integer.parseInt(data.toString());
                        switch (i) {
                            // 处理特定错误码
                            case 30001:
                                PromptDialog dialog = new PromptDialog(activity, handler);
                                dialog.show();
                                dialog.showState(20058, "" + message);
                                break;
                            case 30002:
                                PromptDialog dialog2 = new PromptDialog(activity, handler);
                                dialog2.show();
                                dialog2.showState(20057, "" + message);
                                break;
                            default:
                                ToastUtil.showBottom(context, message, Toast.LENGTH_LONG);
                                break;
                        }
                    } catch (Exception e) {
                        ToastUtil.showBottom(context, message, Toast.LENGTH_LONG);
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Exceptions from either branch are logged and swallowed, so the callback never
                // throws back into NetRequstAjaxCallBack.
                e.printStackTrace();
            }
        }
    };

    public PersonListAdapter2(Context context, Handler handler, Activity activity) {
        this.context = context;
        this.handler = handler;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        app = RichsmileyApp.getInstance();
        // Gender is read from the session once, when the adapter is built; every bind and every
        // AvatarLoader compares this copy with "1".
        gender = "" + UserSession.getInstance().getGender();

        // One NetRequstAjaxCallBack serves every like request, and its replies always go to
        // likeCallback.
        ajaxCallback = new NetRequstAjaxCallBack(this.context);
        ajaxCallback.setOnNetRequstAjaxCallBack(likeCallback);

        // 配置Glide缓存策略
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .error(R.drawable.ic_tx_ksdft);
    }

    /**
     * The list reference is stored, not copied, and all rows are redrawn; it must be non-null
     * before layout because getItemCount and onBindViewHolder read it.
     */
    public void setPersons(ArrayList<PersonModel> persons) {
        this.persons = persons;
        notifyDataSetChanged();
    }

    /**
     * position goes straight to notifyItemChanged; markUserLiked passes indices into persons here.
     */
    public void updateItem(ArrayList<PersonModel> persons, int position) {
        this.persons = persons;
        notifyItemChanged(position);
    }
    /**
     * The dialog is created on first use and reused afterwards.
     */
    public void showLoading(String str) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, false);
        }
        if (context != null && loadingDialog != null) {
            loadingDialog.showMessage(str);
        }
    }

    public void dismissLoading() {
        if (context != null && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sends the session token and the liked user's id; the reply goes through
     * ajaxCallback.callback into likeCallback.
     */
    public void requestLike(String likeUserId, PersonViewHolder holder) {
        app.netRequst.getGiveLike(UserSession.getInstance().getToken(), likeUserId, ajaxCallback.callback);
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same headerView instance becomes the holder for view type 0, stretched to
        // app.phoneResolution_w in width.
        if (headerView != null && viewType == 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.width = app.phoneResolution_w;
            headerView.setLayoutParams(layoutParams);
            return new PersonViewHolder(headerView);
        }

        // attachToRoot is false because RecyclerView adds the item view itself.
        View v = inflater.inflate(R.layout.item_home_list, parent, false);
        return new PersonViewHolder(v);
    }
    /**
     * Converts an adapter position into an index into persons: with a header, adapter position 3
     * gives index 2; without one, the two are equal.
     */
    public int getDataPosition(RecyclerView.ViewHolder viewHolder) {
        int adapterPosition = viewHolder.getAdapterPosition();
        if (headerView != null) {
            return adapterPosition - 1;
        }
        return adapterPosition;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, int position) {
        // Header holders have no card views (their constructor returns early), so there is nothing
        // to bind.
        if(getItemViewType(position) == 0) {
            return;
        }

        // Captured for the item click listener, which reports the data index and not the adapter
        // position.
        final int datapostion = getDataPosition(holder);

        currentPerson = persons.get(position);


        // actionListener is dereferenced here and in the item click, so setActionListener must
        // have set a non-null listener before the first bind.
        if (position == 0) {
            // 首项展示时通知监听器
            actionListener.onItemShow(holder.likeButton, position);
        }

        // 加载头像和封面图
        try {
            // The first load uses images, or avatar when images is empty, and goes into
            // avatarImage; the second always loads avatar into coverImage. A null images field
            // throws, is caught, and skips both loads.
            Glide.with(app.getApplicationContext())
                    .asBitmap()
                    .load(currentPerson.images.equals("") ? currentPerson.avatar : currentPerson.images)
                    .addListener(new AvatarLoader(holder.avatarImage, gender).loadListener)
                    .apply(requestOptions)
                    .into(holder.avatarImage);

            Glide.with(app.getApplicationContext())
                    .asBitmap()
                    .load(currentPerson.avatar)
                    .addListener(new AvatarLoader(holder.coverImage, gender).loadListener)
                    .apply(requestOptions)
                    .into(holder.coverImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.nameText.setText(currentPerson.name);

        // 处理点赞状态
        if (currentPerson.giveLike.equals("2")) {
            holder.likeButton.setImageResource(R.mipmap.yi_dian_z1);
        } else {
            holder.likeButton.setImageResource(R.mipmap.c_dian_z);
        }

        // 点赞逻辑
        holder.likeButton.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The tapped row and its holder are saved for likeCallback, which runs only after
                // the network reply.
                clickedPosition = position;
                currentHolder = holder;

                // An already liked person gets the notice and the animation again with no network
                // call; otherwise the button stays visible behind the loading dialog until the
                // reply.
                if (persons.get(clickedPosition).giveLike.equals("2")) {
                    ImClient.getInstance().sendLikeNotice("" + persons.get(clickedPosition).userId, UserSession.getInstance().getUserId());

                    currentHolder.likeAnimation.setVisibility(View.VISIBLE);
                    currentHolder.likeButton.setVisibility(View.GONE);

                    playLikeAnimation(currentHolder.likeAnimation, currentHolder.likeButton);
                } else {
                    showLoading(context.getResources().getString(R.string.loading_Wait));

                    currentHolder.likeAnimation.setVisibility(View.GONE);
                    currentHolder.likeButton.setVisibility(View.VISIBLE);

                    requestLike(persons.get(clickedPosition).userId, holder);
                }
            }
            @Override
            public void onFastClick(View v) {
            }
        });

        // 处理国家和年龄显示逻辑
        if(StringUtils.isEmpty(currentPerson.countryName) && StringUtils.isEmpty(currentPerson.age)){
            holder.infoLayout.setVisibility(View.GONE);
        }else if(StringUtils.isEmpty(currentPerson.countryName) && !StringUtils.isEmpty(currentPerson.age)){
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.countryText.setVisibility(View.GONE);
            holder.countryText.setText("");
            holder.ageText.setVisibility(View.VISIBLE);
            holder.ageText.setText(currentPerson.age + context.getResources().getString(R.string.years_old));
        }else if(!StringUtils.isEmpty(currentPerson.countryName) && StringUtils.isEmpty(currentPerson.age)){
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.countryText.setVisibility(View.VISIBLE);
            holder.countryText.setText("" + currentPerson.countryName);
            holder.ageText.setVisibility(View.GONE);
            holder.ageText.setText("");
        }else{
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.countryText.setVisibility(View.VISIBLE);
            holder.countryText.setText("" + currentPerson.countryName);
            holder.ageText.setVisibility(View.VISIBLE);
            holder.ageText.setText(currentPerson.age + context.getResources().getString(R.string.years_old));
        }

        // 处理VIP状态显示
        if (currentPerson.vip.equals("0")) {
            if (gender.equals("1")) {
                holder.vipBadge.setImageResource(R.mipmap.vip_1);
                holder.vipBadge.setVisibility(View.VISIBLE);
            } else {
                holder.vipBadge.setVisibility(View.GONE);
            }
            holder.animationConfig.cancel();
            holder.backgroundView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.month_vip_s));
        } else if (currentPerson.vip.equals("1")) {
            holder.backgroundView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.month_vip));
            holder.vipBadge.setVisibility(View.VISIBLE);

            if (gender.equals("1")) {
                holder.vipBadge.setImageResource(R.mipmap.vip_1);
            } else {
                holder.vipBadge.setImageResource(R.mipmap.ab_1);
            }
        } else {
            holder.backgroundView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.card_vip));
            holder.vipBadge.setVisibility(View.VISIBLE);

            if (gender.equals("1")) {
                holder.vipBadge.setImageResource(R.mipmap.vip_1);
            } else {
                holder.vipBadge.setImageResource(R.mipmap.ab_2);
            }
        }

        // 在线状态显示
        if (currentPerson.online == 1) {
            holder.onlineIcon.setImageResource(R.drawable.ic_jt_lvhong);
        } else {
            holder.onlineIcon.setImageResource(R.drawable.ic_jt_lv);
        }
        // 处理列表项被点击
        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                actionListener.onItemLike(holder.itemView, datapostion);
            }
        });


        // lastPosition starts at -1 and is updated on every bind. Binding 5 after 4 plays the
        // animation and records "5". Scrolling back up to 2 only sets lastPosition to 2, and
        // coming down to 5 again finds "5" recorded, so there is no replay.
        if (position > lastPosition) {  // 向下滚动时播放入场动画，每个位置只播放一次
            if(animatedPositions.get(String.valueOf(position)) == null){
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.list_slide_from_right);
                holder.itemView.setAnimation(animation);
                lastPosition = position;
                animatedPositions.put(String.valueOf(position), true);
            } else{
                lastPosition = position;
            }
        } else{
            lastPosition = position;
        }
    }

    /**
     * 播放点赞动画，结束后显示已点赞图标
     */
    public void playLikeAnimation(final LottieAnimationView lottieAnimationView, final ImageView likeButton) {
        // The end listener is registered on the shared GiftEffectManager after playback starts.
        // When the animation ends it hides the Lottie view and shows the button with the liked
        // icon.
        final String effectName = "home_like.json"; // 动画文件名称

        // 播放本地特效
        GiftEffectManager.getInstance().playLocalAnimation(
                lottieAnimationView,
                effectName,
                false // 是否循环播放
        );

        // 设置播放结束监听
        GiftEffectManager.getInstance().setEndListener(new GiftEffectManager.EffectEndListener() {
            @Override
            public void playEffectEnd() {
                lottieAnimationView.setVisibility(View.GONE);
                likeButton.setVisibility(View.VISIBLE);
                likeButton.setImageResource(R.mipmap.yi_dian_z1);
            }
        });
    }


    /**
     * For the header holder only itemView is set, and all other fields stay null.
     */
    public class PersonViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ShimmerAnimator animationConfig;
        public CustomRoundAngleImageView avatarImage;
        public ImageView likeButton;
        public LottieAnimationView likeAnimation;
        public ImageView vipBadge;
        public ImageView onlineIcon;
        public ShimmerTextView nameText;
        public TextView ageText;
        public TextView countryText;
        public LinearLayout infoLayout;
        public RoundImageView coverImage;
        public View backgroundView;
        public RelativeLayout itemLayout;

        public PersonViewHolder(View view) {
            super(view);
            itemView = view;
            // Header holders stop here; onBindViewHolder returns early for view type 0, so the
            // null fields are never touched.
            if(itemView == headerView) return;

            // Each card holder configures its own shimmer animator with 1000 repeats, 1500 ms
            // duration, 200 ms start delay and direction 0; it is not started here.
            animationConfig = new ShimmerAnimator();
            animationConfig.setRepeatCount(1000);
            animationConfig.setDuration(1500L);
            animationConfig.setStartDelay(200L);
            animationConfig.setDirection(0);

            itemLayout = (RelativeLayout) view.findViewById(R.id.tx_bg);
            avatarImage = (CustomRoundAngleImageView) view.findViewById(R.id.tx1);
            likeButton = (ImageView) view.findViewById(R.id.like);
            likeAnimation = (LottieAnimationView) view.findViewById(R.id.like2);
            vipBadge = (ImageView) view.findViewById(R.id.vip_icon);
            onlineIcon = (ImageView) view.findViewById(R.id.online_status);
            nameText = (ShimmerTextView) view.findViewById(R.id.nick_name);
            ageText = (TextView) view.findViewById(R.id.age);
            TextView extraText = (TextView) view.findViewById(R.id.home_item_extra);
            countryText = (TextView) view.findViewById(R.id.gj);
            infoLayout = (LinearLayout) view.findViewById(R.id.gj2);
            coverImage = (RoundImageView) view.findViewById(R.id.imgview_head);
            backgroundView = view.findViewById(R.id.month_vip);
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row to the count, so persons must be non-null even when it is empty.
        return headerView != null ? persons.size() + 1 : persons.size();
    }

    // 有头部时第 0 项为头部类型（0），其余为普通项（1）
    @Override
    public int getItemViewType(int position) {
        // Without a header every row is type 1; with one, only position 0 is type 0, and
        // onCreateViewHolder maps that type to headerView.
        if (headerView == null) {
            return 1;
        }
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
    }

    public void setActionListener(ItemActionListener listener) {
        // A null listener is ignored and the previous listener is kept.
        if (listener != null) {
            this.actionListener = listener;
        }
    }

    public interface ItemActionListener {
        void onItemLike(View itemView, int position);
        void onItemShow(View itemView, int position);
    }

    /**
     * Wraps one ImageView and the gender string for a Glide listener. The anonymous listener reads
     * imageView and genderFlag when Glide calls it, after the constructor has set them.
     */
    public class AvatarLoader {
        public RequestListener<Bitmap> loadListener = new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning true marks the failure as handled, so Glide skips the target's own
                // failure handling and the error drawable from requestOptions; the
                // gender-dependent background set here stays as the fallback.
                if (genderFlag.equals("1")) {
                    imageView.setBackgroundResource(R.drawable.ic_tx_xx);
                } else {
                    imageView.setBackgroundResource(R.drawable.ic_tx_xxps);
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the bitmap into the view as usual.
                return false;
            }
        };
        public ImageView imageView;
        public String genderFlag;

        public AvatarLoader(ImageView imageView, String genderFlag) {
            this.imageView = imageView;
            this.genderFlag = genderFlag;
        }
    }

    public void markLikedSafely(int position) {
        try {
            markUserLiked(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the userId at position with every entry, sets "2" on each match and rebinds it; if
     * the same user sits at indices 1 and 7, both rows change. Any exception, such as an
     * out-of-range position, is logged and swallowed.
     */
    public void markUserLiked(int position) {
        try {
            for (int i = 0; i < persons.size(); i++) {
                if (persons.get(i).userId.equals(persons.get(position).userId)) {
                    persons.get(i).giveLike = "2";
                    updateItem(persons, i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
