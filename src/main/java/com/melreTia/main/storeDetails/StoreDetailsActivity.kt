package com.melreTia.main.storeDetails

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import com.melreTia.adapter.CoolerListAdapter
import com.melreTia.adapter.InstallationCommandListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.dfu.DFU
import com.melreTia.dfu.callback.DFUCallback
import com.melreTia.main.databinding.ActivityStoreDetailsBinding
import com.melreTia.main.databinding.DialogDfuBinding
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.model.InstallationCommandDataModel
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration
import io.reactivex.disposables.Disposable
import java.util.HashMap

class StoreDetailsActivity : BaseActivity(),
    View.OnClickListener,
    ScannerCallback,
    SmartDeviceCallback, DFUCallback, CoolerListAdapter.BarcodeScanRequester {
    private lateinit var binding: ActivityStoreDetailsBinding
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    private var connectionManager: SmartDeviceManager? = null
    private var mScanner: BluetoothLeScanner? = null
    private var scanDialog: Dialog? = null
    private var dfuDialog: Dialog? = null
    private var alertDialog: AlertDialog? = null
    private var coolerListAdapter: CoolerListAdapter? = null

    private var storeId: Int = 0
    private var tempStoreId: Int = 0
    private var assetSerial: String? = null
    private var isStoreApproved: Boolean = false
    private var isDeviceFound: Boolean = false
    private var isDeviceConnected: Boolean = false
    private var StoreOutletCode: String? = null
    private var lastConnectedSmartDevice: SmartDevice? = null

    private var associationRetryCount = 0

    private var createAssociationDisposable: Disposable? = null
    private var isFirmwareUpdateAvailable: Boolean = false
    private var isDFUFailed: Boolean = false
    private var dfu: DFU? = null
    private var dfuBinding: DialogDfuBinding? = null
    private var isConfigurationRunning: Boolean = false
    private var installationCommandDialog: Dialog? = null
    private var isConfigurationExecutedCompletely: Boolean = false
    private var smartDeviceDefaultConfiguration: SmartDeviceDefaultConfiguration? = null

    /**
     * Steps of the installation command sequence. Each constant is a key in
     * installationCommandDataModelKeyList, so renaming or removing one changes which model a step
     * maps to.
     */
    enum class processStepInstallationCommand{

        LOCK_WIFI_SSID,
        LOCK_WIFI_PASSWORD,
        LOCK_WIFI_PORT,
        LOCK_WIFI_HOST,
        LOCK_WIFI_PROTOCOL,
        RS485_BAUD_RATE,
        RS485_PARITY,
        RS485_DATA_BITS,
        RS485_STOP_BITS,
        RS485_SLAVE_ADDRESS,
        RS485_DEFAULT_TEMPERATURE_OFFSET,
        RS485_EQUIPMENT_CURRENT,
        RS485_EQUIPMENT_VOLTAGE,
        TEMPERATURE_OFFSET,
        IMPERIAL_METRIC_RANGE,
        DEEP_SLEEP_MODE,
        RELAY_MODE,
        LED_MODE,
        BLE_TX_POWER,
        RS485_PRODUCT_TYPE,
        BAUD_RATE,
        GATEWAY_LOCK_KIT_TYPE,
        GATEWAY_LOCK_TYPE,
        UBIDOTS_FLAG,
        CONST_TEMP,
        MAX_TEMP,
        MIN_TEMP,
        TEMP_DOOR_DURATION

    }
    private var installationCommandList: ListView? = null
    lateinit var deviceListItemClickListener: AdapterView.OnItemClickListener
    private lateinit var installationCommandListAdapter: InstallationCommandListAdapter
    private lateinit var installationCommandDataModelList: List<InstallationCommandDataModel>
    /**
     * HashMap iteration order is unspecified, so any ordered walk over the steps has to go through
     * installationCommandDataKeyCollection, not this map.
     */
    private lateinit var installationCommandDataModelKeyList: HashMap<processStepInstallationCommand, InstallationCommandDataModel>
    private lateinit var installationCommandDataKeyCollection: Array<processStepInstallationCommand>

    private var commandExecutionCount = 0
    private var myaddress: String? = null
    private var currentStepSetCommand: processStepInstallationCommand? = null
    private var currentStepSetCommandDetail: processStepInstallationCommand? = null
    private var shApnPacketSequence = 0
    private var apnResponse: String? = null
    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before they are
     * assigned.
     */
    private lateinit var nextStepSetCommands: Runnable
    private lateinit var executeCurrentStepSetCommands: Runnable
    private lateinit var backgroundCommandFireRunnable: Runnable
    private lateinit var backgroundCommandFireHandle: Handler
    private lateinit var cancelCommand: Runnable
    private var mHandlerSetCommand: Handler? = null
    @Volatile
    private var isShowFailMessage = false
    /**
     * Ten seconds when read as milliseconds, the unit Handler delays take.
     */
    private val defaultCommandTimeout: Int = 10000
    private var deviceTypeName: String? = null
    private var scanMacAddress: String? = null

    private lateinit var barcodeScannerManager: BarcodeScannerManager

    private var isClearingAssetSerial = false

    /**
     * An ActivityResultLauncher has to be registered before the activity reaches STARTED, or
     * registration throws.
     */
    private lateinit var createAssetLauncher: ActivityResultLauncher<Intent>

    companion object {
        // Intent extra keys. The screen that starts this activity and this activity must use the
        // same strings, so change them together.
        const val KEY_STORE_ID: String = "storeId"
        const val KEY_IS_STORE_APPROVED: String = "isStoreApproved"
        const val KEY_APPROVED_STORE_ID: String = "approvedStoreId"
        const val KEY_ASSET_SERIAL_NUMBER: String = "assetSerial"
        const val KEY_IS_MANUAL: String = "isManual"
        private const val SCANNER_ASSET_SERIAL_RESULT = 5

        // Firmware versions are Float and compare numerically: 2.2f is greater than 2.06f, and
        // 2.10f equals 2.1f.
        private const val GBR1_FW_VERSION = 2.03f
        private const val GBR3_FW_VERSION = 2.06f
        private const val SMARTTAG2G_FIRMWARE_VERSION = 1.38f
        private const val SMARTBEACON2G_FIRMWARE_VERSION = 1.38f
        private const val SMARTVISION2G_FIRMWARE_VERSION = 2.2f
        private const val SOLLATEK_JEA_FIRMWARE_VERSION = 2.06f
        private const val SOLLATEK_FFMB_FIRMWARE_VERSION = 2.23f
        private const val SOLLATEK_GBR4_FIRMWARE_VERSION = 3.01f

        // Activity request code. It has to differ from SCANNER_ASSET_SERIAL_RESULT (5) so the two
        // scan results can be told apart.
        const val SCANNER_DEVICE_MAC_ADDRESS = 96

        // Upper bound for associationRetryCount, which starts at 0.
        private const val MAX_ASSOCIATION_RETRY = 4

        private const val TAG = "StoreDetailsActivity"
    }
}
