package com.melreTia.reassociation.fragment

import android.app.AlertDialog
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
import com.melreTia.adapter.LeDeviceListAdapter
import com.melreTia.base.BaseFragment
import com.melreTia.reassociation.REAssociationViewPager
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.BluetoothUtils
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceModel
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils

/**
 * One door page of the RE (SingleCamAON) association pager, the RE counterpart of the
 * VisionDoor*ProcessFragment pages: it scans for RE devices (optionally only the one whose name
 * ends in the scanned serial, from REFILTER_DEVICE_ACTION), and the device the user confirms is
 * reported to REAssociationViewPager. A door before the last one reports REDOOR_CHANGE_ACTION; the
 * last door reports REUPLOAD_ASSOCIATION_ACTION, or REUPDATE_ASSOCIATION_ACTION when the pager
 * replaces one door's device. The RE device itself is set up by the RE cloud from the association
 * log, so no command runs over BLE here.
 */
abstract class REDoorProcessFragment(private val pageDoorNumber: Int) : BaseFragment(), ScannerCallback {

    protected abstract val swipeToRefresh: SwipeRefreshLayout
    protected abstract val deviceScanList: ListView

    private var leDeviceListAdapter: LeDeviceListAdapter? = null
    private var bluetoothLeScanner: BluetoothLeScanner? = null
    private var broadcastManager: LocalBroadcastManager? = null
    private val mHandler = Handler(Looper.getMainLooper())
    private var scanDeviceName = ""
    private var menuVisible = false
    protected var isNeedToUpdateAssociation = false
    /** The pager's door count. */
    protected var doorNumber = 0

    protected fun doorArguments(isNeedToUpdateAssociation: Boolean, doorNumber: Int): Bundle {
        val args = Bundle()
        args.putBoolean("key_update_association", isNeedToUpdateAssociation)
        args.putInt("key_door_number", doorNumber)
        return args
    }

    /** Only the page the pager shows (key_current_item, zero-based) reacts. */
    private val localBroadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && REAssociationViewPager.REFILTER_DEVICE_ACTION.equals(intent.action, ignoreCase = true)
                && intent.getIntExtra("key_current_item", -1) == pageDoorNumber - 1
            ) {
                scanDeviceName = intent.getStringExtra("key_scan_device_name") ?: ""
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
        broadcastManager!!.registerReceiver(localBroadCastReceiver, IntentFilter(REAssociationViewPager.REFILTER_DEVICE_ACTION))
        initScanner()
        if (menuVisible) {
            showScanList("")
        }
        swipeToRefresh.setOnRefreshListener {
            showScanList("")
            swipeToRefresh.isRefreshing = true
            mHandler.postDelayed({ swipeToRefresh.isRefreshing = false }, 3000)
        }
    }

    private fun initScanner() {
        bluetoothLeScanner = BluetoothLeScanner(javaClass.simpleName, this, activity, false, SPreferences.getIsLimitLocation(activity))
    }

    /** Restarts the scan with an empty list; a non-empty name limits it to that device. */
    private fun showScanList(deviceName: String) {
        try {
            val activity = activity ?: return
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(activity)
            if (BluetoothUtils.isBluetoothOn(activity) && BluetoothUtils.isBluetoothLeSupported(activity)) {
                val scanner = bluetoothLeScanner ?: return
                scanner.stopScanDeviceWithoutCallback()
                scanner.deviceStore.clear()
                if (!TextUtils.isEmpty(deviceName)) {
                    scanner.setSpecificDeviceNameForScanning(deviceName)
                }
                leDeviceListAdapter = LeDeviceListAdapter(activity, scanner.deviceStore.deviceList)
                deviceScanList.adapter = leDeviceListAdapter
                deviceScanList.cacheColorHint = 0
                deviceScanList.onItemClickListener = deviceListItemClickListener
                scanner.startScanDevice(-1, true, ScanType.SingleCamAONREInstallation)
            } else {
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
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok")) { _, _ ->
                stopScanning()
                reportDevice(smartDevice)
            }
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("CANCEL", "Cancel")) { _, _ -> }
            alertDialog.setCancelable(false)
            alertDialog.show()
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /** Hands the chosen device of this door to REAssociationViewPager. */
    private fun reportDevice(smartDevice: SmartDevice) {
        val activity = activity ?: return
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
    }

    private fun stopScanning() {
        bluetoothLeScanner?.let {
            it.stopScanDeviceWithoutCallback()
            it.onDestroy()
        }
        bluetoothLeScanner = null
    }

    override fun onDeviceFound(
        scanner: BluetoothLeScanner?, deviceStore: BluetoothLeDeviceStore?, device: SmartDevice?,
        context: Context?, isUpdate: Boolean, smartDeviceModel: SmartDeviceModel?
    ) {
        activity?.runOnUiThread { leDeviceListAdapter?.notifyDataSetChanged() }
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
        if (menuVisible && view != null && bluetoothLeScanner != null) {
            showScanList(scanDeviceName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        broadcastManager?.unregisterReceiver(localBroadCastReceiver)
        scanDeviceName = ""
        stopScanning()
    }

    companion object {
        private const val TAG = "REDoorProcess"
    }
}
