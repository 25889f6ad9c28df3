/*
 * Hosts a ProgressWebView page inside a BaseActivity screen, loads pages with per-request auth
 * headers, and turns JavaScript calls from the page into native navigation and results. Callers
 * configure the screen with setType, setOrderid and setUpVipLeave, then call one of the *SkipView
 * methods, which build a URL, record it through setMainPager in urlArr and load it with
 * startLoadingUrl. initContentView must run first, because viewInit and setWebView bind the views
 * and listeners that every later method dereferences. Page-load events update the title, the
 * failure panel and the payment script, while javaScriptInterface parses status JSON and either
 * leaves through backHistory or reports to OnWebViewResultBack. The back key, swipe-to-close and
 * the toolbar back button all route through the click handler of public_left_back_btn.
 */
package com.dev.baseClass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.webview.ProgressWebView;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.Intimacy.AccelerationRulesActivity;

import app.ui.ToastUtil;
import app.base.util.CommonUtils;
import app.util.LogUtil;
import app.jsbridge.JsInterface;
import app.jsbridge.PaymentHelper;
import core.data.account.AccountConfig;
import app.data.ApiConfig;
import app.userconfig.SignedUrlBuilder;
import lib.json.JsonObjectWrapper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Html5BaseActivity extends BaseActivity {

    /**
     * Set together by setOrderid and passed to PaymentHelper.loadPaymentUrl on every successful
     * page finish; if setOrderid was never called they are null.
     */
    public String orderid;
    private boolean isError;
    /**
     * loadingUrl is the last URL started, or the URL that failed in loadError, and is what the
     * reload button loads again.
     */
    public String amount, loadingUrl;
    public String date;
    //type: 1 成功后关闭页面，2、3 更新会员等级并打开状态页，11 把数据回传给 onWebViewResultBack
    private int type, vipStyle;
    /**
     * When true, pageFinished pipes the page's first pre element to getSource, and back() asks the
     * page's canGoBack() before acting natively.
     */
    public boolean isUpVipLeave;
    /**
     * Rebuilt by addHead on every startLoadingUrl, so the token and language id are read at load
     * time.
     */
    private Map<String, String> extraHeaders;
    private OnHtml5Linstener onHtml5Linstener;
    private NetRequstAjaxCallBack netRequstAjaxCallBack;
    /**
     * Set just before AccelerationRulesActivity is opened, so the next onResume skips its reload
     * once and then clears the flag.
     */
    public boolean isResultRefesh;
    /**
     * URL treated as the current main page; compared with finishUrl in pageFinished and onResume,
     * and kept in sync with urlArr.
     */
    private String mainPager = "";
    private String finishUrl = "";
    private ProgressWebView webView;
    private LinearLayout loadfail_liner, other_functionliner;
    /**
     * Ordered, duplicate-free list of main page URLs; getUriIndex removes the current one and
     * falls back to the previous entry.
     */
    public List<String> urlArr;
    public SignedUrlBuilder sign;
    public String rootHost;
    public Map<String, String> requstMap;
    public PostRequst postRequst;
    /**
     * success is the string "0" or "1" handed back under the key "success" whenever the screen
     * exits; while link is empty the back buttons exit at once instead of walking WebView history.
     */
    public String success = "0", link = "", views = "", likeNum = "", id = "";
    private TextView browse_text, like_text, text_title_content;
    private Button back_btn, reload_btn;
    private ImageButton search_img_btn;
    private Button public_left_back_btn;

    public LinearLayout topChild;
    public String style = "";

    /**
     * Appended to getFilesDir() in clearWebViewCache to locate the app cache directory.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache"; // web缓存目录

    /**
     * Downloads are not handled by the WebView; the URL is handed to whichever app answers
     * ACTION_VIEW for it.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // 处理下载事件
            LogUtil.log("处理下载事件", "" + url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    };

    /**
     * 检查是否存在相同的地址
     */
    public boolean isExistUrl(String Url) {
        // Linear scan with equals; returns false while urlArr is still null, i.e. before
        // deaultDataInit has created it.
        boolean isExist = false;
        if (urlArr != null) {
            for (int i = 0; i < urlArr.size(); i++) {
                if (urlArr.get(i).equals(Url)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * 设置加载地址
     */
    public void setMainPager(String url) {
        mainPager = url;
        // Duplicates are skipped, so loading the same URL twice keeps one entry; urlArr is created
        // in deaultDataInit and must exist before this runs.
        if (!isExistUrl(mainPager)) {
            urlArr.add(mainPager);
        }
    }

    /**
     * 初始化默认数据
     */
    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        urlArr = new ArrayList<>();
        sign = new SignedUrlBuilder();
        requstMap = new HashMap<>();
        // rootHost is captured once at init and is the base for the status and selection page URLs
        // and for isRootHostUrl.
        rootHost = AccountConfig.getInstance().getRootHost();
        netRequstAjaxCallBack = new NetRequstAjaxCallBack(mContext);
        // Routes every privateDetailsRequst response made with netRequstAjaxCallBack.callback into
        // onNetRequstAjaxCallBack.
        netRequstAjaxCallBack.setOnNetRequstAjaxCallBack(onNetRequstAjaxCallBack);
    }

    /**
     * 设置按钮监听事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both back buttons share one branch, which is also what the back key and
            // swipe-to-close trigger through performClick.
            switch (v.getId()) {
                case R.id.back:
                case R.id.public_left_back_btn:
                    // With no link the screen leaves immediately with the current success flag;
                    // once link is set by personOrderSkipView or a successful htmlLoge, back first
                    // walks the page history.
                    if (CommonUtils.isEmpty(link)) {
                        extraMap.put("success", success);
                        backHistory(1008, true, false, extraMap);
                    } else {
                        back();
                    }
                    break;
                case R.id.browse_text:
                    // Browse and like taps are forwarded as otherFunction(0, 1) and
                    // otherFunction(1, 1); without a registered listener the taps do nothing.
                    if (onWebViewResultBack != null) {
                        onWebViewResultBack.otherFunction(0, 1);
                    }
                    break;
                case R.id.like_text:
                    if (onWebViewResultBack != null) {
                        onWebViewResultBack.otherFunction(1, 1);
                    }
                    break;
                case R.id.reload_btn://重新加载
                    if (!CommonUtils.isNetworkAvailable(mContext)) {
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.net_err), -1);
                    } else {
                        // The failure panel stays visible during the retry and is hidden again
                        // only when pageFinished sees a non-error title.
                        loadfail_liner.setVisibility(View.VISIBLE);
                        webView.loadUrl(loadingUrl);
                    }
                    break;
                case R.id.search_img_btn:
                    // The search button always exits with the current success flag, regardless of
                    // link or history.
                    extraMap.put("success", success);
                    backHistory(1008, true, false, extraMap);
                    break;
            }
        }
    };

    /**
     * Used by the JS callbacks when the page reports a status other than 10000: empties the extra
     * map and leaves with only the current success flag.
     */
    public void backFinish() {
        getExtraMap().clear();
        extraMap.put("success", success);
        backHistory(1008, true, false, extraMap);
    }

    private void back() {
        if (isUpVipLeave) {
            // The JS result arrives asynchronously as a JSON-encoded string; the value "2" means
            // the page handles back itself, so no native action follows.
            webView.evaluateJavascript("javascript:canGoBack()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!value.equals("2")) {
                        if (webView.canGoBack()) {
                            // Clearing the flag means later back presses skip the JS query and use
                            // plain history navigation.
                            isUpVipLeave = false;
                            webView.goBack();
                            // clearCache(true) after each step back also removes disk-cached
                            // resources, so the previous page is fetched again.
                            webView.clearCache(true);
                        } else {
                            isUpVipLeave = false;
                            extraMap.clear();
                            webView.clearHistory();
                            extraMap.put("success", success);
                            backHistory(1008, true, false, extraMap);
                        }
                    }
                }
            });
        } else {
            // Without the JS query, history is walked first and the screen exits only when no back
            // entry remains.
            if (webView.canGoBack()) {
                webView.goBack();
                webView.clearCache(true);
            } else {
                extraMap.clear();
                webView.clearHistory();
                extraMap.put("success", success);
                backHistory(1008, true, false, extraMap);
            }
        }
    }

    /**
     * back receives the parsed data object when htmlLoge succeeds with type 11; otherFunction
     * receives the browse and like taps from the toolbar.
     */
    public interface OnWebViewResultBack {
        void back(int type, Object obj);

        void otherFunction(int type, Object value);
    }

    private OnWebViewResultBack onWebViewResultBack;

    public void setOnWebViewResultBack(OnWebViewResultBack onWebViewResultBack) {
        this.onWebViewResultBack = onWebViewResultBack;
    }

    public class javaScriptInterface extends JsInterface {

        @JavascriptInterface
        @Override
        public void htmlNativeSkip(final String str) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JsonObjectWrapper jsonwWrapper = new JsonObjectWrapper(str);
                        LogUtil.log("===========htmlNativeSkip==============", "" + jsonwWrapper);
                        // Only the "intimacy" operation is acted on; a missing key or any other
                        // operation is ignored, and malformed JSON is only printed.
                        if (!jsonwWrapper.isNull("operation")) {
                            String operation = jsonwWrapper.getString("operation");
                            if (operation.equals("intimacy")) {
                                // Set before starting the activity so returning to this screen
                                // does not reload the page.
                                isResultRefesh = true;
                                skip_classView(AccelerationRulesActivity.class, extraMap, false, -1);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        @Override
        public void htmlLoge(final String str) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JsonObjectWrapper json = new JsonObjectWrapper(str);
                        LogUtil.log("===========htmlLoge==============", "" + json);
                        // Expects status, msg and time; any missing key throws JSONException and
                        // success falls back to "0". For example status 10000 with type 1 sets
                        // success to "1", stores data.link and leaves with code 1008.
                        int status = json.getInt("status");
                        String msg = json.getString("msg");
                        String time = json.getString("time");
                        // A non-10000 status is reported through PublicHandler and backFinish
                        // runs, and the else branch further down then also calls backHistory with
                        // code 90 and shows msg.
                        if (status != 10000) {
                            PublicHandler.getIntences().sendStates(status, msg);
                            backFinish();
                        }
                        if (status == 10000) {
                            if (type == 11) {
                                // data is a string field holding nested JSON, so it is parsed a
                                // second time.
                                JsonObjectWrapper dataJson = new JsonObjectWrapper(json.getString("data"));
                                if (onWebViewResultBack != null) {
                                    onWebViewResultBack.back(type, dataJson);
                                }
                            } else {
                                success = "1";
                                JsonObjectWrapper dataJson = new JsonObjectWrapper(json.getString("data"));
                                // From here link is non-empty, so later back presses walk the page
                                // history before leaving.
                                link = dataJson.getString("link");
                                if (type == 1) {
                                    extraMap.put("success", success);
                                    backHistory(1008, true, false, extraMap);
                                } else if (type == 2 || type == 3) {
                                    AccountConfig.getInstance().setVipStyle(vipStyle);
                                    userLevelStatusSkipView(isRootHostUrl(link) ? link : rootHost);
                                } else {
                                    // Any type other than 1, 2, 3 or 11 leaves with code 90 after
                                    // storing success and link.
                                    backHistory(90, true, false, extraMap);
                                }
                                ToastUtil.showBottom(Html5BaseActivity.this, msg, Toast.LENGTH_LONG);
                            }
                        } else {
                            backHistory(90, true, false, extraMap);
                            success = "0";
                            ToastUtil.showBottom(Html5BaseActivity.this, msg, Toast.LENGTH_LONG);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        success = "0";
                    }
                }
            });
        }

        @JavascriptInterface
        @Override
        public void getSource(String html) {
            Log.e("html=", html);
            try {
                // An empty string, e.g. when no pre element text was found, skips parsing
                // entirely.
                if (!CommonUtils.isEmpty(html)) {
                    JsonObjectWrapper json = new JsonObjectWrapper(html);
                    int status = json.getInt("status");
                    String msg = json.getString("msg");
                    if (status != 10000) {
                        PublicHandler.getIntences().sendStates(status, msg);
                        backFinish();
                    }
                }
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        @Override
        public void Action(String click) {
            // "1" hides the back button and the browse/like bar; "0" shows them unless viewSource
            // is "help"; any other value is only logged.
            switch (click) {
                case "1":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            back_btn.setVisibility(View.GONE);
                            other_functionliner.setVisibility(View.GONE);
                        }
                    });
                    break;
                case "0":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (viewSource.equals("help")) {
                                back_btn.setVisibility(View.GONE);
                                other_functionliner.setVisibility(View.GONE);
                            } else {
                                back_btn.setVisibility(View.VISIBLE);
                                other_functionliner.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    break;
            }
            LogUtil.log("Aciton====", "======" + click);
        }
    }

    /**
     * Removes the two WebView database files, then recursively deletes the two on-disk cache
     * directories if they exist.
     */
    public void clearWebViewCache() {
        try {
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The two directories are getFilesDir() plus "/webcache" and getCacheDir() plus
        // "/webviewCache".
        String appCacheDir = this.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        Log.e("clearWebViewCache", "appCacheDir path=" + appCacheDir);
        String webviewCacheDir = this.getCacheDir().getAbsolutePath() + "/webviewCache";
        Log.e("clearWebViewCache", "webviewCacheDir path=" + webviewCacheDir);

        File webviewCacheDirFile = new File(webviewCacheDir);
        if (webviewCacheDirFile.exists()) {
            deleteFile(webviewCacheDirFile);
        }

        File webviewCacheDirFile1 = new File(appCacheDir);

        if (webviewCacheDirFile1.exists()) {
            deleteFile(webviewCacheDirFile1);
        }
    }

    /**
     * 递归删除 文件/文件夹
     */
    @Override
    public void deleteFile(File file) {

        Log.i("deleteFile", "delete file path=" + file.getAbsolutePath());

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // Children are removed depth-first because File.delete only removes empty
                // directories; the final delete then removes the now-empty directory itself.
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e("deleteFile", "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Resizes the first child of android.R.id.content to the bottom edge of the visible window
     * frame on every global layout, so content stays above the soft keyboard while the status bar
     * is transparent and system windows are not fitted.
     */
    public class AndroidBug5497Workaround {

        private View mChildOfContent;
        private int usableHeightPrevious;
        private FrameLayout.LayoutParams frameLayoutParams;

        public void assistActivity(Activity activity) {
            new AndroidBug5497Workaround(activity);
        }

        private AndroidBug5497Workaround(Activity activity) {
            FrameLayout content = activity.findViewById(android.R.id.content);
            mChildOfContent = content.getChildAt(0);
            // Gives the resized child a background colour so the area below it is not blank while
            // the height changes.
            mChildOfContent.setBackgroundColor(mContext.getResources().getColor(R.color.whiteF7));
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
            // The layout params are captured once and cast to FrameLayout.LayoutParams because the
            // child's parent is the content FrameLayout.
            frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        }

        /**
         * Example: root height 2000 and visible bottom 1200 while the keyboard is open give a
         * difference of 800 and a height of 1200; when it closes the bottom is 2000 and the height
         * returns to 2000.
         */
        private void possiblyResizeChildOfContent() {
            int usableHeightNow = computeUsableHeight();
            if (usableHeightNow != usableHeightPrevious) {
                int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
                int heightDifference = usableHeightSansKeyboard - usableHeightNow;
                if (heightDifference > (usableHeightSansKeyboard / 4)) {
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                } else {
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                }
                mChildOfContent.requestLayout();
                // Remembering the last height stops the layout pass started by requestLayout from
                // resizing again with the same value.
                usableHeightPrevious = usableHeightNow;
            }
        }

        private int computeUsableHeight() {
            Rect r = new Rect();
            mChildOfContent.getWindowVisibleDisplayFrame(r);
            // The bottom edge is used instead of the frame's height, so the area above the visible
            // frame, such as the status bar, counts as usable.
            return (r.bottom);
        }
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        // The keyboard starts hidden, and ADJUST_RESIZE makes the window shrink for it, which
        // produces the layout changes AndroidBug5497Workaround reacts to.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.html5_baselayout);
        topChild = findViewById(R.id.topChild);
        cqNav.accTopViewsetStatusStyleResource(topChild, R.color.transparent);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        setStatus(true);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        // Must come after setContentView, because the constructor reads the first child of the
        // content view.
        new AndroidBug5497Workaround(this);
        // viewInit binds all views and the WebView, so every later public method depends on
        // initContentView having run.
        viewInit();
    }

    /**
     * Last error code reported by loadError; it is only logged.
     */
    private int errorCode = 0;
    private ProgressWebView.PageLoadListener onWebLoadLinstener = new ProgressWebView.PageLoadListener() {

        @Override
        public void webLoadEnd(boolean success) {
        }

        @Override
        public void pageFinished(String url, int errorcode) {//加载完成
            // finishUrl is later compared with mainPager in onResume.
            finishUrl = url;
            String title = webView.getTitle().toString();
            topbar_title.setText(title);
            if (isUpVipLeave) {
                webView.loadUrl("javascript:window.injs.getSource(document.getElementsByTagName('pre')[0].innerHTML);");
            }
            // A title containing "404", "500", "Error" or "127.0.0.html", or equal to one of the
            // fixed failure titles, is treated as a failed load and shows the failure panel
            // instead of running the payment script.
            if (title.contains("404") || title.contains("500") || title.contains("Error") || title.equals("\u627e\u4e0d\u5230\u7f51\u9875") || title.equals("\u7f51\u9875\u65e0\u6cd5\u6253\u5f00") || title.equals("Webpage not available") || title.contains("127.0.0.html")) {
                isShowBarItem(true);
                loadfail_liner.setVisibility(View.VISIBLE);
            } else {
                loadfail_liner.setVisibility(View.GONE);
                String useId = AccountConfig.getInstance().getUid();
                // The payment script is pushed on every successful page finish, using the current
                // uid and the order fields from setOrderid.
                PaymentHelper.getInstance().loadPaymentUrl(webView, useId, orderid, amount, date);
                // Both branches show the navigation bar; they differ only in the log line.
                if (finishUrl.equals(mainPager)) {
                    isShowBarItem(true);
                    LogUtil.log("-----------\u6211\u8981\u663e\u793a-----", "----------" + title + "-\u9519\u8bef\u7801-" + errorcode);
                } else {
                    isShowBarItem(true);
                    LogUtil.log("-----------\u6211\u8981\u9690\u85cf-----" + title, finishUrl + "----------" + mainPager + "--\u9519\u8bef\u7801-" + errorcode);
                }
            }
        }

        @Override
        public void onReceivedTitle(String title) {
            topbar_title.setText(title);
        }

        @Override
        public void loadError(String url, int errorcode) {//加载异常
            // Storing the failed url as loadingUrl lets the reload button retry exactly that page.
            errorCode = errorcode;
            LogUtil.log("===========loadError==============" + errorCode, "" + url);
            isError = true;
            loadingUrl = url;
            loadfail_liner.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 添加头文件
     */
    public void addHead() {
        // A new map is built on each call, so a token or language change is picked up on the next
        // startLoadingUrl.
        extraHeaders = new HashMap<String, String>();   //自定义header内容
        extraHeaders.put("Authorization", "Bearer " + AccountConfig.getInstance().getToken());
        extraHeaders.put("landId", "" + AccountConfig.getInstance().getLangId());
        extraHeaders.put("platform", "android");
        extraHeaders.put("version", RichsmileyApp.getInstance().GetVersionName());
    }

    /**
     * 初始化WebView控件
     */
    public void setWebView() {
        webView = findViewById(R.id.webView);
        // Registers the JS bridge, the load callbacks and the download handler; must run before
        // any load so the first page already sees them.
        webView.setWebView(new javaScriptInterface());
        webView.setAddLinstener(true);
        webView.setOnWebLoadLinstener(onWebLoadLinstener);
        webView.setDownloadListener(downloadListener);
    }

    /**
     * 设置类型
     */
    public void setType(int type, int vipStyle) {
        // type selects what htmlLoge does on success; vipStyle is written to AccountConfig only
        // for types 2 and 3.
        this.type = type;
        this.vipStyle = vipStyle;
    }

    /**
     * 设置订单id
     */
    public void setOrderid(String orderid, String date, String amount) {
        this.orderid = orderid;
        this.date = date;
        this.amount = amount;
    }

    /**
     * 设置发行升级离开
     */
    public void setUpVipLeave(boolean upVipLeave) {
        isUpVipLeave = upVipLeave;
    }

    public void viewInit() {
        public_left_back_btn = findViewById(R.id.public_left_back_btn);
        back_btn = findViewById(R.id.back);
        public_left_back_btn.setOnClickListener(onClickListener);
        back_btn.setOnClickListener(onClickListener);

        search_img_btn = findViewById(R.id.search_img_btn);
        search_img_btn.setOnClickListener(onClickListener);
        search_img_btn.setVisibility(View.GONE);
        search_img_btn.setImageDrawable(mContext.getDrawable(R.drawable.letter_icon));
        Drawable mDrawable = search_img_btn.getDrawable();
        // Tints the icon with SRC_ATOP so it is drawn in a solid dark grey, whatever its original
        // colours.
        mDrawable.setColorFilter(Color.parseColor("#282828"), PorterDuff.Mode.SRC_ATOP);
        search_img_btn.setImageDrawable(mDrawable);

        topbar_title = findViewById(R.id.topbar_title);
        top_nav_bar = findViewById(R.id.top_nav_bar);
        net_error_liner = findViewById(R.id.net_error_liner);
        loadfail_liner = findViewById(R.id.loadfail_liner);
        reload_btn = findViewById(R.id.reload_btn);
        reload_btn.setOnClickListener(onClickListener);
        other_functionliner = findViewById(R.id.other_functionliner);
        browse_text = findViewById(R.id.browse_text);
        like_text = findViewById(R.id.like_text);
        browse_text.setOnClickListener(onClickListener);
        like_text.setOnClickListener(onClickListener);
        // Called last so the WebView exists once the views and listeners are wired.
        setWebView();
    }

    /**
     * 是否显示导航
     */
    public void isShowBarItem(boolean isShow) {
        if (!isShow) {
            top_nav_bar.setVisibility(View.GONE);
        } else {
            top_nav_bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新界面
     */
    public void updataView() {
        // Reloads whatever page the WebView currently shows, not necessarily mainPager.
        webView.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy can run before setWebView has assigned webView.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            // Resetting mainPager keeps a finished screen from matching a stale URL.
            mainPager = "";
        }
    }

    public String viewSource = "";

    /**
     * 是否显示返回按钮
     */
    public void isShowBack(boolean _isShow) {
        if (!_isShow) {
            public_left_back_btn.setVisibility(View.GONE);
        } else {
            public_left_back_btn.setVisibility(View.VISIBLE);
        }
    }

    public void setViewSource(String source) {
        this.viewSource = source;
    }

    /**
     * 开始加载
     */
    public void startLoadingUrl(String url) {
        // loadingUrl is stored before the network check, so the reload button can retry a page
        // that was never started while offline.
        loadingUrl = url;
        addHead();
        if (!CommonUtils.isNetworkAvailable(mContext)) {
            topbar_title.setText("");
            loadfail_liner.setVisibility(View.VISIBLE);
        } else {
            topbar_title.setText("");
            loadfail_liner.setVisibility(View.GONE);
            webView.loadUrl(url, extraHeaders);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the page except the one return flagged by isResultRefesh, which is
        // consumed here.
        if (!isResultRefesh) {
            if (finishUrl.equals(mainPager)) {
                isShowBarItem(true);
            }
            webView.reload();
        } else {
            isResultRefesh = false;
        }
    }

    /**
     * 用户提升界面
     */
    public void upViewSkipView(String time, String src) {
        // An empty src exits at once; otherwise time, uid, langId and AppKey are signed into src
        // by SignedUrlBuilder and the result loaded, and an empty signed URL also exits.
        if (CommonUtils.isEmpty(src)) {
            extraMap.put("success", success);
            backHistory(1008, true, false, extraMap);
        } else {
            requstMap.clear();
            requstMap.put("time", time);
            requstMap.put("uid", acc.getUid());
            requstMap.put("langId", "" + AccountConfig.getInstance().getLangId());
            requstMap.put("AppKey", sign.getApiKey());
            String linkUrl = sign.buildSignedUrl(src, "", requstMap);
            if (!CommonUtils.isEmpty(linkUrl)) {
                setMainPager(linkUrl);
                startLoadingUrl(linkUrl);
            } else {
                extraMap.put("success", success);
                backHistory(1008, true, false, extraMap);
            }
        }
    }

    /**
     * 用户选择界面
     */
    public void userLeaveSkipView(String rootHost) {
        // The rootHost parameter shadows the field; the built URL always contains the literal
        // path, so the emptiness check never fails.
        String linkUrl = rootHost + "h5/v3/userLevelSelect?" + "uid=" + acc.getUid() + ApiConfig.getCommonParams();
        if (!CommonUtils.isEmpty(linkUrl)) {
            setMainPager(linkUrl);
            startLoadingUrl(linkUrl);
        }
    }

    private boolean isRootHostUrl(String url) {
        if (CommonUtils.isEmpty(url) || CommonUtils.isEmpty(rootHost)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri root = Uri.parse(rootHost);
        return target.getHost() != null && target.getHost().equalsIgnoreCase(root.getHost())
                && target.getScheme() != null && target.getScheme().equalsIgnoreCase(root.getScheme());
    }

    /**
     * 到确认界面
     */
    public void userLevelStatusSkipView(String rootHost) {
        // Used by htmlLoge for types 2 and 3 with either the returned link or rootHost as the
        // base.
        String linkUrl = rootHost + "h5/v3/userLevelStatus?" + "uid=" + acc.getUid() + ApiConfig.getCommonParams();
        if (!CommonUtils.isEmpty(linkUrl)) {
            setMainPager(linkUrl);
            startLoadingUrl(linkUrl);
        }
    }

    //删除最新的地址
    public void getUriIndex() {
        // Removes the first entry equal to mainPager, then makes the new last entry current. For
        // example [A, B, C] with mainPager C becomes [A, B] with mainPager B; an emptied list
        // leaves mainPager as "".
        for (int i = 0; i < urlArr.size(); i++) {
            if (urlArr.get(i).equals(mainPager)) {
                urlArr.remove(i);
                break;
            }
        }
        if (urlArr.size() > 0) {
            mainPager = urlArr.get(urlArr.size() - 1);
        } else {
            mainPager = "";
        }
    }

    public interface OnHtml5Linstener {
        void backClickType(int result, String json);
    }

    public void setOnHtml5Linstener(OnHtml5Linstener onHtml5Linstener) {
        this.onHtml5Linstener = onHtml5Linstener;
    }

    /**
     * 发帖界面隐藏顶部菜单
     */
    public void personOrderSkipView(String rootHost, String id, String style) {
        // link is set to the page base, so back presses walk page history; the header is hidden
        // and the browse/like bar shown, and the like details are requested alongside the page
        // load.
        this.link = rootHost;
        this.id = id;
        this.style = style;
        search_img_btn.setVisibility(View.GONE);
        public_left_back_btn.setVisibility(View.GONE);
        topChild.setVisibility(View.GONE);
        this.back_btn.setVisibility(View.VISIBLE);
        other_functionliner.setVisibility(View.VISIBLE);
        app.netRequst.privateDetailsRequst(acc.getUid(), "" + id, netRequstAjaxCallBack.callback);
        // The id and uid are appended as a query directly after the base, followed by the common
        // parameters.
        String linkUrl = rootHost + "?uid=" + acc.getUid() + "&id=" + id + ApiConfig.getCommonParams();
        setMainPager(linkUrl);
        startLoadingUrl(linkUrl);
    }

    private NetRequstAjaxCallBack.OnNetRequstAjaxCallBack onNetRequstAjaxCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isSuceess, String strMsg, Object t) {
            if (isSuceess) {
                String objStr = t.toString();
                if (!CommonUtils.isEmpty(objStr)) {
                    try {
                        JsonObjectWrapper objects = new JsonObjectWrapper(objStr);
                        CommonConvert convert = new CommonConvert(objects);
                        views = convert.getString("views");
                        likeNum = convert.getString("likenum");
                        id = convert.getString("id");
                        String status = convert.getString("status");
                        LogUtil.log(views + "====", "likeNum==" + likeNum);
                        browse_text.setText("" + views);
                        like_text.setText("" + likeNum);
                        if (status.equals("1")) {
                            buttonDrawableLeft(like_text, R.drawable.like_list_icon_dark_bbang);
                        } else {
                            buttonDrawableLeft(like_text, R.drawable.like_list_icon_default_bbang);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.log("JSONException===", "===" + e.toString());
                    }
                }
            } else {
                // On failure only the message is logged; the counts keep their previous text.
                LogUtil.log("===\u9519\u8bef=", strMsg + "likeNum==");
            }
        }
    };

    /**
     * 刷新数据
     */
    public void refeshLikeDetails() {
        // Skipped when offline or before an id is known from personOrderSkipView or a details
        // response.
        if (CommonUtils.isNetworkAvailable(mContext)) {
            if (!CommonUtils.isEmpty(id)) {
                app.netRequst.privateDetailsRequst(acc.getUid(), id, netRequstAjaxCallBack.callback);
            }
        }
    }

    /**
     * 改变drawable
     */
    public void buttonDrawableLeft(TextView textView, int drawableId) {
        StateListDrawable drawable = new StateListDrawable();
        // The icon is registered only for the not-pressed state, and the drawable is placed on the
        // left at its intrinsic size.
        drawable.addState(new int[]{-android.R.attr.state_pressed}, getResources().getDrawable(drawableId));
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * 刷新点赞浏览
     */
    public void resetLike(String status, String likenum) {
        // Returns early when the views are not bound yet, e.g. before initContentView; status "1"
        // selects the dark icon as in the details callback.
        if (like_text == null) return;
        likeNum = likenum;
        like_text.setText("" + likeNum);
        if (status.equals("1")) {
            buttonDrawableLeft(like_text, R.drawable.like_list_icon_dark_bbang);
        } else {
            buttonDrawableLeft(like_text, R.drawable.like_list_icon_default_bbang);
        }
    }

    public void canGoBack(WebView webView) {
        LogUtil.log("fsfs" + "javascript:canGoBack()", "fsfs");
        // Runs the page's canGoBack() through loadUrl, so its return value is discarded, unlike
        // back(), which reads it with evaluateJavascript.
        webView.loadUrl("javascript:canGoBack()");

    }

    public void ds() {
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        for (int i = 0; i < webBackForwardList.getSize(); i++) {
            String url = webBackForwardList.getItemAtIndex(i).getUrl();
        }
    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        public_left_back_btn.performClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key other than back returns false without calling super.onKeyDown; back is always
        // consumed and handled by the toolbar button logic.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            public_left_back_btn.performClick();
            return true;
        }
    }

    public String getCurTime() {
        // Formats now with the pattern "yyyy-MM-dd HH-mm-ss", parses it back with the same
        // pattern, and returns Date.toString() of the result, keeping seconds precision; "" is
        // returned only on ParseException.
        String currTime = DateFormat.format("yyyy-MM-dd HH-mm-ss", new Date()).toString();
        String DATE_FORMAT = "yyyy-MM-dd HH-mm-ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        try {
            return sdf.parse(currTime).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

}
