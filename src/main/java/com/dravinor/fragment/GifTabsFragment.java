/*
 * Hosts three GIF lists in a swipeable pager, each a GifListFragment whose page index becomes its
 * "pos" argument, under three text tabs. A tab click and a swipe both call updateTabs, so the
 * highlighted tab follows the page either way. The search action in the options menu hands its
 * query to the GIF search screen through AppState.
 */
package com.dravinor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravinor.fireforce.R;
import com.dravinor.fireforce.SearchGIFActivity;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;

public class GifTabsFragment extends Fragment {

    ApiClient apiClient;
    ViewPager pager;
    TextView latestTab;
    TextView popularTab;
    TextView ratedTab;


    /*
     * Listens for search box queries
     * and opens the GIF search screen with the query
     * */
    SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // The query travels through the static AppState.searchQuery, not through an intent
            // extra. Returning true marks the submit as handled.
            AppState.searchQuery = query;
            Intent intent = new Intent(getActivity(), SearchGIFActivity.class);
            GifTabsFragment.this.startActivity(intent);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Returning false leaves typing to the SearchView's default handling, so no search
            // runs until the user submits.
            return false;
        }
    };

    public GifTabsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_gif, container, false);

        apiClient = new ApiClient(getActivity());

        // One adapter serves all three pages. Each position maps to a GifListFragment created for
        // that index.
        GifPagerAdapter pagerAdapter = new GifPagerAdapter(getSupportChildFragmentManager());

        latestTab = view.findViewById(R.id.tv_gif_latest);
        popularTab = view.findViewById(R.id.tv_gif_popular);
        ratedTab = view.findViewById(R.id.tv_gif_rated);

        pager = view.findViewById(R.id.container_gifs);
        pager.setAdapter(pagerAdapter);
        // With only three pages, a limit of 3 keeps every page alive off screen, so a list keeps
        // its loaded items when the user switches tabs.
        pager.setOffscreenPageLimit(3);

        // The pager starts on page 0, so the first tab is highlighted to match before any page
        // change fires.
        updateTabs(0);

        latestTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this moves the pager to a different page, onPageSelected also calls
                // updateTabs with the same index. The repeat only recolors the tabs again.
                updateTabs(0);
                pager.setCurrentItem(0);
            }
        });

        popularTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabs(1);
                pager.setCurrentItem(1);
            }
        });

        ratedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabs(2);
                pager.setCurrentItem(2);
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Keeps the tab highlight in step with swipes, which do not go through the tab
                // click listeners.
                updateTabs(pos);
            }
        });

        // Without this call the fragment's onCreateOptionsMenu is not invoked, and the search
        // action and its listener never appear.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clear any previous menu items
        menu.clear();

        // Add menu items from menu xml
        inflater.inflate(R.menu.menu_search, menu);

        // Search action
        menu.findItem(R.id.menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM |
                MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // The cast depends on menu_search declaring a support SearchView as the action view. The
        // listener is attached each time the menu is created.
        android.support.v7.widget.SearchView searchView1 = (android.support.v7.widget.SearchView)
                menu.findItem(R.id.menu_search).getActionView();
        searchView1.setOnQueryTextListener(searchListener);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /*
     * Updates the tab layout to indicate current selection
     * */
    private void updateTabs(int position) {
        // Only 0 and 1 are tested, so any other position, including 2, falls to the else branch
        // and highlights the rated tab.
        if (position == 0) {
            latestTab.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.colorAccent));
            popularTab.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.white));
            ratedTab.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.white));

            latestTab.setBackgroundResource(R.drawable.bg_tab_gifs_selected);
            popularTab.setBackgroundResource(R.drawable.bg_tab_gifs);
            ratedTab.setBackgroundResource(R.drawable.bg_tab_gifs);
        } else if (position == 1) {
            popularTab.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.colorAccent));
            latestTab.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.white));
            ratedTab.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.white));

            popularTab.setBackgroundResource(R.drawable.bg_tab_gifs_selected);
            latestTab.setBackgroundResource(R.drawable.bg_tab_gifs);
            ratedTab.setBackgroundResource(R.drawable.bg_tab_gifs);
        } else {
            ratedTab.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.colorAccent));
            popularTab.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.white));
            latestTab.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.white));

            ratedTab.setBackgroundResource(R.drawable.bg_tab_gifs_selected);
            popularTab.setBackgroundResource(R.drawable.bg_tab_gifs);
            latestTab.setBackgroundResource(R.drawable.bg_tab_gifs);
        }
    }

    /**
     * A FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
     * that position yet.
     */
    public class GifPagerAdapter extends FragmentPagerAdapter {

        GifPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // GifListFragment reads this index back as its sourceType: 0 requests get_latest_gif,
            // 1 get_gif_wallpaper_most_viewed and 2 get_gif_wallpaper_most_rated.
            return GifListFragment.newInstance(pos);
        }

        @Override
        public int getCount() {
            /*
             * 0 is Latest Gifs fragment, 1 is Most Viewed GIFs
             * and 2 is Most Rated GIFs
             * */
            return 3;
        }
    }


}
