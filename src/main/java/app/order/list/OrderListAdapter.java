/*
 * Binds a list of RealGiftOrder rows into order_list_item views for one order tab. tabType is
 * fixed at construction and chooses the extras: -1 highlights the search keyword, 0 shows the pay
 * layout and 3 shows the delete button. getItemCount reads orders directly, so setOrders must be
 * called before the RecyclerView asks for rows. Taps go to one ItemClickListener, with action -1
 * from the delete button and 1 from the row.
 */
package app.order.list;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.customv.view.RoundRectImageView;

import app.base.util.CommonUtils;
import app.ui.mine.order.RealGiftOrder;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {
    /**
     * -1 marks the search-result list, which is the only mode that highlights the keyword.
     */
    public int tabType = -1;
    public Context context;
    public LayoutInflater inflater;
    /**
     * setOrders stores the caller's list itself, so later changes to that list show up after the
     * next notify.
     */
    public ArrayList<RealGiftOrder> orders;
    public String keyword;
    public RequestOptions requestOptions;
    public ItemClickListener itemClickListener;

    public OrderListAdapter(Context context, int tabType) {
        this.context = context;
        this.tabType = tabType;

        this.inflater = LayoutInflater.from(context);
        // Every Glide load caches on disk and shows the default drawable while loading, for a null
        // source and on error.
        this.requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_image_default)
                .fallback(R.drawable.bg_image_default)
                .error(R.drawable.bg_image_default);
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout payLayout;
        public TextView statusView;
        public RoundRectImageView imageView;
        public View bottomLine;
        public TextView titleView;
        public TextView priceView;
        public TextView countView;
        public TextView totalView;
        public ImageView deleteButton;

        public OrderViewHolder(View view) {
            super(view);

            this.payLayout = view.findViewById(R.id.pay_layout);
            this.statusView = view.findViewById(R.id.goto_pago_bt);
            this.imageView = view.findViewById(R.id.goods_url);
            this.bottomLine = view.findViewById(R.id.definedview);
            this.titleView = view.findViewById(R.id.shop_name);
            this.priceView = view.findViewById(R.id.goods_price);
            this.deleteButton = view.findViewById(R.id.goods_delete);
            this.countView = view.findViewById(R.id.goods_amount);
            this.totalView = view.findViewById(R.id.goods_account);
        }
    }

    public interface ItemClickListener {
        /**
         * action is -1 for the delete button and 1 for a tap on the row.
         */
        void onItemAction(RealGiftOrder item, int position, int action);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final OrderViewHolder holder, final int position) {
        final RealGiftOrder item = orders.get(position);

        // getStatusText calls equals on the status, so orderStatus must not be null.
        holder.statusView.setText(getStatusText(item.orderStatus));

        Glide.with(context)
                .asBitmap()
                .load(item.giftImage)
                .apply(requestOptions)
                .into(holder.imageView);

        holder.titleView.setText(item.giftName);
        holder.priceView.setText(item.priceCoin);
        holder.countView.setText(item.countNum + "");
        // The total is computed for each bind from the price and count strings.
        holder.totalView.setText(getTotal(item) + "");

        // highlight the search keyword in the search result list
        if (tabType == -1) {
            if (!CommonUtils.isEmpty(keyword)) {
                try {
                    // Only the first match is coloured. For title "Rose bouquet" and keyword
                    // "Rose", start is 0 and the span covers 0 to 4. With no match, indexOf gives
                    // -1, setSpan throws, and the catch leaves the plain text.
                    int start = holder.titleView.getText().toString().indexOf(keyword);
                    SpannableStringBuilder spannable = new SpannableStringBuilder(holder.titleView.getText().toString());
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rechage_tv_bcg)), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.titleView.setText(spannable);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    int start = holder.priceView.getText().toString().indexOf(keyword);
                    SpannableStringBuilder spannable = new SpannableStringBuilder(holder.priceView.getText().toString());
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rechage_tv_bcg)), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.priceView.setText(spannable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.titleView.setText(holder.titleView.getText().toString());
                holder.priceView.setText(holder.priceView.getText().toString());
            }
        }

        if (tabType == 0) {
            holder.payLayout.setVisibility(View.VISIBLE);
        } else {
            holder.payLayout.setVisibility(View.GONE);
        }

        if (tabType == 3) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // Only the last row shows the bottom line. Both branches are set because a recycled holder
        // may have been bound as the last row before.
        if (position == orders.size() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }

        holder.imageView.setCornerRadius(10);

        // New listeners are attached on every bind and capture this bind's item and position. If
        // no ItemClickListener is set, the resulting NullPointerException is caught and the tap
        // does nothing.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    itemClickListener.onItemAction(item, position, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    itemClickListener.onItemAction(item, position, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item layout's own layout parameters are not applied
        // against the RecyclerView.
        return new OrderViewHolder(inflater.inflate(R.layout.order_list_item, null));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * A null keyword becomes "" so the isEmpty check and indexOf have a string to use.
     * notifyDataSetChanged rebinds every row to apply or clear the highlight.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (this.keyword == null) {
            this.keyword = "";
        }
        notifyDataSetChanged();
    }

    public void setOrders(ArrayList<RealGiftOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * Coins of the whole order, priceCoin (per gift) times countNum, as text; priceCoin as it is
     * when either is not a whole number.
     */
    public static String getTotal(RealGiftOrder item) {
        try {
            // For example, priceCoin "12" and countNum " 3 " trim and multiply to "36". A null
            // field also lands in the catch through its NullPointerException.
            return String.valueOf(Long.parseLong(item.priceCoin.trim()) * Long.parseLong(item.countNum.trim()));
        } catch (Exception e) {
            return "" + item.priceCoin;
        }
    }

    /**
     * Status "3" maps to fareport and "5" to delivery. "1", "2" and any other value map to
     * sellout.
     */
    public String getStatusText(String status) {
        if (status.equals("1")) {
            return context.getResources().getString(R.string.sellout);
        } else if (status.equals("2")) {
            return context.getResources().getString(R.string.sellout);
        } else if (status.equals("3")) {
            return context.getResources().getString(R.string.fareport);
        } else if (status.equals("5")) {
            return context.getResources().getString(R.string.delivery);
        } else {
            return context.getResources().getString(R.string.sellout);
        }
    }
}
