/*
 * Binds fifteen views from TrimVideoActivity's layout onto that activity's fields and clears them
 * again in unbind. No click listeners are attached, so unbind only has to null the activity's
 * fields and this binding's target.
 */
package com.dev.video.trim;

import android.view.TextureView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TrimVideoActivity_ViewBinding implements Unbinder {
  public TrimVideoActivity target;

  /**
   * Each lookup is required, so a missing id or wrong view type throws IllegalStateException, with
   * the fields bound before it already set.
   */
  public TrimVideoActivity_ViewBinding(TrimVideoActivity target, View source) {
    this.target = target;

    target.amrp_return_igview = Utils.findRequiredViewAsType(source, R.id.amrp_return_igview, "field 'amrp_return_igview'", TextView.class);
    target.amrp_confirm_igview = Utils.findRequiredViewAsType(source, R.id.amrp_confirm_igview, "field 'amrp_confirm_igview'", TextView.class);
    target.mTvShootTip = Utils.findRequiredViewAsType(source, R.id.tv_shoot_tip, "field 'mTvShootTip'", TextView.class);
    // This id is the same one the cover screen binds to myGallery. It has to match this
    // activity's own layout, where the view must be a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.myGallery, "field 'mRecyclerView'", RecyclerView.class);
    // The field name mIvPosition holds a LinearLayout found under position_liner, so its type
    // follows the cast here, not its name.
    target.mIvPosition = Utils.findRequiredViewAsType(source, R.id.position_liner, "field 'mIvPosition'", LinearLayout.class);
    target.positionbg = Utils.findRequiredViewAsType(source, R.id.positionbg, "field 'positionbg'", ImageView.class);
    target.seekBarLayout = Utils.findRequiredViewAsType(source, R.id.seekBarLayout, "field 'seekBarLayout'", LinearLayout.class);
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.am_video_rl_video, "field 'mRlVideo'", RelativeLayout.class);
    // Both indicators are bound as plain View without a type check, unlike the typed lookups
    // around them.
    target.mViewTrimIndicator = Utils.findRequiredView(source, R.id.view_trim_indicator, "field 'mViewTrimIndicator'");
    target.mViewEffectIndicator = Utils.findRequiredView(source, R.id.view_effect_indicator, "field 'mViewEffectIndicator'");
    target.mLlTrimContainer = Utils.findRequiredViewAsType(source, R.id.ll_trim_container, "field 'mLlTrimContainer'", LinearLayout.class);
    target.mHsvEffect = Utils.findRequiredViewAsType(source, R.id.hsv_effect, "field 'mHsvEffect'", HorizontalScrollView.class);
    target.mLlEffectContainer = Utils.findRequiredViewAsType(source, R.id.ll_effect_container, "field 'mLlEffectContainer'", LinearLayout.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", TextureView.class);
    target.rotation_imageView = Utils.findRequiredViewAsType(source, R.id.rotation_imageView, "field 'rotation_imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind call throw "Bindings already cleared." instead of
    // silently repeating the work.
    TrimVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amrp_return_igview = null;
    target.amrp_confirm_igview = null;
    target.mTvShootTip = null;
    target.mRecyclerView = null;
    target.mIvPosition = null;
    target.positionbg = null;
    target.seekBarLayout = null;
    target.mRlVideo = null;
    target.mViewTrimIndicator = null;
    target.mViewEffectIndicator = null;
    target.mLlTrimContainer = null;
    target.mHsvEffect = null;
    target.mLlEffectContainer = null;
    target.textureView = null;
    target.rotation_imageView = null;
  }
}
