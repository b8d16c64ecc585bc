/*
 * Scans a device's QR code, looks the code up through REApiModule, shows the returned readings and
 * picture, and lets the user post a pass or fail verdict back. A scan goes from scanQRCode into
 * checkIsExists. That queries the IMEI, fetches full device data only when the device exists,
 * keeps the raw reply in jsonObject and hands the parsed models to showIntoUI. submitResult later
 * edits and sends that same jsonObject, so a verdict is only submitted after a lookup that stored
 * a "data" entry.
 */
package com.melreTia.reassociation.resdk

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.melreTia.base.BaseActivity
import com.melreTia.common.CommonUtils
import com.melreTia.main.R
import com.melreTia.main.databinding.ActivityReimageValidationBinding
import com.melreTia.reassociation.resdk.model.DeviceDataModel
import com.melreTia.reassociation.resdk.model.IMEIDataModel
import com.melreTia.utils.Utils
import com.google.gson.Gson
import com.iot.remodule.REApiModule
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager
import com.zendeto.androidlelibrary.config.DateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import org.json.JSONException
import org.json.JSONObject

class RESDKActivity : BaseActivity(), View.OnClickListener {

    lateinit var binding: ActivityReimageValidationBinding
    /**
     * Raw reply of the latest device-data query, shared between checkIsExists, which replaces it,
     * and submitResult, which reads and edits it.
     */
    var jsonObject: JSONObject = JSONObject()
    var barcodeScanManager: BarcodeScannerManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reimage_validation)
        barcodeScanManager = BarcodeScannerManager(this, this)
        CommonUtils.setOnApplyWindowInsetsListener(binding.root)

        binding.imageButtonScan.setOnClickListener(this)
        binding.btnPass.setOnClickListener(this)
        binding.btnFail.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageButtonScan -> scanQRCode()
            // Each tap starts a coroutine on a new main-thread scope that is not cancelled when
            // the activity is destroyed.
            R.id.btnPass -> CoroutineScope(Dispatchers.Main).launch { submitResult(true) }
            R.id.btnFail -> CoroutineScope(Dispatchers.Main).launch { submitResult(false) }
        }
    }

    private fun scanQRCode() {
        // The whole chain is skipped when the manager is null.
        barcodeScanManager?.setEnableAutoZoom(true)
            ?.setAllowManualInput(false)
            ?.scan(object : BarcodeScannerManager.ScanCallback {
                override fun onCancelled() {}

                override fun onSuccess(result: BarcodeScannerManager.ScanResult) {

                    // A missing raw value becomes an empty string, which is still shown and looked
                    // up.
                    val contents = result.rawValue ?: ""
                    binding.txtREDeviceSNValue.text = contents
                    CoroutineScope(Dispatchers.Main).launch {
                        checkIsExists(contents)
                    }
                }

                override fun onFailure(error: Exception) {
                    Utils.displayAlertDialog(
                        this@RESDKActivity,
                        true, language.get("Error", "Error"), barcodeScanManager?.getErrorMessage(error),
                        language.get("OK", "Ok"),
                        { di: DialogInterface?, i: Int ->
                            di?.dismiss()
                        }, ""
                    )
                }
            })
    }

    /**
     * The IMEI query and the data query run in order on the IO dispatcher, and showIntoUI runs on
     * the caller's main dispatcher. Any exception upstream is printed by catch and nothing is
     * collected, so the screen keeps only the scanned code.
     */
    suspend fun checkIsExists(qrCode: String) {
        val gson = Gson()
        flow {
            emit(qrCode)
        }.flowOn(Dispatchers.IO).flatMapLatest {
            val imeiData =
                gson.fromJson(REApiModule.queryIMEI(it).toString(), IMEIDataModel::class.java)
            flowOf(Pair(it, imeiData))
        }.flowOn(Dispatchers.IO).flatMapLatest {
            // Reset before querying so that an unknown device cannot leave an earlier device's
            // data for submitResult. For example, if isIsExists is false, jsonObject stays empty,
            // has("data") is false, and a later submit shows "{}" without calling the server.
            jsonObject = JSONObject()
            var deviceData = DeviceDataModel()
            if (it.second.imeiData != null && it.second.imeiData!!.isIsExists) {
                jsonObject = REApiModule.queryData(it.first)
                deviceData = gson.fromJson(jsonObject.toString(), DeviceDataModel::class.java)
            }

            flowOf(Pair(it, deviceData))
        }.catch {
            it.printStackTrace()
        }.flowOn(Dispatchers.IO).collect {
            showIntoUI(it)
        }
    }

    fun showIntoUI(it: Pair<Pair<String, IMEIDataModel>, DeviceDataModel>) {

        // A null in any of these chains is shown as the text "null".
        binding.txtIsExistsValue.text = it.first.second.imeiData?.isIsExists.toString()
        binding.txtIsActivatedValue.text = it.second.data?.isIsActivated.toString()
        binding.txtDeviceTimeZoneValue.text = it.second.data?.deviceTimezone.toString()
        if (it.second.data != null) {
            if (it.second.data.dataMap != null) {
                // Only the keys image, tp, bt, lt and ts are displayed, and any other key is
                // ignored. The ts value is converted with toLong before it is formatted as a date.
                for (device in it.second.data.dataMap) {
                    device.key?.let {
                        when (it) {
                            "image" -> showImage(device.value)

                            "tp" ->
                                binding.txtTemperatureValue.text = device.value.toString()

                            "bt" ->
                                binding.txtVoltageValue.text = device.value.toString()

                            "lt" ->
                                binding.txtIlluminanceValue.text = device.value.toString()

                            "ts" ->
                                binding.txtOpenDoorTimeValue.text =
                                    DateUtils.getDate(device.value.toLong(), null)
                        }
                    }
                }
            } else {
                Toast.makeText(applicationContext, "Data Array NULL", Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(applicationContext, "Data Object NULL", Toast.LENGTH_LONG).show()
        }
        // Rewrites the serial field with the code that was actually queried.
        binding.txtREDeviceSNValue.text = it.first.first
    }

    /**
     * An empty URL loads nothing and leaves the pass/fail buttons hidden, so a verdict can only be
     * given once an image is shown.
     */
    fun showImage(imageURL: String) {
        if (!TextUtils.isEmpty(imageURL)) {
            Glide.with(this).load(imageURL).placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_image_not_found).centerInside().into(binding.imgCooler)
            binding.llayPassFail.visibility = View.VISIBLE
        }
    }

    /**
     * Finds the first entry in data.data whose key is "image" and adds "result" set to the verdict
     * to it. For example, [{"key":"tp"},{"key":"image"}] becomes
     * [{"key":"tp"},{"key":"image","result":true}]. The whole inner data object is then sent. If
     * there is no image entry, the object is sent unchanged.
     */
    suspend fun submitResult(it: Boolean) {
        flow {
            emit(it)
        }.flowOn(Dispatchers.IO).flatMapLatest {
            var result = JSONObject()
            if (jsonObject != null && jsonObject.has("data")) {
                try {
                    val dataObject: JSONObject = jsonObject.get("data") as JSONObject
                    val dataArray = dataObject.getJSONArray("data")
                    val length = dataArray.length()
                    for (i in 0..<length) {
                        val obj = dataArray.getJSONObject(i)
                        if ("image" == obj.getString("key")) {
                            obj.put("result", it)
                            break
                        }
                    }
                    dataObject.put("data", dataArray)
                    Log.d(TAG, "submitData" + dataObject)
                    result = REApiModule.submitData(dataObject)
                    Log.d(TAG, "submitData Result" + result)
                } catch (e: JSONException) {
                    // Rethrown unchecked, so a malformed reply ends the coroutine instead of
                    // reaching collect.
                    throw RuntimeException(e)
                }
            }
            flowOf(result)
        }.flowOn(Dispatchers.IO).collect {
            // The buttons are hidden after any reply, including the empty result that comes back
            // when nothing was sent.
            binding.llayPassFail.visibility = View.GONE
            Toast.makeText(this, it.toString(), Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroy() {
        // Releases the scanner before the base class tears down the activity.
        barcodeScanManager?.onDestroy(this)
        super.onDestroy()
    }
    companion object {
        private const val TAG = "RESDKActivity"
    }
}
