/*
 * Shows one real-gift order and lets the user copy its number or delete it. deaultDataInit takes
 * the order from OrderFilter.selectedOrder and reads the "order_type" extra. initContentView binds
 * the views and either fills them through showOrder or, with no order and a network, fetches the
 * newest order. That reply sets both order and OrderFilter.selectedOrder before calling showOrder.
 * Deleting goes through a PromptDialog that posts its confirmation to handler, then a PostRequst
 * whose reply arrives on the same handler. OrderFilter's static fields are shared with the order
 * list, and this screen both reads and clears them.
 */
package com.view.mine.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.http.requstData.AnalysisJson;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;

import app.chat.list.PromptDialog;
import app.common.util.StringUtils;
import app.order.list.OrderFilter;
import app.order.list.OrderListAdapter;
import app.ui.ToastUtil;
import app.ui.mine.order.RealGiftOrder;

import lib.json.JsonObjectWrapper;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Details of one real-gift order: OrderFilter.selectedOrder, set by the list or the search before
 * opening this screen ("order_type" extra: the list tab, -1 from the search). Opened without a
 * selected order (after a purchase), it loads the newest order. The order number can be copied;
 * orders of the signed tab (order_type "3") can be deleted, which returns "deleted" = "1".
 */
public class OrderDatailsActivity extends BaseActivity {
    /** The tab whose orders can be deleted (MineOderActivity's fourth tab). */
    public static final String DELETABLE_TYPE = "3";

    public Button public_left_back_btn;
    public TextView text_title_content;
    public LinearLayout no_data_liner;
    public ImageView nodata_imgView;
    public TextView nodata_textView;
    public View contentView;
    public ImageView goods_url;
    public TextView shop_name;
    public TextView order_status;
    public TextView order_number;
    public TextView copy_btn;
    public TextView goods_price;
    public TextView goods_intimacy;
    public TextView goods_amount;
    public TextView goods_account;
    public TextView order_time;
    public TextView retrieval_time;
    public TextView logistic_name;
    public ImageView receiver_avatar;
    public TextView receiver_id;
    public TextView gift_introduce;
    public Button delete_btn;

    /**
     * The "order_type" extra. Its only use is the comparison with DELETABLE_TYPE that decides
     * whether the delete button shows.
     */
    public String orderType;
    /**
     * Stays null unless it is found in OrderFilter or in the newest-order reply. Copy and delete
     * both read it.
     */
    public RealGiftOrder order;
    public NetRequstAjaxCallBack latestCallback;

    /** Reply of the newest-order request made when no order was selected. */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack latestListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean status, String msg, Object data) {
            // Closes the progress shown by initContentView before either path below runs.
            dissMbProgress();
            // On failure the toast is followed by showOrder with order still null, which shows the
            // empty view.
            if (!status) {
                ToastUtil.showBottom(mContext, ToastUtil.localizeError(mContext, msg), 1);
                showOrder();
                return;
            }
            // Turns the reply data into text and parses it into a list of orders, of which only
            // the first entry is kept.
            AnalysisJson.getInstance().analysSotreRealOrderDataJson("" + data, new AnalysisJson.AnalysisResult() {
                @Override
                public void status(boolean ok, Object result) {
                    ArrayList<RealGiftOrder> list = (ArrayList<RealGiftOrder>) result;
                    // A failed parse or an empty list leaves order null, so showOrder shows the
                    // empty view.
                    if (ok && list != null && list.size() > 0) {
                        order = list.get(0);
                        // Also stored in OrderFilter, the same place an order picked from the list
                        // is kept.
                        OrderFilter.selectedOrder = order;
                    }
                    showOrder();
                }
            });
        }
    };

    // 100: the delete request answered (arg1 1 with the JSON reply, 0 with the failure text);
    // 30003: the delete prompt was confirmed.
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog's confirmation arrives as 30003, the code handed to showState below.
            if (msg.what == 30003) {
                deleteOrder();
            } else if (msg.what == PostRequst.UPSUCCESS) {
                dissMbProgress();
                // Any arg1 other than 1 means the request itself failed. obj then holds the
                // failure text, which is shown as it is.
                if (msg.arg1 != 1) {
                    ToastUtil.showBottom(mContext, "" + msg.obj, 1);
                    return;
                }
                try {
                    CommonConvert reply = new CommonConvert(new JsonObjectWrapper("" + msg.obj));
                    // Only status 10000 counts as deleted. Any other status shows the reply's msg
                    // and keeps this screen open.
                    if (reply.getInt("status") == 10000) {
                        // Clearing the selection means a details screen opened again will not show
                        // the deleted order.
                        OrderFilter.selectedOrder = null;
                        // Makes MineOderActivity reload its pages when it is shown again.
                        OrderFilter.currentTab = "1";
                        getExtraMap().clear();
                        // Tells the opener that the order was deleted; the plain back path returns
                        // an empty map instead.
                        extraMap.put("deleted", "1");
                        setAminStyle(1);
                        backHistory(Activity.RESULT_OK, true, false, extraMap);
                    } else {
                        ToastUtil.showBottom(mContext, reply.getString("msg"), 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.public_left_back_btn) {
                getExtraMap().clear();
                setAminStyle(1);
                backHistory(Activity.RESULT_OK, true, false, extraMap);
            } else if (id == R.id.copy_btn) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the order number as plain text under the label "order".
                clipboard.setPrimaryClip(ClipData.newPlainText("order", order.orderNumber));
                ToastUtil.showBottom(mContext, getString(R.string.mine_order_copied), 1);
            } else if (id == R.id.delete_btn) {
                // The dialog gets this handler, and showState gives it 30003 as the code to post
                // back when the user confirms.
                PromptDialog dialog = new PromptDialog(OrderDatailsActivity.this, handler);
                dialog.show();
                dialog.showState(30003, getString(R.string.money_delete_tip));
            }
        }

        @Override
        public void onFastClick(View v) {
        }
    };

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        // Defaults to "-1", the same value the search passes, when no tab is given.
        orderType = getStringExtra("order_type", "-1");
        // Read once here. Later changes to OrderFilter.selectedOrder reach this screen only
        // through the newest-order reply.
        order = OrderFilter.selectedOrder;
        latestCallback = new NetRequstAjaxCallBack(mContext);
        latestCallback.setOnNetRequstAjaxCallBack(latestListener);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setStatus(true);
        initView();
        // Offline with no order, no request is made and showOrder shows the network message.
        if (order == null && StringUtils.isNetworkAvailable(mContext)) {
            showMbProgress(getString(R.string.loading));
            // The reply reaches latestListener through the array callback.
            app.netRequst.getIntimacyRealOrder("0", "1", "1", latestCallback.dataArrayCallback);
        } else {
            showOrder();
        }
    }

    public final void initView() {
        public_left_back_btn = (Button) findViewById(R.id.public_left_back_btn);
        text_title_content = (TextView) findViewById(R.id.text_title_content);
        no_data_liner = (LinearLayout) findViewById(R.id.no_data_liner);
        nodata_imgView = (ImageView) findViewById(R.id.nodata_imgView);
        nodata_textView = (TextView) findViewById(R.id.nodata_textView);
        contentView = findViewById(R.id.order_content);
        goods_url = (ImageView) findViewById(R.id.goods_url);
        shop_name = (TextView) findViewById(R.id.shop_name);
        order_status = (TextView) findViewById(R.id.order_status);
        order_number = (TextView) findViewById(R.id.order_number);
        copy_btn = (TextView) findViewById(R.id.copy_btn);
        goods_price = (TextView) findViewById(R.id.goods_price);
        goods_intimacy = (TextView) findViewById(R.id.goods_intimacy);
        goods_amount = (TextView) findViewById(R.id.goods_amount);
        goods_account = (TextView) findViewById(R.id.goods_account);
        order_time = (TextView) findViewById(R.id.order_time);
        retrieval_time = (TextView) findViewById(R.id.retrieval_time);
        logistic_name = (TextView) findViewById(R.id.logistic_name);
        receiver_avatar = (ImageView) findViewById(R.id.receiver_avatar);
        receiver_id = (TextView) findViewById(R.id.receiver_id);
        gift_introduce = (TextView) findViewById(R.id.gift_introduce);
        delete_btn = (Button) findViewById(R.id.delete_btn);

        text_title_content.setText(R.string.mine_order_details);
        text_title_content.setVisibility(View.VISIBLE);
        public_left_back_btn.setOnClickListener(clickListener);
        copy_btn.setOnClickListener(clickListener);
        delete_btn.setOnClickListener(clickListener);
    }

    /** Fills the screen from order, or shows the empty view when there is none. */
    public void showOrder() {
        if (order == null) {
            contentView.setVisibility(View.GONE);
            no_data_liner.setVisibility(View.VISIBLE);
            if (StringUtils.isNetworkAvailable(mContext)) {
                nodata_imgView.setImageResource(R.drawable.icon_order_none);
                nodata_textView.setText(R.string.mine_no_order);
            } else {
                nodata_imgView.setImageResource(R.drawable.icon_network_404);
                nodata_textView.setText(R.string.errcode_net_network_unavailable);
            }
            return;
        }
        no_data_liner.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        // The default image covers the load in progress, a missing URL and a failed load, for both
        // the gift and the receiver.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_image_default)
                .fallback(R.drawable.bg_image_default)
                .error(R.drawable.bg_image_default);
        Glide.with(mContext).load(order.giftImage).apply(options).into(goods_url);
        Glide.with(mContext).load(order.toAvatar).apply(options).into(receiver_avatar);

        shop_name.setText(text(order.giftName));
        order_status.setText(statusText(order.orderStatus));
        order_number.setText(text(order.orderNumber));
        goods_price.setText(text(order.priceCoin));
        goods_intimacy.setText(text(order.priceLx));
        // For example, a count of "2" shows "x2".
        goods_amount.setText("x" + text(order.countNum));
        // The total comes from the order list's own helper, so both screens show the same figure.
        goods_account.setText(OrderListAdapter.getTotal(order));
        order_time.setText(time(order.orderTime));
        retrieval_time.setText(time(order.retrievalTime));
        logistic_name.setText(text(order.logisticName));
        receiver_id.setText("ID:" + text(order.toUid));
        // The introduction is rendered as HTML; a missing introduction gives empty text.
        gift_introduce.setText(Html.fromHtml(text(order.giftIntroduce)));

        // The copy button is hidden when the order has no number.
        copy_btn.setVisibility(StringUtils.isEmpty(order.orderNumber) ? View.GONE : View.VISIBLE);
        // Only orders opened from the signed tab can be deleted. From the search (order_type "-1")
        // the button is hidden.
        delete_btn.setVisibility(DELETABLE_TYPE.equals(orderType) ? View.VISIBLE : View.GONE);
    }

    /** The status words of the order list (OrderListAdapter.getStatusText). */
    public String statusText(String status) {
        // Statuses "3" and "5" have their own text. Every other value, null included, falls
        // through to R.string.sellout.
        if ("3".equals(status)) {
            return getString(R.string.fareport);
        } else if ("5".equals(status)) {
            return getString(R.string.delivery);
        }
        return getString(R.string.sellout);
    }

    public String text(String value) {
        // Lets the setText calls above show empty text for missing fields instead of the text
        // "null".
        return value == null ? "" : value;
    }

    /** Unix seconds as a date and time; "" for an empty or zero value. */
    public String time(String seconds) {
        // An empty value or "0" means no time was recorded, so nothing is shown.
        if (StringUtils.isEmpty(seconds) || seconds.equals("0")) {
            return "";
        }
        try {
            // Seconds are multiplied by 1000 to get milliseconds. For example, "60" gives 60000
            // ms, one minute past the epoch, formatted in the device's time zone.
            return android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", Long.parseLong(seconds) * 1000).toString();
        } catch (NumberFormatException e) {
            // A value that is not a number is shown as it was given.
            return seconds;
        }
    }

    public void deleteOrder() {
        // No request is sent when there is no order to name.
        if (order == null) {
            return;
        }
        showMbProgress(getString(R.string.loading));
        // The reply comes back to handler as PostRequst.UPSUCCESS, where the progress is closed.
        new PostRequst(handler).intimacyRealOrderDelete("" + order.id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key reuses the back button's click so both return the same result.
            public_left_back_btn.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        // Swipe-to-close also leaves through the back button's click path.
        public_left_back_btn.performClick();
    }
}
