/*
 * Pairs a pattern with redirectTo, which Gson maps from redirect_to, plus optional id and parent.
 */
package ch.mitaza.android.networking.models

import com.google.gson.annotations.SerializedName

data class Pattern(
    val pattern: String,
    @SerializedName("redirect_to") val redirectTo: String,
    val id: String?,
    val parent: Parent?
)
