package com.melreTia.main.storeDetails

import android.os.Handler
import android.view.View
import android.widget.Toast
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.CoolerListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.dfu.DFU
import com.melreTia.dfu.callback.DFUCallback
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration
import org.json.JSONObject

class StoreDetailsActivity : BaseActivity(),
    View.OnClickListener, ScannerCallback, SmartDeviceCallback, DFUCallback, CoolerListAdapter.BarcodeScanRequester {

    private var mHandlerSetCommand: Handler? = null
    private var connectionManager: SmartDeviceManager? = null
    private var lastConnectedSmartDevice: SmartDevice? = null
    private var isDeviceConnected = false
    private var isConfigurationRunning = false
    private var smartDeviceDefaultConfiguration: SmartDeviceDefaultConfiguration? = null

    private fun executeCommand(
        command: Commands,
        data: ByteArray?,
        timeOut: Int,
        sendUpdate: Boolean,
        delay: Int
    ) {
        // The body runs after `delay` ms. Any earlier timeout is cleared first, so at most one
        // cancelCommand is ever pending. A timeOut of zero or less schedules none. If
        // connectionManager is null when the body runs, the command is dropped silently.
        mHandlerSetCommand!!.postDelayed({
            mHandlerSetCommand!!.removeCallbacks(cancelCommand)
            if (timeOut > 0) {
                mHandlerSetCommand!!.postDelayed(
                    cancelCommand, timeOut.toLong()
                )
            }
            if (sendUpdate) sendUpdate("Executing command:$command")
            if (connectionManager != null) {
                connectionManager!!.sendCommand(command, data)
            }
        }, delay.toLong())
    }

    private val cancelCommand = Runnable {

    }

    private var deviceTypeName: String? = null
    override fun onConnect(smartDevice: SmartDevice?) {
        try {
            dismissProgress()
            isDeviceConnected = true
            lastConnectedSmartDevice = smartDevice
            // A failed DFU skips the firmware check, so a reconnect after a failure goes on to
            // association instead of restarting the device again. For non-tag devices the flag
            // keeps its earlier value.
            if (SmartDeviceType.isSmartTag(smartDevice!!.smartDeviceType) && !isDFUFailed) {
                isFirmwareUpdateAvailable = connectionManager!!.isFirmwareUpgradeAvailable
            }
            mHandlerSetCommand!!.removeCallbacks(cancelCommand)

            // A pending update takes priority: the device is restarted and association does not
            // run on this connection.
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
            // The lookup key is the cloud address when present, else the BLE address, trimmed of
            // spaces and control characters. It must match the key logged above. Only the first
            // matching row is used.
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
                    deviceTypeName =
                        if (deviceType!!.name.isNullOrEmpty()) smartDevice.smartDeviceType
                            .deviceType else deviceType.name

                    // Smart hubs are associated at once as gateways and never reach the
                    // type-config lookup below.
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
                        // An empty config means there is nothing to write, so the device is
                        // associated directly.
                        if (deviceConfigModel!!.smartDeviceTypeConfig.isNullOrEmpty()) {
                            createAssociation(
                                lastConnectedSmartDevice!!,
                                Utils.CoolerSerial, deviceTypeName, isGatewayDevice()
                            )
                        } else {
                            val deviceConfig = list1[0]!!.smartDeviceTypeConfig
                            MyBugfender.Log.d("StoreDetailsActivity", "SmartDeviceTypeConfig : $deviceConfig", 3)
                            // A malformed config string makes JSONObject throw. The outer catch
                            // then logs it and no association or dialog follows.
                            val deviceConfigJsonObject = JSONObject(deviceConfig)
                            smartDeviceDefaultConfiguration =
                                SmartDeviceDefaultConfiguration(deviceConfigJsonObject)
                            // Values from the unassigned-device record replace whatever the type's
                            // default JSON held for these fields.
                            smartDeviceDefaultConfiguration!!.URLstring = model2.eddystoneURL
                            smartDeviceDefaultConfiguration!!.UIDNameSpace = model2.eddystoneUid
                            smartDeviceDefaultConfiguration!!.UIDInstanceId =
                                model2.eddystoneNameSpace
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
                        // Toasts are posted to the UI thread because this callback may arrive on
                        // another thread.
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
                MyBugfender.Log.d("StoreDetailsActivity", "Device Not Found In Unassigned Device List.", 2)
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
        }
    }

    /**
     * The restart is sent only while connected, 100 ms later, with no timeout and no status
     * update.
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

    private var isFirmwareUpdateAvailable=false
    private var dfu: DFU? = null
    override fun onDFUSuccess(smartDevice: SmartDevice?, message: String?) {
        // Clearing both flags makes the next onConnect check for firmware again. It reconnects to
        // the last device, or reopens the scan when there is none.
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

    override fun onDFUProgress(smartDevice: SmartDevice?, percent: Int) {
        dfuProgressDialog(
            smartDevice,
            language["DeviceFirmwareUpgrade", "Device Firmware Upgrade"] + " " + percent + "%"
        )
    }

    private var isDFUFailed = false
    override fun onDFUFailure(smartDevice: SmartDevice?, message: String?) {
        // Setting isDFUFailed stops the next onConnect from retrying the update. Recovery waits
        // for the user to close the popup.
        isDFUFailed = true
        isFirmwareUpdateAvailable = false
        dismissDfuDialog()
        destroyDFUObject("onDFUFailure")
        showDFUFailedPopUp(message)
    }

    override fun onDFUStatusUpdate(smartDevice: SmartDevice?, message: String?) {
        dfuProgressDialog(smartDevice, message)
    }

    override fun onDFUFileMissing(smartDevice: SmartDevice?, message: String?) {
        // A missing file is handled like a failure, so association can continue without the
        // update.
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

    private fun getDFU() {
        try {
            // Any previous instance is released first, so only one DFU object exists at a time. If
            // the constructor throws, dfu stays null.
            destroyDFUObject("getDFU")
            dfu = DFU(this, this)
            dfu!!.setIsDFUMacCommandSupported(true)
        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
        }
    }

    private fun destroyDFUObject(method: String) {
        // The null check and reset make repeated calls from several callbacks harmless.
        if (dfu != null) {
            dfu!!.onDestroy(method)
            dfu = null
        }
    }
}
