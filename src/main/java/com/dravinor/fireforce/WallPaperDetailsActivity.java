/*
 * Shows one wallpaper from the shared AppState.wallpaperList and lets the user step through the
 * list, toggle it as a favourite in FavoritesStore and set it as the device wallpaper. The shared
 * index pos comes from the intent, changes only through the previous and next buttons, and is read
 * by every helper, so the list must already be filled when this screen opens. showWallpaper is the
 * single refresh path: it runs at start and after every move or favourite change, reloading the
 * image and resetting the button states.
 */
package com.dravinor.fireforce;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravinor.items.WallpaperItem;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;
import com.dravinor.utils.FavoritesStore;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class WallPaperDetailsActivity extends AppCompatActivity {
    ApiClient apiClient;
    FavoritesStore store;
    ProgressDialog progressDialog;
    ImageView wallImage;
    TextView infoText;
    Button previousButton, nextButton, favButton;
    /**
     * Index into AppState.wallpaperList; the move listener keeps it between 0 and count() - 1.
     */
    int pos;
    // Picasso holds targets weakly
    Target wallTarget;

    // The list this screen moves through, and its item at pos: GIFsDetailsActivity shows GIFs
    int count() {
        return AppState.wallpaperList.size();
    }

    void showItem() {
        // Each call loads the full-size image with a placeholder, fills the info text and records
        // the item as recent, so stepping back onto an item records it again.
        WallpaperItem item = AppState.wallpaperList.get(pos);
        Picasso.get().load(apiClient.getImageUrl(item.getImage(), "full"))
                .placeholder(R.drawable.placeholder_wall).into(wallImage);
        wallImage.setContentDescription(item.getCategoryName());
        infoText.setText(getString(R.string.wall_info, item.getCategoryName(), item.getViews(), item.getRate()));
        store.addRecent(item);
    }

    boolean isFav() {
        return store.isFav(AppState.wallpaperList.get(pos).getId());
    }

    void setFav(boolean fav) {
        if (fav) {
            store.addToFav(AppState.wallpaperList.get(pos));
        } else {
            store.removeFav(AppState.wallpaperList.get(pos).getId());
        }
    }

    private void showWallpaper() {
        showItem();
        // For a list of 3, pos 0 disables previous and pos 2 disables next; a list of 1 disables
        // both.
        previousButton.setEnabled(pos > 0);
        nextButton.setEnabled(pos < count() - 1);
        // The label names what the next press will do: remove when already a favourite, add
        // otherwise.
        favButton.setText(isFav() ? R.string.remove_fav : R.string.add_fav);
    }

    private void setWallpaper() {
        // Both callbacks dismiss the dialog, so it closes whether the download succeeds or fails.
        progressDialog.show();
        wallTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                progressDialog.dismiss();
                try {
                    // setBitmap can throw, for example on an I/O failure; the catch turns that
                    // into the failure toast.
                    WallpaperManager.getInstance(WallPaperDetailsActivity.this).setBitmap(bitmap);
                    Toast.makeText(WallPaperDetailsActivity.this, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(WallPaperDetailsActivity.this, R.string.wallpaper_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                progressDialog.dismiss();
                Toast.makeText(WallPaperDetailsActivity.this, R.string.wallpaper_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Uses pos at the time of the press and the same full-size address as showItem.
        Picasso.get().load(apiClient.getImageUrl(AppState.wallpaperList.get(pos).getImage(), "full")).into(wallTarget);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_details);
        apiClient = new ApiClient(this);
        apiClient.applyStatusBar(getWindow());
        apiClient.applyNavBar(getWindow());
        setSupportActionBar(findViewById(R.id.toolbar_wall_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        store = new FavoritesStore(this);
        // Without a pos extra the screen opens on the first item.
        pos = getIntent().getIntExtra("pos", 0);
        wallImage = findViewById(R.id.iv_wall_details);
        infoText = findViewById(R.id.tv_details_info);
        previousButton = findViewById(R.id.button_previous);
        nextButton = findViewById(R.id.button_next);
        favButton = findViewById(R.id.button_fav);
        // Previous and next move through the list in AppState
        View.OnClickListener moveListener = new View.OnClickListener() {
            public void onClick(View v) {
                // The next button adds 1 and any other source subtracts 1; from pos 0 the previous
                // button gives -1, which the range check rejects.
                int next = pos + (v == nextButton ? 1 : -1);
                if (next >= 0 && next < count()) {
                    pos = next;
                    showWallpaper();
                }
            }
        };
        previousButton.setOnClickListener(moveListener);
        nextButton.setOnClickListener(moveListener);
        favButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The new state is the opposite of what the store holds now; showWallpaper then
                // refreshes the label from the store.
                boolean fav = !isFav();
                setFav(fav);
                Toast.makeText(WallPaperDetailsActivity.this, fav ? R.string.added_to_fav : R.string.removed_from_fav, Toast.LENGTH_SHORT).show();
                showWallpaper();
            }
        });
        findViewById(R.id.button_set_wallpaper).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setWallpaper();
            }
        });
        showWallpaper();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home arrow acts as back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
