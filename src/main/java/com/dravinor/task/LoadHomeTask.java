/*
 * Runs the home request in the background, parses five lists from it, writes the wallpapers and
 * categories to FavoritesStore and then passes all five lists to HomeListener on the main thread.
 */
package com.dravinor.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dravinor.interfaces.HomeListener;
import com.dravinor.items.CategoryItem;
import com.dravinor.items.ColorItem;
import com.dravinor.items.WallpaperItem;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.FavoritesStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Request;

// get_home: featured, latest and popular wallpapers, categories and colours; the lists are kept
// in FavoritesStore for offline use.
public class LoadHomeTask extends AsyncTask<String, String, String> {
    private Context context;
    private HomeListener listener;
    private Request request;
    private ArrayList<WallpaperItem> featured = new ArrayList<>(), latest = new ArrayList<>(), popular = new ArrayList<>();
    private ArrayList<CategoryItem> categories = new ArrayList<>();
    private ArrayList<ColorItem> colors = new ArrayList<>();

    public LoadHomeTask(Context context, HomeListener listener, Request request) {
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
            // Any success value other than "1" returns at once, so the listener gets empty lists
            // and the store is left untouched.
            if (!success.equals("1")) {
                return success;
            }
            featured = ApiClient.toWallpapers(json.optJSONArray("featured"));
            latest = ApiClient.toWallpapers(json.optJSONArray("latest"));
            popular = ApiClient.toWallpapers(json.optJSONArray("popular"));
            categories = ApiClient.toCategories(json.optJSONArray("categories"));
            JSONArray arr = json.optJSONArray("colors");
            // Colours are parsed here rather than by ApiClient; a missing colors array adds none.
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                colors.add(new ColorItem(o.optString("id"), o.optString("name"), o.optString("hex")));
            }

            // The store is written from the background thread, each wallpaper passed together with
            // a list name string.
            FavoritesStore store = new FavoritesStore(context);
            for (int i = 0; i < featured.size(); i++) {
                store.addWallpaper(featured.get(i), "featured");
            }
            for (int i = 0; i < latest.size(); i++) {
                store.addWallpaper(latest.get(i), "latest");
            }
            for (int i = 0; i < popular.size(); i++) {
                store.addWallpaper(popular.get(i), "latest");
            }
            // Categories are cleared before being re-added, so the stored set matches this
            // response; wallpapers are only added here, never cleared.
            store.clearCategories();
            for (int i = 0; i < categories.size(); i++) {
                store.addCategory(categories.get(i));
            }
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure all five lists are emptied so the listener never sees a partial
            // result; store writes made before the failure stay.
            featured.clear();
            latest.clear();
            popular.clear();
            categories.clear();
            colors.clear();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String success) {
        // Runs on the main thread with either the parsed lists or the empty ones.
        listener.onEnd(success, featured, latest, popular, categories, colors);
    }
}
