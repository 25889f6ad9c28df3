/*
 * Shows the user's prop cards as an overlapping stack and lets one card's description be opened at
 * a time. deaultDataInit prepares the network callback, the card list and the Glide options;
 * initContentView binds the views and calls initView, which sets titles by user type and calls
 * requestPropCards. The response arrives in propCardCallBack, which rebuilds every card view
 * inside rl_add_view and records each card's layout in cardLayouts by index. Tapping a card shows
 * its prompt and pushes later cards down through repositionCard. relayoutCardsAfter restores the
 * stacked positions, and expandedViews under key 0 tracks the one open prompt.
 */
package com.view.mine.myProp;

import android.annotation.SuppressLint;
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
import app.widget.refresh.RefreshViewHolder;
import app.util.LogUtil;
import app.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的--我的道具
 */

public class MyPropActiviry extends BaseActivity implements RefreshLayout.RefreshDelegate {

    /**
     * Created in initRefreshViewHolder; onBeginRefreshing and onBeginLoadingMore change its text
     * and start its animations.
     */
    public RefreshViewHolder refreshViewHolder = null;

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;

    @BindView(R.id.text_title_content)
    public TextView text_title_content;

    @BindView(R.id.public_right_btn)
    public Button public_right_btn;

    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;

    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;

    @BindView(R.id.nodata_textView)
    public TextView nodata_textView;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.mBGARefreshLayout)
    public RefreshLayout mBGARefreshLayout;
    /**
     * Built in deaultDataInit with propCardCallBack as its listener; requestPropCards hands its
     * callback to the request, so the response ends up in propCardCallBack.
     */
    public NetRequstAjaxCallBack ajaxCallBack;
    /**
     * Holds whatever propCardList returned for the latest request; propCardCallBack passes it back
     * to getJsonObj together with the response text.
     */
    public String propCardRequest = "";
    /**
     * Created empty in deaultDataInit and refilled on each successful response; its size bounds
     * every loop over cardLayouts and decides whether the no-data panel shows.
     */
    public List<PropCards> propCards;
    /**
     * Shared by all card and avatar loads: caches on disk and shows card_defulta_icon while
     * loading, for a null model and on error.
     */
    public RequestOptions requestOptions ;

    @BindView(R.id.rl_add_view)
    public RelativeLayout rl_add_view;


    /**
     * Ends the pull animations after a delay: what 0 ends refreshing, while 1 and 2 both end
     * loading more, and other values do nothing. onBeginRefreshing and onBeginLoadingMore post 0
     * and 1 about 500 ms after they start, so the indicator closes whether or not the request has
     * returned.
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
     * The back button calls backHistory with extraMap; the right button opens
     * MyInvalidCardActiviry. The hardware back key and swipe-to-finish both reach this listener by
     * clicking the back button.
     */
    public View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.public_left_back_btn) {
                backHistory(-1, true, false, extraMap);

            } else if (id == R.id.public_right_btn) {


                skip_classView(MyInvalidCardActiviry.class, extraMap, false, 0);
            }

        }
    };


    /**
     * Wraps one avatar ImageView and a flag so that a failed Glide load can set a drawable chosen
     * by that flag. Callers pass the parsed user type as text, so type 1 gets my_defulta and any
     * other type gets card_defulta_icon.
     */
    public class FallbackImageListener {
        public ImageView imageView;
        public String typeFlag;
        public FallbackImageListener(ImageView imageView,String flag) {
            this.imageView = imageView;
            typeFlag = flag;
        }

        public RequestListener<Bitmap> fallbackListener = new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // 加载失败时，设置图片为兜底图片
                if(typeFlag.equals("1")){

                    imageView.setImageResource(R.drawable.my_defulta);
                }else {

                    imageView.setImageResource(R.drawable.card_defulta_icon);
                }

                // Returning true stops Glide from also applying the error drawable from
                // requestOptions to this target, so the drawable chosen above stays.
                return true; // 表示已处理加载失败的情况
            }

            // Returning false lets Glide put the bitmap into the target as usual.
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // 加载成功时，不处理
                return false;
            }
        };
    }

    /**
     * Receives the prop card response. The progress indicator is dismissed first on success and
     * failure alike. On success the JSON is parsed and the card stack rebuilt; on failure only the
     * no-data panel is updated from the unchanged propCards.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack propCardCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isLoadSuccess, String errorMessage, Object jsonString) {
            dissMbProgress();
            if (isLoadSuccess) {

                String infoData = (String) jsonString;
                app.jsonHttp.getJsonObj(propCardRequest + "", infoData, PublicJsonObj.class, new AjaxCallBack<PublicJsonObj>() {


                    // Only calls the base method, so the existing cards and the no-data panel stay
                    // as they were.
                    @Override
                    public void onFailure(String errorNo, Throwable t, int errorType, String strMsg) {
                        super.onFailure(errorNo, t, errorType, strMsg);

                    }

                    @Override
                    public void onSuccess(String errorType, PublicJsonObj jsonObj) {
                        super.onSuccess(errorType, jsonObj);
                        // Unchecked cast: the parsed list is taken to hold PropCards items.
                        List<PropCards> propCardsList = (List<PropCards>) jsonObj.list;
                        // Any exception while building stops the loop. Cards already added stay on
                        // screen, and refreshNoDataVisibility is not reached.
                        try {
                            // Old card views are removed and the list replaced before rebuilding,
                            // so a refresh does not add a second copy of each card. cardLayouts is
                            // overwritten key by key for indices 0 to size-1, which are the only
                            // keys the loops read.
                            rl_add_view.removeAllViews();

                            propCards.clear();
                            propCards.addAll(propCardsList);
                            for (int i = 0; i < propCards.size(); i++) {
                                PropCards propCard = propCards.get(i);

                                View itemView = LayoutInflater.from(getBaseContext()).inflate(R.layout.my_prop_item, null);
                                RelativeLayout cardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bg_home_view);
                                // The tag is the card's position; the card click listener reads it
                                // back as currentIndex.
                                cardLayout.setTag(i);
                                View clickZoneView = itemView.findViewById(R.id.clickZoneView);
                                clickZoneView.setAlpha(1f);

                                // The first card hides clickZoneView; every later card shows it.
                                if (i == 0) {
                                    clickZoneView.setVisibility(View.GONE);
                                } else {
                                    clickZoneView.setVisibility(View.VISIBLE);
                                }

                                TextView name = (TextView) itemView.findViewById(R.id.name);
                                TextView timeText = (TextView) itemView.findViewById(R.id.describle);
                                TextView prop_ID = (TextView) itemView.findViewById(R.id.prop_ID);
                                RoundImageView card_headerImg = (RoundImageView) itemView.findViewById(R.id.card_headerImg);
                                TextView card_num = (TextView) itemView.findViewById(R.id.card_num);
                                TextView surplus_num = (TextView) itemView.findViewById(R.id.surplus_num);

                                RoundRectImageView cardImage = (RoundRectImageView) itemView.findViewById(R.id.item_img);
                                cardImage.setCornerRadius(40);
                                // uid here holds the user type parsed as an int. A non-numeric
                                // value throws and ends the build through the catch below. It also
                                // picks the fallback drawable handed to FallbackImageListener.
                                int uid = Integer.parseInt(acc.getUserType());
                                if (uid == 1) {
                                    // Type "0" shows only the background, with the ID and avatar
                                    // hidden; type "1" also loads the avatar with the fallback
                                    // listener. Any other type loads no image.
                                    if (propCard.type.equals("0")) {
                                        Glide.with(app.getApplicationContext())
                                                .asBitmap()
                                                .load(propCard.bg)
                                                .apply(requestOptions)
                                                .into(cardImage);
                                        prop_ID.setVisibility(View.GONE);
                                        card_headerImg.setVisibility(View.GONE);
                                    } else if (propCard.type.equals("1")) {
                                        prop_ID.setVisibility(View.GONE);
                                        card_headerImg.setVisibility(View.VISIBLE);
                                        Glide.with(app.getApplicationContext())
                                                .asBitmap()
                                                .load(propCard.bg)
                                                .apply(requestOptions)
                                                .into(cardImage);
                                        prop_ID.setText("ID："+propCard.forUid);
                                        timeText.setVisibility(View.VISIBLE);

                                        Glide.with(app.getApplicationContext())
                                                .asBitmap()
                                                .load(propCard.avatar)
                                                .addListener(new FallbackImageListener(card_headerImg,uid+"").fallbackListener)
                                                .apply(requestOptions)
                                                .into(card_headerImg);
                                    }
                                    timeText.setVisibility(View.VISIBLE);
                                    card_num.setText(propCard.surplusNum);
                                    // Appending "000" to buyTime's digits multiplies its value by
                                    // 1000 before formatTimeLabel formats it; for example "12"
                                    // becomes "12000".
                                    String useTime = ChatMessageHelper.formatTimeLabel(propCard.buyTime + "000", 1);
                                    // The format string is chosen by surplusNum, and useNum fills
                                    // it: "3" picks public_people_num_sy, while "1" or "0" picks
                                    // public_new_le. A non-numeric surplusNum throws
                                    // NumberFormatException into the catch below.
                                    surplus_num.setText(String.format(Integer.parseInt(propCard.surplusNum) > 1 ? mContext.getResources().getString(R.string.public_people_num_sy) : mContext.getResources().getString(R.string.public_new_le), propCard.useNum));
                                    timeText.setText(mContext.getResources().getString(R.string.chat_data_bg_title) + ChatMessageHelper.formatDateSeparators(mContext, useTime));

                                    name.setText(propCard.name);
                                } else {
                                    if (propCard.type.equals("0")) {
                                        Glide.with(app.getApplicationContext())
                                                .asBitmap()
                                                .load(propCard.bg)
                                                .apply(requestOptions)
                                                .into(cardImage);
                                        prop_ID.setVisibility(View.GONE);
                                        card_headerImg.setVisibility(View.GONE);
                                    } else if (propCard.type.equals("1")) {
                                        prop_ID.setVisibility(View.GONE);
                                        prop_ID.setText("ID："+propCard.forUid);
                                        Glide.with(app.getApplicationContext())
                                                .asBitmap()
                                                .load(propCard.bg)
                                                .apply(requestOptions)
                                                .into(cardImage);

                                        Glide.with(app.getApplicationContext())
                                                .asBitmap()
                                                .load(propCard.avatar)
                                                .addListener(new FallbackImageListener(card_headerImg,uid+"").fallbackListener)
                                                .apply(requestOptions)
                                                .into(card_headerImg);
                                    }
                                    name.setText(propCard.name);
                                    String useTime = ChatMessageHelper.formatTimeLabel(propCard.buyTime + "000", 1);
                                    timeText.setText(mContext.getResources().getString(R.string.chat_data_bg_title) + ChatMessageHelper.formatDateSeparators(mContext, useTime));
                                    card_num.setText(propCard.surplusNum);
                                    surplus_num.setText(String.format(Integer.parseInt(propCard.surplusNum) > 1 ? mContext.getResources().getString(R.string.public_people_num_sy) : mContext.getResources().getString(R.string.public_new_le), propCard.useNum));
                                }


                                // The prompt container's tag is the card index, which the collapse
                                // code reads back to know which cards to restack.
                                LinearLayout promptContainer = (LinearLayout) itemView.findViewById(R.id.prompt_container);
                                promptContainer.setTag(i);
                                TextView promptText = (TextView) itemView.findViewById(R.id.promptText);
                                promptText.setText(propCard.desc + "");
                                // Copied into a final local so the avatar click listener can read
                                // the card at this position.
                                final int index = i;
                                promptContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping an open prompt collapses whichever prompt
                                        // expandedViews holds and restacks the cards after it. An
                                        // empty map returns null here, so nothing happens then.
                                        if (expandedViews.get(0) != null) {
                                            expandedViews.get(0).setVisibility(View.GONE);
                                            int tagindex = (int) expandedViews.get(0).getTag();
                                            relayoutCardsAfter(tagindex);
                                            expandedViews.clear();
                                        }
                                    }
                                });

                                // Only one prompt can be open. If one is recorded, a tap on any
                                // card only collapses it and returns, so opening another card
                                // takes a second tap.
                                cardLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        if (expandedViews.get(0) != null) {
                                            expandedViews.get(0).setVisibility(View.GONE);
                                            int tagindex = (int) expandedViews.get(0).getTag();
                                            relayoutCardsAfter(tagindex);
                                            expandedViews.clear();
                                            return;

                                        }


                                        // Read from the tag, which holds the index this card had
                                        // when it was built.
                                        int currentIndex = (int) cardLayout.getTag();
                                        // Opening records the prompt under key 0 and moves each
                                        // later card below it. Otherwise the prompt is hidden and
                                        // the cards after this one return to their stacked places.
                                        if (promptContainer.getVisibility() == View.GONE) {
                                            promptContainer.setVisibility(View.VISIBLE);
                                            expandedViews.put(0, promptContainer);
                                            for (int j = 0; j < propCards.size(); j++) {
                                                if (j > currentIndex) {
                                                    // Inside this loop, cardLayout names the later card
                                                    // j from cardLayouts, shadowing the clicked card's
                                                    // layout.
                                                    RelativeLayout cardLayout = cardLayouts.get(j);
                                                    repositionCard(cardLayout, promptContainer, currentIndex, j);
                                                }
                                            }
                                        } else {
                                            promptContainer.setVisibility(View.GONE);
                                            relayoutCardsAfter(currentIndex);
                                        }
                                    }
                                });

                                // Opens the profile for the card's forUid. extraMap is cleared
                                // first so that keys from earlier navigation do not carry over.
                                card_headerImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        extraMap.clear();
                                        extraMap.put("style", 3);
                                        extraMap.put("fromPage", "mine");
                                        extraMap.put("to", propCards.get(index).forUid);
                                        skip_classView(PersonInfoActivity.class, extraMap, false, 1004);

                                    }
                                });
                                // Each card is the screen width less 18 dp and cardHeight dp tall.
                                // Its top margin is cardSpacing*i dp, so card 1 starts at 70 dp
                                // and card 2 at 140 dp, each overlapping the previous one by 100
                                // dp. Cards added later draw over earlier ones in rl_add_view.
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(app.phoneResolution_w - (int) StringUtils.dpToPx(mContext, 18),
                                        (int) StringUtils.dpToPx(mContext, cardHeight)
                                );
                                layoutParams.setMargins((int) StringUtils.dpToPx(getBaseContext(), 10), (int) StringUtils.dpToPx(mContext, cardSpacing * i), (int) StringUtils.dpToPx(mContext, 10), 0);

                                cardLayout.setLayoutParams(layoutParams);
                                // Recorded by index so that repositionCard and relayoutCardsAfter
                                // can move this card later.
                                cardLayouts.put(i, cardLayout);
                                rl_add_view.addView(itemView);
                            }

                            refreshNoDataVisibility();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                // After a failed request propCards keeps its previous contents, so the no-data
                // panel reflects the last successful load.
                refreshNoDataVisibility();
            }
        }
    };
    /**
     * Card height and vertical step in dp. A step smaller than the height is what makes the cards
     * overlap.
     */
    public int cardHeight = 170;
    public int cardSpacing = 70;
    /**
     * Card layout for each index, filled while building. Keys above the current list size may
     * remain from a larger earlier load, but the loops stop at propCards.size().
     */
    public Map<Integer, RelativeLayout> cardLayouts = new HashMap<>();
    /**
     * Holds at most the one open prompt, under key 0; empty means no prompt is open.
     */
    public Map<Integer, View> expandedViews = new HashMap<>();

    /**
     * Chooses the no-data image and text. With a network, the message depends on whether the user
     * type is "1"; without one, a no-network message is shown. Only the content is set here, and
     * refreshNoDataVisibility decides whether it shows.
     */
    public void updateNoDataState() {
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.public_bg_color));
        if (StringUtils.isNetworkConnected(mContext)) {
            nodata_imgView.setImageResource(R.drawable.nodata_ofmsg_icon);
            if (acc.getUserType().equals("1")) {
                nodata_textView.setText(mContext.getResources().getString(R.string.nodata_of_chouka_msg));
            } else {
                nodata_textView.setText(mContext.getResources().getString(R.string.nodata_of_card_msg));
            }

        } else {
            nodata_imgView.setImageResource(R.drawable.nonetwork_icon);
            nodata_textView.setText(mContext.getResources().getString(R.string.no_network_config_msg));
        }

    }

    /**
     * Runs after each response: an empty list shows the no-data panel, and any cards hide it.
     */
    public void refreshNoDataVisibility() {

        if (propCards.size() == 0) {
            no_data_liner.setVisibility(View.VISIBLE);
        } else {
            no_data_liner.setVisibility(View.GONE);
        }
    }

    // 说明展开后，等其高度确定再把后面的卡片下移
    public void repositionCard(RelativeLayout cardLayout, LinearLayout promptContainer, int index, int newIndex) {
        // post queues the move to run later on the UI thread, so the height read below reflects
        // the prompt that was just made visible.
        promptContainer.post(new Runnable() {
            @Override
            public void run() {

                // 调整卡片布局
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        app.phoneResolution_w - (int) StringUtils.dpToPx(mContext, 18),
                        (int) StringUtils.dpToPx(mContext, cardHeight)
                );
                int tempHeight = promptContainer.getHeight();
                // The new top margin is in pixels: prompt height, plus cardSpacing*newIndex dp,
                // plus 120 dp. At density 3 with a 150 px prompt and newIndex 2, this gives 150 +
                // 420 + 360 = 930 px, against 420 px when stacked. The index parameter only
                // appears in the log line.
                tempHeight = tempHeight + (int) StringUtils.dpToPx(mContext, cardSpacing * newIndex) + (int) StringUtils.dpToPx(mContext, 120);
                LogUtil.debug("ssss", index + "==" + newIndex + "===" + promptContainer.getHeight() + "==tempHeight=" + tempHeight);

                layoutParams.setMargins((int) StringUtils.dpToPx(getBaseContext(), 10),tempHeight , (int) StringUtils.dpToPx(mContext, 10), 0);
                cardLayout.setLayoutParams(layoutParams);
            }


        });
    }


    /**
     * Does nothing offline, so no callback runs and the cards stay as they were. The page is fixed
     * at "0". The type sent is "0" for user type "1" and "1" otherwise.
     */
    public void requestPropCards() {

        if (StringUtils.isNetworkConnected(mContext)) {


            String uid = acc.getUid();
            String page = "0";
            String type = "1";
            if (acc.getUserType().equals("1")) {
                type = "0";

            }
            propCardRequest = app.netRequst.propCardList(uid, page, type, ajaxCallBack.callback);
        }
    }


    /**
     * Load-more is switched off on the holder, and its text is set to the loading message.
     */
    public final void initRefreshViewHolder() {

        refreshViewHolder = new RefreshViewHolder(mContext, false, true);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);

        refreshViewHolder.setLoadMoreText(mContext.getResources().getString(R.string.public_loading_msg));
        refreshViewHolder.setLoadMoreEnabled(false);

    }


    /**
     * Must run before initView, because requestPropCards uses ajaxCallBack and propCardCallBack
     * reads propCards.
     */
    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        ajaxCallBack = new NetRequstAjaxCallBack(mContext);
        ajaxCallBack.setOnNetRequstAjaxCallBack(propCardCallBack);
        propCards = new ArrayList<>();
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 设置缓存策略
                .placeholder(R.drawable.card_defulta_icon) // 设置占位图
                .fallback(R.drawable.card_defulta_icon) // 设置fallback图片
                .error(R.drawable.card_defulta_icon); // 设置错误图片
    }

    /**
     * ButterKnife.bind needs the layout from setContentView, and initView needs the bound fields,
     * so these steps stay in this order.
     */
    @Override
    public void initContentView(Bundle savedInstanceStates) {
        super.initContentView(savedInstanceStates);
        setContentView(R.layout.my_prop_list_activivity);
        LinearLayout acc_top_ll = (LinearLayout) findViewById(R.id.acc_top_ll);
        cqNav.accTopViewsetStatusStyleResource(acc_top_ll, R.drawable.public_nav_bg);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        this.getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        ButterKnife.bind(this);
        initView();

    }


    /**
     * The title and right-button text depend on whether the user type is "1". The no-data content
     * is set before the first request so it is ready if the list comes back empty.
     */
    public void initView() {

        if (acc.getUserType().equals("1")) {
            text_title_content.setText(R.string.more_wdlw);
            public_right_btn.setText(getResources().getString(R.string.card_title_wljk));
        } else {
            text_title_content.setText(R.string.more_wdwp_dj);
            public_right_btn.setText(getResources().getString(R.string.card_title_History));
        }
        text_title_content.setVisibility(View.VISIBLE);

        public_right_btn.setVisibility(View.VISIBLE);

        mBGARefreshLayout.setDelegate(this);

        // Single-column manager; the cards themselves are added to rl_add_view, not placed through
        // this RecyclerView.
        GridLayoutManager layoutManager = new GridLayoutManager(getBaseContext(), 1);
        recyclerView.setLayoutManager(layoutManager);

        initRefreshViewHolder();

        public_left_back_btn.setOnClickListener(navClickListener);
        public_right_btn.setOnClickListener(navClickListener);
        updateNoDataState();
        requestPropCards();


    }

    /**
     * The back key is consumed and routed through the back button's click handler, so it behaves
     * like tapping back.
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
     * Starts a new request and ends the refresh indicator 500 ms later through refreshHandler,
     * whenever the response arrives.
     */
    @Override
    public void onBeginRefreshing(RefreshLayout refreshLayout) {
        refreshViewHolder.setLoadMoreText(mContext.getResources().getString(R.string.public_loading_msg));
        refreshViewHolder.onRefreshStarted();
        requestPropCards();
        refreshHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Fetches nothing: it only shows nodata_more_msg and ends the indicator after 500 ms.
     */
    @Override
    public boolean onBeginLoadingMore(RefreshLayout refreshLayout) {
        refreshViewHolder.setLoadMoreText(mContext.getResources().getString(R.string.nodata_more_msg));
        refreshViewHolder.onLoadMoreStarted();
        refreshHandler.sendEmptyMessageDelayed(1, 500);
        return true;
    }

    /**
     * Swipe-to-finish also goes through the back button, so leaving takes the same backHistory
     * path.
     */
    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        public_left_back_btn.performClick();

    }

    /**
     * Puts every card after index back at its stacked top margin of cardSpacing*i dp and leaves
     * cards up to index untouched. With index 1 and four cards, card 2 returns to 140 dp and card
     * 3 to 210 dp.
     */
    public void relayoutCardsAfter(int index) {
        for (int i = 0; i < propCards.size(); i++) {
            if (i > index) {
                RelativeLayout cardLayout = cardLayouts.get(i);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        app.phoneResolution_w - (int) StringUtils.dpToPx(mContext, 18),
                        (int) StringUtils.dpToPx(mContext, cardHeight)
                );
                layoutParams.setMargins((int) StringUtils.dpToPx(mContext, 10), (int) StringUtils.dpToPx(mContext, cardSpacing * i), (int) StringUtils.dpToPx(mContext, 10), 0);
                cardLayout.setLayoutParams(layoutParams);
            }
        }
    }
}
