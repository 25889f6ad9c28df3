/*
 * Serves as a base activity that registers each instance in the application's queueList during
 * deaultDataInit, records the screen size on the application, applies the saved language and
 * builds shared helpers; onDestroy removes the instance again. The skip_classView variants and
 * backHistory copy a map of extras into an Intent through putExtra, ignore calls that come within
 * a second of lastClickTime, and pick a transition from aminStyle. isFastClick also writes
 * lastClickTime, so the two share one click window, while fastEvent keeps its own timestamp.
 * Around these sit a lazily built loading dialog, a network-error view driven by netWorkState,
 * permission dialogs that lead to onRequestPermissionsResult with request code 200, font-scale and
 * language handling, exit helpers and recursive file deletion.
 */
package com.dev.baseClass;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.custom.widget.PublicRelativeLayout;
import com.dev.mbprogress.MbDialog;
import com.view.loading.ChangeLanguageHelper;

import app.dialog.ActionDialog;
import app.dialog.LoadingDialog;
import app.notify.Alerts;
import app.notify.NotificationHelper;
import app.ui.ToastUtil;
import app.userconfig.UserConfigLoader;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.stack.ActivityStackHelper;
import app.config.AppConfig;
import app.user.UserSession;
import app.oss.LocalCache;
import app.permission.PermissionHelper;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends SuperBaseActivity {
    /**
     * Only isFastClick compares against this constant; the skip_classView methods use their own
     * 1000 ms literal, so changing this value alone does not change their window.
     */
    public static final int MIN_DOUBLE_CLICK_TIME = 1000;// 1000ms内连续点击有效
    public String TAG;
    public UserSession acc;
    public RichsmileyApp app;
    public ChangeLanguageHelper changeLanguageHelper;
    public boolean isShowTips;
    public OnBaseLinstener onBaseLinstener;
    /**
     * Stays null until setNet_error_liner is called, and while it is null setNetWorkVisibility
     * does nothing.
     */
    public LinearLayout net_error_liner;
    //上下文
    public Context mContext;
    //消息
    public Handler mHandler;
    public NotificationHelper myNotification;
    public CqNav cqNav;
    //顶部state
    public RelativeLayout top_nav_bar;
    public LinearLayout mainbar_liner;
    //顶部title
    public TextView topbar_title;
    //一页拉取多少数据
    public int limit = 8;
    //是否有更多数据
    public boolean isMoreData = true;
    //退出app计时器
    private boolean isExit = false;
    //防重复点击时间
    public long lastClickTime = 0;
    //页面切换动画样式
    public int aminStyle = 0;
    /**
     * The setter maps a null or empty id to "0", so this field is never left empty through the
     * setter.
     */
    public String notBarPushMsgId = "0";
    public PublicRelativeLayout publicRelativeLayout;

    /**
     * onRequestPermissionsResult sets this to 1 when a result for request code 200 is denied, and
     * nothing in this class sets it back to 0.
     */
    public int eable = 0;
    /**
     * Built on the first call to a showMbProgress or showMbDialogNotTimeOut variant and then
     * reused, so the constructor chosen by that first call is the one that sticks.
     */
    private LoadingDialog mbProgress;
    //无数据view
    public TextView nodataview_textview;
    /**
     * Read and written only by fastEvent, separately from lastClickTime.
     */
    private long mLastClickTime;


    /**
     * Entries are appended in registration order, so the last one is the most recently set-up
     * activity still registered; an empty list gives null.
     */
    public Activity GetTopActivity() {
        if (app.queueList.size() <= 0) return null;
        return app.queueList.get(app.queueList.size() - 1);
    }

    /**
     * Invoked through showNoNetWork, which netWorkState calls before it updates the error view.
     */
    public interface OnBaseLinstener {
        /**
         * 网络状态
         *
         * @param type
         */
        void network(int type);
    }

    @Override
    public void deaultDataInit() {
        aminStyle = 0;
        app = RichsmileyApp.getInstance();
        mContext = this;
        // Every activity registers itself here, and GetTopActivity treats the last entry as the
        // top. It is removed again in onDestroy.
        app.queueList.add(this);
        // The navigation and back methods later replace this map with the one their caller passes
        // in, which can be null.
        extraMap = new HashMap<String, Object>();
        cqNav = new CqNav(this);
        acc = UserSession.getInstance();
        // Must run before permissionOpen, which sizes its full-screen dialog from the width and
        // height stored here.
        setPhoneResolution();
        changeLanguageHelper = ChangeLanguageHelper.getInstance();
        changeLanguageHelper.init(BaseActivity.this, false);
        //初始化消息
        myNotification = new NotificationHelper(this);
        //初始化点击按钮打开的时间
        lastClickTime = 0;

        // The flag lives on the application object, so the saved language is applied once for the
        // first activity set up rather than for every activity; a stored value of 0 leaves the
        // language untouched.
        if (!RichsmileyApp.getInstance().isSetLanguage) {

            int myLang = UserSession.getInstance().getLanguage();

            if (myLang != 0) {
                ChangeLanguageHelper.getInstance().initAppLanguage(this, myLang);
            }
            RichsmileyApp.getInstance().isSetLanguage = true;
        }

        TAG = mContext.getClass().getSimpleName() + "";
        // The match uses the simple class name, so only these six activities reload the user
        // config and init LocalCache, and renaming one of those classes silently stops it.
        if (TAG.equals("SignCalendarActivity") || TAG.equals("SelectVideoCoverActivity") ||
                TAG.equals("CustomeEltaVoActivity") || TAG.equals("ChartActivity") ||
                TAG.equals("PersonHeadPictureActivity") ||
                TAG.equals("PersonIDAutoActivity")) {
            LogUtil.log(TAG, "重新请求配置文件");
            UserConfigLoader.getInstance(mContext).setCallback(null);
            UserConfigLoader.getInstance(mContext).loadUserConfig(UserSession.getInstance().getUserConfigParam());
            LocalCache.getInstance().init(getApplicationContext());
        }

        // Refreshed from resources on every activity setup, so it reflects the configuration
        // active at that moment.
        app.SYSTME_TIPS = mContext.getString(R.string.xtts);
        LogUtil.log("languagelyy", "==" + acc.getLanguage());


    }

    @Override
    public void handler(Message msg) {
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
    }

    public void putExtra(Intent intent, Map<String, Object> map) {

        // With a null map the intent is left without extras, and no exception is raised.
        if (map == null) {
            return;
        }
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = "" + entry.getKey().toString();
                // Only the key "meimeide" keeps its value as an object and must hold a
                // Serializable. Every other value is turned into a String, so the receiving side
                // reads it with getStringExtra. Any other null value is skipped. A null key or
                // failed cast throws, and the catch drops the rest of the entries. Since HashMap
                // order is unspecified, which entries were already added is not fixed.
                if (key.equals("meimeide")) {
                    intent.putExtra(key, (Serializable) entry.getValue());
                } else if (entry.getValue() != null) {
                    intent.putExtra(key, "" + entry.getValue().toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //缓存
    public Map<String, Object> extraMap;

    //获取Map缓存
    public Map<String, Object> getExtraMap() {
        // After a navigation call with a null map, extraMap is null, and this recreates an empty
        // map instead of returning null.
        if (extraMap == null) {
            extraMap = new HashMap<String, Object>();
        }
        return extraMap;
    }

    public CqNav getCqNav() {
        // onDestroy sets cqNav to null, so this getter builds a fresh instance if it is called
        // afterwards.
        if (cqNav == null) {
            cqNav = new CqNav(this);
        }
        return cqNav;
    }

    public void setAminStyle(int aminStyle) {
        this.aminStyle = aminStyle;
    }

    /**
     * 页面跳转 参数2用于Bundle传参 参数3 是否关闭当前页
     *
     * @param clazz    IntentActivity类
     * @param maps     传递的参数  key value
     * @param isOpenCl 是否关闭当前页 true 关闭 false 不关闭
     */
    public void skip_classView(Class<?> clazz, Map<String, Object> maps, boolean isOpenCl) {
        // Assigned before the click check, so even a call that is ignored as a fast click replaces
        // extraMap.
        extraMap = maps;
        try {
            // lastClickTime is shared with isFastClick, so a passing isFastClick call earlier in
            // the same second also makes this call be ignored. Example: lastClickTime 10000 and
            // now 10800 gives 800 ≤ 1000, so the call is ignored; at 11001 it proceeds.
            if (System.currentTimeMillis() - lastClickTime <= 1000) {
                // 忽略多次快速点击  //防重复点击时间
                Log.e("skip_classView", "---忽略多次快速点击---");
            } else {
                Intent it = new Intent();
                it.setClass(this, clazz);
                putExtra(it, maps);
                // Stamped before startActivity, so a launch that throws still starts a new
                // one-second window, and the exception is only printed.
                lastClickTime = System.currentTimeMillis();
                startActivity(it);
                if (isOpenCl) {
                    finish();
                }
                // Any aminStyle other than 0 selects the closing pair of animations, and the same
                // two-way choice is repeated in the other navigation methods and in backHistory.
                if (aminStyle == 0) {
                    overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);//Activity前进动画
                } else {
                    overridePendingTransition(R.anim.slide_left_close, R.anim.slide_right_close);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 页面跳转  参数2用于携带参数 参数3 是否关闭当前页 参数4 Activity返回code
     *
     * @param clazz
     * @param maps
     * @param isOpenCl
     */
    public void skip_classView(Class<?> clazz, Map<String, Object> maps, boolean isOpenCl, int resultCode) {
        // Same flow as the version above, except the last argument is passed to
        // startActivityForResult as the request code, so the result comes back to this activity's
        // onActivityResult.
        extraMap = maps;
        try {
            if (System.currentTimeMillis() - lastClickTime <= 1000) {
                // 忽略多次快速点击  //防重复点击时间
                Log.e("skip_classView", "---忽略多次快速点击---");
            } else {
                Intent it = new Intent();
                it.setClass(this, clazz);
                putExtra(it, extraMap);
                lastClickTime = System.currentTimeMillis();
                startActivityForResult(it, resultCode);
                if (isOpenCl) {
                    finish();
                }
                if (aminStyle == 0) {
                    overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);//Activity前进动画
                } else {
                    overridePendingTransition(R.anim.slide_left_close, R.anim.slide_right_close);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 页面跳转  参数2用于Bundle传参 参数3 是否关闭当前页
     *
     * @param
     * @param maps
     * @param isOpenCl
     */
    public void skip_classViewAndFlags(Context mContext, Class<?> clazz, Map<String, Object> maps, boolean isOpenCl, int resultCode) {
        // The Context parameter shadows the field of the same name and is used only to resolve the
        // target class; the launch itself still goes through this activity.
        extraMap = maps;
        try {
            if (System.currentTimeMillis() - lastClickTime <= 1000) {
                // 忽略多次快速点击  //防重复点击时间
                Log.e("skip_classView", "---忽略多次快速点击---");
            } else {
                Intent it = new Intent();
                it.setClass(mContext, clazz);
                putExtra(it, extraMap);
                // CLEAR_TOP finishes any activities above an existing instance of the target in
                // the task and brings that instance forward instead of stacking a new one.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                lastClickTime = System.currentTimeMillis();
                startActivityForResult(it, resultCode);
                if (isOpenCl) {
                    finish();
                }
                if (aminStyle == 0) {
                    overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);//Activity前进动画
                } else {
                    overridePendingTransition(R.anim.slide_left_close, R.anim.slide_right_close);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回上一页
     *
     * @param paramInt 返回code
     * @param isClose  是否关闭当前页
     */
    public void backHistory(int paramInt, boolean isClose, boolean isrefresh, Map<String, Object> mMap) {
        extraMap = mMap;
        try {
            // Runs before the result is built, and any exception here skips setResult, finish and
            // the transition.
            ActivityStackHelper.getInstance().onBack(this);
            Intent i = new Intent();
            putExtra(i, extraMap);
            // The result is set before finish, so it reaches the caller; with isClose false the
            // activity stays open and the result is only delivered once it finishes later.
            setResult(paramInt, i);
            if (isClose) {
                finish();
            }
            if (aminStyle == 0) {
                overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
            } else {
                overridePendingTransition(R.anim.slide_left_close, R.anim.slide_right_close);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void isShowNoDataView(int datalist) {
        // nodataview_textview must be assigned before this is called, otherwise a count of 0 or
        // any other count throws a NullPointerException.
        if (datalist == 0) {
            nodataview_textview.setVisibility(View.VISIBLE);
        } else {
            nodataview_textview.setVisibility(View.GONE);
        }
    }

    /**
     * 获取Intent值 String
     *
     * @param key 获取key
     * @return String
     */
    public String getStringExtra(String key) {
        try {
            // Missing, null and empty extras all return "", and so does any exception while
            // reading the intent.
            if (StringUtils.isEmpty(getIntent().getStringExtra(key))) {
                return "";
            } else {
                return getIntent().getStringExtra(key);
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取Intent值 String
     *
     * @param key 获取key
     * @return String
     */
    public String getStringExtra(String key, String defaultValue) {
        try {
            // Same as the one-argument version but falls back to defaultValue in each of those
            // cases.
            if (StringUtils.isEmpty(getIntent().getStringExtra(key))) {
                return defaultValue;
            } else {
                return getIntent().getStringExtra(key);
            }
        } catch (Exception e) {
            return defaultValue;
        }

    }

    /**
     * 获取Intent值 int
     *
     * @param key 获取key
     * @return
     */
    public int getIntContent(String key) {
        // Parses the key string itself, not an intent extra: "12" gives 12 and null or "" gives 0.
        if (StringUtils.isEmpty(
                key)) {
            return 0;
        }
        // Text that is not an integer throws a NumberFormatException, which is not caught here.
        return Integer.parseInt(key);
    }

    public void showNoNetWork(int type) {
        if (null != onBaseLinstener) {
            onBaseLinstener.network(type);
        }
    }

    /**
     * @param mOnBaseLinstener
     */
    public void setOnBaseLinstener(OnBaseLinstener mOnBaseLinstener) {
        // Only one listener is kept; a new call replaces the previous one.
        if (null != this.onBaseLinstener) {
            this.onBaseLinstener = null;
        }
        this.onBaseLinstener = mOnBaseLinstener;
    }

    /**
     * 设置阴影动画
     *
     * @param p1
     */
    public void setViewAnimationAlpha(View p1) {
        // Fades from fully opaque to transparent over 500 ms; fillAfter is not set, so the view
        // shows at full opacity again when the animation ends.
        Animation l = new AlphaAnimation(1, 0);
        l.setDuration(500);
        p1.startAnimation(l);
    }

    public void setViewAnimationTranslate(View p1) {
        // Slides the view up from one of its own heights below its place to its normal position
        // over 500 ms.
        Animation l = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        l.setDuration(500);
        p1.startAnimation(l);
    }

    public String getNotBarPushMsgId() {
        return notBarPushMsgId;
    }

    public void setNotBarPushMsgId(String notBarPushMsgId) {
        // null or "" becomes "0", while any other text is kept as it is.
        this.notBarPushMsgId = StringUtils.isEmpty(notBarPushMsgId) ? "0" : notBarPushMsgId;
    }

    public void showMbProgress(String msg) {
        try {
            // Errors from creating or showing the dialog are swallowed without logging.
            if (mbProgress == null) {
                mbProgress = new LoadingDialog(this, false);
            }
            if (!isFinishing() && mbProgress != null) {
                mbProgress.showMessage(msg);
            }

        } catch (Exception e) {

        }

    }

    public void showMbProgress(String msg, int w_h) {
        try {
            if (mbProgress == null) {
                // w_h is only used when the dialog is created here; if an earlier call already
                // built mbProgress, it has no effect.
                mbProgress = new LoadingDialog(this, w_h);
            }
            if (!isFinishing() && mbProgress != null) {
                mbProgress.showMessage(msg);
            }

        } catch (Exception e) {

        }

    }

    public void showMbDialogNotTimeOut(String msg) {
        try {
            if (mbProgress == null) {
                mbProgress = new LoadingDialog(this, false);
            }
            if (!isFinishing() && mbProgress != null) {
                mbProgress.showMessageText(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showMbProgress() {
        try {
            if (mbProgress == null) {
                mbProgress = new LoadingDialog(this, false);
            }
            if (!isFinishing() && mbProgress != null) {
                mbProgress.show();
            }
        } catch (Exception e) {

        }

    }

    public void dissMbProgress() {
        // Skipped while the activity is finishing, so in that state the dialog is left as it is.
        if (!isFinishing() && mbProgress != null) {
            mbProgress.dismiss();
        }
    }

    /**
     * 防止按钮重复点击
     *
     * @return
     */
    public synchronized boolean isFastClick() {
        // synchronized on this activity, whereas skip_classView is not, although both read and
        // write lastClickTime.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: lastClickTime 5000 and now 5400 returns true and keeps 5000; at 6000 the gap of
        // 1000 is not below the limit, so it returns false and stores 6000. A gap of 0, in the
        // same millisecond, also counts as not fast.
        if (0 < timeD && timeD < MIN_DOUBLE_CLICK_TIME) {
            Log.e("skip_classView", lastClickTime + "---1秒内多处被点击---");
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 隐藏 主按钮
     */
    public void hideBarView() {
        // mainbar_liner must be assigned first; this method and showBarView throw a
        // NullPointerException while it is null.
        mainbar_liner.setVisibility(View.GONE);
    }

    /**
     * 显示 主按钮
     */
    public void showBarView() {
        mainbar_liner.setVisibility(View.VISIBLE);
    }

    public void showTopBarState(boolean istrue) {

        if (istrue) {
            showBarView();
        } else {
            hideBarView();
        }
    }

    //设置标题
    public void setTopbarTitle(String title) {
        // A null or empty title leaves the current text unchanged.
        if (null != topbar_title && !StringUtils.isEmpty(title)) {
            topbar_title.setText(title);
        }
    }


    /**
     * 连续点击退出app
     */
    public void exitApp() {
        // The first press shows a toast and opens a one-second window; a Timer thread clears
        // isExit when it runs out, and each first press creates a new Timer.
        if (!isExit) {
            isExit = true; // 准备退出
            ToastUtil.showBottom(mContext, getResources().getString(R.string.public_szkqdrqx), 1);
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 1000); // 如果1秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            // A second press inside the window only sends the user to the home screen, with no
            // activity finished, and sets Alerts.enabled.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            Alerts.enabled = true;
        }
    }


    /**
     * activity销毁监听
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Only the permission dialog kept in mbDialog is dismissed here; the dialog from
            // permissionOpen1 is a local and is not reachable from here.
            if (mbDialog != null) {
                mbDialog.dismiss();
            }
            // Only this instance is dropped from queueList; other instances of the same class
            // stay.
            app.queueList.remove(this);
            // Runs after the list removal, so a null extraMap throws here without undoing the
            // removal, but cqNav and the mHandler cleanup below are then skipped. If extraMap
            // refers to a map a caller passed in, that caller's map is emptied.
            extraMap.clear();
            cqNav = null;


            if (null != mHandler) {
                mHandler.removeCallbacksAndMessages(null);
            }

        } catch (Exception e) {
            LogUtil.log("onDestroy ", "" + e.toString());
        }
    }

    public void removeActivity(Class clns) {
        try {
            if (app.queueList.size() > 0) {
                for (int i = 0; i < app.queueList.size(); i++) {

                    Activity a = app.queueList.get(i);
                    Class<?> tagClass = a.getClass();
                    // Exact class equality, so a subclass of clns does not match, and only the
                    // first matching instance is finished.
                    if (tagClass.equals(clns)) {
                        a.finish();
                        overridePendingTransition(R.anim.slide_left_close, R.anim.slide_right_close);
                        // Removed by index right away; the finished activity's own onDestroy later
                        // calls remove(this) and finds nothing left to remove.
                        app.queueList.remove(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Toasts are off while this activity is paused and back on in onResume, which also records
        // the activity as curActivity.
        ToastUtil.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ToastUtil.setEnabled(true);
        RichsmileyApp.curActivity = this;
    }

    public void onShowEventMessage(MessageEvent eventMassage) {
        String showID = eventMassage.getMessage();
        LogUtil.log("onShowEventMessage", showID + "");

        // The event text is only logged, and the saved language is reapplied only when it is not
        // 0.
        int language = UserSession.getInstance().getLanguage();
        if (language != 0) {
            ChangeLanguageHelper.getInstance().reSetAppLanguage(this, language);
        }
    }

    /**
     * 网络状态变化
     */
    @Override
    public void netWorkState(int type) {
        showNoNetWork(type);
        setNetWorkVisibility(type);
    }

    /**
     * 设置网络错误VIEW
     *
     * @param type
     */
    public void setNetWorkVisibility(int type) {
        if (null != net_error_liner) {
            // For type 0 the view is decided two seconds later by checking real connectivity; any
            // other type hides it at once.
            if (type == 0) {
                // The delay is posted through a new Handler, not mHandler, so onDestroy's
                // removeCallbacksAndMessages does not cancel it; the calling thread needs a
                // Looper, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (StringUtils.isNetworkConnected(mContext)) {
                            net_error_liner.setVisibility(View.GONE);
                        } else {
                            net_error_liner.setVisibility(View.VISIBLE);
                        }
                    }
                }, 2000L);
            } else {
                net_error_liner.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void swipFinishResult() {
    }

    @Override
    public void screenOff_on(int screenType) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // While the activity is finishing the dialog is not dismissed here, and exceptions are
            // swallowed.
            if (!isFinishing() && mbProgress != null) {
                mbProgress.dismiss();
            }
        } catch (Exception e) {

        }
    }


    public boolean permissionRequestV2(Activity Context) {

        boolean isOpen = false;

        // Below API 23 runtime permissions do not apply, so the method returns false without
        // showing anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Only read storage and camera are checked; if either is missing, the dialog from
            // permissionOpen is shown and true is returned.
            if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.CAMERA)
            ) {
                isOpen = true;
            }
            if (isOpen) {
                permissionOpen(Context);
            }

        }
        return isOpen;

    }

    public void setStatus(boolean orderImage) {
        // Does nothing once onDestroy has set cqNav to null.
        if (this.cqNav != null)
            this.cqNav.setLightStatusBar(this, orderImage);
    }

    /**
     * 设置横竖屏，处理异常
     *
     * @param requestedOrientation
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            // An IllegalStateException is printed and the requested orientation is not applied.
            super.setRequestedOrientation(requestedOrientation);
        } catch (IllegalStateException i) {
            i.printStackTrace();
        }
    }

    @Override
    public void setContentView(int layoutResID) {

        super.setContentView(layoutResID);


        // The layout is already set when this check runs; an activity started again by the
        // launcher's MAIN intent while it is not the task root finishes immediately and builds no
        // PublicRelativeLayout.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();

            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                overridePendingTransition(R.anim.slide_left_close, R.anim.slide_right_close);
                return;
            }
        }
        // This inflates the layout a second time, so publicRelativeLayout holds a separate copy of
        // the views, not the ones shown on screen.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        publicRelativeLayout = new PublicRelativeLayout(this);
        publicRelativeLayout.addView(view);


    }

    public void setPhoneResolution() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        app.phoneResolution_w = dm.widthPixels;
        app.phoneResolution_h = dm.heightPixels;
        // Both sides are cast to double before dividing, so 1080 by 2340 gives about 0.4615 rather
        // than the integer result 0.
        app.phoneScale = (double) (app.phoneResolution_w) / (double) (app.phoneResolution_h);
        LogUtil.log(app.phoneScale + "setPhoneResolution=", app.phoneResolution_w + "=========" + app.phoneResolution_h);
    }


    public void setNet_error_liner(LinearLayout net_error_liner) {
        this.net_error_liner = net_error_liner;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources first resets a non-default font scale before super handles the
        // change.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // When fontScale is not 1, for example 1.3, the resources are updated with a Configuration
        // where every field, not only fontScale, is at its default; after that update later calls
        // see 1 and skip this block.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 更改语言
     *
     * @param baseContext
     */
    @Override
    public void attachBaseContext(Context baseContext) {

        // Wraps the base context with the saved language before any resources are loaded, so
        // strings resolve in that language from the start.
        super.attachBaseContext(MyContextWrapper.wrap(baseContext, ChangeLanguageHelper.getInstance().getChangeAppLanguage(UserSession.getInstance().getLanguage())));

    }

    private ActionDialog mbDialogView;

    /**
     * 退出系统
     */
    public void exitSystem() {
        // The dialog is built and given its listener once per activity and reused on later calls.
        if (mbDialogView == null) {
            mbDialogView = ActionDialog.getInstance();
            mbDialogView.init(mContext, true);
            mbDialogView.setMbOnListener(mbOnListener);
        }
        mbDialogView.show("是否退出程序？", 0, "");
    }

    private ActionDialog.ActionListener mbOnListener = new ActionDialog.ActionListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {

        }

        @Override
        public void setAction(int action, Object data) {
            // Action 1 finishes every registered activity and then ends the process with status 0;
            // other action values do nothing.
            switch (action) {
                case 1:
                    exitAPP();
                    System.exit(0);
                    System.gc();
                    break;
            }
        }
    };

    public void exitAPP() {
        // finish() does not remove entries right away, since removal happens later in each
        // onDestroy, so the index loop still reaches every activity in the list.
        for (int i = 0; i < app.queueList.size(); i++) {
            Activity a = app.queueList.get(i);
            if (a != null) {
                a.finish();
                System.gc();
            }
        }

    }

    public void dealIsMoreData(int listNum) {
        // With limit 8 the threshold is 7: a page of 6 items clears isMoreData, while 7 or 8 items
        // keep it true.
        if (listNum < limit - 1) {
            isMoreData = false;
        } else {
            isMoreData = true;
        }
    }

    /**
     * 相机摄影申请权限
     */
    public void permissionRequest() {
        // Only read storage is checked, but all four permissions are requested when it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                String[] mPermissionList = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO};

                // Request code 1 is not handled by onRequestPermissionsResult here, which reacts
                // only to 200.
                PermissionHelper.requestPermissions(this, mPermissionList, 1);
            }
        }
    }

    /**
     * 授權回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            // Each denied entry opens its own settings dialog, so two denials open two dialogs.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults.length <= 0 || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    eable = 1;
                    permissionOpen1(this);
                }
            }
            // isShowTips limits this extra dialog to the first time; because eable stays 1, it
            // also applies to later request-200 results in which every permission was granted.
            if (eable != 0) {
                if (!isShowTips) {
                    permissionOpen1(this);
                    isShowTips = true;
                }
            }
        }
    }

    /**
     * 相机摄影
     */
    public MbDialog mbDialog;

    public void permissionOpen(Activity Context) {

        // The dialog is kept in the mbDialog field so onDestroy can dismiss it, and a new call
        // replaces the reference to an earlier one.
        mbDialog = new MbDialog(Context, R.style.dialog_full_screen, true);
        mbDialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
        mbDialog.setAnimation(0);
        View views = View.inflate(Context, R.layout.dialog_permission, null);
        mbDialog.showView(views, 0, 0);
        // Uses the screen size stored by setPhoneResolution during deaultDataInit to make the
        // window fill the display.
        WindowManager.LayoutParams m = mbDialog.getWindow().getAttributes();
        m.height = RichsmileyApp.getInstance().phoneResolution_h;
        m.width = RichsmileyApp.getInstance().phoneResolution_w;
        mbDialog.getWindow().setAttributes(m);
        TextView textView = (TextView) views.findViewById(R.id.count);
        textView.setText(Context.getResources().getString(R.string.public_content1));

        Button btnSure = (Button) views.findViewById(R.id.btn_sure);
        btnSure.setText(Context.getResources().getString(R.string.public_sz));
        btnSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] mPermissionList = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO};

                // Uses request code 200, the only code onRequestPermissionsResult handles, which
                // then shows permissionOpen1 for denials.
                PermissionHelper.requestPermissions(Context, mPermissionList, 200);
                if (Context != null && !Context.isFinishing()) {
                    mbDialog.dismiss();
                }

            }
        });
        Button btn_xdj = (Button) views.findViewById(R.id.btn_xdj);
        btn_xdj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mbDialog.cancel();
            }
        });
    }


    /**
     * 跳转对应系统设置页面
     *
     * @param Context
     */
    public void permissionOpen1(Activity Context) {

        // This local shadows the mbDialog field, so onDestroy does not dismiss this dialog.
        final MbDialog mbDialog = new MbDialog(Context, R.style.dialog_plain, true);
        mbDialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
        mbDialog.setAnimation(0);
        View views = View.inflate(Context, R.layout.dialog_permission, null);
        mbDialog.showView(views, 0, 0);
        TextView textView = (TextView) views.findViewById(R.id.count);
        textView.setText(Context.getResources().getString(R.string.public_content2));

        Button btnSure = (Button) views.findViewById(R.id.btn_sure);
        btnSure.setText(Context.getResources().getString(R.string.public_sz));
        btnSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // On API 9 and above the button opens this app's details page in system settings,
                // identified by a package URI.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", Context.getPackageName(), null);
                    intent.setData(uri);
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", Context.getPackageName());
                }
                Context.startActivity(intent);

                mbDialog.dismiss();
            }
        });

        Button btn_xdj = (Button) views.findViewById(R.id.btn_xdj);
        btn_xdj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mbDialog.cancel();
            }
        });
    }

    /**
     * 判断当前是否是快速点击。（在一秒内，可以点击一次）
     *
     * @return
     */
    private long timeInterval = 1000;

    public synchronized boolean fastEvent() {

        long nowTime = System.currentTimeMillis();
        // Strictly greater than 1000 ms, so a gap of exactly 1000 still counts as fast, whereas
        // isFastClick treats it as not fast. The first call always passes because mLastClickTime
        // starts at 0.
        if (nowTime - mLastClickTime > timeInterval) {
            mLastClickTime = nowTime;
            return false;
        }
        return true;
    }

    //删除本地文件
    public void deleteFileWithTempDir(String name) {
        try {
            verifyStoragePermissions();
            // The name is appended directly to TEMP_DIR, so the path separator must come from one
            // of the two, and a name of "" targets TEMP_DIR itself.
            File file = new File(AppConfig.TEMP_DIR + name);
            if (file.exists()) {
                deleteFile(file);
            }
        } catch (Exception e) {
            LogUtil.log("deleteFileWithTempDir", e.toString());
        }

    }

    // 删除文件
    public void deleteFile(File file) {
        // Children are deleted first because File.delete fails on a directory that still holds
        // entries.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
        }
        // The boolean result is ignored, so a child that fails to delete also leaves its parent
        // directory in place without any error.
        file.delete();
    }
}
