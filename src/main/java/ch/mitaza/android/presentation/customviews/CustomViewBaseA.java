/*
 * Declares an empty abstract base class with no members or behaviour.
 */
package ch.mitaza.android.presentation.customviews;

public abstract class CustomViewBaseA {}
