/*
 * Shows what the signed-in user spent on one other user, split into one tab per gift type.
 * deaultDataInit reads the "to" and "name" extras. initContentView sets the title, builds one
 * equal-width TextView tab per entry of GIFT_TYPES and selects the first. selectTab keeps tabs,
 * pages and GIFT_TYPES aligned by index: page i is an IntimacyConsumeView for GIFT_TYPES[i],
 * created in the shared container the first time it is shown and afterwards only shown or hidden.
 * Back, the back key and swipe-close all leave with RESULT_OK and an empty extra map.
 */
package com.view.mine.Intimacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;

import app.comment.IntimacyConsumeView;

import java.util.ArrayList;
import java.util.List;

/**
 * What the signed-in user spent on one other user ("to", shown by "name"): one tab per gift type,
 * virtual gifts ("1") and real gifts ("2"); each tab is an IntimacyConsumeView, made (and so
 * loaded) when first shown.
 */
public class IntimacyConsumeDetailsActivity extends BaseActivity {
    /**
     * GIFT_TYPES and GIFT_TYPE_TITLES must keep the same length and order. The tab loop indexes
     * both with the same i, and pages is sized from GIFT_TYPES.
     */
    public static final String[] GIFT_TYPES = {"1", "2"};
    public static final int[] GIFT_TYPE_TITLES = {R.string.intimacy_bar_fictitious_gifts, R.string.intimacy_bar_real_gifts};

    public Button public_left_back_btn;
    public TextView text_title_content;
    public LinearLayout tabBar;
    public FrameLayout pageContainer;

    public String toUid;
    public String toName;
    public List<TextView> tabs = new ArrayList<TextView>();
    public IntimacyConsumeView[] pages = new IntimacyConsumeView[GIFT_TYPES.length];
    /**
     * Starts at -1 so the first selectTab(0) is not skipped by the same-tab check.
     */
    public int selectedTab = -1;

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.public_left_back_btn) {
                getExtraMap().clear();
                setAminStyle(1);
                backHistory(Activity.RESULT_OK, true, false, extraMap);
            }
        }

        @Override
        public void onFastClick(View v) {
        }
    };

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        toUid = getStringExtra("to");
        toName = getStringExtra("name");
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_intimacy_details);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setStatus(true);

        public_left_back_btn = (Button) findViewById(R.id.public_left_back_btn);
        text_title_content = (TextView) findViewById(R.id.text_title_content);
        tabBar = (LinearLayout) findViewById(R.id.tab_bar);
        pageContainer = (FrameLayout) findViewById(R.id.page_container);

        String title = getString(R.string.intimacy_consume);
        // With an empty name the title is just the consumption title; otherwise it reads "name -
        // title".
        text_title_content.setText(toName.isEmpty() ? title : toName + " - " + title);
        text_title_content.setVisibility(View.VISIBLE);
        // The layout is shared with IntimacyMoreDetailsActivity, which uses this right button;
        // this screen hides it.
        findViewById(R.id.public_right_btn).setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(clickListener);

        for (int i = 0; i < GIFT_TYPES.length; i++) {
            final int index = i;
            TextView tab = new TextView(mContext);
            tab.setText(GIFT_TYPE_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Width 0 with weight 1 splits the bar evenly, so the two tabs take half each.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        selectTab(0);
    }

    /** Shows the tab's page; the first time it is made, which loads its first page of records. */
    public void selectTab(int index) {
        // Clicking the tab already shown does nothing, so its page is neither rebuilt nor
        // reloaded.
        if (index == selectedTab) {
            return;
        }
        selectedTab = index;
        // This loop runs before any new page is made, so it only toggles pages that already exist.
        // All of them except the chosen one end GONE.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(getResources().getColor(i == index ? R.color.order_tab_slect : R.color.order_tab_icon_select));
            if (pages[i] != null) {
                pages[i].view.setVisibility(i == index ? View.VISIBLE : View.GONE);
            }
        }
        if (pages[index] == null) {
            View page = getLayoutInflater().inflate(R.layout.layout_intimacy_record_page, pageContainer, false);
            pageContainer.addView(page);
            // The page is made once per tab, with that tab's gift type. Unlike the intimacy
            // records screen, no separate load call follows.
            pages[index] = new IntimacyConsumeView(page, this, toUid, GIFT_TYPES[index]);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key reuses the back button's click so both return the same result.
            public_left_back_btn.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        // Swipe-to-close also leaves through the back button's click path.
        public_left_back_btn.performClick();
    }
}
