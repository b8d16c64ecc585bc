package com.melreTia.main;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.dfu.DFU;
import com.melreTia.dfu.callback.DFUCallback;
import com.melreTia.main.databinding.DialogDfuBinding;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.json.JSONObject;

/**
 * Connects to a scanned device, optionally upgrades its firmware by DFU, then writes its beacon
 * and association settings through timed BLE commands.
 */
public class StoreDetailsActivity extends BaseActivity implements View.OnClickListener, ScannerCallback, SmartDeviceCallback, DFUCallback {

    private String StoreOutletCode = "";
    private SmartDeviceManager connectionManager;
    private Handler mHandlerSetCommand = null;
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    private SmartDevice lastConnectedSmartDevice = null;
    /**
     * Watchdog in milliseconds before cancelCommand aborts a command that got no response.
     */
    private int defaultCommandTimeout = 3000;
    private boolean isConfigurationRunning = false;
    /**
     * Volatile because it is set before cancelCommand is posted, and it is read when that runnable
     * runs on the handler.
     */
    private volatile boolean isShowFailMessage = false;
    private boolean isDeviceConnected = false;
    private boolean isFirmwareUpdateAvailable = false;
    private boolean isDFUFailed = false;
    private DFU dfu = null;
    private String deviceTypeName = "";
    private Dialog dfuDialog = null;
    private DialogDfuBinding dfuBinding;

    private void updateEddystoneIbeaconUUID() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(2);
            stream.write(1);
            // The dashes are stripped so only hex digits remain. A 36-character UUID becomes 32
            // hex digits, or 16 bytes, making an 18-byte payload. A null UUID throws and is
            // handled by the catch.
            stream.write(Utils.hexToBytes(smartDeviceDefaultConfiguration.iBeaconUUID.replace("-", "")));
            byte[] commandBytes = stream.toByteArray();
            this.executeCommand(Commands.SET_EDDYSTONE, commandBytes, defaultCommandTimeout, false, 100);

        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    /**
     * There is no catch here, so a failure propagates to the caller instead of posting
     * cancelCommand.
     */
    private void updateEddystoneFrameType() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(1);
        stream.write(1);
        stream.write(smartDeviceDefaultConfiguration.iBeaconFrame);
        stream.write(smartDeviceDefaultConfiguration.uidFrame);
        stream.write(smartDeviceDefaultConfiguration.urlFrame);
        stream.write(smartDeviceDefaultConfiguration.tlmFrame);


        // The four energy-saving flags are appended only when the firmware supports them, so the
        // payload is 6 or 10 bytes long.
        if (isSupportedFirmwareEnergySaving(lastConnectedSmartDevice.getSmartDeviceType(), connectionManager.getFirmwareNumber())) {
            stream.write(smartDeviceDefaultConfiguration.iBeaconFrameEnergySaving);
            stream.write(smartDeviceDefaultConfiguration.eddyStoneUIDEnergySaving);
            stream.write(smartDeviceDefaultConfiguration.eddyStoneURLEnergySaving);
            stream.write(smartDeviceDefaultConfiguration.eddyStoneTLMEnergySaving);
        }

        byte[] commandBytes = stream.toByteArray();
        this.executeCommand(Commands.SET_EDDYSTONE, commandBytes, defaultCommandTimeout, false, 100);
    }

    private void setOutletCode() {
        try {
            // An empty outlet code aborts the sequence with the fail message instead of sending an
            // empty association parameter.
            if (!TextUtils.isEmpty(StoreOutletCode)) {
                if (Utils.CoolerSerial.length() <= 15) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    stream.write(2);
                    stream.write(this.StoreOutletCode.getBytes());
                    byte[] commandBytes = stream.toByteArray();
                    this.executeCommand(Commands.SET_ASSOSIATION_PARAMETERS, commandBytes, defaultCommandTimeout, false, 100);

                }
            } else {
                isShowFailMessage = true;
                mHandlerSetCommand.post(cancelCommand);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }

    }

    private void setBatteryModeTimeout() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0);
            // A non-numeric or null timeout string throws and aborts through the catch. The value
            // goes out as a 16-bit field after the leading 0, for a 3-byte payload.
            BinaryReader.writeUInt16(stream, Integer.parseInt(smartDeviceDefaultConfiguration.BatteryModeTimeOut));
            byte[] bytes = stream.toByteArray();
            executeCommand(Commands.WRITE_BATTERY_MODE_TIMEOUT, bytes, defaultCommandTimeout, false, 100);
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    private void setScannedCoolerSN() {
        try {
            if (!TextUtils.isEmpty(Utils.CoolerSerial)) {
                // With no '-' in the serial, indexOf returns -1 and substring throws. That path
                // ends in the catch below, with the fail message and cancelCommand.
                String sn = Utils.CoolerSerial.substring(0, Utils.CoolerSerial.indexOf('-'));
                // Serials longer than 18 characters send nothing, and cancelCommand is not posted
                // from here.
                if (sn.length() <= 18) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    stream.write(3);
                    stream.write(sn.getBytes());
                    Log.e("StoreDetailsActivity", "run:setScannedCoolerSN => " + Utils.bytesToHex(stream.toByteArray()));
                    byte[] commandBytes = stream.toByteArray();
                    this.executeCommand(Commands.SET_ASSOSIATION_PARAMETERS, commandBytes, defaultCommandTimeout, false, 100);
                }
            } else {
                isShowFailMessage = true;
                mHandlerSetCommand.post(cancelCommand);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }

    }

    private void setAssociateStatusWithTime() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(1);
            stream.write(1);
            // The seconds are written as 4 little-endian bytes. For example 1,700,000,000 s is
            // 0x6553F100, giving the payload 01 01 00 F1 53 65.
            int timestamp = (int) (System.currentTimeMillis() / 1000L);
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(timestamp);
            stream.write(buffer.array());
            byte[] commandBytes = stream.toByteArray();
            this.executeCommand(Commands.SET_ASSOSIATION_PARAMETERS, commandBytes, defaultCommandTimeout, false, 100);
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    /**
     * delay is how long to wait before sending. timeout is how long after sending the watchdog
     * waits.
     */
    private void executeCommand(Commands command, byte[] commandBytes, Integer timeout, boolean showLog, int delay) {
        // Each command replaces the pending cancelCommand rather than adding one, so only the most
        // recently executed command is under a watchdog. A timeout of zero or less leaves no
        // watchdog at all. The watchdog is armed even when connectionManager is null and nothing
        // is sent.
        mHandlerSetCommand.postDelayed(() -> {
            mHandlerSetCommand.removeCallbacks(cancelCommand);
            if (timeout > 0) {
                mHandlerSetCommand.postDelayed(cancelCommand, (long) timeout);
            }
            if (showLog) {
                sendUpdate("Executing command:" + command.toString());
            }

            if (connectionManager != null) {
                connectionManager.sendCommand(command, commandBytes);
            }

        }, delay);
    }

    @Override
    public void onConnect(SmartDevice device) {
        try {
            dismissProgress();
            isDeviceConnected = true;
            lastConnectedSmartDevice = device;

            // After a failed DFU the firmware check is skipped, so reconnecting goes on to
            // configuration instead of starting the upgrade again.
            if (SmartDeviceType.isSmartTag(device.getSmartDeviceType()) && !isDFUFailed) {
                isFirmwareUpdateAvailable = connectionManager.isFirmwareUpgradeAvailable();
            }

            // The connection has arrived, so the pending command timeout must not fire and abort
            // this session.
            mHandlerSetCommand.removeCallbacks(cancelCommand);

            // When an upgrade is pending the device is restarted instead of configured, and no
            // configuration command is sent in this session.
            if (isFirmwareUpdateAvailable) {
                restartDisconnect();
            } else {
                SqLiteSmartDeviceTypeModel smartDeviceTypeModel = new SqLiteSmartDeviceTypeModel();
                SqLiteSmartDeviceTypeConfigModel smartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
                SqLiteUnassignedDeviceModel unassignedDeviceModel = new SqLiteUnassignedDeviceModel();

                MyBugfender.Log.d("StoreDetailsActivity", "Association MacAddress : " + device.getAddress().trim(), 3);
                // Lookup is by trimmed MAC address, and only the first matching unassigned row is
                // used.
                List<SqLiteUnassignedDeviceModel> lstUnassignedDeviceModel = unassignedDeviceModel.load(getApplicationContext(), "MacAddress = ?", new String[] { device.getAddress().trim() });


                if (!lstUnassignedDeviceModel.isEmpty()) {
                    SqLiteUnassignedDeviceModel tempDevice = lstUnassignedDeviceModel.get(0);
                    List<SqLiteSmartDeviceTypeModel> sqLiteSmartDeviceTypeModels = smartDeviceTypeModel.load(getApplicationContext(), "SmartDeviceTypeId = ?", new String[] { String.valueOf(tempDevice.getSmartDeviceTypeId()) });

                    if (!sqLiteSmartDeviceTypeModels.isEmpty()) {
                        String deviceName = sqLiteSmartDeviceTypeModels.get(0).getName();

                        deviceTypeName = TextUtils.isEmpty(deviceName) ? device.getSmartDeviceType().getDeviceType() : deviceName;
                        // Smart hubs skip the configuration commands and are associated directly
                        // as gateways.
                        if(SmartDeviceType.isSmartHub(lastConnectedSmartDevice.getSmartDeviceType()))
                        {
                            isConfigurationRunning = false;
                            createAssociation(lastConnectedSmartDevice,Utils.CoolerSerial,deviceTypeName,true);
                        }
                        else {
                            List<SqLiteSmartDeviceTypeConfigModel> sqLiteSmartDeviceTypeConfigModels = smartDeviceTypeConfigModel.load(
                                    getApplicationContext(),
                                    "SmartDeviceTypeId = ?",
                                    new String[]{String.valueOf(tempDevice.getSmartDeviceTypeId())}
                            );
                            if (!sqLiteSmartDeviceTypeConfigModels.isEmpty()) {
                                String config = sqLiteSmartDeviceTypeConfigModels.get(0).getSmartDeviceTypeConfig();
                                // An empty stored config means there is nothing to write, so the
                                // association is created straight away.
                                if (TextUtils.isEmpty(config)) {
                                    createAssociation(lastConnectedSmartDevice, Utils.CoolerSerial, deviceTypeName, isGatewayDevice());
                                } else {
                                    MyBugfender.Log.d("StoreDetailsActivity", "SmartDeviceTypeConfig : " + config, 3);
                                    JSONObject jsonObject = new JSONObject(config);
                                    // Per-device beacon values from the unassigned-device row
                                    // override the type's default configuration.
                                    smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(jsonObject);

                                    smartDeviceDefaultConfiguration.URLstring = tempDevice.getEddystoneURL();
                                    smartDeviceDefaultConfiguration.UIDNameSpace = tempDevice.getEddystoneUid();
                                    smartDeviceDefaultConfiguration.UIDInstanceId = tempDevice.getEddystoneNameSpace();
                                    smartDeviceDefaultConfiguration.iBeaconUUID = tempDevice.getIBeaconUuid();
                                    smartDeviceDefaultConfiguration.MajorVersion = tempDevice.getIBeaconMajor();
                                    smartDeviceDefaultConfiguration.MinorVersion = tempDevice.getIBeaconMinor();

                                    if(SmartDeviceType.isSmartHub(lastConnectedSmartDevice.getSmartDeviceType()))
                                    {
                                        isConfigurationRunning=false;
                                        createAssociation(lastConnectedSmartDevice,Utils.CoolerSerial,deviceTypeName,true);
                                    }
                                    else
                                    {
                                        openCommandDialog();
                                    }
                                }
                            } else {
                                runOnUiThread(() -> Toast.makeText(getApplicationContext(), language.get("DeviceConfigurationNotAvailable", "Device Configuration not available."), Toast.LENGTH_SHORT).show());
                            }
                        }
                    } else {
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), language.get("SmartDeviceTypeNotAvailable.", "Smart Device Type not available."), Toast.LENGTH_LONG).show());
                    }
                } else {
                    MyBugfender.Log.d("StoreDetailsActivity", "Device Not Found In Unassigned Device List.", 2);
                }
            }

        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    /**
     * Does nothing unless a connection is currently open.
     */
    public synchronized void restartDisconnect() {
        try {
            if (connectionManager != null && connectionManager.isConnected()) {
                // The -1 timeout removes any pending cancelCommand and arms none, since a restart
                // is expected to drop the link. The payload is null.
                executeCommand(Commands.RESTART_DEVICE, null, -1, false, 100);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    /**
     * Nulling the field makes repeated calls no-ops.
     */
    private void destroyDFUObject(String src) {
        if (dfu != null) {
            dfu.onDestroy(src);
            dfu = null;
        }
    }

    private void dismissDfuDialog() {
        if (dfuDialog != null && dfuDialog.isShowing()) {
            dfuDialog.dismiss();
        }
    }

    @Override
    public void onDFUSuccess(SmartDevice device, String message) {
        // Both flags are cleared so the next onConnect checks the firmware again.
        isFirmwareUpdateAvailable = false;
        isDFUFailed = false;
        dismissDfuDialog();
        showProgress("");
        destroyDFUObject("onDFUSuccess");
        // The same device is reconnected when known. Otherwise the user is sent back to scanning.
        if (lastConnectedSmartDevice != null) {
            connect(lastConnectedSmartDevice);
        } else {
            openScanDialog("Smart Tag " + language.get("Association", "Association"), ScanType.SmartTagInstallation);
        }
    }

    @Override
    public void onDFUProgress(SmartDevice device, int progress) {
        dfuProgressDialog(device, language.get("DeviceFirmwareUpgrade", "Device Firmware Upgrade") + " " + progress + "%");
    }

    @Override
    public void onDFUFailure(SmartDevice device, String error) {
        // This flag stops onConnect from offering the upgrade again on the reconnect that follows.
        isDFUFailed = true;
        isFirmwareUpdateAvailable = false;
        dismissDfuDialog();
        destroyDFUObject("onDFUFailure");
        showDFUFailedPopUp(error);
    }

    @Override
    public void onDFUStatusUpdate(SmartDevice device, String message) {
        dfuProgressDialog(device, message);
    }

    @Override
    public void onDFUFileMissing(SmartDevice device, String error) {
        // A missing file is treated like a failure, so the next connection skips the upgrade
        // check.
        isDFUFailed = true;
        isFirmwareUpdateAvailable = false;
        dismissDfuDialog();
        destroyDFUObject("onDFUFailure");
        showDFUFileMissingPopUp(error);
    }

    private void showDFUFailedPopUp(String message) {
        runOnUiThread(() -> {
            Utils.displayAlertDialog(
                    this,
                    false,
                    "DFU " + language.get("Failed", "Failed"),
                    message,
                    language.get("CLOSE", "Close"),
                    (dialog, which) -> {
                        // The DFU object is released before reconnecting, so that reconnect is not
                        // driven by a stale instance.
                        destroyDFUObject("showDFUFailedPopUp");
                        if (lastConnectedSmartDevice != null) {
                            connect(lastConnectedSmartDevice);
                        } else {
                            openScanDialog("Smart Tag " + language.get("Association", "Association"), ScanType.SmartTagInstallation);
                        }
                    },
                    "",
                    null
            );
        });
    }

    private void showDFUFileMissingPopUp(String message) {
        runOnUiThread(() -> {
            Utils.displayAlertDialog(
                    this,
                    false,
                    language.get("DFUFileMissing", "DFU File Missing"),
                    message,
                    language.get("CLOSE", "Close"),
                    (dialog, which) -> {
                        destroyDFUObject("showDFUFileMissingPopUp");
                        if (lastConnectedSmartDevice != null) {
                            connect(lastConnectedSmartDevice);
                        } else {
                            openScanDialog("Smart Tag " + language.get("Association", "Association"), ScanType.SmartTagInstallation);
                        }
                    },
                    "",
                    null
            );
        });
    }

    private void getDFU() {
        try {
            // Any previous DFU instance is released first so only one exists at a time.
            destroyDFUObject("getDFU");
            dfu = new DFU(this, this);
            dfu.setIsDFUMacCommandSupported(true);
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    private void dfuProgressDialog(SmartDevice device, String status) {
        runOnUiThread(() -> {
            try {
                // The dialog and binding are created once and then reused for every progress or
                // status update.
                if (dfuDialog == null && dfuBinding == null) {
                    dfuBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_dfu, null, false);
                    dfuDialog = new Dialog(this, R.style.WideDialog);
                    dfuDialog.setContentView(dfuBinding.getRoot());
                    // The dialog cannot be dismissed by the user, so it stays up until a DFU
                    // outcome closes it.
                    dfuDialog.setCancelable(false);
                    dfuDialog.setCanceledOnTouchOutside(false);
                }
                dfuDialog.setTitle(language.get("DeviceFirmwareUpgrade", "Device Firmware Upgrade"));
                dfuBinding.txtWarning.setText(language.get("DoNotCloseDFUInProgress", "DO NOT CLOSE DIALOG WHILE DFU IS IN PROGRESS"));

                if (lastConnectedSmartDevice != null) {
                    dfuBinding.txtDeviceName.setText(language.get("Serial", "Serial") + String.format(": %s", lastConnectedSmartDevice.getName()));
                    dfuBinding.txtDeviceAddress.setText(language.get("MAC", "MAC") + String.format(": %s", lastConnectedSmartDevice.getAddress()));

                    // A zero firmware version hides the version row instead of showing 0.0.
                    if (lastConnectedSmartDevice.getFirmwareVersion() != 0.0 && lastConnectedSmartDevice.getFirmwareVersion() != 0.0F) {
                        dfuBinding.txtDeviceFWVersion.setVisibility(View.VISIBLE);
                        dfuBinding.txtDeviceFWVersion.setText(language.get("FWVersion", "FW Version") + String.format(": %s", lastConnectedSmartDevice.getFirmwareVersion()));
                    } else {
                        dfuBinding.txtDeviceFWVersion.setVisibility(View.GONE);
                    }
                }
                dfuBinding.txtStatus.setText(status);
                dfuBinding.dfuProgressBar.setIndeterminate(true);

                dfuDialog.show();
            } catch (Exception ex) {
                MyBugfender.Log.e("StoreDetailsActivity", ex);
            }
        });
    }

}
