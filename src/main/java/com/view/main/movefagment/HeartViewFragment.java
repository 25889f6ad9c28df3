/*
 * Shows a horizontally paged list of liked users in one of two modes, fixed at construction:
 * heartType 1 lists people who liked the current account, and any other value lists people the
 * account liked. initViews reads the VIP flag, rebuilds the item decoration, creates the adapter,
 * a scale-on-scroll effect and a PagerSnapHelper once, then asks the server for page 1.
 * heartListener parses each reply into the shared heartList, feeds the adapter and reports to the
 * host through HeartListCallback.update codes. Snapping onto the last item either loads the next
 * page or, for non-VIP users in mode 1, prompts an upgrade. Pull-to-refresh and load-more also go
 * through requestHeartData, and refreshHandler ends their spinners.
 */
package com.view.main.movefagment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseFragment;
import com.dev.baseClass.CustomClickListener;
import com.dev.recycle.refushView.RefreshLayout;
import com.http.requstData.AnalysisJson;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.MyHeartModel;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.im.ChartActivity;
import com.view.main.HeartMoreListActivity;
import com.view.main.mainpage.PersonInfoActivity;
import com.view.mine.OrderActivity;

import common.decoration.HeartItemDecoration;
import app.widget.refresh.RefreshViewHolder;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.heart.adapter.MyHeartAdapter;
import app.chat.list.PromptDialog;
import lib.json.JsonObjectWrapper;

import androidx.recyclerview.widget.PagerSnapHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 心动列表界面
 */
@SuppressLint("ValidFragment")
public class HeartViewFragment extends BaseFragment implements RefreshLayout.RefreshLayoutDelegate {
    
    /**
     * Set by requestHeartData before each request: true means the reply replaces heartList, false
     * means it is appended, and on failure only a non-refresh request rolls pageIndex back.
     */
    public boolean isRefreshing=false;
    /**
     * Stays -1 until the snap helper reports a target; while it is -1, a successful load or a
     * re-show sends update code 2 with "0".
     */
    public int currentPosition=-1;
    public int screenWidth;
    public int itemWidth;
    /**
     * Host listener from setDataCallback; heartListener and onHiddenChanged call it without a null
     * check, so it has to be set before the first reply arrives or the fragment is shown again.
     */
    public HeartListCallback dataCallback;
    /**
     * Set when a page comes back empty while items are already listed; it stops the snap helper
     * from auto-loading further pages until a VIP upgrade resets it.
     */
    public boolean noMoreData=false;
    
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_what_fack_no_user_heart)
    public RelativeLayout tv_what_fack_no_user_heart;
    @BindView(R.id.btn_action_vip)
    public Button btn_action_vip;
    @BindView(R.id.mBGARefreshLayout)
    public RefreshLayout mBGARefreshLayout;

    // 无数据提示
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    @BindView(R.id.nodataview_textview)
    public TextView nodataview_textview;
    

    /**
     * Handles the reply of the getGiveLikeRead call made in initViews; the reply is only logged.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack giveLikeReadListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isSucess, String strMsg, Object data) {
            LogUtil.debug("xxxxxxxxxxxx", strMsg+"===========" + data.toString());
        }
    };
    public NetRequstAjaxCallBack giveLikeReadCallback;
    /**
     * pageIndex is 1-based: reset to 1 on refresh, raised by one per load-more, and lowered again
     * when a load-more fails.
     */
    public int pageSize = 10;
    public int pageIndex = 1;
    /**
     * Shared by the adapter, the host callback and the click handlers, whose positions index
     * straight into it.
     */
    public List<MyHeartModel> heartList=new ArrayList<>();
    public boolean isVip;
    public RefreshViewHolder refreshController;

    public int heartType;
    /**
     * Handles getMyHeart replies. In mode 1 the reply is an object holding giveLikeMyCount and
     * userlist; in the other mode the reply itself is the user list.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack heartListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isSucess, String strMsg, Object data) {
            // The progress dialog is closed first so it goes away on both success and failure.
            dissMbProgress();
            if (isSucess) {
                if(heartType==1){ // 喜欢我的人
                    try {
                        JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(data.toString());
                        CommonConvert convert = new CommonConvert(jsonObjectWrapper);
                        String giveLikeMyCount = convert.getString("giveLikeMyCount");   // 喜欢我的个数
                        // The count is reported with heartList as it stands before this page is
                        // parsed.
                        dataCallback.update(1,giveLikeMyCount,heartList);
                        String userlist = convert.getString("userlist");
                        AnalysisJson.getInstance().analysisMyHeartJson(userlist, new AnalysisJson.AnalysisResult() {
                            @Override
                            public void status(boolean isSucess, Object classObj) {
                                if(isSucess){
                                    List itemList = (List) classObj;
                                    if(itemList.size()>0){
                                        btn_action_vip.setVisibility(View.VISIBLE);
                                        tv_what_fack_no_user_heart.setVisibility(View.GONE);
                                        // Non-VIP users in mode 1 always get a fresh list of at
                                        // most the first 6 items of this page, whether refreshing
                                        // or loading more; for example, a 10-item page keeps items
                                        // 0 to 5 and a 4-item page keeps all 4.
                                        if(!isVip && heartType==1){ // 非会员,只显示前6个数据
                                            heartList.clear();
                                            if(itemList.size()>6){
                                                for (int i = 0; i < 6; i++) {
                                                    heartList.add((MyHeartModel)itemList.get(i));
                                                }
                                            }else{
                                                heartList.addAll(itemList);
                                            }
                                            adapter.setData(heartList,isVip);
                                            dataCallback.update(3,"what",heartList);
                                        }else{
                                            // A refresh replaces the list and a load-more appends
                                            // to it; both then hand the whole list to the adapter
                                            // and send code 3.
                                            if(isRefreshing){
                                                heartList.clear();
                                                heartList.addAll(itemList);
                                                adapter.setData(heartList,isVip);
                                                dataCallback.update(3,"what",heartList);
                                            }else{
                                                heartList.addAll(itemList);
                                                adapter.setData(heartList,isVip);
                                                dataCallback.update(3,"what",heartList);
                                            }
                                        }
                                    }else{
                                        // An empty page after earlier data marks the end. With
                                        // nothing listed, the placeholder shows, and non-VIP users
                                        // get the button turned into an upgrade button.
                                        if(heartList.size()>0){
                                            noMoreData = true;
                                        }else if(heartList.size()<=0 && !isVip){
                                            btn_action_vip.setVisibility(View.VISIBLE);
                                            btn_action_vip.setText(context.getResources().getString(R.string.go_vip_btn_txt));
                                            btn_action_vip.setOnClickListener(new CustomClickListener() {
                                                @Override
                                                public void onSingleClick(View v) {
                                                    // Request code 1008 makes onActivityResult re-check
                                                    // the VIP state on return.
                                                    getExtraMap().clear();
                                                    extraMap.put("type","11");
                                                    setAminStyle(0);
                                                    skip_classView(OrderActivity.class, extraMap,false,1008);
                                                }

                                                @Override
                                                public void onFastClick(View v) {

                                                }
                                            });
                                            tv_what_fack_no_user_heart.setVisibility(View.VISIBLE);
                                            dataCallback.update(5,"0",heartList);
                                        }else if(heartList.size()<=0 && isVip ){
                                            btn_action_vip.setVisibility(View.GONE);
                                            tv_what_fack_no_user_heart.setVisibility(View.VISIBLE);
                                            dataCallback.update(5,"0",heartList);
                                        }
                                    }
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{ //我给别人点赞的列表
                    // This mode parses the whole reply directly, with no 6-item cap and no VIP
                    // check.
                    AnalysisJson.getInstance().analysisMyHeartJson(data.toString(), new AnalysisJson.AnalysisResult() {
                        @Override
                        public void status(boolean isSucess, Object classObj) {
                            if(isSucess){
                                // The button is made visible on any successful parse; the
                                // empty-list branch below hides it again.
                                btn_action_vip.setVisibility(View.VISIBLE);
                                tv_what_fack_no_user_heart.setVisibility(View.GONE);
                                List itemList = (List) classObj;
                                if(itemList.size()>0){
                                    if(isRefreshing){
                                        heartList.clear();
                                        heartList.addAll(itemList);
                                        adapter.setData(heartList,isVip);
                                        dataCallback.update(3,"what",heartList);
                                    }else{
                                        heartList.addAll(itemList);
                                        adapter.setData(heartList,isVip);
                                        dataCallback.update(3,"what",heartList);
                                    }
                                }else{ // 无数据
                                    if(heartList.size()>0){
                                        noMoreData = true;
                                    }else{
                                        dataCallback.update(5,"0",heartList);
                                        btn_action_vip.setVisibility(View.GONE);
                                        tv_what_fack_no_user_heart.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
                }
                // Code 2 with "0" tells the host data exists before any snap has happened.
                if(currentPosition==-1 && heartList.size()!=0){
                    dataCallback.update(2,"0",heartList);
                }
            } else { // 提示错误或者未设置标记无数据列表标记
                // requestHeartData already advanced pageIndex for a load-more, so a failure steps
                // it back and the next load asks for the same page again. For example, if page 2
                // fails, pageIndex returns to 1 and the next load-more requests 2. A refresh stays
                // at 1.
                if(!isRefreshing && pageIndex>1){
                    pageIndex--;
                }
                // Both branches show the placeholder and hide the button; only the empty-list
                // branch sends code 5.
                if(heartList.size()>0){
                    btn_action_vip.setVisibility(View.GONE);
                    tv_what_fack_no_user_heart.setVisibility(View.VISIBLE);
                }else{
                    dataCallback.update(5,"0",heartList);
                    btn_action_vip.setVisibility(View.GONE);
                    tv_what_fack_no_user_heart.setVisibility(View.VISIBLE);
                }
                // String concatenation turns a null message into the text "null" rather than
                // passing null to the toast.
                ToastUtil.showBottom(context, ""+strMsg, 1);
            }
            LogUtil.debug("xxxxxxxxxxxx", strMsg+"===========" + data.toString());
        }
    };


    public MyHeartAdapter adapter;
    
    /**
     * 1 selects the "giveLikeMy" request; any other value selects "myGiveLike".
     */
    public HeartViewFragment(int heartType){ // 1. 心动列表；2.  我喜欢人列表
        this.heartType=heartType;
    }

    @Override
    public void baseDataInit() { // 数据初始化
        // Both callback wrappers are created here; initViews and requestHeartData use their
        // callback fields, so this has to run before either of them.
        giveLikeReadCallback = new NetRequstAjaxCallBack(context);
        giveLikeReadCallback.setOnNetRequstAjaxCallBack(giveLikeReadListener);
        heartCallback = new NetRequstAjaxCallBack(context);
        heartCallback.setOnNetRequstAjaxCallBack(heartListener);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080 px wide screen gives 302 (302.4 truncated by the cast).
        itemWidth = (int) (screenWidth * 0.28f);

    }

    /**
     * Can run more than once (from onCreateView, after a VIP change, or on return from the order
     * page). The decoration is rebuilt every time so it gets the current VIP flag. The adapter,
     * scroll listener and snap helper are guarded by null checks, so they are created only once.
     * Every call reloads page 1.
     */
    public final void initViews(){
        // Any VIP state other than "0" counts as VIP.
        isVip = !acc.getVipState().equals("0");
        // 查看更多
        btn_action_vip.setOnClickListener(new CustomClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                getExtraMap().clear();
                extraMap.put("type",heartType+"");
                setAminStyle(0);
                skip_classView(HeartMoreListActivity.class, extraMap,false,1008);
            }

            @Override
            public void onFastClick(View v)
            {
            }
        });
        app.netRequst.getGiveLikeRead(acc.getUid(), giveLikeReadCallback.callback);
        // All existing decorations are removed first; otherwise repeated calls would stack their
        // offsets.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new HeartItemDecoration(context,isVip,heartType,getActivity()));
        if (adapter == null) {
            adapter = new MyHeartAdapter(context, heartList,  heartType,isVip);
            adapter.setOnclick(new MyHeartAdapter.OnItemActionListener() {
                @Override
                public void onItemAction(int position,int action) {
                    // firstActionCode opens the profile; any other action code is treated as a
                    // private-chat request.
                    if(action==adapter.firstActionCode){ // 查看个人资料
                        // The profile opens for VIP users or in the other mode; a non-VIP user in
                        // mode 1 gets a PromptDialog whose state 20057 is the code that
                        // actionHandler answers.
                        if(isVip || heartType!=1){
                            extraMap.put("style",0);
                            extraMap.put("to",heartList.get(position).getUid());
                            extraMap.put("fromPage","main");
                            extraMap.put("address",heartList.get(position).getCountry());
                            extraMap.put("age",heartList.get(position).getAge());
                            setAminStyle(0);
                            skip_classView(PersonInfoActivity.class, extraMap,false,1000);
                        }else{ //非会员，弹出充值dialog
                            PromptDialog promptDialog = new PromptDialog(getActivity(),actionHandler);
                            promptDialog.show();
                            promptDialog.showState(20057,context.getResources().getString(R.string.go_vip_txt));

                        }
                    }else{ // 私聊
                        // Network is checked before the VIP gate, so an offline user only sees the
                        // no-network toast.
                        if(!StringUtils.isNetConnected(context)){
                            ToastUtil.showBottom(context, getResources().getString(R.string.no_net_txt), 1);
                            return;
                        }
                        if(heartType==1 && !isVip){ // 非会员，弹出充值dialog
                            PromptDialog promptDialog = new PromptDialog(getActivity(),actionHandler);
                            promptDialog.show();
                            promptDialog.showState(20057,context.getResources().getString(R.string.go_vip_chart_txt));
                        }else{
                            extraMap.clear();
                            extraMap.put("schat", "0");
                            extraMap.put("avatar", heartList.get(position).getAvatar() + "");//头像
                            extraMap.put("to", heartList.get(position).getUid() + "");//to
                            extraMap.put("toName", heartList.get(position).getName() + "");//toname
                            extraMap.put("role", 1 + "");//role
                            skip_classView(ChartActivity.class, extraMap, false, 1000);
                        }
                    }
                }
            });
            recyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // 0 is LinearLayoutManager.HORIZONTAL, which gives a side-scrolling row.
            layoutManager.setOrientation(0);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                // Scales each visible child vertically by its distance from the centred slot,
                // where padding is the gap on each side of a centred child. Example: a 1000 px
                // list with 600 px children gives padding 200. A child with its left edge at 200
                // gets scale 1; at -100 the rate is 300/600 = 0.5, giving 0.95; at -400 or less it
                // gets 0.9. On the right, a left edge at 500 gives rate 0.5 and scale 0.95, and
                // past 800 it gets 0.9.
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        int childCount = recyclerView.getChildCount();
                        // All children are measured by the first one's width. With no children,
                        // getChildAt(0) is null and the catch below absorbs the exception.
                        int width = recyclerView.getChildAt(0).getWidth();
                        int padding = (recyclerView.getWidth() - width) / 2;

                        for(int j = 0; j < childCount; j++){

                            View v = recyclerView.getChildAt(j);//获得每一个item

                            float rate = 0;

                            if(v.getLeft() <= padding){

                                if(v.getLeft() >= padding - v.getWidth()){

                                    rate = (padding - v.getLeft()) * 1f / v.getWidth();
                                }else{
                                    rate = 1;
                                }
                                v.setScaleY(1 - rate * 0.1f);

                            }else {

                                if(v.getLeft() <= recyclerView.getWidth() - padding){//到右边缘的

                                    rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                                }

                                v.setScaleY(0.9f + rate * 0.1f);

                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
            });
        }
        // Attached once, so each fling settles on exactly one item.
        if(pageSnapHelper==null){ // 限定用户只有自动对其居中
            pageSnapHelper = new PagerSnapHelper() {

                @Override
                public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                    View view= super.findSnapView(layoutManager);
                    return view;
                }

                // Runs when a fling settles. It records the target, reports it with code 4 and
                // decides whether to load more or prompt. It returns the superclass result
                // unchanged, which may be -1 when no position is found.
                @Override
                public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

                    currentPosition=super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                    Log.d("PageSnap", "位置："+currentPosition);
                    if(dataCallback!=null){
                        dataCallback.update(4,""+currentPosition,heartList);
                    }
                    // For non-VIP users in mode 1 with items showing, reaching the last of more
                    // than 5 items prompts an upgrade instead of loading. For example, with 6
                    // items and target 5 the dialog shows; with 4 items nothing happens.
                    if(!isVip && heartType==1 && tv_what_fack_no_user_heart.getVisibility()!=View.VISIBLE){
                        if(currentPosition==heartList.size()-1 && heartList.size()>5){
                            PromptDialog promptDialog = new PromptDialog(getActivity(),actionHandler);
                            promptDialog.show();
                            promptDialog.showState(20057,context.getResources().getString(R.string.go_vip_txt));
                        }
                    }else{
                        // Otherwise, landing on the last item requests the next page unless the
                        // end was reached; for example, with 10 items and target 9, page 2 is
                        // requested.
                        if((heartList.size()-1)==currentPosition && currentPosition!=-1 && !noMoreData){
                            showMbProgress(context.getResources().getString(R.string.loading_txt));
                            requestHeartData(false);
                        }
                    }
                    return currentPosition;
                }

            };
            pageSnapHelper.attachToRecyclerView(recyclerView);
        }
        showMbProgress(context.getResources().getString(R.string.loading_txt));
        requestHeartData(true);
         
    }

    /**
     * Passed to each PromptDialog; message 20057 opens OrderActivity with type 11 under request
     * code 1008.
     */
    @SuppressLint("HandlerLeak")
    public Handler actionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 20057) { //开通会员
                getExtraMap().clear();
                extraMap.put("type","11");
                setAminStyle(0);
                skip_classView(OrderActivity.class, extraMap,false,1008);
            }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_heart_fragment_view, container, false);
        // Binding has to happen before initViews, which touches the bound views at once.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }
    
    
    public void setDataCallback(HeartListCallback dataCallback) { // 数据回调
        this.dataCallback = dataCallback;
    }

    public NetRequstAjaxCallBack heartCallback;
    public void requestHeartData(boolean isRefresh){
        // isRefreshing is set before the request is sent so that heartListener knows how to merge
        // the reply.
        isRefreshing=isRefresh;
        if(isRefresh){
            pageIndex=1;
        }else {
            pageIndex=pageIndex+1;
        }
        // For example, a load-more after page 1 sends page "2" with size "10".
        app.netRequst.getMyHeart((heartType==1)? "giveLikeMy" :"myGiveLike", acc.getUid(), pageSize+"", pageIndex+"", heartCallback.callback);
    }

    public PagerSnapHelper pageSnapHelper;

    /**
     * When the fragment is shown again with data, the list is re-sent with code 2: "0" if nothing
     * has been snapped yet, otherwise "switch_fragment". An empty list sends nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){ // 隐藏系统调用
            if(heartList.size()==0){
                return;
            }
            if(currentPosition==-1){
                dataCallback.update(2,"0",heartList);
            }else{
                dataCallback.update(2,"switch_fragment",heartList);
            }
        }
    }

    /**
     * Acts only when the account is now VIP: it reruns initViews, which reloads page 1 with the
     * new flag, and clears the end-of-data mark.
     */
    public void onVipStateChanged() { // 是会员时重新拉取一次数据
        if(!acc.getVipState().equals("0")){ // 是会员
            initViews();
            noMoreData=false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { // 开通会员后返回
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1008:
                if (!acc.getVipState().equals("0")) {
                    initViews();
                    noMoreData=false;
                }
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {// 下拉
        refreshController.setRefreshingText(context.getResources().getString(R.string.refresh_pulling));
        refreshController.updateRefreshingText();
        if(StringUtils.isNetConnected(context)){
            requestHeartData(true);
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(0);
                    // Removes this runnable from the queue once it has run.
                    refreshHandler.removeCallbacks(this);
                }
            }, 3000);

        }else{
            ToastUtil.showBottom(context, context.getString(R.string.no_net_txt), 1);
            refreshHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public boolean onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.setIsShowLoadingMoreView(isVip);
        refreshController.setRefreshingText(context.getResources().getString(R.string.loading_txt));
        refreshController.updateRefreshingText();
        if(StringUtils.isNetConnected(context)){
            if( isVip || heartType==2 ){ // 会员 或者是 自己主动喜欢的人
                requestHeartData(false);
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshHandler.sendEmptyMessage(1);
                        refreshHandler.removeCallbacks(this);
                    }
                }, 3000);
            }
        }else{
            ToastUtil.showBottom(context, context.getString(R.string.no_net_txt), 1);
            refreshHandler.sendEmptyMessage(1);
        }
        return true;
    }

    @SuppressLint("HandlerLeak")
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://下拉刷新
                    mBGARefreshLayout.endRefreshing();
                    break;
                case 1://上拉加载更多
                    mBGARefreshLayout.endLoadingMore();
                    break;
            }
        }
    };
    /**
     * Codes sent by the fragment: 1 carries the liked-me count, 2 means the list is ready or shown
     * again, 3 means the list changed, 4 carries the snapped position, and 5 means the list is
     * empty.
     */
    public interface HeartListCallback{
        void update(int isReady,String msg,List<MyHeartModel> list);
    }
}
