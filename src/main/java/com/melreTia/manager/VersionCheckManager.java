/*
 * Constructing the manager is enough to start the check, because the constructor queues run on its
 * own single-thread executor. run passes several exit checks before anything is written: stop
 * flags, network, token, HTTP result and parsed success. A failed or cancelled check therefore
 * leaves the stored answer untouched. onDestroy sets the local stop flag and interrupts the
 * executor, and both stop flags are checked again after the blocking request.
 */
package com.melreTia.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.melreTia.main.Login;
import com.melreTia.model.VersionCheckModel;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.HttpModel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The daily version check VHProcessUtils asks for through VersionCheckManagerAction: the same
 * irHandler/versionCheck request LoginManager makes at login, with the stored bdToken. The answer
 * is stored as at login (APIVersionResponse, AppDownloadLink, AppUpdateText) and the check day is
 * recorded. A forced update logs the user out, stops the VH and shows the mandatory update
 * notification; on the interactive path the login screen shows its update alert.
 */
public class VersionCheckManager implements Runnable {

    private static final String TAG = VersionCheckManager.class.getSimpleName();
    public static final String VERSION_CHECK_ACTION = "com.melretia.manager.VersionCheckManagerAction";
    public static final String APP_UPDATE_ACTION = "vhlite.AppUpdate.Action";

    private final Context mContext;
    private final boolean mShowProgressDialog;
    /**
     * Set only by onDestroy, and checked through canStop before and after the network call.
     */
    private boolean mStopManager = false;
    private ExecutorService executorService;

    public VersionCheckManager(Context context, boolean showProgressDialog) {
        mContext = context;
        mShowProgressDialog = showProgressDialog;
        // Each instance gets a new executor, so each manager performs exactly one check and then
        // sits idle.
        executorService = Executors.newSingleThreadExecutor();
        executorService.execute(this);
    }

    @Override
    public void run() {
        try {
            if (canStop() || !Utils.isNetworkAvailable(mContext) || TextUtils.isEmpty(SPreferences.getBdToken(mContext))) {
                return;
            }
            Map<String, Object> parameterValues = new HashMap<>();
            parameterValues.put("authToken", SPreferences.getBdToken(mContext));
            // the same app identifier and version LoginManager sends
            parameterValues.put("appIdentifier", "com.melreTia.main");
            parameterValues.put("applicationVersion", "6.14");
            String urlAddress = Config.getBaseURL(mContext, SPreferences.getPrefix_Index(mContext));
            HttpModel httpModel = new VHApiCallbackImpl(urlAddress, mContext).callVersionCheck(urlAddress, parameterValues);
            // Checked again after the blocking call, so a stop requested while the request was in
            // flight drops the answer before any preference is written.
            if (canStop() || httpModel == null || !httpModel.isSuccess() || TextUtils.isEmpty(httpModel.getResponse())) {
                return;
            }
            // Malformed JSON throws from Gson and ends in the catch below, leaving the preferences
            // as they were.
            VersionCheckModel versionCheckModel = new Gson().fromJson(httpModel.getResponse(), VersionCheckModel.class);
            if (versionCheckModel == null || !versionCheckModel.isSuccess()) {
                return;
            }
            SPreferences.setAPIVersionResponse(mContext, versionCheckModel.getApiVersionResponse());
            SPreferences.setAppDownloadLink(mContext, versionCheckModel.getDownloadLink());
            SPreferences.setAppUpdateText(mContext, versionCheckModel.getText());
            // The check time is recorded only after a successful answer, so failed attempts never
            // update it.
            SPreferences.setDayChangeCheck(mContext, System.currentTimeMillis());
            MyBugfender.Log.d(TAG, "Version check : " + versionCheckModel.getApiVersionResponse(), 4);

            // The interactive branch takes precedence. If the login screen is open and
            // checkUpdateApp says an update is due, only the alert is shown, even for
            // FORCE_UPDATE, and no logout or broadcast follows.
            if (mShowProgressDialog && Login.loginActivity != null && !Login.loginActivity.isFinishing() && Login.loginActivity.checkUpdateApp()) {
                Login.loginActivity.runOnUiThread(() -> Login.loginActivity.showMustUpdateAlert());
            } else if (versionCheckModel.getApiVersionResponse() == VersionCheckModel.ACTION.FORCE_UPDATE) {
                SPreferences.setIsLogout(mContext, true);
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
                broadcastManager.sendBroadcast(new Intent("ovte.VH.Stop.Action"));
                broadcastManager.sendBroadcast(new Intent(APP_UPDATE_ACTION));
            }
        } catch (Exception e) {
            // Any exception is only logged, and run never rethrows, so the executor thread ends
            // quietly.
            MyBugfender.Log.e(TAG, e);
        }
    }

    private boolean canStop() {
        // Either this instance's flag or the stored global stop flag ends the check.
        return mStopManager || SPreferences.getIsStop(mContext);
    }

    public void onDestroy() {
        mStopManager = true;
        if (executorService != null && !executorService.isShutdown()) {
            // shutdownNow interrupts a request still running on the executor thread. The flag set
            // above makes run return at its next check even if the interrupt is ignored.
            executorService.shutdownNow();
        }
    }
}
