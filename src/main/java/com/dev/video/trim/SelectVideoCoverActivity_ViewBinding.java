/*
 * Binds views from an inflated layout to the fields of SelectVideoCoverActivity and sends clicks
 * from seven views to that activity's single onClick. The constructor looks up each id under
 * source, checks its type, stores it on the target, and for clickable views keeps the View in one
 * of this binding's own fields. unbind uses those fields to detach the listeners, so it must run
 * after the constructor has fully succeeded, and only once. The target field is the shared state:
 * it is non-null between binding and unbinding.
 */
package com.dev.video.trim;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.customv.view.FlowLayout;
import com.dev.customv.view.MyGallery;

public class SelectVideoCoverActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, where null means the bindings are gone and a
   * second unbind call throws.
   */
  public SelectVideoCoverActivity target;

  /**
   * The seven View fields exist only so unbind can remove click listeners; for ll_video, ll_album
   * and ll_album_title they are the binding's only reference, since the activity gets no field for
   * them.
   */
  public View returnView;

  public View confirmView;

  public View confirmAlbumView;

  public View horizontalView;

  public View firstClickOnlyView;

  public View secondClickOnlyView;

  public View thirdClickOnlyView;

  /**
   * Every lookup is required: an absent id or a wrong view type throws IllegalStateException
   * mid-constructor, leaving earlier target fields already assigned and no binding object to
   * unbind.
   */
  public SelectVideoCoverActivity_ViewBinding(final SelectVideoCoverActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message, so it names both the field and the
    // method it is wired to.
    view = Utils.findRequiredView(source, R.id.amrp_return_igview, "field 'amrp_return_igview' and method 'onClick'");
    target.amrp_return_igview = Utils.castView(view, R.id.amrp_return_igview, "field 'amrp_return_igview'", TextView.class);
    returnView = view;
    // The clicked view v is passed through so the shared onClick can tell which of the seven views
    // fired, for example by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.amrp_confirm_igview, "field 'amrp_confirm_igview' and method 'onClick'");
    target.amrp_confirm_igview = Utils.castView(view, R.id.amrp_confirm_igview, "field 'amrp_confirm_igview'", TextView.class);
    confirmView = view;
    // Same shared handler as the return view; the debouncing wrapper filters rapid repeat clicks
    // before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.amrp_confirm_album, "field 'amrp_confirm_album' and method 'onClick'");
    target.amrp_confirm_album = Utils.castView(view, R.id.amrp_confirm_album, "field 'amrp_confirm_album'", LinearLayout.class);
    confirmAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These ids must equal the ids in the inflated layout. A
    // mismatch only shows up here, at bind time.
    target.myGallery = Utils.findRequiredViewAsType(source, R.id.myGallery, "field 'myGallery'", MyGallery.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.coverImageView, "field 'coverImageView'", ImageView.class);
    target.bottom_imageView = Utils.findRequiredViewAsType(source, R.id.bottom_imageView, "field 'bottom_imageView'", ImageView.class);
    // These three indicator fields are typed as plain View, so they get no cast and no type check.
    target.mViewTrimIndicator = Utils.findRequiredView(source, R.id.view_trim_indicator, "field 'mViewTrimIndicator'");
    target.mViewEffectIndicator = Utils.findRequiredView(source, R.id.view_effect_indicator, "field 'mViewEffectIndicator'");
    target.mViewEffectIndicatorTitle = Utils.findRequiredView(source, R.id.view_effect_indicator_title, "field 'mViewEffectIndicatorTitle'");
    target.video_select_liner = Utils.findRequiredViewAsType(source, R.id.video_select_liner, "field 'video_select_liner'", LinearLayout.class);
    target.album_select_liner = Utils.findRequiredViewAsType(source, R.id.album_select_liner, "field 'album_select_liner'", RelativeLayout.class);
    target.album_select_liner_title = Utils.findRequiredViewAsType(source, R.id.album_select_liner_title, "field 'album_select_liner_title'", LinearLayout.class);
    target.albumGridview = Utils.findRequiredViewAsType(source, R.id.album_gridview, "field 'albumGridview'", GridView.class);
    target.nodataview_textview = Utils.findRequiredViewAsType(source, R.id.nodataview_textview, "field 'nodataview_textview'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
    // tv_horizontal is both a typed field on the activity and a click source, so it goes through
    // the same find, cast and listener steps as the return button.
    view = Utils.findRequiredView(source, R.id.tv_horizontal, "field 'tv_horizontal' and method 'onClick'");
    target.tv_horizontal = Utils.castView(view, R.id.tv_horizontal, "field 'tv_horizontal'", TextView.class);
    horizontalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.hsv = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'hsv'", HorizontalScrollView.class);
    // Listener-only binding: the description mentions just the method, because no activity field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.ll_video, "method 'onClick'");
    firstClickOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_album, "method 'onClick'");
    secondClickOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_album_title, "method 'onClick'");
    thirdClickOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before any other work, so the guard below turns
    // any later call into an exception instead of a repeat of the clearing.
    SelectVideoCoverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be released even while the activity object
    // stays alive.
    target.amrp_return_igview = null;
    target.amrp_confirm_igview = null;
    target.amrp_confirm_album = null;
    target.myGallery = null;
    target.coverImageView = null;
    target.bottom_imageView = null;
    target.mViewTrimIndicator = null;
    target.mViewEffectIndicator = null;
    target.mViewEffectIndicatorTitle = null;
    target.video_select_liner = null;
    target.album_select_liner = null;
    target.album_select_liner_title = null;
    target.albumGridview = null;
    target.nodataview_textview = null;
    target.flowLayout = null;
    target.tv_horizontal = null;
    target.etTitle = null;
    target.hsv = null;

    // These fields are non-null here because a failed lookup would have thrown in the constructor;
    // removing each listener also drops the anonymous class's reference to the activity.
    returnView.setOnClickListener(null);
    returnView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    confirmAlbumView.setOnClickListener(null);
    confirmAlbumView = null;
    horizontalView.setOnClickListener(null);
    horizontalView = null;
    firstClickOnlyView.setOnClickListener(null);
    firstClickOnlyView = null;
    secondClickOnlyView.setOnClickListener(null);
    secondClickOnlyView = null;
    thirdClickOnlyView.setOnClickListener(null);
    thirdClickOnlyView = null;
  }
}
