package com.melreTia.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.adapter.CoolerListAdapter;
import com.melreTia.base.BaseActivity;
import com.melreTia.dfu.callback.DFUCallback;
import com.melreTia.main.databinding.ActivityStoreDetailsBinding;
import com.melreTia.main.dialog.CabinetPositionSelectionDialog;
import com.melreTia.main.dialog.CabinetTypeSelectionDialog;
import com.melreTia.utils.DialogUtils;
import com.iot.codescanner.AutoFocusMode;
import com.iot.codescanner.CodeScannerUtils;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Store screen for finding a device by scanned serial or BT SN, then routing it by type to
 * association or connection and sending configuration commands.
 */
public class StoreDetailsActivity extends BaseActivity implements View.OnClickListener,
        ScannerCallback, SmartDeviceCallback, DFUCallback {

    private ActivityStoreDetailsBinding binding;
    private Dialog scanDialog;
    private BluetoothLeScanner mScanner;
    private CoolerListAdapter coolerListAdapter;

    private Handler mHandlerSetCommand = null;
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    private SmartDevice lastConnectedSmartDevice = null;
    private int defaultCommandTimeout = 3000;

    /**
     * An empty string means no targeted device scan is in progress.
     */
    private String scanMacAddress = "";
    private boolean isDeviceFound = false;

    /**
     * 0 means the APN header packet has not been sent yet.
     */
    private int shApnPacketSequence = 0;
    private String apnResponse = "";

    public void handleScanner(View view) {
        scanBarcode(5);
    }

    private void scanBarcode(int requestCode) {
        // The scan window is sized from the screen, so a 1080 px wide screen gets a 720 px wide
        // window and the height is screen height / 2.1.
        int scanWidth = (int) (getResources().getDisplayMetrics().widthPixels / 1.5F);
        CodeScannerUtils.startCodeScanner(this, requestCode, 0, (int) (getResources().getDisplayMetrics().heightPixels / 2.1F),
                scanWidth, "BARCODES_QR_CODE_MODE", true, false, AutoFocusMode.CONTINUOUS, -1,
                language.get("BarcodeQRMessage", "Place a Barcode or QR inside rectangle to scan it."));
    }

    /**
     * Returns true when at least one activity resolves the intent with MATCH_DEFAULT_ONLY.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        switch (i) {
            // Request 5 comes from handleScanner and fills the asset serial. Request 96 sets the
            // MAC to look for during scanning. In both cases a cancelled scan changes nothing.
            case 5:
                try {
                    if (i2 != RESULT_OK){
                        return;
                    }

                    String contents = intent.getStringExtra("SCAN_RESULT");
                    binding.assetSerialTxt.setText(contents);
                    binding.assetSerialTxt.setSelection(contents.length());
                    if (TextUtils.isEmpty(binding.assetSerialTxt.getText())) {
                        DialogUtils.errorDialog(this, language.get("NoCoolerFound", "No Cooler found"),
                                (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                        return;
                    }

                    if (searchAsset(binding.assetSerialTxt.getText().toString().trim(), true)) {
                        showAssociationDialog();
                    }
                } catch (Exception ignore) {
                    MyBugfender.Log.e("StoreDetailsActivity", ignore);
                }
                break;
            case 96: {
                try {
                    if (i2 != RESULT_OK){
                        return;
                    }

                    String contents = intent.getStringExtra("SCAN_RESULT");
                    try {
                        isDeviceFound = false;
                        // The scanned BT serial must be a decimal long. It is converted to an
                        // upper-case MAC, which onDeviceFound then waits for. Any parse failure
                        // clears the target and shows an error.
                        scanMacAddress = Utils.getMacFormat(Utils.getSerialToMac(Long.valueOf(Long.parseLong(contents)))).toUpperCase();
                        MyBugfender.Log.d("StoreDetailsActivity", "contents => " + contents + " | scanMacAddress => " + scanMacAddress, 3);
                    } catch (Exception ex) {
                        isDeviceFound = false;
                        scanMacAddress = "";
                        MyBugfender.Log.e("StoreDetailsActivity", ex);
                        DialogUtils.errorDialog(this, language.get("NotValidBTSN", "Not valid BT SN."),
                                (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e("StoreDetailsActivity", ex);
                }
            }
            break;
        }
    }

    @Override
    public void onDeviceFound(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, SmartDevice smartDevice, Context context, boolean isUpdate, SmartDeviceModel smartDeviceModel) {
        // Scanner callbacks are handled on the UI thread so that dialogs and field updates happen
        // there.
        runOnUiThread(() -> {
            try {
                // Matching only runs while a target MAC is set. It is cleared on the first match,
                // so later advertisements from the same device are ignored.
                if (!TextUtils.isEmpty(scanMacAddress)) {
                    Log.e("StoreDetailsActivity", "run: onDeviceFound " + smartDevice.getAddress().trim() + " scanMacAddress " + scanMacAddress);
                    if (smartDevice.getAddress().trim().equalsIgnoreCase(scanMacAddress)) {
                        SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();
                        // The device can be associated only if its MAC is present in the
                        // unassigned-device table.
                        long count = sqLiteUnassignedDeviceModel.count(StoreDetailsActivity.this, " MacAddress = ? ", new String[]{scanMacAddress});
                        Log.e("StoreDetailsActivity", "run: count => " + count);
                        if (count > 0) {
                            isDeviceFound = true;
                            scanMacAddress = "";
                            stopAllScanning();
                            try {
                                // IceCam devices first ask for the cabinet type, and SollatekFFXY
                                // asks for the plugin type. Every path then ends in
                                // checkConnection.
                                if (smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision || smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON) {
                                    chooseCabinetType(smartDevice);
                                } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXY) {
                                    checkIfPluginConnected(smartDevice);
                                } else {
                                    checkConnection(smartDevice);
                                }
                            } catch (Exception ex) {
                                MyBugfender.Log.e("StoreDetailsActivity", ex);
                            }
                        } else {
                            isDeviceFound = false;
                            scanMacAddress = "";
                            stopAllScanning();
                            showAlertDialog(language.get("DeviceNotAvailableForAssociation", "Device not available for association"));
                        }
                    }
                }

                // The device list is refreshed on every callback, matched or not.
                if (Common.mLeDeviceListAdapter != null) {
                    if (bluetoothLeDeviceStore != null) {
                        Common.mLeDeviceListAdapter.updateArrayListData(bluetoothLeDeviceStore.getDeviceList());
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e("StoreDetailsActivity", ex);
            }
        });
    }

    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean isUpdate) {
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean isUpdate, int errorCode) {
        // The error code is broadcast locally under action_ble_error, with the key key_ble_error.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent bleErrorBroadcastIntent = new Intent("action_ble_error");
        bleErrorBroadcastIntent.putExtra("key_ble_error", errorCode);
        localBroadcastManager.sendBroadcast(bleErrorBroadcastIntent);
        MyBugfender.Log.d("StoreDetailsActivity", "Scanning issue found sending broadcast for scanning store details.");

        // stop all scanning process.
        stopScanProcess();
    }

    private void stopScanProcess() {
        // A scan that ends while a MAC is still awaited and unmatched reports "not found".
        // Otherwise the state is simply reset for the next scan.
        if (!isDeviceFound && !TextUtils.isEmpty(scanMacAddress)) {
            scanMacAddress = "";
            if (coolerListAdapter != null) {
                coolerListAdapter.dismissDialogStopScan();
            }
            if (scanDialog != null && scanDialog.isShowing()) {
                scanDialog.dismiss();
            }
            showAlertDialog(language.get("DeviceNotFoundInScanning.", "Device not found in scanning."));
        } else {
            isDeviceFound = false;
            scanMacAddress = "";
        }
    }

    private void stopAllScanning() {
        try {
            if (scanDialog != null && scanDialog.isShowing()) {
                scanDialog.dismiss();
            }
            if (mScanner != null) {
                mScanner.stopScanDevice();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
        if (coolerListAdapter != null) {
            coolerListAdapter.dismissDialogStopScan();
        }
    }

    private void chooseCabinetType(SmartDevice smartDevice) {
        try {
            runOnUiThread(() -> {
                CabinetTypeSelectionDialog dialog = new CabinetTypeSelectionDialog(StoreDetailsActivity.this,
                        language.get("CabinetType", "Cabinet Type"), language.get("CabinetType", "Cabinet Type"), 0, Constants.cabinetTypes);
                // The listener runs on any dismissal and saves whatever value is selected at that
                // point. IceCamAON goes on to ask for the cabinet position.
                dialog.setOnDismissListener(dialog1 -> {
                    SPreferences.setCabinetType(getApplicationContext(), dialog.selectedValue);
                    if (smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON) {
                        chooseCabinetPosition(smartDevice);
                    } else {
                        checkConnection(smartDevice);
                    }
                });
                // Taps outside the dialog are ignored so the choice cannot be skipped by accident.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            });
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    private void chooseCabinetPosition(SmartDevice smartDevice) {
        try {
            runOnUiThread(() -> {
                CabinetPositionSelectionDialog dialog = new CabinetPositionSelectionDialog(StoreDetailsActivity.this,
                        language.get("CabinetPosition", "Cabinet Position"), 0, Constants.cabinetPosition);
                dialog.setOnDismissListener(dialog1 -> {
                    SPreferences.setCabinetPosition(getApplicationContext(), dialog.selectedValue);
                    checkConnection(smartDevice);
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            });
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    private void checkIfPluginConnected(SmartDevice smartDevice) {
        try {
            // The chosen plugin type is saved before connecting, so it is available to later
            // steps.
            Common.choosePluginType(StoreDetailsActivity.this, language.get("Does plugin connected with the device?", "PluginConnectedWithDevice?"), (dialog, pluginTypeId) -> {
                dialog.dismiss();
                SPreferences.setPluginInfo(getApplicationContext(), pluginTypeId);
                checkConnection(smartDevice);
            });
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    private void checkConnection(SmartDevice smartDevice) {
        // Smart hubs and SmartTrackAON4G skip the BLE connect and go straight to association. The
        // type name comes from the local table, falls back to the device type string when the
        // stored name is empty, and stays "" when no row exists.
        if (SmartDeviceType.isSmartHub(smartDevice.getSmartDeviceType()) || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON4G) {
            String smartDeviceTypeName = "";
            List<SqLiteSmartDeviceTypeModel> list = new SqLiteSmartDeviceTypeModel().load(getApplicationContext(), "SmartDeviceTypeId = ?", new String[]{String.valueOf(smartDevice.getSmartDeviceType().getSmartDeviceTypeId())});
            if (!list.isEmpty()) {
                smartDeviceTypeName = list.get(0).getName();
                if (TextUtils.isEmpty(smartDeviceTypeName)) {
                    smartDeviceTypeName = smartDevice.getSmartDeviceType().getDeviceType();
                }
            }
            createAssociation(smartDevice, Utils.CoolerSerial, smartDeviceTypeName, true);
        } else {
            // Single cam and pencil cam ask for confirmation before connecting
            if (smartDevice.getSmartDeviceType() == SmartDeviceType.PencilSmartVision || smartDevice.getSmartDeviceType() == SmartDeviceType.SingleCam) {
                DialogUtils.alertDialog(StoreDetailsActivity.this, getAssociationMessage(smartDevice), (dialog, which) -> {
                    showProgress("");
                    connect(smartDevice);
                }, language.get("OK", "Ok"), (dialog, which) -> dialog.dismiss(), language.get("CANCEL", "Cancel"));
            } else {
                showProgress("");
                connect(smartDevice);
            }
        }
    }

    /**
     * Resets all APN transfer state, including the chunk count and list shared through Common.
     */
    private void initShApnVariables() {
        apnResponse = "";
        shApnPacketSequence = 0;
        Common.apnPacket = 0;
        Common.apnList = new ArrayList<>();
    }

    /**
     * Sends the fixed APN in two phases. When shApnPacketSequence is 0 it sends a header of [1,
     * chunk count, APN length]. Each later call sends [1, sequence, chunk bytes], taking chunk
     * sequence-1, so call 1 sends chunk 0. Call initShApnVariables before starting a new APN,
     * because the chunk count lives in Common and is only recomputed while it is 0.
     */
    private void setAPN() {
        if (shApnPacketSequence == 0) {
            String apn = Constants.FIX_APN;
            if (Common.apnPacket == 0) {
                // Chunks are 17 characters long. For a 20-character APN, 20 / 17 = 1, the
                // increment below makes it 2, and the chunks are [0,17) and [17,20).
                Common.apnPacket = (apn.length() / 17);
                if (apn.length() != 17 || apn.length() != 34) {
                    Common.apnPacket++;
                }
            }

            // Only counts 1 to 3 fill apnList. Any other count adds no chunks.
            switch (Common.apnPacket) {
                case 1:
                    Common.apnList.add(apn);
                    break;
                case 2:
                    Common.apnList.add(apn.substring(0, 17));
                    Common.apnList.add(apn.substring(17, apn.length()));
                    break;
                case 3:
                    Common.apnList.add(apn.substring(0, 17));
                    Common.apnList.add(apn.substring(17, 34));
                    Common.apnList.add(apn.substring(34, 50));
                    break;
            }

            try {
                ByteArrayOutputStream bytesListWriter = new ByteArrayOutputStream();
                bytesListWriter.write(1);
                bytesListWriter.write(Common.apnPacket);
                // write(int) keeps only the low 8 bits, so a length above 255 wraps.
                bytesListWriter.write(apn.length());
                shApnPacketSequence++;
                byte[] bytes = bytesListWriter.toByteArray();
                executeCommand(Commands.SET_SH_APN, bytes, defaultCommandTimeout, false, 100);
            } catch (Exception ex) {
                MyBugfender.Log.e("StoreDetailsActivity", ex);
            }
        } else {
            try {
                ByteArrayOutputStream bytesListWriter = new ByteArrayOutputStream();
                bytesListWriter.write(1);
                bytesListWriter.write(shApnPacketSequence);
                bytesListWriter.write(Common.apnList.get(shApnPacketSequence - 1).getBytes());
                shApnPacketSequence++;
                byte[] bytes = bytesListWriter.toByteArray();
                executeCommand(Commands.SET_SH_APN, bytes, defaultCommandTimeout, false, 100);
            } catch (Exception ex) {
                MyBugfender.Log.e("StoreDetailsActivity", ex);
            }
        }
    }

    private void saveMainTaskInterval() {
        try {
            ByteArrayOutputStream bytesListWriter = new ByteArrayOutputStream();
            bytesListWriter.write(3);
            // Payload is sub-command 3, then the GPRS and GPS intervals as UInt16. That is 5
            // bytes, or 7 when the SmartTrackAON health interval is appended. It needs both
            // lastConnectedSmartDevice and smartDeviceDefaultConfiguration set; if either is null,
            // the exception is only logged.
            BinaryReader.writeUInt16(bytesListWriter, smartDeviceDefaultConfiguration.GPRSInterval);
            BinaryReader.writeUInt16(bytesListWriter, smartDeviceDefaultConfiguration.GPSInterval);
            if (lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON) {
                BinaryReader.writeUInt16(bytesListWriter, smartDeviceDefaultConfiguration.SmartTrackAONHealthInterval);
            }
            byte[] bytes = bytesListWriter.toByteArray();
            Log.e("StoreDetailsActivity", "updateMainPowerTaskInterval => " + Utils.bytesToHex(bytes));
            executeCommand(Commands.SET_SH_APN, bytes, defaultCommandTimeout, false, 100);
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    private void saveBatteryTaskInterval() {
        try {
            ByteArrayOutputStream bytesListWriter = new ByteArrayOutputStream();
            // Payload is sub-command 4 plus three UInt16 intervals, 7 bytes in all.
            bytesListWriter.write(4);
            BinaryReader.writeUInt16(bytesListWriter, smartDeviceDefaultConfiguration.WifiWithoutMotionInterval);
            BinaryReader.writeUInt16(bytesListWriter, smartDeviceDefaultConfiguration.WifiWithMotionInterval);
            BinaryReader.writeUInt16(bytesListWriter, smartDeviceDefaultConfiguration.StopMovementDetectInterval);
            byte[] bytes = bytesListWriter.toByteArray();
            Log.e("StoreDetailsActivity", "updateBatteryPowerTaskInterval => " + Utils.bytesToHex(bytes));
            executeCommand(Commands.SET_SH_APN, bytes, defaultCommandTimeout, false, 100);
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    private void setEnergySavingAdvertisementInterval() {
        try {
            ByteArrayOutputStream bytesListWriter = new ByteArrayOutputStream();
            bytesListWriter.write(1);
            // The advertisement interval goes out as a 2-byte little-endian short, so 1000 becomes
            // E8 03. The TX power follows as a single byte.
            ByteBuffer arr = ByteBuffer.allocate(2);
            arr.order(ByteOrder.LITTLE_ENDIAN);
            arr.putShort(smartDeviceDefaultConfiguration.EnergySavingAdvertisementInterval);
            bytesListWriter.write(arr.array());
            ByteBuffer buffer = ByteBuffer.allocate(1);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // Only IOException is caught in this method, so a TX power value that does not parse
            // as an int propagates to the caller.
            buffer.put((byte) Integer.parseInt(String.valueOf(smartDeviceDefaultConfiguration.EnergySavingGlobalTXPower)));
            bytesListWriter.write(buffer.array());
            byte[] bytes = bytesListWriter.toByteArray();
            executeCommand(Commands.SET_INSIGMA_FRAME_POWER_SAVING_PARA, bytes, defaultCommandTimeout, false, 100);
        } catch (IOException e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
    }

    private void setCabinetType() {
        try {
            ByteArrayOutputStream bytesListWriter = new ByteArrayOutputStream();
            // Payload is sub-command 11 followed by the stored cabinet type as one byte.
            bytesListWriter.write(11);
            bytesListWriter.write(SPreferences.getCabinetType(StoreDetailsActivity.this));
            executeCommand(Commands.SET_CABINET_TYPE, bytesListWriter.toByteArray(), defaultCommandTimeout, false, 100);
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
            // Even when sending fails, the command sequence still moves on to its next step.
            mHandlerSetCommand.post(nextStepSetCommands);
        }
    }

}
