/*
 * Connects AccelerationRulesActivity's view fields to the views of an inflated layout and later
 * disconnects them. The constructor looks up each id in the source view, checks its type and
 * stores it in the matching activity field. unbind nulls every field the constructor set, so the
 * activity no longer holds those views. Each instance binds one target, and unbind may succeed
 * only once per instance.
 */
package com.view.mine.Intimacy;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.zxing.R;

/**
 * Implements ButterKnife's Unbinder, so this object is what a caller uses to release the bound
 * views.
 */
public class AccelerationRulesActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses the null value to detect a second call.
     */
    public AccelerationRulesActivity target;

    /**
     * Every lookup here is required. ButterKnife's findRequiredViewAsType throws
     * IllegalStateException if the id is absent from source or the view has a different class, and
     * it puts the quoted field description in the message. The layout must therefore contain every
     * id, or construction fails partway with some fields already assigned.
     */
    public AccelerationRulesActivity_ViewBinding(AccelerationRulesActivity target, View source) {
        this.target = target;
        // The back button, title, right button and the no-data panel with its image and text are
        // bound first. The activity later assigns listeners, text and visibility to these.
        target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
        target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
        target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
        target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
        target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
        target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
        // Each of the thirteen numbered title and content pairs is required, so the layout must
        // contain all twenty-six of these ids with TextView types.
        target.one_title_textView = Utils.findRequiredViewAsType(source, R.id.one_title_textView, "field 'one_title_textView'", TextView.class);
        target.one_content_textView = Utils.findRequiredViewAsType(source, R.id.one_content_textView, "field 'one_content_textView'", TextView.class);
        target.two_title_textView = Utils.findRequiredViewAsType(source, R.id.two_title_textView, "field 'two_title_textView'", TextView.class);
        target.two_content_textView = Utils.findRequiredViewAsType(source, R.id.two_content_textView, "field 'two_content_textView'", TextView.class);
        target.three_title_textView = Utils.findRequiredViewAsType(source, R.id.three_title_textView, "field 'three_title_textView'", TextView.class);
        target.three_content_textView = Utils.findRequiredViewAsType(source, R.id.three_content_textView, "field 'three_content_textView'", TextView.class);
        target.four_title_textView = Utils.findRequiredViewAsType(source, R.id.four_title_textView, "field 'four_title_textView'", TextView.class);
        target.four_content_textView = Utils.findRequiredViewAsType(source, R.id.four_content_textView, "field 'four_content_textView'", TextView.class);
        target.five_title_textView = Utils.findRequiredViewAsType(source, R.id.five_title_textView, "field 'five_title_textView'", TextView.class);
        target.five_content_textView = Utils.findRequiredViewAsType(source, R.id.five_content_textView, "field 'five_content_textView'", TextView.class);
        target.six_title_textView = Utils.findRequiredViewAsType(source, R.id.six_title_textView, "field 'six_title_textView'", TextView.class);
        target.six_content_textView = Utils.findRequiredViewAsType(source, R.id.six_content_textView, "field 'six_content_textView'", TextView.class);
        target.seven_title_textView = Utils.findRequiredViewAsType(source, R.id.seven_title_textView, "field 'seven_title_textView'", TextView.class);
        target.seven_content_textView = Utils.findRequiredViewAsType(source, R.id.seven_content_textView, "field 'seven_content_textView'", TextView.class);
        target.eight_title_textView = Utils.findRequiredViewAsType(source, R.id.eight_title_textView, "field 'eight_title_textView'", TextView.class);
        target.eight_content_textView = Utils.findRequiredViewAsType(source, R.id.eight_content_textView, "field 'eight_content_textView'", TextView.class);
        target.nine_title_textView = Utils.findRequiredViewAsType(source, R.id.nine_title_textView, "field 'nine_title_textView'", TextView.class);
        target.nine_content_textView = Utils.findRequiredViewAsType(source, R.id.nine_content_textView, "field 'nine_content_textView'", TextView.class);
        target.ten_title_textView = Utils.findRequiredViewAsType(source, R.id.ten_title_textView, "field 'ten_title_textView'", TextView.class);
        target.ten_content_textView = Utils.findRequiredViewAsType(source, R.id.ten_content_textView, "field 'ten_content_textView'", TextView.class);
        target.eleven_title_textView = Utils.findRequiredViewAsType(source, R.id.eleven_title_textView, "field 'eleven_title_textView'", TextView.class);
        target.eleven_content_textView = Utils.findRequiredViewAsType(source, R.id.eleven_content_textView, "field 'eleven_content_textView'", TextView.class);
        target.twelev_title_textView = Utils.findRequiredViewAsType(source, R.id.twelev_title_textView, "field 'twelev_title_textView'", TextView.class);
        target.twelev_content_textView = Utils.findRequiredViewAsType(source, R.id.twelev_content_textView, "field 'twelev_content_textView'", TextView.class);
        target.thirteen_title_textView = Utils.findRequiredViewAsType(source, R.id.thirteen_title_textView, "field 'thirteen_title_textView'", TextView.class);
        target.thirteen_content_textView = Utils.findRequiredViewAsType(source, R.id.thirteen_content_textView, "field 'thirteen_content_textView'", TextView.class);
        // ll_speed_up_content is the container that receives inflated rule rows. The activity
        // later casts rl_title_speedl's layout params to LinearLayout.LayoutParams.
        target.ll_speed_up_content = Utils.findRequiredViewAsType(source, R.id.ll_speed_up_content, "field 'll_speed_up_content'", LinearLayout.class);
        target.rl_title_speedl = Utils.findRequiredViewAsType(source, R.id.rl_title_speedl, "field 'rl_title_speedl'", RelativeLayout.class);
        // The scroll view and view_gone_back together drive the back icon swap in the activity.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.iv_speed_up_top_bg = Utils.findRequiredViewAsType(source, R.id.iv_speed_up_top_bg, "field 'iv_speed_up_top_bg'", ImageView.class);
        // view_gone_back is a plain View field, so the untyped findRequiredView is enough. It
        // still throws when the id is missing.
        target.view_gone_back = Utils.findRequiredView(source, R.id.view_gone_back, "field 'view_gone_back'");
    }

    /**
     * Releases the bindings. A second call throws IllegalStateException because target is already
     * null.
     */
    @Override
    public void unbind() {
        // Read into a local so the field can be cleared before the views are.
        AccelerationRulesActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first marks this binder as used, so any later call takes the
            // exception branch.
            this.target = null;
            // Every field set in the constructor is nulled here, so a new binding needs a matching
            // line in both places.
            target.public_left_back_btn = null;
            target.text_title_content = null;
            target.public_right_btn = null;
            target.no_data_liner = null;
            target.nodata_textView = null;
            target.nodata_imgView = null;
            target.one_title_textView = null;
            target.one_content_textView = null;
            target.two_title_textView = null;
            target.two_content_textView = null;
            target.three_title_textView = null;
            target.three_content_textView = null;
            target.four_title_textView = null;
            target.four_content_textView = null;
            target.five_title_textView = null;
            target.five_content_textView = null;
            target.six_title_textView = null;
            target.six_content_textView = null;
            target.seven_title_textView = null;
            target.seven_content_textView = null;
            target.eight_title_textView = null;
            target.eight_content_textView = null;
            target.nine_title_textView = null;
            target.nine_content_textView = null;
            target.ten_title_textView = null;
            target.ten_content_textView = null;
            target.eleven_title_textView = null;
            target.eleven_content_textView = null;
            target.twelev_title_textView = null;
            target.twelev_content_textView = null;
            target.thirteen_title_textView = null;
            target.thirteen_content_textView = null;
            target.ll_speed_up_content = null;
            target.rl_title_speedl = null;
            target.scrollView = null;
            target.iv_speed_up_top_bg = null;
            target.view_gone_back = null;
        }
    }
}
