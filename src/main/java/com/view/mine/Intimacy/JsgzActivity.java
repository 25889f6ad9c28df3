/*
 * Shows the intimacy rule list for the current user, fetched from the server. deaultDataInit
 * creates the network callback, the row list and the adapter. initContentView then binds the
 * views, sets up the title and empty-state look, and starts the request. The reply goes to
 * ajaxListener, which hands the body to parseRules; parseRules builds one row per rule and
 * attaches the adapter to the list view. Every failure or empty result shows the no-data panel,
 * and the views are shared by all of these steps.
 */
package com.view.mine.Intimacy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.customv.view.CustomListView;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;

import app.comment.DetailRow;
import app.comment.IntimacyDetailAdapter;
import app.common.util.StringUtils;
import app.ui.ToastUtil;
import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;

import org.json.JSONException;

public class JsgzActivity extends BaseActivity {

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;

    /**
     * Empty-state panel; it is made visible on request failure, no network, an empty rule or an
     * empty list.
     */
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_textView)
    public TextView nodata_textView;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;

    @BindView(R.id.jsgz_list_view)
    public CustomListView jsgz_list_view;

    /**
     * Rows are only appended in parseRules and never cleared, so each successful parse adds to
     * whatever rows are already here.
     */
    public ArrayList<DetailRow> ruleItems;
    public IntimacyDetailAdapter adapter;

    /**
     * Raw value of the intimacy_rule field; it is itself JSON text that parseRules parses a second
     * time.
     */
    public String rule;

    public NetRequstAjaxCallBack requestCallback;
    /**
     * The progress dialog is dismissed before either branch, so it closes whether the request
     * succeeds or fails; on failure only the no-data panel is shown, with no toast.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isok, String msg, Object backObject) {
            dissMbProgress();
            if (isok) {
                // On success backObject is used without a null check; its string form must be the
                // JSON body parseRules expects.
                String result = backObject.toString();
                parseRules(result);
            } else {
                no_data_liner.setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    public  void deaultDataInit() {
        super.deaultDataInit();
        // The listener is attached here, and requestConfigLang passes requestCallback.callback, so
        // this must run before requestConfigLang or the request would hit a null field.
        requestCallback = new NetRequstAjaxCallBack(mContext);
        requestCallback.setOnNetRequstAjaxCallBack(ajaxListener);
        ruleItems = new ArrayList<>();
        adapter = new IntimacyDetailAdapter(mContext);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_jsgz);
        LinearLayout public_TopView = findViewById(R.id.public_TopView);
        cqNav.accTopViewsetStatusStyle(public_TopView, getResources().getColor(R.color.my_txt_1));
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        // Binding must come before initView, since initView and the response handlers write to the
        // annotated view fields, which are null until bound.
        ButterKnife.bind(this);
        initView();
        // The request is sent last, after the views are bound, because its result updates
        // no_data_liner and jsgz_list_view.
        requestConfigLang();
    }


    public void initView() {
        text_title_content.setText(R.string.mine_intimacy_ruler);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        // Chooses the panel's icon and text from connectivity at this moment; whether the panel is
        // visible is decided later by the request and parse paths.
        updateNoDataView();
        public_left_back_btn.setOnClickListener(backClickListener);
    }

    @SuppressWarnings("ConstantConditions")
    public void requestConfigLang() {
        // Without a network no request is made: the panel is shown and a bottom toast asks the
        // user to check the connection.
        if (StringUtils.isNetworkAvailable(mContext)) {
            showMbProgress(mContext.getResources().getString(R.string.Data_loading));
            // The numeric user id is turned into a string by concatenating it with an empty
            // string.
            app.netRequst.userConfigLangRequst("" + acc.getUserId(), requestCallback.callback);
        } else {
            no_data_liner.setVisibility(View.VISIBLE);
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.check_net_txt), 1);
        }
    }

    /**
     * Parses two levels: the outer object's intimacy_rule string holds an object whose "list"
     * array has items with title and content, e.g. {"list":[{"title":"A","content":"B"}]} gives
     * one row titled A with subtitle B.
     */
    public void parseRules(String jsonData) {
        try {
            JsonObjectWrapper sObj = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(sObj);
            rule = convert.getString("intimacy_rule");
            if (StringUtils.isEmpty(rule)) {
                no_data_liner.setVisibility(View.VISIBLE);
            } else {
                // The panel is hidden before the inner parse, and it is shown again if that parse
                // fails or the list is empty.
                no_data_liner.setVisibility(View.GONE);
                try {
                    JsonObjectWrapper ruleObjects = new JsonObjectWrapper(rule);
                    JsonArrayWrapper list = ruleObjects.getArray("list");
                    // An empty list shows the panel and returns before the adapter is ever
                    // attached.
                    if (list.length() < 1) {
                        no_data_liner.setVisibility(View.VISIBLE);
                        return;
                    }
                    for (int i = 0; i < list.length(); i++) {
                        JsonObjectWrapper dObj = list.getObject(i);
                        DetailRow row = new DetailRow();
                        row.setTitle(dObj.getString("title"));
                        row.setSubtitle(dObj.getString("content"));
                        ruleItems.add(row);
                    }
                    // The adapter gets the full list only after the loop, and is attached to the
                    // list view on every successful parse.
                    adapter.setData(ruleItems);
                    jsgz_list_view.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    no_data_liner.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches between the no-data and check-network icon and text, so an offline start shows the
     * network message in the panel.
     */
    public void updateNoDataView() {
        if (StringUtils.isNetworkAvailable(mContext)) {
            nodata_imgView.setImageResource(R.drawable.no_data_icon);
            nodata_textView.setText(mContext.getResources().getString(R.string.no_data_txt));
        } else {
            nodata_imgView.setImageResource(R.drawable.check_net_icon);
            nodata_textView.setText(mContext.getResources().getString(R.string.check_net_txt));
        }
    }


    /**
     * Only the top-left back button triggers backHistory; clicks on views with any other id are
     * ignored.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.public_left_back_btn) {
                backHistory(-1, true, false, extraMap);
            }
        }
    };
}
