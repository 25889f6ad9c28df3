/*
 * Collects a feedback message with a contact email and sends it to the server. The id field is
 * filled with the account's user id and locked. The submit button checks the content, then whether
 * an email is present, then the email's format, showing a toast for the first failure. A valid
 * form is sent through PostRequst, and handler parses the JSON reply. It shows the server's
 * message or tips, and on success returns to the previous screen after one second.
 */
package com.view.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.http.requstData.PostRequst;
import com.toolkit.toolkit.json.CommonConvert;

import app.ui.ToastUtil;

import app.base.util.CommonUtils;

import lib.json.JsonObjectWrapper;

import org.json.JSONException;

/**
 * 建议反馈
 */

public class SuggestionProposalActivity extends BaseActivity {

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.editeid_Content)
    public EditText editeid_Content;
    @BindView(R.id.editemail_Content)
    public EditText editemail_Content;
    @BindView(R.id.editetitle_Content)
    public EditText editetitle_Content;
    @BindView(R.id.signContent_edit)
    public EditText signContent_edit;
    @BindView(R.id.upBtn)
    public Button upBtn;

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_suggestion_proposal);
        LinearLayout contentView = (LinearLayout) findViewById(R.id.parent_activity);
        cqNav.setStatusBarFullTransparent();
        cqNav.accTopViewsetStatusStyleResource(contentView, R.drawable.navgation_bg_color);
        cqNav.setFitSystemWindow(false);
        setStatus(true);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        ButterKnife.bind(this);
        initView();

    }

    public void initView() {
        text_title_content.setText(R.string.suggestion_proposal_title);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        // Concatenating with an empty string turns the numeric id into text. The field is then
        // made unfocusable and unclickable so the user cannot edit it.
        editeid_Content.setText("" + acc.getUserId());
        editeid_Content.setFocusable(false);
        editeid_Content.setClickable(false);
        public_left_back_btn.setOnClickListener(clickListener);
        upBtn.setOnClickListener(clickListener);
        signContent_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The button is enabled from the start and given its active background.
        upBtn.setEnabled(true);
        upBtn.setBackgroundResource(R.drawable.shap_50_4968bd);

    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.upBtn: {
                    String id = editeid_Content.getText().toString();
                    String email = editemail_Content.getText().toString();
                    String typestr = editetitle_Content.getText().toString();
                    // The title sent is the screen's title string resource, not the text typed
                    // into editetitle_Content.
                    String type = mContext.getResources().getString(R.string.suggestion_proposal_title);
                    String content = signContent_edit.getText().toString();
                    // Checks run in order: content, then email presence, then email format. Only
                    // the first failure is shown.
                    if (CommonUtils.isEmpty(content)) {
                        ToastUtil.showBottom(mContext, mContext.getString(R.string.suggestion_proposal_hint_content), 1);
                    } else if (CommonUtils.isEmpty(email)) {
                        ToastUtil.showBottom(mContext, mContext.getString(R.string.suggestion_proposal_hint_email), 1);
                    } else if (!CommonUtils.isEmail(email)) {
                        ToastUtil.showBottom(mContext, mContext.getString(R.string.login_check_email_type), 1);

                    } else {
                        submitFeedback(id, email, type, content);
                    }
                }
                break;
                case R.id.public_left_back_btn: {
                    backHistory(-1, true, false, extraMap);
                }
                break;
            }
        }
    };


    /**
     * 提交反馈
     */
    public void submitFeedback(String id, String email, String title, String content) {
        showMbProgress(mContext.getResources().getString(R.string.SEG_Loading));
        new PostRequst(handler).reportSubmit(id + "", email + "", title, content);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose what is 100 are handled. The progress dialog is dismissed before
            // the reply is inspected.
            if (msg.what == 100) {
                dissMbProgress();
                int what = msg.arg1;
                String data = msg.obj.toString();
                // An empty reply returns silently, leaving the user on the form.
                if (CommonUtils.isEmpty(data)) return;
                try {
                    JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(data);
                    CommonConvert commonConvert = new CommonConvert(jsonWrapper);
                    int status = commonConvert.getInt("status");
                    String msg1 = commonConvert.getString("msg");
                    String dataStr = commonConvert.getString("data");
                    // Any status other than 10000 shows the server's msg and keeps the form open
                    // so it can be resent.
                    if (status != 10000) {
                        ToastUtil.showBottom(mContext, msg1, 1);
                        return;
                    }
                    // Tips are shown only when the data field is non-empty. The return below
                    // happens either way.
                    if (!CommonUtils.isEmpty(dataStr)) {
                        JsonObjectWrapper jsonResult = new JsonObjectWrapper(dataStr);
                        CommonConvert commonResult = new CommonConvert(jsonResult);
                        String tips = commonResult.getString("tips");
                        ToastUtil.showBottom(mContext, tips, 1);
                    }


                    // The 1000 ms delay lets the toast appear before the screen is left.
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    backHistory(-1, true, false, extraMap);
                                }
                            }, 1000);


                } catch (JSONException e) {
                    // A parse failure is only logged: no toast is shown and the form stays open.
                    e.printStackTrace();
                }
            }
        }
    };


}
