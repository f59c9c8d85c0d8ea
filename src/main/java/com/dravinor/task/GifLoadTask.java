/*
 * Runs a prepared request off the main thread, turns its data array into GifItem objects and
 * passes the success string and list to the callback on the main thread. onStart fires on the main
 * thread before the background work begins.
 */
package com.dravinor.task;

import android.os.AsyncTask;

import com.dravinor.items.GifItem;
import com.dravinor.listener.GifLoadCallback;
import com.dravinor.utils.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Request;

// One page of GIFs (latest, most viewed, most rated, search).
public class GifLoadTask extends AsyncTask<String, String, String> {
    private GifLoadCallback listener;
    private Request request;
    private ArrayList<GifItem> gifs = new ArrayList<>();

    public GifLoadTask(GifLoadCallback listener, Request request) {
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
            JSONArray data = json.optJSONArray("data");
            ArrayList<GifItem> list = new ArrayList<>();
            // A missing or non-array data value gives an empty list.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                list.add(new GifItem(o.optString("id"), o.optString("image"), o.optString("views"), o.optString("rate")));
            }
            // The field is replaced only after the whole array has parsed, so a failure midway
            // leaves it empty rather than partial.
            gifs = list;
            // A missing success key counts as "0".
            return json.optString("success", "0");
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, gifs);
    }
}
