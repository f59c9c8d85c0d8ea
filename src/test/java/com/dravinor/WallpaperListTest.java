/*
 * Tests the wallpaper lists: paging, view order, colour filters, the offline cache and the
 * recently viewed list. A list's content is read by opening its first item, copying
 * AppState.wallpaperList and going back, so each read also leaves the list where it was.
 */
package com.dravinor;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;

import com.dravinor.fireforce.R;
import com.dravinor.fireforce.SearchWallActivity;
import com.dravinor.fireforce.WallPaperDetailsActivity;
import com.dravinor.items.WallpaperItem;
import com.dravinor.utils.AppState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class WallpaperListTest extends AppTestBase {

    RecyclerView list() {
        return screen.activity().findViewById(R.id.rv_wall);
    }

    int count() {
        return list().getAdapter().getItemCount();
    }

    // Opens the details at item i; the details get the list as shown
    void open(int i) {
        // Only laid-out rows are children, so i must fall within the rows on screen.
        list().getChildAt(i).performClick();
        screen.settle();
        assertTrue(screen.activity() instanceof WallPaperDetailsActivity);
    }

    // The shown list as "id:colours" of each item
    String shown() {
        open(0);
        String s = "";
        for (WallpaperItem w : AppState.wallpaperList) s += w.getId() + ":" + w.getColors() + " ";
        screen.back();
        return s.trim();
    }

    String ids() {
        // Drops each ":colours" part, e.g. "44:1,3 43:1,3,5" becomes "44 43".
        return shown().replaceAll(":\\S*", "");
    }

    @Test
    public void latestPagesToTheEnd() {
        screen.launch().tap("Latest");
        // The first page has 11 items; scrolling loads more to 21, then 33, where a further scroll
        // adds nothing.
        assertEquals(11, count());
        assertTrue(shown().startsWith("44:1,3 43:1,3,5 42:1,3 41:4,5,6 40:4 38:"));
        screen.scroll();
        assertEquals(21, count());
        screen.scroll().scroll();
        assertEquals(33, count());
        screen.scroll();
        assertEquals(33, count());
        open(3);
        assertTrue(screen.text(), screen.text().contains("Views: 1767"));
    }

    @Test
    public void popularByViewsAndOfflineFromCache() {
        screen.launch().tap("Popular");
        assertEquals("4 43 8 32 25 3 27 35 28 40", ids());
        setOnline(false);
        // Offline, scrolling still grows the list to 18 from what was kept earlier.
        screen.scroll();
        assertEquals(18, count());
        setOnline(true);
        screen.tap("Latest").scroll();
        setOnline(false);
        screen.tap("Popular");
        assertTrue(ids().startsWith("43 32 25 27 35 28 40 30 41 38 "));
        screen.tap("Latest").scroll();
        assertEquals(20, count());
        assertTrue(ids().startsWith("44 43 42 41 40 38 "));
    }

    @Test
    public void colourNarrowsAndPagesOn() {
        screen.launch().tap("Latest").scroll();
        screen.tap("Red").tap("Go");
        assertEquals(11, count());
        screen.scroll();
        assertEquals(16, count());
        // Each "id:colours" token whose colour list starts with 1.
        String red = "(\\S+:1\\S* ?)+";
        assertTrue(shown().matches(red));
        setOnline(false);
        screen.tap("Rated");
        // Rated keeps the Red filter offline.
        assertTrue(shown().matches(red));
        assertEquals(17, count());
    }

    @Test
    public void recentShowsViewed() {
        screen.launch().tap("Latest");
        open(0);
        screen.back();
        open(3);
        screen.back().tap("Home").tap("See all");
        // Viewed wallpapers, the later viewed first: 41 from the fourth row, then 44 from the
        // first.
        assertEquals("41:4,5,6 44:1,3", shown());
        screen.tap("Yellow").tap("Go");
        assertEquals("41:4,5,6", shown());
        // Yellow is tapped again before Blue; no recent item matches and the empty text shows.
        screen.tap("Yellow").tap("Blue").tap("Go");
        assertTrue(screen.text().contains("Nothing here yet"));
        screen.search("cars");
        assertTrue(screen.activity() instanceof SearchWallActivity);
    }
}
