/*
 * Wires PersonOrderFragment's view fields to the views under a given root. The constructor looks
 * each view up by id, checks its type and stores it in the target, and unbind later sets the same
 * fields back to null. The target reference doubles as the bound flag, so the two run in that
 * order, once each.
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

/**
 * Binds the views of PersonOrderFragment by their ids; unbind clears them and throws if called twice.
 */
public class PersonOrderFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null means the bindings are already cleared.
   */
  public PersonOrderFragment target;

  public PersonOrderFragment_ViewBinding(PersonOrderFragment target, View source) {
    this.target = target;

    // The quoted field name only describes the failure when a required view is missing or has
    // another type.
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.define_sliding_recycler = Utils.findRequiredViewAsType(source, R.id.define_sliding_recycler, "field 'define_sliding_recycler'", RecyclerView.class);
    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.reload_btn = Utils.findRequiredViewAsType(source, R.id.reload_btn, "field 'reload_btn'", Button.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
    target.mBGARefreshLayout = Utils.findRequiredViewAsType(source, R.id.mBGARefreshLayout, "field 'mBGARefreshLayout'", RefreshLayout.class);
    target.add_fullRelative = Utils.findRequiredViewAsType(source, R.id.add_fullRelative, "field 'add_fullRelative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PersonOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled first and the local copy is used for clearing, so a second call finds
    // null and throws instead of clearing again.
    this.target = null;

    target.public_left_back_btn = null;
    target.public_right_btn = null;
    target.text_title_content = null;
    target.define_sliding_recycler = null;
    target.no_data_liner = null;
    target.reload_btn = null;
    target.nodata_imgView = null;
    target.nodata_textView = null;
    target.mBGARefreshLayout = null;
    target.add_fullRelative = null;
  }
}
