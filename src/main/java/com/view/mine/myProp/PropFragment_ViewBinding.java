/*
 * Assigns the view with id stackView to PropFragment.mStackView as a CardStackView. unbind clears
 * that field, and a second call throws because target is already null.
 */
package com.view.mine.myProp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.R;
import com.cardstack.CardStackView;

public class PropFragment_ViewBinding implements Unbinder {
    public PropFragment target;

    public PropFragment_ViewBinding(PropFragment target, View source) {
        this.target = target;

        target.mStackView = Utils.findRequiredViewAsType(source, R.id.stackView, "field 'mStackView'", CardStackView.class);
    }

    @Override
    public void unbind() {
        PropFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStackView = null;
    }
}
