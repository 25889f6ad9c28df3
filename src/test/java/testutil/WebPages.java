/*
 * Fetches, over HttpURLConnection, the URL the screen's web view loaded last, sending the extra
 * headers that load was given, and keeps the status code and page text. bridge() returns the
 * object registered as "injs" on that web view. bridgeArg() finds in the fetched HTML the data-arg
 * of the first element whose data-bridge names a method, so a test can call that bridge method
 * itself with the argument.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.R;
import app.jsbridge.JsInterface;

/**
 * The page a web screen (Html5BaseActivity) loaded. Robolectric's web view fetches nothing and runs
 * no script, so the page is fetched here as the web view would, and its buttons' bridge calls are
 * made on the bridge the screen registered.
 */
public final class WebPages {

    public final int code;
    public final String html;

    private WebPages(int code, String html) {
        this.code = code;
        this.html = html;
    }

    /** The page last loaded in the screen's web view, fetched with the headers it was loaded with. */
    public static WebPages loaded(Activity screen) throws IOException {
        ShadowWebView view = shadowOf((WebView) screen.findViewById(R.id.webView));
        HttpURLConnection connection = (HttpURLConnection) new URL(view.getLastLoadedUrl()).openConnection();
        for (Map.Entry<String, String> header : view.getLastAdditionalHttpHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        int code = connection.getResponseCode();
        // Statuses of 400 and above are read from the error stream, since getInputStream throws
        // for them; the page text is kept either way.
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new WebPages(code, out.toString(StandardCharsets.UTF_8));
        }
    }

    /** The script bridge (window.injs) that the screen registered on its web view. */
    public static JsInterface bridge(Activity screen) {
        return (JsInterface) shadowOf((WebView) screen.findViewById(R.id.webView)).getJavascriptInterface("injs");
    }

    /** The argument that the page's first button calling the bridge method passes (its data-arg). */
    public String bridgeArg(String method) {
        // The two attributes must appear in this order, data-bridge and then data-arg, separated
        // by exactly one space.
        Matcher m = Pattern.compile("data-bridge=\"" + method + "\" data-arg=\"([^\"]*)\"").matcher(html);
        if (!m.find()) {
            throw new AssertionError("No button of the page calls " + method + ": " + html);
        }
        // "&amp;" is undone last, so an escaped entity such as "&amp;quot;" becomes the text
        // "&quot;" and not a quote mark.
        return m.group(1).replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&amp;", "&");
    }
}
