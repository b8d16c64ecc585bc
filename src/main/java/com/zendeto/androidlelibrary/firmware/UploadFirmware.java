/*
 * Sends a device's firmware version to a server and works through a local SQLite queue of records
 * not yet marked uploaded, one record per network call. uploadFirmware runs the HTTP request on an
 * RxJava io thread and hands the HttpModel to the main thread. There, parseUploadFirmwareResponse
 * either updates the matching record's version and upload flag or deletes the record. Both
 * branches then call checkForAvailableRecordsToUpload, which starts another upload for the first
 * row whose isFWUploaded is 0. A null response, an error, a non-200 status or an invalid JSON body
 * calls nothing further, and the chain stops there. saveFirmwareVersion marks an existing record
 * pending when the app reads a different version.
 */
package com.zendeto.androidlelibrary.firmware;

import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.model.UploadFirmwareModel;
import com.zendeto.androidlelibrary.networkUtils.ApiCallbackImpl;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceFirmwareDetailsModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadFirmware {

    private static final String TAG = "UploadFirmware";
    /**
     * Handle received in onSubscribe so that dispose() can reach the current subscription; each
     * new upload overwrites it.
     */
    private Disposable uploadFirmwareDisposable;
    /**
     * Public flag that callers can read to see whether the upload chain is running. It is set true
     * when an upload starts and set false only in checkForAvailableRecordsToUpload, when no
     * pending rows remain.
     */
    public boolean isUploadInProgress = false;

    /**
     * Synchronized on this instance so that two calls cannot interleave setting the flag and
     * subscribing. The method returns as soon as it has subscribed, not when the network call
     * finishes.
     */
    public synchronized void uploadFirmware(Context context, String macAddress, String serial, String firmwareVersion) {

        // A blank version is never sent, and nothing further is queued from here;
        // isUploadInProgress keeps whatever value it already had.
        if (TextUtils.isEmpty(firmwareVersion)) {
            MyBugfender.Log.d(TAG, "Firmware version is blank cannot upload to the portal");
            return;
        }

        isUploadInProgress = true;
        MyBugfender.Log.d(TAG, "Process has been started");

        // fromCallable defers the blocking HTTP work until subscription. With RxJava 2, a null
        // return from getUploadFirmwareResponse is signalled as an error, so it reaches onError
        // rather than onSuccess.
        Single<HttpModel> dTaskWeather = Single.fromCallable(() -> getUploadFirmwareResponse(context, macAddress, serial, firmwareVersion));
        // subscribeOn puts the callable on the io scheduler, and observeOn moves the result
        // callbacks to the Android main thread. As a result, the parsing and the database reads
        // and writes below run on the main thread.
        dTaskWeather.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<HttpModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stores the handle when the subscription starts, before any result can
                        // arrive.
                        uploadFirmwareDisposable = d;
                    }

                    @Override
                    public void onSuccess(HttpModel retHttpModel) {
                        dispose();
                        // Handle response
                        parseUploadFirmwareResponse(context, retHttpModel, macAddress, firmwareVersion);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends this upload without touching the database or starting the
                        // next pending record.
                        dispose();
                    }
                });
    }

    private void dispose() {
        if (uploadFirmwareDisposable != null) {
            if (!uploadFirmwareDisposable.isDisposed()) {
                uploadFirmwareDisposable.isDisposed();
            }
        }
    }

    /**
     * Builds the request map and performs the blocking call on the io thread. Any exception along
     * the way, including a failed decryption, is logged and turned into a null result.
     */
    private HttpModel getUploadFirmwareResponse(Context context, String macAddress, String serial, String firmwareVersion) {

        try {

            Map<String, String> map = new HashMap<>();
            map.put("Serial", serial);
            map.put("MACAddress", macAddress);
            map.put("Firmware", firmwareVersion);
            // Milliseconds since the epoch, as a decimal string, taken when the request is built.
            map.put("EpochDateTime", String.valueOf(System.currentTimeMillis()));

            MyBugfender.Log.d(TAG, "Request Data => " + map);
            // Token and user name are added after logging so they stay out of the log
            map.put("bdToken", SPreferences.getBdToken(context));
            String userName;
            // The stored user name is either encrypted or plain, depending on the preference flag;
            // when it is encrypted it is decrypted before being added to the request.
            if (SPreferences.isEncrypted(context)) {
                AdvancedEncryptionStandard advancedEncryptionStandard = new AdvancedEncryptionStandard(context);
                userName = advancedEncryptionStandard.decrypt(context, SPreferences.getUserName(context));
            } else {
                userName = SPreferences.getUserName(context);
            }
            map.put("userName", userName);

            // Base URL chosen by the stored prefix index; the same string goes to the
            // ApiCallbackImpl constructor and to callFirmwareUpload.
            String URL = Config.getBaseURL(context, SPreferences.getPrefix_Index(context));

            return new ApiCallbackImpl(URL, context).callFirmwareUpload(URL, map);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * Runs on the main thread. Only a 200 status whose body passes Utils.isJSONValid reaches the
     * database. A body that fails the JSON check is neither logged nor acted on.
     */
    private void parseUploadFirmwareResponse(Context context, HttpModel retHttpModel, String macAddress, String firmwareVersion) {

        if (retHttpModel != null) {
            if (retHttpModel.getStatusCode() == 200) {
                if (Utils.isJSONValid(retHttpModel.getResponse())) {
                    MyBugfender.Log.d(TAG, "Response => " + retHttpModel.getResponse());
                    UploadFirmwareModel uploadFirmwareModel = new Gson().fromJson(retHttpModel.getResponse(), UploadFirmwareModel.class);
                    // On success the row is kept and marked uploaded; on failure the row is
                    // removed, so it is not picked up again.
                    if (uploadFirmwareModel.isSuccess()) {
                        updateRecord(context, macAddress, uploadFirmwareModel.isSuccess(), firmwareVersion);
                    } else {
                        deleteRecord(context, macAddress);
                    }
                }
            } else {
                MyBugfender.Log.d(TAG, "Response Status Code => " + retHttpModel.getStatusCode());
            }
        } else {
            MyBugfender.Log.d(TAG, "Response HttpModel is null");
        }
    }

    /**
     * Called only after isSuccess() is true, so the ternary stores 1. That takes the row out of
     * the isFWUploaded = 0 query and stops the chain from sending it again.
     */
    private void updateRecord(Context context, String macAddress, boolean isSuccess, String firmwareVersion) {

        try {

            // Only the first row for this MAC is changed, so any duplicate rows for the same MAC
            // keep their old values.
            List<SqLiteSmartDeviceFirmwareDetailsModel> sqLiteFirmwareDetailsModelList =
                    new SqLiteSmartDeviceFirmwareDetailsModel().list(context, 0, "DeviceMacAddress = ? ", new String[]{macAddress});
            if (!sqLiteFirmwareDetailsModelList.isEmpty()) {

                // Get First record
                SqLiteSmartDeviceFirmwareDetailsModel sqLiteFirmwareDetailsModel = sqLiteFirmwareDetailsModelList.get(0);
                sqLiteFirmwareDetailsModel.setFirmwareVersion(firmwareVersion);
                sqLiteFirmwareDetailsModel.setIsFwUploaded(isSuccess ? 1 : 0);
                sqLiteFirmwareDetailsModel.update(context, macAddress);
            }

            // Runs even when no row matched, so the queue keeps moving; an exception from the
            // lookup or the update skips this call.
            checkForAvailableRecordsToUpload(context);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Removes the first row for this MAC after the server reports failure, then moves on to the
     * next pending row.
     */
    private void deleteRecord(Context context, String macAddress) {

        try {

            List<SqLiteSmartDeviceFirmwareDetailsModel> sqLiteFirmwareDetailsModelList =
                    new SqLiteSmartDeviceFirmwareDetailsModel().list(context, 0, "DeviceMacAddress = ? ", new String[]{macAddress});
            if (!sqLiteFirmwareDetailsModelList.isEmpty()) {

                // Get First record
                SqLiteSmartDeviceFirmwareDetailsModel sqLiteFirmwareDetailsModel = sqLiteFirmwareDetailsModelList.get(0);
                sqLiteFirmwareDetailsModel.delete(context);
            }

            checkForAvailableRecordsToUpload(context);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Public entry point that starts or continues the chain. It takes the first row with
     * isFWUploaded 0 and uploads it, using the serial that Utils.getMacToSerial derives from the
     * row's MAC. Because uploadFirmware only subscribes and returns, the next round starts later
     * from the main-thread callback rather than by nested recursion.
     */
    public void checkForAvailableRecordsToUpload(Context context) {

        try {
            List<SqLiteSmartDeviceFirmwareDetailsModel> sqLiteFirmwareDetailsModelList =
                    new SqLiteSmartDeviceFirmwareDetailsModel().list(context, 0, "isFWUploaded = ? ", new String[]{String.valueOf(0)});
            if (!sqLiteFirmwareDetailsModelList.isEmpty()) {

                SqLiteSmartDeviceFirmwareDetailsModel sqLiteFirmwareDetailsModel = sqLiteFirmwareDetailsModelList.get(0);
                uploadFirmware(context, sqLiteFirmwareDetailsModel.getDeviceMacAddress(), Utils.getMacToSerial(sqLiteFirmwareDetailsModel.getDeviceMacAddress()), sqLiteFirmwareDetailsModel.getFirmwareVersion());
            } else {
                isUploadInProgress = false;
                MyBugfender.Log.d(TAG, "Process has been completed");
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Updates an existing row only; a MAC with no row is ignored, not inserted. The lookup uses
     * the trimmed MAC, but the update uses the value as passed.
     */
    public void saveFirmwareVersion(Context context, String appFirmware, String macAddress) {

        List<SqLiteSmartDeviceFirmwareDetailsModel> sqLiteFirmwareDetailsModelList =
                new SqLiteSmartDeviceFirmwareDetailsModel().load(context, "DeviceMacAddress = ?", new String[]{macAddress.trim()});
        if (!sqLiteFirmwareDetailsModelList.isEmpty()) {

            // Get First record
            SqLiteSmartDeviceFirmwareDetailsModel sqLiteFirmwareDetailsModel = sqLiteFirmwareDetailsModelList.get(0);
            sqLiteFirmwareDetailsModel.setStmFirmwareVersion(sqLiteFirmwareDetailsModel.getStmFirmwareVersion());
            // For example, a row holding 1.2 with appFirmware 1.3 ends up with version 1.3 and
            // isFwUploaded 0, so the next checkForAvailableRecordsToUpload sends it. An
            // appFirmware of 1.2, compared ignoring case, keeps the flag as it was.
            if (!sqLiteFirmwareDetailsModel.getFirmwareVersion().equalsIgnoreCase(appFirmware)) {
                sqLiteFirmwareDetailsModel.setIsFwUploaded(0);
            } else {
                sqLiteFirmwareDetailsModel.setIsFwUploaded(sqLiteFirmwareDetailsModel.getIsFwUploaded());
            }
            sqLiteFirmwareDetailsModel.setFirmwareVersion(appFirmware);
            sqLiteFirmwareDetailsModel.update(context, macAddress);
        }
    }
}
