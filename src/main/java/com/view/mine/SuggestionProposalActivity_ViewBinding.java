/*
 * Connects SuggestionProposalActivity's eight view fields, including the four input boxes and the
 * submit button, to views under a given root, and clears them again. The constructor looks up each
 * field by id, requiring the view to exist with the expected type. It keeps the activity so unbind
 * can null every field afterwards.
 */
package com.view.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SuggestionProposalActivity_ViewBinding implements Unbinder {
    /**
     * Each lookup names its field in the message passed along, so a missing or wrongly typed view
     * can be traced to the field that needed it.
     */
    public SuggestionProposalActivity_ViewBinding(SuggestionProposalActivity target, View source) {
        this.activity = target;
        target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
        target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
        target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
        target.editeid_Content = Utils.findRequiredViewAsType(source, R.id.editeid_Content, "field 'editeid_Content'", EditText.class);
        target.editemail_Content = Utils.findRequiredViewAsType(source, R.id.editemail_Content, "field 'editemail_Content'", EditText.class);
        target.editetitle_Content = Utils.findRequiredViewAsType(source, R.id.editetitle_Content, "field 'editetitle_Content'", EditText.class);
        target.signContent_edit = Utils.findRequiredViewAsType(source, R.id.signContent_edit, "field 'signContent_edit'", EditText.class);
        target.upBtn = Utils.findRequiredViewAsType(source, R.id.upBtn, "field 'upBtn'", Button.class);
    }
    
    public SuggestionProposalActivity activity;

    @Override
    public void unbind() {
        SuggestionProposalActivity target = this.activity;
        // A second unbind call fails here, because the first one nulls the activity reference
        // before clearing the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        target.public_left_back_btn = null;
        target.text_title_content = null;
        target.public_right_btn = null;
        target.editeid_Content = null;
        target.editemail_Content = null;
        target.editetitle_Content = null;
        target.signContent_edit = null;
        target.upBtn = null;
    }
}
