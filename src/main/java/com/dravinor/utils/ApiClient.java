/*
 * Sends every server method as one POST whose form field data holds a JSON object of named
 * arguments, runs it on a shared OkHttpClient and turns JSON arrays into item lists. The static
 * members need no Context, so background tasks call them directly; the instance helpers use the
 * Context given at construction for resources, services and starting screens.
 */
package com.dravinor.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dravinor.fireforce.LoginActivity;
import com.dravinor.fireforce.R;
import com.dravinor.interfaces.OnCategoryClickListener;
import com.dravinor.items.CategoryItem;
import com.dravinor.items.WallpaperItem;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// Server calls and small screen helpers shared by the activities and fragments.
public class ApiClient {
    /**
     * One client for all requests, so its connection pool and threads are shared.
     */
    public static OkHttpClient client = new OkHttpClient();
    // JSON key of each buildRequest argument position; null = not sent
    private static final String[] KEYS = {"method_name", "page", "cat_id", "type", "item_id", "search_text",
            "name", "phone", null, "email", "password", null, "id", null};

    private Context context;
    /**
     * Set only by the two-argument constructor; handleItemClick needs it.
     */
    private OnCategoryClickListener listener;

    public ApiClient(Context context) {
        this.context = context;
    }

    public ApiClient(Context context, OnCategoryClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Request buildRequest(String method, int page, String a2, String a3, String a4, String a5, String a6,
                                String a7, String a8, String a9, String a10, String a11, String a12, String a13) {
        // Slot 1 is null because the page is written as a number in the loop, not as a string.
        String[] args = {method, null, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13};
        JSONObject data = new JSONObject();
        try {
            // Walks KEYS in step with args: a null key skips that argument, so a8, a11 and a13 are
            // never sent, and a null argument is sent as an empty string. E.g. method get_home
            // with page 1 and all else null yields method_name get_home, page 1 and every other
            // named key empty.
            for (int i = 0; i < KEYS.length; i++) {
                if (i == 1) {
                    data.put(KEYS[i], page);
                } else if (KEYS[i] != null) {
                    data.put(KEYS[i], args[i] == null ? "" : args[i]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is posted as the form field data to the server_url string resource plus
        // api.
        return new Request.Builder()
                .url(context.getString(R.string.server_url) + "api")
                .post(new FormBody.Builder().add("data", data.toString()).build())
                .build();
    }

    // Runs the request and reads the answer as a JSON object
    public static JSONObject call(Request request) throws Exception {
        // try-with-resources closes the response after the body is read; a body that is not a JSON
        // object throws to the caller.
        try (Response response = client.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    public static ArrayList<WallpaperItem> toWallpapers(JSONArray array) {
        ArrayList<WallpaperItem> list = new ArrayList<>();
        // A null array gives an empty list; missing fields become empty strings through optString.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            list.add(new WallpaperItem(o.optString("id"), o.optString("image"), o.optString("cat_id"),
                    o.optString("cat_name"), o.optString("type"), o.optString("colors"),
                    o.optString("views"), o.optString("rate")));
        }
        return list;
    }

    public static ArrayList<CategoryItem> toCategories(JSONArray array) {
        ArrayList<CategoryItem> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Category ids come from the cid key, not id.
            list.add(new CategoryItem(o.optString("cid"), o.optString("name"), o.optString("image")));
        }
        return list;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no active network or it is not connected.
        return info != null && info.isConnected();
    }

    public void applyStatusBar(Window window) {
        window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimary));
    }

    public void applyNavBar(Window window) {
        window.setNavigationBarColor(context.getResources().getColor(R.color.colorPrimary));
    }

    // Rounded button background of the given colour
    public Drawable createBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        // 20 dp converted to pixels by screen density, e.g. 40 px at density 2.0.
        drawable.setCornerRadius(20 * context.getResources().getDisplayMetrics().density);
        drawable.setColor(color);
        return drawable;
    }

    public void openLoginScreen() {
        // Clears the session first only when logged in, then opens the login screen with from set
        // to app.
        if (AppState.loggedIn) {
            clearSession(context);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("from", "app");
        context.startActivity(intent);
    }

    public void clearSession(Context context) {
        AppState.user = null;
        AppState.loggedIn = false;
        // Updates both AppState and the stored preference so the two agree.
        new PreferenceManager(context).setLoggedIn(false);
    }

    // Adds the banner once when the app details turned banners on
    public void loadAd(LinearLayout layout) {
        if (!AppState.bannerEnabled) {
            return;
        }
        // Scans the children for an existing AdView and stops if one is there.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof AdView) {
                return;
            }
        }
        layout.addView(new AdView(context));
    }

    // The login screen's checks on the fields given (null: not on the screen); marks the first bad one
    public boolean checkFields(EditText name, EditText email, EditText password) {
        String mail = email.getText().toString();
        // Order matters: name empty, then email empty, then email missing @ or holding a space,
        // then password ending in a space; || stops at the first failure. A null name or password
        // skips its check, but email must be given. E.g. "a b@c" passes the empty check and fails
        // the format check.
        return !(invalid(name, name != null && name.getText().toString().isEmpty(), R.string.cannot_empty)
                || invalid(email, mail.isEmpty(), R.string.cannot_empty)
                || invalid(email, !mail.contains("@") || mail.contains(" "), R.string.error_invalid_email)
                || invalid(password, password != null && password.getText().toString().endsWith(" "), R.string.pass_end_space));
    }

    private boolean invalid(EditText field, boolean bad, int error) {
        // Only a failing field gets the error text and focus; the return value lets checkFields
        // stop at the first failure.
        if (bad) {
            field.setError(context.getString(error));
            field.requestFocus();
        }
        return bad;
    }

    public void handleItemClick(int pos, String from) {
        // Passes from through as the listener's id argument.
        listener.onClick(pos, from);
    }

    public String getImageUrl(String image, String size) {
        // E.g. size full and image a.jpg give the server_url resource followed by
        // images/full/a.jpg.
        return context.getString(R.string.server_url) + "images/" + size + "/" + image;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public void showSnackBar(View view, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
