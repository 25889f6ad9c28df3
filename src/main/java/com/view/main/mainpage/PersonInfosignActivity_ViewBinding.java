/*
 * Binds the three title-bar views, the edit field and the counter text of PersonInfosignActivity
 * to views under a root view, and later nulls them. Every id must exist with the declared type, or
 * the constructor throws before initView can run.
 */
package com.view.main.mainpage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PersonInfosignActivity_ViewBinding implements Unbinder {
    public PersonInfosignActivity target;

    /**
     * Reached through ButterKnife.bind; lookups run in order, so a missing id stops binding at
     * that point.
     */
    public PersonInfosignActivity_ViewBinding(PersonInfosignActivity target, View source) {
        this.target = target;

        target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
        target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
        target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
        target.signContent_edit = Utils.findRequiredViewAsType(source, R.id.signContent_edit, "field 'signContent_edit'", EditText.class);
        target.number_tv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'number_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        PersonInfosignActivity target = this.target;
        // A second unbind finds target null and throws instead of repeating the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.public_left_back_btn = null;
        target.text_title_content = null;
        target.public_right_btn = null;
        target.signContent_edit = null;
        // The fields cleared here must match those set in the constructor.
        target.number_tv = null;
    }
}
