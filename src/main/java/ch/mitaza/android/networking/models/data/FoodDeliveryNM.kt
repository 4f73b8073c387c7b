package ch.mitaza.android.networking.models.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Food-delivery (restaurant) data of a product; state is the restaurant's state, e.g. "closed"
 * or "preorder".
 */
@Parcelize
data class FoodDeliveryNM(val state: String?) : Parcelable
