/*
 * Connects MineOderActivity's view fields to the views in a layout and releases them later. The
 * constructor looks up each id in the source view, checks its type and stores it on the activity;
 * unbind clears the same fields and the stored target.
 */
package com.view.mine.order;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MineOderActivity_ViewBinding implements Unbinder {
  public MineOderActivity target;

  public MineOderActivity_ViewBinding(MineOderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
    target.addtopbar_lienr = Utils.findRequiredViewAsType(source, R.id.addtopbar_lienr, "field 'addtopbar_lienr'", LinearLayout.class);
    target.order_pager = Utils.findRequiredViewAsType(source, R.id.order_pager, "field 'order_pager'", ViewPager.class);
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", ImageButton.class);
    target.topbar_hscrollview = Utils.findRequiredViewAsType(source, R.id.topbar_hscrollview, "field 'topbar_hscrollview'", HorizontalScrollView.class);
    target.help_search_textView = Utils.findRequiredViewAsType(source, R.id.help_search_textView, "field 'help_search_textView'", TextView.class);
    target.ll_order = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'll_order'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MineOderActivity target = this.target;
    // A second unbind call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.no_data_liner = null;
    target.nodata_imgView = null;
    target.nodata_textView = null;
    target.addtopbar_lienr = null;
    target.order_pager = null;
    target.public_left_back_btn = null;
    target.topbar_hscrollview = null;
    target.help_search_textView = null;
    target.ll_order = null;
  }
}
