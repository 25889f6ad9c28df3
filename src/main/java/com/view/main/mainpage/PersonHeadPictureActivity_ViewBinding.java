/*
 * Binds five of PersonHeadPictureActivity's view fields from a source view and clears them again
 * on unbind. findRequiredViewAsType fails if a view is missing or has the wrong type.
 */
package com.view.main.mainpage;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PersonHeadPictureActivity_ViewBinding implements Unbinder {
    public PersonHeadPictureActivity target;

    /**
     * The zoom view and headImageView are not bound here.
     */
    public PersonHeadPictureActivity_ViewBinding(PersonHeadPictureActivity target, View source) {
        this.target = target;

        target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
        target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
        target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
        target.imageTextView = Utils.findRequiredViewAsType(source, R.id.image_textView, "field 'imageTextView'", TextView.class);
        target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PersonHeadPictureActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.public_left_back_btn = null;
        target.text_title_content = null;
        target.public_right_btn = null;
        target.imageTextView = null;
        target.progressBar1 = null;
    }
}
