/*
 * Runs the screen that lists one store's coolers from the local database, filters them by a typed
 * or scanned asset serial, and links a BLE smart device to the chosen cooler. A barcode match or a
 * list tap yields a device, and type-specific prompts then lead to checkConnection, which either
 * associates at once or connects through SmartDeviceManager. onConnect loads the device type's
 * stored JSON configuration, and openCommandDialog starts a step machine. In that machine,
 * executeCurrentStepSetCommands sends the current step's command through executeCommand,
 * onCommandData or the cancelCommand timeout records the result, and nextStepSetCommands picks the
 * next step until FINISH calls createAssociation. Firmware updates detour through a device
 * restart, onDisconnect and DFU, then reconnect and run the sequence again.
 */
package com.melreTia.main.storeDetails

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.remember
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bugfender.sdk.MyBugfender
import com.google.gson.Gson
import com.melreTia.adapter.CoolerListAdapter
import com.melreTia.adapter.InstallationCommandListAdapter
import com.melreTia.adapter.LeDeviceListAdapter
import com.melreTia.association.AssociationViewPager
import com.melreTia.association.MultiDoorSelection
import com.melreTia.association.model.BaseCoolerModel
import com.melreTia.base.BaseActivity
import com.melreTia.common.CommonUtils
import com.melreTia.dfu.DFU
import com.melreTia.dfu.callback.DFUCallback
import com.melreTia.main.Common
import com.melreTia.main.Constants
import com.melreTia.main.R
import com.melreTia.main.createAsset.CreateAssetActivity
import com.melreTia.main.createAsset.model.AssetData
import com.melreTia.main.databinding.ActivityStoreDetailsBinding
import com.melreTia.main.databinding.DeviceAssociationTypeSelectorBinding
import com.melreTia.main.databinding.DeviceScanDialogBinding
import com.melreTia.main.databinding.DialogDfuBinding
import com.melreTia.main.databinding.InstallationCommandExecutionBinding
import com.melreTia.main.databinding.SollatekDeviceAssociationTypeSelectorBinding
import com.melreTia.main.dialog.CabinetPositionSelectionDialog
import com.melreTia.main.dialog.CabinetTypeSelectionDialog
import com.melreTia.main.home.DataNotFoundScreen
import com.melreTia.model.AssociationModel
import com.melreTia.networkUtils.VHApiCallbackImpl
import com.melreTia.reassociation.REMultiDoorSelection
import com.melreTia.reassociation.resdk.RETutorialActivity
import com.melreTia.utils.DialogUtils
import com.melreTia.utils.MyClickCallback
import com.melreTia.utils.OutletDownload
import com.melreTia.utils.OutletDownloadCallback
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.BluetoothUtils
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.ble.SmartDeviceModel
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.Config
import com.zendeto.androidlelibrary.config.PasswordError
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.model.BLETagModel
import com.zendeto.androidlelibrary.model.CommandDataModel
import com.zendeto.androidlelibrary.model.HttpModel
import com.zendeto.androidlelibrary.model.InstallationCommandDataModel
import com.zendeto.androidlelibrary.reader.BinaryReader
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel
import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import kotlin.text.Charsets
import org.json.JSONObject

/**
 * Shows one store's coolers and lets the user narrow them by asset serial, typed or scanned.
 *
 * Store details screen that scans barcodes, looks for the scanned device over BLE, and walks a
 * matched device through the setup dialogs before connecting or associating it.
 *
 * Drives a sequence of installation commands on the connected smart device. The current step is
 * held in currentStepSetCommand, and each step is run by posting executeCurrentStepSetCommands to
 * mHandlerSetCommand.
 *
 * This screen drives device scanning, connection, step-by-step installation commands and firmware
 * update for a store's coolers, and reports barcode scan requests from the cooler list.
 */
class StoreDetailsActivity : BaseActivity(),
    View.OnClickListener,
    ScannerCallback,
    SmartDeviceCallback, DFUCallback, CoolerListAdapter.BarcodeScanRequester {
    /**
     * Set once in onCreate by DataBindingUtil. Every later view access goes through it, including
     * the search field, the header texts, the cooler list and the Compose not-found view.
     */
    private lateinit var binding: ActivityStoreDetailsBinding


    /**
     * Handles the back button press event in the store details screen.
     * It sets the result to indicate whether the store is approved and the approved store ID.
     * It also logs the result of the back button press.
     */
    private val onBackPressedCallback : OnBackPressedCallback = object : OnBackPressedCallback(true) {
        // Sends the screen's store outcome to the caller and closes. Trace: the screen opens with
        // storeId 10, then an approved asset is created under store 20. createAssetLauncher sets
        // tempStoreId to 10 and storeId to 20, so the result carries storeId 10, isStoreApproved
        // true and approvedStoreId 20. With no such switch, tempStoreId stays 0 and both ids are
        // the current storeId.
        override fun handleOnBackPressed() {
            val resultBack = Intent()
            // tempStoreId is non-zero only after createAssetLauncher has moved storeId, so this
            // picks the store the screen was opened for.
            val storeIdByUser = if(tempStoreId == 0) storeId else tempStoreId
            resultBack.putExtra("storeId", storeIdByUser)
            resultBack.putExtra("isStoreApproved", isStoreApproved)
            resultBack.putExtra("approvedStoreId", storeId)
            // RESULT_OK is set on every back press whether or not anything changed, so the caller
            // has to compare the returned ids itself.
            setResult(Activity.RESULT_OK, resultBack)
            Log.e("StoreDetailsActivity", "resultReturn handleOnBackPressed: $storeIdByUser, isStoreApproved: $isStoreApproved, approvedStoreId: $storeId")
            // finish() is called directly, so no other back handling runs after this callback.
            finish()
        }
    }

    /**
     * Created in onCreate with this activity as its SmartDeviceCallback, so its connection,
     * disconnection and reply events arrive in onConnect, onDisconnect and onCommandData below.
     * Released and set to null in onDestroy.
     */
    private var connectionManager: SmartDeviceManager? = null
    /**
     * Replaced by a new scanner each time openScanDialog runs. Its results arrive in
     * onDeviceFound, onScanFinished and onScanFailed; onDestroy stops it and sets it to null.
     */
    private var mScanner: BluetoothLeScanner? = null
    /**
     * The device scan dialog built by openScanDialog. stopAllScanning and stopScanProcess close it
     * when a search ends.
     */
    private var scanDialog: Dialog? = null
    /**
     * Built once, lazily, by dfuProgressDialog and reused for every later DFU status update.
     */
    private var dfuDialog: Dialog? = null
    /**
     * The single info dialog managed by showAlertDialog. While it is showing, a new message
     * replaces its text instead of opening a second dialog.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Rebuilt on every list load (search, clear or whitelist update). The scan paths also ask it
     * to close its own scan dialog.
     */
    private var coolerListAdapter: CoolerListAdapter? = null

    /**
     * The store being shown. It is taken from the intent, rewritten by searchAsset with the
     * matched row's store (which is the same store, since the query filters on it), and switched
     * by createAssetLauncher to an approved store.
     */
    private var storeId: Int = 0
    /**
     * Stays 0 until createAssetLauncher switches storeId. After that it holds the store the screen
     * was opened with, which the back result reports.
     */
    private var tempStoreId: Int = 0
    /**
     * The serial passed in the intent on a scanner launch. It prefills the search field in
     * onCreate.
     */
    private var assetSerial: String? = null
    /**
     * Starts from the intent and is set to true at most once, by createAssetLauncher. It is
     * returned on back and passed on to CreateAssetActivity.
     */
    private var isStoreApproved: Boolean = false
    /**
     * Set to true by onDeviceFound when the pending scanned MAC is found. stopScanProcess reads it
     * to tell a failed BT-serial search from a normal end of scanning.
     */
    private var isDeviceFound: Boolean = false
    /**
     * Set in onConnect and cleared in onDisconnect. onDisconnect uses it to choose between a
     * "disconnected" toast and a "not connected" alert.
     */
    private var isDeviceConnected: Boolean = false
    /**
     * The outlet code of the loaded store, shown in the header. setOutletCode sends it to the
     * device.
     */
    private var StoreOutletCode: String? = null
    /**
     * Set in onConnect. Every step transition, every is...Supported check and the DFU reconnect
     * read this device's type and firmware.
     */
    private var lastConnectedSmartDevice: SmartDevice? = null

    /**
     * Counts the failed IceCamAON association calls in the current series. It is reset to 0 on a
     * final result, so the progress indicator is shown only on the first attempt of each series.
     */
    private var associationRetryCount = 0

    /**
     * The subscription of the association request in flight. disposeCreateAssociation disposes it
     * once a result arrives.
     */
    private var createAssociationDisposable: Disposable? = null
    /**
     * Set in onConnect for smart tags from the manager's upgrade check. While true, onConnect
     * restarts the device instead of configuring it, and onDisconnect starts DFU instead of
     * reporting the drop.
     */
    private var isFirmwareUpdateAvailable: Boolean = false
    /**
     * Set after a DFU failure or a missing DFU file. It stops onConnect from re-reading the update
     * flag, so the reconnect goes on to configuration instead of entering DFU again.
     */
    private var isDFUFailed: Boolean = false
    /**
     * The current DFU object. getDFU creates it from onDisconnect, and it is destroyed after
     * success, failure or a missing file.
     */
    private var dfu: DFU? = null
    /**
     * lateinit binding of the DFU dialog. It is inflated on the first dfuProgressDialog call;
     * dfuProgressDialog checks isInitialized before inflating.
     */
    private lateinit var dfuBinding: DialogDfuBinding
    /**
     * True while the step machine runs. onCommandData ignores replies when it is false.
     * cancelCommand uses it to choose between marking the step failed and advancing, or simply
     * disconnecting.
     */
    private var isConfigurationRunning: Boolean = false
    /**
     * Full-screen dialog that lists the command rows. openCommandDialog builds a new one each
     * time; the Retry and Cancel buttons of the FINISH failure dialog close it.
     */
    private var installationCommandDialog: Dialog? = null

    /**
     * flag to determine whether the configuration executed completely or not.
     */
    private var isConfigurationExecutedCompletely = true
    /**
     * Built from the type's JSON in onConnect, with per-device identifiers copied over it. Most
     * payload builders and several transitions dereference it with !!, so it has to be set before
     * openCommandDialog starts the run.
     */
    private var smartDeviceDefaultConfiguration: SmartDeviceDefaultConfiguration? = null
    /**
     * List view inside installationCommandDialog. Status updates invalidate and refresh it.
     */
    private var installationCommandList: ListView? = null

    @JvmField
    var deviceListItemClickListener =
        AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            try {
                // Common.mLeDeviceListAdapter is shared static state that openScanDialog replaces
                // for each scan dialog, so position indexes the adapter that is currently set.
                val device: SmartDevice? = Common.mLeDeviceListAdapter.getItem(position)
                // The message quotes Utils.CoolerSerial, which showAssociationDialog set when the
                // cooler was chosen.
                val mAssociateMessage = getAssociationMessage(device)
                DialogUtils.alertDialog(
                    this@StoreDetailsActivity,
                    mAssociateMessage,
                    { dialogInterface: DialogInterface, i: Int ->
                        try {
                            // Clearing isDeviceFound and scanMacAddress before stopping means that
                            // any scan-finished callback that follows takes stopScanProcess's
                            // reset branch, so no "not found" alert follows a manual pick.
                            isDeviceFound = false
                            scanMacAddress=""
                            stopAllScanning()
                            try {
                                // device!! throws when getItem returned null. The inner catch only
                                // logs it, and nothing else happens for that tap.
                                if (device!!.smartDeviceType === SmartDeviceType.IceCamVision || device.smartDeviceType === SmartDeviceType.IceCamAON) {
                                    // checkInternetMust returns false when an IceCamAON device has
                                    // no network. Its own Retry dialog then continues to
                                    // chooseCabinetType.
                                    if (checkInternetMust(device)) {
                                        chooseCabinetType(device)
                                    }
                                } else if (device.smartDeviceType === SmartDeviceType.SollatekFFXY) {
                                    checkIfPluginConnected(device)
                                } else {
                                    checkConnection(device)
                                }
                            } catch (e: Exception) {
                                MyBugfender.Log.e("StoreDetailsActivity", e)
                            }
                        } catch (e: Exception) {
                            MyBugfender.Log.e("StoreDetailsActivity", e)
                        }
                    },
                    language.get("OK", "Ok"),
                    { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() },
                    language.get("CANCEL", "Cancel")
                )
            } catch (e: Exception) {
                MyBugfender.Log.e("StoreDetailsActivity", e)
                MyBugfender.Log.e("StoreDetailsActivity", e)
            }
        }
    /**
     * lateinit. openCommandDialog creates it, and successCaseExecution and falseCaseExecution use
     * it with !!, so a run must have opened the command dialog before they are reached.
     */
    private lateinit var installationCommandListAdapter: InstallationCommandListAdapter
    /**
     * Rows in display order. FINISH scans it for Failed entries, and the two case-execution
     * methods append one more row to it.
     */
    private val installationCommandDataModelList: MutableList<InstallationCommandDataModel> =
        ArrayList()

    /**
     * Maps each step to its row so that a reply or a timeout can update the right entry. A step
     * with no row, such as START, updates nothing; putting the same step in again replaces its row
     * in the map, but the list keeps both rows.
     */
    private val installationCommandDataModelKeyList: HashMap<processStepInstallationCommand, InstallationCommandDataModel> =
        HashMap()

    /**
     * A list of commands that should be executed during the configuration process.
     */
    private val installationCommandDataKeyCollection = arrayOf(
        processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND,
        processStepInstallationCommand.EDDY_STONE_IBEACON_UUID_COMMAND,
        processStepInstallationCommand.EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND,
        processStepInstallationCommand.EDDY_STONE_IBEACON_BROADCAST_COMMAND,
        processStepInstallationCommand.EDDY_STONE_UID_COMMAND,
        processStepInstallationCommand.EDDY_STONE_UID_BROADCAST_COMMAND,
        processStepInstallationCommand.EDDY_STONE_URL_COMMAND,
        processStepInstallationCommand.EDDY_STONE_URL_BROADCAST_COMMAND,
        processStepInstallationCommand.EDDY_STONE_TLM_BROADCAST_COMMAND,
        processStepInstallationCommand.SET_REAL_TIME_CLOCK
    )

    /**
     * Number of keep-alive EVENT_COUNT commands sent so far. backgroundCommandFireRunnable stops
     * rescheduling itself once the count reaches 6.
     */
    private var commandExecutionCount = 0
    /**
     * Address of the last device compared in onDeviceFound. It is written there and only used for
     * logging.
     */
    private var myaddress: String? = null
    /**
     * Current step of the installation command sequence.
     */
    private var currentStepSetCommand: processStepInstallationCommand =
        processStepInstallationCommand.FINISH

    /**
     * Step whose command is being executed; its status is updated when the command times out.
     */
    private var currentStepSetCommandDetail: processStepInstallationCommand =
        processStepInstallationCommand.FINISH

    /**
     * 0 before the APN header is sent. After that it is the number of the next chunk packet, so
     * apnPacket + 1 means every chunk has been sent.
     */
    private var shApnPacketSequence = 0
    /**
     * APN text read from the device by GET_SH_APN. An empty value, or one that already starts with
     * FIX_APN, makes onCommandData skip the write.
     */
    private var apnResponse: String? = null

    /**
     * Advances the step machine. It maps currentStepSetCommand to the following step for the
     * connected device's type and firmware, then either ends the run (FINISH, ICECAMAON_SUCCESS,
     * ICECAMAON_FAIL) or posts executeCurrentStepSetCommands for the new step. onCommandData posts
     * it after a reply, cancelCommand after a timeout, skipGetAPNAndSetAPN after skipping the APN
     * pair, and some builders after they fail, so it must run only after the current step's result
     * is recorded.
     */
    private val nextStepSetCommands = Runnable {
        try {
            when (currentStepSetCommand) {
                // START is set by openCommandDialog. Beacon types skip the heartbeat step; other
                // types send it only when Utils reports heartbeat-interval support for the type.
                // With no connected device the step stays START.
                processStepInstallationCommand.START -> {
                    if (lastConnectedSmartDevice != null) {
                        currentStepSetCommand =
                            if (!SmartDeviceType.isSmartBeacon(lastConnectedSmartDevice!!.smartDeviceType) && !SmartDeviceType.isThirdPartyBeacon(
                                    lastConnectedSmartDevice!!.smartDeviceType
                                )
                            ) {
                                if (Utils.isHeartbeatIntervalSupported(lastConnectedSmartDevice!!.smartDeviceType)) {
                                    processStepInstallationCommand.SET_HEARTBEAT_INTERAL
                                } else {
                                    processStepInstallationCommand.SET_ADVERTISEMENT_FREQUENCY
                                }
                            } else {
                                processStepInstallationCommand.SET_ADVERTISEMENT_FREQUENCY
                            }
                    }
                }

                // Heartbeat is followed by advertisement frequency for every device type.
                processStepInstallationCommand.SET_HEARTBEAT_INTERAL -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.SET_ADVERTISEMENT_FREQUENCY
                }

                // There are three routes. SmartBLETracker goes to the power-saving window or
                // straight to the clock; any non-hub type goes to global TX power; hubs go to the
                // power-saving window or to the frame-type command. The window is chosen only when
                // both configured times are non-empty and isEnergyPowerSavingSupported agrees,
                // which is the same condition openCommandDialog uses to add that row.
                processStepInstallationCommand.SET_ADVERTISEMENT_FREQUENCY -> {
                    if (lastConnectedSmartDevice != null) {
                        currentStepSetCommand =
                            if (lastConnectedSmartDevice!!.smartDeviceType === SmartDeviceType.SmartBLETracker) {
                                if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.energyPowerSavingStartTime) && !TextUtils.isEmpty(
                                        smartDeviceDefaultConfiguration!!.energyPowerSavingEndTime
                                    ) && isEnergyPowerSavingSupported()
                                ) {
                                    processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME
                                } else {
                                    processStepInstallationCommand.SET_REAL_TIME_CLOCK
                                }
                            } else {
                                if (!SmartDeviceType.isSmartHub(lastConnectedSmartDevice!!.smartDeviceType)) {
                                    processStepInstallationCommand.SET_GLOBAL_TX_POWER
                                } else {
                                    if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.energyPowerSavingStartTime) && !TextUtils.isEmpty(
                                            smartDeviceDefaultConfiguration!!.energyPowerSavingEndTime
                                        ) && isEnergyPowerSavingSupported()
                                    ) {
                                        processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME
                                    } else {
                                        processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND
                                    }
                                }
                            }
                    }
                }

                // The firmware number string becomes a float, so "2.06" gives 2.06f; without a
                // manager the version is 0.0f. Types that support the power-saving advertisement
                // interval at that version go to that step next. If
                // smartDeviceDefaultConfiguration is null and the interval is not supported, the
                // step is left unchanged and the same command is posted again.
                processStepInstallationCommand.SET_GLOBAL_TX_POWER -> {
                    if (lastConnectedSmartDevice != null) {
                        val smartDeviceType = lastConnectedSmartDevice!!.smartDeviceType
                        val version: Float = connectionManager?.firmwareNumber?.toFloat() ?: 0.0f
                        if(Utils.isPowerSavingAdvtIntervalSupported(smartDeviceType, version)){
                            currentStepSetCommand = processStepInstallationCommand.SET_ENERGY_SAVING_ADVERTISEMENT_INTERVAL_AND_TX_POWER
                        } else if (smartDeviceDefaultConfiguration != null) {
                            currentStepSetCommand = if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration?.energyPowerSavingStartTime)
                                && !TextUtils.isEmpty(smartDeviceDefaultConfiguration?.energyPowerSavingEndTime)
                                && isEnergyPowerSavingSupported()
                            ) {
                                processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME
                            } else {
                                processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND
                            }
                        }
                    }
                }
                // After the power-saving interval, the order is: the power-saving window if it is
                // configured and supported, else the cabinet type for the two camera types, else
                // the frame-type command. This is the only route into SET_CABINET_TYPE, so the
                // cabinet and camera steps run only for devices that pass through the power-saving
                // interval step and have no window configured.
                processStepInstallationCommand.SET_ENERGY_SAVING_ADVERTISEMENT_INTERVAL_AND_TX_POWER -> {
                    if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.energyPowerSavingStartTime) && !TextUtils.isEmpty(
                            smartDeviceDefaultConfiguration!!.energyPowerSavingEndTime
                        )
                        && isEnergyPowerSavingSupported()
                    ) {
                        currentStepSetCommand = processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME
                    } else if (isCabinetTypeSupported()) {
                        currentStepSetCommand = processStepInstallationCommand.SET_CABINET_TYPE
                    } else {
                        currentStepSetCommand =
                            processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND
                    }
                }

                // The four camera steps run in a fixed order: camera one door close, camera one
                // door open, camera two door close, camera two door open, then the frame-type
                // command.
                processStepInstallationCommand.SET_CABINET_TYPE -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_CLOSE
                }

                processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_CLOSE -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_OPEN
                }

                processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_OPEN -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_CLOSE
                }

                processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_CLOSE -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_OPEN
                }

                processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_OPEN -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND
                }

                // After the window, SmartBLETracker goes straight to the clock and every other
                // type starts the frame commands.
                processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME -> {
                    currentStepSetCommand = if (lastConnectedSmartDevice?.smartDeviceType === SmartDeviceType.SmartBLETracker) {
                        processStepInstallationCommand.SET_REAL_TIME_CLOCK
                    } else {
                        processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND
                    }
                }

                // The advertising frames are configured in the same order as
                // installationCommandDataKeyCollection: frame type, iBeacon UUID, major/minor,
                // iBeacon broadcast, UID, UID broadcast, URL, URL broadcast and TLM broadcast.
                // Each step moves to the next one whatever the result of the previous one.
                processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_IBEACON_UUID_COMMAND
                }

                processStepInstallationCommand.EDDY_STONE_IBEACON_UUID_COMMAND -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND
                }

                processStepInstallationCommand.EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_IBEACON_BROADCAST_COMMAND
                }

                processStepInstallationCommand.EDDY_STONE_IBEACON_BROADCAST_COMMAND -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_UID_COMMAND
                }

                processStepInstallationCommand.EDDY_STONE_UID_COMMAND -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_UID_BROADCAST_COMMAND
                }

                processStepInstallationCommand.EDDY_STONE_UID_BROADCAST_COMMAND -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_URL_COMMAND
                }

                processStepInstallationCommand.EDDY_STONE_URL_COMMAND -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_URL_BROADCAST_COMMAND
                }

                processStepInstallationCommand.EDDY_STONE_URL_BROADCAST_COMMAND -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_TLM_BROADCAST_COMMAND
                }

                processStepInstallationCommand.EDDY_STONE_TLM_BROADCAST_COMMAND -> {
                    //Gateway and SmartTrack AON devices save their task intervals before the real time clock is set.
                    currentStepSetCommand =
                        if (isGatewayDeviceCommandSupported() || lastConnectedSmartDevice!!.smartDeviceType === SmartDeviceType.SmartTrackAON || lastConnectedSmartDevice!!.smartDeviceType === SmartDeviceType.SmartTrackAON4G) {
                            processStepInstallationCommand.SAVE_MAIN_TASK_INTERVAL
                        } else {
                            processStepInstallationCommand.SET_REAL_TIME_CLOCK
                        }
                }

                // After the clock, the priority is: SmartBLETracker ends; types with a
                // battery-mode timeout send it; then the cooler serial and association status, the
                // APN, disabling deep sleep and gyro calibration, each only when supported; FINISH
                // when none apply. From here the sequence only moves to later steps.
                processStepInstallationCommand.SET_REAL_TIME_CLOCK -> {
                    if (lastConnectedSmartDevice != null) {
                        if (lastConnectedSmartDevice!!.smartDeviceType === SmartDeviceType.SmartBLETracker) {
                            currentStepSetCommand = processStepInstallationCommand.FINISH
                        } else if (isBatteryModeTimeOutSupported()) {
                            currentStepSetCommand =
                                processStepInstallationCommand.SET_BATTERY_MODE_TIME_OUT
                        } else {
                            if (isAssociationStatusSupported() && isCoolerSNWriteSupported()) {
                                currentStepSetCommand =
                                    processStepInstallationCommand.SET_SCANNED_COOLER_SN
                            } else if (isSupportSetAPN()) {
                                currentStepSetCommand = processStepInstallationCommand.GET_APN
                            } else if (isSupportDeepSleep()) {
                                currentStepSetCommand =
                                    processStepInstallationCommand.DISABLE_DEEP_SLEEP
                            } else if (Utils.isCalibrateGyroSupported(
                                    lastConnectedSmartDevice!!.smartDeviceType,
                                    lastConnectedSmartDevice!!.firmwareVersion
                                )
                            ) {
                                currentStepSetCommand =
                                    processStepInstallationCommand.SET_CALIBRATE_GYRO
                            } else {
                                currentStepSetCommand = processStepInstallationCommand.FINISH
                            }
                        }
                    }
                }

                // Gateway-style devices send the main task intervals, then the battery task
                // intervals, and only then the clock.
                processStepInstallationCommand.SAVE_MAIN_TASK_INTERVAL -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.SAVE_BATTERY_TASK_INTERVAL
                }

                processStepInstallationCommand.SAVE_BATTERY_TASK_INTERVAL -> {
                    currentStepSetCommand = processStepInstallationCommand.SET_REAL_TIME_CLOCK
                }

                // After the battery-mode timeout, the run goes to the cooler serial pair when
                // supported and otherwise ends. APN, deep sleep and gyro are not reached from this
                // branch.
                processStepInstallationCommand.SET_BATTERY_MODE_TIME_OUT -> {
                    if (isAssociationStatusSupported() && isCoolerSNWriteSupported()) {
                        currentStepSetCommand =
                            processStepInstallationCommand.SET_SCANNED_COOLER_SN
                    } else {
                        currentStepSetCommand = processStepInstallationCommand.FINISH
                    }
                }

                // The cooler serial is followed by the association status with the current time.
                processStepInstallationCommand.SET_SCANNED_COOLER_SN -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.SET_ASSOCIATE_STATUS_WITH_TIME
                }

                // After the association status, the run goes to the APN when isSupportSetAPN
                // accepts the type, then deep sleep, else FINISH.
                processStepInstallationCommand.SET_ASSOCIATE_STATUS_WITH_TIME -> {
                    if (isSupportSetAPN()) {
                        currentStepSetCommand = processStepInstallationCommand.GET_APN
                    } else if (isSupportDeepSleep()) {
                        currentStepSetCommand = processStepInstallationCommand.DISABLE_DEEP_SLEEP
                    } else {
                        currentStepSetCommand = processStepInstallationCommand.FINISH
                    }
                }

                // This step is entered only from successCaseExecution, which runs it alone after
                // the server accepted an IceCamAON association. The type check here sends that
                // type on to ICECAMAON_SUCCESS.
                processStepInstallationCommand.SET_ICECAMAON_ASSOCIATION_STATUS_WITH_TIME -> {
                    currentStepSetCommand = if (lastConnectedSmartDevice!!.smartDeviceType === SmartDeviceType.IceCamAON) {
                        processStepInstallationCommand.ICECAMAON_SUCCESS
                    } else {
                        processStepInstallationCommand.FINISH
                    }
                }

                // Reading the APN always leads to writing it. onCommandData can skip both steps by
                // parking the run at SET_APN.
                processStepInstallationCommand.GET_APN -> {
                    currentStepSetCommand = processStepInstallationCommand.SET_APN
                }

                // skipGetAPNAndSetAPN also parks the run here, so a skipped APN exchange continues
                // from this step to gyro calibration or FINISH.
                processStepInstallationCommand.SET_APN -> {
                    if (Utils.isCalibrateGyroSupported(
                            lastConnectedSmartDevice!!.smartDeviceType,
                            lastConnectedSmartDevice!!.firmwareVersion
                        )
                    ) {
                        currentStepSetCommand = processStepInstallationCommand.SET_CALIBRATE_GYRO
                    } else {
                        currentStepSetCommand = processStepInstallationCommand.FINISH
                    }
                }

                // For IceCamAON the keep-alive timer starts here, 40 seconds ahead, so the
                // connection keeps getting commands while FINISH leads to createAssociation and
                // its server retries.
                processStepInstallationCommand.DISABLE_DEEP_SLEEP -> {
                    if (Utils.isCalibrateGyroSupported(
                            lastConnectedSmartDevice!!.smartDeviceType,
                            lastConnectedSmartDevice!!.firmwareVersion
                        )
                    ) {
                        currentStepSetCommand = processStepInstallationCommand.SET_CALIBRATE_GYRO
                    } else {
                        currentStepSetCommand = processStepInstallationCommand.FINISH
                    }
                    if (lastConnectedSmartDevice!!.smartDeviceType === SmartDeviceType.IceCamAON) {
                        backgroundCommandFire()
                    }
                }

                // Entered only from falseCaseExecution after a refused or failed IceCamAON
                // association. For that type the run ends in ICECAMAON_FAIL.
                processStepInstallationCommand.ENABLE_DEEP_SLEEP -> {
                    currentStepSetCommand =
                        if (lastConnectedSmartDevice!!.smartDeviceType === SmartDeviceType.IceCamAON) {
                            processStepInstallationCommand.ICECAMAON_FAIL
                        } else {
                            processStepInstallationCommand.FINISH
                        }
                }

                // Gyro calibration is the last command of any route that reaches it.
                processStepInstallationCommand.SET_CALIBRATE_GYRO -> {
                    currentStepSetCommand = processStepInstallationCommand.FINISH
                }
                else -> {}
            }

            //All steps are done: create the association or report the failure.
            if (currentStepSetCommand === processStepInstallationCommand.FINISH && lastConnectedSmartDevice != null) {
                // Clearing isConfigurationRunning makes onCommandData ignore late replies and
                // makes a pending cancelCommand disconnect instead of advancing. removeCallbacks
                // drops any execute call still in the queue.
                isConfigurationRunning = false
                mHandlerSetCommand!!.removeCallbacks(executeCurrentStepSetCommands)
                //Update flag if any command failed during execution.
                for (modelInstallationCommandDataModel in installationCommandDataModelList) {
                    if (modelInstallationCommandDataModel.commandStatus == language.get("Failed", "Failed")) {
                        isConfigurationExecutedCompletely = false
                        break
                    }
                }
                // On success, the association goes to the server only after every row has passed.
                if (isConfigurationExecutedCompletely) {
                    //check gyro sensor is supported or not
                    if (Utils.isCalibrateGyroSupported(
                            lastConnectedSmartDevice!!.smartDeviceType,
                            lastConnectedSmartDevice!!.firmwareVersion
                        )
                    ) {
                        // With gyro support the user must acknowledge the calibration notice, and
                        // the association is created only from its OK button. It uses
                        // Utils.CoolerSerial, the type name found in onConnect, and
                        // isGatewayDevice as the hub flag.
                        DialogUtils.errorDialog(
                            this,
                            language.get(
                                "GyroscopeCalibrated",
                                "Gyroscope has to be calibrated \nNote: Device will not be available in scanning for 1 minute"
                            ),
                            DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
                                if (lastConnectedSmartDevice != null) {
                                    //All command executed successfully.
                                    //Create new association with user.
                                    createAssociation(
                                        lastConnectedSmartDevice!!,
                                        Utils.CoolerSerial,
                                        deviceTypeName,
                                        isGatewayDevice()
                                    )
                                }
                            },
                            language.get("OK", "Ok")
                        )
                    } else {
                        if (lastConnectedSmartDevice != null) {
                            //All command executed successfully.
                            //Create new association with user.
                            createAssociation(
                                lastConnectedSmartDevice!!,
                                Utils.CoolerSerial,
                                deviceTypeName,
                                isGatewayDevice()
                            )
                        }
                    }
                } else {
                    // The failure message depends only on gyro support. Both variants offer Retry
                    // and Cancel.
                    var msg = ""
                    if (Utils.isCalibrateGyroSupported(
                            lastConnectedSmartDevice!!.smartDeviceType,
                            lastConnectedSmartDevice!!.firmwareVersion
                        )
                    ) {
                        msg =
                            language.get("DeviceConfigurationFailedDoorClosed", "Device configuration failed \nNote: Make sure Cooler Door is Closed.")
                    } else {
                        msg = language.get(
                            "DeviceConfigurationFailedDoorClosedOpen",
                            "Device configuration failed \nNote: Make sure Smart Device is not in Deep sleep - Do a Door Close and Open for device to advertise for 30 seconds."
                        )
                    }
                    // Retry closes the command dialog and reconnects. onConnect then rebuilds the
                    // rows and starts again from START.
                    DialogUtils.errorDialog(this,
                        msg,
                        { dialog: DialogInterface?, which: Int ->
                            try {
                                if (installationCommandDialog != null) {
                                    if (installationCommandDialog!!.isShowing) {
                                        installationCommandDialog!!.dismiss()
                                    }
                                }
                                // Without this reset, the next run would still end in this failure
                                // branch even if all its commands succeed, because the flag is
                                // only set back to true by these two buttons.
                                isConfigurationExecutedCompletely = true
                                showProgress("")
                                connect(lastConnectedSmartDevice)
                            } catch (e: Exception) {
                                MyBugfender.Log.e("StoreDetailsActivity", e)
                            }
                        }, language.get("RETRY", "Retry"),
                        { dialog: DialogInterface?, which: Int ->
                            try {
                                if (installationCommandDialog != null) {
                                    if (installationCommandDialog!!.isShowing) {
                                        installationCommandDialog!!.dismiss()
                                    }
                                }
                                // Cancel leaves the device connected. It only closes the dialog
                                // and resets the run flags.
                                isConfigurationRunning = false
                                isConfigurationExecutedCompletely = true
                            } catch (e: Exception) {
                                MyBugfender.Log.e("StoreDetailsActivity", e)
                            }
                        }, language.get("CANCEL", "Cancel"))
                }
            } else if (currentStepSetCommand === processStepInstallationCommand.ICECAMAON_SUCCESS && lastConnectedSmartDevice != null) {
                isConfigurationRunning = false
                disconnect()
                Utils.displayAlertDialog(this,
                    false,
                    language.get("Association", "Association") + " " + language.get(
                        "Success",
                        "Success"
                    ),
                    language.get("AssociationAddedSuccessfully", "Association added successfully"),
                    language.get("OK", "Ok"),
                    { dialogInterface: DialogInterface, i: Int ->
                        disconnect()
                        dialogInterface.dismiss()
                    },
                    "",
                    null
                )
            } else if (currentStepSetCommand === processStepInstallationCommand.ICECAMAON_FAIL && lastConnectedSmartDevice != null) {
                isConfigurationRunning = false
                disconnect()
                Utils.displayAlertDialog(this,
                    false,
                    language.get("Association", "Association") + " " + language.get(
                        "Failed",
                        "Failed"
                    ),
                    language.get(
                        "AssociationFailedDeviceDeepSleepMode",
                        "Device in Deep Sleep Mode, Please wake up device before start process again."
                    ),
                    language.get("RETRY", "Retry"),
                    { dialogInterface: DialogInterface?, i: Int ->
                        if (scanDialog != null) {
                            scanDialog!!.dismiss()
                        }
                        openScanDialog(
                            ("Ice Cam AON " + language.get(
                                "Association",
                                "Association"
                            )),
                            ScanType.IceCam_AON
                        )
                    },
                    language.get("CLOSE", "Close"),
                    { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() })
            } else {
                // Storing the step in currentStepSetCommandDetail lets cancelCommand and
                // onCommandData mark the right row, even after skipGetAPNAndSetAPN has moved
                // currentStepSetCommand elsewhere.
                currentStepSetCommandDetail = currentStepSetCommand
                mHandlerSetCommand!!.post(executeCurrentStepSetCommands)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }
    }
    
    /**
     * Runs the command for currentStepSetCommand. Each branch builds a payload and calls
     * executeCommand, which sends it later and arms the timeout; the reply or the timeout then
     * posts nextStepSetCommands. Steps without a branch, such as FINISH, do nothing, so the run
     * waits there.
     */
    private val executeCurrentStepSetCommands: Runnable = Runnable {
        when (currentStepSetCommand) {
            // START sends nothing. nextStepSetCommands chooses the first real step, with
            // lastConnectedSmartDevice already set.
            processStepInstallationCommand.START -> {
                mHandlerSetCommand?.post(nextStepSetCommands)
            }
            processStepInstallationCommand.SET_HEARTBEAT_INTERAL -> {
                UpdateHeartbeatInterval()
            }
            processStepInstallationCommand.SET_ADVERTISEMENT_FREQUENCY -> {
                UpdateAdvertisementFrequency()
            }
            processStepInstallationCommand.SET_GLOBAL_TX_POWER -> {
                UpdateGlobalTXPower()
            }
            processStepInstallationCommand.SET_ENERGY_SAVING_ADVERTISEMENT_INTERVAL_AND_TX_POWER -> {
                setEnergySavingAdvertisementInterval()
            }
            processStepInstallationCommand.SET_CABINET_TYPE -> {
                setCabinetType()
            }
            processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_CLOSE -> {
                setCameraConfigOneDoorClose()
            }
            processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_OPEN -> {
                setCameraConfigOneDoorOpen()
            }
            processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_CLOSE -> {
                setCameraConfigTwoDoorClose()
            }
            processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_OPEN -> {
                setCameraConfigTwoDoorOpen()
            }
            processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME -> {
                setEnergyPowerSavingTime()
            }
            processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND -> {
                updateEddystoneFrameType()
            }
            processStepInstallationCommand.EDDY_STONE_IBEACON_UUID_COMMAND -> {
                updateEddystoneIbeaconUUID()
            }
            processStepInstallationCommand.EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND -> {
                updateEddystoneIbeaconMajorMinor()
            }
            processStepInstallationCommand.EDDY_STONE_IBEACON_BROADCAST_COMMAND -> {
                // The first argument selects which configuration fields are sent: 2 the IBeacon
                // fields, 3 the EddyStoneUID fields, 4 the URL fields and 5 the TLM fields. The
                // second byte is 3 in all four calls.
                updateEddystoneBroadcast(2, 3)
            }
            processStepInstallationCommand.EDDY_STONE_UID_COMMAND -> {
                updateEddystoneUid()
            }
            processStepInstallationCommand.EDDY_STONE_UID_BROADCAST_COMMAND -> {
                updateEddystoneBroadcast(3, 3)
            }
            processStepInstallationCommand.EDDY_STONE_URL_COMMAND -> {
                updateEddystoneUrlCommand()
            }
            processStepInstallationCommand.EDDY_STONE_URL_BROADCAST_COMMAND -> {
                updateEddystoneBroadcast(4, 3)
            }
            processStepInstallationCommand.EDDY_STONE_TLM_BROADCAST_COMMAND -> {
                updateEddystoneBroadcast(5, 3)
            }
            processStepInstallationCommand.SET_REAL_TIME_CLOCK -> {
                // The clock payload comes from SmartDeviceUtils for the manager's device. It uses
                // connectionManager!!, which is non-null between onCreate and onDestroy.
                executeCommand(
                    Commands.SET_REAL_TIME_CLOCK,
                    SmartDeviceUtils.getCurrentTimeUtc(connectionManager!!.device),
                    defaultCommandTimeout,
                    false,
                    100
                )
            }
            processStepInstallationCommand.SAVE_MAIN_TASK_INTERVAL -> {
                saveMainTaskInterval()
            }
            processStepInstallationCommand.SAVE_BATTERY_TASK_INTERVAL -> {
                saveBatteryTaskInterval()
            }
            processStepInstallationCommand.SET_BATTERY_MODE_TIME_OUT -> {
                setBatteryModeTimeout()
            }
            processStepInstallationCommand.SET_SCANNED_COOLER_SN -> {
                setScannedCoolerSN()
            }
            processStepInstallationCommand.SET_ASSOCIATE_STATUS_WITH_TIME -> {
                setAssociateStatusWithTime()
            }
            processStepInstallationCommand.SET_ICECAMAON_ASSOCIATION_STATUS_WITH_TIME -> {
                setIcaCamAONAssociationStatusWithTime()
            }
            processStepInstallationCommand.GET_APN -> {
                initShApnVariables()
                // initShApnVariables runs first, so onCommandData and the first setAPN call start
                // from sequence 0 with an empty chunk list.
                executeCommand(Commands.GET_SH_APN, byteArrayOf(0x1), defaultCommandTimeout, false, 50)
            }
            processStepInstallationCommand.SET_APN -> {
                // setAPN sends one packet per call. onCommandData calls it again for each chunk
                // before the step advances.
                setAPN()
            }

            processStepInstallationCommand.DISABLE_DEEP_SLEEP -> {
                disableDeepSleep()
            }
            processStepInstallationCommand.ENABLE_DEEP_SLEEP -> {
                enableDeepSleep()
            }
            processStepInstallationCommand.SET_CALIBRATE_GYRO -> {
                // The gyro command code depends on the device type and firmware. The payload is a
                // single zero byte, and the send waits 1000 ms instead of the usual 100 ms.
                val commandCode = Utils.getReadCalibrateGyroCommand(
                    lastConnectedSmartDevice!!.smartDeviceType,
                    lastConnectedSmartDevice!!.firmwareVersion
                )
                executeCommand(
                    commandCode,
                    byteArrayOf(0x0),
                    defaultCommandTimeout,
                    false,
                    1000
                )
            }

            // Sends the store's outlet code; setOutletCode decides whether anything is sent.
            processStepInstallationCommand.SET_OUTLET_CODE -> {
                setOutletCode()
            }
            else -> {}
        }
    }
    /**
     * Keep-alive tick scheduled by backgroundCommandFire. Each run below the cap sends EVENT_COUNT
     * with timeout 0, so no cancelCommand is armed for it, and schedules the next run 40 s later.
     * With the counter starting at 0, it sends six commands, at 40, 80, 120, 160, 200 and 240 s;
     * the run at 280 s sends nothing and stops. successCaseExecution and falseCaseExecution remove
     * it earlier.
     */
    private val backgroundCommandFireRunnable: Runnable = Runnable {
        MyBugfender.Log.d("StoreDetailsActivity", "Event Command fire for keeping connection alive. API Retry count $associationRetryCount")
        if(commandExecutionCount < 6) {
            commandExecutionCount++
            executeCommand(Commands.EVENT_COUNT, null, 0, false, 0)
            backgroundCommandFire()
        }
    }

    /**
     * Handler on the main looper used to fire a command repeatedly
     * to keep the device connection alive.
     */
    private val backgroundCommandFireHandle: Handler = Handler(Looper.getMainLooper())


    /**
     * Cancel command timeout handler, It will call only if no response come from device on executing any command.
     */
    private val cancelCommand: Runnable = object : Runnable {
        // Runs when a command got no reply within its timeout, or when a builder posts it directly
        // after setting isShowFailMessage. That flag means a payload could not be built: the
        // device is disconnected, an error is shown and the run does not advance. A plain timeout
        // during configuration marks the remembered step Failed and moves on, so one silent
        // command does not stop the run, but it makes FINISH choose the failure dialog.
        override fun run() {
            MyBugfender.Log.d("StoreDetailsActivity", "cancelCommand Runnable timeout", 2)
            // Read before the flag is reset, so the check further down still knows this was a
            // build failure and not a timeout.
            val isCancelled = isShowFailMessage
            if (isShowFailMessage) {
                isShowFailMessage = false
                if (connectionManager != null) {
                    connectionManager!!.disconnect(false)
                }
                DialogUtils.errorDialog(
                    this@StoreDetailsActivity,
                    language.get("DeviceConfigurationFailedTryAgain", "Device configuration failed \nPlease try again."),
                    { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }, language.get("OK", "Ok")
                )
            }
            // Outside a configuration run, a timeout just drops the connection.
            if (isConfigurationRunning) {
                updateExecutionCommandStatus(currentStepSetCommandDetail, false)
                if (!isCancelled) {
                    mHandlerSetCommand!!.post(nextStepSetCommands)
                }
            } else {
                if (connectionManager != null) {
                    connectionManager!!.disconnect(false)
                }
            }
        }
    }
    /**
     * Main-looper handler created in onCreate. It queues the delayed sends, the timeout and both
     * step runnables, so they run one at a time in the order they were posted. Code that uses it
     * with !! would throw if it ran before onCreate.
     */
    private var mHandlerSetCommand: Handler? = null
    @Volatile
    private var isShowFailMessage = false
    /**
     * Used as the timeout of every configuration command. Each step therefore fails 3 s after its
     * send, and the send itself happens 50 to 1000 ms after the executeCommand call.
     */
    private val defaultCommandTimeout: Int =
        3000//Command execution default wait time. Value in millisecond.
    /**
     * Type name found in onConnect. It is passed to createAssociation and stored on the cooler as
     * TagType or ControllerType.
     */
    private var deviceTypeName: String = ""
    /**
     * Non-empty while a scanned BT serial is being looked for. onDeviceFound compares advertised
     * addresses with it, and stopScanProcess uses it to tell a failed search from a normal end. It
     * is reset to empty once a match, a pick or the end of the scan finishes the search.
     */
    private var scanMacAddress: String? = ""

    /**
     * Created in initBarcodeScanner during onCreate; handleScanner and onDestroy use it.
     */
    private lateinit var barcodeScannerManager: BarcodeScannerManager

    /**
     * True only during handleClear's own setText, so the TextWatcher does not reload the list a
     * second time.
     */
    private var isClearingAssetSerial = false

    /**
     * Result of CreateAssetActivity. If the new asset landed in a different, approved store while
     * this screen's store was not approved, the screen switches to that store and keeps the old id
     * in tempStoreId for the back result. Every OK result then clears the search and reloads the
     * list for whichever storeId is current.
     */
    private val createAssetLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing extra, or missing result data, gives 0 here.
            val requestStoreId = result.data?.getIntExtra("storeId", 0) ?: 0
            val assetData = result.data?.getParcelableExtra("com.melreTia.create.asset.assetData", AssetData::class.java)
            // The switch happens at most once per screen, because it also sets isStoreApproved,
            // which this condition checks.
            if (assetData != null && assetData.storeId != requestStoreId && assetData.isApproved && !isStoreApproved) {
                isStoreApproved = true
                tempStoreId = storeId
                storeId = assetData.storeId
            }
            MyBugfender.Log.i("StoreDetailsActivity", "createAssetLauncher result requestStoreId: $requestStoreId, assetData: $assetData")
            // handleClear reloads the list with the possibly switched storeId, so the new asset
            // shows up at once.
            handleClear(binding.btnClear)
        }
    }

    companion object {
        /**
         * Extra keys. onCreate and the back callback use string literals with the same values.
         */
        const val KEY_STORE_ID: String = "storeId"
        const val KEY_IS_STORE_APPROVED: String = "isStoreApproved"
        const val KEY_APPROVED_STORE_ID: String = "approvedStoreId"
        const val KEY_ASSET_SERIAL_NUMBER: String = "assetSerial"
        const val KEY_IS_MANUAL: String = "isManual"
        /**
         * Request code for scans of an asset serial into the search field. validateBarcode uses it
         * to pick the asset-search branch.
         */
        private const val SCANNER_ASSET_SERIAL_RESULT = 5

        private const val GBR1_FW_VERSION = 2.03f
        private const val GBR3_FW_VERSION = 2.06f
        private const val SMARTTAG2G_FIRMWARE_VERSION = 1.38f
        private const val SMARTBEACON2G_FIRMWARE_VERSION = 1.38f
        private const val SMARTVISION2G_FIRMWARE_VERSION = 2.2f
        private const val SOLLATEK_JEA_FIRMWARE_VERSION = 2.06f
        private const val SOLLATEK_FFMB_FIRMWARE_VERSION = 2.23f
        private const val SOLLATEK_GBR4_FIRMWARE_VERSION = 3.01f

        /**
         * Request code for scans of a device BT serial from the scan dialog. validateBarcode turns
         * that serial into the MAC address that onDeviceFound waits for.
         */
        const val SCANNER_DEVICE_MAC_ADDRESS = 96

        /**
         * Limit checked by retryAssociation. Because the count is increased before the check,
         * three delayed retries follow the first call, four calls in all.
         */
        private const val MAX_ASSOCIATION_RETRY = 4

        private const val TAG = "StoreDetailsActivity"

        /**
         * True when at least one activity can handle the intent with MATCH_DEFAULT_ONLY, that is,
         * when an implicit startActivity would find a target.
         */
        fun isIntentAvailable(ctx: Context, intent: Intent): Boolean {
            val packageManager = ctx.packageManager
            val list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            return list.isNotEmpty()
        }

        /**
         * Decides whether updateEddystoneFrameType appends the four energy-saving frame bytes. The
         * firmware string must parse as a float, or toFloat throws. Trace: SmartTag2G with "1.37"
         * gives false and with "1.38" gives true; PencilSmartVision with "2.2" gives true because
         * 2.2f >= 2.2f. Types not listed, and null, give false.
         */
        fun isSupportedFirmwareEnergySaving(smartDeviceType: SmartDeviceType?, firmwareVersion: String): Boolean {
            val version = firmwareVersion.toFloat()
            return when(smartDeviceType) {
                SmartDeviceType.SmartBeaconV1R1 -> version >= 1.38f
                SmartDeviceType.SmartTag2G,
                SmartDeviceType.SmartTag3G,
                SmartDeviceType.SmartTag4G,
                SmartDeviceType.SmartTag4GV2,
                SmartDeviceType.SmartTagM4G,
                SmartDeviceType.SmartTag5GS,
                SmartDeviceType.SmartTag5G,
                SmartDeviceType.SmartTag3G_V3,
                SmartDeviceType.SmartTag4G_V3,
                SmartDeviceType.SmartTag4GS_V3,
                SmartDeviceType.SmartTag5GS_V3,
                SmartDeviceType.SmartTag5G_V3,
                SmartDeviceType.SmartTagSwire -> version >= 1.38f
                SmartDeviceType.DoitBeacon,
                SmartDeviceType.IceCamVision,
                SmartDeviceType.IceCamAON,
                SmartDeviceType.SingleCam,
                SmartDeviceType.TemperatureTracker -> true
                SmartDeviceType.SmartVisionV6R2,
                SmartDeviceType.SmartVisionV7R1,
                SmartDeviceType.PencilSmartVision -> version >= 2.2f
                SmartDeviceType.SollatekFFMB -> version >= 2.23f
                SmartDeviceType.SollatekJEA -> version >= 2.06f
                SmartDeviceType.SollatekGBR4 -> version >= 3.01f
                SmartDeviceType.SollatekGBR3 -> version >= 2.06f
                SmartDeviceType.SollatekGBR1 -> version >= 2.03f
                SmartDeviceType.SmartTagAON -> true
                else -> false
            }
        }
    }

    /**
     * Builds the screen. It binds the layout, sets the labels, creates the BLE manager, the
     * scanner and the command handler, then loads data from the intent. A scanner launch (isManual
     * false) searches the passed serial by whole value and opens the association dialog on a hit;
     * a manual launch lists every cooler of the store. The IME, clear and scroll listeners and the
     * back callback are added last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_store_details)
        // binding was assigned on the previous line, so the !! and ?. uses that follow always find
        // it set.
        setLogoInActionBar(binding!!.toolBarLayout.toolbar)
        binding?.toolBarLayout?.title?.setText(getString(R.string.application_name))
        CommonUtils.setOnApplyWindowInsetsListener(binding?.root)


        try {//set version name
            binding?.toolBarLayout?.subTitle?.text = "v " + this.packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }


        // Must run before any scan path. handleScanner and onDestroy use barcodeScannerManager
        // without an initialization check.
        initBarcodeScanner()
        binding?.btnClear?.text = language.get("Clear", "Clear")
        binding?.btnFind?.text = language.get("Find", "Find")
        binding?.txtAssestSerialLabel?.text = language.get("AssetSerial", "Asset Serial#")
        // Passing this as the callback routes the manager's connection, command and data events to
        // the overrides below.
        connectionManager = SmartDeviceManager(this, this, true)
        // This first scanner only exists until openScanDialog, which replaces it before any scan
        // starts.
        mScanner = BluetoothLeScanner(
            "StoreDetailsActivity",
            this, applicationContext, false, SPreferences.getIsLimitLocation(applicationContext)
        )
        // Created before the intent is read, because the step runnables and executeCommand depend
        // on it.
        mHandlerSetCommand = Handler(mainLooper)

        val extra = intent.extras
        if (extra != null) {
            // A missing storeId extra gives 0, and the store and cooler queries then find no rows.
            storeId = extra.getInt("storeId")
            isStoreApproved = extra.getBoolean("isStoreApproved", false)
            MyBugfender.Log.i(
                "StoreDetailsActivity",
                "onCreate extra storeId: $storeId, isStoreApproved: $isStoreApproved"
            )

            // The text is set before searchAsset, so showAssociationDialog, which reads the field
            // again, sees the same value.
            if (!extra.getBoolean("isManual")) {//scanner
                assetSerial = extra.getString("assetSerial")
                binding?.assetSerialTxt?.setText(assetSerial)
                // Puts the cursor at the end of the text; an empty or missing serial uses position
                // 0.
                binding?.assetSerialTxt?.setSelection(
                    if (TextUtils.isEmpty(assetSerial)) 0 else assetSerial!!.length
                )
                // A whole-value hit refreshes the list and opens the association-type chooser at
                // once; a miss leaves the not-found view shown.
                if (searchAsset(
                        binding!!.assetSerialTxt.text.toString().trim { it <= ' ' },
                        true
                    )
                ) {
                    showAssociationDialog()
                }
            } else {//coming manually
                // A manual launch shows every top-level cooler of the store, with nothing
                // filtered.
                getStoreDetail(storeId)
            }
        }

        // The Done key runs the same partial-match search as the Find button and then hides the
        // keyboard.
        binding?.assetSerialTxt?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleGet(v)
                Common.hideSoftKeyboard(v)
            }
            // Returning false leaves the IME action unconsumed, so the default handling also runs.
            false
        }

        // Reloads the full store list when the user empties a non-empty field by editing.
        binding?.assetSerialTxt?.addTextChangedListener(object : TextWatcher{
            private var hadText: Boolean = false
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Records whether the field had text before this change, so only a change from
                // text to empty triggers the reload.
                hadText = !s.isNullOrEmpty()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Example: deleting the last character of "A" reloads the list; typing into an
                // empty field does not. handleClear's own clear is skipped through
                // isClearingAssetSerial, because handleClear reloads by itself.
                if (hadText && s.isNullOrEmpty() && !isClearingAssetSerial) {
                    hideOutletNotFoundView()
                    getStoreDetail(storeId)
                }
            }
        })


        // hide the keyboard and clear the edit text focus when the list is scrolled
        binding?.coolerListView?.setOnScrollListener(object: AbsListView.OnScrollListener {
                // A touch scroll hides the keyboard and takes focus from the serial field. Flings
                // and returns to idle do nothing.
                override fun onScrollStateChanged(
                    view: AbsListView?,
                    scrollState: Int
                ) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        Utils.hideSoftKeyboard(this@StoreDetailsActivity)
                        binding?.assetSerialTxt?.clearFocus()
                    }
                }

                override fun onScroll(
                    view: AbsListView?,
                    firstVisibleItem: Int,
                    visibleItemCount: Int,
                    totalItemCount: Int
                ) {
                }

            })

        // Registered with this activity as lifecycle owner, so the dispatcher removes it when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }


    /**
     * Releases the BLE manager and the scanner and sets them to null, so later callbacks skip
     * their calls through ?. or null checks. Utils.CoolerSerial is shared static state; clearing
     * it means code that runs after this screen no longer sees this cooler's serial.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.e("StoreDetailsActivity", "onDestroy: ")
        if (connectionManager != null) {
            connectionManager!!.onDestroy()
            connectionManager = null
        }
        if (mScanner != null) {
            mScanner!!.stopScanDevice()
            mScanner!!.onDestroy()
            mScanner = null
        }
        Utils.CoolerSerial = ""

        if (barcodeScannerManager != null) {
            barcodeScannerManager!!.onDestroy(this)
        }
    }


    /**
     * The activity is registered as a View.OnClickListener, but this method only logs the click.
     */
    override fun onClick(v: View?) {
        Log.d("StoreDetailsActivity", "onClick: ")
    }


    /**
     * Find button and IME Done handler. An empty field shows an error; otherwise it runs a partial
     * match, so part of a serial lists every top-level cooler of the store that contains it in
     * CoolerId, TechnicalId or equipmentNumber.
     */
    fun handleGet(view: View) {
        try {
            val assetSerial = binding?.assetSerialTxt?.text
            if (TextUtils.isEmpty(assetSerial)) {
                DialogUtils.errorDialog(
                    this,
                    language.get("EnterSerialNumber", "Enter Serial Number"),
                    { dialog: DialogInterface?, whichButton: Int ->
                        dialog?.dismiss()
                    },
                    language.get("OK", "Ok")
                )
            }else {
                Common.hideSoftKeyboard(view)
                // Partial matching (false) is used here, unlike the scanner path, which matches
                // the whole value.
                searchAsset(binding?.assetSerialTxt?.text.toString().trim { it <= ' ' }, false)
            }

        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }
    }

    /**
     * Empties the field with the watcher suppressed, removes the not-found view and reloads every
     * cooler of storeId. It is also called after CreateAssetActivity returns, which picks up a
     * storeId switched by createAssetLauncher.
     */
    fun handleClear(view: View) {
        isClearingAssetSerial = true
        binding?.assetSerialTxt?.setText("")
        isClearingAssetSerial = false
        hideOutletNotFoundView()
        getStoreDetail(storeId)
    }

    /**
     * Public refresh that reloads the full list for the current storeId.
     */
    fun updateScreen() {
        getStoreDetail(storeId)
    }

    /**
     * Looks up coolers of the current store by serial and, on a hit, lists them; otherwise it
     * shows the not-found view. It returns true only on a hit, which callers use to open the
     * association dialog. Any exception is logged and gives false.
     */
    private fun searchAsset(assetSerial: String, isNeedToMatchWholeQuery: Boolean): Boolean {
        try {
            val sqLiteCoolerModel = SqLiteCoolerModel()
            // Whole-value match on the part of CoolerId before '---', or on the full CoolerId,
            // TechnicalId or equipmentNumber, ignoring case. SQLite's SUBSTR with start 0 returns
            // one character fewer than its length argument, so for CoolerId "AB12---3" INSTR gives
            // 5 and SUBSTR(CoolerId,0,5) is "AB12". Without '---' the length is LENGTH+1, and the
            // whole id is compared.
            val whereClause: String = if (isNeedToMatchWholeQuery) {
                "StoreId = " + storeId + " AND " +
                        "(SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = ? COLLATE NOCASE OR " +
                        "CoolerId = ? COLLATE NOCASE OR " +
                        "TechnicalId = ? COLLATE NOCASE OR " +
                        "equipmentNumber = ? COLLATE NOCASE)"
            } else {
                "StoreId = " + storeId + " AND (" +
                        "CoolerId LIKE ? OR " +
                        "TechnicalId LIKE ? OR " +
                        "equipmentNumber LIKE ?)"
            }
            val whereArgs: Array<String> = if (isNeedToMatchWholeQuery) {
                arrayOf(assetSerial, assetSerial, assetSerial, assetSerial)
            } else {
                // Partial matching wraps the input in %, so "12" matches "A123". A % or _ typed by
                // the user acts as a LIKE wildcard, and SQLite's LIKE ignores ASCII case by
                // default.
                arrayOf("%$assetSerial%", "%$assetSerial%", "%$assetSerial%")
            }
            Log.e("StoreDetailsActivity", "searchAsset: whereClause => $whereClause")
            val modelList = sqLiteCoolerModel.list(this, 0, whereClause, whereArgs)
            if (modelList.isNotEmpty()) {
                // The query is already limited to storeId, so this keeps the same value.
                storeId = modelList[0].storeId
                getStoreDetailByCoolerId(assetSerial, storeId, isNeedToMatchWholeQuery)
                return true
            } else {
                // A miss replaces the list with the Create Asset view.
                showAssetNotFoundView()
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }

        return false
    }


    /**
     * Fills the store header and lists the top-level coolers that match coolerId, each with its
     * child assets, using the same matching rules as searchAsset. Unlike searchAsset,
     * ParentAssetId = 0 limits the matches to top-level coolers.
     */
    fun getStoreDetailByCoolerId(
        coolerId: String,
        storeId: Int,
        isNeedToMatchWholeQuery: Boolean
    ) {

        val sqLiteStoreModel = SqLiteStoreModel()
        // With no store row the header keeps its previous texts; the cooler list is still built.
        val modelList = sqLiteStoreModel.load(applicationContext, storeId)

        if (modelList.isNotEmpty()) {
            val string = modelList[0]
            StoreOutletCode = string.storeOutletCode
            binding?.storeCode?.text = StoreOutletCode
            binding?.storeName?.text = string.storeName
            binding?.storeAddress?.text = string.address
        }

        //also get the data on the base of store models basis from local
        val coolerModelsList: MutableList<BaseCoolerModel> = ArrayList()
        val sqLiteCoolerModel = SqLiteCoolerModel()
        val whereClause: String = if (isNeedToMatchWholeQuery) {
            "StoreId = " + storeId + " AND " +
                    "ParentAssetId = 0 AND (" +
                    "SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = ? COLLATE NOCASE OR " +
                    "CoolerId = ? COLLATE NOCASE OR " +
                    "TechnicalId = ? COLLATE NOCASE OR " +
                    "equipmentNumber = ? COLLATE NOCASE)"
        } else {
            "StoreId = " + storeId + " AND " +
                    "ParentAssetId = 0 AND (" +
                    "CoolerId LIKE ? OR " +
                    "TechnicalId LIKE ? OR " +
                    "equipmentNumber LIKE ?)"
        }
        val whereArgs: Array<String> = if (isNeedToMatchWholeQuery) {
            arrayOf(coolerId, coolerId, coolerId, coolerId)
        } else {
            arrayOf("%$coolerId%", "%$coolerId%", "%$coolerId%")
        }
        val modelList1 = sqLiteCoolerModel.list(
            applicationContext, 0,
            whereClause,
            whereArgs
        )
        // One extra query per listed cooler loads the rows whose ParentAssetId equals its assetId
        // and attaches them as its child list.
        for (coolerModel in modelList1) {
            val baseCoolerModel = BaseCoolerModel()
            baseCoolerModel.setSqLiteCoolerModel(coolerModel)
            val whereClauseTemp =
                "StoreId = " + storeId + " AND ParentAssetId = " + coolerModel.assetId
            val childItems = sqLiteCoolerModel.list(
                applicationContext,
                0,
                whereClauseTemp,
                arrayOf()
            )
            baseCoolerModel.setSqLiteCoolerModelList(childItems)
            coolerModelsList.add(baseCoolerModel)
        }
        // Each search builds a new adapter, which replaces the previous one and its data.
        coolerListAdapter = CoolerListAdapter(
            storeId, coolerModelsList, this, this,
            connectionManager, this
        )
        binding?.coolerListView?.adapter = coolerListAdapter
    }


    /**
     * Lists every top-level cooler of the store with its children and fills the header; an empty
     * result shows the not-found view. Used on a manual launch, after clearing the search, by
     * updateScreen and after CreateAssetActivity returns.
     */
    fun getStoreDetail(storeId: Int) {
        val sqLiteStoreModel = SqLiteStoreModel()
        val modelList = sqLiteStoreModel.load(applicationContext, storeId)

        //also get the data on the base of store models basis from local
        val coolerModelsList: MutableList<BaseCoolerModel> = ArrayList()
        if (modelList.isNotEmpty()) {
            val string = modelList[0]
            StoreOutletCode = string.storeOutletCode
            binding?.storeCode?.text = StoreOutletCode
            binding?.storeName?.text = string.storeName
            binding?.storeAddress?.text = string.address
        }

        val sqLiteCoolerModel = SqLiteCoolerModel()
        // storeId is bound as a query argument here, while the child query below puts it into the
        // text; both values are integers.
        val modelList1 = sqLiteCoolerModel.list(
            applicationContext, 0,
            "StoreId = ? AND ParentAssetId = 0",
            arrayOf(storeId.toString())
        )
        for (coolerModel in modelList1) {
            val baseCoolerModel = BaseCoolerModel()
            baseCoolerModel.setSqLiteCoolerModel(coolerModel)
            val whereClause =
                "StoreId = " + storeId + " AND ParentAssetId = " + coolerModel.assetId
            val childItems = sqLiteCoolerModel.list(
                applicationContext,
                0,
                whereClause,
                arrayOf()
            )
            baseCoolerModel.setSqLiteCoolerModelList(childItems)
            coolerModelsList.add(baseCoolerModel)
        }

        coolerListAdapter = CoolerListAdapter(
            storeId, coolerModelsList, this, this,
            connectionManager, this
        )

        binding?.coolerListView?.adapter = coolerListAdapter
        // A count of 0 means there is no top-level cooler, so the Create Asset view replaces the
        // list.
        if (coolerListAdapter != null && coolerListAdapter!!.count == 0) {
            showAssetNotFoundView()
        }
    }

    /**
     * Called by CoolerListAdapter with its own request code and zoom choice. The result comes back
     * through validateBarcode with that code.
     */
    override fun requestBarcodeScan(requestCode: Int, enabledAutoZoom: Boolean) {
        handleScanner(requestCode, enabledAutoZoom)
    }

    /**
     * Button handler that scans an asset serial using the screen's auto-zoom checkbox.
     */
    fun handleScanner(view: View) {
        handleScanner(SCANNER_ASSET_SERIAL_RESULT, binding!!.cbAutoZoom.isChecked)
    }

    /**
     * Starts a scan with manual input turned off. Cancel does nothing, a failure shows the
     * manager's error text, and a success passes the raw value and requestCode to validateBarcode.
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
                    // A null raw value becomes an empty string. validateBarcode reports it as "no
                    // cooler" for asset scans; for device scans toLong fails on it and an invalid
                    // BT SN error is shown.
                    validateBarcode(scanResult.rawValue ?: "", requestCode)
                }
            })
    }

    /**
     * Handles a scan result by request code. Asset scans fill the field, trim the value, search by
     * whole value and open the association dialog on a hit. Device scans turn the BT serial into
     * the MAC address that onDeviceFound waits for. Other codes are ignored.
     */
    private fun validateBarcode(contents: String, requestCode: Int) {
        if (requestCode == SCANNER_ASSET_SERIAL_RESULT) {
            // The field shows the raw text; only the search below uses the trimmed value.
            binding!!.assetSerialTxt.setText(contents)
            binding!!.assetSerialTxt.setSelection(contents.length)
            // An empty result stops here with an error dialog, and nothing is searched.
            if (TextUtils.isEmpty(contents)) {
                DialogUtils.errorDialog(this@StoreDetailsActivity, language.get("NoCoolerFound", "No Cooler found"), DialogInterface.OnClickListener { aonDialog: DialogInterface?, _: Int -> aonDialog!!.dismiss() }, language.get("OK", "Ok"))
                return
            }
            // Trim leading and trailing whitespace/control characters before searching
            var end = contents.length - 1
            var start = 0
            // startFound switches the loop from moving start forward past leading characters up to
            // ' ' to moving end back past trailing ones. For "  AB \n", start ends at 2 and end at 3,
            // so the search gets "AB". An all-whitespace value ends with start = end + 1, which
            // gives an empty substring.
            var startFound = false
            while (start <= end) {
                val index = if (!startFound) start else end
                val isSpaceOrControl = contents[index] <= ' '
                if (startFound) {
                    if (!isSpaceOrControl) {
                        break
                    }
                    end--
                } else if (isSpaceOrControl) {
                    start++
                } else {
                    startFound = true
                }
            }
            // subSequence(start, end + 1) is the trimmed text. Whole-value matching needs the full
            // serial, not part of it.
            if (searchAsset(contents.subSequence(start, end + 1).toString(), true)) {
                showAssociationDialog()
            }
        } else if (requestCode == SCANNER_DEVICE_MAC_ADDRESS) {
            try {
                // The scan is already running from openScanDialog; setting scanMacAddress only
                // arms the match in onDeviceFound.
                isDeviceFound = false
                // The scanned BT serial number is converted to the MAC address to look for while scanning
                scanMacAddress = Utils.getMacFormat(Utils.getSerialToMac(contents.toLong())).uppercase(Locale.getDefault())

                MyBugfender.Log.d("StoreDetailsActivity", "contents => $contents | scanMacAddress => $scanMacAddress", 3)
            } catch (e: Exception) {
                // A non-numeric serial makes toLong throw. Clearing the target makes onDeviceFound
                // ignore further devices, and the user sees the error.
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

    /**
     * Called for each advertised device. If a scanned MAC is pending and this device's cloud
     * address (or its address when that is null) equals it, ignoring case, the device must still
     * be in the unassigned table. If it is, the scan stops and the device is routed the same way
     * as a list tap. The dialog's list adapter is refreshed from the device store on every call.
     */
    override fun onDeviceFound(scanner: BluetoothLeScanner?, mDeviceStore: BluetoothLeDeviceStore?, smartDevice: SmartDevice, context: Context?, shouldUpdate: Boolean, smartDeviceModel: SmartDeviceModel?) {
        runOnUiThread {
            try {
                if (!TextUtils.isEmpty(scanMacAddress)) {
                    // cloudAddress is used when it is non-null, otherwise the BLE address.
                    myaddress = smartDevice.cloudAddress ?: smartDevice.address
                    Log.e("StoreDetailsActivity", "run: onDeviceFound $myaddress scanMacAddress $scanMacAddress")
                    if (myaddress.equals(scanMacAddress, ignoreCase = true)) {
                        // Counts unassigned rows whose MacAddress equals the scanned value.
                        val count = SqLiteUnassignedDeviceModel().count(this@StoreDetailsActivity, " MacAddress = ? ", arrayOf(scanMacAddress))
                        Log.e("StoreDetailsActivity", "run: count => $count")
                        // A device missing from the unassigned table cannot be associated here, so
                        // the search ends with a message instead of a connection.
                        if (count <= 0) {
                            isDeviceFound = false
                            scanMacAddress = ""
                            stopAllScanning()
                            showAlertDialog(language.get("DeviceNotAvailableForAssociation", "Device not available for association"))
                            return@runOnUiThread
                        }
                        // isDeviceFound true with an empty target makes stopScanProcess take its
                        // reset branch when the scan ends.
                        isDeviceFound = true
                        scanMacAddress = ""
                        stopAllScanning()
                        try {
                            // The routing is the same as in deviceListItemClickListener, so a
                            // scanned match and a tapped device go through the same prompts.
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
                // Runs even when no MAC is pending, so the dialog list shows every device the
                // scanner has stored.
                if (Common.mLeDeviceListAdapter != null && mDeviceStore != null) {
                    Common.mLeDeviceListAdapter.updateArrayListData(mDeviceStore.deviceList)
                }
            } catch (e: Exception) {
                MyBugfender.Log.e("StoreDetailsActivity", e)
            }
        }
    }

    /**
     * The scan has ended; stopScanProcess decides whether to report a failed search.
     */
    override fun onScanFinished(scanner: BluetoothLeScanner?, mDeviceStore: BluetoothLeDeviceStore?, context: Context?, enableWellington: Boolean) {
        stopScanProcess()
    }

    /**
     * Sends the error code in a local broadcast with action action_ble_error to any registered
     * receiver, then ends the search like a normal finish.
     */
    override fun onScanFailed(scanner: BluetoothLeScanner?, mDeviceStore: BluetoothLeDeviceStore?, context: Context, enableWellington: Boolean, errorCode: Int) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("action_ble_error").putExtra("key_ble_error", errorCode))
        MyBugfender.Log.d("StoreDetailsActivity", "Scanning issue found sending broadcast for scanning store details.")
        stopScanProcess()
    }

    /**
     * A pending MAC with no match means the BT-serial search failed. The target is cleared, both
     * scan dialogs close and an alert says the device was not found. Otherwise only the two flags
     * are reset.
     */
    private fun stopScanProcess() {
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

    /**
     * Closes this screen's scan dialog, stops the scanner and asks the cooler adapter to close its
     * own scan dialog. An error in the first two steps is logged, and the adapter is still told.
     */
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
        if (coolerListAdapter != null) {
            coolerListAdapter!!.dismissDialogStopScan()
        }
    }

    /**
     * Only the IceCamAON type needs network before continuing. It returns true for other types or
     * when a network is available. Otherwise it shows a dialog and returns false; Retry continues
     * to chooseCabinetType if the network has come back, and else shows the dialog again through a
     * recursive call whose result is ignored.
     */
    private fun checkInternetMust(smartDevice: SmartDevice): Boolean {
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

    /**
     * Shows the cabinet type picker on the UI thread. When it is dismissed, by any means,
     * dialog.selectedValue is saved to preferences, where setCabinetType reads it later. IceCamAON
     * then asks for the cabinet position; other types go on to checkConnection.
     */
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
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }
    }

    /**
     * Shows the cabinet position picker. When it is dismissed, the choice is saved and the flow
     * continues to checkConnection; the camera steps later map this value to one of four Constants
     * arrays.
     */
    private fun chooseCabinetPosition(smartDevice: SmartDevice) {
        try {
            val activity = this
            runOnUiThread {
                val dialog = CabinetPositionSelectionDialog(
                    activity, activity.language.get("CabinetPosition", "Cabinet Position"), 0, Constants.cabinetPosition
                )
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

    /**
     * Asks whether a plug-in is attached and saves the chosen index. createAssociationRequest
     * later sends pluginconnected Yes for index 0 and No for any other index, then resets the
     * stored value to -1.
     */
    private fun checkIfPluginConnected(smartDevice: SmartDevice) {
        try {
            val activity = this
            Common.choosePluginType(
                activity, language.get(
                    "Does plugin connected with the device?",
                    "PluginConnectedWithDevice?"
                ), DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
                    dialogInterface!!.dismiss()
                    SPreferences.setPluginInfo(activity.applicationContext, i)
                    activity.checkConnection(smartDevice)
                })
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }
    }

    /**
     * Entry point once the type-specific prompts are done. Hubs and SmartTrackAON4G are associated
     * at once, without a BLE connection, using the type name from the local type table.
     * PencilSmartVision and SingleCam confirm again with the door notice before connecting. Every
     * other type connects with a progress indicator and continues in onConnect.
     */
    private fun checkConnection(smartDevice: SmartDevice) {
        if (SmartDeviceType.isSmartHub(smartDevice.smartDeviceType) || smartDevice.smartDeviceType == SmartDeviceType.SmartTrackAON4G) {
            var name1 = ""
            // The name falls back to the enum's deviceType when the table row has a null or empty
            // name. With no table row at all, it stays empty.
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
            // isForSmartHub true makes the whitelist step store the device serial as ControllerId
            // instead of in the tag fields.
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

    /**
     * Schedules one keep-alive tick 40 s from now. The runnable reschedules itself until its
     * counter reaches six.
     */
    private fun backgroundCommandFire() {
        Log.d("StoreDetailsActivity", "backgroundCommandFire: ")
        backgroundCommandFireHandle.postDelayed(backgroundCommandFireRunnable, 40000L)
    }

    /**
     * Resets both the local sequence and the shared Common APN state, so setAPN works out the
     * packet count and the chunks again for this run.
     */
    private fun initShApnVariables() {
        apnResponse = ""
        shApnPacketSequence = 0
        Common.apnPacket = 0
        Common.apnList = ArrayList()
    }

    private fun disableDeepSleep() {
        // The two deep-sleep methods differ only in the one-byte payload. Both use
        // defaultCommandTimeout, which is 3000 ms.
        executeCommand(Commands.SET_DEEP_SLEEP, byteArrayOf(1), defaultCommandTimeout, false, 50)
    }

    /**
     * The same command as disableDeepSleep with payload 0. falseCaseExecution runs it as the only
     * step after a failed IceCamAON association.
     */
    private fun enableDeepSleep() {
        executeCommand(Commands.SET_DEEP_SLEEP, byteArrayOf(0), defaultCommandTimeout, false, 50)
    }

    /**
     * Handles an accepted association. For a connected IceCamAON it stops the keep-alive ticks,
     * adds a status row for the association-status step and runs only that step;
     * nextStepSetCommands then leads to ICECAMAON_SUCCESS. If the device has disconnected, it
     * reconnects instead, which restarts the flow from onConnect. Other types do nothing here.
     */
    private fun successCaseExecution() {
        Log.d("StoreDetailsActivity", "successCaseExecution: ")
        if (lastConnectedSmartDevice?.smartDeviceType == SmartDeviceType.IceCamAON && connectionManager?.isConnected == true) {
            backgroundCommandFireHandle.removeCallbacks(backgroundCommandFireRunnable)
            backgroundCommandFireHandle.removeCallbacksAndMessages(null)
            val installationCommandDataModel = InstallationCommandDataModel()

            installationCommandDataModel.commandText =
                language.get("SetIceCamAONAssociationStatusWithTime", "Set IceCamAON Association Status With Time")
            installationCommandDataModel.commandStatus = language.get("Waiting", "Waiting")

            installationCommandDataModelList.add(installationCommandDataModel)
            installationCommandDataModelKeyList[processStepInstallationCommand.SET_ICECAMAON_ASSOCIATION_STATUS_WITH_TIME] =
                installationCommandDataModel
            // The whole list is pushed to the adapter again, so the new row appears below the
            // earlier ones.
            installationCommandListAdapter!!.clearList()
            installationCommandListAdapter!!.setlist(installationCommandDataModelList)
            installationCommandList!!.adapter = installationCommandListAdapter
            installationCommandList!!.refreshDrawableState()
            installationCommandListAdapter!!.notifyDataSetChanged()

            // Must be true before the step runs; otherwise onCommandData ignores the reply.
            isConfigurationRunning = true

            currentStepSetCommand = processStepInstallationCommand.SET_ICECAMAON_ASSOCIATION_STATUS_WITH_TIME
            currentStepSetCommandDetail = currentStepSetCommand
            mHandlerSetCommand!!.post(executeCurrentStepSetCommands)
        } else if (lastConnectedSmartDevice?.smartDeviceType == SmartDeviceType.IceCamAON && connectionManager?.isDisconnected == true) {
            showProgress("")
            connect(lastConnectedSmartDevice!!)
        }

    }

    /**
     * Counterpart of successCaseExecution for a refused or failed association. A connected
     * IceCamAON runs only the enable-deep-sleep step, which ends in ICECAMAON_FAIL; a disconnected
     * one is reconnected.
     */
    private fun falseCaseExecution() {
        Log.d("StoreDetailsActivity", "falseCaseExecution: ")
        if (lastConnectedSmartDevice?.smartDeviceType == SmartDeviceType.IceCamAON && connectionManager?.isConnected == true) {
            backgroundCommandFireHandle.removeCallbacks(backgroundCommandFireRunnable)
            backgroundCommandFireHandle.removeCallbacksAndMessages(null)
            val installationCommandDataModel = InstallationCommandDataModel()

            installationCommandDataModel.commandText = language.get("EnableDeepSleep", "Enable Deep Sleep")
            installationCommandDataModel.commandStatus = language.get("Waiting", "Waiting")

            installationCommandDataModelList.add(installationCommandDataModel)
            installationCommandDataModelKeyList[processStepInstallationCommand.ENABLE_DEEP_SLEEP] =
                installationCommandDataModel
            installationCommandListAdapter!!.clearList()
            installationCommandListAdapter!!.setlist(installationCommandDataModelList)
            installationCommandList!!.adapter = installationCommandListAdapter
            installationCommandList!!.refreshDrawableState()
            installationCommandListAdapter!!.notifyDataSetChanged()

            isConfigurationRunning = true

            currentStepSetCommand = processStepInstallationCommand.ENABLE_DEEP_SLEEP
            currentStepSetCommandDetail = currentStepSetCommand
            mHandlerSetCommand!!.post(executeCurrentStepSetCommands)
        } else if (lastConnectedSmartDevice?.smartDeviceType == SmartDeviceType.IceCamAON && connectionManager?.isDisconnected == true) {
            showProgress("")
            connect(lastConnectedSmartDevice!!)
        }
    }

    /**
     * Writes Constants.FIX_APN in SET_SH_APN packets, one packet per call. The first call sends a
     * header [1, packet count, total length] and splits the APN into 17-character chunks; each
     * later call sends [1, sequence, chunk]. Trace for a 20-character APN: apnPacket 2, chunks of
     * 17 and 3 characters, header [1,2,20], then [1,1,chunk 1] and [1,2,chunk 2].
     */
    private fun setAPN() {
        if (shApnPacketSequence == 0) {
            val apn = Constants.FIX_APN

            // Split the APN into chunks of 17 characters, one per packet
            if (Common.apnPacket == 0) {
                // Worked out once per run, because initShApnVariables set apnPacket to 0; later
                // calls reuse the value.
                Common.apnPacket = (apn.length / 17)
                if ((apn.length != 17) || (apn.length != 34)) {
                    // last packet remaining
                    Common.apnPacket = Common.apnPacket + 1
                }
            }

            // The chunk list is filled only on the header pass. Counts other than 1, 2 or 3 leave
            // it empty.
            when (Common.apnPacket) {
                1 -> Common.apnList!!.add(apn)
                2 -> {
                    Common.apnList!!.add(apn.substring(0, 17))
                    Common.apnList!!.add(apn.substring(17, apn.length))
                }
                3 -> {
                    Common.apnList!!.add(apn.substring(0, 17))
                    Common.apnList!!.add(apn.substring(17, 34))
                    Common.apnList!!.add(apn.substring(34, 50))
                }
            }

            try {
                val outputStream = ByteArrayOutputStream()
                outputStream.write(1)
                outputStream.write(Common.apnPacket)
                // write(int) keeps only the low 8 bits, so the length byte can carry values up to
                // 255.
                outputStream.write(apn.length)
                shApnPacketSequence++
                executeCommand(Commands.SET_SH_APN, outputStream.toByteArray(), defaultCommandTimeout, false, 100)

            } catch (ex: Exception) {
                MyBugfender.Log.e("StoreDetailsActivity", ex)
            }

        } else {
            val outputStream = ByteArrayOutputStream()
            try {
                outputStream.write(1)
                outputStream.write(shApnPacketSequence)
                // Sequence n sends chunk n-1, so the chunks go out in order.
                val apn = Common.apnList!![shApnPacketSequence - 1]
                outputStream.write(apn.toByteArray())
                shApnPacketSequence++
                executeCommand(Commands.SET_SH_APN, outputStream.toByteArray(), defaultCommandTimeout, false, 100)

            } catch (ex: Exception) {
                MyBugfender.Log.e("StoreDetailsActivity", ex)
            }
        }
    }

    /**
     * Sends the main-power task intervals: leading byte 3, then the GPRS and GPS intervals as
     * UInt16 values, plus the health interval for SmartTrackAON. It uses the SET_SH_APN command
     * code like the APN packets; only the leading byte differs. The byte order is whatever
     * BinaryReader.writeUInt16 writes.
     */
    private fun saveMainTaskInterval() {
        try {
            val outputStream = ByteArrayOutputStream()
            outputStream.write(3)
            BinaryReader.writeUInt16(outputStream, smartDeviceDefaultConfiguration!!.GPRSInterval)
            BinaryReader.writeUInt16(outputStream, smartDeviceDefaultConfiguration!!.GPSInterval)
            if (lastConnectedSmartDevice!!.smartDeviceType == SmartDeviceType.SmartTrackAON) {
                BinaryReader.writeUInt16(outputStream, smartDeviceDefaultConfiguration!!.SmartTrackAONHealthInterval)
            }

            val data = outputStream.toByteArray()
            Log.e("StoreDetailsActivity", "updateMainPowerTaskInterval => " + Utils.bytesToHex(data))
            executeCommand(Commands.SET_SH_APN, data, defaultCommandTimeout, false, 100)

        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
        }
    }

    /**
     * Battery-power task intervals: leading byte 4 and three UInt16 values, sent with the same
     * command code as saveMainTaskInterval.
     */
    private fun saveBatteryTaskInterval() {
        try {
            val outputStream = ByteArrayOutputStream()
            outputStream.write(4)
            BinaryReader.writeUInt16(outputStream, smartDeviceDefaultConfiguration!!.WifiWithoutMotionInterval)
            BinaryReader.writeUInt16(outputStream, smartDeviceDefaultConfiguration!!.WifiWithMotionInterval)
            BinaryReader.writeUInt16(outputStream, smartDeviceDefaultConfiguration!!.StopMovementDetectInterval)


            val data = outputStream.toByteArray()
            Log.e("StoreDetailsActivity", "updateBatteryPowerTaskInterval => " + Utils.bytesToHex(data))
            executeCommand(Commands.SET_SH_APN, data, defaultCommandTimeout, false, 100)

        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
        }
    }

    /**
     * The payload is four bytes: 1, the interval as little-endian 16 bits, and the TX power as one
     * byte. Example: interval 1000 and power -4 give 01 E8 03 FC.
     */
    private fun setEnergySavingAdvertisementInterval() {

        try {
            val outputStream = ByteArrayOutputStream()
            outputStream.write(1)

            val byteBuffer = ByteBuffer.allocate(2)
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
            byteBuffer.putShort(smartDeviceDefaultConfiguration!!.EnergySavingAdvertisementInterval)
            outputStream.write(byteBuffer.array())

            val byteBuffer2 = ByteBuffer.allocate(1)
            byteBuffer2.order(ByteOrder.LITTLE_ENDIAN)
            byteBuffer2.put(smartDeviceDefaultConfiguration!!.EnergySavingGlobalTXPower.toString().toInt().toByte())
            outputStream.write(byteBuffer2.array())

            val data = outputStream.toByteArray()
            executeCommand(Commands.SET_INSIGMA_FRAME_POWER_SAVING_PARA, data, defaultCommandTimeout, false, 100)

        } catch (ex: IOException) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
        }
    }

    /**
     * Two bytes: 11 and the cabinet type saved by chooseCabinetType. If building fails, the step
     * is skipped by posting nextStepSetCommands without marking its row.
     */
    private fun setCabinetType() {
        try {
            val outputStream = ByteArrayOutputStream()
            outputStream.write(11)
            outputStream.write(SPreferences.getCabinetType(this))

            val data = outputStream.toByteArray()
            executeCommand(Commands.SET_CABINET_TYPE, data, defaultCommandTimeout, false, 100)

        } catch (exception: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", exception)
            mHandlerSetCommand!!.post(nextStepSetCommands)
        }
    }

    /**
     * Each of the four camera methods sends a 16-byte payload: 14, the camera number (1 in the One
     * methods, 2 in the Two methods), a door flag (1 in the DoorClose methods, 0 in the DoorOpen
     * methods), 1, and then the 12 bytes writeBytes builds from the array chosen by cabinet
     * position.
     */
    private fun setCameraConfigOneDoorClose() {
        try {
            val outputStream = ByteArrayOutputStream()
            outputStream.write(14) // byte 0
            outputStream.write(1) // byte 1
            outputStream.write(1) // byte 2

            // camera values
            outputStream.write(1) // byte 3
            var cameraConfigValue: Array<String>? = null
            val p = SPreferences.getCabinetPosition(this)
            // Positions 0 to 3 select a Constants array. Any other value leaves null, the !! below
            // throws, and the catch turns that into a skipped step.
            when (p) {
                0 -> cameraConfigValue = Constants.outsideUnderTheSky
                1 -> cameraConfigValue = Constants.outsideUnderTheRoof
                2 -> cameraConfigValue = Constants.insideNearToWindow
                3 -> cameraConfigValue = Constants.insideOutlet
            }

            Log.d("StoreDetailsActivity", "setCameraConfigOneDoorClose: " + Arrays.toString(cameraConfigValue))
            if (!this.writeBytes(cameraConfigValue!!, outputStream)) {
                return
            }
            val data = outputStream.toByteArray()
            executeCommand(Commands.SET_DOOR_CLOSE_OPEN_CAMERA_SETTING, data, defaultCommandTimeout, false, 100)

        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
            mHandlerSetCommand!!.post(nextStepSetCommands)
        }

    }

    private fun setCameraConfigOneDoorOpen() {
        try {
            val outputStream = ByteArrayOutputStream()
            outputStream.write(14) // byte 0
            outputStream.write(1) // byte 1
            outputStream.write(0) // byte 2

            // camera values
            outputStream.write(1) // byte 3
            var cameraConfigValue: Array<String>? = null
            val p = SPreferences.getCabinetPosition(this)
            when (p) {
                0 -> cameraConfigValue = Constants.outsideUnderTheSky
                1 -> cameraConfigValue = Constants.outsideUnderTheRoof
                2 -> cameraConfigValue = Constants.insideNearToWindow
                3 -> cameraConfigValue = Constants.insideOutlet
            }
            Log.d("StoreDetailsActivity", "setCameraConfigOneDoorOpen: " + Arrays.toString(cameraConfigValue))
            if (!this.writeBytes(cameraConfigValue!!, outputStream)) {
                return
            }
            val data = outputStream.toByteArray()
            executeCommand(Commands.SET_DOOR_CLOSE_OPEN_CAMERA_SETTING, data, defaultCommandTimeout, false, 100)


        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
            mHandlerSetCommand!!.post(nextStepSetCommands)
        }
    }

    private fun setCameraConfigTwoDoorClose() {
        try {
            val outputStream = ByteArrayOutputStream()
            outputStream.write(14) // byte 0
            outputStream.write(2) // byte 1
            outputStream.write(1) // byte 2

            // camera values
            outputStream.write(1) // byte 3

            var cameraConfigValue: Array<String>? = null
            val p = SPreferences.getCabinetPosition(this)
            when (p) {
                0 -> cameraConfigValue = Constants.outsideUnderTheSky
                1 -> cameraConfigValue = Constants.outsideUnderTheRoof
                2 -> cameraConfigValue = Constants.insideNearToWindow
                3 -> cameraConfigValue = Constants.insideOutlet
            }
            Log.d("StoreDetailsActivity", "setCameraConfigTwoDoorClose: " + Arrays.toString(cameraConfigValue))
            if (!this.writeBytes(cameraConfigValue!!, outputStream)) {
                return
            }
            val data = outputStream.toByteArray()
            executeCommand(Commands.SET_DOOR_CLOSE_OPEN_CAMERA_SETTING, data, defaultCommandTimeout, false, 100)


        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
            mHandlerSetCommand!!.post(nextStepSetCommands)
        }
    }

    /**
     * Same payload as the other camera methods, built with a when expression; it sends only when
     * writeBytes succeeds.
     */
    private fun setCameraConfigTwoDoorOpen() {
        try {
            val iCameraConfig = ByteArrayOutputStream()
            // Command header, followed by the camera settings for the cabinet position
            iCameraConfig.write(0x0E)
            iCameraConfig.write(0x02)
            iCameraConfig.write(0x00)
            iCameraConfig.write(0x01)
            val cameraConfigValue =
                when (SPreferences.getCabinetPosition(this)) {
                    0 -> Constants.outsideUnderTheSky
                    1 -> Constants.outsideUnderTheRoof
                    2 -> Constants.insideNearToWindow
                    3 -> Constants.insideOutlet
                    else -> null
                }
            Log.d("StoreDetailsActivity", "setCameraConfigTwoDoorOpen: " + cameraConfigValue.contentToString())
            if (writeBytes(cameraConfigValue!!, iCameraConfig)) {
                executeCommand(Commands.SET_DOOR_CLOSE_OPEN_CAMERA_SETTING, iCameraConfig.toByteArray(), defaultCommandTimeout, false, 100)
            }

        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            mHandlerSetCommand!!.post(nextStepSetCommands)
        }
    }

    /**
     * Appends 12 bytes from ten decimal strings: entries 0 to 2 as single bytes, entry 3 as
     * big-endian 16 bits, entries 4 to 7 as single bytes, entry 8 as big-endian 16 bits and entry
     * 9 as one byte. Single bytes keep the low 8 bits, so "300" becomes 0x2C, while a 16-bit slot
     * writes "300" as 01 2C. Fewer than ten entries, or a non-numeric one, returns false.
     */
    private fun writeBytes(cameraConfigValue: Array<out String?>, iCameraConfig: ByteArrayOutputStream): Boolean {
        try {
            iCameraConfig.write(cameraConfigValue[0]!!.toInt())
            iCameraConfig.write(cameraConfigValue[1]!!.toInt())
            iCameraConfig.write(cameraConfigValue[2]!!.toInt())
            // Two-byte values are written big-endian
            val motorConfig = ByteBuffer.allocate(2)
            motorConfig.order(ByteOrder.BIG_ENDIAN)
            motorConfig.putShort(cameraConfigValue[3]!!.toShort())
            iCameraConfig.write(motorConfig.array())
            iCameraConfig.write(cameraConfigValue[4]!!.toInt())
            iCameraConfig.write(cameraConfigValue[5]!!.toInt())
            iCameraConfig.write(cameraConfigValue[6]!!.toInt())
            iCameraConfig.write(cameraConfigValue[7]!!.toInt())
            val overtempCorrection = ByteBuffer.allocate(2)
            overtempCorrection.order(ByteOrder.BIG_ENDIAN)
            overtempCorrection.putShort(cameraConfigValue[8]!!.toShort())
            iCameraConfig.write(overtempCorrection.array())
            iCameraConfig.write(cameraConfigValue[9]!!.toInt())
            return true
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            return false
        }
    }

    /**
     * Sends the power-saving window as minutes since midnight: byte 1, then the start and end
     * values through BinaryReader.writeUInt16. Trace: "22:30" to "06:00" gives 1350 and 360.
     * Nothing is sent when either time is empty; the transitions choose this step only when both
     * are set.
     */
    private fun setEnergyPowerSavingTime() {
        try {
            if (TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.energyPowerSavingStartTime) == false &&
                TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.energyPowerSavingEndTime) == false
            ) {
                // The time is split on ":" with trailing empty parts dropped. A value without a
                // colon makes index 1 throw, and the catch logs it.
                val energyPowerSavingStartHour = smartDeviceDefaultConfiguration!!.energyPowerSavingStartTime.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
                val energyPowerSavingStartMinute = smartDeviceDefaultConfiguration!!.energyPowerSavingStartTime.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
                val energyPowerSavingEndHour = smartDeviceDefaultConfiguration!!.energyPowerSavingEndTime.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
                val energyPowerSavingEndMinute = smartDeviceDefaultConfiguration!!.energyPowerSavingEndTime.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()

                val iCameraConfig = ByteArrayOutputStream()
                iCameraConfig.write(1)
                BinaryReader.writeUInt16(iCameraConfig, energyPowerSavingStartHour * 60 + energyPowerSavingStartMinute)
                BinaryReader.writeUInt16(iCameraConfig, energyPowerSavingEndHour * 60 + energyPowerSavingEndMinute)
                val data = iCameraConfig.toByteArray()
                Log.e("StoreDetailsActivity", "setEnergyPowerSavingTime: data => " + Utils.bytesToHex(data))
                executeCommand(Commands.SET_ENERGY_SAVING_MODE, data, defaultCommandTimeout, false, 100)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }

    }

    /**
     * One byte from HealthInterval, plus one from EnvironmentEventInterval when Utils reports
     * support for this type and firmware. write(int) keeps the low 8 bits of each value.
     */
    private fun UpdateHeartbeatInterval() {
        val content = ByteArrayOutputStream()
        content.write(smartDeviceDefaultConfiguration!!.HealthInterval.toInt())
        if (Utils.isSupportedEnvironmentEventInterval(lastConnectedSmartDevice!!.smartDeviceType, connectionManager!!.firmwareNumber)) {
            content.write(smartDeviceDefaultConfiguration!!.EnvironmentEventInterval.toInt())
        }
        val data = content.toByteArray()

        executeCommand(Commands.SET_INTERVAL, data, defaultCommandTimeout, false, 100)
    }

    /**
     * Two bytes: the advertisement frequency as little-endian 16 bits; 500, for example, gives F4
     * 01.
     */
    private fun UpdateAdvertisementFrequency() {
        try {
            val iCameraConfig = ByteArrayOutputStream()
            val buffer = ByteBuffer.allocate(2)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            buffer.putShort(smartDeviceDefaultConfiguration!!.AdvertisementFrequency)
            iCameraConfig.write(buffer.array())
            val data = iCameraConfig.toByteArray()

            executeCommand(Commands.SET_ADVERTISING_PERIOD, data, defaultCommandTimeout, false, 100)
        } catch (e: IOException) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }

    }

    /**
     * Three bytes: 1, 1 and the global TX power as a signed byte.
     */
    private fun UpdateGlobalTXPower() {
        try {
            val iCameraConfig = ByteArrayOutputStream()
            iCameraConfig.write(0x01)
            iCameraConfig.write(0x01)
            val buffer = ByteBuffer.allocate(1)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            buffer.put(smartDeviceDefaultConfiguration!!.GlobalTXPower.toByte())
            iCameraConfig.write(buffer.array())
            val data = iCameraConfig.toByteArray()
            executeCommand(Commands.SET_GLOBAL_TX_POWER, data, defaultCommandTimeout, false, 100)
        } catch (e: IOException) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }

    }

    /**
     * Encodes the configured URL into a 19-byte frame. Bytes 0 and 1 are 4 and 1, byte 2 is the
     * index of the matched scheme prefix, then come the host, an optional domain-code byte and as
     * much of the remaining path as fits. A build error posts cancelCommand with isShowFailMessage
     * set, which disconnects and shows an error instead of advancing.
     */
    private fun updateEddystoneUrlCommand() {
        try {
            val data = ByteArray(19)
            data[0] = 4
            data[1] = 1
            var url: String? = smartDeviceDefaultConfiguration!!.URLstring
            // Strip the scheme and remember its code
            var schemeIndex: Byte = 0
            // Every prefix found is removed, and when several match the last index wins. With no
            // match the scheme byte stays 0.
            for (i in Utils.urlSchemePrefix.indices) {
                if (url!!.contains(Utils.urlSchemePrefix[i])) {
                    url = url!!.replace(Utils.urlSchemePrefix[i], "")
                    schemeIndex = i.toByte()
                }
            }
            // Split off the first known domain ending and keep what follows it
            var domainIndex = -1
            var urlSuffix = ""
            // Only the first entry of urlDomainCode found in the remaining text is used. The text
            // after it becomes the suffix and the text before it the host.
            for (i in Utils.urlDomainCode.indices) {
                val index = url!!.indexOf(Utils.urlDomainCode[i])
                if (index > -1) {
                    urlSuffix = url!!.substring(Utils.urlDomainCode[i].length + index, url!!.length)
                    url = url!!.substring(0, index)
                    domainIndex = i
                    break
                }
            }
            data[2] = schemeIndex
            // For a host containing this literal, the path after the first '/' is trimmed of
            // surrounding whitespace and written back.
            if (url!!.contains("shortlink.example")) {
                if (url!!.indexOf('/') > -1) {
                    val path = url!!.substring(url!!.indexOf('/') + 1)
                    if (!path.equals("", ignoreCase = true)) {
                        val trimmedPath = url!!.substring(url!!.indexOf('/') + 1).trim { it <= ' ' }
                        url = url!!.replace(path, trimmedPath)
                    }
                }
            }
            val urlBytes = url!!.toByteArray(Charsets.UTF_8)
            var length = urlBytes.size
            // The host is capped at 16 bytes, 15 when a domain code follows it. A 10-byte host puts
            // the domain code at byte 13 and starts the suffix at byte 14.
            val lengthMax = if (domainIndex > -1) 15 else 16
            // A longer host is cut. A 20-byte host followed by a domain code keeps 15 bytes at
            // positions 3 to 17, the code goes to byte 18, and no suffix bytes fit.
            if (length > lengthMax) {
                length = lengthMax
            }
            System.arraycopy(urlBytes, 0, data, 3, length)
            if (domainIndex > -1) {
                // An empty suffix with domain index 0 writes 7 instead of 0; every other case
                // writes the index itself.
                if ((urlSuffix.isEmpty() || urlSuffix.equals("", ignoreCase = true)) && domainIndex == 0) {
                    data[length + 3] = 7
                } else {
                    data[length + 3] = domainIndex.toByte()
                }
            }
            if (!"".equals(urlSuffix, ignoreCase = true)) {
                val suffixBytes = (if (url!!.contains("shortlink.example")) urlSuffix.toString() else urlSuffix).toByteArray(Charsets.UTF_8)
                // The suffix starts at host length + 4 and is cut to fit 19 bytes. Example: a
                // 10-byte host and an 8-byte suffix would need 22 bytes, so 19 - 14 = 5 suffix
                // bytes are copied to positions 14 to 18. Unused bytes stay 0.
                val suffixLength = if (suffixBytes.size + length + 4 > 19) 19 - (length + 4) else suffixBytes.size
                length += 4
                System.arraycopy(suffixBytes, 0, data, length, suffixLength)
            }
            executeCommand(Commands.SET_EDDYSTONE, data, defaultCommandTimeout, false, 100)
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }
    }

    /**
     * Builds a 19-byte UID frame: 3, 1, ten namespace bytes at positions 2 to 11 and six instance
     * bytes at 12 to 17; byte 18 stays 0. Dashes are removed before the hex is decoded.
     */
    private fun updateEddystoneUid() {
        try {
            val uInamesapce = smartDeviceDefaultConfiguration!!.UIDNameSpace!!.replace("-", "")
            val uIDInstance = smartDeviceDefaultConfiguration!!.UIDInstanceId!!.replace("-", "")
            val stream = ByteArray(19)
            stream[0] = 3
            stream[1] = 1

            // copyOf pads with zeros or truncates, so a namespace shorter than 20 hex digits is
            // filled with zeros and a longer one is cut to 10 bytes.
            val byteTargetNameSpace = Arrays.copyOf(Utils.hexToBytes(uInamesapce), 10)
            val byteTargetInstanceId = Arrays.copyOf(Utils.hexToBytes(uIDInstance), 6)

            System.arraycopy(byteTargetNameSpace, 0, stream, 2, byteTargetNameSpace.size)
            System.arraycopy(
                byteTargetInstanceId,
                0,
                stream,
                byteTargetNameSpace.size + 2,
                byteTargetInstanceId.size
            )
            executeCommand(Commands.SET_EDDYSTONE, stream, defaultCommandTimeout, false, 50)
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }

    }

    /**
     * Broadcast settings frame of eight bytes: id1, id2, TX power, interval as little-endian 16
     * bits, energy-saving TX power, and energy-saving interval as little-endian 16 bits. Example:
     * power -4 and interval 1000 give FC E8 03. An unknown id1 sends zeros for all four values.
     */
    private fun updateEddystoneBroadcast(id1: Int, id2: Int) {
        try {
            val usageInterval: Short
            val txPower: Int
            val usageInterval1: Short
            val txPower1: Int

            val stream = ByteArrayOutputStream()
            stream.write(id1)
            stream.write(id2)

            when (id1) {
                2 -> {
                    txPower = smartDeviceDefaultConfiguration!!.IBeaconTXPower
                    usageInterval = smartDeviceDefaultConfiguration!!.IBeaconAdvertisementInterval.toShort()
                    txPower1 = smartDeviceDefaultConfiguration!!.IBeaconEnergySavingTXPower
                    usageInterval1 = smartDeviceDefaultConfiguration!!.IBeaconEnergySavingAdvertiseInterval.toShort()
                }
                3 -> {
                    txPower = smartDeviceDefaultConfiguration!!.EddyStoneUIDTXPower
                    usageInterval = smartDeviceDefaultConfiguration!!.EddyStoneUIDAdvertisementInterval.toShort()
                    txPower1 = smartDeviceDefaultConfiguration!!.EddyStoneUIDEnergySavingTXPower
                    usageInterval1 = smartDeviceDefaultConfiguration!!.EddyStoneUIDEnergySavingAdvertiseInterval.toShort()
                }
                4 -> {
                    txPower = smartDeviceDefaultConfiguration!!.EddyStoneURLTXPower
                    usageInterval = smartDeviceDefaultConfiguration!!.EddyStoneURLAdvertisementInterval.toShort()
                    txPower1 = smartDeviceDefaultConfiguration!!.EddyStoneURLEnergySavingTXPower
                    usageInterval1 = smartDeviceDefaultConfiguration!!.EddyStoneURLEnergySavingAdvertiseInterval.toShort()
                }
                5 -> {
                    txPower = smartDeviceDefaultConfiguration!!.EddyStoneTLMTXPower
                    usageInterval = smartDeviceDefaultConfiguration!!.EddyStoneTLMAdvertisementInterval.toShort()
                    txPower1 = smartDeviceDefaultConfiguration!!.EddyStoneTLMEnergySavingTXPower
                    usageInterval1 = smartDeviceDefaultConfiguration!!.EddyStoneTLMEnergySavingAdvertiseInterval.toShort()
                }
                else -> {
                    txPower = 0
                    usageInterval = 0
                    txPower1 = 0
                    usageInterval1 = 0
                }
            }

            // toByte keeps the low 8 bits, so a negative power is sent as its two's-complement
            // byte.
            stream.write(txPower.toByte().toInt())
            val b1 = ByteBuffer.allocate(java.lang.Short.SIZE / 8)
            b1.order(ByteOrder.LITTLE_ENDIAN)
            b1.putShort(usageInterval)
            stream.write(b1.array())
            stream.write(txPower1.toByte().toInt())
            val b2 = ByteBuffer.allocate(java.lang.Short.SIZE / 8)
            b2.order(ByteOrder.LITTLE_ENDIAN)
            b2.putShort(usageInterval1)
            stream.write(b2.array())

            val bytes = stream.toByteArray()
            executeCommand(Commands.SET_EDDYSTONE, bytes, defaultCommandTimeout, false, 100)
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }

    }

    /**
     * Seven bytes: 2, 2, the major and minor values each low byte first, then the one-metre RSSI
     * byte. Example: major 300 is written as 2C 01.
     */
    private fun updateEddystoneIbeaconMajorMinor() {
        val stream = ByteArrayOutputStream()
        stream.write(2)
        stream.write(2)

        val majorVersion = smartDeviceDefaultConfiguration!!.MajorVersion
        val majorBit = byteArrayOf((majorVersion and 0xFF).toByte(), (majorVersion shr 8 and 0xFF).toByte())
        try {
            stream.write(majorBit)
        } catch (e: IOException) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }

        val minorVersion = smartDeviceDefaultConfiguration!!.MinorVersion
        val minorBit = byteArrayOf((minorVersion and 0xFF).toByte(), (minorVersion shr 8 and 0xFF).toByte())
        try {
            stream.write(minorBit)
        } catch (e: IOException) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }

        // RSSIat1meter is reduced to a signed byte; -59 becomes C5.
        stream.write(smartDeviceDefaultConfiguration!!.RSSIat1meter.toByte().toInt())

        val bytes = stream.toByteArray()
        executeCommand(Commands.SET_EDDYSTONE, bytes, defaultCommandTimeout, false, 100)
    }

    /**
     * 18 bytes: 2, 1 and the UUID hex with dashes removed, so a 32-digit UUID gives 16 bytes. A
     * decode error takes the fail-message path.
     */
    private fun updateEddystoneIbeaconUUID() {
        try {
            val stream = ByteArrayOutputStream()
            stream.write(2)
            stream.write(1)
            val ibeaconUUID = smartDeviceDefaultConfiguration!!.iBeaconUUID.replace("-", "")
            stream.write(Utils.hexToBytes(ibeaconUUID))
            val bytes = stream.toByteArray()
            executeCommand(Commands.SET_EDDYSTONE, bytes, defaultCommandTimeout, false, 100)
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }

    }

    /**
     * Frame-enable bytes: 1, 1, four values for the iBeacon, UID, URL and TLM frames, and four
     * energy-saving values when isSupportedFirmwareEnergySaving accepts the type and firmware. The
     * payload is therefore 6 or 10 bytes.
     */
    private fun updateEddystoneFrameType() {
        val stream = ByteArrayOutputStream()
        stream.write(1)
        stream.write(1)

        stream.write(smartDeviceDefaultConfiguration!!.iBeaconFrame)
        stream.write(smartDeviceDefaultConfiguration!!.uidFrame)
        stream.write(smartDeviceDefaultConfiguration!!.urlFrame)
        stream.write(smartDeviceDefaultConfiguration!!.tlmFrame)

        if (Companion.isSupportedFirmwareEnergySaving(
                lastConnectedSmartDevice!!.smartDeviceType,
                connectionManager!!.firmwareNumber
            )
        ) {
            stream.write(smartDeviceDefaultConfiguration!!.iBeaconFrameEnergySaving)
            stream.write(smartDeviceDefaultConfiguration!!.eddyStoneUIDEnergySaving)
            stream.write(smartDeviceDefaultConfiguration!!.eddyStoneURLEnergySaving)
            stream.write(smartDeviceDefaultConfiguration!!.eddyStoneTLMEnergySaving)
        }

        val bytes = stream.toByteArray()
        executeCommand(Commands.SET_EDDYSTONE, bytes, defaultCommandTimeout, false, 100)
    }

    /**
     * Sends 2 followed by the UTF-8 outlet code. With no outlet code it takes the fail-message
     * path; when CoolerSerial is longer than 15 characters nothing is sent.
     */
    private fun setOutletCode() {
        try {
            if (!TextUtils.isEmpty(StoreOutletCode)) {

                if (Utils.CoolerSerial.length <= 15) {

                    val stream = ByteArrayOutputStream()
                    stream.write(2)
                    stream.write(StoreOutletCode!!.toByteArray(charset("UTF-8")))
                    val bytes = stream.toByteArray()
                    executeCommand(
                        Commands.SET_ASSOSIATION_PARAMETERS, bytes, defaultCommandTimeout, false, 100
                    )
                }
            } else {
                isShowFailMessage = true
                mHandlerSetCommand!!.post(cancelCommand)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }

    }

    /**
     * Three bytes: 0 and the battery-mode timeout through writeUInt16. The timeout is text and
     * must parse with toInt; otherwise the fail-message path runs.
     */
    private fun setBatteryModeTimeout() {
        try {
            val stream = ByteArrayOutputStream()
            stream.write(0)
            val batteryModeTimeOut = smartDeviceDefaultConfiguration!!.BatteryModeTimeOut
            BinaryReader.writeUInt16(stream, batteryModeTimeOut.toInt())
            val bytes = stream.toByteArray()
            executeCommand(Commands.WRITE_BATTERY_MODE_TIMEOUT, bytes, defaultCommandTimeout, false, 100)
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }

    }

    /**
     * Sends 3 followed by the UTF-8 serial prefix, which may be at most 18 characters. An empty
     * CoolerSerial takes the fail-message path; a longer prefix sends nothing.
     */
    private fun setScannedCoolerSN() {
        try {
            if (!TextUtils.isEmpty(Utils.CoolerSerial)) {

                // Keeps the part of the serial before the first '-': "ABC123-XY" becomes "ABC123".
                // A serial without '-' is used whole.
                val substring = Utils.CoolerSerial.substringBefore('-')

                if (substring.length <= 18) {
                    val stream = ByteArrayOutputStream()
                    stream.write(3)
                    stream.write(substring.toByteArray(charset("UTF-8")))
                    Log.e("StoreDetailsActivity", "run:setScannedCoolerSN => " + Utils.bytesToHex(stream.toByteArray()))
                    val bytes = stream.toByteArray()
                    executeCommand(Commands.SET_ASSOSIATION_PARAMETERS, bytes, defaultCommandTimeout, false, 100)
                }
            } else {
                isShowFailMessage = true
                mHandlerSetCommand!!.post(cancelCommand)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }

    }

    /**
     * Six bytes: 1, 1 and the current Unix time in seconds as 32-bit little-endian. Example:
     * 0x01020304 seconds is written as 04 03 02 01.
     */
    private fun setAssociateStatusWithTime() {
        try {
            val stream = ByteArrayOutputStream()
            stream.write(1)
            stream.write(1)
            val longtoUTCSeconds = (System.currentTimeMillis() / 1000).toInt()
            val b = ByteBuffer.allocate(Integer.SIZE / 8)
            b.order(ByteOrder.LITTLE_ENDIAN)
            b.putInt(longtoUTCSeconds)
            stream.write(b.array())
            val bytes = stream.toByteArray()
            executeCommand(Commands.SET_ASSOSIATION_PARAMETERS, bytes, defaultCommandTimeout, false, 100)
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }

    }


    /**
     * Same payload and command as setAssociateStatusWithTime. This is the only step
     * successCaseExecution runs for IceCamAON.
     */
    private fun setIcaCamAONAssociationStatusWithTime() {
        try {
            val stream = ByteArrayOutputStream()
            stream.write(1)
            stream.write(1)
            val longtoUTCSeconds = (System.currentTimeMillis() / 1000).toInt()
            val b = ByteBuffer.allocate(Integer.SIZE / 8)
            b.order(ByteOrder.LITTLE_ENDIAN)
            b.putInt(longtoUTCSeconds)
            stream.write(b.array())
            val bytes = stream.toByteArray()
            executeCommand(Commands.SET_ASSOSIATION_PARAMETERS, bytes, defaultCommandTimeout, false, 100)
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }

    }

    fun processYYTraveSlip() {
    }

    /**
     * Created on first use by printYYTraveSlip and kept for the life of the activity.
     */
    private val webView: WebView by lazy { WebView(this) }
    private var topInfoTextMiddle: String? = null

    /**
     * Shows the please-wait progress indicator for true and hides it for false.
     */
    private fun showProgressDialog(show: Boolean) {
        if (show) showProgress(language.get("PleaseWait", "Please wait...")) else dismissProgress()
    }

    /**
     * Hands the HTML to PdfViewerTask on the shared thread pool, together with this activity and
     * the travel-slip mode, then shows a progress message. If starting the task throws, the
     * activity finishes with RESULT_CANCELED.
     */
    fun printYYTraveSlip(strHTML : String?) {
        try {
            val pdfViewerTask = PdfViewerTask(
                    webView as WebView,
                    this@StoreDetailsActivity,
                    interfaceCome = PdfViewerTask.Interfacecome.TRAVEL_SLIP
            )
            pdfViewerTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    strHTML
            )
            showProgressDialog(true)
        } catch (e: java.lang.Exception) {
            Log.e("StoreDetailsActivity", "printYYTraveSlip: $e")
            topInfoTextMiddle = language.get("IssueInPrintTravelSlip", "Issue in printing the travel slip")
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Queues one device command. After delay ms on the main looper it replaces any pending timeout
     * with a new one of timeOut ms (none when timeOut is 0 or negative), optionally shows the
     * command name in a toast, and sends the command. onCommandData clears the timeout when a
     * reply comes; if it fires instead, cancelCommand handles the silence.
     */
    private fun executeCommand(
        command: Commands,
        data: ByteArray?,
        timeOut: Int,
        sendUpdate: Boolean,
        delay: Int
    ) {
        mHandlerSetCommand!!.postDelayed({
            // Removing first keeps at most one timeout pending, so an earlier command's timer
            // cannot fire during this command.
            mHandlerSetCommand!!.removeCallbacks(cancelCommand)
            if (timeOut > 0) {
                mHandlerSetCommand!!.postDelayed(
                    cancelCommand, timeOut.toLong()
                )
            }
            if (sendUpdate) sendUpdate("Executing command:$command")
            // With no manager, for example after onDestroy, nothing is sent, and only the timeout
            // armed above can move the run on.
            if (connectionManager != null) {
                connectionManager!!.sendCommand(command, data)
            }
        }, delay.toLong())
    }
    /**
     * Runs after a BLE connection. It records the device and checks smart tags for a firmware
     * update; an update restarts the device and continues in onDisconnect with DFU. It then looks
     * the device up in the unassigned table by address. Hubs are associated at once. Types with
     * stored JSON get smartDeviceDefaultConfiguration built and the command dialog opened; types
     * with empty configuration text are associated without commands. Missing rows show a toast or
     * are only logged.
     */
    override fun onConnect(smartDevice: SmartDevice?) {
        try {
            dismissProgress()
            isDeviceConnected = true
            lastConnectedSmartDevice = smartDevice
            // After a DFU failure the update flag is not read again, so the reconnect continues
            // with configuration instead of starting DFU again.
            if (SmartDeviceType.isSmartTag(smartDevice!!.smartDeviceType) && !isDFUFailed) {
                isFirmwareUpdateAvailable = connectionManager!!.isFirmwareUpgradeAvailable
            }
            // Drops any timeout armed before the connection was made.
            mHandlerSetCommand!!.removeCallbacks(cancelCommand)

            // The restart leads to a disconnect, which onDisconnect turns into DFU while this flag
            // is true.
            if (isFirmwareUpdateAvailable) {
                restartDisconnect()
                return
            }
            val model = SqLiteSmartDeviceTypeModel()
            val smartDeviceTypeConfigModel = SqLiteSmartDeviceTypeConfigModel()
            val unassignedDeviceModel = SqLiteUnassignedDeviceModel()
            MyBugfender.Log.d("StoreDetailsActivity", "Association Cloud MacAddress : " +
                (smartDevice.cloudAddress ?: smartDevice.address)!!.trim { it <= ' ' } +
                    " MacAddress : " + smartDevice.address, 3)
            // The address is trimmed and taken from cloudAddress when that is non-null. It must
            // equal MacAddress exactly in the unassigned table.
            val listUnassignedDevice = unassignedDeviceModel.load(applicationContext,
                "MacAddress = ?",
                arrayOf((smartDevice.cloudAddress ?: smartDevice.address)!!.trim { it <= ' ' })
            )
            if (!listUnassignedDevice.isEmpty()) {
                val model2 = listUnassignedDevice[0]
                val list = model.load(applicationContext,
                    "SmartDeviceTypeId = ?", arrayOf(model2.smartDeviceTypeId.toString())
                )
                if (!list.isEmpty()) {
                    val deviceType = list[0]
                    // Uses the table name, or the enum's deviceType when the name is null or
                    // empty.
                    deviceTypeName =
                        if (deviceType!!.name.isNullOrEmpty()) smartDevice.smartDeviceType
                            .deviceType else deviceType.name

                    // Hubs need no commands. The flag is cleared so that late replies are ignored,
                    // and the association is created with the hub flag set.
                    if (SmartDeviceType.isSmartHub(lastConnectedSmartDevice!!.smartDeviceType)) {
                        isConfigurationRunning = false
                        createAssociation(
                            lastConnectedSmartDevice!!,
                            Utils.CoolerSerial, deviceTypeName, true
                        )
                        return
                    }
                    val list1 = smartDeviceTypeConfigModel.load(applicationContext,
                        "SmartDeviceTypeId = ?", arrayOf(model2.smartDeviceTypeId.toString())
                    )

                    if (!list1.isEmpty()) {
                        val deviceConfigModel = list1[0]
                        // A type with no configuration text skips the command sequence entirely
                        // and creates the association.
                        if (deviceConfigModel!!.smartDeviceTypeConfig.isNullOrEmpty()) {
                            createAssociation(
                                lastConnectedSmartDevice!!,
                                Utils.CoolerSerial, deviceTypeName, isGatewayDevice()
                            )
                        } else {
                            val deviceConfig = list1[0]!!.smartDeviceTypeConfig
                            MyBugfender.Log.d("StoreDetailsActivity", "SmartDeviceTypeConfig : $deviceConfig", 3)
                            val deviceConfigJsonObject = JSONObject(deviceConfig)
                            // Defaults come from the type's JSON. The per-device URL, UID
                            // namespace and instance, iBeacon UUID and major/minor from the
                            // unassigned row replace them, so each device receives its own
                            // identifiers.
                            smartDeviceDefaultConfiguration =
                                SmartDeviceDefaultConfiguration(deviceConfigJsonObject)
                            smartDeviceDefaultConfiguration!!.URLstring = model2.eddystoneURL
                            smartDeviceDefaultConfiguration!!.UIDNameSpace = model2.eddystoneNameSpace
                            smartDeviceDefaultConfiguration!!.UIDInstanceId =
                                model2.eddystoneUid
                            smartDeviceDefaultConfiguration!!.iBeaconUUID = model2.iBeaconUuid
                            smartDeviceDefaultConfiguration!!.MajorVersion = model2.iBeaconMajor
                            smartDeviceDefaultConfiguration!!.MinorVersion = model2.iBeaconMinor

                            if (SmartDeviceType.isSmartHub(lastConnectedSmartDevice!!.smartDeviceType)) {
                                isConfigurationRunning = false
                                createAssociation(
                                    lastConnectedSmartDevice!!,
                                    Utils.CoolerSerial, deviceTypeName, true
                                )
                            } else {
                                openCommandDialog()
                            }
                        }
                    } else {
                        // The type exists but has no configuration row, so nothing more happens
                        // beyond this toast; the device stays connected.
                        runOnUiThread {
                            Toast.makeText(
                                applicationContext,
                                language["DeviceConfigurationNotAvailable", "Device Configuration not available."],
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    runOnUiThread {
                        Toast.makeText(
                            applicationContext,
                            language["SmartDeviceTypeNotAvailable.", "Smart Device Type not available."],
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } else {
                // A connected device that is not in the unassigned table is only logged; no
                // command or association follows.
                MyBugfender.Log.d("StoreDetailsActivity", "Device Not Found In Unassigned Device List.", 2)
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
        }
    }

    /**
     * Sends RESTART_DEVICE with timeout -1, so no cancelCommand is armed. The disconnect that
     * follows reaches onDisconnect, which starts DFU because isFirmwareUpdateAvailable is still
     * true.
     */
    @Synchronized
    fun restartDisconnect() {
        try {
            if (connectionManager != null) {
                if (connectionManager!!.isConnected) {
                    executeCommand(Commands.RESTART_DEVICE, null, -1, false, 100)
                }
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
        }
    }
    /**
     * DFU succeeded. It clears both DFU flags so the next onConnect checks for updates normally,
     * then reconnects to the same device or, if none is known, opens a Smart Tag scan.
     */
    override fun onDFUSuccess(smartDevice: SmartDevice?, message: String?) {
        isFirmwareUpdateAvailable = false
        isDFUFailed = false
        dismissDfuDialog()
        showProgress("")
        destroyDFUObject("onDFUSuccess")
        if (lastConnectedSmartDevice != null) {
            connect(lastConnectedSmartDevice!!)
        } else {
            openScanDialog(
                "Smart Tag " + language["Association", "Association"],
                ScanType.SmartTagInstallation
            )
        }
    }

    /**
     * Progress updates reuse the single DFU dialog and only change its status text.
     */
    override fun onDFUProgress(smartDevice: SmartDevice?, percent: Int) {
        dfuProgressDialog(
            smartDevice,
            language["DeviceFirmwareUpgrade", "Device Firmware Upgrade"] + " " + percent + "%"
        )
    }
    /**
     * DFU failed. isDFUFailed true makes the next onConnect skip the update check; the popup's
     * Close button reconnects or starts a new scan.
     */
    override fun onDFUFailure(smartDevice: SmartDevice?, message: String?) {
        isDFUFailed = true
        isFirmwareUpdateAvailable = false
        dismissDfuDialog()
        destroyDFUObject("onDFUFailure")
        showDFUFailedPopUp(message)
    }

    override fun onDFUStatusUpdate(smartDevice: SmartDevice?, message: String) {
        dfuProgressDialog(smartDevice, message)
    }

    /**
     * Same handling as a failure, with a different popup. It also sets isDFUFailed, so the
     * reconnect does not try DFU again.
     */
    override fun onDFUFileMissing(smartDevice: SmartDevice?, message: String?) {
        isDFUFailed = true
        isFirmwareUpdateAvailable = false
        dismissDfuDialog()
        destroyDFUObject("onDFUFailure")
        showDFUFileMissingPopUp(message)
    }

    private fun showDFUFailedPopUp(message: String?) {
        runOnUiThread {
            Utils.displayAlertDialog(
                this@StoreDetailsActivity,
                false,
                "DFU " + language["Failed", "Failed"],
                message,
                language["CLOSE", "Close"],
                { dialog, which ->
                    destroyDFUObject("showDFUFailedPopUp")
                    if (lastConnectedSmartDevice != null) {
                        connect(lastConnectedSmartDevice!!)
                    } else {
                        openScanDialog(
                            "Smart Tag " + language["Association", "Association"],
                            ScanType.SmartTagInstallation
                        )
                    }
                }, "",
                null
            )
        }
    }

    private fun showDFUFileMissingPopUp(message: String?) {
        runOnUiThread {
            Utils.displayAlertDialog(
                this@StoreDetailsActivity,
                false,
                language["DFUFileMissing", "DFU File Missing"],
                message,
                language["CLOSE", "Close"],
                { dialog, which ->
                    destroyDFUObject("showDFUFileMissingPopUp")
                    if (lastConnectedSmartDevice != null) {
                        connect(lastConnectedSmartDevice!!)
                    } else {
                        openScanDialog(
                            "Smart Tag " + language["Association", "Association"],
                            ScanType.SmartTagInstallation
                        )
                    }
                }, "",
                null
            )
        }
    }

    /**
     * Replaces any earlier DFU object with a new one that uses this activity for context and
     * callbacks.
     */
    private fun getDFU() {
        try {
            destroyDFUObject("getDFU")
            dfu = DFU(this, this)
            dfu!!.setIsDFUMacCommandSupported(true)
        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
        }
    }

    private fun destroyDFUObject(method: String) {
        if (dfu != null) {
            dfu!!.onDestroy(method)
            dfu = null
        }
    }

    /** DFUの進行ダイアログを表示する。 */
    private fun dfuProgressDialog(smartDevice: SmartDevice?, message: String) {
        runOnUiThread {
            try {
                // Builds the dialog on the first call; later calls only update its texts. The user
                // cannot cancel it while DFU runs.
                if (dfuDialog == null && !::dfuBinding.isInitialized) {
                    dfuBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_dfu, null, false)
                    dfuDialog = Dialog(this, R.style.WideDialog)
                    dfuDialog?.setContentView(dfuBinding.root)
                    dfuDialog?.setCancelable(false)
                    dfuDialog?.setCanceledOnTouchOutside(false)
                }
                dfuDialog?.setTitle(language.get("DeviceFirmwareUpgrade", "Device Firmware Upgrade"))
                dfuBinding.txtWarning.text = language.get("DoNotCloseDFUInProgress", "DO NOT CLOSE DIALOG WHILE DFU IS IN PROGRESS")

                if (lastConnectedSmartDevice != null) {
                    dfuBinding.txtDeviceName.text = language.get("Serial", "Serial") + String.format(": %s", lastConnectedSmartDevice?.name)
                    dfuBinding.txtDeviceAddress.text = language.get("MAC", "MAC") + String.format(": %s", lastConnectedSmartDevice?.address)
                    if (lastConnectedSmartDevice?.getFirmwareVersion() != 0f && lastConnectedSmartDevice?.getFirmwareVersion() != 0f) {
                        dfuBinding.txtDeviceFWVersion.visibility = View.VISIBLE
                        dfuBinding.txtDeviceFWVersion.text = language.get("FWVersion", "FW Version") + String.format(": %s", lastConnectedSmartDevice?.getFirmwareVersion())
                    } else {
                        dfuBinding.txtDeviceFWVersion.visibility = View.GONE
                    }
                }
                dfuBinding.txtStatus.text = message
                // The bar stays indeterminate; the percentage appears only in the status text.
                dfuBinding.dfuProgressBar.isIndeterminate = true
                dfuDialog?.show()
            } catch (e: java.lang.Exception) {
                MyBugfender.Log.e("StoreDetailsActivity", e)
            }
        }
    }

    /** DFUダイアログを閉じる。 */
    private fun dismissDfuDialog() {
        // Closes the DFU dialog only if it exists and is showing, and keeps it for reuse.
        if (dfuDialog != null && dfuDialog?.isShowing!!) {
            dfuDialog?.dismiss()
        }
    }

    /**
     * Builds the list of installation commands for the connected device, shows it in a dialog
     * and starts executing the commands.
     */
    private fun openCommandDialog() {
        // Clears the status list and map, then adds one Waiting row per step this device type may
        // run, keyed by step so that replies and timeouts can update it. The support checks
        // resemble those in nextStepSetCommands; a row whose step never runs stays Waiting, which
        // FINISH does not count as a failure. The dialog is shown and the run starts at START 500
        // ms later. The body runs through runOnUiThread.
        try {
            runOnUiThread {
                try {
                    // The map and list are cleared together, so rows from a previous run, such as
                    // a retry, do not carry over.
                    installationCommandDataModelKeyList.clear()
                    installationCommandDataModelList.clear()
                    installationCommandDialog = Dialog(this)
                    val dialogBinding: InstallationCommandExecutionBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(this),
                        com.melreTia.main.R.layout.installation_command_execution,
                        null,
                        false
                    )
                    installationCommandDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    installationCommandDialog!!.setContentView(dialogBinding.root)
                    installationCommandDialog!!.window!!.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    dialogBinding.installationCommandTitle.text =
                        language.get("CommandExecution", "Command Execution")
                    installationCommandListAdapter =
                        InstallationCommandListAdapter(ArrayList<InstallationCommandDataModel>(), this)
                    // Looked up after setContentView, so it finds the view inside the new dialog.
                    installationCommandList =
                        installationCommandDialog?.findViewById(com.melreTia.main.R.id.commandExecutionListView)
                    dialogBinding.installationCommandDialogCancel.text = language.get("CLOSE", "Close")
                    // Close stops the scanner and hides the dialog. It does not stop a running
                    // command sequence.
                    dialogBinding.installationCommandDialogCancel.setOnClickListener {
                        try {
                            mScanner?.stopScanDevice()
                            if (installationCommandDialog?.isShowing == true) {
                                installationCommandDialog?.dismiss()
                            }
                        } catch (e: Exception) {
                            MyBugfender.Log.e("StoreDetailsActivity", e)
                        }
                    }

                    // Adds a command row in "Waiting" state and keys it by its step
                    fun addCommand(commandText: String?, step: processStepInstallationCommand) {
                        val model = InstallationCommandDataModel()
                        model.setCommandText(commandText)
                        model.setCommandStatus(language.get("Waiting", "Waiting"))
                        installationCommandDataModelList.add(model)
                        installationCommandDataModelKeyList[step] = model
                    }

                    // Beacons, third-party beacons and both SmartTrackAON types get no heartbeat
                    // row.
                    if (!SmartDeviceType.isSmartBeacon(lastConnectedSmartDevice!!.smartDeviceType)
                        && !SmartDeviceType.isThirdPartyBeacon(lastConnectedSmartDevice!!.smartDeviceType)
                        && lastConnectedSmartDevice!!.smartDeviceType != SmartDeviceType.SmartTrackAON
                        && lastConnectedSmartDevice!!.smartDeviceType != SmartDeviceType.SmartTrackAON4G
                    ) {
                        addCommand(
                            language.get("SetHeartbeatInterval", "Set Heartbeat Interval"),
                            processStepInstallationCommand.SET_HEARTBEAT_INTERAL
                        )
                    }
                    addCommand(
                        language.get("SetAdvertisementFrequency", "Set Advertisement Frequency"),
                        processStepInstallationCommand.SET_ADVERTISEMENT_FREQUENCY
                    )
                    if (!SmartDeviceType.isSmartHub(lastConnectedSmartDevice!!.smartDeviceType)
                        && lastConnectedSmartDevice!!.smartDeviceType != SmartDeviceType.SmartBLETracker
                    ) {
                        addCommand(
                            language.get("SetGlobalTXPower", "Set Global TX Power"),
                            processStepInstallationCommand.SET_GLOBAL_TX_POWER
                        )
                    }
                    val smartDeviceType = lastConnectedSmartDevice!!.smartDeviceType
                    val firmwareNumber: String = connectionManager!!.firmwareNumber
                    // firmwareNumber must parse as a float, or toFloat throws and the catch below
                    // logs it before the dialog is shown.
                    if (Utils.isPowerSavingAdvtIntervalSupported(smartDeviceType, firmwareNumber.toFloat())) {
                        addCommand(
                            language.get("PowerSavingInterval", "Power Saving Interval"),
                            processStepInstallationCommand.SET_ENERGY_SAVING_ADVERTISEMENT_INTERVAL_AND_TX_POWER
                        )
                    }
                    if (isCabinetTypeSupported()) {
                        addCommand(
                            language.get("SetCabinetType", "Set Cabinet Type"),
                            processStepInstallationCommand.SET_CABINET_TYPE
                        )
                    }
                    if (lastConnectedSmartDevice?.smartDeviceType == SmartDeviceType.IceCamAON) {
                        addCommand(
                            language.get("SetCamera1SettingDoorClose", "Set Camera 1 Setting Door Close"),
                            processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_CLOSE
                        )
                        addCommand(
                            language.get("SetCamera1SettingDoorOpen", "Set Camera 1 Setting Door Open"),
                            processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_OPEN
                        )
                        addCommand(
                            language.get("SetCamera2SettingDoorClose", "Set Camera 2 Setting Door Close"),
                            processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_CLOSE
                        )
                        addCommand(
                            language.get("SetCamera2SettingDoorOpen", "Set Camera 2 Setting Door Open"),
                            processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_OPEN
                        )
                    }
                    if (isEnergyPowerSavingSupported()) {
                        if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.energyPowerSavingStartTime)
                            && !TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.energyPowerSavingEndTime)
                        ) {
                            addCommand(
                                "Energy Power Saving Time",
                                processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME
                            )
                        }
                    }
                    // SmartTrackAON gets every command but "Set Clock", SmartBLETracker only "Set Clock"
                    for (i in Utils.InstllationCommandDataCollection.indices) {
                        // This relies on Utils.InstllationCommandDataCollection lining up index
                        // for index with installationCommandDataKeyCollection, so the two arrays
                        // must keep the same order and the Utils array must not be longer than ten
                        // entries.
                        val commandText = Utils.InstllationCommandDataCollection[i]
                        val isSetClock = commandText.equals("Set Clock", ignoreCase = true)
                        if (lastConnectedSmartDevice!!.smartDeviceType == SmartDeviceType.SmartTrackAON) {
                            if (!isSetClock) {
                                addCommand(commandText, installationCommandDataKeyCollection[i])
                            }
                        } else if (lastConnectedSmartDevice!!.smartDeviceType == SmartDeviceType.SmartBLETracker) {
                            if (isSetClock) {
                                addCommand(commandText, installationCommandDataKeyCollection[i])
                            }
                        } else {
                            addCommand(commandText, installationCommandDataKeyCollection[i])
                        }
                    }
                    if (isBatteryModeTimeOutSupported()) {
                        if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.BatteryModeTimeOut)) {
                            addCommand(
                                language.get("BatteryModeTimeout", "Battery Mode Timeout"),
                                processStepInstallationCommand.SET_BATTERY_MODE_TIME_OUT
                            )
                        }
                    }
                    if (isAssociationStatusSupported() && isCoolerSNWriteSupported()) {
                        addCommand(
                            language.get("SetScannedCoolerSN", "Set Scanned CoolerSN"),
                            processStepInstallationCommand.SET_SCANNED_COOLER_SN
                        )
                        addCommand(
                            language.get("SetAssociateStatusWithTime", "Set Associate Status With Time"),
                            processStepInstallationCommand.SET_ASSOCIATE_STATUS_WITH_TIME
                        )
                    }
                    // The Get and Set APN rows appear together, only for types that
                    // isSupportSetAPN accepts.
                    if (isSupportSetAPN()) {
                        addCommand(language.get("GetAPN", "Get APN"), processStepInstallationCommand.GET_APN)
                    }
                    if (isSupportSetAPN()) {
                        addCommand(language.get("SetAPN", "Set APN"), processStepInstallationCommand.SET_APN)
                    }
                    if (isSupportDeepSleep()) {
                        addCommand(
                            language.get("DisableDeepSleep", "Disable Deep Sleep"),
                            processStepInstallationCommand.DISABLE_DEEP_SLEEP
                        )
                    }
                    if (Utils.isCalibrateGyroSupported(
                            lastConnectedSmartDevice!!.smartDeviceType,
                            lastConnectedSmartDevice!!.firmwareVersion
                        )
                    ) {
                        addCommand(
                            language.get("SetCalibrateGyro", "Set Calibrate Gyro"),
                            processStepInstallationCommand.SET_CALIBRATE_GYRO
                        )
                    }
                    // Gateway devices show their two task-interval rows last, although the run
                    // sends them before the clock.
                    if (isGatewayDeviceCommandSupported()) {
                        addCommand(
                            language.get("SetMainPowerTaskInterval", "Set Main Power Task Interval"),
                            processStepInstallationCommand.SAVE_MAIN_TASK_INTERVAL
                        )
                    }
                    if (isGatewayDeviceCommandSupported()) {
                        addCommand(
                            language.get("SetBatteryPowerTaskInterval", "Set Battery Power Task Interval"),
                            processStepInstallationCommand.SAVE_BATTERY_TASK_INTERVAL
                        )
                    }
                    installationCommandListAdapter?.setlist(installationCommandDataModelList)
                    installationCommandList?.adapter = installationCommandListAdapter
                    installationCommandList?.refreshDrawableState()
                    installationCommandListAdapter?.notifyDataSetChanged()
                    if (installationCommandDialog != null && !installationCommandDialog!!.isShowing) {
                        installationCommandDialog?.show()
                    }
                    // The run starts 500 ms after the dialog is shown. START then lets
                    // nextStepSetCommands pick the first real step.
                    mHandlerSetCommand?.postDelayed({
                        isConfigurationRunning = true
                        currentStepSetCommand = processStepInstallationCommand.START
                        currentStepSetCommandDetail = currentStepSetCommand
                        mHandlerSetCommand?.post(executeCurrentStepSetCommands)
                    }, 500L)
                } catch (e: Exception) {
                    MyBugfender.Log.e("StoreDetailsActivity", e)
                }
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }
    }

    /**
     * Types that send SAVE_MAIN_TASK_INTERVAL and SAVE_BATTERY_TASK_INTERVAL before the clock.
     * Compared with isGatewayDevice, it adds SmartTrackAON4G and leaves out IceCamAON and
     * SmartTagAON.
     */
    private fun isGatewayDeviceCommandSupported(): Boolean {
        if (lastConnectedSmartDevice != null) {
            return (lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFDE
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFDEx2_V2
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFDEx3
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGMC43
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFX
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFXY
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFXV2
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFXYV2
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFM2BB
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGMC4
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGMC4V2
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SmartTrackAON
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SmartTrackAON4G)
        }
        return false
    }

    /**
     * Hub flag passed to createAssociation after configuration. When it is true, the whitelist
     * step stores the device serial as ControllerId and the type name as ControllerType.
     */
    private fun isGatewayDevice(): Boolean {
        if (lastConnectedSmartDevice != null) {
            return (lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFDE
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFDEx2_V2
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFDEx3
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGMC43
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFX
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFXY
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFXV2
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFXYV2
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFM2BB
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGMC4
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGMC4V2
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.IceCamAON
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SmartTagAON
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SmartTrackAON)
        }
        return false
    }

    /**
     * Deep sleep is disabled for every type except hubs, beacons and the listed gateway and
     * tracker types; without a connected device the answer is false.
     */
    private fun isSupportDeepSleep(): Boolean {
        return lastConnectedSmartDevice != null
                && !SmartDeviceType.isSmartHub(lastConnectedSmartDevice!!.getSmartDeviceType())
                && !SmartDeviceType.isSmartBeacon(lastConnectedSmartDevice!!.getSmartDeviceType())
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekFFMB
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekFFM2BB
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekFFX
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekFFXY
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekFFXV2
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekFFXYV2
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekGMC4
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekGMC4V2
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SmartTagAON
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SmartBLETracker
    }

    /**
     * Only SmartTagAON reads and writes the APN.
     */
    private fun isSupportSetAPN(): Boolean {
        return lastConnectedSmartDevice != null && lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SmartTagAON
    }

    /**
     * Only the four types listed here get the battery-mode timeout row and step.
     */
    private fun isBatteryModeTimeOutSupported(): Boolean {
        if (lastConnectedSmartDevice != null) {
            return (lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekJEA
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGBR1
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGBR3
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGBR4)
        }
        return false
    }

    /**
     * Together with isCoolerSNWriteSupported, it gates the cooler serial and association-status
     * steps. Both lists contain the same sixteen types.
     */
    private fun isAssociationStatusSupported(): Boolean {
        if (lastConnectedSmartDevice != null) {
            return (lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGBR1
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGBR3
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGBR4
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFX
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFXY
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFXV2
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFXYV2
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFM2BB
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFDE
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGMC43
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFDEx2_V2
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFDEx3
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFMB
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGMC4
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGMC4V2
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekJEA)
        }
        return false
    }

    private fun isCoolerSNWriteSupported(): Boolean {
        if (lastConnectedSmartDevice != null) {
            return (lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGBR1
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGBR3
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGBR4
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFX
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFXY
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFXV2
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFXYV2
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFM2BB
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFFMB
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFDE
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGMC43
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFDEx2_V2
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekFDEx3
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGMC4
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekGMC4V2
                    || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SollatekJEA)
        }
        return false
    }

    /**
     * True for any type outside the listed gateway and tracker types. Because && binds tighter
     * than ||, SmartBLETracker is also accepted through the last clause.
     */
    private fun isEnergyPowerSavingSupported(): Boolean {
        return lastConnectedSmartDevice != null && (lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekFDE
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekGMC43
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekFDEx2_V2
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekFDEx3
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekFFM2BB
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekFFX
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekFFXY
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekFFXV2
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekFFXYV2
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekGMC4
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SollatekGMC4V2
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SmartTrackAON
                && lastConnectedSmartDevice!!.getSmartDeviceType() !== SmartDeviceType.SmartTrackAON4G
                || lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SmartBLETracker)
    }

    /**
     * Only the two camera types get the cabinet-type row and step.
     */
    private fun isCabinetTypeSupported(): Boolean {
        if (lastConnectedSmartDevice != null) {
            return lastConnectedSmartDevice?.getSmartDeviceType() === SmartDeviceType.IceCamVision
                    || lastConnectedSmartDevice?.getSmartDeviceType() === SmartDeviceType.IceCamAON
        }
        return false
    }

    /**
     * Posts a short toast to the UI thread; executeCommand uses it when sendUpdate is true.
     */
    private fun sendUpdate(text: String?) {
        runOnUiThread { Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show() }
    }

    override fun onConnectStateChange(device: SmartDevice?, message: String?, failure: Boolean?) {
        Log.d(TAG, "onConnectStateChange: ")
    }

    /**
     * During a firmware update the drop is expected: DFU is created, the device password is set
     * again from its address, and DFU connects after 2 s. Otherwise all pending step work and the
     * timeout are removed, and the user sees a toast if the device had been connected or an alert
     * if the connection never came up.
     */
    override fun onDisconnect(device: SmartDevice?) {
        try {
            // During a firmware update the device is reconnected through DFU
            if (isFirmwareUpdateAvailable) {
                mHandlerSetCommand!!.removeCallbacks(cancelCommand)
                getDFU()
                if (dfu != null) {
                    // The password is derived from the cloud address when present, else from the
                    // address, in the same way connect derives it.
                    lastConnectedSmartDevice!!.setPassword(Utils.getBLEPassword(this, if (TextUtils.isEmpty(device?.getCloudAddress())) device?.address else device?.getCloudAddress(), null))
                    dfuProgressDialog(device, language.get("Connecting", "Connecting") + "...")
                    // DFU connects to the same device object whose password was just set, 2 s
                    // after the drop.
                    mHandlerSetCommand!!.postDelayed({ dfu!!.connect(lastConnectedSmartDevice) }, 2000L)
                }
            } else {
                dismissProgress()
                // Removing all three runnables stops the run here, so no step fires against a
                // closed connection.
                mHandlerSetCommand!!.removeCallbacks(cancelCommand)
                mHandlerSetCommand!!.removeCallbacks(nextStepSetCommands)
                mHandlerSetCommand!!.removeCallbacks(executeCurrentStepSetCommands)
                runOnUiThread {
                    // isDeviceConnected is true only after onConnect, so a failed connection
                    // attempt gets the alert instead of the toast.
                    if (isDeviceConnected) {
                        isDeviceConnected = false
                        if (device != null) {
                            Toast.makeText(
                                applicationContext,
                                device.name + " " + language.get("DeviceDisconnected", "Device Disconnected"),
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            Toast.makeText(
                                applicationContext,
                                language.get("DeviceDisconnected", "Device Disconnected"),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        if (device != null) {
                            Common.showAlertDialog(
                                this@StoreDetailsActivity,
                                device.getName() + " " + language.get("DeviceNotConnected", "Device Not Connected"),
                                null,
                                false
                            )
                        } else {
                            Common.showAlertDialog(
                                this@StoreDetailsActivity,
                                language.get("DeviceNotConnected", "Device Not Connected"),
                                null,
                                false
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    override fun onDataProgress(sd: SmartDevice?, currentIndex: Int, totalCount: Int) {
        Log.d(TAG, "onDataProgress: ")
    }

    /**
     * Sets the row for detail to Success or Failed on the UI thread and refreshes the list. The
     * power-saving window row is updated only when both window times are configured; a step
     * without a row changes nothing.
     */
    @Synchronized
    private fun updateExecutionCommandStatus(detail: processStepInstallationCommand, isSuccess: Boolean) {
        Log.d(TAG, "updateExecutionCommandStatus: current Step => " + currentStepSetCommandDetail!!.name)
        runOnUiThread {
            if (installationCommandDataModelKeyList != null) {
                val installationCommandDataModel = installationCommandDataModelKeyList.get(detail)
                if (installationCommandDataModel != null) {
                    if ((installationCommandDataModel.CommandText?:"").equals("Energy Power Saving Time", ignoreCase = true)) {
                        if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.energyPowerSavingEndTime)) {
                            installationCommandDataModel.setCommandStatus(if (isSuccess) language.get("Success", "Success") else language.get("Failed", "Failed"))
                            if (installationCommandList != null) {
                                installationCommandList!!.invalidateViews()
                            }
                            if (installationCommandList != null) {
                                installationCommandList!!.refreshDrawableState()
                            }
                            if (installationCommandListAdapter != null) {
                                installationCommandListAdapter!!.notifyDataSetChanged()
                            }
                        }
                    } else {
                        installationCommandDataModel.setCommandStatus(if (isSuccess) language.get("Success", "Success") else language.get("Failed", "Failed"))
                        if (installationCommandList != null) {
                            installationCommandList!!.invalidateViews()
                        }
                        if (installationCommandList != null) {
                            installationCommandList!!.refreshDrawableState()
                        }
                        if (installationCommandListAdapter != null) {
                            installationCommandListAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * Reply handler during configuration. It clears the timeout and reads success from the first
     * entry's StatusId, where 1 means success. It then applies the APN rules: an empty APN, or one
     * already starting with FIX_APN, skips both APN steps, and during SET_SH_APN each reply sends
     * the next chunk until all are out. Otherwise it records the result for
     * currentStepSetCommandDetail and advances.
     */
    @Synchronized
    override fun onCommandData(
        sd: SmartDevice?,
        listData: ArrayList<CommandDataModel>,
        rawData: ByteArrayOutputStream?
    ) {
        if (isConfigurationRunning) {
            if (mHandlerSetCommand != null) {
                mHandlerSetCommand?.removeCallbacks(cancelCommand)
            }
            var isSuccess = listData[0].StatusId == 1

            // An invalid-sub-command reply to SET_CABINET_TYPE counts as success, so a device that
            // rejects this sub-command does not fail the run.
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
                            } else if (apnResponse.orEmpty().startsWith(Constants.FIX_APN)) {
                                skipGetAPNAndSetAPN(isSuccess)
                                return
                            }
                        }
                    }
                    data.Command == Commands.SET_SH_APN -> {
                        if (data.Title == "SET SH APN") {
                            // Trace for two chunks: apnPacket + 1 is 3. After the header the
                            // sequence is 1, so chunk 1 is sent; after chunk 1 it is 2, so chunk 2
                            // is sent; after chunk 2 it is 3, which matches, and the step
                            // completes.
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

            // Uses the remembered step, not currentStepSetCommand, so the correct row is updated.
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

        // Posting with the run parked at SET_APN lets nextStepSetCommands continue to gyro
        // calibration or FINISH.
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
        // Opens the association-type chooser for the serial in the field. It runs the whole-value
        // search again, loads the first matching cooler of storeId and refuses coolers that
        // already have a controller and a smart device serial, or a Beacon serial. It then stores
        // the cooler id in Utils.CoolerSerial, enables buttons from the cooler's type, door and
        // existing tag or controller, and links each button to a scan or association flow.
        try {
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
                // This also refreshes the visible list to the exact match.
                searchAsset(assetValue.trim { it <= ' ' }, true)
                ////////////////////////////Enable or disable association buttons////////////////
                var type = 1

                val searchSmartCoolerModel = SqLiteCoolerModel()
                // Quotes are doubled so the serial stays inside the SQL string literal
                val escapedAssetValue = assetValue.replace("'", "''")
                // Same matching rules as searchAsset, but the value is written into the SQL as a
                // literal; doubling quotes keeps "AB'12" inside the literal as AB''12.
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

                // With no match the dialog is not built; searchAsset above has already shown the
                // not-found view.
                if (smartCoolerModel.isNotEmpty()) {
                    val smartCoolerAsset = smartCoolerModel[0]
                    if (!TextUtils.isEmpty(smartCoolerAsset.controllerId) && !TextUtils.isEmpty(smartCoolerAsset.smartDeviceSerial)) {
                        showAlreadyAssociatedMsg()
                        return
                    } else if (smartCoolerAsset.smartDeviceSerial != null && smartCoolerAsset.smartDeviceSerial.contains("Beacon")) {
                        showAlreadyAssociatedMsg()
                        return
                    }
                    // Utils.CoolerSerial is shared state read by getAssociationMessage, the
                    // cooler-serial step and createAssociation.
                    Utils.CoolerSerial = smartCoolerAsset.coolerId
                    type = smartCoolerAsset.typeOfCooler
                    val doorNumber = smartCoolerAsset.doorNumber
                    // A cooler of type 2 or 3 on door 0 gets the gateway buttons plus the vision,
                    // single-camera and sub-type chooser buttons. On door 1 the buttons keep the
                    // layout's defaults.
                    if ((type == 2 || type == 3) && (doorNumber == 0 || doorNumber == 1)) {
                        if (doorNumber == 0) {
                            // Main Door
                            enableDisable(assetTypeSelector, true, false)
                            assetTypeSelector.visionAssociation.isEnabled = true
                            assetTypeSelector.singleCamAONRE.isEnabled = true
                            assetTypeSelector.sollatekAssociation.isEnabled = true
                        }
                    } else {
                        // Otherwise the buttons follow what is already attached: a tag and a
                        // controller together disable everything, a tag alone enables the gateway
                        // group, a controller alone enables the smart-device group, and neither
                        // enables all.
                        if (!TextUtils.isEmpty(smartCoolerAsset.tagType) && !TextUtils.isEmpty(
                                smartCoolerAsset.controllerType
                            )
                        ) {
                            enableDisable(assetTypeSelector, false, false)
                        } else if (!TextUtils.isEmpty(smartCoolerAsset.tagType)) {
                            enableDisable(
                                assetTypeSelector,
                                TextUtils.isEmpty(smartCoolerAsset.controllerType),
                                false
                            )
                            assetTypeSelector.sollatekAssociation.isEnabled =
                                TextUtils.isEmpty(smartCoolerAsset.controllerType)
                        } else if (!TextUtils.isEmpty(smartCoolerAsset.controllerType)) {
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
                    // Type 1 coolers scan for a device directly. Other types open the association
                    // activities through startAssociationProcess.
                    assetTypeSelector.visionAssociation.setOnClickListener {
                        try {
                            if (assetTypeListDialog != null && assetTypeListDialog.isShowing) {
                                assetTypeListDialog.dismiss()
                            }
                        } catch (ex: Exception) {
                            MyBugfender.Log.e(TAG, ex)
                        }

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
                    // Single-camera association always goes through startAssociationProcess, which
                    // downloads outlets first for type 0.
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
                    // Opens the second-level chooser for sub-types, which repeats the cooler
                    // checks.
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
                    // Not cancelable: the user leaves it through Close or one of the association
                    // buttons.
                    assetTypeListDialog.setCancelable(false)
                    assetTypeListDialog.show()
                    // Width, height and gravity are applied to the window after show().
                    assetTypeListDialog.window!!.attributes = dialogLayoutParameter
                    ////////////////////////////Dialog to display asset type list - End////////////////
                }
            }
        } catch (ex: Exception) {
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
        // With a network, outlets are downloaded at once. Without one, it offers Retry, which
        // tries again and, if still offline, opens this prompt again; Close does nothing.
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
                object : MyClickCallback {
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
        // Runs OutletDownload on the thread pool with a progress indicator. On success it reads
        // the cooler again by AssetId and starts the association with the refreshed typeOfCooler;
        // on failure it shows the returned message or a generic server error.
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
                if (success) {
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
                                // The fresh typeOfCooler is passed, so a cooler still of type 0
                                // after the download goes to the multi-door selection.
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
                    val error = if (TextUtils.isEmpty(message))
                        language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.")
                        else message

                    DialogUtils.errorDialog(this@StoreDetailsActivity, error, { dialog, i ->
                        dialog.dismiss()
                    }, language.get("OK", "Ok"))
                }
            }
        })
        outletDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }



    /**
     * typeOfCooler 0 first refreshes outlet data from the server; any other type opens the
     * association activity directly.
     */
    private fun startAssociationProcess(
        scanType: ScanType, sqLiteCoolerModel: SqLiteCoolerModel, currentDoorNumber: Int, typeOfCooler: Int,
        parentAssetId: Int
    ) {
        if (typeOfCooler == 0) {
            InternetONRetry(scanType, sqLiteCoolerModel, currentDoorNumber, typeOfCooler, parentAssetId, true)
        } else {
            this.startAssociationProcessIntent(scanType, sqLiteCoolerModel, currentDoorNumber, typeOfCooler, parentAssetId)
        }
    }

    /**
     * Chooses the activity. Single-camera flows go to REMultiDoorSelection for type 0 and to
     * RETutorialActivity otherwise; all other flows go to MultiDoorSelection for type 0 and to
     * AssociationViewPager otherwise. The bundle carries whether this updates an existing
     * association (type not 0), the door number, the parent asset id and the cooler itself.
     */
    private fun startAssociationProcessIntent(
        scanType: ScanType, sqLiteCoolerModel: SqLiteCoolerModel, currentDoorNumber: Int, typeOfCooler: Int,
        parentAssetId: Int
    ) {
        val intent =
            if (scanType === ScanType.SingleCamAONREInstallation) if (typeOfCooler == 0) Intent(
                this,
                REMultiDoorSelection::class.java
            ) else Intent(this, RETutorialActivity::class.java) else if (typeOfCooler == 0) Intent(
                this,
                MultiDoorSelection::class.java
            ) else Intent(this, AssociationViewPager::class.java)

        //Setup Cooler Details
        val bundle = Bundle()
        bundle.putBoolean("key_update_association", typeOfCooler != 0)
        bundle.putInt("key_door_number", currentDoorNumber)
        bundle.putInt("key_parent_asset_id", parentAssetId)
        bundle.putParcelable("key_cooler_id", sqLiteCoolerModel)

        intent.putExtras(bundle)
        // FLAG_ACTIVITY_NEW_TASK is added to every launch from here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * isSmartDevice controls the first group of buttons and isGateway the second; the sub-type
     * chooser is enabled if either is true. Example: (true, false) enables only the gateway group
     * and the sub-type chooser.
     */
    private fun enableDisable(
        deviceBinding: DeviceAssociationTypeSelectorBinding,
        isGateway: Boolean,
        isSmartDevice: Boolean
    ) {
        deviceBinding.iceCamAssociation.isEnabled = isSmartDevice
        deviceBinding.beaconAssociation.isEnabled = isSmartDevice
        deviceBinding.tagAssociation.isEnabled = isSmartDevice
        deviceBinding.temperatureTracker.isEnabled = isSmartDevice
        deviceBinding.imberaCMDAssociation.isEnabled = isSmartDevice
        deviceBinding.visionAssociation.isEnabled = isSmartDevice
        deviceBinding.singleCamAONRE.isEnabled = isSmartDevice
        deviceBinding.sollatekAssociation.isEnabled = isGateway || isSmartDevice

        deviceBinding.hubAssociation.isEnabled = isGateway
        deviceBinding.smartTagAon.isEnabled = isGateway
        deviceBinding.visionAonAssociation.isEnabled = isGateway
        deviceBinding.temperatureGateway.isEnabled = isGateway
        deviceBinding.smartHubBat.isEnabled = isGateway

        deviceBinding.smartTrackOnAssociation.isEnabled = isGateway
        deviceBinding.smartTrackAON4G.isEnabled = isGateway
    }

    /**
     * The same split for the sub-type buttons: the first five follow isSmartDevice and the
     * remaining ten follow isGateway.
     */
    private fun enableDisableSollatek(
        deviceBinding: SollatekDeviceAssociationTypeSelectorBinding,
        isGateway: Boolean,
        isSmartDevice: Boolean
    ) {
        deviceBinding.sollatekFFAAssociation.isEnabled = isSmartDevice
        deviceBinding.sollatekGBR1Association.isEnabled = isSmartDevice
        deviceBinding.sollatekGBR3Association.isEnabled = isSmartDevice
        deviceBinding.sollatekJEAAssociation.isEnabled = isSmartDevice
        deviceBinding.sollatekGBR4Association.isEnabled = isSmartDevice

        deviceBinding.sollatekFFM2BBAssociation.isEnabled = isGateway
        deviceBinding.sollatekFFXAssociation.isEnabled = isGateway
        deviceBinding.sollatekFFXV2Association.isEnabled = isGateway
        deviceBinding.sollatekFFXYAssociation.isEnabled = isGateway
        deviceBinding.sollatekFFXYV2Association.isEnabled = isGateway
        deviceBinding.sollatekFDEAssociation.isEnabled = isGateway
        deviceBinding.sollatekFDEx2V2Association.isEnabled = isGateway
        deviceBinding.sollatekFDEx3Association.isEnabled = isGateway
        deviceBinding.sollatekGMC4Association.isEnabled = isGateway
        deviceBinding.sollatekGMC4V2Association.isEnabled = isGateway
    }

    /**
     * Second-level chooser for sub-types. It repeats the already-associated checks and button
     * rules of showAssociationDialog for the sub-type buttons, and shows itself only when the
     * cooler exists and is not yet associated.
     */
    private fun showSollatekAssociation(assetSerialValue: String) {
        val dialog = Dialog(this)
        val binding = DataBindingUtil.inflate<SollatekDeviceAssociationTypeSelectorBinding>(
            LayoutInflater.from(this),
            R.layout.sollatek_device_association_type_selector,
            null,
            false
        )
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.getRoot())

        val params = WindowManager.LayoutParams()
        val window = dialog.getWindow()
        params.copyFrom(window?.attributes)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER

        binding.deviceAssociationSelectorDialogTitle.setText(
            language.get(
                "SollatekDeviceType",
                "Sollatek Device Type"
            )
        )
        binding.deviceAssociationSelectorDialogCancel.setText(language.get("CLOSE", "Close"))
        binding.deviceAssociationSelectorDialogCancel.setOnClickListener { v ->
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss()
                }
            } catch (ex: Exception) {
                MyBugfender.Log.e("StoreDetailsActivity", ex)
            }

        }

        val sqliteCooler: List<SqLiteCoolerModel>

        // Quotes are doubled so the serial stays inside its SQL string literal.
        val escapedSerial = assetSerialValue.replace("'", "''")
        val whereClause =
            "StoreId = " + storeId + " AND (SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = '" + escapedSerial + "' COLLATE NOCASE OR CoolerId = '" + escapedSerial + "' COLLATE NOCASE OR TechnicalId = '" + escapedSerial + "' COLLATE NOCASE OR equipmentNumber = '" + escapedSerial + "' COLLATE NOCASE)"

        val obj = SqLiteCoolerModel()
        sqliteCooler = obj.list(applicationContext, 0, whereClause, arrayOf<String>())

        // No matching cooler means the dialog is never shown.
        if (!sqliteCooler.isEmpty()) {
            //enable or disable option based on Gatway/Smart Device.

            val activeCooler = sqliteCooler[0]

            if (!TextUtils.isEmpty(activeCooler.controllerId) && !TextUtils.isEmpty(activeCooler.smartDeviceSerial)) {
                //Show already Assoicated message.
                showAlreadyAssociatedMsg()
                return
            } else if (activeCooler.smartDeviceSerial != null && activeCooler.smartDeviceSerial.contains("Beacon")) {
                //Show already Assoicated message.
                showAlreadyAssociatedMsg()
                return
            } else {
                Utils.CoolerSerial =
                    activeCooler.coolerId
                val typeOfCooler = activeCooler.typeOfCooler
                val doorNumber = activeCooler.doorNumber
                // Type 2 or 3 on door 0 enables only the gateway sub-types; door 1 keeps the
                // layout defaults.
                if ((typeOfCooler == 2 || typeOfCooler == 3) && (doorNumber == 0 || doorNumber == 1)) {
                    if (doorNumber == 0) {
                        //Only special door type cooler & first door can be allowed for navigation for these devices
                        enableDisableSollatek(binding, true, false)
                    }
                } else
                    if (!TextUtils.isEmpty(activeCooler.tagType) && !TextUtils.isEmpty(
                            activeCooler.controllerType
                        )
                    ) {
                        enableDisableSollatek(
                            binding,
                            false,
                            false
                        )
                    } else if (!TextUtils.isEmpty(activeCooler.tagType))
                    {
                        enableDisableSollatek(
                            binding,
                            TextUtils.isEmpty(activeCooler.controllerType),
                            false
                        )
                    } else if (!TextUtils.isEmpty(activeCooler.controllerType))
                    {
                        enableDisableSollatek(
                            binding,
                            false,
                            TextUtils.isEmpty(activeCooler.tagType)
                        )
                    } else
                    {
                        enableDisableSollatek(binding, true, true)
                    }
                binding.sollatekFFAAssociation.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FFM-B " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FFMBInstallation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekGBR1Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek GBR1 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.GBR1Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekGBR3Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek GBR3 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.GBR3Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekGBR4Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek GBR4 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.GBR4Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekFDEAssociation.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FDE " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FDEInstallation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekFDEx2V2Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FDEx2 V2 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FDEx2V2Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekFDEx3Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FDEx3 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FDEx3Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekGMC4Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek GMC4 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.GMC4Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekGMC4V2Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek GMC4 V2 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.GMC4V2Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekFFM2BBAssociation.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FFM2BB " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FFM2BBInstallation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekFFXAssociation.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FFX " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FFXInstallation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekFFXV2Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FFXV2 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FFXV2Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekFFXYAssociation.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FFXY " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FFXYInstallation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                binding.sollatekFFXYV2Association.setOnClickListener { v ->
                    this@StoreDetailsActivity.openScanDialog(
                        "Sollatek FFXYV2 " + language.get(
                            "Association",
                            "Association"
                        ), ScanType.FFXYV2Installation
                    )
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    } catch (ex: Exception) {
                        MyBugfender.Log.e("StoreDetailsActivity", ex)
                    }
                }

                // Not cancelable: only Close or an association button closes it.
                dialog.setCancelable(false)
                dialog.show()

                val shownWindow = dialog.getWindow()
                if (shownWindow != null) {
                    shownWindow.setAttributes(params)
                }
            }
        }
    }

    /**
     * Shared message for a cooler that already has a device; the caller then returns without
     * opening any flow.
     */
    private fun showAlreadyAssociatedMsg() {
        DialogUtils.errorDialog(this, language["AlreadyAssociatedCooler", "Cooler already associated."],
            { di, i -> di.dismiss() }, language["OK", "Ok"],
        )
    }

    /**
     * Starts a BLE scan of the given type inside a full-screen dialog. A new scanner replaces the
     * old one, and Bluetooth is requested if it is off. Nothing more happens unless Bluetooth was
     * on and BLE supported at the time of the check. The dialog list gets a fresh shared adapter
     * and the list click listener; Scan Barcode starts a BT-serial scan; Cancel or the back key
     * stops all scanning.
     */
    private fun openScanDialog(title: String?, scanType: ScanType) {
        try {
            mScanner = BluetoothLeScanner(
                "StoreDetailsActivity",
                this as ScannerCallback,
                this@StoreDetailsActivity,
                false,
                SPreferences.getIsLimitLocation(this)
            )
            val isOn = BluetoothUtils.isBluetoothOn(this)
            val supported = BluetoothUtils.isBluetoothLeSupported(this)
            // isOn was read before the request, so switching Bluetooth on from the prompt does not
            // start this scan; the dialog has to be opened again.
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(this as Activity)

            // Only proceed if Bluetooth is on and BLE is supported.
            if (isOn && supported) {
                scanDialog = Dialog(this)
                if (scanDialog != null && !scanDialog!!.isShowing) {
                    if (mScanner != null) {
                        mScanner!!.stopScanDevice()
                    }
                }
                if (scanDialog != null) {
                    scanDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                }

                val binding =
                    DataBindingUtil.inflate<DeviceScanDialogBinding>(
                        LayoutInflater.from(this),
                        R.layout.device_scan_dialog,
                        null,
                        false
                    )

                scanDialog?.setContentView(binding.getRoot())

               if(scanDialog?.window!=null) scanDialog?.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                if (title != null && title!!.isNotEmpty()) {
                    binding.deviceScanDialogTitle.setText(title)
                }
                binding.cbAutoZoom.setText(language.get("EnableAutoZoom", "Enable Auto Zoom in Scanning"))
                binding.btnScanBarcode.setText(language.get("ScanBarcode", "Scan Barcode"))

                // The BT serial scanned here arms scanMacAddress through validateBarcode while
                // this scan keeps running.
                binding.btnScanBarcode.setOnClickListener { v ->
                    this@StoreDetailsActivity.handleScanner(SCANNER_DEVICE_MAC_ADDRESS, binding.cbAutoZoom.isChecked)
                }

                if (mScanner != null) {
                    if (mScanner!!.deviceStore != null) {
                        if (mScanner != null) {
                            if (mScanner!!.deviceStore != null) {
                                mScanner!!.deviceStore.clear()
                            }
                        }
                    }
                }
                // Common.mLeDeviceListAdapter is shared static state; onDeviceFound and the list
                // click listener use whichever adapter was set last.
                Common.mLeDeviceListAdapter = null
                Common.mLeDeviceListAdapter = LeDeviceListAdapter(
                    this as Activity, mScanner?.deviceStore?.deviceList ?: emptyList())

                binding.deviceScanDialogList.setCacheColorHint(0)
                binding.deviceScanDialogList.setAdapter(null)
                binding.deviceScanDialogList.setAdapter(Common.mLeDeviceListAdapter)
                // A tap on a listed device goes through deviceListItemClickListener and its
                // confirmation dialog.
                binding.deviceScanDialogList.setOnItemClickListener(deviceListItemClickListener)

                if (mScanner != null) {
                    mScanner!!.setScanStatus {
                        binding.progressBar1.setVisibility(
                            View.VISIBLE
                        )
                    }
                }
                binding.deviceScanDialogCancel.setText(language.get("CANCEL", "Cancel"))
                binding.deviceScanDialogCancel.setOnClickListener { v -> this@StoreDetailsActivity.stopAllScanning() }
                scanDialog!!.show()

                // Returning true consumes every key while the dialog is showing; only the back key
                // has an effect.
                scanDialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        this@StoreDetailsActivity.stopAllScanning()
                    }
                    true
                })
                // Reset before the scan starts, so stopScanProcess reports a failure only for a
                // MAC pending in this scan.
                isDeviceFound = false
                mScanner!!.startScanDevice(-1, true, scanType)
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
        }
    }

    /**
     * Builds the confirmation text with Utils.CoolerSerial. PencilSmartVision and SingleCam get an
     * HTML warning to close the door first. A null device gives an empty string.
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
     * Moves the device's unassigned rows into the whitelist, tied to the cooler serial with
     * passwordFlag 0, and deletes them. It then records the device on the matching cooler and
     * rebuilds the store list. A hub sets ControllerId and ControllerType; other devices set
     * SmartDeviceMac, SmartDeviceSerial and TagType. If no cooler matches, the whitelist move
     * still happens but the list is not rebuilt.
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
        // One whitelist row is saved, and one unassigned row deleted, for each row found for the
        // address.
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
        // Same whole-value matching as searchAsset, with the serial bound as arguments.
        val coolerModels = coolerModel.list(
            this.applicationContext,
            0,
            "StoreId = " + storeId + " AND (SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = ? COLLATE NOCASE OR CoolerId = ? COLLATE NOCASE OR TechnicalId = ? COLLATE NOCASE OR equipmentNumber = ? COLLATE NOCASE)",
            arrayOf(coolerSerial, coolerSerial, coolerSerial, coolerSerial)
        )
        if (coolerModels.isNotEmpty()) {
            coolerModel = coolerModels[0]
            if (isForSmartHub) {
                coolerModel.ControllerId = smartDevice.serialNumber
                coolerModel.ControllerType = deviceTypeName
            } else {
                coolerModel.SmartDeviceMac = smartDevice.cloudAddress ?: smartDevice.address
                coolerModel.SmartDeviceSerial = smartDevice.serialNumber
                coolerModel.TagType = deviceTypeName
            }
            // After saving, every top-level cooler of the store is reloaded so the list shows the
            // new link.
            coolerModel.save(this)
            val assetList = SqLiteCoolerModel().list(
                applicationContext,
                0,
                "StoreId = ? AND ParentAssetId = 0",
                arrayOf(storeId.toString())
            )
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

    /**
     * Stops scanning, sets the device's BLE password from its trimmed cloud address or its plain
     * address, and asks the manager to connect. The result arrives in onConnect or onDisconnect.
     */
    private fun connect(smartDevice: SmartDevice?) {
        try {
            stopAllScanning()
            if (smartDevice != null) {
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

    /**
     * Shows one info dialog at a time. If it is already visible, a non-empty message replaces its
     * text. Otherwise a new dialog is built with the message; when an earlier dialog exists but is
     * hidden, an empty message shows a please-wait text instead. The OK button only closes the
     * dialog.
     */
    private fun showAlertDialog(message: String?) {
        runOnUiThread {
            try {
                if (alertDialog != null) {
                    if (alertDialog != null && alertDialog!!.isShowing()) {
                        if (!TextUtils.isEmpty(message) && alertDialog != null) {
                            alertDialog!!.setMessage(message)
                        }
                    } else {
                        alertDialog = AlertDialog.Builder(this@StoreDetailsActivity).create()
                        if (alertDialog != null) {
                            alertDialog!!.setTitle(language["Info", "Info"])
                        }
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

    /**
     * Creates the cooler-device association. Offline, IceCamAON gets a retry prompt, while other
     * types are associated offline, moved to the whitelist, disconnected and told about the later
     * upload. Online, IceCamAON goes through callAssociationApi with retries; other types make one
     * request on an io thread and handle the response on the main thread.
     */
    fun createAssociation(
        smartDevice: SmartDevice,
        coolerSerial: String,
        deviceTypeName: String,
        isForSmartHub: Boolean
    ) {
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
            val macAddress = smartDevice.cloudAddress ?: smartDevice.address
            // Records the association in Common for later upload, keyed by the device address, the
            // cooler serial and the device type.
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
        // fromCallable runs createAssociationRequest on the io scheduler, and the result or error
        // is delivered on the main thread.
        val single = Single.fromCallable { createAssociationRequest(smartDevice, coolerSerial) }
        single.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : SingleObserver<HttpModel> {
            override fun onSubscribe(d: Disposable) {
                showProgress("")
                createAssociationDisposable = d
            }

            override fun onSuccess(httpModel: HttpModel) {
                dismissProgress()
                disposeCreateAssociation()
                if (parseAssociationResponse(httpModel, smartDevice, coolerSerial, deviceTypeName, isForSmartHub)) {
                    // Both handlers act only when lastConnectedSmartDevice has type IceCamAON.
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

    /**
     * IceCamAON request with retries. A 200 response ends with successCaseExecution or
     * falseCaseExecution, depending on the body; any other status, or an error, schedules
     * retryAssociation. The progress indicator is shown only on the first attempt.
     */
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
                // Only an HTTP 200 is final; parseAssociationResponse then decides success, and
                // its error dialogs are skipped for this type.
                val parseResult = httpResponse.statusCode == 200
                val isAssociationSuccess = parseAssociationResponse(httpResponse, smartDevice, coolerSerial, deviceTypeName, isForSmartHub)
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
        // The count is increased before the comparison, so calls 1 to 3 fail into a retry and the
        // fourth failure gives up and resets the count to 0.
        Log.d("StoreDetailsActivity", "retryAssociation: count => " + ++associationRetryCount)
        if (associationRetryCount < MAX_ASSOCIATION_RETRY) {
            Log.d("AssociationRetry", "Retry Attempt : $associationRetryCount")
            // A new main-looper handler waits 10 s before the next call; it is not tied to the
            // activity's lifecycle.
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

    /**
     * Drops the BLE connection through the manager when there is one; onDisconnect then clears
     * pending step work.
     */
    private fun disconnect() {
        connectionManager?.disconnect(false)
    }

    /**
     * Builds the request form on an io thread: token, user name, cooler id and device address,
     * plus pluginconnected when a plug-in answer is stored. A stored answer selects the V5 call
     * and is reset to -1, so it applies to one request only.
     */
    private fun createAssociationRequest(smartDevice: SmartDevice, coolerId: String): HttpModel {
        val jsonObject = HashMap<String, String>()
        jsonObject["bdToken"] = SPreferences.getBdToken(applicationContext)
        jsonObject["userName"] = SPreferences.getUserName(applicationContext)
        jsonObject["CoolerId"] = coolerId
        jsonObject["MacAddress"] = smartDevice.cloudAddress ?: smartDevice.address
        if (SPreferences.getPluginInfo(this) != -1) {
            jsonObject["pluginconnected"] = if (SPreferences.getPluginInfo(this) == 0) "Yes" else "No"
        }
        val apiUrl = Config.getBaseURL(applicationContext, SPreferences.getPrefix_Index(applicationContext))
        val apiCallbackImpl = VHApiCallbackImpl(apiUrl, applicationContext)
        // Api Call For Association
        return if (SPreferences.getPluginInfo(this) != -1) {
            // Reset before the call, so a retry of the same association uses the plain endpoint
            // without the plug-in field.
            SPreferences.setPluginInfo(this, -1)
            apiCallbackImpl.callAddAssociationV5(apiUrl, jsonObject)
        } else {
            apiCallbackImpl.callAddAssociation(apiUrl, jsonObject)
        }
    }

    /**
     * Disposes only a subscription that is still active; calling it twice does nothing more.
     */
    private fun disposeCreateAssociation() {
        if (createAssociationDisposable != null && !createAssociationDisposable!!.isDisposed) {
            createAssociationDisposable!!.dispose()
        }
    }

    /**
     * Returns true only when the server reported success; it then shows the server message and
     * moves the device to the whitelist. A null model, a failed call, an empty body or success
     * false return false with an error dialog, except for IceCamAON, where the dialog is left to
     * the retry and deep-sleep flow. A parse error is logged and returns false.
     */
    private fun parseAssociationResponse(httpModel: HttpModel?, smartDevice: SmartDevice, coolerSerial: String, deviceTypeName: String, isForSmartHub: Boolean): Boolean {
        try {
            if (httpModel == null) {
                // no error dialog is shown for IceCamAON devices
                if (smartDevice.smartDeviceType != SmartDeviceType.IceCamAON) {
                    DialogUtils.errorDialog(this,
                        language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                        { dialog, _ -> dialog.dismiss() }, language.get("OK", "Ok"))
                }
                return false
            }

            if (!httpModel.isSuccess) {
                if (smartDevice.smartDeviceType != SmartDeviceType.IceCamAON) {
                    if (httpModel.exception == null) {
                        DialogUtils.errorDialog(this,
                            language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                            { dialog, _ -> dialog.dismiss() }, language.get("OK", "Ok"))
                    } else {
                        Common.showAlertDialog(this, httpModel.exception.message, null, false)
                    }
                }
                return false
            }
            if (TextUtils.isEmpty(httpModel.response)) {
                if (smartDevice.smartDeviceType != SmartDeviceType.IceCamAON) {
                    DialogUtils.errorDialog(this,
                        language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                        { dialog, _ -> dialog.dismiss() }, language.get("OK", "Ok"))
                }
                return false
            }

            // The body is parsed with Gson into AssociationModel; malformed JSON throws and ends
            // in the catch below.
            val associationModel = Gson().fromJson(httpModel.response, AssociationModel::class.java)
            if (associationModel.success == false) {
                if (smartDevice.smartDeviceType != SmartDeviceType.IceCamAON) {
                    DialogUtils.errorDialog(this,
                        if (TextUtils.isEmpty(associationModel.message)) associationModel.info else associationModel.message,
                        { dialog, _ -> dialog.dismiss() }, language.get("OK", "Ok"))
                }
                return false
            } else {
                // On success the server's message is shown in the shared info dialog before the
                // local tables are updated.
                showAlertDialog(associationModel.message)
                val jsonObject = JSONObject()
                addUnassignDeviceToWhiteList(jsonObject, smartDevice, coolerSerial, deviceTypeName, isForSmartHub)
            }
            return true

        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }
        return false
    }


    /**
     * Swaps the list for a Compose view that offers Create Asset. Its button launches
     * CreateAssetActivity with the current storeId and approval flag, and the result comes back
     * through createAssetLauncher.
     */
    private fun showAssetNotFoundView() {
        binding?.cvDataNotFound?.visibility = View.VISIBLE
        binding?.coolerListView?.visibility = View.GONE
        binding?.cvDataNotFound?.setContent {
            DataNotFoundScreen(language.get("AssetNotFound", "Asset Not Found"),
                language.get("MsgAssetNotFoundCreateNew", "No Asset matches your search. You can create a new Asset instead."),
                language.get("CreateAsset", "CREATE ASSET"),
                remember(this@StoreDetailsActivity) {
                    {
                        createAssetLauncher.launch(Intent(this@StoreDetailsActivity, CreateAssetActivity::class.java).apply {
                            putExtra("storeId", storeId)
                            putExtra("isStoreApproved", isStoreApproved)
                            MyBugfender.Log.i("StoreDetailsActivity", "createAssetLauncher intent requestStoreId: $storeId, isStoreApproved: $isStoreApproved")
                        })
                    }
                })
        }
    }



    /**
     * Acts only while the view is shown. Disposing the composition releases its Compose content
     * before the list is shown again.
     */
    private fun hideOutletNotFoundView() {
        if (binding?.cvDataNotFound?.isShown != true) return
        binding?.cvDataNotFound?.disposeComposition()
        binding?.cvDataNotFound?.visibility = View.GONE
        binding?.coolerListView?.visibility = View.VISIBLE
    }



    /**
     * Tag data events from the manager are not used on this screen.
     */
    override fun onData(sd: SmartDevice, commands: Commands, dataList: ArrayList<BLETagModel>, rawData: ByteArrayOutputStream) {
    }

    override fun onUpdate(sd: SmartDevice?, message: String) {
    }

    /**
     * Steps of the installation sequence. Their order in this declaration has no effect:
     * nextStepSetCommands defines the run order, and FINISH, ICECAMAON_FAIL and ICECAMAON_SUCCESS
     * end a run.
     */
    enum class processStepInstallationCommand {
        START, SET_HEARTBEAT_INTERAL, SET_ADVERTISEMENT_FREQUENCY, SET_GLOBAL_TX_POWER, EDDY_STONE_FRAME_TYPE_COMMAND, EDDY_STONE_IBEACON_UUID_COMMAND,
        EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND, EDDY_STONE_IBEACON_BROADCAST_COMMAND, EDDY_STONE_UID_COMMAND, EDDY_STONE_UID_BROADCAST_COMMAND,
        EDDY_STONE_URL_COMMAND, EDDY_STONE_URL_BROADCAST_COMMAND, EDDY_STONE_TLM_BROADCAST_COMMAND, SET_REAL_TIME_CLOCK, SET_OUTLET_CODE,
        SET_SCANNED_COOLER_SN, SET_ASSOCIATE_STATUS_WITH_TIME, SET_ICECAMAON_ASSOCIATION_STATUS_WITH_TIME, SET_ENERGY_POWER_SAVING_TIME, GET_APN,
        SET_APN, DISABLE_DEEP_SLEEP, ENABLE_DEEP_SLEEP, SET_CALIBRATE_GYRO, SET_BATTERY_MODE_TIME_OUT, SET_ENERGY_SAVING_ADVERTISEMENT_INTERVAL_AND_TX_POWER, SET_CABINET_TYPE,
        SET_CAMERA_ONE_CONFIG_DOOR_CLOSE, SET_CAMERA_ONE_CONFIG_DOOR_OPEN, SET_CAMERA_TWO_CONFIG_DOOR_CLOSE, SET_CAMERA_TWO_CONFIG_DOOR_OPEN, SAVE_MAIN_TASK_INTERVAL, SAVE_BATTERY_TASK_INTERVAL,
        FINISH, ICECAMAON_FAIL, ICECAMAON_SUCCESS
    }
}
