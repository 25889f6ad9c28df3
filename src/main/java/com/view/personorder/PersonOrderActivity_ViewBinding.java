/*
 * Connects the views of an order-list screen to fields on a PersonOrderActivity, then disconnects
 * them. The constructor finds each view by resource id under the given root view and stores it in
 * the matching field of the target. unbind clears the same fields. Call the constructor once and
 * unbind once after it, because a second unbind throws.
 */
package com.view.personorder;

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

public class PersonOrderActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind runs. A null value means the bindings have already been cleared.
   */
  public PersonOrderActivity target;

  public PersonOrderActivity_ViewBinding(PersonOrderActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing under source or the view has a different type. The
    // quoted text names the field in the resulting error.
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    target.reload_btn = Utils.findRequiredViewAsType(source, R.id.reload_btn, "field 'reload_btn'", Button.class);
    // The id here is refersh_view, while the error text uses the field name mBGARefreshLayout.
    target.mBGARefreshLayout = Utils.findRequiredViewAsType(source, R.id.refersh_view, "field 'mBGARefreshLayout'", RefreshLayout.class);
    target.define_sliding_recycler = Utils.findRequiredViewAsType(source, R.id.define_sliding_recycler, "field 'define_sliding_recycler'", RecyclerView.class);
    target.add_fullRelative = Utils.findRequiredViewAsType(source, R.id.add_fullRelative, "field 'add_fullRelative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PersonOrderActivity target = this.target;
    // A second unbind lands here, because the first one nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are, so even an interrupted unbind cannot run
    // twice.
    this.target = null;

    // After unbind, the activity no longer points at any of the ten bound views.
    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.no_data_liner = null;
    target.nodata_textView = null;
    target.nodata_imgView = null;
    target.reload_btn = null;
    target.mBGARefreshLayout = null;
    target.define_sliding_recycler = null;
    target.add_fullRelative = null;
  }
}
