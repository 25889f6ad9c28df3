/*
 * Binds five views of a MoveItemFragment. The constructor finds each required view in the given
 * source view by its id and stores it, cast to the declared type, in the matching fragment field.
 * unbind releases those same fields.
 */
package com.view.main.movefagment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.recycle.refushView.RefreshLayout;

public class MoveItemFragment_ViewBinding implements Unbinder {
  public MoveItemFragment target;

  /**
   * A missing id or a view of the wrong type throws, naming the quoted field. The fragment's
   * layout must hold all five ids before initView reads them.
   */
  public MoveItemFragment_ViewBinding(MoveItemFragment target, View source) {
    this.target = target;

    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    target.nodataview_textview = Utils.findRequiredViewAsType(source, R.id.nodataview_textview, "field 'nodataview_textview'", TextView.class);
    target.mBGARefreshLayout = Utils.findRequiredViewAsType(source, R.id.mBGARefreshLayout, "field 'mBGARefreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target reference is cleared first, so a repeated unbind throws instead of nulling the
    // fields again.
    MoveItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.no_data_liner = null;
    target.nodata_imgView = null;
    target.nodataview_textview = null;
    target.mBGARefreshLayout = null;
    target.recyclerView = null;
  }
}
