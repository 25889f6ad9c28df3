/*
 * Binds ChooseCityActivity's annotated view fields to the views in its layout and clears them
 * again on unbind. The one-argument constructor searches the window's decor view; both
 * constructors fail if a required view is missing or has the wrong type.
 */
package com.view.loading;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomListView;

public class ChooseCityActivity_ViewBinding implements Unbinder {
  private ChooseCityActivity target;

  public ChooseCityActivity_ViewBinding(ChooseCityActivity target) {
    // Uses the decor view, so the activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseCityActivity_ViewBinding(ChooseCityActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", CustomListView.class);
    target.sureBtn = Utils.findRequiredViewAsType(source, R.id.sureBtn, "field 'sureBtn'", Button.class);
    target.nodataview_textview = Utils.findRequiredViewAsType(source, R.id.nodataview_textview, "field 'nodataview_textview'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseCityActivity target = this.target;
    // unbind may run only once: target is nulled first, so a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once unbinding is done.
    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.dialog = null;
    target.mListView = null;
    target.sureBtn = null;
    target.nodataview_textview = null;
  }
}
