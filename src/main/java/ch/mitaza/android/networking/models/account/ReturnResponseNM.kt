package ch.mitaza.android.networking.models.account

/**
 * Answer of POST v3/user/orders/{orderId}/returns.
 */
class ReturnResponseNM(val message: String?)
