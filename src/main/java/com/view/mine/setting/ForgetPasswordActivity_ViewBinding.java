/*
 * Connects views of the activity's inflated layout to the activity's own fields, and later
 * detaches them. The constructor looks up twenty-three ids inside the given root view and writes
 * each result straight into a field of the activity, so the layout must already be inflated when
 * it runs. unbind sets the same fields back to null and works once per binding.
 */
package com.view.mine.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so whoever holds the result of binding can release the views
 * through unbind without knowing the activity's fields.
 */
public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  public ForgetPasswordActivity target;

  /**
   * Utils.findRequiredViewAsType throws IllegalStateException, naming the field through the quoted
   * description, when an id is missing from source or the view is not of the given class. A layout
   * change that drops or retypes one of these views therefore fails here instead of at first use.
   * Fields are assigned in order, so a failure leaves the earlier ones already set.
   */
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.username_et = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'username_et'", EditText.class);
    target.user_email_imageView = Utils.findRequiredViewAsType(source, R.id.user_email_imageView, "field 'user_email_imageView'", ImageView.class);
    target.verifcationcode_et = Utils.findRequiredViewAsType(source, R.id.verifcationcode_et, "field 'verifcationcode_et'", EditText.class);
    target.password_et = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'password_et'", EditText.class);
    target.surePassword_et = Utils.findRequiredViewAsType(source, R.id.surePassword_et, "field 'surePassword_et'", EditText.class);
    target.verifcationcode_img = Utils.findRequiredViewAsType(source, R.id.verifcationcode_img, "field 'verifcationcode_img'", ImageView.class);
    target.user_delete_img = Utils.findRequiredViewAsType(source, R.id.user_delete_img, "field 'user_delete_img'", ImageView.class);
    target.password_c_p_img = Utils.findRequiredViewAsType(source, R.id.password_c_p_img, "field 'password_c_p_img'", ImageView.class);
    target.password_c_p_a_img = Utils.findRequiredViewAsType(source, R.id.password_c_p_a_img, "field 'password_c_p_a_img'", ImageView.class);
    target.getverifcationcode_tv = Utils.findRequiredViewAsType(source, R.id.getverifcationcode_tv, "field 'getverifcationcode_tv'", TextView.class);
    target.lookforpasswordBtn = Utils.findRequiredViewAsType(source, R.id.lookforpasswordBtn, "field 'lookforpasswordBtn'", Button.class);
    target.surePassword_liner = Utils.findRequiredViewAsType(source, R.id.surePassword_liner, "field 'surePassword_liner'", LinearLayout.class);
    target.lock_edit_img = Utils.findRequiredViewAsType(source, R.id.lock_edit_img, "field 'lock_edit_img'", ImageView.class);
    target.user_newpsd_imageView = Utils.findRequiredViewAsType(source, R.id.user_newpsd_imageView, "field 'user_newpsd_imageView'", ImageView.class);
    target.verifcationcode_et_img = Utils.findRequiredViewAsType(source, R.id.verifcationcode_et_img, "field 'verifcationcode_et_img'", ImageView.class);
    target.verifcationcode_et_liner = Utils.findRequiredViewAsType(source, R.id.verifcationcode_et_liner, "field 'verifcationcode_et_liner'", LinearLayout.class);
    // These four are bound as plain View with no cast, so a view of any type carrying these ids
    // satisfies them.
    target.user_view_id = Utils.findRequiredView(source, R.id.user_view_id, "field 'user_view_id'");
    target.verifcationcode_view_id = Utils.findRequiredView(source, R.id.verifcationcode_view_id, "field 'verifcationcode_view_id'");
    target.password_c_p_view_id = Utils.findRequiredView(source, R.id.password_c_p_view_id, "field 'password_c_p_view_id'");
    target.password_c_p_a_view_id = Utils.findRequiredView(source, R.id.password_c_p_a_view_id, "field 'password_c_p_a_view_id'");
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are reset, so the binding no longer points at the
    // activity even while the loop below runs.
    this.target = null;

    // Every field set in the constructor is reset here, so no view of the old layout stays
    // reachable through the activity. A field added to the constructor needs a matching line here.
    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.username_et = null;
    target.user_email_imageView = null;
    target.verifcationcode_et = null;
    target.password_et = null;
    target.surePassword_et = null;
    target.verifcationcode_img = null;
    target.user_delete_img = null;
    target.password_c_p_img = null;
    target.password_c_p_a_img = null;
    target.getverifcationcode_tv = null;
    target.lookforpasswordBtn = null;
    target.surePassword_liner = null;
    target.lock_edit_img = null;
    target.user_newpsd_imageView = null;
    target.verifcationcode_et_img = null;
    target.verifcationcode_et_liner = null;
    target.user_view_id = null;
    target.verifcationcode_view_id = null;
    target.password_c_p_view_id = null;
    target.password_c_p_a_view_id = null;
  }
}
