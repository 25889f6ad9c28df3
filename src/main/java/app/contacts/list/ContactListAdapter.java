/*
 * Drives a RecyclerView of contacts where an optional header view takes position 0 and each other
 * row is a swipeable SlidingButtonView with a delete button. Rows come from setContacts, and
 * getAdjustedPosition removes the header offset before any index reaches the contact list or the
 * ContactActionListener. The adapter listens to every row's sliding events and keeps the most
 * recently opened row in openedMenu. Touching another row, tapping any content or pressing delete
 * closes that open row. Contacts with add equal to 1 render as a fixed entry that cannot be swiped
 * or deleted.
 */
package app.contacts.list;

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

import com.ZenraVo.UserInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.RoundImageView;
import com.dev.recycle.sliding.SlidingButtonView;

import app.user.UserSession;
import app.util.display.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactViewHolder> implements SlidingButtonView.SlidingButtonListener {
    public Context context;
    public List<UserInfo> contacts;
    public LayoutInflater inflater;
    /**
     * The row whose delete menu was last reported open by onMenuIsOpen; null means no menu is
     * open, and closeMenu resets it.
     */
    public SlidingButtonView openedMenu = null;
    public ContactActionListener actionListener;
    /**
     * When non-null, this view is shown as the first row (view type 0) and every contact index
     * shifts up by one.
     */
    public View headerView;
    public RequestOptions avatarOptions;
    public RichsmileyApp app;

    public ContactListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        app = RichsmileyApp.getInstance();
        UserSession.getInstance().getUserId();
        UserSession.getInstance().getUserName();
        // Shared Glide options: every avatar request caches on disk and shows the same default
        // portrait while loading, for a null model and on error.
        avatarOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.portrait_normal_low)
                .fallback(R.drawable.portrait_normal_low)
                .error(R.drawable.portrait_normal_low);
    }

    /**
     * Null is ignored, so once set the listener cannot be cleared; rows call it on tap, long press
     * and delete, so it has to be set before the user touches a row.
     */
    public void setActionListener(ContactActionListener actionListener) {
        if (actionListener != null) {
            this.actionListener = actionListener;
        }
    }

    public void setContacts(List<UserInfo> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
        // A null list is swapped for an empty one so that getItemCount can call size() after any
        // call here.
        if (this.contacts == null) {
            this.contacts = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every header request returns the same headerView instance, stretched to the app's stored
        // screen width; its holder leaves all row fields null.
        if (headerView != null && viewType == 0 ) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = app.phoneResolution_w;
            headerView.setLayoutParams(params);
            return new ContactViewHolder(headerView);
        }

        // The inflated layout's root must be a SlidingButtonView for the cast below; the adapter
        // registers itself so it hears every row's open and touch events.
        View itemView = inflater.inflate(R.layout.layout_contact_member, parent, false);
        ContactViewHolder holder = new ContactViewHolder(itemView);
        ((SlidingButtonView) itemView).setSlidingButtonListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // The header row has no bound fields. Contacts are indexed through getAdjustedPosition;
        // for example, with a header, adapter position 3 reads contacts.get(2).
        if (getItemViewType(position) == 0) return;
        int adjPos = getAdjustedPosition(holder);

        UserInfo contact = contacts.get(adjPos);
        int add = contact.getAdd();
        // An add value of 1 marks the fixed entry: stock avatar, the raw name, no badge and
        // swiping turned off.
        if (add == 1) {
            holder.badge.setVisibility(View.GONE);
            holder.avatar.setImageResource(R.drawable.contact_list_avatar);
            holder.nameText.setText(contact.getName());
            holder.slidingView.setMove(false);
        } else {
            // The signed-in user's own row shows the badge and cannot be swiped; all other
            // contacts can be swiped.
            String id = UserSession.getInstance().getUserId();
            if (id.equals(contact.getUserid())) {
                holder.badge.setVisibility(View.VISIBLE);
                holder.slidingView.setMove(false);
            } else {
                holder.badge.setVisibility(View.GONE);
                holder.slidingView.setMove(true);
            }
            // The name field holds "name;gender"
            final String[] my = contact.getName().split(";");
            if (my != null) {
                Glide.with(app.getApplicationContext()).asBitmap().load(contact.getAvatar()).apply(avatarOptions).addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        try {
                            if (my[1].equals("1")) {
                                holder.avatar.setImageResource(R.drawable.ic_b_p);
                            } else {
                                holder.avatar.setImageResource(R.drawable.ic_l_p);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // False lets Glide put the loaded bitmap into the avatar as usual.
                        return false;
                    }
                }).into(holder.avatar);
                // Shows only the part before the first ';'; for example, "Ann;1" displays "Ann".
                holder.nameText.setText(my[0]);
            } else {
                Glide.with(app.getApplicationContext()).asBitmap().load(contact.getAvatar()).apply(avatarOptions).into(holder.avatar);
                holder.nameText.setText(contact.getName());
            }
        }

        // The content area is forced to the full screen width, whatever width the parent measured.
        holder.container.getLayoutParams().width = ScreenUtils.getScreenWidth(context);
        // A tap while any row's menu is open only closes that menu. Otherwise the position is read
        // at click time, so it matches the row's current place in the list.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "点击内容");
                if (isMenuOpen()) {
                    Log.i("TAG", "菜单处于打开状态");
                    closeMenu();
                } else {
                    Log.i("TAG", "菜单处于关闭状态");
                    int adjPos = getAdjustedPosition(holder);
                    actionListener.onItemClick(v, adjPos);
                }
            }
        });
        // Follows the same rule as a tap; returning true consumes the long press in both branches.
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.i("TAG", "点击内容");
                if (isMenuOpen()) {
                    Log.i("TAG", "菜单处于打开状态");
                    closeMenu();
                } else {
                    Log.i("TAG", "菜单处于关闭状态");
                    int adjPos = getAdjustedPosition(holder);
                    actionListener.onItemLongClick(v, adjPos);
                }
                return true;
            }
        });
        // add was captured at bind time, so the fixed entry never reports a delete; after
        // reporting, the open menu is closed.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add == 1) return;
                int adjPos = getAdjustedPosition(holder);
                actionListener.onDeleteClick(v, adjPos);
                closeMenu();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is used only for position 0 when a header exists; every other row is type 1.
        return headerView == null ? 1 : (position == 0 ? 0 : 1);
    }

    @Override
    public int getItemCount() {
        // The header, when set, is added to the count.
        return headerView != null ? contacts.size() + 1 : contacts.size();
    }

    /**
     * Holds the row's views; for the header instance the constructor returns before any lookup, so
     * all fields stay null.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup container;
        public RoundImageView avatar;
        public TextView nameText;
        public TextView deleteButton;
        public ImageView badge;

        public SlidingButtonView slidingView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            if (itemView == headerView) return;
            slidingView = (SlidingButtonView) itemView.findViewById(R.id.contactsScrollView);
            container = (ViewGroup) itemView.findViewById(R.id.contactItemLayoutRoot);
            deleteButton = (TextView) itemView.findViewById(R.id.contactsDeleteBtn);

            avatar = (RoundImageView) itemView.findViewById(R.id.contactAvatar);
            badge = itemView.findViewById(R.id.contactBadge);
            nameText = (TextView) itemView.findViewById(R.id.contactName);
        }
    }

    /**
     * Callbacks receive contact-list indexes with the header already subtracted.
     */
    public interface ContactActionListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onDeleteClick(View view, int position);
    }

    // Position in the contact list, skipping the header row if present
    public int getAdjustedPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        return headerView != null ? position - 1 : position;
    }

    /**
     * Returns true only when a menu was open and has now been closed.
     */
    public boolean closeMenuIfOpen() {
        if (isMenuOpen()) {
            closeMenu();
            return true;
        }
        return false;
    }

    @Override
    public void onMenuIsOpen(View view) {
        Log.i("TAG", "onMenuIsOpen   23");
        // Remembers the row that reported its menu as open; the cast holds because the adapter
        // registers this listener only on SlidingButtonView rows.
        openedMenu = (SlidingButtonView) view;
        Log.i("TAG", "删除菜单打开信息接收");
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        Log.i("TAG", "onDownOrMove    22");
        // Touching a different row closes the open menu; touching the row whose menu is open
        // leaves it alone.
        if (isMenuOpen()) {
            if (openedMenu != slidingButtonView) {
                Log.i("TAG", "关闭删除菜单111");
                closeMenu();
            }
        }
    }

    public void closeMenu() {
        Log.i("TAG", "关闭菜单");
        // openedMenu is dereferenced, so callers check isMenuOpen first; clearing it afterwards
        // marks no menu as open.
        openedMenu.closeMenu();
        openedMenu = null;
    }

    /**
     * A menu counts as open exactly when openedMenu is non-null; the result is boxed as Boolean
     * and unboxed by its callers.
     */
    public Boolean isMenuOpen() {
        if (openedMenu != null) {
            Log.i("asd", "删除菜单处于打开状态");
            return true;
        } else {
            Log.i("asd", "删除菜单处于关闭状态");
        }
        return false;
    }
}
