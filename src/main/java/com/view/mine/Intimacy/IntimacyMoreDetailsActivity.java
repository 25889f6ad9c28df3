/*
 * Shows the intimacy records between the signed-in user and one other user, one tab per category,
 * and links to that user's consumption details. The layout is shared with
 * IntimacyConsumeDetailsActivity, but here the right button is shown and opens that screen with
 * the same "to" and "name". Tabs are built from CATEGORY_TITLES, and tab index i maps to category
 * String.valueOf(i + 1). selectTab creates a tab's IntimacyMoreView on its first showing and calls
 * requestData once; after that the page is only shown or hidden. Back, the back key and
 * swipe-close all leave with RESULT_OK and an empty extra map.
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

import app.comment.IntimacyMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * The intimacy records between the signed-in user and one other user ("to", shown by "name"),
 * one tab per category; each tab is an IntimacyMoreView, made and loaded when first shown. The top
 * bar's right button opens that user's consumption details.
 */
public class IntimacyMoreDetailsActivity extends BaseActivity {
    /** Tab titles of categories "1" to "6" (IntimacyMoreView maps them to record types). */
    public static final int[] CATEGORY_TITLES = {
            R.string.intimacy_bar_gifts, R.string.intimacy_bar_interaction, R.string.intimacy_bar_sign,
            R.string.intimacy_bar_video, R.string.intimacy_bar_photo, R.string.intimacy_bar_emojy};

    public Button public_left_back_btn;
    public Button public_right_btn;
    public TextView text_title_content;
    public LinearLayout tabBar;
    public FrameLayout pageContainer;

    public String toUid;
    public String toName;
    public List<TextView> tabs = new ArrayList<TextView>();
    /**
     * Sized from CATEGORY_TITLES, so pages[i] pairs with tabs.get(i) and with category i + 1.
     */
    public IntimacyMoreView[] pages = new IntimacyMoreView[CATEGORY_TITLES.length];
    /**
     * Starts at -1 so the initial selectTab(0) is not skipped.
     */
    public int selectedTab = -1;

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.public_left_back_btn) {
                getExtraMap().clear();
                setAminStyle(1);
                backHistory(Activity.RESULT_OK, true, false, extraMap);
            } else if (id == R.id.public_right_btn) {
                getExtraMap().clear();
                // Passes on the extras this screen received, so the consumption screen shows the
                // same user and name.
                extraMap.put("to", toUid);
                extraMap.put("name", toName);
                skip_classView(IntimacyConsumeDetailsActivity.class, extraMap, false, 0);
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
        public_right_btn = (Button) findViewById(R.id.public_right_btn);
        text_title_content = (TextView) findViewById(R.id.text_title_content);
        tabBar = (LinearLayout) findViewById(R.id.tab_bar);
        pageContainer = (FrameLayout) findViewById(R.id.page_container);

        // With an empty name the general intimacy title is shown instead.
        text_title_content.setText(toName.isEmpty() ? getString(R.string.mine_intimacy) : toName);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setText(R.string.intimacy_consume);
        public_right_btn.setVisibility(View.VISIBLE);
        public_left_back_btn.setOnClickListener(clickListener);
        public_right_btn.setOnClickListener(clickListener);

        for (int i = 0; i < CATEGORY_TITLES.length; i++) {
            final int index = i;
            TextView tab = new TextView(mContext);
            tab.setText(CATEGORY_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        selectTab(0);
    }

    /** Shows the tab's page, making it and loading its first records the first time. */
    public void selectTab(int index) {
        // A second click on the tab already shown returns early, so no second request is sent.
        if (index == selectedTab) {
            return;
        }
        selectedTab = index;
        // Only pages already made are toggled here. The chosen page shows and all the others go
        // GONE.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(getResources().getColor(i == index ? R.color.order_tab_slect : R.color.order_tab_icon_select));
            if (pages[i] != null) {
                pages[i].view.setVisibility(i == index ? View.VISIBLE : View.GONE);
            }
        }
        if (pages[index] == null) {
            View page = getLayoutInflater().inflate(R.layout.layout_intimacy_record_page, pageContainer, false);
            pageContainer.addView(page);
            // Categories are 1-based: tab 0 requests "1" and the sixth tab requests "6".
            pages[index] = new IntimacyMoreView(page, this, toUid, String.valueOf(index + 1));
            // requestData is called only here, once per page. Switching back to a tab that was
            // already made shows the records it already holds.
            pages[index].requestData();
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
