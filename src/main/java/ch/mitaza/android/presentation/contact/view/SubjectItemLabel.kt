package ch.mitaza.android.presentation.contact.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

import ch.mitaza.android.networking.models.ReferenceDataNM

/**
 * Content of one subject row in [SubjectDropdownItems]: the subject's label in the given style.
 */
@Composable
internal fun RowScope.SubjectItemLabel(subject: ReferenceDataNM.SubjectList, style: TextStyle) {
    Text(text = subject.label, style = style)
}
