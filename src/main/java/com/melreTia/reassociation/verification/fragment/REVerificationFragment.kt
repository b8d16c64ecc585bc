/*
 * Scanning runs through BluetoothLeScanner with this fragment as its ScannerCallback, and
 * onDeviceFound keeps the list adapter current. A tap stops the scan and calls check, which clears
 * the reading fields and asks RESDKCommon to look up the serial. RESDKCommon answers through the
 * RESDKCallback methods: showIntoUI fills the readings, the error methods leave only Retry, and
 * onPass or onFail end with a toast. checkedSerial is shared between check and the Retry button,
 * and scanDeviceName between the receiver and pull-to-refresh. The receiver, scanner and
 * RESDKCommon are created in onViewCreated and released in onDestroyView.
 */
package com.melreTia.reassociation.verification.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.LeDeviceListAdapter
import com.melreTia.base.BaseFragment
import com.melreTia.main.R
import com.melreTia.main.databinding.FragmentReverificationBinding
import com.melreTia.reassociation.BT
import com.melreTia.reassociation.IMAGE
import com.melreTia.reassociation.RESDKCallback
import com.melreTia.reassociation.RESDKCommon
import com.melreTia.reassociation.TP
import com.melreTia.reassociation.TS
import com.melreTia.reassociation.resdk.model.DeviceDataModel
import com.melreTia.reassociation.resdk.model.IMEIDataModel
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.BluetoothUtils
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceModel
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.DateUtils
import com.zendeto.androidlelibrary.config.SPreferences

/**
 * The page of RESDKVerificationActivity: lists the RE devices in range (only the one whose name
 * ends in the serial the activity broadcasts with REFILTER_DEVICE_ACTION, once one is given). A
 * tapped device is looked up in the RE cloud through RESDKCommon; its activation, readings and
 * last image are shown, and the technician submits Pass or Fail for the image, or retries.
 */
class REVerificationFragment : BaseFragment(), ScannerCallback, RESDKCallback {

    private lateinit var binding: FragmentReverificationBinding
    private var bluetoothLeScanner: BluetoothLeScanner? = null
    private var leDeviceListAdapter: LeDeviceListAdapter? = null
    private var resdkCommon: RESDKCommon? = null
    private var broadcastManager: LocalBroadcastManager? = null
    /**
     * Bound to the main looper, so delayed Bluetooth retries and the spinner reset run on the UI
     * thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Serial filter from the last broadcast; empty means every RE device is listed, and
     * pull-to-refresh reuses it.
     */
    private var scanDeviceName = ""
    /**
     * Last serial given to check, which Retry looks up again; it stays empty until a device is
     * tapped, and check ignores an empty serial.
     */
    private var checkedSerial = ""

    private val localBroadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A null action fails the match, so only the filter broadcast is handled; a missing
            // extra becomes empty, which lifts the filter again.
            if (intent != null && REFILTER_DEVICE_ACTION.equals(intent.action, ignoreCase = true)) {
                scanDeviceName = intent.getStringExtra("key_scan_device_name") ?: ""
                showScanList(scanDeviceName)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reverification, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resdkCommon = RESDKCommon(requireContext(), this)
        broadcastManager = LocalBroadcastManager.getInstance(requireActivity())
        // Paired with the unregister call in onDestroyView, so the broadcast reaches this fragment
        // only while its view exists.
        broadcastManager!!.registerReceiver(localBroadCastReceiver, IntentFilter(REFILTER_DEVICE_ACTION))
        bluetoothLeScanner = BluetoothLeScanner(TAG, this, activity, true, SPreferences.getIsLimitLocation(activity))

        binding.txtEmpty.text = language.get("NoDeviceFound", "No device found")
        binding.btnPass.text = language.get("Pass", "Pass")
        binding.btnFail.text = language.get("Fail", "Fail")
        binding.btnRetry.text = language.get("Retry", "Retry")
        binding.btnPass.setOnClickListener { submit(true) }
        binding.btnFail.setOnClickListener { submit(false) }
        // Retry repeats the cloud lookup for the same serial; it does not restart the scan.
        binding.btnRetry.setOnClickListener { check(checkedSerial) }
        // The check panel stays hidden until check shows it.
        binding.llayReDeviceCheck.visibility = View.GONE
        binding.swipeToRefresh.setOnRefreshListener {
            showScanList(scanDeviceName)
            // The spinner is cleared after a fixed 3000 ms, whether or not any device has
            // appeared.
            mHandler.postDelayed({ binding.swipeToRefresh.isRefreshing = false }, 3000)
        }
        // The first scan is unfiltered; a later broadcast narrows it to one serial.
        showScanList("")
    }

    /** Restarts the scan with an empty list; a non-empty name limits it to that device. */
    private fun showScanList(deviceName: String) {
        try {
            val activity = activity ?: return
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(activity)
            if (!BluetoothUtils.isBluetoothOn(activity) || !BluetoothUtils.isBluetoothLeSupported(activity)) {
                // While Bluetooth is off or has no LE support, the method schedules itself again
                // after 1000 ms, and keeps doing so until the adapter is ready.
                mHandler.postDelayed({ showScanList(deviceName) }, 1000)
                return
            }
            val scanner = bluetoothLeScanner ?: return
            // Stopping the scan and clearing the store keep results from the previous scan out of
            // the new list.
            scanner.stopScanDeviceWithoutCallback()
            scanner.deviceStore.clear()
            // The name to match is the SingleCamAONRE serial prefix followed by the given serial,
            // so a serial X lists only the device named prefix+X; null lists all devices.
            scanner.setSpecificDeviceNameForScanning(if (TextUtils.isEmpty(deviceName)) null else SmartDeviceType.SingleCamAONRE.serialNumberPrefix + deviceName)
            // A fresh adapter over the store's list is built on each restart, so later
            // onDeviceFound calls update this adapter.
            leDeviceListAdapter = LeDeviceListAdapter(activity, scanner.deviceStore.deviceList)
            binding.deviceScanList.adapter = leDeviceListAdapter
            binding.deviceScanList.cacheColorHint = 0
            binding.deviceScanList.onItemClickListener = deviceListItemClickListener
            binding.deviceScanList.emptyView = binding.txtEmpty
            scanner.startScanDevice(-1, true, ScanType.SingleCamAONRE)
        } catch (e: Exception) {
            // Any failure is only logged, and the scan may stay stopped until the next refresh.
            MyBugfender.Log.e(TAG, e)
        }
    }

    private val deviceListItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        val device = leDeviceListAdapter?.getItem(position) ?: return@OnItemClickListener
        // Scanning stops once a device is picked; pull-to-refresh or a new broadcast starts it
        // again.
        bluetoothLeScanner?.stopScanDeviceWithoutCallback()
        check(device.serialNumber)
    }

    /** Looks the serial up in the RE cloud; the answer arrives in showIntoUI. */
    private fun check(serial: String?) {
        if (TextUtils.isEmpty(serial)) return
        // Kept so that Retry can repeat this exact lookup.
        checkedSerial = serial!!
        binding.llayReDeviceCheck.visibility = View.VISIBLE
        // The buttons stay hidden while the lookup runs, so none of them can be pressed for a
        // device whose data is still loading.
        binding.llayPassFailRetry.visibility = View.GONE
        binding.linearProgress.visibility = View.VISIBLE
        binding.txtREDeviceSNValue.text = serial
        // Old readings are cleared because showIntoUI sets only the keys it receives, so a reading
        // the reply lacks shows blank instead of the previous device's value.
        binding.txtActivateTypeValue.text = ""
        binding.txtVoltageValue.text = ""
        binding.txtTemperatureValue.text = ""
        binding.txtOpenDoorTimeValue.text = ""
        resdkCommon?.scanQRCode(serial)
    }

    private fun submit(result: Boolean) {
        // The spinner stays visible until onPass, onFail or submitDataErrorGenerated hides it.
        binding.linearProgress.visibility = View.VISIBLE
        resdkCommon?.submitResult(result)
    }

    override fun showIntoUI(data: Pair<Pair<String, IMEIDataModel>, DeviceDataModel>) {
        // The reply can arrive after the view is gone; this check protects the binding and the
        // requireContext call.
        if (!isAdded) return
        binding.linearProgress.visibility = View.GONE
        // data.first holds the serial and its IMEI lookup, and data.second holds the device
        // record.
        binding.txtREDeviceSNValue.text = data.first.first
        // A null imeiData and an isIsExists of false both count as not found, which leaves only
        // Retry.
        if (data.first.second.imeiData?.isIsExists != true) {
            Toast.makeText(requireContext(), language.get("DeviceNotFound", "Device not found"), Toast.LENGTH_LONG).show()
            binding.llayPassFailRetry.visibility = View.VISIBLE
            binding.btnPass.visibility = View.GONE
            binding.btnFail.visibility = View.GONE
            return
        }
        val deviceData = data.second.data
        // The activation type is shown as its number only when isIsActivated is true.
        binding.txtActivateTypeValue.text = if (deviceData.isIsActivated) deviceData.activate_type.toString()
        else language.get("NotActivated", "Not activated")
        var imageShown = false
        // Keys other than IMAGE, TP, BT and TS are skipped; if a text key repeats, its last entry
        // wins.
        for (item in deviceData.dataMap) {
            when (item.key) {
                IMAGE -> if (!TextUtils.isEmpty(item.value)) {
                    Glide.with(this).load(item.value).placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_image_not_found).centerInside().into(binding.imgCooler)
                    imageShown = true
                }
                TP -> binding.txtTemperatureValue.text = item.value
                BT -> binding.txtVoltageValue.text = item.value
                // ts is parsed as a Long and formatted by DateUtils; a value that does not parse
                // is shown as it came, for example "abc" stays "abc".
                TS -> binding.txtOpenDoorTimeValue.text = item.value?.toLongOrNull()?.let { DateUtils.getDate(it, null) } ?: item.value
            }
        }
        binding.llayPassFailRetry.visibility = View.VISIBLE
        // Pass and Fail judge the image, so they are offered only when there is one.
        binding.btnPass.visibility = if (imageShown) View.VISIBLE else View.GONE
        binding.btnFail.visibility = if (imageShown) View.VISIBLE else View.GONE
    }

    override fun fetchDataErrorGenerated(throwable: Throwable) {
        // The error is logged before the isAdded check, so it is recorded even after the view is
        // gone.
        MyBugfender.Log.e(TAG, throwable)
        if (!isAdded) return
        binding.linearProgress.visibility = View.GONE
        // Only Retry stays on screen, because there is no reading to judge.
        binding.llayPassFailRetry.visibility = View.VISIBLE
        binding.btnPass.visibility = View.GONE
        binding.btnFail.visibility = View.GONE
    }

    override fun submitDataErrorGenerated(throwable: Throwable) {
        // A failed submit leaves the same Retry-only panel as a failed lookup; Retry then runs
        // check again and does not resend the result.
        fetchDataErrorGenerated(throwable)
    }

    override fun onPass() = showResult(language.get("VerificationPassed", "Verification passed"))

    override fun onFail() = showResult(language.get("VerificationFailed", "Verification failed"))

    private fun showResult(message: String) {
        if (!isAdded) return
        binding.linearProgress.visibility = View.GONE
        // The whole button row hides after a result; tapping a device in the list starts the next
        // check.
        binding.llayPassFailRetry.visibility = View.GONE
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun onDeviceFound(
        scanner: BluetoothLeScanner?, deviceStore: BluetoothLeDeviceStore?, device: SmartDevice?,
        context: Context?, isUpdate: Boolean, smartDeviceModel: SmartDeviceModel?
    ) {
        // The store hands out a copy of its list, so the adapter is given the new one.
        activity?.runOnUiThread { deviceStore?.let { leDeviceListAdapter?.updateArrayListData(it.deviceList) } }
    }

    /**
     * The scan end needs no UI change, since onDeviceFound already keeps the list current.
     */
    override fun onScanFinished(scanner: BluetoothLeScanner?, deviceStore: BluetoothLeDeviceStore?, context: Context?, isUnknown: Boolean) {
    }

    override fun onScanFailed(
        scanner: BluetoothLeScanner?, deviceStore: BluetoothLeDeviceStore?, context: Context?, isUnknown: Boolean, errorCode: Int
    ) {
        // Scan failures are only logged; pull-to-refresh starts the scan again.
        MyBugfender.Log.d(TAG, "onScanFailed: $errorCode")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the registration in onViewCreated, so later filter broadcasts no longer call
        // showScanList.
        broadcastManager?.unregisterReceiver(localBroadCastReceiver)
        bluetoothLeScanner?.let {
            it.stopScanDeviceWithoutCallback()
            it.onDestroy()
        }
        // Set to null so that a pending delayed showScanList finds no scanner and returns before
        // it touches the list.
        bluetoothLeScanner = null
        resdkCommon?.onDestroy()
    }

    companion object {
        private const val TAG = "REVerificationFragment"
        /** Sent by RESDKVerificationActivity with the typed or scanned serial. */
        private const val REFILTER_DEVICE_ACTION = "com.melreTia.reassociation.REFILTER_DEVICE_ACTION"
    }
}
