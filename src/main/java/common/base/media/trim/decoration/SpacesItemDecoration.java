/*
 * Gives the RecyclerView items of a frame strip horizontal insets: space pixels to the left of
 * position 0 and to the right of position itemCount - 1, and nothing anywhere else.
 */
package common.base.media.trim.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Keeps space free before the first and after the last of itemCount frames. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;
    public final int itemCount;

    public SpacesItemDecoration(int space, int itemCount) {
        this.space = space;
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? space : 0;
        // itemCount is fixed at construction, so the right inset follows that count, not the
        // adapter's current size; with itemCount 1 the single item gets both insets.
        outRect.right = position == itemCount - 1 ? space : 0;
    }
}
