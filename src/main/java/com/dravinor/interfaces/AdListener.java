/*
 * Callback AdHelper invokes when banners are enabled in AppState.
 */
package com.dravinor.interfaces;

public interface AdListener {
    void onAdLoaded();
}
