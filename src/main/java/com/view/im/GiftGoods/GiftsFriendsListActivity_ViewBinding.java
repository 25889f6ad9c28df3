/*
 * Connects the views of a layout to GiftsFriendsListActivity's view fields. The constructor finds
 * each required view by id and type and assigns it to the matching field. unbind clears the
 * fields, and a repeated call throws IllegalStateException.
 */
package com.view.im.GiftGoods;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomListView;

public class GiftsFriendsListActivity_ViewBinding implements Unbinder {
	public GiftsFriendsListActivity target;

	public GiftsFriendsListActivity_ViewBinding(GiftsFriendsListActivity target, View source) {
		this.target = target;

		target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
		target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
		target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
		target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
		// The field nodata_textView is bound from the id nodataview_textview, so the field name
		// and the id differ.
		target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodataview_textview, "field 'nodata_textView'", TextView.class);
		target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
		target.visitor_listView = Utils.findRequiredViewAsType(source, R.id.visitor_listView, "field 'visitor_listView'", CustomListView.class);
	}

	@Override
	public void unbind() {
		GiftsFriendsListActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first is what makes a second unbind fail on the null check.
		this.target = null;

		target.public_left_back_btn = null;
		target.text_title_content = null;
		target.public_right_btn = null;
		target.no_data_liner = null;
		target.nodata_textView = null;
		target.nodata_imgView = null;
		target.visitor_listView = null;
	}
}
