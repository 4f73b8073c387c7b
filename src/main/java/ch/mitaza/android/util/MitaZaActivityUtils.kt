package ch.mitaza.android.util

import android.content.Context
import android.content.ContextWrapper
import ch.mitaza.android.presentation.MitaZaActivity

/**
 * The MitaZaActivity this context belongs to, unwrapping ContextWrappers; null when there is none.
 */
fun Context.getMitaZaActivity(): MitaZaActivity? {
    var current: Context? = this
    while (current is ContextWrapper) {
        if (current is MitaZaActivity) return current
        current = current.baseContext
    }
    return null
}
