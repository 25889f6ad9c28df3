/*
 * Hosts the likes list and the viewers list of one post in a single container: both fragments are
 * added at once and switched by showing one and hiding the other. The like count view is shared,
 * since both fragments get it along with the post id and type. A tap on it sends a like request,
 * and success marks liked and reloads the like list. On leaving, the click handler reads liked and
 * the count text from likeFragment into the result, so likeFragment must exist before any exit.
 */
package com.view.personorder;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;

import app.common.util.StringUtils;
import app.ui.ToastUtil;

/**
 * Who liked and who viewed one post ("id", "type"): two tabs, LikeFragment and BrowseFragment;
 * "pageNumber" 1 opens on the viewers. The like tab shows the like count, and tapping the heart
 * likes the post. Returns "likeSuccess" ("1" after a like here) and "likeNum" (the count shown).
 */
public class PersonOrderLikeActivity extends BaseActivity {
    public Button public_left_back_btn;
    public TextView text_title_content;
    public TextView likeTab;
    public TextView browseTab;
    public TextView likeCountView;

    public String postId;
    public String postType;
    public LikeFragment likeFragment;
    public BrowseFragment browseFragment;
    /**
     * Set only by a successful like on this screen and never cleared; reported as likeSuccess on
     * exit.
     */
    public boolean liked;
    public NetRequstAjaxCallBack likeCallback;

    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack likeListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean status, String msg, Object data) {
            // The progress dialog opened in like is closed on both outcomes.
            dissMbProgress();
            if (status) {
                liked = true;
                // The list reply brings the new count and the liked heart.
                likeFragment.getListData(true);
            } else {
                ToastUtil.showBottom(mContext, "" + msg, 1);
            }
        }
    };

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.public_left_back_btn) {
                getExtraMap().clear();
                extraMap.put("likeSuccess", liked ? "1" : "0");
                // likeNum is whatever text likeFragment reports for the count, not a number
                // computed here.
                extraMap.put("likeNum", likeFragment.getCountText());
                setAminStyle(1);
                backHistory(Activity.RESULT_OK, true, false, extraMap);
            } else if (id == R.id.like_tab) {
                showTab(0);
            } else if (id == R.id.browse_tab) {
                showTab(1);
            } else if (id == R.id.like_count) {
                // The count view doubles as the like button; every tap sends a new request,
                // whatever liked already holds.
                like();
            }
        }

        @Override
        public void onFastClick(View v) {
        }
    };

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        postId = getStringExtra("id");
        postType = getStringExtra("type");
        likeCallback = new NetRequstAjaxCallBack(mContext);
        likeCallback.setOnNetRequstAjaxCallBack(likeListener);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_person_order_like);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setStatus(true);

        public_left_back_btn = (Button) findViewById(R.id.public_left_back_btn);
        text_title_content = (TextView) findViewById(R.id.text_title_content);
        likeTab = (TextView) findViewById(R.id.like_tab);
        browseTab = (TextView) findViewById(R.id.browse_tab);
        likeCountView = (TextView) findViewById(R.id.like_count);

        text_title_content.setText(R.string.person_like);
        text_title_content.setVisibility(View.VISIBLE);
        public_left_back_btn.setOnClickListener(clickListener);
        likeTab.setOnClickListener(clickListener);
        browseTab.setOnClickListener(clickListener);
        likeCountView.setOnClickListener(clickListener);

        likeFragment = new LikeFragment();
        likeFragment.setFilterTitleUI(likeCountView, postId, postType);
        browseFragment = new BrowseFragment();
        browseFragment.setFilterTitleUI(likeCountView, postId, postType);
        // Both fragments go into the same container, and commitNow applies the change at once, so
        // showTab can show and hide them right after.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.like_fragment_container, likeFragment)
                .add(R.id.like_fragment_container, browseFragment)
                .commitNow();
        // Only "1" opens the viewers; any other value, including a missing extra, opens the likes.
        showTab("1".equals(getStringExtra("pageNumber")) ? 1 : 0);
    }

    /** 0 shows the likes, 1 the viewers. */
    public void showTab(int tab) {
        // Any value other than 0 counts as 1. Example: tab 1 shows browseFragment, hides
        // likeFragment, colours browseTab with order_tab_slect and colours likeTab with
        // order_tab_icon_select.
        Fragment shown = tab == 0 ? likeFragment : browseFragment;
        Fragment hidden = tab == 0 ? browseFragment : likeFragment;
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commitNow();
        likeTab.setTextColor(getResources().getColor(tab == 0 ? R.color.order_tab_slect : R.color.order_tab_icon_select));
        browseTab.setTextColor(getResources().getColor(tab == 1 ? R.color.order_tab_slect : R.color.order_tab_icon_select));
    }

    public void like() {
        // Offline, only a toast is shown and no progress dialog is opened.
        if (!StringUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showBottom(mContext, getString(R.string.errcode_net_network_unavailable), 1);
            return;
        }
        showMbProgress(getString(R.string.loading));
        // The reply reaches likeListener through likeCallback.loadCallback.
        app.netRequst.privateLikeRequst(acc.getUid(), postId, postType, likeCallback.loadCallback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            public_left_back_btn.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        public_left_back_btn.performClick();
    }
}
