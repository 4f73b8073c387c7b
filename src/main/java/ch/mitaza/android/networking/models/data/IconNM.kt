package ch.mitaza.android.networking.models.data

/**
 * Icon network model
 *
 * @property mobile The icon for mobile
 */
data class IconNM(
    val mobile: String?
) {
}
