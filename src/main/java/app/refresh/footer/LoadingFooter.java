/*
 * Base for the loading footers of a RefreshLayout: subclasses supply the views and react to the
 * pulling, loading, complete, normal, reset and move callbacks, while this class holds the shared
 * tuning values and starts or stops an optional frame animation. getViewHeight measures
 * measureView, so a subclass must assign it to report a nonzero height. isPullEnabled returns
 * false unless a subclass overrides it.
 */
package app.refresh.footer;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.recycle.refushView.RefreshLayout;

public abstract class LoadingFooter {

    public Context context = null;

    /* 是否动画*/
    public boolean animated = true;

    /*加载中文字*/
    public String loadingMessage = "加载中...";

    /* 放大缩小比例值 */
    public float scaleFactor = 1.8f;

    /* 灰度比例值 */
    public float dimAlpha = 0.4f;

    /**
     * Both states start at -1 and are never changed in this class.
     */
    public int pullStatus = -1;
    public int currentState = -1;
    /**
     * Movement animation length in milliseconds, returned by getDuration.
     */
    public int duration = 500;
    public TextView loadingText;
    public ImageView loadingImage;
    public AnimationDrawable loadingAnimation;
    public View emptyView;
    public View measureView;

    public LoadingFooter(Context context,boolean animated) {
        this.context = context;
        this.animated = animated;
    }

    /**
     * View在下拉或上滑过程中的回调
     */
    public abstract void onMove(float fraction, int move);

    /**
     * Empty by default, for subclasses that need the layout.
     */
    public void setRefreshLayout(RefreshLayout refreshLayout) {

    }

    /**
     * Does nothing unless animated is true and a subclass has assigned loadingAnimation.
     */
    public void startAnimation() {
        if (animated) {
            if (loadingAnimation != null)
                loadingAnimation.start();
        }
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public abstract void onNormal();

    /**
     * 获取View的高度值
     *
     * @return View的高度值
     */
    public int getViewHeight() {
        if (measureView != null) {
            // measure(0, 0) passes UNSPECIFIED specs in both directions, so the view reports its
            // natural height whatever the parent's size.
            measureView.measure(0, 0);
            return measureView.getMeasuredHeight();
        }

        return 0;
    }

    /**
     * 获取灰度比例值
     *
     * @return 灰度比例值
     */
    public float getDimAlpha() {
        return dimAlpha;
    }


    /**
     * 加载完毕
     */
    public abstract void onLoadComplete();


    /**
     * 获取底部View
     *
     * @return 获取底部View
     */
    public abstract View getFooterView();

    public abstract void onPulling();

    public abstract void onLoading();

    public abstract View getContentView();

    /**
     * 移动动画时长
     *
     * @return 动画时长(ms)
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Mirrors startAnimation: a no-op when animation is off or no drawable is set.
     */
    public void stopAnimation() {
        if (animated) {
            if (loadingAnimation != null)
                loadingAnimation.stop();
        }
    }

    public boolean isPullEnabled() {
        return false;
    }

    /**
     * 重置View状态
     */
    public abstract  void onReset();

}
