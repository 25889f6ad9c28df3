/*
 * Runs a gift store screen for the intimacy feature: it requests gift sections from the server,
 * turns each section into a top tab and each of its options into a second-row tab, and shows one
 * gift page per option in a ViewPager. A network reply flows through ajaxListener, then
 * buildTopTabs, then buildSecondTabs and buildGiftPages, and bindGiftPage finally fills a page
 * from the shared dataMap cache. The flag pagerScrolling decides whether page changes drive the
 * top row or the second row, and currentTypeId names the section the pages belong to.
 * deaultDataInit must run before initContentView, because initView, bindPager and the request use
 * the lists, adapter and callback it creates. When a gift is sent, a custom chat message is
 * posted. The back paths then return sendGiftsState to the calling screen with a result code that
 * depends on fromPage.
 */
package com.view.mine.Intimacy;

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
import com.view.mine.MyWallet.MyWalletActivity;
import com.view.mine.OrderActivity;

import app.chat.ChatExtraBuilder;
import app.chat.ImClient;
import app.util.LogUtil;
import app.common.util.StringUtils;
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
import app.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.json.JsonObjectWrapper;

import org.json.JSONException;

/**
 * Shows the gift sections and their options as two rows of tabs above one ViewPager, with an
 * optional banner ad, and reports back to the screen named by the fromPage extra.
 */
public class MineIntimacyStoreActivity extends BaseActivity {
    @BindView(R.id.topbar_second_hscrollview)
    public HorizontalScrollView topbar_second_hscrollview;
    @BindView(R.id.topbar_hscrollview)
    public HorizontalScrollView topbar_hscrollview;
    @BindView(R.id.addtopbar_lienr)
    public LinearLayout addtopbar_lienr;
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    @BindView(R.id.nodata_textView)//R.id.nodataview_textview
    public TextView nodataview_textview;
    @BindView(R.id.gift_pager)
    public CustomeViewPager gift_pager;
    @BindView(R.id.bar_liner)
    public LinearLayout bar_liner;
    @BindView(R.id.addtopbar_second_lienr)
    public LinearLayout addtopbar_second_lienr;
    @BindView(R.id.show_morebar_imageView)//R.id.show_morebar_imageView
    public ImageView show_morebar_imageView;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;

    /**
     * topbarTitles and topbarUnderlines are filled in step by buildTopTabs, one entry per gift
     * section, so index i in either list refers to section i of giftTypes.
     */
    public List<TextView> topbarTitles;
    public List<TextView> topbarUnderlines;
    /**
     * buildSecondTabs clears and refills these lists for each section it shows. The same index is
     * also the ViewPager position of that option's page.
     */
    public List<TextView> secondTitles;
    public List<ImageView> secondUnderlines;

    /**
     * Title of the section whose options are shown now; bindGiftPage joins it with a page index to
     * form the dataMap key.
     */
    public String currentTypeId;

    public List<View> pageViews;
    public ViewPagerAdapter pagerAdapter;
    public RelativeLayout adContainer;
    public AdViewPaper adView;
    public LinearLayout adLayout;
    /**
     * Parsed server sections. It stays null until the first successful reply, so tab clicks can
     * only work after buildTopTabs has run.
     */
    public ArrayList<GiftSection> giftTypes;
    public NetRequstAjaxCallBack dataCallback;
    public OptionsDialog giftDialog;
    public String toUid;
    public String toName;
    public String sex;
    public String avatar;
    public String role;
    public String age;
    public String toId;
    /**
     * Becomes "1" once any gift is sent, and is passed back to the caller under "sendGiftsSucc" by
     * every back path.
     */
    public String sendGiftsState = "0";
    /**
     * Set to true only when a gift is sent from the chat origin. openChat does nothing unless it
     * is set.
     */
    public boolean shouldOpenChat;//是否需要返回到会话页面
    /**
     * Chooses the back result code: "chat" gives -1, "person" gives 1014 and "mine" gives 1015;
     * any other value makes the back button do nothing.
     */
    public String fromPage = "chat";
    /**
     * When true, page changes highlight and scroll the second row and load that page. When false
     * they act on the top row, which only happens before buildTopTabs sets it.
     */
    public boolean pagerScrolling = false;
    public int selectedGroup = 0;
    public int currentIndex = 0;
    public AdBannerView listPresenter = null;
    /**
     * One GiftPage per option of the current section, in the same order as pageViews and
     * secondTitles; buildGiftPages rebuilds it.
     */
    public ArrayList<GiftPage> pageItems = new ArrayList<GiftPage>();
    /**
     * Cache shared by every GiftListPresenter, keyed by section title plus page index. It is never
     * cleared here, so switching sections can reuse loaded gift lists.
     */
    public Map<String, ArrayList<GiftListModel>> dataMap = new HashMap<String, ArrayList<GiftListModel>>();

    @BindView(R.id.public_left_back_btn)//R.id.public_left_back_btn
    public Button public_left_back_btn;


    public SignInPresenter dataLoader;
    public ArrayList<BannerItem> adList;

    @BindView(R.id.public_right_btn)//R.id.public_right_btn
    public Button public_right_btn;

    /**
     * Given to the ad banner as its action handler. Only message 4000 is handled, and it closes
     * this screen with result code 0 and userInfoChangeState "3".
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 4000) {
                getExtraMap().clear();
                extraMap.put("userInfoChangeState", "3");
                backHistory(0, true, false, extraMap);
            }
        }
    };


    /**
     * A click on a non-null ad opens the order screen with type "100" under request code 1008; a
     * null ad is ignored.
     */
    public AdBannerView.OnAdClickListener pagerListener = new AdBannerView.OnAdClickListener() {
        @Override
        public void onAdClicked(AdItem adItem) {
            if (adItem == null) {
                return;
            }
            getExtraMap().clear();
            extraMap.put("type", "100");
            skip_classView(OrderActivity.class, extraMap, false, 1008);
        }

    };


    /**
     * Keeps the tab rows in step with the ViewPager; which row it drives depends on
     * pagerScrolling.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int i) {
        }
        @Override
        public void onPageSelected(int position) {

            if (!pagerScrolling) {
                highlightTopTab(position);
            } else {
                bindGiftPage(currentTypeId, position);
                highlightSecondTab(position);
            }

        }

        // Scrolls the active tab row so the tab for the current page stays in view. Any failure,
        // such as a missing width tag, is caught and only printed.
        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
            try {
                if (!pagerScrolling) {
                    // Guards against a page index past the end of the tab list, which can happen
                    // while the adapter and the tabs are rebuilt.
                    if (position > topbarTitles.size() - 1) {
                        return;
                    }
                    TextView selectedTitle = topbarTitles.get(position);
                    int titlewidth = selectedTitle.getWidth();
                    int scrollx = titlewidth * position;
                    topbar_hscrollview.smoothScrollTo(scrollx, 0);
                    currentIndex = position;
                } else {
                    if (position > secondTitles.size() - 1) {
                        return;
                    }
                    TextView selectedTitle = secondTitles.get(position);
                    // The tag is the running width from buildSecondTabs: the sum of (15dp + text
                    // width) for this tab and all tabs before it. Subtracting the tab's own
                    // measured width gives roughly its left edge, including the gaps.
                    int titlewidth = (int) selectedTitle.getTag();
                    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    selectedTitle.measure(measureSpec, measureSpec);
                    int selectwidth = selectedTitle.getMeasuredWidth();

                    Object values = selectedTitle.getText().toString();

                    LogUtil.debug("bbbbbb" + titlewidth, values + "==的长度==" + selectwidth + "=======" + (titlewidth - selectwidth));

                    // With widths of 100 px and 15dp = 45 px, the tags are 145, 290, 435, 580, 725
                    // and 870 for six tabs. Position 3 scrolls to 580 - 100 = 480, and position 4
                    // (> 6 - 3) scrolls to 725 - 100 + 300 = 925. The first two tabs always scroll
                    // to 0, and HorizontalScrollView clamps any target past its end.
                    if (position < 2) {
                        topbar_second_hscrollview.smoothScrollTo(0, 0);
                    } else if (position > secondTitles.size() - 3) {
                        topbar_second_hscrollview.smoothScrollTo(titlewidth - selectwidth + 300, 0);
                    } else {
                        topbar_second_hscrollview.smoothScrollTo(titlewidth - selectwidth, 0);
                    }
                    currentIndex = position;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * Shared click handler for the back button, the right title button and the "more" arrow.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.public_left_back_btn) {
                // Each origin gets the target id and the gift-sent flag in extraMap, then leaves
                // with its own result code.
                if (fromPage.equals("chat")) {

                    extraMap.put("to", toId);
                    extraMap.put("sendGiftsSucc", sendGiftsState);

                    backHistory(-1, true, false, extraMap);


                } else if (fromPage.equals("person")) {
                    extraMap.put("to", toId);
                    extraMap.put("sendGiftsSucc", sendGiftsState);

                    backHistory(1014, true, false, extraMap);

                } else if (fromPage.equals("mine")) {
                    extraMap.put("to", toId);
                    extraMap.put("sendGiftsSucc", sendGiftsState);

                    backHistory(1015, true, false, extraMap);

                }
            } else if (id == R.id.public_right_btn) {
                // The right button opens IntimacyActivity with the current extras and request code
                // 0.
                skip_classView(IntimacyActivity.class, extraMap, false, 0);
            } else if (id == R.id.show_morebar_imageView) {


                // The options dialog is created lazily and reused, and buildTopTabs can show the
                // same instance.
                if (giftDialog == null) {
                    giftDialog = new OptionsDialog(MineIntimacyStoreActivity.this);
                }
                giftDialog.show();

            }


        }
    };



    /**
     * Sets the layout and the status bar, then binds views. The order matters: ButterKnife.bind
     * must come before initView, and bindPager must come before loadIntimacyData so the adapter is
     * attached before any reply builds pages.
     */
    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_mine_intimacy_store);
        LinearLayout toplinear = (LinearLayout) findViewById(R.id.top_status_bar);
        cqNav.accTopViewsetStatusStyleResource(toplinear, R.drawable.default_top_bg);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        setStatus(true);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        setStatus(true);
        ButterKnife.bind(this);
        initView();
        bindPager();
        loadIntimacyData();


    }


    /**
     * Rebuilds the top row from giftTypes, one inflated tab per section labelled with its
     * subtitle. It then selects tab 0, wires the clicks, switches the pager into second-row mode
     * and starts the ad request.
     */
    public void buildTopTabs() {

        // The options dialog opens here when the session's dialog state is "0".
        if (UserSession.getInstance().getDialogState().equals("0")) {
            if (giftDialog == null) {
                giftDialog = new OptionsDialog(MineIntimacyStoreActivity.this);
            }
            giftDialog.show();
        }

        addtopbar_lienr.removeAllViews();
        ViewGroup.LayoutParams layoutParams;
        for (int i = 0; i < giftTypes.size(); i++) {
            View viewTemp = getLayoutInflater().inflate(R.layout.layout_mine_intimacy_top_tab, null);

            TextView titleText = (TextView) viewTemp.findViewById(R.id.titleText);
            TextView topbar_underline = (TextView) viewTemp.findViewById(R.id.bar_line);
            topbar_underline.setVisibility(View.INVISIBLE);

            titleText.setText(giftTypes.get(i).subtitle);
            layoutParams = topbar_underline.getLayoutParams();
            // Sizes the underline to the exact pixel width of the section subtitle.
            layoutParams.width = (int) titleText.getPaint().measureText(titleText.getText().toString());
            topbar_underline.setLayoutParams(layoutParams);
            topbarTitles.add(titleText);
            topbarUnderlines.add(topbar_underline);
            addtopbar_lienr.addView(viewTemp);
        }


        highlightTopTab(0);
        bindTopTabClicks();
        gift_pager.setScanScroll(true);
        // From here on, page changes are mapped to the option tabs of the current section.
        pagerScrolling = true;
        //加载广告
        loadAdList();

    }


    /**
     * 请求广告数据
     */
    public void loadAdList() {
        requestAdList();
    }


    /**
     * Hides the ad area until banners arrive and reuses one SignInPresenter across calls. It loads
     * banner group "2" for the target user.
     */
    public void requestAdList() {
        adList = new ArrayList<BannerItem>();
        adContainer.setVisibility(View.GONE);
        if (dataLoader == null) {
            dataLoader = new SignInPresenter(this, mHandler);
        }
        dataLoader.setUserId(toId);
        dataLoader.loadBanners(String.valueOf(2), new SignInPresenter.ResultListener() {
            @Override
            public void onResult(Object obj) {
                adList = (ArrayList<BannerItem>) obj;
                // A null result is treated as no ads. The banner view is still built, but its
                // container stays hidden.
                if (adList == null) {
                    adList = new ArrayList<BannerItem>();
                }


                listPresenter = new AdBannerView(MineIntimacyStoreActivity.this);
                listPresenter.setListener(pagerListener);
                listPresenter.setActionHandler(handler);
                listPresenter.setMode(1);
                listPresenter.setRawAds(adList);
                listPresenter.bind(adView, adLayout);

                // Shows the ad area only when at least one banner came back.
                if (adList.size() == 0) {
                    adContainer.setVisibility(View.GONE);
                } else {
                    adContainer.setVisibility(View.VISIBLE);
                }


            }
        });
    }

    /**
     * Each top tab click switches the section: it resets the pager and the second row to their
     * start, then rebuilds the option tabs and pages for the chosen section.
     */
    public void bindTopTabClicks() {
        for (int i = 0; i < topbarTitles.size(); i++) {
            topbarTitles.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView selectedTitle = (TextView) v;
                    // Looks the index up by identity in topbarTitles, so it matches the section at
                    // the same position in giftTypes.
                    selectedGroup = topbarTitles.indexOf(selectedTitle);
                    highlightTopTab(topbarTitles.indexOf(selectedTitle));
                    // This runs before the rebuild, so position 0 is set on the old pages;
                    // buildGiftPages then installs the new ones.
                    gift_pager.setCurrentItem(0);
                    topbar_second_hscrollview.smoothScrollTo(0, 0);
                    topbar_second_hscrollview.setVisibility(View.VISIBLE);
                    show_morebar_imageView.setImageResource(R.mipmap.gift_more_arrow_up);
                    gift_pager.setScanScroll(true);
                    pagerScrolling = true;
                    // Must be set before buildSecondTabs, because the page cache keys are built
                    // from this title.
                    currentTypeId = giftTypes.get(selectedGroup).title;
                    buildSecondTabs(currentTypeId, giftTypes.get(selectedGroup).getItems());


                    // A section without options shows the empty-data panel in place of the pager.
                    if (giftTypes.get(selectedGroup).getItems().size() == 0) {
                        no_data_liner.setVisibility(View.VISIBLE);
                    } else {
                        no_data_liner.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    /**
     * Selected tab gets the selected color at 18sp and the others the normal color at 16sp. Both
     * branches hide the underline, so no underline is shown.
     */
    public void highlightTopTab(int index) {
        for (int i = 0; i < topbarUnderlines.size(); i++) {
            if (i == index) {
                topbarTitles.get(index).setTextColor(mContext.getResources().getColor(R.color.intimacy_tab_text_selected));
                topbarTitles.get(index).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                topbarUnderlines.get(index).setVisibility(View.GONE);
            } else {
                topbarTitles.get(i).setTextColor(mContext.getResources().getColor(R.color.intimacy_tab_text));
                topbarTitles.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                topbarUnderlines.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the option tab row for one section. It stores each tab's running width as its tag
     * for onPageScrolled, selects tab 0, and then builds the matching pages.
     */
    public void buildSecondTabs(String typeId, ArrayList<GiftOption> items) {
        addtopbar_second_lienr.removeAllViews();
        secondTitles.clear();
        secondUnderlines.clear();
        int tagWidth = 0;
        for (int i = 0; i < items.size(); i++) {
            View secondViewsTemp = getLayoutInflater().inflate(R.layout.layout_mine_intimacy_second_tab, null);

            TextView titleText = (TextView) secondViewsTemp.findViewById(R.id.titleText);
            ImageView topbar_underline = (ImageView) secondViewsTemp.findViewById(R.id.bar_line);

            titleText.setText(items.get(i).value);
            titleText.setBackgroundResource(R.drawable.intimacy_tab_bg);

            //这里对视图进行测量

            ViewGroup.LayoutParams params = topbar_underline.getLayoutParams();
            // Measures with UNSPECIFIED specs to get the text's natural width before layout. The
            // underline gets that width, and tagWidth grows by that width plus 15dp.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            titleText.measure(w, h);
            int width = titleText.getMeasuredWidth();
            params.width = width;
            topbar_underline.setLayoutParams(params);
            //这里设置标题的长度
            tagWidth += StringUtils.dip2px(mContext, 15.0F) + width;
            //这里把组件的大小添加到tags
            titleText.setTag(tagWidth);

            secondTitles.add(titleText);
            secondUnderlines.add(topbar_underline);

            LogUtil.debug("www======", items.get(i).name + "===" + width + "======" + tagWidth);
            addtopbar_second_lienr.addView(secondViewsTemp);
        }
        // Page building comes last, so the option tabs and secondTitles already hold the new
        // options.
        highlightSecondTab(0);
        bindSecondTabClicks();
        buildGiftPages(typeId, items);

    }

    /**
     * Selected option gets white text on the selected background; the others get normal text on
     * the plain background, and all underlines stay hidden.
     */
    public void highlightSecondTab(int index) {

        for (int i = 0; i < secondUnderlines.size(); i++) {
            if (i == index) {
                secondTitles.get(index).setTextColor(mContext.getResources().getColor(R.color.white));
                secondTitles.get(index).setBackgroundResource(R.drawable.intimacy_tab_bg_selected);
                secondUnderlines.get(index).setVisibility(View.GONE);
            } else {
                secondTitles.get(i).setTextColor(mContext.getResources().getColor(R.color.intimacy_tab_text));
                secondTitles.get(i).setBackgroundResource(R.drawable.intimacy_tab_bg);
                secondUnderlines.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * A click on an option tab moves the pager to the same position. The page listener then
     * highlights the tab and loads the page.
     */
    public void bindSecondTabClicks() {
        for (int i = 0; i < secondTitles.size(); i++) {
            secondTitles.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView selectedTitle = (TextView) v;

                    int positionv = secondTitles.indexOf(selectedTitle);
                    gift_pager.setCurrentItem(positionv);

                }
            });
        }

    }

    /**
     * Creates one page view and GiftListPresenter per option, each bound to the target user and
     * the shared gift listener. It rebinds pageViews into the adapter.
     */
    public void buildGiftPages(String typeId, ArrayList<GiftOption> items) {

        // Clears the previous section's pages first, so indexes in pageItems start again from 0.
        if (pageViews != null) {
            pageViews.clear();
            pageItems.clear();
        }

        for (int i = 0; i < items.size(); i++) {
            GiftOption subType = items.get(i);
            View pageViewsTemp = getLayoutInflater().inflate(R.layout.layout_mine_intimacy_gift_page, null);
            GiftListPresenter pagePresenter = new GiftListPresenter(pageViewsTemp, this);
            pagePresenter.setUserId(toId);
            pagePresenter.setGiftListener(giftPanelListener);
            pagePresenter.setConfig(subType);
            pageViews.add(pageViewsTemp);
            GiftPage page = new GiftPage();
            page.view = pagePresenter;
            pageItems.add(page);
        }

        // With more than three pages the first three are loaded up front; any other count loads
        // only page 0 here. With no options, bindGiftPage returns without loading anything.
        if (pageItems.size() > 2 && pageItems.size() < 3) {

            bindGiftPage(typeId, 0);
            bindGiftPage(typeId, 1);
        } else if (pageItems.size() > 3) {
            bindGiftPage(typeId, 0);
            bindGiftPage(typeId, 1);
            bindGiftPage(typeId, 2);
        } else {
            bindGiftPage(typeId, 0);
        }
        // Sets the new page list on the adapter after all pages exist.
        pagerAdapter.setViewadata(pageViews);
    }

    /**
     * Loads cached gifts for one page. index must be below pageItems.size(); only an empty list is
     * checked.
     */
    public void bindGiftPage(String subtypeId, int index) {
        if (pageItems == null || pageItems.size() == 0) {
            return;
        }


        // The key is the section title with the index appended, for example "Flowers" and 2 give
        // "Flowers2". A null title would give "null2".
        pageItems.get(index).view.loadCachedGifts(dataMap, String.valueOf(subtypeId + index));
        pageItems.get(index).loaded = true;

    }


    /**
     * Attaches the adapter, which starts with the empty pageViews list; buildGiftPages fills it
     * later.
     */
    public void bindPager() {
        gift_pager.addOnPageChangeListener(pageChangeListener);
        pagerAdapter.setViewadata(pageViews);
        gift_pager.setAdapter(pagerAdapter);
    }

    /**
     * Fills the empty-data panel once: an "empty data" image and text when the network is up, or a
     * "network off" image and text when it is not.
     */
    public void updateNoDataView() {
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        if (StringUtils.isNetworkAvailable(mContext)) {
            nodata_imgView.setImageResource(R.drawable.data_empty);
            nodataview_textview.setText(mContext.getResources().getString(R.string.emptydata_tips));
        } else {
            nodata_imgView.setImageResource(R.drawable.network_off);
            nodataview_textview.setText(mContext.getResources().getString(R.string.no_network_tips));
        }

    }


    /**
     * Without a network no request is sent and the empty panel stays visible. Otherwise a progress
     * dialog shows until ajaxListener dismisses it.
     */
    public void loadIntimacyData() {
        if (StringUtils.isNetworkAvailable(mContext)) {
            no_data_liner.setVisibility(View.GONE);
            showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));
            // The reply goes to ajaxListener through dataCallback, which deaultDataInit creates.
            app.netRequst.getIntimacyIndex(acc.getUserId(), dataCallback.dataArrayCallback);
        } else {
            no_data_liner.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Callbacks from the gift pages for a refresh, a sent gift and a server status code.
     */
    public GiftPanel.GiftPanelListener giftPanelListener = new GiftPanel.GiftPanelListener() {
        @Override
        public void onRefresh() {
            openChat();
        }

        @Override
        public void onGiftSent(String to, String sucess, String cashedId, String amounts) {

            // The flag is set before the origin checks, so every back path afterwards reports a
            // sent gift.
            sendGiftsState = "1";
            if (fromPage.equals("chat")) {
                shouldOpenChat = true;
                handleGiftSent(to, sucess, cashedId, amounts);
            } else if (fromPage.equals("person")) {
                shouldOpenChat = false;
                extraMap.put("to", toId);
                extraMap.put("sendGiftsSucc", sendGiftsState);
                handleGiftSent(to, sucess, cashedId, amounts);
            } else if (fromPage.equals("mine")) {
                shouldOpenChat = false;
                // Only the "mine" origin clears extraMap first; the "person" origin adds to
                // whatever extras are already there.
                extraMap.clear();
                extraMap.put("to", toId);
                extraMap.put("sendGiftsSucc", sendGiftsState);
                handleGiftSent(to, sucess, cashedId, amounts);
            }

        }

        // Status 20007 opens the order screen with type "11" (request 1008), and 20042 opens the
        // wallet (request 1010).
        @Override
        public void onStatus(int code) {
            if (code == 20007) {

                getExtraMap().put("type", "11");
                skip_classView(OrderActivity.class, getExtraMap(), false, 1008);

            } else if (code == 20042) {
                skip_classView(MyWalletActivity.class, extraMap, false, 1010);
            }
        }
    };

    /**
     * Reads the recipient's fields from the JSON text in `to`, stores them for openChat, and posts
     * a gift message of custom type 6 to that user with `success` as its content.
     */
    public void handleGiftSent(String to, String success, String cachedName, String amount) {
        try {
            // A JSON error stops the method before the message is sent. Fields assigned before the
            // failing line keep their new values.
            JsonObjectWrapper json = new JsonObjectWrapper(to);
            CommonConvert fromPerson = new CommonConvert(json);
            String uid = fromPerson.getString("uid");
            toUid = uid;
            String name = fromPerson.getString("name");
            toName = name;
            String sex = fromPerson.getString("sex");
            this.sex = sex;
            String avatar = fromPerson.getString("avatar");
            this.avatar = avatar;
            String role = fromPerson.getString("role");
            this.role = role;
            String age = fromPerson.getString("age");
            this.age = age;

            // A missing or empty language id falls back to "130".
            String lang = fromPerson.getString("langId");
            if (StringUtils.isEmpty(lang)) lang = "130";
            ImClient.getInstance().setChatUid(uid);
            ChatExtraBuilder.getInstance().setPeerInfo(uid, name, avatar, sex, age, role, lang);
            ChatExtraBuilder.getInstance().setGiftInfo(cachedName, amount);
            ImClient.getInstance().sendCustomMessage(success, "", "", 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the chat with the user stored by handleGiftSent. It needs role to be set, so it only
     * works after a gift has been handled.
     */
    public void openChat() {
        if (shouldOpenChat) {
            // A role of "2" marks the chat extra as pending; any other role clears the mark.
            if (role.equals("2")) {
                ChatExtraBuilder.getInstance().setPending(Boolean.TRUE);
            } else {
                ChatExtraBuilder.getInstance().setPending(Boolean.FALSE);
            }

            this.getExtraMap().clear();
            this.getExtraMap().put("schat", "0");
            this.getExtraMap().put("to", this.toUid);
            this.getExtraMap().put("toName", this.toName);
            this.getExtraMap().put("avatar", this.avatar);
            this.getExtraMap().put("role", this.role);
            this.setAminStyle(1);
            // Opens the chat screen with request code 1000 and the recipient's uid, name, avatar
            // and role in the extras.
            this.skip_classViewAndFlags(mContext, ChartActivity.class, getExtraMap(), true, 1000);

        }
    }


    /**
     * Pairs a page's presenter with a flag that records whether its cached gifts have been bound.
     */
    public class GiftPage {
        public GiftListPresenter view;
        /**
         * Set by bindGiftPage.
         */
        public boolean loaded;
    }


    /**
     * Creates the collections, the adapter and the network callback that the rest of the screen
     * assumes exist, and reads the target id and origin from the intent.
     */
    @Override
    public void deaultDataInit() {
        super.deaultDataInit();

        ArrayList<GiftListModel> giftListModels = new ArrayList();

        // The "to" extra becomes toId, which is used as the user id for banners, gift pages and
        // back results.
        toId = getStringExtra("to");
        fromPage = getStringExtra("fromPage");
        pageViews = new ArrayList<View>();
        pagerAdapter = new ViewPagerAdapter();
        // Wires the network callback to ajaxListener, so the reply to loadIntimacyData arrives
        // there.
        dataCallback = new NetRequstAjaxCallBack(mContext);
        dataCallback.setOnNetRequstAjaxCallBack(ajaxListener);


        topbarUnderlines = new ArrayList<TextView>();
        topbarTitles = new ArrayList<TextView>();

        secondUnderlines = new ArrayList<ImageView>();
        secondTitles = new ArrayList<TextView>();


        // Prepares the shared chat helper with this activity before any gift message is sent.
        ChatHelper.getInstance().initWithActivity(this);
    }

    /**
     * Handles the intimacy data reply. It closes the progress dialog, parses the sections with the
     * "all" label string, and builds the tabs and pages for the first section.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean success, String msgStr, Object data) {
            dissMbProgress();
            if (success) {
                bar_liner.setVisibility(View.VISIBLE);
                LogUtil.debug("ff====", data.toString());
                AnalysisJson.getInstance().analysIntimacyDataJson(mContext.getResources().getString(R.string.mine_order_bar_all), data.toString(), new AnalysisJson.AnalysisResult() {
                    @Override
                    public void status(boolean status, Object data) {
                        if (status) {
                            giftTypes = (ArrayList<GiftSection>) data;
                            // A null parse result is treated as an empty section list.
                            if (giftTypes == null) {
                                giftTypes = new ArrayList();
                            }
                            if (giftTypes.size() == 0) {
                                no_data_liner.setVisibility(View.VISIBLE);
                            } else {
                                no_data_liner.setVisibility(View.GONE);
                            }
                            // Runs even with no sections, so the top row is cleared and the ads
                            // are still requested.
                            buildTopTabs();
                            // Building the second row needs at least one section.
                            if (giftTypes.size() == 0) {
                                return;
                            }
                            // The first section starts selected, matching highlightTopTab(0) in
                            // buildTopTabs.
                            currentTypeId = giftTypes.get(0).title;
                            buildSecondTabs(currentTypeId, giftTypes.get(0).getItems());
                            if (giftTypes.get(0).getItems().size() == 0) {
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
                // A failed request hides the tab bar and shows the empty-data panel.
                bar_liner.setVisibility(View.GONE);
                no_data_liner.setVisibility(View.VISIBLE);
            }


        }
    };


    /**
     * Sets up the title bar, the empty panel, the click listeners and the ad views. It must run
     * after ButterKnife.bind, because it uses the bound fields.
     */
    public void initView() {
        text_title_content.setText(R.string.intimacy_store);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.VISIBLE);
        public_right_btn.setText(R.string.intimacy_title_tips);


        updateNoDataView();
        public_left_back_btn.setOnClickListener(clickListener);
        public_right_btn.setOnClickListener(clickListener);
        show_morebar_imageView.setOnClickListener(clickListener);
        gift_pager.addOnPageChangeListener(pageChangeListener);

        topbar_second_hscrollview.setSmoothScrollingEnabled(true);
        // The ad views are looked up by hand, not bound. requestAdList and its callback use them.
        adContainer = (RelativeLayout) findViewById(R.id.adView_reativeLayout);
        adView = (AdViewPaper) findViewById(R.id.adViewPaper);
        ImageView adIndicator = (ImageView) findViewById(R.id.adIndicator);
        adLayout = (LinearLayout) findViewById(R.id.point_layout);
        // The ad dot row starts hidden.
        adLayout.setVisibility(View.GONE);

    }


    /***activity监听回调**/
    //---------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls the base class only; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The back key is consumed and sent through the back button's click handler, so it returns the
     * same results.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 监控/拦截/屏蔽返回键
                // performClick runs clickListener, which picks the result code from fromPage.
                public_left_back_btn.performClick();
                return true;

        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Closes any progress dialog and resets the shared order filter when the screen stops; errors
     * here are printed and ignored.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            RichProgress.getInstance().dissMbProgress();
            OrderFilter.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Swipe-to-close also goes through the back button, so the caller gets the same extras and
     * result code.
     */
    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        public_left_back_btn.performClick();
    }
}
