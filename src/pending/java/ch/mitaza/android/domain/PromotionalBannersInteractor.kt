/*
 * Fetches promotional banners for the app language and keeps them in memory until reset() clears
 * them. getBanners() runs one shared callable on a dedicated single thread, so subscriptions are
 * handled one at a time. Any subscription that runs after a successful fetch reads the cache.
 * Results are delivered on the IO scheduler.
 */
package ch.mitaza.android.domain

import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.networking.graphql.PrismicApi
import ch.mitaza.android.networking.graphql.PromotionalBanners
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import timber.log.Timber

class PromotionalBannersInteractor(
    private val prismicApi: PrismicApi,
    private val languageInteractor: LanguageInteractor
) {

    @Volatile
    private var cachedBanners: PromotionalBanners? = null

    private val bannersSingle: Single<PromotionalBanners> = Single.fromCallable {
        val current = cachedBanners
        Timber.d("Get Banners isCached ${current != null}")
        // On a miss, this blocks the single thread until the network call finishes. A failure
        // reaches the subscriber as an error and leaves the cache empty.
        current ?: prismicApi.getPromoBannerCarousel(languageInteractor.getAppLanguageTag()).blockingGet()
            .also { cachedBanners = it }
    }
    private val singleThreadScheduler: Scheduler =
        Schedulers.from(Executors.newSingleThreadExecutor())

    fun getBanners(): Single<PromotionalBanners> {
        return bannersSingle.subscribeOn(singleThreadScheduler).observeOn(Schedulers.io())
    }

    fun isCached(): Boolean {
        return cachedBanners != null
    }

    fun reset() {
        Timber.d("Reset Banners")
        cachedBanners = null
    }
}
