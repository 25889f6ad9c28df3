/*
 * Shows one category of records between the session user and userId in a pull-to-refresh list.
 * Categories "1" to "6" map to a request type passed to intimacyListRecordRequst. Each reply
 * arrives in callback as a PublicJsonObjList whose PersonModel entries become Comment rows for the
 * ReplyAdapter. requestData fetches a category at most once per instance, while pulls through
 * loadPage fetch again each time. pageIndex is never sent; it only counts load-more pulls so that
 * users with VIP state "0" are stopped after three pages.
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
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PersonModel;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.view.mine.Intimacy.IntimacyMoreDetailsActivity;

import app.ui.ToastUtil;
import app.user.UserSession;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.widget.refresh.RefreshViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 亲密度更多详情
 */
public class IntimacyMoreView implements RefreshLayout.RefreshDelegate {
    public View view;
    public IntimacyMoreDetailsActivity activity;
    public String userId;
    /**
     * Selects the request type: 1 maps to 1, 2 to 3, 3 to 4, 4 to 5, 5 to 6 and 6 to 2. The same
     * mapping is written out in both requestData and loadPage, so any change must go in both
     * places.
     */
    public String category;
    /**
     * True for a refresh and false for load-more or the first fetch; callback uses it to pick
     * which indicator to stop.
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
     * Counts pages the user has pulled, starting at 1. A refresh resets it and each load-more with
     * a network raises it, even when the free-user limit then refuses the pull.
     */
    public int pageIndex = 1;
    public ArrayList<Comment> items;
    /**
     * Keyed by category; any category with an entry is never requested again through requestData.
     */
    public Map<String, Boolean> loadedPages = new HashMap<String, Boolean>();

    public IntimacyMoreView(View view, IntimacyMoreDetailsActivity activity, String userId, String category) {
        this.userId = userId;
        this.category= category;
        // Must run before initViews, which hands items to the adapter. callback and handler are
        // field initializers, so they already exist here.
        initItems();
        this.view = view;
        this.activity = activity;
        netCallback = new NetRequstAjaxCallBack(activity);
        netCallback.setOnNetRequstAjaxCallBack(callback);
        // initViews sends no request, so data is first fetched only when requestData is called.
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
        //只取一次
        if (loadedPages.get(this.category)==null){

            // Progress is shown only for this first fetch, and callback dismisses it.
            activity.showMbProgress(activity.getResources().getString(R.string.loading));
            if(category.equals("1")){
                RichsmileyApp.getInstance().netRequst.intimacyListRecordRequst(UserSession.getInstance().getUserId(),this.userId,"1",netCallback.dataCallback);
            } else if(category.equals("2")){
                RichsmileyApp.getInstance().netRequst.intimacyListRecordRequst(UserSession.getInstance().getUserId(),this.userId,"3",netCallback.dataCallback);
            } else if(category.equals("3")){
                RichsmileyApp.getInstance().netRequst.intimacyListRecordRequst(UserSession.getInstance().getUserId(),this.userId,"4",netCallback.dataCallback);
            } else if(category.equals("4")){
                RichsmileyApp.getInstance().netRequst.intimacyListRecordRequst(UserSession.getInstance().getUserId(),this.userId,"5",netCallback.dataCallback);
            } else if(category.equals("5")){
                RichsmileyApp.getInstance().netRequst.intimacyListRecordRequst(UserSession.getInstance().getUserId(),this.userId,"6",netCallback.dataCallback);
            }else if(category.equals("6")){
                RichsmileyApp.getInstance().netRequst.intimacyListRecordRequst(UserSession.getInstance().getUserId(),this.userId,"2",netCallback.dataCallback);
            }
            // Marked as soon as the request is sent, not when a reply arrives, so requestData
            // never asks for this category again; only the pull gestures do.
            loadedPages.put(this.category, true);
        }

    }

    /**
     * 网络请求回调
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack callback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

        @Override
        public void AjaxCallBack(boolean b, String code, Object data) {
            activity.dissMbProgress();
            // Stops the indicator of the current request: 0 ends refreshing and 1 ends loading
            // more.
            if (loading) {
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(1);
            }
            if (b) {
                // Through dataCallback, data is expected to be a PublicJsonObjList, whose list
                // holds the rows.
                PublicJsonObjList publicObj=(PublicJsonObjList)data;
                ArrayList<PersonModel> s=publicObj.list;
                // A null list leaves items as they were and only shows the empty layout.
                if (s == null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    // The request carries no page, so every reply holds the category's whole record
                    // list: a refresh and a load-more both replace the rows.
                    items.clear();
                    emptyLayout.setVisibility(View.GONE);
                    for(PersonModel itemModel:s){
                        Comment cItem=new Comment();
                        // Maps each entry into a Comment: intimacy becomes nickname, desc becomes
                        // title, the time becomes timestamp and shouIntimacy becomes extraOne.
                        cItem.setNickname(itemModel.intimacy);
                        cItem.setTitle(itemModel.desc);
                        // Appending three zeros multiplies the numeric string by 1000, e.g. 1700
                        // becomes 1700000.
                        String dateTime=itemModel.datetime+"000";
                        LogUtil.d("dateTime===========",""+dateTime);
                        cItem.setTimestamp(""+dateTime);
                        cItem.setExtraOne(""+itemModel.shouIntimacy);
                        items.add(cItem);
                    }
                    // Called once after all rows are added, so the list redraws a single time per
                    // reply.
                    adapter.setReplies(items);
                }
            }else{
                // On failure the rows stay as they are; the empty layout shows only when nothing
                // was loaded before.
                if(items.size()==0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                else{
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    //加载数据
    public void loadPage(boolean bol) {
        // Unlike requestData, this always sends, shows no progress and ignores loadedPages. The
        // category mapping is the same.
        this.loading = bol;
        if(category.equals("1")){
            RichsmileyApp.getInstance().netRequst.intimacyListRecordRequst(UserSession.getInstance().getUserId(),this.userId,"1",netCallback.dataCallback);
        } else if(category.equals("2")){
            RichsmileyApp.getInstance().netRequst.intimacyListRecordRequst(UserSession.getInstance().getUserId(),this.userId,"3",netCallback.dataCallback);
        } else if(category.equals("3")){
            RichsmileyApp.getInstance().netRequst.intimacyListRecordRequst(UserSession.getInstance().getUserId(),this.userId,"4",netCallback.dataCallback);
        } else if(category.equals("4")){
            RichsmileyApp.getInstance().netRequst.intimacyListRecordRequst(UserSession.getInstance().getUserId(),this.userId,"5",netCallback.dataCallback);
        } else if(category.equals("5")){
            RichsmileyApp.getInstance().netRequst.intimacyListRecordRequst(UserSession.getInstance().getUserId(),this.userId,"6",netCallback.dataCallback);
        }else if(category.equals("6")){
            RichsmileyApp.getInstance().netRequst.intimacyListRecordRequst(UserSession.getInstance().getUserId(),this.userId,"2",netCallback.dataCallback);
        }
    }

    public final void initRefreshHolder() {
        // Needs refreshLayout already looked up, so initViews calls it last.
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
        emptyImage.setImageResource(R.mipmap.comm_icon_loading);
        // Runs after the loading icon is set, so the image it picks from connectivity is what
        // shows.
        refreshEmptyState();
        refreshLayout.setDelegate(this);
        initRefreshHolder();
    }
    //下拉刷新
    @Override
    public void onBeginRefreshing(RefreshLayout refreshLayout) {
        refreshHolder.setLoadingText(activity.getResources().getString(R.string.app_refresh_msg_a));
        refreshHolder.beginRefreshing();
        if (StringUtils.isNetworkAvailable(activity)) {
            // Reset so that a refresh restarts the free-user page count.
            pageIndex = 1;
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
            // Without a network nothing is sent, and message 0 ends the refresh at once.
            handler.sendEmptyMessage(0);
        }
    }
    //上拉加载
    @Override
    public boolean onBeginLoadingMore(RefreshLayout refreshLayout) {
        refreshHolder.setLoadingText(activity.getResources().getString(R.string.app_refresh_msg_b));
        refreshHolder.beginLoadingMore();
        if (StringUtils.isNetworkAvailable(activity)) {
            // Counted before the limit check: starting at 1, two pulls raise it to 2 and 3 and
            // send requests. The third pull makes it 4 and is refused when VIP state is "0".
            pageIndex = pageIndex + 1;
            if(UserSession.getInstance().getVipState().equals("0")&&pageIndex>3){//免费用户最多加载三页
                    ToastUtil.showBottom(activity, activity.getString(R.string.free_no_load), 1);
                // Hides the load-more footer; nothing in this class shows it again.
                refreshLayout.setIsShowLoadingMoreView(false);
                // Ends the pull indicator at once because no request goes out.
                handler.sendEmptyMessage(1);
                return true;
            }else{
                loadPage(false);
                // If no reply arrives within ten seconds, this runnable ends the load-more
                // indicator anyway.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                        handler.removeCallbacks(this);
                    }
                }, 10000);
            }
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
