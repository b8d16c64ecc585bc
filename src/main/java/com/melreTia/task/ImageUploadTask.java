/*
 * Wraps an upload response string in a JSONObject for onSuccess. An error recorded by onException,
 * or a parse failure, goes to onFailure instead. No progress dialog is shown, and subclasses must
 * supply both result handlers.
 */
package com.melreTia.task;

import android.app.Activity;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.connectivity.ICallBack;

import org.json.JSONObject;

public abstract class ImageUploadTask implements ICallBack<Object, Object, Object> {
    private static final String TAG = ImageUploadTask.class.getName();
    private Activity activity;
    private Exception exception;

    public ImageUploadTask(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void taskStart() {

    }

    @Override
    public void taskProgress(Object... progress) {

    }

    @Override
    public void taskCompleted(Object taskParam) {
        // An error stored by onException takes precedence, and the response is not parsed at all.
        if (exception != null) {
            onFailure(exception);
            return;
        }

        try {
            // Only requires the text to be a JSON object; no keys are read here, so a non-object
            // response reaches onFailure.
            JSONObject imageResponseJson = new JSONObject((String) taskParam);
            onSuccess(imageResponseJson);
        }
        catch (Exception ex)
        {
            MyBugfender.Log.e(TAG, ex);
            onFailure(ex);
        }
    }

    @Override
    public void onException(Exception ex) {
        exception = ex;
    }

    protected abstract void onSuccess(JSONObject imageResponse);

    protected abstract void onFailure(Exception ex);

}
