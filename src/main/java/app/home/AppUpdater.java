/*
 * Checks the server for an app version different from the installed one, offers it in a popup, and
 * downloads and installs the APK. Construction reads the channel and immediately sends the version
 * request. The reply arrives in ajaxListener, which either builds the update dialog or reports
 * that there is no update. The dialog's buttons go through clickListener to startDownload. Its
 * DownApk callbacks store progress in fields and post codes 0, 1 or 2 to progressHandler, which
 * redraws the views kept from the dialog. The caller's callbackHandler gets 200 when an update is
 * offered and 201 for every other outcome, including dismissal of the dialog.
 */
package app.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.R;

import app.dialog.LoadingDialog;
import app.dialog.PopupDialog;
import app.chat.list.PromptDialog;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.user.UserSession;
import lib.json.JsonObjectWrapper;

import com.dev.baseClass.DownApk;
import com.dev.baseClass.RichsmileyApp;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.main.MainActivity;
import com.view.mine.SettingActivity;

import org.json.JSONException;

public class AppUpdater {
    /**
     * Update popup, set by showUpdateDialog and nulled when the cancel button closes it, so the
     * download callbacks check it before using it.
     */
    public PopupDialog dialog = null;
    public Activity activity;
    public String channel;
    /**
     * True for a check the user asked for: it shows the loading dialog, hides the do-not-notify
     * checkbox, and toasts when the app is already current.
     */
    public boolean showLoading;
    /**
     * Set when the update dialog is shown; while it is true, checkUpdate sends no new request.
     */
    public boolean dialogShowing;
    /**
     * Download URL from the server's path field; the OK button, the action button and the Wi-Fi
     * prompt all download from it.
     */
    public String apkUrl = "";
    /**
     * True only when the server's force_status is "2" and RichsmileyApp.isForceUpDate is true; it
     * makes the dialog uncancelable and blocks the back key.
     */
    public boolean forceUpdate = false;
    public LoadingDialog loadingDialog;
    /**
     * These views come from the dialog layout in showUpdateDialog and are used by startDownload
     * and progressHandler, so they stay null until that dialog has been built.
     */
    public LinearLayout layoutDownloading;
    public LinearLayout layoutDownloadInfo;
    public LinearLayout layoutButtons;
    public TextView progressText;
    public Button actionButton;
    public ProgressBar progressBar;
    /**
     * Written by the DownApk progress callback and read by progressHandler case 0 to draw the
     * percentage.
     */
    public int currentProgress;
    public int maxProgress;
    /**
     * The caller's handler; it may be null, so every send is guarded.
     */
    public Handler callbackHandler;
    /**
     * Lets the progress callback install backKeyListener only once per download; startDownload
     * resets it each time.
     */
    public boolean keyListenerSet;
    /**
     * Path of the finished APK; empty means the action button must download again rather than
     * install.
     */
    public String apkPath;
    public NetRequstAjaxCallBack netRequest;

    /**
     * callbackHandler and showLoading are stored first because checkUpdate, run at the end of
     * construction, uses both.
     */
    public AppUpdater(Activity activity, Handler callbackHandler, boolean showLoading) {
        this.activity = activity;
        this.callbackHandler = callbackHandler;
        this.showLoading = showLoading;
        //初始化渠道
        initChannel();
        //请求版本更新
        checkUpdate();
    }

    /**
     * The channel is read before init is called on the session; checkUpdate sends this channel
     * with the request.
     */
    public void initChannel() {
        channel = UserSession.getInstance().getChannel();
        UserSession.getInstance().init();
        new ProgressDialog(activity);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Receives the version reply. hideLoading runs first so the spinner closes on every outcome,
     * even an empty body, which returns without any callback message.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean result, String errorMsg, Object successMsg) {
            hideLoading();

            String version, title, content;
            if (result) {
                String strResult = (String) successMsg;
                if (StringUtils.isEmpty(strResult)) {
                    return;
                }
                try {
                    // Example: a reply with version "2.1.0" while the installed version name is
                    // "2.0.5" takes the update branch; any difference counts, not only a higher
                    // number.
                    CommonConvert convert = new CommonConvert(new JsonObjectWrapper(strResult));
                    version = convert.getString("version");
                    title = convert.getString("title");
                    content = convert.getString("content");
                    apkUrl = convert.getString("path");
                    String forceStatusStr = convert.getString("force_status");
                    //当前版本和更新版本是否一致
                    if (!RichsmileyApp.getInstance().GetVersionName().equals(version)) {
                        // 200 tells the caller an update will be offered; the dialog's dismiss
                        // listener later sends 201.
                        if (callbackHandler != null) {
                            callbackHandler.sendEmptyMessage(200);
                        }
                        if (forceStatusStr.equals("2")) {
                            forceUpdate = RichsmileyApp.isForceUpDate;//强制更新 就提示更新
                        } else {
                            forceUpdate = false;
                        }
                        // The reply can arrive after the screen closed; no dialog is built for a
                        // finishing activity, though 200 has already been sent.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        LogUtil.debug("URI==", "" + apkUrl);
                        showUpdateDialog(title, content, apkUrl);
                    } else {
                        // 201 also covers parse errors and failed requests below.
                        if (callbackHandler != null) {
                            callbackHandler.sendEmptyMessage(201);
                        }
                        // Only a user-started check toasts that the version is current; background
                        // checks stay silent.
                        if (showLoading) {
                            ToastUtil.showBottom(activity, activity.getResources().getString(R.string.btn_version_tips), Toast.LENGTH_LONG);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callbackHandler != null) {
                        callbackHandler.sendEmptyMessage(201);
                    }
                }
            } else {
                if (callbackHandler != null) {
                    callbackHandler.sendEmptyMessage(201);
                }
            }
        }
    };

    /**
     * Builds and shows the update popup and keeps references to its inner views for the download
     * code. A forced update hides the cancel button and makes the dialog ignore outside taps,
     * cancel and the back key (through backKeyListener). Nothing is shown if the activity is
     * finishing, and dialogShowing is set only when the dialog really is shown.
     */
    public void showUpdateDialog(String title, String content, String apkUrl) {
        dialog = new PopupDialog(activity, R.style.dialog_full_screen, 3);
        dialog.setCancelable(!forceUpdate);
        dialog.setCanceledOnTouchOutside(!forceUpdate);
        // Every way the dialog closes reports 201, so the caller gets 201 after its earlier 200.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callbackHandler != null) {
                    callbackHandler.sendEmptyMessage(201);
                }
            }
        });
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update, null);
        layoutButtons = (LinearLayout) layout.findViewById(R.id.update_buttons_layout);
        TextView tv_title = (TextView) layout.findViewById(R.id.title);
        TextView tv_con = (TextView) layout.findViewById(R.id.update_content_text);
        final Button btn_ok = (Button) layout.findViewById(R.id.update_ok_btn);
        LinearLayout linear_btn_cancel = (LinearLayout) layout.findViewById(R.id.update_cancel_layout);
        Button btn_cancel = (Button) layout.findViewById(R.id.update_cancel_btn);
        final CheckBox nCheckBox = (CheckBox) layout.findViewById(R.id.update_wifi_checkbox);
        // 主动检查更新时不显示不再通知
        if (showLoading) {
            nCheckBox.setVisibility(View.GONE);
        } else {
            nCheckBox.setVisibility(View.VISIBLE);
        }
        if (forceUpdate) {
            linear_btn_cancel.setVisibility(View.GONE);
            dialog.setOnKeyListener(backKeyListener);
        } else {
            linear_btn_cancel.setVisibility(View.VISIBLE);
        }
        layoutDownloading = (LinearLayout) layout.findViewById(R.id.update_downloading_layout);
        layoutDownloadInfo = (LinearLayout) layout.findViewById(R.id.loading_layout);
        progressText = (TextView) layout.findViewById(R.id.update_progress_text);
        progressBar = (ProgressBar) layout.findViewById(R.id.update_progress_bar);
        actionButton = (Button) layout.findViewById(R.id.update_action_btn);
        btn_ok.setOnClickListener(clickListener);
        btn_cancel.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);
        // Stores "1" when checked and "0" when unchecked as the session's update notice setting.
        nCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UserSession.getInstance().setUpdateNotice("1");
                } else {
                    UserSession.getInstance().setUpdateNotice("0");
                }
            }
        });
        tv_title.setText(title);
        tv_con.setText(content);

        if (activity == null || activity.isFinishing()) {
            return;
        } else {
            // Set before showing, so a later checkUpdate call sees it and sends no other request.
            dialogShowing = true;
            dialog.showView(layout, 0, 0);
        }
    }

    /**
     * Creates the loading dialog once and reuses it for later messages.
     */
    public void showLoadingDialog(String msg) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(activity, false);
        loadingDialog.showMessage(msg);
    }

    /**
     * Runs on the looper of the thread that created this object, so the view updates from the
     * DownApk callbacks are applied there whatever thread those callbacks use. Each case is
     * wrapped in try/catch because the views are null if no dialog was built.
     */
    public Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        // Example: 512 of 2048 gives 512*1.00/2048*100 = 25.0, truncated to 25 and
                        // shown as the btn_up_end text followed by 25%. The division is done in
                        // double, so a max of 0 does not throw.
                        int pecent = (int) (currentProgress * 1.00 / maxProgress * 100);
                        String strPecent = pecent + "%";
                        String strText = activity.getResources().getString(
                                R.string.btn_up_end);
                        progressText.setText(strText + strPecent);
                        progressBar.setMax(maxProgress);
                        progressBar.setProgress(currentProgress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Download finished: hide the progress info and show the action button, which now
                // installs apkPath.
                case 1:
                    try {
                        layoutButtons.setVisibility(View.GONE);
                        layoutDownloading.setVisibility(View.VISIBLE);
                        layoutDownloadInfo.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText(activity.getResources().getString(
                                R.string.btn_up_rightnow));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Download failed: clearing apkPath makes the action button start the download
                // again instead of installing.
                case 2:
                    try {
                        apkPath = "";
                        layoutButtons.setVisibility(View.GONE);
                        layoutDownloading.setVisibility(View.VISIBLE);
                        layoutDownloadInfo.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText(activity.getResources().getString(
                                R.string.btn_re_downnow));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }

    };

    /**
     * On Android 6.0 and later, asks for permissions when the host is MainActivity or
     * SettingActivity. Then, only if the dialog's views exist, it switches the dialog to its
     * downloading state and starts DownApk on uClient. The permission request is not awaited; the
     * download starts right after it.
     */
    public void startDownload(String uClient) {
        // Android 6.0 及以上需要先申请权限
        int sdkVersion = Build.VERSION.SDK_INT;
        try {
            if (activity instanceof MainActivity) {
                if (sdkVersion >= Build.VERSION_CODES.M) {
                    ((MainActivity) activity).permissionRequestV2(activity);
                }
            } else if (activity instanceof SettingActivity) {
                if (sdkVersion >= Build.VERSION_CODES.M) {
                    ((SettingActivity) activity).permissionRequestV2(activity);
                }
            }
            // layoutButtons is null until showUpdateDialog has run, and in that case nothing is
            // downloaded.
            if (layoutButtons != null) {
                layoutButtons.setVisibility(View.GONE);
                layoutDownloading.setVisibility(View.VISIBLE);
                layoutDownloadInfo.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                String strText = activity.getResources().getString(
                        R.string.btn_up_end);
                progressText.setText(strText + "0%");
                // Reset so that the first progress callback of this download installs the back-key
                // blocker.
                keyListenerSet = false;

                DownApk.getInstance().init(activity)
                        .start_single(uClient, new DownApk.OnDownResultLinsener() {
                            @Override
                            public void result(int max, int curProgress) {
                                // Once progress starts arriving, back presses on the dialog are
                                // consumed, so it cannot be closed with back during the download.
                                if (!keyListenerSet && dialog != null) {
                                    dialog.setOnKeyListener(backKeyListener);
                                    keyListenerSet = true;
                                }
                                // Cleared on each progress tick so that a path from an earlier
                                // download is not reused while this one runs.
                                apkPath = "";
                                maxProgress = max;
                                currentProgress = curProgress;
                                progressHandler.sendEmptyMessage(0);
                            }

                            @Override
                            public void downEnd(String mApkPath) {
                                if (dialog != null) {
                                    // downEnd and downError also set the blocker, which covers
                                    // downloads that report no progress.
                                    dialog.setOnKeyListener(backKeyListener);
                                }
                                apkPath = mApkPath;
                                progressHandler.sendEmptyMessage(1);
                            }

                            @Override
                            public void downError() {
                                if (dialog != null) {
                                    dialog.setOnKeyListener(backKeyListener);
                                }
                                progressHandler.sendEmptyMessage(2);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Consumes only the first back key event (repeat count 0); other keys and repeated back events
     * go to the dialog's normal handling.
     */
    public DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.update_ok_btn:
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // On Wi-Fi the download starts at once. Otherwise a prompt asks first, and
                    // dismissHandler starts the download when it receives 10001, the code passed
                    // to showState here.
                    if (StringUtils.isWifiConnected(activity)) {
                        LogUtil.debug("URI==", "" + apkUrl);
                        startDownload(apkUrl);
                    } else {
                        // 非 WiFi 网络下先提示用户确认
                        PromptDialog prompt = new PromptDialog(
                                activity, dismissHandler);
                        prompt.show();
                        prompt.showState(10001,
                                activity.getResources().getString(
                                        R.string.not_wifi_down_tips));
                    }
                    break;
                case R.id.update_cancel_btn:
                    if (activity == null || activity.isFinishing()) {
                        return;
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            // dismiss fires the dismiss listener, which sends 201; the field is
                            // then nulled so later callbacks skip the dialog.
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                    break;
                case R.id.update_action_btn:
                    try {
                        // An empty apkPath means there is no finished download, for instance after
                        // an error cleared it, so the download runs again; otherwise the saved
                        // file is installed.
                        if (StringUtils.isEmpty(apkPath)) {
                            startDownload(apkUrl);
                        } else {

                            DownApk.getInstance().init(activity)
                                    .install(apkPath);


                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Receives the Wi-Fi prompt's result; only 10001 starts the download, and not when the
     * activity is finishing.
     */
    public Handler dismissHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    LogUtil.debug("URI==", "" + apkUrl);
                    startDownload(apkUrl);
                    break;
            }
        }
    };

    /**
     * Registers ajaxListener on a new request object, then sends the channel to upAppRequst when
     * the network is up and no update dialog is showing. With no network, the spinner closes at
     * once and 201 is sent.
     */
    public void checkUpdate() {
        netRequest = new NetRequstAjaxCallBack(activity);
        netRequest.setOnNetRequstAjaxCallBack(ajaxListener);
        if (showLoading) {
            showLoadingDialog(activity.getResources().getString(
                    R.string.data_requst_tips));
        }
        if (StringUtils.isNetworkAvailable(activity)) {
            if (!dialogShowing) {
                RichsmileyApp.getInstance().netRequst.upAppRequst(channel, netRequest.callback);
            }
        } else {
            hideLoading();
            if (callbackHandler != null) {
                callbackHandler.sendEmptyMessage(201);
            }
        }
    }


}
