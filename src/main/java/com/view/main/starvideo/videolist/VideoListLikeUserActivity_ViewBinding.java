/*
 * Assigns each of the eight views that VideoListLikeUserActivity binds by id from the given source
 * view, through Utils.findRequiredViewAsType, which fails if a view is missing or has a different
 * type; the quoted field names label those errors. unbind nulls the same fields again. The
 * activity's ButterKnife.bind call is what creates this binding, after the content view has been
 * set.
 */
package com.view.main.starvideo.videolist;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.recycle.refushView.RefreshLayout;

public class VideoListLikeUserActivity_ViewBinding implements Unbinder {
  public VideoListLikeUserActivity target;
  
  /**
   * Assigns all eight fields in the constructor, so a missing id fails as soon as the binding is
   * created instead of at first use.
   */
  public VideoListLikeUserActivity_ViewBinding(final VideoListLikeUserActivity target1, View source) {
    this.target = target1;
    target1.public_left_back_btn = Utils.findRequiredViewAsType(
    source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target1.text_title_content = Utils.findRequiredViewAsType(
    source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target1.public_right_btn = Utils.findRequiredViewAsType(
    source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target1.recyclerView = Utils.findRequiredViewAsType(
    source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target1.mBGARefreshLayout = Utils.findRequiredViewAsType(
    source, R.id.mBGARefreshLayout, "field 'mBGARefreshLayout'", RefreshLayout.class);
    target1.no_data_liner = Utils.findRequiredViewAsType(
    source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target1.nodata_imgView = Utils.findRequiredViewAsType(
    source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    target1.nodata_textView = Utils.findRequiredViewAsType(
    source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
  }
  
  @Override
  public void unbind() {
    VideoListLikeUserActivity target1 = this.target;
    if (target1==null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is cleared before the fields, so a second unbind finds it null and
    // throws instead of silently doing nothing.
    this.target = null;
    target1.public_left_back_btn = null;
    target1.text_title_content = null;
    target1.public_right_btn = null;
    target1.recyclerView = null;
    target1.mBGARefreshLayout = null;
    target1.no_data_liner = null;
    target1.nodata_imgView = null;
    target1.nodata_textView = null;
  }
}
