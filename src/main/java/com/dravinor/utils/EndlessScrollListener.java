package com.dravinor.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

// Asks for the next page when a scroll comes within a few items of the end of the list.
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = true;
    private GridLayoutManager layoutManager;

    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int total = layoutManager.getItemCount();
        // The list shrank (reloaded or footer removed): start over
        if (total < previousTotal) {
            currentPage = 1;
            previousTotal = total;
            if (total == 0) {
                loading = true;
            }
        }
        // The list grew: the last load has finished
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        if (!loading && lastVisible + 4 > total) {
            currentPage++;
            onLoadMore(currentPage, total);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
