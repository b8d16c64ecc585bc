package com.melreTia.main.storeDetails

import android.app.Dialog
import android.os.AsyncTask
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.CoolerListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.dfu.callback.DFUCallback
import com.melreTia.main.Common
import com.melreTia.main.Constants
import com.melreTia.main.R
import com.melreTia.main.databinding.ActivityStoreDetailsBinding
import com.melreTia.main.databinding.DeviceAssociationTypeSelectorBinding
import com.melreTia.utils.DialogUtils
import com.melreTia.utils.MyClickCallback
import com.melreTia.utils.OutletDownload
import com.melreTia.utils.OutletDownloadCallback
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.PasswordError
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.model.CommandDataModel
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel
import java.io.ByteArrayOutputStream

class StoreDetailsActivity: BaseActivity(), View.OnClickListener, ScannerCallback,
    SmartDeviceCallback, DFUCallback, CoolerListAdapter.BarcodeScanRequester {

    private var binding: ActivityStoreDetailsBinding? = null
    private val TAG = "StoreDetailsActivity"
    private var isConfigurationRunning = false
    private var mHandlerSetCommand: Handler? = null

    private var shApnPacketSequence = 0
    private var storeId: Int = 0
    private var currentStepSetCommand: processStepInstallationCommand? = null
    private var currentStepSetCommandDetail: processStepInstallationCommand? = null

    private val nextStepSetCommands = Runnable {
        // Moves to the enum value after the current step; past the last value getOrNull gives
        // null, which ends the run in the elvis branch. currentStepSetCommand must already hold a
        // step before this runnable is first posted, or the !! throws.
        currentStepSetCommand = currentStepSetCommand!!.ordinal.let { index ->
            processStepInstallationCommand.values().getOrNull(index + 1)
        }
        currentStepSetCommand?.let { step ->
            currentStepSetCommandDetail = step

            when (step) {
                processStepInstallationCommand.GET_APN -> {
                    MyBugfender.Log.v(TAG, "Get APN Command sent => " + Commands.GET_SH_APN)
                    currentGatewayDevice!!.DeviceCommand(Commands.GET_SH_APN)
                    // Five-second timeout. onCommandData removes it when a reply arrives; if none
                    // comes, cancelCommand records the step as failed and advances.
                    mHandlerSetCommand!!.postDelayed(cancelCommand, 5000)
                }

                processStepInstallationCommand.SET_APN -> setAPN()

                else -> {
                    // Any step other than GET_APN and SET_APN ends the configuration run.
                    isConfigurationRunning = false
                    MyBugfender.Log.d(
                        TAG,
                        "=======================Command executed for this device================================="
                    )
                }
            }
        } ?: run {
            isConfigurationRunning = false
            MyBugfender.Log.d(
                TAG,
                "=======================Command executed for this device================================="
            )
        }
        Unit
    }
    private var apnResponse: String? = null

    // No answer from the device in time: mark the step as failed and go on
    private val cancelCommand = Runnable {
        // Requires a step to have been dispatched; the detail is still null before the first one.
        updateExecutionCommandStatus(currentStepSetCommandDetail!!, false)
        mHandlerSetCommand!!.post(nextStepSetCommands)
    }

    /**
     * Locks on the activity, so two replies, or a reply and InternetONRetry, never run at the same
     * time.
     */
    @Synchronized
    override fun onCommandData(
        sd: SmartDevice?,
        listData: ArrayList<CommandDataModel>,
        rawData: ByteArrayOutputStream?
    ) {
        // Replies that arrive outside a configuration run are ignored.
        if (isConfigurationRunning) {
            if (mHandlerSetCommand != null) {
                // Cancels the pending timeout so the same step is not recorded twice.
                mHandlerSetCommand?.removeCallbacks(cancelCommand)
            }
            // Assumes at least one entry; the status comes from the first entry only.
            var isSuccess = listData[0].StatusId == 1

            // An INVALID_SUB_COMMAND reply to SET_CABINET_TYPE counts as success.
            if (listData[0].Command == Commands.SET_CABINET_TYPE && listData[0].Data.equals(
                    PasswordError.INVALID_SUB_COMMAND.errorMessage,
                    ignoreCase = true
                )
            ) {
                isSuccess = true
            }
            Log.e(
                TAG,
                "onCommandData: Command Name => " +
                        listData[0].Command.name +
                        " Status => " +
                        isSuccess
            )
            (listData as Iterable<CommandDataModel>).forEach { data ->
                when {
                    data.Command == Commands.GET_SH_APN -> {
                        if (data.Title.equals("Smart Gateway APN", ignoreCase = true)) {
                            apnResponse = data.Data
                            MyBugfender.Log.d(TAG, "Get APN => $apnResponse")
                            if (TextUtils.isEmpty(apnResponse)) {
                                skipGetAPNAndSetAPN(isSuccess)
                                return
                            } else if (!apnResponse.orEmpty().startsWith(Constants.FIX_APN)) {
                                skipGetAPNAndSetAPN(isSuccess)
                                return
                            }
                        }
                    }
                    data.Command == Commands.SET_SH_APN -> {
                        if (data.Title == "SET SH APN") {
                            if (Common.apnPacket + 1 == shApnPacketSequence) {
                                MyBugfender.Log.d(TAG, "Set APN => ${Constants.FIX_APN}")
                            } else {
                                setAPN()
                                return
                            }
                        }
                    }
                }
            }

            // Records the step in flight, then posts the next step on the same handler.
            updateExecutionCommandStatus(currentStepSetCommandDetail!!, isSuccess)
            mHandlerSetCommand!!.post(nextStepSetCommands)
        }
    }

    /**
     * Marks the GET APN and SET APN steps with the given result and moves on to the next command.
     */
    private fun skipGetAPNAndSetAPN(isSuccess: Boolean) {
        // GET APN Result
        updateExecutionCommandStatus(processStepInstallationCommand.GET_APN, isSuccess)
        // SET APN Result
        updateExecutionCommandStatus(processStepInstallationCommand.SET_APN, isSuccess)
        // Current Command
        currentStepSetCommand = processStepInstallationCommand.SET_APN

        // currentStepSetCommand is now SET_APN, so the posted runnable resumes with the step after
        // SET_APN.
        mHandlerSetCommand!!.post(nextStepSetCommands)
    }

    override fun onImageDownloadProgress(sd: SmartDevice?, packetId: Int, packetCount: Int) {
        Log.w(TAG, "onImageDownloadProgress")
    }

    override fun onImageDownloadCompleted(
        sd: SmartDevice?,
        isSuccess: Boolean,
        rawData: ByteArrayOutputStream
    ) {
        Log.w(TAG, "onImageDownloadCompleted")
    }

    override fun onUpdateRssi(sd: SmartDevice?, rssi: Int, status: Int, distance: Double, range: String?) {
        Log.d(TAG, "onUpdateRssi: ")
    }

    /**
     * Dialog to choose the association type for the entered asset
     */
    fun showAssociationDialog() {
        try {
            // An empty serial shows an error and nothing else happens.
            if (TextUtils.isEmpty(binding!!.assetSerialTxt.text)) {
                DialogUtils.errorDialog(
                    this,
                    language.get("EnterSerialNumber", "Enter Serial Number"),
                    { dialog, _ -> dialog.dismiss() },
                    language.get("OK", "Ok")
                )
            } else {
                val assetTypeSelector = DataBindingUtil.inflate<DeviceAssociationTypeSelectorBinding>(
                    LayoutInflater.from(this),
                    R.layout.device_association_type_selector,
                    null,
                    false
                )
                val assetValue = binding!!.assetSerialTxt.text.toString()
                // The search uses the trimmed serial, where trim drops every char up to and
                // including space.
                searchAsset(assetValue.trim { it <= ' ' }, true)
                ////////////////////////////Enable or disable association buttons////////////////
                var type = 1

                val searchSmartCoolerModel = SqLiteCoolerModel()
                // Quotes are doubled so the serial stays inside the SQL string literal
                val escapedAssetValue = assetValue.replace("'", "''")
                // Matches within this store on CoolerId, TechnicalId or equipmentNumber,
                // case-insensitively, and also on the CoolerId part before "---". For
                // "ABC123---2", INSTR gives 7 and SUBSTR from 0 with length 7 yields 6 chars,
                // "ABC123". Without "---", LENGTH+1 yields the whole id. The brackets keep the
                // StoreId filter applied to every OR.
                val criteria = "StoreId = " + storeId +
                        " AND (SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = '" +
                        escapedAssetValue + "' COLLATE NOCASE" +
                        " OR CoolerId = '" + escapedAssetValue + "' COLLATE NOCASE OR TechnicalId = '" + escapedAssetValue + "' COLLATE NOCASE" + " OR equipmentNumber = '" + escapedAssetValue + "'" + " COLLATE NOCASE)"
                val smartCoolerModel = searchSmartCoolerModel.list(
                    applicationContext,
                    0,
                    criteria,
                    arrayOf()
                )

                // With no matching row the selector dialog is never shown.
                if (smartCoolerModel.isNotEmpty()) {
                    // Only the first matching row is used.
                    val smartCoolerAsset = smartCoolerModel[0]
                    // An asset with both controllerId and smartDeviceSerial set, or with a
                    // "Beacon" serial, is treated as already associated and no selector is shown.
                    if (!TextUtils.isEmpty(smartCoolerAsset.controllerId) && !TextUtils.isEmpty(smartCoolerAsset.smartDeviceSerial)) {
                        showAlreadyAssociatedMsg()
                        return
                    } else if (smartCoolerAsset.smartDeviceSerial != null && smartCoolerAsset.smartDeviceSerial.contains("Beacon")) {
                        showAlreadyAssociatedMsg()
                        return
                    }
                    // Shared static read later in the association flow; set before any association
                    // choice is made.
                    Utils.CoolerSerial = smartCoolerAsset.coolerId
                    type = smartCoolerAsset.typeOfCooler
                    val doorNumber = smartCoolerAsset.doorNumber
                    // For type 2 or 3 on door 0 or 1, only door 0 changes the buttons; door 1
                    // leaves them as inflated.
                    if ((type == 2 || type == 3) && (doorNumber == 0 || doorNumber == 1)) {
                        if (doorNumber == 0) {
                            // Main Door
                            enableDisable(assetTypeSelector, true, false)
                            assetTypeSelector.visionAssociation.isEnabled = true
                            assetTypeSelector.singleCamAONRE.isEnabled = true
                            assetTypeSelector.sollatekAssociation.isEnabled = true
                        }
                    } else {
                        if (!TextUtils.isEmpty(smartCoolerAsset.tagType) && !TextUtils.isEmpty(
                                smartCoolerAsset.controllerType
                            )
                        ) {
                            enableDisable(assetTypeSelector, false, false)
                        } else if (!TextUtils.isEmpty(smartCoolerAsset.tagType)) {
                            // Reached only when controllerType is empty, so both
                            // isEmpty(controllerType) arguments are true here.
                            enableDisable(
                                assetTypeSelector,
                                TextUtils.isEmpty(smartCoolerAsset.controllerType),
                                false
                            )
                            assetTypeSelector.sollatekAssociation.isEnabled =
                                TextUtils.isEmpty(smartCoolerAsset.controllerType)
                        } else if (!TextUtils.isEmpty(smartCoolerAsset.controllerType)) {
                            // Reached only when tagType is empty, so isEmpty(tagType) is true
                            // here.
                            enableDisable(
                                assetTypeSelector,
                                false,
                                TextUtils.isEmpty(smartCoolerAsset.tagType)
                            )
                        } else {
                            enableDisable(assetTypeSelector, true, true)
                        }
                    }
                    ////////////////////////////Dialog to display asset type list - Start////////////////
                    val assetTypeListDialog = Dialog(this)
                    assetTypeListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    assetTypeListDialog.setContentView(assetTypeSelector.root)
                    val dialogLayoutParameter = WindowManager.LayoutParams()
                    dialogLayoutParameter.copyFrom(assetTypeListDialog.window!!.attributes)
                    dialogLayoutParameter.width = WindowManager.LayoutParams.MATCH_PARENT
                    dialogLayoutParameter.height = WindowManager.LayoutParams.WRAP_CONTENT
                    dialogLayoutParameter.gravity = Gravity.CENTER
                    assetTypeSelector.deviceAssociationSelectorDialogTitle.setText(
                        language.get(
                            "AssociationType",
                            "Association Type"
                        )
                    )
                    assetTypeSelector.deviceAssociationSelectorDialogCancel.setText(
                        language.get(
                            "CLOSE",
                            "Close"
                        )
                    )
                    assetTypeSelector.deviceAssociationSelectorDialogCancel.setOnClickListener {
                        try {
                            if (assetTypeListDialog != null && assetTypeListDialog.isShowing) {
                                assetTypeListDialog.dismiss()
                            }
                        } catch (ex: Exception) {
                            MyBugfender.Log.e(TAG, ex)
                        }
                    }
                    val ablCooler = searchSmartCoolerModel
                    val door0 = doorNumber
                    val finalType = type
                    assetTypeSelector.iceCamAssociation.setOnClickListener {
                        openScanDialog(
                            "IceCam " + language.get(
                                "Association",
                                "Association"
                            ), ScanType.IceCamVisionInstallation
                        )
                        try {
                            if (assetTypeListDialog != null && assetTypeListDialog.isShowing) {
                                assetTypeListDialog.dismiss()
                            }
                        } catch (ex: Exception) {
                            MyBugfender.Log.e(TAG, ex)
                        }
                    }
                    assetTypeSelector.tagAssociation.setOnClickListener {
                        openScanDialog(
                            "Smart Tag " + language.get(
                                "Association",
                                "Association"
                            ), ScanType.SmartTagInstallation
                        )
                        try {
                            if (assetTypeListDialog != null && assetTypeListDialog.isShowing) {
                                assetTypeListDialog.dismiss()
                            }
                        } catch (ex: Exception) {
                            MyBugfender.Log.e(TAG, ex)
                        }
                    }
                    assetTypeSelector.smartTagAon.setOnClickListener {
                        openScanDialog(
                            "Smart Tag AON " + language.get(
                                "Association",
                                "Association"
                            ), ScanType.SmartTagAONInstallation
                        )
                        try {
                            if (assetTypeListDialog != null && assetTypeListDialog.isShowing) {
                                assetTypeListDialog.dismiss()
                            }
                        } catch (ex: Exception) {
                            MyBugfender.Log.e(TAG, ex)
                        }
                    }
                    assetTypeSelector.temperatureTracker.setOnClickListener {
                        openScanDialog(
                            "Temperature Tracker " + language.get(
                                "Association",
                                "Association"
                            ), ScanType.TemperatureTrackerInstallation
                        )
                        try {
                            if (assetTypeListDialog != null && assetTypeListDialog.isShowing) {
                                assetTypeListDialog.dismiss()
                            }
                        } catch (ex: Exception) {
                            MyBugfender.Log.e(TAG, ex)
                        }
                    }
                    // The dialog is dismissed before the association starts, unlike the scan
                    // buttons, which open their scan dialog first.
                    assetTypeSelector.visionAssociation.setOnClickListener {
                        try {
                            if (assetTypeListDialog != null && assetTypeListDialog.isShowing) {
                                assetTypeListDialog.dismiss()
                            }
                        } catch (ex: Exception) {
                            MyBugfender.Log.e(TAG, ex)
                        }

                        // Type 1 opens a scan dialog; every other type starts the association
                        // directly with the values captured above.
                        if (finalType == 1)
                        {
                            openScanDialog(
                                "Smart Pencil Vision " + language.get(
                                    "Association",
                                    "Association"
                                ), ScanType.SmartCameraVisionInstallation
                            )
                        } else
                        {
                            startAssociationProcess(
                                ScanType.SmartCameraVisionInstallation,
                                ablCooler,
                                door0,
                                finalType,
                                ablCooler.assetId
                            )
                        }
                    }
                    assetTypeSelector.singleCamAONRE.setOnClickListener {
                        try {
                            if (assetTypeListDialog != null && assetTypeListDialog.isShowing) {
                                assetTypeListDialog.dismiss()
                            }
                        } catch (ex: Exception) {
                            MyBugfender.Log.e(TAG, ex)
                        }
                        startAssociationProcess(
                            ScanType.SingleCamAONREInstallation,
                            ablCooler,
                            door0,
                            finalType,
                            ablCooler.assetId
                        )
                    }
                    assetTypeSelector.imberaCMDAssociation.setOnClickListener {
                        openScanDialog(
                            "Imbera CMD " + language.get(
                                "Association",
                                "Association"
                            ), ScanType.ImberaInstallation
                        )
                        try {
                            if (assetTypeListDialog != null && assetTypeListDialog.isShowing) {
                                assetTypeListDialog.dismiss()
                            }
                        } catch (ex: Exception) {
                            MyBugfender.Log.e(TAG, ex)
                        }
                    }
                    assetTypeSelector.sollatekAssociation.setOnClickListener {
                        try {
                            if (assetTypeListDialog != null && assetTypeListDialog.isShowing) {
                                assetTypeListDialog.dismiss()
                            }
                        } catch (ex: Exception) {
                            MyBugfender.Log.e(TAG, ex)
                        }
                        showSollatekAssociation(assetValue)
                    }
                    assetTypeSelector.beaconAssociation.setOnClickListener {
                        openScanDialog(
                            "Smart Beacon " + language.get(
                                "Association",
                                "Association"
                            ), ScanType.SmartBeaconInstallation
                        )
                        try {
                            if (assetTypeListDialog != null && assetTypeListDialog.isShowing) {
                                assetTypeListDialog.dismiss()
                            }
                        } catch (ex: Exception) {
                            MyBugfender.Log.e(TAG, ex)
                        }
                    }
                    assetTypeSelector.hubAssociation.setOnClickListener {
                        openScanDialog(
                            "Smart Hub " + language.get(
                                "Association",
                                "Association"
                            ), ScanType.SmartHubInstallation
                        )

                        try {
                            if (assetTypeListDialog != null && assetTypeListDialog.isShowing) {
                                assetTypeListDialog.dismiss()
                            }
                        } catch (ex: Exception) {
                            MyBugfender.Log.e(TAG, ex)
                        }
                    }
                    assetTypeSelector.temperatureGateway.setOnClickListener {
                        openScanDialog(
                            "Temperature Gateway " + language.get(
                                "Association",
                                "Association"
                            ), ScanType.TemperatureGatewayInstallation
                        )
                        try {
                            if (assetTypeListDialog != null && assetTypeListDialog.isShowing) {
                                assetTypeListDialog.dismiss()
                            }
                        } catch (ex: Exception) {
                            MyBugfender.Log.e(TAG, ex)
                        }
                    }

                    assetTypeSelector.smartHubBat.setOnClickListener {
                        openScanDialog(
                            "SmartHub Bat " + language.get(
                                "Association",
                                "Association"
                            ), ScanType.SmartHubBat
                        )
                        try {
                            if (assetTypeListDialog != null && assetTypeListDialog.isShowing) {
                                assetTypeListDialog.dismiss()
                            }
                        } catch (ex: Exception) {
                            MyBugfender.Log.e(TAG, ex)
                        }
                    }


                    assetTypeSelector.visionAonAssociation.setOnClickListener {
                        openScanDialog(
                            "Ice Cam AON " + language.get(
                                "Association",
                                "Association"
                            ), ScanType.IceCam_AON
                        )
                        try {
                            if (assetTypeListDialog != null && assetTypeListDialog.isShowing) {
                                assetTypeListDialog.dismiss()
                            }
                        } catch (ex: Exception) {
                            MyBugfender.Log.e(TAG, ex)
                        }

                    }

                    assetTypeSelector.smartTrackOnAssociation.setOnClickListener {
                        openScanDialog(
                            "Smart Track AON " + language.get(
                                "Association",
                                "Association"
                            ), ScanType.SmartTrackAONInstallation
                        )
                        try {
                            if (assetTypeListDialog != null && assetTypeListDialog.isShowing) {
                                assetTypeListDialog.dismiss()
                            }
                        } catch (ex: Exception) {
                            MyBugfender.Log.e(TAG, ex)
                        }
                    }
                    // Not cancelable, so only Close or an association choice dismisses it.
                    assetTypeListDialog.setCancelable(false)
                    assetTypeListDialog.show()
                    // The width, height and gravity copied from the window are applied once the
                    // dialog is shown.
                    assetTypeListDialog.window!!.attributes = dialogLayoutParameter
                    ////////////////////////////Dialog to display asset type list - End////////////////
                }
            }
        } catch (ex: Exception) {
            // Any failure while building the dialog is only logged.
            MyBugfender.Log.e(TAG, ex)
        }
    }

    /**
     * Downloads the outlets when the network is available,
     * otherwise asks the user to retry.
     */
    @Synchronized
    private fun InternetONRetry(
        scanType: ScanType,
        sqLiteCoolerModel: SqLiteCoolerModel?,
        currentDoorNumber: Int,
        typeOfCooler: Int,
        parentAssetId: Int,
        autoRetry: Boolean
    ) {
        // The network is checked again on each positive click. While it stays down, this method is
        // re-entered and shows the same prompt again.
        if (Utils.isNetworkAvailable(this)) {
            downloadOutlets(
                scanType,
                sqLiteCoolerModel,
                currentDoorNumber,
                typeOfCooler,
                parentAssetId
            )
        } else {
            Common.showAlertDialog(
                this,
                null,
                language.get("CheckInternet", "Please check your internet connection and try again."),
                language.get("YES", "Yes"),
                language.get("CLOSE", "Close"),
                true,
                false,
                object : MyClickCallback() {
                    override fun onPositiveClick() {
                        if (Utils.isNetworkAvailable(this@StoreDetailsActivity)) {
                            try {
                                downloadOutlets(
                                    scanType,
                                    sqLiteCoolerModel,
                                    currentDoorNumber,
                                    typeOfCooler,
                                    parentAssetId
                                )
                            } catch (ex: Exception) {
                                MyBugfender.Log.e(TAG, ex)
                            }
                        } else {
                            InternetONRetry(
                                scanType,
                                sqLiteCoolerModel,
                                currentDoorNumber,
                                typeOfCooler,
                                parentAssetId,
                                true
                            )
                        }
                    }

                    // Close gives up without downloading.
                    override fun onNegativeClick() {}
                })
        }
    }

    /**
     * Downloads the outlets in background and starts the association
     * for the reloaded cooler on success.
     */
    private fun downloadOutlets(
        scanType: ScanType,
        sqLiteCoolerModel: SqLiteCoolerModel?,
        currentDoorNumber: Int,
        typeOfCooler: Int,
        parentAssetId: Int
    ) {
        val outletDownload = OutletDownload(this, object : OutletDownloadCallback {
            override fun onProgressShow(message: String?) {
                showProgress(message)
            }

            override fun onProgressDismiss() {
                dismissProgress()
            }

            override fun onResponse(
                success: Boolean,
                message: String?
            ) {
                // On success the cooler is reloaded by AssetId, so the association uses the stored
                // row after the download. That row's typeOfCooler replaces the typeOfCooler
                // argument.
                if (success) {
                    // A null model or an empty reload ends here without starting an association.
                    if (sqLiteCoolerModel != null) {
                        val ablCoolerModel = SqLiteCoolerModel()
                        val criteria1 = "AssetId = " + sqLiteCoolerModel.assetId
                        val abl = ablCoolerModel.list(applicationContext,
                            0,
                            criteria1,
                            arrayOf()
                        )
                        if (abl.isNotEmpty()) {
                            val sqLiteCooler = abl[0]
                            if (sqLiteCooler != null) {
                                startAssociationProcessIntent(
                                    scanType,
                                    sqLiteCooler,
                                    currentDoorNumber,
                                    sqLiteCooler.typeOfCooler,
                                    parentAssetId
                                )
                            }
                        }
                    }
                } else {
                    // An empty server message falls back to a generic connectivity text.
                    val error = if (TextUtils.isEmpty(message))
                        language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.")
                        else message

                    DialogUtils.errorDialog(this@StoreDetailsActivity, error, { dialog, i ->
                        dialog.dismiss()
                    }, language.get("OK", "Ok"))
                }
            }
        })
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the serial queue.
        outletDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }
}
