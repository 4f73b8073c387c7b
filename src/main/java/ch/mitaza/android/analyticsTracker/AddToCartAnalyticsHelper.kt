/*
 * Reports an add-to-cart event for one product. The total is unit price times quantity, so price
 * 12.5 with quantity 2 gives 25.0. The item list holds one item, with the option, quantity and
 * position applied. The app language is mapped with mapLanguageCodeToEnum, which throws for codes
 * other than en, fr, de and it.
 */
package ch.mitaza.android.analyticsTracker

import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.models.data.OptionNM
import ch.mitaza.android.networking.models.data.ProductNM

object AddToCartAnalyticsHelper {
    fun trackAddToCart(
        analyticsTracker: AnalyticsTracker,
        userInteractor: UserInteractor,
        languageInteractor: LanguageInteractor,
        product: ProductNM,
        option: OptionNM?,
        quantity: Int,
        position: Int?,
        source: String? = null
    ) = analyticsTracker.trackAddToCart(
        product.price * quantity.toDouble(),
        listOf(product.toATItem(option = option, quantity = quantity, position = position)),
        userInteractor.userId,
        source,
        AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.appLanguage.language)
    )
}
