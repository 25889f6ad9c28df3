/*
 * Runs a two-step registration screen inside a host login activity. Step one takes an account name
 * and an optional all-digit pin. Step two takes a phone number, SMS code, password, invite code,
 * user type and agreement, then posts the registration. Text watchers restyle icons, underlines
 * and button backgrounds as fields fill. Sending a code starts a 60-second countdown: a Timer
 * posts ticks to a Handler, and the same Handler receives the registration response, which either
 * moves on to the main screen through the host activity or shows the server message. Values are
 * copied into fields at each step, and the host activity and code callback come from baseDataInit,
 * which must run before either is used.
 */
package app.login;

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
import com.view.newloading.UserLoading.UserLoadingFragmentActivity;

import app.data.ApiConfig;
import app.user.UserSession;
import app.ui.ToastUtil;
import app.ui.chat.DialogUtil;
import app.common.util.StringUtils;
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
 * Clicks are split between two listeners. The fragment's own onClick handles the clear icons, the
 * password toggles, the user-type controls, the birthday field and the next button. The separate
 * clickListener field handles back, register, send-code, area and protocol.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tracks whether the password field shows plain text; the password_toggle case in onClick
     * flips it and swaps the transformation method to match. confirmVisible does the same for the
     * confirm field.
     */
    public boolean passwordVisible = false;
    public boolean confirmVisible = false;
    public LinearLayout stepOneLayout;
    public LinearLayout stepTwoLayout;
    public EditText accountInput;
    public ImageView accountClear;
    public View accountLine;
    public EditText phoneInput;
    public ImageView phoneClear;
    public ImageView phoneIcon;
    public View phoneLine;
    public EditText codeInput;
    public View codeLine;
    public TextView sendCodeText;
    public EditText passwordInput;
    public ImageView passwordIcon;
    public View passwordLine;
    public EditText confirmPasswordInput;
    public View inviteLine;
    public ImageView accountIcon;
    public Button registerButton;
    public Button nextButton;
    public ImageView pinClear;
    public View pinLine;
    public ImageView inviteClear;
    public ImageView passwordToggle;
    public View confirmPasswordLine;
    public TextView protocolText;
    public ImageView codeIcon;
    /**
     * Only restyles the invite row: the icon and underline colour switch between selected and
     * normal as the field goes between non-empty and empty. It never affects which buttons look
     * enabled.
     */
    public TextWatcher inviteWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String inviteStr = charSequence.toString();
            if (inviteStr.length() != 0) {
                inviteClear.setVisibility(View.VISIBLE);
                inviteLine.setBackgroundColor(context.getResources().getColor(R.color.line_color));
                inviteIcon.setImageResource(R.mipmap.invite_civ_selected);
            } else {
                inviteClear.setVisibility(View.VISIBLE);
                inviteIcon.setImageResource(R.mipmap.invite_civ_normal);
                inviteLine.setBackgroundColor(context.getResources().getColor(R.color.line_gray_color));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {}
    };
    /**
     * Drives the step-one next button's look together with pinWatcher. Each watcher reads the
     * other field directly, so the button turns blue as soon as both are non-empty, whichever one
     * was typed last.
     */
    public TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Length limiting is delegated to the host's tabSwitcher. It runs after the edit is
            // applied, so any trimming it does to the Editable triggers this watcher again.
            hostActivity.tabSwitcher.restrictLength(s, accountInput);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String accountStr = s.toString();
            if (accountStr.length() != 0) {
                accountClear.setVisibility(View.VISIBLE);
                accountIcon.setImageResource(R.mipmap.account_civ_selected);
                accountLine.setBackgroundColor(context.getResources().getColor(R.color.line_color));
            } else {
                accountClear.setVisibility(View.VISIBLE);
                accountIcon.setImageResource(R.mipmap.account_civ_normal);
                accountLine.setBackgroundColor(context.getResources().getColor(R.color.line_gray_color));
            }
            // Only the background changes here; the next button stays clickable. The real checks
            // happen in validateAndShowStepTwo.
            if (!StringUtils.isEmpty(accountStr) && !StringUtils.isEmpty(pinInput.getText().toString())) {
                nextButton.setBackgroundResource(R.drawable.bg_blue_btn);
            } else {
                nextButton.setBackgroundResource(R.drawable.bg_gray_btn);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    };
    /**
     * Together with codeWatcher and passwordWatcher, decides the register button's look. Each
     * watcher recomputes the same three-field test, phone, code and password all non-empty, using
     * its own new text plus the other two EditTexts.
     */
    public TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String phoneStr = charSequence.toString();
            if (phoneStr.length() != 0) {
                phoneClear.setVisibility(View.VISIBLE);
                phoneIcon.setImageResource(R.mipmap.phone_civ_selected);
                phoneLine.setBackgroundColor(context.getResources().getColor(R.color.line_color));
            } else {
                phoneClear.setVisibility(View.VISIBLE);
                phoneIcon.setImageResource(R.mipmap.phone_civ_normal);
                phoneLine.setBackgroundColor(context.getResources().getColor(R.color.line_gray_color));
            }
            // The button is only restyled and stays clickable, so submitRegister still repeats its
            // own checks on press.
            if (!StringUtils.isEmpty(phoneStr) && !StringUtils.isEmpty(codeInput.getText().toString()) && !StringUtils.isEmpty(passwordInput.getText().toString())) {
                registerButton.setBackgroundResource(R.drawable.bg_blue_btn);
            } else {
                registerButton.setBackgroundResource(R.drawable.bg_gray_btn);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {}
    };
    public String accountName;
    public String pinValue;
    public String birthday;
    public CustomDatePicker datePicker;
    public String areaCode;
    /**
     * The value sent to the server as the user type. 1 matches typeOneRadio, which bindViews
     * checks by default; the radio buttons and the type picker in onClick can set it to 1 or 2.
     */
    public int userType = 1;
    public View birthdayLine;
    public View pickerLine;
    public CheckBox agreeCheck;
    /**
     * Starts true, and bindViews copies it into the checkbox before attaching agreeListener.
     * Unchecking the box makes submitRegister do nothing after the password check.
     */
    public boolean agreed = true;
    /**
     * The register-button test is the same three-field condition as in phoneWatcher and
     * passwordWatcher, written the other way round. Only the non-empty branch changes the
     * send-code background.
     */
    public TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String code_str = charSequence.toString();
            if (code_str.length() != 0) {
                sendCodeText.setBackgroundResource(R.drawable.bg_register_blue_btn);
                codeIcon.setBackgroundResource(R.mipmap.code_civ_selected);
                codeLine.setBackgroundColor(context.getResources().getColor(R.color.line_color));
            } else {
                codeIcon.setBackgroundResource(R.mipmap.code_civ);
                codeLine.setBackgroundColor(context.getResources().getColor(R.color.line_gray_color));
            }
            if (StringUtils.isEmpty(phoneInput.getText().toString()) || StringUtils.isEmpty(code_str) || StringUtils.isEmpty(passwordInput.getText().toString())) {
                registerButton.setBackgroundResource(R.drawable.bg_gray_btn);
            } else {
                registerButton.setBackgroundResource(R.drawable.bg_blue_btn);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Handles the five views that bindViews wires to this listener rather than to the fragment
     * itself. Any other id falls through to default and is ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.react_back_ipc:
                    showStepOne();
                    break;
                case R.id.registerButton:
                    submitRegister();
                    break;
                case R.id.send_code_text:
                    startCountdown();
                    break;
                case R.id.area_text:
                    // Skip to area selection screen
                    skip_classView(ChooseCityActivity.class, extraMap, false, 1001);
                    break;
                case R.id.protocolText:
                    // Skip to protocol screen
                    extraMap.put("type", "100");
                    // The protocol page is opened as a link built from the API base, the account's
                    // uid and the session language id. That link and type "100" are added to the
                    // shared extraMap before navigation.
                    String url = ApiConfig.BASE_URL + "h5/protocol?uid=" + acc.getUid() + "&langId=" + UserSession.getInstance().getLangId();
                    extraMap.put("link", url);
                    skip_classView(OrderActivity.class, extraMap, false, 1008);
                    break;
                default:
                    break;
            }
        }
    };
    public TextView backLink;
    public ImageView confirmToggle;
    public RadioButton typeOneRadio;
    public RadioButton typeTwoRadio;
    public CompoundButton.OnCheckedChangeListener agreeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            agreed = isChecked;
        }
    };
    public TextView areaText;
    public View areaLine;
    public TextView birthdayText;
    public TextView typeText;
    public List<String> typeOptions;
    public EditText inviteCodeInput;
    public String inviteCode = "";
    public String phoneValue;
    public String codeValue;
    public String passwordValue;
    public PostRequst registerRequest;
    /**
     * Created with the no-argument constructor, so it runs on the thread that builds the fragment.
     * The Timer thread therefore never touches views itself: it posts what = 1, and the UI changes
     * happen here. The same handler is given to PostRequst in submitRegister, and case 100 handles
     * that response.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Countdown tick
                    if (countdownSeconds >= 1) {
                        countdownSeconds--;
                        if (countdownSeconds == 0) {
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                                countdownTask.cancel();
                                countdownTask = null;
                                countdownRunning = false;
                                sendCodeText.setText(context.getResources().getString(R.string.obtain_code));
                            }
                        } else {
                            countdownRunning = true;
                            sendCodeText.setText(countdownSeconds + "s");
                        }
                    } else {
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                            countdownTask.cancel();
                            countdownTask = null;
                            countdownRunning = false;
                            sendCodeText.setText(context.getResources().getString(R.string.obtain_code));
                        }
                    }
                    break;
                case 100:
                    // Hides the progress dialog that submitRegister opened before the response is
                    // parsed. It also runs when the result turns out to be a failure.
                    dissMbProgress();
                    String resultStr = msg.obj.toString();
                    AnalysisJson.getInstance().analysisRegisterJson(resultStr, new AnalysisJson.AnalysisResult() {
                        @Override
                        public void status(boolean successful, Object info) {
                            if (successful) {
                                // On success the static flag on LoadingActivity is set, and the
                                // selection callback that the type picker registered in onClick is
                                // cleared before the host moves to the main screen.
                                LoadingActivity.isSkipForRegister = true;
                                DialogUtil.setSelectCallback(null);
                                hostActivity.skipToMain();
                            } else {
                                String result = info.toString();
                                // A failure message containing a semicolon is handled differently:
                                // the part after the first semicolon is shown, and the host then
                                // logs in with the phone number and password just submitted. For
                                // example, "a;b" shows "b" and then logs in.
                                if (result.contains(";")) {
                                    String[] result_arr = result.split(";");
                                    ToastUtil.showTop(context, result_arr[1], 1);
                                    hostActivity.loginWithCredentials(phoneValue, passwordValue);
                                } else if (AnalysisJson.getInstance().getStatus() == 20003) {
                                    ToastUtil.showTop(context, info.toString(), 1);
                                } else if (AnalysisJson.getInstance().getStatus() == 20024) {
                                    ToastUtil.showTop(context, info.toString(), 1);
                                } else if (AnalysisJson.getInstance().getStatus() == 20095) {
                                    ToastUtil.showTop(context, info.toString(), 1);
                                } else if (AnalysisJson.getInstance().getStatus() == 20093) {
                                    ToastUtil.showTop(context, info.toString(), 1);
                                } else if (AnalysisJson.getInstance().getStatus() == 20004) {
                                    ToastUtil.showTop(context, info.toString(), 1);
                                } else {
                                    ToastUtil.showTop(context, info.toString(), 1);
                                }
                            }
                        }
                    });
                    break;
            }
        }
    };
    public NetRequstAjaxCallBack codeCallback;
    public UserLoadingFragmentActivity hostActivity;
    // Verification code request callback
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean obj, String msg, Object json) {
            if (obj) {
                ToastUtil.showTop(context, context.getResources()
                        .getString(R.string.obtain_code_send), 1);
            } else {
                // Setting the count to 1 ends the countdown on the next tick. 1 becomes 0, the
                // timer is cancelled and the get-code label comes back, so the user can retry
                // about a second after a failed send.
                countdownSeconds = 1;
                ToastUtil.showTop(context, msg, 1);
            }
        }
    };
    public TimerTask countdownTask;
    public Timer countdownTimer;
    /**
     * Set true when a countdown starts and false when the handler ends it. startCountdown ignores
     * requests while it is true, so only one timer runs at a time.
     */
    public boolean countdownRunning;
    public int countdownSeconds;
    /**
     * The TimerTask posts ticks only while this is true. startCountdown sets it true before
     * scheduling.
     */
    public boolean countdownActive;
    public ImageView inviteIcon;
    public EditText pinInput;

    public RegisterFragment() {
        super();
        // Result handler that is created but never stored
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Expects arg1 == 1 for a parsed reply. Status 10000 records the register state as
                // "1" and switches to the step-two layout; any other status shows the server msg.
                // A non-1 arg1 shows the raw result string, and an empty result shows the literal
                // text "null".
                if (msg.what == 100) {
                    dissMbProgress();
                    String resultStr = msg.obj.toString();
                    if (msg.arg1 == 1) {
                        try {
                            if (StringUtils.isEmpty(resultStr)) {
                                ToastUtil.showTop(context, "null", 1);
                                return;
                            }
                            JsonObjectWrapper jsonObject = new JsonObjectWrapper(resultStr);
                            CommonConvert json = new CommonConvert(jsonObject);
                            int status = json.getInt("status");
                            String msg_content = json.getString("msg");
                            if (status == 10000) {
                                UserSession.getInstance().setRegisterState("1");
                                stepOneLayout.setVisibility(View.GONE);
                                stepTwoLayout.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showTop(context, msg_content, 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showTop(context, resultStr, 1);
                    }
                }
            }
        };
    }
    /**
     * The back link's target. It shows step one, hides step two and turns off the host's swipe;
     * validateAndShowStepTwo turns swipe back on when it moves forward.
     */
    public void showStepOne() {
        hostActivity.setSwipeEnabled(false);
        stepOneLayout.setVisibility(View.VISIBLE);
        stepTwoLayout.setVisibility(View.GONE);
    }
    /**
     * Saves the trimmed account name and pin into fields, and submitRegister later sends
     * accountName as stored. An empty account shows username_null and stays on step one. The pin
     * is optional, but if present every character must be 0–9: "0123" passes, while "12a" shows
     * register_fail_pin_null and returns.
     */
    public void validateAndShowStepTwo() {
        try {
            accountName = accountInput.getText().toString().trim();
            pinValue = pinInput.getText().toString().trim();
            if (StringUtils.isEmpty(accountName)) {
                ToastUtil.showTop(context, context.getResources().getString(R.string.username_null), 1);
            } else {
                if (!StringUtils.isEmpty(pinValue)) {
                    boolean hasInvalidChar = false;
                    // Scans the whole pin without stopping early. Any single non-digit marks it
                    // invalid.
                    for (int i = 0; i < pinValue.length(); i++) {
                        char c = pinValue.charAt(i);
                        if (c < '0' || c > '9') {
                            hasInvalidChar = true;
                        }
                    }
                    if (hasInvalidChar) {
                        ToastUtil.showTop(context, context.getResources().getString(R.string.register_fail_pin_null), 1);
                        return;
                    }
                }
                hostActivity.setSwipeEnabled(true);
                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The picker's range runs from 1930-01-01 00:00 up to the current time, which is also kept in
     * birthday as the picker's start value. onClick shows the picker at that stored value.
     */
    public void initBirthdayPicker() {
        // 获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        birthday = sdf.format(new Date());
        // arr[0] is the four-digit year. The other parts keep the month and the "dd HH:mm"
        // remainder because the format has only two dashes.
        String[] arr = birthday.split("-");
        int year = Integer.parseInt(arr[0]);
        String maxYear = (year + 3) + "-" + arr[1] + arr[2];
        // Cancel-on-outside is turned off below, so the picker closes only through its own
        // controls. The callback removes the last five characters of the selected text, the length
        // of an HH:mm time, before showing it and turning the birthday underline blue.
        datePicker = new CustomDatePicker(context, new CustomDatePicker.Callback() {
            @Override
            public void handle(String selectedTime) {
                // 回调接口，获得选中的时间
                birthdayText.setText(selectedTime.substring(0, selectedTime.length() - 5));
                birthdayLine.setBackgroundColor(context.getResources().getColor(R.color.blue_color));
            }
        }, "1930-01-01 00:00", birthday);
        datePicker.setCancelable(false);
        datePicker.setAnimationEnabled(true);
    }
    /**
     * Reads step two's fields into the instance fields; phoneValue and passwordValue are reused by
     * the handler for the auto-login path. accountName comes from validateAndShowStepTwo and is
     * not read again here.
     */
    public void submitRegister() {
        // Unlike the other three fields, the invite code is taken without trimming.
        inviteCode = inviteCodeInput.getText().toString();
        phoneValue = phoneInput.getText().toString().trim();
        codeValue = codeInput.getText().toString().trim();
        passwordValue = passwordInput.getText().toString().trim();
        // Checks stop at the first failure, in this order: phone empty, phone format, code empty,
        // then password via validatePassword. A toast is shown only for the first failing rule.
        if (StringUtils.isEmpty(phoneValue)) {
            ToastUtil.showTop(context, context.getResources().getString(R.string.phone_null), 1);
        } else if (!StringUtils.isMobileNumber(phoneValue)) {
            ToastUtil.showTop(context, context.getResources().getString(R.string.phone_fail), 1);
        } else if (StringUtils.isEmpty(codeValue)) {
            ToastUtil.showTop(context, context.getResources().getString(R.string.code_null), 1);
        } else if (hostActivity.tabSwitcher.validatePassword(passwordInput, 0) && agreed) {// Validated successfully
            if (StringUtils.isNetworkAvailable(context)) {
                showMbProgress(context.getResources().getString(R.string.text_register));
                // A new PostRequst is made for each attempt and bound to the fragment's handler,
                // whose case 100 parses the result. The progress dialog opened above is closed
                // there.
                registerRequest = new PostRequst(handler);
                // Call register interface
                registerRequest.register(
                        inviteCode, accountName, passwordValue,
                        userType + "", areaCode,
                        phoneValue, "", "", "",
                        UserSession.getInstance().getLangId() + "", codeValue);

            } else {
                ToastUtil.showTop(context, context.getResources().getString(R.string.net_faild), 1);
            }
        }
    }
    /**
     * An empty or null code clears the label and sets the underline to line_color_blue. Any other
     * value is shown as-is with a blue_color underline.
     */
    public void setAreaText(String areaCodeStr) {
        if (!StringUtils.isEmpty(areaCodeStr)) {
            areaLine.setBackgroundColor(context.getResources().getColor(R.color.blue_color));
            areaText.setText(areaCodeStr);
        } else {
            areaLine.setBackgroundColor(context.getResources().getColor(R.color.line_color_blue));
            areaText.setText("");
        }
    }
    /**
     * Needs rootView already inflated, which is why onCreateView calls it straight after
     * inflating. Watchers are attached only after the views they read are found, except pinInput,
     * which accountWatcher reads but is found further down; that works because no text changes
     * happen during binding.
     */
    public void bindViews() {
        // Find layouts
        stepOneLayout = (LinearLayout) rootView.findViewById(R.id.ll_step_one);
        stepTwoLayout = (LinearLayout) rootView.findViewById(R.id.ll_step_two);
        typeOneRadio = (RadioButton) rootView.findViewById(R.id.rb_type_one);
        typeTwoRadio = (RadioButton) rootView.findViewById(R.id.rb_type_two);
        inviteCodeInput = (EditText) rootView.findViewById(R.id.et_invite);
        inviteIcon = (ImageView) rootView.findViewById(R.id.iv_invite_icon);
        inviteLine = rootView.findViewById(R.id.view_invite);
        inviteCodeInput.addTextChangedListener(inviteWatcher);
        nextButton = (Button) rootView.findViewById(R.id.next_button);
        // Checking the first type by default keeps the UI in step with userType's initial value of
        // 1.
        typeOneRadio.setChecked(true);
        typeOneRadio.setOnClickListener(this);
        typeTwoRadio.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        accountInput = (EditText) rootView.findViewById(R.id.accountInput);
        accountIcon = (ImageView) rootView.findViewById(R.id.iv_account_icon);
        inviteClear = (ImageView) rootView.findViewById(R.id.iv_invite_clear);
        accountClear = (ImageView) rootView.findViewById(R.id.iv_account_clear);
        phoneInput = (EditText) rootView.findViewById(R.id.phone_input);
        phoneIcon = (ImageView) rootView.findViewById(R.id.iv_phone_icon);
        phoneClear = (ImageView) rootView.findViewById(R.id.iv_phone_clear);
        codeInput = (EditText) rootView.findViewById(R.id.code_input);
        sendCodeText = (TextView) rootView.findViewById(R.id.send_code_text);
        passwordInput = (EditText) rootView.findViewById(R.id.password_input);
        passwordIcon = (ImageView) rootView.findViewById(R.id.iv_password_icon);
        confirmPasswordInput = (EditText) rootView.findViewById(R.id.confirmPasswordInput);
        passwordToggle = (ImageView) rootView.findViewById(R.id.password_toggle);
        confirmToggle = (ImageView) rootView.findViewById(R.id.confirmToggle);
        accountLine = rootView.findViewById(R.id.accountLine);
        phoneLine = rootView.findViewById(R.id.phone_line);
        codeLine = rootView.findViewById(R.id.code_line);
        passwordLine = rootView.findViewById(R.id.password_line);
        confirmPasswordLine = rootView.findViewById(R.id.confirmPasswordLine);
        accountClear.setClickable(true);
        inviteClear.setOnClickListener(this);
        accountClear.setOnClickListener(this);
        phoneClear.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        confirmToggle.setOnClickListener(this);
        // Add listeners
        accountInput.addTextChangedListener(accountWatcher);
        phoneInput.addTextChangedListener(phoneWatcher);
        codeInput.addTextChangedListener(codeWatcher);
        // The password and confirm watchers pass different indexes to restrictName, 0 and 1, so it
        // can tell the two fields apart.
        passwordInput.addTextChangedListener(passwordWatcher);
        confirmPasswordInput.addTextChangedListener(confirmPasswordWatcher);
        passwordInput.setOnClickListener(this);
        areaText = (TextView) rootView.findViewById(R.id.area_text);
        typeText = (TextView) rootView.findViewById(R.id.type_text);
        birthdayText = (TextView) rootView.findViewById(R.id.birthday_text);
        pinInput = (EditText) rootView.findViewById(R.id.et_pin);
        pinClear = (ImageView) rootView.findViewById(R.id.iv_pin_icon);
        pinInput.addTextChangedListener(pinWatcher);
        // Listeners
        typeText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        protocolText = (TextView) rootView.findViewById(R.id.protocolText);
        agreeCheck = (CheckBox) rootView.findViewById(R.id.cb_agree);
        registerButton = (Button) rootView.findViewById(R.id.registerButton);
        areaLine = rootView.findViewById(R.id.area_line);
        birthdayLine = rootView.findViewById(R.id.birthday_line);
        pickerLine = rootView.findViewById(R.id.picker_line);
        pinLine = rootView.findViewById(R.id.pin_line);
        codeIcon = (ImageView) rootView.findViewById(R.id.iv_code_icon);
        backLink = (TextView) rootView.findViewById(R.id.react_back_ipc);
        // Underline the text
        backLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Set anti-aliasing
        backLink.getPaint().setAntiAlias(true);

        // These four views and protocolText go to clickListener; the views bound earlier with
        // setOnClickListener(this) go to onClick.
        backLink.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);
        sendCodeText.setOnClickListener(clickListener);
        areaText.setOnClickListener(clickListener);

        // The checkbox is set before its listener is attached, so this initial setChecked does not
        // fire agreeListener.
        agreeCheck.setChecked(agreed);
        agreeCheck.setOnCheckedChangeListener(agreeListener);
        protocolText.getText().length();

        protocolText.setOnClickListener(clickListener);
    }

    /**
     * Restyles the send-code row on every press, but starts a request only when no countdown is
     * running. The phone number gets the same empty and format checks as submitRegister, and
     * failing either shows a toast without starting the timer.
     */
    public void startCountdown() {
        countdownActive = true;
        sendCodeText.setBackgroundResource(R.drawable.bg_register_blue_btn);
        codeIcon.setBackgroundResource(R.mipmap.code_civ);
        codeInput.setHint(R.string.register_code_hint);
        if (!countdownRunning) {
            phoneValue = phoneInput.getText().toString().trim();
            if (StringUtils.isEmpty(phoneValue)) {
                ToastUtil.showTop(context, context.getResources().getString(R.string.phone_null), 1);
            } else if (!StringUtils.isMobileNumber(phoneValue)) {
                ToastUtil.showTop(context, context.getResources().getString(R.string.phone_fail), 1);
            } else {
                // A fresh Timer and task are made for each countdown because the handler cancels
                // and nulls both when it finishes; a cancelled Timer cannot be scheduled again.
                countdownTimer = new Timer();
                countdownSeconds = 60;
                countdownTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's background thread, so it only posts a message and
                        // leaves all view updates to the handler.
                        if (countdownActive) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                };
                // The first tick comes one second after the press and then one every second.
                // Starting from 60, the label therefore goes from "59s" to the reset text in about
                // 60 seconds.
                countdownTimer.schedule(countdownTask, 1000L, 1000L);
                countdownRunning = true;

                // The code is requested after the countdown starts. A failure reported through
                // ajaxListener shortens the running countdown to end on the next tick instead of
                // stopping it directly.
                NetRequst.getInstance().sendcodeRequst("", phoneValue, "1", false, codeCallback.loadCallback);
            }
        }
    }
    /**
     * Sets up the code-request callback and caches the host activity. startCountdown uses
     * codeCallback, and the watchers and step methods use hostActivity, so they rely on this
     * having run first.
     */
    @Override
    public void baseDataInit() {
        codeCallback = new NetRequstAjaxCallBack(context);
        codeCallback.setOnNetRequstAjaxCallBack(ajaxListener);
        hostActivity = (UserLoadingFragmentActivity) getActivity();
    }

    // Password input
    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Index 0 selects the password field in restrictName. confirmPasswordWatcher
            // passes 1 for the confirm field.
            hostActivity.tabSwitcher.restrictName(s, passwordInput, 0);
        }

        // The toggle icon is made visible whether or not the field is empty. The register-button
        // test is the same three-field check as in phoneWatcher and codeWatcher.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String passwordStr = s.toString();
            if (passwordStr.length() != 0) {
                passwordToggle.setVisibility(View.VISIBLE);
                passwordIcon.setImageResource(R.mipmap.password_civ_selected);
                passwordLine.setBackgroundColor(context.getResources().getColor(R.color.line_color));
            } else {
                passwordToggle.setVisibility(View.VISIBLE);
                passwordIcon.setImageResource(R.mipmap.password_civ_normal);
                passwordLine.setBackgroundColor(context.getResources().getColor(R.color.line_gray_color));
            }
            if (StringUtils.isEmpty(phoneInput.getText().toString()) || StringUtils.isEmpty(codeInput.getText().toString()) || StringUtils.isEmpty(passwordStr)) {
                registerButton.setBackgroundResource(R.drawable.bg_gray_btn);
            } else {
                registerButton.setBackgroundResource(R.drawable.bg_blue_btn);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    };

    /**
     * Only restyles the confirm row: the toggle is hidden when the field is empty and shown
     * otherwise. It plays no part in the register button or in submitRegister.
     */
    public TextWatcher confirmPasswordWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            hostActivity.tabSwitcher.restrictName(s, confirmPasswordInput, 1);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String confirmStr = s.toString();
            if (confirmStr.length() != 0) {
                confirmToggle.setVisibility(View.VISIBLE);
                confirmPasswordLine.setBackgroundColor(context.getResources().getColor(R.color.blue_color));
            } else {
                confirmToggle.setVisibility(View.GONE);
                confirmPasswordLine.setBackgroundColor(context.getResources().getColor(R.color.line_color_blue));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    };

    /**
     * Despite the local variable's name, the text is the pin. The next button turns blue only when
     * both the pin and the account name are non-empty, matching accountWatcher.
     */
    public TextWatcher pinWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String passwordStr = charSequence.toString();
            if (passwordStr.length() != 0) {
                pinClear.setImageResource(R.mipmap.pin_civ_selected);
                pinLine.setBackgroundColor(context.getResources().getColor(R.color.line_color));
            } else {
                pinClear.setImageResource(R.mipmap.pin_civ_normal);
                pinLine.setBackgroundColor(context.getResources().getColor(R.color.line_gray_color));
            }
            if (!StringUtils.isEmpty(accountInput.getText().toString()) && !StringUtils.isEmpty(passwordStr)) {
                nextButton.setBackgroundResource(R.drawable.bg_blue_btn);
            } else {
                nextButton.setBackgroundResource(R.drawable.bg_gray_btn);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from whatever container the
        // fragment is added to. bindViews must run before initBirthdayPicker's picker can be
        // opened through the birthday field's click.
        rootView = inflater.inflate(R.layout.mb_fragment_register1, null, false);
        bindViews();
        initBirthdayPicker();
        return rootView;
    }

    /**
     * Handles the views that bindViews registered with this. Views that have no case here, such as
     * passwordInput, fall to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.birthday_text:
                datePicker.show(birthday);
                break;
            case R.id.iv_phone_clear:
                phoneInput.setText("");
                break;
            case R.id.iv_invite_clear:
                inviteCodeInput.setText("");
                break;
            case R.id.rb_type_one:
                userType = 1;
                typeOneRadio.setChecked(true);
                typeTwoRadio.setChecked(false);
                break;
            case R.id.next_button:
                validateAndShowStepTwo();
                break;
            case R.id.confirmToggle:
                // Switches between masked and plain text and swaps the icon to match the new
                // state. password_toggle below does the same for the main password field.
                if (confirmVisible) {
                    confirmVisible = false;
                    confirmToggle.setImageResource(R.mipmap.password_icon);
                    confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method resets the cursor, so the selection is
                    // moved back to the end of the current text.
                    confirmPasswordInput.setSelection(confirmPasswordInput.getText().toString().length());
                } else {
                    confirmVisible = true;
                    confirmToggle.setImageResource(R.mipmap.register_password_icon2);
                    confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPasswordInput.setSelection(confirmPasswordInput.getText().toString().length());
                }
                break;
            case R.id.password_toggle:
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordToggle.setImageResource(R.mipmap.password_icon);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                } else {
                    passwordVisible = true;
                    passwordToggle.setImageResource(R.mipmap.register_password_icon2);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                }
                break;
            // Sets userType to 1 before the picker opens, so closing it without a choice leaves
            // type 1. The options list is reused and cleared on each open, which keeps it at
            // exactly two entries: mainland, then overseas.
            case R.id.type_text:
                userType = 1;
                if (typeOptions == null) {
                    typeOptions = new ArrayList<String>();
                }
                typeOptions.clear();
                for (int i = 0; i < 2; i++) {
                    if (i == 0) {
                        typeOptions.add(context.getResources().getString(R.string.mainland));
                    } else {
                        typeOptions.add(context.getResources().getString(R.string.overseas));
                    }
                }
                // The callback is registered through DialogUtil, not through the picker call.
                // Position 0 maps to type 1 and any other position to type 2, and a choice also
                // turns the picker underline blue.
                DialogUtil.setSelectCallback(new DialogUtil.SelectCallback() {
                    @Override
                    public void onSelect(int position) {
                        pickerLine.setBackgroundColor(context.getResources().getColor(R.color.blue_color));
                        if (position == 0) {
                            userType = 1;
                        } else {
                            userType = 2;
                        }
                    }
                });
                DialogUtil.showPicker(getActivity(), typeOptions, 4, typeText, "");
                break;
            case R.id.iv_account_clear:
                accountInput.setText("");
                break;
            // Both radio buttons are set explicitly so that only the chosen type shows as checked,
            // matching the rb_type_one case.
            case R.id.rb_type_two:
                userType = 2;
                typeOneRadio.setChecked(false);
                typeTwoRadio.setChecked(true);
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
