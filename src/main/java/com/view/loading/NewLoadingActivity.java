/*
 * Shows the activity_newloading layout with a fully transparent status bar and swipe-back turned
 * off, then binds three title-bar views.
 */
package com.view.loading;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;

public class NewLoadingActivity extends BaseActivity{


    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;

    public ViewPager loading_top_liner;

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_newloading);
        LinearLayout root = findViewById(R.id.add_top_color_layout);
        // #00000000 has zero alpha, so the status bar area shows the content beneath it.
        cqNav.accTopViewsetStatusStyle(root,Color.parseColor("#00000000"));
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(false,0);
        setSoftInputMode();

        // Bound after setContentView so the ids are found in the layout just set.
        ButterKnife.bind(this);
    }

}
