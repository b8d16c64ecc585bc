/*
 * Parses the "records" array of a JSON response string into a list of ItemHealthDataModel and
 * hands it to onSuccess, with Date fields read by CustomDateDeserializer. taskStart keeps a
 * progress dialog and onException stores an error. taskCompleted closes the dialog, then either
 * reports the stored error or parses the response, and sends any parse exception to onFailure.
 */
package com.melreTia.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.connectivity.ICallBack;
import com.zendeto.androidlelibrary.date.CustomDateDeserializer;
import com.zendeto.androidlelibrary.model.ItemHealthDataModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public abstract class ItemHealthDataTask implements ICallBack<Object, Object, Object> {
    private static final String TAG = ItemHealthDataTask.class.getName();
    private Activity activity;
    private ProgressDialog waitDialog;
    /**
     * Once stored, it is not reset, so every later completion on this instance goes to onFailure
     * without parsing.
     */
    private Exception exception;

    public ItemHealthDataTask(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void taskStart() {
        waitDialog = Utils.showProgressDialog(getActivity(),
                getActivity().getString(R.string.wait),
                getActivity().getString(R.string.please_wait), false);
    }

    @Override
    public void taskProgress(Object... params) {

    }

    @Override
    public void taskCompleted(Object taskParam) {
        // Closed before branching, so the dialog goes away whether the task succeeds or fails.
        if (waitDialog != null) waitDialog.dismiss();

        if (exception != null) {
            onFailure(exception);
            return;
        }

        try {
            JSONObject responseJsonObj = new JSONObject((String) taskParam);
            // A missing or non-array "records" raises JSONException, which reaches onFailure.
            // "records": [] yields an empty list passed to onSuccess.
            String dataObj = responseJsonObj.getJSONArray("records").toString();

            Type listType = new TypeToken<ArrayList<ItemHealthDataModel>>() {
            }.getType();
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Without this adapter, Gson would parse Date fields in each record with its default
            // handling.
            gsonBuilder.registerTypeAdapter(Date.class, new CustomDateDeserializer());
            Gson gson = gsonBuilder.create();
            ArrayList<ItemHealthDataModel> dataModel = gson.fromJson(dataObj, listType);
            onSuccess(dataModel);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            onFailure(ex);
        }
    }

    @Override
    public void onException(Exception ex) {
        exception = ex;
    }

    protected abstract void onSuccess(ArrayList<ItemHealthDataModel> userArray);

    protected void onFailure(Exception ex) {
        // With a null message this shows "Error: null", because String.valueOf does not throw on
        // null.
        String error = "Error: " + String.valueOf(ex.getMessage());
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }
}
