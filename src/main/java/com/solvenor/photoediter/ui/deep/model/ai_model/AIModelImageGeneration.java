package com.solvenor.photoediter.ui.deep.model.ai_model;

import android.graphics.Bitmap;

import com.solvenor.photoediter.ui.deep.model.Style;

import n6.l_2;

/**
 * Implementations are AutoCloseable, so they fit try-with-resources and should be closed after
 * use.
 */
public interface AIModelImageGeneration extends AutoCloseable{
    @l_2
    Bitmap execute(@l_2 Bitmap bitmap, @l_2 Style selectedStyle);
}
