/*
 * Shows the details of a device passed in through the launching intent and lets the user remove
 * its association through ConnectionViewModel. init reads the Device extra, fills the screen and
 * registers observers for loading, errors and the removal result; setListener wires the button
 * that opens a confirmation dialog, checks the network and starts the request. Each outcome shows
 * a dialog, records an outcome through MultiFixLogCollector and, once dismissed, returns to
 * ScanBarcode. isLogShouldSend is shared between the observers and startBarcodeScanActivity, which
 * forwards it to the scan screen.
 */
package com.galdero.multifix.ui.fix.removeassociation

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel
import com.galdero.multifix.R
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.base.ViewModelProviderFactory
import com.galdero.multifix.data.local.MultiFixLogCollector
import com.galdero.multifix.data.local.ProblemSolutionMapper
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.data.remote.model.RemoveAssociationModel
import com.galdero.multifix.data.remote.repository.ConnectionRepository
import com.galdero.multifix.databinding.RemoveAssociationBinding
import com.galdero.multifix.extensions.isNetworkAvailable
import com.galdero.multifix.extensions.setOnSingleClickListener
import com.galdero.multifix.ui.fix.barcode.ScanBarcode
import com.galdero.multifix.ui.fix.connection.model.ConnectionViewModel
import com.galdero.multifix.utils.Constants
import com.galdero.multifix.utils.JVMField

class RemoveAssociation : BaseActivity<RemoveAssociationBinding>() {

    /**
     * Assigned in init before any observer is registered; the observers and
     * removeAssociationIfNetworkAvailable depend on it.
     */
    private lateinit var connectionViewModel: ConnectionViewModel
    /**
     * Stays null when the intent has no "cooler_data" extra; every later use falls back to an
     * empty string or skips the action.
     */
    private var deviceDetails: Device? = null

    override fun getLayout(): Int = R.layout.remove_association

    /**
     * Set to true only on the error and failed-removal paths, then passed as "is_logs_should_send"
     * when leaving the screen.
     */
    private var isLogShouldSend = false

    override fun init() {

        //Extracting the selected data from Extra
        if (intent != null) {
            // API 33 and later use the typed getParcelable overload; older releases fall back to
            // the untyped one, which is deprecated there.
            deviceDetails = intent.extras?.let { extras ->
                if (Build.VERSION.SDK_INT >= 33) {
                    extras.getParcelable("cooler_data", Device::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    extras.getParcelable("cooler_data")
                }
            }
        }

        //Setting Logo
        setLogoInToolbar(binding.toolBarLayout.toolbarMultiFix)

        //Setting the app name to ActionBar
        val appName = JVMField.appName
        // The subtitle is built as "Remove Association (v" plus the package versionName plus ")".
        binding.toolBarLayout.txtTitle.text = appName

        try {
            // set sub title
            val pInfo: PackageInfo =
                    packageManager.getPackageInfo(packageName, 0)
            binding.toolBarLayout.subTitle.text = String.format(
                    "%s (v%s)",
                    "Remove Association",
                    pInfo.versionName
            )

        } catch (ex: Exception) {
            // If package info cannot be read, the subtitle keeps its layout default and only the
            // exception is logged.
            MyBugfender.Log.e(TAG, ex)
        }

        //Providing Connection ViewModel
        connectionViewModel = provideConnectionViewModel(ConnectionRepository())

        //Setting localizations
        setLocalization()

        //Observing on loading / Progress of ConnectionViewModel
        connectionViewModel.loadingLiveData().observe(this) {
            setLoading(it)
        }

        //Observing on Error of ConnectionViewModel
        connectionViewModel.errorLiveData().observe(this) {

            // Message priority: the error's own message, then the HTTP response message, then a
            // localized fallback; if the first is empty and there is no response, the dialog shows
            // an empty message.
            var errorMessage = ""
            if (it.message.isNotEmpty()) {
                errorMessage = it.message
            } else it.response?.message()?.let { responseMessage ->
                errorMessage = if (responseMessage.isNotEmpty()) {
                    responseMessage
                } else {
                    Constants.language.get("SomethingWentWrong", "Something went wrong, please try again.")
                }
            }

            // Must be set before the dialog can be dismissed, since dismissing reads it in
            // startBarcodeScanActivity.
            isLogShouldSend = true

            Constants.errorDialog(
                context = this,
                message = errorMessage,
                errorCode = -1,
                listener = { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    startBarcodeScanActivity()
                },
                positiveButtonText = Constants.language.get("OK", "OK")
            )

            logError(
                sessionOutcome = "SMART_DEVICE_NOT_FOUND_BLE_SCANNING_IGNORED_REMOVE_ASSOCIATION",
                args = arrayOf(deviceDetails?.smartDeviceSerialNumber ?: "")
            )

        }

        // Observing on Remove Association Device
        connectionViewModel.removeAssociationLiveData.observe(this)
        { it: RemoveAssociationModel ->
            if (it.success) {
                // Remove from whitelist if available
                val sqLiteWhiteListDeviceModel = SqLiteWhiteListDeviceModel()
                // Looks up whitelist rows by MAC address; a null MAC becomes an empty string,
                // which is used as the query argument.
                val list = sqLiteWhiteListDeviceModel.load(
                        this,
                        " MacAddress = ?",
                        arrayOf(deviceDetails?.smartDeviceMacAddress ?: "")
                )

                // Only the first matching row is deleted; when nothing matches, the local
                // whitelist is left unchanged.
                if (list.isNotEmpty()) {
                    val sqLiteWhiteListDevice = list[0] as com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel
                    sqLiteWhiteListDevice.delete(this)
                }

                // Uses the server's message when it is non-empty; otherwise the localized success
                // text is shown.
                Constants.successDialog(this, it.message.ifEmpty {
                    Constants.language.get("WarehouseAssociationRemovedSuccessfully", "Association removed successfully"
                    )
                }) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    startBarcodeScanActivity()
                }

                // Swaps the remove button for the "no longer associated" group so the removal
                // cannot be triggered again from this screen.
                noLongerAssociatedGroup()

                logError(
                        sessionOutcome = "SMART_DEVICE_NOT_FOUND_BLE_SCANNING_SUCCESS_REMOVE_ASSOCIATION",
                        args = arrayOf(deviceDetails?.smartDeviceSerialNumber ?: "")
                )

            } else {
                // A response with success false is treated like an error: logs are flagged for
                // sending and the user is sent back to scanning.
                isLogShouldSend = true
                Constants.errorDialog(
                    context = this,
                    message = it.getMessageByCode(),
                    errorCode = -1,
                    listener = { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        startBarcodeScanActivity()
                    },
                    positiveButtonText = Constants.language.get("OK", "OK")
                )
                // These args are passed in this order to ProblemSolutionMapper to build the
                // outcome description for this session outcome.
                logError(
                    sessionOutcome = "SMART_DEVICE_NOT_FOUND_BLE_SCANNING_FAILED_REMOVE_ASSOCIATION",
                    args = arrayOf(
                        deviceDetails?.smartDeviceSerialNumber ?: "",
                        "200",
                        it.code.toString(),
                        it.message
                    )
                )
            }
        }
    }

    /**
     * Turns a session outcome key into a log entry: the args are spread into ProblemSolutionMapper
     * to format the description, a missing description or next step becomes an empty string, and
     * only the no-internet path passes stopLogCapture as true.
     */
    private fun logError(
        sessionOutcome: String,
        args: Array<String>,
        stopLogCapture: Boolean = false,
    ) {
        MultiFixLogCollector.logError(
            context = this@RemoveAssociation,
            sessionOutcome = sessionOutcome,
            outcomeDescription = ProblemSolutionMapper.getOutcomeDescription(sessionOutcome, *args)
                ?: "",
            nextAction = ProblemSolutionMapper.getNextStep(sessionOutcome) ?: "",
            stopLogCapture = stopLogCapture
        )
    }

    /**
     * Runs the view changes on the UI thread; any exception is logged and otherwise ignored.
     */
    private fun noLongerAssociatedGroup() {
        try {
            runOnUiThread {
                binding.noLongerAssociatedGroup.visibility = View.VISIBLE
                binding.btnRemoveAssociation.visibility = View.GONE
            }
        } catch (ignored: Exception) {
            MyBugfender.Log.e(TAG, ignored)
        }
    }

    /**
     * Must run after deviceDetails is extracted in init, because it copies those fields into the
     * text views before setting the localized labels.
     */
    private fun setLocalization() {
        //Mapping the data to the screen
        binding.txtTechnicalID.text = deviceDetails?.technicalIdentificationNumber ?: ""
        binding.txtSmartDeviceSN.text = deviceDetails?.smartDeviceSerialNumber ?: ""
        binding.txtSmartDeviceType.text = deviceDetails?.smartDeviceType ?: ""
        binding.txtCoolerSN.text = deviceDetails?.coolerSerialNumber ?: ""


        binding.btnScanNewCooler.text = Constants.language.get("WarehouseScanNewCooler", "Scan New Cooler")
        binding.btnRemoveAssociation.text = Constants.language.get("WarehouseRemoveAssociation", "Remove Association")
        binding.txtRemoveAssociation.text = Constants.language.get("WarehouseRemoveAssociation", "Remove Association")
        binding.txtRemoveAssociationWarningText.text = Constants.language.get("WarehousePleaseCheckCorrectBeforeRemovingTheAssociation", "Please check that this is correct before removing the association")

        binding.txtTechnicalIdLabel.text = Constants.language.get("WarehouseTechnicalID", "Technical ID")
        binding.txtSmartDeviceTypeLabel.text = Constants.language.get("WarehouseSmartDeviceType", "Smart Device Type")
        binding.txtSmartDeviceSNLabel.text = Constants.language.get("WarehouseSmartDeviceSN", "Smart Device SN")
        binding.txtCoolerSNLabel.text = Constants.language.get("WarehouseCoolerSN", "Cooler SN")
        binding.txtNoLongerAssociated.text = Constants.language.get("WarehouseIsNoLongerAssociated", "Is no longer associated")
    }

    /**
     * The single-click listener guards the button against repeated taps opening several
     * confirmation dialogs.
     */
    override fun setListener() {
        //Setting onClick on Remove Association button
        binding.btnRemoveAssociation.setOnSingleClickListener {
            // %S in String.format upper-cases its argument, so a serial "ab12" appears as "AB12"
            // in the message.
            Constants.simpleInformationDialog(
                this,
                title = Constants.language.get("WarehouseRemoveAssociation", "Remove Association"),
                message = String.format(Constants.language.get("WarehouseAssociationRemovedAlert", "The association between Smart Device %S and Cooler Technical ID %S will be removed"), deviceDetails?.smartDeviceSerialNumber ?: "", deviceDetails?.technicalIdentificationNumber ?: ""),
                positiveListener = { dialogInterface, _ ->

                    //Removing the Association
                    dialogInterface.dismiss()
                    deviceDetails?.also {
                        // When deviceDetails is null, confirming only closes the dialog and no
                        // request is sent.
                        removeAssociationIfNetworkAvailable(it)
                    }
                },
                positiveText = Constants.language.get("WarehouseRemoveAssociation", "Remove Association"),
                negativeListener = { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    startBarcodeScanActivity()
                },
                negativeText = Constants.language.get("Close", "Close")
            )

        }
    }

    /**
     * Re-checks connectivity on every Retry tap by calling itself from the dialog, so the dialog
     * reappears until the network is up or the user cancels; Cancel records NO_INTERNET with log
     * capture stopped and returns to scanning.
     */
    private fun removeAssociationIfNetworkAvailable(device: Device) {
        if (isNetworkAvailable(this)) {
            connectionViewModel.removeAssociation(device)
        } else {
            Constants.errorDialog(
                    this,
                    message = Constants.language.get("CheckInternet", "Please check your internet connection and try again."),
                    errorCode = -1,
                    positiveListener = { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        removeAssociationIfNetworkAvailable(device)
                    },
                positiveText = Constants.language.get("Retry", "Retry"),
                negativeListener = { dialogInterface: DialogInterface, _ ->
                    dialogInterface.dismiss()
                    logError(
                        sessionOutcome = "NO_INTERNET",
                        args = arrayOf("RemoveAssociation", "removeAssociationIfNetworkAvailable"),
                        stopLogCapture = true
                    )
                    startBarcodeScanActivity()
                },
                negativeText = Constants.language.get("Cancel", "Cancel")
                )
        }
    }

    /**
     * Clears the task so ScanBarcode becomes the only screen, then finishes this one;
     * "is_log_should_stop" is always true, while the send flag reflects earlier failures.
     */
    private fun startBarcodeScanActivity() {
        val intent = Intent(this, ScanBarcode::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("is_log_should_stop", true)
        intent.putExtra("is_logs_should_send", isLogShouldSend)
        startActivity(intent)
        finish()
    }


    /**
     * No extra processing step is needed; all setup happens in init and setListener.
     */
    override fun process() {}

    /**
     * Drives the layout's data-binding loading variable from ConnectionViewModel's loading state.
     */
    override fun setLoading(isLoading: Boolean) {
        binding.isLoading = isLoading
    }

    /**
     * ViewModelProvider reuses an existing ConnectionViewModel for this activity when its store
     * already holds one; the factory lambda, and with it the repository passed here, is used only
     * when a new instance must be created.
     */
    private fun provideConnectionViewModel(connectionRepository: ConnectionRepository): ConnectionViewModel =
            ViewModelProvider(
                    this,
                    ViewModelProviderFactory(ConnectionViewModel::class) {
                        ConnectionViewModel(connectionRepository)
                    }
            )[ConnectionViewModel::class.java]

    companion object {
        /**
         * Tag used for the Bugfender error logs in this class.
         */
        private const val TAG = "RemoveAssociation"
    }
}
