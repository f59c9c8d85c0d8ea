/*
 * Callback receiving the position of a selected item in a list.
 */
package com.dravinor.interfaces;

public interface ItemSelectListener {
    void onItemSelected(int position);
}
