/*
 * Shows the users who liked one video, identified by the "vid" intent extra, as a paged list with
 * pull-to-refresh and pull-up loading. deaultDataInit creates the network callback, the adapter
 * and the backing list that initView later wires together before it requests page 1. Pull-down
 * resets to page 1 and pull-up advances pageNum. Every response arrives in the single
 * ajaxCallBack, where isFirstPage decides whether to stop the refresh or the load-more indicator
 * and whether to replace or append the rows. Tapping a row opens that user's profile, and the back
 * key, swipe-back and the back button all leave through one click listener that attaches
 * refreshFlag.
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

import com.dev.baseClass.BaseActivity;
import com.dev.recycle.refushView.RefreshLayout;
import com.http.requstData.AnalysisJson;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.view.main.mainpage.PersonInfoActivity;

import app.feed.adapter.UserItem;
import app.feed.adapter.UserListAdapter;
import app.recycler.decor.RecyclerHelper;
import app.widget.refresh.RefreshViewHolder;

import java.util.ArrayList;

/**
 * @Description: 视频点赞用户列表
 */
public class VideoListLikeUserActivity extends BaseActivity implements RefreshLayout.RefreshDelegate, UserListAdapter.ItemClickListener {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Stays null until initRefreshView runs; onRefresh and onLoadMore call it directly, so the
     * refresh view must be set up before any pull gesture can arrive.
     */
    public RefreshViewHolder refreshHolder = null;
    @BindView(R.id.mBGARefreshLayout)
    public RefreshLayout mBGARefreshLayout;
    public UserListAdapter videoAdapter;
    /**
     * The same list object is handed to the adapter in initView and again after each response; the
     * callback clears it or appends to it in place.
     */
    public ArrayList<UserItem> videoList;
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;//左侧返回按钮

    @BindView(R.id.text_title_content)
    public TextView text_title_content;//中间TITLE
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    @BindView(R.id.nodata_textView)
    public TextView nodata_textView;

    /**
     * Taken from the "vid" extra and sent unchanged with every page request.
     */
    public String videoId = "";
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;    //顶部RIGHT BTN按钮

    /**
     * Reacts only to the back button's id. onKeyDown and swipFinishResult reach it through
     * performClick, so every exit returns the same "isRefushPage" extra through backHistory.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View paramView) {
            if (paramView.getId() == R.id.public_left_back_btn) {
                extraMap.put("isRefushPage", refreshFlag);
                backHistory(-1, true, false, extraMap);
            }
        }
    };

    /**
     * Set by whoever starts a request and read in ajaxCallBack to choose between replacing and
     * appending, and between handler message 0 and 1.
     */
    public boolean isFirstPage = true;//是否是第一页

    /**
     * One-based. onLoadMore increments it before requesting, and a failed load-more decrements it
     * again, so the next pull-up asks for the same page.
     */
    public int pageNum = 1;//请求页数

    /**
     * Looks up the tapped user in videoList by adapter position and opens their profile with
     * request code 1004, passing the user id under "to".
     */
    @Override
    public void onItemClick(View view, int position) {
        UserItem object = videoList.get(position);
        extraMap.put("style", 3);
        extraMap.put("fromPage", "mine");
        extraMap.put("to", object.userId);
        skip_classView(PersonInfoActivity.class, extraMap, false, 1004);
    }

    /**
     * Starts as "0" and is returned to the previous screen as "isRefushPage".
     */
    public String refreshFlag = "0";

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        videoId = this.getStringExtra("vid");
        this.netCallBack = new NetRequstAjaxCallBack(this.mContext);
        this.netCallBack.setOnNetRequstAjaxCallBack(this.ajaxCallBack);
        this.videoAdapter = new UserListAdapter(this.mContext);
        this.videoList = new ArrayList<UserItem>();
    }


    @Override
    public void initContentView(Bundle paramBundle) {
        super.initContentView(paramBundle);
        setContentView(R.layout.message_list);
        // 把statusbar弄成透明
        LinearLayout statusbar = (LinearLayout) findViewById(R.id.status_bar);
        cqNav.accTopViewsetStatusStyleResource(statusbar, R.drawable.default_top_bg);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        setStatus(true);
        this.getSwipeBackLayout().setSwipeBackEnabled(true, 0);
        setSoftInputMode();
        // Binding has to follow setContentView so the ids exist in the layout, and has to precede
        // initView, which uses the bound fields.
        ButterKnife.bind(this);
        this.initView();
    }


    public void initView() {
        nodata_imgView.setImageResource(R.drawable.nodata_normal);
        nodata_textView.setText(R.string.str_no_data_tip);
        this.text_title_content.setText(R.string.str_push_video_list);
        this.text_title_content.setVisibility(View.VISIBLE);
        this.public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(backClickListener);
        mBGARefreshLayout.setDelegate(this);
        RecyclerHelper helper = new RecyclerHelper(mContext, recyclerView);
        helper.setLinearLayout(false);
        videoAdapter.setItems(videoList);
        videoAdapter.setListener(this);
        recyclerView.setAdapter(this.videoAdapter);
        // The refresh holder is created before the first request, so refreshHolder is no longer
        // null when the user can pull.
        this.initRefreshView();
        this.requestFirstPage();
    }


    /**
     * The back key is redirected to the back button and consumed by returning true; every other
     * key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        switch (paramInt) {
            default:
                return super.onKeyDown(paramInt, paramKeyEvent);
            case KeyEvent.KEYCODE_BACK:
                this.public_left_back_btn.performClick();

        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * What 0 ends pull-down refreshing, and what 1 and what 2 both end loading-more; ajaxCallBack
     * sends 0 or 1 depending on isFirstPage.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mBGARefreshLayout.endRefreshing();//下拉
                    break;

                case 1:
                    mBGARefreshLayout.endLoadingMore();//上拉
                    break;
                case 2:
                    mBGARefreshLayout.endLoadingMore();//上拉
                    break;
            }
        }
    };

    /**
     * Resets the paging state and reloads page 1 through requestPage, so unlike requestFirstPage
     * no progress dialog is shown.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isFirstPage = true;
        pageNum = 1;
        refreshHolder.setRefreshingText(mContext.getResources().getString(R.string.pull_to_refresh_to_reload));
        refreshHolder.changeToRefreshing();
        requestPage();
    }

    /**
     * For example, with page 2 loaded this requests page 3; the callback undoes the increment if
     * the request fails.
     */
    @Override
    public boolean onLoadMore(RefreshLayout refreshLayout) {
        isFirstPage = false;
        pageNum++;
        refreshHolder.setRefreshingText(mContext.getResources().getString(R.string.release_to_load_more));
        refreshHolder.changeToLoadingMore();
        requestPage();
        return false;
    }


    /**
     * Created in deaultDataInit. Its callback is passed to every request, which routes each
     * response to ajaxCallBack.
     */
    public NetRequstAjaxCallBack netCallBack;

    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

        @Override
        public void AjaxCallBack(boolean flg, String info, Object res) {
            // The progress dialog and the active refresh indicator are stopped first, on success
            // and on failure alike, so neither stays on screen after a response.
            dissMbProgress();// 停止旋转的圆圈
            if (isFirstPage) {
                handler.sendEmptyMessage(0);//下拉刷新返回后
            } else {
                handler.sendEmptyMessage(1);//上拉加载返回后
            }
            if (flg) {
                AnalysisJson.getInstance().analysVideoListLikeJson(res.toString(),
                        new AnalysisJson.AnalysisResult() {
                            @Override
                            public void status(boolean flag, Object object) {

                                // When parsing succeeds, a null result counts as an empty page. A
                                // first page replaces the rows and later pages append: if page 1
                                // brings 10 users and page 2 brings 5, the list holds 15. The
                                // empty-state view shows only when the merged list is empty.
                                if (flag) {
                                    ArrayList<UserItem> list = (ArrayList<UserItem>) object;
                                    if (list == null) {
                                        list = new ArrayList<UserItem>();
                                    }
                                    if (isFirstPage) {
                                        videoList.clear();
                                    }
                                    videoList.addAll(list);
                                    videoAdapter.setItems(videoList);
                                    no_data_liner.setVisibility(videoList.size() == 0 ? View.VISIBLE : View.GONE);
                                } else {
                                    no_data_liner.setVisibility(videoList.size() == 0 ? View.VISIBLE : View.GONE);
                                }
                            }
                        });
            } else {
                // A failed load-more gives back the page number it took; a failed first-page
                // request leaves pageNum at 1.
                if (!isFirstPage) {
                    pageNum--;
                }
                no_data_liner.setVisibility(videoList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * A finished swipe-back leaves through the back button, so it returns the same extras as the
     * other exits.
     */
    @Override
    public void swipFinishResult() {
        public_left_back_btn.performClick();

    }

    /**
     * Used for the initial load: it sets page-1 state and shows a loading dialog, which
     * ajaxCallBack dismisses.
     */
    public void requestFirstPage() {
        this.isFirstPage = true;
        showMbProgress(this.mContext.getResources().getString(R.string.lodingtext));
        pageNum = 1;
        app.netRequst.videoListLikeActionRequst(acc.getUserId(),
                videoId,
                String.valueOf(pageNum),
                netCallBack.callback);
    }


    /**
     * Sends the current pageNum and relies on the caller having already set isFirstPage and
     * pageNum.
     */
    public void requestPage() {
        app.netRequst.videoListLikeActionRequst(acc.getUserId(),
                videoId,
                String.valueOf(pageNum),
                netCallBack.callback);
    }

    public final void initRefreshView() {
        this.refreshHolder = new RefreshViewHolder(this.mContext, true, true);
        this.mBGARefreshLayout.setRefreshViewHolder(this.refreshHolder);
        this.refreshHolder.setRefreshingText(this.mContext.getResources().getString(R.string.pull_to_refresh_to_reload));
    }

}
