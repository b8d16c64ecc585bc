package com.melreTia.main.storeDetails

import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ListView
import android.widget.Toast
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.CoolerListAdapter
import com.melreTia.adapter.InstallationCommandListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.dfu.DFU
import com.melreTia.dfu.callback.DFUCallback
import com.melreTia.main.Common
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.model.InstallationCommandDataModel
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration
import java.util.HashMap

/**
 * This screen drives device scanning, connection, step-by-step installation commands and firmware
 * update for a store's coolers, and reports barcode scan requests from the cooler list.
 */
class StoreDetailsActivity : BaseActivity(), View.OnClickListener, ScannerCallback,
    SmartDeviceCallback, DFUCallback, CoolerListAdapter.BarcodeScanRequester {

    private val TAG = "StoreDetailsActivity"

    // Command List
    private var installationCommandList: ListView? = null
    private var installationCommandListAdapter: InstallationCommandListAdapter? = null

    // Firmware Update
    private var isFirmwareUpdateAvailable = false
    private var dfu: DFU? = null

    // Runnable
    private val cancelCommand: Runnable = Runnable { }
    private val nextStepSetCommands: Runnable = Runnable { }
    private val executeCurrentStepSetCommands: Runnable = Runnable { }

    private var lastConnectedSmartDevice: SmartDevice? = null
    private var smartDeviceDefaultConfiguration: SmartDeviceDefaultConfiguration? = null
    private var mHandlerSetCommand: Handler? = null

    //Installation Command
    private val installationCommandDataModelKeyList: HashMap<processStepInstallationCommand, InstallationCommandDataModel>? = HashMap()
    /**
     * This is the step whose result is awaited. updateExecutionCommandStatus requires it to be
     * set.
     */
    private var currentStepSetCommandDetail: processStepInstallationCommand? = null

    private var isDeviceConnected = false

    /**
     * This set differs from isGatewayDevice: it adds SmartTrackAON4G and leaves out IceCamAON and
     * SmartTagAON. The two checks are not interchangeable.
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
     * Includes IceCamAON and SmartTagAON but not SmartTrackAON4G, unlike
     * isGatewayDeviceCommandSupported. Returns false when no device is connected.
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
     * Deep sleep is allowed for every type except hubs, beacons and the listed exclusions. An
     * unknown or new type therefore counts as supported, and with no device the result is false.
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
     * Only SmartTagAON qualifies.
     */
    private fun isSupportSetAPN(): Boolean {
        return lastConnectedSmartDevice != null && lastConnectedSmartDevice!!.getSmartDeviceType() === SmartDeviceType.SmartTagAON
    }

    /**
     * Limited to SollatekJEA and the three SollatekGBR types.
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
     * This holds the same sixteen device types as isCoolerSNWriteSupported, in a different order.
     * A type added to one is not added to the other.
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

    /**
     * Same device set as isAssociationStatusSupported. Returns false when no device is connected.
     */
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
     * && binds tighter than ||, so the SmartBLETracker test is OR-ed with the whole exclusion
     * chain. Both stay inside the null guard. With no connected device the result is false.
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
     * The safe calls repeat the null check above. Only the two IceCam types qualify.
     */
    private fun isCabinetTypeSupported(): Boolean {
        if (lastConnectedSmartDevice != null) {
            return lastConnectedSmartDevice?.getSmartDeviceType() === SmartDeviceType.IceCamVision
                    || lastConnectedSmartDevice?.getSmartDeviceType() === SmartDeviceType.IceCamAON
        }
        return false
    }

    /**
     * Posting through runOnUiThread lets this be called from any thread, since the toast is shown
     * on the main thread.
     */
    private fun sendUpdate(text: String?) {
        runOnUiThread { Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show() }
    }

    /**
     * State changes are only logged. Disconnect handling happens in onDisconnect.
     */
    override fun onConnectStateChange(device: SmartDevice?, message: String?, failure: Boolean?) {
        Log.d(TAG, "onConnectStateChange: ")
    }

    /**
     * Runs on disconnect. During a firmware update it hands reconnection to DFU; otherwise it
     * cancels pending command steps and tells the user. Any exception, including a null handler or
     * a null lastConnectedSmartDevice, is logged and swallowed.
     */
    override fun onDisconnect(device: SmartDevice?) {
        try {
            // During a firmware update the device is reconnected through DFU
            if (isFirmwareUpdateAvailable) {
                mHandlerSetCommand!!.removeCallbacks(cancelCommand)
                getDFU()
                if (dfu != null) {
                    // The password is derived from the disconnected device's cloud address, or
                    // from its BLE address when the cloud address is null or empty. It is set on
                    // lastConnectedSmartDevice, which is the object DFU reconnects.
                    lastConnectedSmartDevice!!.setPassword(Utils.getBLEPassword(this, if (TextUtils.isEmpty(device?.getCloudAddress())) device?.address else device?.getCloudAddress(), null))
                    dfuProgressDialog(device, language.get("Connecting", "Connecting") + "...")
                    // Reconnection waits 2000 ms after the disconnect. Only cancelCommand is
                    // removed on this path, so pending step runnables stay queued.
                    mHandlerSetCommand!!.postDelayed({ dfu!!.connect(lastConnectedSmartDevice) }, 2000L)
                }
            } else {
                dismissProgress()
                // Handler.removeCallbacks matches by instance, so only posts of these exact
                // Runnable fields are cancelled.
                mHandlerSetCommand!!.removeCallbacks(cancelCommand)
                mHandlerSetCommand!!.removeCallbacks(nextStepSetCommands)
                mHandlerSetCommand!!.removeCallbacks(executeCurrentStepSetCommands)
                runOnUiThread {
                    // The flag is read and cleared on the UI thread. A disconnect after a live
                    // connection shows a toast. A disconnect that was never connected shows an
                    // alert instead.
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

    /**
     * Data transfer progress is only logged and not shown.
     */
    override fun onDataProgress(sd: SmartDevice?, currentIndex: Int, totalCount: Int) {
        Log.d(TAG, "onDataProgress: ")
    }

    /**
     * The lock covers only the log line and posting to the UI thread. The status change itself
     * runs later on the UI thread, outside the lock.
     */
    @Synchronized
    private fun updateExecutionCommandStatus(detail: processStepInstallationCommand, isSuccess: Boolean) {
        // currentStepSetCommandDetail must be non-null here, or this line throws before anything
        // is posted, even though the detail parameter is used for the lookup.
        Log.d(TAG, "updateExecutionCommandStatus: current Step => " + currentStepSetCommandDetail!!.name)
        runOnUiThread {
            if (installationCommandDataModelKeyList != null) {
                // A step with no entry in the map is ignored, and its row keeps its previous
                // status.
                val installationCommandDataModel = installationCommandDataModelKeyList.get(detail)
                if (installationCommandDataModel != null) {
                    // The match is case-insensitive, and a null CommandText is treated as empty,
                    // so it falls to the general branch. This row changes status only when both
                    // start and end times are configured. smartDeviceDefaultConfiguration must be
                    // non-null for it.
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
}
