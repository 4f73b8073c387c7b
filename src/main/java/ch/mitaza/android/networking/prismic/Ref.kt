/*
 * A single content ref whose ref and label may be null, with isMasterRef marking the one the
 * interactor returns.
 */
package ch.mitaza.android.networking.prismic

import androidx.annotation.Keep

@Keep
data class Ref(
    val id: String,
    val ref: String?,
    val label: String?,
    val isMasterRef: Boolean
)
