/*
 * A spinner that calls an extra click listener after every programmatic setSelection call, passing
 * itself as the view.
 */
package ch.mitaza.android.presentation.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatSpinner

open class MySpinner : AppCompatSpinner {
    var myOnSelectionListener: View.OnClickListener? = null

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    /**
     * The listener runs after the superclass has applied the position, so it can read the new
     * selection.
     */
    override fun setSelection(position: Int) {
        super.setSelection(position)
        myOnSelectionListener?.onClick(this)
    }

    override fun setSelection(position: Int, animate: Boolean) {
        super.setSelection(position, animate)
        myOnSelectionListener?.onClick(this)
    }
}
