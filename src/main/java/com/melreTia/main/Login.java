/*
 * Runs the login screen: it either forwards straight to HomeActivity when stored credentials and a
 * stored server allow it, or shows a form for picking a server and language and entering
 * credentials. onCreate runs checkLoginCall first. Only when that returns true does it inflate the
 * layout, restore the stored server from the offline list, refresh it from fetchServerList and
 * wire the handlers. An online login is handed off as a local broadcast carrying the chosen
 * Prefix_Index. An offline login is accepted only against the saved credentials and server, and
 * only on the calendar day of the last login. Prefix_Index, ServerName and ServerURL are shared
 * state, written only through setServerDetails, and they gate both the login and reset-password
 * buttons.
 */
package com.melreTia.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.AppInfoUtils;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.databinding.ActivityLoginBinding;
import com.melreTia.main.home.HomeActivity;
import com.melreTia.services.VHDataUploadService;
import com.torneren.location.GetLocationUtils;
import com.torneren.permissionutil.CPCallback;
import com.torneren.permissionutil.CheckPermission;
import com.torneren.permissionutil.model.PermissionModel;
import com.torneren.thirdpartysdk.retaileye.RetailEyeUtils;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.ServerConfig;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.ServerInfoModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Login extends BaseActivity implements View.OnClickListener, CPCallback, View.OnLongClickListener {

    private static final String TAG = Login.class.getName();
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy, so it is null
     * whenever no Login activity exists.
     */
    public static Login loginActivity;
    private ActivityLoginBinding binding;
    /**
     * Stored credentials loaded in onCreate. They prefill the form, serve as the reference for
     * offline login and feed HarborCredentials in moveToNextPage.
     */
    private String savedUserName = "";
    private String savedPassword = "";
    private GetLocationUtils getLocationUtils = null;
    private CheckPermission checkPermission = null;
    /**
     * Id of the selected server. A value of 0 or less means none is chosen, and then login and
     * password reset are refused.
     */
    private int Prefix_Index = 0;
    private String ServerName = "";
    private String ServerURL = "";
    /**
     * Position of the current choice in the server dialog. It stays -1 until changeServer first
     * resolves it from Prefix_Index, and after that it holds the user's last pick.
     */
    private int checkedItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarBG(getWindow(),true);
        super.onCreate(savedInstanceState);
        loginActivity = this;

        // Credentials must be loaded before checkLoginCall, because that method may call
        // moveToNextPage, which builds HarborCredentials from these fields.
        savedUserName = SPreferences.getUserName(this);
        savedPassword = SPreferences.getPassword(this);
        // A false result means HomeActivity has already been started and this activity finished,
        // so the layout is never inflated and binding stays null.
        if(!checkLoginCall())
            return;

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());

        // Read again because checkLoginCall clears the stored user name and password to empty
        // strings when no server name is saved.
        savedUserName = SPreferences.getUserName(this);
        savedPassword = SPreferences.getPassword(this);

        binding.txtServerSelect.setOnClickListener(this);

        // Must run after binding is set, since setServerDetails writes the server name into
        // txtServerSelect.
        getServerInfo();

        binding.txtChangeLanguage.setOnClickListener(this);
        binding.txtChangeLanguageLabel.setOnClickListener(this);
        binding.txtChangeLanguage.setText(String.format("%s", language.getCurrentLanguageName()));

        try {
            binding.txtVersion.setText(String.format("v %s", getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, "Version name not found", e);
        }

        if (savedUserName != null && !savedUserName.isEmpty())
            binding.txtUserName.setText(savedUserName);

        if (savedPassword != null && !savedPassword.isEmpty())
            binding.txtPassword.setText(savedPassword);

        // Long press on this view flips the local-log preference and toasts the new state.
        // Returning false leaves the event unconsumed.
        binding.appCompatTextView.setOnLongClickListener(v -> {
            SPreferences.setLocalLogEnable(this, !SPreferences.isLocalLogsEnable(this));
            Toast.makeText(this, SPreferences.isLocalLogsEnable(this)
                    ? "Log Enabled"
                    : "Log Disabled", Toast.LENGTH_SHORT).show();
            return false;
        });

        // Long press on the version label shows the release history and also attaches the logo's
        // long-click log toggle, so that toggle works only after this has happened once.
        binding.txtVersion.setOnLongClickListener(v -> {
            binding.ivLogo.setOnLongClickListener(this);
            showVersionHistory(R.raw.release_history);
            return true;
        });

        String macAddress = Utils.getWIFIMacAddress(getApplicationContext());

        binding.txtHubMacAddress.setVisibility(View.VISIBLE);
        // Shows the Wi-Fi MAC address together with the Android id, under a localized label.
        binding.txtHubMacAddress.setText(String.format("%s : %s\nAndroid Id : %s", language.get("HubMAC", "Hub MAC"), macAddress, AppInfoUtils.getAndroidId(getApplicationContext())));

        binding.txtResetPassword.setOnClickListener(view -> {
            // Password reset needs a server chosen first, because the selected Prefix_Index is
            // passed to ForgotPassword as an extra.
            if(Prefix_Index <= 0){
                Common.showAlertDialog(Login.this, language.get("SelectServerMessage", "Please select server first."), null, false);
                return;
            }
            Intent intent = new Intent(Login.this, ForgotPassword.class);
            intent.putExtra("extra_Server_Index", Prefix_Index);
            startActivity(intent);
        });

        binding.btnLogin.setOnClickListener(view -> {
            Utils.hideSoftKeyboard(view);
            try {

                // If the doze-whitelist check returns false, the tap is abandoned without a
                // message.
                if (!Common.isDozeWhiteListing(Login.this)) return;

                final String userName = binding.txtUserName.getText().toString();
                final String password = binding.txtPassword.getText().toString();

                // Checks run in order: server chosen, then both fields filled, then network
                // availability, which picks offline or online login.
                if(Prefix_Index <= 0){
                    Common.showAlertDialog(Login.this, language.get("SelectServer", "Select Server"), null, false);
                    return;
                }

                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    Common.showAlertDialog(Login.this, language.get("EnterUsernamePassword", "Please Enter Username or Password"), null, false);
                    return;
                }

                if (!Utils.isNetworkAvailable(getApplicationContext())) {
                    // Offline login compares the user name case-insensitively and the password
                    // exactly, and requires the same server as the stored one; e.g. saved "Agent"
                    // with Prefix_Index 3, typed "agent" with the same password and server 3,
                    // passes.
                    if (savedUserName.equalsIgnoreCase(userName) && savedPassword.equals(password) && Prefix_Index == SPreferences.getPrefix_Index(Login.this)) {

                        // The stored server fields are rewritten only when a server name is
                        // already stored.
                        if (!TextUtils.isEmpty(SPreferences.getServerName(getApplicationContext()))) {
                            SPreferences.setPrefix_Index(getApplicationContext(), Prefix_Index);
                            SPreferences.setServerName(getApplicationContext(), ServerName);
                            SPreferences.setServerURL(getApplicationContext(), ServerURL);
                        }

                        long lastLogin = SPreferences.getLastLogin(getApplicationContext());
                        Calendar previousCalendar = Calendar.getInstance();
                        previousCalendar.setTimeInMillis(lastLogin);

                        // offline login is only allowed on the same day as the last online login
                        Calendar currentCalendar = Calendar.getInstance();
                        // Compares year and day-of-year of now against the stored lastLogin
                        // millis; e.g. a last login at 23:50 and a retry at 00:10 the next day is
                        // rejected despite 20 minutes passing, and the same date a year later
                        // fails on YEAR.
                        if (currentCalendar.get(Calendar.YEAR) == previousCalendar.get(Calendar.YEAR)
                                && currentCalendar.get(Calendar.DAY_OF_YEAR) == previousCalendar.get(Calendar.DAY_OF_YEAR)) {

                            // must update the application at app startup
                            if (checkUpdateApp()) {
                                showMustUpdateAlert();
                                return;
                            }

                            moveToNextPage();
                        } else {
                            // Setting logout and session-expired keeps checkLoginCall from
                            // forwarding automatically on the next launch.
                            Common.showAlertDialog(Login.this, language.get("SessionExpired", "Session expired, please check your internet connection and login again"), null, false);
                            SPreferences.setIsLogout(getApplicationContext(), true);
                            SPreferences.setIsSessionExpired(getApplicationContext(), true);
                        }

                    } else {
                        Common.showAlertDialog(Login.this, language.get("CheckInternet", "Please check your internet connection and try again."), null, false);
                    }
                } else {

                    // Login is not performed here. The credentials, the server index and the
                    // feature flags go out on this local broadcast action, and nothing in this
                    // handler navigates afterwards; whatever happens next depends on the receiver
                    // registered for the action.
                    Intent loginIntent = new Intent("com.melreTia.manager.LoginAction");
                    loginIntent.putExtra("extra_ShowProgressDialog_Enable", true);
                    loginIntent.putExtra("extra_ReleaseData_Enable", true);
                    loginIntent.putExtra("extra_Login_Enable", true);
                    loginIntent.putExtra("extra_Localization_Enable", true);
                    loginIntent.putExtra("extra_UserName", userName);
                    loginIntent.putExtra("extra_Password", password);
                    loginIntent.putExtra("extra_Prefix_Index", Prefix_Index);
                    loginIntent.putExtra("extra_RemoteCommand_Enable", true);
                    loginIntent.putExtra("extra_SmartDeviceType_Enable", true);
                    loginIntent.putExtra("extra_InfoBD_Enable", true);
                    loginIntent.putExtra("extra_UploadOfflineAssociationData_Enable", true);
                    loginIntent.putExtra("extra_WhiteList_Enable", true);
                    loginIntent.putExtra("extra_UnassignedDevices_Enable", true);

                    LocalBroadcastManager.getInstance(Login.this).sendBroadcast(loginIntent);
                }

            } catch (Exception ex) {
                // Any exception is only logged, so a failing tap leaves the screen unchanged.
                MyBugfender.Log.e(TAG, ex);
            }
        });

        // Checked once at startup as well, with the result ignored.
        Common.isDozeWhiteListing(Login.this);

        updateText();

        // The activity is passed as the CPCallback, and the permission check starts immediately
        // with a null argument.
        checkPermission = new CheckPermission(this, null, this);
        checkPermission.IsPermissionsGranted(null);

    }

    @Override
    public Map<String, PermissionModel> getPermissionModelList() {
        // Permissions are keyed by manifest name. Storage is requested only up to Android 9,
        // background location from 10, Bluetooth scan and connect from 12, notifications from 13,
        // and foreground-service location from 14.
        Map<String, PermissionModel> map = new HashMap<>();
        map.put(Manifest.permission.CAMERA, new PermissionModel(language.get("Camera", "Camera"), 0));
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
            map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionModel(language.get("Storage", "Storage"), 0));
            map.put(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionModel("", 0));
        }
        map.put(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionModel(language.get("Location", "Location"), 0));
        map.put(Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionModel("", 0));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            map.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, new PermissionModel("", 0));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            map.put(Manifest.permission.FOREGROUND_SERVICE_LOCATION, new PermissionModel("", 0));
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            map.put(Manifest.permission.BLUETOOTH_SCAN, new PermissionModel(language.get("BluetoothScan", "Bluetooth Scan"), 0));
            map.put(Manifest.permission.BLUETOOTH_CONNECT, new PermissionModel(language.get("BluetoothConnect", "Bluetooth Connect"), 0));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            map.put(Manifest.permission.POST_NOTIFICATIONS, new PermissionModel(language.get("Notification", "Notification"), 0));
        }
        return map;
    }

    @Override
    public void isGranted() {
        // Runs only once permissions are granted. It starts the VH service and location tracking,
        // then makes the login button visible.
        CommonUtils.startVHService(getApplicationContext());

        getLocationUtils = new GetLocationUtils(this, null, true, false, true);
        getLocationUtils.onCreate();

        binding.btnLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopApp() {
        // When the permission flow reports the app must stop, the activity simply finishes.
        finish();
    }

    private void getServerInfo() {
        List<ServerInfoModel> serverInfoList;
        // Two stages: the cached offline list is applied synchronously, then the fetched list is
        // checked again in the callback, in both cases matching entries by id against the stored
        // prefix index.
        serverInfoList = ServerConfig.getOfflineList(this);

        if (serverInfoList != null) {
            for (ServerInfoModel serverInfoModel : serverInfoList) {
                if (serverInfoModel != null && serverInfoModel.getId() == SPreferences.getPrefix_Index(getApplicationContext())) {
                    setServerDetails(serverInfoModel);
                    break;
                }
            }
        }

        ServerConfig.fetchServerList(this, list -> {
            if (list != null) {
                for (ServerInfoModel serverInfoModel : list) {
                    if (serverInfoModel != null && serverInfoModel.getId() == SPreferences.getPrefix_Index(getApplicationContext())) {
                        // An entry whose id, name and URL already equal the current ones (name and
                        // URL compared case-insensitively) causes no change.
                        if (Prefix_Index == serverInfoModel.getId() && ServerName.equalsIgnoreCase(serverInfoModel.getName()) && ServerURL.equalsIgnoreCase(serverInfoModel.getUrl())) {
                            // server details already set
                        } else {
                            // the list arrives on a background thread; the views are set on the UI thread
                            runOnUiThread(() -> {
                                // The fetched entry is applied only if no server is chosen yet or
                                // the chosen one has the same id, so a server picked in the
                                // meantime is not overwritten.
                                if (Prefix_Index <= 0 || Prefix_Index == serverInfoModel.getId())
                                    setServerDetails(serverInfoModel);
                            });
                        }
                        // Only the first entry whose id matches the stored index is considered.
                        break;
                    }
                }
            }
        });

    }

    private void updateText() {
        binding.txtLoginLabel.setText(language.get("Login", "Login"));
        // The prompt text is shown only when no server is chosen; otherwise the label keeps the
        // server name.
        if(Prefix_Index <= 0)
            binding.txtServerSelect.setText(language.get("SelectServer", "Select Server"));
        binding.txtChangeLanguageLabel.setText(language.get("ChangeLanguage", "Change Language"));
        binding.txtLoginSubLabel.setText(language.get("WithYourAccount", "With your account"));
        binding.txtInputUserName.setHint(language.get("UserNameHint", "Username"));
        binding.txtInputPassword.setHint(language.get("PasswordHint", "Password"));
        binding.btnLogin.setText(language.get("Login", "Login"));
        try {
            // Replaces the "v x" text set in onCreate with a localized "Version : x".
            binding.txtVersion.setText(String.format("%s : %s", language.get("Version", "Version"), getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, "Version name not found", e);
        }
        // Underlined through an HTML u tag around the localized text.
        binding.txtResetPassword.setText(Html.fromHtml("<u>"+language.get("ForgotPassword","Forgot Password")+"</u>"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getLocationUtils exists only after isGranted, so location updates are requested on
        // resume only once permissions have been granted.
        if(getLocationUtils !=null)
            getLocationUtils.LocationUpdateRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to both helpers, each guarded because either may not exist yet.
        if(getLocationUtils !=null)
            getLocationUtils.onActivityResult(requestCode,resultCode,data);
        if(checkPermission != null)
            checkPermission.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same forwarding as for activity results, so whichever helper made the permission request
        // receives the answer.
        if(getLocationUtils !=null)
            getLocationUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(checkPermission != null)
            checkPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean checkUpdateApp() {
        // An update is required when the stored API version response is non-zero and a download
        // link is stored. Responses 1 and 2 are then told apart in showMustUpdateAlert.
        return SPreferences.getAPIVersionResponse(this) != 0 && !TextUtils.isEmpty(SPreferences.getAppDownloadLink(this));
    }

    public void showMustUpdateAlert() {
        try {
            // Response 2 logs out at once, before the dialog appears. Response 1 adds a Cancel
            // button that continues to HomeActivity. Any other non-zero value offers only Update,
            // and the dialog cannot be dismissed.
            if (SPreferences.getAPIVersionResponse(this) == 2) {
                doLogout();
            }

            AlertDialog.Builder fail_builder = new AlertDialog.Builder(this);
            fail_builder.setCancelable(false);
            fail_builder.setTitle(language.get("ApplicationUpdate", "Update"));
            fail_builder.setMessage(TextUtils.isEmpty(SPreferences.getAppUpdateText(this)) ? language.get("ApplicationUpdateMessage", "Please update the new app") : SPreferences.getAppUpdateText(this));

            fail_builder.setPositiveButton(language.get("UPDATE", "Update"), (dialog, which) -> {
                try {
                    dialog.dismiss();
                    /*
                     * open play store or download link
                     * */
                    try {
                        // Opens the stored download link. If no activity can handle it, falls back
                        // to the store listing for this package name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SPreferences.getAppDownloadLink(this))));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }

                    // After the link is opened, the user is logged out and the activity finishes.
                    doLogout();

                    // close application
                    finish();

                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                    // close application
                    finish();
                }
            });

            if (SPreferences.getAPIVersionResponse(this) == 1) {
                fail_builder.setNegativeButton(language.get("CANCEL", "Cancel"), (dialog, which) -> {
                    try {
                        dialog.dismiss();
                        /*
                         * move to next page
                         * */
                        moveToNextPage();
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG, ex);
                        // close application
                        finish();
                    }
                });
            }

            fail_builder.show();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void doLogout() {
        // Flags logout and session expiry, then broadcasts stop actions to the login manager and
        // the VH component.
        SPreferences.setIsLogout(getApplicationContext(), true);
        SPreferences.setIsSessionExpired(getApplicationContext(), true);

        Intent loginIntent = new Intent("com.melreTia.manager.StopLoginAction");
        LocalBroadcastManager.getInstance(Login.this).sendBroadcast(loginIntent);

        Intent vhIntent = new Intent("ovte.VH.Stop.Action");
        LocalBroadcastManager.getInstance(this).sendBroadcast(vhIntent);

    }

    /****************************************************************************
     *
     * ShowVersionHistory() Show version history
     *
     ***************************************************************************/
    private void showVersionHistory(int rawHtmlFile) {
        // The raw resource is read into a string. On IOException the message stays null and the
        // dialog still shows, without text.
        AlertDialog.Builder versionHistory = new AlertDialog.Builder(Login.this);

        String message = null;

        try {
            InputStream inputStream = getResources().openRawResource(rawHtmlFile);
            message = Utils.readStringFromStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        versionHistory.setMessage(message).setCancelable(true).setPositiveButton(language.get("OK", "Ok"),
                (dialog, id) -> {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG, ex);
                    }
                });

        versionHistory.show();
    }

    // return value
    // true - show login page (login activity)
    // false - already moved to the next page, no need to load login page
    private boolean checkLoginCall() {
        // Returns true when the login form is needed. With no stored server name, it wipes the
        // stored credentials and prefix index and flags logout.
        if (TextUtils.isEmpty(SPreferences.getServerName(this))) {
            SPreferences.setIsLogout(this, true);
            SPreferences.setIsSessionExpired(this, true);
            SPreferences.setPrefix_Index(this, 0);
            SPreferences.setUserName(this, "");
            SPreferences.setPassword(this, "");
            return true;
        } else if (!TextUtils.isEmpty(SPreferences.getUserName(this)) && !TextUtils.isEmpty(SPreferences.getPassword(this))) {
            if (!SPreferences.getIsLogout(this) && !isFinishing()) {
                // must update the application at app startup
                if (checkUpdateApp()) {
                    showMustUpdateAlert();

                } else {
                    // When unauthorized re-login is flagged, it sets logout and stop and
                    // broadcasts both stop actions, and the form is then shown.
                    if(SPreferences.getIsUnauthorizedLoginRequired(this)){
                        // re-login required: stop login manager and VH

                        SPreferences.setIsLogout(this, true);
                        SPreferences.setIsStop(this, true);

                        Intent loginIntent = new Intent("com.melreTia.manager.StopLoginAction");
                        LocalBroadcastManager.getInstance(Login.this).sendBroadcast(loginIntent);

                        Intent vhIntent = new Intent("ovte.VH.Stop.Action");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(vhIntent);
                    }else {
                        // The only path that returns false, after HomeActivity has been started.
                        moveToNextPage();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public synchronized void moveToNextPage() {
        // Clearing the logout flag lets checkLoginCall forward automatically on the next launch.
        // HarborCredentials is built from the savedUserName and savedPassword fields, not from the
        // form text.
        SPreferences.setIsLogout(this, false);
        /*
         * save userName and password centrally
         * */
        Common.harborCredentials = new HarborCredentials(savedUserName, savedPassword, SPreferences.getPrefix_Index(this));
        
        // binding is null when this runs from checkLoginCall before the layout exists, so hiding
        // the keyboard is skipped then.
        if(binding != null && binding.btnLogin != null){
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.btnLogin.getWindowToken(), 0);
        }
        Intent intent = new Intent(this, HomeActivity.class);
        // Passes this activity's incoming extras on to HomeActivity. Finishing afterwards removes
        // the login screen from the back stack.
        intent.putExtras(getIntent());
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(getLocationUtils !=null)
            getLocationUtils.onDestroy();
        if(checkPermission != null)
            checkPermission.onDestroy();
        loginActivity = null;
    }

    @Override
    public void onClick(View view) {
        if ((view.getId() == binding.txtChangeLanguageLabel.getId() || view.getId() == binding.txtChangeLanguage.getId())) {

            changeLanguage();

        }else if(view.getId() == R.id.txtServerSelect){

            // Switching servers is blocked when data is waiting for upload and a complete stored
            // login exists (prefix index, user, password and server name). The dialog's Upload
            // action starts the upload; otherwise the server picker opens.
            if (VHDataUploadService.isDataAvailableForUpload(this) && SPreferences.getPrefix_Index(this) > 0 && !TextUtils.isEmpty(SPreferences.getUserName(this)) && !TextUtils.isEmpty(SPreferences.getPassword(this)) && !TextUtils.isEmpty(SPreferences.getServerName(this))) {

                Common.showAlertDialog(Login.this, language.get("DataExist", "Data Exist"),
                        language.get("MustUploadPendingData", "Must Need To Upload Pending Data Before Switch Server"),
                        language.get("Upload", "Upload"), true,
                        (dialog, which) -> startPendingDataUploading());

            } else {
                changeServer();
            }

        }
    }

    private void startPendingDataUploading() {
        if (Utils.isNetworkAvailable(getApplicationContext())) {

            // The upload uses the stored credentials and prefix index, not the form values, and
            // enables every upload category.
            final Intent intent = new Intent(Intent.ACTION_SYNC, null, getApplicationContext(), VHDataUploadService.class);

            intent.putExtra("extra_ShowProgressDialog_Enable", true);
            intent.putExtra("extra_Login_Enable", true);
            intent.putExtra("extra_UserName", SPreferences.getUserName(this));
            intent.putExtra("extra_Password", SPreferences.getPassword(this));
            intent.putExtra("extra_Prefix_Index", SPreferences.getPrefix_Index(this));
            intent.putExtra("extra_UploadOfflineAssociationData_Enable", true);
            intent.putExtra("extra_UploadDeviceRemoteCommandData_Enable", true);
            intent.putExtra("extra_UploadDeviceData_Enable", true);
            intent.putExtra("extra_UploadDeviceImageData_Enable", true);
            intent.putExtra("extra_UploadWellingtonData_Enable", true);
            intent.putExtra("extra_UploadThincData_Enable", true);
            intent.putExtra("extra_UploadBrivotecData_Enable", true);
            intent.putExtra("extra_uploadNexoData_Enable", true);
            intent.putExtra("extra_UploadPingData_Enable", true);
            intent.putExtra("extra_UploadWellingtonPingData_Enable", true);
            intent.putExtra("extra_UploadThincPingData_Enable", true);
            intent.putExtra("extra_UploadBrivotecPingData_Enable", true);
            intent.putExtra("extra_UploadNexoPingData_Enable", true);
            intent.putExtra("extra_UploadUserLocationData_Enable", true);

            getApplicationContext().startService(intent);

        } else {
            Common.showAlertDialog(Login.this, language.get("CheckInternet", "Please check your internet connection and try again."), null, false);
        }
    }

    private void changeLanguage() {
        try {

            // Finds the current language's position, skipping empty names. If it is not found, -1
            // is passed so no item is preselected.
            final String[] languageName = language.getLanguageNameList();
            int currentLanguageIndex = -1;
            for (int i = 0; i < languageName.length; i++) {
                if (TextUtils.isEmpty(languageName[i]))
                    continue;
                if (languageName[i].equals(language.getCurrentLanguageName())) {
                    currentLanguageIndex = i;
                    break;
                }
            }

            android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Change Language!");

            builder.setSingleChoiceItems(languageName, currentLanguageIndex, (dialog, item) -> {
                dialog.dismiss();

                // Persists the chosen language, then relabels the screen through updateText.
                language.setCurrentLanguageName(getApplicationContext(), languageName[item]);
                binding.txtChangeLanguage.setText(languageName[item]);

                updateText();
            });

            builder.show();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG,e);
        }
    }

    private void changeServer() {
        try {

            List<ServerInfoModel> serverInfoList;
            // Only the offline list is used. Positions in the name array match positions in the
            // list, so the dialog's item index selects the list entry directly.
            serverInfoList = ServerConfig.getOfflineList(this);
            String[] serverInfoName = ServerConfig.getServerNameList(serverInfoList);

            // With no server chosen yet, the stored prefix index is used for preselection.
            if (Prefix_Index <= 0) {
                Prefix_Index = SPreferences.getPrefix_Index(this);
            }

            // Resolved only once. For example, stored index 4 with list ids [2,4,7] gives
            // checkedItem 1, and later dialogs preselect the user's last pick instead.
            if (checkedItem == -1) {

                for (int i = 0; i < serverInfoList.size(); i++) {
                    if (serverInfoList.get(i).getId() == Prefix_Index) {
                        checkedItem = i;
                        break;
                    }
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(language.get("SelectServer", "Select Server"));
            builder.setSingleChoiceItems(serverInfoName, checkedItem, (dialog, item) -> {
                dialog.dismiss();
                checkedItem = item;
                ServerInfoModel serverInfoModel = serverInfoList.get(item);
                setServerDetails(serverInfoModel);

            });

            builder.show();

        } catch (Exception e) {
            MyBugfender.Log.e(TAG,e);
        }
    }

    private void setServerDetails(ServerInfoModel serverInfoModel) {
        // The only place the three server fields change. It writes nothing to preferences and
        // passes the id to RetailEyeUtils.setEnvironment.
        if (serverInfoModel != null) {
            Prefix_Index = serverInfoModel.getId();
            ServerName = serverInfoModel.getName();
            ServerURL = serverInfoModel.getUrl();
            binding.txtServerSelect.setText(ServerName);

            // Retail Eye setup
            RetailEyeUtils.setEnvironment(Prefix_Index);
        }
    }
    @Override
    public boolean onLongClick(View view) {
        // Toggles local logging on a long press of the logo. The logo listener is attached only
        // from the version label's long press.
        if(view.getId() == R.id.ivLogo){
            SPreferences.setLocalLogEnable(this, !SPreferences.isLocalLogsEnable(this));
            Toast.makeText(this, SPreferences.isLocalLogsEnable(this)
                    ? "Log Enabled"
                    : "Log Disabled", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

}
