/*
 * Copies the activity's views into its annotated fields, looking up each one by id under a root
 * view, and sets those fields back to null on unbind.
 */
package com.view.main.starvideo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * @Description 视频收件箱与发件箱
 */
public class VideoEmailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in; unbind sets it to null to mark the bindings as
     * cleared.
     */
    public VideoEmailActivity target;

    /**
     * findRequiredViewAsType throws an exception naming the field when the id is absent or the
     * view has another type, so a layout mismatch fails here at bind time. refreshLayout and
     * recyclerView are not set here; initView looks them up itself.
     */
    public VideoEmailActivity_ViewBinding(VideoEmailActivity target, View source) {
        this.target = target;

        target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
        target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
        target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);

        target.getemail_btn = Utils.findRequiredViewAsType(source, R.id.getemail_btn, "field 'getemail_btn'", TextView.class);
        target.setemail_btn = Utils.findRequiredViewAsType(source, R.id.setemail_btn, "field 'setemail_btn'", TextView.class);
        target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
        target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
        target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);

        target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);


        target.video_list_guide_relative = Utils.findRequiredViewAsType(source, R.id.video_list_guide_relative, "field 'video_list_guide_relative'", RelativeLayout.class);

    }

    @Override
    public void unbind() {
        VideoEmailActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the view references so the activity no longer holds them once unbound.
        target.public_left_back_btn = null;
        target.text_title_content = null;
        target.public_right_btn = null;
        target.getemail_btn = null;
        target.setemail_btn = null;
        target.no_data_liner = null;
        target.nodata_imgView = null;
        target.nodata_textView = null;
        target.search_edit = null;

        target.video_list_guide_relative = null;
    }
}
