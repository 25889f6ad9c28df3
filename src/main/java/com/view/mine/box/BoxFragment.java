/*
 * Shows one page of the gift box as a pull-to-refresh list of PersonModel rows: gifts received
 * when the type is "to", gifts sent for any other type. baseDataInit builds the two lists, the two
 * adapters and the network callback. onCreateView then reads the type argument, binds the
 * empty-state views and calls initViews, which starts the first load through switchTab. Each
 * request first sets listType and a page number, and ajaxCallBack later reads listType and
 * isRefresh to decide which list to fill or replace and which loading state to end. Row actions
 * come back as handler messages that open a profile, the intimacy screen or the gift screen.
 */
package com.view.mine.box;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseFragment;
import com.dev.recycle.refushView.RefreshLayout;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PersonModel;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.view.im.GiftGoods.GiftGoodsActivity;
import com.view.main.mainpage.PersonInfoActivity;
import com.view.mine.Intimacy.IntimacyActivity;

import app.common.util.StringUtils;
import app.recycler.decor.RecyclerHelper;
import app.widget.refresh.RefreshViewHolder;
import app.friends.FriendAdapter;
import app.friends.IntimacyGiftAdapter;

import java.util.ArrayList;

public class BoxFragment extends BaseFragment implements RefreshLayout.RefreshLayoutDelegate, FriendAdapter.OnFriendClickListener{
    /**
     * Overwritten from the "type" argument in onCreateView; "to" selects the received list, and
     * any other value selects the sent list.
     */
    public String type = "to";

    /**
     * Created with no looper argument, so messages run on the thread that constructs the fragment;
     * ajaxCallBack posts 0 and 1 here to end the refresh or load-more animation.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 0:
                {
                    refreshLayout.endRefreshing();
                }break;
                case 1:
                {
                    refreshLayout.endLoadingMore();
                }break;
                // Row actions: obj carries the row's PersonModel and arg1 picks the action; both
                // adapters receive this handler in initAdapters.
                case 1001:
                {
                    int tag = msg.arg1;
                    PersonModel personModel = (PersonModel) msg.obj;
                    // Tag 0 opens a profile, tag 1 opens the intimacy screen, and any other tag
                    // opens the gift screen addressed to the row's toUid with request code 1015.
                    if (tag == 0){
                        openPersonInfo(personModel);
                    }else if (tag == 1){
                        skip_classView(IntimacyActivity.class,extraMap,false,0);
                    }else {
                        extraMap.put("fromPage","mine");
                        extraMap.put("to",personModel.toUid);
                        skip_classView(GiftGoodsActivity.class,extraMap,false,1015);
                    }
                }break;
            }
        }
    };

    public RefreshViewHolder loadingView = null;


    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public FriendAdapter toAdapter;
    public ArrayList<PersonModel> toList;
    /**
     * True while toAdapter is the RecyclerView's adapter, so setAdapter is called only when
     * switching to it; switchTab clears the opposite flag.
     */
    public boolean toAdapterSet;

    public IntimacyGiftAdapter fromAdapter;
    public ArrayList<PersonModel> fromList;
    public boolean fromAdapterSet;

    public NetRequstAjaxCallBack requestCallBack;
    //0:收到的礼物 1:送出的礼物
    public int listType = 0;
    /**
     * Last requested page of each list, starting at 1; requestData resets or advances it, and a
     * failed load-more steps it back.
     */
    public int receivedPage = 1;
    public int sentPage = 1;


    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_textView)
    public TextView nodata_textView;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;

    /**
     * The string is stored under "type" and read back in onCreateView; GiftActivity passes "to"
     * and "from".
     */
    public static BoxFragment createWithType(String argString){
        //创建传递数据的包裹对象
        Bundle bundle = new Bundle();
        //在包裹中添加数据
        bundle.putString("type",argString);
        BoxFragment fragment = new BoxFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The parameters shadow the fields of the same names. Only the list chosen by listType is
     * counted; for any other listType the count stays 0 and the no-data panel is shown.
     */
    public void updateEmptyView(ArrayList<PersonModel> toList, ArrayList<PersonModel> fromList){
        int count = 0;
        if (listType == 0){
            count = toList.size();
        }else if (listType == 1){
            count = fromList.size();
        }

        if (count == 0)
            no_data_liner.setVisibility(View.VISIBLE);
        else
            no_data_liner.setVisibility(View.GONE);
    }

    /**
     * A row whose other member (fromUid on the received list, toUid on the sent list) is the user
     * opens the user's own profile with style 1. Any other row opens the other member with style 0.
     */
    public void openPersonInfo(PersonModel model){
        if (acc.getUid().equals(listType == 0 ? model.fromUid : model.toUid)){
            // extraMap is shared across jumps, so it is cleared to drop keys such as fromPage=mine
            // or to left by an earlier gift-screen jump.
            extraMap.clear();
            extraMap.put("fromPage","gifts");
            extraMap.put("to",acc.getUid());
            extraMap.put("style",1);
            // Both branches use request code 1011; only style and the name, avatar and role keys
            // tell the target screen which case it is.
            skip_classView(PersonInfoActivity.class,extraMap,false,1011);
        }else {
            //打开会员资料
            extraMap.clear();
            extraMap.put("fromPage","gifts");
            extraMap.put("style",0);
            extraMap.put("toName",model.name);
            extraMap.put("avatar",model.avatar);
            extraMap.put("role","");
            if (listType == 0)
                extraMap.put("to",model.fromUid);
            else
                extraMap.put("to",model.toUid);

            skip_classView(PersonInfoActivity.class,extraMap,false,1011);
        }
    }

    /**
     * Relies on baseDataInit having created toList and toAdapter, and on onCreateView having set
     * rootView and type. The received adapter is attached first, then switchTab loads or shows the
     * list for this fragment's type, and updateNoDataView picks the empty-state text for it.
     */
    public void initViews() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        refreshLayout.setDelegate(this);
        RecyclerHelper recyclerHelper = new RecyclerHelper(context,recyclerView);
        recyclerHelper.setLinearLayout(false);

        toAdapter.setPersons(toList);
        recyclerView.setAdapter(toAdapter);

        initRefreshView();
        switchTab(type);
        if (type.equals("to")){
            updateNoDataView(0);
        }else {
            updateNoDataView(1);
        }
    }

    @Override
    public void baseDataInit() {
        // The callback object is wired to ajaxCallBack, and its dataCallback is passed to every
        // gift box request below.
        requestCallBack = new NetRequstAjaxCallBack(context);
        requestCallBack.setOnNetRequstAjaxCallBack(ajaxCallBack);

        toList = new ArrayList<>();
        fromList = new ArrayList<>();
        initAdapters();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate( R.layout.activity_friends,null,false );
        // The arguments are expected to be the bundle built by createWithType; if they are null,
        // reading the type throws.
        Bundle mBundle = getArguments();
        type = mBundle.getString("type");
        // Binding has to come before initViews because updateNoDataView and updateEmptyView use
        // the bound no-data views.
        ButterKnife.bind(this,rootView);

        initViews();
        return rootView;
    }

    /**
     * Installs a header holder on the refresh layout with the pull-down title; onRefreshBegin and
     * onLoadMoreBegin switch that title later.
     */
    public final void initRefreshView(){
        loadingView = new RefreshViewHolder(context,true, true);
        refreshLayout.setRefreshViewHolder(loadingView);
        loadingView.setTitleText(context.getResources().getString(R.string.refresh_view_top_title_string));
        loadingView.setLoadingMoreEnabled(false);
    }

    /**
     * Shared between request and response: true for a pull-down refresh, false for load more. It
     * starts true, so the first load started by switchTab is handled as a refresh when its
     * response arrives.
     */
    public boolean isRefresh = true;

    @Override
    public void onRefreshBegin(RefreshLayout refreshLayout) {
        loadingView.setTitleText(context.getResources().getString(R.string.refresh_view_top_title_string));
        loadingView.changeToRefreshing();
        // Must be set before requestData, which reads it to decide between page 1 and the next
        // page.
        isRefresh = true;
        requestData();
    }

    @Override
    public boolean onLoadMoreBegin(RefreshLayout refreshLayout) {
        loadingView.setTitleText(context.getResources().getString(R.string.refresh_view_bottm_title_string));
        loadingView.changeToLoadingMore();
        isRefresh = false;
        requestData();

        return true;
    }

    public void initAdapters(){
        toAdapter = new FriendAdapter(context,handler);
        fromAdapter = new IntimacyGiftAdapter(context,handler);

        // Passes this fragment, which implements FriendAdapter.OnFriendClickListener, to the
        // received adapter.
        toAdapter.setCartAdapter(this);
    }

    public void updateNoDataView(int tag){
        no_data_liner.setBackgroundColor(context.getResources().getColor(R.color.view_background));
        // With no network the panel shows the offline image and text whatever the tag; otherwise
        // tag 0 gets the received text and any other tag the sent text.
        if (StringUtils.isNetworkAvailable(context)){
            nodata_imgView.setImageResource(R.mipmap.icon_no_giftrecord);
            if (tag == 0)
                nodata_textView.setText(context.getResources().getString(R.string.box_receivedgift_nodata_string));
            else
                nodata_textView.setText(context.getResources().getString(R.string.box_sendgift_nodata_string));
        }else {
            nodata_imgView.setImageResource(R.mipmap.no_network_icon);
            nodata_textView.setText(context.getResources().getString(R.string.no_netword));
        }
    }

    public void requestData(){
        // Example: after a refresh receivedPage is 1, and two load-mores send pages 2 and 3. If
        // the page 3 request fails, the callback returns it to 2, so the next load-more asks for
        // page 3 again.
        if (type.equals("to")){
            if (isRefresh == true)
                receivedPage = 1;
            else
                receivedPage++;

            // listType must be set before the request because ajaxCallBack uses it to route the
            // response to a list.
            listType = 0;
            app.netRequst.giftBoxActionReceivedRequst(acc.getUid(),String.valueOf(receivedPage),requestCallBack.dataCallback);
        }else {
            if (isRefresh == true)
                sentPage = 1;
            else
                sentPage++;

            listType = 1;
            app.netRequst.giftBoxActionSendRequst(acc.getUid(),String.valueOf(sentPage),requestCallBack.dataCallback);
        }
    }

    /**
     * When the chosen list is empty, shows a progress dialog and requests the current page without
     * changing it; otherwise it re-shows the cached list. updateEmptyView runs at the end before
     * any response, so an empty list shows the no-data panel until data arrives.
     */
    public void switchTab(String tab){
        refreshLayout.setIsShowLoadingMoreView(true);
        if (tab.equals("to")){
            fromAdapterSet = false;
            if (toList.size() == 0){
                showMbProgress(getString(R.string.loading_msg));
                listType = 0;
                app.netRequst.giftBoxActionReceivedRequst(acc.getUid(),String.valueOf(receivedPage),requestCallBack.dataCallback);
            }else {
                listType = 0;
                toAdapter.setPersons(toList);
                if (!toAdapterSet){
                    recyclerView.setAdapter(toAdapter);
                    toAdapterSet = true;
                }
            }
        }else {
            toAdapterSet = false;
            if (fromList.size() == 0){
                showMbProgress(getString(R.string.loading_msg));
                listType = 1;
                app.netRequst.giftBoxActionSendRequst(acc.getUid(),String.valueOf(sentPage),requestCallBack.dataCallback);
            }else {
                listType = 1;

                fromAdapter.setData(fromList);
                if (!fromAdapterSet){
                    recyclerView.setAdapter(fromAdapter);
                    fromAdapterSet = true;
                }
            }
        }

        updateEmptyView(toList,fromList);
    }

    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean requstStatus, String requstString, Object netRequstModel) {
            // Progress and refresh state are ended on every response, success or failure, before
            // the data is handled.
            dissMbProgress();
            if (isRefresh == true)
                handler.sendEmptyMessage(0);
            else
                handler.sendEmptyMessage(1);

            if (requstStatus == true){
                ArrayList<PersonModel> list = null;
                PublicJsonObjList jsonObjList = (PublicJsonObjList) netRequstModel;
                list = jsonObjList.list;
                // A missing list is treated as an empty page.
                if (list == null)
                    list = new ArrayList<>();

                switch (listType){
                    case 0:
                    {
                        // A refresh replaces the list and shows the load-more footer again; an
                        // empty load-more page hides the footer because nothing further came back.
                        if (isRefresh){
                            refreshLayout.setIsShowLoadingMoreView(true);
                            toList.clear();
                        }else {
                            if (list.size() == 0)
                                refreshLayout.setIsShowLoadingMoreView(false);
                        }

                        toList.addAll(list);
                        toAdapter.setPersons(toList);
                        if (!toAdapterSet){
                            recyclerView.setAdapter(toAdapter);
                            toAdapterSet = true;
                        }

                        updateEmptyView(toList,fromList);
                    }break;
                    case 1:
                    {
                        // Same handling as case 0, applied to the sent list and fromAdapter.
                        if (isRefresh){
                            refreshLayout.setIsShowLoadingMoreView(true);
                            fromList.clear();
                        }else {
                            if (list.size() == 0)
                                refreshLayout.setIsShowLoadingMoreView(false);
                        }

                        fromList.addAll(list);
                        fromAdapter.setData(fromList);
                        if (!fromAdapterSet){
                            recyclerView.setAdapter(fromAdapter);
                            fromAdapterSet = true;
                        }

                        updateEmptyView(toList,fromList);
                    }break;
                }

            }else {
                // Only a failed load-more rolls the page back; a failed refresh leaves the page as
                // requestData set it.
                if (!isRefresh){
                    if (listType == 0)
                        receivedPage--;
                    else
                        sentPage--;
                }
                // Rows already shown stay in place; only the empty-state panel is updated.
                updateEmptyView(toList,fromList);
            }
        }
    };

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
