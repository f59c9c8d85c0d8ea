package com.dravinor.utils;

import android.content.Context;

import com.dravinor.interfaces.AdListener;

// Tells the listener a banner can be shown when the app details turned banners on.
public class AdHelper {
    private AdListener listener;

    public AdHelper(Context context, AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (AppState.bannerEnabled) {
            listener.onAdLoaded();
        }
    }
}
