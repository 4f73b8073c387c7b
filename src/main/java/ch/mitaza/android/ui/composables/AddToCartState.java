/*
 * Lists five add-to-cart states; $ENTRIES wraps values() as a Kotlin EnumEntries list in
 * declaration order.
 */
package ch.mitaza.android.ui.composables;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AddToCartState {
    SOLD_OUT,
    AVAILABLE,
    OPENS_SOON,
    SALE_CLOSED,
    IS_PRODUCT;

    private static final EnumEntries<AddToCartState> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
