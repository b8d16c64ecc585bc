/*
 * Runs queued background jobs that can log in and then push locally stored records to the server
 * in a fixed order, deleting each record once the server accepts it. onHandleIntent reads on/off
 * switches from the Intent and drives the stages. Most stages pair a get…Response method with a
 * set…Response method. The get method builds one request from shared fields: the loaded list, a
 * cursor index and the current row. The set method judges the reply, deletes what was accepted and
 * may resend once through retryOnce. Between stages, canStop checks the stopService field and the
 * persisted stop preference, so onDestroy or a 401 at login ends a job early. A partial wake lock
 * is held from the start of a job until onDestroy, and an optional progress dialog on the login
 * screen reports each step.
 */
package com.melreTia.services;

import android.app.IntentService;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.common.AppInfoUtils;
import com.melreTia.main.Common;
import com.melreTia.main.Login;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.torneren.location.GetLocationUtils;
import com.torneren.thirdpartysdk.brivotec.sqlite.SqLiteBrivotecDevicePingModel;
import com.torneren.thirdpartysdk.brivotec.sqlite.SqLiteBrivotecModel;
import com.torneren.thirdpartysdk.nexo.sqlite.SQLiteElstatModel;
import com.torneren.thirdpartysdk.nexo.sqlite.SQLiteNexoModel;
import com.torneren.thirdpartysdk.nexo.sqlite.SqLiteNexoDevicePingModel;
import com.torneren.thirdpartysdk.thinc.sqlite.SqLiteThincDevicePingModel;
import com.torneren.thirdpartysdk.thinc.sqlite.SqLiteThincModel;
import com.torneren.thirdpartysdk.wellington.sqlite.SqLiteWellingtonDevicePingModel;
import com.torneren.thirdpartysdk.wellington.sqlite.SqLiteWellingtonModel;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.FileUtils;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.ServerConfig;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.model.ServerInfoModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceCommand;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceData;
import com.zendeto.androidlelibrary.sqlite.SqLiteLocalImageModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDevicePingModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VHDataUploadService extends IntentService {
    private static final String TAG = "VHDataUploadService";

    /**
     * Intent extra keys for the credentials and server prefix. onHandleIntent reads them once per
     * job; they feed the login request and are also published in Common.harborCredentials before
     * login is tried.
     */
    public static final String EXTRA_USERNAME = "extra_UserName";
    public static final String EXTRA_PASSWORD = "extra_Password";
    public static final String EXTRA_PREFIX_INDEX = "extra_Prefix_Index";
    /**
     * When true, progress text and failure alerts are shown on the login activity; when false or
     * absent, the job touches no UI at all.
     */
    public static final String EXTRA_SHOWPROGRESSDIALOG_ENABLE = "extra_ShowProgressDialog_Enable";

    /**
     * Boolean switches that each default to false and enable one stage. A job runs only the stages
     * whose switch is set, always in the order onHandleIntent checks them, whatever order the
     * caller puts them in the Intent.
     */
    public static final String EXTRA_LOGIN_ENABLE = "extra_Login_Enable";
    public static final String EXTRA_UPLOADDEVICEDATA_ENABLE = "extra_UploadDeviceData_Enable";
    public static final String EXTRA_UPLOADDEVICEIMAGEDATA_ENABLE = "extra_UploadDeviceImageData_Enable";
    public static final String EXTRA_UPLOADWELLINGTONDATA_ENABLE = "extra_UploadWellingtonData_Enable";
    public static final String EXTRA_UPLOADTHINCDATA_ENABLE = "extra_UploadThincData_Enable";
    public static final String EXTRA_UPLOADCARELDATA_ENABLE = "extra_UploadBrivotecData_Enable";
    public static final String EXTRA_UPLOADNEXODATA_ENABLE = "extra_uploadNexoData_Enable";
    public static final String EXTRA_UPLOADDEVICEREMOTECOMMANDDATA_ENABLE = "extra_UploadDeviceRemoteCommandData_Enable";
    public static final String EXTRA_UPLOADUSERLOCATIONDATA_ENABLE = "extra_UploadUserLocationData_Enable";
    public static final String EXTRA_UPLOADPINGDATA_ENABLE = "extra_UploadPingData_Enable";
    public static final String EXTRA_UPLOADWELLINGTONPINGDATA_ENABLE = "extra_UploadWellingtonPingData_Enable";
    public static final String EXTRA_UPLOADTHINCPINGDATA_ENABLE = "extra_UploadThincPingData_Enable";
    public static final String EXTRA_UPLOADCARELPINGDATA_ENABLE = "extra_UploadBrivotecPingData_Enable";
    public static final String EXTRA_UPLOADNEXOPINGDATA_ENABLE = "extra_UploadNexoPingData_Enable";
    public static final String EXTRA_UPLOADOFFLINEASSOCIATIONDATA_ENABLE = "extra_UploadOfflineAssociationData_Enable";

    /**
     * Tag passed to newWakeLock in onCreate; it identifies this lock in system wake lock listings.
     */
    private static final String WAKELOCK_TAG = "VHDataUploadService:WakeLock";

    /**
     * Credentials and prefix index taken from the current Intent. getLoginResponse sends them, and
     * setLoginResponse saves the non-blank ones into preferences after a successful reply.
     */
    private String UserName = null;
    private String Password = null;
    private int Prefix_Index = 0;

    /**
     * Set per job from the Intent. showProgressMessage, dismissProgress and most alert paths test
     * it, so a job started without the switch leaves the screen alone.
     */
    private boolean showProgressDialog = false;
    /**
     * Raised by onDestroy and reset by onCreate. canStop reads it, so a job still running on the
     * worker thread ends at its next check.
     */
    private boolean stopService = false;
    /**
     * Reentrancy guard for retryOnce: true only while a retry is running, so a failure inside that
     * retry is not retried again.
     */
    private boolean retrying = false;
    /**
     * This phone's Wi-Fi MAC, read once in onCreate. The string form goes to the file-based
     * uploads and the login form; the byte form opens every binary upload body.
     */
    private String hubMacAddress = null;
    private byte[] hubMacAddressHex;
    /**
     * App version name written into the hub-info block of the ping body; it stays null if the
     * package lookup in onCreate failed.
     */
    private String version = null;

    /**
     * Power service and a partial wake lock created in onCreate, acquired per job and released in
     * onDestroy.
     */
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Rebuilt at the start of each job and again by getLoginResponse; every request builder uses
     * whichever instance is current.
     */
    private VHApiCallbackImpl vhApiCallback = null;
    /**
     * Helper used by the file-based uploads; it is recreated per job. The Wellington getter makes
     * its own local copy instead.
     */
    private VHCommonApi vhCommonApi = null;
    /**
     * Shared localisation table used for progress text and alerts, each lookup with an English
     * fallback.
     */
    private Language language = null;
    /**
     * Dialog created on the UI thread by showProgress. It stays null until the posted Runnable
     * runs, which is why the message and dismiss Runnables test it before use.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Commands with ExecutedAt above zero, loaded just before the remote-command stage. They are
     * sent in one body and deleted together.
     */
    private List<SqLiteDeviceCommand> sqLiteDeviceCommandList = new ArrayList<>();

    /**
     * Cursor for the per-row device-data stage. onHandleIntent resets the index and reloads the
     * list, the get method copies the row at the index into sqLiteDeviceData, and the set method
     * deletes that same row. The index only moves forward after an accepted row, so a rejected row
     * ends the stage instead of being skipped.
     */
    private int uploadDeviceDataIndex = 0;
    private List<SqLiteDeviceData> sqLiteDeviceDataList = new ArrayList<>();
    private SqLiteDeviceData sqLiteDeviceData = null;

    /**
     * Same index, list and current-row pattern for the local image rows sent as tag 2 bodies.
     */
    private int uploadDeviceImageDataIndex = 0;
    private List<SqLiteLocalImageModel> sqLiteLocalImageModelList = new ArrayList<>();
    private SqLiteLocalImageModel sqLiteLocalImageModel = null;

    /**
     * Same cursor pattern for SqLiteWellingtonModel rows. Each row points at a JSON file that is
     * uploaded and then deleted with the row.
     */
    private int uploadWellingtonDeviceDataIndex = 0;
    private List<SqLiteWellingtonModel> sqLiteWellingtonModelList = new ArrayList<>();
    private SqLiteWellingtonModel sqLiteWellingtonModel = null;

    /**
     * Same cursor pattern for SqLiteThincModel rows and their JSON files.
     */
    private int uploadThincDeviceDataIndex = 0;
    private List<SqLiteThincModel> sqLiteThincModelList = new ArrayList<>();
    private SqLiteThincModel sqLiteThincModel = null;

    /**
     * Same cursor pattern for SqLiteBrivotecModel rows. A row can also carry a last event time
     * that is sent with its file.
     */
    private int uploadBrivotecDeviceDataIndex = 0;
    private List<SqLiteBrivotecModel> sqLiteBrivotecModelList = new ArrayList<>();
    private SqLiteBrivotecModel sqLiteBrivotecModel = null;

    /**
     * Same cursor pattern for SQLiteNexoModel rows, identified to the server by device name.
     */
    private int uploadNexoDeviceDataIndex = 0;
    private List<SQLiteNexoModel> sqLiteNexoModelList = new ArrayList<>();
    private SQLiteNexoModel sqLiteNexoModel = null;

    /**
     * Same cursor pattern for SQLiteElstatModel rows. These are uploaded inside the
     * EXTRA_UPLOADNEXODATA_ENABLE block, and their upload call depends on each row's IsUnEncrypted
     * flag.
     */
    private int uploadElstatDeviceDataIndex = 0;
    private List<SQLiteElstatModel> sqLiteElstatModelList = new ArrayList<>();
    private SQLiteElstatModel sqLiteElstatModel = null;

    /**
     * Ping rows loaded for the binary ping stage. They are all written into one body and all
     * deleted once that body is accepted.
     */
    private List<SqLiteSmartDevicePingModel> sqLiteSmartDevicePingModelList = new ArrayList<>();

    /**
     * Adds up the row counts of fourteen local tables and answers whether any row is waiting. A
     * null list adds nothing. An exception stops the counting at that table, so the answer covers
     * only the tables read before it: for example, 2 association rows followed by a failing
     * command query still gives true. The method is static synchronized, so it locks the class,
     * not a service instance.
     */
    public static final synchronized boolean isDataAvailableForUpload(Context context) {
        int count = 0;
        try {
            List<SqLiteAssignedDeviceModel> list = new SqLiteAssignedDeviceModel().list(context);
            count = list != null ? list.size() : 0;

            // Only commands already executed count, using the same ExecutedAt filter the
            // remote-command stage loads with.
            List<SqLiteDeviceCommand> list1 = new SqLiteDeviceCommand().load(context, "ExecutedAt > 0");
            if (list1 != null) {
                count += list1.size();
            }

            List<SqLiteDeviceData> list2 = new SqLiteDeviceData().list(context);
            if (list2 != null) {
                count += list2.size();
            }

            List<SqLiteLocalImageModel> list3 = new SqLiteLocalImageModel().list(context);
            if (list3 != null) {
                count += list3.size();
            }

            List<SqLiteWellingtonModel> list4 = new SqLiteWellingtonModel().list(context);
            if (list4 != null) {
                count += list4.size();
            }

            List<SqLiteThincModel> list5 = new SqLiteThincModel().list(context);
            if (list5 != null) {
                count += list5.size();
            }

            List<SqLiteBrivotecModel> list6 = new SqLiteBrivotecModel().list(context);
            if (list6 != null) {
                count += list6.size();
            }

            List<SQLiteNexoModel> list7 = new SQLiteNexoModel().list(context);
            if (list7 != null) {
                count += list7.size();
            }

            List<SQLiteElstatModel> list8 = new SQLiteElstatModel().list(context);
            if (list8 != null) {
                count += list8.size();
            }

            List<SqLiteSmartDevicePingModel> list9 = new SqLiteSmartDevicePingModel().list(context);
            if (list9 != null) {
                count += list9.size();
            }

            List<SqLiteWellingtonDevicePingModel> list10 = new SqLiteWellingtonDevicePingModel().list(context);
            if (list10 != null) {
                count += list10.size();
            }

            List<SqLiteThincDevicePingModel> list11 = new SqLiteThincDevicePingModel().list(context);
            if (list11 != null) {
                count += list11.size();
            }

            List<SqLiteBrivotecDevicePingModel> list12 = new SqLiteBrivotecDevicePingModel().list(context);
            if (list12 != null) {
                count += list12.size();
            }

            List<SqLiteNexoDevicePingModel> list13 = new SqLiteNexoDevicePingModel().list(context);
            if (list13 != null) {
                count += list13.size();
            }

        } catch (Exception e) {
            // The error is printed and swallowed, so callers get the partial total instead of an
            // exception.
            e.printStackTrace();
        }
        // A total of zero, including the case where the first query throws, reports no work.
        return count > 0;
    }

    /**
     * Names the IntentService worker thread after this class. With redelivery off, if the process
     * dies mid-job, the Intent is not delivered again; the next start decides what runs.
     */
    public VHDataUploadService() {
        super(VHDataUploadService.class.getName());
        setIntentRedelivery(false);
    }

    /**
     * Runs once per service instance, before any queued Intent is handled. It prepares the wake
     * lock, language table, hub MAC and app version that every job on this instance reuses.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Clears a stop left from an earlier instance's lifetime so canStop starts false here.
        stopService = false;
        MyBugfender.Log.d(TAG, "VHDataUploadService onCreate!", 2);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG);
        // Not reference counted, so the single release in onDestroy frees the lock however many
        // jobs called acquire.
        wakeLock.setReferenceCounted(false);
        language = Language.getInstance();
        // Read once here; getLoginResponse reads the MAC again on its own for the gwMAC field.
        hubMacAddress = Utils.getWIFIMacAddress(this);
        try {
            // The MAC text is converted once so every binary body can begin with the raw address
            // bytes.
            hubMacAddressHex = Utils.hexToBytes(hubMacAddress);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            // On a failed conversion the prefix becomes empty, so binary bodies then start
            // directly with their record tag.
            hubMacAddressHex = new byte[0];
        }

        try {
            // Feeds only the ping hub-info block. A lookup failure is logged and leaves version
            // null.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, "Version name not found", e);
        }
    }

    /**
     * Shows a spinner dialog on the login activity, posted to its UI thread, only while that
     * activity exists and is not finishing. The dialog has no title, a localised "Please Wait"
     * text, and cannot be cancelled by back or outside touches. It therefore stays until
     * dismissProgress or the activity closes.
     */
    private void showProgress() {
        try {
            // Checked on the worker thread before posting; the Runnable checks again because the
            // activity may finish in between.
            if (Login.loginActivity != null && !Login.loginActivity.isFinishing()) {
                Login.loginActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (Login.loginActivity != null && !Login.loginActivity.isFinishing()) {
                                progressDialog = new ProgressDialog(Login.loginActivity);
                                progressDialog.setMessage(language.get("PleaseWait", "Please Wait"));
                                progressDialog.setIndeterminate(true);
                                // Touches outside the dialog are ignored as well, so the user
                                // cannot hide it while uploads run.
                                progressDialog.setCancelable(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                progressDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one job on the worker thread; further Intents wait in the queue. Stages run in this
     * order: login, offline associations, remote commands, device data, image data, the
     * third-party data lists, binary ping data, and then four file-based ping uploads. Most failed
     * stages dismiss progress, stop the service and return early. The file-based ping stages and
     * the association stage log their failures and let the job continue. A null Intent only
     * acquires the wake lock before the final stopSelf.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        MyBugfender.Log.d(TAG, "VHDataUploadService Started!", 2);

        try {
            // Targets the server saved in preferences. getLoginResponse replaces this callback
            // with one for the Intent's prefix, so after a login every request in the job shares
            // that server.
            String baseURL = Config.getBaseURL(this, SPreferences.getPrefix_Index(this));
            vhApiCallback = new VHApiCallbackImpl(baseURL, this);
            vhCommonApi = new VHCommonApi();
            //	Wake Lock
            if (wakeLock != null) {
                // Acquired without a timeout, so the CPU stays awake from here until onDestroy
                // releases the lock.
                wakeLock.acquire();
                MyBugfender.Log.d(TAG, "VHDataUploadService wakeLock.acquire!", 3);
            }

            if (intent != null) {

                // Must be read before any other step, because showProgressMessage and
                // dismissProgress consult this field for the rest of the job.
                this.showProgressDialog = intent.getBooleanExtra(EXTRA_SHOWPROGRESSDIALOG_ENABLE, false);
                if (showProgressDialog) {
                    showProgress();
                }
                try {
                    // Missing extras give null credentials and prefix 0; they are published in
                    // Common before any login result is known.
                    UserName = intent.getStringExtra(EXTRA_USERNAME);
                    Password = intent.getStringExtra(EXTRA_PASSWORD);
                    Prefix_Index = intent.getIntExtra(EXTRA_PREFIX_INDEX, 0);
                    Common.harborCredentials = new HarborCredentials(UserName, Password, Prefix_Index);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Login is optional. Without it, the stages use the token and user name already
                // stored in preferences.
                if (intent.getBooleanExtra(EXTRA_LOGIN_ENABLE, false)) {
                    HttpModel loginResponse = getLoginResponse();
                    // Any reply other than 200 ends the job. A 401 also marks the user logged out
                    // and stopped in preferences and broadcasts the invalid-user action locally.
                    // The stop flag keeps canStop true for later jobs until a successful login
                    // clears it.
                    if (loginResponse.getStatusCode() != HttpURLConnection.HTTP_OK) {
                        if (loginResponse.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            MyBugfender.Log.d(TAG, "User Not Valid");
                            SPreferences.setIsLogout(this, true);
                            SPreferences.setIsStop(this, true);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.melretia.manager.UserInvalidAction"));
                        }
                        // With progress on, a 401 shows the wrong-credentials alert and any other
                        // failure the connectivity alert; without progress, the failure is silent.
                        if (showProgressDialog) {
                            dismissProgress();
                            if (loginResponse.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                Common.showAlertDialog(Login.loginActivity, language.get("CorrectUserNamePassword", "Username and password does not exist"), null, false);
                            } else {
                                Common.showAlertDialog(Login.loginActivity, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), null, false);
                            }
                        }
                        stopSelf();
                        return;
                    }

                    // A 200 reply is applied only if its body has success set to true.
                    // setLoginResponse shows its own alert only when success is present and false.
                    if (!setLoginResponse(loginResponse)) {
                        dismissProgress();
                        stopSelf();
                        return;
                    }
                }

                // Checked before each stage, so onDestroy or the persisted stop flag ends the job
                // between uploads instead of during a request.
                if (canStop()) {
                    dismissProgress();
                    stopSelf();
                    return;
                }

                // Its result is ignored: association rows that fail stay stored and do not end the
                // job.
                if (intent.getBooleanExtra(EXTRA_UPLOADOFFLINEASSOCIATIONDATA_ENABLE, false)) {
                    getUploadOfflineAssociationDataResponse();
                }

                if (canStop()) {
                    dismissProgress();
                    stopSelf();
                    return;
                }

                // Sends every executed command in one request. A reply other than 200 ends the job
                // with an alert. A 200 must still pass setUploadDevicesRemoteCommandDataResponse,
                // which deletes the commands.
                if (intent.getBooleanExtra(EXTRA_UPLOADDEVICEREMOTECOMMANDDATA_ENABLE, false)) {
                    sqLiteDeviceCommandList = new SqLiteDeviceCommand().load(this, "ExecutedAt > 0");
                    if (sqLiteDeviceCommandList.size() > 0) {
                        HttpModel uploadDevicesRemoteCommandDataResponse = getUploadDevicesRemoteCommandDataResponse();
                        if (uploadDevicesRemoteCommandDataResponse.getStatusCode() != HttpURLConnection.HTTP_OK) {
                            if (showProgressDialog) {
                                dismissProgress();
                                Common.showAlertDialog(Login.loginActivity, language.get("IssueUploadingRemoteCommandData", "An issue occurred while uploading remote command data."), null, false);
                            }
                            stopSelf();
                            return;
                        }

                        // A rejected 200 reply ends the job without an alert.
                        if (!setUploadDevicesRemoteCommandDataResponse(uploadDevicesRemoteCommandDataResponse)) {
                            dismissProgress();
                            stopSelf();
                            return;
                        }
                    }
                }

                if (canStop()) {
                    dismissProgress();
                    stopSelf();
                    return;
                }

                // The first row is sent outside the loop, so a null reply skips the whole stage
                // quietly, while any later rejected row ends the job. With three rows: index 0 is
                // sent and accepted, the index becomes 1, the loop sends rows 1 and 2, and it
                // exits when the index reaches 3.
                if (intent.getBooleanExtra(EXTRA_UPLOADDEVICEDATA_ENABLE, false)) {
                    uploadDeviceDataIndex = 0;
                    sqLiteDeviceDataList = new SqLiteDeviceData().list(this);
                    if (sqLiteDeviceDataList.size() > 0) {
                        HttpModel uploadDevicesDataResponse = getUploadDevicesDataResponse();
                        if (uploadDevicesDataResponse != null) {
                            if (!setUploadDevicesDataResponse(uploadDevicesDataResponse)) {
                                if (showProgressDialog) {
                                    dismissProgress();
                                    Common.showAlertDialog(Login.loginActivity, language.get("IssueUploadingDeviceData", "An issue occurred while uploading device data."), null, false);
                                }
                                stopSelf();
                                return;
                            } else {
                                uploadDeviceDataIndex++;
                                // Each pass relies on the shared index:
                                // getUploadDevicesDataResponse reads the row at it, and
                                // setUploadDevicesDataResponse deletes that row when the reply is
                                // accepted.
                                while (uploadDeviceDataIndex < sqLiteDeviceDataList.size() && sqLiteDeviceDataList.size() > 0) {
                                    uploadDevicesDataResponse = getUploadDevicesDataResponse();
                                    if (!setUploadDevicesDataResponse(uploadDevicesDataResponse)) {
                                        if (showProgressDialog) {
                                            dismissProgress();
                                            Common.showAlertDialog(Login.loginActivity, language.get("IssueUploadingDeviceData", "An issue occurred while uploading device data."), null, false);
                                        }
                                        stopSelf();
                                        return;
                                    }
                                    // The index advances only after an accepted reply, so the loop
                                    // never skips past a failed row.
                                    uploadDeviceDataIndex++;
                                }
                            }
                        }
                    }
                }

                if (canStop()) {
                    dismissProgress();
                    stopSelf();
                    return;
                }

                // Same first-then-loop pattern as device data, applied to the local image rows,
                // which go out as tag 2 bodies.
                if (intent.getBooleanExtra(EXTRA_UPLOADDEVICEIMAGEDATA_ENABLE, false)) {
                    uploadDeviceImageDataIndex = 0;
                    sqLiteLocalImageModelList = new SqLiteLocalImageModel().list(this);
                    if (sqLiteLocalImageModelList.size() > 0) {
                        HttpModel uploadDevicesImageDataResponse = getUploadDevicesImageDataResponse();
                        if (uploadDevicesImageDataResponse != null) {
                            if (!setUploadDevicesImageDataResponse(uploadDevicesImageDataResponse)) {
                                if (showProgressDialog) {
                                    dismissProgress();
                                    Common.showAlertDialog(Login.loginActivity, language.get("IssueUploadingDeviceImageData", "An issue occurred while uploading device image data."), null, false);
                                }
                                stopSelf();
                                return;

                            } else {
                                uploadDeviceImageDataIndex++;
                                while (uploadDeviceImageDataIndex < sqLiteLocalImageModelList.size() && sqLiteLocalImageModelList.size() > 0) {
                                    uploadDevicesImageDataResponse = getUploadDevicesImageDataResponse();
                                    if (!setUploadDevicesImageDataResponse(uploadDevicesImageDataResponse)) {
                                        if (showProgressDialog) {
                                            dismissProgress();
                                            Common.showAlertDialog(Login.loginActivity, language.get("IssueUploadingDeviceImageData", "An issue occurred while uploading device image data."), null, false);
                                        }
                                        stopSelf();
                                        return;
                                    }
                                    uploadDeviceImageDataIndex++;
                                }
                            }
                        }
                    }
                }

                if (canStop()) {
                    dismissProgress();
                    stopSelf();
                    return;
                }

                // Third-party rows refer to a JSON file on disk. An accepted reply deletes both
                // the row and its file, and the next pass moves the cursor on.
                if (intent.getBooleanExtra(EXTRA_UPLOADWELLINGTONDATA_ENABLE, false)) {
                    uploadWellingtonDeviceDataIndex = 0;
                    sqLiteWellingtonModelList = new SqLiteWellingtonModel().list(this);
                    if (sqLiteWellingtonModelList.size() > 0) {
                        HttpModel uploadWellingtonDevicesDataResponse = getUploadWellingtonDevicesDataResponse();
                        if (uploadWellingtonDevicesDataResponse != null) {
                            if (!setUploadWellingtonDevicesDataResponse(uploadWellingtonDevicesDataResponse)) {
                                if (showProgressDialog) {
                                    dismissProgress();
                                    Common.showAlertDialog(Login.loginActivity, language.get("IssueUploadingWellingtonDeviceData", "An issue occurred while uploading Wellington device data."), null, false);
                                }
                                stopSelf();
                                return;
                            } else {
                                uploadWellingtonDeviceDataIndex++;
                                while (uploadWellingtonDeviceDataIndex < sqLiteWellingtonModelList.size() && sqLiteWellingtonModelList.size() > 0) {
                                    uploadWellingtonDevicesDataResponse = getUploadWellingtonDevicesDataResponse();
                                    if (!setUploadWellingtonDevicesDataResponse(uploadWellingtonDevicesDataResponse)) {
                                        if (showProgressDialog) {
                                            dismissProgress();
                                            Common.showAlertDialog(Login.loginActivity, language.get("IssueUploadingWellingtonDeviceData", "An issue occurred while uploading Wellington device data."), null, false);
                                        }
                                        stopSelf();
                                        return;
                                    }
                                    uploadWellingtonDeviceDataIndex++;
                                }
                            }
                        }
                    }
                }

                if (canStop()) {
                    dismissProgress();
                    stopSelf();
                    return;
                }

                // Same pattern for SqLiteThincModel rows; each request adds the IsThincData part.
                if (intent.getBooleanExtra(EXTRA_UPLOADTHINCDATA_ENABLE, false)) {
                    uploadThincDeviceDataIndex = 0;
                    sqLiteThincModelList = new SqLiteThincModel().list(this);
                    if (sqLiteThincModelList.size() > 0) {
                        HttpModel uploadThincDevicesDataResponse = getUploadThincDevicesDataResponse();
                        if (uploadThincDevicesDataResponse != null) {
                            if (!setUploadThincDevicesDataResponse(uploadThincDevicesDataResponse)) {
                                if (showProgressDialog) {
                                    dismissProgress();
                                    Common.showAlertDialog(Login.loginActivity, language.get("IssueUploadingThincBeaconDeviceData", "An issue occurred while uploading ThincBeacon device data."), null, false);
                                }
                                stopSelf();
                                return;
                            } else {
                                uploadThincDeviceDataIndex++;
                                while (uploadThincDeviceDataIndex < sqLiteThincModelList.size() && sqLiteThincModelList.size() > 0) {
                                    uploadThincDevicesDataResponse = getUploadThincDevicesDataResponse();
                                    if (!setUploadThincDevicesDataResponse(uploadThincDevicesDataResponse)) {
                                        if (showProgressDialog) {
                                            dismissProgress();
                                            Common.showAlertDialog(Login.loginActivity, language.get("IssueUploadingThincBeaconDeviceData", "An issue occurred while uploading ThincBeacon device data."), null, false);
                                        }
                                        stopSelf();
                                        return;
                                    }
                                    uploadThincDeviceDataIndex++;
                                }
                            }
                        }
                    }
                }

                if (canStop()) {
                    dismissProgress();
                    stopSelf();
                    return;
                }

                // Same pattern for SqLiteBrivotecModel rows. This switch's key string is the one
                // callers must set, whatever the constant is called.
                if (intent.getBooleanExtra(EXTRA_UPLOADCARELDATA_ENABLE, false)) {
                    uploadBrivotecDeviceDataIndex = 0;
                    sqLiteBrivotecModelList = new SqLiteBrivotecModel().list(this);
                    if (sqLiteBrivotecModelList.size() > 0) {
                        HttpModel uploadBrivotecDevicesDataResponse = getUploadBrivotecDevicesDataResponse();
                        if (uploadBrivotecDevicesDataResponse != null) {
                            if (!setUploadBrivotecDevicesDataResponse(uploadBrivotecDevicesDataResponse)) {
                                if (showProgressDialog) {
                                    dismissProgress();
                                    Common.showAlertDialog(Login.loginActivity, language.get("IssueUploadingBrivotecDeviceData", "An issue occurred while uploading Brivotec device data."), null, false);
                                }
                                stopSelf();
                                return;
                            } else {
                                uploadBrivotecDeviceDataIndex++;
                                while (uploadBrivotecDeviceDataIndex < sqLiteBrivotecModelList.size() && sqLiteBrivotecModelList.size() > 0) {
                                    uploadBrivotecDevicesDataResponse = getUploadBrivotecDevicesDataResponse();
                                    if (!setUploadBrivotecDevicesDataResponse(uploadBrivotecDevicesDataResponse)) {
                                        if (showProgressDialog) {
                                            dismissProgress();
                                            Common.showAlertDialog(Login.loginActivity, language.get("IssueUploadingBrivotecDeviceData", "An issue occurred while uploading Brivotec device data."), null, false);
                                        }
                                        stopSelf();
                                        return;
                                    }
                                    uploadBrivotecDeviceDataIndex++;
                                }
                            }
                        }
                    }
                }


                // This switch also gates the SQLiteElstatModel rows handled after the Nexo loop.
                // No canStop check runs between the Brivotec stage and this one.
                if (intent.getBooleanExtra(EXTRA_UPLOADNEXODATA_ENABLE, false)) {
                    uploadNexoDeviceDataIndex = 0;
                    sqLiteNexoModelList = new SQLiteNexoModel().list(this);
                    if (sqLiteNexoModelList.size() > 0) {
                        HttpModel uploadNexoDevicesDataResponse = getUploadNexoDevicesDataResponse();
                        if (uploadNexoDevicesDataResponse != null) {
                            if (!setUploadNexoDevicesDataResponse(uploadNexoDevicesDataResponse)) {
                                if (showProgressDialog) {
                                    dismissProgress();
                                    Common.showAlertDialog(Login.loginActivity, language.get("IssueUploadingNexoDeviceData", "An issue occurred while uploading NEXO device data."), null, false);
                                }
                                stopSelf();
                                return;
                            } else {
                                uploadNexoDeviceDataIndex++;
                                while (uploadNexoDeviceDataIndex < sqLiteNexoModelList.size() && sqLiteNexoModelList.size() > 0) {
                                    uploadNexoDevicesDataResponse = getUploadNexoDevicesDataResponse();
                                    if (!setUploadNexoDevicesDataResponse(uploadNexoDevicesDataResponse)) {
                                        if (showProgressDialog) {
                                            dismissProgress();
                                            Common.showAlertDialog(Login.loginActivity, language.get("IssueUploadingNexoDeviceData", "An issue occurred while uploading NEXO device data."), null, false);
                                        }
                                        stopSelf();
                                        return;
                                    }
                                    uploadNexoDeviceDataIndex++;
                                }
                            }
                        }
                    }
                    // Elstat rows reuse the same first-then-loop pattern with their own cursor,
                    // still inside the EXTRA_UPLOADNEXODATA_ENABLE block.
                    uploadElstatDeviceDataIndex = 0;
                    sqLiteElstatModelList = new SQLiteElstatModel().list(this);
                    if (sqLiteElstatModelList.size() > 0) {
                        HttpModel uploadElstatDevicesDataResponse = getUploadElstatDevicesDataResponse();
                        if (uploadElstatDevicesDataResponse != null) {
                            if (!setUploadElstatDevicesDataResponse(uploadElstatDevicesDataResponse)) {
                                if (showProgressDialog) {
                                    dismissProgress();
                                    Common.showAlertDialog(Login.loginActivity, language.get("IssueUploadingElstatDeviceData", "An issue occurred while uploading Elstat device data."), null, false);
                                }
                                stopSelf();
                                return;
                            } else {
                                uploadElstatDeviceDataIndex++;
                                while (uploadElstatDeviceDataIndex < sqLiteElstatModelList.size() && sqLiteElstatModelList.size() > 0) {
                                    uploadElstatDevicesDataResponse = getUploadElstatDevicesDataResponse();
                                    if (!setUploadElstatDevicesDataResponse(uploadElstatDevicesDataResponse)) {
                                        if (showProgressDialog) {
                                            dismissProgress();
                                            Common.showAlertDialog(Login.loginActivity, language.get("IssueUploadingElstatDeviceData", "An issue occurred while uploading Elstat device data."), null, false);
                                        }
                                        stopSelf();
                                        return;
                                    }
                                    uploadElstatDeviceDataIndex++;
                                }
                            }
                        }
                    }
                }

                if (canStop()) {
                    dismissProgress();
                    stopSelf();
                    return;
                }

                // All ping rows go in one binary body. After a successful login, that body also
                // carries the one-time hub-info block.
                if (intent.getBooleanExtra(EXTRA_UPLOADPINGDATA_ENABLE, false)) {
                    sqLiteSmartDevicePingModelList = new SqLiteSmartDevicePingModel().list(this);
                    if (sqLiteSmartDevicePingModelList.size() > 0) {
                        HttpModel uploadPingDataResponse = getUploadPingDataResponse();
                        // The status is tested before setUploadPingDataResponse sees the reply, so
                        // its retry-on-exception path runs only after a 200.
                        if (uploadPingDataResponse.getStatusCode() != HttpURLConnection.HTTP_OK) {
                            if (showProgressDialog) {
                                dismissProgress();
                                Common.showAlertDialog(Login.loginActivity, language.get("IssueUploadingPingData", "An issue occurred while uploading ping data."), null, false);
                            }
                            stopSelf();
                            return;
                        }
                        if (!setUploadPingDataResponse(uploadPingDataResponse)) {
                            dismissProgress();
                            stopSelf();
                            return;
                        }
                    }
                }

                if (canStop()) {
                    dismissProgress();
                    stopSelf();
                    return;
                }

                // Each ping row is written to its own encrypted JSON file and uploaded, and the
                // file is deleted after the reply whatever the outcome. Only rows whose reply is
                // 200 with success true are removed, so the others are rebuilt into fresh files by
                // a later job. Failures are logged and the job carries on.
                if (intent.getBooleanExtra(EXTRA_UPLOADWELLINGTONPINGDATA_ENABLE, false)) {
                    try {
                        List<SqLiteWellingtonDevicePingModel> list = new SqLiteWellingtonDevicePingModel().list(this);
                        List<SqLiteWellingtonDevicePingModel> deletedList = new ArrayList<>();
                        if (list != null && !list.isEmpty()) {
                            for (SqLiteWellingtonDevicePingModel sqLiteWellingtonDevicePingModel : list) {
                                // A null or empty path means encryption or writing failed; that
                                // row is skipped and kept for a later job.
                                String wellingtonDevicePath = getWellingtonDevicePath(sqLiteWellingtonDevicePingModel);
                                if (!TextUtils.isEmpty(wellingtonDevicePath)) {
                                    Map<String, RequestBody> partMap = new HashMap<>();
                                    // isPingData tells the multipart upload that the file holds
                                    // pings, not a data file. The row's serial number is passed as
                                    // the device identifier.
                                    partMap.put("isPingData", vhApiCallback.createStringPart("1"));
                                    HttpModel VHResponse = vhCommonApi.getUploadThirdPartyDeviceDataResponse(this
                                            , vhApiCallback, hubMacAddress, wellingtonDevicePath, partMap
                                            , 1
                                            , sqLiteWellingtonDevicePingModel.getDeviceSerialNumber());
                                    if (VHResponse != null && VHResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                                        try {
                                            // The file is deleted before the body is parsed, so a
                                            // malformed body still removes the temporary file but
                                            // keeps the row.
                                            FileUtils.deleteFile(new File(wellingtonDevicePath), "Deleting Wellington Ping JSON File : " + sqLiteWellingtonDevicePingModel.getDeviceSerialNumber());
                                            if (!TextUtils.isEmpty(VHResponse.getResponse())) {
                                                JSONObject responseJSONObject = new JSONObject(VHResponse.getResponse());
                                                if (responseJSONObject.optBoolean("success")) {
                                                    deletedList.add(sqLiteWellingtonDevicePingModel);
                                                    MyBugfender.Log.d(TAG, "Wellington Ping Uploaded : " + sqLiteWellingtonDevicePingModel.getDeviceSerialNumber(), 3);
                                                } else {
                                                    MyBugfender.Log.d(TAG, "Response.isSuccess False : " + sqLiteWellingtonDevicePingModel.getDeviceSerialNumber(), 3);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A failed or null reply also removes the temporary file.
                                        // The row stays in the table.
                                        MyBugfender.Log.d(TAG, "Response.isSuccess Fail : " + sqLiteWellingtonDevicePingModel.getDeviceSerialNumber(), 3);
                                        FileUtils.deleteFile(new File(wellingtonDevicePath), "Deleting Wellington Ping JSON File : " + sqLiteWellingtonDevicePingModel.getDeviceSerialNumber());
                                    }
                                }
                            }
                            // Rows are deleted only after every upload has been tried, so an
                            // exception that escapes to the outer catch leaves all rows, accepted
                            // ones included, in the table.
                            if (!deletedList.isEmpty()) {
                                for (SqLiteWellingtonDevicePingModel sqLiteWellingtonDevicePingModel : deletedList) {
                                    sqLiteWellingtonDevicePingModel.delete(this);
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, "Could Not UploadWellingtonPingData", e);
                    }
                }

                if (canStop()) {
                    dismissProgress();
                    stopSelf();
                    return;
                }

                // Same flow as the Wellington ping stage, keyed by MAC address. The request is
                // built by getUploadThincPingDataResponse.
                if (intent.getBooleanExtra(EXTRA_UPLOADTHINCPINGDATA_ENABLE, false)) {
                    try {
                        List<SqLiteThincDevicePingModel> list = new SqLiteThincDevicePingModel().list(this);
                        List<SqLiteThincDevicePingModel> deletedList = new ArrayList<>();
                        if (list != null && !list.isEmpty()) {
                            for (SqLiteThincDevicePingModel sqLiteThincDevicePingModel : list) {
                                String thincDevicePath = getThincDevicePath(sqLiteThincDevicePingModel);
                                if (!TextUtils.isEmpty(thincDevicePath)) {
                                    // A null reply counts as failure and takes the else branch
                                    // that deletes the file.
                                    HttpModel VHResponse = getUploadThincPingDataResponse(thincDevicePath, sqLiteThincDevicePingModel.getDeviceMacAddress());
                                    if (VHResponse != null && VHResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                                        try {
                                            FileUtils.deleteFile(new File(thincDevicePath), "Deleting ThincBeacon Ping JSON File");
                                            if (!TextUtils.isEmpty(VHResponse.getResponse())) {
                                                JSONObject responseJSONObject = new JSONObject(VHResponse.getResponse());
                                                if (responseJSONObject.optBoolean("success")) {
                                                    deletedList.add(sqLiteThincDevicePingModel);
                                                    MyBugfender.Log.d(TAG, "ThincBeacon Ping Uploaded : " + sqLiteThincDevicePingModel.getDeviceMacAddress(), 3);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Log.i(TAG, "!Response.isSuccess");
                                        FileUtils.deleteFile(new File(thincDevicePath), "Deleting ThincBeacon Ping JSON File");
                                    }
                                }
                            }
                            if (!deletedList.isEmpty()) {
                                for (SqLiteThincDevicePingModel sqLiteThincDevicePingModel : deletedList) {
                                    sqLiteThincDevicePingModel.delete(this);
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, "Could Not UploadThincPingData", e);
                    }
                }

                if (canStop()) {
                    dismissProgress();
                    stopSelf();
                    return;
                }

                // Same flow for SqLiteBrivotecDevicePingModel rows, keyed by MAC address and sent
                // through getUploadBrivotecPingDataResponse.
                if (intent.getBooleanExtra(EXTRA_UPLOADCARELPINGDATA_ENABLE, false)) {
                    try {
                        List<SqLiteBrivotecDevicePingModel> list = new SqLiteBrivotecDevicePingModel().list(this);
                        List<SqLiteBrivotecDevicePingModel> deletedList = new ArrayList<>();
                        if (list != null && !list.isEmpty()) {
                            for (SqLiteBrivotecDevicePingModel sqLiteBrivotecDevicePingModel : list) {
                                String brivotecDevicePath = getBrivotecDevicePath(sqLiteBrivotecDevicePingModel);
                                if (!TextUtils.isEmpty(brivotecDevicePath)) {
                                    HttpModel VHResponse = getUploadBrivotecPingDataResponse(brivotecDevicePath, sqLiteBrivotecDevicePingModel.getDeviceMacAddress());
                                    if (VHResponse != null && VHResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                                        try {
                                            FileUtils.deleteFile(new File(brivotecDevicePath), "Deleting BrivotecPJBT Ping JSON File");
                                            if (!TextUtils.isEmpty(VHResponse.getResponse())) {
                                                JSONObject responseJSONObject = new JSONObject(VHResponse.getResponse());
                                                if (responseJSONObject.optBoolean("success")) {
                                                    deletedList.add(sqLiteBrivotecDevicePingModel);
                                                    MyBugfender.Log.d(TAG, "BrivotecPJBT Ping Uploaded : " + sqLiteBrivotecDevicePingModel.getDeviceMacAddress(), 3);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Log.i(TAG, "!Response.isSuccess");
                                        FileUtils.deleteFile(new File(brivotecDevicePath), "Deleting BrivotecPJBT Ping JSON File");
                                    }
                                }
                            }
                            if (!deletedList.isEmpty()) {
                                for (SqLiteBrivotecDevicePingModel sqLiteBrivotecDevicePingModel : deletedList) {
                                    sqLiteBrivotecDevicePingModel.delete(this);
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, "Could Not UploadBrivotecPingData", e);
                    }
                }

                if (canStop()) {
                    dismissProgress();
                    stopSelf();
                    return;
                }


                // Same flow for SqLiteNexoDevicePingModel rows, keyed by serial number and sent
                // through getUploadNexoPingDataResponse.
                if (intent.getBooleanExtra(EXTRA_UPLOADNEXOPINGDATA_ENABLE, false)) {
                    try {
                        List<SqLiteNexoDevicePingModel> list = new SqLiteNexoDevicePingModel().list(this);
                        List<SqLiteNexoDevicePingModel> deletedList = new ArrayList<>();
                        if (list != null && !list.isEmpty()) {
                            for (SqLiteNexoDevicePingModel sqLiteNexoDevicePingModel : list) {
                                String NexoDevicePath = getNexoDevicePath(sqLiteNexoDevicePingModel);
                                if (!TextUtils.isEmpty(NexoDevicePath)) {
                                    HttpModel VHResponse = getUploadNexoPingDataResponse(NexoDevicePath, sqLiteNexoDevicePingModel.getSerialNumber());
                                    if (VHResponse != null && VHResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                                        try {
                                            FileUtils.deleteFile(new File(NexoDevicePath), "Deleting NEXO Ping JSON File");
                                            if (!TextUtils.isEmpty(VHResponse.getResponse())) {
                                                JSONObject responseJSONObject = new JSONObject(VHResponse.getResponse());
                                                if (responseJSONObject.optBoolean("success")) {
                                                    deletedList.add(sqLiteNexoDevicePingModel);
                                                    MyBugfender.Log.d(TAG, "NEXO Ping Uploaded : " + sqLiteNexoDevicePingModel.getSerialNumber(), 3);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Log.i(TAG, "!Response.isSuccess");
                                        FileUtils.deleteFile(new File(NexoDevicePath), "Deleting NEXO Ping JSON File");
                                    }
                                }
                            }
                            if (!deletedList.isEmpty()) {
                                for (SqLiteNexoDevicePingModel sqLiteNexoDevicePingModel : deletedList) {
                                    sqLiteNexoDevicePingModel.delete(this);
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, "Could Not UploadNexoPingData", e);
                    }
                }

                if (canStop()) {
                    dismissProgress();
                    stopSelf();
                    return;
                }
            }
        } catch (Exception e) {
            // An exception that escapes any stage, such as a null list from a load call, lands
            // here. With progress on, the connectivity alert is shown; either way the job ends.
            MyBugfender.Log.e(TAG, e);
            if (showProgressDialog) {
                dismissProgress();
                Common.showAlertDialog(Login.loginActivity, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), null, false);
            }
        }
        // Reached after all enabled stages finish or after the outer catch; the early returns call
        // stopSelf themselves.
        stopSelf();
    }

    /**
     * True once onDestroy has run for this instance or the stop preference is set, for example by
     * a 401 at login. Each set…Response method checks it first, so a stop turns even an accepted
     * reply into a failure. That ends the stage without deleting rows.
     */
    private boolean canStop() {
        return stopService || SPreferences.getIsStop(this);
    }

    /**
     * Makes a failed upload once more: an upload that fails again within this retry is not retried
     * again, so the handler answers false and the data stays for a later run.
     */
    private boolean retryOnce(BooleanSupplier retry) {
        // Already inside a retry, so the nested failure is reported as false instead of starting
        // another attempt.
        if (retrying) {
            return false;
        }
        // Example: a set method fails with a network exception and calls this. The lambda rebuilds
        // the request and calls the set method again. If that fails too, its own retryOnce call
        // sees the flag and returns false, and that false propagates out.
        retrying = true;
        try {
            // The lambda's boolean becomes the outer handler's result, so a successful retry
            // counts as success for the row.
            return retry.getAsBoolean();
        } finally {
            // Cleared in finally so the next row or stage gets its own single retry, even if the
            // retry threw.
            retrying = false;
        }
    }

    /**
     * Runs when stopSelf takes effect or the system stops the service. It releases the wake lock,
     * raises stopService for a job possibly still running on the worker thread, and dismisses the
     * dialog. Any error from release is swallowed so the remaining teardown still happens.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyBugfender.Log.d(TAG, "VHDataUploadService onDestroy!", 3);
        try {
            if (wakeLock != null) {
                wakeLock.release();
                MyBugfender.Log.d(TAG, "VHDataUploadService wakeLock.release()!", 4);
            }
        } catch (Throwable ignored) {
        }
        // Set after the release so canStop answers true at the running job's next check.
        stopService = true;
        dismissProgress();
    }

    /**
     * Posts a text change to the dialog on the UI thread. It is skipped for empty text, when
     * progress is off, or when the login activity is gone or finishing. It is a no-op if the
     * dialog has not been created yet or is not showing. Synchronized on the service, so it shares
     * a lock with the request methods.
     */
    private synchronized void showProgressMessage(final String Message) {
        if (!TextUtils.isEmpty(Message) && Login.loginActivity != null && this.showProgressDialog && !Login.loginActivity.isFinishing()) {
            Login.loginActivity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // The dialog may still be null when showProgress's Runnable has not run
                        // yet or the activity check there failed.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            MyBugfender.Log.d(TAG, "" + Message, 2);
                            progressDialog.setMessage(Message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Posts the dismissal to the UI thread, behind any pending showProgress Runnable, so a dialog
     * about to appear is closed after it is shown. With progress off, nothing is posted.
     */
    private synchronized void dismissProgress() {
        if (Login.loginActivity != null && this.showProgressDialog && !Login.loginActivity.isFinishing()) {
            Login.loginActivity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //region API CALL CODE

    private synchronized HttpModel getLoginResponse() {
        // Posts the login form to the server chosen by the Intent's prefix index. It replaces the
        // shared vhApiCallback so later requests in this job go to the same server. The reply is
        // returned unchecked for onHandleIntent to judge.
        showProgressMessage(language.get("RequestForLogin", "Request for Login."));

        vhApiCallback = new VHApiCallbackImpl(Config.getBaseURL(this, Prefix_Index), this);

        // Form fields: the credentials, this phone's Wi-Fi MAC as the gateway address,
        // registration off, limit 1, and app info carrying the current latitude and longitude as
        // text.
        Map<String, String> partMap = new HashMap<>();
        partMap.put("bdId", UserName);
        partMap.put("password", Password);
        partMap.put("gwMAC", Utils.getWIFIMacAddress(this));
        partMap.put("gwRegFlag", "false");
        partMap.put("limit", "1");
        partMap.put("AppInfo", AppInfoUtils.getJsonString(this, GetLocationUtils.getLatitudeText(this), GetLocationUtils.getLongitudeText(this)));

        String baseURL = Config.getBaseURL(this, Prefix_Index);
        return vhApiCallback.callLogin(baseURL, partMap);
    }

    /**
     * Applies a login reply whose body has success set to true. It re-arms the hub-info ping
     * block, clears the stop flag, and saves the user id, token, module access, location limit,
     * device-type configs, credentials and server details, then returns true. An empty body, a
     * missing success key, success false, or any parsing exception returns false; only success
     * false also shows the connectivity alert.
     */
    private synchronized boolean setLoginResponse(HttpModel VHResponse) {
        AppInfoUtils.getAppVersionCode(this);
        try {
            if (!TextUtils.isEmpty(VHResponse.getResponse())) {
                JSONObject JsonValue = new JSONObject(VHResponse.getResponse());
                if (JsonValue.has("success")) {
                    if (JsonValue.optBoolean("success")) {
                        // Arms the hub-info block that getUploadPingDataResponse writes once and
                        // then clears.
                        SPreferences.setHabInfoSentEnable(this, true);
                        Common.harborCredentials = new HarborCredentials(UserName, Password, Prefix_Index);
                        // Clears any stop left by an earlier 401, so canStop lets the rest of this
                        // job run.
                        SPreferences.setIsStop(this, false);

                        // A single server flag grants factory setup, provisioning and diagnostics
                        // access together; absent means false.
                        boolean HasConfigurationModule = false;
                        if (JsonValue.has("HasConfigurationModule")) {
                            HasConfigurationModule = JsonValue.optBoolean("HasConfigurationModule");
                        }

                        Integer userId = 0;
                        if (JsonValue.has("userId")) {
                            userId = JsonValue.optInt("userId");
                            if (userId == null) {
                                userId = 0;
                            }
                        }

                        // A missing token stores an empty string, which later uploads send as
                        // bdToken.
                        String BdToken = "";
                        if (JsonValue.has("bdToken")) {
                            BdToken = JsonValue.optString("bdToken");
                        }

                        SPreferences.setUserId(this, userId);
                        SPreferences.setFactorySetupModuleAccess(this, HasConfigurationModule);
                        SPreferences.setProvisionDeviceModuleAccess(this, HasConfigurationModule);
                        SPreferences.setDeviceDiagnosticsModuleAccess(this, HasConfigurationModule);
                        SPreferences.setLastLogin(this);
                        SPreferences.setBdToken(this, BdToken);

                        // The location-limit preference is only written when the key is present,
                        // so an older stored value survives otherwise.
                        if (JsonValue.has("isLimitLocation")) {
                            SPreferences.setIsLimitLocation(this, JsonValue.optBoolean("isLimitLocation"));
                        }

                        //region SmartDeviceTypeConfig
                        new SqLiteSmartDeviceTypeConfigModel().delete(this);
                        // A missing or JSON-null smartDeviceTypeConfig array saves no configs.
                        if (JsonValue.has("smartDeviceTypeConfig") && !JsonValue.isNull("smartDeviceTypeConfig")) {
                            JSONArray smartDeviceTypeConfigArray = JsonValue.optJSONArray("smartDeviceTypeConfig");
                            for (int i = 0; i < smartDeviceTypeConfigArray.length(); i++) {
                                JSONObject smartDeviceTypeConfigObject = smartDeviceTypeConfigArray.optJSONObject(i);

                                int smartDeviceTypeId = smartDeviceTypeConfigObject.optInt("SmartDeviceTypeId");
                                String smartDeviceType = smartDeviceTypeConfigObject.optString("SmartDeviceType");
                                int clientId = smartDeviceTypeConfigObject.optInt("ClientId");
                                String client = smartDeviceTypeConfigObject.optString("Client");
                                String reference = smartDeviceTypeConfigObject.optString("Reference");
                                String SerialNumberPrefix = smartDeviceTypeConfigObject.optString("SerialNumberPrefix");
                                int HwMajor = smartDeviceTypeConfigObject.optInt("HwMajor");
                                int HwMinor = smartDeviceTypeConfigObject.optInt("HwMinor");
                                // LatestFirmware arrives as text. An empty or non-numeric value
                                // throws here, the outer catch returns false, and the preferences
                                // written above stay in place.
                                double LatestFirmware = Double.parseDouble(smartDeviceTypeConfigObject.optString("LatestFirmware"));
                                // The nested config object is stored as its JSON text. A missing
                                // object throws and ends the login the same way.
                                String SmartDeviceTypeConfigValue = smartDeviceTypeConfigObject.optJSONObject("SmartDeviceTypeConfig").toString();

                                // Finds a stored config for the same SmartDeviceTypeId and
                                // ClientId and deletes the first match before saving, so the new
                                // entry replaces it.
                                List<SqLiteSmartDeviceTypeConfigModel> sqLiteSmartDeviceTypeConfigModelList = new SqLiteSmartDeviceTypeConfigModel().load(this, " SmartDeviceTypeId = ?  AND ClientId = ?", new String[]{Integer.toString(smartDeviceTypeId), Integer.toString(clientId)});
                                if (sqLiteSmartDeviceTypeConfigModelList.size() > 0) {
                                    sqLiteSmartDeviceTypeConfigModelList.get(0).delete(this);
                                }

                                SqLiteSmartDeviceTypeConfigModel sqLiteSmartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
                                sqLiteSmartDeviceTypeConfigModel.setSmartDeviceTypeId(smartDeviceTypeId);
                                sqLiteSmartDeviceTypeConfigModel.setSmartDeviceType(smartDeviceType);
                                sqLiteSmartDeviceTypeConfigModel.setClientId(clientId);
                                sqLiteSmartDeviceTypeConfigModel.setClient(client);
                                sqLiteSmartDeviceTypeConfigModel.setReference(reference);
                                sqLiteSmartDeviceTypeConfigModel.setSerialNumberPrefix(SerialNumberPrefix);
                                sqLiteSmartDeviceTypeConfigModel.setHwMajor(HwMajor);
                                sqLiteSmartDeviceTypeConfigModel.setHwMinor(HwMinor);
                                sqLiteSmartDeviceTypeConfigModel.setLatestFirmware(LatestFirmware);
                                sqLiteSmartDeviceTypeConfigModel.setConfiguration(SmartDeviceTypeConfigValue);
                                sqLiteSmartDeviceTypeConfigModel.save(this);
                            }
                        }
                        //endregion

                        if (!TextUtils.isEmpty(UserName)) {
                            // Blank credentials leave the previously stored ones untouched.
                            SPreferences.setUserName(this, UserName);
                        }
                        if (!TextUtils.isEmpty(Password)) {
                            SPreferences.setPassword(this, Password);
                        }

                        // Later uploads build their URL from this saved prefix, so saving it here
                        // moves them to the server just logged into.
                        SPreferences.setPrefix_Index(this, Prefix_Index);
                        List<ServerInfoModel> Server_List = ServerConfig.getOfflineList(this);

                        if (Server_List != null) {
                            for (ServerInfoModel serverInfoModel : Server_List) {
                                // Takes the offline server entry whose id equals the prefix index
                                // and stores its name and URL. With no match, or a null list, the
                                // old values stay.
                                if (serverInfoModel.getId().intValue() == Prefix_Index) {
                                    SPreferences.setServerName(this, "" + serverInfoModel.getName());
                                    SPreferences.setServerURL(this, "" + serverInfoModel.getUrl());
                                    break;
                                }
                            }
                        }
                        // Rewrites the dialog text to signal that the remaining stages are
                        // starting.
                        showProgressMessage(language.get("LoginSuccessful", "Login Successful, Downloading other things now."));
                        return true;
                    } else {
                        if (showProgressDialog) {
                            dismissProgress();
                            Common.showAlertDialog(Login.loginActivity, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), null, false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        // Reached for an empty body, a body without success, or any exception while applying the
        // reply.
        return false;
    }

    /**
     * Sends one stored asset association, the first row of the list requested with argument 1, and
     * passes the reply to setUploadOfflineAssociationDataResponse. That method deletes the row and
     * calls back here for the next one. The pair recurses once per row until none remain, so the
     * chain's final answer is false once rows run out.
     */
    private synchronized boolean getUploadOfflineAssociationDataResponse() {
        try {
            List<SqLiteAssignedDeviceModel> list = new SqLiteAssignedDeviceModel().list(getApplicationContext(), 1);
            if (list != null) {
                if (list.size() > 0) {
                    // The progress text names the cooler id and MAC of the row being sent.
                    showProgressMessage(language.get("RequestForAssociateAssets", "Request For Associate Assets") + " : " + list.get(0).getCoolerId() + " " + language.get("WithDeviceMacAddress", "with Device MacAddress") + " : " + list.get(0).getMacAddress());

                    Map<String, String> partMap = new HashMap<>();
                    // Uses the stored token and user name, so after a login in this job it uses
                    // the values setLoginResponse saved.
                    partMap.put("bdToken", SPreferences.getBdToken(this));
                    partMap.put("userName", SPreferences.getUserName(this));
                    partMap.put("CoolerId", list.get(0).getCoolerId());
                    partMap.put("MacAddress", list.get(0).getMacAddress());
                    partMap.put("associatedOn", list.get(0).getAssociatedOn());
                    // Plugin info is sent only when present, and its presence also selects
                    // callAddAssociationV5 instead of callAddAssociation.
                    if (!TextUtils.isEmpty(list.get(0).getPluginInfo())) {
                        partMap.put("pluginconnected", list.get(0).getPluginInfo());
                    }
                    // The base URL comes from the Intent's prefix index, not from the saved
                    // preference the other uploads read.
                    String url = Config.getBaseURL(this, Prefix_Index) + "Controllers/mobilev2/association/add";
                    HttpModel VHResponse;
                    if (!TextUtils.isEmpty(list.get(0).getPluginInfo())) {
                        VHResponse = vhApiCallback.callAddAssociationV5(url, partMap);
                    } else {
                        VHResponse = vhApiCallback.callAddAssociation(url, partMap);
                    }
                    return setUploadOfflineAssociationDataResponse(VHResponse, list);
                } else {
                    // An empty list ends the chain here. A null list ends it silently at the final
                    // return.
                    MyBugfender.Log.d(TAG, "getUploadOfflineAssociationDataResponse => No record found for upload.", 3);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * Decides what happens to the associations just sent. On a 200 reply, the sent rows are
     * deleted whether success is true or false, so a rejected association is dropped rather than
     * resent, and the next row is fetched. A stop request, a null reply, a 401, any other status,
     * or a parse error returns false and keeps the rows for a later job.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel VHResponse, List<SqLiteAssignedDeviceModel> list) {
        // Checked before deleting, so a stop never drops rows whose upload outcome is then unused.
        if (canStop()) {
            return false;
        }
        if (VHResponse != null) {
            try {
                if (VHResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    JSONObject responseJSONObject = new JSONObject(VHResponse.getResponse());
                    // A body without success reads as false and still deletes the rows.
                    if (responseJSONObject.optBoolean("success")) {
                        for (SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel : list) {
                            sqLiteAssignedDeviceModel.delete(getApplicationContext());
                        }
                        return getUploadOfflineAssociationDataResponse();
                    } else {
                        for (SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel : list) {
                            sqLiteAssignedDeviceModel.delete(getApplicationContext());
                        }
                        return getUploadOfflineAssociationDataResponse();
                    }
                } else if (VHResponse.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // A 401 keeps the row; unlike login, it does not mark the user as stopped.
                    return false;
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                return false;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Builds one binary body for all loaded commands. It starts with the hub MAC bytes, then tag 3
     * and a 16-bit count. Each command follows with its device MAC, command id, type command id, a
     * success byte, the execution time, value, result and modifying user id. A write error is
     * logged and the partly written body is still sent.
     */
    private synchronized HttpModel getUploadDevicesRemoteCommandDataResponse() {
        showProgressMessage("Request for Send Remote Command Data");

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byteArrayOutputStream.write(hubMacAddressHex);

            int deviceCommandListSize = sqLiteDeviceCommandList.size();
            if (deviceCommandListSize > 0) {
                // Tag and count are written only when commands exist, so an empty list sends just
                // the hub MAC bytes.
                byteArrayOutputStream.write(3);
                BinaryReader.writeUInt16(byteArrayOutputStream, sqLiteDeviceCommandList.size());

                for (SqLiteDeviceCommand sqLiteDeviceCommand : sqLiteDeviceCommandList) {
                    String MacAddress = sqLiteDeviceCommand.getMacAddress();
                    // A missing MAC is replaced by twelve zero digits, so every record still
                    // carries an address field of the same width.
                    if (MacAddress == null || MacAddress.length() == 0) {
                        MacAddress = "000000000000";
                    }
                    byteArrayOutputStream.write(Utils.hexToBytes(MacAddress));

                    BinaryReader.writeUInt32(byteArrayOutputStream, sqLiteDeviceCommand.getSmartDeviceCommandId());
                    BinaryReader.writeUInt32(byteArrayOutputStream, sqLiteDeviceCommand.getSmartDeviceTypeCommandId());
                    // Success becomes one byte, 1 for true and 0 for false.
                    byteArrayOutputStream.write((byte) (sqLiteDeviceCommand.getIsSuccess() ? 1 : 0));
                    BinaryReader.writeUInt32(byteArrayOutputStream, sqLiteDeviceCommand.getExecutedAt());
                    // The value string is sent only for commands whose SmartDeviceCommandId is not
                    // positive; the others send null in that slot.
                    BinaryReader.writeString(byteArrayOutputStream, (sqLiteDeviceCommand.getSmartDeviceCommandId() > 0) ? null : sqLiteDeviceCommand.getValue());
                    BinaryReader.writeString(byteArrayOutputStream, sqLiteDeviceCommand.getResult());
                    BinaryReader.writeUInt32(byteArrayOutputStream, sqLiteDeviceCommand.getModifiedByUserId());
                }
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        // The binary uploads share this handler URL, with the body type decided by the tag bytes.
        String url = Config.getBaseURL(getApplicationContext(), SPreferences.getPrefix_Index(this)) + "Controllers/DataUploader.ashx?";
        Map<String, String> partMap = new HashMap<>();
        partMap.put("bdToken", SPreferences.getBdToken(this));
        partMap.put("userName", SPreferences.getUserName(this));
        // Raw bytes are sent as an octet-stream body next to the token and user-name parameters.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), byteArrayOutputStream.toByteArray());
        return vhApiCallback.dataUpload(url, partMap, requestBody);
    }

    /**
     * Accepts a reply for which isSuccess is true. It updates the progress text, deletes every
     * command in the list when the reply carries no exception, and returns true. If the reply
     * failed while the network is up and an exception is recorded, or if handling the reply
     * throws, the whole list is rebuilt and sent once more through retryOnce. Anything else
     * returns false.
     */
    private synchronized boolean setUploadDevicesRemoteCommandDataResponse(HttpModel VHResponse) {
        if (canStop()) {
            return false;
        }
        try {
            if (VHResponse != null && VHResponse.isSuccess()) {
                showProgressMessage("Successfully Uploaded Remote Command Data");
                // A reply that passes isSuccess but carries an exception still returns true, but
                // the commands are kept for a later job.
                if (VHResponse.getException() == null) {
                    for (SqLiteDeviceCommand sqLiteDeviceCommand : sqLiteDeviceCommandList) {
                        sqLiteDeviceCommand.delete(this);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            // The resend rebuilds the body from the unchanged command list, so it covers exactly
            // the same commands.
            return retryOnce(() -> setUploadDevicesRemoteCommandDataResponse(getUploadDevicesRemoteCommandDataResponse()));
        }

        if (VHResponse != null) {
            // Retries only when a connection exists and the failure came with an exception. A
            // plain rejection, or no network at all, returns false at once.
            if (Utils.isNetworkAvailable(this) && VHResponse.getException() != null) {
                return retryOnce(() -> setUploadDevicesRemoteCommandDataResponse(getUploadDevicesRemoteCommandDataResponse()));
            }
        }
        return false;
    }

    /**
     * Builds the body for the single row at uploadDeviceDataIndex: hub MAC bytes, tag 1, then the
     * row's stored bytes. It also records that row in sqLiteDeviceData for the set method. The
     * progress text shows the zero-based index, so the first of three rows reads "0/3". When the
     * index is past the list, only the MAC bytes go out and sqLiteDeviceData keeps its earlier
     * row.
     */
    private synchronized HttpModel getUploadDevicesDataResponse() {
        showProgressMessage("Request for Device Data " + uploadDeviceDataIndex + "/" + sqLiteDeviceDataList.size());

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byteArrayOutputStream.write(hubMacAddressHex);

            int deviceDataListSize = sqLiteDeviceDataList.size();
            if (deviceDataListSize > 0 && uploadDeviceDataIndex < deviceDataListSize) {
                sqLiteDeviceData = sqLiteDeviceDataList.get(uploadDeviceDataIndex);
                showProgressMessage("Uploading Data ID :" + sqLiteDeviceData.getId() + " MacAddress : " + sqLiteDeviceData.getMacAddress());
                byteArrayOutputStream.write(1);
                // The stored bytes are copied as they are, so the record format after tag 1 is
                // whatever was saved when the data was collected.
                byteArrayOutputStream.write(sqLiteDeviceData.getData());
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        String url = Config.getBaseURL(getApplicationContext(), SPreferences.getPrefix_Index(this)) + "Controllers/DataUploader.ashx?";
        Map<String, String> partMap = new HashMap<>();
        partMap.put("bdToken", SPreferences.getBdToken(this));
        partMap.put("userName", SPreferences.getUserName(this));

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), byteArrayOutputStream.toByteArray());

        return vhApiCallback.dataUpload(url, partMap, requestBody);
    }

    /**
     * Deletes the row most recently read by getUploadDevicesDataResponse once the reply passes
     * isSuccess without an exception. A retry calls that getter again with the unchanged index, so
     * the resend covers the same row. The failure rules match the remote-command handler.
     */
    private synchronized boolean setUploadDevicesDataResponse(HttpModel VHResponse) {
        if (canStop()) {
            return false;
        }
        try {
            if (VHResponse != null && VHResponse.isSuccess()) {
                // With no current row, an accepted reply still returns true but deletes nothing.
                if (sqLiteDeviceData != null) {
                    showProgressMessage("Successfully Uploaded Device Data : " + sqLiteDeviceData.getMacAddress());
                    if (VHResponse.getException() == null) {
                        sqLiteDeviceData.delete(this);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return retryOnce(() -> setUploadDevicesDataResponse(getUploadDevicesDataResponse()));
        }

        if (VHResponse != null) {
            if (Utils.isNetworkAvailable(this) && VHResponse.getException() != null) {
                return retryOnce(() -> setUploadDevicesDataResponse(getUploadDevicesDataResponse()));
            }
        }
        return false;
    }

    /**
     * Same as the device-data builder but for the image row at uploadDeviceImageDataIndex. It
     * writes tag 2 and the stored image bytes, and remembers the row in sqLiteLocalImageModel.
     */
    private synchronized HttpModel getUploadDevicesImageDataResponse() {
        showProgressMessage("Request for Device Image Data " + uploadDeviceImageDataIndex + "/" + sqLiteLocalImageModelList.size());
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byteArrayOutputStream.write(hubMacAddressHex);

            int deviceImageDataListSize = sqLiteLocalImageModelList.size();
            if (deviceImageDataListSize > 0 && uploadDeviceImageDataIndex < deviceImageDataListSize) {
                sqLiteLocalImageModel = sqLiteLocalImageModelList.get(uploadDeviceImageDataIndex);
                showProgressMessage("Uploading Image Data ID :" + sqLiteLocalImageModel.getId() + " MacAddress : " + sqLiteLocalImageModel.getMacAddress());
                byteArrayOutputStream.write(2);
                byteArrayOutputStream.write(sqLiteLocalImageModel.getImage());
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        String url = Config.getBaseURL(getApplicationContext(), SPreferences.getPrefix_Index(this)) + "Controllers/DataUploader.ashx?";
        Map<String, String> partMap = new HashMap<>();
        partMap.put("bdToken", SPreferences.getBdToken(this));
        partMap.put("userName", SPreferences.getUserName(this));

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), byteArrayOutputStream.toByteArray());
        return vhApiCallback.dataUpload(url, partMap, requestBody);
    }

    /**
     * Deletes the current image row when the reply passes isSuccess with no exception; otherwise
     * it takes the same single retry or returns false as the device-data handler.
     */
    private synchronized boolean setUploadDevicesImageDataResponse(HttpModel VHResponse) {
        if (canStop()) {
            return false;
        }
        try {
            if (VHResponse != null && VHResponse.isSuccess()) {
                if (sqLiteLocalImageModel != null) {
                    showProgressMessage("Successfully Uploaded Device Image Data : " + sqLiteLocalImageModel.getMacAddress());
                    if (VHResponse.getException() == null) {
                        sqLiteLocalImageModel.delete(this);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return retryOnce(() -> setUploadDevicesImageDataResponse(getUploadDevicesImageDataResponse()));
        }

        if (VHResponse != null) {
            if (Utils.isNetworkAvailable(this) && VHResponse.getException() != null) {
                return retryOnce(() -> setUploadDevicesImageDataResponse(getUploadDevicesImageDataResponse()));
            }
        }
        return false;
    }

    /**
     * Picks the row at uploadWellingtonDeviceDataIndex and uploads the JSON file at its stored
     * path. The hub MAC and the row's MAC go with it through the third-party upload helper, with
     * no extra form parts.
     */
    private synchronized HttpModel getUploadWellingtonDevicesDataResponse() {
        showProgressMessage("Request for Wellington Device Data " + uploadWellingtonDeviceDataIndex + "/" + sqLiteWellingtonModelList.size());
        // A fresh local helper is used here in place of the shared field.
        VHCommonApi vhCommonApi = new VHCommonApi();

        String wellingtonDevicePath = null;
        int deviceWellingtonDeviceDataListSize = sqLiteWellingtonModelList.size();
        // When the index is past the list, the path stays null and the row from the previous call
        // supplies the MAC.
        if (deviceWellingtonDeviceDataListSize > 0 && uploadWellingtonDeviceDataIndex < deviceWellingtonDeviceDataListSize) {
            sqLiteWellingtonModel = sqLiteWellingtonModelList.get(uploadWellingtonDeviceDataIndex);
            showProgressMessage("Uploading Wellington Data ID :" + sqLiteWellingtonModel.getId() + " MacAddress : " + sqLiteWellingtonModel.getDeviceMacAddress());
            wellingtonDevicePath = sqLiteWellingtonModel.getJSONFilePath();
        }
        Map<String, RequestBody> partMap = new HashMap<>();
        return vhCommonApi.getUploadThirdPartyDeviceDataResponse(this, vhApiCallback, hubMacAddress, wellingtonDevicePath
                , partMap, 1, sqLiteWellingtonModel.getDeviceMacAddress());
    }

    /**
     * Needs a 200 reply with a non-empty body whose success is true. The row is then deleted, and
     * afterwards its JSON file; an error deleting the file is only printed. Because getBoolean
     * throws when success is not a boolean, such a body leads to the single retry. Other replies
     * fall through to the network-and-exception retry test or to false.
     */
    private synchronized boolean setUploadWellingtonDevicesDataResponse(HttpModel VHResponse) {
        if (canStop()) {
            return false;
        }
        try {
            if (VHResponse != null && sqLiteWellingtonModel != null) {
                if (VHResponse.getStatusCode() == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(VHResponse.getResponse())) {
                    JSONObject responseJSONObject = new JSONObject(VHResponse.getResponse());
                    if (responseJSONObject.has("success")) {
                        if (responseJSONObject.getBoolean("success")) {
                            String wellingtonDevicePath = sqLiteWellingtonModel.getJSONFilePath();
                            showProgressMessage("Uploaded Wellington Ping ID : " + sqLiteWellingtonModel.getId() + " DeviceSerialNumber : " + sqLiteWellingtonModel.getDeviceMacAddress() + " Successfully");
                            // The file path is read before the row is deleted, so the file can
                            // still be removed afterwards.
                            sqLiteWellingtonModel.delete(this);
                            if (!TextUtils.isEmpty(wellingtonDevicePath)) {
                                try {
                                    FileUtils.deleteFile(new File(wellingtonDevicePath), "Deleting Wellington Uploaded Data JSON File : " + sqLiteWellingtonModel.getDeviceMacAddress());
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
            MyBugfender.Log.e(TAG, e);
            return retryOnce(() -> setUploadWellingtonDevicesDataResponse(getUploadWellingtonDevicesDataResponse()));
        }
        if (VHResponse != null) {
            if (Utils.isNetworkAvailable(this) && VHResponse.getException() != null) {
                return retryOnce(() -> setUploadWellingtonDevicesDataResponse(getUploadWellingtonDevicesDataResponse()));
            }
        }
        return false;
    }

    /**
     * Writes one ping row as encrypted JSON to a new file in the app's external files directory,
     * named with the current time in milliseconds, and returns the path. It returns null when
     * building, encrypting or writing fails, and the caller then skips that row.
     */
    private String getWellingtonDevicePath(SqLiteWellingtonDevicePingModel sqLiteWellingtonDevicePingModel) {
        try {
            String filePath = getExternalFilesDir(null) + File.separator + "WDPingData_" + System.currentTimeMillis() + ".json";
            String inputJSON = getWellingtonDeviceData(sqLiteWellingtonDevicePingModel);

            AdvancedEncryptionStandard advancedEncryptionStandard = new AdvancedEncryptionStandard(getApplicationContext());
            // Encryption happens here, before writing, so only the encrypted text ever reaches the
            // file.
            String encryptJSON = advancedEncryptionStandard.encrypt(inputJSON);
            if (Utils.WriteString(filePath, encryptJSON)) {
                Log.i(TAG, "Wellington file path: " + filePath);
                return filePath;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * Produces a Ping array holding one entry: serial number, first and last seen, RSSI,
     * coordinates and accuracy. RSSI is negated, so a stored 65 is sent as -65. A JSON error is
     * printed and the text of whatever was built so far is still returned.
     */
    private String getWellingtonDeviceData(SqLiteWellingtonDevicePingModel sqLiteWellingtonDevicePingModel) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray_DeviceList = new JSONArray();
        JSONObject jsonObject_DeviceData;
        try {
            jsonObject_DeviceData = new JSONObject();
            jsonObject_DeviceData.put("SerialNumber", sqLiteWellingtonDevicePingModel.getDeviceSerialNumber());
            jsonObject_DeviceData.put("FirstSeen", sqLiteWellingtonDevicePingModel.getFirstSeen());
            jsonObject_DeviceData.put("LastSeen", sqLiteWellingtonDevicePingModel.getLastSeen());
            jsonObject_DeviceData.put("Rssi", -sqLiteWellingtonDevicePingModel.getRssi());
            jsonObject_DeviceData.put("Latitude", sqLiteWellingtonDevicePingModel.getLatitude());
            jsonObject_DeviceData.put("Longitude", sqLiteWellingtonDevicePingModel.getLongitude());
            jsonObject_DeviceData.put("Accuracy", sqLiteWellingtonDevicePingModel.getAccuracy());
            jsonArray_DeviceList.put(jsonObject_DeviceData);
            jsonObject.put("Ping", jsonArray_DeviceList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "Wellington file json: " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Same row selection as the Wellington upload, over SqLiteThincModel rows. It adds
     * IsThincData=1 as a form part so the server can tell these files apart.
     */
    private synchronized HttpModel getUploadThincDevicesDataResponse() {
        showProgressMessage("Request for ThincBeacon Device Data " + uploadThincDeviceDataIndex + "/" + sqLiteThincModelList.size());
        String thincDevicePath = null;
        int deviceThincDeviceDataListSize = sqLiteThincModelList.size();
        if (deviceThincDeviceDataListSize > 0 && uploadThincDeviceDataIndex < deviceThincDeviceDataListSize) {
            sqLiteThincModel = sqLiteThincModelList.get(uploadThincDeviceDataIndex);
            showProgressMessage("Uploading ThincBeacon Data ID :" + sqLiteThincModel.getId() + " MacAddress : " + sqLiteThincModel.getDeviceMacAddress());
            thincDevicePath = sqLiteThincModel.getJSONFilePath();
        }

        Map<String, RequestBody> partMap = new HashMap<>();
        partMap.put("IsThincData", vhApiCallback.createStringPart("1"));
        return vhCommonApi.getUploadThirdPartyDeviceDataResponse(this, vhApiCallback, hubMacAddress, thincDevicePath
                , partMap, 1, sqLiteThincModel.getDeviceMacAddress());
    }

    /**
     * Same acceptance test as the Wellington handler: 200, a non-empty body and success true
     * delete the row and then its file. Errors lead to the single retry, and other replies to the
     * network-and-exception test or false.
     */
    private synchronized boolean setUploadThincDevicesDataResponse(HttpModel VHResponse) {
        if (canStop()) {
            return false;
        }
        try {
            if (VHResponse != null && sqLiteThincModel != null) {
                if (VHResponse.getStatusCode() == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(VHResponse.getResponse())) {
                    JSONObject responseJSONObject = new JSONObject(VHResponse.getResponse());
                    if (responseJSONObject.has("success")) {
                        if (responseJSONObject.getBoolean("success")) {
                            String thincDevicePath = sqLiteThincModel.getJSONFilePath();
                            showProgressMessage("Uploaded ThincBeacon Data ID : " + sqLiteThincModel.getId() + " MacAddress : " + sqLiteThincModel.getDeviceMacAddress() + " Successfully");
                            sqLiteThincModel.delete(this);
                            if (!TextUtils.isEmpty(thincDevicePath)) {
                                try {
                                    FileUtils.deleteFile(new File(thincDevicePath), "Deleting ThincBeacon Uploaded Data JSON File : " + sqLiteThincModel.getDeviceMacAddress());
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
            MyBugfender.Log.e(TAG, e);
            return retryOnce(() -> setUploadThincDevicesDataResponse(getUploadThincDevicesDataResponse()));
        }
        if (VHResponse != null) {
            if (Utils.isNetworkAvailable(this) && VHResponse.getException() != null) {
                return retryOnce(() -> setUploadThincDevicesDataResponse(getUploadThincDevicesDataResponse()));
            }
        }
        return false;
    }

    /**
     * Uploads one ThincBeacon ping file with isPingData=1, identified by the device MAC, using the
     * shared helper. Callers judge the reply themselves, so there is no retry here.
     */
    private HttpModel getUploadThincPingDataResponse(String thincDevicePath, String deviceMacAddress) {
        showProgressMessage("Request for ThincBeacon Device Ping");
        Map<String, RequestBody> partMap = new HashMap<>();
        partMap.put("isPingData", vhApiCallback.createStringPart("1"));
        return vhCommonApi.getUploadThirdPartyDeviceDataResponse(this, vhApiCallback, hubMacAddress, thincDevicePath
                , partMap, 1, deviceMacAddress);
    }

    /**
     * Same as getWellingtonDevicePath, but the file name starts with TDPingData_ and the JSON
     * comes from getThincDeviceData.
     */
    private String getThincDevicePath(SqLiteThincDevicePingModel sqLiteThincDevicePingModel) {
        try {
            String filePath = getExternalFilesDir(null) + File.separator + "TDPingData_" + System.currentTimeMillis() + ".json";
            String inputJSON = getThincDeviceData(sqLiteThincDevicePingModel);

            AdvancedEncryptionStandard advancedEncryptionStandard = new AdvancedEncryptionStandard(getApplicationContext());
            String encryptJSON = advancedEncryptionStandard.encrypt(inputJSON);
            if (Utils.WriteString(filePath, encryptJSON)) {
                Log.i(TAG, "ThincBeacon file path: " + filePath);
                return filePath;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * Same shape as the Wellington ping JSON, keyed by MacAddress instead of SerialNumber, with
     * the same negated RSSI.
     */
    private String getThincDeviceData(SqLiteThincDevicePingModel sqLiteThincDevicePingModel) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray_DeviceList = new JSONArray();
        JSONObject jsonObject_DeviceData;
        try {
            jsonObject_DeviceData = new JSONObject();
            jsonObject_DeviceData.put("MacAddress", sqLiteThincDevicePingModel.getDeviceMacAddress());
            jsonObject_DeviceData.put("FirstSeen", sqLiteThincDevicePingModel.getFirstSeen());
            jsonObject_DeviceData.put("LastSeen", sqLiteThincDevicePingModel.getLastSeen());
            jsonObject_DeviceData.put("Rssi", -sqLiteThincDevicePingModel.getRssi());
            jsonObject_DeviceData.put("Latitude", sqLiteThincDevicePingModel.getLatitude());
            jsonObject_DeviceData.put("Longitude", sqLiteThincDevicePingModel.getLongitude());
            jsonObject_DeviceData.put("Accuracy", sqLiteThincDevicePingModel.getAccuracy());
            jsonArray_DeviceList.put(jsonObject_DeviceData);
            jsonObject.put("Ping", jsonArray_DeviceList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "ThincBeacon file json: " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Same row selection over SqLiteBrivotecModel rows, adding isBrivotecData=1. When the row has
     * a last record event time, that time is also sent as LastEventsAndStatsTimestamp.
     */
    private synchronized HttpModel getUploadBrivotecDevicesDataResponse() {
        showProgressMessage("Request for BrivotecPJBT Device Data " + uploadBrivotecDeviceDataIndex + "/" + sqLiteBrivotecModelList.size());
        String brivotecDevicePath = null;
        int deviceBrivotecDeviceDataListSize = sqLiteBrivotecModelList.size();
        if (deviceBrivotecDeviceDataListSize > 0 && uploadBrivotecDeviceDataIndex < deviceBrivotecDeviceDataListSize) {
            sqLiteBrivotecModel = sqLiteBrivotecModelList.get(uploadBrivotecDeviceDataIndex);
            showProgressMessage("Uploading BrivotecPJBT Data ID :" + sqLiteBrivotecModel.getId() + " MacAddress : " + sqLiteBrivotecModel.getDeviceMacAddress());
            brivotecDevicePath = sqLiteBrivotecModel.getJSONFilePath();
        }

        Map<String, RequestBody> partMap = new HashMap<>();
        partMap.put("isBrivotecData", vhApiCallback.createStringPart("1"));
        // This reads the current row even when the index check above did not select a new one.
        if (!TextUtils.isEmpty(sqLiteBrivotecModel.getLastRecordEventTime())) {
            partMap.put("LastEventsAndStatsTimestamp", vhApiCallback.createStringPart(sqLiteBrivotecModel.getLastRecordEventTime()));
        }
        return vhCommonApi.getUploadThirdPartyDeviceDataResponse(this, vhApiCallback, hubMacAddress, brivotecDevicePath
                , partMap, 1, sqLiteBrivotecModel.getDeviceMacAddress());
    }

    /**
     * Logs every reply's status, body and exception at error level, then applies the same
     * acceptance test as the other third-party handlers. Only 200 with success true deletes the
     * row and its file.
     */
    private synchronized boolean setUploadBrivotecDevicesDataResponse(HttpModel VHResponse) {
        if (canStop()) {
            return false;
        }
        try {
            if (VHResponse != null && sqLiteBrivotecModel != null) {

                // Logged before the status check, so rejected and failed replies also leave a
                // record.
                MyBugfender.Log.e(TAG, "Brivotec StatusCode : " + VHResponse.getStatusCode() + " Response : " + VHResponse.getResponse(), VHResponse.getException());
                if (VHResponse.getStatusCode() == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(VHResponse.getResponse())) {
                    JSONObject responseJSONObject = new JSONObject(VHResponse.getResponse());
                    if (responseJSONObject.has("success")) {
                        if (responseJSONObject.getBoolean("success")) {
                            String brivotecDevicePath = sqLiteBrivotecModel.getJSONFilePath();
                            showProgressMessage("Uploaded BrivotecPJBT Data ID : " + sqLiteBrivotecModel.getId() + " MacAddress : " + sqLiteBrivotecModel.getDeviceMacAddress() + " Successfully");
                            sqLiteBrivotecModel.delete(this);
                            if (!TextUtils.isEmpty(brivotecDevicePath)) {
                                try {
                                    FileUtils.deleteFile(new File(brivotecDevicePath), "Deleting BrivotecPJBT Uploaded Data JSON File : " + sqLiteBrivotecModel.getDeviceMacAddress());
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
            MyBugfender.Log.e(TAG, "Error uploading BrivotecPJBT data", e);
            return retryOnce(() -> setUploadBrivotecDevicesDataResponse(getUploadBrivotecDevicesDataResponse()));
        }
        if (VHResponse != null) {
            if (Utils.isNetworkAvailable(this) && VHResponse.getException() != null) {
                return retryOnce(() -> setUploadBrivotecDevicesDataResponse(getUploadBrivotecDevicesDataResponse()));
            }
        }
        return false;
    }

    /**
     * Uploads one BrivotecPJBT ping file with isPingData=1, identified by the device MAC; the
     * caller judges the reply.
     */
    private HttpModel getUploadBrivotecPingDataResponse(String brivotecDevicePath, String deviceMacAddress) {
        showProgressMessage("Request for BrivotecPJBT Device Ping");
        Map<String, RequestBody> partMap = new HashMap<>();
        partMap.put("isPingData", vhApiCallback.createStringPart("1"));
        return vhCommonApi.getUploadThirdPartyDeviceDataResponse(this, vhApiCallback, hubMacAddress, brivotecDevicePath
                , partMap, 1, deviceMacAddress);
    }

    /**
     * Same as getWellingtonDevicePath, but with the CAPingData_ file prefix and JSON from
     * getBrivotecDeviceData.
     */
    private String getBrivotecDevicePath(SqLiteBrivotecDevicePingModel sqLiteBrivotecDevicePingModel) {
        try {
            String filePath = getExternalFilesDir(null) + File.separator + "CAPingData_" + System.currentTimeMillis() + ".json";
            String inputJSON = getBrivotecDeviceData(sqLiteBrivotecDevicePingModel);

            AdvancedEncryptionStandard advancedEncryptionStandard = new AdvancedEncryptionStandard(getApplicationContext());
            String encryptJSON = advancedEncryptionStandard.encrypt(inputJSON);
            if (Utils.WriteString(filePath, encryptJSON)) {
                Log.i(TAG, "BrivotecPJBT file path: " + filePath);
                return filePath;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * Same one-entry Ping JSON, keyed by MacAddress, with RSSI negated.
     */
    private String getBrivotecDeviceData(SqLiteBrivotecDevicePingModel sqLiteBrivotecDevicePingModel) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray_DeviceList = new JSONArray();
        JSONObject jsonObject_DeviceData;
        try {
            jsonObject_DeviceData = new JSONObject();
            jsonObject_DeviceData.put("MacAddress", sqLiteBrivotecDevicePingModel.getDeviceMacAddress());
            jsonObject_DeviceData.put("FirstSeen", sqLiteBrivotecDevicePingModel.getFirstSeen());
            jsonObject_DeviceData.put("LastSeen", sqLiteBrivotecDevicePingModel.getLastSeen());
            jsonObject_DeviceData.put("Rssi", -sqLiteBrivotecDevicePingModel.getRssi());
            jsonObject_DeviceData.put("Latitude", sqLiteBrivotecDevicePingModel.getLatitude());
            jsonObject_DeviceData.put("Longitude", sqLiteBrivotecDevicePingModel.getLongitude());
            jsonObject_DeviceData.put("Accuracy", sqLiteBrivotecDevicePingModel.getAccuracy());
            jsonArray_DeviceList.put(jsonObject_DeviceData);
            jsonObject.put("Ping", jsonArray_DeviceList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "BrivotecPJBT file json: " + jsonObject.toString());
        return jsonObject.toString();
    }


    /**
     * Same row selection over SQLiteNexoModel rows, adding isNexoData=1. The device name, not a
     * MAC, identifies the upload, and the file path comes from getJsonFilePath.
     */
    private synchronized HttpModel getUploadNexoDevicesDataResponse() {
        showProgressMessage("Request for NEXO Device Data " + uploadNexoDeviceDataIndex + "/" + sqLiteNexoModelList.size());
        String nexoDevicePath = null;
        int deviceNexoDeviceDataListSize = sqLiteNexoModelList.size();
        if (deviceNexoDeviceDataListSize > 0 && uploadNexoDeviceDataIndex < deviceNexoDeviceDataListSize) {
            sqLiteNexoModel = sqLiteNexoModelList.get(uploadNexoDeviceDataIndex);
            showProgressMessage("Uploading Nexo Data ID :" + sqLiteNexoModel.getId() + " MacAddress : " + sqLiteNexoModel.getDeviceName());
            nexoDevicePath = sqLiteNexoModel.getJsonFilePath();
        }

        Map<String, RequestBody> partMap = new HashMap<>();
        partMap.put("isNexoData", vhApiCallback.createStringPart("1"));
        return vhCommonApi.getUploadThirdPartyDeviceDataResponse(this, vhApiCallback, hubMacAddress, nexoDevicePath
                , partMap, 1, sqLiteNexoModel.getDeviceName());
    }

    /**
     * Same acceptance test as the other third-party handlers. The current Nexo row and its file
     * are deleted only on 200 with success true.
     */
    private synchronized boolean setUploadNexoDevicesDataResponse(HttpModel VHResponse) {
        if (canStop()) {
            return false;
        }
        try {
            if (VHResponse != null && sqLiteNexoModel != null) {
                if (VHResponse.getStatusCode() == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(VHResponse.getResponse())) {
                    JSONObject responseJSONObject = new JSONObject(VHResponse.getResponse());
                    if (responseJSONObject.has("success")) {
                        if (responseJSONObject.getBoolean("success")) {
                            String nexoDevicePath = sqLiteNexoModel.getJsonFilePath();
                            showProgressMessage("Uploaded Nexo Data ID : " + sqLiteNexoModel.getId() + " MacAddress : " + sqLiteNexoModel.getDeviceName() + " Successfully");
                            sqLiteNexoModel.delete(this);
                            if (!TextUtils.isEmpty(nexoDevicePath)) {
                                try {
                                    FileUtils.deleteFile(new File(nexoDevicePath), "Deleting NEXO Uploaded Data JSON File : " + sqLiteNexoModel.getDeviceName());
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
            MyBugfender.Log.e(TAG, e);
            return retryOnce(() -> setUploadNexoDevicesDataResponse(getUploadNexoDevicesDataResponse()));
        }
        if (VHResponse != null) {
            if (Utils.isNetworkAvailable(this) && VHResponse.getException() != null) {
                return retryOnce(() -> setUploadNexoDevicesDataResponse(getUploadNexoDevicesDataResponse()));
            }
        }
        return false;
    }


    /**
     * Picks the Elstat row at its cursor. Rows with IsUnEncrypted equal to 1 go through
     * getUploadThirdPartyDeviceDataResponseNewUpdatedAPI with the device name and file path, and
     * the isElstatData part built here is not passed there. Other rows use the standard helper
     * with that part and the hub MAC.
     */
    private synchronized HttpModel getUploadElstatDevicesDataResponse() {
        showProgressMessage("Request for Elstat Device Data " + uploadElstatDeviceDataIndex + "/" + sqLiteElstatModelList.size());

        String elstatDevicePath = null;
        int deviceElstatDeviceDataListSize = sqLiteElstatModelList.size();
        if (deviceElstatDeviceDataListSize > 0 && uploadElstatDeviceDataIndex < deviceElstatDeviceDataListSize) {
            sqLiteElstatModel = sqLiteElstatModelList.get(uploadElstatDeviceDataIndex);
            showProgressMessage("Uploading Elstat Data ID :" + sqLiteElstatModel.getId() + " MacAddress : " + sqLiteElstatModel.getDeviceName());
            elstatDevicePath = sqLiteElstatModel.getJsonFilePath();
        }

        Map<String, RequestBody> partMap = new HashMap<>();
        partMap.put("isElstatData", vhApiCallback.createStringPart("1"));
        // The flag is read from the current row, which could be left over from the previous call
        // when the index is past the list.
        if(sqLiteElstatModel.getIsUnEncrypted() == 1) {
            return vhCommonApi.getUploadThirdPartyDeviceDataResponseNewUpdatedAPI("UPLOAD NEW ELSTAT DATA", this, sqLiteElstatModel.getDeviceName(), vhApiCallback, elstatDevicePath, 0);
        } else {
            return vhCommonApi.getUploadThirdPartyDeviceDataResponse(this, vhApiCallback, hubMacAddress, elstatDevicePath
                    , partMap, 1, sqLiteElstatModel.getDeviceName());
        }
    }

    /**
     * Same acceptance test as the other third-party handlers, whichever upload call produced the
     * reply. The Elstat row and its file are deleted only on 200 with success true.
     */
    private synchronized boolean setUploadElstatDevicesDataResponse(HttpModel VHResponse) {
        if (canStop()) {
            return false;
        }
        try {
            if (VHResponse != null && sqLiteElstatModel != null) {
                if (VHResponse.getStatusCode() == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(VHResponse.getResponse())) {
                    JSONObject responseJSONObject = new JSONObject(VHResponse.getResponse());
                    if (responseJSONObject.has("success")) {
                        if (responseJSONObject.getBoolean("success")) {
                            String elstatDevicePath = sqLiteElstatModel.getJsonFilePath();
                            showProgressMessage("Uploaded Elstat Data ID : " + sqLiteElstatModel.getId() + " MacAddress : " + sqLiteElstatModel.getDeviceName() + " Successfully");
                            sqLiteElstatModel.delete(this);
                            if (!TextUtils.isEmpty(elstatDevicePath)) {
                                try {
                                    FileUtils.deleteFile(new File(elstatDevicePath), "Deleting Elstat Uploaded Data JSON File : " + sqLiteElstatModel.getDeviceName());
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
            MyBugfender.Log.e(TAG, e);
            return retryOnce(() -> setUploadElstatDevicesDataResponse(getUploadElstatDevicesDataResponse()));
        }
        if (VHResponse != null) {
            if (Utils.isNetworkAvailable(this) && VHResponse.getException() != null) {
                return retryOnce(() -> setUploadElstatDevicesDataResponse(getUploadElstatDevicesDataResponse()));
            }
        }
        return false;
    }


    /**
     * Uploads one Nexo ping file with isPingData=1, identified by its serial number; the caller
     * judges the reply.
     */
    private HttpModel getUploadNexoPingDataResponse(String nexoDevicePath, String serialNumber) {
        showProgressMessage("Request for NEXO Device Ping");
        Map<String, RequestBody> partMap = new HashMap<>();
        partMap.put("isPingData", vhApiCallback.createStringPart("1"));
        return vhCommonApi.getUploadThirdPartyDeviceDataResponse(this, vhApiCallback, hubMacAddress, nexoDevicePath
                , partMap, 1, serialNumber);
    }

    /**
     * Same as getWellingtonDevicePath, but with the NDPingData_ file prefix and JSON from
     * getNexoDeviceData.
     */
    private String getNexoDevicePath(SqLiteNexoDevicePingModel sqLiteNexoDevicePingModel) {
        try {
            String filePath = getExternalFilesDir(null) + File.separator + "NDPingData_" + System.currentTimeMillis() + ".json";
            String inputJSON = getNexoDeviceData(sqLiteNexoDevicePingModel);

            AdvancedEncryptionStandard advancedEncryptionStandard = new AdvancedEncryptionStandard(getApplicationContext());
            String encryptJSON = advancedEncryptionStandard.encrypt(inputJSON);
            if (Utils.WriteString(filePath, encryptJSON)) {
                Log.i(TAG, "Nexo file path: " + filePath);
                return filePath;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * Same one-entry Ping JSON, keyed by SerialNumber, with RSSI negated.
     */
    private String getNexoDeviceData(SqLiteNexoDevicePingModel sqLiteNexoDevicePingModel) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray_DeviceList = new JSONArray();
        JSONObject jsonObject_DeviceData;
        try {
            jsonObject_DeviceData = new JSONObject();
            jsonObject_DeviceData.put("SerialNumber", sqLiteNexoDevicePingModel.getSerialNumber());
            jsonObject_DeviceData.put("FirstSeen", sqLiteNexoDevicePingModel.getFirstSeen());
            jsonObject_DeviceData.put("LastSeen", sqLiteNexoDevicePingModel.getLastSeen());
            jsonObject_DeviceData.put("Rssi", -sqLiteNexoDevicePingModel.getRssi());
            jsonObject_DeviceData.put("Latitude", sqLiteNexoDevicePingModel.getLatitude());
            jsonObject_DeviceData.put("Longitude", sqLiteNexoDevicePingModel.getLongitude());
            jsonObject_DeviceData.put("Accuracy", sqLiteNexoDevicePingModel.getAccuracy());
            jsonArray_DeviceList.put(jsonObject_DeviceData);
            jsonObject.put("Ping", jsonArray_DeviceList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "Nexo file json: " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Builds one binary body. It starts with the hub MAC bytes, then, once after each successful
     * login, the tag 12 hub-info block. If any rows are loaded, tag 30 follows, then one
     * fixed-layout record per device. A write error is logged and the partly written body is still
     * sent.
     */
    private synchronized HttpModel getUploadPingDataResponse() {
        showProgressMessage("Request for Ping Data");

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byteArrayOutputStream.write(hubMacAddressHex);

            // Location and phone details are read on every call but written only when the hub-info
            // block is due.
            double Latitude = GetLocationUtils.getLatitude(this);
            double Longitude = GetLocationUtils.getLongitude(this);
            String PhoneModel = Build.MODEL;
            String PhoneAndroidVersion = Build.VERSION.RELEASE;
            String mUserName = SPreferences.getUserName(this);

            // The flag is cleared as soon as the block is written, before any reply arrives, so a
            // retry or a failed upload does not send the block again.
            if (SPreferences.hasHabInfoSentEnable(this)) {
                SPreferences.setHabInfoSentEnable(this, false);

                // Hub-info block: app version, phone latitude and longitude, user name, phone
                // model, Android release, then battery level and charger state as single bytes.
                byteArrayOutputStream.write(12);
                BinaryReader.writeString(byteArrayOutputStream, version);
                BinaryReader.writeDouble(byteArrayOutputStream, Latitude);
                BinaryReader.writeDouble(byteArrayOutputStream, Longitude);
                BinaryReader.writeString(byteArrayOutputStream, mUserName);
                BinaryReader.writeString(byteArrayOutputStream, PhoneModel);
                BinaryReader.writeString(byteArrayOutputStream, PhoneAndroidVersion);
                byteArrayOutputStream.write(Utils.getBatteryLevel(this));
                byteArrayOutputStream.write(Utils.isChargerConnected(this));
            }

            if (sqLiteSmartDevicePingModelList.size() > 0) {
                // Tag 30 is written once, and the records follow with no count before them, unlike
                // the 16-bit count in the command body.
                byteArrayOutputStream.write(30);
                for (SqLiteSmartDevicePingModel sqLiteSmartDevicePingModel : sqLiteSmartDevicePingModelList) {
                    byteArrayOutputStream.write(Utils.hexToBytes(sqLiteSmartDevicePingModel.getDeviceMacAddress()));
                    // Each record holds the device MAC, an RSSI byte, an advertisement byte, last
                    // and first seen, latitude, longitude, accuracy, firmware version and a
                    // battery byte. The byte casts keep only the low 8 bits, so 300 would be sent
                    // as 44.
                    byteArrayOutputStream.write((byte) sqLiteSmartDevicePingModel.getRSSI());
                    byteArrayOutputStream.write((byte) sqLiteSmartDevicePingModel.getAdvertisementInfo());
                    BinaryReader.writeUInt32(byteArrayOutputStream, sqLiteSmartDevicePingModel.getLastSeen());
                    BinaryReader.writeUInt32(byteArrayOutputStream, sqLiteSmartDevicePingModel.getFirstSeen());
                    BinaryReader.writeDouble(byteArrayOutputStream, sqLiteSmartDevicePingModel.getLatitude());
                    BinaryReader.writeDouble(byteArrayOutputStream, sqLiteSmartDevicePingModel.getLongitude());
                    BinaryReader.writeDouble(byteArrayOutputStream, sqLiteSmartDevicePingModel.getAccuracy());
                    BinaryReader.writeDouble(byteArrayOutputStream, sqLiteSmartDevicePingModel.getFirmwareVersion());
                    byteArrayOutputStream.write((byte) sqLiteSmartDevicePingModel.getBatteryLevel());
                }
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        String url = Config.getBaseURL(getApplicationContext(), SPreferences.getPrefix_Index(this)) + "Controllers/DataUploader.ashx?";
        Map<String, String> partMap = new HashMap<>();
        partMap.put("bdToken", SPreferences.getBdToken(this));
        // Only this upload URL-encodes the user name; the other binary uploads send it as stored.
        partMap.put("userName", Utils.getURLEncode(SPreferences.getUserName(this)));

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), byteArrayOutputStream.toByteArray());
        return vhApiCallback.dataUpload(url, partMap, requestBody);
    }

    /**
     * Deletes every loaded ping row when isSuccess is true and no exception is recorded, then
     * returns true. Failures follow the other binary handlers: one retry that rebuilds the body
     * from the same list, now without the hub-info block, or false.
     */
    private synchronized boolean setUploadPingDataResponse(HttpModel VHResponse) {
        if (canStop()) {
            return false;
        }
        try {
            if (VHResponse != null && VHResponse.isSuccess()) {
                showProgressMessage("Successfully Uploaded Ping Data");
                // The deletes cover the whole list, since the body carried every loaded row.
                if (VHResponse.getException() == null) {
                    for (SqLiteSmartDevicePingModel sqLiteSmartDevicePingModel : sqLiteSmartDevicePingModelList) {
                        sqLiteSmartDevicePingModel.delete(this);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return retryOnce(() -> setUploadPingDataResponse(getUploadPingDataResponse()));
        }
        if (VHResponse != null) {
            if (Utils.isNetworkAvailable(this) && VHResponse.getException() != null) {
                return retryOnce(() -> setUploadPingDataResponse(getUploadPingDataResponse()));
            }
        }
        return false;
    }

    //endregion
}
