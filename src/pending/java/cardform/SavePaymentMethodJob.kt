/*
 * Updates the stored DCC preference for a saved payment method's alias. If the request settings
 * carry DCC details, the stored entry is removed. Otherwise it is read, stamped with the current
 * formatted date, has its selection count incremented, and is written back as JSON.
 */
package cardform

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import com.google.gson.Gson
import java.util.Calendar
import model.RequestSettings
import preferences.DccPreferenceManager

suspend fun savePaymentMethod(
    settings: RequestSettings?,
    owner: PaymentViewModel,
    method: SavedPaymentMethod
) {
    val alias = method.alias

    val dccPreferences = owner.dccPreferences
    // A null settings value counts as having no DCC details and takes the update path.
    if (settings?.dccDetails != null) {
        dccPreferences.repository.remove(DccPreferenceManager.keyFor(alias), true)
    } else {
        val preference = dccPreferences.read(alias)

        val lastSelection = dccPreferences
            .dateFormatter
            .format(Calendar.getInstance().time)

        preference.lastSelection = lastSelection
        preference.selectionCount++

        dccPreferences.repository
            .save(DccPreferenceManager.keyFor(alias), Gson().toJson(preference), true)
    }
}
