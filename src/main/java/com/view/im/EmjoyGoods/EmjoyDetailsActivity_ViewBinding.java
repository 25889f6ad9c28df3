/*
 * Binds the fourteen views of the pack detail screen into EmjoyDetailsActivity's public fields and
 * clears them again. Each id here matches that field's @BindView, and the constructor finds them
 * all up front, so a missing or mistyped view fails at bind time rather than on first use. unbind
 * nulls the same fields and works only once.
 */
package com.view.im.EmjoyGoods;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomRoundAngleImageView;

public class EmjoyDetailsActivity_ViewBinding implements Unbinder {

	/**
	 * Held only for unbind, which sets it to null to detect a second call.
	 */
	public EmjoyDetailsActivity target;

	public EmjoyDetailsActivity_ViewBinding(
			EmjoyDetailsActivity target, View source) {
		this.target = target;

		// Each lookup's message names the field, so an error points at the right view.
		target.public_left_back_btn = Utils.findRequiredViewAsType(
				source, R.id.public_left_back_btn, "field 'public_left_back_btn'",
				Button.class);
		target.text_title_content = Utils.findRequiredViewAsType(
				source, R.id.text_title_content, "field 'text_title_content'",
				TextView.class);
		target.public_right_btn = Utils.findRequiredViewAsType(
				source, R.id.public_right_btn, "field 'public_right_btn'",
				Button.class);

		target.no_data_liner = Utils.findRequiredViewAsType(
				source, R.id.no_data_liner, "field 'no_data_liner'",
				LinearLayout.class);
		target.nodataview_textview = Utils.findRequiredViewAsType(
				source, R.id.nodataview_textview, "field 'nodataview_textview'",
				TextView.class);
		target.nodata_imgView = Utils.findRequiredViewAsType(
				source, R.id.nodata_imgView, "field 'nodata_imgView'",
				ImageView.class);
	
		target.gift_bg_imageView = Utils.findRequiredViewAsType(
				source, R.id.gift_bg_imageView, "field 'gift_bg_imageView'",
				CustomRoundAngleImageView.class);
		target.giftName_textView = Utils.findRequiredViewAsType(
				source, R.id.giftName_textView, "field 'giftName_textView'",
				TextView.class);
		target.giftDis_textView = Utils.findRequiredViewAsType(
				source, R.id.giftDis_textView, "field 'giftDis_textView'",
				TextView.class);

		target.btn_price_textView = Utils.findRequiredViewAsType(
				source, R.id.btn_price_textView, "field 'btn_price_textView'",
				TextView.class);
		target.send_textView = Utils.findRequiredViewAsType(
				source, R.id.send_textView, "field 'send_textView'",
				TextView.class);
		target.get_textView = Utils.findRequiredViewAsType(
				source, R.id.get_textView, "field 'get_textView'",
				TextView.class);

		// item_center_line is a plain View field, so it uses findRequiredView with no type check
		// or cast.
		target.item_center_line = Utils.findRequiredView(
				source, R.id.item_center_line, "field 'item_center_line'");
		// The grid is required as a GridView because the activity calls setAdapter on it.
		target.define_sliding_recycler = Utils.findRequiredViewAsType(
				source, R.id.define_sliding_recycler, "field 'define_sliding_recycler'",
				GridView.class);
	}

	@Override
	public void unbind() {
		EmjoyDetailsActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// The reference is cleared before the fields, so the check above throws on any later call.
		this.target = null;

		// Every field bound in the constructor is nulled here, so the activity drops its hold on
		// the layout after unbinding.
		target.public_left_back_btn = null;
		target.text_title_content = null;
		target.public_right_btn = null;
		target.no_data_liner = null;
		target.nodataview_textview = null;
		target.nodata_imgView = null;
		target.gift_bg_imageView = null;
		target.giftName_textView = null;
		target.giftDis_textView = null;
		target.btn_price_textView = null;
		target.send_textView = null;
		target.get_textView = null;
		target.item_center_line = null;
		target.define_sliding_recycler = null;
	}
}
