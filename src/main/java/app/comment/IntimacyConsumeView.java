/*
 * Runs a paged pull-to-refresh list of records fetched by intimacyConsumeFlowRequst for userId and
 * targetId. The constructor binds the views and sends the first page request. Pull-down and
 * pull-up both go through loadPage, which resets or advances pageIndex and sends the same request.
 * Every reply lands in callback, which stops the matching indicator through handler and then
 * replaces or appends items for the ReplyAdapter. The loading flag, set before each pull request,
 * tells callback which of the two cases it is answering.
 */
package app.comment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.baseClass.RichsmileyApp;
import com.dev.recycle.refushView.RefreshLayout;
import com.http.requstData.AnalysisJson;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.view.mine.Intimacy.IntimacyConsumeDetailsActivity;

import app.ui.ToastUtil;
import app.common.util.StringUtils;
import app.widget.refresh.RefreshViewHolder;

import java.util.ArrayList;

/**
 * 亲密度消费详情
 */
public class IntimacyConsumeView implements RefreshLayout.RefreshDelegate {
    public View view;
    public IntimacyConsumeDetailsActivity activity;
    /**
     * True while the latest request is a refresh, so callback replaces rows and stops the refresh
     * indicator. False for load-more and for the first request from initViews, so callback appends
     * rows and stops the load-more indicator.
     */
    public boolean loading;
    public RefreshViewHolder refreshHolder = null;
    public LinearLayout emptyLayout;
    public ImageView emptyImage;
    public TextView emptyText;
    public RefreshLayout refreshLayout;
    public ListView listView;
    public NetRequstAjaxCallBack netCallback;
    public ReplyAdapter adapter;
    /**
     * The 1-based page sent with each request. A refresh resets it to 1, a load-more adds one, and
     * a failed non-refresh reply takes one back.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    /**
     * callback clears or fills this list and then passes it to setReplies again after each change;
     * updateEmptyView reads its size.
     */
    public ArrayList<Comment> items;
    public String userId;
    public String targetId;

    public IntimacyConsumeView(View view, IntimacyConsumeDetailsActivity activity, String userId, String targetId) {
        this.userId = userId;
        this.targetId = targetId;
        // Must run before initViews, which hands items to the adapter. callback and handler are
        // field initializers, so Java has built them before this constructor body uses them.
        initItems();
        this.view = view;
        this.activity = activity;
        netCallback = new NetRequstAjaxCallBack(activity);
        netCallback.setOnNetRequstAjaxCallBack(callback);
        // Kept last because initViews ends with requestData, which needs netCallback and its
        // listener set up above.
        initViews();
    }

    /**
     * 初始化集合
     */
    public void initItems() {
        items = new ArrayList<Comment>();
    }

    /**
     * 刷新界面
     */
    public void refreshEmptyState() {
        // Picks the empty-state image and text from connectivity at the moment of the call: the
        // no-data pair when a network is available, the network-error pair otherwise.
        emptyLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
        if (StringUtils.isNetworkAvailable(activity)) {
            emptyImage.setImageResource(R.mipmap.message_icon_nodata);
            emptyText.setText(activity.getResources().getString(R.string.gy_no_data));
        } else {
            emptyImage.setImageResource(R.mipmap.message_icon_timeout);
            emptyText.setText(activity.getResources().getString(R.string.gy_net_error));
        }
    }

    public void requestData() {
        // Shows the blocking progress used for the first load; callback dismisses it on every
        // reply. Pull gestures use the refresh indicators instead.
        activity.showMbProgress(activity.getResources().getString(R.string.loading));
        RichsmileyApp.getInstance().netRequst
                .intimacyConsumeFlowRequst(userId, targetId, String.valueOf(pageIndex), String.valueOf(pageSize), netCallback.callback);
    }

    /**
     * 网络请求回调
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack callback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

        @Override
        public void AjaxCallBack(boolean b, String code, Object data) {
            activity.dissMbProgress();
            // Stops the indicator that started this request: 0 ends refreshing and 1 ends loading
            // more. The delayed runnables in the pull handlers send the same messages after ten
            // seconds in any case.
            if (loading) {
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(1);
            }
            if (b) {
                String cr = data.toString();
                // An empty body counts as no new rows, so only the empty view is updated and items
                // keep what they had.
                if (StringUtils.isEmpty(cr)) {
                    updateEmptyView();
                } else {
                    AnalysisJson.getInstance().analysConsumeDataJson(cr, new AnalysisJson.AnalysisResult() {
                        @Override
                        public void status(boolean success, Object result) {
                            if (success) {
                                ArrayList<Comment> s = (ArrayList<Comment>) result;
                                // A refresh drops the old rows before adding page 1; a load-more
                                // keeps them and appends.
                                if (loading) {
                                    items.clear();
                                }
                                // Hidden first; updateEmptyView below shows it again when items is
                                // still empty, e.g. a refresh that returns zero rows.
                                emptyLayout.setVisibility(View.GONE);
                                if (s.size() != 0) {
                                    items.addAll(s);
                                }
                                adapter.setReplies(items);
                                updateEmptyView();
                            } else {
                                updateEmptyView();
                            }
                        }
                    });
                }
            } else {
                // A failed load-more rolls pageIndex back so the next pull asks for the same page:
                // at page 3 a failure returns it to 2, and the next pull requests 3 again.
                if (!loading)
                    pageIndex--;
                updateEmptyView();
            }
        }
    };

    /**
     * Decides only from how many rows are held, not from what the last reply contained.
     */
    public void updateEmptyView() {
        if (items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    //加载数据
    public void loadPage(boolean bol) {
        // Stored before sending so callback knows whether to replace or append. Example: a refresh
        // sends page 1, and a load-more after two shown pages sends page 3 with pageSize 20.
        this.loading = bol;
        if (bol) {
            pageIndex = 1;
        } else {
            pageIndex = pageIndex + 1;
        }
        RichsmileyApp.getInstance().netRequst
                .intimacyConsumeFlowRequst(userId, targetId, String.valueOf(pageIndex), String.valueOf(pageSize), netCallback.callback);
    }

    /**
     * Needs refreshLayout already looked up, so initViews calls it only after the findViewById
     * lines.
     */
    public final void initRefreshHolder() {
        refreshHolder = new RefreshViewHolder(activity, false, true);
        refreshLayout.setRefreshViewHolder(refreshHolder);
        refreshHolder.setLoadingText(activity.getResources().getString(R.string.app_refresh_msg_a));
    }

    //加载页面
    public void initViews() {
        emptyLayout = (LinearLayout) view.findViewById(R.id.layout_empty);
        emptyText = (TextView) view.findViewById(R.id.emptyText);
        emptyImage = (ImageView) view.findViewById(R.id.emptyImage);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = (ListView) view.findViewById(R.id.lv_intimacy);
        adapter = new ReplyAdapter(activity, handler);
        adapter.setReplies(items);
        listView.setAdapter(adapter);
        // refreshEmptyState on the next line sets the image again, so the one it picks is what
        // shows.
        emptyImage.setImageResource(R.mipmap.comm_icon_loading);
        refreshEmptyState();
        refreshLayout.setDelegate(this);
        initRefreshHolder();
        // Sends the first page while loading is still false, so its reply appends to the empty
        // list and ends load-more on the layout.
        requestData();
    }

    //下拉刷新
    @Override
    public void onBeginRefreshing(RefreshLayout refreshLayout) {
        // Without a network no request is sent: a toast shows and message 0 ends the refresh at
        // once. With one, a ten-second runnable also ends it if the reply is late.
        refreshHolder.setLoadingText(activity.getResources().getString(R.string.app_refresh_msg_a));
        refreshHolder.beginRefreshing();
        if (StringUtils.isNetworkAvailable(activity)) {
            loadPage(true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                    handler.removeCallbacks(this);
                }
            }, 10000);
        } else {
            ToastUtil.showBottom(activity, activity.getString(R.string.gy_no_net), 1);
            handler.sendEmptyMessage(0);
        }
    }

    //上拉加载
    @Override
    public boolean onBeginLoadingMore(RefreshLayout refreshLayout) {
        // Same flow as a refresh, but it advances the page and uses message 1 to end loading more.
        refreshHolder.setLoadingText(activity.getResources().getString(R.string.app_refresh_msg_b));
        refreshHolder.beginLoadingMore();
        if (StringUtils.isNetworkAvailable(activity)) {
            loadPage(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                    handler.removeCallbacks(this);
                }
            }, 10000);
        } else {
            ToastUtil.showBottom(activity, activity.getString(R.string.gy_no_net), 1);
            handler.sendEmptyMessage(1);
        }
        // Returns true on every path, also when no request was sent.
        return true;
    }

    /**
     * 界面处理
     **/
    public Handler handler = new Handler() {
        // The Handler is made without a Looper, so it runs on the thread that built this view.
        // Messages other than 0 and 1 are ignored.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    refreshLayout.endRefreshing();
                    break;
                case 1:
                    refreshLayout.endLoadingMore();
                    break;
            }
        }

        ;
    };
}
