/*
 * Hosts the navigation drawer and the fragment area of the main screen. A selected drawer item
 * goes through selectNavItem, which either builds a fragment and shows it with showFragment or
 * starts another screen. onCreate fetches app details when online and only after the reply loads
 * ads, refreshes favourites, saves the GIF setting and shows Home; offline it shows Home at once.
 * Shared AppState flags (gifEnabled, loggedIn) drive which drawer items are visible and how the
 * login item is labelled.
 */
package com.dravinor.fireforce;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.dravinor.asynctask.AppDetailsTask;
import com.dravinor.fragment.CategoryFragment;
import com.dravinor.fragment.FavouriteFragment;
import com.dravinor.fragment.GifTabsFragment;
import com.dravinor.fragment.HomeFragment;
import com.dravinor.fragment.WallpaperFragment2;
import com.dravinor.interfaces.AdListener;
import com.dravinor.interfaces.AppDetailsListener;
import com.dravinor.utils.AdHelper;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;
import com.dravinor.utils.FavoritesStore;
import com.dravinor.utils.PreferenceManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    final int requestCode = 102;
    NavigationView navigationView;
    FragmentManager fragmentManager;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    MenuItem loginMenuItem;
    PreferenceManager prefs;
    ApiClient apiClient;
    FavoritesStore localDb;
    AppDetailsTask appDetailsTask;
    AdHelper adHelper;
    LinearLayout adLayout;

    /**
     * Maps a drawer id to a fragment and a title string; ids that open another screen return
     * early, and ids with no case return through default, which Java matches wherever it appears
     * in the switch.
     */
    private void selectNavItem(int id) {
        Intent i = null;
        Fragment fragment = null;
        int titleId = 0;

        switch (id) {
            case R.id.nav_cat:
                fragment = new CategoryFragment();
                titleId = R.string.categories;
                break;
            case R.id.nav_fav:
                fragment = new FavouriteFragment();
                titleId = R.string.favourite;
                break;
            case R.id.nav_gif:
                fragment = new GifTabsFragment();
                titleId = R.string.gifs;
                break;
            default:
                return;
            case R.id.nav_home:
                fragment = new HomeFragment();
                titleId = R.string.home;
                break;
            case R.id.nav_latest:
                // The three list entries share WallpaperFragment2 and differ only in "pos": 0 for
                // latest, 1 for popular, 2 for rated.
                fragment = new WallpaperFragment2();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 0);
                fragment.setArguments(bundle);
                titleId = R.string.latest;
                break;
            case R.id.nav_login:
                apiClient.openLoginScreen();
                return;
            case R.id.nav_popular:
                fragment = new WallpaperFragment2();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("pos", 1);
                fragment.setArguments(bundle2);
                titleId = R.string.popular;
                break;
            case R.id.nav_profile:
                i = new Intent(this, ProfileActivity.class);
                startActivity(i);
                return;
            case R.id.nav_rated:
                fragment = new WallpaperFragment2();
                Bundle bundle3 = new Bundle();
                bundle3.putInt("pos", 2);
                fragment.setArguments(bundle3);
                titleId = R.string.rated;
                break;
            case R.id.nav_setting:
                i = new Intent(this, SettingActivity.class);
                startActivity(i);
                return;
        }
        // Only reached from cases that set both fragment and titleId.
        showFragment(fragment, getString(titleId), fragmentManager);
    }

    /**
     * The GIF entry follows AppState.gifEnabled.
     */
    private void updateNavVisibility() {
        if (AppState.gifEnabled || this.navigationView == null) {
            this.navigationView.getMenu().findItem(R.id.nav_gif).setVisible(true);
        } else {
            this.navigationView.getMenu().findItem(R.id.nav_gif).setVisible(false);
        }
        // Runs on every call, so the categories entry stays hidden from the drawer.
        this.navigationView.getMenu().findItem(R.id.nav_cat).setVisible(false);
    }

    /**
     * The themed builder is used only on API 21 and above; the cancel button has an empty handler
     * and only closes the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder ;

        if (Build.VERSION.SDK_INT >= 21)
            builder = new AlertDialog.Builder(this , R.style.ThemeDialog);
        else
            builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.exit));
        builder.setMessage(getString(R.string.sure_exit));
        builder.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
    }

    /**
     * The null guard is needed because loginMenuItem is assigned late in onCreate. Being called
     * again from onResume makes the label flip to logout after LoginActivity sets
     * AppState.loggedIn and returns.
     */
    private void updateLoginMenuItem() {
        if (this.loginMenuItem != null) {
            if (AppState.loggedIn) {
                this.loginMenuItem.setTitle(getResources().getString(R.string.logout));
                this.loginMenuItem.setIcon(getResources().getDrawable(R.mipmap.logout));
                return;
            }
            this.loginMenuItem.setTitle(getResources().getString(R.string.login));
            this.loginMenuItem.setIcon(getResources().getDrawable(R.mipmap.login));
        }
    }

    /**
     * The title doubles as the fragment tag and the back-stack name. Home replaces whatever is in
     * the frame; any other fragment is added on top of the hidden first fragment with one
     * back-stack entry.
     */
    public void showFragment(Fragment fragment, String title, FragmentManager fragmentManager) {
        int i = 0;
        // Requests one pop per current entry before the new transaction, so switching between
        // drawer items does not pile screens on the back stack.
        while (i < fragmentManager.getBackStackEntryCount()) {
            fragmentManager.popBackStack();
            i++;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (title.equals(getString(R.string.home))) {
            fragmentTransaction.replace(R.id.frame_layout, fragment, title);
        } else {
            // Expects at least one fragment to be attached, which holds once Home has been shown.
            fragmentTransaction.hide(fragmentManager.getFragments().get(0));
            fragmentTransaction.add(R.id.frame_layout, fragment, title);
            fragmentTransaction.addToBackStack(title);
        }
        // Allows the commit even after state has been saved, for example when the app-details
        // reply arrives while the activity is in the background.
        fragmentTransaction.commitAllowingStateLoss();
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        selectNavItem(item.getItemId());
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The request is made only on API 23 and above, and only when the write permission is not yet
     * granted; the result comes back with requestCode 102.
     */
    public void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);

        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (fragmentManager.getBackStackEntryCount() != 0) {
            // Takes the tag of the fragment at index count−1. With one entry this is index 0, the
            // hidden base fragment, so the toolbar shows Home's title after the pop.
            String title = fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount() - 1).getTag();
            Log.e("MainActivity", title);
            // Home is checked because showFragment keeps at most one entry above the base
            // fragment.
            navigationView.setCheckedItem(R.id.nav_home);
            getSupportActionBar().setTitle(title);
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = new PreferenceManager(this);
        localDb = new FavoritesStore(this);
        apiClient = new ApiClient(this);
        apiClient.applyNavBar(getWindow());
        apiClient.applyStatusBar(getWindow());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        adLayout = findViewById(R.id.ll_adView);
        fragmentManager = getSupportFragmentManager();
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the drawer indicator disabled, the toggle sends toolbar navigation clicks to this
        // listener, which opens the drawer by hand next to the custom nav icon.
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
        toggle.setHomeAsUpIndicator(R.mipmap.nav);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        // Loading the saved setting before updateNavVisibility lets an offline start use the last
        // known value.
        AppState.gifEnabled = prefs.loadGifSetting();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        updateNavVisibility();
        // The ad is placed into adLayout only once AdHelper reports it loaded; load() is called on
        // both the online and offline paths.
        adHelper = new AdHelper(this, new AdListener() {
            @Override
            public void onAdLoaded() {
                apiClient.loadAd(adLayout);
            }
        });
        if (apiClient.isNetworkAvailable()) {
            appDetailsTask = new AppDetailsTask(new AppDetailsListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(String result, String msg) {
                    MainActivity.this.adHelper.load();
                    // The online path calls refresh and the offline path calls load on the
                    // favourites store.
                    MainActivity.this.localDb.refresh();
                    MainActivity.this.prefs.saveGifSetting(AppState.gifEnabled);
                    MainActivity.this.updateNavVisibility();
                    HomeFragment fragment = new HomeFragment();
                    showFragment(fragment, getResources().getString(R.string.home), fragmentManager);
                    navigationView.setCheckedItem(R.id.nav_home);
                }
            }, apiClient.buildRequest("get_app_details", 0, "","","","","","","","","","","",""
            ));
            appDetailsTask.execute(new String[0]);
        } else {
            showFragment(new HomeFragment(), getResources().getString(R.string.home), fragmentManager);
            navigationView.setCheckedItem(R.id.nav_home);
            adHelper.load();
            localDb.load();
        }
        // Looked up after the drawer is set up, and before updateLoginMenuItem needs it.
        loginMenuItem = navigationView.getMenu().findItem(R.id.nav_login);
        updateLoginMenuItem();
        requestStoragePermission();
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] results) {
        if (reqCode == requestCode && results.length > 0) {
            int grantResult = results[0];
        }
    }

    @Override
    protected void onResume() {
        // Updates the login item each time the screen comes back into view.
        updateLoginMenuItem();
        super.onResume();
    }
}
