/*
 * Shows a map where the user picks an outlet position by tapping, dragging the marker, or fetching
 * the device's current location, and hands the chosen latitude and longitude to a callback. All
 * screen state lives in remembered variables inside LocationPickerScreen, and the helper functions
 * get setter lambdas instead of the state itself, so they write results back into those variables.
 * On first entry without saved coordinates, a one-time effect checks the fine-location permission
 * and, if it is granted, fetches a location. The location button and the banner action both go
 * through requestLocation, which either fetches, opens a settings dialog, or opens a rationale
 * dialog whose Allow button launches the system permission prompt. A successful fetch places the
 * marker and animates the camera, and Continue is enabled only once a marker exists.
 */
package com.melreTia.main.createOutlet.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bugfender.sdk.MyBugfender
import com.melreTia.main.R
import com.melreTia.main.createOutlet.repository.LocationPermissionState
import com.melreTia.main.home.robotoFontFamily
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import com.zendeto.androidlelibrary.localization.Language
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Tag shared by every Bugfender log call in this file.
 */
private const val TAG = "LocationPickerScreen"

/**
 * Only fine location is checked and requested, so a grant of approximate location alone still
 * reads as Denied in checkPermissionState.
 */
private const val ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION

/**
 * Both initial coordinates must be non-null to start with a marker and a zoom-16 camera on them.
 * Otherwise there is no marker, the camera shows a zoom-4 overview, and a location fetch runs
 * once. onContinueClick gets the marker position at the moment of the tap, so later taps and drags
 * are reflected.
 */
@Composable
fun LocationPickerScreen(
    initialLatitude: Double?,
    initialLongitude: Double?,
    onBackClick: () -> Unit,
    onContinueClick: (latitude: Double, longitude: Double) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Null when the context is not an Activity; the launcher callback then treats a refusal as
    // Denied, and requestLocation never picks the settings branch.
    val activity = context as? Activity
    // Remembered so that the same client is reused across recompositions instead of being created
    // on each one.
    val fusedLocationClient = remember { LocationServices.getFusedLocationProviderClient(context) }

    // Only treat as "continuing a previous selection" if BOTH values are real.
    val hasPreviousSelection = initialLatitude != null && initialLongitude != null

    // Null means nothing is picked yet, which disables Continue and allows the banner to show.
    // moveCameraAndMarker replaces the whole object, while map taps move the position of the
    // existing one.
    var markerState by remember {
        mutableStateOf(
            if (initialLatitude != null && initialLongitude != null)
                MarkerState(LatLng(initialLatitude, initialLongitude))
            else null
        )
    }

    // Starts as Unknown, which the banner treats like any other state without an action button.
    var permissionState by remember { mutableStateOf<LocationPermissionState>(LocationPermissionState.Unknown) }
    // Drives the spinner on the location button and blocks its clicks; fetch callbacks and every
    // dialog exit clear it.
    var isLocating by remember { mutableStateOf(false) }
    // Flags for the two dialogs drawn at the end of this composable; requestLocation sets them and
    // the dialog buttons clear them.
    var showRationale by remember { mutableStateOf(false) }
    var showSettings by remember { mutableStateOf(false) }

    // The initializer runs only on first composition. For example, (12.97, 77.59) centres the
    // camera there at zoom 16, while a null in either value gives the fixed overview point at zoom
    // 4.
    val cameraPositionState = rememberCameraPositionState {
        position = if (initialLatitude != null && initialLongitude != null)
            CameraPosition.fromLatLngZoom(
                LatLng(initialLatitude, initialLongitude), 16f
            )
        else
            CameraPosition.fromLatLngZoom(
                LatLng(20.5937, 78.9629), 4f  // India overview
            )
    }

    // Scope tied to this composition; camera animations launched in it are cancelled when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()

    // Sits directly in the composable body, so it logs on every recomposition, not just once.
    MyBugfender.Log.e(
        TAG,
        "initialLatitude: $initialLatitude, initialLongitude: $initialLongitude"
    )

    // ── Permission launcher ────────────────────────────────────────────────────
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            // A grant from the system prompt starts a fetch right away, the same way the start-up
            // path does.
            permissionState = LocationPermissionState.Granted
            fetchRealLocation(
                client = fusedLocationClient,
                permissionState = { permissionState = it },
                isLocating = { isLocating = it }
            ) { latLng ->
                moveCameraAndMarker(scope, { markerState = it }, cameraPositionState, latLng)
            }
        } else {
            // After a refusal, a true rationale flag means the system will still show the prompt
            // next time, so the state is Denied. A false flag means further requests get no
            // prompt, so it is PermanentlyDenied. With no Activity, the elvis default of true
            // picks Denied.
            permissionState =
                if (activity?.let {
                        ActivityCompat.shouldShowRequestPermissionRationale(it, ACCESS_FINE_LOCATION)
                    } ?: true
                )
                    LocationPermissionState.Denied
                else
                    LocationPermissionState.PermanentlyDenied
            // Both refusal outcomes stop the spinner and open the settings dialog.
            isLocating = false
            showSettings = true
        }
    }

    // Keyed on Unit, so this runs once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        if (!hasPreviousSelection) {
            // Yields only Granted or Denied; PermanentlyDenied comes only from the launcher
            // callback.
            permissionState = checkPermissionState(context)
            if (permissionState == LocationPermissionState.Granted) {
                // The lambdas assign the remembered vars, so fetchRealLocation can report progress
                // without holding the state objects.
                fetchRealLocation(fusedLocationClient, { permissionState = it }, { isLocating = it }) { latLng ->
                    moveCameraAndMarker(scope, { markerState = it }, cameraPositionState, latLng)
                }
            }
        }
        // If coming back from a previous selection, the map is already centered on the
        // saved coordinates — do NOT request location, it would override the selected position.
    }

    // ── Scaffold ───────────────────────────────────────────────────────────────
    Scaffold(
        modifier = modifier,
        topBar = {
            AppTopBar(onBackClick = onBackClick)
        },
        bottomBar = {
            Column {
                // The banner is hidden once a marker exists and while a fetch is in flight
                // (ResolvingLocation).
                if (markerState == null && permissionState != LocationPermissionState.ResolvingLocation) {
                    LocationStatusBanner(
                        permissionState = permissionState,
                        onEnableClick = {
                            requestLocation(
                                activity = activity,
                                context = context,
                                isLocating = { isLocating = it },
                                fusedLocationClient = fusedLocationClient,
                                permissionState = { permissionState = it },
                                currentPermissionState = permissionState,
                                scope = scope,
                                markerState = { markerState = it },
                                cameraPositionState = cameraPositionState,
                                showSettings = { showSettings = it },
                                showRationale = { showRationale = it },
                                markLocating = false
                            )
                        }
                    )
                }

                // Enabled only after a marker exists, whether it came from a tap, a drag or a
                // fetched location.
                ContinueButton(
                    enable = markerState != null,
                    onClick = {
                        markerState?.let {
                            // Logged at error level, like the other trace logs in this file.
                            MyBugfender.Log.e(TAG, "ContinueButton onClick: ${it.position}")
                            // Reads the marker's position at tap time, so a dragged or re-tapped
                            // marker sends its latest coordinates.
                            onContinueClick(it.position.latitude, it.position.longitude)
                        }
                    }
                )
            }
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // The first tap creates the marker. Later taps mutate the same MarkerState's position,
            // so the Marker composable keeps one state object and the Continue handler sees the
            // update.
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = cameraPositionState,
                properties = MapProperties(),
                uiSettings = MapUiSettings(
                    compassEnabled = false,
                    myLocationButtonEnabled = false,
                    scrollGesturesEnabled = true,
                    zoomControlsEnabled = false,  // We'll use our own zoom controls
                    zoomGesturesEnabled = true
                ),
                onMapClick = { latLng ->
                    val current = markerState
                    if (current != null) current.position = latLng
                    else markerState = MarkerState(latLng)
                    MyBugfender.Log.e(TAG, "onMapClick: $latLng")
                }
            ) {
                // The marker is draggable, and maps-compose writes drag movement into this same
                // state object.
                markerState?.let { state ->
                    Marker(state = state, draggable = true, title = "Outlet Location")
                }
            }

            // ── Bottom-end controls: My Location + Zoom ─────────────────────────
            Column(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Sets the spinner before requestLocation runs. In the dialog branches it stays on
                // until the dialog is dismissed, or until the permission result comes back after
                // Allow.
                MyLocationButton(
                    icon = R.drawable.ic_my_location,
                    contentDescription = "Use current location",
                    onClick = {
                        isLocating = true
                        requestLocation(
                            activity = activity,
                            context = context,
                            isLocating = { isLocating = it },
                            fusedLocationClient = fusedLocationClient,
                            permissionState = { permissionState = it },
                            currentPermissionState = permissionState,
                            scope = scope,
                            markerState = { markerState = it },
                            cameraPositionState = cameraPositionState,
                            showSettings = { showSettings = it },
                            showRationale = { showRationale = it },
                            markLocating = true
                        )
                    },
                    isLoading = isLocating
                )

                Spacer(Modifier.height(16.dp))

                // Moves the camera by one zoom level per tap at once with move, with no animation.
                MapZoomController(
                    onClick = { isZoomIn ->
                        if (isZoomIn)
                            cameraPositionState.move(CameraUpdateFactory.zoomIn())
                        else
                            cameraPositionState.move(CameraUpdateFactory.zoomOut())
                    }
                )
            }
        }
    }

    // ── Rationale dialog ───────────────────────────────────────────────────────
    if (showRationale) {
        // Dismissing or Not now clears the spinner. Allow leaves it on until the launcher callback
        // either fetches or records the refusal.
        AlertDialog(
            onDismissRequest = { showRationale = false; isLocating = false },
            confirmButton = {
                TextButton(onClick = {
                    showRationale = false
                    permissionLauncher.launch(ACCESS_FINE_LOCATION)
                }) { Text("Allow") }
            },
            dismissButton = {
                TextButton(onClick = { showRationale = false; isLocating = false }) {
                    Text("Not now")
                }
            },
            title = { Text("Location access") },
            text = {
                Text(
                    "We use your location to auto-fill the outlet address. " +
                            "You can always adjust it manually."
                )
            }
        )
    }

    // ── Open settings dialog ───────────────────────────────────────────────────
    if (showSettings) {
        // Open settings goes to this app's details page. Nothing here re-checks permission when
        // the user returns; the next press of the location button or banner action calls
        // checkPermissionState again.
        AlertDialog(
            onDismissRequest = { showSettings = false; isLocating = false },
            confirmButton = {
                TextButton(onClick = {
                    showSettings = false
                    context.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            // The package scheme with the app's own package name is what the app
                            // details settings action expects.
                            data = Uri.fromParts("package", context.packageName, null)
                        }
                    )
                    isLocating = false
                }) { Text("Open settings") }
            },
            dismissButton = {
                TextButton(onClick = { showSettings = false; isLocating = false }) {
                    Text("Cancel")
                }
            },
            title = { Text("Location permission needed") },
            text = {
                Text("Please enable location permission in app settings to use this feature.")
            }
        )
    }
}

// ── Helpers ────────────────────────────────────────────────────────────────────

private fun checkPermissionState(context: android.content.Context): LocationPermissionState {
    // Returns Granted or Denied only; it cannot tell whether the user has permanently refused.
    return when {
        ContextCompat.checkSelfPermission(
            context, ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED -> LocationPermissionState.Granted
        else -> LocationPermissionState.Denied
    }
}

/**
 * Replaces the marker with a new MarkerState at once, then moves the camera to zoom 16 in a
 * coroutine, because animate suspends. With the default, the move is a 500 ms animation; animate
 * set to false jumps there. Every call in this file uses the default.
 */
private fun moveCameraAndMarker(
    scope: CoroutineScope,
    setMarker: (MarkerState) -> Unit,
    cameraPositionState: CameraPositionState,
    target: LatLng,
    animate: Boolean = true
) {
    setMarker(MarkerState(position = target))
    scope.launch {
        val update = CameraUpdateFactory.newLatLngZoom(target, 16f)
        if (animate) cameraPositionState.animate(update, durationMs = 500)
        else cameraPositionState.move(update)
    }
}

/**
 * Reports ResolvingLocation and turns the spinner on, then ends in one outcome. A fix gives
 * Granted and calls onLocationReady. A null fix or a failed task gives LocationUnavailable. A
 * synchronous SecurityException gives Denied. Each outcome turns the spinner off.
 */
private fun fetchRealLocation(
    client: FusedLocationProviderClient,
    permissionState: (LocationPermissionState) -> Unit,
    isLocating: (Boolean) -> Unit,
    onLocationReady: (LatLng) -> Unit
) {
    permissionState(LocationPermissionState.ResolvingLocation)
    isLocating(true)

    try {
        // High accuracy with a null cancellation token, so the request is not cancelled from this
        // code.
        client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
            .addOnSuccessListener { location ->
                isLocating(false)
                // The task can succeed with a null location when no fix is available, so success
                // alone does not mean a position exists.
                if (location != null) {
                    permissionState(LocationPermissionState.Granted)
                    onLocationReady(LatLng(location.latitude, location.longitude))
                } else {
                    permissionState(LocationPermissionState.LocationUnavailable)
                }
            }
            .addOnFailureListener {
                isLocating(false)
                permissionState(LocationPermissionState.LocationUnavailable)
            }
    } catch (e: SecurityException) {
        isLocating(false)
        permissionState(LocationPermissionState.Denied)
    }
}

/**
 * Re-reads the live permission instead of trusting currentPermissionState to decide whether to
 * fetch. For example, after a start-up check recorded Denied, a tap gets rationale false and state
 * Denied, so it opens the rationale dialog, whose Allow opens the system prompt.
 */
private fun requestLocation(
    activity: Activity?,
    context: android.content.Context,
    isLocating: (Boolean) -> Unit,
    fusedLocationClient: FusedLocationProviderClient,
    permissionState: (LocationPermissionState) -> Unit,
    currentPermissionState: LocationPermissionState,
    scope: CoroutineScope,
    markerState: (MarkerState) -> Unit,
    cameraPositionState: CameraPositionState,
    showSettings: (Boolean) -> Unit,
    showRationale: (Boolean) -> Unit,
    markLocating: Boolean
) {
    val currentState = checkPermissionState(context)

    when {
        currentState == LocationPermissionState.Granted -> {
            // The location button has already set the spinner and passes true. The banner passes
            // false and relies on fetchRealLocation to set it.
            if (markLocating) {
                isLocating(true)
            }
            fetchRealLocation(
                client = fusedLocationClient,
                permissionState = permissionState,
                isLocating = isLocating
            ) { latLng ->
                moveCameraAndMarker(scope, markerState, cameraPositionState, latLng)
            }
        }

        // All three conditions must hold. A false rationale flag also occurs before the first
        // request ever runs, so the stored PermanentlyDenied state separates a refused user from
        // one who was never asked.
        activity != null &&
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, ACCESS_FINE_LOCATION
                ) &&
                currentPermissionState == LocationPermissionState.PermanentlyDenied -> {
            // Only opens the dialog; the dialog's button then starts the settings activity.
            showSettings(true)
        }

        else -> showRationale(true)
    }
}

// ── Banner ─────────────────────────────────────────────────────────────────────

@Composable
private fun LocationStatusBanner(permissionState: LocationPermissionState, onEnableClick: () -> Unit) {
    // Maps the state to a message and an optional action label; a null label hides the button.
    // Unknown, Granted and ResolvingLocation fall to the else branch. Every label triggers the
    // same onEnableClick, which is requestLocation.
    val (text, action) = when (permissionState) {
        LocationPermissionState.Denied ->
            "Location permission denied — tap the map to set location manually." to "Enable"

        // Shows a Settings label, but requestLocation opens the settings dialog only when an
        // Activity exists and the rationale flag is false.
        LocationPermissionState.PermanentlyDenied ->
            "Location permission denied. Tap the map manually, or enable it in Settings." to "Settings"

        LocationPermissionState.LocationUnavailable ->
            "Couldn't get your current location — tap the map to set it manually." to "Retry"

        else -> "Tap the map to set the outlet location." to null
    }

    // Full-width strip with the message taking the remaining width, so the optional button keeps
    // its natural size at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFFFF3E0))
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f lets long messages wrap instead of pushing the action button off the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = Color(0xFF7A4E00), // dark orange
            fontSize = 12.sp,
            fontFamily = robotoFontFamily,
        )
        // Only the Denied, PermanentlyDenied and LocationUnavailable states carry an action label.
        if (action != null) {
            TextButton(onClick = onEnableClick) {
                Text(
                    text = action, color = Color(0xFF7A4E00), fontSize = 12.sp,
                    fontFamily = robotoFontFamily, fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Filled bar with a centred label that ignores clicks while disabled.
 */
@Composable
private fun ContinueButton(enable: Boolean, onClick: () -> Unit) {
    // The disabled brush uses two equal grey stops, which draws as a flat fill.
    val gradient = if (enable)
        Brush.horizontalGradient(listOf(Color(0xFF4A148C), Color(0xFF311B92)))
    else
        Brush.horizontalGradient(listOf(Color(0xFFD6D6D6), Color(0xFFD6D6D6)))

    // Padding comes before background, so the 16dp margin stays outside the filled area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp)
            .background(gradient)
            .clip(RoundedCornerShape(8.dp))
            .clickable(enabled = enable) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier.padding(vertical = 16.dp),
            text = Language.getInstance().get("Continue", "Continue"),
            color = Color.White,
            fontSize = 16.sp,
            fontFamily = robotoFontFamily,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.5.sp
        )
    }
}

/**
 * 40dp square button. While loading it shows a spinner and ignores clicks, so the button cannot
 * start a second fetch while one is running.
 */
@Composable
private fun MyLocationButton(
    @DrawableRes icon: Int,
    contentDescription: String,
    onClick: () -> Unit,
    isLoading: Boolean = false,
) {
    // The shadow uses clip false and comes before clip, so it draws outside the rounded clip while
    // the content stays inside it.
    Box(
        modifier = Modifier
            .size(40.dp)
            .shadow(elevation = 4.dp, shape = RoundedCornerShape(8.dp), clip = false)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .border(1.dp, Color(0xFFE0E0E0), RoundedCornerShape(8.dp))
            .clickable(enabled = !isLoading) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = Color(0xFF4A148C),
                strokeWidth = 2.dp
            )
        } else {
            Icon(
                painter = painterResource(icon),
                contentDescription = contentDescription,
                modifier = Modifier.size(20.dp),
                tint = Color(0xFF4A148C)
            )
        }
    }
}

/**
 * The only caller here passes no isLoading, so it stays false and both halves always show icons
 * and accept clicks.
 */
@Composable
private fun MapZoomController(
    onClick: (Boolean) -> Unit,
    isLoading: Boolean = false,
) {
    // Zoom out is on top and zoom in below, with a 1dp divider between them; each half is a 40dp
    // square.
    Column(
        modifier = Modifier
            .width(40.dp)
            .shadow(elevation = 4.dp, shape = RoundedCornerShape(8.dp), clip = false)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .border(1.dp, Color(0xFFE0E0E0), RoundedCornerShape(8.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ── Zoom out ──────────────────────────────────────────────────────────
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(Color.White)
                .clickable(enabled = !isLoading) { onClick(false) },
            contentAlignment = Alignment.Center
        ) {
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = Color(0xFF4A148C),
                    strokeWidth = 2.dp
                )
            } else {
                Icon(
                    painter = painterResource(R.drawable.ic_minus),
                    contentDescription = "Zoom Out",
                    modifier = Modifier.size(20.dp)
                )
            }
        }

        // Fills the 40dp column width to separate the two halves.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = Color(0xFFD9D9D9)
        )

        // ── Zoom in ───────────────────────────────────────────────────────────
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(Color.White)
                .clickable(enabled = !isLoading) { onClick(true) },
            contentAlignment = Alignment.Center
        ) {
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = Color(0xFF4A148C),
                    strokeWidth = 2.dp
                )
            } else {
                Icon(
                    painter = painterResource(R.drawable.ic_plus),
                    contentDescription = "Zoom In",
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }
}
