package ch.mitaza.android.presentation.myaccount.orders.returns.view.list

/**
 * Wraps the list of return rows that MyReturnsViewModel passes to the returns list screen.
 */
data class MyReturnsDisplayData(val returnItems: List<ReturnItem>)
