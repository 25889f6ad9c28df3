/*
 * ButterKnife binder for MyWalletActivity. It fills twenty-six view fields from the source view by
 * id: header buttons, two no-data text views, visitor and auth buttons, the ad area, the discount
 * and recharge sections, and the auth icon rows. All but one lookup check the view's class;
 * bottom_mb_view is taken as a plain View. unbind nulls every field and clears target, so it can
 * run only once.
 */
package com.view.mine.MyWallet;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyWalletActivity_ViewBinding implements Unbinder {
  public MyWalletActivity target;

  /**
   * Lookups run in field order, and the first missing id or wrong type stops the constructor,
   * leaving the later fields unset.
   */
  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    this.target = target;

    // Both public_left_back_btn and left_back_btn are bound as buttons, so the layout must contain
    // both ids.
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.intimacy_rb = Utils.findRequiredViewAsType(source, R.id.intimacy_rb, "field 'intimacy_rb'", TextView.class);
    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    // This nodata_textView and the nodataview_textview bound at the end use two separate ids, so
    // the layout must provide both.
    target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    // visitor_1_btn, visitor_btn and auto_btn are bound as TextView, so they need only be text
    // views in the layout, not Button widgets.
    target.visitor_1_btn = Utils.findRequiredViewAsType(source, R.id.visitor_1_btn, "field 'visitor_1_btn'", TextView.class);
    target.visitor_btn = Utils.findRequiredViewAsType(source, R.id.visitor_btn, "field 'visitor_btn'", TextView.class);
    target.auto_btn = Utils.findRequiredViewAsType(source, R.id.auto_btn, "field 'auto_btn'", TextView.class);
    target.adView_reativeLayout = Utils.findRequiredViewAsType(source, R.id.adView_reativeLayout, "field 'adView_reativeLayout'", RelativeLayout.class);
    target.arc_bg_imageView = Utils.findRequiredViewAsType(source, R.id.arc_bg_imageView, "field 'arc_bg_imageView'", ImageView.class);
    target.left_back_btn = Utils.findRequiredViewAsType(source, R.id.left_back_btn, "field 'left_back_btn'", Button.class);
    // havenotdiscount_liner must be a RelativeLayout, while havediscount_liner must be a
    // LinearLayout, despite their similar names.
    target.havenotdiscount_liner = Utils.findRequiredViewAsType(source, R.id.havenotdiscount_liner, "field 'havenotdiscount_liner'", RelativeLayout.class);
    target.havediscount_liner = Utils.findRequiredViewAsType(source, R.id.havediscount_liner, "field 'havediscount_liner'", LinearLayout.class);
    target.top_voice_textView = Utils.findRequiredViewAsType(source, R.id.top_voice_textView, "field 'top_voice_textView'", TextView.class);
    target.cz_ScrollView = Utils.findRequiredViewAsType(source, R.id.cz_ScrollView, "field 'cz_ScrollView'", ScrollView.class);
    // Uses the untyped lookup, so any view class is accepted under bottom_mb_view.
    target.bottom_mb_view = Utils.findRequiredView(source, R.id.bottom_mb_view, "field 'bottom_mb_view'");
    target.cz_textView_btn = Utils.findRequiredViewAsType(source, R.id.cz_textView_btn, "field 'cz_textView_btn'", Button.class);
    // auto_relative must be a LinearLayout in the layout, whatever its name suggests.
    target.auto_relative = Utils.findRequiredViewAsType(source, R.id.auto_relative, "field 'auto_relative'", LinearLayout.class);
    target.card_imgage_auto = Utils.findRequiredViewAsType(source, R.id.card_imgage_auto, "field 'card_imgage_auto'", ImageView.class);
    target.email_imgage_auto = Utils.findRequiredViewAsType(source, R.id.email_imgage_auto, "field 'email_imgage_auto'", ImageView.class);
    target.add_bankauto_lienr = Utils.findRequiredViewAsType(source, R.id.add_bankauto_lienr, "field 'add_bankauto_lienr'", LinearLayout.class);
    target.add_auto_lienr = Utils.findRequiredViewAsType(source, R.id.add_auto_lienr, "field 'add_auto_lienr'", LinearLayout.class);
    target.mark_view = Utils.findRequiredViewAsType(source, R.id.mark_view, "field 'mark_view'", TextView.class);
    target.nodataview_textview = Utils.findRequiredViewAsType(source, R.id.nodataview_textview, "field 'nodataview_textview'", TextView.class);
  }

  @Override
  public void unbind() {
    MyWalletActivity target = this.target;
    // A repeat unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every one of the twenty-six fields set in the constructor is cleared here, so the activity
    // holds no view references after unbinding.
    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.intimacy_rb = null;
    target.no_data_liner = null;
    target.nodata_textView = null;
    target.nodata_imgView = null;
    target.visitor_1_btn = null;
    target.visitor_btn = null;
    target.auto_btn = null;
    target.adView_reativeLayout = null;
    target.arc_bg_imageView = null;
    target.left_back_btn = null;
    target.havenotdiscount_liner = null;
    target.havediscount_liner = null;
    target.top_voice_textView = null;
    target.cz_ScrollView = null;
    target.bottom_mb_view = null;
    target.cz_textView_btn = null;
    target.auto_relative = null;
    target.card_imgage_auto = null;
    target.email_imgage_auto = null;
    target.add_bankauto_lienr = null;
    target.add_auto_lienr = null;
    target.mark_view = null;
    target.nodataview_textview = null;

    // Releasing target lets the activity be garbage collected and arms the guard above.
    this.target = null;
  }
}
