/*
 * Click callback with a position and id string; ApiClient.handleItemClick forwards to it.
 */
package com.dravinor.interfaces;

public interface OnCategoryClickListener {
    void onClick(int position, String id);
}
