/*
 * A base adapter for CardStackView. Subclasses build a holder per view type and fill it from an
 * item, while the base keeps its own item list and a DataSetObservable. updateData copies the new
 * list in and notifies the registered observers, which is how the stack learns to rebuild. Later
 * changes to the caller's list have no effect until that list is passed to updateData again.
 */
package app.card;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cardstack.CardStackView;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a CardStackView: holds the items, makes a holder per card through onCreateViewHolder
 * (with the type from getItemViewType) and fills it through onBindViewHolder.
 */
public abstract class BaseCardAdapter<T> {
    private final LayoutInflater inflater;
    private final List<T> items = new ArrayList<T>();
    private final DataSetObservable observable = new DataSetObservable();

    public BaseCardAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public abstract CardStackView.ViewHolder onCreateViewHolder(ViewGroup parent, int type);

    public abstract void onBindViewHolder(T item, int position, CardStackView.ViewHolder holder);

    /**
     * A single type by default; a subclass with several card layouts returns the type that
     * onCreateViewHolder then receives.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        // Throws for a position outside 0 to getItemCount() - 1, as List.get does.
        return items.get(position);
    }

    /** Replaces the items with a copy of data (null clears them) and rebuilds the stack. */
    public void updateData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    /** CardStackView registers here to rebuild its cards when the data changes. */
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
