@file:Suppress("DEPRECATION_ERROR")

package ch.mitaza.android.ui.composables

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable

/**
 * Stateless singleton ripple theme whose ripples are white (the Kotlin source of the decompiled
 * RippleThemeWhite.java, which javac can't build).
 */
object RippleThemeWhite : RippleTheme {

    // In a light theme the default ripple colour is the content colour itself, so this yields White.
    @Composable
    override fun defaultColor() = RippleTheme.defaultRippleColor(Colors.white, true)

    // Alpha comes from black content, which in a light theme picks the low-contrast alpha set.
    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleTheme.defaultRippleAlpha(Colors.black1, true)
}
