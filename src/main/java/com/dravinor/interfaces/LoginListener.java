/*
 * Two-step callback: onStart, then onResult with success, status, message, user id and name.
 */
package com.dravinor.interfaces;

public interface LoginListener {
    void onStart();
    void onResult(String success, String status, String message, String userId, String userName);
}
