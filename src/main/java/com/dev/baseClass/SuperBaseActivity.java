/*
 * Abstract base activity that sets up each screen and hands events to subclass hooks. onCreate
 * runs in a fixed order: hide the title bar, drop saved fragment state, call super.onCreate
 * (swipe-back setup in SwipeBackActivityV2), lock portrait, create and register the network/screen
 * receiver, attach the shared handler, then call deaultDataInit and initContentView. Receiver
 * events reach netWorkState and screenOff_on, and a finished swipe reaches swipFinishResult. All
 * instances share the static main-looper handler, and each onCreate replaces its single callback.
 * Messages go to the most recently created activity. The class also offers keyboard, fullscreen,
 * orientation and storage-permission helpers.
 */
package com.dev.baseClass;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.common.receiver.NetworkStateReceiver;
import app.common.tracker.PageTracker;

@TargetApi(Build.VERSION_CODES.M)
public abstract class SuperBaseActivity extends SwipeBackActivityV2 {
    public abstract void netWorkState(int netState);

    public abstract void screenOff_on(int screenState);

    public abstract void deaultDataInit();

    public abstract void initContentView(Bundle saveInstanceState);

    public abstract void swipFinishResult();

    public abstract void handler(Message msg);

    /**
     * Static, so it outlives any one activity. UIHandler holds one IHandler, so setHandler in each
     * onCreate overwrites the previous activity's callback.
     */
    public static UIHandler handler = new UIHandler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle arg0) {
        // Window features must be requested before content is added, which is why this comes
        // before super.onCreate and initContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (arg0 != null) {
            // Removing the support-library fragment key means fragments are not restored from the
            // bundle. initContentView receives the bundle without that key as well.
            arg0.remove("android:support:fragments");
        }
        super.onCreate(arg0);

        // Must run before the subclass hooks, because setOpenNetWorkCallBack and the
        // register/unregister helpers dereference the receiver created here.
        setBase();
        setHandler();
        deaultDataInit();
        initContentView(arg0);
    }

    private void setBase() {
        setPortraitOrLandscape(0);
        stmReciverDealWith = new NetworkStateReceiver();
        // At this point isOpenNetWorkCallBack is still its initial true, since
        // setOpenNetWorkCallBack cannot run before the receiver exists.
        stmReciverDealWith.init(this, isOpenNetWorkCallBack);
        stmReciverDealWith.setOnSTMReciverListener(onSTMReciverListener);
        registerReceiverInit();
    }

    private void setHandler() {
        handler.setHandler(new UIHandler.IHandler() {
            @Override
            public void handleMessage(Message msg) {
                handler(msg);
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any exception from restoring view state is swallowed, so the activity carries on with
        // whatever state was restored before the failure.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {

        }
    }

    public void registerReceiverInit() {
        stmReciverDealWith.register();
    }

    public void unregisterReceiver() {
        stmReciverDealWith.unregister();
    }

    private NetworkStateReceiver stmReciverDealWith;

    private NetworkStateReceiver.NetworkStateListener onSTMReciverListener = new NetworkStateReceiver.NetworkStateListener() {
        @Override
        public void netWorkConnectionState(int state) {
            netWorkState(state);
        }

        @Override
        public void screen_off_on(int state) {
            screenOff_on(state);
        }
    };

    /**
     * Updates both the stored flag and the live receiver. It needs onCreate to have run, otherwise
     * stmReciverDealWith is still null.
     */
    public void setOpenNetWorkCallBack(boolean _isOpenNetWorkCallBack) {
        isOpenNetWorkCallBack = _isOpenNetWorkCallBack;
        stmReciverDealWith.setOpenCallBack(isOpenNetWorkCallBack);
    }

    private boolean isOpenNetWorkCallBack = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered after the framework's own teardown, and only here;
        // registration happens once in setBase.
        unregisterReceiver();
    }

    public boolean isTablet(Context context) {
        // Masks the screen size bits and counts large (3) and xlarge (4) as tablet. For example, a
        // normal-size phone gives 2, and 2 >= 3 is false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

    @Override
    public void swipFinish() {
        // Overrides the empty hook that SwipeBackActivityV2 calls when a swipe-back completes,
        // then passes control to the subclass.
        super.swipFinish();
        swipFinishResult();
    }

    public void setSoftInputMode() {
        // ADJUST_PAN moves the window so the focused field stays visible without resizing the
        // layout; setSoftInputMode2 resizes the layout instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void setSoftInputMode2() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void hindKey() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token targets this whole window, so the keyboard is hidden
            // whichever view has focus. A missing service is skipped.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * After a 400 ms delay, focuses _edit and then shows the keyboard when ishide is 0, or hides
     * it for any other value. new Handler() binds to the calling thread's looper, so the caller
     * must be on a looper thread, normally the main thread. The local handler shadows the static
     * field.
     */
    public void openKey(final int ishide, final EditText _edit) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                _edit.requestFocus();
                _edit.setFocusable(true);
                InputMethodManager imm = (InputMethodManager) _edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput first flips the current keyboard state; the show or hide call
                // below then settles the final state.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if (ishide == 0) {
                    imm.showSoftInput(_edit, 0);
                } else {
                    InputMethodManager imm2 = (InputMethodManager) _edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(_edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 400);
    }

    /**
     * @param _needFullScreen 是否需要全屏显示
     */
    public void setWindowFlags(boolean _needFullScreen) {
        if (_needFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Clears only the FLAG_FULLSCREEN bit and keeps every other flag. Then
            // LAYOUT_NO_LIMITS is cleared so the layout returns inside the system bars.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * @param screenOrientation [0 竖屏|1 横屏]
     */
    public void setPortraitOrLandscape(int screenOrientation) {
        // Only 0 means portrait; every other value, for example 1 or -1, selects landscape.
        // setBase passes 0, so screens start in portrait.
        if (screenOrientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    /**
     * Request code passed to requestPermissions, so a subclass can match it in
     * onRequestPermissionsResult.
     */
    final public int REQUEST_EXTERNAL_STORAGE = 1;
    public String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Build.VERSION.SDK holds the API level as a string, and runtime permissions exist from level
     * 23. Only the write permission is checked, but when it is missing both read and write are
     * requested together.
     */
    public void verifyStoragePermissions() {
        // Check if we have write permission
        if(Integer.parseInt(Build.VERSION.SDK) >= 23){
            int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                requestPermissions(
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            }
        }
    }
}
