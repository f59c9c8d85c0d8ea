/*
 * Shows the categories in a three-column grid and opens a GifListFragment for the tapped category.
 * When the network is available, categories come from a CategoryLoadTask request and are appended
 * in its onEnd callback. Otherwise they come from the list stored in FavoritesStore. In both cases
 * setupAdapter then wraps them in an animated adapter. Taps go through apiClient into
 * itemClickListener, which maps the adapter position back to the categories list through the item
 * id. The search menu filters the same adapter that setupAdapter last created.
 */
package com.dravinor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.TextView;

import com.dravinor.adapter.CategoryAdapter;
import com.dravinor.asynctask.CategoryLoadTask;
import com.dravinor.fireforce.MainActivity;
import com.dravinor.fireforce.R;
import com.dravinor.interfaces.OnCategoryClickListener;
import com.dravinor.interfaces.OnLoadListener;
import com.dravinor.items.CategoryItem;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.FavoritesStore;
import com.dravinor.utils.PreferenceManager;
import com.dravinor.utils.RecyclerItemClickListener;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class CategoryFragment extends Fragment {

    RecyclerView recyclerView;
    CategoryAdapter adapter;
    /**
     * Backing list shared by the adapter, indexOfCategory and the click handler. It is appended to
     * by onEnd, or replaced by the stored list when offline.
     */
    ArrayList<CategoryItem> categories;
    TextView emptyView;
    FavoritesStore database;
    ApiClient apiClient;
    CircularProgressBar progressBar;
    SearchView searchView;
    OnCategoryClickListener itemClickListener;
    PreferenceManager prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_categories, container, false);

        // Built first because apiClient is constructed with this listener below.
        itemClickListener = new OnCategoryClickListener() {

            @Override
            public void onClick(int position, String id) {
                // The adapter may be filtered by search, so its position is turned into an index
                // in the full list through the id. For example, if filtering leaves only the fifth
                // category, adapter position 0 resolves to index 4.
                int pos = indexOfCategory(adapter.getIdAt(position));
                GifListFragment cf = new GifListFragment();
                Bundle bundle = new Bundle();
                // GifListFragment gets the category id under "cid" and its name under "cname",
                // with "from" passed as an empty string.
                bundle.putString("cid", categories.get(pos).getId());
                bundle.putString("cname", categories.get(pos).getName());
                bundle.putString("from", "");
                cf.setArguments(bundle);
                FragmentTransaction transaction = requireFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Hide the fragment currently on top of the back stack
                transaction.hide(requireFragmentManager().getFragments().get(requireFragmentManager().getBackStackEntryCount()));
                // The category name serves as both the fragment tag and the back stack entry name.
                transaction.add(R.id.frame_layout, cf, categories.get(pos).getName());
                transaction.addToBackStack(categories.get(pos).getName());
                transaction.commit();
                ((MainActivity) getActivity()).getSupportActionBar().setTitle(categories.get(pos).getName());
            }

        };

        prefs=new PreferenceManager(getActivity());
        database = new FavoritesStore(getActivity());
        apiClient = new ApiClient(getActivity(), itemClickListener);
        // Starts empty so that onEnd can append to it with addAll.
        categories = new ArrayList<>();
        progressBar = view.findViewById(R.id.pb_cat);
        emptyView = view.findViewById(R.id.tv_empty_cat);
        recyclerView = view.findViewById(R.id.rv_cat);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // The network check chooses the source: a remote load through CategoryLoadTask, or the
        // stored list. The request uses the "get_category" action and the wall type from prefs,
        // with the other arguments passed as 0 or empty strings.
        if (apiClient.isNetworkAvailable()) {
            new CategoryLoadTask(
                    getActivity(),
                    new OnLoadListener() {

                        @Override
                        public void onStart() {
                            // Shown while the request runs and hidden again in onEnd.
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onEnd(String message, ArrayList<CategoryItem> arr) {
                            // A result that arrives while getActivity() is null is dropped, and categories
                            // and the adapter stay untouched.
                            if (getActivity() != null) {
                                // The results are appended first, so the adapter built by
                                // setupAdapter sees the full list and the empty view reflects its
                                // size.
                                categories.addAll(arr);
                                progressBar.setVisibility(View.INVISIBLE);
                                setupAdapter();
                            }
                        }

                    },
                    apiClient.buildRequest("get_category", 0, "",prefs.getWallType(), "", "", "", "", "", "", "", "", "", "")
            ).execute();
        } else {
            // Offline: fall back to the locally stored categories
            categories = database.getCategories();
            // When the store returns null, no adapter is attached.
            if (categories != null) { setupAdapter(); }
            // No load runs offline, so the bar is hidden at once.
            progressBar.setVisibility(View.GONE);
        }

        // Taps are routed through apiClient, which was given itemClickListener when it was
        // constructed.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int pos) {
                apiClient.handleItemClick(pos, "");
            }

        }));

        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any items already in the menu, so only the search item from
        // menu_search remains.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        // The action bar shows the item when there is room, and its search view can collapse back
        // to an icon.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Submitting returns true, so the submit counts as handled. Typing returns false, so
     * SearchView keeps its default behaviour for text changes.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String newText) { return true; }

        @Override
        public boolean onQueryTextChange(String query) {
            // Filtering runs only while the search view is expanded. The adapter check covers the
            // time before setupAdapter has run, such as while the remote load is still in
            // progress.
            if (!searchView.isIconified()) {
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                    adapter.notifyDataSetChanged();
                }
            }
            return false;
        }

    };

    /**
     * Builds a new adapter over categories on every call. The RecyclerView holds the ScaleInAnimationAdapter wrapper,
     * while filtering goes through the inner adapter field.
     */
    public void setupAdapter() {
        adapter = new CategoryAdapter(getActivity(), categories);
        AnimationAdapter wrapperAdapter = new ScaleInAnimationAdapter(adapter);
        // setFirstOnly(true) makes each item scale in only the first time it appears, not when
        // scrolled back into view. The animation runs for 500 ms with an overshoot tension of 0.9.
        wrapperAdapter.setFirstOnly(true);
        wrapperAdapter.setDuration(500);
        wrapperAdapter.setInterpolator(new OvershootInterpolator(0.9f));
        recyclerView.setAdapter(wrapperAdapter);
        // Reads categories.size(), so categories must be non-null at this point.
        updateEmptyState();
    }

    // Returns the index of the category with the given id, or 0 if none matches
    private int indexOfCategory(String id) {
        int pos = 0;
        for (int i = 0; i < categories.size(); i++) {
            // Calling equals on the argument means id must be non-null, while an item with a null
            // id simply does not match. With duplicate ids, break keeps the first index.
            if (id.equals(categories.get(i).getId())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Exactly one of emptyView and recyclerView is visible. The check uses the full list, not the
     * filtered adapter contents.
     */
    private void updateEmptyState() {
        if (categories.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
