/*
 * Turns a JSON response string into one AssetInfoModel and hands it to the subclass's onSuccess,
 * or reports a failure through onFailure. taskStart stores a progress dialog and onException
 * records an error. taskCompleted dismisses the dialog, then either reports the recorded error or
 * parses the object under the "data" key. onException has to run before taskCompleted for its
 * error to be reported instead of a parse.
 */
package com.melreTia.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.Common;
import com.melreTia.main.R;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.connectivity.ICallBack;
import com.zendeto.androidlelibrary.model.AssetInfoModel;

import org.json.JSONObject;

public abstract class CoolerDetailTask implements ICallBack<Object, Object, Object> {
    private static final String TAG = CoolerDetailTask.class.getName();
    private Activity activity;
    /**
     * Set only by taskStart, so it stays null if taskStart never ran, which the null check in
     * taskCompleted allows for.
     */
    private ProgressDialog waitDialog;
    /**
     * Never cleared, so once set, every later taskCompleted on this instance reports it and skips
     * parsing.
     */
    private Exception exception;

    public CoolerDetailTask(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void taskStart() {
        waitDialog = Utils.showProgressDialog(getActivity(), getActivity().getString(R.string.wait), getActivity().getString(R.string.please_wait), false);
    }

    @Override
    public void taskProgress(Object... params) {

    }

    @Override
    public void taskCompleted(Object taskParam) {
        // Dismissing before any branch closes the dialog on the success path and on both failure
        // paths.
        if (waitDialog != null)
            waitDialog.dismiss();

        if (exception != null) {
            onFailure(exception);
            return;
        }

        try {
            JSONObject responseJsonObj = new JSONObject((String) taskParam);
            JSONObject dataObj = responseJsonObj.getJSONObject("data");
            Gson gson = Common.getGsonBuilder(false);
            // This instance only supplies its class to Gson; the parsed object replaces it.
            AssetInfoModel assetModel = new AssetInfoModel();
            assetModel = gson.fromJson(dataObj.toString(), assetModel.getClass());
            onSuccess(assetModel);

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            onFailure(ex);
        }

    }

    @Override
    public void onException(Exception ex) {
        exception = ex;
    }

    protected abstract void onSuccess(AssetInfoModel assetModel);

    protected void onFailure(Exception ex) {
        // toString puts the exception's class name in front of its message, so a JSONException
        // with message m shows as "Error: org.json.JSONException: m".
        String error = "Error: " + ex.toString();
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }
}
