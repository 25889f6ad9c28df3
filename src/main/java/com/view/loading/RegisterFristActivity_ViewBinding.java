/*
 * Wires the views of a registration screen into the activity's public fields and later clears
 * them. The one-argument constructor searches the window's decor view and delegates to the
 * two-argument one. That constructor resolves each id with Utils.findRequiredViewAsType, so a
 * missing view or one of the wrong type fails at bind time rather than on first use. unbind nulls
 * every field the constructor set, and it can succeed only once per binding.
 */
package com.view.loading;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RegisterFristActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null here marks the binding as already cleared.
   */
  private RegisterFristActivity target;

  public RegisterFristActivity_ViewBinding(RegisterFristActivity target) {
    // The decor view is the root of the whole window, so every view in the activity's content can
    // be found under it; the content view must therefore be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterFristActivity_ViewBinding(RegisterFristActivity target, View source) {
    this.target = target;

    // The description string is used only in the exception message when the id is absent or the
    // view has another type.
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.userNickName_et = Utils.findRequiredViewAsType(source, R.id.userNickName_et, "field 'userNickName_et'", EditText.class);
    target.password_et = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'password_et'", EditText.class);
    target.surePassword_et = Utils.findRequiredViewAsType(source, R.id.surePassword_et, "field 'surePassword_et'", EditText.class);
    target.user_delete_img = Utils.findRequiredViewAsType(source, R.id.user_delete_img, "field 'user_delete_img'", ImageView.class);
    target.password_c_p_img = Utils.findRequiredViewAsType(source, R.id.password_c_p_img, "field 'password_c_p_img'", ImageView.class);
    // birthday_et is looked up as a TextView, not an EditText, so the layout view only has to be a
    // TextView.
    target.birthday_et = Utils.findRequiredViewAsType(source, R.id.birthday_et, "field 'birthday_et'", TextView.class);
    target.man_cb = Utils.findRequiredViewAsType(source, R.id.man_cb, "field 'man_cb'", RadioButton.class);
    target.woman_cb = Utils.findRequiredViewAsType(source, R.id.woman_cb, "field 'woman_cb'", RadioButton.class);
    target.nestOptionBtn = Utils.findRequiredViewAsType(source, R.id.nestOptionBtn, "field 'nestOptionBtn'", Button.class);
  }

  @Override
  public void unbind() {
    RegisterFristActivity target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference stops this binder from keeping the activity reachable.
    this.target = null;

    // Nulling each field releases the view hierarchy, so the activity holds no views after it is
    // torn down.
    target.public_left_back_btn = null;
    target.public_right_btn = null;
    target.text_title_content = null;
    target.userNickName_et = null;
    target.password_et = null;
    target.surePassword_et = null;
    target.user_delete_img = null;
    target.password_c_p_img = null;
    target.birthday_et = null;
    target.man_cb = null;
    target.woman_cb = null;
    target.nestOptionBtn = null;
  }
}
