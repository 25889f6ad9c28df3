/*
 * Attaches five views from a given root to a Prop2Fragment: the empty-state container with its
 * image and text, the refresh layout and an extra container. unbind sets the same fields back to
 * null.
 */
package com.view.mine.myProp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.R;
import com.dev.recycle.refushView.RefreshLayout;

public class Prop2Fragment_ViewBinding implements Unbinder {
    public Prop2Fragment target;

    public Prop2Fragment_ViewBinding(Prop2Fragment target, View source) {
        this.target = target;

        // Each lookup is required and typed, so an id missing from the layout or a view of another
        // class fails during construction rather than leaving a null field.
        target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
        target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
        target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
        target.mBGARefreshLayout = Utils.findRequiredViewAsType(source, R.id.bgarefreshlayout_projectlist, "field 'mBGARefreshLayout'", RefreshLayout.class);
        target.rl_add_view = Utils.findRequiredViewAsType(source, R.id.rl_add_view, "field 'rl_add_view'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        Prop2Fragment target = this.target;
        // Clearing target first makes any second unbind throw instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.no_data_liner = null;
        target.nodata_imgView = null;
        target.nodata_textView = null;
        target.mBGARefreshLayout = null;
        target.rl_add_view = null;
    }
}
