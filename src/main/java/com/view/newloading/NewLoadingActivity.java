/*
 * Hosts the login and registration screens as two pages of a ViewPager, with tab labels above it
 * and a language button in the title bar. Setup runs in two stages: deaultDataInit creates the
 * fragment list, adapter and InputValidator, then initContentView inflates the layout, binds the
 * views and calls viewInit, which builds both fragments and wires the tab, page and language
 * listeners. Results from other screens come back through onActivityResult, keyed on the result
 * code, and are passed to the login or register fragment. Two static flags let other classes see
 * the chosen tab and ask for RegisterFristActivity to be closed on the next resume.
 */
package com.view.newloading;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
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
import com.view.loading.ChooseLanguageView;
import com.view.loading.RegisterFristActivity;
import com.view.main.MainActivity;
import com.view.mine.SettingLanguageActivity;

import app.chat.ui.SoftKeyBoardListener;
import app.input.validation.InputValidator;
import app.input.validation.LoginFragment;
import app.input.validation.RegisterFragment;
import app.common.util.StringUtils;
import app.data.ApiConfig;

import java.util.ArrayList;
import java.util.List;

public class NewLoadingActivity extends BaseActivity {

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.login_bg)
    public ImageView login_bg;
    @BindView(R.id.loadingViewPage)
    public ViewPager loadingViewPage;
    @BindView(R.id.loading_btn)
    public TextView loading_btn;
    @BindView(R.id.register_btn)
    public TextView register_btn;
    @BindView(R.id.loading_line)
    public ImageView loading_line;
    @BindView(R.id.register_line)
    public ImageView register_line;

    /**
     * 适配器
     */
    public FreamentAdapter pagerAdapter;
    /**
     * Pages in adapter order: index 0 is the login fragment and index 1 the register fragment. The
     * tab clicks and onPageSelected both rely on this order.
     */
    public List<Fragment> fragments;
    public RegisterFragment registerFragment;
    public LoginFragment loginFragment;
    public ChooseLanguageView languageView;
    /**
     * Shared instance from InputValidator.getInstance; onPageSelected enables it only while the
     * register page is showing.
     */
    public InputValidator tabSwitcher;

    /**
     * Static, so one value is shared by every instance and can be read from other classes; in this
     * class only the two tab clicks change it, and onPageSelected does not.
     */
    public static boolean registerTabSelected = false;
    /**
     * Set from outside this class; onResume consumes it by closing RegisterFristActivity and
     * resetting it to false, so each request closes that screen once.
     */
    public static boolean pendingRegisterRemoval = false;

    @Override
    public void deaultDataInit() {
        // viewInit uses the list, adapter and validator created here, so this must run before
        // initContentView.
        super.deaultDataInit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 添加到新的Runtime Permission
            permissionRequestV2(this);
        }

        fragments = new ArrayList<>();
        pagerAdapter = new FreamentAdapter(getSupportFragmentManager());
        tabSwitcher = InputValidator.getInstance(mContext);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_new_loading);

        LinearLayout new_main = findViewById(R.id.new_main);
        // The colour has alpha 00, so the top view gets a fully transparent status style and the
        // content can draw under the status bar.
        cqNav.accTopViewsetStatusStyle(new_main, Color.parseColor("#00000000"));
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        setCanSwipe(false);
        setSoftInputMode();
        // Binding must come after setContentView so the views exist, and before viewInit, which
        // uses every bound field.
        ButterKnife.bind(this);
        viewInit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that closes without returning an Intent is ignored, so neither fragment
        // is touched.
        if (data == null) {
            return;
        }
        // The branch is chosen by resultCode, so the returning screen decides which case runs,
        // whatever request code started it.
        switch (resultCode) {
            case 100:
                String isChangeIp = data.getStringExtra("isChangeIp");
                // Only the value "1" triggers a reset; a result of 100 with isChangeIp "0" just
                // breaks out.
                if (isChangeIp.equals("1")) {
                    //清空默认
                    ApiConfig.reset();
                    // After the reset the language list is fetched again and the login fields are
                    // refilled from acc.P() and acc.R().
                    languageView.langlistRequst();
                    loginFragment.fillAccount(acc.P(), acc.R());
                }

                break;

            case 1001:
                String areaText = data.getStringExtra("result");
                // Case 1001 hands the returned "result" text to the register fragment for display.
                registerFragment.showSelectedStore(areaText);
                break;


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
     * 外部调用初始化数据填充
     *
     * @param inputUname
     * @param inputPassword
     */
    public void loginWithCredentials(String inputUname, String inputPassword) {
        // Does nothing until viewInit has created the fragments; otherwise it moves to page 0
        // first so the filled login form is the page on screen.
        if (loginFragment != null) {
            loadingViewPage.setCurrentItem(0);
            loginFragment.fillAccount(inputUname, inputPassword);
        }
    }

    /**
     * 初始化数据
     */
    public void viewInit() {
        public_left_back_btn.setVisibility(View.GONE);
        public_right_btn.setVisibility(View.VISIBLE);
        public_right_btn.setText(R.string.str_chinese_english);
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
        // Requests the language list once at setup; onActivityResult repeats this after a server
        // reset.
        languageView.langlistRequst();

        loginFragment = new LoginFragment();
        registerFragment = new RegisterFragment();
        fragments.add(loginFragment);
        fragments.add(registerFragment);
        pagerAdapter.setListData(fragments);
        loadingViewPage.setAdapter(pagerAdapter);
        //添加页面滑动监听
        loadingViewPage.addOnPageChangeListener(pageChangeListener);
        // One listener serves the language button and both tabs, telling them apart by view id.
        public_right_btn.setOnClickListener(tabClickListener);
        loading_btn.setOnClickListener(tabClickListener);
        register_btn.setOnClickListener(tabClickListener);
    }

    /**
     * 页面点击监听器
     */
    public View.OnClickListener tabClickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View view) {
            // A tab click sets the static flag and changes the page; the page change then runs
            // onPageSelected, which restyles the tabs.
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
            // Position 0 is the login page and any other position the register page. Both
            // underline images stay hidden either way; login_bg shows only on page 0, and the
            // active tab is marked by bold type and color_white against color_white_trans_60.
            if (position == 0) {
                tabSwitcher.setEnabled(false);
                loading_line.setVisibility(View.GONE);
                register_line.setVisibility(View.GONE);
                login_bg.setVisibility(View.VISIBLE);
                loading_btn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                register_btn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                loading_btn.setTextColor(mContext.getResources().getColor(R.color.color_white));
                register_btn.setTextColor(mContext.getResources().getColor(R.color.color_white_trans_60));
            } else {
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

}
