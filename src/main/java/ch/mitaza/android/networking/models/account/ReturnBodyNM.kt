package ch.mitaza.android.networking.models.account

/**
 * Body of POST v3/user/orders/{orderId}/returns: per order item id, how many and why.
 */
class ReturnBodyNM(val items: Map<String, QtyAndReasonNM>)

class QtyAndReasonNM(val qty: Int, val reason: String?)
