/*
 * Suppresses duplicate requests by remembering URLs that are in flight. addRequst returns false
 * the first time a URL is seen, so the caller should go ahead, and true while the URL is still
 * recorded. Each new URL schedules a clear of the whole map after timeOut (5000 ms), so entries
 * expire together rather than one by one.
 */
package com.http.requstData;

import android.os.Handler;

import app.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class RequstUtils {
    public static RequstUtils requstUtils;
    private boolean isClear;
    private Map<String, Boolean> isRequstMap;
    private Handler mHandler;
    private int timeOut = 5 * 1000;

    public RequstUtils() {
        this.isRequstMap = new HashMap();
        // The no-argument Handler binds to the Looper of the thread that constructs this object.
        this.mHandler = new Handler();
    }

    public static RequstUtils getInstance() {
        if (requstUtils == null) {
            requstUtils = new RequstUtils();
        }
        return requstUtils;
    }

    public boolean addRequst(String url) {
        try {
            if (isRequstMap.get(url) == null) {
                LogUtil.log("http====", "数据请求参数。。。。" + url);
                // Example: A is added at 0 s and B at 2 s. The 5 s runnable clears both and sets
                // isClear. B's runnable at 7 s then skips unless another URL was added in between.
                this.isClear = false;
                this.mHandler.postDelayed(new Runnable() {
                    public void run() {
                        RequstUtils.this.mHandler.removeCallbacks(this);
                        if (!RequstUtils.this.isClear) {
                            RequstUtils.this.removeRequst();
                        }
                    }
                }, (long) this.timeOut);
                this.isRequstMap.put(url, Boolean.valueOf(true));
                return false;
            }
            LogUtil.log("http====", "我还在加载中。。。。" + url);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void removeRequst() {
        try {
            this.isClear = true;
            LogUtil.log("http====", "请求清理完毕。。。。");
            this.isRequstMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
