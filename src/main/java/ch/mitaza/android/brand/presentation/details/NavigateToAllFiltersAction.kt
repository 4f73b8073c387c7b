/*
 * Acts as a no-argument callback that navigates the held controller to the "allFilters" route.
 */
package ch.mitaza.android.brand.presentation.details

import androidx.navigation.NavHostController

private class NavigateToAllFiltersAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("allFilters")
    }
}
