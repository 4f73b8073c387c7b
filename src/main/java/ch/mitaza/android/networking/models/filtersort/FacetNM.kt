/*
 * Models a facet read by Gson as a tree whose children are facets too, parcelable so it can be
 * passed between Android components.
 */
package ch.mitaza.android.networking.models.filtersort

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class FacetNM(
    val id: String,
    val label: String,
    var selected: Boolean,
    val count: Int,
    val icon: String?,
    val isPopular: Boolean,
    @SerializedName("categorynameSlugified")
    val slug: String,
    val children: List<FacetNM>?
): Parcelable
