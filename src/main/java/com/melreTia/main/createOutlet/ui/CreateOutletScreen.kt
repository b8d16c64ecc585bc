/*
 * Builds the create-outlet form screen: a top bar, three text fields, a latitude/longitude row and
 * a save button in the bottom bar, plus an error dialog or a loading overlay driven by the view
 * model's uiState. Text edits and the save tap go straight to OutletCreateViewModel, which holds
 * the form state; the screen only reads uiState and forwards events. On entry, if the view model
 * has no coordinates, the screen checks or requests fine-location permission and, once granted,
 * asks the fused location client for one high-accuracy fix that it keeps locally and passes to the
 * view model. The location icon opens an external picker through onLocationPickerClick, starting
 * from stored or device coordinates.
 */
package com.melreTia.main.createOutlet.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import com.bugfender.sdk.MyBugfender
import com.melreTia.main.R
import com.melreTia.main.createOutlet.model.OutletCreateViewModel
import com.melreTia.main.home.robotoFontFamily
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng
import com.zendeto.androidlelibrary.localization.Language

/**
 * Log tag for the MyBugfender error-level entries written on back taps and location-icon taps.
 */
private const val TAG = "OutletCreateScreen"

// ─────────────────────────────────────────────────────────────────────────────
//  OutletCreateScreen  –  Composable entry-point
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun OutletCreateScreen(
    viewModel:          OutletCreateViewModel,
    onBackClick:        () -> Unit,
    onLocationPickerClick: (lat: Double?, long: Double?) -> Unit,
    onSaveSuccess:      () -> Unit,
    modifier:           Modifier = Modifier
) {
    // Every field, the button and the dialog read from uiState, and every change or save tap is
    // forwarded, so the form state lives in the view model rather than in this composable. The
    // location flow below runs only while the view model reports no coordinates.
    val context = LocalContext.current
    // Read once per composition; every block below takes its values from this one snapshot.
    val state = viewModel.uiState

    // ── Location state ──
    val locationPermissionGranted = remember { mutableStateOf(
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
    ) }

    // Remembered so the same client is reused across recompositions instead of being rebuilt on
    // each one.
    val fusedLocationClient = remember {
        LocationServices.getFusedLocationProviderClient(context)
    }

    // Last device fix from the fused client, kept with rememberSaveable so it survives activity
    // recreation, since LatLng is Parcelable. It sets the picker's start point when the view model
    // still has no coordinates.
    var currentLatLong = rememberSaveable { mutableStateOf<LatLng?>(null) }
    // Handles the result of the system permission prompt. Writing the result into
    // locationPermissionGranted also re-keys the LaunchedEffect below. A denial that leaves the
    // value false does not change the key, so the prompt is not launched again in a loop.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            locationPermissionGranted.value = granted
            // Fetch only when the view model lacks coordinates, so a location the view model
            // already holds is not overwritten by the device fix.
            if (granted && !viewModel.hasLatLong()) {
                // The fix arrives asynchronously; both the local copy and the view model are
                // updated inside the callback.
                fetchCurrentLocation(fusedLocationClient = fusedLocationClient) { latitude, longitude ->
                    currentLatLong.value = LatLng(latitude, longitude)
                    viewModel.onLocationPicked(latitude, longitude)
                }
            }
        }
    // Request the current location whenever the permission state changes
    LaunchedEffect(locationPermissionGranted.value) {
        // Runs on first composition and again whenever the permission flag changes. With
        // permission it fetches a fix; without it, it shows the prompt. After a grant this effect
        // runs again as well, so if the fix from the launcher callback has not reached the view
        // model yet, a second fetch can start here.
        if (!viewModel.hasLatLong()) requestCurrentLocation(fusedLocationClient, permissionLauncher, locationPermissionGranted, currentLatLong, viewModel)
    }

    // The top and bottom bars are Scaffold slots; innerPadding keeps the scrolling form clear of
    // both.
    Scaffold(
        modifier = modifier,
        topBar = {
            AppTopBar(onBackClick = onBackClick)
        },
        bottomBar = {
            SaveContinueButton(
                enabled   = state.isSaveEnabled && !state.isLoading,
                isLoading = state.isLoading,
                onClick   = { viewModel.onSaveAndContinue(onSaveSuccess) }
            )
        }
    ) { innerPadding ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.white))
                .padding(innerPadding)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start
        ) {

            Spacer(Modifier.height(16.dp))

            // ── 1. Outlet Code ────────────────────────────────────────────
            OutletFormField(
                label         = Language.getInstance().get("OutletCode","Outlet Code"),
                value         = state.outletCode,
                onValueChange = { viewModel.onOutletCodeChange(it) },
                placeholder   = "",
                enabled       = true
            )

            Spacer(Modifier.height(20.dp))

            // ── 2. Outlet Name ── (mandatory *) ──────────────────────────
            OutletFormField(
                label         = Language.getInstance().get("OutletName","Outlet Name"),
                isRequired    = true,
                value         = state.outletName,
                onValueChange = { viewModel.onOutletNameChange(it) },
                placeholder   = "Enter outlet name",
                enabled       = true
            )

            Spacer(Modifier.height(20.dp))

            // ── 3. City ───────────────────────────────────────────────────
            OutletFormField(
                label         = Language.getInstance().get("City","City"),
                value         = state.city,
                onValueChange = { viewModel.onCityChange(it) },
                placeholder   = "",
                enabled       = true
            )

            Spacer(Modifier.height(20.dp))

            // ── 4. Latitude / Longitude ───────────────────────────────────
            LatLongField(
                latitude           = state.latitude,
                longitude          = state.longitude,
                onLocationIconClick = {
                    MyBugfender.Log.e(TAG, "onLocationIconClick >> state.latitude: ${state.latitude} state.longitude: ${state.longitude} || currentLatLong.value: ${currentLatLong.value}")
                    if (state.latitude==null && state.longitude==null && currentLatLong.value!=null){
                        // Taken only when the view model has neither coordinate but a device fix
                        // exists, so the picker opens at the current position rather than at 0,0.
                        onLocationPickerClick(currentLatLong.value?.latitude, currentLatLong.value?.longitude)
                    }else {
                        // Otherwise each missing coordinate becomes 0.0 on its own. For example,
                        // latitude 12.5 with a null longitude opens the picker at (12.5, 0.0), and
                        // both null with no fix opens it at (0.0, 0.0).
                        onLocationPickerClick(state.latitude ?: 0.0, state.longitude ?: 0.0)
                    }
                }
            )

            Spacer(Modifier.height(24.dp))
        }
    }

    // ── Error dialog ──────────────────────────────────────────────────────
    val errorMsg = state.errorMessage
    // The error dialog takes precedence. When an error and loading are both set, only the dialog
    // is shown and the overlay is skipped.
    if (errorMsg != null) {
        // A non-zero statusCode is appended in parentheses, so the message "Server error" with
        // code 500 reads "Server error(500)". Exit clears the error and then leaves the screen;
        // Continue only clears it.
        AppAlertDialog(
            title = Language.getInstance().get("Error","Error"),
            message=if(state.statusCode!=0) "$errorMsg(${state.statusCode})" else errorMsg,
            negativeText = Language.getInstance().get("Exit","Exit"),
            onNegativeClicked = {
                viewModel.dismissError()
                onBackClick()
            },
            positiveText = Language.getInstance().get("Continue","Continue"),
            onPositiveClicked = { viewModel.dismissError() }
        )
    } else if (state.isLoading) {
        // ── Full-screen loading overlay ───────────────────────────────
        FullScreenLoadingOverlay()
    }

}

/**
 * With permission, it requests one fix and writes the result to both currentLatLong and the view
 * model. Without permission, it launches the system prompt, and that prompt's callback continues
 * the flow. It does not check hasLatLong itself; its caller does.
 */
private fun requestCurrentLocation(fusedLocationClient: FusedLocationProviderClient,permissionLauncher: ManagedActivityResultLauncher<String, Boolean>, locationPermissionGranted: MutableState<Boolean>,
                                   currentLatLong: MutableState<LatLng?>, viewModel: OutletCreateViewModel){
    if (locationPermissionGranted.value) {
        fetchCurrentLocation(fusedLocationClient = fusedLocationClient) { latitude, longitude ->
            currentLatLong.value = LatLng(latitude, longitude)
            viewModel.onLocationPicked(latitude, longitude)

        }

    }else {
        // The launcher's result callback in OutletCreateScreen handles the answer. If the answer
        // changes the permission flag, the LaunchedEffect runs again.
        permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }
}

// ─────────────────────────────────────────────────────────────────────────────
//  FULL-SCREEN LOADING OVERLAY
//  Covers the entire screen including top & bottom bars with a
//  scrim + centered circular spinner.
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun FullScreenLoadingOverlay() {
    // Remembered so the same interaction source is kept across recompositions. With indication set
    // to null, taps on the scrim show no ripple.
    val noRippleSource = remember { MutableInteractionSource() }
    // Composed after the Scaffold in OutletCreateScreen, so it sits above the form and both bars.
    // The empty clickable absorbs every tap, so nothing underneath can be pressed while it shows.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.progress_bg))
            // Consume all touches so nothing behind is reachable
            .clickable(
                interactionSource = noRippleSource,
                indication        = null
            ) {},
        contentAlignment = Alignment.Center
    ) {
        // A fixed-size spinner in the primary colour, centred on the scrim.
        CircularProgressIndicator(
            modifier    = Modifier.size(48.dp),
            color       = colorResource(R.color.colorPrimary),
            strokeWidth = 8.dp,
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
//  APP TOP BAR  –  logo, app name and version
// ─────────────────────────────────────────────────────────────────────────────

@SuppressLint("LocalContextGetResourceValueCall")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(onBackClick: () -> Unit) {
    // Context is needed only to read the installed package's versionName for the subtitle.
    val context = LocalContext.current
    TopAppBar(
        title = {
                Row (verticalAlignment = Alignment.CenterVertically) {
                    // The logo and a two-line title sit side by side, centred vertically.
                    Image(
                        painter = painterResource(R.drawable.ic_inner_logo),
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp) // Adjust size as needed
                            .clip(CircleShape),
                    )
                    Spacer(Modifier.width(10.dp))
                    Column (horizontalAlignment = Alignment.Start){
                        // includeFontPadding is turned off on both lines so the name and version
                        // stack tightly within the bar height.
                        Text(
                            text = stringResource(R.string.application_name),
                            color = colorResource(R.color.white),
                            style = TextStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = robotoFontFamily,
                                platformStyle = PlatformTextStyle(includeFontPadding = false)
                            )
                        )
                        // Looked up from the package manager each time this title composes, then
                        // shown in parentheses after a "v".
                        val version=context.packageManager.getPackageInfo(context.packageName,0).versionName
                        Text(
                            text = "(v$version)",
                            color = colorResource(R.color.white),
                            style = TextStyle(
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = robotoFontFamily,
                                platformStyle = PlatformTextStyle(includeFontPadding = false)
                            )
                        )
                    }


                }
        },
        navigationIcon = {
            IconButton(onClick = {
                MyBugfender.Log.e(TAG, "AppTopBar >> onBackClick")
                onBackClick() }) {
                // The navigation button logs the tap and then calls onBackClick, which
                // OutletCreateScreen's caller supplies to leave the screen.
                BackButtonIcon()
            }
        },

        colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(R.color.colorPrimaryDark))
    )
}

/**
 * Icon drawn inside the top bar's navigation button, with "Back" as its accessibility description.
 */
@Composable
private fun BackButtonIcon() {
    Icon(
        painterResource(R.drawable.ic_inner_logo),
        contentDescription = "Back"
    )
}

// ─────────────────────────────────────────────────────────────────────────────
//  OUTLET FORM FIELD  –  label + OutlinedTextField
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun OutletFormField(
    label:         String,
    value:         String,
    onValueChange: (String) -> Unit,
    placeholder:         String  = "",
    isRequired:    Boolean = false,                  // shows red asterisk after label
    enabled:       Boolean = true
) {
    // A label row sits above a single-line outlined field. The value is fully controlled by the
    // caller, so a keystroke appears only after onValueChange updates value.
    Column(horizontalAlignment = Alignment.Start){
        Row (
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            Text(
                text       = label,
                color      = Color(0xFF1A1A1A),
                fontSize   = 13.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = robotoFontFamily
            )

            // The red asterisk is only a visual marker; nothing in this composable requires the
            // field to be filled.
            if (isRequired) {
                Text(
                    text       = " *",
                    color      = Color(0xFFD32F2F),
                    fontSize   = 13.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = robotoFontFamily
                )
            }
        }


        Spacer(Modifier.height(6.dp))

        // singleLine keeps the field to one horizontally scrolling line, and the disabled colours
        // below apply only when enabled is false.
        OutlinedTextField(
            value         = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            singleLine    = true,
            enabled       = enabled,
            textStyle     = TextStyle(
                fontSize   = 14.sp,
                fontFamily = robotoFontFamily
            ),
            placeholder   = {
                if (placeholder.isNotEmpty()) {
                    // The hint is composed only when placeholder has text. Outlet Code and City
                    // pass none, so they show no hint.
                    Text(
                        text       = placeholder,
                        color      = Color(0xFFAAAAAA),
                        fontSize   = 14.sp,
                        fontFamily = robotoFontFamily
                    )
                }
            },

            shape  = RoundedCornerShape(6.dp),
            colors = OutlinedTextFieldDefaults.colors(
                disabledTextColor    = Color(0xFF757575),
                disabledContainerColor = Color(0xFFF5F5F5),
                focusedBorderColor   = Color(0xFF2196F3),
                unfocusedBorderColor = Color(0xFFE0E0E0),
                disabledBorderColor  = Color(0xFFE0E0E0),
            )
        )
    }

}

// ─────────────────────────────────────────────────────────────────────────────
//  LAT / LONG FIELD  –  greyed-out field with location_on icon
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun LatLongField(
    latitude:            Double?,
    longitude:           Double?,
    onLocationIconClick: () -> Unit
) {
    // Read-only display of the coordinates. It has no text input, and only the trailing icon
    // reacts to taps.
    Column(horizontalAlignment = Alignment.Start) {
        Text(
            text       = "${Language.getInstance().get("Latitude","Latitude")} / ${Language.getInstance().get("Longitude","Longitude")}",
            color      = Color(0xFF1A1A1A),
            fontSize   = 13.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = robotoFontFamily
        )

        Spacer(Modifier.height(6.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(6.dp))
                .background(Color(0xFFF5F5F5))
                .border(
                    width = 1.dp,
                    color = Color(0xFFE0E0E0),
                    shape = RoundedCornerShape(6.dp)
                )
                .padding(horizontal = 12.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment    = Alignment.CenterVertically
        ) {
            // Coordinate text (or placeholder)
            val displayText = if (latitude != null && longitude != null) {
                // Each coordinate is rounded to four decimals, so 12.971599 and 77.594566 show as
                // "Lat 12.9716° N , Long 77.5946° E"; if either value is null the placeholder is
                // shown instead.
                val latStr  = String.format("%.4f", latitude)
                val longStr = String.format("%.4f", longitude)
                "Lat $latStr° N , Long $longStr° E"
            } else {
                "Tap on location icon"
            }
            // The text colour checks latitude only: dark when a latitude is present, grey
            // otherwise.
            Text(
                text       = displayText,
                color      = if (latitude != null) Color(0xFF1A1A1A) else Color(0xFF9E9E9E),
                fontSize   = 14.sp,
                fontFamily = robotoFontFamily
            )

            // location_on icon
            Icon(
                painter            =  painterResource(R.drawable.ic_location_on),
                contentDescription = "Pick location",
                modifier           = Modifier
                    .size(22.dp)
                    .clickable { onLocationIconClick() },
                tint               = Color(0xFF424242)
            )
        }
    }

}

// ─────────────────────────────────────────────────────────────────────────────
//  SAVE & CONTINUE BUTTON  –  bottomBar in Scaffold
//  Active:   gradient background, white text
//  Inactive: solid grey background, grey text
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun SaveContinueButton(enabled: Boolean, isLoading: Boolean,onClick: () -> Unit) {
    // Enabled uses a two-colour horizontal gradient. Disabled uses a gradient whose two stops are
    // the same grey, which gives a flat fill while keeping the same Brush type.
    val buttonColors = if (enabled) {
        Brush.horizontalGradient(
            listOf(Color(0xFF4A148C), Color(0xFF311B92))
        )
    } else {
        Brush.horizontalGradient(
            listOf(Color(0xFFD6D6D6), Color(0xFFD6D6D6))
        )
    }

    val textColor = if (enabled) Color.White else Color(0xFF9E9E9E)

    // Padding comes before background, so the fill stays inside the 16dp side and bottom margins.
    // The clip affects only what follows it, including the clickable's ripple. The caller already
    // folds loading into enabled, and checking isLoading again here keeps the button inert for any
    // caller that does not.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
            .background(buttonColors)
            .clip(RoundedCornerShape(8.dp))
            // clickable disabled while loading so user can't double-tap
            .clickable(enabled = enabled && !isLoading) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text          = Language.getInstance().get("SaveAndContinue", "SAVE & CONTINUE"),
            color         = textColor,
            fontSize      = 15.sp,
            fontWeight    = FontWeight.Bold,
            fontFamily    = robotoFontFamily,
            letterSpacing = 0.5.sp,
            modifier      = Modifier.padding(vertical = 16.dp)
        )
    }
}

/**
 * A modal dialog with a title, a message and one or two text buttons. The positive button always
 * shows; the negative one shows only when onNegativeClicked is given.
 */
@Composable
fun AppAlertDialog(
    title: String,
    message: String,

    negativeText: String = "",
    onNegativeClicked: (()->Unit)?=null,

    positiveText: String,
    onPositiveClicked: () -> Unit
) {
    // onDismissRequest does nothing, so back presses and outside taps leave the dialog open. It
    // closes only when a button callback clears the state that shows it, as dismissError does in
    // OutletCreateScreen.
    Dialog(onDismissRequest = { /* non-dismissible – user must tap a button */ }) {
        Surface(
            shape          = RoundedCornerShape(8.dp),
            color          = Color.White,
            tonalElevation = 8.dp
        ) {
            // widthIn keeps the card at least 280dp wide even for a short message.
            Column(
                modifier = Modifier
                    .padding(20.dp)
                    .widthIn(min = 280.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text       = title,
                    color      = Color(0xFF1A1A1A),
                    fontSize   = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = robotoFontFamily
                )
                Spacer(Modifier.height(10.dp))
                Text(
                    text       = message,
                    color      = Color(0xFF424242),
                    fontSize   = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp,
                    fontFamily = robotoFontFamily
                )
                Spacer(Modifier.height(20.dp))
                Row (verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End){
                    // The negative button and its 8dp gap are composed only when a callback is
                    // given. The row is end-aligned, so the positive button always sits at the
                    // right edge.
                    if(onNegativeClicked!=null){
                        TextButton(onClick = onNegativeClicked) {
                            Text("$negativeText", color = Color(0xFF4A148C), fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = robotoFontFamily)

                        }
                        Spacer(Modifier.width(8.dp))
                    }
                    TextButton(onClick = onPositiveClicked) {
                        Text("$positiveText", color = Color(0xFF4A148C), fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = robotoFontFamily)
                    }
                }

            }

        }

    }

}

/**
 * Asks the fused provider for one fresh fix at high accuracy, with no cancellation token. A null
 * location is ignored and no failure listener is attached, so in either case onLocationResult is
 * never called. Lint's permission check is suppressed; every call in this file happens only after
 * fine-location permission has been recorded as granted.
 */
@SuppressLint("MissingPermission")
fun fetchCurrentLocation(
    fusedLocationClient: FusedLocationProviderClient,
    onLocationResult: (Double, Double) -> Unit
) {
    fusedLocationClient.getCurrentLocation(
        Priority.PRIORITY_HIGH_ACCURACY,
        null
    ).addOnSuccessListener { location ->
        location?.let {
            onLocationResult(it.latitude, it.longitude)
        }
    }
}

/**
 * Composes the top bar, an empty coordinate row and an enabled save button in one Column. The
 * location row shows its placeholder text because both coordinates are null, and the button uses
 * its enabled gradient.
 */
@Preview(showBackground = true, showSystemUi = true, name = "Create Outlet – Light")
@Composable
fun OutletCreateScreenPreview() {
    MaterialTheme {
        // Previews the screen's building blocks without a ViewModel instance
        Column {
            AppTopBar(onBackClick = {})
            LatLongField(latitude = null, longitude = null, onLocationIconClick = {})
            SaveContinueButton(enabled = true, isLoading = false, onClick = {})
        }
    }
}
