/*
 * Turns a bitmap into a non-null bitmap for a chosen style; AutoCloseable, so implementations fit
 * try-with-resources.
 */
package com.solvenor.photoediter.ui.deep.model.ai_model;

import android.graphics.Bitmap;

import com.solvenor.photoediter.ui.deep.model.Style;

import androidx.annotation.NonNull;

public interface AIModelImageGeneration extends AutoCloseable{
    @NonNull
    Bitmap execute(@NonNull Bitmap bitmap, @NonNull Style selectedStyle);
}
