package com.melreTia.services;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.common.AppInfoUtils;
import com.melreTia.main.Common;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.torneren.location.GetLocationUtils;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.torneren.thirdpartysdk.thinc.callback.ThincCallback;
import com.torneren.thirdpartysdk.wellington.callback.WellingtonCallback;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceAssetModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONObject;

public class VHProcessUtils implements ScannerCallback, SmartDeviceCallback, WellingtonCallback, GetLocationUtils.LocationListenerUtils, ThincCallback, BrivotecCallback {

	public enum ProcessStep {idle, scanDevices, updateDeviceList, downloadDeviceData,
                             downloadWellingtonData, downloadThincData, downloadBrivotecData,
		                     uploadNexoData, uploadElstatData, uploadBrivotecData, uploadThincData, uploadWellingtonData,
		                     uploadDeviceData, uploadRemoteCommandData,
		                     uploadPings, uploadWellingtonDevicePings, uploadThincDevicePings, uploadBrivotecDevicePings, uploadNexoDevicePings, uploadImages,
		                     uploadFactorySetupData, checkForUpdate, reschedule}

	private byte[] hubMacAddressHex;
	private List<SmartDevice> scannedDevices = new ArrayList<>();
	public Handler mHandler;

	public Calendar lastActivity = null;
	private String version = null;

	private GetLocationUtils getLocationUtils = null;
	public ProcessStep currentStep = ProcessStep.idle;

	private List<SqLiteDeviceData> uploadDeviceDatalist = new ArrayList<SqLiteDeviceData>();

	private int UploadDeviceDataIndex = 0;

	private int FailureSkipCount = 0;

	/**
	 * Builds one binary upload request from asset linkage, optional gateway info and one stored
	 * device-data row. It then deletes or retries rows based on the server's response.
	 */
	private class AsyncUploadDeviceData extends AsyncTask<Void, Void, HttpModel>{

		private ByteArrayOutputStream toUpload = new ByteArrayOutputStream();
		private List<SqLiteDeviceAssetModel> deviceAsset = new ArrayList<SqLiteDeviceAssetModel>();
		private SqLiteDeviceData sqLiteDeviceData = null;

		@Override
		protected HttpModel doInBackground(Void... voids) {
			try {
				// The pending device-data rows are loaded only when the working list is empty.
				// Later runs reuse it, and UploadDeviceDataIndex picks the row to send.
				if(uploadDeviceDatalist != null){
					if(uploadDeviceDatalist.size() == 0) {
						uploadDeviceDatalist = new SqLiteDeviceData().list(getService());
					}
				}
				deviceAsset = new SqLiteDeviceAssetModel().list(getService());
				// Every payload starts with the hub MAC bytes. The records that follow are each
				// introduced by a one-byte record code.
				toUpload.write(hubMacAddressHex);
				int deviceAssetCount = deviceAsset.size();
				if(deviceAssetCount > 0){
					sendUpdate("Uploading installation data", true);
					// record code: asset serial / smart device serial linkage
					toUpload.write(7);
					BinaryReader.writeUInt16(toUpload, deviceAssetCount);
					for (int assetCount=0; assetCount < deviceAssetCount; assetCount++) {
						SqLiteDeviceAssetModel sqLiteDeviceAssetSingle = deviceAsset.get(assetCount);
						BinaryReader.writeString(toUpload, sqLiteDeviceAssetSingle.getAssetSerialNo());
						// Integer.parseInt throws on a non-numeric serial. The catch below then
						// returns null, so this request is dropped and the process moves to the
						// next step.
						BinaryReader.writeUInt32(toUpload, Integer.parseInt(sqLiteDeviceAssetSingle.getSmartDeviceSerialNo()));
					}
				}
				// Gateway info is only added when no devices were scanned in this cycle.
				if(scannedDevices.size() == 0) {
					double latitude, longitude;
					if (getLocationUtils != null) {
						latitude = getLocationUtils.getLatitude();
						longitude = getLocationUtils.getLongitude();
					} else {
						latitude = GetLocationUtils.getLatitude(getService());
						longitude = GetLocationUtils.getLongitude(getService());
					}
					String deviceType = Build.MODEL;
					String deviceOS = Build.VERSION.RELEASE;
					String userName = SPreferences.getUserName(getService());

					// The flag is cleared before the request is built. The gateway info record is
					// therefore sent once, even if this upload later fails.
					if (SPreferences.hasHabInfoSentEnable(getService())) {
						SPreferences.setHabInfoSentEnable(getService(), false);
						// record code: gateway info
						toUpload.write(12);
						BinaryReader.writeString(toUpload, version);
						BinaryReader.writeDouble(toUpload, latitude);
						BinaryReader.writeDouble(toUpload, longitude);
						BinaryReader.writeString(toUpload, userName);
						BinaryReader.writeString(toUpload, deviceType);
						BinaryReader.writeString(toUpload, deviceOS);
						toUpload.write(Utils.getBatteryLevel(getService()));
						toUpload.write(Utils.isChargerConnected(getService()));
					}
				}
				// At most one device-data row goes into each request. The row sent is the one at
				// UploadDeviceDataIndex.
				if(uploadDeviceDatalist.size() > 0 && UploadDeviceDataIndex < uploadDeviceDatalist.size()){
					sqLiteDeviceData = uploadDeviceDatalist.get(UploadDeviceDataIndex);
					sendUpdate("Uploading Data " + "ID :" + sqLiteDeviceData.getId() + " MacAddress : " +  sqLiteDeviceData.getMacAddress(), true);
					// record code: device data
					toUpload.write(1);
					toUpload.write(sqLiteDeviceData.getData());
				}
				MyBugfender.Log.d("VHProcessUtils", "Uploading Data Request Gernerated", 4);
				// A request is only made if there is a device-data row or an asset row. Gateway
				// info alone is never sent, and returning null makes onPostExecute advance to the
				// next step.
				if ((uploadDeviceDatalist.size() > 0 && UploadDeviceDataIndex < uploadDeviceDatalist.size()) || deviceAsset.size() > 0) {
					String urlBase = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
					String urlStr = urlBase + "Controllers/DataUploader.ashx?";
					VHApiCallbackImpl vhApiCallback = new VHApiCallbackImpl(urlBase, getService());
					Map<String, String> apiParam = new HashMap<>();
					apiParam.put("bdToken", SPreferences.getBdToken(getService()));
					apiParam.put("userName", Utils.getURLEncode(SPreferences.getUserName(getService())));
					RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), toUpload.toByteArray());
					HttpModel httpModel = vhApiCallback.dataUpload(urlStr, apiParam, body);
					return httpModel;
				}

			}catch (Exception e){
				MyBugfender.Log.e("VHProcessUtils", "Error uploading data", e);
				sendUpdate("Error uploading data " + e.toString(), false);
			}

			return null;
		}

		@Override
		protected void onPostExecute(HttpModel httpModel) {
			super.onPostExecute(httpModel);
			// This is set on every completion, whether the upload succeeded or failed.
			lastActivity = Calendar.getInstance(); //upload attempted.  Don't need to know about result / success
			if(httpModel != null){
				if(httpModel.isSuccess()){
					sendUpdate("onSuccess Deleting Uploaded Device Data", true);
					if(sqLiteDeviceData != null){
						sqLiteDeviceData.delete(getService());
					}
					// Asset rows are read fresh for every request and deleted after each success,
					// so the next request does not resend them.
					for (SqLiteDeviceAssetModel sqLiteDeviceAssetSingle:deviceAsset) {
						sqLiteDeviceAssetSingle.delete(getService());
					}
					if(sqLiteDeviceData != null) {
						sendUpdate("Uploading Data ID :" + sqLiteDeviceData.getId() + " MacAddress : " + sqLiteDeviceData.getMacAddress() + " Successfully", true);
						DataUploaded(sqLiteDeviceData.getMacAddress(), true, null);
					}
					// After a success, the index moves to the next row and the upload runs again.
					// The step only advances once the list is used up.
					if(uploadDeviceDatalist.size() > 0 && UploadDeviceDataIndex < uploadDeviceDatalist.size()){
						UploadDeviceDataIndex++;
						callUploadDeviceData();
						return;
					}
					mHandler.post(nextStep);
					MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
				}else{
					// On the first failure the same row is retried. On the next failure that row
					// is skipped and the counter is reset. The counter resets only on that skip
					// path, not on success.
					FailureSkipCount++;
					MyBugfender.Log.d("VHProcessUtils", "Failure Skip Count : " + FailureSkipCount, 4);
					if(FailureSkipCount > 1){
						if(uploadDeviceDatalist.size() > 0 && UploadDeviceDataIndex < uploadDeviceDatalist.size()){
							if(sqLiteDeviceData != null){
								DataUploaded(sqLiteDeviceData.getMacAddress(), false, null);
							}
							FailureSkipCount = 0;
							UploadDeviceDataIndex++;
							callUploadDeviceData();
						}else {
							if(sqLiteDeviceData != null){
								DataUploaded(sqLiteDeviceData.getMacAddress(), false, null);
							}
							mHandler.post(nextStep);
							MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
						}
					}else{
						String errorMessage = null;
						if(sqLiteDeviceData != null){
							errorMessage = "Upload Failure Retry " + FailureSkipCount + " Time";
							DataUploaded(sqLiteDeviceData.getMacAddress(), false, errorMessage);
						}
						callUploadDeviceData();
					}
				}
			}
			else{
				if(sqLiteDeviceData != null){
					DataUploaded(sqLiteDeviceData.getMacAddress(), false, null);
				}
				// This only logs. The step advances whatever step is current.
				if(currentStep != ProcessStep.uploadDeviceData) {
					MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
				}
				mHandler.post(nextStep);
				MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
			}
		}
	}

	/**
	 * Logs in again with the stored credentials. On success it refreshes the token and
	 * module-access preferences.
	 */
	private class AsyncAutoLogin extends AsyncTask<Void, Void, HttpModel>{

		@Override
		protected HttpModel doInBackground(Void... voids) {
			MyBugfender.Log.d("VHProcessUtils", "autoLogin", 4);
			Map<String, String> params = new HashMap<String, String>();
			params.put("bdId", SPreferences.getUserName(getService()));
			params.put("password", SPreferences.getPassword(getService()));
			params.put("gwMAC", Utils.getWIFIMacAddress(getService()));
			params.put("gwRegFlag", "false");
			params.put("limit", "1");
			params.put("AppInfo", AppInfoUtils.getJsonString(getService(), GetLocationUtils.getLatitudeText(getService()), GetLocationUtils.getLongitudeText(getService())));
			String urlBase = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
			VHApiCallbackImpl vhApiCallback = new VHApiCallbackImpl(urlBase, getService());
			HttpModel httpModel = vhApiCallback.callLogin(urlBase, params);
			return httpModel;
		}

		@Override
		protected void onPostExecute(HttpModel httpModel) {
			super.onPostExecute(httpModel);
			lastActivity = Calendar.getInstance();
			if(httpModel != null){
				// Only a 200 response whose JSON has success=true stores the session and returns
				// early. Any other result, including a parse error, falls through and still posts
				// the next step.
				if(httpModel.getStatusCode() == 200) {
					try {
						if (!TextUtils.isEmpty(httpModel.getResponse())) {
							JSONObject jsonObject = new JSONObject(httpModel.getResponse());
							if (jsonObject.has("success")) {
								if (jsonObject.optBoolean("success")) {
									SPreferences.setIsUnauthorizedLoginRequired(getService(),false);
									Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(getService()), SPreferences.getPassword(getService()), SPreferences.getPrefix_Index(getService()));
									SPreferences.setIsStop(getService(), false);
									boolean isProvisionModuleEnable = false;
									// One server flag sets access to three modules: factory setup,
									// provisioning and diagnostics.
									if (jsonObject.has("HasConfigurationModule")) {
										isProvisionModuleEnable = jsonObject.optBoolean("HasConfigurationModule", false);
										SPreferences.setFactorySetupModuleAccess(getService(), isProvisionModuleEnable);
										SPreferences.setProvisionDeviceModuleAccess(getService(), isProvisionModuleEnable);
										SPreferences.setDeviceDiagnosticsModuleAccess(getService(), isProvisionModuleEnable);
									}
									int userId = 0;
									// If the response has no bdToken, an empty token is stored,
									// replacing the previous one.
									String token = "";
									if (jsonObject.has("userId")) {
										userId = jsonObject.optInt("userId", 0);
									}
									if (jsonObject.has("bdToken")) {
										token = jsonObject.optString("bdToken");
									}
									SPreferences.setUserId(getService(), userId);
									SPreferences.setLastLogin(getService());
									SPreferences.setBdToken(getService(), token);
									if (jsonObject.has("isLimitLocation")) {
										boolean isLimitLocation = jsonObject.optBoolean("isLimitLocation");
										SPreferences.setIsLimitLocation(getService(), isLimitLocation);
									}
									MyBugfender.Log.d("VHProcessUtils", "Next Step Execute Auto Login Success", 3);
									mHandler.post(nextStep);
									// This return stops the failure path below from posting
									// nextStep a second time.
									return;
								}
							}
						}
					} catch (Exception e) {
						MyBugfender.Log.e("VHProcessUtils", e);
					}
				}else if(httpModel.getStatusCode() == 401){
					SPreferences.setIsLogout(getService(), true);
					SPreferences.setIsStop(getService(), true);
					LocalBroadcastManager.getInstance(getService()).sendBroadcast(new Intent("com.melreTia.manager.StopLoginAction"));
					LocalBroadcastManager.getInstance(getService()).sendBroadcast(new Intent("ovte.VH.Stop.Action"));
					LocalBroadcastManager.getInstance(getService()).sendBroadcast(new Intent("com.melretia.manager.UserInvalidAction"));
					return;
				}
			}
			MyBugfender.Log.d("VHProcessUtils", "Next Step Execute Auto Login Failure", 4);
			mHandler.post(nextStep);
		}
	}

}
