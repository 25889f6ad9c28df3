/*
 * Connects SettingLanguageActivity's five view fields to views under a given root, and clears them
 * again. The constructor looks up each field by id, requiring the view to exist with the expected
 * type, and keeps the activity for unbind.
 */
package com.view.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomListView;

public class SettingLanguageActivity_ViewBinding implements Unbinder {
    public SettingLanguageActivity_ViewBinding(SettingLanguageActivity target, View source) {
        this.activity = target;
        target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
        target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
        target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
        target.language_listview = Utils.findRequiredViewAsType(source, R.id.language_listview, "field 'language_listview'", CustomListView.class);
        target.sureBtn = Utils.findRequiredViewAsType(source, R.id.sureBtn, "field 'sureBtn'", Button.class);
    }

    public SettingLanguageActivity activity;

    @Override
    public void unbind() {
        SettingLanguageActivity target = this.activity;
        // A second unbind call fails here, because the first one nulls the activity reference
        // before clearing the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        target.public_left_back_btn = null;
        target.text_title_content = null;
        target.public_right_btn = null;
        target.language_listview = null;
        target.sureBtn = null;
    }
}
