/*
 * Binds the six @BindView fields of EditPersonQusActivity by id under source and nulls them in
 * unbind; a missing view, or one of another type, makes findRequiredViewAsType fail with an error
 * naming the field.
 */
package com.view.main.mainpage;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomListView;

public class EditPersonQusActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  public EditPersonQusActivity target;

  public EditPersonQusActivity_ViewBinding(EditPersonQusActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    // The list, the no-data text and the progress row are the views the activity shows and hides
    // while questions load.
    target.editqus_listview = Utils.findRequiredViewAsType(source, R.id.editqus_listview, "field 'editqus_listview'", CustomListView.class);
    target.nodataview_textview = Utils.findRequiredViewAsType(source, R.id.nodataview_textview, "field 'nodataview_textview'", TextView.class);
    target.progress_liner = Utils.findRequiredViewAsType(source, R.id.progress_liner, "field 'progress_liner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EditPersonQusActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Reset before the fields are cleared, so a repeated call throws instead of clearing again.
    this.target = null;

    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.editqus_listview = null;
    target.nodataview_textview = null;
    target.progress_liner = null;
  }
}
