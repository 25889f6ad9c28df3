/*
 * Connects VisitorActivity's title bar, visitor total, no-data panel and list fields to the views
 * of an inflated layout, and clears them again in unbind. Every lookup is required, so a missing
 * id or mismatched class throws during construction. unbind can run once; a second call throws.
 */
package com.view.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomListView;

public class VisitorActivity_ViewBinding implements Unbinder {
    public VisitorActivity target;

    /**
     * The eight lookups run independently. The list is typed as CustomListView, so the view with
     * that id must be that class or a subclass.
     */
    public VisitorActivity_ViewBinding(VisitorActivity target, View source) {
        this.target = target;
        target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
        target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
        target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
        target.totalCount_textView = Utils.findRequiredViewAsType(source, R.id.totalCount_textView, "field 'totalCount_textView'", TextView.class);
        target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
        target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
        target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
        target.visitor_listView = Utils.findRequiredViewAsType(source, R.id.visitor_listView, "field 'visitor_listView'", CustomListView.class);
    }

    @Override
    public void unbind() {
        VisitorActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any repeat call take the exception branch. The fields
            // nulled below mirror those set in the constructor.
            this.target = null;
            target.public_left_back_btn = null;
            target.text_title_content = null;
            target.public_right_btn = null;
            target.totalCount_textView = null;
            target.no_data_liner = null;
            target.nodata_textView = null;
            target.nodata_imgView = null;
            target.visitor_listView = null;
        }
    }
}
