/*
 * Checks the Favourites screen and the category list against data written directly with
 * FavoritesStore. favs stores three wallpapers and two GIFs and then opens Favourites; the tests
 * tap, search, swipe and recreate pages, reading list items from the screen text, where they
 * appear in parentheses.
 */
package com.dravinor;

import static org.junit.Assert.*;

import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dravinor.fireforce.MainActivity;
import com.dravinor.fireforce.R;
import com.dravinor.fragment.GifListFragment;
import com.dravinor.items.GifItem;
import com.dravinor.items.WallpaperItem;
import com.dravinor.utils.FavoritesStore;

import org.junit.Test;

public class FavouritesTest extends AppTestBase {
    FavoritesStore store;

    void has(boolean yes, String... parts) {
        String text = screen.text();
        // Asserts that each part is present when yes is true and absent when it is false.
        for (String p : parts) assertEquals(text, yes, text.contains(p));
    }

    boolean accent(int id) {
        // Compares the tab label's current text colour with one fixed ARGB value; the tests use it
        // to tell which tab is marked.
        return ((TextView) screen.activity().findViewById(id)).getCurrentTextColor() == 0xFFD84315;
    }

    void favs() {
        store = new FavoritesStore(app);
        // Two Portrait wallpapers and one Landscape; under the default type only Space and Nature
        // are expected to show.
        store.addToFav(new WallpaperItem("1", "w1.jpg", "5", "Space", "Portrait", "3,5,6", "1565", "3.8"));
        store.addToFav(new WallpaperItem("2", "w2.jpg", "1", "Nature", "Portrait", "1,4", "439", "2.2"));
        store.addToFav(new WallpaperItem("19", "w19.jpg", "6", "Cars", "Landscape", "5", "1267", "4.4"));
        store.addGifFav(new GifItem("3", "g3.gif", "641", "4.4"));
        store.addGifFav(new GifItem("4", "g4.gif", "2227", "2.3"));
        screen.launch().tap("Favourites");
    }

    @Test
    public void tabsListFavouritesAndFilterOpensDetails() {
        favs();
        has(true, "(Space)", "(Nature)");
        // Cars is Landscape and the GIFs are on the second page, so neither shows yet.
        has(false, "(Cars)", "(GIF");
        // Searching "space" narrows the list, and the tap opens the details of wallpaper 1.
        screen.search("space").tap("Space");
        has(true, "[WallPaperDetailsActivity]", "Space\nViews: 1565");
        screen.back().tap("GIFs");
        has(true, "(GIF 3)", "(GIF 4)");
        has(false, "(Space)");
        assertTrue(accent(R.id.tv_tabs_gif));
        // Only GIF 3 matches "g3".
        screen.search("g3");
        has(false, "(GIF 4)");
        screen.tap("GIF 3");
        has(true, "[GIFsDetailsActivity]", "(3)", "Views: 641");
        screen.back();
        // a swipe back to the first page
        ((ViewPager) screen.activity().findViewById(R.id.container_fav)).setCurrentItem(0);
        has(true, "(Space)");
        assertTrue(accent(R.id.tv_tab_wall) && !accent(R.id.tv_tabs_gif));
        // the page's view made again, the fragment kept
        android.app.FragmentManager fm = screen.activity().getFragmentManager().findFragmentByTag("Favourites").getChildFragmentManager();
        android.app.Fragment page = fm.getFragments().get(0);
        // Detaching and then attaching rebuilds the page's view but keeps the same fragment, and
        // the list must show again.
        fm.beginTransaction().detach(page).commitNow();
        fm.beginTransaction().attach(page).commitNow();
        screen.settle();
        has(true, "(Space)", "(Nature)");
    }

    @Test
    public void withoutGifsOnlyWallpapersShowNarrowedByColour() throws Exception {
        // With GIFs turned off in the server's details, Favourites shows no tabs and no GIF page.
        server.details().put("gif_enabled", "0");
        favs();
        has(true, "(Space)", "(Nature)");
        has(false, "GIFs", "Wallpapers", "(GIF");
        // Choosing Red narrows the list to Nature alone.
        screen.tap("Red").tap("Go");
        has(true, "(Nature)");
        has(false, "(Space)", "Nothing here yet");
        // A second tap on Red drops it; Blue alone matches no portrait favourite, so the empty
        // text shows.
        screen.tap("Red").tap("Blue").tap("Go");
        has(true, "Nothing here yet");
        has(false, "(Nature)");
    }

    @Test
    public void categoriesLoadFilterAndOpenTitledGifList() {
        store = new FavoritesStore(app);
        screen.launch();
        // Clearing after launch means the six rows counted below were written again while the list
        // loaded.
        store.clearCategories(); // CategoryLoadTask must keep them again
        categories();
        has(true, "Nature", "City", "Abstract", "Animals", "Space", "Cars");
        assertEquals(6, store.getCategories().size());
        // Only Cars contains "ca" when case is ignored.
        screen.search("ca");
        has(true, "Cars");
        has(false, "Nature", "Space");
        screen.tap("Cars");
        MainActivity m = (MainActivity) screen.activity();
        assertEquals("Cars", m.getActionBar().getTitle());
        assertTrue(m.getFragmentManager().findFragmentByTag("Cars") instanceof GifListFragment);
        setOnline(false); // offline: from the store
        screen.start(MainActivity.class);
        categories();
        has(true, "Categories", "Animals", "Cars");
    }

    void categories() {
        MainActivity m = (MainActivity) screen.activity();
        // Selects the categories entry the way the navigation drawer would, without opening the
        // drawer, then lets the screen settle.
        m.onNavigationItemSelected(((NavigationView) m.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_cat));
        screen.settle();
    }
}
