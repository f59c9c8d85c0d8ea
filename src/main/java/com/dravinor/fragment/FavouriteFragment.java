/*
 * Hosts a ViewPager of favourites with a two-tab header. Page 0 is FavouriteWallpaperFragment and
 * page 1 is WallpaperFragment, which lists favourite GIFs. When AppState.gifEnabled is false,
 * pageCount drops to 1 and the tab row is hidden. Swipes and tab taps both call highlightTab, so
 * the tab colours follow the current page.
 */
package com.dravinor.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravinor.fireforce.R;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;

public class FavouriteFragment extends Fragment {

    /**
     * The page count reported to the pager: 2 by default, lowered to 1 in onCreateView when GIFs
     * are off.
     */
    int pageCount = 2;
    TextView wallTab;
    TextView gifTab;
    LinearLayout tabLayout;
    ApiClient apiClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_favourite, container, false);

        apiClient = new ApiClient(getActivity());

        tabLayout = view.findViewById(R.id.ll_fav);
        // Without GIFs only the wallpaper page is shown and the tabs are hidden
        if (!AppState.gifEnabled) {
            // Set before the pager adapter is created, since its getCount() reports pageCount.
            pageCount = 1;
            tabLayout.setVisibility(View.GONE);
        }

        FavouritePagerAdapter adapter = new FavouritePagerAdapter(getSupportChildFragmentManager());
        ViewPager viewPager = view.findViewById(R.id.container_fav);
        viewPager.setAdapter(adapter);
        // There are at most two pages, so a limit of 3 keeps both page fragments alive once
        // created.
        viewPager.setOffscreenPageLimit(3);
        wallTab = view.findViewById(R.id.tv_tab_wall);
        gifTab = view.findViewById(R.id.tv_tabs_gif);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int positionOffset, float scrollOffset, int scrollOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Swiping calls highlightTab, so the tab colours follow the page.
                highlightTab(position);
            }

        });
        // Each tap highlights its tab and moves the pager. setCurrentItem fires onPageSelected
        // when the page actually changes, which repeats the same highlight.
        wallTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                highlightTab(0);
                viewPager.setCurrentItem(0);
            }

        });
        gifTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                highlightTab(1);
                viewPager.setCurrentItem(1);
            }

        });

        return view;
    }

    /**
     * Any position other than 0 selects the GIF tab. The chosen tab gets the accent text colour
     * and the selected background, and the other tab gets white text and the unselected
     * background.
     */
    private void highlightTab(int pos) {
        if (pos == 0) {
            wallTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            gifTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            wallTab.setBackgroundResource(R.drawable.bg_tab_fav_selected);
            gifTab.setBackgroundResource(R.drawable.bg_tab_fav_unselected);
        } else {
            gifTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            wallTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            gifTab.setBackgroundResource(R.drawable.bg_tab_fav_selected);
            wallTab.setBackgroundResource(R.drawable.bg_tab_fav_unselected);
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the manager does not already hold that page's
     * fragment. The page index is handed to newInstance and stored under "pos".
     */
    public class FavouritePagerAdapter extends FragmentPagerAdapter {

        FavouritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives favourite wallpapers and 1 gives the favourite GIF list. Any other
            // position falls back to wallpapers, although getCount never exceeds 2.
            switch (position) {
                case 0:
                    return FavouriteWallpaperFragment.newInstance(position);
                case 1:
                    return WallpaperFragment.newInstance(position);
            }
            return FavouriteWallpaperFragment.newInstance(position);
        }

    }

}
