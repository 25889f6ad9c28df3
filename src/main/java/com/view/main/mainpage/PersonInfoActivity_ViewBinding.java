/*
 * Attaches a PersonInfoActivity to 47 views found under one root view and releases them again. The
 * constructor looks up every id in order and writes each result into the activity's field of the
 * same name. It casts each result to the declared type, except for two fields that are bound as
 * plain View. The layout must supply every id, and the first one that is missing or of the wrong
 * type stops the constructor with an exception. unbind drops the activity reference and nulls the
 * same 47 fields, and a second call throws.
 */
package com.view.main.mainpage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.ObservableScrollView;
import com.dev.customv.view.RoundImageView;
import com.dev.shimmer.textview.ShimmerTextView;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Unbinder lets the owner release all bindings through one unbind call without knowing the field
 * list.
 */
public class PersonInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind checks for null to reject repeated calls.
     */
    public PersonInfoActivity target;

    /**
     * Runs its lookups top to bottom, so a failure partway leaves earlier fields assigned and
     * later ones untouched.
     */
    public PersonInfoActivity_ViewBinding(PersonInfoActivity target, View source) {
        this.target = target;

        // ObservableScrollView, RoundImageView, ShimmerTextView and SVGAImageView come from
        // libraries; the layout must place those classes, or subclasses, at their ids for the
        // typed lookups to pass.
        target.person_scrollview = Utils.findRequiredViewAsType(source, R.id.person_scrollview, "field 'person_scrollview'", ObservableScrollView.class);
        // Bound as Button here; a layout that uses another widget type at this id fails the
        // lookup.
        target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
        target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
        target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
        target.id_auto_line = Utils.findRequiredViewAsType(source, R.id.id_auto_line, "field 'id_auto_line'", LinearLayout.class);
        // The radio_* and *_barLine views are all bound as TextView, so the activity gets only
        // TextView behavior from them without a further cast.
        target.radio_personinfo = Utils.findRequiredViewAsType(source, R.id.radio_personinfo, "field 'radio_personinfo'", TextView.class);
        target.personinfo_barLine = Utils.findRequiredViewAsType(source, R.id.personinfo_barLine, "field 'personinfo_barLine'", TextView.class);
        target.radio_album = Utils.findRequiredViewAsType(source, R.id.radio_album, "field 'radio_album'", TextView.class);
        target.album_barLine = Utils.findRequiredViewAsType(source, R.id.album_barLine, "field 'album_barLine'", TextView.class);
        target.radio_question = Utils.findRequiredViewAsType(source, R.id.radio_question, "field 'radio_question'", TextView.class);
        target.question_barLine = Utils.findRequiredViewAsType(source, R.id.question_barLine, "field 'question_barLine'", TextView.class);
        target.editBtn = Utils.findRequiredViewAsType(source, R.id.editBtn, "field 'editBtn'", Button.class);
        target.bottom_other_liner = Utils.findRequiredViewAsType(source, R.id.bottom_other_liner, "field 'bottom_other_liner'", LinearLayout.class);
        // This id must equal the id of an
        // ImageButton in the inflated layout, or binding fails here.
        target.addFriends = Utils.findRequiredViewAsType(source, R.id.addFriends, "field 'addFriends'", ImageButton.class);
        // findRequiredView checks only that the id exists and returns a plain View, so any widget
        // type is accepted here.
        target.item_center_line = Utils.findRequiredView(source, R.id.item_center_line, "field 'item_center_line'");
        // The view at this id must be an ImageButton as well.
        target.send_msg_btn = Utils.findRequiredViewAsType(source, R.id.send_msg_btn, "field 'send_msg_btn'", ImageButton.class);
        target.father_liner = Utils.findRequiredViewAsType(source, R.id.father_liner, "field 'father_liner'", LinearLayout.class);
        target.iv_user_photo = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'iv_user_photo'", RoundImageView.class);
        target.svgaimageview = Utils.findRequiredViewAsType(source, R.id.svgaimageview, "field 'svgaimageview'", SVGAImageView.class);
        target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
        target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
        target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
        target.top_relative = Utils.findRequiredViewAsType(source, R.id.top_relative, "field 'top_relative'", RelativeLayout.class);
        target.user_head_image = Utils.findRequiredViewAsType(source, R.id.user_head_image, "field 'user_head_image'", ImageView.class);
        // bg_imgView, user_head_image and iv_user_photo are separate ids, each bound to its own
        // field, so the layout must contain all three.
        target.bg_imgView = Utils.findRequiredViewAsType(source, R.id.bg_imgView, "field 'bg_imgView'", ImageView.class);
        target.load_img_progress = Utils.findRequiredViewAsType(source, R.id.load_img_progress, "field 'load_img_progress'", ProgressBar.class);
        // user_name_textView holds a ShimmerTextView, so the layout must use that class here for
        // the cast to pass.
        target.user_name_textView = Utils.findRequiredViewAsType(source, R.id.user_name_textView, "field 'user_name_textView'", ShimmerTextView.class);
        target.user_vip_img = Utils.findRequiredViewAsType(source, R.id.user_vip_img, "field 'user_vip_img'", ImageView.class);
        target.user_id_textView = Utils.findRequiredViewAsType(source, R.id.user_id_textView, "field 'user_id_textView'", TextView.class);
        target.user_nm_liner = Utils.findRequiredViewAsType(source, R.id.user_nm_liner, "field 'user_nm_liner'", LinearLayout.class);
        target.user_nm_textView = Utils.findRequiredViewAsType(source, R.id.user_nm_textView, "field 'user_nm_textView'", TextView.class);
        target.user_sex_imageView = Utils.findRequiredViewAsType(source, R.id.user_sex_imageView, "field 'user_sex_imageView'", ImageView.class);
        target.user_age_textView = Utils.findRequiredViewAsType(source, R.id.user_age_textView, "field 'user_age_textView'", TextView.class);
        target.user_signstatus_textView = Utils.findRequiredViewAsType(source, R.id.user_signstatus_textView, "field 'user_signstatus_textView'", TextView.class);
        target.user_sign_textView = Utils.findRequiredViewAsType(source, R.id.user_sign_textView, "field 'user_sign_textView'", TextView.class);
        target.user_person_id_img = Utils.findRequiredViewAsType(source, R.id.user_person_id_img, "field 'user_person_id_img'", ImageView.class);
        target.id_copy_image = Utils.findRequiredViewAsType(source, R.id.id_copy_image, "field 'id_copy_image'", ImageView.class);
        target.iv_to_report = Utils.findRequiredViewAsType(source, R.id.iv_to_report, "field 'iv_to_report'", ImageView.class);
        target.iv_address_icon = Utils.findRequiredViewAsType(source, R.id.iv_address_icon, "field 'iv_address_icon'", ImageView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
        target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
        // The view at this id must be a RelativeLayout, although the field name
        // begins with ll.
        target.llAddress_and_age = Utils.findRequiredViewAsType(source, R.id.llAddress_and_age, "field 'llAddress_and_age'", RelativeLayout.class);
        target.user_person_id_textView = Utils.findRequiredViewAsType(source, R.id.user_person_id_textView, "field 'user_person_id_textView'", TextView.class);
        target.tv_is_auth = Utils.findRequiredViewAsType(source, R.id.tv_is_auth, "field 'tv_is_auth'", TextView.class);
        // Like item_center_line, this is looked up without a type, so only the presence of the id
        // is checked.
        target.view_lines = Utils.findRequiredView(source, R.id.view_lines, "field 'view_lines'");
        target.heart_btn = Utils.findRequiredViewAsType(source, R.id.heart_btn, "field 'heart_btn'", ImageView.class);
        // Last lookup; a new binding needs a line here and a matching null assignment in unbind.
        target.person_guide_relative = Utils.findRequiredViewAsType(source, R.id.person_guide_relative, "field 'person_guide_relative'", RelativeLayout.class);
    }

    /**
     * Throws IllegalStateException when called after the bindings were already cleared.
     */
    @Override
    public void unbind() {
        // The local copy keeps the activity reachable for the nulling below after the field itself
        // is cleared.
        PersonInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing first means a repeat call is rejected at the null check even if this one fails
        // later.
        this.target = null;

        // Each assignment drops the activity's hold on a view so the view tree can be freed;
        // reading a field afterwards yields null.
        target.person_scrollview = null;
        target.public_left_back_btn = null;
        target.text_title_content = null;
        target.public_right_btn = null;
        target.id_auto_line = null;
        target.radio_personinfo = null;
        target.personinfo_barLine = null;
        target.radio_album = null;
        target.album_barLine = null;
        target.radio_question = null;
        target.question_barLine = null;
        target.editBtn = null;
        target.bottom_other_liner = null;
        target.addFriends = null;
        target.item_center_line = null;
        target.send_msg_btn = null;
        target.father_liner = null;
        target.iv_user_photo = null;
        target.svgaimageview = null;
        target.no_data_liner = null;
        target.nodata_textView = null;
        target.nodata_imgView = null;
        target.top_relative = null;
        target.user_head_image = null;
        target.bg_imgView = null;
        target.load_img_progress = null;
        target.user_name_textView = null;
        target.user_vip_img = null;
        target.user_id_textView = null;
        target.user_nm_liner = null;
        target.user_nm_textView = null;
        target.user_sex_imageView = null;
        target.user_age_textView = null;
        target.user_signstatus_textView = null;
        target.user_sign_textView = null;
        target.user_person_id_img = null;
        target.id_copy_image = null;
        target.iv_to_report = null;
        target.iv_address_icon = null;
        target.tv_address = null;
        target.tv_age = null;
        target.llAddress_and_age = null;
        target.user_person_id_textView = null;
        target.tv_is_auth = null;
        target.view_lines = null;
        target.heart_btn = null;
        // The nulled list must match the constructor's; any field missed here still points at its
        // view after unbinding.
        target.person_guide_relative = null;
    }
}
