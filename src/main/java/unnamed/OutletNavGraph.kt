/*
 * Builds a two-screen Compose navigation graph: an outlet creation form and a location picker. The
 * form opens the picker with its current coordinates placed in the route, and the picker parses
 * them back into doubles to start from. On continue, the picker writes the chosen pair into the
 * previous back stack entry's SavedStateHandle under the picked keys and pops. The form watches
 * those keys as state flows, hands a complete pair to its view model once, then clears them. When
 * the form cannot pop because it is the root entry, onFinishActivity reports false on back and
 * true after a save.
 */
package unnamed

import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.bugfender.sdk.MyBugfender
import com.melreTia.main.createOutlet.model.OutletCreateViewModel
import com.melreTia.main.createOutlet.ui.LocationPickerScreen
import com.melreTia.main.createOutlet.ui.OutletCreateScreen

private const val TAG = "OutletNavGraph"
/**
 * Duration in milliseconds shared by every slide transition in both destinations.
 */
private const val TRANSITION_DURATION = 300

/**
 * These strings serve both as SavedStateHandle keys for the returned location and as the picker
 * route's argument names, so they must match the placeholders in the picker route.
 */
const val KEY_PICKED_LAT = "picked_lat"
const val KEY_PICKED_LONG = "picked_long"

@Composable
fun OutletNavGraph(
    controller: NavHostController = rememberNavController(),
    onFinishActivity: (result: Boolean) -> Unit
) {
    val context = LocalContext.current

    // The form is the start destination, so it is the root entry and is present beneath the picker
    // whenever the picker is shown.
    NavHost(
        navController = controller,
        startDestination = "outlet_create"
    ) {
        composable(
            "outlet_create",
            enterTransition = {
                slideIntoContainer(
                    towards = SlideDirection.Right,
                    animationSpec = tween(TRANSITION_DURATION)
                )
            },
            exitTransition = {
                slideOutOfContainer(
                    towards = SlideDirection.Left,
                    animationSpec = tween(TRANSITION_DURATION)
                )
            },
            popEnterTransition = {
                slideIntoContainer(
                    towards = SlideDirection.Right,
                    animationSpec = tween(TRANSITION_DURATION)
                )
            },
            popExitTransition = {
                slideOutOfContainer(
                    towards = SlideDirection.Left,
                    animationSpec = tween(TRANSITION_DURATION)
                )
            }
        ) { backStackEntry ->
            val viewModel: OutletCreateViewModel = viewModel()
            val savedState = backStackEntry.savedStateHandle
            // Each flow starts as null and emits whatever the picker later stores under the same
            // key in this entry's handle.
            val lat by savedState.getStateFlow<Double?>(KEY_PICKED_LAT, null).collectAsState()
            val long by savedState.getStateFlow<Double?>(KEY_PICKED_LONG, null).collectAsState()

            MyBugfender.Log.e(TAG, "OUTLET_CREATE > backStackEntry: lat > $lat, long > $long")

            // Consume a location handed back by the picker, then clear it
            LaunchedEffect(lat, long) {
                // Both values must be present; a lone latitude waits until longitude arrives too.
                if (lat != null && long != null) {
                    // Delegated properties are not smart cast, so the 0.0 fallbacks only satisfy
                    // the type checker after the null check above.
                    viewModel.onLocationPicked(lat ?: 0.0, long ?: 0.0)

                    // Resetting to null relaunches the effect with nulls, which does nothing, so
                    // the same pick is not applied again.
                    savedState.set(KEY_PICKED_LAT, null)
                    savedState.set(KEY_PICKED_LONG, null)
                }
            }

            OutletCreateScreen(
                viewModel = viewModel,
                onBackClick = {
                    MyBugfender.Log.e(TAG, "outlet_create >> Routes.OUTLET_CREATE >>  onBackClick")
                    if (!controller.popBackStack()) {
                        // popBackStack returns false when there is no entry to pop, meaning the
                        // form is the root, so the host is finished with a false result.
                        onFinishActivity(false)
                    }
                },
                onLocationPickerClick = { lat, long ->
                    MyBugfender.Log.e(TAG, "onLocationPickerClick: $lat, $long")
                    controller.navigate("location_picker/${lat}/${long}")
                },
                onSaveSuccess = {
                    if (!controller.popBackStack()) {
                        // A successful save that cannot pop finishes the host with a true result.
                        onFinishActivity(true)
                    }
                }
            )
        }

        composable(
            "location_picker/{picked_lat}/{picked_long}",
            arguments = listOf(
                navArgument(KEY_PICKED_LAT) {
                    // Coordinates travel as route strings and are converted to Double when the
                    // destination reads them.
                    type = NavType.StringType
                    defaultValue = "0.0"
                },
                navArgument(KEY_PICKED_LONG) {
                    type = NavType.StringType
                    defaultValue = "0.0"
                }
            ),
            enterTransition = {
                slideIntoContainer(
                    towards = SlideDirection.Left,
                    animationSpec = tween(TRANSITION_DURATION)
                )
            },
            exitTransition = {
                slideOutOfContainer(
                    towards = SlideDirection.Right,
                    animationSpec = tween(TRANSITION_DURATION)
                )
            },
            popEnterTransition = {
                slideIntoContainer(
                    towards = SlideDirection.Left,
                    animationSpec = tween(TRANSITION_DURATION)
                )
            },
            popExitTransition = {
                slideOutOfContainer(
                    towards = SlideDirection.Right,
                    animationSpec = tween(TRANSITION_DURATION)
                )
            }
        ) { backStackEntry ->
            val lat = backStackEntry.arguments?.getString(KEY_PICKED_LAT)?.toDoubleOrNull() ?: 0.0
            // For the route location_picker/12.5/77.1 this yields 12.5 and 77.1; a segment that
            // does not parse as a number becomes 0.0.
            val long = backStackEntry.arguments?.getString(KEY_PICKED_LONG)?.toDoubleOrNull() ?: 0.0

            MyBugfender.Log.e(TAG, "LOCATION_PICKER > backStackEntry: ${backStackEntry.arguments}")
            MyBugfender.Log.e(TAG, "LOCATION_PICKER > backStackEntry: lat > $lat, long > $long")

            // The Double values written in onContinueClick go into the form entry's handle, which
            // feeds the flows the form observes; if there is no previous entry, the writes are
            // skipped and only the pop happens.
            LocationPickerScreen(
                initialLatitude = lat,
                initialLongitude = long,
                onBackClick = {
                    controller.popBackStack()
                },
                onContinueClick = { lat, long ->
                    // Hand the picked location back to the previous screen
                    controller.previousBackStackEntry?.savedStateHandle?.apply {
                        set(KEY_PICKED_LAT, lat)
                        set(KEY_PICKED_LONG, long)
                    }

                    val picked_lat =
                        controller.previousBackStackEntry?.savedStateHandle?.get<Double>(KEY_PICKED_LAT)
                    val picked_long =
                        controller.previousBackStackEntry?.savedStateHandle?.get<Double>(
                            KEY_PICKED_LONG
                        )
                    MyBugfender.Log.e(TAG, "onContinueClick: $picked_lat, $picked_long")

                    controller.popBackStack()
                }
            )
        }
    }
}
