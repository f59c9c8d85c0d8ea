/*
 * Two-step callback: onStart, then onResult with success, status and message strings.
 */
package com.dravinor.interfaces;

public interface ProfileListener {
    void onStart();
    void onResult(String success, String status, String msg);
}
