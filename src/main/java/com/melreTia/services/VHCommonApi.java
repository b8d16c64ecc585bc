/*
 * Builds and sends device-data uploads to server endpoints whose base URL comes from
 * Config.getBaseURL with the stored prefix index. The actual HTTP work is handed to the given
 * VHApiCallbackImpl. The first two methods post to the same DataUploadWellington.ashx endpoint:
 * one as multipart with an optional plain-text file, the other with the file's contents parsed
 * into a JSON array. uploadREDataNewUpdatedAPI posts a serial number, app version, gateway MAC and
 * an optional JPEG to an association-log endpoint. Every method catches and logs exceptions and
 * hands back an HttpModel rather than throwing.
 */
package com.melreTia.services;

import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.common.AppInfoUtils;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.melreTia.utils.FileUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.torneren.rsaencryption.RSACipher;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.model.HttpModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class VHCommonApi {

    private static final String TAG = "VHCommonApi";

    /**
     * Adds the credential, MAC and encryption-flag parts to the caller's part_map and attaches the
     * file at datFileSavedPath as the "Data" part when it exists, then uploads. The separate
     * string map is passed along with no entries. On any exception it returns a fresh HttpModel,
     * so the result is not null unless the upload call itself returns null.
     */
    HttpModel getUploadThirdPartyDeviceDataResponse(Context context, VHApiCallbackImpl networkUtil, String mac, String datFileSavedPath, Map<String, RequestBody> part_map, int isEncrypted, String deviceType) {
        HttpModel response = null;

        try {
            String url = Config.getBaseURL(context.getApplicationContext(), SPreferences.getPrefix_Index(context)) +
                    "controllers/DataUploadWellington.ashx?";

            RSACipher rsaCipher = new RSACipher();
            // Both values are encrypted up front whatever the flag is; only isEncrypted == 1
            // selects the encrypted form, and any other value sends plain text.
            String encBdToken = rsaCipher.encrypt(SPreferences.getBdToken(context));
            String encUserName = rsaCipher.encrypt(SPreferences.getUserName(context));
            Map<String, String> map = new HashMap<>();
            // part_map belongs to the caller, so these entries stay in it after the call and
            // replace any existing entries with the same keys.
            part_map.put("bdToken", networkUtil.createStringPart(isEncrypted == 1 ? encBdToken : SPreferences.getBdToken(context)));
            part_map.put("userName", networkUtil.createStringPart(isEncrypted == 1 ? encUserName : SPreferences.getUserName(context)));
            part_map.put("gwMAC", networkUtil.createStringPart(mac));
            part_map.put("isEncrypted", networkUtil.createStringPart(String.valueOf(isEncrypted)));

            MultipartBody.Part fileToUpload = null;
            // A null or empty path, or a file that does not exist, leaves fileToUpload null, so
            // the request goes out without a file part. The debug line records the file length and
            // its first 50 characters.
            if (datFileSavedPath != null && !datFileSavedPath.isEmpty()) {
                File fileDat = new File(datFileSavedPath);
                if (fileDat.exists()) {
                    MyBugfender.Log.d(TAG, deviceType + " L: " + fileDat.length() + " F50: " + FileUtils.readFirst50CharFromFile(fileDat));
                    fileToUpload = networkUtil.createFilePart("Data", MediaType.parse("text/plain"), fileDat);
                }
            }
            response = networkUtil.uploadThirdPartyDeviceData(url, map, part_map, fileToUpload);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            response = new HttpModel();
        }
        return response;
    }

    /**
     * Sends the credentials as plain form fields plus isElstatDataAON=1, and sends the file body
     * as a JSON array. The mac argument appears only in the log lines; gwMAC is the device's Wi-Fi
     * MAC. response starts as a new HttpModel so the status logging below works even when no
     * request is made.
     */
    HttpModel getUploadThirdPartyDeviceDataResponseNewUpdatedAPI(String sourceDeviceType, Context context, String mac, VHApiCallbackImpl networkUtil, String datFileSavedPath, int isEncryptionEnabled) {
        HttpModel response = new HttpModel();
        try {
            String url = Config.getBaseURL(context.getApplicationContext(), SPreferences.getPrefix_Index(context)) +
                    "controllers/DataUploadWellington.ashx?";

            RSACipher rsaCipher = new RSACipher();
            String encBdToken = rsaCipher.encrypt(SPreferences.getBdToken(context));
            String encUserName = rsaCipher.encrypt(SPreferences.getUserName(context));
            Map<String, String> map = new HashMap<>();
            map.put("bdToken", isEncryptionEnabled == 1 ? encBdToken : SPreferences.getBdToken(context));
            map.put("userName", isEncryptionEnabled == 1 ? encUserName : SPreferences.getUserName(context));
            map.put("gwMAC", AppInfoUtils.getWifiMacAddress(context));

            map.put("isElstatDataAON", "1");

            JsonArray jsonArray = null;
			StringBuilder stringBuilder = new StringBuilder();

            // With a null or empty path no request is made and the default HttpModel is returned.
            // With a path whose file is missing, the upload still runs with jsonArray null.
            if (datFileSavedPath != null && !datFileSavedPath.isEmpty()) {
                File file = new File(datFileSavedPath);
                if (file.exists()) {

                    // Reads line by line and re-adds '\n' after each line, so content "[1,\n2]"
                    // becomes "[1,\n2]\n". A read error is logged and parsing goes on with
                    // whatever was read.
                    BufferedReader br = null;
                    try {
                        br = new BufferedReader(new FileReader(file));
                        String line;
                        while ((line = br.readLine()) != null) {
                            stringBuilder.append(line);
                            stringBuilder.append('\n');
                        }

                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    } finally {
                        if (br != null)
                            br.close();
                    }

                    JsonParser parser = new JsonParser();
                    // If the text is not a JSON array, for example an empty file, this throws. The
                    // outer catch then logs it and the upload is skipped, leaving the default
                    // HttpModel.
                    jsonArray = parser.parse(stringBuilder.toString()).getAsJsonArray();
                }
                response = networkUtil.uploadThirdPartyDeviceDataNewUpdatedAPI(url, map, jsonArray);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }

        // Success is logged at debug level; otherwise the status, body and any stored exception
        // are logged at error level.
        if (response.isSuccess())
            MyBugfender.Log.d(TAG, sourceDeviceType + " MAC/SN : " + mac + " Status Code : " + response.getStatusCode() + " Response : " + response.getResponse());
        else {
            //noinspection ConstantConditions
            MyBugfender.Log.e(TAG, sourceDeviceType + " MAC/SN : " + mac + " Status Code : " + response.getStatusCode() + " Response : " + response.getResponse(), response.getException());
        }

        return response;
    }

    /**
     * Posts to the association-log endpoint with the stored bdToken, unencrypted, as apiKey. It
     * adds AppVersion, GWMAC and DeviceSerial to the caller's part_map. An exception before the
     * upload leaves the default HttpModel, which is then logged as a failure.
     */
    public HttpModel uploadREDataNewUpdatedAPI(String sourceDeviceType, Context context, VHApiCallbackImpl networkUtil, Map<String, RequestBody> part_map, String coolerImagePath, String deviceSerialNumber) {
        HttpModel response = new HttpModel();
        try {
            String url = Config.getBaseURL(context.getApplicationContext(), SPreferences.getPrefix_Index(context)) +
                    "Controllers/RESingleCamAON/re/associationlog";

            Map<String, String> map = new HashMap<>();
            map.put("apiKey", SPreferences.getBdToken(context));

            part_map.put("AppVersion", networkUtil.createStringPart(AppInfoUtils.getAppVersion(context)));
            part_map.put("GWMAC", networkUtil.createStringPart(AppInfoUtils.getWifiMacAddress(context)));
            part_map.put("DeviceSerial", networkUtil.createStringPart(deviceSerialNumber));

            MultipartBody.Part coolerImagefileToUpload = null;
            // The JPEG part is attached only when the path is non-empty and the file exists;
            // otherwise a null part is passed.
            if (TextUtils.isEmpty(coolerImagePath) == false) {
                File coolerImageFile = new File(coolerImagePath);
                if (coolerImageFile.exists())
                    coolerImagefileToUpload = networkUtil.createFilePart("CoolerInstallationImage", MediaType.parse("image/jpeg"), coolerImageFile);
            }

            response = networkUtil.uploadREDataNewUpdatedAPI(url, map, part_map, coolerImagefileToUpload);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }

        if (response.isSuccess())
            MyBugfender.Log.d(TAG, sourceDeviceType + " RE SN : " + deviceSerialNumber + " Status Code : " + response.getStatusCode() + " Response : " + response.getResponse());
        else {
            //noinspection ConstantConditions
            MyBugfender.Log.e(TAG, sourceDeviceType + " RE SN : " + deviceSerialNumber + " Status Code : " + response.getStatusCode() + " Response : " + response.getResponse(), response.getException());
        }
        return response;
    }

}
