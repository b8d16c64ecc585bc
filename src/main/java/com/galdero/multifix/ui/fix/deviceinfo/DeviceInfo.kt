/*
 * Shows the devices of a cooler, read from the launching intent under "cooler_data", in a list and
 * sends a tapped device to the next screen. On a tap, a device whose type is excluded by
 * isDeviceSupportedMultifixFunctionality gets an error dialog and an outcome log, and its OK
 * button restarts barcode scanning with a cleared back stack. Any other tapped device is first
 * written to the whitelist store, then routed: SmartTagAON devices see an activation message, and
 * other devices go to VerifyConfigurationActivity in test-and-verify mode or to ScanDevice
 * otherwise. The global JVMField.isFromTestAndVerify flag is read both when a tap is handled and
 * again when the TagAon dialog's Connect button is pressed.
 */
package com.galdero.multifix.ui.fix.deviceinfo

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel
import com.galdero.multifix.R
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.data.local.MultiFixLogCollector
import com.galdero.multifix.data.local.ProblemSolutionMapper
import com.galdero.multifix.data.remote.model.CoolerV7
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.databinding.ActivityDeviceInfoBinding
import com.galdero.multifix.ui.fix.barcode.ScanBarcode
import com.galdero.multifix.ui.fix.deviceinfo.adapter.DeviceInfoAdapter
import com.galdero.multifix.ui.fix.scan.ScanDevice
import com.galdero.multifix.ui.testverify.v2.VerifyConfigurationActivity
import com.galdero.multifix.utils.Constants
import com.galdero.multifix.utils.JVMField
import com.galdero.multifix.utils.OnItemClickListener

class DeviceInfo : BaseActivity<ActivityDeviceInfoBinding>() {

    /**
     * Set once in init from the intent; the click handler indexes coolerV7.devices by adapter
     * position, so it relies on this being the same list handed to the adapter.
     */
    private var coolerV7: CoolerV7? = null
    /**
     * Becomes true only when an unsupported device is tapped, and is forwarded to ScanBarcode as
     * "is_logs_should_send".
     */
    private var isLogShouldSend = false

    override fun getLayout(): Int = R.layout.activity_device_info

    override fun init() {
        setLoading(true)
        setLogoInToolbar(binding.toolBarLayout.toolbarMultiFix)
        binding.toolBarLayout.txtTitle.text = JVMField.appName
        // getPackageInfo throws if the package cannot be found; the exception is only printed, so
        // the subtitle keeps its layout text.
        try {
            binding.toolBarLayout.subTitle.text = String.format(
                "%s (v%s)",
                "Device Information",
                packageManager.getPackageInfo(packageName, 0).versionName
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Get CoolerV7 object from intent
        if (intent != null) {
            val extras = intent.extras
            coolerV7 = if (extras != null) {
                // The class-typed getParcelable overload exists from API 33 (TIRAMISU); older
                // releases fall back to the untyped call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    extras.getParcelable("cooler_data", CoolerV7::class.java)
                } else {
                    extras.getParcelable("cooler_data")
                }
            } else null
        }

        binding.rvDeviceList.layoutManager = LinearLayoutManager(this)
        // A missing extra or a cooler without devices gives an empty list, so the screen shows no
        // rows instead of failing.
        val devices: List<Device> = coolerV7?.devices ?: emptyList()
        val deviceInfoAdapter = DeviceInfoAdapter(devices, JVMField.isFromTestAndVerify)
        binding.rvDeviceList.adapter = deviceInfoAdapter

        setLoading(false)

        // Inside the anonymous listener `this` is the listener, so the activity is captured here
        // for dialogs and intents.
        val info = this
        deviceInfoAdapter.setOnItemClickListener(object : OnItemClickListener<DeviceInfoAdapter.DeviceInfoHolder> {
            override fun onItemClick(view: View, holder: DeviceInfoAdapter.DeviceInfoHolder) {
                // The device is found by the holder's position in the same list the adapter was
                // built from.
                val device = coolerV7?.devices?.get(holder.adapterPosition)
                val bundle = Bundle()
                // The single Device travels under the same "cooler_data" key this screen read a
                // CoolerV7 from.
                bundle.putParcelable("cooler_data", device)

                // Verify if device supports multifix functionality
                if (device != null && !isDeviceSupportedMultifixFunctionality(device)) {
                    // Set before the dialog so that startBarcodeScanActivity, run from the OK
                    // button, forwards true.
                    isLogShouldSend = true
                    Constants.errorDialog(
                        info,
                        Constants.language.get("DeviceNotSupportFixFunction", "The selected device is not supported for this functionality"),
                        -1,
                        { dialog, which ->
                            dialog.dismiss()
                            startBarcodeScanActivity()
                        },
                        Constants.language.get("OK", "OK")
                    )
                    MyBugfender.Log.d(TAG, "Device not supported ${device.smartDeviceType} - ${device.smartDeviceSerialNumber}")
                    // The device type id is the only argument used to fill the outcome
                    // description.
                    logError(
                        "UNSUPPORTED_DEVICE_TYPE",
                        arrayOf(device.smartDeviceTypeId.toString())
                    )
                    // Returning here skips the whitelist save and all navigation for unsupported
                    // devices.
                    return
                }

                // Save whitelist device information
                saveConnectionInformation(device)

                // Test-and-verify mode checks for TagAon separately because non-TagAon devices
                // show a different dialog here than in the default flow.
                if (JVMField.isFromTestAndVerify) {
                    // If the selected device type is TagAon -> show a message and
                    // after clicking ok button as per bluetooth connection process
                    if (device?.smartDeviceTypeId == SmartDeviceType.SmartTagAON.smartDeviceTypeId) {
                        showTagAonInstructionMessage(bundle)
                        return
                    }

                    // If the selected device type is not TagAon -> show information dialog before verification
                    Constants.simpleInformationDialog(
                        info, "Info",
                        Constants.language.get("TestAndVerifyInformation", "Please go near to cooler & open the door 3 times in different mins & keep record of the time to compare the data downloaded from the devices."),
                        { dialog, which ->
                            dialog.dismiss()
                            val intent = Intent(info, VerifyConfigurationActivity::class.java)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        },
                        { dialog, which -> dialog.dismiss() },
                        Constants.language.get("Connect", "Connect"),
                        Constants.language.get("Close", "Close")
                    )
                    return
                }

                if (device?.smartDeviceTypeId == SmartDeviceType.SmartTagAON.smartDeviceTypeId) {
                    showTagAonInstructionMessage(bundle)
                    return
                }

                // Default flow for supported non-TagAon devices outside test-and-verify mode.
                val intent = Intent(info, ScanDevice::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
    }

    /**
     * The dialog has only a Connect button; the destination is picked from the flag when it is
     * pressed, not when the device was tapped.
     */
    private fun showTagAonInstructionMessage(bundle: Bundle) {
        val info = this
        Constants.simpleInformationDialog(
            info, "Info",
            Constants.language.get("StAonScanMessage", "Please open the door 6–9 times within 30 seconds to activate the device."),
            { dialog, which ->
                dialog.dismiss()
                // If "Test and Verify" option is selected before
                // then need to navigate to VerifyConfigurationActivity,
                // otherwise navigate to ScanDevice
                val intent = Intent(
                    info,
                    if (JVMField.isFromTestAndVerify) VerifyConfigurationActivity::class.java
                    else ScanDevice::class.java
                )
                intent.putExtras(bundle)
                startActivity(intent)
            },
            Constants.language.get("Connect", "Connect")
        )
    }

    /**
     * Returns false for the listed type ids and for any id that SmartDeviceType.isSmartHub
     * accepts; every other id, including ones not listed in SmartDeviceType, counts as supported.
     */
    private fun isDeviceSupportedMultifixFunctionality(device: Device): Boolean {
        return !(device.smartDeviceTypeId == SmartDeviceType.IceCamAON.smartDeviceTypeId
                || device.smartDeviceTypeId == SmartDeviceType.SollatekFDEx2_V2.smartDeviceTypeId
                || device.smartDeviceTypeId == SmartDeviceType.SollatekGMC43.smartDeviceTypeId
                || device.smartDeviceTypeId == SmartDeviceType.SollatekFDEx3.smartDeviceTypeId
                || device.smartDeviceTypeId == SmartDeviceType.SollatekGMC4.smartDeviceTypeId
                || device.smartDeviceTypeId == SmartDeviceType.SollatekFFM4BB.smartDeviceTypeId
                || device.smartDeviceTypeId == SmartDeviceType.SmartTrackAON.smartDeviceTypeId
                || device.smartDeviceTypeId == SmartDeviceType.SmartTrackAON4G.smartDeviceTypeId
                || SmartDeviceType.isSmartHub(device.smartDeviceTypeId)
                || device.smartDeviceTypeId == SmartDeviceType.TemperatureTracker.smartDeviceTypeId)
    }

    /**
     * Copies the MAC address, serials and the default and five group passwords into a whitelist
     * record; a null device writes nothing.
     */
    private fun saveConnectionInformation(deviceModel: Device?) {
        if (deviceModel != null) {
            val whiteListModel = SqLiteWhiteListDeviceModel().apply {
                macAddress = deviceModel.smartDeviceMacAddress
                serialNumber = deviceModel.smartDeviceSerialNumber
                coolerId = deviceModel.coolerSerialNumber
                defaultPassword = deviceModel.defaultPassword
                passwordGroup1 = deviceModel.passwordGroup1
                passwordGroup2 = deviceModel.passwordGroup2
                passwordGroup3 = deviceModel.passwordGroup3
                passwordGroup4 = deviceModel.passwordGroup4
                passwordGroup5 = deviceModel.passwordGroup5
            }
            whiteListModel.save(this)
        }
    }

    /**
     * All setup happens in init, so these lifecycle hooks from BaseActivity are left empty.
     */
    override fun process() {}

    override fun setListener() {}

    override fun setLoading(isLoading: Boolean) {
        // Drives the data-binding variable that the layout uses to show or hide the loading state.
        binding.isLoading = isLoading
    }

    /**
     * Redirects to Barcode Scanning with clearing previous screen history
     * */
    private fun startBarcodeScanActivity() {
        // The extras tell ScanBarcode to stop log capture and whether collected logs should be
        // sent.
        val intent = Intent(this, ScanBarcode::class.java)
        //Clear the existing task
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        //Clear the previous screen from stack
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("is_log_should_stop", true)
        intent.putExtra("is_logs_should_send", isLogShouldSend)
        startActivity(intent)
        // Finishing removes this screen so Back does not return to the unsupported-device list.
        finish()
    }

    /**
     * Helper method to log error with automatic outcome and solution mapping
     * @param sessionOutcome Session outcome code
     * @param args Arguments for the outcome description
     * @param stopLogCapture Flag to stop log capture
     */
    private fun logError(
        sessionOutcome: String,
        args: Array<String>,
        stopLogCapture: Boolean = false
    ) {
        // Null results from ProblemSolutionMapper become empty strings; stopLogCapture defaults to
        // false, so stopping capture is requested through the ScanBarcode extras instead.
        MultiFixLogCollector.logError(
            context = this,
            sessionOutcome = sessionOutcome,
            outcomeDescription = ProblemSolutionMapper.getOutcomeDescription(sessionOutcome, *args) ?: "",
            nextAction = ProblemSolutionMapper.getNextStep(sessionOutcome) ?: "",
            stopLogCapture = stopLogCapture
        )
    }

    companion object {
        /**
         * Tag used for the Bugfender debug line written for unsupported devices.
         */
        private const val TAG = "DeviceInfo"
    }
}
