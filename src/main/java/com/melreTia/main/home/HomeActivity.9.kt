package com.melreTia.main.home

import android.content.DialogInterface
import android.content.Intent
import android.app.AlertDialog
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.widget.Toast
import com.bugfender.sdk.MyBugfender
import com.melreTia.base.BaseActivity
import com.melreTia.common.ScanStopCallback
import com.melreTia.main.IUpdateMessageListener
import com.melreTia.main.databinding.ActivityHomeBinding
import com.melreTia.main.storeDetails.StoreDetailsActivity
import com.melreTia.networkUtils.VHApiCallbackImpl
import com.torneren.location.GetLocationUtils
import com.torneren.permissionutil.CPCallback
import com.torneren.permissionutil.CheckPermission
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.config.Config
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.model.HttpModel
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel
import java.util.HashMap

class HomeActivity : BaseActivity(), View.OnClickListener, ScannerCallback, IUpdateMessageListener,
    ScanStopCallback, View.OnLongClickListener, CPCallback {
    var binding: ActivityHomeBinding? = null
    private var checkPermission: CheckPermission? = null
    private var getLocationUtils: GetLocationUtils? = null
    private var barcodeScannerManager: BarcodeScannerManager? = null
    private var barcodeRequestCode = -1
    private var mScanner: BluetoothLeScanner? = null
    /**
     * Starts a camera scan; requestCode is kept while the scan is open and passed to
     * validateContent on success.
     */
    fun handleScanner(v: View?, requestCode: Int) {
        v?.let { Utils.hideSoftKeyboard(it) }
        barcodeRequestCode = requestCode
        // Manual input is off, so only a scanned code reaches the callback.
        barcodeScannerManager?.setAllowManualInput(false)?.apply {
            // Auto zoom stays off when the binding or checkbox is missing.
            val enableAutoFocus = binding?.searchPanelLayout?.cbAutoZoom?.isChecked ?: false
            setEnableAutoZoom(enableAutoFocus)?.scan(
                object : BarcodeScannerManager.ScanCallback {
                    override fun onSuccess(result: BarcodeScannerManager.ScanResult) {
                        // A null rawValue is passed on as an empty string.
                        val scannedValue = result.rawValue ?: ""
                        MyBugfender.Log.d(
                            "HomeActivity", "SCANNED TECHNICAL ID OR COOLER SN => $scannedValue"
                        )
                        validateContent(scannedValue, requestCode)
                        // -1 marks that no barcode scan is pending.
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

                    override fun onCancelled() {
                        barcodeNotScanned()
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("HomeActivity","${javaClass.simpleName} onActivityResult requestCode = $requestCode resultCode = $resultCode")
        // Both helpers receive every result so they can handle their own request codes.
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

    fun getCoolerById(assetSerial: String) {
        // Empty input only prompts for a serial; the database is never queried.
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
        val findCoolerModel =
            SqLiteCoolerModel().list(
                this,
                0,
                whereClause,
                arrayOf(assetSerial, assetSerial, assetSerial, assetSerial)
            )
        if (findCoolerModel.isNotEmpty()) {
            // The BLE scanner is released and nulled before leaving, so later mScanner?. calls are
            // skipped.
            mScanner?.onDestroy()
            mScanner = null
            // Several rows can match across the four columns; only the first returned row decides
            // the store.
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
     * Calls the logout endpoint off the main thread; the progress shown in onPreExecute is always
     * dismissed in onPostExecute.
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
            // The endpoint receives the stored bdToken and userName as a map.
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
            // A null response skips the local logout, so the user stays signed in.
            if (response != null) {
                try {
                    logout()
                } catch (e: Exception) {
                    MyBugfender.Log.e("HomeActivity", e)
                }
            }
        }
    }

    private enum class FindType {
        ALL, OUTLET_NAME, OUTLET_CODE
    }

    companion object
}
