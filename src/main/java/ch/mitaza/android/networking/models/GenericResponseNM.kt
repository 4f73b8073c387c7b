package ch.mitaza.android.networking.models

/**
 * The plain answer of the API: a message for the user. Open, as richer error bodies build on it.
 */
open class GenericResponseNM {
    var message: String? = null
}
