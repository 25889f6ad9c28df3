/*
 * Shows a full-screen loading dialog that the user cannot cancel, with an animated image. The
 * constructor inflates the layout and binds the image view before it sizes the window, so
 * showLoading can start the animation on that bound view and then show the dialog.
 */
package com.dev.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.R;

import app.util.display.ScreenUtils;

public class RecordLoadDialog extends Dialog{
    @BindView(R.id.drl_load_igview)
    public ImageView drl_load_igview;
    public Context context;

    public RecordLoadDialog(Context context) {
        super(context, R.style.Widget_AppCompat_Light_ActionBar);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //去掉横屏后的状态栏
        setContentView(R.layout.dialog_record_load);
        this.context = context;
        // Binding after setContentView lets ButterKnife find drl_load_igview in the inflated
        // layout.
        ButterKnife.bind(this);
        //设置dialog出现的位置
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // If the screen size cannot be read, the exception is swallowed and the window keeps its
        // default size.
        try {
            int[] screens = ScreenUtils.getScreenSize(context);
            lp.width = screens[0];
            lp.height = screens[1];
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        } catch (Exception ex) {

        }
        this.setCancelable(false);//禁止取消dialog
        this.setCanceledOnTouchOutside(false);
    }

    public void showLoading() {
        // A fresh animation is loaded on every call, so each showLoading starts it from the
        // beginning.
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.record_loading);
        drl_load_igview.startAnimation(hyperspaceJumpAnimation);
        show();
    }
}
