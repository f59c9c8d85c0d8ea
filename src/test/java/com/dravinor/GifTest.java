/*
 * Exercises the three GIF tabs (Latest, Most viewed, Most rated), the GIF details screen, GIF
 * favourites and GIF search against the test server. counts reads each tab's adapter size, so
 * tests can see which tabs have loaded and how many rows each holds; the other checks read the
 * screen text and the tab colours.
 */
package com.dravinor;

import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dravinor.fireforce.R;
import com.dravinor.utils.FavoritesStore;

import org.junit.Test;

public class GifTest extends AppTestBase {
    // Item counts of the three tab lists, footer included (-1: not loaded)
    private String counts() {
        ViewPager pager = screen.activity().findViewById(R.id.container_gifs);
        String s = "";
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView.Adapter a = ((RecyclerView) pager.getChildAt(i).findViewById(R.id.rv_wall)).getAdapter();
            // A tab whose RecyclerView has no adapter yet has not loaded and reads -1.
            s += (a == null ? -1 : a.getItemCount()) + " ";
        }
        return s;
    }

    private String text() {
        return screen.text();
    }

    private int color(int tab) {
        return ((TextView) screen.activity().findViewById(tab)).getCurrentTextColor();
    }

    @Test
    public void tabsLoadWhenShownOnceAndPageOnScroll() {
        // a first page that doesn't fill the screen brings the second; the others wait until shown
        screen.launch().tap("GIFs");
        assertEquals("16 -1 -1 ", counts());
        screen.tap("Most viewed");
        assertEquals("16 16 -1 ", counts());
        // Most viewed lists GIF 6 before GIF 4.
        assertTrue(text(), text().contains("(GIF 6)\n  (GIF 4)\n"));
        // the empty page 3 drops the footer and ends paging
        screen.scroll();
        // The count drops from 16 to 15: no rows were added and the footer row is gone.
        assertEquals("16 15 -1 ", counts());
        // a swipe shows Most rated, loads it and moves the highlight; Latest comes back as it was
        ((ViewPager) screen.activity().findViewById(R.id.container_gifs)).setCurrentItem(2);
        screen.settle();
        assertEquals("16 15 16 ", counts());
        // The Most rated label takes the accent colour and Most viewed goes back to white.
        assertEquals(app.getColor(R.color.colorAccent), color(R.id.tv_gif_rated));
        assertEquals(app.getColor(R.color.white), color(R.id.tv_gif_popular));
        assertTrue(screen.tap("Latest").text().contains("(GIF 15)\n  (GIF 14)\n"));
        assertEquals("16 15 16 ", counts());
        // a first page with nothing in it
        server.stop();
        // With the server stopped, a new GIFs screen gets no first page, so it shows the no_data
        // text and hides the progress bar.
        assertTrue(screen.tap("Home").tap("GIFs").text().contains(app.getString(R.string.no_data)));
        assertEquals(android.view.View.INVISIBLE, screen.activity().findViewById(R.id.pb_wall).getVisibility());
    }

    @Test
    public void tapOpensThatGifAndMovesThroughTheList() {
        String t = screen.launch().tap("GIFs").tap("Most viewed").tap("GIF 4").text();
        assertTrue(t, t.startsWith("[GIFsDetailsActivity]") && t.contains("(4)\n  Views: 2227\nRate: 2.3\n"));
        // Most viewed starts 6, 4, 5: Next from 4 goes to 5, and two Previous go back to 6, the
        // first item, where Previous is disabled.
        assertTrue(screen.tap("Next").text().contains("(5)\n"));
        assertTrue(screen.tap("Previous").tap("Previous").text().contains("(6)\n"));
        assertFalse(screen.activity().findViewById(R.id.button_previous).isEnabled());
    }

    @Test
    public void favouriteToggleAndOfflineTabsShowTheStore() {
        FavoritesStore store = new FavoritesStore(app);
        screen.launch().tap("GIFs").tap("GIF 15").tap("Add to favourites");
        // Adding from the details screen writes the GIF to the store at once.
        assertTrue(store.isGifFav("15"));
        assertTrue(text().contains("Remove from favourites"));
        screen.back();
        setOnline(false);
        screen.scroll();
        // Offline, scrolling reloads Latest from the store, which holds one favourite and shows no
        // footer; the other tabs load only when shown.
        assertEquals("1 -1 -1 ", counts());
        screen.tap("Most rated");
        assertEquals("1 -1 1 ", counts());
        screen.tap("GIF 15").tap("Remove from favourites");
        assertFalse(store.isGifFav("15"));
        assertTrue(text().contains("Add to favourites"));
    }

    @Test
    public void searchListsMatchesOrTheEmptyText() {
        String t = screen.launch().tap("GIFs").search("rain").text();
        // Search opens SearchGIFActivity, listing GIF 11 and then GIF 2.
        assertTrue(t, t.startsWith("[SearchGIFActivity]") && t.contains("(GIF 11)\n  (GIF 2)\n"));
        assertFalse(t.contains(app.getString(R.string.no_data)));
        assertTrue(screen.tap("GIF 2").text().contains("(2)\n  Views: 1692\n"));
        screen.back().back();
        t = screen.search("zzz").text();
        // No match shows the no_data text in the same activity.
        assertTrue(t, t.startsWith("[SearchGIFActivity]") && t.contains(app.getString(R.string.no_data)));
    }
}
