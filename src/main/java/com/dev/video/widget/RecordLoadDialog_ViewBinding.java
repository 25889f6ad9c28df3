/*
 * Wires the dialog's image view: the constructor looks up the required ImageView in source and
 * assigns it to the target, and unbind nulls it again.
 */
package com.dev.video.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.zxing.R;

public class RecordLoadDialog_ViewBinding implements Unbinder {
    public RecordLoadDialog target;

    public RecordLoadDialog_ViewBinding(RecordLoadDialog target, View source) {
        this.target = target;

        target.drl_load_igview = Utils.findRequiredViewAsType(source, R.id.drl_load_igview, "field 'drl_load_igview'", ImageView.class);
    }

    @Override
    public void unbind() {
        RecordLoadDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second unbind throws instead of running twice.
        this.target = null;

        target.drl_load_igview = null;
    }
}
