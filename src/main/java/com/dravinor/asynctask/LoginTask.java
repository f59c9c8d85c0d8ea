/*
 * Runs one account request off the UI thread and passes success, status, message, user id and name
 * to the listener on the UI thread. Keys absent from the response come through as "". An exception
 * yields "0" with all four strings still empty.
 */
package com.dravinor.asynctask;

import android.os.AsyncTask;

import com.dravinor.interfaces.LoginListener;
import com.dravinor.utils.ApiClient;

import org.json.JSONObject;

import okhttp3.Request;

// user_login, user_register and user_forgot_pass: success, status and msg (and the user on login).
public class LoginTask extends AsyncTask<String, String, String> {
    private LoginListener listener;
    private Request request;
    private String status = "", message = "", userId = "", userName = "";

    public LoginTask(LoginListener listener, Request request) {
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
            userId = json.optString("user_id");
            userName = json.optString("name");
            // Success and status are separate keys; callers check success first and status second.
            return json.optString("success", "0");
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onResult(success, status, message, userId, userName);
    }
}
