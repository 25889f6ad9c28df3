/*
 * Shows a paged grid of gifts, loaded from the server or from a shared cache, and runs the steps
 * for giving a selected gift to another user. Server replies arrive on requestHandler as message
 * 100 and are read according to requestType: 0 for list pages, 1 for the give request and 2 for
 * the follow-up check. The dialogs this class opens are handed the same handler, and its other
 * message cases move the give flow forward. A tap on a gift either opens an order screen or opens
 * GiftSendDialog. The dialog's message stores the quantity and target user, requestUserInfo
 * fetches that user, onUserInfoReceived computes totals and shows a confirmation, and the
 * confirmation case sends the give request. Fields such as selectedGift, quantity, totalIntimacy,
 * actionType and requestType carry state between these steps, so the steps depend on running in
 * that order.
 */
package app.gift.intimacy;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.recycle.refushView.RefreshLayout;
import com.http.requstData.NetRequst;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.GiftListModel;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.Intimacy.AccelerationRulesActivity;
import com.view.mine.Intimacy.MineIntimacyStoreActivity;
import com.view.mine.MyWallet.MyWalletActivity;
import com.view.mine.intimacyStore.IntimacyStoreActivity;
import com.view.mine.order.OrderBuyActivity;

import app.dialog.LoadingDialog;
import app.recycler.decor.RecyclerHelper;
import app.widget.refresh.RefreshViewHolder;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.chat.ChatExtraBuilder;
import app.chat.ImClient;
import app.gift.dialog.GiftPanel;
import app.chat.input.ChatHelper;
import app.chat.list.PromptDialog;
import app.order.list.OrderFilter;
import app.user.UserSession;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONException;

import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

/**
 * 礼物列表基础布局
 */
public class GiftListPresenter implements RefreshLayout.RefreshDelegate {
    /**
     * Created lazily by loadGifts and reused for later pages; each give step replaces it with a
     * new instance that reports to the same requestHandler.
     */
    public PostRequst postRequest;
    /**
     * One-based number of the last page requested: a refresh sets it to 1, and load-more raises it
     * before sending the request.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    /**
     * Defaults that setConfig overwrites; the list request sends both, and a giftType of "2" also
     * picks the shorter parse path for list rows.
     */
    public String giftType = "2";
    public String sortType = "0";
    public ArrayList<GiftListModel> gifts;
    public RecyclerView recyclerView;
    public GiftListAdapter adapter;
    /**
     * Supplied by loadCachedGifts and keyed by cacheKey; after every successful page the
     * presenter's own list object is stored here.
     */
    public Map<String, ArrayList<GiftListModel>> giftCache;
    public Activity activity;
    public RefreshLayout refreshLayout;
    public RefreshViewHolder refreshViewHolder = null;
    public LinearLayout emptyView;
    public ImageView emptyIcon;
    public TextView emptyText;
    public GiftPanel.GiftPanelListener giftListener;
    public View rootView;
    public LoadingDialog progressDialog;
    /**
     * Decides how the next message-100 reply is parsed: 0 list page, 1 give request, 2 follow-up
     * check. There is one field for all request kinds, so a reply is read under whichever type was
     * set last.
     */
    public int requestType = 0;
    /**
     * Built in loadCachedGifts as sortType followed by the type argument.
     */
    public String cacheKey = "";
    public PromptDialog loadingDialog;
    /**
     * Set by openGiftDialog; onUserInfoReceived and the give request cases read its id,
     * attributes, price and name.
     */
    public GiftListModel selectedGift;
    public String userId;
    public String giftId;
    /**
     * Both totals are computed in onUserInfoReceived as the unit value times quantity, kept as
     * strings and sent unchanged in the give requests.
     */
    public String totalIntimacy;
    public String totalGold;
    public int quantity;
    /**
     * The "data" string of the last give reply; showDialogMessage passes it on to giftListener.
     */
    public String responseData;
    /**
     * Copied from arg2 of message 1002; it selects the give or chat path and the wording of the
     * confirmation and success messages.
     */
    public int actionType;
    /**
     * "chat" when the host is IntimacyStoreActivity, otherwise "mine"; it decides whether the send
     * dialog is given the target user.
     */
    public String viewSource;
    public NetRequstAjaxCallBack netCallback;
    public GiftOption config;
    public GiftSendDialog giftSheet;
    /**
     * True for a refresh and false for load-more; it decides whether a reply clears the list and
     * which refreshHandler message ends the animation.
     */
    public boolean refreshing;
    public GiftListAdapter.GiftItemClickListener itemClickListener = new GiftListAdapter.GiftItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            // An empty type falls back to "-1", and such taps are ignored; the value is parsed as
            // an int, so it must be numeric.
            int giftType = Integer.parseInt(StringUtils.defaultIfEmpty(gifts.get(pos).giftType, "-1"));
            if (giftType == -1) {
                return;
            }
            // Type 2 opens OrderBuyActivity instead of the send dialog. The host's extras map is
            // cleared first so no keys from an earlier screen go along. A host that is not
            // IntimacyStoreActivity is cast to MineIntimacyStoreActivity, and the two branches
            // differ only in the viewSource extra.
            if (giftType == 2) {
                if (activity instanceof IntimacyStoreActivity) {
                    ((IntimacyStoreActivity) activity).getExtraMap().clear();
                    ((IntimacyStoreActivity) activity).getExtraMap().put("toId", "" + getUserId());
                    ((IntimacyStoreActivity) activity).getExtraMap().put("storeId", "" + gifts.get(pos).gid);
                    ((IntimacyStoreActivity) activity).getExtraMap().put("storeName", "" + gifts.get(pos).name);
                    ((IntimacyStoreActivity) activity).getExtraMap().put("viewSource", "chat");
                    ((IntimacyStoreActivity) activity).setAminStyle(1);
                    ((IntimacyStoreActivity) activity).skip_classView(OrderBuyActivity.class, ((IntimacyStoreActivity) activity).extraMap, false, -1);
                } else {
                    ((MineIntimacyStoreActivity) activity).getExtraMap().clear();
                    ((MineIntimacyStoreActivity) activity).getExtraMap().put("toId", "" + getUserId());
                    ((MineIntimacyStoreActivity) activity).getExtraMap().put("storeId", "" + gifts.get(pos).gid);
                    ((MineIntimacyStoreActivity) activity).getExtraMap().put("storeName", "" + gifts.get(pos).name);
                    ((MineIntimacyStoreActivity) activity).getExtraMap().put("viewSource", "mine");
                    ((MineIntimacyStoreActivity) activity).setAminStyle(1);
                    ((MineIntimacyStoreActivity) activity).skip_classView(OrderBuyActivity.class, ((MineIntimacyStoreActivity) activity).extraMap, false, -1);
                }
            } else {
                // Every other type opens the send dialog for the tapped position.
                openGiftDialog(pos);
            }
        }
    };

    /**
     * Call this before loadCachedGifts, because cacheKey is built from sortType and every list
     * request sends giftType and sortType.
     */
    public void setConfig(GiftOption config) {
        this.config = config;
        giftType = config.type;
        sortType = config.name;
    }

    /**
     * Runs the whole request and dialog flow. Message 100 carries server replies; the other codes
     * come from the dialogs that share this handler, and several of them match the states passed
     * to PromptDialog.showState.
     */
    public Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // arg1 equal to 1 means obj holds a response body; any other value takes the
                // failure branch at the end of this case.
                case 100:
                    dismissProgress();
                    int code = msg.arg1;
                    // The refresh or load-more animation is ended before parsing, so it stops even
                    // when the body cannot be parsed.
                    if (requestType == 0) {
                        if (refreshing) {
                            refreshHandler.sendEmptyMessage(0);
                        } else {
                            refreshHandler.sendEmptyMessage(1);
                        }
                    }
                    if (code == 1) {
                        String item = msg.obj.toString();
                        try {
                            JsonObjectWrapper personJSONObject = new JsonObjectWrapper(item);
                            CommonConvert wh = new CommonConvert(personJSONObject);
                            // status and msg are read once and used by every requestType branch
                            // below.
                            int returnCode = wh.getInt("status");
                            String msgStr = wh.getString("msg");
                            if (requestType == 0) {
                                if (returnCode == 10000) {
                                    JsonArrayWrapper data = wh.getObjectArray("data");
                                    if (data != null) {
                                        // A refresh empties the list before appending, so page 1
                                        // replaces the old rows; load-more only appends.
                                        if (refreshing) {
                                            getGifts().clear();
                                        }
                                        for (int i = 0; i < data.length(); i++) {
                                            JsonObjectWrapper item2 = data.getObject(i);
                                            CommonConvert postBean2 = new CommonConvert(item2);
                                            GiftListModel gift = new GiftListModel();
                                            // A missing id becomes 0 instead of failing the parse.
                                            gift.gid = Integer.parseInt(StringUtils.defaultIfEmpty(postBean2.getString("id"), "0"));
                                            gift.name = postBean2.getString("name");
                                            // Type-2 rows keep "-1" here; only other types
                                            // overwrite it from the reply, along with
                                            // introduction.
                                            gift.gift_attributes = "-1";
                                            gift.giftType = getGiftType();
                                            if (getGiftType().equals("2")) {
                                                gift.image = postBean2.getString("cover");
                                                gift.goldNum = postBean2.getString("gold_coin");
                                                gift.number = postBean2.getString("gold_intimacy_num");
                                                gift.view_num = postBean2.getString("view_num");
                                            } else {
                                                gift.image = postBean2.getString("cover");
                                                gift.goldNum = postBean2.getString("gold_coin");
                                                gift.number = postBean2.getString("gold_intimacy_num");
                                                gift.introduction = postBean2.getString("introduction");
                                                gift.gift_attributes = postBean2.getString("gift_attributes");
                                                gift.view_num = postBean2.getString("view_num");

                                            }
                                            getGifts().add(gift);
                                        }
                                        // Stores the list object itself, so later pages added to
                                        // it also show in the cache. giftCache is set only in
                                        // loadCachedGifts, so that method must run before a list
                                        // reply arrives.
                                        giftCache.put(getCacheKey(), getGifts());
                                        showGifts(getGifts());
                                        // The empty view is shown only when no rows exist after
                                        // this page, so a reply with no new rows keeps earlier
                                        // rows visible.
                                        if (getGifts().size() != 0) {
                                            getEmptyView().setVisibility(View.GONE);
                                        } else {
                                            getEmptyView().setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (getGifts().size() != 0) {
                                            getEmptyView().setVisibility(View.GONE);
                                        } else {
                                            getEmptyView().setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    // When the list status is not 10000, only the empty view is
                                    // updated for the list.
                                    if (requestType == 0) {
                                        if (getGifts().size() != 0) {
                                            getEmptyView().setVisibility(View.GONE);
                                        } else {
                                            getEmptyView().setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        ToastUtil.showBottom(activity, ToastUtil.localizeError(activity, msgStr), 1);
                                    }
                                }
                            } else if (requestType == 1) {
                                // requestType 1 is the reply to the give request sent from case
                                // 30012.
                                LogUtil.debug("9090=====", returnCode + "msgStr==" + msgStr + "=我去呀==" + wh.getString("data"));
                                // Saved before branching so that showDialogMessage can pass it to
                                // the listener on every success path.
                                responseData = wh.getString("data");
                                if (returnCode == 10000) {
                                    // Member type "1" goes straight to a success dialog:
                                    // actionType 1 uses the plain text, and actionType 2 formats
                                    // the card text with "1" and the reply's view_num.
                                    if (UserSession.getInstance().getMemberType().equals("1")) {
                                        if (actionType == 1) {
                                            showDialogMessage(30010, activity.getResources().getString(R.string.intimacy_give_success));
                                        } else if (actionType == 2) {
                                            JsonObjectWrapper personObj = new JsonObjectWrapper(responseData);
                                            CommonConvert convert = new CommonConvert(personObj);
                                            String data = convert.getString("view_num");

                                            String vipMessage = String.format(activity.getResources().getString(R.string.my_prop_success_exclusive_card), "1", "" + data);
                                            showDialogMessage(30014, vipMessage);
                                        }
                                    } else {
                                        // For other member types, an empty data string means plain
                                        // success. Otherwise an is_auth of "1" starts the
                                        // follow-up check, which carries the reply's
                                        // consume_flow_id.
                                        if (StringUtils.isEmpty(responseData)) {
                                            showDialogMessage(30010, activity.getResources().getString(R.string.intimacy_give_success));
                                        } else {
                                            JsonObjectWrapper personObj = new JsonObjectWrapper(responseData);
                                            CommonConvert convert = new CommonConvert(personObj);
                                            String isAuth = convert.getString("is_auth");
                                            String flowId = convert.getString("consume_flow_id");
                                            if (isAuth.equals("1")) {
                                                showProgress();
                                                // requestType is switched to 2 before sending, so
                                                // the next reply is parsed by the requestType 2
                                                // branch and not as another give reply.
                                                requestType = 2;
                                                postRequest = new PostRequst(requestHandler);
                                                String attrType = selectedGift.gift_attributes;
                                                String gId = "" + selectedGift.gid;
                                                String buyNum = "" + quantity;
                                                String price = totalIntimacy;
                                                String extra = ChatExtraBuilder.getInstance().buildGiftSendExtraJson(gId, attrType, buyNum, price, flowId, "1");
                                                // Sends the target user, the total intimacy and the
                                                // extra built from the selected gift and the flow
                                                // id.
                                                postRequest.intimacyCheckVirtualGive(getUserId(), totalIntimacy, extra);
                                            } else {
                                                showDialogMessage(30010, activity.getResources().getString(R.string.intimacy_give_success));
                                            }
                                        }

                                    }
                                } else if (returnCode == 10003) {
                                    String explain = new JsonObjectWrapper(responseData).optString("explain");
                                    loadingDialog = new PromptDialog(activity, requestHandler);
                                    loadingDialog.show();
                                    loadingDialog.showState(30007, explain);
                                } else if (returnCode == 20042) {
                                    loadingDialog = new PromptDialog(activity, requestHandler);
                                    loadingDialog.show();
                                    loadingDialog.showState(20042, msgStr);
                                } else if (returnCode == 20007) {
                                    loadingDialog = new PromptDialog(activity, requestHandler);
                                    loadingDialog.show();
                                    loadingDialog.showState(20007, msgStr);
                                } else if (returnCode == 30011) {
                                    String explain = new JsonObjectWrapper(responseData).optString("explain");
                                    loadingDialog = new PromptDialog(activity, requestHandler);
                                    loadingDialog.show();
                                    loadingDialog.showState(30011, explain);
                                } else if (returnCode == 30010) {
                                    String explain = new JsonObjectWrapper(responseData).optString("explain");
                                    loadingDialog = new PromptDialog(activity, requestHandler);
                                    loadingDialog.show();
                                    loadingDialog.showState(30006, explain);
                                } else {
                                    ToastUtil.showBottom(activity, ToastUtil.localizeError(activity, msgStr), 1);
                                }
                            } else if (requestType == 2) {
                                // requestType 2 is the reply to the follow-up check; status 10000
                                // shows the success dialog with state 30013.
                                LogUtil.debug("====9090=====", returnCode + "==1=" + wh.getString("data") + "==================");
                                if (returnCode == 10000) {
                                    showDialogMessage(30013, activity.getResources().getString(R.string.intimacy_auto_success_tips));
                                } else {
                                    ToastUtil.showBottom(activity, ToastUtil.localizeError(activity, msgStr), 1);
                                }
                            } else {
                                ToastUtil.showBottom(activity, ToastUtil.localizeError(activity, msgStr), 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    } else {
                        // A failed request steps a load-more page back and updates the empty
                        // view for the list; the give steps show nothing.
                        if (requestType == 0) {
                            if (!refreshing)
                                pageIndex--;
                            if (getGifts().size() != 0) {
                                getEmptyView().setVisibility(View.GONE);
                            } else {
                                getEmptyView().setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    break;
                // arg2 gives the action, arg1 the quantity and obj the target user id. Actions 1
                // and 2 fetch the user and continue in onUserInfoReceived. Actions 3 and 4 hand
                // the user to ChatHelper with type "3" or "4". Without a network connection only a
                // toast is shown.
                case 1002:
                    if (!StringUtils.isNetworkAvailable(activity)) {
                        ToastUtil.showBottom(activity, activity.getString(R.string.network_nouse_tips), 1);
                        break;
                    }
                    actionType = msg.arg2;
                    if (actionType == 1) {

                        quantity = msg.arg1;
                        userId = msg.obj.toString();
                        // Resets the static OrderFilter.pageIndex, which is shared with other
                        // screens; action 4 sets it to 1 and the others set it to 0.
                        OrderFilter.pageIndex = 0;
                        requestUserInfo(getUserId());
                    } else if (actionType == 2) {
                        OrderFilter.pageIndex = 0;
                        quantity = msg.arg1;
                        userId = msg.obj.toString();
                        requestUserInfo(getUserId());
                    } else if (actionType == 3) {
                        OrderFilter.pageIndex = 0;
                        userId = msg.obj.toString();
                        ChatHelper.getInstance().initWithActivity(activity);
                        ChatHelper.getInstance().setUserAndType(getUserId(), "3");
                    } else if (actionType == 4) {
                        OrderFilter.pageIndex = 1;
                        userId = msg.obj.toString();
                        ChatHelper.getInstance().initWithActivity(activity);
                        ChatHelper.getInstance().setUserAndType(getUserId(), "4");
                    }

                    break;
                // Statuses 20007 and 20042 are passed to the listener unchanged.
                case 20007:
                    if (giftListener != null) {
                        giftListener.onStatus(20007);
                    }
                    break;
                case 20042:
                    if (giftListener != null) {
                        giftListener.onStatus(20042);
                    }
                    break;
                // The three success states 30010, 30013 and 30014 all ask the listener to refresh.
                case 30010:
                    if (giftListener != null) {
                        giftListener.onRefresh();
                    }
                    break;
                case 30013:
                    if (giftListener != null) {
                        giftListener.onRefresh();
                    }
                    break;
                case 30014:
                    if (giftListener != null) {
                        giftListener.onRefresh();
                    }
                    break;
                // State 30012 is the confirmation shown by onUserInfoReceived. This case sends the
                // give request using the totals computed there, with "0" as the flow id in the
                // extra.
                case 30012: {
                    if (!StringUtils.isNetworkAvailable(activity)) {
                        ToastUtil.showBottom(activity, activity.getString(R.string.network_nouse_tips), 1);
                        break;
                    }
                    // member types 1 and 2 are swapped for the give request
                    String memberType = UserSession.getInstance().getMemberType();
                    // For example, member type "1" sends "2", "2" sends "1", and any other value
                    // such as "3" is sent as is.
                    String giveType = memberType.equals("1") ? "2" : memberType.equals("2") ? "1" : memberType;
                    String giveAttrType = selectedGift.gift_attributes;
                    String giveGiftId = "" + selectedGift.gid;
                    String giveNum = "" + quantity;
                    String giveIntimacy = totalIntimacy;
                    String giveGold = totalGold;
                    String giveExtra = ChatExtraBuilder.getInstance().buildGiftSendExtraJson(giveGiftId, giveAttrType, giveNum, giveIntimacy, "0", "1");
                    showLoading(activity.getResources().getString(R.string.data_requst_tips));
                    // Set before the request so that its reply goes to the requestType 1 branch.
                    requestType = 1;
                    postRequest = new PostRequst(requestHandler);
                    postRequest.intimacyFictitiousGive(getUserId(), giveType, giveGiftId, giveAttrType, giveNum, giveIntimacy, giveGold, giveExtra);
                    break;
                }
                // States 30006 and 30007 open MyWalletActivity and AccelerationRulesActivity. In
                // both, the extras map is cleared so nothing is passed along.
                case 30006:
                    if (activity instanceof IntimacyStoreActivity) {
                        ((IntimacyStoreActivity) activity).getExtraMap().clear();
                        ((IntimacyStoreActivity) activity).setAminStyle(1);
                        ((IntimacyStoreActivity) activity).skip_classView(MyWalletActivity.class, ((IntimacyStoreActivity) activity).extraMap, false);
                    } else {
                        ((MineIntimacyStoreActivity) activity).getExtraMap().clear();
                        ((MineIntimacyStoreActivity) activity).setAminStyle(1);
                        ((MineIntimacyStoreActivity) activity).skip_classView(MyWalletActivity.class, ((MineIntimacyStoreActivity) activity).extraMap, false);
                    }
                    break;
                case 30007:
                    if (activity instanceof IntimacyStoreActivity) {
                        ((IntimacyStoreActivity) activity).getExtraMap().clear();
                        ((IntimacyStoreActivity) activity).setAminStyle(1);
                        ((IntimacyStoreActivity) activity).skip_classView(AccelerationRulesActivity.class, ((IntimacyStoreActivity) activity).extraMap, false);
                    } else {
                        ((MineIntimacyStoreActivity) activity).getExtraMap().clear();
                        ((MineIntimacyStoreActivity) activity).setAminStyle(1);
                        ((MineIntimacyStoreActivity) activity).skip_classView(AccelerationRulesActivity.class, ((MineIntimacyStoreActivity) activity).extraMap, false);
                    }
                    break;

            }
        }
    };

    /**
     * initList must run before initViews, which hands gifts to the adapter, and the adapter and
     * activity must exist before initViews uses them. netCallback sends user-info replies to
     * ajaxCallback.
     */
    public GiftListPresenter(View rootView, Activity activity) {
        initList();
        this.rootView = rootView;
        this.activity = activity;
        adapter = new GiftListAdapter(activity);
        adapter.setListener(itemClickListener);
        netCallback = new NetRequstAjaxCallBack(activity);
        netCallback.setOnNetRequstAjaxCallBack(ajaxCallback);
        if (activity instanceof IntimacyStoreActivity) {
            viewSource = "chat";
        } else {
            viewSource = "mine";
        }
        initViews();

    }

    public void initList() {
        gifts = new ArrayList<>();
    }

    /**
     * Hides the shared LoadingDialog if it was ever created; both showProgress and showLoading
     * open it.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Chooses the icon and text by network state at call time; it is called only from initViews,
     * so later changes in the connection do not update it.
     */
    public void updateEmptyState() {
        emptyView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        if (StringUtils.isNetworkAvailable(activity)) {
            emptyIcon.setImageResource(R.drawable.data_empty);
            emptyText.setText(activity.getResources().getString(R.string.emptydata_tips));
        } else {
            emptyIcon.setImageResource(R.drawable.network_off);
            emptyText.setText(activity.getResources().getString(R.string.no_network_tips));

        }
    }

    /**
     * For example, a refresh requests page 1, and load-more after page 3 requests page 4. If a
     * load-more fails, the failure branch steps pageIndex back to 3 so the same page is asked for
     * again.
     */
    public void loadGifts(boolean refresh) {
        refreshing = refresh;
        if (postRequest == null) {
            postRequest = new PostRequst(requestHandler);
        }
        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex += 1;
        }
        requestType = 0;
        postRequest.intimacyGiftlist(giftType, sortType, String.valueOf(pageIndex), String.valueOf(pageSize));
    }


    /**
     * Shows the loading dialog. The reply goes through netCallback to ajaxCallback, which
     * dismisses it and calls onPersonInfo, which calls onUserInfoReceived.
     */
    public void requestUserInfo(String userId) {
        showLoading(activity.getResources().getString(R.string.data_requst_tips));
        NetRequst.getInstance().personInfoRequst(UserSession.getInstance().getUserId(), "" + userId, netCallback.dataCallback);
    }

    /**
     * Keeps the tapped gift and its id for the later steps. The dialog gets this handler, so its
     * messages come back to case 1002; in the "mine" view no target user is passed.
     */
    public void openGiftDialog(int pos) {
        selectedGift = gifts.get(pos);
        giftId = "" + selectedGift.gid;
        giftSheet = new GiftSendDialog(activity, requestHandler);
        giftSheet.show();
        giftSheet.setGift(selectedGift);
        if (viewSource.equals("chat")) {
            giftSheet.bindData(viewSource, userId, selectedGift.name, selectedGift.image);
        } else {
            giftSheet.bindData(viewSource, "", selectedGift.name, selectedGift.image);
        }
    }

    /**
     * Needs refreshLayout, so it is called from initViews after the layout has been found.
     */
    public final void initRefreshView() {
        refreshViewHolder = new RefreshViewHolder(activity, true, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingText(activity.getResources().getString(R.string.load_more_tips));
    }

    /**
     * Does nothing when the target is the current user or the model is null. Otherwise it sets the
     * chat target and peer data, computes the totals and shows the confirmation dialog.
     */
    public void onUserInfoReceived(PublicJsonObjList modelResult) {
        //不能送给自己
        if (!String.valueOf(userId).equals(UserSession.getInstance().getUserId()) && modelResult != null) {
            ImClient.getInstance().setChatTarget(String.valueOf(userId));
            //打包IM对象
            if (modelResult.role.equals("2")) {
                ChatExtraBuilder.getInstance().setPending(true);
            } else {
                ChatExtraBuilder.getInstance().setPending(false);
            }
            String gId = "" + selectedGift.gid;
            String buyNum = "" + quantity;
            ImClient.getInstance().setChatTarget(userId);
            ChatExtraBuilder.getInstance().setPeerInfo(String.valueOf(userId), modelResult.name, modelResult.avatar, modelResult.sex, String.valueOf(modelResult.age),
                    modelResult.role, modelResult.langId);
            ChatExtraBuilder.getInstance().setGiftInfo(gId, buyNum);
            String tip;
            if (actionType == 2) {
                String mgs = activity.getResources().getString(R.string.order_buy_dialog_order);
                String intimacyNum = StringUtils.defaultIfEmpty(selectedGift.number, "0");
                String goldNum = StringUtils.defaultIfEmpty(selectedGift.goldNum, "0");
                // For example, number "5" and quantity 3 give "15". Gold is multiplied as a
                // BigDecimal, so "1.5" times 3 gives exactly "4.5", and toPlainString keeps it out
                // of exponent notation.
                totalIntimacy = "" + Integer.parseInt(intimacyNum) * quantity;
                totalGold = new BigDecimal(goldNum).multiply(new BigDecimal(quantity)).toPlainString();
                // Each replaceFirst replaces the earliest placeholder still left, so the order
                // (intimacy, gold, then name) decides where each value goes. quoteReplacement
                // makes any $ or \ in the name appear as typed.
                tip = mgs.replaceFirst("xx", totalIntimacy).replaceFirst("xx", totalGold).replaceFirst("xxx", Matcher.quoteReplacement("" + modelResult.name));
            } else {
                String mgs = activity.getResources().getString(R.string.intimacy_store_gifts_send_tips);
                String intimacyNum = StringUtils.defaultIfEmpty(selectedGift.number, "0");
                String goldNum = StringUtils.defaultIfEmpty(selectedGift.goldNum, "0");
                totalIntimacy = "" + Integer.parseInt(intimacyNum) * quantity;
                totalGold = new BigDecimal(goldNum).multiply(new BigDecimal(quantity)).toPlainString();
                tip = mgs.replaceFirst("xxx", totalIntimacy).replaceFirst("xxx", Matcher.quoteReplacement("" + modelResult.name));
            }
            // State 30012 is handled by the 30012 case, which sends the give request.
            loadingDialog = new PromptDialog(activity, requestHandler);
            loadingDialog.show();
            loadingDialog.showState(30012, tip);
        }
    }

    /**
     * Replaces the list reference, so later appends go to the list passed in; a null argument
     * leaves gifts as a new empty list.
     */
    public void showGifts(ArrayList<GiftListModel> giftList) {
        gifts = giftList;
        if (gifts == null) {
            gifts = new ArrayList<GiftListModel>();
        }
        adapter.setGifts(giftList);
    }

    /**
     * Starts a page-1 reload. A 10-second timer also sends message 0 so the refresh indicator ends
     * even if no reply arrives. Without a network connection the indicator ends at once.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshViewHolder.setLoadingText(activity.getResources().getString(R.string.load_more_tips));
        refreshViewHolder.showRefreshing();
        if (StringUtils.isNetworkAvailable(activity)) {
            refreshLayout.setIsShowLoadingMoreView(true);
            loadGifts(true);
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(0);
                    refreshHandler.removeCallbacks(this);
                }

            }, 10000L);
        } else {
            ToastUtil.showBottom(activity, activity.getString(R.string.network_nouse_tips), 1);
            refreshHandler.sendEmptyMessage(0);
        }

    }

    /**
     * Same as onRefresh, but it requests the next page and uses message 1 to end the load-more
     * indicator; it always returns true.
     */
    @Override
    public boolean onLoadMore(RefreshLayout refreshLayout) {
        refreshViewHolder.setLoadingText(activity.getResources().getString(R.string.load_progress_tips));
        refreshViewHolder.showLoadingMore();
        if (StringUtils.isNetworkAvailable(activity)) {
            loadGifts(false);
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(1);
                    refreshHandler.removeCallbacks(this);
                }

            }, 10000L);
        } else {
            ToastUtil.showBottom(activity, activity.getString(R.string.network_nouse_tips), 1);
            refreshHandler.sendEmptyMessage(1);
        }

        return true;
    }

    public void setGiftListener(GiftPanel.GiftPanelListener giftListener) {
        this.giftListener = giftListener;
    }

    public void onPersonInfo(PublicJsonObjList modelResult) {
        onUserInfoReceived(modelResult);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The listener is told about the sent gift, with the reply data, the message, the gift id and
     * the quantity, before the dialog shows its state. Any exception in this sequence is only
     * printed.
     */
    public void showDialogMessage(int state, String message) {
        try {
            loadingDialog = new PromptDialog(activity, requestHandler);
            loadingDialog.show();
            if (giftListener != null) {
                giftListener.onGiftSent(responseData, message, giftId, String.valueOf(quantity));
            }
            loadingDialog.showState(state, message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The LoadingDialog is created once, on first use, and shared with showLoading; showLoading
     * also sets its message.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity, false);
        }
        progressDialog.show();
    }

    public void showLoading(String message) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity, false);
        }
        progressDialog.showMessage(message);
    }

    public ArrayList<GiftListModel> getGifts() {
        return gifts;
    }

    public LinearLayout getEmptyView() {
        return emptyView;
    }

    public String getUserId() {
        return userId;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getGiftType() {
        return giftType;
    }

    /**
     * Ends the indicators on refreshLayout: 0 ends a refresh and 1 ends a load-more. Both list
     * replies and the 10-second timers send these messages.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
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
     * Handles the user-info reply from requestUserInfo. It always dismisses the loading dialog,
     * passes a non-null user on, and on failure shows the returned message.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isSuccess, String strMsg, Object modelResult) {
            dismissProgress();
            if (isSuccess) {
                PublicJsonObjList user = (PublicJsonObjList) modelResult;
                if (user != null) {
                    onPersonInfo(user);
                }
            } else {
                ToastUtil.showBottom(activity, strMsg, 1);
            }
        }
    };

    /**
     * Order matters here: the delegate and adapter are set on the views found here,
     * initRefreshView needs refreshLayout, and the empty views must be found before
     * updateEmptyState uses them.
     */
    public void initViews() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.gift_list_view);

        refreshLayout.setDelegate(this);

        RecyclerHelper recyclerHelper = new RecyclerHelper(activity, recyclerView);
        recyclerHelper.setGridLayout(false, 2);

        adapter.setGifts(gifts);
        recyclerView.setAdapter(adapter);
        initRefreshView();
        emptyView = rootView.findViewById(R.id.rl_comment);
        emptyIcon = rootView.findViewById(R.id.iconfont_tip);
        emptyText = rootView.findViewById(R.id.tv_tip);
        updateEmptyState();
    }

    /**
     * For example, sortType "0" and type "2" give the key "02". With no entry, it shows the
     * loading dialog and refreshes. With a non-empty entry, it reuses the list without a request.
     * With an empty entry, it refreshes without the loading dialog.
     */
    public void loadCachedGifts(Map<String, ArrayList<GiftListModel>> giftCache, String type) {
        this.giftCache = giftCache;

        cacheKey = sortType + type;
        if (this.giftCache.get(cacheKey) == null) {
            LogUtil.debug("startLoadData========", cacheKey + "==无缓存===");

            showLoading(activity.getResources().getString(R.string.data_requst_tips));
            loadGifts(true);
        } else if (this.giftCache.get(cacheKey).size() != 0) {
            LogUtil.debug("startLoadData========", cacheKey + "===有缓存=  不需要请求数据=" + this.giftCache.get(cacheKey).size());
            gifts = this.giftCache.get(cacheKey);
            // Rounds the page count up: 45 cached rows with pageSize 20 give (45 + 19) / 20 = 3,
            // so the next load-more asks for page 4.
            pageIndex = (gifts.size() + pageSize - 1) / pageSize;
            showGifts(gifts);
        } else {
            LogUtil.debug("startLoadData========", cacheKey + "===有缓存==");
            loadGifts(true);
        }
    }
}
