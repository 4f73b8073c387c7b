/*
 * One cart group: its items, delivery date, amount still missing to reach the minimum order, sale
 * type and an optional schedule.
 */
package ch.mitaza.android.presentation.cart.data

import ch.mitaza.android.networking.models.DateOrTimeNM
import ch.mitaza.android.networking.models.data.SaleType

data class CartCategoryItem(
    val id: Long,
    val name: String?,
    val deliveryDate: String?,
    val minOrderMissingAmount: Double,
    val items: List<CartItem>,
    val saleType: SaleType?,
    val schedule: Map<DateOrTimeNM, List<DateOrTimeNM>>?) : CartListItem
