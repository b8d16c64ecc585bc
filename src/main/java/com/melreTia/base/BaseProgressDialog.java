/*
 * A progress dialog with no title that shows a message and a localized cancel button, and by
 * default cannot be dismissed by back press or an outside touch. Its layout is inflated with data
 * binding in onCreate, which Dialog runs during the first show(). Both showProgress overloads call
 * show() before anything else, so binding exists by the time they touch it. They then post the
 * message update to a main-looper handler 100 ms later. Exceptions from showing or dismissing are
 * logged through MyBugfender, not thrown.
 */
package com.melreTia.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.R;
import com.melreTia.main.databinding.CustomProgressBinding;
import com.zendeto.androidlelibrary.localization.Language;

/**
 * This class is used to Show and Dismiss loading progress dialogs
 */
public class BaseProgressDialog extends Dialog {
    /**
     * Bound to the main looper, so the delayed text updates run on the UI thread whichever thread
     * calls showProgress.
     */
    private final Handler handler;
    private final Context context;

    /**
     * Null until onCreate runs during the first show().
     */
    private CustomProgressBinding binding;
    private Language language = null;
    private static final String TAG = "ProgressHelper";

    public BaseProgressDialog(Context context) {
        super(context);
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ProgressHelper");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflate the view using DataBindingUtil
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent and not attached; the root becomes the dialog's content on the
        // next line.
        binding = DataBindingUtil.inflate(inflater, R.layout.custom_progress, null, false);
        setContentView(binding.getRoot());

        // Locks the dialog against back press and outside touch; only the three-argument
        // showProgress changes this later.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        language = Language.getInstance();
        binding.btnCancel.setText(language.get("CANCEL", "Cancel"));
    }

    // Method to show progress dialog with default text
    public synchronized void showProgress(String msgText) {
        try {
            if (!isShowing()) {
                show();
            }

            if (handler != null) {
                // The text is applied 100 ms after show() instead of directly; a null or empty
                // msgText is replaced by the localized PleaseWait string in setProgressText.
                handler.postDelayed(() -> setProgressText(msgText), 100);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    // Method to show progress dialog with custom text and cancel option
    public synchronized void showProgress(String msgText, boolean isCancelable, boolean showCancelBtn) {
        try {
            if (!isShowing()) {
                show();
            }

            // These settings persist after this call, because the one-argument overload never
            // resets them. For example, a later showProgress("Saving") keeps whatever
            // cancelability was set here.
            setCancelable(isCancelable);
            setCanceledOnTouchOutside(isCancelable);

            if (showCancelBtn) {
                binding.btnCancel.setVisibility(View.VISIBLE);
            } else {
                binding.btnCancel.setVisibility(View.GONE);
            }

            // The cancel button always dismisses through dismissProgress, so any exception raised
            // while dismissing is logged.
            binding.btnCancel.setOnClickListener(view -> dismissProgress());

            if (handler != null) {
                handler.postDelayed(() -> setProgressText(msgText), 100);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    // Helper method to set progress text
    private synchronized void setProgressText(String msgText) {
        // TextUtils.isEmpty treats null and "" the same, so both show the fallback text.
        if (TextUtils.isEmpty(msgText)) {
            binding.progressText.setText(language.get("PleaseWait", "Please Wait"));
        } else {
            binding.progressText.setText(msgText);
        }
    }

    // Method to dismiss the progress dialog
    public synchronized void dismissProgress() {
        try {
            dismiss();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }
}
