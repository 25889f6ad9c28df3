/*
 * Fills BoxFragment's no-data panel, text and image fields from the given root view by id and
 * clears them on unbind; each lookup requires the view to exist with the stated type.
 */
package com.view.mine.box;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BoxFragment_ViewBinding implements Unbinder {
  public BoxFragment target;

  public BoxFragment_ViewBinding(BoxFragment target, View source) {
    this.target = target;

    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BoxFragment target = this.target;
    // Bindings can be cleared only once: target is nulled on the first call, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.no_data_liner = null;
    target.nodata_textView = null;
    target.nodata_imgView = null;
  }
}
