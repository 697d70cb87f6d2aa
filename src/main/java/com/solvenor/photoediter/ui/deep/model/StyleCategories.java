/*
 * The three kinds of style category. They are exposed through a cached EnumEntries list, built
 * once from values() in declaration order, that getEntries returns as the same instance every
 * time.
 */
package com.solvenor.photoediter.ui.deep.model;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StyleCategories {
    STYLE_AI_CARTOON,
    STYLE_CARTOON,
    STYLE_DEEP_ART;

    private static final EnumEntries<StyleCategories> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<StyleCategories> getEntries() {
        return ENTRIES;
    }
}
