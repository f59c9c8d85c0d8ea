/*
 * Loads one page of wallpapers off the main thread: onStart first, then the request and
 * ApiClient.toWallpapers on its data array, then onEnd on the main thread with the success string
 * and list.
 */
package com.dravinor.task;

import android.os.AsyncTask;

import com.dravinor.items.WallpaperItem;
import com.dravinor.listener.WallpaperLoadCallback;
import com.dravinor.utils.ApiClient;

import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Request;

// One page of wallpapers (latest, most viewed, most rated, search).
public class WallpaperLoadTask extends AsyncTask<String, String, String> {
    private WallpaperLoadCallback listener;
    private Request request;
    private ArrayList<WallpaperItem> wallpapers = new ArrayList<>();

    public WallpaperLoadTask(WallpaperLoadCallback listener, Request request) {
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
            // A missing data array yields an empty list; if the request throws, the field keeps
            // its initial empty list.
            wallpapers = ApiClient.toWallpapers(json.optJSONArray("data"));
            // Defaults to "0" when the response has no success key.
            return json.optString("success", "0");
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, wallpapers);
    }
}
