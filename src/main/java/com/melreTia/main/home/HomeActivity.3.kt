package com.melreTia.main.home

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.StoreListAdapter
import com.melreTia.adapter.VirtualHubDeviceListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.common.CommonUtils
import com.melreTia.common.ScanStopCallback
import com.melreTia.logs.LogController
import com.melreTia.main.Common
import com.melreTia.main.IUpdateMessageListener
import com.melreTia.main.R
import com.melreTia.main.databinding.ActivityHomeBinding
import com.melreTia.services.VHProcessUtils
import com.torneren.location.GetLocationUtils
import com.torneren.permissionutil.CPCallback
import com.torneren.permissionutil.CheckPermission
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.config.SPreferences

class HomeActivity : BaseActivity(), View.OnClickListener, ScannerCallback,
    IUpdateMessageListener, ScanStopCallback, View.OnLongClickListener, CPCallback {
    private var lastTabSelected: ImageView? = null

    private var handler: Handler? = null
    private var mHubListAdapter: VirtualHubDeviceListAdapter? = null
    private var getLocationUtils: GetLocationUtils? = null
    private var checkPermission: CheckPermission? = null
    private var mScanner: BluetoothLeScanner? = null
    private var vhSyncNow: Button? = null

    var binding: ActivityHomeBinding? = null
    private var barcodeScannerManager: BarcodeScannerManager? = null


    private var storeListAdapter: StoreListAdapter? = null

    lateinit var onRefreshListener: SwipeRefreshLayout.OnRefreshListener
    private var filterSmartDeviceSN: String? = null
    private var filterSmartDeviceMACAddress: String? = null


    /**
     * This acts only when the "key_vh" extra is true and the service may run. The scanner is
     * released before switching to the VH tab.
     */
    private fun vhLaunch(intent: Intent?, isNewIntent: Boolean) {
        if(intent != null && intent.extras != null) {
            val extras = intent.extras
            if(extras != null && extras.getBoolean("key_vh", false) && VHProcessUtils.canRunService(this)) {
                if (mScanner != null) {
                    mScanner?.onDestroy()
                    mScanner = null
                }
                binding?.apply {
                    lastTabSelected = imgVhTab
                    outletListView.visibility = View.GONE
                    llayConfigTab.visibility = View.GONE
                    vhlistView.visibility = View.VISIBLE
                    messageList.visibility = View.GONE
                    virtualHubStatus.visibility = View.VISIBLE
                    virtualHubStatus.text = Common.lastUpdatedMessage
                    // The sync button is enabled only while the status text contains "Waiting for
                    // next execution". onResume and the VH tab click test the same phrase, so all
                    // three must match.
                    setVHSyncEnabled(virtualHubStatus.text.toString().contains("Waiting for next execution"))
                    outletDownloadLayout.visibility = View.GONE
                    vhSyncBottomLayout.visibility = View.VISIBLE
                    setTab()
                }
                // The progress indicator and a fresh adapter are set up only when isNewIntent is
                // false.
                if (!isNewIntent) {
                    setProgressBarIndeterminateVisibility(true)
                    initialization()
                }
            }
        }
    }

    /**
     * A count above zero shows, for example, "Outlet Downloaded: 5/120" when 120 outlet records
     * are stored. Zero or a negative count hides the text but keeps viewOutletDownloaded visible.
     */
    fun refreshOutletDownloaded(downloaded : Long) {
        MyBugfender.Log.e("HomeActivity", "refreshOutletDownloaded >> count: $downloaded")
        binding?.apply {
            if (downloaded > 0) {
                txtOutletDownloaded.text = language.get("OutletDownloaded", "Outlet Downloaded") + ": " + downloaded + "/" + SPreferences.getOutletRecordCount(applicationContext)
                txtOutletDownloaded.visibility = View.VISIBLE
                viewOutletDownloaded.visibility = View.VISIBLE
            } else {
                txtOutletDownloaded.text = language.get("PleaseWaitDownloadOutlets", "Please wait while we download the outlets") + "..."
                txtOutletDownloaded.visibility = View.GONE
                viewOutletDownloaded.visibility = View.VISIBLE
            }
        }
    }

    /**
     * This may be called off the UI thread. The view is touched only inside runOnUiThread, and
     * nothing is posted once the activity is finishing.
     */
    @Synchronized
    fun updateStatus(message: String?) {
        try {
            if (!isFinishing) {
                runOnUiThread {
                    try {
                        // A null or empty message hides the status line. The text is still
                        // assigned, so it is cleared too.
                        if (TextUtils.isEmpty(message).not()) {
                            binding?.txtUpdatedStatus?.visibility = View.VISIBLE
                        } else {
                            binding?.txtUpdatedStatus?.visibility = View.GONE
                        }
                        binding?.txtUpdatedStatus?.text = message
                    } catch (e: Exception) {
                        MyBugfender.Log.e("HomeActivity", e)
                    }
                }
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("HomeActivity", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shared state is released first, then the barcode scanner manager.
        finishActivity()
        barcodeScannerManager?.apply {
            barcodeScannerManager?.onDestroy(this@HomeActivity)
        }
    }

    /**
     * This shares the activity's lock with updateStatus, so a status update and teardown never
     * interleave. Any exception is logged, and the steps after the one that threw do not run.
     */
    @Synchronized
    private fun finishActivity() {
        try {
            Common.setMessageListAdapter(null)
            if (getLocationUtils != null) {
                getLocationUtils?.onDestroy()
                getLocationUtils = null
            }
            checkPermission?.apply {
                checkPermission?.onDestroy()
            }

            if (mScanner != null) {
                mScanner?.onDestroy()
                mScanner = null
            }
            // The static reference is cleared here on destroy so it does not keep pointing at a
            // finished activity.
            homeActivity = null
        } catch (e: Exception) {
            MyBugfender.Log.e("HomeActivity", e)
        }
    }


    override fun onResume() {
        super.onResume()
        /**
         * Show [LogController] popup
         */
        if (LogController.shouldShowPopup(this)) {
            LogController.resetPopupFlag(this)
            LogController.showPopup(this)
        }
        /**
         * Handle [IUpdateMessageListener] for virtual hub status
         */
        Common.addVirtualHubStatusListener(this)
        Common.isDozeWhiteListing(this)
        // Request Location
        getLocationUtils?.LocationUpdateRequest()
        /**
         * Change state of the virtual hub Sync button
         */
        val isSyncButtonEnable = binding?.virtualHubStatus?.text?.toString()?.contains("Waiting for next execution") ?: false
        setVHSyncEnabled(isSyncButtonEnable)

        // This runs after setVHSyncEnabled, so outside working hours it overrides the status check
        // and the sync button stays grey and disabled whatever the status text says.
        if (SPreferences.getRunOnlyInWorkingHours(this)) {
            if (CommonUtils.isWorkingClockInOutTime(this)) {
                MyBugfender.Log.d("HomeActivity", "Current Time in Between Working Hours Clock In Time and Clock Out Time.")
            } else {
                MyBugfender.Log.d("HomeActivity", "Current Time Not in Between Working Hours Clock In Time and Clock Out Time.")
                vhSyncNow?.setBackgroundColor(Color.GRAY)
                vhSyncNow?.isEnabled = false
            }

        }
        // The login broadcast goes out on every resume for as long as the preference stays set.
        if (SPreferences.getIsUnauthorizedLoginRequired(this)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("ovte.auto.Login.Action"))
        }
    }

    override fun onPause() {
        super.onPause()
        /**
         * Stop handle [IUpdateMessageListener] for virtual hub status
         */
        Common.removeVirtualHubStatusListener(this)
    }

    /**
     * Permission results are passed to both the location helper and the permission checker,
     * because either may have made the request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        getLocationUtils?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        checkPermission?.apply {
            checkPermission?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun stopBLEScan() {
        // The scanner is released only when the config tab was the last one selected. On other
        // tabs it is left alone.
        if (lastTabSelected != null && lastTabSelected?.id == R.id.img_configTab) {
            try {
                if (mScanner != null) {
                    mScanner?.onDestroy()
                    mScanner = null
                }
            } catch (e: Exception) {
                MyBugfender.Log.e("HomeActivity", e)
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
    }


    override fun onStart() {
        super.onStart()
        // The scanner is always released on start. A scan runs again only through the delayed
        // showScanList on the config tab.
        if (mScanner != null) {
            mScanner?.onDestroy()
        }
        mScanner = null

        binding?.apply {
            // With no tab selected yet, the id falls back to -1 and takes the else branch.
            when (lastTabSelected?.id ?: -1) {
                R.id.img_installationTab -> {
                    outletDownloadLayout.visibility = View.VISIBLE
                    vhSyncBottomLayout.visibility = View.GONE
                    outletListView.visibility = View.VISIBLE
                    llayConfigTab.visibility = View.GONE
                    vhlistView.visibility = View.GONE
                    messageList.visibility = View.GONE
                    virtualHubStatus.visibility = View.GONE
                    setTab()
                }

                R.id.img_configTab -> {
                    outletDownloadLayout.visibility = View.GONE
                    vhSyncBottomLayout.visibility = View.GONE
                    outletListView.visibility = View.GONE
                    llayConfigTab.visibility = View.VISIBLE
                    vhlistView.visibility = View.GONE
                    messageList.visibility = View.GONE
                    virtualHubStatus.visibility = View.GONE
                    setTab()
                    setProgressBarIndeterminateVisibility(true)
                    swipeRefreshscandeviceWidget.isRefreshing = true
                    // The refresh spinner shows for 1000 ms before the smart-device scan begins,
                    // using the current SN and MAC filters.
                    handler?.postDelayed({
                        swipeRefreshscandeviceWidget.isRefreshing = false
                        showScanList("Scanning", ScanType.SmartDevices, filterSmartDeviceSN, filterSmartDeviceMACAddress)
                    }, 1000)
                }

                R.id.img_vhTab -> {
                    outletDownloadLayout.visibility = View.GONE
                    vhSyncBottomLayout.visibility = View.VISIBLE
                    outletListView.visibility = View.GONE
                    llayConfigTab.visibility = View.GONE
                    vhlistView.visibility = View.VISIBLE
                    messageList.visibility = View.GONE
                    virtualHubStatus.visibility = View.VISIBLE
                    virtualHubStatus.text = Common.lastUpdatedMessage
                    setTab()
                }

                else -> {
                    lastTabSelected = imgInstallationTab
                    outletDownloadLayout.visibility = View.GONE
                    vhSyncBottomLayout.visibility = View.GONE
                    outletListView.visibility = View.GONE
                    llayConfigTab.visibility = View.GONE
                    vhlistView.visibility = View.GONE
                    messageList.visibility = View.GONE
                    virtualHubStatus.visibility = View.GONE
                    vhSyncBottomLayout.visibility = View.GONE
                    setTab()
                    startRefreshStoreData(fullRefresh = false)
                }
            }
        }
        invalidateOptionsMenu()
    }


    override fun onClick(v: View) {
        binding?.apply {
            when (v.id) {
                R.id.img_installationTab -> {
                    if (mScanner != null) {
                        mScanner?.onDestroy()
                        mScanner = null
                    }
                    lastTabSelected = imgInstallationTab
                    outletDownloadLayout.visibility = View.VISIBLE
                    vhSyncBottomLayout.visibility = View.GONE
                    outletListView.visibility = View.VISIBLE
                    llayConfigTab.visibility = View.GONE
                    vhlistView.visibility = View.GONE
                    messageList.visibility = View.GONE
                    virtualHubStatus.visibility = View.GONE
                    val query = binding?.searchPanelLayout?.edtSearchView?.query?.toString() ?: ""
                    // When a search query is active and the outlet list is empty, the not-found
                    // view is shown before the refresh starts.
                    if (query.isNotEmpty() && (storeListAdapter?.itemCount ?: 0) == 0) {
                        showOutletNotFoundView()
                    }
                    setTab()
                    startRefreshStoreData(fullRefresh = false)
                    invalidateOptionsMenu()
                }

                R.id.img_configTab -> {
                    // The tab switches only when checkBluetooth passes. The options menu is
                    // invalidated either way.
                    if (checkBluetooth(true)) {
                        if (mScanner != null) {
                            mScanner?.onDestroy()
                            mScanner = null
                        }
                        lastTabSelected = imgConfigTab
                        vhSyncBottomLayout.visibility = View.GONE
                        outletDownloadLayout.visibility = View.GONE
                        setTab()
                        outletListView.visibility = View.GONE
                        llayConfigTab.visibility = View.VISIBLE
                        vhlistView.visibility = View.GONE
                        messageList.visibility = View.GONE
                        virtualHubStatus.visibility = View.GONE
                        hideOutletNotFoundView()
                        setProgressBarIndeterminateVisibility(true)
                        swipeRefreshscandeviceWidget.isRefreshing = true
                        handler?.postDelayed({
                            swipeRefreshscandeviceWidget.isRefreshing = false
                            showScanList("Scanning", ScanType.SmartDevices, filterSmartDeviceSN, filterSmartDeviceMACAddress)
                        }, 1000)
                    }
                    invalidateOptionsMenu()
                }

                R.id.img_vhTab -> {
                    // The VH tab needs both service permission and Bluetooth. Without service
                    // permission, a toast points the user to the VH config menu.
                    if (VHProcessUtils.canRunService(this@HomeActivity)) {
                        if (checkBluetooth(true)) {
                            if (mScanner != null) {
                                mScanner?.onDestroy()
                                mScanner = null
                            }
                            lastTabSelected = imgVhTab
                            outletDownloadLayout.visibility = View.GONE
                            vhSyncBottomLayout.visibility = View.VISIBLE
                            setTab()
                            setProgressBarIndeterminateVisibility(true)
                            initialization()
                            outletListView.visibility = View.GONE
                            llayConfigTab.visibility = View.GONE
                            vhlistView.visibility = View.VISIBLE
                            messageList.visibility = View.GONE
                            virtualHubStatus.visibility = View.VISIBLE
                            virtualHubStatus.text = Common.lastUpdatedMessage
                            hideOutletNotFoundView()
                            setVHSyncEnabled(virtualHubStatus.text.toString().contains("Waiting for next execution"))
                        }
                    } else {
                        Toast.makeText(this@HomeActivity, language.get("RunAsServiceVHConfigMessage", "Please check Run as service option from VH config menu option"), Toast.LENGTH_LONG).show()
                    }
                    invalidateOptionsMenu()
                }

                R.id.virtualHub_status -> {
                    vhlistView.visibility = View.VISIBLE
                    messageList.visibility = View.GONE
                }

                R.id.llayMultiFixTab -> {
                    fixDevices()
                }
            }
        }
    }

    override fun onLongClick(v: View): Boolean {
        if (v.id == R.id.virtualHub_status) {
            binding?.vhlistView?.visibility = View.GONE
            binding?.messageList?.visibility = View.VISIBLE
        }
        // Returning true consumes the long press, so the click handler does not also run and
        // switch back to the device list.
        return true
    }

    /**
     * This sends the stop/start broadcast and then rebuilds the device list adapter. Nothing
     * happens unless the Bluetooth check passes.
     */
    fun onSync(v: View) {
        if (checkBluetooth(true)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("ovte.VH.Stop.Start.Action"))
            setProgressBarIndeterminateVisibility(true)
            initialization()
            binding?.apply {
                outletListView.visibility = View.GONE
                llayConfigTab.visibility = View.GONE
                vhlistView.visibility = View.VISIBLE
                messageList.visibility = View.GONE
                virtualHubStatus.visibility = View.VISIBLE
                virtualHubStatus.text = Common.lastUpdatedMessage
            }
        }
    }

    /**
     * Each call replaces the adapter and registers it with Common, so later virtual hub messages
     * go to the list now shown.
     */
    private fun initialization() {
        mHubListAdapter = VirtualHubDeviceListAdapter(Common.getVirtualHubMessageList(), this)
        Common.setVirtualHubListAdapter(mHubListAdapter)
        binding?.vhlistView?.adapter = mHubListAdapter
    }

    companion object {
        @JvmField
        var homeActivity: HomeActivity? = null
    }
}
