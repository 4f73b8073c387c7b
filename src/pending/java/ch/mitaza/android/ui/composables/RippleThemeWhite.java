/*
 * Supplies a RippleTheme singleton whose ripple color comes from the composables palette's White
 * and whose alpha set comes from its Black1. Both values go through Material's default helpers
 * with the light-theme flag set. Each method wraps its work in its own replaceable composer group
 * and closes that group before returning.
 */
package ch.mitaza.android.ui.composables;

import androidx.compose.material.ripple.RippleAlpha;
import androidx.compose.material.ripple.RippleTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class RippleThemeWhite implements RippleTheme {
    public static final RippleThemeWhite INSTANCE = new RippleThemeWhite();

    private RippleThemeWhite() {
    }

    @Override
    public long defaultColor_WaAFU9c(Composer composer, int i) {
        composer.startReplaceableGroup(-2036578759);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2036578759, i, -1, "ch.mitaza.android.ui.composables.RippleThemeWhite.defaultColor (RippleThemeWhite.kt:9)");
        }

        // With the light-theme flag true, Material's defaultRippleColor returns the given content
        // color as it is, so the ripple is White.
        long defaultRippleColor = RippleTheme.Companion_2.defaultRippleColor_5vOe2sY(Colors.INSTANCE.getWhite_0d7_KjU(), true);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceableGroup();
        return defaultRippleColor;
    }

    @Override
    public RippleAlpha rippleAlpha(Composer composer, int i) {
        composer.startReplaceableGroup(-1456085506);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1456085506, i, -1, "ch.mitaza.android.ui.composables.RippleThemeWhite.rippleAlpha (RippleThemeWhite.kt:16)");
        }

        // The alpha set is chosen from Black1's luminance under light-theme rules, independently
        // of the White ripple color above.
        RippleAlpha defaultRippleAlpha = RippleTheme.Companion_2.defaultRippleAlpha_DxMtmZc(Colors.INSTANCE.getBlack1_0d7_KjU(), true);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceableGroup();
        return defaultRippleAlpha;
    }
}
