/*
 * Shows one shared confirm dialog whose title, message and two buttons are set on each call, and
 * reports button taps and dismissal to a single ActionListener. Callers get the singleton from
 * getInstance and call init with a context, which builds the MbDialog and inflates its views
 * through createDialog. They then register a listener with setMbOnListener and call show. The
 * dialog, views, listener and listenerEnabled are shared state on the one instance, so a later
 * init or listener replaces what earlier callers set.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dev.mbprogress.MbDialog;

import app.R;

public class ActionDialog {

    public interface ActionListener {

        public void setAction(int action , Object info);

        public void onDismiss(DialogInterface dialog);
    }

    public View view;
    public Context context = null;

    public static ActionDialog instance;
    public boolean listenerEnabled;

    public int type;

    public TextView titleView, messageView;
    public Button positiveButton, negativeButton;

    public ActionListener listener;
    public MbDialog dialog;

    /**
     * A positive tap reports action 1 and a negative tap action 2, each with null info, and only
     * when listenerEnabled is true. The dialog is dismissed after either tap whatever the flag, so
     * dismissListener runs next. With listenerEnabled true, a listener must already be set.
     */
    public View.OnClickListener clickListener =  new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.positive_button:
                    if (listenerEnabled)
                    listener.setAction(1, null);
                    break;

                case R.id.negative_button:
                    if (listenerEnabled)
                    listener.setAction(2, null);
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }

    };

    public DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (listenerEnabled) listener.onDismiss(dialog);
        }
    };

    /**
     * Synchronized so that concurrent first calls create only one instance, which has no context
     * or dialog until init runs.
     */
    public static synchronized ActionDialog getInstance() {
        if (instance == null) {
            instance = new ActionDialog();
        }
        return instance;
    }

    /**
     * createDialog builds only while dialog is null. A later init with another context rebuilds
     * the dialog and views for that context; the same context changes only listenerEnabled.
     */
    public void init(Context context, boolean enabled) {
        if (this.context != context) {
            dialog = null;
        }
        this.context = context;
        this.listenerEnabled = enabled;
        createDialog();
    }

    /**
     * Must follow init, because it writes to the views that createDialog inflates. Style 0 hides
     * the title, style 1 shows the caller's title, and styles 3 and 4 show a fixed title; style 4
     * also hides the positive button. Any other style skips the switch and keeps the texts and
     * visibility left by the previous call. The title argument is read only for style 1.
     */
    public void show(String message, int style, String title) {
        type = style;
        switch (style) {

            case 0:
                titleView.setText("提示");
                positiveButton.setText("确定");
                negativeButton.setText("取消");
                titleView.setVisibility(View.GONE);
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.VISIBLE);
                // Only style 0 sets transparent button backgrounds, and no other case restores
                // them, so they stay transparent for later styles.
                positiveButton.setBackgroundColor(
                        android.graphics.Color.TRANSPARENT);
                negativeButton.setBackgroundColor(
                        android.graphics.Color.TRANSPARENT);
                break;

            case 1:
                titleView.setText(title);
                positiveButton.setText("同意");
                negativeButton.setText("拒绝");
                titleView.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.VISIBLE);
                break;

            case 3:
                titleView.setText("提示");
                positiveButton.setText("桌面");
                negativeButton.setText("摄像头");
                titleView.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.VISIBLE);
                break;

            case 4:
                titleView.setText("提示");
                positiveButton.setText("确定");
                negativeButton.setText("取消");
                titleView.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.GONE);
                negativeButton.setVisibility(View.VISIBLE);
                break;

        }
        messageView.setText(message);
        dialog.showView(view, 0, 0);
    }

    public void createDialog() {
        if (dialog == null) {
            dialog = new MbDialog(context, R.style.MbDialog , false);
            dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY);
            dialog.setAnimation(0);
            view = LayoutInflater.from(context)
                    .inflate(R.layout.widget_dialog, null);
            titleView = (TextView) view.findViewById(R.id.dialog_title);
            messageView = (TextView) view.findViewById(R.id.dialog_message);
            positiveButton = (Button) view.findViewById(R.id.positive_button);
            negativeButton = (Button) view.findViewById(R.id.negative_button);
            positiveButton.setOnClickListener(clickListener);
            negativeButton.setOnClickListener(clickListener);
            // type is still 0 on the first build, so the default texts are set here. A rebuild
            // after show used another style skips them, and show fills the texts in instead.
            if (type == 0) {
                titleView.setText("示例应用");
                positiveButton.setText("确定");
                negativeButton.setText("取消");
            }
            dialog.setOnDismissListener(dismissListener);
        }
    }

    public void setMbOnListener(ActionListener l) {
        listener = l;
    }

}
