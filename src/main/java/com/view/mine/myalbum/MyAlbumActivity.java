/*
 * Shows the current user's photo albums in a two-column grid with pull-to-refresh and paged
 * load-more, and opens a detail or search screen from it. deaultDataInit builds the list, adapter
 * and network callback; initContentView sets the layout, then initView wires the views and
 * requests the first page. Every request goes through loadAlbums and every reply arrives in
 * ajaxListener. ajaxListener ends the matching animation through handler, merges rows into albums
 * and decides whether load-more stays on. page and refreshing are the state shared between request
 * and reply.
 */
package com.view.mine.myalbum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.R;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.dev.recycle.refushView.RefreshLayout;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.LoadDataModel;

import app.media.MediaItem2;
import app.ui.ToastUtil;
import app.common.util.StringUtils;
import app.recycler.decor.RecyclerHelper;
import app.widget.refresh.RefreshViewHolder;
import app.album.ui.PhotoListAdapter;
import album.picker.SelectionStore;
import app.user.UserSession;

import java.util.ArrayList;

public class MyAlbumActivity extends BaseActivity implements
        RefreshLayout.RefreshLayoutDelegate {
    public String fromPage ="";
    /**
     * Page sent with the next request: reset to 1 on the first load and on pull-to-refresh, raised
     * before a load-more, and lowered again if that load-more fails, so the failed page is asked
     * for again.
     */
    public int page =1;
    public int pageSize=40;
    public boolean refreshing; //是否为刷新，这里面里面包含了第一次的加载数据
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public PhotoListAdapter albumAdapter;
    public NetRequstAjaxCallBack ajaxCallBack;
    public ArrayList<MediaItem2> albums;
    public RefreshViewHolder refreshHolder=null;

    @BindView(R.id.public_left_back_btn)
    public ImageButton public_left_back_btn;
    @BindView(R.id.tempsearch_textView)
    public TextView tempsearch_textView;
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_textView)
    public TextView nodata_textView;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;

    /**
     * isok picks the path: on success obj is the list of albums, and on failure obj is compared as
     * text against a code.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack  ajaxListener =new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack(){
        @Override
        public void AjaxCallBack(boolean isok, String result, Object obj) {
            dissMbProgress();
            if(isok){
                // Message 0 ends the pull-down refresh and message 1 ends load-more; refreshing
                // still holds the mode of the request that produced this reply.
                if (refreshing){
                    handler.sendEmptyMessage(0);
                }else {
                    handler.sendEmptyMessage(1);
                }

                ArrayList<LoadDataModel> data = (ArrayList<LoadDataModel>)obj;
                if(null != data){
                    // A refresh replaces the list instead of appending, so page 1 is not shown
                    // twice; a load-more reply only appends.
                    if (refreshing && albums.size()!=0){
                        albums.clear();
                    }
                    for (LoadDataModel item : data) {
                        MediaItem2 m = new MediaItem2();
                        m.setOrder(0);
                        m.setTitle(item.album_name);
                        m.setSubtitle(item.image_count);
                        m.setPath(item.path);
                        m.setId(item.id);
                        albums.add(m);
                    }
                    albumAdapter.setItems(albums);
                    // Passes the size of this reply, not of albums, so only the newest page
                    // decides whether load-more is offered.
                    updateLoadMore(data.size());
                    if (albums.size() == 0){
                        no_data_liner.setVisibility(View.VISIBLE);
                    }else{
                        no_data_liner.setVisibility(View.GONE);
                    }
                }
            }else{
                if (refreshing){
                    handler.sendEmptyMessage(0);
                }else {
                    // Undoes the increment from onBeginLoadingMore so the same page is retried.
                    page--;
                    handler.sendEmptyMessage(1);
                }
                // When obj reads 30007, the empty view is forced visible even if albums already
                // holds rows, and result is shown as a toast; any other failure shows it only when
                // albums is empty.
                if (obj.toString().equals(String.valueOf(30007))) {
                    no_data_liner.setVisibility(View.VISIBLE);
                    ToastUtil.showBottom(mContext,""+ result, 1);
                }else{
                    if (albums.size() == 0){
                        no_data_liner.setVisibility(View.VISIBLE);
                    }else {
                        no_data_liner.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Created with the activity on the main thread, so both messages end their animation on the UI
     * thread; any other code does nothing.
     */
    public Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    refreshLayout.endRefreshing();
                    break;
                case 1:
                    refreshLayout.endLoadingMore();
                    break;
            }
        }
    };

    /**
     * Chooses the empty-state image and text from network availability at the moment of the call;
     * it runs once from initView, so later connectivity changes do not update it.
     */
    public void updateNoDataView(){
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        if (StringUtils.isNetworkAvailable(mContext)){
            nodata_imgView.setImageResource(R.drawable.data_empty);
            nodata_textView.setText(mContext.getResources().getString(R.string.my_album_nodata_info));
        }else {
            nodata_imgView.setImageResource(R.drawable.network_off);
            nodata_textView.setText(mContext.getResources().getString(R.string.no_network_tips));
        }
    }

    /**
     * Stores the mode first so the reply can tell refresh from load-more, then asks for the
     * current page of the logged-in user, sending page and pageSize as strings.
     */
    public void loadAlbums(boolean refreshing){
        this.refreshing =refreshing;
        UserSession currUser = UserSession.getInstance();
        app.netRequst.photoAlbum(currUser.getUserId(),""+page,String.valueOf(this.pageSize),ajaxCallBack.loadCallback);
    }


    public PhotoListAdapter.OnPhotoClickListener albumClickListener = new PhotoListAdapter.OnPhotoClickListener() {
        @Override
        public void onPhotoClick(View view, int position) {
            // Clears the shared extras map first so keys from an earlier navigation are not
            // carried over; the tapped album's title and subtitle go out as albumName and
            // album_id.
            getExtraMap().clear();
            setAminStyle(1);
            extraMap.put("fromPage",fromPage);
            extraMap.put("style","0");
            extraMap.put("albumName", albums.get(position).getTitleOrDefault());
            extraMap.put("album_id", albums.get(position).getSubtitle());
            skip_classView(AlbumDetailsActivity.class,extraMap, false,-1);
        }
    };


    public CustomClickListener clickListener =new CustomClickListener() {
        @Override
        public void onSingleClick(View v)  {
            switch (v.getId()) {
                case R.id.public_left_back_btn:
                    // Clears extras and passes 10024 to backHistory; the hardware back key and a
                    // finished swipe both reach this path by clicking the button.
                    getExtraMap().clear();
                    backHistory(10024, true,false,extraMap);
                    break;
                case R.id.tempsearch_textView:
                    //搜索
                    getExtraMap().clear();
                    setAminStyle(1);
                    extraMap.put("fromPage",fromPage);
                    skip_classView(MyAlbumSearchActivity.class,extraMap, false,1016);
                    break;
            }
        }
        @Override
        public void onFastClick(View v) {

        }
    };

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        // fromPage falls back to myAlbum when the intent carries none, and is forwarded to the
        // detail and search screens.
        fromPage = getStringExtra("fromPage", "myAlbum");
        albums = new ArrayList<>();
        albumAdapter = new PhotoListAdapter(mContext);
        albumAdapter.setClickListener(albumClickListener);
        // The shared image selection is emptied on entry here and again in onDestroy.
        SelectionStore.getSelectedImages().clear();
        ajaxCallBack = new NetRequstAjaxCallBack(mContext);
        ajaxCallBack.setOnNetRequstAjaxCallBack(this.ajaxListener);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        this.setContentView(R.layout.activity_my_album);
        LinearLayout accTopView = (LinearLayout) findViewById(R.id.accTopView); //专门占位顶部图标栏
        cqNav.accTopViewsetStatusStyleResource(accTopView, R.drawable.default_status_bg);
        cqNav.setStatusBarFullTransparent(); //先让状态栏透明
        cqNav.setFitSystemWindow(false);  //去掉布局填充属性
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        // Binding must come before initView, which uses the bound back button, search text and
        // empty-state views.
        ButterKnife.bind(this);
        initView();
    }

    public void initView(){
        public_left_back_btn.setOnClickListener(clickListener);
        tempsearch_textView.setOnClickListener(clickListener);
        refreshLayout = (RefreshLayout) findViewById(R.id.bgarefreshlayout_projectlist);
        recyclerView = (RecyclerView) (findViewById(R.id.recyclerView_projectlist));
        refreshLayout.setDelegate(this);
        new RecyclerHelper(mContext, recyclerView).setGridLayout(false, 2);
        updateNoDataView();
        setupAdapter();
        // Runs last, so the adapter and empty view are ready before the first reply can arrive.
        loadFirstPage();
    }

    public void setupAdapter() {
        albumAdapter.setItems(albums);
        recyclerView.setAdapter(albumAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SelectionStore.getSelectedImages().clear();
        SelectionStore.setCurrentFolder("");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:	// 这里重写返回键
                // The back key is consumed and redirected to the title-bar button, so it takes the
                // same backHistory path; other keys go to the superclass.
                this.public_left_back_btn.performClick();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 使用 RefreshViewHolder 直接初始化 RefreshLayout
     */
    public final void loadFirstPage() {
        // The holder is created only here, and both refresh callbacks use it without a null check,
        // so they rely on this having run first.
        refreshHolder = new RefreshViewHolder(mContext, true, true);
        refreshLayout.setRefreshViewHolder(refreshHolder);
        refreshHolder.setLoadingText(mContext.getResources().getString(R.string.load_more_tips));
        showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));
        this.page=1;
        loadAlbums(true);
    }



    @Override
    public void swipFinishResult() {
        this.public_left_back_btn.performClick();
    }



    //////////RefreshLayout相关操作 start/////////////
    @Override
    public void onBeginRefreshing(RefreshLayout refreshLayout) {
        //下拉刷新
        refreshHolder.setLoadingText(mContext.getResources().getString(R.string.load_more_tips));
        refreshHolder.prepareRefresh();
        // Without a network, the refresh ends at once with a toast and page is left as it was.
        if (StringUtils.isNetworkAvailable(mContext)) {
            // Load-more is switched back on for each refresh; updateLoadMore may hide it again 2 s
            // after the reply.
            refreshLayout.setIsShowLoadingMoreView(true);
            this.page=1;
            loadAlbums(true);
            //这里做超时操作(10秒)
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This 10 s fallback sends message 0 whether or not a reply already ended the
                    // refresh, so the animation stops even if no reply arrives; load-more has the
                    // same fallback with message 1.
                    handler.sendEmptyMessage(0);
                    handler.removeCallbacks(this);
                }
            }, 10000);
        }else{
            ToastUtil.showBottom(mContext, mContext.getString(R.string.network_nouse_tips), 1);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public boolean onBeginLoadingMore(RefreshLayout refreshLayout) {
        //上拉加载更多
        refreshHolder.setLoadingText(mContext.getResources().getString(R.string.load_progress_tips));
        refreshHolder.prepareLoadMore();
        if (StringUtils.isNetworkAvailable(mContext)) {
            // Moves to the next page before asking; a failed reply moves it back.
            this.page++;
            loadAlbums(false);
            //这里做超时操作(10秒)
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                    handler.removeCallbacks(this);
                }
            }, 10000);
        } else {
            ToastUtil.showBottom(mContext, mContext.getString(R.string.network_nouse_tips), 1);
            handler.sendEmptyMessage(1);
        }
        // Returns true in every case, after starting a request as well as after the offline toast.
        return true;
    }

    /**
     * Decides 2 s after the reply whether load-more stays visible. With pageSize 40, a reply of 39
     * or 40 rows keeps it. A reply of 25 rows, or of 0, hides it, since a short page is treated as
     * the last.
     */
    public void updateLoadMore(final int rows) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rows!=0 && rows >= MyAlbumActivity.this.pageSize-1) {
                    refreshLayout.setIsShowLoadingMoreView(true);
                } else {
                    refreshLayout.setIsShowLoadingMoreView(false);
                }
                handler.removeCallbacks(this);
            }
        }, 2000);
    }



}
