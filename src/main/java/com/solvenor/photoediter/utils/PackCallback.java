/*
 * Declares two callbacks, one taking an error message and one taking a location string.
 */
package com.solvenor.photoediter.utils;

public interface PackCallback {
    void onError(String message);

    void onSuccess(String location);
}
