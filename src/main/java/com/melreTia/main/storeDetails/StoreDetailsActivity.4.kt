package com.melreTia.main.storeDetails

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.CoolerListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.dfu.callback.DFUCallback
import com.melreTia.main.Common
import com.melreTia.main.Constants
import com.melreTia.main.databinding.ActivityStoreDetailsBinding
import com.melreTia.main.dialog.CabinetPositionSelectionDialog
import com.melreTia.main.dialog.CabinetTypeSelectionDialog
import com.melreTia.utils.DialogUtils
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceModel
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel
import java.util.Locale

/**
 * Store details screen that scans barcodes, looks for the scanned device over BLE, and walks a
 * matched device through the setup dialogs before connecting or associating it.
 */
class StoreDetailsActivity : BaseActivity(), View.OnClickListener, ScannerCallback, SmartDeviceCallback, DFUCallback, CoolerListAdapter.BarcodeScanRequester {
    private var alertDialog: AlertDialog? = null
    private var barcodeScannerManager: BarcodeScannerManager? = null
    private var binding: ActivityStoreDetailsBinding? = null
    private var coolerListAdapter: CoolerListAdapter? = null
    private var isDeviceFound = false
    private var mScanner: BluetoothLeScanner? = null
    private var scanDialog: Dialog? = null
    private var shApnPacketSequence = 0
    private val defaultCommandTimeout = 0
    /**
     * An empty value means no device is being looked for; onDeviceFound then only refreshes the
     * shared device list.
     */
    private var scanMacAddress: String? = ""

    var myaddress: String = ""

    private var apnResponse: String = ""

    /**
     * Manual input is always disabled, so each value comes from the camera scan. A cancelled scan
     * does nothing.
     */
    fun handleScanner(requestCode: Int, enableAutoZoom: Boolean) {
        barcodeScannerManager
            ?.setAllowManualInput(false)
            ?.setEnableAutoZoom(enableAutoZoom)
            ?.scan(object : BarcodeScannerManager.ScanCallback {
                override fun onCancelled() {
                }

                override fun onFailure(e: Exception) {
                    val errorMessage = barcodeScannerManager!!.getErrorMessage(e)
                    val activity = this@StoreDetailsActivity
                    Utils.displayAlertDialog(activity, true, activity.language.get("Error", "Error"), errorMessage, activity.language.get("OK", "Ok"), DialogInterface.OnClickListener { dialogInterface: DialogInterface?, _: Int ->
                        dialogInterface?.let { dialogInterface.dismiss() }
                    }, null, null)
                }

                override fun onSuccess(scanResult: BarcodeScannerManager.ScanResult) {
                    MyBugfender.Log.i("StoreDetailsActivity", "BarcodeScannerManager >> onSuccess >> $scanResult")
                    // A null rawValue becomes "", so for request code 5 it reaches the empty-value
                    // error dialog.
                    validateBarcode(scanResult.rawValue ?: "", requestCode)
                }
            })
    }

    private fun validateBarcode(contents: String, requestCode: Int) {
        if (requestCode == 5) {
            // The raw value is shown in the field before any checks, so the field is filled even
            // when the search fails.
            binding!!.assetSerialTxt.setText(contents as CharSequence?)
            binding!!.assetSerialTxt.setSelection(contents.length)
            if (TextUtils.isEmpty(contents)) {
                DialogUtils.errorDialog(this@StoreDetailsActivity, language.get("NoCoolerFound", "No Cooler found"), DialogInterface.OnClickListener { aonDialog: DialogInterface?, _: Int -> aonDialog!!.dismiss() }, language.get("OK", "Ok"))
                return
            }
            // Trim leading and trailing whitespace/control characters before searching
            var length = contents.length - 1
            var i = 0
            // z1 switches the loop from moving i forward past leading characters up to ' ' to
            // moving length back past trailing ones. For "  AB \n", i ends at 2 and length at 3,
            // so the search gets "AB". An all-whitespace value ends with i = length + 1, which
            // gives an empty substring.
            var z1 = false
            while (i <= length) {
                val value = if (!z1) i else length
                val z2 = contents[value] <= ' '
                if (z1) {
                    if (!z2) {
                        break
                    }
                    length--
                } else if (z2) {
                    i++
                } else {
                    z1 = true
                }
            }
            if (searchAsset(contents.subSequence(i, length + 1).toString(), true)) {
                showAssociationDialog()
            }
        } else if (requestCode == 96) {
            try {
                // Cleared before parsing so a result from an earlier scan can't count as a match.
                isDeviceFound = false
                // The scanned BT serial number is converted to the MAC address to look for while scanning
                scanMacAddress = Utils.getMacFormat(Utils.getSerialToMac(contents.toLong())).uppercase(Locale.getDefault())

                MyBugfender.Log.d("StoreDetailsActivity", "contents => $contents | scanMacAddress => $scanMacAddress", 3)
            } catch (e: Exception) {
                isDeviceFound = false
                scanMacAddress = ""

                MyBugfender.Log.e("StoreDetailsActivity", e)

                DialogUtils.errorDialog(this@StoreDetailsActivity, language.get("NotValidBTSN", "Not valid BT SN."), DialogInterface.OnClickListener { dialog, _ -> dialog!!.dismiss() }, language.get("OK", "Ok"))
            }
        }
    }

    private fun initBarcodeScanner() {
        binding!!.cbAutoZoom.text = language.get("EnableAutoZoom", "Enable Auto Zoom in Scanning")
        barcodeScannerManager = BarcodeScannerManager(this@StoreDetailsActivity, this@StoreDetailsActivity)
    }

    override fun onDeviceFound(scanner: BluetoothLeScanner?, mDeviceStore: BluetoothLeDeviceStore?, smartDevice: SmartDevice, context: Context?, shouldUpdate: Boolean, smartDeviceModel: SmartDeviceModel?) {
        // Matching, dialogs and state changes all run on the UI thread, whatever thread the
        // scanner reports on.
        runOnUiThread {
            try {
                if (!TextUtils.isEmpty(scanMacAddress)) {
                    // The cloud address is compared when the device has one; otherwise the BLE
                    // address is used.
                    myaddress = smartDevice.cloudAddress ?: smartDevice.address
                    Log.e("StoreDetailsActivity", "run: onDeviceFound $myaddress scanMacAddress $scanMacAddress")
                    if (myaddress.equals(scanMacAddress, ignoreCase = true)) {
                        // A matched device is accepted only if its MAC is listed among the
                        // unassigned devices.
                        val count = SqLiteUnassignedDeviceModel().count(this@StoreDetailsActivity, " MacAddress = ? ", arrayOf(scanMacAddress))
                        Log.e("StoreDetailsActivity", "run: count => $count")
                        if (count <= 0) {
                            isDeviceFound = false
                            scanMacAddress = ""
                            stopAllScanning()
                            showAlertDialog(language.get("DeviceNotAvailableForAssociation", "Device not available for association"))
                            return@runOnUiThread
                        }
                        // Set before the scan is stopped so stopScanProcess takes its reset branch
                        // instead of reporting "not found". Clearing scanMacAddress stops later
                        // results for the same device from starting the setup again.
                        isDeviceFound = true
                        scanMacAddress = ""
                        stopAllScanning()
                        try {
                            // IceCam types go through the cabinet dialogs, Sollatek FFXY through
                            // the plugin question, and all other types connect directly.
                            if (smartDevice.smartDeviceType == SmartDeviceType.IceCamVision || smartDevice.smartDeviceType == SmartDeviceType.IceCamAON) {
                                if (checkInternetMust(smartDevice)) {
                                    chooseCabinetType(smartDevice)
                                }
                            } else if (smartDevice.smartDeviceType == SmartDeviceType.SollatekFFXY) {
                                checkIfPluginConnected(smartDevice)
                            } else {
                                checkConnection(smartDevice)
                            }
                        } catch (e: Exception) {
                            MyBugfender.Log.e("StoreDetailsActivity", e)
                        }
                    }
                }
                // Runs for every result, matched or not.
                if (Common.mLeDeviceListAdapter != null && mDeviceStore != null) {
                    Common.mLeDeviceListAdapter.updateArrayListData(mDeviceStore.deviceList)
                }
            } catch (e: Exception) {
                MyBugfender.Log.e("StoreDetailsActivity", e)
            }
        }
    }

    override fun onScanFinished(scanner: BluetoothLeScanner?, mDeviceStore: BluetoothLeDeviceStore?, context: Context?, enableWellington: Boolean) {
        stopScanProcess()
    }

    override fun onScanFailed(scanner: BluetoothLeScanner?, mDeviceStore: BluetoothLeDeviceStore?, context: Context, enableWellington: Boolean, errorCode: Int) {
        // Scan errors go out as a local broadcast with the error code; cleanup is then the same as
        // for a finished scan.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("action_ble_error").putExtra("key_ble_error", errorCode))
        MyBugfender.Log.d("StoreDetailsActivity", "Scanning issue found sending broadcast for scanning store details.")
        stopScanProcess()
    }

    private fun stopScanProcess() {
        // "Not found" is reported only if a target was set and no match came in. Otherwise the
        // flags are just reset for the next scan.
        if (!isDeviceFound && !TextUtils.isEmpty(scanMacAddress)) {
            scanMacAddress = ""
            coolerListAdapter?.dismissDialogStopScan()
            if (scanDialog != null && scanDialog!!.isShowing) {
                scanDialog?.dismiss()
            }
            showAlertDialog(language.get("DeviceNotFoundInScanning.", "Device not found in scanning."))
        } else {
            isDeviceFound = false
            scanMacAddress = ""
        }
    }

    private fun stopAllScanning() {
        try {
            if (scanDialog != null && scanDialog!!.isShowing) {
                scanDialog!!.dismiss()
            }
            if (mScanner != null) {
                mScanner!!.stopScanDevice()
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }
        // Kept outside the try so the adapter's scan dialog is dismissed even if stopping the
        // scanner throws.
        if (coolerListAdapter != null) {
            coolerListAdapter!!.dismissDialogStopScan()
        }
    }

    private fun checkInternetMust(smartDevice: SmartDevice): Boolean {
        // Only IceCamAON needs a network connection. When there is none, this returns false and
        // the Retry button continues the flow: it goes on to the cabinet type if the network is
        // back, or shows this dialog again if not.
        return if (smartDevice.smartDeviceType != SmartDeviceType.IceCamAON) {
            true
        } else if (Utils.isNetworkAvailable(this)) {
            true
        } else {
            val activity = this
            Utils.displayAlertDialog(
                activity, false, language.get("InternetNotAvailable", "Internet not available."), language.get(
                    "CheckInternet",
                    "Please check your internet connection and try again."
                ), language.get(
                    "RETRY",
                    "Retry"
                ), { _: DialogInterface?, _: Int ->
                    if (Utils.isNetworkAvailable(activity)) {
                        activity.chooseCabinetType(smartDevice)
                    } else {
                        activity.checkInternetMust(smartDevice)
                    }
                }, language.get(
                    "CLOSE",
                    "Close"
                ), { dialogInterface: DialogInterface?, _: Int -> dialogInterface!!.dismiss() }
            )
            false
        }
    }

    private fun chooseCabinetType(smartDevice: SmartDevice) {
        try {
            val activity = this
            runOnUiThread {
                val dialog = CabinetTypeSelectionDialog(
                    activity, activity.language.get(
                        "CabinetType",
                        "Cabinet Type"
                    ), activity.language.get("CabinetType", "Cabinet Type"), 0, Constants.cabinetTypes
                )
                // The next step runs on dismiss, so any way of closing the dialog saves
                // selectedValue and continues. AON goes on to the cabinet position; Vision goes
                // straight to connecting.
                dialog.setOnDismissListener { dialogInterface: DialogInterface? ->
                    val selectedValue = dialog.selectedValue
                    SPreferences.setCabinetType(
                        activity.applicationContext,
                        selectedValue
                    )
                    if (smartDevice.smartDeviceType == SmartDeviceType.IceCamAON) {
                        activity.chooseCabinetPosition(smartDevice)
                    } else {
                        activity.checkConnection(smartDevice)
                    }
                }
                // Touching outside cannot close it, because closing it moves the setup on to the
                // next step.
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }
    }

    private fun chooseCabinetPosition(smartDevice: SmartDevice) {
        try {
            val activity = this
            runOnUiThread {
                val dialog = CabinetPositionSelectionDialog(
                    activity, activity.language.get("CabinetPosition", "Cabinet Position"), 0, Constants.cabinetPosition
                )
                // Like the cabinet type dialog, closing it saves the position and moves on to
                // connecting.
                dialog.setOnDismissListener { dialogInterface: DialogInterface? ->
                    val selectedValue = dialog.selectedValue
                    SPreferences.setCabinetPosition(
                        activity.applicationContext,
                        selectedValue
                    )
                    activity.checkConnection(smartDevice)
                }
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }
    }

    private fun checkIfPluginConnected(smartDevice: SmartDevice) {
        try {
            val activity = this
            Common.choosePluginType(
                activity, language.get(
                    "Does plugin connected with the device?",
                    "PluginConnectedWithDevice?"
                ), DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
                    dialogInterface!!.dismiss()
                    // The clicked index i is saved as the plugin info before connecting.
                    SPreferences.setPluginInfo(activity.applicationContext, i)
                    activity.checkConnection(smartDevice)
                })
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }
    }

    private fun checkConnection(smartDevice: SmartDevice) {
        // Smart hubs and SmartTrackAON4G are associated straight away without a BLE connection.
        // The type name comes from the local table, falling back to deviceType when the stored
        // name is null or empty. The name stays "" when there is no row.
        if (SmartDeviceType.isSmartHub(smartDevice.smartDeviceType) || smartDevice.smartDeviceType == SmartDeviceType.SmartTrackAON4G) {
            var name1 = ""
            val list = SqLiteSmartDeviceTypeModel().load(applicationContext, "SmartDeviceTypeId = ?", arrayOf(smartDevice.smartDeviceType.smartDeviceTypeId.toString()))
            if (list.isNotEmpty()) {
                val name: String? = list[0].name
                if (name != null) {
                    name1 = name
                }
                if (TextUtils.isEmpty(name1)) {
                    name1 = smartDevice.smartDeviceType.deviceType
                }
            }

            val coolerSerial: String = Utils.CoolerSerial
            createAssociation(smartDevice, coolerSerial, name1, true)
            return
        } else if (smartDevice.smartDeviceType != SmartDeviceType.PencilSmartVision && smartDevice.smartDeviceType != SmartDeviceType.SingleCam) {
            showProgress("")
            connect(smartDevice)
        } else {
            val activity = this
            DialogUtils.alertDialog(this, getAssociationMessage(smartDevice), DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
                activity.showProgress("")
                activity.connect(smartDevice)
            }, language.get("OK", "Ok"), DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
                dialogInterface!!.dismiss()
            }, language.get("CANCEL", "Cancel"))
        }
    }

    private fun backgroundCommandFire() {
        Log.d("StoreDetailsActivity", "backgroundCommandFire: ")
        // Runs on the main looper after 40 s (40000 ms).
        backgroundCommandFireHandle.postDelayed(backgroundCommandFireRunnable, 40000L)
    }

    /**
     * Clears both the local APN state and the APN state held in Common, so nothing from an earlier
     * exchange carries over.
     */
    private fun initShApnVariables() {
        apnResponse = ""
        shApnPacketSequence = 0
        Common.apnPacket = 0
        Common.apnList = ArrayList()
    }

    private fun disableDeepSleep() {
        // The two deep-sleep methods differ only in the one-byte payload. Both use
        // defaultCommandTimeout, which is 0.
        executeCommand(Commands.SET_DEEP_SLEEP, byteArrayOf(1), defaultCommandTimeout, false, 50)
    }

    private fun enableDeepSleep() {
        executeCommand(Commands.SET_DEEP_SLEEP, byteArrayOf(0), defaultCommandTimeout, false, 50)
    }
    private val backgroundCommandFireHandle = Handler(Looper.getMainLooper())
    private val backgroundCommandFireRunnable = Runnable {
    }
}
