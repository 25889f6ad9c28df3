/*
 * Binds the views of EditPersonInfoActivity by id and releases them again. The constructor finds
 * each view under source and casts it to the field's type. It fails with an error naming the field
 * when a view is missing or has another type. unbind nulls the same fields so the activity no
 * longer holds its views. Most profile entries come as a pair: a container ending in _liner and a
 * text view ending in _textview.
 */
package com.view.main.mainpage;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomRoundAngleImageView;

public class EditPersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  public EditPersonInfoActivity target;

  public EditPersonInfoActivity_ViewBinding(EditPersonInfoActivity target, View source) {
    this.target = target;

    // The first three fields are the shared title bar: the back button, the title text and the
    // right-hand button.
    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    // The nickname has only a text view, with no container of its own.
    target.nickname_textview = Utils.findRequiredViewAsType(source, R.id.nickname_textview, "field 'nickname_textview'", TextView.class);
    // From here on, the fields come in container and text pairs, one pair per profile entry.
    target.birthday_liner = Utils.findRequiredViewAsType(source, R.id.birthday_liner, "field 'birthday_liner'", LinearLayout.class);
    target.birthday_textview = Utils.findRequiredViewAsType(source, R.id.birthday_textview, "field 'birthday_textview'", TextView.class);
    target.height_liner = Utils.findRequiredViewAsType(source, R.id.height_liner, "field 'height_liner'", LinearLayout.class);
    target.height_textview = Utils.findRequiredViewAsType(source, R.id.height_textview, "field 'height_textview'", TextView.class);
    target.weight_liner = Utils.findRequiredViewAsType(source, R.id.weight_liner, "field 'weight_liner'", LinearLayout.class);
    target.weight_textview = Utils.findRequiredViewAsType(source, R.id.weight_textview, "field 'weight_textview'", TextView.class);
    target.education_liner = Utils.findRequiredViewAsType(source, R.id.education_liner, "field 'education_liner'", LinearLayout.class);
    target.education_textview = Utils.findRequiredViewAsType(source, R.id.education_textview, "field 'education_textview'", TextView.class);
    target.job_liner = Utils.findRequiredViewAsType(source, R.id.job_liner, "field 'job_liner'", LinearLayout.class);
    target.job_textview = Utils.findRequiredViewAsType(source, R.id.job_textview, "field 'job_textview'", TextView.class);
    target.emotion_liner = Utils.findRequiredViewAsType(source, R.id.emotion_liner, "field 'emotion_liner'", LinearLayout.class);
    target.emotion_textview = Utils.findRequiredViewAsType(source, R.id.emotion_textview, "field 'emotion_textview'", TextView.class);
    target.country_liner = Utils.findRequiredViewAsType(source, R.id.country_liner, "field 'country_liner'", LinearLayout.class);
    target.country_textview = Utils.findRequiredViewAsType(source, R.id.country_textview, "field 'country_textview'", TextView.class);
    target.city_liner = Utils.findRequiredViewAsType(source, R.id.city_liner, "field 'city_liner'", LinearLayout.class);
    target.city_textview = Utils.findRequiredViewAsType(source, R.id.city_textview, "field 'city_textview'", TextView.class);
    // A single text view with no container.
    target.huiyuan_textview = Utils.findRequiredViewAsType(source, R.id.huiyuan_textview, "field 'huiyuan_textview'", TextView.class);
    // The head image area: a container and the rounded image view inside it.
    target.headimg_relative = Utils.findRequiredViewAsType(source, R.id.headimg_relative, "field 'headimg_relative'", RelativeLayout.class);
    target.head_imageView = Utils.findRequiredViewAsType(source, R.id.head_imageView, "field 'head_imageView'", CustomRoundAngleImageView.class);
    target.sign_liner = Utils.findRequiredViewAsType(source, R.id.sign_liner, "field 'sign_liner'", LinearLayout.class);
    target.sign_textview = Utils.findRequiredViewAsType(source, R.id.sign_textview, "field 'sign_textview'", TextView.class);
    // saveInfoBtn is a plain Button, bound the same way as the title buttons.
    target.saveInfoBtn = Utils.findRequiredViewAsType(source, R.id.saveInfoBtn, "field 'saveInfoBtn'", Button.class);
    // The last pair; introduce_textView has a capital V in both the field and the id.
    target.introduce_liner = Utils.findRequiredViewAsType(source, R.id.introduce_liner, "field 'introduce_liner'", LinearLayout.class);
    target.introduce_textView = Utils.findRequiredViewAsType(source, R.id.introduce_textView, "field 'introduce_textView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is reset.
    EditPersonInfoActivity target = this.target;
    // A second unbind is rejected instead of being ignored.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clears the fields in the order they were bound; every field set in the constructor is
    // cleared here.
    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.nickname_textview = null;
    target.birthday_liner = null;
    target.birthday_textview = null;
    target.height_liner = null;
    target.height_textview = null;
    target.weight_liner = null;
    target.weight_textview = null;
    target.education_liner = null;
    target.education_textview = null;
    target.job_liner = null;
    target.job_textview = null;
    target.emotion_liner = null;
    target.emotion_textview = null;
    target.country_liner = null;
    target.country_textview = null;
    target.city_liner = null;
    target.city_textview = null;
    target.huiyuan_textview = null;
    target.headimg_relative = null;
    target.head_imageView = null;
    target.sign_liner = null;
    target.sign_textview = null;
    target.saveInfoBtn = null;
    target.introduce_liner = null;
    target.introduce_textView = null;
  }
}
