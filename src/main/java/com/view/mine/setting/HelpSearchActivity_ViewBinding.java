/*
 * Attaches the search screen's six bound views by looking each one up by id in the source view and
 * casting it to its declared type. unbind releases those references once; a second call throws
 * because the target has already been set to null.
 */
package com.view.mine.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HelpSearchActivity_ViewBinding implements Unbinder {
  public HelpSearchActivity target;

  public HelpSearchActivity_ViewBinding(HelpSearchActivity target, View source) {
    // The target is kept so that unbind can later null the same fields.
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or the view has a
    // different type, so a missing view fails at bind time rather than at first use.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.public_right_back_btn = Utils.findRequiredViewAsType(source, R.id.public_right_back_btn, "field 'public_right_back_btn'", TextView.class);
    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    target.nodataview_textview = Utils.findRequiredViewAsType(source, R.id.nodataview_textview, "field 'nodataview_textview'", TextView.class);
  }

  @Override
  public void unbind() {
    HelpSearchActivity target = this.target;
    // Guards against unbinding twice; after the first call the target reference is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared; the local copy is still used for
    // clearing.
    this.target = null;

    target.recyclerView = null;
    target.search_edit = null;
    target.public_right_back_btn = null;
    target.no_data_liner = null;
    target.nodata_imgView = null;
    target.nodataview_textview = null;
  }
}
