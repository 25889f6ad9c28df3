/*
 * Shows a list of PrivateDataModel users that is fetched page by page with
 * app.netRequst.privateViewlistlistRequst, 20 rows per request, and supports pull-to-refresh.
 * baseDataInit creates the row list, the adapter and the network callback. onCreateView then binds
 * the views, attaches the adapter and footer, and sends the first request. The pull-down and
 * load-more handlers set the shared isRefreshing flag and the page counter startIndex before they
 * request. callBackListener reads the same flag to choose which spinner to stop and whether to
 * replace or append rows, and setEmptyView then shows or hides the empty panel from the size of
 * dataList.
 */
package com.view.personorder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseFragment;
import com.dev.recycle.refushView.RefreshLayout;
import com.http.requstData.AnalysisJson;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PrivateDataModel;
import com.view.main.mainpage.PersonInfoActivity;

import app.common.util.StringUtils;
import app.widget.refresh.RefreshViewHolder;
import app.userlist.UserListAdapter;

import java.util.ArrayList;

public class BrowseFragment extends BaseFragment implements RefreshLayout.RefreshLayoutDelegate {
    /**
     * Rows behind the adapter. A refresh response clears them and a load-more response appends to
     * them.
     */
    public ArrayList<PrivateDataModel> dataList;
    public UserListAdapter adapter;
    public PersonOrderLikeActivity activity;
    public NetRequstAjaxCallBack callBack;
    /**
     * Filter values sent with every list request. They stay empty until setFilterTitleUI supplies
     * others.
     */
    public String filterOne = "", filterTwo = "";
    public RefreshViewHolder refreshHolder = null;
    public View footerView;
    /**
     * Label inside footerView. It becomes visible once any page has been parsed.
     */
    public TextView footerText;
    @BindView(R.id.like_listView)
    public ListView like_listView;
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_textView)
    public TextView nodata_textView;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    //下拉刷新
    @BindView(R.id.mBGARefreshLayout)
    public RefreshLayout mBGARefreshLayout;
    /**
     * Opens the tapped user's profile. Nothing happens if the footer row was tapped or if the user
     * has the same sex as the current account.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 底部footer不是数据项
            if (position >= dataList.size()) return;
            PrivateDataModel model = dataList.get(position);
            String sex = model.sex;
            // A row whose sex matches the logged-in account does not lead to a profile.
            if (sex.equals(acc.getSex())) return;
            // extraMap is shared and reused, so each click overwrites these three keys before
            // launching. 1004 is passed as the request code.
            extraMap.put("style", 3);
            extraMap.put("fromPage", "mine");
            extraMap.put("to", model.uid);
            skip_classView(PersonInfoActivity.class, extraMap, false, 1004);
        }
    };
    /**
     * 是否是下拉刷新
     **/
    public boolean isRefreshing = true;
    /**
     * Stops the refresh widget. Message what 0 ends a pull-down refresh and what 1 ends a
     * load-more; both the response callback and the 10-second fallbacks send these messages.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //下拉刷新
                    mBGARefreshLayout.endRefreshing();
                    break;
                case 1:
                    //加载更多
                    mBGARefreshLayout.endLoadingMore();
                    break;
            }
        }
    };
    /**
     * 网络请求返回的时候的回调处理
     **/
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack callBackListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean status, String message, Object dataObj) {
            dissMbProgress();
            // The spinner that matches the request mode is stopped before any parsing, so it also
            // ends on an empty or failed response.
            if (isRefreshing)
                handler.sendEmptyMessage(0);
            else
                handler.sendEmptyMessage(1);
            if (status) {
                String jsonStr = dataObj.toString();
                if (!StringUtils.isEmpty(jsonStr)) {
                    // Parses rows from the response. A null list or a parse failure leaves
                    // dataList unchanged and only refreshes the empty panel.
                    AnalysisJson.getInstance().analysPrivateLikeJson(jsonStr, new AnalysisJson.AnalysisResult() {
                        @Override
                        public void status(boolean status, Object dataObj) {
                            if (status) {
                                ArrayList<PrivateDataModel> dataArray = (ArrayList<PrivateDataModel>) dataObj;
                                if (dataArray == null)
                                    setEmptyView();
                                else {
                                    // A pull-down refresh replaces the rows so that page 1 does
                                    // not duplicate old entries. A load-more keeps the old rows
                                    // and appends the new page.
                                    if (isRefreshing)
                                        dataList.clear();
                                    dataList.addAll(dataArray);
                                    adapter.setData(dataList);
                                    footerText.setVisibility(View.VISIBLE);
                                    setEmptyView();
                                }
                            } else
                                setEmptyView();
                        }
                    });
                } else {
                    setEmptyView();
                }
            } else {
                // A failed load-more undoes the startIndex++ from
                // onBGARefreshLayoutBeginLoadingMore, so the next attempt asks for the same page
                // again. For example, 2 goes back to 1.
                if (!isRefreshing)
                    startIndex--;
                setEmptyView();
            }
        }
    };

    @Override
    public void baseDataInit() {
        dataList = new ArrayList<>();
        adapter = new UserListAdapter(context, null);
        activity = (PersonOrderLikeActivity) getActivity();
        callBack = new NetRequstAjaxCallBack(context);
        callBack.setOnNetRequstAjaxCallBack(callBackListener);
    }

    //设置空view
    public void setEmptyView() {
        // The panel appears only when no rows are held, so a failed load-more over existing rows
        // keeps the list visible.
        if (dataList.size() == 0) {
            no_data_liner.setVisibility(View.VISIBLE);
        } else {
            no_data_liner.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound first, because initListData and setFooterView write to the bound
        // fields.
        rootView = inflater.inflate(R.layout.like_fragment_layout, null, false);
        ButterKnife.bind(this, rootView);
        initListData();
        setFooterView();
        return rootView;
    }

    /*初始化数据*/
    public void initListData() {
        mBGARefreshLayout.setDelegate(this);
        adapter.setData(dataList);
        like_listView.setAdapter(adapter);
        like_listView.setOnItemClickListener(itemClickListener);
        // The footer is a list position after the data rows, which is why the click listener
        // compares the position with dataList.size().
        footerView = activity.getLayoutInflater().inflate(R.layout.setting_list_footer_layout, null);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerText.setText(getResources().getString(R.string.more_will_there));
        like_listView.addFooterView(footerView);
        initRefushView();
        // Starts the first page load, with the progress message shown.
        getListData();
    }

    /**
     * Request used by the refresh widget. true restarts from page 1; false sends the current
     * startIndex, which the caller has already advanced. No progress dialog is shown here.
     */
    public void getListData(boolean viewRefresh) {
        isRefreshing = viewRefresh;
        if (isRefreshing)
            startIndex = 1;
        app.netRequst.privateViewlistlistRequst(acc.getUid(), filterOne, filterTwo, String.valueOf(startIndex), "20", callBack.callback);
    }

    /**
     * Initial load. It forces refresh mode and page 1 and shows a progress message, which
     * callBackListener dismisses.
     */
    public void getListData() {
        isRefreshing = true;
        showMbProgress(context.getResources().getString(R.string.dataLoading));
        startIndex = 1;
        app.netRequst.privateViewlistlistRequst(acc.getUid(), filterOne, filterTwo, String.valueOf(startIndex), "20", callBack.callback);
    }

    public final void initRefushView() {
        // The holder is kept in a field because both refresh handlers change its text and state.
        refreshHolder = new RefreshViewHolder(context, false, true);
        mBGARefreshLayout.setRefreshViewHolder(refreshHolder);
        refreshHolder.setRefreshText(context.getResources().getString(R.string.pulltorefresh_pull_label));
    }

    //空view页面
    public void setFooterView() {
        // Fills the empty-data panel with an image and hint text, chosen by
        // StringUtils.isLikeStyle. The list footer is not touched here.
        no_data_liner.setBackgroundColor(context.getResources().getColor(R.color.white));
        if (StringUtils.isLikeStyle(context)) {
            nodata_imgView.setImageResource(R.drawable.nodata_like);
            nodata_textView.setText(context.getResources().getString(R.string.be_watched_tip));
        } else {
            nodata_imgView.setImageResource(R.drawable.nodata_date);
            nodata_textView.setText(context.getResources().getString(R.string.nodata_self_invite_txt));
        }
    }

    /*设置过滤参数*/
    public void setFilterTitleUI(TextView orderTextView, String filterOne, String filterTwo) {
        // Only stores the filters and does not reload, so they apply from the next request on. The
        // TextView argument is not kept.
        this.filterOne = filterOne;
        this.filterTwo = filterTwo;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(RefreshLayout refreshLayout) {
        isRefreshing = true;
        refreshHolder.setRefreshText(context.getResources().getString(R.string.pulltorefresh_pull_label));
        refreshHolder.changeToRefreshing();
        getListData(true);
        // 10秒后强制结束刷新
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
                handler.removeCallbacks(this);
            }
        }, 10000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(RefreshLayout refreshLayout) {
        isRefreshing = false;
        refreshHolder.setRefreshText(context.getResources().getString(R.string.loadingMore));
        refreshHolder.changeToLoadingMore();
        startIndex++;
        getListData(false);
        // 10秒后强制结束加载
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
                handler.removeCallbacks(this);
            }
        }, 10000);
        return false;
    }
}
