/*
 * Login screen with username and password fields, a language picker, and links to registration and
 * password recovery. deaultDataInit creates the network callback and installs a soft-keyboard
 * listener that stores the reported keyboard height in acc. initContentView then inflates and
 * binds the views, and initView attaches the listeners and fills in the saved username. Tapping
 * login first validates the input locally; PostRequst.login then reports back through mHandler,
 * which passes the response to AnalysisJson and either opens MainActivity or shows the returned
 * message.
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

import com.airbnb.lottie.LottieAnimationView;
import com.dev.baseClass.BaseActivity;
import com.http.requstData.AnalysisJson;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.view.main.MainActivity;

import app.common.util.StringUtils;
import app.ui.ToastUtil;
import app.chat.ui.SoftKeyBoardListener;

/**
 *
 * 登录
 * */
public class LoadingActivity extends BaseActivity{

	@BindView(R.id.public_left_back_btn)
	public Button public_left_back_btn;
	@BindView(R.id.text_title_content)
	public TextView text_title_content;
	@BindView(R.id.public_right_btn)
	public Button public_right_btn;
	@BindView(R.id.animation_view)
	public LottieAnimationView animation_view;
	@BindView(R.id.username_et)
	public EditText username_et;
	/**
	 * username and password hold the trimmed values from the last login attempt; the handler
	 * passes them on to analysisLoginJson.
	 */
	public String username;
	@BindView(R.id.password_et)
	public EditText password_et;
	public String password;
	@BindView(R.id.user_delete_img)
	public ImageView user_delete_img;
	@BindView(R.id.password_c_p_img)
	public ImageView password_c_p_img;
	@BindView(R.id.loadingBtn)
	public Button loadingBtn;
	@BindView(R.id.register_btn)
	public Button register_btn;
	@BindView(R.id.forgetPassWord)
	public Button forgetPassWord;


	/**
	 * Created on the first tap of the language button and reused on every later tap.
	 */
	private ChooseLanguageView chooseLanguageView;//选择语言的弹框
	private NetRequstAjaxCallBack netRequstAjaxCallBack;
	/**
	 * True while the password is shown in plain text. It starts false, meaning masked.
	 */
	private boolean psdOpen=false;
	/**
	 * Static flag read in onResume. When it is true, RegisterFristActivity is removed, the
	 * username field is refilled from acc, and the flag is reset so this happens once.
	 */
	public static boolean isSkipForRegister=false;

	@Override
	public void deaultDataInit() {
		super.deaultDataInit();
		netRequstAjaxCallBack = new NetRequstAjaxCallBack(mContext);
		// langlistRequst passes netRequstAjaxCallBack.loadCallback, so it must not run before this
		// setup.
		netRequstAjaxCallBack.setOnNetRequstAjaxCallBack(onNetRequstAjaxCallBack);
		//键盘监听
		SoftKeyBoardListener.install(LoadingActivity.this,onSoftKeyBoardChangeListener);
	}

	@Override
	public void initContentView(Bundle savedInstanceState) {
		super.initContentView(savedInstanceState);
		setContentView(R.layout.activity_loading);
		LinearLayout topview=(LinearLayout)findViewById(R.id.top_top_view);
		cqNav.accTopViewsetStatusH(topview);
		cqNav.setStatusBarFullTransparent();
		cqNav.setFitSystemWindow(false);
		getSwipeBackLayout().setSwipeEnabled(false, 0);
		setSoftInputMode();
		ButterKnife.bind(this);
		initView();
	}
	
	public void initView(){
		text_title_content.setText("");
		public_right_btn.setText(R.string.public_language);
		public_left_back_btn.setVisibility(View.GONE);
		public_left_back_btn.setOnClickListener(onClickListener);
		public_right_btn.setOnClickListener(onClickListener);
		register_btn.setOnClickListener(onClickListener);
		loadingBtn.setOnClickListener(onClickListener);
		forgetPassWord.setOnClickListener(onClickListener);

		user_delete_img.setClickable(true);
		user_delete_img.setOnClickListener(onClickListener);
		password_c_p_img.setClickable(true);
		password_c_p_img.setOnClickListener(onClickListener);

	    //文本监听
		username_et.addTextChangedListener(user_watcher);
		password_et.addTextChangedListener(psd_watcher);
		// The watchers are attached before this setText, so a prefilled name fires user_watcher
		// and the clear icon appears straight away.
		username_et.setText(acc.getUserName());
	}

	public void langlistRequst(){
		app.netRequst.langlistRequst(netRequstAjaxCallBack.loadCallback);
	}

	   //输入用户的监听
	   private TextWatcher user_watcher = new TextWatcher() {
	        @Override
		      public void onTextChanged(CharSequence s, int start, int before, int count) {
		           // The clear icon is visible exactly while the username field is non-empty.
		           if (s.toString().length() != 0) {
		          user_delete_img.setVisibility(View.VISIBLE);
		            } else {
		             user_delete_img.setVisibility(View.GONE);
		             }
		         }

		       @Override
		      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		            
		            }

	        @Override
		      public void afterTextChanged(final Editable s) {

		        }
		    };
	 
	// 输入密码的监听
	  private TextWatcher psd_watcher = new TextWatcher() {
		        @Override
		      public void onTextChanged(CharSequence s, int start, int before, int count) {
		   
		            // Likewise, the eye icon shows only while the password field has text.
		            if (s.toString().length() != 0) {
		          password_c_p_img.setVisibility(View.VISIBLE);
		            } else {
		             password_c_p_img.setVisibility(View.GONE);
		             }
		         }
		 
		        @Override
		       public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		            
		            }
		 
		        @Override
		      public void afterTextChanged(final Editable s) {
		     
		            }
	 };


	//键盘的监听
	private SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener=new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
		@Override
		public void keyBoardShow(int height) {
			// Records each reported keyboard height in acc; the hide event is ignored.
			acc.setKeyboardHeight(height);		}
		@Override
		public void keyBoardHide(int height) {
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the keyboard listener installed in deaultDataInit when this screen is destroyed.
		SoftKeyBoardListener.uninstall();
	}

	/*  ==================== 事件 ======================*/
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_delete_img:
				username_et.setText("");
				 break;
			case R.id.public_left_back_btn:
				backHistory(-1, true, false, extraMap);
				break;
			case R.id.public_right_btn:
				// Lazily creating the dialog means repeated taps show the same ChooseLanguageView,
				// anchored to public_right_btn.
				if(chooseLanguageView==null){
					chooseLanguageView = new ChooseLanguageView(LoadingActivity.this, public_right_btn);
				}
				chooseLanguageView.showDialog();
				break;
			case R.id.loadingBtn:
				loadingRequst();
				break;
			case R.id.forgetPassWord:
				skip_classView(LookforPasswordActivity.class,extraMap,false);
				break;
			case R.id.register_btn:
				skip_classView(RegisterFristActivity.class,extraMap,false);
				break;
				case R.id.password_c_p_img://眼睛
					// Each tap flips psdOpen and swaps both the icon and the transformation
					// method. Resetting the selection to the text length keeps the cursor after
					// the last character once the display mode has changed.
					if (psdOpen){
					//是开眼睛显示 点击后--关闭
                        psdOpen=false;
						password_c_p_img.setImageResource(R.mipmap.base_icon_hide);
                  //设置EditText密码输入不可见的方式：
                       password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                 //游标位置
                     password_et.setSelection(password_et.getText().toString().length());
					} else {
					//是闭眼睛隐藏 点击后--开眼睛
						psdOpen=true;
						password_c_p_img.setImageResource(R.mipmap.base_icon_show);
					 //设置EditText密码输入可见的方式：
                       password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                  //游标位置
                     password_et.setSelection(password_et.getText().toString().length());
				  }
					 break;
			default:
				break;
			}
		}
	};
	
	
	/*  ==================== requst ======================*/
	/**登陆请求*/
	private PostRequst postRequst;
	public void loadingRequst(){
		// The checks run in order and stop at the first failure: empty username, empty password,
		// password shorter than 3 characters after trimming, then no network. For example, "  ab "
		// trims to "ab" and is rejected with a toast.
		username=username_et.getText().toString().trim();
		password=password_et.getText().toString().trim();
		 if(StringUtils.isEmpty(username)){
			ToastUtil.showBottom(mContext,"请输入用户", 1);
			return;
		}else if(StringUtils.isEmpty(password)){
			 ToastUtil.showBottom(mContext, "请输入密码", 1);
			 return;
		}else if(password.length()<3){
			 ToastUtil.showBottom(mContext, "请输入3位以上的密码", 1);
			 return;
		}else if(!StringUtils.isNetworkConnected(mContext)) {
			ToastUtil.showBottom(mContext, "网络连接不可用！", 1);
			return;
		}
		// The progress dialog stays up until the analysis callback in mHandler dismisses it.
		showMbProgress("登录中");
		postRequst=new PostRequst(mHandler);
		postRequst.login(username,password,130+"");
	}

	/* ================================ handler 和 回调 ============================================ */
	/**消息接收对象*/
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only messages with what equal to 100 are handled; any other message leaves the
			// progress dialog showing.
			if (msg.what == 100) {
				String s = msg.obj.toString();
				AnalysisJson.getInstance().setmContext(mContext);
				AnalysisJson.getInstance().analysisLoginJson(s,new AnalysisJson.AnalysisResult(){
					@Override
					public void status(boolean codeStatus, Object dataObj) {
						dissMbProgress();
						if(codeStatus){
							// On success, MainActivity is opened with true as the last argument,
							// unlike the other navigations on this screen, which pass false. On
							// failure, dataObj's text is shown instead.
							skip_classView(MainActivity.class,extraMap,true);
						}else{
							ToastUtil.showBottom(mContext, dataObj.toString(), 1);
						}
					}
				},username,password);
			}
		}
	};
	/**
	 * The listener body is empty, so results delivered through netRequstAjaxCallBack change
	 * nothing on this screen.
	 */
	private NetRequstAjaxCallBack.OnNetRequstAjaxCallBack onNetRequstAjaxCallBack=new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
		@Override
		public void AjaxCallBack(boolean isCallSuccess, String loadTag, Object data) {
		}
	};


	@Override
	public void onResume() {
		super.onResume();
		if(isSkipForRegister){
			removeActivity(RegisterFristActivity.class);
		    // Refills the field from acc so that a name set elsewhere appears here; through
		    // user_watcher this also updates the clear icon.
		    username_et.setText(acc.getUserName());
			isSkipForRegister=false;
		}
	}
}
