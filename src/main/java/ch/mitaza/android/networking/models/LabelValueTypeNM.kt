package ch.mitaza.android.networking.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * A text shown on a sale or product (price, availability): its label, its value, the full text and
 * a type that tells how to show it.
 */
@Parcelize
data class LabelValueTypeNM(
    val label: String? = null,
    val type: String? = null,
    val value: String? = null,
    val full: String? = null
) : Parcelable
