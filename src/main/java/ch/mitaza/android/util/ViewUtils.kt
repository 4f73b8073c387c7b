/*
 * Extension helpers for views: one attaches a single SingleScrollDirectionEnforcer to a
 * RecyclerView, one briefly flashes a view's background, and one tints an ImageView's background
 * drawable.
 */
package ch.mitaza.android.util

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import ch.mitaza.android.R

fun RecyclerView.enforceSingleScrollDirection() {
    val enforcer = SingleScrollDirectionEnforcer()
    // The same enforcer instance is registered for both touch and scroll events, so any state it
    // keeps sees both streams.
    addOnItemTouchListener(enforcer)
    addOnScrollListener(enforcer)
}

fun View.flash() {
    val colorFrom = ContextCompat.getColor(context, android.R.color.white)
    val colorMiddle = ContextCompat.getColor(context, R.color.mitaza_red_new_more_transparent)
    // With three stops, the background goes from white to the red and back to white in one 1200 ms
    // run, ending solid white.
    ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorMiddle, colorFrom).apply {
        duration = 1200
        addUpdateListener { animator -> setBackgroundColor(animator.animatedValue as Int) }
        startDelay = 200
    }.start()
}

fun ImageView.setTint(@ColorRes colorResId: Int) {
    // The tint goes on the background, not the image drawable.
    DrawableCompat.wrap(background).also { wrapped ->
        val color = ContextCompat.getColor(context, colorResId)
        DrawableCompat.setTint(wrapped, color)
    }
}
