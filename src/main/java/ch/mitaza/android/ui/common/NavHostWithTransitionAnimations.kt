/*
 * Wraps NavHost and composable with one fixed set of horizontal slides. Forward navigation moves
 * screens toward Start, so the new one pushes the old one out. Popping moves them toward End.
 * Callers supply only the routes and content; the four transitions cannot be overridden through
 * these functions.
 */
package ch.mitaza.android.ui.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

/**
 * Duration in milliseconds of each of the four slides.
 */
private const val TRANSITION_MILLIS = 300

/**
 * A NavHost whose screens slide in from the end when opened and slide back out to the end when
 * popped.
 */
@Composable
fun NavHostWithTransitionAnimations(
    navController: NavHostController,
    startDestination: String,
    modifier: Modifier = Modifier,
    route: String? = null,
    builder: NavGraphBuilder.() -> Unit,
) {
    // Enter and exit both slide toward Start, and the pop pair both slide toward End, so the
    // incoming and outgoing screens move together. In a right-to-left layout Start and End swap
    // sides.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
        route = route,
        enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start, tween(TRANSITION_MILLIS)) },
        exitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start, tween(TRANSITION_MILLIS)) },
        popEnterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End, tween(TRANSITION_MILLIS)) },
        popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End, tween(TRANSITION_MILLIS)) },
        builder = builder,
    )
}

/** A destination with the same slide transitions as [NavHostWithTransitionAnimations]. */
fun NavGraphBuilder.composableWithDefaultTransitionAnimation(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
) {
    // The same four specs are set per destination. Destination transitions take precedence over
    // the host's for this route, so the route keeps these slides even inside a host configured
    // differently.
    composable(
        route = route,
        arguments = arguments,
        deepLinks = deepLinks,
        enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start, tween(TRANSITION_MILLIS)) },
        exitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start, tween(TRANSITION_MILLIS)) },
        popEnterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End, tween(TRANSITION_MILLIS)) },
        popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End, tween(TRANSITION_MILLIS)) },
        content = content,
    )
}
