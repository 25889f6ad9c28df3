/*
 * Launch screen with buttons that lead to the login, registration and chat screens, and two
 * buttons that switch the app language. initContentView inflates the layout, makes the status bar
 * fully transparent, turns off swipe-back and binds the views with ButterKnife. It calls viewInit
 * only after binding, because viewInit attaches the shared click listener to the bound button
 * fields, which are null before ButterKnife.bind runs.
 */
package com.view.loading;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZenraVo.IMMessage;
import com.ZenraVo.SqlUtils;
import com.dev.baseClass.BaseActivity;
import com.view.im.ChartActivity;

import app.util.LogUtil;

/**
 * 启动引导页
 * */
public class GuideActivity extends BaseActivity {
	@BindView(R.id.laodingBtn)
	public Button laodingBtn;

	@BindView(R.id.registerBtn)
	public Button registerBtn;
	@BindView(R.id.im_btn)
	public Button imBtn;
	@BindView(R.id.lang_btn)
	public Button langBtn;
	@BindView(R.id.login)
	public Button login;
	@BindView(R.id.register)
	public Button register;
	@Override
	public void deaultDataInit() {
		super.deaultDataInit();

	}

	@Override
	public void initContentView(Bundle savedInstanceState) {
		super.initContentView(savedInstanceState);
		setContentView(R.layout.activity_guide);
		cqNav.setStatusBarFullTransparent();
		cqNav.setFitSystemWindow(false);
		getSwipeBackLayout().setSwipeEnabled(false, 0);
		setSoftInputMode();
		ButterKnife.bind(this);
		viewInit();
		// Only logs what SqlUtils.getCreateTableKeys returns for IMMessage; nothing on screen uses
		// the result.
		LogUtil.log("", SqlUtils.getCreateTableKeys(IMMessage.class));
	}

	/**
	 * 控件初始化
	 */
	public void viewInit(){
		   laodingBtn.setOnClickListener(onClickListener);
		  registerBtn.setOnClickListener(onClickListener);
		imBtn.setOnClickListener(onClickListener);
		langBtn.setOnClickListener(onClickListener);
		register.setOnClickListener(onClickListener);

	}

	/**
	 * One listener serves every wired button and dispatches on the view id. The first three cases
	 * open another activity, passing the inherited extraMap and false. The last two call
	 * changeLanguageHelper.changeAppLanguage, each with its own code.
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.laodingBtn:
					skip_classView(LoadingActivity.class,extraMap,false);
					break;
				case R.id.registerBtn:
					skip_classView(RegisterFristActivity.class,extraMap,false);
					break;
				case R.id.im_btn://im
					skip_classView(ChartActivity.class,extraMap,false);
					break;
				case R.id.lang_btn:
					changeLanguageHelper.changeAppLanguage(3);
					break;
				case R.id.register:
					changeLanguageHelper.changeAppLanguage(1);
					break;
				default:
					break;
			}
		}
	};

}
