/*
 * Runs the login sequence and the downloads that fill the local SQLite cache, all on a thread pool
 * created for each instance. The constructor queues a refill of built-in parameter tables (only
 * when a dialog is wanted) and then LoginTimeAsync. LoginTimeAsync logs in, fetches localization,
 * pages through stores and their assets, and uploads stored associations. It then hands smart
 * device types, remote commands, unassigned devices and white-list devices to further pool tasks
 * that run in parallel. Progress goes to the home screen status line and, for the interactive
 * login, to a dialog and alerts on the login screen. Each stage checks canStop(), which
 * onDestroy() or a persisted stop flag turns on, and retryOnce() gives a failing page one more try
 * per thread.
 */
package com.melreTia.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.common.AppInfoUtils;
import com.melreTia.main.Common;
import com.melreTia.main.Constants;
import com.melreTia.main.Login;
import com.melreTia.main.home.HomeActivity;
import com.melreTia.model.VersionCheckModel;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torneren.location.GetLocationUtils;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.DefaultPassword;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.ServerConfig;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.localization.webservice.LanguageUtils;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.model.ServerInfoModel;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFFAParameterModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginManager {

    /**
     * Local broadcast action names. A 401 answer to the login request sends STOP_LOGIN_ACTION and
     * USER_INVALID_ACTION through LocalBroadcastManager, so only receivers registered in this app
     * process get them.
     */
    public static final String LOGIN_ACTION = "com.melreTia.manager.LoginAction";
    public static final String USER_INVALID_ACTION = "com.melretia.manager.UserInvalidAction";
    public static final String STOP_LOGIN_ACTION = "com.melreTia.manager.StopLoginAction";
    /**
     * Tag for the partial wake lock that keeps the CPU running while the downloads go on with the
     * screen off.
     */
    private static final String WAKELOCK_TAG = "LoginManager:WakeLock";
    private static final String TAG = LoginManager.class.getSimpleName();
    private static final String NO_INTERNET_CONNECTION = "No Internet Connection";
    /**
     * Pool for every task this class queues. The field is static, so each new LoginManager
     * replaces it with a fresh pool, and onDestroy() shuts down whichever pool the field holds at
     * that moment.
     */
    private static ExecutorService executorService;
    private Context mContext = null;
    private String mUserName;
    private String mPassword;
    /**
     * Server index: it picks the base URL through Config.getBaseURL for every request, is saved to
     * preferences by loginSuccess(), and is matched against ServerInfoModel ids there.
     */
    private int mPrefixIndex;
    /**
     * Acquired without a timeout at the start of LoginTimeAsync.run and released only in
     * onDestroy(), so it stays held after the downloads end until the manager is destroyed.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Kept so onDestroy() can stop these child tasks; each stays null when its stage is disabled
     * or the device was offline at that point.
     */
    private SmartDeviceTypeManager smartDeviceTypeManager = null;
    private RemoteCommandManager remoteCommandManager = null;
    /**
     * Created at the start of LoginTimeAsync.run; every request builder calls through it, so none
     * of them may run before that assignment.
     */
    private VHApiCallbackImpl vhApiCallback = null;
    /**
     * True for the interactive login: progress goes to a dialog, failures to alerts,
     * loginSuccess() moves the login screen on, and the built-in parameter tables are refilled.
     * False runs the same stages with status text only.
     */
    private boolean mShowProgressDialog;
    /**
     * Set once by onDestroy() and read through canStop() by every stage and page loop.
     */
    private boolean mStopManager;
    /**
     * Created on the UI thread in showProgress() and only touched inside runOnUiThread blocks
     * afterwards.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Stage switches from the constructor, one for each part of LoginTimeAsync.run; a false value
     * skips that stage entirely. mExtraReleaseDataEnabled drops and recreates cached tables before
     * login.
     */
    private boolean mExtraReleaseDataEnabled;
    private boolean mLoginEnabled;
    private boolean mLocalizationEnabled;
    private boolean mUploadOfflineAssociationData;
    private boolean mSmartDeviceTypeEnabled;
    private boolean mRemoteCommandEnabled;
    private boolean mUnAssignDeviceEnabled;
    private boolean mWhiteListEnabled;
    private boolean mInfoBdEnabled;
    private Language language;
    /** Set while a thread runs a retry; the downloads run on threads of their own. */
    private final ThreadLocal<Boolean> retrying = new ThreadLocal<>();
    /**
     * Constructing the object starts the work; nothing has to be called afterwards.
     * StoreFFAAndEMDData and LoginTimeAsync run on separate pool threads at once, so the table
     * refill and the login are not ordered against each other.
     */
    public LoginManager(Context context, boolean showProgressDialog, String userName, String password, int prefixIndex, boolean extraReleaseDataEnabled, boolean loginEnabled, boolean localizationEnabled, boolean uploadOfflineAssociationData, boolean smartDeviceTypeEnabled, boolean remoteCommandEnabled, boolean unAssignDeviceEnabled,boolean whiteListEnabled,boolean infoBdEnabled) {
        mContext = context;
        mShowProgressDialog = showProgressDialog;
        mUserName = userName;
        mPassword = password;
        mPrefixIndex = prefixIndex;
        mExtraReleaseDataEnabled = extraReleaseDataEnabled;
        mLoginEnabled = loginEnabled;
        mLocalizationEnabled = localizationEnabled;
        mUploadOfflineAssociationData = uploadOfflineAssociationData;
        mSmartDeviceTypeEnabled = smartDeviceTypeEnabled;
        mRemoteCommandEnabled = remoteCommandEnabled;
        mUnAssignDeviceEnabled = unAssignDeviceEnabled;
        mWhiteListEnabled =whiteListEnabled;
        mInfoBdEnabled = infoBdEnabled;
        language = Language.getInstance();
        // PARTIAL_WAKE_LOCK keeps only the CPU on. The lock is created here but acquired inside
        // LoginTimeAsync, on the pool thread.
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG);
        executorService = getExecutorService();
        // The parameter-table refill is queued only for the interactive login that shows a dialog.
        if (mShowProgressDialog) {
            if (executorService != null) {
                executorService.execute(new StoreFFAAndEMDData());
            }
        }
        // Executors.newFixedThreadPool never returns null, so LoginTimeAsync is queued on every
        // construction.
        if (executorService != null) {
            executorService.execute(new LoginTimeAsync());
        }
    }

    /**
     * Seven fixed threads. This class submits at most six tasks to one pool, two from the
     * constructor and four from LoginTimeAsync, so each task gets its own thread and the
     * per-thread retry guard stays per task.
     */
    private ExecutorService getExecutorService() {
        // Create a thread pool with 7 threads
        return Executors.newFixedThreadPool(7);
    }

    /**
     * Synchronized on the LoginManager so status text from the parallel tasks is handed over one
     * call at a time. HomeActivity.homeActivity is a static that can be null when the home screen
     * is not open, and then the text is dropped.
     */
    private synchronized void updateStatus(final String message) {
        try {
            if (HomeActivity.homeActivity != null) {
                HomeActivity.homeActivity.updateStatus(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressMessage(final String message) {
        // The text is dropped when it is empty, when there is no dialog login or no login
        // activity, when the activity is finishing, or when no dialog is showing yet. So early
        // messages are not queued for a dialog that appears later.
        if (!TextUtils.isEmpty(message) && Login.loginActivity != null) {
            if (mShowProgressDialog) {
                if (!Login.loginActivity.isFinishing()) {
                    Login.loginActivity.runOnUiThread(() -> {
                        try {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.setMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds a new untitled dialog that back presses and outside touches cannot close. Callers
     * check mShowProgressDialog; this method does not.
     */
    private void showProgress() {
        try {
            if (Login.loginActivity != null) {
                if (!Login.loginActivity.isFinishing()) {
                    Login.loginActivity.runOnUiThread(() -> {
                        try {
                            // The activity checks are repeated inside the posted block because the
                            // activity can finish between posting and running.
                            if (Login.loginActivity != null) {
                                if (!Login.loginActivity.isFinishing()) {
                                    mProgressDialog = new ProgressDialog(Login.loginActivity);
                                    mProgressDialog.setMessage(language.get("PleaseWait", "Please Wait"));
                                    mProgressDialog.setIndeterminate(true);
                                    mProgressDialog.setCancelable(false);
                                    mProgressDialog.setCanceledOnTouchOutside(false);
                                    mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    mProgressDialog.show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the home status line first, then closes the dialog on the UI thread. Calling it again
     * when no dialog is showing only clears the status line again, so every early return in the
     * tasks can call it.
     */
    private void dismissProgress() {
        updateStatus("");
        if (Login.loginActivity != null) {
            if (mShowProgressDialog) {
                if (!Login.loginActivity.isFinishing()) {
                    Login.loginActivity.runOnUiThread(() -> {
                        try {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        }
    }

    /**
     * True once onDestroy() ran or the persisted stop flag is set. A 401 login answer sets that
     * flag and a successful login in setLoginResponse() clears it, so a stop raised in one run
     * also stops later runs until a login succeeds.
     */
    private boolean canStop() {
        return mStopManager || SPreferences.getIsStop(mContext);
    }

    /**
     * Makes a failed request once more: a page that fails again within this retry is not retried
     * again, so the stage ends as failed.
     */
    private boolean retryOnce(BooleanSupplier retry) {
        // The guard is a ThreadLocal and each pool task has its own thread, so a retry in
        // StoreUnassignedData does not block one in StoreWhiteListData. Example: a page fails to
        // parse, so retryOnce sets the flag and refetches; the refetch fails too and its catch
        // calls retryOnce, which sees the flag and returns false. That false becomes the result of
        // the whole chain.
        if (retrying.get() != null) {
            return false;
        }
        // The flag covers everything the retried call does, including any further page fetches it
        // makes by recursion or through nested asset paging, so none of those can retry while it
        // is set.
        retrying.set(true);
        try {
            return retry.getAsBoolean();
        } finally {
            retrying.remove();
        }
    }

    /**
     * Stops this manager and its child tasks. mStopManager is set first so running loops see
     * canStop() at their next check. shutdownNow() then interrupts running pool tasks and drops
     * queued ones.
     */
    public void onDestroy() {
        mStopManager = true;
        if (smartDeviceTypeManager != null) {
            smartDeviceTypeManager.onDestroy();
        }
        if (remoteCommandManager != null) {
            remoteCommandManager.onDestroy();
        }
        try {
            if (executorService != null) {
                if (!executorService.isShutdown()) {
                    executorService.shutdownNow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateStatus("");
        try {
            // release() throws when the lock is not held, for example when onDestroy() runs before
            // LoginTimeAsync acquired it or runs a second time; the catch below swallows that
            // case.
            if (mWakeLock != null) {
                mWakeLock.release();
            }
        } catch (Throwable th) {
            // ignoring failure to release
        }
        dismissProgress();
    }

    /**
     * Runs one statement that returns nothing, such as DROP TABLE. A failure is logged and
     * swallowed, so a series of calls goes on past a failing statement.
     */
    private void executeStatement(SQLiteDatabase sqLiteDatabase, String createQuery) {
        try {
            SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement(createQuery);
            sqLiteStatement.execute();
            sqLiteStatement.close();
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG,ex);
        }
    }

    /**
     * Runs an UPDATE or DELETE and returns the affected row count, or 0 when it fails. The callers
     * in this class ignore the count.
     */
    private int executeUpdateDeleteStatement(SQLiteDatabase sqLiteDatabase, String createQuery) {
        int rowDeleted = 0;
        try {
            SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement(createQuery);
            rowDeleted = sqLiteStatement.executeUpdateDelete();
            sqLiteStatement.close();
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG,ex);
        }
        return rowDeleted;
    }

    /**
     * Writes the fixed parameter catalogue. Each entry becomes one SqLiteFFAParameterModel row
     * whose id is its 1-based position in the list, so the 115 entries get ids 1 to 115. Inserting
     * an entry in the middle shifts the id of every later one. StoreFFAAndEMDData empties the
     * table and opens a transaction before calling this.
     */
    private synchronized void getFFAParameterList(Context context) {
        ArrayList<HashMap<String, String>> listData = new ArrayList<>();
        // Argument order is name, key, unit, min, max, group, value, filter. Value is empty for
        // every entry, and the filter string is stored exactly as given.
        listData.add(getFFAParameterHashMap("Regulation Temperature Probe Select", "tPS", "", "1", "4", "Probe Selection", "","6, 22, 24"));
        listData.add(getFFAParameterHashMap("Defrost Temperature Probe Select", "dPS", "", "1", "4", "Probe Selection", "","6, 22, 24"));
        listData.add(getFFAParameterHashMap("Condenser Temperature Probe Select", "cPS", "", "1", "4", "Probe Selection", "","6, 22, 24"));
        listData.add(getFFAParameterHashMap("Ambient Temperature Probe Select", "aPS", "", "1", "4", "Probe Selection", "","6, 22, 24"));
        listData.add(getFFAParameterHashMap("Normal Mode Cut-in Value - Day Mode", "dnI", "Deg C", "-40", "40", "Temperature Control", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Normal Mode Cut-out Value - Day Mode", "dnO", "Deg C", "-40", "40", "Temperature Control", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Eco Mode Cut-in Value - Day Mode", "dEI", "Deg C", "-40", "40", "Temperature Control", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Eco Mode Cut-out Value - Day Mode", "dEO", "Deg C", "-40", "40", "Temperature Control", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("SuperFrost Mode Cut-in Value - Day Mode", "dSI", "Deg C", "-40", "40", "Temperature Control", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("SuperFrost Mode Cut-out Value - Day Mode", "dSO", "Deg C", "-40", "40", "Temperature Control", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("SuperFrost Mode Cut-out Value - Night Mode", "nSO", "Deg C", "-40", "40", "Temperature Control", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Normal Mode Cut-in Value - Night Mode", "nnI", "Deg C", "-40", "40", "Temperature Control", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Normal Mode Cut-out Value - Night Mode", "nnO", "Deg C", "-40", "40", "Temperature Control", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Eco Mode Cut-in Value - Night Mode", "nEI", "Deg C", "-40", "40", "Temperature Control", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Eco Mode Cut-out Value - Night Mode", "nEO", "Deg C", "-40", "40", "Temperature Control", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("SuperFrost Mode Cut-in Value - Night Mode", "nSI", "Deg C", "-40", "40", "Temperature Control", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Temperature blind time (Seconds)", "tbt", "Seconds", "0", "255", "Temperature Control", "",""));
        listData.add(getFFAParameterHashMap("Defrost Operation Type", "dtP", "", "0", "2", "Defrost Control", "","4, 22, 24"));
        listData.add(getFFAParameterHashMap("Defrost Start Timer Type", "dF1", "", "0", "2", "Defrost Control", "","5, 22, 24"));
        listData.add(getFFAParameterHashMap("Threshold for Enabling Defrost Function", "dF2", "Deg C", "-40", "40", "Defrost Control", "","1, 2, 3, 22, 23"));
        listData.add(getFFAParameterHashMap("Defrost Start Interval (Hours)", "dF3", "Hours", "1", "255", "Defrost Control", "","6, 22, 24"));
        listData.add(getFFAParameterHashMap("Defrost Duration (Minutes)", "dF4", "Minutes", "1", "255", "Defrost Control", "","6, 22, 24"));
        listData.add(getFFAParameterHashMap("Defrost Start Temperature", "dF5", "Deg C", "-40", "40", "Defrost Control", "","1, 2, 3, 22, 23"));
        listData.add(getFFAParameterHashMap("Defrost End Temperature", "dF6", "Deg C", "-40", "40", "Defrost Control", "","1, 2, 3, 22, 23"));
        listData.add(getFFAParameterHashMap("Minimum Defrost Duration (Minutes)", "dF7", "Minutes", "1", "255", "Defrost Control", "","6, 22, 24"));
        listData.add(getFFAParameterHashMap("Minimum Duration Between Consecutive Defrost Cycle (Hours)", "dF8", "Hours", "1", "255", "Defrost Control", "","6, 22, 24"));
        listData.add(getFFAParameterHashMap("Temperature Display Value During Defrost", "dF9", "", "0", "2", "Defrost Control", "","7, 22, 24"));
        listData.add(getFFAParameterHashMap("Enable Defrost During Initial Pull-down", "dPd", "", "0", "1", "Defrost Control", "","8, 22, 24"));
        listData.add(getFFAParameterHashMap("Defrost Start Interval During Pull-down (Hours)", "dPt", "Hours", "1", "255", "Defrost Control", "","6, 22, 24"));
        listData.add(getFFAParameterHashMap("Defrost Duration During Pull-down (Minutes)", "dPE", "Minutes", "1", "255", "Defrost Control", "","6, 22, 24"));
        listData.add(getFFAParameterHashMap("Enable Voltage Protection", "UPt", "", "60", "300", "Voltage Protection", "","8, 22, 24"));
        listData.add(getFFAParameterHashMap("High Voltage Disconnect (Volt RMS)", "UHo", "Volt RMS", "60", "300", "Voltage Protection", "","1, 22, 24"));
        listData.add(getFFAParameterHashMap("High Voltage Reconnect (Volt RMS)", "UHi", "Volt RMS", "60", "300", "Voltage Protection", "","1, 22, 24"));
        listData.add(getFFAParameterHashMap("Low Voltage Disconnect (Volt RMS)", "ULo", "Volt RMS", "60", "300", "Voltage Protection", "","1, 22, 24"));
        listData.add(getFFAParameterHashMap("Low Voltage Reconnect (Volt RMS)", "ULi", "Volt RMS", "60", "300", "Voltage Protection", "","1, 22, 24"));
        listData.add(getFFAParameterHashMap("Over Voltage Blind Time (Seconds)", "Hbt", "Seconds", "0", "25", "Voltage Protection", "","1, 14, 22, 24"));
        listData.add(getFFAParameterHashMap("Low Voltage Blind Time (Seconds)", "Lbt", "Seconds", "0", "25", "Voltage Protection", "","1, 14, 22, 24"));
        listData.add(getFFAParameterHashMap("Intelligent Compressor Protection Delay with Memory (Seconds)", "Itd", "Seconds", "0", "300", "Delays Timers", "","22, 24"));
        listData.add(getFFAParameterHashMap("First Plug-in Delay (Seconds)", "Cd0", "Seconds", "0", "255", "Delays Timers", "","22, 24"));
        listData.add(getFFAParameterHashMap("Minimum Compressor OFF Time (Minutes)", "Cd3", "Minutes", "0", "255", "Delays Timers", "","22, 24"));
        listData.add(getFFAParameterHashMap("Minimum Compressor ON Time (Minutes)", "Cd4", "Minutes", "0", "255", "Delays Timers", "","22, 24"));
        listData.add(getFFAParameterHashMap("In-between Loads Activation Delay (Seconds)", "LAd", "Minutes", "0", "255", "Delays Timers", "","22, 24"));
        listData.add(getFFAParameterHashMap("Compressor Continuous ON Duration No Temperature Drop to Force Defrost (Hours)", "Cd5", "Hours", "1", "10", "Delays Timers", "","6, 22, 24"));
        listData.add(getFFAParameterHashMap("Compressor Continuous ON Duration No Temperature Drop to Initiate Refrigeration Fault (Hours)", "Cd6", "Hours", "1", "10", "Delays Timers", "","6, 22, 24"));
        listData.add(getFFAParameterHashMap("Faulty Regulation Temperature Probe Compressor ON Duty - Day Mode (Minutes)", "dCO", "Minutes", "0", "255", "Delays Timers", "","22, 24"));
        listData.add(getFFAParameterHashMap("Faulty Regulation Temperature Probe Compressor OFF Duty - Day Mode (Minutes)", "dCF", "Minutes", "0", "255", "Delays Timers", "","22, 24"));
        listData.add(getFFAParameterHashMap("Faulty Regulation Temperature Probe Compressor ON Duty - Night Mode (Minutes)", "nCO", "Minutes", "0", "255", "Delays Timers", "","22, 24"));
        listData.add(getFFAParameterHashMap("Faulty Regulation Temperature Probe Compressor OFF Duty - Night Mode (Minutes)", "nCF", "Minutes", "0", "255", "Delays Timers", "","22, 24"));
        listData.add(getFFAParameterHashMap("Condenser Temperature High Threshold", "OH", "Deg C", "-40", "90", "Condenser Control", "","1, 2, 3, 22, 23"));
        listData.add(getFFAParameterHashMap("Condenser Temperature High Differential", "Ohd", "Deg C", "1", "255", "Condenser Control", "","1, 2, 3, 22, 23"));
        listData.add(getFFAParameterHashMap("Condenser Temperature Low Threshold", "SC", "Deg C", "-40", "90", "Condenser Control", "","1, 2, 3, 22, 23"));
        listData.add(getFFAParameterHashMap("Condenser Temperature Low Differential", "SCd", "Deg C", "1", "255", "Condenser Control", "","1, 2, 3, 22, 23"));
        listData.add(getFFAParameterHashMap("Enable Light Regulation by Logic", "L0", "", "0", "1", "Lights Control", "","8, 22, 24"));
        listData.add(getFFAParameterHashMap("Lights to Switch ON Delay (Night to Day Mode Switch) (Minutes)", "L1", "Minutes", "0", "255", "Lights Control", "","22, 24"));
        listData.add(getFFAParameterHashMap("Lights to Switch OFF Delay (Day to Night Mode Switch) (Minutes)", "L2", "Minutes", "0", "255", "Lights Control", "","22, 24"));
        listData.add(getFFAParameterHashMap("Enable Lights Switch", "L3", "", "0", "1", "Lights Control", "","8, 22, 24"));
        listData.add(getFFAParameterHashMap("Door Open Alarm Delay (Minutes)", "d1", "Minutes", "0", "255", "Door S/W", "","22, 24"));
        listData.add(getFFAParameterHashMap("Door Switch Malfunction Delay Delta (Minutes)", "d2", "Minutes", "0", "255", "Door S/W", "","22, 24"));
        listData.add(getFFAParameterHashMap("Door Close Duration Compressor ON (Seconds)", "d3", "Seconds", "0", "255", "Door S/W", "","22, 24"));
        listData.add(getFFAParameterHashMap("Door Open Duration Fan OFF (Seconds)", "d4", "Seconds", "0", "255", "Door S/W", "","22, 24"));
        listData.add(getFFAParameterHashMap("Door Close Duration Fan ON (Seconds)", "d5", "Seconds", "0", "255", "Door S/W", "","22, 24"));
        listData.add(getFFAParameterHashMap("Erase Door Operation Matrix", "CdC", "Seconds", "0", "1", "Learning Algorithm", "","22, 24"));
        listData.add(getFFAParameterHashMap("Learning Algorithm Door Open Duration Threshold (Seconds)", "dOt", "Seconds", "1", "255", "Learning Algorithm", "","22, 24"));
        listData.add(getFFAParameterHashMap("Enable Power ON/OFF Button", "POF", "", "0", "1", "Power On/Off", "","8, 22, 24"));
        listData.add(getFFAParameterHashMap("Enable Cooler Shut-down", "SdE", "", "0", "1", "Power On/Off", "","8, 22, 24"));
        listData.add(getFFAParameterHashMap("Initial Pull-down Initial Temperature", "Pdt", "Deg C", "-40", "40", "Pull Down", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Duration to Activate Initial Pull-down Cut-out (Hours)", "Pt1", "Hours", "0", "255", "Pull Down", "","22, 24"));
        listData.add(getFFAParameterHashMap("Initial Pull-down Cut-out Value", "PdO", "Deg C", "-40", "40", "Pull Down", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Enable Evaporator Fan Cycling with Compressor", "Fd0", "", "0", "1", "Evaporator Fan", "","8, 22, 24"));
        listData.add(getFFAParameterHashMap("Evaporator Fan ON duty Compressor OFF - Day Mode (Minutes)", "Fd1", "Minutes", "0", "255", "Evaporator Fan", "","22, 24"));
        listData.add(getFFAParameterHashMap("Evaporator Fan OFF duty Compressor OFF - Day Mode (Minutes)", "Fd2", "Minutes", "0", "255", "Evaporator Fan", "","22, 24"));
        listData.add(getFFAParameterHashMap("Evaporator Fan ON duty Compressor OFF - Night Mode (Minutes)", "Fn1", "Minutes", "0", "255", "Evaporator Fan", "","22, 24"));
        listData.add(getFFAParameterHashMap("Evaporator Fan OFF duty Compressor OFF - Night Mode (Minutes)", "Fn2", "Minutes", "0", "255", "Evaporator Fan", "","22, 24"));
        listData.add(getFFAParameterHashMap("Enable Evaporator Fan Management During Normal Mode", "FC1", "", "0", "1", "Evaporator Fan", "","8, 22, 24"));
        listData.add(getFFAParameterHashMap("Enable Evaporator Fan Management During ECO Mode", "FC2", "", "0", "1", "Evaporator Fan", "","8, 22, 24"));
        listData.add(getFFAParameterHashMap("Enable Evaporator Fan Management During SuperFrost Mode", "FC3", "", "0", "1", "Evaporator Fan", "","8, 22, 24"));
        listData.add(getFFAParameterHashMap("Evaporator Fan to Switch OFF Door Open", "Fd", "", "0", "1", "Evaporator Fan", "","8, 22, 24"));
        listData.add(getFFAParameterHashMap("Evaporator Fan Duty Cycle Override Temperature", "FH", "Deg C", "0", "90", "Evaporator Fan", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Evaporator Fan Duty Cycle Override Temperature Differential", "FHd", "Deg C", "0", "25", "Evaporator Fan", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Evaporator Fan Minimum Stop Duration (Seconds)", "FSt", "Seconds", "0", "255", "Evaporator Fan", "","22, 24"));
        listData.add(getFFAParameterHashMap("Enable Winter (Heater Control) Mode", "Ht", "", "0", "1", "Winter Mode", "","8, 22, 24"));
        listData.add(getFFAParameterHashMap("Heater Activation Temperature Threshold", "HAt", "Deg C", "-40", "40", "Winter Mode", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Heater Activation Delay (Minutes)", "HAd", "Minutes", "0", "255", "Winter Mode", "","22, 24"));
        listData.add(getFFAParameterHashMap("Heater Activation Temperature Differential", "HdF", "Deg C", "0", "25", "Winter Mode", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Nominal Ambient Condition Temperature", "An", "Deg C", "0", "90", "Ambient Temperature", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Enable Ambient Interaction", "AnA", "", "0", "1", "Ambient Temperature", "","8, 22, 24"));
        listData.add(getFFAParameterHashMap("Ambient Change Threshold Level#1", "An1", "Deg C", "0", "10", "Ambient Temperature", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Ambient Change Threshold Level#2", "An2", "Deg C", "0", "10", "Ambient Temperature", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Regulation Temperature Limit Change upon Change Threshold Level#1", "AS1", "Deg C", "-5", "5", "Ambient Temperature", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Regulation Temperature Limit Change upon Change Threshold Level#1 & 2", "AS2", "Deg C", "-5", "5", "Ambient Temperature", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Lower Ambient Temperature Safety Limit", "ALL", "Deg C", "-50", "0", "Ambient Temperature", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("Upper Ambient Temperature Safety Limit", "ALU", "Deg C", "0", "80", "Ambient Temperature", "","1, 2, 22, 23"));
        listData.add(getFFAParameterHashMap("FFT Starting Torque (% of The Mains Voltage)", "tSt", "%", "50", "100", "Long Life Saving", "","20, 24"));
        listData.add(getFFAParameterHashMap("FFT Full Voltage Duration (100% Duty Cycle) (Seconds)", "tFd", "Seconds", "5", "60", "Long Life Saving", "","20, 24"));
        listData.add(getFFAParameterHashMap("FFT Soft Start Duration (Seconds)", "SSd", "Seconds", "0", "2", "Long Life Saving", "","28, 20, 24"));
        listData.add(getFFAParameterHashMap("FFT Target Output Voltage(Volt RMS)", "ttU", "Volt RMS", "200", "250", "Long Life Saving", "","1, 20, 24"));
        // Identification entries carry no unit, range or filter; only their name, key and group
        // are set.
        listData.add(getFFAParameterHashMap("Controller's Serial Number (for controller's manufacturer traceability)", "sn", "", "", "", "Identification", "",""));
        listData.add(getFFAParameterHashMap("Cooler's Serial Number (for cooler's manufacturer traceability)", "FrdgSn", "", "", "", "Identification", "",""));
        listData.add(getFFAParameterHashMap("Customer's Asset Serial Number (for the customer traceability)", "CustSn", "", "", "", "Identification", "",""));
        listData.add(getFFAParameterHashMap("Controller Firmware Version", "FwVer", "", "", "", "Identification", "",""));
        listData.add(getFFAParameterHashMap("Hardware Version", "HwVer", "", "", "", "Identification", "",""));
        listData.add(getFFAParameterHashMap("Duration to Trigger Movement Event (MM:SS)", "mEt", "MM:SS", "0", "3600", "Movement Durations", "","22, 24"));
        listData.add(getFFAParameterHashMap("Duration to Trigger No-Movement Event (MM:SS)", "nEt", "MM:SS", "0", "3600", "Movement Durations", "","22, 24"));
        listData.add(getFFAParameterHashMap("Settings Data Duration - Mains Powered (HH:MM)", "mSd", "HH:MM", "0", "10080", "Movement Durations", "","22, 24"));
        listData.add(getFFAParameterHashMap("Settings Data Duration - Battery Powered (HH:MM)", "bSd", "HH:MM", "0", "10080", "Movement Durations", "","22, 24"));
        listData.add(getFFAParameterHashMap("General Data Duration - Mains Powered (HH:MM)", "mGd", "HH:MM", "0", "10080", "Movement Durations", "","22, 24"));
        listData.add(getFFAParameterHashMap("General Data Duration - Battery Powered Under Movement (HH:MM)", "bmGd", "HH:MM", "0", "10080", "Movement Durations", "","22, 24"));
        listData.add(getFFAParameterHashMap("General Data Duration - Battery Powered Under No-Movement (HH:MM)", "bnGd", "HH:MM", "0", "10080", "Movement Durations", "","22, 24"));
        listData.add(getFFAParameterHashMap("Enable Stabiliser", "SEn", "", "0", "1", "Stabilizer", "","8, 22, 24"));
        listData.add(getFFAParameterHashMap("Enable Stabiliser Extended Range", "SEr", "", "0", "1", "Stabilizer", "","8, 22, 24"));
        listData.add(getFFAParameterHashMap("Temperature Display Unit", "tdU", "", "0", "1", "Temperature Control", "","22, 24"));
        listData.add(getFFAParameterHashMap("PIR Probe Selection", "PPS", "", "0", "4", "Probe Selection", "","22, 24"));
        listData.add(getFFAParameterHashMap("Enable Energy Saving Learning", "ESL", "", "0", "1", "Learning Algorithm", "","8, 22, 24"));
        listData.add(getFFAParameterHashMap("Duration of no door activity to enter Night mode", "ndn", "HH", "1", "24", "Learning Algorithm", "","22, 24"));
        listData.add(getFFAParameterHashMap("Maximum Nigh mode duration", "Lnd", "HH", "0", "24", "Learning Algorithm", "","22, 24"));
        // i is raised before use, so the first entry gets id 1.
        int i = 0;
        for (HashMap<String, String> hm : listData) {
            i = i + 1;
            SqLiteFFAParameterModel sqLiteFFAParameterModel = new SqLiteFFAParameterModel();
            sqLiteFFAParameterModel.setId(i);
            sqLiteFFAParameterModel.setName(hm.get("name"));
            sqLiteFFAParameterModel.setKey(hm.get("key"));
            sqLiteFFAParameterModel.setUnit(hm.get("unit"));
            sqLiteFFAParameterModel.setMin(hm.get("min"));
            sqLiteFFAParameterModel.setMax(hm.get("max"));
            sqLiteFFAParameterModel.setGroup(hm.get("group"));
            sqLiteFFAParameterModel.setValue(hm.get("value"));
            sqLiteFFAParameterModel.setFilter(hm.get("filter"));
            // A throw from save() stops the loop and reaches the catch in StoreFFAAndEMDData,
            // which then skips setTransactionSuccessful.
            sqLiteFFAParameterModel.save(context);
        }
    }

    /**
     * Packs one catalogue entry into a map. The key strings here must match the ones
     * getFFAParameterList reads back, or that column gets null.
     */
    private HashMap<String, String> getFFAParameterHashMap(String name, String key, String unit, String min, String max, String group, String value,String filter) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("name", name);
        hashMap.put("key", key);
        hashMap.put("unit", unit);
        hashMap.put("min", min);
        hashMap.put("max", max);
        hashMap.put("group", group);
        hashMap.put("value", value);
        hashMap.put("filter", filter);
        return hashMap;
    }

    /**
     * String keys for Intent extras, named after the constructor's credentials and switches, plus
     * one for parameter data.
     */
    public interface LoginIntentParamKey {
        String EXTRA_USERNAME = "extra_UserName";
        String EXTRA_PASSWORD = "extra_Password";
        String EXTRA_PREFIX_INDEX = "extra_Prefix_Index";
        String EXTRA_SHOWPROGRESSDIALOG_ENABLE = "extra_ShowProgressDialog_Enable";
        String EXTRA_RELEASEDATA_ENABLE = "extra_ReleaseData_Enable";
        String EXTRA_LOGIN_ENABLE = "extra_Login_Enable";
        String EXTRA_LOCALIZATION_ENABLE = "extra_Localization_Enable";
        String EXTRA_UPLOADOFFLINEASSOCIATIONDATA_ENABLE = "extra_UploadOfflineAssociationData_Enable";
        String EXTRA_SMARTDEVICETYPE_ENABLE = "extra_SmartDeviceType_Enable";
        String EXTRA_REMOTECOMMAND_ENABLE = "extra_RemoteCommand_Enable";
        String EXTRA_UNASSIGNEDDEVICES_ENABLE = "extra_UnassignedDevices_Enable";
        String EXTRA_WHITELIST_ENABLE = "extra_WhiteList_Enable";
        String EXTRA_INFOBD_ENABLE = "extra_InfoBD_Enable";
        String EXTRA_FFA_PARAMETER_DATA = "extra_ffa_parameter_data";
    }

    /**
     * Refills four parameter tables one after another on its own pool thread. Each table has its
     * own try block, so a failure in one still lets the others be refilled.
     */
    private class StoreFFAAndEMDData implements Runnable {

        @Override
        public void run() {
            try {
                // One database handle serves all four refills.
                SQLiteDatabase sqLiteDatabase = SQLiteHelper.getWritableDatabaseInstance(mContext);
                try {
                    // The DELETE runs before beginTransaction, so it takes effect on its own; only
                    // the inserts that follow are committed or rolled back together.
                    String sqlQuery = "DELETE FROM FFAParameterData";
                    executeUpdateDeleteStatement(sqLiteDatabase, sqlQuery);
                    // beginTransaction and endTransaction pair up per table. endTransaction in
                    // finally rolls the inserts back when setTransactionSuccessful was not
                    // reached.
                    sqLiteDatabase.beginTransaction();
                    getFFAParameterList(mContext);
                    sqLiteDatabase.setTransactionSuccessful();
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG,ex);
                } finally {
                    sqLiteDatabase.endTransaction();
                }
                try {
                    String sqlQuery = "DELETE FROM SmartDeviceEMDParameters";
                    executeUpdateDeleteStatement(sqLiteDatabase, sqlQuery);
                    sqLiteDatabase.beginTransaction();
                    // The EMD list is built from the context alone, while the FDE and GMC4V2 lists
                    // below also get this database handle.
                    Utils.getEMDParameterList(mContext);
                    sqLiteDatabase.setTransactionSuccessful();
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG,ex);
                } finally {
                    sqLiteDatabase.endTransaction();
                }
                try {
                    String sqlQuery = "DELETE FROM FDEParameterData";
                    executeUpdateDeleteStatement(sqLiteDatabase, sqlQuery);
                    sqLiteDatabase.beginTransaction();
                    Utils.getFDEParameterList(mContext, sqLiteDatabase);
                    sqLiteDatabase.setTransactionSuccessful();
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG,ex);
                } finally {
                    sqLiteDatabase.endTransaction();
                }
                try {
                    String sqlQuery = "DELETE FROM GMC4V2ParameterData";
                    executeUpdateDeleteStatement(sqLiteDatabase, sqlQuery);
                    sqLiteDatabase.beginTransaction();
                    Utils.getGMC4V2ParameterList(mContext, sqLiteDatabase);
                    sqLiteDatabase.setTransactionSuccessful();
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG,ex);
                } finally {
                    sqLiteDatabase.endTransaction();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG,ex);
            }
        }
    }

    /**
     * The main login sequence, run once on a pool thread. Its page counters and cooler list are
     * fields because the request and parse helpers share them. Each get*Response reads the page
     * number to build its request, and each set*Response updates the page count from the answer.
     */
    private class LoginTimeAsync implements Runnable {

        /**
         * 1-based InfoBD page to request next. run() loads it from preferences, so an interrupted
         * download resumes where the last run stopped.
         */
        private int mInfoBDPageNumber = 1;
        /**
         * 0 means the total is still unknown; getInfoBDResponse then shows the page number without
         * a total.
         */
        private int mInfoBDPageCount = 0;
        /**
         * Coolers gathered over all asset pages of the current InfoBD page. setInfoBDResponse
         * resets it before each page's asset download and inserts it once after it.
         */
        private ArrayList<SqLiteCoolerModel> sqLiteCoolerModelsList = new ArrayList<>();
        /**
         * Asset paging restarts at 1 for every InfoBD page, because each asset request is scoped
         * to that page's store ids.
         */
        private int assetsPageNumber = 1;
        private int assetsPageCount = 0;
        /**
         * Page state for the FIXFFA white-list download, kept apart from the counters of
         * StoreWhiteListData.
         */
        private int mFIXFFAWhiteListDevicesPageNumber = 1;
        private int mFIXFFAWhiteListDevicesPageCount = 0;
        public static final boolean isFFMBWhitelist = false;

        @Override
        public void run() {
            try {
                // acquire() without a timeout has no automatic release; see mWakeLock for where it
                // ends.
                if (mWakeLock != null) {
                    mWakeLock.acquire();
                }
                if (mShowProgressDialog) {
                    showProgress();
                }
                try {
                    // Set before the login answer is known; setLoginResponse() sets the same
                    // credentials again on success.
                    Common.harborCredentials = new HarborCredentials(mUserName, mPassword, mPrefixIndex);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Every request in this class goes through this callback, built for the chosen
                // server's base URL.
                vhApiCallback = new VHApiCallbackImpl(Config.getBaseURL(mContext, mPrefixIndex), mContext);
                // With release data enabled, cached data is wiped before login. InfoBD paging
                // restarts at page 1, the outlet record count resets, and the location, cooler and
                // smart device type tables are dropped and then recreated by
                // SQLiteHelper.onCreate.
                if (mExtraReleaseDataEnabled) {
                    SPreferences.setIsSessionExpired(mContext, false);
                    SPreferences.setInfoBDPageNumber(mContext, 1);
                    SPreferences.setOutletRecordCount(mContext, 0);
                    SQLiteDatabase sqLiteDatabase = SQLiteHelper.getWritableDatabaseInstance(mContext);
                    executeStatement(sqLiteDatabase, "DROP TABLE IF EXISTS Location");
                    executeStatement(sqLiteDatabase, "DROP TABLE IF EXISTS " + "Coolers");
                    executeStatement(sqLiteDatabase, "DROP TABLE IF EXISTS SmartDeviceType");
                    // A different user name or server index also drops the unassigned device,
                    // device command and white-list tables. It clears lastSentOn too, so the next
                    // unassigned-device request is sent without that parameter.
                    if (!SPreferences.getUserName(mContext).equals(mUserName) || mPrefixIndex != SPreferences.getPrefix_Index(mContext)) {
                        MyBugfender.Log.d(TAG, "Login User Change Detected",1);
                        SPreferences.setLastSentOn(mContext, "");
                        executeStatement(sqLiteDatabase, "DROP TABLE IF EXISTS UnassignedDevice");
                        executeStatement(sqLiteDatabase, "DROP TABLE IF EXISTS DeviceCommand");
                        executeStatement(sqLiteDatabase, "DROP TABLE IF EXISTS WhiteListDevice");
                    }
                    // onCreate is called on the live database to recreate the dropped tables,
                    // whether or not the user changed.
                    SQLiteHelper.getInstance(mContext).onCreate(sqLiteDatabase);
                }
                if (mLoginEnabled) {
                    // Being offline at login ends the run quietly: the dialog closes but no alert
                    // is shown.
                    if (!Utils.isNetworkAvailable(mContext)) {
                        dismissProgress();
                        return;
                    }
                    HttpModel loginHttpModel = getLoginResponse();
                    // Any non-200 answer ends the run. Only 401 also marks the user as logged out,
                    // sets the persisted stop flag that canStop() reads, and broadcasts the three
                    // stop and invalid-user actions. Other codes only show the connectivity alert.
                    if (loginHttpModel.getStatusCode() != 200) {
                        if (loginHttpModel.getStatusCode() == 401) {
                            SPreferences.setIsLogout(mContext, true);
                            SPreferences.setIsStop(mContext, true);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(STOP_LOGIN_ACTION));
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ovte.VH.Stop.Action"));
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(USER_INVALID_ACTION));
                        }
                        dismissProgress();
                        if (mShowProgressDialog) {
                            if (loginHttpModel.getStatusCode() == 401) {
                                Common.showAlertDialog(Login.loginActivity, language.get("CorrectUserNamePassword", "Username and password does not exist"), null, false);
                            } else {
                                Common.showAlertDialog(Login.loginActivity, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), null, false);
                            }
                        }
                        return;
                    }
                    // A 200 answer can still fail. setLoginResponse returns false for an empty
                    // body, a body without success, success false, or an exception while storing
                    // the session.
                    if (!setLoginResponse(loginHttpModel)) {
                        dismissProgress();
                        return;
                    }
                }
                // Stop checks sit between stages so onDestroy() or a persisted stop takes effect
                // before the next network call.
                if (canStop()) {
                    dismissProgress();
                    return;
                }
                if (mLocalizationEnabled) {
                    // Localization is fetched with the token saved by setLoginResponse, so it must
                    // follow the login stage; with login disabled it uses whatever token is
                    // stored.
                    LanguageUtils.getInstance().getLocalizationFile(SPreferences.getBdToken(mContext), mPrefixIndex);
                }
                if (canStop()) {
                    dismissProgress();
                    return;
                }
                if (mInfoBdEnabled) {
                    // Resumes from the persisted page number. Example: a run that stored pages 1
                    // to 3 of 3 leaves 4 in preferences, and a later run without the release-data
                    // reset asks for page 4 first.
                    mInfoBDPageNumber = SPreferences.getInfoBDPageNumber(mContext);
                    if (!Utils.isNetworkAvailable(mContext)) {
                        dismissProgress();
                        return;
                    }
                    HttpModel infoBDResponse = getInfoBDResponse();
                    if (infoBDResponse != null && !TextUtils.isEmpty(infoBDResponse.getResponse())) {
                        JSONObject jsonObject = new JSONObject(infoBDResponse.getResponse());
                        // Without pageCount in the first answer, the whole InfoBD stage is
                        // skipped, loginSuccess() included, and run() goes on to the uploads. An
                        // empty or null first answer does the same.
                        if (jsonObject.has("pageCount")) {
                            // The total is taken here only when paging starts at 1; a resumed run
                            // gets it from setInfoBDResponse, which overwrites mInfoBDPageCount
                            // from every page.
                            if (mInfoBDPageNumber == 1) {
                                mInfoBDPageCount = jsonObject.optInt("pageCount");
                            }
                            // Only a first page that stored stores enters the loop; otherwise the
                            // else branch below still finishes the login screen.
                            if (setInfoBDResponse(infoBDResponse)) {
                                mInfoBDPageNumber = mInfoBDPageNumber + 1;
                                SPreferences.setInfoBDPageNumber(mContext, mInfoBDPageNumber);
                                // Goes on while pages remain and the total exceeds 1. Example:
                                // with a total of 3 and page 1 stored, the number becomes 2 and is
                                // persisted; pages 2 and 3 follow, leaving 4. A failed page or
                                // lost network breaks out with that page's number persisted, so a
                                // later run fetches it again.
                                while (mInfoBDPageNumber <= mInfoBDPageCount && mInfoBDPageCount > 1) {
                                    if (canStop()) {
                                        dismissProgress();
                                        return;
                                    }
                                    // getInfoBDResponse returns null when stopped or offline, and
                                    // setInfoBDResponse turns that null into false, which ends the
                                    // loop.
                                    boolean setInfoBDResponse = setInfoBDResponse(getInfoBDResponse());
                                    if (setInfoBDResponse) {
                                        // A page stored while the network dropped is not counted,
                                        // so the next run fetches that page again.
                                        if (Utils.isNetworkAvailable(mContext)) {
                                            mInfoBDPageNumber = mInfoBDPageNumber + 1;
                                            SPreferences.setInfoBDPageNumber(mContext, mInfoBDPageNumber);
                                        } else {
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                                // loginSuccess() saves the credentials and moves the login screen
                                // on. When an update is required it shows the alert and returns
                                // false instead, and run() ends here without the later stages. It
                                // is called only for the dialog login while the activity is open.
                                if (Login.loginActivity != null && mShowProgressDialog && !Login.loginActivity.isFinishing()
                                        && !loginSuccess(Login.loginActivity.checkUpdateApp())) {
                                    return;
                                }
                                // The same message goes to the status line and the dialog;
                                // showProgressMessage drops it when no dialog is showing.
                                updateStatus(language.get("LoginSuccessful", "Login Successful, Downloading other things now."));
                                showProgressMessage(language.get("LoginSuccessful", "Login Successful, Downloading other things now."));
                            } else {
                                // A first page that fails or holds no stores still completes the
                                // login screen, with the same update check as the success path.
                                if (Login.loginActivity != null && mShowProgressDialog && !Login.loginActivity.isFinishing()
                                        && !loginSuccess(Login.loginActivity.checkUpdateApp())) {
                                    return;
                                }
                                updateStatus(language.get("LoginSuccessful", "Login Successful, Downloading other things now."));
                                showProgressMessage(language.get("LoginSuccessful", "Login Successful, Downloading other things now."));
                            }
                        }
                    }
                }
                // Stored associations are uploaded only when a token exists; the result is ignored
                // and the run goes on.
                if (mUploadOfflineAssociationData) {
                    if (!TextUtils.isEmpty(SPreferences.getBdToken(mContext))) {
                        if (!Utils.isNetworkAvailable(mContext)) {
                            dismissProgress();
                            return;
                        }
                        getUploadOfflineAssociationDataResponse();
                    }
                }
                if (canStop()) {
                    dismissProgress();
                    return;
                }
                // From here each enabled stage is handed to the pool and run() does not wait for
                // it. These downloads run in parallel with each other and with the rest of run(),
                // and being offline skips a stage silently.
                if (mSmartDeviceTypeEnabled) {
                    if (Utils.isNetworkAvailable(mContext)) {
                        if (executorService != null) {
                            // The instance is kept in the field so onDestroy() can stop it.
                            smartDeviceTypeManager = new SmartDeviceTypeManager(mContext, mUserName, mPassword, mPrefixIndex, mExtraReleaseDataEnabled, mSmartDeviceTypeEnabled);
                            executorService.execute(smartDeviceTypeManager);
                        }
                    }
                }
                if (canStop()) {
                    dismissProgress();
                    return;
                }
                // Remote commands get their own manager, also kept for onDestroy(); being offline
                // is only logged.
                if (mRemoteCommandEnabled) {
                    if (Utils.isNetworkAvailable(mContext)) {
                        if (executorService != null) {
                            remoteCommandManager = new RemoteCommandManager(mContext, mUserName, mPassword, mPrefixIndex, mRemoteCommandEnabled);
                            executorService.execute(remoteCommandManager);
                        }
                    } else {
                        MyBugfender.Log.d(TAG, "Not connected to Internet in RemoteCommand: LoginManager");
                    }
                }
                if (canStop()) {
                    dismissProgress();
                    return;
                }
                // StoreUnassignedData and StoreWhiteListData are not kept, so onDestroy() reaches
                // them only through shutdownNow() and canStop().
                if (mUnAssignDeviceEnabled) {
                    if (Utils.isNetworkAvailable(mContext)) {
                        if (executorService != null) {
                            executorService.execute(new StoreUnassignedData());
                        }
                    }
                }
                if (canStop()) {
                    Log.e(TAG, "onHandleIntent: canStop() after Unassigned download");
                    dismissProgress();
                    return;
                }

                if (mWhiteListEnabled) {
                    if (Utils.isNetworkAvailable(mContext)) {
                        if (executorService != null) {
                            executorService.execute(new StoreWhiteListData());
                        }
                    }
                }
                if (canStop()) {
                    dismissProgress();
                    return;
                }
                // Normal end: only the status line is cleared, and the dialog is left as
                // loginSuccess() left it.
                if (canStop()) {
                    dismissProgress();
                } else {
                    updateStatus("");
                }
            } catch (Exception ex) {
                // Any exception escaping the stages, such as a JSON error in the first InfoBD
                // answer, ends the run with the connectivity alert for the dialog login.
                MyBugfender.Log.e(TAG,ex);
                dismissProgress();
                if (mShowProgressDialog) {
                    Common.showAlertDialog(Login.loginActivity, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), null, false);
                }
            }
        }

        /**
         * Synchronized on the LoginTimeAsync instance. Returns null when stopped or offline, and
         * setInfoBDResponse treats that as a failed page. Status example: before the total is
         * known the text ends in ' : 1', afterwards in ' : 2/5'.
         */
        private synchronized HttpModel getInfoBDResponse() {
            if (canStop()) {
                return null;
            }
            if (mInfoBDPageCount == 0) {
                updateStatus(language.get("RequestForInfoBDPage", "Request for Info BD Page") + " : " + mInfoBDPageNumber);
                if (mShowProgressDialog) {
                    showProgressMessage(language.get("RequestForInfoBDPage", "Request for Info BD Page") + " : " + mInfoBDPageNumber);
                }
            } else {
                updateStatus(language.get("RequestForInfoBDPage", "Request for Info BD Page") + " : " + mInfoBDPageNumber + "/" + mInfoBDPageCount);
                if (mShowProgressDialog) {
                    showProgressMessage(language.get("RequestForInfoBDPage", "Request for Info BD Page") + " : " + mInfoBDPageNumber + "/" + mInfoBDPageCount);
                }
            }
            // Sends the saved token, the user name and the current page number.
            Map<String, String> parameterValues = new HashMap<>();
            parameterValues.put("bdToken", SPreferences.getBdToken(mContext));
            parameterValues.put("userName", mUserName);
            parameterValues.put("pageNumber", Integer.toString(mInfoBDPageNumber));
            String urlAddress = Config.getBaseURL(mContext, mPrefixIndex) + "controllers/mobilev2/infoV3/bd";

            if (Utils.isNetworkAvailable(mContext)) {
                HttpModel httpModel = vhApiCallback.callGetInfoBD(urlAddress, parameterValues);
                return httpModel;
            }
            return null;
        }

        /**
         * Parses and stores one InfoBD page. Returns true once the page held at least one store.
         * Returns false for a page without stores, an empty body with no transport exception, a
         * missing response, or a stop. A parse failure, or a transport exception while the network
         * is up, refetches the same page once through getInfoBDResponse(). When canStop() is true
         * that refetch yields null and this method returns false at the stop check.
         */
        private synchronized boolean setInfoBDResponse(HttpModel p_HttpModel) {
            if (canStop()) {
                return false;
            }
            try {
                // A null p_HttpModel throws here and lands in the catch below, where the null
                // check turns it into false without a retry.
                if (!TextUtils.isEmpty(p_HttpModel.getResponse())) {
                    JSONObject jsonObject = new JSONObject(p_HttpModel.getResponse());
                    int recordCount = 0;
                    // When sent, recordCount is persisted as the outlet total on every page. A
                    // page without it leaves recordCount at 0, so the page's store count is saved
                    // instead further down.
                    if (jsonObject.has("recordCount")) {
                        recordCount = jsonObject.getInt("recordCount");
                        SPreferences.setOutletRecordCount(mContext, recordCount);
                    }
                    if (jsonObject.has("pageCount")) {
                        // Every page overwrites the total, so a resumed run learns it from its
                        // first page.
                        mInfoBDPageCount = jsonObject.getInt("pageCount");
                    }
                    if (mInfoBDPageCount > 0) {
                        updateStatus(language.get("InfoBDPageSuccessfullyDownloadedPage", "Info BD Successfully Downloaded Page") + " : " + mInfoBDPageNumber + "/" + mInfoBDPageCount);
                        if (mShowProgressDialog) {
                            showProgressMessage(language.get("InfoBDPageSuccessfullyDownloadedPage", "Info BD Successfully Downloaded Page") + " : " + mInfoBDPageNumber + "/" + mInfoBDPageCount);
                        }
                    }
                    JSONArray jsonArray = new JSONArray();
                    // A missing or null stores field counts as an empty page, which returns false
                    // below and ends paging.
                    if (jsonObject.has("stores") && !jsonObject.isNull("stores")) {
                        jsonArray = jsonObject.getJSONArray("stores");
                    }
                    Log.d(TAG, "infoBDPageNumber : " + mInfoBDPageNumber + " StoreList Count : " + jsonArray.length());
                    if (jsonArray.length() > 0) {
                        if (recordCount <= 0) {
                            SPreferences.setOutletRecordCount(mContext, jsonArray.length());
                        }
                        ArrayList<SqLiteStoreModel> sqLiteStoreModelsList = new ArrayList<>();
                        // Approved store ids and the rest are joined into separate comma lists for
                        // the asset request. Example: stores 11 approved, 12 not and 13 approved
                        // give '11,13' and '12'.
                        StringBuilder isApprovedStoreIds = new StringBuilder();
                        StringBuilder isRejectedStoreIds = new StringBuilder();
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                SqLiteStoreModel sqLiteStoreModel = new SqLiteStoreModel();
                                // optString then parseInt: a missing storeId becomes 0, while a
                                // non-numeric one throws and ends this page's loop. The catch
                                // below logs it, and the method still returns true with nothing
                                // saved for the page.
                                int storeId = Integer.parseInt(jsonObject1.optString("storeId", "0"));
                                sqLiteStoreModel.setStoreId(storeId);
                                sqLiteStoreModel.setStoreName(jsonObject1.optString("storeName"));
                                sqLiteStoreModel.setLatitude(jsonObject1.optDouble("latitude"));
                                sqLiteStoreModel.setLongitude(jsonObject1.optDouble("longitude"));
                                sqLiteStoreModel.setAddress(jsonObject1.optString("address"));
                                sqLiteStoreModel.setCountry(jsonObject1.optString("country"));
                                sqLiteStoreModel.setEmail(jsonObject1.optString("email"));
                                sqLiteStoreModel.setPhone(jsonObject1.optString("phone"));
                                sqLiteStoreModel.setMobile(jsonObject1.optString("mobile"));
                                sqLiteStoreModel.setStoreOutletCode(jsonObject1.optString("storeOutletCode"));
                                sqLiteStoreModel.setApproved(jsonObject1.optBoolean("isApproved"));
                                // Both timestamps are parsed with the month/day/year 12-hour
                                // pattern given here.
                                sqLiteStoreModel.setCreatedAt(DateUtils.convertDateTimeToTimestamp(jsonObject1.optString("createdAt"), "M/d/yyyy h:mm:ss a"));
                                sqLiteStoreModel.setUpdatedAt(DateUtils.convertDateTimeToTimestamp(jsonObject1.optString("updatedAt"), "M/d/yyyy h:mm:ss a"));
                                sqLiteStoreModelsList.add(sqLiteStoreModel);
                                if (sqLiteStoreModel.isApproved()) {
                                    if (!isApprovedStoreIds.toString().isEmpty()) {
                                        isApprovedStoreIds.append(",");
                                    }
                                    isApprovedStoreIds.append(storeId);
                                } else {
                                    if (!isRejectedStoreIds.toString().isEmpty()) {
                                        isRejectedStoreIds.append(",");
                                    }
                                    isRejectedStoreIds.append(storeId);
                                }
                            }
                            // Asset state is reset for each InfoBD page so coolers and page
                            // numbers from the previous page do not carry over.
                            sqLiteCoolerModelsList = new ArrayList<>();
                            assetsPageNumber = 1;
                            assetsPageCount = 0;
                            HttpModel assetsResponse = getAssetsResponse(isApprovedStoreIds.toString(), isRejectedStoreIds.toString());
                            // Any return inside this block leaves both this page's coolers and its
                            // stores unsaved; only falling through reaches the inserts below. A
                            // null response (stopped or offline) or one without pageCount falls
                            // through, so the stores are saved with no coolers. An empty body
                            // falls through the same way.
                            if (assetsResponse != null && !TextUtils.isEmpty(assetsResponse.getResponse())) {
                                jsonObject = new JSONObject(assetsResponse.getResponse());
                                if (jsonObject.has("pageCount")) {
                                    // assetsPageNumber was just reset to 1, so the total always
                                    // comes from this first answer.
                                    if (assetsPageNumber == 1) {
                                        assetsPageCount = jsonObject.optInt("pageCount");
                                    }
                                    // setAssetsResponse also refreshes assetsPageCount from the
                                    // page and appends its coolers to sqLiteCoolerModelsList.
                                    boolean setOfflineRecordResponse = setAssetsResponse(assetsResponse, isApprovedStoreIds.toString(), isRejectedStoreIds.toString());
                                    if (setOfflineRecordResponse) {
                                        if (Utils.isNetworkAvailable(mContext)) {
                                            // Example: an asset total of 3 fetches pages 2 and 3
                                            // in the loop, leaving the number at 4. A page that
                                            // fails breaks out, and the coolers gathered so far
                                            // are still inserted below.
                                            assetsPageNumber = assetsPageNumber + 1;
                                            while (assetsPageNumber <= assetsPageCount && assetsPageCount > 1) {
                                                if (canStop()) {
                                                    return true;
                                                }
                                                boolean setAssetsResponse = setAssetsResponse(getAssetsResponse(isApprovedStoreIds.toString(), isRejectedStoreIds.toString()), isApprovedStoreIds.toString(), isRejectedStoreIds.toString());
                                                if (setAssetsResponse) {
                                                    if (Utils.isNetworkAvailable(mContext)) {
                                                        assetsPageNumber = assetsPageNumber + 1;
                                                    } else {
                                                        return false;
                                                    }
                                                } else {
                                                    break;
                                                }
                                            }
                                        } else {
                                            return false;
                                        }
                                    } else {
                                        return true;
                                    }
                                }
                            }
                            // Coolers and stores are written in two separate transactions, coolers
                            // first; a failure in one rolls back only that one.
                            SQLiteDatabase sqLiteDatabase = SQLiteHelper.getWritableDatabaseInstance(mContext);
                            if (sqLiteCoolerModelsList != null) {
                                try {
                                    sqLiteDatabase.beginTransaction();
                                    for (SqLiteCoolerModel sqLiteCoolerModel : sqLiteCoolerModelsList) {
                                        sqLiteCoolerModel.insert(mContext);
                                    }
                                    sqLiteDatabase.setTransactionSuccessful();
                                } catch (Exception ex) {
                                    MyBugfender.Log.e(TAG,ex);
                                } finally {
                                    sqLiteDatabase.endTransaction();
                                }
                            }
                            try {
                                sqLiteDatabase.beginTransaction();
                                for (SqLiteStoreModel sqLiteStoreModel : sqLiteStoreModelsList) {
                                    sqLiteStoreModel.insert(mContext);
                                }
                                sqLiteDatabase.setTransactionSuccessful();
                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG,ex);
                            } finally {
                                sqLiteDatabase.endTransaction();
                            }
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG,e);
                        }
                        // A page with stores returns true from one of these branches. Unless the
                        // page number is 0, each one asks HomeActivity, when it exists, to refresh
                        // its store data. Example: page 2 of 5 takes the last branch and page 5 of
                        // 5 the first; both refresh.
                        if (mInfoBDPageNumber >= mInfoBDPageCount) {
                            try {
                                if (mInfoBDPageNumber >= 1) {
                                    if (HomeActivity.homeActivity != null) {
                                        HomeActivity.homeActivity.startRefreshStoreData(false);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        } else if (mInfoBDPageNumber == mInfoBDPageCount || mInfoBDPageNumber == 0 || mInfoBDPageCount == 0) {
                            return true;
                        }
                        try {
                            if (mInfoBDPageNumber >= 1) {
                                if (HomeActivity.homeActivity != null) {
                                    HomeActivity.homeActivity.startRefreshStoreData(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    // A page that parsed but held no stores ends paging without a retry.
                    return false;
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG,ex);
                // The retry refetches the number still in mInfoBDPageNumber, since only run()
                // advances it, and only after a success.
                return p_HttpModel != null && retryOnce(() -> setInfoBDResponse(getInfoBDResponse()));
            }
            // Reached only for an empty body. With the network up and a transport exception
            // recorded, the same page is fetched once more; otherwise the page counts as failed.
            if (Utils.isNetworkAvailable(mContext)) {
                if (p_HttpModel.getException() != null) {
                    return retryOnce(() -> setInfoBDResponse(getInfoBDResponse()));
                }
            }
            return false;
        }

        /**
         * Asset request scoped to the current InfoBD page. storeId carries the approved store ids
         * and temporaryStoreId the rest, both as comma lists, with assetsPageNumber as the page.
         * Returns null when stopped or offline.
         */
        private synchronized HttpModel getAssetsResponse(String isApprovedStoreIds, String isRejectedStoreIds) {
            if (canStop()) {
                return null;
            }
            if (assetsPageCount == 0) {
                updateStatus(language.get("RequestForAssetsPage", "Request for Assets Page") + " : " + assetsPageNumber);
                if (mShowProgressDialog) {
                    showProgressMessage(language.get("RequestForAssetsPage", "Request for Assets Page") + " : " + assetsPageNumber);
                }
            } else {
                updateStatus(language.get("RequestForAssetsPage", "Request for Assets Page") + " : " + assetsPageNumber + "/" + assetsPageCount);
                if (mShowProgressDialog) {
                    showProgressMessage(language.get("RequestForAssetsPage", "Request for Assets Page") + " : " + assetsPageNumber + "/" + assetsPageCount);
                }
            }
            Map<String, String> parameterValues = new HashMap<>();
            parameterValues.put("bdToken", SPreferences.getBdToken(mContext));
            parameterValues.put("userName", mUserName);
            parameterValues.put("pageNumber", Integer.toString(assetsPageNumber));
            parameterValues.put("storeId", isApprovedStoreIds);
            parameterValues.put("temporaryStoreId", isRejectedStoreIds);
            String urlAddress = Config.getBaseURL(mContext, mPrefixIndex) + "Controllers/mobilev2/outlet/assetsv2";
            if (Utils.isNetworkAvailable(mContext)) {
                HttpModel httpModel = vhApiCallback.callOutletAssets(urlAddress, parameterValues);
                return httpModel;
            }
            return null;
        }

        /**
         * Appends one page of coolers to sqLiteCoolerModelsList; setInfoBDResponse() inserts them
         * after the last asset page. Any non-empty body returns true whatever the page numbers.
         * False comes only from a stop, a missing response, an empty body that is not refetched, or
         * a page that fails again when refetched once.
         */
        private synchronized boolean setAssetsResponse(HttpModel p_HttpModel, String isApprovedStoreIds, String isRejectedStoreIds) {
            if (canStop()) {
                return false;
            }
            try {
                if (!TextUtils.isEmpty(p_HttpModel.getResponse())) {
                    JSONObject jsonObject = new JSONObject(p_HttpModel.getResponse());
                    // The getInt result is discarded; a recordCount that is not a number still
                    // throws and goes to the catch and its retry.
                    if (jsonObject.has("recordCount")) {
                        jsonObject.getInt("recordCount");
                    }
                    if (jsonObject.has("pageCount")) {
                        // Every page overwrites the total, which also bounds the asset loop in
                        // setInfoBDResponse.
                        assetsPageCount = jsonObject.getInt("pageCount");
                    }
                    if (assetsPageCount > 0) {
                        updateStatus(language.get("AssetsSuccessfullyDownloadedPage", "Assets Successfully Downloaded Page") + " : " + assetsPageNumber + "/" + assetsPageCount);
                        if (mShowProgressDialog) {
                            showProgressMessage(language.get("AssetsSuccessfullyDownloadedPage", "Assets Successfully Downloaded Page") + " : " + assetsPageNumber + "/" + assetsPageCount);
                        }
                    }
                    JSONArray jsonArray = new JSONArray();
                    // A missing or null coolers field is an empty page and still returns true.
                    if (jsonObject.has("coolers") && !jsonObject.isNull("coolers")) {
                        jsonArray = jsonObject.getJSONArray("coolers");
                    }
                    if (jsonArray.length() > 0) {
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                SqLiteCoolerModel sqLiteCoolerModel = new SqLiteCoolerModel();
                                // Fields are read with opt* defaults, so a missing number becomes
                                // 0 and a missing string empty; only an array element that is not
                                // an object throws.
                                sqLiteCoolerModel.setAssetId(jsonObject1.optInt("assetId"));
                                sqLiteCoolerModel.setStoreId(jsonObject1.optInt("storeId"));
                                sqLiteCoolerModel.setCoolerId(jsonObject1.optString("coolerId"));
                                sqLiteCoolerModel.setCoolerType(jsonObject1.optString("coolerType"));
                                sqLiteCoolerModel.setControllerId(jsonObject1.optString("controllerId"));
                                sqLiteCoolerModel.setControllerType(jsonObject1.optString("controllerType"));
                                sqLiteCoolerModel.setTagId(jsonObject1.optString("tagId"));
                                sqLiteCoolerModel.setTagType(jsonObject1.optString("tagType"));
                                sqLiteCoolerModel.setTechnicalId(jsonObject1.optString("technicalId"));
                                sqLiteCoolerModel.setSmartDeviceMac(jsonObject1.optString("macAddress"));
                                sqLiteCoolerModel.setSmartDeviceSerial(jsonObject1.optString("serialNumber"));
                                sqLiteCoolerModel.setStatus(jsonObject1.optString("status"));
                                sqLiteCoolerModel.setEquipmentNumber(jsonObject1.optString("equipmentNumber"));
                                sqLiteCoolerModel.setTypeOfCooler(jsonObject1.optInt("typeofCooler"));
                                sqLiteCoolerModel.setDoorNumber(jsonObject1.optInt("doorNo"));
                                sqLiteCoolerModel.setParentAssetId(jsonObject1.optInt("parentAssetId"));
                                sqLiteCoolerModelsList.add(sqLiteCoolerModel);
                            }
                        } catch (Exception e) {
                            // A throw partway through leaves the coolers added before it in the
                            // list, and they are inserted with the rest.
                            MyBugfender.Log.e(TAG,e);
                        }
                        if (assetsPageNumber >= assetsPageCount) {
                            return true;
                        } else if (assetsPageNumber == assetsPageCount || assetsPageNumber == 0 || assetsPageCount == 0) {
                            return true;
                        }
                        return true;
                    }
                    return true;
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG,ex);
                // A null p_HttpModel reaches this catch through getResponse() and returns false
                // without a retry.
                return p_HttpModel != null && retryOnce(() -> setAssetsResponse(getAssetsResponse(isApprovedStoreIds, isRejectedStoreIds), isApprovedStoreIds, isRejectedStoreIds));
            }
            if (Utils.isNetworkAvailable(mContext)) {
                if (p_HttpModel.getException() != null) {
                    return retryOnce(() -> setAssetsResponse(getAssetsResponse(isApprovedStoreIds, isRejectedStoreIds), isApprovedStoreIds, isRejectedStoreIds));
                }
            }
            return false;
        }

        /**
         * Asks for up to 1000 device types starting at 0. The query map carries paging, the token
         * and the URL-encoded user name from preferences, while AsArray and action go in the
         * separate parameter map. It has no stop check and returns null when offline.
         */
        private synchronized HttpModel getSmartDeviceTypeResponse() {
            updateStatus(language.get("RequestForSmartDeviceType", "Request for SmartDevice Configuration"));
            Map<String, String> parameterValues = new HashMap<>();
            parameterValues.put("AsArray", "0");
            parameterValues.put("action", "list");
            String urlAddress = Config.getBaseURL(mContext, mPrefixIndex) + "Controllers/SmartDeviceType.ashx?";
            Map<String, String> queryStringParameterValues = new HashMap<>();
            queryStringParameterValues.put("start", Integer.toString(0));
            queryStringParameterValues.put("limit", Integer.toString(1000));
            queryStringParameterValues.put("bdToken", SPreferences.getBdToken(mContext));
            queryStringParameterValues.put("userName", Utils.getURLEncode(SPreferences.getUserName(mContext)));
            if (Utils.isNetworkAvailable(mContext)) {
                HttpModel httpModel = vhApiCallback.callSmartDeviceType(urlAddress, queryStringParameterValues, parameterValues);
                return httpModel;
            }
            return null;
        }

        /**
         * Merges device types, keyed by serial number prefix, into the local table. An empty body
         * or a null Gson result returns true with nothing changed. Only an outer parse error or a
         * null answer returns false; failures inside the record loop are logged and still return
         * true.
         */
        private synchronized boolean setSmartDeviceTypeResponse(HttpModel p_HttpModel) {
            if (canStop()) {
                return false;
            }
            try {
                if (!TextUtils.isEmpty(p_HttpModel.getResponse())) {
                    JSONObject jsonObject = new JSONObject(p_HttpModel.getResponse());
                    if (jsonObject.has("records") && !jsonObject.isNull("records")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("records");
                        try {
                            Gson gsonBuilder = Common.getGsonBuilder(false);
                            // TypeToken keeps the generic element type, so Gson builds
                            // SqLiteSmartDeviceTypeModel objects rather than maps.
                            Type listType = new TypeToken<ArrayList<SqLiteSmartDeviceTypeModel>>(){}.getType();
                            ArrayList<SqLiteSmartDeviceTypeModel> sqLiteSmartDeviceTypeModels = gsonBuilder.fromJson(jsonArray.toString(),listType);
                            if (sqLiteSmartDeviceTypeModels == null) {
                                return true;
                            }
                            if (sqLiteSmartDeviceTypeModels.size() > 0) {
                                updateStatus(language.get("SmartDeviceConfigurationDownloadedSuccessfully", "SmartDevice Configuration Downloaded Successfully."));
                            }
                            for (int i = 0; i < sqLiteSmartDeviceTypeModels.size(); i++) {
                                SqLiteSmartDeviceTypeModel tempSqLiteSmartDeviceTypeModel = sqLiteSmartDeviceTypeModels.get(i);
                                String modifiedOn = tempSqLiteSmartDeviceTypeModel.getModifiedOn();
                                int smartDeviceTypeId = tempSqLiteSmartDeviceTypeModel.getSmartDeviceTypeId();
                                String name = tempSqLiteSmartDeviceTypeModel.getName();
                                boolean hasCabinetHealth = tempSqLiteSmartDeviceTypeModel.getHasCabinetHealth();
                                boolean hasPowerSensor = tempSqLiteSmartDeviceTypeModel.getHasPowerSensor();
                                boolean hasGps = tempSqLiteSmartDeviceTypeModel.getHasGPS();
                                boolean hasVision = tempSqLiteSmartDeviceTypeModel.getHasVision();
                                String reference = tempSqLiteSmartDeviceTypeModel.getReference();
                                String serialNumberPrefix = tempSqLiteSmartDeviceTypeModel.getSerialNumberPrefix();
                                int hwMajor = tempSqLiteSmartDeviceTypeModel.getHwMajor();
                                int hwMinor = tempSqLiteSmartDeviceTypeModel.getHwMinor();
                                double latestFirmware = tempSqLiteSmartDeviceTypeModel.getLatestFirmware();
                                String createdOn = tempSqLiteSmartDeviceTypeModel.getCreatedOn();
                                String fileName = tempSqLiteSmartDeviceTypeModel.getFileName();
                                String stmFileName = tempSqLiteSmartDeviceTypeModel.getSTMFileName();
                                float latestSTMFirmware = tempSqLiteSmartDeviceTypeModel.getLatestSTMFirmware();
                                String macAddressFrom = tempSqLiteSmartDeviceTypeModel.getMacAddressFrom();
                                String macAddressTo = tempSqLiteSmartDeviceTypeModel.getMacAddressTo();
                                String zipFileName = tempSqLiteSmartDeviceTypeModel.getZIPFileName();
                                String stm2FileName = tempSqLiteSmartDeviceTypeModel.getSTM2FileName();
                                float latestSTM2Firmware = tempSqLiteSmartDeviceTypeModel.getLatestSTM2Firmware();
                                SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel = new SqLiteSmartDeviceTypeModel();
                                // Existing rows are matched by serial number prefix, not by id,
                                // and the first match is the one updated.
                                List<SqLiteSmartDeviceTypeModel> sqLiteSmartDeviceTypeModels1 = sqLiteSmartDeviceTypeModel.load(mContext, " SerialNumberPrefix = ?", new String[]{
                                        serialNumberPrefix
                                });
                                if (sqLiteSmartDeviceTypeModels1.size() > 0) {
                                    sqLiteSmartDeviceTypeModel = sqLiteSmartDeviceTypeModels1.get(0);
                                    // The type id is stored and saved at once, even when nothing
                                    // else has changed.
                                    sqLiteSmartDeviceTypeModel.setSmartDeviceTypeId(smartDeviceTypeId);
                                    sqLiteSmartDeviceTypeModel.save(mContext);
                                    // An equal modifiedOn means the stored row is current and only
                                    // the id update above applies; otherwise every field is
                                    // overwritten from the server record.
                                    if (sqLiteSmartDeviceTypeModel.getModifiedOn() != null && sqLiteSmartDeviceTypeModel.getModifiedOn().equals(modifiedOn)) {
                                        String filePath = Constants.getBaseFolder(mContext) + File.separator;
                                        String stm32FilePath = filePath + Utils.GetModifiedHexFileName(zipFileName, true);
                                        new File(stm32FilePath);
                                    } else {
                                        sqLiteSmartDeviceTypeModel.setId(smartDeviceTypeId);
                                        sqLiteSmartDeviceTypeModel.setSmartDeviceTypeId(smartDeviceTypeId);
                                        sqLiteSmartDeviceTypeModel.setName(name);
                                        sqLiteSmartDeviceTypeModel.setHasCabinetHealth(hasCabinetHealth);
                                        sqLiteSmartDeviceTypeModel.setHasPowerSensor(hasPowerSensor);
                                        sqLiteSmartDeviceTypeModel.setHasGPS(hasGps);
                                        sqLiteSmartDeviceTypeModel.setHasVision(hasVision);
                                        sqLiteSmartDeviceTypeModel.setReference(reference);
                                        sqLiteSmartDeviceTypeModel.setSerialNumberPrefix(serialNumberPrefix);
                                        sqLiteSmartDeviceTypeModel.setHwMajor(hwMajor);
                                        sqLiteSmartDeviceTypeModel.setHwMinor(hwMinor);
                                        sqLiteSmartDeviceTypeModel.setLatestFirmware(latestFirmware);
                                        sqLiteSmartDeviceTypeModel.setCreatedOn(createdOn);
                                        sqLiteSmartDeviceTypeModel.setModifiedOn(modifiedOn);
                                        sqLiteSmartDeviceTypeModel.setFileName(fileName);
                                        // Without vision, the STM and STM2 file names are cleared
                                        // and their firmware set to 0, whatever the server sent.
                                        sqLiteSmartDeviceTypeModel.setSTMFileName(hasVision ? stmFileName : "");
                                        sqLiteSmartDeviceTypeModel.setLatestSTMFirmware(hasVision ? latestSTMFirmware : 0);
                                        sqLiteSmartDeviceTypeModel.setMacAddressFrom(macAddressFrom);
                                        sqLiteSmartDeviceTypeModel.setMacAddressTo(macAddressTo);
                                        sqLiteSmartDeviceTypeModel.setZIPFileName(zipFileName);
                                        sqLiteSmartDeviceTypeModel.setSTM2FileName(hasVision ? stm2FileName : "");
                                        sqLiteSmartDeviceTypeModel.setLatestSTM2Firmware(hasVision ? latestSTM2Firmware : 0);
                                        sqLiteSmartDeviceTypeModel.save(mContext);
                                    }
                                } else {
                                    // No row has this prefix, so a new one is filled the same way
                                    // and saved.
                                    sqLiteSmartDeviceTypeModel.setId(smartDeviceTypeId);
                                    sqLiteSmartDeviceTypeModel.setSmartDeviceTypeId(smartDeviceTypeId);
                                    sqLiteSmartDeviceTypeModel.setName(name);
                                    sqLiteSmartDeviceTypeModel.setHasCabinetHealth(hasCabinetHealth);
                                    sqLiteSmartDeviceTypeModel.setHasPowerSensor(hasPowerSensor);
                                    sqLiteSmartDeviceTypeModel.setHasGPS(hasGps);
                                    sqLiteSmartDeviceTypeModel.setHasVision(hasVision);
                                    sqLiteSmartDeviceTypeModel.setReference(reference);
                                    sqLiteSmartDeviceTypeModel.setSerialNumberPrefix(serialNumberPrefix);
                                    sqLiteSmartDeviceTypeModel.setHwMajor(hwMajor);
                                    sqLiteSmartDeviceTypeModel.setHwMinor(hwMinor);
                                    sqLiteSmartDeviceTypeModel.setLatestFirmware(latestFirmware);
                                    sqLiteSmartDeviceTypeModel.setCreatedOn(createdOn);
                                    sqLiteSmartDeviceTypeModel.setModifiedOn(modifiedOn);
                                    sqLiteSmartDeviceTypeModel.setFileName(fileName);
                                    sqLiteSmartDeviceTypeModel.setSTMFileName(hasVision ? stmFileName : "");
                                    sqLiteSmartDeviceTypeModel.setLatestSTMFirmware(hasVision ? latestSTMFirmware : 0);
                                    sqLiteSmartDeviceTypeModel.setMacAddressFrom(macAddressFrom);
                                    sqLiteSmartDeviceTypeModel.setMacAddressTo(macAddressTo);
                                    sqLiteSmartDeviceTypeModel.setZIPFileName(zipFileName);
                                    sqLiteSmartDeviceTypeModel.setSTM2FileName(hasVision ? stm2FileName : "");
                                    sqLiteSmartDeviceTypeModel.setLatestSTM2Firmware(hasVision ? latestSTM2Firmware : 0);
                                    sqLiteSmartDeviceTypeModel.save(mContext);
                                }
                            }
                        } catch (Exception ex) {
                            MyBugfender.Log.e(TAG,ex);
                        }
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG,ex);
                return false;
            }
            return true;
        }

        /**
         * Sends the first stored association, using the V5 endpoint when plugin info is present
         * and the plain one otherwise. Returns false when nothing is left, on an exception, when
         * there is no answer or an unreadable 200 answer, or when the server answers anything but
         * 200. Remaining records are sent by recursion
         * through setUploadOfflineAssociationDataResponse().
         */
        private synchronized boolean getUploadOfflineAssociationDataResponse() {
            boolean isResponse = false;
            try {
                // The list is read with the application context. A null list ends the upload
                // without a log, and an empty one logs that nothing is left.
                List<SqLiteAssignedDeviceModel> sqLiteAssignedDeviceModels = new SqLiteAssignedDeviceModel().list(mContext.getApplicationContext(), 1);
                if (sqLiteAssignedDeviceModels != null) {
                    if (sqLiteAssignedDeviceModels.size() > 0) {
                        updateStatus(language.get("RequestForAssociateAssets", "Request For Associate Assets"));
                        Map<String, String> parameterValues = new HashMap<>();
                        parameterValues.put("bdToken", SPreferences.getBdToken(mContext));
                        parameterValues.put("userName", mUserName);
                        parameterValues.put("CoolerId", sqLiteAssignedDeviceModels.get(0).getCoolerId());
                        parameterValues.put("MacAddress", sqLiteAssignedDeviceModels.get(0).getMacAddress());
                        parameterValues.put("associatedOn", sqLiteAssignedDeviceModels.get(0).getAssociatedOn());
                        // Plugin info both adds the pluginconnected parameter and picks the V5
                        // call below, so the two always go together.
                        if (!TextUtils.isEmpty(sqLiteAssignedDeviceModels.get(0).getPluginInfo())) {
                            parameterValues.put("pluginconnected", sqLiteAssignedDeviceModels.get(0).getPluginInfo());
                        }
                        // Only the base URL is passed; no path is appended here for either
                        // association call.
                        String urlAddress = Config.getBaseURL(mContext, mPrefixIndex);
                        HttpModel httpModel;
                        if (!TextUtils.isEmpty(sqLiteAssignedDeviceModels.get(0).getPluginInfo())) {
                            httpModel = vhApiCallback.callAddAssociationV5(urlAddress, parameterValues);
                        } else {
                            httpModel = vhApiCallback.callAddAssociation(urlAddress, parameterValues);
                        }
                        // setUploadOfflineAssociationDataResponse calls back into this method
                        // after each readable 200 answer, so each batch nests one call deeper.
                        // This goes on until list() returns nothing, the server answers otherwise,
                        // or a stop.
                        isResponse = setUploadOfflineAssociationDataResponse(httpModel, sqLiteAssignedDeviceModels);
                    } else {
                        MyBugfender.Log.d(TAG, "getUploadOfflineAssociationDataResponse => No record found for upload.", Log.DEBUG);
                    }
                }
            } catch (Exception ex) {
                // An exception, including one from the nested calls, makes the whole chain report
                // false; records already deleted stay deleted.
                MyBugfender.Log.e(TAG,ex);
                isResponse = false;
            }
            return isResponse;
        }

        private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel p_HttpModel, List<SqLiteAssignedDeviceModel> sqLiteAssignedDeviceModels) {
            // A stop, any status other than 200 (401 included), or a 200 body that is not JSON
            // returns false and deletes nothing.
            if (canStop()) {
                return false;
            }
            if (p_HttpModel != null) {
                if (p_HttpModel.getStatusCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(p_HttpModel.getResponse());
                        // With a readable 200 answer, every model passed in is deleted whether "success" is
                        // true or false, so a record the server refuses is not sent again. The
                        // next batch is then uploaded by recursion until list() returns nothing.
                        if (jsonObject.optBoolean("success")) {
                            for (SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel : sqLiteAssignedDeviceModels) {
                                sqLiteAssignedDeviceModel.delete(mContext);
                            }
                            return getUploadOfflineAssociationDataResponse();
                        } else {
                            for (SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel : sqLiteAssignedDeviceModels) {
                                sqLiteAssignedDeviceModel.delete(mContext);
                            }
                            return getUploadOfflineAssociationDataResponse();
                        }
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG,ex);
                        return false;
                    }
                } else if (p_HttpModel.getStatusCode() == 401) {
                    return false;
                }
                return false;
            }
            // A null response ends the upload; the stored records stay for a later run.
            return false;
        }

        /**
         * Builds the request for the FIXFFA white-list page, with the token, user name, page
         * number and the device's Wi-Fi MAC as gwMAC. Unlike most request builders it checks
         * neither the stop flag nor the network, and its progress text is not localized.
         */
        private HttpModel getFIXFFAWhiteListDevicesResponse() {
            if (mFIXFFAWhiteListDevicesPageCount == 0) {
                showProgressMessage("Request for WhiteListDevice Page : " + mFIXFFAWhiteListDevicesPageNumber);
            } else {
                showProgressMessage("Request for WhiteListDevice Page " + mFIXFFAWhiteListDevicesPageNumber + "/" + mFIXFFAWhiteListDevicesPageCount);
            }
            Map<String, String> parameterValues = new HashMap<>();
            parameterValues.put("bdToken", SPreferences.getBdToken(mContext));
            parameterValues.put("userName", mUserName);
            parameterValues.put("gwMAC", Utils.getWIFIMacAddress(mContext));
            parameterValues.put("PageNumber", Integer.toString(mFIXFFAWhiteListDevicesPageNumber));
            String urlAddress = Config.getBaseURL(mContext, mPrefixIndex) + "controllers/mobilev2/info/whiteListDevice";

            HttpModel httpModel = vhApiCallback.callWhileListDevices(urlAddress, parameterValues);
            return httpModel;
        }

        /**
         * Stores one FIXFFA white-list page and fetches the following pages by recursion, so one
         * call runs the whole download. It is not synchronized, unlike the other parse methods.
         */
        private boolean setFIXFFAWhiteListDevicesResponse(HttpModel p_HttpModel) {
            if (canStop()) {
                return false;
            }
            try {
                if (p_HttpModel != null) {
                    if (!TextUtils.isEmpty(p_HttpModel.getResponse())) {
                        JSONObject jsonObject = new JSONObject(p_HttpModel.getResponse());
                        if (jsonObject.has("pageCount")) {
                            // Only page 1 sets the total; later pages keep it even if the server
                            // sends another.
                            if (mFIXFFAWhiteListDevicesPageNumber == 1) {
                                mFIXFFAWhiteListDevicesPageCount = jsonObject.optInt("pageCount");
                            }
                        }
                        // A total of 0 or less, including a page 1 without pageCount, returns true
                        // without touching the table.
                        if (mFIXFFAWhiteListDevicesPageCount <= 0) {
                            return true;
                        }
                        showProgressMessage("WhiteListDevices Successfully Downloaded Page " + mFIXFFAWhiteListDevicesPageNumber + "/" + mFIXFFAWhiteListDevicesPageCount);
                        SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
                        // Page 1 empties the table before inserting, so the white list is rebuilt
                        // from scratch; later pages add to it.
                        if (mFIXFFAWhiteListDevicesPageNumber == 1) {
                            sqLiteWhiteListDeviceModel.delete(mContext);
                        }
                        if (jsonObject.has("whitelist") && !jsonObject.isNull("whitelist")) {
                            JSONArray jsonArray = jsonObject.optJSONArray("whitelist");
                            List<String> strings = new ArrayList<>();
                            SQLiteDatabase sqLiteDatabase = SQLiteHelper.getWritableDatabaseInstance(mContext);
                            // One compiled INSERT OR REPLACE is reused for every row inside a
                            // single transaction, and rows with an existing key are replaced.
                            SQLiteStatement sqLiteStatements = sqLiteDatabase.compileStatement("INSERT OR REPLACE into WhiteListDevice (SmartDeviceId,SmartDeviceTypeId,SerialNumber,MacAddress,IBeaconUuid,IBeaconMajor,IBeaconMinor,EddystoneUid,EddystoneNameSpace,EddystoneURL,PrimarySASToken,SecondarySASToken,PasswordFlag,DefaultPassword,PasswordGroup1,PasswordGroup2,PasswordGroup3,PasswordGroup4,PasswordGroup5,CoolerId,LastRecordEventTime,ShippingId,AccessToken,StaticMac,DoubleDoorStatus) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
                            try {
                                sqLiteDatabase.beginTransaction();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONArray jsonArray1 = jsonArray.optJSONArray(i);
                                    // Row 0 is kept apart: its values go into strings and are not
                                    // stored. Rows 1 on are positional arrays.
                                    if (i == 0) {
                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            strings.add(jsonArray1.optString(j, ""));
                                        }
                                    } else {
                                        // Positions are 0 device id, 1 type id, 2 serial, 3 MAC, 4
                                        // to 6 iBeacon UUID, major and minor, 7 to 9 Eddystone
                                        // UID, namespace and URL, 10 and 11 SAS tokens, 12 default
                                        // password, 13 to 17 password groups, 18 cooler id, 19
                                        // last record event time, 20 access token.
                                        int smartDeviceId = jsonArray1.optInt(0);
                                        int smartDeviceTypeId = jsonArray1.optInt(1);
                                        String serialNumber = jsonArray1.optString(2, "");
                                        String macAddress = jsonArray1.optString(3, "");
                                        String iBeaconUuid = jsonArray1.optString(4, "");
                                        int iBeaconMajor = jsonArray1.optInt(5);
                                        int iBeaconMinor = jsonArray1.optInt(6);
                                        String eddystoneUid = jsonArray1.optString(7, "");
                                        String eddystoneNameSpace = jsonArray1.optString(8, "");
                                        String eddystoneURL = jsonArray1.optString(9, "");
                                        String primarySASToken = jsonArray1.optString(10, "");
                                        String secondarySASToken = jsonArray1.optString(11, "");
                                        // A missing position 12 falls back to the library's
                                        // default password; other missing strings become empty and
                                        // missing numbers 0.
                                        String defaultPassword = jsonArray1.optString(12, DefaultPassword.PWD_DEFAULT.getPassword());
                                        String passwordGroup1 = jsonArray1.optString(13, "");
                                        String passwordGroup2 = jsonArray1.optString(14, "");
                                        String passwordGroup3 = jsonArray1.optString(15, "");
                                        String passwordGroup4 = jsonArray1.optString(16, "");
                                        String passwordGroup5 = jsonArray1.optString(17, "");
                                        String coolerId = jsonArray1.optString(18, "");
                                        String lastRecordEventTime = jsonArray1.optString(19, "");
                                        String accessToken = jsonArray1.optString(20, "");

                                        SqLiteWhiteListDeviceModel whiteListDeviceModel = new SqLiteWhiteListDeviceModel();
                                        whiteListDeviceModel.setSmartDeviceId(smartDeviceId);
                                        whiteListDeviceModel.setSmartDeviceTypeId(smartDeviceTypeId);
                                        whiteListDeviceModel.setSerialNumber(serialNumber);
                                        whiteListDeviceModel.setMacAddress(macAddress);
                                        whiteListDeviceModel.setIBeaconUuid(iBeaconUuid);
                                        whiteListDeviceModel.setIBeaconMajor(iBeaconMajor);
                                        whiteListDeviceModel.setIBeaconMinor(iBeaconMinor);
                                        whiteListDeviceModel.setEddystoneUid(eddystoneUid);
                                        whiteListDeviceModel.setEddystoneNameSpace(eddystoneNameSpace);
                                        whiteListDeviceModel.setEddystoneURL(eddystoneURL);
                                        whiteListDeviceModel.setPrimarySASToken(primarySASToken);
                                        whiteListDeviceModel.setSecondrySASToken(secondarySASToken);
                                        // Downloaded rows always get PasswordFlag 0 and an empty
                                        // StaticMac.
                                        whiteListDeviceModel.setPasswordFlag(0);
                                        whiteListDeviceModel.setDefaultPassword(defaultPassword);
                                        whiteListDeviceModel.setPasswordGroup1(passwordGroup1);
                                        whiteListDeviceModel.setPasswordGroup2(passwordGroup2);
                                        whiteListDeviceModel.setPasswordGroup3(passwordGroup3);
                                        whiteListDeviceModel.setPasswordGroup4(passwordGroup4);
                                        whiteListDeviceModel.setPasswordGroup5(passwordGroup5);
                                        whiteListDeviceModel.setCoolerId(coolerId);
                                        whiteListDeviceModel.setLastRecordEventTime(lastRecordEventTime);
                                        whiteListDeviceModel.setAccessToken(accessToken);
                                        whiteListDeviceModel.setStaticMac("");
                                        whiteListDeviceModel.saveStatement(sqLiteStatements);
                                    }
                                }
                                sqLiteDatabase.setTransactionSuccessful();
                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG,ex);
                            } finally {
                                sqLiteDatabase.endTransaction();
                            }
                        }
                        // Example with a total of 3: page 1 is stored, the number becomes 2, and
                        // the nested call stores page 2 and does the same for page 3. Page 3
                        // equals the total, so true returns up the chain.
                        if (mFIXFFAWhiteListDevicesPageNumber == mFIXFFAWhiteListDevicesPageCount) {
                            return true;
                        } else if (mFIXFFAWhiteListDevicesPageNumber != 0 && mFIXFFAWhiteListDevicesPageCount != 0) {
                            // Fetch and store the next page
                            mFIXFFAWhiteListDevicesPageNumber = mFIXFFAWhiteListDevicesPageNumber + 1;
                            HttpModel nextPageResponse = getFIXFFAWhiteListDevicesResponse();
                            // Only a 200 answer is parsed. Otherwise the next page is refetched once
                            // when a transport exception was recorded and the network is up, and
                            // the chain ends with false in every other case.
                            if (nextPageResponse.getStatusCode() == 200) {
                                return setFIXFFAWhiteListDevicesResponse(nextPageResponse);
                            }
                            if (Utils.isNetworkAvailable(mContext) && nextPageResponse.getException() != null) {
                                return retryOnce(() -> setFIXFFAWhiteListDevicesResponse(getFIXFFAWhiteListDevicesResponse()));
                            }
                            return false;
                        }
                        return true;
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG,ex);
                // The retry fetches whatever page number the field holds when the exception
                // occurs, which may already be the next page.
                return retryOnce(() -> setFIXFFAWhiteListDevicesResponse(getFIXFFAWhiteListDevicesResponse()));
            }
            if (p_HttpModel != null) {
                if (Utils.isNetworkAvailable(mContext)) {
                    if (p_HttpModel.getException() != null) {
                        return retryOnce(() -> setFIXFFAWhiteListDevicesResponse(getFIXFFAWhiteListDevicesResponse()));
                    }
                }
            }
            return false;
        }

        /**
         * Stores the login answer. Returns true only when the body has success true and storing
         * the session finished without an exception; the version check result does not change
         * that.
         */
        private synchronized boolean setLoginResponse(HttpModel p_HttpModel) {
            try {
                if (!TextUtils.isEmpty(p_HttpModel.getResponse())) {
                    JSONObject jsonObjectSerialData = new JSONObject(p_HttpModel.getResponse());
                    if (jsonObjectSerialData.has("success")) {
                        if (jsonObjectSerialData.optBoolean("success")) {
                            // Session state is reset first: the day-change time, info sending on,
                            // unauthorized re-login off, and the credentials. The persisted stop
                            // flag is cleared too, so canStop() no longer stops later stages.
                            SPreferences.setDayChangeCheck(mContext, System.currentTimeMillis());
                            SPreferences.setHabInfoSentEnable(mContext.getApplicationContext(), true);
                            SPreferences.setIsUnauthorizedLoginRequired(mContext.getApplicationContext(), false);
                            Common.harborCredentials = new HarborCredentials(mUserName, mPassword, mPrefixIndex);
                            SPreferences.setIsStop(mContext, false);
                            // Absent fields keep these defaults: no configuration module access,
                            // userId 0 and an empty token. ClientCode and isLimitLocation are
                            // written only when present, so an answer without them keeps the
                            // stored values.
                            boolean hasConfigurationModule = false;
                            if (jsonObjectSerialData.has("HasConfigurationModule")) {
                                hasConfigurationModule = jsonObjectSerialData.optBoolean("HasConfigurationModule");
                            }
                            Integer userId = 0;
                            if (jsonObjectSerialData.has("userId")) {
                                userId = jsonObjectSerialData.optInt("userId");
                            }
                            String bdToken = "";
                            if (jsonObjectSerialData.has("bdToken")) {
                                bdToken = jsonObjectSerialData.optString("bdToken");
                            }

                            if (jsonObjectSerialData.has("ClientCode")) {
                                SPreferences.setClientCode(mContext, jsonObjectSerialData.optString("ClientCode", ""));
                            }

                            SPreferences.setUserId(mContext, userId);

                            // One server flag grants or removes all three configuration-related
                            // module accesses together.
                            SPreferences.setFactorySetupModuleAccess(mContext, hasConfigurationModule);
                            SPreferences.setProvisionDeviceModuleAccess(mContext, hasConfigurationModule);
                            SPreferences.setDeviceDiagnosticsModuleAccess(mContext, hasConfigurationModule);

                            SPreferences.setLastLogin(mContext);
                            SPreferences.setBdToken(mContext, bdToken);
                            SPreferences.setRoleName(mContext, jsonObjectSerialData.optString("roleName"));
                            Utils.sendBugfenderInfo(userId, mUserName);
                            if (jsonObjectSerialData.has("isLimitLocation")) {
                                SPreferences.setIsLimitLocation(mContext, jsonObjectSerialData.optBoolean("isLimitLocation"));
                            }

                            SqLiteSmartDeviceTypeConfigModel sqLiteSmartDeviceTypeConfigDb = new SqLiteSmartDeviceTypeConfigModel();
                            // Every stored device type config is cleared first, so the table holds
                            // only this answer's entries. The per-entry delete below then removes
                            // only an earlier duplicate of the same type and client in this same
                            // answer, so the last duplicate wins.
                            sqLiteSmartDeviceTypeConfigDb.delete(mContext);
                            if (jsonObjectSerialData.has("smartDeviceTypeConfig") && !jsonObjectSerialData.isNull("smartDeviceTypeConfig")) {
                                JSONArray jArry = jsonObjectSerialData.optJSONArray("smartDeviceTypeConfig");
                                for (int i = 0; i < jArry.length(); i++) {
                                    JSONObject jsonObject = jArry.optJSONObject(i);
                                    int smartDeviceTypeId = jsonObject.optInt("SmartDeviceTypeId");
                                    String smartDeviceType = jsonObject.optString("SmartDeviceType");
                                    int clientId = jsonObject.optInt("ClientId");
                                    String client = jsonObject.optString("Client");
                                    String reference = jsonObject.optString("Reference");
                                    String serialNumberPrefix = jsonObject.optString("SerialNumberPrefix");
                                    int hwMajor = jsonObject.optInt("HwMajor");
                                    int hwMinor = jsonObject.optInt("HwMinor");
                                    // LatestFirmware is parsed from its string form. A missing or
                                    // non-numeric value, or a missing SmartDeviceTypeConfig
                                    // object, throws into the outer catch, so the login counts as
                                    // failed and the alert is shown.
                                    double latestFirmware = Double.parseDouble(jsonObject.optString("LatestFirmware"));
                                    String smartDeviceTypeConfig = jsonObject.optJSONObject("SmartDeviceTypeConfig").toString();
                                    List<SqLiteSmartDeviceTypeConfigModel> sqlModel = new SqLiteSmartDeviceTypeConfigModel().load(mContext, " SmartDeviceTypeId = ?  AND ClientId = ?", new String[]{
                                            Integer.toString(smartDeviceTypeId),
                                            Integer.toString(clientId)
                                    });
                                    if (sqlModel.size() > 0) {
                                        sqlModel.get(0).delete(mContext);
                                    }
                                    sqLiteSmartDeviceTypeConfigDb = new SqLiteSmartDeviceTypeConfigModel();
                                    sqLiteSmartDeviceTypeConfigDb.setSmartDeviceTypeId(smartDeviceTypeId);
                                    sqLiteSmartDeviceTypeConfigDb.setSmartDeviceType(smartDeviceType);
                                    sqLiteSmartDeviceTypeConfigDb.setClientId(clientId);
                                    sqLiteSmartDeviceTypeConfigDb.setClient(client);
                                    sqLiteSmartDeviceTypeConfigDb.setReference(reference);
                                    sqLiteSmartDeviceTypeConfigDb.setSerialNumberPrefix(serialNumberPrefix);
                                    sqLiteSmartDeviceTypeConfigDb.setHwMajor(hwMajor);
                                    sqLiteSmartDeviceTypeConfigDb.setHwMinor(hwMinor);
                                    sqLiteSmartDeviceTypeConfigDb.setLatestFirmware(latestFirmware);
                                    sqLiteSmartDeviceTypeConfigDb.setConfiguration(smartDeviceTypeConfig);
                                    sqLiteSmartDeviceTypeConfigDb.save(mContext);
                                }
                            }
                            // The version check runs with the new token. Any failure here keeps
                            // the previously stored update values and still returns true.
                            HttpModel httpModel = getVersionCheckResponse(bdToken);
                            if (httpModel != null) {
                                if (httpModel.isSuccess()) {
                                    if (!TextUtils.isEmpty(httpModel.getResponse())) {
                                        JSONObject jsonObjectSerialData1 = new JSONObject(httpModel.getResponse());
                                        Gson gson = new Gson();
                                        // Gson maps the body onto VersionCheckModel; the API
                                        // version response, download link and update text are
                                        // stored only when its success flag is set.
                                        VersionCheckModel versionCheckModel = gson.fromJson(jsonObjectSerialData1.toString(), VersionCheckModel.class);
                                        if (versionCheckModel != null) {
                                            if (versionCheckModel.isSuccess()) {
                                                SPreferences.setAPIVersionResponse(mContext, versionCheckModel.getApiVersionResponse());
                                                SPreferences.setAppDownloadLink(mContext, versionCheckModel.getDownloadLink());
                                                SPreferences.setAppUpdateText(mContext, versionCheckModel.getText());
                                            }
                                        }
                                    }
                                }
                            }
                            return true;
                        } else {
                            // An answer with success false shows the server's message, or a
                            // generic one when that is missing or empty, and falls through to
                            // return false.
                            if (mShowProgressDialog) {
                                dismissProgress();
                                String message = null;
                                if (jsonObjectSerialData.has("message")) {
                                    message = jsonObjectSerialData.optString("message");
                                }
                                if (TextUtils.isEmpty(message)) {
                                    Common.showAlertDialog(Login.loginActivity, language.get("IssueOccurWhileLogin", "Issue occur while login."), null, false);
                                } else {
                                    Common.showAlertDialog(Login.loginActivity, message, null, false);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG,ex);
                if (mShowProgressDialog) {
                    dismissProgress();
                    Common.showAlertDialog(Login.loginActivity, language.get("IssueOccurWhileLogin", "Issue occur while login."), null, false);
                }
            }
            // Also reached for an empty body or a body without success, with no alert shown.
            return false;
        }

        /**
         * Sends the token together with an app identifier and version string that are literals
         * here, to the base URL. Both the status line and the dialog get the progress text.
         */
        private synchronized HttpModel getVersionCheckResponse(String bdToken) {
            updateStatus(language.get("RequestForVersionCheck", "Request For Version Check"));
            showProgressMessage(language.get("RequestForVersionCheck", "Request For Version Check"));
            Map<String, Object> parameterValues = new HashMap<>();
            parameterValues.put("authToken", bdToken);
            parameterValues.put("appIdentifier", "com.melreTia.main");
            parameterValues.put("applicationVersion", "6.14");
            String urlAddress = Config.getBaseURL(mContext, mPrefixIndex);
            HttpModel httpModel = vhApiCallback.callVersionCheck(urlAddress, parameterValues);
            return httpModel;
        }

        /**
         * Finishes the login screen. Only for the dialog login with the activity open does it save
         * the user name, password and server index and look up the server's name and URL. It then
         * either shows the must-update alert and returns false, or moves to the next page. In
         * every other case it does nothing and returns true.
         */
        private boolean loginSuccess(boolean canUpdate) {
            if (Login.loginActivity != null) {
                if (mShowProgressDialog) {
                    if (!Login.loginActivity.isFinishing()) {
                        // Empty credentials are not written, so previously saved ones stay.
                        if (!TextUtils.isEmpty(mUserName)) {
                            SPreferences.setUserName(mContext, mUserName);
                        }
                        if (!TextUtils.isEmpty(mPassword)) {
                            SPreferences.setPassword(mContext, mPassword);
                        }
                        SPreferences.setPrefix_Index(mContext, mPrefixIndex);
                        // Server name and URL come from the offline list entry whose id equals the
                        // prefix index; with no match, both keep their old values.
                        List<ServerInfoModel> mServerList = ServerConfig.getOfflineList(mContext);
                        if (mServerList != null) {
                            for (ServerInfoModel serverInfoModel : mServerList) {
                                if (serverInfoModel.getId().intValue() == mPrefixIndex) {
                                    SPreferences.setServerName(mContext, "" + serverInfoModel.getName());
                                    SPreferences.setServerURL(mContext, "" + serverInfoModel.getUrl());
                                    break;
                                }
                            }
                        }
                        // canUpdate comes from checkUpdateApp(). True means the update alert
                        // blocks moving on, and the false return makes run() end before the
                        // remaining stages.
                        if (canUpdate) {
                            Login.loginActivity.runOnUiThread(() -> {
                                try {
                                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    }
                                    if (Login.loginActivity != null) {
                                        if (!Login.loginActivity.isFinishing()) {
                                            Login.loginActivity.showMustUpdateAlert();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                            return false;
                        }
                        // The dialog is closed before moving on so it does not outlive the login
                        // screen.
                        Login.loginActivity.runOnUiThread(() -> {
                            try {
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                if (Login.loginActivity != null) {
                                    Login.loginActivity.moveToNextPage();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                    }
                }
            }
            return true;
        }

        /**
         * Builds the login request. The user name goes as bdId, with the password, the device
         * Wi-Fi MAC as gwMAC, a fixed gwRegFlag of false and limit of 1, and an AppInfo JSON that
         * includes the current latitude and longitude text. It does not check the network; run()
         * does that first.
         */
        private synchronized HttpModel getLoginResponse() {
            updateStatus(language.get("RequestForLogin", "Request for Login."));
            Map<String, String> parameterValues = new HashMap<>();
            parameterValues.put("bdId", mUserName);
            parameterValues.put("password", mPassword);
            parameterValues.put("gwMAC", Utils.getWIFIMacAddress(mContext));
            parameterValues.put("gwRegFlag", "false");
            parameterValues.put("limit", "1");
            parameterValues.put("AppInfo", AppInfoUtils.getJsonString(mContext, GetLocationUtils.getLatitudeText(mContext), GetLocationUtils.getLongitudeText(mContext)));
            String urlAddress = Config.getBaseURL(mContext, mPrefixIndex);
            HttpModel httpModel = vhApiCallback.callLogin(urlAddress, parameterValues);
            return httpModel;
        }
    }

    /**
     * Downloads unassigned devices page by page on its own pool thread into the UnassignedDevice
     * table. It sends lastSentOn when one is stored and saves the last page's sentOn for the next
     * run.
     */
    private class StoreUnassignedData implements Runnable {

        /**
         * Page number and total for this task only; run() starts again at page 1.
         */
        private int mUnassignedDevicesPageNumber = 1;
        private int mUnassignedDevicesPageCount = 0;

        @Override
        public void run() {
            try {
                mUnassignedDevicesPageNumber = 1;
                // Being offline, or a first answer that is null, empty or without pageCount, ends
                // the task with nothing stored.
                if (Utils.isNetworkAvailable(mContext)) {
                    HttpModel unassignDeviceResponse = getUnassignedDevicesResponse();
                    if (unassignDeviceResponse != null) {
                        if (!TextUtils.isEmpty(unassignDeviceResponse.getResponse())) {
                            JSONObject jsonObject = new JSONObject(unassignDeviceResponse.getResponse());
                            if (jsonObject.has("pageCount")) {
                                if (mUnassignedDevicesPageNumber == 1) {
                                    mUnassignedDevicesPageCount = jsonObject.optInt("pageCount");
                                }
                                boolean setUnassignedDevicesResponse = setUnassignedDevicesResponse(unassignDeviceResponse);
                                if (setUnassignedDevicesResponse) {
                                    // Pages are fetched while the number is within the total and
                                    // the total exceeds 1. Any failed page or lost network ends
                                    // the task, and the pages stored so far stay.
                                    while (mUnassignedDevicesPageNumber <= mUnassignedDevicesPageCount && mUnassignedDevicesPageCount > 1) {
                                        boolean refreshUnassignedData = setUnassignedDevicesResponse(getUnassignedDevicesResponse());
                                        if (refreshUnassignedData) {
                                            if (Utils.isNetworkAvailable(mContext)) {
                                                mUnassignedDevicesPageNumber = mUnassignedDevicesPageNumber + 1;
                                            } else {
                                                // dismissProgress() also clears the home status
                                                // line, which ends this task's progress text.
                                                dismissProgress();
                                                return;
                                            }
                                        } else {
                                            dismissProgress();
                                            return;
                                        }
                                    }
                                    Log.i(TAG, "onHandleIntent: while");
                                } else {
                                    dismissProgress();
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    dismissProgress();
                }
            } catch (Exception ex) {
                // Exceptions end the task with a log only; nothing is retried at this level.
                MyBugfender.Log.e(TAG,ex);
                return;
            }
        }

        /**
         * Builds the page request with the token, user name and page number. Returns null when
         * offline; setUnassignedDevicesResponse turns that into false without a retry, because its
         * null check skips the retry path.
         */
        private synchronized HttpModel getUnassignedDevicesResponse() {
            if (mUnassignedDevicesPageCount == 0) {
                updateStatus(language.get("RequestForUnassignedDevicesPage", "Request for Unassigned Devices Page") + " : " + mUnassignedDevicesPageNumber);
            } else {
                updateStatus(language.get("RequestForUnassignedDevicesPage", "Request for Unassigned Devices Page") + " " + mUnassignedDevicesPageNumber + "/" + mUnassignedDevicesPageCount);
            }
            Map<String, String> parameterValues = new HashMap<>();
            parameterValues.put("bdToken", SPreferences.getBdToken(mContext));
            parameterValues.put("userName", mUserName);
            parameterValues.put("pageNumber", Integer.toString(mUnassignedDevicesPageNumber));
            // lastSentOn is sent only when stored. LoginTimeAsync.run clears it on a user or
            // server change, and the last page of a download sets it.
            if (!TextUtils.isEmpty(SPreferences.getLastSentOn(mContext))) {
                parameterValues.put("lastSentOn", SPreferences.getLastSentOn(mContext));
            }

            String urlAddress = Config.getBaseURL(mContext, mPrefixIndex) + "Controllers/mobilev2/info/unassignedDevice2";
            if (Utils.isNetworkAvailable(mContext)) {
                HttpModel httpModel = vhApiCallback.callUnassignedDevices(urlAddress, parameterValues);
                return httpModel;
            }
            return null;
        }

        /**
         * Stores one unassigned-device page and returns true for any parsed body, false on stop or
         * an empty body. A parse failure refetches the page once. A transport exception refetches
         * it once only from page 2 on, so a failed first page is not retried.
         */
        private synchronized boolean setUnassignedDevicesResponse(HttpModel p_HttpModel) {
            if (canStop()) {
                return false;
            }
            try {
                if (p_HttpModel != null) {
                    if (!TextUtils.isEmpty(p_HttpModel.getResponse())) {
                        JSONObject jsonObject = new JSONObject(p_HttpModel.getResponse());
                        if (jsonObject.has("pageCount")) {
                            // Only page 1 sets the total.
                            if (mUnassignedDevicesPageNumber == 1) {
                                mUnassignedDevicesPageCount = jsonObject.optInt("pageCount");
                            }
                        }
                        int totalRecordCount = 0;
                        if (jsonObject.has("recordCount")) {
                            totalRecordCount = jsonObject.optInt("recordCount");
                        }

                        SQLiteDatabase sqLiteDatabase = SQLiteHelper.getWritableDatabaseInstance(mContext);

                        // The row count is read once, before any delete, and gates both delete
                        // steps below even if the first one empties the table.
                        long deleteUnAssignDeviceRecords = new SqLiteUnassignedDeviceModel().count(mContext);
                        if (deleteUnAssignDeviceRecords > 0) {
                            if (jsonObject.has("linkedDevices") && !jsonObject.isNull("linkedDevices")) {
                                try {
                                    JSONArray jsonarray = jsonObject.optJSONArray("linkedDevices");
                                    StringBuilder linkedDeviceIds = new StringBuilder();
                                    if (jsonarray != null && jsonarray.length() > 0) {
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            // Each linked id goes through Long.parseLong, so only
                                            // numbers are written into the IN list; entries that
                                            // are not numbers are logged and skipped. Example:
                                            // '17', 'x' and ' 42 ' give '17,42'.
                                            String linkedDeviceId = jsonarray.optString(i, "").trim();
                                            try {
                                                long smartDeviceId = Long.parseLong(linkedDeviceId);
                                                if (linkedDeviceIds.length() > 0) {
                                                    linkedDeviceIds.append(",");
                                                }
                                                linkedDeviceIds.append(smartDeviceId);
                                            } catch (NumberFormatException nfe) {
                                                MyBugfender.Log.e(TAG, nfe);
                                            }
                                        }
                                    }
                                    String getAllDeviceIds = linkedDeviceIds.toString();
                                    if (!TextUtils.isEmpty(getAllDeviceIds)) {
                                        String query = "DELETE FROM UnassignedDevice WHERE SmartDeviceId IN (" + getAllDeviceIds + ")";
                                        executeUpdateDeleteStatement(sqLiteDatabase, query);
                                    }
                                    // Rows of any other user id are removed as well, but only when
                                    // linkedDevices is present and the table was not empty.
                                    String query = "DELETE FROM UnassignedDevice WHERE UserId <> " + SPreferences.getUserId(mContext);
                                    executeUpdateDeleteStatement(sqLiteDatabase, query);

                                } catch (Exception ex) {
                                    MyBugfender.Log.e(TAG,ex);
                                }
                            }
                        }

                        // No total and no record count means an empty answer, which counts as
                        // success with nothing inserted.
                        if (mUnassignedDevicesPageCount <= 0 && totalRecordCount <= 0) {
                            return true;
                        }
                        int recordCount = 0;
                        if (jsonObject.has("devices") && !jsonObject.isNull("devices")) {
                            JSONArray jsonArray = jsonObject.optJSONArray("devices");
                            // recordCount is the array length including row 0, so a devices array
                            // holding only row 0 gives 1.
                            recordCount = jsonArray.length();
                            try {
                                if (deleteUnAssignDeviceRecords > 0) {
                                    String getAllDeviceIds = "";
                                    // Row 0 is skipped in both loops, and existing rows whose ids
                                    // appear on this page are deleted before the insert. Example:
                                    // rows header, [101, ...] and [205, ...] build ',101,205', and
                                    // substring(1) leaves '101,205'.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        if (i == 0) {
                                            continue;
                                        }
                                        JSONArray jsonArray1 = jsonArray.optJSONArray(i);
                                        getAllDeviceIds = getAllDeviceIds + "," + jsonArray1.optInt(0);
                                    }
                                    if (!TextUtils.isEmpty(getAllDeviceIds)) {
                                        getAllDeviceIds = getAllDeviceIds.substring(1);
                                        String query = "DELETE FROM UnassignedDevice WHERE SmartDeviceId IN (" + getAllDeviceIds + ")";
                                        executeUpdateDeleteStatement(sqLiteDatabase, query);
                                    }
                                }

                                SQLiteStatement sqLiteStatements = sqLiteDatabase.compileStatement("INSERT OR REPLACE into UnassignedDevice (SmartDeviceId,SmartDeviceTypeId,SerialNumber,MacAddress,IBeaconUuid,IBeaconMajor,IBeaconMinor,EddystoneUid,EddystoneNameSpace,EddystoneURL,PrimarySASToken,SecondarySASToken,UserId,DefaultPassword,PasswordGroup1,PasswordGroup2,PasswordGroup3,PasswordGroup4,PasswordGroup5,LastRecordEventTime,ShippingId,AccessToken,StaticMac) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?);");
                                // All rows of the page go in one transaction through one compiled
                                // INSERT OR REPLACE.
                                sqLiteDatabase.beginTransaction();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (i == 0) {
                                        continue;
                                    }
                                    JSONArray jsonArray1 = jsonArray.optJSONArray(i);
                                    SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();
                                    sqLiteUnassignedDeviceModel.setSmartDeviceId(jsonArray1.optInt(0));

                                    sqLiteUnassignedDeviceModel.setSmartDeviceTypeId(jsonArray1.optInt(1));
                                    sqLiteUnassignedDeviceModel.setSerialNumber(jsonArray1.optString(2, ""));
                                    sqLiteUnassignedDeviceModel.setMacAddress(jsonArray1.optString(3, ""));
                                    sqLiteUnassignedDeviceModel.setIBeaconUuid(jsonArray1.optString(4, ""));
                                    sqLiteUnassignedDeviceModel.setIBeaconMajor(jsonArray1.optInt(5));
                                    sqLiteUnassignedDeviceModel.setIBeaconMinor(jsonArray1.optInt(6));
                                    sqLiteUnassignedDeviceModel.setEddystoneUid(jsonArray1.optString(7, ""));
                                    sqLiteUnassignedDeviceModel.setEddystoneNameSpace(jsonArray1.optString(8, ""));
                                    sqLiteUnassignedDeviceModel.setEddystoneURL(jsonArray1.optString(9, ""));
                                    sqLiteUnassignedDeviceModel.setPrimarySASToken(jsonArray1.optString(10, ""));
                                    sqLiteUnassignedDeviceModel.setSecondrySASToken(jsonArray1.optString(11, ""));
                                    // UserId comes from the logged-in user, not from the answer;
                                    // the other-user delete above matches on it.
                                    sqLiteUnassignedDeviceModel.setUserId(SPreferences.getUserId(mContext));
                                    sqLiteUnassignedDeviceModel.setDefaultPassword(jsonArray1.optString(12, DefaultPassword.PWD_DEFAULT.getPassword()));
                                    sqLiteUnassignedDeviceModel.setPasswordGroup1(jsonArray1.optString(13, ""));
                                    sqLiteUnassignedDeviceModel.setPasswordGroup2(jsonArray1.optString(14, ""));
                                    sqLiteUnassignedDeviceModel.setPasswordGroup3(jsonArray1.optString(15, ""));
                                    sqLiteUnassignedDeviceModel.setPasswordGroup4(jsonArray1.optString(16, ""));
                                    sqLiteUnassignedDeviceModel.setPasswordGroup5(jsonArray1.optString(17, ""));
                                    // In this layout position 18 is the shipping id and 19 the
                                    // access token, unlike the white-list rows, where 18 is the
                                    // cooler id.
                                    sqLiteUnassignedDeviceModel.setShippingId(jsonArray1.optString(18, ""));
                                    sqLiteUnassignedDeviceModel.setAccessToken(jsonArray1.optString(19, ""));
                                    sqLiteUnassignedDeviceModel.setStaticMac("");
                                    sqLiteUnassignedDeviceModel.saveStatement(sqLiteStatements);
                                }
                                sqLiteDatabase.setTransactionSuccessful();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG,e);
                            } finally {
                                sqLiteDatabase.endTransaction();
                            }
                        }
                        updateStatus(language.get("UnassignedDevicesSuccessfullyDownloadedPage", "Unassigned Devices Successfully Downloaded Page") + " " + mUnassignedDevicesPageNumber + "/" + mUnassignedDevicesPageCount);
                        if (recordCount == 0) {
                            return true;
                        } else if (mUnassignedDevicesPageNumber == mUnassignedDevicesPageCount) {
                            if (jsonObject.has("sentOn")) {
                                SPreferences.setLastSentOn(mContext, jsonObject.optString("sentOn"));
                            }
                            return true;
                        }
                        return true;
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG,ex);
                // The retry uses the page number still in the field.
                return retryOnce(() -> setUnassignedDevicesResponse(getUnassignedDevicesResponse()));
            }
            if (p_HttpModel != null) {
                if (Utils.isNetworkAvailable(mContext)) {
                    if (p_HttpModel.getException() != null) {
                        if (mUnassignedDevicesPageNumber > 1) {
                            return retryOnce(() -> setUnassignedDevicesResponse(getUnassignedDevicesResponse()));
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Downloads the white list page by page on its own pool thread into WhiteListDevice. Page 1 of
     * a clean answer empties the table first, so a full download replaces the stored list.
     */
    private class StoreWhiteListData implements Runnable {

        private int mWhiteListDevicesPageNumber = 1;
        private int mWhiteListDevicesPageCount = 0;

        @Override
        public void run() {
            try {
                // Being offline, or a first answer that is null, empty or lacks pageCount, ends
                // the task with the table unchanged.
                if (Utils.isNetworkAvailable(mContext)) {
                    HttpModel refreshWhiteListDeviceResponse = getWhiteListDevicesResponse();
                    if (refreshWhiteListDeviceResponse != null) {
                        if (!TextUtils.isEmpty(refreshWhiteListDeviceResponse.getResponse())) {
                            JSONObject jsonObject = new JSONObject(refreshWhiteListDeviceResponse.getResponse());
                            if (jsonObject.has("pageCount")) {
                                if (mWhiteListDevicesPageNumber == 1) {
                                    mWhiteListDevicesPageCount = jsonObject.optInt("pageCount");
                                }
                                boolean setWhiteListDevicesResponse = setWhiteListDevicesResponse(refreshWhiteListDeviceResponse);
                                if (setWhiteListDevicesResponse) {
                                    while (mWhiteListDevicesPageNumber <= mWhiteListDevicesPageCount && mWhiteListDevicesPageCount > 1) {
                                        boolean refreshWhiteListData = setWhiteListDevicesResponse(getWhiteListDevicesResponse());
                                        if (refreshWhiteListData) {
                                            if (Utils.isNetworkAvailable(mContext)) {
                                                mWhiteListDevicesPageNumber = mWhiteListDevicesPageNumber + 1;
                                            } else {
                                                dismissProgress();
                                                return;
                                            }
                                        } else {
                                            dismissProgress();
                                            return;
                                        }
                                    }
                                } else {
                                    dismissProgress();
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    dismissProgress();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG,ex);
                return;
            }
        }

        /**
         * The same request as the FIXFFA builder, but with this task's page number and localized
         * status text. It checks neither the network nor the stop flag itself.
         */
        private synchronized HttpModel getWhiteListDevicesResponse() {
            if (mWhiteListDevicesPageCount == 0) {
                updateStatus(language.get("RequestForWhiteListDevicePage", "Request for WhiteList Device Page") + " : " + mWhiteListDevicesPageNumber);
            } else {
                updateStatus(language.get("RequestForWhiteListDevicePage", "Request for WhiteList Device Page") + " " + mWhiteListDevicesPageNumber + "/" + mWhiteListDevicesPageCount);
            }
            Map<String, String> parameterValues = new HashMap<>();
            parameterValues.put("bdToken", SPreferences.getBdToken(mContext));
            parameterValues.put("userName", mUserName);
            parameterValues.put("gwMAC", Utils.getWIFIMacAddress(mContext));
            parameterValues.put("PageNumber", Integer.toString(mWhiteListDevicesPageNumber));
            String urlAddress = Config.getBaseURL(mContext, mPrefixIndex) + "controllers/mobilev2/info/whiteListDevice";

            HttpModel httpModel = vhApiCallback.callWhileListDevices(urlAddress, parameterValues);
            return httpModel;
        }

        /**
         * Stores one white-list page. A stop, a null answer, an empty body without a retry, or a
         * failed retry returns false.
         */
        private synchronized boolean setWhiteListDevicesResponse(HttpModel p_HttpModel) {
            if (canStop()) {
                return false;
            }
            try {
                if (p_HttpModel != null) {
                    if (!TextUtils.isEmpty(p_HttpModel.getResponse())) {
                        JSONObject jsonObject = new JSONObject(p_HttpModel.getResponse());
                        if (jsonObject.has("pageCount")) {
                            if (mWhiteListDevicesPageNumber == 1) {
                                mWhiteListDevicesPageCount = jsonObject.optInt("pageCount");
                            }
                        }
                        SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
                        if (mWhiteListDevicesPageNumber == 1) {
                            // Page 1 empties the table only when the answer carries no transport
                            // exception, so an answer that failed in transport but still has a
                            // body does not wipe the stored list.
                            if (p_HttpModel.getException() == null) {
                                MyBugfender.Log.d(TAG, "isWhiteListDeviceDeleted : " + sqLiteWhiteListDeviceModel.delete(mContext));
                            }
                        }
                        // The page-1 clear has already run, so an answer that reports no pages
                        // returns true with the table left empty.
                        if (mWhiteListDevicesPageCount <= 0) {
                            return true;
                        }
                        updateStatus(language.get("WhiteListDevicesSuccessfullyDownloadedPage", "WhiteList Devices Successfully Downloaded Page") + " " + mWhiteListDevicesPageNumber + "/" + mWhiteListDevicesPageCount);
                        // A missing or null whitelist field is treated as an empty page.
                        if (!jsonObject.has("whitelist") || jsonObject.isNull("whitelist")) {
                            return true;
                        }

                        JSONArray jsonArray = jsonObject.optJSONArray("whitelist");
                        List<String> strings = new ArrayList<>();
                        SQLiteDatabase sqLiteDatabase = SQLiteHelper.getWritableDatabaseInstance(mContext);
                        SQLiteStatement sqLiteStatements = sqLiteDatabase.compileStatement("INSERT OR REPLACE into WhiteListDevice (SmartDeviceId,SmartDeviceTypeId,SerialNumber,MacAddress,IBeaconUuid,IBeaconMajor,IBeaconMinor,EddystoneUid,EddystoneNameSpace,EddystoneURL,PrimarySASToken,SecondarySASToken,PasswordFlag,DefaultPassword,PasswordGroup1,PasswordGroup2,PasswordGroup3,PasswordGroup4,PasswordGroup5,CoolerId,LastRecordEventTime,ShippingId,AccessToken,StaticMac,DoubleDoorStatus) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
                        try {
                            sqLiteDatabase.beginTransaction();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONArray jsonArray1 = jsonArray.optJSONArray(i);
                                // Row 0 goes into strings and is not stored; rows 1 on use the
                                // same positions as setFIXFFAWhiteListDevicesResponse.
                                if (i == 0) {
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        strings.add(jsonArray1.optString(j, ""));
                                    }
                                } else {
                                    int smartDeviceId = jsonArray1.optInt(0);
                                    int smartDeviceTypeId = jsonArray1.optInt(1);
                                    String serialNumber = jsonArray1.optString(2, "");
                                    String macAddress = jsonArray1.optString(3, "");
                                    String iBeaconUuid = jsonArray1.optString(4, "");
                                    int iBeaconMajor = jsonArray1.optInt(5);
                                    int iBeaconMinor = jsonArray1.optInt(6);
                                    String eddystoneUid = jsonArray1.optString(7, "");
                                    String eddystoneNameSpace = jsonArray1.optString(8, "");
                                    String eddystoneURL = jsonArray1.optString(9, "");
                                    String primarySASToken = jsonArray1.optString(10, "");
                                    String secondarySASToken = jsonArray1.optString(11, "");
                                    String defaultPassword = jsonArray1.optString(12, DefaultPassword.PWD_DEFAULT.getPassword());
                                    String passwordGroup1 = jsonArray1.optString(13, "");
                                    String passwordGroup2 = jsonArray1.optString(14, "");
                                    String passwordGroup3 = jsonArray1.optString(15, "");
                                    String passwordGroup4 = jsonArray1.optString(16, "");
                                    String passwordGroup5 = jsonArray1.optString(17, "");
                                    String coolerId = jsonArray1.optString(18, "");
                                    String lastRecordEventTime = jsonArray1.optString(19, "");
                                    String accessToken = jsonArray1.optString(20, "");

                                    SqLiteWhiteListDeviceModel whiteListDeviceModel = new SqLiteWhiteListDeviceModel();
                                    whiteListDeviceModel.setSmartDeviceId(smartDeviceId);
                                    whiteListDeviceModel.setSmartDeviceTypeId(smartDeviceTypeId);
                                    whiteListDeviceModel.setSerialNumber(serialNumber);
                                    whiteListDeviceModel.setMacAddress(macAddress);
                                    whiteListDeviceModel.setIBeaconUuid(iBeaconUuid);
                                    whiteListDeviceModel.setIBeaconMajor(iBeaconMajor);
                                    whiteListDeviceModel.setIBeaconMinor(iBeaconMinor);
                                    whiteListDeviceModel.setEddystoneUid(eddystoneUid);
                                    whiteListDeviceModel.setEddystoneNameSpace(eddystoneNameSpace);
                                    whiteListDeviceModel.setEddystoneURL(eddystoneURL);
                                    whiteListDeviceModel.setPrimarySASToken(primarySASToken);
                                    whiteListDeviceModel.setSecondrySASToken(secondarySASToken);
                                    whiteListDeviceModel.setPasswordFlag(0);
                                    whiteListDeviceModel.setDefaultPassword(defaultPassword);
                                    whiteListDeviceModel.setPasswordGroup1(passwordGroup1);
                                    whiteListDeviceModel.setPasswordGroup2(passwordGroup2);
                                    whiteListDeviceModel.setPasswordGroup3(passwordGroup3);
                                    whiteListDeviceModel.setPasswordGroup4(passwordGroup4);
                                    whiteListDeviceModel.setPasswordGroup5(passwordGroup5);
                                    whiteListDeviceModel.setCoolerId(coolerId);
                                    whiteListDeviceModel.setLastRecordEventTime(lastRecordEventTime);
                                    whiteListDeviceModel.setAccessToken(accessToken);
                                    whiteListDeviceModel.setStaticMac("");
                                    whiteListDeviceModel.saveStatement(sqLiteStatements);
                                }
                            }
                            sqLiteDatabase.setTransactionSuccessful();
                        } catch (Exception ex) {
                            MyBugfender.Log.e(TAG,ex);
                        } finally {
                            sqLiteDatabase.endTransaction();
                        }
                        // Every branch here returns true, so a parsed page never ends the paging
                        // loop in run().
                        if (mWhiteListDevicesPageNumber == mWhiteListDevicesPageCount) {
                            return true;
                        } else if (mWhiteListDevicesPageNumber == mWhiteListDevicesPageCount || mWhiteListDevicesPageNumber == 0 || mWhiteListDevicesPageCount == 0) {
                            return true;
                        }
                        return true;
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG,ex);
                // The retry refetches the page number held in mWhiteListDevicesPageNumber.
                return retryOnce(() -> setWhiteListDevicesResponse(getWhiteListDevicesResponse()));
            }
            // An empty body is refetched, once, only when a transport exception was recorded and the
            // network is up.
            if (p_HttpModel != null) {
                if (Utils.isNetworkAvailable(mContext)) {
                    if (p_HttpModel.getException() != null) {
                        return retryOnce(() -> setWhiteListDevicesResponse(getWhiteListDevicesResponse()));
                    }
                }
            }
            return false;
        }
    }
}
