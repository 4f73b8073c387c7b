package ch.mitaza.android.presentation.contact.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ch.mitaza.android.networking.models.ReferenceDataNM

/**
 * [SubjectDropdownItems]
 *
 * Subject Dropdown Items, one menu item per subject
 *
 *
 * param:
 * subjectList The list of subjects to display in the dropdown.
 * expanded A state that controls the visibility of the dropdown.
 * selectedSubjectToDisplay The state that holds the currently selected subject.
 * onSubjectChanged A callback that is triggered when a new subject is selected.
 * selectedIndex The index of the currently selected subject.
 *
 */
@Composable
internal fun ColumnScope.SubjectDropdownItems(
    subjectList: List<ReferenceDataNM.SubjectList>,
    expanded: MutableState<Boolean>,
    selectedSubjectToDisplay: MutableState<MutableState<ReferenceDataNM.SubjectList>>,
    onSubjectChanged: (ReferenceDataNM.SubjectList) -> Unit,
    selectedIndex: MutableIntState,
) {
    // One item per subject, in list order. The position here is what selectedIndex is compared
    // against and what a click stores.
    subjectList.forEachIndexed { index, selectionOption ->
        val textStyle: TextStyle =
            if (selectedIndex.value == index) {
                // Only the item whose position equals selectedIndex is drawn black and bold. Every
                // other item uses the theme's onSurface colour at normal weight.
                MaterialTheme.typography.body1.copy(
                    color = Color.Black,
                    fontWeight = FontWeight.Bold,
                )
            } else {
                MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.onSurface,
                    fontWeight = FontWeight.Normal,
                )
            }

        // The click handler is remembered per item, keyed on everything it captures, so it is
        // rebuilt only when one of those values changes.
        DropdownMenuItem(
            onClick =
                remember(
                    expanded,
                    selectedSubjectToDisplay,
                    selectionOption,
                    onSubjectChanged,
                    selectedIndex,
                    index,
                ) {
                    // This runs during composition, not on click. Its result becomes the onClick
                    // handler.
                    SubjectItemClick(
                        selectionOption,
                        onSubjectChanged,
                        index,
                        expanded,
                        selectedSubjectToDisplay,
                        selectedIndex,
                    )
                },
            modifier = Modifier,
            contentPadding = PaddingValues(0.dp),
        ) {
            // The label takes the style worked out above for this position.
            SubjectItemLabel(selectionOption, textStyle)
        }
    }
}
