/*
 * Copies views out of an inflated layout into the activity's public view fields and later clears
 * them. The constructor does every lookup at once, in source order, so the first id that is
 * missing or has the wrong type stops binding and the fields after it stay unset. unbind reverses
 * the constructor: it drops the target reference and nulls the same thirteen fields, and it may
 * run only once per binding.
 */
package com.view.im.EltaVo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomRoundAngleImageView;

/**
 * Butter Knife binding for CustomeEltaVoActivity. Each lookup reads from the given source view
 * and fails at once if the id is missing or has another type. The quoted field name goes into the
 * exception message, so the failing field can be identified.
 */
public class CustomeEltaVoActivity_ViewBinding implements Unbinder {

	/**
	 * Held only so unbind can reach the fields; unbind sets it to null, which is how a second
	 * unbind call is detected.
	 */
	public CustomeEltaVoActivity target;

	public CustomeEltaVoActivity_ViewBinding(
			CustomeEltaVoActivity target, View source) {
		this.target = target;

		// Each assignment writes straight into the target's field, so the field must not be
		// private and its declared type must accept the class passed as the last argument.
		target.public_left_back_btn = Utils.findRequiredViewAsType(
				source, R.id.public_left_back_btn, "field 'public_left_back_btn'",
				Button.class);
		target.text_title_content = Utils.findRequiredViewAsType(
				source, R.id.text_title_content, "field 'text_title_content'",
				TextView.class);

		target.public_right_btn = Utils.findRequiredViewAsType(
				source, R.id.public_right_btn, "field 'public_right_btn'",
				Button.class);

		target.theme_editTextview = Utils.findRequiredViewAsType(
				source, R.id.theme_editTextview, "field 'theme_editTextview'",
				EditText.class);
		target.delete_imageView = Utils.findRequiredViewAsType(
				source, R.id.delete_imageView, "field 'delete_imageView'",
				ImageView.class);
		target.canncel_textView = Utils.findRequiredViewAsType(
				source, R.id.canncel_textView, "field 'canncel_textView'",
				TextView.class);

		// The theme image is looked up as the custom rounded image view, so the layout must use
		// that class for this id, not a plain ImageView.
		target.theme_imageView = Utils.findRequiredViewAsType(
				source, R.id.theme_imageView, "field 'theme_imageView'",
				CustomRoundAngleImageView.class);
		target.default_addImageView = Utils.findRequiredViewAsType(
				source, R.id.default_addImageView, "field 'default_addImageView'",
				ImageView.class);
		target.remove_imageView = Utils.findRequiredViewAsType(
				source, R.id.remove_imageView, "field 'remove_imageView'",
				ImageView.class);

		target.other_editText = Utils.findRequiredViewAsType(
				source, R.id.other_editText, "field 'other_editText'",
				EditText.class);
		target.self_editText = Utils.findRequiredViewAsType(
				source, R.id.self_editText, "field 'self_editText'",
				EditText.class);

		target.bottomSure_liner = Utils.findRequiredViewAsType(
				source, R.id.bottomSure_liner, "field 'bottomSure_liner'",
				LinearLayout.class);
		target.load_img_progress = Utils.findRequiredViewAsType(
				source, R.id.load_img_progress, "field 'load_img_progress'",
				ProgressBar.class);

	}

	@Override
	public void unbind() {
		CustomeEltaVoActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields so that a second call finds null and throws instead of
		// touching the activity again.
		this.target = null;

		// Nulling each view lets the activity drop its references to the layout once it is
		// unbound.
		target.public_left_back_btn = null;
		target.text_title_content = null;

		target.public_right_btn = null;

		target.theme_editTextview = null;
		target.delete_imageView = null;
		target.canncel_textView = null;

		target.theme_imageView = null;
		target.default_addImageView = null;
		target.remove_imageView = null;

		target.other_editText = null;
		target.self_editText = null;

		target.bottomSure_liner = null;
		target.load_img_progress = null;
	}
}
