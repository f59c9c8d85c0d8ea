/*
 * Downloads the category list off the UI thread. On success "1" it replaces the categories kept in
 * FavoritesStore with the fresh ones, then hands the success code and the list to the listener on
 * the UI thread. Any exception reports "0" with an empty list.
 */
package com.dravinor.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.dravinor.interfaces.OnLoadListener;
import com.dravinor.items.CategoryItem;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.FavoritesStore;

import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Request;

// get_category: the categories, also kept in FavoritesStore for offline use.
public class CategoryLoadTask extends AsyncTask<String, String, String> {
    private Context context;
    private OnLoadListener listener;
    private Request request;
    /**
     * Starts empty so the listener receives an empty list, not null, when success isn't "1".
     */
    private ArrayList<CategoryItem> categories = new ArrayList<>();

    public CategoryLoadTask(Context context, OnLoadListener listener, Request request) {
        this.context = context;
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            JSONObject json = ApiClient.call(request);
            String success = json.optString("success", "0");
            if (success.equals("1")) {
                categories = ApiClient.toCategories(json.optJSONArray("data"));
                FavoritesStore store = new FavoritesStore(context);
                // Clearing first makes the store match this response, so a category the server no
                // longer sends also disappears from the offline copy.
                store.clearCategories();
                for (int i = 0; i < categories.size(); i++) {
                    store.addCategory(categories.get(i));
                }
            }
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            // The list may already be filled if a store write failed, so it is emptied to match
            // the "0".
            categories.clear();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, categories);
    }
}
