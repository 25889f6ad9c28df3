/*
 * Connects the @BindView fields of HeartMoreListActivity to views under a given root view, and
 * clears them again on unbind. The constructor looks up each id under source and assigns the cast
 * view to the matching field. unbind can run only once and then drops its reference to the
 * activity. ButterKnife.bind(this) in the activity finds this class by name (the target class name
 * plus _ViewBinding) and passes the window's decor view as source.
 */
package com.view.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HeartMoreListActivity_ViewBinding implements Unbinder {
	public HeartMoreListActivity target;

	public HeartMoreListActivity_ViewBinding(HeartMoreListActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws IllegalStateException when an id is missing under source
		// or the view is not of the given class, and the quoted field name appears in that
		// message. These ids must stay in step with the @BindView annotations.
		target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
		target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
		target.search_img_btn = Utils.findRequiredViewAsType(source, R.id.search_img_btn, "field 'search_img_btn'", ImageButton.class);
		target.tv_my_crush = Utils.findRequiredViewAsType(source, R.id.tv_my_crush, "field 'tv_my_crush'", TextView.class);
		target.tv_my_heart = Utils.findRequiredViewAsType(source, R.id.tv_my_heart, "field 'tv_my_heart'", TextView.class);
		target.ll_move_top_view = Utils.findRequiredViewAsType(source, R.id.ll_move_top_view, "field 'll_move_top_view'", RelativeLayout.class);
		target.btn_action_vip = Utils.findRequiredViewAsType(source, R.id.btn_action_vip, "field 'btn_action_vip'", Button.class);
		target.tv_top_no_vip_name = Utils.findRequiredViewAsType(source, R.id.tv_top_no_vip_name, "field 'tv_top_no_vip_name'", TextView.class);
		target.tv_top_no_vip_content = Utils.findRequiredViewAsType(source, R.id.tv_top_no_vip_content, "field 'tv_top_no_vip_content'", TextView.class);
		target.tv_heart_no_vip_count = Utils.findRequiredViewAsType(source, R.id.tv_heart_no_vip_count, "field 'tv_heart_no_vip_count'", TextView.class);
		target.ll_top_btn = Utils.findRequiredViewAsType(source, R.id.ll_top_btn, "field 'll_top_btn'", LinearLayout.class);
		target.iv_top_bg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'iv_top_bg'", ImageView.class);
		
	}

	@Override
	public void unbind() {
		HeartMoreListActivity target = this.target;
		// A second unbind fails here, because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.public_left_back_btn = null;
		target.text_title_content = null;
		target.search_img_btn = null;
		target.tv_my_crush = null;
		target.tv_my_heart = null;
		target.ll_move_top_view = null;
		target.btn_action_vip = null;
		target.tv_top_no_vip_name = null;
		target.tv_top_no_vip_content = null;
		target.tv_heart_no_vip_count = null;
		target.ll_top_btn = null;
		target.iv_top_bg = null;
	}
}
