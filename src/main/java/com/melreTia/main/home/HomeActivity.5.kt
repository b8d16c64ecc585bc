package com.melreTia.main.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bugfender.sdk.UserFeedback
import com.melreTia.base.BaseActivity
import com.melreTia.common.AppInfoUtils
import com.melreTia.common.ScanStopCallback
import com.melreTia.logs.LogController
import com.melreTia.main.Common
import com.melreTia.main.ConfigActivity
import com.melreTia.main.Constants
import com.melreTia.main.IUpdateMessageListener
import com.melreTia.main.R
import com.melreTia.main.RawLogsActivity
import com.melreTia.main.SettingsActivity
import com.melreTia.main.databinding.ActivityHomeBinding
import com.melreTia.services.UploadDataService
import com.torneren.permissionutil.CPCallback
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.config.Config
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.galdero.multifix.data.local.MultiFixUploadScheduler
import com.galdero.multifix.ui.fix.barcode.ScanBarcode
import com.galdero.multifix.utils.JVMField
import com.galdero.multifix.utils.MultiFixInit
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class HomeActivity : BaseActivity(),
    View.OnClickListener,
    ScannerCallback,
    IUpdateMessageListener,
    View.OnLongClickListener,
    CPCallback,
    ScanStopCallback {
    var binding: ActivityHomeBinding? = null
    private var mScanner: BluetoothLeScanner? = null
    private var handler: Handler? = null
    private val smartDeviceList: MutableList<SmartDevice> = mutableListOf()
    private var filterSmartDeviceSN: String? = null
    private var filterSmartDeviceMACAddress: String? = null
    private val smartDeviceTypeSelected = AtomicInteger()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val homeActivity = this@HomeActivity
        val intent = Intent(homeActivity, SettingsActivity::class.java)
        // Only this branch returns true. Every other item, handled or not, falls through to
        // super.onOptionsItemSelected at the end.
        if (item.itemId == R.id.action_vh_config) {
            startActivity(intent)
            return true
        }
        when (item.itemId) {
            R.id.action_config -> {
                val config_intent = Intent(homeActivity, ConfigActivity::class.java)
                // REORDER_TO_FRONT brings an existing ConfigActivity instance forward instead of
                // stacking a second copy.
                config_intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(config_intent)
            }

            R.id.action_raw_log -> {
                val i = Intent(homeActivity, RawLogsActivity::class.java)
                startActivity(i)
            }

            R.id.action_user_feedback -> UserFeedback.sendFeedback(this)
            R.id.action_db_backup -> Utils.copyDBToLocal(this)
            R.id.action_test -> Test()
            R.id.action_re_verification -> ReVerification()
            // Logout needs a connection, so the pending-upload check and the confirmation run only
            // when a network is available.
            R.id.action_logout -> if (!Utils.isNetworkAvailable(homeActivity)) {
                Common.showAlertDialog(
                    this,
                    language.get(
                        "CheckInternet",
                        "Please check your internet connection and try again."
                    ),
                    null,
                    false
                )
            } else {
                val activity = this
                // Warn before logging out while multifix logs are still waiting to be uploaded
                MultiFixUploadScheduler.checkPendingUploads(homeActivity) { isPending ->
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        if (isPending) {
                            val builder = AlertDialog.Builder(activity)
                            val dialog: AlertDialog = builder.create()
                            // The dialog cannot be cancelled, so one of the two buttons must be
                            // chosen.
                            dialog.setCancelable(false)
                            dialog.setTitle(activity.language.get("LogoutTitle", "Logout!"))
                            dialog.setMessage(
                                activity.language.get(
                                    "MultifixUploadPending",
                                    "There are some multifix logs available those are pending to upload, Are you sure you want to logout?"
                                )
                            )
                            dialog.setButton(
                                DialogInterface.BUTTON_POSITIVE,
                                activity.language.get("YES", "Yes")
                            ) { dialogInterface, _ ->
                                dialogInterface?.dismiss()
                                activity.doLogout()
                            }
                            dialog.setButton(
                                DialogInterface.BUTTON_NEGATIVE,
                                activity.language.get("NO", "No")
                            ) { dialogInterface, _ ->
                                dialogInterface?.dismiss()
                                // Choosing "No" still ends in logout, but only after the pending
                                // multifix logs are uploaded. "Yes" logs out without uploading.
                                activity.uploadPendingMultiFixLogsThenLogout()
                            }
                            dialog.show()
                        } else {
                            com.melreTia.utils.Utils.displayAlertDialog(
                                activity,
                                false,
                                activity.language.get("Logout", "Logout"),
                                activity.language.get("DoYouWantToLogout", "Do you want to Logout?"),
                                activity.language.get("YES", "Yes"),
                                { _: DialogInterface?, _: Int -> activity.doLogout() },
                                activity.language.get("NO", "No").uppercase(Locale.ENGLISH)
                            )
                        }
                    }
                }
            }

            R.id.action_VHStart -> {
                val VHArtIntent = Intent("ovte.VH.Start.Action")
                // These are local broadcasts, so only receivers registered in this process with
                // LocalBroadcastManager get them.
                LocalBroadcastManager.getInstance(homeActivity).sendBroadcast(VHArtIntent)
            }

            R.id.action_VHStop -> {
                val VHostopIntent = Intent("ovte.VH.Stop.Action")
                LocalBroadcastManager.getInstance(homeActivity).sendBroadcast(VHostopIntent)
            }

            R.id.action_ServiceStop -> applicationContext.stopService(
                Intent(
                    homeActivity,
                    UploadDataService::class.java
                )
            )

            R.id.action_search_device -> searchSmartDevice()
            R.id.test_and_verify -> {
                // Init runs first, and every JVMField value is set before ScanBarcode starts, so
                // the barcode flow sees this session's URL, token, user and device details.
                MultiFixInit.init(homeActivity)
                JVMField.setBaseUrl(Config.getBaseURL(homeActivity, SPreferences.getPrefix_Index(homeActivity)))
                JVMField.setClientCode(SPreferences.getClientCode(homeActivity))
                JVMField.setBdToken(SPreferences.getBdToken(homeActivity))
                JVMField.setUserName(SPreferences.getUserName(homeActivity))
                JVMField.setDfuFileBaseFolder(Constants.getBaseFolder(homeActivity))
                JVMField.setAppName(homeActivity.getString(R.string.application_name))
                JVMField.setAppVersion("6.14")
                JVMField.setAppVersionCode("547")
                JVMField.setOsName(AppInfoUtils.getOSVersion())
                JVMField.setDeviceManufacturer(
                    AppInfoUtils.getDeviceManufacturer()
                )
                JVMField.setDeviceModel(AppInfoUtils.getDeviceModel())
                JVMField.setGwMac(Utils.getWIFIMacAddress(homeActivity))
                // This marks the barcode flow as launched from test-and-verify rather than from
                // another entry point.
                JVMField.setFromTestAndVerify(true)
                JVMField.setPackageName("com.melreTia.main")
                homeActivity.startActivity(Intent(homeActivity, ScanBarcode::class.java))
            }

            R.id.enable_disable_logging -> {
                Log.d(
                    "HomeActivity",
                    "onOptionsItemSelected: Log Status => " + SPreferences.isLocalLogsEnable(homeActivity)
                )
                // The stored flag decides the direction of the toggle, and the menu title is
                // changed to name the opposite action.
                if (SPreferences.isLocalLogsEnable(homeActivity)) {
                    LogController.stopLogging(homeActivity)
                    item.title = language.get("EnableDebugging", "Enable Debugging")
                } else {
                    com.melreTia.utils.Utils.displayAlertDialog(
                        this,
                        false,
                        language.get("Info", "Info"),
                        language.get(
                            "EnableLogInfo",
                            "All the logs will be collected and shared with Support when debugging is manually disabled."
                        ),
                        language.get("OK", "Ok"),
                        { dialog, _ -> dialog?.dismiss() },
                        ""
                    )
                    // Logging starts right away. It does not wait for the info dialog to be
                    // dismissed.
                    LogController.startLogging(homeActivity)
                    item.title = language.get("DisableDebugging", "Disable Debugging")
                }
            }

        }
        return super.onOptionsItemSelected(item)
    }

    fun clearFilter() {
        // The filters are reset to empty strings, not null.
        filterSmartDeviceSN = ""
        filterSmartDeviceMACAddress = ""
        binding?.txtSearchSmartDevice?.setText("")
        binding?.txtSearchSmartDevice?.visibility = View.GONE
        if (mScanner != null) {
            // The old scanner is shut down and dropped, so no callbacks from it reach the new
            // list.
            mScanner?.onDestroy()
        }
        mScanner = null
        smartDeviceList.clear()
        // The device list and the selected type are reset together, so the restarted scan begins
        // with no filter and no results.
        smartDeviceTypeSelected.set(0)
        binding?.swipeRefreshscandeviceWidget?.isRefreshing = true

        // Restart the scan after a short delay so the refresh indicator is visible
        handler?.postDelayed({
            binding?.swipeRefreshscandeviceWidget?.isRefreshing = false
            // The empty strings passed here match the cleared filter fields.
            showScanList("HomeActivity", ScanType.SmartDevices, "", "")
        }, 1000)

    }
}
