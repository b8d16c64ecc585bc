/*
 * Runs the home screen, which switches between an outlet list fed by HomeViewModel, a Bluetooth LE
 * scan list that opens device dashboards, and a Virtual Hub status list. onCreate wires the views,
 * starts collecting store state and asks for permissions; when they are granted, isGranted starts
 * the Virtual Hub service and location updates. Tab clicks and onStart destroy the one
 * BluetoothLeScanner held in mScanner, and showScanList builds a new one whose results
 * onDeviceFound narrows by the search-dialog type and the serial or MAC filter. The static
 * homeActivity, set in onCreate and cleared in finishActivity, gates every store refresh and
 * search.
 */
package com.melreTia.main.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.compose.runtime.remember
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bugfender.sdk.MyBugfender
import com.bugfender.sdk.UserFeedback
import com.galdero.multifix.data.local.MultiFixUploadScheduler
import com.galdero.multifix.ui.fix.barcode.ScanBarcode
import com.galdero.multifix.utils.JVMField
import com.galdero.multifix.utils.MultiFixInit
import com.melreTia.adapter.LeDeviceListAdapter
import com.melreTia.adapter.MessageListAdapter
import com.melreTia.adapter.StoreListAdapter
import com.melreTia.adapter.VirtualHubDeviceListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.common.AppInfoUtils
import com.melreTia.common.CommonUtils
import com.melreTia.common.ScanStopCallback
import com.melreTia.logs.LogController
import com.melreTia.main.Common
import com.melreTia.main.ConfigActivity
import com.melreTia.main.Constants
import com.melreTia.main.DashBoardActivity
import com.melreTia.main.IUpdateMessageListener
import com.melreTia.main.Login
import com.melreTia.main.NewDashBoardActivity
import com.melreTia.main.R
import com.melreTia.main.RawLogsActivity
import com.melreTia.main.SettingsActivity
import com.melreTia.main.carelconnection.BrivotecDashboardActivity
import com.melreTia.main.createOutlet.CreateOutletActivity
import com.melreTia.main.databinding.ActivityHomeBinding
import com.melreTia.main.databinding.DialogMultifixUploadProgressBinding
import com.melreTia.main.databinding.DialogSearchSmartDeviceBinding
import com.melreTia.main.home.model.HomeViewModel
import com.melreTia.main.reconnection.REDashboardActivity
import com.melreTia.main.storeDetails.StoreDetailsActivity
import com.melreTia.networkUtils.VHApiCallbackImpl
import com.melreTia.reassociation.resdk.RESDKActivity
import com.melreTia.reassociation.resdk.RETutorialActivity
import com.melreTia.services.UploadDataService
import com.melreTia.services.VHProcessUtils
import com.torneren.location.GetLocationUtils
import com.torneren.permissionutil.CPCallback
import com.torneren.permissionutil.CheckPermission
import com.torneren.permissionutil.model.PermissionModel
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.BluetoothUtils
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceModel
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.Config
import com.zendeto.androidlelibrary.config.DateUtils
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard
import com.zendeto.androidlelibrary.model.HttpModel
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel
import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlinx.coroutines.launch

class HomeActivity : BaseActivity(), View.OnClickListener, ScannerCallback,
    IUpdateMessageListener, ScanStopCallback, View.OnLongClickListener, CPCallback {

    /**
     * Set once in onCreate from the data-bound layout; the rest of the class reaches views through
     * safe calls, so UI work requested while it is null is skipped rather than throwing.
     */
    var binding: ActivityHomeBinding? = null
    /**
     * Binding of the search dialog that searchSmartDevice inflated last; updateSearchDialogUI and
     * validateContent write into it, so a barcode scanned for SEARCH_SMART_DEVICE_RESULT lands in
     * the most recently inflated dialog.
     */
    private var searchSmartDeviceBinding: DialogSearchSmartDeviceBinding? = null
    /**
     * Chooses what onDataRefresh reloads: ALL requests the store list again, OUTLET_NAME repeats
     * the name search. searchOutletByName sets OUTLET_NAME and onClearSearch sets it back to ALL.
     */
    private var findType: FindType = FindType.ALL
    /**
     * Image view of the active tab. Its id decides the highlight in setTab, the panel onStart
     * restores, whether stopBLEScan releases the scanner and whether the device-search menu item
     * shows; a null value reads as id -1, which onStart treats as the installation tab.
     */
    var lastTabSelected: ImageView? = null
    private var vhSyncNow: Button? = null
    /**
     * Last flag passed to startRefreshStoreData; it is stored even when that call returns early
     * because a search query is in the box.
     */
    var fullRefresh = false
    /**
     * Owns store loading and searching; created in onCreate before any refresh, so calls through
     * the safe call before that do nothing.
     */
    internal var homeViewModel: HomeViewModel? = null
    private var storeListAdapter: StoreListAdapter? = null

    /**
     * Rebuilt each time a scan starts, over the scanner's device store list; the item click
     * listener reads the tapped device from it by position, and onDeviceFound replaces its data
     * with the filtered or full list.
     */
    var mLeDeviceListAdapter: LeDeviceListAdapter? = null

    private var messageListAdapter: MessageListAdapter? = null
    /**
     * Main-looper handler created in onCreate. Delayed scan starts, Bluetooth polling and the
     * post-logout navigation are posted on it, and onDestroy removes all its callbacks so none of
     * them runs after the activity is destroyed.
     */
    private var handler: Handler? = null
    /**
     * Rebuilt by initialization and passed to Common.setVirtualHubListAdapter together with the
     * message list it was built over.
     */
    private var mHubListAdapter: VirtualHubDeviceListAdapter? = null
    private var scrollView: ScrollView? = null
    /**
     * Non-cancellable progress dialog shown while pending Multi-Fix logs upload before logout;
     * dismissMultiFixUploadProgressDialog closes it only if it is still showing.
     */
    private var multiFixUploadProgressDialog: Dialog? = null
    private var getLocationUtils: GetLocationUtils? = null
    private var checkPermission: CheckPermission? = null
    private var barcodeScannerManager: BarcodeScannerManager? = null
    /**
     * The one BLE scanner instance. Tab switches, onStart, clearFilter and the cooler lookup call
     * onDestroy on it and set it to null, and showScanList creates a new one whenever it finds
     * null.
     */
    private var mScanner: BluetoothLeScanner? = null
    /**
     * Pull-to-refresh on the scan list: the device store is cleared off the main thread, then one
     * second later, on the main thread, the scan starts again with the current serial and MAC
     * filters. The finally block queues that restart even when clearing throws.
     */
    private var onRefreshListener: SwipeRefreshLayout.OnRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        binding?.swipeRefreshscandeviceWidget?.setRefreshing(true)
        setProgressBarIndeterminateVisibility(true)
        // The device store is cleared off the UI thread, on a new single-thread executor for each
        // refresh, which ends once the task has run.
        val executorService = Executors.newSingleThreadExecutor()
        executorService.execute {
            try {
                mScanner?.let { bluetoothLeScanner ->
                    bluetoothLeScanner?.let {
                        (it.deviceStore as BluetoothLeDeviceStore?)?.clear()
                    }
                }
            } finally {
                // The finally block runs on the executor thread, so the restart is moved to the UI
                // thread before the handler and views are touched.
                runOnUiThread {
                    handler?.let {
                        it.postDelayed({
                            // The activity can close during the one-second delay; this check keeps
                            // a scan from starting on a finishing activity.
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
        // shutdown does not cancel the task already queued; it lets that task run and then lets
        // the thread end, so each refresh leaves no idle thread behind.
        executorService.shutdown()
    }
    /**
     * Request code of the barcode scan in progress, or -1 when none; handleScanner sets it and the
     * success and failure callbacks reset it.
     */
    private var barcodeRequestCode = -1
    /**
     * Device-name filter for the scan; empty means unfiltered. showScanList installs it on the
     * scanner only when it is non-empty and the selected type is not 5, and onDeviceFound compares
     * device names with it for types 2 to 6.
     */
    private var filterSmartDeviceSN: String = ""
    /**
     * MAC address filter; empty means unfiltered. When it is non-empty, showScanList rebuilds the
     * scanner to look for that address only, and onDeviceFound matches device addresses against it
     * for type 1.
     */
    private var filterSmartDeviceMACAddress: String = ""

    /**
     * Opens the dashboard for a tapped scan result. A permission gate runs first, then the
     * device's BLE type picks the screen; types with no screen get a toast naming the device
     * family.
     */
    private val deviceListItemClickListener: AdapterView.OnItemClickListener = object : AdapterView.OnItemClickListener {
        override fun onItemClick(
            adapterView: AdapterView<*>?,
            view: View,
            index: Int,
            l: Long
        ) {
            val activity: Activity = this@HomeActivity
            activity.runOnUiThread {
                // Scrolls the enclosing page to the top before any dashboard opens or a toast
                // appears.
                if (scrollView != null) {
                    scrollView!!.fullScroll(View.FOCUS_UP)
                    scrollView!!.pageScroll(View.FOCUS_UP)
                }
                // Any one of the three module-access preferences grants access to every device
                // type.
                var hasFullAccess = false
                if (SPreferences.getFactorySetupModuleAccess(applicationContext) || SPreferences.getProvisionDeviceModuleAccess(
                        applicationContext
                    ) || SPreferences.getDeviceDiagnosticsModuleAccess(applicationContext)
                ) {
                    hasFullAccess = true
                }
                val forDashboardActivity = mLeDeviceListAdapter?.getItem(index)
                // Rejects the tap when there is no item at that position, or when the user has no
                // module access and is not a Supervisor tapping a SmartTagAON. For example, a
                // Supervisor without module access passes for a SmartTagAON but gets the toast for
                // any other type, while a user with any module access passes for every type.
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

                // Smart devices stop the scan (only while the configuration tab is active, see
                // stopBLEScan) and hand the device over through the static
                // Utils.smartDeviceForDashboardActivity before a dashboard starts.
                if (forDashboardActivity.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE) {
                    stopBLEScan()
                    Utils.smartDeviceForDashboardActivity = forDashboardActivity
                    // A Supervisor tapping a SmartTagAON goes to NewDashBoardActivity, and only
                    // when Utils.hasDeviceAccess approves that device's address; otherwise a toast
                    // shows and nothing opens. Every other smart device opens DashBoardActivity.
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

                // Wellington and Thinc devices cannot be opened here; the localized message gets
                // the family name in its %s placeholder.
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
                // Retail Eye devices follow the same hand-over as Brivotec: stop the scan, store
                // the device in Utils.smartDeviceForDashboardActivity, then open
                // REDashboardActivity.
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
    /**
     * Listens for the local broadcast registered by setUpLogReceiver. When logging finishes it
     * shows the log popup if the activity is still alive, and otherwise stores the show-popup
     * preference instead.
     */
    private val logReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            Log.d(TAG, "onReceive: => Logs stopped")
            if ("om.melreTia.logs.LOG_FINISHED" == intent.action) {
                if (!isFinishing) {
                    runOnUiThread { LogController.showPopup(this@HomeActivity) }
                } else {
                    SPreferences.setShowPopUp(applicationContext, true)
                }
            }
        }
    }

    /**
     * Device type chosen in the search dialog: 0 none, then 1 Insigma, 2 Brivotec, 3 Wellington, 4
     * Nexo, 5 Retail Eye, 6 Smart BLE Tracker, following the radio buttons in searchSmartDevice.
     * showScanList and onDeviceFound read it to decide how results are filtered, and clearFilter
     * resets it to 0.
     */
    private val smartDeviceTypeSelected = AtomicInteger(0)
    /**
     * Filtered result list shown while a type is selected; onDeviceFound only adds to it when it
     * is empty and otherwise overwrites index 0, so it holds at most one device.
     */
    private val smartDeviceList: MutableList<SmartDevice> = ArrayList()
    /**
     * Time of the last list refresh in onDeviceFound, used to limit refreshes to one every 700 ms.
     */
    private var deviceFoundTime = System.currentTimeMillis()

    /**
     * Receives the result of StoreDetailsActivity opened from an outlet row. On RESULT_OK it reads
     * the store ids and approval flag, falling back to 0 and false when extras are missing, asks
     * the view model to update the asset count and, when a pair comes back, passes both parts to
     * the adapter.
     */
    private val outletSetupLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            Log.e(TAG, "resultReturn createOutletLauncher: $result")
            if (result.resultCode == Activity.RESULT_OK) {
                // The ?: 0 after the safe call covers a null result Intent, since getIntExtra
                // already falls back to 0 when only the extra is missing.
                val storeId = result.data?.getIntExtra("storeId", 0)?:0
                val isStoreApproved = result.data?.getBooleanExtra("isStoreApproved", false)?:false
                val approvedStoreId = result.data?.getIntExtra("approvedStoreId", 0)?:0

                MyBugfender.Log.i(
                    TAG,
                    "outletSetupLauncher >> storeId: $storeId, isApproved: $isStoreApproved, approvedStoreId: $approvedStoreId"
                )

                var isAssetCountUpdated = homeViewModel?.updateStoreAssetCount(
                    storeId = storeId,
                    approvedStoreId = approvedStoreId,
                    isStoreApproved = isStoreApproved
                )

                // A null result leaves the outlet list unchanged.
                isAssetCountUpdated?.let {
                    storeListAdapter?.updateData(it.first, it.second)
                }
            }
        }

    /**
     * After an outlet is created, clearing the query makes onQueryTextChange run with empty text,
     * which requests a full store reload; the not-found card is then removed and a success dialog
     * shown.
     */
    private val createOutletLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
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
     * Reads encrypted blocks from a bundled asset, decrypts each with
     * AdvancedEncryptionStandard.decryptWithKey, joins the results one per line and saves the text
     * to Downloads. onCreate calls it only in debuggable builds. An exception from any block skips
     * the save for all of them.
     */
    private fun decryptLogs() {
        Log.d("decryptLogs", "decryptLogs: start")
        val advancedEncryptionStandard = AdvancedEncryptionStandard(this)
        val blocks = readBase64Blocks(this, "debug_log_1.txt")
        Log.d("HomeActivity", "decryptLogs: list => $blocks")
        try {
            val builder = StringBuilder()
            for (block in blocks) {
                builder.append(advancedEncryptionStandard.decryptWithKey(block))
                builder.append("\n")
            }
            saveToDownloads(this, "debug_log_11_decrypted", builder.toString())
            Log.d("decryptLogs", "decryptLogs: written to file")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.d("decryptLogs", "decryptLogs: end")
    }

    /**
     * Splits an asset into blocks separated by blank lines, joining the trimmed lines of each
     * block with no separator. For the lines "AB", " CD ", "", "EF" it returns ["ABCD", "EF"]. If
     * the asset is missing or unreadable the exception is printed and the blocks read so far are
     * returned, which is an empty list when opening fails.
     */
    private fun readBase64Blocks(context: Context, filename: String): List<String> {
        val result = mutableListOf<String>()

        try {
            val inputStream = context.assets.open(filename)
            val reader = BufferedReader(InputStreamReader(inputStream))

            val currentBlock = StringBuilder()
            var line: String?

            while (reader.readLine().also { line = it } != null) {
                // The predicate trims every character up to and including space, so tabs, carriage
                // returns and other control characters go as well.
                val trimmedLine = line!!.trim { it <= ' ' }

                if (trimmedLine.isEmpty()) {
                    // End of a block
                    if (currentBlock.isNotEmpty()) {
                        result.add(currentBlock.toString())
                        currentBlock.setLength(0)
                    }
                } else {
                    // Append line to current Base64 block
                    currentBlock.append(trimmedLine)
                }
            }

            // Add last block if file doesn't end with a blank line
            if (currentBlock.isNotEmpty()) {
                result.add(currentBlock.toString())
            }

            reader.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }


   /**
    * Writes text through MediaStore into the Downloads collection. The row is inserted with
    * IS_PENDING set to 1, written, then updated to 0, so other apps see the file only once its
    * bytes are in place. Below Android Q the uri is null and nothing is written; if writing
    * throws, the exception is printed and the row stays pending.
    */
   fun saveToDownloads(context: Context, fileName: String?, content: String) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "text/plain")
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        // MediaStore.Downloads exists only from API 29, hence the version check.
        val uri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else null

        val item = uri?.let { context.contentResolver.insert(it, values) }

        if (item != null) {
            try {
                val stream = context.contentResolver.openOutputStream(item)
                if (stream != null) {
                    stream.write(content.toByteArray())
                    stream.close()
                }

                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                context.contentResolver.update(item, values, null, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Order matters here: the static homeActivity is set before the first refresh that checks it,
     * the view model exists before collectStoreList and startRefreshStoreData use it, and the
     * handler is created before anything can post delayed scans through it. Permission checking
     * runs near the end, once the views are set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The indeterminate progress feature must be requested before setContentView; the
        // setProgressBarIndeterminateVisibility calls throughout the class depend on it.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS)
        homeActivity = this
        homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home) as ActivityHomeBinding
        binding?.setIsLoading(false)
        MultiFixUploadScheduler.checkAndResumePendingUploadsOnLaunch(this)

        try {
            DateUtils.convertDateTimeToTimestamp("7/6/2026 1:02:14 PM", "M/d/yyyy h:mm:ss a")
            MyBugfender.Log.e("HomeActivity", "timestamp > timestamp")
        }catch (ex:Exception){
            ex.printStackTrace()
        }

        binding?.let { homeBinding ->
            setLogoInActionBar(homeBinding.toolBarLayout.toolbar)
            homeBinding.toolBarLayout.title.text = getString(R.string.application_name)

            CommonUtils.setOnApplyWindowInsetsListener(homeBinding.root)

            try {
                // The toolbar subtitle shows "v" followed by the package's versionName; a lookup
                // failure is logged and leaves the subtitle as laid out.
                val pInfo = packageManager.getPackageInfo(packageName, 0)
                homeBinding.toolBarLayout.subTitle.text = "v" + pInfo.versionName
            } catch (ex: Exception) {
                MyBugfender.Log.e("HomeActivity", ex)
            }

            initBarcodeScanner()
            handler = Handler(Looper.getMainLooper())
            setUpLogReceiver()

            homeBinding.swipeRefreshscandeviceWidget.setOnRefreshListener(onRefreshListener)


            homeBinding.txtInstallationTab.text = language!!["Installation", "Installation"]
            homeBinding.imgInstallationTab.setOnClickListener(this)
            homeBinding.txtConfigurationTab.text = language!!["Configuration", "Configuration"]
            homeBinding.imgConfigTab.setOnClickListener(this)
            homeBinding.txtVHTab.text = language!!["VirtualHub", "Virtual Hub"]
            homeBinding.imgVhTab.setOnClickListener(this)

            homeBinding.txtMultiFixTab.text = language!!["MultiFix", "Multi-Fix"]
            homeBinding.llayMultiFixTab.setOnClickListener(this)

            homeBinding.searchPanelLayout.edtSearchView.queryHint = language!!["SearchOutlets", "Search Outlets"]

            // The bundled log asset is decrypted to Downloads only when the app is built
            // debuggable.
            if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                decryptLogs()
            }

            // A submit and every non-empty edit both run searchOutletByName, so results follow the
            // typed text. Emptying the box hides the keyboard, resets findType through
            // onClearSearch and requests a full store reload.
            homeBinding.searchPanelLayout.edtSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    searchOutletByName(null)
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    if (TextUtils.isEmpty(newText)) {
                        Utils.hideSoftKeyboard(homeBinding.searchPanelLayout.edtSearchView)
                        homeBinding.searchPanelLayout.edtSearchView.clearFocus()
                        onClearSearch(null)
                        startRefreshStoreData(true)
                    } else {
                        searchOutletByName(null)
                    }
                    return false
                }

            })

            homeBinding.outletListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Check if the user is actively dragging the list
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // Hide the keyboard
                        Utils.hideSoftKeyboard(this@HomeActivity)
                        // Clear focus from the search view
                        homeBinding.searchPanelLayout.edtSearchView.clearFocus()
                    }
                }
            })

            // The request code tells validateContent to treat the scanned value as an asset serial
            // and look the cooler up.
            homeBinding.searchPanelLayout.btnScanCoolerBarcode.setOnClickListener { v -> handleScanner(v, SCANNER_ASSET_SERIAL_RESULT) }
            homeBinding.searchPanelLayout.btnScanCoolerBarcode.text = language!!["AssetBarcodeScan", "Tap to scan asset barcode"]

            homeBinding.virtualHubStatus.setOnClickListener(this)
            homeBinding.virtualHubStatus.setOnLongClickListener(this)
            homeBinding.virtualHubStatus.setVisibility(View.GONE)

            // The adapter is built over Common.getLogList() and registered with Common;
            // finishActivity sets that registration back to null.
            messageListAdapter = MessageListAdapter(Common.getLogList(), this)
            Common.setMessageListAdapter(messageListAdapter)
            homeBinding.messageList.adapter = messageListAdapter

            homeBinding.txtServer.text = """${language!!["Server", "Server"]} : ${SPreferences.getServerName(this)}"""
            homeBinding.txtUsername.text = """${language!!["Username", "Username"]} : ${SPreferences.getUserName(this)}"""
            homeBinding.txtAssestSerialLabel.text = language!!["AssetSerial", "Asset Serial#"]

            // Every panel starts hidden; onStart, which runs after onCreate, shows the one that
            // matches lastTabSelected.
            homeBinding.outletListView.visibility = View.GONE
            homeBinding.llayConfigTab.visibility = View.GONE
            homeBinding.vhlistView.visibility = View.GONE
            homeBinding.messageList.visibility = View.GONE
            homeBinding.vhSyncBottomLayout.visibility = View.GONE
            homeBinding.vhSyncNow.text = language!!["SyncNow", "Sync Now"]
            vhSyncNow = homeBinding.vhSyncNow

            // Supervisors land on the configuration tab with the installation and Virtual Hub tabs
            // hidden; everyone else starts on installation.
            if (SPreferences.getRoleName(applicationContext).equals("Supervisor", ignoreCase = true)) {
                lastTabSelected = homeBinding.imgConfigTab
                homeBinding.imgInstallationTab.visibility = View.GONE
                homeBinding.imgVhTab.visibility = View.GONE
            } else {
                lastTabSelected = homeBinding.imgInstallationTab
            }
            setTab()

            val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            homeBinding.outletListView.addItemDecoration(dividerItemDecoration)

            // The collector is set up before the first load is requested; repeatOnLifecycle runs
            // it only while the activity is at least STARTED, so results are handled once onStart
            // has run.
            collectStoreList()
            startRefreshStoreData(true)
            homeViewModel?.setupSearchFlow()
            // A launch intent with key_vh set switches straight to the Virtual Hub tab and builds
            // the hub adapter.
            vhLaunch(intent, false)
            // The activity passes itself as the CPCallback; permission and activity results reach
            // this helper from onRequestPermissionsResult and onActivityResult.
            checkPermission = CheckPermission(this, null, this)
            checkPermission!!.IsPermissionsGranted(null)
            // Tapping the current-filter label drops the filter and restarts an unfiltered scan.
            homeBinding.txtSearchSmartDevice.setOnClickListener { clearFilter() }
            optionUpdateCancelRefreshData()
        }
    }

    /**
     * Registered on the local broadcast manager, so only broadcasts sent inside this app reach
     * logReceiver; onDestroy unregisters it.
     */
    private fun setUpLogReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(logReceiver, IntentFilter().apply {
            addAction("om.melreTia.logs.LOG_FINISHED")
        })
    }

    /**
     * Highlights the active tab's label and icon with colorPrimaryDark, greys the other two and
     * disables only the active icon, so tapping it again does nothing. An id that matches none of
     * the three tabs, including -1 for null, leaves colours and enabled states unchanged.
     */
    private fun setTab() {
        val homeBinding: ActivityHomeBinding? = binding
        if (homeBinding != null) {
            val lastSelectedTab: Int = lastTabSelected?.id ?: -1
            if (lastSelectedTab == R.id.img_installationTab) {
                homeBinding.txtInstallationTab.setTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimaryDark, null))
                homeBinding.txtConfigurationTab.setTextColor(ResourcesCompat.getColor(resources, R.color.coke_platinum_gray, null))
                homeBinding.txtVHTab.setTextColor(ResourcesCompat.getColor(resources, R.color.coke_platinum_gray, null))
                homeBinding.imgInstallationTab.setColorFilter(ResourcesCompat.getColor(resources, R.color.colorPrimaryDark, null))
                homeBinding.imgConfigTab.setColorFilter(ResourcesCompat.getColor(resources, R.color.coke_platinum_gray, null))
                homeBinding.imgVhTab.setColorFilter(ResourcesCompat.getColor(resources, R.color.coke_platinum_gray, null))
                homeBinding.imgInstallationTab.isEnabled = false
                homeBinding.imgConfigTab.isEnabled = true
                homeBinding.imgVhTab.isEnabled = true
            } else if (lastSelectedTab == R.id.img_configTab) {
                homeBinding.txtInstallationTab.setTextColor(ResourcesCompat.getColor(resources, R.color.coke_platinum_gray, null))
                homeBinding.txtConfigurationTab.setTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimaryDark, null))
                homeBinding.txtVHTab.setTextColor(ResourcesCompat.getColor(resources, R.color.coke_platinum_gray, null))
                homeBinding.imgInstallationTab.setColorFilter(ResourcesCompat.getColor(resources, R.color.coke_platinum_gray, null))
                homeBinding.imgConfigTab.setColorFilter(ResourcesCompat.getColor(resources, R.color.colorPrimaryDark, null))
                homeBinding.imgVhTab.setColorFilter(ResourcesCompat.getColor(resources, R.color.coke_platinum_gray, null))
                homeBinding.imgInstallationTab.isEnabled = true
                homeBinding.imgConfigTab.isEnabled = false
                homeBinding.imgVhTab.isEnabled = true
            } else if (lastSelectedTab == R.id.img_vhTab) {
                homeBinding.txtInstallationTab.setTextColor(ResourcesCompat.getColor(resources, R.color.coke_platinum_gray, null))
                homeBinding.txtConfigurationTab.setTextColor(ResourcesCompat.getColor(resources, R.color.coke_platinum_gray, null))
                homeBinding.txtVHTab.setTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimaryDark, null))
                homeBinding.imgInstallationTab.setColorFilter(ResourcesCompat.getColor(resources, R.color.coke_platinum_gray, null))
                homeBinding.imgConfigTab.setColorFilter(ResourcesCompat.getColor(resources, R.color.coke_platinum_gray, null))
                homeBinding.imgVhTab.setColorFilter(ResourcesCompat.getColor(resources, R.color.colorPrimaryDark, null))
                homeBinding.imgInstallationTab.isEnabled = true
                homeBinding.imgConfigTab.isEnabled = true
                homeBinding.imgVhTab.isEnabled = false
            }
        }
    }


    /**
     * Builds the map of runtime permissions to request, keyed by permission name with a localized
     * label. Entries depend on the API level: storage only up to P, background location from Q,
     * Bluetooth scan and connect from S, notifications from Tiramisu and foreground-service
     * location from Upside Down Cake. On an API 33 device that gives seven entries: camera, fine
     * location, coarse location, background location, Bluetooth scan, Bluetooth connect and
     * notifications.
     */
    public override fun getPermissionModelList(): MutableMap<String, PermissionModel> {
        val permissionList: MutableMap<String, PermissionModel> = HashMap()
        permissionList[Manifest.permission.CAMERA] = PermissionModel(language!!["Camera", "Camera"], 0)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissionList[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PermissionModel(language!!["Storage", "Storage"], 0)
            permissionList[Manifest.permission.READ_EXTERNAL_STORAGE] = PermissionModel("", 0)
        }

        permissionList[Manifest.permission.ACCESS_FINE_LOCATION] = PermissionModel(language!!["Location", "Location"], 0)
        permissionList[Manifest.permission.ACCESS_COARSE_LOCATION] = PermissionModel("", 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionList[Manifest.permission.ACCESS_BACKGROUND_LOCATION] = PermissionModel("", 0)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionList[Manifest.permission.BLUETOOTH_SCAN] = PermissionModel(language!!["BluetoothScan", "Bluetooth Scan"], 0)
            permissionList[Manifest.permission.BLUETOOTH_CONNECT] = PermissionModel(language!!["BluetoothConnect", "Bluetooth Connect"], 0)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList[Manifest.permission.POST_NOTIFICATIONS] = PermissionModel(language!!["Notification", "Notification"], 0)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissionList[Manifest.permission.FOREGROUND_SERVICE_LOCATION] = PermissionModel("", 0)
        }
        return permissionList
    }

    /**
     * Runs once permissions are granted. It starts the Virtual Hub service and location updates,
     * then stores the run-as-service preference: false for Supervisors, true for everyone else,
     * who also send the local Virtual Hub start broadcast.
     */
    override fun isGranted() {
        CommonUtils.startVHService(applicationContext)
        getLocationUtils = GetLocationUtils(this, null, true, false, true)
        getLocationUtils!!.onCreate()
        if (SPreferences.getRoleName(applicationContext).equals("Supervisor", ignoreCase = true)) {
            SPreferences.setRunAsService(this, false)
        } else {
            SPreferences.setRunAsService(this, true)
            val localIntent = Intent("ovte.VH.Start.Action")
            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent)
        }

    }


    override fun onStopApp() {
        finish()
    }


    /**
     * A relaunch of the running activity switches to the Virtual Hub panel when key_vh is set, but
     * with isNewIntent true the hub adapter is not rebuilt; invalidating the menu lets the search
     * item follow the current tab.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        vhLaunch(intent, true)
        optionUpdateCancelRefreshData()
        invalidateOptionsMenu()
    }

    /**
     * Sends the auto-login broadcast when the unauthorized-login flag is clear and the stored API
     * version response equals 1; onResume sends the same broadcast in the opposite case, when the
     * flag is set.
     */
    private fun optionUpdateCancelRefreshData() {
        if (!SPreferences.getIsUnauthorizedLoginRequired(this) && SPreferences.getAPIVersionResponse(this) == 1) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("ovte.auto.Login.Action"))
        }
    }

    /**
     * Switches to the Virtual Hub panel only when the intent's extras set key_vh to true and
     * VHProcessUtils.canRunService allows it. The scanner is released first, the sync button is
     * enabled only when the status text contains the waiting message, and the hub adapter is built
     * only on the first launch from onCreate.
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
                    setVHSyncEnabled(virtualHubStatus.text.toString().contains("Waiting for next execution"))
                    outletDownloadLayout.visibility = View.GONE
                    vhSyncBottomLayout.visibility = View.VISIBLE
                    setTab()
                }
                if (!isNewIntent) {
                    setProgressBarIndeterminateVisibility(true)
                    initialization()
                }
            }
        }
    }

    /**
     * Shows outlet download progress as downloaded over total, with the total read from
     * preferences; for 40 downloaded and a stored count of 120 the label reads "Outlet Downloaded:
     * 40/120". A count of zero or less puts the wait message in the label but hides the label,
     * leaving only the divider visible.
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
     * Can be called from any thread; the work is posted to the UI thread. A null or empty message
     * hides the status label, any other message shows it with that text, and nothing happens once
     * the activity is finishing.
     */
    @Synchronized
    fun updateStatus(message: String?) {
        try {
            if (!isFinishing) {
                runOnUiThread {
                    try {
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

    /**
     * Teardown order: the log receiver is unregistered, all pending handler work is dropped so no
     * delayed scan or navigation fires afterwards, finishActivity releases location, permission
     * and scanner helpers, and the barcode scanner manager is released last.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logReceiver)
        handler?.removeCallbacksAndMessages(null)
        finishActivity()
        barcodeScannerManager?.apply {
            barcodeScannerManager?.onDestroy(this@HomeActivity)
        }
    }

    /**
     * Releases the location helper, the permission helper and the scanner, unregisters the message
     * adapter from Common and clears the static homeActivity. logout also calls it, and once
     * homeActivity is null startRefreshStoreData, onDataRefresh and startSearchLocation do
     * nothing.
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
            homeActivity = null
        } catch (e: Exception) {
            MyBugfender.Log.e("HomeActivity", e)
        }
    }


    /**
     * Each return to the foreground shows a pending log popup, registers for Virtual Hub status
     * until onPause, checks doze whitelisting, requests location and sets the sync button from the
     * status text. The working-hours check comes after that, so outside working hours the button
     * ends up grey even when the status text would enable it.
     */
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

        // Applies only when the run-only-in-working-hours preference is on; inside the clock-in
        // and clock-out window the button keeps the state set above.
        if (SPreferences.getRunOnlyInWorkingHours(this)) {
            if (CommonUtils.isWorkingClockInOutTime(this)) {
                MyBugfender.Log.d("HomeActivity", "Current Time in Between Working Hours Clock In Time and Clock Out Time.")
            } else {
                MyBugfender.Log.d("HomeActivity", "Current Time Not in Between Working Hours Clock In Time and Clock Out Time.")
                vhSyncNow?.setBackgroundColor(Color.GRAY)
                vhSyncNow?.isEnabled = false
            }

        }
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
     * Permission results go to both the location helper and the permission checker, so each sees
     * every result.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        getLocationUtils?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        checkPermission?.apply {
            checkPermission?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Releases the scanner only while the configuration tab is active, which is where the scan
     * results that call this are tapped; on other tabs the scanner is left to the tab-switch code.
     */
    private fun stopBLEScan() {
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


    /**
     * Each start drops the scanner, then restores the panel of lastTabSelected. The configuration
     * tab starts a new scan after one second while the refresh spinner shows; a null or unknown
     * tab falls back to the installation tab with every panel hidden and requests a store load
     * without full refresh.
     */
    override fun onStart() {
        super.onStart()
        if (mScanner != null) {
            mScanner?.onDestroy()
        }
        mScanner = null

        binding?.apply {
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


    /**
     * Tab clicks swap panels, each first releasing the scanner. Configuration also needs Bluetooth
     * on, and Virtual Hub needs both VHProcessUtils.canRunService and Bluetooth, or the user gets
     * a toast. When Bluetooth is off, checkBluetooth prompts the user and the tab stays as it was,
     * but the menu is still invalidated.
     */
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
                    // With a query still in the box and no matching rows, the not-found card is
                    // shown again; startRefreshStoreData below returns early in this case, so the
                    // search results stay.
                    if (query.isNotEmpty() && (storeListAdapter?.itemCount ?: 0) == 0) {
                        showOutletNotFoundView()
                    }
                    setTab()
                    startRefreshStoreData(fullRefresh = false)
                    invalidateOptionsMenu()
                }

                R.id.img_configTab -> {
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
                            // The sync button is enabled only when the last status text contains
                            // the waiting-for-next-execution message.
                            setVHSyncEnabled(virtualHubStatus.text.toString().contains("Waiting for next execution"))
                        }
                    } else {
                        Toast.makeText(this@HomeActivity, language.get("RunAsServiceVHConfigMessage", "Please check Run as service option from VH config menu option"), Toast.LENGTH_LONG).show()
                    }
                    invalidateOptionsMenu()
                }

                // A click on the status shows the hub list; a long click, in onLongClick, shows
                // the message log instead.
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
        // Returning true consumes the long click for every view, so no click follows it.
        return true
    }

    /**
     * Restarts the Virtual Hub through the stop-start broadcast and shows its list with a fresh
     * adapter; while Bluetooth is off nothing happens apart from the enable prompt.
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
     * Builds a new hub adapter over Common's Virtual Hub message list, registers it with Common
     * and attaches it to the list view, replacing any adapter from before.
     */
    private fun initialization() {
        mHubListAdapter = VirtualHubDeviceListAdapter(Common.getVirtualHubMessageList(), this)
        Common.setVirtualHubListAdapter(mHubListAdapter)
        binding?.vhlistView?.adapter = mHubListAdapter
    }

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

        // Bluetooth state is read before the enable prompt, so if the user turns Bluetooth on from
        // that prompt this call still goes to waitForBluetoothOn, which notices the change within
        // a second.
        val bluetoothOn = BluetoothUtils.isBluetoothOn(applicationContext)
        val bluetoothLeSupported = BluetoothUtils.isBluetoothLeSupported(applicationContext)
        BluetoothUtils.askUserToEnableBluetoothIfNeeded(
            this as Activity
        )

        // If Bluetooth is enabled and supported, start scanning immediately.
        if (bluetoothOn && bluetoothLeSupported) {
            // Clear the previous list of scanned devices.
            smartDeviceList.clear()
            // Clearing the store before the adapter is built makes each new scan start from an
            // empty list.
            mScanner?.getDeviceStore()?.clear()

            // Set up the device list UI to show scanned devices.
            mLeDeviceListAdapter = LeDeviceListAdapter(
                this as Activity, mScanner?.getDeviceStore()?.getDeviceList() ?: ArrayList<SmartDevice>()
            )
            binding?.scandevicelistView?.adapter = mLeDeviceListAdapter
            binding?.scandevicelistView?.cacheColorHint = 0
            binding?.scandevicelistView?.onItemClickListener = deviceListItemClickListener


            // If the selected device type is not 5 and a filter SN is provided, restart the scanner with the filter.
            if (smartDeviceTypeSelected.get() != 5) {
                if (!filterSmartDeviceSN.isNullOrEmpty()) {
                    // Tear down previous scanner instance.
                    mScanner?.onDestroy()
                    mScanner = null

                    // Recreate the scanner with updated settings.
                    mScanner = BluetoothLeScanner(
                        "HomeActivity", this, applicationContext, true,
                        SPreferences.getIsLimitLocation(applicationContext)
                    )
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
                // When both filters are set, this rebuild replaces the scanner that carried the
                // name filter, so only the MAC filter is on the scanner that starts; name matching
                // still happens in onDeviceFound.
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
        // Polls once a second with no limit until Bluetooth is on or the activity is finishing.
        // When Bluetooth comes on the scan starts only if mScanner still exists; if a tab switch
        // or filter change released it meanwhile, polling simply ends.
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
                MyBugfender.Log.e("HomeActivity", e)
            }
        }, 1000) // Check every 1 second.
    }

    // Checks if Bluetooth is currently turned on.
    // If askUser is true, prompts the user to enable Bluetooth if it is off.
    private fun checkBluetooth(askUser: Boolean): Boolean {
        // Check if Bluetooth is on and if Bluetooth Low Energy (BLE) is supported on this device.
        val bluetoothOn = BluetoothUtils.isBluetoothOn(applicationContext)
        // Both values are read before the prompt, so a call that shows the prompt still returns
        // false and the user has to tap again after enabling Bluetooth.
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
        if (SPreferences.getRoleName(applicationContext)
                .equals("Supervisor", ignoreCase = true)
        ) {
            // Supervisors get neither configuration entry in the menu.
            vhConfigMenu.isVisible = false
            configMenu.isVisible = false
        }

        // Handle search visibility based on current tab
        menu.findItem(R.id.action_search_device)?.let { searchItem ->
            val tabId = lastTabSelected?.id
            // The search item shows only on the configuration tab; tab clicks call
            // invalidateOptionsMenu so this runs again after each switch.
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


        val context: Context = this

        // 1) Set MultiFix base URL (from server config using current prefix index)
        JVMField.baseUrl = Config.getBaseURL(context, SPreferences.getPrefix_Index(context))
        // 2) Set client code
        JVMField.clientCode = SPreferences.getClientCode(context)
        // 3) Set BD token
        JVMField.bdToken = SPreferences.getBdToken(context)

        // 4) Set the username
        JVMField.userName = SPreferences.getUserName(context)
        // Base folder handed to the Multi-Fix library for its DFU files.
        JVMField.dfuFileBaseFolder = Constants.getBaseFolder(context)

        // 5) Set the app name
        JVMField.appName = getString(R.string.application_name)
        // 6) Set app version name and code
        JVMField.appVersion = "6.14"
        // Version name and code are fixed strings here rather than read from the package manager;
        // the test-and-verify menu branch sets the same two values and must change with these.
        JVMField.appVersionCode = "547"

        // 7) Set device and platform information
        JVMField.osName = AppInfoUtils.getOSVersion()

        JVMField.deviceManufacturer = AppInfoUtils.getDeviceManufacturer()
        JVMField.deviceModel = AppInfoUtils.getDeviceModel()

        JVMField.gwMac = Utils.getWIFIMacAddress(context)
        // false marks the normal Multi-Fix flow; the test-and-verify menu entry sets the same
        // fields with this flag true.
        JVMField.isFromTestAndVerify = false

        JVMField.packageName = "com.melreTia.main"

        // Launch the ScanBarcode activity for device fixing
        val intent = Intent(context, ScanBarcode::class.java)
        // ScanBarcode is started after every JVMField value is assigned; moving the launch earlier
        // would start it before they are set.
        startActivity(intent)
    }

    /**
     * The Virtual Hub config item returns at once; every other item is handled in the when block
     * and then also passed to super.onOptionsItemSelected, whose return value becomes the result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val homeActivity = this@HomeActivity
        val intent = Intent(homeActivity, SettingsActivity::class.java)
        if (item.itemId == R.id.action_vh_config) {
            startActivity(intent)
            return true
        }
        when (item.itemId) {
            R.id.action_config -> {
                val config_intent = Intent(homeActivity, ConfigActivity::class.java)
                config_intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(config_intent)
            }

            R.id.action_raw_log -> {
                val i = Intent(homeActivity, RawLogsActivity::class.java)
                startActivity(i)
            }

            R.id.action_user_feedback -> UserFeedback.sendFeedback(this)
            R.id.action_db_backup -> Utils.copyDBToLocal(this)
            R.id.action_test -> Test()
            R.id.action_re_verification -> ReVerification()
            // Logout needs a network connection, since AsyncDoLogout calls the server; offline the
            // user only sees the check-internet dialog.
            R.id.action_logout -> if (!Utils.isNetworkAvailable(homeActivity)) {
                Common.showAlertDialog(
                    this,
                    language.get(
                        "CheckInternet",
                        "Please check your internet connection and try again."
                    ),
                    null,
                    false
                )
            } else {
                val activity = this
                // Warn before logging out while multifix logs are still waiting to be uploaded
                MultiFixUploadScheduler.checkPendingUploads(homeActivity, object : MultiFixUploadScheduler.PendingUploadCheckCallback {
                    override fun onResult(isPending: Boolean) {
                    // The pending-upload check answers through a callback, so the activity is
                    // checked to be alive before any dialog is shown.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        if (isPending) {
                            val builder = AlertDialog.Builder(activity)
                            val dialog: AlertDialog = builder.create()
                            dialog.setCancelable(false)
                            dialog.setTitle(activity.language.get("LogoutTitle", "Logout!"))
                            dialog.setMessage(
                                activity.language.get(
                                    "MultifixUploadPending",
                                    "There are some multifix logs available those are pending to upload, Are you sure you want to logout?"
                                )
                            )
                            // Yes logs out at once and leaves the pending logs; No runs
                            // uploadPendingMultiFixLogsThenLogout instead.
                            dialog.setButton(
                                DialogInterface.BUTTON_POSITIVE,
                                activity.language.get("YES", "Yes")
                            ) { dialogInterface, _ ->
                                dialogInterface?.dismiss()
                                activity.doLogout()
                            }
                            dialog.setButton(
                                DialogInterface.BUTTON_NEGATIVE,
                                activity.language.get("NO", "No")
                            ) { dialogInterface, _ ->
                                dialogInterface?.dismiss()
                                activity.uploadPendingMultiFixLogsThenLogout()
                            }
                            dialog.show()
                        } else {
                            // With nothing pending, a plain confirmation dialog leads to doLogout.
                            com.melreTia.utils.Utils.displayAlertDialog(
                                activity,
                                false,
                                activity.language.get("Logout", "Logout"),
                                activity.language.get("DoYouWantToLogout", "Do you want to Logout?"),
                                activity.language.get("YES", "Yes"),
                                { _: DialogInterface?, _: Int -> activity.doLogout() },
                                activity.language.get("NO", "No").uppercase(Locale.ENGLISH)
                            )
                        }
                    }
                    }
                })
            }

            // The Virtual Hub start and stop items and the service-stop item act only through
            // broadcasts and stopService; they do not change the panels.
            R.id.action_VHStart -> {
                val vhStartIntent = Intent("ovte.VH.Start.Action")
                LocalBroadcastManager.getInstance(homeActivity).sendBroadcast(vhStartIntent)
            }

            R.id.action_VHStop -> {
                val vhStopIntent = Intent("ovte.VH.Stop.Action")
                LocalBroadcastManager.getInstance(homeActivity).sendBroadcast(vhStopIntent)
            }

            R.id.action_ServiceStop -> applicationContext.stopService(
                Intent(
                    homeActivity,
                    UploadDataService::class.java
                )
            )

            R.id.action_search_device -> searchSmartDevice()
            // Same library setup as fixDevices except that isFromTestAndVerify is true; a field
            // added to one place has to be added to the other.
            R.id.test_and_verify -> {
                MultiFixInit.init(homeActivity)
                JVMField.baseUrl = Config.getBaseURL(homeActivity, SPreferences.getPrefix_Index(homeActivity))
                JVMField.clientCode = SPreferences.getClientCode(homeActivity)
                JVMField.bdToken = SPreferences.getBdToken(homeActivity)
                JVMField.userName = SPreferences.getUserName(homeActivity)
                JVMField.dfuFileBaseFolder = Constants.getBaseFolder(homeActivity)
                JVMField.appName = homeActivity.getString(R.string.application_name)
                JVMField.appVersion = "6.14"
                JVMField.appVersionCode = "547"
                JVMField.osName = AppInfoUtils.getOSVersion()
                JVMField.deviceManufacturer = AppInfoUtils.getDeviceManufacturer()
                JVMField.deviceModel = AppInfoUtils.getDeviceModel()
                JVMField.gwMac = Utils.getWIFIMacAddress(homeActivity)
                JVMField.isFromTestAndVerify = true
                JVMField.packageName = "com.melreTia.main"
                homeActivity.startActivity(Intent(homeActivity, ScanBarcode::class.java))
            }

            // Toggles logging: when it is on, logging stops at once; when it is off, the info
            // dialog is shown and logging starts without waiting for OK. The item title is set
            // here and again by onPrepareOptionsMenu from the preference.
            R.id.enable_disable_logging -> {
                Log.d(
                    "HomeActivity",
                    "onOptionsItemSelected: Log Status => " + SPreferences.isLocalLogsEnable(homeActivity)
                )
                if (SPreferences.isLocalLogsEnable(homeActivity)) {
                    LogController.stopLogging(homeActivity)
                    item.title = language.get("EnableDebugging", "Enable Debugging")
                } else {
                    com.melreTia.utils.Utils.displayAlertDialog(
                        this,
                        false,
                        language.get("Info", "Info"),
                        language.get(
                            "EnableLogInfo",
                            "All the logs will be collected and shared with Support when debugging is manually disabled."
                        ),
                        language.get("OK", "Ok"),
                        { dialog, _ -> dialog?.dismiss() },
                        ""
                    )
                    LogController.startLogging(homeActivity)
                    item.title = language.get("DisableDebugging", "Disable Debugging")
                }
            }

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Clears both filters and resets the device type to 0, so onDeviceFound shows the whole device
     * store again, then releases the scanner and starts an unfiltered scan one second later.
     */
    fun clearFilter() {
        filterSmartDeviceSN = ""
        filterSmartDeviceMACAddress = ""
        binding?.txtSearchSmartDevice?.setText("")
        binding?.txtSearchSmartDevice?.visibility = View.GONE
        if (mScanner != null) {
            mScanner?.onDestroy()
        }
        mScanner = null
        smartDeviceList.clear()
        smartDeviceTypeSelected.set(0)
        binding?.swipeRefreshscandeviceWidget?.isRefreshing = true

        // Restart the scan after a short delay so the refresh indicator is visible
        handler?.postDelayed({
            binding?.swipeRefreshscandeviceWidget?.isRefreshing = false
            showScanList("HomeActivity", ScanType.SmartDevices, "", "")
        }, 1000)

    }
    // Shows the search dialog; the typed text becomes a serial number or MAC address filter
    // depending on the selected device type, and a filtered scan is started.
    private fun searchSmartDevice() {
        // A new binding is inflated each time, replacing the field that updateSearchDialogUI and
        // validateContent use.
        searchSmartDeviceBinding = DataBindingUtil.inflate(
            LayoutInflater.from(this),
            R.layout.dialog_search_smart_device,
            null, false
        )
        searchSmartDeviceBinding?.let {
            val dialog = Dialog(this, R.style.WideDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(it.getRoot())
            // A local copy shadows the field, so radio changes stay inside this dialog until
            // Search is pressed; a stored 0 is shown as type 1.
            val smartDeviceTypeSelected = AtomicInteger(smartDeviceTypeSelected.get())
            if (smartDeviceTypeSelected.get() == 0) {
                smartDeviceTypeSelected.set(1)
            }
            updateSearchDialogUI(smartDeviceTypeSelected.get())
            it.rgSmartDeviceType.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    it.rdInsigma.id -> {
                        smartDeviceTypeSelected.set(1)
                    }
                    it.rdBrivotec.id -> {
                        smartDeviceTypeSelected.set(2)
                    }
                    it.rdWellington.id -> {
                        smartDeviceTypeSelected.set(3)
                    }
                    it.rdNexo.id -> {
                        smartDeviceTypeSelected.set(4)
                    }
                    it.rdRetailEye.id -> {
                        smartDeviceTypeSelected.set(5)
                    }
                    it.rdSmartBLETracker.id -> {
                        smartDeviceTypeSelected.set(6)
                    }
                }
                updateSearchDialogUI(smartDeviceTypeSelected.get())
            }
            // The scan result fills this dialog's serial box through validateContent, which also
            // clears both active filters.
            it.btnScanBarcode.setOnClickListener { button ->
                if (smartDeviceTypeSelected.get() == 0) {
                    Toast.makeText(homeActivity, language.get("SelectDeviceType", "Please select device type"), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                handleScanner(button, SEARCH_SMART_DEVICE_RESULT)
            }
            it.btnCancel.text = language.get("CANCEL", "Cancel")
            // Cancel clears both filters and the label but keeps the device type and does not
            // restart the scan.
            it.btnCancel.setOnClickListener { p0 ->
                filterSmartDeviceSN = ""
                filterSmartDeviceMACAddress = ""
                binding?.txtSearchSmartDevice?.text = ""
                binding?.txtSearchSmartDevice?.visibility = View.GONE
                Common.hideSoftKeyboard(it.edtSearchSerialNumber)
                dialog.dismiss()
            }

            it.btnSearch.setOnClickListener { p0 ->
                var serialNumber = it.edtSearchSerialNumber.text.toString()
                // Only a truly empty box is rejected here; whitespace passes and is handled by
                // each type's own rules.
                if (TextUtils.isEmpty(serialNumber)) {
                    Toast.makeText(
                        homeActivity,
                        language.get("EnterCorrectInput", "Please enter correct input"),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }

                smartDeviceList.clear()

                // The dialog's choice becomes the activity-wide type only now, so onDeviceFound
                // filters by it from the next refresh on.
                this.smartDeviceTypeSelected.set(smartDeviceTypeSelected.get())

                // Wellington: the input becomes the name-prefix filter. The scan restarts only
                // when Utils.characterCount reports 5 or more, but the label is updated and the
                // dialog closes in either case.
                if (this.smartDeviceTypeSelected.get() == 3) {
                    filterSmartDeviceSN = serialNumber
                    filterSmartDeviceMACAddress = ""

                    if (Utils.characterCount(serialNumber) >= 5) {
                        showScanList(
                            "HomeActivity",
                            ScanType.SmartDevices,
                            filterSmartDeviceSN,
                            filterSmartDeviceMACAddress
                        )
                    }

                    binding?.txtSearchSmartDevice?.visibility = View.VISIBLE
                    binding?.txtSearchSmartDevice?.text = language.get("CurrentFilter", "Current Filter") + ": " + filterSmartDeviceSN
                    Common.hideSoftKeyboard(it.edtSearchSerialNumber)
                    dialog.dismiss()
                    return@setOnClickListener
                }else if (this.smartDeviceTypeSelected.get() == 1) {
                    if (Utils.isNaN(serialNumber) == 0L) {
                        Toast.makeText(
                            homeActivity,
                            language.get("EnterValidSerialNumber", "Please enter valid serial number"),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }

                    filterSmartDeviceSN = ""
                    filterSmartDeviceMACAddress = Utils.getMacFormat(Utils.getSerialToMac(serialNumber.toLong()).uppercase(Locale.ENGLISH))

                    showScanList(
                        "HomeActivity",
                        ScanType.SmartDevices,
                        filterSmartDeviceSN,
                        filterSmartDeviceMACAddress
                    )

                    binding?.txtSearchSmartDevice?.visibility = View.VISIBLE
                    binding?.txtSearchSmartDevice?.text = language.get("CurrentFilter", "Current Filter") + ": " + serialNumber
                    Common.hideSoftKeyboard(it.edtSearchSerialNumber)
                    dialog.dismiss()
                    return@setOnClickListener
                } else if (this.smartDeviceTypeSelected.get() == 2) {
                    filterSmartDeviceSN = ""
                    filterSmartDeviceMACAddress = serialNumber

                    showScanList(
                        "HomeActivity",
                        ScanType.SmartDevices,
                        filterSmartDeviceSN,
                        filterSmartDeviceMACAddress
                    )

                    binding?.txtSearchSmartDevice?.visibility = View.VISIBLE
                    binding?.txtSearchSmartDevice?.text = language.get("CurrentFilter", "Current Filter") + ": " + filterSmartDeviceMACAddress
                    Common.hideSoftKeyboard(it.edtSearchSerialNumber)
                    dialog.dismiss()
                    return@setOnClickListener
                } else if (this.smartDeviceTypeSelected.get() == 4) {
                    filterSmartDeviceSN = serialNumber
                    filterSmartDeviceMACAddress = ""

                    showScanList(
                        "HomeActivity",
                        ScanType.SmartDevices,
                        filterSmartDeviceSN,
                        filterSmartDeviceMACAddress
                    )

                    binding?.txtSearchSmartDevice?.visibility = View.VISIBLE
                    binding?.txtSearchSmartDevice?.text = language.get("CurrentFilter", "Current Filter") + ": " + filterSmartDeviceSN
                    Common.hideSoftKeyboard(it.edtSearchSerialNumber)
                    dialog.dismiss()
                    return@setOnClickListener
                } else if (this.smartDeviceTypeSelected.get() == 5) {

                    filterSmartDeviceSN = serialNumber.trim()
                    filterSmartDeviceMACAddress = ""

                    if (serialNumber.startsWith(SmartDeviceType.SingleCamAONRE.serialNumberPrefix) &&
                        serialNumber.trim().length == 12) {
                        filterSmartDeviceSN =
                            SmartDeviceType.SingleCamAONRE.serialNumberPrefix +
                                    serialNumber.trim()
                                        .substring(serialNumber.trim().length - 6)
                    } else if (serialNumber.trim().length >= 6) {
                        filterSmartDeviceSN =
                            SmartDeviceType.SingleCamAONRE.serialNumberPrefix +
                                    serialNumber.trim()
                                        .substring(serialNumber.trim().length - 6)
                    } else {
                        Toast.makeText(homeActivity, language.get("EnterCorrectInput", "Please enter correct input"), Toast.LENGTH_LONG).show()
                    }

                    // The scanner gets no name filter for this type, which showScanList would skip
                    // for type 5 anyway; onDeviceFound does the prefix match on Retail Eye names.
                    showScanList(
                        "HomeActivity",
                        ScanType.SmartDevices,
                        "",
                        filterSmartDeviceMACAddress
                    )

                    binding?.txtSearchSmartDevice?.visibility = View.VISIBLE
                    binding?.txtSearchSmartDevice?.text = language.get("CurrentFilter", "Current Filter") + ": " + filterSmartDeviceSN
                    Common.hideSoftKeyboard(it.edtSearchSerialNumber)
                    dialog.dismiss()
                    return@setOnClickListener
                } else if (this.smartDeviceTypeSelected.get() == 6) {
                    filterSmartDeviceSN =  serialNumber.trim()
                    filterSmartDeviceMACAddress = ""
                    when {
                        (serialNumber.trim().length == 18 &&
                                serialNumber.trim().startsWith(SmartDeviceType.SmartBLETracker.serialNumberPrefix) &&
                                serialNumber.trim().takeLast(10).all { it.isDigit() }) -> {
                                    filterSmartDeviceSN = serialNumber.trim()
                        }
                        serialNumber.trim().isNotEmpty() &&
                                serialNumber.trim().length == 8 &&
                                serialNumber.trim().all { it.isDigit() } -> {
                                    filterSmartDeviceSN = SmartDeviceType.SmartBLETracker.serialNumberPrefix + serialNumber.trim()
                        }
                        serialNumber.trim().length < 8 &&
                                serialNumber.trim().all { it.isDigit() } -> {
                                    filterSmartDeviceSN = SmartDeviceType.SmartBLETracker.serialNumberPrefix + serialNumber.trim().padStart(8, '0')
                        }
                        else -> {
                            Toast.makeText(
                                homeActivity,
                                language.get("EnterCorrectInput", "Please enter correct input"),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    showScanList(
                        "HomeActivity",
                        ScanType.SmartDevices,
                        filterSmartDeviceSN,
                        filterSmartDeviceMACAddress
                    )

                    binding?.txtSearchSmartDevice?.visibility = View.VISIBLE
                    binding?.txtSearchSmartDevice?.text = language.get("CurrentFilter", "Current Filter") + ": " + filterSmartDeviceSN
                    Common.hideSoftKeyboard(it.edtSearchSerialNumber)
                    dialog.dismiss()
                    return@setOnClickListener
                }


                // Reached only when the selected type is outside 1 to 6.
                Toast.makeText(
                    homeActivity,
                    language.get("SelectDeviceType", "Please select device type"),
                    Toast.LENGTH_SHORT
                ).show()
            }

            // The dialog closes only through Cancel or Search.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.show()
        }
    }


    /**
     * Brings the dialog in line with a type: checks the matching radio button, allows numbers only
     * for Insigma serials and text for the others, and shows the instruction for that type. Values
     * outside 1 to 6 change nothing.
     */
    private fun updateSearchDialogUI(searchType: Int) {
        when (searchType) {
            1 -> {
                this.searchSmartDeviceBinding?.rdInsigma?.isChecked = true
                this.searchSmartDeviceBinding?.edtSearchSerialNumber?.inputType = InputType.TYPE_CLASS_NUMBER
                this.searchSmartDeviceBinding?.txtInstruction?.text = this.language["SearchSmartDeviceBasedOnMatchingSerial", "Note: You can search only with Smart Device SN."]
            }
            2 -> {
                this.searchSmartDeviceBinding?.rdBrivotec?.isChecked = true
                this.searchSmartDeviceBinding?.edtSearchSerialNumber?.inputType = InputType.TYPE_CLASS_TEXT
                this.searchSmartDeviceBinding?.txtInstruction?.text = this.language["SearchBrivotecBasedOnMatchingMACAddress", "Note: You can search only with Brivotec Device MACAddress."]
            }
            3 -> {
                this.searchSmartDeviceBinding?.rdWellington?.isChecked = true
                this.searchSmartDeviceBinding?.edtSearchSerialNumber?.inputType = InputType.TYPE_CLASS_TEXT
                this.searchSmartDeviceBinding?.txtInstruction?.text = this.language["SearchWellingtonBasedOnMatchingDeviceName", "Note: You can search Wellington devices based on matching Device Name."]
            }
            4 -> {
                this.searchSmartDeviceBinding?.edtSearchSerialNumber?.inputType = InputType.TYPE_CLASS_TEXT
                this.searchSmartDeviceBinding?.txtInstruction?.text = this.language["SearchNexoBasedOnMatchingDeviceName", "Note: You can search Nexo devices based on matching Device MACAddress."]
            }
            5 -> {
                this.searchSmartDeviceBinding?.rdRetailEye?.isChecked = true
                this.searchSmartDeviceBinding?.edtSearchSerialNumber?.inputType = InputType.TYPE_CLASS_TEXT
                this.searchSmartDeviceBinding?.txtInstruction?.text = this.language["SearchSmartVisionBasedOnMatchingDeviceName", "Note: You can search Smart Vision devices based on matching Device Name."]
            }
            6 -> {
                this.searchSmartDeviceBinding?.rdSmartBLETracker?.isChecked = true
                this.searchSmartDeviceBinding?.edtSearchSerialNumber?.inputType = InputType.TYPE_CLASS_TEXT
                this.searchSmartDeviceBinding?.txtInstruction?.text = this.language["SearchSmartBLETrackerBasedOnMatchingDeviceName", "Note: You can search Smart BLE Tracker devices based on matching Device Name."]
            }
        }
    }

    /**
     * Needs a network connection; the logout request runs on AsyncTask's thread pool, and the
     * local sign-out in logout follows only from its result.
     */
    @Synchronized
    internal fun doLogout() {
        if (Utils.isNetworkAvailable(this)) {
            AsyncDoLogout().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            Common.showAlertDialog(
                this,
                this.language["CheckInternet", "Please check your internet connection and try again."],
                null, false
            )
        }
    }

    /**
     * Internal so other code in the module can close the upload dialog; it does nothing when the
     * dialog was never created or is already closed, and logs instead of throwing.
     */
    internal fun dismissMultiFixUploadProgressDialog() {
        try {
            val dialog = this.multiFixUploadProgressDialog
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("HomeActivity", e)
        }
    }

    /**
     * Returns early when the activity is closing or offline. Otherwise it shows a non-cancellable
     * progress dialog and passes its binding and this activity to the
     * MultiFixUploadProgressListener given to uploadAllPendingLogsNow.
     */
    private fun uploadPendingMultiFixLogsThenLogout() {
        if (isFinishing || isDestroyed) {
            return
        }

        if (!Utils.isNetworkAvailable(this)) {
            Common.showAlertDialog(
                this,
                this.language["CheckInternet", "Please check your internet connection and try again."],
                null,
                false
            )
            return
        }

        val dialogBinding = DataBindingUtil.inflate<DialogMultifixUploadProgressBinding>(
            LayoutInflater.from(this),
            R.layout.dialog_multifix_upload_progress,
            null,
            false
        )

        dialogBinding.txtMultiFixUploadMessage.text =
            this.language["MultifixUploading", "Uploading..."]
        dialogBinding.txtMultiFixUploadStatus.text = ""

        this.multiFixUploadProgressDialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(dialogBinding.root)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        this.multiFixUploadProgressDialog?.show()

        MultiFixUploadScheduler.uploadAllPendingLogsNow(
            this,
            MultiFixUploadProgressListener(
                dialogBinding = dialogBinding,
                activity = this
            )
        )
    }

    /**
     * Local sign-out: marks login as required and the session as logged out and stopped,
     * broadcasts the stop-login and Virtual Hub stop actions, and releases resources through
     * finishActivity. The move to Login is posted with zero delay so it runs after the current
     * work on the main thread; CLEAR_TASK with NEW_TASK leaves Login as the only screen in the
     * task.
     */
    private fun logout() {
        SPreferences.setIsUnauthorizedLoginRequired(this, true)
        SPreferences.setIsLogout(this, true)
        SPreferences.setIsStop(this, true)
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("com.melreTia.manager.StopLoginAction"))
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("ovte.VH.Stop.Action"))
        this.finishActivity()
        this.handler?.postDelayed({
            dismissProgress()
            if (!this.isFinishing) {
                val i = Intent(this, Login::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)
                finish()
            }
        }, 0)
    }

    /**
     * Scanner callback. List refreshes run on the UI thread at most once per 700 ms: after a
     * refresh at time 0, devices reported 300 ms and 800 ms later cause only the 800 ms refresh,
     * so a device seen inside the window shows with the next callback after it. abs keeps a
     * backwards clock change from blocking refreshes.
     */
    @Synchronized
    override fun onDeviceFound(
        scanner: BluetoothLeScanner,
        mDeviceStore: BluetoothLeDeviceStore?,
        device: SmartDevice?,
        context: Context,
        enableWellington: Boolean,
        smartDeviceModel: SmartDeviceModel?,
    ) {
        // Refresh the list at most once every 700 ms
        val diff = System.currentTimeMillis() - this.deviceFoundTime
        if (abs(TimeUnit.MILLISECONDS.toMillis(diff)) > 700) {
            this.deviceFoundTime = System.currentTimeMillis()
            runOnUiThread {
                try {
                    setProgressBarIndeterminateVisibility(false)
                    if (this.mLeDeviceListAdapter != null && mDeviceStore != null) {
                        // With a type selected, the loop keeps only the last matching device in
                        // store order, since each match overwrites index 0. Type 1 matches Smart
                        // Devices whose trimmed address equals the MAC filter, ignoring case.
                        if (this.smartDeviceTypeSelected.get() == 1) {
                            for (smartDevice in mDeviceStore.deviceList) {
                                if (smartDevice.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE) {
                                    if (smartDevice.address.trim { it <= ' ' }
                                            .equals(
                                                this.filterSmartDeviceMACAddress,
                                                ignoreCase = true
                                            )
                                    ) {
                                        if (this.smartDeviceList.isEmpty()) {
                                            this.smartDeviceList.add(smartDevice)
                                        } else {
                                            this.smartDeviceList[0] = smartDevice
                                        }
                                    }
                                }
                            }
                            this.mLeDeviceListAdapter?.updateArrayListData(this.smartDeviceList)
                            return@runOnUiThread
                        }
                        if (this.smartDeviceTypeSelected.get() == 2) {
                            for (smartDevice in mDeviceStore.deviceList) {
                                if (smartDevice.getBLEType() == SmartDevice.BLETYPE.BRIVOTEC_DEVICE) {
                                    // Brivotec matches on a case-sensitive name prefix or on an
                                    // address equal to the filter, ignoring case. The !! throws
                                    // when filterSmartDeviceSN is null, and the catch below logs
                                    // it.
                                    if (smartDevice.name.trim { it <= ' ' }
                                            .startsWith(this.filterSmartDeviceSN!!, false) || smartDevice.address.trim { it <= ' ' }.equals(this.filterSmartDeviceSN, ignoreCase = true)
                                    ) {
                                        if (this.smartDeviceList.isEmpty()) {
                                            this.smartDeviceList.add(smartDevice)
                                        } else {
                                            this.smartDeviceList[0] = smartDevice
                                        }
                                    }
                                }
                            }
                            this.mLeDeviceListAdapter?.updateArrayListData(this.smartDeviceList)
                            return@runOnUiThread
                        }
                        // Wellington here and Retail Eye below need names that start with the
                        // filter, case-sensitive because startsWith is given false for ignoreCase.
                        if (this.smartDeviceTypeSelected.get() == 3) {
                            for (smartDevice in mDeviceStore.deviceList) {
                                if (smartDevice.getBLEType() == SmartDevice.BLETYPE.WELLINGTON_DEVICE) {
                                    if (smartDevice.name.trim { it <= ' ' }
                                            .startsWith(this.filterSmartDeviceSN!!, false)) {
                                        if (this.smartDeviceList.isEmpty()) {
                                            this.smartDeviceList.add(smartDevice)
                                        } else {
                                            this.smartDeviceList[0] = smartDevice
                                        }
                                    }
                                }
                            }
                            this.mLeDeviceListAdapter?.updateArrayListData(this.smartDeviceList)
                            return@runOnUiThread
                        }
                        // Nexo searches are matched against the ELSTAT BLE type, by a
                        // case-sensitive contains on the name.
                        if (this.smartDeviceTypeSelected.get() == 4) {
                            for (smartDevice in mDeviceStore.deviceList) {
                                if (smartDevice.getBLEType() == SmartDevice.BLETYPE.ELSTAT_DEVICE) {
                                    if (smartDevice.name.trim { it <= ' ' }
                                            .contains(this.filterSmartDeviceSN!!,
                                                false)) {
                                        if (this.smartDeviceList.isEmpty()) {
                                            this.smartDeviceList.add(smartDevice)
                                        } else {
                                            this.smartDeviceList[0] = smartDevice
                                        }
                                    }
                                }
                            }
                            this.mLeDeviceListAdapter?.updateArrayListData(this.smartDeviceList)
                            return@runOnUiThread
                        }
                        if (this.smartDeviceTypeSelected.get() == 5) {
                            for (smartDevice in mDeviceStore.deviceList) {
                                if (smartDevice.getBLEType() == SmartDevice.BLETYPE.RETAIL_EYE_DEVICE) {
                                    if (smartDevice.name.trim { it <= ' ' }
                                            .startsWith(this.filterSmartDeviceSN!!, false)) {
                                        if (this.smartDeviceList.isEmpty()) {
                                            this.smartDeviceList.add(smartDevice)
                                        } else {
                                            this.smartDeviceList[0] = smartDevice
                                        }
                                    }
                                }
                            }
                            this.mLeDeviceListAdapter?.updateArrayListData(this.smartDeviceList)
                            return@runOnUiThread
                        }
                        // Smart BLE Tracker is matched on smartDeviceType rather than BLE type,
                        // and its name must equal the filter ignoring case.
                        if (this.smartDeviceTypeSelected.get() == 6) {
                            for (smartDevice in mDeviceStore.deviceList) {
                                if (smartDevice.smartDeviceType == SmartDeviceType.SmartBLETracker) {
                                    if (smartDevice.name.trim { it <= ' ' }
                                            .equals(this.filterSmartDeviceSN, ignoreCase = true)) {
                                        if (this.smartDeviceList.isEmpty()) {
                                            this.smartDeviceList.add(smartDevice)
                                        } else {
                                            this.smartDeviceList[0] = smartDevice
                                        }
                                    }
                                }
                            }
                            this.mLeDeviceListAdapter?.updateArrayListData(this.smartDeviceList)
                            return@runOnUiThread
                        }
                        // With no type selected the whole device store is shown.
                        this.mLeDeviceListAdapter?.updateArrayListData(mDeviceStore.deviceList)
                    }
                } catch (e: Exception) {
                    MyBugfender.Log.e("HomeActivity", e)
                }
            }
        }
    }
    /**
     * Scan end and scan failure both clear the progress indicator on the UI thread; failure first
     * sends the error code in a local "action_ble_error" broadcast under "key_ble_error".
     */
    override fun onScanFinished(
        scanner: BluetoothLeScanner?, mDeviceStore: BluetoothLeDeviceStore?, context: Context?,
        enableWellington: Boolean
    ) {
        stopScanProcess()
    }

    override fun onScanFailed(
        scanner: BluetoothLeScanner?,
        mDeviceStore: BluetoothLeDeviceStore?,
        context: Context,
        enableWellington: Boolean,
        errorCode: Int
    ) {
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        val intent = Intent("action_ble_error")
        intent.putExtra("key_ble_error", errorCode)
        localBroadcastManager.sendBroadcast(intent)
        MyBugfender.Log.d("HomeActivity", "Scanning issue found sending broadcast for scanning UI.")
        stopScanProcess()
    }

    private fun stopScanProcess() {
        val activity = this
        activity.runOnUiThread {
            activity.setProgressBarIndeterminateVisibility(false)
        }
    }

    /**
     * Virtual Hub status callback, registered in onResume and removed in onPause. A null message
     * clears the text, and the sync button follows whether the text contains the waiting message.
     */
    override fun update(message: String?) {
        setProgressBarIndeterminateVisibility(false)
        binding?.virtualHubStatus?.text = message ?: ""
        setVHSyncEnabled(
            binding?.virtualHubStatus?.text?.toString()?.contains("Waiting for next execution") == true
        )
    }

    /**
     * Colour and enabled state are set together, so a grey button is always a disabled one.
     */
    private fun setVHSyncEnabled(isEnabled: Boolean) {
        vhSyncNow?.setBackgroundColor(if (isEnabled) Color.parseColor("#280051") else Color.GRAY)
        vhSyncNow?.isEnabled = isEnabled
    }

    /**
     * Public entry point for outside refreshes: reloads the store list or repeats the name search
     * depending on findType, and does nothing after finishActivity or while finishing.
     */
    fun onDataRefresh() {
        try {
            if (homeActivity != null && !isFinishing) {
                if (findType == FindType.ALL) {
                    startRefreshStoreData(false)
                } else if (findType == FindType.OUTLET_NAME) {
                    searchOutletByName(null)
                }
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("HomeActivity", e)
        }
    }

    /**
     * Requests stores from the view model. It returns without loading while the search box has
     * text, so a refresh never replaces search results; the fullRefresh value is saved either way.
     */
    fun startRefreshStoreData(fullRefresh: Boolean) {
        this.fullRefresh = fullRefresh
        if (homeActivity != null && !homeActivity!!.isFinishing) {
            if (!binding?.searchPanelLayout?.edtSearchView?.query.isNullOrEmpty()) return
            homeViewModel?.getStores(fullRefresh)
        }
    }

    /**
     * repeatOnLifecycle cancels the collection on each stop and starts it again on each start, so
     * results are only handled while the screen is started.
     */
    fun collectStoreList() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectStoreListBlock(this@HomeActivity)
            }
        }
    }

    /**
     * Reuses the adapter once one is attached: a full refresh replaces the list through
     * updateArrayListData, otherwise refreshAll runs. On first use it creates the adapter, whose
     * setup click opens StoreDetailsActivity through outletSetupLauncher with isManual true. An
     * empty result shows the not-found card.
     */
    internal fun setStoreAdapter(sqLiteStoreModelsList: MutableList<SqLiteStoreModel>, isFullRefresh: Boolean) {
        val adapter: Any? = binding?.outletListView?.getAdapter()
        if (storeListAdapter != null && adapter != null) {
            if (isFullRefresh) {
                storeListAdapter!!.updateArrayListData(sqLiteStoreModelsList)
            } else {
                storeListAdapter!!.refreshAll(sqLiteStoreModelsList)
            }
        } else {
            val activity = this
            storeListAdapter = StoreListAdapter(sqLiteStoreModelsList, applicationContext, this) { model ->
                val intent = Intent(activity, StoreDetailsActivity::class.java)
                intent.putExtra("storeId", model.storeId)
                intent.putExtra("isStoreApproved", model.isApproved)
                intent.putExtra("isManual", true)
                activity.outletSetupLauncher.launch(intent)
                MyBugfender.Log.i(
                    "HomeActivity",
                    "setStoreAdapter onSetupClicked >> storeId: " + model.storeId + ", isApproved: " + model.isApproved
                )
            }
            binding?.outletListView?.setAdapter(storeListAdapter)
        }

        if ((storeListAdapter?.itemCount ?: 0) == 0) {
            showOutletNotFoundView()
        } else {
            hideOutletNotFoundView()
        }
    }

    /**
     * Shows a Compose card offering to create an outlet. remember keyed on the activity keeps the
     * same click lambda across recompositions, and the launch result comes back in
     * createOutletLauncher.
     */
    private fun showOutletNotFoundView() {
        binding?.cvDataNotFound?.visibility = View.VISIBLE

        binding?.cvDataNotFound?.setContent {
            val title = language.get("OutletNotFound", "Outlet Not Found")
            val message = language.get("MsgOutletNotFoundCreateNew", "No outlet matches your search. You can create a new outlet instead.")
            val buttonText = language.get("CreateOutlet", "CREATE OUTLET")
            
            val onCreateOutlet = remember(this) {
                {
                    val intent = Intent(this, CreateOutletActivity::class.java)
                    createOutletLauncher.launch(intent)
                }
            }

            DataNotFoundScreen(
                title = title,
                message = message,
                buttonText = buttonText,
                onCreateOutlet = onCreateOutlet
            )
        }
    }

    /**
     * Disposing the composition before hiding releases the card's Compose content;
     * showOutletNotFoundView sets it up again when needed.
     */
    private fun hideOutletNotFoundView() {
        binding?.cvDataNotFound?.disposeComposition()
        binding?.cvDataNotFound?.visibility = View.GONE
    }

    /**
     * Looks up the typed asset serial; an empty box shows an info dialog instead.
     */
    fun handleGet(v: View?) {
        if (binding?.assetSerialTxt?.getText()?.toString()?.length == 0) {
            val dialog = AlertDialog.Builder(this).create()
            dialog.setTitle(language["Info", "Info"])
            dialog.setMessage(language["EnterSerialNumber", "Enter Serial Number"])
            dialog.setButton(
                AlertDialog.BUTTON_POSITIVE, language["OK", "Ok"]
            ) { dDialog: DialogInterface?, which: Int ->
                dDialog?.dismiss()
            }
            dialog.show()
            return
        }
        getCoolerById(binding?.assetSerialTxt?.text?.toString() ?: "")
    }

    /**
     * An empty query shows an info dialog. Otherwise the mode becomes OUTLET_NAME, so later
     * refreshes repeat this search, and the query goes to the view model.
     */
    fun searchOutletByName(v: View?) {
        if (binding?.searchPanelLayout?.edtSearchView?.getQuery()?.length == 0) {
            val dialog = AlertDialog.Builder(this).create()
            dialog.setTitle(language["Info", "Info"])
            dialog.setMessage(
                language["PleaseWriteSomethingToStartSearch", "Please write something to start search"]
            )
            dialog.setButton(
                AlertDialog.BUTTON_POSITIVE, language["OK", "Ok"]
            ) { dDialog: DialogInterface?, which: Int ->
                if (dDialog != null) {
                    try {
                        dDialog.dismiss()
                    } catch (e: Exception) {
                        MyBugfender.Log.e("HomeActivity", e)
                    }
                }
            }
            dialog.show()
            return
        }
        findType = FindType.OUTLET_NAME
        Utils.hideSoftKeyboard(v)
        startSearchLocation(binding?.searchPanelLayout?.edtSearchView?.getQuery()?.toString() ?: "")
    }

    /**
     * Refused with a toast while the store list is loading; otherwise the mode returns to ALL and
     * a full reload is requested.
     */
    fun onClearSearch(v: View?) {
        if ((homeViewModel?.storeListState?.value is StoreListState.Loading)) {
            Toast.makeText(
                this, language["OutletLoadingInProcessPleaseWait", "Outlet Loading inProcess, Please wait."],
                Toast.LENGTH_LONG
            ).show()
            return
        }
        Utils.hideSoftKeyboard(v)
        findType = FindType.ALL
        startRefreshStoreData(true)
    }

    /**
     * Skipped when homeActivity is cleared or finishing, so searches stop after finishActivity.
     */
    @Synchronized
    private fun startSearchLocation(query: String) {
        if (homeActivity != null && !homeActivity!!.isFinishing) {
            homeViewModel?.search(query)
        }
    }

    /**
     * Labels the auto-zoom checkbox and creates the scanner manager that handleScanner uses.
     */
    private fun initBarcodeScanner() {
        binding?.searchPanelLayout?.cbAutoZoom?.setText(language["EnableAutoZoom", "Enable Auto Zoom in Scanning"])
        barcodeScannerManager = BarcodeScannerManager(this, this)
    }

    /**
     * Routes a scanned value by request code: an asset serial goes into the box and is looked up
     * at once; a value for the device search fills the dialog's box and clears both filters, so no
     * earlier filter stays active until Search is pressed.
     */
    private fun validateContent(contents: String?, requestCode: Int) {
        when (requestCode) {
            // Scanned asset serial
            SCANNER_ASSET_SERIAL_RESULT -> {
                binding?.assetSerialTxt?.setText(contents)
                MyBugfender.Log.d("HomeActivity", "QR OR Barcode Scanned Asset Serial : $contents")
                getCoolerById(binding?.assetSerialTxt?.text?.toString() ?: "")
            }

            // Scanned smart device serial for the search dialog
            SEARCH_SMART_DEVICE_RESULT -> {
                searchSmartDeviceBinding?.edtSearchSerialNumber?.setText(contents)
                filterSmartDeviceSN = ""
                filterSmartDeviceMACAddress = ""
            }
        }
    }

    /**
     * The callbacks use the captured requestCode, so validateContent routes by the code of this
     * scan even though barcodeRequestCode is reset afterwards. Auto zoom follows the checkbox at
     * the moment of the tap.
     */
    fun handleScanner(v: View?, requestCode: Int) {
        v?.let { Utils.hideSoftKeyboard(it) }
        barcodeRequestCode = requestCode
        barcodeScannerManager?.setAllowManualInput(false)?.apply {
            val enableAutoFocus = binding?.searchPanelLayout?.cbAutoZoom?.isChecked ?: false
            setEnableAutoZoom(enableAutoFocus)?.scan(
                object : BarcodeScannerManager.ScanCallback {
                    override fun onSuccess(result: BarcodeScannerManager.ScanResult) {
                        val scannedValue = result.rawValue ?: ""
                        MyBugfender.Log.d(
                            "HomeActivity", "SCANNED TECHNICAL ID OR COOLER SN => $scannedValue"
                        )
                        validateContent(scannedValue, requestCode)
                        barcodeRequestCode = -1
                    }

                    override fun onFailure(error: Exception) {
                        barcodeRequestCode = -1
                        val errorMessage = barcodeScannerManager?.getErrorMessage(error)
                        Utils.displayAlertDialog(
                            this@HomeActivity,
                            true,
                            language.get("Error", "Error"),
                            errorMessage,
                            language.get("OK", "Ok"),
                            { dialog: DialogInterface?, which: Int ->
                                dialog?.dismiss()
                            },
                            null,
                            null
                        )
                    }

                    // A cancelled scan only shows a toast and leaves every field as it was.
                    override fun onCancelled() {
                        barcodeNotScanned()
                    }
                })
        }
    }

    /**
     * Every result is forwarded to the location helper and the permission checker before this
     * class looks at the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("HomeActivity","${javaClass.simpleName} onActivityResult requestCode = $requestCode resultCode = $resultCode")
        if (getLocationUtils != null) {
            getLocationUtils?.onActivityResult(requestCode, resultCode, data)
        }
        if (checkPermission != null) {
            checkPermission?.onActivityResult(requestCode, resultCode, data)
        }
        // Result of the feedback screen
        if (requestCode == 2222) {
            Toast.makeText(this@HomeActivity, if (resultCode == RESULT_OK) "Feedback sent" else "Feedback cancelled", Toast.LENGTH_SHORT).show()
        }
    }

    private fun barcodeNotScanned() {
        Toast.makeText(
            this,
            language.get(
                "BarcodeNotScanned",
                "Barcode not scanned"
            ),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Looks up a cooler by serial and opens its store for the first match, releasing the scanner
     * before leaving; an empty serial or no match shows an info dialog.
     */
    fun getCoolerById(assetSerial: String) {
        if (assetSerial.isEmpty()) {
            android.app.AlertDialog.Builder(this)
                .create().apply {
                    setTitle(language.get("Info", "Info"))
                    setMessage(language.get("ProvideAssetSerial", "Please provide asset serial #."))
                    setButton(
                        AlertDialog.BUTTON_POSITIVE,
                        language.get("OK", "Ok")
                    ) { dialogInterface: DialogInterface?, _: Int ->
                        dialogInterface?.dismiss()
                    }
                    show()
                }
            return
        }
        // Matches the serial (without any "---" suffix), cooler id, technical id or equipment number
        val whereClause =
            "SUBSTR(CoolerId, 0, (CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = ? COLLATE NOCASE OR CoolerId = ? COLLATE NOCASE OR TechnicalId = ? COLLATE NOCASE OR equipmentNumber = ? COLLATE NOCASE"
        Log.e("HomeActivity", "getCoolerById: whereClause => $whereClause")
        // SQLite's SUBSTR here starts at position 0, one before the first character, so a length
        // of n returns n-1 characters; with '---' found at position p that is the text before it.
        // For "12345---A", INSTR gives 6 and the result is "12345"; without '---' the length is
        // LENGTH+1, giving the whole id. All four comparisons ignore case.
        val findCoolerModel =
            SqLiteCoolerModel().list(
                this,
                0,
                whereClause,
                arrayOf(assetSerial, assetSerial, assetSerial, assetSerial)
            )
        // Only the first row is used when several coolers match; FLAG_ACTIVITY_NEW_TASK is added
        // to the launch.
        if (findCoolerModel.isNotEmpty()) {
            mScanner?.onDestroy()
            mScanner = null
            val model = findCoolerModel[0]
            val intent = Intent(this, StoreDetailsActivity::class.java)
            intent.putExtra("storeId", model.storeId)
            intent.putExtra("assetSerial", assetSerial)
            intent.putExtra("isManual", false)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else {
            android.app.AlertDialog.Builder(this)
                .create().apply {
                    setTitle(language.get("Info", "Info"))
                    setMessage(language.get("NoCoolerFound", "No Cooler found"))
                    setButton(
                        AlertDialog.BUTTON_POSITIVE,
                        language.get("OK", "Ok")
                    ) { dialogInterface: DialogInterface?, _: Int ->
                        dialogInterface?.dismiss()
                    }
                    show()
                }
        }
    }

    /**
     * Sends the server logout with the stored token and user name on a background thread, with a
     * progress dialog shown around it. Only a non-null response leads to logout; with a null
     * response the progress closes and the session stays as it was.
     */
    private inner class AsyncDoLogout : AsyncTask<Void?, Void?, HttpModel?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            showProgress(null)
        }

        override fun doInBackground(vararg p0: Void?): HttpModel? {
            val httpCall = VHApiCallbackImpl(
                Config.getBaseURL(
                    applicationContext,
                    SPreferences.getPrefix_Index(applicationContext)
                ), this@HomeActivity
            )
            val map: HashMap<String, String?>? = HashMap()
            map!!["bdToken"] = SPreferences.getBdToken(applicationContext)
            map["userName"] = SPreferences.getUserName(applicationContext)
            return httpCall.callLogout(
                Config.getBaseURL(
                    applicationContext,
                    SPreferences.getPrefix_Index(applicationContext)
                ) + "controllers/mobileV2/bd/logout", map
            )
        }

        override fun onPostExecute(response: HttpModel?) {
            super.onPostExecute(response)
            dismissProgress()
            if (response != null) {
                try {
                    logout()
                } catch (e: Exception) {
                    MyBugfender.Log.e("HomeActivity", e)
                }
            }
        }
    }


    /**
     * Search mode read by onDataRefresh.
     */
    private enum class FindType {
        ALL, OUTLET_NAME, OUTLET_CODE
    }

    companion object {
        const val KEY_FROM_DASHBOARD = "key_from_dashboard"
        /**
         * Same text that vhLaunch, onClick, onResume and update look for in the status before
         * enabling sync.
         */
        const val WAITING_FOR_NEXT_EXECUTION = "Waiting for next execution"
        const val KEY_VH = "key_vh"
        private const val TAG = "HomeActivity"
        /**
         * Request codes passed to handleScanner; validateContent tells the two scan purposes apart
         * by them.
         */
        private const val SCANNER_ASSET_SERIAL_RESULT = 5
        private const val MAX_RECORD_SHOW = 1000
        private const val SEARCH_SMART_DEVICE_RESULT = 21

        /**
         * Set in onCreate and cleared in finishActivity; refresh and search methods check it to
         * stop work once the screen has been released.
         */
        @JvmField
        var homeActivity: HomeActivity? = null
    }
}
