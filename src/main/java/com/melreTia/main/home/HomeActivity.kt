package com.melreTia.main.home

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.LeDeviceListAdapter
import com.melreTia.adapter.MessageListAdapter
import com.melreTia.adapter.StoreListAdapter
import com.melreTia.adapter.VirtualHubDeviceListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.common.ScanStopCallback
import com.melreTia.logs.LogController
import com.melreTia.main.Common
import com.melreTia.main.DashBoardActivity
import com.melreTia.main.IUpdateMessageListener
import com.melreTia.main.NewDashBoardActivity
import com.melreTia.main.carelconnection.BrivotecDashboardActivity
import com.melreTia.main.databinding.ActivityHomeBinding
import com.melreTia.main.databinding.DialogSearchSmartDeviceBinding
import com.melreTia.main.home.model.HomeViewModel
import com.melreTia.main.reconnection.REDashboardActivity
import com.torneren.location.GetLocationUtils
import com.torneren.permissionutil.CPCallback
import com.torneren.permissionutil.CheckPermission
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import java.util.ArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class HomeActivity : BaseActivity(), View.OnClickListener, ScannerCallback,
    IUpdateMessageListener, ScanStopCallback, View.OnLongClickListener, CPCallback {

    private var binding: ActivityHomeBinding? = null
    private var searchSmartDeviceBinding: DialogSearchSmartDeviceBinding? = null
    private var findType: FindType = FindType.ALL
    var lastTabSelected: ImageView? = null
    private var vhSyncNow: Button? = null
    var fullRefresh = false
    private var homeViewModel: HomeViewModel? = null
    private var storeListAdapter: StoreListAdapter? = null

    var mLeDeviceListAdapter: LeDeviceListAdapter? = null

    private var messageListAdapter: MessageListAdapter? = null
    private var handler: Handler? = null
    private var mHubListAdapter: VirtualHubDeviceListAdapter? = null
    private var scrollView: ScrollView? = null
    private var multiFixUploadProgressDialog: Dialog? = null
    private var getLocationUtils: GetLocationUtils? = null
    private var checkPermission: CheckPermission? = null
    private var barcodeScannerManager: BarcodeScannerManager? = null
    private var mScanner: BluetoothLeScanner? = null
    /**
     * A pull-to-refresh clears the cached scan results and then restarts the smart device scan
     * with the current serial and MAC filters.
     */
    private var onRefreshListener: SwipeRefreshLayout.OnRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        binding?.swipeRefreshscandeviceWidget?.setRefreshing(true)
        setProgressBarIndeterminateVisibility(true)
        // The device store is cleared off the UI thread, on a new single-thread executor for each
        // refresh.
        val executorService = Executors.newSingleThreadExecutor()
        executorService.execute {
            try {
                mScanner?.let { bluetoothLeScanner ->
                    bluetoothLeScanner?.let {
                        (it.deviceStore as BluetoothLeDeviceStore?)?.clear()
                    }
                }
            } finally {
                // The scan restart sits in finally, so it is still scheduled if clearing the store
                // throws.
                runOnUiThread {
                    handler?.let {
                        // The scan restarts 1000 ms after the store is cleared. Nothing is posted
                        // when handler is null.
                        it.postDelayed({
                            // The delayed callback can fire after the activity has started
                            // finishing, so the UI is left alone in that case.
                            if (!isFinishing) {
                                binding?.swipeRefreshscandeviceWidget?.setRefreshing(false)
                                showScanList(
                                    "Scanning",
                                    ScanType.SmartDevices,
                                    filterSmartDeviceSN,
                                    filterSmartDeviceMACAddress
                                )
                            }
                        }, 1000)
                    }
                }
            }
        }
    }
    private var barcodeRequestCode = -1
    private var filterSmartDeviceSN: String = ""
    private var filterSmartDeviceMACAddress: String = ""

    private val deviceListItemClickListener: AdapterView.OnItemClickListener = object : AdapterView.OnItemClickListener {
        override fun onItemClick(
            adapterView: AdapterView<*>?,
            view: View,
            index: Int,
            l: Long
        ) {
            // onItemClick is already called on the UI thread, so this block runs at once rather
            // than being queued.
            val activity: Activity = this@HomeActivity
            activity.runOnUiThread {
                // Scroll back to the top before leaving or showing a toast.
                if (scrollView != null) {
                    scrollView!!.fullScroll(View.FOCUS_UP)
                    scrollView!!.pageScroll(View.FOCUS_UP)
                }
                var hasFullAccess = false
                if (SPreferences.getFactorySetupModuleAccess(applicationContext) || SPreferences.getProvisionDeviceModuleAccess(
                        applicationContext
                    ) || SPreferences.getDeviceDiagnosticsModuleAccess(applicationContext)
                ) {
                    hasFullAccess = true
                }
                val forDashboardActivity = mLeDeviceListAdapter?.getItem(index)
                // Access is refused when the user has none of the factory setup, provisioning or
                // diagnostics module rights, unless the user is a Supervisor and the tapped item
                // is a SmartTagAON. A null item at this index is always refused, even with full
                // access.
                if (!hasFullAccess && (!SPreferences.getRoleName(applicationContext).equals("Supervisor", ignoreCase = true) ||
                            forDashboardActivity?.getSmartDeviceType() !=
                            SmartDeviceType.SmartTagAON)
                    || forDashboardActivity == null) {
                    Toast.makeText(
                        activity, language.get(
                            "NoPermissionToConnectDevice",
                            "No permission to connect to device"
                        ), Toast.LENGTH_LONG
                    ).show()
                    return@runOnUiThread
                }

                // Every branch that opens a dashboard stops the BLE scan first, then stores the
                // device in Utils.smartDeviceForDashboardActivity before starting the activity.
                if (forDashboardActivity.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE) {
                    stopBLEScan()
                    Utils.smartDeviceForDashboardActivity = forDashboardActivity
                    // A Supervisor tapping a SmartTagAON goes through a per-device check on its
                    // address, even with module access. If that check passes, NewDashBoardActivity
                    // opens; otherwise only a toast is shown.
                    if (forDashboardActivity.getSmartDeviceType() == SmartDeviceType.SmartTagAON &&
                        SPreferences.getRoleName(applicationContext).equals(
                            "Supervisor",
                            ignoreCase = true
                        )
                    ) {
                        if (Utils.hasDeviceAccess(applicationContext, forDashboardActivity.getAddress())) {
                            activity.startActivity(
                                Intent(
                                    activity,
                                    NewDashBoardActivity::class.java
                                )
                            )
                            return@runOnUiThread
                        }
                        Toast.makeText(
                            activity,
                            language.get(
                                "NoAccessToConnectToDevice",
                                "No access to connect to device"
                            ),
                            Toast.LENGTH_LONG
                        ).show()
                        return@runOnUiThread
                    }
                    activity.startActivity(
                        Intent(
                            activity,
                            DashBoardActivity::class.java
                        )
                    )
                    return@runOnUiThread
                }

                // Wellington devices never open a dashboard. The device name is filled into the %s
                // of the localized message.
                if (forDashboardActivity.getBLEType() == SmartDevice.BLETYPE.WELLINGTON_DEVICE) {
                    Toast.makeText(
                        activity,
                        (String.format(
                            language.get(
                                "NoConfigurationAvailableForSmartDevice",
                                "No permission to connect to %s device because no configuration available."
                            ), "Wellington"
                        )),
                        Toast.LENGTH_LONG
                    ).show()
                    return@runOnUiThread
                }
                // Thinc devices are handled like Wellington ones: a toast only, with "Thinc
                // Beacon" as the name.
                if (forDashboardActivity.getBLEType() == SmartDevice.BLETYPE.THINC_DEVICE) {
                    Toast.makeText(
                        activity,
                        (String.format(
                            language.get(
                                "NoConfigurationAvailableForSmartDevice",
                                "No permission to connect to %s device because no configuration available."
                            ), "Thinc Beacon"
                        )),
                        Toast.LENGTH_LONG
                    ).show()
                    return@runOnUiThread
                }
                // Brivotec and Retail Eye devices get no role check beyond the gate above.
                if (forDashboardActivity.getBLEType() == SmartDevice.BLETYPE.BRIVOTEC_DEVICE) {
                    stopBLEScan()
                    Utils.smartDeviceForDashboardActivity = forDashboardActivity
                    activity.startActivity(
                        Intent(
                            activity,
                            BrivotecDashboardActivity::class.java
                        )
                    )
                    return@runOnUiThread
                }
                if (forDashboardActivity.getBLEType() == SmartDevice.BLETYPE.RETAIL_EYE_DEVICE) {
                    stopBLEScan()
                    Utils.smartDeviceForDashboardActivity = forDashboardActivity
                    activity.startActivity(
                        Intent(
                            activity,
                            REDashboardActivity::class.java
                        )
                    )
                    return@runOnUiThread
                }
                if (forDashboardActivity.getBLEType() == SmartDevice.BLETYPE.RETAIL_EYE_DEVICE) {
                    Toast.makeText(
                        activity,
                        (String.format(
                            language.get(
                                "NoConfigurationAvailableForSmartDevice",
                                "No permission to connect to %s device because no configuration available."
                            ), "Smart Vision"
                        )),
                        Toast.LENGTH_LONG
                    ).show()
                    return@runOnUiThread
                }
            }
        }
    }
    private val logReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            Log.d(TAG, "onReceive: => Logs stopped")
            // Only the log-finished action is acted on; the debug line above is written for every
            // broadcast.
            if ("om.melreTia.logs.LOG_FINISHED" == intent.action) {
                if (!isFinishing) {
                    runOnUiThread { LogController.showPopup(this@HomeActivity) }
                } else {
                    SPreferences.setShowPopUp(applicationContext, true)
                }
            }
        }
    }

    private val smartDeviceTypeSelected = AtomicInteger(0)
    private val smartDeviceList: List<SmartDevice> = ArrayList()
    private var deviceFoundTime = System.currentTimeMillis()

    private val outletSetupLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            Log.e(TAG, "resultReturn createOutletLauncher: $result")
            if (result.resultCode == Activity.RESULT_OK) {
                // Missing extras fall back to 0 or false, so a result without data still reaches
                // the view model.
                val storeId = result.data?.getIntExtra("storeId", 0)?:0
                val isStoreApproved = result.data?.getBooleanExtra("isStoreApproved", false)?:false
                val approvedStoreId = result.data?.getIntExtra("approvedStoreId", 0)?:0

                MyBugfender.Log.i(
                    TAG,
                    "outletSetupLauncher >> storeId: $storeId, isApproved: $isStoreApproved, approvedStoreId: $approvedStoreId"
                )

                // The adapter is updated only when the view model exists and returns a pair; first
                // and second are passed as they come.
                var isAssetCountUpdated = homeViewModel?.updateStoreAssetCount(
                    storeId = storeId,
                    approvedStoreId = approvedStoreId,
                    isStoreApproved = isStoreApproved
                )

                isAssetCountUpdated?.let {
                    storeListAdapter?.updateData(it.first, it.second)
                }
            }
        }

    private val createOutletLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Submitting an empty query clears the current search before the outlet-not-found
                // view is hidden.
                binding?.searchPanelLayout?.edtSearchView?.setQuery("", true)
                hideOutletNotFoundView()
                Common.showAlertDialog(
                    this,
                    language["Success", "Success"],
                    language["MsgOutletCreatedSuccessfully", "Outlet created successfully."],
                    language["OK", "Ok"],
                    false,
                    
                ) { dialog, i ->
                    dialog?.dismiss()
                }
            }
        }

    /**
     * The field that an outlet search matches against.
     */
    private enum class FindType {
        ALL, OUTLET_NAME, OUTLET_CODE
    }

    companion object {
        const val KEY_FROM_DASHBOARD = "key_from_dashboard"
        const val WAITING_FOR_NEXT_EXECUTION = "Waiting for next execution"
        const val KEY_VH = "key_vh"
        private const val TAG = "HomeActivity"
        private const val SCANNER_ASSET_SERIAL_RESULT = 5
        private const val MAX_RECORD_SHOW = 1000
        private const val SEARCH_SMART_DEVICE_RESULT = 21

        @JvmField
        var homeActivity: HomeActivity? = null
    }
}
