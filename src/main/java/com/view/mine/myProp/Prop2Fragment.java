/*
 * Shows the user's prop cards as a stack of overlapping views, each starting cardSpacing dp below
 * the previous one, with a detail panel that pushes the later cards down when it opens.
 * onCreateView reads the card type from the arguments, binds the views and calls initViews, which
 * sends the first request; pull-to-refresh calls requestCards(true) again. The reply reaches
 * callBackListener, which parses it, filters entries by cardType into cards, inflates one view per
 * card into rl_add_view and records each card's root in cardLayouts by index. Click handlers share
 * expandStates, which holds at most the one open card under key 0, and the two relayout methods
 * move the cards after it. The per-type counters decide whether the no-data panel is shown.
 */
package com.view.mine.myProp;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.BaseFragment;
import com.dev.customv.view.RoundImageView;
import com.dev.customv.view.RoundRectImageView;
import com.dev.recycle.refushView.RefreshLayout;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PropCards;
import com.http.requstData.ajaxModel.PublicJsonObj;
import com.toolkit.toolkit.net.http.AjaxCallBack;
import com.view.main.mainpage.PersonInfoActivity;

import app.chat.ChatMessageHelper;
import app.base.util.CommonUtils;
import app.util.LogUtil;
import app.widget.refresh.RefreshViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements RefreshLayout.Delegate so the pull-to-refresh layout calls onBeginRefreshing and
 * onBeginLoadingMore here.
 */
public class Prop2Fragment extends BaseFragment implements RefreshLayout
        .Delegate {
    /**
     * Pull-to-refresh container; initViews sets its delegate and its header holder.
     */
    @BindView(R.id.mBGARefreshLayout)
    public RefreshLayout mBGARefreshLayout;

    /**
     * Parent of every inflated card view; it is cleared only when a refresh reply is applied.
     */
    @BindView(R.id.rl_add_view)
    public RelativeLayout rl_add_view;

    /**
     * Read from the "type" argument in onCreateView. "1" keeps entries whose type is not "0" and
     * "0" keeps entries whose type is not "1". Any other value keeps nothing, and
     * updateNoDataVisibility then checks countForType0.
     */
    public String cardType;
    /**
     * Filtered cards in display order; an index here is the same index used as the view tag and as
     * the key in cardLayouts.
     */
    public List<PropCards> cards;

    /**
     * Built in baseDataInit and shared by every background and avatar load.
     */
    public RequestOptions requestOptions;

    /**
     * Set by requestCards and read when the reply arrives. When true, the old views, the list and
     * the counter are cleared before the new entries are added.
     */
    public boolean isRefreshing;

    /**
     * Count of kept entries for each card type; only the counter matching cardType is changed or
     * read. After a failed build the counter is reset to the trimmed list size.
     */
    public int countForType1, countForType0;

    /**
     * initViews fills this panel's content through updateNoDataState, and updateNoDataVisibility
     * shows or hides it.
     */
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    @BindView(R.id.nodata_textView)
    public TextView nodata_textView;

    /**
     * Created in initRefreshHolder; onBeginRefreshing and onBeginLoadingMore call it, so initViews
     * must run before any pull.
     */
    public RefreshViewHolder refreshHolder = null;

    /**
     * Wraps callBackListener. Its callback field is passed to propCardList, so baseDataInit must
     * build it before requestCards runs.
     */
    public NetRequstAjaxCallBack ajaxCallBack;
    /**
     * Id returned by propCardList for the latest request sent; it is passed as the tag when the
     * reply JSON is parsed.
     */
    public String requestId = "";

    /**
     * Stores the type under "type", where onCreateView reads it back. A fragment created without
     * arguments has a null getArguments(), so onCreateView would fail.
     */
    public static Prop2Fragment newInstance(String type) {
        Prop2Fragment fragment = new Prop2Fragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    ;

    /**
     * Ends the refresh or load-more animation when a delayed message arrives: what 0 comes from
     * onBeginRefreshing and what 1 from onBeginLoadingMore, and what 2 is handled like 1. The
     * no-argument Handler binds to the looper of the thread that creates the fragment.
     */
    @SuppressLint("HandlerLeak")
    public Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mBGARefreshLayout.endRefreshing();
                    break;
                case 1:
                    mBGARefreshLayout.endLoadingMore();
                    break;
                case 2:
                    mBGARefreshLayout.endLoadingMore();
                    break;
            }
        }

    };

    /**
     * Moves every card after expandedPosition back to its collapsed place, with a top margin of
     * cardSpacing * i dp, which undoes relayoutExpandedCard. The parameter hides the field of the
     * same name. Example: with four cards and expandedPosition 1, cards 2 and 3 get top margins of
     * 140 dp and 210 dp.
     */
    public void relayoutCardsBelow(int expandedPosition) {

        // 遍历所有卡片，将expandedPosition之后的卡片重新布局
        for (int i = 0; i < cards.size(); i++) {
            if (i > expandedPosition) {
                RelativeLayout card = cardLayouts.get(i);
                // Uses the same size as the build loop: screen width minus 18 dp, cardHeight dp
                // tall, and 10 dp side margins.
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(app.phoneResolution_w - (int) CommonUtils.dp2px(context, 18), (int) CommonUtils.dp2px(context, cardHeight));
                p.setMargins((int) CommonUtils.dp2px(context, 10), (int) CommonUtils.dp2px(context, cardSpacing * i), (int) CommonUtils.dp2px(context, 10), 0);
                card.setLayoutParams(p);
            }
        }
    }

    /**
     * Maps each index to the card's exchangelayout. The build loop fills it and both relayout
     * paths read it. Each build replaces entries by index, and nothing in the fragment removes
     * them.
     */
    public Map<Integer, RelativeLayout> cardLayouts = new HashMap<>();
    /**
     * Holds the open card's panel and arrow under key 0 only, so at most one card is open at a
     * time; an empty map means none is open.
     */
    public Map<Integer, ExpandHolder> expandStates = new HashMap<>();

    /***
     * 更新页面是否有数据
     */
    public void updateNoDataState() {
        // Sets only the panel's background, image and text; it does not set its visibility.
        no_data_liner.setBackgroundColor(context.getResources()
                .getColor(R.color.color_f8f8f8));
        // The no_data image and wording are shown when a network is available, and the no_net
        // image and text when it is not.
        if (CommonUtils.isNetworkAvailable(context)) {
            nodata_imgView.setImageResource(R.drawable.no_data);
            // The wording depends on whether the account's sex value is "1"; getSex() must not be
            // null here.
            if (acc.getSex().equals("1")) {
                nodata_textView.setText(context.getResources().getString(R.string
                        .txt_nodata_prompt3));
            } else {
                nodata_textView.setText(context.getResources().getString(R.string
                        .txt_nodata_prompt2));
            }
        } else {
            nodata_imgView.setImageResource(R.drawable.no_net);
            nodata_textView.setText(context.getResources().getString(R.string
                    .txt_no_net));
        }
    }

    /**
     * Keeps the two views of the open card, its detail panel and its arrow, so a later click can
     * hide the panel and reset the arrow.
     */
    public class ExpandHolder {
        public LinearLayout layout;
        public ImageView imageView;

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public LinearLayout getLayout() {
            return layout;
        }

        public void setLayout(LinearLayout layout) {
            this.layout = layout;
        }
    }

    /**
     * Set to the clicked card's index before any earlier card is closed, so the click handler can
     * detect a second tap on the same card.
     */
    public int expandedPosition = -1; // -1表示没有展开的卡片

    /**
     * Creates the callback wrapper, the empty card list and the Glide options. The same mimi
     * drawable is shown while loading, for a null model and on error, and every image is cached on
     * disk.
     */
    @Override
    public void baseDataInit() {
        ajaxCallBack = new NetRequstAjaxCallBack(context);
        ajaxCallBack.setOnNetRequstAjaxCallBack(callBackListener);

        cards = new ArrayList<PropCards>();
        requestOptions = new RequestOptions().diskCacheStrategy
                (DiskCacheStrategy.ALL).placeholder(R.drawable.mimi)
                .fallback(R.drawable.mimi).error(R.drawable.mimi);

    }

    /**
     * Pushes card i down below the panel that card position has just opened. Posting to layout
     * delays the work until after the next layout pass. At that point the panel, just made
     * visible, has a measured height, whereas reading getHeight() at once could still give 0.
     * position is used only in the log line.
     */
    public void relayoutExpandedCard(final RelativeLayout card, final LinearLayout
            layout, final int position, final int
                                             i) {

        // 使用Handler延迟执行布局计算
        layout.post(new Runnable() {
            @Override
            public void run() {
                // 计算展开后卡片的底部Y坐标
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(app
                        .phoneResolution_w - (int) CommonUtils.dp2px(context, 18), (int) CommonUtils.dp2px(context, cardHeight));
                // Top margin = cardSpacing * i dp + panel height + 120 dp. Example: at density 2,
                // with i = 3 and a 300 px panel, this is 420 + 300 + 240 = 960 px.
                int tempHeight = (int) CommonUtils.dp2px(context, cardSpacing * i) + layout.getHeight() + (int) CommonUtils.dp2px
                        (context, 120);
                LogUtil.debug("ssss", position + "==" + i + "===" + layout.getHeight() + "==tempHeight" +
                        "=" +
                        tempHeight);

                // 设置后续卡片的布局参数
                p.setMargins((int) CommonUtils.dp2px(context, 10), tempHeight, (int) CommonUtils.dp2px(context, 10), 0);
                card.setLayoutParams(p);
            }
        });
    }

    /**
     * Receives every propCardList reply. When the request fails, only the no-data visibility is
     * reapplied. When it succeeds, the JSON is parsed into PublicJsonObj and the cards are built
     * in onSuccess.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack callBackListener = new
            NetRequstAjaxCallBack
                    .OnNetRequstAjaxCallBack() {
                @Override
                public void AjaxCallBack(boolean requstBo, String requstTag, Object o) {
                    // The progress dialog is closed for either outcome.
                    dissMbProgress();
                    if (requstBo) {
                        String json = (String) o;
                        app.jsonHttp.getJsonObj("" + requestId, json, PublicJsonObj.class,
                                new AjaxCallBack<PublicJsonObj>() {

                                    // A parse failure only defers to the base handler, so the list
                                    // and the no-data panel stay as they were.
                                    @Override
                                    public void onFailure(String requstTag, Throwable strMsgs, int
                                            errorNo,
                                                          String strMsg) {
                                        super.onFailure(requstTag, strMsgs, errorNo, strMsg);
                                    }

                                    @Override
                                    public void onSuccess(String requstTag, PublicJsonObj obj) {
                                        super.onSuccess(requstTag, obj);
                                        // A missing list counts as empty. A refresh with no
                                        // entries therefore still clears the screen and shows the
                                        // no-data panel.
                                        ArrayList<PropCards> arrayList = obj.list;
                                        if (arrayList == null) {
                                            arrayList = new ArrayList<PropCards>();
                                        }
                                        // Any exception aborts the rest of the build, for example
                                        // a non-numeric sex or surplusNum, or a null type. Cards
                                        // already added stay on screen, the list is trimmed to
                                        // them and updateNoDataVisibility still runs.
                                        int built = 0;
                                        try {
                                            // Only a refresh starts over; the first load, with
                                            // isRefreshing false, appends to whatever cards
                                            // already holds.
                                            if (isRefreshing) {
                                                rl_add_view.removeAllViews();
                                                cards.clear();
                                                if (cardType.equals("1")) {
                                                    countForType1 = 0;
                                                } else {
                                                    countForType0 = 0;
                                                }
                                            }


                                            // Example: with cardType "1" and entries of types "0",
                                            // "1", "1", two entries are kept and countForType1
                                            // rises by 2. An entry with a null type throws here.
                                            for (int i = 0; i < arrayList.size(); i++) {
                                                PropCards propCards = arrayList.get(i);
                                                if (cardType.equals("1")) {
                                                    if (!propCards.type.equals("0")) {
                                                        countForType1++;
                                                        cards.add(propCards);
                                                    }
                                                } else if (cardType.equals("0")) {
                                                    if (!propCards.type.equals("1")) {
                                                        cards.add(propCards);
                                                        countForType0++;
                                                    }
                                                }
                                            }
                                            // Builds a view for every entry in cards, not only for
                                            // those from this reply, with indexes starting at 0.
                                            for (int i = 0; i < cards.size(); i++) {
                                                PropCards propCards = cards.get(i);
                                                View view = LayoutInflater
                                                        .from(context).inflate(R
                                                                        .layout
                                                                        .propcartlistadapter,
                                                                null);

                                                // The index tag on exchangelayout, and the one on
                                                // layout further down, tell the click handlers which
                                                // card was touched.
                                                RelativeLayout exchangelayout = (RelativeLayout)
                                                        view.findViewById(R.id.exchangelayout);
                                                exchangelayout.setTag(i);  // 为卡片设置标签
                                                // 获取分割线视图
                                                View dividerView = view.findViewById(R.id
                                                        .prop_each_div);
                                                dividerView.setAlpha(1);
                                                // 如果是第一个卡片，则隐藏分割线
                                                if (i == 0) {
                                                    dividerView.setVisibility(View.GONE);
                                                } else {
                                                    dividerView.setVisibility(View.VISIBLE);
                                                }

                                                TextView txt_prop_nameView = (TextView) view
                                                        .findViewById(R.id
                                                                .txt_prop_name);

                                                TextView txt_time_prop = (TextView) view
                                                        .findViewById(R.id
                                                                .txt_time_prop);

                                                TextView txt_prop_id = (TextView) view
                                                        .findViewById(R.id
                                                                .txt_prop_id);

                                                RoundImageView headerImage = (RoundImageView)
                                                        view
                                                                .findViewById(R.id
                                                                        .headerImage);

                                                TextView tv_count_num = (TextView) view
                                                        .findViewById(R.id
                                                                .tv_count_num);

                                                TextView tv_use_num = (TextView) view
                                                        .findViewById(R.id
                                                                .tv_use_num);

                                                RoundRectImageView friend_bg = (RoundRectImageView)
                                                        view
                                                                .findViewById(R.id.friend_bg);
                                                friend_bg.setCornerRadius(40);

                                                ImageView arrow_imageview = (ImageView) view
                                                        .findViewById(R.id.arrow_imageview);


                                                // parseInt throws for a null or non-numeric sex,
                                                // which sends the build to the catch block.
                                                int sex = Integer.parseInt(acc.getSex());
                                                // For sex 1, a type "0" card shows only its
                                                // background. A type "1" card also shows the avatar
                                                // and the time line.
                                                if (sex == 1) {
                                                    if (propCards.type.equals("0")) {
                                                        Glide.with(app.getApplicationContext())
                                                                .asBitmap().load(propCards.bg)
                                                                .apply(requestOptions)
                                                                .into(friend_bg);

                                                        txt_prop_id.setVisibility(View.GONE);
                                                        headerImage.setVisibility(View.GONE);
                                                    } else if (propCards.type.equals("1")) {
                                                        txt_prop_id.setVisibility(View
                                                                .GONE);

                                                        headerImage.setVisibility(View.VISIBLE);
                                                        Glide.with(app.getApplicationContext())
                                                                .asBitmap().load(propCards.bg)
                                                                .apply(requestOptions)
                                                                .into(friend_bg);

                                                        txt_prop_id.setText("ID：" + propCards
                                                                .forUid);
                                                        txt_time_prop.setVisibility(View
                                                                .VISIBLE);
                                                        // If the avatar fails to load, ImageLoadHolder with
                                                        // tag "1" shows default_female instead of the mimi
                                                        // error image.
                                                        Glide.with(app.getApplicationContext())
                                                                .asBitmap()
                                                                .load(propCards.avatar)
                                                                .addListener(new
                                                                        ImageLoadHolder(headerImage, "" + sex)
                                                                                .loadListener)
                                                                .apply(requestOptions).into
                                                                (headerImage);
                                                    }
                                                    txt_time_prop.setVisibility(View.VISIBLE);
                                                    tv_count_num.setText(propCards
                                                            .surplusNum);

                                                    // Appending "000" multiplies the buyTime digits by
                                                    // 1000 before formatTimeLabel reads them.
                                                    String time = ChatMessageHelper
                                                            .formatTimeLabel
                                                                    (propCards.buyTime + "000", 1);
                                                    // surplusNum chooses the format string: above 1
                                                    // gives the package string, 1 or less the single
                                                    // string, and useNum fills it. For example, "3"
                                                    // gives package and "1" gives single. A non-numeric
                                                    // value throws and ends the build.
                                                    tv_use_num.setText(String.format(Integer
                                                            .parseInt(propCards.surplusNum)
                                                            > 1 ? context.getResources
                                                                    ().getString(R
                                                                    .string.txt_card_count_package)
                                                            : context.getResources().getString(R
                                                                    .string.txt_card_count_single),
                                                            propCards.useNum));
                                                    txt_time_prop.setText(context
                                                            .getResources()
                                                            .getString(R.string.txt_card_buy_time) +
                                                            ChatMessageHelper
                                                                    .formatDateSeparators
                                                                            (context,
                                                                                    time));

                                                    txt_prop_nameView.setText(propCards.name);
                                                } else {
                                                    if (propCards.type.equals("0")) {
                                                        Glide.with(app.getApplicationContext())
                                                                .asBitmap().load(propCards.bg)
                                                                .apply(requestOptions)
                                                                .into(friend_bg);

                                                        txt_prop_id.setVisibility(View.GONE);
                                                        headerImage.setVisibility(View.GONE);

                                                    } else if (propCards.type.equals("1")) {
                                                        txt_prop_id.setVisibility(View
                                                                .GONE);
                                                        txt_prop_id.setText("ID：" + propCards
                                                                .forUid);
                                                        Glide.with(app.getApplicationContext())
                                                                .asBitmap().load(propCards.bg)
                                                                .apply(requestOptions)
                                                                .into(friend_bg);
                                                        Glide.with(app.getApplicationContext())
                                                                .asBitmap()
                                                                .load(propCards.avatar)
                                                                .addListener(new
                                                                        ImageLoadHolder(headerImage, "" + sex)
                                                                                .loadListener)
                                                                .apply(requestOptions).into
                                                                (headerImage);
                                                    }

                                                    txt_prop_nameView.setText(propCards.name);
                                                    String time = ChatMessageHelper
                                                            .formatTimeLabel
                                                                    (propCards.buyTime + "000", 1);

                                                    txt_time_prop.setText(context.getResources()
                                                            .getString(R.string
                                                                    .txt_card_buy_time) +
                                                            ChatMessageHelper
                                                                    .formatDateSeparators(context,
                                                                            time));


                                                    tv_count_num.setText(propCards
                                                            .surplusNum);

                                                    // Same choice as in the sex-1 branch: above 1 uses
                                                    // the package string, otherwise the single string.
                                                    tv_use_num.setText(String.format(Integer
                                                            .parseInt(propCards.surplusNum)
                                                            > 1 ? context.getResources().getString(R
                                                                    .string.txt_card_count_package)
                                                            : context.getResources().getString(R
                                                                    .string.txt_card_count_single),
                                                            propCards.useNum));
                                                }

                                                // 初始化布局和箭头
                                                LinearLayout layout = (LinearLayout) view
                                                        .findViewById(R.id
                                                                .relativeLayout);


                                                // The panel's tag is the card index; the handlers
                                                // read it back from expandStates to know which cards
                                                // follow it.
                                                layout.setTag(i);
                                                TextView num = (TextView) view
                                                        .findViewById(R.id
                                                                .txt_prop_content);
                                                num.setText("" + propCards.desc);

                                                // Copy of the index for the header click handler,
                                                // which reads cards.get(finalI) at tap time and so
                                                // sees the list as it is then.
                                                final int finalI = i;

                                                // Tapping an open panel closes whichever card
                                                // expandStates records and moves the later cards
                                                // back. With nothing recorded, the tap does nothing.
                                                layout.setOnClickListener(new View
                                                        .OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        if (expandStates.get(0) != null) {
                                                            expandStates.get(0).getLayout()
                                                                    .setVisibility
                                                                            (View
                                                                    .GONE);
                                                            expandStates.get(0).getImageView()
                                                                    .setImageResource(R
                                                                            .drawable
                                                                            .selector_box_normal);
                                                            // The stored panel's tag is its card index, so the
                                                            // cards after that index are reset.
                                                            int finalPosition = (int)
                                                                    expandStates.get(0).getLayout().getTag();
                                                            relayoutCardsBelow(finalPosition);
                                                            expandStates.clear();
                                                        }

                                                    }
                                                });


                                                // Toggles this card's panel. Any open card is closed
                                                // first; if it was this card, the handler stops
                                                // there, so a second tap closes it. Otherwise the
                                                // panel opens, is recorded as the only open one, and
                                                // each later card is pushed below it.
                                                exchangelayout.setOnClickListener(new View
                                                        .OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Read before the earlier card is closed, so the
                                                        // comparison below can detect a tap on the card that
                                                        // was open.
                                                        expandedPosition = (int) layout.getTag();
                                                        if (expandStates.get(0) != null) {
                                                            expandStates.get(0).getLayout()
                                                                    .setVisibility
                                                                            (View
                                                                    .GONE);
                                                            expandStates.get(0).getImageView()
                                                                    .setImageResource(R
                                                                            .drawable
                                                                            .selector_box_normal);
                                                            int finalPosition = (int)
                                                                    expandStates.get(0).getLayout().getTag();
                                                            relayoutCardsBelow(finalPosition);
                                                            expandStates.clear();

                                                            if (expandedPosition ==
                                                                    finalPosition) {
                                                                return;
                                                            }
                                                        }


                                                        // Same index as the panel's tag, taken from the card
                                                        // root.
                                                        final int position = (int) exchangelayout.getTag();

                                                        // GONE means closed. The else branch only runs for a
                                                        // panel that is visible without a record in
                                                        // expandStates, and it just hides it.
                                                        if (layout.getVisibility() == View
                                                                .GONE) {
                                                            layout.setVisibility(View.VISIBLE);
                                                            arrow_imageview.setImageResource(R
                                                                    .drawable
                                                                    .selector_box_checked);

                                                            ExpandHolder info = new ExpandHolder();
                                                            info.setLayout(layout);
                                                            info.setImageView(arrow_imageview);
                                                            // Key 0 is the only key used, so this replaces any
                                                            // earlier record.
                                                            expandStates.put(0, info);

                                                            // Each later card is moved in its own posted
                                                            // runnable; cards up to position keep their place.
                                                            for (int i = 0; i < cards.size(); i++) {
                                                                if (i > position) {
                                                                    RelativeLayout card =
                                                                            cardLayouts.get(i);
                                                                    relayoutExpandedCard(card,
                                                                            layout, position, i);
                                                                }
                                                            }
                                                        } else {
                                                            arrow_imageview.setImageResource(R
                                                                    .drawable
                                                                    .selector_box_normal);
                                                            layout.setVisibility(View.GONE);

                                                            // 调整之后的卡片
                                                            relayoutCardsBelow(position);
                                                        }
                                                    }
                                                });
                                                // Opens PersonInfoActivity for this card's forUid,
                                                // passing style 3 and fromPage "mine". The shared
                                                // extraMap is cleared first so extras from an
                                                // earlier navigation are not carried over.
                                                headerImage.setOnClickListener(new View
                                                        .OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        extraMap.clear();
                                                        extraMap.put("style", 3);
                                                        extraMap.put("fromPage", "mine");
                                                        extraMap
                                                                .put("to", cards.get(finalI)
                                                                        .forUid);
                                                        skip_classView(PersonInfoActivity.class,
                                                                extraMap, false, 1004);
                                                    }
                                                });

                                                // 初始化布局参数
                                                RelativeLayout.LayoutParams p = new
                                                        RelativeLayout
                                                        .LayoutParams(app.phoneResolution_w -
                                                        (int) CommonUtils.dp2px(context,
                                                                18), (int) CommonUtils.dp2px(context, cardHeight));
                                                // Collapsed place: screen width minus 18 dp by
                                                // cardHeight dp, with a top margin of cardSpacing *
                                                // i dp. With the defaults each card is 170 dp tall
                                                // but starts 70 dp below the previous one, so the
                                                // cards overlap; card 2 starts at 140 dp.
                                                p.setMargins((int) CommonUtils.dp2px(context, 10),
                                                        (int) CommonUtils.dp2px(context, cardSpacing * i), (int) CommonUtils.dp2px(context,
                                                                10), 0);
                                                exchangelayout.setLayoutParams(p);

                                                // Stored by index so both relayout methods can find
                                                // this card later.
                                                cardLayouts.put(i, exchangelayout);
                                                // Counted before addView, so built already includes
                                                // this card if adding the view fails.
                                                built = i + 1;


                                                rl_add_view.addView(view);
                                            }
                                            // Runs after every view is built, so the panel follows
                                            // the final counter.
                                            updateNoDataVisibility();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // Example: five cards are kept and the third has
                                            // surplusNum "x". built is 2, so cards is cut to two,
                                            // the counter becomes 2 and the no-data panel stays
                                            // hidden.
                                            while (cards.size() > built) {
                                                cards.remove(cards.size() - 1);
                                            }
                                            if (cardType.equals("1")) {
                                                countForType1 = cards.size();
                                            } else {
                                                countForType0 = cards.size();
                                            }
                                            updateNoDataVisibility();
                                        }
                                    }
                                });
                    } else {
                        // A failed request keeps the current list and only reapplies the no-data
                        // visibility.
                        updateNoDataVisibility();
                    }
                }
            };

    /**
     * 更新数据是否显示的状态
     */
    public void updateNoDataVisibility() {
        // Shows the panel when the counter for cardType is 0. Any cardType other than "1" uses
        // countForType0.
        if (cardType.equals("1")) {
            if (countForType1 == 0) {
                no_data_liner.setVisibility(View.VISIBLE);
            } else {
                no_data_liner.setVisibility(View.GONE);
            }
        } else {
            if (countForType0 == 0) {
                no_data_liner.setVisibility(View.VISIBLE);
            } else {
                no_data_liner.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Carries a target view and a sex tag into a Glide listener, so a failed avatar load falls
     * back to a default picture chosen by that tag.
     */
    public class ImageLoadHolder {
        public ImageView imageView;
        public String tag;

        public ImageLoadHolder(ImageView imageView, String tag) {
            this.imageView = imageView;
            this.tag = tag;
        }

        public RequestListener loadListener = new
                RequestListener<Bitmap>() {


                    //图片加载失败回调
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap>
                            target, boolean isFirstResource) {
                        //处理异常加载的状态
                        if (tag.equals("1")) {
                            // Tag "1" gives default_female; any other tag, including a sex number
                            // such as "2", gives default_male.
                            imageView.setImageResource(R.drawable.default_female);
                        } else {
                            imageView.setImageResource(R.drawable.default_male);
                        }
                        // Returning true tells Glide the failure has been handled, so the error
                        // drawable from requestOptions is not drawn over the default picture.
                        return true;
                    }


                    //图片加载成功回调
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                                   Target<Bitmap> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        // Returning false lets Glide put the loaded bitmap into the target as
                        // usual.
                        return false;
                    }

                };

    }

    /**
     * Records whether this load replaces the list, then requests the card list for the current
     * user. The third argument is "0" when the account sex is "1" and "1" otherwise. With no
     * network nothing is sent, requestId keeps its old value and the list is unchanged.
     */
    public void requestCards(boolean isRefresh) {
        this.isRefreshing = isRefresh;
        if (CommonUtils.isNetworkAvailable(context)) {
            requestId = app.netRequst.propCardList(acc.getUserId(), "0", acc.getSex().equals("1") ? "0" : "1",
                    ajaxCallBack.callback);
        }
    }

    /**
     * Installs the holder on the refresh layout, sets the pull tip and turns load-more off on the
     * holder.
     */
    public final void initRefreshHolder() {
        refreshHolder = new RefreshViewHolder(context, false, true);
        mBGARefreshLayout.setRefreshViewHolder(refreshHolder);
        refreshHolder.setTipText(context.getResources()
                .getString(R.string.pull_to_refresh));
        refreshHolder.setLoadMoreEnabled(false);
    }

    /**
     * The order matters: the delegate and holder come first, updateNoDataState fills the panel
     * before any data arrives, and then the first non-refresh request is sent.
     */
    public void initViews() {
        mBGARefreshLayout.setDelegate(this);
        initRefreshHolder();
        updateNoDataState();
        requestCards(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The root is inflated without a parent; the container is not used.
        rootView = inflater.inflate(R.layout.prop2_fragment_layout, null, false);
        // cardType must be set before any reply arrives, because the filter and the counters read
        // it.
        cardType = getArguments().getString("type");
        // Binding must happen before initViews, which uses the bound refresh layout and the
        // no-data views.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }


    /**
     * Sends a new request and ends the spinner after 500 ms, whether or not the reply has arrived
     * by then; the list is rebuilt when it does.
     */
    @Override
    public void onBeginRefreshing(RefreshLayout refreshLayout) {
        //刷新
        refreshHolder.setTipText(context.getResources()
                .getString(R.string.pull_to_refresh));
        refreshHolder.showRefreshing();
        requestCards(true);
        refreshHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Sends no request; it only shows the load-more tip and closes the footer after 500 ms through
     * message 1.
     */
    @Override
    public boolean onBeginLoadingMore(RefreshLayout refreshLayout) {


        refreshHolder.setTipText(context.getResources()
                .getString(R.string.vertical_load_more_text));
        refreshHolder.showLoadingMore();
        refreshHandler.sendEmptyMessageDelayed(1, 500);
        return true;
    }

    /**
     * Card height in dp for every layout pass; it is larger than cardSpacing, which is why the
     * cards overlap.
     */
    public int cardHeight = 170;

    /**
     * Step in dp between card tops: card i starts cardSpacing * i dp down.
     */
    public int cardSpacing = 70; // 默认卡片间距

}
