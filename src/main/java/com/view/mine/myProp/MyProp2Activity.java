/*
 * Shows a two-page pager of Prop2Fragment instances under a title bar whose texts depend on the
 * account's prop mode. deaultDataInit creates the fragment list and adapter. initContentView then
 * sets the layout and status bar, binds the views, wires the title bar and tab labels to one
 * shared click listener, and fills the pager. Tab clicks move the pager, and every page change
 * restyles both tab labels. The hardware back key and swipe-to-finish both go through the back
 * button's click handler.
 */
package com.view.mine.myProp;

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

public class MyProp2Activity extends BaseActivity {

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.customeViewPager)
    public CustomeViewPager customeViewPager;

    @BindView(R.id.receivedgift_btn)
    public TextView receivedgift_btn;

    @BindView(R.id.sendgift_btn)
    public TextView sendgift_btn;

    public List<Fragment> fragments;
    public Prop2Fragment receivedFragment, sendFragment;
    public FreamentAdapter pagerAdapter;

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        fragments = new ArrayList<>();
        // setupViewPager later fills this list and hands it to this adapter, so this method must
        // have run before initContentView, or those calls hit null fields.
        pagerAdapter = new FreamentAdapter(getSupportFragmentManager());
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.my_prop2_activity);
        LinearLayout activity_view = findViewById(R.id.mainView);
        cqNav.accTopViewsetStatusStyle(activity_view, getResources().getColor(R.color.default_card_money));
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        setStatus(true);

        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        // Binding must come before initView and setupViewPager, because both dereference the
        // injected view fields, which stay null until bound.
        ButterKnife.bind(this);

        initView();
        setupViewPager();
    }

    public void initView() {
        // Mode "1" picks the prop title and the field_y_t label for the right button; any other
        // mode string picks the coupon title and field_t.
        if (acc.getPropMode().equals("1")) {
            text_title_content.setText(R.string.prop_prop);
            public_right_btn.setText(getResources().getString(R.string.field_y_t));
        } else {
            text_title_content.setText(R.string.uc_text_my_coupon);
            public_right_btn.setText(getResources().getString(R.string.field_t));
        }
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.VISIBLE);
        public_left_back_btn.setOnClickListener(clickListener);
        public_right_btn.setOnClickListener(clickListener);

        receivedgift_btn.setOnClickListener(clickListener);
        sendgift_btn.setOnClickListener(clickListener);


    }

    /**
     * One listener serves all four clickable views by switching on the view id; an id outside
     * these cases does nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.public_left_back_btn:
                    backHistory(0, true, false, extraMap);
                    break;
                case R.id.receivedgift_btn:
                    // Page indices follow the insertion order in setupViewPager: 0 is the fragment
                    // built with "1", 1 the one built with "0".
                    customeViewPager.setCurrentItem(0);
                    break;
                case R.id.sendgift_btn:
                    customeViewPager.setCurrentItem(1);
                    break;
                case R.id.public_right_btn:
                    skip_classView(MyInvalidCardActiviry.class, extraMap, false, 0);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is sent through the back button's click, so it runs the same backHistory
                // call, and returning true stops the default handling.
                public_left_back_btn.performClick();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setupViewPager() {
        // Add order fixes page positions, which the tab clicks and onPageSelected rely on.
        receivedFragment = Prop2Fragment.newInstance("1");
        fragments.add(receivedFragment);
        sendFragment = Prop2Fragment.newInstance("0");
        fragments.add(sendFragment);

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
            // The selected tab gets default_text_color at 18sp and the other tab gets
            // default_text_blue at 16sp; every position other than 0 is styled as the second tab.
            if (position == 0) {
                receivedgift_btn.setTextColor(getResources().getColor(R.color.default_text_color));
                receivedgift_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                sendgift_btn.setTextColor(getResources().getColor(R.color.default_text_blue));
                sendgift_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                receivedgift_btn.setTextColor(getResources().getColor(R.color.default_text_blue));
                receivedgift_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                sendgift_btn.setTextColor(getResources().getColor(R.color.default_text_color));
                sendgift_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        // The swipe-back finish also goes through the back button's click, so it ends in the same
        // backHistory call as the back key.
        public_left_back_btn.performClick();
    }
}
