package com.solvenor.photoediter.utils;

/**
 * Both outcomes carry a single string argument.
 */
public interface PackCallback {
    void onError(String str);

    void onSuccess(String str);
}
