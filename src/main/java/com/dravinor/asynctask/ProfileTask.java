/*
 * Runs a profile request off the UI thread. When the response's status is "1", it replaces
 * AppState.user with a user built from the response's id, name, email and phone. The listener then
 * receives success, status and message on the UI thread.
 */
package com.dravinor.asynctask;

import android.os.AsyncTask;

import com.dravinor.interfaces.ProfileListener;
import com.dravinor.items.User;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;

import org.json.JSONObject;

import okhttp3.Request;

// user_profile and user_profile_update: on status 1 the answered user becomes AppState.user.
public class ProfileTask extends AsyncTask<String, String, String> {
    private ProfileListener listener;
    private Request request;
    private String status = "", message = "";

    public ProfileTask(ProfileListener listener, Request request) {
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
            status = json.optString("status");
            message = json.optString("msg");
            // The swap happens before onPostExecute, so onResult already sees the new
            // AppState.user. Status is checked apart from success, so a status of "1" with a
            // missing success key still replaces the user.
            if (status.equals("1")) {
                AppState.user = new User(json.optString("user_id"), json.optString("name"),
                        json.optString("email"), json.optString("phone"));
            }
            return json.optString("success", "0");
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onResult(success, status, message);
    }
}
