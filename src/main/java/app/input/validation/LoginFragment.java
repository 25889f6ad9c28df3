/*
 * Runs a login screen that fills the inputs and the remember checkbox from acc, checks the typed
 * credentials and sends a login request whose reply comes back through loginHandler. onCreateView
 * calls initViews, which binds the views, colors part of the disclaimer text and attaches one
 * shared click listener and two text watchers. The login button calls attemptLogin, which
 * validates the input and starts a PostRequst. Its reply arrives as message 100, is parsed by
 * AnalysisJson, and leads to the main or guide screen or to an error toast. attemptLogin stores
 * the trimmed credentials in fields, and the handler reads them back when parsing the reply.
 */
package app.input.validation;

import android.content.Context;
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

import com.ZenraVo.FileDb;
import com.dev.baseClass.BaseFragment;
import com.http.requstData.AnalysisJson;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.view.guide.GuideActivity;
import com.view.main.MainActivity;
import com.view.mine.OrderActivity;
import com.view.mine.setting.ForgetPasswordActivity;
import com.view.newloading.NewLoadingActivity;

import app.chat.ui.SoftKeyBoardListener;
import app.data.ApiConfig;
import app.config.AppConfig;
import app.user.UserSession;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;

/**
 * @Description:登陆fragment
 */
public class LoginFragment extends BaseFragment{

    public EditText userNameInput,
            passwordInput;

    public View userNameLine,
            passwordLine;

    public ImageView clearUserNameView,
            showPasswordToggle;

    public Button loginButton;

    public TextView forgetPasswordView,
            disclaimerView;

    public LinearLayout agreeLayout;

    public CheckBox agreeCheckBox;

    public SpannableStringBuilder disclaimerBuilder;

    /**
     * Records which transformation the toggle last applied; it starts false, so the first tap on
     * the toggle shows the password as plain text.
     */
    public boolean passwordVisible = false;

    public PostRequst postRequest;

    public NetRequstAjaxCallBack ajaxCallBack;

    /**
     * Hold the trimmed input from the latest attemptLogin; loginHandler passes these values, not
     * the live field text, to the JSON parser.
     */
    public String userNameValue,
            passwordValue;



    /**
     * Does nothing until initViews has bound the inputs. An empty account refills both inputs from
     * acc and ignores pwd. Since the watchers are attached by then, the clear icon and underline
     * colors update too.
     */
    public void fillAccount(String account,String pwd){
        if(userNameInput!=null){
            if(StringUtils.isEmpty(account)){
                userNameInput.setText(acc.getUserName());
                passwordInput.setText(acc.getPassword());
            }else{
                userNameInput.setText(account);
                passwordInput.setText(pwd);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_login2, null, false);

        initViews();

        return rootView;
    }

    public void initViews(){
        userNameInput = (EditText)rootView.findViewById(R.id.user_name_input);
        passwordInput = (EditText)rootView.findViewById(R.id.password_input);

        userNameLine = (View)rootView.findViewById(R.id.user_name_line);
        passwordLine = (View)rootView.findViewById(R.id.password_line);

        clearUserNameView = (ImageView)rootView.findViewById(R.id.clear_user_name_img);
        showPasswordToggle = (ImageView)rootView.findViewById(R.id.show_password_img);

        loginButton = rootView.findViewById(R.id.login_button);

        forgetPasswordView = rootView.findViewById(R.id.forget_password_text);
        agreeLayout = rootView.findViewById(R.id.login_agree_layout);
        agreeCheckBox = rootView.findViewById(R.id.login_agree_checkbox);

        disclaimerView = rootView.findViewById(R.id.disclaimer_text);

        String linkString = getResources().getString(R.string.login_disclaimer_tips);
        String blueString = getResources().getString(R.string.login_disclaimer_text);

        // indexOf returns -1 when the tips string lacks the highlighted text, and setSpan would
        // then throw, so the tips resource must contain it. For example, "Read the Disclaimer"
        // with "Disclaimer" gives start 9 and end 9 + 10 = 19.
        int startIndex = linkString.indexOf(blueString);
        disclaimerBuilder = new SpannableStringBuilder(linkString);
        int endIndex = startIndex + blueString.length();

        ForegroundColorSpan blueColoSpan = new ForegroundColorSpan( getResources().getColor(R.color.label_text_blue) );
        // Exclusive on both ends, so text inserted at either edge of the range is not colored.
        disclaimerBuilder.setSpan(blueColoSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        disclaimerView.setText(disclaimerBuilder);
        disclaimerView.setOnClickListener(clickListener);

        forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPasswordView.getPaint().setAntiAlias(true);

        // 设置记住密码
        if(acc.getRemember().equals("1")){
            agreeCheckBox.setChecked(true);
        }else{
            agreeCheckBox.setChecked(false);
        }

        // These setText calls run before the watchers are attached below, so they do not trigger
        // them. The clear icon, the toggle and the underline colors keep their layout state until
        // the first edit.
        userNameInput.setText(acc.getUserName());
        passwordInput.setText(acc.getPassword());
        LogUtil.log("登录=========","userName==="+acc.getUserName());


        loginButton.setOnClickListener( clickListener );

        forgetPasswordView.setOnClickListener( clickListener );
        agreeLayout.setOnClickListener( clickListener );

        clearUserNameView.setClickable(true);
        clearUserNameView.setOnClickListener( clickListener );

        showPasswordToggle.setClickable(true);
        showPasswordToggle.setOnClickListener( clickListener );

        //监听输入
        userNameInput.addTextChangedListener( userNameWatcher );
        passwordInput.addTextChangedListener( passwordWatcher );

    }

    // 登录
    public void attemptLogin(){
        // Both values are trimmed, so input made only of spaces counts as empty and leading or
        // trailing spaces are never sent.
        userNameValue = userNameInput.getText().toString().trim();
        passwordValue = passwordInput.getText().toString().trim();

        int languageId = UserSession.getInstance().getLanguageId();

        // Checks run in this order and stop at the first failure, showing one toast. A language id
        // of 0 is treated as no language chosen.
        if( StringUtils.isEmpty(userNameValue) ){
            ToastUtil.showBottom(context,context.getResources().getString(R.string.login_user_name_hint),1);
        }else if( StringUtils.isEmpty(passwordValue) ){
            ToastUtil.showBottom(context,context.getResources().getString(R.string.login_password_error),1);
        }else if( languageId==0 ){
            ToastUtil.showBottom(context,context.getResources().getString(R.string.text_choose_language),1);
        }else if( !StringUtils.isNetworkAvailable(context) ){
            ToastUtil.showBottom(context,context.getResources().getString(R.string.net_error),1);
        }else{
            // The progress indicator opened here is closed only inside the parse callback in
            // loginHandler.
            showMbProgress(context.getResources().getString(R.string.login_ing));
            postRequest = new PostRequst(loginHandler);
            String languageIdStr = String.valueOf( UserSession.getInstance().getLanguageId() );
            // The language id is sent as its decimal string, so id 3 becomes "3". The reply
            // reaches loginHandler.
            postRequest.login(userNameValue,passwordValue,languageIdStr);
        }

    }



    @Override
    public void baseDataInit() {
        // The ajax callback and its listener are created here, and the keyboard listener is
        // installed on the host activity so keyBoardShow can record its height.
        ajaxCallBack = new NetRequstAjaxCallBack( getContext() );
        ajaxCallBack.setOnNetRequstAjaxCallBack( ajaxListener );

        SoftKeyBoardListener.install(getActivity(),keyBoardListener);

        NewLoadingActivity ac = (NewLoadingActivity)getActivity();

    }


    //登陆监听
    public Handler loginHandler = new Handler(){
        // Only message code 100 is handled, and other codes pass through with no effect. msg.obj
        // must be non-null for toString to succeed.
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case 100:
                    String result = msg.obj.toString();

                    Context ctx = LoginFragment.this.context;
                    // The singleton parser gets this fragment's context before each parse.
                    AnalysisJson.getInstance().setmContext(ctx);
                    AnalysisJson.getInstance().analysisLoginJson(result, new AnalysisJson.AnalysisResult() {
                        @Override
                        public void status(boolean s, Object v) {
                            // The indicator is closed first, on both success and failure.
                            dissMbProgress();
                            if(s){
                                String guideInfo = FileDb.getInstance().getGuideInfoFile(acc.getUserId(),AppConfig.guideInfoKey);
                                // The guide is skipped when either acc or the file-stored guide
                                // info says "1". Both paths apply the same animation style before
                                // the screen change.
                                if( acc.getGuideShown().equals("1") || guideInfo.equals("1") ){
                                    acc.setGuideShown("1");
                                    setAminStyle(1);
                                    skip_classView(MainActivity.class,extraMap,true,false);
                                }else{
                                    setAminStyle(1);
                                    skip_classView(GuideActivity.class,extraMap,true,false);
                                }
                            }else{
                                // On failure the parser's value is turned into a localized message
                                // before it is shown.
                                String localError = ToastUtil.localizeError(context,v.toString());
                                ToastUtil.showBottom(context,localError,1);
                            }
                        }
                    },userNameValue,passwordValue);
                    break;
            }
        }
    };

    //界面监听
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves every clickable view, and the view id picks the action. An id
            // not listed here does nothing.
            switch ( v.getId() ){
                case R.id.login_button:
                    attemptLogin();
                    break;
                case R.id.clear_user_name_img:
                    userNameInput.setText("");
                    break;
                case R.id.show_password_img:
                    if(passwordVisible){
                        passwordVisible = false;
                        showPasswordToggle.setImageResource( R.mipmap.icon_2024_02_02_hide_grey );
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        // Each branch puts the cursor back at the end of the text after the
                        // transformation method is changed.
                        passwordInput.setSelection( passwordInput.getText().toString().length() );
                    }else{
                        passwordVisible = true;
                        showPasswordToggle.setImageResource( R.mipmap.icon_2024_02_02_open_grey );
                        passwordInput.setTransformationMethod( HideReturnsTransformationMethod.getInstance() );
                        passwordInput.setSelection( passwordInput.getText().toString().length() );
                    }

                    break;
                case R.id.forget_password_text:
                    // The shared extras map is cleared before new keys are added, so no values
                    // from an earlier screen change are carried along.
                    getExtraMap().clear();
                    extraMap.put("curUser","");
                    extraMap.put("page","load");
                    skip_classView(ForgetPasswordActivity.class,extraMap,false,1002);
                    break;

                case R.id.login_agree_layout:
                    // The remember flag is read from acc, not from the checkbox. acc and the box
                    // are switched together, so both stay in step through this path.
                    String m = acc.getRemember();
                    if(m.equals("1")){
                        acc.setRemember("0");
                        agreeCheckBox.setChecked(false);
                    }else{
                        agreeCheckBox.setChecked(true);
                        acc.setRemember("1");
                    }
                    break;
                case R.id.disclaimer_text:// 免责声明

                    getExtraMap().clear();
                    extraMap.put("type","100");
                    String myUrl = ApiConfig.baseUrl;
                    if(myUrl.contains(AppConfig.appHost)){

                    }
                    // String.replace changes every "api" in the base URL to "www", not just one in
                    // the host. The page path and the current language id are then appended as a
                    // query string.
                    myUrl = myUrl.replace("api","www");
                    myUrl += "h5app/disclaimer.html?langId="+UserSession.getInstance().getLanguageId()+"&Keyword=Richsmiley";

                    extraMap.put("link",myUrl);
                    skip_classView(OrderActivity.class,extraMap,false,1008);

                    break;
            }
        }
    } ;

    //输入变化时更新颜色
    public TextWatcher userNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence auth_username, int start, int before, int count) {
            String authText = auth_username.toString();
            if(authText.length()!=0){
                clearUserNameView.setVisibility(View.VISIBLE);
                // Any non-empty text shows the clear icon and colors the underline blue. Clearing
                // the field, including through the clear icon, hides the icon again and uses the
                // disabled color.
                if(authText.equals("123456")){
                }
                userNameLine.setBackgroundColor( context.getResources().getColor(R.color.label_text_blue) );
            }else{
                clearUserNameView.setVisibility(View.GONE);
                userNameLine.setBackgroundColor( context.getResources().getColor(R.color.app_disabled_color) );
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //输入变化时更新颜色
    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence p, int start, int before, int count) {
            String passwordText = p.toString();
            // The visibility toggle appears only while the password field has text, so it cannot
            // be tapped on an empty field.
            if(passwordText.length()!=0){
                showPasswordToggle.setVisibility(View.VISIBLE);
                passwordLine.setBackgroundColor( context.getResources().getColor(R.color.label_text_blue) );
            }else{
                showPasswordToggle.setVisibility(View.GONE);
                passwordLine.setBackgroundColor( context.getResources().getColor(R.color.app_disabled_color) );
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //打开/隐藏键盘监听
    public SoftKeyBoardListener.OnSoftKeyBoardChangeListener keyBoardListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow (int height) {
            // The latest keyboard height reported by the listener is stored in acc each time the
            // keyboard opens. Hiding the keyboard records nothing.
            acc.setKeyboardHeight(height);
        }

        @Override
        public void keyBoardHide (int height) {

        }
    };

    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean s, String t, Object data) {
        }
    };







}   // end class
