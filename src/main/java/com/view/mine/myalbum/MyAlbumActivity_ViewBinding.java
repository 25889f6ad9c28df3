/*
 * Attaches MyAlbumActivity's back button, search text and the three empty-state views from a given
 * root, and unbind sets the same five fields back to null.
 */
package com.view.mine.myalbum;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.R;

public class MyAlbumActivity_ViewBinding implements Unbinder {
    public MyAlbumActivity target;

    public MyAlbumActivity_ViewBinding(MyAlbumActivity target, View source) {
        this.target = target;

        // The back button is required as an ImageButton, matching the field type in
        // MyAlbumActivity, so a view of another class at that id fails here.
        target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", ImageButton.class);
        target.tempsearch_textView = Utils.findRequiredViewAsType(source, R.id.tempsearch_textView, "field 'tempsearch_textView'", TextView.class);
        target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
        target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
        target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyAlbumActivity target = this.target;
        // Clearing target first makes any second unbind throw instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.public_left_back_btn = null;
        target.tempsearch_textView = null;
        target.no_data_liner = null;
        target.nodata_textView = null;
        target.nodata_imgView = null;
    }
}
