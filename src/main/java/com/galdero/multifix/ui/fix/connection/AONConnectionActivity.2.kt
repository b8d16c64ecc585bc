package com.galdero.multifix.ui.fix.connection

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.DefaultPassword
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.firmware.UploadFirmware
import com.zendeto.androidlelibrary.model.PasswordModel
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.data.remote.repository.ConnectionRepository
import com.galdero.multifix.databinding.ActivityAonConnectionBinding
import com.galdero.multifix.ui.fix.connection.defaultserial.DefaultSerialNumberCallback
import com.galdero.multifix.ui.fix.connection.model.ConnectionViewModel
import com.galdero.multifix.utils.Constants
import com.galdero.multifix.utils.Constants.errorDialog
import com.galdero.multifix.utils.Constants.language
import com.galdero.multifix.utils.JVMField
import kotlinx.coroutines.launch

class AONConnectionActivity : BaseActivity<ActivityAonConnectionBinding>(),
    SmartDeviceCallback, DefaultSerialNumberCallback, ScannerCallback {
    private lateinit var connectionViewModel: ConnectionViewModel

    private lateinit var smartDeviceManager: SmartDeviceManager
    private lateinit var bluetoothLeScanner: BluetoothLeScanner
    private lateinit var smartDevice: SmartDevice
    private lateinit var deviceDetails: Device
    private lateinit var uploadFirmware: UploadFirmware

    private var referenceMacAddress: String = ""


    private var isConnected = false
    private var isLogShouldSend = false

    private var isConfigurationRunning = false
    private var isDefaultSerialNumber = false
    private var isConnectedSingleTime = false
    private var isErrorOccurred = false
    private lateinit var mHandler: Handler
    private var activeDialog: AlertDialog? = null

    override fun init() {
        uploadFirmware = UploadFirmware()
        connectionViewModel =
            provideConnectionViewModel(ConnectionRepository())
        val toolbar = binding.toolBarLayout.toolbarMultiFix
        setLogoInToolbar(toolbar)
        binding.toolBarLayout.txtTitle.text = JVMField.appName
        try {
            // Failing to read the app's own package info only leaves the subtitle unset. The
            // screen still loads.
            val versionName =
                packageManager.getPackageInfo(packageName, 0).versionName
            binding.toolBarLayout.subTitle.text =
                String.format("%s (v%s)", "Scan Devices", versionName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mHandler = Handler(Looper.getMainLooper())
        if (intent != null) {
            // Both extras must be present: a missing bundle or key throws here. If the intent is
            // null, neither property is set and the address check below throws.
            deviceDetails = intent.extras!!.getParcelable("cooler_data")!!
            smartDevice = intent.extras!!.getParcelable("smart_device")!!
        }

        // These four addresses mark a device that still has a default serial number. The same four
        // are checked again in connect() to choose the password, so both lists must change
        // together.
        when (smartDevice.address) {
            "1C:CA:E3:20:00:01" -> {
                isDefaultSerialNumber = true
            }

            "1C:CA:E3:20:00:05" -> {
                isDefaultSerialNumber = true
            }

            "1C:CA:E3:2F:FF:FF" -> {
                isDefaultSerialNumber = true
            }

            "1C:CA:E3:20:00:04" -> {
                isDefaultSerialNumber = true
            }
        }
        setLocalization()
        binding.coolerInfoLayout.txtCoolerSN.text = deviceDetails.coolerSerialNumber
        binding.coolerInfoLayout.txtTechnicalId.text =
            deviceDetails.technicalIdentificationNumber
        binding.coolerInfoLayout.txtSmartDeviceSN.text =
            deviceDetails.smartDeviceSerialNumber
        binding.coolerInfoLayout.txtMacAddress.text =
            deviceDetails.smartDeviceMacAddress

        registerFirmwareUploadBroadcast(this)
        makeCommandList()
        connect(smartDevice)
        val context = this
        connectionViewModel.errorLiveData()
            .observe(this) { errorValue ->
                var errorMessage = errorValue.message
                if (errorMessage!!.isEmpty()) {
                    // Fall back to the HTTP response message, or a generic text if that is empty too
                    errorMessage = errorValue.response?.message()?.run {
                        if (this.isEmpty())
                            language.get("SomethingWentWrong", "Something went wrong, please try again.")
                        else this
                    } ?: errorMessage
                }
                // Marking the error stops the log-upload observer from opening the barcode screen
                // on its own. Here, only the dialog's OK button navigates.
                isErrorOccurred = true
                isLogShouldSend = true
                // Any dialog already showing is closed first, so only one stays on screen.
                dismissActiveDialog()
                activeDialog = errorDialog(
                    context, errorMessage, -1,
                    { dialogInterface: DialogInterface, which: Int ->
                        dialogInterface.dismiss()
                        startBarcodeScanActivity()
                    },
                    language.get("OK", "OK")
                )
            }
        connectionViewModel.loadingLiveData().observe(
            this
        ) { b ->
            setLoading(b!!)
        }
        connectionViewModel.uploadLogLiveDataV2.observe(
            this
        ) { config ->
            setLoading(false)
            // The upload runs in lifecycleScope, so it is cancelled if the activity is destroyed.
            // The toast and navigation below do not wait for it to finish.
            lifecycleScope.launch { uploadConfigurationLogs(config, context) }
            Toast.makeText(
                context,
                language.get("UploadingLogs", "Configuration logs are uploaded."),
                Toast.LENGTH_SHORT
            ).show()
            // After an error, navigation is left to the error dialog's OK button.
            if (!isErrorOccurred)
                startBarcodeScanActivity()
        }
    }

    private fun setLocalization() {
        binding.coolerInfoLayout.txtCoolerSNLabel.text =
            "${language.get("WarehouseCoolerSN", "Cooler SN")} :"

        binding.coolerInfoLayout.txtTechIdLabel.text =
            "${language.get("WarehouseTechnicalID", "Technical ID")} :"

        binding.coolerInfoLayout.txtSmartDeviceSnLabel.text =
            "${language.get("WarehouseSmartDeviceSN", "Smart Device SN")} :"

        binding.coolerInfoLayout.txtMACAddressLabel.text =
            "${language.get("MACAddress", "MAC Address")} :"

        binding.coolerInfoLayout.txtFirmwareLabel.text =
            "${language.get("Firmware", "Firmware")} :"
    }

    private fun startScanning(scanType: ScanType, macToFilter: String) {
        // Any running timer is cancelled before a new scan starts its own.
        stopTimer()
        if (Constants.isBluetoothEnabled()) {
            // A new scanner is built for every scan request.
            bluetoothLeScanner = BluetoothLeScanner(
                "AONConnectionActivity", this,
                this@AONConnectionActivity, false, false
            )
            // Only advertisements from this MAC are reported.
            bluetoothLeScanner.setSpecificMacAddressForScanning(macToFilter)
            // The scan lasts 120000 ms, which is two minutes.
            bluetoothLeScanner.startScanDevice(120000, true, scanType)
            startTimer()
        } else {
            val errorMessage =
                language.get("TurnOnBluetooth", "Please turn on the bluetooth")
            val ok = language.get("OK", "OK")
            errorHandling(
                errorMessage, ok,
                methodName = "startScanning",
                errorCode = "BLE_SCAN_FAILED_BLUETOOTH_OFF",
                logs = arrayOf(
                    "AONConnectionActivity", "startScanning: scanType -> $scanType"
                )
            )
        }
    }


    //Connect Method for connecting the reader
    private fun connect(smartDevice: SmartDevice?) {
        try {
            // Per-attempt state is reset here, so calling connect() again starts from a clean
            // state.
            isConnected = false
            showProgressBar(true)
            initConnectionManager()
            isConnectedSingleTime = false
            isConfigurationRunning = false
            binding.progressBar.isIndeterminate = true
            makeCommandList()
            if (smartDevice != null) {
                MyBugfender.Log.d(
                    "AONConnectionActivity",
                    "SmartDeviceType Id => ${smartDevice.smartDeviceTypeId} ${smartDevice.name}"
                )
                // Below the manager's RSSI threshold, no connection is attempted. The user gets a
                // Retry/Cancel dialog instead.
                if (!smartDeviceManager.isDeviceInRange(smartDevice.rssi)) {
                    MyBugfender.Log.d(
                        "AONConnectionActivity",
                        "SmartDeviceType Id => ${smartDevice.smartDeviceTypeId} ${smartDevice.rssi} not in range"
                    )
                    val errorMessage = language.get(
                        "CoolerAppearsOutRangePleaseMoveCloserCooler",
                        "Cooler appears to be out of range. Please move closer to the cooler"
                    )
                    val retry = language.get("Retry", "Retry")
                    val cancel = language.get("Cancel", "Cancel")
                    errorHandling(
                        errorMessage,
                        retry,
                        cancel,
                        "connect: device not in range",
                        "BLE_LOW_SIGNAL_STRENGTH",
                        logs = arrayOf("AONConnectionActivity", "connect")
                    )
                    return
                }
                // Utils.reverseMac rewrites deviceDetails.staticMac, and the result is kept as the
                // reference address.
                referenceMacAddress = Utils.reverseMac(deviceDetails.staticMac)
                // The device is stored in a static field on Utils, which other screens can read.
                Utils.smartDeviceForDashboardActivity = smartDevice
                // The power-saving section is hidden for SollatekFDE and SollatekFFM2BB and shown
                // for every other type.
                if (smartDevice.smartDeviceType == SmartDeviceType.SollatekFDE
                    || smartDevice.smartDeviceType == SmartDeviceType.SollatekFFM2BB
                ) {
                    binding.powerSavingLayout.visibility = View.GONE
                } else {
                    binding.powerSavingLayout.visibility = View.VISIBLE
                }
                // For default-serial devices, the password depends on the device type. Every other
                // device uses the password from the cooler record.
                if (smartDevice.address == "1C:CA:E3:20:00:01" || smartDevice.address == "1C:CA:E3:20:00:05"
                    || smartDevice.address == "1C:CA:E3:20:00:04" || smartDevice.address == "1C:CA:E3:2F:FF:FF"
                ) {
                    MyBugfender.Log.d(
                        "AONConnectionActivity",
                        "Mac ${smartDevice.address} Serial ${smartDevice.serialNumber} Type ${smartDevice.smartDeviceTypeId}"
                    )
                    if (smartDevice.smartDeviceType == SmartDeviceType.SollatekFDE
                        || smartDevice.smartDeviceType == SmartDeviceType.SollatekFFM2BB
                    ) {
                        // FDE and FFM2BB devices get all five password groups from the cooler
                        // record, plus its default password.
                        val passwordModel = PasswordModel()
                        passwordModel.passwordGroupOne =
                            deviceDetails.passwordGroup1
                        passwordModel.passwordGroupTwo =
                            deviceDetails.passwordGroup2
                        passwordModel.passwordGroupThree =
                            deviceDetails.passwordGroup3
                        passwordModel.passwordGroupFour =
                            deviceDetails.passwordGroup4
                        passwordModel.passwordGroupFive =
                            deviceDetails.passwordGroup5
                        // The password model and password must be set before
                        // smartDeviceManager.connect() below, which comes last in this method.
                        smartDeviceManager.setPasswordModel(passwordModel)
                        smartDevice.setPassword(deviceDetails.defaultPassword)
                    } else if (SmartDeviceType.isSollatekDevices(smartDevice.smartDeviceTypeId)) {
                        // Other Sollatek types use the library's Sollatek default password.
                        smartDevice.setPassword(DefaultPassword.SOLLATEK_DEFAULT.password)
                    } else {
                        // All remaining types fall back to the library's generic default password.
                        smartDevice.setPassword(DefaultPassword.PWD_DEFAULT.password)
                    }
                } else {
                    smartDevice.setPassword(deviceDetails.defaultPassword)
                }
                sendUpdate(
                    """${language.get("ConnectingTo", "Connecting To")} : ${smartDevice.serialNumber}""",
                    true, false
                )
                smartDeviceManager.connect(smartDevice)
            } else {
                MyBugfender.Log.d(
                    "AONConnectionActivity",
                    "SmartDevice is null in connect method"
                )
            }
        } catch (e: Exception) {
            // Exceptions are only logged: no dialog is shown and the progress bar is left as it
            // is.
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }


}
