/*
 * Callback taking a String that does nothing with it.
 */
package ch.mitaza.android.presentation.contact.view

internal val EmptyStringCallback: (String) -> Unit = { }
