/*
 * Read-only view of a pager's position, as an int current page and a float offset, so callers need
 * no concrete pager type.
 */
package ch.mitaza.android.ui;

public interface PagerStateBridge {
    int getCurrentPage();

    float getCurrentPageOffset();
}
