/*
 * Shows a full-screen hint with one button, built and wired in the constructor and displayed by
 * applyLayout at the screen size held by the app singleton. A tap on either the root layout or the
 * button dismisses the hint and posts message 300 to the handler, if one was given.
 */
package app.dialog3;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dev.baseClass.RichsmileyApp;

import app.R;
import app.dialog.PopupDialog;

public class HintDialog {
    /**
     * Set only by create, which overwrites it on every call; constructing with new leaves it
     * unchanged.
     */
    public static HintDialog instance = null;

    public PopupDialog dialog = null;
    public View contentView = null;

    public LinearLayout rootLayout;
    public Button confirmButton;

    public Activity activity;
    public Handler handler = null;

    public HintDialog(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;

        initViews();
    }

    public static HintDialog create(Activity activity, Handler handler) {
        instance = new HintDialog(activity, handler);
        return instance;
    }

    public void initViews() {
        dialog = new PopupDialog(activity, R.style.dialog_full_screen, 7);
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_hint, null);

        rootLayout = (LinearLayout) contentView.findViewById(R.id.hint_root_layout);
        confirmButton = (Button) contentView.findViewById(R.id.sureBtn);

        rootLayout.setOnClickListener(clickListener);
        confirmButton.setText(R.string.btn_okay);
        confirmButton.setOnClickListener(clickListener);
    }

    /**
     * Reads the window attributes after showView and resizes the window to the screen height and
     * width held by the app singleton.
     */
    public void applyLayout() {
        dialog.showView(contentView, 0, 0);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = RichsmileyApp.getInstance().phoneResolution_h;
        lp.width = RichsmileyApp.getInstance().phoneResolution_w;
        dialog.getWindow().setAttributes(lp);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {
                // The two ids fall through to the same code, so tapping the root layout around the
                // button closes the hint exactly as the button does.
                case R.id.hint_root_layout:
                case R.id.sureBtn:
                    dialog.dismiss();

                    // The handler may be null, in which case the hint only closes.
                    if (handler != null) {
                        handler.sendEmptyMessage(300);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
