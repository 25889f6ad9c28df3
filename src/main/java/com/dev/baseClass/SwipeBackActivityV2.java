/*
 * Configures the swipe-back layout provided by SwipeBackActivity. After super.onCreate it sets
 * edge tracking flag 1, an edge size of 100 and the style flag, then attaches a listener that is
 * removed again in onDestroy. When the listener sees scroll state 2 with a scroll percent from 1.0
 * up to but not including 2.0, it calls swipFinish, an empty hook for subclasses. setCanSwipe is
 * null-checked; setDragEdge is not, so it must follow onCreate.
 */
package com.dev.baseClass;

import android.os.Bundle;

import com.example.swipe.SwipeBackLayout;
import com.example.swipe.app.SwipeBackActivity;

public class SwipeBackActivityV2 extends SwipeBackActivity {
    /**
     * 自定义右边手势滑动 如多个界面 需要不同的需要在OnStart（）中 setCanSwipe()
     */
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackLayout getSwipeBackLayout1() {
        return mSwipeBackLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is only assigned here, so accessors and setDragEdge return null or fail
        // before onCreate.
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(1);
        mSwipeBackLayout.setEdgeSize(100);
        mSwipeBackLayout.setmIsWeChatStyle(true);
        mSwipeBackLayout.addSwipeListener(swipeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mSwipeBackLayout!=null){
            mSwipeBackLayout.removeSwipeListener(swipeListener);
        }
    }

    public void swipFinish() {

    }

    public void setCanSwipe(boolean isCanSwipe) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setEnableGesture(isCanSwipe);
        }
    }

    public void setDragEdge(int edgeFlag) {
        mSwipeBackLayout.setEdgeTrackingEnabled(edgeFlag);
    }

    private SwipeBackLayout.SwipeListener swipeListener = new SwipeBackLayout.SwipeListener() {
        @Override
        public void onScrollStateChange(int state, float scrollPercent) {
            // 2: 滑动结束回弹中
            if (state == 2) {
                // For example, 1.0 or 1.5 triggers swipFinish, while 0.8 or 2.0 does not; any
                // other state is ignored.
                if (scrollPercent >= 1.0f && scrollPercent < 2.0f) {
                    swipFinish();
                }
            }
        }

        @Override
        public void onEdgeTouch(int edgeFlag) {

        }

        @Override
        public void onScrollOverThreshold() {

        }
    };

}
