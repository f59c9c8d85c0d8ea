/*
 * Reuses the wallpaper search screen's setup and replaces loadResults, which the parent's onCreate
 * calls, so a GIF search for AppState.searchQuery runs at start. Results land in gifs behind a
 * GifAdapter with no footer. A tap copies gifs into AppState.gifList and opens GIFsDetailsActivity
 * at the tapped position. The parent's type is not sent with this request.
 */
package com.dravinor.fireforce;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dravinor.adapter.GifAdapter;
import com.dravinor.interfaces.ItemSelectListener;
import com.dravinor.items.GifItem;
import com.dravinor.listener.GifLoadCallback;
import com.dravinor.task.GifLoadTask;
import com.dravinor.utils.AppState;

import java.util.ArrayList;

// The wallpaper search screen, asking for GIFs instead
public class SearchGIFActivity extends SearchWallActivity {
    /**
     * Set during construction, so it already exists when the parent's onCreate calls the
     * overridden loadResults.
     */
    final ArrayList<GifItem> gifs = new ArrayList<>();

    @Override
    void loadResults() {
        if (!apiClient.isNetworkAvailable()) {
            Toast.makeText(this, R.string.internet_not_connected, Toast.LENGTH_SHORT).show();
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        new GifLoadTask(new GifLoadCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onEnd(String success, ArrayList<GifItem> list) {
                progressDialog.dismiss();
                if (success.equals("0")) {
                    Toast.makeText(SearchGIFActivity.this, R.string.server_no_conn, Toast.LENGTH_SHORT).show();
                }
                gifs.addAll(list);
                GifAdapter adapter = new GifAdapter(SearchGIFActivity.this, gifs, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int pos) {
                        // Copied at tap time so the details screen indexes the same order the grid
                        // shows.
                        AppState.gifList.clear();
                        AppState.gifList.addAll(gifs);
                        Intent intent = new Intent(SearchGIFActivity.this, GIFsDetailsActivity.class);
                        intent.putExtra("pos", pos);
                        startActivity(intent);
                    }
                });
                // Without this, 10 or more results in the grid would get an extra footer cell,
                // since a GridLayoutManager's default span lookup is non-null.
                adapter.hideProgressBar();
                recyclerView.setAdapter(adapter);
                emptyText.setVisibility(gifs.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }, apiClient.buildRequest("get_search_gif", 1, "", "", "", AppState.searchQuery,
                "", "", "", "", "", "", "", "")).execute();
    }
}
