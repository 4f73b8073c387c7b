/*
 * Builds a FlingBehavior from Compose's spline-based decay spec and remembers it across
 * recompositions.
 */
package ch.mitaza.android.ui.composables;

import androidx.compose.animation.SplineBasedFloatDecayAnimationSpec_androidKt;
import androidx.compose.animation.core.DecayAnimationSpec;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public abstract class ScrollFlingBehaviorKt {
    public static final FlingBehavior maxScrollFlingBehavior(Composer composer, int i) {
        composer.startReplaceableGroup(2139943684);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2139943684, i, -1, "ch.mitaza.android.ui.composables.maxScrollFlingBehavior (ScrollFlingBehavior.kt:13)");
        }

        DecayAnimationSpec<Float> rememberSplineBasedDecay = SplineBasedFloatDecayAnimationSpec_androidKt.rememberSplineBasedDecay(composer, 0);

        // This inner replaceable group wraps the remember logic and must close before the outer
        // group ends.
        composer.startReplaceableGroup(1157296644);

        boolean changed = composer.changed(rememberSplineBasedDecay);
        Object rememberedValue = composer.rememberedValue();
        // A new ScrollSpeedFlingBehavior is built only when the decay spec has changed or the slot
        // still holds the Empty sentinel on first composition. Otherwise the stored instance is
        // reused, so callers keep one object between recompositions.
        if ((changed) || (rememberedValue == Composer.Companion.getEmpty())) {
            rememberedValue = new ScrollSpeedFlingBehavior(rememberSplineBasedDecay);
            composer.updateRememberedValue(rememberedValue);
        }

        composer.endReplaceableGroup();
        // The cast holds because this method stores nothing in this slot except
        // ScrollSpeedFlingBehavior instances.
        ScrollSpeedFlingBehavior scrollSpeedFlingBehavior = (ScrollSpeedFlingBehavior) rememberedValue;

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceableGroup();
        return scrollSpeedFlingBehavior;
    }
}
