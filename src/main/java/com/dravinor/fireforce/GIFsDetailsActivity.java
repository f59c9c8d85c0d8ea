/*
 * Turns the wallpaper details screen into a GIF viewer by overriding its hooks. Each hook reads
 * AppState.gifList at the inherited pos, so that list must be filled before launch, as the GIF
 * search screen does on a tap. Favourites go to the GIF side of the store.
 */
package com.dravinor.fireforce;

import android.os.Bundle;
import android.view.View;

import com.dravinor.items.GifItem;
import com.dravinor.utils.AppState;
import com.squareup.picasso.Picasso;

// The wallpaper details screen over AppState.gifList, with the GIF favourites and no "set as wallpaper"
public class GIFsDetailsActivity extends WallPaperDetailsActivity {

    @Override
    int count() {
        return AppState.gifList.size();
    }

    @Override
    void showItem() {
        GifItem item = AppState.gifList.get(pos);
        Picasso.get().load(apiClient.getImageUrl(item.getImage(), "gif"))
                .placeholder(R.drawable.placeholder_wall).into(wallImage);
        wallImage.setContentDescription(item.getId());
        // gif_info takes the view count first, then the rating.
        infoText.setText(getString(R.string.gif_info, item.getViews(), item.getRate()));
    }

    @Override
    boolean isFav() {
        return store.isGifFav(AppState.gifList.get(pos).getId());
    }

    @Override
    void setFav(boolean fav) {
        if (fav) {
            // Adding stores the whole item; removing needs only its id.
            store.addGifFav(AppState.gifList.get(pos));
        } else {
            store.removeGifFav(AppState.gifList.get(pos).getId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.button_set_wallpaper).setVisibility(View.GONE);
    }
}
