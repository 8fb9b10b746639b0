package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The base of the app's list adapters: the rows, a filter over them, a selection of rows by their
 * item ids, and the click, long-click and overflow-menu listeners of the rows.
 * <p>
 * {@code list} holds every row the adapter was given; {@code items} holds the rows shown. Without
 * a filter both are the same list, so a change to one is a change to the other.
 */
public abstract class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    public final Context context;
    public final LayoutInflater inflater;
    /** Every row. */
    public ArrayList list;
    /** The rows shown: list itself, or the rows of list that the current filter lets through. */
    public List items;
    /** The item ids ({@link #getItemId}) of the selected rows, in the order they were selected. */
    public final ArrayList<Long> selectedItems = new ArrayList<>();
    /** The same list as {@link #selectedItems}, under the names some callers use. */
    public final ArrayList<Long> selectedIds = selectedItems;
    public final ArrayList<Long> selected = selectedItems;

    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    /** Receives the clicks on a row's overflow (⋮) icon. */
    public OnItemMenuListener menuListener;

    public ItemListAdapter(Context context, List data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = data == null ? new ArrayList() : data instanceof ArrayList ? (ArrayList) data : new ArrayList(data);
        this.items = list;
    }

    /** Makes a row; parent is the RecyclerView the adapter is attached to. */
    public abstract RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder((RecyclerView) parent, viewType);
    }

    /** Every row (the list that the adapter was given). */
    public List getValues() {
        return list;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The number of rows shown (getItemCount()). */
    public final int getCount() {
        return getItemCount();
    }

    /** The row's position unless a subclass gives the item's own id. */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Whether the row matches the search query of {@link #filter(String)}. */
    public boolean matches(String query, Object item, int position) {
        return String.valueOf(item).toLowerCase().contains(query);
    }

    /** Shows only the rows that match query (see {@link #matches}); an empty query shows all. */
    public void filter(String query) {
        if (TextUtils.isEmpty(query)) {
            items = list;
        } else {
            ArrayList shown = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                if (matches(query, list.get(i), i)) {
                    shown.add(list.get(i));
                }
            }
            items = shown;
        }
        notifyDataSetChanged();
    }

    /** Shows only the rows the predicate accepts; null shows all. */
    public void setFilter(Predicate predicate) {
        if (predicate == null) {
            items = list;
        } else {
            ArrayList shown = new ArrayList();
            for (Object item : list) {
                if (predicate.test(item)) {
                    shown.add(item);
                }
            }
            items = shown;
        }
        notifyDataSetChanged();
    }

    public boolean isChecked(int position) {
        return selectedItems.contains(getItemId(position));
    }

    /** Selects the row, or clears its selection when it is selected. */
    public void toggleSelection(int position) {
        Long id = getItemId(position);
        if (!selectedItems.remove(id)) {
            selectedItems.add(id);
        }
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /** The same as {@link #getSelectedCount()}. */
    public final int selectedCount() {
        return getSelectedCount();
    }

    /** Selects every shown row. */
    public void selectAll() {
        selectedItems.clear();
        for (int i = 0; i < getItemCount(); i++) {
            selectedItems.add(getItemId(i));
        }
    }

    public void clearSelection() {
        selectedItems.clear();
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        return longClickListener != null && longClickListener.onLongClick(view);
    }
}
