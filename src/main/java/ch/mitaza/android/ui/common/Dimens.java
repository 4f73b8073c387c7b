/*
 * Supplies fixed spacing values in dp for the common UI package, in two forms: composable getters
 * that return the raw float inside a replaceable composer group, and boxed Dp static fields
 * holding the same numbers. The getters compute nothing from the composition. Their group and
 * trace calls only keep the composer's group stack balanced and show up in composition traces.
 */
package ch.mitaza.android.ui.common;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

public final class Dimens {
    public static final Dimens INSTANCE = new Dimens();

    private Dimens() {
    }

    public final float getDefaultPadding(Composer composer, int i) {
        // Every getter opens a replaceable group under its own fixed key and closes it before
        // returning. An early return placed between the two calls would leave the composer's group
        // stack unbalanced.
        composer.startReplaceableGroup(508756922);
        if (ComposerKt.isTraceInProgress()) {
            // The int argument is only passed on here as trace data and does not change the
            // returned value.
            ComposerKt.traceEventStart(508756922, i, -1, "ch.mitaza.android.ui.common.Dimens.<get-defaultPadding> (Dimens.kt:9)");
        }

        float defaultPadding = 8;

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceableGroup();
        return defaultPadding;
    }

    public final float getSmallPadding(Composer composer, int i) {
        composer.startReplaceableGroup(514064494);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(514064494, i, -1, "ch.mitaza.android.ui.common.Dimens.<get-smallPadding> (Dimens.kt:13)");
        }

        float smallPadding = 4;

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceableGroup();
        return smallPadding;
    }

    public final float getCustomStartPadding(Composer composer, int i) {
        composer.startReplaceableGroup(-1384882470);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1384882470, i, -1, "ch.mitaza.android.ui.common.Dimens.<get-customStartPadding> (Dimens.kt:29)");
        }

        float customStartPadding = 10;

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceableGroup();
        return customStartPadding;
    }

    /*
     * Kotlin-facing values: Kotlin callers read these as Dimens.defaultPadding (boxed Dp, the same
     * fixed values as the getters above).
     */
    public static final Dp defaultPadding = ComposeValues.boxDp(8);
    public static final Dp smallPadding = ComposeValues.boxDp(4);
    public static final Dp customStartPadding = ComposeValues.boxDp(10);
}
