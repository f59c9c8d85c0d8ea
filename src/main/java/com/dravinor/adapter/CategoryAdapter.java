/*
 * Feeds category cells to the shared filtering base: each cell is a square one third of the screen
 * wide, showing the category's name and a thumbnail loaded by Picasso, and a query keeps the
 * categories whose name contains it. Because the listener is null, the base attaches no click
 * handler, and the paging footer is off from the start.
 */
package com.dravinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravinor.fireforce.R;
import com.dravinor.items.CategoryItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

// Taps are read by the fragments' RecyclerItemClickListener, so no item listener here.
public class CategoryAdapter extends FilterableAdapter<CategoryItem> {

    public CategoryAdapter(Context context, ArrayList<CategoryItem> list) {
        super(context, list, null);
        // Categories come in one batch: no paging footer
        progressHidden = true;
    }

    @Override
    View create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        // On a 1080-pixel screen this gives 360×360 cells; integer division drops any remainder,
        // so a 1081-pixel screen also gives 360.
        int w = apiClient.getScreenWidth() / 3;
        v.setLayoutParams(new ViewGroup.LayoutParams(w, w));
        return v;
    }

    @Override
    void bind(View v, CategoryItem item) {
        ImageView iv = v.findViewById(R.id.iv_cat);
        iv.setContentDescription(item.getName());
        ((TextView) v.findViewById(R.id.tv_cat)).setText(item.getName());
        Picasso.get().load(apiClient.getImageUrl(item.getImage(), "thumb"))
                .placeholder(R.drawable.placeholder_wall).into(iv);
    }

    @Override
    String idOf(CategoryItem item) {
        return item.getId();
    }

    @Override
    boolean matches(CategoryItem item, String text) {
        // The base filter lowercases the query before calling this, so only the name needs
        // lowering here.
        return item.getName().toLowerCase().contains(text);
    }
}
