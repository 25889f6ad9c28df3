/*
 * Binds ChatTextLookActivity's two views by id in the ButterKnife binder style. unbind nulls both
 * fields, and a second unbind throws IllegalStateException.
 */
package com.view.im;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChatTextLookActivity_ViewBinding implements Unbinder {
  public ChatTextLookActivity target;

  public ChatTextLookActivity_ViewBinding(ChatTextLookActivity target, View source) {
    this.target = target;

    // Both ids must exist in the layout, or the lookup throws IllegalStateException.
    target.father_relative = Utils.findRequiredViewAsType(source, R.id.father_relative, "field 'father_relative'", RelativeLayout.class);
    target.txt_textView = Utils.findRequiredViewAsType(source, R.id.txt_textView, "field 'txt_textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatTextLookActivity target = this.target;
    // target is cleared right after this check, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.father_relative = null;
    target.txt_textView = null;
  }
}
