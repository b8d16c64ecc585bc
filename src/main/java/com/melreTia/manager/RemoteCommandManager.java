/*
 * Synchronises remote device commands. run() uploads this device's Wi-Fi MAC and the highest
 * locally stored SmartDeviceCommandId, then parses the binary reply into SqLiteDeviceCommand rows.
 * getRemoteCommandResponse builds and posts the request. setRemoteCommandResponse decodes the
 * reply only after run() sees status 200, inserting unknown command ids and updating known ones. A
 * stop requested through onDestroy or the stored stop preference is polled by canStop before and
 * during parsing. Nothing is sent unless remote commands were enabled at construction, and every
 * failure is logged rather than thrown.
 */
package com.melreTia.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.Common;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceCommand;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RemoteCommandManager implements Runnable {

	/**
	 * Set by onDestroy and read through canStop together with the stored stop preference.
	 */
	private boolean mStopManager = false;
	private boolean mRemoteCommandEnabled = false;
	private int mPrefixIndex = 0;
	private String mUserName = "";
	private String mPassword = "";
	private Context mContext = null;

	private static final String TAG = RemoteCommandManager.class.getName();
	
	/**
	 * Initialize RemoteCommand Manager object
	 * @param context Android Activity Context
	 * @param remoteCommandEnabled Indicator to load Remote commands
	 */
	public RemoteCommandManager(Context context, String userName, String password, int prefixIndex, boolean remoteCommandEnabled) {
		mContext = context;
		mUserName = userName;
		mPassword = password;
		mPrefixIndex = prefixIndex;		

		mRemoteCommandEnabled = remoteCommandEnabled;		
	}

	/**
	 * Credentials are published to the shared Common.harborCredentials before any request is
	 * built. Every early return below simply ends the run with nothing written.
	 */
	@Override
	public void run() {
		try {
			if (mRemoteCommandEnabled) {
				Common.harborCredentials = new HarborCredentials(mUserName, mPassword, mPrefixIndex);

				if (Utils.isNetworkAvailable(mContext)) {
					HttpModel responseModel = getRemoteCommandResponse();

					// Only a 200 reply is parsed. A null model, from no network or an exception
					// while building the request, or any other status ends the run without
					// touching the database.
					if (responseModel != null && responseModel.getStatusCode() == 200) {
						boolean result = setRemoteCommandResponse(responseModel);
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

	/*! \fn getRemoteCommandResponse
	    \brief This method will prepare request for RemoteCommand API and send request 
	    \return return HttpModel
	  */
	private synchronized HttpModel getRemoteCommandResponse() {
		try {
			// Compile data: Harbor Mac Address, then DeviceLimit

			ByteArrayOutputStream os = new ByteArrayOutputStream();

			// Utilities write the Harbor Mac Address
			os.write(Utils.hexToBytes(Utils.getWIFIMacAddress(mContext)));

			// Write our DeviceLimit 
			os.write(11);
			// This instance is used only to query the largest SmartDeviceCommandId already stored.
			// That value is written as an unsigned 32-bit field after the MAC bytes and the single
			// byte 11.
			SqLiteDeviceCommand sqLiteDeviceCommand = new SqLiteDeviceCommand();
			BinaryReader.writeUInt32(os, sqLiteDeviceCommand.getMAXSmartDeviceCommandId(mContext));

			// Upload Data
			String baseUrl = Config.getBaseURL(mContext, SPreferences.getPrefix_Index(mContext));
			// The base URL comes from the stored prefix index preference, not from the
			// mPrefixIndex passed to the constructor.
			final String apiUrl = baseUrl + "Controllers/DataUploader.ashx?";
			Map<String, String> requestParamsUrl = new HashMap<String, String>();
			requestParamsUrl.put("bdToken", SPreferences.getBdToken(mContext));
			requestParamsUrl.put("userName", Utils.getURLEncode(SPreferences.getUserName(mContext)));
			requestParamsUrl.put("isOptimizedRemoteCommand", "true");

			VHApiCallbackImpl vhApiCallback = new VHApiCallbackImpl(baseUrl, mContext);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), os.toByteArray());

			// Connectivity is checked again just before the upload; without it the method falls
			// through and returns null.
			if (Utils.isNetworkAvailable(mContext)) {
				return vhApiCallback.dataUpload(apiUrl, requestParamsUrl, requestBody);
			}

		} catch (Exception e) {
			MyBugfender.Log.e(TAG, e);
		}

		return null;
	}

	/*! \fn setRemoteCommandResponse
	    \brief This method will parse reponse return by Server   
	    \param httpModel input :-return by Server
	    \return return true/false depends on status	   
	  */
	private synchronized boolean setRemoteCommandResponse(final HttpModel httpModel) {
		// A stop request before parsing returns false, which run() treats like a failed sync.
		if (canStop()) {
			return false;
		}

		try {
			// A null body or an unsuccessful model skips parsing entirely, yet the method still
			// returns true.
			if (httpModel != null && httpModel.getPostBinary() != null && httpModel.isSuccess()) {
				BinaryReader br = new BinaryReader(httpModel.getPostBinary());

				// Keyed by the MAC string concatenated with the command id, so a repeated MAC and
				// id pair later in the reply replaces the earlier record.
				Map<String, SqLiteDeviceCommand> commandUpdateMap = new HashMap<String, SqLiteDeviceCommand>();

				while (br.available() > 0) {
					if (canStop()) {
						return false;
					}

					// The reply is a run of blocks, each led by a type byte. Only type 2 is
					// decoded; any other type byte is consumed on its own and the loop reads on.
					int type = br.read();
					switch (type) {
						case 2: // Command block
							{
								// Each of the n records holds a big-endian 32-bit id, a 6-byte
								// MAC, one length byte and that many command bytes. With length 3
								// a record spans 4 + 6 + 1 + 3 = 14 bytes.
								int n = br.readWord();
								for (int i = 0; i < n; i++) {
									try {
										final SqLiteDeviceCommand sqLiteDeviceCommand = new SqLiteDeviceCommand();

										final int deviceCommandId = br.readInt32BE();
										final List<SqLiteDeviceCommand> commandList = sqLiteDeviceCommand.load(mContext, " SmartDeviceCommandId = ?", new String[] {Integer.toString(deviceCommandId)});
										final SqLiteDeviceCommand sqLiteDeviceCommandTemp = commandList.size() > 0 ? commandList.get(0) : null;
										// A stored row supplies its local id and executedAt. An
										// unseen id keeps 0 for both, so the executedAt reset
										// below always applies to new commands.
										long sqLiteId = sqLiteDeviceCommandTemp != null ? sqLiteDeviceCommandTemp.getId() : 0;
										long executedAt = sqLiteDeviceCommandTemp != null ? sqLiteDeviceCommandTemp.getExecutedAt() : 0;

										if (sqLiteDeviceCommandTemp != null) {
											sqLiteDeviceCommand.setSmartDeviceCommandId(deviceCommandId);
											sqLiteDeviceCommand.setMacAddress(br.readHex(6));

											int commandLen = br.read();
											if (commandLen > 0) {
												byte[] data = new byte[commandLen];
												br.read(data);
												sqLiteDeviceCommand.setCommandBytes(data);
											} else {
												sqLiteDeviceCommand.setCommandBytes(new byte[0]);
											}

											sqLiteDeviceCommand.setModifiedByUserId(0);
											if (executedAt == 0) {
												sqLiteDeviceCommand.setExecutedAt(0);
											}
											sqLiteDeviceCommand.setId(sqLiteId);
											// Routes this command to the update pass instead of
											// insertion.
											sqLiteDeviceCommand.setDBRecordUpdate(true);

											commandUpdateMap.put(sqLiteDeviceCommand.getMacAddress() + deviceCommandId, sqLiteDeviceCommand);

										} else {
											sqLiteDeviceCommand.setSmartDeviceCommandId(deviceCommandId);
											sqLiteDeviceCommand.setMacAddress(br.readHex(6));

											int commandLen = br.read();
											if (commandLen > 0) {
												byte[] data = new byte[commandLen];
												br.read(data);
												sqLiteDeviceCommand.setCommandBytes(data);
											} else {
												sqLiteDeviceCommand.setCommandBytes(new byte[0]);
											}

											sqLiteDeviceCommand.setModifiedByUserId(0);
											if (executedAt == 0) {
												sqLiteDeviceCommand.setExecutedAt(0);
											}
											sqLiteDeviceCommand.setId(sqLiteId);
											sqLiteDeviceCommand.setDBRecordUpdate(false);

											commandUpdateMap.put(sqLiteDeviceCommand.getMacAddress() + deviceCommandId, sqLiteDeviceCommand);
										}

									} catch (Exception e) {
										// A malformed record is logged and the break abandons the
										// rest of this block. The outer loop then resumes reading
										// type bytes from wherever the reader stopped.
										MyBugfender.Log.e(TAG, e);
										break;
									}
								}
								break;
							}
					}
				}

				// New commands are inserted in a first transaction while known ones are collected,
				// then updated in a second transaction. A failure in one pass is logged and rolls
				// back only that pass.
				List<SqLiteDeviceCommand> sqLiteDeviceCommands = new ArrayList<SqLiteDeviceCommand>();
				SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(mContext);
				try {
					db.beginTransaction();

					for (String macAddress : commandUpdateMap.keySet()) {
						SqLiteDeviceCommand sqLiteDeviceCommand = commandUpdateMap.get(macAddress);
						if (sqLiteDeviceCommand != null) {
							if (sqLiteDeviceCommand.isDBRecordUpdate()) {
								sqLiteDeviceCommands.add(sqLiteDeviceCommand);
							} else {
								sqLiteDeviceCommand.insert(mContext);
							}
						}
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					MyBugfender.Log.e(TAG, e);
				} finally {
					db.endTransaction();
				}

				try {
					db.beginTransaction();

					for (SqLiteDeviceCommand sqLiteDeviceCommand : sqLiteDeviceCommands) {
						// Updates are matched by SmartDeviceCommandId rather than by the local row
						// id.
						sqLiteDeviceCommand.updateRecord(mContext, sqLiteDeviceCommand.getSmartDeviceCommandId());
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					MyBugfender.Log.e(TAG, e);
				} finally {
					db.endTransaction();
				}
			}

		} catch (Exception e) {
			MyBugfender.Log.e(TAG, e);
			return false;
		}

		return true;
	}

	/*! \fn onDestroy
	  \brief This method will stop manager from execution 
	  */
	public void onDestroy() {
		// Only raises the flag; work in progress stops at the next canStop check.
		mStopManager = true;
	}

	private boolean canStop() {
		return mStopManager || SPreferences.getIsStop(mContext);
	}

}
