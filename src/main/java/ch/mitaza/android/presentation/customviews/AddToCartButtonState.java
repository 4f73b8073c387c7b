/*
 * Lists the states an add-to-cart button can take. getEntries exposes them as a Kotlin EnumEntries
 * list that is built once from values().
 */
package ch.mitaza.android.presentation.customviews;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AddToCartButtonState {
    DEFAULT,
    CUSTOM_SOLD_OUT,
    SOLD_OUT,
    DEAL_AFFILIATE,
    NO_VARIANT_SELECTED,
    SALE_CLOSED,
    OPENS_SOON,
    PREORDER;

    private static final EnumEntries<AddToCartButtonState> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AddToCartButtonState> getEntries() {
        return ENTRIES;
    }
}
