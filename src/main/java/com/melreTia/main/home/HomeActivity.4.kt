package com.melreTia.main.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.Menu
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.LeDeviceListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.common.AppInfoUtils
import com.melreTia.common.ScanStopCallback
import com.melreTia.main.Constants
import com.melreTia.main.IUpdateMessageListener
import com.melreTia.main.R
import com.melreTia.main.databinding.ActivityHomeBinding
import com.melreTia.reassociation.resdk.RESDKActivity
import com.melreTia.reassociation.resdk.RETutorialActivity
import com.torneren.permissionutil.CPCallback
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.BluetoothUtils
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.config.Config
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.galdero.multifix.ui.fix.barcode.ScanBarcode
import com.galdero.multifix.utils.JVMField
import com.galdero.multifix.utils.MultiFixInit
import java.util.concurrent.atomic.AtomicInteger

/**
 * This is the home screen. It is the BLE scanner callback target and can start and stop scans,
 * handle menu actions, and launch the verification, test and MultiFix flows.
 */
class HomeActivity : BaseActivity(), View.OnClickListener, ScannerCallback, IUpdateMessageListener,
    ScanStopCallback, View.OnLongClickListener, CPCallback {
    private var lastTabSelected: ImageView? = null
    private var mLeDeviceListAdapter: LeDeviceListAdapter? = null
    private val smartDeviceList: MutableList<SmartDevice> = mutableListOf()
    private var mScanner: BluetoothLeScanner? = null
    internal var binding: ActivityHomeBinding? = null
    /**
     * Scan filters depend on this value: 5 skips the serial-number filter in showScanList.
     */
    private val smartDeviceTypeSelected = AtomicInteger(0)
    private var handler: Handler? = null
    private val deviceListItemClickListener: AdapterView.OnItemClickListener

    // SCAN DEVICE SYNCHRONIZED:
    // Start scanning for smart/bluetooth devices using the specified scan type and optional filters.
    @SuppressLint("MissingPermission")
    @Synchronized
    private fun showScanList(
        parentFragmentName: String, scanType: ScanType,
        filterSmartDeviceSN: String?, filterSmartDeviceMACAddress: String?
    ) {
        // If the scanner is not initialized yet, create a new instance.
        if (mScanner == null) mScanner = BluetoothLeScanner(
            "HomeActivity", this,
            applicationContext, true, SPreferences.getIsLimitLocation(applicationContext)
        )

        // Bluetooth state is read before the enable prompt below, so turning it on from that
        // dialog still leads to the else branch, and waitForBluetoothOn starts the scan.
        val bluetoothOn = BluetoothUtils.isBluetoothOn(applicationContext)
        val bluetoothLeSupported = BluetoothUtils.isBluetoothLeSupported(applicationContext)
        BluetoothUtils.askUserToEnableBluetoothIfNeeded(
            this as Activity
        )

        // If Bluetooth is enabled and supported, start scanning immediately.
        if (bluetoothOn && bluetoothLeSupported) {
            // Clear the previous list of scanned devices.
            smartDeviceList.clear()
            // The store is emptied before the adapter wraps its device list, so the new list
            // starts empty.
            mScanner?.getDeviceStore()?.clear()

            // Set up the device list UI to show scanned devices.
            mLeDeviceListAdapter = LeDeviceListAdapter(
                this as Activity, mScanner?.getDeviceStore()?.getDeviceList() ?: ArrayList<SmartDevice>()
            )
            binding?.scandevicelistView?.adapter = mLeDeviceListAdapter
            // 0 makes the ListView cache color transparent, so the background shows through while
            // scrolling.
            binding?.scandevicelistView?.cacheColorHint = 0
            binding?.scandevicelistView?.onItemClickListener = deviceListItemClickListener


            // If the selected device type is not 5 and a filter SN is provided, restart the scanner with the filter.
            if (smartDeviceTypeSelected.get() != 5) {
                // If a MAC filter is also given, the next block destroys this scanner and makes a
                // new one, so only the MAC filter is applied in the end.
                if (!filterSmartDeviceSN.isNullOrEmpty()) {
                    // Tear down previous scanner instance.
                    mScanner?.onDestroy()
                    mScanner = null

                    // Recreate the scanner with updated settings.
                    mScanner = BluetoothLeScanner(
                        "HomeActivity", this, applicationContext, true,
                        SPreferences.getIsLimitLocation(applicationContext)
                    )
                    // mScanner is non-null here because it was just assigned.
                    mScanner!!.setSpecificDeviceNameForScanning(filterSmartDeviceSN)
                }
            }

            // If a MAC address filter is provided, reinitialize the scanner to only look for that device.
            if (!filterSmartDeviceMACAddress.isNullOrEmpty()) {
                // Tear down previous scanner instance.
                mScanner?.onDestroy()
                mScanner = null

                // Recreate the scanner with updated settings.
                mScanner = BluetoothLeScanner(
                    "HomeActivity", this, applicationContext, true,
                    SPreferences.getIsLimitLocation(applicationContext)
                )
                mScanner!!.setSpecificMacAddressForScanning(
                    filterSmartDeviceMACAddress
                )
            }

            // Start scanning if it's not already running.
            if (mScanner != null && !mScanner!!.isScanning)
                mScanner?.startScanDevice(-1, true, scanType)

        } else {
            // If Bluetooth is off or unsupported, wait for the user to enable it before continuing.
            waitForBluetoothOn(scanType)
        }
    }

    // WAIT FOR BLUETOOTH ON:
    // Continuously check if Bluetooth is turned on every second.
    // Once it is enabled, reinitialize the device list and start scanning.
    private fun waitForBluetoothOn(scanType: ScanType) {
        // When handler is null nothing is posted and no retry happens. Each pass posts one delayed
        // check, and a failed check posts the next, so polling goes on until Bluetooth is on, the
        // activity is finishing, or an exception occurs.
        handler?.postDelayed({
            try {

                // Skip if activity is no longer active.
                if (isFinishing) return@postDelayed

                // Check Bluetooth status again.
                val bluetoothOn = BluetoothUtils.isBluetoothOn(applicationContext)
                val bluetoothLeSupported = BluetoothUtils.isBluetoothLeSupported(applicationContext)

                if (bluetoothOn && bluetoothLeSupported) {
                    // Prepare device list and adapter for scan results.
                    if (mScanner != null) {
                        // A scanner released by stopDeviceScan while waiting leaves mScanner null,
                        // so this check ends the polling without scanning.
                        smartDeviceList.clear()
                        mScanner?.getDeviceStore()?.clear()

                        mLeDeviceListAdapter = LeDeviceListAdapter(
                            this as Activity,
                            mScanner?.getDeviceStore()?.getDeviceList() ?: ArrayList<SmartDevice>()
                        )
                        binding?.scandevicelistView?.adapter = mLeDeviceListAdapter
                        binding?.scandevicelistView?.cacheColorHint = 0
                        binding?.scandevicelistView?.onItemClickListener = deviceListItemClickListener

                        // Start scanning if it's not already running.
                        if (mScanner != null && !mScanner!!.isScanning)
                            mScanner?.startScanDevice(-1, true, scanType)
                    }
                } else {
                    // Still not enabled, re-check after another second.
                    waitForBluetoothOn(scanType)
                }
            } catch (e: Exception) {
                // The catch block does not re-post, so an exception stops the polling for good.
                MyBugfender.Log.e("HomeActivity", e)
            }
        }, 1000) // Check every 1 second.
    }

    // Checks if Bluetooth is currently turned on.
    // If askUser is true, prompts the user to enable Bluetooth if it is off.
    private fun checkBluetooth(askUser: Boolean): Boolean {
        // Check if Bluetooth is on and if Bluetooth Low Energy (BLE) is supported on this device.
        val bluetoothOn = BluetoothUtils.isBluetoothOn(applicationContext)
        // The result reflects the state before the prompt, so it stays false until a later call
        // after the user enables Bluetooth.
        val bluetoothLeSupported = BluetoothUtils.isBluetoothLeSupported(applicationContext)

        // If 'askUser' is true, show a system dialog asking the user to enable Bluetooth if needed.
        if (askUser) BluetoothUtils.askUserToEnableBluetoothIfNeeded(this as Activity)

        // Return true only if Bluetooth is on and BLE is supported.
        return (bluetoothOn && bluetoothLeSupported)
    }

    // Stops ongoing Bluetooth LE device scanning and releases the scanner.
    override fun stopDeviceScan() {
        // Ensure the scanner instance is not null before attempting to destroy it.
        if (mScanner != null) {
            // Stop scanning and destroy the scanner.
            mScanner?.onDestroy()

            // Clear the scanner reference to indicate it is no longer active.
            mScanner = null
        }
    }

    // Inflates the home menu.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home, menu)
        // Returning true lets the inflated menu be shown.
        return true
    }

    // Hides and shows menu operations based on roles
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Hide backup menu option
        menu.findItem(R.id.action_db_backup)?.isVisible = false

        // Update debug menu text based on local logging status
        menu.findItem(R.id.enable_disable_logging).title =
            if (SPreferences.isLocalLogsEnable(this)) language["DisableDebugging", "Disable Debugging"]
            else language["EnableDebugging", "Enable Debugging"]

        // Set menu titles using localized values
        menu.findItem(R.id.test_and_verify).title = language["TestAndVerify", "Test And Verify"]
        menu.findItem(R.id.action_raw_log).title = language["RawLogs", "Raw Logs"]
        menu.findItem(R.id.action_re_verification).title =
            language["SmartVisionVerification", "Smart Vision Verification"]
        menu.findItem(R.id.action_user_feedback).title =
            language["UserFeedback", "User Feedback"]
        menu.findItem(R.id.action_logout).title = language["Logout", "Logout"]

        // Hide test action
        menu.findItem(R.id.action_test)?.isVisible = false

        // Manage visibility of VH Config and Config based on role
        val vhConfigMenu = menu.findItem(R.id.action_vh_config)
        vhConfigMenu.title = language["VHConfig", "VH Config"]
        val configMenu = menu.findItem(R.id.action_config)
        configMenu.title = language["Config", "Config"]
        // The role check ignores case. This method only ever hides these items and never sets them
        // visible, so other roles keep the visibility from the menu resource.
        if (SPreferences.getRoleName(applicationContext)
                .equals("Supervisor", ignoreCase = true)
        ) {
            vhConfigMenu.isVisible = false
            configMenu.isVisible = false
        }

        // Handle search visibility based on current tab
        menu.findItem(R.id.action_search_device)?.let { searchItem ->
            val tabId = lastTabSelected?.id
            // A null lastTabSelected gives a null id, so search is hidden until the config tab is
            // selected.
            searchItem.isVisible = (tabId == R.id.img_configTab)
        }

        return true
    }



    // Function to launch Re-verification Tutorial
    private fun ReVerification() {
        // Create an intent to start the RETutorialActivity
        val intent = Intent(this, RETutorialActivity::class.java)
        // Add a flag to indicate this is coming from verification flow
        intent.putExtra("key_from_verification", true)
        // Start the RETutorialActivity
        startActivity(intent)
    }

    // Function to launch RESDK test activity
    private fun Test() {
        // Create an intent to start RESDKActivity
        val intent = Intent(this, RESDKActivity::class.java)
        // Start the RESDKActivity
        startActivity(intent)
    }

    // This function handles the initialization and redirection for fixing devices.
    // It sets up the base URL, tokens, app and device details
    // and directory paths required by the MultiFix library before opening the barcode scan screen.
    private fun fixDevices() {

        // Initialize MultiFix library with the app context
        MultiFixInit.init(this)


        // This is the activity itself, used as a Context for the preference and config lookups.
        val context: Context = this

        // 1) Set MultiFix base URL (from server config using current prefix index)
        JVMField.baseUrl = Config.getBaseURL(context, SPreferences.getPrefix_Index(context))
        // 2) Set client code
        JVMField.clientCode = SPreferences.getClientCode(context)
        // 3) Set BD token
        JVMField.bdToken = SPreferences.getBdToken(context)

        // 4) Set the username
        JVMField.userName = SPreferences.getUserName(context)
        JVMField.dfuFileBaseFolder = Constants.getBaseFolder(context)

        // 5) Set the app name
        JVMField.appName = getString(R.string.application_name)
        // 6) Set app version name and code
        JVMField.appVersion = "6.14"
        // Version name and code are fixed strings, not read from package info, so they must be
        // changed by hand to match each build.
        JVMField.appVersionCode = "547"

        // 7) Set device and platform information
        JVMField.osName = AppInfoUtils.getOSVersion()

        JVMField.deviceManufacturer = AppInfoUtils.getDeviceManufacturer()
        JVMField.deviceModel = AppInfoUtils.getDeviceModel()

        // The gateway MAC is the Wi-Fi MAC of this phone.
        JVMField.gwMac = Utils.getWIFIMacAddress(context)
        // JVMField values are global and outlive this call, so the flag is set to false each time
        // to keep a true from an earlier flow from carrying over.
        JVMField.fromTestAndVerify = false

        // The package name is a literal and is not taken from context.packageName.
        JVMField.packageName = "com.melreTia.main"

        // Launch the ScanBarcode activity for device fixing
        val intent = Intent(context, ScanBarcode::class.java)
        // Every JVMField value is assigned above before this launch, so the barcode screen opens
        // with the full configuration already set.
        startActivity(intent)
    }

}
