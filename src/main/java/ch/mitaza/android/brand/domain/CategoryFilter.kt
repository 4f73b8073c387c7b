/*
 * A category name with its count of matching visible brands.
 */
package ch.mitaza.android.brand.domain

data class CategoryFilter(val name: String, val count: Int)
