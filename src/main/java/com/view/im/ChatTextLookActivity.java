/*
 * Shows one chat message's text full screen. deaultDataInit reads the "content" extra and
 * initializes the shared EmoticonManager with the context. initContentView lays out a transparent
 * full-screen page, binds the views with ButterKnife, renders the text through the manager and
 * closes the screen when the text is tapped.
 */
package com.view.im;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;

import app.chat.input.EmoticonManager;

/**
 * 聊天/查看文本
 */
public class ChatTextLookActivity extends BaseActivity {
    @BindView(R.id.father_relative)
    public RelativeLayout father_relative;
    @BindView(R.id.txt_textView)
    public TextView txt_textView;
    public String content;
    public EmoticonManager textRenderer;
    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        content = getStringExtra("content");
        textRenderer = EmoticonManager.getInstance();
        // The manager must be initialized before showText runs in initContentView.
        textRenderer.init(mContext);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.textform);
        LinearLayout top_viewLiner = (LinearLayout) findViewById(R.id.top_view);
        cqNav.accTopViewsetStatusStyle(top_viewLiner, Color.parseColor("#00000000"));
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        // Unlike the image viewer, swipe-back stays on, so a swipe can also close this screen.
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        // txt_textView is null until this bind, so showText must come after it.
        ButterKnife.bind(this);
        textRenderer.showText(txt_textView, content);
        //点击文本关闭当前view
        txt_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatTextLookActivity.this.finish();
                overridePendingTransition(R.anim.activity_open, R.anim.activity_ori);
            }
        });
    }

}
