/*
 * Immutable row model for one alias: id, number text and icon resource.
 */
package ch.mitaza.android.presentation.myaccount.mycc

import androidx.annotation.DrawableRes

data class Alias(val id: Long, val numberWithExpirationDate: String, @DrawableRes val icon: Int)
