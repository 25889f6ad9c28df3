/*
 * Sets the three view fields on ServeCenterActivity from a source view when built, and sets them
 * to null again on unbind.
 */
package com.view.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ServeCenterActivity_ViewBinding implements Unbinder {
  public ServeCenterActivity target;

  public ServeCenterActivity_ViewBinding(ServeCenterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
  }

  @Override
  public void unbind() {
    ServeCenterActivity target = this.target;
    // target is set to null on the first unbind, so a second call finds it empty and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
  }
}
