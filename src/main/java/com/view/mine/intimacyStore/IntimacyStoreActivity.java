/*
 * Shows a paged gift store. On start it requests the intimacy index and parses the reply into gift
 * sections. Each section becomes a top tab, and each entry in a section becomes a second-level tab
 * backed by one ViewPager page that a GiftListPresenter fills. Clicking a top tab rebuilds the
 * second-level tabs and pages for that section, while swipes and second-tab clicks keep the pager
 * and the highlighted tab in step. A banner strip loads beside the tabs and stays hidden when
 * empty. After a gift is sent, the recipient is parsed into the chat singletons so a refresh can
 * open the chat screen.
 */
package com.view.mine.intimacyStore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.AdViewPaper;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.RichProgress;
import com.dev.baseClass.ViewPagerAdapter;
import com.dev.customv.view.CustomeViewPager;
import com.http.requstData.AnalysisJson;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.GiftListModel;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.im.ChartActivity;
import com.view.mine.Intimacy.IntimacyActivity;
import com.view.mine.MyWallet.MyWalletActivity;
import com.view.mine.OrderActivity;

import app.user.UserSession;
import app.chat.ChatExtraBuilder;
import app.chat.ImClient;
import app.chat.input.ChatHelper;
import app.gift.dialog.GiftPanel;
import app.sign.SignInPresenter;
import app.ads.AdBannerView;
import app.ads.AdItem;
import app.ads.BannerItem;
import app.comment.OptionsDialog;
import app.gift.intimacy.GiftListPresenter;
import app.gift.intimacy.GiftOption;
import app.gift.intimacy.GiftSection;
import app.order.list.OrderFilter;
import app.util.LogUtil;
import app.common.util.StringUtils;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class IntimacyStoreActivity extends BaseActivity {

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;

    @BindView(R.id.text_title_content)
    public TextView text_title_content;

    @BindView(R.id.public_right_btn)
    public Button public_right_btn;

    @BindView(R.id.nodataview_textview)
    public TextView nodataview_textview;

    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;

    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;

    @BindView(R.id.conent_liner)
    public LinearLayout conent_liner;

    @BindView(R.id.gift_pager)
    public CustomeViewPager gift_pager;

    @BindView(R.id.addtopbar_lienr)
    public LinearLayout addtopbar_lienr;

    @BindView(R.id.addtopbar_second_lienr)
    public LinearLayout addtopbar_second_lienr;

    @BindView(R.id.show_morebar_imageView)
    public ImageView show_morebar_imageView;
    @BindView(R.id.topbar_hscrollview)
    public HorizontalScrollView topbar_hscrollview;

    @BindView(R.id.topbar_second_hscrollview)
    public HorizontalScrollView topbar_second_hscrollview;

    /**
     * Recipient id read from the "to" extra; it is handed to each page presenter and the banner
     * loader, and put back into the result extras when leaving.
     */
    public String toUserId;

    // 礼物加载器与轮播数据
    public SignInPresenter giftLoader;
    public ArrayList<BannerItem> gifts;
    public ArrayList<GiftSection> categories;
    public LinearLayout bottomBar;
    public RelativeLayout giftContainer;
    public ViewPagerAdapter pagerAdapter;
    public List<View> pageViews;
    public NetRequstAjaxCallBack giftCallBack;
    /**
     * Overwritten by the "fromPage" extra in deaultDataInit; "chat", "person" or "mine" picks the
     * result code on back, and "chat" or "mine" decides how a sent gift is handled.
     */
    public String fromPage = "chat";
    public String categoryId;
    /**
     * Set to "1" by onGiftSent and copied into the result extras on back, so the caller can tell
     * whether a gift was sent during this visit.
     */
    public String sendGiftsSucc = "0";
    /**
     * Set true for a send that started from chat and false for one from "mine"; skipToChat opens
     * the chat screen only while this is true.
     */
    public boolean fromChat;
    public OptionsDialog giftPopup;
    /**
     * Decides which tab strip the pager listener drives; buildTopTabs and top-tab clicks set it
     * true, so pager pages then map one-to-one to second-level tabs.
     */
    public boolean secondLevelShown = false;
    // 跟踪当前选中的大标签索引
    public int selectedTopIndex = 0;
    /**
     * topTabs and topIndicators are filled in the same loop, so index i in each list belongs to
     * category i.
     */
    public List<TextView> topTabs;
    /**
     * secondTabs and secondIndicators are likewise parallel, with index i matching pager page i;
     * buildSecondTabs clears and refills both.
     */
    public List<TextView> secondTabs;
    public List<ImageView> secondIndicators;
    public List<TextView> topIndicators;
    public String targetUid;
    public String targetName;
    public String targetAvatar;
    public String targetSex;
    public String targetRole;
    public String targetAge;
    public int currentPage;
    // 廣告banner
    public AdBannerView giftController = null;
    public AdViewPaper adViewPaper;
    /**
     * Parallel to pageViews: entry i holds the presenter for pager page i and whether its gifts
     * have been requested.
     */
    public ArrayList<PageItem> pageItems = new ArrayList<>();

    public AdBannerView.OnAdClickListener giftClickListener = new AdBannerView.OnAdClickListener() {
        @Override
        public void onAdClicked(AdItem ad) {
            // Any non-null banner opens the order screen with type "100" and request code 1008;
            // the clicked ad's own fields are not read.
            if (ad == null) {
                return;
            }
            getExtraMap().clear();
            extraMap.put("type", "100"); // 跳转到订单页面
            skip_classView(OrderActivity.class, extraMap, false, 1008);
        }
    };
    /**
     * Shared by every page presenter; loadGiftPage keys it with the category id followed by the
     * page index.
     */
    public Map<String, ArrayList<GiftListModel>> giftCache = new HashMap<>();
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack giftResultCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean flag, String message, Object obj) {
            // The progress dialog is dismissed before the outcome is checked, so it closes on both
            // success and failure.
            dissMbProgress();
            if (flag) {
                conent_liner.setVisibility(View.VISIBLE);
                LogUtil.debug("ff====", obj.toString());
                // The raw reply is parsed into a list of GiftSection; a failed parse leaves the
                // previous tabs in place and just shows the empty view.
                AnalysisJson.getInstance().analysIntimacyDataJson(mContext.getResources().getString(R.string.public_test_addFriend_help_url), obj.toString(), new AnalysisJson.AnalysisResult() {
                    @Override
                    public void status(boolean flag, Object msg) {
                        if (flag) {
                            categories = (ArrayList<GiftSection>) msg;
                            // A null result becomes an empty list so the size checks below cannot
                            // fail.
                            if (categories == null) {
                                categories = new ArrayList<>();
                            }

                            if (categories.size() == 0) {
                                no_data_liner.setVisibility(View.VISIBLE);
                            } else {
                                no_data_liner.setVisibility(View.GONE);
                            }

                            // Top tabs are rebuilt even for an empty list so stale views are
                            // removed; the early return then skips the second level, which needs a
                            // first section.
                            buildTopTabs();
                            if (categories.size() == 0) {
                                return;
                            }
                            // The first section's title becomes the category id that prefixes
                            // cache keys for its pages.
                            categoryId = categories.get(0).title;
                            buildSecondTabs(categoryId, categories.get(0).getItems());

                            // The empty view now reflects the first section's entries rather than
                            // the section count, since those entries fill the pager.
                            if (categories.get(0).getItems().size() == 0) {
                                no_data_liner.setVisibility(View.VISIBLE);
                            } else {
                                no_data_liner.setVisibility(View.GONE);
                            }
                        } else {
                            no_data_liner.setVisibility(View.VISIBLE);
                        }
                    }
                });


            } else {
                no_data_liner.setVisibility(View.VISIBLE);
            }
        }
    };
    public GiftPanel.GiftPanelListener sendGiftCallback = new GiftPanel.GiftPanelListener() {
        @Override
        public void onGiftSent(String member, String gift, String hello, String tip) {
            // Marked before branching, so the flag is set for every origin, including "person".
            sendGiftsSucc = "1";
            // Only "chat" and "mine" parse the recipient; any other origin records the send but
            // leaves the target fields unchanged.
            if (fromPage.equals("chat")) {

                fromChat = true;
                parseTargetUser(member, gift, hello, tip);
            } else if (fromPage.equals("mine")) {

                fromChat = false;

                // Result extras are refreshed here so they carry the recipient and the send flag
                // even if the screen is left without pressing back.
                extraMap.clear();
                extraMap.put("to", toUserId);
                extraMap.put("sendGiftsSucc", sendGiftsSucc);
                parseTargetUser(member, gift, hello, tip);
            }


        }

        @Override
        public void onRefresh() {
            // A refresh request from the gift panel goes to the chat screen, which happens only
            // when the send came from chat.
            skipToChat();
        }

        @Override
        public void onStatus(int code) {
            // Status 20007 opens the order screen with type "11" under request code 1008; 20042
            // opens the wallet with request code 1010; other codes are ignored.
            if (code == 20007) {
                getExtraMap().put("type", "11");
                skip_classView(OrderActivity.class, getExtraMap(), false, 1008);
            } else if (code == 20042) {
                skip_classView(MyWalletActivity.class, extraMap, false, 1010);
            }
        }
    };
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // With only the top level active, the page position is treated as a top tab index.
            if (!secondLevelShown) {
                // 选中大分类标签
                highlightTopTab(position);

            } else {
                // The newly selected page loads its gifts first, then its tab is highlighted;
                // loading repeats on each visit, using the shared cache.
                loadGiftPage(categoryId, position);
                highlightSecondTab(position);
            }
        }


        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
            if (!secondLevelShown) {

                // Positions past the last tab are ignored so list access stays in range.
                if (position > topTabs.size() - 1) {

                    return;
                }
                // The scroll offset assumes equal tab widths: at position 3 with a width of 80 px,
                // the strip scrolls to 240 px.
                int distanceEasyM = topTabs.get(position).getWidth();
                topbar_hscrollview.smoothScrollTo(distanceEasyM * position, 0);
                currentPage = position;
            } else {

                if (position > secondTabs.size() - 1) {
                    return;

                }
                TextView mTextBar = secondTabs.get(position);


                // The tag holds the running width of the tabs up to and including this one, plus a
                // 15 dp gap each, as set in buildSecondTabs.
                int distanceEasy = (int) mTextBar.getTag();

                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mTextBar.measure(w, h);
                // The tab is measured again without limits so its natural width can be taken off
                // the running total.
                int mWidth = mTextBar.getMeasuredWidth();
                LogUtil.debug("bbbbbb" + distanceEasy, mTextBar.getText().toString() + "==的长度==" + mWidth + "=======" + (distanceEasy - mWidth));

                // The first two tabs keep the strip at its start.
                if (position < 2) {

                    topbar_second_hscrollview.smoothScrollTo(0, 0);
                } else if (position > secondTabs.size() - 3) {

                    topbar_second_hscrollview.smoothScrollTo((distanceEasy - mWidth) + 300, 0);
                } else {

                    // Otherwise the strip scrolls to the tab's start offset plus one gap: with
                    // widths 100 and 120 and a 30 px gap, tab 1 has a tag of 280 and scrolls to
                    // 160.
                    topbar_second_hscrollview.smoothScrollTo((distanceEasy - mWidth), 0);
                }
                currentPage = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

    // 處理點擊事件
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.public_left_back_btn) {
                // Each known origin returns the recipient and send flag with its own result code:
                // -1 for chat, 1014 for person, 1015 for mine; any other value does nothing.
                if (fromPage.equals("chat")) {

                    extraMap.put("to", toUserId);
                    extraMap.put("sendGiftsSucc", sendGiftsSucc);
                    backHistory(-1, true, false, extraMap);
                } else if (fromPage.equals("person")) {

                    extraMap.put("to", toUserId);
                    extraMap.put("sendGiftsSucc", sendGiftsSucc);
                    backHistory(1014, true, false, extraMap);
                } else if (fromPage.equals("mine")) {

                    extraMap.put("to", toUserId);
                    extraMap.put("sendGiftsSucc", sendGiftsSucc);
                    backHistory(1015, true, false, extraMap);
                }
            } else if (id == R.id.public_right_btn) {
                skip_classView(IntimacyActivity.class, extraMap, false, 0);
            } else if (id == R.id.show_morebar_imageView) {
                // The options dialog is created once and reused on later clicks and by
                // buildTopTabs.
                if (giftPopup == null) {
                    giftPopup = new OptionsDialog(IntimacyStoreActivity.this);
                }
                giftPopup.show();
            }
        }
    };

    /**
     * Given to the banner controller as its action handler; message 4000 leaves with
     * userInfoChangeState "3" and result code 10025.
     */
    public Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 4000:

                    getExtraMap().clear();
                    extraMap.put("userInfoChangeState", "3");
                    backHistory(10025, true, false, extraMap);
                    break;

            }

        }
    };

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        // Both extras are read here, so fromPage's default only matters if this method is skipped.
        toUserId = getStringExtra("to");
        fromPage = getStringExtra("fromPage");
        pageViews = new ArrayList<View>();
        pagerAdapter = new ViewPagerAdapter();
        // Replies to the index request reach giftResultCallback through this callback object.
        giftCallBack = new NetRequstAjaxCallBack(mContext);
        giftCallBack.setOnNetRequstAjaxCallBack(giftResultCallback);
        topIndicators = new ArrayList<>();
        topTabs = new ArrayList<>();
        secondIndicators = new ArrayList<>();
        secondTabs = new ArrayList<>();

        // The chat input helper is tied to this activity before any chat screen can be opened from
        // it.
        ChatHelper.getInstance().initWithActivity(this);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_intimacy);
        LinearLayout titlebar = (LinearLayout) findViewById(R.id.titlebarLinerLayout);
        cqNav.accTopViewsetStatusStyleResource(titlebar, R.drawable.public_titlebar_gradual_backgound);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        setStatus(true);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        // ButterKnife must bind before initView, since every @BindView field is null until then.
        ButterKnife.bind(this);
        initView();
        bindPager();
        // The request comes last because its reply builds tabs and pages into views and the
        // adapter prepared above.
        requestIntimacyIndex();
    }

    public void initView() {

        text_title_content.setText(R.string.public_intimacy_store);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.VISIBLE);
        public_right_btn.setText(R.string.public_intimacy_num);
        // The empty view's icon and text depend on connectivity at the moment this runs, not when
        // data later fails.
        updateEmptyState();
        public_left_back_btn.setOnClickListener(clickListener);
        public_right_btn.setOnClickListener(clickListener);
        show_morebar_imageView.setOnClickListener(clickListener);

        gift_pager.addOnPageChangeListener(pageChangeListener);
        // The banner views are looked up by hand because they have no @BindView fields.
        giftContainer = (RelativeLayout) findViewById(R.id.giftContainer);
        adViewPaper = (AdViewPaper) findViewById(R.id.adViewPaperView);
        ImageView closeBtn = (ImageView) findViewById(R.id.closeBtnView);

        bottomBar = (LinearLayout) findViewById(R.id.layGiftBottomBar);
        // The bottom bar starts hidden; the banner controller is bound to it once banners arrive.
        bottomBar.setVisibility(View.GONE);
    }

    public void bindPager() {
        gift_pager.addOnPageChangeListener(pageChangeListener);
        // The adapter keeps the pageViews list; buildGiftPages refills it and passes it in again.
        pagerAdapter.setViewadata(pageViews);
        gift_pager.setAdapter(pagerAdapter);
    }

    public void requestIntimacyIndex() {
        // Offline, no request is made and the empty view shows at once.
        if (StringUtils.isNetworkConnected(mContext)) {
            no_data_liner.setVisibility(View.GONE);
            showMbProgress(mContext.getResources().getString(R.string.public_loading));
            app.netRequst.getIntimacyIndex(
                    acc.Q(), giftCallBack.dataArrayCallback);
        } else {
            no_data_liner.setVisibility(View.VISIBLE);
        }
    }

    public void updateEmptyState() {
        // A white background keeps the empty view opaque over the pager behind it.
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.cq_white));
        if (StringUtils.isNetworkConnected(mContext)) {
            nodata_imgView.setImageResource(R.drawable.public_noblogdata_icon);
            nodataview_textview.setText(mContext.getResources().getString(R.string.public_nodata));
        } else {
            nodata_imgView.setImageResource(R.drawable.public_network_error_icon);
            nodataview_textview.setText(mContext.getResources()
                    .getString(R.string.public_network_error));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 高亮显示指定的大分类标签
     *
     * @param position 需要高亮显示的标签位置
     */
    public void highlightTopTab(int position) {
        // Each tab is styled in turn: the chosen one gets orange 18 sp text and the rest black 16
        // sp; indicators stay hidden in both cases.
        for (int i = 0; i < topIndicators.size(); i++) {
            if (i == position) {
                topTabs.get(position).setTextColor(
                        mContext.getResources().getColor(R.color.cq_oranger));
                topTabs.get(position).setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 18);
                topIndicators.get(position).setVisibility(View.GONE);
            } else {
                topTabs.get(i).setTextColor(
                        mContext.getResources().getColor(R.color.cq_text_black));
                topTabs.get(i).setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 16);
                topIndicators.get(i).setVisibility(View.GONE);
            }
        }
    }

    public void bindTopTabClicks() {
        for (int i = 0; i < topTabs.size(); i++) {
            topTabs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TextView selectTabCurrent = (TextView) v;
                    // The index is found with indexOf because the loop counter cannot be captured
                    // by the anonymous listener.
                    int selectTabCurrentPosition = topTabs
                            .indexOf(selectTabCurrent);
                    selectedTopIndex = selectTabCurrentPosition;
                    highlightTopTab(topTabs.indexOf(selectTabCurrent));

                    // Switching categories resets the pager to its first page and scrolls the
                    // second strip back to its start before the new tabs go in.
                    gift_pager.setCurrentItem(0);
                    topbar_second_hscrollview.smoothScrollTo(0, 0);
                    topbar_second_hscrollview.setVisibility(View.VISIBLE);
                    show_morebar_imageView
                            .setImageResource(R.drawable.public_down_arrow_icon);
                    // Paging is enabled and the second level marked active, so later swipes drive
                    // second-level tabs.
                    gift_pager.setScanScroll(true);
                    secondLevelShown = true;

                    // The chosen section's title and entries rebuild the second-level tabs and
                    // pages.
                    categoryId = categories.get(selectedTopIndex).title;
                    buildSecondTabs(categoryId, categories
                            .get(selectedTopIndex).getItems());

                    // The empty view tracks whether the chosen section has any entries.
                    if (categories.get(selectedTopIndex).getItems().size() == 0) {
                        no_data_liner.setVisibility(View.VISIBLE);
                    } else {
                        no_data_liner.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    /**
     * 加载礼物数据并绑定到轮播管理器
     */
    public void loadGifts() {


        // Banner loading runs through requestGiftList, which makes its own network call.
        requestGiftList();

    }


    /**
     * 请求礼物列表并设置数据源
     */
    public void requestGiftList() {
        // 记录请求到的原始礼物项
        gifts = new ArrayList<>();
        // 先隐藏礼物容器，数据加载完成后再决定是否显示
        giftContainer.setVisibility(View.GONE);


        // The loader is built on first use and reused; its recipient id is refreshed on each call.
        if (giftLoader == null) {
            giftLoader = new SignInPresenter(this, this.mHandler);
        }        //设置发礼物的userid
        giftLoader.setUserId(toUserId);

        // Banners are requested with type "2"; the result arrives through the listener below.
        giftLoader.loadBanners(String.valueOf(2), new SignInPresenter.ResultListener() {

            @Override

            public void onResult(Object data) {
                // A null result becomes an empty list so the controller and size check below
                // always get a list.
                gifts = (ArrayList<BannerItem>) data;
                if (gifts == null) {
                    gifts = new ArrayList<>();
                }
                // 初始化轮播管理器并绑定点击和自定义行为
                giftController = new AdBannerView(IntimacyStoreActivity.this);
                giftController.setListener(giftClickListener);

                giftController
                        .setActionHandler(messageHandler);
                // 设置轮播模式并提供数据
                giftController.setMode(1);
                giftController.setRawAds(gifts);

                // 将轮播管理器绑定到 ViewPager 和底部容器
                giftController.bind(adViewPaper, bottomBar);
                // 控制礼物区域的可见性（有数据时展示）
                if (gifts.size() == 0) {
                    giftContainer.setVisibility(View.GONE);
                } else {

                    giftContainer.setVisibility(View.VISIBLE);
                }


            }
        });
    }


    /**
     * 构建大分类标签
     */
    public void buildTopTabs() {
        // When the session state is "0", the options dialog is shown before the tabs are built.
        if (UserSession.getInstance().getState().equals("0")) {
            if (giftPopup == null) {
                giftPopup = new OptionsDialog(this);
            }
            giftPopup.show();
        }
        // Old tab views are removed from the strip before the categories are added again.
        addtopbar_lienr.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            View mtopbarView = getLayoutInflater().inflate(
                    R.layout.layout_public_top_bar_view_intimacy, null);
            TextView textTitle = (TextView) mtopbarView
                    .findViewById(R.id.logo_title_id);

            TextView dibuView = (TextView) mtopbarView
                    .findViewById(R.id.divibuId);
            // Each top tab shows its section's subtitle, while the title is kept as the category
            // id.
            textTitle.setText(categories.get(i).subtitle);

            // The indicator is sized to the text's pixel width, so it underlines exactly the
            // label.
            ViewGroup.LayoutParams lp_ = dibuView.getLayoutParams(); // 取控件当前的布局参数
            lp_.width = (int) textTitle.getPaint().measureText(
                    textTitle.getText().toString()); // 用Paint计算文字的像素宽度
            dibuView.setLayoutParams(lp_);

            topTabs.add(textTitle);
            topIndicators.add(dibuView);
            addtopbar_lienr.addView(mtopbarView);
        }
        // The first tab is highlighted and click handlers attached once all tabs exist.
        highlightTopTab(0);
        bindTopTabClicks();
        // The second level is marked active and paging enabled, and banners are requested after
        // the tabs are built.
        gift_pager.setScanScroll(true);
        secondLevelShown = true;
        loadGifts();
    }

    /**
     * 绑定二级标签的点击事件，点击后改变 ViewPager 页码
     */
    public void bindSecondTabClicks() {
        // A click only moves the pager; onPageSelected then loads that page and highlights its
        // tab.
        for (int i = 0; i < secondTabs.size(); i++) {
            secondTabs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView selectTabCurrent = (TextView) v;
                    gift_pager.setCurrentItem(secondTabs
                            .indexOf(selectTabCurrent));
                }
            });
        }
    }

    /**
     * 构建二级标签并触发对应页面初始化
     */
    public void buildSecondTabs(String categoryId, ArrayList<GiftOption> items) {

        // Views and both lists are cleared together so tab indices keep matching pager pages.
        addtopbar_second_lienr.removeAllViews();
        secondTabs.clear();
        secondIndicators.clear();
        int getTabLength = 0;
        for (int i = 0; i < items.size(); i++) {
            View mtopbarView = getLayoutInflater().inflate(
                    R.layout.layout_public_top_bar_view_newgift, null);
            TextView textTitle = (TextView) mtopbarView
                    .findViewById(R.id.logo_title_id);

            ImageView dibuView = (ImageView) mtopbarView
                    .findViewById(R.id.divibuId);
            textTitle.setText(items.get(i).value);
            textTitle.setBackgroundResource(R.drawable.gift_textview_gray_round);

            ViewGroup.LayoutParams lp_ = dibuView.getLayoutParams(); // 取控件当前的布局参数
            // Measuring with UNSPECIFIED specs gives each label its natural width before layout
            // runs.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textTitle.measure(w, h);
            int mWidth = textTitle.getMeasuredWidth();
            // The indicator takes the label's measured width.
            lp_.width = mWidth;

            dibuView.setLayoutParams(lp_);
            // The running total grows by the width plus a 15 dp gap; widths 100 and 120 with a 30
            // px gap give tags 130 and 280.
            getTabLength += (mWidth + StringUtils.dip2px(
                    mContext, 15));
            textTitle.setTag(getTabLength);

            secondTabs.add(textTitle);
            secondIndicators.add(dibuView);

            LogUtil.debug("www======", items.get(i).value + "===" + mWidth + "======" + getTabLength);
            addtopbar_second_lienr.addView(mtopbarView);
        }
        // Tab 0 is highlighted to match the pager's first page before the pages themselves are
        // built.
        highlightSecondTab(0);
        bindSecondTabClicks();
        buildGiftPages(categoryId, items);


    }

    /**
     * 构造礼物页面并分批加载礼物数据
     */
    public void buildGiftPages(String categoryId, ArrayList<GiftOption> items) {
        // Views and page entries are cleared together so index i in each refers to the same page.
        if (pageViews != null) {
            pageViews.clear();
            pageItems.clear();
        }
        for (int i = 0; i < items.size(); i++) {
            GiftOption config = items.get(i);
            View pageView = getLayoutInflater().inflate(R.layout.layout_intimacy_gift_page, null);
            // Each page gets its own presenter, wired to the recipient, the shared send callback
            // and its GiftOption.
            GiftListPresenter presenter = new GiftListPresenter(pageView, this);

            //设置发礼物的userid
            presenter.setUserId(toUserId);
            presenter.setGiftListener(sendGiftCallback);
            presenter.setConfig(config);
            pageViews.add(pageView);
            PageItem item = new PageItem();
            item.presenter = presenter;
            String tabName = config.name;
            pageItems.add(item);

        }
        if (pageItems.size() > 2 && pageItems.size() < 3) {
            // 首次显示至少初始化两个页面
            loadGiftPage(categoryId, 0);
            loadGiftPage(categoryId, 1);
        } else if (pageItems.size() > 3) {
            loadGiftPage(categoryId, 0);
            loadGiftPage(categoryId, 1);
            loadGiftPage(categoryId, 2);
        } else {
            // Other page counts load only page 0 here; later pages load from onPageSelected when
            // reached.
            loadGiftPage(categoryId, 0);
        }

        // The adapter receives the refilled list so the pager shows the new category's pages.
        pagerAdapter.setViewadata(pageViews);

    }

    /**
     * 高亮显示二级标签并更新指示器
     */
    public void highlightSecondTab(int position) {
        // The chosen tab gets white text on the white rounded background and the others
        // bold-colour text on gray; indicators stay hidden.
        for (int i = 0; i < secondIndicators.size(); i++) {
            if (i == position) {
                secondTabs.get(position).setTextColor(
                        mContext.getResources()
                                .getColor(R.color.cq_white));
                secondTabs.get(position).setBackgroundResource(R.drawable.gift_textview_white_round);
                secondIndicators.get(position).setVisibility(View.GONE);
            } else {
                secondTabs.get(i).setTextColor(
                        mContext.getResources().getColor(R.color.cq_text_bold_color));
                secondTabs.get(i).setBackgroundResource(R.drawable.gift_textview_gray_round);
                secondIndicators.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载指定页面的礼物并标记为已加载
     */
    public void loadGiftPage(String categoryId, int position) {
        // With no pages built yet, such as for an empty section, there is nothing to load.
        if (pageItems == null || pageItems.size() == 0) {
            return;
        }
        // The key is the category id joined with the position as text: category "A" at page 2 uses
        // "A2".
        pageItems.get(position).presenter.loadCachedGifts(giftCache, String.valueOf(categoryId + position));
        // The flag is set right after the request, whether or not the presenter found cached
        // gifts.
        pageItems.get(position).loaded = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断按下的是否为返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 触发返回按钮的点击事件

            public_left_back_btn.performClick();
            // 消费掉这个事件，防止系统默认处理
            return true;
        }
        // Keys other than back keep the base activity's handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // 关闭进度对话框
            RichProgress.getInstance().dissMbProgress();

            // The order filter state is reset whenever this screen stops.
            OrderFilter.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        // Finishing by swipe goes through the back button, so the result extras are returned the
        // same way.
        public_left_back_btn.performClick();
    }

    public void skipToChat() {
        try {
            if (fromChat) {
                // Role "2" marks the chat extras as pending; any other role clears that mark.
                if (targetRole.equals("2")) {
                    ChatExtraBuilder.getInstance().setPending(true);
                } else {
                    ChatExtraBuilder.getInstance().setPending(false);
                }

                // The extras are rebuilt from the parsed target user before the chat screen opens
                // with request code 1000.
                getExtraMap().clear();
                getExtraMap().put("schat", "0");
                getExtraMap().put("to", targetUid);
                getExtraMap().put("toName", targetName);
                getExtraMap().put("avatar", targetAvatar);
                getExtraMap().put("role", targetRole);
                setAminStyle(1);
                skip_classViewAndFlags(mContext, ChartActivity.class,
                        getExtraMap(), true, 1000);
            }
        } catch (Exception e) {
            // If building the extras throws, the chat screen still opens, with empty extras.
            e.printStackTrace();
            getExtraMap().clear();
            setAminStyle(1);
            skip_classViewAndFlags(mContext, ChartActivity.class,
                    getExtraMap(), true, 1000);
        }
    }

    /**
     * 封装每页的数据和状态
     */
    public class PageItem {
        public GiftListPresenter presenter;
        public boolean loaded;
    }

    /**
     * Reads the recipient from the member JSON into the target fields, then stores it and the
     * greeting and tip in the chat singletons for the chat screen.
     */
    public void parseTargetUser(String member, String obj, String hello, String tip) {
        try {
            JsonObjectWrapper obr = new JsonObjectWrapper(member);
            CommonConvert success = new CommonConvert(obr);
            targetUid = success.getString("uid");
            targetName = success.getString("name");
            targetSex = success.getString("sex");
            targetAvatar = success.getString("avatar");
            targetRole = success.getString("role");
            targetAge = success.getString("age");
            String langId = success.getString("langId");
            // An empty language id falls back to "130" before it is stored with the peer info.
            if (StringUtils.isEmpty(langId)) {
                langId = "130";
            }
            // The current chat uid is set before the peer info so the chat client and extras name
            // the same user.
            ImClient.getInstance().setCurrentChatUid(targetUid);


            ChatExtraBuilder.getInstance().setPeerInfo(
                    targetUid,
                    targetName,
                    targetAvatar,
                    targetSex,
                    targetAge,
                    targetRole,
                    langId);

            ChatExtraBuilder.getInstance().setGiftInfo(hello, tip);


        } catch (JSONException e) {
            // A JSON error is printed; fields parsed before the failure keep their new values and
            // the singletons are not updated.
            e.printStackTrace();

        }

    }

}
