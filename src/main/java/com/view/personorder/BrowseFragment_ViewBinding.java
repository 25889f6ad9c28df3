/*
 * Looks up the five layout views of a BrowseFragment by id and stores them in its fields, then
 * clears them again on unbind. The constructor runs when BrowseFragment.onCreateView calls
 * ButterKnife.bind(this, rootView). footerView and footerText are not handled here, because the
 * fragment sets them in code.
 */
package com.view.personorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.recycle.refushView.RefreshLayout;

public class BrowseFragment_ViewBinding implements Unbinder {
  public BrowseFragment target;

  public BrowseFragment_ViewBinding(BrowseFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or if the view has a different type. The
    // field name appears in the message.
    target.mBGARefreshLayout = Utils.findRequiredViewAsType(source, R.id.mBGARefreshLayout, "field 'mBGARefreshLayout'", RefreshLayout.class);
    target.like_listView = Utils.findRequiredViewAsType(source, R.id.like_listView, "field 'like_listView'", ListView.class);
    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BrowseFragment target = this.target;
    // unbind works only once. A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBGARefreshLayout = null;
    target.like_listView = null;
    target.no_data_liner = null;
    target.nodata_textView = null;
    target.nodata_imgView = null;
  }
}
