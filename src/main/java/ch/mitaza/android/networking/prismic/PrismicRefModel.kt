/*
 * Gson shape of the refs response, which the interactor searches for the master ref.
 */
package ch.mitaza.android.networking.prismic

import androidx.annotation.Keep

@Keep
data class PrismicRefModel(val refs: List<Ref>)
