/*
 * Decorates BrandsApi so search errors run checkSSLPeerUnverifiedException as a side effect;
 * doOnError does not swallow the error, subscribers still receive it.
 */
package ch.mitaza.android.brand.data.api

import ch.mitaza.android.networking.api.checkSSLPeerUnverifiedException
import ch.mitaza.android.search.data.datasource.api.SearchResultNM

import io.reactivex.Single

class BrandsApiWrapper(private val brandsApi: BrandsApi) : BrandsApi {
    override fun search(filters: SearchBrandRequestNM): Single<SearchResultNM> {
        return brandsApi
                .search(filters)
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }
}
