/*
 * Lists the four sale types the filter code can tell apart.
 */
package ch.mitaza.android.ui.filters;

public enum SaleType {
    CITY,
    TRAVEL,
    PRODUCT,
    DEAL_OF_THE_DAY
}
