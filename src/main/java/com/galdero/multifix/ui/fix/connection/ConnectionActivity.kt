/*
 * Runs one service session for a single smart device on a cooler. It connects over BLE and, if
 * needed, corrects a default serial number or updates firmware through Nordic DFU; otherwise it
 * writes a fixed sequence of beacon configuration commands, then saves and uploads a log record
 * and returns to the barcode scanner. Control is driven by callbacks: SmartDeviceManager events
 * (onConnect, onCommandData, onDisconnect), scanner results (onDeviceFound, onScanFinished) and
 * DFU listener events each move the flow on, while a main-looper Handler runs the steps, delays
 * and timeouts. Shared flags such as isDefaultSerialNumber, isFirmwareUpdateAvailable and
 * isConnected decide which branch each callback takes, so they must be set before the disconnect
 * or scan that reads them. Failures go to errorHandling, which logs and saves, then either rescans
 * for a retry or leaves for ScanBarcode.
 */
package com.galdero.multifix.ui.fix.connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.DatabaseUtils
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.ble.SmartDeviceModel
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.DefaultPassword
import com.zendeto.androidlelibrary.config.PasswordError
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.firmware.UploadFirmware
import com.zendeto.androidlelibrary.model.BLETagModel
import com.zendeto.androidlelibrary.model.CommandDataModel
import com.zendeto.androidlelibrary.model.PasswordModel
import com.zendeto.androidlelibrary.reader.BinaryReader
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel
import com.zendeto.androidlelibrary.sqlite.SqliteMultiFixConfig
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration
import com.galdero.multifix.R
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.base.ViewModelProviderFactory
import com.galdero.multifix.data.local.MultiFixLogCollector
import com.galdero.multifix.data.local.ProblemSolutionMapper
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.data.remote.model.ErrorModel
import com.galdero.multifix.data.remote.repository.ConnectionRepository
import com.galdero.multifix.databinding.ActivityConnectionBinding
import com.galdero.multifix.ui.fix.barcode.ScanBarcode
import com.galdero.multifix.ui.fix.connection.defaultserial.DefaultSerialCorrection
import com.galdero.multifix.ui.fix.connection.defaultserial.DefaultSerialNumberCallback
import com.galdero.multifix.ui.fix.connection.dfu.DfuService
import com.galdero.multifix.ui.fix.connection.model.ConnectionViewModel
import com.galdero.multifix.utils.Constants
import com.galdero.multifix.utils.JVMField

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.launch

import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter
import no.nordicsemi.android.dfu.DfuServiceController
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

import org.json.JSONObject

/**
 * Implements three callback interfaces, so this one object receives connection and command events,
 * serial-correction results and scan results. All session state lives in the fields below and is
 * read and written from those callbacks and from Handler runnables.
 */
class ConnectionActivity : BaseActivity<ActivityConnectionBinding>(),
    SmartDeviceCallback, DefaultSerialNumberCallback, ScannerCallback {

    companion object {
        private const val TAG: String = "ConnectionActivity"
    }

    private lateinit var smartDevice: SmartDevice
    private lateinit var bluetoothLeScanner: BluetoothLeScanner

    var broadcastManager: LocalBroadcastManager? = null
    private lateinit var uploadFirmware: UploadFirmware

    private lateinit var smartDeviceManager: SmartDeviceManager
    private var activeDialog: AlertDialog? = null
    private lateinit var deviceDetails: Device

    private lateinit var connectionViewModel: ConnectionViewModel
    /**
     * True when the advertised address is one of the fixed default-serial addresses checked in
     * init. onConnect then runs the correction branch instead of firmware and configuration;
     * onCommandSuccess clears it so the next connect follows the normal path.
     */
    private var isDefaultSerialNumber = false
    private var isDefaultSerialCorrected = false
    /**
     * Recomputed from the manager in every onConnect. While it is true, the disconnect that
     * follows SET_DEVICE_IN_DFU makes onDisconnect start a DFU scan, and clearing it there makes
     * that happen once.
     */
    private var isFirmwareUpdateAvailable = false
    /**
     * The cooler's static MAC from the backend, reversed for SollatekFFXY. Both the static-MAC
     * check in onCommandData and the DFU scan in onDeviceFound compare against this value.
     */
    private lateinit var referenceMacAddress: String
    /**
     * Last command handed to the manager, kept only so cancelCommand can name it in its timeout
     * message and log parameters.
     */
    private var mCurrentCommand: Commands? = null

    /**
     * Set by onDFUSuccess and cleared by onDFUFailure. onConnect reads it to keep the pre-update
     * firmware number in beforeDfuVersion, and saveFullLogs records it.
     */
    private var isDfuSuccess = false
    /**
     * Becomes true only when the step sequence reaches IDLE; saveFullLogs uses it to choose
     * between the success and failure descriptions.
     */
    private var isConfigurationUpdated = false
    private var isConfigurationRunning = false
    /**
     * Set in onConnect and cleared in connect and onDisconnect. If a disconnect arrives while it
     * is still false, the attempt never connected and is reported as a connection timeout.
     */
    private var isConnected = false
    private var isConnectedSingleTime = false
    /**
     * Once set, the uploadLogLiveData observer does not navigate, because an error dialog already
     * leads to ScanBarcode from its own button.
     */
    private var isErrorOccurred = false

    /**
     * Forwarded to ScanBarcode as is_logs_should_send. It is set by every terminal error path and
     * by fetchData when there is no device.
     */
    private var isLogShouldSend = false
    /**
     * Live RSSI from onUpdateRssi. 0 means no update has arrived yet, which getRSSI treats as
     * missing.
     */
    private var currentRssi = 0

    /**
     * Per-type defaults parsed in initExecuteForAssociation. The TX-power, advertising-frequency
     * and major/minor builders force-unwrap it, so they rely on it being set before the step
     * sequence starts.
     */
    private var smartDeviceDefaultConfiguration: SmartDeviceDefaultConfiguration? =
        null

    /**
     * Steps of the configuration sequence. START, FAIL and IDLE send no command;
     * nextStepSetCommands sets the order, which differs from the declaration order here.
     */
    private enum class ProcessStep {
        START,
        SET_RTC,
        DISABLE_IBEACON,
        IBEACON_UUID,
        IBEACON_MAJOR_MINOR,
        EDDYSTONE_UID,
        EDDYSTONE_URL,
        ADVT_FREQUENCY,
        GLOBAL_TX,
        POWER_SAVING_ADVT_FREQUENCY,
        FAIL,
        IDLE
    }

    /**
     * Main-looper Handler that carries every delay, step runnable, command timeout, scan timer and
     * DFU watchdog; onDestroy clears it entirely.
     */
    private lateinit var mHandler: Handler

    /**
     * Maps each step to the icon and label of its row so a command reply can mark the right row;
     * both maps are rebuilt by makeCommandList.
     */
    private val installationCommandImageViewKeyList =
        HashMap<ProcessStep, ImageView>()
    private val installationCommandTextViewKeyList =
        HashMap<ProcessStep, AppCompatTextView>()
    /**
     * Firmware numbers written to the log record. With no DFU, both end up equal to the connected
     * firmware.
     */
    private var beforeDfuVersion = "0.0"
    private var afterDfuVersion = "0.0"

    /**
     * Full path of the DFU zip resolved by checkApplicationFirmwareFile and handed to
     * DfuServiceInitiator.setZip in startDFUProcess.
     */
    private var applicationFilePath = ""

    override fun getLayout(): Int = R.layout.activity_connection

    override fun setListener() {
    }

    override fun process() {
    }

    /**
     * Reads the device data, fills the header, registers the upload receiver, prepares the step
     * rows and starts the first connection, then subscribes to the view model. A failure to read
     * the app version only loses the subtitle.
     */
    override fun init() {
        uploadFirmware = UploadFirmware()
        connectionViewModel = provideConnectionViewModel(ConnectionRepository())
        setLogoInToolbar(binding.toolBarLayout.toolbarMultiFix)
        binding.toolBarLayout.txtTitle.text = JVMField.appName
        try {
            binding.toolBarLayout.subTitle.text = String.format(
                "%s (v%s)",
                "Scan Devices",
                packageManager.getPackageInfo(packageName, 0).versionName
            )
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }

        mHandler = Handler(Looper.getMainLooper())
        // Both extras are force-unwrapped, so a missing cooler_data or smart_device extra throws
        // here. API 33 and above use the typed getParcelable overload; older levels use the
        // untyped one.
        intent?.let { intent ->
            deviceDetails = (if (Build.VERSION.SDK_INT >= 33)
                intent.extras?.getParcelable("cooler_data", Device::class.java)
            else intent.extras?.getParcelable<Device>("cooler_data"))!!
            smartDevice = (if (Build.VERSION.SDK_INT >= 33)
                intent.extras?.getParcelable("smart_device", SmartDevice::class.java)
            else intent.extras?.getParcelable<SmartDevice>("smart_device"))!!
        }
        // Only sets the flag for a fixed set of addresses; connect checks the same set again to
        // choose the password.
        when (smartDevice.address) {
            "1C:CA:E3:20:00:01" -> isDefaultSerialNumber = true
            "1C:CA:E3:2F:FF:FF" -> isDefaultSerialNumber = true
            "1C:CA:E3:20:00:05" -> isDefaultSerialNumber = true
            "1C:CA:E3:20:00:04" -> isDefaultSerialNumber = true
        }
        setLocalization()
        binding.coolerInfoLayout.txtCoolerSN.text = deviceDetails.coolerSerialNumber
        binding.coolerInfoLayout.txtTechnicalId.text =
            deviceDetails.technicalIdentificationNumber
        binding.coolerInfoLayout.txtSmartDeviceSN.text =
            deviceDetails.smartDeviceSerialNumber
        binding.coolerInfoLayout.txtMacAddress.text =
            deviceDetails.smartDeviceMacAddress
        // Registered before connect so the ACTION_UPLOAD broadcast sent from onConnect reaches
        // firmwareUploadReceiver; onDestroy unregisters it.
        registerFirmwareUploadBroadcast(this)

        // The step rows are prepared before the first connect; connect calls makeCommandList again
        // on every attempt, so retries reset the icons to pending.
        makeCommandList()
        connect(smartDevice)

        // Observers
        connectionViewModel.errorLiveData().observe(this) { errorData: ErrorModel ->
            val message = if (errorData.message.isEmpty()) errorData.response?.message()
                ?.let {
                    // Fallback chain: a non-empty errorData.message is used as is. Otherwise the
                    // HTTP response message is used, replaced by the localized SomethingWentWrong
                    // text when it is empty. With no response, the empty errorData.message stays.
                    // Example: message "" with response message "" shows the localized text.
                    if (it.isEmpty()) Constants.language.get(
                        "SomethingWentWrong",
                        "Something went wrong, please try again."
                    ) else it
                }
                ?: errorData.message
            else errorData.message
            // Both flags make ScanBarcode receive is_logs_should_send=true and stop the upload
            // observer from navigating a second time.
            isErrorOccurred = true
            isLogShouldSend = true
            dismissActiveDialog()
            // The only button leads to ScanBarcode, so a view-model error always ends the session.
            activeDialog = Constants.errorDialog(this, message, -1, { dialog, _ ->
                dialog.dismiss()
                startBarcodeScanActivity()
            }, Constants.language.get("OK", "OK"))
        }
        connectionViewModel.loadingLiveData().observe(this) { isLoading: Boolean? ->
            setLoading(isLoading!!)
        }
        // Fires after the view model uploads the record built by saveFullLogs; uploadLogs then
        // runs ConnectionDeleteConfigTask for that record on the lifecycle scope.
        connectionViewModel.uploadLogLiveData.observe(this) {
            binding.isLoading = false
            lifecycleScope.launch {
                uploadLogs(it, this@ConnectionActivity)
            }
            Toast.makeText(
                this,
                Constants.language.get("UploadingLogs", "Configuration logs are uploaded."),
                Toast.LENGTH_SHORT
            ).show()
            // Navigation here happens only on a clean finish; the error paths have already routed
            // through their own dialogs.
            if (!isErrorOccurred) {
                startBarcodeScanActivity()
            }
        }
    }

    /**
     * Sets the localized labels of the cooler info block, each followed by " :".
     */
    private fun setLocalization() {
        binding.coolerInfoLayout.txtCoolerSNLabel.setText(
            Constants.language.get("WarehouseCoolerSN", "Cooler SN") + " :"
        )
        binding.coolerInfoLayout.txtTechIdLabel.setText(
            Constants.language.get("WarehouseTechnicalID", "Technical ID") + " :"
        )
        binding.coolerInfoLayout.txtSmartDeviceSnLabel.setText(
            Constants.language.get("WarehouseSmartDeviceSN", "Smart Device SN") + " :"
        )
        binding.coolerInfoLayout.txtMACAddressLabel.setText(
            Constants.language.get("MACAddress", "MAC Address") + " :"
        )
        binding.coolerInfoLayout.txtFirmwareLabel.setText(
            Constants.language.get("Firmware", "Firmware") + " :"
        )
    }

    /**
     * Starts a 60000 ms scan filtered to one MAC, using a new scanner object each time. Results
     * come back through onDeviceFound, onScanFinished or onScanFailed, and each of those stops the
     * timer started here. The timer is stopped first so two timer loops are never posted at once.
     */
    private fun startScanning(scanType: ScanType, macToFilter: String) {
        stopTimer()
        if (Constants.isBluetoothEnabled()) {
            bluetoothLeScanner =
                BluetoothLeScanner(TAG, this, this, false, false)
            bluetoothLeScanner.setSpecificMacAddressForScanning(macToFilter)
            bluetoothLeScanner.startScanDevice(60000, true, scanType)
            startTimer()
        } else {
            // An empty cancel label makes errorHandling terminal: it logs, saves and offers only
            // OK, which leads to ScanBarcode.
            errorHandling(
                Constants.language.get("TurnOnBluetooth", "Please turn on the bluetooth"),
                Constants.language.get("OK", "OK"),
                "",
                "startScanning",
                "BLE_SCAN_FAILED_BLUETOOTH_OFF",
                currentCommandRequestHex,
                currentCommandResponseHex,
                TAG,
                "startScanning: scanType -> $scanType"
            )
        }
    }

    /**
     * Starts one connection attempt. It resets the per-attempt flags and builds a fresh
     * SmartDeviceManager on each call, so dialog retries, post-DFU reconnects and post-correction
     * reconnects all start from a clean manager. The result comes back through onConnect, onUpdate
     * or onDisconnect. Any exception is logged and swallowed, so the screen stays as it was.
     */
    private fun connect(smartDevice: SmartDevice?) {
        try {
            isConnected = false
            showProgressBar(true)
            initConnectionManager()
            // Clearing these lets a later timeout or disconnect treat this attempt as new.
            isConnectedSingleTime = false
            isConfigurationRunning = false
            binding.progressBar.isIndeterminate = true
            makeCommandList()
            if (smartDevice != null) {
                MyBugfender.Log.d(
                    TAG,
                    "SmartDeviceType Id => " + smartDevice.smartDeviceTypeId + " " + smartDevice.name
                )
                val subRssi = smartDevice.rssi
                // Range is judged on the RSSI stored in the SmartDevice when it was scanned, not
                // on a live reading.
                if (smartDeviceManager.isDeviceInRange(subRssi)) {
                    // For SollatekFFXY the static MAC is reversed; any other type uses it
                    // unchanged.
                    referenceMacAddress =
                        if (smartDevice.smartDeviceTypeId == SmartDeviceType.SollatekFFXY.smartDeviceTypeId)
                            Utils.reverseMac(deviceDetails.staticMac)!!
                        else deviceDetails.staticMac
                    // Shared state that fetchData, connectionRetry and nextStepSetCommands read;
                    // it has to be set before any command is sent.
                    Utils.smartDeviceForDashboardActivity = smartDevice

                    // SollatekFFXY has no power-saving step (see makeCommandList and
                    // nextStepSetCommands), so its row is hidden.
                    if (smartDevice.smartDeviceTypeId == SmartDeviceType.SollatekFFXY.smartDeviceTypeId)
                        binding.powerSavingLayout.visibility = View.GONE
                    else
                        binding.powerSavingLayout.visibility = View.VISIBLE


                    // The password depends on the address. Default-serial addresses get special
                    // handling below; every other address uses the backend defaultPassword.
                    when (smartDevice.address) {
                        "1C:CA:E3:20:00:01",
                        "1C:CA:E3:20:00:05",
                        "1C:CA:E3:20:00:04",
                        "1C:CA:E3:2F:FF:FF" -> {
                            MyBugfender.Log.d(
                                TAG,
                                "Mac ${smartDevice.address} Serial ${smartDevice.serialNumber} Type ${smartDevice.smartDeviceTypeId}"
                            )
                            // For default-serial addresses on types other than SollatekFFX and
                            // SollatekFFXY, a fixed library password is used: the Sollatek one for
                            // the Sollatek family, otherwise the generic one.
                            if (smartDevice.smartDeviceTypeId != SmartDeviceType.SollatekFFX.smartDeviceTypeId
                                && smartDevice.smartDeviceTypeId != SmartDeviceType.SollatekFFXY.smartDeviceTypeId
                            ) {
                                if (SmartDeviceType.isSollatekDevices(smartDevice.smartDeviceTypeId)) {
                                    smartDevice.password =
                                        DefaultPassword.SOLLATEK_DEFAULT.password
                                } else
                                    smartDevice.password =
                                        DefaultPassword.PWD_DEFAULT.password
                            } else {
                                // SollatekFFX and SollatekFFXY instead get the five password
                                // groups from the backend, set on the manager, plus the backend
                                // defaultPassword.
                                val passwordModel =
                                    PasswordModel().apply {
                                        passwordGroupOne = deviceDetails.passwordGroup1
                                        passwordGroupTwo = deviceDetails.passwordGroup2
                                        passwordGroupThree = deviceDetails.passwordGroup3
                                        passwordGroupFour = deviceDetails.passwordGroup4
                                        passwordGroupFive = deviceDetails.passwordGroup5
                                    }
                                smartDeviceManager.setPasswordModel(passwordModel)
                                smartDevice.password = deviceDetails.defaultPassword
                            }
                        }

                        else -> smartDevice.password = deviceDetails.defaultPassword
                    }
                    sendUpdate(
                        Constants.language.get("ConnectingTo", "Connecting To") + " : " + smartDevice.serialNumber,
                        true,
                        false
                    )
                    // Asynchronous. Success arrives as onConnect; failure arrives as onUpdate with
                    // the CONNECTION_FAILED message, or as onDisconnect while isConnected is still
                    // false.
                    smartDeviceManager.connect(smartDevice)
                } else {
                    MyBugfender.Log.d(
                        TAG,
                        "SmartDeviceType Id => " + smartDevice.smartDeviceTypeId + " " + subRssi + " not in range"
                    )
                    // Retry in this dialog rescans for the configured MAC rather than reconnecting
                    // at once, so onDeviceFound passes a device with a fresh RSSI to connect.
                    errorHandling(
                        Constants.language.get(
                            "CoolerAppearsOutRangePleaseMoveCloserCooler",
                            "Cooler appears to be out of range. Please move closer to the cooler"
                        ),
                        Constants.language.get("Retry", "Retry"),
                        Constants.language.get("Cancel", "Cancel"),
                        "connect",
                        "BLE_LOW_SIGNAL_STRENGTH",
                        "",
                        "",
                        TAG,
                        "connect"
                    )
                }
            } else MyBugfender.Log.d(TAG, "SmartDevice is null in connect method")
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Resets each step icon to orange pending and rebuilds the two step-to-view maps that
     * updateExecutionCommandStatus reads. The DFU and default-serial rows are only made visible
     * here, never hidden.
     */
    private fun makeCommandList() {
        if (isFirmwareUpdateAvailable) {
            binding.firmwareUpdateLayout.visibility = View.VISIBLE
            binding.imgDFU.setColorFilter(resources.getColor(R.color.orange, null))
            binding.imgDFU.setImageResource(R.drawable.ic_pending_black_24dp)
        }
        if (isDefaultSerialNumber) {
            binding.defaultSerialCorrectLayout.visibility = View.VISIBLE
            binding.imgDefaultSerialCorrection.setColorFilter(resources.getColor(R.color.orange, null))
            binding.imgDefaultSerialCorrection.setImageResource(R.drawable.ic_pending_black_24dp)
        }

        binding.imgSetRTC.setColorFilter(resources.getColor(R.color.orange, null))
        binding.imgSetRTC.setImageResource(R.drawable.ic_pending_black_24dp)

        binding.imgDisableIbeaconFrame.setColorFilter(resources.getColor(R.color.orange, null))
        binding.imgDisableIbeaconFrame.setImageResource(R.drawable.ic_pending_black_24dp)

        binding.imgConfigureEddystoneUID.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgConfigureEddystoneUID.setColorFilter(resources.getColor(R.color.orange, null))
        binding.imgConfigureEddystoneURL.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgConfigureEddystoneURL.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgUpdateAdvtFrequency.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgUpdateAdvtFrequency.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgUpdateGlobalTXPower.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgUpdateGlobalTXPower.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgPowerSavingUpdateAdvtFrequency.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgPowerSavingUpdateAdvtFrequency.setColorFilter(resources.getColor(R.color.orange, null))

        //add all  step
        installationCommandImageViewKeyList.clear()
        // Both maps must hold the same keys, because updateExecutionCommandStatus advances the
        // sequence only when a step has both an icon and a label.
        installationCommandImageViewKeyList[ProcessStep.SET_RTC] = binding.imgSetRTC
        installationCommandImageViewKeyList[ProcessStep.IBEACON_UUID] = binding.imgIbeaconUUID
        installationCommandImageViewKeyList[ProcessStep.IBEACON_MAJOR_MINOR] =
            binding.imgIbeaconMajorMinor
        installationCommandImageViewKeyList[ProcessStep.DISABLE_IBEACON] =
            binding.imgDisableIbeaconFrame
        installationCommandImageViewKeyList[ProcessStep.EDDYSTONE_UID] =
            binding.imgConfigureEddystoneUID
        installationCommandImageViewKeyList[ProcessStep.EDDYSTONE_URL] =
            binding.imgConfigureEddystoneURL
        installationCommandImageViewKeyList[ProcessStep.ADVT_FREQUENCY] =
            binding.imgUpdateAdvtFrequency
        installationCommandImageViewKeyList[ProcessStep.GLOBAL_TX] =
            binding.imgUpdateGlobalTXPower
        // SollatekFFXY gets no power-saving entry; nextStepSetCommands also skips that step for
        // SollatekFFXY, going from GLOBAL_TX straight to IDLE.
        if (smartDevice.smartDeviceType != SmartDeviceType.SollatekFFXY) {
            installationCommandImageViewKeyList[ProcessStep.POWER_SAVING_ADVT_FREQUENCY] =
                binding.imgPowerSavingUpdateAdvtFrequency
        }


        installationCommandTextViewKeyList.clear()
        installationCommandTextViewKeyList[ProcessStep.SET_RTC] = binding.txtSetRtcLabel
        installationCommandTextViewKeyList[ProcessStep.IBEACON_UUID] = binding.txtIbeaconUUIDLabel
        installationCommandTextViewKeyList[ProcessStep.IBEACON_MAJOR_MINOR] =
            binding.txtIbeaconMajorMinorLabel
        installationCommandTextViewKeyList[ProcessStep.DISABLE_IBEACON] =
            binding.txtDisableIbeaconLabel
        installationCommandTextViewKeyList[ProcessStep.EDDYSTONE_UID] =
            binding.txtEddystoneUIDLabel
        installationCommandTextViewKeyList[ProcessStep.EDDYSTONE_URL] =
            binding.txtEddystoneURLLabel
        installationCommandTextViewKeyList[ProcessStep.ADVT_FREQUENCY] =
            binding.txtUpdateAdvtFrequency
        installationCommandTextViewKeyList[ProcessStep.GLOBAL_TX] = binding.txtGlobalTxLabel
        if (smartDevice.smartDeviceType != SmartDeviceType.SollatekFFXY) {
            installationCommandTextViewKeyList[ProcessStep.POWER_SAVING_ADVT_FREQUENCY] =
                binding.txtPowerSavingUpdateAdvtFrequency
        }
    }

    /**
     * This activity is passed to the new manager, so the manager's events reach the callbacks
     * below; the attempt limit of 3 is handed to the library.
     */
    private fun initConnectionManager() {
        smartDeviceManager =
            SmartDeviceManager(this, this, true)
        smartDeviceManager.setMaxAttempts(3)
    }

    override fun setLoading(isLoading: Boolean) {
        binding.isLoading = isLoading
    }

    /**
     * Resolves the firmware zip named by the hardware revision info under dfuFileBaseFolder. If
     * the file exists, it shows the DFU row and sends SET_DEVICE_IN_DFU; a status-1 reply makes
     * onCommandData disconnect, and onDisconnect then scans for the device in DFU mode. An empty
     * name or a missing file both end in firmwareFileMissing.
     */
    private fun checkApplicationFirmwareFile() {
        val applicationImageName = smartDeviceManager.hardwareRevisionInfo.zipFileName
        if (!TextUtils.isEmpty(applicationImageName)) {
            // The zip name goes through Utils.GetModifiedHexFileName before being joined to the
            // folder path; the early return below skips firmwareFileMissing on success.
            val filename: String = Utils.GetModifiedHexFileName(applicationImageName, true)
            applicationFilePath =
                JVMField.dfuFileBaseFolder.absolutePath + File.separator + filename
            Log.d(TAG, "checkApplicationFirmwareFile: $applicationFilePath")
            if (!TextUtils.isEmpty(applicationFilePath) && File(applicationFilePath).exists()) {
                showDfuUI()
                executeCommand(Commands.SET_DEVICE_IN_DFU, null)
                return
            }
        }
        firmwareFileMissing()
    }

    /**
     * Clears isFirmwareUpdateAvailable so a later onDisconnect does not start a DFU scan, then
     * ends the session with an OK-only error.
     */
    private fun firmwareFileMissing() {
        isFirmwareUpdateAvailable = false
        errorHandling(
            Constants.language.get("FirmwareFileMissing", "Firmware file missing"),
            Constants.language.get("OK", "OK"),
            "",
            "firmwareFileMissing",
            "BLE_DFU_FILE_MISSING",
            currentCommandRequestHex,
            currentCommandResponseHex,
            smartDevice.smartDeviceType.serialNumberPrefix,
            TAG,
            "firmwareFileMissing"
        )
    }

    /**
     * Hex of the last request and reply captured in onCommandData, attached to error logs. They
     * keep the previous command's values until a new reply arrives.
     */
    private var currentCommandRequestHex = ""
    private var currentCommandResponseHex = ""

    /**
     * Central failure path. An empty cancelBtn makes it terminal: it logs, saves logs and offers
     * one button that leads to ScanBarcode. A non-empty cancelBtn makes it retryable: OK rescans
     * for the configured MAC, and Cancel logs, saves, stops the timer and leaves.
     * outcomeParameters are forwarded to ProblemSolutionMapper through logError.
     */
    private fun errorHandling(
        message: String,
        okBtn: String,
        cancelBtn: String,
        from: String,
        outcome: String,
        currentCommandInput0: String,
        currentCommandResponse0: String,
        vararg outcomeParameters: String
    ) {
        // The whole body runs on the UI thread because it dismisses and creates dialogs.
        runOnUiThread {
            // Keeps at most one error dialog on screen; a newer failure replaces the older dialog.
            dismissActiveDialog()
            if (cancelBtn.isEmpty()) {
                isLogShouldSend = true
                isErrorOccurred = true
                logError(
                    outcome,
                    outcomeParameters,
                    getRSSI(),
                    currentCommandInput0,
                    currentCommandResponse0,
                    true
                )
                // saveFullLogs ends in an upload. isErrorOccurred, set above, keeps the upload
                // observer from navigating, so this dialog's button does the navigation.
                saveFullLogs(from)

                activeDialog = Constants.errorDialog(this, message, -1, { dialog, _ ->
                    dialog.dismiss()
                    startBarcodeScanActivity()
                }, okBtn)
            } else {
                // In the retryable variant nothing is logged unless the user presses Cancel; Retry
                // goes back through a scan and onDeviceFound.
                activeDialog = Constants.errorDialog(this, message, -1, { dialog, _ ->
                    dialog.dismiss()
                    startScanning(
                        ScanType.SmartDevices,
                        deviceDetails.smartDeviceMacAddress.uppercase()
                    )
                }, okBtn, { dialog, _ ->
                    dialog.dismiss()
                    // The Cancel branch records the same outcome as the terminal variant before
                    // leaving.
                    isLogShouldSend = true
                    isErrorOccurred = true
                    logError(
                        outcome,
                        outcomeParameters,
                        getRSSI(),
                        currentCommandInput0,
                        currentCommandResponse0,
                        true
                    )
                    saveFullLogs(from)
                    stopTimer()
                    startBarcodeScanActivity()
                }, cancelBtn)
            }
        }
    }

    /**
     * Entry point after a successful connect. Default-serial sessions only run the correction
     * here; onCommandSuccess later rescans, and the next onConnect takes the normal branch.
     * Otherwise a pending firmware upgrade runs before any configuration, and configuration starts
     * only when no upgrade is pending.
     */
    override fun onConnect(smartDevice: SmartDevice?) {
        isConnected = true
        // Stops any scan and its timer. The ACTION_UPLOAD broadcast then makes MyBroadcastReceiver
        // check for pending firmware upload records.
        stopScan()
        broadcastFirmwareUpdate()
        showProgressBar(false)
        binding.coolerInfoLayout.txtFirmware.text = smartDeviceManager.firmwareNumber
        Utils.smartDeviceForDashboardActivity = smartDevice
        if (isDefaultSerialNumber) {
            if (smartDevice != null) {
                // Gateways skip the static-MAC check and disconnect straight into
                // DefaultSerialCorrection. Other types first read their static MAC, and
                // onCommandData starts the correction only when it matches referenceMacAddress.
                if (SmartDeviceType.isGateway(smartDevice.smartDeviceTypeId)) {
                    restartDisconnect(false)
                    val correction =
                        DefaultSerialCorrection(
                            this, this,
                            deviceDetails
                        )
                    // The correction receives the device from the intent extras
                    // (this.smartDevice), not the device passed to this callback.
                    correction.connectSmartDevice(
                        this.smartDevice,
                        deviceDetails
                    )
                } else {
                    getStaticMacAddress()
                }
            }
        } else {
            // Read on every connect, so the reconnect after a successful DFU sees the updated
            // firmware state.
            isFirmwareUpdateAvailable = smartDeviceManager.isFirmwareUpgradeAvailable
            if (isFirmwareUpdateAvailable) {
                beforeDfuVersion = smartDeviceManager.firmwareNumber
                checkApplicationFirmwareFile()
            } else {
                // After a successful DFU, the pre-update number recorded before the DFU is kept.
                // Example: a connect on firmware A triggers DFU, and the reconnect on firmware B
                // logs before=A, after=B; without DFU both are the current number.
                if (!isDfuSuccess) beforeDfuVersion = smartDeviceManager.firmwareNumber
                afterDfuVersion = smartDeviceManager.firmwareNumber
                initExecuteForAssociation()
            }
        }
    }

    /**
     * Handle returned by DfuServiceInitiator.start, used by abort to cancel a running transfer.
     */
    private var controller: DfuServiceController? = null

    /**
     * Local broadcast picked up by MyBroadcastReceiver, which init registered.
     */
    private fun broadcastFirmwareUpdate() {
        val intent = Intent().apply {
            action = "com.galdero.multifix.ACTION_UPLOAD"
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Shows the firmware row as pending; it is posted to the UI thread because it is reached from
     * command callbacks.
     */
    private fun showDfuUI() {
        runOnUiThread {
            binding.firmwareUpdateLayout.visibility = View.VISIBLE
            binding.imgDFU.setColorFilter(resources.getColor(R.color.orange, null))
            binding.imgDFU.setImageResource(R.drawable.ic_pending_black_24dp)
        }
    }

    /**
     * Forwards to onUpdate so a CONNECTION_FAILED message raised by a state change takes the same
     * error path.
     */
    override fun onConnectStateChange(device: SmartDevice?, message: String, failure: Boolean) {
        onUpdate(device, message)
    }

    /**
     * Any disconnect first cancels the command timeout.
     */
    override fun onDisconnect(smartDevice: SmartDevice?) {
        mHandler.removeCallbacks(cancelCommand)
        // isConnected is still false only if onConnect never ran for this attempt, so the drop is
        // reported as a timeout with Retry and Cancel. A disconnect after a successful connect
        // skips this.
        if (!isConnected) {
            errorHandling(
                Constants.language.get("ConnectionTimeout", "Connection timeout"),
                Constants.language.get("Retry", "Retry"),
                Constants.language.get("Cancel", "Cancel"),
                "onDisconnect",
                "BLE_CONNECTION_ERROR",
                "",
                "",
                TAG,
                "onDisconnect",
                "Connection Timeout"
            )
        }
        isConnected = false
        // Reached after the planned disconnect that follows SET_DEVICE_IN_DFU. The flag is cleared
        // before the DFU scan starts, so a second disconnect does not scan again.
        if (isFirmwareUpdateAvailable) {
            isFirmwareUpdateAvailable = false
            MyBugfender.Log.d(TAG, "referenceMacAddress => $referenceMacAddress")
            startScanning(ScanType.DfuDevices, referenceMacAddress.uppercase())
        }
    }

    /**
     * Handles every command reply. It clears the 5-second timeout, records the request and reply
     * hex for logs, and dispatches on the command of the first entry. A null list does nothing
     * beyond clearing the timeout and recording the hex.
     */
    override fun onCommandData(
        smartDevice: SmartDevice?, listData: ArrayList<CommandDataModel>?,
        rawData: ByteArrayOutputStream
    ) {
        mHandler.removeCallbacks(cancelCommand)
        // The manager is lateinit, so its last request is read only once it exists.
        if (::smartDeviceManager.isInitialized) {
            smartDeviceManager.lastCommandData?.let { model ->
                currentCommandRequestHex = Utils.bytesToHex(model.requestData)
            }
        }
        currentCommandResponseHex = Utils.bytesToHex(rawData.toByteArray())
        MyBugfender.Log.e(
            TAG,
            "onCommandData: currentCommandRequestHex: $currentCommandRequestHex | currentCommandResponseHex: $currentCommandResponseHex"
        )
        if (listData != null) {
            // Only the first entry selects the branch; the static-MAC branch then walks all
            // entries.
            val data = listData[0]
            when {
                // Only entries titled "BLE MACAddress" with status 1 are compared; a non-1 status
                // on any matching entry is a terminal error.
                data.Command == Commands.GET_DFU_MACADDRESS -> {
                    listData.forEach {
                        if (it.Command == Commands.GET_DFU_MACADDRESS) {
                            if (it.StatusId == 1) {
                                val macAddress = it.Data
                                if (it.Title == "BLE MACAddress") {
                                    // On a match, it disconnects and starts
                                    // DefaultSerialCorrection with the intent's device. A mismatch
                                    // logs both addresses as outcome parameters.
                                    if (referenceMacAddress == macAddress) {
                                        restartDisconnect(false)
                                        val correction =
                                            DefaultSerialCorrection(
                                                this,
                                                this,
                                                deviceDetails
                                            )
                                        correction.connectSmartDevice(
                                            this.smartDevice,
                                            deviceDetails
                                        )
                                    } else {
                                        // The Cancel label is passed as the OK button with an
                                        // empty cancel label, so this is the terminal variant that
                                        // leads to ScanBarcode.
                                        errorHandling(
                                            Constants.language.get(
                                                "StaticMacNotMatched",
                                                "Please try again with the correct cooler"
                                            ),
                                            Constants.language.get("Cancel", "Cancel"),
                                            "",
                                            "onCommandData -> GET_DFU_MACADDRESS mismatch",
                                            "BLE_STATIC_MAC_MISMATCH",
                                            currentCommandRequestHex,
                                            currentCommandResponseHex,
                                            macAddress!!,
                                            referenceMacAddress
                                        )
                                    }
                                }
                            } else {
                                errorHandling(
                                    Constants.language.get(
                                        "FailedConfiguration",
                                        "Failed to set configuration. Please try again"
                                    ),
                                    Constants.language.get("Cancel", "Cancel"),
                                    "",
                                    "onCommandData -> GET_DFU_MACADDRESS StatusId failed",
                                    "BLE_GET_STATIC_MAC_ERROR",
                                    currentCommandRequestHex,
                                    currentCommandResponseHex,
                                    TAG,
                                    "onCommandData"
                                )
                            }
                        }
                    }
                }

                // The device has to accept DFU mode before anything else. Status 1 triggers the
                // disconnect whose onDisconnect starts the DFU scan; any other status ends the
                // session.
                data.Command == Commands.SET_DEVICE_IN_DFU -> {
                    if (data.StatusId == 1) {
                        // The disconnect here runs while isFirmwareUpdateAvailable is still true,
                        // which is what sends onDisconnect into the DFU scan.
                        restartDisconnect(true)
                    } else {
                        errorHandling(
                            Constants.language.get(
                                "MsgFailedToPutDeviceIntoDFU",
                                "Failed to put device into DFU mode"
                            ),
                            Constants.language.get("OK", "OK"),
                            "",
                            "onCommandData -> SET_DEVICE_IN_DFU",
                            "BLE_PUT_DEVICE_IN_DFU_COMMAND_FAILED",
                            currentCommandRequestHex,
                            currentCommandResponseHex
                        )
                    }
                }
                else -> {
                    // Any other reply is credited to currentStepSetCommandDetail, whichever
                    // command produced it. Status 1 marks that row and advances; any other status
                    // aborts through onConfigurationFailed.
                    if (data.StatusId == 1) {
                        updateExecutionCommandStatus(
                            currentStepSetCommandDetail,
                            true
                        )
                    } else {
                        onConfigurationFailed(data)
                    }
                }
            }
        }
    }

    /**
     * Cancels the timeout and every pending step runnable, then drops the connection and tears the
     * manager down before reporting. This way no queued step can send after the failure. The
     * message comes from the failing CommandId first, then from the outcome key.
     */
    private fun onConfigurationFailed(data: CommandDataModel) {
        mHandler.removeCallbacks(
            cancelCommand
        )
        mHandler.removeCallbacks(
            nextStepSetCommands
        )
        mHandler.removeCallbacks(
            executeCurrentStepSetCommands
        )
        smartDeviceManager.disconnect(false)
        smartDeviceManager.onDestroy()
        // The outcome key is derived from the reply data by MultiFixLogCollector; it decides both
        // the message and the log parameters below.
        val outcome = MultiFixLogCollector.resolvePwdFailedErrorKey(data.Data)
        val msg = when {
            data.CommandId == Commands.SET_VALIDATE_PASSWORD.commandsIndex ->
                Constants.language.get("InvalidPassword", "Invalid Password")

            data.CommandId == Commands.PROVIDE_MULTIPLE_PASSWORD.commandsIndex ->
                Constants.language.get("DeviceAuthorizationFailed", "Device authorization failed")

            outcome == "BLE_CONFIGURATION_COMMAND_FAILED" ->
                Constants.language.get(
                    "FailedConfiguration",
                    "Failed to set configuration. Please try again"
                )

            else -> Constants.language.get("ConnectionError", "Connection Error")
        }
        // For BLE_CONFIGURATION_COMMAND_FAILED the raw reply data is left out of the parameters.
        // Other keys get data.Data, or "" when it is null, as a third parameter.
        val outcomeParameters =
            if (outcome == "BLE_CONFIGURATION_COMMAND_FAILED") arrayOf(TAG, "onUpdate")
            else arrayOf(TAG, "onUpdate", data.Data ?: "")
        errorHandling(
            msg!!,
            Constants.language.get("Cancel", "Cancel"),
            "",
            "onConfigurationFailed",
            outcome,
            currentCommandRequestHex,
            currentCommandResponseHex,
            *outcomeParameters
        )
    }

    /**
     * CLEAR_TASK and CLEAR_TOP replace this task with ScanBarcode; the extras tell it to stop log
     * capture and whether to send the collected logs.
     */
    private fun startBarcodeScanActivity() {
        val scanBarcode = Intent(this, ScanBarcode::class.java)
        scanBarcode.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        scanBarcode.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        scanBarcode.putExtra("is_log_should_stop", true)
        scanBarcode.putExtra("is_logs_should_send", isLogShouldSend)
        startActivity(scanBarcode)
        finish()
    }

    /**
     * Every status message is shown, but only one whose text equals the CONNECTION_FAILED message
     * ends the session. The outcome key combines that message with the intent device's
     * bluetoothGattStatus.
     */
    override fun onUpdate(device: SmartDevice?, message: String?) {
        Log.d(TAG, "onUpdate: $message")
        sendUpdate(message ?: "", false, false)
        // The dialog text depends on whether Bluetooth is on, so a radio that was switched off is
        // reported as such rather than as an interruption.
        if (PasswordError.CONNECTION_FAILED.errorMessage == message) {
            runOnUiThread {
                isDefaultSerialCorrected = false
                binding.txtMessage.text = message
                binding.progressBar.isIndeterminate = false
            }
            errorHandling(
                if (Constants.isBluetoothEnabled()) Constants.language.get(
                    "ConnectionInterrupted",
                    "Connection interrupted, please try again"
                ) else Constants.language.get(
                    "TurnOnBluetooth",
                    "Please turn on the bluetooth"
                ),
                Constants.language.get("OK", "OK"), "",
                "onUpdate",
                MultiFixLogCollector.resolveConnectionErrorKey(
                    message,
                    smartDevice.bluetoothGattStatus
                ),
                currentCommandRequestHex,
                currentCommandResponseHex,
                TAG, "onUpdate", message ?: ""
            )
        }
    }

    override fun onUpdateRssi(
        device: SmartDevice?,
        rssi: Int,
        rssiLevel: Int,
        convertDbToMeter: Double,
        range: String?
    ) {
        Log.d(TAG, "onUpdateRssi: $rssi")
        // Stored only for logging; connect judges range on the scan-time RSSI instead.
        currentRssi = rssi
    }

    /**
     * Prefers the live RSSI and falls back to the scan-time value when no update has arrived.
     * Example: with currentRssi 0 and a scan-time value of -70, it returns -70.
     */
    private fun getRSSI(): Int {
        MyBugfender.Log.d(
            TAG,
            "getRSSI: smartDevice.rssi: ${smartDevice.rssi} | currentRssi: $currentRssi"
        )
        var rssi = currentRssi
        if (rssi == 0) rssi = smartDevice.rssi
        return rssi
    }

    override fun onMessageUpdate(smartDevice: SmartDevice?, message: String) {
        runOnUiThread {
            binding.txtMessage.text = message
        }
    }

    override fun onData(
        device: SmartDevice?,
        command: Commands?,
        dataList: ArrayList<BLETagModel?>?,
        rawData: ByteArrayOutputStream?
    ) {
    }

    override fun onDataProgress(device: SmartDevice?, progress: Int, length: Int) {}

    override fun onGattError() {}

    override fun onImageDownloadProgress(
        device: SmartDevice?,
        progress: Int,
        length: Int
    ) {
    }

    override fun onImageDownloadCompleted(
        smartDevice: SmartDevice?,
        isSuccess: Boolean,
        rawData: ByteArrayOutputStream?
    ) {
    }

    /**
     * Reports a failed command using the request and reply hex supplied by the caller instead of
     * the fields from onCommandData. groupPwd picks MISSING_PASSWORDS_FROM_API over
     * BLE_CONFIGURATION_COMMAND_FAILED. The path is terminal.
     */
    override fun onCommandFailure(
        smartDevice: SmartDevice?,
        message: String, from: String, groupPwd: Boolean, command: Commands?,
        currentCommandInput0: String, currentCommandResponse0: String
    ) {
        MyBugfender.Log.d(TAG, "onCommandFailure $message, from => $from")
        runOnUiThread {
            isDefaultSerialCorrected = false
            binding.txtMessage.text = message
        }
        // For example "NAME - index" for a known command, or an empty string when the command is
        // null.
        val commandName = if (command == null) "" else "${command.name} - ${command.commandsIndex}"
        errorHandling(
            Constants.language.get(
                "DefaultSerialNotCorrected",
                "The application not able to correct device default serial number. Please try again"
            ),
            Constants.language.get("Cancel", "Cancel"),
            "",
            "onCommandFailure",
            if (groupPwd) "MISSING_PASSWORDS_FROM_API" else "BLE_CONFIGURATION_COMMAND_FAILED",
            currentCommandInput0,
            currentCommandResponse0,
            TAG,
            "onCommandFailure($commandName $message)"
        )
    }

    /**
     * Marks the default-serial row as done and records the correction for saveFullLogs. It clears
     * isDefaultSerialNumber so the next onConnect takes the firmware and configuration branch,
     * then rescans for the configured MAC to reconnect.
     */
    override fun onCommandSuccess(smartDevice: SmartDevice?, message: String) {
        runOnUiThread {
            binding.txtMessage.text = message
            binding.imgDefaultSerialCorrection.setImageResource(R.drawable.ic_ok_black_24dp)
            binding.imgDefaultSerialCorrection.setColorFilter(resources.getColor(R.color.green, null))
            binding.txtDefaultSerialCorrectionLabel.setTextColor(resources.getColor(R.color.colorPrimary, null))
        }
        isDefaultSerialCorrected = true
        isDefaultSerialNumber = false
        startScanning(
            ScanType.SmartDevices,
            deviceDetails.smartDeviceMacAddress.uppercase()
        )
    }

    /**
     * currentStepSetCommand is the step being executed. currentStepSetCommandDetail copies it
     * after each advance and is the key whose row a reply marks.
     */
    private var currentStepSetCommand =
        ProcessStep.START
    private var currentStepSetCommandDetail = ProcessStep.START
    /**
     * Advances the sequence by one step: START, SET_RTC, IBEACON_UUID, IBEACON_MAJOR_MINOR,
     * DISABLE_IBEACON, EDDYSTONE_UID, EDDYSTONE_URL, ADVT_FREQUENCY, GLOBAL_TX,
     * POWER_SAVING_ADVT_FREQUENCY, then IDLE. Each later advance is posted by
     * updateExecutionCommandStatus after a successful reply.
     */
    private val nextStepSetCommands = Runnable {
        try {
            when (currentStepSetCommand) {
                ProcessStep.START -> currentStepSetCommand = ProcessStep.SET_RTC
                ProcessStep.SET_RTC -> currentStepSetCommand = ProcessStep.IBEACON_UUID
                ProcessStep.IBEACON_UUID -> currentStepSetCommand =
                    ProcessStep.IBEACON_MAJOR_MINOR

                ProcessStep.IBEACON_MAJOR_MINOR -> currentStepSetCommand =
                    ProcessStep.DISABLE_IBEACON

                ProcessStep.DISABLE_IBEACON -> currentStepSetCommand = ProcessStep.EDDYSTONE_UID
                ProcessStep.EDDYSTONE_UID -> currentStepSetCommand = ProcessStep.EDDYSTONE_URL
                ProcessStep.EDDYSTONE_URL -> currentStepSetCommand = ProcessStep.ADVT_FREQUENCY
                ProcessStep.ADVT_FREQUENCY -> currentStepSetCommand = ProcessStep.GLOBAL_TX
                // The type is read from Utils.smartDeviceForDashboardActivity, the device that
                // connect last received; SollatekFFXY ends the sequence here.
                ProcessStep.GLOBAL_TX -> currentStepSetCommand =
                    if (Utils.smartDeviceForDashboardActivity.smartDeviceType == SmartDeviceType.SollatekFFXY)
                        ProcessStep.IDLE
                    else ProcessStep.POWER_SAVING_ADVT_FREQUENCY

                ProcessStep.POWER_SAVING_ADVT_FREQUENCY -> currentStepSetCommand = ProcessStep.IDLE
                // FAIL stays FAIL, and the executeCurrentStepSetCommands posted for it sends
                // nothing, so the sequence stops at the failed step.
                ProcessStep.FAIL -> {}
                ProcessStep.IDLE -> {}
            }
            currentStepSetCommandDetail = currentStepSetCommand
            // Reaching IDLE is the only place the configuration counts as complete. The saved logs
            // are uploaded, and uploadLogLiveData then leads to ScanBarcode.
            if (currentStepSetCommandDetail == ProcessStep.IDLE) {
                isConfigurationUpdated = true
                mHandler.removeCallbacks(executeCurrentStepSetCommands)
                removeCallbackAndSaveLogs()
            } else {
                mHandler.post(executeCurrentStepSetCommands)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Runs the command builder for the current step. Each builder ends in fetchData, and its reply
     * comes back through onCommandData and updateExecutionCommandStatus, which posts
     * nextStepSetCommands and so closes the loop.
     */
    private val executeCurrentStepSetCommands = Runnable {
        when (currentStepSetCommand) {
            ProcessStep.SET_RTC -> setRealTimeClock()
            ProcessStep.IBEACON_UUID -> iBeaconUUIDCommand()
            ProcessStep.IBEACON_MAJOR_MINOR -> iBeaconMajorMinorCommand()
            ProcessStep.DISABLE_IBEACON -> disableIBeacon()
            ProcessStep.EDDYSTONE_UID -> eddyStoneUidCommand()
            ProcessStep.EDDYSTONE_URL -> updateEddystoneUrlCommand()
            ProcessStep.ADVT_FREQUENCY -> updateAdvertisementFrequency()
            ProcessStep.GLOBAL_TX -> updateGlobalTXPower()
            ProcessStep.POWER_SAVING_ADVT_FREQUENCY -> updatePowerSavingAdvertisementFrequency()
            ProcessStep.FAIL -> {}
            ProcessStep.IDLE -> {}
            ProcessStep.START -> {}
        }
    }

    /**
     * Pending steps and the timeout are removed before saving, so no late runnable sends a command
     * or raises a timeout error after completion.
     */
    private fun removeCallbackAndSaveLogs() {
        mHandler.removeCallbacks(
            nextStepSetCommands
        )
        mHandler.removeCallbacks(
            executeCurrentStepSetCommands
        )
        mHandler.removeCallbacks(
            cancelCommand
        )
        saveFullLogs("removeCallbackAndSaveLogs")
    }

    /**
     * Armed for 5 s by executeCommand and cleared by any reply; the payload builders also post it
     * directly when they throw. If the device is still connected, it disconnects and offers Retry
     * and Cancel; otherwise it only logs.
     */
    private val cancelCommand = Runnable {
        try {
            sendUpdate("$mCurrentCommand: Timed out", false, true)
            showProgressBar(false)
            MyBugfender.Log.d(
                TAG,
                "cancelCommand >> isConfigurationRunning: $isConfigurationRunning"
            )
            // Cleared so the next connect is treated as a fresh attempt.
            isConnectedSingleTime = false
            dismissActiveDialog()
            stopTimer()
            // The isInitialized check is needed because the timeout can fire before connect has
            // created the lateinit manager.
            if (::smartDeviceManager.isInitialized && smartDeviceManager.isConnected) {
                restartDisconnect(true)
                errorHandling(
                    Constants.language.get(
                        "FailedConfiguration",
                        "Failed to set configuration. Please try again"
                    ),
                    Constants.language.get("Retry", "Retry"),
                    Constants.language.get("Cancel", "Cancel"),
                    "cancelCommand",
                    "BLE_COMMAND_TIMEOUT",
                    currentCommandRequestHex,
                    "",
                    "${mCurrentCommand?.name} - ${mCurrentCommand?.commandsIndex}",
                    TAG,
                    "cancelCommand > isConfigurationRunning: $isConfigurationRunning"
                )
            } else {
                MyBugfender.Log.e(
                    TAG,
                    "cancelCommand: smartDeviceManager?.isConnected == false"
                )
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(
                TAG,
                e
            )
        }
    }

    /**
     * Offers a dialog whose button reconnects with the intent's device. It does nothing when no
     * device has been shared in Utils yet.
     */
    @Synchronized
    private fun connectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                dismissActiveDialog()
                activeDialog =
                    Constants.errorDialog(this, 64) { dialog, _ ->
                        dialog.dismiss()
                        connect(smartDevice)
                    }
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Sends a one-byte payload of 1 with GET_DFU_MACADDRESS; the reply is checked against
     * referenceMacAddress in onCommandData.
     */
    private fun getStaticMacAddress() {
        try {
            val baOut = ByteArrayOutputStream()
            baOut.write(1)
            fetchData(Commands.GET_DFU_MACADDRESS, baOut.toByteArray())
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Gate for every command. It needs the shared device and a ready manager. If the manager is
     * not ready, the user is prompted to reconnect. If no device is shared, a dialog is shown and
     * logs are flagged for sending, without navigating away.
     */
    private fun fetchData(command: Commands?, data: ByteArray?) {
        if (Utils.smartDeviceForDashboardActivity != null) {
            if (smartDeviceManager.isReady) {
                executeCommand(command, data)
            } else connectionRetry()
        } else {
            isLogShouldSend = true
            dismissActiveDialog()
            activeDialog =
                Constants.errorDialog(this, 68) { dialog, _ ->
                    dialog.dismiss()
                }
        }
    }

    /**
     * After 100 ms it records the command, re-arms the 5000 ms cancelCommand and sends. Example: a
     * call at t=0 sends at 100 ms and times out at 5100 ms unless a reply removes the timeout.
     * Re-arming drops any earlier pending timeout, so only the latest command is timed.
     */
    @Synchronized
    private fun executeCommand(command: Commands?, data: ByteArray?) {
        mHandler.postDelayed({
            mCurrentCommand = command
            mHandler.removeCallbacks(cancelCommand)
            mHandler.postDelayed(cancelCommand, 5000)
            if (::smartDeviceManager.isInitialized) {
                smartDeviceManager.sendCommand(command, data)
            }
        }, 100)
    }

    /**
     * The time payload is built by SmartDeviceUtils for the manager's connected device.
     */
    private fun setRealTimeClock() {
        fetchData(
            Commands.SET_REAL_TIME_CLOCK,
            SmartDeviceUtils.getCurrentTimeUtc(smartDeviceManager.device)
        )
    }

    /**
     * Payload: bytes 1 and 1, then four frame flags and four energy-saving frame flags, sent as
     * SET_EDDYSTONE. The flags come from the per-type configuration or, when it is absent, from
     * the fixed fallback values below. write(Int) keeps only the low 8 bits of each value.
     */
    private fun disableIBeacon() {
        val baOut = ByteArrayOutputStream()
        baOut.write(1)
        baOut.write(1)

        smartDeviceDefaultConfiguration?.let { config ->
            baOut.write(config.iBeaconFrame)
            baOut.write(config.uidFrame)
            baOut.write(config.urlFrame)
            baOut.write(config.tlmFrame)

            baOut.write(config.iBeaconFrameEnergySaving)
            baOut.write(config.eddyStoneUIDEnergySaving)
            baOut.write(config.eddyStoneURLEnergySaving)
            baOut.write(config.eddyStoneTLMEnergySaving)
        } ?: run {
            baOut.write(0)
            baOut.write(1)
            baOut.write(0)
            baOut.write(0)

            baOut.write(0)
            baOut.write(1)
            baOut.write(0)
            baOut.write(0)
        }
        fetchData(Commands.SET_EDDYSTONE, baOut.toByteArray())
    }

    /**
     * Payload: bytes 1 and 1, then GlobalTXPower cut to one byte by toByte(); the byte-order
     * setting has no effect on a single byte.
     */
    private fun updateGlobalTXPower() {
        try {
            val baOut = ByteArrayOutputStream()
            baOut.write(1)
            baOut.write(1)
            val byteBuffer = ByteBuffer.allocate(1)
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
            byteBuffer.put(smartDeviceDefaultConfiguration!!.GlobalTXPower.toByte())
            baOut.write(byteBuffer.array())
            fetchData(Commands.SET_GLOBAL_TX_POWER, baOut.toByteArray())
        } catch (e: IOException) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Builds a 19-byte SET_EDDYSTONE payload: bytes 0 and 1 are 3 and 1, the namespace fills bytes
     * 2 to 11, the instance fills bytes 12 to 17, and byte 18 stays 0. Dashes are stripped before
     * the hex is parsed. On an exception it posts cancelCommand, so the session ends through the
     * timeout path instead of waiting.
     */
    private fun eddyStoneUidCommand() {
        try {
            val nameSpaceID =
                deviceDetails.eddystoneNameSpace.replace("-", "")
            val instanceID =
                deviceDetails.eddystoneUid
            Log.d(TAG, "eddyStoneUidCommand: $nameSpaceID $instanceID")
            val instanceHex = instanceID.replace("-", "")
            val data = ByteArray(19)
            data[0] = 3
            data[1] = 1
            // copyOf pads with zeros or truncates to the fixed field size. Example: an 8-byte
            // namespace gets two trailing zero bytes, and a 12-byte one loses its last two bytes.
            val namespace = Utils.hexToBytes(nameSpaceID).copyOf(10)
            val instance = Utils.hexToBytes(instanceHex).copyOf(6)
            System.arraycopy(namespace, 0, data, 2, namespace.size)
            // The instance starts right after the 10-byte namespace, at byte 12.
            System.arraycopy(instance, 0, data, 2 + namespace.size, instance.size)
            fetchData(Commands.SET_EDDYSTONE, data)
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
            mHandler.post(cancelCommand)
        }
    }

    /**
     * Builds a 19-byte SET_EDDYSTONE payload. Byte 0 is 4 and byte 1 is 1. Byte 2 holds the scheme
     * index. The URL body starts at byte 3 and is capped at 16 bytes, 15 if a domain-code byte
     * follows it. The suffix after the domain code fills whatever room is left up to byte 18.
     */
    private fun updateEddystoneUrlCommand() {
        try {
            val data = ByteArray(19)
            data[0] = 4
            data[1] = 1
            var urlScheme: Byte = 0
            var eddystoneURL: String = deviceDetails.eddystoneURL
            // Prefixes are tried in list order and each match is removed. If several match, the
            // last matching index becomes urlScheme.
            for (i in Utils.urlSchemePrefix.indices) {
                if (eddystoneURL.indexOf(Utils.urlSchemePrefix[i]) > -1) {
                    eddystoneURL = eddystoneURL.replace(Utils.urlSchemePrefix[i], "")
                    urlScheme = i.toByte()
                }
            }
            var domainCodeName = ""
            var domainCode = -1
            // The first domain code found splits the URL: the text before it becomes the body, and
            // the text after it becomes the suffix. If none matches, domainCode stays -1 and no
            // domain byte is written.
            for (i in Utils.urlDomainCode.indices) {
                val index = eddystoneURL.indexOf(Utils.urlDomainCode[i])
                if (index > -1) {
                    domainCode = i
                    domainCodeName =
                        eddystoneURL.substring(index + Utils.urlDomainCode[i].length)
                    eddystoneURL = eddystoneURL.substring(0, index)
                    break
                }
            }
            data[2] = urlScheme
            // Only for URLs containing "beacon.example" with a slash: characters at or below a
            // space are trimmed from the part after the first slash.
            if (eddystoneURL.indexOf("beacon.example") > -1) if (eddystoneURL.indexOf('/') > -1) {
                val address =
                    eddystoneURL.substring(eddystoneURL.indexOf('/') + 1)
                if (!address.equals("", ignoreCase = true)) {
                    val trimmedAddress =
                        eddystoneURL.substring(eddystoneURL.indexOf('/') + 1).trim { it <= ' ' }
                    eddystoneURL = eddystoneURL.replace(address, trimmedAddress)
                }
            }
            val url = eddystoneURL.toByteArray()
            var urlLengthMax = url.size
            // The body gets at most 16 bytes after the 3 header bytes, or 15 when a domain-code
            // byte must follow it.
            val bodyMax = if (domainCode > -1) 15 else 16
            if (urlLengthMax > bodyMax) {
                urlLengthMax = bodyMax
            }
            // The body starts at byte 3; urlLengthMax is at most url.size, so the copy stays
            // within the source array.
            System.arraycopy(url, 0, data, 3, urlLengthMax)
            if (domainCode > -1) {
                // An empty suffix after the first domain code is encoded as code 7
                if (domainCodeName.isEmpty() && domainCode == 0) {
                    // With the body capped at 15 when a domain code exists, the domain byte lands
                    // at index 18 at most.
                    data[urlLengthMax + 3] = 7.toByte()
                } else {
                    data[urlLengthMax + 3] = domainCode.toByte()
                }
            }
            if (domainCodeName.isNotEmpty() || !domainCodeName.equals(
                    "",
                    ignoreCase = true
                )
            ) {
                // The suffix goes right after the domain byte and is clipped to end at byte 18.
                // Example: a 5-byte body with a 12-byte suffix gives 12+5+4=21 > 19, so 10 bytes
                // are copied into bytes 9 to 18. A 15-byte body leaves room for 0 suffix bytes.
                val urlLength = domainCodeName.toByteArray().size
                var urlMaxLength = urlLength
                if (urlLength + urlLengthMax + 4 > 19) {
                    urlMaxLength = 19 - (urlLengthMax + 4)
                }
                System.arraycopy(
                    domainCodeName.toByteArray(), 0, data, urlLengthMax + 4,
                    urlMaxLength
                )
            }
            // This adds 100 ms on top of executeCommand's own 100 ms, so the URL is sent about 200
            // ms after this step starts.
            mHandler.postDelayed({
                fetchData(
                    Commands.SET_EDDYSTONE,
                    data
                )
            }, 100)
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
            mHandler.post(cancelCommand)
        }
    }

    /**
     * Payload is the 2-byte little-endian AdvertisementFrequency sent as SET_ADVERTISING_PERIOD;
     * for example 1000 becomes E8 03. On an IOException it posts cancelCommand.
     */
    private fun updateAdvertisementFrequency() {
        try {
            val baOut = ByteArrayOutputStream()
            val byteBuffer = ByteBuffer.allocate(2)
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
            val advtFrequency =
                smartDeviceDefaultConfiguration!!.AdvertisementFrequency
            byteBuffer.putShort(advtFrequency)
            baOut.write(byteBuffer.array())
            fetchData(Commands.SET_ADVERTISING_PERIOD, baOut.toByteArray())
        } catch (e: IOException) {
            MyBugfender.Log.e(TAG, e)
            mHandler.post(cancelCommand)
        }
    }

    /**
     * Payload: byte 1, then the interval as a 2-byte little-endian short, then one power byte.
     * Without a configuration the interval falls back to 5000, giving 88 13, and the power falls
     * back to 0.
     */
    private fun updatePowerSavingAdvertisementFrequency() {
        try {
            val advtFrequency: Short =
                smartDeviceDefaultConfiguration?.EnergySavingAdvertisementInterval
                    ?: 5000
            val rssiValue: Int =
                smartDeviceDefaultConfiguration?.EnergySavingGlobalTXPower ?: 0
            val baOut = ByteArrayOutputStream()
            baOut.write(1)
            var byteBuffer = ByteBuffer.allocate(2)
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
            byteBuffer.putShort(advtFrequency)
            baOut.write(byteBuffer.array())
            byteBuffer = ByteBuffer.allocate(1)
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
            // toByte keeps the low 8 bits, so for example -12 is sent as F4.
            byteBuffer.put(rssiValue.toByte())
            baOut.write(byteBuffer.array())
            fetchData(Commands.SET_INSIGMA_FRAME_POWER_SAVING_PARA, baOut.toByteArray())
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Payload: bytes 2 and 1, then the UUID parsed from hex with dashes removed. A standard
     * 36-character UUID gives 16 bytes, 18 in total.
     */
    private fun iBeaconUUIDCommand() {
        try {
            val data = ByteArrayOutputStream()
            data.write(2)
            data.write(1)
            val uuid = deviceDetails.iBeaconUuid.replace("-", "")
            data.write(Utils.hexToBytes(uuid))
            fetchData(Commands.SET_EDDYSTONE, data.toByteArray())
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
            mHandler.post(cancelCommand)
        }
    }

    /**
     * Payload: bytes 2 and 2, then major and minor written by BinaryReader.writeUInt16, then one
     * byte of RSSIat1meter, sent as SET_EDDYSTONE.
     */
    private fun iBeaconMajorMinorCommand() {
        try {
            val baOut = ByteArrayOutputStream()
            baOut.write(2)
            baOut.write(2)
            BinaryReader.writeUInt16(baOut, deviceDetails.iBeaconMajor)
            BinaryReader.writeUInt16(baOut, deviceDetails.iBeaconMinor)
            // toByte().toInt() keeps only the low 8 bits before the write; for example -59 is sent
            // as C5.
            baOut.write(smartDeviceDefaultConfiguration!!.RSSIat1meter.toByte().toInt())
            fetchData(Commands.SET_EDDYSTONE, baOut.toByteArray())
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Cancels the timeout and colors the step's row: green on success, or red on failure, which
     * also stops the sequence by setting FAIL. It then posts nextStepSetCommands. A step with no
     * views, such as START, does not advance the sequence.
     */
    private fun updateExecutionCommandStatus(
        commandDetail: ProcessStep, isSuccess: Boolean
    ) {
        mHandler.removeCallbacks(cancelCommand)
        runOnUiThread {
            val imageView = installationCommandImageViewKeyList[commandDetail]
            val textView = installationCommandTextViewKeyList[commandDetail]
            // This check means the sequence advances only for steps that have both an icon and a
            // label in the maps.
            if (imageView != null && textView != null) {
                if (isSuccess) {
                    imageView.setColorFilter(resources.getColor(R.color.green, null))
                    imageView.setImageResource(R.drawable.ic_ok_black_24dp)
                    textView.setTextColor(resources.getColor(R.color.colorPrimary, null))
                } else {
                    imageView.setColorFilter(resources.getColor(R.color.red, null))
                    imageView.setImageResource(R.drawable.ic_cancel_black_24dp)
                    textView.setTextColor(resources.getColor(R.color.textColor, null))
                    isConfigurationRunning = false
                    currentStepSetCommand =
                        ProcessStep.FAIL
                }
                mHandler.post(nextStepSetCommands)
            }
        }
    }

    private fun showProgressBar(isProgressBar: Boolean) {
        runOnUiThread {
            binding.progressBar.isIndeterminate = isProgressBar
        }
    }

    /**
     * Cancels the command timeout and disconnects only when the manager reports a connection; the
     * flag is passed through to the manager. Exceptions, including a manager that was never
     * created, are logged.
     */
    @Synchronized
    fun restartDisconnect(isTrue: Boolean) {
        try {
            mHandler.removeCallbacks(cancelCommand)
            if (smartDeviceManager.isConnected) smartDeviceManager.disconnect(isTrue)
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * err sends the text to the remote log and otherwise to logcat; showLog also shows a toast;
     * the status line is updated in either case.
     */
    private fun sendUpdate(str: String, showLog: Boolean, err: Boolean) {
        if (err) MyBugfender.Log.w(TAG, "sendUpdate : $str")
        else Log.w(TAG, "sendUpdate : $str")
        runOnUiThread {
            if (showLog) Toast.makeText(
                this@ConnectionActivity.applicationContext, str,
                Toast.LENGTH_SHORT
            ).show()
            binding.txtMessage.text = str
        }
    }

    /**
     * Loads this device type's JSON configuration from SQLite and parses it into the defaults the
     * step builders use. With no row or an empty config string, no sequence is started. Otherwise,
     * after 500 ms it prompts a reconnect if the device has dropped, or resets both step pointers
     * to START and posts the first advance.
     */
    private fun initExecuteForAssociation() {
        try {
            val configTypeManager =
                SqLiteSmartDeviceTypeConfigModel()
            // The type id is passed as a bind argument for the "?" placeholder rather than
            // concatenated into the selection.
            val smartDeviceTypeConfig = configTypeManager.load(
                this.applicationContext,
                " SmartDeviceTypeId = ?",
                arrayOf(deviceDetails.smartDeviceTypeId.toString())
            )
            if (smartDeviceTypeConfig.isNotEmpty() && !TextUtils.isEmpty(smartDeviceTypeConfig[0].smartDeviceTypeConfig)) {
                val smartDeviceTypeConfigStr =
                    smartDeviceTypeConfig[0].smartDeviceTypeConfig
                MyBugfender.Log.d(
                    TAG,
                    "SmartDeviceTypeConfig : $smartDeviceTypeConfigStr"
                )
                val smartDeviceType = JSONObject(smartDeviceTypeConfigStr)
                smartDeviceDefaultConfiguration =
                    SmartDeviceDefaultConfiguration(smartDeviceType)
                // The 500 ms wait gives the link a moment after connect; isDisconnected is checked
                // again afterwards.
                mHandler.postDelayed({
                    if (smartDeviceManager.isDisconnected) {
                        isConnectedSingleTime = false
                        connectionRetry()
                    } else {
                        isConfigurationRunning = true
                        currentStepSetCommand =
                            ProcessStep.START
                        currentStepSetCommandDetail =
                            ProcessStep.START
                        mHandler.post(nextStepSetCommands)
                    }
                }, 500)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    private fun destroyConnectionManager() {
        smartDeviceManager.onDestroy()
    }

    /**
     * Clears the session flags, destroys the manager and any scanner, unregisters the upload
     * receiver and dismisses the dialog. It then drops every pending runnable, including steps,
     * timeouts, the scan timer and the DFU watchdog.
     */
    override fun onDestroy() {
        super.onDestroy()
        isDefaultSerialNumber = false
        isFirmwareUpdateAvailable = false
        destroyConnectionManager()
        if (this::bluetoothLeScanner.isInitialized) {
            bluetoothLeScanner.onDestroy()
        }
        unRegisterFirmwareUploadBroadcast()
        dismissActiveDialog()
        if (::mHandler.isInitialized) {
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * A device matching the configured MAC (case-insensitive) is connected again using the freshly
     * scanned device and its current RSSI. During a DFU scan, the device matching
     * referenceMacAddress starts the DFU. Any other device is ignored and the scan continues.
     */
    override fun onDeviceFound(
        scanner: BluetoothLeScanner?,
        deviceStore: BluetoothLeDeviceStore?,
        smartDevice: SmartDevice?,
        context: Context?,
        showWellington: Boolean,
        smartDeviceModel: SmartDeviceModel?
    ) {
        if (smartDevice != null) {
            if (smartDevice.address.equals(deviceDetails.smartDeviceMacAddress, ignoreCase = true)) {
                stopScan()
                connect(smartDevice)
            } else if (scanner?.scanType == ScanType.DfuDevices) {
                // This comparison is exact and case-sensitive, while the DFU scan filter was given
                // the upper-cased reference.
                if (smartDevice.address == referenceMacAddress) {
                    stopScan()
                    startDFUProcess(smartDevice)
                }
            }
        }
    }

    /**
     * Configures the DFU transfer with receipt notifications off, bonding not kept and 3 retries.
     * It registers the progress listener before starting, stops the scan timer and arms a 35 s
     * watchdog, then starts DfuService with the resolved zip. Each progress event re-arms the
     * watchdog.
     */
    private fun startDFUProcess(smartDevice: SmartDevice) {
        try {
            MyBugfender.Log.d(TAG, "startDFUProcess: firmwarePath => $applicationFilePath")
            val dfuServiceInitiator = DfuServiceInitiator(smartDevice.address)
                .setDeviceName(smartDevice.name)
                .setPacketsReceiptNotificationsEnabled(false)
                .setKeepBond(false)
                .setNumberOfRetries(3)
            registerDFUProgressListener()
            DfuServiceInitiator.createDfuNotificationChannel(this)
            // %S in the fallback format prints both values upper-cased.
            val msg = String.format(
                Constants.language.get(
                    "DFUProcessStartDevice",
                    "DFU Process for Serial : %S  MacAddress : %S"
                ),
                smartDevice.name, smartDevice.address.trim { it <= ' ' })
            updateStatusMessage(msg)
            // The scan timer would otherwise keep overwriting the DFU status line every 300 ms.
            mHandler.removeCallbacks(updateTimerThread)
            mHandler.removeCallbacks(dfuConnectionTimeout)
            mHandler.postDelayed(dfuConnectionTimeout, 35000)
            dfuServiceInitiator.setZip(null, applicationFilePath)
            controller = dfuServiceInitiator.start(this, DfuService::class.java)
            Log.d(TAG, "startDFUProcess: " + controller?.isPaused)
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    private fun updateStatusMessage(message: String) {
        runOnUiThread { binding.txtMessage.text = message }
    }

    /**
     * Stops the timer and destroys the current scanner; it is safe to call before any scan has
     * been created.
     */
    private fun stopScan() {
        stopTimer()
        if (this::bluetoothLeScanner.isInitialized) {
            bluetoothLeScanner.onDestroy()
        }
    }

    /**
     * Called when the 60 s scan ends without onDeviceFound having stopped it. The message depends
     * on the scan type, and a null scanner is treated as a smart-device scan. The path is
     * terminal.
     */
    override fun onScanFinished(
        scanner: BluetoothLeScanner?,
        deviceStore: BluetoothLeDeviceStore?,
        context: Context?,
        showWellington: Boolean
    ) {
        stopTimer()
        val scanType = scanner?.scanType ?: ScanType.SmartDevices
        val msg = if (scanType == ScanType.DfuDevices) {
            Constants.language.get("DfuDeviceNotFound", "Unable to find the DFU device")
        } else {
            Constants.language.get(
                "SmartDeviceNotFound",
                "Smart Device not found, Please try to wake up the Smart Device and try again"
            )
        }
        errorHandling(
            msg!!, Constants.language.get("Cancel", "Cancel"), "", "onScanFinished",
            "BLE_DEVICE_NOT_FOUND_BLE_SCANNING", "", "",
            deviceDetails.smartDeviceSerialNumber, TAG,
            "onScanFinished ScanType: ${scanner?.scanType}"
        )
    }

    /**
     * The failure code is turned into text for the message and passed as a log parameter; the
     * outcome key depends on whether this was a DFU scan.
     */
    override fun onScanFailed(
        scanner: BluetoothLeScanner?,
        deviceStore: BluetoothLeDeviceStore?,
        context: Context?,
        showWellington: Boolean,
        errorCode: Int
    ) {
        stopTimer()
        errorHandling(
            "Failed to scan the device: ${
                BluetoothLeScanner.scanFailureToString(errorCode)
            }, please try again!!", Constants.language.get("Cancel", "Cancel"), "",
            "onScanFailed",
            if (scanner?.scanType == ScanType.DfuDevices) "BLE_DFU_SCANNING_ERROR" else "BLE_SCANNING_ERROR",
            "",
            "", errorCode.toString(), TAG, "onScanFailed"
        )
    }

    private var startTime: Long = 0
    /**
     * Re-posts itself every 300 ms until stopTimer and shows the time elapsed since startTimer as
     * mm:ss.
     */
    private val updateTimerThread: Runnable = object : Runnable {
        override fun run() {
            try {
                // Example: 125400 ms elapsed gives 125 s, which is 2 minutes and 5 seconds, shown
                // as "02:05".
                val millis = SystemClock.uptimeMillis() - startTime
                var seconds = (millis / 1000).toInt()
                val minutes = seconds / 60
                seconds %= 60
                val msg = Constants.language.get("WarehouseScanningTimer", "Scanning Timer") +
                        " - " + String.format(
                    Locale.ENGLISH, "%02d", minutes
                ) + ":" + String.format(Locale.ENGLISH, "%02d", seconds)
                sendUpdate(msg, false, false)
                mHandler.postDelayed(this, 300)
            } catch (e: Exception) {
                MyBugfender.Log.e(TAG, e)
            }
        }
    }

    private fun startTimer() {
        startTime = SystemClock.uptimeMillis()
        mHandler.postDelayed(updateTimerThread, 0)
    }

    private fun stopTimer() {
        mHandler.removeCallbacks(updateTimerThread)
    }

    /**
     * Each progress event re-arms the 35 s watchdog, so the DFU times out only after 35 s with no
     * progress.
     */
    private fun onDFUProgress(dfuPercentage: Int) {
        removeDfuConnectionTimeoutCallback()
        mHandler.postDelayed(dfuConnectionTimeout, 35000)
        runOnUiThread { sendUpdate("Updating firmware... $dfuPercentage%", false, false) }
    }

    /**
     * Marks the firmware row done, records success for the log and collector, and rescans for the
     * configured MAC. The reconnect reaches onConnect, where isDfuSuccess keeps beforeDfuVersion.
     */
    private fun onDFUSuccess(message: String) {
        runOnUiThread {
            binding.txtMessage.text = message
            binding.imgDFU.setImageResource(R.drawable.ic_ok_black_24dp)
            binding.imgDFU.setColorFilter(resources.getColor(R.color.green, null))
            binding.txtFirmwareUpdateLabel.setTextColor(resources.getColor(R.color.colorPrimary, null))
        }
        isDfuSuccess = true
        isFirmwareUpdateAvailable = false
        MultiFixLogCollector.isDFUCompleted = true
        startScanning(
            ScanType.SmartDevices,
            deviceDetails.smartDeviceMacAddress.uppercase()
        )
    }

    /**
     * Loads the log row for this MAC or starts a new one and overwrites every field with the
     * current session state. It saves the row locally, then hands it to the view model for upload,
     * whose result arrives through uploadLogLiveData.
     */
    @Synchronized
    private fun saveFullLogs(from: String?) {
        Log.d(TAG, "saveFullLogs: $from")

        lifecycleScope.launch {
            val config = SqliteMultiFixConfig().load(
                this@ConnectionActivity,
                "MacAddress = " + DatabaseUtils.sqlEscapeString(deviceDetails.smartDeviceMacAddress)
            ).let {
                if (it.isNotEmpty()) it[0]
                else SqliteMultiFixConfig()
            }
            // The description reflects only whether the step sequence reached IDLE; DFU and serial
            // correction are recorded in their own fields.
            val configLabel =
                if (isConfigurationUpdated) "All configurations updated successful"
                else "Device configurations failed"

            config.dfuSuccess = isDfuSuccess.toString()
            config.defaultSerialCorrectionStatus = isDefaultSerialCorrected.toString()
            config.configSuccess = isConfigurationUpdated.toString()
            config.macAddress = deviceDetails.smartDeviceMacAddress
            config.serialNumber = deviceDetails.smartDeviceSerialNumber
            config.staticMac = deviceDetails.staticMac
            config.beforeDFUVersion = beforeDfuVersion
            config.afterDFUVersion = afterDfuVersion
            config.setDeviceFound("true")
            config.eddystoneUID = deviceDetails.eddystoneUid
            config.eddystoneURL = deviceDetails.eddystoneURL
            config.eddystoneInstanceName = deviceDetails.eddystoneNameSpace
            config.iBeaconMajor = deviceDetails.iBeaconMajor.toString()
            config.iBeaconMinor = deviceDetails.iBeaconMinor.toString()
            config.iBeaconUUID = deviceDetails.iBeaconUuid
            config.battery = smartDevice.batteryLevel.toString()
            config.rssi = smartDevice.rssi.toString()
            config.setMultiPasswordEnable(smartDevice.isMultiPasswordEnable.toString())
            config.deepSleepStatus = smartDevice.isInDeepSleep.toString()
            config.description = configLabel
            config.appVersion = JVMField.appVersion
            config.osName = "Android ${JVMField.osName}"
            config.deviceManufacturer = JVMField.deviceManufacturer
            config.deviceModel = JVMField.deviceModel
            config.gwMac = JVMField.gwMac
            // 0 marks the record as not uploaded yet
            config.setIsUploaded(0)

            config.save(this@ConnectionActivity)
            // The upload starts only after the local save, so the record exists locally even if
            // the upload fails.
            connectionViewModel.uploadConfigurationLogs(config)
        }
    }

    private suspend fun uploadLogs(
        config: SqliteMultiFixConfig,
        context: Context
    ) {
        // The upload succeeded, so the stored row is no longer needed (as ScanDevice does).
        ConnectionDeleteConfigTask(config, this).run()
    }

    /**
     * Marks the DFU as failed for the log and ends the session through the terminal error path
     * with the caller's outcome and parameters.
     */
    private fun onDFUFailure(
        message: String,
        callingFrom: String, sessionOutcome: String,
        vararg args: String
    ) {
        isDfuSuccess = false
        errorHandling(
            message, Constants.language.get("Cancel", "Cancel"), "", callingFrom,
            sessionOutcome,
            currentCommandRequestHex,
            currentCommandResponseHex, *args
        )
    }

    private fun removeDfuConnectionTimeoutCallback() {
        mHandler.removeCallbacks(dfuConnectionTimeout)
    }

    /**
     * Aborts only when a transfer was started and has not already been aborted; exceptions from
     * the controller are logged.
     */
    private fun abort() {
        try {
            controller?.let { dfuServiceController ->
                if (!dfuServiceController.isAborted) {
                    dfuServiceController.abort()
                }
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Runs after 35 s without DFU progress. It unregisters the listener and aborts the transfer,
     * then reports BLE_DFU_TIMEOUT as a terminal error.
     */
    private val dfuConnectionTimeout = Runnable {
        try {
            unregisterDFUProgressListener()
            abort()
            onDFUFailure(
                Constants.language.get(
                    "DeviceNotFound",
                    "Smart Device not found, please try to wake up the Smart Device and try again"
                ),
                "dfuConnectionTimeout",
                "BLE_DFU_TIMEOUT",
                TAG,
                "dfuConnectionTimeout"
            )
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    private fun registerDFUProgressListener() {
        try {
            DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener)
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    fun unregisterDFUProgressListener() {
        try {
            DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener)
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Turns DFU service events into status text and watchdog control. Connecting and disconnecting
     * events clear the watchdog without re-arming it, progress re-arms it, and completion and
     * errors unregister the listener and finish the session.
     */
    private val mDfuProgressListener: DfuProgressListener =
        object : DfuProgressListenerAdapter() {
            override fun onDeviceConnecting(deviceAddress: String) {
                super.onDeviceConnecting(deviceAddress)
                // The watchdog is cleared here and is armed again only by the next progress event.
                removeDfuConnectionTimeoutCallback()
                updateStatusMessage(Constants.language.get("Connecting", "Connecting..."))
            }

            override fun onDeviceConnected(deviceAddress: String) {
                super.onDeviceConnected(deviceAddress)
                updateStatusMessage(Constants.language.get("DFUDeviceConnected", "DFU device connected"))
            }

            override fun onDfuProcessStarting(deviceAddress: String) {
                super.onDfuProcessStarting(deviceAddress)
                updateStatusMessage(Constants.language.get("DFUStarting", "Starting DFU..."))
            }

            override fun onDfuProcessStarted(deviceAddress: String) {
                super.onDfuProcessStarted(deviceAddress)
            }

            override fun onEnablingDfuMode(deviceAddress: String) {
                super.onEnablingDfuMode(deviceAddress)
            }

            override fun onProgressChanged(
                deviceAddress: String, percent: Int,
                speed: Float, avgSpeed: Float,
                currentPart: Int, partsTotal: Int
            ) {
                super.onProgressChanged(
                    deviceAddress,
                    percent,
                    speed,
                    avgSpeed,
                    currentPart,
                    partsTotal
                )
                Log.d(
                    TAG, "onProgressChanged: sendUpdate => " +
                            percent
                )
                onDFUProgress(percent)
            }

            override fun onFirmwareValidating(deviceAddress: String) {
                super.onFirmwareValidating(deviceAddress)
                updateStatusMessage(Constants.language.get("DFUValidating", "Validating..."))
            }

            override fun onDeviceDisconnecting(deviceAddress: String) {
                super.onDeviceDisconnecting(deviceAddress)
                removeDfuConnectionTimeoutCallback()
                updateStatusMessage(Constants.language.get("Connecting", "Connecting..."))
            }

            override fun onDeviceDisconnected(deviceAddress: String) {
                super.onDeviceDisconnected(deviceAddress)
                removeDfuConnectionTimeoutCallback()
                updateStatusMessage(Constants.language.get("DFUDisconnecting", "Disconnecting..."))
            }

            // Completion stops the watchdog and listening, then onDFUSuccess rescans so the
            // updated device is configured.
            override fun onDfuCompleted(deviceAddress: String) {
                super.onDfuCompleted(deviceAddress)
                removeDfuConnectionTimeoutCallback()
                unregisterDFUProgressListener()
                onDFUSuccess(Constants.language.get("DFUSuccessful", "DFU Successful"))
            }

            // An abort ends the session as a DFU failure; the listener stays registered here,
            // unlike in onError.
            override fun onDfuAborted(deviceAddress: String) {
                super.onDfuAborted(deviceAddress)
                MyBugfender.Log.d(TAG, "DFU aborted")
                removeDfuConnectionTimeoutCallback()
                onDFUFailure(
                    Constants.language.get("FailedUpdateFirmware", "Failed to update the firmware."),
                    "onDfuAborted",
                    "BLE_DFU_FAILURE",
                    "DFU aborted for device $deviceAddress", TAG, "onDfuAborted"
                )
            }

            // Logs the library's error details, stops the watchdog and listening, and reports
            // BLE_DFU_FAILURE with the message and codes as parameters.
            override fun onError(
                deviceAddress: String,
                error: Int,
                errorType: Int,
                message: String
            ) {
                super.onError(deviceAddress, error, errorType, message)
                MyBugfender.Log.d(
                    TAG,
                    "Address => $deviceAddress error => $error errorType => $errorType Message => $message"
                )
                removeDfuConnectionTimeoutCallback()
                unregisterDFUProgressListener()
                onDFUFailure(
                    Constants.language.get("FailedUpdateFirmware", "Failed to update the firmware."),
                    "onError: (error=$error, errorType=$errorType)",
                    "BLE_DFU_FAILURE",
                    "$message (error=$error, errorType=$errorType)",
                    TAG, "onError"
                )
            }
        }

    /**
     * The factory builds the view model around the given repository only when none exists yet;
     * otherwise ViewModelProvider returns the existing instance.
     */
    private fun provideConnectionViewModel(connectionRepository: ConnectionRepository): ConnectionViewModel {

        return ViewModelProvider(
            this,
            ViewModelProviderFactory(ConnectionViewModel::class) {
                ConnectionViewModel(connectionRepository)
            })[ConnectionViewModel::class.java]
    }

    /**
     * Reacts only to ACTION_UPLOAD and starts a firmware record upload check unless one is already
     * running.
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.galdero.multifix.ACTION_UPLOAD") {
                if (!uploadFirmware.isUploadInProgress) {
                    uploadFirmware.checkForAvailableRecordsToUpload(context)
                } else {
                    MyBugfender.Log.d(
                        TAG,
                        "Firmware uploading process running"
                    )
                }
            }
        }
    }

    /**
     * One receiver instance is used for both register and unregister, so unregistering removes the
     * same object.
     */
    private val firmwareUploadReceiver = MyBroadcastReceiver()

    /**
     * Gets the LocalBroadcastManager once and registers the receiver for ACTION_UPLOAD; failures
     * are logged and leave the receiver unregistered.
     */
    private fun registerFirmwareUploadBroadcast(context: Context) {
        try {
            if (broadcastManager == null) {
                broadcastManager = LocalBroadcastManager.getInstance(context)
            }
            val intentFilter = IntentFilter().apply {
                addAction("com.galdero.multifix.ACTION_UPLOAD")
            }
            broadcastManager!!.registerReceiver(firmwareUploadReceiver, intentFilter)
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Null-safe, so it does nothing if registration never obtained a manager.
     */
    private fun unRegisterFirmwareUploadBroadcast() {
        try {
            broadcastManager?.unregisterReceiver(firmwareUploadReceiver)
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Looks up the outcome description and the next step, using "" when either lookup returns
     * null, and records them with the RSSI and command hex. The collector receives fixed values
     * false and 0.
     */
    private fun logError(
        outcome: String, outcomeParameters: Array<out String>, rssi: Int,
        currentCommandInput0: String, currentCommandResponse0: String, stopLogCapture: Boolean
    ) {
        val outcomeDescription =
            ProblemSolutionMapper.getOutcomeDescription(
                outcome,
                *outcomeParameters
            ) ?: ""
        val nextStep = ProblemSolutionMapper.getNextStep(outcome) ?: ""
        MultiFixLogCollector.logError(
            this, outcome, outcomeDescription, nextStep,
            rssi, currentCommandInput0, currentCommandResponse0, false, 0, stopLogCapture
        )
    }

    /**
     * Dismisses only a dialog that is still showing; activeDialog itself is not cleared.
     */
    private fun dismissActiveDialog() {
        activeDialog?.apply { if (isShowing) dismiss() }
    }

}
