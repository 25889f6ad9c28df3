/*
 * Connects UserLoadingFragmentActivity's annotated fields to the views of a given layout and
 * releases them again. The constructor looks up each id in source and casts the view to the
 * field's type, so the layout's loadingViewPage must be a CustomeViewPager; unbind sets the same
 * nine fields back to null.
 */
package com.view.newloading.UserLoading;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomeViewPager;

public class UserLoadingFragmentActivity_ViewBinding implements Unbinder {
  public UserLoadingFragmentActivity target;

  /**
   * Utils.findRequiredViewAsType throws when an id is missing from source or the view has another
   * type, naming the field in its message, so all nine views must exist in the layout.
   */
  public UserLoadingFragmentActivity_ViewBinding(UserLoadingFragmentActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.login_bg = Utils.findRequiredViewAsType(source, R.id.login_bg, "field 'login_bg'", ImageView.class);
    target.loadingViewPage = Utils.findRequiredViewAsType(source, R.id.loadingViewPage, "field 'loadingViewPage'", CustomeViewPager.class);
    target.loading_btn = Utils.findRequiredViewAsType(source, R.id.loading_btn, "field 'loading_btn'", TextView.class);
    target.register_btn = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'register_btn'", TextView.class);
    target.loading_line = Utils.findRequiredViewAsType(source, R.id.loading_line, "field 'loading_line'", ImageView.class);
    target.register_line = Utils.findRequiredViewAsType(source, R.id.register_line, "field 'register_line'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserLoadingFragmentActivity target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.login_bg = null;
    target.loadingViewPage = null;
    target.loading_btn = null;
    target.register_btn = null;
    target.loading_line = null;
    target.register_line = null;
  }
}
