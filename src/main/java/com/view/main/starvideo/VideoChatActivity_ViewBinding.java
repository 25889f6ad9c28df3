/*
 * Binds the five view fields of VideoChatActivity to views looked up by id in a source view, and
 * sets them back to null on unbind. Utils.findRequiredViewAsType fails when a view is missing or
 * of another type, naming the quoted field in its error. The target reference is the only state
 * kept, and unbind clears it.
 */
package com.view.main.starvideo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomListView;

public class VideoChatActivity_ViewBinding implements Unbinder {
  public VideoChatActivity target;

  public VideoChatActivity_ViewBinding(VideoChatActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.open_camera = Utils.findRequiredViewAsType(source, R.id.open_camera, "field 'open_camera'", ImageButton.class);
    target.video_details_listview = Utils.findRequiredViewAsType(source, R.id.video_details_listview, "field 'video_details_listview'", CustomListView.class);
  }

  @Override
  public void unbind() {
    VideoChatActivity target = this.target;
    // Only one unbind is allowed: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.open_camera = null;
    target.video_details_listview = null;
  }
}
