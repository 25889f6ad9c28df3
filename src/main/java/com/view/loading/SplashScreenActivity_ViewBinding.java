/*
 * Looks up five required splash views by id and type into SplashScreenActivity's public fields,
 * failing immediately on a missing or mistyped view. unbind nulls the same fields and throws if it
 * is called twice.
 */
package com.view.loading;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    target.amrp_surfaceview = Utils.findRequiredViewAsType(source, R.id.amrp_surfaceview, "field 'amrp_surfaceview'", SurfaceView.class);
    target.animation_view = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animation_view'", LottieAnimationView.class);
    target.tips_liner = Utils.findRequiredViewAsType(source, R.id.tips_liner, "field 'tips_liner'", LinearLayout.class);
    target.loading_btn = Utils.findRequiredViewAsType(source, R.id.loading_btn, "field 'loading_btn'", Button.class);
    target.register_btn = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'register_btn'", Button.class);
  }

  @Override
  public void unbind() {
    SplashScreenActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views so the destroyed activity does not keep them.
    target.amrp_surfaceview = null;
    target.animation_view = null;
    target.tips_liner = null;
    target.loading_btn = null;
    target.register_btn = null;
  }
}
