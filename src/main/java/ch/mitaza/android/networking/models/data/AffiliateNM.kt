package ch.mitaza.android.networking.models.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Set on products sold by a partner site; isActive sends the buyer there.
 */
@Parcelize
data class AffiliateNM(val isActive: Boolean, val url: String?) : Parcelable
