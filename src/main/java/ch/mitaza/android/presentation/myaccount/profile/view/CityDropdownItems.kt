/*
 * Composable content for a city dropdown menu, with one item per city shown in upper case. The
 * entry that matches the current city name is bold. Clicking an item closes the menu through the
 * shared expanded state, then reports the item's index to the caller.
 */
package ch.mitaza.android.presentation.myaccount.profile.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

private class CityDropdownItems(
    private val cities: List<String>,
    private val expanded: MutableState<Boolean>,
    private val onItemSelected: (index: Int) -> Unit,
    private val cityName: State<String>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        cities.forEachIndexed { index, city ->

            // The currently selected city is shown in bold
            val style: TextStyle =
                if (city.uppercase() == cityName.value.uppercase()) {
                    MaterialTheme.typography.body1.copy(
                        color = Color.Black,
                        fontWeight = FontWeight.Bold
                    )
                } else {
                    MaterialTheme.typography.body1.copy(
                        color = MaterialTheme.colors.onSurface,
                        fontWeight = FontWeight.Normal
                    )
                }
            // Keyed on the expanded state, the callback and the index, so each item keeps the same
            // click lambda across recompositions while these stay the same.
            val onCityClick = remember(expanded, onItemSelected, index) {
                {
                    // The menu is closed before the index is handed on.
                    expanded.value = false
                    onItemSelected(index)
                }
            }
            DropdownMenuItem(
                onClick = onCityClick
            ) {
                Text(
                    text = city.uppercase(),
                    style = style
                )
            }
        }
    }
}
