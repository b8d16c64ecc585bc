/*
 * Renders a form for creating an asset from either a serial number or an equipment number, and all
 * of it is driven by the view model's uiState. Text edits go to the view model's change handlers.
 * Scan-icon taps go to callbacks supplied by the caller. The save button calls onSaveAndContinue
 * with the view model's own isApproved and storeId. The loading overlay and the success and error
 * dialogs come after the Scaffold, so they are layered above the form. One barcode scanner manager
 * is built once and handed to both input fields.
 */
package com.melreTia.main.createAsset

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.melreTia.main.R
import com.melreTia.main.createAsset.model.AssetCreateViewModel
import com.melreTia.main.createAsset.model.AssetData
import com.melreTia.main.createOutlet.ui.AppAlertDialog
import com.melreTia.main.createOutlet.ui.AppTopBar
import com.melreTia.main.createOutlet.ui.FullScreenLoadingOverlay
import com.melreTia.main.createOutlet.ui.SaveContinueButton
import com.melreTia.main.home.robotoFontFamily
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager
import com.zendeto.androidlelibrary.localization.Language

/**
 * Stateless towards the caller apart from navigation hooks. Scanning and asset selection are
 * reported back through callbacks, and saving is triggered on the view model directly.
 */
@Composable
fun AssetCreateScreen(
    viewModel             : AssetCreateViewModel,
    onBackPressed         : () -> Unit,
    onSerialNumberScanClick: () -> Unit,
    onChangeEquipmentCodeClick: () -> Unit,
    onAssetSelected       : (AssetData) -> Unit,
    modifier              : Modifier = Modifier
) {
    // Read once per composition. The enabled flags, the overlay and both dialogs below all come
    // from this one value.
    val uiState = viewModel.uiState

    val context = LocalContext.current
    val owner   = LocalLifecycleOwner.current


    // remember has no keys, so the manager is built only on the first composition, with the
    // context and lifecycle owner current at that time. It is configured through chained setters
    // to refuse manual input and to use auto zoom.
    val barcodeManager = remember {
        BarcodeScannerManager(context, owner)
            .setAllowManualInput(false)
            .setEnableAutoZoom(true)
    }

    LaunchedEffect(barcodeManager) {

    }

    // The loading overlay and the dialogs are emitted after this Box in the same parent, so they
    // draw on top of the whole form.
    Box(modifier = modifier.fillMaxSize()) {

        // The save button needs both isSaveEnabled() and no request in flight. This stops a second
        // tap from starting another save while one is loading.
        Scaffold(
            modifier         = Modifier.fillMaxSize(),
            topBar           = {
                AppTopBar(
                    onBackClick = onBackPressed
                )
            },
            bottomBar        = {
                SaveContinueButton(
                    enabled   = uiState.isSaveEnabled() && !uiState.isLoading,
                    isLoading = uiState.isLoading,
                    onClick   = {
                        viewModel.onSaveAndContinue(
                            isApproved = viewModel.isApproved,
                            storeId    = viewModel.storeId
                        )
                    }
                )
            }
        ) { innerPadding ->

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(innerPadding)
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {

                Spacer(modifier = Modifier.height(16.dp))

                // Both fields turn off while loading and after success, so values can't be edited
                // once a save is running or done. The serial field's scan icon calls
                // onSerialNumberScanClick.
                ScannableFormField(
                    barcodeManager = barcodeManager,
                    label          = Language.getInstance().get("AssetSerialNumber","Asset Serial Number"),
                    value          = uiState.assetSerialNumber,
                    onValueChange  = viewModel::onSerialNumberChange,
                    placeholder    = Language.getInstance().get("EnterOrScanAssetSrNo","Enter or Scan Asset Serial Number"),
                    onScanClick    = onSerialNumberScanClick,
                    isRequired     = true,
                    enabled        = !uiState.isLoading && !uiState.isSuccess
                )
                Spacer(modifier = Modifier.height(16.dp))

                // Both fields pass isRequired = true, which only adds the red asterisk. Whether
                // one or both values must be filled is decided by uiState.isSaveEnabled().
                OrDivider()

                Spacer(modifier = Modifier.height(16.dp))



                // Same enable rule as the serial field, but its scan icon calls
                // onChangeEquipmentCodeClick.
                ScannableFormField(
                    barcodeManager = barcodeManager,
                    label          = Language.getInstance().get("AssetEquipmentNumber","Asset Equipment Number"),
                    value          = uiState.assetEquipmentNumber,
                    onValueChange  = viewModel::onEquipmentNumberChange,
                    placeholder    = Language.getInstance().get("EnterOrScanAssetEquipNo","Enter or Scan Asset Equipment Number"),
                    onScanClick    = onChangeEquipmentCodeClick,
                    isRequired     = true,
                    enabled        = !uiState.isLoading && !uiState.isSuccess
                )

                Spacer(modifier = Modifier.height(24.dp))

            }
        }
    }


    // Shown for the whole time isLoading is true.
    if (uiState.isLoading) {
        FullScreenLoadingOverlay()
    }


    // The view model's success state is cleared before handing the asset to the caller. assetData
    // is force-unwrapped, so a success state without asset data throws here.
    if (uiState.isSuccess) {
        AppAlertDialog(
            title          = Language.getInstance().get("Success", "Success"),
            message        = Language.getInstance().get("MsgAssetCreatedSuccessfuly","Asset created successfully."),
            positiveText   = Language.getInstance().get("OK", "Ok"),
            onPositiveClicked = {
                viewModel.dismissSuccess()
                onAssetSelected(uiState.assetData!!)
            }
        )
    }


    // A nonzero statusCode is appended in parentheses with no space, so message "Failed" with code
    // 12 shows "Failed(12)". A code of 0 shows the message alone.
    if (uiState.errorMessage != null) {
        AppAlertDialog(
            title          = Language.getInstance().get("Error", "Error"),
            message        = if (uiState.statusCode != 0)
                "${uiState.errorMessage}(${uiState.statusCode})"
            else
                uiState.errorMessage,
            positiveText   = Language.getInstance().get("OK", "Ok"),
            onPositiveClicked = { viewModel.dismissError() }
        )
    }
}


/**
 * A label row, then a single-line editable text field with a scan button at its end. The same
 * enabled flag controls both the field and the button, so a disabled field also blocks scanning.
 */
@Composable
private fun ScannableFormField(
    barcodeManager: BarcodeScannerManager,
    label         : String,
    value         : String,
    onValueChange : (String) -> Unit,
    placeholder   : String,
    onScanClick   : () -> Unit,
    isRequired    : Boolean = false,
    enabled       : Boolean = true
) {
    Column {

        Row {
            Text(
                text       = label,
                color      = Color(0xFF1A1A1A),
                fontSize   = 13.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = robotoFontFamily
            )
            // The red asterisk is only a visual marker and does no validation.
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

        Spacer(modifier = Modifier.height(6.dp))


        // isError is fixed at false, so the field never shows error styling whatever the state
        // holds. Disabled fields switch to grey text on a light grey fill.
        OutlinedTextField(
            value         = value,
            onValueChange = onValueChange,
            modifier      = Modifier.fillMaxWidth(),
            enabled       = enabled,
            readOnly      = false,
            textStyle     = TextStyle(
                fontSize   = 14.sp,
                fontFamily = robotoFontFamily
            ),
            placeholder   = {
                Text(
                    text       = placeholder,
                    color      = Color(0xFFAAAAAA),
                    fontSize   = 13.sp,
                    fontFamily = robotoFontFamily
                )
            },
            trailingIcon  = {
                IconButton(
                    onClick = onScanClick,
                    enabled = enabled
                ) {
                    // The label is built into the content description, so screen readers can tell
                    // the two scan buttons apart.
                    Icon(
                        painter            = painterResource(id = R.drawable.ic_barcodescanner),
                        contentDescription = "Scan $label",
                        tint               = Color(0xFF4A148C)
                    )
                }
            },
            isError        = false,
            singleLine     = true,
            shape          = RoundedCornerShape(6.dp),
            colors         = OutlinedTextFieldDefaults.colors(
                disabledTextColor      = Color(0xFF757575),
                disabledContainerColor = Color(0xFFF5F5F5),
                focusedBorderColor     = Color(0xFF2196F3),
                unfocusedBorderColor   = Color(0xFFE0E0E0),
                disabledBorderColor    = Color(0xFFE0E0E0)
            )
        )
    }
}

/**
 * Draws a full-width line with "OR" centred over it. Both children sit in a Box with centre
 * alignment, so the text overlaps the middle of the line.
 */
@Composable
fun OrDivider() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center // centers "OR" on top of the divider
    ) {
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = Color.LightGray
        )
        // The white background of the text hides the line behind it, which makes the line look
        // split. This only works while the page behind stays white, as the Column's Color.White
        // does now; any other page colour would show a white patch.
        Text(
            text = "OR",
            modifier = Modifier
                .background(colorResource(id = R.color.white)) // same as background to “cover” line
                .padding(horizontal = 12.dp), // space around text
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun AssetCreateScreenPreview() {
    MaterialTheme {
    }
}
