/*
 * Fetches promotional banners for the current app language and keeps them in memory until reset is
 * called. Each getBanners subscription runs bannersSingle on a one-thread executor, so a second
 * caller waits for the first fetch and then finds the cached value. Results are delivered on the
 * io scheduler.
 */
package ch.mitaza.android.banners.domain

import ch.mitaza.android.banners.data.BannersPrismicApi
import ch.mitaza.android.domain.language.LanguageInteractor

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executors

import timber.log.Timber

class PromotionalBannersInteractor(
        private val bannersPrismicApi: BannersPrismicApi,
        private val languageInteractor: LanguageInteractor,
) {
    @Volatile
    private var cachedBanners: PromotionalBanners? = null

    // Loads the banners once and serves the cached value afterwards
    private val bannersSingle = Single.fromCallable {
        // Read once into a local so the null check and the returned value agree even if reset runs
        // meanwhile.
        val current = cachedBanners
        Timber.d("Get Banners isCached ${current != null}")
        // On failure blockingGet throws, the Single errors and nothing is cached, so the next call
        // fetches again.
        current ?: bannersPrismicApi.getPromoBannerCarousel(languageInteractor.getAppLanguageTag()).blockingGet()
                .also { cachedBanners = it }
    }

    // Serializes loads so concurrent subscribers share a single fetch
    private val singleThreadScheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    fun getBanners(): Single<PromotionalBanners> {
        return bannersSingle
                .subscribeOn(singleThreadScheduler)
                .observeOn(Schedulers.io())
    }

    fun reset() {
        Timber.d("Reset Banners")
        cachedBanners = null
    }

    fun isCached() =
            cachedBanners != null
}
