/*
 * Holds one cart row's data: prices kept as display strings, quantity with its maximum, and an
 * optional stock error.
 */
package ch.mitaza.android.presentation.cart.data

import ch.mitaza.android.presentation.dealproduct.viewmodel.PriceTierCalculator

/**
 * Only receiverName is a var, so it can change after the item is created.
 */
data class CartItem(
    val id: Long,
    val imageUrl: String?,
    val title: String,
    val option: String?,
    val quantity: Int,
    val maxQuantity: Int,
    val priceFull: String?,
    val priceDiscounted: String,
    var receiverName: String?,
    private val isFree: Boolean,
    val priceTierCalculator: PriceTierCalculator?,
    val deliveryInformation: String?,
    val stockError: CartItemStockError?
)
