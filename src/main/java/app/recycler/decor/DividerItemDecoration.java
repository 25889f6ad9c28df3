/*
 * Draws the theme's listDivider drawable as grid lines. getItemOffsets reserves space to the right
 * of and below each cell, dropping the bottom space on the last row and the right space on the
 * last column, and onDraw paints a strip below and a strip to the right of every visible child.
 * The edge tests depend on the span count taken from a Grid or StaggeredGrid layout manager, and
 * for a horizontal staggered grid the row and column tests swap roles.
 */
package app.recycler.decor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int[] attrs = new int[]{android.R.attr.listDivider};

    public Drawable divider;

    public DividerItemDecoration(Context context) {
        // Reads the current theme's android:listDivider drawable.
        final TypedArray a = context.obtainStyledAttributes(attrs);
        divider = a.getDrawable(0);
        // The TypedArray is recycled right after the drawable is read.
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        // Uses the adapter's full item count, not just the visible children, so parent must
        // already have an adapter.
        int childCount = parent.getAdapter().getItemCount();
        // The bottom test runs first, so a cell on both the last row and the last column gets only
        // a right offset. With 3 spans and 7 items, position 6 is bottom (right offset only),
        // position 5 is right edge (bottom offset only), and position 4 gets both.
        if (isBottomEdge(parent, position, spanCount, childCount))
        {
            //已经是最后一行，不需要下间距
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (isRightEdge(parent, position, spanCount, childCount))
        {
            //右侧不需要右间距
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            //其他情况。底线和右侧都需要
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // drawVertical paints the strip under each child and drawHorizontal paints the strip to
        // its right.
        drawVertical(canvas, parent);
        drawHorizontal(canvas, parent);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // Extended by the divider width so the bottom strip also covers the corner under the
            // right-hand strip.
            final int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // The strip starts just past the child's right margin and spans the child's height
            // including its vertical margins.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * 获取列数
     */
    public final int getSpanCount(RecyclerView parent) {
        // -1 for any other layout manager; both edge tests then return false, so every cell gets
        // both offsets.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    public final boolean isRightEdge(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Last column when the 1-based position is a multiple of the span count: with 3 spans,
            // positions 2, 5 and 8.
            if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            //StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else {
                // For a horizontal staggered grid, the cells at or after the last full group of
                // spanCount count as the right column: 7 items with 3 spans give a cutoff of 6.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }

    public final boolean isBottomEdge(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            // Rounds the count down to a multiple of spanCount; items at or beyond it form the
            // last row. With 3 spans and 7 items the cutoff is 6, so only position 6 qualifies.
            childCount = childCount - childCount % spanCount;

            if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else
            // StaggeredGridLayoutManager 且横向滚动
            {
                // In a horizontal staggered grid the spans run vertically, so the last span, with
                // positions 2, 5 and 8 for 3 spans, is the bottom.
                if ((pos + 1) % spanCount == 0) // 如果是最后一行，则不需要绘制底部
                {
                    return true;
                }
            }
        }
        return false;
    }
}
