package ch.mitaza.android.ui.dropdown

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Provider for the position of a dropdown menu relative to its anchor.
 *
 * @param contentOffset An [DpOffset] to be applied to the dropdown's position relative to the anchor.
 * @param density The screen's density derived from the current [androidx.compose.ui.platform.LocalDensity].
 * @param onPositionCalculated A callback for when the dropdown's position is calculated.
 *   Receives the screen bounds of the anchor ([IntRect]), and the calculated bounds of the
 *   dropdown ([IntRect]).
 */
internal data class DropdownMenuPositionProvider constructor(
    val contentOffset: DpOffset,
    val density: Density,
    val onPositionCalculated: (IntRect, IntRect) -> Unit
) : PopupPositionProvider {

  override fun calculatePosition(
      anchorBounds: IntRect,
      windowSize: IntSize,
      layoutDirection: LayoutDirection,
      popupContentSize: IntSize
  ): IntOffset {
    // Margins and offsets are given in dp, but positions are computed in pixels.
    val verticalMargin = with(density) { MenuVerticalMargin.roundToPx() }
    val contentOffsetX = with(density) { contentOffset.x.roundToPx() }
    val contentOffsetY = with(density) { contentOffset.y.roundToPx() }

    // Take the first candidate that fits in the window, otherwise align to the anchor's right edge.
    val leftToAnchorLeft = anchorBounds.left + contentOffsetX
    // Example: anchor right 300, offset 0, popup width 500 gives -200, which fails the fit check.
    val rightToAnchorRight = anchorBounds.right - contentOffsetX - popupContentSize.width
    val rightToWindowRight = windowSize.width - popupContentSize.width
    val x =
        (if (layoutDirection == LayoutDirection.Ltr)
                sequenceOf(
                    leftToAnchorLeft,
                    rightToAnchorRight,
                    if (anchorBounds.left < 0) 0 else rightToWindowRight,
                )
            else
                sequenceOf(
                    rightToAnchorRight,
                    leftToAnchorLeft,
                    if (anchorBounds.right <= windowSize.width) 0 else rightToWindowRight,
                ))
            .firstOrNull { it >= 0 && it + popupContentSize.width <= windowSize.width }
            ?: rightToAnchorRight
    // Candidates in order: below the anchor (at least the margin down), above it, centred on its
    // top edge, then pinned to the window bottom. If none fits, the popup goes above the anchor.
    val y =
        (sequenceOf(
                maxOf(anchorBounds.bottom + contentOffsetY, verticalMargin),
                anchorBounds.top - contentOffsetY - popupContentSize.height,
                anchorBounds.top - popupContentSize.height / 2,
                windowSize.height - popupContentSize.height - verticalMargin,
            )
            .firstOrNull {
              // It fits only if it keeps the vertical margin at both the top and the bottom of the
              // window.
              it >= verticalMargin && it + popupContentSize.height <= windowSize.height - verticalMargin
            })
            ?: anchorBounds.top - contentOffsetY - popupContentSize.height

    // Reports the anchor bounds and the final popup bounds in pixels, using the same x and y that
    // are returned.
    onPositionCalculated(
        anchorBounds,
        IntRect(
            x, y, x + popupContentSize.width, y + popupContentSize.height
        ),
    )
    return IntOffset(x, y)
  }
}
