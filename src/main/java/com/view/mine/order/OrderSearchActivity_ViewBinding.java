/*
 * Binds the order-search screen's views to the activity's fields by view id, and releases them
 * again. These are the no-data panel with its image and text, the result list, the search box and
 * a right-hand text button. The constructor needs an inflated layout, and unbind may run only
 * once, after which those fields are null.
 */
package com.view.mine.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

@SuppressWarnings("All")
public class OrderSearchActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind nulls it; a null value marks the bindings as already cleared.
   */
  public OrderSearchActivity target;

  public OrderSearchActivity_ViewBinding(OrderSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or the view
    // has another class.
    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.public_right_back_btn = Utils.findRequiredViewAsType(source, R.id.public_right_back_btn, "field 'public_right_back_btn'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.no_data_liner = null;
    target.nodata_imgView = null;
    target.nodata_textView = null;
    target.recyclerView = null;
    target.search_edit = null;
    target.public_right_back_btn = null;
  }
}
