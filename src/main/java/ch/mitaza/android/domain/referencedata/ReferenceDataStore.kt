/*
 * Holds one reference data answer, which can expire, be replaced or cleared.
 */
package ch.mitaza.android.domain.referencedata

import ch.mitaza.android.networking.models.ReferenceDataNM

interface ReferenceDataStore {
    val isExpired: Boolean

    fun save(nm: ReferenceDataNM?)

    fun clear()

    fun get(): ReferenceDataNM?
}
