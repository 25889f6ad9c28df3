/*
 * Shows a paged list of private messages with a tappable banner header, and lets one item's inline
 * video be moved into a full-screen landscape container and back. Loading starts in initView or
 * onResume through requestFirstPage, or through the pull-to-refresh and load-more callbacks; every
 * request ends in ajaxCallback, which fills the header and hands the JSON to AnalysisJson, whose
 * result listener updates dataList and the adapter. The shared fields pageIndex, isRefresh and
 * status carry the paging state between the request and its response. refreshHandler stops the
 * refresh spinners. Playback is released whenever the playing row scrolls out of view or the
 * activity pauses.
 */
package com.view.personorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.dev.recycle.refushView.RefreshLayout;
import com.dev.tools.TextViewUtils;
import com.http.requstData.AnalysisJson;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PrivateDataModel;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.OrderActivity;

import app.common.util.StringUtils;
import app.data.ApiConfig;
import app.util.LogUtil;
import app.ui.ToastUtil;
import app.widget.refresh.RefreshViewHolder;
import app.recycler.decor.RecyclerHelper;
import app.util.display.ScreenUtils;
import app.userlist.PrivateListAdapter;
import app.userlist.VideoPlayerPage;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Acts as the refresh delegate for mBGARefreshLayout, so pull-down lands in onRefresh and pull-up
 * in onLoadMore.
 */
public class PersonOrderActivity extends BaseActivity implements RefreshLayout.RefreshDelegate {
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.reload_btn)
    public Button reload_btn;


    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    @BindView(R.id.nodata_textView)
    public TextView nodata_textView;
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.define_sliding_recycler)
    public RecyclerView define_sliding_recycler;
    @BindView (R.id.mBGARefreshLayout) public RefreshLayout mBGARefreshLayout;
    //适配器
    public PrivateListAdapter adapter;

    public View headerView;//头部
    public FrameLayout headerFrame;
    public CustomRoundAngleImageView headerImage;
    public TextView headerText;
    public RequestOptions glideOptions;

    /**
     * Shared by the adapter and the response listener: a refresh clears it before appending, a
     * load-more only appends, and an empty size decides whether the no-data panel shows after a
     * failure.
     */
    public ArrayList<PrivateDataModel> dataList;//
    //网络请求
    public NetRequstAjaxCallBack ajaxCallBack;
    public RefreshViewHolder refreshHeader = null;
    /**
     * status starts as "0", is overwritten from the "statu" key of each response and is passed to
     * the adapter with the list; topUrl is the banner link sent to the detail page when the header
     * is tapped.
     */
    public String status="0",topUrl;
    /**
     * Written by requestFirstPage and loadData just before a request and read in ajaxCallback and
     * dataResult, so it must still describe the latest request when the response arrives.
     */
    public boolean isRefresh=true;
    /**
     * Page numbers start at 1; load-more increments it before requesting and a failed load-more
     * steps it back.
     */
    public int pageIndex;//当前页数

    /**
     * Set before opening a detail page so that onResume reloads page 1 once on return, then
     * cleared.
     */
    public boolean needReload=false;//返回本页面时是否需要重新加载
    /**
     * RecyclerView滑动监听playVideo
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checks visibility only once scrolling stops, so a fling does not release the video
            // on every frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int position = adapter.getCurrentPosition();//获取正在播放的Item position
                if (position != -1) {
                    // The header view set on the adapter in initView sits ahead of the items, so
                    // the playing index is shifted by one to find its row. For example, a playing
                    // index of 2 looks up adapter position 3.
                    position = position + 1;
                    PrivateListAdapter.ItemViewHolder holder = (PrivateListAdapter.ItemViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        // A null holder means the row is no longer laid out, so playback is
                        // released directly instead of measuring visibility.
                        joudgeViewVisible(holder.videoView);
                    } else {
                        releaseAdapter();
                        LogUtil.debug("====view已经回收=====ion====", "=============");
                    }
                }
            }

        }
    };
    /**
     * 点击监听
     */
    public CustomClickListener clickListener = new CustomClickListener() {

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.public_left_back_btn://返回响应
                    setAminStyle(1);
                    // Also reached from the hardware back key and from swipFinishResult, which
                    // both trigger this button.
                    backHistory(-1, true, false, extraMap);
                    break;
                case R.id.reload_btn://重新加载
                    // Reload retries only with a network; otherwise a toast is shown and nothing
                    // is requested.
                    if (StringUtils.isNetworkAvailable(mContext)) {
                        requestFirstPage();
                    } else {
                        ToastUtil.showBottom(mContext, mContext.getString(R.string.net_failed_text), Toast.LENGTH_LONG);
                    }
                    break;
                case R.id.frame://个人私信
                    needReload = true;
                    // The shared extra map is cleared first so keys left from an earlier
                    // navigation are not passed along.
                    getExtraMap().clear();
                    extraMap.put("topUrl", topUrl+"");
                    skip_classView(PersonOrderImgDetailsActivity.class, extraMap, false, 0);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFastClick(View v) {

        }
    };

    public FrameLayout originalContainer;//原始容器
    public RelativeLayout itemLayout;//原始布局
    public RelativeLayout surfaceContainer;//元素控制按钮
    public SurfaceView surfaceView;//SurfaceView
    public int originalWidth = 0, originalHeight = 0;//播放器以前大小（剪切用）

    /**
     * adapter监听,
     */
    public PrivateListAdapter.PrivateItemListener item= new PrivateListAdapter.PrivateItemListener() {

        @Override
        public void onItemClick(PrivateDataModel model) {//消息item单击跳详情
            // Only items of type "1" open a detail page; other types and a null model ignore the
            // tap.
            if (model!=null&&model.type.equals("1")){
                needReload = true;
                // Releases the playing video before leaving the list.
                adapter.resetSelected();//释放视频
                getExtraMap().clear();
                extraMap.put("type", "102");
                String baseUrl=ApiConfig.baseUrl,url;
                // The web page host is built from the API base URL by replacing every occurrence
                // of "api", with "web" when the base contains the development host marker and
                // "www" otherwise, then the page path is appended.
                if (baseUrl.contains("http://devapi.example")){//开发
                    url=baseUrl.replace("api","web");
                }else {
                    url=baseUrl.replace("api","www");
                }
                extraMap.put("link", url + "h5app/personal.html");
                extraMap.put("id", model.id + "");
                extraMap.put("style", model.type + "");
                // Opens the detail page with request code 1008.
                skip_classView(OrderActivity.class, extraMap, false, 1008);
            }

        }

        // Moves the item's video layout out of the list into add_fullRelative and switches to
        // landscape; the inner click listener below reverses each step.
        @Override
        public void onItemAction(PrivateDataModel model, PrivateListAdapter.ItemViewHolder holder, View view) {
            originalContainer = holder.badgeContainer;//原始容器
            itemLayout = holder.infoLayout;//原始布局
            surfaceContainer = holder.actionLayout;//元素控制按钮
            surfaceView = holder.videoView;
            // The size is recorded before the view is detached, because updateLayoutSize(0)
            // restores exactly these values when leaving full screen.
            originalWidth = itemLayout.getWidth();
            originalHeight = itemLayout.getHeight();
            originalParent = itemLayout.getParent();

            ((ViewGroup) originalParent).removeView(itemLayout);
            add_fullRelative.setVisibility(View.VISIBLE);
            //全屏布置，注意大小
            add_fullRelative.removeAllViews();
            add_fullRelative.addView(itemLayout);
            setOrientation(1);

            isFullScreen = true;
            // Hiding the list keeps only the full-screen container visible while the video plays
            // in it.
            listContainer.setVisibility(View.GONE);
            VideoPlayerPage.getInstance().setOptionEnabled(isFullScreen);//动态调整进度条按钮

            updateLayoutSize(1);

            //全屏布局增加按钮，使之全屏收起
            fullScreenIcon = (ImageView) add_fullRelative.findViewById(R.id.public_left_back_img);
            fullScreenIcon.setImageResource(R.drawable.icon_halfscreen);
            fullScreenButton = (Button) add_fullRelative.findViewById(R.id.left_back_btn);
            fullScreenButton.setVisibility(View.VISIBLE);
            // Controller state 3 triggers restoreFocus on the player after the layout changes,
            // both here and on the way back.
            if (VideoPlayerPage.getInstance().getControllerState() == 3) {
                VideoPlayerPage.getInstance().restoreFocus();
            }
            fullScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performFullScreenClick();
                }
            });
            // Undoes the full-screen switch: portrait orientation, empty and hidden full-screen
            // container, item layout re-added to originalContainer at its recorded size, list
            // shown and adapter refreshed.
            fullScreenIcon.setOnClickListener(new CustomClickListener() {
                @SuppressLint("SourceLockedOrientationActivity")
                @Override
                public void onSingleClick(View v) {
                    fullScreenIcon.setImageResource(R.drawable.icon_fullscreen);
                    fullScreenButton.setVisibility(View.GONE);
                    //恢复之前位置，注意大小
                    setOrientation(0);

                    add_fullRelative.removeAllViews();//移除控件
                    add_fullRelative.setVisibility(View.GONE);
                    add_fullRelative.removeView(itemLayout);//移除控件
                    originalContainer.addView(itemLayout);//重新移到原处
                    //恢复之前布局大小，保证能够正常显示
                    updateLayoutSize(0);
                    isFullScreen = false;
                    listContainer.setVisibility(View.VISIBLE);
                    VideoPlayerPage.getInstance().setOptionEnabled(isFullScreen);//动态调整进度条按钮
                    adapter.refresh();

                    if (VideoPlayerPage.getInstance().getControllerState() == 3) {
                        VideoPlayerPage.getInstance().restoreFocus();
                    }
                }

                @Override
                public void onFastClick(View v) {

                }
            });
        }
    };

    /**
     * 接口数据处理监听
     */
    public AnalysisJson.AnalysisResult dataResult = new AnalysisJson.AnalysisResult() {
        // Receives the parsed list from AnalysisJson; nothing changes when status is false.
        @Override
        public void status(boolean status, Object dataObj) {
            if (status) {
                ArrayList<PrivateDataModel> dataModels = (ArrayList<PrivateDataModel>) dataObj;
                // A null list is treated as an empty page so that a refresh still clears old rows.
                if (dataModels == null) {
                    dataModels = new ArrayList<>();
                }
                // On a refresh the new page replaces the list; on a load-more it is appended to
                // what is already shown.
                if (isRefresh) {
                    dataList.clear();
                }
                dataList.addAll(dataModels);
                adapter.setData(dataList,PersonOrderActivity.this.status);
            }
        }
    };

    public boolean isFullScreen;//当前是否全屏播放
    public ViewParent originalParent;//原始Parent

    public int[] screenSize;//
    public Button fullScreenButton;
    public ImageView fullScreenIcon ;
    @BindView(R.id.add_fullRelative)
    public RelativeLayout add_fullRelative;

    /**
     * Leaves full screen by simulating a tap on the half-screen icon, so all the restore steps in
     * that listener run in one place; does nothing if full screen was never entered.
     */
    @SuppressLint("WrongConstant")
    public void performFullScreenClick() {//点击窗口缩小
        if (fullScreenIcon != null) {
            fullScreenIcon.performClick();
        }
    }
    /**
     * Prepares the no-data panel, choosing the empty-data image and text when a network is
     * available and the no-network variant otherwise; the panel's visibility is switched later in
     * ajaxCallback.
     */
    public void initNoDataView() {
        reload_btn.setVisibility(View.VISIBLE);
        reload_btn.setText(mContext.getResources().getString(R.string.reaload_data_text));
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.half_transparent));
        if (StringUtils.isNetworkAvailable(mContext)) {
            nodata_imgView.setImageResource(R.drawable.icon_gesture_file);
            nodata_textView.setText(mContext.getResources().getString(R.string.nodata_text));
        } else {
            nodata_imgView.setImageResource(R.drawable.icon_gesture_network);
            nodata_textView.setText(mContext.getResources().getString(R.string.no_network_tips));
        }
        reload_btn.setOnClickListener(clickListener);
    }

    //返回字符号第一个数字的索引
    public int findFirstDigitIndex(String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                return i; // 找到第一个数字，返回其索引
            }
        }
        return -1; // 字符串中没有数字，返回-1
    }

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        dataList = new ArrayList<>();
        ajaxCallBack = new NetRequstAjaxCallBack(mContext);//实例化网络请求并注册回调
        ajaxCallBack.setOnNetRequstAjaxCallBack(ajaxCallback);
        VideoPlayerPage.getInstance().initPlayer(this);
        // The same placeholder image is shown while loading, for a null source and on error.
        glideOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存原图和处理后的图
                .placeholder(R.drawable.icon_assemb_image)
                .fallback(R.drawable.icon_assemb_image)
                .error(R.drawable.icon_assemb_image);
        // Kept for updateLayoutSize, which uses the two entries of this array to size the
        // full-screen video.
        screenSize = ScreenUtils.getScreenSize(mContext);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_private_message);
        LinearLayout top_content = (LinearLayout) findViewById(R.id.top_content);
        cqNav.accTopViewsetStatusStyle(top_content, Color.parseColor("#00000000"));
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        setCanSwipe(false);
        setSoftInputMode();
        setStatus(true);
        // Binding must follow setContentView so the annotated views exist, and initView must
        // follow binding because it uses those fields.
        ButterKnife.bind(this);
        initView();
    }

    public LinearLayout listContainer;

    public void initView() {
        public_left_back_btn.setVisibility(View.VISIBLE);
        text_title_content.setText(R.string.private_message_text);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(clickListener);

        // The header is inflated without a parent and handed to the adapter, which places it ahead
        // of the message items.
        headerView= getLayoutInflater().inflate(R.layout.person_order_header,null);
        headerFrame=(FrameLayout) headerView.findViewById(R.id.frame);
        headerImage = (CustomRoundAngleImageView) headerView.findViewById(R.id.header_imageView);
        headerText = (TextView) headerView.findViewById(R.id.header_content);
        RecyclerHelper recyclerHelper = new RecyclerHelper(mContext, define_sliding_recycler);
        recyclerHelper.setLinearLayout(false);
        adapter = new PrivateListAdapter(this);
        adapter.setHeaderView(headerView);
        // The adapter starts with the still empty dataList; later responses fill that same list
        // and call setData again.
        adapter.setData(dataList,status);
        define_sliding_recycler.setAdapter(adapter);
        adapter.setItemListener(item);
        define_sliding_recycler.addOnScrollListener(scrollListener);
        initNoDataView();
        mBGARefreshLayout.setDelegate(this);
        initRefreshHeader();//初始化顶部下拉刷新
        // The first page is requested as soon as the view is built.
        requestFirstPage();
        headerFrame.setOnClickListener(clickListener);
    }

    /**
     * 初始化顶部下拉刷新
     */
    public final void initRefreshHeader() {
        refreshHeader= new RefreshViewHolder(mContext, true,true);
        mBGARefreshLayout.setRefreshViewHolder(refreshHeader);
        refreshHeader.setRefreshText(mContext.getResources().getString(R.string.pull_refresh_text));//下拉重新加载...
    }

    /**
     * 设置屏幕方向
     */
    public void setOrientation(int type) {//0:竖屏，其他：横屏
        // Any value other than 0 requests landscape.
        if (type == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    /**
     * Type 1 sizes the item layout and its control layout from screenSize, with index 1 as width
     * and index 0 as height; type 0 restores originalWidth and originalHeight. The surface view
     * always gets the screenSize values, so it is not shrunk back.
     */
    public void updateLayoutSize(int type) {//type为1，全屏更新大小,type为0，item原大小
        LogUtil.debug("==ddddddd===" + type, screenSize[0] + "=====" + screenSize[1]);
        ViewGroup.LayoutParams itemParams = itemLayout.getLayoutParams();

        if (type == 0) {
            itemParams.width = originalWidth;
            itemParams.height = originalHeight;
        } else {
            itemParams.width = screenSize[1];
            itemParams.height = screenSize[0];
        }
        itemLayout.setLayoutParams(itemParams);

        // The cast requires the control layout to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
        if (type == 0) {
            lp.width = originalWidth;
            lp.height = originalHeight;
        } else {
            lp.width = screenSize[1];
            lp.height = screenSize[0];
        }
        surfaceContainer.setLayoutParams(lp);

        //SurfaceView始终按全屏尺寸设置
        ViewGroup.LayoutParams vlp = surfaceView.getLayoutParams();
        vlp.width = screenSize[1];
        vlp.height = screenSize[0];
        surfaceView.setLayoutParams(vlp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断被按下的是否是返回键
        switch (keyCode) {
            // Back is handled like the title back button and reported as consumed, so the default
            // finish does not run.
            case KeyEvent.KEYCODE_BACK:
                //这里挑出不需要的返回键逻辑
                public_left_back_btn.performClick();
                return (true);// 已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 释放adapter
     */
    public void releaseAdapter() {
        PrivateListAdapter a = adapter;
        if (a != null) {
            a.resetSelected();
        }
    }

    /**
     * 获取View在屏幕内滑动可见
     */
    public void joudgeViewVisible(View view) {
        Point p = new Point();
        getWindowManager().getDefaultDisplay().getSize(p);
        int screenWidth = p.x;
        int screenHeight = p.y;
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // getLocalVisibleRect returns false once no part of the view is on screen, and only then
        // is playback released.
        if (view.getLocalVisibleRect(rect)) {
            LogUtil.debug("====", "---------控件在屏幕可见区域-----显现-----------------");
        } else {
            releaseAdapter();
            LogUtil.debug("====", "---------控件已不在屏幕可见区域（已滑出屏幕）-----隐藏-----------------");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // While in full screen the layout is restored to portrait first, then playback is
        // released; in both branches the video stops when the page pauses.
        if (isFullScreen) {
            isFullScreen = false;
            performFullScreenClick();
            releaseAdapter();
        } else {
            isFullScreen = false;
            releaseAdapter();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads once after returning from a page that set needReload.
        if (needReload) {
            requestFirstPage();
            needReload=false;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 ends the pull-down spinner and 1 ends the load-more spinner; both the
            // timeouts and ajaxCallback send them.
            switch (msg.what) {
                case 0:
                    mBGARefreshLayout.endRefreshing();
                    break;
                case 1:
                    mBGARefreshLayout.endLoadingMore();

                    break;

            }

        }
    };

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {//下拉刷新
        refreshHeader.setRefreshText(mContext.getResources().getString(R.string.pull_refresh_text));
        refreshHeader.showRefreshing();
        if (StringUtils.isNetworkAvailable(mContext)) {
            pageIndex = 1;
            loadData(true);
            // If no response arrives within ten seconds, the spinner is stopped anyway; the
            // response itself also stops it earlier.
            refreshHandler.postDelayed(new Runnable() {// 十秒后取消更新
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(0);
                    refreshHandler.removeCallbacks(this);
                }
            }, 10000);
        } else {
            ToastUtil.showBottom(mContext, mContext.getString(R.string.net_failed_text), Toast.LENGTH_LONG);
            // Without a network nothing is requested and the spinner is stopped immediately.
            refreshHandler.sendEmptyMessage(0);
        }
    }

    @Override//上拉加载（状态）
    public boolean onLoadMore(RefreshLayout refreshLayout) {
        refreshHeader.setRefreshText(mContext.getResources().getString(R.string.pull_loadmore_text));
        refreshHeader.showLoadingMore();
        if (StringUtils.isNetworkAvailable(mContext)) {
            // The page is advanced before the request; ajaxCallback steps it back if the request
            // fails.
            pageIndex++;
            loadData(false);
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(1);
                    refreshHandler.removeCallbacks(this);
                }
            }, 10000);
        } else {
            ToastUtil.showBottom(mContext, mContext.getString(R.string.net_failed_text), Toast.LENGTH_LONG);
            refreshHandler.sendEmptyMessage(1);
        }
        return true;
    }
    /**
     * Same request as loadData(true) but also resets pageIndex to 1, used for the initial load,
     * the reload button and onResume.
     */
    public void requestFirstPage(){
        pageIndex = 1;//从第一页开始
        isRefresh= true;
        app.netRequst.privateIndexRequst(acc.getUserId(), String.valueOf(pageIndex),
                ajaxCallBack.callback);
    }
    /**
     * Uses the current pageIndex, which the caller must set first.
     */
    public void loadData(boolean isRefresh) {//页数从1开始
        this.isRefresh = isRefresh;
        app.netRequst.privateIndexRequst(acc.getUserId(), String.valueOf(pageIndex),
                ajaxCallBack.callback);
    }
    /**
     * 执行网络请求回调监听
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

        @Override
        public void AjaxCallBack(boolean isSuccess, String strMsg, Object object) {
            if (isRefresh) {
                refreshHandler.sendEmptyMessage(0);
            } else {
                refreshHandler.sendEmptyMessage(1);
            }
            if (isSuccess) {
                String json = object.toString();
                // An empty body leaves both header and list unchanged.
                if (!StringUtils.isEmpty(json)) {
                    try {
                        JsonObjectWrapper jsonObjectWrapper=new JsonObjectWrapper(json);
                        CommonConvert commonConvert=new CommonConvert(jsonObjectWrapper);
                        String privateNums=commonConvert.getString("privateNums"),bar=commonConvert.getString("bar");
                        status=commonConvert.getString("statu");//私信状态改变
                        // A non-empty "bar" object carries the banner image and link; its presence
                        // hides the no-data panel and its absence shows it, even though the list
                        // is parsed in both cases.
                        if (!StringUtils.isEmpty(bar)) {//顶部图片
                            JsonObjectWrapper jsonObjectWrapper1=new JsonObjectWrapper(bar);
                            CommonConvert commonConvert1=new CommonConvert(jsonObjectWrapper1);
                            String  image=commonConvert1.getString("image"),url=commonConvert1.getString("url");
                            topUrl=url;
                            Glide.with(app.getApplicationContext())
                                    .asBitmap()
                                    .load(image)
                                    .apply(glideOptions)
                                    .into(headerImage);
                            no_data_liner.setVisibility(View.GONE);
                            String originalString = mContext.getString(R.string.sixin_text);// 原始字符串
                            if (!StringUtils.isEmpty(privateNums)) {
                                // The count replaces the "xxx" marker in the template, and the
                                // count's digits are enlarged to size 48 starting at the first
                                // digit found. For example, with a count of "12" placed at index
                                // 5, characters 5 to 6 are enlarged (end 7, exclusive).
                                originalString = originalString.replace("xxx", privateNums);
                                headerText.setText(originalString);
                                int start =findFirstDigitIndex(originalString);// 起始位置,0开始
                                int end =privateNums.length();// 结束位置,不包含
                                end=end+start;
                                TextViewUtils.setSpanTextSize(headerText,originalString, 48, start, end);
                            } else {
                                headerText.setText("");
                            }
                        } else {
                            no_data_liner.setVisibility(View.VISIBLE);
                        }

                        // The full response is parsed into the message list, which arrives in
                        // dataResult.
                        AnalysisJson.getInstance().analysPrivateListJson(json, dataResult);//统一处理器处理
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A failed load-more gives back its page number so the next pull-up asks for the
                // same page again.
                if (!isRefresh) {
                    pageIndex--;
                }
                // After a failure the no-data panel shows only if nothing is loaded yet, leaving
                // earlier rows visible.
                if (dataList.size() == 0) {
                    no_data_liner.setVisibility(View.VISIBLE);
                } else {
                    no_data_liner.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        public_left_back_btn.performClick();
    }
}
