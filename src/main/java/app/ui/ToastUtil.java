/*
 * Shows short custom toasts at the top or bottom of the screen, with a single toast and inflated
 * layout kept per position and reused across calls. showTop and showBottom create their toast on
 * first use, point the shared view fields at that toast's layout, and then call the matching
 * layout method. The integer type picks between a message bar and an error bar, and sets gravity
 * and text size. The enabled flag gates only the final show(), so layout still runs while toasts
 * are disabled. localizeError maps raw request error text to string resources before it is shown.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.R;
import app.common.util.StringUtils;

public class ToastUtil {

    /**
     * Created lazily by showTop on first call; reused for every later top toast.
     */
    public static Toast topToast;
    public static Toast bottomToast;
    public static View topView;
    public static View bottomView;
    /**
     * These four views belong to the toast being shown: showTop and showBottom point them at its
     * layout before laying it out.
     */
    public static TextView messageText;
    public static TextView errorText;
    public static LinearLayout messageBar;
    public static LinearLayout errorBar;
    /**
     * Checked only just before show(); setEnabled flips it for all later calls in the process.
     */
    public static boolean enabled = true;

    /**
     * Matches raw error text against known substrings and exact values, and returns the matching
     * resource string; any text that matches none is returned unchanged.
     */
    public static String localizeError(Context context, String request) {
        // Replacing empty input with "" keeps the contains and equals checks below from running on
        // an empty request.
        if (StringUtils.isEmpty(request))
            request = "";
        // This must stay ahead of the generic "error:" branch, since "error:SSL handshake" also
        // contains "error:" and would otherwise get the busy message instead of the network
        // message.
        if (request.contains("error:SSL")) {
            request = context.getResources().getString(R.string.network_nouse_tips);
        } else if (request.contains("time out")) {
            request = context.getResources().getString(R.string.system_timeout_tips);
        } else if (request.contains("error:")) {
            request = context.getResources().getString(R.string.system_busy_tips);
        } else if (request.equals("refused")) {
            request = context.getResources().getString(R.string.system_busy_tips);
        } else if (request.equals("unknown request!")) {
            request = context.getResources().getString(R.string.system_busy_tips);
        } else if (request.equals("unknownHostException\uff1acan't resolve host")) {
            request = context.getResources().getString(R.string.system_busy_tips);
        } else if (request.equals("unknownHostException\uff1acan't resolve host")) {
            request = context.getResources().getString(R.string.system_busy_tips);
        } else if (request.equals(" other error")) {
            request = context.getResources().getString(R.string.system_busy_tips);
        } else if (request.equals("java.security.cert.CertPathValidatorException: Trust anchor for certification path not found.")) {
            request = context.getResources().getString(R.string.ca_certificate_tips);
        }
        return request;
    }


    /**
     * Must run after showTop has pointed the shared view fields at topView, because it writes to
     * those fields. Type 0 shows the message bar near the top, offset 70. Type 1 shows the error
     * bar filling the screen. Types -1 and -2 center the error bar with text size 15 and 30. Any
     * other value shows the message bar at the bottom.
     */
    public static void layoutTopToast(int type, String message) {
        topToast.setView(topView);
        if (type == 0) {
            messageText.setText(message);
            messageText.setVisibility(View.VISIBLE);
            messageBar.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            errorBar.setVisibility(View.GONE);
            topToast.setGravity(Gravity.TOP, 0, 70);
        } else if (type == 1) {
            messageText.setVisibility(View.GONE);
            messageBar.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorBar.setVisibility(View.VISIBLE);
            topToast.setGravity(Gravity.FILL, 0, 0);
            errorText.setText(message);
        } else if (type == -1) {
            messageText.setVisibility(View.GONE);
            messageBar.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorBar.setVisibility(View.VISIBLE);
            topToast.setGravity(Gravity.CENTER, 0, 0);
            // The -1 and -2 branches set an explicit text size that persists on the reused view,
            // so a later type 1 error keeps whichever size was set last.
            errorText.setTextSize(15);
            errorText.setText(message);
        } else if (type == -2) {
            messageText.setVisibility(View.GONE);
            messageBar.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorBar.setVisibility(View.VISIBLE);
            topToast.setGravity(Gravity.CENTER, 0, 0);
            errorText.setTextSize(30);
            errorText.setText(message);
        } else {
            messageText.setText(message);
            messageText.setVisibility(View.VISIBLE);
            messageBar.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            errorBar.setVisibility(View.GONE);
            topToast.setGravity(Gravity.BOTTOM, 0, 0);
        }
        topToast.setDuration(Toast.LENGTH_SHORT);
    }

    /**
     * Uses the same type-to-layout mapping as layoutTopToast, but applies it to the bottom toast
     * and its view. The shared fields must already point into bottomView, which showBottom sets
     * up.
     */
    public static void layoutBottomToast(int type, String message) {
        bottomToast.setView(bottomView);
        if (type == 0) {
            messageText.setText(message);
            messageText.setVisibility(View.VISIBLE);
            messageBar.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            errorBar.setVisibility(View.GONE);
            bottomToast.setGravity(Gravity.TOP, 0, 70);
        } else if (type == 1) {
            messageText.setVisibility(View.GONE);
            messageBar.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorBar.setVisibility(View.VISIBLE);
            bottomToast.setGravity(Gravity.FILL, 0, 0);
            errorText.setText(message);
        } else if (type == -1) {
            messageText.setVisibility(View.GONE);
            messageBar.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorBar.setVisibility(View.VISIBLE);
            bottomToast.setGravity(Gravity.CENTER, 0, 0);
            errorText.setTextSize(15);
            errorText.setText(message);
        } else if (type == -2) {
            messageText.setVisibility(View.GONE);
            messageBar.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorBar.setVisibility(View.VISIBLE);
            bottomToast.setGravity(Gravity.CENTER, 0, 0);
            errorText.setTextSize(30);
            errorText.setText(message);
        } else {
            messageText.setText(message);
            messageText.setVisibility(View.VISIBLE);
            messageBar.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            errorBar.setVisibility(View.GONE);
            bottomToast.setGravity(Gravity.BOTTOM, 0, 0);
        }
        bottomToast.setDuration(Toast.LENGTH_SHORT);
    }

    public static void setEnabled(boolean enableStatus) {
        enabled = enableStatus;
    }

    public static void showBottom(Context context, String message, int type) {
        if (bottomToast == null) {
            bottomToast = new Toast(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            bottomView = inflater.inflate(R.layout.toast_bottom, null);
        }
        // The shared fields are looked up again on every call, because showTop may have pointed
        // them at the top layout since the last bottom toast.
        messageText = (TextView) bottomView
                .findViewById(R.id.message_textview);
        errorText = (TextView) bottomView
                .findViewById(R.id.error_textview);
        messageBar = (LinearLayout) bottomView
                .findViewById(R.id.message_bar);
        errorBar = (LinearLayout) bottomView.findViewById(R.id.error_bar);
        layoutBottomToast(type, message);
        if (enabled)
            bottomToast.show();
    }

    /**
     * Same flow as showBottom, using toast_top. For example, showTop(ctx, msg, 0) shows msg in the
     * message bar at the top with y offset 70.
     */
    public static void showTop(Context context, String message, int type) {
        if (topToast == null) {
            topToast = new Toast(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            topView = inflater.inflate(R.layout.toast_top, null);
        }
        messageText = (TextView) topView.findViewById(R.id.message_textview);
        errorText = (TextView) topView.findViewById(R.id.error_textview);
        messageBar = (LinearLayout) topView.findViewById(R.id.message_bar);
        errorBar = (LinearLayout) topView.findViewById(R.id.error_bar);
        layoutTopToast(type, message);
        if (enabled)
            topToast.show();
    }

}
