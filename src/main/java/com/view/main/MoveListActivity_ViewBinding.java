/*
 * Connects MoveListActivity's view fields to views in a given root: the constructor looks up each
 * id and casts it to the field's type, and unbind clears every field. The constructor must run
 * before the activity touches any of these fields, and unbind may run only once per binding.
 */
package com.view.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MoveListActivity_ViewBinding implements Unbinder {
    public MoveListActivity target;

    /**
     * Each lookup fails with an exception when the id is missing from source or the view has
     * another type, so a layout change that drops or retypes one of these views breaks screen
     * setup.
     */
    public MoveListActivity_ViewBinding(MoveListActivity target, View source) {
        this.target = target;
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

        target.iv_bg_1 = Utils.findRequiredViewAsType(source, R.id.iv_bg_1, "field 'iv_bg_1'", RecyclerView.class);
        target.iv_bg_2 = Utils.findRequiredViewAsType(source, R.id.iv_bg_2, "field 'iv_bg_2'", RecyclerView.class);

        target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
        target.iv_bg_two = Utils.findRequiredViewAsType(source, R.id.iv_bg_two, "field 'iv_bg_two'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is read and then cleared first, so a second unbind throws
        // IllegalStateException instead of silently nulling fields again; after unbind, any use of
        // the listed fields sees null.
        MoveListActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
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

        target.iv_bg_1 = null;
        target.iv_bg_2 = null;

        target.iv_bg = null;
        target.iv_bg_two = null;
    }

}
