/*
 * Same shape as Body; parse reads body1 as hidden brands.
 */
package ch.mitaza.android.brand.data.api

data class Body1(val items: List<Item>?)
