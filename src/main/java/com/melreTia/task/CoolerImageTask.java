/*
 * Parses a JSON response string into either a list of ImageModel or a single ImageModel, depending
 * on action, and passes the result as T to onSuccess. With action "list" in any letter case it
 * reads the "records" array; any other action reads the "data" object. taskStart stores a progress
 * dialog and onException records an error. taskCompleted dismisses the dialog before reporting
 * that error or parsing.
 */
package com.melreTia.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.Common;
import com.melreTia.main.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.connectivity.ICallBack;
import com.zendeto.androidlelibrary.model.ImageModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public abstract class CoolerImageTask<T> implements ICallBack<Object, Object, Object> {
    private static final String TAG = CoolerImageTask.class.getName();
    private Activity activity;
    private ProgressDialog waitDialog;
    private Exception exception;
    /**
     * The constructor always replaces this default. A null action makes the equalsIgnoreCase call
     * in taskCompleted throw, and that exception is caught and passed to onFailure.
     */
    private String action = "list";

    public CoolerImageTask(Activity activity, String action) {
        this.activity = activity;
        this.action = action;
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
        if (waitDialog != null)
            waitDialog.dismiss();

        if (exception != null) {
            onFailure(exception);
            return;
        }

        try {
            JSONObject responseJsonObj = new JSONObject((String) taskParam);
            String datas = "";
            Type listType = null;
            // "LIST" or "List" also takes this branch, while an action such as "get" takes the
            // else branch and needs a "data" object.
            if (action.equalsIgnoreCase("list")) {
                datas = responseJsonObj.getJSONArray("records").toString();
                listType = new TypeToken<ArrayList<ImageModel>>() {
                }.getType();
            } else {
                datas = responseJsonObj.getJSONObject("data").toString();
                listType = new TypeToken<ImageModel>() {
                }.getType();

            }
            Gson gson = Common.getGsonBuilder(false);
            // Nothing here checks that T matches the branch taken: a subclass must expect an
            // ArrayList of ImageModel for "list" and a single ImageModel for any other action.
            T imageArray = gson.fromJson(datas, listType);
            onSuccess(imageArray);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            onFailure(ex);
        }
    }

    @Override
    public void onException(Exception ex) {
        exception = ex;
    }


    protected abstract void onSuccess(T userArray);

    protected void onFailure(Exception ex) {
        // toString includes the exception's class name as well as its message.
        String error = "Error: " + ex.toString();
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

}
