/*
 * Runs a password-reset screen where the user enters a mailbox, requests a code, types the code
 * and a new password twice, then submits. Tapping the code link checks the mailbox, starts a
 * 60-second countdown on a Timer and sends the code request, and that request's outcome comes back
 * through onNetRequstAjaxCallBack as a toast. Submitting checks each field in turn and posts the
 * reset through a PostRequst built with mHandler. That handler both drives the countdown (message
 * 1) and reads the reset reply (message 100). A successful reset flags LoadingActivity and moves
 * there, and onDestroy stops any running countdown.
 */
package com.view.loading;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码界面
 * */

public class LookforPasswordActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Trimmed mailbox text, rewritten from username_et each time a code is requested or the reset
     * is submitted.
     */
    public String email;

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.username_et)
    public EditText username_et;
    @BindView(R.id.verifcationcode_et)
    public EditText verifcationcode_et;
    @BindView(R.id.password_et)
    public EditText password_et;
    @BindView(R.id.verifcationcode_img)
    public ImageView verifcationcode_img;
    @BindView(R.id.surePassword_et)
    public EditText surePassword_et;
    @BindView(R.id.user_delete_img)
    public ImageView user_delete_img;
    @BindView(R.id.password_c_p_img)
    public ImageView password_c_p_img;
    @BindView(R.id.getverifcationcode_tv)
    public TextView getverifcationcode_tv;
    @BindView(R.id.lookforpassword_btn)
    public Button lookforpasswordBtn;

    /**
     * Built in deaultDataInit; its loadCallback is handed to the send-code request, so it must
     * exist before the code link is tapped.
     */
    private NetRequstAjaxCallBack netRequstAjaxCallBack;


    /**
     * Flipped only by the password_c_p_img case in onClick, which reads it to decide which way to
     * switch.
     */
    private boolean psdOpen =false;//记录当前密码是否开启
    /**
     * Shows the code-clear icon only while the code field holds text, so an empty field never
     * offers a clear action.
     */
    private TextWatcher verifcationcode_wather =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if(charSequence.toString().length() == 0){
                verifcationcode_img.setVisibility(View.GONE);
            }else{
                verifcationcode_img.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Same show-on-text rule as the code watcher, applied to the password visibility icon.
     */
    private TextWatcher psd_watcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if(charSequence.toString().length() == 0){
                password_c_p_img.setVisibility(View.GONE);
            }else{
                password_c_p_img.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        // Registering the listener here routes every send-code reply to onNetRequstAjaxCallBack
        // below.
        netRequstAjaxCallBack= new NetRequstAjaxCallBack(mContext);
        netRequstAjaxCallBack.setOnNetRequstAjaxCallBack(onNetRequstAjaxCallBack);
    }
    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_lookforpassword);
        LinearLayout root = findViewById(R.id.add_top_color_layout);
        cqNav.accTopViewsetStatusH(root);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true,0);
        setSoftInputMode();
        // Binding has to follow setContentView because views are looked up in the window's view
        // tree, and initView has to follow binding because it uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    public void initView(){
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(this);
        lookforpasswordBtn.setOnClickListener(this);
        user_delete_img.setClickable(true);
        user_delete_img.setOnClickListener(this);
        verifcationcode_img.setOnClickListener(this);
        getverifcationcode_tv.setOnClickListener(this);

        // Prefills the mailbox with the account's stored address so a code can be requested
        // without retyping it.
        username_et.setText(acc.getEmail());

        verifcationcode_et.addTextChangedListener(verifcationcode_wather);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.public_left_back_btn:
                backHistory(-1,true,false,extraMap);
                break;
            // Repeated taps while a countdown runs are ignored inside voiderifcationTimer, so only
            // one code request goes out per countdown.
            case R.id.getverifcationcode_tv:
                voiderifcationTimer();
                break;
            case R.id.lookforpassword_btn:
                changePasswordRequst();
                break;
            case R.id.verifcationcode_img:

                // Clearing the text also hides this icon through verifcationcode_wather.
                verifcationcode_et.setText("");

                break;

            case R.id.password_c_p_img:
                // Each branch switches the icon and the transformation together, then puts the
                // caret at the end of the text so typing continues after the last character.
                if (psdOpen) {//原来是开着的
                    psdOpen=false;
                    password_c_p_img.setImageResource(R.drawable.password_close);
                    password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置不可见
                    password_et.setSelection(password_et.getText().toString().length());
                }else {
                    psdOpen=true;
                    password_c_p_img.setImageResource(R.drawable.password_open);
                    password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 设置可见
                    password_et.setSelection(password_et.getText().toString().length());
                }
                break;
        }
    }

    /**
     * The checks run in order, and the first failure shows one toast and returns, so no request is
     * sent until all of them pass. All four fields are trimmed first, so spaces around a password
     * never count toward its length or the match.
     */
    public void changePasswordRequst(){

        email =username_et.getText().toString().trim();
        String vercode = verifcationcode_et.getText().toString().trim();
        String password = password_et.getText().toString().trim();
        String surepassword =surePassword_et.getText().toString().trim();

        if(StringUtils.isEmpty(email)){
            ToastUtil.showBottom(mContext,"请输入认证邮箱",1);
            return;
        }

        if(!StringUtils.isEmail(email)){
            ToastUtil.showBottom(mContext,"请输入有效的邮箱",1);
            return;
        }

        if(StringUtils.isEmpty(vercode)){
            ToastUtil.showBottom(mContext,"请输入验证码",1);
            return;
        }

        if(StringUtils.isEmpty(password)){
            ToastUtil.showBottom(mContext,"请输入密码",1);
            return;
        }

        if(StringUtils.isEmpty(surepassword)){
            ToastUtil.showBottom(mContext,"请输入确认密码",1);
            return;
        }



        // The mismatch is tested before the length, so two different short passwords report the
        // mismatch.
        if(!password.equals(surepassword)){
            ToastUtil.showBottom(mContext,"两次输入的密码不一致",1);
            return;
        }

        // Lengths of 3 or more pass: "ab" is rejected and "abc" is accepted.
        if(password.length()<3){
            ToastUtil.showBottom(mContext,"请输入3位以上的密码",1);
            return;
        }


        // The reply to this request is read by mHandler in case 100.
        if(StringUtils.isNetworkAvailable(mContext)){
            new PostRequst(mHandler).resetpassword(email,vercode,password);
        }else{
            ToastUtil.showBottom(mContext,"网络连接不可用！",1);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further tick messages once the screen is gone; the null check
        // skips this when no countdown is running.
        if(mTimer!=null){
            mTimer.cancel();
            mTimer = null;
            task.cancel();
            task = null;
            timerRun =false;
        }
    }

    /**
     * Seconds left in the countdown, set to 60 at each start and lowered by one per tick.
     */
    private int timeCount;
    private Timer mTimer;
    private TimerTask task;
    private boolean timerRun =false;//记录当前倒计时状态

    public void voiderifcationTimer(){

        // Prevents a second Timer from being started while one is still counting down.
        if(timerRun== true){
            return;
        }

        email =username_et.getText().toString().trim();

        if(StringUtils.isEmpty(email)){
            ToastUtil.showBottom(mContext,"请输入认证邮箱",1);
            return;
        }

        // This path uses isEmailValid, while the submit path uses isEmail.
        if(!StringUtils.isEmailValid(email)){
            ToastUtil.showBottom(mContext,"请输入有效的邮箱",1);
            return;
        }

        // The countdown starts before the code request is sent and runs whatever that request's
        // outcome.
        mTimer = new Timer();
        timeCount =60;
        timerRun =true;
        // Runs on the Timer's own thread, so it only posts message 1 to mHandler and leaves the
        // views alone.
        task =new TimerTask() {

            @Override
            public void run() {

                Message message = new Message();
                message.what=1;
                mHandler.sendMessage(message);

            }
        };

        // The first tick comes after one second and then one each second, so the label reads 59s
        // after about 1 s and 1s after 59 s, and it resets on the 60th tick.
        mTimer.schedule(task,1000,1000);

        // The outcome is delivered through netRequstAjaxCallBack, which passes it to
        // onNetRequstAjaxCallBack.
        NetRequst.getInstance().sendcodeRequst("",email,"2",false,
                netRequstAjaxCallBack.loadCallback);

    }

    /**
     * Built during field setup of the activity on the main thread, so handleMessage runs there and
     * may update views. what=1 is a countdown tick and what=100 is the reset reply.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String result = null;

            switch (msg.what){
                case 1:
                    timeCount--;
                    // At zero the timer and task are cancelled and the label restored, and
                    // clearing timerRun lets voiderifcationTimer start a new countdown.
                    if(timeCount ==0){
                        if(mTimer!=null){
                            mTimer.cancel();
                            mTimer = null;
                            task.cancel();
                            task = null;
                            timerRun =false;
                            getverifcationcode_tv.setText("获取验证码");
                        }
                    }else{
                        timerRun =true;
                        getverifcationcode_tv.setText(timeCount+"s");
                    }
                    break;

                case 100:

                    result = msg.obj.toString();

                    AnalysisJson.getInstance().analysisChangePsdJson(result, new AnalysisJson.AnalysisResult() {
                        @Override
                        public void status(boolean state, Object data) {
                            // On success LoadingActivity.isSkipForRegister is set before moving
                            // there; on failure data is shown as the error text.
                            if(state){
                                LoadingActivity.isSkipForRegister=true;
                                skip_classView(LoadingActivity.class,extraMap,true);
                            }else{
                                ToastUtil.showBottom(mContext,data.toString(),1);
                            }
                        }
                    });

                    break;
            }
        }
    };

    /**
     * Success shows a fixed confirmation, and failure shows the text passed in msg.
     */
    private  NetRequstAjaxCallBack.OnNetRequstAjaxCallBack onNetRequstAjaxCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean status, String msg, Object data) {
            LogUtil.debug("fsfs","fss");
            if(status){
                ToastUtil.showBottom(mContext,"验证码发送成功",1);
            }else{
                ToastUtil.showBottom(mContext,msg,1);
            }
        }
    };

}
