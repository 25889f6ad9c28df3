/*
 * Shows the home page's people list with pull-to-refresh and paging, plus scan, search and profile
 * shortcuts. On creation, initViews builds the list and loadData shows any cached JSON at once,
 * then requests page 1 through requestPersons. Every request and the offline cache parse report to
 * the shared ajaxCallBack, which stops the spinner through handler and merges results into
 * persons. The fields persons, page, lastId and isRefresh are shared by all load paths and
 * describe the request in flight. initViews relies on the adapter, persons list and mainActivity
 * that baseDataInit creates.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.baseClass.BaseFragment;
import com.dev.baseClass.CustomClickListener;
import com.dev.recycle.refushView.RefreshLayout;
import com.google.zxing.activity.CaptureActivity;
import com.http.requstData.AnalysisJson;
import com.http.requstData.GetJson;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PersonModel;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.view.main.MainActivity;
import com.view.main.mainpage.PersonInfoActivity;
import com.view.mine.OrderActivity;

import app.recycler.decor.RecyclerHelper;
import app.widget.refresh.RefreshViewHolder;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.user.UserSession;
import app.ui.chat.PersonListAdapter2;
import app.search.SearchPanel;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements RefreshLayout.RefreshLayoutDelegate, PersonListAdapter2.ItemActionListener {
    public PersonListAdapter2 personAdapter;
    public RecyclerView recyclerView;
    /**
     * Cursor taken from each successful response and sent with the next request; reset to "0"
     * whenever page goes back to 1 for a fresh load.
     */
    public String lastId = "0";
    public RefreshLayout refreshLayout;
    /**
     * Tells ajaxCallBack whether it is answering a refresh or a load-more. requestPersons sets it,
     * and the offline path of loadData forces it false, so a newer request overwrites it before an
     * older response arrives.
     */
    public boolean isRefresh = true;
    /**
     * The one list behind the adapter: loads clear or append to it in place and then hand it back
     * to the adapter.
     */
    public ArrayList<PersonModel> persons;
    /**
     * 1-based page sent with each request. onLoadMore increments it before requesting.
     */
    public int page = 1;
    public RefreshViewHolder refreshHolder = null;
    public String requestTag = "";
    public LinearLayout emptyLayout;
    public ImageView emptyImage;
    public TextView emptyText;
    public LinearLayout loadingLayout;
    public SearchPanel popup;
    public ImageButton scanButton;
    public LinearLayout filterLayout;
    public NetRequstAjaxCallBack netCallBack;
    public MainActivity mainActivity;

    /**
     * Stores the raw text of each non-empty home response through UserSession, so loadData can
     * show it before the next fetch or while offline; re-registered by every requestPersons call.
     */
    public GetJson.OnGetJsonCallBack jsonCallBack = new GetJson.OnGetJsonCallBack() {
        @Override
        public void onBackJsonStr(String str) {
            if (StringUtils.isEmpty(str)) {
                return;
            }
            UserSession.getInstance().saveHomeJson(str);
        }

        @Override
        public void onState(boolean s) {

        }
    };

    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isSuccess, String reason, Object resultObj) {
            // The loading overlay is hidden and the spinner ended for every outcome, success or
            // failure.
            loadingLayout.setVisibility(View.GONE);
            if (isSuccess) {
                if (isRefresh) {
                    handler.sendEmptyMessage(REFRESH_COMPLETE);
                } else {
                    handler.sendEmptyMessage(MSG_LOADMORE);
                }

                PublicJsonObjList mPublicJsonList = (PublicJsonObjList) resultObj;
                ArrayList<PersonModel> gList = mPublicJsonList.list;
                if (gList != null) {
                    emptyLayout.setVisibility(View.GONE);
                    if (isRefresh) {
                        // A refresh that returns 0 people skips the clear, so the items already
                        // shown stay. A refresh returning 20 replaces the list, while a load-more
                        // appends its items to it.
                        if (gList.size() != 0) {
                            LogUtil.log("=======本地有数据=======", "====清除缓存========");
                            persons.clear();
                        }
                    }
                    // lastId is taken from every non-null list, even an empty one, so the next
                    // load-more continues from the server's cursor.
                    HomeFragment.this.lastId = mPublicJsonList.lastId;
                    persons.addAll(gList);
                    personAdapter.setPersons(persons);
                    // The empty view depends on the combined list, not on this page: an empty
                    // load-more after earlier pages keeps it hidden.
                    if (persons.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (isRefresh) {
                    handler.sendEmptyMessage(REFRESH_COMPLETE);
                } else {
                    // A failed load-more steps the page back, for example from 3 to 2, so the next
                    // pull asks for page 3 again; page never drops below 1.
                    if (page > 1) {
                        page--;
                    }
                    handler.sendEmptyMessage(MSG_LOADMORE);
                }
            }
        }
    };

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_scan:
                    // The scanner opens only when permissionRequestV2 returns false, under request
                    // code 11002.
                    if (!mainActivity.permissionRequestV2(HomeFragment.this.getActivity())) {
                        mainActivity.endGuideTimer();
                        //打开扫描界面
                        Intent intent = new Intent(HomeFragment.this.getActivity(), CaptureActivity.class);
                        startActivityForResult(intent, 11002);
                    }
                    break;
                case R.id.iv_right:
                    // The search panel is built once and reused; its listener is set again before
                    // each show.
                    if (popup == null) {
                        popup = new SearchPanel(context);
                    }
                    popup.setListener(popupListener);
                    popup.show();
                    mainActivity.endGuideTimer();
                    break;
                case R.id.top_title:
                    scrollToTop();
                    break;
            }
        }

        @Override
        public void onFastClick(View view) {

        }
    };

    /**
     * Codes for handler: 0 ends the pull-to-refresh spinner, 1 ends the load-more spinner.
     */
    private final static int MSG_LOADMORE = 1;
    private final static int REFRESH_COMPLETE = 0;

    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread that
     * creates the fragment. The adapter gets this handler in baseDataInit; message 20057 opens
     * OrderActivity with type "11" under request code 1008.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    refreshLayout.endRefreshing();
                    break;
                case MSG_LOADMORE:
                    refreshLayout.endLoadingMore();
                    break;
                case 20057:
                    getExtraMap().clear();
                    extraMap.put("type", "11");
                    skip_classView(OrderActivity.class, extraMap, false, 1008);
                    break;
            }
        }
    };

    public void scrollToTop() {
        if (recyclerView != null) recyclerView.scrollToPosition(0);
    }

    /**
     * Called by MainActivity when the home page is selected: a list that is still empty (the first
     * load failed or came back empty) is asked for again.
     */
    public void onPageShown() {
        // Reloads only when the list exists but is empty, the views are built (refreshLayout set)
        // and a network is present.
        if (persons != null && persons.isEmpty() && refreshLayout != null && StringUtils.isNetworkConnected(context)) {
            page = 1;
            lastId = "0";
            requestPersons(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_fragment_layout2, null, false);
        LinearLayout topbar = rootView.findViewById(R.id.top_container);
        // Uses mainActivity, which baseDataInit assigns.
        mainActivity.setTopBarResStyle(topbar, 32, 0, 16);

        // initViews must run before loadData, because loadData uses emptyLayout and refreshLayout,
        // which initViews and initEmptyView look up.
        initViews();
        loadData();
        return rootView;
    }

    @Override
    public void baseDataInit() {
        mainActivity = (MainActivity) getActivity();
        persons = new ArrayList<>();
        // The adapter receives the handler so it can post messages such as 20057 back to this
        // fragment.
        personAdapter = new PersonListAdapter2(context, handler, getActivity());

        netCallBack = new NetRequstAjaxCallBack(context);
        netCallBack.setOnNetRequstAjaxCallBack(ajaxCallBack);
    }

    public void initViews() {
        filterLayout = rootView.findViewById(R.id.iv_right);
        scanButton = rootView.findViewById(R.id.btn_scan);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.personList);

        //刷新的监听回调
        refreshLayout.setDelegate(this);
        RecyclerHelper recyclerHelper = new RecyclerHelper(context, recyclerView);
        // A single-column list.
        recyclerHelper.setGridLayout(false, 1);
        personAdapter.setPersons(persons);
        personAdapter.setActionListener(this);
        recyclerView.setAdapter(personAdapter);
        personAdapter.attachRecyclerView(recyclerView);

        filterLayout.setOnClickListener(clickListener);
        scanButton.setOnClickListener(clickListener);

        initRefreshView();
        initEmptyView();
    }

    @Override
    public void onItemShow(View view, int position) {
        if (view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout pass, so each onItemShow
                    // call places the like guide once, at the row's measured on-screen Y.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int itemTopY = location[1];     // Y：屏幕绝对坐标
                    int itemLeftX = location[0];    // X：屏幕绝对坐标 (一般用不到)

                    mainActivity.showLikeGuideAt(itemTopY, view);
                }
            });
        }
    }


    /**
     * The row whose profile was last opened, so onActivityResult can mark it liked; -1 until a row
     * is tapped.
     */
    public int clickedPosition = -1;
    @Override
    public void onItemLike(View view, int position) {
        // An out-of-range position makes persons.get throw, and the catch swallows it, so nothing
        // opens.
        try {

            mainActivity.endGuideTimer();
            clickedPosition = position;

            PersonModel person = persons.get(position);
            getExtraMap().clear();
            extraMap.put("style", 0);
            extraMap.put("to", person.userId);
            extraMap.put("fromPage", "main");
            extraMap.put("address", person.countryName);
            extraMap.put("age", person.age);
            setAminStyle(0);
            skip_classView(PersonInfoActivity.class, extraMap, false, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1101 from the opened profile marks the remembered row as liked.
        if (resultCode == 1101) {
            personAdapter.markLikedSafely(clickedPosition);
        }
    }

    public SearchPanel.SearchListener popupListener = new SearchPanel.SearchListener() {
        @Override
        public void onItemSelected(Object item, int position) {
            mainActivity.endGuideTimer();
            PersonModel person = (PersonModel) item;
            // The guide timer is ended even when the selected item is null and nothing opens.
            if (person == null) return;
            setAminStyle(0);
            getExtraMap().clear();
            extraMap.put("style", 0);
            extraMap.put("to", person.userId);
            extraMap.put("fromPage", "main");
            skip_classView(PersonInfoActivity.class, extraMap, false, 1000);
        }

        @Override
        public void dismiss() {
            // Closing the search panel lets the guide appear again.
            mainActivity.showGuideIfAnchored();
        }
    };

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshHolder.setTipText(context.getResources().getString(R.string.down_pull_refresh));
        refreshHolder.prepareRefresh();
        // With a network the refresh restarts from page 1 and cursor "0"; without one a toast is
        // shown and the spinner stops at once.
        if (StringUtils.isNetworkConnected(context)) {
            refreshLayout.setIsShowLoadingMoreView(true);
            //刷新清除之前的缓存
            page = 1;
            lastId = "0";
            personAdapter.clearAnimationState();
            requestPersons(true);
            // A one-shot fallback: 10 seconds later REFRESH_COMPLETE is sent whatever the response
            // did, so the spinner always stops. If the response came first, endRefreshing runs
            // twice.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(REFRESH_COMPLETE);
                    handler.removeCallbacks(this);
                }
            }, 10000);
        } else {
            ToastUtil.showBottom(context, context.getString(R.string.login_no_network), 1);
            handler.sendEmptyMessage(REFRESH_COMPLETE);
        }
    }

    @Override
    public boolean onLoadMore(RefreshLayout refreshLayout) {
        refreshHolder.setTipText(context.getResources().getString(R.string.loading_more_data));
        refreshHolder.prepareLoadMore();
        if (StringUtils.isNetworkConnected(context)) {
            page++;
            //不是会员最多加载3页
            if (acc.getVipLevel().equals("0") && page > 3) {
                ToastUtil.showBottom(context, context.getString(R.string.loadMore_pagecount), 1);
                handler.sendEmptyMessage(MSG_LOADMORE);
                return false;
            }
            requestPersons(false);
            handler.postDelayed(new Runnable() { //设置超时
                @Override
                public void run() {
                    handler.sendEmptyMessage(MSG_LOADMORE);
                    handler.removeCallbacks(this);
                }
            }, 10000);
        } else {
            ToastUtil.showBottom(context, context.getString(R.string.login_no_network), 1);
            handler.sendEmptyMessage(MSG_LOADMORE);
        }
        // Returns true when a request was started and also in the offline case.
        return true;
    }

    public void loadData() {
        // Account state "2" shows the empty view and loads nothing; requestPersons repeats this
        // check.
        if (UserSession.getInstance().getAccountState().equals("2")) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        //判断是否有网络
        if (StringUtils.isNetworkConnected(context)) {
            String HomeJson = UserSession.getInstance().getHomeJson();
            //首页是否有缓存数据
            if (!StringUtils.isEmpty(HomeJson)) {
                LogUtil.log("=======本地有数据=======", "============");
                emptyLayout.setVisibility(View.GONE);
                // With a network and cached JSON, the cache is parsed and shown first, and then
                // page 1 is requested fresh.
                AnalysisJson.getInstance().analysHomeDataJson(HomeJson, new AnalysisJson.AnalysisResult() {
                    @Override
                    public void status(boolean isSuccess, Object dataObj) {
                        PublicJsonObjList JsonList = (PublicJsonObjList) dataObj;
                        // The success flag is ignored. Any parsed list replaces persons entirely,
                        // and a null inner list becomes empty, which clears the display.
                        if (JsonList != null) {
                            ArrayList<PersonModel> gList = JsonList.list;
                            if (gList == null) {
                                gList = new ArrayList<>();
                            }
                            if (persons != null) {
                                persons.clear();
                            }
                            HomeFragment.this.lastId = JsonList.lastId;
                            persons.addAll(gList);
                            personAdapter.setPersons(persons);
                        }
                    }
                });
                //刷新清除之前的缓存
                lastId = "0";
                page = 1;
                personAdapter.clearAnimationState();
                requestPersons(true);
            } else {
                emptyLayout.setVisibility(View.GONE);
                // Without a cache, the refresh layout enters its refreshing state, and a 10-second
                // fallback ends it.
                refreshLayout.beginRefreshing();//自动下拉刷新
                handler.postDelayed(new Runnable() { //设置超时
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(REFRESH_COMPLETE);
                        handler.removeCallbacks(this);
                    }
                }, 10000);
            }
        } else { //没网络从缓存读取
            // Offline, the cached JSON goes through the same ajaxCallBack as a network reply.
            // Because isRefresh is false, the parsed items are appended and the load-more spinner,
            // not the refresh spinner, is stopped.
            isRefresh = false;
            String HomeaJson = UserSession.getInstance().getHomeJson();
            if (!StringUtils.isEmpty(HomeaJson)) {
                emptyLayout.setVisibility(View.GONE);
                app.jsonHttp.getJsonObj(requestTag, HomeaJson, PublicJsonObjList.class, netCallBack.dataCallback);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    public void requestPersons(boolean isRefresh) {
        //开始请求数据
        if (UserSession.getInstance().getAccountState().equals("2")) {
            return;
        }
        // Stored before the request is sent, so the callback knows which spinner to stop and
        // whether to clear persons.
        this.isRefresh = isRefresh;
        // Page and cursor are sent as strings, for example "2" and the lastId from the previous
        // reply. The returned tag is kept in requestTag and reused for the offline cache parse.
        requestTag = app.netRequst.homeInfoRequst(UserSession.getInstance().getUserId(), UserSession.getInstance().getGender(), page + "", lastId, "", netCallBack.dataCallback);
        app.getJson.setOnGetJsonCallBack(jsonCallBack);
    }

    /**
     * 初始化空数据界面
     */
    public void initEmptyView() {
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.loadEmptyLayout);
        emptyImage = (ImageView) rootView.findViewById(R.id.emptyImg);

        emptyText = (TextView) rootView.findViewById(R.id.fbiView_nofind_tv);

        // Fills the shared empty view with a white background, the no-data image and the
        // empty-person text.
        emptyLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        emptyImage.setImageResource(R.mipmap.cricle_no_data);
        emptyText.setText(R.string.empty_personal);
    }

    public final void initRefreshView() {
        // The holder is kept because onRefresh and onLoadMore change its tip text before each
        // load.
        refreshHolder = new RefreshViewHolder(context, true, true);
        refreshLayout.setRefreshViewHolder(refreshHolder);
        refreshHolder.setTipText(context.getResources().getString(R.string.down_pull_refresh));
    }

    public void updateOnlineState(String userId, int onLineStatus) {
        try {
            if (persons == null) return;
            // Updates only the first person whose userId matches and redraws just that row. A null
            // userId on a row throws, and the catch swallows it, so later rows are not checked.
            for (int i = 0; i < persons.size(); i++) {
                if (persons.get(i).userId.equals(userId)) {
                    persons.get(i).online = onLineStatus;
                    LogUtil.log("--upHomePersonOnlineState--", userId + "在线状态" + onLineStatus + "===" + persons.get(i).name);
                    personAdapter.updateItem(persons, i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
