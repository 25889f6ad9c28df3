/*
 * Drives a login screen. initViews binds the inflated layout's inputs, restores saved credentials
 * through updateAccountViews, and attaches one shared click listener and two text watchers. The
 * watchers keep the clear icons, underline colors and login button background in step with whether
 * both fields hold text. Tapping the login button runs login, which validates the input, shows a
 * progress dialog and hands a PostRequst bound to loginHandler the trimmed username, password and
 * language id. loginHandler parses the reply with AnalysisJson, then either marks the account
 * logged in and opens MainActivity or shows a localized error toast.
 */
package app.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.baseClass.BaseFragment;
import com.http.requstData.AnalysisJson;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.view.main.MainActivity;
import com.view.mine.OrderActivity;
import com.view.mine.setting.ForgetPasswordActivity;
import com.view.newloading.UserLoading.UserLoadingFragmentActivity;

import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.data.ApiConfig;
import app.config.AppConfig;
import app.user.UserSession;
import app.chat.ui.SoftKeyBoardListener;

public class LoginFragment extends BaseFragment {

    public EditText usernameInput;
    public ImageView userClearIcon;
    public EditText passwordInput;
    public ImageView passwordClearIcon;
    public View usernameLine;
    public View passwordLine;
    public ImageView usernameClearButton;
    public ImageView passwordToggle;
    public Button loginButton;
    public TextView forgotPasswordView;
    public LinearLayout rememberLayout;
    public CheckBox rememberCheckBox;
    public TextView disclaimerText;
    public NetRequstAjaxCallBack ajaxCallBack;
    public SpannableStringBuilder agreementText;
    public PostRequst postRequest;
    /**
     * Set by login from the trimmed field text and read again by loginHandler, so the response
     * parser receives the same credentials that were submitted.
     */
    public String username;
    public String password;
    /**
     * Tracks whether the password is currently shown as plain text. It starts false, matching a
     * masked field, and is flipped only by the password toggle branch of clickListener.
     */
    public boolean passwordVisible = false;

    /**
     * Forwards the soft keyboard height to acc each time the keyboard opens; it is installed on
     * the host activity in baseDataInit.
     */
    public SoftKeyBoardListener.OnSoftKeyBoardChangeListener keyboardListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int keyboardHeight) {
            acc.setKeyboardHeight(keyboardHeight);
        }

        @Override
        public void keyBoardHide(int unused) {
        }
    };

    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener =
            new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
                @Override
                public void AjaxCallBack(boolean success, String requestId, Object data) {
                }
            };

    /**
     * Restyles the username row on every edit, then recomputes the login button look from both
     * fields rather than just this one, so clearing either field greys it out.
     */
    public TextWatcher usernameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                String text = s.toString();
                // An empty field uses the login_clear icon and the mill_login_line_sel underline,
                // and any text switches to login_clearc and mill_login_line_nor. The clear button
                // is made visible in both branches.
                if (text.length() == 0) {
                    usernameClearButton.setVisibility(View.VISIBLE);
                    userClearIcon.setImageResource(R.drawable.login_clear);
                    usernameLine.setBackgroundColor(context.getResources().getColor(R.color.mill_login_line_sel));
                } else {
                    usernameClearButton.setVisibility(View.VISIBLE);
                    text.equals("123456");
                    userClearIcon.setImageResource(R.drawable.login_clearc);
                    usernameLine.setBackgroundColor(context.getResources().getColor(R.color.mill_login_line_nor));
                }

                // Only the background changes here; the button keeps its click listener, and login
                // repeats its own empty checks when clicked.
                if (StringUtils.isEmpty(usernameInput.getText().toString()) || StringUtils.isEmpty(passwordInput.getText().toString())) {
                    loginButton.setBackgroundResource(R.drawable.r_btn_dis);
                } else {
                    loginButton.setBackgroundResource(R.drawable.r_btn);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Mirrors usernameWatcher for the password row, swapping passwordClearIcon between the
     * login_eyec and login_eye images instead of the clear icons.
     */
    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                String text = s.toString();
                if (text.length() == 0) {
                    passwordToggle.setVisibility(View.VISIBLE);
                    passwordClearIcon.setImageResource(R.drawable.login_eyec);
                    passwordLine.setBackgroundColor(context.getResources().getColor(R.color.mill_login_line_sel));
                } else {
                    passwordToggle.setVisibility(View.VISIBLE);
                    passwordClearIcon.setImageResource(R.drawable.login_eye);
                    passwordLine.setBackgroundColor(context.getResources().getColor(R.color.mill_login_line_nor));
                }

                if (StringUtils.isEmpty(usernameInput.getText().toString()) || StringUtils.isEmpty(passwordInput.getText().toString())) {
                    loginButton.setBackgroundResource(R.drawable.r_btn_dis);
                } else {
                    loginButton.setBackgroundResource(R.drawable.r_btn);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * One listener serves every clickable view wired in initViews and dispatches on the view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Opens ForgetPasswordActivity with curUser empty and page set to load, passing
                // request code 1002.
                case R.id.tv_register:
                    getExtraMap().clear();
                    extraMap.put("curUser", "");
                    extraMap.put("page", "load");
                    skip_classView(ForgetPasswordActivity.class, extraMap, false, 1002);
                    break;
                case R.id.btn_login:
                    login();
                    break;
                case R.id.remember_layout:
                    // The remember flag is stored on acc as the strings "1" and "0". Any value
                    // other than "1" counts as off, so a tap on such a value turns it on.
                    if (acc.getRememberPassword().equals("1")) {
                        acc.setRememberPassword("0");
                        rememberCheckBox.setChecked(false);
                    } else {
                        rememberCheckBox.setChecked(true);
                        acc.setRememberPassword("1");
                    }
                    break;
                case R.id.iv_pwd_clear_button:
                    // After each switch the cursor is placed at the end of the text; for a
                    // six-character password the selection goes to index 6.
                    if (passwordVisible) {
                        passwordVisible = false;
                        passwordToggle.setImageResource(R.drawable.pic_pwd_btn_h);
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        passwordInput.setSelection(passwordInput.getText().toString().length());
                    } else {
                        passwordVisible = true;
                        passwordToggle.setImageResource(R.drawable.pic_pwd_btn_s);
                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        passwordInput.setSelection(passwordInput.getText().toString().length());
                    }
                    break;
                // Clearing the text fires usernameWatcher with an empty string, which restores the
                // empty-field styling and greys the login button.
                case R.id.iv_name_clear_button:
                    usernameInput.setText("");
                    break;
                case R.id.tv_member_agreCon:
                    getExtraMap().clear();
                    extraMap.put("type", "100");
                    // The agreement URL replaces every "api" in ApiConfig.baseUrl with "www" and
                    // then appends the disclaimer path, the current language id and a fixed
                    // Keyword. The page is opened in OrderActivity with request code 1008.
                    String apiUrl = ApiConfig.baseUrl;
                    // result is not used; the web host is always derived from the API host
                    apiUrl.contains(AppConfig.domain);
                    String agreementUrl = apiUrl.replace("api", "www") + "h5app/disclaimer.html?langId="
                            + UserSession.getInstance().getLangId()
                            + "&Keyword=Brightgrin";
                    extraMap.put("link", agreementUrl);
                    skip_classView(OrderActivity.class, extraMap, false, 1008);
                    break;
            }
        }
    };

    /**
     * Built with the looper of the thread that creates the fragment, so the reply is handled on
     * that thread. Only what value 100 is acted on, and other messages fall through.
     */
    public Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // login response from PostRequst
                case 100:
                    String jsonData = msg.obj.toString();
                    AnalysisJson.getInstance().setmContext(context);
                    AnalysisJson.getInstance().analysisLoginJson(
                            jsonData,
                            new AnalysisJson.AnalysisResult() {
                                @Override
                                public void status(boolean success, Object data) {
                                    // The progress dialog opened in login is dismissed before
                                    // either outcome is handled.
                                    dissMbProgress();
                                    if (success) {
                                        // On success the login flag is stored on acc as "1" before
                                        // MainActivity opens with extraMap as it currently stands.
                                        acc.setLoginStatus("1");
                                        setAminStyle(1);
                                        skip_classView(MainActivity.class, extraMap, true, false);
                                        return;
                                    }
                                    // On failure the text of data is passed through
                                    // ToastUtil.localizeError before being shown at the top.
                                    ToastUtil.showTop(
                                            context,
                                            ToastUtil.localizeError(context, data.toString()),
                                            1);
                                }
                            },
                            username,
                            password);
                    break;
            }
        }
    };

    /**
     * Validation stops at the first problem in a fixed order: empty username, empty password, a
     * language id of 0, then no network. Each case shows its own top toast. Both fields are
     * trimmed first, so a password of only spaces counts as empty.
     */
    public void login() {
        username = usernameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        int countryId = UserSession.getInstance().getLangId();
        if (StringUtils.isEmpty(username)) {
            ToastUtil.showTop(context, context.getResources().getString(R.string.mill_pwdrpa_user), 1);
        } else if (StringUtils.isEmpty(password)) {
            ToastUtil.showTop(context, context.getResources().getString(R.string.mill_pwdrpa_pass), 1);
        } else if (countryId == 0) {
            ToastUtil.showTop(context, context.getResources().getString(R.string.mill_com_country_prompt), 1);
        } else if (StringUtils.isNetworkAvailable(context)) {
            showMbProgress(context.getResources().getString(R.string.mil_login_title));
            // A new PostRequst is created for each attempt and bound to loginHandler, so its reply
            // is delivered there.
            postRequest = new PostRequst(loginHandler);
            // The language id is read again and sent as a decimal string; for example, 3 becomes
            // "3".
            String langId = String.valueOf(UserSession.getInstance().getLangId());
            postRequest.login(username, password, langId);
        } else {
            ToastUtil.showTop(context, context.getResources().getString(R.string.mill_com_net_error), 1);
        }
    }

    /**
     * Styles both rows and the button from the given values, then fills the fields. It does
     * nothing until initViews has bound usernameInput.
     */
    public void updateAccountViews(String username, String password) {
        if (usernameInput != null) {
            if (StringUtils.isEmpty(username)) {
                userClearIcon.setImageResource(R.drawable.login_clear);
                usernameLine.setBackgroundColor(context.getResources().getColor(R.color.mill_login_line_sel));
            } else {
                userClearIcon.setImageResource(R.drawable.login_clearc);
                usernameLine.setBackgroundColor(context.getResources().getColor(R.color.mill_login_line_nor));
            }

            if (StringUtils.isEmpty(password)) {
                passwordClearIcon.setImageResource(R.drawable.login_eyec);
                passwordLine.setBackgroundColor(context.getResources().getColor(R.color.mill_login_line_sel));
            } else {
                passwordClearIcon.setImageResource(R.drawable.login_eye);
                passwordLine.setBackgroundColor(context.getResources().getColor(R.color.mill_login_line_nor));
            }

            if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
                loginButton.setBackgroundResource(R.drawable.r_btn_dis);
            } else {
                loginButton.setBackgroundResource(R.drawable.r_btn);
            }

            // An empty username argument makes both fields fall back to the values stored on acc,
            // and the password argument is then ignored. Once initViews has attached the watchers,
            // these setText calls also trigger them.
            if (StringUtils.isEmpty(username)) {
                usernameInput.setText(acc.getUserName());
                passwordInput.setText(acc.getPassword());
            } else {
                usernameInput.setText(username);
                passwordInput.setText(password);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. initViews must run after the assignment because
        // it reads rootView.
        this.rootView = inflater.inflate(R.layout.loginfragment_layout, null, false);
        initViews();
        return this.rootView;
    }

    @Override
    public void baseDataInit() {
        // Registers ajaxListener on a new NetRequstAjaxCallBack and installs the keyboard listener
        // on the host activity. The cast below throws ClassCastException unless the host is
        // UserLoadingFragmentActivity.
        ajaxCallBack = new NetRequstAjaxCallBack(getContext());
        ajaxCallBack.setOnNetRequstAjaxCallBack(ajaxListener);
        SoftKeyBoardListener.install(getActivity(), keyboardListener);
        UserLoadingFragmentActivity activity = (UserLoadingFragmentActivity) getActivity();
    }

    public void initViews() {
        usernameInput = rootView.findViewById(R.id.et_name);
        userClearIcon = rootView.findViewById(R.id.iv_name_x);
        passwordInput = rootView.findViewById(R.id.et_pwd);
        passwordClearIcon = rootView.findViewById(R.id.iv_pwd_x);
        usernameLine = rootView.findViewById(R.id.v_name);
        passwordLine = rootView.findViewById(R.id.v_pwd);
        usernameClearButton = rootView.findViewById(R.id.iv_name_clear_button);
        passwordToggle = rootView.findViewById(R.id.iv_pwd_clear_button);
        loginButton = rootView.findViewById(R.id.btn_login);
        forgotPasswordView = rootView.findViewById(R.id.tv_register);
        rememberLayout = rootView.findViewById(R.id.remember_layout);
        rememberCheckBox = rootView.findViewById(R.id.ck_nameKeep);
        disclaimerText = rootView.findViewById(R.id.tv_member_agreCon);

        // The highlight is located by searching the full agreement string for the agreement title,
        // and the colored span covers exactly that substring. For example, a title at index 10
        // with length 4 gives an end index of 14 and colors characters 10 to 13.
        String fullAgreementText = getResources().getString(R.string.register_login_desc);
        String highlightText = getResources().getString(R.string.forget_user_agreement);
        int startIndex = fullAgreementText.indexOf(highlightText);
        int endIndex = startIndex + highlightText.length();

        agreementText = new SpannableStringBuilder(fullAgreementText);
        // SPAN_EXCLUSIVE_INCLUSIVE also extends the color to text inserted right after the
        // highlighted part.
        agreementText.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.agreementBg)),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        disclaimerText.setText(agreementText);
        disclaimerText.setOnClickListener(clickListener);
        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is switched back on in the next line.
        forgotPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgotPasswordView.getPaint().setAntiAlias(true);

        // The checkbox mirrors the stored flag, and only the string "1" checks it.
        if (acc.getRememberPassword().equals("1")) {
            rememberCheckBox.setChecked(true);
        } else {
            rememberCheckBox.setChecked(false);
        }

        // Restores the stored credentials before the watchers are attached, so this first fill
        // does not go through them.
        updateAccountViews(acc.getUserName(), acc.getPassword());
        LogUtil.debug("登录=========", "userName===" + acc.getUserName());
        loginButton.setOnClickListener(clickListener);
        forgotPasswordView.setOnClickListener(clickListener);
        rememberLayout.setOnClickListener(clickListener);
        usernameClearButton.setClickable(true);
        usernameClearButton.setOnClickListener(clickListener);
        passwordToggle.setClickable(true);
        passwordToggle.setOnClickListener(clickListener);
        // The watchers are added last so the restore above does not trigger them. Every later edit
        // goes through them, including the clear button.
        usernameInput.addTextChangedListener(usernameWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
    }
}
