/*
 * Fills the add-account screen's view fields from an inflated layout by id, and clears them on
 * unbind so the activity holds no views after its layout is gone. Construct it after the layout is
 * set and unbind it once; a second unbind throws.
 */
package com.view.mine.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

@SuppressWarnings("All")
public class AddUserActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to reject a repeated call.
   */
  public AddUserActivity target;

  public AddUserActivity_ViewBinding(AddUserActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, with the quoted field name in the
    // message, so the activity never receives a null binding.
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.email_image = Utils.findRequiredViewAsType(source, R.id.email_image, "field 'email_image'", ImageView.class);
    target.username_et = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'username_et'", EditText.class);
    // The two divider fields are declared as plain View, so they are fetched without a type check.
    target.user_view_id = Utils.findRequiredView(source, R.id.user_view_id, "field 'user_view_id'");
    target.password_image = Utils.findRequiredViewAsType(source, R.id.password_image, "field 'password_image'", ImageView.class);
    target.password_et = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'password_et'", EditText.class);
    target.password_view_id = Utils.findRequiredView(source, R.id.password_view_id, "field 'password_view_id'");
    target.user_delete_img = Utils.findRequiredViewAsType(source, R.id.user_delete_img, "field 'user_delete_img'", ImageView.class);
    target.password_c_p_img = Utils.findRequiredViewAsType(source, R.id.password_c_p_img, "field 'password_c_p_img'", ImageView.class);
    target.forgetPassWord = Utils.findRequiredViewAsType(source, R.id.forgetPassWord, "field 'forgetPassWord'", TextView.class);
    target.loadBtn = Utils.findRequiredViewAsType(source, R.id.loadBtn, "field 'loadBtn'", Button.class);
  }

  @Override
  public void unbind() {
    AddUserActivity target = this.target;
    // Copying to a local and nulling the field before clearing means a second call sees null and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the activity no longer keeps the old view tree reachable.
    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.email_image = null;
    target.username_et = null;
    target.user_view_id = null;
    target.password_image = null;
    target.password_et = null;
    target.password_view_id = null;
    target.user_delete_img = null;
    target.password_c_p_img = null;
    target.forgetPassWord = null;
    target.loadBtn = null;
  }
}
