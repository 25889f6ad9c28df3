/*
 * Binds NewLoadingActivity's back button, title text and right button by id, and clears them on
 * unbind; a missing or mistyped view fails when the binding is built.
 */
package com.view.loading;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewLoadingActivity_ViewBinding implements Unbinder {
  private NewLoadingActivity target;

  public NewLoadingActivity_ViewBinding(NewLoadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewLoadingActivity_ViewBinding(NewLoadingActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
  }

  @Override
  public void unbind() {
    NewLoadingActivity target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
  }
}
