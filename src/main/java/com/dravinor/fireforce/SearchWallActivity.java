/*
 * Searches wallpapers of the saved type for AppState.searchQuery and shows them in a three-column
 * grid. onCreate sets up the views, reads the type, then calls loadResults. loadResults checks
 * connectivity, runs WallpaperLoadTask behind a progress dialog, appends what comes back, installs
 * a new WallpaperAdapter and toggles the empty text. A tap copies the results into
 * AppState.wallpaperList and opens WallPaperDetailsActivity at that position. The GIF search
 * subclass overrides loadResults and reuses the package-visible fields.
 */
package com.dravinor.fireforce;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dravinor.adapter.WallpaperAdapter;
import com.dravinor.interfaces.ItemSelectListener;
import com.dravinor.items.WallpaperItem;
import com.dravinor.listener.WallpaperLoadCallback;
import com.dravinor.task.WallpaperLoadTask;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;
import com.dravinor.utils.PreferenceManager;

import java.util.ArrayList;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SearchWallActivity extends AppCompatActivity {
    ApiClient apiClient;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    TextView emptyText;
    /**
     * Grows by appending; onCreate calls loadResults once per instance, so it holds one response.
     */
    final ArrayList<WallpaperItem> results = new ArrayList<>();
    /**
     * Sent with the request and passed to the adapter, so the cell shape matches the kind of
     * wallpaper searched.
     */
    String type;

    void loadResults() {
        if (!apiClient.isNetworkAvailable()) {
            Toast.makeText(this, R.string.internet_not_connected, Toast.LENGTH_SHORT).show();
            // With no network nothing is requested, and the empty text stands in for results.
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        // Asks for page 1, with the type in the fourth argument of buildRequest and the query in
        // the sixth.
        new WallpaperLoadTask(new WallpaperLoadCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onEnd(String success, ArrayList<WallpaperItem> list) {
                progressDialog.dismiss();
                // Only an exact "0" raises the toast. The adapter is still installed afterwards,
                // so the empty text reflects whatever arrived.
                if (success.equals("0")) {
                    Toast.makeText(SearchWallActivity.this, R.string.server_no_conn, Toast.LENGTH_SHORT).show();
                }
                results.addAll(list);
                WallpaperAdapter adapter = new WallpaperAdapter(SearchWallActivity.this, type, results, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int pos) {
                        // Copied at tap time so the details screen's pos indexes the same order as
                        // the grid.
                        AppState.wallpaperList.clear();
                        AppState.wallpaperList.addAll(results);
                        Intent intent = new Intent(SearchWallActivity.this, WallPaperDetailsActivity.class);
                        intent.putExtra("pos", pos);
                        startActivity(intent);
                    }
                });
                // Only the first page is asked for, so no footer
                adapter.hideProgressBar();
                recyclerView.setAdapter(adapter);
                emptyText.setVisibility(results.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }, apiClient.buildRequest("get_search", 1, "", type, "", AppState.searchQuery,
                "", "", "", "", "", "", "", "")).execute();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        apiClient = new ApiClient(this);
        apiClient.applyStatusBar(getWindow());
        apiClient.applyNavBar(getWindow());
        setSupportActionBar(findViewById(R.id.toolbar_search));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppState.searchQuery);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Must be read before loadResults below, which puts it in both the request and the
        // adapter.
        type = new PreferenceManager(this).getWallType();
        emptyText = findViewById(R.id.tv_search_empty);
        recyclerView = findViewById(R.id.rv_search);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        loadResults();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
