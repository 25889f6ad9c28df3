/*
 * Lays out one child view per adapter item in a vertical stack and animates between the collapsed
 * stack and a state with one card expanded. rebuild creates and binds every holder at once
 * whenever the adapter is set or reports a change, so no views are recycled. A click records each
 * card's current on-screen top, changes selectedPosition and requests a layout. onLayout then
 * places the cards for the new state and, if tops were recorded for the same card count,
 * animateMoves slides each card from its old top to its new one and reports the end after the
 * animation duration.
 */
package com.cardstack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import app.card.BaseCardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards. Collapsed, each card shows its top strip (overlapGap) above the next one.
 * Clicking a card (or performItemClick) expands it: it moves to the top in full and the other
 * cards fold to strips (foldGap) at the bottom; clicking it again collapses the stack. Moves
 * are animated; the holder hears the animation start and end (onAnimationStateChange) and its expand state (onItemExpand), and
 * the ItemExpendListener hears the end.
 */
public class CardStackView extends ViewGroup {
    private static final int ANIMATION_STATE_START = 0;
    private static final int ANIMATION_STATE_END = 1;
    /**
     * Milliseconds, used both for each slide and as the delay before the end is reported, so the
     * two finish together.
     */
    private static final int ANIMATION_DURATION = 300;

    /** Told when a card has finished expanding (isExpend true) or collapsing. */
    public interface ItemExpendListener {
        void onItemExpend(int position, boolean isExpend);
    }

    /** One card: itemView holds its view. */
    public abstract static class ViewHolder {
        public View itemView;
        /**
         * Index in holders and in the adapter; -1 until rebuild binds it, and performItemClick
         * ignores a holder still at -1.
         */
        int position = -1;

        public ViewHolder(View view) {
            this.itemView = view;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        /** Animation state (0 start, 1 end) of a move that expands this card (or collapses it). */
        public void onAnimationStateChange(int state, boolean willBeSelect) {
        }

        /** Shows (or hides) what the card shows only while expanded. */
        public abstract void onItemExpand(boolean isExpand);
    }

    private BaseCardAdapter adapter;
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private ItemExpendListener itemExpendListener;
    /**
     * -1 while collapsed, else the index of the expanded card; every rebuild resets it to -1.
     */
    private int selectedPosition = -1;
    private final int overlapGap;
    private final int foldGap;
    /** Tops of the cards before a change, for the move animation of the next layout. */
    private int[] previousTops;
    /**
     * Holder whose click started the pending move, and whether it expands; the next animateMoves
     * reads and clears it.
     */
    private ViewHolder animatingHolder;
    private boolean animatingExpand;

    /**
     * Any data change recreates every card and collapses the stack.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Collapsed cards step down by 60 dp and folded strips by 20 dp, converted to pixels once
        // here.
        overlapGap = dp(60);
        foldGap = dp(20);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setAdapter(BaseCardAdapter adapter) {
        // Unregistering first stops a replaced adapter from rebuilding this view later.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public void setItemExpendListener(ItemExpendListener listener) {
        this.itemExpendListener = listener;
    }

    /** Expands the holder's card, or collapses the stack when that card is the expanded one. */
    public void performItemClick(ViewHolder holder) {
        // Ignores null holders and positions outside the current stack.
        if (holder == null || holder.position < 0 || holder.position >= holders.size()) {
            return;
        }
        // Clicking the expanded card collapses; any other card expands, even when a different card
        // is already expanded.
        final boolean expand = selectedPosition != holder.position;
        previousTops = new int[holders.size()];
        for (int i = 0; i < holders.size(); i++) {
            View view = holders.get(i).itemView;
            // Adds translationY so a card caught mid-slide starts from where it is drawn; the
            // running animation is then cancelled so it does not fight the new one.
            previousTops[i] = view.getTop() + (int) view.getTranslationY();
            view.animate().cancel();
        }
        // When switching between expanded cards, the old one hides its expanded content at once,
        // before the move starts.
        if (expand && selectedPosition >= 0) {
            holders.get(selectedPosition).onItemExpand(false);
        }
        selectedPosition = expand ? holder.position : -1;
        animatingHolder = holder;
        animatingExpand = expand;
        holder.onAnimationStateChange(ANIMATION_STATE_START, expand);
        // The move itself happens in onLayout, which reads previousTops.
        requestLayout();
    }

    private void rebuild() {
        removeAllViews();
        holders.clear();
        selectedPosition = -1;
        // With no recorded tops, the layout after a rebuild places cards without animating.
        previousTops = null;
        if (adapter == null) {
            return;
        }
        // Every item gets its own view, so a large adapter creates all of them up front.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            holder.position = i;
            adapter.onBindViewHolder(adapter.getItem(i), i, holder);
            // The listener keeps this holder, so a click reaches performItemClick with its index.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(holder);
                }
            });
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int content = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child gets the full inner width and as much height as it wants.
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Content height is the lowest collapsed card bottom: three cards of 200 px with a 60
            // px gap give max(200, 260, 320) = 320.
            content = Math.max(content, i * overlapGap + child.getMeasuredHeight());
        }
        // Honours an exact or at-most height from the parent; the expanded layout works from
        // getHeight, not from this content size.
        int height = resolveSize(content + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = holders.size();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int foldedTop = 0;
        if (selectedPosition >= 0) {
            View selected = holders.get(selectedPosition).itemView;
            // The folded strips sit at the bottom, but never over the expanded card.
            foldedTop = Math.max(top + selected.getMeasuredHeight(),
                    getHeight() - getPaddingBottom() - (count - 1) * foldGap);
        }
        // Counts non-selected cards placed so far, so they fold in order and skip the selected
        // one. With top 0, a 400 px selected card, a 1000 px view, no bottom padding, four cards
        // and a 20 px gap, foldedTop is max(400, 940) = 940 and the three strips sit at 940, 960
        // and 980.
        int folded = 0;
        for (int i = 0; i < count; i++) {
            View child = holders.get(i).itemView;
            int childTop;
            if (selectedPosition < 0) {
                childTop = top + i * overlapGap;
            } else if (i == selectedPosition) {
                childTop = top;
            } else {
                childTop = foldedTop + folded * foldGap;
                folded++;
            }
            // Bounds come from the measured size; any translation set afterwards only shifts
            // drawing, not these bounds.
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
        // Animates only when a click recorded tops and the card count is unchanged; layouts from
        // other causes place cards directly.
        if (previousTops != null && previousTops.length == count) {
            animateMoves();
        }
        // Cleared so later layouts, such as resizes, do not replay the move.
        previousTops = null;
    }

    /** Slides each card from where it was to its new place, then reports the end. */
    private void animateMoves() {
        for (int i = 0; i < holders.size(); i++) {
            View view = holders.get(i).itemView;
            // Translation puts the card back at its old top; animating it to 0 slides the card
            // into its new bounds.
            view.setTranslationY(previousTops[i] - view.getTop());
            view.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        }
        final ViewHolder holder = animatingHolder;
        final boolean expand = animatingExpand;
        // Cleared so an animateMoves that no click started reports nothing.
        animatingHolder = null;
        if (holder == null) {
            return;
        }
        // The end is reported by a delayed post of the same duration, not by a listener on the
        // animation.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.onAnimationStateChange(ANIMATION_STATE_END, expand);
                // If another card was expanded during the delay, this older expand ends without
                // showing expanded content or notifying the listener; a collapse is always
                // reported.
                if (expand && selectedPosition != holder.position) {
                    return;
                }
                holder.onItemExpand(expand);
                if (itemExpendListener != null) {
                    itemExpendListener.onItemExpend(holder.position, expand);
                }
            }
        }, ANIMATION_DURATION);
    }
}
