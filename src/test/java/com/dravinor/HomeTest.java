/*
 * Checks the home screen's rows (latest, popular, featured pager, recent) and the wall type toggle
 * against the test server and the local store. open taps an item and reads which list and position
 * the details screen received, and type presses the toggle and returns the new screen text. Tests
 * compare the id lists across toggles, going offline and changes to the server's details.
 */
package com.dravinor;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravinor.fireforce.R;
import com.dravinor.fireforce.SearchWallActivity;
import com.dravinor.items.WallpaperItem;
import com.dravinor.start.Screen;
import com.dravinor.utils.AppState;
import com.dravinor.utils.FavoritesStore;

import org.junit.Test;

public class HomeTest extends AppTestBase {
    /**
     * Short names for the latest and popular rows, the featured area and the wall type button.
     */
    static final int L = R.id.rv_home_latest, P = R.id.rv_home_popular, F = R.id.rl, T = R.id.fab_wallType;

    View view(int id) {
        return screen.activity().findViewById(id);
    }

    // taps the row's item (or the featured page) at i; the ids the details got, its pos
    String open(int id, int i) {
        View x = view(id);
        (x instanceof RecyclerView ? ((RecyclerView) x).getChildAt(i) : x).performClick();
        // pos is read from the Intent of the activity now on top, and is -1 when that Intent has
        // no such extra; the ids come from AppState.wallpaperList as it stands after the tap.
        String s = screen.settle().activity().getIntent().getIntExtra("pos", -1) + ":";
        for (WallpaperItem w : AppState.wallpaperList) s += w.getId() + ",";
        // Goes back so that the next call starts from home again.
        screen.back();
        return s;
    }

    int pagerHeight() {
        return view(R.id.infinitViewPager).getLayoutParams().height;
    }

    String type() {
        view(T).performClick();
        return screen.settle().settle().text();
    }

    @Test
    public void rowsComeFromServerForWallType() {
        screen.launch();
        // Tapping the second latest item gives pos 1 and the whole latest row: ten ids in
        // descending order.
        assertEquals("1:44,43,42,41,40,38,37,35,34,33,", open(L, 1));
        assertEquals("0:4,43,8,32,25,3,27,35,28,40,", open(P, 0));
        assertEquals("0:44,41,40,38,37,28,27,20,7,4,", open(F, 0));
        assertEquals(10, ((RecyclerView) view(L)).getChildCount());
        int h = pagerHeight();
        type();
        // After one toggle the featured pager is 30/55 of its earlier height, within 2 pixels, so
        // 550 would become 300.
        assertEquals(h * 30 / 55, pagerHeight(), 2);
        assertEquals("0:39,31,29,22,19,11,", open(L, 0));
        assertEquals("0:22,11,29,19,31,39,", open(P, 0));
        assertEquals("0:39,", open(F, 0));
        // a second tap while the first type loads
        view(T).performClick();
        // Together with the click above this makes two more toggles, which bring back the first
        // type's latest row even though the first click's load was still running.
        type();
        assertEquals("0:44,43,42,41,40,38,37,35,34,33,", open(L, 0));
    }

    @Test
    public void likeFeaturedTogglesFavourite() {
        FavoritesStore db = new FavoritesStore(app);
        // Like on the featured page adds its first wallpaper, 44, to favourites.
        assertTrue(screen.launch().tap("Like").text().contains("toast: Added to favourites"));
        assertTrue(db.isFav("44"));
        // Three toggles in all come back to the first type, where the featured button now reads
        // Liked.
        type(); type();
        assertTrue(type().contains("(Liked)"));
        assertTrue(screen.tap("Liked").text().contains("toast: Removed from favourites"));
        assertFalse(db.isFav("44"));
    }

    @Test
    public void recentShowsFromTwoViewedOfTheType() {
        screen.launch();
        open(L, 0);
        type(); type();
        // Only wallpaper 44 has been viewed in this type, so Recent stays hidden.
        assertFalse(type().contains("Recent"));
        open(L, 3);
        assertFalse(type().contains("Recent"));
        type();
        // Now 44 and 41 have both been viewed in the first type, so the row shows, with 41, viewed
        // last, first.
        assertTrue(type().contains("Recent"));
        assertEquals("0:41,44,", open(R.id.rv_home_recent, 0));
    }

    @Test
    public void toggleCyclesOfferedTypesAndHintsOncePerType() throws Exception {
        // With landscape off, the toggle switches between the other two types, square offered
        // first.
        server.details().put("landscape", "0");
        String t = screen.launch().settle().text();
        assertTrue(t, t.contains("Tap here to show square"));
        t = type();
        // Each type's hint shows once: the square hint is gone and the portrait one appears.
        assertTrue(t, t.contains("Tap here to show portrait") && !t.contains("show square"));
        assertEquals("0:36,16,12,10,6,", open(L, 0));
        t = type();
        assertFalse(t, t.contains("Tap here"));
        assertEquals("0:44,", open(L, 0).substring(0, 5));
        server.details().put("portrait", "0").put("square", "0").put("landscape", "1");
        screen = new Screen();
        t = screen.launch().settle().text();
        // With one type offered, the toggle is hidden.
        assertEquals(View.GONE, view(T).getVisibility());
        assertFalse(t, t.contains("Tap here"));
        assertEquals("0:39,31,29,22,19,11,", open(L, 0));
    }

    @Test
    public void hintNotShownOverAnotherScreenNorAfterHomeEnds() {
        screen.launch();
        setOnline(false);
        view(T).performClick();
        // A toggle made offline shows no hint over the Favourites screen.
        assertFalse(screen.tap("Favourites").text().contains("Tap here"));
        screen.back();
        view(T).performClick();
        // Destroys the home activity right after a toggle; the test passes when settling
        // afterwards throws nothing.
        screen.stack.remove(0).pause().stop().destroy();
        screen.settle();
    }

    @Test
    public void offlineRowsComeFromTheStore() {
        screen.launch();
        setOnline(false);
        screen = new Screen();
        screen.launch();
        // From the store the rows are not cut to ten: seventeen cached latest ids by descending
        // id, and popular in the same order as online.
        assertEquals("0:44,43,42,41,40,38,37,35,34,33,32,28,27,25,8,4,3,", open(L, 0));
        assertEquals("0:4,43,8,32,25,3,27,35,28,40,41,38,37,34,44,33,42,", open(P, 0));
        assertEquals("0:44,41,40,38,37,28,27,20,7,4,", open(F, 0));
    }

    @Test
    public void searchAndSeeAllOpenTheirLists() {
        screen.launch().search("owl");
        assertTrue(screen.activity() instanceof SearchWallActivity);
        // Searching from home stores the query in AppState.searchQuery.
        assertEquals("owl", AppState.searchQuery);
        screen.back();
        view(R.id.button_popular_all).performClick();
        screen.settle();
        // See all on the popular row opens the Popular fragment with pos 1 and sets the title.
        assertEquals(1, screen.activity().getFragmentManager().findFragmentByTag("Popular").getArguments().getInt("pos"));
        assertEquals("Popular", screen.activity().getActionBar().getTitle());
    }
}
