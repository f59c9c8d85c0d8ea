/*
 * Feeds GIF cells to the shared filtering base: square cells a third of the screen wide, images
 * loaded through the "gif" variant of the image URL, and a query that matches either the id or the
 * image name. The listener given here receives the tapped position in the shown list.
 */
package com.dravinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravinor.fireforce.R;
import com.dravinor.interfaces.ItemSelectListener;
import com.dravinor.items.GifItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GifAdapter extends FilterableAdapter<GifItem> {

    public GifAdapter(Context context, ArrayList<GifItem> list, ItemSelectListener listener) {
        super(context, list, listener);
    }

    @Override
    View create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gif, parent, false);
        // Square cells, three columns
        int w = apiClient.getScreenWidth() / 3;
        v.setLayoutParams(new ViewGroup.LayoutParams(w, w));
        return v;
    }

    @Override
    void bind(View v, GifItem item) {
        ImageView iv = v.findViewById(R.id.iv_gif);
        // The id serves as the spoken label, giving for example "GIF 42".
        iv.setContentDescription("GIF " + item.getId());
        Picasso.get().load(apiClient.getImageUrl(item.getImage(), "gif"))
                .placeholder(R.drawable.placeholder_wall).into(iv);
    }

    @Override
    String idOf(GifItem item) {
        return item.getId();
    }

    @Override
    boolean matches(GifItem item, String text) {
        // The query already arrives lowercased, so lowering both fields makes the match
        // case-insensitive. For example, the query "12" matches the id "112".
        return item.getId().toLowerCase().contains(text) || item.getImage().toLowerCase().contains(text);
    }
}
