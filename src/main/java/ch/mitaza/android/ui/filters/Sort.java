/*
 * Sort choices: none, or by price ascending or descending.
 */
package ch.mitaza.android.ui.filters;

public enum Sort {
    NONE,
    PRICE_ASC,
    PRICE_DESC;
}
