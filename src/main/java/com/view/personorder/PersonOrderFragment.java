/*
 * Shows a paged list of private order items under a header banner, with pull-to-refresh, load-more
 * and a mode that lifts one row's video player into a landscape overlay. Each request goes through
 * requestPrivateList and its result arrives in dataCallback. The shared refreshing flag tells that
 * callback whether to replace or append to dataList and which spinner to stop through
 * refreshHandler, while pageIndex tracks the page last asked for. Entering fullscreen in
 * onItemAction moves the row's player views into add_fullRelative, and the exit handler moves them
 * back; fullscreen, screenWidth and screenHeight carry state between the two. baseDataInit must
 * run before onCreateView, which depends on mainActivity and appContext.
 */
package com.view.personorder;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
import com.dev.baseClass.BaseFragment;
import com.dev.baseClass.CustomClickListener;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.dev.recycle.refushView.RefreshLayout;
import com.dev.tools.TextViewUtils;
import com.http.requstData.AnalysisJson;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PrivateDataModel;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.main.MainActivity;
import com.view.mine.OrderActivity;

import app.util.display.ScreenUtils;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.recycler.decor.RecyclerHelper;
import core.common.widget.refresh.holder.NormalRefreshViewHolder;
import app.data.ApiConfig;
import app.userlist.PrivateListAdapter;
import app.userlist.VideoPlayerPage;

import lib.json.JsonObjectWrapper;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Acts as its own RefreshDelegate, so mBGARefreshLayout calls onBeginRefreshing and
 * onBeginLoadingMore on this fragment.
 */
public class PersonOrderFragment extends BaseFragment implements RefreshLayout.RefreshDelegate {
    @BindView(R.id.public_left_back_btn)    public Button public_left_back_btn;
    @BindView(R.id.public_right_btn)        public Button public_right_btn;
    @BindView(R.id.text_title_content)      public TextView text_title_content;
    @BindView(R.id.define_sliding_recycler) public RecyclerView define_sliding_recycler;
    @BindView(R.id.no_data_liner)           public LinearLayout no_data_liner;
    @BindView(R.id.reload_btn)              public Button reload_btn;
    @BindView(R.id.nodata_imgView)          public ImageView nodata_imgView;
    @BindView(R.id.nodata_textView)         public TextView nodata_textView;
    @BindView(R.id.mBGARefreshLayout)       public RefreshLayout mBGARefreshLayout;
    @BindView(R.id.add_fullRelative)        public RelativeLayout add_fullRelative;
    /**
     * 刷新提示样式
     */
    public NormalRefreshViewHolder refreshHolder = null;
    public LinearLayout contentLayout;
    public Context appContext;
    public MainActivity mainActivity;
    /**
     * Display status handed to the adapter together with the data; it starts as "0" and each
     * successful response overwrites it with its "statu" field.
     */
    public String status = "0";
    public View headerView;
    public FrameLayout previewLayout;
    public CustomRoundAngleImageView previewImage;
    public TextView previewText;

    public NetRequstAjaxCallBack netCallBack;
    /**
     * Page number of the last request: 1 after a refresh, raised before each load-more and lowered
     * again when that load-more fails.
     */
    public int pageIndex;
    public PrivateListAdapter listAdapter;
    public ArrayList<PrivateDataModel> dataList;
    /**
     * Written by requestPrivateList and read later by dataCallback: true means the response
     * replaces dataList and ends pull-refresh, false means it is appended and ends load-more.
     */
    public boolean refreshing = true;
    /**
     * Set before opening a detail or order screen so that onResume reloads page 1 on return; it is
     * then cleared.
     */
    public boolean pendingReload = false;


    public RequestOptions glideOptions;
    /**
     * Link taken from the response's bar object and passed to the detail screen when the header is
     * tapped.
     */
    public String topUrl;
    /**
     * Holder's badgeContainer captured when entering fullscreen; the exit handler puts
     * playerContainer back into it.
     */
    public FrameLayout fullscreenParent;
    public RelativeLayout playerContainer;
    public RelativeLayout videoContainer;
    public SurfaceView surfaceView;
    public ImageView fullscreenIcon;
    public Button fullscreenCloseBtn;
    /**
     * Parent that playerContainer was detached from when entering fullscreen.
     */
    public ViewParent originalParent;
    /**
     * True while a player sits in the fullscreen overlay; onPause checks it to decide whether to
     * leave fullscreen first.
     */
    public boolean fullscreen;
    /**
     * Used by resizeViews for landscape sizing, where entry 1 becomes the width and entry 0 the
     * height.
     */
    public int[] screenSize;
    /**
     * Size of playerContainer measured just before entering fullscreen; resizeViews(0) applies it
     * again to restore the row layout.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;

    @Override
    public void baseDataInit() {
        // Sets the context and activity that onCreateView and initViews rely on, so this must run
        // before the view is created.
        appContext = context;
        mainActivity = (MainActivity) getActivity();
        dataList = new ArrayList<>();

        // Every list request passes netCallBack.callback, so all responses end up in dataCallback.
        netCallBack = new NetRequstAjaxCallBack(context);
        netCallBack.setOnNetRequstAjaxCallBack(dataCallback);

        // Prepares the shared player instance that onItemAction and the exit handler configure
        // later.
        VideoPlayerPage.getInstance().initPlayer(getActivity());
        // One placeholder image covers loading, a null URL and a failed load for the header
        // banner.
        glideOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.csc_big_placehoder)
                .fallback(R.drawable.csc_big_placehoder)
                .error(R.drawable.csc_big_placehoder);

        screenSize = ScreenUtils.getScreenSize(appContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView                   = inflater.inflate(R.layout.fragment_person_order_layout, null, false);
        contentLayout              = rootView.findViewById(R.id.template_top_content_layout);
        // Top bar styling is applied to the inflated content layout, using the mainActivity that
        // baseDataInit assigned.
        mainActivity.setTopBarStyle(contentLayout);

        // Binding must come before initViews, because initViews touches the bound views.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    public void initViews() {
        public_left_back_btn.setVisibility(View.GONE);

        text_title_content.setText(R.string.title_personal_order);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(clickListener);

        // The header is inflated separately and handed to the adapter, so the first adapter
        // position is the header rather than a data row.
        headerView = getLayoutInflater().inflate(R.layout.layout_private_preview_header, null);
        previewLayout = (FrameLayout) headerView.findViewById(R.id.button);
        previewImage = (CustomRoundAngleImageView) headerView.findViewById(R.id.previewImageView);
        previewText = (TextView) headerView.findViewById(R.id.previewTextView);

        // 含有下拉刷新+加载更多功能的列表
        new RecyclerHelper(appContext, define_sliding_recycler)
                .setLinearLayout(false);

        // The adapter starts with the empty dataList and the default status; loadFirstPage at the
        // end fills it through dataCallback.
        listAdapter = new PrivateListAdapter(getActivity());
        listAdapter.setHeaderView(headerView);
        listAdapter.setData(dataList, status);
        define_sliding_recycler.setAdapter(listAdapter); //加载适配器
        listAdapter.setItemListener(itemClickListener);

        define_sliding_recycler.addOnScrollListener(scrollListener);
        initNoDataView();

        mBGARefreshLayout.setDelegate(this);
        initRefreshHolder();

        // The first request is sent only after the views, adapter and refresh holder exist,
        // because dataCallback writes to all of them.
        loadFirstPage();

        // The header frame carries id R.id.button, so clickListener handles it by opening the
        // detail screen.
        previewLayout.setOnClickListener(clickListener);
    }

    // 滑动停止后，检查正在播放的条目是否仍在屏幕内
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
            super.onScrollStateChanged(recyclerView, scrollState);
            // The check runs only when scrolling settles, not on every scrolled frame.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                int position = listAdapter.getCurrentPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // The adapter has a header view, so the row for the playing item sits one
                    // adapter position after the value returned by getCurrentPosition.
                    int count=position+1;
                    PrivateListAdapter.ItemViewHolder holder=(PrivateListAdapter.ItemViewHolder) recyclerView.findViewHolderForAdapterPosition(count);

                    // A null holder means the row is not laid out, for example scrolled away and
                    // recycled, so playback is stopped without a visibility check.
                    if (holder != null) {
                        checkItemVisible(holder.videoView);
                    } else {
                        stopAllVideos();
                        LogUtil.d("====view已经回收=====ion====", "=============");
                    }
                }
            }
        }
    };



    /**
     * fullscreenIcon stays null until a row has entered fullscreen once, so before that this does
     * nothing; afterwards the click runs the exit handler set in onItemAction.
     */
    public void clickFullscreenIcon() {
        if (fullscreenIcon != null) {
            fullscreenIcon.performClick();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page while fullscreen first runs the exit handler to return the player to
        // its row and restore portrait; in both branches the bottom bar is shown and playback
        // stopped.
        if (fullscreen) {
            fullscreen = false;
            mainActivity.setBottomBarHidden(fullscreen);
            clickFullscreenIcon();
            stopAllVideos();
        }else{
            fullscreen = false;
            mainActivity.setBottomBarHidden(fullscreen);
            stopAllVideos();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when a detail or order screen was opened, so an ordinary resume keeps the
        // current list and page.
        if (pendingReload) {
            loadFirstPage();
            pendingReload = false;
        }
    }

    /**
     * Orientation 0 restores all three player views to the size recorded in screenWidth and
     * screenHeight; any other value sizes them from screenSize with its entries swapped for
     * landscape. All three get the same size, so the surface fills its containers.
     */
    public void resizeViews(int orientation) {

        LogUtil.d("==ddddddd===" + orientation , screenSize[0] + "=====" + screenSize[1]);
        // Change player height according to orientation.
        ViewGroup.LayoutParams playerParam = playerContainer.getLayoutParams();
        if (orientation == 0) {
            playerParam.width = screenWidth;
            playerParam.height = screenHeight;
        } else {
            playerParam.width = screenSize[1];
            playerParam.height = screenSize[0];
        }
        playerContainer.setLayoutParams(playerParam);

        // Change player height according to orientation.
        RelativeLayout.LayoutParams videoParam = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        if (orientation == 0) {

            videoParam.width = screenWidth;
            videoParam.height = screenHeight;
        } else {
            videoParam.width = screenSize[1];
            videoParam.height = screenSize[0];
        }
        videoContainer.setLayoutParams(videoParam);

        // Change videoView height according to orientation.
        ViewGroup.LayoutParams  videoViewParam =  surfaceView.getLayoutParams();
        if (orientation == 0) {
            videoViewParam.width = screenWidth;
            videoViewParam.height = screenHeight;
        } else {
            videoViewParam.width =screenSize[1];
            videoViewParam.height = screenSize[0];
        }
        surfaceView.setLayoutParams(videoViewParam);
    }

    /**
     * 0 requests portrait and any other value landscape, matching the values resizeViews expects.
     */
    public void setOrientation(int orientation) {
        if (orientation == 0) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void stopAllVideos() {
        PrivateListAdapter adapter = listAdapter;
        // listAdapter is created only in initViews, so a call before that skips the reset.
        if (adapter != null) {
            adapter.resetSelected();
        }
    }

    /**
     * 初始化刷新提示样式
     */
    public final void initRefreshHolder() {
        // The loading text is set here and again at the start of each refresh or load-more,
        // because the two modes use different strings.
        refreshHolder = new NormalRefreshViewHolder(appContext, true, true);

        mBGARefreshLayout.setRefreshViewHolder(refreshHolder);
        refreshHolder.setLoadingText(appContext.getResources().getString(R.string.text_loading_loaddata));
    }

    /**
     * Stores the mode before sending so that dataCallback, which runs later, knows how to merge
     * the page; the page number is sent as a string, so page 3 becomes "3".
     */
    public void requestPrivateList(boolean refreshing) {
        this.refreshing = refreshing;
        app.netRequst.privateIndexRequst(acc.getUserId(), String.valueOf(pageIndex), netCallBack.callback);
    }

    /**
     * Shared by the first load, the reload button and onResume; it resets to page 1 in replace
     * mode.
     */
    public void loadFirstPage() {
        pageIndex = 1;
        refreshing = true;
        requestPrivateList(refreshing);
    }

    /**
     * getLocalVisibleRect replaces the full-screen rect with the view's visible part and returns
     * false once no part of the view is visible; in that case playback stops.
     */
    public void checkItemVisible(View view) {
        // 获取屏幕的宽高
        Point outSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(outSize);
        int width = outSize.x;
        int height = outSize.y;
        Rect rect = new Rect(0, 0, width, height);

        int[] location = new int[2];
        view.getLocationInWindow(location);             //获取在当前窗口内的绝对坐标
        if (view.getLocalVisibleRect(rect)) {
            LogUtil.d("====", "---------控件在屏幕可见区域-----显现-----------------");
        } else {
            stopAllVideos();
            LogUtil.d("====", "---------控件已不在屏幕可见区域（已滑出屏幕）-----隐藏-----------------");
        }
    }

    @Override
    public void onBeginRefreshing(RefreshLayout refreshLayout) {

        refreshHolder.setLoadingText(appContext.getResources().getString(R.string.text_loading_loaddata));
        refreshHolder.onRefreshStart();

        // With a network the first page is requested and a 10 second timer sends message 0, so the
        // spinner ends even if no response arrives; without a network the spinner ends at once.
        if (StringUtils.isNetworkAvailable(appContext)) {
            pageIndex = 1;
            refreshing = true;

            requestPrivateList(refreshing);
            // Both the response and this timer send message 0, so endRefreshing can run twice for
            // one refresh.
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(0);
                    refreshHandler.removeCallbacks(this);
                }
            }, 1000 * 10);
        } else {
            ToastUtil.showBottom(appContext, appContext.getString(R.string.toast_no_network), Toast.LENGTH_LONG);
            refreshHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public boolean onBeginLoadingMore(RefreshLayout refreshLayout) {

        refreshHolder.setLoadingText(appContext.getResources().getString(R.string.text_loding_more));
        refreshHolder.onLoadMoreStart();

        if (StringUtils.isNetworkAvailable(appContext)) {
            // pageIndex is raised before sending and dataCallback lowers it if the request fails:
            // a failed request for page 3 leaves pageIndex at 2, so the next attempt asks for page
            // 3 again.
            pageIndex++;
            refreshing = false;
            requestPrivateList(refreshing);

            // The same 10 second guard as for refresh, using message 1 to end load-more.
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(1);
                    refreshHandler.removeCallbacks(this);
                }
            }, 1000 * 10);
        } else {
            // Without a network pageIndex stays unchanged and the footer closes right away.
            ToastUtil.showBottom(appContext, appContext.getString(R.string.toast_no_network), Toast.LENGTH_LONG);
            refreshHandler.sendEmptyMessage(1);
        }
        return true;
    }

    /**
     * The image and text reflect the network state only at the moment this runs; later changes do
     * not update them.
     */
    public void initNoDataView() {
        reload_btn.setVisibility(View.VISIBLE);
        reload_btn.setText(appContext.getResources().getString(R.string.text_no_data_reload));
        no_data_liner.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        if (StringUtils.isNetworkAvailable(appContext)) {
            nodata_imgView.setImageResource(R.drawable.view_nodata_hint);
            nodata_textView.setText(appContext.getResources().getString(R.string.hint_nodata));
        } else {
            nodata_imgView.setImageResource(R.drawable.view_no_network);
            nodata_textView.setText(appContext.getResources().getString(R.string.hint_nonetwork));
        }
        reload_btn.setOnClickListener(clickListener);
    }

    //请求结果解析
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack dataCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean flag, String msg, Object t) {
            // The spinner for the current mode stops first, so it ends on success, on failure and
            // on the early return for an empty body alike.
            if (refreshing) {
                refreshHandler.sendEmptyMessage(0);
            } else {
                refreshHandler.sendEmptyMessage(1);
            }

            if (flag) {
                String dataStr = t.toString();
                // An empty body leaves the list and the no-data view as they were.
                if (StringUtils.isEmpty(dataStr)) {
                    return;
                }

                JsonObjectWrapper jsonObject = null;
                try {
                    jsonObject = new JsonObjectWrapper(dataStr);
                    CommonConvert dataConvert = new CommonConvert(jsonObject);
                    String privateNums=dataConvert.getString("privateNums");
                    String bar=dataConvert.getString("bar");
                    status=dataConvert.getString("statu");
                    // With a bar object the header is filled and the no-data view hidden; without
                    // one the no-data view is shown. In both cases the list items are still parsed
                    // below.
                    if (!StringUtils.isEmpty(bar)) {
                        JsonObjectWrapper barObject=new JsonObjectWrapper(bar);
                        CommonConvert barConvert =new CommonConvert(barObject);
                        String image=barConvert.getString("image");
                        topUrl=barConvert.getString("url");

                        Glide.with(app.getApplicationContext())
                                .asBitmap()
                                .load(image)
                                .apply(glideOptions)
                                .into(previewImage);

                        no_data_liner.setVisibility(View.GONE);

                        // The count text is the template with "xxx" replaced by privateNums; for a
                        // template like "xxx orders" and privateNums "12" this gives "12 orders",
                        // the first digit is at 0, and characters 0 to 2 are enlarged to size 48.
                        String previewTitle=appContext.getString(R.string.text_personal_info_count);
                        if(!StringUtils.isEmpty(privateNums)){
                            String previewTxet=previewTitle.replace("xxx",privateNums);
                            previewText.setText(previewTxet);
                            // The enlarged span starts at the first digit anywhere in the text and
                            // covers as many characters as privateNums has.
                            int start=indexOfFirstDigit(previewTxet);
                            int count=privateNums.length();
                            TextViewUtils.setSpanTextSize(previewText, previewTxet, 48, start, start+count);
                        }else{
                            previewText.setText("");
                        }
                    }else{
                        no_data_liner.setVisibility(View.VISIBLE);
                    }

                    // The same raw body is parsed again for the list items; a refresh clears
                    // dataList before appending, and a load-more only appends.
                    AnalysisJson.getInstance().analysPrivateListJson(dataStr, new AnalysisJson.AnalysisResult() {
                        @Override
                        public void status(boolean flag, Object t) {
                            if (flag) {
                                ArrayList<PrivateDataModel> moogleNews = (ArrayList<PrivateDataModel>) t;
                                // A null list counts as an empty page, so a refresh that returns
                                // no items still clears the old rows.
                                if (moogleNews == null) {
                                    moogleNews = new ArrayList<PrivateDataModel>();
                                }
                                if (refreshing) {
                                    dataList.clear();
                                }
                                dataList.addAll(moogleNews);
                                // The status from this response goes to the adapter along with the
                                // merged list.
                                listAdapter.setData(dataList, status);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // A failed load-more gives back the page number it claimed; a failed refresh keeps
                // page 1.
                if (!refreshing) {
                    pageIndex--;
                }
                // The no-data view depends only on whether anything was loaded before, so a failed
                // load-more keeps the existing rows visible.
                if (dataList.size() == 0) {
                    no_data_liner.setVisibility(View.VISIBLE);
                } else {
                    no_data_liner.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Returns the index of the first ASCII digit, for example 3 for "abc12", or -1 when the text
     * has none.
     */
    public int indexOfFirstDigit(String str) {
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (ch >= '0' && ch <= '9') {
                return i;
            }
        }
        return -1;
    }

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            // R.id.button is the header frame; tapping it opens the detail screen with topUrl and
            // marks the list for reload on return.
            if (id==R.id.button) {
                pendingReload = true;
                getExtraMap().clear();
                extraMap.put("topUrl", "" + topUrl);
                skip_classView(PersonOrderImgDetailsActivity.class, extraMap, false, 0);
            } else if (id==R.id.reload_btn) {
                // Reload asks for page 1 again only when a network is available; otherwise it only
                // shows a toast.
                if (StringUtils.isNetworkAvailable(appContext)) {
                    loadFirstPage();
                } else {
                    ToastUtil.showBottom(appContext, appContext.getString(R.string.toast_no_network), Toast.LENGTH_LONG);
                }
            }
        }

        @Override
        public void onFastClick(View v) {
        }
    };

    /**
     * Message 0 ends pull-to-refresh and message 1 ends load-more; both dataCallback and the 10
     * second timers post here. The handler uses the looper of the thread that constructs the
     * fragment.
     */
    public Handler refreshHandler = new Handler() {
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

                default:
                    break;
            }
        }
    };

    // 列表条目点击与全屏播放
    public PrivateListAdapter.PrivateItemListener itemClickListener = new PrivateListAdapter.PrivateItemListener() {

        @Override
        public void onItemAction(PrivateDataModel dataModel, PrivateListAdapter.ItemViewHolder holder, View view) {
            // The holder's views are kept in fields because resizeViews, the exit handler and
            // onPause use them after this method returns.
            fullscreenParent = holder.badgeContainer;
            playerContainer = holder.infoLayout;
            videoContainer = holder.actionLayout;
            surfaceView = holder.videoView;
            // The row size is read before detaching, while the container is still laid out;
            // resizeViews(0) uses it later to restore the row.
            screenWidth = playerContainer.getWidth();
            screenHeight = playerContainer.getHeight();

            // The player is detached from its row and becomes the only child of the overlay;
            // removeAllViews clears anything left from an earlier entry.
            originalParent = playerContainer.getParent();
            ((ViewGroup) originalParent).removeView(playerContainer);

            add_fullRelative.setVisibility(View.VISIBLE);
            add_fullRelative.removeAllViews();
            add_fullRelative.addView(playerContainer);

            // Landscape is requested and the top bar, bottom bar and player options switch to
            // fullscreen before the views are sized from screenSize.
            setOrientation(1);
            fullscreen = true;

            contentLayout.setVisibility(View.GONE);
            mainActivity.setBottomBarHidden(fullscreen);
            VideoPlayerPage.getInstance().setOptionEnabled(fullscreen);
            resizeViews(1);

            // The icon and the close button are looked up inside the overlay, so they come from
            // the player views that were just moved there.
            fullscreenIcon = (ImageView) add_fullRelative.findViewById(R.id.public_left_back_img);
            fullscreenIcon.setImageResource(R.drawable.exit_fullscreen_icon);
            fullscreenCloseBtn = (Button) add_fullRelative.findViewById(R.id.left_back_btn);

            fullscreenCloseBtn.setVisibility(View.VISIBLE);
            if (VideoPlayerPage.getInstance().getControllerState() == 3) {
                VideoPlayerPage.getInstance().restoreFocus();
            }

            // The close button and the icon share one exit path; the close button just clicks the
            // icon.
            fullscreenCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickFullscreenIcon();
                }
            });

            fullscreenIcon.setOnClickListener(new CustomClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Exit reverses entry: portrait is requested, the overlay is emptied and
                    // hidden, the player goes back to the captured container, and it is resized to
                    // the recorded row size.
                    fullscreenIcon.setImageResource(R.drawable.fullscreen_icon);
                    fullscreenCloseBtn.setVisibility(View.GONE);

                    setOrientation(0);
                    add_fullRelative.removeAllViews();
                    add_fullRelative.setVisibility(View.GONE);
                    add_fullRelative.removeView(playerContainer);
                    fullscreenParent.addView(playerContainer);

                    PersonOrderFragment.this.resizeViews(0);
                    // fullscreen is cleared here, so a later onPause takes the non-fullscreen
                    // path.
                    fullscreen = false;

                    contentLayout.setVisibility(View.VISIBLE);
                    mainActivity.setBottomBarHidden(fullscreen);
                    VideoPlayerPage.getInstance().setOptionEnabled(fullscreen);
                    // The rows are redrawn after the option flag has been cleared on the player
                    // page.
                    listAdapter.refresh();
                    if (VideoPlayerPage.getInstance().getControllerState() == 3) {
                        VideoPlayerPage.getInstance().restoreFocus();
                    }
                }

                @Override
                public void onFastClick(View view) {
                }
            });
        }

        @Override
        public void onItemClick(PrivateDataModel dataModel) {
            // Only items of type "1" react to a tap: the selection is reset so playback stops, and
            // the order web page opens with the item's id and type.
            if (dataModel==null) {
                return;
            }
            if (dataModel.type.equals("1")) {
                pendingReload = true;
                listAdapter.resetSelected();
                getExtraMap().clear();
                extraMap.put("type", "102");

                String baseUrl = ApiConfig.baseUrl;
                // The web host comes from replacing every "api" in the base URL with "web" when
                // the URL contains a fixed prefix, and with "www" otherwise; the page path is then
                // appended.
                String url = baseUrl.replace("api", baseUrl.contains("http://devapi.example") ? "web" : "www");
                extraMap.put("link", url + "h5app/personal.html");
                extraMap.put("id", "" + dataModel.id);
                extraMap.put("style", "" + dataModel.type);
                skip_classView(OrderActivity.class, extraMap, false, 1008);
            }
        }
    };
}
