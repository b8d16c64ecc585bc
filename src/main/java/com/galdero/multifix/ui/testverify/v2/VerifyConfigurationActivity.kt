/*
 * Runs a read-only check of a smart device against the values it should hold. init fills the cloud
 * column from the intent's Device and the stored type configuration. process then starts a BLE
 * scan filtered to that Device's MAC, and the first matching result is connected with the Device's
 * passwords. Reads run one at a time: readNext sends the command for steps[currentStep],
 * onCommandData compares the reply through showRow and advances, and a shared handler timeout ends
 * the session if a reply is late. The download button later reads the unread events and hands the
 * raw data to the doorEvents flow, and any failure goes through failure, which logs the outcome,
 * disconnects and offers a return to barcode scanning.
 */
package com.galdero.multifix.ui.testverify.v2

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.bugfender.sdk.MyBugfender
import com.galdero.multifix.R
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.data.local.MultiFixLogCollector
import com.galdero.multifix.data.local.ProblemSolutionMapper
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.databinding.ActivityVerifyConfigurationBinding
import com.galdero.multifix.extensions.setOnSingleClickListener
import com.galdero.multifix.ui.fix.barcode.ScanBarcode
import com.galdero.multifix.utils.Constants
import com.galdero.multifix.utils.JVMField
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.ble.SmartDeviceModel
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.PasswordError
import com.zendeto.androidlelibrary.model.BLETagModel
import com.zendeto.androidlelibrary.model.CommandDataModel
import com.zendeto.androidlelibrary.model.PasswordModel
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration
import java.io.ByteArrayOutputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Test and Verify: finds the device of "cooler_data" over BLE, reads its configuration and shows it
 * next to the value the cloud and the device type configuration expect (the values the fix screens
 * write), then on request downloads its unread events and shows the ten newest door events.
 */
class VerifyConfigurationActivity : BaseActivity<ActivityVerifyConfigurationBinding>(),
    ScannerCallback, SmartDeviceCallback {

    companion object {
        private const val TAG = "VerifyConfiguration"
        private const val COMMAND_TIMEOUT = 10000L

        /**
         * The door-event pipeline: 16-byte records parsed, door events kept, newest first, ten at
         * most.
         */
        fun doorEvents(rawData: ByteArrayOutputStream?, device: SmartDevice): Flow<List<BLETagModel>> =
            ParseDataTakeFlow(ParseDataSortFlow(ParseDataFilterFlow(flow<ArrayList<BLETagModel>> {
                // The builder is invoked with this flow's collector, so parsing starts only when
                // the flow is collected. The filter, sort and take wrappers then act on each list
                // it emits.
                ParseDataBuilder(rawData, device)(this)
            })))
    }

    /**
     * The reads of the configuration, each with its command parameters.
     */
    private enum class ReadStep(val command: Commands, val params: ByteArray?) {
        /**
         * The order of these entries is not the read order: makeStepList decides which entries run
         * and in what order, and showStep maps each entry to its rows.
         */
        FRAMES(Commands.READ_EDDYSTONE, byteArrayOf(0x01, 0x01)),
        IBEACON_UUID(Commands.READ_EDDYSTONE, byteArrayOf(0x02, 0x01)),
        IBEACON_MAJOR_MINOR(Commands.READ_EDDYSTONE, byteArrayOf(0x02, 0x02)),
        EDDYSTONE_UID(Commands.READ_EDDYSTONE, byteArrayOf(0x03, 0x01)),
        EDDYSTONE_URL(Commands.READ_EDDYSTONE, byteArrayOf(0x04, 0x01)),
        CONFIGURATION(Commands.READ_CONFIGURATION_PARAMETER, null),
        GLOBAL_TX(Commands.READ_GLOBAL_TX_POWER, byteArrayOf(0x01, 0x01)),
        POWER_SAVING(Commands.GET_INSIGMA_FRAME_POWER_SAVING_PARA, null),
        GPRS_MAIN(Commands.GET_SH_APN, byteArrayOf(0x03)),
        GPRS_BATTERY(Commands.GET_SH_APN, byteArrayOf(0x04)),
        APN(Commands.GET_SH_APN, byteArrayOf(0x01)),
        URL(Commands.GET_SH_APN, byteArrayOf(0x02))
    }

    private lateinit var deviceDetails: Device
    private lateinit var mHandler: Handler
    private var bluetoothLeScanner: BluetoothLeScanner? = null
    private var smartDeviceManager: SmartDeviceManager? = null
    private var smartDevice: SmartDevice? = null
    private var configuration: SmartDeviceDefaultConfiguration? = null
    var activeDialog: AlertDialog? = null

    /**
     * steps and currentStep together form the read cursor. currentStep only grows, in
     * onCommandData after a successful reply, so once every step has been read a later onConnect
     * does not start the reads again.
     */
    private val steps = ArrayList<ReadStep>()
    private var currentStep = 0
    /**
     * Counts the rows whose device value differs from the cloud value. It is reset when the reads
     * start in onConnect and reported in the final status text.
     */
    private var mismatchCount = 0
    /**
     * Kept only for the timeout's log text, where it names the command that got no reply.
     */
    private var currentCommand: Commands? = null
    /**
     * Guards connect against repeated scan results for the same MAC, and tells onScanFinished that
     * the scan ended because the device was found.
     */
    private var isDeviceFound = false
    /**
     * isReadingConfig and isDownloading mark the two phases, and onDisconnect and commandTimeout
     * use them to tell an interrupted operation from an idle disconnect.
     */
    private var isReadingConfig = false
    private var isDownloading = false
    /**
     * Set on every path that ends the session with a logged outcome, and passed to the barcode
     * screen as is_logs_should_send.
     */
    private var isLogShouldSend = false

    // The AON-type devices are the ones ScanDevice sends to AONConnectionActivity.
    private val isAonDevice: Boolean
        get() = deviceDetails.smartDeviceTypeId == SmartDeviceType.SmartTagAON.smartDeviceTypeId ||
                deviceDetails.smartDeviceTypeId == SmartDeviceType.SollatekFDE.smartDeviceTypeId ||
                deviceDetails.smartDeviceTypeId == SmartDeviceType.SollatekFFM2BB.smartDeviceTypeId

    override fun getLayout(): Int = R.layout.activity_verify_configuration

    override fun init() {
        setLogoInToolbar(binding.toolBarLayout.toolbarMultiFix)
        binding.toolBarLayout.txtTitle.text = JVMField.appName
        try {
            binding.toolBarLayout.subTitle.text = String.format(
                "%s (v%s)",
                "Test and Verify",
                packageManager.getPackageInfo(packageName, 0).versionName
            )
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
        mHandler = Handler(Looper.getMainLooper())
        // The cooler_data extra is required, because the !! throws if it is missing. API 33 and up
        // use the typed getParcelable overload, and older releases use the untyped one.
        deviceDetails = (if (Build.VERSION.SDK_INT >= 33)
            intent.extras?.getParcelable("cooler_data", Device::class.java)
        else intent.extras?.getParcelable("cooler_data"))!!

        // Each label comes from Constants.language, with the second argument as the fallback text.
        // The trailing colon is added here rather than in the translations.
        binding.coolerInfoLayout.txtCoolerSNLabel.text = Constants.language.get("WarehouseCoolerSN", "Cooler SN") + " :"
        binding.coolerInfoLayout.txtTechIdLabel.text = Constants.language.get("WarehouseTechnicalID", "Technical ID") + " :"
        binding.coolerInfoLayout.txtSmartDeviceSnLabel.text = Constants.language.get("WarehouseSmartDeviceSN", "Smart Device SN") + " :"
        binding.coolerInfoLayout.txtMACAddressLabel.text = Constants.language.get("MACAddress", "MAC Address") + " :"
        binding.coolerInfoLayout.txtFirmwareLabel.text = Constants.language.get("Firmware", "Firmware") + " :"
        binding.coolerInfoLayout.txtCoolerSN.text = deviceDetails.coolerSerialNumber
        binding.coolerInfoLayout.txtTechnicalId.text = deviceDetails.technicalIdentificationNumber
        binding.coolerInfoLayout.txtSmartDeviceSN.text = deviceDetails.smartDeviceSerialNumber
        binding.coolerInfoLayout.txtMacAddress.text = deviceDetails.smartDeviceMacAddress

        // loadConfiguration has to run first: makeStepList writes the cloud column from
        // configuration, and showRow later compares against those texts.
        loadConfiguration()
        makeStepList()
    }

    override fun setListener() {
        binding.statusLayout.btnDataDownload.text = Constants.language.get("DataDownload", "Data Download")
        // The button is wired here, but downloadDoorEvents does nothing until smartDeviceManager
        // reports ready, and readNext enables the button once all reads are done.
        binding.statusLayout.btnDataDownload.setOnSingleClickListener { downloadDoorEvents() }
    }

    override fun process() {
        startScan()
    }

    override fun setLoading(isLoading: Boolean) {
        binding.isLoading = isLoading
    }

    /**
     * The type configuration the fix screens write from; without it the rows it feeds show no
     * cloud value.
     */
    private fun loadConfiguration() {
        try {
            // Only the first row for the type id is used, and the id is bound as the query
            // argument.
            val list = SqLiteSmartDeviceTypeConfigModel().load(
                applicationContext,
                " SmartDeviceTypeId = ?",
                arrayOf(deviceDetails.smartDeviceTypeId.toString())
            )
            // With no row or an empty config, the outcome is logged without stopping log capture
            // and configuration stays null. A malformed JSON string ends in the catch with the
            // same result. Either way the frame, frequency and TX rows show "-".
            if (list.isNotEmpty() && !list[0].smartDeviceTypeConfig.isNullOrEmpty()) {
                configuration = SmartDeviceDefaultConfiguration(JSONObject(list[0].smartDeviceTypeConfig))
            } else {
                logError(
                    "DEFAULT_CONFIGURATIONS_MISSING",
                    arrayOf(deviceDetails.smartDeviceTypeId.toString(), TAG, "loadConfiguration")
                )
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Chooses the reads for the device type and shows the rows they fill, with the cloud values.
     */
    private fun makeStepList() {
        val type = deviceDetails.smartDeviceTypeId
        val isFdeOrFfm2bb = type == SmartDeviceType.SollatekFDE.smartDeviceTypeId ||
                type == SmartDeviceType.SollatekFFM2BB.smartDeviceTypeId
        // For example, SollatekFDE gives isFdeOrFfm2bb true and no power saving, and as an AON
        // type it also gets GPRS_BATTERY, APN and URL, for 7 + 1 + 3 = 11 reads. SollatekFFXY gets
        // only the 7 base reads, and a type in none of these sets gets 8, with POWER_SAVING added.
        val hasPowerSaving = !isFdeOrFfm2bb && type != SmartDeviceType.SollatekFFXY.smartDeviceTypeId
        // Cleared first so that a second call does not append the reads twice.
        steps.clear()
        steps.addAll(listOf(ReadStep.FRAMES, ReadStep.IBEACON_UUID, ReadStep.IBEACON_MAJOR_MINOR,
            ReadStep.EDDYSTONE_UID, ReadStep.EDDYSTONE_URL, ReadStep.CONFIGURATION, ReadStep.GLOBAL_TX))
        if (hasPowerSaving) steps.add(ReadStep.POWER_SAVING)
        if (isFdeOrFfm2bb) steps.add(ReadStep.GPRS_MAIN)
        if (isAonDevice) steps.addAll(listOf(ReadStep.GPRS_BATTERY, ReadStep.APN, ReadStep.URL))

        val layout = binding.stepVerificationLayout
        // Visibility follows the same flags as the step list, so a hidden row is never filled. The
        // motion threshold row is the exception: no step exists only for it, so showStep checks
        // that group's visibility itself.
        layout.powerSavingGroup.visibility = if (hasPowerSaving) View.VISIBLE else View.GONE
        layout.motionThresholdIntervalGroup.visibility =
            if (type == SmartDeviceType.SmartTagAON.smartDeviceTypeId) View.VISIBLE else View.GONE
        layout.gprsMainsIntervalGroup.visibility = if (isFdeOrFfm2bb) View.VISIBLE else View.GONE
        val aonVisibility = if (isAonDevice) View.VISIBLE else View.GONE
        layout.gprsBatteryIntervalGroup.visibility = aonVisibility
        layout.apnGroup.visibility = aonVisibility
        layout.urlGroup.visibility = aonVisibility

        // configuration is read once into a local variable so the null checks below all see the
        // same value.
        val config = configuration
        layout.txtCloudIBeaconUUIDValue.text = deviceDetails.iBeaconUuid
        // Written as "major / minor" to match the shape showStep builds from the device reply, and
        // normalize drops the spaces on both sides.
        layout.txtCloudIBeaconMajorMinorValue.text = "${deviceDetails.iBeaconMajor} / ${deviceDetails.iBeaconMinor}"
        layout.txtCloudIBeaconDisableFrameValue.text = config?.iBeaconFrame?.toString() ?: "-"
        layout.txtCloudUIDDisableFrameValue.text = config?.uidFrame?.toString() ?: "-"
        layout.txtCloudURLDisableFrameValue.text = config?.urlFrame?.toString() ?: "-"
        layout.txtCloudTLMDisableFrameValue.text = config?.tlmFrame?.toString() ?: "-"
        layout.txtCloudEddystoneUidInstanceValue.text = deviceDetails.eddystoneUid
        layout.txtCloudEddystoneUidNamespaceValue.text = deviceDetails.eddystoneNameSpace
        layout.txtCloudEddystoneUrlValue.text = deviceDetails.eddystoneURL
        layout.txtCloudAdvtFrequencyValue.text = config?.AdvertisementFrequency?.toString() ?: "-"
        layout.txtCloudGlobalTxValue.text = config?.GlobalTXPower?.toString() ?: "-"
        // When configuration is null, these two rows fall back to 5000 and 0 instead of "-", so
        // they can still match.
        layout.txtCloudAdvtFrequencyPowerSavingValue.text = (config?.EnergySavingAdvertisementInterval ?: 5000).toString()
        layout.txtCloudGlobalTxPowerSavingValue.text = (config?.EnergySavingGlobalTXPower ?: 0).toString()
        // The values AONConnectionActivity writes (motion threshold, GPRS intervals).
        layout.txtCloudMotionThresholdValue.text = "25 / 10"
        layout.txtCloudGprsMainsValue.text =
            if (type == SmartDeviceType.SollatekFFM2BB.smartDeviceTypeId) "1440 / 1440 / 60" else "0 / 1440 / 60"
        layout.txtCloudGprsBatteryValue.text =
            if (type == SmartDeviceType.SmartTagAON.smartDeviceTypeId) "7200 / 120 / 120" else "1440 / 120 / 120"
        layout.txtCloudApnValue.text = deviceDetails.gatewayAPN
        layout.txtCloudUrlValue.text = deviceDetails.gatewayURL
    }

    private fun startScan() {
        // With Bluetooth off the session ends at once through failure, and there is no retry from
        // this path.
        if (!Constants.isBluetoothEnabled()) {
            failure(
                Constants.language.get("TurnOnBluetooth", "Please turn on the bluetooth"),
                "BLE_SCAN_FAILED_BLUETOOTH_OFF", TAG, "startScan"
            )
            return
        }
        isDeviceFound = false
        binding.progressBar.isIndeterminate = true
        sendUpdate(Constants.language.get("SearchingDevice", "Searching for the device..."), false, false)
        // The scanner is created once and reused, so Retry in onScanFinished restarts the same
        // instance.
        if (bluetoothLeScanner == null) bluetoothLeScanner = BluetoothLeScanner(TAG, this, this, false, false)
        // The filter gets the MAC in upper case, and onDeviceFound compares ignoring case, so the
        // stored MAC may be in either case.
        bluetoothLeScanner?.setSpecificMacAddressForScanning(deviceDetails.smartDeviceMacAddress.uppercase(Locale.ROOT))
        bluetoothLeScanner?.startScanDevice(30000, true, ScanType.SmartDevices)
    }

    private fun stopScan() {
        bluetoothLeScanner?.stopScanDeviceWithoutCallback()
    }

    private fun connect(device: SmartDevice) {
        smartDevice = device
        // The credentials are set on the device and the manager before connect, the only call here
        // that uses them.
        device.password = deviceDetails.defaultPassword
        smartDeviceManager = SmartDeviceManager(this, this, true).apply {
            setMaxAttempts(3)
            setPasswordModel(PasswordModel().apply {
                passwordGroupOne = deviceDetails.passwordGroup1
                passwordGroupTwo = deviceDetails.passwordGroup2
                passwordGroupThree = deviceDetails.passwordGroup3
                passwordGroupFour = deviceDetails.passwordGroup4
                passwordGroupFive = deviceDetails.passwordGroup5
            })
        }
        sendUpdate(Constants.language.get("ConnectingTo", "Connecting To") + " : " + device.serialNumber, false, false)
        smartDeviceManager?.connect(device)
    }

    private fun readNext() {
        // Each reply calls back into this method through onCommandData, so the reads form a chain
        // with one command in flight at a time.
        if (currentStep < steps.size) {
            val step = steps[currentStep]
            executeCommand(step.command, step.params)
        } else {
            // Once isReadingConfig is cleared, a later disconnect only updates the status line
            // instead of ending the session.
            isReadingConfig = false
            runOnUiThread {
                binding.progressBar.isIndeterminate = false
                binding.statusLayout.btnDataDownload.isEnabled = true
            }
            sendUpdate(
                if (mismatchCount == 0) Constants.language.get("ConfigurationVerified", "All configurations match the cloud")
                else String.format(Constants.language.get("ConfigurationMismatch", "%d configuration values differ from the cloud"), mismatchCount),
                true, false
            )
        }
    }

    private fun executeCommand(command: Commands, params: ByteArray?) {
        // Every send is delayed by 100 ms on the main handler, and the timeout is armed at the
        // moment the command is sent.
        mHandler.postDelayed({
            currentCommand = command
            // Removing before posting keeps at most one pending timeout, so a stale timeout from
            // an earlier command cannot fire during this one.
            mHandler.removeCallbacks(commandTimeout)
            mHandler.postDelayed(commandTimeout, COMMAND_TIMEOUT)
            smartDeviceManager?.sendCommand(command, params)
        }, 100)
    }

    private val commandTimeout = Runnable {
        // The same Runnable serves both phases, and isDownloading picks the message and the logged
        // outcome.
        if (isDownloading) {
            failure(
                Constants.language.get("WarehouseFailedDownloadData", "Failed to download data from Smart Device"),
                "DOWNLOAD_DATA_ERROR", TAG, "commandTimeout $currentCommand"
            )
        } else {
            failure(
                Constants.language.get("FailedReadConfiguration", "Failed to read the configuration. Please try again"),
                "BLE_COMMAND_TIMED_OUT_WHILE_READING_CONFIG", "$currentCommand", TAG, "commandTimeout"
            )
        }
    }

    /**
     * Fills one row: both values, and the status icon telling whether they agree.
     */
    private fun showRow(
        status: AppCompatImageView, deviceView: AppCompatTextView, cloudView: AppCompatTextView,
        deviceValue: String
    ) {
        // The cloud side is read back from the text makeStepList set, so that text is the
        // reference. For example, device "AB-CD EF" and cloud "abcdef" both normalize to "abcdef"
        // and count as a match, while a missing device value ("") matches only a cloud text that
        // is also empty after normalizing.
        val matches = normalize(deviceValue) == normalize(cloudView.text.toString())
        // The count changes on the calling thread, before the UI update is posted, so readNext
        // already sees it when it builds the final message.
        if (!matches) mismatchCount++
        runOnUiThread {
            deviceView.text = deviceValue
            status.setImageResource(if (matches) R.drawable.ic_ok_black_24dp else R.drawable.ic_cancel_black_24dp)
            status.setColorFilter(resources.getColor(if (matches) R.color.green else R.color.red, null))
        }
    }

    /**
     * Hyphens and spaces are removed and the text is lower-cased, so formatting differences
     * between the reply and the cloud text are not counted as mismatches.
     */
    private fun normalize(value: String) = value.replace("-", "").replace(" ", "").lowercase(Locale.ROOT)

    // Power values come back as unsigned bytes: 252 is -4 dBm.
    private fun signedByte(value: String?) = (value?.toIntOrNull() ?: 0).toByte().toInt().toString()

    private fun showStep(step: ReadStep, data: Map<String, String>) {
        val l = binding.stepVerificationLayout
        // Keys are the Title strings of the reply. A missing key yields an empty device value,
        // which showRow counts as a mismatch unless the cloud text is also empty.
        when (step) {
            ReadStep.FRAMES -> {
                showRow(l.imgIBeaconDisableFrameStatus, l.txtDeviceIBeaconDisableFrameValue, l.txtCloudIBeaconDisableFrameValue, data["enable_ibeacon"] ?: "")
                showRow(l.imgUIDDisableFrameStatus, l.txtDeviceUIDDisableFrameValue, l.txtCloudUIDDisableFrameValue, data["enable_eddystone_beacon_uid"] ?: "")
                showRow(l.imgURLDisableFrameStatus, l.txtDeviceURLDisableFrameValue, l.txtCloudURLDisableFrameValue, data["enable_eddystone_beacon_url"] ?: "")
                showRow(l.imgTLMDisableFrameStatus, l.txtDeviceTLMDisableFrameValue, l.txtCloudTLMDisableFrameValue, data["enable_eddystone_beacon_tlm"] ?: "")
            }
            ReadStep.IBEACON_UUID ->
                showRow(l.imgIBeaconUUIDStatus, l.txtDeviceIBeaconUUIDValue, l.txtCloudIBeaconUUIDValue, data["ibeacon_uuid"] ?: "")
            ReadStep.IBEACON_MAJOR_MINOR ->
                showRow(l.imgIBeaconMajorMinorStatus, l.txtDeviceIBeaconMajorMinorValue, l.txtCloudIBeaconMajorMinorValue,
                    "${data["major"] ?: ""} / ${data["minor"] ?: ""}")
            ReadStep.EDDYSTONE_UID -> {
                showRow(l.imgEddystoneUidNamespaceStatus, l.txtDeviceEddystoneUidNamespaceValue, l.txtCloudEddystoneUidNamespaceValue, data["uid_namespace"] ?: "")
                showRow(l.imgEddystoneUidInstanceStatus, l.txtDeviceEddystoneUidInstanceValue, l.txtCloudEddystoneUidInstanceValue, data["uid_instance"] ?: "")
            }
            ReadStep.EDDYSTONE_URL ->
                showRow(l.imgEddystoneUrlStatus, l.txtDeviceEddystoneUrlValue, l.txtCloudEddystoneUrlValue, data["eddystone_url"] ?: "")
            ReadStep.CONFIGURATION -> {
                showRow(l.imgAdvtFrequencyStatus, l.txtDeviceAdvtFrequencyValue, l.txtCloudAdvtFrequencyValue, data["advertising_period_milliseconds"] ?: "")
                // Only SmartTagAON shows the motion threshold group, so for every other type this
                // row is skipped rather than counted as a mismatch.
                if (l.motionThresholdIntervalGroup.visibility == View.VISIBLE) {
                    showRow(l.imgMotionThresholdStatus, l.txtDeviceMotionThresholdValue, l.txtCloudMotionThresholdValue,
                        "${data["movement_threshold_g_value"] ?: ""} / ${data["movement_threshold_time"] ?: ""}")
                }
            }
            ReadStep.GLOBAL_TX ->
                showRow(l.imgGlobalTxStatus, l.txtDeviceGlobalTxValue, l.txtCloudGlobalTxValue, signedByte(data["global_tx_power"]))
            ReadStep.POWER_SAVING -> {
                showRow(l.imgAdvtFrequencyPowerSavingStatus, l.txtDeviceAdvtFrequencyPowerSavingValue, l.txtCloudAdvtFrequencyPowerSavingValue,
                    data["advertisement_interval_power_saving"] ?: "")
                showRow(l.imgGlobalTxPowerSavingStatus, l.txtDeviceGlobalTxPowerSavingValue, l.txtCloudGlobalTxPowerSavingValue,
                    signedByte(data["global_tx_power_saving"]))
            }
            // The three reply values are joined in the same order, with the same separator, as the
            // fixed cloud text from makeStepList.
            ReadStep.GPRS_MAIN ->
                showRow(l.imgGprsMainsStatus, l.txtDeviceGprsMainsValue, l.txtCloudGprsMainsValue,
                    "${data["GPRS Interval"] ?: ""} / ${data["GPS Interval"] ?: ""} / ${data["Health Interval"] ?: ""}")
            ReadStep.GPRS_BATTERY ->
                showRow(l.imgGprsBatteryStatus, l.txtDeviceGprsBatteryValue, l.txtCloudGprsBatteryValue,
                    "${data["GPS without motion Interval"] ?: ""} / ${data["GPS with motion Interval"] ?: ""} / ${data["Motion Stop Interval"] ?: ""}")
            ReadStep.APN -> showRow(l.imgApnStatus, l.txtDeviceApnValue, l.txtCloudApnValue, data["Smart Gateway APN"] ?: "")
            ReadStep.URL -> showRow(l.imgUrlStatus, l.txtDeviceUrlValue, l.txtCloudUrlValue, data["Smart Gateway URL"] ?: "")
        }
    }

    private fun downloadDoorEvents() {
        // Without a ready connection an error dialog is shown and no command is sent.
        if (smartDeviceManager?.isReady != true) {
            dismissActiveDialog()
            activeDialog = Constants.errorDialog(this, Constants.ERROR_TYPE_SIXTY_EIGHT) { dialog, _ -> dialog.dismiss() }
            return
        }
        // The button is disabled before sending, so a second tap cannot start another download
        // while this one runs.
        binding.statusLayout.btnDataDownload.isEnabled = false
        setLoading(true)
        isDownloading = true
        sendUpdate(Constants.language.get("WarehouseDataIsBeingDownloaded", "Data is being downloaded"), false, false)
        // The reply arrives in two parts: onCommandData delivers the summary and onData delivers
        // the records.
        executeCommand(Commands.READ_AVAILABLE_UNREAD_EVENT, null)
    }

    private fun parseDoorEvents(device: SmartDevice, rawData: ByteArrayOutputStream?) {
        // lifecycleScope cancels the collection when the activity is destroyed. flowOn moves the
        // parsing upstream onto Dispatchers.Default, while collection stays on the main thread.
        lifecycleScope.launch {
            doorEvents(rawData, device)
                .flowOn(Dispatchers.Default)
                .catch { e -> ParseDoorEventsErrorHandler(this@VerifyConfigurationActivity)(this, e) }
                .collect(DoorEventsCollector(this@VerifyConfigurationActivity))
        }
    }

    /**
     * Ends the session: the outcome is logged, and OK returns to barcode scanning.
     */
    private fun failure(message: String, sessionOutcome: String, vararg args: String) {
        // The timeout is removed first so it cannot cause a second failure. The phase flags are
        // cleared before the disconnect below, so any onDisconnect it triggers takes the plain
        // status branch instead of calling failure again.
        mHandler.removeCallbacks(commandTimeout)
        isReadingConfig = false
        isDownloading = false
        isLogShouldSend = true
        // Passing true stops log capture together with this outcome.
        logError(sessionOutcome, arrayOf(*args), true)
        runOnUiThread {
            setLoading(false)
            binding.progressBar.isIndeterminate = false
            dismissActiveDialog()
            // OK is the only button, and it leaves for barcode scanning, which also finishes this
            // activity.
            activeDialog = Constants.errorDialog(this, message, -1, { dialog, _ ->
                dialog.dismiss()
                startBarcodeScanActivity()
            }, Constants.language.get("OK", "OK"))
        }
        smartDeviceManager?.disconnect(false)
    }

    private fun logError(sessionOutcome: String, args: Array<String>, stopLogCapture: Boolean = false) {
        MultiFixLogCollector.logError(
            context = this,
            sessionOutcome = sessionOutcome,
            outcomeDescription = ProblemSolutionMapper.getOutcomeDescription(sessionOutcome, *args) ?: "",
            nextAction = ProblemSolutionMapper.getNextStep(sessionOutcome) ?: "",
            rssi = smartDevice?.rssi ?: 0,
            stopLogCapture = stopLogCapture
        )
    }

    fun sendUpdate(text: String, showToast: Boolean, isUploadBugFender: Boolean) {
        // The text goes to MyBugfender.Log only when asked; otherwise it goes to logcat.
        if (isUploadBugFender) MyBugfender.Log.w(TAG, "sendUpdate : $text") else Log.w(TAG, "sendUpdate : $text")
        runOnUiThread {
            if (showToast) Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show()
            binding.statusLayout.txtMessage.text = text
        }
    }

    fun dismissActiveDialog() {
        // Every dialog is kept in activeDialog, and each new one dismisses the old one first, so
        // at most one is showing.
        activeDialog?.apply { if (isShowing) dismiss() }
    }

    private fun startBarcodeScanActivity() {
        val intent = Intent(this, ScanBarcode::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The barcode screen receives both log flags, and finish() ends this screen whatever the
        // intent flags do to the back stack.
        intent.putExtra("is_log_should_stop", true)
        intent.putExtra("is_logs_should_send", isLogShouldSend)
        startActivity(intent)
        finish()
    }

    //region scanner callbacks
    override fun onDeviceFound(
        scanner: BluetoothLeScanner?, deviceStore: BluetoothLeDeviceStore?, device: SmartDevice?,
        context: Context?, isThirdPartyEnabled: Boolean, smartDeviceModel: SmartDeviceModel?
    ) {
        // Results for other devices, and repeats after the first match, are ignored. The scan is
        // stopped before connecting.
        if (device != null && !isDeviceFound &&
            device.address.equals(deviceDetails.smartDeviceMacAddress, ignoreCase = true)
        ) {
            isDeviceFound = true
            stopScan()
            connect(device)
        }
    }

    override fun onScanFinished(
        scanner: BluetoothLeScanner?, deviceStore: BluetoothLeDeviceStore?, context: Context?,
        isThirdPartyEnabled: Boolean
    ) {
        // If the scan ended because the device was found, nothing is shown.
        if (isDeviceFound) return
        runOnUiThread {
            binding.progressBar.isIndeterminate = false
            dismissActiveDialog()
            activeDialog = Constants.errorDialog(
                this,
                Constants.language.get("SmartDeviceNotFound", "Smart Device not found, Please try to wake up the Smart Device and try again"),
                -1,
                { dialog, _ ->
                    dialog.dismiss()
                    // Retry calls startScan, which resets isDeviceFound and restarts the same
                    // scanner.
                    startScan()
                },
                Constants.language.get("Retry", "Retry"),
                { dialog, _ ->
                    dialog.dismiss()
                    // Cancel is the only button in this dialog that logs the not-found outcome;
                    // Retry does not.
                    isLogShouldSend = true
                    logError("BLE_DEVICE_NOT_FOUND_BLE_SCANNING", arrayOf(deviceDetails.smartDeviceSerialNumber, TAG, "onScanFinished"), true)
                    startBarcodeScanActivity()
                },
                Constants.language.get("Cancel", "Cancel")
            )
        }
    }

    override fun onScanFailed(
        scanner: BluetoothLeScanner?, deviceStore: BluetoothLeDeviceStore?, context: Context?,
        isThirdPartyEnabled: Boolean, errorCode: Int
    ) {
        // The message shown to the user and the logged outcome both come from the same error code.
        failure(
            "Failed to scan the device: ${BluetoothLeScanner.scanFailureToString(errorCode)}, please try again!!",
            MultiFixLogCollector.scanFailureToString(errorCode), TAG, "onScanFailed"
        )
    }
    //endregion

    //region device callbacks
    override fun onConnect(device: SmartDevice?) {
        runOnUiThread { binding.coolerInfoLayout.txtFirmware.text = smartDeviceManager?.firmwareNumber }
        sendUpdate(Constants.language.get("Connected", "Connected"), true, false)
        // The reads start only on the first connect. A later connect, or one that arrives during a
        // read, leaves the chain alone.
        if (steps.isNotEmpty() && currentStep == 0 && !isReadingConfig) {
            isReadingConfig = true
            mismatchCount = 0
            readNext()
        }
    }

    override fun onDisconnect(device: SmartDevice?) {
        // A disconnect during either phase ends the session, while an idle disconnect only updates
        // the status line.
        if (isReadingConfig || isDownloading) {
            failure(
                Constants.language.get("ConnectionInterrupted", "Connection interrupted, please try again"),
                "BLE_DEVICE_DISCONNECTED_DURING_READING_CONFIG", TAG, "onDisconnect"
            )
        } else {
            sendUpdate(Constants.language.get("DeviceStatusDisconnected", "Device Status : DISCONNECTED"), false, false)
        }
    }

    override fun onConnectStateChange(device: SmartDevice?, message: String?, failure: Boolean?) {
        // Routing through onUpdate lets a connection-failed message end the session in the same
        // way.
        onUpdate(device, message)
    }

    override fun onCommandData(
        device: SmartDevice?, commandDataModels: ArrayList<CommandDataModel>?, rawData: ByteArrayOutputStream?
    ) {
        // An empty reply is ignored and leaves the timeout running, so it ends in commandTimeout
        // if nothing else arrives.
        if (commandDataModels.isNullOrEmpty()) return
        // Any non-empty reply cancels the pending timeout before it is judged.
        mHandler.removeCallbacks(commandTimeout)
        val first = commandDataModels[0]
        // The unread-event reply is handled apart from the reads and never advances currentStep.
        if (first.Command == Commands.READ_AVAILABLE_UNREAD_EVENT) {
            val total = commandDataModels.firstOrNull { it.Title.equals("Total event", true) }
            if (first.StatusId != 1) {
                failure(
                    Constants.language.get("WarehouseFailedDownloadData", "Failed to download data from Smart Device"),
                    "DOWNLOAD_DATA_ERROR", TAG, "onCommandData"
                )
            } else if (total != null && (total.Data?.toIntOrNull() ?: 0) == 0) {
                isDownloading = false
                lifecycleScope.launch { DoorEventsCollector(this@VerifyConfigurationActivity).emit(emptyList()) }
            } else {
                // The records follow in onData; each progress report re-arms the timeout.
                mHandler.postDelayed(commandTimeout, COMMAND_TIMEOUT)
            }
            return
        }
        // Late or stray replies, whether after a failure or after the last step, are dropped.
        if (!isReadingConfig || currentStep >= steps.size) return
        // A single failed entry fails the whole read, and partial results are not shown.
        if (commandDataModels.any { it.StatusId != 1 }) {
            failure(
                Constants.language.get("FailedReadConfiguration", "Failed to read the configuration. Please try again"),
                "BLE_READING_CONFIGURATIONS_ERROR", TAG, "onCommandData ${first.Command}"
            )
            return
        }
        // Entries are keyed by Title. If two entries share a Title the later one wins, because
        // associate keeps the last value.
        showStep(steps[currentStep], commandDataModels.associate { (it.Title ?: "") to (it.Data ?: "") })
        // The cursor moves only after the rows are filled, and readNext then sends the next
        // command or finishes.
        currentStep++
        readNext()
    }

    override fun onData(
        device: SmartDevice?, command: Commands?, dataList: ArrayList<BLETagModel>?, rawData: ByteArrayOutputStream?
    ) {
        // Records are handled only while a download is pending, and isDownloading is cleared first
        // so a second delivery is ignored.
        if (command == Commands.READ_AVAILABLE_UNREAD_EVENT && isDownloading) {
            mHandler.removeCallbacks(commandTimeout)
            isDownloading = false
            // If the callback gives no device, the connected one is used instead; smartDevice is
            // set in connect, which comes before any download.
            parseDoorEvents(device ?: smartDevice!!, rawData)
        }
    }

    override fun onDataProgress(device: SmartDevice?, recordCount: Int, totalRecords: Int) {
        mHandler.removeCallbacks(commandTimeout)
        // For example, at 5 of 20 records the timeout is re-armed, but at 20 of 20 no timeout is
        // left and the session waits for onData.
        if (recordCount < totalRecords) mHandler.postDelayed(commandTimeout, COMMAND_TIMEOUT)
    }

    override fun onImageDownloadProgress(device: SmartDevice?, packetId: Int, packetCount: Int) {}

    override fun onImageDownloadCompleted(device: SmartDevice?, success: Boolean, rawData: ByteArrayOutputStream?) {}

    override fun onUpdate(device: SmartDevice?, message: String?) {
        // Only the connection-failed message ends the session; any other non-empty message is
        // shown as status.
        if (PasswordError.CONNECTION_FAILED.errorMessage == message) {
            failure(
                Constants.language.get("ConnectionInterrupted", "Connection interrupted, please try again"),
                MultiFixLogCollector.resolveConnectionErrorKey(message, smartDevice?.bluetoothGattStatus ?: 0),
                TAG, "onUpdate", message ?: ""
            )
        } else if (!message.isNullOrEmpty()) {
            sendUpdate(message, false, false)
        }
    }

    override fun onUpdateRssi(device: SmartDevice?, rssi: Int, status: Int, distance: Double, distanceDescriptor: String?) {}
    //endregion

    override fun onDestroy() {
        super.onDestroy()
        // The scanner is stopped and released, and all pending handler work, including
        // commandTimeout and delayed sends, is dropped so none of it runs after destruction.
        bluetoothLeScanner?.let {
            it.stopScanDeviceWithoutCallback()
            it.onDestroy()
        }
        smartDeviceManager?.onDestroy()
        dismissActiveDialog()
        // isInitialized covers the case where init never reached the handler assignment.
        if (::mHandler.isInitialized) mHandler.removeCallbacksAndMessages(null)
    }
}
