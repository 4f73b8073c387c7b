package ch.mitaza.android.networking.models

/**
 * Body of a 503/504 answer while the service is in maintenance: the texts of the maintenance
 * screen or dialog. Any of them may be missing.
 */
class MaintenanceResponseNM(
    val title: String? = null,
    val message: String? = null,
    val button: String? = null
)
