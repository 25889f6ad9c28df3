/*
 * Shows the user's prop cards from the server as a vertical stack of overlapping, dimmed card
 * views. deaultDataInit prepares the network callback, card list and image options.
 * initContentView binds the views, sets up the title and refresh header, then calls loadCards.
 * netCallback parses the response and rebuilds rl_add_view with one inflated card per item, each
 * placed cardOffset dp lower than the one before. Tapping a card opens or closes its detail panel;
 * at most one card is open at a time, and the cards below it are moved down by
 * relayoutAfterMeasure and moved back by relayoutBelow.
 */
package com.view.mine.myProp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.BaseActivity;
import com.dev.customv.view.RoundImageView;
import com.dev.customv.view.RoundRectImageView;
import com.dev.recycle.refushView.RefreshLayout;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PropCards;
import com.http.requstData.ajaxModel.PublicJsonObj;
import com.toolkit.toolkit.net.http.AjaxCallBack;
import com.view.main.mainpage.PersonInfoActivity;

import app.chat.ChatMessageHelper;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.widget.refresh.RefreshViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInvalidCardActiviry extends BaseActivity implements RefreshLayout.RefreshDelegate {


    /**
     * These fields are set only when ButterKnife.bind(this) runs in initContentView, so they are
     * null before that call.
     */
    @BindView(R.id.public_left_back_btn)
    Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    TextView text_title_content;
    @BindView(R.id.public_right_btn)
    Button public_right_btn;
    @BindView(R.id.no_data_liner)
    LinearLayout no_data_liner;
    @BindView(R.id.nodata_imgView)
    ImageView nodata_imgView;
    @BindView(R.id.nodata_textView)
    TextView nodata_textView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.list_refreshLayout)
    RefreshLayout mBGARefreshLayout;
    /**
     * Created in initRefreshLayout; both refresh delegate methods use it, so they need initView to
     * have run first.
     */
    private RefreshViewHolder refreshDialog = null;
    @BindView(R.id.rl_add_view)
    RelativeLayout rl_add_view;
    /**
     * Its callback is handed to propCardList, and the response comes back through netCallback,
     * which is registered in deaultDataInit.
     */
    NetRequstAjaxCallBack requestCallBack;
    /**
     * Filled only after every card view of a load has been added; the relayout loops and the
     * empty-state check size themselves by this list.
     */
    private List<PropCards> cards;

    /**
     * Cards are 170 dp tall but start only 70 dp apart, so each card covers the lower 100 dp of
     * the one above it; card 2, for example, gets a 140 dp top margin.
     */
    private int cardHeight = 170;//dp
    private int cardOffset = 70;//dp

    /**
     * Holds the value returned by the latest propCardList call and is passed to
     * jsonHttp.getJsonObj when that response is parsed; each new load overwrites it.
     */
    String requestId = "";
    RequestOptions requestOptions;
    /**
     * Created while the activity is constructed, so its messages run on the main thread. A what of
     * 0 ends the pull-down refresh animation; 1 and 2 end the load-more animation.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://下拉刷新
                    mBGARefreshLayout.endRefreshing();
                    break;
                case 1://上拉刷新
                case 2:
                    mBGARefreshLayout.endLoadingMore();
                    break;
            }
        }
    };


    /**
     * Only the left back button's id is acted on. The back key and the swipe gesture both call
     * performClick on that button, so every exit goes through backHistory with extraMap.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.public_left_back_btn) {
                backHistory(-1, true, false, extraMap);
            }
        }
    };


    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        getIntent().getIntExtra("SexType", -1);
        requestCallBack = new NetRequstAjaxCallBack(mContext);
        requestCallBack.setOnNetRequstAjaxCallBack(netCallback);
        cards = new ArrayList<>();
        // One set of options serves every background and avatar load: full disk caching, and the
        // same drawable while loading, for a null model and on error.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.lodingpic_c)
                .fallback(R.drawable.lodingpic_c)
                .error(R.drawable.lodingpic_c);

    }


    /**
     * The order matters: setContentView must come before ButterKnife.bind, binding before initView
     * uses the fields, and initView creates refreshDialog before loadCards can trigger a refresh.
     */
    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.personprofilecard_activity);
        LinearLayout top_relative = (LinearLayout) this.findViewById(R.id.top_relative);
        cqNav.accTopViewsetStatusStyleResource(top_relative, R.drawable.public_view_bg);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        setStatus(true);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        super.setSoftInputMode();
        ButterKnife.bind(this);
        initView();
        loadCards(true);
    }

    public void initView() {
        // An account sex of "1" selects one title string; any other value selects the other.
        if (acc.getSex().equals("1")) {
            text_title_content.setText(getResources().getString(R.string.personcrad_tip_text_top_mansing));
        } else {
            text_title_content.setText(getResources().getString(R.string.personcrad_tip_text_top_womansing));
        }
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        mBGARefreshLayout.setDelegate(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 1));
        initRefreshLayout();
        public_left_back_btn.setOnClickListener(backClickListener);
        public_right_btn.setOnClickListener(backClickListener);
        // The empty-state image and text are chosen only here, from the network state at startup.
        updateNoDataView();
    }

    /**
     * Back is consumed and sent through the back button, so it behaves the same as tapping it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                public_left_back_btn.performClick();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * No data is loaded here: the animation simply ends after 500 ms. initRefreshLayout also turns
     * load-more off.
     */
    @Override
    public boolean onLoadMoreBegin(RefreshLayout refreshLayout) {
        refreshDialog.setTipText(mContext.getResources().getString(R.string.more_refresh_info));
        refreshDialog.startLoadingMore();
        refreshHandler.sendEmptyMessageDelayed(1, 500);
        return true;
    }

    /**
     * Reloads without the progress dialog. The refresh animation ends after a fixed 500 ms,
     * whether or not the response has arrived.
     */
    @Override
    public void onRefreshBegin(RefreshLayout refreshLayout) {
        refreshDialog.setTipText(mContext.getResources().getString(R.string.down_pull_refresh_info));
        refreshDialog.startRefreshing();
        loadCards(false);
        refreshHandler.sendEmptyMessageDelayed(0, 500);
    }

    public final void initRefreshLayout() {
        refreshDialog = new RefreshViewHolder(mContext, false, true);
        mBGARefreshLayout.setRefreshViewHolder(refreshDialog);
        refreshDialog.setTipText(mContext.getResources().getString(R.string.down_pull_refresh_info));
        // Only pull-down refresh stays active; the list loads as a single request.
        refreshDialog.setLoadingMoreEnabled(false);
    }

    /**
     * 加载卡片数据
     * @param isShowDialog 是否显示加载框
     */
    public void loadCards(boolean isShowDialog) {
        // With no network nothing is requested and no progress is shown; the cards already on
        // screen stay as they are.
        if(StringUtils.isNetworkAvailable(mContext)){
            if (isShowDialog) {
                showMbProgress();
            }
            String appPayType = "1";
            // The third argument flips the account sex: "1" is sent as "0", and any other value as
            // "1".
            requestId = app.netRequst.propCardList(acc.getUserId(), appPayType, acc.getSex().equals("1")?"0":"1", requestCallBack.callback);
        }
    }

    /**
     * 从服务器返回数据
     */
    NetRequstAjaxCallBack.OnNetRequstAjaxCallBack netCallback = new NetRequstAjaxCallBack
            .OnNetRequstAjaxCallBack() {

        // The progress indicator is dismissed on both outcomes, even when loadCards did not show
        // it. When isok is false the current cards are left unchanged.
        @Override
        public void AjaxCallBack(boolean isok, String code, Object tag) {
            dissMbProgress();
            if (isok) {
                String data = (String) tag;
                app.jsonHttp.getJsonObj(requestId + "", data, PublicJsonObj.class, new
                        AjaxCallBack<PublicJsonObj>() {
                            // A parse failure only reaches super, so the views and lists keep
                            // their earlier state.
                            @Override
                            public void onFailure(String code, Throwable t, int errorNo, String msg) {
                                super.onFailure(code, t, errorNo, msg);
                            }

                            @Override
                            public void onSuccess(String code, PublicJsonObj myJsonObj) {
                                super.onSuccess(code, myJsonObj);
                                // A missing list is treated as empty, so no views are added. The
                                // no-data view is then shown.
                                List datas = myJsonObj.list;
                                if (datas == null) {
                                    datas = new ArrayList();
                                }
                                // Clearing the views, both maps and the list before the rebuild
                                // means no collapse handler points to a view from an earlier load;
                                // selectedIndex is not reset.
                                rl_add_view.removeAllViews();
                                layoutsByIndex.clear();
                                holdersByIndex.clear();
                                cards.clear();
                                // Kept final so that each avatar click can look up its own card by
                                // the captured index.
                                final List loadedCards = datas;
                                //循环添加卡片布局
                                for (int i = 0; i < datas.size(); i++) {
                                    final int index = i;
                                    PropCards obj = (PropCards) datas.get(i);
                                    // Inflated without a parent; the root's layout params are set
                                    // explicitly further down.
                                    View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.person_and_cards_adapter, null);
                                    final RelativeLayout rl_card_root = (RelativeLayout) view.findViewById(R.id.rl_card_root);
                                    // Both the root and the detail panel are tagged with the
                                    // card's position; the click handler reads these tags to find
                                    // the card's index.
                                    rl_card_root.setTag(i);
                                    //隐藏头像遮罩
                                    view.findViewById(R.id.fr_cover_head_imge).setVisibility(View.GONE);
                                    //头像/卡片标题
                                    TextView title = (TextView) view.findViewById(R.id.nice_name);
                                    TextView tv_giftTime = (TextView) view.findViewById(R.id.tv_giftTime);
                                    TextView text_id = view.findViewById(R.id.text_id);
                                    View line_b = view.findViewById(R.id.line_b);
                                    // The title, time, background and count views are set to half
                                    // opacity; the ID text and divider stay fully opaque.
                                    title.setAlpha(0.5f);
                                    tv_giftTime.setAlpha(0.5f);
                                    line_b.setAlpha(1f);
                                    text_id.setAlpha(1f);
                                    // The top card has nothing above it, so its divider is hidden.
                                    if (i == 0) {
                                        line_b.setVisibility(View.GONE);
                                    } else {
                                        line_b.setVisibility(View.VISIBLE);
                                    }

                                    //背景
                                    RoundRectImageView backgroud = (RoundRectImageView) view.findViewById(R.id.img_bg);
                                    backgroud.setCornerRadius(40);
                                    backgroud.setAlpha(0.5f);
                                    RoundImageView im_avtar = (RoundImageView) view.findViewById(R.id.im_avtar);
                                    //剩余次数
                                    TextView tv_remainCard = view.findViewById(R.id.tv_remainCard);
                                    //使用次数
                                    TextView tv_exchangeCard = view.findViewById(R.id.tv_exchangeCard);
                                    tv_remainCard.setAlpha(0.5f);
                                    tv_exchangeCard.setAlpha(0.5f);
                                    //展开箭头
                                    ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
                                    //卡片展开详情
                                    final LinearLayout ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
                                    ll_detail.setTag(i);

                                    // A sex of 1 takes the first branch and any other number takes
                                    // the second. Card types other than "0" and "1" load no images
                                    // and leave the ID and avatar views as the layout defines
                                    // them.
                                    int sex = Integer.parseInt(StringUtils.defaultIfEmpty(acc.getSex(), "0"));
                                    if(sex==1){
                                        if (obj.type.equals("0")) {
                                            Glide.with(app.getApplicationContext()).asBitmap()
                                                    .load(obj.bg).apply(requestOptions).into(backgroud);
                                            //隐藏ID和头像
                                            text_id.setVisibility(View.GONE);
                                            im_avtar.setVisibility(View.GONE);
                                        } else if (obj.type.equals("1")) {
                                            //显示头像/id
                                            text_id.setVisibility(View.VISIBLE);
                                            im_avtar.setVisibility(View.VISIBLE);
                                            Glide.with(app.getApplicationContext()).asBitmap().load(obj.bg).apply(requestOptions)
                                               .into(backgroud);
                                            text_id.setText("ID："+obj.forUid);
                                            tv_giftTime.setVisibility(View.VISIBLE);
                                            Glide.with(app.getApplicationContext()).asBitmap().load(obj.avatar)
                                               .addListener(new AvatarLoadHolder(im_avtar, sex+"").listener)
                                               .apply(requestOptions).into(im_avtar);
                                        }
                                        // surplusNum must be an integer string, because it is also
                                        // parsed to choose between the two format strings; the
                                        // chosen string is filled with useNum.
                                        tv_remainCard.setText(obj.surplusNum);
                                        tv_exchangeCard.setText(String.format(Integer.parseInt(obj.surplusNum)>1?mContext.getResources().getString(R.string.exchange_card_statics_times):mContext
                                           .getResources().getString(R.string.exchange_card_statics_time), obj.useNum));
                                        tv_giftTime.setVisibility(View.VISIBLE);
                                        // Appending "000" turns the seconds value into
                                        // milliseconds for formatTimeLabel; a buyTime of 5 becomes
                                        // "5000".
                                        String time = ChatMessageHelper.formatTimeLabel(obj.buyTime+"000", 1);
                                        tv_giftTime.setText(mContext.getResources().getString(R.string.exchange_card_privilege_validity)+ChatMessageHelper.formatDateSeparators(mContext, time));
                                        title.setText(obj.name);
                                    } else {
                                        if (obj.type.equals("0")) {
                                            Glide.with(app.getApplicationContext()).asBitmap()
                                               .load(obj.bg).apply(requestOptions).into(backgroud);
                                            //隐藏ID和头像
                                            text_id.setVisibility(View.GONE);
                                            im_avtar.setVisibility(View.GONE);

                                        } else if (obj.type.equals("1")) {
                                            Glide.with(app.getApplicationContext()).asBitmap().load(obj.bg).apply(requestOptions)
                                               .into(backgroud);
                                            text_id.setVisibility(View.VISIBLE);
                                            text_id.setText("ID："+obj.forUid);
                                            Glide.with(app.getApplicationContext()).asBitmap().load(obj.avatar)
                                               .addListener(new AvatarLoadHolder(im_avtar, sex+"").listener)
                                               .apply(requestOptions).into(im_avtar);
                                        }
                                        title.setText(obj.name);
                                        String time = ChatMessageHelper.formatTimeLabel(obj.buyTime+"000", 1);
                                        tv_giftTime.setText(mContext.getResources().getString(R.string.exchange_card_privilege_validity)+ChatMessageHelper.formatDateSeparators(mContext, time));
                                        tv_remainCard.setText(obj.surplusNum);
                                        tv_exchangeCard.setText(String.format(Integer.parseInt(obj.surplusNum)>1?mContext.getResources().getString(R.string.exchange_card_statics_times):mContext.getResources().getString(R.string.exchange_card_statics_time), obj.useNum));
                                    }
                                    // holdersByIndex key 0 holds the one open card. If a card is
                                    // open, it is closed and the cards below it are moved back; if
                                    // that was the card just tapped, the handler stops there, so a
                                    // second tap closes it. Otherwise the tapped card opens. For
                                    // example, with card 1 open, tapping card 3 closes 1, moves
                                    // cards 2 and later back, then opens 3 and pushes down cards 4
                                    // and later.
                                    rl_card_root.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            selectedIndex = (int) ll_detail.getTag();
                                            if (holdersByIndex.get(0) != null) {
                                                holdersByIndex.get(0).getLayout().setVisibility(View.GONE);
                                                holdersByIndex.get(0).getImageView().setImageResource(R.mipmap.player_down_icon);
                                                int index = (int) holdersByIndex.get(0).getLayout().getTag();
                                                relayoutBelow(index);
                                                holdersByIndex.clear();
                                                if (selectedIndex == index) {
                                                    return;
                                                }
                                            }
                                            int index = (int) rl_card_root.getTag();
                                            if (ll_detail.getVisibility() == View.GONE) {
                                                ll_detail.setVisibility(View.VISIBLE);
                                                // The last card has no card below it, so it keeps
                                                // the down arrow; the others show the up arrow while
                                                // open.
                                                if (index == cards.size() - 1) {
                                                    iv_arrow.setImageResource(R.mipmap.player_down_icon);
                                                } else {
                                                    iv_arrow.setImageResource(R.mipmap.player_up_icon);
                                                }
                                                ExpandedItemHolder holder = new ExpandedItemHolder();
                                                holder.setLayout(ll_detail);
                                                holder.setImageView(iv_arrow);
                                                holdersByIndex.put(0, holder);
                                                //重新排列以下item
                                                for (int i = 0; i < cards.size(); i++) {
                                                    if (i > index) {
                                                        RelativeLayout r = layoutsByIndex.get(i);
                                                        relayoutAfterMeasure(r, ll_detail, index, i);
                                                    }
                                                }
                                            } else {
                                                iv_arrow.setImageResource(R.mipmap.player_down_icon);
                                                ll_detail.setVisibility(View.GONE);
                                                relayoutBelow(index);
                                            }
                                        }
                                    });

                                    // Opens the profile for this card's forUid with request code
                                    // 1004. extraMap is cleared first so that keys from an earlier
                                    // navigation are not passed along.
                                    im_avtar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            extraMap.clear();
                                            extraMap.put("style", 3);
                                            extraMap.put("fromPage", "mine");
                                            extraMap.put("to", ((PropCards) loadedCards.get(index)).forUid);
                                            skip_classView(PersonInfoActivity.class, extraMap, false, 1004);
                                        }
                                    });
                                    // Width is the screen width minus 18 dp. The top margin is
                                    // cardOffset times the index, so card 3 sits 210 dp from the
                                    // top.
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(app.phoneResolution_w - (int) StringUtils.dip2px(getBaseContext(), 18), (int) StringUtils.dip2px
                                               (getBaseContext(), cardHeight));
                                    params.setMargins((int) StringUtils.dip2px
                                               (getBaseContext(), 10), (int) StringUtils.dip2px
                                               (getBaseContext(), cardOffset * i), (int) StringUtils.dip2px
                                               (getBaseContext(), 10), 0);
                                    rl_card_root.setLayoutParams(params);
                                    // Views and entries from an earlier load were removed above,
                                    // so layoutsByIndex keys restart at 0 for every load and
                                    // match the cards list.
                                    rl_add_view.addView(view);
                                    layoutsByIndex.put(i, rl_card_root);
                                }
                                //记录数据
                                cards.addAll(datas);
                                updateNoDataVisibility();
                            }
                        });

            }
        }
    };


    /**
     * Maps each card index to its root layout, so cards below an open card can be moved.
     */
    Map<Integer, RelativeLayout> layoutsByIndex = new HashMap<>();
    /**
     * Only key 0 is used; it holds the currently open card, or nothing.
     */
    Map<Integer, ExpandedItemHolder> holdersByIndex = new HashMap<>();
    /**
     * Set on each card tap and compared with the open card's index to decide whether the tap only
     * closes it.
     */
    int selectedIndex = -1;

    /**
     * Keeps the open card's detail panel and arrow, so the next tap can hide the panel and reset
     * the arrow.
     */
    public class ExpandedItemHolder {
        private LinearLayout layout;
        private ImageView imageView;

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
     * The rl_add_view parameter hides the field of the same name and is the card being moved. The
     * panel's height is read inside post, after layout, when it is known. The top margin is that
     * height plus cardOffset times currentIndex plus 120 dp; with a 300 px panel, a density of 3
     * and currentIndex 2, this gives 300 + 420 + 360 = 1080 px. cardIndex is only logged.
     */
    public void relayoutAfterMeasure(final RelativeLayout rl_add_view, final LinearLayout ll_detail, final int cardIndex, final int currentIndex) {
        ll_detail.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(app.phoneResolution_w - (int) StringUtils.dip2px(mContext, 18),
                           (int) StringUtils.dip2px(mContext, cardHeight));
                int tempHeight = ll_detail.getHeight() + (int) StringUtils.dip2px(mContext, cardOffset * currentIndex) +
                           (int) StringUtils.dip2px(mContext, 120);
                //展开详情的高度加上120dp换算的像素
                LogUtil.debug("ssss", cardIndex+"=="+currentIndex+"==="+ll_detail.getHeight()+"==tempHeight="+tempHeight);
                params.setMargins((int) StringUtils.dip2px
                           (mContext, 10), tempHeight, (int) StringUtils.dip2px
                           (mContext, 10), 0);
                rl_add_view.setLayoutParams(params);
            }
        });
    }


    /**
     * Puts every card after index back at its load-time top margin of cardOffset times its
     * position, undoing relayoutAfterMeasure. It needs a layoutsByIndex entry for every position
     * below cards.size().
     */
    public void relayoutBelow(int index){

        for (int i = 0; i < cards.size(); i++) {
            if (i > index) {
                RelativeLayout r = layoutsByIndex.get(i);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(app.phoneResolution_w - (int) StringUtils.dip2px(mContext, 18), (int) StringUtils.dip2px
                           (mContext, cardHeight));
                params.setMargins((int) StringUtils.dip2px
                           (mContext, 10), (int) StringUtils.dip2px
                           (mContext, cardOffset * i), (int) StringUtils.dip2px
                           (mContext, 10), 0);
                r.setLayoutParams(params);
            }
        }
    }

    /**
     * The network check happens when this is called, not when the empty view is shown later.
     */
    public void updateNoDataView() {
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        if (StringUtils.isNetworkAvailable(mContext)) {
            nodata_imgView.setImageResource(R.drawable.zwwl_img);
            nodata_textView.setText(mContext.getResources().getString(R.string.nodata_content_text_v10));
        } else {
            nodata_imgView.setImageResource(R.drawable.zwwl_icon);
            nodata_textView.setText(mContext.getResources().getString(R.string.nodata_not_net_content_text_v10));
        }
    }

    public void updateNoDataVisibility() {
        // The empty-state view is shown exactly when the last successful load returned no cards.
        if (cards.size() == 0) {
            no_data_liner.setVisibility(View.VISIBLE);
        } else {
            no_data_liner.setVisibility(View.GONE);
        }
    }

    /**
     * The sex string comes from the parsed int, so it matches "1" exactly when the account sex
     * parsed to 1.
     */
    public class AvatarLoadHolder {
        ImageView imageView;
        String type;

        public AvatarLoadHolder(ImageView im, String sex) {
            imageView = im;
            type = sex;
        }

        /**
         * The listener reads imageView and type only when Glide calls it, after the constructor
         * has set them.
         */
        RequestListener listener = new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // The default head image is chosen by sex. Returning true tells Glide the failure
                // is handled, so the error drawable from requestOptions does not replace this
                // image.
                if (type.equals("1")) {
                    imageView.setImageResource(R.drawable.nan_head_icon);
                } else {
                    imageView.setImageResource(R.drawable.nv_head_icon);
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the loaded bitmap into the view as usual.
                return false;
            }
        };
    }

    /**
     * A swipe-back finish also goes through the back button, so it takes the same exit path as
     * Back.
     */
    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        public_left_back_btn.performClick();

    }
}
