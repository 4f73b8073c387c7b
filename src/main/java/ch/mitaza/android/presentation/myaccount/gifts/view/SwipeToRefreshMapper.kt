package ch.mitaza.android.presentation.myaccount.gifts.view

import ch.mitaza.android.presentation.uievents.fromui.SwipeToRefresh

/**
 * A mapper to generate a [SwipeToRefresh] object from a unit object.
 */
internal object SwipeToRefreshMapper : (Unit) -> SwipeToRefresh {
    /**
     * Every emission maps to the same SwipeToRefresh object. The Unit value is ignored.
     */
    override fun invoke(unit: Unit): SwipeToRefresh = SwipeToRefresh
}
