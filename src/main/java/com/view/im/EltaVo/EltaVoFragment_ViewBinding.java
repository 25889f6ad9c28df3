/*
 * Connects the fragment's annotated view fields to the views in its layout. The constructor looks
 * up the grid, the bottom bar, the empty-state views and the refresh layout by ID in the given
 * root and stores each one on the fragment, failing on a missing or mistyped view. unbind sets
 * them back to null.
 */
package com.view.im.EltaVo;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.recycle.refushView.RefreshLayout;

public class EltaVoFragment_ViewBinding implements Unbinder {
  public EltaVoFragment target;

  /**
   * Looks up each view under source, so source must be the fragment's inflated root that contains
   * all six IDs.
   */
  public EltaVoFragment_ViewBinding(EltaVoFragment target, View source) {
    this.target = target;

    target.myGridView = Utils.findRequiredViewAsType(source, R.id.myGridView, "field 'myGridView'", GridView.class);
    target.bottom_addTheme_liner = Utils.findRequiredViewAsType(source, R.id.bottom_addTheme_liner, "field 'bottom_addTheme_liner'", LinearLayout.class);
    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    target.mBGARefreshLayout = Utils.findRequiredViewAsType(source, R.id.bgarefreshlayout, "field 'mBGARefreshLayout'", RefreshLayout.class);
  }

  /**
   * Clears the target first, so a repeated call fails the null check instead of clearing fields
   * twice.
   */
  @Override
  public void unbind() {
    EltaVoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myGridView = null;
    target.bottom_addTheme_liner = null;
    target.no_data_liner = null;
    target.nodata_textView = null;
    target.nodata_imgView = null;
    target.mBGARefreshLayout = null;
  }
}
