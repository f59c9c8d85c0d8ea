/*
 * Builds the home screen: a carousel of featured wallpapers at the top, horizontal rows of recent,
 * latest, popular and category items below it, a floating button that switches the wallpaper
 * orientation shown, and a search action in the menu. onCreateView finds the views and fixes the
 * allowed orientation from the AppState flags and the stored preference, then calls
 * updateLayoutSizes and loadWalls. loadWalls fills the five lists from a LoadHomeTask when online,
 * or from the local FavoritesStore when offline, and both paths end in buildSections, which builds
 * fresh adapters, sets section visibility and may schedule a one-time hint on the button.
 * Wallpaper taps are passed to apiClient.handleItemClick with a section key, and the listener
 * handed to ApiClient switches on those same keys. The orientation is kept in PreferenceManager
 * and read again by sizing, loading, adapters, image URLs and hints, so it must be stored before
 * any of those run.
 */
package com.dravinor.fragment;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.dravinor.adapter.CategoryAdapter;
import com.dravinor.adapter.WallpaperAdapter;
import com.dravinor.fireforce.MainActivity;
import com.dravinor.fireforce.R;
import com.dravinor.fireforce.SearchWallActivity;
import com.dravinor.fireforce.WallPaperDetailsActivity;
import com.dravinor.interfaces.HomeListener;
import com.dravinor.interfaces.ItemSelectListener;
import com.dravinor.interfaces.OnCategoryClickListener;
import com.dravinor.items.CategoryItem;
import com.dravinor.items.ColorItem;
import com.dravinor.items.WallpaperItem;
import com.dravinor.task.LoadHomeTask;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;
import com.dravinor.utils.FavoritesStore;
import com.dravinor.utils.RecyclerItemClickListener;
import com.dravinor.utils.PreferenceManager;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;
import com.tiagosantos.enchantedviewpager.EnchantedViewPagerAdapter;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

public class HomeFragment extends Fragment {

    /**
     * Animation wrappers around the four row adapters. buildSections replaces them on every load,
     * so they never outlive one set of results.
     */
    private AnimationAdapter recentWrapper, latestWrapper, popularWrapper, catWrapper;
    WallpaperAdapter recentAdapter, latestAdapter, popularAdapter;
    CategoryAdapter catAdapter;
    FavoritesStore favorites;
    PreferenceManager wallTypePrefs;
    ApiClient apiClient;

    Button recentAllButton, latestAllButton, popularAllButton, catAllButton;
    RecyclerView recentRecycler, latestRecycler, popularRecycler, catRecycler;

    /**
     * The section lists belong to this fragment. The online path clears and refills the same
     * objects, while the offline path swaps in new objects from the database. Adapters read them
     * by reference, so they must be rebuilt or notified after either path.
     */
    ArrayList<WallpaperItem> featuredWalls;
    ArrayList<WallpaperItem> recentWalls;
    ArrayList<WallpaperItem> latestWalls;
    ArrayList<WallpaperItem> popularWalls;
    ArrayList<CategoryItem> categories;
    /**
     * Created once on the first buildSections and then only notified, so the pager keeps a single
     * adapter across reloads.
     */
    HomePagerAdapter pagerAdapter;

    /**
     * The most recent home load; kept so the next loadWalls can cancel it before starting another.
     */
    LoadHomeTask wallLoadTask;
    EnchantedViewPager viewPager;
    FloatingActionButton wallTypeFab;
    /**
     * The hint currently built on the orientation button, or null before one is shown.
     * dismissShowcase hides it before navigating or switching type.
     */
    ShowcaseView showcase;

    View recentDivider, latestDivider, popularDivider;
    LinearLayout adContainer, contentLayout, recentLayout, latestLayout, popularLayout, catLayout;
    CircularProgressBar progressBar;
    /**
     * True when only one orientation is allowed. The button is then hidden, and buildSections
     * schedules no hint.
     */
    Boolean singleType = false;


    /**
     * The query is handed over through AppState.searchQuery rather than as an intent extra, so it
     * must be set before the search screen starts.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {

            AppState.searchQuery = s;
            Intent searchIntent = new Intent(getActivity(), SearchWallActivity.class);
            startActivity(searchIntent);

            // Returning true reports the submit as handled, so SearchView takes no further default
            // action.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String s) {

            // Text changes are ignored. Only onQueryTextSubmit opens the search screen.
            return false;
        }
    };



    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view= inflater.inflate(R.layout.fragment_home, container, false);

        // The database is created before any favorites or offline query in this fragment reads
        // from it.
        favorites =new FavoritesStore(getActivity());
        favorites.createDatabase();
        wallTypePrefs =new PreferenceManager(getActivity());

        // The listener switches on the section key passed to handleItemClick; a key with no case
        // here, such as "cat", starts nothing from this listener.
        apiClient =new ApiClient(getActivity(), new OnCategoryClickListener() {
            @Override
            public void onClick(int pos, String from) {
                // The hint is hidden first so it does not stay on screen while the detail screen
                // opens.
                dismissShowcase();
                Intent detailIntent;
                switch (from) {
                    case "popular":
                        detailIntent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        // Each case replaces the shared AppState.wallpaperList with that
                        // section's list, so "pos" is an index into that list.
                        AppState.wallpaperList.clear();
                        AppState.wallpaperList.addAll(popularWalls);
                        detailIntent.putExtra("pos", pos);
                        startActivity(detailIntent);
                        break;
                    case "latest":
                        detailIntent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppState.wallpaperList.clear();
                        AppState.wallpaperList.addAll(latestWalls);
                        detailIntent.putExtra("pos", pos);
                        startActivity(detailIntent);
                        break;
                    case "featured":
                        detailIntent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppState.wallpaperList.clear();
                        AppState.wallpaperList.addAll(featuredWalls);
                        detailIntent.putExtra("pos", pos);
                        startActivity(detailIntent);
                        break;
                    case "recent":
                        detailIntent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppState.wallpaperList.clear();
                        AppState.wallpaperList.addAll(recentWalls);
                        detailIntent.putExtra("pos", pos);
                        startActivity(detailIntent);
                        break;
                }
            }
        });

        featuredWalls =new ArrayList<>();
        recentWalls =new ArrayList<>();
        latestWalls =new ArrayList<>();
        popularWalls =new ArrayList<>();
        categories =new ArrayList<>();

        wallTypeFab= view.findViewById(R.id.fab_wallType);

        // Portrait plus at least one other type allowed: the stored type is written back unchanged
        // and the button stays. With only square and landscape allowed, a stored "Portrait" is
        // moved to "Landscape" so that a type that is not allowed is never kept. Any other mix
        // allows a single type, which is forced and the button hidden.
        if ((AppState.isPortrait && AppState.isLandscape && AppState.isSquare) || (AppState.isPortrait && AppState.isLandscape) || (AppState.isPortrait && AppState.isSquare)) {
            singleType = false;
            wallTypePrefs.setWallType(wallTypePrefs.getWallType());
        } else if (AppState.isSquare && AppState.isLandscape) {
            singleType = false;
            if (wallTypePrefs.getWallType().equals("Portrait")) {
                wallTypePrefs.setWallType("Landscape");
            } else {
                wallTypePrefs.setWallType(wallTypePrefs.getWallType());
            }
        } else {
            singleType =true;

            String type = "";
            // The checks run in this order, so if more than one flag were set here the first match
            // would win.
            if (AppState.isPortrait) {

                type = "Portrait";

            } else if (AppState.isLandscape) {

                type = "Landscape";

            } else if (AppState.isSquare) {

                type = "Square";
            }

            wallTypeFab.setVisibility(View.GONE);
            wallTypePrefs.setWallType(type);
        }

        // Runs after the type is settled, so the icon matches the value stored above.
        updateWallTypeIcon();

        // Each tap moves to the next allowed type in the order Portrait, Landscape, Square and
        // back. For example, with all three allowed: Portrait to Landscape, to Square, to
        // Portrait. With only Portrait and Square allowed, Portrait skips straight to Square.
        wallTypeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissShowcase();
                switch (wallTypePrefs.getWallType()) {
                    case "Portrait":

                        // If no other type is allowed the stored value is left as it is, and the
                        // refresh below reloads the same type.
                        if (AppState.isLandscape) {

                            wallTypePrefs.setWallType("Landscape");

                        } else if (AppState.isSquare) {

                            wallTypePrefs.setWallType("Square");
                        }
                        break;

                    case "Landscape":
                        if (AppState.isSquare) {

                            wallTypePrefs.setWallType("Square");

                        } else if (AppState.isPortrait) {

                            wallTypePrefs.setWallType("Portrait");
                        }
                        break;

                    case "Square":
                        if (AppState.isPortrait) {

                            wallTypePrefs.setWallType("Portrait");

                        } else if (AppState.isLandscape) {

                            wallTypePrefs.setWallType("Landscape");

                        }
                        break;
                }

                // Icon, sizes and data are refreshed in this order after every tap, so the pager
                // and dividers are resized for the new type before its wallpapers load.
                updateWallTypeIcon();
                updateLayoutSizes();
                loadWalls();
            }
        });

        recentLayout=view.findViewById(R.id.ll_recent);
        latestLayout=view.findViewById(R.id.ll_latest);
        popularLayout=view.findViewById(R.id.ll_popular);
        catLayout=view.findViewById(R.id.ll_cat);
        // Hidden at creation; updateSectionVisibility also keeps it hidden whatever the category
        // count.
        catLayout.setVisibility(View.GONE);

        catAllButton=view.findViewById(R.id.button_cat_all);
        recentAllButton=view.findViewById(R.id.button_recent_all);
        latestAllButton=view.findViewById(R.id.button_latest_all);
        popularAllButton=view.findViewById(R.id.button_popular_all);

        recentDivider=view.findViewById(R.id.view_recent);
        latestDivider= view.findViewById(R.id.view_latest);
        popularDivider=view.findViewById(R.id.view_popular);

        adContainer=view.findViewById(R.id.ll_adView1);
        // The ad is loaded into its container as soon as the container is found, independent of
        // the wallpaper load.
        apiClient.loadAd(adContainer);

        recentRecycler =view.findViewById(R.id.rv_home_recent);
        recentRecycler.setHasFixedSize(true);
        // Each row scrolls horizontally and has its own layout manager; one RecyclerView cannot
        // share a manager with another.
        LinearLayoutManager recentLayoutManager =new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recentRecycler.setLayoutManager(recentLayoutManager);



        latestRecycler=view.findViewById(R.id.rv_home_latest);
        latestRecycler.setHasFixedSize(true);
        LinearLayoutManager latestLayoutManager =new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        latestRecycler.setLayoutManager(latestLayoutManager);



        popularRecycler=view.findViewById(R.id.rv_home_popular);
        popularRecycler.setHasFixedSize(true);
        LinearLayoutManager popularLayoutManager =new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        popularRecycler.setLayoutManager(popularLayoutManager);


        catRecycler=view.findViewById(R.id.rv_home_cat);
        catRecycler.setHasFixedSize(true);
        LinearLayoutManager catLayoutManager =new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        catRecycler.setLayoutManager(catLayoutManager);


        contentLayout=view.findViewById(R.id.ll_main_home);
        progressBar=view.findViewById(R.id.pb_home);

        // Cleared each time the home view is created.
        AppState.homeFlag =false;

        // The "all" buttons open a full list over Home instead of replacing it. Home is hidden and
        // the new fragment is added on the back stack, so Back pops this transaction and shows
        // Home again with its state intact.
        recentAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                WallpaperFragment2 all =new WallpaperFragment2();
                Bundle bundle =new Bundle();
                // WallpaperFragment2 receives the section as an int under "pos": 3 here, 0 for
                // latest and 1 for popular.
                bundle.putInt("pos", 3);
                all.setArguments(bundle);

                FragmentTransaction transaction=requireFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Hides the fragment at the list index equal to the current back-stack depth,
                // which is index 0 when nothing is stacked yet.
                transaction.hide(requireFragmentManager().getFragments().get(requireFragmentManager().getBackStackEntryCount()));
                transaction.add(R.id.frame_layout,all,getString(R.string.recent_wallpaper));
                // The back-stack entry is named with the same string as the fragment tag and the
                // action bar title.
                transaction.addToBackStack(getString(R.string.recent_wallpaper));
                transaction.commit();

                ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.recent_wallpaper));
            }
        });

        latestAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                WallpaperFragment2 all =new WallpaperFragment2();
                Bundle bundle =new Bundle();
                bundle.putInt("pos", 0);
                all.setArguments(bundle);

                FragmentTransaction transaction=requireFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.hide(requireFragmentManager().getFragments().get(requireFragmentManager().getBackStackEntryCount()));
                transaction.add(R.id.frame_layout,all,getString(R.string.latest));
                transaction.addToBackStack(getString(R.string.latest));
                transaction.commit();

                ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.latest));
            }
        });

        popularAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                WallpaperFragment2 all =new WallpaperFragment2();
                Bundle bundle =new Bundle();
                bundle.putInt("pos", 1);
                all.setArguments(bundle);

                FragmentTransaction transaction=requireFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.hide(requireFragmentManager().getFragments().get(requireFragmentManager().getBackStackEntryCount()));
                transaction.add(R.id.frame_layout,all,getString(R.string.popular));
                transaction.addToBackStack(getString(R.string.popular));
                transaction.commit();

                ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.popular));
            }
        });

        // Same hide, add and back-stack pattern as the wallpaper sections, but it opens
        // CategoryFragment with no arguments.
        catAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CategoryFragment all =new CategoryFragment();

                FragmentTransaction transaction=requireFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.hide(requireFragmentManager().getFragments().get(requireFragmentManager().getBackStackEntryCount()));
                transaction.add(R.id.frame_layout,all,getString(R.string.categories));
                transaction.addToBackStack(getString(R.string.categories));
                transaction.commit();

                ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.categories));
            }
        });


        // Category taps are caught by a touch listener on the RecyclerView, not by a callback
        // given to CategoryAdapter, and are forwarded under the key "cat".
        catRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                apiClient.handleItemClick(pos,"cat");
            }
        }));


        viewPager=view.findViewById(R.id.infinitViewPager);
        // The pager scales and fades its side pages.
        viewPager.useScale();
        viewPager.useAlpha();

        // Must follow every findViewById above, because sizing sets layout params on the pager and
        // dividers and loading ends by filling the recyclers.
        updateLayoutSizes();
        loadWalls();
        // Without this flag onCreateOptionsMenu is never called and the search action never
        // appears.
        setHasOptionsMenu(true);
        return view;
    }


    // methods

    private void updateLayoutSizes(){

        // Pager height depends on the stored type, and so does the divider height beside the rows.
        // An unrecognised type falls to the portrait values in the last branch.
        LinearLayout.LayoutParams params;
        RelativeLayout.LayoutParams rParams;
        Resources r = getResources();

        int finalHeight;

        if (wallTypePrefs.getWallType().equals(getString(R.string.portrait))) {

            // Portrait uses 55% of the screen height for the pager; a 2000 px screen gives 1100
            // px. The divider is 230 dp, which at a density of 2.0 becomes 460 px.
            double sHeight = apiClient.getScreenHeight();
            sHeight = sHeight * 0.55;
            finalHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, r.getDisplayMetrics());
            params = new LinearLayout.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, (int) sHeight);

        } else if (wallTypePrefs.getWallType().equals(getString(R.string.landscape))) {

            double sHeight = apiClient.getScreenHeight();
            // Landscape pages are shorter: 30% of the screen height, so 600 px on a 2000 px
            // screen, with 120 dp dividers.
            sHeight = sHeight * 0.30;
            finalHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, r.getDisplayMetrics());
            params = new LinearLayout.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, (int) sHeight);

        } else if (wallTypePrefs.getWallType().equals(getString(R.string.square))) {

            int sWidth = apiClient.getScreenWidth();
            finalHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, r.getDisplayMetrics());
            // Square pages are sized from the width instead: a 1080 px wide screen gives 880 px,
            // with 160 dp dividers.
            params = new LinearLayout.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, sWidth - 200);

        } else {
            double sHeight = apiClient.getScreenHeight();
            sHeight = sHeight * 0.55;
            finalHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, r.getDisplayMetrics());
            params = new LinearLayout.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, (int) sHeight);
        }

        // Margins are raw pixels, not dp: 50 px above and below the pager.
        params.setMargins(0, 50, 0, 50);
        viewPager.setLayoutParams(params);

        // One params object, 90 px wide and aligned to the parent's right and end edges, is set on
        // all three dividers, so they always share the same size.
        rParams = new RelativeLayout.LayoutParams(90,finalHeight);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_END);

        popularDivider.setLayoutParams(rParams);
        latestDivider.setLayoutParams(rParams);
        recentDivider.setLayoutParams(rParams);

    }

    /**
     * Reloads every section for the stored type. It is called at creation and after each
     * orientation change.
     */
    private void loadWalls(){
        // The network check picks the source: the server through LoadHomeTask, or the local
        // database with no request at all.
        if (apiClient.isNetworkAvailable()) {
            // A load still running for the previous type is cancelled, so its results are not
            // added to this one's.
            if (wallLoadTask != null) {
                wallLoadTask.cancel(true);
            }
            // onStart runs before the results arrive and onEnd delivers them. The request is built
            // from the stored type when loadWalls runs, so changing the type later needs a new
            // call.
            wallLoadTask =new LoadHomeTask(getActivity(), new HomeListener() {
                @Override
                public void onStart() {
                    // Lists are cleared in place rather than replaced, so the adapters built by
                    // the last buildSections still point at them and show empty rows until the new
                    // results arrive.
                    AppState.colorList.clear();
                    featuredWalls.clear();
                    recentWalls.clear();
                    latestWalls.clear();
                    popularWalls.clear();
                    categories.clear();

                    // Notifying right after clearing makes the pager drop its pages while the list
                    // is empty, instead of indexing stale positions.
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }

                    // The content is hidden behind the progress bar until updateSectionVisibility
                    // reverses both.
                    contentLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEnd(String recentCount, ArrayList<WallpaperItem> fw, ArrayList<WallpaperItem> lw, ArrayList<WallpaperItem> pw, ArrayList<CategoryItem> cat, ArrayList<ColorItem> clr) {
                    // Results are applied only while getActivity() is non-null. Otherwise the lists stay
                    // empty from onStart.
                    if (getActivity() != null) {
                        featuredWalls.addAll(fw);
                        latestWalls.addAll(lw);
                        popularWalls.addAll(pw);
                        categories.addAll(cat);

                        try {



                            // Recent wallpapers always come from the local database, even online.
                            // If the query throws, the exception is printed and the list stays
                            // empty, so the recent row is hidden.
                            recentWalls.addAll(favorites.getWallRecent(wallTypePrefs.getWallType() ,"","10"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The shared color list in AppState was cleared in onStart and is refilled
                        // only here, on the online path.
                        AppState.colorList.addAll(clr);

                        buildSections();
                    }
                }
            }, apiClient.buildRequest("get_home", 0, "", wallTypePrefs.getWallType(), "", "", "", "", "", "", "", "", "", ""));
            // Runs asynchronously, so onCreateView returns before any results are shown.
            wallLoadTask.execute();
        } else {

            // Offline, each list is replaced by a new object from the local database rather than
            // filled in place. buildSections() runs afterwards, so the adapters it builds use the new lists.
            recentWalls = favorites.getWallRecent(wallTypePrefs.getWallType(),"","10");
            featuredWalls = favorites.getWallpapers("featured", "", wallTypePrefs.getWallType(), "");
            latestWalls = favorites.getWallpapers("latest", "", wallTypePrefs.getWallType(), "");
            // The popular list is read from the database with the "views" argument, which is the
            // only difference from the latest query above.
            popularWalls = favorites.getWallpapers("latest", "views", wallTypePrefs.getWallType(), "");
            categories = favorites.getCategories();

            buildSections();
        }
    }

    /**
     * A type matching no case leaves the current icon unchanged.
     */
    private void updateWallTypeIcon() {
        switch (wallTypePrefs.getWallType()) {
            case "Portrait": wallTypeFab.setImageDrawable(getResources().getDrawable(R.drawable.portrait));
                break;
            case "Landscape": wallTypeFab.setImageDrawable(getResources().getDrawable(R.drawable.landscape));
                break;
            case "Square": wallTypeFab.setImageDrawable(getResources().getDrawable(R.drawable.square));
                break;
        }
    }

    private void updateSectionVisibility() {
        // Reverses what onStart set, so the content becomes visible on both the online and offline
        // paths.
        contentLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // The recent row needs at least two items: with one saved wallpaper it stays hidden, while
        // the latest and popular rows show as soon as they hold one.
        if (recentWalls.size() < 2) {
            recentLayout.setVisibility(View.GONE);
        } else {
            recentLayout.setVisibility(View.VISIBLE);
        }

        if (latestWalls.size() == 0) {
            latestLayout.setVisibility(View.GONE);
        } else {
            latestLayout.setVisibility(View.VISIBLE);
        }

        if (popularWalls.size() == 0) {
            popularLayout.setVisibility(View.GONE);
        } else {
            popularLayout.setVisibility(View.VISIBLE);
        }

        // the category section stays hidden either way
        if (categories.size() == 0) {
            catLayout.setVisibility(View.GONE);
        } else {
            catLayout.setVisibility(View.GONE);
        }

        // With no featured wallpapers the pager is hidden, not left as an empty gap.
        if (featuredWalls.size() == 0) {
            viewPager.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Safe to call at any time: a null or already-hidden hint is skipped, and any exception from
     * the library is printed, not thrown.
     */
    private void dismissShowcase() {
        try {
            if (showcase != null && showcase.isShowing()) {
                showcase.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so items added before this call are not shown alongside the
        // search item.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        // The search view collapses back to an icon when its action view is closed.
        menu.findItem(R.id.menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        SearchView sv=(SearchView)menu.findItem(R.id.menu_search).getActionView();
        sv.setOnQueryTextListener(queryListener);

        super.onCreateOptionsMenu(menu,inflater);
    }



    /**
     * Rebuilds every row from the current lists and must run after they are filled. It is public
     * but is called here from both branches of loadWalls.
     */
    public void buildSections() {


        // A new adapter is built on each call with the current type, so rows take both the new
        // list objects from the offline path and the new orientation.
        recentAdapter =new WallpaperAdapter(getActivity(), wallTypePrefs.getWallType(), recentWalls, new ItemSelectListener() {
            @Override
            public void onItemSelected(int pos) {
                apiClient.handleItemClick(pos,"recent");
            }
        });

        // The rows fade in over 500 ms with a slight overshoot. setFirstOnly(true) animates items
        // only the first time they appear, not again when scrolled back into view.
        recentWrapper =new AlphaInAnimationAdapter(recentAdapter);
        recentWrapper.setFirstOnly(true);
        recentWrapper.setDuration(500);
        recentWrapper.setInterpolator(new OvershootInterpolator(.9f));
        recentRecycler.setAdapter(recentWrapper);


        latestAdapter =new WallpaperAdapter(getActivity(), wallTypePrefs.getWallType(), latestWalls, new ItemSelectListener() {
            @Override
            public void onItemSelected(int pos) {
                apiClient.handleItemClick(pos,"latest");
            }
        });

        latestWrapper =new AlphaInAnimationAdapter(latestAdapter);
        latestWrapper.setFirstOnly(true);
        latestWrapper.setDuration(500);
        latestWrapper.setInterpolator(new OvershootInterpolator(.9f));
        latestRecycler.setAdapter(latestWrapper);


        popularAdapter =new WallpaperAdapter(getActivity(), wallTypePrefs.getWallType(), popularWalls, new ItemSelectListener() {
            @Override
            public void onItemSelected(int pos) {
                apiClient.handleItemClick(pos,"popular");
            }
        });

        popularWrapper =new AlphaInAnimationAdapter(popularAdapter);
        popularWrapper.setFirstOnly(true);
        popularWrapper.setDuration(500);
        popularWrapper.setInterpolator(new OvershootInterpolator(.9f));
        popularRecycler.setAdapter(popularWrapper);


        catAdapter =new CategoryAdapter(getActivity(),categories);
        catWrapper =new AlphaInAnimationAdapter(catAdapter);
        catWrapper.setFirstOnly(true);
        catWrapper.setDuration(500);
        catWrapper.setInterpolator(new OvershootInterpolator(.9f));
        catRecycler.setAdapter(catWrapper);


        // The pager adapter is kept across loads. getCount and instantiateItem read the
        // featuredWalls field, not the list given to the super constructor, so they see a list
        // swapped in by the offline path. Returning to item 0 starts each reload at the first
        // page.
        if (pagerAdapter == null) {
            pagerAdapter =new HomePagerAdapter();
            pagerAdapter.enableCarrousel();
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(0);
        }

        // Runs after the adapters are set, so sections are shown only once they have their new
        // data.
        updateSectionVisibility();

        if (!singleType) {
            // Waits two seconds after the sections are built before pointing out the orientation
            // button.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // No hint once Home has left the screen or is hidden under another section
                    if (!isAdded() || isHidden()) {
                        return;
                    }
                    ShowcaseView.Builder builder;
                    long shotId;
                    String msg = "";

                    // The message names the type that the next tap will switch to, following the
                    // same order as the button's click handler.
                    switch (wallTypePrefs.getWallType()) {
                        case "Portrait":
                            if (AppState.isLandscape) {
                                msg = getString(R.string.click_chage_landscape);
                            } else if (AppState.isSquare) {
                                msg = getString(R.string.click_chage_square);
                            }
                            // Each type has its own single-shot id, so the hint for each
                            // orientation is shown once, separately from the other two.
                            shotId = 111;

                            builder =new ShowcaseView.Builder(getActivity())
                                    .withMaterialShowcase()
                                    .setStyle(R.style.CustomShowcaseTheme)
                                    .setTarget(new ViewTarget(wallTypeFab))
                                    .setContentTitle(getString(R.string.toggle_wall_type))
                                    .setContentText(msg)
                                    .hideOnTouchOutside();
                            break;
                        case "Landscape":

                            if (AppState.isSquare) {
                                msg = getString(R.string.click_chage_square);
                            } else if (AppState.isPortrait) {
                                msg = getString(R.string.click_chage_portrait);
                            }
                            shotId = 222;

                            builder =new ShowcaseView.Builder(getActivity())
                                    .withMaterialShowcase()
                                    .setStyle(R.style.CustomShowcaseTheme)
                                    .setTarget(new ViewTarget(wallTypeFab))
                                    .setContentTitle(getString(R.string.toggle_wall_type))
                                    .setContentText(msg)
                                    .hideOnTouchOutside();
                            break;
                        case "Square":
                            if (AppState.isPortrait) {
                                msg = getString(R.string.click_chage_portrait);
                            } else if (AppState.isLandscape) {
                                msg = getString(R.string.click_chage_landscape);
                            }
                            shotId = 333;

                            builder =new ShowcaseView.Builder(getActivity())
                                    .withMaterialShowcase()
                                    .setStyle(R.style.CustomShowcaseTheme)
                                    .setTarget(new ViewTarget(wallTypeFab))
                                    .setContentTitle(getString(R.string.toggle_wall_type))
                                    .setContentText(msg)
                                    .hideOnTouchOutside();
                            break;
                        // An unrecognised stored type shows no hint, which also leaves builder and
                        // shotId unassigned past this point.
                        default:return;
                    }

                    showcase = builder.singleShot(shotId).build();
                    // Without a button, the hint is dismissed by touching outside it
                    // (hideOnTouchOutside) or by dismissShowcase.
                    showcase.hideButton();
                    showcase.forceTextPosition(ShowcaseView.ABOVE_SHOWCASE);
                }
            }, 2000);
        }
    }

    // pager adapter
    private class HomePagerAdapter extends EnchantedViewPagerAdapter {
        /**
         * The fragment's inflater is taken once in the constructor and reused for every page.
         */
        private LayoutInflater inflater;

        private HomePagerAdapter() {
            super(featuredWalls);
            inflater =getLayoutInflater();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page means no page is kept when the data changes; each one is
            // rebuilt through instantiateItem, so a reload never shows a page from the previous
            // list.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view =inflater.inflate(R.layout.layout_viewpager_home, container, false);

            RoundedImageView walView=view.findViewById(R.id.iv_vp_home);
            TextView catView=view.findViewById(R.id.tv_pager_cat);
            RelativeLayout rl=view.findViewById(R.id.rl);
            LikeButton fav=view.findViewById(R.id.button_pager_fav);
            // The heart starts from the favorites database, looked up by the wallpaper's id at the
            // time the page is built.
            fav.setLiked(favorites.isFav(featuredWalls.get(position).getId()));
            fav.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // position is captured when the page is built and is looked up in
                    // featuredWalls at tap time, so it reads whatever that list holds when the
                    // user taps.
                    favorites.addToFav(featuredWalls.get(position));
                    apiClient.showSnackBar(rl, getActivity().getString(R.string.added_to_fav));
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    favorites.removeFav(featuredWalls.get(position).getId());
                    apiClient.showSnackBar(rl,getActivity().getString(R.string.removed_from_fav));
                }
            });

            catView.setText(featuredWalls.get(position).getCategoryName());

            // The image URL is built from the wallpaper's image plus the home string joined with
            // the stored type, so a type change also changes the URL.
            String preName =apiClient.getImageUrl(featuredWalls.get(position).getImage(),getString(R.string.home).concat(wallTypePrefs.getWallType()));

            Picasso.get().load(preName)
                    .placeholder(R.drawable.placeholder_wall)
                    .into(walView);

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the "featured" key, which the ApiClient listener handles by copying
                    // featuredWalls into AppState.wallpaperList before opening the detail screen.
                    apiClient.handleItemClick(position, "featured");
                }
            });

            // The page is tagged with its position under a fixed prefix before it is added to the
            // container.
            view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed as views here, which matches instantiateItem returning the page
            // view itself as its key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object is the page view, so identity comparison is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            // Read from the field on each call, so the count follows clears, refills and
            // replacement of the list.
            return featuredWalls.size();
        }
    }
}
