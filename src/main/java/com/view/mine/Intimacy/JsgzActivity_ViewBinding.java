/*
 * ButterKnife binder for JsgzActivity. The constructor looks up each annotated view by id in the
 * source view and stores it in the matching activity field. A missing id or a wrong view type
 * makes that lookup fail, and the error message uses the quoted field name. unbind nulls every
 * field again.
 */
package com.view.mine.Intimacy;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomListView;

public class JsgzActivity_ViewBinding implements Unbinder {
  public JsgzActivity target;

  /**
   * Each lookup checks both that the id exists under source and that the view has the stated class
   * before assigning it.
   */
  public JsgzActivity_ViewBinding(JsgzActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    target.jsgz_list_view = Utils.findRequiredViewAsType(source, R.id.jsgz_list_view, "field 'jsgz_list_view'", CustomListView.class);
  }

  @Override
  public void unbind() {
    JsgzActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.no_data_liner = null;
    target.nodata_textView = null;
    target.nodata_imgView = null;
    target.jsgz_list_view = null;

    // Dropping the target reference lets the activity be collected and marks this binder as spent.
    this.target = null;
  }
}
