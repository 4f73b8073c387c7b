/*
 * A value holding one nullable id; equality compares that id.
 */
package ch.mitaza.android.networking.models

data class Parent(val id: String?)
