/*
 * Hosts the gift box screen: a pager with two BoxFragments, received gifts (type "to") at index 0
 * and sent gifts ("from") at index 1. deaultDataInit creates the fragment list and pager adapter,
 * then initContentView sets the layout, binds the views, wires the header buttons and fills the
 * pager. Tapping a tab label moves the pager, and each page change restyles both labels so that
 * the selected one is larger and uses the highlight color. The back key and a finished swipe-back
 * both go through the back button's click handler.
 */
package com.view.mine.box;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.FreamentAdapter;
import com.dev.customv.view.CustomeViewPager;

import java.util.ArrayList;
import java.util.List;

public class GiftActivity extends BaseActivity {
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;

    @BindView(R.id.receivedgift_btn)
    public TextView receivedgift_btn;
    @BindView(R.id.sendgift_btn)
    public TextView sendgift_btn;
    @BindView(R.id.customeViewPager)
    public CustomeViewPager customeViewPager;

    public FreamentAdapter pagerAdapter;
    public BoxFragment receivedFragment;
    public BoxFragment sentFragment;
    public List<Fragment> fragments;

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        fragments = new ArrayList<>();
        pagerAdapter = new FreamentAdapter(getSupportFragmentManager());
    }
    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);

        // The layout must be set before ButterKnife.bind, and binding must come before initView
        // and initFragments, which use the bound fields.
        setContentView(R.layout.activity_relationship_gift);
        LinearLayout top_view = (LinearLayout) findViewById(R.id.top_view);


        cqNav.accTopViewsetStatusStyle(top_view,getResources().getColor(R.color.cq_topStatusView));
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        setStatus(true);


        getSwipeBackLayout().setEnableGesture(true,0);
        setSoftInputMode();
        ButterKnife.bind(this);

        initView();
        initFragments();
    }

    public void initView(){
        text_title_content.setText(R.string.mine_giftbox_string);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(clickListener);
        receivedgift_btn.setOnClickListener(clickListener);
        sendgift_btn.setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tab labels only move the pager; their styling is changed in onPageSelected.
            switch (v.getId()){
                case R.id.public_left_back_btn:{
                    backHistory(0,true,false,extraMap);
                }break;
                case R.id.receivedgift_btn:{
                    customeViewPager.setCurrentItem(0);
                }break;
                case R.id.sendgift_btn:{
                    customeViewPager.setCurrentItem(1);
                }break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to the back button, so it leaves the screen the same
        // way a tap does.
        if(keyCode ==KeyEvent.KEYCODE_BACK){
            public_left_back_btn.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Depends on deaultDataInit having created fragments and pagerAdapter. The order of adding
     * fixes the page index, 0 for received and 1 for sent, which matches the indexes the tab
     * buttons select.
     */
    public void initFragments(){
        receivedFragment = BoxFragment.createWithType("to");
        fragments.add(receivedFragment);
        sentFragment = BoxFragment.createWithType("from");
        fragments.add(sentFragment);
        pagerAdapter.setListData(fragments);
        customeViewPager.setAdapter(pagerAdapter);
        customeViewPager.setScanScroll(true);
        customeViewPager.addOnPageChangeListener(pageChangeListener);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 shows the received label at 18sp in the highlight color and the sent
            // label at 16sp in the muted color; any other position does the reverse.
            if (position == 0){
                receivedgift_btn.setTextColor(getResources().getColor(R.color.guild_head_name_color));
                receivedgift_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

                sendgift_btn.setTextColor(getResources().getColor(R.color.guild_desc_color));
                sendgift_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            }else {
                receivedgift_btn.setTextColor(getResources().getColor(R.color.guild_desc_color));
                receivedgift_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

                sendgift_btn.setTextColor(getResources().getColor(R.color.guild_head_name_color));
                sendgift_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();


        // A completed swipe-back runs the same handler as the back button.
        public_left_back_btn.performClick();
    }
}
