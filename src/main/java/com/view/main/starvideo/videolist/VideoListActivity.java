/*
 * Shows the user's own list of works with pull-to-refresh and paged load-more, and lets each card
 * be played, opened to its likers, deleted, set as cover or published. deaultDataInit builds the
 * callback, adapter and list, and initContentView then binds the views and calls initView, which
 * starts the first load. Every list request ends in ajaxCallBack, which stops the spinner through
 * handler, parses the page, and then either replaces or extends videoList depending on isRefresh.
 * Delete, cover and publish each open a PromptDialog that shares handler, and handler's case with
 * the same number then sends the request.
 */
package com.view.main.starvideo.videolist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dev.baseClass.BaseActivity;
import com.dev.recycle.refushView.RefreshLayout;
import com.dev.video.activitys.VideoAliPlayActivity;
import com.http.requstData.AnalysisJson;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;

import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.recycler.decor.RecyclerHelper;
import app.widget.refresh.RefreshViewHolder;
import app.chat.list.HomeVideoManager;
import app.chat.list.PromptDialog;
import app.ui.feed.video.adapter.FeedVideoItem;
import app.feed.adapter.PostAdapter;

import java.util.ArrayList;

/**
 * 视频管理列表（自己的作品列表）
 */
public class VideoListActivity extends BaseActivity implements RefreshLayout.Delegate, PostAdapter.ActionListener {
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.mBGARefreshLayout)
    public RefreshLayout mBGARefreshLayout;

    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    @BindView(R.id.nodata_textView)
    public TextView nodata_textView;

    /**
     * Read from the "page" extra; "personPage" makes the back button pass 10022 to backHistory,
     * and any other value passes -1.
     */
    public String pageType;
    /**
     * Built in deaultDataInit and wired to ajaxCallBack, so every list request's result arrives
     * there.
     */
    public NetRequstAjaxCallBack videoListCallback;
    public PostAdapter videoListAdapter;
    public ArrayList<FeedVideoItem> videoList;

    /**
     * Any value other than the default "0" makes initContentView open VideoListLikeUserActivity
     * for that vid right after setup.
     */
    public String vid = "";
    /**
     * Only handler case 20000 changes this to "1"; it is handed back as "isRefushPage" whenever
     * the screen is left.
     */
    public String refreshFlag = "0";//是否刷新页面

    /**
     * Page sent with each list request: reset to 1 on refresh, raised by one on load-more, and
     * stepped back when a load-more fails.
     */
    public int pageNo = 1;
    /**
     * Handler case 100 acts only when this is 2, which case 10008 sets just before sending the
     * delete request.
     */
    public int actionState = 0; //操作类型 0:点击卡片，2删除
    public RefreshViewHolder refreshViewHolder = null;

    /**
     * The back key and swipe-back both call performClick on the back button, so all three exits
     * pass the same extras.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.public_left_back_btn) {
                getExtraMap().clear();
                extraMap.put("isRefushPage", refreshFlag);
                if (pageType.equals("personPage")) {
                    //退出到个人页面做刷新
                    backHistory(10022, true, false, extraMap);
                } else {
                    backHistory(-1, true, false, extraMap);
                }
            }
        }
    };

    /**
     * These objects must exist before initContentView, because initView hands the adapter the list
     * and fires a request through the callback.
     */
    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        pageType = getStringExtra("page", "0");
        vid = getStringExtra("vid", "0");

        videoListCallback = new NetRequstAjaxCallBack(mContext);
        videoListCallback.setOnNetRequstAjaxCallBack(ajaxCallBack);

        videoListAdapter = new PostAdapter(mContext);
        videoList = new ArrayList<>();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must happen before initView,
        // which uses the bound views.
        setContentView(R.layout.activity_videolist);

        LinearLayout activity_videolist_top_liner = (LinearLayout) findViewById(R.id.activity_videolist_top_liner);
        cqNav.accTopViewsetStatusStyleResource(activity_videolist_top_liner, R.drawable.default_top_bg);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setEnableGesture(true, 0);

        setSoftInputMode();
        setStatus(true);
        ButterKnife.bind(this);

        initView();

        if (!vid.equals("0")) {
            extraMap.clear();
            extraMap.put("vid", "" + vid);
            setAminStyle(1);
            skip_classView(VideoListLikeUserActivity.class, extraMap, false);
        }
    }

    public void initView() {
        initNoDataView();
        text_title_content.setText(R.string.video_manage_title);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(backClickListener);
        mBGARefreshLayout.setDelegate(this);
        RecyclerHelper recyclerHelper = new RecyclerHelper(mContext, recyclerView);
        recyclerHelper.setLinearLayout(false);

        videoListAdapter.setData(videoList, nextVid);
        videoListAdapter.setListener(this);
        recyclerView.setAdapter(videoListAdapter);
        initRefreshViewHolder();
        refreshVideoList();
    }

    /**
     * 无数据提示view
     */
    public void initNoDataView() {
        // Picks the empty-state picture and text once, from connectivity at setup; ajaxCallBack
        // later shows or hides the panel.
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        if (StringUtils.isNetworkConnected(mContext)) {
            nodata_imgView.setImageResource(R.drawable.data_empty);
            nodata_textView.setText(mContext.getResources().getString(R.string.MainActivity_no_result));
        } else {
            nodata_imgView.setImageResource(R.drawable.network_off);
            nodata_textView.setText(mContext.getResources().getString(R.string.View_network_unavailable));
        }
    }

    /**
     * Sets isRefresh so the response replaces the list and shows the progress dialog that
     * ajaxCallBack dismisses; callers set pageNo before calling.
     */
    public void refreshVideoList() {
        isRefresh = true;
        showMbProgress(mContext.getResources().getString(R.string.WebView_onLoading));
        app.netRequst.videoListActionRequst(acc.Q(), String.valueOf(pageNo), videoListCallback.callback);
    }

    /**
     * Leaves isRefresh and the progress dialog untouched; the pull-refresh and load-more delegates
     * set isRefresh and pageNo themselves.
     */
    public void loadVideoList() {
        app.netRequst.videoListActionRequst(acc.Q(), String.valueOf(pageNo), videoListCallback.callback);
    }

    /**
     * Stores the tapped card's vid, path and audio switch first, so later dialog confirmations
     * handled in handler act on this card; actions outside 0 to 4 only store them.
     */
    @Override
    public void onActionClick(int position,int action) {
        selectedVid = videoList.get(position).vid;
        selectedPath = videoList.get(position).path;
        selectedAudioSwitch = videoList.get(position).audioSwitch;
        switch (action) {
            case 0://点击播放视频
                actionState = 0;
                extraMap.clear();
                extraMap.put("path", selectedPath);
                extraMap.put("audio_switch", selectedAudioSwitch);
                extraMap.put("cover", ""+videoList.get(position).cover);
                setAminStyle(1);
                skip_classView(VideoAliPlayActivity.class, extraMap, false, 10014);
                break;
            case 1://点击喜欢
                extraMap.clear();
                extraMap.put("vid", selectedVid);
                setAminStyle(0);
                skip_classView(VideoListLikeUserActivity.class, extraMap, false);
                break;
            case 2://点击删除
                // Each dialog gets handler and a state number; handler's case with the same number
                // (10008, 20091, 20092) carries out the action.
                PromptDialog deletePromptDialog = new PromptDialog(this, handler);
                deletePromptDialog.show();
                deletePromptDialog.showState(10008, mContext.getResources().getString(R.string.SystemDialogUtil_confirm_delete));
                break;
            case 3://设置封面
                PromptDialog setPromptDialog = new PromptDialog(this, handler);
                setPromptDialog.show();
                setPromptDialog.showState(20091, mContext.getResources().getString(R.string.SystemDialogUtil_setting_videoCover));
                break;
            case 4://设置发表迷听
                PromptDialog musicPromptDialog = new PromptDialog(this, handler);
                musicPromptDialog.show();
                musicPromptDialog.showState(20092, mContext.getResources().getString(R.string.SystemDialogUtil_setting_releasenews));
                break;
        }
    }

    /**
     * True for a full reload and false for load-more; ajaxCallBack uses it to pick the spinner to
     * end, to decide whether to clear the list, and to decide whether a failure steps pageNo back.
     */
    public boolean isRefresh = true;
    /**
     * Taken from the parser after each successful page and passed to the adapter with the list; an
     * empty value becomes "0".
     */
    public String nextVid = "0";
    /**
     * Handles messages 0, 1 and 2, which end the spinners, and also the dialog states and the
     * delete result.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mBGARefreshLayout.endRefreshing();
                    break;
                case 1:
                    mBGARefreshLayout.endLoadingMore();
                    break;
                case 2:
                    mBGARefreshLayout.endLoadingMore();
                    break;
                // Delete result: an arg1 of 1 reloads from page 1, and any other value shows obj's
                // text as a toast.
                case 100:
                    dissMbProgress();
                    if (actionState == 2) {//删除
                        int returnState = msg.arg1;
                        LogUtil.print("删除成功=====", "=====" + returnState);
                        if (returnState == 1) {
                            pageNo = 1;
                            refreshVideoList();
                        } else {
                            ToastUtil.showBottom(mContext, msg.obj.toString(), 1);
                        }
                    }
                    break;
                case 10008: {//删除
                    showMbProgress(mContext.getResources().getString(R.string.WebView_onLoading));
                    actionState = 2;
                    PostRequst postRequst = new PostRequst(handler);
                    postRequst.videoDelete(acc.Q(), "" + selectedVid);
                }
                break;
                case 20091: {//设置封面
                    // The result handler is set on the shared HomeVideoManager instance before
                    // addVideo is sent; 20091 sends "1" and 20092 sends "2" for the same selected
                    // vid.
                    HomeVideoManager handlerManager = HomeVideoManager.getInstance();
                    handlerManager.withContext(mContext);
                    handlerManager.setResultHandler(handler);
                    HomeVideoManager videoManager = HomeVideoManager.getInstance();
                    videoManager.withContext(mContext);
                    videoManager.addVideo(acc.Q(), selectedVid, "1");
                }
                break;
                case 20092: {//设置发表新鲜事
                    HomeVideoManager handlerManager = HomeVideoManager.getInstance();
                    handlerManager.withContext(mContext);
                    handlerManager.setResultHandler(handler);
                    HomeVideoManager videoManager = HomeVideoManager.getInstance();
                    videoManager.withContext(mContext);
                    videoManager.addVideo(acc.Q(), selectedVid, "2");
                }
                break;
                case 20000: {//刷新视频列表
                    refreshFlag = "1";
                    pageNo = 1;
                    refreshVideoList();
                }
                break;
            }
        }
    };

    /**
     * Written by onActionClick and read later by handler cases 10008, 20091 and 20092, so they
     * always refer to the last tapped card.
     */
    public String selectedVid = "";
    public String selectedPath = "";
    public String selectedAudioSwitch = "1";//音乐开关
    /**
     * 网络请求,视频列表
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean netReuqstState, String msg, Object obj) {
            // Closes the progress dialog and ends the matching spinner before anything else,
            // whether the request succeeded or failed.
            dissMbProgress();
            if (handler != null) {
                if (isRefresh) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
            LogUtil.print("数据加载完毕=======", msg + "=====" + obj);
            if (netReuqstState) {
                AnalysisJson.getInstance().analysVideoListJson(obj.toString(), new AnalysisJson.AnalysisResult() {
                    @Override
                    public void status(boolean anasysState, Object anasysObj) {
                        if (anasysState) {
                            // A null parse result counts as an empty page, so a refresh with no
                            // rows still clears the list and shows the empty panel.
                            ArrayList mlist = (ArrayList) anasysObj;
                            if (mlist == null) {
                                mlist = new ArrayList<>();
                            }
                            if (isRefresh) {
                                videoList.clear();
                            }
                            // With isRefresh false, 10 items already shown and a page of 10, the
                            // list grows to 20; on refresh it holds just the new page.
                            videoList.addAll(mlist);
                            nextVid = AnalysisJson.getInstance().getVid();
                            if (StringUtils.isEmpty(nextVid)) {
                                nextVid = "0";
                            }
                            if (videoList == null) {
                                videoList = new ArrayList<>();
                            }
                            if (videoListAdapter != null) {
                                videoListAdapter.setData(videoList, nextVid);
                            }
                            if (videoList.size() == 0) {
                                no_data_liner.setVisibility(View.VISIBLE);
                            } else {
                                no_data_liner.setVisibility(View.GONE);
                            }
                        } else {
                            // A parse failure keeps the current list and only updates the empty
                            // panel to match its size.
                            if (videoList.size() == 0) {
                                no_data_liner.setVisibility(View.VISIBLE);
                            } else {
                                no_data_liner.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            } else {
                // A failed load-more steps the page back, so the next one asks for it again.
                if (!isRefresh) pageNo--;
                if (videoList.size() == 0) {
                    no_data_liner.setVisibility(View.VISIBLE);
                } else {
                    no_data_liner.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Must run after binding, because it attaches the holder to mBGARefreshLayout.
     */
    public final void initRefreshViewHolder() {
        refreshViewHolder = new RefreshViewHolder(mContext, true, true);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingText(mContext.getResources().getString(R.string.PullRefreshLayout_start_loading));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(RefreshLayout refreshLayout) {
        // A pull refresh restarts at page 1 and sets isRefresh, so the response replaces the list.
        isRefresh = true;
        pageNo = 1;
        refreshViewHolder.setLoadingText(mContext.getResources().getString(R.string.PullRefreshLayout_start_loading));
        refreshViewHolder.showRefreshing();
        loadVideoList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(RefreshLayout refreshLayout) {
        refreshViewHolder.setLoadingText(mContext.getResources().getString(R.string.View_loading_more));
        refreshViewHolder.showLoadingMore();
        // pageNo is raised before the request, so from page 1 this asks for page 2; a failed
        // response lowers it again.
        pageNo++;
        isRefresh = false;
        loadVideoList();
        return false;
    }

    @Override
    public void swipFinishResult() {
        // Swipe-back reuses the back button's exit path, so the refresh flag is returned there
        // too.
        public_left_back_btn.performClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoList != null) {
            videoList.clear();
        }
        // With handler null, ajaxCallBack's null check stops late responses from posting spinner
        // messages.
        handler = null;
        Glide.get(app.getApplicationContext()).clearMemory();
        if (videoListAdapter != null) {
            videoListAdapter = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Consumes the back key so the screen is left only through backHistory, which
                // carries the refresh flag.
                public_left_back_btn.performClick();
                return true;
            default:// 在默认的情况下，Activity 是退出当前的Activit，而不是整个应用程序
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
