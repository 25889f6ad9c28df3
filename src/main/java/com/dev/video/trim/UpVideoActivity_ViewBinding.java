/*
 * Binds UpVideoActivity's views in the style of ButterKnife's generated binders. The constructor
 * looks up each required view by id, assigns it to the activity's field, and routes both buttons
 * to onClick through a debouncing listener. unbind nulls those fields and removes the listeners; a
 * second call throws because target is already cleared.
 */
package com.dev.video.trim;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.customv.view.FlowLayout;

public class UpVideoActivity_ViewBinding implements Unbinder {
  public UpVideoActivity target;

  public View amrpReturnView;
  public View amrpConfirmView;

  /**
   * findRequiredView and findRequiredViewAsType throw if a view is missing or of the wrong type;
   * the description strings name the field in that error.
   */
  public UpVideoActivity_ViewBinding(UpVideoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.amrp_return_igview, "field \'amrp_return_igview\' and method \'onClick\'");
    target.amrp_return_igview = Utils.castView(view, R.id.amrp_return_igview, "field \'amrp_return_igview\'", TextView.class);
    amrpReturnView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.amrp_confirm_igview, "field \'amrp_confirm_igview\' and method \'onClick\'");
    target.amrp_confirm_igview = Utils.castView(view, R.id.amrp_confirm_igview, "field \'amrp_confirm_igview\'", TextView.class);
    amrpConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field \'coverImageView\'", ImageView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.tv_edit_title, "field \'etTitle\'", EditText.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field \'flowLayout\'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    UpVideoActivity target = this.target;
    // Clearing target first makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amrp_return_igview = null;
    target.amrp_confirm_igview = null;
    target.coverImageView = null;
    target.etTitle = null;
    target.flowLayout = null;

    // The listeners are removed so the views no longer hold a reference back to the activity.
    amrpReturnView.setOnClickListener(null);
    amrpReturnView = null;
    amrpConfirmView.setOnClickListener(null);
    amrpConfirmView = null;
  }
}
