/*
 * Dagger bindings for brands: the Retrofit BrandsApi is wrapped in BrandsApiWrapper and combined
 * with BrandsPrismicApi into BrandsRepositoryImpl, which BrandsInteractor receives with language
 * and filter interactors.
 */
package ch.mitaza.android.brand

import ch.mitaza.android.brand.data.api.BrandsApi
import ch.mitaza.android.brand.data.api.BrandsApiWrapper
import ch.mitaza.android.brand.data.api.BrandsPrismicApi
import ch.mitaza.android.brand.data.repository.BrandsRepositoryImpl
import ch.mitaza.android.brand.domain.BrandsInteractor
import ch.mitaza.android.brand.domain.BrandsRepository
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.networking.prismic.PrismicDataApi
import ch.mitaza.android.search.domain.SearchFilterInteractor

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

/**
 * No scope annotations, so Dagger calls these methods for each injection and each consumer gets a
 * new instance.
 */
@Module
class BrandDaggerModule {
    @Provides
    fun provideBrandInteractor(brandsRepository: BrandsRepository,
                                       languageInteractor: LanguageInteractor,
                                       filterInteractor: SearchFilterInteractor
    ): BrandsInteractor =
            BrandsInteractor(brandsRepository, languageInteractor, filterInteractor)

    @Provides
    fun provideBrandPrismicApi(prismicDataApi: PrismicDataApi): BrandsPrismicApi =
            BrandsPrismicApi(prismicDataApi)

    /**
     * Consumers receive the wrapper, never the raw Retrofit proxy, so every search error passes
     * through checkSSLPeerUnverifiedException.
     */
    @Provides
    fun provideBrandsApi(retrofit: Retrofit): BrandsApi =
            retrofit.create(BrandsApi::class.java)
                    .let { BrandsApiWrapper(it) }

    @Provides
    fun provideBrandsRepository(brandsPrismicApi: BrandsPrismicApi, brandsApi: BrandsApi): BrandsRepository =
            BrandsRepositoryImpl(brandsPrismicApi, brandsApi)
}
