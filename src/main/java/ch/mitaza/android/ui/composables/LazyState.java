/*
 * Read-only first-visible-item metrics and a size; height and index are boxed, so they allow null.
 */
package ch.mitaza.android.ui.composables;

interface LazyState {
    Float getFirstVisibleItemHeight();

    Integer getFirstVisibleItemIndex();

    int getFirstVisibleItemOffset();

    int getSize();
}
