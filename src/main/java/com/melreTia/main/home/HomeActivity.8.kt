package com.melreTia.main.home

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.StoreListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.common.ScanStopCallback
import com.melreTia.main.IUpdateMessageListener
import com.melreTia.main.createOutlet.CreateOutletActivity
import com.melreTia.main.databinding.ActivityHomeBinding
import com.melreTia.main.databinding.DialogSearchSmartDeviceBinding
import com.melreTia.main.home.model.HomeViewModel
import com.melreTia.main.storeDetails.StoreDetailsActivity
import com.torneren.permissionutil.CPCallback
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel
import kotlinx.coroutines.launch

class HomeActivity : BaseActivity(),
    View.OnClickListener,
    ScannerCallback,
    IUpdateMessageListener,
    ScanStopCallback,
    View.OnLongClickListener,
    CPCallback {

    companion object {
        @JvmField
        var homeActivity: HomeActivity? = null
    }

    private var barcodeScannerManager: BarcodeScannerManager? = null
    internal var binding: ActivityHomeBinding? = null
    internal var fullRefresh = false

    internal var homeViewModel: HomeViewModel? = null

    private var searchSmartDeviceBinding: DialogSearchSmartDeviceBinding? = null
    private var storeListAdapter: StoreListAdapter? = null
    private var vhSyncNow: Button? = null
    private var findType = FindType.ALL

    private lateinit var outletSetupLauncher: ActivityResultLauncher<Intent>
    private lateinit var createOutletLauncher: ActivityResultLauncher<Intent>

    private var filterSmartDeviceSN: String? = null
    private var filterSmartDeviceMACAddress: String? = null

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
        // Scan errors go out as a local broadcast, with the error code under "key_ble_error",
        // before the progress indicator is stopped.
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        val intent = Intent("action_ble_error")
        intent.putExtra("key_ble_error", errorCode)
        localBroadcastManager.sendBroadcast(intent)
        MyBugfender.Log.d("HomeActivity", "Scanning issue found sending broadcast for scanning UI.")
        stopScanProcess()
    }

    private fun stopScanProcess() {
        val activity = this
        // runOnUiThread lets this be called from any thread. It runs at once when already on the
        // UI thread.
        activity.runOnUiThread {
            activity.setProgressBarIndeterminateVisibility(false)
        }
    }

    override fun update(message: String?) {
        setProgressBarIndeterminateVisibility(false)
        binding?.virtualHubStatus?.text = message ?: ""
        // The sync button is enabled only when the status text contains "Waiting for next
        // execution". A null message clears the text and so disables the button.
        setVHSyncEnabled(
            binding?.virtualHubStatus?.text?.toString()?.contains("Waiting for next execution") == true
        )
    }

    private fun setVHSyncEnabled(isEnabled: Boolean) {
        vhSyncNow?.setBackgroundColor(if (isEnabled) Color.parseColor("#280051") else Color.GRAY)
        vhSyncNow?.isEnabled = isEnabled
    }

    fun onDataRefresh() {
        try {
            // Nothing reloads once homeActivity is null or this activity is finishing. OUTLET_CODE
            // matches neither branch, so it reloads nothing. Exceptions are logged and not
            // rethrown.
            if (homeActivity != null && !isFinishing) {
                if (findType == FindType.ALL) {
                    startRefreshStoreData(false)
                } else if (findType == FindType.OUTLET_NAME) {
                    // Re-reads the current query. If it has become empty, the info dialog is shown
                    // instead of a search.
                    searchOutletByName(null)
                }
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("HomeActivity", e)
        }
    }

    fun startRefreshStoreData(fullRefresh: Boolean) {
        this.fullRefresh = fullRefresh
        if (homeActivity != null && !homeActivity!!.isFinishing) {
            // A non-empty search query means the list currently shows search results, so the
            // reload is skipped to keep them on screen. The fullRefresh flag above is still stored
            // before this return.
            if (!binding?.searchPanelLayout?.edtSearchView?.query.isNullOrEmpty()) return
            homeViewModel?.getStores(fullRefresh)
        }
    }

    fun collectStoreList() {
        lifecycleScope.launch {
            // Collection starts each time the activity reaches STARTED and is cancelled when it
            // drops below, so no updates reach views while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectStoreListBlock(this@HomeActivity)
            }
        }
    }

    internal fun setStoreAdapter(sqLiteStoreModelsList: List<SqLiteStoreModel>, isFullRefresh: Boolean) {
        val adapter: Any? = binding?.outletListView?.getAdapter()
        // The existing adapter is reused only when it is both kept here and attached to the list.
        // A full refresh goes through updateArrayListData, any other through refreshAll.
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

        // A missing adapter counts as zero items, so an empty list and a null binding both lead to
        // the not-found view.
        if ((storeListAdapter?.itemCount ?: 0) == 0) {
            showOutletNotFoundView()
        } else {
            hideOutletNotFoundView()
        }
    }

    private fun showOutletNotFoundView() {
        binding?.cvDataNotFound?.visibility = View.VISIBLE

        binding?.cvDataNotFound?.setContent {
            val title = language.get("OutletNotFound", "Outlet Not Found")
            val message = language.get("MsgOutletNotFoundCreateNew", "No outlet matches your search. You can create a new outlet instead.")
            val buttonText = language.get("CreateOutlet", "CREATE OUTLET")
            
            // Keyed on this activity, so recompositions reuse the same click lambda.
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

    private fun hideOutletNotFoundView() {
        // Releases the Compose content before hiding. The next showOutletNotFoundView sets it
        // again.
        binding?.cvDataNotFound?.disposeComposition()
        binding?.cvDataNotFound?.visibility = View.GONE
    }

    fun handleGet(v: View?) {
        // Only an empty serial shows the dialog. With no binding the length is null, so
        // getCoolerById runs with "".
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

    fun searchOutletByName(v: View?) {
        // With no binding the length is null, and the search below runs with "".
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
        // Recorded so onDataRefresh repeats the name search instead of loading all stores.
        findType = FindType.OUTLET_NAME
        Utils.hideSoftKeyboard(v)
        startSearchLocation(binding?.searchPanelLayout?.edtSearchView?.getQuery()?.toString() ?: "")
    }

    fun onClearSearch(v: View?) {
        // Clearing is refused while stores are still loading.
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
     * Serialized on this activity's monitor.
     */
    @Synchronized
    private fun startSearchLocation(query: String) {
        if (homeActivity != null && !homeActivity!!.isFinishing) {
            homeViewModel?.search(query)
        }
    }

    private fun initBarcodeScanner() {
        binding?.searchPanelLayout?.cbAutoZoom?.setText(language["EnableAutoZoom", "Enable Auto Zoom in Scanning"])
        barcodeScannerManager = BarcodeScannerManager(this, this)
    }

    private fun validateContent(contents: String?, requestCode: Int) {
        // Request codes other than 5 and 21 are ignored.
        when (requestCode) {
            // Scanned asset serial
            5 -> {
                binding?.assetSerialTxt?.setText(contents)
                MyBugfender.Log.d("HomeActivity", "QR OR Barcode Scanned Asset Serial : $contents")
                getCoolerById(binding?.assetSerialTxt?.text?.toString() ?: "")
            }

            // Scanned smart device serial for the search dialog
            21 -> {
                searchSmartDeviceBinding?.edtSearchSerialNumber?.setText(contents)
                // Reset to empty strings, not null, after a new serial is scanned in.
                filterSmartDeviceSN = ""
                filterSmartDeviceMACAddress = ""
            }
        }
    }

    private enum class FindType {
        ALL, OUTLET_NAME, OUTLET_CODE,
    }

}
