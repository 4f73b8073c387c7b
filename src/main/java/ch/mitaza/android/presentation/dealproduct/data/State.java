/*
 * Lists the OPEN, CLOSED and OPENS_SOON states of deal products.
 */
package ch.mitaza.android.presentation.dealproduct.data;

public enum State {
    OPEN, CLOSED, OPENS_SOON
}
