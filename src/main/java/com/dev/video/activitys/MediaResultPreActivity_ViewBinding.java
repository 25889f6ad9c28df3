/*
 * Binds five views found in the source view to fields of MediaResultPreActivity by id, and clears
 * them again on unbind. Each lookup throws if its id is missing or the view has another type.
 */
package com.dev.video.activitys;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MediaResultPreActivity_ViewBinding implements Unbinder {
  public MediaResultPreActivity target;

  public MediaResultPreActivity_ViewBinding(MediaResultPreActivity target, View source) {
    this.target = target;

    target.amrp_surfaceview = Utils.findRequiredViewAsType(source, R.id.amrp_surfaceview, "field 'amrp_surfaceview'", TextureView.class);
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.am_video_rl_video, "field 'mRlVideo'", RelativeLayout.class);
    target.amrp_takepic_igview = Utils.findRequiredViewAsType(source, R.id.amrp_takepic_igview, "field 'amrp_takepic_igview'", ImageView.class);
    target.amrp_return_igview = Utils.findRequiredViewAsType(source, R.id.amrp_return_igview, "field 'amrp_return_igview'", ImageView.class);
    target.amrp_confirm_igview = Utils.findRequiredViewAsType(source, R.id.amrp_confirm_igview, "field 'amrp_confirm_igview'", ImageView.class);
  }

  @Override
  public void unbind() {
    MediaResultPreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of clearing twice.
    this.target = null;

    // Clearing the fields lets the activity drop its view references.
    target.amrp_surfaceview = null;
    target.mRlVideo = null;
    target.amrp_takepic_igview = null;
    target.amrp_return_igview = null;
    target.amrp_confirm_igview = null;
  }
}
