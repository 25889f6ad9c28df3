/*
 * Backs a list of order groups in which each row is a section with its own nested adapter. Rows
 * whose order type is 0 show a grid of at most three OrderItems plus a cover view, and rows of
 * type 1 show a full vertical list. getView picks or recycles one of two holder classes by type.
 * Each holder keeps its nested adapter and the list it last bound, so bindItems swaps the data
 * without rebuilding views. Every tap inside a section, whether on a cell or on the cover, goes
 * through the single outer OnSectionClickListener with the section type, a position, the section's
 * item list and that item's price.
 */
package app.album.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.LzBaseAdapter;
import com.dev.customv.view.MyGridView;
import com.dev.customv.view.MyListView;

import java.util.ArrayList;

import app.order.model.OrderGroup;
import app.order.model.OrderItem;

public class FeedAdapter extends LzBaseAdapter{

    /**
     * Replaced by reference in setItems and read directly by getCount, so it must not be null.
     */
    public ArrayList<OrderGroup> items = new ArrayList<>();
    /**
     * Both nested adapters use this through FeedAdapter.this.options. Every cell image is cached
     * on disk and shows ic_camera while loading or when the source is null, and ic_warn when the
     * load fails.
     */
    public RequestOptions options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.ic_camera)
            .fallback(R.drawable.ic_camera)
            .error(R.drawable.ic_warn);
    /**
     * Read at click time rather than at bind time, so a listener set after rows are drawn still
     * receives taps. While it is null, taps are dropped.
     */
    public OnSectionClickListener listener;

    public FeedAdapter(Context context){
        super(context);
    }

    public void setListener(OnSectionClickListener listener){
        this.listener = listener;
    }

    /**
     * Keeps the caller's list by reference and redraws every row. Later changes to that list
     * appear only after another notifyDataSetChanged.
     */
    public void setItems(ArrayList<OrderGroup> items){
        this.items = items ;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row type is the group's order type, and ListView uses it to hand back a convertView of
     * the same layout. Values must be 0 or 1 to stay below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getOrderType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Exactly one of the two holders below gets set, matching type, while the other stays
        // null. Each branch further down touches only the holder for its own type.
        int type = getItemViewType(position);
        GridSectionHolder gsHolder = null;
        ListSectionHolder lsHolder = null;
        if(convertView==null){
            if(type==0){
                convertView = inflater.inflate(R.layout.item_grid_section,null);
                gsHolder = new GridSectionHolder(convertView);
            }else if(type==1){
                convertView = inflater.inflate(R.layout.item_list_section,null);
                lsHolder = new ListSectionHolder(convertView);
            }
        }else{
            // A recycled view carries the holder its constructor stored with setTag. ListView
            // recycles per type, so the cast matches the layout inflated for this type.
            if(type==0){
                gsHolder = (GridSectionHolder)convertView.getTag();
            }else if(type==1){
                lsHolder = (ListSectionHolder)convertView.getTag();
            }
        }

        final OrderGroup orderGroup = items.get(position);
        String txt;
        if(type==0){
            // the grid shows at most 3 items; the cover opens the rest
            if(orderGroup.getItems().size()<=3){
                gsHolder.cover.setVisibility(View.GONE);
            }else{
                gsHolder.cover.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on each bind so the closure captures this row's orderGroup.
            // It passes position 3 and the fourth item's price. The cover is visible only when the
            // group has more than three items, so index 3 exists whenever the cover can be tapped.
            gsHolder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                       listener.onSectionItemClick(0,3,orderGroup.getItems(),orderGroup.getItems().get(3).price);
                    }
                }
            });
            // more_entity is a format string, and the group's title fills its placeholder.
            txt = context.getResources().getString(R.string.more_entity);
            gsHolder.title.setText(String.format(txt,orderGroup.getTitle()));
            // Grid sections bind getItems(). List sections bind getExtraItems().
            gsHolder.bindItems(orderGroup.getItems());
        }else if(type==1){
            txt = context.getResources().getString(R.string.tiled_entity);
            lsHolder.title.setText(String.format(txt,orderGroup.getTitle()));
            lsHolder.bindItems(orderGroup.getExtraItems());
        }
        return convertView;
    }

    /**
     * Holds one grid section's views and nested adapter. It is created once per inflated row and
     * reused through the view tag.
     */
    public class GridSectionHolder{
        public TextView title;
        public ImageView cover;
        public MyGridView grid;
        public GridItemAdapter adapter;
        /**
         * The list last bound to this section. The grid click handler reads it at tap time, so
         * taps are reported against the current group's data.
         */
        public ArrayList<OrderItem> items;

        public GridSectionHolder(View view){
            title = view.findViewById(R.id.sectionTitle);
            cover = view.findViewById(R.id.moreView);

            grid = view.findViewById(R.id.grid);
            // position is the grid cell index, which also indexes items because the grid adapter
            // shows items 0 to 2 in order.
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(listener!=null){
                        listener.onSectionItemClick(0,position,items,items.get(position).price);
                    }
                }
            });
            adapter = new GridItemAdapter(FeedAdapter.this.context);
            // Starts with an empty list so the grid can be attached and measured before the first
            // bindItems call.
            items = new ArrayList<>();
            adapter.setItems(items);
            grid.setAdapter(adapter);
            view.setTag(this);
        }

        /**
         * Points both the holder and its adapter at the same list, which keeps click positions and
         * drawn cells aligned.
         */
        public void bindItems(ArrayList<OrderItem> items){
            this.items = items;
            adapter.setItems(items);
        }
        public class GridItemAdapter extends LzBaseAdapter {
            public ArrayList<OrderItem> items = new ArrayList<>();

            public GridItemAdapter(Context context){
                super(context);
            }

            public void setItems(ArrayList<OrderItem> items){
                this.items = items ;
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                // Caps the grid at three cells: five items give 3, two items give 2, and none
                // gives 0.
                return items.size()<=3?items.size():3;
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a new cell on every call instead of reusing convertView, so each cell
                // starts with no earlier image or text.
                convertView = inflater.inflate(R.layout.item_grid,null);
                OrderItem orderItem = items.get(position);
                ImageView itemImage = convertView.findViewById(R.id.coverView);
                // Loads the picture from the item's orderNo using the outer adapter's shared
                // options.
                Glide.with(app.getApplicationContext())
                        .asBitmap()
                        .load(orderItem.orderNo)
                        .apply(FeedAdapter.this.options)
                        .into(itemImage);
                TextView nameView = convertView.findViewById(R.id.tvName);
                // Appending an empty string turns a null name into the text "null" instead of
                // throwing.
                nameView.setText(orderItem.name+"");
                return convertView;
            }
        }
    }

    public class ListSectionHolder{
        public TextView title;
        public MyListView list;
        public ListItemAdapter adapter;
        public ArrayList<OrderItem> items;

        public ListSectionHolder(View view){
            title = view.findViewById(R.id.contentView);

            list = view.findViewById(R.id.list);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(listener!=null){
                        // List sections report section type 1 and the item's price (the album id).
                        listener.onSectionItemClick(1,position,items,items.get(position).price);
                    }
                }
            });
            adapter = new ListItemAdapter(FeedAdapter.this.context);
            items = new ArrayList<>();
            adapter.setItems(items);
            list.setAdapter(adapter);
            view.setTag(this);
        }

        /**
         * Same contract as the grid holder's bindItems, except that the list adapter shows every
         * item.
         */
        public void bindItems(ArrayList<OrderItem> items){
            this.items = items;
            adapter.setItems(items);
        }
        public class ListItemAdapter extends LzBaseAdapter {
            public ArrayList<OrderItem> items = new ArrayList<>();
            public ListItemAdapter(Context context){
                super(context);
            }

            public void setItems(ArrayList<OrderItem> items){
                this.items = items ;
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                // Unlike the grid adapter there is no cap, so every bound item gets a row.
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = inflater.inflate(R.layout.item_list,null);
                OrderItem orderItem = items.get(position);
                ImageView itemImage = convertView.findViewById(R.id.coverView);
                Glide.with(app.getApplicationContext())
                        .asBitmap()
                        .load(orderItem.orderNo)
                        .apply(FeedAdapter.this.options)
                        .into(itemImage);
                TextView countView = convertView.findViewById(R.id.tvMessage);
                // quantity and status are shown as text in tvMessage and tvTitle. The empty-string
                // append also renders null as "null".
                countView.setText(orderItem.quantity+"");
                TextView costView = convertView.findViewById(R.id.tvTitle);
                costView.setText(orderItem.status+"");
                return convertView;
            }
        }
    }

    /**
     * Receives the section type (0 for grid, 1 for list), the tapped index within items, the
     * section's full list and that item's price string.
     */
    public interface OnSectionClickListener{
        void onSectionItemClick(int type,int position,ArrayList<OrderItem> items,String price);
    }
}
