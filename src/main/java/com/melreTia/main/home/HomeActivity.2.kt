package com.melreTia.main.home

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.MessageListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.common.CommonUtils
import com.melreTia.common.ScanStopCallback
import com.melreTia.main.Common
import com.melreTia.main.IUpdateMessageListener
import com.melreTia.main.R
import com.melreTia.main.databinding.ActivityHomeBinding
import com.melreTia.main.home.model.HomeViewModel
import com.torneren.location.GetLocationUtils
import com.torneren.permissionutil.CPCallback
import com.torneren.permissionutil.CheckPermission
import com.torneren.permissionutil.model.PermissionModel
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.config.DateUtils
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard
import com.galdero.multifix.data.local.MultiFixUploadScheduler
import java.io.BufferedReader
import java.io.InputStreamReader

class HomeActivity : BaseActivity(), View.OnClickListener, ScannerCallback, IUpdateMessageListener, ScanStopCallback,
    View.OnLongClickListener, CPCallback {
    var binding: ActivityHomeBinding? = null

    private var lastTabSelected: ImageView? = null
    private var getLocationUtils: GetLocationUtils? = null
    private var checkPermission: CheckPermission? = null
    private var messageListAdapter: MessageListAdapter? = null
    private var vhSyncNow: Button? = null
    private var handler: Handler? = null
    private var onRefreshListener: SwipeRefreshLayout.OnRefreshListener? = null
    /**
     * The lazy delegate always yields the same receiver instance, so registration and any later
     * unregistration use one object.
     */
    private val logReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == "om.melreTia.logs.LOG_FINISHED") {
                    runOnUiThread {

                    }
                }
            }
        }
    }

    public var homeViewModel: HomeViewModel? = null

    companion object {
        public var homeActivity: HomeActivity? = null
    }

    private fun decryptLogs() {
        Log.d("decryptLogs", "decryptLogs: start")
        val advancedEncryptionStandard = AdvancedEncryptionStandard(this)
        val blocks = readBase64Blocks(this, "debug_log_1.txt")
        Log.d("HomeActivity", "decryptLogs: list => $blocks")
        try {
            val builder = StringBuilder()
            // Each block is decrypted on its own. If any block throws, the loop stops and nothing
            // is saved, because the save sits inside the same try.
            for (block in blocks) {
                builder.append(advancedEncryptionStandard.decryptWithKey(block))
                builder.append("\n")
            }
            // The output has one decrypted block per line, in file order.
            saveToDownloads(this, "debug_log_11_decrypted", builder.toString())
            Log.d("decryptLogs", "decryptLogs: written to file")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.d("decryptLogs", "decryptLogs: end")
    }

    /**
     * Returns one entry per group of non-blank lines, each group's lines joined with no separator.
     * For example, lines "QUJD", "REVG", "", "", "R0hJ" give ["QUJDREVG", "R0hJ"]. A missing asset
     * gives an empty list, and a read error keeps only the blocks already finished.
     */
    private fun readBase64Blocks(context: Context, filename: String): List<String> {
        val result = mutableListOf<String>()

        try {
            val inputStream = context.assets.open(filename)
            val reader = BufferedReader(InputStreamReader(inputStream))

            val currentBlock = StringBuilder()
            var line: String?

            while (reader.readLine().also { line = it } != null) {
                // Trimming every char up to space also drops a trailing carriage return, so CRLF
                // files give the same blocks as LF files, and a line of only spaces counts as a
                // block break.
                val trimmedLine = line!!.trim { it <= ' ' }

                if (trimmedLine.isEmpty()) {
                    // End of a block
                    if (currentBlock.isNotEmpty()) {
                        result.add(currentBlock.toString())
                        // Clearing the builder lets one instance collect every block.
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
    * Writes only on API 29 and later. On older versions the URI is null and the method returns
    * without writing or reporting anything.
    */
   fun saveToDownloads(context: Context, fileName: String?, content: String) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "text/plain")
            // While IS_PENDING is 1, other apps cannot see the new Downloads entry.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        // MediaStore.Downloads exists only from API 29.
        val uri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else null

        // Insert can return null, and then nothing is written.
        val item = uri?.let { context.contentResolver.insert(it, values) }

        if (item != null) {
            try {
                val stream = context.contentResolver.openOutputStream(item)
                // If no stream can be opened, the entry is still marked as no longer pending, but
                // it stays empty.
                if (stream != null) {
                    // Kotlin's toByteArray defaults to UTF-8.
                    stream.write(content.toByteArray())
                    stream.close()
                }

                // Setting IS_PENDING back to 0 and updating the row makes the finished file
                // visible.
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                context.contentResolver.update(item, values, null, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this has to come before the
        // binding is inflated.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS)
        // Exposes this instance through the companion before the rest of setup runs.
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

        // All view setup below runs only when the layout was bound.
        binding?.let { homeBinding ->
            setLogoInActionBar(homeBinding.toolBarLayout.toolbar)
            homeBinding.toolBarLayout.title.text = getString(R.string.application_name)

            CommonUtils.setOnApplyWindowInsetsListener(homeBinding.root)

            try {
                val pInfo = packageManager.getPackageInfo(packageName, 0)
                homeBinding.toolBarLayout.subTitle.text = "v" + pInfo.versionName
            } catch (ex: Exception) {
                MyBugfender.Log.e("HomeActivity", ex)
            }

            initBarcodeScanner()
            // Posts through this handler run on the main thread.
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

            decryptLogs()

            homeBinding.searchPanelLayout.edtSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false lets the SearchView carry out its default submit handling as
                // well.
                override fun onQueryTextSubmit(query: String): Boolean {
                    searchOutletByName(null)
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Clearing the query hides the keyboard, resets the search and reloads the
                    // store list. Any other text runs a search.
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

            homeBinding.searchPanelLayout.btnScanCoolerBarcode.setOnClickListener { v -> handleScanner(v, 5) }
            homeBinding.searchPanelLayout.btnScanCoolerBarcode.text = language!!["AssetBarcodeScan", "Tap to scan asset barcode"]

            homeBinding.virtualHubStatus.setOnClickListener(this)
            homeBinding.virtualHubStatus.setOnLongClickListener(this)
            homeBinding.virtualHubStatus.setVisibility(View.GONE)

            messageListAdapter = MessageListAdapter(Common.getLogList(), this)
            Common.setMessageListAdapter(messageListAdapter)
            homeBinding.messageList.adapter = messageListAdapter

            homeBinding.txtServer.text = """${language!!["Server", "Server"]} : ${SPreferences.getServerName(this)}"""
            homeBinding.txtUsername.text = """${language!!["Username", "Username"]} : ${SPreferences.getUserName(this)}"""
            homeBinding.txtAssestSerialLabel.text = language!!["AssetSerial", "Asset Serial#"]

            homeBinding.outletListView.visibility = View.GONE
            homeBinding.llayConfigTab.visibility = View.GONE
            homeBinding.vhlistView.visibility = View.GONE
            homeBinding.messageList.visibility = View.GONE
            homeBinding.vhSyncBottomLayout.visibility = View.GONE
            homeBinding.vhSyncNow.text = language!!["SyncNow", "Sync Now"]

            // Supervisors start on the configuration tab, and their installation and Virtual Hub
            // tab icons are hidden.
            if (SPreferences.getRoleName(applicationContext).equals("Supervisor", ignoreCase = true)) {
                lastTabSelected = homeBinding.imgConfigTab
                homeBinding.imgInstallationTab.visibility = View.GONE
                homeBinding.imgVhTab.visibility = View.GONE
            } else {
                lastTabSelected = homeBinding.imgInstallationTab
            }
            // Needs lastTabSelected to be set first, because it styles the tabs from that view's
            // id.
            setTab()

            val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            homeBinding.outletListView.addItemDecoration(dividerItemDecoration)

            collectStoreList()
            startRefreshStoreData(true)
            homeViewModel?.setupSearchFlow()
            vhLaunch(intent, false)
            // The permission check starts only after all views are wired. isGranted then starts
            // the services and location updates.
            checkPermission = CheckPermission(this, null, this)
            checkPermission!!.IsPermissionsGranted(null)
            homeBinding.txtSearchSmartDevice.setOnClickListener { clearFilter() }
            optionUpdateCancelRefreshData()
        }
    }

    private fun setUpLogReceiver() {
        // This receiver only gets broadcasts sent through LocalBroadcastManager within this
        // process.
        LocalBroadcastManager.getInstance(this).registerReceiver(logReceiver, IntentFilter().apply {
            addAction("om.melreTia.logs.LOG_FINISHED")
        })
    }

    private fun setTab() {
        val homeBinding: ActivityHomeBinding? = binding
        if (homeBinding != null) {
            // -1 matches no tab id, so with no selection the tabs keep their layout styling.
            val lastSelectedTab: Int = lastTabSelected?.id ?: -1
            if (lastSelectedTab == R.id.img_installationTab) {
                homeBinding.txtInstallationTab.setTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimaryDark, null))
                homeBinding.txtConfigurationTab.setTextColor(ResourcesCompat.getColor(resources, R.color.coke_platinum_gray, null))
                homeBinding.txtVHTab.setTextColor(ResourcesCompat.getColor(resources, R.color.coke_platinum_gray, null))
                homeBinding.imgInstallationTab.setColorFilter(ResourcesCompat.getColor(resources, R.color.colorPrimaryDark, null))
                homeBinding.imgConfigTab.setColorFilter(ResourcesCompat.getColor(resources, R.color.coke_platinum_gray, null))
                homeBinding.imgVhTab.setColorFilter(ResourcesCompat.getColor(resources, R.color.coke_platinum_gray, null))
                // The selected tab's icon is disabled, so it cannot receive clicks while it is
                // already showing.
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
     * Builds a fresh map on each call, keyed by permission name.
     */
    public override fun getPermissionModelList(): MutableMap<String, PermissionModel> {
        val permissionList: MutableMap<String, PermissionModel> = HashMap()
        permissionList[Manifest.permission.CAMERA] = PermissionModel(language!!["Camera", "Camera"], 0)
        // Up to API 28 the storage permissions are requested. From API 29 saveToDownloads goes
        // through MediaStore instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissionList[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PermissionModel(language!!["Storage", "Storage"], 0)
            permissionList[Manifest.permission.READ_EXTERNAL_STORAGE] = PermissionModel("", 0)
        }

        permissionList[Manifest.permission.ACCESS_FINE_LOCATION] = PermissionModel(language!!["Location", "Location"], 0)
        permissionList[Manifest.permission.ACCESS_COARSE_LOCATION] = PermissionModel("", 0)
        // Background location exists as a separate permission only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionList[Manifest.permission.ACCESS_BACKGROUND_LOCATION] = PermissionModel("", 0)
        }

        // The Bluetooth scan and connect runtime permissions exist only from API 31.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionList[Manifest.permission.BLUETOOTH_SCAN] = PermissionModel(language!!["BluetoothScan", "Bluetooth Scan"], 0)
            permissionList[Manifest.permission.BLUETOOTH_CONNECT] = PermissionModel(language!!["BluetoothConnect", "Bluetooth Connect"], 0)
        }
        // The notification runtime permission exists only from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList[Manifest.permission.POST_NOTIFICATIONS] = PermissionModel(language!!["Notification", "Notification"], 0)
        }
        // The location foreground-service permission exists only from API 34.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissionList[Manifest.permission.FOREGROUND_SERVICE_LOCATION] = PermissionModel("", 0)
        }
        return permissionList
    }

    /**
     * Called once the requested permissions are granted. Only non-supervisors run the Virtual Hub
     * as a service and get the start broadcast.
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
            // A LocalBroadcastManager broadcast reaches only receivers registered in this process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent)
        }

    }


    override fun onStopApp() {
        finish()
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The activity is reused here, and getIntent still returns the old intent, so the new one
        // is passed on explicitly.
        vhLaunch(intent, true)
        optionUpdateCancelRefreshData()
        invalidateOptionsMenu()
    }

    private fun optionUpdateCancelRefreshData() {
        // Runs on both create and new intent. It sends the auto-login broadcast only when
        // unauthorized login is not required and the saved API version response is 1.
        if (!SPreferences.getIsUnauthorizedLoginRequired(this) && SPreferences.getAPIVersionResponse(this) == 1) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("ovte.auto.Login.Action"))
        }
    }

}
