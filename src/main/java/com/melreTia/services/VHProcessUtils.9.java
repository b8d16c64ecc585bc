package com.melreTia.services;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.torneren.location.GetLocationUtils;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.torneren.thirdpartysdk.thinc.callback.ThincCallback;
import com.torneren.thirdpartysdk.thinc.sqlite.SqLiteThincDevicePingModel;
import com.torneren.thirdpartysdk.thinc.sqlite.SqLiteThincModel;
import com.torneren.thirdpartysdk.wellington.callback.WellingtonCallback;
import com.torneren.thirdpartysdk.wellington.sqlite.SqLiteWellingtonModel;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.FileUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDevicePingModel;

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

public class VHProcessUtils implements ScannerCallback, SmartDeviceCallback, WellingtonCallback,
        GetLocationUtils.LocationListenerUtils, ThincCallback, BrivotecCallback {

    /**
     * Written from the background thread in doInBackground and from the main thread in
     * onPostExecute, at the start and end of each upload.
     */
    public Calendar lastActivity = null;
    public Handler mHandler;
    private String hubMacAddress = null;

    private String version = null;
    private byte[] hubMacAddressHex;
    private GetLocationUtils getLocationUtils = null;
    public ProcessStep currentStep = ProcessStep.idle;

    /**
     * Counts failed uploads of Wellington device data; only a successful upload resets it to 0.
     */
    private int FailureWellingtonDeviceDataSkipCount = 0;

    /**
     * Counts failed uploads of ThincBeacon device data; only a successful upload resets it to 0.
     */
    private int FailureThincDeviceDataSkipCount = 0;

    public enum ProcessStep {
        idle, scanDevices, updateDeviceList, downloadDeviceData,downloadWellingtonData,
        downloadThincData,downloadBrivotecData,uploadNexoData, uploadElstatData,uploadBrivotecData,uploadThincData,
        uploadWellingtonData, uploadDeviceData, uploadRemoteCommandData,
        uploadPings,uploadWellingtonDevicePings,uploadThincDevicePings,uploadBrivotecDevicePings,
        uploadNexoDevicePings,uploadImages,uploadFactorySetupData,
        checkForUpdate, reschedule,
    }

    /**
     * Uploads one stored Wellington record per run. On success it deletes the row and its JSON
     * file and runs again, draining the queue record by record. A failed record is tried once
     * more; after that the task reports the failure and moves on to the next step.
     */
    private class UploadWellingtonDeviceData extends AsyncTask<String, String, Boolean> {
        /**
         * Starts empty rather than null so onPostExecute can test its size when there was no
         * network and no query ran.
         */
        private List<SqLiteWellingtonModel> list = new ArrayList<>();
        private String MacAddress = null;

        @Override
        protected Boolean doInBackground(String... params) {
            lastActivity = Calendar.getInstance();

            if (Utils.isNetworkAvailable(getService())) {
                try {
                    SqLiteWellingtonModel sqLiteWellingtonModel = new SqLiteWellingtonModel();
                    // Only the first returned row is uploaded in this run.
                    list = sqLiteWellingtonModel.list(getService(), 1);
                    if (list.size() > 0) {
                        SqLiteWellingtonModel model = list.get(0);
                        MacAddress = model.getDeviceMacAddress();
                        sendUpdate("Uploading Wellington Data ID : " + model.getId() + " MacAddress : " + model.getDeviceMacAddress(), true);
                        String baseURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                        VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(baseURL, getService());
                        VHCommonApi uploadThirdPartyDeviceApi = new VHCommonApi();

                        Map<String, RequestBody> requestMap = new HashMap<>();

                        HttpModel Response = uploadThirdPartyDeviceApi.getUploadThirdPartyDeviceDataResponse(getService(), apiCallback, hubMacAddress, model.getJSONFilePath(),
                                requestMap, 1, MacAddress);
                        // An upload counts only with HTTP 200, a non-empty body and "success":
                        // true. Anything else leaves the row and its file in place for the retry.
                        if (Response != null && Response.getStatusCode() == 200 && !TextUtils.isEmpty(Response.getResponse())) {
                            JSONObject json = new JSONObject(Response.getResponse());
                            if (json.has("success") && json.getBoolean("success")) {
                                // The path is taken before the row is deleted so the file can
                                // still be removed afterwards.
                                String JSONFilePath = model.getJSONFilePath();
                                sendUpdate("Uploaded Wellington Data ID : " + model.getId() + " MacAddress : " + model.getDeviceMacAddress() + " Successfully", true);
                                sendUpdate("Deleting Wellington Uploaded Device Data", true);
                                model.delete(getService());
                                if (!TextUtils.isEmpty(JSONFilePath)) {
                                    FileUtils.deleteFile(new File(JSONFilePath), "Deleting Wellington Uploaded JSON File");
                                }
                                return true;
                            }
                        }
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e("VHProcessUtils", "Error uploading Wellington data", ex);
                    sendUpdate("Error uploading Wellington data " + ex.toString(), false);
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            lastActivity = Calendar.getInstance();

            if (result) {
                // A success resets the shared failure count, so the next record gets its own
                // retry.
                FailureWellingtonDeviceDataSkipCount = 0;
                WellingtonUploaded(MacAddress, true, null);
                // Starts the upload of the next stored record. The step advances only when a run
                // finds nothing left or a record fails twice.
                callUploadWellingtonDeviceData();
                return;
            } else {
                // An empty list means no network or nothing stored. That skips the failure count
                // and goes straight to the next step.
                if (list.size() > 0) {
                    ++FailureWellingtonDeviceDataSkipCount;
                    MyBugfender.Log.d("VHProcessUtils", "Failure WellingtonDeviceData Skip Count : " + FailureWellingtonDeviceDataSkipCount, 4);
                    // Retry the upload once before moving on
                    if (FailureWellingtonDeviceDataSkipCount <= 1) {
                        WellingtonUploaded(MacAddress, false, "Upload Failure Retry " + FailureWellingtonDeviceDataSkipCount + " Time");
                        callUploadWellingtonDeviceData();
                        return;
                    } else {
                        WellingtonUploaded(MacAddress, false, null);
                    }
                }
            }

            // A step mismatch is only logged; the handler still moves on.
            if (currentStep != ProcessStep.uploadWellingtonData) {
                MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
            }
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        }
    }

    private class UploadVHPingWithFWVersion extends AsyncTask<Void, Void, HttpModel> {

        private ByteArrayOutputStream toUpload = new ByteArrayOutputStream();
        private List<SqLiteSmartDevicePingModel> smartDevicePingList = null;

        @Override
        protected HttpModel doInBackground(Void... params) {
            HttpModel httpModel = null;
            try {
                double latitude, longitudes;
                if (getLocationUtils != null) {
                    latitude = getLocationUtils.getLatitude();
                    longitudes = getLocationUtils.getLongitude();
                } else {
                    latitude = GetLocationUtils.getLatitude(getService());
                    longitudes = GetLocationUtils.getLongitude(getService());
                }

                String deviceModel = android.os.Build.MODEL;
                String osVersion = android.os.Build.VERSION.RELEASE;
                String userName = SPreferences.getUserName(getService());
                // This snapshot is exactly the set of rows deleted after a successful upload.
                // Pings stored while the request is in flight are not in it and stay for the next
                // run.
                smartDevicePingList = new SqLiteSmartDevicePingModel().list(getService());

                // The body always starts with the hub MAC bytes. If hubMacAddressHex is null this
                // write throws, the catch below leaves httpModel null, and onPostExecute takes the
                // failure path.
                toUpload.write(hubMacAddressHex);

                if (SPreferences.hasHabInfoSentEnable(getService())) {
                    // The flag is cleared before the request is built, so the command 12 block is
                    // sent at most once per enable, and a failed upload does not send it again.
                    SPreferences.setHabInfoSentEnable(getService(), false);

                    // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so the command
                    // code, battery level and charger value each take one byte. A battery level of
                    // 100 fits; anything above 255 would wrap.
                    toUpload.write(12);// Command Set 12
                    BinaryReader.writeString(toUpload, version);
                    BinaryReader.writeDouble(toUpload, latitude);
                    BinaryReader.writeDouble(toUpload, longitudes);
                    BinaryReader.writeString(toUpload, userName);
                    BinaryReader.writeString(toUpload, deviceModel);
                    BinaryReader.writeString(toUpload, osVersion);
                    toUpload.write(Utils.getBatteryLevel(getService()));
                    toUpload.write(Utils.isChargerConnected(getService()));
                }


                // With no stored pings and the hub flag off, the body carries only the hub MAC.
                if (smartDevicePingList.size() > 0) {
                    toUpload.write(30);// Command Set 30
                    for (SqLiteSmartDevicePingModel smartDevicePingModel : smartDevicePingList) {
                        // Records follow one another with no count written before them, so the
                        // reader must parse records until the body ends. Each record holds, in
                        // this order: the 6-byte MAC, an RSSI byte, an advertisement byte, last
                        // seen, first seen, latitude, longitude, accuracy, firmware version and a
                        // battery byte.
                        toUpload.write(Utils.hexToBytes(smartDevicePingModel.getDeviceMacAddress())); // 6-byte
                        // Mac
                        // Address
                        toUpload.write((byte) smartDevicePingModel.getRSSI()); // Signed
                        // Byte
                        toUpload.write((byte) smartDevicePingModel.getAdvertisementInfo()); // Signed
                        // Byte
                        BinaryReader.writeUInt32(toUpload, smartDevicePingModel.getLastSeen()); // UInt32
                        BinaryReader.writeUInt32(toUpload, smartDevicePingModel.getFirstSeen()); // UInt32
                        BinaryReader.writeDouble(toUpload, smartDevicePingModel.getLatitude());
                        BinaryReader.writeDouble(toUpload, smartDevicePingModel.getLongitude());
                        BinaryReader.writeDouble(toUpload, smartDevicePingModel.getAccuracy());
                        BinaryReader.writeDouble(toUpload, smartDevicePingModel.getFirmwareVersion());
                        toUpload.write((byte) smartDevicePingModel.getBatteryLevel());
                    }
                }

                MyBugfender.Log.d("VHProcessUtils", "Upload Ping Request Generated toUpload", 4);

                sendUpdate("Let's Uploading device pings", true);

                String BaseApiURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                String mURL = BaseApiURL
                        + "Controllers/DataUploader.ashx" + "?";

                Map<String, String> mHeaders = new HashMap<>();
                mHeaders.put("isOptimizedRemoteCommand", "true");
                mHeaders.put("bdToken", SPreferences.getBdToken(getService()));
                // The user name is URL-encoded so that names with spaces or non-ASCII characters
                // still form a valid header value.
                mHeaders.put("userName", Utils.getURLEncode(SPreferences.getUserName(getService())));
                String mediaType = "application/octet-stream";
                RequestBody body = RequestBody.create(MediaType.parse(mediaType), toUpload
                        .toByteArray());

                VHApiCallbackImpl impl = new VHApiCallbackImpl(BaseApiURL,
                        getService());

                httpModel = impl.dataUpload(mURL, mHeaders, body);
            } catch (Exception e) {
                MyBugfender.Log.e("VHProcessUtils", "Could Not UploadVHPingWithFWVersion", e);
                MyBugfender.Log.d("VHProcessUtils", "Ping Data Not Available For Upload", 4);
            }

            return httpModel;
        }

        @Override
        protected void onPostExecute(HttpModel result) {
            super.onPostExecute(result);
            lastActivity = Calendar.getInstance();

            // A null result means doInBackground threw before or during the request.
            if (result != null) {
                if (result.isSuccess()) {
                    sendUpdate("Pings Uploaded successfully", true);
                    try {
                        // Only the rows captured in doInBackground are deleted. A failure while
                        // deleting is logged and the step still advances.
                        if (smartDevicePingList != null) {
                            for (SqLiteSmartDevicePingModel smartDevicePingModel : smartDevicePingList) {
                                smartDevicePingModel.delete(getService());
                            }
                        }
                    } catch (Exception ex) {
                        MyBugfender.Log.e("VHProcessUtils", ex);
                    }

                    if (currentStep != ProcessStep.uploadPings) {
                        MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                    }
                    mHandler.post(nextStep);
                    MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    return;
                } else {
                    MyBugfender.Log.e("VHProcessUtils", "Pings Upload Fail : ", result.getException());
                }
            }

            // Pings get no retry here: success and failure both advance to the next step, and
            // unsent rows wait for the next cycle.
            sendUpdate("Pings Upload Fail", false);

            if (currentStep != ProcessStep.uploadPings) {
                MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
            }
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        }
    }
/**
 * Uploads the JSON file of the first stored ThincBeacon ping, marked with an "isPingData" part,
 * and repeats while pings remain. Any failure ends the loop and advances the step, with no retry.
 */
private class UploadThincPingData extends AsyncTask<String, String, Boolean> {

        private List<SqLiteThincDevicePingModel> sqLiteThincDevicePingModelList = null;
        private String filePath;


        @Override
        protected Boolean doInBackground(String... params) {
            lastActivity = Calendar.getInstance();

            if (Utils.isNetworkAvailable(getService())) {
                try {
                    List<SqLiteThincDevicePingModel> thincDevicePingModels = new SqLiteThincDevicePingModel().list(getService());
                    this.sqLiteThincDevicePingModelList = thincDevicePingModels;
                    // Nothing stored returns false, which advances to the next step.
                    if (thincDevicePingModels == null || thincDevicePingModels.isEmpty()) {
                        return false;
                    }
                    SqLiteThincDevicePingModel thincDevicePingModel = thincDevicePingModels.get(0);

                    filePath = getThincDevicePath(thincDevicePingModel);
                    // An empty path skips the upload and also returns false.
                    if (!TextUtils.isEmpty(filePath)) {
                        String BaseApiURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                        VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(BaseApiURL, getService());
                        VHCommonApi uploadThirdPartyDeviceApi = new VHCommonApi();

                        Map<String, okhttp3.RequestBody> requestMap = new HashMap<>();
                        RequestBody isPingData = apiCallback.createStringPart("1");
                        requestMap.put("isPingData", isPingData);
                        HttpModel Response = uploadThirdPartyDeviceApi.getUploadThirdPartyDeviceDataResponse(getService(), apiCallback, hubMacAddress, filePath,
                                requestMap, 1, thincDevicePingModel.getDeviceMacAddress());

                        if (Response != null && Response.getStatusCode() == 200) {
                            try {
                                if (FileUtils.deleteFile(new File(filePath), null)) {
                                    MyBugfender.Log.d("VHProcessUtils", "Deleting ThincBeacon Ping JSON File", 4);
                                }
                                if (!TextUtils.isEmpty(Response.getResponse())) {
                                    JSONObject resultJsonObjData = new JSONObject(Response.getResponse());
                                    // The ping row is deleted only when the response holds
                                    // "success": true. A missing or unparsable body leaves it
                                    // stored.
                                    if (resultJsonObjData.optBoolean("success")) {
                                        thincDevicePingModel.delete(getService());
                                        Log.i("VHProcessUtils", "ThincBeacon Ping Uploaded");
                                        return true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.i("VHProcessUtils", "!Response.isSuccess");
                            try {
                                if (FileUtils.deleteFile(new File(filePath), null)) {
                                    MyBugfender.Log.d("VHProcessUtils", "Deleting ThincBeacon Ping JSON File", 4);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    MyBugfender.Log.d("VHProcessUtils", "Upload ThincBeacon Ping Request Generated toUpload", 4);
                } catch (Exception e) {
                    MyBugfender.Log.e("VHProcessUtils", "Could Not UploadThincPingData", e);
                }
                MyBugfender.Log.d("VHProcessUtils", "ThincBeacon Ping Data Not Available For Upload", 3);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                lastActivity = Calendar.getInstance();
                sendUpdate("ThincBeacon pings uploaded successfully", true);

                // The table is read again after each success so the loop stops exactly when it is
                // empty.
                sqLiteThincDevicePingModelList = new SqLiteThincDevicePingModel().list(getService());
                if (sqLiteThincDevicePingModelList.size() > 0) {
                    uploadThincPing();
                    return;
                }

                if (currentStep != ProcessStep.uploadThincDevicePings) {
                    MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                }

                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            } else {
                lastActivity = Calendar.getInstance();

                if (currentStep != ProcessStep.uploadThincDevicePings) {
                    MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                }

                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

/**
 * Same flow as UploadWellingtonDeviceData, with an extra "IsThincData" form part and its own
 * failure counter.
 */
private class UploadThincDeviceData extends AsyncTask<String, String, Boolean> {
        private List<SqLiteThincModel> list = new ArrayList<>();
        private String MacAddress = null;

        @Override
        protected Boolean doInBackground(String... params) {
            lastActivity = Calendar.getInstance();

            if (Utils.isNetworkAvailable(getService())) {
                try {
                    SqLiteThincModel sqLiteThincModel = new SqLiteThincModel();
                    // Only the first returned row is uploaded in this run.
                    list = sqLiteThincModel.list(getService(), 1);
                    if (list.size() > 0) {
                        SqLiteThincModel model = list.get(0);
                        MacAddress = model.getDeviceMacAddress();
                        sendUpdate("Uploading ThincBeacon Data ID : " + model.getId() + " MacAddress : " + model.getDeviceMacAddress(), true);
                        String baseURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                        VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(baseURL, getService());
                        VHCommonApi uploadThirdPartyDeviceApi = new VHCommonApi();

                        Map<String, RequestBody> requestMap = new HashMap<>();
                        RequestBody isThincData = apiCallback.createStringPart("1");

                        requestMap.put("IsThincData", isThincData);
                        HttpModel Response = uploadThirdPartyDeviceApi.getUploadThirdPartyDeviceDataResponse(getService(), apiCallback, hubMacAddress, model.getJSONFilePath(),
                                requestMap, 1, MacAddress);

                        // An upload counts only with HTTP 200, a non-empty body and "success":
                        // true. Anything else leaves the row and its file in place for the retry.
                        if (Response != null && Response.getStatusCode() == 200 && !TextUtils.isEmpty(Response.getResponse())) {
                            JSONObject json = new JSONObject(Response.getResponse());
                            if (json.has("success") && json.getBoolean("success")) {
                                // The path is taken before the row is deleted so the file can
                                // still be removed afterwards.
                                String JSONFilePath = model.getJSONFilePath();
                                sendUpdate("Uploaded ThincBeacon Data ID : " + model.getId() + " MacAddress : " + model.getDeviceMacAddress() + " Successfully", true);
                                sendUpdate("Deleting ThincBeacon Uploaded Device Data", true);
                                model.delete(getService());
                                if (!TextUtils.isEmpty(JSONFilePath)) {
                                    try {
                                        if (FileUtils.deleteFile(new File(JSONFilePath), null)) {
                                            sendUpdate("Deleting ThincBeacon Uploaded JSON File", false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                return true;
                            }
                        }
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e("VHProcessUtils", "Error uploading ThincBeacon data", ex);
                    sendUpdate("Error uploading ThincBeacon data " + ex.toString(), false);
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            lastActivity = Calendar.getInstance();

            if (result) {
                // A success resets the shared failure count, so the next record gets its own
                // retry.
                FailureThincDeviceDataSkipCount = 0;
                ThincUploaded(MacAddress, true, null);
                // Starts the upload of the next stored record. The step advances only when a run
                // finds nothing left or a record fails twice.
                callUploadThincDeviceData();
                return;
            } else {
                // An empty list means no network or nothing stored. That skips the failure count
                // and goes straight to the next step.
                if (list.size() > 0) {
                    ++FailureThincDeviceDataSkipCount;
                    MyBugfender.Log.d("VHProcessUtils", "Failure ThincDeviceData Skip Count : " + FailureThincDeviceDataSkipCount, 4);
                    // Retry the upload once before moving on
                    if (FailureThincDeviceDataSkipCount <= 1) {
                        ThincUploaded(MacAddress, false, "Upload Failure Retry " + FailureThincDeviceDataSkipCount + " Time");
                        callUploadThincDeviceData();
                        return;
                    } else {
                        ThincUploaded(MacAddress, false, null);
                    }
                }
            }

            // A step mismatch is only logged; the handler still moves on.
            if (currentStep != ProcessStep.uploadThincData) {
                MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
            }
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        }
    }

}
