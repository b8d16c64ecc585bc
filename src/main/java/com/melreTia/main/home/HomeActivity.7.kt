package com.melreTia.main.home

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Handler
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.LeDeviceListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.common.ScanStopCallback
import com.melreTia.main.Common
import com.melreTia.main.IUpdateMessageListener
import com.melreTia.main.Login
import com.melreTia.main.R
import com.melreTia.main.databinding.ActivityHomeBinding
import com.melreTia.main.databinding.DialogMultifixUploadProgressBinding
import com.melreTia.main.databinding.DialogSearchSmartDeviceBinding
import com.torneren.permissionutil.CPCallback
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceModel
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.galdero.multifix.data.local.MultiFixUploadScheduler
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

class HomeActivity : BaseActivity(), View.OnClickListener,
    ScannerCallback, IUpdateMessageListener, ScanStopCallback,
    View.OnLongClickListener, CPCallback {

    internal lateinit var binding: ActivityHomeBinding
    private var handler: Handler? = null
    private var mLeDeviceListAdapter: LeDeviceListAdapter? = null
    private var multiFixUploadProgressDialog: Dialog? = null
    private var searchSmartDeviceBinding: DialogSearchSmartDeviceBinding? = null
    private val smartDeviceTypeSelected = AtomicInteger()
    private val smartDeviceList: MutableList<SmartDevice> = ArrayList()
    private var deviceFoundTime: Long = 0
    private var filterSmartDeviceSN: String? = null
    private var filterSmartDeviceMACAddress: String? = null

    /**
     * searchType uses the same 1 to 6 codes as smartDeviceTypeSelected. Type 1 takes numbers only
     * and the rest take text. Type 4 changes no radio button, and other values change nothing.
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

    @Synchronized
    internal fun doLogout() {
        if (Utils.isNetworkAvailable(this)) {
            // The thread pool executor keeps the logout task from queuing behind other AsyncTasks
            // on the serial executor.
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
     * dismiss can throw once the activity window is gone. The error is logged rather than
     * crashing.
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

    private fun uploadPendingMultiFixLogsThenLogout() {
        // Showing a dialog on a finishing or destroyed activity throws, so stop here.
        if (isFinishing || isDestroyed) {
            return
        }

        // The network is checked before the dialog appears, so an offline user sees only the
        // alert.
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
            // requestWindowFeature must come before setContentView or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(dialogBinding.root)
            // Not cancelable, so the user cannot leave while logs upload. The listener gets the
            // binding so it can write status text.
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

    private fun logout() {
        // The logout flags are written before the stop broadcasts and before the activity
        // finishes.
        SPreferences.setIsUnauthorizedLoginRequired(this, true)
        SPreferences.setIsLogout(this, true)
        SPreferences.setIsStop(this, true)
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("com.melreTia.manager.StopLoginAction"))
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("ovte.VH.Stop.Action"))
        this.finishActivity()
        // The delay of 0 runs the block after the current message. If handler is null, nothing is
        // posted and Login never starts.
        this.handler?.postDelayed({
            dismissProgress()
            // Login starts only while this activity is not already finishing.
            if (!this.isFinishing) {
                val i = Intent(this, Login::class.java)
                // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return to this
                // screen after logout.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)
                finish()
            }
        }, 0)
    }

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
        // Refresh the list at most once every 700 ms, e.g. last refresh at 10,000 and now 10,500
        // is skipped, while now 10,701 passes. abs lets a backward clock jump (diff -800) also
        // pass. @Synchronized keeps the read and write of deviceFoundTime together when callbacks
        // come from several threads.
        if (abs(TimeUnit.MILLISECONDS.toMillis(diff)) > 700) {
            // The timestamp is set before the UI work is queued, so a burst of callbacks inside
            // the window is dropped even though the refresh has not run yet.
            this.deviceFoundTime = System.currentTimeMillis()
            runOnUiThread {
                try {
                    setProgressBarIndeterminateVisibility(false)
                    // Types 1 to 6 show only the single filtered match. Any other selection shows
                    // the whole store list.
                    if (this.mLeDeviceListAdapter != null && mDeviceStore != null) {
                        // Type 1 matches the trimmed address to filterSmartDeviceMACAddress,
                        // ignoring case. trim with <= ' ' also strips control characters.
                        if (this.smartDeviceTypeSelected.get() == 1) {
                            for (smartDevice in mDeviceStore.deviceList) {
                                if (smartDevice.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE) {
                                    if (smartDevice.address.trim { it <= ' ' }
                                            .equals(
                                                this.filterSmartDeviceMACAddress,
                                                ignoreCase = true
                                            )
                                    ) {
                                        // smartDeviceList never holds more than one device. The
                                        // first match is added and later matches overwrite index
                                        // 0, so the last match in store order is shown.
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
                        if (this.smartDeviceTypeSelected.get() == 3) {
                            for (smartDevice in mDeviceStore.deviceList) {
                                if (smartDevice.getBLEType() == SmartDevice.BLETYPE.WELLINGTON_DEVICE) {
                                    // Wellington needs a case-sensitive name prefix.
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
                        if (this.smartDeviceTypeSelected.get() == 4) {
                            for (smartDevice in mDeviceStore.deviceList) {
                                if (smartDevice.getBLEType() == SmartDevice.BLETYPE.ELSTAT_DEVICE) {
                                    // Device type 4 matches when the name contains the filter
                                    // anywhere, case-sensitive.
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
                                    // Retail Eye needs a case-sensitive name prefix.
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
                        if (this.smartDeviceTypeSelected.get() == 6) {
                            for (smartDevice in mDeviceStore.deviceList) {
                                // This branch keys on smartDeviceType rather than BLE type and
                                // needs an exact name, ignoring case. A null filter never matches.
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
                        this.mLeDeviceListAdapter?.updateArrayListData(mDeviceStore.deviceList)
                    }
                } catch (e: Exception) {
                    MyBugfender.Log.e("HomeActivity", e)
                }
            }
        }
    }
}
