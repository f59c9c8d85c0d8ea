/*
 * Callback WallpaperLoadTask drives: onStart before loading, onEnd with success and wallpapers.
 */
package com.dravinor.listener;

import com.dravinor.items.WallpaperItem;

import java.util.ArrayList;

public interface WallpaperLoadCallback {
    void onStart();
    void onEnd(String success, ArrayList<WallpaperItem> list);
}
