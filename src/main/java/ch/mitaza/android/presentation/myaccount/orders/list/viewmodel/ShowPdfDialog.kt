package ch.mitaza.android.presentation.myaccount.orders.list.viewmodel

import ch.mitaza.android.presentation.uievents.toui.ShowDialog

/**
 * Asks the screen to show the order's status message before its PDF; orderId is set when the PDF
 * can be fetched from the dialog's button, else null.
 */
class ShowPdfDialog(
    title: String?,
    message: String?,
    val orderId: String?
) : ShowDialog(title, message, null, null)
