/*
 * Works out the PriceTier for a quantity from a base price and quantity-threshold prices.
 */
package ch.mitaza.android.presentation.dealproduct.viewmodel

import ch.mitaza.android.networking.models.data.TierPriceNM

class PriceTierCalculator(private val basePrice: Double, private val tierPrices: List<TierPriceNM>) {

	private fun discountForQty(quantity: Int): Double {
		// Picks the last entry in list order with qty ≤ quantity; for example, base 20, tier (2,
		// 18), quantity 3 gives discount 0.1 and price 18.
		val tierPrice = tierPrices.findLast { it.qty <= quantity }
		return if (tierPrice != null) (basePrice - tierPrice.price) / basePrice else 0.0
	}

	fun tierFor(quantity: Int): PriceTier {
		val discount = discountForQty(quantity)
		return PriceTier(
			quantity = quantity,
			price = basePrice - (discount * basePrice),
			anchorPrice = basePrice,
			discount = discount,
		)
	}
}
