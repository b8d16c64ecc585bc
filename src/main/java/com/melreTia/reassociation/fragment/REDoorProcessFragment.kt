/*
 * Drives one door page through three stages: scanning, running the device's commands, and
 * reporting the result. Scanning is owned by bluetoothLeScanner, which is destroyed and recreated
 * rather than reused, and the device list adapter is rebuilt on every scan. Once a device is
 * confirmed, runCommands builds a four-entry command list whose indexes 0 to 3 are fixed.
 * commandDone, uploadLog, onSuccess and onFail update those entries by index. Work posted through
 * mHandler runs on the main thread, and onDestroyView cancels the connect timeout, the upload and
 * the receiver.
 */
package com.melreTia.reassociation.fragment

import android.app.AlertDialog
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bugfender.sdk.MyBugfender
import com.google.gson.Gson
import com.iot.remodule.REBleModule
import com.melreTia.adapter.LeDeviceListAdapter
import com.melreTia.base.BaseFragment
import com.melreTia.reassociation.REAssociationViewPager
import com.melreTia.reassociation.REDataUpload
import com.melreTia.reassociation.REDataUploadCallback
import com.melreTia.reassociation.REOnDoorChangeListener
import com.melreTia.reassociation.adapter.REVisionInstallationCommandListAdapter
import com.melreTia.reassociation.model.REDataUploadModel
import com.melreTia.reassociation.model.REVisionInstallationCommandDataModel
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.BluetoothUtils
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceModel
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.model.HttpModel

/**
 * One door page of the RE (SingleCamAON) association pager, the RE counterpart of the
 * VisionDoor*ProcessFragment pages: it scans for RE devices (optionally only the one whose name
 * ends in the scanned serial, from REFILTER_DEVICE_ACTION). The device the user confirms is
 * connected through REBleModule and its installation commands run and show in the command list:
 * connect, read its values, reactivate it; then the association log (the commands with their
 * status and the values read) is uploaded through REDataUpload. Once all succeed the device is
 * reported to REAssociationViewPager: a door before the last one reports REDOOR_CHANGE_ACTION and
 * the door change (REOnDoorChangeListener); the last door reports REUPLOAD_ASSOCIATION_ACTION, or
 * REUPDATE_ASSOCIATION_ACTION when the pager replaces one door's device.
 */
abstract class REDoorProcessFragment(private val pageDoorNumber: Int) : BaseFragment(), ScannerCallback, REDataUploadCallback {

    /**
     * Supplied by the subclass's layout; they are used from onViewCreated on, so they must be
     * available by then.
     */
    protected abstract val swipeToRefresh: SwipeRefreshLayout
    protected abstract val deviceScanList: ListView
    protected abstract val commandProcessList: ListView

    private var leDeviceListAdapter: LeDeviceListAdapter? = null
    private var bluetoothLeScanner: BluetoothLeScanner? = null
    private var broadcastManager: LocalBroadcastManager? = null
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the serial filter from the last REFILTER_DEVICE_ACTION for this page.
     * setMenuVisibility reuses it when the page comes back into view, and onDestroyView clears it.
     */
    private var scanDeviceName = ""
    /**
     * Remembers setMenuVisibility calls that arrive before the view exists, so onViewCreated can
     * start the scan then.
     */
    private var menuVisible = false
    /**
     * Read from the arguments in onViewCreated. When true, reportDevice always sends
     * REUPDATE_ASSOCIATION_ACTION, whatever the page number.
     */
    protected var isNeedToUpdateAssociation = false
    /** The pager's door count. */
    protected var doorNumber = 0

    /**
     * Builds the bundle that onViewCreated reads back, so the two keys must stay in step. Missing
     * keys read as false and 0, and with a door count of 0 every page reports as the last door.
     */
    protected fun doorArguments(isNeedToUpdateAssociation: Boolean, doorNumber: Int): Bundle {
        val args = Bundle()
        args.putBoolean("key_update_association", isNeedToUpdateAssociation)
        args.putInt("key_door_number", doorNumber)
        return args
    }

    /** Only the page the pager shows (key_current_item, zero-based) reacts. */
    private val localBroadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Page numbers count from 1 and the pager's item from 0, so page 2 reacts only when
            // key_current_item is 1. An intent without that extra reads as -1.
            if (intent != null && REAssociationViewPager.REFILTER_DEVICE_ACTION.equals(intent.action, ignoreCase = true)
                && intent.getIntExtra("key_current_item", -1) == pageDoorNumber - 1
            ) {
                scanDeviceName = intent.getStringExtra("key_scan_device_name") ?: ""
                // The old scanner is destroyed and a new one is made before scanning, because
                // showScanList returns early while bluetoothLeScanner is null.
                stopScanning()
                initScanner()
                showScanList(scanDeviceName)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            isNeedToUpdateAssociation = it.getBoolean("key_update_association")
            doorNumber = it.getInt("key_door_number")
        }
        broadcastManager = LocalBroadcastManager.getInstance(requireActivity())
        // Registered here and unregistered in onDestroyView, so filter broadcasts reach the page
        // only while it has a view.
        broadcastManager!!.registerReceiver(localBroadCastReceiver, IntentFilter(REAssociationViewPager.REFILTER_DEVICE_ACTION))
        initScanner()
        // If the page was made visible before its view existed, the scan starts now; otherwise
        // setMenuVisibility starts it later.
        if (menuVisible) {
            showScanList("")
        }
        swipeToRefresh.setOnRefreshListener {
            showScanList("")
            swipeToRefresh.isRefreshing = true
            // The spinner is cleared on a fixed 3000 ms timer, not when the scan ends.
            mHandler.postDelayed({ swipeToRefresh.isRefreshing = false }, 3000)
        }
    }

    private fun initScanner() {
        bluetoothLeScanner = BluetoothLeScanner(javaClass.simpleName, this, activity, true, SPreferences.getIsLimitLocation(activity))
    }

    /** Restarts the scan with an empty list; a non-empty name limits it to that device. */
    private fun showScanList(deviceName: String) {
        try {
            // Returns if the fragment is detached, which also ends the Bluetooth retry loop below.
            val activity = activity ?: return
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(activity)
            if (BluetoothUtils.isBluetoothOn(activity) && BluetoothUtils.isBluetoothLeSupported(activity)) {
                val scanner = bluetoothLeScanner ?: return
                // Stops any running scan and empties the store, so the new adapter starts from an
                // empty list.
                scanner.stopScanDeviceWithoutCallback()
                scanner.deviceStore.clear()
                // An empty name leaves any filter already set on this scanner in place.
                if (!TextUtils.isEmpty(deviceName)) {
                    // The name passed is the RE serial number prefix followed by the scanned
                    // serial.
                    scanner.setSpecificDeviceNameForScanning(SmartDeviceType.SingleCamAONRE.serialNumberPrefix + deviceName)
                }
                leDeviceListAdapter = LeDeviceListAdapter(activity, scanner.deviceStore.deviceList)
                deviceScanList.adapter = leDeviceListAdapter
                deviceScanList.cacheColorHint = 0
                deviceScanList.onItemClickListener = deviceListItemClickListener
                scanner.startScanDevice(-1, true, ScanType.SingleCamAONREInstallation)
            } else {
                // If Bluetooth is off or LE is unsupported, this tries again with the same name
                // every 1000 ms until it is on, or until the fragment is detached.
                mHandler.postDelayed({ showScanList(deviceName) }, 1000)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    private val deviceListItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        try {
            val smartDevice = leDeviceListAdapter?.getItem(position) ?: return@OnItemClickListener
            val alertDialog = AlertDialog.Builder(activity).create()
            alertDialog.setTitle(Html.fromHtml("<b><font color='#400B75'>" + language.get("Info", "Info") + "</font></b>"))
            alertDialog.setMessage(
                language.get("AddAssociationTo", "Are you sure to add association to") + " " + Utils.CoolerSerial + "?"
            )
            // Scanning is stopped and the scanner destroyed before connecting. The list is not
            // rescanned until the filter receiver or a new view creates another scanner.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok")) { _, _ ->
                stopScanning()
                runCommands(smartDevice)
            }
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("CANCEL", "Cancel")) { _, _ -> }
            alertDialog.setCancelable(false)
            alertDialog.show()
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    private var chosenDevice: SmartDevice? = null
    private val commands = ArrayList<REVisionInstallationCommandDataModel>()
    private var commandListAdapter: REVisionInstallationCommandListAdapter? = null
    private var values: Map<String, String> = emptyMap()
    private var reDataUpload: REDataUpload? = null

    /** Connects to the device and runs its commands one after another; the last uploads the log. */
    private fun runCommands(smartDevice: SmartDevice) {
        val activity = activity ?: return
        chosenDevice = smartDevice
        // Rebuilt on every run, including a retry, so every step starts as Waiting. The indexes 0
        // to 3 used elsewhere depend on this order.
        commands.clear()
        for (text in arrayOf("ConnectDevice" to "Connect Device", "ReadDeviceValues" to "Read Device Values",
            "ReactivateDevice" to "Reactivate Device", "UploadAssociationLog" to "Upload Association Log")) {
            commands += REVisionInstallationCommandDataModel().apply {
                commandText = language.get(text.first, text.second); commandStatus = "Waiting"
            }
        }
        commandListAdapter = REVisionInstallationCommandListAdapter(commands, activity)
        commandProcessList.adapter = commandListAdapter
        commandProcessList.visibility = View.VISIBLE
        swipeToRefresh.visibility = View.GONE
        values = emptyMap()
        // If no connected state arrives within 30000 ms, connectTimeout marks the connect step
        // Failed and uploads the log anyway.
        mHandler.postDelayed(connectTimeout, 30000)
        REBleModule.getInstance(activity.applicationContext).pairDevice(smartDevice.serialNumber) { status ->
            if (status == BluetoothProfile.STATE_CONNECTED && commands[0].commandStatus == "Waiting") mHandler.post {
                mHandler.removeCallbacks(connectTimeout)
                commandDone(0, true)
                REBleModule.getInstance(activity.applicationContext).readBleServices(VALUES) { result ->
                    values = result
                    // An empty result marks the read Failed, but reactivation still runs. Once
                    // connected, every step is attempted and the log is uploaded either way.
                    commandDone(1, result.isNotEmpty())
                    REBleModule.getInstance(activity.applicationContext).reactivate { ok, _ ->
                        commandDone(2, ok)
                        uploadLog()
                    }
                }
            }
        }
    }

    private val connectTimeout = Runnable {
        // Steps 1 and 2 stay Waiting, so the uploaded status is false and the upload result leads
        // to the retry dialog.
        commandDone(0, false)
        uploadLog()
    }

    /** Sets the command's status and shows it. */
    private fun commandDone(index: Int, success: Boolean) {
        commands[index].commandStatus = if (success) "Success" else "Failed"
        // The list refresh goes through the UI thread, so this can be called from whatever thread
        // the module's callbacks use.
        activity?.runOnUiThread { commandListAdapter?.notifyDataSetChanged() }
    }

    /** Uploads the association log: the commands with their status and the values read. */
    private fun uploadLog() {
        val activity = activity ?: return
        REBleModule.getInstance(activity.applicationContext).disconnectDevice()
        val model = REDataUploadModel()
        model.deviceSerial = chosenDevice?.serialNumber ?: ""
        // Only the first three steps decide the status, since the upload step is still Waiting
        // here. For example, a read that returns no values makes it false.
        model.status = commands.take(3).all { it.commandStatus == "Success" }
        model.description = language.get("Door", "Door") + " " + pageDoorNumber + " " + Utils.CoolerSerial
        model.data = Gson().toJson(mapOf("Commands" to commands.take(3), "Values" to values))
        // Kept so onDestroyView can stop an upload still in progress.
        reDataUpload = REDataUpload(activity.applicationContext, this).also { it.dataUpload(model) }
    }

    override fun onSuccess(reDataUploadModel: REDataUploadModel?, httpModel: HttpModel) {
        // Marks the upload step Success because the server answered, even when the logged status
        // below sends the flow on to onFail.
        commandDone(3, true)
        val smartDevice = chosenDevice ?: return
        // A null model or a false status is treated as a failure and handled by onFail.
        if (reDataUploadModel?.status == true) activity?.runOnUiThread { reportDevice(smartDevice) } else onFail(reDataUploadModel, httpModel)
    }

    /** A command or the upload failed: the technician retries with the same device, or cancels the association. */
    override fun onFail(reDataUploadModel: REDataUploadModel?, httpModel: HttpModel) {
        // When onSuccess forwards here, step 3 is already Success and stays so; only a direct
        // failure marks it Failed.
        if (commands[3].commandStatus == "Waiting") commandDone(3, false)
        activity?.runOnUiThread {
            val alertDialog = AlertDialog.Builder(activity).create()
            alertDialog.setTitle(language.get("Info", "Info"))
            alertDialog.setMessage(language.get("DeviceConfigurationFailedTryAgain", "Device configuration failed \nPlease try again."))
            // Retry reruns every step on the same device without scanning again.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("RETRY", "Retry")) { _, _ -> chosenDevice?.let { runCommands(it) } }
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("CANCEL", "Cancel")) { _, _ ->
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(Intent(REAssociationViewPager.REFINISH_ASSOCIATION_ACTION))
            }
            alertDialog.setCancelable(false)
            alertDialog.show()
        }
    }

    /** Hands the chosen device of this door to REAssociationViewPager. */
    private fun reportDevice(smartDevice: SmartDevice) {
        val activity = activity ?: return
        // Update takes precedence over the page position. With 3 doors, page 2 sends
        // REDOOR_CHANGE_ACTION and page 3 sends REUPLOAD_ASSOCIATION_ACTION, unless
        // isNeedToUpdateAssociation is set.
        val action = when {
            isNeedToUpdateAssociation -> REAssociationViewPager.REUPDATE_ASSOCIATION_ACTION
            pageDoorNumber < doorNumber -> REAssociationViewPager.REDOOR_CHANGE_ACTION
            else -> REAssociationViewPager.REUPLOAD_ASSOCIATION_ACTION
        }
        val intent = Intent(action)
        intent.putExtra("key_door_number", pageDoorNumber)
        intent.putExtra("key_device_id", smartDevice.serialNumber)
        intent.putExtra("key_device_type", smartDevice.smartDeviceType.deviceType)
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
        if (action == REAssociationViewPager.REDOOR_CHANGE_ACTION) (activity as? REOnDoorChangeListener)?.onDoorChange(pageDoorNumber)
    }

    private fun stopScanning() {
        bluetoothLeScanner?.let {
            it.stopScanDeviceWithoutCallback()
            // The scanner is destroyed, not just stopped, and the field is nulled. showScanList
            // and setMenuVisibility then do nothing until initScanner runs again.
            it.onDestroy()
        }
        bluetoothLeScanner = null
    }

    override fun onDeviceFound(
        scanner: BluetoothLeScanner?, deviceStore: BluetoothLeDeviceStore?, device: SmartDevice?,
        context: Context?, isUpdate: Boolean, smartDeviceModel: SmartDeviceModel?
    ) {
        // The store hands out a copy of its list, so the adapter is given the new one.
        activity?.runOnUiThread { deviceStore?.let { leDeviceListAdapter?.updateArrayListData(it.deviceList) } }
    }

    override fun onScanFinished(scanner: BluetoothLeScanner?, deviceStore: BluetoothLeDeviceStore?, context: Context?, isUnknown: Boolean) {
    }

    override fun onScanFailed(
        scanner: BluetoothLeScanner?, deviceStore: BluetoothLeDeviceStore?, context: Context?, isUnknown: Boolean, errorCode: Int
    ) {
        MyBugfender.Log.d(TAG, "onScanFailed: $errorCode")
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        this.menuVisible = menuVisible
        // Runs only once onViewCreated has run and a scanner exists, and it reuses the last serial
        // filter for this page.
        if (menuVisible && view != null && bluetoothLeScanner != null) {
            showScanList(scanDeviceName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removed so the timeout cannot mark a step or start an upload after the view is gone.
        mHandler.removeCallbacks(connectTimeout)
        reDataUpload?.onDestroy()
        broadcastManager?.unregisterReceiver(localBroadCastReceiver)
        scanDeviceName = ""
        stopScanning()
    }

    companion object {
        private const val TAG = "REDoorProcess"
        /** The values read from the device for the association log. */
        private val VALUES = arrayOf(REBleModule.BleService.APN, REBleModule.BleService.WORKTIME, REBleModule.BleService.ANGLE,
            REBleModule.BleService.TIMEZONE, REBleModule.BleService.PHOTON, REBleModule.BleService.POWER, REBleModule.BleService.CELL)
    }
}
