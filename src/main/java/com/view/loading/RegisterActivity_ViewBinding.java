/*
 * Looks up each bound view of RegisterActivity by id in a root view, checks its type and stores it
 * in the matching public field, then clears those fields again on unbind.
 */
package com.view.loading;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private RegisterActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must already be set, as
   * RegisterActivity does before calling ButterKnife.bind.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type under source; the quoted field name only
    // describes a failure.
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.place_et = Utils.findRequiredViewAsType(source, R.id.place_et, "field 'place_et'", TextView.class);
    target.email_et = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'email_et'", EditText.class);
    target.verifcationcode_et = Utils.findRequiredViewAsType(source, R.id.verifcationcode_et, "field 'verifcationcode_et'", EditText.class);
    target.verifcationcode_img = Utils.findRequiredViewAsType(source, R.id.verifcationcode_img, "field 'verifcationcode_img'", ImageView.class);
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    target.user_delete_img = Utils.findRequiredViewAsType(source, R.id.user_delete_img, "field 'user_delete_img'", ImageView.class);
    target.password_c_p_img = Utils.findRequiredViewAsType(source, R.id.password_c_p_img, "field 'password_c_p_img'", ImageView.class);
    target.getverifcationcode_tv = Utils.findRequiredViewAsType(source, R.id.getverifcationcode_tv, "field 'getverifcationcode_tv'", TextView.class);
    target.endOptionBtn = Utils.findRequiredViewAsType(source, R.id.endOptionBtn, "field 'endOptionBtn'", Button.class);
    target.user_protocol_tv = Utils.findRequiredViewAsType(source, R.id.user_protocol_tv, "field 'user_protocol_tv'", TextView.class);
    target.agree_cb = Utils.findRequiredViewAsType(source, R.id.agree_cb, "field 'agree_cb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views held by the activity, so any later use of them sees
    // null.
    target.public_left_back_btn = null;
    target.public_right_btn = null;
    target.text_title_content = null;
    target.place_et = null;
    target.email_et = null;
    target.verifcationcode_et = null;
    target.verifcationcode_img = null;
    target.phone_et = null;
    target.user_delete_img = null;
    target.password_c_p_img = null;
    target.getverifcationcode_tv = null;
    target.endOptionBtn = null;
    target.user_protocol_tv = null;
    target.agree_cb = null;
  }
}
