package com.galdero.multifix.ui.fix.connection

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.Utils
import com.galdero.multifix.R
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.databinding.ActivityAonConnectionBinding
import com.galdero.multifix.ui.fix.connection.defaultserial.DefaultSerialNumberCallback
import com.galdero.multifix.utils.Constants
import com.galdero.multifix.utils.JVMField
import java.io.File

class AONConnectionActivity : BaseActivity<ActivityAonConnectionBinding>(),
    SmartDeviceCallback,
    DefaultSerialNumberCallback, ScannerCallback {
    /**
     * When true, makeCommandList shows the default serial number correction row.
     */
    private var isDefaultSerialNumber: Boolean = false
    private lateinit var smartDeviceManager: SmartDeviceManager
    private lateinit var smartDevice: SmartDevice

    // installation command ids and list

    private enum class ProcessStep {
        START,
        SET_RTC,
        DISABLE_IBEACON,
        IBEACON_UUID,
        IBEACON_MAJOR_MINOR,
        EDDYSTONE_UID,
        EDDYSTONE_URL,
        ADVT_FREQUENCY,
        GLOBAL_TX,
        POWER_SAVING_ADVT_FREQUENCY,
        MOTION_THRESHOLD,
        GPRS_INTERVAL_MAIN,
        GPRS_INTERVAL_BATTERY,
        APN,
        URL,
        FAIL,
        IDLE
    }


    /**
     * Hex of the last command sent and its reply. Both stay empty until a command runs, and they
     * are the default context passed to errorHandling.
     */
    private var currentCommandRequestHex = ""
    private var currentCommandResponseHex = ""

    /**
     * Maps each step to its status icon. A step with no entry has no row to update.
     */
    private val installationCommandImageViewKeyList =
        HashMap<ProcessStep, ImageView?>()
    private val installationCommandTextViewKeyList =
        HashMap<ProcessStep, AppCompatTextView?>()
    private var isFirmwareUpdateAvailable: Boolean = false
    private var applicationFilePath = ""

    /**
     * Reads smartDevice, so it must be assigned before this runs or the lateinit access throws.
     */
    private fun makeCommandList() {
        /*Firmware update*/
        if (isFirmwareUpdateAvailable) {
            binding.firmwareUpdateLayout.visibility=View.VISIBLE
            binding.imgDFU.setColorFilter(resources.getColor(R.color.orange, null))
            binding.imgDFU.setImageResource(R.drawable.ic_pending_black_24dp)
        }

        if (smartDevice.smartDeviceType === SmartDeviceType.SmartTagAON) {
            binding.motionThresholdLayout.visibility=View.VISIBLE
            binding.imgMotionThreshold.setColorFilter(resources.getColor(R.color.orange, null))
            binding.imgMotionThreshold.setImageResource(R.drawable.ic_pending_black_24dp)
        }

        // For these two types the main GPRS interval row is shown and the power saving row is
        // hidden.
        if (smartDevice.smartDeviceType === SmartDeviceType.SollatekFDE || smartDevice.smartDeviceType === SmartDeviceType.SollatekFFM2BB) {
            binding.gprsMainIntervalLayout.visibility=View.VISIBLE
            binding.imgGPRSMainInterval.setColorFilter(resources.getColor(R.color.orange, null))
            binding.imgGPRSMainInterval.setImageResource(R.drawable.ic_pending_black_24dp)

            // power saving step is hidden for Sollatek FDE and FFM2BB devices
            binding.powerSavingLayout.visibility= View.GONE
        }

        /*Correct the default serial number if need */
        if (isDefaultSerialNumber) {
            binding.defaultSerialCorrectLayout.visibility=View.VISIBLE
            binding.imgDefaultSerialCorrection.setColorFilter(resources.getColor(R.color.orange, null))
            binding.imgDefaultSerialCorrection.setImageResource(R.drawable.ic_pending_black_24dp)
        }

        binding.imgSetRTC.setColorFilter(resources.getColor(R.color.orange, null))
        binding.imgSetRTC.setImageResource(R.drawable.ic_pending_black_24dp)

        binding.imgDisableIbeaconFrame.setColorFilter(resources.getColor(R.color.orange, null))
        binding.imgDisableIbeaconFrame.setImageResource(R.drawable.ic_pending_black_24dp)

        binding.imgConfigureEddystoneUID.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgConfigureEddystoneUID.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgConfigureEddystoneURL.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgConfigureEddystoneURL.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgUpdateAdvtFrequency.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgUpdateAdvtFrequency.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgUpdateGlobalTXPower.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgUpdateGlobalTXPower.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgPowerSavingUpdateAdvtFrequency.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgPowerSavingUpdateAdvtFrequency.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgGPRSBatteryInterval.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgGPRSBatteryInterval.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgApn.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgApn.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgUrl.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgUrl.setColorFilter(resources.getColor(R.color.orange, null))

        // Cleared before refilling so a rebuild for another device type does not keep steps
        // registered for the previous one.
        installationCommandImageViewKeyList.clear()
        installationCommandImageViewKeyList[ProcessStep.SET_RTC] = binding.imgSetRTC
        installationCommandImageViewKeyList[ProcessStep.IBEACON_UUID] = binding.imgIbeaconUUID
        installationCommandImageViewKeyList[ProcessStep.IBEACON_MAJOR_MINOR] =
            binding.imgIbeaconMajorMinor
        installationCommandImageViewKeyList[ProcessStep.DISABLE_IBEACON] =
            binding.imgDisableIbeaconFrame
        installationCommandImageViewKeyList[ProcessStep.EDDYSTONE_UID] =
            binding.imgConfigureEddystoneUID
        installationCommandImageViewKeyList[ProcessStep.EDDYSTONE_URL] =
            binding.imgConfigureEddystoneURL
        installationCommandImageViewKeyList[ProcessStep.ADVT_FREQUENCY] =
            binding.imgUpdateAdvtFrequency
        installationCommandImageViewKeyList[ProcessStep.GLOBAL_TX] = binding.imgUpdateGlobalTXPower

        if (smartDevice.smartDeviceType === SmartDeviceType.SollatekFFM2BB) {
            if (smartDevice.smartDeviceType !== SmartDeviceType.SollatekFDE) {
                installationCommandImageViewKeyList[ProcessStep.POWER_SAVING_ADVT_FREQUENCY] =
                    binding.imgPowerSavingUpdateAdvtFrequency
            }
        } else installationCommandImageViewKeyList[ProcessStep.POWER_SAVING_ADVT_FREQUENCY] =
            binding.imgPowerSavingUpdateAdvtFrequency

        // Motion threshold is registered only for SmartTagAON, the only type whose row is made
        // visible.
        if (smartDevice.smartDeviceType === SmartDeviceType.SmartTagAON) {
            installationCommandImageViewKeyList[ProcessStep.MOTION_THRESHOLD] =
                binding.imgMotionThreshold
        }

        // Both branches together register the main GPRS interval step only for SollatekFDE and
        // SollatekFFM2BB, the same types for which its row is made visible above.
        if (smartDevice.smartDeviceType !== SmartDeviceType.SollatekFDE) {
            if (smartDevice.smartDeviceType === SmartDeviceType.SollatekFFM2BB) {
                installationCommandImageViewKeyList[ProcessStep.GPRS_INTERVAL_MAIN] =
                    binding.imgGPRSMainInterval
            }
        } else installationCommandImageViewKeyList[ProcessStep.GPRS_INTERVAL_MAIN] =
            binding.imgGPRSMainInterval

        installationCommandImageViewKeyList[ProcessStep.GPRS_INTERVAL_BATTERY] =
            binding.imgGPRSBatteryInterval
        installationCommandImageViewKeyList[ProcessStep.APN] = binding.imgApn
        installationCommandImageViewKeyList[ProcessStep.URL] = binding.imgUrl

        // Cleared for the same reason as the image map; both maps should hold the same set of
        // steps.
        installationCommandTextViewKeyList.clear()
        installationCommandTextViewKeyList[ProcessStep.SET_RTC] = binding.txtSetRtcLabel
        installationCommandTextViewKeyList[ProcessStep.IBEACON_UUID] = binding.txtIbeaconUUIDLabel
        installationCommandTextViewKeyList[ProcessStep.IBEACON_MAJOR_MINOR] =
            binding.txtIbeaconMajorMinorLabel
        installationCommandTextViewKeyList[ProcessStep.DISABLE_IBEACON] =
            binding.txtDisableIbeaconLabel
        installationCommandTextViewKeyList[ProcessStep.EDDYSTONE_UID] =
            binding.txtEddystoneUIDLabel
        installationCommandTextViewKeyList[ProcessStep.EDDYSTONE_URL] =
            binding.txtEddystoneURLLabel
        installationCommandTextViewKeyList[ProcessStep.ADVT_FREQUENCY] =
            binding.txtUpdateAdvtFrequency
        installationCommandTextViewKeyList[ProcessStep.GLOBAL_TX] = binding.txtGlobalTxLabel

        if (smartDevice.smartDeviceType === SmartDeviceType.SollatekFFM2BB) {
            if (smartDevice.smartDeviceType !== SmartDeviceType.SollatekFDE) {
                installationCommandTextViewKeyList[ProcessStep.POWER_SAVING_ADVT_FREQUENCY] =
                    binding.txtPowerSavingUpdateAdvtFrequency
            }
        } else installationCommandTextViewKeyList[ProcessStep.POWER_SAVING_ADVT_FREQUENCY] =
            binding.txtPowerSavingUpdateAdvtFrequency

        if (smartDevice.smartDeviceType === SmartDeviceType.SmartTagAON) {
            installationCommandTextViewKeyList[ProcessStep.MOTION_THRESHOLD] =
                binding.txtMotionThreshold
        }

        // Same rule as the image map: the main GPRS interval label is registered only for
        // SollatekFDE and SollatekFFM2BB.
        if (smartDevice.smartDeviceType !== SmartDeviceType.SollatekFDE) {
            if (smartDevice.smartDeviceType === SmartDeviceType.SollatekFFM2BB) {
                installationCommandTextViewKeyList[ProcessStep.GPRS_INTERVAL_MAIN] =
                    binding.txtGPRSMainInterval
            }
        } else installationCommandTextViewKeyList[ProcessStep.GPRS_INTERVAL_MAIN] =
            binding.txtGPRSMainInterval

        installationCommandTextViewKeyList[ProcessStep.GPRS_INTERVAL_BATTERY] =
            binding.txtGPRSBatteryInterval
        installationCommandTextViewKeyList[ProcessStep.APN] = binding.txtApn
        installationCommandTextViewKeyList[ProcessStep.URL] = binding.txtUrl

    }


    // initialization
    private fun initConnectionManager() {
        smartDeviceManager = SmartDeviceManager(this, this, true)
        smartDeviceManager.setMaxAttempts(3)
    }

    override fun setLoading(isLoading: Boolean) {
        binding.isLoading = isLoading
    }

    /**
     * Needs hardwareRevisionInfo to be populated. An empty ZIP name, or a file missing from the
     * DFU base folder, both end in firmwareFileMissing.
     */
    private fun checkApplicationFirmwareFile() {
        val zipFileName = smartDeviceManager.hardwareRevisionInfo.getZIPFileName()
        if (!TextUtils.isEmpty(zipFileName)) {
            val modifiedZipFileName: String = Utils.GetModifiedHexFileName(
                zipFileName,
                true
            )
            // The path is the DFU base folder joined with the modified ZIP name, using the
            // platform separator.
            applicationFilePath = (JVMField.getDfuFileBaseFolder()
                .absolutePath + File.separator + modifiedZipFileName)
            Log.d(
                "AONConnectionActivity",
                "checkApplicationFirmwareFile: $applicationFilePath"
            )
            if (!TextUtils.isEmpty(applicationFilePath) && File(applicationFilePath).exists()) {
                // The DFU view is shown before the device is switched into DFU mode.
                showDfuUI()
                executeCommand(Commands.SET_DEVICE_IN_DFU, null)
                // Returns so a found file never reaches the missing-file error below.
                return
            }
        }

        // Reached when the ZIP name is empty or the file does not exist.
        firmwareFileMissing()
    }

    private fun firmwareFileMissing() {
        // Cleared so a later makeCommandList does not show the firmware update row.
        isFirmwareUpdateAvailable = false
        errorHandling(
            errorMessage = Constants.language.get(
                "FirmwareFileMissing", "Firmware file missing"
            ),
            positiveButtonText = Constants.language.get(
                "Cancel",
                "Cancel"
            ),
            callingFrom = "firmwareFileMissing",
            sessionOutcome = "BLE_DFU_FILE_MISSING",
            args = *arrayOf(
                smartDevice.smartDeviceType.serialNumberPrefix,
                "AONConnectionActivity",
                "firmwareFileMissing"
            )
        )
    }

    /**
     * Safe to call from any thread because the dialog work is posted to the UI thread. The
     * inputData and outputData defaults are evaluated at call time, so they capture the current
     * hex even if the fields change before the runnable runs.
     */
    private fun errorHandling(
        errorMessage: String,
        positiveButtonText: String,
        negativeButtonText: String = "",
        callingFrom: String,
        sessionOutcome: String,
        inputData: String = currentCommandRequestHex,
        outputData: String = currentCommandResponseHex,
        vararg args: String
    ) = runOnUiThread {
        errorHandlingLambda14(
            this@AONConnectionActivity,
            negativeButtonText,
            sessionOutcome,
            args,
            inputData,
            outputData,
            callingFrom,
            errorMessage,
            positiveButtonText
        )
    }

}
