/*
 * Drives the account settings screen: it binds its views, sends every tap through one click
 * listener, and opens sub-pages for user management, language, password, voice, help, suggestions
 * and an about page. The language label is filled from a locally stored language list, which is
 * fetched from the server only when the device is online and the stored list is empty. The
 * online/hidden toggle sends a status through ImManager and keeps a loading task, keyed
 * "setonline", open until the status callback stops it. Cache clearing and logout each confirm in
 * a full-screen dialog, and the handler receives logout's reply and closes the page. The back key,
 * the swipe gesture and a password change that needs a new login all go through the back button's
 * click, so they return the same extras.
 */
package com.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.PublicLoading;
import com.dev.baseClass.RichsmileyApp;
import com.dev.mbprogress.MbDialog;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.LoadDataModel;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.loading.LanguageData;
import com.view.mine.setting.ForgetPasswordActivity;
import com.view.mine.setting.HelpConterActivity;
import com.view.mine.setting.UserManagerActivity;

import app.chat.ImManager;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.video.cache.VideoCacheManager;
import app.data.ApiConfig;
import app.config.AppConfig;
import app.user.UserSession;
import app.home.AppUpdater;
import lib.json.JsonObjectWrapper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 设置页面界面
 */
public class SettingActivity extends BaseActivity {
    /**
     * Each field below is filled by SettingActivity_ViewBinding from the layout set in
     * initContentView.
     */
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;//返回按钮
    @BindView(R.id.text_title_content)
    public TextView text_title_content;//标题文字
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;//右侧按钮
    @BindView(R.id.usermanager_btn)
    public Button usermanager_btn;//用户管理按钮
    @BindView(R.id.language_setting_liner)
    public LinearLayout language_setting_liner;// 语言设置层
    @BindView(R.id.language_textView)
    public TextView language_textView;//语言展示文字
    @BindView(R.id.change_password_btn)
    public Button change_password_btn;//修改密码按钮
    @BindView(R.id.about_we_btn)
    public Button about_we_btn;//关于我们按钮
    @BindView(R.id.outLoginBtn)
    public Button outLoginBtn;//退出按钮
    /**
     * Checked means the user is visible: updateOnlineSwitch checks it only when the stored hiding
     * state is -1.
     */
    @BindView(R.id.switch_online)
    public ToggleButton switch_online;//隐身设置
    @BindView(R.id.switch_sing_liner)
    public LinearLayout switch_sing_liner;//语音答嗨
    @BindView(R.id.suggestionProposal_btn)
    public Button suggestionProposal_btn;//建议按钮
    /**
     * Bound, but this class gives it no listener and no text.
     */
    @BindView(R.id.voice_sing_textView)
    public TextView voice_sing_textView;
    @BindView(R.id.upApp_btn)
    public Button upApp_btn;//检测更版
    @BindView(R.id.help_center_btn)
    public Button help_center_btn;//帮助中心

    /**
     * A whole row acts as the clear-cache button, and its tap opens showClearCacheDialog.
     */
    @BindView(R.id.clearAppCache_btn)
    public LinearLayout clearAppCache_btn;

    /**
     * Shows the size of AppConfig.cacheDir, or "0M" when that size is zero or the cache has just
     * been cleared.
     */
    @BindView(R.id.cacheSize_tv)
    public TextView cacheSize_tv;


    /**
     * Language entries with langId and name; langlistRequst and getCurrentLanguageName reload it
     * from local storage, and ajaxCallback replaces it with the server reply.
     */
    public ArrayList<LoadDataModel> languageList;
    /**
     * Wraps ajaxCallback; its loadCallback is what the language list request reports to.
     */
    public NetRequstAjaxCallBack langListCallBack;
    /**
     * Returned to the previous page as checkUserSuccess: it starts at "0", takes the value sent
     * back by the user management page, and becomes "3" after a password change that requires a
     * new login.
     */
    public String checkUserState = "0";
    /**
     * Returned as last_uid; it stays empty until the user management page sends one back.
     */
    public String lastUid = "";
    /**
     * Handles the language list reply; on failure nothing changes and the label keeps its previous
     * text.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean upDataSuccess, String msg, Object resultData) {

            if (upDataSuccess) {
                // resultData is cast without a check, so the request must deliver an ArrayList of
                // LoadDataModel.
                languageList = (ArrayList<LoadDataModel>) resultData;
                // The list is saved before the label is set because getCurrentLanguageName reloads
                // it from local storage rather than reading this field.
                LanguageData.saveLanguageListData(languageList);//保存语言列表到本地
                language_textView.setText(getCurrentLanguageName());
            }
        }
    };

    /**
     * One listener serves every clickable view; onSingleClick dispatches on the view id, and
     * onFastClick does nothing.
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.public_left_back_btn:////back btn
                    // Puts the current user id and check state into the extras and leaves with
                    // result code 1002; the back key, swipe-back and the password-change result
                    // all reach this branch through performClick.
                    getExtraMap().clear();
                    extraMap.put("last_uid", lastUid);
                    extraMap.put("checkUserSuccess", checkUserState);
                    backHistory(1002, true, false, extraMap);
                    break;
                case R.id.usermanager_btn:////用户管理
                    getExtraMap().clear();
                    // Started with request code 1016; onActivityResult reads its answer.
                    skip_classView(UserManagerActivity.class, extraMap, false, 1016);
                    break;
                case R.id.language_setting_liner:////语言设置
                    getExtraMap().clear();
                    extraMap.put("page", "setting");
                    // Started with -1 instead of a result code; onResume refreshes the language
                    // label when this page comes back to the front.
                    skip_classView(SettingLanguageActivity.class, extraMap, false, -1);
                    break;
                case R.id.change_password_btn://修改密码
                    getExtraMap().clear();
                    extraMap.put("page", "setting");
                    // The password page gets page "setting" and the current user name, and it
                    // reports back through changePsdSuccess under 10019.
                    extraMap.put("curUser", acc.getUserName());
                    skip_classView(ForgetPasswordActivity.class, extraMap, false, 10019);
                    break;

                case R.id.clearAppCache_btn:


                    showClearCacheDialog();
                    break;
                case R.id.about_we_btn://关于我们
                    getExtraMap().clear();
                    extraMap.put("type", "100");
                    String aboutUrl = ApiConfig.baseUrl;
                    aboutUrl.contains(AppConfig.apiMarker);
                    // Every "api" in the base URL becomes "www", so a base whose host starts with
                    // api points at the matching www host before the page path is appended.
                    aboutUrl = aboutUrl.replace("api", "www");
                    // The about page gets the user id, the session language id and the app version
                    // name as query parameters.
                    aboutUrl += "h5app/about.html?uid=" + acc.getUid() + "&langId=" + UserSession.getInstance().getLangId() +"&version="+RichsmileyApp.getInstance().GetVersionName();
                    extraMap.put("link", aboutUrl);
                    skip_classView(OrderActivity.class, extraMap, false, 1008);
                    break;
                case R.id.outLoginBtn://退出登录
                    showLogoutDialog();
                    break;
                case R.id.suggestionProposal_btn://意见与建议
                    getExtraMap().clear();
                    skip_classView(SuggestionProposalActivity.class, extraMap, false);
                    break;
                case R.id.switch_sing_liner://语音答嗨

                    getExtraMap().clear();
                    skip_classView(SettingVoiceActivity.class, extraMap, false, -1);
                    break;
                case R.id.switch_online:// 隐身

                    // A ToggleButton flips its own checked state on tap, so each path that sends
                    // no status calls updateOnlineSwitch to put the switch back to the stored
                    // state.
                    if (StringUtils.isNetworkAvailable(mContext)) {
                        if (ImManager.getInstance().isConnected()) {
                            // -1 means visible, so a tap while visible asks to go hidden, and any
                            // other stored value asks to go online.
                            int hidingState = acc.getHidingState();
                            showMbProgress(mContext.getString(R.string.loading));
                            if (hidingState == -1) {
                                // The hidden state is stored as 1 only inside the callback, once
                                // the status call reports back, and the loading task is stopped
                                // there as well.
                                ImManager.getInstance().sendStatus(acc.getUid(), "hiding", new ImManager.StatusCallback() {
                                    @Override
                                    public void onStatusChanged(String s, String s1) {
                                        PublicLoading.getInstance().stopRequst("setonline");
                                        acc.setHidingState(1);
                                    }
                                });

                                // Opens the loading task under the same "setonline" key that the
                                // callback stops, and stopping it dismisses the progress dialog.
                                startLoadingTask("setonline");
                                LogUtil.log("我隐身了", "hidingState= 1");
                            } else {
                                LogUtil.log("我不隐身了", "hidingState= -1");
                                // Going online stores -1 in the callback, which is the value
                                // updateOnlineSwitch shows as checked.
                                ImManager.getInstance().sendStatusRequest(acc.getUid(), "online", new ImManager.StatusCallback() {
                                    @Override
                                    public void onStatusChanged(String s, String s1) {
                                        PublicLoading.getInstance().stopRequst("setonline");
                                        acc.setHidingState(-1);
                                    }
                                });
                                startLoadingTask("setonline");
                            }
                        } else {
                            // Without an IM connection no status is sent and the switch is reset.
                            updateOnlineSwitch();
                        }
                    } else {
                        // When offline, a bottom toast shows the network error and the switch is
                        // reset.
                        String errorTips = mContext.getResources().getString(R.string.netWorkError);
                        ToastUtil.showBottom(mContext, errorTips, 1);
                        updateOnlineSwitch();
                    }
                    break;
                case R.id.upApp_btn:
                    // The instance is created only for its effect and is not kept.
                    new AppUpdater(SettingActivity.this, null, true);
                    break;
                case R.id.help_center_btn:
                    getExtraMap().clear();
                    skip_classView(HelpConterActivity.class, extraMap, false);
                    break;
            }
        }

        @Override
        public void onFastClick(View v) {

        }
    };

    //更新检测隐身开关
    public void updateOnlineSwitch() {
        // Returns early while the switch field is null, for example before binding or after
        // unbind.
        if (switch_online == null) {
            return;
        }
        // Reads the hiding state from UserSession, not from acc; -1 gives checked, and any other
        // value, such as 1, gives unchecked.
        int uIdentityLevel = UserSession.getInstance().getHidingState();
        if (uIdentityLevel == -1) {
            switch_online.setChecked(true);
        } else {
            switch_online.setChecked(false);
        }
    }

    public void startLoadingTask(String requstKey) {
        // The key is registered first and then started; the callback dismisses the progress dialog
        // whatever state it reports.
        PublicLoading.getInstance().addRequstTask(mContext, requstKey);
        PublicLoading.getInstance().startRequst(requstKey, new PublicLoading.OnRequstTaskCallBack() {
            @Override
            public void requstStates(int states) {
                dissMbProgress();
            }
        });
    }


    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        // Starts as an empty list until langlistRequst replaces it.
        languageList = new ArrayList();
        langListCallBack = new NetRequstAjaxCallBack(mContext);
        // The callback must be wired before langlistRequst, which hands
        // langListCallBack.loadCallback to the request.
        langListCallBack.setOnNetRequstAjaxCallBack(ajaxCallback);
        langlistRequst();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it,
        // and initView must follow bind because it uses the bound fields.
        setContentView(R.layout.setting_main_layout_new);
        LinearLayout topview_layout = (LinearLayout) findViewById(R.id.topview_layout);
        cqNav.accTopViewsetStatusStyleResource(topview_layout, R.color.page_bg_color_fff);                    //* 设置状态栏背景、字体反色
        cqNav.setStatusBarFullTransparent();        //* 设置状态栏全透明模式
        cqNav.setFitSystemWindow(false);
        setStatus(true);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {

        text_title_content.setText(R.string.setting_title_txt);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        // Every clickable view shares clickListener, while voice_sing_textView gets no listener.
        public_left_back_btn.setOnClickListener(clickListener);
        usermanager_btn.setOnClickListener(clickListener);
        language_setting_liner.setOnClickListener(clickListener);
        change_password_btn.setOnClickListener(clickListener);
        outLoginBtn.setOnClickListener(clickListener);
        switch_online.setOnClickListener(clickListener);
        switch_sing_liner.setOnClickListener(clickListener);
        clearAppCache_btn.setOnClickListener(clickListener);
        suggestionProposal_btn.setOnClickListener(clickListener);
        upApp_btn.setOnClickListener(clickListener);
        about_we_btn.setOnClickListener(clickListener);
        help_center_btn.setOnClickListener(clickListener);
        // Syncs the toggle and the cache size once at creation; both are refreshed again when the
        // user management page returns.
        updateOnlineSwitch();
        cacheSize_tv.setText(getCacheSizeText());

    }

    //获取语言列表
    public void langlistRequst() {
        // When online, the stored list is used and the server is asked only if that list is empty,
        // as on a first run; when offline, whatever is stored is used, so the label can stay
        // blank.
        if (StringUtils.isNetworkAvailable(mContext)) {
            languageList = LanguageData.getLanguageListData();//获取本地语言列表文件
            if (languageList.size() == 0) {
                // The reply goes to ajaxCallback, which saves the list and fills the label.
                RichsmileyApp.getInstance().netRequst.langlistRequst(langListCallBack.loadCallback);
            }
        } else {
            languageList = LanguageData.getLanguageListData();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code, so the returning page must finish
        // with 1016 or 10019 and supply data; other codes are ignored.
        switch (resultCode) {
            case 1016:
                // checkUserSuccess and last_uid are kept so the back branch can pass them on.
                String checkUserSuccess = data.getStringExtra("checkUserSuccess");
                checkUserState = checkUserSuccess;
                lastUid = data.getStringExtra("last_uid");
                updateOnlineSwitch();//状态可能已变化，重新标识在线状态
                language_textView.setText(getCurrentLanguageName());//更新语言
                // The cache size is measured again as well.
                cacheSize_tv.setText(getCacheSizeText());
                break;
            case 10019:
                String changePsdSuccess = data.getStringExtra("changePsdSuccess");
                // Only "1" forces an exit; any other value leaves the screen open.
                if (changePsdSuccess.equals("1")) {
                    //表示需要重新登录
                    checkUserState = "3";
                    // Leaves through the back branch so the "3" state and last_uid reach the
                    // previous page.
                    public_left_back_btn.performClick();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed and replaced by the back button's click, so the same extras
            // are returned.
            case KeyEvent.KEYCODE_BACK:
                public_left_back_btn.performClick();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, which also covers coming back from the language page.
        language_textView.setText(getCurrentLanguageName());
    }

    @Override
    public void swipFinishResult() {
        // Swipe-back also finishes through the back button, with the same extras.
        public_left_back_btn.performClick();
    }

    /**
     * 清理缓存
     */

    public void showClearCacheDialog() {
        // Builds a confirm dialog from coverdialog, sized to the full screen resolution; OK
        // removes the cached video records and the whole cache directory and then shows "0M"
        // without measuring again, and Close only cancels.
        final MbDialog dialog = new MbDialog(mContext, R.style.Dialog, true);
        dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
        dialog.setAnimation(0);
        View clearCacheDialog = View.inflate(mContext, R.layout.coverdialog, null);
        dialog.showView(clearCacheDialog, 0, 0);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = RichsmileyApp.getInstance().phoneResolution_h;
        params.width = RichsmileyApp.getInstance().phoneResolution_w;

        dialog.getWindow().setAttributes(params);


        TextView title = (TextView) clearCacheDialog.findViewById(R.id.alert_title);
        title.setText(R.string.prompt);
        TextView content = (TextView) clearCacheDialog.findViewById(R.id.alert_content);
        content.setText(R.string.clear_cache_hint);
        Button btn = ((Button) clearCacheDialog.findViewById(R.id.record_btn));
        btn.setText(R.string.txt_ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                showMbProgress(mContext.getResources().getString(R.string.loading));

                //清除缓存

                VideoCacheManager.getInstance().getDatabase().deleteVideoCache();

                String cacheDir = AppConfig.cacheDir;
                File cacheDirFile = new File(cacheDir);
                // A missing directory is skipped, but the label is still set to "0M".
                if (cacheDirFile.exists()) {
                    StringUtils.deleteFile(cacheDirFile);
                }
                dissMbProgress();
                cacheSize_tv.setText("0M");
            }
        });
        ((Button) clearCacheDialog.findViewById(R.id.close_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Measures cacheDir with StringUtils.getFolderSize; a size of 0 gives the fixed text "0M", and
     * any other size is formatted by StringUtils.formatFileSize.
     */
    public String getCacheSizeText() {
        String cacheDir = AppConfig.cacheDir;
        File cacheFile = new File(cacheDir);
        long size = StringUtils.getFolderSize(cacheFile);
        if (size != 0)
            return StringUtils.formatFileSize(size);
        return "0M";
    }

    /**
     * Reloads the stored list into languageList and returns the name of the first entry whose
     * langId matches acc's language id; for example, with id 2 and entries for 1 and 2 it returns
     * the second entry's name, and with no match or an empty list it returns "".
     */
    public String getCurrentLanguageName() {
        String languageName = "";
        int currentLanguage = acc.getLangId();
        languageList = LanguageData.getLanguageListData();
        for (int i = 0; i < languageList.size(); i++) {
            LoadDataModel langforsel = languageList.get(i);
            if (langforsel.langId == currentLanguage) {
                languageName = langforsel.name;
                break;
            }
        }
        return languageName;
    }

    /**
     * 退出登录
     */

    public void showLogoutDialog() {
        // Uses the same full-screen coverdialog as the cache dialog but with the logout hint; OK
        // shows progress and sends logout with the user id, user code and that user's session key,
        // and Close only cancels.
        final MbDialog dialog = new MbDialog(mContext, R.style.Dialog, true);
        dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
        dialog.setAnimation(0);
        View clearCacheDialog = View.inflate(mContext, R.layout.coverdialog, null);
        dialog.showView(clearCacheDialog, 0, 0);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = RichsmileyApp.getInstance().phoneResolution_h;
        params.width = RichsmileyApp.getInstance().phoneResolution_w;

        dialog.getWindow().setAttributes(params);

        TextView title = (TextView) clearCacheDialog.findViewById(R.id.alert_title);
        title.setText(R.string.prompt);
        TextView content = (TextView) clearCacheDialog.findViewById(R.id.alert_content);
        content.setText(R.string.out_login_hint);
        Button btn = ((Button) clearCacheDialog.findViewById(R.id.record_btn));
        btn.setText(R.string.txt_ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showMbProgress(mContext.getResources().getString(R.string.loading));
                // PostRequst receives this activity's handler, so its messages arrive in
                // handleMessage below.
                PostRequst mrequst = new PostRequst(SettingActivity.this.handler);
                mrequst.logout(acc.getUid(),acc.getUserCode(),acc.getSessionKey(acc.getUid()));
            }
        });
        ((Button) clearCacheDialog.findViewById(R.id.close_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose what equals 100 are processed; all others pass through with no
            // effect.
            if (msg.what == 100) {
                dissMbProgress();
                // msg.obj must be non-null, since toString is called on it.
                String returnSrt = msg.obj.toString();
                // The login flag is set to "0" before the reply is parsed, so it changes whatever
                // the server answered.
                acc.updateUserFlag(acc.getUid(), "0");//退出后,打上用户登入标识
                try {
                    JsonObjectWrapper wpObj = new JsonObjectWrapper(returnSrt);
                    CommonConvert commSrt = new CommonConvert(wpObj);
                    int status = commSrt.getInt("status");
                    String returnSrtMsg = commSrt.getString("msg");
                    // Both status branches and a JSONException end the same way: checkUserSuccess
                    // "2" and a return with code 1002.
                    if (status == 10000) {
                        extraMap.put("checkUserSuccess", "2");//表示需要重新登录
                        backHistory(1002, true, false, extraMap);
                    } else {
                        extraMap.put("checkUserSuccess", "2");
                        backHistory(1002, true, false, extraMap);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    extraMap.put("checkUserSuccess", "2");//表示需要重新登录
                    backHistory(1002, true, false, extraMap);
                }
            }
        }
    };

}
