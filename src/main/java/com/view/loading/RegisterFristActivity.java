/*
 * First registration screen: it collects a nickname, a password with confirmation, a birthday and
 * a gender, checks them, and hands them to RegisterActivity through extraMap. The birthday comes
 * from a CustomDatePicker built in initDatePicker, bounded by a fixed 1930 start and the current
 * time, and the chosen string is written straight into birthday_et. Gender is kept in personChoose
 * by the click handling of the two radio buttons. The toggle icon switches the password field
 * between hidden and shown text.
 */
package com.view.loading;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.custom.datapicker.widget.CustomDatePicker;

import app.ui.ToastUtil;
import app.common.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RegisterFristActivity extends BaseActivity implements View.OnClickListener{

	@BindView(R.id.public_left_back_btn)
	public Button public_left_back_btn;
	@BindView(R.id.public_right_btn)
	public Button public_right_btn;
	@BindView(R.id.text_title_content)
	public TextView text_title_content;

	@BindView(R.id.userNickName_et)
	public EditText userNickName_et;
	@BindView(R.id.password_et)
	public EditText password_et;
	@BindView(R.id.surePassword_et)
	public EditText surePassword_et;
	@BindView(R.id.user_delete_img)
	public ImageView user_delete_img;
	@BindView(R.id.password_c_p_img)
	public ImageView password_c_p_img;
	@BindView(R.id.nestOptionBtn)
	public Button nestOptionBtn;
	@BindView(R.id.birthday_et)
	public TextView birthday_et;
	@BindView(R.id.man_cb)
	public RadioButton man_cb;
	@BindView(R.id.woman_cb)
	public RadioButton woman_cb;

	private boolean psdOpen=false; //密码是否可见
	private int personChoose=1;//1表示男性，0表示女性
	//日期时间
	private String now;
	/**
	 * Built in initDatePicker from now: the year plus 3, a dash, the month, then the rest of now
	 * with no dash in between.
	 */
	private String nowTime;


	//监听输入框文本的变化
	private TextWatcher verifcationcode_wather=new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			s.toString().length();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		public void afterTextChanged(Editable s) {

		}
	};

	//监听密码输入框文本的变化
	private TextWatcher psd_watcher=new TextWatcher() {

		// Shows the visibility toggle icon only while the password field has text.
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


	@Override
	public void deaultDataInit() {
		super.deaultDataInit();
	}

	@Override
	public void initContentView(Bundle savedInstanceState) {
		// Order matters here: the layout comes before findViewById and binding, and binding comes
		// before initView and initDatePicker, which use the bound views.
		super.initContentView(savedInstanceState);
		setContentView(R.layout.activity_register_first);
		
		LinearLayout parentLayout=(LinearLayout)findViewById(R.id.accTop_view);
		cqNav.accTopViewsetStatusH(parentLayout); 
		cqNav.setStatusBarFullTransparent();	
		cqNav.setFitSystemWindow(false);
		
		getSwipeBackLayout().setSwipeEnabled(true,0);
		
		setSoftInputMode();

		ButterKnife.bind(this);

		initView();
		initDatePicker();
	}

	/**
	 * 初始化时间选择器控件
	 */
	public void initDatePicker(){
		//获取当前日期
		SimpleDateFormat timeformat=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		// now has the form yyyy-MM-dd HH:mm, so splitting on '-' gives the year, the month and "dd
		// HH:mm"; only the year is parsed, so 3 can be added to it.
		now=timeformat.format(new Date());
		String[] yearMonthDate=now.split("-");
		int year=Integer.parseInt(yearMonthDate[0])+3;
		String twoDate=yearMonthDate[1];
		String threeDate=yearMonthDate[2];
		nowTime=year+"-"+twoDate+threeDate;



		//日期时间选择器控件
		//初始化日期时间实例
		customDatePicker1 = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
			// The chosen time string goes into birthday_et unchanged; the picker's bounds are the
			// fixed 1930 start and now.
			@Override
			public void handle(String time) {
				birthday_et.setText(time);
			}
		}, "1930-01-01 00:00",
				now);

		// 不允许点击屏幕或物理返回键关闭
		customDatePicker1.setCancelable(false);
		customDatePicker1.setShowTime(true);
	}
	
	public void initView() {
		public_right_btn.setVisibility(View.GONE);
		public_left_back_btn.setOnClickListener(this);
		text_title_content.setText("注册");

		
		nestOptionBtn.setOnClickListener(this);
		user_delete_img.setClickable(true);
		user_delete_img.setOnClickListener(this);
		password_et.addTextChangedListener(psd_watcher);
		password_c_p_img.setOnClickListener(this);
		// Male is preselected to match personChoose's starting value of 1.
		man_cb.setChecked(true);
		man_cb.setOnClickListener(this);
		woman_cb.setOnClickListener(this);
		birthday_et.setOnClickListener(this);
	}

	/**
	 * Created in initDatePicker, which initContentView calls after initView; opened by clicks on
	 * birthday_et.
	 */
	public CustomDatePicker customDatePicker1;


	/**
	 * Checks nickname, password, confirmation, equality, length and birthday in that order and
	 * stops at the first failure with a toast. Inputs are trimmed, so " ab " counts as "ab" and
	 * fails the 3-character minimum, while "abc" passes. On success the values go into extraMap
	 * under the keys RegisterActivity.deaultDataInit reads, with personChoose sent as the string
	 * "1" or "0".
	 */
	public void changePasswordRequst(){
		String userNickName=userNickName_et.getText().toString().trim();
		String password=password_et.getText().toString().trim();
		String surePassword=surePassword_et.getText().toString().trim();
		String birthday=birthday_et.getText().toString().trim();
		if(StringUtils.isEmpty(userNickName)){
			ToastUtil.showBottom(mContext,"请输入您的昵称",1);
		}else if(StringUtils.isEmpty(password)){
			ToastUtil.showBottom(mContext,"请输入您的密码",1);
		}else if(StringUtils.isEmpty(surePassword)){
			ToastUtil.showBottom(mContext,"请输入确认密码",1);
		}else if(!(password.equals(surePassword))){
			ToastUtil.showBottom(mContext,"两次输入的密码不一致",1);
		}else if(password.length()<3){
			ToastUtil.showBottom(mContext,"请输入3位以上的密码",1);
		}else if(StringUtils.isEmpty(birthday)){
			ToastUtil.showBottom(mContext,"请输入您的出生日期",1);
		}else{
			extraMap.put("userNickName",userNickName);
			extraMap.put("password",password);
			extraMap.put("personChoose",personChoose+"");
			extraMap.put("birthday",birthday);
			skip_classView(RegisterActivity.class,extraMap,false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nestOptionBtn:
			changePasswordRequst();
			break;
		case R.id.man_cb:
			// Both buttons are set by hand so that exactly one stays checked and personChoose
			// matches it.
			personChoose=1;
			man_cb.setChecked(true);
			woman_cb.setChecked(false);
			break;
		case R.id.woman_cb:
			personChoose=0;
			man_cb.setChecked(false);
			woman_cb.setChecked(true);
			break;
		case R.id.birthday_et:
			// Opens the picker with the current-time string built in initDatePicker.
			customDatePicker1.show(now);
			break;
		case R.id.password_c_p_img:
			if(psdOpen){
				psdOpen=false;
				password_c_p_img.setImageResource(R.drawable.hideicon);
				//默认隐藏密码，设置监听点击图片，如果密码可见将密码设置为不可见
				password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
				// Changing the transformation method can move the cursor, so it is put back after
				// the last character; with 8 characters, pos is 8.
				int pos = password_et.getText().toString().length();
				password_et.setSelection(pos);
			}else{
				psdOpen=true;
				password_c_p_img.setImageResource(R.drawable.showicon);
				//密码隐藏时，设置监听点击图片，如果密码不可见将密码设置为可见
				password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				int pos = password_et.getText().toString().length();
				password_et.setSelection(pos);
			}
			break;
		case R.id.public_left_back_btn:
			backHistory(-1,true,false,extraMap);
			break;
		}		
	}



}
