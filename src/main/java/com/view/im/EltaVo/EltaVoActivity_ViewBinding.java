/*
 * Connects the activity's annotated view fields to the views in its layout. The constructor looks
 * up each view by ID in the given root and stores it in the matching field, failing if a view is
 * missing or has the wrong type. unbind sets those fields back to null.
 */
package com.view.im.EltaVo;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomeViewPager;

public class EltaVoActivity_ViewBinding implements Unbinder {
  public EltaVoActivity target;

  /**
   * Fills the six fields when the activity is bound; they must be set before initView uses the
   * title and back button.
   */
  public EltaVoActivity_ViewBinding(EltaVoActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.topbar_hscrollview = Utils.findRequiredViewAsType(source, R.id.topbar_hscrollview, "field 'topbar_hscrollview'", HorizontalScrollView.class);
    target.addtopbar_lienr = Utils.findRequiredViewAsType(source, R.id.addtopbar_lienr, "field 'addtopbar_lienr'", LinearLayout.class);
    target.customeViewPager = Utils.findRequiredViewAsType(source, R.id.customeViewPager, "field 'customeViewPager'", CustomeViewPager.class);
  }

  @Override
  public void unbind() {
    EltaVoActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.topbar_hscrollview = null;
    target.addtopbar_lienr = null;
    target.customeViewPager = null;
  }
}
