/*
 * Runs a live search over the user's real-gift orders. Each edit of search_edit goes through
 * searchWatcher to search, which stores the trimmed text in keyword and sends a request with a
 * fresh callback. That callback passes a reply on to searchListener only if its text is still the
 * current keyword. searchListener parses the reply into orders, gives keyword and orders to
 * adapter, then sets the no-data panel through updateEmptyView. deaultDataInit must create orders
 * before initView hands the list to the adapter.
 */
package com.view.mine.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.http.requstData.AnalysisJson;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;

import app.common.util.StringUtils;
import app.order.list.OrderFilter;
import app.order.list.OrderListAdapter;
import app.ui.ToastUtil;
import app.ui.mine.order.RealGiftOrder;

import java.util.ArrayList;

/**
 * Searches the user's real-gift orders by gift name as the text is typed. Matches are listed with
 * the typed text highlighted; a tap opens OrderDatailsActivity on that order.
 */
public class OrderSearchActivity extends BaseActivity {

    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    @BindView(R.id.nodata_textView)
    public TextView nodata_textView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.search_edit)
    public EditText search_edit;
    @BindView(R.id.public_right_back_btn)
    public TextView public_right_back_btn;

    public static final int PAGE_SIZE = 50;

    /**
     * Backing list shared with adapter: the same instance goes to setOrders every time, so it is
     * cleared and refilled in place rather than replaced.
     */
    public ArrayList<RealGiftOrder> orders;
    public OrderListAdapter adapter;
    public NetRequstAjaxCallBack searchCallback;
    /** The text last searched for; while it is empty no list is shown. */
    public String keyword = "";

    /**
     * Handles a reply already known to match keyword. A failure shows a toast and refreshes the
     * no-data panel, leaving orders as it was. On success the list is cleared and refilled only
     * after parsing, so a parse that fails or yields null leaves an empty list and shows the
     * panel.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack searchListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean status, String msg, Object data) {
            if (!status) {
                ToastUtil.showBottom(mContext, ToastUtil.localizeError(mContext, msg), 1);
                updateEmptyView();
                return;
            }
            AnalysisJson.getInstance().analysSotreRealOrderDataJson("" + data, new AnalysisJson.AnalysisResult() {
                @Override
                public void status(boolean ok, Object result) {
                    // A reply that arrives after the text was cleared is dropped.
                    if (StringUtils.isEmpty(keyword)) {
                        return;
                    }
                    orders.clear();
                    if (ok && result != null) {
                        orders.addAll((ArrayList<RealGiftOrder>) result);
                    }
                    adapter.setKeyword(keyword);
                    adapter.setOrders(orders);
                    updateEmptyView();
                }
            });
        }
    };

    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            search(s.toString().trim());
        }
    };

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Leaves with RESULT_OK and no extras; the back key and a completed swipe also end up
            // here through performClick.
            if (v.getId() == R.id.public_right_back_btn) {
                getExtraMap().clear();
                setAminStyle(1);
                backHistory(Activity.RESULT_OK, true, false, extraMap);
            }
        }

        @Override
        public void onFastClick(View v) {
        }
    };

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        orders = new ArrayList<RealGiftOrder>();
        searchCallback = new NetRequstAjaxCallBack(mContext);
        searchCallback.setOnNetRequstAjaxCallBack(searchListener);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        setStatus(true);
        ButterKnife.bind(this);
        initView();
    }

    public final void initView() {
        public_right_back_btn.setOnClickListener(clickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Type -1 is the search list: keyword highlighted, no pay row or delete button.
        adapter = new OrderListAdapter(mContext, -1);
        adapter.setOrders(orders);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OrderListAdapter.ItemClickListener() {
            @Override
            public void onItemAction(RealGiftOrder item, int position, int action) {
                // The tapped order travels through the static OrderFilter.selectedOrder; only
                // order_type goes in extraMap, with the same -1 given to the adapter.
                OrderFilter.selectedOrder = item;
                getExtraMap().clear();
                setAminStyle(1);
                extraMap.put("order_type", "-1");
                skip_classView(OrderDatailsActivity.class, extraMap, false, 0);
            }
        });
        // The watcher is attached only after adapter exists, since search writes to it on the
        // first edit.
        search_edit.addTextChangedListener(searchWatcher);
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        no_data_liner.setVisibility(View.GONE);
        openKey(0, search_edit);
    }

    /** Empty text clears the list; otherwise the first PAGE_SIZE matches are requested. */
    public void search(String text) {
        // keyword is set before any return, so replies for older text, which are checked against
        // it, are dropped even when this call sends nothing.
        keyword = text;
        if (StringUtils.isEmpty(text)) {
            orders.clear();
            adapter.setKeyword("");
            adapter.setOrders(orders);
            no_data_liner.setVisibility(View.GONE);
            return;
        }
        // Offline, nothing is sent and orders is left as it was, so the panel with the offline
        // text shows only when the list is already empty.
        if (!StringUtils.isNetworkAvailable(mContext)) {
            updateEmptyView();
            return;
        }
        // Captured per request so the reply can be compared with keyword when it arrives. If "a"
        // and then "ab" are searched and the reply for "a" comes last, "a" no longer equals
        // keyword "ab" and that reply is ignored.
        final String requested = text;
        NetRequstAjaxCallBack callback = new NetRequstAjaxCallBack(mContext);
        callback.setOnNetRequstAjaxCallBack(new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
            @Override
            public void AjaxCallBack(boolean status, String msg, Object data) {
                // Only the reply for the text currently searched for is shown.
                if (requested.equals(keyword)) {
                    searchListener.AjaxCallBack(status, msg, data);
                }
            }
        });
        app.netRequst.getIntimacyRealOrderSearch(text, "1", String.valueOf(PAGE_SIZE), callback.dataArrayCallback);
    }

    /** Shown when there is typed text and no match, with the offline text when offline. */
    public void updateEmptyView() {
        // The image and text are chosen from the network state at the time of the call, whether or
        // not the panel ends up visible.
        if (StringUtils.isNetworkAvailable(mContext)) {
            nodata_imgView.setImageResource(R.drawable.icon_order_none);
            nodata_textView.setText(mContext.getResources().getString(R.string.mine_no_order));
        } else {
            nodata_imgView.setImageResource(R.drawable.icon_network_404);
            nodata_textView.setText(mContext.getResources().getString(R.string.errcode_net_network_unavailable));
        }
        // Example: keyword "x" with zero orders shows the panel, but an empty keyword hides it
        // even with no orders, so a cleared box shows nothing at all.
        if (orders.size() == 0 && !StringUtils.isEmpty(keyword)) {
            no_data_liner.setVisibility(View.VISIBLE);
        } else {
            no_data_liner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An order deleted on the details screen leaves the results: search again.
        if (data != null && "1".equals(data.getStringExtra("deleted"))) {
            search(search_edit.getText().toString().trim());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through the back button's click, so every way out
        // returns the same result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            public_right_back_btn.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        public_right_back_btn.performClick();
    }
}
