/*
 * Shows a web page in an HTML5 base screen: the URL comes from the launching intent's "link" extra
 * and is set as the main page and then loaded.
 */
package com.view.mine.vip;

import android.os.Bundle;

import com.dev.baseClass.Html5BaseActivity;

public class UserLeaveActivity extends Html5BaseActivity{
	public String linkUrl;
    @Override
    public void deaultDataInit() {
    	super.deaultDataInit();
    }
    
    @Override
    public void initContentView(Bundle stateSave) {
        super.initContentView(stateSave);
        linkUrl=getStringExtra("link");
        setMainPager(linkUrl);
        startLoadingUrl(linkUrl);
    }
}
