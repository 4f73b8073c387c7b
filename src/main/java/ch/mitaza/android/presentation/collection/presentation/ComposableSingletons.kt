/*
 * Keeps one composable lambda for a lazy grid item in a shared object, so every use gets the same
 * instance. It is built once through composableLambdaInstance with a fixed key and tracking off.
 */
package ch.mitaza.android.presentation.collection.presentation

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import ch.mitaza.android.ui.common.FABSpacer

@Suppress("UnsafeOptInUsageError", "UNCHECKED_CAST")
object `ComposableSingletons$ComposablesKt` {
  // Grid item that only reserves room for the floating filter button.
  internal var `lambda-1`: Function3<LazyGridItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          471343886,
          false,
          @Composable
          fun LazyGridItemScope.() {
            // FABSpacer is called with no arguments, so the cell's size comes only from FABSpacer
            // itself.
            FABSpacer()
          },
      ) as Function3<LazyGridItemScope, Composer, Int, Unit>
}
