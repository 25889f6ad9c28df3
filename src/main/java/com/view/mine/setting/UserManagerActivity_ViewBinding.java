/*
 * Attaches the account screen's four bound views by looking each one up by id in the source view
 * and casting it to its declared type. unbind clears those references once and throws if called
 * again.
 */
package com.view.mine.setting;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserManagerActivity_ViewBinding implements Unbinder {
  public UserManagerActivity target;

  public UserManagerActivity_ViewBinding(UserManagerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view's type does
    // not match, so layout mismatches fail at bind time.
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.msg_list_relative = Utils.findRequiredViewAsType(source, R.id.msg_list_relative, "field 'msg_list_relative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UserManagerActivity target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four bound fields are cleared; recyclerView is found by hand in initView and is not
    // touched here.
    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.msg_list_relative = null;
  }
}
