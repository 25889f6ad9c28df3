/*
 * Binds LookforPasswordActivity's view fields for ButterKnife. The constructor looks up each id
 * under a root view and assigns it to the matching public field, and unbind sets those fields back
 * to null.
 */
package com.view.loading;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LookforPasswordActivity_ViewBinding implements Unbinder {
  private LookforPasswordActivity target;

  public LookforPasswordActivity_ViewBinding(LookforPasswordActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across all content the
    // activity has set.
    this(target, target.getWindow().getDecorView());
  }

  public LookforPasswordActivity_ViewBinding(LookforPasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when an id is missing or its
    // view has another type, so every one of these ids must be in the layout.
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.username_et = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'username_et'", EditText.class);
    target.verifcationcode_et = Utils.findRequiredViewAsType(source, R.id.verifcationcode_et, "field 'verifcationcode_et'", EditText.class);
    target.password_et = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'password_et'", EditText.class);
    target.verifcationcode_img = Utils.findRequiredViewAsType(source, R.id.verifcationcode_img, "field 'verifcationcode_img'", ImageView.class);
    target.surePassword_et = Utils.findRequiredViewAsType(source, R.id.surePassword_et, "field 'surePassword_et'", EditText.class);
    target.user_delete_img = Utils.findRequiredViewAsType(source, R.id.user_delete_img, "field 'user_delete_img'", ImageView.class);
    target.password_c_p_img = Utils.findRequiredViewAsType(source, R.id.password_c_p_img, "field 'password_c_p_img'", ImageView.class);
    target.getverifcationcode_tv = Utils.findRequiredViewAsType(source, R.id.getverifcationcode_tv, "field 'getverifcationcode_tv'", TextView.class);
    target.lookforpasswordBtn = Utils.findRequiredViewAsType(source, R.id.lookforpassword_btn, "field 'lookforpasswordBtn'", Button.class);
  }

  @Override
  public void unbind() {
    LookforPasswordActivity target = this.target;
    // A second call to unbind fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference and then each field leaves the activity holding none of these
    // views after unbind.
    this.target = null;

    target.public_left_back_btn = null;
    target.public_right_btn = null;
    target.username_et = null;
    target.verifcationcode_et = null;
    target.password_et = null;
    target.verifcationcode_img = null;
    target.surePassword_et = null;
    target.user_delete_img = null;
    target.password_c_p_img = null;
    target.getverifcationcode_tv = null;
    target.lookforpasswordBtn = null;
  }
}
