/*
 * A required message paired with a token that may be null.
 */
package ch.mitaza.android.networking.models.cart

class MessageAndTokenNM(val message: String, val token: String?)
