/*
 * Navigation callback that sends the given NavHostController to the "allFilters" route.
 */
package ch.mitaza.android.search.presentation.results

import androidx.navigation.NavHostController

internal class NavigateToAllFilters(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("allFilters")
    }
}
