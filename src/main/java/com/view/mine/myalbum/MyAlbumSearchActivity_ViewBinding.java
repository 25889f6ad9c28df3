/*
 * Looks up each view of MyAlbumSearchActivity by its id in a source view and stores it in the
 * matching public field, and sets those fields back to null on unbind. The constructor must run
 * before the activity uses any of these views. unbind may be called only once per binding.
 */
package com.view.mine.myalbum;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.FlowLayout;

public class MyAlbumSearchActivity_ViewBinding implements Unbinder {
  public MyAlbumSearchActivity target;

  /**
   * Each lookup throws if the id is missing or the view has another type, and names the field in
   * the error message.
   */
  public MyAlbumSearchActivity_ViewBinding(MyAlbumSearchActivity target, View source) {
    this.target = target;

    target.public_right_back_btn = Utils.findRequiredViewAsType(source, R.id.public_right_back_btn, "field 'public_right_back_btn'", TextView.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
    target.delete_img = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'delete_img'", ImageView.class);
    target.search_history_liner = Utils.findRequiredViewAsType(source, R.id.search_history_liner, "field 'search_history_liner'", LinearLayout.class);
    target.search_content_liner = Utils.findRequiredViewAsType(source, R.id.search_content_liner, "field 'search_content_liner'", LinearLayout.class);
    target.search_listView = Utils.findRequiredViewAsType(source, R.id.search_listView, "field 'search_listView'", ListView.class);
    target.search_content_listView = Utils.findRequiredViewAsType(source, R.id.search_content_listView, "field 'search_content_listView'", ListView.class);
    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyAlbumSearchActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again; target is dropped before
    // the fields are cleared, so the binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field becomes null, so the activity must not use these views after unbind.
    target.public_right_back_btn = null;
    target.search_edit = null;
    target.progressBar = null;
    target.flowLayout = null;
    target.delete_img = null;
    target.search_history_liner = null;
    target.search_content_liner = null;
    target.search_listView = null;
    target.search_content_listView = null;
    target.no_data_liner = null;
    target.nodata_textView = null;
    target.nodata_imgView = null;
  }
}
