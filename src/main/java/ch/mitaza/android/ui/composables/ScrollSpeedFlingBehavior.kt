package ch.mitaza.android.ui.composables

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import kotlin.math.abs

/**
 * A fling that travels further than the default one: the release velocity is scaled by
 * [SPEED_FACTOR] before it decays along [flingDecay]. Returns the velocity left when the list
 * stopped it (0 when the decay ran out on its own).
 */
class ScrollSpeedFlingBehavior(
    private val flingDecay: DecayAnimationSpec<Float>,
) : FlingBehavior {
    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
        if (abs(initialVelocity) <= 1f) return initialVelocity
        var velocityLeft = initialVelocity * SPEED_FACTOR
        var lastValue = 0f
        AnimationState(initialValue = 0f, initialVelocity = velocityLeft).animateDecay(flingDecay) {
            val delta = value - lastValue
            val consumed = scrollBy(delta)
            lastValue = value
            velocityLeft = velocity
            // The list reached an end: stop here and hand the rest of the velocity back.
            if (abs(delta - consumed) > 0.5f) cancelAnimation()
        }
        return velocityLeft
    }

    companion object {
        const val SPEED_FACTOR = 2f
    }
}

/** Kotlin entry to ScrollFlingBehaviorKt.maxScrollFlingBehavior (the remembered fling behavior). */
@Composable
fun maxScrollFlingBehavior(): FlingBehavior = ScrollFlingBehaviorKt.maxScrollFlingBehavior(currentComposer, 0)
