/*
 * Lays out a vertical stack of a header container, the content and a footer container.
 * Pull-to-refresh and load-more run as a small state machine over refreshing, loadingMore and
 * pulling. dispatchTouchEvent watches every touch; a downward drag on content at its top is taken
 * over in onInterceptTouchEvent and driven in onTouchEvent, and a window-wide scroll listener
 * catches the content reaching its end. The RefreshViewHolder supplies both views and is told
 * every state change; the delegate hears when refresh or load-more begins, and the caller finishes
 * with endRefreshing or endLoadingMore. Without a view holder, nothing pulls or loads.
 */
package com.dev.recycle.refushView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.refresh.RefreshViewHolder;

/**
 * Pull-to-refresh and load-more around one content child (RecyclerView, ListView, ScrollView, or a
 * group holding one). Dragging down while the content is at its top reveals the header of the
 * RefreshViewHolder; releasing it past the header's height starts a refresh. Reaching the end of
 * the content by a user scroll starts loading more, and the footer shows while the delegate
 * reports it is loading. endRefreshing and endLoadingMore hide them again.
 */
public class RefreshLayout extends LinearLayout {

    /**
     * Refresh callbacks. Callers name them in several ways; each name below is an alias of the
     * one above it, so a delegate implements just one refresh name and one load-more name.
     */
    public interface RefreshLayoutDelegate {

        default void onRefreshLayoutBeginRefreshing(RefreshLayout refreshLayout) {
            onBGARefreshLayoutBeginRefreshing(refreshLayout);
        }

        default void onBGARefreshLayoutBeginRefreshing(RefreshLayout refreshLayout) {
            onBeginRefreshing(refreshLayout);
        }

        default void onBeginRefreshing(RefreshLayout refreshLayout) {
            onRefreshBegin(refreshLayout);
        }

        default void onRefreshBegin(RefreshLayout refreshLayout) {
            onRefresh(refreshLayout);
        }

        /**
         * End of the chain: a delegate that overrides none of the refresh names gets a no-op.
         */
        default void onRefresh(RefreshLayout refreshLayout) {
        }

        /**
         * @return true while more data is being loaded (the footer shows until endLoadingMore),
         * false when there is nothing to load
         */
        default boolean onRefreshLayoutBeginLoadingMore(RefreshLayout refreshLayout) {
            return onBGARefreshLayoutBeginLoadingMore(refreshLayout);
        }

        default boolean onBGARefreshLayoutBeginLoadingMore(RefreshLayout refreshLayout) {
            return onBeginLoadingMore(refreshLayout);
        }

        default boolean onBeginLoadingMore(RefreshLayout refreshLayout) {
            return onLoadMoreBegin(refreshLayout);
        }

        default boolean onLoadMoreBegin(RefreshLayout refreshLayout) {
            return onLoadMore(refreshLayout);
        }

        /**
         * Returning false by default means a delegate with no load-more method ends loading at
         * once, so the footer never shows.
         */
        default boolean onLoadMore(RefreshLayout refreshLayout) {
            return false;
        }
    }

    /** Same as RefreshLayoutDelegate, under the name some callers implement. */
    public interface RefreshDelegate extends RefreshLayoutDelegate {
    }

    /** Same as RefreshLayoutDelegate, under the name some callers implement. */
    public interface Delegate extends RefreshLayoutDelegate {
    }

    /** The header grows by this share of the finger's travel. */
    private static final float PULL_RATIO = 0.5f;

    /**
     * headerContainer is always the first child and footerContainer always the last; addView puts
     * everything else between them.
     */
    private final FrameLayout headerContainer;
    private final FrameLayout footerContainer;
    private final int touchSlop;
    private View contentView;
    private RefreshViewHolder viewHolder;
    private RefreshLayoutDelegate delegate;
    /**
     * The header's natural height from setRefreshViewHolder; it is both the release threshold of a
     * pull and the header's height while refreshing.
     */
    private int headerHeight;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean showLoadingMoreView = true;
    /**
     * 0 means no minimum item count.
     */
    private int limitMoreLoadCount;

    private float downX;
    private float downY;
    /**
     * pulling: this layout owns the current gesture and is resizing the header. releaseToRefresh:
     * the header has reached headerHeight, so lifting the finger refreshes.
     */
    private boolean pulling;
    private boolean releaseToRefresh;
    /** Set by a drag, cleared when loading more starts: only user scrolls load more. */
    private boolean userScrolled;

    /**
     * canContentScroll(-1) means the content has left its top, which separates content the user
     * has scrolled from content too short to scroll; beginLoadingMore then checks the bottom.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = () -> {
        // Any scroll in the window lands here; only a content scrolled to its end by the user
        // (not a short content that cannot scroll at all) starts loading more.
        if (userScrolled && canContentScroll(-1))
            beginLoadingMore();
    };

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Distance a finger must move before a drag counts; used for the pull, scroll and swipe
        // checks.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        footerContainer = new FrameLayout(context);
        footerContainer.setVisibility(GONE);
        // super.addView skips the overridden addView, so the header and footer are never taken for
        // content; the header starts at height 0, hidden.
        super.addView(headerContainer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(footerContainer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Children go between header and footer; the first one is the content and fills the rest. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Inserting at the footer's index keeps the footer last whichever child arrives.
        int footerIndex = indexOfChild(footerContainer);
        if (contentView == null) {
            contentView = child;
            // Copied into LinearLayout params, keeping margins where the original had them, so
            // height and weight can be overwritten without changing the caller's object.
            LayoutParams lp = params instanceof LayoutParams ? new LayoutParams((LayoutParams) params)
                    : params instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) params)
                    : new LayoutParams(params);
            // Height 0 with weight 1 gives the content whatever the header and footer leave: a
            // 1000 px layout with a 150 px pulled header and a hidden footer gives the content 850
            // px.
            lp.height = 0;
            lp.weight = 1;
            super.addView(child, footerIndex, lp);
        } else {
            super.addView(child, footerIndex, params);
        }
    }

    public void setDelegate(RefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(RefreshViewHolder holder) {
        viewHolder = holder;
        // Clearing both containers lets a new holder replace the old views instead of stacking on
        // them.
        headerContainer.removeAllViews();
        footerContainer.removeAllViews();
        View header = holder.getRefreshHeaderView();
        // Measured once with no limits, so headerHeight is the header's natural height.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        // The header keeps its own height and sits at the bottom of its container, whose height
        // follows the pull, so it slides in from the top.
        headerContainer.addView(header, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, headerHeight, Gravity.BOTTOM));
        footerContainer.addView(holder.getLoadMoreFooterView(), new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        holder.changeToIdle();
    }

    /**
     * Whether the footer shows while loading more. Loading more itself still starts; the
     * delegate decides whether to fetch.
     */
    public void setIsShowLoadingMoreView(boolean show) {
        showLoadingMoreView = show;
        updateFooter();
    }

    /**
     * Loading more starts only when the content holds at least this many items (adapter items of
     * a RecyclerView, or AbsListView items). 0, the default, sets no limit.
     */
    public void setLimitMoreLoadCount(int count) {
        limitMoreLoadCount = count;
    }

    /** True once a RefreshViewHolder is set, so the layout can show refresh and load-more. */
    public boolean isReadyToLoad() {
        return viewHolder != null;
    }

    /** Shows the header in its refreshing state and calls the delegate's refresh callback. */
    public void beginRefreshing() {
        // Ignored while a refresh runs, so repeated calls reach the delegate once.
        if (refreshing || viewHolder == null)
            return;
        refreshing = true;
        // Clearing userScrolled keeps the scroll listener from loading more until the user drags
        // again.
        userScrolled = false;
        // The header opens to its full height at once, with no animation.
        setHeaderHeight(headerHeight);
        viewHolder.changeToRefreshing();
        if (delegate != null)
            delegate.onRefreshLayoutBeginRefreshing(this);
    }

    public void beginRefresh() {
        beginRefreshing();
    }

    public void endRefreshing() {
        // Ignored unless a refresh runs, so an extra call does not collapse a header the user is
        // pulling.
        if (!refreshing)
            return;
        refreshing = false;
        setHeaderHeight(0);
        viewHolder.changeToIdle();
    }

    public void endRefresh() {
        endRefreshing();
    }

    public void endLoadingMore() {
        if (!loadingMore)
            return;
        loadingMore = false;
        updateFooter();
    }

    public void endLoadMore() {
        endLoadingMore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so a reattached layout is not
        // registered twice.
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This sees every event before interception and before the children, so the gesture start
        // and the swipe direction are recorded even when a child handles the touch.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each new gesture resets pulling and userScrolled.
                pulling = false;
                userScrolled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Vertical movement beyond the slop in either direction marks a user scroll, which
                // arms the scroll listener.
                if (Math.abs(ev.getY() - downY) > touchSlop)
                    userScrolled = true;
                break;
            case MotionEvent.ACTION_UP:
                // An upward swipe on content that is already at its end (or too short to
                // scroll) loads more.
                if (!pulling && downY - ev.getY() > touchSlop)
                    beginLoadingMore();
                break;
            default:
                break;
        }
        // Events always continue through normal dispatch; this method only observes them.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting the MOVE takes the gesture from the child: the child gets ACTION_CANCEL and
        // later events come to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling && shouldStartPull(ev)) {
            startPull();
            return true;
        }
        // Once pulling, every later event of the gesture is intercepted.
        return pulling || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the gesture when no child takes it, so a drag on empty content can pull.
                return viewHolder != null;
            case MotionEvent.ACTION_MOVE:
                // A pull can also start here when no child took the gesture, for example on empty
                // content.
                if (!pulling && shouldStartPull(ev))
                    startPull();
                if (pulling) {
                    // The slop is subtracted so the header grows from 0 instead of jumping by the
                    // slop distance.
                    onPull(ev.getY() - downY - touchSlop);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL ends a pull the same way as UP: past the threshold it still refreshes.
                if (pulling) {
                    pulling = false;
                    finishPull();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean shouldStartPull(MotionEvent ev) {
        if (viewHolder == null || refreshing)
            return false;
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        // Requires a downward move beyond the slop, steeper than 45 degrees, on content already at
        // its top. Example with slop 16: dy 30 and dx 10 starts a pull; dy 30 and dx 40 does not.
        return dy > touchSlop && dy > Math.abs(dx) && !canContentScroll(-1);
    }

    private void startPull() {
        pulling = true;
        releaseToRefresh = false;
        viewHolder.changeToPullDown();
    }

    private void onPull(float distance) {
        // Finger travel is halved and never goes below 0. Example: with headerHeight 120, travel
        // must reach 240 px past the slop before release-to-refresh.
        int height = Math.max(0, (int) (distance * PULL_RATIO));
        setHeaderHeight(height);
        boolean release = height >= headerHeight;
        // The holder is told only when the threshold is crossed, not on every move.
        if (release != releaseToRefresh) {
            releaseToRefresh = release;
            if (release)
                viewHolder.changeToReleaseRefresh();
            else
                viewHolder.changeToPullDown();
        }
    }

    private void finishPull() {
        // Past the threshold the header stays open through beginRefreshing; otherwise it collapses
        // to 0 and goes back to idle.
        if (releaseToRefresh) {
            releaseToRefresh = false;
            beginRefreshing();
        } else {
            setHeaderHeight(0);
            viewHolder.changeToIdle();
        }
    }

    /**
     * Starts loading more when the content is at its end, enabled and not busy. The delegate's
     * answer decides whether the layout stays in the loading-more state.
     */
    private void beginLoadingMore() {
        // canContentScroll(1) being true means the content is not at its end, so nothing loads; a
        // running refresh blocks load-more, and a running load blocks repeats.
        if (loadingMore || refreshing || viewHolder == null || delegate == null
                || !viewHolder.isLoadingMoreEnabled() || canContentScroll(1))
            return;
        if (limitMoreLoadCount > 0) {
            int count = contentItemCount();
            // A count of -1, from a content type without a count, skips the limit. Example: a
            // limit of 10 with 6 adapter items does nothing.
            if (count >= 0 && count < limitMoreLoadCount)
                return;
        }
        userScrolled = false;
        // Set before the callback, so an endLoadingMore made inside it is not undone.
        loadingMore = true;
        viewHolder.changeToLoadingMore();
        // false from the delegate ends the load at once, and updateFooter then hides the footer.
        if (!delegate.onRefreshLayoutBeginLoadingMore(this))
            loadingMore = false;
        updateFooter();
    }

    private void updateFooter() {
        // Example: setIsShowLoadingMoreView(false) during a load hides the footer at once while
        // loading continues.
        footerContainer.setVisibility(loadingMore && showLoadingMoreView ? VISIBLE : GONE);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        // Setting layout params triggers a layout pass, so this is skipped when the height is
        // unchanged, as on repeated identical moves.
        if (lp.height != height) {
            lp.height = height;
            headerContainer.setLayoutParams(lp);
        }
    }

    private boolean canContentScroll(int direction) {
        View target = scrollTarget();
        // Missing content counts as unable to scroll either way, so a pull can start and load-more
        // can run.
        return target != null && target.canScrollVertically(direction);
    }

    /**
     * Returns -1 when the scroll target is neither a RecyclerView nor an AbsListView, such as a
     * ScrollView, and beginLoadingMore treats that as no limit; a RecyclerView without an adapter
     * counts as 0.
     */
    private int contentItemCount() {
        View target = scrollTarget();
        if (target instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) target).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        if (target instanceof AbsListView)
            return ((AbsListView) target).getCount();
        return -1;
    }

    /** The scrolling view of the content: the content itself or its first visible list. */
    private View scrollTarget() {
        // Falls back to contentView itself when it holds no list or scroll view, so the scroll
        // checks are asked of the content.
        View target = findScrollable(contentView);
        return target != null ? target : contentView;
    }

    private static View findScrollable(View view) {
        // Invisible and gone subtrees are skipped, so a list hidden by visibility is not used.
        if (view == null || view.getVisibility() != VISIBLE)
            return null;
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView)
            return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order: the first scrollable view found wins, and nothing inside
            // it is searched.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
