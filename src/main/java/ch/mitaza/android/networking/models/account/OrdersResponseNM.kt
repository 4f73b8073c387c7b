package ch.mitaza.android.networking.models.account

/**
 * One page of GET v3/user/orders.
 */
class OrdersResponseNM(val items: List<OrderNM>)
