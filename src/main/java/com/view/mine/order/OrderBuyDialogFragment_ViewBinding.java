/*
 * Binds the purchase dialog's views by id for ButterKnife and clears them again. The constructor
 * looks up each required view and casts it to the field's type, failing if a view is missing or
 * has another type; unbind nulls the same thirteen fields. ButterKnife.bind in
 * OrderBuyDialogFragment creates this class, so every field set here must also carry a matching
 * BindView annotation there.
 */
package com.view.mine.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.RoundRectImageView;

public class OrderBuyDialogFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  public OrderBuyDialogFragment target;

  /**
   * Each lookup searches the inflated dialog layout and names its field in the message raised when
   * the id is missing.
   */
  public OrderBuyDialogFragment_ViewBinding(OrderBuyDialogFragment target, View source) {
    this.target = target;

    target.tv_select_user = Utils.findRequiredViewAsType(source, R.id.tv_select_user, "field 'tv_select_user'", TextView.class);
    target.iv_dissmiss = Utils.findRequiredViewAsType(source, R.id.iv_dissmiss, "field 'iv_dissmiss'", ImageView.class);
    target.tv_reduction = Utils.findRequiredViewAsType(source, R.id.tv_reduction, "field 'tv_reduction'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", EditText.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
    target.tv_intimacy = Utils.findRequiredViewAsType(source, R.id.tv_intimacy, "field 'tv_intimacy'", TextView.class);
    target.tv_coin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tv_coin'", TextView.class);
    target.gold_intimacy_num_textView = Utils.findRequiredViewAsType(source, R.id.gold_intimacy_num_textView, "field 'gold_intimacy_num_textView'", TextView.class);
    target.gold_intimacy_gold_coin_textView = Utils.findRequiredViewAsType(source, R.id.gold_intimacy_gold_coin_textView, "field 'gold_intimacy_gold_coin_textView'", TextView.class);
    target.cover_imageView = Utils.findRequiredViewAsType(source, R.id.cover_imageView, "field 'cover_imageView'", RoundRectImageView.class);
    target.other_editText = Utils.findRequiredViewAsType(source, R.id.other_editText, "field 'other_editText'", EditText.class);
    target.count_textView = Utils.findRequiredViewAsType(source, R.id.count_textView, "field 'count_textView'", TextView.class);
    target.buy_btn = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'buy_btn'", Button.class);
  }

  @Override
  public void unbind() {
    OrderBuyDialogFragment target = this.target;
    // A second call to unbind fails here rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the fragment.
    this.target = null;

    target.tv_select_user = null;
    target.iv_dissmiss = null;
    target.tv_reduction = null;
    target.tv_number = null;
    target.tv_add = null;
    target.tv_intimacy = null;
    target.tv_coin = null;
    target.gold_intimacy_num_textView = null;
    target.gold_intimacy_gold_coin_textView = null;
    target.cover_imageView = null;
    target.other_editText = null;
    target.count_textView = null;
    target.buy_btn = null;
  }
}
