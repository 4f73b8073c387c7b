package ch.mitaza.android.presentation.contact.view

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import ch.mitaza.android.networking.models.ReferenceDataNM

/**
 * Click handler of one subject row in [SubjectDropdownItems]: stores the subject in the shown
 * selection, reports it through onSubjectChanged, remembers its position and closes the menu.
 */
internal fun SubjectItemClick(
    subject: ReferenceDataNM.SubjectList,
    onSubjectChanged: (ReferenceDataNM.SubjectList) -> Unit,
    index: Int,
    expanded: MutableState<Boolean>,
    selectedSubjectToDisplay: MutableState<MutableState<ReferenceDataNM.SubjectList>>,
    selectedIndex: MutableIntState,
): () -> Unit = {
    selectedSubjectToDisplay.value.value = subject
    selectedIndex.intValue = index
    onSubjectChanged(subject)
    expanded.value = false
}
