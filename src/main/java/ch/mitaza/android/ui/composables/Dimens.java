/*
 * Provides spacing and elevation values for the composables package. The composable getters
 * resolve dimension resources through dimensionResource inside a replaceable composer group, so
 * they must be called during composition and follow whatever resource values the current
 * configuration selects. The Dp static fields hold fixed numbers for callers that have no
 * Composer. cardElevation is the one value both forms share: its getter needs no composer and
 * unwraps that same field.
 */
package ch.mitaza.android.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PrimitiveResources_androidKt;
import androidx.compose.ui.unit.Dp;

import ch.mitaza.android.R;
import ch.mitaza.android.ui.common.ComposeValues;

public final class Dimens {
    public static final Dimens INSTANCE = new Dimens();
    /**
     * Declared before the getters and read by getCardElevation_D9Ej5fM. Unlike the padding fields,
     * it is the source of its value rather than a copy of a resource.
     */
    public static final Dp cardElevation = ComposeValues.boxDp(4);

    private Dimens() {
    }

    public final float getDefaultPadding(Composer composer, int i) {
        // Each getter opens and closes a replaceable group under its own fixed key on every path.
        // An early return in between would unbalance the composer's group stack.
        composer.startReplaceableGroup(-2136278821);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2136278821, i, -1, "ch.mitaza.android.ui.composables.Dimens.<get-defaultPadding> (Dimens.kt:11)");
        }

        // Resolves R.dimen.default_margin against the current configuration and returns it as a dp
        // float. The getter's own int argument only reaches the trace call.
        float dimensionResource = PrimitiveResources_androidKt.dimensionResource(R.dimen.default_margin, composer, 6);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceableGroup();
        return dimensionResource;
    }

    public final float getSmallPadding(Composer composer, int i) {
        composer.startReplaceableGroup(1790954663);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1790954663, i, -1, "ch.mitaza.android.ui.composables.Dimens.<get-smallPadding> (Dimens.kt:15)");
        }

        float dimensionResource = PrimitiveResources_androidKt.dimensionResource(R.dimen.default_small_margin, composer, 6);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceableGroup();
        return dimensionResource;
    }

    public final float getDoublePadding(Composer composer, int i) {
        composer.startReplaceableGroup(-1189019551);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1189019551, i, -1, "ch.mitaza.android.ui.composables.Dimens.<get-doublePadding> (Dimens.kt:19)");
        }

        float dimensionResource = PrimitiveResources_androidKt.dimensionResource(R.dimen.default_double_margin, composer, 6);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceableGroup();
        return dimensionResource;
    }

    public final float getCustomStartPadding(Composer composer, int i) {
        composer.startReplaceableGroup(-1111125573);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1111125573, i, -1, "ch.mitaza.android.ui.composables.Dimens.<get-customStartPadding> (Dimens.kt:27)");
        }

        float dimensionResource = PrimitiveResources_androidKt.dimensionResource(R.dimen.custom_start_padding, composer, 6);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceableGroup();
        return dimensionResource;
    }

    public final float getCustomEndPadding(Composer composer, int i) {
        composer.startReplaceableGroup(-1451317587);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1451317587, i, -1, "ch.mitaza.android.ui.composables.Dimens.<get-customEndPadding> (Dimens.kt:31)");
        }

        float dimensionResource = PrimitiveResources_androidKt.dimensionResource(R.dimen.custom_start_padding, composer, 6);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceableGroup();
        return dimensionResource;
    }

    /**
     * Needs no Composer because it reads the fixed cardElevation field instead of a resource.
     * getValue unwraps the Dp to its float dp number.
     */
    public final float getCardElevation_D9Ej5fM() {
        return cardElevation.getValue();
    }

    /*
     * Kotlin-facing values: Kotlin callers read these as Dimens.defaultPadding (boxed Dp). A static
     * field cannot read a resource, so each holds the dp value of the dimension resource its getter
     * reads (src/main/res/values/ui.xml: keep the two in step).
     */
    public static final Dp defaultPadding = ComposeValues.boxDp(16);
    /**
     * These fixed numbers do not follow configuration-specific resource values. In a configuration
     * that overrides one of the dimensions, a static field and its getter can therefore return
     * different values.
     */
    public static final Dp smallPadding = ComposeValues.boxDp(8);
    public static final Dp doublePadding = ComposeValues.boxDp(32);
    public static final Dp customStartPadding = ComposeValues.boxDp(10);
    public static final Dp customEndPadding = ComposeValues.boxDp(10);
    /** Read by callers outside this class; no getter above holds them. */
    public static final Dp halfPadding = ComposeValues.boxDp(4);
    public static final Dp tinyBaseSpacing = ComposeValues.boxDp(2);
    public static final Dp pricePadding = ComposeValues.boxDp(8);
    public static final Dp borderWidth = ComposeValues.boxDp(1);
    /**
     * rangeSliderTopPadding has the same number as defaultPadding, and pricePadding the same as
     * smallPadding. Each is still its own field, so changing one leaves the other as it is.
     */
    public static final Dp rangeSliderTopPadding = ComposeValues.boxDp(16);
}
