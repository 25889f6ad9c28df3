/*
 * Generated view binding for UpVipActivity. The constructor looks up each annotated view by id in
 * the source view, checks its type and assigns it to the matching activity field. unbind later
 * nulls those fields.
 */
package com.view.mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomListView;

public class UpVipActivity_ViewBinding implements Unbinder {
  public UpVipActivity target;

  public UpVipActivity_ViewBinding(UpVipActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing from the layout
    // or the view has a different type, so a layout change fails at bind time rather than at first
    // use.
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.upVipBtn = Utils.findRequiredViewAsType(source, R.id.upVipBtn, "field 'upVipBtn'", Button.class);
    target.vip_line = Utils.findRequiredViewAsType(source, R.id.vip_line, "field 'vip_line'", LinearLayout.class);
    target.superVip_line = Utils.findRequiredViewAsType(source, R.id.superVip_line, "field 'superVip_line'", LinearLayout.class);
    target.nodataview_textview = Utils.findRequiredViewAsType(source, R.id.nodataview_textview, "field 'nodataview_textview'", TextView.class);
    target.vip_list_view = Utils.findRequiredViewAsType(source, R.id.vip_list_view, "field 'vip_list_view'", CustomListView.class);
  }

  @Override
  public void unbind() {
    UpVipActivity target = this.target;
    // target is set to null on the first call, so a second call to unbind throws instead of
    // silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views after unbinding.
    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.upVipBtn = null;
    target.vip_line = null;
    target.superVip_line = null;
    target.nodataview_textview = null;
    target.vip_list_view = null;
  }
}
