/*
 * Drives the gift grid and the purchase flow that starts from it. Taps on the adapter either open
 * GiftDetailDialog or run buySelectedGift, which uses a GiftDialog for gifts whose isAlone is "1"
 * and a confirmation PromptDialog otherwise. The dialogs and the PostRequst all get the one
 * handler, so the flow moves forward by message codes. 20095 buys with no recipient. 1002 carries
 * a recipient id and starts a same-sex check, whose answer prompts with 20094. 20094 buys for that
 * recipient, and 100 carries the server reply that showResult shows in a GiftErrorDialog.
 * selectedGift, giftId and targetUserId carry the state between these steps.
 */
package app.gift.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.http.requstData.NetRequst;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.GiftListModel;
import com.toolkit.toolkit.json.CommonConvert;

import org.json.JSONException;

import java.util.ArrayList;

import app.chat.list.PromptDialog;
import app.dialog.LoadingDialog;
import app.gift.dialog.GiftListAdapter;
import app.gift.dialog.GiftPanel;
import lib.json.JsonObjectWrapper;
import app.ui.ToastUtil;
import app.common.util.StringUtils;

/**
 * 礼物列表
 */
public class GiftListController implements GiftListAdapter.GiftListListener {

    private Activity activity;
    private View rootView;

    private PostRequst shopRequest;

    private ArrayList<GiftListModel> gifts;
    private GiftListAdapter adapter;
    private GridView gridView;
    private GiftErrorDialog resultDialog;
    private GiftDetailDialog detailDialog;
    /**
     * Set on every tap; showResult and ajaxListener read it without a null check, so those paths
     * must follow a tap.
     */
    private GiftListModel selectedGift;
    private GiftPanel.GiftPanelListener listener;
    private LoadingDialog loadingDialog;

    /**
     * arg1 of the last 1002 message.
     */
    private int resultCode;

    private PromptDialog countDialog;
    private GiftDialog singleGiftDialog;

    private NetRequstAjaxCallBack callback; // 判断是否同性的回调
    /**
     * gid of selectedGift as text, written before each dialog that can lead to a purchase and sent
     * to shopGiftCardBuy.
     */
    private String giftId;

    private String orderData; //订单内容
    /**
     * Set by setTargetUserId or by a 1002 message; shopGiftCardBuy receives it only for code
     * 20094.
     */
    private String targetUserId; //指定的送礼用户id

    /**
     * The same-sex callback is wired to ajaxListener before initViews. gifts is still null here,
     * so the adapter first gets a null list and setGifts supplies the real one.
     */
    public GiftListController(View rootView, Activity activity) {
        this.rootView = rootView;
        this.activity = activity;

        callback = new NetRequstAjaxCallBack(activity);
        callback.setOnNetRequstAjaxCallBack(ajaxListener);

        initViews();
    }

    // 点购赠送
    @Override
    public void onSendClick(View view, int position) {
        // position indexes gifts directly, so the adapter's positions must match the list passed
        // to setGifts.
        selectedGift = gifts.get(position);
        buySelectedGift();
    }

    // 点击礼物弹出赠送礼物详情对话框
    @Override
    public void onItemClick(View view, int position) {
        selectedGift = gifts.get(position);
        // The detail dialog is created once and rebound on each tap. It gets this handler, so its
        // buy button (message 130) re-enters buySelectedGift with the same selectedGift.
        if (detailDialog == null) {
            detailDialog = new GiftDetailDialog(activity, handler);
        }
        detailDialog.bind(selectedGift);
        detailDialog.show();
    }

    /**
     * Does nothing when no gift is selected. The single-gift dialog is kept and reused. Other
     * gifts get a fresh PromptDialog each time, tagged 20095, the code the handler treats as a
     * purchase with no recipient. Any exception is printed and the flow stops.
     */
    public void buySelectedGift() {
        try {
            if (selectedGift == null) {
                return;
            }
            if (selectedGift.isAlone.equals("1")) {
                if(singleGiftDialog==null)
                singleGiftDialog=new GiftDialog(activity,handler);
                giftId=selectedGift.gid+"";
                singleGiftDialog.show();
                singleGiftDialog.setGiftModel(selectedGift);
                singleGiftDialog.bindGiftInfo(targetUserId,selectedGift.goldNum,selectedGift.image,selectedGift.name);
            } else {
                countDialog = new PromptDialog(activity, handler);
                countDialog.show();
                giftId=selectedGift.gid+"";
                String countDesc = selectedGift.goldNum;
                // For example, a goldNum of "50" fills the first argument of gift_buy_confirm, and
                // the gift name goes into the prompt's extra text.
                String contentText = String.format(activity.getResources().getString(R.string.gift_buy_confirm), countDesc);
                countDialog.setExtraText(selectedGift.name + "");
                countDialog.showState(20095, contentText);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 处理弹窗和网络请求返回的消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 130 comes from GiftDetailDialog's buy button; 400 and 404 also restart the
                // purchase from buySelectedGift with the current selection.
                case 130:
                case 400:
                case 404:
                    buySelectedGift();

                    break;
                // With no listener set, a 1000 message has no effect.
                case 1000:
                    if (listener != null) {
                        listener.onRefresh();
                    }
                    break;
                case 20095:
                    // With no network only a toast is shown, and return leaves handleMessage. The
                    // PostRequst is created once and given this handler, and case 100 below
                    // handles the reply. The empty first argument means the purchase names no
                    // recipient.
                    if (!StringUtils.isNetworkAvailable(activity)) {


                        ToastUtil.showBottom(activity, activity.getString(R.string.im_network_error), 1);
                        return;
                    } else {
                        showLoading(activity.getResources().getString(R.string.loading_order));
                        if (shopRequest == null) {
                            shopRequest = new PostRequst(handler);
                        }
                        shopRequest.shopGiftCardBuy("", giftId);
                    }

                    break;

                case 20094:
                    // Same as 20095, except that the purchase names targetUserId.
                    if (!StringUtils.isNetworkAvailable(activity)) {
                        ToastUtil.showBottom(activity, activity.getString(R.string.im_network_error), 1);
                        return;
                    } else {
                        showLoading(activity.getResources().getString(R.string.loading_order));
                        if (shopRequest == null) {
                            shopRequest = new PostRequst(handler);
                        }
                        shopRequest.shopGiftCardBuy(targetUserId, giftId);
                    }
                    break;

                case 1002:
                    // obj must be non-null because toString is called on it. Its text becomes the
                    // recipient, and the same-sex check starts; the answer arrives in
                    // ajaxListener.
                    resultCode = msg.arg1;
                    targetUserId=msg.obj.toString();
                    requestSameSex(targetUserId);

                    break;

                case 100: //请求服务器返回
                    // Loading is dismissed first, so every outcome clears the spinner. arg1 of 1
                    // marks a delivered reply. Status 10000 keeps the data field in orderData and
                    // shows success as code 0. 20042 and 20007 show an error dialog with the
                    // server msg, and any other status only toasts msg. A reply that fails to
                    // parse, or an arg1 other than 1, is shown as code 404.
                    dismissLoading();
                    if (msg.arg1 == 1) {
                        String data = msg.obj.toString();
                        try {
                            JsonObjectWrapper tempData = new JsonObjectWrapper(data);
                            CommonConvert ccGood = new CommonConvert(tempData);

                            int status = ccGood.getInt("status");
                            String content = ccGood.getString("msg");

                            if (status == 10000) {
                                String orderJson = ccGood.getString("data");
                                orderData = orderJson;
                                showResult(0, content);
                            } else if (status == 20042) {
                                showResult(20042, content);
                            } else if (status == 20007) {
                                showResult(20007, content);
                            } else {
                                ToastUtil.showBottom(activity, content, 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showResult(404, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            showResult(404, "");
                        }
                    } else {
                        showResult(404, "");
                    }
                    break;
                // These message codes reuse the server status numbers and are passed to the
                // listener's onStatus.
                case 20042:
                    if (listener != null) {
                        listener.onStatus(20042);
                    }
                    break;
                case 20007:
                    if (listener != null) {
                        listener.onStatus(20007);
                    }
                    break;

            }
        }
    };

    private NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @SuppressLint("StringFormatMatches")
        @Override
        public void AjaxCallBack(boolean isSuccess, String errotMsg, Object obj) {
            // Answers requestSameSex, so the spinner shown there is dismissed first. On success,
            // the reply's name field becomes the payee, and a new PromptDialog shows the gold
            // amount and payee, tagged 20094, the code of the handler's purchase-for-recipient
            // case. A parse failure only prints the stack trace, so no prompt appears. On failure,
            // the error message is toasted.
            dismissLoading();
            if (isSuccess) {
                String data = (String) obj;
                try {
                    JsonObjectWrapper json = new JsonObjectWrapper(data);
                    String payee = json.getString("name");

                    countDialog = new PromptDialog(activity, handler);
                    countDialog.show();

                    String countDesc = selectedGift.goldNum;
                    String content = String.format(activity.getResources().getString(R.string.gift_buy_confirm_catty),countDesc + "", payee);
                    countDialog.showState(20094, content);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showBottom(activity, errotMsg, 1);
            }
        }
    };

    /**
     * Does nothing when the loading dialog has never been created.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Requires a non-null selectedGift. The GiftErrorDialog is created once and refilled on each
     * call with the gift and the recipient. Codes 0 (success) and 404 (failed request or parse) go
     * to showStatus; any other code goes to showError with the server message.
     */
    public void showResult(int code, String message) {
        if (resultDialog == null) {
            resultDialog = new GiftErrorDialog(activity, handler);
        }
        giftId=selectedGift.gid+"";
        resultDialog.show();
        resultDialog.onGiftData(selectedGift);
        resultDialog.setUid(targetUserId,selectedGift.name,selectedGift.image,selectedGift.goldNum);

        if (code == 0 || code == 404) {
            resultDialog.showStatus(code, selectedGift.isAlone,selectedGift.name);
        } else { //失败
            resultDialog.showError(code, selectedGift.isAlone,message);

        }
    }

    /**
     * The spinner shown here is cleared in ajaxListener on both success and failure.
     */
    public void requestSameSex(String friendsUid) {
        showLoading(activity.getResources().getString(R.string.loading_order));

        NetRequst.getInstance().imShowSamesexRequst(friendsUid, callback.callback);
    }

    /**
     * A null list is passed on as well; the adapter substitutes an empty list, so the grid is
     * cleared.
     */
    public void setGifts(ArrayList<GiftListModel> gifts) {
        this.gifts = gifts;
        adapter.setGiftList(gifts);
    }

    /**
     * Preset recipient, passed to the single-gift dialog and used by purchase code 20094; a later
     * 1002 message overwrites it.
     */
    public void setTargetUserId(String userId) {
        this.targetUserId = userId;
    }

    public void setListener(GiftPanel.GiftPanelListener listener) {
        this.listener = listener;
    }

    /**
     * One LoadingDialog is created on first use and reused for every message.
     */
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity, false);
        }
        loadingDialog.showMessage(message);
    }

    /**
     * Runs once from the constructor. This controller is the adapter's listener, so taps come back
     * through onSendClick and onItemClick.
     */
    public void initViews() {
        gridView = (GridView) rootView.findViewById(R.id.gift_list_view);

        adapter = new GiftListAdapter(activity);
        adapter.setListener(this);
        adapter.setGiftList(gifts);
        gridView.setAdapter(adapter);
    }
}
