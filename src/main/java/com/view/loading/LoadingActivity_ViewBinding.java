/*
 * ButterKnife binding for LoadingActivity: the two-argument constructor finds each of the eleven
 * annotated views by id in the source view and assigns it to the matching public field, and unbind
 * sets all of them back to null. The one-argument constructor uses the window's decor view as the
 * source, so it only works once setContentView has inflated the layout. top_top_view is not bound
 * here; initContentView looks it up directly with findViewById.
 */
package com.view.loading;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class LoadingActivity_ViewBinding implements Unbinder {
  private LoadingActivity target;

  public LoadingActivity_ViewBinding(LoadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist and the view to be of the given class. A missing id or
    // a wrong type throws, and the exception message names the field from the string argument,
    // which helps trace layout mismatches.
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    // The expected class must match the layout element exactly; for this field it is
    // LottieAnimationView, not a plain View.
    target.animation_view = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animation_view'", LottieAnimationView.class);
    target.username_et = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'username_et'", EditText.class);
    target.password_et = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'password_et'", EditText.class);
    target.user_delete_img = Utils.findRequiredViewAsType(source, R.id.user_delete_img, "field 'user_delete_img'", ImageView.class);
    target.password_c_p_img = Utils.findRequiredViewAsType(source, R.id.password_c_p_img, "field 'password_c_p_img'", ImageView.class);
    target.loadingBtn = Utils.findRequiredViewAsType(source, R.id.loadingBtn, "field 'loadingBtn'", Button.class);
    target.register_btn = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'register_btn'", Button.class);
    target.forgetPassWord = Utils.findRequiredViewAsType(source, R.id.forgetPassWord, "field 'forgetPassWord'", Button.class);
  }

  @Override
  public void unbind() {
    LoadingActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's view fields are null, so click listeners, text watchers and
    // onResume must not touch them afterwards.
    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.animation_view = null;
    target.username_et = null;
    target.password_et = null;
    target.user_delete_img = null;
    target.password_c_p_img = null;
    target.loadingBtn = null;
    target.register_btn = null;
    target.forgetPassWord = null;
  }
}
