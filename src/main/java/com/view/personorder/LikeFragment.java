/*
 * Shows a list of PrivateDataModel users that is fetched page by page with
 * NetRequst.privateLikelistRequst, 20 rows per request, with pull-to-refresh and load-more. It
 * also shows a like count with a heart icon in a TextView owned by the caller. baseDataInit
 * prepares the list, adapter and callback, and onCreateView binds the views, attaches the adapter
 * and footer, starts the first load and sets up the refresh header. The refresh handlers set the
 * shared isRefreshing flag and startIndex; callBackListener uses them to end the right spinner and
 * to replace or append rows. callBackListener also reads the response's status and count into
 * countView, and getCountText lets other code read that count back.
 */
package com.view.personorder;

import android.graphics.drawable.StateListDrawable;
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
import com.http.requstData.NetRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PrivateDataModel;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.main.mainpage.PersonInfoActivity;

import lib.json.JsonObjectWrapper;

import app.util.LogUtil;
import app.common.util.StringUtils;
import app.widget.refresh.RefreshViewHolder;
import app.userlist.UserListAdapter;

import java.util.ArrayList;

import org.json.JSONException;

public class LikeFragment extends BaseFragment implements RefreshLayout.RefreshLayoutDelegate {
    /**
     * Count label passed in through setFilterTitleUI. The response handler writes to it and
     * getCountText reads from it.
     */
    public TextView countView;
    public ArrayList<PrivateDataModel> dataList;
    public UserListAdapter adapter;
    public PersonOrderLikeActivity activity;
    public NetRequstAjaxCallBack callBack;
    public String filterOne = "", filterTwo = "";
    public RefreshViewHolder refreshHolder = null;
    public View footerView;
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
     * Opens the tapped user's profile. The footer row and users with the same sex as the current
     * account are skipped.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 底部footer不是数据项
            if (position >= dataList.size()) return;
            PrivateDataModel model = dataList.get(position);
            String sex = model.sex;

            if (sex.equals(acc.getSex())) return;
            // extraMap is shared, so each click overwrites these keys. 1004 is passed as the
            // request code.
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
     * Message what 0 ends a pull-down refresh and what 1 ends a load-more. Both the response
     * callback and the 10-second fallbacks send these messages.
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
            // The matching spinner is stopped before parsing, so it ends on every response,
            // including failures.
            if (isRefreshing)
                handler.sendEmptyMessage(0);
            else
                handler.sendEmptyMessage(1);

            if (status) {
                String jsonStr = dataObj.toString();
                if (!StringUtils.isEmpty(jsonStr)) {
                    try {
                        // The top-level status and count are read apart from the rows. A JSON
                        // error here is only printed, and the row parsing below still runs.
                        JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonStr);
                        CommonConvert convert = new CommonConvert(jsonObject);
                        // A status of "1" selects the red heart and any other value the plain
                        // heart. The count is shown as the raw string.
                        String dataStatus = convert.getString("status");
                        String countStr = convert.getString("count");
                        // Expects countView to have been set through setFilterTitleUI before the
                        // first response arrives.
                        countView.setText("" + countStr);

                        //选中状态不同的drawable选择
                        if (dataStatus.equals("1"))
                            setCountDrawable(countView, R.mipmap.heart_item_red);
                        else
                            setCountDrawable(countView, R.mipmap.heart_item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A null list or a failed parse leaves dataList as it was and only updates the
                    // empty panel.
                    AnalysisJson.getInstance().analysPrivateLikeJson(jsonStr, new AnalysisJson.AnalysisResult() {
                        @Override
                        public void status(boolean status, Object dataObj) {
                            if (status) {
                                ArrayList<PrivateDataModel> dataArray = (ArrayList<PrivateDataModel>) dataObj;
                                if (dataArray == null)
                                    setEmptyView();
                                else {
                                    // A refresh replaces the rows and a load-more appends them, so
                                    // page 1 never stacks onto the old rows.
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
                // Undoes the startIndex++ of a failed load-more so that the same page is asked for
                // again. For example, 3 goes back to 2.
                if (!isRefreshing)
                    startIndex--;
                setEmptyView();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initListData and initNoDataView write to them.
        rootView = inflater.inflate(R.layout.like_fragment_layout, null, false);
        ButterKnife.bind(this, rootView);
        initListData();
        initNoDataView();
        return rootView;
    }

    @Override
    public void baseDataInit() {
        // Must run before onCreateView, which uses the objects created here. The cast fails if the
        // host is not a PersonOrderLikeActivity.
        dataList = new ArrayList<>();
        adapter = new UserListAdapter(context, null);
        activity = (PersonOrderLikeActivity) getActivity();
        callBack = new NetRequstAjaxCallBack(context);
        callBack.setOnNetRequstAjaxCallBack(callBackListener);
    }

    /*初始化数据*/
    public void initListData() {
        mBGARefreshLayout.setDelegate(this);
        adapter.setData(dataList);
        like_listView.setAdapter(adapter);
        like_listView.setOnItemClickListener(itemClickListener);
        footerView = activity.getLayoutInflater().inflate(R.layout.setting_list_footer_layout, null);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerText.setText(getResources().getString(R.string.more_will_there));
        like_listView.addFooterView(footerView);
        // refreshHolder is created right after this request is sent. The refresh handlers need it
        // before they run.
        getListData();
        initRefushView();
    }

    /**
     * Initial load with a progress message, at page 1. It does not set isRefreshing, so the
     * response is handled in whichever mode was set last. The field starts as true.
     */
    public void getListData() {
        showMbProgress(context.getResources().getString(R.string.dataLoading));
        startIndex = 1;
        NetRequst.getInstance().privateLikelistRequst(acc.getUid(), filterOne, filterTwo, String.valueOf(startIndex), "20", callBack.callback);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(RefreshLayout refreshLayout) {
        // Pull-down handler. It restarts from page 1 through getListData(true).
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
        // Load-more handler. It moves to the next page first, for example from 1 to 2. A failed
        // response steps it back.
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

    /**
     * Used by the refresh widget. true restarts at page 1; false requests startIndex as already
     * advanced by the caller. No progress dialog is shown.
     */
    public void getListData(boolean viewRefresh) {
        isRefreshing = viewRefresh;
        if (isRefreshing)
            startIndex = 1;
        NetRequst.getInstance().privateLikelistRequst(acc.getUid(), filterOne, filterTwo, String.valueOf(startIndex), "20", callBack.callback);
    }

    public final void initRefushView() {
        // Kept in a field because both refresh handlers change its text and state.
        refreshHolder = new RefreshViewHolder(context, false, true);
        mBGARefreshLayout.setRefreshViewHolder(refreshHolder);
        refreshHolder.setRefreshText(context.getResources().getString(R.string.pulltorefresh_pull_label));
    }

    //空view页面
    public void initNoDataView() {
        // Fills the empty-data panel with an image and hint text chosen by
        // StringUtils.isLikeStyle.
        no_data_liner.setBackgroundColor(context.getResources().getColor(R.color.white));
        if (StringUtils.isLikeStyle(context)) {
            nodata_imgView.setImageResource(R.drawable.nodata_like);
            nodata_textView.setText(context.getResources().getString(R.string.be_watched_waited_tip));
        } else {
            nodata_imgView.setImageResource(R.drawable.nodata_date);
            nodata_textView.setText(context.getResources().getString(R.string.nodata_self_invite_txt));
        }
    }

    /*设置计数控件和过滤参数*/
    public void setFilterTitleUI(TextView orderTextView, String filterOne, String filterTwo) {
        // countView is stored for callBackListener and getCountText. The filters apply from the
        // next request, since nothing reloads here.
        this.countView = orderTextView;
        this.filterOne = filterOne;
        this.filterTwo = filterTwo;
    }

    //设置空view
    public void setEmptyView() {
        // The panel is shown only when there are no rows, so a failed load-more keeps existing
        // rows visible.
        if (dataList.size() == 0) {
            no_data_liner.setVisibility(View.VISIBLE);
        } else {
            no_data_liner.setVisibility(View.GONE);
        }
    }

    /*点赞按钮设置drawable*/
    public void setCountDrawable(TextView textView, int resId) {
        // The single entry matches the not-pressed state, so the icon shows normally. No entry
        // matches while the label is pressed, so nothing is drawn then.
        StateListDrawable orderTypeDrw = new StateListDrawable();
        orderTypeDrw.addState(new int[]{-android.R.attr.state_pressed},
                context.getResources().getDrawable(resId));
        // The icon is placed on the left of the text at its own intrinsic size.
        textView.setCompoundDrawablesWithIntrinsicBounds(orderTypeDrw, null, null, null);
    }

    /**
     * Returns the count label's text. It returns "0" when no label has been set or the label is
     * empty; for example, before setFilterTitleUI has been called the result is "0".
     */
    public String getCountText() {
        if (countView == null)
            return "0";
        else {
            if (StringUtils.isEmpty(countView.getText().toString())) {
                return "0";
            } else {
                LogUtil.log("GGGS=D==============", "===" + countView.getText().toString());
                return countView.getText().toString();
            }
        }
    }
}
