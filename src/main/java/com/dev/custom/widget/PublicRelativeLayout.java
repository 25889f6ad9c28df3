/*
 * A RelativeLayout subclass that adds nothing. It has only the Context constructor, so it cannot
 * be inflated from XML.
 */
package com.dev.custom.widget;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Plain RelativeLayout that BaseActivity keeps a second copy of each screen's layout in.
 */
public class PublicRelativeLayout extends RelativeLayout {

    public PublicRelativeLayout(Context context) {
        super(context);
    }
}
