package ch.mitaza.android.presentation.customviews.password

/**
 * A class for password strength indicator levels
 * @param label set the strength indicator title from this
 * @param level strength indicator level
 * @param gaugeColor strength indicator gauge view color
 * @param labelColor strength indicator text color
 */
data class StrengthLevel(
    val label: String,
    val level: Int,
    val gaugeColor: String,
    val labelColor: String,
)
