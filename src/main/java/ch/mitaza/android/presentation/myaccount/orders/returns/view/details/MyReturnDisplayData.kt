package ch.mitaza.android.presentation.myaccount.orders.returns.view.details

/**
 * Rows of one return, in display order: header, info, returned items, footer.
 */
data class MyReturnDisplayData(val items: List<MyReturnItem>)
