/*
 * Shows a purchase dialog for one gift item: its cover, per-unit price and unit, a quantity
 * stepper and a recipient id field. Quantity changes from the add and reduce views or from typed
 * digits all go through updateCount, which rewrites the intimacy and coin totals; those totals are
 * snapshotted into intimacyText and coinText. The buy button hands the recipient id to
 * submitPurchase, which shows a loading dialog and fires a network request whose reply arrives in
 * ajaxCallBackListener. On success the dialog closes and a PromptDialog built with the caller's
 * Handler reports the order; picking a friend instead closes the dialog, stores the current choice
 * in OrderFilter's static fields and opens the friends list through the host activity.
 */
package com.view.mine.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.RoundRectImageView;
import com.http.requstData.NetRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.view.im.GiftGoods.GiftsFriendsListActivity;

import app.dialog.LoadingDialog;
import app.ui.ToastUtil;
import app.common.util.StringUtils;
import app.chat.list.PromptDialog;
import app.gift.intimacy.GiftDetail;
import app.order.list.OrderFilter;

import lib.json.JsonObjectWrapper;

import org.json.JSONException;

//立即购买的对话框
public class OrderBuyDialogFragment extends DialogFragment {

    /**
     * Passed unchanged to the PromptDialog shown after a successful purchase.
     */
    public Handler handler;
    public Activity activity;
    public String source;  // 购买入口来源
    @BindView(R.id.buy_btn)
    public Button buy_btn;
    /**
     * The add and reduce views keep this between 1 and 99; typed input reaches it through
     * updateCount.
     */
    public int count = 1;//数量
    @BindView(R.id.cover_imageView)
    public RoundRectImageView cover_imageView;
    @BindView(R.id.gold_intimacy_num_textView)
    public TextView gold_intimacy_num_textView;
    @BindView(R.id.gold_intimacy_gold_coin_textView)
    public TextView gold_intimacy_gold_coin_textView;
    @BindView(R.id.count_textView)
    public TextView count_textView;
    @BindView(R.id.other_editText)
    public EditText other_editText;
    public GiftDetail goods;//商品
    public String gid;
    /**
     * Recipient id; prefills the id field when set, and submitPurchase overwrites it with whatever
     * the field held at purchase time.
     */
    public String userId;
    /**
     * Snapshots of the displayed totals, used in the success message and copied into OrderFilter
     * before leaving for the friends list.
     */
    public String intimacyText;
    public String coinText;
    public LoadingDialog progressDialog;
    public NetRequstAjaxCallBack ajaxCallBack;


    /**
     * Only stores the arguments; views are not bound until onCreateView, so initContent relies on
     * this data being set first.
     */
    public OrderBuyDialogFragment(Handler handler, String source, String userId, GiftDetail goods) {
        this.handler = handler;
        this.source = source;
        this.userId = userId;
        this.goods = goods;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.OrderBuyDialogStyle);
        activity = getActivity();
        // The callback is wired here so it exists before submitPurchase can pass
        // ajaxCallBack.callback to the request.
        ajaxCallBack = new NetRequstAjaxCallBack((FragmentActivity) activity);
        ajaxCallBack.setOnNetRequstAjaxCallBack(ajaxCallBackListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_order_buy, container);
        // Binding must precede initContent, which uses every bound view.
        ButterKnife.bind(this, view);
        initContent();
        return view;
    }

    @BindView(R.id.tv_coin)
    public TextView tv_coin;
    @BindView(R.id.tv_intimacy)
    public TextView tv_intimacy;
    @BindView(R.id.tv_add)
    public TextView tv_add;
    @BindView(R.id.tv_number)
    public EditText tv_number;
    @BindView(R.id.tv_reduction)
    public TextView tv_reduction;
    @BindView(R.id.iv_dissmiss)
    public ImageView iv_dissmiss;
    @BindView(R.id.tv_select_user)
    public TextView tv_select_user;



    public void initContent() {
        // Without goods the bound views keep their layout contents and get no listeners.
        if(goods == null){
            return;
        }
        // Writes the totals for the current count, e.g. price 20 and count 1 give 20 in
        // tv_intimacy.
        updateCount(count + "");

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.gift_cover_default)
                .fallback(R.drawable.gift_cover_default)
                .error(R.drawable.gift_cover_default);

        Context context  = RichsmileyApp.getInstance().getApplicationContext();

        Glide.with(context).load(goods.coverUrl)
                .apply(requestOptions).into(cover_imageView);

        gold_intimacy_num_textView.setText(goods.price + "");

        gold_intimacy_gold_coin_textView.setText(goods.unit + "");

        tv_intimacy.setText(goods.price + "");

        tv_coin.setText(goods.unit + "");

        /**每次弹框的时候，对上面将金币和亲密度存储起来**/
        intimacyText = tv_intimacy.getText().toString();
        coinText = tv_coin.getText().toString();

        // An id of "0" is treated the same as no id, leaving the field empty.
        if (!StringUtils.isEmpty(userId) && !userId.equals("0")) {
            other_editText.setText(userId + "");
        }

        gid = goods.giftId;
        //对由聊天页面跳转来的情况单独处理
        if (source.equals("chat")) {
            tv_select_user.setVisibility(View.GONE);
        } else {
            tv_select_user.setVisibility(View.VISIBLE);
        }
        //实现下划线
        tv_select_user.getPaint().setFlags(android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        tv_select_user.getPaint().setAntiAlias(true);
        //选择好友的点击事件
        tv_select_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goods != null) {  // 点击选择好友，记住当前选择的数量和亲密度
                    // Before leaving, the recipient, gift id and count are stored in OrderFilter's
                    // keyword, beginDate and endDate along with the two total snapshots.
                    dismiss();
                    OrderFilter.keyword = userId;
                    OrderFilter.beginDate = gid;
                    OrderFilter.endDate = String.valueOf(count);
                    OrderFilter.totalIntimacy = intimacyText;
                    OrderFilter.totalGold = coinText;

                    Intent intent = new Intent();
                    intent.putExtra("gid", goods.giftId + "");
                    intent.putExtra("image", goods.coverUrl + "");
                    intent.putExtra("goldNum", goods.unit + "");
                    intent.putExtra("giftCount", count);
                    intent.putExtra("viewSource", "intimacyRealGift");
                    intent.setClass(getContext(), GiftsFriendsListActivity.class);
                    // Started from the host activity, so the result with request code 0 is
                    // delivered to that activity's onActivityResult.
                    getActivity().startActivityForResult(intent, 0);
                    getActivity().overridePendingTransition(R.anim.dialog_push_up_in, R.anim.dialog_stay);
                }
            }
        });

        tv_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Calling setText here fires this listener again; deleting the last digit sets
                // "1", whose nested call runs updateCount("1") before the outer call does the
                // same.
                if (s.length() == 0) {
                    tv_number.setText("1");
                    updateCount("1");
                } else {
                    // A typed 0 is replaced by 1, e.g. "0" becomes "1" and the totals are
                    // recomputed for one item.
                    int n = Integer.parseInt(s.toString());
                    if (n == 0) {
                        n = 1;
                        tv_number.setText(String.valueOf(n));
                    }
                    updateCount(String.valueOf(n));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_dissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        tv_reduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound of 1 is kept here; tapping reduce at 1 changes nothing.
                if (count > 1) {
                    count--;
                    tv_number.setText(count + "");
                    updateCount(count+"");
                }

            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add stops at 99, so tapping at 99 leaves the count and totals unchanged.
                if (count < 99) {
                    count++;
                    tv_number.setText(count + "");
                    updateCount(count+"");
                }

            }
        });

        // Only onSingleClick submits; onFastClick is left empty, so clicks routed there do
        // nothing.
        buy_btn.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSingleClick(View v) {

                String target = other_editText.getText().toString();

                if(StringUtils.isEmpty(target)) {
                    ToastUtil.showBottom(activity, activity.getString(R.string.send_gifts_userid_tips), 1);
                } else {
                    if (!StringUtils.isNetworkAvailable(activity)) {
                        ToastUtil.showBottom(activity, activity.getString(R.string.network_nouse_tips), 1);
                    } else {
                        // OrderFilter.mode is reset to 0 before each direct purchase.
                        OrderFilter.mode = 0;
                        submitPurchase(target);
                    }
                }
            }

            @Override
            public void onFastClick(View v) {

            }
        });
    }

    /**
     * Receives the reply to submitPurchase's request; on success o is cast to a String holding
     * JSON with a "name" field.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallBackListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isok, String promptString, Object o) {

            // The loading dialog is hidden first so it closes whether the request succeeds or
            // fails.
            dissMbProgress();

            if (isok) {
                String sameBackWrapper = (String) o;
                try {
                    JsonObjectWrapper objectWrapper = new JsonObjectWrapper(sameBackWrapper);

                    String s1 = objectWrapper.getString("name");
                    String format = getContext().getResources().getString(R.string.order_buy_dialog_order);
                    format = format.replaceFirst("xx", intimacyText + "");
                    format = format.replaceFirst("xx", coinText + "");
                    // Placeholders are replaced left to right: the first two "xx" take the
                    // intimacy and coin totals, then "xxx" takes the name, quoted so "$" or "\" in
                    // it is not read as a group reference.
                    format = format.replaceFirst("xxx", java.util.regex.Matcher.quoteReplacement(s1));

                    // Same values the friend picker stores, so later readers of OrderFilter see
                    // the purchased recipient, gift and count.
                    OrderFilter.keyword = userId;
                    OrderFilter.beginDate = gid;
                    OrderFilter.endDate = String.valueOf(count);

                    dismiss();

                    PromptDialog promptDialog = new PromptDialog(getActivity(), handler);
                    promptDialog.show();
                    promptDialog.showState(
                            30004,
                            format);

                } catch (JSONException e) {
                    // On bad JSON the dialog stays open and no prompt is shown.
                    e.printStackTrace();
                }

            } else {
                ToastUtil.showBottom(activity, promptString, 1);
            }

        }
    };

    //用户给自己或者其他人直接购买，提交购买请求
    public void submitPurchase(String other_id) {
        // The typed id replaces userId, and the totals are captured again so the success message
        // matches what was on screen when buying.
        userId = other_id;//要赠送的人
        intimacyText = tv_intimacy.getText().toString();
        coinText = tv_coin.getText().toString();
        String prompt = activity.getResources().getString(R.string.data_requst_tips);
        showMbProgress(prompt);//显示进度条
        // The response comes back through ajaxCallBack to ajaxCallBackListener.
        NetRequst.getInstance().imShowSamesexRequst(userId, ajaxCallBack.callback);
    }

    /**
     * Multiplies the parsed count by price and unit, each taken as 1 when empty, e.g. price "20",
     * unit "5", count 3 give 60 and 15.
     */
    public void updateCount(String str) {
        try {
            count = Integer.parseInt(str);
            // If parsing fails after count is set, count changes but the totals keep their old
            // text; the exception is printed and swallowed.
            int k = Integer.parseInt(StringUtils.defaultIfEmpty(goods.price, "1")) * count;

            int g = Integer.parseInt(StringUtils.defaultIfEmpty(goods.unit, "1")) * count;

            tv_intimacy.setText(k + "");

            tv_coin.setText(g + "");
            // Keeps the cursor at the end of the number field after each update.
            tv_number.setSelection(tv_number.getText().toString().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMbProgress(String promptStr) {
        try {
            // A single LoadingDialog is created lazily and reused for later requests.
            if (null == progressDialog) {
                progressDialog = new LoadingDialog(activity, false);
            }
            // Nothing is shown once the activity is finishing; any exception is ignored.
            if (null != activity && !activity.isFinishing() && null != progressDialog) {
                progressDialog.showMessage(promptStr);

            }
        }catch (Exception ignored) {

        }
    }

    public void dissMbProgress() {
        // Skips dismissing while the activity is finishing or before any progress dialog was
        // created.
        if (!activity.isFinishing() && null != progressDialog) {
            progressDialog.dismiss();
        }
    }




}
