/*
 * Copies each required view from the source hierarchy into the matching field of the activity,
 * checking its type. Later it sets those fields back to null once.
 */
package com.view.mine.myProp;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomeViewPager;

public class MyProp2Activity_ViewBinding implements Unbinder {
  public MyProp2Activity target;

  public MyProp2Activity_ViewBinding(MyProp2Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and it
    // names the field in its message.
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.receivedgift_btn = Utils.findRequiredViewAsType(source, R.id.receivedgift_btn, "field 'receivedgift_btn'", TextView.class);
    target.sendgift_btn = Utils.findRequiredViewAsType(source, R.id.sendgift_btn, "field 'sendgift_btn'", TextView.class);
    target.customeViewPager = Utils.findRequiredViewAsType(source, R.id.customeViewPager, "field 'customeViewPager'", CustomeViewPager.class);
  }

  @Override
  public void unbind() {
    MyProp2Activity target = this.target;
    // A second unbind throws, because the first call sets target to null before clearing the
    // views.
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
