/*
 * Scans over Bluetooth LE for the single smart device described by the Device parcel received
 * under "cooler_data", and opens a connection screen once a matching advertisement shows the
 * device is ready. onResume checks GPS and starts a 30-second scan with an on-screen timer, while
 * the scanner callbacks refresh the visible list and decide whether to hand off. When a second
 * scan round ends with no match, a failure config record is saved locally and uploaded through
 * ConnectionViewModel, and the upload result decides which follow-up dialog appears. The
 * isDeviceFound, scanCounter and isLogShouldSend flags are shared between callbacks, dialogs and
 * the return to barcode scanning. A receiver warns the user if the GPS provider is switched off
 * while the screen is open.
 */
package com.galdero.multifix.ui.fix.scan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceModel
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.sqlite.SqliteMultiFixConfig
import com.galdero.multifix.R
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.base.ViewModelProviderFactory
import com.galdero.multifix.data.local.MultiFixLogCollector
import com.galdero.multifix.data.local.ProblemSolutionMapper
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.data.remote.repository.ConnectionRepository
import com.galdero.multifix.databinding.ActivityScanDeviceBinding
import com.galdero.multifix.extensions.matches
import com.galdero.multifix.ui.fix.barcode.ScanBarcode
import com.galdero.multifix.ui.fix.connection.AONConnectionActivity
import com.galdero.multifix.ui.fix.connection.ConnectionActivity
import com.galdero.multifix.ui.fix.connection.model.ConnectionViewModel
import com.galdero.multifix.ui.fix.removeassociation.RemoveAssociation
import com.galdero.multifix.ui.fix.scan.adapter.ScanDeviceAdapter
import com.galdero.multifix.utils.Constants
import com.galdero.multifix.utils.JVMField
import com.galdero.multifix.utils.OnItemClickListener
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.properties.Delegates

class ScanDevice : BaseActivity<ActivityScanDeviceBinding>(),
    ScannerCallback {

    //region variables
    private var bluetoothLeScanner: BluetoothLeScanner? = null

    /**
     * Assigned at the start of init, before any of its LiveData are observed.
     */
    private lateinit var connectionViewModel: ConnectionViewModel
    /**
     * Upper-cased with Locale.ROOT so it compares exactly with scanned addresses in onDeviceFound,
     * and empty when no MAC was passed in.
     */
    private lateinit var macAddress: String

    /**
     * Stays null until the first device list arrives, and is then reused for every later update.
     */
    private var adapter: ScanDeviceAdapter? = null

    private var deviceDetails: Device? = null
    /**
     * Delegates.notNull throws if this is read before init assigns it, so every callback relies on
     * init having run first.
     */
    private var smartDeviceTypeId: Int by Delegates.notNull()
    /**
     * Set once a matching device is handed off; onScanFinished and saveLogs read it to tell a
     * success from a failure.
     */
    private var isDeviceFound = false
    /**
     * Counts completed scan rounds across retries and is never reset, so the second finished round
     * is the one that triggers the upload.
     */
    private var scanCounter = 0
    /**
     * Recreated on each startTimer, so stopTimer only removes the runnable from the latest
     * handler.
     */
    private var mHandler: Handler? = null
    private var startTime = 0L
    /**
     * Forwarded to ScanBarcode as "is_logs_should_send"; set on error and on upload paths, and
     * cleared in onDestroy.
     */
    private var isLogShouldSend = false

    //endregion

    //region initial work
    override fun getLayout(): Int {
        return R.layout.activity_scan_device
    }

    override fun init() {

        if (intent != null) {
            val extras = intent.extras
            // On API 33 and above the typed getParcelable overload is used, and older versions
            // fall back to the deprecated untyped call.
            deviceDetails = extras?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(
                        "cooler_data",
                        Device::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable("cooler_data")
                }
            }
        }
        // Must run before the observers below are attached, because lateinit access throws
        // otherwise.
        connectionViewModel = provideConnectionViewModel(ConnectionRepository())

        setLogoInToolbar(binding.toolBarLayout.toolbarMultiFix)
        binding.toolBarLayout.txtTitle.text = JVMField.appName
        getScreenName()


        // Falls back to 0 when no device details were passed, and every later type check compares
        // against this value.
        smartDeviceTypeId = deviceDetails?.smartDeviceTypeId ?: 0
        // The filter accepts both actions, but the receiver only reacts to
        // PROVIDERS_CHANGED_ACTION.
        val gpsFilter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION).apply {
            addAction(Intent.ACTION_PROVIDER_CHANGED)
        }
        // From API 33 a dynamically registered receiver must declare whether it is exported, so it
        // is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(gpsStatusReceiver, gpsFilter, Context.RECEIVER_NOT_EXPORTED)
        else
            registerReceiver(gpsStatusReceiver, gpsFilter)


        binding.txtInformationMessage.text =
            Constants.language.get(
                "ScanInfoOne",
                "Make sure the cooler is powered on move closer to cooler and open the door"
            )

        binding.txtScanInfoMessage.text =
            Constants.language.get("ScanInfoTwo", "Wait for status change below scanning list")

        // Pairs with the registration in init; this is the value the first when branch in
        // onDeviceFound matches on.
        macAddress = deviceDetails?.smartDeviceMacAddress?.uppercase(Locale.ROOT) ?: ""

        binding.rvScanDeviceList.layoutManager = LinearLayoutManager(this)
        binding.rvScanDeviceList.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )

        // Any view-model error shows a dialog whose only button returns to barcode scanning and
        // asks for logs to be sent.
        connectionViewModel.errorLiveData().observe(this) {
            MyBugfender.Log.d(TAG, "init: ${it.message} ${it.response}")
            // Message fallback: a non-empty error message wins. If it is empty, the HTTP response
            // message is used, and if that is empty too the localized "Something went wrong" text
            // is shown. If there is no response at all, the empty original message is kept.
            val message = it.message.ifEmpty {
                it.response?.message()?.ifEmpty {
                    Constants.language.get("SomethingWentWrong", "Something went wrong, please try again.")
                } ?: it.message
            }
            isLogShouldSend = true
            Constants.errorDialog(this, message, -1, { di, _ ->
                di.dismiss()
                startBarcodeScanActivity()
            }, Constants.language.get("OK", "OK"))
        }

        connectionViewModel.loadingLiveData().observe(this) {
            setLoading(it)
        }

        // Fires after uploadConfigurationLogsV2 finishes. The uploaded record is deleted in a
        // coroutine, and the follow-up depends on the type id taken from the cloud device details.
        connectionViewModel.uploadLogLiveDataV2.observe(this) {
            setLoading(false)
            lifecycleScope.launch {
                it.delete(this@ScanDevice)
            }
            MyBugfender.Log.d(TAG, "uploadLogLiveDataV2.observe: SmartDeviceType: $smartDeviceTypeId")
            // These three types only get an informational dialog that returns to barcode scanning;
            // every other type is offered Remove Association.
            if (smartDeviceTypeId == SmartDeviceType.SmartTagAON.smartDeviceTypeId ||
                smartDeviceTypeId == SmartDeviceType.SollatekFDE.smartDeviceTypeId ||
                smartDeviceTypeId == SmartDeviceType.SollatekFFM2BB.smartDeviceTypeId) {

                val message = Constants.language.get("LogsHaveBeenCollected", "Logs have been collected and sent to the cloud for analysis")
                Constants.simpleInformationDialog(
                    this, "Info", message,
                    { dialog, _ ->
                        dialog.dismiss()
                        startBarcodeScanActivity()
                    },
                    null,
                    Constants.language.get("OK", "OK"),
                    ""
                )
                // Logged when the dialog is shown, not when it is dismissed.
                logError("GATEWAY_DEVICE_NOT_FOUND_BLE_SCANNING", arrayOf(deviceDetails?.smartDeviceSerialNumber ?: ""), false)
            }
            else {

                Constants.simpleInformationDialog(
                    this,
                    "Info",
                    Constants.language.get(
                        "DeviceNotFoundAndLogUploaded",
                        "The desired device was not found in the scanning (Possible that smart device door is not open or the power status is not on). Please try again or remove the association"
                    ),
                    { dialog, _ ->
                        dialog.dismiss()
                        // Forwards the same cooler parcel to RemoveAssociation. This activity is
                        // not finished here, so it stays on the back stack.
                        val bundle = Bundle()
                        bundle.putParcelable("cooler_data", deviceDetails)
                        val intent = Intent(this, RemoveAssociation::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    },
                    { dialog, _ ->
                        dialog.dismiss()
                        startBarcodeScanActivity()
                        // The ignore outcome is logged after navigation has already started, and
                        // that navigation finishes this activity.
                        logError("SMART_DEVICE_NOT_FOUND_BLE_SCANNING_IGNORED_REMOVE_ASSOCIATION", arrayOf(deviceDetails?.smartDeviceSerialNumber ?: ""), false)
                    },
                    Constants.language.get("WarehouseRemoveAssociation", "Remove Association"),
                    Constants.language.get("Close", "Close")
                )
            }
        }
    }

    /**
     * The outcome code picks both the description, which is formatted with args, and the next step
     * from ProblemSolutionMapper. A missing mapping becomes an empty string instead of null.
     */
    private fun logError(sessionOutcome: String, args: Array<String>, stopLogCapture: Boolean) {
        MultiFixLogCollector.logError(
            context = this,
            sessionOutcome = sessionOutcome,
            outcomeDescription = ProblemSolutionMapper.getOutcomeDescription(
                sessionOutcome,
                *args
            ) ?: "",
            nextAction = ProblemSolutionMapper.getNextStep(sessionOutcome) ?: "",
            stopLogCapture = stopLogCapture
        )
    }

    /**
     * For example, a versionName of 2.3 gives the subtitle "Scan Device (v2.3)". If the package
     * lookup throws, the stack trace is printed and the subtitle is left as it was.
     */
    private fun getScreenName() {
        try {
            binding.toolBarLayout.subTitle.text = java.lang.String.format(
                "%s (v%s)",
                "Scan Device",
                packageManager.getPackageInfo(packageName, 0).versionName
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    //endregion

    //region class methods
    private fun startScan() {

        // The scanner is reused across retries, and a new one is built only after stopScanning has
        // cleared it.
        if (bluetoothLeScanner == null) bluetoothLeScanner =
            BluetoothLeScanner(TAG, this, this, false, false)

        // Comma-separated allow-list: the device's own upper-cased MAC followed by four fixed
        // addresses, which onDeviceFound handles in branches of their own.
        bluetoothLeScanner?.setSpecificMacAddressForScanning(
            deviceDetails?.smartDeviceMacAddress?.uppercase(Locale.ROOT).orEmpty() +
                    ",1C:CA:E3:2F:FF:FF,1C:CA:E3:20:00:01,1C:CA:E3:20:00:04,1C:CA:E3:20:00:05"
        )

        // The timer starts only when a scan really starts; with Bluetooth off the user is sent
        // back to barcode scanning and an outcome is logged.
        if (Constants.isBluetoothEnabled()) {
            startTimer()
            // 30000 is the scan length in milliseconds, and onScanFinished runs when it ends.
            bluetoothLeScanner?.startScanDevice(30000, true, ScanType.SmartDevices)
        } else {
            Constants.errorDialog(this, Constants.language.get("TurnOnBluetooth", "Please turn on the bluetooth"),
                -1, { di, _ ->
                    di.dismiss()
                    startBarcodeScanActivity()
                }, Constants.language.get("OK", "OK"))
            logError("BLE_SCAN_FAILED_BLUETOOTH_OFF", arrayOf(TAG, "startScan"), false)
        }
    }
    //endregion

    //region overridden methods
    override fun setListener() {
        // The click listener is empty, so tapping a scanned row does nothing.
        adapter?.setOnItemClickListener(object :
            OnItemClickListener<ScanDeviceAdapter.ScanDeviceHolder> {
            override fun onItemClick(view: View, holder: ScanDeviceAdapter.ScanDeviceHolder) {
            }
        })
    }

    override fun setLoading(isLoading: Boolean) {
        binding.isLoading = isLoading
    }

    override fun process() {

    }
//endregion


    private fun updateDeviceList(list: List<SmartDevice>) {
        // Scanner callbacks can arrive off the main thread, but the RecyclerView and its adapter
        // must be touched on the UI thread.
        runOnUiThread {
            Log.d(TAG, "updateDeviceList: ${list.size}")

            if (adapter != null) {
                // Later updates hand the whole device store list to the existing adapter and
                // return early, so the adapter is only created once.
                adapter?.addAll(list.toMutableList(), true)
                return@runOnUiThread
            }
            adapter = ScanDeviceAdapter(list)
            binding.rvScanDeviceList.adapter = adapter
            adapter?.notifyDataSetChanged()
        }
    }

    //region scanning callbacks
    @Synchronized
    override fun onDeviceFound(
        scanner: BluetoothLeScanner,
        mDeviceStore: BluetoothLeDeviceStore?,
        device: SmartDevice?,
        context: Context,
        thirdPartyScanEnable: Boolean,
        smartDeviceModel: SmartDeviceModel
    ) {
        // The full store list refreshes the screen on every callback, including advertisements
        // from non-matching devices.
        mDeviceStore?.deviceList?.let { updateDeviceList(it) }
        device?.let {
            Log.d(TAG, "onDeviceFound: ${it.address} ${it.serialNumber} ${it.isDoorOpen} ${it.smartDeviceTypeId}")
            // The scanned type id must equal the cloud type id before any address is considered.
            if (it.smartDeviceTypeId == smartDeviceTypeId) {
                // Branches are tried in order, so if macAddress equals one of the fixed addresses
                // the first branch handles it and isDefaultSerialNumber is not set.
                when(it.address) {
                    macAddress -> {
                        //if the device is sollatek device
                        if (SmartDeviceType.isSollatekDevices(it.smartDeviceTypeId)) {
                            // Readiness rule for Sollatek types: the door is open or communication
                            // is not okay, and power status is on. For example, door closed,
                            // communication failing and power on is accepted, while door open with
                            // power off is ignored.
                            if ((it.isDoorOpen || !it.isCommunicationOkay) && it.isPowerStatus && it.smartDeviceTypeId == smartDeviceTypeId) {
                                isDeviceFound = true
                                // Scanning and the timer are torn down before the connection
                                // screen opens. isDeviceFound also stops a later onScanFinished
                                // from uploading failure logs.
                                stopScanning()
                                startConnectionActivity(it)
                            }
                        }
                        else if (it.isDoorOpen && it.smartDeviceTypeId == smartDeviceTypeId) {
                            isDeviceFound = true
                            stopScanning()
                            startConnectionActivity(it)
                        }
                    }
                    "1C:CA:E3:20:00:01" -> {
                        MyBugfender.Log.d(TAG, " Default Device Found onDeviceFound: ${it.address} | cloud ${it}.smartDeviceTypeId cloud $smartDeviceTypeId")

                        //if the device is sollatek device
                        if (SmartDeviceType.isSollatekDevices(it.smartDeviceTypeId)) {
                            if ((it.isDoorOpen || !it.isCommunicationOkay) && it.isPowerStatus && it.smartDeviceTypeId == smartDeviceTypeId) {
                                MyBugfender.Log.d(TAG, " Default Sollatek onDeviceFound: ${it.smartDeviceTypeId} cloud $smartDeviceTypeId")
                                isDeviceFound = true
                                stopScanning()
                                MultiFixLogCollector.isDefaultSerialNumber = true
                                startConnectionActivity(it)
                            }
                        }
                        else if (it.isDoorOpen && it.smartDeviceTypeId == smartDeviceTypeId) {
                            MyBugfender.Log.d(TAG, " Default Vision onDeviceFound: ${it.smartDeviceTypeId} cloud $smartDeviceTypeId")
                            isDeviceFound = true
                            stopScanning()
                            MultiFixLogCollector.isDefaultSerialNumber = true
                            startConnectionActivity(it)
                        }
                    }
                    "1C:CA:E3:2F:FF:FF", "1C:CA:E3:20:00:04","1C:CA:E3:20:00:05" -> {
                        MyBugfender.Log.d(TAG, " Default Device Found onDeviceFound: ${it.address} | cloud ${it}.smartDeviceTypeId cloud $smartDeviceTypeId")

                        //if the device is sollatek device
                        if (SmartDeviceType.isSollatekDevices(it.smartDeviceTypeId)) {
                            if ((it.isDoorOpen || !it.isCommunicationOkay) && it.isPowerStatus && it.smartDeviceTypeId == smartDeviceTypeId) {
                                MyBugfender.Log.d(TAG, " Default Sollatek onDeviceFound: ${it.smartDeviceTypeId} cloud $smartDeviceTypeId")
                                isDeviceFound = true
                                stopScanning()
                                MultiFixLogCollector.isDefaultSerialNumber = true
                                startConnectionActivity(it)
                            }
                        }
                        else if (it.isDoorOpen && it.smartDeviceTypeId == smartDeviceTypeId) {
                            MyBugfender.Log.d(TAG, " Default Vision onDeviceFound: ${it.smartDeviceTypeId} cloud $smartDeviceTypeId")
                            isDeviceFound = true
                            stopScanning()
                            MultiFixLogCollector.isDefaultSerialNumber = true
                            startConnectionActivity(it)
                        }
                    }
                }
            }
        }
    }

    override fun onScanFinished(
        scanner: BluetoothLeScanner,
        mDeviceStore: BluetoothLeDeviceStore?,
        context: Context,
        thirdPartyScanEnable: Boolean
    ) {
        // Worked case: when round 1 ends, the counter is 1 and a Retry dialog restarts the scan.
        // When round 2 ends with no match, the counter is 2 and the logs are saved and uploaded.
        scanCounter++
        stopTimer()
        if (scanCounter >= 2 && !isDeviceFound) {
            //upload logs if any.
            isLogShouldSend = true
            saveLogs()
        } else {
            // This dialog also appears whenever isDeviceFound is already true, whatever the count.
            Constants.simpleInformationDialog(
                this,
                JVMField.appName,
                Constants.language.get(
                    "SmartDeviceNotFound",
                    "Smart Device not found, Please try to wake up the Smart Device and try again"
                ),
                { dialog, _ ->
                    dialog.dismiss()
                    startScan()
                },
                null,
                Constants.language.get("Retry", "Retry"),
                ""
            )
        }
    }

    override fun onScanFailed(
        scanner: BluetoothLeScanner,
        mDeviceStore: BluetoothLeDeviceStore?,
        context: Context,
        enableWellington: Boolean,
        errorCode: Int
    ) {
        // The scanner reports a failure code; it is shown as readable text and also mapped to an
        // outcome code for the log collector.
        stopTimer()
        Constants.errorDialog(
            this,
            "Failed to scan the device: ${
                BluetoothLeScanner.scanFailureToString(
                    errorCode
                )
            }, please try again!!",
            -1,
            { di, _ ->
                di?.dismiss()
                // Confirming the failure dialog always goes back to barcode scanning; no retry is
                // offered.
                startBarcodeScanActivity()
            },
            Constants.language.get("TurnOnGPS", "Turn On GPS")
        )
        logError(MultiFixLogCollector.scanFailureToString(errorCode), arrayOf(TAG, "onScanFailed"), false)
    }
//endregion

    //region Log Collector
    private fun saveLogs() {
        Log.d(TAG, "saveFullLogs:")
        // Runs in lifecycleScope, so the load, save and upload are cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            // Single quotes in the MAC are doubled for the SQL literal; for example, A'B becomes
            // A''B inside the MacAddress condition.
            val sqliteMultiFixConfig =
                SqliteMultiFixConfig().load(
                    this@ScanDevice,
                    "MacAddress = '${(deviceDetails?.smartDeviceMacAddress ?: "").replace("'", "''")}'"
                )
            // Reuses the first stored row for this MAC when one exists, otherwise it builds a
            // fresh record.
            var config = SqliteMultiFixConfig()

            if (sqliteMultiFixConfig.isNotEmpty()) {
                config = sqliteMultiFixConfig[0]
            }

            // Fields that only a successful connection could fill get fixed failure values, such
            // as "false" flags, version "0.0" and battery and RSSI "0".
            config.dfuSuccess = "false"
            config.defaultSerialCorrectionStatus = "false"
            config.configSuccess = "false"
            config.macAddress = deviceDetails?.smartDeviceMacAddress ?: ""
            config.serialNumber = deviceDetails?.smartDeviceSerialNumber ?: ""
            config.staticMac = deviceDetails?.staticMac ?: ""
            config.beforeDFUVersion = "0.0"
            config.afterDFUVersion = "0.0"
            // On this path isDeviceFound is false, so the record is stored with deviceFound
            // "false".
            config.deviceFound = isDeviceFound.toString()
            config.eddystoneUID = deviceDetails?.eddystoneUid ?: ""
            config.eddystoneURL = deviceDetails?.eddystoneURL ?: ""
            config.eddystoneInstanceName = deviceDetails?.eddystoneNameSpace ?: ""
            config.iBeaconMajor = deviceDetails?.iBeaconMajor?.toString() ?: ""
            config.iBeaconMinor = deviceDetails?.iBeaconMinor?.toString() ?: ""
            config.iBeaconUUID = deviceDetails?.iBeaconUuid ?: ""
            config.battery = "0"
            config.rssi = "0"
            config.multiPasswordEnable = "false"
            config.deepSleepStatus = "false"
            config.description = "Device Not found during the scanning process"
            config.appVersion = JVMField.appVersion
            config.osName = "Android ${JVMField.osName}"
            config.deviceManufacturer = JVMField.deviceManufacturer
            config.deviceModel = JVMField.deviceModel
            config.gwMac = JVMField.gwMac
            // 0 marks the record as not yet uploaded; the upload observer in init deletes it
            // afterwards.
            config.isUploaded = 0
            // Saved before uploading, so the record exists locally even if the upload call fails.
            config.save(this@ScanDevice)

            connectionViewModel.uploadConfigurationLogsV2(config)
        }
    }
    //endregion

    //region navigation
    private fun startBarcodeScanActivity() {
        val intent = Intent(this, ScanBarcode::class.java)
        // CLEAR_TOP together with CLEAR_TASK empties the task so ScanBarcode starts as its root;
        // finish then closes this screen too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Tells ScanBarcode to stop log capture and whether the collected logs should be sent.
        intent.putExtra("is_log_should_stop", true)
        intent.putExtra("is_logs_should_send", isLogShouldSend)
        startActivity(intent)
        finish()
    }

    private fun stopScanning() {
        // Can be called repeatedly: after the first call the scanner is null and the scanner calls
        // are skipped.
        stopTimer()
        bluetoothLeScanner?.stopScanDeviceWithoutCallback()
        bluetoothLeScanner?.onDestroy()
        // Clearing the field makes the next startScan build a fresh scanner, because this one has
        // already been destroyed.
        bluetoothLeScanner = null
    }

    private fun startConnectionActivity(it: SmartDevice) {

        MyBugfender.Log.d(TAG, "startConnectionActivity Device SN: ${it.serialNumber} Device Type: ${it.smartDeviceType.name} Device Type Id: ${it.smartDeviceTypeId} Door Status: ${it.isDoorOpen}")
        val bundle = Bundle()
        // Sends both the cloud device details and the scanned SmartDevice to the next screen.
        bundle.putParcelable("cooler_data", deviceDetails)
        bundle.putParcelable("smart_device", it)
        // The choice uses the scanned device's type enum, whereas the upload observer checks the
        // cloud type id.
        val intent = if (it.smartDeviceType == SmartDeviceType.SmartTagAON ||
            it.smartDeviceType == SmartDeviceType.SollatekFDE ||
            it.smartDeviceType == SmartDeviceType.SollatekFFM2BB) {
            Intent(this, AONConnectionActivity::class.java)
        } else Intent(this, ConnectionActivity::class.java)
        intent.putExtras(bundle)

        // This activity is not finished here; onPause stops scanning once the new screen takes
        // over.
        startActivity(intent)
    }
    //endregion

    //region Viewmodel provider
    private fun provideConnectionViewModel(connectionRepository: ConnectionRepository): ConnectionViewModel {
        // ViewModelProvider keeps the instance across configuration changes, and the factory
        // lambda runs only when no instance exists yet.
        return ViewModelProvider(
            this,
            ViewModelProviderFactory(ConnectionViewModel::class) {
                ConnectionViewModel(connectionRepository)
            }
        )[ConnectionViewModel::class.java]
    }
    //endregion

    private fun redirectToGpsSettings(context: Context) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Checks that a settings screen can handle the intent before starting it, and shows a
        // toast otherwise.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "Unable to open GPS settings", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPause() {
        // Scanning stops whenever the screen leaves the foreground, including when a connection
        // screen is opened.
        stopScanning()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Check if the GPS is already enabled when the activity resumes
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS is re-checked on every resume. The scan starts only when GPS is on; otherwise the
        // dialog leads to settings, and returning from there resumes and checks again.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Show a dialog to prompt the user to enable GPS
            Constants.errorDialog(
                this,
                Constants.language.get(
                    "EnableGps",
                    "Enable GPS to improve the efficiency of BLE device scanning"
                ),
                -1,
                { _, _ -> redirectToGpsSettings(this) },
                Constants.language.get("TurnOnGPS", "Turn On GPS")
            )
        } else {
            startScan()
        }
    }

    //Broadcast receiver to check if the GPS is turned on or off
    private val gpsStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action!!.matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                true -> {
                    val providerName =
                        intent.getStringExtra(LocationManager.EXTRA_PROVIDER_NAME)
                    // Only changes to the "gps" provider matter; other providers are ignored.
                    if ("gps".equals(providerName, ignoreCase = true)) {
                        val isEnabled =
                            intent.getBooleanExtra(LocationManager.EXTRA_PROVIDER_ENABLED, false)
                        // Only disabling GPS shows a dialog. Enabling it does not restart the scan
                        // here, because that happens in onResume.
                        if (!isEnabled) {
                            // Show a dialog to prompt the user to enable GPS
                            Constants.errorDialog(
                                context,
                                Constants.language.get(
                                    "EnableGps",
                                    "Enable GPS to improve the efficiency of BLE device scanning"
                                ),
                                -1,
                                { _, _ -> redirectToGpsSettings(context) },
                                Constants.language.get("TurnOnGPS", "Turn On GPS")
                            )
                        }
                    }
                }

                else -> {}
            }
        }
    }

    override fun onDestroy() {
        stopScanning()
        try {
            // Unregistering is wrapped because it throws if the receiver is not registered; the
            // error is only logged.
            unregisterReceiver(gpsStatusReceiver)
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
        // Cleared last, so flags set earlier in this instance are not read after teardown.
        isLogShouldSend = false
        super.onDestroy()
    }

    private fun startTimer() {
        // Posts on the main looper, because the runnable writes to a view.
        mHandler = Handler(Looper.getMainLooper())
        startTime = SystemClock.uptimeMillis()
        // A delay of 0 draws the first frame right away.
        mHandler?.postDelayed(updateTimerThread, 0)
    }

    private val updateTimerThread: Runnable = object : Runnable {
        override fun run() {
            try {
                // Elapsed time is based on uptimeMillis. For example, 75400 ms gives 75 s, which
                // is min 1 and sec 15, displayed as "Scanning - 01:15".
                val timeInMilliseconds = SystemClock.uptimeMillis() - startTime
                val timeSwapBuff = (timeInMilliseconds / 1000).toInt()
                val min = timeSwapBuff / 60
                val sec = timeSwapBuff % 60
                binding.txtTimer.text =
                "${Constants.language.get("ScanningTimer", "Scanning")} - ${String.format(
                    Locale.ENGLISH,
                    "%02d",
                    min
                )}:${String.format(Locale.ENGLISH, "%02d", sec)}"
                // Reposts itself every 300 ms until stopTimer removes it.
                mHandler?.postDelayed(this, 300)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun stopTimer() {
        // Removes only the pending run from the current handler.
        mHandler?.removeCallbacks(updateTimerThread)
    }



    companion object {
        private const val TAG = "ScanDevice"
    }
}
