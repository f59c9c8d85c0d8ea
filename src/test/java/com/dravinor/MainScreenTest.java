/*
 * Checks MainActivity's navigation drawer, the screens its items open, and back handling, driving
 * the app through Screen and reading its printed text. The helpers take the action-bar title as
 * the tag of the fragment on top, so each drawer check relies on every screen being added under
 * its own title. Server details and AppState flags are set before the launch that is meant to see
 * them.
 */
package com.dravinor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Fragment;
import android.support.design.widget.NavigationView;

import com.dravinor.fireforce.*;
import com.dravinor.fragment.*;
import com.dravinor.start.Screen;
import com.dravinor.utils.AppState;

import org.junit.Test;

public class MainScreenTest extends AppTestBase {
    /**
     * The drawer rows as Screen.text prints them, two spaces in front and one per line; tests look
     * for it as a substring, so only this run of rows has to match.
     */
    static final String DRAWER = "  Home\n  Latest\n  Popular\n  Rated\n  Favourites\n  GIFs\n  Login\n  Profile\n  Settings\n";

    Activity activity() { return screen.activity(); }
    String title() { return activity().getActionBar().getTitle().toString(); }
    Fragment top() { return activity().getFragmentManager().findFragmentByTag(title()); }
    String drawer() { return screen.tap("Open navigation drawer").text(); }

    /**
     * Opens a drawer item and checks the title, the fragment type and its "pos" argument; a
     * negative pos skips the argument check, as for Favourites, GIFs and Home.
     */
    void opens(String title, Class<?> type, int pos) {
        screen.tap("Open navigation drawer").tap(title);
        assertEquals(title, title());
        assertTrue(title, type.isInstance(top()));
        if (pos >= 0) assertEquals(pos, top().getArguments().getInt("pos"));
    }

    @Test
    public void drawerListsGifsOnlyWhenTheServerTurnsThemOn() throws Exception {
        server.details().put("gif_enabled", "0");
        screen.launch();
        String text = drawer();
        // With the flag off the GIFs row is cut out, so Favourites must be followed directly by
        // Login.
        assertTrue(text, text.contains(DRAWER.replace("  GIFs\n", "")));
        server.details().put("gif_enabled", "1");
        // A new Screen launches MainActivity again, so the details now saying 1 are read.
        screen = new Screen().launch();
        assertTrue(text = drawer(), text.contains(DRAWER));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        screen.launch();
        opens("Latest", WallpaperFragment2.class, 0);
        opens("Popular", WallpaperFragment2.class, 1);
        opens("Rated", WallpaperFragment2.class, 2);
        opens("Favourites", FavouriteFragment.class, -1);
        opens("GIFs", GifTabsFragment.class, -1);
        opens("Home", HomeFragment.class, -1);
        // Categories has no row; its item still opens the categories screen
        NavigationView nav = activity().findViewById(R.id.nav_view);
        ((MainActivity) activity()).onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_cat));
        screen.settle();
        assertEquals("Categories", title());
        assertTrue(top() instanceof CategoryFragment);
        // Settings and Profile are separate activities; back finishes each one and returns to
        // MainActivity with Categories still on top.
        assertTrue(screen.tap("Settings").activity() instanceof SettingActivity);
        assertTrue(screen.back().tap("Profile").activity() instanceof ProfileActivity);
        screen.back();
        assertEquals("Categories", title());
    }

    @Test
    public void drawerScreenOpenedFromAnotherHidesHomeUntilBack() {
        screen.launch();
        opens("Latest", WallpaperFragment2.class, 0);
        opens("Popular", WallpaperFragment2.class, 1);
        Fragment home = activity().getFragmentManager().findFragmentByTag("Home");
        // Home stays added under its tag but hidden while a drawer screen is shown, and one back
        // shows it again even after two screens were opened.
        assertTrue(home.isHidden());
        assertFalse(top().isHidden());
        screen.back();
        assertFalse(home.isHidden());
        assertTrue(screen.search("forest").activity() instanceof SearchWallActivity);
    }

    @Test
    public void loginItemOpensLoginAndLogoutEndsTheSession() {
        screen.launch().tap("Latest").tap("Login");
        assertTrue(activity() instanceof LoginActivity);
        assertEquals("app", activity().getIntent().getStringExtra("from"));
        // Marks the session as logged in directly, so the drawer read next shows Logout where
        // Login was.
        AppState.loggedIn = true;
        String text = screen.back().tap("Open navigation drawer").text();
        assertTrue(text, text.contains("  Rated\n  Favourites\n  GIFs\n  Logout\n"));
        screen.tap("Logout");
        assertFalse(AppState.loggedIn);
        assertEquals("app", activity().getIntent().getStringExtra("from"));
        screen.back();
        assertTrue(text = drawer(), text.contains("  GIFs\n  Login\n"));
        screen.back().back();
        assertEquals("Home", title());
    }

    @Test
    public void backClosesDrawerThenReturnsHomeThenAsksToExit() {
        screen.launch().tap("Latest").tap("Rated");
        drawer();
        // Back with the drawer open only closes it: the title stays Rated and no Settings row is
        // printed.
        screen.back();
        assertEquals("Rated", title());
        assertFalse(screen.text(), screen.text().contains("Settings"));
        // One back from Rated goes straight to Home, though Latest was opened before it, and
        // leaves no back-stack entries.
        screen.back();
        assertEquals("Home", title());
        assertTrue(top() instanceof HomeFragment);
        assertEquals(0, activity().getFragmentManager().getBackStackEntryCount());
        String text = screen.back().text();
        assertTrue(text, text.contains("dialog:\n  Exit\n") && text.contains("  Cancel\n"));
        assertTrue(screen.tap("Cancel").activity() instanceof MainActivity);
        assertEquals("(the app has ended)\n", screen.back().tap("Exit").text());
    }

    @Test
    public void offlineStartShowsHomeFromTheStore() throws Exception {
        // Portrait, square and GIFs off leave the online Home with only Landscape content, which
        // the offline start must repeat.
        server.details().put("portrait", "0").put("square", "0").put("gif_enabled", "0");
        String online = screen.launch().text();
        AppState.isLandscape = AppState.gifEnabled = AppState.bannerEnabled = false;
        setOnline(false);
        String offline = (screen = new Screen()).launch().text();
        // the Landscape-only Home of the online start; the banner is not back yet when AdHelper asks
        assertTrue(offline, offline.startsWith(online.substring(0, online.lastIndexOf("  Ad\n"))));
        assertFalse(offline, drawer().contains("GIFs"));
    }
}
