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
 * Binds AccelerationRulesActivity's view fields from the given root view, and unbind clears them.
 * ButterKnife.bind(this) in the activity finds this class by its name.
 */
public class AccelerationRulesActivity_ViewBinding implements Unbinder {
    public AccelerationRulesActivity target;

    public AccelerationRulesActivity_ViewBinding(AccelerationRulesActivity target, View source) {
        this.target = target;
        // Every lookup here is required. A missing id or a view of another type throws
        // IllegalStateException with the quoted field name in its message, so the layout must
        // contain all of these ids.
        target.public_left_back_btn = Utils.findRequiredViewAsType(source, 2131231654, "field 'public_left_back_btn'", Button.class);
        target.text_title_content = Utils.findRequiredViewAsType(source, 2131231910, "field 'text_title_content'", TextView.class);
        target.public_right_btn = Utils.findRequiredViewAsType(source, 2131231656, "field 'public_right_btn'", Button.class);
        target.no_data_liner = Utils.findRequiredViewAsType(source, 2131231525, "field 'no_data_liner'", LinearLayout.class);
        target.nodata_textView = Utils.findRequiredViewAsType(source, 2131231528, "field 'nodata_textView'", TextView.class);
        target.nodata_imgView = Utils.findRequiredViewAsType(source, 2131231527, "field 'nodata_imgView'", ImageView.class);
        target.one_title_textView = Utils.findRequiredViewAsType(source, 2131231570, "field 'one_title_textView'", TextView.class);
        target.one_content_textView = Utils.findRequiredViewAsType(source, 2131231569, "field 'one_content_textView'", TextView.class);
        target.two_title_textView = Utils.findRequiredViewAsType(source, 2131232052, "field 'two_title_textView'", TextView.class);
        target.two_content_textView = Utils.findRequiredViewAsType(source, 2131232051, "field 'two_content_textView'", TextView.class);
        target.three_title_textView = Utils.findRequiredViewAsType(source, 2131231922, "field 'three_title_textView'", TextView.class);
        target.three_content_textView = Utils.findRequiredViewAsType(source, 2131231921, "field 'three_content_textView'", TextView.class);
        target.four_title_textView = Utils.findRequiredViewAsType(source, 2131231153, "field 'four_title_textView'", TextView.class);
        target.four_content_textView = Utils.findRequiredViewAsType(source, 2131231152, "field 'four_content_textView'", TextView.class);
        target.five_title_textView = Utils.findRequiredViewAsType(source, 2131231144, "field 'five_title_textView'", TextView.class);
        target.five_content_textView = Utils.findRequiredViewAsType(source, 2131231143, "field 'five_content_textView'", TextView.class);
        target.six_title_textView = Utils.findRequiredViewAsType(source, 2131231834, "field 'six_title_textView'", TextView.class);
        target.six_content_textView = Utils.findRequiredViewAsType(source, 2131231833, "field 'six_content_textView'", TextView.class);
        target.seven_title_textView = Utils.findRequiredViewAsType(source, 2131231792, "field 'seven_title_textView'", TextView.class);
        target.seven_content_textView = Utils.findRequiredViewAsType(source, 2131231791, "field 'seven_content_textView'", TextView.class);
        target.eight_title_textView = Utils.findRequiredViewAsType(source, 2131231106, "field 'eight_title_textView'", TextView.class);
        target.eight_content_textView = Utils.findRequiredViewAsType(source, 2131231105, "field 'eight_content_textView'", TextView.class);
        target.nine_title_textView = Utils.findRequiredViewAsType(source, 2131231524, "field 'nine_title_textView'", TextView.class);
        target.nine_content_textView = Utils.findRequiredViewAsType(source, 2131231523, "field 'nine_content_textView'", TextView.class);
        target.ten_title_textView = Utils.findRequiredViewAsType(source, 2131231895, "field 'ten_title_textView'", TextView.class);
        target.ten_content_textView = Utils.findRequiredViewAsType(source, 2131231894, "field 'ten_content_textView'", TextView.class);
        target.eleven_title_textView = Utils.findRequiredViewAsType(source, 2131231108, "field 'eleven_title_textView'", TextView.class);
        target.eleven_content_textView = Utils.findRequiredViewAsType(source, 2131231107, "field 'eleven_content_textView'", TextView.class);
        target.twelev_title_textView = Utils.findRequiredViewAsType(source, 2131232050, "field 'twelev_title_textView'", TextView.class);
        target.twelev_content_textView = Utils.findRequiredViewAsType(source, 2131232049, "field 'twelev_content_textView'", TextView.class);
        target.thirteen_title_textView = Utils.findRequiredViewAsType(source, 2131231920, "field 'thirteen_title_textView'", TextView.class);
        target.thirteen_content_textView = Utils.findRequiredViewAsType(source, 2131231919, "field 'thirteen_content_textView'", TextView.class);
        target.ll_speed_up_content = Utils.findRequiredViewAsType(source, 2131231414, "field 'll_speed_up_content'", LinearLayout.class);
        target.rl_title_speedl = Utils.findRequiredViewAsType(source, 2131231723, "field 'rl_title_speedl'", RelativeLayout.class);
        // This id comes from the imported R class rather than a literal. The layout's ScrollView
        // must carry that same id.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.iv_speed_up_top_bg = Utils.findRequiredViewAsType(source, 2131231342, "field 'iv_speed_up_top_bg'", ImageView.class);
        // view_gone_back is bound as a plain View with no type check. In the activity it serves
        // only as the scroll marker in initView.
        target.view_gone_back = Utils.findRequiredView(source, 2131232149, "field 'view_gone_back'");
    }

    @Override
    public void unbind() {
        // Unbinding twice throws IllegalStateException rather than returning quietly.
        AccelerationRulesActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is cleared first, so any later unbind fails the null check. All
            // fields are then nulled so the activity holds no views after unbinding.
            this.target = null;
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
            // Dropping the container reference also drops the activity's path to the rule rows
            // that parseRules added to it.
            target.ll_speed_up_content = null;
            target.rl_title_speedl = null;
            target.scrollView = null;
            target.iv_speed_up_top_bg = null;
            target.view_gone_back = null;
        }
    }
}
