/*
 * Lists the favourite GIFs stored in FavoritesStore in a fixed three-column grid. It reuses the
 * fragment_wallpaper layout and hides that layout's colour strip. The list is read once per view
 * into gifs and wrapped in a GifAdapter with a scale-in animation. Taps pass through apiClient to
 * itemClickListener, which copies gifs into AppState.gifList and opens GIFsDetailsActivity at the
 * index matching the tapped id. Search filters the adapter, and a floating button returns to the
 * top once the grid is scrolled down.
 */
package com.dravinor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravinor.adapter.GifAdapter;
import com.dravinor.fireforce.GIFsDetailsActivity;
import com.dravinor.fireforce.R;
import com.dravinor.interfaces.ItemSelectListener;
import com.dravinor.interfaces.OnCategoryClickListener;
import com.dravinor.items.GifItem;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;
import com.dravinor.utils.FavoritesStore;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.util.ArrayList;

public class WallpaperFragment extends Fragment  {

    RecyclerView recyclerView;
    GifAdapter adapter;
    ArrayList<GifItem> gifs;
    ProgressBar progressBar;
    FloatingActionButton fab;
    GridLayoutManager layoutManager;
    FavoritesStore database;
    OnCategoryClickListener itemClickListener;
    ApiClient apiClient;
    TextView emptyView;
    RelativeLayout colorsLayout;
    SearchView searchView;
    /**
     * Set from the "pos" argument that newInstance writes.
     */
    int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        // Requires fragment arguments, which newInstance supplies.
        position = getArguments().getInt("pos");
        itemClickListener = new OnCategoryClickListener() {

            @Override
            public void onClick(int position, String id) {
                // The position from the possibly filtered adapter is mapped to its index in
                // gifs through the id. An id that is not found gives index 0.
                int pos = indexOfGif(adapter.getIdAt(position));
                Intent intent = new Intent(getActivity(), GIFsDetailsActivity.class);
                intent.putExtra("pos", pos);
                // The full gifs list, not the filtered adapter contents, is copied into
                // AppState.gifList, and pos indexes into that copy.
                AppState.gifList.clear();
                AppState.gifList.addAll(gifs);
                startActivity(intent);
            }

        };

        database = new FavoritesStore(getActivity());
        // Created after itemClickListener because it is constructed with that listener.
        apiClient = new ApiClient(getActivity(), itemClickListener);
        gifs = new ArrayList<>();
        // Read once per created view. Changes to the stored favourites show up only when the view
        // is created again.
        gifs.addAll(database.getFavouriteGifs());

        colorsLayout = view.findViewById(R.id.layout_colors);
        // The shared layout includes a colour strip that this fragment does not use, so it is
        // hidden.
        colorsLayout.setVisibility(View.GONE);

        progressBar = view.findViewById(R.id.pb_wall);
        // No background load runs, so the progress bar is hidden from the start.
        progressBar.setVisibility(View.GONE);
        emptyView = view.findViewById(R.id.tv_empty_wall);
        fab = view.findViewById(R.id.fab);
        recyclerView = view.findViewById(R.id.rv_wall);
        recyclerView.setHasFixedSize(true);

        // Always three columns, unlike the wallpaper list, whose column count depends on
        // orientation.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // Item taps go through apiClient, which holds itemClickListener.
        adapter = new GifAdapter(getActivity(), gifs, new ItemSelectListener() {
            @Override
            public void onItemSelected(int pos) {
                apiClient.handleItemClick(pos, "");
            }
        });
        AnimationAdapter wrapperAdapter = new ScaleInAnimationAdapter(adapter);
        // Each item scales in only on its first appearance, for 500 ms with an overshoot tension
        // of 0.9.
        wrapperAdapter.setFirstOnly(true);
        wrapperAdapter.setDuration(500);
        wrapperAdapter.setInterpolator(new OvershootInterpolator(0.9f));
        recyclerView.setAdapter(wrapperAdapter);
        // Runs after the adapter is set, so an empty favourites list shows the empty view instead
        // of the grid.
        updateEmptyState();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int deltaX, int deltaY) {
                super.onScrolled(recyclerView, deltaX, deltaY);
                // Show the scroll-to-top button once the list is scrolled past the first rows
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }

        });

        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }

        });

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the search item from menu_search in the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Submitting returns false, which leaves the default submit action to SearchView. Typing
     * returns true, marking the text change as handled here.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String newText) { return false; }

        @Override
        public boolean onQueryTextChange(String query) {
            // Filtering runs only while the search view is expanded. The adapter is set in
            // onCreateView, so the null check matters only if the menu is created before the view.
            if (!searchView.isIconified()) {
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                    adapter.notifyDataSetChanged();
                }
            }
            return true;
        }

    };

    // Returns the index of the item with the given id, or 0 if none matches
    private int indexOfGif(String id) {
        int pos = 0;
        for (int i = 0; i < gifs.size(); i++) {
            // With duplicate ids, break keeps the first index. id must be non-null because equals
            // is called on it.
            if (id.equals(gifs.get(i).getId())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Uses the size of the full gifs list, so a search that matches nothing does not show the
     * empty view.
     */
    private void updateEmptyState() {
        if (gifs.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the page index under "pos", which onCreateView reads back. FavouritePagerAdapter
     * passes 1 here for the GIF page.
     */
    public static WallpaperFragment newInstance(int pos) {
        WallpaperFragment f = new WallpaperFragment();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        f.setArguments(args);
        return f;
    }

}
