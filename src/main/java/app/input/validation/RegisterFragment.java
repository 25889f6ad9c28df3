/*
 * Runs a two-step sign-up screen inside a host NewLoadingActivity. Step one reads a name from
 * etPhone and an optional digits-only invite code from etTerno, then swaps to the step-two layout.
 * Step two reads the phone number from etName, plus the SMS code, password and agreement box, and
 * posts the registration through PostRequst. Sending a code starts a 60-second countdown: a Timer
 * thread posts what=1 messages to mHandler, which updates tvSendCode. The registration reply comes
 * back to the same handler as what=100. baseDataInit must set loadCallback and loadingActivity
 * before a code is sent or a watcher's afterTextChanged runs, because both are dereferenced there.
 */
package app.input.validation;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dev.baseClass.BaseFragment;
import com.dev.custom.datapicker.widget.CustomDatePicker;
import com.http.requstData.AnalysisJson;
import com.http.requstData.NetRequst;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.loading.ChooseCityActivity;
import com.view.loading.LoadingActivity;
import com.view.mine.OrderActivity;
import com.view.newloading.NewLoadingActivity;

import app.common.util.StringUtils;
import app.ui.ToastUtil;
import app.data.ApiConfig;
import app.user.UserSession;
import app.ui.chat.DialogUtil;
import lib.json.JsonObjectWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Implements View.OnClickListener for radio buttons, clear icons, eye toggles, the gender and date
 * fields and the step-one button; clickListener handles the remaining buttons, and each view is
 * registered with exactly one of the two.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    //第一步布局
    public LinearLayout layoutStepOne;
    //第二步布局
    public LinearLayout layoutStepTwo;
    public RadioButton radioMale, radioFemale;
    //真实姓名输入
    public EditText etRealName;
    public View layoutRealNameBar;
    public Button btnStepOneNext;
    public EditText etPhone;
    public ImageView ivClearPhone;
    public EditText etName;
    public ImageView ivClearName;
    //验证码
    public EditText etCode;
    //发送验证码
    public TextView tvSendCode;
    public EditText etConfirmPassword;
    public EditText etPassword;
    public ImageView ivTogglePassword, ivToggleConfirm;
    public View layoutPhoneBar;
    public View layoutNameLine;
    public View layoutCodeBar;
    public View layoutPasswordBar;
    public View layoutConfirmBar;
    //选择业务部
    public TextView tvSelectStoreVal;
    public TextView tvGenderValue;
    public TextView btnDateValue;
    //邀请码
    public EditText etTerno;
    public View layoutStoreLine;
    public View layoutDateLine;
    public View layoutGenderLine;
    public View layoutTernoLine;
    //注册按钮
    public Button btnReg;
    public TextView tvPrivVal;
    public CheckBox cbAgree;
    public TextView tvLoginLink;
    public ImageView ivSendCodeIcon;
    /**
     * Built in baseDataInit; its inner loadCallback is handed to the send-code request so the
     * outcome reaches rBack.
     */
    public NetRequstAjaxCallBack loadCallback;
    /**
     * The host activity, cast in baseDataInit; its tabSwitcher limits and validates input, and it
     * performs the post-registration navigation or login.
     */
    public NewLoadingActivity loadingActivity;
    public List<String> genderList;
    public String nameText;
    //验证码
    public String codeText;
    //密码
    public String passwordText;
    public String birthdayValue;
    public CustomDatePicker datePicker;
    public Timer timer; // 定义定时器
    public TimerTask task; // 定义定时任务
    /**
     * Seconds left in the send-code countdown: set to 60 in startSendCode and decremented once per
     * what=1 message.
     */
    public int timeLeft;
    /**
     * Set true on the first countdown tick that leaves timeLeft above zero, and false when the
     * timer is torn down.
     */
    public boolean isTimerRunning;
    //发送验证码
    public boolean isClickSendCode;
    //手机号
    public String phoneText;
    public String inviteCodeText;
    public PostRequst postRequst;
    public String registerExtra;
    //输入密码
    public boolean passwordVisible = false;
    //确认密码
    public boolean confirmVisible = false;
    //性别  1：男 2;女
    public int gender = 1;
    //同意用户协议
    public boolean agreeChecked = true;

    //用户名输入检测
    public TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Attached to etRealName: the underline bar turns common_bg while the field has text
            // and returns to colorsE2 when it is emptied.
            if (s.toString().length() != 0) {
                layoutRealNameBar.setBackgroundColor(context.getResources().getColor(R.color.common_bg));
            } else {
                //清除不提示
                layoutRealNameBar.setBackgroundColor(context.getResources().getColor(R.color.colorsE2));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Attached to etPhone, whose trimmed text checkStepOne stores in nameText.
     */
    public TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.toString().length() != 0) {
                ivClearPhone.setVisibility(View.VISIBLE);
                //设置边框颜色
                layoutPhoneBar.setBackgroundColor(context.getResources().getColor(R.color.common_bg));
            } else {
                ivClearPhone.setVisibility(View.GONE);
                //清除不提示
                layoutPhoneBar.setBackgroundColor(context.getResources().getColor(R.color.colorsE2));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs after every edit, so the length limit applies to typed and pasted text alike.
            loadingActivity.tabSwitcher.restrictLength(s, etPhone);

        }
    };

    /**
     * Attached to etName, the field read as the phone number; it shows the ivClearName icon only
     * while the field has text.
     */
    public TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() != 0) {
                ivClearName.setVisibility(View.VISIBLE);
                layoutNameLine.setBackgroundColor(context.getResources().getColor(R.color.common_bg));
            } else {
                ivClearName.setVisibility(View.GONE);
                layoutNameLine.setBackgroundColor(context.getResources().getColor(R.color.colorsE2));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //密码输入检测
    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Attached to etConfirmPassword: it shows ivTogglePassword and highlights
            // layoutPasswordBar only while the field is non-empty.
            if (s.toString().length() != 0) {

                ivTogglePassword.setVisibility(View.VISIBLE);
                layoutPasswordBar.setBackgroundColor(context.getResources().getColor(R.color.common_bg));
            } else {
                ivTogglePassword.setVisibility(View.GONE);
                layoutPasswordBar.setBackgroundColor(context.getResources().getColor(R.color.colorsE2));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Passes etConfirmPassword with mode 0; confirmWatcher passes etPassword with mode 1.
            loadingActivity.tabSwitcher.restrictName(s, etConfirmPassword, 0);
        }
    };

    //密码输入检测
    public TextWatcher confirmWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Attached to etPassword, whose eye icon is ivToggleConfirm.
            if (s.toString().length() != 0) {
                ivToggleConfirm.setVisibility(View.VISIBLE);
                layoutConfirmBar.setBackgroundColor(context.getResources().getColor(R.color.common_bg));
            } else {
                ivToggleConfirm.setVisibility(View.GONE);
                layoutConfirmBar.setBackgroundColor(context.getResources().getColor(R.color.colorsE2));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            loadingActivity.tabSwitcher.restrictName(s, etPassword, 1);
        }
    };

    /**
     * Highlights the invite-code underline while etTerno has text; checkStepOne checks the
     * content.
     */
    public TextWatcher ternoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() != 0) {
                //设置边框颜色
                layoutTernoLine.setBackgroundColor(context.getResources().getColor(R.color.common_bg));
            } else {
                //清除不提示
                layoutTernoLine.setBackgroundColor(context.getResources().getColor(R.color.colorsE2));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //真实姓名
    public String realName = "";

    //验证码输入检测
    public TextWatcher TextWatcherCode = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing a code switches the send-code button and icon to the same drawables
            // startSendCode uses; clearing the field only resets the bar colour.
            if (s.toString().length() != 0) {
                tvSendCode.setBackgroundResource(R.drawable.register_next_clear);
                ivSendCodeIcon.setBackgroundResource(R.drawable.ic_common_o);
                layoutCodeBar.setBackgroundColor(context.getResources().getColor(R.color.common_bg));
            } else {
                layoutCodeBar.setBackgroundColor(context.getResources().getColor(R.color.colorsE2));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Handles the back link, register, send code, store selection and privacy link; bindViews
     * registers these five views here instead of on the fragment.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvLoginLink:
                    //返回第一步
                    layoutStepOne.setVisibility(View.VISIBLE);
                    layoutStepTwo.setVisibility(View.GONE);
                    break;
                case R.id.btnReg:
                    submitRegister();
                    break;
                case R.id.tvSendCode:
                    startSendCode();
                    break;
                // Opens the store chooser for a result with request code 1001, passing the shared
                // extraMap.
                case R.id.tvSelectStoreVal:
                    //选择业务部
                    RegisterFragment.this.skip_classView(ChooseCityActivity.class, RegisterFragment.this.extraMap, false, 1001);
                    break;
                case R.id.tvPrivVal:
                    //隐私协议
                    RegisterFragment.this.extraMap.put("type", "100");
                    // Builds the protocol page address from ApiConfig.h5_domain, the account's
                    // user id and the session language id.
                    String linkUrl = ApiConfig.h5_domain + "h5/protocol?uid=" + acc.getUserId() + "&langId="
                            + UserSession.getInstance().getLangId();
                    RegisterFragment.this.extraMap.put("link", linkUrl);
                    // Both the "type" and "link" entries are written into the shared extraMap
                    // before launch, so they stay in it for later launches that pass the same map.
                    RegisterFragment.this.skip_classView(OrderActivity.class, RegisterFragment.this.extraMap, false, 1008);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Mirrors the agreement box into agreeChecked, which submitRegister reads instead of the
     * CheckBox.
     */
    public CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            agreeChecked = isChecked;
        }
    };

    //倒计时与注册请求句柄
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what=1 is a countdown tick from the timer task; what=100 is the registration reply
            // posted by the PostRequst built in submitRegister.
            if (msg.what == 1) {
                // 倒计时逻辑
                if (timeLeft >= 1) {
                    // From 60 the first tick shows "59s", and the sixtieth reaches 0, cancels the
                    // timer and restores the get-code label.
                    timeLeft--;
                    // Timer and task are both cancelled and nulled here so that startSendCode's
                    // timer == null check allows a new countdown.
                    if (timeLeft == 0) { // 倒计时结束，取消定时任务
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                            task.cancel();
                            task = null;
                            isTimerRunning = false;
                            tvSendCode.setText(context.getResources().getString(R.string.acc_get_code));
                        }
                    } else {
                        isTimerRunning = true;
                        tvSendCode.setText(""+timeLeft+"s");
                    }
                } else {
                    // Handles a tick that arrives when timeLeft is already 0 or below, tearing the
                    // timer down the same way.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        task.cancel();
                        task = null;
                        isTimerRunning = false;
                        tvSendCode.setText(context.getResources().getString(R.string.acc_get_code));
                    }
                }
            } else if (msg.what == 100) {
                //请求结束释放进度
                dissMbProgress();
                // The progress dialog from submitRegister is dismissed before parsing, so it
                // closes on success and on failure.
                String result = msg.obj.toString();
                // 结果处理
                AnalysisJson.getInstance().analysisRegisterJson(result, new AnalysisJson.AnalysisResult() {
                    @Override
                    public void status(boolean isSuccess, Object result) {
                        if (isSuccess) {
                            //注册成功
                            LoadingActivity.isSkipForRegister = true;
                            // Drops the select listener that the gender case registered on
                            // DialogUtil before leaving the screen.
                            DialogUtil.setOnSelectListener(null);
                            //界面跳转
                            loadingActivity.skipToMain();
                        } else {
                            //请求失败
                            String errMsg = result.toString();
                            // A failure text containing ";" shows the part after the first ";" and
                            // then logs in with the phone and password just entered; for "a;b" the
                            // toast shows "b".
                            if (errMsg.contains(";")) {
                                ToastUtil.showBottom(context, errMsg.split(";")[1], 1);
                                loadingActivity.loginWithCredentials(phoneText, passwordText);
                            } else {
                                // Each status branch, and the fallback, shows the failure text
                                // from the parser as a bottom toast.
                                if (AnalysisJson.getInstance().getStatus() == 20003) {
                                    ToastUtil.showBottom(context, result.toString(),  1);
                                } else if (AnalysisJson.getInstance().getStatus() == 20024) {
                                    ToastUtil.showBottom(context, result.toString(),  1);
                                } else if (AnalysisJson.getInstance().getStatus() == 20095) {
                                    ToastUtil.showBottom(context, result.toString(),  1);
                                } else if (AnalysisJson.getInstance().getStatus() == 20093) {
                                    ToastUtil.showBottom(context, result.toString(),  1);
                                } else if (AnalysisJson.getInstance().getStatus() == 20004) {
                                    ToastUtil.showBottom(context, result.toString(),  1);
                                } else {
                                    ToastUtil.showBottom(context, result.toString(), 1);
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    //回调接口申明
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack rBack = new
            NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
                // Receives the send-code outcome. On failure, timeLeft is set to 1 so that the
                // next timer tick decrements it to 0, which cancels the countdown and restores the
                // get-code label within about a second.
                @Override
                public void AjaxCallBack(boolean isSuccess, String Err, Object Result) {

                    // 结果处理
                    if (isSuccess) {
                        ToastUtil.showBottom(context, context.getResources().getString(R.string.common_vercode_send_success), 1);
                    } else {
                        //请求失败
                        timeLeft = 1;
                        ToastUtil.showBottom(context, Err, 1);
                    }
                }
            };

    public RegisterFragment() {
        //此处理器创建后未被引用
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        //请求结束释放进度
                        dissMbProgress();
                        int status = msg.arg1;
                        String result = msg.obj.toString();

                        if (status == 1) {//状态正常码
                            try {
                                if (StringUtils.isEmpty(result)) {
                                    ToastUtil.showBottom(context, "null" , 1);
                                } else {
                                    JsonObjectWrapper o = new JsonObjectWrapper(result);
                                    CommonConvert c = new CommonConvert(o);
                                    int statusCode = c.getInt("status");
                                    String msgValue = c.getString("msg");
                                    if (statusCode == 10000) {//请求数据成功
                                        UserSession.getInstance().setVerifyState("1");
                                        //显示下一步布局
                                        layoutStepOne.setVisibility(View.GONE);
                                        layoutStepTwo.setVisibility(View.VISIBLE);
                                    } else {
                                        ToastUtil.showBottom(context, msgValue, 1);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {//请求状态异常
                            ToastUtil.showBottom(context, result, 1);
                        }

                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Looks up every view in rootView, so it must run after inflation. It attaches the watchers
     * and picks which click handler each view uses.
     */
    public void bindViews() {
        layoutStepOne = (LinearLayout) rootView.findViewById(R.id.layoutStepOne);
        layoutStepTwo = (LinearLayout) rootView.findViewById(R.id.layoutStepTwo);

        radioMale = (RadioButton) rootView.findViewById(R.id.radioMale);
        radioFemale = (RadioButton) rootView.findViewById(R.id.radioFemale);

        etRealName = (EditText) rootView.findViewById(R.id.etRealName);
        layoutRealNameBar = rootView.findViewById(R.id.layoutRealNameBar);

        etRealName.addTextChangedListener(nameWatcher);
        btnStepOneNext = (Button) rootView.findViewById(R.id.btnStepOneNext);

        // Male is pre-checked to match the default gender value of 1.
        radioMale.setChecked(true);
        radioMale.setOnClickListener(this);
        radioFemale.setOnClickListener(this);
        btnStepOneNext.setOnClickListener(this);

        etPhone = (EditText) rootView.findViewById(R.id.etPhone);
        ivClearPhone = (ImageView) rootView.findViewById(R.id.ivClearPhone);

        etName = (EditText) rootView.findViewById(R.id.etName);
        ivClearName = (ImageView) rootView.findViewById(R.id.ivClearName);

        etCode = (EditText) rootView.findViewById(R.id.etCode);
        tvSendCode = (TextView) rootView.findViewById(R.id.tvSendCode);

        etConfirmPassword = (EditText) rootView.findViewById(R.id.etConfirmPassword);

        etPassword = (EditText) rootView.findViewById(R.id.etPassword);

        ivTogglePassword = (ImageView) rootView.findViewById(R.id.ivTogglePassword);
        ivToggleConfirm = (ImageView) rootView.findViewById(R.id.ivToggleConfirm);

        layoutPhoneBar = rootView.findViewById(R.id.layoutPhoneBar);
        layoutNameLine = rootView.findViewById(R.id.layoutNameLine);
        layoutCodeBar = rootView.findViewById(R.id.layoutCodeBar);
        layoutPasswordBar = rootView.findViewById(R.id.layoutPasswordBar);
        layoutConfirmBar = rootView.findViewById(R.id.layoutConfirmBar);

        // Both clear icons route to onClick, which empties their field; that fires the field's
        // watcher, which hides the icon again.
        ivClearPhone.setClickable(true);
        ivClearPhone.setOnClickListener(this);
        ivClearName.setOnClickListener(this);

        ivTogglePassword.setOnClickListener(this);
        ivToggleConfirm.setOnClickListener(this);

        etPhone.addTextChangedListener(phoneWatcher);
        // The watcher names do not follow the fields: codeWatcher goes on etName, passwordWatcher
        // on etConfirmPassword and confirmWatcher on etPassword.
        etName.addTextChangedListener(codeWatcher);
        etCode.addTextChangedListener(TextWatcherCode);
        etConfirmPassword.addTextChangedListener(passwordWatcher);
        etPassword.addTextChangedListener(confirmWatcher);

        etConfirmPassword.setOnClickListener(this);
        tvSelectStoreVal = (TextView) rootView.findViewById(R.id.tvSelectStoreVal);

        tvGenderValue = (TextView) rootView.findViewById(R.id.tvGenderValue);
        btnDateValue = (TextView) rootView.findViewById(R.id.btnDateValue);

        etTerno = (EditText) rootView.findViewById(R.id.etTerno);
        etTerno.addTextChangedListener(ternoWatcher);

        tvGenderValue.setOnClickListener(this);
        btnDateValue.setOnClickListener(this);

        tvPrivVal = (TextView) rootView.findViewById(R.id.tvPrivVal);
        cbAgree = (CheckBox) rootView.findViewById(R.id.cbAgree);
        btnReg = (Button) rootView.findViewById(R.id.btnReg);
        layoutStoreLine = rootView.findViewById(R.id.layoutStoreLine);
        layoutDateLine = rootView.findViewById(R.id.layoutDateLine);
        layoutGenderLine = rootView.findViewById(R.id.layoutGenderLine);
        layoutTernoLine = rootView.findViewById(R.id.layoutTernoLine);
        ivSendCodeIcon = (ImageView) rootView.findViewById(R.id.ivSendCodeIcon);

        tvLoginLink = (TextView) rootView.findViewById(R.id.tvLoginLink);
        // setFlags replaces every Paint flag, including anti-aliasing, so the next line turns
        // anti-aliasing back on.
        tvLoginLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvLoginLink.getPaint().setAntiAlias(true);//抗锯齿
        tvLoginLink.setOnClickListener(clickListener);

        btnReg.setOnClickListener(clickListener);
        tvSendCode.setOnClickListener(clickListener);
        tvSelectStoreVal.setOnClickListener(clickListener);

        // The box is set before its listener is attached, so this initial setChecked does not call
        // checkListener.
        cbAgree.setChecked(agreeChecked);
        cbAgree.setOnCheckedChangeListener(checkListener);

        tvPrivVal.getText().length();

        tvPrivVal.setOnClickListener(clickListener);

    }

    /**
     * Validates the phone number from etName, starts a one-second countdown from 60 and requests
     * an SMS code whose result reaches rBack through loadCallback.
     */
    public void startSendCode() {
        isClickSendCode = true;
        tvSendCode.setBackgroundResource(R.drawable.register_next_clear);
        ivSendCodeIcon.setBackgroundResource(R.drawable.ic_common_o);
        etCode.setHint(R.string.please_enter_capatcha);

        // While a countdown exists, repeated taps only restyle the button; isTimerRunning becomes
        // true only on the first tick, so timer == null is what blocks taps during the first
        // second.
        if (!isTimerRunning && timer == null) {
            // Kept in phoneText, which the registration handler reuses for the fallback login.
            phoneText = etName.getText().toString().trim();
            if (StringUtils.isEmpty(phoneText)) {
                ToastUtil.showBottom(context, context.getResources().getString(R.string.login_please_cellphone_number), 1);
                return;
            }
            if (!StringUtils.isPhoneNumber(phoneText)) {
                ToastUtil.showBottom(context, context.getResources().getString(R.string.login_input_correect_phone_format), 1);
                return;
            }
            timer = new Timer();
            timeLeft = 60;
            task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, so it posts to mHandler instead of touching
                    // views; the handler processes the message on the thread whose Looper it was
                    // bound to.
                    if (isClickSendCode) {
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                }
            };
            // The first tick comes one second after the tap, and one follows every second after
            // that.
            timer.schedule(task, 1000, 1000);
            //发送验证码
            NetRequst.getInstance().sendcodeRequst("", phoneText, "1", false, loadCallback.loadCallback);
        }
    }

    /**
     * Sets up the send-code callback chain and the host activity reference that the watchers and
     * submitRegister depend on.
     */
    @Override
    public void baseDataInit() {
        loadCallback = new NetRequstAjaxCallBack(context);
        loadCallback.setOnNetRequstAjaxCallBack(rBack);
        loadingActivity = (NewLoadingActivity) getActivity();
    }

    /**
     * Radio buttons and the gender dialog set gender to 1 or 2; the two eye icons each switch one
     * password field between masked and plain text.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDateValue:
                datePicker.show(birthdayValue);
                break;
            case R.id.ivClearName:
                etName.setText("");
                break;
            //性别选择男生
            case R.id.radioMale:
                gender = 1;
                radioMale.setChecked(true);
                radioFemale.setChecked(false);
                break;
            case R.id.btnStepOneNext:
                checkStepOne();
                break;
            // ivToggleConfirm controls etPassword, and ivTogglePassword controls
            // etConfirmPassword; each keeps its own visibility flag.
            case R.id.ivToggleConfirm:
                if (confirmVisible) {
                    confirmVisible = false;

                    ivToggleConfirm.setImageResource(R.drawable.eye_close);
                    //隐藏密码
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //切换后使光标保持到最后
                    etPassword.setSelection(etPassword.getText().toString().length());
                } else {
                    confirmVisible = true;
                    ivToggleConfirm.setImageResource(R.drawable.ic_login_eyes_open);
                    //显示密码
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().toString().length());
                }
                break;
            case R.id.ivTogglePassword:
                if (passwordVisible) {
                    passwordVisible = false;
                    ivTogglePassword.setImageResource(R.drawable.eye_close);
                    //隐藏密码
                    etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //切换后使光标保持到最后
                    etConfirmPassword.setSelection(etConfirmPassword.getText().toString().length());
                } else {
                    passwordVisible = true;
                    ivTogglePassword.setImageResource(R.drawable.ic_login_eyes_open);
                    //显示密码
                    etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etConfirmPassword.setSelection(etConfirmPassword.getText().toString().length());
                }
                break;
            // gender is reset to 1 before the dialog opens, so dismissing it without a choice
            // leaves male.
            case R.id.tvGenderValue:
                gender = 1;
                if (genderList == null) {
                    genderList = new ArrayList<>();
                }
                genderList.clear();
                // Index 0 is male and index 1 is female, which matches the onSelect mapping of 0
                // to 1 and anything else to 2.
                for (int i = 0; i < 2; i++) {
                    if (i == 0) {
                        genderList.add(context.getResources().getString(R.string.common_male));
                    } else {
                        genderList.add(context.getResources().getString(R.string.common_female));
                    }
                }
                // The listener is registered on DialogUtil itself, not on one dialog, and it stays
                // until it is replaced or cleared after a successful registration.
                DialogUtil.setOnSelectListener(new DialogUtil.SelectCallback() {
                    @Override
                    public void onSelect(int value) {
                        layoutGenderLine.setBackgroundColor(context.getResources().getColor(R.color.common_bg));
                        if (value == 0) {
                            gender = 1;
                        } else {
                            gender = 2;
                        }
                    }
                });

                DialogUtil.showSelectDialog(getActivity(), genderList, 4, tvGenderValue, "");
                break;
            case R.id.ivClearPhone:
                etPhone.setText("");
                break;
            case R.id.radioFemale:
                gender = 2;
                radioMale.setChecked(false);
                radioFemale.setChecked(true);
                break;
            default:
                break;
        }

    }

    /**
     * Inflates the layout, binds the views and then builds the date picker, whose callback writes
     * to btnDateValue and layoutDateLine.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent, the root element's layout_ attributes are not applied from a container.
        rootView = inflater.inflate(R.layout.fragment_register_layout, null, false);
        bindViews();
        initDatePicker();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //校验第一步
    public void checkStepOne() {

        // Step one takes the name from etPhone; submitRegister later sends this nameText, so it is
        // set only after this check passes.
        nameText = etPhone.getText().toString().trim();
        inviteCodeText = etTerno.getText().toString().trim();
        // An empty name stops step one; an empty invite code is allowed and skips the digit check.
        if (StringUtils.isEmpty(nameText)) {
            ToastUtil.showBottom(context, context.getResources().getString(R.string.please_input_region_name), 1);
            return;
        } else if (!StringUtils.isEmpty(inviteCodeText)) {
            //邀请码只能是数字
            char[] ternoArr = inviteCodeText.toCharArray();
            boolean matchCode = true;
            for (int i = 0; i < ternoArr.length; i++) {
                // Only ASCII '0' to '9' pass; for "12a" the loop stops at 'a', and the toast is
                // shown.
                if (ternoArr[i] < '0' || ternoArr[i] > '9') {
                    matchCode = false;
                    break;
                }
            }

            if (!matchCode) {
                ToastUtil.showBottom(context, context.getResources().getString(R.string.toast_invite_code_error_code), 1);
                return;
            }
        }

        // Reached only when the name is present and the invite code is empty or all digits.
        layoutStepOne.setVisibility(View.GONE);
        layoutStepTwo.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化时间选择器
     */
    public void initDatePicker() {

        // Locale.CHINA fixes the digits and pattern regardless of the device locale; the string is
        // "yyyy-MM-dd HH:mm" and serves as the picker's upper bound and initial selection.
        birthdayValue = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        String[] dateTmpArr = birthdayValue.split("-");
        String dateNewValue = Integer.parseInt(dateTmpArr[0]) + 3 + "-" + dateTmpArr[1] + dateTmpArr[2];
        // The selectable range runs from a fixed lower bound to the current moment, so a future
        // birthday cannot be picked.
        datePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Drops the last five characters; for a "yyyy-MM-dd HH:mm" value that removes the
                // "HH:mm" part and leaves the date followed by its separating space.
                btnDateValue.setText(time.substring(0, time.length() - 5));
                layoutDateLine.setBackgroundColor(context.getResources().getColor(R.color.common_bg));
            }
        }, "1930-01-01 00:00", birthdayValue);
        // Time columns are hidden, so only the date columns are shown, and scrolling wraps around.
        datePicker.setTimeVisible(false);
        datePicker.setLoopScroll(true);
    }

    /**
     * Reads step-two fields and checks them in order: phone present, phone format, code present,
     * then the password and agreement together. When the password check or agreement fails, this
     * method shows no message of its own.
     */
    public void submitRegister() {
        realName = etRealName.getText().toString();
        // The phone number comes from etName and the password from etConfirmPassword, the same
        // fields startSendCode and the password watchers use.
        phoneText = etName.getText().toString().trim();
        codeText = etCode.getText().toString().trim();
        passwordText = etConfirmPassword.getText().toString().trim();
        if (StringUtils.isEmpty(phoneText)) {
            ToastUtil.showBottom(context, context.getResources().getString(R.string.login_please_cellphone_number), 1);
        } else if (!StringUtils.isPhoneNumber(phoneText)) {
            ToastUtil.showBottom(context, context.getResources().getString(R.string.login_input_correect_phone_format), 1);
        } else if (StringUtils.isEmpty(codeText)) {
            ToastUtil.showBottom(context, context.getResources().getString(R.string.please_input_verify_code), 1);
        } else if (loadingActivity.tabSwitcher.validatePassword(etConfirmPassword, 0) && agreeChecked) {
            if (StringUtils.isNetworkAvailable(context)) {
                showMbProgress(context.getResources().getString(R.string.common_loading));
                // The request is given mHandler, whose what=100 branch handles the reply.
                postRequst = new PostRequst(mHandler);
                // nameText is taken from the last checkStepOne run, and gender is sent as its
                // decimal text, "1" or "2".
                postRequst.register(realName, nameText, passwordText, "" + gender, registerExtra, phoneText, "", "", "", "" + UserSession.getInstance().getLangId(), codeText);
            } else {
                ToastUtil.showBottom(context, context.getResources().getString(R.string.common_network_error), 1);
            }
        }
    }

    //显示选中的业务部
    public void showSelectedStore(String storeName) {
        // A non-empty store name is shown and highlights its line; an empty one clears the text
        // and restores colorsE2.
        if (!StringUtils.isEmpty(storeName)) {
            layoutStoreLine.setBackgroundColor(context.getResources().getColor(R.color.common_bg));
            tvSelectStoreVal.setText(storeName);
        } else {
            layoutStoreLine.setBackgroundColor(context.getResources().getColor(R.color.colorsE2));
            tvSelectStoreVal.setText("");
        }
    }

}
