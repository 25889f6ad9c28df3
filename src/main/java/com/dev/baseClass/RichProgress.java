/*
 * Lazily created singleton holding one LoadingDialog and the activity it belongs to. init reuses
 * the dialog while the same activity calls again; otherwise it dismisses the old dialog and builds
 * a new one. dissMbProgress dismisses only while the owning activity is not finishing.
 */
package com.dev.baseClass;

import android.app.Activity;

import app.dialog.LoadingDialog;

/**
 * One app-wide progress dialog for work that outlives a single view, such as loading a gift
 * effect: init shows it over the given activity, dissMbProgress hides it.
 */
public class RichProgress {
    private static RichProgress instance;

    private Activity activity;
    private LoadingDialog dialog;

    public static synchronized RichProgress getInstance() {
        if (instance == null) {
            instance = new RichProgress();
        }
        return instance;
    }

    /** Binds the dialog to activity (a new one when the activity changed) and shows it. */
    public void init(Activity activity) {
        // A missing or finishing activity gets no dialog, and the call does nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (this.activity != activity || dialog == null) {
            dissMbProgress();
            this.activity = activity;
            dialog = new LoadingDialog(activity, false);
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dissMbProgress() {
        // A finishing owner is skipped, and any exception thrown by dismiss is caught and printed.
        if (dialog != null && activity != null && !activity.isFinishing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
