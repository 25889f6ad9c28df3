/*
 * Shows a two-tab screen: each tab is a HeartViewFragment (built with 1 or 2) in a shared
 * container, with a horizontal avatar strip above it. Both fragments report back through
 * onHeartListUpdate, which uses a numeric type code to set the non-VIP banner text and count, fill
 * or scroll an avatar strip, and toggle placeholder images. listType records the active tab (1 or
 * 2) and decides which strip and adapter each callback touches, so a tab click must set it before
 * the fragment's callbacks arrive. Banner and button clicks open OrderActivity with request code
 * 1008, either directly or through a PromptDialog whose handler message leads there, and a
 * returning VIP state refreshes the first fragment.
 */
package com.view.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.http.requstData.ajaxModel.MyHeartModel;
import com.view.main.movefagment.HeartViewFragment;
import com.view.mine.OrderActivity;

import app.heart.adapter.HeartAvatarAdapter;
import app.chat.list.PromptDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.PagerSnapHelper;

import java.util.List;

public class MoveListActivity extends BaseActivity {
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;

    @BindView(R.id.search_img_btn)
    public ImageButton search_img_btn;

    @BindView(R.id.tv_my_crush)
    public TextView tv_my_crush;
    @BindView(R.id.tv_my_heart)
    public TextView tv_my_heart;

    @BindView(R.id.ll_move_top_view)
    public RelativeLayout ll_move_top_view;
    @BindView(R.id.btn_action_vip)
    public Button btn_action_vip;
    @BindView(R.id.tv_top_no_vip_name)
    public TextView tv_top_no_vip_name;
    @BindView(R.id.tv_top_no_vip_content)
    public TextView tv_top_no_vip_content;
    @BindView(R.id.tv_heart_no_vip_count)
    public TextView tv_heart_no_vip_count;
    @BindView(R.id.ll_top_btn)
    public LinearLayout ll_top_btn;
    /**
     * Index into fragments of the fragment now shown; it starts at 0, matching crushFragment being
     * the only one added at setup.
     */
    public int fragmentIndex;
    public Fragment[] fragments;
    /**
     * Last count from a type 1 callback; a value of 0 or less sends banner clicks straight to the
     * order screen, while any other value opens the dialog first.
     */
    public int heartCount;

    @BindView(R.id.iv_bg_1)
    public RecyclerView iv_bg_1;
    @BindView(R.id.iv_bg_2)
    public RecyclerView iv_bg_2;

    @BindView(R.id.iv_bg)
    public ImageView iv_bg;
    @BindView(R.id.iv_bg_two)
    public ImageView iv_bg_two;

    /**
     * Kept as a field because onActivityResult notifies this fragment after a VIP purchase result.
     */
    public HeartViewFragment crushFragment;

    public HeartAvatarAdapter crushAdapter;
    public HeartAvatarAdapter heartAdapter;

    public LinearLayout topLayout;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_my_notice);
        topLayout = findViewById(R.id.top_view);
        cqNav.accTopViewsetStatusStyleResource(topLayout, R.drawable.default_top_bg);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        setStatus(true);
        /** 滑动返回 */
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        // Binding must happen after setContentView and before viewInit, which dereferences the
        // bound fields; before this call they are all null.
        ButterKnife.bind(this);
        viewInit();
    }

    /**
     * 1 means the first tab and 2 the second; tab clicks set it, and callbacks, onResume and the
     * search click read it.
     */
    public int listType = 1;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1008 is the request code used for both OrderActivity and HeartMoreListActivity; any
        // state other than "0" (the state that shows the banner) is passed on to the first
        // fragment.
        if (requestCode == 1008) {
            if (!acc.getVipState().equals("0")) {
                crushFragment.onVipStateChanged();
            }
        }
    }

    public final void viewInit() {
        ll_top_btn.setVisibility(View.VISIBLE);
        text_title_content.setText(R.string.notice_title_box);
        text_title_content.setVisibility(View.VISIBLE);
        public_left_back_btn.setOnClickListener(clickListener);
        search_img_btn.setImageResource(R.mipmap.icon_filter2);
        search_img_btn.setOnClickListener(clickListener);
        // The search button gets an icon and a listener but starts hidden.
        search_img_btn.setVisibility(View.GONE);
        // ① 为两个Tab设置点击事件
        tv_my_crush.setOnClickListener(clickListener);
        tv_my_heart.setOnClickListener(clickListener);

        btn_action_vip.setOnClickListener(clickListener);
        // The banner is shown, and made clickable, only while the VIP state is "0".
        if (acc.getVipState().equals("0")) {
            ll_move_top_view.setVisibility(View.VISIBLE);
            ll_move_top_view.setOnClickListener(clickListener);
        } else {
            ll_move_top_view.setVisibility(View.GONE);
        }
        // ② 初始化 Fragment 与头像列表
        initFragmentsAndLists();
    }

    public final void initFragmentsAndLists() {
        // The fragments are built with 1 and 2, the same values listType uses for the two tabs.
        crushFragment = new HeartViewFragment(1);
        HeartViewFragment heartFragment = new HeartViewFragment(2);
        // Both callbacks forward to the same method without saying which fragment sent them, so
        // onHeartListUpdate relies on listType to pick the target strip.
        crushFragment.setDataCallback(new HeartViewFragment.HeartListCallback() {
            @Override
            public void update(int type, String value, List<MyHeartModel> list) {
                MoveListActivity.this.onHeartListUpdate(type, value, list);
            }
        });
        heartFragment.setDataCallback(new HeartViewFragment.HeartListCallback() {
            @Override
            public void update(int type, String value, List<MyHeartModel> list) {
                MoveListActivity.this.onHeartListUpdate(type, value, list);
            }
        });

        // 先把两个 Fragment 放入数组
        fragments = new Fragment[]{crushFragment, heartFragment};

        // 添加到底部容器并提交
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 添加 crushFragment
        ft.add(R.id.fl_container, crushFragment);
        // Only the first fragment is added here; the second is added lazily by showFragment(1) on
        // the first switch.
        ft.commitAllowingStateLoss();

        // 默认显示 crushFragment
        showFragment(0);

        // ③ 设置两个横向头像列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager2.setOrientation(RecyclerView.HORIZONTAL);

        crushAdapter = new HeartAvatarAdapter(mContext);
        iv_bg_1.setLayoutManager(layoutManager);
        iv_bg_1.setAdapter(crushAdapter);
        iv_bg_1.setVisibility(View.VISIBLE);
        // Snaps the strip so one item settles per page.
        PagerSnapHelper crushSnapHelper = new PagerSnapHelper();
        crushSnapHelper.attachToRecyclerView(iv_bg_1);

        heartAdapter = new HeartAvatarAdapter(mContext);
        iv_bg_2.setLayoutManager(layoutManager2);
        // The second strip's visibility is left as the layout has it until a tab click or a type 2
        // callback sets it.
        iv_bg_2.setAdapter(heartAdapter);

        PagerSnapHelper heartSnapHelper = new PagerSnapHelper();
        heartSnapHelper.attachToRecyclerView(iv_bg_2);
    }

    /**
     * 按 type 更新顶部提示、头像列表及其显示状态
     */
    public void onHeartListUpdate(int type, String value, List<MyHeartModel> list) {
        // Type codes: 1 carries a count in value, 2 a visibility sync, 3 a new list, 4 a position
        // to scroll to, and 5 hides a strip.
        switch (type){
            case 1:
                // parseInt throws NumberFormatException on a non-numeric value. For example, "12"
                // displays as "12+" and "3" as "3".
                heartCount = Integer.parseInt(value);
                if (heartCount >= 10){
                    tv_heart_no_vip_count.setText(heartCount + "+");
                } else {
                    tv_heart_no_vip_count.setText(heartCount + "");
                }
                if (heartCount > 0){
                    // The same 10 cutoff feeds the formatted title; a count of 0 or less switches
                    // to the alternate texts and the VIP button label.
                    tv_top_no_vip_name.setText(String.format(mContext.getResources().getString(R.string.str_crush_top_1),heartCount < 10 ? heartCount + "" : heartCount + "+"));
                    tv_top_no_vip_content.setText(mContext.getResources().getString(R.string.str_crush_top_2));
                    btn_action_vip.setText(mContext.getResources().getString(R.string.str_crush_top_5));
                } else {
                    tv_top_no_vip_name.setText(mContext.getResources().getString(R.string.str_crush_top_3));
                    tv_top_no_vip_content.setText(mContext.getResources().getString(R.string.str_crush_top_4));
                    btn_action_vip.setText(mContext.getResources().getString(R.string.str_vip_generalVIP_2));
                }
                break;
            case 2:
                // Only the value "switch_fragment" acts; it re-applies strip visibility for the
                // current tab, and other values are ignored.
                if (value.equals("switch_fragment")) {
                    if (listType == 1){
                        iv_bg_1.setVisibility(View.VISIBLE);
                        iv_bg_2.setVisibility(View.GONE);

                    } else {
                        iv_bg_1.setVisibility(View.GONE);
                        iv_bg_2.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 3:
                // The list goes to the active tab's adapter; it must not be null, since size() is
                // called on it next.
                if (listType == 1){
                    crushAdapter.setData(list);
                } else {
                    heartAdapter.setData(list);
                }
                // A non-empty list hides a placeholder and an empty one shows it; with listType 1
                // the image toggled is iv_bg_two, and with 2 it is iv_bg.
                if (list.size() > 0){
                    if (listType == 1){
                        iv_bg_two.setVisibility(View.GONE);
                    } else {
                        iv_bg.setVisibility(View.GONE);
                    }
                } else {
                    if (listType == 1){
                        iv_bg_two.setVisibility(View.VISIBLE);
                    } else {
                        iv_bg.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 4:
                if (listType == 1){
                    // value is an adapter position parsed as an int, for example "0" for the first
                    // avatar.
                    iv_bg_1.scrollToPosition(Integer.parseInt(value));
                } else {
                    iv_bg_2.scrollToPosition(Integer.parseInt(value));
                }
                break;
            case 5:
                if (type == 1){
                    iv_bg.setVisibility(View.VISIBLE);
                    iv_bg_1.setVisibility(View.GONE);
                } else {
                    iv_bg_two.setVisibility(View.VISIBLE);
                    iv_bg_2.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 切换显示哪个 Fragment
     */
    public final void showFragment(int index) {
        // Asking for the index already shown does nothing and starts no transaction.
        if (fragmentIndex == index) {
            // 已经是当前页
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 隐藏之前那个 Fragment
        ft.hide(fragments[fragmentIndex]);

        // Adds the fragment on its first display only; later switches just show it.
        if (!fragments[index].isAdded()) {
            // 第一次进来，需要 add
            ft.add(R.id.fl_container, fragments[index]);
            ft.show(fragments[index]);
        } else {
            // 之前已经 add 过了，只需要 show
            ft.show(fragments[index]);
        }

        // commit() rather than commitAllowingStateLoss, so a call after the activity has saved its
        // state throws IllegalStateException.
        ft.commit();
        // Updated only after the commit, so the next switch hides this fragment.
        fragmentIndex = index;
    }

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.public_left_back_btn:
                    // Back uses animation style 1, while forward navigation in this class uses 0.
                    setAminStyle(1);
                    backHistory(0, true, false, extraMap);
                    break;
                case R.id.tv_my_crush:
                    iv_bg_1.setVisibility(View.VISIBLE);
                    iv_bg_2.setVisibility(View.GONE);
                    // listType changes before showFragment, so callbacks from the now-visible
                    // fragment reach the first strip.
                    listType = 1;
                    showFragment(0);
                    if (acc.getVipState().equals("0")) {
                        ll_move_top_view.setVisibility(View.VISIBLE);
                    } else {
                        ll_move_top_view.setVisibility(View.GONE);
                    }
                    // 切换样式
                    updateTabStyles(tv_my_crush, tv_my_heart);
                    break;

                case R.id.tv_my_heart:
                    iv_bg_1.setVisibility(View.GONE);
                    iv_bg_2.setVisibility(View.VISIBLE);
                    listType = 2;
                    showFragment(1);
                    // On the second tab the banner is hidden regardless of VIP state.
                    ll_move_top_view.setVisibility(View.GONE);
                    // 切换样式
                    updateTabStyles(tv_my_heart, tv_my_crush);
                    break;
                case R.id.ll_move_top_view:
                case R.id.btn_action_vip:
                    // 点击获取更多
                    if (heartCount <= 0) {
                        // VIP 中心
                        getExtraMap().clear();
                        extraMap.put("type", "11");
                        setAminStyle(0);
                        skip_classView(
                                OrderActivity.class,
                                extraMap, false,
                                1008
                        );
                    } else {
                        PromptDialog promptDialog = new PromptDialog(MoveListActivity.this, handler);
                        promptDialog.show();
                        promptDialog.showState(20057, mContext.getResources().getString(R.string.str_crush_hint_grtmore));
                    }
                    break;
                case R.id.search_img_btn:
                    // 点击获取更多
                    getExtraMap().clear();
                    // Passes the active tab as "1" or "2".
                    extraMap.put("type", listType + "");
                    setAminStyle(0);
                    skip_classView(
                            HeartMoreListActivity.class,
                            extraMap, false,
                            1008
                    );
                    break;
            }
        }

        @Override
        public void onFastClick(View v) {
        }
    };

    /**
     * 切换选中/未选中的样式：底部线条、文字颜色及字重
     */
    public void updateTabStyles(TextView selectedTv, TextView otherTv) {
        // The selected tab gets the underline, the dark color and bold text, and the other tab
        // gets the normal versions; the tab clicks call this with the pair swapped.
        Drawable lineSelected = ContextCompat.getDrawable(mContext, R.drawable.layout_tab_selected_line);
        selectedTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, lineSelected);
        selectedTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_222222));
        selectedTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        Drawable lineNormal = ContextCompat.getDrawable(mContext, R.drawable.layout_tab_normal_line);
        otherTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, lineNormal);
        otherTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        otherTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The hardware back key is routed through the back button's click, so it takes the
                // same backHistory path and is consumed.
                public_left_back_btn.performClick();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the VIP state on return, but only on the first tab; the second tab keeps the
        // banner hidden.
        if (listType == 1){
            if (acc.getVipState().equals("0")) {
                ll_move_top_view.setVisibility(View.VISIBLE);
            } else {
                ll_move_top_view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        // Finishing by swipe also goes through the back button's click path.
        public_left_back_btn.performClick();
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 20057 is the code the click handler gives PromptDialog.showState; it leads to
                // the same order screen as the zero-count path.
                case 20057:
                    getExtraMap().clear();
                    extraMap.put("type", "11");
                    setAminStyle(0);
                    skip_classView(
                            OrderActivity.class,
                            extraMap, false,
                            1008
                    );
                    break;
                default:
                    break;
            }
        }
    };
}
