/*
 * Turns network models for a category, a product, reference data, the cart and the user into
 * screen data for three detail screens: deal of the day, single product and travel city. The three
 * public builders share the same private helpers for variants, shipping, prices and tier cells, so
 * a rule changed in a helper changes every screen that uses it. The deal and travel builders take
 * the earlier screen state, and when that state already holds variants they reuse that same list
 * and set its selection flags in place instead of rebuilding it. Prices come from the product's
 * own price and anchor price unless tier prices exist; in that case a PriceTierCalculator picks
 * the tier for the current quantity. The base unit price is always the anchor price when it is
 * positive, otherwise the plain price.
 */
package ch.mitaza.android.presentation.dealproduct.data

import ch.mitaza.android.R
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.networking.models.cart.CartNM
import ch.mitaza.android.networking.models.cart.valueForCategory
import ch.mitaza.android.networking.models.data.CategoryFullNM
import ch.mitaza.android.networking.models.data.OptionNM
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.networking.models.data.TierPriceNM
import ch.mitaza.android.presentation.dealproduct.viewmodel.PriceTierCalculator
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.util.HtmlParserUtils
import ch.mitaza.android.util.StringUtils
import ch.mitaza.android.util.TimeUtils

/**
 * Extracts relevant information from deal variants.
 * Returns a triple containing the list of extracted variants, a boolean indicating
 * whether the selected variant is sold out, and a boolean indicating whether any deposit prices are available.
 */
private fun extractDealVariants(
    category: CategoryFullNM,
    existingVariants: List<DealVariant>?,
    existingHasDepositPrices: Boolean?,
    selectedVariantId: Long,
): Triple<List<DealVariant>, Boolean, Boolean> {
    // A category with null products is treated the same as one with an empty list.
    val products = category.products.orEmpty()
    // Reuse happens only when both earlier values are present. The reused list is neither
    // re-sorted nor rebuilt, and its selection flags are overwritten here, so the caller's earlier
    // state changes along with it.
    return if (existingVariants != null && existingHasDepositPrices != null) {
        var selectedVariantSoldOut = false
        existingVariants.forEach { variant ->
            variant.isSelected = variant.id == selectedVariantId
            // If no variant has the selected id, nothing is selected and the result reports not
            // sold out.
            if (variant.isSelected && variant.isSoldOut) selectedVariantSoldOut = true
        }
        Triple(existingVariants, selectedVariantSoldOut, existingHasDepositPrices)
    } else if (products.isNotEmpty()) {
        val variants = mutableListOf<DealVariant>()
        var selectedVariantSoldOut = false
        var hasDepositPrices = false
        products.forEach { product ->
            variants += product.toDealVariant(selectedVariantId, category.isFreeDeal())
            // One product with a deposit price is enough to set the flag for the whole deal.
            hasDepositPrices = hasDepositPrices || product.depositePriceAvailable
            if (selectedVariantId == product.id) {
                // Only the product whose id matches the selection decides the sold-out result. The
                // check is a plain string comparison of the availability type with "sold_out".
                selectedVariantSoldOut = "sold_out" == product.availability!!.type
            }
        }
        // sortWith is stable, so sold-out variants move to the end and each group keeps its
        // product order. For example, A(sold out), B, C(sold out) becomes B, A, C.
        variants.sortWith { v1, v2 ->
            when {
                v1.isSoldOut && !v2.isSoldOut -> 1
                !v1.isSoldOut && v2.isSoldOut -> -1
                else -> 0
            }
        }

        Triple(variants, selectedVariantSoldOut, hasDepositPrices)
    } else {
        // With no earlier state and no products, the deal gets no variants and counts as sold out.
        Triple(emptyList(), true, false)
    }
}

/**
 * Returns whether the selection is sold out, together with the option variants (null when the
 * product has no options).
 */
private fun extractProductVariants(
    maxAddToCartQuantity: Int,
    product: ProductNM,
    selectedVariantId: Long,
): Pair<Boolean, List<ProductVariant>?> {
    val productVariants: List<ProductVariant>?
    val productOptions = product.options.orEmpty()
    var productSoldOut = "sold_out" == product.availability!!.type
    // This branch covers a product with no options, or with one option whose attributeId is zero
    // or negative, meaning there is no real choice to make.
    if (productOptions.isEmpty() || (productOptions.size == 1 && productOptions[0].attributeId <= 0)) {
        if (productOptions.isNotEmpty()) {
            // A lone option without an attribute keeps the product's own availability
            val productOption = productOptions[0]
            productVariants = listOf(productOption.toProductVariant(maxAddToCartQuantity).apply {
                this.isSelected = true
            })
        } else {
            // A product without any options cannot be added, so it is reported as sold out and has
            // no variants.
            productSoldOut = true
            productVariants = null
        }
    } else {
        // When there are real options, the product-level availability is ignored. Only the
        // selected option's qty can mark it sold out. For example, options 5 (qty 3) and 6 (qty 0)
        // with 6 selected give true; an id that matches nothing gives false.
        productSoldOut = false
        val variants = mutableListOf<ProductVariant>()
        productOptions.forEach { productOption ->
            val variant = productOption.toProductVariant(maxAddToCartQuantity).also {
                it.isSelected = selectedVariantId == it.id
            }
            variants.add(variant)
            if (variant.isSelected) {
                productSoldOut = productOption.qty == 0
            }
        }
        productVariants = variants
    }
    return productSoldOut to productVariants
}

/**
 * Extracts shipping information from the user interactor and product.
 * Returns a triple containing the shipping cost, a shipping message, and a disclaimer.
 */
private fun extractShippingInfo(
    userInteractor: UserInteractor,
    product: ProductNM
): Triple<Double, String?, String?> {
    // A logged-in user's free-shipping message replaces the cost, but only for products that
    // actually charge shipping. In that case -1.0 is returned as the cost.
    return if (userInteractor.isLoggedIn() && userInteractor.freeShippingMessage != null && product.shippingCost > 0.0) {
        Triple(-1.0, userInteractor.freeShippingMessage, userInteractor.freeShippingDisclaimer)
    } else if (product.shippingCostMessage != null) {
        Triple(product.shippingCost, product.shippingCostMessage, null)
    } else {
        Triple(-1.0, null, null)
    }
}

/**
 * Receives selectedDealId as the product id used for the deal-level variants and the price, and
 * selectedVariantId as the option id inside that product.
 */
fun CategoryFullNM.toDotdScreenDD(
    referenceDataNM: ReferenceDataNM,
    userInteractor: UserInteractor,
    previousState: DotdScreenDD?,
    selectedDealId: Long,
    selectedVariantId: Long,
    processedAgeConfirmation: Boolean,
    currentQuantity: Int,
): DotdScreenDD {
    val currentDealId = selectedDealId
    val currentVariantId = selectedVariantId

    // The product may be null when no product in the category has the id. Every field below then
    // falls back to null, empty, or the defaults in this function.
    val product = getProductWithId(currentDealId)

    // Extract relevant fields for convenience
    val toBeConfirmed = product != null &&
        product.isAgeConfirmationRequired &&
        !processedAgeConfirmation

    // Without a product, the price shows "N/A", there is no compare price and the discount is 0.
    val (price, comparePrice, discount) = when {
        product != null -> product.pricesAndDiscounts(currentQuantity)
        else -> Triple(UiText.DynamicString("N/A"), null, 0)
    }

    // -1L marks both a missing date and a date string that TimeUtils could not parse.
    val availableUntilTimeStamp = getAvailableUntil()?.let {
        TimeUtils.availableUntilStringToDate(it)?.time
    } ?: -1L

    val productImages = product?.images
    val productTitle = product?.title
    val productBrand = product?.brandLabel
    val productShortDescription = product?.shortDescription
    // The deal id is passed as the selected id because the deal variants are the category's
    // products.
    val (variants, selectedVariantSoldOut, hasDepositPrices) = extractDealVariants(
        this,
        previousState?.variants,
        previousState?.hasDepositPrices,
        currentDealId
    )

    val (productSoldOut, productVariants) = if (product != null) {
        extractProductVariants(
            referenceDataNM.maxAddToCartQuantity,
            product,
            currentVariantId
        )
    } else {
        false to null
    }

    val productDescriptionHtml =
        product?.let { HtmlParserUtils.dealsDetailsDataToHtml(it.description) }
    val affiliateActive = product?.affiliate?.isActive == true

    val state = when {
        isOpensSoon() -> State.OPENS_SOON
        isClosed() -> State.CLOSED
        else -> State.OPEN
    }
    val (shippingCost, shippingMessage, shippingDisclaimer) = if (product != null) extractShippingInfo(
        userInteractor,
        product
    ) else Triple(-1.0, null, null)

    val suggestions = relatedItems?.map { it.toCrossSellingSuggestion() }
    // The screen is expired if either the chosen deal product or its chosen option is sold out.
    val isSoldOut = selectedVariantSoldOut || productSoldOut

    // Finds the largest maxSaleQty across the options, skipping a comparison whenever either value
    // is null. For example, [3, null, 7] gives 7. If the first value is null the running maximum
    // stays null, so [null, 5] gives Int.MAX_VALUE, which is also the result for no product or no
    // options.
    val maxProductQuantity = product?.options
        ?.takeIf(List<OptionNM>::isNotEmpty)
        ?.run {
            var max = this[0].maxSaleQty
            for (maxQty in this.drop(1).map { it.maxSaleQty }) {
                if (max != null && maxQty != null && max < maxQty) max = maxQty
            }
            max
        } ?: Int.MAX_VALUE

    // The shipping message is dropped when sold out, but the cost and disclaimer are still passed
    // through.
    return DotdScreenDD(
        isAgeConfirmationRequired = toBeConfirmed,
        isExpired = isSoldOut,
        availableUntil = availableUntilTimeStamp,
        brand = productBrand,
        title = productTitle,
        subtitle = productShortDescription,
        images = productImages.orEmpty(),
        suggestions = suggestions.orEmpty(),
        description = productDescriptionHtml,
        variants = variants,
        isAffiliate = affiliateActive,
        hasDepositPrices = hasDepositPrices,
        addToCartLabel = getAddToCartLabel(),
        isNoStress = isNoStress(),
        showBestPriceGuarantee = product?.myBestPriceGuarantee ?: false,
        state = state,
        fullPrice = comparePrice,
        price = price,
        discount = discount,
        shippingCost = shippingCost,
        shippingCostMessage = if (isSoldOut) null else shippingMessage,
        shippingCostDisclaimer = shippingDisclaimer,
        deliveryInfo = product?.deliveryInfo,
        options = productVariants.orEmpty(),
        addToCartOutOfStockLabel = getAddToCartOutOfStockLabel(),
        selectedProductPriceTierCells = product?.priceTierCells(currentQuantity, maxProductQuantity),
        priceTierCalculator = product?.priceTierCalculator(),
        categoryFullNM = this,
        selectedProductNM = product,
    )
}

/**
 * Single-product screen built directly from one ProductNM. Unlike the deal screen, expiry depends
 * only on the product's options, and the cart value for the product's category is included.
 */
fun ProductNM.toProductScreenDD(
    referenceDataNM: ReferenceDataNM,
    cartNM: CartNM,
    userInteractor: UserInteractor,
    selectedVariantId: Long,
    processedAgeConfirmation: Boolean,
    currentQuantity: Int,
): ProductScreenDD {
    val availableUntilTimeStamp = availableUntil?.let {
        TimeUtils.availableUntilStringToDate(it)?.time
    } ?: -1L
    val (price, comparePrice, discount) = pricesAndDiscounts(currentQuantity)

    // The description is always converted. Unlike the deal builder, there is no product null check
    // here.
    val productDescriptionHtml = description.let {
        HtmlParserUtils.dealsDetailsDataToHtml(
            it
        )
    }
    val (productSoldOut, productVariants) = extractProductVariants(
        referenceDataNM.maxAddToCartQuantity,
        this,
        selectedVariantId
    )
    val (shippingCost, shippingMessage, shippingDisclaimer) = extractShippingInfo(
        userInteractor,
        this
    )
    val suggestions = relatedItems?.map { it.toCrossSellingSuggestion() } ?: emptyList()

    val state = when {
        isOpensSoon -> State.OPENS_SOON
        isSaleClosed -> State.CLOSED
        else -> State.OPEN
    }
    // Uses the same base price rule as priceTierCalculator(), built inline here.
    val baseUnitPrice = (if (anchorPrice > 0.0) anchorPrice else this.price).toDouble()
    val toBeConfirmed = isAgeConfirmationRequired && !processedAgeConfirmation

    // The tier cells are limited by the selected option's available quantity. Without a selected
    // option, the global add-to-cart maximum from reference data is used.
    val maxProductQuantity = productVariants
        ?.firstOrNull(ProductVariant::isSelected)
        ?.availableQuantity
        ?: referenceDataNM.maxAddToCartQuantity

    return ProductScreenDD(
        isAgeConfirmationRequired = toBeConfirmed,
        isExpired = productSoldOut,
        availableUntil = availableUntilTimeStamp,
        brand = brand,
        brandLabel = brandLabel,
        title = title,
        subtitle = shortDescription,
        images = images.orEmpty(),
        suggestions = suggestions,
        description = productDescriptionHtml!!,
        fullPrice = comparePrice,
        price = price,
        discount = discount,
        shippingCost = shippingCost,
        shippingCostMessage = if (productSoldOut) null else shippingMessage,
        shippingCostDisclaimer = shippingDisclaimer,
        deliveryInfo = deliveryInfo,
        minOrder = minimumBasketAmount,
        valueInCart = cartNM.valueForCategory(categoryId),
        showBestPriceGuarantee = myBestPriceGuarantee,
        variants = productVariants.orEmpty(),
        state = state,
        priceTierCells = priceTierCells(
            selectedQty = currentQuantity,
            maxQty = maxProductQuantity,
        ),
        priceTierCalculator = tierPrices?.let { tiers ->
            PriceTierCalculator(
                basePrice = baseUnitPrice,
                tierPrices = tiers,
            )
        },
        productNM = this,
    )
}

/**
 * Travel city variant of the deal screen. It has no age confirmation, shipping or option variants,
 * so expiry comes only from the selected deal product, and the title comes from the category.
 */
fun CategoryFullNM.toTravelCityScreenDD(
    previousState: TravelCityScreenDD?,
    selectedDealId: Long,
    currentQuantity: Int,
): TravelCityScreenDD {
    val currentDealId = selectedDealId

    val product = getProductWithId(currentDealId)

    val (price, comparePrice, discount) = when {
        product != null -> product.pricesAndDiscounts(currentQuantity)
        else -> Triple(UiText.DynamicString("N/A"), null, 0)
    }

    val availableUntilTimeStamp = getAvailableUntil()?.let {
        TimeUtils.availableUntilStringToDate(it)?.time
    } ?: -1L

    val productImages = product?.images
    val productShortDescription = product?.shortDescription
    val (variants, selectedVariantSoldOut, hasDepositPrices) = extractDealVariants(
        this,
        previousState?.variants,
        previousState?.hasDepositPrices,
        currentDealId
    )

    val productDescriptionHtml =
        product?.let { HtmlParserUtils.dealsDetailsDataToHtml(it.description) }
    val affiliateActive = product?.affiliate?.isActive == true

    val state = when {
        isOpensSoon() -> State.OPENS_SOON
        isClosed() -> State.CLOSED
        else -> State.OPEN
    }

    val suggestions = relatedItems?.map { it.toCrossSellingSuggestion() }

    // Same largest-maxSaleQty rule as the deal screen, including the null and Int.MAX_VALUE cases.
    val maxProductQuantity = product?.options
        ?.takeIf(List<OptionNM>::isNotEmpty)
        ?.run {
            var max = this[0].maxSaleQty
            for (maxQty in this.drop(1).map { it.maxSaleQty }) {
                if (max != null && maxQty != null && max < maxQty) max = maxQty
            }
            max
        } ?: Int.MAX_VALUE

    return TravelCityScreenDD(
        isExpired = selectedVariantSoldOut,
        availableUntil = availableUntilTimeStamp,
        title = getTitle(),
        subtitle = productShortDescription,
        images = productImages.orEmpty(),
        suggestions = suggestions.orEmpty(),
        description = productDescriptionHtml,
        variants = variants,
        isAffiliate = affiliateActive,
        hasDepositPrices = hasDepositPrices,
        addToCartLabel = getAddToCartLabel(),
        isNoStress = isNoStress(),
        showBestPriceGuarantee = isBestPriceGuaranteed(),
        state = state,
        fullPrice = comparePrice,
        price = price,
        discount = discount,
        addToCartOutOfStockLabel = getAddToCartOutOfStockLabel(),
        selectedProductPriceTierCells = product?.priceTierCells(currentQuantity, maxProductQuantity),
        categoryFullNM = this,
        selectedProductNM = product,
    )
}

/**
 * The struck-through anchor and the discount appear only when the base price beats the tier price
 * by at least 1.0. For example, base 20 with tier 15 gives anchor 20 and discount 5/20 = 0.25,
 * while tier 19.5 shows neither. A cell is selected only when its qty equals the selected quantity
 * exactly.
 */
fun TierPriceNM.toUIModel(
    baseUnitPrice: Double,
    selectedQty: Int,
): PriceTierCell = PriceTierCell(
    qty = qty,
    price = StringUtils.formatPrice(price),
    anchorPrice = (baseUnitPrice - this.price).takeIf { it >= 1.0 }
        ?.let { StringUtils.formatPrice(baseUnitPrice) },
    discount = calculateDiscount(baseUnitPrice, this.price),
    isSelected = selectedQty == this.qty
)

/**
 * Returns the display price, the compare price and the whole-number discount percent for the given
 * quantity.
 */
private fun ProductNM.pricesAndDiscounts(
    quantity: Int,
): Triple<UiText, String?, Int> {
    // A price of exactly zero is shown as the free label instead of a formatted amount.
    var price: UiText =
        if (this.price == 0.0f) UiText.StringResource(R.string.free_label) else UiText.DynamicString(
            StringUtils.formatPrice(this.price)
        )
    // No compare price is shown when the anchor equals the price or is not positive.
    var comparePrice: String? =
        if (this.price == anchorPrice || anchorPrice <= 0.0) {
            null
        } else {
            StringUtils.formatPrice(anchorPrice)
        }
    // A free product always reports a 100 discount, whatever the model's discount field holds.
    var discount = if (this.price == 0.0f) 100 else this.discount

    val baseUnitPrice = if (anchorPrice > 0.0) anchorPrice else this.price
    val tierPrices = tierPrices
    // When tier prices exist, the tier for the quantity overrides all three values computed above.
    if (tierPrices != null) {
        val tier = PriceTierCalculator(
            basePrice = baseUnitPrice.toDouble(),
            tierPrices = tierPrices
        ).tierFor(quantity = quantity)

        // The fractional discount is truncated, so a tier discount of 0.255 becomes 25.
        discount = (tier.discount * 100).toInt()
        price = if (tier.price == 0.0) {
            UiText.StringResource(R.string.free_label)
        } else {
            UiText.DynamicString(StringUtils.formatPrice(tier.price))
        }
        // The tier anchor price is shown only when the truncated discount is positive.
        comparePrice = if (discount > 0) StringUtils.formatPrice(tier.anchorPrice) else null
    }

    return Triple(price, comparePrice, discount)
}

/**
 * actualPrice is the base unit price. A saving under 1 yields no label; for example, 40 against 30
 * gives formatDiscount(0.25).
 */
private fun calculateDiscount(actualPrice: Double, tierPrice: Double): String? {
    val difference = actualPrice - tierPrice
    return if (difference < 1) null else StringUtils.formatDiscount(difference / actualPrice)
}

/**
 * Returns null when the product has no tier prices, so callers can tell that case apart from an
 * empty list.
 */
private fun ProductNM.priceTierCells(
    selectedQty: Int,
    maxQty: Int,
): List<PriceTierCell>? {
    val tierPrices = tierPrices ?: return null

    val baseUnitPrice = (if (anchorPrice > 0.0) anchorPrice else price).toDouble()

    // Tiers whose qty exceeds maxQty are dropped, and the remaining tiers keep their model order.
    return tierPrices
        .filter { it.qty <= maxQty }
        .map { it.toUIModel(baseUnitPrice, selectedQty) }
}

/**
 * Returns null without tier prices. The base is the anchor price when positive, otherwise the
 * price, matching pricesAndDiscounts and priceTierCells.
 */
fun ProductNM.priceTierCalculator(): PriceTierCalculator? {
    return tierPrices?.let { tiers ->
        PriceTierCalculator(
            basePrice = (if (anchorPrice > 0.0) anchorPrice else price).toDouble(),
            tierPrices = tiers
        )
    }
}
