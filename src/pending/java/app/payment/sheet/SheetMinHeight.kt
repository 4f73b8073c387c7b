/*
 * When invoked, reads the sheet's minimum-height dimension in pixels and truncates it to an Int.
 */
package app.payment.sheet

import ch.datatrans.payment.R

class SheetMinHeight(val sheet: BottomSheet2) : () -> Int {
    override fun invoke(): Int {
        return sheet.resources.getDimension(R.dimen.dtpl_bottom_sheet_min_height).toInt()
    }
}
