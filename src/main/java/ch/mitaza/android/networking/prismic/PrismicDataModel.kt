/*
 * Gson shape of a document response, a list of raw results.
 */
package ch.mitaza.android.networking.prismic

import androidx.annotation.Keep

@Keep
data class PrismicDataModel(val results: List<Results>)
