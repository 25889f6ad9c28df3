/*
 * Shows login and registration as two pages of a CustomeViewPager, picking the starting page from
 * RichsmileyApp's SOURCE_TYPE and setting the title to match. Setup runs deaultDataInit, which
 * creates the fragment list, adapter and InputValidator, then initContentView, which inflates,
 * binds and calls viewInit to build both fragments and wire the listeners. The hardware back key
 * and the swipe-to-finish callback both click the title-bar back button, whose handler uses
 * swipeEnabled to choose between sending the register fragment back to its first step and calling
 * backHistory. Result codes 100 and 1001 from other screens update the login fields and the
 * register area text.
 */
package com.view.newloading.UserLoading;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.FreamentAdapter;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomeViewPager;
import com.view.loading.ChooseLanguageView;
import com.view.loading.RegisterFristActivity;
import com.view.main.MainActivity;
import com.view.newloading.ChangeIpAddressActivity;
import com.view.mine.SettingLanguageActivity;

import app.chat.ui.SoftKeyBoardListener;
import app.input.validation.InputValidator;
import app.login.LoginFragment;
import app.login.RegisterFragment;
import app.common.util.StringUtils;
import app.data.ApiConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录与注册切换界面
 */

public class UserLoadingFragmentActivity extends BaseActivity {

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.login_bg)
    public ImageView login_bg;
    @BindView(R.id.loadingViewPage)
    public CustomeViewPager loadingViewPage;
    @BindView(R.id.loading_btn)
    public TextView loading_btn;
    @BindView(R.id.register_btn)
    public TextView register_btn;
    @BindView(R.id.loading_line)
    public ImageView loading_line;
    @BindView(R.id.register_line)
    public ImageView register_line;

    /**
     * Read only by the back button's click handler: true sends the register fragment back to step
     * one instead of calling backHistory. It is changed through setSwipeEnabled.
     */
    public boolean swipeEnabled = false;

    /**
     * 适配器
     */
    public FreamentAdapter pagerAdapter;
    /**
     * Pages in adapter order: index 0 is the login fragment and index 1 the register fragment,
     * which the tab clicks, onPageSelected and the SOURCE_TYPE choice all rely on.
     */
    public List<Fragment> fragments;
    public RegisterFragment registerFragment;
    public LoginFragment loginFragment;
    public ChooseLanguageView languageView;
    public InputValidator tabSwitcher;

    /**
     * Static, so one value is shared by every instance and readable elsewhere; here both the tab
     * clicks and onPageSelected keep it matching the page on screen.
     */
    public static boolean registerTabSelected = false;
    /**
     * Set from outside this class; onResume consumes it once by closing RegisterFristActivity and
     * resetting it.
     */
    public static boolean pendingRegisterRemoval = false;

    @Override
    public void deaultDataInit() {
        // viewInit uses the list, adapter and validator created in this method, so it must run
        // before initContentView.
        super.deaultDataInit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 添加到新的Runtime Permission
            permissionRequestV2(this);
        }
        String sourceType = getStringExtra("sourceType", "0");
        fragments = new ArrayList<>();
        pagerAdapter = new FreamentAdapter(getSupportFragmentManager());
        tabSwitcher = InputValidator.getInstance(mContext);
    }


    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_new_loading_2);
        LinearLayout new_main = findViewById(R.id.new_main);
        cqNav.accTopViewsetStatusStyle(new_main, Color.parseColor("#00000000"));
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        setStatus(true);
        // Swiping is turned on here; when a swipe finishes, swipFinishResult routes it through the
        // back button.
        setCanSwipe(true);
        setSoftInputMode();
        // Binding must come after setContentView and before viewInit, which uses every bound
        // field.
        ButterKnife.bind(this);
        viewInit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Keyed on resultCode. Case 100 resets the API settings, reloads the language list and
        // refills the login form from acc.P() and acc.R() only when isChangeIp is "1".
        switch (resultCode) {
            case 100:
                String isChangeIp = data.getStringExtra("isChangeIp");
                if (isChangeIp.equals("1")) {
                    //清空默认
                    ApiConfig.reset();
                    languageView.langlistRequst();
                    loginFragment.updateAccountViews(acc.P(), acc.R());
                }
                break;
            case 1001:
                String areaText = data.getStringExtra("result");
                // Case 1001 passes the returned "result" text to the register fragment.
                registerFragment.setAreaText(areaText);
                break;
            default:
                break;
        }
    }

    /**
     * 监听Back键按下事件,交由左上角返回按钮处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling is skipped and the back
        // button's handler decides what happens.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            public_left_back_btn.performClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uninstalled here so the keyboard listener does not outlive this screen.
        SoftKeyBoardListener.uninstall();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume; clearing the flag right after removal makes the close happen
        // once per request.
        if (pendingRegisterRemoval) {
            removeActivity(RegisterFristActivity.class);
            pendingRegisterRemoval = false;
        }
        // languageView is only created in viewInit, so the null check covers a resume before that
        // has run.
        if (languageView != null) {
            languageView.setPage();
        }
    }


    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        // Runs the base handling first, then takes the same path as a tap on the back button.
        public_left_back_btn.performClick();
    }

    /**
     * 跳转主界面
     */
    public void skipToMain() {
        // Extras are cleared first so nothing left from an earlier jump is passed to MainActivity.
        getExtraMap().clear();
        setAminStyle(1);
        skip_classView(MainActivity.class, extraMap, true, 0);
    }

    /**
     * 初始化数据
     */
    public void viewInit() {
        // The back button is shown and handled by tabClickListener, the same listener as the tabs.
        public_left_back_btn.setVisibility(View.VISIBLE);
        public_left_back_btn.setOnClickListener(tabClickListener);
        text_title_content.setVisibility(View.VISIBLE);
        // A long press on the title opens the server-host screen; onActivityResult reads its 100.
        text_title_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Extras are cleared so the host screen starts with none; returning true consumes
                // the long press so it does not also count as a click.
                getExtraMap().clear();
                skip_classView(ChangeIpAddressActivity.class, extraMap, false, 100);
                return true;
            }
        });
        public_right_btn.setVisibility(View.VISIBLE);
        public_right_btn.setText(R.string.str_chinese_english);
        public_right_btn.setTextColor(Color.parseColor("#DA64CB"));
        // The cast requires the button's parent to be a RelativeLayout; the 20 dp margin is
        // converted to pixels for the current screen density.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) public_right_btn.getLayoutParams();
        layoutParams.rightMargin = StringUtils.dp2px(mContext, 20.0F);
        public_right_btn.setLayoutParams(layoutParams);

        languageView = new ChooseLanguageView(this, public_right_btn);
        // When the language view reports a result, SettingLanguageActivity opens with page=login
        // in its extras; nothing happens if extraMap is null.
        languageView.setOnResultCallBack(new ChooseLanguageView.OnResultCallBack() {
            @Override
            public void onResultCallBack() {
                if (extraMap != null) {
                    extraMap.clear();
                    extraMap.put("page","login");
                    skip_classView(SettingLanguageActivity.class, extraMap, false, -1);
                }
            }
        });
        languageView.langlistRequst();
        loginFragment = new LoginFragment();
        registerFragment = new RegisterFragment();
        fragments.add(loginFragment);
        fragments.add(registerFragment);
        pagerAdapter.setListData(fragments);
        loadingViewPage.setAdapter(pagerAdapter);
        //添加页面滑动监听
        loadingViewPage.addOnPageChangeListener(pageChangeListener);
        public_right_btn.setOnClickListener(tabClickListener);
        loading_btn.setOnClickListener(tabClickListener);
        register_btn.setOnClickListener(tabClickListener);
        //根据来源类型显示登录页或注册页
        if (RichsmileyApp.getInstance().SOURCE_TYPE.equals("0")) {
            // Any SOURCE_TYPE other than "0" opens on the register page with the register title;
            // "1", for example, selects page 1. The page listener is attached above, so moving to
            // page 1 runs its register styling.
            text_title_content.setText(R.string.film_loading_using);
            loadingViewPage.setCurrentItem(0);
        } else {
            text_title_content.setText(R.string.str_register);
            loadingViewPage.setCurrentItem(1);
        }
    }


    /**
     * 页面点击监听器
     */
    public View.OnClickListener tabClickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View view) {
            // One listener serves both tabs, the language button and the back button, telling them
            // apart by view id.
            switch (view.getId()) {
                case R.id.loading_btn:
                    registerTabSelected = false;
                    loadingViewPage.setCurrentItem(0);
                    break;
                case R.id.register_btn:
                    registerTabSelected = true;
                    loadingViewPage.setCurrentItem(1);
                    break;
                case R.id.public_right_btn:
                    languageView.showDialog();
                    break;
                case R.id.public_left_back_btn:
                    // With swipeEnabled true the tap only returns the register fragment to step
                    // one; otherwise extras are cleared and backHistory is called with them.
                    if (swipeEnabled) {
                        registerFragment.showStepOne();
                    } else {
                        getExtraMap().clear();
                        backHistory(-1, true, false, extraMap);
                    }
                    break;
                default:
                    break;
            }
        }

        // Clicks that CustomClickListener routes here are ignored.
        @Override
        public void onFastClick(View view) {
        }
    };
    /**
     * 页面换成监听器
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Besides restyling, this keeps registerTabSelected in step with swipes as well as tab
            // clicks. Page 0 shows login_bg, disables the validator and bolds the login tab; any
            // other page hides the background, enables the validator and bolds the register tab,
            // and both underline images stay hidden.
            if (position == 0) {
                registerTabSelected = false;
                tabSwitcher.setEnabled(false);
                loading_line.setVisibility(View.GONE);
                register_line.setVisibility(View.GONE);
                login_bg.setVisibility(View.VISIBLE);
                loading_btn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                register_btn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                loading_btn.setTextColor(mContext.getResources().getColor(R.color.color_white));
                register_btn.setTextColor(mContext.getResources().getColor(R.color.color_white_trans_60));
            } else {
                registerTabSelected = true;
                tabSwitcher.setEnabled(true);
                loading_line.setVisibility(View.GONE);
                register_line.setVisibility(View.GONE);
                login_bg.setVisibility(View.GONE);
                loading_btn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                register_btn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                loading_btn.setTextColor(mContext.getResources().getColor(R.color.color_white_trans_60));
                register_btn.setTextColor(mContext.getResources().getColor(R.color.color_white));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Only the back button's handler reads this flag; nothing here changes how the pager itself
     * swipes.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * 外部调用初始化数据填充
     *
     * @param uname
     * @param password
     */
    public void loginWithCredentials(String uname, String password) {
        // Does nothing until viewInit has created the fragments; otherwise it moves to page 0
        // first so the filled login form is the page on screen.
        if (loginFragment != null) {
            loadingViewPage.setCurrentItem(0);
            loginFragment.updateAccountViews(uname, password);
        }
    }


}
