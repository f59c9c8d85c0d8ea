package com.dravinor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravinor.adapter.GifAdapter;
import com.dravinor.task.GifLoadTask;
import com.dravinor.listener.GifLoadCallback;
import com.dravinor.interfaces.ItemSelectListener;
import com.dravinor.interfaces.OnCategoryClickListener;
import com.dravinor.items.GifItem;
import com.dravinor.fireforce.GIFsDetailsActivity;
import com.dravinor.fireforce.R;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;
import com.dravinor.utils.EndlessScrollListener;
import com.dravinor.utils.FavoritesStore;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import okhttp3.Request;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GifListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GifListFragment extends Fragment {
    RecyclerView gifRecycler;
    GifAdapter gifAdapter;
    GridLayoutManager gridLayoutManager;
    ProgressBar progressBar;
    FloatingActionButton fab;
    ApiClient apiClient;
    FavoritesStore localDb;
    GifLoadTask loadTask;
    int sourceType;

    /*
     * For pagination. Every on scroll to bottom (API mode),
     * we increase page count and request next set of items
     * We stop the scroll refresh once an empty page comes back
     * */
    int page = 1;
    Boolean endReached = false;
    Boolean refreshing = false;
    /**
     * The load runs at most once per fragment. It happens when the page is both visible and has
     * its view, whichever of the two comes second. loaded is never reset.
     */
    Boolean loaded = false;
    Boolean visible = false;

    ArrayList<GifItem> gifs;
    TextView emptyView;

    RelativeLayout layoutColors;

    OnCategoryClickListener gifClickListener;

    public GifListFragment() {
        // Required empty public constructor
    }

    /**
     * The view code reads "pos" with no fallback, so instances should be created here. 0 is
     * latest, 1 is most viewed and 2 is most rated.
     */
    public static GifListFragment newInstance(int param1) {
        GifListFragment fragment = new GifListFragment();
        Bundle args = new Bundle();
        args.putInt("pos", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        // Get type of fragment to load e.g latest, most rated...
        sourceType = getArguments().getInt("pos");

        // GIF click listener
        gifClickListener = new OnCategoryClickListener() {
            @Override
            public void onClick(int pos, String title) {
                Intent intent = new Intent(getActivity(), GIFsDetailsActivity.class);
                intent.putExtra("pos", pos);
                // The details screen receives only an index. The list goes through the shared
                // AppState.gifList, so pos must index into gifs as it stands at click time.
                AppState.gifList.clear();
                AppState.gifList.addAll(gifs);
                startActivity(intent);
            }
        };

        localDb = new FavoritesStore(getActivity());
        apiClient = new ApiClient(getActivity(), gifClickListener);
        gifs = new ArrayList<>();
        // This reuses the wallpaper layout. The colour strip is hidden because GIF requests carry
        // no colour filter.
        layoutColors = view.findViewById(R.id.layout_colors);
        layoutColors.setVisibility(View.GONE);
        progressBar = view.findViewById(R.id.pb_wall);
        emptyView = view.findViewById(R.id.tv_empty_wall);
        fab = view.findViewById(R.id.fab);
        gifRecycler = view.findViewById(R.id.rv_wall);
        gifRecycler.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);

        // Set span size look up for CardType view
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                // gifAdapter must be non-null by the time the grid asks for spans. The progress
                // position gets the value of gridLayoutManager.getSpanCount(); every other item gets 1.
                boolean cardType = gifAdapter.isProgressPos(pos);
                if (cardType) {
                    return gridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });

        gifRecycler.setLayoutManager(gridLayoutManager);

        // Scroll listener for pagination
        gifRecycler.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!endReached) {
                    // Load the next page of GIFs
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshing = true;
                            loadGifs();
                        }
                    }, 0);
                } else {
                    // End reached already, stop the progress bar
                    gifAdapter.hideProgressBar();
                }
            }
        });

        // FloatingActionButton scroller
        gifRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                gifRecycler.scrollToPosition(0);
            }
        });

        // Load now if this page is already visible and not loaded yet
        if (visible && !loaded) {
            loadGifs();
            loaded = true;
        }

        return view;
    }

    private void loadGifs() {
        // GIF responses are never written to localDb. Offline, every tab reads the same
        // localDb.getGifs() set, whatever its sourceType.
        if (apiClient.isNetworkAvailable()) {
            // Fetch GIFs from API depending on fragment type
            Request request = null;
            if (sourceType == 0) {
                request = apiClient.buildRequest("get_latest_gif",
                        page,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "");
            } else if (sourceType == 1) {
                request = apiClient.buildRequest("get_gif_wallpaper_most_viewed",
                        page,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "");
            } else if (sourceType == 2) {
                request = apiClient.buildRequest("get_gif_wallpaper_most_rated",
                        page,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "");
            }

            loadTask = new GifLoadTask(new GifLoadCallback() {
                @Override
                public void onStart() {
                    // An empty list means this is the first page, so only then is the full-screen
                    // progress bar shown.
                    if (gifs.size() == 0) {
                        // Show progress bar whenever we are loading first page
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String tag, ArrayList<GifItem> gifItems) {
                    if (getActivity() != null) {
                        // Hide progress bar and then populate card_layout
                        if (gifItems.size() == 0) {
                            endReached = true;
                            try {
                                gifAdapter.hideProgressBar();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressBar.setVisibility(View.INVISIBLE);
                            updateEmptyState();
                        } else {
                            // page advances only on a non-empty response. After pages 1 and 2 have
                            // loaded, the next request asks for page 3.
                            page++;
                            gifs.addAll(gifItems);
                            progressBar.setVisibility(View.INVISIBLE);
                            setupAdapter();
                        }
                    }
                }
            }, request);
            loadTask.execute();
        } else {
            // Offline, the list is replaced by the cached set, which arrives as a single batch, so
            // scroll paging stops.
            gifs = localDb.getGifs();
            // The list was replaced, so the adapter is built anew over it
            refreshing = false;

            setupAdapter();

            endReached = true;

            // Update loading state
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void setupAdapter() {
        // A new adapter and wrapper are built only on the first load or an offline load. After a
        // scroll load sets refreshing, later pages only refresh the existing adapter.
        if (!refreshing) {
            gifAdapter = new GifAdapter(getActivity(), gifs, new ItemSelectListener() {
                @Override
                public void onItemSelected(int pos) {
                    apiClient.handleItemClick(pos,
                            "");
                }
            });
            AnimationAdapter wrapperAdapter = new ScaleInAnimationAdapter(gifAdapter);
            wrapperAdapter.setFirstOnly(true);
            wrapperAdapter.setDuration(500);
            wrapperAdapter.setInterpolator(new OvershootInterpolator(0.9f));
            gifRecycler.setAdapter(wrapperAdapter);
            updateEmptyState();
        } else {
            gifAdapter.notifyDataSetChanged();
        }
    }

    private void updateEmptyState() {
        // Update empty state
        if (gifs.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            gifRecycler.setVisibility(View.GONE);
        } else {
            gifRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visible = isVisibleToUser;
        if (isVisibleToUser) {
            // Load only when the view already exists, as checked by isAdded(), and nothing has loaded
            // yet. Otherwise the saved visible flag lets the view-building code above start the
            // load.
            if (isAdded() && !loaded) {
                loadGifs();
                loaded = true;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
