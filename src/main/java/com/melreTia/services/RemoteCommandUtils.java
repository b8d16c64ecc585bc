/*
 * VHProcessUtils drives the flow. fetchAllRemoteCommandList loads the queue and executeWebCommands
 * sends one command. The device's answer, or a timeout, comes back through updateCommandStatus or
 * isCancelCommand, which save the row and send the next command. commandId, currentCommand and the
 * DFU and STM flags are public fields shared with the caller. Both DFU paths end in finishDfu
 * followed by afterDFUConnect, which close the SET_DEVICE_IN_DFU row and on success record the new
 * firmware version. When the queue runs empty, noMoreRemoteCommand hands control back.
 */
package com.melreTia.services;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.dfu.DfuService;
import com.melreTia.main.Constants;
import com.melreTia.main.melreTiaApp;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.mcu.McuMgrDfuManager;
import com.zendeto.androidlelibrary.mcu.McuMgrDfuState;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceCommand;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Runs the remote commands that RemoteCommandManager stored in DeviceCommand against the device
 * VHProcessUtils is connected to, one at a time, and writes each result back to its row
 * (ExecutedAt, IsSuccess, Result) for AsyncUploadRemoteCommandData to upload. SET_DEVICE_IN_DFU
 * and STM_DFU commands also carry the firmware update: Nordic DFU over DfuService, McuMgr for
 * SmartBLETracker, and the STM image as STM_DFU packets over the open connection.
 */
public class RemoteCommandUtils {
    private static final String TAG = "RemoteCommandUtils";
    /**
     * The timeout argument passed to every executeCommand call here, for whole commands and for
     * each STM packet alike.
     */
    private static final int COMMAND_TIMEOUT = 10000;

    private final UploadDataService service;
    private final VHProcessUtils vhProcessUtils;

    /**
     * Rows still to send, sorted by command id; executeWebCommands takes them from the front.
     */
    private List<SqLiteDeviceCommand> remoteCommands = new ArrayList<>();
    /**
     * The row being executed. It is null between commands, and saveResult clears it after writing,
     * so each row is saved once.
     */
    private SqLiteDeviceCommand currentCommand = null;
    /**
     * Set by prepareDfu and read by startDfuUpdate and startMcuMgrFirmwareUpdate.
     */
    private String dfuFilePath = null;
    /**
     * Set by prepareStmDfu and read again for every packet by StartStmDfuProcess.
     */
    private String stmFilePath = null;
    /**
     * Byte offset of the next STM chunk in the file; it is reset when the header is sent.
     */
    private int stmOffsetPosition = 0;
    private McuMgrDfuManager mcuMgrDfuManager = null;

    /**
     * Commands index (getCommandsIndex) of the remote command in progress, -1 when none.
     */
    public int commandId = -1;
    /**
     * Stored id of the running row, used in status text; 0 when no row is running.
     */
    public int smartDeviceCommandId = 0;
    public boolean isDeviceConfigurationRunning = false;
    public boolean isDeviceConfigurationChangeEnable = false;
    public boolean isDfuDeviceFound = false;
    public boolean isDfuInProgress = false;
    public boolean isInAutoDfu = false;
    /**
     * Set once any row is saved with status 1; nothing in this class clears it.
     */
    public boolean isRemoteCommandExecutedSuccessfully = false;
    /**
     * Nothing in this class sets these two flags to true. They add the standby or take-picture
     * value to the result text and are cleared by saveResult.
     */
    public boolean standByCommandExecuted = false;
    public boolean takePictureCommandExecuted = false;
    public String latestStandByValue = "";
    public String latestTakePictureValue = "";
    /**
     * 0 means the next STM_DFU acknowledgement sends the 20-byte header, 1 the next file chunk.
     */
    public int STMDfuPacketSequence = 0;
    /**
     * Compared with getLatestSTMFirmware in prepareStmDfu; while it is 0 it is below any positive
     * latest version, so the update goes ahead.
     */
    public float STMFirmwareNumber = 0;

    public RemoteCommandUtils(UploadDataService service, VHProcessUtils vhProcessUtils) {
        this.service = service;
        this.vhProcessUtils = vhProcessUtils;
    }

    /**
     * Loads the commands not executed yet for this address (colons removed, as RemoteCommandManager
     * stores it), oldest command id first. A DFU still flagged here never finished: its row is
     * closed as failed before the list is read again.
     */
    public void fetchAllRemoteCommandList(String macAddress) {
        // finishDfu also clears isDfuDeviceFound, which the resets below leave unchanged.
        if (isInAutoDfu && currentCommand != null) {
            finishDfu(false, "DFU device not found");
        }
        isInAutoDfu = false;
        isDfuInProgress = false;
        currentCommand = null;
        commandId = -1;
        smartDeviceCommandId = 0;
        remoteCommands = new ArrayList<>();
        try {
            // saveResult stamps ExecutedAt, so a row that has been saved drops out of later
            // fetches; the colon-free address is bound as a query argument.
            List<SqLiteDeviceCommand> list = new SqLiteDeviceCommand().load(service, "ExecutedAt = 0 and MacAddress = ?", new String[]{Utils.getRemoveColonMacFormat(macAddress)});
            if (list != null) {
                remoteCommands.addAll(list);
                // For example, rows with ids 7, 3 and 5 are sent as 3, 5, 7.
                remoteCommands.sort((a, b) -> Integer.compare(a.getSmartDeviceCommandId(), b.getSmartDeviceCommandId()));
            }
        } catch (Exception e) {
            // If the load fails, the queue stays empty and the next executeWebCommands ends the
            // remote list at once.
            MyBugfender.Log.e(TAG, e);
        }
        MyBugfender.Log.d(TAG, "fetchAllRemoteCommandList " + macAddress + " : " + remoteCommands.size(), Log.INFO);
    }

    public int getRemoteCommandsCount() {
        return remoteCommands.size();
    }

    /**
     * Sends the next stored command: its first byte names the command, the rest is its data. When
     * none is left the list is over and VHProcessUtils goes on with the data download.
     */
    public void executeWebCommands() {
        // The loop only goes round again for rows that are closed before being sent; a sent
        // command returns, and its answer triggers the next call.
        while (!remoteCommands.isEmpty()) {
            currentCommand = remoteCommands.remove(0);
            smartDeviceCommandId = currentCommand.getSmartDeviceCommandId();
            byte[] bytes = currentCommand.getCommandBytes();
            // Found by matching bytes[0] against Commands.getByte; a null or empty byte array
            // counts as unknown.
            Commands command = bytes == null || bytes.length == 0 ? null : getCommand(bytes[0]);
            if (command == null) {
                commandId = -1;
                // Closed as failed with index 0, so the row leaves the queue instead of blocking
                // it.
                saveResult(0, 0, "Unknown command");
                continue;
            }
            // The bytes after the code; a one-byte row sends null data, and {code, 1} gives the
            // data {1}.
            byte[] data = bytes.length > 1 ? Arrays.copyOfRange(bytes, 1, bytes.length) : null;
            commandId = command.getCommandsIndex();
            isDeviceConfigurationRunning = true;
            // commandId is already set, so prepareDfu can close this row itself when the file is
            // missing, and the loop moves on to the next row.
            if (command == Commands.SET_DEVICE_IN_DFU && !prepareDfu()) {
                continue;
            }
            // prepareStmDfu may also close the row as successful when the STM firmware is already
            // current, in which case nothing is sent.
            if (command == Commands.STM_DFU && !prepareStmDfu()) {
                continue;
            }
            if (command == Commands.SET_STANDBY_MODE && data != null) {
                // Records the requested value as text, for example data[0] == 1 gives "true", for
                // the result that updateCommandStatus builds.
                latestStandByValue = String.valueOf(data[0] == 1);
            } else if (command == Commands.ENABLE_TAKE_PICTURE && data != null) {
                latestTakePictureValue = String.valueOf(data[0] == 1);
            }
            vhProcessUtils.sendUpdate("Remote command " + command + " (" + smartDeviceCommandId + ")", true);
            // One command per call; its reply comes back through updateCommandStatus or, on
            // timeout, through isCancelCommand.
            vhProcessUtils.executeCommand(command, data, COMMAND_TIMEOUT);
            return;
        }
        // The queue is empty, so the per-command state and the configuration flag are cleared
        // before control returns to VHProcessUtils.
        currentCommand = null;
        commandId = -1;
        isDeviceConfigurationRunning = false;
        vhProcessUtils.noMoreRemoteCommand();
    }

    /**
     * Linear search over every Commands value; the first one with a matching byte wins, and null
     * means none matched.
     */
    private static Commands getCommand(byte code) {
        for (Commands command : Commands.values()) {
            if (command.getByte() == code) {
                return command;
            }
        }
        return null;
    }

    /**
     * Writes the device's answer to the running command's row and, with executeNext, sends the
     * following command. Returns false when the answer is not for the running remote command.
     */
    public boolean updateCommandStatus(Commands command, int commandIndex, ArrayList<CommandDataModel> allModels, int statusId, boolean executeNext, String result) {
        // Answers to commands that are not remote, or that arrive after the row was closed, are
        // left to the caller.
        if (currentCommand == null || commandIndex != commandId) {
            return false;
        }
        // Removes the pending timeout, so cancelCommand cannot close this row a second time.
        vhProcessUtils.mHandler.removeCallbacks(vhProcessUtils.cancelCommand);
        // A result text passed in is stored as it is; otherwise the text is built from the status
        // and the reply.
        if (result == null) {
            StringBuilder text = new StringBuilder(statusId == 1 ? "Success" : "Failed");
            if (command == Commands.SET_STANDBY_MODE && standByCommandExecuted) {
                text.append(" StandBy : ").append(latestStandByValue);
            } else if (command == Commands.ENABLE_TAKE_PICTURE && takePictureCommandExecuted) {
                text.append(" TakePicture : ").append(latestTakePictureValue);
            } else if (allModels != null) {
                // Starts at index 1 and skips the first model; for example, Data values "a", ""
                // and "b" in models 1 to 3 give "Success a b".
                for (int i = 1; i < allModels.size(); i++) {
                    if (!TextUtils.isEmpty(allModels.get(i).Data)) {
                        text.append(" ").append(allModels.get(i).Data);
                    }
                }
            }
            result = text.toString();
        }
        // Any successful command whose name starts with SET_ marks the configuration as changed.
        if (statusId == 1 && command.name().startsWith("SET_")) {
            isDeviceConfigurationChangeEnable = true;
        }
        // Saved before the next command starts, because saveResult clears currentCommand, which
        // executeWebCommands then replaces.
        saveResult(commandIndex, statusId, result);
        vhProcessUtils.sendUpdate("Remote command " + command + (statusId == 1 ? " executed" : " failed"), true);
        if (executeNext) {
            executeWebCommands();
        }
        return true;
    }

    private void saveResult(int commandIndex, int statusId, String result) {
        // Write failures are only logged; the reset below still runs, so the queue keeps moving.
        try {
            currentCommand.setExecutedAt(Utils.getUnixTime());
            currentCommand.setIsSuccess(statusId == 1);
            currentCommand.setResult(result);
            currentCommand.setSmartDeviceTypeCommandId(commandIndex);
            currentCommand.setModifiedByUserId(SPreferences.getUserId(service));
            currentCommand.save(service);
            if (statusId == 1) {
                isRemoteCommandExecutedSuccessfully = true;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        // The per-command state is cleared whether or not the save succeeded.
        standByCommandExecuted = false;
        takePictureCommandExecuted = false;
        currentCommand = null;
        commandId = -1;
        smartDeviceCommandId = 0;
    }

    /**
     * Called when a command timed out. A remote command is closed as failed and the next one
     * sent, so the connection stays open; any other command returns false.
     */
    public boolean isCancelCommand(Commands command) {
        if (command == null || currentCommand == null || command.getCommandsIndex() != commandId) {
            return false;
        }
        // Resets the packet state, so a later STM_DFU starts again from the header.
        if (command == Commands.STM_DFU) {
            STMDfuPacketSequence = 0;
        }
        // Closed with status 0 and a text such as "STM_DFU: Timed out", and then the next row is
        // sent.
        return updateCommandStatus(command, commandId, null, 0, true, command + ": Timed out");
    }

    private SqLiteSmartDeviceTypeModel getHardwareRevisionInfo() {
        // Null when there is no connection manager; both prepare methods treat null info as a
        // missing file.
        return vhProcessUtils.connectionManager != null ? vhProcessUtils.connectionManager.getHardwareRevisionInfo() : null;
    }

    /**
     * The application image SmartDeviceTypeManager downloaded for the connected device's type.
     */
    private boolean prepareDfu() {
        SqLiteSmartDeviceTypeModel info = getHardwareRevisionInfo();
        // Missing info, an empty ZIP name or an absent file all close the row as failed with the
        // current commandId and return false.
        dfuFilePath = info == null || TextUtils.isEmpty(info.getZIPFileName()) ? null
                : Constants.getBaseFolder(service) + File.separator + Utils.GetModifiedHexFileName(info.getZIPFileName(), true);
        if (dfuFilePath == null || !new File(dfuFilePath).exists()) {
            saveResult(commandId, 0, "Firmware file missing");
            return false;
        }
        return true;
    }

    private boolean prepareStmDfu() {
        SqLiteSmartDeviceTypeModel info = getHardwareRevisionInfo();
        stmFilePath = info == null || TextUtils.isEmpty(info.getSTMFileName()) ? null
                : Constants.getBaseFolder(service) + File.separator + Utils.GetModifiedHexFileName(info.getSTMFileName(), false) + ".bin";
        if (stmFilePath == null || !new File(stmFilePath).exists()) {
            saveResult(commandId, 0, "STM firmware file missing");
            return false;
        }
        // A latest version of 0 turns the check off; with a latest version of 3, an
        // STMFirmwareNumber of 3 skips the upload and 2 runs it.
        if (info.getLatestSTMFirmware() != 0 && STMFirmwareNumber >= info.getLatestSTMFirmware()) {
            saveResult(commandId, 1, "STM firmware " + STMFirmwareNumber + " already up to date");
            return false;
        }
        // Every STM run starts from the header packet.
        STMDfuPacketSequence = 0;
        return true;
    }

    /**
     * Registered only while a Nordic DFU runs; every way it can end goes through finishDfu and
     * then afterDFUConnect.
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            // Refreshed on each progress event, so the long transfer counts as activity on the
            // connection.
            vhProcessUtils.lastActivity = java.util.Calendar.getInstance();
            vhProcessUtils.sendUpdate("DFU " + percent + "%", false);
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            finishDfu(true, "DFU completed");
            vhProcessUtils.afterDFUConnect();
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            finishDfu(false, "DFU aborted");
            vhProcessUtils.afterDFUConnect();
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            finishDfu(false, "DFU error " + error + " : " + message);
            vhProcessUtils.afterDFUConnect();
        }
    };

    /**
     * The device rebooted into DFU mode and was found by the VH scan: the application image goes
     * over DfuService. Its end reconnects through afterDFUConnect.
     */
    public void startDfuUpdate(SmartDevice device) {
        try {
            vhProcessUtils.sendUpdate("DFU started " + device.getAddress(), true);
            // Retries 3 times and does not keep the bond; the firmware path is the one prepareDfu
            // set.
            DfuServiceInitiator starter = new DfuServiceInitiator(device.getAddress())
                    .setDeviceName(device.getName())
                    .setKeepBond(false)
                    .setNumberOfRetries(3);
            starter.setZip(null, dfuFilePath);
            // The DFU service shows a notification, and on Android 8 and later that needs this
            // channel to exist before the service starts.
            DfuServiceInitiator.createDfuNotificationChannel(service);
            // The listener is registered before start, so no progress or completion event is
            // missed.
            DfuServiceListenerHelper.registerProgressListener(service, dfuProgressListener);
            starter.start(service, DfuService.class);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            // A failure to start is treated like a failed DFU, and the device is reconnected.
            finishDfu(false, "DFU failed to start");
            vhProcessUtils.afterDFUConnect();
        }
    }

    private void finishDfu(boolean success, String message) {
        try {
            // This also runs when no listener was registered, for example from
            // fetchAllRemoteCommandList or the McuMgr path; any error is only logged.
            DfuServiceListenerHelper.unregisterProgressListener(service, dfuProgressListener);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        isInAutoDfu = false;
        isDfuInProgress = false;
        isDfuDeviceFound = false;
        vhProcessUtils.sendUpdate(message, true);
        // The SET_DEVICE_IN_DFU row is written only while one is still open, so a second end does
        // not write it again.
        if (currentCommand != null) {
            saveResult(Commands.SET_DEVICE_IN_DFU.getCommandsIndex(), success ? 1 : 0, message);
        }
        // On success the revision info's latest firmware is saved as this device's version, and
        // the upload broadcast is sent.
        if (success && vhProcessUtils.connectionManager != null && vhProcessUtils.connectionManager.getDevice() != null) {
            SmartDevice device = vhProcessUtils.connectionManager.getDevice();
            ((melreTiaApp) service.getApplicationContext()).getUploadFirmware().saveFirmwareVersion(service,
                    String.valueOf(vhProcessUtils.connectionManager.getHardwareRevisionInfo().getLatestFirmware()), device.getAddress());
            LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("com.zendeto.androidlelibrary.config.UPLOAD_ACTION"));
        }
    }

    /**
     * SmartBLETracker takes its image over McuMgr on the link that is already open. VHProcessUtils
     * ignores the disconnect while isDfuInProgress is set; the end reconnects through
     * afterDFUConnect.
     */
    public void startMcuMgrFirmwareUpdate() {
        // When prepareDfu fails it has already closed the row; in every case here the queue moves
        // on to the next command.
        if (!prepareDfu() || vhProcessUtils.connectionManager == null || vhProcessUtils.connectionManager.getDevice() == null) {
            executeWebCommands();
            return;
        }
        try {
            // The whole image is read into memory before the manager starts.
            byte[] firmware = readFile(dfuFilePath);
            isDfuInProgress = true;
            // This path runs on the open link and not through the DFU scan, so the auto-DFU flag
            // stays off.
            isInAutoDfu = false;
            mcuMgrDfuManager = new McuMgrDfuManager();
            mcuMgrDfuManager.start(service, vhProcessUtils.connectionManager.getDevice().getDevice(), firmware, new McuMgrDfuManager.Callback() {
                @Override
                public void onUpgradeStarted() {
                    vhProcessUtils.sendUpdate("McuMgr DFU started", true);
                }

                @Override
                public void onStateChanged(McuMgrDfuState state) {
                    vhProcessUtils.lastActivity = java.util.Calendar.getInstance();
                    vhProcessUtils.sendUpdate("McuMgr DFU " + state, false);
                }

                @Override
                public void onUpgradeCompleted() {
                    endMcuMgr(true, "McuMgr DFU completed");
                }

                @Override
                public void onUpgradeCanceled() {
                    endMcuMgr(false, "McuMgr DFU canceled");
                }

                @Override
                public void onUpgradeFailed(String errorMessage) {
                    endMcuMgr(false, "McuMgr DFU failed : " + errorMessage);
                }

                @Override
                public void onUploadProgressChanged(int sentBytes, int totalBytes) {
                    // Only refreshes lastActivity; status text comes from onStateChanged.
                    vhProcessUtils.lastActivity = java.util.Calendar.getInstance();
                }
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            endMcuMgr(false, "McuMgr DFU failed to start");
        }
    }

    private void endMcuMgr(boolean success, String message) {
        // The cleanup and reconnect run through vhProcessUtils.mHandler instead of on the thread
        // that delivered the callback.
        vhProcessUtils.mHandler.post(() -> {
            mcuMgrDfuManager = null;
            finishDfu(success, message);
            vhProcessUtils.afterDFUConnect();
        });
    }

    private static byte[] readFile(String path) throws Exception {
        File file = new File(path);
        // The buffer is sized from the file length; a stream that ends early leaves trailing
        // zeros.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream inputStream = new FileInputStream(file)) {
            int read = 0;
            // read can return fewer bytes than asked, so the loop runs until the buffer is full or
            // the stream ends.
            while (read < data.length) {
                int n = inputStream.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
        }
        return data;
    }

    /**
     * Sends one 20-byte STM packet per acknowledgement: first the header (4 bytes file size, 2
     * bytes chunk count, 2 bytes CRC, 12 zero bytes, big-endian), then the file in 20-byte chunks
     * padded with zeros. The acknowledgement after the last chunk ends the upload.
     */
    public void StartStmDfuProcess() {
        try {
            byte[] file = readFile(stmFilePath);
            int size = file.length;
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            if (STMDfuPacketSequence == 0) {
                STMDfuPacketSequence = 1;
                stmOffsetPosition = 0;
                bout.write(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(size).array());
                // The chunk count rounds up: a 45-byte file gives (45 + 19) / 20 = 3 chunks, the
                // last holding 5 bytes and 15 padding zeros.
                bout.write(ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN).putShort((short) ((size + 19) / 20)).array());
                // The short cast keeps only the low 16 bits of the CRC.
                bout.write(ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN).putShort((short) Utils.getCRC(file)).array());
                // Pads the header to 20 bytes: 4 + 2 + 2 + 12.
                bout.write(new byte[12]);
            } else {
                // Remaining bytes, capped at 20; for size 45 at offset 40 this gives 5.
                int chunk = Math.min(20, size - stmOffsetPosition);
                // Nothing left means the last chunk has been acknowledged, so the row is closed as
                // successful.
                if (chunk <= 0) {
                    StmDfuUploaded();
                    return;
                }
                bout.write(file, stmOffsetPosition, chunk);
                bout.write(new byte[20 - chunk]);
                stmOffsetPosition += chunk;
                vhProcessUtils.sendUpdate("Uploading STM Firmware File " + stmOffsetPosition + "/" + size, false);
            }
            // Each packet carries its own timeout; if one expires, isCancelCommand resets the
            // sequence.
            vhProcessUtils.executeCommand(Commands.STM_DFU, bout.toByteArray(), COMMAND_TIMEOUT);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            // A read or send failure resets the sequence and closes the row as failed before the
            // next command.
            STMDfuPacketSequence = 0;
            updateCommandStatus(Commands.STM_DFU, Commands.STM_DFU.getCommandsIndex(), null, 0, true, "Error While Upgrading STM");
        }
    }

    public void StmDfuUploaded() {
        // Reset before saving, so a later STM_DFU starts with the header.
        STMDfuPacketSequence = 0;
        updateCommandStatus(Commands.STM_DFU, Commands.STM_DFU.getCommandsIndex(), null, 1, true, "STM successfully uploaded");
    }

    public void onDestroy() {
        try {
            DfuServiceListenerHelper.unregisterProgressListener(service, dfuProgressListener);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        if (mcuMgrDfuManager != null) {
            // Cancels a running McuMgr upload and drops the manager.
            mcuMgrDfuManager.cancel();
            mcuMgrDfuManager = null;
        }
        // The queue and flags are cleared without saving, so unsent rows keep ExecutedAt 0 and are
        // fetched again on the next run.
        remoteCommands.clear();
        currentCommand = null;
        commandId = -1;
        isInAutoDfu = false;
        isDfuInProgress = false;
        STMDfuPacketSequence = 0;
    }
}
