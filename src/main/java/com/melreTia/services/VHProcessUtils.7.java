package com.melreTia.services;
import android.os.Handler;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.Common;
import com.torneren.location.GetLocationUtils;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.torneren.thirdpartysdk.thinc.callback.ThincCallback;
import com.torneren.thirdpartysdk.wellington.callback.WellingtonCallback;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Drives the per-device steps for the devices in validDevices, using currentDeviceIndex to track
 * the device being handled. All scanner, device and third-party callbacks end up here, and most
 * follow-up work is posted to mHandler.
 */
public class VHProcessUtils implements ScannerCallback, SmartDeviceCallback, WellingtonCallback, GetLocationUtils.LocationListenerUtils, ThincCallback, BrivotecCallback {

    public int currentDeviceIndex = 0;
    public List<SmartDevice> validDevices = new ArrayList<>();
    public Calendar lastActivity = null;
    private FinalStatus finalStatus;
    public enum ProcessStep {
        idle,
        scanDevices,
        updateDeviceList,
        downloadDeviceData,
        downloadWellingtonData,
        downloadThincData,
        downloadBrivotecData,
        uploadNexoData,
        uploadElstatData,
        uploadBrivotecData,
        uploadThincData,
        uploadWellingtonData,
        uploadDeviceData,
        uploadRemoteCommandData,
        uploadPings,
        uploadWellingtonDevicePings,
        uploadThincDevicePings,
        uploadBrivotecDevicePings,
        uploadNexoDevicePings,
        uploadImages,
        uploadFactorySetupData,
        checkForUpdate,
        reschedule
    }

    public Handler mHandler;
    private boolean mUpdateDisconnectStatus;

    private BluetoothLeScanner mScanner;

    public SmartDeviceManager connectionManager = null;
    private SmartDevice activeDevice = null;
    public ProcessStep currentStep = ProcessStep.idle;

    private RemoteCommandUtils remoteCommandUtils = null;

    @Override
    public void onDisconnect(SmartDevice device) {
        try {
            MyBugfender.Log.d("VHProcessUtils", "onDisconnect", Log.INFO);

           lastActivity = Calendar.getInstance();

            // Any pending command timeout is dropped so it cannot fire against a link that has
            // already closed.
            mHandler.removeCallbacks(cancelCommand);

            // During a non-auto DFU this returns before the disconnect is reported, before the
            // final status is updated and before currentDeviceIndex moves, so the DFU completion
            // path must carry the process on from here.
            if (remoteCommandUtils.isDfuInProgress && !remoteCommandUtils.isInAutoDfu) {
                MyBugfender.Log.d("VHProcessUtils", "onDisconnect: McuMgr DFU in progress, deferring to its own completion callback", Log.INFO);
                return;
            }

            if (device != null) {
                // This is a one-shot flag. It is cleared before sending, so only the first
                // disconnect after it is set reaches the UI. Later disconnects are only logged.
                if (mUpdateDisconnectStatus) {
                    mUpdateDisconnectStatus = false;
                    sendUpdate("Disconnected", true);
                } else {
                    uploadOnBugfender("Disconnected");
                }

                updateFinalStatus(activeDevice, null);
            }

            if (canRunService(getService()) && isVHRunning()) {
                if (remoteCommandUtils.isInAutoDfu) {
                    // the device rebooted into DFU mode; scan for it to continue the update
                    finalStatus = FinalStatus.DFUScanStart;
                    sendUpdate(Utils.properCaseToSentence(FinalStatus.DFUScanStart.toString()), true);
                    updateFinalStatus(activeDevice, Utils.properCaseToSentence(FinalStatus.DFUScanStart.toString()));
                    if (mScanner != null) {

                        // The found flag is cleared before scanning so that a result from an
                        // earlier scan is not reused. The scan is limited to DFU devices and runs
                        // for 120000 ms, which is two minutes.
                        remoteCommandUtils.isDfuDeviceFound = false;
                        mScanner.startScanDevice(120000, true, ScanType.DfuDevices);
                    }
                } else if (currentStep == ProcessStep.downloadDeviceData) {
                    // The index only advances while in the downloadDeviceData step. The next
                    // device is posted rather than called, so it starts after this callback
                    // returns.
                    currentDeviceIndex++;
                    MyBugfender.Log.d("VHProcessUtils", "onDisconnect currentDeviceIndex : " + currentDeviceIndex, Log.INFO);
                    mHandler.post(downloadDeviceData);
                }
            } else {
                onDestroy();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * All timeouts are in milliseconds. 10000 is 10 seconds.
     */
    private int imageDownloadTimeout = 10000;
    private int fetchDataTimeout = 10000;
    private int eraseDataTimeout = 10000;
    private int defaultCommandTimeout = 10000;

    private boolean isVHRunning = false;

    private boolean isDeviceRestart = false;

    private Commands mCurrentCommand = null;
    /**
     * The command always runs later on the handler thread, even with delay 0. timeouttime is
     * unboxed, so passing null throws inside the runnable.
     */
    public void executeCommand(final Commands command, final byte[] data, final Integer timeouttime) {

        MyBugfender.Log.d("VHProcessUtils", "executeCommand", Log.DEBUG);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentCommand = command;
                int timeout = timeouttime;
                // STM_DFU always uses Common.stmDfuCommandTimeout, whatever value the caller
                // passed.
                if (command == Commands.STM_DFU)
                    timeout = Common.stmDfuCommandTimeout;
                // The old timer is removed first, so at most one cancelCommand is pending. A
                // timeout of 0 or less leaves no timer at all.
                mHandler.removeCallbacks(cancelCommand);
                if (timeout > 0) {
                    mHandler.postDelayed(cancelCommand, timeout);
                }
                // For example, READ_AVAILABLE_UNREAD_EVENT is shown as "READ AVAILABLE UNREAD
                // EVENT".
                String commandName = command.toString().replace("_", " ");
                // The progress message is shown only while STMDfuPacketSequence is 0.
                if (remoteCommandUtils.STMDfuPacketSequence == 0)
                    sendUpdate("Executing command:" + commandName + "-" + remoteCommandUtils.smartDeviceCommandId, true);
                if (connectionManager != null)
                    connectionManager.sendCommand(command, data);
            }
        }, 0L);
    }

    @Override
    public void onData(SmartDevice device, Commands command, ArrayList<BLETagModel> allModels, ByteArrayOutputStream data) {
        MyBugfender.Log.d("VHProcessUtils", "onData", Log.INFO);
        lastActivity = Calendar.getInstance();
        // The count uses integer division. For example, 40 bytes gives 2 records, but the whole
        // buffer, including the extra 8 bytes, is still saved. If reading data throws, the count
        // stays 0 and the response is treated as no data.
        int absMaxRecord = 0;
        try {
            // each event record is 16 bytes long
            absMaxRecord = (int) (data.toByteArray().length / 16);
        } catch (Exception e) {
            MyBugfender.Log.e("VHProcessUtils",e);
        }

        mHandler.removeCallbacks(cancelCommand);

        // FETCH_DATA and CURRENT_SENSOR_DATA are remote commands. They only report raw hex and
        // never erase. Other data is saved, then erased, and the erase result continues the flow
        // in onCommandData.
        if (command == Commands.FETCH_DATA) {
            if (absMaxRecord > 0) {
                    IsEventDataAvailable = true;
                    saveDataInLocalDb(absMaxRecord, data);
                    remoteCommandUtils.updateCommandStatus(command,command.getCommandsIndex(),null,1,true,"Raw Data : "+Utils.bytesToHex(data.toByteArray()));
            } else {
                sendUpdate("No data found.", true);
                remoteCommandUtils.updateCommandStatus(command,command.getCommandsIndex(),null,1,true,"Success: FETCH_DATA successfully But Data Not Found");
            }
        } else if (command == Commands.CURRENT_SENSOR_DATA) {
            remoteCommandUtils.updateCommandStatus(command,command.getCommandsIndex(),null,1,true,"Raw Data : "+Utils.bytesToHex(data.toByteArray()));
        } else {
            if (absMaxRecord > 0) {
                IsEventDataAvailable = true;
                saveDataInLocalDb(absMaxRecord, data);
                sendUpdate("Executing erase data command", true);
                executeCommand(Commands.ERASE_EVENT_DATA, null, eraseDataTimeout);
            } else {
                sendUpdate("No data found.", true);
                downloadImageAndClockSet();
            }
        }
    }

    /**
     * Nothing is saved unless currentDeviceIndex points inside validDevices, and then
     * IsEventDataDownloaded is left unchanged. Rows are keyed by the address from validDevices,
     * not by the callback's device.
     */
    private void saveDataInLocalDb(int absMaxRecord, ByteArrayOutputStream data) {
        MyBugfender.Log.d("VHProcessUtils", "saveDataInLocalDb", Log.INFO);
        if (validDevices != null && validDevices.size() != 0 && currentDeviceIndex < validDevices.size()) {

                IsEventDataAvailable = true;
                SmartDevice currentDevice = validDevices.get(currentDeviceIndex);
                sendUpdate(absMaxRecord + " records. Saving in local DB", true);
                SqLiteDeviceData sqlDeviceData = new SqLiteDeviceData();
                sqlDeviceData.setMacAddress(currentDevice.getAddress());
                sqlDeviceData.setData(data.toByteArray());
                sqlDeviceData.save(getService());
                sendUpdate("Device data saved for MacAddress : " + currentDevice.getAddress().trim(), true);
                IsEventDataDownloaded = true;
        }
    }

    @Override
    public void onCommandData(SmartDevice device, ArrayList<CommandDataModel> allModels, ByteArrayOutputStream data) {
        MyBugfender.Log.d("VHProcessUtils", "onCommandData", Log.INFO);

        lastActivity = Calendar.getInstance();

        // Only the first model is checked to find the command, so an empty list throws here. Later
        // entries carry the payload; for example, entry 1 holds the record count.
        CommandDataModel model = allModels.get(0);

        if (model.Command == Commands.SET_DEVICE_IN_DFU) {

            MyBugfender.Log.w("VHProcessUtils", "onCommandData SET_DEVICE_IN_DFU True", Log.DEBUG);

            // SmartBLETracker devices are updated over the current link through McuMgr. Other
            // devices are flagged and disconnected. The flags must be set before disconnect()
            // because onDisconnect reads isInAutoDfu to start the DFU scan.
            if (device.getSmartDeviceType() == SmartDeviceType.SmartBLETracker) {

                remoteCommandUtils.startMcuMgrFirmwareUpdate();
                return;
            }
            remoteCommandUtils.isInAutoDfu = true;
            remoteCommandUtils.isDfuInProgress = true;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
            return;
        }

        if (model.Command == Commands.SET_STANDBY_MODE) {
            remoteCommandUtils.standByCommandExecuted = true;
            // StatusId 1 keeps the value already stored. Any other status replaces it with the
            // state the device reports.
            remoteCommandUtils.latestStandByValue = model.StatusId == 1 ? remoteCommandUtils.latestStandByValue : connectionManager.getDevice().isStandByControlStatus().toString();
        }

        if (model.Command == Commands.ENABLE_TAKE_PICTURE) {
            remoteCommandUtils.takePictureCommandExecuted = true;
            // A null take-picture state is stored as an empty string.
            remoteCommandUtils.latestTakePictureValue = model.StatusId == 1 ? remoteCommandUtils.latestTakePictureValue : connectionManager.getDevice().isTakePictureEnable() == null ? "" : connectionManager.getDevice().isTakePictureEnable().toString();
        }

        if (model.Command == Commands.STM_DFU) {
            // STM_DFU status 1 starts the transfer and status 2 marks the upload as done. Any
            // other status resets the packet sequence to 0, which turns executeCommand's messages
            // back on, and reports status 0.
            if (model.StatusId == 1) {
                remoteCommandUtils.StartStmDfuProcess();
                return;
            } else if (model.StatusId == 2) {
                remoteCommandUtils.StmDfuUploaded();
                return;
            } else {
                remoteCommandUtils.STMDfuPacketSequence = 0;
                remoteCommandUtils.updateCommandStatus(model.Command, model.Command.getCommandsIndex(), allModels, 0, true, null);
                return;
            }
        }

        MyBugfender.Log.d("VHProcessUtils", "onCommandData Command Value : " + model.Command.getCommandsIndex() + " CommandId : " + remoteCommandUtils.commandId, Log.INFO);

        // A response whose command index equals remoteCommandUtils.commandId is handled as a
        // remote command. Any other response belongs to the normal download flow in the else
        // branch.
        if (model.Command.getCommandsIndex() == remoteCommandUtils.commandId) {
            // For FETCH_DATA and CURRENT_SENSOR_DATA, StatusId 1 is only an acknowledgement. Their
            // status is reported later from onData together with the raw bytes.
            if (model.Command == Commands.FETCH_DATA) {
                if (model.StatusId == 1) {
                    MyBugfender.Log.d("VHProcessUtils", "FETCH_DATA StatusId 1", Log.INFO);
                    return;
                }

            } else if (model.Command == Commands.CURRENT_SENSOR_DATA) {
                if (model.StatusId == 1) {
                    MyBugfender.Log.d("VHProcessUtils", "CURRENT_SENSOR_DATA StatusId 1", Log.INFO);
                    return;
                }
            }
            boolean isUpdated = remoteCommandUtils.updateCommandStatus(model.Command, model.Command.getCommandsIndex(), allModels, model.StatusId, true, null);
            // If the status was not updated, control falls through to the RESET_DEVICE check at
            // the end.
            if (isUpdated) {
                return;
            }
        } else {

            if (model.Command == Commands.TAKE_PICTURE) {
                sendUpdate("Picture command result:" + model.StatusId, true);
            }

            // If the index is past the end of the list, there is no device to credit the result
            // to, so the link is closed.
            if (validDevices == null || validDevices.size() == 0 || currentDeviceIndex >= validDevices.size()) {
                MyBugfender.Log.d("VHProcessUtils", "onCommandData currentDeviceIndex : " + currentDeviceIndex, Log.INFO);

                disconnect(true);
                return;
            }
            // Despite its name, macAddress holds the serial number. It is used only in messages.
            String macAddress = validDevices.get(currentDeviceIndex).getSerialNumber();
            if (model.Command == Commands.SET_VALIDATE_PASSWORD) {
                Boolean isVerified = model.StatusId == 1;
                sendUpdate(isVerified ? "Verified" : "Incorrect. Moving to next device", true);
                if (isVerified == false) {
                    disconnect(true);
                    return;
                }
            } else if (model.Command == Commands.MODIFY_LAST_READ_EVENT_INDEX) {
                // The status is set to failed in advance. Later steps overwrite it if the download
                // goes on.
                finalStatus = FinalStatus.DataDownloadFailed;
                executeCommand(Commands.READ_AVAILABLE_UNREAD_EVENT, null, fetchDataTimeout);
            } else if (model.Command == Commands.ERASE_EVENT_DATA) {

                mHandler.removeCallbacks(cancelCommand);
                sendUpdate(macAddress + " : Data erased. Setting clock", true);

                if (model.StatusId == 0)
                    finalStatus = FinalStatus.EraseDataFailed;
                else
                    finalStatus = FinalStatus.EraseData;
                sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                updateFinalStatus(activeDevice, Utils.properCaseToSentence(finalStatus.toString()));
                downloadImageAndClockSet();
            } else if (model.Command == Commands.READ_AVAILABLE_UNREAD_EVENT || model.Command == Commands.READ_OLDEST_N_EVENT) {
                // The record count is parsed from entry 1. Text that is not a number throws
                // NumberFormatException here. For a nonzero count the timer is left running, so it
                // still guards the data arriving in onData.
                if (model.StatusId == 1 && allModels.size() > 1) {
                    int recordCount = Integer.parseInt(allModels.get(1).Data);
                    MyBugfender.Log.d("VHProcessUtils", "recordCount::"+recordCount, Log.INFO);
                    if (recordCount == 0) {
                        IsEventDataDownloaded = false;
                        mHandler.removeCallbacks(cancelCommand);
                        sendUpdate(macAddress + ": No record found.", true);
                        downloadImageAndClockSet();
                    } else {
                        IsEventDataAvailable = true;
                        IsEventDataDownloaded = false;
                        sendUpdate(String.format(macAddress + " : Fetching %d records...", recordCount), true);
                    }
                } else {
                    mHandler.removeCallbacks(cancelCommand);
                    sendUpdate(macAddress + " : Fetch command failed.", true);
                    finalStatus = FinalStatus.FetchCommandFailed;
                    updateFinalStatus(activeDevice, null);
                    downloadImageAndClockSet();
                }
            } else if (model.Command == Commands.SET_REAL_TIME_CLOCK) {
                MyBugfender.Log.d("VHProcessUtils", "Set Clock: " + model.StatusId, Log.INFO);
                statusId = model.StatusId;
                // Pending remote commands run before the clock step finishes. The status is preset
                // to failed so it stays failed if they do not complete.
                if (remoteCommandUtils.getRemoteCommandsCount() > 0) {
                    finalStatus = FinalStatus.RemoteCommandExecutionFailed;
                    remoteCommandUtils.executeWebCommands();
                    return;
                }
                noMoreRemoteCommand();
            }
        }
        if (model.Command == Commands.RESET_DEVICE) {
            disconnect(true);
        }
    }

    private int statusId = 0;
    private boolean IsImageAvailable = false;
    private boolean IsImageDownloaded = false;
    private boolean IsEventDataAvailable = false;
    private boolean IsEventDataDownloaded = false;

    /**
     * statusId 0 means the clock was not set, and any other value means it was set. The result
     * depends on which of event data and image were available and which were downloaded.
     */
    private void setDeviceStatus(int statusId) {

        if (statusId == 0) {
            if (IsEventDataAvailable == true && IsImageAvailable == true) {
                if (IsEventDataDownloaded == true && IsImageDownloaded == true) {
                    finalStatus = FinalStatus.DataAndImageDownloadedButClockNotSet;
                } else if (IsEventDataDownloaded == true && IsImageDownloaded == false) {
                    finalStatus = FinalStatus.DataDownloadedButImageDownloadFailedAndClockNotSet;
                } else if (IsEventDataDownloaded == false && IsImageDownloaded == true) {
                    finalStatus = FinalStatus.DataDownloadFailedButImageDownloadedAndClockNotSet;
                } else {
                    finalStatus = FinalStatus.DataDownloadFailedAndImageDownloadFailedAndClockNotSet;
                    // RemoteCommandExecuted can override the status only when everything failed or
                    // there was nothing to download.
                    RemoteCommandExecuted();
                }
            } else if (IsEventDataAvailable == true && IsImageAvailable == false) {
                if (IsEventDataDownloaded == true) {
                    finalStatus = FinalStatus.DataDownloadedButClockNotSet;
                } else {
                    finalStatus = FinalStatus.DataDownloadFailedAndClockNotSet;
                }
            } else if (IsEventDataAvailable == false && IsImageAvailable == true) {
                if (IsImageDownloaded == true) {
                    finalStatus = FinalStatus.ImageDownloadedButClockNotSet;
                } else {
                    finalStatus = FinalStatus.ImageDownloadFailedAndClockNotSet;
                }
            } else {
                // activeDevice is dereferenced here without a null check.
                if (SmartDeviceType.isSmartCameraVision(activeDevice.getSmartDeviceType())) {
                    finalStatus = FinalStatus.SkippedNoDataAndImageAlsoClockNotSet;
                } else {
                    finalStatus = FinalStatus.SkippedNoDataAlsoClockNotSet;
                }
                RemoteCommandExecuted();
            }
        } else {
            if (IsEventDataAvailable == true && IsImageAvailable == true) {
                if (IsEventDataDownloaded == true && IsImageDownloaded == true) {
                    finalStatus = FinalStatus.DataAndImageDownloadedAndClockSet;
                } else if (IsEventDataDownloaded == true && IsImageDownloaded == false) {
                    finalStatus = FinalStatus.DataDownloadedButImageDownloadFailedAndClockSet;
                } else if (IsEventDataDownloaded == false && IsImageDownloaded == true) {
                    finalStatus = FinalStatus.DataDownloadFailedButImageDownloadedAndClockSet;
                } else {
                    finalStatus = FinalStatus.DataDownloadFailedAndImageDownloadFailedButClockSet;
                    RemoteCommandExecuted();
                }
            } else if (IsEventDataAvailable == true && IsImageAvailable == false) {
                if (IsEventDataDownloaded == true) {
                    finalStatus = FinalStatus.DataDownloadedAndClockSet;
                } else {
                    finalStatus = FinalStatus.DataDownloadedFailedButClockSet;
                }
            } else if (IsEventDataAvailable == false && IsImageAvailable == true) {
                if (IsImageDownloaded == true) {
                    finalStatus = FinalStatus.ImageDownloadedAndClockSet;
                } else {
                    finalStatus = FinalStatus.ImageDownloadedFailedButClockSet;
                }
            } else {
                if (SmartDeviceType.isSmartCameraVision(activeDevice.getSmartDeviceType())) {
                    finalStatus = FinalStatus.SkippedNoDataAndImageButClockSet;
                } else {
                    finalStatus = FinalStatus.SkippedNoDataButClockSet;
                }
                RemoteCommandExecuted();
            }
        }
        sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
        updateFinalStatus(activeDevice, Utils.properCaseToSentence(finalStatus.toString()));

        // The listed tag types are restarted instead of disconnected. isDeviceRestart is set
        // before the command is sent, and this path needs a connectionManager.
        if (activeDevice != null && (activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag3G ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4G ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4GV2 ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5GS ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5G ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag3G_V3 ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4G_V3 ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4GS_V3 ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5GS_V3 ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5G_V3 ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.TemperatureTracker ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.DoitBeacon) && connectionManager != null) {
            isDeviceRestart = true;
            sendUpdate("Restart Device", true);
            executeCommand(Commands.RESTART_DEVICE, null, defaultCommandTimeout);
        } else {
            disconnect(false);
        }
    }

    /**
     * This is a one-shot flag: it is cleared once it has been turned into the final status.
     */
    private void RemoteCommandExecuted() {
        if (remoteCommandUtils.isRemoteCommandExecutedSuccessfully) {
            remoteCommandUtils.isRemoteCommandExecutedSuccessfully = false;
            finalStatus = FinalStatus.RemoteCommandExecuted;
        }
    }

    @Override
    public void onImageDownloadProgress(SmartDevice device, int downloadBytes, int totalBytes) {

       MyBugfender.Log.w("VHProcessUtils","onImageDownloadProgress",android.util.Log.INFO);

        lastActivity = Calendar.getInstance();
        // Each progress call restarts the timeout, so the 10000 ms limits the gap between chunks,
        // not the whole image.
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
            mHandler.postDelayed(cancelCommand, imageDownloadTimeout);
        }

        // For example, 300/1000 notifies and 250/1000 does not. The last chunk always notifies.
        if (downloadBytes % 100 == 0 || downloadBytes == totalBytes) {
            String message = "Image Download:" + downloadBytes + "/" + totalBytes;
            String macAddress = device != null ? "VirtualHub Service " + device.getAddress().trim() : "VirtualHub Service";
            NotificationProgressUpdate(macAddress, "Image Download", message, device, downloadBytes, totalBytes);
        }
    }

}
