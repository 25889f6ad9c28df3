/*
 * Assigns each of the five views that InviteCodeActivity binds by id from the source view, through
 * Utils.findRequiredViewAsType, which fails on a missing view or a type mismatch. unbind clears
 * those fields again and throws if called twice.
 */
package com.view.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InviteCodeActivity_ViewBinding implements Unbinder {
  public InviteCodeActivity target;
  
  public InviteCodeActivity_ViewBinding(final InviteCodeActivity target1, View source) {
    this.target = target1;
    target1.public_left_back_btn = Utils.findRequiredViewAsType(
    source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target1.text_title_content = Utils.findRequiredViewAsType(
    source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target1.public_right_btn = Utils.findRequiredViewAsType(
    source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target1.sureBtn = Utils.findRequiredViewAsType(source, R.id.sureBtn, "field 'sureBtn'", Button.class);
    target1.invite_edtext = Utils.findRequiredViewAsType(
    source, R.id.invite_edtext, "field 'invite_edtext'", EditText.class);
  }
  
  @Override
  public void unbind() {
    InviteCodeActivity target1 = this.target;
    if (target1==null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the target first makes any later unbind call hit the "Bindings already cleared."
    // check.
    this.target = null;
    target1.public_left_back_btn = null;
    target1.text_title_content = null;
    target1.public_right_btn = null;
    target1.sureBtn = null;
    target1.invite_edtext = null;
  }
}
