/*
 * Looks up nine views inside a source view by resource ID, stores each into a field of a
 * SignCalendarActivity, and clears those fields again when unbound. The constructor does all the
 * lookups at once. unbind may run only once after it, because a second call finds the target
 * already cleared and throws.
 */
package com.view.im.signin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;

public class SignCalendarActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled. It stays set until unbind, which sets it to null.
   */
  public SignCalendarActivity target;

  /**
   * Each lookup is a required one: a missing ID or a view of another type fails with an exception
   * instead of leaving the field null. The quoted field name is the text that exception reports.
   */
  public SignCalendarActivity_ViewBinding(SignCalendarActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.rl_relative = Utils.findRequiredViewAsType(source, R.id.rl_relative, "field 'rl_relative'", LinearLayout.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.curMonth_textView = Utils.findRequiredViewAsType(source, R.id.curMonth_textView, "field 'curMonth_textView'", TextView.class);
    target.comeback_btn = Utils.findRequiredViewAsType(source, R.id.comeback_btn, "field 'comeback_btn'", ImageButton.class);
    // The field name and the layout ID differ here. The quoted string follows the field, not the
    // ID.
    target.buqianBtn = Utils.findRequiredViewAsType(source, R.id.buqian_btn, "field 'buqianBtn'", Button.class);
    target.sign_info_textView = Utils.findRequiredViewAsType(source, R.id.sign_info_textView, "field 'sign_info_textView'", TextView.class);
  }

  @Override
  public void unbind() {
    SignCalendarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeated unbind hits the check above and
    // throws rather than running twice.
    this.target = null;

    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.rl_relative = null;
    target.calendarView = null;
    target.curMonth_textView = null;
    target.comeback_btn = null;
    target.buqianBtn = null;
    target.sign_info_textView = null;
  }
}
