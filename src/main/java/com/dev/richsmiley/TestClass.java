/*
 * List screen that shows ten placeholder messages in a RecyclerView inside a pull-to-refresh
 * layout. Pull-down refresh and pull-up load-more are only simulated: each posts a delayed Handler
 * message that ends the animation two seconds later. initContentView runs initData before initView
 * because initView passes the items list and adapter created in initData to the RecyclerView.
 * Tapping any item opens HeadDeal, and a long press shows a toast with the item position.
 */
package com.dev.richsmiley;

import app.R;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.baseClass.BaseActivity;
import com.dev.recycle.refushView.RefreshLayout;

import app.chat2.SlidingMenuAdapter;
import app.recycler.decor.RecyclerHelper;
import app.widget.refresh.RefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TestClass extends BaseActivity implements RefreshLayout.RefreshLayoutDelegate, SlidingMenuAdapter.ItemActionListener {
    public RecyclerView recyclerView;
    public TextView titleView;

    @Override
    public void onItemClick(View v, int position) {
        skip_classView(HeadDeal.class,extraMap, false);
    }

    @Override
    public void onItemButtonClick(View v, int position) {

    }

    @Override
    public void onItemLongClick(View v, int position) {
        Toast.makeText(mContext, "长点击了 " + position, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.main_layout);
        initData();
        initView();
    }
    public RefreshLayout refreshLayout;
    public RefreshViewHolder refreshViewHolder = null;
    public void initView() {
        titleView =(TextView) findViewById(R.id.main_msg_list_title);
        titleView.setText("消息列表");
        refreshLayout = (RefreshLayout)findViewById(R.id.recy_refreshLayout);
        recyclerView = (RecyclerView)findViewById(R.id.recy_recyclerView);
        refreshLayout.setDelegate(this);
        RecyclerHelper recyclerHelper = new RecyclerHelper(mContext,recyclerView);
        recyclerHelper.setLinearLayout(true);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        // This runs after refreshLayout is found, since the new holder is attached to it.
        initRefreshViewHolder();
    }
    /**
     * Message codes: 0 ends a refresh, and 1 and 2 both end loading more; this class posts only 0
     * and 2.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    refreshLayout.endRefreshing();
                    break;
                }
                case 1:
                    refreshLayout.endLoadingMore();
                    break;
                case 2:
                    refreshLayout.endLoadingMore();
                    break;
            }
        }
    };
    @Override
    public void onRefreshLayoutBeginRefreshing(RefreshLayout refreshLayout) {
        /*下拉刷新*/
        refreshViewHolder.setLoadingMoreText("自定义加载更多");
        refreshViewHolder.resetLoadingMore();
        handler.sendEmptyMessageDelayed(0,2000);
    }

    @Override
    public boolean onRefreshLayoutBeginLoadingMore(RefreshLayout refreshLayout) {
        /*上拉加载更多*/
        refreshViewHolder.setLoadingMoreText("没有更多数据");
        refreshViewHolder.stopLoadingMore();
        handler.sendEmptyMessageDelayed(2,2000);
        return false;
    }
    public List<String> items;
    public SlidingMenuAdapter adapter;
    public void initData(){
        items = new ArrayList<>();
        adapter = new SlidingMenuAdapter(mContext);
        // Produces ten entries, msg0 through msg9, before initView passes the list to the adapter.
        for(int i = 0,j=10;i<j;i++){
            items.add("msg"+i);
        }
        adapter.setListener(this);

    }
    public final void initRefreshViewHolder() {
        refreshViewHolder = new RefreshViewHolder(mContext, true, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Each refresh sets this same text again.
        refreshViewHolder.setLoadingMoreText("自定义加载更多");
    }
}
