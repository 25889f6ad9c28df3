/*
 * Binds the notice screen's views to the activity's public fields when the binding is built, and
 * clears those fields on unbind. The constructor looks up each of fifteen views in the given
 * source view by resource id and casts it to the field's type. unbind nulls the same fifteen
 * fields and drops the target, so it can run only once per binding.
 */
package com.view.main.notfaction;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomListView;

/**
 * Implements Unbinder so the caller can keep this object and call unbind when the screen's views
 * go away; the target is its only state.
 */
public class SystemNoticeActivity_ViewBinding implements Unbinder {
    public SystemNoticeActivity target;

    /**
     * source must be the inflated root that holds every listed id; a missing view or a view of
     * another type makes findRequiredViewAsType throw IllegalStateException, with the quoted field
     * text in the message, and binding stops at that line.
     */
    public SystemNoticeActivity_ViewBinding(SystemNoticeActivity target, View source) {
        this.target = target;

        target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
        target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
        target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
        target.conent_liner = Utils.findRequiredViewAsType(source, R.id.conent_liner, "field 'conent_liner'", LinearLayout.class);
        target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
        target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
        target.nodataview_textview = Utils.findRequiredViewAsType(source, R.id.nodataview_textview, "field 'nodataview_textview'", TextView.class);
        target.read_btn = Utils.findRequiredViewAsType(source, R.id.read_btn, "field 'read_btn'", TextView.class);
        target.unread_btn = Utils.findRequiredViewAsType(source, R.id.unread_btn, "field 'unread_btn'", TextView.class);
        // The list is bound as CustomListView, so the layout must declare that class or a subclass
        // under this id.
        target.notice_details_listview = Utils.findRequiredViewAsType(source, R.id.notice_details_listview, "field 'notice_details_listview'", CustomListView.class);
        target.delete_liner = Utils.findRequiredViewAsType(source, R.id.delete_liner, "field 'delete_liner'", LinearLayout.class);
        target.selectAll_liner = Utils.findRequiredViewAsType(source, R.id.selectAll_liner, "field 'selectAll_liner'", LinearLayout.class);
        target.selectAll_imageView = Utils.findRequiredViewAsType(source, R.id.selectAll_imageView, "field 'selectAll_imageView'", ImageView.class);
        target.selectAll_textView = Utils.findRequiredViewAsType(source, R.id.selectAll_textView, "field 'selectAll_textView'", TextView.class);
        target.selectDelete_textView = Utils.findRequiredViewAsType(source, R.id.selectDelete_textView, "field 'selectDelete_textView'", TextView.class);
    }

    @Override
    public void unbind() {
        SystemNoticeActivity target = this.target;
        // A second unbind finds target already null and throws, rather than quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind fails at the check above.
        this.target = null;

        target.public_left_back_btn = null;
        target.text_title_content = null;
        target.public_right_btn = null;
        target.conent_liner = null;
        target.no_data_liner = null;
        target.nodata_imgView = null;
        target.nodataview_textview = null;
        target.read_btn = null;
        target.unread_btn = null;
        target.notice_details_listview = null;
        target.delete_liner = null;
        target.selectAll_liner = null;
        target.selectAll_imageView = null;
        target.selectAll_textView = null;
        target.selectDelete_textView = null;
    }
}
