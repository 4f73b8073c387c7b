/*
 * Event sent toward the UI that carries a java.io.File, not a URI.
 */
package ch.mitaza.android.presentation.myaccount.orders.list.viewmodel

import ch.mitaza.android.presentation.uievents.toui.ToUiEvent

import java.io.File

data class OpenPdfUri(val pdfFile: File) : ToUiEvent
