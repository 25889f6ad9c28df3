/*
 * Binds each view field of OrderBuyActivity to its view from the layout and clears those fields
 * again. The constructor looks up every id in the source view, and ButterKnife's
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind sets every
 * field back to null and drops the target reference.
 */
package com.view.mine.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvaza.CircleIndicator;
import com.syvaza.LoopViewPager;

public class OrderBuyActivity_ViewBinding implements Unbinder {
  public OrderBuyActivity target;

  /**
   * Each field gets the view with the matching id, cast to the field's declared type.
   */
  public OrderBuyActivity_ViewBinding(OrderBuyActivity target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    target.nodataview_textview = Utils.findRequiredViewAsType(source, R.id.nodataview_textview, "field 'nodataview_textview'", TextView.class);
    target.pagerHeader = Utils.findRequiredViewAsType(source, R.id.pagerHeader, "field 'pagerHeader'", LoopViewPager.class);
    target.ll_add_img = Utils.findRequiredViewAsType(source, R.id.ll_add_img, "field 'll_add_img'", LinearLayout.class);
    target.ci = Utils.findRequiredViewAsType(source, R.id.ci, "field 'ci'", CircleIndicator.class);
    target.gold_intimacy_num_textView = Utils.findRequiredViewAsType(source, R.id.gold_intimacy_num_textView, "field 'gold_intimacy_num_textView'", TextView.class);
    target.gold_intimacy_gold_coin_textView = Utils.findRequiredViewAsType(source, R.id.gold_intimacy_gold_coin_textView, "field 'gold_intimacy_gold_coin_textView'", TextView.class);
    target.name_textView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'name_textView'", TextView.class);
    target.gift_introduce_textView = Utils.findRequiredViewAsType(source, R.id.gift_introduce_textView, "field 'gift_introduce_textView'", TextView.class);
    target.buy_btn = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'buy_btn'", Button.class);
  }

  @Override
  public void unbind() {
    OrderBuyActivity target = this.target;
    // A second unbind call finds the target already null and throws, so each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.no_data_liner = null;
    target.nodata_imgView = null;
    target.nodataview_textview = null;
    target.pagerHeader = null;
    target.ll_add_img = null;
    target.ci = null;
    target.gold_intimacy_num_textView = null;
    target.gold_intimacy_gold_coin_textView = null;
    target.name_textView = null;
    target.gift_introduce_textView = null;
    target.buy_btn = null;
  }
}
