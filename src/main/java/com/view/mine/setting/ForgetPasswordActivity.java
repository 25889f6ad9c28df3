/*
 * Drives a password-reset screen in which the user enters a phone number, requests an SMS
 * verification code, types a new password twice and submits it. The intent extra "page" sets
 * pageMode, and pageMode picks the layout, the icon set and which reset request is sent; only
 * "load" mode restyles the dividers, field icons and submit button as the user types. Asking for a
 * code starts a java.util.Timer whose task posts what=1 messages to the handler once a second, so
 * the countdown label is updated on the thread that owns the handler. The reset response comes
 * back through the same handler as what=100. Every way of leaving the screen (back button,
 * hardware back, swipe) goes through the back button's click, so the caller always gets the
 * changePsdSuccess extra.
 */
package com.view.mine.setting;

import android.annotation.SuppressLint;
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

import com.dev.baseClass.BaseActivity;
import com.http.requstData.AnalysisJson;
import com.http.requstData.NetRequst;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;

import app.input.validation.InputValidator;
import app.ui.ToastUtil;
import app.common.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description:找回密码
 * @类说明：处理找回密码页面的Activity
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    //处理验证码请求的回调
    public NetRequstAjaxCallBack ajaxCallBack;

    //完成按钮
    @BindView(R.id.lookforpasswordBtn)
    public Button lookforpasswordBtn;

    /**
     * Title text view, set to the "look for password" string and made visible in initView.
     */
    @BindView(R.id.text_title_content)
    public TextView text_title_content;//主题
    /**
     * Right-hand title-bar button, hidden in initView.
     */
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;//右侧按钮
    /**
     * Back button; the hardware back key, the swipe-back finish and the post-success delay all
     * call performClick on it, so it is the single exit path.
     */
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn; //返回按钮

    //--------------------初始化相关------------------------
    //当前页面的模式
    public String pageMode;
    //当前已输入的手机号
    public String curUserName;

    //输入手机号的下的分割线
    @BindView(R.id.user_view_id)
    public View user_view_id;
    //输入验证码下的分割线
    @BindView(R.id.verifcationcode_view_id)
    public View verifcationcode_view_id;
    //输入密码下的分割线
    @BindView(R.id.password_c_p_view_id)
    public View password_c_p_view_id;
    //确认密码下的分割线
    @BindView(R.id.password_c_p_a_view_id)
    public View password_c_p_a_view_id;
    //删除按钮
    @BindView(R.id.user_delete_img)
    public ImageView user_delete_img;
    //验证码删除按钮
    @BindView(R.id.verifcationcode_img)
    public ImageView verifcationcode_img;
    //密码显示按钮
    @BindView(R.id.password_c_p_img)
    public ImageView password_c_p_img;
    //确认密码显示按钮
    @BindView(R.id.password_c_p_a_img)
    public ImageView password_c_p_a_img;

    //获取验证码按钮
    @BindView(R.id.getverifcationcode_tv)
    public TextView getverifcationcode_tv;

    //用户名图标
    @BindView(R.id.user_email_imageView)
    public ImageView user_email_imageView;
    //密码图标
    @BindView(R.id.user_newpsd_imageView)
    public ImageView user_newpsd_imageView;

    /**
     * Rounded frame around the verification-code input, bound from the layout.
     */
    @BindView(R.id.verifcationcode_et_liner)
    public LinearLayout verifcationcode_et_liner;//验证码圆角矩形布局
    /**
     * Icon beside the code field; the watcher, the code request and the error path for status
     * 20004 all change its background.
     */
    @BindView(R.id.verifcationcode_et_img)
    public ImageView verifcationcode_et_img;//验证码图标

    /**
     * Icon beside the confirm-password field; in load mode it switches between the filled and
     * empty lock images as text comes and goes.
     */
    @BindView(R.id.lock_edit_img)
    public ImageView lock_edit_img;//第二次确认密码图标
    /**
     * Rounded frame around the confirm-password input, bound from the layout.
     */
    @BindView(R.id.surePassword_liner)
    public LinearLayout surePassword_liner;//第二次确认密码圆角矩形布局

    //输入手机号的输入框
    @BindView(R.id.username_et)
    public EditText username_et;
    //输入验证码的输入框
    @BindView(R.id.verifcationcode_et)
    public EditText verifcationcode_et;
    //输入密码的输入框
    @BindView(R.id.password_et)
    public EditText password_et;
    //确认密码的输入框
    @BindView(R.id.surePassword_et)
    public EditText surePassword_et;

    /**
     * Tracks whether the new-password field shows plain text; it starts false because the field
     * begins masked with the closed-eye icon.
     */
    public boolean passwordVisible = false;//密码是否显示
    /**
     * Same flag as passwordVisible, but for the confirm-password field, toggled by
     * password_c_p_a_img.
     */
    public boolean surePasswordVisible = false;//确认密码是否显示


    /**
     * Shared InputValidator instance, fetched and enabled in deaultDataInit.
     */
    public InputValidator screenHelper;
    //--------------------业务流程相关------------------------
    //用户名（手机号）
    public String username;

    //定时器
    public Timer countdownTimer;
    //定时器任务
    public TimerTask countdownTask;

    //计时器启动状态
    public boolean isCountingDown;
    //向后台请求验证码的状态
    public boolean codeRequested;

    //倒计时剩余秒数
    public int countdownSeconds;

    //密码修改的成功与失败标识，默认为0,成功为1
    public String changePsdResult = "0";

    /**
     * Reads the launch extras and builds the SMS-code callback; pageMode is read in
     * initContentView, so this setup has to run before the layout is chosen.
     */
    @Override
    public void deaultDataInit() {
        // The base class runs its own setup first, so mContext is ready for the callback and
        // validator built below.
        super.deaultDataInit();
        // "load" is the default when no page extra is passed; every mode check compares against
        // "load", so any other value selects the alternate layout and icons.
        pageMode = getStringExtra("page", "load");
        // The phone number to prefill, empty when the caller passes none; initView writes it into
        // username_et.
        curUserName = getStringExtra("curUser", "");
        //创建接口请求的对象
        ajaxCallBack = new NetRequstAjaxCallBack(mContext);
        //设置请求的回调接口
        ajaxCallBack.setOnNetRequstAjaxCallBack(ajaxCallBackListener);
        // Gets the shared validator for this context and turns it on before any view exists.
        screenHelper = InputValidator.getInstance(mContext);
        screenHelper.setEnabled(true);
    }

    /**
     * Picks the layout by pageMode, styles the status bar, enables swipe-back and binds the views;
     * ButterKnife.bind must follow setContentView so the ids exist, and initView must follow bind
     * because it uses the bound fields.
     */
    @Override
    public void initContentView(Bundle savedInstanceState) {
        // Calls the base setup before this class sets its own content view.
        super.initContentView(savedInstanceState);
        //依据登录模式设置此Activity对应的layout
        if (pageMode.equals("load")) {
            // Load mode uses the plain layout and tints the top bar with the loadtop colour.
            setContentView(R.layout.activity_forgetpassword);
            //设置状态栏颜色
            LinearLayout topLin = (LinearLayout) findViewById(R.id.top_lin);
            // Colours the top bar of the load layout with a colour resource.
            cqNav.accTopViewsetStatusStyle(topLin, mContext.getResources().getColor(R.color.loadtop));
        } else {
            // Any other mode uses the alternate layout, and the top bar gets a drawable background
            // instead of a colour.
            setContentView(R.layout.activity_forgetpassword_nat);
            //设置状态栏颜色
            LinearLayout topLin = (LinearLayout) findViewById(R.id.top_lin);
            // In the alternate layout the top bar background is a drawable.
            cqNav.accTopViewsetStatusStyleResource(topLin, R.drawable.bg_nat_layout);
        }
        // Makes the status bar fully transparent and turns off system-window fitting, so the
        // top_lin styling drawn above shows behind it.
        cqNav.setStatusBarFullTransparent();
        // With fitting off, the layout itself spans the area behind the status bar.
        cqNav.setFitSystemWindow(false);
        // Passes true to the base class's status setter.
        setStatus(true);
        // Enables swipe-to-go-back; finishing by swipe ends in swipFinishResult, which clicks the
        // back button.
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        // Applies the base class's soft-keyboard mode.
        setSoftInputMode();
        //绑定控件
        ButterKnife.bind(this);
        // Runs only after ButterKnife.bind, since it uses every bound view.
        initView();
    }

    /*
     * 初始化控件
     * */
    public void initView() {
        //主题
        text_title_content.setText(R.string.nav_lookforpassword);
        // Shows the title, which the layout may hide by default.
        text_title_content.setVisibility(View.VISIBLE);
        //右侧按钮
        public_right_btn.setVisibility(View.GONE);
        //返回按钮
        public_left_back_btn.setOnClickListener(this);
        //点击完成按钮
        lookforpasswordBtn.setOnClickListener(this);
        //输入手机号的删除按钮
        user_delete_img.setClickable(true);
        // Clears the phone field when tapped; the clear fires usernameWatcher, which restores the
        // empty-state look in load mode.
        user_delete_img.setOnClickListener(this);
        //输入验证码的删除按钮
        verifcationcode_img.setOnClickListener(this);
        //获取验证码按钮
        getverifcationcode_tv.setOnClickListener(this);
        //输入密码的显示按钮
        password_c_p_img.setClickable(true);
        // Toggles masking of the new-password field; handled by the password_c_p_img case in
        // onClick.
        password_c_p_img.setOnClickListener(this);
        //确认密码的显示按钮
        password_c_p_a_img.setClickable(true);
        // All click listeners and text watchers are registered before the phone field is filled
        // with curUserName, so that write already runs usernameWatcher and sets the first icon,
        // divider and submit-button look in load mode.
        password_c_p_a_img.setOnClickListener(this);
        //输入手机号的输入框
        username_et.addTextChangedListener(usernameWatcher);
        //输入验证码的输入框
        verifcationcode_et.addTextChangedListener(verifCodeWatcher);
        //输入密码的输入框
        password_et.addTextChangedListener(passwordWatcher);
        //确认密码的输入框
        surePassword_et.addTextChangedListener(surePasswordWatcher);

        //初始化显示当前已输入的手机号
        username_et.setText(curUserName);


        //按照登录模式设置对应控件的可点击性
        if (pageMode.equals("load")) {
            // In load mode the phone field can be clicked.
            username_et.setClickable(true);
        } else {
            // In other modes the phone field is set non-clickable.
            username_et.setClickable(false);
        }

        //设置相关初始图标
        if (pageMode.equals("load")) {
            // Both eye icons start closed to match the masked password fields; load mode uses the
            // plain images.
            password_c_p_img.setImageResource(R.drawable.icon_eyes_close);
            // Same closed eye for the confirm field in load mode.
            password_c_p_a_img.setImageResource(R.drawable.icon_eyes_close);
        } else {
            // Other modes use the _nat variants of the closed-eye icon.
            password_c_p_img.setImageResource(R.drawable.icon_eyes_close_nat);
            // Same closed-eye _nat variant for the confirm field.
            password_c_p_a_img.setImageResource(R.drawable.icon_eyes_close_nat);
        }
    }

    /**
     * Sends each tap to its handler by view id; ids not listed fall through to default and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Replaces the extras with only changePsdSuccess ("1" after a successful reset,
            // otherwise "0") and returns with request code 10019.
            case R.id.public_left_back_btn:
                getExtraMap().clear();
                extraMap.put("changePsdSuccess", changePsdResult);
                backHistory(10019, true, false, extraMap);
                break;
            // Clearing the text runs usernameWatcher with an empty value.
            case R.id.user_delete_img:
                username_et.setText("");
                break;
            case R.id.verifcationcode_img:
                verifcationcode_et.setText("");
                break;
            // Starts the 60-second code countdown and sends the SMS request, unless a countdown is
            // already running.
            case R.id.getverifcationcode_tv:
                voiderifcationTimer();
                break;
            // Flips passwordVisible and swaps the icon and transformation together, so icon and
            // masking always agree; setSelection puts the cursor back at the end of the text after
            // the transformation changes.
            case R.id.password_c_p_img:
                if (passwordVisible) {
                    passwordVisible = false;
                    if (pageMode.equals("load")) {
                        password_c_p_img.setImageResource(R.drawable.icon_eyes_close);
                    } else {
                        password_c_p_img.setImageResource(R.drawable.icon_eyes_close_nat);
                    }
                    password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password_et.setSelection(password_et.getText().toString().length());
                } else {
                    passwordVisible = true;
                    if (pageMode.equals("load")) {
                        password_c_p_img.setImageResource(R.drawable.icon_eyes_open);
                    } else {
                        password_c_p_img.setImageResource(R.drawable.icon_eyes_open_nat);
                    }
                    password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    password_et.setSelection(password_et.getText().toString().length());
                }
                break;
            // Same toggle as above for the confirm field, driven by surePasswordVisible.
            case R.id.password_c_p_a_img://第二次确认密码管理按钮
                if (surePasswordVisible) {
                    surePasswordVisible = false;
                    if (pageMode.equals("load")) {
                        password_c_p_a_img.setImageResource(R.drawable.icon_eyes_close);
                    } else {
                        password_c_p_a_img.setImageResource(R.drawable.icon_eyes_close_nat);
                    }
                    surePassword_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    surePassword_et.setSelection(surePassword_et.getText().toString().length());
                } else {
                    surePasswordVisible = true;
                    password_c_p_a_img.setImageResource(R.drawable.icon_eyes_open);
                    if (pageMode.equals("load")) {
                        password_c_p_a_img.setImageResource(R.drawable.icon_eyes_open);
                    } else {
                        password_c_p_a_img.setImageResource(R.drawable.icon_eyes_open_nat);
                    }
                    surePassword_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    surePassword_et.setSelection(surePassword_et.getText().toString().length());
                }
                break;
            // Submit runs the checks in changePasswordRequst; it is wired the same way whether or
            // not the button currently looks active.
            case R.id.lookforpasswordBtn://完成按钮
                changePasswordRequst();
                break;
            default:
                break;
        }
    }


    /**
     * 重置密码请求
     */
    public void changePasswordRequst() {
        // Reads and trims all four fields, then checks them in order, showing only the first
        // failure; the request goes out only if all checks pass and a network is available.
        username = username_et.getText().toString().trim();
        String verifcation = verifcationcode_et.getText().toString().trim();
        String password = password_et.getText().toString().trim();
        String surePassWord = surePassword_et.getText().toString().trim();
        // Example: a valid phone and code with passwords "abc1" and "abc2" pass the empty checks,
        // fail the equals check, clear the confirm field and hide its eye icon.
        if (StringUtils.isEmpty(username)) {
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.account_null), 1);
        } else if (!StringUtils.isMobileNumber(username)) {
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.phone_error), 1);
        } else if (StringUtils.isEmpty(verifcation)) {
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.verifcation_code), 1);
        } else if (StringUtils.isEmpty(password)) {
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.password_new), 1);
        } else if (StringUtils.isEmpty(surePassWord)) {
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.password_re), 1);
        } else if (!password.equals(surePassWord)) {
            // On a mismatch the confirm field's eye icon is hidden; the next edit in that field
            // makes it visible again through surePasswordWatcher.
            password_c_p_a_img.setVisibility(View.GONE);
            surePassword_et.setText("");
            //两次输入的密码不一致
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.password_error1), 1);
        } else if (StringUtils.isNetworkAvailable(mContext)) {
            // The progress dialog shown here is dismissed in the handler's what=100 case.
            showMbProgress(mContext.getString(R.string.waitting_loading));
            //向服务器发送重置密码请求
            PostRequst requst = new PostRequst(handler);
            // Load mode calls resetpassword; other modes call userResetpassword, both with the
            // same three values.
            if (pageMode.equals("load")) {
                requst.resetpassword(username, verifcation, password);
            } else {
                requst.userResetpassword(username, verifcation, password);
            }
        } else {
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.erro_nonet), 1);
        }
    }

    /*
     * 输入手机号的输入框监听事件
     * */
    public TextWatcher usernameWatcher = new TextWatcher() {

        // Runs on every change to the phone field; only load mode reacts, and the delete icon
        // stays visible whether or not there is text.
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            String usernamekvalue = arg0.toString();
            if (pageMode.equals("load")) {
                if (usernamekvalue.length() != 0) {
                    user_delete_img.setVisibility(View.VISIBLE);
                    user_email_imageView.setImageResource(R.drawable.icon_user);
                    user_view_id.setBackgroundColor(mContext.getResources().getColor(R.color.admin_edittxt_linecolor_c));
                } else {
                    user_delete_img.setVisibility(View.VISIBLE);
                    user_email_imageView.setImageResource(R.drawable.icon_user_n);
                    user_view_id.setBackgroundColor(mContext.getResources().getColor(R.color.admin_edittxt_linecolor_n));
                }
                String verifCodeKvalue = verifcationcode_et.getText().toString();
                String passwordValue = password_et.getText().toString();
                String surePasswordValue = surePassword_et.getText().toString();
                // The submit button gets btn_submit only when all four fields hold text and
                // btn_nat otherwise; the other three watchers repeat this check, each using its
                // own new text and reading the other fields.
                if (StringUtils.isEmpty(usernamekvalue) || StringUtils.isEmpty(verifCodeKvalue)
                        || StringUtils.isEmpty(passwordValue) ||
                        StringUtils.isEmpty(surePasswordValue)) {
                    lookforpasswordBtn.setBackgroundResource(R.drawable.btn_nat);
                } else {
                    lookforpasswordBtn.setBackgroundResource(R.drawable.btn_submit);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };

    /*
     * 验证码的输入框监听事件
     * */
    public TextWatcher verifCodeWatcher = new TextWatcher() {

        // Restyles the code field and the get-code button as the code field changes; the clear
        // icon verifcationcode_img is set INVISIBLE in both branches.
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            String verifCodeKvalue = arg0.toString();
            if (verifCodeKvalue.length() != 0) {
                verifcationcode_img.setVisibility(View.INVISIBLE);
                if (pageMode.equals("load")) {
                    getverifcationcode_tv.setBackgroundResource(R.drawable.bnt_vcode_l);
                    verifcationcode_view_id.setBackgroundColor(mContext.getResources().getColor(R.color.admin_edittxt_linecolor_c));
                    verifcationcode_et_img.setBackgroundResource(R.drawable.icon_code_c);
                } else {
                    getverifcationcode_tv.setBackgroundResource(R.drawable.bnt_vcode_nat);
                }
            } else {
                verifcationcode_img.setVisibility(View.INVISIBLE);
                if (pageMode.equals("load")) {
                    verifcationcode_et_img.setBackgroundResource(R.drawable.icon_code_n);
                    verifcationcode_view_id.setBackgroundColor(mContext.getResources().getColor(R.color.admin_edittxt_linecolor_n));
                }
            }
            // Load mode only: the same four-field check as the other watchers decides the submit
            // button's look.
            if (pageMode.equals("load")) {
                String usernamekvalue = username_et.getText().toString();
                String passwordValue = password_et.getText().toString();
                String surePasswordValue = surePassword_et.getText().toString();
                if (StringUtils.isEmpty(usernamekvalue) || StringUtils.isEmpty(verifCodeKvalue)
                        || StringUtils.isEmpty(passwordValue) ||
                        StringUtils.isEmpty(surePasswordValue)) {
                    lookforpasswordBtn.setBackgroundResource(R.drawable.btn_nat);
                } else {
                    lookforpasswordBtn.setBackgroundResource(R.drawable.btn_submit);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };

    /**
     * 密码输入框监听事件
     */
    public TextWatcher passwordWatcher = new TextWatcher() {

        // Keeps the new-password eye icon visible whether the field is empty or not; in load mode
        // it swaps the lock icon and divider colour between the filled (_c) and empty (_n)
        // resources.
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            String passwordKvalue = arg0.toString();
            if (passwordKvalue.length() != 0) {
                password_c_p_img.setVisibility(View.VISIBLE);
                if (pageMode.equals("load")) {
                    user_newpsd_imageView.setImageResource(R.drawable.icon_password_c);
                    password_c_p_view_id.setBackgroundColor(mContext.getResources().getColor(R.color.admin_edittxt_linecolor_c));
                }
            } else {
                password_c_p_img.setVisibility(View.VISIBLE);
                if (pageMode.equals("load")) {
                    user_newpsd_imageView.setImageResource(R.drawable.icon_password_n);
                    password_c_p_view_id.setBackgroundColor(mContext.getResources().getColor(R.color.admin_edittxt_linecolor_n));
                }
            }
            // Load mode only: the same four-field check, here using the new password text passed
            // in.
            if (pageMode.equals("load")) {
                String usernamekvalue = username_et.getText().toString();
                String verifCodeKvalue = verifcationcode_et.getText().toString();
                String surePasswordValue = surePassword_et.getText().toString();
                if (StringUtils.isEmpty(usernamekvalue) || StringUtils.isEmpty(verifCodeKvalue)
                        || StringUtils.isEmpty(passwordKvalue) ||
                        StringUtils.isEmpty(surePasswordValue)) {
                    lookforpasswordBtn.setBackgroundResource(R.drawable.btn_nat);
                } else {
                    lookforpasswordBtn.setBackgroundResource(R.drawable.btn_submit);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };

    /**
     * 第二次密码输入框监听事件
     */
    public TextWatcher surePasswordWatcher = new TextWatcher() {

        // Mirrors passwordWatcher for the confirm field, using lock_edit_img and its divider in
        // load mode.
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            String surePasswordKvalue = arg0.toString();
            if (surePasswordKvalue.length() != 0) {
                password_c_p_a_img.setVisibility(View.VISIBLE);
                if (pageMode.equals("load")) {
                    lock_edit_img.setBackgroundResource(R.drawable.icon_lock_t);
                    password_c_p_a_view_id.setBackgroundColor(mContext.getResources().getColor(R.color.admin_edittxt_linecolor_c));
                }
            } else {
                password_c_p_a_img.setVisibility(View.VISIBLE);
                if (pageMode.equals("load")) {
                    lock_edit_img.setBackgroundResource(R.drawable.icon_lock_n);
                    password_c_p_a_view_id.setBackgroundColor(mContext.getResources().getColor(R.color.admin_edittxt_linecolor_n));
                }
            }
            // Load mode only: the same four-field check, using the new confirm text passed in.
            if (pageMode.equals("load")) {
                String usernamekvalue = username_et.getText().toString();
                String verifCodeKvalue = verifcationcode_et.getText().toString();
                String passwordValue = password_et.getText().toString();
                if (StringUtils.isEmpty(usernamekvalue) || StringUtils.isEmpty(verifCodeKvalue)
                        || StringUtils.isEmpty(passwordValue) ||
                        StringUtils.isEmpty(surePasswordKvalue)) {
                    lookforpasswordBtn.setBackgroundResource(R.drawable.btn_nat);
                } else {
                    lookforpasswordBtn.setBackgroundResource(R.drawable.btn_submit);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };

    /**
     * Created while the activity is constructed, so it runs on that thread's looper; timer ticks
     * (what=1) from the timer thread and reset responses (what=100) both land here, and UI is only
     * touched here.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // Handles two message kinds: what=1 for a countdown tick and what=100 for the reset
        // response.
        @Override
        public void handleMessage(Message msg) {
            // The base call comes first; the switch below only acts on 1 and 100.
            super.handleMessage(msg);
            // Other message values fall through to default and are ignored.
            switch (msg.what) {
                // Countdown tick: while more than one second is left, decrement and show the
                // seconds; otherwise stop the timer and restore the get-code label.
                case 1:
                    //倒计时
                    if (countdownSeconds > 1) {
                        // Drops the count by one second before the label is updated.
                        countdownSeconds--;
                        if (countdownSeconds == 0) {
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                                countdownTask.cancel();
                                countdownTask = null;
                                isCountingDown = false;
                                getverifcationcode_tv.setText(mContext.getResources().getString(R.string.get_verifcationcode));
                            }
                        } else {
                            // isCountingDown is already set when the timer is scheduled; each tick
                            // keeps it true.
                            isCountingDown = true;
                            // Shows the remaining seconds, for example "42s".
                            getverifcationcode_tv.setText(countdownSeconds + "s");
                        }
                    } else {
                        // Also reached one tick after the code request fails, because the failure
                        // callback sets countdownSeconds to 1; the null check stops a late tick
                        // from cancelling twice.
                        if (countdownTimer != null) {
                            // Cancels both the Timer and its task and clears the references, so
                            // the next tap on get-code schedules a new pair.
                            countdownTimer.cancel();
                            countdownTimer = null;
                            countdownTask.cancel();
                            countdownTask = null;
                            // Clearing isCountingDown lets voiderifcationTimer start a new
                            // countdown.
                            isCountingDown = false;
                            getverifcationcode_tv.setText(mContext.getResources().getString(R.string.get_verifcationcode));
                        }
                    }

                    break;
                // Reset response: closes the progress dialog opened in changePasswordRequst, then
                // parses the response text.
                case 100:
                    //重置密码请求的返回结果
                    dissMbProgress();
                    // Expects msg.obj to be non-null; its string form is passed to
                    // analysisChangePsdJson.
                    String evaluateResult = msg.obj.toString();
                    // The parser reports success or failure through status, with a message object
                    // in result that is shown to the user on failure.
                    AnalysisJson.getInstance().analysisChangePsdJson(evaluateResult,
                            new AnalysisJson.AnalysisResult() {
                                @Override
                                public void status(boolean staue, Object result) {
                                    // On success the result flag becomes "1", a toast is shown,
                                    // and two seconds later the back button is clicked so the
                                    // toast stays visible and the caller receives "1".
                                    if (staue) {//密码修改成功,返回上一页
                                        changePsdResult = "1";
                                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.change_password_success), 1);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                //执行返回按钮
                                                public_left_back_btn.performClick();
                                            }
                                        }, 2000L);
                                    } else {
                                        // On failure the flag goes back to "0"; status 20004 is
                                        // shown as the hint of an emptied code field with an error
                                        // border, and any other failure as a toast.
                                        changePsdResult = "0";
                                        // The status is read from the shared AnalysisJson instance
                                        // right after parsing.
                                        if (AnalysisJson.getInstance().getStatus() == 20004) {
                                            verifcationcode_et.setText("");
                                            verifcationcode_et.setHint(result.toString());//提示错误信息
                                            verifcationcode_et_img.setBackgroundResource(R.drawable.border_et_error);
                                        } else {//密码修改失败
                                            ToastUtil.showBottom(mContext, result.toString(), 1);
                                        }
                                    }
                                }
                            });
                    // Ends the reset-response case.
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * 获取验证码
     */
    public void voiderifcationTimer() {
        // Each tap resets the code field's hint and icon and the get-code background, even during
        // a countdown; the phone check, timer start and SMS request happen only when no countdown
        // is running.
        codeRequested = true;
        // Load and other modes differ only in the get-code background; both reset the code icon to
        // icon_code_n.
        if (pageMode.equals("load")) {
            getverifcationcode_tv.setBackgroundResource(R.drawable.bnt_vcode_l);
            verifcationcode_et_img.setBackgroundResource(R.drawable.icon_code_n);
        } else {
            getverifcationcode_tv.setBackgroundResource(R.drawable.bnt_vcode_nat);
            verifcationcode_et_img.setBackgroundResource(R.drawable.icon_code_n);
        }
        // Puts back the default hint, replacing any error text left by the 20004 path.
        verifcationcode_et.setHint(R.string.lookfor_verifcationcode);
        // isCountingDown blocks repeat requests while the countdown runs.
        if (!isCountingDown) {
            username = username_et.getText().toString().trim();
            // An empty number or one rejected by isPhoneNumber shows a toast and starts no
            // countdown.
            if (StringUtils.isEmpty(username)) {
                ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.account_null), 1);
            } else if (!StringUtils.isPhoneNumber(username)) {
                ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.phone_error), 1);
            } else {
                // A new Timer and task are made for each countdown because the handler cancels and
                // clears both when it ends.
                countdownTimer = new Timer();
                countdownSeconds = 60;
                countdownTask = new TimerTask() {

                    @Override
                    public void run() {
                        // The task runs on the Timer's thread and only posts what=1 while
                        // codeRequested is true; all UI updates happen in the handler.
                        if (codeRequested) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                };
                // First tick after one second, then one every second.
                countdownTimer.schedule(countdownTask, 1000, 1000);
                // Set before the request is sent, so another tap during the request does not start
                // a second timer.
                isCountingDown = true;
                // The outcome is passed to ajaxCallBack.loadCallback, which ends in
                // ajaxCallBackListener through the setter called in deaultDataInit.
                NetRequst.getInstance().sendcodeRequst("", username, "2", false, ajaxCallBack.loadCallback);
            }
        }


    }

    /*
     * 发送验证码命令的网络请求结果回调
     *
     * */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallBackListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

        // On success it shows the "code sent" toast; on failure it sets countdownSeconds to 1 so
        // the next tick stops the timer and restores the get-code label, then shows stateDesc.
        @Override
        public void AjaxCallBack(boolean result, String stateDesc, Object obj) {
            // Success leaves the running countdown as it is.
            if (result) {
                ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.get_verifcation), 1);
            } else {
                // Setting 1 rather than stopping the timer here lets the handler's else branch do
                // the cleanup on the UI thread.
                countdownSeconds = 1;
                ToastUtil.showBottom(mContext, stateDesc, 1);
            }
        }
    };

    /**
     * Stops the countdown when the activity is destroyed, so no more ticks are posted to the
     * handler.
     */
    @Override
    public void onDestroy() {
        // Base teardown runs first, then any running timer and task are cancelled.
        super.onDestroy();
        // The null check covers the case where no countdown was started or it had already ended.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            countdownTask.cancel();
            countdownTask = null;
            isCountingDown = false;
        }
    }

    /**
     * Sends the hardware back key through the back button, so the changePsdSuccess extra and
     * request code 10019 are returned; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            public_left_back_btn.performClick();
            return true;
        } else {
            // Every other key gets the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Finishing by swipe also goes through the back button's click, so the result extra is
     * returned the same way.
     */
    @Override
    public void swipFinishResult() {
        // Base handling runs before the back button's click.
        super.swipFinishResult();
        //执行返回按钮
        public_left_back_btn.performClick();
    }
}
