package ch.mitaza.android.presentation.quickadd

import ch.mitaza.android.analytics.AdjustAnalyticsHelper
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.analyticsTracker.toATItem
import ch.mitaza.android.domain.cart.CartInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.presentation.dealproduct.data.ProductVariant
import ch.mitaza.android.presentation.dealproduct.data.toProductVariant
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale

/**
 * Quick add of one product: the user picks a variant (when there is a choice) and a quantity, and
 * adds them to the cart.
 */
class QuickAddToCartViewModel(
    private val cartInteractor: CartInteractor,
    private val referenceDataInteractor: ReferenceDataInteractor,
    private val product: ProductNM,
    private val analyticsHelper: AnalyticsTracker,
    private val adjustHelper: AdjustAnalyticsHelper,
) : HandledErrorViewModelImpl() {

    private val quantity = BehaviorSubject.createDefault(1)
    private val selectedOptionId = BehaviorSubject.createDefault(NO_OPTION)

    /**
     * The variants come from the product's options; a single option without an attribute is no
     * choice and is preselected. The maximum quantity falls back to the reference data's.
     */
    val viewModel: Observable<QuickAddToCartData> =
        Observable.combineLatest(
            referenceDataInteractor.getReferenceData().map { it.maxAddToCartQuantity },
            quantity,
            selectedOptionId,
        ) { maxQuantity, qty, optionId ->
            val options = product.options.orEmpty()
            val variants = if (options.isEmpty()) null else options.map { option ->
                option.toProductVariant(maxQuantity).also {
                    it.isSelected = it.id == optionId || (options.size == 1 && it.isUniqueSize)
                }
            }
            QuickAddToCartData(
                imgUrl = product.images?.firstOrNull(),
                quantity = qty,
                variants = variants,
                title = product.title,
                fullPrice = product.anchorPrice.toDouble(),
                discountedPrice = product.price.toDouble(),
            )
        }

    fun onItemClick(variant: ProductVariant) {
        if (variant.isAvailable) {
            quantity.onNext(minOf(quantity.value ?: 1, variant.availableQuantity))
            selectedOptionId.onNext(variant.id)
        }
    }

    fun onQuantityChange(newQuantity: Int) {
        quantity.onNext(newQuantity)
    }

    /**
     * Adds the chosen option, or the only one, in the chosen quantity. Fails without an option.
     */
    fun addToCart(): Completable {
        val options = product.options.orEmpty()
        val option = options.firstOrNull { it.optionId == selectedOptionId.value }
            ?: options.singleOrNull()
            ?: return Completable.error(IllegalStateException("No option selected"))
        val qty = quantity.value ?: 1
        return cartInteractor.addToCart(product.id, option.attributeId, option.optionId, qty)
            .ignoreElements()
            .doOnError { handleError(it) }
            .doOnComplete {
                // The app's language is the default locale's (set by the locale helper); a language
                // the tracker does not know skips the event instead of failing the add.
                runCatching { AnalyticsConstants.mapLanguageCodeToEnum(Locale.getDefault().language) }
                    .getOrNull()?.let { language ->
                        analyticsHelper.trackAddToCart(
                            product.price * qty.toDouble(),
                            listOf(product.toATItem(option = option, quantity = qty)),
                            null,
                            null,
                            language
                        )
                    }
                adjustHelper.trackAddToCart(product)
            }
    }

    private companion object {
        const val NO_OPTION = -1L
    }
}
