/*
 * Feeds wallpaper cells to the shared filtering base. Each cell is shaped by the wallpaper type
 * fixed at construction, thumbnails are loaded with Picasso, and the lowercased query is matched
 * against the category name.
 */
package com.dravinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravinor.fireforce.R;
import com.dravinor.interfaces.ItemSelectListener;
import com.dravinor.items.WallpaperItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WallpaperAdapter extends FilterableAdapter<WallpaperItem> {

    /**
     * Compared against the exact strings "Portrait" and "Landscape"; any other value, null
     * included, gives square cells.
     */
    private String type;

    public WallpaperAdapter(Context context, String type, ArrayList<WallpaperItem> list, ItemSelectListener listener) {
        super(context, list, listener);
        this.type = type;
    }

    @Override
    View create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
        // Landscape walls use two columns, the others three
        int w = apiClient.getScreenWidth() / ("Landscape".equals(type) ? 2 : 3);
        // Multiplying before dividing keeps integer precision. On a 1080-pixel screen this gives
        // Portrait 360×640, Landscape 540×303 and anything else 360×360.
        int h = "Portrait".equals(type) ? w * 16 / 9 : "Landscape".equals(type) ? w * 9 / 16 : w;
        v.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        return v;
    }

    @Override
    void bind(View v, WallpaperItem item) {
        ImageView iv = v.findViewById(R.id.iv_wall);
        iv.setContentDescription(item.getCategoryName());
        Picasso.get().load(apiClient.getImageUrl(item.getImage(), "thumb"))
                .placeholder(R.drawable.placeholder_wall).into(iv);
    }

    @Override
    String idOf(WallpaperItem item) {
        return item.getId();
    }

    @Override
    boolean matches(WallpaperItem item, String text) {
        return item.getCategoryName().toLowerCase().contains(text);
    }
}
