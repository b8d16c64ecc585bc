package com.melreTia.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import com.melreTia.adapter.CoolerListAdapter;
import com.melreTia.adapter.InstallationCommandListAdapter;
import com.melreTia.base.BaseActivity;
import com.melreTia.dfu.DFU;
import com.melreTia.dfu.callback.DFUCallback;
import com.melreTia.main.databinding.ActivityStoreDetailsBinding;
import com.melreTia.main.databinding.DialogDfuBinding;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.model.InstallationCommandDataModel;
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity itself receives clicks, scanner results, device callbacks and firmware-update
 * callbacks.
 */
public class StoreDetailsActivity extends BaseActivity implements View.OnClickListener, ScannerCallback, SmartDeviceCallback, DFUCallback {
    private static final String TAG = "StoreDetailsActivity";

    private ActivityStoreDetailsBinding binding;
    /**
     * Public, unlike the asset-serial code, so other classes can refer to it.
     */
    public static final int SCANNER_DEVICE_MAC_ADDRESS = 96;
    private static final int SCANNER_ASSET_SERIAL_RESULT = 5;

    /**
     * These key strings are public and shared, so changing one breaks any lookup that still uses
     * the old string.
     */
    public static final String KEY_STORE_ID = "storeId";
    public static final String KEY_ASSET_SERIAL_NUMBER = "assetSerial";
    public static final String KEY_IS_MANUAL = "isManual";

    private AlertDialog alertDialog;
    private BluetoothLeScanner mScanner;
    private SmartDeviceManager connectionManager;
    private Handler mHandlerSetCommand = null;
    private SmartDevice lastConnectedSmartDevice = null;
    private int defaultCommandTimeout = 3000;
    private boolean isConfigurationRunning = false;
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    /**
     * volatile makes a write on one thread visible to reads on others, but a check followed by a
     * set is still not atomic.
     */
    private volatile boolean isShowFailMessage = false;
    /**
     * Keyed by step, so each step holds at most one model and a second put for the same step
     * replaces the first.
     */
    private HashMap<processStepInstallationCommand, InstallationCommandDataModel> installationCommandDataModelKeyList = new HashMap<>();
    private List<InstallationCommandDataModel> installationCommandDataModelList = new ArrayList<>();
    private ListView installationCommandList = null;
    private boolean isConfigurationExecutedCompletely = true;
    private int storeId = 0;
    private String assetSerial = "";
    private String StoreOutletCode = "";
    private String scanMacAddress = "";
    private boolean isDeviceFound = false;
    private boolean isDeviceConnected = false;
    private boolean isFirmwareUpdateAvailable = false;
    private boolean isDFUFailed = false;

    /**
     * Versions are floats and compare as numbers, so firmware written 2.10 equals 2.1 and ranks
     * below 2.2. Values such as 1.38f are not exact in binary, so test with < or >= rather than
     * ==.
     */
    private static final float SMARTVISION2G_FIRMWARE_VERSION = 2.2f;
    private static final float SMARTTAG2G_FIRMWARE_VERSION = 1.38f;
    private static final float SMARTBEACON2G_FIRMWARE_VERSION = 1.38f;
    private static final float SOLLATEK_JEA_FIRMWARE_VERSION = 2.06f;
    private static final float SOLLATEK_FFMB_FIRMWARE_VERSION = 2.23f;
    private static final float SOLLATEK_GBR4_FIRMWARE_VERSION = 3.01f;

    private static final float GBR3_FW_VERSION = 2.06f;
    private static final float GBR1_FW_VERSION = 2.03f;

    private Dialog scanDialog, installationCommandDialog;


    private InstallationCommandListAdapter installationCommandListAdapter;

    private CoolerListAdapter coolerListAdapter;

    private DialogDfuBinding dfuBinding;
    private DFU dfu = null;

    // Installation commands applied in order during device configuration
    private final processStepInstallationCommand[] installationCommandDataKeyCollection = {
            processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND,
            processStepInstallationCommand.EDDY_STONE_IBEACON_UUID_COMMAND,
            processStepInstallationCommand.EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND,
            processStepInstallationCommand.EDDY_STONE_IBEACON_BROADCAST_COMMAND,
            processStepInstallationCommand.EDDY_STONE_UID_COMMAND,
            processStepInstallationCommand.EDDY_STONE_UID_BROADCAST_COMMAND,
            processStepInstallationCommand.EDDY_STONE_URL_COMMAND,
            processStepInstallationCommand.EDDY_STONE_URL_BROADCAST_COMMAND,
            processStepInstallationCommand.EDDY_STONE_TLM_BROADCAST_COMMAND,
            processStepInstallationCommand.SET_REAL_TIME_CLOCK,
    };

    //default current step
    private processStepInstallationCommand currentStepSetCommand = processStepInstallationCommand.IDLE;
    /**
     * Tracked apart from currentStepSetCommand, and both start at IDLE.
     */
    private processStepInstallationCommand currentStepSetCommandDetail = processStepInstallationCommand.IDLE;

}
