/*
 * Parses the whole JSON response string, not a nested key, into one LocationListModel using the
 * Gson from Common.getGsonBuilder(false), and passes it to onSuccess. taskStart stores a progress
 * dialog and onException records an error. taskCompleted dismisses the dialog, then reports that
 * error or parses, sending parse exceptions to onFailure.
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
import com.zendeto.androidlelibrary.model.LocationListModel;

public abstract class LocationListTask implements ICallBack<Object, Object, Object> {
    private static final String TAG = LocationListTask.class.getName();
    private Activity activity;
    private ProgressDialog waitDialog;
    /**
     * Never cleared, so after one recorded error every later completion on this instance reports
     * it instead of parsing.
     */
    private Exception exception;

    public LocationListTask(Activity activity) {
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
        // Dismissed before branching, so the dialog closes on success and on both failure paths.
        if (waitDialog != null)
            waitDialog.dismiss();

        if (exception != null) {
            onFailure(exception);
            return;
        }

        try {
            Gson gson = Common.getGsonBuilder(false);
            LocationListModel locationListModel = new LocationListModel();
            // There is no JSONObject step here, so the top-level JSON fields map straight onto
            // LocationListModel. The new instance only supplies its class, and malformed JSON
            // makes Gson throw into the catch below.
            locationListModel = gson.fromJson((String) taskParam, locationListModel.getClass());
            onSuccess(locationListModel);

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            onFailure(ex);
        }

    }

    @Override
    public void onException(Exception ex) {
        exception = ex;
    }

    protected abstract void onSuccess(LocationListModel locationListModel);

    protected void onFailure(Exception ex) {
        String error = "Error: " + String.valueOf(ex.getMessage());
        // String.valueOf shows an exception without a message as "Error: null".
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }
}
