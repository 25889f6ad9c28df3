/*
 * A ListView that adds a pull-to-refresh header and a load-more footer to normal scrolling. Finger
 * moves in onTouchEvent step headState from NONE_PULL_REFRESH through RELEASE_TO_REFRESH and
 * DONE_PULL_REFRESH to PULLING_REFRESH. updateHeadByState redraws the header for each state, and
 * notifyRefresh hands off to the refresh listener until the caller ends the refresh with
 * refreshComplete. The list is its own scroll listener: onScroll tracks visible positions and
 * edges, and onScrollStateChanged starts a load when scrolling stops on the last row. The footer
 * state is shown by updateFooter and cleared by resetFooter. dispatchTouchEvent shares each
 * gesture with the parent according to its drag direction.
 */
package com.dev.customv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dev.eqtools.R;

import app.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class CustomListView extends ListView implements
        AbsListView.OnScrollListener {

    /**
     * Called from notifyRefresh when a pull is released past the threshold or autoRefresh runs;
     * the header keeps showing the refreshing state until refreshComplete is called.
     */
    public static interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * 加载更多回调接口
     */
    public static interface OnLoadMoreListener {
        /**
         * Called synchronously from startLoading after the footer shows its loading text;
         * footerState stays PULLING_LOAD_MORE until resetFooter, and until then no further load
         * starts and, with canLoadMore set, pulls are ignored.
         */
        public void onLoadMore();
    }

    /**
     * Fired from onScroll whenever position 0 is visible with its top at 0, or the last position
     * is visible with its bottom exactly at the list height.
     */
    public static interface OnScrollEdgeListener {
        /**
         * 滚动到边界的时候回调
         *
         * @param edge 0为顶部,1为底部
         */
        public void onScrollEdge(final int edge);
    }

    //滚动时检查的item位置
    public int itemCurPosition = 5;
    /**
     * Built only for style 0: turns the arrow from -180 back to 0 degrees, played when a drag
     * falls back from DONE_PULL_REFRESH to RELEASE_TO_REFRESH; it stays null under style 1.
     */
    public RotateAnimation flipUpAnimation;
    //纵向与横向滑动距离之比，用于处理与父布局的事件冲突
    public int dragRatio = 0;
    /**
     * Built only for style 0: turns the arrow from 0 to -180 degrees around its center and, with
     * fill-after, leaves it flipped while the header sits in DONE_PULL_REFRESH.
     */
    public RotateAnimation flipDownAnimation;
    /**
     * Gesture start recorded by dispatchTouchEvent for the parent-interception ratio; kept apart
     * from downX and downY, which onTouchEvent uses.
     */
    public float touchDownX, touchDownY;
    /**
     * Natural header height, measured once in addHeadView; the header is hidden with a top padding
     * of minus this value, and a pull counts as far enough once a third of the finger travel
     * reaches it.
     */
    public int headHeight;
    public int headWidth;

    /**
     * Read by initAnimations during construction, so the default 1 decides which header image is
     * shown. setloadingAnimStyle runs initAnimations again for the new style. Only style 0
     * creates the flip animations.
     */
    public int loadingAnimStyle = 1;

    // -----------下拉刷新-----------
    private static final int NONE_PULL_REFRESH = 3;//正常状况，啥子也不干
    private static final int DONE_PULL_REFRESH = 0;//下拉距离足够，松开即刷新
    private static final int RELEASE_TO_REFRESH = 1;//下拉中，距离还不够
    private static final int PULLING_REFRESH = 2;//正在刷新

    public int touchStartY = 0;//下拉刷新时，第一次手指按下的y坐标

    public int headState;//记录下拉刷新的状態
    //是否显示刷新时间的文本
    public boolean showRefreshTime;
    public boolean tipsTextVisible = true;

    // -----------加载更多-----------
    public View footerView;
    /**
     * Footer spinner, shown by startLoading and for PULLING_LOAD_MORE and hidden for both idle
     * footer states.
     */
    public ProgressBar footerProgress;
    public TextView loadMoreText;

    private static final int DONE_LOAD_MORE = 3;
    private static final int ADD_LOAD_MORE_BTN = 2;//默认有个“加载更多”按钮
    private static final int PULLING_LOAD_MORE = 1;//正在加载更多

    public int footerState;//记录加载更多的状態

    /**
     * 两次刷新之间最小间隔时间
     */
    public long refreshInterval = 1000;//防止频繁刷新

    // -----------回调监聼-----------
    public OnLoadMoreListener loadMoreListener;
    /**
     * Set only through setOnRefreshListener, which also turns canRefresh on.
     */
    public OnRefreshListener refreshListener;
    public OnScrollEdgeListener scrollEdgeListener;

    /**
     * Gates all pull handling in onTouchEvent; when true, a load-more also waits while headState
     * is PULLING_REFRESH.
     */
    public boolean canRefresh;
    /**
     * When false, onScrollStateChanged hides and detaches the load-more footer, and updateFooter
     * does nothing.
     */
    public boolean canLoadMore;
    /**
     * Decides whether reaching the end starts a load or only shows a click-to-load label, and
     * picks the idle footerState in addLoadMoreFooter and resetFooter.
     */
    public boolean autoLoadMore = true;
    // 刷新完成后，移动到listview最上面
    public boolean moveToFirstItem = false;

    // 判断是否是已经下拉刷新中
    public boolean isPulling;
    // 判断是否可以松开刷新
    public boolean isReleased;

    // 最后一个可见的item
    public int lastVisibleItem;
    // 第一个可见的item
    public int firstVisibleItem;
    /**
     * Set to totalItemCount - 2 to line up with lastVisibleItem, which also subtracts 2; the two
     * are equal exactly when the last position is on screen, e.g. first 10, visible 8, total 18
     * gives 16 and 16.
     */
    public int lastScrollItem;
    public boolean refushLoadMore = false;
    // 上次自动刷新的时间戳
    public long lastRefreshTime;
    // 记录数，超过5时不再加载更多会显示no more data
    public int enoughCount;

    /**
     * 设置刷新图片的样式
     *
     * @param loadingAnimStyle 1为框帧动画,0为旋转的最下标箭头
     */
    public void setloadingAnimStyle(int loadingAnimStyle) {
        this.loadingAnimStyle = loadingAnimStyle;
        // Rerun so the arrow and frame image visibility and the animation objects match the new
        // style; a style other than 0 or 1 changes neither.
        initAnimations(500);
    }

    /**
     * Created in initView and used for the header, the load-more footer and the no-more-data
     * footer.
     */
    public LayoutInflater inflater;

    public void setIsShowRefushTime(boolean isShowRefushTime) {
        this.showRefreshTime = isShowRefushTime;
        // Applied at once here; updateHeadByState also reapplies it on each header state change.
        updateRefreshTimeVisibility();
    }

    public void updateRefreshTimeVisibility() {
        if (showRefreshTime) {
            lastUpdatedText.setVisibility(VISIBLE);
        } else {
            lastUpdatedText.setVisibility(GONE);
        }
    }


    public void setmTipsTextViewShow(boolean hiden) {
        // Passing true shows the tip text the next time the header enters RELEASE_TO_REFRESH or
        // DONE_PULL_REFRESH; false hides it then.
        this.tipsTextVisible = hiden;
    }

    public void setMoveToFirstItemAfterRefresh(boolean doScroll) {
        // Read only by refreshComplete.
        moveToFirstItem = doScroll;
    }

    /**
     * @param auto 滚动到底部是否自动加载更多，true则会自动加载更多（默认值），false点击加载更多才加载数据
     */
    public void setAutoLoadMore(boolean auto) {
        this.autoLoadMore = auto;
    }

    /**
     * @param enoughCount 记录数，超过5时不再加载更多会显示no more data
     */
    public void setEnoughCount(int enoughCount) {
        // Only compared in setShowMore(false), where a value above 5 adds the no-more-data footer;
        // 6 adds it, 5 does not.
        this.enoughCount = enoughCount;
    }

    /**
     * 是否开启下拉刷新。
     */
    public void setCanRefresh(boolean canRefresh) {
        // Turning this off stops pull handling but not autoRefresh, which does not check it.
        this.canRefresh = canRefresh;
    }

    /**
     * 是否有更多数据显示。
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // getFooterViewsCount counts every footer, so while the no-more-data footer is attached no
        // load-more footer is created here.
        if (this.canLoadMore && getFooterViewsCount() == 0) {
            addLoadMoreFooter();
        }
    }

    public void setRefushLoadMore(boolean refush) {
        refushLoadMore = refush;
    }

    public void setItemCurPosition(int index) {
        itemCurPosition = index;
    }

    public void setNoMoreDataText(String text) {
        // Only affects a footer that addNoMoreDataFooter has already inflated; before that
        // noMoreText is null and the call does nothing.
        if (noMoreText != null) {
            noMoreText.setText(text);
        }
    }

    public void setShowMore(boolean showMore) {
        // Expects footerView to exist already, created by setOnLoadListener or
        // setCanLoadMore(true). True drops the no-more-data footer and reattaches the load-more
        // footer; false hides and detaches it.
        canLoadMore = showMore;
        if (showMore) {
            // 如果需要添加footer，首先移除no more footer
            removeNoMoreFooter();
            // 显示正在加载view
            footerView.setVisibility(VISIBLE);
            // 移除footer view
            if (footerView != null) {
                // Removing first keeps the footer from being attached twice and places it after
                // any other footers.
                this.removeFooterView(footerView);
            }
            // 添加footer view
            addFooterView(footerView);
        } else {
            // 如果里面显示的数据超过一页，才添加no more data
            if (enoughCount > 5) {
                addNoMoreDataFooter();
            }
            footerView.setVisibility(GONE);
            // 移除footer view
            this.removeFooterView(footerView);
        }
    }

    public void resetFooter() {
        // Called by the owner after a load finishes to leave PULLING_LOAD_MORE; until then neither
        // scrolling nor footer clicks start a new load. The state changes even while canLoadMore
        // is false, when updateFooter shows nothing.
        if (autoLoadMore) {
            footerState = DONE_LOAD_MORE;
        } else {
            footerState = ADD_LOAD_MORE_BTN;
        }
        updateFooter();
    }

    /**
     * Each constructor ends in initView, so the header and its state exist before any setter runs.
     */
    public CustomListView(Context context) {
        super(context);
        initView(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // Throttled by refreshInterval, unlike a manual pull: with 1000 ms and a last refresh at
        // t=5000, a call at 5800 is only logged and one at 6001 runs. PULLING_REFRESH sets the
        // header padding to 0 so the header shows fully before the listener runs; lastRefreshTime
        // moves only on accepted calls.
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime > refreshInterval) {
            headState = PULLING_REFRESH;
            updateHeadByState();
            notifyRefresh();
            lastRefreshTime = now;
        } else {
            LogUtil.log("", "=======");
        }
    }

    public int getEnoughCount() {
        return enoughCount;
    }

    public final void initView(Context context) {
        this.setCacheColorHint(context.getResources().getColor(
                R.color.transparent));
        inflater = LayoutInflater.from(context);
        // The header must exist before initAnimations, which reads arrowImage and picImage.
        addHeadView();
        // The list listens to its own scrolling; setting another OnScrollListener replaces this
        // one and stops end-of-list loading and edge callbacks.
        this.setOnScrollListener(this);
        initAnimations(500);
    }

    /**
     * Taken from picImage's drawable for style 1; started in RELEASE_TO_REFRESH and
     * PULLING_REFRESH, stopped in DONE_PULL_REFRESH and NONE_PULL_REFRESH.
     */
    public AnimationDrawable frameAnimation;//帧动画

    // 添加head层
    public ImageView arrowImage;
    public ImageView picImage;
    public ProgressBar headProgress;
    public TextView tipsText;
    public TextView lastUpdatedText;
    public LinearLayout headView;

    /**
     * @param duration 动画执行的时间
     */
    public final void initAnimations(int duration) {
        // A non-positive duration falls back to 500 ms.
        if (duration <= 0) {
            duration = 500;
        }
        switch (loadingAnimStyle) {
            case 0:
                arrowImage.setVisibility(VISIBLE);
                picImage.setVisibility(GONE);
                // 设置imageView的最小宽高
                arrowImage.setMinimumWidth(70);
                arrowImage.setMinimumHeight(50);
                LinearInterpolator lir = new LinearInterpolator();
                flipDownAnimation = new RotateAnimation(0, -180,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                flipDownAnimation.setInterpolator(lir);
                flipDownAnimation.setDuration(duration);
                flipDownAnimation.setFillAfter(true);
                flipUpAnimation = new RotateAnimation(-180, 0,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                flipUpAnimation.setInterpolator(lir);
                flipUpAnimation.setDuration(duration);
                flipUpAnimation.setFillAfter(true);
                break;
            case 1:
                arrowImage.setVisibility(GONE);
                picImage.setVisibility(VISIBLE);
                // The cast needs the header image to be an AnimationDrawable; any other drawable
                // throws ClassCastException here.
                frameAnimation = (AnimationDrawable) picImage.getDrawable();
                break;
            default:
                break;
        }


    }

    public final void addHeadView() {
        headView = (LinearLayout) inflater.inflate(R.layout.head, null);
        arrowImage = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        picImage = (ImageView) headView.findViewById(R.id.head_picImageView);
        headProgress = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        tipsText = (TextView) headView.findViewById(R.id.head_tipsTextView);
        lastUpdatedText = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

        // The header is not attached or laid out yet, so it is measured by hand to learn its
        // height.
        measureView(headView);
        headHeight = headView.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();
        // A negative top padding equal to the height pushes the header out of view;
        // updateHeadByState and onTouchEvent move this padding to show it.
        headView.setPadding(0, -1 * headHeight, 0, 0);
        headView.invalidate();
        Log.v("size", "width:" + headWidth + " height:" + headHeight);
        // Added as a non-selectable header, so it takes list position 0 and shifts adapter rows by
        // one.
        addHeaderView(headView, null, false);
        headState = NONE_PULL_REFRESH;
    }

    public final void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 has UNSPECIFIED mode, so the width is not bounded by any parent size.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        // A fixed positive height is used exactly; MATCH_PARENT and WRAP_CONTENT are negative
        // constants and fall to UNSPECIFIED, so the header reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Positions here include the header row; only the equality of lastVisibleItem and
        // lastScrollItem is used, in onScrollStateChanged.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
        this.lastScrollItem = totalItemCount - 2;
        if (firstVisibleItem == 0) {
            // 此处Y=0可能不会获取listview第一个item的y坐标
            View childAt = getChildAt(0);
            if (childAt != null) {
                int childTop = childAt.getTop();
                if (childTop == 0) {
                    Log.d("ListView", "##### 滚动到顶部 #####");
                    if (scrollEdgeListener != null) {
                        // 回调监听，传入参数0 代表是滚动在顶部
                        scrollEdgeListener.onScrollEdge(0);
                    }
                }
            }
        } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // 如果最后一个item显示出来了，判断屏幕的item个数是否等于总个数
            View childAt = getChildAt(getChildCount() - 1);
            // A partly visible last row does not count as the bottom edge; its bottom must equal
            // the list height exactly.
            if (childAt != null) {
                int childBottom = childAt.getBottom();
                int height = getHeight();
                if (childBottom == height) {
                    Log.d("ListView", "##### 滚动到底部 ######");
                    if (scrollEdgeListener != null) {
                        // 回调监听，传入参数1 代表是滚动在底部
                        scrollEdgeListener.onScrollEdge(1);
                    }
                }
            }
        }

        if (refushLoadMore) {
            if (itemCurPosition < lastScrollItem) {
                View firstItem = view.getChildAt(itemCurPosition);
                if (firstItem != null) {
                    int top = Math.abs(itemCurPosition * firstItem.getHeight()
                            - Math.abs(firstItem.getTop()));
                    if (top > firstItem.getHeight()) {
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 如果显示Footer，滑动屏幕到底部，状态改变，改变footer
        if (canLoadMore) {
            // A load starts only when scrolling comes to rest with the last position visible; a
            // fling still moving past the end waits for the idle state.
            if (lastVisibleItem == lastScrollItem
                    && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                if (footerState != PULLING_LOAD_MORE) {
                    if (autoLoadMore) {
                        // With refresh enabled, a load is held back while the header is
                        // refreshing, and the next idle stop at the end tries again.
                        if (canRefresh) {
                            // 如果可以刷新，那么就要去除刷新之后再去添加更多
                            if (headState != PULLING_REFRESH) {
                                footerState = PULLING_LOAD_MORE;
                                // 执行load more
                                startLoading();
                                updateFooter();
                            }
                        } else {
                            footerState = PULLING_LOAD_MORE;
                            // 执行load more
                            startLoading();
                            updateFooter();
                        }
                    } else {
                        // With autoLoadMore off, reaching the end only shows the click-to-load
                        // label; the footer click listener starts the load.
                        footerState = ADD_LOAD_MORE_BTN;
                        updateFooter();
                    }
                }
            }
        } else {
            // Once loading more is turned off, the load-more footer is hidden and detached the
            // next time the scroll state changes.
            if (footerView != null && footerView.getVisibility() == VISIBLE) {
                System.out.println("this.removeFooterView(endRootView);...");
                footerView.setVisibility(GONE);
                this.removeFooterView(footerView);
            }
        }
    }

    /**
     * Reset on each ACTION_DOWN in onTouchEvent; ACTION_MOVE measures direction from here, not
     * from the previous move.
     */
    public float downY;
    public float downX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event always goes on to ListView's own handling at the end, so the list keeps
        // scrolling while the header is pulled.
        if (canRefresh) {
            if (canLoadMore && footerState == PULLING_LOAD_MORE) {
                // 不允许组合刷新和加载更多状态，如果已经处于加载更多状态，那么不执行下拉刷新
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A gesture that starts below the top is armed later, in ACTION_MOVE, once
                    // position 0 comes into view.
                    if (firstVisibleItem == 0) {
                        // 如果是从0显示，那么需要从第0条显示开始就获取点击的坐标
                        if (!isPulling) {
                            isPulling = true;
                            touchStartY = (int) event.getY();
                        }
                    }
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    // A ratio below 1 means the move is more vertical than horizontal, e.g. dx 20,
                    // dy 60 gives 0.33 and is handled. With dy 0 the ratio is infinite, or NaN
                    // when dx is also 0, and both fail the check.
                    float tanValue = Math.abs(dx) / Math.abs(dy);
                    if (tanValue >= 0 && tanValue < 1) {
                        // 表示方向的范围在可控制范围内
                        // 记录随着手指滑动到当前位置Y坐标
                        int tempY = (int) event.getY();
                        if (!isPulling && firstVisibleItem == 0) {
                            isPulling = true;
                            touchStartY = tempY;
                        }
                        // While refreshing, or before a pull has been armed, moves only scroll the
                        // list.
                        if (headState == PULLING_REFRESH || !isPulling || headState == 4)
                            break;

                        if (headState == DONE_PULL_REFRESH) {
                            // Pins the list at its top so the drag moves the header instead of
                            // scrolling rows.
                            setSelection(0);
                            // Moving back below the threshold returns to RELEASE_TO_REFRESH, and
                            // isReleased makes updateHeadByState flip the arrow back up; moving
                            // above the start point hides the header.
                            if (((tempY - touchStartY) / 3 < headHeight) && (tempY - touchStartY) > 0) {
                                headState = RELEASE_TO_REFRESH;
                                updateHeadByState();
                            } else if (tempY - touchStartY <= 0) {
                                headState = NONE_PULL_REFRESH;
                                updateHeadByState();
                            }
                        }

                        if (headState == RELEASE_TO_REFRESH) {
                            setSelection(0);
                            // Finger travel is divided by 3 with integer truncation: with
                            // headHeight 60, 180 px gives 60 and reaches DONE_PULL_REFRESH, while
                            // 179 px gives 59 and does not.
                            if (((tempY - touchStartY) / 3 >= headHeight)) {
                                headState = DONE_PULL_REFRESH;
                                isReleased = true;
                                updateHeadByState();
                            } else if (tempY - touchStartY <= 0) {
                                headState = NONE_PULL_REFRESH;
                                updateHeadByState();
                            }
                        }

                        // Checked after the other states, so a pull starting from rest becomes
                        // RELEASE_TO_REFRESH and gets its padding from the next block in the same
                        // event.
                        if (headState == NONE_PULL_REFRESH) {
                            if (tempY - touchStartY > 0) {
                                headState = RELEASE_TO_REFRESH;
                                updateHeadByState();
                            }
                        }

                        if (headState == RELEASE_TO_REFRESH) {
                            // The padding follows the drag: with headHeight 60, a 150 px drag
                            // gives -60 + 50 = -10, so the header is almost fully shown.
                            headView.setPadding(0, -1 * headHeight + (tempY - touchStartY) / 3, 0, 0);
                        }

                        if (headState == DONE_PULL_REFRESH) {
                            // Past the threshold the padding goes positive, e.g. 240 px with
                            // headHeight 60 gives 20, leaving space above the header.
                            headView.setPadding(0, (tempY - touchStartY) / 3 - headHeight, 0, 0);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Releasing short of the threshold hides the header again; releasing past it
                    // starts the refresh and leaves the header showing until refreshComplete.
                    if (headState != PULLING_REFRESH && headState != 4) {
                        if (headState == RELEASE_TO_REFRESH) {
                            headState = NONE_PULL_REFRESH;
                            updateHeadByState();
                        }

                        if (headState == DONE_PULL_REFRESH) {
                            headState = PULLING_REFRESH;
                            updateHeadByState();
                            // 执行刷新
                            notifyRefresh();
                        }
                    }
                    // Both flags clear on every release, so the next gesture arms afresh.
                    isPulling = false;
                    isReleased = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancel rolls back a pull in progress without calling the refresh listener.
                    if (headState == RELEASE_TO_REFRESH || headState == DONE_PULL_REFRESH) {
                        headState = NONE_PULL_REFRESH;
                        updateHeadByState();
                    }
                    isPulling = false;
                    isReleased = false;
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                // At gesture start the parent is told not to intercept, so it cannot take the
                // gesture before its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The ratio |dy|/|dx|, truncated to int, is 0 only when horizontal travel exceeds
                // vertical, e.g. dy 30, dx 40; the parent may then intercept. With dx 0 and dy
                // above 0 the float result is infinity, cast to Integer.MAX_VALUE, which keeps the
                // gesture; with no movement NaN casts to 0.
                dragRatio = (int) (Math.abs(ev.getY() - touchDownY) / Math
                        .abs(ev.getX() - touchDownX));
                if (dragRatio == 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void updateHeadByState() {
        // Padding is set here only for PULLING_REFRESH and NONE_PULL_REFRESH; for the two dragging
        // states onTouchEvent sets it from the finger position.
        switch (headState) {
            case RELEASE_TO_REFRESH:
                updateRefreshTimeVisibility();
                switch (loadingAnimStyle) {
                    case 0:
                        headProgress.setVisibility(GONE);
                        arrowImage.clearAnimation();
                        arrowImage.setVisibility(VISIBLE);
                        break;
                    case 1:
                        frameAnimation.start();
                        break;
                    default:
                        break;
                }
                if (tipsText != null) {
                    if (tipsTextVisible) {
                        tipsText.setVisibility(VISIBLE);
                    } else {
                        tipsText.setVisibility(GONE);
                    }
                }
                // isReleased is set only when the drag crossed into DONE_PULL_REFRESH, so the
                // flip-up plays only when coming back from there, and clearing it makes it play
                // once.
                if (isReleased) {
                    isReleased = false;
                    if (loadingAnimStyle == 0) {
                        arrowImage.clearAnimation();
                        arrowImage.startAnimation(flipUpAnimation);
                    }
                    tipsText.setText(R.string.p2refresh_pull_to_refresh);
                } else {
                    tipsText.setText(R.string.p2refresh_pull_to_refresh);
                }
                break;
            case DONE_PULL_REFRESH:
                switch (loadingAnimStyle) {
                    case 0:
                        headProgress.setVisibility(GONE);
                        arrowImage.setVisibility(VISIBLE);
                        arrowImage.clearAnimation();
                        arrowImage.startAnimation(flipDownAnimation);
                        break;
                    case 1:
                        frameAnimation.stop();
                        break;
                    default:
                        break;
                }
                updateRefreshTimeVisibility();
                if (tipsText != null) {
                    if (tipsTextVisible) {
                        tipsText.setVisibility(VISIBLE);
                    } else {
                        tipsText.setVisibility(GONE);
                    }
                }
                tipsText.setText(R.string.p2refresh_release_refresh);
                break;
            case PULLING_REFRESH:
                // Zero padding shows the header at its natural height during the refresh, whatever
                // the drag had stretched it to.
                headView.setPadding(0, 0, 0, 0);
                switch (loadingAnimStyle) {
                    case 0:
                        headProgress.setVisibility(VISIBLE);
                        arrowImage.clearAnimation();
                        arrowImage.setVisibility(GONE);
                        break;
                    case 1:
                        frameAnimation.start();
                        break;
                    default:
                        break;
                }
                tipsText.setText(R.string.p2refresh_doing_head_refresh);
                updateRefreshTimeVisibility();
                break;
            case NONE_PULL_REFRESH:
                // Hides the header again and, for style 0, resets the arrow image after any
                // rotation.
                headView.setPadding(0, -1 * headHeight, 0, 0);
                switch (loadingAnimStyle) {
                    case 0:
                        headProgress.setVisibility(GONE);
                        arrowImage.clearAnimation();
                        arrowImage.setImageResource(R.drawable.arrow);
                        break;
                    case 1:
                        frameAnimation.stop();
                        break;
                    default:
                        break;
                }
                tipsText.setText(R.string.p2refresh_pull_to_refresh);
                updateRefreshTimeVisibility();
                break;
        }
    }

    public final void addLoadMoreFooter() {
        // Each call inflates a new footer and replaces footerView and its child references; both
        // callers reach it only when no footer is attached.
        footerView = inflater.inflate(R.layout.listfooter_more, null);
        footerView.setVisibility(View.VISIBLE);

        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
        // Clicks follow the same rules as the scroll path: no new load while one runs, and with
        // refresh enabled none while the header is refreshing. This path shows the loading text
        // through startLoading rather than updateFooter.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击footer执行load more
                if (canLoadMore) {
                    if (canRefresh) {
                        if (footerState != PULLING_LOAD_MORE && headState != PULLING_REFRESH) {
                            footerState = PULLING_LOAD_MORE;
                            // 执行load more
                            startLoading();
                        }
                    } else {
                        if (footerState != PULLING_LOAD_MORE) {
                            footerState = PULLING_LOAD_MORE;
                            // 执行load more
                            startLoading();
                        }
                    }
                }
            }
        });

        // 添加到listview中
        this.addFooterView(footerView);
        // The initial idle state matches what resetFooter chooses.
        if (autoLoadMore) {
            footerState = DONE_LOAD_MORE;
        } else {
            footerState = ADD_LOAD_MORE_BTN;
        }
    }

    public final void startLoading() {
        // Without a load listener nothing is shown or called, yet callers have already set
        // PULLING_LOAD_MORE, so that state stays until resetFooter.
        if (loadMoreListener != null) {
            loadMoreText.setText(R.string.p2refresh_doing_end_refresh);
            loadMoreText.setVisibility(VISIBLE);
            footerProgress.setVisibility(VISIBLE);
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Inflated once on the first addNoMoreDataFooter and reused after being detached.
     */
    public View noMoreFooter;
    public TextView noMoreText;

    public void removeNoMoreFooter() {
        if (noMoreFooter != null) {
            this.removeFooterView(noMoreFooter);
        }
    }

    public void addNoMoreDataFooter() {
        // Detaching first keeps a repeated call from attaching the same footer twice.
        if (noMoreFooter != null) {
            removeNoMoreFooter();
        }
        if (noMoreFooter == null) {
            noMoreFooter = inflater.inflate(R.layout.list_nomoredata_layout, null);
            noMoreFooter.setFocusable(false);
            noMoreFooter.setFocusableInTouchMode(false);
            noMoreFooter.setEnabled(false);
            noMoreText = (TextView) noMoreFooter.findViewById(R.id.nomoreData_textView);
        }
        this.addFooterView(noMoreFooter);
    }

    // 根据footer的state来更新footer view中的组件
    public final void updateFooter() {
        // Does nothing while canLoadMore is false, even if footerState has changed.
        if (canLoadMore) {
            switch (footerState) {
                case PULLING_LOAD_MORE:
                    if (!loadMoreText.getText().equals(R.string.p2refresh_doing_end_refresh)) {
                        loadMoreText.setText(R.string.p2refresh_doing_end_refresh);
                        loadMoreText.setVisibility(VISIBLE);
                        footerProgress.setVisibility(VISIBLE);
                    }
                    break;
                case ADD_LOAD_MORE_BTN:
                    loadMoreText.setText(R.string.p2refresh_end_click_load_more);
                    loadMoreText.setVisibility(VISIBLE);
                    footerProgress.setVisibility(GONE);
                    footerView.setVisibility(VISIBLE);
                    break;

                case DONE_LOAD_MORE:
                    loadMoreText.setText(R.string.p2refresh_end_load_more);
                    loadMoreText.setVisibility(VISIBLE);
                    footerProgress.setVisibility(GONE);
                    footerView.setVisibility(VISIBLE);
                    break;
            }
        }
    }


    /**
     * 刷新完成
     */
    public void refreshComplete() {
        // 刷新完毕后，自动移动到顶部
        if (moveToFirstItem) {
            setSelection(0);
        }

        // Callers must invoke this after handling onRefresh; it is the only path here that leaves
        // PULLING_REFRESH.
        headState = NONE_PULL_REFRESH;
        String timeString = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
                .format(new Date());
        updateRefreshTimeVisibility();
        lastUpdatedText.setText(getResources().getString(R.string.p2refresh_refresh_lasttime) + timeString);
        // Runs after headState changes, so the header hides and its animations stop.
        updateHeadByState();
    }

    public void setAdapter(BaseAdapter adapter) {
        // The stamp marks when the adapter was set, in year, month, day, hour and minute.
        String timeString = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
                .format(new Date());
        updateRefreshTimeVisibility();
        lastUpdatedText.setText(getResources().getString(R.string.p2refresh_refresh_lasttime) + timeString);
        // This overloads rather than overrides ListView.setAdapter(ListAdapter), so it runs only
        // when the argument's static type is BaseAdapter or a subclass; a call through a
        // ListAdapter reference skips the time stamp.
        super.setAdapter(adapter);
    }

    public void notifyRefresh() {
        // Without a listener nothing is called, but callers have already set PULLING_REFRESH, so
        // the header stays shown until refreshComplete.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * 设置加载更多的监听器
     *
     * @param listener
     */
    public void setOnLoadListener(OnLoadMoreListener listener) {
        // A null listener is ignored, so this cannot clear the listener or turn loading more off.
        if (null != listener) {
            loadMoreListener = listener;
            canLoadMore = true;
            if (getFooterViewsCount() == 0) {
                addLoadMoreFooter();
            }
        }
    }

    /**
     * 设置刷新监听器
     *
     * @param listener
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        // A null listener is ignored, so this cannot turn refresh off; use setCanRefresh(false)
        // for that.
        if (null != listener) {
            refreshListener = listener;
            canRefresh = true;
        }
    }

    public void setOnScrollViewLinstener(OnScrollEdgeListener listener) {
        // Unlike the other listener setters, null is accepted here and turns edge callbacks off.
        scrollEdgeListener = listener;
    }
}
