/*
 * Makes the activity's pending transition slide up on entry, with 0 meaning no exit animation.
 */
package app.payment.sheet

import android.app.Activity
import ch.datatrans.payment.R

object SheetTransitions {
    fun applySlideUpTransition(activity: Activity) {
        activity.overridePendingTransition(R.anim.dtpl_slide_up, 0)
    }
}
