/*
 * Callback LoadHomeTask drives: onStart before the request, then onEnd on the main thread with the
 * success string and five home lists.
 */
package com.dravinor.interfaces;

import com.dravinor.items.CategoryItem;
import com.dravinor.items.ColorItem;
import com.dravinor.items.WallpaperItem;

import java.util.ArrayList;

public interface HomeListener {
    void onStart();
    void onEnd(String success, ArrayList<WallpaperItem> featured, ArrayList<WallpaperItem> latest,
               ArrayList<WallpaperItem> popular, ArrayList<CategoryItem> categories, ArrayList<ColorItem> colors);
}
