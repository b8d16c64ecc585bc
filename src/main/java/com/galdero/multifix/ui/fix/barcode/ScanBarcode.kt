/*
 * Lets a technician pick whether a barcode holds a cooler serial number or a technical id, reads
 * that value from the camera scanner or a manual-entry dialog, and asks ScanBarcodeViewModel for
 * the cooler's details. init prepares the toolbar, back handling, scanner manager and view model.
 * setListener wires the radio group and the two buttons. process observes the view model's cooler,
 * error and loading LiveData and opens DeviceInfo with the parcelled response on success.
 * isCoolerSNSelected and coolerId are set when a value is entered and read later to word error
 * messages, so they must be set before getCoolerData is called. Each scan or manual entry switches
 * MULTI_FIX local logging on, and the back button switches it off.
 */
package com.galdero.multifix.ui.fix.barcode

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.activity.addCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.bugfender.sdk.MyBugfender
import com.bugfender.sdk.locallogs.MyLogger
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.galdero.multifix.R
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.base.ViewModelProviderFactory
import com.galdero.multifix.data.local.MultiFixLogCollector
import com.galdero.multifix.data.local.ProblemSolutionMapper
import com.galdero.multifix.data.remote.repository.CoolerDetailRepository
import com.galdero.multifix.databinding.ActivityScanBarcodeBinding
import com.galdero.multifix.databinding.DialogTechnicalNumberMultiFixBinding
import com.galdero.multifix.extensions.hideSoftKeyboard
import com.galdero.multifix.extensions.isNetworkAvailable
import com.galdero.multifix.ui.fix.deviceinfo.DeviceInfo
import com.galdero.multifix.utils.AppInfoUtils
import com.galdero.multifix.utils.Constants
import com.galdero.multifix.utils.JVMField

/**
 * Screen built on BaseActivity with ActivityScanBarcodeBinding, whose inherited binding field
 * every method here uses to reach the views.
 */
class ScanBarcode : BaseActivity<ActivityScanBarcodeBinding>(true) {

    /**
     * Assigned in init through provideScanBarcodeViewModel; the observers in process and both
     * input paths read it.
     */
    private lateinit var scanBarcodeViewModel: ScanBarcodeViewModel
    /**
     * False means Technical ID, which matches the radio button checked by default in init; only
     * the radio group listener changes it.
     */
    private var isCoolerSNSelected = false
    /**
     * Last scanned or manually entered value, empty until the first input; the cooler error
     * message and the code 115 message both quote it.
     */
    private var coolerId = ""

    override fun getLayout(): Int {
        return R.layout.activity_scan_barcode
    }

    /**
     * Created in init and reused for every scan; its getErrorMessage also words scan failures.
     */
    private lateinit var manager: BarcodeScannerManager

    override fun init() {
        ProblemSolutionMapper.init(this)

        // Turns logging off before finishing, so MULTI_FIX logging started by a scan or by manual
        // entry does not outlive the screen when the user goes back.
        onBackPressedDispatcher.addCallback(this) {
            enableMultifixLogs(false)
            finish()
        }

        setLogoInToolbar(binding.toolBarLayout.toolbarMultiFix)
        binding.toolBarLayout.txtTitle.text = JVMField.appName
        // The subtitle combines this title with the package version; for example, versionName 2.3
        // outside Test and Verify gives "Fix Faulty (v2.3)".
        val title =
            if (JVMField.isFromTestAndVerify) "Test and Verify" else "Fix Faulty"

        manager = BarcodeScannerManager(this, this)

        // getPackageInfo declares NameNotFoundException, so the subtitle and the intent-extra
        // checks share one try block, and any failure is only logged.
        try {
            binding.toolBarLayout.subTitle.text = String.format(
                "%s (v%s)",
                title,
                packageManager.getPackageInfo(
                    packageName,
                    0
                ).versionName
            )

            val isStopLogging = intent != null && intent.getBooleanExtra("is_log_should_stop", false)
            val isLogsShouldSend = intent != null && intent.getBooleanExtra("is_logs_should_send", false)
            MyBugfender.Log.d(TAG, ":isStopLogging $isStopLogging isLogsShouldSend $isLogsShouldSend")
            // Logging is switched off only when both extras are true; either flag alone leaves the
            // logging state as it is.
            if (isStopLogging && isLogsShouldSend) {
                enableMultifixLogs(false)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }

        // Checking Technical ID keeps the radio group in step with the initial isCoolerSNSelected
        // value of false.
        binding.rdTechnicalId.isChecked = true
        scanBarcodeViewModel = provideScanBarcodeViewModel(CoolerDetailRepository())
        setLocalization()
    }

    /**
     * If multi_fix_log.txt exists, asks whether to email it. "Yes" sends it with app and device
     * details, and "No" deletes the file. The dialog cannot be cancelled, so one of the two
     * choices is always taken. If the file is missing, no dialog is shown.
     */
    override fun showPopup(context: Context) {
        val lastLogFile = Utils.getLastLogFile(context, "multi_fix_log.txt")
        if (!lastLogFile.exists()) {
            MyBugfender.Log.d(TAG, "Multi fix logs file is not available")
            return
        }
        AlertDialog.Builder(context)
            .setTitle("Logs Collected")
            .setMessage("There are some error logs which needs to be shared")
            .setPositiveButton(
                "Yes"
            ) { _: DialogInterface?, _: Int ->
                MyBugfender.sendLogsByEmail(
                    this,
                    "Multi-Fix Logs",
                    lastLogFile,
                    JVMField.appName,
                    JVMField.appVersion,
                    AppInfoUtils.getOSVersion(),
                    AppInfoUtils.getDeviceManufacturer(),
                    AppInfoUtils.getDeviceModel()
                )
            }
            .setNegativeButton(
                "No"
            ) { _, _ ->
                Log.d("BaseActivity", "onCreate: isDeleted => " + lastLogFile.delete())
            }
            .setCancelable(false) // Prevent dialog from being dismissed by tapping outside
            .show()
    }

    /**
     * With true, the last log file is handed to Utils.deleteOldLogsIfAvailable before the
     * preference is set and the MULTI_FIX logger and its worker start. With false, the preference
     * is cleared and that logger is stopped.
     */
    private fun enableMultifixLogs(isStart: Boolean) {
        if (isStart) {
            Utils.deleteOldLogsIfAvailable(
                this,
                Utils.getLastLogFile(this, "multi_fix_log.txt")
            )
            SPreferences.setMultiFixLocalLogEnable(this, true)
            MyLogger.enableLogByLogType(MyLogger.LogType.MULTI_FIX)
            MyLogger.startWorkerByLogType(MyLogger.LogType.MULTI_FIX)
        } else {
            SPreferences.setMultiFixLocalLogEnable(this, false)
            MyLogger.stopByLogType(MyLogger.LogType.MULTI_FIX)
        }

    }

    /**
     * Labels are reapplied on every resume, so text changes in Constants.language made while
     * another screen was on top show up here.
     */
    override fun onResume() {
        super.onResume()
        setLocalization()
    }

    @SuppressLint("SetTextI18n")
    private fun setLocalization() {
        // Each label is looked up in Constants.language by key, with the English text passed
        // alongside it.
        binding.rdCoolerSN.text = Constants.language["WarehouseCoolerSN", "Cooler SN"]
        binding.rdTechnicalId.text = Constants.language["WarehouseTechnicalID", "Technical ID"]
        binding.txtTextPleaseScan.text = Constants.language[
            "WarehouseScanBarcodeForCoolerSNOrTechnicalId",
            "PLEASE SCAN BARCODE FOR COOLER SN OR TECHNICAL ID"
        ]
        binding.btnEnterManually.text =
            Constants.language["WarehouseEnterManuallyBarcode", "ENTER MANUALLY BARCODE"]
        binding.txtChooseWhatToScan.text =
            Constants.language["ChooseWhatToScan", "CHOOSE WHAT TO SCAN"]
        binding.txtTextCoolerSNOrTechID.text =
            Constants.language["WarehouseCoolerSNOrTechnicalID", "COOLER SN OR TECHNICAL ID"]
        binding.enableAutoZoom.text =
            Constants.language["EnableAutoZoom", "Enable Auto Zoom"]
    }

    override fun setListener() {
        // Only the two known radio ids change the flag; any other checked id leaves
        // isCoolerSNSelected as it was.
        binding.rgCoolerOrTechnicalIdSelection.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rdCoolerSN -> {
                    isCoolerSNSelected = true
                }

                R.id.rdTechnicalId -> {
                    isCoolerSNSelected = false
                }
            }
            Log.w(TAG, "isCoolerSNSelected => $isCoolerSNSelected")
        }

        binding.btnScanTechIDOrCoolerSN.setOnClickListener { scanBarcode() }
        binding.btnEnterManually.setOnClickListener { coolerSNDialog() }
    }

    /**
     * Registers all three observers with this activity as lifecycle owner, so callbacks stop when
     * the screen is destroyed.
     */
    override fun process() {
        scanBarcodeViewModel.coolerLiveData.observe(this) {
            Log.d(TAG, "process: $it")
            // A null device list means the lookup failed. The dialog text comes from
            // Constants.getCoolerErrorMessage using the response code, the current selection and
            // coolerId.
            if (it.devices == null) {
                var coolerErrorMessage = Constants.getCoolerErrorMessage(
                    it.code,
                    isCoolerSNSelected,
                    coolerId,
                    "",
                    ""
                )

                var errorResponsePortal: String? = ""
                // For code 115 the portal message is rebuilt by getErrorOneHundredFifteenMessage.
                // If that returns empty, the raw message text is used instead of the generic one.
                if (it.code == 115) {
                    errorResponsePortal = getErrorOneHundredFifteenMessage(it.message)
                    if (errorResponsePortal.isEmpty()) {
                        errorResponsePortal = it.message.toString()
                    }
                    coolerErrorMessage = errorResponsePortal
                }

                Constants.errorDialog(this,
                    coolerErrorMessage,
                    -1,
                    { dialog, _ -> dialog.dismiss() },
                    Constants.language["OK", "OK"]
                )
                return@observe
            }

            // A response with a device list that is present but empty gets its own "no device"
            // dialog, and the screen does not move on.
            if (it.devices.isEmpty()) {
                Constants.errorDialog(
                    this,
                    Constants.language[
                        "NoDevicesFound",
                        "No device is configured with the asset"
                    ],
                    -1,
                    { dialog, _ -> dialog.dismiss() },
                    Constants.language["OK", "OK"]
                )
                return@observe
            }

            // Only the first device is recorded in the log collector, but the whole response goes
            // to DeviceInfo under the key "cooler_data".
            MultiFixLogCollector.setDeviceDetails(it.devices[0])

            val bundle = Bundle()
            bundle.putParcelable("cooler_data", it)
            val intent = Intent(this, DeviceInfo::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        scanBarcodeViewModel.errorLiveData().observe(this) { it ->
            MyBugfender.Log.e(TAG, " Error occurred during ${it.message}")
            if (it.tag.contains("controllers/mobileV2/get/coolerDetailsV7")) {
            }
            // Every error from the view model is shown in a dismiss-only dialog, whatever its tag.
            Constants.errorDialog(
                this,
                it.message,
                -1,
                { dialog, _ -> dialog.dismiss() },
                Constants.language["OK", "OK"]
            )
        }
        scanBarcodeViewModel.loadingLiveData().observe(this) { setLoading(it) }
    }

    /**
     * Example: for the message "Error user client ABC:XYZ", coolerId 123 and Technical ID
     * selected, the first split gives ["Error ", " ABC:XYZ"] and the second gives [" ABC", "XYZ"].
     * The result is "123 Technical Id is available on the portal but it does not match to the user
     * client  ABC and 123 Technical Id client is XYZ". Text after a second colon is dropped. A
     * null message returns "".
     */
    private fun getErrorOneHundredFifteenMessage(message: String?): String {
        /**
         * Builds a readable message from the portal's "user client" error response,
         * or returns an empty string when the response has another format.
         */
        val errorMessageSplit = message?.split("user client")
        if (errorMessageSplit != null && errorMessageSplit.size > 1) {
            val errorMessageSplitAfterSplit = errorMessageSplit[1].split(":")

            if (errorMessageSplitAfterSplit.size > 1) {
                val tagName = if (isCoolerSNSelected) {
                    "Cooler SN"
                } else {
                    "Technical Id"
                }
                val response =
                    "$coolerId $tagName is available on the portal but it does not match to the user client ${errorMessageSplitAfterSplit[0]} and $coolerId $tagName client is ${errorMessageSplitAfterSplit[1]}"

                return response
            }
        }
        return ""
    }

    /**
     * The layout's isLoading variable is driven directly by the view model's loading LiveData.
     */
    override fun setLoading(isLoading: Boolean) {
        binding.isLoading = isLoading
    }

    /**
     * ViewModelProvider builds the view model through the factory lambda only when the store has
     * none. After a configuration change the stored instance is returned, and the repository
     * passed in is not used.
     */
    private fun provideScanBarcodeViewModel(repository: CoolerDetailRepository): ScanBarcodeViewModel {
        return ViewModelProvider(
            this,
            ViewModelProviderFactory(ScanBarcodeViewModel::class) { ScanBarcodeViewModel(repository) }
        )[ScanBarcodeViewModel::class.java]
    }

    /**
     * Logging is enabled before the scanner opens. Manual input inside the scanner is turned off
     * because this screen has its own dialog, and auto zoom follows the checkbox state at the
     * moment of the tap.
     */
    private fun scanBarcode() {
        enableMultifixLogs(true)
        manager.apply {
            setAllowManualInput(false)
            setEnableAutoZoom(binding.enableAutoZoom.isChecked)
        }
        manager.scan(
            object : BarcodeScannerManager.ScanCallback {

                override fun onSuccess(result: BarcodeScannerManager.ScanResult) {
                    // A null raw value becomes an empty string and goes through the same path as
                    // any other value.
                    val technicalIdOrCoolerSN = result.rawValue ?: ""
                    Log.d("ScanBarcode", "SCANNED TECHNICAL ID OR COOLER SN => $technicalIdOrCoolerSN")
                    coolerId = technicalIdOrCoolerSN
                    // The value is stored in only one of the two collector fields, chosen by the
                    // current radio selection.
                    if (isCoolerSNSelected) {
                        MultiFixLogCollector.coolerSerialNumber = technicalIdOrCoolerSN

                    } else {
                        MultiFixLogCollector.equipmentNumber = technicalIdOrCoolerSN
                    }
                    // The request and the text field update happen only when online; offline, just
                    // the connection dialog is shown. coolerId and the collector field are still
                    // updated.
                    if (isNetworkAvailable(this@ScanBarcode)) {
                        binding.txtScannedCoolerSN.setText(technicalIdOrCoolerSN)
                        scanBarcodeViewModel.getCoolerData(
                            isCoolerSNSelected = isCoolerSNSelected,
                            technicalIdOrCoolerSN
                        )
                    } else {
                        Log.d(TAG, "onActivityResult: Internet not available")
                        Constants.errorDialog(
                            this@ScanBarcode,
                            Constants.language[
                                "CheckInternet",
                                "Please check your internet connection and try again."
                            ],
                            -1,
                            { dialog, _ -> dialog.dismiss() },
                            Constants.language["OK", "OK"]
                        )
                    }
                }

                override fun onFailure(error: Exception) {
                    // The failure text comes from the scanner manager, not from
                    // Constants.language.
                    val eMessage = manager.getErrorMessage(error)
                    Constants.errorDialog(
                        this@ScanBarcode,
                        eMessage,
                        -1,
                        { dialog, _ -> dialog.dismiss() },
                        Constants.language["OK", "OK"]
                    )
                }

                override fun onCancelled() {
                    // Cancelling the scanner leads to a "not scanned" dialog instead of returning
                    // silently.
                    this@ScanBarcode.barcodeNotScanned()
                }
            }
        )
    }

    private fun barcodeNotScanned() {
        val currentLangValueForCoolerSN = if (isCoolerSNSelected) {
            Constants.language["WarehouseCoolerSN", "Cooler SN"]
        } else {
            Constants.language["WarehouseTechnicalID", "Technical ID"]
        }
        // The placeholder is swapped with String.replace, not with format, so only the literal
        // "%S" changes; for example, with Cooler SN selected this gives "Cooler SN was not
        // scanned".
        val currentLangValueForCoolerSNWasNotScan =
            Constants.language["CoolerSNNotScan", "%S was not scanned"].replace(
                "%S",
                currentLangValueForCoolerSN
            )
        Constants.errorDialog(
            this,
            currentLangValueForCoolerSNWasNotScan,
            -1,
            { d: DialogInterface, _: Int -> d.dismiss() },
            Constants.language["OK", "OK"]
        )
    }

    /**
     * Builds the manual-entry dialog from a data-binding layout. Inflation or setup errors are
     * caught and logged, and then no dialog appears.
     */
    @SuppressLint("SetTextI18n")
    @Suppress("DEPRECATION")
    private fun coolerSNDialog() {
        try {
            enableMultifixLogs(true)
            val dialogBinding = DataBindingUtil.inflate<DialogTechnicalNumberMultiFixBinding>(
                LayoutInflater.from(this),
                R.layout.dialog_technical_number_multi_fix,
                null,
                false
            )
            val dialog = Dialog(this)
            dialog.setContentView(dialogBinding.root)
            dialog.setTitle(Constants.language["CoolerSNTechnicalId", "Cooler SN/Technical Id"])

            // The hint shows which kind of value is expected, based on the radio selection when
            // the dialog opens.
            dialogBinding.edtSerialNumber.hint = if (isCoolerSNSelected) {
                Constants.language["WarehouseCoolerSN", "Cooler SN"]
            } else {
                Constants.language["WarehouseTechnicalID", "Technical ID"]
            }
            dialogBinding.edtSerialNumber.maxLines = 1
            dialogBinding.edtSerialNumber.isSingleLine = true
            dialogBinding.btnSave.text = Constants.language["SAVE", "SAVE"]
            dialogBinding.btnSave.setOnClickListener {
                // The main screen's field is filled before the network and empty checks, so it
                // shows even blank or offline input.
                binding.txtScannedCoolerSN.setText(dialogBinding.edtSerialNumber.text.toString().trim())
                if (isNetworkAvailable(this)) {

                    hideSoftKeyboard(this)

                    // Input that is empty after trimming produces a prompt such as "Please enter
                    // Technical ID", and the entry dialog stays open for another try.
                    if (dialogBinding.edtSerialNumber.text.toString().trim().isEmpty()) {
                        val currentLangValueForCoolerSN = Constants.language[
                            "PleaseEnterCoolerSN",
                            "Please enter %S"
                        ].replace(
                            "%S",
                            if (isCoolerSNSelected)
                                Constants.language["WarehouseCoolerSN", "Cooler SN"]
                            else Constants.language["WarehouseTechnicalID", "Technical ID"],
                        )
                        Constants.errorDialog(
                            this,
                            currentLangValueForCoolerSN,
                            -1,
                            { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() },
                            Constants.language["Continue", "Continue"]
                        )
                    } else {
                        Log.d(
                            "ScanBarcode",
                            "MANUAL TECHNICAL ID OR COOLER SN => ${dialogBinding.edtSerialNumber.text.toString().trim()}"
                        )
                        // The dialog closes, and coolerId and the collector field are set before
                        // getCoolerData, so observer error messages quote the value just entered.
                        dialog.dismiss()
                        coolerId = dialogBinding.edtSerialNumber.text.toString().trim()
                        if (isCoolerSNSelected) {
                            MultiFixLogCollector.coolerSerialNumber = dialogBinding.edtSerialNumber.text.toString().trim()

                        } else {
                            MultiFixLogCollector.equipmentNumber = dialogBinding.edtSerialNumber.text.toString().trim()
                        }
                        scanBarcodeViewModel.getCoolerData(
                            isCoolerSNSelected = isCoolerSNSelected,
                            data = dialogBinding.edtSerialNumber.text.toString().trim()
                        )
                    }
                } else {
                    Log.d(TAG, "onActivityResult coolerSNDialog: Internet not available")
                    Constants.errorDialog(
                        this,
                        Constants.language[
                            "CheckInternet",
                            "Please check your internet connection and try again."
                        ],
                        -1,
                        { dialog, _ -> dialog.dismiss() },
                        Constants.language["OK", "OK"]
                    )
                }
            }

            dialogBinding.btnClose.text = Constants.language["Close", "Close"]
            // Closing only dismisses the dialog; the logging turned on when the dialog opened
            // stays on.
            dialogBinding.btnClose.setOnClickListener { dialog.dismiss() }
            dialog.show()
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    companion object {
        private const val TAG = "ScanBarcode"
    }

}
