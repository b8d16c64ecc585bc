/*
 * Parses the "records" array of a JSON response string into a list of AssetInfoModel and passes it
 * to onSuccess, leaving out the nested detail collections. Unlike the other asset tasks, it builds
 * its own Gson, with a Date deserializer and an exclusion strategy, instead of using Common's
 * builder. taskStart stores a progress dialog and onException records an error. taskCompleted
 * dismisses the dialog and then reports the recorded error or parses.
 */
package com.melreTia.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.R;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.connectivity.ICallBack;
import com.zendeto.androidlelibrary.date.CustomDateDeserializer;
import com.zendeto.androidlelibrary.model.AssetInfoModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public abstract class CoolerSummaryTask implements ICallBack<Object, Object, Object> {
    private static final String TAG = CoolerSummaryTask.class.getName();
    private Activity activity;
    private ProgressDialog waitDialog;
    /**
     * Never cleared, so after one recorded error every later completion on this instance reports
     * it instead of parsing.
     */
    private Exception exception;

    public CoolerSummaryTask(Activity activity) {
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
        if (waitDialog != null)
            waitDialog.dismiss();

        if (exception != null) {
            onFailure(exception);
            return;
        }

        try {
            JSONObject responseJsonObj = new JSONObject((String) taskParam);
            // A response without "records", or with a non-array value there, throws JSONException,
            // which is caught below and passed to onFailure.
            String dataObj = responseJsonObj.getJSONArray("records").toString();

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Date fields in every record are read with CustomDateDeserializer rather than Gson's
            // default date handling.
            gsonBuilder.registerTypeAdapter(Date.class, new CustomDateDeserializer());
            // Skip the nested detail collections in the summary list
            gsonBuilder.addDeserializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                    // Matches the exact, case-sensitive Java field name in every class Gson
                    // visits, so a field named Details in any nested model is skipped too. Skipped
                    // fields keep the value the model object is created with. The strategy affects
                    // only deserialization.
                    if(fieldAttributes.getName().equals("Details") || fieldAttributes.getName().equals("StockDetails")){
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public boolean shouldSkipClass(Class<?> aClass) {
                    // No whole class is excluded; only the two field names above are skipped.
                    return false;
                }
            });
            Gson gson = gsonBuilder.create();
            Type listType = new TypeToken<ArrayList<AssetInfoModel>>(){}.getType();
            ArrayList<AssetInfoModel> assetListModel = gson.fromJson(dataObj, listType);
            onSuccess(assetListModel);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            onFailure(ex);
        }
    }

    @Override
    public void onException(Exception ex) {
        exception = ex;
    }

    protected abstract void onSuccess(ArrayList<AssetInfoModel> storageUnitArray);

    protected void onFailure(Exception ex) {
        // String.valueOf turns a null message into "null", so an exception without a message shows
        // as "Error: null".
        String error = "Error: " + String.valueOf(ex.getMessage());
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }
}
