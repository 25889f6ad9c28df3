/*
 * Connects the trim activity's six view fields to their layout views by id and clears them again
 * on unbind. unbind works once: it nulls target, so a second call throws IllegalStateException.
 */
package com.dev.video.trim;

import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MediaResultTrimActivity_ViewBinding implements Unbinder {
    public MediaResultTrimActivity target;

    public MediaResultTrimActivity_ViewBinding(MediaResultTrimActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent from the layout or the view is not of
        // the given class. The quoted field name is used in that error message.
        target.amrp_surfaceview = Utils.findRequiredViewAsType(source, R.id.amrp_surfaceview, "field 'amrp_surfaceview'", SurfaceView.class);
        target.amrp_return_igview = Utils.findRequiredViewAsType(source, R.id.amrp_return_igview, "field 'amrp_return_igview'", TextView.class);
        target.amrp_confirm_igview = Utils.findRequiredViewAsType(source, R.id.amrp_confirm_igview, "field 'amrp_confirm_igview'", TextView.class);
        target.seekBarLayout = Utils.findRequiredViewAsType(source, R.id.seekBarLayout, "field 'seekBarLayout'", LinearLayout.class);
        target.mTvShootTip = Utils.findRequiredViewAsType(source, R.id.tv_shoot_tip, "field 'mTvShootTip'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.cut_rv, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MediaResultTrimActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.amrp_surfaceview = null;
        target.amrp_return_igview = null;
        target.amrp_confirm_igview = null;
        target.seekBarLayout = null;
        target.mTvShootTip = null;
        target.mRecyclerView = null;
    }
}
