/*
 * A WebView subclass that draws a horizontal progress bar over its content, reports load, title
 * and error events to a PageLoadListener, and keeps a timestamped list of visited pages. The
 * constructor runs initialize, which builds the bar and installs the chrome client. setWebView
 * must be called afterwards to apply the settings, bind the script bridge and install the
 * WebViewClient. The page callbacks share currentUrl and loadFailed across one load. Every
 * listener call is gated only by listenerAdded, so that flag must not be true before a listener is
 * set.
 */
package com.dev.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.dev.eqtools.R;

import app.jsbridge.JsInterface;
import app.util.LogUtil;
import core.data.account.AccountConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ProgressWebView extends WebView {

    public ProgressBar progressBar;
    public Context context;
    public boolean listenerAdded;
    public PageLoadListener listener;
    public boolean loadFailed;
    public String currentUrl;
    public String title = "";
    /**
     * Maps recordKey to the visit list; only the single recordKey entry is ever read or written.
     */
    public Map<String, ArrayList<PageRecord>> pageRecords;
    /**
     * Working list for recordKey; updateRecord reloads it from pageRecords before each add.
     */
    public ArrayList<PageRecord> records;
    public String recordKey = "TAG";
    public boolean cachePageBySelf;
    public String cacheDirName = "/richsmileywebView";
    public String cachePath;
    public boolean errorPending;
    /**
     * Page names eligible for recording, compared exactly with the names produced by trimPageUrl;
     * when null, nothing is recorded.
     */
    public String[] cacheUrls;
    public boolean cacheSkipped;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    @Override
    public String getTitle() {
        return title;
    }

    public boolean getCachePageBySelf() {
        return cachePageBySelf;
    }

    public void addPageRecord(String pageName, String url, String title) {
        // updateRecord must run first because it also sets the records field that the add below
        // appends to; a URL already present only gets its time refreshed, so the list holds no
        // duplicate URLs.
        boolean updated = updateRecord(url, title);
        if (updated) return;

        String time = getCurrentSysytemTime();
        PageRecord pageRecord = new PageRecord();
        pageRecord.setTime(time);
        pageRecord.setUrl(url);
        pageRecord.setTitle3(title);

        records.add(pageRecord);
        // Needed on the first visit, when updateRecord made a new list that is not yet stored in
        // the map.
        pageRecords.put(recordKey, records);
    }

    public String getCurrentSysytemTime() {
        String time;
        // Formats the current time in the named zone as, for example, 2000-01-31 09:05:07.
        Time t = new Time("Asia/Hong_Kong");
        t.setToNow(); // 取得系統時間。
        time = t.format("%Y-%m-%d %H:%M:%S").toString();
        return time;
    }

    public void recordIfCacheable(String pageName, String url, String title) {
        if (cacheUrls == null) {
            return;
        }
        // A null entry in cacheUrls would throw here; matching stops at the first equal name.
        for (int i = 0; i < cacheUrls.length; i++) {
            String cacheUrl = cacheUrls[i];
            if (cacheUrl.equals(pageName)) {
                addPageRecord(pageName, url, title);
                return;
            }
        }
    }

    public boolean updateRecord(String url, String title) {
        // When no list exists, a fresh empty one is assigned and false is returned, so the caller
        // adds the first record.
        records = pageRecords.get(recordKey);
        if (records == null) {
            records = new ArrayList<PageRecord>();
            return false;
        }
        for (int i = 0; i < records.size(); i++) {
            PageRecord pageRecord = records.get(i);
            String u = pageRecord.getUrl();
            // Matches on exact URL text, so the same page with a different query string counts as
            // a new record.
            if (u.equals(url)) {
                String time = getCurrentSysytemTime();
                pageRecord.setTime(time);
                pageRecord.setUrl(url);
                return true;
            }
        }
        return false;
    }

    public String trimPageUrl(String url, String title) {
        String getUrlParam;
        String newUrl = url;

        int tag = -1;

        int tagSetion = -1;

        for (tag = url.length() - 1; tag >= 0; tag--) {
            char iChar = url.charAt(tag);
            if (iChar == '.') {
                newUrl = url.substring(0, tag);
                break;
            }
        }

        if (tag == -1) {
            return "";
        }
        // 没有'/'时保留去掉扩展名的整个地址
        getUrlParam = newUrl;
        for (tagSetion = newUrl.length() - 1; tagSetion >= 0; tagSetion--) {
            char iChar = newUrl.charAt(tagSetion);
            if (iChar == '/') {
                getUrlParam = newUrl.substring(tagSetion + 1, tag) + ".html";
                break;
            }
        }

        LogUtil.log("--------onPageFinished---------", getUrlParam
                + "-----------------------");

        // Recording happens only while self-caching is on and cacheSkipped is false.
        if (cachePageBySelf && !cacheSkipped) {
            recordIfCacheable(getUrlParam, url, title);
        }
        return getUrlParam;
    }

    public void initialize() {
        // Clears any earlier record state before a fresh map is created.
        if (records != null) {
            records.clear();
            records = null;
            pageRecords.clear();
            pageRecords = null;
        }
        pageRecords = new HashMap<String, ArrayList<PageRecord>>();

        cachePath = getContext().getFilesDir().getAbsolutePath() + cacheDirName;

        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params: full width, 10 pixels high, at 0,0; onScrollChanged relies on
        // this type for its cast.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, 10, 0, 0));
        Drawable drawable = getResources().getDrawable(
                R.drawable.progress_xml);
        progressBar.setProgressDrawable(drawable);

        addView(progressBar);
        setWebChromeClient(new ProgressChromeClient());

        // Returning true consumes every long press, so the WebView shows no default long-press
        // handling.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moves the bar to the scroll offset so it stays pinned to the top of the visible area
        // instead of scrolling away with the page.
        LayoutParams layoutParams = (LayoutParams) progressBar.getLayoutParams();
        layoutParams.x = l;
        layoutParams.y = t;
        progressBar.setLayoutParams(layoutParams);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setAddLinstener(boolean b) {
        listenerAdded = b;
    }

    public void setCachePageBySelf(boolean pageBySelf) {
        cachePageBySelf = pageBySelf;
    }

    public void setOnWebLoadLinstener(PageLoadListener l) {
        listener = l;
    }

    public static interface PageLoadListener {

        /**
         * 页面加载结束的事件
         */
        void webLoadEnd(boolean ready);

        void loadError(String failingUrl, int errorCode);

        void pageFinished(String url, int count);

        void onReceivedTitle(String title);
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // The dialog is only informational; result.confirm() below releases the script at
            // once, without waiting for OK.
            new AlertDialog.Builder(view.getContext())
                    .setTitle("YourAlertTitle")
                    .setMessage(message)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                }
                            }).create().show();

            result.confirm();
            // True tells the WebView the alert was handled, suppressing its own dialog.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden and listeners get webLoadEnd(true); any other value shows
            // the bar at that percentage.
            if (newProgress == 100) {
                if (!loadFailed) {
                    loadFailed = false;
                }
                if (listenerAdded) {
                    listener.webLoadEnd(true);
                }
                progressBar.setVisibility(GONE);
            } else {
                progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String t) {
            super.onReceivedTitle(view, t);
            title = t;
            // A title arriving with a listener active clears cacheSkipped, re-enabling recording
            // in trimPageUrl.
            if (listenerAdded) {
                listener.onReceivedTitle(t);
                cacheSkipped = false;
            }
        }

    }

    public void setWebProgress(int progress) {
        // Drives the same bar by hand with the same rule: 100 hides it, anything else shows it at
        // that value.
        if (progress == 100) {
            progressBar.setVisibility(GONE);
        } else {
            progressBar.setVisibility(VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    @SuppressLint("WrongConstant")
    public void setWebView(JsInterface interface_) {
        WebSettings webSettings = getSettings();
        this.getSettings().setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);//默认是true
        webSettings.setAllowFileAccessFromFileURLs(false);//js不可访问其他file协议资源
        webSettings.setAllowUniversalAccessFromFileURLs(false);//不允许跨域访问
        // Exposes the bridge object to page scripts under the global name injs.
        addJavascriptInterface(interface_, "injs");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Images from the network are held back until onPageFinished unblocks them, so text
        // renders first.
        webSettings.setBlockNetworkImage(true);
        webSettings.setBuiltInZoomControls(false);
        // 设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 DOM storage 和 database storage
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // 8 * 1024 * 1024 = 8388608 bytes, the app-cache size limit.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024); //设置 Application Caches 缓存目录的最大容量
        // Database and app cache both live under the files-directory path built in initialize.
        webSettings.setDatabasePath(cachePath);
        webSettings.setAppCachePath(cachePath); //设置 Application Caches 缓存目录

        webSettings.setAppCacheEnabled(true); //开启 Application Caches 功能
        setWebViewClient(new ProgressWebViewClient());
    }

    public class ProgressWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Releases the image block set in setWebView once the page has finished.
            view.getSettings().setBlockNetworkImage(false);
            // Reports errorPending as code -1 against the URL saved in onPageStarted, but only
            // when no real error was received during this load.
            if (listenerAdded && errorPending && !loadFailed) {
                listener.loadError(currentUrl, -1);
            }
            if (listenerAdded && !loadFailed) {
                // Passes the stored title (null becomes "null" through the concatenation) and
                // reports the trimmed page name with a count of 0.
                String trimIndex = trimPageUrl(url, view.getTitle() + "");
                listener.pageFinished(trimIndex, 0);
                cacheSkipped = false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.log("onPageStarted", url);
            currentUrl = url;
            // Resets the failure flag for each new load, so an earlier error does not suppress
            // this page's pageFinished.
            loadFailed = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.log("onReceivedError" + errorCode, description + "----" + failingUrl);
            // Marks the load as failed so onPageFinished skips both of its listener calls.
            loadFailed = true;
            if (listenerAdded) {
                listener.loadError(failingUrl, errorCode);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            LogUtil.log("TAG", "---shouldOverrideUrlLoading-------" + url);
            // Only the app's own pages load here, beside the script bridge; any other page opens
            // in the browser.
            Uri target = Uri.parse(url);
            Uri root = Uri.parse(AccountConfig.getInstance().getRootHost());
            // Host and scheme are compared ignoring case; a URL with no host, such as mailto:,
            // always goes to the external view.
            if (target.getHost() != null && target.getHost().equalsIgnoreCase(root.getHost())
                    && target.getScheme() != null && target.getScheme().equalsIgnoreCase(root.getScheme())) {
                view.loadUrl(url);
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, target));
            }
            // True in both branches, so the WebView never performs the navigation itself; in-app
            // pages are loaded through loadUrl instead.
            return true;
        }
    }

    /**
     * Holds only the URL; the title and time passed in are not stored.
     */
    public class PageRecord {

        public String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle3(String title) {
        }

        public void setTime(String time) {
        }

    }

}
