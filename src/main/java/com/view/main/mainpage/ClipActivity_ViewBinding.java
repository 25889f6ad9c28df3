/*
 * Connects the three @BindView fields of ClipActivity to views under source and clears them again
 * in unbind; findRequiredViewAsType fails with an error naming the field when a view is missing.
 */
package com.view.main.mainpage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ClipActivity_ViewBinding implements Unbinder {
  public ClipActivity target;

  public ClipActivity_ViewBinding(ClipActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
  }

  @Override
  public void unbind() {
    ClipActivity target = this.target;
    if (target == null) {
      // A second unbind call fails here, because the first call already set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
  }
}
