/*
 * Turns each Unit emission into the SwipeToRefresh UI event.
 */
package ch.mitaza.android.presentation.myaccount.orders.list.view

import ch.mitaza.android.presentation.uievents.fromui.SwipeToRefresh

internal val SwipeToRefreshMapper: (Unit) -> SwipeToRefresh = { SwipeToRefresh }
