package com.melreTia.services;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.torneren.location.GetLocationUtils;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.torneren.thirdpartysdk.brivotec.sqlite.SqLiteBrivotecDevicePingModel;
import com.torneren.thirdpartysdk.nexo.sqlite.SQLiteElstatModel;
import com.torneren.thirdpartysdk.nexo.sqlite.SQLiteNexoModel;
import com.torneren.thirdpartysdk.nexo.sqlite.SqLiteNexoDevicePingModel;
import com.torneren.thirdpartysdk.thinc.callback.ThincCallback;
import com.torneren.thirdpartysdk.wellington.callback.WellingtonCallback;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.FileUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.HttpModel;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.RequestBody;
import org.json.JSONObject;

public class VHProcessUtils implements ScannerCallback, SmartDeviceCallback, WellingtonCallback, GetLocationUtils.LocationListenerUtils, ThincCallback, BrivotecCallback {

    public enum ProcessStep {
        idle
        , scanDevices, updateDeviceList, downloadDeviceData, downloadWellingtonData, downloadThincData, downloadBrivotecData, uploadNexoData, uploadElstatData, uploadBrivotecData, uploadThincData, uploadWellingtonData, uploadDeviceData, uploadRemoteCommandData, uploadPings, uploadWellingtonDevicePings, uploadThincDevicePings, uploadBrivotecDevicePings, uploadNexoDevicePings, uploadImages, uploadFactorySetupData, checkForUpdate, reschedule
    }
    /**
     * The onPostExecute methods shown here post every step transition through this handler.
     */
    public Handler mHandler;
    public Calendar lastActivity = null;
    private String hubMacAddress = null;
    public ProcessStep currentStep = ProcessStep.idle;
    /**
     * These counters live on the outer object, so they carry over between task instances. Each
     * data type keeps its own count.
     */
    private int failureNexoDeviceDataSkipCount = 0;
    private int failureElstatDeviceDataSkipCount = 0;

    /**
     * Uploads the oldest pending Nexo ping, one per task run. onPostExecute starts a new run while
     * rows remain, so the queue drains one row at a time. Any false result ends the step, so one
     * failing ping leaves the rest for a later pass.
     */
    private class UploadNexoPingsData extends AsyncTask<String, String, Boolean> {
        private String filePath;
        private List<SqLiteNexoDevicePingModel> sqLiteNexoDevicePingModelList = null;

        @Override
        protected Boolean doInBackground(String... strings) {
            lastActivity = Calendar.getInstance();
            // With no network the task returns false at once. onPostExecute then moves to the next
            // step with no retry.
            if (Utils.isNetworkAvailable(getService())) {
                try {
                    sqLiteNexoDevicePingModelList = new SqLiteNexoDevicePingModel().list(getService());
                    if (sqLiteNexoDevicePingModelList != null && !sqLiteNexoDevicePingModelList.isEmpty()) {
                        SqLiteNexoDevicePingModel sqLiteNexoDevicePingModel = sqLiteNexoDevicePingModelList.get(0);
                        filePath = getNexoDevicePath(sqLiteNexoDevicePingModel);
                        if (!TextUtils.isEmpty(filePath)) {
                            String baseUrl = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                            VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(baseUrl, getService());
                            VHCommonApi vhCommonApi = new VHCommonApi();
                            Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();
                            stringRequestBodyMap.put("isPingData", apiCallback.createStringPart("1"));
                            HttpModel mResponse = vhCommonApi.getUploadThirdPartyDeviceDataResponse(getService(), apiCallback, hubMacAddress, filePath, stringRequestBodyMap, 1, sqLiteNexoDevicePingModel.getSerialNumber());
                            // A 200 status alone deletes the JSON file, but the database row is
                            // removed only when the body also has "success" set to true. A 200
                            // with success false keeps the row and loses the file, and the task
                            // returns false.
                            if (mResponse != null && mResponse.getStatusCode() == 200) {
                                try {
                                    File file = new File(filePath);
                                    FileUtils.deleteFile(file, null);
                                    Log.i("VHProcessUtils", "Deleting Nexo Ping JSON File");
                                    if (!TextUtils.isEmpty(mResponse.getResponse())) {
                                        if (new JSONObject(mResponse.getResponse()).optBoolean("success")) {
                                            sqLiteNexoDevicePingModel.delete(getService());
                                            Log.i("VHProcessUtils", "Nexo Ping Uploaded");
                                            return true;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.i("VHProcessUtils", "!Response.isSuccess");
                                try {
                                    File file = new File(filePath);
                                    if (FileUtils.deleteFile(file, null)) {
                                        MyBugfender.Log.d("VHProcessUtils", "Deleting Nexo Ping JSON File", 4);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Reached when the path is empty, the status is not 200, or the body lacks
                        // success. Every such case ends up returning false at the bottom.
                        MyBugfender.Log.d("VHProcessUtils", "Upload Nexo Ping Request Generated toUpload", 4);
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e("VHProcessUtils", "Could Not UploadNexoPingData", e);
                }
                MyBugfender.Log.d("VHProcessUtils", "Nexo Ping Data Not Available For Upload", 4);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                lastActivity = Calendar.getInstance();
                sendUpdate("Nexo pings uploaded successfully", true);
                // The list is read again after the delete, so a run counts only rows still in the
                // table. A ping added during the upload is picked up in the same step.
                sqLiteNexoDevicePingModelList = new SqLiteNexoDevicePingModel().list(getService());
                if (sqLiteNexoDevicePingModelList.size() > 0) {
                    uploadNexoPings();
                } else {
                    // A step mismatch is only logged. The pipeline still advances.
                    if (currentStep != ProcessStep.uploadNexoDevicePings) {
                        MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                    }
                    // Posting queues nextStep on the handler instead of calling it here, so it
                    // runs after onPostExecute has returned.
                    mHandler.post(nextStep);
                    MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                }
            } else {
                lastActivity = Calendar.getInstance();
                if (currentStep != ProcessStep.uploadNexoDevicePings) {
                    MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                }
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    /**
     * Uploads the first pending Nexo record and its JSON file. Each success starts a new task for
     * the next record. Failures go through the skip counter below.
     */
    private class UploadNexoDeviceData extends AsyncTask<String, String, Boolean> {
        private List<SQLiteNexoModel> list = new ArrayList<>();
        private String deviceName = null;

        @Override
        protected Boolean doInBackground(String... strings) {
            lastActivity = Calendar.getInstance();
            if (Utils.isNetworkAvailable(getService())) {
                try {
                    list = new SQLiteNexoModel().list(getService());
                    if (list.size() > 0) {
                        SQLiteNexoModel nexoDevice = list.get(0);
                        deviceName = nexoDevice.getDeviceName();
                        sendUpdate("Uploading Nexo Data ID : " + nexoDevice.getId() + " MacAddress : " + nexoDevice.getDeviceName(), true);
                        String baseUrl = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                        VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(baseUrl, getService());
                        VHCommonApi vhCommonApi = new VHCommonApi();
                        Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();
                        stringRequestBodyMap.put("isNexoData", apiCallback.createStringPart("1"));
                        HttpModel mResponse = vhCommonApi.getUploadThirdPartyDeviceDataResponse(getService(), apiCallback, hubMacAddress, nexoDevice.getJsonFilePath(), stringRequestBodyMap, 1, deviceName);
                        if (mResponse != null && mResponse.getStatusCode() == 200) {
                            if (!TextUtils.isEmpty(mResponse.getResponse())) {
                                JSONObject jsonObject = new JSONObject(mResponse.getResponse());
                                // getBoolean throws on a value that is neither a boolean nor
                                // "true" or "false". The catch below turns that into a false
                                // result.
                                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                                    String filePath = nexoDevice.getJsonFilePath();
                                    sendUpdate("Uploaded NEXO Data ID : " + nexoDevice.getId() + " MacAddress : " + nexoDevice.getDeviceName() + " Successfully", true);
                                    sendUpdate("Deleting NEXO Uploaded Device Data", true);
                                    // The row is deleted before the file. If deleting the file
                                    // fails, the task still returns true, because the record is
                                    // already gone.
                                    nexoDevice.delete(getService());
                                    if (!TextUtils.isEmpty(filePath)) {
                                        try {
                                            File file = new File(filePath);
                                            if (FileUtils.deleteFile(file, null)) {
                                                sendUpdate("Deleting NEXO Uploaded JSON File", false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e("VHProcessUtils", "Error uploading NEXO data", e);
                    sendUpdate("Error uploading NEXO data " + e.toString(), false);
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            lastActivity = Calendar.getInstance();
            if (aBoolean) {
                // A success resets the counter, so a later record again gets one retry.
                failureNexoDeviceDataSkipCount = 0;
                // This reports Nexo results through ElstatUploaded. A true result passes a null
                // message.
                ElstatUploaded(deviceName, true, null);
                callUploadNexoDeviceData();
            } else {
                // list stays as the empty initial ArrayList when there is no network or list()
                // throws. That case skips the failure count and goes straight to the next step.
                if (list.size() > 0) {
                    failureNexoDeviceDataSkipCount += 1;
                    MyBugfender.Log.d("VHProcessUtils", "Failure NexoDeviceData Skip Count : " + failureNexoDeviceDataSkipCount, 4);
                    // Example: the first failure makes the count 1, so the same record is tried
                    // again and the method returns without advancing. A second failure makes it 2,
                    // so the record is reported as failed and the step advances. Nothing on this
                    // path resets the count after giving up. The next failure, before any success,
                    // therefore advances at once.
                    if (failureNexoDeviceDataSkipCount <= 1) {
                        ElstatUploaded(deviceName, false, "Upload Failure Retry " + failureNexoDeviceDataSkipCount + " Time");
                        callUploadNexoDeviceData();
                        return;
                    } else {
                        ElstatUploaded(deviceName, false, null);
                    }
                }
                if (currentStep != ProcessStep.uploadNexoData) {
                    MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                }
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    /**
     * Same flow as UploadNexoDeviceData, with its own failure counter. Records flagged as
     * unencrypted use a separate upload call.
     */
    private class UploadElstatDeviceData extends AsyncTask<String, String, Boolean> {
        private List<SQLiteElstatModel> list = new ArrayList<>();
        private String deviceName = null;

        @Override
        protected Boolean doInBackground(String... strings) {
            lastActivity = Calendar.getInstance();
            if (Utils.isNetworkAvailable(getService())) {
                try {
                    list = new SQLiteElstatModel().list(getService());
                    if (list.size() > 0) {
                        SQLiteElstatModel elstatDevice = list.get(0);
                        deviceName = elstatDevice.getDeviceName();
                        sendUpdate("Uploading Elstat Data ID : " + elstatDevice.getId() + " MacAddress : " + elstatDevice.getDeviceName(), true);
                        String baseUrl = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                        VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(baseUrl, getService());
                        VHCommonApi vhCommonApi = new VHCommonApi();
                        HttpModel mResponse;
                        Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();
                        stringRequestBodyMap.put("isElstatData", apiCallback.createStringPart("1"));
                        // Only the value 1 selects the newer upload call. That path does not send
                        // the "isElstatData" part built above. It is sent only on the older call.
                        if (elstatDevice.getIsUnEncrypted() == 1) {
                            mResponse = vhCommonApi.getUploadThirdPartyDeviceDataResponseNewUpdatedAPI("UPLOAD NEW ELSTAT DATA", getService(), elstatDevice.getDeviceName(), apiCallback, elstatDevice.getJsonFilePath(), 0);
                        } else {
                            mResponse = vhCommonApi.getUploadThirdPartyDeviceDataResponse(getService(), apiCallback, hubMacAddress, elstatDevice.getJsonFilePath(), stringRequestBodyMap, 1, deviceName);
                        }
                        if (mResponse != null && mResponse.getStatusCode() == 200) {
                            if (!TextUtils.isEmpty(mResponse.getResponse())) {
                                JSONObject jsonObject = new JSONObject(mResponse.getResponse());
                                // Same rule as the Nexo upload: "success" must be present and
                                // true. Anything else, including a 200 status, counts as a
                                // failure.
                                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                                    String filePath = elstatDevice.getJsonFilePath();
                                    sendUpdate("Uploaded Elstat Data ID : " + elstatDevice.getId() + " MacAddress : " + elstatDevice.getDeviceName() + " Successfully", true);
                                    sendUpdate("Deleting Elstat Uploaded Device Data", true);
                                    // The row is deleted first, and a file that cannot be deleted
                                    // does not undo the success.
                                    elstatDevice.delete(getService());
                                    if (!TextUtils.isEmpty(filePath)) {
                                        try {
                                            File file = new File(filePath);
                                            if (FileUtils.deleteFile(file, null)) {
                                                sendUpdate("Deleting Elstat Uploaded JSON File", false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e("VHProcessUtils", "Error uploading Elstat data", e);
                    sendUpdate("Error uploading Elstat data " + e.toString(), false);
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            lastActivity = Calendar.getInstance();
            if (aBoolean) {
                failureElstatDeviceDataSkipCount = 0;
                ElstatUploaded(deviceName, true, null);
                callUploadElstatDeviceData();
            } else {
                if (list.size() > 0) {
                    failureElstatDeviceDataSkipCount += 1;
                    MyBugfender.Log.d("VHProcessUtils", "Failure ElstatDeviceData Skip Count : " + failureElstatDeviceDataSkipCount, 4);
                    // Example: the first failure gives count 1, so the same record is retried. The
                    // second gives 2, so the record is reported and the step moves on.
                    if (failureElstatDeviceDataSkipCount <= 1) {
                        ElstatUploaded(deviceName, false, "Upload Failure Retry " + failureElstatDeviceDataSkipCount + " Time");
                        callUploadElstatDeviceData();
                        return;
                    } else {
                        ElstatUploaded(deviceName, false, null);
                    }
                }
                if (currentStep != ProcessStep.uploadElstatData) {
                    MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                }
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    /**
     * Uploads the oldest pending Brivotec ping, one per run, and chains while rows remain. Unlike the
     * Nexo version, an empty or null list returns before any logging.
     */
    private class UploadBrivotecPingData extends AsyncTask<String, String, Boolean> {
        private String filePath;
        private List<SqLiteBrivotecDevicePingModel> sqLiteBrivotecDevicePingModelList = null;

        @Override
        protected Boolean doInBackground(String... strings) {
            lastActivity = Calendar.getInstance();
            if (Utils.isNetworkAvailable(getService())) {
                try {
                    sqLiteBrivotecDevicePingModelList = new SqLiteBrivotecDevicePingModel().list(getService());
                    if (sqLiteBrivotecDevicePingModelList == null || sqLiteBrivotecDevicePingModelList.isEmpty()) {
                        return false;
                    }
                    SqLiteBrivotecDevicePingModel sqLiteBrivotecDevicePingModel = sqLiteBrivotecDevicePingModelList.get(0);
                    filePath = getBrivotecDevicePath(sqLiteBrivotecDevicePingModel);
                    if (!TextUtils.isEmpty(filePath)) {
                        MyBugfender.Log.d("VHProcessUtils", "Upload BrivotecPJBT Ping Request Generated toUpload", 4);
                        String baseUrl = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                        VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(baseUrl, getService());
                        VHCommonApi vhCommonApi = new VHCommonApi();
                        Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();
                        stringRequestBodyMap.put("isPingData", apiCallback.createStringPart("1"));
                        HttpModel mResponse = vhCommonApi.getUploadThirdPartyDeviceDataResponse(getService(), apiCallback, hubMacAddress, filePath, stringRequestBodyMap, 1, sqLiteBrivotecDevicePingModel.getDeviceMacAddress());
                        // As with Nexo pings, any 200 response deletes the file before the body is
                        // checked. The database row is kept unless "success" is true.
                        if (mResponse != null && mResponse.getStatusCode() == 200) {
                            try {
                                File file = new File(filePath);
                                if (FileUtils.deleteFile(file, null)) {
                                    sendUpdate("Deleting BrivotecPJBT Ping JSON File", false);
                                }
                                if (!TextUtils.isEmpty(mResponse.getResponse())) {
                                    if (new JSONObject(mResponse.getResponse()).optBoolean("success")) {
                                        sqLiteBrivotecDevicePingModel.delete(getService());
                                        Log.i("VHProcessUtils", "BrivotecPJBT Ping Uploaded");
                                        return true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.i("VHProcessUtils", "!Response.isSuccess");
                            try {
                                File file = new File(filePath);
                                if (FileUtils.deleteFile(file, null)) {
                                    sendUpdate("Deleting BrivotecPJBT Ping JSON File", false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e("VHProcessUtils", "Could Not UploadBrivotecPingData", e);
                }
                // Reached after an exception or an upload that did not succeed. It is not reached
                // for an empty queue, which returns earlier.
                MyBugfender.Log.d("VHProcessUtils", "BrivotecPJBT Ping Data Not Available For Upload", 4);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                lastActivity = Calendar.getInstance();
                sendUpdate("BrivotecPJBT pings uploaded successfully", true);
                // The list is read again after the delete, and the next row is uploaded before the
                // step is allowed to advance.
                sqLiteBrivotecDevicePingModelList = new SqLiteBrivotecDevicePingModel().list(getService());
                if (sqLiteBrivotecDevicePingModelList.size() > 0) {
                    uploadBrivotecPing();
                } else {
                    if (currentStep != ProcessStep.uploadBrivotecDevicePings) {
                        MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                    }
                    mHandler.post(nextStep);
                    MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                }
            } else {
                // Any false result, including an empty queue or no network, advances to the next
                // step without retrying.
                lastActivity = Calendar.getInstance();
                if (currentStep != ProcessStep.uploadBrivotecDevicePings) {
                    MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                }
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

}
