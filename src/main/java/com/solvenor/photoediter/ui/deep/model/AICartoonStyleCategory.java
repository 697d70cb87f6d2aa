/*
 * Fixed style category titled "AI Cartoon", built with constant arguments for StyleCategory.
 */
package com.solvenor.photoediter.ui.deep.model;

public final class AICartoonStyleCategory extends StyleCategory {
    public AICartoonStyleCategory() {
        super("AI Cartoon", "", 0, false);
    }
}
