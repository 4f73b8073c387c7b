package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.ui.graphics.Color

/**
 * Fill of DiscountPill (Composables.kt reads it as `orange`); no other colour set in the app
 * defines an orange.
 */
val orange = Color(0xFFFF9800)
