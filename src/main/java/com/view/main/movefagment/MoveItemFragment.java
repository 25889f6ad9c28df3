/*
 * Shows a paged two-column grid of MyHeartModel rows for the list kind chosen by listType, with
 * pull-to-refresh and load-more driven by RefreshLayout. initView builds the adapter and click
 * handling, then initRefresh sends the first page request. Each response reaches listCallBack,
 * which parses it and replaces or extends heartList, the list shared by the adapter and the item
 * clicks. The VIP status comes from acc on each initView and limits listType 1 for non-VIP users:
 * a refresh keeps at most 6 rows, load more is never requested, and taps open an upgrade prompt.
 * refreshHandler ends the refresh animations and then toggles the empty view.
 */
package com.view.main.movefagment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseFragment;
import com.dev.recycle.refushView.RefreshLayout;
import com.http.requstData.AnalysisJson;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.MyHeartModel;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.main.mainpage.PersonInfoActivity;
import com.view.mine.OrderActivity;

import app.widget.refresh.RefreshViewHolder;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.heart.adapter.HeartLoadMoreAdapter;
import app.chat.list.PromptDialog;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@SuppressLint("ValidFragment")
public class MoveItemFragment extends BaseFragment implements RefreshLayout.RefreshLayoutDelegate {
    /**
     * While true, a load-more call to requestHeartList sends nothing. A refresh call resets it to
     * false, and a position -1 click from the adapter sets it.
     */
    public boolean requesting = false;
    /**
     * Handles the getGiveLikeRead response sent from initView. It only logs the URL and the
     * payload.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack logCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean result, String requestURL, Object t) {
            LogUtil.log("xxxxxxxxxxxx", requestURL + "===========" + t.toString());
        }
    };
    /**
     * Created in baseDataInit. Its callback field is what initView passes to the network request.
     */
    public NetRequstAjaxCallBack likeReadCallBack;
    /**
     * Holds every row loaded so far. The adapter receives this same list and item clicks index
     * into it by position, so positions in the two must match.
     */
    public List<MyHeartModel> heartList = new ArrayList<>();
    public NetRequstAjaxCallBack heartListCallBack;
    public boolean isVip = false;
    /**
     * Starts at 1, goes back to 1 on each refresh and is raised before each load-more request.
     * pageSize is sent as the string "10".
     */
    public int pageIndex = 1;
    public int pageSize = 10;
    /**
     * Copied from the last requestHeartList argument. listCallBack reads it when the response
     * arrives to choose between replacing and appending rows, so it reflects the latest request
     * rather than the one being answered.
     */
    public boolean isRefresh = false;
    //是否是刷新状态
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack listCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean result, String requestURL, Object t) {
            // Runs on every response, success or failure, because initRefresh shows the progress
            // before the first request.
            dissMbProgress();
            if (result) {
                // For listType 1 the payload is an object holding a count and a "userlist" string.
                // For any other type the whole payload is parsed as the list.
                if (listType == 1) {
                    try {
                        JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(t.toString());
                        CommonConvert commonConvert = new CommonConvert(jsonObjectWrapper);

                        // The count goes to likeCountListener on each successful listType 1
                        // response, load-more pages included. The listener must therefore be set
                        // before the first page returns.
                        String giveLikeMyCount = commonConvert.getString("giveLikeMyCount");
                        likeCountListener.onLikeCountChanged(giveLikeMyCount);

                        AnalysisJson.getInstance().analysisMyHeartJson(commonConvert.getString("userlist"), new AnalysisJson.AnalysisResult() {
                            @Override
                            public void status(boolean result, Object model) {
                                if (result) {
                                    List<MyHeartModel> newHeartList = (List<MyHeartModel>) model;
                                    // An empty page after rows are already loaded marks the list
                                    // as finished and keeps the rows. An empty first page takes
                                    // the else branch and leaves heartList empty.
                                    if (newHeartList.size() <= 0 && heartList.size() > 0) {
                                        adapter.setDataWithNoMore(heartList, true);
                                    } else {
                                        if (isVip) {
                                            if (isRefresh) {
                                                heartList.clear();
                                                heartList.addAll(newHeartList);
                                                // Fewer than 10 rows on a VIP refresh means the
                                                // first page is also the last. For example, 7 rows
                                                // show with the no-more flag, while 10 rows leave
                                                // loading open.
                                                if (newHeartList.size() < 10) {
                                                    adapter.setDataWithNoMore(heartList, true);
                                                } else {
                                                    adapter.setData(heartList);
                                                }
                                            } else {
                                                heartList.addAll(newHeartList);
                                                adapter.setData(heartList);
                                            }
                                        } else {
                                            if (isRefresh) {
                                                heartList.clear();

                                                // A non-VIP refresh keeps only the first 6 rows. A
                                                // page of 10 leaves heartList with 6 entries, and a
                                                // page of 4 keeps all 4.
                                                if (newHeartList.size() > 6) {
                                                    for (int i = 0; i < 6; i++) {
                                                        heartList.add(newHeartList.get(i));
                                                    }
                                                } else {
                                                    heartList.addAll(newHeartList);
                                                }
                                                adapter.setData(heartList);
                                            } else {
                                                heartList.addAll(newHeartList);
                                                adapter.setData(heartList);
                                            }
                                        }
                                    }
                                }

                            }
                        });
                    } catch (JSONException e) {
                        // A parse failure is only printed, so heartList and the adapter keep their
                        // previous contents.
                        e.printStackTrace();
                    }

                } else {
                    AnalysisJson.getInstance().analysisMyHeartJson(t.toString(), new AnalysisJson.AnalysisResult() {
                        @Override
                        public void status(boolean result, Object model) {
                            if (result) {
                                List<MyHeartModel> newHeartList = (List<MyHeartModel>) model;
                                if (newHeartList.size() <= 0 && heartList.size() > 0) {
                                    adapter.setDataWithNoMore(heartList, true);
                                } else {
                                    if (isRefresh) {
                                        heartList.clear();
                                        heartList.addAll(newHeartList);
                                        adapter.setData(heartList);
                                    } else {
                                        heartList.addAll(newHeartList);
                                        adapter.setData(heartList);
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                // When a listType 1 request fails, true is passed only for a VIP user with rows
                // already loaded. With no rows, or for a non-VIP user, false is passed.
                if (listType == 1) {
                    if (heartList.size() == 0) {
                        adapter.setDataWithNoMore(heartList, false);
                    } else {
                        if (isVip && listType == 1) {
                            adapter.setDataWithNoMore(heartList, true);
                        } else {
                            adapter.setDataWithNoMore(heartList, false);
                        }
                    }
                } else {
                    // For other list types, a failure with no rows leaves the adapter untouched.
                    // With rows present it is marked as having no more.
                    if (heartList.size() == 0) {

                    } else {
                        if (listType == 2) {
                            adapter.setDataWithNoMore(heartList, true);
                        }
                    }
                }
            }
            // Logging runs for both outcomes.
            LogUtil.log("xxxxxxxxxxxx", requestURL + "===========" + t.toString());
        }
    };
    /**
     * Set only by the one-argument constructor. The no-argument constructor leaves it at 0, which
     * fails every listType == 1 and listType == 2 test.
     */
    public int listType;
    public HeartLoadMoreAdapter adapter;
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    @BindView(R.id.nodataview_textview)
    public TextView nodataview_textview;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.mBGARefreshLayout)
    public RefreshLayout mBGARefreshLayout;

    /**
     * Created once in initRefresh and kept across later initView calls. Its VIP argument therefore
     * reflects the status at first creation.
     */
    public RefreshViewHolder refreshViewHolder;

    public LikeCountListener likeCountListener;

    public MoveItemFragment() {
    }

    public MoveItemFragment(int listType) {
        this.listType = listType;
    }

    @Override
    public void baseDataInit() {
        // Both callbacks must exist before initView, which hands their callback fields to network
        // requests.
        likeReadCallBack = new NetRequstAjaxCallBack(context);
        likeReadCallBack.setOnNetRequstAjaxCallBack(logCallBack);

        heartListCallBack = new NetRequstAjaxCallBack(context);
        heartListCallBack.setOnNetRequstAjaxCallBack(listCallBack);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_move_item, container, false);
        // Binding must come before initView, because initView reads every bound view.
        ButterKnife.bind(this, view);
        initView();
        return view;

    }

    /**
     * Rebuilds the view only when the account's VIP level is not "0"; for "0" nothing happens.
     */
    public void reloadData() {
        if (!acc.getVipLevel().equals("0")) {
            //升级为vip
            initView();
        }
    }

    public final void initView() {
        // Any level other than "0" counts as VIP. The value is re-read on every initView, for
        // example after an upgrade.
        isVip = !acc.getVipLevel().equals("0");
        app.netRequst.getGiveLikeRead(acc.getUserId(), likeReadCallBack.callback);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is made on each call. It shows rows only once listCallBack passes
        // heartList to setData or setDataWithNoMore.
        adapter = new HeartLoadMoreAdapter(context, listType, isVip);
        recyclerView.setAdapter(adapter);


        // Tapping the empty view retries with a refresh.
        no_data_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestHeartList(true);
            }
        });

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The footer spans both columns and every other item takes one, which gives the
                // two-column grid.
                return adapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        adapter.setOnclick(new HeartLoadMoreAdapter.OnPositionClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position -1 stops paging. Hiding the load-more view and setting requesting
                // blocks further load-more requests until a refresh clears it.
                if (position == -1) {
                    //位置为-1时停止加载更多
                    mBGARefreshLayout.setIsShowLoadingMoreView(false);
                    requesting = true;
                } else {
                    if (listType == 1) {
                        if (!isVip) {//判断是不是vip
                            // The dialog is shown with state 20057, the same value orderHandler
                            // handles when the user picks the upgrade.
                            PromptDialog dialog = new PromptDialog(getActivity(), orderHandler);
                            dialog.show();
                            dialog.showState(20057, context.getResources().getString(R.string.user_heart_list_dialog_text));
                        } else {
                            // Passes the tapped row's uid, country and age to PersonInfoActivity,
                            // opened with request code 1000. Position indexes heartList, so it
                            // must match the adapter's order.
                            extraMap.put("style", 0);
                            extraMap.put("to", heartList.get(position).getUid());
                            extraMap.put("fromPage", "main");
                            extraMap.put("address", heartList.get(position).getCountry());
                            extraMap.put("age", heartList.get(position).getAge());
                            setAminStyle(0);
                            skip_classView(PersonInfoActivity.class, extraMap, false, 1000);
                        }
                    } else {
                        extraMap.put("style", 0);
                        extraMap.put("to", heartList.get(position).getUid());
                        extraMap.put("fromPage", "main");
                        extraMap.put("address", heartList.get(position).getCountry());
                        extraMap.put("age", heartList.get(position).getAge());
                        setAminStyle(0);
                        skip_classView(PersonInfoActivity.class, extraMap, false, 1000);
                    }
                }


            }
        });
        // When the network is down the empty view is shown at once. Otherwise its visibility waits
        // for updateEmptyState.
        updateNoDataView();
        //给mBGARefreshLayout设置刷新代理
        mBGARefreshLayout.setDelegate(this);
        initRefresh();
    }

    @SuppressLint("HandlerLeak")
    public Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 20057:
                    //点击了升级
                    getExtraMap().clear();
                    extraMap.put("type", "11");
                    setAminStyle(0);
                    skip_classView(OrderActivity.class, extraMap, false, 1008);
                    break;
                default:
                    break;
            }
        }

    };

    public final void initRefresh() {
        // The holder is created only once. Its VIP flag is isVip for listType 1 and true for every
        // other type.
        if (refreshViewHolder == null) {
            refreshViewHolder = new RefreshViewHolder(context, listType == 1 ? isVip : true, true);
            //设置下拉(刷新)和逻辑加载更多的UI
            mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);
            refreshViewHolder.setTipText(context.getResources().getString(R.string.load_more_tips));
        }

        // The limit is 10 for listType 2 or a VIP user, and 7 for a non-VIP user of any other
        // type.
        if (listType == 2) {
            mBGARefreshLayout.setLimitMoreLoadCount(10);
        } else {
            if (!isVip) {
                mBGARefreshLayout.setLimitMoreLoadCount(7);
            } else {
                mBGARefreshLayout.setLimitMoreLoadCount(10);
            }
        }
        // The progress is shown before the first page request, and listCallBack dismisses it.
        showMbProgress(context.getResources().getString(R.string.load_progress_tips));
        requestHeartList(true);
    }

    public interface LikeCountListener {
        void onLikeCountChanged(String count);
    }

    public void setLikeCountListener(LikeCountListener likeCountListener) {
        this.likeCountListener = likeCountListener;
    }

    /**
     * The image and text depend on network availability. getResources throws IllegalStateException
     * when the fragment is detached; that and any other exception are only printed.
     */
    public void updateNoDataView() {
        try {
            no_data_liner.setBackgroundColor(getResources().getColor(R.color.white));
            if (StringUtils.isNetworkAvailable(context)) {
                nodata_imgView.setImageResource(R.drawable.data_empty);
                nodataview_textview.setText(context.getResources().getString(R.string.user_heart_list_empty));
            } else {
                nodata_imgView.setImageResource(R.drawable.network_off);
                nodataview_textview.setText(getResources().getString(R.string.no_network_tips));
                no_data_liner.setVisibility(View.VISIBLE);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After OrderActivity returns, the view is rebuilt if the VIP level is no longer "0".
            // This re-reads isVip and refreshes from page 1.
            case 1008:
                if (!acc.getVipLevel().equals("0")) {
                    initView();
                }
                break;
            default:
                break;
        }
    }


    /**
     * A refresh resets requesting and pageIndex, and a load more raises pageIndex. For example, a
     * refresh asks for page 1 and two load-more calls then ask for pages 2 and 3. A blocked load
     * more leaves pageIndex unchanged.
     */
    public void requestHeartList(boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (isRefresh) requesting = false;
        if (!requesting) {
            if (isRefresh) {
                if (listType == 1) {
                    //判断是不是vip
                    mBGARefreshLayout.setIsShowLoadingMoreView(isVip);
                } else {
                    // Every type other than 1 always shows the load-more view on refresh.
                    mBGARefreshLayout.setIsShowLoadingMoreView(true);
                }
                pageIndex = 1;
            } else {
                pageIndex++;
            }
            // Asks for "giveLikeMy" when listType is 1 and "myGiveLike" for any other value.
            app.netRequst.getMyHeart(listType == 1 ? "giveLikeMy" : "myGiveLike", acc.getUserId(), String.valueOf(pageSize), String.valueOf(pageIndex), heartListCallBack.callback);
        }
    }

    /**
     * Called from refreshHandler after each end message. Visibility therefore changes only after
     * the 3-second delay, or at once when offline.
     */
    public void updateEmptyState() {
        if (heartList.size() == 0) {
            no_data_liner.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            no_data_liner.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshLayoutBeginRefreshing(RefreshLayout refreshLayout) {
        //下拉时调用
        refreshViewHolder.setTipText(context.getResources().getString(R.string.load_more_tips));
        refreshViewHolder.prepareRefresh();
        // Online, it sends a refresh and ends the animation 3 seconds later, whether or not the
        // response has come. Offline, it shows a toast and ends the animation at once.
        if (StringUtils.isNetworkAvailable(context)) {
            requestHeartList(true);
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(0);
                    refreshHandler.removeCallbacks(this);
                }
            }, 3000L);
        } else {
            ToastUtil.showBottom(context, context.getString(R.string.network_nouse_tips), 1);
            refreshHandler.sendEmptyMessage(0);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 0 ends refreshing and 1 ends loading more. Any other what only updates the
            // empty state.
            switch (msg.what) {
                case 0:
                    mBGARefreshLayout.endRefreshing();
                    break;
                case 1:
                    mBGARefreshLayout.endLoadingMore();
                    break;
            }
            updateEmptyState();
        }

    };

    @Override
    public boolean onRefreshLayoutBeginLoadingMore(RefreshLayout refreshLayout) {
        //上拉加载更多时调用
        refreshViewHolder.setTipText(context.getResources().getString(R.string.load_progress_tips));
        refreshViewHolder.prepareLoadMore();
        // Returns true in every case. For a non-VIP user of listType 1 who is online, no request
        // is sent and no end message is scheduled.
        if (StringUtils.isNetworkAvailable(context)) {
            if (isVip || listType == 2) {
                requestHeartList(false);
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshHandler.sendEmptyMessage(1);
                        refreshHandler.removeCallbacks(this);
                    }
                }, 3000L);
            }
        } else {
            ToastUtil.showBottom(context, context.getString(R.string.network_nouse_tips), 1);
            refreshHandler.sendEmptyMessage(1);
        }
        return true;
    }


}
