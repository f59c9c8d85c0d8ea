package com.dravinor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravinor.adapter.ColorAdapter;
import com.dravinor.adapter.WallpaperAdapter;
import com.dravinor.task.WallpaperLoadTask;
import com.dravinor.interfaces.ItemSelectListener;
import com.dravinor.interfaces.OnCategoryClickListener;
import com.dravinor.listener.WallpaperLoadCallback;
import com.dravinor.items.ColorItem;
import com.dravinor.items.WallpaperItem;
import com.dravinor.fireforce.R;
import com.dravinor.fireforce.SearchWallActivity;
import com.dravinor.fireforce.WallPaperDetailsActivity;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;
import com.dravinor.utils.EndlessScrollListener;
import com.dravinor.utils.FavoritesStore;
import com.dravinor.utils.PreferenceManager;
import com.dravinor.utils.RecyclerItemClickListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import okhttp3.Request;

/*
 * This is the fragment showing different wallpapers e.g latest, most viewed ...
 * We have one Adapter for all these
 * */
public class WallpaperFragment2 extends Fragment {
    RecyclerView wallRecycler;
    RecyclerView colorsRecycler;
    WallpaperAdapter wallAdapter;
    AnimationAdapter wrapperAdapter;
    GridLayoutManager gridLayoutManager;
    FloatingActionButton fab;
    CircularProgressBar progressBar;
    ApiClient apiClient;
    FavoritesStore localDb;
    WallpaperLoadTask loadTask;
    RelativeLayout colorsLayout;
    Button colorsButton;
    ColorAdapter colorAdapter;


    /**
     * Taken from the "pos" argument. 0 is latest, 1 most viewed and 2 most rated, all from the
     * API, while 3 reads recently viewed wallpapers from the local store. It stays 0 when getArguments() is null.
     */
    int sourceType;

    /*
     * For pagination. Every on scroll to bottom (API mode),
     * we increase page count and request next set of items
     * We stop the scroll refresh once an empty page comes back
     * */
    int page = 1;
    /**
     * refreshing starts false, so the first result builds a fresh adapter. Once a scroll load sets
     * it to true, setupAdapter only refreshes the adapter it already has. The colour button resets
     * it for sourceType other than 3, and so does an offline load, which replaces the list.
     */
    Boolean endReached = false;
    Boolean refreshing = false;
    /**
     * Passed with every API request, offline read and recent query. It is replaced by the
     * colour picker's selection.
     */
    String colorFilter = "";

    ArrayList<WallpaperItem> wallpapers;
    TextView emptyView;

    PreferenceManager prefs;

    ArrayList<ColorItem> colorItems;

    String orientation;

    /*
     * Listens for search box queries
     * and opens the wallpaper search screen with the query
     * */
    SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // The query reaches the search screen only through the static AppState.searchQuery,
            // because the intent carries no extras.
            AppState.searchQuery = query;
            Intent intent = new Intent(getActivity(), SearchWallActivity.class);
            WallpaperFragment2.this.startActivity(intent);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };

    OnCategoryClickListener wallpaperClickListener;

    public WallpaperFragment2() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        // Get preference manager and orientation from preference
        prefs = new PreferenceManager(getActivity());
        orientation = prefs.getWallType();

        // Initialize grid layout manager
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);

        // Adjust span size for landscape orientation
        if(orientation.equals(getString(R.string.landscape))) {
            // Landscape, as read from the saved preference rather than the device's current
            // rotation, gets 2; everything else gets 3.
            gridLayoutManager.setSpanCount(2);
        } else {
            gridLayoutManager.setSpanCount(3);
        }

        // Get type of fragment to load e.g latest, most rated...
        if(getArguments() != null) {
            sourceType = getArguments().getInt("pos");
        }

        // Wallpaper click listener
        wallpaperClickListener = new OnCategoryClickListener() {
            @Override
            public void onClick(int pos, String title) {
                Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                intent.putExtra("pos", pos);
                // The details screen receives only an index. The list itself goes through the
                // shared AppState.wallpaperList, so pos must index into wallpapers as it stands at
                // click time.
                AppState.wallpaperList.clear();
                AppState.wallpaperList.addAll(wallpapers);
                startActivity(intent);
            }
        };

        localDb = new FavoritesStore(getActivity());
        apiClient = new ApiClient(getActivity(), wallpaperClickListener);
        colorItems = new ArrayList<>();
        wallpapers = new ArrayList<>();
        fab = view.findViewById(R.id.fab);
        progressBar = view.findViewById(R.id.pb_wall);
        emptyView = view.findViewById(R.id.tv_empty_wall);

        colorsLayout = view.findViewById(R.id.layout_colors);

        // Set adapter for colors recycler view if enabled
        if (!AppState.colorFilterEnabled || AppState.colorList.size() <= 0) {
            colorsLayout.setVisibility(View.GONE);
        } else {
            colorsButton = view.findViewById(R.id.button_colors_go);
            colorsRecycler = view.findViewById(R.id.rv_wall_colors);
            colorsRecycler.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false);
            colorsRecycler.setLayoutManager(llm);
            colorsRecycler.setNestedScrollingEnabled(false);
            colorAdapter = new ColorAdapter(getActivity(), AppState.colorList);
            colorsRecycler.setAdapter(colorAdapter);

            // Color select button clicked, load wallpaers based on selected colors
            colorsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Get the selected color filters and then reload wallpaper list based off this
                    colorFilter = colorAdapter.getSelectedColors();
                    // Emptying the list makes the next load count as a first page. onStart then
                    // shows the progress bar and, for latest, clears the cache.
                    wallpapers.clear();
                    if (wallAdapter != null) {
                        wallAdapter.notifyDataSetChanged();
                    }

                    // Recent wallpapers are a single local read, so paging state is reset only for API
                    // types. With refreshing false a fresh adapter is built, and with endReached
                    // false scrolling can load more again.
                    if (sourceType != 3) {
                        page = 1;
                        refreshing = false;
                        endReached = false;
                    }

                    // Load wallpapers based on selected colors
                    loadWallpapers();

                }
            });

            // Color select click item listener (highlight select, remove select etc)
            colorsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(
                    getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    colorAdapter.toggleSelection(position);
                }
            }));
        }

        wallRecycler = view.findViewById(R.id.rv_wall);
        wallRecycler.setHasFixedSize(true);

        // Set span size look up for CardType view
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                // wallAdapter must be non-null by the time the grid asks for spans. The progress
                // position gets the value of gridLayoutManager.getSpanCount(); every other item gets 1.
                boolean cardType = wallAdapter.isProgressPos(pos);
                if (cardType) {
                    return gridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });

        wallRecycler.setLayoutManager(gridLayoutManager);
        wallRecycler.setNestedScrollingEnabled(false);

        // Scroll listener for pagination
        wallRecycler.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int pageToLoad, int totalItemsCount) {
                // Posting with zero delay runs the load on a later pass of the main loop, outside
                // this scroll callback. Setting refreshing makes the results refresh the existing
                // adapter instead of replacing it.
                if (!endReached) {
                    // Load the next page of wallpapers
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshing = true;
                            loadWallpapers();
                        }
                    }, 0);
                } else {
                    // End reached already, stop the progress bar
                    wallAdapter.hideProgressBar();
                }
            }
        });

        // FloatingActionButton scroller
        wallRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (gridLayoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wallRecycler.scrollToPosition(0);
            }
        });

        // Load the first page of wallpapers
        loadWallpapers();

        // Set has options menu so we can add search listener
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
        android.support.v7.widget.SearchView searchView1 = (android.support.v7.widget.SearchView)
                menu.findItem(R.id.menu_search).getActionView();
        searchView1.setOnQueryTextListener(searchListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /*
    * Load wallapers based on online state and fragment type
    * */
    private void loadWallpapers() {
        // This appends to the list, so callers that reload must clear wallpapers first. The
        // recent read then falls through to the shared tail below, which marks the end and
        // stops scroll loading.
        if (sourceType == 3) {
            // Locally stored wallpapers
            wallpapers.addAll(localDb.getWallRecent(prefs.getWallType(), colorFilter, "30"));
        } else {
            // The online branch returns right after starting the task. Only the recent and
            // offline paths reach setupAdapter and endReached below.
            if(apiClient.isNetworkAvailable()) {
                // Fetch wallpapers from API depending on fragment type
                Request request = null;
                if (sourceType == 0) {
                    request = apiClient.buildRequest("get_latest",
                            page,
                            "",
                            orientation,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            colorFilter,
                            "");
                } else if (sourceType == 1) {
                    request = apiClient.buildRequest("get_wallpaper_most_viewed",
                            page,
                            "",
                            orientation,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            colorFilter,
                            "");
                } else if (sourceType == 2) {
                    request = apiClient.buildRequest("get_wallpaper_most_rated",
                            page,
                            "",
                            orientation,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            colorFilter,
                            "");
                }

                loadTask = new WallpaperLoadTask(new WallpaperLoadCallback() {
                    @Override
                    public void onStart() {
                        // An empty list means this is the first page or a reload after a colour
                        // change. For latest, the stored "latest" rows are dropped so this
                        // response can refill them.
                        if(wallpapers.size() == 0) {
                            // Clear latest cache if we are loading first page
                            if (sourceType == 0) {
                                localDb.clearWallpapers("latest");
                            }

                            // Show progress bar whenever we are loading first page
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onEnd(String tag, ArrayList<WallpaperItem> resultPlaceholders) {
                        if(getActivity() != null) {
                            // Hide progress bar and then populate card_layout
                            if (resultPlaceholders.size() == 0) {
                                endReached = true;
                                try {
                                    wallAdapter.hideProgressBar();
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Update empty state to let the user know this empty state is normal and intended
                                updateEmptyState();
                            } else {
                                // Cache the loaded wallpapers for offline use
                                for (int i = 0; i < resultPlaceholders.size(); i++) {
                                    localDb.addWallpaper(resultPlaceholders.get(i),
                                            "latest");
                                }
                                // page advances only on a non-empty response. After pages 1 and 2
                                // have loaded, the next request asks for page 3.
                                page++;
                                wallpapers.addAll(resultPlaceholders);
                                setupAdapter();
                            }
                        }
                    }
                }, request);
                loadTask.execute();
                return;
            } else {
                // Offline: read the cached wallpapers
                if (sourceType == 0) {
                    // Offline, the list is replaced by the cached set rather than appended to.
                    wallpapers = localDb.getWallpapers("latest",
                            "", orientation, colorFilter);
                } else if (sourceType == 1) {
                    wallpapers = localDb.getWallpapers("latest",
                            "views", orientation, colorFilter);
                } else if (sourceType == 2) {
                    wallpapers = localDb.getWallpapers("latest",
                            "rate", orientation, colorFilter);
                }
                // The list was replaced, so the adapter is built anew over it
                refreshing = false;
            }
        }

        setupAdapter();

        // Reached only for recent and offline. Everything arrives in one batch, so scroll
        // paging stops here.
        endReached = true;

        // Update loading state
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setupAdapter() {
        // A new adapter and wrapper are built only when not refreshing, which means the first load,
        // a reload after the colour button or an offline load. Later pages only refresh the
        // adapter already in place.
        if(!refreshing) {
            wallAdapter = new WallpaperAdapter(getActivity(), orientation, wallpapers, new ItemSelectListener() {
                @Override
                public void onItemSelected(int pos) {
                    apiClient.handleItemClick(pos,
                            "");
                }
            });
            wrapperAdapter = new ScaleInAnimationAdapter(wallAdapter);
            wrapperAdapter.setFirstOnly(true);
            wrapperAdapter.setDuration(500);
            wrapperAdapter.setInterpolator(new OvershootInterpolator(0.9f));

            wallRecycler.setAdapter(wrapperAdapter);
            updateEmptyState();
        } else {
            wallAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Also hides the load progress bar, so an empty first page does not leave the spinner showing.
     */
    private void updateEmptyState() {
        // We are not loading anymore, set loading progress to invisible
        progressBar.setVisibility(View.INVISIBLE);

        // Update empty state
        if (wallpapers.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            wallRecycler.setVisibility(View.GONE);
        } else {
            wallRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
