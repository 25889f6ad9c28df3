/*
 * Loads the themes available for the target id `toId`, shows them in a pull-to-refresh grid, and
 * handles setting, buying and renewing a theme. onCreateView reads the arguments and binds the
 * views, then calls loadData. That request's reply reaches ajaxCallBack, which parses it through
 * AnalysisJson and hands the groups to updateThemeList or updateCustomList; these flatten them
 * into themeList and bind the adapter. Taps on grid items go through itemClickListener, which
 * either posts a request or opens a GiftInputDialog. Replies and dialog results come back on
 * dataHandler, which uses the shared pageState, tabState and currentItem fields to decide what
 * follows.
 */
package com.view.im.EltaVo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseFragment;
import com.dev.recycle.refushView.RefreshLayout;
import com.http.requstData.AnalysisJson;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.MyWallet.MyWalletActivity;

import app.eltavo.EltaVoAdapter;
import app.eltavo.EltaVoItem;
import app.eltavo.EltaVoList;
import app.eltavo.GiftInputDialog;
import app.gift.dialog.GiftStatusDialog;
import app.chat.list.PromptDialog;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.widget.refresh.RefreshViewHolder;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.regex.Matcher;

import org.json.JSONException;

/**
 * Implementing RefreshLayout.Delegate routes both pull-down and pull-up gestures to onRefresh and
 * onLoadMore, and both of them end in loadData.
 */
public class EltaVoFragment extends BaseFragment implements RefreshLayout.Delegate {

    /**
     * These views are null until ButterKnife.bind runs in onCreateView, so any method that touches
     * them must run after that call.
     */
    @BindView(R.id.bgarefreshlayout)
    public RefreshLayout mBGARefreshLayout;
    @BindView(R.id.myGridView)
    public GridView myGridView;
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    @BindView(R.id.nodata_textView)
    public TextView nodata_textView;
    @BindView(R.id.bottom_addTheme_liner)
    public LinearLayout bottom_addTheme_liner;

    /**
     * Parsed with Integer.parseInt in several places, so it must hold a numeric string. The values
     * -1 and -2 select the combined list request, and any other value is sent as a category.
     */
    public String type;
    public String toId;
    /**
     * Comes from the isShow parameter of newInstance. openMatchedTheme sets it to an empty string
     * after a match, so the same theme is not opened again on a later reload.
     */
    public String themeId;
    public String fromType;

    public RefreshViewHolder refreshViewHolder = null;
    public EltaVoAdapter gridAdapter;
    /**
     * The flat list of items built by the update methods. The same list object becomes the top
     * list of the wrapper group passed to the adapter.
     */
    public ArrayList<EltaVoItem> themeList = new ArrayList<>();
    public ArrayList<EltaVoList> themeGroups;
    /**
     * Set only by updateThemeList. onCreateView reads it to choose between issuing a request and
     * redrawing what is already held.
     */
    public int themeCount;
    /**
     * Chooses which animation AjaxCallBack ends: true ends the pull-down refresh, and false (the
     * default, so also the first load) ends load-more.
     */
    public boolean isRefreshing;
    /**
     * Records the pending operation for dataHandler case 100: 0 means set, 1 means buy, 2 means
     * renew.
     */
    public int pageState;
    /**
     * The item last acted on. dataHandler reads its id for buy, renew and set requests, so an item
     * action must run before those messages arrive.
     */
    public EltaVoItem currentItem;

    /**
     * Created lazily on the first 20042 reply and reused afterwards. It is given dataHandler, so
     * its results come back through the same handler.
     */
    public PromptDialog loadingDialog;
    public NetRequstAjaxCallBack ajaxCallback;
    public Context hostContext;
    //所属页面
    public EltaVoActivity spaceActivity;

    //购买主题dialog
    public GiftInputDialog themeBuyHelper;
    /**
     * Created lazily and reused for every success status. It is shown with status 2 after a buy
     * and status 3 after a set.
     */
    public GiftStatusDialog spaceListLoader;

    /**
     * The isShow argument is stored under the key "themeId", which onCreateView reads back into
     * the themeId field.
     */
    public static EltaVoFragment newInstance(String type,String toId,String isShow,String fromType) {
        Bundle args = new Bundle();
        args.putString("type",type);
        args.putString("toId",toId);
        args.putString("themeId",isShow);
        args.putString("fromType",fromType);
        EltaVoFragment fragment = new EltaVoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks the empty-state image and text from a network check. It is called once from initViews,
     * so it reflects the network state at the time the view was created.
     */
    public void initNoDataView(){
        no_data_liner.setBackgroundColor(context.getResources().getColor(R.color.white));
        if(StringUtils.isNetworkAvailable(context)){
            nodata_imgView.setImageResource(R.mipmap.fust_look_no_padding);
            nodata_textView.setText(context.getResources().getString(R.string.padding_text));
        }else{
            nodata_imgView.setImageResource(R.mipmap.network_no);
            nodata_textView.setText(context.getResources().getString(R.string.nonumber));
        }
    }

    /**
     * Both -1 and -2 send imSpaceListRequst with the same arguments and differ only in the log
     * line; the reply is parsed differently later, in ajaxCallBack. The callback is registered
     * again before every request. The progress dialog shown here is dismissed at the top of
     * AjaxCallBack.
     */
    public void loadData(){
        if (Integer.parseInt(type) == -1) {
            showMbProgress(hostContext.getResources().getString(R.string.com_loadingmessage));
            ajaxCallback.setOnNetRequstAjaxCallBack(ajaxCallBack);
            app.netRequst.imSpaceListRequst(acc.getUserId(), toId, ajaxCallback.callback);
            LogUtil.debug("space", "全部"+type);
        } else if (Integer.parseInt(type) == -2) {
            showMbProgress(hostContext.getResources().getString(R.string.com_loadingmessage));
            ajaxCallback.setOnNetRequstAjaxCallBack(ajaxCallBack);
            app.netRequst.imSpaceListRequst(acc.getUserId(), toId, ajaxCallback.callback);
            LogUtil.debug("space", "自定义"+type);
        } else {
            showMbProgress(hostContext.getResources().getString(R.string.com_loadingmessage));
            ajaxCallback.setOnNetRequstAjaxCallBack(ajaxCallBack);
            app.netRequst.imSpaceNewListRequst(acc.getUserId(), toId, type, ajaxCallback.callback);
            LogUtil.debug("space", "分类"+type);
        }
    }

    /**
     * Registers this fragment as the delegate before installing the holder. The holder starts with
     * its hint hidden, and onRefresh and onLoadMore set their own hint text later.
     */
    public final void initRefresh(){
        mBGARefreshLayout.setDelegate(this);

        refreshViewHolder = new RefreshViewHolder(context, false,true);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setHintText(context.getResources().getString(R.string.refresh_pull_down_header));
        refreshViewHolder.setHintVisible(false);
    }

    /**
     * 显示主题列表
     */
    public void showThemeGrid() {
        // Wraps themeList in a single group named "all" whose total is the numeric type, then
        // binds it. For example, with type "-1" and 5 items, the adapter receives those 5 items
        // and -1. The update methods clear themeGroups first, so index 0 is this wrapper when they
        // call it.
        if (themeCount != 0) {
            no_data_liner.setVisibility(View.GONE);
            EltaVoList demoGroup = new EltaVoList();
            demoGroup.setTotal(Integer.parseInt(type));
            demoGroup.setName("all");
            demoGroup.setTopList(themeList);
            themeGroups.add(demoGroup);
            EltaVoList group = themeGroups.get(0);
            gridAdapter.setData(itemClickListener, group.getTopList(), group.getTotal());
            myGridView.setAdapter(gridAdapter);

        } else {
            no_data_liner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the previous list, then collects items from each group. When type is -1 each group
     * contributes its recent, photos and others lists in that order; for any other type it
     * contributes only photos. Null lists are skipped. For example, type -1 with a group holding 2
     * recent, 3 photos and 1 other gives 6 items in that order.
     */
    public void updateThemeList(ArrayList<EltaVoList> groups) {
        if (themeList != null) {
            themeList.clear();
            themeGroups.clear();
        }
        for (EltaVoList group : groups) {
            ArrayList<EltaVoItem> recentphotos = group.getRecent();
            if (Integer.parseInt(type) == -1 && recentphotos != null) {
                themeList.addAll(recentphotos);
            }
            ArrayList<EltaVoItem> photos = group.getPhotos();
            if (photos != null) {
                themeList.addAll(photos);
            }
            if (Integer.parseInt(type) == -1) {
                ArrayList<EltaVoItem> others = group.getOthers();
                if (others != null) {
                    themeList.addAll(others);
                }
            }
        }
        themeCount = themeList.size();
        showThemeGrid();
    }

    /**
     * Used for category types. Only the others list of each group is collected, and the result is
     * bound the same way showThemeGrid does it. This method does not update themeCount.
     */
    public void updateCustomList(ArrayList<EltaVoList> groups) {
        if (themeList != null) {
            themeList.clear();
            themeGroups.clear();
        }
        for (EltaVoList group : groups) {
            ArrayList<EltaVoItem> others = group.getOthers();
            if (others != null) {
                themeList.addAll(others);
            }
        }
        if (themeList.size() != 0) {
            no_data_liner.setVisibility(View.GONE);
            EltaVoList demoGroup = new EltaVoList();
            demoGroup.setTotal(Integer.parseInt(type));
            demoGroup.setName("all");
            demoGroup.setTopList(themeList);
            themeGroups.add(demoGroup);
            EltaVoList group = themeGroups.get(0);
            gridAdapter.setData(itemClickListener, group.getTopList(), group.getTotal());
            myGridView.setAdapter(gridAdapter);

        } else {
            no_data_liner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开与 themeId 相同的主题
     */
    public void openMatchedTheme(ArrayList<EltaVoItem>photos){
        // Compares themeId with each item id converted to a string, so themeId must not be null
        // here. Only the first match opens CustomeEltaVoActivity, with request code 10012. Setting
        // fromType to "0" and clearing themeId before the jump keeps later reloads from opening it
        // again.
        if(photos!=null&&photos.size()>0){
            for (EltaVoItem item  : photos) {
                if(themeId.equals(String.valueOf(item.getId()))){
                    extraMap.put("type", 1);
                    extraMap.put("id", item.getId());
                    extraMap.put("themeTitle", item.getTheme());
                    extraMap.put("domain", item.getCount());
                    extraMap.put("themeUrl", item.getImageUrl());
                    extraMap.put("to", toId);
                    fromType = "0";
                    setAminStyle(1);
                    themeId = "";
                    skip_classView(CustomeEltaVoActivity.class, extraMap, true, 10012);
                    break;
                }
            }
        }
    }

    /**
     * The adapter must exist before any list is bound. initNoDataView and initRefresh need the
     * views that were bound just before this call.
     */
    public void initViews(){
        bottom_addTheme_liner.setOnClickListener(addThemeClickListener);
        gridAdapter = new EltaVoAdapter(getActivity());
        initNoDataView();
        initRefresh();
    }

    /**
     * The host activity must be a EltaVoActivity, or the cast throws. loadData and the update
     * methods rely on ajaxCallback, hostContext and themeGroups set here.
     */
    @Override
    public void baseDataInit() {
        spaceActivity = (EltaVoActivity) getActivity();
        hostContext = getActivity();
        themeGroups = new ArrayList<>();
        ajaxCallback=new NetRequstAjaxCallBack(hostContext);
        ajaxCallback.setOnNetRequstAjaxCallBack(ajaxCallBack);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root layout parameters are not applied
        // against a parent.
        rootView=inflater.inflate(R.layout.fragment_space_detail,null,false);
        type = getArguments().getString("type");
        toId = getArguments().getString("toId");
        themeId = getArguments().getString("themeId");
        fromType = getArguments().getString("fromType");
        ButterKnife.bind(this,rootView);
        initViews();

        // A fresh instance has themeCount 0 and always sends a request. If the fields survive a
        // view recreation with items already held, the grid is redrawn from memory without a
        // network call.
        if (themeCount == 0) {
            loadData();
        } else {
            showThemeGrid();
        }


        return rootView;
    }

    /**
     * 0 means a successful buy shows a status dialog and reloads the list. 1 means a successful
     * buy is followed by a set request; in that case the set's own success shows no dialog.
     */
    public int tabState = 0;
    public EltaVoAdapter.ItemActionListener itemClickListener = new EltaVoAdapter.ItemActionListener() {
        @Override
        public void onItemAction(EltaVoItem item, int index) {
            //index : 0 设置或购买 1/11/20 弹出购买提示 2 编辑 10 添加主题
            switch (index) {
                case 0:
                    // Own flags 1 and 0 are set directly. For other flags, an empty count text
                    // opens the buy prompt with tabState 1, so the buy is then followed by a set;
                    // otherwise the item is set directly.
                    if (item.getOwnFlag() == 1 || item.getOwnFlag() == 0) {
                        currentItem = item;
                        pageState=0;
                        showMbProgress(hostContext.getResources().getString(R.string.com_loadingmessage));
                        PostRequst requst = new PostRequst(dataHandler);
                        requst.spaceSetSubmit(String.valueOf(item.getId()),toId);
                    } else {
                        currentItem = item;
                        if(item.getCountText().equals("")){
                            tabState = 1;
                            themeBuyHelper=new GiftInputDialog(getActivity(), dataHandler);
                            // The second argument is the dialog's target flag, which is 0 here
                            // even though tabState is 1.
                            themeBuyHelper.setGiftTarget(toId, 0);
                            String giftTipsFormat=hostContext.getString(R.string.space_custome_info_alert2);
                            // The template holds three "xxx" placeholders, filled in order with
                            // the point count, the theme and the theme again. The values are
                            // quoted with Matcher.quoteReplacement, so a '$' or '\' in them is
                            // taken literally.
                            String tips=giftTipsFormat.replaceFirst("xxx", Matcher.quoteReplacement(currentItem.getPointCount()+"")).replaceFirst("xxx", Matcher.quoteReplacement(currentItem.getTheme()+"")).replaceFirst("xxx", Matcher.quoteReplacement(currentItem.getTheme()+""));
                            themeBuyHelper.showMessage(tips);
                        }else{
                            tabState = 0;
                            pageState=0;
                            showMbProgress(hostContext.getResources().getString(R.string.com_loadingmessage));
                            PostRequst requst = new PostRequst(dataHandler);
                            requst.spaceSetSubmit(String.valueOf(item.getId()),toId);
                        }
                    }
                    break;
                // A plain buy, with tabState 0, so a successful purchase only reloads the list and
                // does not set the theme.
                case 1:
                    tabState = 0;
                    currentItem = item;
                    themeBuyHelper=new GiftInputDialog(getActivity(), dataHandler);
                    themeBuyHelper.setGiftTarget(toId, tabState);
                    String giftTipsFormat=hostContext.getString(R.string.space_custome_info_alert2);
                    String tips=giftTipsFormat.replaceFirst("xxx", Matcher.quoteReplacement(currentItem.getPointCount()+"")).replaceFirst("xxx", Matcher.quoteReplacement(currentItem.getTheme()+"")).replaceFirst("xxx", Matcher.quoteReplacement(currentItem.getTheme()+""));
                    themeBuyHelper.showMessage(tips);
                    break;
                case 2:
                    extraMap.put("type", 1);
                    extraMap.put("id", item.getId());
                    extraMap.put("themeTitle", item.getTheme());
                    extraMap.put("domain", item.getCount());
                    extraMap.put("themeUrl", item.getImageUrl());
                    extraMap.put("to", toId);
                    skip_classView(CustomeEltaVoActivity.class, extraMap, false, 10012);
                    break;
                case 10:
                    if(bottom_addTheme_liner!=null){
                        bottom_addTheme_liner.performClick();
                    }
                    break;
                // Uses the alert3 template and target flag 1, and leaves tabState as it was
                // before.
                case 11:
                    currentItem = item;
                    themeBuyHelper=new GiftInputDialog(getActivity(), dataHandler);
                    themeBuyHelper.setGiftTarget(toId, 1);
                    String giftTipsFormat2= hostContext.getString(R.string.space_custome_info_alert3);
                    String tips2=giftTipsFormat2.replaceFirst("xxx", Matcher.quoteReplacement(currentItem.getPointCount()+"")).replaceFirst("xxx", Matcher.quoteReplacement(currentItem.getTheme()+"")).replaceFirst("xxx", Matcher.quoteReplacement(currentItem.getTheme()+""));
                    themeBuyHelper.showMessage(tips2);
                    break;
                // The same flow as the buy branch of case 0, but reached directly without checking
                // the item's flags.
                case 20:
                    currentItem = item;
                    tabState = 1;
                    themeBuyHelper=new GiftInputDialog(getActivity(), dataHandler);
                    themeBuyHelper.setGiftTarget(toId, 0);
                    String giftTipsFormat3= hostContext.getString(R.string.space_custome_info_alert2);
                    String tips3=giftTipsFormat3.replaceFirst("xxx", Matcher.quoteReplacement(currentItem.getPointCount()+"")).replaceFirst("xxx", Matcher.quoteReplacement(currentItem.getTheme()+"")).replaceFirst("xxx", Matcher.quoteReplacement(currentItem.getTheme()+""));
                    themeBuyHelper.showMessage(tips3);
                    break;
            }

        }
    };

    /**
     * Opens the editor with type 0 (the item edit in case 2 uses type 1). Case 10 of the item
     * listener reaches this code through performClick.
     */
    public View.OnClickListener addThemeClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.bottom_addTheme_liner){
                extraMap.put("type", 0);
                extraMap.put("to", toId);
                skip_classView(CustomeEltaVoActivity.class, extraMap, false, 10012);
            }
        }
    };

    /**
     * Receives dialog results and request replies, because dataHandler is passed to
     * GiftInputDialog, PromptDialog and every PostRequst. Case 100 carries a JSON reply, and
     * pageState and tabState tell it which operation the reply belongs to.
     */
    public Handler dataHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 20042:
                    // Opens MyWalletActivity with whatever extraMap holds at that moment, using
                    // request code -1.
                    skip_classView(MyWalletActivity.class, extraMap, false, -1);
                    break;
                //执行支付操作
                case 10002:
                    // msg.obj replaces toId for this buy and for any set request chained after it.
                    toId = msg.obj.toString();
                    pageState=1;
                    showMbProgress(hostContext.getResources().getString(R.string.com_loadingmessage));
                    PostRequst requst = new PostRequst(dataHandler);
                    requst.spaceBuySubmit(String.valueOf(currentItem.getId()), toId);
                    break;
                //续费操作
                case 10003:
                    // This local shadows the field type, so the list type used by loadData is left
                    // unchanged.
                    String type = msg.obj.toString();
                    pageState=2;
                    showMbProgress(hostContext.getResources().getString(R.string.com_loadingmessage));
                    PostRequst requst3 = new PostRequst(dataHandler);
                    requst3.spaceRenewSubmit(String.valueOf(currentItem.getId()),type);
                //支付完成公用操作操作
                case 100:
                    dissMbProgress();
                    // Expects msg.obj to be a JSON object with an int "status" and a string "msg".
                    // 10000 is success, 20042 opens the prompt dialog, and any other value shows
                    // msg as a toast.
                    int status = msg.arg1;
                    String data = msg.obj.toString();
                    try {
                        JsonObjectWrapper json = new JsonObjectWrapper(data);

                        CommonConvert convert=new CommonConvert(json);
                        int retcode=convert.getInt("status");

                        final String desc = convert.getString("msg");
                        if (retcode==10000) {
                            // A successful set reloads the list and marks the user status "1" on
                            // the host activity. The status dialog is shown only when the set was
                            // not chained after a buy.
                            if (pageState==0) {
                                if(tabState==0){
                                    if (spaceListLoader == null) {
                                        spaceListLoader = new GiftStatusDialog(getActivity(), "");
                                    }
                                    spaceListLoader.setStatus(3);
                                    spaceListLoader.show();
                                }
                                loadData();

                                spaceActivity.setUserStatus("1");
                            }
                            // This check is not an else branch, but pageState was 0 in the block
                            // above and is unchanged, so at most one of the two blocks runs.
                            if (pageState==1) {
                                if (tabState == 0) {
                                    if (spaceListLoader == null) {
                                        spaceListLoader = new GiftStatusDialog(getActivity(), "");
                                    }
                                    spaceListLoader.setStatus(2);
                                    spaceListLoader.show();
                                    loadData();
                                }else{
                                    if (spaceListLoader == null) {
                                        spaceListLoader = new GiftStatusDialog(getActivity(), "");
                                    }
                                    spaceListLoader.setStatus(2);
                                    spaceListLoader.show();

                                    // Switching pageState back to 0 before sending the chained set
                                    // request makes its reply, when it arrives as case 100, run
                                    // the set branch.
                                    pageState=0;
                                    showMbProgress(hostContext.getResources().getString(R.string.com_loadingmessage));
                                    PostRequst setRequst = new PostRequst(dataHandler);
                                    setRequst.spaceSetSubmit(String.valueOf(currentItem.getId()),toId);
                                }
                            } else if (pageState == 2) {
                                ToastUtil.showBottom(hostContext,
                                        hostContext.getResources().getString(R.string.space_custome_info_renew), 1);
                                loadData();
                            }
                        }
                        else if (retcode==20042) {
                            if(loadingDialog==null){
                                loadingDialog=new PromptDialog(getActivity(),dataHandler);
                            }
                            loadingDialog.show();
                            loadingDialog.showState(20042, desc);
                        } else {
                            // A failed set resets the host activity's user status to "0". Failed
                            // buys and renews only show the message.
                            if (pageState==0) {
                                spaceActivity.setUserStatus("0");
                            }
                            ToastUtil.showBottom(hostContext, desc, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * Ends the refresh animations: 0 ends the pull-down refresh and 1 ends load-more. AjaxCallBack
     * sends these as messages instead of calling the layout directly.
     */
    public Handler refreshHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    mBGARefreshLayout.endRefreshing();
                    break;
                case 1:
                    mBGARefreshLayout.endLoadingMore();
                    break;
            }
        }
    };
    //全局网络请求回调
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallBack=new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean result, String failMsg, Object response) {

            dissMbProgress();

            //刷新
            if(isRefreshing){
                refreshHandler.sendEmptyMessage(0);
            }else{
                refreshHandler.sendEmptyMessage(1);
            }

            if(result){
                // Category types are parsed by analysSpace2Json and shown through
                // updateCustomList. Types -1 and -2 are parsed by analysSpaceJson with the themes
                // label and shown through updateThemeList.
                if(Integer.parseInt(type) != -1 && Integer.parseInt(type) !=-2 ){
                    AnalysisJson.getInstance().analysSpace2Json(type, response.toString(), new AnalysisJson.AnalysisResult() {
                        @Override
                        public void status(boolean result, Object responseList) {
                            // has data to show
                            if(result){
                                // This local shadows the field themeGroups. The update method
                                // clears the field and refills it from this parsed list.
                                ArrayList<EltaVoList> themeGroups = (ArrayList<EltaVoList>) responseList;
                                if(themeGroups != null){
                                    LogUtil.debug("type", type + "====" + themeGroups.size());
                                    updateCustomList(themeGroups);
                                }
                            }
                        }
                    });
                }else{
                    AnalysisJson.getInstance().analysSpaceJson(hostContext.getResources().getString(R.string.themes), Integer.parseInt(type), response.toString(), new AnalysisJson.AnalysisResult() {
                        @Override
                        public void status(boolean result, Object responseList) {
                            // has data to show
                            if(result){
                                ArrayList<EltaVoList> themeGroups = (ArrayList<EltaVoList>) responseList;
                                if(themeGroups != null){
                                    LogUtil.debug("type", type + "====" + themeGroups.size());
                                    updateThemeList(themeGroups);
                                    //当前进入要打开的主题
                                    if(fromType.equals("1")){
                                        for (EltaVoList list:themeGroups
                                             ) {
                                            if(list.getTotal()==1)
                                            {
                                                ArrayList<EltaVoItem>photos=list.getPhotos();
                                                openMatchedTheme(photos);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }

            }
        }
    };

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshViewHolder.setHintText(context.getResources().getString(R.string.refresh_pull_down_header));
        refreshViewHolder.startRefreshing();
        // Setting the flag before the request makes the callback end the pull-down animation and
        // not the load-more one.
        isRefreshing = true;
        loadData();
    }

    @Override
    public boolean onLoadMore(RefreshLayout refreshLayout) {
        refreshViewHolder.setHintText(context.getResources().getString(R.string.refresh_pull_up_footer));
        refreshViewHolder.startLoadingMore();
        isRefreshing = false;
        loadData();
        return true;
    }
}
