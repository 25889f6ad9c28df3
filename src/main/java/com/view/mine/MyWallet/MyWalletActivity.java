/*
 * Builds a wallet screen that loads the current user's consumption data in one request and fills a
 * recharge tab and a card tab from the JSON reply. The reply is parsed in ajaxCallback into banner
 * items for updateView, recharge options for a CartAdapter, and two card-image lists rendered by
 * CardImageList. Recharging is two-step: the confirm click copies the adapter's selection into the
 * amount, payId, customerId, price and remark fields, and refreshHandler's 10009 case later reads
 * those same fields to open OrderActivity with request code 1008. Tapping a card image opens an
 * album picker, uploads the chosen images through ImageUploader and then UploadHelper, and ends by
 * calling requestConsumption again. A keyboard listener keeps bottom_mb_view and the scroll
 * position in step with the soft keyboard, and the keyboardShowing flag it sets is shared with the
 * tab-switch code.
 */
package com.view.mine.MyWallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.dev.baseClass.AdViewPaper;
import com.dev.baseClass.BaseActivity;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.dev.recycle.refushView.RefreshLayout;
import com.dev.tools.TextViewUtils;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.OrderActivity;

import app.recycler.decor.RecyclerHelper;
import app.widget.refresh.RefreshViewHolder;
import app.media.MediaScanner;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.chat.list.PromptDialog;
import app.chat.ui.SoftKeyBoardListener;
import album.picker.AlbumPickerPanel;
import album.picker.SelectionStore;
import app.ads.AdBannerView;
import app.ads.AdItem;
import app.ads.AdRecord;
import app.ads.BannerItem;
import app.ads.CartAdapter;
import app.ads.CartState;
import app.ads.LabelValue;
import app.user.UserSession;
import app.upload.ImageBlurUtils;
import app.upload.ImageUploader;
import app.upload.UploadHelper;
import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Acts as the RefreshLayout delegate and as the CartAdapter item listener; the annotated view
 * fields are null until ButterKnife.bind runs in initContentView.
 */
public class MyWalletActivity extends BaseActivity implements RefreshLayout.RefreshLayoutDelegate, CartAdapter.ItemListener {
    /*充值金币头部布局*/
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.top_voice_textView)
    public TextView top_voice_textView;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.left_back_btn)
    public Button left_back_btn;
    @BindView(R.id.adView_reativeLayout)
    public RelativeLayout adView_reativeLayout;
    @BindView(R.id.arc_bg_imageView)
    public ImageView arc_bg_imageView;
    /**
     * updateView shows havenotdiscount_liner and hides this layout in both of its branches.
     */
    @BindView(R.id.havediscount_liner)
    public LinearLayout havediscount_liner;
    @BindView(R.id.havenotdiscount_liner)
    public RelativeLayout havenotdiscount_liner;
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    @BindView(R.id.nodata_textView)
    public TextView nodata_textView;
    @BindView(R.id.nodataview_textview)
    public TextView nodataview_textview;
    /*亲密度*/
    @BindView(R.id.intimacy_rb)
    public TextView intimacy_rb;
    /*切换*/
    @BindView(R.id.auto_btn)
    public TextView auto_btn;
    /*访客*/
    @BindView(R.id.visitor_btn)
    public TextView visitor_btn;
    /*金额*/
    @BindView(R.id.visitor_1_btn)
    public TextView visitor_1_btn;
    /**
     * Made visible in the 10009 case just before OrderActivity opens, and hidden again in
     * onResume.
     */
    @BindView(R.id.mark_view)
    public TextView mark_view;
    /**
     * Holds the recharge tab; it is shown or hidden against auto_relative when the tabs switch.
     */
    @BindView(R.id.cz_ScrollView)
    public ScrollView cz_ScrollView;
    /**
     * Holds the card tab; its two card rows are add_bankauto_lienr (entries of type 3) and
     * add_auto_lienr (all other types).
     */
    @BindView(R.id.auto_relative)
    public LinearLayout auto_relative;
    @BindView(R.id.add_bankauto_lienr)
    public LinearLayout add_bankauto_lienr;
    /**
     * Tapping this image sets payType to 1, which makes the upload use type "credit" and the task
     * prefix "3_0_".
     */
    @BindView(R.id.card_imgage_auto)
    public ImageView card_imgage_auto;
    @BindView(R.id.add_auto_lienr)
    public LinearLayout add_auto_lienr;
    /**
     * Tapping this image sets payType to 2, which makes the upload use type "consumption" and the
     * task prefix "4_0_".
     */
    @BindView(R.id.email_imgage_auto)
    public ImageView email_imgage_auto;
    @BindView(R.id.cz_textView_btn)
    public Button cz_textView_btn;
    /**
     * Spacer that is sized and shown while the keyboard is up, so the scroll view can push its
     * lower content above the keyboard.
     */
    @BindView(R.id.bottom_mb_view)
    public View bottom_mb_view;



    /*自定义布局*/
    public RefreshLayout refreshLayout;

    public CustomRecyclerView recyclerView;


    /**
     * Stays null until initLoadMoreView runs; both refresh callbacks dereference it.
     */
    public RefreshViewHolder loadMoreView = null;



    //适配器 自定义适配器
    public CartAdapter exchangeAdapter;

    /**
     * A new panel is built on each card-image tap, and a result code of 900 asks the current panel
     * to refresh its UI.
     */
    public AlbumPickerPanel paymentManager;

    /**
     * Created in deaultDataInit and handed to the album panel through showAlbum.
     */
    public MediaScanner loadingDialog;
    //支付类型
    public int payType = 1;
    /**
     * 软键盘弹出/收起
     */
    public SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        // Switches the adapter to mode 1 and sets the spacer height to the keyboard height minus
        // the value StringUtils.dpToPx returns for 210 dp. For example, a 900 px keyboard with 630
        // px for 210 dp gives a 270 px spacer.
        @Override
        public void keyBoardShow(int height) {
            keyboardShowing = true;
            exchangeAdapter.setMode(1);
            if (null != bottom_mb_view) {
                // The cast requires the spacer's parent to be a LinearLayout, or it throws
                // ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottom_mb_view.getLayoutParams();
                params.height = height - StringUtils.dpToPx(mContext, 210.0F);
                bottom_mb_view.setLayoutParams(params);
                bottom_mb_view.setVisibility(View.VISIBLE);

                // The scroll is posted so it runs after the layout pass applies the new spacer
                // height; scrolling at once would use the old content height and stop short.
                cz_ScrollView.post(new Runnable() {
                    public void run() {
                        cz_ScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        }

        // Returns the adapter to mode 0, scrolls back to the top and collapses the spacer with
        // GONE, so it takes no space.
        @Override
        public void keyBoardHide(int height) {
            keyboardShowing = false;
            exchangeAdapter.setMode(0);
            if (null != bottom_mb_view) {
                cz_ScrollView.fullScroll(ScrollView.FOCUS_UP);

                bottom_mb_view.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Read by the tab switch and by the reply handler, which close the keyboard before hiding the
     * recharge tab.
     */
    public boolean keyboardShowing;
    /*网络请求*/
    public NetRequstAjaxCallBack netRequest;
    /**
     * Comes from the "curPageView" intent extra, defaulting to "0". Any other value makes the
     * first successful reply open the card tab, after which it is reset to "0" so later reloads
     * leave the tab as it is.
     */
    public String curPageView;
    /**
     * Cleared at the start of each parse and then given exactly one CartState, so index 0 is
     * always the latest reply when the balance is read.
     */
    public ArrayList<CartState> walletInfos;
    public ArrayList<BannerItem> purseItems;
    public ArrayList<LabelValue> bankConsumptions;
    public ArrayList<LabelValue> autoConsumptions;


    /**
     * peekDecorView returns null while the window has no decor view yet; in that case nothing is
     * hidden.
     */
    public void hideKeyboard() {
        final View windowToken = getWindow().peekDecorView();
        if (windowToken != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(windowToken.getWindowToken(), 0);
        }
    }


    /**
     * Replaces the adapter made in initView with a new one that reports back to this activity,
     * creates empty lists for the parser, then sends the first request. requestConsumption reads
     * netRequest, so netRequest must already exist when this runs.
     */
    public void initLists() {
        exchangeAdapter = new CartAdapter(this.mContext);
        exchangeAdapter.setListener(this);
        purseItems = new ArrayList<>();
        bankConsumptions = new ArrayList<>();
        autoConsumptions = new ArrayList<>();
        requestConsumption();
    }
    /*Buttern监听*/
    public View.OnClickListener clickListener = new View.OnClickListener() {
        // Routes each click by view id. visitor_btn is also registered in initView, but it matches
        // no case, so its taps do nothing.
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.left_back_btn:
                case R.id.public_left_back_btn:
                    // The extras are cleared so backHistory receives an empty map with code 1010.
                    getExtraMap().clear();
                    backHistory(1010, true, false, extraMap);
                    break;
                case R.id.card_imgage_auto:
                    // payType must be set before showPaymentPage, because startUpload and
                    // onUploaded read it later to pick the upload type and the task prefix.
                    payType = 1;
                    showPaymentPage();
                    break;
                case R.id.email_imgage_auto:
                    payType = 2;
                    showPaymentPage();
                    break;
                case R.id.cz_textView_btn:
                    //确定充值
                    amount = exchangeAdapter.getSubtotal() + "";
                    // The selection is copied into fields because the order screen opens only
                    // later, from refreshHandler's 10009 case, which reads these fields rather
                    // than the adapter.
                    payId = exchangeAdapter.getItemId() + "";
                    customerId = exchangeAdapter.getState();
                    price = exchangeAdapter.getPrice().replace("$", "");
                    remark = exchangeAdapter.getRemark();
                    // The price is checked after stripping "$": "$25.00" becomes "25.00" and
                    // passes, while "$9.99" fails the at-least-10 test and shows a toast. A value
                    // that is not numeric makes parseDouble throw NumberFormatException.
                    if (StringUtils.isEmpty(price)){
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.mywallet_input_czmoney), 1);
                    }else if (Double.parseDouble(price)<10){
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.mywallet_input_overten_money), 1);
                    }else{
                        // The dialog gets refreshHandler, and showState is called with the same
                        // 10009 code that refreshHandler's order case handles.
                        PromptDialog promptDialog = new PromptDialog(MyWalletActivity.this, refreshHandler);
                        promptDialog.show();
                        // The "xxx" placeholder in the string resource is replaced with the
                        // adapter subtotal; when there is a remark, it is added after a full-width
                        // comma.
                        String info = getString(R.string.mywallet_cz_tps)
                                .replace("xxx", amount);
                        if (StringUtils.isEmpty(remark)) {
                            promptDialog.showState(10009, info);
                        } else {
                            promptDialog.showState(10009, info+"，"+remark);
                        }

                    }

                    break;
                // Opens the card tab. The keyboard is closed first, so keyBoardHide can collapse
                // the spacer. The same view changes appear in the reply handler's curPageView
                // branch and must be kept the same.
                case R.id.auto_btn:
                    if (keyboardShowing) {
                        hideKeyboard();
                    }
                    intimacy_rb.setBackgroundResource(R.drawable.wallet_tab_left_selected);
                    auto_btn.setBackgroundResource(R.drawable.wallet_tab_right);
                    intimacy_rb.setTextColor(getResources().getColor(R.color.small_font_color));
                    auto_btn.setTextColor(getResources().getColor(R.color.white));

                    cz_ScrollView.setVisibility(View.GONE);
                    auto_relative.setVisibility(View.VISIBLE);
                    break;
                // Opens the recharge tab, reversing the tab backgrounds and text colours set in
                // the auto_btn case.
                case R.id.intimacy_rb:

                    intimacy_rb.setBackgroundResource(R.drawable.wallet_tab_left);
                    auto_btn.setBackgroundResource(R.drawable.wallet_tab_right_selected);

                    intimacy_rb.setTextColor(getResources().getColor(R.color.white));
                    auto_btn.setTextColor(getResources().getColor(R.color.small_font_color));

                    cz_ScrollView.setVisibility(View.VISIBLE);
                    auto_relative.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * On confirm, the upload starts only when SelectionStore holds at least one image; otherwise a
     * toast asks for a selection.
     */
    public AlbumPickerPanel.PickerCallback paymentCallback = new AlbumPickerPanel.PickerCallback() {
        @Override
        public void onConfirm() {
            if (SelectionStore.getSelectedImages().size() > 0) {
                startUpload();
            } else {
                ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.qlkj_theme_empty), 0);
            }
        }

        @Override
        public void onDismissed() {
        }
    };

    /**
     * The callback is set before show, so confirmation from a fresh panel always reaches
     * paymentCallback.
     */
    public void showPaymentPage() {
        paymentManager = new AlbumPickerPanel(this);
        paymentManager.showAlbum(loadingDialog);
        paymentManager.setCallback(paymentCallback);
        paymentManager.show();
    }

    /**
     * Handles the consumption reply. The progress bar is dismissed and the confirm button shown
     * whatever the result, and both a failed request and a JSONException set the balance label to
     * the balance text plus ": 0".
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isResult, String string, Object object) {
            dissMbProgress();
            cz_textView_btn.setVisibility(View.VISIBLE);
            if (isResult) {
                String strObj = object.toString();
                try {
                    JsonObjectWrapper object_d = new JsonObjectWrapper(strObj);
                    CartState state = new CartState();
                    walletInfos.clear();
                    CommonConvert convert = new CommonConvert(object_d);

                    // The view is set to GONE in both branches, so the tips text is stored but not
                    // displayed.
                    String gift_first_charge_msg = convert.getString("firstChargeTips");
                    if (!StringUtils.isEmpty(gift_first_charge_msg)) {
                        top_voice_textView.setVisibility(View.GONE);
                        top_voice_textView.setText(gift_first_charge_msg + "");
                    } else {
                        top_voice_textView.setVisibility(View.GONE);
                    }
                    // When "purse" is missing, or its array is null, purseItems keeps its earlier
                    // contents and updateView still runs with them.
                    if (object_d.hasKey("purse")) {
                        // update items
                        JsonArrayWrapper itemsObj = convert.getObjectArray("purse");
                        if (null != itemsObj) {
                            if (null != purseItems) {
                                purseItems.clear();
                            }
                            for (int i = 0; i < itemsObj.length(); i++) {
                                JsonObjectWrapper itemObj = itemsObj.getObject(i);
                                CommonConvert itemCvt = new CommonConvert(itemObj);
                                BannerItem purseItem = new BannerItem();
                                purseItem.id = itemCvt.getString("id");
                                purseItem.image = itemCvt.getString("image");
                                purseItem.title = itemCvt.getString("title");
                                purseItem.content = itemCvt.getString("content");
                                purseItem.revealType = itemCvt.getString("reveal_type");
                                purseItem.popupImg = itemCvt.getString("popup_img");
                                purseItem.activityId = itemCvt.getString("activity_id");
                                purseItem.money = itemCvt.getString("money");
                                purseItem.goldNum = itemCvt.getString("gold_num");
                                purseItem.rechargeStatus = itemCvt.getString("recharge_status");
                                purseItems.add(purseItem);
                            }
                            state.onOptionsLoaded(purseItems);
                        }
                    }
                    updateView(purseItems);
                    // "exchange" holds a JSON string that is parsed a second time; its "rate"
                    // becomes the total on every option record.
                    String ratesrt = object_d.getString("exchange");
                    JsonObjectWrapper objectRate = new JsonObjectWrapper(ratesrt);
                    int legal = objectRate.getInt("rate");
                    ArrayList<AdRecord> list = new ArrayList<>();
                    JsonArrayWrapper selectArray = objectRate.getArray("select");
                    // Each "select" entry becomes an option record. Its count is 1 when "marker"
                    // is non-empty and 0 otherwise, and the marker text itself is stored as the
                    // note.
                    for (int i = 0; i < selectArray.length(); i++) {
                        AdRecord item = new AdRecord();
                        item.setTotal(legal);
                        item.setSequence(0);
                        JsonObjectWrapper select = selectArray.getObject(i);
                        CommonConvert selectObj = new CommonConvert(select);
                        item.setName(selectObj.getString("amount"));
                        item.setLevel(selectObj.getInt("value"));
                        item.setPrice(selectObj.getString("id"));
                        if (StringUtils.isEmpty(selectObj.getString("marker"))) {
                            item.setCount(0);
                        } else {
                            item.setCount(1);
                        }
                        item.setNote(selectObj.getString("marker"));
                        item.setTitle(selectObj.getString("discount_detail"));
                        list.add(item);
                    }
                    // onItemsLoaded is called twice: first with only the parsed options, then
                    // again after a record with sequence 1 and price "-1" is appended. For three
                    // entries, the adapter receives four records, with that record last.
                    state.onItemsLoaded(list);
                    AdRecord item = new AdRecord();
                    item.setSequence(1);
                    item.setTotal(legal);
                    item.setPrice("-1");
                    item.setCount(0);
                    list.add(item);
                    state.onItemsLoaded(list);
                    exchangeAdapter.setItems(list);
                    // The appended record guarantees at least one item, so the first position is
                    // always selected after defaults are set.
                    if (list.size() > 0) {
                        exchangeAdapter.initDefaults();
                        exchangeAdapter.selectPosition(0);
                    }
                    // The adapter is attached again on every successful reply, after its items
                    // have been replaced.
                    recyclerView.setAdapter(exchangeAdapter);
                    // "legal" is stored as the state title, and the balance labels below are taken
                    // from it.
                    String title = object_d.getString("legal");
                    state.setTitle(title);

                    //清空集合
                    bankConsumptions.clear();
                    autoConsumptions.clear();

                    // Both card lists were cleared just above, so repeated replies do not
                    // duplicate entries. "consumption" is an array of arrays; every inner object
                    // is filed by its integer "type", so type 3 goes to the bank list and any
                    // other value to the auto list.
                    JsonArrayWrapper selectArray2 = object_d.getArray("consumption");
                    for (int i = 0; i < selectArray2.length(); i++) {
                        JsonArrayWrapper select = selectArray2.getArray(i);
                        for (int j = 0; j < select.length(); j++) {
                            JsonObjectWrapper obj = select.getObject(j);
                            CommonConvert objCvt = new CommonConvert(obj);

                            String type = objCvt.getInt("type") + "";
                            String pid = objCvt.getInt("pid") + "";
                            String img = objCvt.getString("img");
                            String mark = objCvt.getString("watermarkText");
                            String status_name = objCvt.getString("statusName");
                            String status = objCvt.getString("status");

                            LabelValue lvItem = new LabelValue();
                            lvItem.ignore(type);
                            lvItem.setLabel(pid);
                            lvItem.setValue(img);
                            lvItem.setTag(status);
                            lvItem.skip(mark);
                            lvItem.setHint(status_name);
                            if (type.equals("3")) {
                                bankConsumptions.add(lvItem);
                            } else {
                                autoConsumptions.add(lvItem);
                            }
                        }
                    }
                    state.onCouponsLoaded(bankConsumptions);
                    state.onCouponsUpdated(autoConsumptions);
                    // Each constructor renders its list into the container straight away; the
                    // instances are not kept.
                    new CardImageList(add_bankauto_lienr, bankConsumptions);
                    new CardImageList(add_auto_lienr, autoConsumptions);

                    walletInfos.add(state);
                    // The title is cut at the first dot, so "125.50" shows as "125"; a title with
                    // no dot, or an empty one, is shown as it is.
                    if (!StringUtils.isEmpty(walletInfos.get(0).getTitle()) && walletInfos.get(0).getTitle().contains(".")) {
                        int index = walletInfos.get(0).getTitle().indexOf(".");
                        String s = walletInfos.get(0).getTitle().substring(0, index);
                        visitor_1_btn.setText(s);
                        visitor_btn.setText(s);
                    } else {
                        visitor_1_btn.setText("" + walletInfos.get(0).getTitle());
                        visitor_btn.setText("" + walletInfos.get(0).getTitle());
                    }
                    // Only a non-"0" curPageView switches to the card tab, and resetting it to "0"
                    // stops later replies from switching again.
                    if (!curPageView.equals("0")) {
                        if (keyboardShowing) {
                            hideKeyboard();
                        }
                        intimacy_rb.setBackgroundResource(R.drawable.wallet_tab_left_selected);
                        auto_btn.setBackgroundResource(R.drawable.wallet_tab_right);
                        intimacy_rb.setTextColor(getResources().getColor(R.color.small_font_color));
                        auto_btn.setTextColor(getResources().getColor(R.color.white));

                        cz_ScrollView.setVisibility(View.GONE);
                        auto_relative.setVisibility(View.VISIBLE);
                        curPageView = "0";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    visitor_btn.setText(getResources().getString(R.string.mywallet_balance) + ": 0");
                }
            } else {
                visitor_btn.setText(getResources().getString(R.string.mywallet_balance) + ": 0");
            }
        }
    };
    /**
     * Filled by the confirm click or by a banner click, then sent as "value" to the order screen.
     */
    public String amount = "";
    public String remark = "";

    public void requestConsumption() {
        //显示Progress
        showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));
        // The reply comes back through ajaxCallback, which netRequest was given in deaultDataInit.
        // This is called from initLists, from a successful 1008 result, from upload message 10000
        // and from the upload's onComplete.
        app.netRequst.userGetConsumptionRequst(acc.getUserId(), netRequest.callback);
    }

    /**
     * Codes 0, 1 and 2 end the pull-to-refresh animations. Code 10009 builds the order extras from
     * the fields captured on the confirm click and opens OrderActivity with request code 1008.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    refreshLayout.endRefreshing();
                    break;
                case 1:
                    refreshLayout.endLoadingMore();
                    break;
                case 2:
                    refreshLayout.endLoadingMore();
                    break;
                case 10009:
                    mark_view.setVisibility(View.VISIBLE);
                    getExtraMap().clear();
                    // extraMap is the base-class map emptied by getExtraMap().clear() just above,
                    // so no keys are left over from an earlier navigation.
                    extraMap.put("amount", price);
                    extraMap.put("value", amount);
                    extraMap.put("payId", payId);
                    extraMap.put("customeId", customerId);
                    extraMap.put("type", "1");
                    extraMap.put("vipStyle", "1");
                    if (null != bottom_mb_view) {
                        bottom_mb_view.setVisibility(View.GONE);
                    }
                    skip_classView(OrderActivity.class, extraMap, false, 1008);
                    break;
            }
        }

    };
    /**
     * payId and customerId start at "0" and are overwritten by the confirm click; a banner click
     * overwrites payId only.
     */
    public String payId = "0";
    public String customerId = "0";
    /**
     * Remains null until the confirm click or a banner click assigns it, and is sent as "amount"
     * in the order extras.
     */
    public String price;
    /**
     * Created on the first successful upload callback and reused afterwards; it reports through
     * messageHandler.
     */
    public UploadHelper uploader;
    public int uploadStatus;

    /**
     * Reads the tab extra, keeps the keyboard hidden at start with resize mode so the window
     * shrinks when it opens, wires netRequest to ajaxCallback, and installs the keyboard listener
     * that onDestroy removes.
     */
    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        this.curPageView = getStringExtra("curPageView", "0");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //网络
        netRequest = new NetRequstAjaxCallBack(mContext);
        netRequest.setOnNetRequstAjaxCallBack(ajaxCallback);
        walletInfos = new ArrayList<>();
        loadingDialog = new MediaScanner(mContext);
        SoftKeyBoardListener.install(this, onSoftKeyBoardChangeListener);

    }


    /**
     * Nothing is reloaded; the refresh animation just ends after 2000 ms through message 0.
     */
    @Override
    public void onBeginRefreshing(RefreshLayout refreshLayout) {
        loadMoreView.setFooterText("加载更多");
        loadMoreView.showLoadingFooter();
        refreshHandler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Shows the no-more footer and ends loading after 2000 ms through message 2. Returning false
     * reports that no further loading will happen.
     */
    @Override
    public boolean onBeginLoadingMore(RefreshLayout refreshLayout) {
        loadMoreView.setFooterText("没有更多数据");
        loadMoreView.showNoMoreFooter();
        refreshHandler.sendEmptyMessageDelayed(2, 2000);
        return false;
    }


    /**
     * Called through the adapter listener; it shows the spacer only while the adapter reports that
     * the input can be submitted.
     */
    @Override
    public void onEditingChanged(boolean canSubmit) {
        if (canSubmit) {
            bottom_mb_view.setVisibility(View.VISIBLE);
        } else {
            bottom_mb_view.setVisibility(View.GONE);
        }
    }

    ArrayList<String> avatarList = new ArrayList<>();


    /**
     * Any option tap enables the confirm button, whatever the position.
     */
    @Override
    public void onItemClick(View v, int position) {
        cz_textView_btn.setEnabled(true);
    }

    /**
     * Inflates one card row per entry into a container; a new instance is built for each list on
     * every reply.
     */
    public class CardImageList {
        public LinearLayout container;
        public ArrayList<LabelValue> items;
        public RequestOptions requestOptions;


        public CardImageList(LinearLayout container, ArrayList<LabelValue> items) {
            this.container = container;
            this.items = items;
            // Disk caching covers both source and transformed data, and the same default card
            // drawable is used while loading, when the URL is null and when the load fails.
            requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.bank_card_default)
                    .fallback(R.drawable.bank_card_default)
                    .error(R.drawable.bank_card_default);
            renderItems();
        }


        /**
         * Old rows are removed first so each reply replaces the cards rather than adding to them.
         * A tag of "2" hides the status text, while "1" or any other value shows it.
         */
        public void renderItems() {
            if (items != null) {
                container.removeAllViews();
                for (int i = 0; i < items.size(); i++) {
                    // With a null parent the inflated root's layout_ attributes are dropped, and
                    // addView gives the row default layout params.
                    View bankcard = getLayoutInflater().inflate(R.layout.bank_card_item, null);
                    container.addView(bankcard);
                    CustomRoundAngleImageView cardImg = bankcard.findViewById(R.id.auto_card_img);
                    TextView remark = bankcard.findViewById(R.id.auto_remark);
                    ProgressBar progressBar = bankcard.findViewById(R.id.loading_progress);
                    LabelValue item = items.get(i);
                    loadItemImage(item.getValue(), cardImg, progressBar);
                    remark.setText(item.getHint());
                    if (item.getTag().equals("1")) {
                        remark.setVisibility(View.VISIBLE);
                    } else if (item.getTag().equals("2")) {
                        remark.setVisibility(View.GONE);
                    } else {
                        remark.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * The spinner is shown until the load ends. On success the bitmap is blurred with radius
         * 10 and set by hand.
         */
        public void loadItemImage(String url, CustomRoundAngleImageView imgView, ProgressBar progressBar) {
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .asBitmap()
                    .load(url)
                    .listener(new RequestListener<Bitmap>() {
                        // Returning false lets Glide go on and show the error drawable set in
                        // requestOptions.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        // Returning true for a non-null bitmap tells Glide the listener has
                        // handled it, so Glide does not replace the blurred image with the plain
                        // one.
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            if (resource != null) {

                                imgView.setImageBitmap(ImageBlurUtils.blurBitmap(mContext, resource, 10));
                            }
                            return resource != null;
                        }
                    })
                    .apply(requestOptions)
                    .into(imgView);
        }

    }

    //初始化RefreshLayout
    public final void initLoadMoreView() {
        // refreshLayout must already be looked up, so initView calls this after its findViewById
        // calls.
        loadMoreView = new RefreshViewHolder(mContext, true, true);
        refreshLayout.setRefreshViewHolder(loadMoreView);
        loadMoreView.setFooterText("加载更多");
    }

    /**
     * Sets the layout and makes the status bar transparent; exceptions from the status-bar setup
     * are caught so the rest still runs. ButterKnife.bind must come before initView, which uses
     * the bound fields.
     */
    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        /*透明状态栏*/
        try {
            topBarLayout = (LinearLayout) findViewById(R.id.top_status_bar);
            topBarLayout.setVisibility(View.VISIBLE);
            cqNav.accTopViewsetStatusStyleResource(topBarLayout, R.drawable.default_top_bg);
            cqNav.setStatusBarFullTransparent();
            cqNav.setFitSystemWindow(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getSwipeBackLayout().setSwipeBackEnable(true, 0);
        ButterKnife.bind(this);
        initView();
        initNoDataView();
    }

    /**
     * Sets the title and click listeners, tints the arc background, looks up the banner and list
     * views, then calls initLoadMoreView before initLists, because the list setup starts the
     * request.
     */
    public void initView() {
        text_title_content.setText(R.string.mywallet);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        //字幕自动滚动
        top_voice_textView.setSelected(true);
        /*监听*/
        public_left_back_btn.setOnClickListener(clickListener);
        left_back_btn.setOnClickListener(clickListener);
        cz_textView_btn.setOnClickListener(clickListener);
        intimacy_rb.setOnClickListener(clickListener);
        visitor_btn.setOnClickListener(clickListener);
        auto_btn.setOnClickListener(clickListener);
        /*卡片Buttoon*/
        card_imgage_auto.setOnClickListener(clickListener);
        email_imgage_auto.setOnClickListener(clickListener);
        // The background drawable is tinted with SRC_ATOP, which keeps its alpha shape and paints
        // the colour over it, and is then also set as the image.
        Drawable mDrawable = arc_bg_imageView.getBackground();
        mDrawable.setColorFilter(Color.parseColor("#FFFAFE"), PorterDuff.Mode.SRC_ATOP);
        arc_bg_imageView.setImageDrawable(mDrawable);
        adViewPaper = (AdViewPaper) findViewById(R.id.adViewPaper);
        emptyImage = (ImageView) findViewById(R.id.adIndicator);
        bannerLayout = (LinearLayout) findViewById(R.id.point_layout);
        bannerLayout.setVisibility(View.GONE);

        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findViewById(R.id.mBGARefreshLayout);

        new RecyclerHelper(mContext, recyclerView).setGridLayout(false, 2);
        //适配器 自定义适配器
        exchangeAdapter = new CartAdapter(mContext);


        initLoadMoreView();
        initLists();
    }

    /**
     * Returns early on a null Intent, then branches on the result code: 900 refreshes the album
     * panel, and 1008 with "success" equal to "1" shows the confirm button again and reloads.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;

        switch (resultCode) {
            case 900:
                if (paymentManager != null) {
                    paymentManager.refreshUi();
                }
                break;
            case 1008:
                String status = data.getStringExtra("success");
                if (status.equals("1")) {
                    if (null != cz_textView_btn) {
                        cz_textView_btn.setVisibility(View.VISIBLE);
                    }
                    requestConsumption();
                }
                break;
        }
    }

    /**
     * Pairs with the install in deaultDataInit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SoftKeyBoardListener.uninstall();
    }

    /**
     * The back key goes through the back button's click, so both clear the extras and call
     * backHistory with 1010.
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
     * Hides the mark shown before OrderActivity opened.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mark_view != null) {
            mark_view.setVisibility(View.GONE);
        }

    }

    /**
     * The banner presenter exists only after a reply with banner items, hence the null check
     * before stopping auto-scroll.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != walletPresenter) {
            walletPresenter.stopAutoScroll();
        }
    }

    public LinearLayout topBarLayout;
    public AdViewPaper adViewPaper;
    public LinearLayout bannerLayout;
    public ImageView emptyImage;

    /**
     * With no network, the no-data panel appears with the offline image and text. With a network,
     * it is hidden but preloaded with the empty-data image and text.
     */
    public void initNoDataView() {
        no_data_liner.setBackgroundColor(this.mContext.getResources().getColor(R.color.white));
        if (!StringUtils.isNetworkAvailable(this.mContext)) {
            setStatus(true);
            text_title_content.setVisibility(View.VISIBLE);
            no_data_liner.setVisibility(View.VISIBLE);
            nodata_imgView.setImageResource(R.drawable.network_off);
            nodata_textView.setText(this.mContext.getResources().getString(R.string.network_nouse_tips));
            TextViewUtils.setLeftPressedDrawable(this.mContext, public_left_back_btn, R.mipmap.wallet_back_icon);
        } else {
            no_data_liner.setVisibility(View.GONE);
            nodata_imgView.setImageResource(R.drawable.data_empty);
            nodata_textView.setText(this.mContext.getResources().getString(R.string.emptydata_tips));
            setStatus(false);
        }
    }

    /*根据广告数据切换头部布局*/
    public final void updateView(ArrayList<BannerItem> items) {
        // A non-empty list switches to the banner header with a transparent status background,
        // creating the presenter once and reusing it on later replies. An empty list restores the
        // plain title bar and its default status background.
        if (items.size() > 0) {
            topBarLayout.setVisibility(View.GONE);
            text_title_content.setVisibility(View.GONE);
            adView_reativeLayout.setVisibility(View.VISIBLE);
            arc_bg_imageView.setVisibility(View.VISIBLE);
            left_back_btn.setVisibility(View.VISIBLE);
            adViewPaper.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.VISIBLE);
            havenotdiscount_liner.setVisibility(View.VISIBLE);
            havediscount_liner.setVisibility(View.GONE);
            if (null == walletPresenter) {
                walletPresenter = new AdBannerView(this);
                walletPresenter.setListener(purseItemClickListener);
            }
            walletPresenter.setRawAds(items);
            walletPresenter.bind(adViewPaper, bannerLayout);
            cqNav.accTopViewsetStatusStyleResource(topBarLayout, Color.parseColor("#00000000"));
        } else {
            topBarLayout.setVisibility(View.VISIBLE);
            text_title_content.setVisibility(View.VISIBLE);
            adView_reativeLayout.setVisibility(View.GONE);
            arc_bg_imageView.setVisibility(View.GONE);
            left_back_btn.setVisibility(View.GONE);
            adViewPaper.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.GONE);
            havenotdiscount_liner.setVisibility(View.VISIBLE);
            havediscount_liner.setVisibility(View.GONE);
            cqNav.accTopViewsetStatusStyleResource(topBarLayout, R.drawable.default_status_bg);
        }
    }

    /**
     * Null until updateView first receives banner items; onStop checks it for this reason.
     */
    public AdBannerView walletPresenter = null;
    /**
     * 广告栏元素点击处理
     */
    public AdBannerView.OnAdClickListener purseItemClickListener = new AdBannerView.OnAdClickListener() {
        // A null item is ignored. Otherwise the item's thumbnail URL, extra and title are stored
        // as price, amount and payId, with customeId fixed at "2", and OrderActivity opens with
        // the same keys and request code 1008 as the 10009 path.
        @Override
        public void onAdClicked(AdItem item) {
            if (null == item) {
                return;
            }
            getExtraMap().clear();

            price = item.getThumbnailUrl() + "";
            amount = item.getExtra() + "";
            payId = item.getTitle() + "";
            extraMap.put("amount", price);
            extraMap.put("value", amount);
            extraMap.put("payId", payId);
            extraMap.put("customeId", "2");
            extraMap.put("type", "1");
            extraMap.put("vipStyle", "1");
            if (null != bottom_mb_view) {
                bottom_mb_view.setVisibility(View.GONE);
            }
            skip_classView(OrderActivity.class, extraMap, false, 1008);

        }
    };
    /**
     * Given to UploadHelper. 10000 means success and reloads the data with a toast, 10001 shows a
     * failure toast, 20 acts like back, 120 only reads arg1, and 2000 just ends the progress bar.
     */
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    // 结束进度条
                    dissMbProgress();
                    // The progress bar is dismissed first, but requestConsumption shows it again
                    // until the reply arrives.
                    requestConsumption();
                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.file_up_succ_tips), 1);
                    break;
                case 10001:
                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.file_up_fail_tips), 1);
                    // 结束进度条
                    dissMbProgress();
                    break;
                case 20:
                    public_left_back_btn.performClick();
                    break;
                case 120:
                    int type = msg.arg1;
                    break;
                case 2000:
                    //结束进度条
                    dissMbProgress();
                    break;
            }
        }
    };


    /**
     * Uploads the images chosen in the picker. Its callbacks go to uploadCallback.
     */
    public void startUpload() {
        // 显示进度条
        showMbProgress(mContext.getString(R.string.data_requst_tips));
        // The upload type follows payType, and the temporary folder name is the user id with
        // "auto" appended.
        ImageUploader imageUploader = new ImageUploader(this);
        imageUploader.setListener(uploadCallback);
        imageUploader.setItems(SelectionStore.getSelectedImages());
        if (payType == 1) {
            imageUploader.setUploadType("credit");
        } else {
            imageUploader.setUploadType("consumption");
        }

        imageUploader.setTempDir(acc.getUserId() + "auto");
        imageUploader.continueUpload(true);
    }

    public ImageUploader.UploadListener uploadCallback = new ImageUploader.UploadListener() {
        // Creates the helper on first use. A taskId with no ";" is shown as a toast, and an empty
        // one contains no ";" either. Otherwise the text after the first ";" is the name, so
        // "abc;card.jpg" with payType 1 starts task "3_0_card.jpg".
        @Override
        public void onUploaded(String taskId, String url, String info) {
            if (uploader == null) {
                uploader = new UploadHelper(mContext, messageHandler);
            }
            if ((taskId.contains(";") == false
                    || StringUtils.isEmpty(taskId))) {
                ToastUtil.showBottom(mContext, taskId, 1);
            } else {
                uploadStatus = 0;
                // split needs text after the first ";"; a taskId such as "abc;" yields only one
                // element, and index 1 would throw.
                String name = taskId.split(";")[1];
                if (payType == 1) {
                    uploader.startUploadTask(UserSession.getInstance().getUserId(), "3_0_" + name);
                } else {
                    uploader.startUploadTask(UserSession.getInstance().getUserId(), "4_0_" + name);
                }
            }
        }

        /*上传错误*/
        @Override
        public void onError(String taskId, String errcode, String errmsg) {
            // The error message is logged, but only the error code is shown to the user.
            LogUtil.debug("isUpFail", "" + errmsg);
            ToastUtil.showBottom(mContext, errcode, 1);
        }

        /* 上传进度 */
        @Override
        public void onProgress(int progress, int total) {
        }

        // The progress bar is dismissed and the data reloaded whether or not every item completed.
        @Override
        public void onComplete(boolean allCompleted) {
            // 结束进度条
            dissMbProgress();
            requestConsumption();
        }

        @Override
        public void onItemReady(String localPath, String url) {
        }

    };

}
