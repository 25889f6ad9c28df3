/*
 * Drives one tab of the real-gift order list shown in MineOderActivity: it owns the adapter, acts
 * as the pull-to-refresh delegate and keeps the paging state. requestOrders records the mode in
 * refreshing, moves pageNo and sends the paged request. The shared ajaxCallback then ends the
 * matching animation, replaces or appends rows according to that mode, and switches the empty
 * view. A delete runs from the row's delete action through PromptDialog and deleteHandler to
 * deleteOrder; its reply reaches refreshHandler as 100 and reloads page 1. Both Handlers use the
 * Looper of the thread that builds the controller.
 */
package app.order.list;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.recycle.refushView.RefreshLayout;
import com.http.requstData.AnalysisJson;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.order.MineOderActivity;
import com.view.mine.order.OrderDatailsActivity;

import app.widget.refresh.RefreshViewHolder;
import app.base.util.CommonUtils;
import app.util.LogUtil;

import app.ui.ToastUtil;
import app.chat.list.PromptDialog;
import app.ui.mine.order.RealGiftOrder;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class OrderListController implements RefreshLayout.Delegate {
    public LinearLayout emptyLayout;
    public ImageView loginIcon;
    public TextView loginText;
    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    public OrderListAdapter adapter;
    public RefreshViewHolder refreshHeader;
    public int orderType;
    public MineOderActivity activity;
    public ArrayList<RealGiftOrder> orderList;
    public RealGiftOrder selectedOrder;
    public View rootView;
    /**
     * Mode of the most recent request, read again when its reply arrives: true replaces the rows,
     * false appends.
     */
    public boolean refreshing;
    /**
     * One-based number of the last page requested; each request sends pageSize 20 with it.
     */
    public int pageNo = 1;
    public int pageSize = 20;
    public NetRequstAjaxCallBack netCallback;
    /**
     * Keyed by orderType as a string; it marks the tab's first load as done so loadOrders runs it
     * once.
     */
    public Map<String, Boolean> loadedPages = new HashMap<>();

    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean status, String msg, Object data) {
            // The progress indicator is dismissed for every reply, whether it succeeded or failed.
            activity.dissMbProgress();

            // refreshing holds the mode of the latest request sent. 0 ends the refresh
            // animation and 1 the load-more one.
            if (refreshing) {
                refreshHandler.sendEmptyMessage(0);
            } else {
                refreshHandler.sendEmptyMessage(1);
            }

            if (status) {
                String jsonStr = (String) data;
                AnalysisJson.getInstance().analysSotreRealOrderDataJson(jsonStr, new AnalysisJson.AnalysisResult() {
                    @Override
                    public void status(boolean b, Object obj) {
                        if (b) {
                            ArrayList list = (ArrayList) obj;
                            if (list == null) {
                                list = new ArrayList<>();
                            }

                            // A refresh clears the rows before adding, so page 1 replaces them; a
                            // load-more appends. For example, 20 rows plus a second page of 20
                            // gives 40.
                            if (refreshing) {
                                orderList.clear();
                            }

                            orderList.addAll(list);
                            // The same list object is passed again, mainly to trigger
                            // notifyDataSetChanged.
                            adapter.setOrders(orderList);

                            if (orderList.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // When parsing fails, the rows already shown are kept and only the
                            // empty view is updated.
                            if (orderList.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            } else {
                // A failed load-more steps pageNo back, so the next load-more asks for the same
                // page again. For example, a failed page 3 leaves pageNo at 2, and the next
                // request asks for 3 again. A failed refresh leaves pageNo at 1.
                if (!refreshing) {
                    pageNo -= 1;
                }

                if (orderList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }

                ToastUtil.showBottom(activity, ToastUtil.localizeError(activity, msg), 1);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 30003 is the state code given to PromptDialog.showState in initViews; a delete
            // request is sent only when an order has been selected.
            if (msg.what == 30003) {
                if (selectedOrder != null) {
                    deleteOrder(selectedOrder.id);
                }
            }
        }
    };

    // 0: refresh done, 1 and 2: loading more done, 100: delete request answered
    @SuppressLint("HandlerLeak")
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
                case 100:
                    activity.dissMbProgress();

                    int statusCode = msg.arg1;
                    String statusMsg = msg.obj.toString();

                    // arg1 0 shows the obj text as a toast. Any other value parses obj as JSON,
                    // logs its status and msg, and reloads page 1 without the progress indicator.
                    // A JSONException skips the reload.
                    if (statusCode == 0) {
                        ToastUtil.showBottom(activity, "" + statusMsg, 1);
                    } else {
                        try {
                            JsonObjectWrapper jsonObject = new JsonObjectWrapper(statusMsg);
                            CommonConvert wrapper = new CommonConvert(jsonObject);
                            LogUtil.log("0000", "status===" + wrapper.getString("status") + "==msgStr==" + wrapper.getString("msg"));
                            requestOrders(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    @SuppressLint("ValidFragment")
    public OrderListController(View view, int type, MineOderActivity activity) {
        this.rootView = view;
        this.orderType = type;
        this.activity = activity;
        this.orderList = new ArrayList<>();

        this.netCallback = new NetRequstAjaxCallBack(this.activity);
        this.netCallback.setOnNetRequstAjaxCallBack(ajaxCallback);

        initViews();
    }

    /**
     * Only the first call for this orderType shows progress and loads page 1; later calls do
     * nothing. orderType never changes, so this happens once per controller.
     */
    public void loadOrders() {
        if (loadedPages.get(String.valueOf(orderType)) == null) {
            activity.showMbProgress(activity.getResources().getString(R.string.loading));
            requestOrders(true);
            loadedPages.put(String.valueOf(orderType), true);
        }
    }

    /**
     * Chooses the empty-view icon and text from the network state at the time of the call; this
     * class does not update them afterwards.
     */
    public void refreshLoginState() {
        emptyLayout.setBackgroundColor(activity.getResources().getColor(R.color.chat_rooms_list));

        if (CommonUtils.isNetworkAvailable(activity)) {
            loginIcon.setImageResource(R.drawable.icon_order_none);
            loginText.setText(activity.getResources().getString(R.string.no_order));
        } else {
            loginIcon.setImageResource(R.drawable.icon_network_404);
            loginText.setText(activity.getResources().getString(R.string.errcode_net_network_unavailable));
        }
    }

    public void initViews() {
        this.emptyLayout = (LinearLayout) rootView.findViewById(R.id.order_list_layout_not_order);
        this.loginIcon = (ImageView) rootView.findViewById(R.id.order_list_layout_not_login_icon);
        this.loginText = (TextView) rootView.findViewById(R.id.order_list_layout_not_login_text);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.order_list_recycler_view);
        this.refreshLayout = (RefreshLayout) rootView.findViewById(R.id.order_list_refresh_view);
        this.refreshLayout.setDelegate(this);

        // A grid with a span of 1 lays the rows out as a single column.
        this.recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        this.adapter = new OrderListAdapter(activity, orderType);
        this.adapter.setOrders(orderList);
        this.recyclerView.setAdapter(adapter);

        this.adapter.setOnItemClickListener(new OrderListAdapter.ItemClickListener() {
            @Override
            public void onItemAction(RealGiftOrder item, int position, int action) {
                selectedOrder = item;
                // The chosen order is kept both here, for the delete, and in the static
                // OrderFilter.selectedOrder.
                OrderFilter.selectedOrder = selectedOrder;

                // -1 comes from the delete button, anything else opens the details
                if (action == -1) {
                    PromptDialog dialog = new PromptDialog(activity, deleteHandler);
                    dialog.show();
                    dialog.showState(30003, activity.getResources().getString(R.string.money_delete_tip));
                } else {
                    // extraMap is cleared first, so it carries only order_type; the order itself
                    // is left in OrderFilter.selectedOrder.
                    activity.getExtraMap().clear();
                    activity.setAminStyle(1);
                    activity.extraMap.put("order_type", "" + orderType);
                    activity.skip_classView(OrderDatailsActivity.class, activity.extraMap, false, 0);
                }
            }
        });

        refreshLoginState();
        initRefreshHeader();
    }

    public final void initRefreshHeader() {
        refreshHeader = new RefreshViewHolder(activity, true, true);
        refreshLayout.setRefreshViewHolder(refreshHeader);
        refreshHeader.setTipText(activity.getResources().getString(R.string.pull_refresh_head));
        refreshHeader.setTipEnabled(false);
    }

    public void deleteOrder(String id) {
        activity.showMbProgress(activity.getResources().getString(R.string.loading));
        // The request gets refreshHandler, where case 100 handles the delete reply.
        PostRequst requst = new PostRequst(refreshHandler);
        requst.intimacyRealOrderDelete("" + id);
    }

    public void requestOrders(boolean refresh) {
        // refreshing is set before the send so the callback can tell which mode answered. For
        // example, at pageNo 2 a load-more requests page "3" with size "20", and a refresh always
        // requests "1".
        refreshing = refresh;

        if (refreshing) {
            pageNo = 1;
        } else {
            pageNo += 1;
        }

        activity.app.netRequst.getIntimacyRealOrder(String.valueOf(orderType), String.valueOf(pageNo), String.valueOf(pageSize), netCallback.dataArrayCallback);
    }

    /**
     * Like requestOrders(true), this sets refreshing, so the reply replaces the rows.
     */
    public void reloadOrders() {
        activity.showMbProgress(activity.getResources().getString(R.string.loading));
        // Sets the same state as requestOrders(true) but also shows the progress indicator.
        refreshing = true;
        pageNo = 1;
        activity.app.netRequst.getIntimacyRealOrder(String.valueOf(orderType), String.valueOf(pageNo), String.valueOf(pageSize), netCallback.dataArrayCallback);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshHeader.setTipText(activity.getResources().getString(R.string.pull_refresh_head));
        refreshHeader.updateTip();

        if (CommonUtils.isNetworkAvailable(activity)) {
            // A refresh turns the loading-more footer back on.
            refreshLayout.setIsShowLoadingMoreView(true);
            requestOrders(true);

            // After 10 seconds, message 0 ends the refresh animation even if no reply has arrived.
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(0);
                    refreshHandler.removeCallbacks(this);
                }
            }, 10 * 1000);
        } else {
            // With no network, no request is sent and pageNo is unchanged; the animation ends at
            // once.
            ToastUtil.showBottom(activity, activity.getString(R.string.errcode_net_network_unavailable), 1);
            refreshHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public boolean onLoadMore(RefreshLayout refreshLayout) {
        refreshHeader.setTipText(activity.getResources().getString(R.string.pull_refresh_footer));
        refreshHeader.updateTip();

        if (CommonUtils.isNetworkAvailable(activity)) {
            // pageNo is increased inside requestOrders before the request goes out.
            requestOrders(false);

            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(1);
                    refreshHandler.removeCallbacks(this);
                }
            }, 10 * 1000);
        } else {
            ToastUtil.showBottom(activity, activity.getString(R.string.errcode_net_network_unavailable), 1);
            // Offline, requestOrders is not called, so pageNo is not increased and only the footer
            // animation ends.
            refreshHandler.sendEmptyMessage(1);
        }

        return true;
    }
}
