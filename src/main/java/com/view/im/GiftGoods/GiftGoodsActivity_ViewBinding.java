/*
 * Connects the views of a layout to GiftGoodsActivity's public view fields. The constructor looks
 * up each required view by id in the source view, checks its type and assigns it to the matching
 * field. unbind sets those fields to null, and after that this binding cannot be used again.
 */
package com.view.im.GiftGoods;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GiftGoodsActivity_ViewBinding implements Unbinder {
	public GiftGoodsActivity target;

	/**
	 * Each lookup passes the field name used in the error raised when a required view is missing
	 * or has the wrong type.
	 */
	public GiftGoodsActivity_ViewBinding(GiftGoodsActivity target, View source) {
		this.target = target;

		target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
		target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
		target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
		target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
		target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
		target.nodataview_textview = Utils.findRequiredViewAsType(source, R.id.nodataview_textview, "field 'nodataview_textview'", TextView.class);
		target.topbar_hscrollview = Utils.findRequiredViewAsType(source, R.id.topbar_hscrollview, "field 'topbar_hscrollview'", HorizontalScrollView.class);
		target.addtopbar_lienr = Utils.findRequiredViewAsType(source, R.id.addtopbar_lienr, "field 'addtopbar_lienr'", LinearLayout.class);
		target.gift_pager = Utils.findRequiredViewAsType(source, R.id.gift_pager, "field 'gift_pager'", ViewPager.class);
	}

	@Override
	public void unbind() {
		GiftGoodsActivity target = this.target;
		// A second call throws, because target has already been set to null by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.public_left_back_btn = null;
		target.text_title_content = null;
		target.public_right_btn = null;
		target.no_data_liner = null;
		target.nodata_imgView = null;
		target.nodataview_textview = null;
		target.topbar_hscrollview = null;
		target.addtopbar_lienr = null;
		target.gift_pager = null;
	}
}
