/*
 * ButterKnife binder for AdDetailsActivity. It looks up the back button, title, right button and
 * WebView by id in the source view, each with a required-type check. unbind nulls those four
 * fields and clears target, and a second call throws.
 */
package com.view.mine.MyWallet;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdDetailsActivity_ViewBinding implements Unbinder {
  public AdDetailsActivity target;

  public AdDetailsActivity_ViewBinding(AdDetailsActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    // The view under id webview must be a WebView, or the lookup fails before the activity's
    // initView can configure it.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    AdDetailsActivity target = this.target;
    // Guards against a repeat unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.webview = null;

    this.target = null;
  }
}
