/*
 * Parses the "records" array of a JSON response string into a list of ItemMovementDataModel and
 * passes it to onSuccess, using CustomDateDeserializer for Date fields. taskStart holds on to a
 * progress dialog and onException saves an error. taskCompleted dismisses the dialog and then
 * reports the saved error or parses, with parse exceptions also going to onFailure.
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
import com.zendeto.androidlelibrary.model.ItemMovementDataModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public abstract class ItemMovementDataTask implements ICallBack<Object, Object, Object> {
    private static final String TAG = ItemMovementDataTask.class.getName();
    private Activity activity;
    private ProgressDialog waitDialog;
    /**
     * Not reset after being saved, so one error makes every later taskCompleted on this instance
     * report failure.
     */
    private Exception exception;

    public ItemMovementDataTask(Activity activity) {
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
        // Dismissed up front so neither the early return nor the catch block leaves the dialog
        // open.
        if (waitDialog != null) waitDialog.dismiss();

        if (exception != null) {
            onFailure(exception);
            return;
        }

        try {
            JSONObject responseJsonObj = new JSONObject((String) taskParam);
            // JSONException from a missing or non-array "records" is caught below. An empty array
            // results in an empty list for onSuccess.
            String dataObj = responseJsonObj.getJSONArray("records").toString();

            Type listType = new TypeToken<ArrayList<ItemMovementDataModel>>() {
            }.getType();
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Registered on a fresh builder each time, so Date fields in the records go through
            // CustomDateDeserializer.
            gsonBuilder.registerTypeAdapter(Date.class, new CustomDateDeserializer());
            Gson gson = gsonBuilder.create();
            ArrayList<ItemMovementDataModel> dataModel = gson.fromJson(dataObj, listType);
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

    protected abstract void onSuccess(ArrayList<ItemMovementDataModel> userArray);

    protected void onFailure(Exception ex) {
        // A null message appears as "Error: null" through String.valueOf.
        String error = "Error: " + String.valueOf(ex.getMessage());
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }
}
