/*
 * Reads and writes app settings and remembered login data in the private SharedPreferences file
 * "settings", with one getter and one setter per key and a default for any key never written.
 * Writes use apply, which updates the in-memory values at once and saves them to disk in the
 * background.
 */
package com.dravinor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravinor.items.User;

public class PreferenceManager {
    private SharedPreferences prefs;

    public PreferenceManager(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getWallType() {
        return prefs.getString("wall_type", "Portrait");
    }

    public void setWallType(String type) {
        prefs.edit().putString("wall_type", type).apply();
    }

    public boolean loadGifSetting() {
        return prefs.getBoolean("gif", false);
    }

    public void saveGifSetting(boolean enabled) {
        prefs.edit().putBoolean("gif", enabled).apply();
    }

    // Email and password are kept only when the user asked to be remembered
    public void saveCredentials(User user, boolean remember, String password) {
        // When remember is false, email and password are overwritten with empty strings, so
        // earlier remembered values are lost; user is only read when remember is true.
        prefs.edit().putBoolean("remember", remember)
                .putString("email", remember ? user.getEmail() : "")
                .putString("password", remember ? password : "")
                .apply();
    }

    public boolean isRemembered() {
        return prefs.getBoolean("remember", false);
    }

    public String getSavedEmail() {
        return prefs.getString("email", "");
    }

    public String getSavedPassword() {
        return prefs.getString("password", "");
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("logged_in", loggedIn).apply();
    }

    public boolean isNotificationOn() {
        // Notifications count as on until setNotification(false) has been stored.
        return prefs.getBoolean("notification", true);
    }

    public void setNotification(boolean on) {
        prefs.edit().putBoolean("notification", on).apply();
    }
}
