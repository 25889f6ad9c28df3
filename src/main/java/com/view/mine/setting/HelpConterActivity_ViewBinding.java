/*
 * Binds the views of HelpConterActivity's layout to its @BindView fields and later detaches them.
 * ButterKnife.bind(this) in the activity finds this class by the activity's class name and calls
 * the constructor. Each of the seven lookups throws IllegalStateException if its id is missing
 * from source or the view has another type. unbind nulls the same seven fields and throws if the
 * bindings were already cleared.
 */
package com.view.mine.setting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.recycle.refushView.RefreshLayout;

public class HelpConterActivity_ViewBinding implements Unbinder {
  public HelpConterActivity target;

  /**
   * The types requested here must match the fields the activity declares. For example, the back
   * button is an ImageButton in both places, and mBGARefreshLayout must be the RefreshLayout that
   * initView registers its delegate on.
   */
  public HelpConterActivity_ViewBinding(HelpConterActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", ImageButton.class);
    target.tempsearch_textView = Utils.findRequiredViewAsType(source, R.id.tempsearch_textView, "field 'tempsearch_textView'", TextView.class);
    target.mBGARefreshLayout = Utils.findRequiredViewAsType(source, R.id.mBGARefreshLayout, "field 'mBGARefreshLayout'", RefreshLayout.class);
    target.help_center_recycler = Utils.findRequiredViewAsType(source, R.id.help_center_recycler, "field 'help_center_recycler'", RecyclerView.class);
    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    target.nodataview_textview = Utils.findRequiredViewAsType(source, R.id.nodataview_textview, "field 'nodataview_textview'", TextView.class);
  }

  @Override
  public void unbind() {
    HelpConterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind hits the check above and throws.
    this.target = null;

    // Each field bound in the constructor is reset, so a view added there needs a matching line
    // here.
    target.public_left_back_btn = null;
    target.tempsearch_textView = null;
    target.mBGARefreshLayout = null;
    target.help_center_recycler = null;
    target.no_data_liner = null;
    target.nodata_imgView = null;
    target.nodataview_textview = null;
  }
}
