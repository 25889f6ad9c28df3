/*
 * Shows an edit screen for one text entry, taking its starting text and character limit from
 * intent extras, and returns the entered text to the previous screen. The limit caps input through
 * a length filter and also drives a live count of remaining characters. The title back button, the
 * hardware back key and the done button all go through finishWithResult. That method either leaves
 * without data or sends the text back with result code 1003.
 */
package com.view.main.mainpage;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;

import app.common.util.StringUtils;

public class PersonInfosignActivity extends BaseActivity{

	@BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
	@BindView(R.id.text_title_content)
    public TextView text_title_content;
	@BindView(R.id.public_right_btn)
    public Button public_right_btn;


	@BindView(R.id.signContent_edit)
	public EditText signContent_edit;
    @BindView(R.id.number_tv)
    public TextView number_tv;


	public String initialContent;
    public int maxLength;


	@Override
	public void deaultDataInit() {
		super.deaultDataInit();
		 // Stored as given; initView later copies it into the edit field.
		 initialContent = getStringExtra("about");
		// The "number" extra must hold a decimal integer, or Integer.parseInt throws
		// NumberFormatException; it becomes both the length limit and the base of the remaining
		// count.
		maxLength=Integer.parseInt(getStringExtra("number"));
	}


	@Override
	public void initContentView(Bundle savedInstanceState) {
		super.initContentView(savedInstanceState);
		setContentView(R.layout.activity_person_signinfo);
		LinearLayout statusBar = (LinearLayout) findViewById(R.id.top_status_bar);
		cqNav.accTopViewsetStatusStyleResource(statusBar, R.drawable.default_top_bg);
		cqNav.setStatusBarFullTransparent();
		cqNav.setFitSystemWindow(false);

		getSwipeBackLayout().setSwipeEnabled(true, 0);
		setSoftInputMode();
		setStatus(true);
		// Binding must come before initView, which reads the bound fields; without it those fields
		// would be null.
		ButterKnife.bind(this);
		initView();



	}



	public void initView() {
		// A limit of exactly 120 picks the sign-edit title; any other limit gets the introduction
		// title.
		if (maxLength==120){
			text_title_content.setText(R.string.person_editsign);
		}else {
			text_title_content.setText(R.string.edit_person_introduce);
		}

	    text_title_content.setVisibility(View.VISIBLE);
		public_right_btn.setVisibility(View.VISIBLE);
	    public_right_btn.setText(R.string.btn_end);
	    public_left_back_btn.setOnClickListener(clickListener);
	    public_right_btn.setOnClickListener(clickListener);

		// LengthFilter also applies to setText, so preset text longer than maxLength is cut to
		// that length and the counter never goes negative.
		signContent_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

		// Registered before the setText below so the counter shows the right value for the preset
		// text at once.
		signContent_edit.addTextChangedListener(textWatcher);


		signContent_edit.setText(initialContent+"");
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {


		@Override
		public void onClick(View v) {
            int id=v.getId();
			if (id == R.id.public_left_back_btn) {
				finishWithResult(1);
			} else if (id == R.id.public_right_btn) {
				finishWithResult(2);
			}
		}
	};


	public static int getMaxLength(PersonInfosignActivity activity){
    	return activity.maxLength;
	}




	public TextWatcher textWatcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String content= s.toString();
			// Shows the characters left; for example, maxLength 120 with 5 characters entered
			// shows "115".
			number_tv.setText((getMaxLength(PersonInfosignActivity.this)-(content.length()))+"");

		}

		public void afterTextChanged(Editable s) {

		}

	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {//这是按下可以退出 的代码
			finishWithResult(1);
			// Returning true consumes the back key, so the default finish does not run and
			// finishWithResult decides how the screen exits.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @param flag 1 goes back without saving, 2 returns the entered text
	 */
	public void finishWithResult(int flag) {
		switch (flag) {
			case 1:
				backHistory(-1, true, false, extraMap);
				break;
			case 2:
				// With empty text the done button does nothing and the screen stays open.
				if (!StringUtils.isEmpty(signContent_edit.getText()
						.toString())) {
					extraMap.put("result", signContent_edit.getText()
							.toString());
					// result_type carries the limit as text, for example "120" for a 120-character
					// entry.
					extraMap.put("result_type", ""+ maxLength);
					backHistory(1003,
							true, false, extraMap);

				}
				break;

			default:
				break;
		}

	}
}
