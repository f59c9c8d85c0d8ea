package com.dravinor.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.dravinor.fireforce.R;
import com.dravinor.interfaces.ItemSelectListener;
import com.dravinor.utils.ApiClient;

import java.util.ArrayList;
import java.util.List;

// Base of the wallpaper, GIF and category adapters: a filtered view of the list and the paging footer.
abstract class FilterableAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    ApiClient apiClient;
    ArrayList<T> list;
    // null = no filter: the list itself is shown (it grows in place while paging)
    List<T> filtered;
    ItemSelectListener listener;
    boolean progressHidden;
    // the list this adapter fills; only a paged grid ends in the footer
    RecyclerView recycler;

    FilterableAdapter(Context context, ArrayList<T> list, ItemSelectListener listener) {
        this.list = list;
        this.listener = listener;
        apiClient = new ApiClient(context);
    }

    // Inflates and sizes an item view
    abstract View create(ViewGroup parent);

    abstract void bind(View v, T item);

    abstract String idOf(T item);

    abstract boolean matches(T item, String text);

    List<T> shown() {
        return filtered != null ? filtered : list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = viewType == 1 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false) : create(parent);
        return new RecyclerView.ViewHolder(v) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isProgressPos(position)) {
            return;
        }
        final int pos = position;
        bind(holder.itemView, shown().get(position));
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int n = shown().size();
        return isProgressPos(n) ? n + 1 : n;
    }

    @Override
    public int getItemViewType(int position) {
        return isProgressPos(position) ? 1 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        recycler = rv;
    }

    // The footer follows a full page (more may come) until hideProgressBar(), in a paged grid: one
    // whose span lookup gives it a row; a row or a grid of stored items has none
    public boolean isProgressPos(int pos) {
        return !progressHidden && pos >= 10 && pos == shown().size() && (recycler == null
                || recycler.getLayoutManager() instanceof GridLayoutManager
                && ((GridLayoutManager) recycler.getLayoutManager()).getSpanSizeLookup() != null);
    }

    public void hideProgressBar() {
        progressHidden = true;
        notifyDataSetChanged();
    }

    public String getIdAt(int pos) {
        return idOf(shown().get(pos));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                String q = text.toString().toLowerCase();
                ArrayList<T> found = new ArrayList<>();
                for (T item : list) {
                    if (matches(item, q)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = q.length() > 0 ? found : null;
                return results;
            }

            @Override
            protected void publishResults(CharSequence text, FilterResults results) {
                filtered = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
