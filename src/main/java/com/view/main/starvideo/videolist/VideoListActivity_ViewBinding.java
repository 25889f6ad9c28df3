/*
 * Links each view that VideoListActivity uses to its public field by id, and clears those fields
 * again on unbind. The constructor looks up each view in source with findRequiredViewAsType, which
 * throws if a view is missing or has another type. unbind nulls the same eight fields and drops
 * the target.
 */
package com.view.main.starvideo.videolist;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.recycle.refushView.RefreshLayout;

public class VideoListActivity_ViewBinding implements Unbinder {
    public VideoListActivity target;

    public VideoListActivity_ViewBinding(VideoListActivity target, View source) {
        this.target = target;

        target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
        target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
        target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mBGARefreshLayout = Utils.findRequiredViewAsType(source, R.id.mBGARefreshLayout, "field 'mBGARefreshLayout'", RefreshLayout.class);
        target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
        target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
        target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoListActivity target = this.target;
        // The first unbind clears target, so calling unbind a second time throws this exception
        // and changes nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.public_left_back_btn = null;
        target.text_title_content = null;
        target.public_right_btn = null;
        target.recyclerView = null;
        target.mBGARefreshLayout = null;
        target.no_data_liner = null;
        target.nodata_imgView = null;
        target.nodata_textView = null;
    }
}
