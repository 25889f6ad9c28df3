/*
 * Connects SettingActivity's view fields to its layout and later releases them. The constructor
 * looks each view up by id in the given root view and stores it, cast to the field's type, in the
 * activity; Utils.findRequiredViewAsType raises an error naming the field when a view is missing
 * or has another type. unbind clears the stored activity reference first and then sets every bound
 * field to null, so a second call throws.
 */
package com.view.mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null after unbind, which marks the binding as
   * released.
   */
  public SettingActivity target;

  /**
   * Every id must be present in source with the matching widget type, or construction stops at the
   * first field that fails.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the lookup fails.
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.usermanager_btn = Utils.findRequiredViewAsType(source, R.id.usermanager_btn, "field 'usermanager_btn'", Button.class);
    target.language_setting_liner = Utils.findRequiredViewAsType(source, R.id.language_setting_liner, "field 'language_setting_liner'", LinearLayout.class);
    target.language_textView = Utils.findRequiredViewAsType(source, R.id.language_textView, "field 'language_textView'", TextView.class);
    target.change_password_btn = Utils.findRequiredViewAsType(source, R.id.change_password_btn, "field 'change_password_btn'", Button.class);
    target.about_we_btn = Utils.findRequiredViewAsType(source, R.id.about_we_btn, "field 'about_we_btn'", Button.class);
    target.outLoginBtn = Utils.findRequiredViewAsType(source, R.id.outLoginBtn, "field 'outLoginBtn'", Button.class);
    target.switch_online = Utils.findRequiredViewAsType(source, R.id.switch_online, "field 'switch_online'", ToggleButton.class);
    target.switch_sing_liner = Utils.findRequiredViewAsType(source, R.id.switch_sing_liner, "field 'switch_sing_liner'", LinearLayout.class);
    target.suggestionProposal_btn = Utils.findRequiredViewAsType(source, R.id.suggestionProposal_btn, "field 'suggestionProposal_btn'", Button.class);
    target.voice_sing_textView = Utils.findRequiredViewAsType(source, R.id.voice_sing_textView, "field 'voice_sing_textView'", TextView.class);
    target.upApp_btn = Utils.findRequiredViewAsType(source, R.id.upApp_btn, "field 'upApp_btn'", Button.class);
    target.help_center_btn = Utils.findRequiredViewAsType(source, R.id.help_center_btn, "field 'help_center_btn'", Button.class);
    target.clearAppCache_btn = Utils.findRequiredViewAsType(source, R.id.clearAppCache_btn, "field 'clearAppCache_btn'", LinearLayout.class);
    target.cacheSize_tv = Utils.findRequiredViewAsType(source, R.id.cacheSize_tv, "field 'cacheSize_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Stops a second unbind, since the reference is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call hits the guard above.
    this.target = null;

    // After these assignments the activity's view fields are null, which is the case
    // updateOnlineSwitch returns early on.
    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.usermanager_btn = null;
    target.language_setting_liner = null;
    target.language_textView = null;
    target.change_password_btn = null;
    target.about_we_btn = null;
    target.outLoginBtn = null;
    target.switch_online = null;
    target.switch_sing_liner = null;
    target.suggestionProposal_btn = null;
    target.voice_sing_textView = null;
    target.upApp_btn = null;
    target.help_center_btn = null;
    target.clearAppCache_btn = null;
    target.cacheSize_tv = null;
  }
}
