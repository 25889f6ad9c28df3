/*
 * Connects ChangeIpAddressActivity's view fields to the views in a layout. The constructor looks
 * up eleven ids under source and assigns each result to the matching public field, and unbind sets
 * them all back to null. Utils.findRequiredViewAsType throws, naming the field, if a view is
 * missing or has the wrong type. A binding can be cleared only once.
 */
package com.view.newloading;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChangeIpAddressActivity_ViewBinding implements Unbinder {
  public ChangeIpAddressActivity target;

  /**
   * ButterKnife.bind(activity) finds this class by its name and constructs it, so the activity's
   * fields are set once this constructor returns.
   */
  public ChangeIpAddressActivity_ViewBinding(ChangeIpAddressActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.ipAddress_et = Utils.findRequiredViewAsType(source, R.id.ipAddress_et, "field 'ipAddress_et'", EditText.class);
    target.sureBtn = Utils.findRequiredViewAsType(source, R.id.sureBtn, "field 'sureBtn'", Button.class);
    target.iphistory_list = Utils.findRequiredViewAsType(source, R.id.iphistory_list, "field 'iphistory_list'", ListView.class);
    target.user_delete_img = Utils.findRequiredViewAsType(source, R.id.user_delete_img, "field 'user_delete_img'", ImageView.class);
    target.online_host_textView = Utils.findRequiredViewAsType(source, R.id.online_host_textView, "field 'online_host_textView'", TextView.class);
    target.text_host_textView = Utils.findRequiredViewAsType(source, R.id.text_host_textView, "field 'text_host_textView'", TextView.class);
    target.text_texthost_textView = Utils.findRequiredViewAsType(source, R.id.text_texthost_textView, "field 'text_texthost_textView'", TextView.class);
    target.text_prehost_textView = Utils.findRequiredViewAsType(source, R.id.text_prehost_textView, "field 'text_prehost_textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeIpAddressActivity target = this.target;
    // A second unbind finds target null and throws, which stops a binding from being cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer holds the activity, and any later
    // unbind call hits the check above.
    this.target = null;

    // After this the activity's view fields are null, so the activity must not use them once it is
    // unbound.
    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.ipAddress_et = null;
    target.sureBtn = null;
    target.iphistory_list = null;
    target.user_delete_img = null;
    target.online_host_textView = null;
    target.text_host_textView = null;
    target.text_texthost_textView = null;
    target.text_prehost_textView = null;
  }
}
