/*
 * Declares a callback type with one no-argument method, onFinished, for reporting that work is
 * finished.
 */
package com.lanbenix.adsmodule;

public interface AdsFinishListener {
    void onFinished();
}
