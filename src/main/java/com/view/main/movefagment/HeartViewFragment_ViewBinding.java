/*
 * Binds the views of a HeartViewFragment. The constructor finds each required view in the given
 * source view by its id, casts it to the declared type and stores it in the matching fragment
 * field. unbind sets those same seven fields back to null.
 */
package com.view.main.movefagment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.recycle.refushView.RefreshLayout;

public class HeartViewFragment_ViewBinding implements Unbinder {
  public HeartViewFragment target;

  /**
   * Utils.findRequiredViewAsType throws, naming the quoted field, when an id is absent from the
   * source view or has a different type. So the inflated layout must hold all seven ids.
   */
  public HeartViewFragment_ViewBinding(HeartViewFragment target, View source) {
    this.target = target;

    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    target.nodataview_textview = Utils.findRequiredViewAsType(source, R.id.nodataview_textview, "field 'nodataview_textview'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mBGARefreshLayout = Utils.findRequiredViewAsType(source, R.id.mBGARefreshLayout, "field 'mBGARefreshLayout'", RefreshLayout.class);
    target.btn_action_vip = Utils.findRequiredViewAsType(source, R.id.btn_action_vip, "field 'btn_action_vip'", Button.class);
    // Bound as a RelativeLayout, so the fragment field must be declared with that type.
    target.tv_what_fack_no_user_heart = Utils.findRequiredViewAsType(source, R.id.tv_what_fack_no_user_heart, "field 'tv_what_fack_no_user_heart'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target reference is cleared before the fields, so a second unbind call throws instead of
    // running again.
    HeartViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.no_data_liner = null;
    target.nodata_imgView = null;
    target.nodataview_textview = null;
    target.recyclerView = null;
    target.mBGARefreshLayout = null;
    target.btn_action_vip = null;
    target.tv_what_fack_no_user_heart = null;
  }
}
