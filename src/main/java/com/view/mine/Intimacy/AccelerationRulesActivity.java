/*
 * Shows a list of rules fetched from the server for the current user, with a header whose back
 * icon changes as the page scrolls. Startup creates the request callback and an empty rule list,
 * inflates the layout, binds views, sets up the title bar and no-data panel, then starts the
 * request. The callback hides the progress dialog and then either renders the rules or reveals the
 * no-data panel. parseRules unpacks a JSON string nested inside the response and adds one inflated
 * row per rule to ll_speed_up_content. The back button, the hardware back key and the swipe-back
 * gesture all leave through the same click handler.
 */
package com.view.mine.Intimacy;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.google.zxing.R;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;

import app.comment.DetailRow;
import app.common.util.StringUtils;
import app.ui.ToastUtil;
import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;

import org.json.JSONException;

public class AccelerationRulesActivity extends BaseActivity {
    @BindView(R.id.eight_content_textView)
    public TextView eight_content_textView;
    @BindView(R.id.eight_title_textView)
    public TextView eight_title_textView;
    @BindView(R.id.eleven_content_textView)
    public TextView eleven_content_textView;
    @BindView(R.id.eleven_title_textView)
    public TextView eleven_title_textView;
    @BindView(R.id.five_content_textView)
    public TextView five_content_textView;
    @BindView(R.id.five_title_textView)
    public TextView five_title_textView;
    @BindView(R.id.four_content_textView)
    public TextView four_content_textView;
    @BindView(R.id.four_title_textView)
    public TextView four_title_textView;
    @BindView(R.id.iv_speed_up_top_bg)
    public ImageView iv_speed_up_top_bg;
    @BindView(R.id.ll_speed_up_content)
    public LinearLayout ll_speed_up_content;
    @BindView(R.id.nine_content_textView)
    public TextView nine_content_textView;
    @BindView(R.id.nine_title_textView)
    public TextView nine_title_textView;
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    @BindView(R.id.nodata_textView)
    public TextView nodata_textView;
    @BindView(R.id.one_content_textView)
    public TextView one_content_textView;
    @BindView(R.id.one_title_textView)
    public TextView one_title_textView;
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.rl_title_speedl)
    public RelativeLayout rl_title_speedl;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.seven_content_textView)
    public TextView seven_content_textView;
    @BindView(R.id.seven_title_textView)
    public TextView seven_title_textView;
    @BindView(R.id.six_content_textView)
    public TextView six_content_textView;
    @BindView(R.id.six_title_textView)
    public TextView six_title_textView;
    @BindView(R.id.ten_content_textView)
    public TextView ten_content_textView;
    @BindView(R.id.ten_title_textView)
    public TextView ten_title_textView;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.thirteen_content_textView)
    public TextView thirteen_content_textView;
    @BindView(R.id.thirteen_title_textView)
    public TextView thirteen_title_textView;
    @BindView(R.id.three_content_textView)
    public TextView three_content_textView;
    @BindView(R.id.three_title_textView)
    public TextView three_title_textView;
    @BindView(R.id.twelev_content_textView)
    public TextView twelev_content_textView;
    @BindView(R.id.twelev_title_textView)
    public TextView twelev_title_textView;
    @BindView(R.id.two_content_textView)
    public TextView two_content_textView;
    @BindView(R.id.two_title_textView)
    public TextView two_title_textView;
    @BindView(R.id.view_gone_back)
    public View view_gone_back;
    /**
     * Created in deaultDataInit; requestRules passes its callback to the network call, so it must
     * exist before the first request is sent.
     */
    public NetRequstAjaxCallBack ajaxCallBack;
    /**
     * Only the back button is registered with this listener. A single click on it clears the extra
     * map and returns to the previous screen, while clicks routed to onFastClick do nothing.
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onFastClick(View v) {
        }

        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.public_left_back_btn) {
                // The map returned by getExtraMap is emptied before extraMap is handed to
                // backHistory.
                AccelerationRulesActivity.this.getExtraMap().clear();
                AccelerationRulesActivity accelerationRulesActivity = AccelerationRulesActivity.this;
                accelerationRulesActivity.backHistory(-1, true, false, accelerationRulesActivity.extraMap);
            }
        }
    };
    /**
     * Raw JSON text taken from the response's intimacy_rule field; parseRules parses this string
     * again to reach the rule list.
     */
    public String intimacyRule;
    /**
     * Receives the result of the rules request. The progress dialog shown by requestRules is
     * dismissed first on both success and failure.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean success, String msg, Object messageData) {
            AccelerationRulesActivity.this.dissMbProgress();
            if (success) {
                // messageData is converted with toString and parsed as the JSON response body.
                AccelerationRulesActivity.this.parseRules(messageData.toString());
            } else {
                // A failed request shows the no-data panel.
                AccelerationRulesActivity.this.no_data_liner.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Parsed rules in the order the server lists them. parseRules only appends to this list, so
     * rows accumulate across calls.
     */
    public ArrayList<DetailRow> ruleItems;

    /**
     * Creates the request callback, wires ajaxListener to it and starts with an empty rule list.
     */
    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        this.ajaxCallBack = new NetRequstAjaxCallBack(this.mContext);
        this.ajaxCallBack.setOnNetRequstAjaxCallBack(this.ajaxListener);
        this.ruleItems = new ArrayList<>();
    }

    /**
     * Builds the screen: it makes the status bar transparent and non-fitting, binds views, lets
     * initView set up the title and scrolling, starts the rules request, and pushes the title bar
     * down.
     */
    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_acceleration_rules);
        cqNav.accTopViewsetStatusStyle((LinearLayout) findViewById(R.id.top_status_bar), Color.parseColor("#00000000"));
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        // Binding must follow setContentView and precede initView, which reads the bound fields.
        ButterKnife.bind(this);
        initView();
        requestRules();
        // Push the title bar below the transparent status bar
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.rl_title_speedl.getLayoutParams();
        // The top margin equals the status bar height, so the title bar sits just below the
        // transparent status bar. The cast requires rl_title_speedl's parent to be a LinearLayout.
        layoutParams.setMargins(0, cqNav.getStatusBarHeight(this.mContext), 0, 0);
        this.rl_title_speedl.setLayoutParams(layoutParams);
    }

    /**
     * View.setOnScrollChangeListener needs API level 23, which is what the NewApi lint suppression
     * covers.
     */
    @SuppressLint({"NewApi"})
    public void initView() {
        this.text_title_content.setText(R.string.intimacy_gz);
        this.text_title_content.setVisibility(View.VISIBLE);
        // This screen shows no right-hand button.
        this.public_right_btn.setVisibility(View.GONE);
        initNoDataView();
        this.public_left_back_btn.setOnClickListener(this.clickListener);
        this.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Swap the back icon depending on whether the header marker view is still visible
                Rect rect = new Rect();
                // The scroll view's hit rectangle is filled first. getLocalVisibleRect on the
                // marker returns true while any part of it is on screen, so the light icon is used
                // near the top and the dark icon once the marker has scrolled away.
                AccelerationRulesActivity.this.scrollView.getHitRect(rect);
                if (AccelerationRulesActivity.this.view_gone_back.getLocalVisibleRect(rect)) {
                    AccelerationRulesActivity.this.public_left_back_btn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AccelerationRulesActivity.this.mContext, R.mipmap.icon_back_light), null, null, null);
                } else {
                    AccelerationRulesActivity.this.public_left_back_btn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AccelerationRulesActivity.this.mContext, R.mipmap.back_icon_dark), null, null, null);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys keep their default handling. Back is consumed and
        // sent through the back button.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Routing back through performClick runs the same clear-and-return logic as tapping the
        // back button.
        this.public_left_back_btn.performClick();
        return true;
    }

    /**
     * Sends the rules request for the current user when a network is available and shows a
     * progress dialog that ajaxListener dismisses. When offline, it sends nothing and shows the
     * no-data panel and a toast instead.
     */
    public void requestRules() {
        if (StringUtils.isNetworkAvailable(this.mContext)) {
            showMbProgress(this.mContext.getResources().getString(R.string.data_requst_tips));
            // The user id is turned into a string by prefixing an empty string.
            app.netRequst.userConfigLangRequst("" + acc.getUserId(), this.ajaxCallBack.callback);
        } else {
            this.no_data_liner.setVisibility(View.VISIBLE);
            ToastUtil.showBottom(this.mContext, this.mContext.getResources().getString(R.string.no_network_tips), 1);
        }
    }

    @Override
    public void swipFinishResult() {
        // Finishing by swipe also goes through the back button's click handler.
        this.public_left_back_btn.performClick();
    }

    /**
     * Example: a response {"intimacy_rule":"{\"list\":[{\"title\":\"A\",\"content\":\"B\"}]}"}
     * yields one DetailRow with title A and subtitle B, shown as a row numbered 1. An empty
     * intimacy_rule or an empty list shows the no-data panel, and so does a malformed inner
     * string. A malformed outer response is only logged.
     */
    public void parseRules(String param) {
        try {
            DetailRow row;
            JsonObjectWrapper object2 = new JsonObjectWrapper(param);
            this.intimacyRule = new CommonConvert(object2).getString("intimacy_rule");
            if (StringUtils.isEmpty(this.intimacyRule)) {
                this.no_data_liner.setVisibility(View.VISIBLE);
                return;
            }
            // The panel is hidden before the inner list is parsed, so each later failure below
            // must show it again.
            this.no_data_liner.setVisibility(View.GONE);
            JsonArrayWrapper objectArray = null;
            try {
                objectArray = new JsonObjectWrapper(this.intimacyRule).getJsonArray("list");
                if (objectArray.length() < 1) {
                    this.no_data_liner.setVisibility(View.VISIBLE);
                    return;
                }
                View child;
                for (int i = 0; i < objectArray.length(); i++) {
                    JsonObjectWrapper jo = objectArray.getJsonObject(i);
                    DetailRow detRow = new DetailRow();
                    detRow.setTitle(jo.getString("title"));
                    detRow.setSubtitle(jo.getString("content"));
                    this.ruleItems.add(detRow);
                }
                // Rows are rendered from the whole ruleItems list, not just the entries added in
                // this call.
                for (int i2 = 0; i2 < this.ruleItems.size(); i2++) {
                    row = this.ruleItems.get(i2);
                    child = LayoutInflater.from(this.mContext).inflate(R.layout.item_acceleration_rule, null);
                    TextView num_textView = child.findViewById(R.id.tv_rule_num);
                    TextView title_textView = child.findViewById(R.id.tv_rule_title);
                    TextView content_textView = child.findViewById(R.id.tv_rule_content);
                    View dis_views = child.findViewById(R.id.view_line);
                    // Numbering is one-based, so the first rule shows 1.
                    num_textView.setText((i2 + 1) + "");
                    title_textView.setText(row.getTitle() + "");
                    content_textView.setText(row.getSubtitle() + "");
                    // The divider is hidden only under the last row. With three rules, rows 1 and
                    // 2 show it and row 3 does not.
                    if (i2 == this.ruleItems.size() - 1) {
                        dis_views.setVisibility(View.GONE);
                    } else {
                        dis_views.setVisibility(View.VISIBLE);
                    }
                    this.ll_speed_up_content.addView(child);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.no_data_liner.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The image and text are chosen by the network state at the moment of this call and are not
     * refreshed later. Offline shows the network-off icon and tip; online shows the empty-data
     * icon and tip.
     */
    public void initNoDataView() {
        this.no_data_liner.setBackgroundColor(this.mContext.getResources().getColor(R.color.white));
        if (StringUtils.isNetworkAvailable(this.mContext)) {
            this.nodata_imgView.setImageResource(R.drawable.icon_nodata_server);
            this.nodata_textView.setText(this.mContext.getResources().getString(R.string.emptydata_tips));
            return;
        }
        this.nodata_imgView.setImageResource(R.drawable.network_off);
        this.nodata_textView.setText(this.mContext.getResources().getString(R.string.no_network_tips));
    }
}
