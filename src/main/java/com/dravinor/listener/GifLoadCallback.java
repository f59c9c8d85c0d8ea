/*
 * Callback GifLoadTask drives: onStart before loading, onEnd with success and the GIFs.
 */
package com.dravinor.listener;

import com.dravinor.items.GifItem;

import java.util.ArrayList;

public interface GifLoadCallback {
    void onStart();
    void onEnd(String success, ArrayList<GifItem> list);
}
