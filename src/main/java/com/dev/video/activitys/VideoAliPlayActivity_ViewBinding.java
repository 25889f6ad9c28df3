/*
 * Fills the activity's seven bound view fields by finding each required view by id in source and
 * casting it to the declared type; a missing view or wrong type makes the lookup throw with the
 * field named in the message. unbind clears the target and every field.
 */
package com.dev.video.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.LoadingView;
import com.dev.video.R;

public class VideoAliPlayActivity_ViewBinding implements Unbinder {
  public VideoAliPlayActivity target;

  public VideoAliPlayActivity_ViewBinding(VideoAliPlayActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.cover_imageView = Utils.findRequiredViewAsType(source, R.id.cover_imageView, "field 'cover_imageView'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
    target.video_btn_imageView = Utils.findRequiredViewAsType(source, R.id.video_btn_imageView, "field 'video_btn_imageView'", ImageView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.videoTitle, "field 'videoTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoAliPlayActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.cover_imageView = null;
    target.mLoadingView = null;
    target.video_btn_imageView = null;
    target.videoTitle = null;
  }
}
