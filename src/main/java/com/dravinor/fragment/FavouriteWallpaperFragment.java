/*
 * Lists favourite wallpapers from FavoritesStore in a grid, using two columns for landscape and
 * three otherwise. An optional colour strip lets the user pick colours, and its Go button re-runs
 * the query. Each query passes the "fav" key, the stored orientation and the selected colours to
 * the store, and loadFavourites appends the results to the shared favourites list. Taps reach
 * itemClickListener through apiClient; it copies the full list into AppState.wallpaperList and
 * opens WallPaperDetailsActivity at the matching index. Search filters the adapter, and a floating
 * button scrolls back to the top.
 */
package com.dravinor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravinor.adapter.ColorAdapter;
import com.dravinor.adapter.WallpaperAdapter;
import com.dravinor.fireforce.R;
import com.dravinor.fireforce.WallPaperDetailsActivity;
import com.dravinor.interfaces.ItemSelectListener;
import com.dravinor.interfaces.OnCategoryClickListener;
import com.dravinor.items.ColorItem;
import com.dravinor.items.WallpaperItem;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;
import com.dravinor.utils.FavoritesStore;
import com.dravinor.utils.PreferenceManager;
import com.dravinor.utils.RecyclerItemClickListener;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.util.ArrayList;

public class FavouriteWallpaperFragment extends Fragment {

    RecyclerView recyclerView;
    RecyclerView colorsRecyclerView;
    WallpaperAdapter adapter;
    ColorAdapter colorAdapter;
    ArrayList<WallpaperItem> favourites;
    ArrayList<ColorItem> colors;
    FavoritesStore database;
    ProgressBar progressBar;
    FloatingActionButton fab;
    GridLayoutManager gridLayoutManager;
    OnCategoryClickListener itemClickListener;
    ApiClient apiClient;
    TextView emptyView;
    PreferenceManager prefs;
    SearchView searchView;
    RelativeLayout colorsLayout;
    Button colorsButton;
    /**
     * Set from the "pos" argument that newInstance writes.
     */
    int position;
    /**
     * selectedColor starts empty and is replaced by the colour adapter's selection when Go is
     * pressed. Each store query in loadFavourites receives it.
     */
    String orientation, selectedColor = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        // Requires fragment arguments, which newInstance supplies.
        position = getArguments().getInt("pos");
        prefs = new PreferenceManager(getActivity());
        // Read once per view. It drives the column count, the store query and WallpaperAdapter.
        orientation = prefs.getWallType();
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // Two columns for landscape wallpapers, three otherwise
        if (orientation.equals(getString(R.string.landscape))) {
            gridLayoutManager.setSpanCount(2);
        } else {
            gridLayoutManager.setSpanCount(3);
        }

        favourites = new ArrayList<>();

        colorsLayout = view.findViewById(R.id.layout_colors);
        // The strip is shown only when the colour filter is enabled and AppState.colorList has
        // entries. Otherwise the layout is hidden and colorAdapter stays null.
        if (AppState.colorFilterEnabled && AppState.colorList.size() > 0) {
            colors = new ArrayList<>();
            colorsRecyclerView = view.findViewById(R.id.rv_wall_colors);
            colorsRecyclerView.setHasFixedSize(true);
            LinearLayoutManager colorsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            colorsRecyclerView.setLayoutManager(colorsLayoutManager);
            colorsRecyclerView.setNestedScrollingEnabled(false);
            colorsButton = view.findViewById(R.id.button_colors_go);
            colorsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Emptying the list and notifying the adapter before reloading keeps results
                    // from the previous colour selection from mixing with the new query.
                    selectedColor = colorAdapter.getSelectedColors();
                    favourites.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadFavourites();
                }

            });
            colorsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View v, int pos) {
                    // Tapping a swatch only toggles it in colorAdapter. The list is not re-queried
                    // until Go is pressed.
                    colorAdapter.toggleSelection(pos);
                }

            }));
            colorAdapter = new ColorAdapter(getActivity(), AppState.colorList);
            colorsRecyclerView.setAdapter(colorAdapter);
        } else {
            colorsLayout.setVisibility(View.GONE);
        }

        itemClickListener = new OnCategoryClickListener() {

            @Override
            public void onClick(int position, String id) {
                // The adapter may be filtered, so its position is mapped to an index in favourites
                // through the id. If no id matches, the index is 0.
                int pos = indexOfFavourite(adapter.getIdAt(position));
                Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                intent.putExtra("pos", pos);
                // The full favourites list, not the filtered adapter contents, is copied into
                // AppState.wallpaperList, and pos indexes into that copy.
                AppState.wallpaperList.clear();
                AppState.wallpaperList.addAll(favourites);
                startActivity(intent);
            }

        };

        database = new FavoritesStore(getActivity());
        // Created after itemClickListener because it is constructed with that listener.
        apiClient = new ApiClient(getActivity(), itemClickListener);
        // Replaces the list created above and drops an earlier view's adapter, so the adapter is
        // built over this instance.
        favourites = new ArrayList<>();
        adapter = null;
        progressBar = view.findViewById(R.id.pb_wall);
        // The store is read directly in onCreateView with no background task, so the bar is hidden
        // from the start.
        progressBar.setVisibility(View.GONE);
        emptyView = view.findViewById(R.id.tv_empty_wall);
        fab = view.findViewById(R.id.fab);
        recyclerView = view.findViewById(R.id.rv_wall);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Must run after recyclerView, emptyView and the layout manager are set up, since
        // loadFavourites attaches the adapter and calls updateEmptyState.
        loadFavourites();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int deltaX, int deltaY) {
                super.onScrolled(recyclerView, deltaX, deltaY);
                // Show the scroll-to-top button once the list is scrolled past the first rows
                if (gridLayoutManager.findFirstVisibleItemPosition() > 6) {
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
            // Filtering runs only while the search view is expanded. The adapter check covers the
            // case where loadFavourites has not yet built it.
            if (!searchView.isIconified()) {
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                    adapter.notifyDataSetChanged();
                }
            }
            return true;
        }

    };

    private void loadFavourites() {
        // Appends to favourites, so callers must clear it first to avoid duplicates. The adapter
        // and its ScaleInAnimationAdapter wrapper are created only on the first call for each view, and later calls
        // reuse them.
        favourites.addAll(database.getWallpapers("fav", "", orientation, selectedColor));
        if (adapter == null) {
            adapter = new WallpaperAdapter(getActivity(), orientation, favourites, new ItemSelectListener() {

                @Override
                public void onItemSelected(int pos) {
                    apiClient.handleItemClick(pos, "");
                }

            });
            AnimationAdapter wrapperAdapter = new ScaleInAnimationAdapter(adapter);
            wrapperAdapter.setFirstOnly(true);
            wrapperAdapter.setDuration(500);
            wrapperAdapter.setInterpolator(new OvershootInterpolator(0.9f));
            recyclerView.setAdapter(wrapperAdapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Uses the size of the full favourites list, so the empty view reflects the store query
        // rather than the search filter.
        updateEmptyState();
    }

    // Returns the index of the item with the given id, or 0 if none matches
    private int indexOfFavourite(String id) {
        int pos = 0;
        for (int i = 0; i < favourites.size(); i++) {
            // With duplicate ids, break keeps the first index. id must be non-null because equals
            // is called on it.
            if (id.equals(favourites.get(i).getId())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    private void updateEmptyState() {
        if (favourites.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the page index under "pos", which onCreateView reads back. FavouritePagerAdapter
     * passes its page position here.
     */
    public static FavouriteWallpaperFragment newInstance(int pos) {
        FavouriteWallpaperFragment f = new FavouriteWallpaperFragment();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        f.setArguments(args);
        return f;
    }

}
