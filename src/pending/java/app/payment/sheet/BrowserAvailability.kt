/*
 * Checks, when invoked, whether any installed browser can host Custom Tabs. It returns that flag
 * together with the registered transaction and sheet options built with the transaction's testing
 * flag.
 */
package app.payment.sheet

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import app.payment.sheet.SheetOptions
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.bottomsheet.TransactionSheetActivity

class BrowserAvailability(val activity: TransactionSheetActivity) : () -> BrowserCheckResult {
    override fun invoke(): BrowserCheckResult {
        // A transaction must already be registered before this runs, or the `!!` throws.
        val transaction = TransactionRegistry.transaction!!
        val sheetOptions = SheetOptions(activity, transaction.options.isTesting)
        val packageManager = activity.packageManager

        // A browsable VIEW intent for an https address resolves to the installed web browsers.
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.datatrans.ch"))
        activityIntent.addCategory(Intent.CATEGORY_BROWSABLE)

        // Keep only browsers that also offer a Custom Tabs service
        val resolvedActivityList = packageManager.queryIntentActivities(activityIntent, 0)
        val browsers = mutableListOf<ResolveInfo>()
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
            serviceIntent.setPackage(info.activityInfo.packageName)
            // A null result means the package offers no service for that action, so it is skipped.
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                browsers.add(info)
            }
        }

        // For example, if two browsers are found and only one has the service, the list holds one
        // entry and the flag is true.
        return BrowserCheckResult(transaction, sheetOptions, browsers.isNotEmpty())
    }
}
