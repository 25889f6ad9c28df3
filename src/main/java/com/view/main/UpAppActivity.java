/*
 * Delegates setup to BaseActivity and reads the "downPath" extra (empty by default) during default
 * data init, discarding the result.
 */
package com.view.main;

import android.os.Bundle;

import com.dev.baseClass.BaseActivity;

public class UpAppActivity extends BaseActivity {

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
    }

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        getStringExtra("downPath", "");
    }
}
