/*
 * Connects a PersonIDAutoActivity to the views of its inflated layout and later undoes the link.
 * The constructor looks up each view id under a given root view and stores the cast result in the
 * activity's field of the same name, all at once. Every id must therefore be present with the
 * right type before the activity uses any field. unbind is the only way back: it forgets the
 * activity, sets each of those fields to null, and may be called just once per binder.
 */
package com.view.main.mainpage;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomRoundAngleImageView;

/**
 * Implements ButterKnife's Unbinder so whoever holds this object can release the views through the
 * single unbind method.
 */
public class PersonIDAutoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity while bindings are live; unbind sets it to null and uses that null as the
     * sign that clearing already happened.
     */
    public PersonIDAutoActivity target;

    /**
     * Assigns the activity's fields directly, so those fields must be reachable from this package;
     * if any lookup fails, the constructor throws and the fields set before it stay assigned.
     */
    public PersonIDAutoActivity_ViewBinding(PersonIDAutoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType searches source for the id and throws IllegalStateException
        // naming the quoted field when the view is absent or not of the given class; the quoted
        // text only feeds that message.
        target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
        target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
        target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
        target.person_idauth_btn = Utils.findRequiredViewAsType(source, R.id.person_idauth_btn, "field 'person_idauth_btn'", TextView.class);
        target.mywallet_rcc_btn = Utils.findRequiredViewAsType(source, R.id.mywallet_rcc_btn, "field 'mywallet_rcc_btn'", TextView.class);
        target.id_auto_liner = Utils.findRequiredViewAsType(source, R.id.id_auto_liner, "field 'id_auto_liner'", LinearLayout.class);
        target.consumption_liner = Utils.findRequiredViewAsType(source, R.id.consumption_liner, "field 'consumption_liner'", LinearLayout.class);
        target.id_head_frame = Utils.findRequiredViewAsType(source, R.id.id_head_frame, "field 'id_head_frame'", FrameLayout.class);
        target.id_head_id_frame = Utils.findRequiredViewAsType(source, R.id.id_head_id_frame, "field 'id_head_id_frame'", FrameLayout.class);
        // The layout must declare CustomRoundAngleImageView, or a subclass of it, at this id for
        // the typed lookup to succeed.
        target.id_head_img = Utils.findRequiredViewAsType(source, R.id.id_head_img, "field 'id_head_img'", CustomRoundAngleImageView.class);
        target.id_head_id_img = Utils.findRequiredViewAsType(source, R.id.id_head_id_img, "field 'id_head_id_img'", CustomRoundAngleImageView.class);
        target.load_img_progress = Utils.findRequiredViewAsType(source, R.id.load_img_progress, "field 'load_img_progress'", ProgressBar.class);
        target.load_img_id_progress = Utils.findRequiredViewAsType(source, R.id.load_img_id_progress, "field 'load_img_id_progress'", ProgressBar.class);
        target.sign1_textView = Utils.findRequiredViewAsType(source, R.id.sign1_textView, "field 'sign1_textView'", TextView.class);
        target.sign1_liner = Utils.findRequiredViewAsType(source, R.id.sign1_liner, "field 'sign1_liner'", LinearLayout.class);
        target.sign2_liner = Utils.findRequiredViewAsType(source, R.id.sign2_liner, "field 'sign2_liner'", LinearLayout.class);
        target.sign2_textView = Utils.findRequiredViewAsType(source, R.id.sign2_textView, "field 'sign2_textView'", TextView.class);
        target.auto_start_liner = Utils.findRequiredViewAsType(source, R.id.auto_start_liner, "field 'auto_start_liner'", LinearLayout.class);
        target.auto_end_liner = Utils.findRequiredViewAsType(source, R.id.auto_end_liner, "field 'auto_end_liner'", LinearLayout.class);
        // Bound as CheckBox, so the activity can read its checked state without a cast.
        target.agree_cb = Utils.findRequiredViewAsType(source, R.id.agree_cb, "field 'agree_cb'", CheckBox.class);
        target.auto_start_btn = Utils.findRequiredViewAsType(source, R.id.auto_start_btn, "field 'auto_start_btn'", Button.class);
        target.user_protocol_tv = Utils.findRequiredViewAsType(source, R.id.user_protocol_tv, "field 'user_protocol_tv'", TextView.class);
        target.auto_imageView = Utils.findRequiredViewAsType(source, R.id.auto_imageView, "field 'auto_imageView'", ImageView.class);
        target.auto_title_textView = Utils.findRequiredViewAsType(source, R.id.auto_title_textView, "field 'auto_title_textView'", TextView.class);
        target.auto_continue_btn = Utils.findRequiredViewAsType(source, R.id.auto_continue_btn, "field 'auto_continue_btn'", Button.class);
        target.cons_head_frame = Utils.findRequiredViewAsType(source, R.id.cons_head_frame, "field 'cons_head_frame'", FrameLayout.class);
        target.cons_head_id_frame = Utils.findRequiredViewAsType(source, R.id.cons_head_id_frame, "field 'cons_head_id_frame'", FrameLayout.class);
        target.cons_face_imageView = Utils.findRequiredViewAsType(source, R.id.cons_face_imageView, "field 'cons_face_imageView'", ImageView.class);
        target.cons_auto_imageView = Utils.findRequiredViewAsType(source, R.id.cons_auto_imageView, "field 'cons_auto_imageView'", ImageView.class);
        target.add_bankauto_lienr = Utils.findRequiredViewAsType(source, R.id.add_bankauto_lienr, "field 'add_bankauto_lienr'", LinearLayout.class);
        target.head_add_text = Utils.findRequiredViewAsType(source, R.id.head_add_text, "field 'head_add_text'", TextView.class);
        target.add_auto_lienr = Utils.findRequiredViewAsType(source, R.id.add_auto_lienr, "field 'add_auto_lienr'", LinearLayout.class);
        // Last lookup; adding a view means adding a line here and a matching null assignment in
        // unbind, or the field keeps its view after unbinding.
        target.auto_add_text = Utils.findRequiredViewAsType(source, R.id.auto_add_text, "field 'auto_add_text'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies the field to a local so the activity's fields can still be cleared after
        // this.target is set to null.
        PersonIDAutoActivity target = this.target;
        // A second call finds null and throws IllegalStateException instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field loop, so a repeat call is rejected even if a later step here
        // failed.
        this.target = null;

        // Each field is nulled so the activity no longer holds the view tree; code that reads
        // these fields after unbind gets null.
        target.public_left_back_btn = null;
        target.text_title_content = null;
        target.public_right_btn = null;
        target.person_idauth_btn = null;
        target.mywallet_rcc_btn = null;
        target.id_auto_liner = null;
        target.consumption_liner = null;
        target.id_head_frame = null;
        target.id_head_id_frame = null;
        target.id_head_img = null;
        target.id_head_id_img = null;
        target.load_img_progress = null;
        target.load_img_id_progress = null;
        target.sign1_textView = null;
        target.sign1_liner = null;
        target.sign2_liner = null;
        target.sign2_textView = null;
        target.auto_start_liner = null;
        target.auto_end_liner = null;
        target.agree_cb = null;
        target.auto_start_btn = null;
        target.user_protocol_tv = null;
        target.auto_imageView = null;
        target.auto_title_textView = null;
        target.auto_continue_btn = null;
        target.cons_head_frame = null;
        target.cons_head_id_frame = null;
        target.cons_face_imageView = null;
        target.cons_auto_imageView = null;
        target.add_bankauto_lienr = null;
        target.head_add_text = null;
        target.add_auto_lienr = null;
        // Must list the same fields as the constructor; a field left out here keeps its view after
        // unbinding.
        target.auto_add_text = null;
    }
}
