/*
 * Shows a customer service screen with a title bar and a back button. initContentView sets the
 * layout, colours the status bar over mainLayout, enables swipe back, binds the views and then
 * sets the title text, hides the right button and wires the back handler.
 */
package com.view.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;

public class ServeCenterActivity extends BaseActivity {

    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;

    @BindView(R.id.text_title_content)
    public TextView text_title_content;

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);

        setContentView(R.layout.activity_serve_center);
        LinearLayout mainLL = this.findViewById(R.id.mainLayout);
        cqNav.accTopViewsetStatusStyle(mainLL, Color.parseColor("#7B40C4"));
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        this.getSwipeBackLayout().setSwipeEnabled(true, 0);
        this.setSoftInputMode();
        // Binding must follow setContentView, and initView must follow binding, because initView
        // uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化视图
     */
    public void initView() {
        text_title_content.setText("客服中心");
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(backClickListener);//添加返回按钮
    }

    /**
     * 头部返回按钮点击事件
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id check makes the listener ignore clicks from any other view it is set on.
            int clickId = v.getId();
            if (clickId == R.id.public_left_back_btn) {
                // Returns to the previous screen with code -1 and the current extraMap.
                backHistory(-1, true,
                        false, extraMap);
            }
        }

    };
}
