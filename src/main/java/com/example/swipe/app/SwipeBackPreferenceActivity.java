/*
 * Preference screen with the same swipe-back wiring: a helper is built in onCreate and finished in
 * onPostCreate. findViewById falls back to the helper when the normal lookup returns null. The
 * helper field is public, so other code can reach it directly.
 */
package com.example.swipe.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import thirdparty.swipeback.lib.app.SwipeBackHelper;

public class SwipeBackPreferenceActivity extends PreferenceActivity {
	public SwipeBackHelper helper;

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v == null && helper != null)
			return helper.findViewById(id);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new SwipeBackHelper(this);
		helper.onActivityCreate();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		helper.onPostActivityCreate();
	}
}
