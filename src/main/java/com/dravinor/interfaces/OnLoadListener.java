/*
 * Two-step callback ending with a success string and a category list.
 */
package com.dravinor.interfaces;

import com.dravinor.items.CategoryItem;

import java.util.ArrayList;

public interface OnLoadListener {
    void onStart();
    void onEnd(String success, ArrayList<CategoryItem> list);
}
