/*
 * Packs four strings into a JSON object and hands it to page JavaScript. It does this by loading a
 * javascript: URL that calls appNativePayment with the JSON as one single-quoted string argument.
 * buildJson does the Map-to-JSON step, and callers reach the lazily created shared instance
 * through getInstance.
 */
package app.jsbridge;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import lib.json.JsonObjectWrapper;

import org.json.JSONException;

public class PaymentHelper {
    public static PaymentHelper instance;

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized PaymentHelper getInstance() {
        if (instance == null) {
            instance = new PaymentHelper();
        }

        return instance;
    }

    /**
     * Map 转 JSON 对象，失败时返回 null
     */
    public static JsonObjectWrapper buildJson(Map< String, Object> infos) {
        // If put throws JSONException, the partly built object is discarded and null is returned.
        try {
            JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper();
            for (Map.Entry< String, Object> entry : infos.entrySet()) {
                jsonObjectWrapper.put(entry.getKey(), entry.getValue());
            }
            return jsonObjectWrapper;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 调用h5页面的 appNativePayment 并传入支付数据
     *
     */
    public void loadPaymentUrl(final WebView webview, String usierID, String userPassWd, String paymentID, String OrderNO) {
        Map< String, Object> infos = new HashMap<>();
        infos.put("userid", usierID);
        infos.put("orderId", userPassWd);
        infos.put("amount", paymentID);
        infos.put("curTime", OrderNO);

        // 转义后放入单引号包围的 JS 字符串
        String json = buildJson(infos).toString().replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped. The reverse order would double the
        // backslash just added before each quote. For example, a'b becomes a\'b and stays one JS
        // string.
        webview.loadUrl("javascript:appNativePayment('"
                + json + "')");

    }
}
