package ch.mitaza.android.ui.filters

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/** Kotlin entry to CommonKt.formatSelectedFilters (the apply-button label for a selection count). */
@Composable
fun formatSelectedFilters(isAllSelected: Boolean, num: Int?): String =
    CommonKt.formatSelectedFilters(isAllSelected, num, currentComposer, 0)
