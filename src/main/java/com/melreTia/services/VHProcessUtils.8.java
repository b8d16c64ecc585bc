package com.melreTia.services;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.Common;
import com.melreTia.main.VirtualHubUpdateData;
import com.melreTia.main.VirtualHubUpdateType;
import com.melreTia.main.home.HomeActivity;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.torneren.location.GetLocationUtils;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.torneren.thirdpartysdk.thinc.callback.ThincCallback;
import com.torneren.thirdpartysdk.wellington.callback.WellingtonCallback;
import com.torneren.thirdpartysdk.wellington.sqlite.SqLiteWellingtonDevicePingModel;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.FileUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteLocalImageModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import okhttp3.RequestBody;
import org.json.JSONObject;

/**
 * One object serves as scanner, device, third-party and location callback and moves through
 * ProcessStep by posting nextStep on mHandler. Most paths use mHandler without a null check, so it
 * must be set before scanning or downloading starts.
 */
public class VHProcessUtils  implements ScannerCallback, SmartDeviceCallback, WellingtonCallback, GetLocationUtils.LocationListenerUtils, ThincCallback, BrivotecCallback
    {

        private FinalStatus finalStatus;

        public Handler mHandler;

        private RemoteCommandUtils remoteCommandUtils = null;

        /**
         * Indexes validDevices. onImageDownloadCompleted reads that list at this index, so it must
         * stay in range while a device is being served.
         */
        public int currentDeviceIndex = 0;

        private List<SmartDevice> scannedDevices = new ArrayList<>();
        public List<SmartDevice> validDevices = new ArrayList<>();
        /**
         * Refreshed by nearly every callback and task, so it records when the process last made
         * progress.
         */
        public Calendar lastActivity = null;

        /**
         * Maximum gap, in milliseconds, between data progress events before cancelCommand runs;
         * 10000 is ten seconds.
         */
        private int fetchDataTimeout = 10000;

        private boolean isVHRunning = false;

        private String hubMacAddress = null;

        public enum ProcessStep
        {
            idle, scanDevices, updateDeviceList, downloadDeviceData,downloadWellingtonData, downloadThincData,downloadBrivotecData, uploadNexoData, uploadElstatData, uploadBrivotecData, uploadThincData, uploadWellingtonData, uploadDeviceData, uploadRemoteCommandData, uploadPings, uploadWellingtonDevicePings, uploadThincDevicePings, uploadBrivotecDevicePings, uploadNexoDevicePings, uploadImages, uploadFactorySetupData, checkForUpdate, reschedule,
        }

        private SmartDevice activeDevice = null;

        /**
         * A mismatch between this and the step a callback expects is only logged; the flow still
         * posts nextStep.
         */
        public ProcessStep currentStep = ProcessStep.idle;

        private int statusId = 0;

        private boolean IsImageDownloaded = false;

        @Override
        public void onImageDownloadCompleted(SmartDevice device, boolean isSuccess, ByteArrayOutputStream out)
        {
            MyBugfender.Log.w("VHProcessUtils", "onImageDownloadCompleted", 4);
            lastActivity = Calendar.getInstance();
            if (mHandler != null)
            {
                // The image arrived, so the pending timeout for this download must not fire.
                mHandler.removeCallbacks(cancelCommand);
                SmartDevice localDevice = validDevices.get(currentDeviceIndex);
                // With no device at the current index, the step still advances by posting
                // nextStep, so the process does not stall on this callback.
                if (localDevice == null)
                {
                    if (currentStep != ProcessStep.downloadDeviceData)
                    {
                        
                        MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                    }
                    mHandler.post(nextStep);
                    MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    return;
                }
                if (isSuccess)
                {
                    byte[] data = out.toByteArray();
                    SqLiteLocalImageModel save = new SqLiteLocalImageModel();
                    save.setMacAddress(localDevice.getAddress());
                    save.setImage(data);
                    // The raw image bytes are stored keyed by the device MAC address taken from
                    // validDevices.
                    save.save(getService());
                    
                    String msg = "Image Saved";
                    sendUpdate(msg, true);
                    
                    finalStatus = FinalStatus.ImageDownload;
                    sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                    updateFinalStatus(activeDevice, Utils.properCaseToSentence(finalStatus.toString()));
                    IsImageDownloaded = true;

                    // Image download mode 1 downloads images one after another
                    if (SPreferences.getImageDownloadMode(getService()) == 1)
                    {
                        MyBugfender.Log.d("VHProcessUtils", "Multiple Image Download Call", 4);
                        downloadImageAndClockSet();
                        return;
                    }
                    Vibrate(SPreferences.getUseNotificationVibration(getService())
                                    , SPreferences.getUseNotificationSound(getService()));
                    
                    setDeviceStatus(statusId);
                }
                else
                {
                    finalStatus = FinalStatus.ImageDownloadFailed;
                    sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                    updateFinalStatus(activeDevice, Utils.properCaseToSentence(finalStatus.toString()));
                    Vibrate(SPreferences.getUseNotificationVibration(getService())
                            , SPreferences.getUseNotificationSound(getService()));
                    
                    setDeviceStatus(statusId);
                    IsImageDownloaded = false;
                }
            }
        }
        
        private class UploadWellingtonPingData extends AsyncTask<String , String, Boolean>
        {
            private String filePath;

            private List<SqLiteWellingtonDevicePingModel> sqLiteWellingtonDevicePingModelList = null;

            @Override
            protected Boolean doInBackground(String... voids) {
                lastActivity = Calendar.getInstance();
                boolean isUploaded = false;
                if (Utils.isNetworkAvailable(getService())) {
                    try {
                        sqLiteWellingtonDevicePingModelList = new SqLiteWellingtonDevicePingModel().list(getService());

                        // Returns false when there is no network or no stored ping, and
                        // onPostExecute then moves to the next step.
                        if (sqLiteWellingtonDevicePingModelList == null || sqLiteWellingtonDevicePingModelList.isEmpty()) {
                            return Boolean.valueOf(false);
                        }
                        SqLiteWellingtonDevicePingModel pingModel;
                        // Only the first stored ping is sent per task run. The remaining rows are
                        // picked up by the chained run from onPostExecute.
                        pingModel = sqLiteWellingtonDevicePingModelList.get(0);

                        filePath = getWellingtonDevicePath(pingModel);


                        if (!TextUtils.isEmpty(filePath)) {
                            String baseURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                            VHApiCallbackImpl hubApiCallback = new VHApiCallbackImpl(baseURL,getService());
                            VHCommonApi localWellingtonApiClient = new VHCommonApi();
                            Map<String, RequestBody> params = new HashMap<>();
                            // This form part marks the upload as ping data rather than device
                            // data.
                            params.put("isPingData", hubApiCallback.createStringPart("1"));
                            HttpModel Response = localWellingtonApiClient.getUploadThirdPartyDeviceDataResponse(getService(),
                                    hubApiCallback, hubMacAddress, filePath, params, 1, pingModel.getDeviceSerialNumber());
                            // The JSON file is deleted after any 200 response, but the ping row is
                            // deleted only when the body reports success. A 200 without success
                            // returns false, so the row stays, and onPostExecute moves on to the
                            // next step instead of retrying.
                            if (Response != null && Response.getStatusCode() == 200) {
                                try{
                                    File file=new File(filePath);
                                    FileUtils.deleteFile(file, null);
                                    Log.i("VHProcessUtils", "Deleting Wellington Ping JSON File");

                                    if (!TextUtils.isEmpty(Response.getResponse()) ) {
                                        JSONObject pingResponse = new JSONObject(Response.getResponse());
                                        if (pingResponse.optBoolean("success")) {
                                            pingModel.delete(getService());

                                            Log.i("VHProcessUtils", "Wellington Ping Uploaded");
                                            return true;
                                        }
                                    }
                                }catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }else{
                                Log.i("VHProcessUtils", "!Response.isSuccess");
                                {
                                    try
                                    {
                                        File file=new File(filePath);
                                        if (FileUtils.deleteFile(file, null)){
                                            MyBugfender.Log.d("VHProcessUtils","Deleting Wellington Ping JSON File",4);
                                        }
                                    }catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }

                            MyBugfender.Log.d("VHProcessUtils", "Upload Wellington Ping Request Generated toUpload", 4);
                        } catch(Exception e){
                            MyBugfender.Log.e("VHProcessUtils", "Could Not UploadWellingtonPingData", e);
                        }
                        MyBugfender.Log.d("VHProcessUtils", "Wellington Ping Data Not Available For Upload", 4);


                    }
                    return isUploaded;
                }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // On success the table is listed again, and another upload task starts while rows
                // remain. This drains the table one ping per task. Both branches end by posting
                // nextStep; the step check only logs.
                if (result.booleanValue()) {
                    lastActivity = Calendar.getInstance();
                    sendUpdate("Wellington pings uploaded successfully", true);
                    sqLiteWellingtonDevicePingModelList = new SqLiteWellingtonDevicePingModel().list(getService());
                    if (sqLiteWellingtonDevicePingModelList.size() > 0) {
                        uploadWellingtonPing();
                        return;
                    }
                    if (currentStep != ProcessStep.uploadWellingtonDevicePings) {
                        MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                    }
                    mHandler.post(nextStep);
                    MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    return;
                }
                lastActivity = Calendar.getInstance();
                if (currentStep != ProcessStep.uploadWellingtonDevicePings) {
                    MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                }
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }

        private BluetoothLeScanner mScanner;

        @Override
        public synchronized void onDeviceFound(BluetoothLeScanner scanner
                , BluetoothLeDeviceStore store, SmartDevice device, Context context, boolean isScanning
                    , SmartDeviceModel model)

        {
            // When the service cannot run, or the hub is not running, the object is torn down. A
            // late scan result therefore stops the process instead of being ignored.
            if (canRunService(getService())) {
                if (isVHRunning()) {
                    lastActivity = Calendar.getInstance();
                    if (device != null && store != null) {
                        if (device.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE)
                        {
                            // A device seen during an auto DFU scan ends the scan immediately and
                            // hands that device to startDfuUpdate. isDfuDeviceFound is set first
                            // so that stopScanProcess does not report the scan as a failure.
                            if (mScanner != null && remoteCommandUtils.isInAutoDfu && mScanner.getScanType() == ScanType.DfuDevices)
                            {
                                remoteCommandUtils.isDfuDeviceFound = true;
                                mScanner.stopScanDevice();
                                
                                if(activeDevice != null) {
                                    sendUpdate("Found DFU device. Name : " + device.getName() + " Address : " + device.getAddress().trim(), true);
                                }
                                
                                remoteCommandUtils.startDfuUpdate(device);
                                return;
                            }
                        }
                        else if (device.getBLEType() == SmartDevice.BLETYPE.WELLINGTON_DEVICE)
                        {

                        }
                        String vhMessage = "Found " + store.getDeviceList().size() + " devices. Latest: " + device.getName() + " " + device.getAddress().trim();
                        sendUpdate(vhMessage, false);
                        updateVirtualHubStatus(getApplicationContext(), device, VirtualHubUpdateType.ScanRecord, null);
                        return;
                    }
                    return;
                }
            }
            onDestroy();
        }


        @Override
        public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean isScanning) {
            Log.d("VHProcessUtils", "onScanFinished");
            stopScanProcess(store);
        }

        @Override
        public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean isScanning, int errorCode) {

            // With no HomeActivity instance, the process exits instead of broadcasting. Otherwise
            // the error code is broadcast and the same path as a normal scan finish runs, so the
            // step advances with whatever the store holds.
            if (HomeActivity.homeActivity == null)
            {
                MyBugfender.Log.d("VHProcessUtils", "System Exit on home activity reference is null");
                System.exit(0);
                return;
            }
            Intent blueToothErrorIntent = new Intent("action_ble_error");
            blueToothErrorIntent.putExtra("key_ble_error", errorCode);
            LocalBroadcastManager.getInstance(context).sendBroadcast(blueToothErrorIntent);
            MyBugfender.Log.d("VHProcessUtils", "Scanning issue found sending broadcast from VH.");
            stopScanProcess(store);
        }

        private void stopScanProcess(BluetoothLeDeviceStore store) {
            if (canRunService(getService()) && isVHRunning()) {
                lastActivity = Calendar.getInstance();
                BluetoothLeScanner bluetoothLeScanner = mScanner;
                if (bluetoothLeScanner != null) {
                    // For a DFU scan, nextStep is never posted here. If no DFU device turned up,
                    // afterDFUConnect takes over. If one was found, the flag is cleared so the
                    // next DFU scan starts from not found.
                    if (bluetoothLeScanner.getScanType() == ScanType.DfuDevices)
                    {
                        MyBugfender.Log.d("VHProcessUtils", "DFU Scan Stop.", 4);
                        if (!remoteCommandUtils.isDfuDeviceFound) {
                            if(activeDevice != null) {
                                sendUpdate("Trying to Scan DFU Device 2 Minutes but Device is not found.", true);
                            }
                            afterDFUConnect();
                            return;
                        }
                        remoteCommandUtils.isDfuDeviceFound = false;
                    }
                    else
                    {
                        if (store != null) {
                            // The device list is taken from the store only when the scan ends, not
                            // in onDeviceFound. nextStep is posted even if store is null, so the
                            // flow still advances. If mScanner is null, nothing is posted and the
                            // step does not advance.
                            scannedDevices = store.getDeviceList();
                            if (currentStep != ProcessStep.scanDevices) {
                                MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                            }
                        }

                        mHandler.post(nextStep);
                        MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    }
                }
            } else {
                onDestroy();
            }
        }

        
        
        private synchronized void updateVirtualHubDataStatus(SmartDevice device, int dataIndex, int dataCount) {
            if (device == null) {
                return;
            }

            // These device types report every record. Others report at multiples of 100 and at the
            // end; with 250 records, updates come at 0, 100, 200 and 250.
            if (device.getSmartDeviceType() == SmartDeviceType.ThincBeacon
                    || device.getSmartDeviceType() == SmartDeviceType.NexoEMS100
                    || device.getSmartDeviceType() == SmartDeviceType.NexoEMS3000) {
                String vhMessage = "Data Download" + ":" + dataIndex + "/" + dataCount;
                String body = "Data Download";
                String title = (device != null ? "VirtualHub Service" + " " + device.getAddress().trim() : "VirtualHub Service");
                NotificationProgressUpdate(title, body, vhMessage, device, dataIndex, dataCount);
            } else if ((dataIndex % 100) == 0 || dataIndex == dataCount) {
                // Other devices report progress only every 100 records and at the end
                String vhMessage = "Data Download" + ":" + dataIndex + "/" + dataCount;
                String body = "Data Download";
                String title = (device != null ? "VirtualHub Service" + " " + device.getAddress().trim() : "VirtualHub Service");
                NotificationProgressUpdate(title, body, vhMessage, device, dataIndex, dataCount);
            }
        }        
        
        private synchronized void NotificationProgressUpdate(final String title, final String body, final String message, final SmartDevice data, final int dataIndex, final int dataCount)
        {
            lastActivity = Calendar.getInstance();
            // Skips only when there is neither a device nor a count. A device with zero counts
            // still gets the notification and message.
            if ((data == null && dataCount == 0 )) {
                return;
            }
            
            
            mHandler.post(() -> {
                try {
                    getService().showNotification(title, body, dataIndex, dataCount, true);
                    final Date date = Calendar.getInstance().getTime();
                    Common.addToMessageList("VHProcessUtils", date, message);
                    Common.updateVirtualHubStatus(new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(date) + " " + message);
                    if (data != null) {
                        updateVirtualHubStatus(data, message);
                    }
                    // This is checked when the posted task runs, not when it is posted, so the
                    // status is reset if the process went idle in between.
                    if (currentStep == ProcessStep.idle) {
                        Common.resetVirtualHubStatus();
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e("VHProcessUtils", ex);
                }
            });
            
            VirtualHubUpdateData updateData = new VirtualHubUpdateData();
            updateData.DataIndex = dataIndex;
            updateData.DataCount = dataCount;
            // A 0/0 progress carries no data-download information, so only the notification part
            // is sent.
            if (dataIndex != 0 || dataCount != 0) {
                updateVirtualHubStatus(getApplicationContext(), data, VirtualHubUpdateType.DataDownload, updateData);
            }
            
        }


        
        private synchronized void updateVirtualHubImageStatus(SmartDevice data, String imageDownloadStatus) {
            VirtualHubUpdateData updateData = new VirtualHubUpdateData();
            updateData.ImageStatus = imageDownloadStatus;
            updateVirtualHubStatus(getApplicationContext(), data, VirtualHubUpdateType.ImageDownload, updateData);
        }

        private synchronized void updateVirtualHubStatus(SmartDevice data, String deviceStatus) {
            VirtualHubUpdateData updateData = new VirtualHubUpdateData();
            updateData.DeviceStatus = deviceStatus;
            updateVirtualHubStatus(getApplicationContext(), data, VirtualHubUpdateType.Message, updateData);
        }

        private void updateVirtualHubStatus(final Context context, final SmartDevice device, final VirtualHubUpdateType updateType, final VirtualHubUpdateData updateData) {
            // Common is updated on the handler's thread, not on the calling callback thread.
            mHandler.post(() -> Common.updateVirtualHubStatus(context, device, updateType, updateData));
        }

        private void updateFinalStatus(SmartDevice device, String deviceStatus) {
            // Nothing is shown until a final status has been set. A null deviceStatus falls back
            // to the sentence form of finalStatus.
            if (finalStatus == null) {
                return;
            }
            VirtualHubUpdateData updateData = new VirtualHubUpdateData();
            if (deviceStatus == null) {
                deviceStatus = Utils.properCaseToSentence(finalStatus.toString());
            }
            updateData.DeviceStatus = deviceStatus;
            // Statuses not listed in the switch keep this default colour.
            updateData.Color = "#000000";
            switch (finalStatus) {
                case DFUScanStart:
                case ImageUploaded:
                case DataUploaded:
                case Connecting:
                    updateData.Color = "#0000FF";
                    break;

                case DataAndImageDownloadedAndClockSet:
                case ImageDownloadedAndClockSet:
                case ImageDownload:
                case DataDownloadedAndClockSet:
                case DataDownloaded:
                case EraseData:
                    updateData.Color = "#FF6D01";
                    break;

                case ConnectionFailed:
                case PasswordWrong:
                case ForcedToDisconnect:
                case DataDownloadFailed:
                case FetchCommandFailed:
                case ImageDownloadFailed:
                case RemoteCommandExecutionFailed:
                case DataUploadFailed:
                case ImageUploadFailed:
                case DataDownloadFailedAndClockNotSet:
                case ImageDownloadFailedAndClockNotSet:
                case DataDownloadFailedAndImageDownloadFailedButClockSet:
                case DataDownloadFailedAndImageDownloadFailedAndClockNotSet:
                case EraseDataFailed:
                    updateData.Color = "#FF0000";
                    break;

                case DataDownloadedButImageDownloadFailedAndClockSet:
                case DataDownloadFailedButImageDownloadedAndClockSet:
                case DataDownloadedFailedButClockSet:
                case ImageDownloadedFailedButClockSet:
                case ImageDownloadedButClockNotSet:
                case DataDownloadedButClockNotSet:
                case DataAndImageDownloadedButClockNotSet:
                case DataDownloadFailedButImageDownloadedAndClockNotSet:
                case DataDownloadedButImageDownloadFailedAndClockNotSet:
                    updateData.Color = "#00CCFF";
                    break;

                case SkippedDueToDistance:
                case SkippedNoData:
                case SkippedNoDataButClockSet:
                case SkippedNoDataAlsoClockNotSet:
                case SkippedNoDataAndImageButClockSet:
                case SkippedNoDataAndImageAlsoClockNotSet:
                    updateData.Color = "#FF06E4";
                    break;

                case RemoteCommandExecuted: {
                    updateData.Color = "#D201FF";
                }
                break;

            }

            // A failure status is shown as executed when remoteCommandUtils reports success. The
            // flag is cleared so the override applies to this one update only.
            if (finalStatus == FinalStatus.RemoteCommandExecutionFailed && remoteCommandUtils.isRemoteCommandExecutedSuccessfully) {

                updateData.DeviceStatus = "Remote Command Executed";
                updateData.Color = "#D201FF";

                remoteCommandUtils.isRemoteCommandExecutedSuccessfully = false;
            }


            updateVirtualHubStatus(getApplicationContext(), device, VirtualHubUpdateType.Message, updateData);
        }

        @Override
        public synchronized void onDataProgress(SmartDevice device, int dataIndex, int dataCount) {
            MyBugfender.Log.d("VHProcessUtils", "onDataProgress currentIndex:" + dataIndex + " totalCount:" + dataCount, 4);
            // Each progress event cancels the pending cancelCommand and, while records remain,
            // posts it again after fetchDataTimeout. A download is therefore cancelled only when
            // no record arrives for that long. At completion, when dataIndex equals dataCount, no
            // timer is left pending.
            mHandler.removeCallbacks(cancelCommand);

            if (dataIndex < dataCount) {
                mHandler.postDelayed(cancelCommand, fetchDataTimeout);
            }

            if (dataIndex == dataCount) {
                mHandler.removeCallbacks(cancelCommand);
            }
            updateVirtualHubDataStatus(activeDevice, dataIndex, dataCount);
        }

        /**
         * These callbacks are required by the implemented interfaces and are deliberately left
         * empty.
         */
        @Override
        public void isPasswordFailed(SmartDevice device) {
        }

        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onNewPasswordSet(SmartDevice device, boolean syncResponse) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onTimeStampChanged(SmartDevice device, boolean syncResponse) {
        }

        @Override
        public void onUpdateRssi(SmartDevice smartDevice, int i, int i2, double v, String name) {
        }
    }
