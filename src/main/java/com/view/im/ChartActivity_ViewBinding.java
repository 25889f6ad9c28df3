/*
 * Binds ChartActivity's view fields in the ButterKnife binder style. The constructor looks up each
 * field's resource id under source, casts the view when a type is given and assigns it to the
 * matching public field on target. unbind nulls every one of those fields and drops target, so a
 * second unbind throws IllegalStateException. ButterKnife's Utils.findRequiredView and
 * findRequiredViewAsType throw IllegalStateException when an id is missing or the view has the
 * wrong type, so every id here must exist in the inflated layout.
 */
package com.view.im;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dev.customv.view.CustomListView;
import com.dev.customv.view.RoundImageView;

public class ChartActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null means the bindings were already cleared.
   */
  public ChartActivity target;

  /**
   * source is the root view the ids are looked up under, usually the activity's content.
   */
  public ChartActivity_ViewBinding(ChartActivity target, View source) {
    this.target = target;

    // The quoted string is only the field description that goes into the library's error message.
    target.back_relative = Utils.findRequiredViewAsType(source, R.id.rl_personId_backId, "field 'back_relative'", RelativeLayout.class);
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.msg_unread_tv = Utils.findRequiredViewAsType(source, R.id.msg_unread_tv, "field 'msg_unread_tv'", TextView.class);
    target.chat_bg_imageView = Utils.findRequiredViewAsType(source, R.id.chat_bg_imageView, "field 'chat_bg_imageView'", ImageView.class);
    // Bound as a plain View with no cast, as is top_line_view below.
    target.keyBottom_view = Utils.findRequiredView(source, R.id.chat_keyboard_show_bottom, "field 'keyBottom_view'");
    target.sign_img = Utils.findRequiredViewAsType(source, R.id.chat_signin_img, "field 'sign_img'", ImageView.class);
    target.chat_boy_gril_liner = Utils.findRequiredViewAsType(source, R.id.chat_boy_gril_liner, "field 'chat_boy_gril_liner'", LinearLayout.class);
    target.service_textView = Utils.findRequiredViewAsType(source, R.id.service_textView, "field 'service_textView'", TextView.class);
    // The id name and the field name need not match. The layout must contain
    // im_dispet_bitmaplayout as a LottieAnimationView.
    target.animation_view = Utils.findRequiredViewAsType(source, R.id.im_dispet_bitmaplayout, "field 'animation_view'", LottieAnimationView.class);
    target.toHeadImg = Utils.findRequiredViewAsType(source, R.id.toHeadImg_imgId, "field 'toHeadImg'", RoundImageView.class);
    target.mySelfHeadImg = Utils.findRequiredViewAsType(source, R.id.chat_mySelf_head_image, "field 'mySelfHeadImg'", RoundImageView.class);
    target.top_line_view = Utils.findRequiredView(source, R.id.top_line_view, "field 'top_line_view'");
    target.msg_details_listview = Utils.findRequiredViewAsType(source, R.id.msg_details_listview, "field 'msg_details_listview'", CustomListView.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.send_selfmsg = Utils.findRequiredViewAsType(source, R.id.send_selfmsg, "field 'send_selfmsg'", ImageButton.class);
    target.gifts_button = Utils.findRequiredViewAsType(source, R.id.chat_gift_button, "field 'gifts_button'", ImageView.class);
    target.keyinput_liner = Utils.findRequiredViewAsType(source, R.id.keyboard_input_layout, "field 'keyinput_liner'", LinearLayout.class);
    target.signin_btn = Utils.findRequiredViewAsType(source, R.id.signin_btn, "field 'signin_btn'", ImageButton.class);
    // Bound to the id R.id.sing_heart_img. The layout must use that exact id.
    target.sign_heart_img = Utils.findRequiredViewAsType(source, R.id.sing_heart_img, "field 'sign_heart_img'", ImageView.class);
    target.sing_textView = Utils.findRequiredViewAsType(source, R.id.sing_text_id, "field 'sing_textView'", TextView.class);
    target.sign_liner = Utils.findRequiredViewAsType(source, R.id.chat_sign_success, "field 'sign_liner'", LinearLayout.class);
    target.chat_guide_relative = Utils.findRequiredViewAsType(source, R.id.chat_guide_relative, "field 'chat_guide_relative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChartActivity target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder's own reference is cleared first, so any later unbind hits the guard above.
    this.target = null;

    // Nulling each field lets the views be garbage-collected even while the activity object is
    // still referenced.
    target.back_relative = null;
    target.public_left_back_btn = null;
    target.msg_unread_tv = null;
    target.chat_bg_imageView = null;
    target.keyBottom_view = null;
    target.sign_img = null;
    target.chat_boy_gril_liner = null;
    target.service_textView = null;
    target.animation_view = null;
    target.toHeadImg = null;
    target.mySelfHeadImg = null;
    target.top_line_view = null;
    target.msg_details_listview = null;
    target.editContent = null;
    target.send_selfmsg = null;
    target.gifts_button = null;
    target.keyinput_liner = null;
    target.signin_btn = null;
    target.sign_heart_img = null;
    target.sing_textView = null;
    target.sign_liner = null;
    target.chat_guide_relative = null;
  }
}
