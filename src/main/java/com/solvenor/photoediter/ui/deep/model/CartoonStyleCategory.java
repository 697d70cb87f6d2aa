/*
 * Fixed style category titled "Cartoon", built with constant arguments for StyleCategory.
 */
package com.solvenor.photoediter.ui.deep.model;

public final class CartoonStyleCategory extends StyleCategory {
    public CartoonStyleCategory() {
        super("Cartoon", "", 0, false);
    }
}
