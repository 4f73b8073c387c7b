@file:JvmName("ComposeValues")

package ch.mitaza.android.ui.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/*
 * The Colors and Dimens classes of ui.common and ui.composables are Java. Kotlin reads a Java static
 * field as `Colors.textGrey3`, but Java cannot box a Color or a Dp itself (their box-impl methods
 * have no Java name), so the Java classes box their values through these two functions.
 */

/** Boxes a packed Color value (as returned by ColorKt.Color(long)). */
@JvmName("boxColor")
fun boxColor(packed: Long): Color? = Color(packed.toULong())

/** Boxes a Dp held as its float dp value. */
@JvmName("boxDp")
fun boxDp(dp: Float): Dp? = Dp(dp)
