/*
 * Looks up GiftActivity's back and right header buttons, title, two tab labels and pager in the
 * given view by id and stores them in its fields; unbind sets each one back to null. Every lookup
 * is required, so a missing view, or one of another type, makes construction fail.
 */
package com.view.mine.box;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomeViewPager;

public class GiftActivity_ViewBinding implements Unbinder {
  public GiftActivity target;

  /**
   * The quoted field names are the descriptions used in the error raised when a lookup fails.
   */
  public GiftActivity_ViewBinding(GiftActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.receivedgift_btn = Utils.findRequiredViewAsType(source, R.id.receivedgift_btn, "field 'receivedgift_btn'", TextView.class);
    target.sendgift_btn = Utils.findRequiredViewAsType(source, R.id.sendgift_btn, "field 'sendgift_btn'", TextView.class);
    target.customeViewPager = Utils.findRequiredViewAsType(source, R.id.customeViewPager, "field 'customeViewPager'", CustomeViewPager.class);
  }

  @Override
  public void unbind() {
    GiftActivity target = this.target;
    // A second unbind finds target already null and throws, so the fields are cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.receivedgift_btn = null;
    target.sendgift_btn = null;
    target.customeViewPager = null;
  }
}
