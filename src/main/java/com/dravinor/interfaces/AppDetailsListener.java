/*
 * Two-step callback: onStart, then onResult with success and message strings.
 */
package com.dravinor.interfaces;

public interface AppDetailsListener {
    void onStart();
    void onResult(String success, String msg);
}
