package com.melreTia.services;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.google.gson.Gson;
import com.torneren.location.GetLocationUtils;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.torneren.thirdpartysdk.brivotec.sqlite.SqLiteBrivotecModel;
import com.torneren.thirdpartysdk.thinc.callback.ThincCallback;
import com.torneren.thirdpartysdk.wellington.callback.WellingtonCallback;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.FileUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceCommand;
import com.zendeto.androidlelibrary.sqlite.SqLiteFactorySetupModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteLocalImageModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONObject;

public class VHProcessUtils implements ScannerCallback, SmartDeviceCallback, WellingtonCallback, GetLocationUtils.LocationListenerUtils, ThincCallback, BrivotecCallback {
    public Handler mHandler;

    public enum ProcessStep {idle, scanDevices, updateDeviceList, downloadDeviceData, downloadWellingtonData, downloadThincData, downloadBrivotecData, uploadNexoData, uploadElstatData, uploadBrivotecData, uploadThincData,
        uploadWellingtonData, uploadDeviceData, uploadRemoteCommandData, uploadPings, uploadWellingtonDevicePings, uploadThincDevicePings, uploadBrivotecDevicePings, uploadNexoDevicePings, uploadImages, uploadFactorySetupData, checkForUpdate, reschedule}
    private enum FinalStatus {Connecting, EraseData, EraseDataFailed, DFUScanStart, DataAndImageDownloadedAndClockSet, DataDownloadedButImageDownloadFailedAndClockSet,
        DataDownloadFailedButImageDownloadedAndClockSet, DataDownloadFailedAndImageDownloadFailedButClockSet, DataDownloadedAndClockSet, DataDownloadedFailedButClockSet,
        ImageDownloadedAndClockSet, ImageDownloadedFailedButClockSet, SkippedNoDataAndImageButClockSet, SkippedNoDataButClockSet, DataAndImageDownloadedButClockNotSet,
        DataDownloadedButImageDownloadFailedAndClockNotSet, DataDownloadFailedButImageDownloadedAndClockNotSet, DataDownloadFailedAndImageDownloadFailedAndClockNotSet,
        DataDownloadedButClockNotSet, DataDownloadFailedAndClockNotSet, ImageDownloadedButClockNotSet, ImageDownloadFailedAndClockNotSet, SkippedNoDataAndImageAlsoClockNotSet,
        SkippedNoDataAlsoClockNotSet, RemoteCommandExecuted, RemoteCommandExecutionFailed, FetchCommandFailed, DataDownloaded, DataDownloadFailed, DataUploaded, DataUploadFailed,
        ConnectionFailed, PasswordWrong, SkippedDueToDistance, SkippedNoData, ImageUploaded, ImageUploadFailed, ImageDownload, ImageDownloadFailed, ForcedToDisconnect}
    public Calendar lastActivity = null;
    private String hubMacAddress = null, version = null;
    private byte hubMacAddressHex[];
    public ProcessStep currentStep = ProcessStep.idle;
    

    // region FUNCTIONS
    private List<SqLiteBrivotecModel> uploadBrivotecDeviceDatalist = new ArrayList<>();
    private int UploadBrivotecDeviceDataIndex = 0;
    private int FailureBrivotecDeviceDataSkipCount = 0;
    
    /**
     * Uploads stored Brivotec records one per run, walking the list by UploadBrivotecDeviceDataIndex,
     * and chains itself from onPostExecute until the index passes the end of the list.
     */
    private class UploadBrivotecDeviceData extends AsyncTask<String, String, Boolean> {
        private SqLiteBrivotecModel sqLiteBrivotecModel = null;
        private String MacAddress = null;
        @Override
        protected Boolean doInBackground(String... strings) {
            // Stamped first so a slow upload still shows recent activity.
            lastActivity = Calendar.getInstance();
            if (Utils.isNetworkAvailable(getService())) {
                try {
                    if (uploadBrivotecDeviceDatalist != null) {
                        // The table is queried only while the cached list is empty; after that the
                        // same snapshot is walked by index, so rows added mid-pass wait for a
                        // later pass.
                        if (uploadBrivotecDeviceDatalist.size() == 0) {
                            uploadBrivotecDeviceDatalist = new SqLiteBrivotecModel().list(getService());
                        }
                    }
                    if (uploadBrivotecDeviceDatalist.size() > 0) {
                        if (UploadBrivotecDeviceDataIndex < uploadBrivotecDeviceDatalist.size()) {
                            sqLiteBrivotecModel = uploadBrivotecDeviceDatalist.get(UploadBrivotecDeviceDataIndex);
                            MacAddress = sqLiteBrivotecModel.getDeviceMacAddress();
                            sendUpdate("Uploading BrivotecPJBT Data ID : " + sqLiteBrivotecModel.getId() + " MacAddress : " + sqLiteBrivotecModel.getDeviceMacAddress(), true);

                            String baseURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                            VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(baseURL, getService());
                            VHCommonApi api = new VHCommonApi();
                            Map<String, RequestBody> values = new HashMap<>();
                            values.put("isBrivotecData", apiCallback.createStringPart("1"));
                            values.put("LastEventsAndStatsTimestamp", apiCallback.createStringPart(sqLiteBrivotecModel.getLastRecordEventTime()));

                            // Sends the record's JSON file with the two form fields above; the
                            // trailing 1 and MacAddress go with the request for this one device.
                            HttpModel httpModel = api.getUploadThirdPartyDeviceDataResponse(getService(), apiCallback, hubMacAddress, sqLiteBrivotecModel.getJSONFilePath(), values, 1, MacAddress);
                            if (httpModel != null) {
                                MyBugfender.Log.e("VHProcessUtils", "Brivotec StatusCode : " + httpModel.getStatusCode() + " Response : " + httpModel.getResponse(), httpModel.getException());
                                // A record counts as uploaded only on HTTP 200 with a non-empty
                                // body whose "success" is true; any other outcome falls through to
                                // false and is treated as a failure.
                                if (httpModel.getStatusCode() == 200) {
                                    if (!TextUtils.isEmpty(httpModel.getResponse())) {
                                        JSONObject jsonObject = new JSONObject(httpModel.getResponse());

                                        if (jsonObject.has("success")){
                                            if (jsonObject.getBoolean("success")) {
                                                // Read the path before deleting the row, because the
                                                // file is removed afterwards using this value.
                                                String filePath = sqLiteBrivotecModel.getJSONFilePath();
                                                sendUpdate("Uploaded BrivotecPJBT Data ID : " + sqLiteBrivotecModel.getId() + " MacAddress : " + sqLiteBrivotecModel.getDeviceMacAddress() + " Successfully", true);
                                                sendUpdate("Deleting BrivotecPJBT Uploaded Device Data", true);
                                                sqLiteBrivotecModel.delete(getService());

                                                if (!TextUtils.isEmpty(filePath)) {
                                                    try {
                                                        // A failed file delete is only logged; the row is
                                                        // already gone, so the file is not retried.
                                                        if (FileUtils.deleteFile(new File(filePath), null)) {
                                                            sendUpdate("Deleting BrivotecPJBT Uploaded JSON File", false);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // Advance only on success; failures advance the
                                                // index in onPostExecute after the retry.
                                                UploadBrivotecDeviceDataIndex++;
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e("VHProcessUtils", "Error uploading BrivotecPJBT data", e);
                    sendUpdate("Error uploading BrivotecPJBT data " + e.toString(), false);
                }
            }
            // Also returned with no network, so being offline uses up the same retry budget as a
            // server failure.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            lastActivity = Calendar.getInstance();

            // Runs on the main thread and decides whether to go to the next record, retry the same
            // one, or hand over to the next step.
            if (result) {
                FailureBrivotecDeviceDataSkipCount = 0;
                BrivotecUploaded(MacAddress, true, null);
                callUploadBrivotecDeviceData();
            } else {
                if (uploadBrivotecDeviceDatalist.size() > 0) {
                    if (UploadBrivotecDeviceDataIndex < uploadBrivotecDeviceDatalist.size()) {
                        FailureBrivotecDeviceDataSkipCount++;
                        MyBugfender.Log.d("VHProcessUtils", "Failure BrivotecDeviceData Skip Count : " + FailureBrivotecDeviceDataSkipCount, Log.INFO);
                        // Each record gets two tries: the first failure re-runs the same index,
                        // the second reports the failure, resets the counter and skips ahead. The
                        // record stays in the table for a later pass.
                        if (FailureBrivotecDeviceDataSkipCount > 1) {
                            String error = null;
                            if (!Utils.isNetworkAvailable(getService())) {
                                error = "Upload Failure : No Internet";
                            }

                            BrivotecUploaded(MacAddress, false, error);
                            MyBugfender.Log.d("VHProcessUtils", "Failure BrivotecDeviceData So Move On Next Device", Log.INFO);
                            FailureBrivotecDeviceDataSkipCount = 0;
                            UploadBrivotecDeviceDataIndex++;
                            callUploadBrivotecDeviceData();
                        } else {
                            BrivotecUploaded(MacAddress, false, "Upload Failure Retry " + FailureBrivotecDeviceDataSkipCount + " Time");
                            callUploadBrivotecDeviceData();
                        }
                    } else {
                        // A mismatched step is only logged; nextStep is still posted.
                        if (currentStep != ProcessStep.uploadBrivotecData) {
                            MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), Log.INFO);
                        }

                        // We either uploaded all or didn't have to upload anything
                        mHandler.post(nextStep);
                        MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", Log.INFO);
                    }
                } else {
                    if (currentStep != ProcessStep.uploadBrivotecData) {
                        MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), Log.INFO);
                    }

                    // We either uploaded all or didn't have to upload anything
                    mHandler.post(nextStep);
                    MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", Log.INFO);
                }
            }
        }
    }

    /**
     * Sends every stored factory setup row in one request as a JSON array, then runs again until
     * no rows are left.
     */
    private class AsyncUploadFactorySetupData extends AsyncTask<Void, Void, HttpModel> {
        private List<SqLiteFactorySetupModel> list = null;

        @Override
        protected HttpModel doInBackground(Void... params) {
            list = new SqLiteFactorySetupModel().list(getService());
            if (list != null) {
                // An empty or missing table returns null, which ends this step in onPostExecute.
                if (list.size() != 0) {
                    String uploadUrl = Config.getBaseURL(getApplicationContext(), SPreferences.getPrefix_Index(getService())) + "Controllers/DeviceRawData.ashx";

                    sendUpdate("Uploading Factory Setup Data " + list.get(0).getId(), true);

                    Map<String, String> values = new HashMap<>();
                    values.put("bdToken", SPreferences.getBdToken(getService()));
                    values.put("userName", SPreferences.getUserName(getService()));
                    values.put("MacAddress", hubMacAddress);

                    // The whole list is serialised, so the delete in onPostExecute removes exactly
                    // the rows that were sent.
                    values.put("FactorySetupData", new Gson().toJson(list));
                    if (version != null)
                        values.put("version", version);

                    String baseURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));

                    VHApiCallbackImpl apiCalbackImpl = new VHApiCallbackImpl(baseURL, getService());
                    return apiCalbackImpl.uploadFactorySetupData(uploadUrl, values);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(HttpModel httpModel) {
            super.onPostExecute(httpModel);
            lastActivity = Calendar.getInstance();

            if (httpModel != null) {
                if (httpModel.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                        // Rows are deleted only when the body says success; a parse error or a
                        // false value keeps them, yet the step is still re-run below.
                        if (jsonObject.getBoolean("success")) {
                            sendUpdate("Deleting Factory Setup data", true);
                            for (SqLiteFactorySetupModel model : list)
                                model.delete(getService());
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e("VHProcessUtils", e);
                    }

                    // Re-queries the table; the loop ends once doInBackground finds no rows and
                    // returns null.
                    uploadFactorySetupData();
                    return;
                }
            }

            if (currentStep != ProcessStep.uploadFactorySetupData) {
                MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), Log.INFO);
            }

            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", Log.INFO);
        }
    }

    /**
     * Uploads the first stored image, and on success deletes it and runs again for the next one.
     */
    private class AsyncUploadImages extends AsyncTask<Void, Void, HttpModel> {
        private SqLiteLocalImageModel imageInfo = null;
        private String MacAddress;

        @Override
        protected HttpModel doInBackground(Void... params) {
            try {
                List<SqLiteLocalImageModel> list = new SqLiteLocalImageModel().list(getService(), 1);
                if (list != null) {
                    if (list.size() > 0) {
                        imageInfo = list.get(0);
                        MacAddress = imageInfo.getMacAddress();
                        // Body layout: hub MAC bytes, then the single byte 2, then the raw image
                        // bytes.
                        ByteArrayOutputStream toUpload = new ByteArrayOutputStream();
                        toUpload.write(hubMacAddressHex);
                        toUpload.write(2);
                        toUpload.write(imageInfo.getImage());

                        lastActivity = Calendar.getInstance();

                        // bdToken and userName go in both the query string and the form values.
                        String uploadUrl = Config.getBaseURL(getApplicationContext(), SPreferences.getPrefix_Index(getService())) + "Controllers/DataUploader.ashx?bdToken=" + SPreferences.getBdToken(getService()) + "&userName=" + Utils.getURLEncode(SPreferences.getUserName(getService()));
                        Map<String, String> values = new HashMap<>();
                        values.put("bdToken", SPreferences.getBdToken(getService()));
                        values.put("userName", Utils.getURLEncode(SPreferences.getUserName(getService())));


                        String baseURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                        return new VHApiCallbackImpl(baseURL, getService()).dataUpload(uploadUrl, values, RequestBody.create(MediaType.parse("application/octet-stream"), toUpload.toByteArray()));
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e("VHProcessUtils", "Error sending image data", e);
                sendUpdate("Error sending image. Skipping", false);
            }
            // Also reached when there are no images or on an exception; in both cases no
            // ImageUploaded callback is made.
            return null;
        }

        @Override
        protected void onPostExecute(HttpModel httpModel) {
            super.onPostExecute(httpModel);
            lastActivity = Calendar.getInstance();

            // A failed upload is reported once and the step ends, leaving the image stored rather
            // than retrying it now.
            if (httpModel != null) {
                if (httpModel.isSuccess()) {
                    try {
                        if (imageInfo != null)
                            imageInfo.delete(getService());
                    } catch (Exception e) {
                        MyBugfender.Log.e("VHProcessUtils", e);
                    }
                    ImageUploaded(MacAddress, true);
                    uploadImages();
                    return;
                } else {
                    ImageUploaded(MacAddress, false);
                }
            }

            if (currentStep != ProcessStep.uploadImages) {
                MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), Log.INFO);
            }

            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", Log.INFO);
        }
    }

    /**
     * Sends every executed remote command result in one binary request, then deletes them all if
     * the upload succeeds.
     */
    private class AsyncUploadRemoteCommandData extends AsyncTask<Void, Void, HttpModel> {
        private ByteArrayOutputStream toUpload = new ByteArrayOutputStream();
        private List<SqLiteDeviceCommand> commandResponse = new ArrayList<>();

        protected HttpModel doInBackground(Void... params) {
            lastActivity = Calendar.getInstance();
            try {
                // Only commands with ExecutedAt > 0 are sent; unexecuted ones stay queued.
                commandResponse  = new SqLiteDeviceCommand().load(getService(), "ExecutedAt > 0");
                // The hub MAC is written before the count check, but the buffer is sent only when
                // at least one row exists.
                toUpload.write(hubMacAddressHex);
                int commandCount = commandResponse.size();
                if (commandCount > 0) {
                    sendUpdate("Uploading remote command execution data", true);
                    String macAddress;

                    toUpload.write(3);  // IMPORTANT : 3 for response
                    // Count is written as a 16-bit value, followed by one record per command in
                    // the same order as the list.
                    BinaryReader.writeUInt16(toUpload, commandCount);
                    for (SqLiteDeviceCommand response : commandResponse) {
                        macAddress = response.getMacAddress();
                        if (macAddress == null || macAddress.length() == 0)
                            macAddress = "000000000000";
                        toUpload.write(Utils.hexToBytes(macAddress));
                        BinaryReader.writeUInt32(toUpload, response.getSmartDeviceCommandId());   // Command id
                        BinaryReader.writeUInt32(toUpload, response.getSmartDeviceTypeCommandId());  // smartdevicetypecommand Id
                        toUpload.write((byte)(response.getIsSuccess()?1:0));  // bSucess
                        BinaryReader.writeUInt32(toUpload, response.getExecutedAt());   // Execution time
                        // The value text is sent only for commands with no SmartDeviceCommandId
                        // (id 0 or less); otherwise a null string is written.
                        BinaryReader.writeString(toUpload, response.getSmartDeviceCommandId()>0?null:response.getValue());
                        BinaryReader.writeString(toUpload, response.getResult());
                        BinaryReader.writeUInt32(toUpload, response.getModifiedByUserId());  // User Id
                    }

                    MyBugfender.Log.d("VHProcessUtils", "Uploading Remote Command Data Request Generated", Log.INFO);
                    String baseURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                    String uploadUrl = baseURL + "Controllers/DataUploader.ashx?";

                    VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(baseURL, getService());

                    Map<String, String> values = new HashMap<>();

                    values.put("bdToken", SPreferences.getBdToken(getService()));
                    values.put("userName", SPreferences.getUserName(getService()));

                    return apiCallback.dataUpload(uploadUrl, values, RequestBody.create(MediaType.parse("application/octet-stream"), toUpload.toByteArray()));
                }
            } catch (Exception e) {
                MyBugfender.Log.e("VHProcessUtils", "Error remote command uploading data", e);
                sendUpdate("Error remote command uploading data " + e.toString(), false);
            }
            // Logged on every null return, including after an exception, not only when the table
            // is empty.
            MyBugfender.Log.d("VHProcessUtils", "Remote Command Data Not Available For Upload", Log.INFO);
            return null;
        }

        protected void onPostExecute(HttpModel result) {
            super.onPostExecute(result);
            lastActivity = Calendar.getInstance();
            if (result != null) {
                // On failure nothing is deleted, so the same rows are sent again on a later cycle.
                if (result.isSuccess()) {
                    lastActivity = Calendar.getInstance();
                    sendUpdate("onSuccess Deleting Uploaded Remote Command Data", true);
                    if (commandResponse != null) {
                        for (SqLiteDeviceCommand response : commandResponse) {
                            response.delete(getService());
                        }
                    }
                }
            }

            if (currentStep != ProcessStep.uploadRemoteCommandData) {
                MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), Log.INFO);
            }

            // Move to next step no matter what..
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", Log.INFO);
        }
    }

    // endregion
}
