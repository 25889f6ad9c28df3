/*
 * ButterKnife binder for MineIntimacyStoreActivity. It fills the header buttons and title, the
 * empty-state views, two horizontal tab bars with their inner rows, and a custom view pager. Each
 * field is taken from the source view by id, with a required-type check. unbind sets all thirteen
 * fields back to null and can run only once.
 */
package com.view.mine.Intimacy;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomeViewPager;

public class MineIntimacyStoreActivity_ViewBinding implements Unbinder {
  public MineIntimacyStoreActivity target;

  /**
   * The lookups use source rather than the activity, so every id must exist inside that view tree,
   * or the constructor fails on the first missing one.
   */
  public MineIntimacyStoreActivity_ViewBinding(MineIntimacyStoreActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    // The field named nodataview_textview is bound to the view whose id is nodata_textView; the
    // field name and the id differ.
    target.nodataview_textview = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodataview_textview'", TextView.class);
    target.bar_liner = Utils.findRequiredViewAsType(source, R.id.bar_liner, "field 'bar_liner'", LinearLayout.class);
    target.show_morebar_imageView = Utils.findRequiredViewAsType(source, R.id.show_morebar_imageView, "field 'show_morebar_imageView'", ImageView.class);
    // First tab bar: the scroll view wraps addtopbar_lienr, the row that holds the bar's items.
    target.topbar_hscrollview = Utils.findRequiredViewAsType(source, R.id.topbar_hscrollview, "field 'topbar_hscrollview'", HorizontalScrollView.class);
    target.addtopbar_lienr = Utils.findRequiredViewAsType(source, R.id.addtopbar_lienr, "field 'addtopbar_lienr'", LinearLayout.class);
    // Second tab bar, built the same way with addtopbar_second_lienr as its row.
    target.topbar_second_hscrollview = Utils.findRequiredViewAsType(source, R.id.topbar_second_hscrollview, "field 'topbar_second_hscrollview'", HorizontalScrollView.class);
    target.addtopbar_second_lienr = Utils.findRequiredViewAsType(source, R.id.addtopbar_second_lienr, "field 'addtopbar_second_lienr'", LinearLayout.class);
    // The pager is the custom CustomeViewPager type, so the layout must declare that class under
    // gift_pager, or the type check fails.
    target.gift_pager = Utils.findRequiredViewAsType(source, R.id.gift_pager, "field 'gift_pager'", CustomeViewPager.class);
  }

  @Override
  public void unbind() {
    MineIntimacyStoreActivity target = this.target;
    // Calling unbind after target was cleared throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.no_data_liner = null;
    target.nodata_imgView = null;
    target.nodataview_textview = null;
    target.bar_liner = null;
    target.show_morebar_imageView = null;
    target.topbar_hscrollview = null;
    target.addtopbar_lienr = null;
    target.topbar_second_hscrollview = null;
    target.addtopbar_second_lienr = null;
    target.gift_pager = null;

    // Clearing target after the fields keeps a repeat call on the throwing path above.
    this.target = null;
  }
}
