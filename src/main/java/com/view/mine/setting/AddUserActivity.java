/*
 * Screen where a further account is entered by email and password, signed in through
 * PostRequst.login, and then stored locally. Text watchers keep the clear icon, eye icon, dividers
 * and button background in step with the two fields. The submit button validates the input and
 * sends the request, whose reply comes back through responseHandler. A successful reply is parsed
 * into a UserInfo, written to the IM database and the session, and the screen then closes itself
 * through its back button. The back button, the hardware back key and a finished swipe all go
 * through that same click, so each of them returns addSuccess to the caller.
 */
package com.view.mine.setting;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZenraVo.UserInfo;
import com.dev.baseClass.BaseActivity;
import com.http.requstData.PostRequst;
import com.toolkit.toolkit.json.CommonConvert;

import app.chat.ChatMessageHelper;
import app.chat.ImManager;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.input.validation.InputValidator;
import app.user.UserSession;
import lib.json.JsonObjectWrapper;

import org.json.JSONException;

public class AddUserActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.email_image)
    public ImageView email_image;
    @BindView(R.id.username_et)
    public EditText username_et;
    @BindView(R.id.user_view_id)
    public View user_view_id;
    @BindView(R.id.password_image)
    public ImageView password_image;
    @BindView(R.id.password_et)
    public EditText password_et;
    @BindView(R.id.password_view_id)
    public View password_view_id;
    @BindView(R.id.user_delete_img)
    public ImageView user_delete_img;
    @BindView(R.id.password_c_p_img)
    public ImageView password_c_p_img;
    @BindView(R.id.forgetPassWord)
    public TextView forgetPassWord;
    @BindView(R.id.loadBtn)
    public Button loadBtn;

    /**
     * Whether the password shows as plain text; only the eye icon toggles it.
     */
    public boolean passwordVisible = false;
    /**
     * Starts as the "user" extra and is replaced by the trimmed field text on each submit; the
     * reply handler stores this value as the account email.
     */
    public String username;
    /**
     * Trimmed password from the last submit, handed to UserSession.saveUser when the reply
     * succeeds.
     */
    public String password;
    public PostRequst postRequest;
    public InputValidator inputValidator;
    /**
     * Returned as addSuccess when the screen closes: "1" only after a reply was parsed and saved,
     * otherwise "0", including when no request was ever sent.
     */
    public String addResult = "0";

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.act_adduser_layout);

        LinearLayout topLayout = findViewById(R.id.map_top_view);
        // 沉浸式状态栏
        cqNav.accTopViewsetStatusStyleResource(topLayout, R.drawable.logo_bg_color);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        // 设置右滑
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        setStatus(true);


        // Binding must follow setContentView, because it looks the views up in the inflated
        // layout, and must precede initView, which dereferences the bound fields.
        ButterKnife.bind(this);

        initView();
    }

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        // 设置侧滑后屏幕自动收起键盘
        inputValidator = InputValidator.getInstance(mContext);
        inputValidator.setEnabled(true);
        // Empty when the caller passes no "user" extra, which leaves the email field blank in
        // initView.
        username = getStringExtra("user", "");
    }

    public void initView() {
        text_title_content.setText(R.string.adduser_text);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(this);
        forgetPassWord.setOnClickListener(this);
        loadBtn.setOnClickListener(this);
        user_delete_img.setClickable(true);
        user_delete_img.setOnClickListener(this);
        password_c_p_img.setClickable(true);
        password_c_p_img.setOnClickListener(this);

        // The watchers are attached before the prefill below, so setting a stored email fires
        // usernameWatcher and updates the clear icon, divider colour and button background at
        // once.
        username_et.addTextChangedListener(usernameWatcher);
        password_et.addTextChangedListener(passwordWatcher);

        if (!StringUtils.isEmpty(username)) username_et.setText(username);


        // setFlags replaces every paint flag, so anti-aliasing has to be switched back on in the
        // next line.
        forgetPassWord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPassWord.getPaint().setAntiAlias(true);//抗锯齿
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_left_back_btn:
                // The shared extra map is cleared first so that keys from an earlier navigation
                // are not returned with the result.
                getExtraMap().clear();
                extraMap.put("addSuccess", addResult + "");
                backHistory(1016, true, false, extraMap);
                break;
            case R.id.password_c_p_img:
                // Toggles between masked and plain display; the cursor is moved to the end each
                // time because swapping the transformation method resets the selection.
                if (passwordVisible) {
                    passwordVisible = false;
                    password_c_p_img.setImageResource(R.mipmap.login_close_eye);
                    password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password_et.setSelection(password_et.getText().toString().length());
                } else {
                    passwordVisible = true;
                    password_c_p_img.setImageResource(R.mipmap.login_open_eye);
                    password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    password_et.setSelection(password_et.getText().toString().length());
                }
                break;
            case R.id.loadBtn:
                // Validates both fields and the network, then sends a login for the entered
                // account; the button stays clickable even while its background shows the disabled
                // look.
                changePasswordRequst();
                break;
            case R.id.user_delete_img:
                username_et.setText("");
                break;
            case R.id.forgetPassWord:
                getExtraMap().clear();
                // Hands over whatever email is typed, possibly empty, and tags the navigation with
                // page "addUser".
                extraMap.put("curUser", "" + username_et.getText().toString());
                extraMap.put("page", "addUser");
                skip_classView(ForgetPasswordActivity.class, extraMap, false);
                break;
            default:
                break;
        }
    }

    public TextWatcher usernameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // s is the whole field text after the edit, so its length decides whether the clear
            // icon and the darker divider show.
            if (s.toString().length() != 0) {
                user_delete_img.setVisibility(View.VISIBLE);
                password_image.setImageResource(R.mipmap.login_pwd_logo);
                user_view_id.setBackgroundColor(mContext.getResources().getColor(R.color.c_ffd8d8d8));
            } else {
                user_delete_img.setVisibility(View.GONE);
                password_image.setImageResource(R.mipmap.login_pwd_logo_gray);
                user_view_id.setBackgroundColor(mContext.getResources().getColor(R.color.c_ffeeeeee));
            }

            // Both watchers repeat this check because an edit to either field can complete or
            // break the pair; the background only signals readiness and does not block clicks.
            if (!StringUtils.isEmpty(username_et.getText().toString()) && !StringUtils.isEmpty(password_et.getText().toString())) {
                loadBtn.setBackgroundResource(R.drawable.button_selector);
            } else {
                loadBtn.setBackgroundResource(R.drawable.login_false_bg);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Mirrors usernameWatcher for the password row, hiding the eye icon while the field is
            // empty.
            if (s.toString().length() != 0) {
                password_c_p_img.setVisibility(View.VISIBLE);
                password_image.setImageResource(R.mipmap.login_pwd_logo);
                password_view_id.setBackgroundColor(mContext.getResources().getColor(R.color.c_ffd8d8d8));
            } else {
                password_c_p_img.setVisibility(View.GONE);
                password_image.setImageResource(R.mipmap.login_pwd_logo_gray);
                password_view_id.setBackgroundColor(mContext.getResources().getColor(R.color.c_ffeeeeee));
            }

            if (!StringUtils.isEmpty(username_et.getText().toString()) && !StringUtils.isEmpty(password_et.getText().toString())) {
                loadBtn.setBackgroundResource(R.drawable.button_selector);
            } else {
                loadBtn.setBackgroundResource(R.drawable.login_false_bg);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public void changePasswordRequst() {
        // Both values are trimmed, so input of spaces alone counts as empty; for example "  "
        // fails the first check.
        username = username_et.getText().toString().trim();
        password = password_et.getText().toString().trim();
        // Checks run in the order email, password, network; the first failure shows one toast and
        // returns without a request.
        if (StringUtils.isEmpty(username)) {
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.email_hint), 1);
            return;
        } else if (StringUtils.isEmpty(password)) {
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.password_hint), 1);
            return;
        } else if (!StringUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.network_error), 1);
            return;
        } else {
            showMbProgress(mContext.getResources().getString(R.string.loadProgress));
            // A fresh PostRequst is made for each submit and replies through responseHandler,
            // which dismisses the progress shown just above.
            postRequest = new PostRequst(responseHandler);
            // Appending "" turns the device id into a String for the request.
            postRequest.login(username, password, UserSession.getInstance().getDeviceId() + "");
        }
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the activity, which lets the reply code touch views directly.
     */
    @SuppressLint("HandlerLeak")
    public Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // Only code 100 is handled: an arg1 of 0 marks an error whose text is in obj,
                    // and any other arg1 means obj holds the response body.
                    case 100:
                        // Dismissed before any parsing, so every outcome below, a JSONException
                        // included, leaves the dialog closed.
                        dissMbProgress();

                        String ret = msg.obj.toString();
                        int msgWhat = msg.arg1;

                        // This error path leaves addResult as it was.
                        if (msgWhat == 0) {
                            LogUtil.error("======error======", "" + ret);
                            ToastUtil.showBottom(mContext, ToastUtil.localizeError(mContext, ret), 1);
                            return;
                        }

                        if (StringUtils.isEmpty(ret)) {
                            addResult = "0";
                            return;
                        }
                        JsonObjectWrapper jsonObject = new JsonObjectWrapper(ret);
                        CommonConvert centerConvert = new CommonConvert(jsonObject);
                        int code = centerConvert.getInt("status");
                        String msg2 = centerConvert.getString("msg");
                        // Any status other than 10000 counts as failure, and the server's msg is
                        // shown after localizing through ToastUtil.
                        if (code != 10000) {
                            addResult = "0";
                            ToastUtil.showBottom(mContext, ToastUtil.localizeError(mContext, msg2), 1);
                            return;
                        }

                        String data = centerConvert.getString("data");
                        if (StringUtils.isEmpty(data)) {
                            addResult = "0";
                            return;
                        }

                        JsonObjectWrapper loginjsonObject = new JsonObjectWrapper(data);
                        CommonConvert loginConvert = new CommonConvert(loginjsonObject);
                        String userId = loginConvert.getString("userId");
                        String name = loginConvert.getString("name");
                        String avatar = loginConvert.getString("avatar");

                        String accessToken = loginConvert.getString("accessToken");
                        // expiresTime arrives in seconds and is scaled to milliseconds before
                        // formatting; for example 3600 becomes 3600000.
                        String expiresTime = ChatMessageHelper.formatIsoDate(Long.parseLong(loginConvert.getString("expiresTime")) * 1000L);

                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserid(userId);
                        userInfo.setName(name);
                        // The email comes from the trimmed value typed at submit, not from the
                        // reply.
                        userInfo.setEmail(username);
                        userInfo.setAvatar(avatar);
                        userInfo.setAccessToken(accessToken);
                        userInfo.setExpiresTime(expiresTime);
                        userInfo.setTime(StringUtils.getCurrentTime());

                        ImManager im = ImManager.getInstance();
                        // Persists the account in the IM database, passing the entered email
                        // alongside the record; the id and password then go to the session.
                        im.getDatabase().insertUserData(userInfo, username);

                        UserSession.getInstance().saveUser(userId, password);

                        // addResult is set before the click so that the back branch of onClick
                        // sends "1" as addSuccess and leaves the screen.
                        addResult = "1";
                        public_left_back_btn.performClick();

                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                addResult = "0";
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 键盘事件的监听，含返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and redirected to the on-screen back button, so it returns
        // addSuccess like the other exits; other keys go to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                public_left_back_btn.performClick();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void swipFinishResult() {
        // A finished swipe also closes through the back button, so the result is reported the same
        // way.
        public_left_back_btn.performClick();
    }
}
