/*
 * Finds one BLE smart device by the MAC address and type id passed in the intent, connects to it,
 * downloads its unread event records, shows the door events and then erases them from the device
 * before disconnecting. Control moves forward only through library callbacks: onResume starts the
 * scan, onDeviceFound connects, and onConnect, onCommandData and onData each send the next command
 * through fetchData. A single main-looper handler is shared by the elapsed-time label and the
 * cancelCommand watchdog. Every command arms the watchdog, and every reply or progress callback
 * clears or re-arms it. Every failure path ends in restartDisconnect or a dialog that returns to
 * the barcode scanner screen, and a GPS receiver and onResume both prompt the user to enable GPS.
 */
package com.galdero.multifix.ui.testverify

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.ble.SmartDeviceModel
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.RecordType
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.model.BLETagModel
import com.zendeto.androidlelibrary.model.CommandDataModel
import com.zendeto.androidlelibrary.reader.DataParserV2
import com.zendeto.androidlelibrary.reader.IDataParser
import com.galdero.multifix.R
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.databinding.ActivityDownloadDataBinding
import com.galdero.multifix.extensions.matches
import com.galdero.multifix.extensions.startBarcodeActivity
import com.galdero.multifix.ui.fix.barcode.ScanBarcode
import com.galdero.multifix.ui.testverify.dialog.EventDialog
import com.galdero.multifix.utils.Constants
import com.galdero.multifix.utils.JVMField

import java.io.ByteArrayOutputStream
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Implements both the scanner and the device callbacks, so the library reports scan results,
 * connection events, progress and command replies straight into this activity. Each view write
 * made from these callbacks is wrapped in runOnUiThread.
 */
class DownloadDataActivity : BaseActivity<ActivityDownloadDataBinding>(), ScannerCallback,
    SmartDeviceCallback {

    companion object {
        private const val TAG = "DownloadDataActivity"
    }

    //<editor-fold default state="collapsed" desc="Java Class Objects">
    private lateinit var mHandler: Handler

    /**
     * Stays null until the first startScan; onResume starts a scan only while it is null, so
     * returning to the screen does not start a second scan.
     */
    private var bluetoothLeScanner: BluetoothLeScanner? = null
    /**
     * Set from the "cooler_data" extra in init; supplies the MAC filter, the type id match and the
     * password used on connect.
     */
    private lateinit var deviceDetails: Device
    //</editor-fold>

    //<editor-fold default state="collapsed" desc="Primitive Data Types">
    private var isDeviceFoundInScan: Boolean = false
    //</editor-fold>

    //<editor-fold default state="collapsed" desc="Manager">
    private lateinit var smartDeviceManager: SmartDeviceManager
    //</editor-fold>

    override fun getLayout() = R.layout.activity_download_data

    @SuppressLint("SetTextI18n")
    override fun init() {
        setLogoInToolbar(binding.toolBarLayout.toolbarMultiFix)
        binding.toolBarLayout.txtTitle.text = JVMField.appName
        // getPackageInfo can throw; on failure the stack trace is printed and the subtitle keeps
        // its layout text.
        try {
            binding.toolBarLayout.subTitle.text =
                String.format(
                    "%s (v%s)",
                    "Data Download",
                    packageManager.getPackageInfo(packageName, 0).versionName
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // If extras or the parcelable are missing, the !! operators throw here, so the activity
        // cannot start without a Device.
        intent?.let {
            deviceDetails =
                it.extras!!.getParcelable<Device>("cooler_data")!!
        }

        // Registered for both actions, but the receiver below acts on PROVIDERS_CHANGED_ACTION
        // only; onDestroy unregisters it.
        registerReceiver(gpsStatusReceiver, IntentFilter().apply {
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
            addAction(Intent.ACTION_PROVIDER_CHANGED)
        })

        mHandler = Handler(Looper.getMainLooper())
        // Sets up the connection manager before any scan can report a device, because connect()
        // uses it straight away.
        initConnectionManager()

        setLocalization()
        // Starts on the scan view; the download view is shown only after the device reports a
        // positive event count.
        scanHideAndShowView()
    }

    private fun setLocalization() {
        //-------------- tab 1 --------------
        binding.txtDeviceMacAddress.text =
            Constants.language.get("MACAddress", "MAC Address") + ": " + deviceDetails.smartDeviceMacAddress
        binding.txtDeviceStatus.text =
            Constants.language.get("DeviceStatusDisconnected", "Device Status : DISCONNECTED")

        binding.txtDataDownloadStatus.text =
            Constants.language.get(
                "WarehouseDataDownloadInProgress",
                "Data download in progress..."
            )
        binding.txtPleaseWait.text = Constants.language.get("PleaseWait", "Please wait...")
        binding.txtDataBeingDownloaded.text =
            Constants.language.get("WarehouseDataIsBeingDownloaded", "Data is being downloaded")
    }

    private var isConnectedSingleTime = false
    override fun setListener() {
    }

    override fun process() {}

    override fun setLoading(isLoading: Boolean) {
        binding.isLoading = isLoading
    }

    /**
     * The timer starts before the Bluetooth check, so the label starts ticking even when the
     * dialog below is shown instead of a scan.
     */
    private fun startScan() {
        startTimer()
        binding.progressBar.isIndeterminate = true
        sendUpdate("Searching for the device...", false, false)

        // A new scanner is created on every call, including Retry, so the field always holds the
        // latest one for onDestroy to stop.
        bluetoothLeScanner = BluetoothLeScanner(
            "DownloadDataActivity",
            this,
            this,
            false,
            false
        )
        bluetoothLeScanner!!.let {
            // Limits the scan to the requested MAC address; onDeviceFound still checks the type id
            // and address itself.
            it.setSpecificMacAddressForScanning(deviceDetails.smartDeviceMacAddress)
            if (Constants.isBluetoothEnabled()) {
                it.startScanDevice(
                    30000,
                    true,
                    ScanType.SmartDevices
                )
            } else {
                // With Bluetooth off, no scan starts and the only button leaves for the barcode
                // screen.
                Constants.errorDialog(
                    this,
                    Constants.language.get(
                        "TurnOnBluetooth",
                        "Please turn on the bluetooth"
                    ),
                    -1,
                    { dialog, _ ->
                        dialog.dismiss()
                        startBarcodeScanActivity()
                    },
                    Constants.language.get("OK", "OK")
                )
            }
        }
    }

    /**
     * CLEAR_TOP and CLEAR_TASK together clear the task before the barcode screen opens, and
     * finish() closes this activity too, so no back navigation returns here.
     */
    internal fun startBarcodeScanActivity() {
        val intent = Intent(this, ScanBarcode::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("is_log_should_stop", true)
        startBarcodeActivity(intent, Constants.ActivityTransition.RIGHT_CLOSE)
        finish()
    }

    override fun onDeviceFound(
        scanner: BluetoothLeScanner?,
        mDeviceStore: BluetoothLeDeviceStore?,
        device: SmartDevice?,
        context: Context?,
        thirdPartyScanEnable: Boolean,
        smartDeviceModel: SmartDeviceModel?
    ) {
        // A result counts only when both the type id and the MAC match, with the MAC compared
        // case-insensitively, so "AA:bb" matches "aa:BB"; every other result is ignored and the
        // scan keeps running.
        if (device != null && this.deviceDetails.smartDeviceTypeId == device.smartDeviceTypeId && this.deviceDetails.smartDeviceMacAddress.equals(device.address, ignoreCase = true)) {

            isDeviceFoundInScan = true

            // Found the requested device, stopping scan here
            scanner?.stopScanDeviceWithoutCallback()
            // Stops the scanning label so it no longer overwrites the connecting messages.
            stopTimer()

            connect(device)
        }
    }

    private fun initConnectionManager() {
        // The manager reports back through this activity's SmartDeviceCallback methods.
        smartDeviceManager =
            SmartDeviceManager(this, this, true)
        val maxAttempt = 3
        // Up to 3 connection attempts are allowed before the manager gives up.
        smartDeviceManager.setMaxAttempts(maxAttempt)
    }

    /**
     * For a null device only the progress bar and status label change, and no connection is
     * attempted.
     */
    private fun connect(smartDevice: SmartDevice?) {
        try {
            showProgressBar(true)
            isConnected(false)
            if (smartDevice != null) {
                // Stored globally because fetchData refuses to send any command while this is
                // null.
                Utils.smartDeviceForDashboardActivity = smartDevice
                // The device's default password from the intent is set before connecting.
                smartDevice.password = deviceDetails.defaultPassword
                sendUpdate(
                    Constants.language.get("ConnectingTo", "Connecting To") + " : " + smartDevice.serialNumber,
                    true,
                    false
                )
                smartDeviceManager.connect(smartDevice)
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
        }
    }

    /**
     * Both the timeout end and the failure end of a scan go through stopScanProcess.
     */
    override fun onScanFinished(
        scanner: BluetoothLeScanner?,
        mDeviceStore: BluetoothLeDeviceStore?,
        context: Context?,
        thirdPartyScanEnable: Boolean
    ) {
        stopScanProcess()
    }

    override fun onScanFailed(
        scanner: BluetoothLeScanner?,
        mDeviceStore: BluetoothLeDeviceStore?,
        context: Context?,
        enableWellington: Boolean,
        errorCode: Int
    ) {
        stopScanProcess()
    }

    /**
     * When the device was found, only the timer and progress bar are reset. Otherwise the user
     * picks Cancel, which goes to the barcode screen, or Retry, which starts a fresh scanner and
     * shows the scan view again.
     */
    private fun stopScanProcess() {
        stopTimer()
        showProgressBar(false)

        if (!isDeviceFoundInScan) {
            Constants.errorDialog(
                this@DownloadDataActivity,
                Constants.language.get(
                    "WarehouseDeviceNotFoundInScan",
                    "Smart Device not found, please try to wake up the Smart Device and try again"
                ),
                -1,
                { dialog, _ ->
                    dialog.dismiss()
                    startBarcodeScanActivity()
                },
                Constants.language.get("Cancel", "Cancel"),
                { dialog, _ ->
                    dialog.dismiss()
                    startScan()
                    scanHideAndShowView()
                },
                Constants.language.get("Retry", "Retry")
            )
        }
    }

    private var startTime: Long = 0
    /**
     * uptimeMillis does not count deep sleep, so the elapsed time shown is measured on that clock.
     */
    private fun startTimer() {
        startTime = SystemClock.uptimeMillis()
        // A zero delay runs the first tick on the next main loop pass; after that the runnable
        // reposts itself.
        mHandler.postDelayed(updateTimerThread, 0)
    }

    private fun stopTimer() {
        // Removes only the pending tick, so the label keeps the last time it showed.
        mHandler.removeCallbacks(updateTimerThread)
    }

    private val updateTimerThread = object : Runnable {
        override fun run() {
            try {
                val millis = SystemClock.uptimeMillis() - startTime
                // Example: 75,400 ms elapsed gives second = 75, minute = 1 and sec = 15, which is
                // shown as "01:15".
                val second = (millis / 1000).toInt()
                val minute = second / 60
                val sec = second % 60

                sendUpdate(
                    Constants.language.get(
                        "WarehouseScanningTimer",
                        "Scanning Timer"
                    ) + " - " + String.format(
                        Locale.ENGLISH,
                        "%02d",
                        minute
                    ) + ":" + String.format(
                        Locale.ENGLISH,
                        "%02d",
                        sec
                    ), false, false
                )

                // The repost is inside the try, so an exception while building the text stops the
                // ticking for good.
                mHandler.postDelayed(this, 300)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The first command after connecting sets the device clock to the current UTC time from
     * SmartDeviceUtils; its reply in onCommandData starts the event read.
     */
    override fun onConnect(device: SmartDevice?) {
        isConnectedSingleTime = true
        isConnected(true)

        val msg = Constants.language.get("Connected", "Connected")
        sendUpdate(msg, true, false)
        fetchData(
            Commands.SET_REAL_TIME_CLOCK,
            SmartDeviceUtils.getCurrentTimeUtc(smartDeviceManager.device)
        )
    }

    override fun onDisconnect(device: SmartDevice?) {}

    override fun onConnectStateChange(device: SmartDevice?, message: String?, failure: Boolean?) {}

    private var isReadingData = false
    override fun onData(
        device: SmartDevice?,
        commands: Commands?,
        dataList: ArrayList<BLETagModel>?,
        rawData: ByteArrayOutputStream?
    ) {
        // A data reply means the device answered, so the pending watchdog is dropped.
        mHandler.removeCallbacks(cancelCommand)
        val dataCount: Int = try {
            // Integer division by 16 counts whole records; 50 bytes gives 3, and the 2 bytes left
            // over are ignored. A null stream throws at !!, is logged, and counts as 0 records.
            rawData?.toByteArray()!!.size / 16
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
            0
        }

        // Command chain: onConnect sends SET_REAL_TIME_CLOCK, its reply sends
        // READ_AVAILABLE_UNREAD_EVENT, and the records arrive here. Erase is sent only once parsing
        // has succeeded, so records that fail to parse stay on the device. The erase reply then
        // disconnects.
        if (commands === Commands.READ_AVAILABLE_UNREAD_EVENT) {
            isReadingData = false
            if (dataCount > 0) {
                parseDoorEvents(device, rawData)
            } else {
                sendUpdate(
                    Constants.language.get(
                        "WarehouseNoDataFoundInSmartDevice",
                        "No data found"
                    ), false, false
                )
            }
        }
    }

    /**
     * The outer try only covers launching the coroutine; errors raised inside the flow reach the
     * catch operator instead.
     */
    private fun parseDoorEvents(device: SmartDevice?, rawData: ByteArrayOutputStream?) {
        try {
            setLoading(true)

            // Runs in lifecycleScope, so destroying the activity cancels the parsing and its
            // dialogs.
            lifecycleScope.launch {
                parseData(device, rawData)
                    .catch {
                        setLoading(false)
                        // On a parse failure the device is disconnected without the erase command,
                        // so its records are kept.
                        restartDisconnect()
                        Constants.errorDialog(
                            this@DownloadDataActivity,
                            Constants.language.get("UnableToParseData", "Unable to parse the data"),
                            -1,
                            { dialog, _ ->
                                dialog.dismiss()
                                startBarcodeScanActivity()
                            },
                            Constants.language.get("OK", "OK")
                        )
                    }
                    .collect {
                        setLoading(false)
                        sendUpdate("Executing erase data command", false, false)
                        // Erase is sent before the list is checked, so records are erased even
                        // when no door event survives the filter; the erase reply disconnects in
                        // onCommandData.
                        fetchData(Commands.ERASE_EVENT_DATA, null)
                        if (it.isNotEmpty()) {
                            EventDialog(
                                this@DownloadDataActivity,
                                it
                            ).show()
                        } else {
                            Constants.errorDialog(
                                this@DownloadDataActivity,
                                Constants.language.get(
                                    "WarehouseNoDataFoundInSmartDevice",
                                    "No data found"
                                ),
                                -1,
                                { dialog, _ ->
                                    dialog.dismiss()
                                    startBarcodeScanActivity()
                                },
                                Constants.language.get("OK", "OK")
                            )
                        }
                    }
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    // Splits the raw data into 16 byte records, keeps door events only, newest first
    private suspend fun parseData(
        device: SmartDevice?,
        rawData: ByteArrayOutputStream?
    ): Flow<List<BLETagModel>> = flow {
            // Each 16-byte record is passed with this list to SmartDevice.processListData, and the
            // list is emitted after the last record.
            val dataTagList = ArrayList<BLETagModel>()
            try {
                val iParser: IDataParser = DataParserV2()
                val data = rawData!!.toByteArray()
                // Example: 48 bytes gives 3 records, copied from offsets 0, 16 and 32; a trailing
                // partial record is dropped.
                val packetCount = data.size / 16
                var index = 0
                for (i in 0 until packetCount) {
                    val value = ByteArray(16)
                    data.copyInto(
                        destination = value,
                        destinationOffset = 0,
                        startIndex = index,
                        endIndex = index + 16
                    )
                    index += 16
                    SmartDevice.processListData(device, value, dataTagList, iParser)
                }
                // A list is emitted only if every record parsed. On an exception the failure is
                // logged and rethrown, so the catch operator below runs instead of the collector.
                emit(dataTagList)
            } catch (e: Exception) {
                MyBugfender.Log.e(TAG, e)
                throw e
            }
        }.map {
            it.filter {
                // Keeps only the entries whose recordType equals the DOOR_EVENT record type.
                it.recordType == RecordType.DOOR_EVENT.recordType
            }
        }.map {
            it.sortedByDescending {
                it.eventTime
            }
        }.flowOn(Dispatchers.IO)

    /**
     * The watchdog delay in milliseconds, 10 seconds, used both for each command and for each gap
     * between progress reports.
     */
    private val fetchDataTimeout = 10 * 1000

    /**
     * Fires only when no reply or progress arrives within fetchDataTimeout. It clears the
     * connected flag, logs the message and disconnects. It runs on mHandler, so its view updates
     * are on the main thread.
     */
    val cancelCommand = Runnable {
        try {
            showProgressBar(false)
            sendUpdate("Command Cancelled", false, true)
            isConnectedSingleTime = false
            restartDisconnect()
        } catch (exception: java.lang.Exception) {
            MyBugfender.Log.e(TAG, exception)
        }
    }

    override fun onDataProgress(device: SmartDevice?, currentIndex: Int, totalCount: Int) {
        // Each progress report restarts the 10-second window, so a long download times out only
        // when reports stop coming.
        mHandler.removeCallbacks(cancelCommand)
        if (currentIndex < totalCount)
            mHandler.postDelayed(cancelCommand, fetchDataTimeout.toLong())
        if (currentIndex == totalCount) {
            mHandler.removeCallbacks(cancelCommand)
        }
        // An index of 0 is shown as 1 so the first report is not 0%; with 4 records, index 0 and
        // index 1 both show 25%, and index 4 shows 100%.
        showProgressInView(
            ((if (currentIndex == 0) currentIndex + 1 else currentIndex) / totalCount.toFloat() * 100).toInt()
        )
    }

    private fun showProgressInView(progress: Int) {
        runOnUiThread {
            binding.txtDataDownloadProgress.text = "$progress%"
        }
    }

    /**
     * Handles each reply model in turn: the clock reply leads to the event read, the read reply
     * decides whether records will follow, and the erase reply ends the session.
     */
    override fun onCommandData(
        device: SmartDevice?,
        listData: java.util.ArrayList<CommandDataModel>?,
        rawData: ByteArrayOutputStream?
    ) {
        mHandler.removeCallbacks(cancelCommand)
        listData?.forEach { model: CommandDataModel ->
            when (model.Command) {
                Commands.SET_REAL_TIME_CLOCK -> {
                    fetchData(Commands.READ_AVAILABLE_UNREAD_EVENT, null)
                }
                Commands.READ_AVAILABLE_UNREAD_EVENT -> {
                    runOnUiThread {
                        // A StatusId other than 1 counts as a failed read and disconnects. With
                        // status 1, only a title of "Total event" (ignoring case) is acted on, and
                        // its Data holds the record count.
                        if (model.StatusId == 1) {
                            if (model.Title.equals("Total event", true)) {
                                if (model.Data.toInt() > 0) {
                                    isReadingData = true
                                    // A positive count switches to the download view; the records
                                    // themselves arrive later through onDataProgress and onData.
                                    downloadDataHideAndShowView()
                                } else {
                                    Constants.errorDialog(
                                        this@DownloadDataActivity,
                                        Constants.language.get(
                                            "WarehouseNoDataFoundInSmartDevice",
                                            "No data found"
                                        ),
                                        -1,
                                        { dialog, _ ->
                                            dialog.dismiss()
                                            startBarcodeScanActivity()
                                        },
                                        Constants.language.get("OK", "OK")
                                    )
                                    restartDisconnect()
                                }
                            }
                        } else {
                            Constants.errorDialog(
                                this@DownloadDataActivity,
                                Constants.language.get(
                                    "WarehouseFailedDownloadData",
                                    "Failed to download data from Smart Device"
                                ),
                                -1,
                                { dialog, _ ->
                                    dialog.dismiss()
                                    startBarcodeScanActivity()
                                },
                                Constants.language.get("OK", "OK")
                            )
                            restartDisconnect()
                        }
                    }
                }
                Commands.ERASE_EVENT_DATA -> {
                    mHandler.removeCallbacks(cancelCommand)
                    // The erase reply is the normal end of the session: the watchdog is cleared
                    // and the device is disconnected.
                    restartDisconnect()
                }
                else -> {

                }
            }
        }
    }

    override fun onUpdate(device: SmartDevice?, message: String?) {}

    override fun onUpdateRssi(
        device: SmartDevice?,
        rssi: Int,
        status: Int,
        distance: Double,
        range: String?
    ) {
    }

    /**
     * Sends a command only when connect() has stored a device and the manager reports ready.
     * Otherwise it shows a dialog and nothing else, with no disconnect or navigation.
     */
    private fun fetchData(command: Commands, param: ByteArray?) {
        if (Utils.smartDeviceForDashboardActivity != null) {
            if (smartDeviceManager.isReady()) {
                executeCommand(command, param, false)
            } else {
                Constants.errorDialog(
                    this@DownloadDataActivity,
                    Constants.language.get(
                        "ConnectDeviceFirst",
                        "Device is not connected, please connect again"
                    ),
                    -1,
                    { dialog, _ ->
                        dialog.dismiss()
                    },
                    Constants.language.get("OK", "OK")
                )
            }
        } else {
            Constants.errorDialog(
                this@DownloadDataActivity,
                Constants.language.get(
                    "ConnectDeviceFirst",
                    "Device is not connected, please connect again"
                ),
                -1,
                { dialog, _ ->
                    dialog.dismiss()
                },
                Constants.language.get("OK", "OK")
            )
        }
    }

    /**
     * The command is posted to the main handler, so arming the watchdog and sending happen on the
     * UI thread in that order. Because the watchdog is armed before the send, a reply that arrives
     * at any time removes it.
     */
    @Synchronized
    private fun executeCommand(command: Commands, data: ByteArray?, sendUpdate: Boolean) {
        mHandler.postDelayed({
            mHandler.removeCallbacks(
                cancelCommand
            )
            mHandler.postDelayed(
                cancelCommand,
                fetchDataTimeout.toLong()
            )

            if (sendUpdate) {
                sendUpdate("Executing command:" + command.toString(), true, false)
            }

            smartDeviceManager.sendCommand(command, data)
        }, 0)
    }

    override fun onImageDownloadProgress(device: SmartDevice?, packetId: Int, packetCount: Int) {}

    override fun onImageDownloadCompleted(
        device: SmartDevice?,
        isSuccess: Boolean,
        rawData: ByteArrayOutputStream?
    ) {
    }

    /**
     * Switches the status label between connected and disconnected; it is called with false before
     * connecting and with true in onConnect.
     */
    private fun isConnected(status: Boolean) {
        runOnUiThread {
            if (status) {
                binding.txtDeviceStatus.text =
                    Constants.language.get("DeviceStatusConnected", "Device Status : CONNECTED")
            } else {
                binding.txtDeviceStatus.text =
                    Constants.language.get("DeviceStatusDisconnected", "Device Status : DISCONNECTED")
            }
        }
    }

    /**
     * The status line always shows the text; the toast and the warning log are each added only
     * when their flag is set.
     */
    private fun sendUpdate(text: String, showToast: Boolean, isUploadBugFender: Boolean) {
        if (isUploadBugFender) MyBugfender.Log.w("DownloadDataActivity", "sendUpdate : $text")
        runOnUiThread {
            if (showToast) {
                Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show()
            }
            binding.txtCurrentProcess.text = text
        }
    }

    /**
     * Changes only the bar's indeterminate mode, not its visibility.
     */
    private fun showProgressBar(isProgressBarVisible: Boolean) {
        runOnUiThread {
            binding.progressBar.isIndeterminate = isProgressBarVisible
        }
    }

    /**
     * The watchdog is removed first so it cannot fire again after this disconnect; the disconnect
     * is skipped when the manager reports no connection.
     */
    @Synchronized
    fun restartDisconnect() {
        try {
            mHandler.removeCallbacks(cancelCommand)
            if (smartDeviceManager.isConnected()) {
                smartDeviceManager.disconnect(false)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Shown once a positive event count is reported, replacing the scan view.
     */
    private fun downloadDataHideAndShowView() {
        runOnUiThread {
            binding.downloadDataGroup.visibility = View.VISIBLE
            binding.scanSmartDeviceGroup.visibility = View.GONE
        }
    }

    private fun scanHideAndShowView() {
        runOnUiThread {
            binding.scanSmartDeviceGroup.visibility = View.VISIBLE
            binding.downloadDataGroup.visibility = View.GONE
        }
    }

    //region "Gps broadcast receiver"
    private val gpsStatusReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        // Acts only when the changed provider is GPS and the extra reports it disabled; any other
        // action or provider change is ignored.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action!!.matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                val providerName = intent.getStringExtra(LocationManager.EXTRA_PROVIDER_NAME)

                if (LocationManager.GPS_PROVIDER.equals(providerName, ignoreCase = true)) {
                    val isGpsEnabled =
                        intent.getBooleanExtra(LocationManager.EXTRA_PROVIDER_ENABLED, false)
                    if (!isGpsEnabled) {
                        Constants.errorDialog(
                            context,
                            Constants.language.get(
                                "EnableGps",
                                "Enable GPS to improve the efficiency of BLE device scanning"
                            ),
                            -1,
                            { _, _ ->
                                redirectToGpsSettings(context)
                            },
                            Constants.language.get("TurnOnGPS", "Turn On GPS")
                        )
                    }
                }
            }
        }

    }

    private fun redirectToGpsSettings(context: Context) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Checking resolveActivity first avoids an ActivityNotFoundException on devices without a
        // location settings screen; a toast is shown instead.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else Toast.makeText(context, "Unable to open GPS settings", Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // While GPS is off, no scan starts and the dialog appears on every resume. After the user
        // enables GPS and comes back, the next onResume starts the scan.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Constants.errorDialog(
                this,
                Constants.language.get(
                    "EnableGps",
                    "Enable GPS to improve the efficiency of BLE device scanning"
                ),
                -1,
                { _, _ ->
                    redirectToGpsSettings(this)
                },
                Constants.language.get("TurnOnGPS", "Turn On GPS")
            )
        } else if (bluetoothLeScanner == null) {
            startScan()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lateinit checks cover the case where init never ran before destruction.
        if (::mHandler.isInitialized) {
            mHandler.removeCallbacksAndMessages(null)
        }
        bluetoothLeScanner?.let {
            // Stops the scan without its callback, so no not-found dialog is raised while the
            // activity is going away.
            it.stopScanDeviceWithoutCallback()
            it.onDestroy()
        }
        if (::smartDeviceManager.isInitialized) {
            smartDeviceManager.onDestroy()
        }
        try {
            // unregisterReceiver throws if the receiver was never registered; that is caught and
            // logged.
            unregisterReceiver(gpsStatusReceiver)
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }
    //endregion
}
