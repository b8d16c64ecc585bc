package com.melreTia.main.storeDetails

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.CoolerListAdapter
import com.melreTia.association.model.BaseCoolerModel
import com.melreTia.base.BaseActivity
import com.melreTia.dfu.callback.DFUCallback
import com.melreTia.main.Common
import com.melreTia.main.databinding.ActivityStoreDetailsBinding
import com.melreTia.networkUtils.VHApiCallbackImpl
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.Config
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.model.HttpModel
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import org.json.JSONObject

class StoreDetailsActivity : BaseActivity(), View.OnClickListener,ScannerCallback, SmartDeviceCallback,
    DFUCallback ,CoolerListAdapter.BarcodeScanRequester{
    private var storeId: Int = 0
    private var binding: ActivityStoreDetailsBinding? = null
    private var connectionManager: SmartDeviceManager? = null
    private var scanDialog: Dialog? = null
    private var coolerListAdapter: CoolerListAdapter? = null
    private var deviceTypeName: String? = ""
    private var createAssociationDisposable: Disposable? = null
    private var associationRetryCount: Int = 0
    private var alertDialog: AlertDialog? = null

    /**
     * Returns an empty string when device is null; camera types (PencilSmartVision, SingleCam) get
     * a bold red HTML warning about closing the door before the confirmation question.
     */
    private fun getAssociationMessage(device: SmartDevice?): String {
        var message = ""
        if (device != null) {
            message = if (device.smartDeviceType == SmartDeviceType.PencilSmartVision ||
                device.smartDeviceType == SmartDeviceType.SingleCam) {
                "<b><font color='#F40009'>" + language["DoorClosedPreciseDoorCalibration", "The cooler door must be closed to set precise door calibration."] + "</font></b>\n" +
                        language["AddAssociationTo", "Are you sure to add association to"] + " " + Utils.CoolerSerial + "?"
            } else {
                language["AddAssociationTo", "Are you sure to add association to"] + " " + Utils.CoolerSerial + "?"
            }
        }

        return message
    }

    /**
     * Synchronized so that two associations cannot copy and delete the same unassigned rows at the
     * same time.
     */
    @Synchronized
    private fun addUnassignDeviceToWhiteList(
        jsonObject: JSONObject,
        smartDevice: SmartDevice,
        coolerSerial: String,
        deviceTypeName: String,
        isForSmartHub: Boolean
    ) {
        val unassignedQueryResult = SqLiteUnassignedDeviceModel().load(
            this.applicationContext,
            " MacAddress = ?",
            arrayOf<String?>(smartDevice.cloudAddress ?: smartDevice.address)
        )
        // Each unassigned row matching the MAC is copied into the white list under coolerSerial
        // with passwordFlag 0. The unassigned row is deleted only after the copy is saved.
        for (unassignedDeviceModel in unassignedQueryResult) {
            val white_list = SqLiteWhiteListDeviceModel()
            white_list.SmartDeviceId = unassignedDeviceModel.SmartDeviceId
            white_list.SmartDeviceTypeId = unassignedDeviceModel.SmartDeviceTypeId
            white_list.SerialNumber = unassignedDeviceModel.SerialNumber
            white_list.MacAddress = unassignedDeviceModel.MacAddress
            white_list.IBeaconUuid = unassignedDeviceModel.IBeaconUuid
            white_list.IBeaconMajor = unassignedDeviceModel.IBeaconMajor
            white_list.IBeaconMinor = unassignedDeviceModel.IBeaconMinor
            white_list.EddystoneUid = unassignedDeviceModel.EddystoneUid
            white_list.EddystoneNameSpace = unassignedDeviceModel.EddystoneNameSpace
            white_list.EddystoneURL = unassignedDeviceModel.EddystoneURL
            white_list.PrimarySASToken = unassignedDeviceModel.PrimarySASToken
            white_list.SecondrySASToken = unassignedDeviceModel.SecondrySASToken
            white_list.passwordFlag = 0
            white_list.defaultPassword = unassignedDeviceModel.defaultPassword
            white_list.passwordGroup1 = unassignedDeviceModel.passwordGroup1
            white_list.passwordGroup2 = unassignedDeviceModel.passwordGroup2
            white_list.passwordGroup3 = unassignedDeviceModel.passwordGroup3
            white_list.passwordGroup4 = unassignedDeviceModel.passwordGroup4
            white_list.passwordGroup5 = unassignedDeviceModel.passwordGroup5
            white_list.CoolerId = coolerSerial
            white_list.save(this)
            unassignedDeviceModel.delete(this)
        }
        var coolerModel = SqLiteCoolerModel()
        // Matches coolerSerial, ignoring case, against CoolerId, TechnicalId, equipmentNumber, or
        // the part of CoolerId before "---". For "ABC123---2", INSTR gives 7 and
        // SUBSTR(CoolerId,0,7) returns the 6 characters "ABC123". Without "---", LENGTH+1 keeps
        // the whole id, because SQLite start 0 returns one character fewer than the length.
        val coolerModels = coolerModel.list(
            this.applicationContext,
            0,
            "StoreId = " + storeId + " AND (SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = ? COLLATE NOCASE OR CoolerId = ? COLLATE NOCASE OR TechnicalId = ? COLLATE NOCASE OR equipmentNumber = ? COLLATE NOCASE)",
            arrayOf(coolerSerial, coolerSerial, coolerSerial, coolerSerial)
        )
        if (coolerModels.isNotEmpty()) {
            // Only the first matching cooler is updated. If none match, nothing is saved and the
            // list is not rebuilt.
            coolerModel = coolerModels[0]
            // A smart hub is stored as the controller; any other device is stored as the cooler's
            // tag.
            if (isForSmartHub) {
                coolerModel.ControllerId = smartDevice.serialNumber
                coolerModel.ControllerType = deviceTypeName
            } else {
                coolerModel.SmartDeviceMac = smartDevice.cloudAddress ?: smartDevice.address
                coolerModel.SmartDeviceSerial = smartDevice.serialNumber
                coolerModel.TagType = deviceTypeName
            }
            coolerModel.save(this)
            val assetList = SqLiteCoolerModel().list(
                applicationContext,
                0,
                "StoreId = ? AND ParentAssetId = 0",
                arrayOf(storeId.toString())
            )
            // Rebuilds the adapter from top-level assets (ParentAssetId = 0), each holding its
            // child assets from the same store.
            val baseModelList: MutableList<BaseCoolerModel> = ArrayList()
            for (assetModel in assetList) {
                val model = BaseCoolerModel()
                model.sqLiteCoolerModel = assetModel
                val sqLiteCoolerModelList = SqLiteCoolerModel().list(
                    applicationContext,
                    0,
                    "StoreId = $storeId AND ParentAssetId = ${assetModel.AssetId}",
                    arrayOf()
                )
                model.sqLiteCoolerModelList = sqLiteCoolerModelList
                baseModelList.add(model)
            }
            coolerListAdapter =
                CoolerListAdapter(storeId, baseModelList, this, this, connectionManager, this)
            binding!!.coolerListView.adapter = coolerListAdapter
        }
    }

    private fun connect(smartDevice: SmartDevice?) {
        try {
            // Scanning is stopped before connecting. A null device is still passed to connect.
            stopAllScanning()
            if (smartDevice != null) {
                // Here an empty or blank-padded cloudAddress falls back to address, and the value
                // is trimmed before the password lookup.
                val mac = if (!TextUtils.isEmpty(smartDevice.cloudAddress)) smartDevice.cloudAddress.trim() else smartDevice.address
                smartDevice.setPassword(
                    Utils.getBLEPassword(
                        this@StoreDetailsActivity,
                        mac,
                        null
                    )
                )
            }
            connectionManager?.connect(smartDevice)
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }
    }

    private fun showAlertDialog(message: String?) {
        // Dialog work is posted to the UI thread so this may be called from background callbacks.
        runOnUiThread {
            try {
                if (alertDialog != null) {
                    // A dialog that is already showing is reused. Only a non-empty message
                    // replaces its text, so an empty message leaves the current text.
                    if (alertDialog != null && alertDialog!!.isShowing()) {
                        if (!TextUtils.isEmpty(message) && alertDialog != null) {
                            alertDialog!!.setMessage(message)
                        }
                    } else {
                        alertDialog = AlertDialog.Builder(this@StoreDetailsActivity).create()
                        if (alertDialog != null) {
                            alertDialog!!.setTitle(language["Info", "Info"])
                        }
                        // A recreated dialog shows "Please Wait" for an empty message, but the
                        // first dialog ever created is left without a message.
                        if (TextUtils.isEmpty(message)) {
                            if (alertDialog != null) {
                                alertDialog!!.setMessage(language["PleaseWait", "Please Wait"])
                            }
                        } else {
                            if (alertDialog != null) {
                                alertDialog!!.setMessage(message)
                            }
                        }
                        if (alertDialog != null) {
                            alertDialog!!.setButton(
                                Dialog.BUTTON_POSITIVE,
                                language["OK", "Ok"].uppercase(
                                    Locale.getDefault()
                                )
                            ) { dialog, which -> }
                        }
                        if (alertDialog != null) {
                            // The dialog can be closed with Back or OK but not by touching outside
                            // it.
                            alertDialog!!.setCancelable(true)
                        }
                        if (alertDialog != null) {
                            alertDialog!!.setCanceledOnTouchOutside(false)
                        }
                        if (alertDialog != null) {
                            alertDialog!!.show()
                        }
                    }
                } else {
                    alertDialog = AlertDialog.Builder(this@StoreDetailsActivity).create()
                    if (alertDialog != null) {
                        alertDialog!!.setTitle(language["Info", "Info"])
                    }
                    if (!TextUtils.isEmpty(message)) {
                        if (alertDialog != null) {
                            alertDialog!!.setMessage(message)
                        }
                    }
                    if (alertDialog != null) {
                        alertDialog!!.setButton(
                            Dialog.BUTTON_POSITIVE,
                            language["OK", "Ok"]
                        ) { dialog, which -> }
                    }
                    if (alertDialog != null) {
                        alertDialog!!.setCancelable(true)
                    }
                    if (alertDialog != null) {
                        alertDialog!!.setCanceledOnTouchOutside(false)
                    }
                    if (alertDialog != null) {
                        alertDialog!!.show()
                    }
                }
            } catch (e: java.lang.Exception) {
                MyBugfender.Log.e("StoreDetailsActivity", e)
            }
        }
    }

    fun createAssociation(
        smartDevice: SmartDevice,
        coolerSerial: String,
        deviceTypeName: String,
        isForSmartHub: Boolean
    ) {
        // Offline handling differs by type: IceCamAON can only retry online, while every other
        // type is stored as an offline association.
        if (!Utils.isNetworkAvailable(this)) {
            if (smartDevice.smartDeviceType == SmartDeviceType.IceCamAON) {
                Utils.displayAlertDialog(
                    this@StoreDetailsActivity,
                    false,
                    language.get("InternetNotAvailable", "Internet not available.") + " " + language.get("Failed", "Failed"),
                    language.get("CheckInternet", "Please check your internet connection and try again."),
                    language.get("RETRY", "Retry"),
                    DialogInterface.OnClickListener { dialog, which ->
                        createAssociation(smartDevice, coolerSerial, deviceTypeName, isForSmartHub)
                    },
                    "",
                    null
                )
                return
            }
            // Records the offline association, then moves the device into the white list and links
            // it to the cooler locally.
            val macAddress = smartDevice.cloudAddress ?: smartDevice.address
            Common.CreateOfflineAssociation(macAddress, coolerSerial, this, smartDevice.smartDeviceType)
            addUnassignDeviceToWhiteList(JSONObject(), smartDevice, coolerSerial, deviceTypeName, isForSmartHub)
            dismissProgress()
            disconnect()
            Utils.displayAlertDialog(
                this@StoreDetailsActivity,
                false,
                language.get("Association", "Association") + " " + language.get("Done", "Done"),
                language.get("NoInternetOfflineAssociation", "No Internet. Offline association completed and will upload once the internet is available."),
                language.get("OK", "Ok"),
                DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface.dismiss() },
                "",
                null
            )
            val toast = Toast.makeText(applicationContext, language.get("NoInternetOfflineAssociation", "No Internet. Offline association completed and will upload once the internet is available."), Toast.LENGTH_LONG)
            toast.show()
            return
        }
        if (smartDevice.smartDeviceType == SmartDeviceType.IceCamAON) {
            callAssociationApi(smartDevice, coolerSerial, isForSmartHub)
            return
        }
        val single = Single.fromCallable { createAssociationRequest(smartDevice, coolerSerial) }
        // subscribeOn affects the source wherever it is placed, so the callable still runs on io
        // and results arrive on the main thread.
        single.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : SingleObserver<HttpModel> {
            override fun onSubscribe(d: Disposable) {
                showProgress("")
                createAssociationDisposable = d
            }

            override fun onSuccess(httpModel: HttpModel) {
                dismissProgress()
                disposeCreateAssociation()
                if (parseAssociationResponse(httpModel, smartDevice, coolerSerial, deviceTypeName, isForSmartHub)) {
                    successCaseExecution()
                } else {
                    falseCaseExecution()
                }
            }

            override fun onError(e: Throwable) {
                dismissProgress()
                disposeCreateAssociation()
                falseCaseExecution()
            }
        })
    }

    private fun callAssociationApi(smartDevice: SmartDevice, coolerSerial: String, isForSmartHub: Boolean) {
        val single = Single.fromCallable { createAssociationRequest(smartDevice, coolerSerial) }
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<HttpModel> {
            override fun onSubscribe(d: Disposable) {
                createAssociationDisposable = d
                if (associationRetryCount == 0) {
                    showProgress("")
                }
            }

            override fun onSuccess(httpResponse: HttpModel) {
                val parseResult = httpResponse.statusCode == 200
                // parseAssociationResponse runs for every response, including non-200 ones, before
                // the status is checked.
                val isAssociationSuccess = parseAssociationResponse(httpResponse, smartDevice, coolerSerial, deviceTypeName, isForSmartHub)
                // A 200 response that parses as a failure ends at once without a retry. Any
                // non-200 status retries, whatever the parse result.
                if (parseResult && !isAssociationSuccess) {
                    dismissProgress()
                    disposeCreateAssociation()
                    associationRetryCount = 0
                    falseCaseExecution()
                } else if (parseResult && isAssociationSuccess) {
                    dismissProgress()
                    disposeCreateAssociation()
                    associationRetryCount = 0
                    successCaseExecution()
                } else {
                    retryAssociation(smartDevice, coolerSerial, isForSmartHub)
                }
            }

            override fun onError(e: Throwable) {
                retryAssociation(smartDevice, coolerSerial, isForSmartHub)
            }
        })
    }

    // Retries the association call up to three times, 10 seconds apart, before giving up.
    private fun retryAssociation(smartDevice: SmartDevice, coolerSerial: String, isForSmartHub: Boolean) {
        Log.d("StoreDetailsActivity", "retryAssociation: count => " + ++associationRetryCount)
        if (associationRetryCount < 4) {
            Log.d("AssociationRetry", "Retry Attempt : $associationRetryCount")
            Handler(Looper.getMainLooper()).postDelayed({ callAssociationApi(smartDevice, coolerSerial, isForSmartHub) }, (10 * 1000).toLong())
        } else {
            dismissProgress()
            disposeCreateAssociation()
            associationRetryCount = 0
            disconnect()
            Utils.displayAlertDialog(
                this@StoreDetailsActivity,
                false,
                language.get("Association", "Association") + " " + language.get("Failed", "Failed"),
                language.get("AssociationTechnicalIssue", "We are unable to complete the association due to a technical issue. Please try again."),
                language.get("RETRY", "Retry"),
                DialogInterface.OnClickListener { dialog, which ->
                    if (scanDialog != null) {
                        scanDialog!!.dismiss()
                    }
                    openScanDialog("Ice Cam AON " + language.get("Association", "Association"), ScanType.IceCam_AON)
                },
                language.get("CLOSE", "Close"), DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }
            )
        }
    }

    private fun disconnect() {
        connectionManager?.disconnect(false)
    }

    /**
     * Builds and sends the association request synchronously, so callers run it from
     * Schedulers.io(). The MAC falls back to address only when cloudAddress is null.
     */
    private fun createAssociationRequest(smartDevice: SmartDevice, coolerId: String): HttpModel {
        val jsonObject = HashMap<String, String>()
        jsonObject["bdToken"] = SPreferences.getBdToken(applicationContext)
        jsonObject["userName"] = SPreferences.getUserName(applicationContext)
        jsonObject["CoolerId"] = coolerId
        jsonObject["MacAddress"] = smartDevice.cloudAddress ?: smartDevice.address
        // Plugin info -1 means no value is stored; 0 sends "Yes" and any other value sends "No".
        if (SPreferences.getPluginInfo(this) != -1) {
            jsonObject["pluginconnected"] = if (SPreferences.getPluginInfo(this) == 0) "Yes" else "No"
        }
        val apiUrl = Config.getBaseURL(applicationContext, SPreferences.getPrefix_Index(applicationContext))
        val apiCallbackImpl = VHApiCallbackImpl(apiUrl, applicationContext)
        // Api Call For Association
        return if (SPreferences.getPluginInfo(this) != -1) {
            SPreferences.setPluginInfo(this, -1)
            apiCallbackImpl.callAddAssociationV5(apiUrl, jsonObject)
        } else {
            apiCallbackImpl.callAddAssociation(apiUrl, jsonObject)
        }
    }

    private fun disposeCreateAssociation() {
        // Skips dispose when there is no subscription or it is already disposed.
        if (createAssociationDisposable != null && !createAssociationDisposable!!.isDisposed) {
            createAssociationDisposable!!.dispose()
        }
    }
}
