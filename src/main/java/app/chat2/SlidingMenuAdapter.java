/*
 * Feeds a RecyclerView with swipe-to-reveal rows, each a SlidingButtonView whose content area is
 * stretched to screen width and whose button is revealed beyond it, optionally preceded by one
 * header view at position 0. The adapter registers itself as every row's sliding listener, so
 * onMenuIsOpen records the one row whose menu is open and onDownOrMove closes it when a different
 * row is touched. Content clicks and long clicks only close that open menu; otherwise they, like
 * button clicks, go to the ItemActionListener with a position that getRealPosition has already
 * shifted past the header. setListener must be called before rows can be clicked, since the
 * listener is used without a null check.
 */
package app.chat2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.emoticon.EmoticonLoader;
import app.util.display.ScreenUtils;

import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.BadgeCountTextView;
import com.dev.recycle.sliding.SlidingButtonView;
import com.google.zxing.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class SlidingMenuAdapter extends RecyclerView.Adapter<SlidingMenuAdapter.ItemViewHolder> implements
        SlidingButtonView.SlidingButtonListener {

    /**
     * Receives item, long-press and button clicks; every click path calls it directly, so it has
     * to be non-null once rows are shown.
     */
    public ItemActionListener listener;
    public List<String> items;
    /**
     * The single row whose menu is currently open, or null when none is; isMenuOpen and closeMenu
     * both work from this field.
     */
    public SlidingButtonView openedMenu = null;
    public Context context;
    public LayoutInflater inflater;
    public RichsmileyApp app;
    /**
     * Two row images that onBindViewHolder alternates by the parity of the item index.
     */
    public String[] imageUrls = new String[]{"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1551973371281&di=eb59cbd3cb61af5e920ad7fdd1e02f6f&imgtype=0&src=http%3A%2F%2Fphotos.tuchong.com%2F305215%2Fl%2F6181003.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1551973371282&di=44d364293d8db23ee8eccfa8955f9d13&imgtype=0&src=http%3A%2F%2Fphoto.tuchong.com%2F1540240%2Fl%2F13423573.jpg"};
    public EmoticonLoader cacheManager;
    /**
     * When non-null, the header takes adapter position 0 with view type 0 and moves every list
     * item down by one position.
     */
    public View headerView;

    public SlidingMenuAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        app = RichsmileyApp.getInstance();
        cacheManager = new EmoticonLoader(context);
        cacheManager.reload();

        new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar_default_female)
                .showImageForEmptyUri(R.drawable.avatar_default_female)
                .showImageOnFail(R.drawable.avatar_default_female)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(8))     //显示圆角图片
                .build();

        new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.sliding_menu_placeholder)
                .showImageForEmptyUri(R.mipmap.sliding_menu_placeholder)
                .showImageOnFail(R.mipmap.sliding_menu_placeholder)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(8))     //显示圆角图片
                .build();
    }

    /**
     * Open state is exactly "openedMenu is non-null"; the result is a boxed Boolean, auto-unboxed
     * by the callers' if tests.
     */
    public Boolean isMenuOpen() {
        if (openedMenu != null) {
            Log.i("asd", "删除菜单处于打开状态");
            return true;
        }
        Log.i("asd", "删除菜单处于关闭状态");
        return false;
    }

    @Override
    public int getItemCount() {
        // Items plus one for the header: 5 items with a header give 6; a null list with a header
        // still gives 1, so the header alone is shown.
        return (items == null ? 0 : items.size()) + (headerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is type 1; with one, only position 0 is type 0 and all
        // others are type 1.
        if (headerView == null) {
            return 1;
        }

        if (position == 0) {
            return 0;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // The header holder has none of the row views looked up, so nothing is bound for it.
        if (getItemViewType(position) == 0) {
            return;
        }
        // Item index with the header removed: with a header, layout position 3 maps to item 2.
        int realPosition = getRealPosition(holder);

        // Even item indexes get the first image, odd ones the second; item 2 uses imageUrls[0],
        // item 3 uses imageUrls[1].
        if (realPosition % 2 == 0) {
            app.imageLoader.displayImage(imageUrls[0], holder.iconView);
        } else {
            app.imageLoader.displayImage(imageUrls[1], holder.iconView);
        }

        //设置内容布局的宽为屏幕宽度
        holder.contentLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(context);
        //设置内容布局的onclick
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "点击内容");
                if (isMenuOpen()) {
                    Log.i("TAG", "菜单处于打开状态");
                    closeMenu();//关闭菜单
                } else {
                    Log.i("TAG", "菜单处于关闭状态");
                    // The position is read again when the click happens rather than captured at
                    // bind time, because the holder may sit at a different position by then.
                    int n = getRealPosition(holder);
                    listener.onItemClick(v, n);
                }
            }
        });

        holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.i("TAG", "点击内容");
                if (isMenuOpen()) {
                    Log.i("TAG", "菜单处于打开状态");
                    closeMenu();//关闭菜单
                } else {
                    Log.i("TAG", "菜单处于关闭状态");
                    int n = getRealPosition(holder);
                    listener.onItemLongClick(view, n);
                }
                // Returning true consumes the long press, so the content's click listener does not
                // also fire for the same gesture.
                return true;
            }
        });
        //设置删除按钮的onclick
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the button click first, then closes the menu; closeMenu dereferences
                // openedMenu, so this relies on onMenuIsOpen having recorded the row.
                int n = getRealPosition(holder);
                listener.onItemButtonClick(v, n);
                closeMenu();//关闭菜单
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same header instance becomes the holder's item view; it gets full match-parent
        // layout params, with the width overridden by app.phoneResolution_w and a wrap-content
        // height.
        if (headerView != null && viewType == 0) {
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.width = app.phoneResolution_w;
            headerView.setLayoutParams(layoutParams2);
            return new ItemViewHolder(headerView);
        }

        View itemView = inflater.inflate(R.layout.item_sliding_menu, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
        ((SlidingButtonView) itemView).setSlidingButtonListener(this);
        return itemViewHolder;
    }

    public void setListener(ItemActionListener listener) {
        // A null argument is ignored and the previous listener stays in place.
        if (listener != null)
            this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Rebinds every row, header included, since the whole list may have been replaced.
        notifyDataSetChanged();//刷新数据
    }

    public void closeMenu() {
        Log.i("TAG", "关闭菜单");
        openedMenu.closeMenu();
        // Cleared after closing so that isMenuOpen reports closed from now on.
        openedMenu = null;
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Layout position minus one when a header exists; the header row itself would map to -1.
        return headerView == null ? position : position - 1;
    }

    @Override
    public void onMenuIsOpen(View view) {
        Log.i("TAG", "onMenuIsOpen   23");
        // Stores the row that just opened; the cast assumes the caller is a SlidingButtonView.
        openedMenu = (SlidingButtonView) view;
        Log.i("TAG", "删除菜单打开信息接收");
    }

    @Override
    public void onDownOrMove(SlidingButtonView view) {
        Log.i("TAG", "onDownOrMove    22");
        if (isMenuOpen()) {
            // A touch on the row that is already open leaves it as it is; only a touch on another
            // row closes it.
            if (openedMenu != view) {
                Log.i("TAG", "关闭删除菜单111");
                closeMenu();//关闭菜单
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup contentLayout;
        public TextView titleView;
        public ImageView iconView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // The header holder skips every view lookup, so contentLayout, titleView and iconView
            // stay null for it.
            if (itemView == headerView) {
                return;
            }

            contentLayout = (ViewGroup) itemView.findViewById(R.id.content_layout);
            titleView = itemView.findViewById(R.id.title);
            iconView = itemView.findViewById(R.id.icon);
            BadgeCountTextView unread = (BadgeCountTextView) itemView.findViewById(R.id.unreadCount);

            TextView email = (TextView) itemView.findViewById(R.id.email);
            TextView content = (TextView) itemView.findViewById(R.id.content);
            TextView time = (TextView) itemView.findViewById(butterknife.R.id.time);

            TextView online = (TextView) itemView.findViewById(R.id.online);
        }


    }

    /**
     * RecyclerView的ItemClick事件监听器
     */
    public interface ItemActionListener {
        /**
         * n is the item index with any header already removed.
         */
        void onItemClick(View view, int n);

        void onItemLongClick(View view, int n);

        void onItemButtonClick(View view, int n);
    }
}
