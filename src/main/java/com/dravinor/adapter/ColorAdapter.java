/*
 * Shows colour swatches and tracks which ones the user has picked. Each swatch is painted from the
 * item's hex string and shows its check mark when the item's id is in the selection set.
 * toggleSelection flips one id and redraws the list, and getSelectedColors reads the set back in
 * list order. Selection is kept by id, not by position.
 */
package com.dravinor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravinor.fireforce.R;
import com.dravinor.items.ColorItem;

import java.util.ArrayList;
import java.util.HashSet;

public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ColorItem> list;
    // ids of the selected colours
    private HashSet<String> selected = new HashSet<>();

    public ColorAdapter(Context context, ArrayList<ColorItem> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorItem item = list.get(position);
        View square = holder.itemView.findViewById(R.id.iv_color);
        // Color.parseColor throws IllegalArgumentException for a string it can't read, so every
        // hex must be in a form it accepts, such as "#RRGGBB".
        square.setBackgroundColor(Color.parseColor(item.getHex()));
        square.setContentDescription(item.getName());
        holder.itemView.findViewById(R.id.tv_color_check)
                .setVisibility(selected.contains(item.getId()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void toggleSelection(int pos) {
        String id = list.get(pos).getId();
        // remove returns false when the id was absent, so one call both deselects the id and tells
        // when to add it. Toggling the same position twice restores the set.
        if (!selected.remove(id)) {
            selected.add(id);
        }
        notifyDataSetChanged();
    }

    // Selected ids in list order, comma-separated ("" when none)
    public String getSelectedColors() {
        String s = "";
        // Walking the list rather than the HashSet, whose order is unspecified, keeps list order:
        // for ids a, b, c with c and a selected, the result is "a,c".
        for (int i = 0; i < list.size(); i++) {
            if (selected.contains(list.get(i).getId())) {
                s += (s.length() > 0 ? "," : "") + list.get(i).getId();
            }
        }
        return s;
    }
}
