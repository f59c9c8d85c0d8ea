/*
 * Fetches the app's settings off the UI thread and, only when success is "1", copies six feature
 * flags into AppState. The listener's onStart runs before the request and onResult runs after it,
 * both on the UI thread, with the success code and the server's message. On failure the flags keep
 * whatever values they already had.
 */
package com.dravinor.asynctask;

import android.os.AsyncTask;

import com.dravinor.interfaces.AppDetailsListener;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;

import org.json.JSONObject;

import okhttp3.Request;

// get_app_details: the switches of the app go into AppState.
public class AppDetailsTask extends AsyncTask<String, String, String> {
    private AppDetailsListener listener;
    private Request request;
    /**
     * Starts empty so that onResult receives "" rather than null when the call throws.
     */
    private String message = "";

    public AppDetailsTask(AppDetailsListener listener, Request request) {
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
            message = json.optString("msg");
            // A missing success key counts as "0".
            String success = json.optString("success", "0");
            if (success.equals("1")) {
                AppState.gifEnabled = on(json, "gif_enabled");
                AppState.isPortrait = on(json, "portrait");
                AppState.isLandscape = on(json, "landscape");
                AppState.isSquare = on(json, "square");
                AppState.colorFilterEnabled = on(json, "color_filter");
                AppState.bannerEnabled = on(json, "banner_ad");
            }
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * A flag is on only for exactly "1": a missing key reads as "", a JSON number 1 converts to
     * "1" and counts as on, but "true" stays off.
     */
    private boolean on(JSONObject json, String key) {
        return json.optString(key).equals("1");
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onResult(success, message);
    }
}
