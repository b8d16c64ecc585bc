/*
 * Lets a user request password recovery by username or by email address. Pressing submit checks
 * the doze whitelist state and network access, then requires exactly one of the two fields to be
 * filled and passes that field to callForgotPassword. That call runs the HTTP request on an I/O
 * thread through an RxJava Single and shows a progress dialog while it runs. On the main thread it
 * parses the JSON reply into an alert with the server's info text. The subscription is kept in
 * mDisposable so it can be dropped when the request ends or the activity is destroyed.
 */
package com.melreTia.main;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.databinding.ActivityForgotPasswordBinding;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.HttpModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class ForgotPassword extends BaseActivity {
    private static final String TAG = ForgotPassword.class.getName();
    private ActivityForgotPasswordBinding binding;
    /**
     * Selects which configured server base URL the request goes to; it is read from
     * EXTRA_SERVER_INDEX and defaults to 0.
     */
    int ServerIndex = 0;
    public static final String EXTRA_SERVER_INDEX = "extra_Server_Index";
    private Disposable mDisposable;
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forgot_password);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            binding.toolBarLayout.subTitle.setText("v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, e);
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            ServerIndex = getIntent().getExtras().getInt(EXTRA_SERVER_INDEX, 0);
        }
        // Each text is looked up in language with a key and a fallback string; the forgot-password
        // title is underlined through HTML.
        binding.txtForgotPassword.setText(Html.fromHtml("<u>" + language.get("ForgotPassword", "Forgot Password") + "</u>"));
        binding.txtOr.setText(language.get("OR", "-- OR --"));
        binding.txtUserName.setHint(language.get("UserNameHint", "Username"));
        binding.txtEmailAddress.setHint(language.get("EmailAddressHint", "Email Address"));
        binding.btnSubmit.setText(language.get("SUBMIT", "Submit"));
        binding.btnSubmit.setOnClickListener(v -> {
            try {
                // Submission stops here when the whitelist check fails, and this method shows no
                // message in that case.
                if (!Common.isDozeWhiteListing(this)) {
                    return;
                }
                if (!Utils.isNetworkAvailable(getApplicationContext())) {
                    Common.showAlertDialog(this, language.get("CheckInternet",
                            "Please check your internet connection and try again."), null, false);
                    return;
                }
                String userName = Objects.requireNonNull(binding.txtUserName.getText()).toString();
                String email = Objects.requireNonNull(binding.txtEmailAddress.getText()).toString();
                // Both fields empty shows this alert, and both filled shows the prefix alert in
                // the else branch below, so only exactly one filled field leads to a request.
                if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(email)) {
                    Common.showAlertDialog(this, language.get("EnterUserNameOREmail", "Please enter username."), null, false);
                    return;
                }

                if (!TextUtils.isEmpty(userName) && TextUtils.isEmpty(email)) {
                    callForgotPassword("Username", userName);
                } else if (TextUtils.isEmpty(userName) && !TextUtils.isEmpty(email)) {
                    callForgotPassword("Email", email);
                } else {
                    Common.showAlertDialog(this, language.get("UserNamePrefixNotMatch", "UserName Prefix not match."), null, false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Runs the whitelist check once when the screen opens, apart from any submit; its result
        // is not used here.
        Common.isDozeWhiteListing(this);

    }

    /**
     * Does nothing when no network is available. Otherwise onSubscribe stores the disposable and
     * shows the progress dialog before the request starts. Success disposes and hands the reply to
     * parseForgotPasswordResponse, which closes the dialog. Error disposes, closes the dialog and
     * only logs, so the user sees no message.
     */
    private void callForgotPassword(final String key, final String data) {
        if (Utils.isNetworkAvailable(this)) {
            Single<HttpModel> forgotPasswordSingle = Single.fromCallable(() -> getForgotPasswordRequest(key, data));
            forgotPasswordSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<HttpModel>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    mDisposable = disposable;
                    showDialog();
                }

                @Override
                public void onSuccess(HttpModel httpModel) {
                    dispose();
                    parseForgotPasswordResponse(httpModel);
                }

                @Override
                public void onError(Throwable throwable) {
                    dispose();
                    closeDialog();
                    Log.e(TAG, "onError: " + throwable.getMessage());
                }
            });
        }

    }

    /**
     * Expects a JSON body with a required boolean success and an optional string info. A missing
     * success field or an unparsable body throws and ends in the connectivity toast, as does a
     * null model. Whether success is true or false, an alert appears only when info is non-empty;
     * the last alert argument is true on success and false otherwise.
     */
    private void parseForgotPasswordResponse(HttpModel httpModel) {
        closeDialog();
        try {
            if (httpModel != null) {

                JSONObject jsonObject;
                boolean success;
                String info = null;
                jsonObject = new JSONObject(httpModel.getResponse());
                if (jsonObject.has("info")) {
                    info = jsonObject.getString("info");
                }
                success = jsonObject.getBoolean("success");
                if (success) {
                    if (!TextUtils.isEmpty(info)) {
                        Common.showAlertDialog(this, info, null, true);
                    }
                } else {
                    if (!TextUtils.isEmpty(info)) {
                        Common.showAlertDialog(this, info, null, false);
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends action=recoverpassword plus one entry named by key, for example Email mapped to the
     * entered address, to the base URL chosen by ServerIndex. It runs on the I/O scheduler, so it
     * must not touch views.
     */
    private HttpModel getForgotPasswordRequest(final String key, final String data) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "recoverpassword");
        params.put(key, data);
        String baseUrl = Config.getBaseURL(getApplicationContext(), ServerIndex);
        HttpModel httpModel = new VHApiCallbackImpl(baseUrl, getApplicationContext()).callForgotPassword(baseUrl, params);
        return httpModel;
    }

    private void showDialog() {
        try {
            progressDialog = new ProgressDialog(ForgotPassword.this);
            progressDialog.setMessage(language.get("PleaseWait", "Please Wait"));
            // The back key can cancel the dialog but a touch outside it cannot; cancelling does
            // not stop the request.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disposing only a live subscription lets success, error and onDestroy all call this without
     * extra checks.
     */
    private void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here keeps callbacks from reaching this activity after it is destroyed, since
        // RxJava stops delivering to a disposed observer.
        dispose();
    }
}
