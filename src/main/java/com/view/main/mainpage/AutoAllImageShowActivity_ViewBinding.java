/*
 * Binds the activity's view fields by id and clears them again when the binding is released. The
 * constructor finds each required view in source, casts it to the field's type and assigns it to
 * target. unbind drops the target reference and sets every one of those fields to null.
 */
package com.view.main.mainpage;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * 全部类型的图集
 */
public class AutoAllImageShowActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the binding as already
   * released.
   */
  public AutoAllImageShowActivity target;

  public AutoAllImageShowActivity_ViewBinding(AutoAllImageShowActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is absent or the view
    // has a different type.
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.albumGridview = Utils.findRequiredViewAsType(source, R.id.albumGridview, "field 'albumGridview'", GridView.class);
    target.delete_liner = Utils.findRequiredViewAsType(source, R.id.delete_liner, "field 'delete_liner'", LinearLayout.class);
    target.selectAll_liner = Utils.findRequiredViewAsType(source, R.id.selectAll_liner, "field 'selectAll_liner'", LinearLayout.class);
    target.selectAll_imageView = Utils.findRequiredViewAsType(source, R.id.selectAll_imageView, "field 'selectAll_imageView'", ImageView.class);
    target.selectAll_textView = Utils.findRequiredViewAsType(source, R.id.selectAll_textView, "field 'selectAll_textView'", TextView.class);
    target.selectDelete_textView = Utils.findRequiredViewAsType(source, R.id.selectDelete_textView, "field 'selectDelete_textView'", TextView.class);
    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    target.nodataview_textview = Utils.findRequiredViewAsType(source, R.id.nodataview_textview, "field 'nodataview_textview'", TextView.class);
  }

  @Override
  public void unbind() {
    AutoAllImageShowActivity target = this.target;
    // A second call to unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field set in the constructor is reset here, so the activity holds no views after
    // unbinding.
    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.albumGridview = null;
    target.delete_liner = null;
    target.selectAll_liner = null;
    target.selectAll_imageView = null;
    target.selectAll_textView = null;
    target.selectDelete_textView = null;
    target.no_data_liner = null;
    target.nodata_imgView = null;
    target.nodataview_textview = null;
  }
}
