package com.melreTia.main.storeDetails

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.CoolerListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.dfu.callback.DFUCallback
import com.melreTia.main.R
import com.melreTia.main.databinding.DialogDfuBinding
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback

class StoreDetailsActivity : BaseActivity(), View.OnClickListener,
    ScannerCallback, SmartDeviceCallback, DFUCallback, CoolerListAdapter.BarcodeScanRequester {

    private lateinit var dfuBinding: DialogDfuBinding
    private var dfuDialog: Dialog? = null
    private var lastConnectedSmartDevice: SmartDevice? = null

    /** DFUの進行ダイアログを表示する。 */
    private fun dfuProgressDialog(smartDevice: SmartDevice?, message: String) {
        // Views and the dialog are touched only inside this UI-thread block, so this method can be
        // called from any thread.
        runOnUiThread {
            try {
                // The binding and dialog are built once and reused, so later calls only refresh
                // the text and show the same dialog.
                if (dfuDialog == null && !::dfuBinding.isInitialized) {
                    dfuBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_dfu, null, false)
                    dfuDialog = Dialog(this, R.style.WideDialog)
                    dfuDialog?.setContentView(dfuBinding.root)
                    // The dialog cannot be cancelled by back press or an outside touch, matching
                    // the warning not to close it during DFU.
                    dfuDialog?.setCancelable(false)
                    dfuDialog?.setCanceledOnTouchOutside(false)
                }
                dfuDialog?.setTitle(language.get("DeviceFirmwareUpgrade", "Device Firmware Upgrade"))
                dfuBinding.txtWarning.text = language.get("DoNotCloseDFUInProgress", "DO NOT CLOSE DIALOG WHILE DFU IS IN PROGRESS")

                // Device labels change only when a device is recorded; otherwise the texts from an
                // earlier call stay.
                if (lastConnectedSmartDevice != null) {
                    dfuBinding.txtDeviceName.text = language.get("Serial", "Serial") + String.format(": %s", lastConnectedSmartDevice?.name)
                    dfuBinding.txtDeviceAddress.text = language.get("MAC", "MAC") + String.format(": %s", lastConnectedSmartDevice?.address)
                    // A firmware version of 0 hides the version row.
                    if (lastConnectedSmartDevice?.getFirmwareVersion() != 0f && lastConnectedSmartDevice?.getFirmwareVersion() != 0f) {
                        dfuBinding.txtDeviceFWVersion.visibility = View.VISIBLE
                        dfuBinding.txtDeviceFWVersion.text = language.get("FWVersion", "FW Version") + String.format(": %s", lastConnectedSmartDevice?.getFirmwareVersion())
                    } else {
                        dfuBinding.txtDeviceFWVersion.visibility = View.GONE
                    }
                }
                dfuBinding.txtStatus.text = message
                dfuBinding.dfuProgressBar.isIndeterminate = true
                dfuDialog?.show()
            } catch (e: java.lang.Exception) {
                MyBugfender.Log.e("StoreDetailsActivity", e)
            }
        }
    }

    /** DFUダイアログを閉じる。 */
    private fun dismissDfuDialog() {
        // Dismisses only a dialog that exists and is showing.
        if (dfuDialog != null && dfuDialog?.isShowing!!) {
            dfuDialog?.dismiss()
        }
    }
}
