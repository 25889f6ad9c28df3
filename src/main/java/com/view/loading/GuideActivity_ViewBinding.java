/*
 * ButterKnife binding for GuideActivity: the constructor finds each of the six buttons by id in
 * the source view and stores it in the activity's matching public field, and unbind sets those
 * fields back to null.
 */
package com.view.loading;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  public GuideActivity_ViewBinding(GuideActivity target) {
    // Uses the window's decor view as the source, so it can only find the buttons after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view is not a Button, so the
    // layout must contain all six ids.
    target.laodingBtn = Utils.findRequiredViewAsType(source, R.id.laodingBtn, "field 'laodingBtn'", Button.class);
    target.registerBtn = Utils.findRequiredViewAsType(source, R.id.registerBtn, "field 'registerBtn'", Button.class);
    target.imBtn = Utils.findRequiredViewAsType(source, R.id.im_btn, "field 'imBtn'", Button.class);
    target.langBtn = Utils.findRequiredViewAsType(source, R.id.lang_btn, "field 'langBtn'", Button.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", Button.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", Button.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // Unbinding is allowed once; clearing this.target before the fields makes a second call throw
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laodingBtn = null;
    target.registerBtn = null;
    target.imBtn = null;
    target.langBtn = null;
    target.login = null;
    target.register = null;
  }
}
