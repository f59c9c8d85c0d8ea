package com.dravinor.fireforce;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.n;
import android.support.v4.app.t;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.e;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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

public class MainActivity extends e implements NavigationView.a_2 {


    final int requestCode = 102;
    NavigationView navigationView;
    n fragmentManager;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    MenuItem loginMenuItem;
    PreferenceManager prefs;
    ApiClient themeHelper;
    FavoritesStore drawerHelper;
    AppDetailsTask appDetailsTask;
    AdHelper adHelper;
    LinearLayout adLayout;

    private void selectNavItem(int id) {
        Intent i = null;
        android.support.v4.app.i fragment = null;
        Resources resources = null;
        int i2 = 0;

        switch (id) {
            case R.id.nav_cat:
                fragment = new CategoryFragment();
                resources = getResources();
                i2 = R.string.categories;
                break;
            case R.id.nav_fav:
                fragment = new FavouriteFragment();
                resources = getResources();
                i2 = R.string.favourite;
                break;
            case R.id.nav_gif:
                fragment = new GifTabsFragment();
                resources = getResources();
                i2 = R.string.gifs;
                break;
            default:
                return;
            case R.id.nav_home:
                fragment = new HomeFragment();
                resources = getResources();
                i2 = R.string.home;
                break;
            case R.id.nav_latest:
                fragment = new WallpaperFragment2();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 0);
                fragment.g(bundle);
                resources = getResources();
                i2 = R.string.latest;
                break;
            case R.id.nav_login:
                themeHelper.openLoginScreen();
                return;
            case R.id.nav_popular:
                fragment = new WallpaperFragment2();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("pos", 1);
                fragment.g(bundle2);
                resources = getResources();
                i2 = R.string.popular;
                break;
            case R.id.nav_profile:
                i = new Intent(this, ProfileActivity.class);
                startActivity(i);
                return;
            case R.id.nav_rated:
                fragment = new WallpaperFragment2();
                Bundle bundle3 = new Bundle();
                bundle3.putInt("pos", 2);
                fragment.g(bundle3);
                resources = getResources();
                i2 = R.string.rated;
                break;
            case R.id.nav_setting:
                i = new Intent(this, SettingActivity.class);
                startActivity(i);
                return;
        }
        showFragment(fragment, resources.getString(i2), fragmentManager);
    }

    private void updateNavVisibility() {
        if (AppState.gifEnabled || this.navigationView == null) {
            this.navigationView.getMenu().findItem(R.id.nav_gif).setVisible(true);
        } else {
            this.navigationView.getMenu().findItem(R.id.nav_gif).setVisible(false);
        }
        this.navigationView.getMenu().findItem(R.id.nav_cat).setVisible(false);
    }

    private void showExitDialog() {
        android.support.v7.app.d.a_2 builder ;

        if (Build.VERSION.SDK_INT >= 21)
            builder = new android.support.v7.app.d.a_2(this , R.style.ThemeDialog);
        else
            builder = new android.support.v7.app.d.a_2(this);

        builder.a(getString(R.string.exit));
        builder.b(getString(R.string.sure_exit));
        builder.a(getString(R.string.exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        builder.b(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.c();
    }

    private void updateLoginMenuItem() {
        if (this.loginMenuItem != null) {
            if (AppState.loggedIn) {
                this.loginMenuItem.setTitle(getResources().getString(R.string.logout));
                MenuItem menuItem = this.loginMenuItem;
                Resources resources = getResources();
                menuItem.setIcon(resources.getDrawable(R.mipmap.logout));
                return;
            }
            this.loginMenuItem.setTitle(getResources().getString(R.string.login));
            MenuItem menuItem2 = this.loginMenuItem;
            Resources resources2 = getResources();
            menuItem2.setIcon(resources2.getDrawable(R.mipmap.login));
        }
    }

    public void showFragment(android.support.v4.app.i fragment, String title, n aFM) {
        android.support.v4.app.i fragment2 = fragment;
        String name = title;
        n aFM2 = aFM;
        int i = 0;
        while (i < aFM2.d()) {
            aFM2.b();
            i++;
        }
        t fragmentTransaction = aFM2.a();
        fragmentTransaction.a(4097);
        if (name.equals(getString(R.string.home))) {
            fragmentTransaction.b((int) R.id.frame_layout, fragment2, name);
        } else {
            fragmentTransaction.b((android.support.v4.app.i) aFM2.e().get(0));
            fragmentTransaction.a((int) R.id.frame_layout, fragment2, name);
            fragmentTransaction.a(name);
        }
        fragmentTransaction.d();
        g().a((CharSequence) name);
    }

    @Override
    public boolean a(MenuItem item) {
        // 8388611 is Gravity.START
        ((DrawerLayout) findViewById(R.id.drawer_layout)).f(8388611);
        selectNavItem(item.getItemId());
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void requestStoragePermission() {
        if (android.support.v4.a.a_2.a(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);

        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.g(8388611)) {
            drawer.f(8388611);
        } else if (fragmentManager.d() != 0) {
            String title = ((android.support.v4.app.i) fragmentManager.e().get(fragmentManager.d() - 1)).h();
            Log.e("aaa", title);
            navigationView.setCheckedItem(R.id.nav_home);
            g().a((CharSequence) title);
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_main);
        prefs = new PreferenceManager(this);
        drawerHelper = new FavoritesStore(this);
        themeHelper = new ApiClient(this);
        themeHelper.applyNavBar(getWindow());
        themeHelper.applyStatusBar(getWindow());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        adLayout = (LinearLayout) findViewById(R.id.ll_adView);
        fragmentManager = f();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.b_2 toggle = new android.support.v7.app.b_2(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.a(new View.OnClickListener() {
            public void onClick(View v) {
                drawerLayout.e(8388611);
            }
        });
        toggle.b((int) R.mipmap.nav);
        drawerLayout.a(toggle);
        toggle.a();
        toggle.a(false);
        AppState.gifEnabled = prefs.loadGifSetting();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        updateNavVisibility();
        adHelper = new AdHelper(this, new AdListener() {
            @Override
            public void onAdLoaded() {
                themeHelper.loadAd(adLayout);
            }
        });
        if (themeHelper.isNetworkAvailable()) {
            appDetailsTask = new AppDetailsTask(new AppDetailsListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(String result, String msg) {
                    MainActivity.this.adHelper.load();
                    MainActivity.this.drawerHelper.refresh();
                    MainActivity.this.prefs.saveGifSetting(AppState.gifEnabled);
                    MainActivity.this.updateNavVisibility();
                    HomeFragment fragment = new HomeFragment();
                    showFragment(fragment, getResources().getString(R.string.home), fragmentManager);
                    navigationView.setCheckedItem(R.id.nav_home);
                }
            }, themeHelper.buildRequest("get_app_details", 0, "","","","","","","","","","","",""
            ));
            appDetailsTask.execute(new String[0]);
        } else {
            showFragment(new HomeFragment(), getResources().getString(R.string.home), fragmentManager);
            navigationView.setCheckedItem(R.id.nav_home);
            adHelper.load();
            drawerHelper.load();
        }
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
        updateLoginMenuItem();
        super.onResume();
    }
}
