/*
 * Parses the "records" array of a JSON response string into a list of ItemDoorDataModel and passes
 * it to onSuccess, reading Date fields with CustomDateDeserializer. taskStart stores a progress
 * dialog and onException records an error. taskCompleted dismisses the dialog, then reports the
 * recorded error through onFailure or parses, and any parse failure also goes to onFailure.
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
import com.zendeto.androidlelibrary.model.ItemDoorDataModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public abstract class ItemDoorDataTask implements ICallBack<Object, Object, Object> {
    private static final String TAG = ItemDoorDataTask.class.getName();
    private Activity activity;
    private ProgressDialog waitDialog;
    /**
     * Never cleared, so after one recorded error every later taskCompleted on this instance
     * reports it and skips parsing.
     */
    private Exception exception;

    public ItemDoorDataTask(Activity activity) {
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
        // Dismissing first closes the dialog on every exit path below.
        if (waitDialog != null) waitDialog.dismiss();

        if (exception != null) {
            onFailure(exception);
            return;
        }

        try {
            JSONObject responseJsonObj = new JSONObject((String) taskParam);
            // A missing or non-array "records" throws JSONException, which is caught below. An
            // empty array gives an empty list to onSuccess.
            String dataObj = responseJsonObj.getJSONArray("records").toString();

            Type listType = new TypeToken<ArrayList<ItemDoorDataModel>>() {
            }.getType();
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new CustomDateDeserializer());
            // A new Gson is built on each completion with the Date deserializer registered, so
            // dates in records are not parsed with Gson's defaults.
            Gson gson = gsonBuilder.create();
            ArrayList<ItemDoorDataModel> dataModel = gson.fromJson(dataObj, listType);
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

    protected abstract void onSuccess(ArrayList<ItemDoorDataModel> userArray);

    protected void onFailure(Exception ex) {
        // String.valueOf shows a missing message as "Error: null".
        String error = "Error: " + String.valueOf(ex.getMessage());
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }
}
