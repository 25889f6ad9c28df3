/*
 * Shows AdRecord options as selectable rows in a RecyclerView. One row, with sequence 1 and count
 * 0, lets the user type a count instead of picking a fixed option. The chosen option is not read
 * back from the views; it is kept in adapter fields (price, itemId, state, remark, subtotal) and
 * exposed through getters. A row click rewrites those fields, switches editing on or off, shows or
 * hides the keyboard and notifies the ItemListener, then selectPosition rebinds every row so the
 * highlight and layouts follow. While the typed-count row is bound, a TextWatcher recomputes the
 * subtotal as typed count times the item's getTotal().
 */
package app.ads;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.baseClass.PhoneScaleUtils;
import com.dev.baseClass.RichsmileyApp;

import app.common.util.StringUtils;
import app.user.UserSession;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

    /**
     * Selected row as an adjusted position (header not counted); -1 means no row is highlighted.
     */
    private int selectedPosition = -1;
    /**
     * True after the sequence-1 row is clicked and false after any other row is clicked; it
     * decides which sub-layout that row shows.
     */
    private boolean editing = false;
    private LayoutInflater inflater;
    private Context context;
    private View headerView;
    private RichsmileyApp app;
    private ArrayList<AdRecord> items;
    /**
     * Holds the typed count text for the custom row, or the selected item's getName() value for a
     * listed row.
     */
    private String price = "";
    /**
     * Raw text typed into the count box. An empty string or "0" counts as nothing entered in every
     * check in onBindViewHolder.
     */
    private String quantityText = "";
    /**
     * Typed count multiplied by the row's unit price, e.g. "3" typed with getTotal() 50 gives 150.
     */
    private int quantity = 0;
    /**
     * Set to "-1" for the custom row, otherwise to the selected item's getPrice() value.
     */
    private String itemId = "";
    /**
     * "0" when a listed option is chosen and "1" when the custom row is chosen.
     */
    private String state = "0";
    private String remark = "";
    /**
     * Only 1 and 0 get their own layouts for the sequence-1 row while editing; -1 and every other
     * value take the fallback branch.
     */
    private int mode = -1;
    /**
     * Kept as a string: the typed total for the custom row, or the text of the clicked row's total
     * view.
     */
    private String subtotal = "";

    private ItemListener listener;

    /**
     * onItemClick comes from selectPosition with a null view; onEditingChanged comes from each row
     * click.
     */
    public interface ItemListener {
        void onItemClick(View v, int position);

        void onEditingChanged(boolean editing);
    }

    public CartAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        app = RichsmileyApp.getInstance();
        UserSession.getInstance().refresh();
        UserSession.getInstance().loadSession();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is only ever returned for position 0, and only when a header view is
        // present; every other position is type 1.
        if (headerView == null) {
            return 1;
        } else if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    // Position in the item list, not counting the header row.
    public int getAdjustedPosition(RecyclerView.ViewHolder holder) {
        // getAdapterPosition is read when called, so click handlers get the row's current position
        // even after items move.
        int position = holder.getAdapterPosition();
        return (headerView != null) ? position - 1 : position;
    }

    public void setListener(ItemListener listener) {
        // A null argument is ignored, so an already-set listener is kept.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Seeds the selection fields from the first item as a listed option. The list must already be
     * set and non-empty, because get(0) is called.
     */
    public void initDefaults() {
        if (items != null) {
            setSubtotal("" + items.get(0).getLevel());
        }
        setPrice(items.get(0).getName());
        setItemId(items.get(0).getPrice());
        setState("0");
        setRemark(items.get(0).getTitle());
    }

    public void setItems(ArrayList<AdRecord> list) {
        // Keeps the caller's list object itself, so later changes to that list show up after the
        // next notify.
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * For the header view every field stays null; onBindViewHolder returns before using them for
     * view type 0.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout, stepperLayout, priceLayout, quantityLayout;
        TextView totalView, nameView, discountView, countLabel, unitView, priceView;
        EditText countInput;
        /**
         * Kept on the holder so bindQuantityWatcher can detach the previous watcher before
         * attaching a new one. Without this, watchers would pile up on a recycled holder.
         */
        TextWatcher quantityWatcher;
        View divider;

        RelativeLayout discountLayout;

        CartViewHolder(View itemView) {
            super(itemView);
            if (itemView == headerView) return;
            rootLayout = itemView.findViewById(R.id.cart_item_layout);
            priceLayout = itemView.findViewById(R.id.profile_data_field);
            quantityLayout = itemView.findViewById(R.id.options_data_field);
            stepperLayout = itemView.findViewById(R.id.quantity_input_layout);
            nameView = itemView.findViewById(R.id.package_name_text);
            countInput = itemView.findViewById(R.id.purchase_count_edit);
            totalView = itemView.findViewById(R.id.avatar_chooser_close_text);
            countLabel = itemView.findViewById(R.id.item_count_value);
            unitView = itemView.findViewById(R.id.price_unit_label);
            priceView = itemView.findViewById(R.id.discount_badge_text);
            discountView = itemView.findViewById(R.id.item_discount_text);
            divider = itemView.findViewById(R.id.divider);
            discountLayout = itemView.findViewById(R.id.discount_tag_layout);
        }

        /**
         * Either branch sets the root height to PhoneScaleUtils' scaled value for 60. The root's
         * layout params must be RelativeLayout.LayoutParams, or the cast throws.
         */
        public void applyItemHeight(int position) {

            if (position == items.size() - 1) {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                params.height = PhoneScaleUtils.getInstance().getViewHeight(context, 60);
                rootLayout.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                params.height = PhoneScaleUtils.getInstance().getViewHeight(context, 60);
                rootLayout.setLayoutParams(params);
            }
        }
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setMode(int mode) {
        // Rebinds every row, because the mode changes which sub-layout the sequence-1 row shows.
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setQuantity(int qty) {
        this.quantity = qty;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setQuantityText(String qty) {
        this.quantityText = qty;
    }

    public void setRemark(String title) {
        this.remark = title;
    }

    public String getRemark() {
        return remark;
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (headerView != null && viewType == 0) {
            // The header row is given the full screen width taken from app.phoneResolution_w.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.width = app.phoneResolution_w;
            headerView.setLayoutParams(lp);
            return new CartViewHolder(headerView);
        } else {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View v = inflater.inflate(R.layout.popup_shipping_address_list, parent, false);
            return new CartViewHolder(v);
        }
    }

    public void bindQuantityWatcher(CartViewHolder holder, int unitPrice) {
        // Detaches the watcher left over from an earlier bind of this holder.
        if (holder.quantityWatcher != null) {
            holder.countInput.removeTextChangedListener(holder.quantityWatcher);
            holder.quantityWatcher = null;
        }
        // With a unit price of 0 no watcher is attached, so typing then changes none of the
        // adapter's fields.
        if (unitPrice == 0) return;

        holder.quantityWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The text must parse as an int, since it is parsed three times. Example: "4" with
                // unitPrice 25 stores quantityText and price "4", subtotal "100", quantity 100,
                // and the label shows "100".
                String value = s.toString();
                if (value.length() > 0) {
                    setQuantityText(value);
                    setPrice(value);
                    setSubtotal("" + (Integer.parseInt(value) * unitPrice));
                    setQuantity(Integer.parseInt(value) * unitPrice);
                    holder.countLabel.setText("" + (Integer.parseInt(value) * unitPrice));
                } else {
                    // Clearing the box only resets the label; the stored quantityText, subtotal
                    // and quantity keep their last values.
                    holder.countLabel.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.countInput.addTextChangedListener(holder.quantityWatcher);
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, final int index) {
        // The header row has nothing to bind.
        if (getItemViewType(index) == 0) return;

        // The adjusted position is compared with selectedPosition; the raw index is used for the
        // list lookup and the height.
        final int position = getAdjustedPosition(holder);
        final AdRecord item = items.get(index);
        holder.applyItemHeight(index);

        // A selected row gets white price text and the selected background; unselected rows use
        // BlueViolet and the plain background.
        if (position == selectedPosition) {
            // The custom row shows the typed count followed by "$" in place of the item name and
            // has no discount tag.
            if (item.getSequence() == 1 && item.getCount() == 0) {
                holder.discountLayout.setVisibility(View.GONE);
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(quantityText + "$");
            } else {
                // The discount tag is shown only when the item has a non-empty note.
                if (StringUtils.isEmpty(item.getNote())) {
                    holder.discountLayout.setVisibility(View.GONE);
                } else {
                    holder.discountLayout.setVisibility(View.VISIBLE);
                    holder.discountView.setText("" + item.getNote());
                }
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(item.getName() + "$");
            }

            holder.priceView.setTextColor(context.getResources().getColor(R.color.AliceWhite));
            holder.rootLayout.setBackgroundResource(R.drawable.profile_field_selected_layout);
        } else {
            if (item.getSequence() == 1 && item.getCount() == 0) {
                holder.discountLayout.setVisibility(View.GONE);
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(quantityText + "$");

                holder.priceView.setTextColor(context.getResources().getColor(R.color.BlueViolet));
            } else {
                if (StringUtils.isEmpty(item.getNote())) {
                    holder.discountLayout.setVisibility(View.GONE);
                } else {
                    holder.discountLayout.setVisibility(View.VISIBLE);
                    holder.discountView.setText("" + item.getNote());
                }
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(item.getName() + "$");

                holder.priceView.setTextColor(context.getResources().getColor(R.color.BlueViolet));
            }
            holder.rootLayout.setBackgroundResource(R.drawable.profile_field_layout);

        }

        // The sequence-1 row's layout depends on editing and mode. Every other row always shows
        // the price layout with its level and name.
        if (item.getSequence() == 1) {
            if (editing) {
                if (mode == 1) {
                    holder.quantityLayout.setVisibility(View.VISIBLE);
                    holder.priceLayout.setVisibility(View.GONE);
                    holder.unitView.setVisibility(View.GONE);
                    holder.stepperLayout.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);

                    // Fills the box back in from the stored text on a rebind. The selection call
                    // puts the cursor at the end of the text.
                    if (quantityText.length() != 0 && !quantityText.equals("0")) {
                        holder.countInput.setText("" + quantityText);
                        holder.countInput.setSelection(quantityText.length());
                        holder.countLabel.setText("" + quantity);
                    } else {
                        holder.countInput.setText("");
                        holder.countLabel.setText("0");
                    }
                    // The watcher uses item.getTotal() as the unit price that the typed count is
                    // multiplied by.
                    bindQuantityWatcher(holder, item.getTotal());

                } else if (mode == 0) {

                    // In mode 0 the row shows the summary if a count was entered, and otherwise
                    // the unit prompt without the stepper.
                    if (quantityText.length() != 0 && !quantityText.equals("0")) {
                        holder.priceLayout.setVisibility(View.VISIBLE);
                        holder.quantityLayout.setVisibility(View.GONE);
                        holder.totalView.setText("" + quantity);
                        holder.nameView.setText("$" + quantityText);
                    } else {
                        holder.quantityLayout.setVisibility(View.VISIBLE);
                        holder.unitView.setVisibility(View.VISIBLE);
                        holder.stepperLayout.setVisibility(View.GONE);
                        holder.priceLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Any mode other than 1 or 0 shows the stepper as in mode 1 but leaves the
                    // divider and the box contents as they are.
                    holder.quantityLayout.setVisibility(View.VISIBLE);
                    holder.priceLayout.setVisibility(View.GONE);
                    holder.unitView.setVisibility(View.GONE);
                    holder.stepperLayout.setVisibility(View.VISIBLE);

                    bindQuantityWatcher(holder, item.getTotal());
                }
            } else {
                // When not editing, the row shows the stored total and "$" plus the count, or
                // clears the box and shows a total of 0.
                if (quantityText.length() != 0 && !quantityText.equals("0")) {
                    holder.priceLayout.setVisibility(View.VISIBLE);
                    holder.quantityLayout.setVisibility(View.GONE);
                    holder.totalView.setText("" + quantity);
                    holder.nameView.setText("$" + quantityText);
                } else {
                    holder.quantityLayout.setVisibility(View.VISIBLE);
                    holder.unitView.setVisibility(View.VISIBLE);
                    holder.stepperLayout.setVisibility(View.GONE);
                    holder.priceLayout.setVisibility(View.GONE);

                    holder.countInput.setText("");
                    holder.totalView.setText("0");
                }
            }
        } else {
            // Listed rows show their level as the total and "$" plus getName().
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.quantityLayout.setVisibility(View.GONE);
            holder.totalView.setText("" + item.getLevel());
            holder.nameView.setText("$" + item.getName());
        }

        // A new listener is made on each bind, so it holds the item from the latest bind.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time.
                int pos = getAdjustedPosition(holder);
                if (item.getSequence() == 1) {
                    // Clicking the custom row turns editing on and opens the keyboard. It switches
                    // the selection to custom values: itemId "-1", state "1", an empty remark, and
                    // "0" when nothing was typed.
                    editing = true;
                    showKeyboard(holder.countInput);
                    listener.onEditingChanged(true);

                    if (StringUtils.isEmpty(quantityText)) {
                        quantityText = "0";
                    }

                    setPrice(quantityText);
                    setSubtotal("" + quantity);
                    setItemId("-1");
                    setState("1");
                    setRemark("");
                } else {
                    // Clicking a listed row turns editing off. Its subtotal is taken from the
                    // row's total view, which shows item.getLevel().
                    hideKeyboard(holder.countInput);
                    listener.onEditingChanged(false);

                    editing = false;

                    setSubtotal(holder.totalView.getText().toString());

                    setPrice(item.getName());
                    setItemId(item.getPrice());
                    setState("0");
                    setRemark(item.getTitle());
                }
                // Runs last, so the full rebind sees the fields set above.
                selectPosition(pos);
            }
        });
    }

    public void selectPosition(int position) {
        // The listener is told before the rebind, and it gets a null view.
        this.selectedPosition = position;
        if (listener != null)
            listener.onItemClick(null, position);
        notifyDataSetChanged();
    }

    public void showKeyboard(EditText edittext) {
        // The field is focused first because showSoftInput acts on the view that has focus.
        edittext.setFocusable(true);
        edittext.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edittext, 0);
    }

    public void hideKeyboard(EditText edittext) {
        // Hiding uses the edit text's window token, so it closes the keyboard for that window.
        InputMethodManager inputMethodManager = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

}
