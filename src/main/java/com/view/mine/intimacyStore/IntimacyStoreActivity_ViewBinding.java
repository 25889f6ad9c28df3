/*
 * Binds the view fields of IntimacyStoreActivity from a root view and releases them later. The
 * constructor looks up each id in source with findRequiredViewAsType, which requires the view to
 * exist and to have the given type, and stores it on the target. unbind clears target first and
 * then nulls the same fields, so a second unbind finds target null and throws
 * IllegalStateException.
 */
package com.view.mine.intimacyStore;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomeViewPager;

/**
 * Binds the views of IntimacyStoreActivity by their ids; unbind clears them and throws if
 * called twice.
 */
public class IntimacyStoreActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind's null check uses it to tell whether the
   * bindings are still live.
   */
  public IntimacyStoreActivity target;

  public IntimacyStoreActivity_ViewBinding(IntimacyStoreActivity target, View source) {
    this.target = target;

    // Each lookup carries its field's name, which the library puts in the error it raises when the
    // view is missing or has another type.
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.nodataview_textview = Utils.findRequiredViewAsType(source, R.id.nodataview_textview, "field 'nodataview_textview'", TextView.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.conent_liner = Utils.findRequiredViewAsType(source, R.id.conent_liner, "field 'conent_liner'", LinearLayout.class);
    target.gift_pager = Utils.findRequiredViewAsType(source, R.id.gift_pager, "field 'gift_pager'", CustomeViewPager.class);
    target.addtopbar_lienr = Utils.findRequiredViewAsType(source, R.id.addtopbar_lienr, "field 'addtopbar_lienr'", LinearLayout.class);
    target.addtopbar_second_lienr = Utils.findRequiredViewAsType(source, R.id.addtopbar_second_lienr, "field 'addtopbar_second_lienr'", LinearLayout.class);
    target.show_morebar_imageView = Utils.findRequiredViewAsType(source, R.id.show_morebar_imageView, "field 'show_morebar_imageView'", ImageView.class);
    target.topbar_hscrollview = Utils.findRequiredViewAsType(source, R.id.topbar_hscrollview, "field 'topbar_hscrollview'", HorizontalScrollView.class);
    target.topbar_second_hscrollview = Utils.findRequiredViewAsType(source, R.id.topbar_second_hscrollview, "field 'topbar_second_hscrollview'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    IntimacyStoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above instead of nulling
    // the fields again.
    this.target = null;

    // Drops every view reference so the activity no longer holds them. The fields set in the
    // constructor and the fields cleared here must stay the same list.
    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.nodataview_textview = null;
    target.nodata_imgView = null;
    target.no_data_liner = null;
    target.conent_liner = null;
    target.gift_pager = null;
    target.addtopbar_lienr = null;
    target.addtopbar_second_lienr = null;
    target.show_morebar_imageView = null;
    target.topbar_hscrollview = null;
    target.topbar_second_hscrollview = null;
  }
}
