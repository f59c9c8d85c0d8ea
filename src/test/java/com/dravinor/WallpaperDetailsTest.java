/*
 * Tests the wallpaper details screen, setting a wallpaper and the search screen against the
 * server's data. The details and search screens are started directly, after their input has been
 * placed in AppState's static fields; the favourite and recent lists are checked through a
 * FavoritesStore on the app.
 */
package com.dravinor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravinor.fireforce.R;
import com.dravinor.fireforce.SearchWallActivity;
import com.dravinor.fireforce.WallPaperDetailsActivity;
import com.dravinor.items.WallpaperItem;
import com.dravinor.utils.AppState;
import com.dravinor.utils.FavoritesStore;
import com.dravinor.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WallpaperDetailsTest extends AppTestBase {

    private String recentIds(FavoritesStore store) {
        String ids = "";
        // Ids of the store's recent Portrait wallpapers, each followed by a space, e.g. "33 34 ".
        for (WallpaperItem w : store.getWallRecent("Portrait", "", "30")) ids += w.getId() + " ";
        return ids;
    }

    @Test
    public void detailsShowMoveRecordRecentAndToggleFavourite() {
        // a tag search from Home: newest first 34, 33, ...
        screen.launch().search("flower").tap("Nature");
        assertTrue(screen.text(), screen.text().contains("Nature\nViews: 523\nRate: 2.8"));
        // Next moves from wallpaper 34 to 33.
        String text = screen.tap("Next").text();
        assertTrue(text, text.contains("Views: 339"));
        FavoritesStore store = new FavoritesStore(app);
        // Both viewed wallpapers are recorded, the later viewed one first.
        assertEquals("33 34 ", recentIds(store));
        assertTrue(screen.tap("Add to favourites").text().contains("Remove from favourites"));
        // Adding updates both the store and the in-memory AppState.favorites.
        assertTrue(store.isFav("33") && AppState.favorites.contains("33"));
        screen.tap("Remove from favourites");
        assertFalse(store.isFav("33"));
        assertTrue(screen.text().contains("Add to favourites"));
    }

    private void details(String image) {
        // Put at the head of the shared list; then the details screen is started with no extras
        // and its Set as wallpaper button tapped.
        AppState.wallpaperList.add(0, new WallpaperItem(image, image, "5", "Space", "Portrait", "1", "7", "4.0"));
        screen.start(WallPaperDetailsActivity.class).tap("Set as wallpaper");
    }

    @Test
    public void setAsWallpaperHandsTheImageToWallpaperManager() {
        details("w1.jpg");
        // Robolectric's WallpaperManager shadow keeps the bitmap set for the system screen; 64 is
        // the width of the served w1.jpg.
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(64, set.getWidth());
        assertEquals(app.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
        // With the server down the second image can't be fetched, so the failure toast comes
        // instead.
        server.stop();
        details("w2.jpg");
        assertEquals(app.getString(R.string.wallpaper_failed), ShadowToast.getTextOfLatestToast());
    }

    private int search(String query) {
        AppState.searchQuery = query;
        screen.start(SearchWallActivity.class);
        RecyclerView.Adapter<?> a = ((RecyclerView) screen.activity().findViewById(R.id.rv_search)).getAdapter();
        // -1 when the search screen set no adapter, as when offline, otherwise the number of
        // results.
        return a == null ? -1 : a.getItemCount();
    }

    @Test
    public void searchListsWallpapersOfTheTypeOrSaysNothingMatches() {
        assertEquals(6, search("Nature"));
        assertEquals("Nature", screen.activity().getActionBar().getTitle());
        new PreferenceManager(app).setWallType("Landscape");
        // Switching the wall type to Landscape narrows the results to one, with the query in lower
        // case.
        assertEquals(1, search("nature"));
        assertEquals(0, search("zzqx"));
        View empty = screen.activity().findViewById(R.id.tv_search_empty);
        assertTrue(empty.isShown());
        setOnline(false);
        assertEquals(-1, search("Nature"));
        assertEquals(app.getString(R.string.internet_not_connected), ShadowToast.getTextOfLatestToast());
    }
}
