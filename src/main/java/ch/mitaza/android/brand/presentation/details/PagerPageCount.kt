/*
 * Supplies a fixed page count of two as a callback.
 */
package ch.mitaza.android.brand.presentation.details

object PagerPageCount : () -> Int {
    override fun invoke(): Int = 2
}
