package com.melreTia.main.storeDetails

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.remember
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.CoolerListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.dfu.callback.DFUCallback
import com.melreTia.main.Common
import com.melreTia.main.createAsset.CreateAssetActivity
import com.melreTia.main.databinding.ActivityStoreDetailsBinding
import com.melreTia.main.home.DataNotFoundScreen
import com.melreTia.model.AssociationModel
import com.melreTia.utils.DialogUtils
import com.google.gson.Gson
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.model.BLETagModel
import com.zendeto.androidlelibrary.model.HttpModel
import java.io.ByteArrayOutputStream
import java.util.ArrayList
import org.json.JSONObject

class StoreDetailsActivity : BaseActivity(), View.OnClickListener, ScannerCallback, SmartDeviceCallback, DFUCallback, CoolerListAdapter.BarcodeScanRequester {


    private var binding: ActivityStoreDetailsBinding? = null
    private lateinit var createAssetLauncher: ActivityResultLauncher<Intent>

    private var isStoreApproved: Boolean = false
    private var storeId: Int = 0

    /**
     * Returns true only when the server confirms the association; every other outcome returns
     * false. Error dialogs are never shown for IceCamAON devices.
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
                    // A failure with no exception gets the generic connectivity text; otherwise
                    // the exception's own message is shown.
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

            // Gson can throw on a malformed body. The catch below then logs it and returns false
            // without showing a dialog.
            val associationModel = Gson().fromJson(httpModel.response, AssociationModel::class.java)
            if (associationModel.success == false) {
                if (smartDevice.smartDeviceType != SmartDeviceType.IceCamAON) {
                    DialogUtils.errorDialog(this,
                        if (TextUtils.isEmpty(associationModel.message)) associationModel.info else associationModel.message,
                        { dialog, _ -> dialog.dismiss() }, language.get("OK", "Ok"))
                }
                return false
            } else {
                showAlertDialog(associationModel.message)
                val jsonObject = JSONObject()
                // Whitelisting runs only after the server has accepted the association.
                addUnassignDeviceToWhiteList(jsonObject, smartDevice, coolerSerial, deviceTypeName, isForSmartHub)
            }
            return true

        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }
        return false
    }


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



    private fun hideOutletNotFoundView() {
        // isShown is also false when an ancestor is hidden, and then nothing is changed.
        if (binding?.cvDataNotFound?.isShown != true) return
        // Releases the composition so the next setContent in showAssetNotFoundView starts fresh.
        binding?.cvDataNotFound?.disposeComposition()
        binding?.cvDataNotFound?.visibility = View.GONE
        binding?.coolerListView?.visibility = View.VISIBLE
    }



    override fun onData(sd: SmartDevice, commands: Commands, dataList: ArrayList<BLETagModel>, rawData: ByteArrayOutputStream) {
    }

    override fun onUpdate(sd: SmartDevice?, message: String) {
    }


    companion object {
        fun isIntentAvailable(ctx: Context, intent: Intent): Boolean {
            val packageManager = ctx.packageManager
            // MATCH_DEFAULT_ONLY counts only activities with CATEGORY_DEFAULT, which are the ones
            // an implicit startActivity can resolve.
            val list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            return list.isNotEmpty()
        }

        fun isSupportedFirmwareEnergySaving(smartDeviceType: SmartDeviceType?, firmwareVersion: String): Boolean {
            // Throws NumberFormatException for versions that aren't a plain decimal, such as
            // "1.38.2". Comparing as a Float also orders multi-digit minor parts wrongly: "2.10"
            // parses to 2.1, which is below 2.2.
            val version = firmwareVersion.toFloat()
            // A null or unlisted device type is reported as unsupported.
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
                // These types are supported whatever their firmware, but the version string must
                // still parse above.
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
