/*
 * Refreshes the local catalogue of smart device types and the firmware files they reference. run()
 * creates the shared API client and credentials, then getSmartDeviceTypeResponse fetches the type
 * list. On status 200, setSmartDeviceTypeResponse parses the JSON records, inserts or updates each
 * type by serial number prefix, and queues ZIP, STM and STM2 firmware paths. It then downloads
 * those paths into the app's base folder through downloadFile. vhApiCallback is created only in
 * run(), so the other methods rely on run() having set it first. onDestroy or the stored stop
 * preference cuts the work short through canStop.
 */
package com.melreTia.manager;

import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.Common;
import com.melreTia.main.Constants;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmartDeviceTypeManager implements Runnable {

	private boolean mStopManager = false;
	/**
	 * When false, run() skips the fetch entirely.
	 */
	private boolean mSmartDeviceTypeEnabled = false;
	/**
	 * When true, every non-empty firmware path that passes the version checks is queued even if a
	 * local copy exists. When false, only files missing locally are queued.
	 */
	private boolean mExtraReleaseDataEnabled = false;

	private int mPrefixIndex = 0;
	private String mUserName = "";
	private String mPassword = "";

	private Context mContext = null;
	/**
	 * Created in run() from the base URL for mPrefixIndex and reused by the list request and every
	 * download.
	 */
	private VHApiCallbackImpl vhApiCallback = null;

	private static final String TAG = SmartDeviceTypeManager.class.getSimpleName();

	public SmartDeviceTypeManager(Context context, String userName, String password, int prefixIndex, boolean extraReleaseDataEnabled, boolean smartDeviceTypeEnabled) {
		mContext = context;

		mUserName = userName;
		mPassword = password;
		mPrefixIndex = prefixIndex;
		mExtraReleaseDataEnabled = extraReleaseDataEnabled;
		mSmartDeviceTypeEnabled = smartDeviceTypeEnabled;
	}

	@Override
	public void run() {
		try {
			if (mSmartDeviceTypeEnabled) {
				vhApiCallback = new VHApiCallbackImpl(Config.getBaseURL(mContext, mPrefixIndex), mContext);
				Common.harborCredentials = new HarborCredentials(mUserName, mPassword, mPrefixIndex);

				if (Utils.isNetworkAvailable(mContext)) {
					HttpModel responseModel = getSmartDeviceTypeResponse();
					// Anything other than a 200 reply, including null when offline, ends run()
					// before any parsing or download.
					if (responseModel != null && responseModel.getStatusCode() == 200) {
						final boolean result = setSmartDeviceTypeResponse(responseModel);
						if (!result) {
							return;
						}
					} else {
						return;
					}
				} else {
					return;
				}
			}

			if (canStop()) {
				return;
			}

		} catch (Exception e) {
			MyBugfender.Log.e(TAG, e);
		}
	}

	/*! \fn getSmartDeviceTypeResponse
	    \brief This method will prepare request for Smart DeviceType API and send request
	    \return return HttpModel
	  */
	private synchronized HttpModel getSmartDeviceTypeResponse() {
		final Map<String, String> smartDeviceTypeParams = new HashMap<String, String>();
		smartDeviceTypeParams.put("AsArray", "0");
		smartDeviceTypeParams.put("action", "list");

		// The URL parameters ask for records starting at 0 with a limit of 1000, plus the
		// isFirmwareAvailable flag. The action and AsArray values travel in the separate map
		// passed to callSmartDeviceType.
		final Map<String, String> requestParamsUrl = new HashMap<String, String>();
		requestParamsUrl.put("start", "0");
		requestParamsUrl.put("limit", "1000");
		requestParamsUrl.put("isFirmwareAvailable", "true");

		final String baseURL = Config.getBaseURL(mContext, mPrefixIndex);
		final String apiUrl = baseURL + "Controllers/SmartDeviceType.ashx?";

		// Offline returns null, which run() treats as a failed fetch.
		if (Utils.isNetworkAvailable(mContext)) {
			return vhApiCallback.callSmartDeviceType(apiUrl, requestParamsUrl, smartDeviceTypeParams);
		}

		return null;
	}

	/*! \fn setSmartDeviceTypeResponse
	    \brief This method will parse reponse return by Server
	    \param httpModel input :-return by Server
	    \return return true/false depends on status
	  */
	private synchronized boolean setSmartDeviceTypeResponse(final HttpModel httpModel) {
		// A stop request before parsing returns false.
		if (canStop()) {
			return false;
		}
		try {
			// An empty or null body, or a reply without a non-null records array, parses nothing
			// and still returns true.
			if (!TextUtils.isEmpty(httpModel.getResponse())) {
				final JSONObject jsonDataObj = new JSONObject(httpModel.getResponse());
				if (jsonDataObj.has("records") && !jsonDataObj.isNull("records")) {
					final JSONArray jsonDataArray = jsonDataObj.getJSONArray("records");

					try {
						final Gson gson = Common.getGsonBuilder(false);
						final Type modelListType = new TypeToken<ArrayList<SqLiteSmartDeviceTypeModel>>() {}.getType();

						// Three queues of server-relative paths such as "Firmware/x.zip". They are
						// not deduplicated, so a file named by two types is queued twice.
						final ArrayList<String> listZipfileName = new ArrayList<String>();
						final ArrayList<String> listStmfileName = new ArrayList<String>();
						final ArrayList<String> listStm2fileName = new ArrayList<String>();

						// Gson maps the records array straight into model objects. The getters
						// below copy each field so it can be written onto either the stored row or
						// a fresh one.
						final ArrayList<SqLiteSmartDeviceTypeModel> smartDeviceTypeModels = gson.fromJson(jsonDataArray.toString(), modelListType);

						if (smartDeviceTypeModels != null) {
							for (int i = 0; i < smartDeviceTypeModels.size(); i++) {
								final SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModelTemp = smartDeviceTypeModels.get(i);

								final String modifiedOn = sqLiteSmartDeviceTypeModelTemp.getModifiedOn();
								final int smartDeviceTypeId = sqLiteSmartDeviceTypeModelTemp.getSmartDeviceTypeId();
								final String name = sqLiteSmartDeviceTypeModelTemp.getName();
								final boolean hasCabinetHealth = sqLiteSmartDeviceTypeModelTemp.getHasCabinetHealth();
								final boolean hasPowerSensor = sqLiteSmartDeviceTypeModelTemp.getHasPowerSensor();
								final boolean hasGPS = sqLiteSmartDeviceTypeModelTemp.getHasGPS();
								final boolean hasVision = sqLiteSmartDeviceTypeModelTemp.getHasVision();
								final String reference = sqLiteSmartDeviceTypeModelTemp.getReference();
								final String serialNumberPrefix = sqLiteSmartDeviceTypeModelTemp.getSerialNumberPrefix();
								final int hwMajor = sqLiteSmartDeviceTypeModelTemp.getHwMajor();
								final int hwMinor = sqLiteSmartDeviceTypeModelTemp.getHwMinor();
								final double latestFirmware = sqLiteSmartDeviceTypeModelTemp.getLatestFirmware();
								final String createdOn = sqLiteSmartDeviceTypeModelTemp.getCreatedOn();
								final String fileName = sqLiteSmartDeviceTypeModelTemp.getFileName();
								final String stmFileName = sqLiteSmartDeviceTypeModelTemp.getSTMFileName();
								final float latestSTMFirmware =  sqLiteSmartDeviceTypeModelTemp.getLatestSTMFirmware();
								final String macAddressFrom = sqLiteSmartDeviceTypeModelTemp.getMacAddressFrom();
								final String macAddressTo = sqLiteSmartDeviceTypeModelTemp.getMacAddressTo();
								final String zipFileName = sqLiteSmartDeviceTypeModelTemp.getZIPFileName();

								final String stm2FileName = sqLiteSmartDeviceTypeModelTemp.getSTM2FileName();
								final float latestSTM2Firmware = sqLiteSmartDeviceTypeModelTemp.getLatestSTM2Firmware();
								// An empty file name leaves its path empty, and every queueing
								// test below needs a non-empty path, so a type without that file
								// never queues it. For example, "x.zip" becomes "Firmware/x.zip".
								String zipFilePath = "";
								if (!TextUtils.isEmpty(zipFileName)) {
									zipFilePath = "Firmware/" + zipFileName;
								}

								String stmFilePath = "";
								if (!TextUtils.isEmpty(stmFileName)) {
									stmFilePath = "Firmware/" + stmFileName;
								}
								String stm2FilePath = "";
								if (!TextUtils.isEmpty(stm2FileName)) {
									stm2FilePath = "Firmware/" + stm2FileName;
								}

								final SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel = new SqLiteSmartDeviceTypeModel();
								// Types are matched by SerialNumberPrefix, not by id, and only the
								// first matching row is used.
								final List<SqLiteSmartDeviceTypeModel> smartDeviceTypeModelsByPrefix = sqLiteSmartDeviceTypeModel.load(mContext, " SerialNumberPrefix = ?", new String[] {serialNumberPrefix});
								if (smartDeviceTypeModelsByPrefix.size() > 0) {
									final SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModelDb = smartDeviceTypeModelsByPrefix.get(0);
									// The server's type id is written and saved even when nothing
									// else about the type changed.
									sqLiteSmartDeviceTypeModelDb.setSmartDeviceTypeId(smartDeviceTypeId);
									sqLiteSmartDeviceTypeModelDb.save(mContext);

									// An equal ModifiedOn leaves the stored fields untouched and
									// only decides which firmware to queue. A null stored value
									// falls to the full overwrite below.
									if (sqLiteSmartDeviceTypeModelDb.getModifiedOn() != null && sqLiteSmartDeviceTypeModelDb.getModifiedOn().equals(modifiedOn)) {
										// In this mode, STM and STM2 files need hasVision, a
										// non-zero version and a non-empty path; local copies are
										// not consulted.
										if (mExtraReleaseDataEnabled) {
											if (!TextUtils.isEmpty(zipFilePath)) {
												listZipfileName.add(zipFilePath);
											}
											if (hasVision) {
												if (latestSTMFirmware != 0 && !TextUtils.isEmpty(stmFilePath)) {
													listStmfileName.add(stmFilePath);
												}
											}

											if (hasVision) {
												if (latestSTM2Firmware != 0 && !TextUtils.isEmpty(stm2FilePath)) {
													listStm2fileName.add(stm2FilePath);
												}
											}
										} else {
											// Get Zip File name from ZIPFileName
											final String baseZipPath = Constants.getBaseFolder(mContext) + File.separator;
											// The local copy is looked up under the name
											// GetModifiedHexFileName gives the ZIP. The download
											// loop writes to that same name, so an existing file
											// is not fetched again.
											final String newZipFileName = baseZipPath + Utils.GetModifiedHexFileName(zipFileName, true);

											if (!new File(newZipFileName).exists() && !TextUtils.isEmpty(zipFilePath)) {
												listZipfileName.add(zipFilePath);
											}

											if (hasVision) {
												if (latestSTMFirmware != 0) {
													// Get STM file name from STMFileName
													final String baseStmPath = Constants.getBaseFolder(mContext) + File.separator;
													// STM names get a .bin suffix, unlike ZIP names,
													// matching the target name the download loop writes.
													final String newStmFileName = baseStmPath + Utils.GetModifiedHexFileName(stmFileName, false) + ".bin";

													if (!new File(newStmFileName).exists() && !TextUtils.isEmpty(stmFilePath)) {
														listStmfileName.add(stmFilePath);
													}
												}
											}
											if (hasVision) {
												if (latestSTM2Firmware != 0) {
													// Get STM2 file name from STM2FileName
													final String baseStmPath = Constants.getBaseFolder(mContext) + File.separator;
													final String newStmFileName = baseStmPath + Utils.GetModifiedHexFileName(stm2FileName, false) + ".bin";

													if (!new File(newStmFileName).exists() && !TextUtils.isEmpty(stm2FilePath)) {
														listStm2fileName.add(stm2FilePath);
													}
												}
											}
										}
									} else {
										// A changed or missing ModifiedOn overwrites every field,
										// including the local id, which becomes the server's type
										// id, before saving.
										sqLiteSmartDeviceTypeModelDb.setId(smartDeviceTypeId);
										sqLiteSmartDeviceTypeModelDb.setSmartDeviceTypeId(smartDeviceTypeId);
										sqLiteSmartDeviceTypeModelDb.setName(name);
										sqLiteSmartDeviceTypeModelDb.setHasCabinetHealth(hasCabinetHealth);
										sqLiteSmartDeviceTypeModelDb.setHasPowerSensor(hasPowerSensor);
										sqLiteSmartDeviceTypeModelDb.setHasGPS(hasGPS);
										sqLiteSmartDeviceTypeModelDb.setHasVision(hasVision);
										sqLiteSmartDeviceTypeModelDb.setReference(reference);
										sqLiteSmartDeviceTypeModelDb.setSerialNumberPrefix(serialNumberPrefix);
										sqLiteSmartDeviceTypeModelDb.setHwMajor(hwMajor);
										sqLiteSmartDeviceTypeModelDb.setHwMinor(hwMinor);
										sqLiteSmartDeviceTypeModelDb.setLatestFirmware(latestFirmware);
										sqLiteSmartDeviceTypeModelDb.setCreatedOn(createdOn);
										sqLiteSmartDeviceTypeModelDb.setModifiedOn(modifiedOn);
										sqLiteSmartDeviceTypeModelDb.setFileName(fileName);
										sqLiteSmartDeviceTypeModelDb.setSTMFileName(stmFileName);
										sqLiteSmartDeviceTypeModelDb.setLatestSTMFirmware(latestSTMFirmware);
										sqLiteSmartDeviceTypeModelDb.setMacAddressFrom(macAddressFrom);
										sqLiteSmartDeviceTypeModelDb.setMacAddressTo(macAddressTo);
										sqLiteSmartDeviceTypeModelDb.setZIPFileName(zipFileName);
										sqLiteSmartDeviceTypeModelDb.setSTM2FileName(stm2FileName);
										sqLiteSmartDeviceTypeModelDb.setLatestSTM2Firmware(latestSTM2Firmware);
										sqLiteSmartDeviceTypeModelDb.save(mContext);

										// Unlike the unchanged case, this branch queues STM and
										// STM2 in extra-release mode without checking hasVision.
										if (mExtraReleaseDataEnabled) {
											if (!TextUtils.isEmpty(zipFilePath)) {
												listZipfileName.add(zipFilePath);
											}

											if (latestSTMFirmware != 0 && !TextUtils.isEmpty(stmFilePath)) {
												listStmfileName.add(stmFilePath);
											}

											if (latestSTM2Firmware != 0 && !TextUtils.isEmpty(stm2FilePath)) {
												listStm2fileName.add(stm2FilePath);
											}
										} else {
											final String baseZipPath = Constants.getBaseFolder(mContext) + File.separator;
											final String newZipFileName = baseZipPath + Utils.GetModifiedHexFileName(zipFileName, true);

											if (!new File(newZipFileName).exists() && !TextUtils.isEmpty(zipFilePath)) {
												listZipfileName.add(zipFilePath);

											}

											// Without extra-release data, STM and STM2 files still
											// require hasVision here, plus a non-zero version and
											// a missing local copy.
											if (hasVision) {
												if (latestSTMFirmware != 0) {
													// Get STM file name from STMFileName
													final String baseStmPath = Constants.getBaseFolder(mContext) + File.separator;
													final String newStmFileName = baseStmPath + Utils.GetModifiedHexFileName(stmFileName, false) + ".bin";

													if (!new File(newStmFileName).exists() && !TextUtils.isEmpty(stmFilePath)) {
														listStmfileName.add(stmFilePath);
													}
												}
											}

											if (hasVision) {
												if (latestSTM2Firmware != 0) {
													// Get STM2 file name from STM2FileName
													final String baseStmPath = Constants.getBaseFolder(mContext) + File.separator;
													final String newStmFileName = baseStmPath + Utils.GetModifiedHexFileName(stm2FileName, false) + ".bin";

													if (!new File(newStmFileName).exists() && !TextUtils.isEmpty(stm2FilePath)) {
														listStm2fileName.add(stm2FilePath);
													}
												}
											}
										}
									}
								} else {
									// An unknown prefix creates a new row whose local id is the
									// server's type id.
									sqLiteSmartDeviceTypeModel.setId(smartDeviceTypeId);
									sqLiteSmartDeviceTypeModel.setSmartDeviceTypeId(smartDeviceTypeId);
									sqLiteSmartDeviceTypeModel.setName(name);
									sqLiteSmartDeviceTypeModel.setHasCabinetHealth(hasCabinetHealth);
									sqLiteSmartDeviceTypeModel.setHasPowerSensor(hasPowerSensor);
									sqLiteSmartDeviceTypeModel.setHasGPS(hasGPS);
									sqLiteSmartDeviceTypeModel.setHasVision(hasVision);
									sqLiteSmartDeviceTypeModel.setReference(reference);
									sqLiteSmartDeviceTypeModel.setSerialNumberPrefix(serialNumberPrefix);
									sqLiteSmartDeviceTypeModel.setHwMajor(hwMajor);
									sqLiteSmartDeviceTypeModel.setHwMinor(hwMinor);
									sqLiteSmartDeviceTypeModel.setLatestFirmware(latestFirmware);
									sqLiteSmartDeviceTypeModel.setCreatedOn(createdOn);
									sqLiteSmartDeviceTypeModel.setModifiedOn(modifiedOn);
									sqLiteSmartDeviceTypeModel.setFileName(fileName);
									sqLiteSmartDeviceTypeModel.setSTMFileName(stmFileName);
									sqLiteSmartDeviceTypeModel.setLatestSTMFirmware(latestSTMFirmware);
									sqLiteSmartDeviceTypeModel.setMacAddressFrom(macAddressFrom);
									sqLiteSmartDeviceTypeModel.setMacAddressTo(macAddressTo);
									sqLiteSmartDeviceTypeModel.setZIPFileName(zipFileName);
									sqLiteSmartDeviceTypeModel.setSTM2FileName(stm2FileName);
									sqLiteSmartDeviceTypeModel.setLatestSTM2Firmware(latestSTM2Firmware);
									sqLiteSmartDeviceTypeModel.save(mContext);

									// Newly added types queue STM and STM2 firmware without any
									// hasVision check, in either mode.
									if (mExtraReleaseDataEnabled) {
										if (!TextUtils.isEmpty(zipFilePath)) {
											listZipfileName.add(zipFilePath);
										}
										if (!TextUtils.isEmpty(stmFilePath)) {
											if (latestSTMFirmware != 0) {
												listStmfileName.add(stmFilePath);
											}
										}
										if (!TextUtils.isEmpty(stm2FilePath)) {
											if (latestSTM2Firmware != 0) {
												listStm2fileName.add(stm2FilePath);
											}
										}
									} else {
										final String baseZipPath = Constants.getBaseFolder(mContext) + File.separator;
										final String newZipFileName = baseZipPath + Utils.GetModifiedHexFileName(zipFileName, true);

										if (!new File(newZipFileName).exists() && !TextUtils.isEmpty(zipFilePath)) {
											listZipfileName.add(zipFilePath);
										}

										// The version check runs before the file test. A zero
										// version skips the STM file even when its name is set.
										if (latestSTMFirmware != 0) {
											// Get STM file name from STMFileName
											final String baseStmPath = Constants.getBaseFolder(mContext) + File.separator;
											final String newStmFileName = baseStmPath + Utils.GetModifiedHexFileName(stmFileName, false) + ".bin";

											if (!new File(newStmFileName).exists() && !TextUtils.isEmpty(stmFilePath)) {
												listStmfileName.add(stmFilePath);
											}
										}

										if (latestSTM2Firmware != 0) {
											// Get STM2 file name from STM2FileName
											final String baseStmPath = Constants.getBaseFolder(mContext) + File.separator;
											final String newStmFileName = baseStmPath + Utils.GetModifiedHexFileName(stm2FileName, false) + ".bin";

											if (!new File(newStmFileName).exists() && !TextUtils.isEmpty(stm2FilePath)) {
												listStm2fileName.add(stm2FilePath);
											}
										}
									}
								}
							}
						}

						// Download Zip files
						for (String zipFileName : listZipfileName) {
							// Downloads start only after every record has been saved. For
							// "Firmware/x.zip" the split gives ["Firmware", "x.zip"]. The server
							// is asked for Firmware, File.separator and x.zip, and the file is
							// written under the base folder with the name
							// GetModifiedHexFileName("x.zip", true) returns.
							final String baseZipPath = Constants.getBaseFolder(mContext) + File.separator;
							final String[] zipFileNames = zipFileName.split("/");
							final String zipName = zipFileNames[zipFileNames.length - 1];
							final String newZipFileName = baseZipPath + Utils.GetModifiedHexFileName(zipName, true);
							downloadFile(zipFileNames[zipFileNames.length - 2] + File.separator + zipName, newZipFileName);
						}

						// Download STM files
						for (String stmFileName : listStmfileName) {
							final String baseStmPath = Constants.getBaseFolder(mContext) + File.separator;
							final String[] stmFileNames = stmFileName.split("/");
							final String stmName = stmFileNames[stmFileNames.length - 1];
							// STM targets take the same .bin-suffixed name that the existence
							// checks above looked for.
							final String newStmFileName = baseStmPath + Utils.GetModifiedHexFileName(stmName, false) + ".bin";

							downloadFile(stmFileNames[stmFileNames.length - 2] + File.separator + stmName, newStmFileName);
						}

						// Download STM2 files
						for (String stm2FileName : listStm2fileName) {
							final String baseStmPath = Constants.getBaseFolder(mContext) + File.separator;
							final String[] stm2FileNames = stm2FileName.split("/");
							final String stm2Name = stm2FileNames[stm2FileNames.length - 1];
							// STM2 files share the STM naming rule, so their .bin targets also sit
							// directly in the base folder.
							final String newStmFileName = baseStmPath + Utils.GetModifiedHexFileName(stm2Name, false) + ".bin";

							// Each download's boolean result is ignored, so one failed file does
							// not stop the remaining ones.
							downloadFile(stm2FileNames[stm2FileNames.length - 2] + File.separator + stm2Name, newStmFileName);
						}
					} catch (Exception e) {
						// Any exception while mapping records or downloading is logged and the
						// method still returns true. Only failures outside this block, such as an
						// unparsable response body, return false.
						MyBugfender.Log.e(TAG, e);
					}
				}
			}

		} catch (Exception e) {
			MyBugfender.Log.e(TAG, e);
			return false;
		}

		return true;
	}

	/*! \fn downloadFile
	    \brief This method will Download Binary file from server  
	    \param fileName Binary name to download
	    \param destinationFilePath use as Destinaltion path 
	    \return true if Download Success
	  */
	private synchronized boolean downloadFile(final String fileName, final String destinationFilePath) {
		// Checked before each file, so after a stop request every remaining queued download
		// returns false at once.
		if (canStop()) {
			return false;
		}

		// Uses the client created in run(); the path is the server-relative one built by the loops
		// above.
		return vhApiCallback.downloadFile(fileName, destinationFilePath);
	}

	/*! \fn onDestroy
	  \brief This method will stop manager from execution 
	  */
	public void onDestroy() {
		// Only raises the flag; parsing and downloads stop at their next canStop check.
		mStopManager = true;
	}

	private boolean canStop() {
		// Either the flag set by onDestroy or the stored stop preference halts work, and the
		// preference is read again on every call.
		return mStopManager || SPreferences.getIsStop(mContext);
	}

}
