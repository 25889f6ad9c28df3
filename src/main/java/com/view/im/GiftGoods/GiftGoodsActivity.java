/*
 * Shows a screen for choosing and sending gifts, with one tab and one pager page per gift
 * category. deaultDataInit creates the lists, adapter and network callback, and initContentView
 * binds the views, wires the pager and requests the category list. netCallBack then builds the tab
 * bar and the pages. Each page is a GiftListController or a GiftPanel, chosen by the category's
 * giftType, and both report to giftListener, which sends an IM gift message and records the result
 * extras. titleViews and indicatorViews are parallel lists indexed by tab position and are shared
 * by tab building, highlightTab, tab clicks and page scrolling. Back navigation returns a result
 * code that depends on fromPage.
 */
package com.view.im.GiftGoods;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.RichProgress;
import com.dev.baseClass.ViewPagerAdapter;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.LoadDataModel;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.MyWallet.MyWalletActivity;
import com.view.mine.OrderActivity;

import app.chat.ChatExtraBuilder;
import app.chat.ImClient;
import app.gift.detail.GiftListController;
import app.gift.dialog.GiftPanel;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.ui.ToastUtil;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 礼物打赏
 * 展示各种礼物，按分类展示
 */
public class GiftGoodsActivity extends BaseActivity {

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;

    @BindView(R.id.text_title_content)
    public TextView text_title_content;

    @BindView(R.id.public_right_btn)
    public Button public_right_btn;


    /**
     * The empty-state container is shown when there is no network, when the request fails or when
     * the response list is null.
     */
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    @BindView(R.id.nodataview_textview)
    public TextView nodataview_textview;


    @BindView(R.id.topbar_hscrollview)
    public HorizontalScrollView topbar_hscrollview;    // tab栏
    /**
     * Holds one inflated item_topbar view per category; it is emptied at the start of every
     * successful response.
     */
    @BindView(R.id.addtopbar_lienr)
    public LinearLayout addtopbar_lienr;
    /**
     * Pages are added in the same order as the tabs, so page i belongs to the tab at titleViews
     * index i.
     */
    @BindView(R.id.gift_pager)
    public ViewPager gift_pager;


    // 用户基本信息
    public String toId, toUid, toName, sex, avatar, role, age;

    // 标题
    public List<TextView> titleViews;
    /**
     * Entry i is the underline view under the title at titleViews index i; highlightTab shows only
     * the selected one.
     */
    public List<TextView> indicatorViews;

    /**
     * Wraps netCallBack; its loadCallback member is what is handed to the list request.
     */
    public NetRequstAjaxCallBack loadCallback;

    /**
     * Replaced by the response object on every successful callback.
     */
    public ArrayList<LoadDataModel> giftModels;
    /**
     * The same list instance is given to pagerAdapter in bindPager and again after pages are
     * appended.
     */
    public List<View> pageViews;
    public ViewPagerAdapter pagerAdapter;

    // 来源页面
    public String fromPage="chat";
    /**
     * Returned as the "sendGiftsSucc" extra on back navigation; it is set to "1" in onGiftSent and
     * is never set back to "0".
     */
    public String sendGiftsSucc="0"; //0代表没有送成功，1代表送成功

    /**
     * Keeps only the most recently created GiftListController, and onActivityResult retries the
     * purchase on it.
     */
    public GiftListController giftPanel;

    // 送完礼物才需要跳转
    public boolean hasSentGift;

    // 当前页
    public int currentPage;


    /**
     * Must run before initContentView, because bindPager and loadGiftList use the adapter, page
     * list and callback created here. toId comes from the "to" extra and becomes each panel's
     * target and the "to" value sent back.
     */
    @Override
    public void deaultDataInit() {
        super.deaultDataInit();

        giftModels = new ArrayList<LoadDataModel>();
        toId = getStringExtra("to");
        fromPage=getStringExtra("fromPage");

        pageViews = new ArrayList<View>();
        pagerAdapter = new ViewPagerAdapter();

        // netCallBack is a field initializer, so it is already assigned when this method runs.
        loadCallback = new NetRequstAjaxCallBack(mContext);
        loadCallback.setOnNetRequstAjaxCallBack(netCallBack);

        indicatorViews = new ArrayList<TextView>();
        titleViews = new ArrayList<TextView>();

    }


    /**
     * ButterKnife.bind must come before initView, which uses the bound views. bindPager must come
     * before loadGiftList so that the adapter is attached before pages arrive.
     */
    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_im_gift_goods);

        LinearLayout tr = findViewById(R.id.top_root);
        cqNav.accTopViewsetStatusStyleResource(tr, R.drawable.default_top_bg);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        setStatus(true);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();

        ButterKnife.bind(this);

        initView();

        // 事件绑定
        bindPager();

        // 请求礼物列表
        loadGiftList();


    }


    /**
     * The right button is hidden but still gets text and the click listener, which only shows a
     * toast.
     */
    public void initView() {
        text_title_content.setText(R.string.reward_title);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_right_btn.setText(R.string.reward_right_btn);

        initEmptyView();

        public_left_back_btn.setOnClickListener(clickListener);
        public_right_btn.setOnClickListener(clickListener);
        gift_pager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Picks the image and text from the network state at the time of the call; they are not
     * updated when the state changes later.
     */
    public void initEmptyView() {
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.divides_title));
        if (StringUtils.isNetworkAvailable(mContext)) {
            nodata_imgView.setImageResource(R.drawable.icon_nodata_server);
            nodataview_textview.setText(mContext.getResources().getString(R.string.load_nodata));
        } else {
            nodata_imgView.setImageResource(R.drawable.icon_nonet);
            nodataview_textview.setText(mContext.getResources().getString(R.string.app_no_network));
        }
    }

    /**
     * At this point the adapter gets the still-empty pageViews list, which netCallBack fills
     * later.
     */
    public void bindPager() {
        gift_pager.addOnPageChangeListener(pageChangeListener);

        pagerAdapter.setViewadata(pageViews);
        gift_pager.setAdapter(pagerAdapter);
    }

    /**
     * Clicking a title moves the pager to that title's index in titleViews, which keeps tab i
     * paired with page i.
     */
    public void bindTabClicks() {
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView t = (TextView) view;
                    gift_pager.setCurrentItem(titleViews.indexOf(t));
                }
            });
        }
    }

    // 请求
    /**
     * 礼物列表
     */
    public void loadGiftList() {
        // The progress dialog is shown only when a request is actually made, and netCallBack
        // dismisses it. With no network, nothing is requested and the empty view stays visible.
        if (StringUtils.isNetworkAvailable(mContext)) {
            no_data_liner.setVisibility(View.GONE);
            showMbProgress(mContext.getResources().getString(R.string.str_loading));
            app.netRequst.imShopGiftListRequst(acc.getUid(), loadCallback.loadCallback);
        } else {      //无网络
            no_data_liner.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 发送礼物信息
     */
    public void sendGiftMessage(String userJson, String tag, String giftId, String giftMoney) {
        try {
            CommonConvert user = new CommonConvert(new JsonObjectWrapper(userJson));
            toUid = user.getString("uid");
            toName = user.getString("name");
            sex = user.getString("sex");
            avatar = user.getString("avatar");
            role = user.getString("role");
            age = user.getString("age");

            String langId = user.getString("langId");
            // An empty or missing langId falls back to "130".
            if (StringUtils.isEmpty(langId)) langId = "130";

            ImClient.getInstance().setTargetUid(toUid);

            // 设置发送数据
            ChatExtraBuilder.getInstance().setPeerInfo(toUid, toName, avatar, sex, age, role, langId);
            ChatExtraBuilder.getInstance().setGiftInfo(giftId, giftMoney);
            ImClient.getInstance().sendMessage(tag, "", "", 6);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 礼物送出结束
     * 礼物送出是否需要跳转
     */
    public void finishWithGiftResult() {
        // 送完礼物才需要跳转
        if (hasSentGift) {
            // The pending flag is true only when the last parsed role is "2".
            if (role.equals("2"))
                ChatExtraBuilder.getInstance().setPending(true);
            else
                ChatExtraBuilder.getInstance().setPending(false);

            // The extras are rebuilt from the peer data saved by sendGiftMessage, and the screen
            // returns with code 1000, the same code the chat back button uses.
            getExtraMap().clear();
            getExtraMap().put("schat", "0");
            getExtraMap().put("to", toUid);
            getExtraMap().put("toName", toName);
            getExtraMap().put("avatar", avatar);
            getExtraMap().put("role", role);
            setAminStyle(1);
            // Reached only from the panel's onRefresh. If no gift was sent from chat, closing the
            // panel does nothing here.
            backHistory(1000, true, false, extraMap);
        }
    }

    // 回调
    /**
     * 异步请求回调
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack netCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

        // The progress dialog is dismissed first on every outcome. On success the object is cast
        // to the category list: null shows the empty view, while an empty list hides it and builds
        // no tabs or pages.
        @Override
        public void AjaxCallBack(boolean isSucc, String errcode, Object object) {
            //结束加载
            dissMbProgress();
            if (isSucc) {
                giftModels = (ArrayList<LoadDataModel>) object;
                if (giftModels == null) {
                    //空数据显示
                    no_data_liner.setVisibility(View.VISIBLE);
                } else {
                    //显示列表
                    no_data_liner.setVisibility(View.GONE);

                    addtopbar_lienr.removeAllViews();
                    int add = 0;
                    for (int i = 0; i < giftModels.size(); i++) {
                        LoadDataModel model = giftModels.get(i);
                        View item = getLayoutInflater().inflate(R.layout.item_topbar, null);
                        TextView text = (TextView) item.findViewById(R.id.text_title);
                        TextView cui = (TextView) item.findViewById(R.id.cui_line);
                        text.setText(model.name);

                        ViewGroup.LayoutParams lp = cui.getLayoutParams();
                        // Measures the title with UNSPECIFIED specs to get its natural width
                        // before layout, so the underline can be exactly as wide as the text.
                        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        text.measure(w, h);
                        lp.width = text.getMeasuredWidth();
                        cui.setLayoutParams(lp);
                        // 记录该标题右端的累计位置，用于滚动tab栏
                        add += lp.width;
                        // The tag is a running total of title widths plus a 15dp gap per tab. With
                        // widths of 60 and 80 px and a 45 px gap, the tags are 105 and 230.
                        add += StringUtils.dipToPx(mContext, 15.0f);
                        text.setTag(add);

                        titleViews.add(text);
                        indicatorViews.add(cui);
                        addtopbar_lienr.addView(item);
                    }

                    // Runs after the lists are filled, so tab 0 starts highlighted and every tab
                    // gets a click listener.
                    highlightTab(0);
                    bindTabClicks();
                    for (int i = 0; i < giftModels.size(); i++) {
                        LoadDataModel model = giftModels.get(i);
                        // A giftType of "" or "1" uses GiftPanel, and any other value uses
                        // GiftListController. Both are given toId as the target and giftListener
                        // for callbacks.
                        if (!giftModels.get(i).giftType.equals("") && !giftModels.get(i).giftType.equals("1")) {
                            //其他类型走新的礼物面板
                            View item = getLayoutInflater().inflate(R.layout.view_gift_goods_panel, null);
                            giftPanel = new GiftListController(item, GiftGoodsActivity.this);
                            giftPanel.setTargetUserId(toId);
                            giftPanel.setListener(giftListener);
                            giftPanel.setGifts(model.giftList);
                            pageViews.add(item);
                        } else {
                            //类型为空或为1走原来的面板
                            View item = getLayoutInflater().inflate(R.layout.view_gift_panel, null);
                            GiftPanel giftGoodsPanel = new GiftPanel(item, GiftGoodsActivity.this);
                            giftGoodsPanel.setSendId(toId);
                            giftGoodsPanel.setPanelListener(giftListener);
                            giftGoodsPanel.setGiftList(model.giftList);

                            pageViews.add(item);
                        }
                    }

                    // Passes the now-filled page list to the adapter again after the loop.
                    pagerAdapter.setViewadata(pageViews);
                }
            } else {
                no_data_liner.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * 礼物面板的回调
     */
    public GiftPanel.GiftPanelListener giftListener = new GiftPanel.GiftPanelListener() {

        // Delegates to finishWithGiftResult, which navigates only if hasSentGift is true.
        @Override
        public void onRefresh() {
            finishWithGiftResult();
        }

        // to is the recipient JSON that sendGiftMessage parses. Only the "chat" source sets
        // hasSentGift, so onRefresh leaves for chat only. For "person" and "mine" the result
        // extras are stored now, and the back button returns them later.
        @Override
        public void onGiftSent(String to, String sendType, String itemId, String money) {
            sendGiftsSucc="1";



            if (fromPage.equals("chat")){
                hasSentGift = true;
                // 发送礼物
                sendGiftMessage(to, sendType, itemId, money);
            }else if (fromPage.equals("person")) {

                hasSentGift = false;
                // 发送礼物
                extraMap.put("to", toId);
                extraMap.put("sendGiftsSucc",sendGiftsSucc);
                sendGiftMessage(to, sendType, itemId, money);
            }
            else if (fromPage.equals("mine")) {

                // Unlike the "person" branch, this clears extraMap before storing the two result
                // values.
                hasSentGift = false;
                // 发送礼物
                extraMap.clear();
                extraMap.put("to", toId);
                extraMap.put("sendGiftsSucc",sendGiftsSucc);
                sendGiftMessage(to, sendType, itemId, money);
            }
        }

        // Code 20042 opens the wallet with request 1010, whose result triggers buySelectedGift in
        // onActivityResult. Code 20007 opens the order page with type "11" and request 1008. Any
        // other code is ignored.
        @Override
        public void onStatus(int code) {
            switch (code) {
                case 20042:
                    skip_classView(MyWalletActivity.class, extraMap, false, 1010);
                    break;
                case 20007:
                    getExtraMap().put("type", "11");
                    skip_classView(OrderActivity.class, getExtraMap(), false, 1008);
                    break;
            }
        }


    };


    /**
     * Viewpager 切换监听
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Runs on every scroll frame and keeps the current tab in view. The first two tabs scroll
        // the bar to 0, the last two scroll to the tab's tag minus its width plus 300, and the
        // rest scroll to tag minus width. For example, a tag of 230 and a width of 80 gives 150.
        @Override
        public void onPageScrolled(int position, float v, int i1) {
            TextView t = titleViews.get(position);
            int tagX = (int) t.getTag();
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            t.measure(w, h);
            int cuw = t.getMeasuredWidth();
            LogUtil.print("bbbbbb" + tagX, t.getText().toString() + "==的长度==" + cuw + "=======" + (tagX - cuw));

            if (position < 2) {
                topbar_hscrollview.smoothScrollTo(0, 0);
            } else if (position > (titleViews.size() - 3)) {
                topbar_hscrollview.smoothScrollTo(tagX - cuw + 300, 0);
            } else {
                topbar_hscrollview.smoothScrollTo(tagX - cuw, 0);
            }

            currentPage = position;
        }

        @Override
        public void onPageSelected(int position) {
            highlightTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Loops over indicatorViews, so a p outside the list leaves every tab unhighlighted.
     */
    public void highlightTab(int p) {
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i == p) {
                titleViews.get(p).setTextColor(mContext.getResources().getColor(R.color.titlecolor));
                indicatorViews.get(p).setVisibility(View.VISIBLE);
            } else {
                titleViews.get(i).setTextColor(mContext.getResources().getColor(R.color.colorotherred));
                indicatorViews.get(i).setVisibility(View.GONE);
            }
        }
    }


    /**
     * 点击监听
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        // Back returns code 1000 for "chat", 1014 for "person" and 1015 for "mine", each with "to"
        // and "sendGiftsSucc". Any other fromPage does nothing.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.public_left_back_btn:
                    if (fromPage.equals("chat")){
                        getExtraMap().clear();
                        extraMap.put("to", toId);
                        extraMap.put("sendGiftsSucc",sendGiftsSucc);
                        backHistory(1000, true, false, extraMap);
                    }else if (fromPage.equals("person")) {
                        extraMap.put("to", toId);
                        extraMap.put("sendGiftsSucc",sendGiftsSucc);
                        backHistory(1014, true, false, extraMap);
                    }
                    else if (fromPage.equals("mine")) {
                        extraMap.put("to", toId);
                        extraMap.put("sendGiftsSucc",sendGiftsSucc);
                        backHistory(1015, true, false, extraMap);
                    }

                    break;
                case R.id.public_right_btn:
                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.warm_prompt), 1);
                    break;
            }
        }
    };


    /**
     * Request 1010 comes from the wallet opened by onStatus. The purchase is retried on the stored
     * panel whatever the resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010) {
            if (giftPanel != null)
                giftPanel.buySelectedGift();
        }
    }


    /**
     * Routes the hardware back key through the back button so it returns the same result extras,
     * and consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                public_left_back_btn.performClick();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dismisses the shared progress singleton so it is not left showing once the activity stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        RichProgress.getInstance().dissMbProgress();
    }

    /**
     * A swipe-back finish also goes through the back button's result logic.
     */
    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        public_left_back_btn.performClick();
    }

}
