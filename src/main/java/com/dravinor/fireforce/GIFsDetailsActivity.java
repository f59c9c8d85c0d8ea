package com.dravinor.fireforce;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.e;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravinor.items.GifItem;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;
import com.dravinor.utils.FavoritesStore;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class GIFsDetailsActivity extends e {
    ApiClient themeHelper;
    FavoritesStore store;
    ImageView gifImage;
    TextView infoText;
    Button previousButton, nextButton, favButton;
    int pos;

    private void showGif() {
        GifItem item = AppState.gifList.get(pos);
        Picasso.get().load(themeHelper.getImageUrl(item.getImage(), "gif"))
                .placeholder(R.drawable.placeholder_wall).into(gifImage);
        gifImage.setContentDescription(item.getId());
        infoText.setText(getString(R.string.gif_info, item.getViews(), item.getRate()));
        previousButton.setEnabled(pos > 0);
        nextButton.setEnabled(pos < AppState.gifList.size() - 1);
        showFavState(item);
    }

    private void showFavState(GifItem item) {
        favButton.setText(store.isGifFav(item.getId()) ? R.string.remove_fav : R.string.add_fav);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_details);
        themeHelper = new ApiClient(this);
        themeHelper.applyStatusBar(getWindow());
        themeHelper.applyNavBar(getWindow());
        a((Toolbar) findViewById(R.id.toolbar_gif_details));
        g().a(true);
        store = new FavoritesStore(this);
        pos = getIntent().getIntExtra("pos", 0);
        gifImage = findViewById(R.id.iv_gif_details);
        infoText = findViewById(R.id.tv_details_info);
        previousButton = findViewById(R.id.button_previous);
        nextButton = findViewById(R.id.button_next);
        favButton = findViewById(R.id.button_fav);
        // Previous and next move through the list in AppState
        View.OnClickListener moveListener = new View.OnClickListener() {
            public void onClick(View v) {
                int next = pos + (v == nextButton ? 1 : -1);
                if (next >= 0 && next < AppState.gifList.size()) {
                    pos = next;
                    showGif();
                }
            }
        };
        previousButton.setOnClickListener(moveListener);
        nextButton.setOnClickListener(moveListener);
        favButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GifItem item = AppState.gifList.get(pos);
                if (store.isGifFav(item.getId())) {
                    store.removeGifFav(item.getId());
                    Toast.makeText(GIFsDetailsActivity.this, R.string.removed_from_fav, Toast.LENGTH_SHORT).show();
                } else {
                    store.addGifFav(item);
                    Toast.makeText(GIFsDetailsActivity.this, R.string.added_to_fav, Toast.LENGTH_SHORT).show();
                }
                showFavState(item);
            }
        });
        showGif();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
