/*
 * Second registration screen. It takes the nickname, password, birthday and gender passed in from
 * RegisterFristActivity, collects area, email, verification code and phone, and posts the
 * registration. Asking for a code first validates the email. It then starts a 60-tick countdown on
 * a Timer whose task posts message 1 to mHandler each second, and sends the code; the handler
 * updates the button label and ends the countdown. Registration goes through a PostRequst bound to
 * mHandler, whose message 100 carries the reply JSON, and a successful parse opens
 * LoadingActivity. mTimer, task, timeCount, timerRun and isCkeckFrist are shared by the click
 * handler, mHandler and onDestroy.
 */
package com.view.loading;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.SuperBaseActivity;
import com.dev.tools.TextViewUtils;
import com.http.requstData.AnalysisJson;
import com.http.requstData.NetRequst;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;

import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.user.UserSession;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{

	@BindView(R.id.public_left_back_btn)
	public Button public_left_back_btn;
	@BindView(R.id.public_right_btn)
	public Button public_right_btn;
	@BindView(R.id.text_title_content)
	public TextView text_title_content;

	@BindView(R.id.place_et)
	public TextView place_et;
	@BindView(R.id.email_et)
	public EditText email_et;
	@BindView(R.id.verifcationcode_et)
	public EditText verifcationcode_et;
	@BindView(R.id.verifcationcode_img)
	public ImageView verifcationcode_img;
	@BindView(R.id.phone_et)
	public EditText phone_et;
	@BindView(R.id.user_delete_img)
	public ImageView user_delete_img;
	@BindView(R.id.password_c_p_img)
	public ImageView password_c_p_img;
	@BindView(R.id.getverifcationcode_tv)
	public TextView getverifcationcode_tv;
	@BindView(R.id.endOptionBtn)
	public Button endOptionBtn;
	@BindView(R.id.user_protocol_tv)
	public TextView user_protocol_tv;
	@BindView(R.id.agree_cb)
	public CheckBox agree_cb;

	private boolean psdOpen=false; //密码是否可见
	/**
	 * These four values are filled in deaultDataInit from the extras RegisterFristActivity puts
	 * into extraMap, and the nickname, password and birthday are passed on to the register
	 * request.
	 */
	private String userNickName;
	private String password;
	private String birthday;
	private String personChoose;
	/**
	 * Starts true so the box is ticked in initView; both listeners below keep it equal to
	 * agree_cb, and it is the last check before submitting.
	 */
	private boolean agreeUserProtocol=true; 
	//用户注册使用的计时器
	private Timer mTimer;
	/**
	 * Non-null only while a countdown runs; it is cancelled and nulled together with mTimer when
	 * the count reaches 0 and in onDestroy.
	 */
	private TimerTask task;
	/**
	 * Seconds left: set to 60 when a countdown starts and decremented on the main thread by
	 * message 1.
	 */
	private int timeCount;
	/**
	 * Becomes true on the first tick, not when the timer is scheduled, so for the first second
	 * voiderifcationTimer still sees false; isCkeckFrist covers that gap.
	 */
	private boolean timerRun;
	public String place;//所在区域
	public String email;
	public String phone;
	private PostRequst postRequst;
	private NetRequstAjaxCallBack netRequstAjaxCallBack;


	/**
	 * Tapping the protocol text flips the flag and pushes it to the checkbox. Because the box's
	 * state then changes, onCheckedChangeListener fires and writes the same value back, so both
	 * stay in step.
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(agreeUserProtocol){
				agreeUserProtocol=false;
			}else{
				agreeUserProtocol=true;
			}
			agree_cb.setChecked(agreeUserProtocol);
		}
	};

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			agreeUserProtocol=isChecked;
		}
	};

	//监听输入框文本的变化
	private TextWatcher verifcationcode_wather=new TextWatcher() {
		// Shows the clear icon only while the code field has text; clicking that icon empties the
		// field, which runs this again and hides it.
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.toString().length()!=0){
				verifcationcode_img.setVisibility(View.VISIBLE);
			}else{
				verifcationcode_img.setVisibility(View.GONE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		public void afterTextChanged(Editable s) {

		}
	};

	//监听密码输入框文本的变化
	private TextWatcher psd_watcher=new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.toString().length()!=0){
				password_c_p_img.setVisibility(View.VISIBLE);
			}else{
				password_c_p_img.setVisibility(View.GONE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		public void afterTextChanged(Editable s) {

		}
	};
	/**
	 * Receives the outcome of the code request sent in voiderifcationTimer; only a success shows a
	 * toast, and the countdown keeps running either way.
	 */
	private NetRequstAjaxCallBack.OnNetRequstAjaxCallBack onNetRequstAjaxCallBack=new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
		@Override
		public void AjaxCallBack(boolean result, String code, Object obj) {
			LogUtil.log("fsfs","fss");
			if (result){
				ToastUtil.showBottom(mContext, "验证码发送成功", 1);
			}
		}
	};
	/**
	 * True while the get-code button may start a countdown; onClick sets it false once a Timer
	 * exists, and message 1 sets it back to true when the count reaches 0.
	 */
	private boolean isCkeckFrist=true;
	@Override
	public void deaultDataInit() {
		super.deaultDataInit();
		netRequstAjaxCallBack=new NetRequstAjaxCallBack(mContext);
		netRequstAjaxCallBack.setOnNetRequstAjaxCallBack(onNetRequstAjaxCallBack);
		userNickName=getStringExtra("userNickName");
		password=getStringExtra("password");
		personChoose=getStringExtra("personChoose");
		birthday=getStringExtra("birthday");
	}

	@Override
	public void initContentView(Bundle savedInstanceState) {
		super.initContentView(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		LinearLayout parentLayout=(LinearLayout)findViewById(R.id.accTop_view);
		cqNav.accTopViewsetStatusH(parentLayout); 
		cqNav.setStatusBarFullTransparent();	
		cqNav.setFitSystemWindow(false);
		
		getSwipeBackLayout().setSwipeEnabled(true,0);
		
		setSoftInputMode();

		ButterKnife.bind(this);

		initView();
	}

	
	public void initView() {
		public_right_btn.setVisibility(View.GONE);
		public_left_back_btn.setOnClickListener(this);
		text_title_content.setText("注册");

		
		endOptionBtn.setOnClickListener(this);
		user_delete_img.setClickable(true);
		user_delete_img.setOnClickListener(this);
		verifcationcode_img.setOnClickListener(this);
		getverifcationcode_tv.setOnClickListener(this);
		place_et.setOnClickListener(this);

		agree_cb.setChecked(agreeUserProtocol);
		agree_cb.setOnCheckedChangeListener(onCheckedChangeListener);
		//设置监听器
		verifcationcode_et.addTextChangedListener(verifcationcode_wather);
		
		/*添加超链接*/
		int start = user_protocol_tv.getText().length() - 6;
		// The clickable span covers the last six characters of the protocol text; with a
		// 20-character text it runs from index 14 to 20. A plain click on the view goes to
		// onClickListener and toggles the agreement.
		int end=user_protocol_tv.getText().length();
		TextViewUtils.setClickableMessageSpan(user_protocol_tv, start,end,Color.parseColor("#18B4ED"),SuperBaseActivity.handler);
		user_protocol_tv.setOnClickListener(onClickListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode){
			case 1001:
				String address=data.getStringExtra("result");
				if(!StringUtils.isEmpty(address)){
					place_et.setText(address);
				}else{
					place_et.setText("");
				}
				break;
		}
	}

	/**
	 * Created on the activity's thread, so the timer's background ticks and the network reply
	 * reach the views here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 0:
					ToastUtil.showBottom(mContext, "ok", 2);
					break;
				// Message 1 comes once a second from the TimerTask. Starting from 60, the label
				// shows 59s, 58s and so on; on the 60th tick the count hits 0, the timer and task
				// are cancelled, and the button text and isCkeckFrist are reset.
				case 1:
					timeCount--;
				    if (timeCount==0) {				    	
						if(mTimer!=null){
							mTimer.cancel();
							mTimer=null;
							task.cancel();
							task=null;
							timerRun=false;
							isCkeckFrist=true;
							getverifcationcode_tv.setText("获取验证码");
						}
					}else{
						timerRun=true;
						getverifcationcode_tv.setText(timeCount+"s");
					}
					break;
				// Message 100 holds the register reply from the PostRequst built with this
				// handler. A successful parse flags LoadingActivity.isSkipForRegister and opens
				// LoadingActivity with extraMap; otherwise the returned object's text is shown.
				case 100:
					String json=msg.obj.toString();
					AnalysisJson.getInstance().analysisRegisterJson(json, new AnalysisJson.AnalysisResult() {
						@Override
						public void status(boolean canJSON, Object object) {
							if(canJSON){
								LoadingActivity.isSkipForRegister=true;
								skip_classView(LoadingActivity.class,extraMap,true);
							}else {
								ToastUtil.showBottom(mContext, object.toString(), 1);
							}
						}
					});
					break;
			}
		}
	};


	/**
	 * 开启倒计时获取验证码
	 */
	public void voiderifcationTimer(){
		// Does nothing while timerRun is set. The email must be non-empty and pass isEmail; the
		// countdown then starts before the send request and does not wait for its result.
		if(!timerRun){
			email=email_et.getText().toString().trim();		
			if(StringUtils.isEmpty(email)){
				ToastUtil.showBottom(mContext,"请输入认证邮箱",1);
			}else{
				if(!StringUtils.isEmail(email)){
					ToastUtil.showBottom(mContext,"请输入有效的邮箱",1);
				}else{				
					mTimer=new Timer();
					timeCount=60;
					task=new TimerTask() {
						public void run() {
							 Message message = new Message();      
		                     message.what = 1;      
		                     mHandler.sendMessage(message);  
						}
					};
					// The first tick comes one second after scheduling and then one per second, so
					// a full countdown lasts about 60 seconds.
					mTimer.schedule(task, 1000,1000);
					NetRequst.getInstance().sendcodeRequst("",email,"1",false,netRequstAjaxCallBack.loadCallback);

				}
			}
		}
	}


	/**
	 * 发送用户注册请求
	 */
	public void changePasswordRequst(){
		// Trimmed inputs are stored in the public fields before any check. The first failing
		// check, in the order area, email, email format, code, agreement, shows its toast and
		// nothing is sent; phone is not checked and may be empty.
		place=place_et.getText().toString().trim();
		email=email_et.getText().toString().trim();
		String verifcationcode=verifcationcode_et.getText().toString().trim();//验证码
		phone=phone_et.getText().toString().trim();		

		
		if(StringUtils.isEmpty(place)){
			ToastUtil.showBottom(mContext,"请选择您所在的地区",1);
		}else if(StringUtils.isEmpty(email)){
			ToastUtil.showBottom(mContext,"请输入认证邮箱",1);
		}else if(!StringUtils.isEmail(email)){
			ToastUtil.showBottom(mContext,"请输入有效的邮箱",1);
		}else if(StringUtils.isEmpty(verifcationcode)){
			ToastUtil.showBottom(mContext,"请输入您收到的验证码",1);
		}else if(!agreeUserProtocol){
			ToastUtil.showBottom(mContext, "请您查看并勾选用户协议", 1);
		}else{
			if (StringUtils.isNetworkAvailable(mContext)){
				postRequst=new PostRequst(mHandler);
				// The area text must contain a '/' so that areas[1] exists; a text "A/B" sends "A"
				// and "B" as the two area fields.
				String[] areas=place.split("/");
				postRequst.register("",userNickName,password,"1",birthday,email,areas[0],areas[1],phone, UserSession.getInstance().getCurrentId()+"",verifcationcode);
			}else{
				ToastUtil.showBottom(mContext, "网络连接不可用！", 1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.endOptionBtn:
				changePasswordRequst();
				break;
			case R.id.verifcationcode_img:
				verifcationcode_et.setText("");
				break;
			case R.id.password_c_p_img:
				if(psdOpen){
					psdOpen=false;
					password_c_p_img.setImageResource(R.drawable.hideicon);
				}else{
					psdOpen=true;
					password_c_p_img.setImageResource(R.drawable.showicon);
				}
				break;
			case R.id.public_left_back_btn:
				backHistory(-1,true,false,extraMap);
				break;
			case R.id.getverifcationcode_tv:
				// If validation rejected the email, mTimer stays null and this flag stays true, so
				// the user can tap again; once a Timer exists, taps are ignored until the count
				// ends.
				if (isCkeckFrist){
					voiderifcationTimer();
					//只有倒计时开始后才锁定按钮
					isCkeckFrist=mTimer==null;
				}

				break;
			case R.id.place_et:
				skip_classView(ChooseCityActivity.class,extraMap,false,1001);
				break;
		}		
	}
	
	
	@Override  
    public void onDestroy() {  
        super.onDestroy();  
		// Stops the timer so no further tick messages are posted for a destroyed activity; when no
		// countdown is running this is skipped.
		if(mTimer!=null){
			mTimer.cancel();
			mTimer=null;
			task.cancel();
			task=null;
			timerRun=false;
		}
    }  


}
