/*
 * Supplies card views to a CardStackView from CardItem entries. getItemViewType returns the
 * layout_card_background id for every position, so onCreateViewHolder builds an ItemCardHolder and
 * onBindViewHolder hands each card to its bind method. The empty and plain holders are built only
 * for the item_card_empty and item_card layout ids. Bound cards of type 0 get a tinted color bar,
 * their count and an action view whose tap reports the card to ItemClickListener.
 */
package app.cardstack;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cardstack.CardStackView;

import app.card.BaseCardAdapter;
import app.card.CardItem;
import app.util.LogUtil;
import app.theme.ColorResolver;

public class CardStackAdapter extends BaseCardAdapter<CardItem> {

    /**
     * Starts at -1 and is passed to ItemCardHolder.bind along with each card's position.
     */
    public int selectedPosition = -1;
    public ItemClickListener listener;

    public CardStackAdapter(Context context){
        super(context);
    }

    @Override
    public CardStackView.ViewHolder onCreateViewHolder(ViewGroup parent,int type) {
        View view;
        // The view type is itself a layout resource id, so each case inflates the layout its type
        // names. Any id not listed falls to default.
        switch (type) {
            case R.layout.item_card_empty:
                view = getInflater().inflate(R.layout.item_card_empty, parent, false);
                return new EmptyCardHolder(view);

            case R.layout.item_card:
                view = getInflater().inflate(R.layout.item_card, parent, false);
                return new PlainCardHolder(view);

            default:
                view = getInflater().inflate(R.layout.layout_card_background, parent, false);
                return new ItemCardHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(CardItem item, final int position, final CardStackView.ViewHolder holder) {
        LogUtil.log("ssss","===="+position);
        // Only ItemCardHolder has a bind step. Other holders keep whatever their layout inflates.
        if (holder instanceof ItemCardHolder) {
            ((ItemCardHolder)holder).bind(holder,item,selectedPosition,position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares one type, so the stack reuses only ItemCardHolder views.
        return R.layout.layout_card_background;
    }

    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    public static class PlainCardHolder extends CardStackView.ViewHolder {
        public View contentView;

        public PlainCardHolder(View view) {
            super(view);
            View viewContainer = view.findViewById(R.id.viewContainer);
            contentView = view.findViewById(R.id.vwBadge);
            TextView titleText = (TextView) view.findViewById(R.id.titleText);
        }

        @Override
        public void onAnimationStateChange(int state, boolean isSwiped) {
            super.onAnimationStateChange(state, isSwiped);

            if(state==0 && isSwiped){
                onItemExpand(true);
            }

            if(state==1 && !isSwiped){
                onItemExpand(false);
            }

        }

        @Override
        public void onItemExpand(boolean isVisible) {
            contentView.setVisibility(isVisible?View.VISIBLE:View.GONE);
        }
    }

    public static class EmptyCardHolder extends CardStackView.ViewHolder {

        public EmptyCardHolder(View view) {
            super(view);

            View viewContainer = view.findViewById(R.id.viewContainer);
            TextView titleText = (TextView) view.findViewById(R.id.titleText);
        }

        @Override
        public void onItemExpand(boolean isVisible) {
            //need do nothing
        }
    }


    /**
     * Non-static so the click handler in bind can read the adapter's listener and getContext.
     */
    public class ItemCardHolder extends CardStackView.ViewHolder{

        public View colorBar,badgeView;
        public TextView countText,actionText;

        public ItemCardHolder(View view) {
            super(view);
            colorBar = view.findViewById(R.id.viewContainer);
            badgeView = view.findViewById(R.id.vwBadge);
            countText = (TextView) view.findViewById(R.id.titleText);
            actionText = (TextView)view.findViewById(R.id.fab);
        }
        @Override
        public void onItemExpand(boolean isVisible) {
            // The badge is visible only while the card is reported as expanded.
            badgeView.setVisibility(isVisible?View.VISIBLE:View.GONE);
        }

        public void bind(final CardStackView.ViewHolder holder, CardItem item, int selectedPosition, final int position){
            // Only type 0 items are filled in; other types keep holder.itemView's space but hide it.
            if(item.type==0){
                holder.itemView.setVisibility(View.VISIBLE);
                // SRC_IN keeps the background's shape and replaces its color with the one resolved
                // from item.colorId.
                colorBar.getBackground().setColorFilter(ColorResolver.resolve(getContext(), item.colorId), PorterDuff.Mode.SRC_IN);
                countText.setText(""+item.count);
                // The handler captures the holder and position from this bind and reads listener
                // at click time, so taps do nothing while the listener is null.
                actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onItemClick(holder, position);
                    }
                });

            }else{
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }


    }

    public interface ItemClickListener {
        void onItemClick(CardStackView.ViewHolder holder, int pos);
    }
}
