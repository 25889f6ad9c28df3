/*
 * Lets the user enter an invite code and submit it. The confirm button checks for empty input and
 * a network connection, then submitInviteCode shows progress and posts the code with this
 * activity's handler. The handler parses the reply: status 10000 marks the session's invite status
 * "1" and returns "issuccess" "1"; any other status shows the server message. The back button, the
 * back key and swipe-back all return "issuccess" "0", and both outcomes use result code 10017.
 */
package com.view.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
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

import lib.json.JsonObjectWrapper;
import app.ui.ToastUtil;
import app.common.util.StringUtils;
import app.user.UserSession;

import org.json.JSONException;

/**
 * @Description: 邀请码界面
 */
public class InviteCodeActivity extends BaseActivity {
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;//左侧返回按钮

    @BindView(R.id.text_title_content)
    public TextView text_title_content;//中间TITLE
    @BindView(R.id.sureBtn)
    public Button sureBtn;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;    //顶部RIGHT BTN按钮
    @BindView(R.id.invite_edtext)
    public EditText invite_edtext;

    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View paramView, boolean paramBoolean) {
            // The hint is touched only while the field is empty; the focus change is logged in
            // both branches.
            if (paramBoolean) {
                if (StringUtils.isEmpty(invite_edtext.getText().toString())) {
                    invite_edtext.setHint("");
                }
                Log.i(TAG, "edtUserName获取到焦点了。。。。。。");
            } else {
                if (StringUtils.isEmpty(invite_edtext.getText().toString())) {
                    invite_edtext.setHint(invite_edtext.getHint().toString());
                }
                Log.i(TAG, "edtUserName失去焦点了。。。。。。");
            }
        }
    };

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
    }

    /**
     * One listener serves both the back button and the confirm button, told apart by view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View paramView) {
            int i = paramView.getId();
            if (i == R.id.public_left_back_btn) {
                extraMap.put("issuccess", "0");
                backHistory(10017, true, false, extraMap);

            } else if (i == R.id.sureBtn) {
                String inviteCode = invite_edtext.getText().toString();
                // Empty input is rejected before connectivity is checked, so no request is sent
                // without a code or without a network.
                if (StringUtils.isEmpty(inviteCode)) {
                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.str_input_invitecode), 1);
                } else if (!StringUtils.isNetworkAvailable(mContext)) {
                    ToastUtil.showBottom(mContext, getString(R.string.str_bad_net), 1);
                } else {
                    submitInviteCode(inviteCode);
                }
            }
        }
    };


    @Override
    public void initContentView(Bundle paramBundle) {
        super.initContentView(paramBundle);
        setContentView(R.layout.invite_code);
        // 把statusbar弄成透明
        LinearLayout statusbar = (LinearLayout) findViewById(R.id.status_bar);
        cqNav.accTopViewsetStatusStyleResource(statusbar, R.drawable.default_top_bg);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        this.getSwipeBackLayout().setSwipeBackEnabled(true, 0);
        setSoftInputMode();
        ButterKnife.bind(this);
        this.initView();
    }


    public void initView() {
        this.text_title_content.setText(mContext.getResources().getString(R.string.str_invite_code));
        this.text_title_content.setVisibility(View.VISIBLE);
        this.public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(this.clickListener);
        sureBtn.setOnClickListener(clickListener);
        invite_edtext.setOnFocusChangeListener(focusListener);
    }


    /**
     * The back key is redirected to the back button, giving the "issuccess" "0" result, and is
     * consumed; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        switch (paramInt) {
            default:
                return super.onKeyDown(paramInt, paramKeyEvent);

            case KeyEvent.KEYCODE_BACK:
                public_left_back_btn.performClick();
        }
        return true;
    }

    /**
     * The user id is turned into a string by concatenation. The progress dialog shown here is
     * dismissed only when the handler receives message 100.
     */
    public void submitInviteCode(String inviteCode) {
        showMbProgress(mContext.getResources().getString(R.string.lodingtext));
        new PostRequst(handler).userInviteCodeRequst(acc.getUserId() + "", inviteCode);

    }


    /**
     * Only what 100 is handled. An arg1 of 1 means obj holds a JSON reply to parse; any other arg1
     * shows obj's text as a toast.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                dissMbProgress();
                int flag = msg.arg1;
                String info = msg.obj.toString();
                if (flag == 1) {
                    try {
                        CommonConvert json = new CommonConvert(new JsonObjectWrapper(info));
                        int status = json.getInt("status");
                        String msgStr = json.getString("msg");
                        // Only status 10000 takes the success path, which records the invite
                        // status before leaving with "issuccess" "1".
                        if (status == 10000) {
                            UserSession.getInstance().setInviteStatus("1");
                            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.str_invite_complete), 1);
                            extraMap.put("issuccess", "1");
                            backHistory(10017, true, false, extraMap);
                        } else {
                            ToastUtil.showBottom(mContext, "" + msgStr, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showBottom(mContext, info, 1);
                }
            }
        }
    };

    /**
     * Runs the superclass handling first, then leaves through the back button with "issuccess"
     * "0".
     */
    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        public_left_back_btn.performClick();
    }

}
