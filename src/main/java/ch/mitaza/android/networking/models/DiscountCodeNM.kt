package ch.mitaza.android.networking.models

/**
 * Body of POST v5/checkout/discount-codes: the code (may be null) and the gifts chosen.
 */
class DiscountCodeNM(val discountCode: String?, val gifts: List<GiftIdNM>) {
    class GiftIdNM(val id: Long)
}
