/*
 * True only when beamer is present and its active flag is true; a null beamer gives false.
 */
package ch.mitaza.android.ui.composables

import ch.mitaza.android.networking.models.ReferenceDataNM

internal object IsBeamerActive : (ReferenceDataNM) -> Boolean {
    override fun invoke(data: ReferenceDataNM) = data.beamer?.active == true
}
