/*
 * Holds everything the deal product screen renders for one product, from titles and images through
 * pricing, shipping, variants and price tiers, along with the network product model it was built
 * from. Equality, hashing and the text form are written out field by field, so two instances built
 * from equal values compare equal and hash alike. The sale state and expiry flag are private and
 * are read only in getAddToCartButtonState, where together they pick the look of the add-to-cart
 * button.
 */
package ch.mitaza.android.presentation.dealproduct.data

import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.presentation.customviews.AddToCartButtonState
import ch.mitaza.android.presentation.dealproduct.viewmodel.PriceTierCalculator
import ch.mitaza.android.ui.UiText

class ProductScreenDD(
    val isAgeConfirmationRequired: Boolean,
    private val isExpired: Boolean,
    val availableUntil: Long,
    val brand: String?,
    val brandLabel: String?,
    val title: String?,
    val subtitle: String?,
    val images: List<String>,
    val suggestions: List<CrossSellingSuggestion>,
    val description: String,
    val fullPrice: String?,
    val price: UiText,
    val discount: Int,
    val shippingCost: Double,
    val shippingCostMessage: String?,
    val shippingCostDisclaimer: String?,
    val deliveryInfo: String?,
    val minOrder: Double,
    val valueInCart: Double,
    val showBestPriceGuarantee: Boolean,
    val variants: List<ProductVariant>,
    private val state: State,
    val priceTierCells: List<PriceTierCell>?,
    val priceTierCalculator: PriceTierCalculator?,
    val productNM: ProductNM,
) {
    /**
     * Compares every constructor value in declaration order, including the private ones, and
     * returns false at the first difference. Nullable fields and lists use their own equals, so
     * two image lists match only when they hold equal items in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductScreenDD) return false

        if (isAgeConfirmationRequired != other.isAgeConfirmationRequired) return false
        if (isExpired != other.isExpired) return false
        if (availableUntil != other.availableUntil) return false
        if (brand != other.brand) return false
        if (brandLabel != other.brandLabel) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (images != other.images) return false
        if (suggestions != other.suggestions) return false
        if (description != other.description) return false
        if (fullPrice != other.fullPrice) return false
        if (price != other.price) return false
        if (discount != other.discount) return false
        // Doubles are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0. This
        // matches how Double.hashCode treats those values in hashCode, which keeps equals and
        // hashCode consistent; minOrder and valueInCart follow the same rule.
        if (shippingCost.compareTo(other.shippingCost) != 0) return false
        if (shippingCostMessage != other.shippingCostMessage) return false
        if (shippingCostDisclaimer != other.shippingCostDisclaimer) return false
        if (deliveryInfo != other.deliveryInfo) return false
        if (minOrder.compareTo(other.minOrder) != 0) return false
        if (valueInCart.compareTo(other.valueInCart) != 0) return false
        if (showBestPriceGuarantee != other.showBestPriceGuarantee) return false
        if (variants != other.variants) return false
        if (state != other.state) return false
        if (priceTierCells != other.priceTierCells) return false
        if (priceTierCalculator != other.priceTierCalculator) return false
        if (productNM != other.productNM) return false

        return true
    }

    /**
     * Folds each field into the running result by multiplying by 31 and adding the field's hash,
     * in the same order equals checks the fields. Null fields add 0.
     */
    override fun hashCode(): Int {
        var result = isAgeConfirmationRequired.hashCode()
        result = 31 * result + isExpired.hashCode()
        result = 31 * result + availableUntil.hashCode()
        result = 31 * result + (brand?.hashCode() ?: 0)
        result = 31 * result + (brandLabel?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + images.hashCode()
        result = 31 * result + suggestions.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (fullPrice?.hashCode() ?: 0)
        result = 31 * result + price.hashCode()
        // discount is an Int, so its value is added as it stands: a discount of 15 adds 15 after
        // the multiplication.
        result = 31 * result + discount
        result = 31 * result + shippingCost.hashCode()
        result = 31 * result + (shippingCostMessage?.hashCode() ?: 0)
        result = 31 * result + (shippingCostDisclaimer?.hashCode() ?: 0)
        result = 31 * result + (deliveryInfo?.hashCode() ?: 0)
        result = 31 * result + minOrder.hashCode()
        result = 31 * result + valueInCart.hashCode()
        result = 31 * result + showBestPriceGuarantee.hashCode()
        result = 31 * result + variants.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + (priceTierCells?.hashCode() ?: 0)
        result = 31 * result + (priceTierCalculator?.hashCode() ?: 0)
        result = 31 * result + productNM.hashCode()
        return result
    }

    /**
     * Prints all fields, including the private state and isExpired, so logged instances show why
     * the button looks the way it does.
     */
    override fun toString(): String =
        "ProductScreenDD(isAgeConfirmationRequired=$isAgeConfirmationRequired, isExpired=$isExpired, " +
            "availableUntil=$availableUntil, brand=$brand, brandLabel=$brandLabel, title=$title, " +
            "subtitle=$subtitle, images=$images, suggestions=$suggestions, description=$description, " +
            "fullPrice=$fullPrice, price=$price, discount=$discount, shippingCost=$shippingCost, " +
            "shippingCostMessage=$shippingCostMessage, shippingCostDisclaimer=$shippingCostDisclaimer, " +
            "deliveryInfo=$deliveryInfo, minOrder=$minOrder, valueInCart=$valueInCart, " +
            "showBestPriceGuarantee=$showBestPriceGuarantee, variants=$variants, state=$state, " +
            "priceTierCells=$priceTierCells, priceTierCalculator=$priceTierCalculator, productNM=$productNM)"

    /**
     * Maps the sale state to a button state. Expiry is consulted only while the sale is open.
     */
    fun getAddToCartButtonState(): AddToCartButtonState =
        when (state) {
            // An open but expired deal shows as sold out, so OPEN with isExpired true gives
            // SOLD_OUT. OPENS_SOON and CLOSED ignore isExpired entirely.
            State.OPEN -> if (isExpired) AddToCartButtonState.SOLD_OUT else AddToCartButtonState.DEFAULT
            State.OPENS_SOON -> AddToCartButtonState.OPENS_SOON
            State.CLOSED -> AddToCartButtonState.SALE_CLOSED
        }
}
