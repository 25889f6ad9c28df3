/*
 * Attaches seven views from a given root to an AlbumDetailsActivity: the title bar's back button,
 * title text and right button, the refresh layout, and the empty-state container with its text and
 * image. unbind sets every one of those fields back to null and then drops its target, so a second
 * call throws.
 */
package com.view.mine.myalbum;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.R;
import com.dev.recycle.refushView.RefreshLayout;

public class AlbumDetailsActivity_ViewBinding implements Unbinder {
    public AlbumDetailsActivity target;

    public AlbumDetailsActivity_ViewBinding(AlbumDetailsActivity target, View source) {
        this.target = target;

        // Both title-bar buttons are looked up as Button, so a view of any other class at either
        // id fails the typed lookup while the binding is being built.
        target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
        target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
        target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
        // The refresh layout is found under bgarefreshlayout_projectlist, the same id the fragment
        // binding and MyAlbumActivity use for their refresh layouts.
        target.mBGARefreshLayout = Utils.findRequiredViewAsType(source, R.id.bgarefreshlayout_projectlist, "field 'mBGARefreshLayout'", RefreshLayout.class);
        target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
        target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
        target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    }

    @Override
    public void unbind() {
        AlbumDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.public_left_back_btn = null;
        target.text_title_content = null;
        target.public_right_btn = null;
        target.mBGARefreshLayout = null;
        target.no_data_liner = null;
        target.nodata_textView = null;
        target.nodata_imgView = null;
    }
}
