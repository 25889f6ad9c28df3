/*
 * Shows a single-column list of help entries fetched from the server, with pull-to-refresh, a
 * no-data view and a search entry. initContentView inflates and binds the views, wires them in
 * initView and calls loadHelpList. The reply arrives in netCallback, which rebuilds helpItems from
 * a JSON array, hands it to helpAdapter and toggles no_data_liner. Spinners stop through uiHandler
 * codes 0 and 1, sent by the reply or by ten-second timers. Tapping an entry opens OrderActivity
 * with a link built from its id; the back key and swipe-back both run the back button's click
 * handler.
 */
package com.view.mine.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.RichsmileyApp;
import com.dev.recycle.refushView.RefreshLayout;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.OrderActivity;

import app.widget.refresh.RefreshViewHolder;
import app.ui.ToastUtil;
import app.base.util.CommonUtils;
import app.util.LogUtil;
import app.data.ApiConfig;
import app.config.AppConfig;
import app.user.UserSession;
import app.contacts.search.SearchResult;
import app.contacts.search.SearchResultAdapter;

import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Implements the refresh layout's delegate, so onBeginRefreshing and onBeginLoadingMore receive
 * pull gestures once initView registers this activity with setDelegate.
 */
public class HelpConterActivity extends BaseActivity implements RefreshLayout.RefreshLayoutDelegate {

    @BindView(R.id.public_left_back_btn)
    public ImageButton public_left_back_btn;  // 顶部导航返回

    @BindView(R.id.tempsearch_textView)
    public TextView tempsearch_textView;

    @BindView(R.id.help_center_recycler)
    public RecyclerView help_center_recycler; // 帮助中心

    @BindView(R.id.mBGARefreshLayout)
    public RefreshLayout mBGARefreshLayout;

    /**
     * 无数据界面
     */
    public RefreshViewHolder refreshHolder = null;
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;   // 加载无网界面
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;       // 加载网络图片
    @BindView(R.id.nodataview_textview)
    public TextView nodataview_textview; // 加载文字提示

    /**
     * 列表
     */
    public ArrayList<SearchResult> helpItems;
    /**
     * Created in initView. netCallback calls setItems on it again after every reload, and the item
     * click reads helpItems by position, so the adapter and helpItems must list the same entries
     * in the same order.
     */
    public SearchResultAdapter helpAdapter;


    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        // helpItems and requestCallBack must exist before initView and loadHelpList use them for
        // the adapter and for the network call.
        requestCallBack = new NetRequstAjaxCallBack(mContext);
        // Every reply to a request made through requestCallBack.callback is delivered to
        // netCallback.
        requestCallBack.setOnNetRequstAjaxCallBack(netCallback);
        helpItems = new ArrayList<SearchResult>();

    }

    @Override
    public void swipFinishResult() {
        // Closing by swipe reuses the back button's click handler, so it leaves the screen the
        // same way the button does.
        public_left_back_btn.performClick();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);

        // The layout has to be set before findViewById and ButterKnife.bind, because both look
        // views up in it.
        setContentView(R.layout.activity_help_center);

        // 设置标题栏的颜色
        LinearLayout main_linearLayout = (LinearLayout) this.findViewById(R.id.main_linearLayout);
        cqNav.accTopViewsetStatusStyleResource(main_linearLayout, R.drawable.default_top_bg);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);

        getSwipeBackLayout().setSwipeBackEnable(true, 0);
        setSoftInputMode();
        setStatus(true);
        // Binding must come before initView, which uses the bound fields. ButterKnife.bind fills
        // them through HelpConterActivity_ViewBinding.
        ButterKnife.bind(this);
        initView();
        // The first load starts as soon as the screen is set up, with an empty string as uid.
        loadHelpList("");
    }

    public final void initView() {
        public_left_back_btn.setOnClickListener(clickListener);
        tempsearch_textView.setOnClickListener(clickListener);

        mBGARefreshLayout.setDelegate(this);
        // A span count of one turns the grid into a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        help_center_recycler.setLayoutManager(gridLayoutManager);
        helpAdapter = new SearchResultAdapter(mContext, 1);
        helpAdapter.setItems(helpItems);
        help_center_recycler.setAdapter(helpAdapter);
        helpAdapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The extra map is cleared first, so keys left from an earlier navigation are not
                // sent along with this one.
                getExtraMap().clear();
                extraMap.put("type", "100");

                // 帮助中心详情页
                String baseLink = ApiConfig.baseUrl;
                baseLink.contains(AppConfig.host);
                // String.replace swaps every occurrence of "api" in the base URL for "www". The
                // query then carries the uid, language id, app version and the clicked entry's
                // key; for an entry whose key is "12", the link ends in "&id=12".
                String link = baseLink.replace("api", "www") + "h5app/helpcenterDetail.html?uid=" + acc.getUid() + "&langId=" + UserSession.getInstance().getLangId() + "&version=" + RichsmileyApp.getInstance().GetVersionName() + "&id=" + helpItems.get(position).key;
                extraMap.put("link", link);
                extraMap.put("viewSource", "help");
                skip_classView(OrderActivity.class, extraMap, false, 1008);
            }
        });

        // The refresh holder must exist before any pull gesture arrives, because both delegate
        // callbacks use refreshHolder, which is null until initRefreshHolder runs.
        initRefreshHolder();
        initNoDataView();
    }

    // 拦截back键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true after triggering the back button's click; any
        // other key goes to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                public_left_back_btn.performClick();
                break;

            default:
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }
    //===========================================
    // 无数据页面处理
    //===========================================
    /**
     * 无数据页面,图片设置
     */
    public void initNoDataView() {
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        // Network availability is checked only when this runs from initView, so the chosen image
        // and text are not updated if connectivity changes later.
        if (CommonUtils.isNetworkAvailable(mContext)) {
            nodata_imgView.setImageResource(R.drawable.icon_nodata_server);
            nodataview_textview.setText(mContext.getResources().getString(R.string.emptydata_tips));
        } else {
            nodata_imgView.setImageResource(R.drawable.network_off);
            nodataview_textview.setText(mContext.getResources().getString(R.string.no_network_tips));
        }
    }

    /**
     * 帮助中心
     */
    public void loadHelpList(String uid) {
        // The progress dialog shown here is dismissed in netCallback on success and on failure
        // alike. uid is passed unchanged to getHelplist, and every call in this class passes an
        // empty string.
        showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));
        app.netRequst.getHelplist(uid, requestCallBack.callback);
    }

    public NetRequstAjaxCallBack requestCallBack;
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack netCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isSuccess, String msg, Object result) {
            // The dialog is dismissed and code 0 sent before the result is checked, so the dialog
            // and any pull-to-refresh spinner stop whatever the outcome.
            dissMbProgress();
            uiHandler.sendEmptyMessage(0);
            if (isSuccess) {
                String data = result.toString();
                LogUtil.d("===========2222==================", data + "");
                // An empty body only reveals the no-data view; helpItems and the adapter keep the
                // entries they already had.
                if (CommonUtils.isEmpty(data)) {
                    no_data_liner.setVisibility(View.VISIBLE);
                } else {
                    try {
                        if (helpItems != null) {
                            // Clearing first makes each reload replace the list instead of
                            // appending to it.
                            helpItems.clear();
                        }
                        JsonArrayWrapper jsonDataArray = new JsonArrayWrapper(data);
                        JsonObjectWrapper jsonObject = null;
                        // Each array element becomes one SearchResult, with its id stored as key
                        // and its title as text. That key is what the item click puts into the
                        // detail link.
                        for (int i = 0; i < jsonDataArray.length(); i++) {
                            jsonObject = jsonDataArray.getJsonObject(i);
                            CommonConvert jsonState = new CommonConvert(jsonObject);
                            SearchResult resultItem = new SearchResult();
                            resultItem.key = jsonState.getString("id");
                            resultItem.text = jsonState.getString("title");
                            jsonState.getString("lang_id");
                            helpItems.add(resultItem);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    helpAdapter.setItems(helpItems);

                    // The no-data view appears only when parsing produced no entries, for example
                    // when the reply is an empty array.
                    if (helpItems.size() == 0) {
                        no_data_liner.setVisibility(View.VISIBLE);
                    } else {
                        no_data_liner.setVisibility(View.GONE);
                    }

                }
            } else {
                // On failure the server message is shown as a toast, and the list and no-data view
                // are left untouched.
                ToastUtil.showBottom(mContext, msg, 1);
            }
        }
    };

    /**
     * Both handled ids clear the extra map before navigating. onFastClick is empty, so only
     * onSingleClick reacts.
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            switch (id) {

                case R.id.public_left_back_btn:
                    getExtraMap().clear();
                    // This is the single way out of the screen, also reached through the back key
                    // and swipe-back.
                    backHistory(10024, true, false, extraMap);
                    break;

                case R.id.tempsearch_textView:
                    getExtraMap().clear();
                    setAminStyle(1);
                    skip_classView(HelpSearchActivity.class, extraMap, false, -1);
                    break;
            }
        }

        @Override
        public void onFastClick(View v) {
        }
    };

    //===========================================
    // 刷新数据处理
    //===========================================

    /**
     * 初始化刷新
     */
    public final void initRefreshHolder() {
        refreshHolder = new RefreshViewHolder(mContext, false, true);
        mBGARefreshLayout.setRefreshViewHolder(refreshHolder);
        refreshHolder.setHintText(mContext.getResources().getString(R.string.load_more_tips));
    }


    // 上拉下拉刷新事件处理,开始刷进度显示,结束刷新进度显示
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 0 ends pull-to-refresh and code 1 ends loading more; any other code is ignored.
            // Both the network reply and the ten-second timers send these codes, so an end call
            // may arrive twice.
            switch (msg.what) {
                case 0:
                    // 停止刷新
                    mBGARefreshLayout.endRefreshing();
                    break;

                case 1:
                    mBGARefreshLayout.endLoadingMore();
                    break;
            }
        }
    };

    @Override
    public void onBeginRefreshing(RefreshLayout refreshLayout) {
        // 下拉刷新
        refreshHolder.setHintText(mContext.getResources().getString(R.string.load_more_tips));
        refreshHolder.startRefreshing();
        // With a network, the list is reloaded and a 10000 ms timer also sends code 0, so the
        // spinner stops even if no reply comes. Without one, a toast appears and refreshing ends
        // at once.
        if (CommonUtils.isNetworkAvailable(mContext)) {
            refreshLayout.setIsShowLoadingMoreView(true);
            this.loadHelpList("");
            this.uiHandler.postDelayed(new Runnable() {
                public void run() {
                    uiHandler.sendEmptyMessage(0);
                    uiHandler.removeCallbacks(this);
                }
            }, 10000L);
        } else {
            ToastUtil.showBottom(mContext, this.mContext.getString(R.string.network_nouse_tips), 1);
            this.uiHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public boolean onBeginLoadingMore(RefreshLayout refreshLayout) {
        // 上拉加载更多,暂不处理
        refreshHolder.setHintText(mContext.getResources().getString(R.string.load_progress_tips));
        refreshHolder.startLoadingMore();
        // No data is requested here. The loading-more view is ended again, after ten seconds with
        // a network or at once without, and true is returned in both cases.
        if (CommonUtils.isNetworkAvailable(mContext)) {
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(1);
                    uiHandler.removeCallbacks(this);
                }
            }, 10000L);
        } else {
            ToastUtil.showBottom(mContext, this.mContext.getString(R.string.network_nouse_tips), 1);
            this.uiHandler.sendEmptyMessage(1);
        }
        return true;
    }

}
