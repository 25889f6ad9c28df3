/*
 * Works out every card's insets in getItemOffsets, which RecyclerView calls for each child during
 * layout. The parent's width is used when known, otherwise the display width read through the
 * activity.
 */
package common.decoration;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the horizontal "heart" card list: 8dp between cards, and the first and the last card
 * pushed in so that they can rest in the middle of the list (the activity gives the screen width
 * before the list is measured). Membership and list type are kept with it; they do not change the
 * spacing.
 */
public class HeartItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public boolean isVip;
    public int heartType;
    public Activity activity;

    public HeartItemDecoration(Context context, boolean isVip, int heartType, Activity activity) {
        this.isVip = isVip;
        this.heartType = heartType;
        this.activity = activity;
        // 8dp turned into pixels for this display.
        this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int half = spacing / 2;
        // Every card gets half the spacing on each side, so neighbouring cards end up spacing
        // apart.
        outRect.set(half, 0, half, 0);
        // A child with no adapter position, such as one being removed, keeps the default insets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Before the first layout the parent width is 0, so the display width stands in; with no
        // activity it is 0 too.
        int listWidth = parent.getWidth() > 0 ? parent.getWidth() : screenWidth();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed pixel width counts; MATCH_PARENT and WRAP_CONTENT are negative and give 0.
        int itemWidth = lp != null && lp.width > 0 ? lp.width : 0;
        // A list 1080 wide with a card 600 wide gives (1080 - 600) / 2 = 240 beside the first and
        // last card, centring them. A card wider than the list keeps half, and a card with no
        // fixed width gets spacing.
        int edge = itemWidth > 0 ? Math.max(half, (listWidth - itemWidth) / 2) : spacing;
        if (position == 0) {
            outRect.left = edge;
        }
        // With a single card, both edges are pushed in.
        if (position == count - 1) {
            outRect.right = edge;
        }
    }

    private int screenWidth() {
        if (activity == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
