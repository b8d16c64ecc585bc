/*
 * Runs the app's main screen: an outlet installation search, a Bluetooth LE device configuration
 * scan and a virtual hub sync status view, plus a launcher for the multi-fix tool, all sharing one
 * data-bound layout whose panels are shown or hidden per tab. The selected tab is held in
 * lastTabSelected, and its view id drives setTab, onStart, the options menu and stopBLEScan.
 * Outlet rows come from the local SQLite store through two single-instance AsyncTasks, one listing
 * and one searching, whose fields double as busy flags. The config tab keeps one
 * BluetoothLeScanner field, destroyed and rebuilt whenever the tab, the filters or the lifecycle
 * change, and its callbacks feed a list adapter narrowed by the device type chosen in the search
 * dialog. Permissions, location, log popups, barcode scans and logout are coordinated through
 * helper objects, local broadcasts and onActivityResult.
 */
package com.melreTia.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melreTia.adapter.LeDeviceListAdapter;
import com.melreTia.adapter.MessageListAdapter;
import com.melreTia.adapter.StoreListAdapter;
import com.melreTia.adapter.VirtualHubDeviceListAdapter;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.AppInfoUtils;
import com.melreTia.common.CommonUtils;
import com.melreTia.common.ScanStopCallback;
import com.melreTia.logs.LogController;
import com.melreTia.main.carelconnection.BrivotecDashboardActivity;
import com.melreTia.main.databinding.ActivityHomeBinding;
import com.melreTia.main.databinding.DialogSearchSmartDeviceBinding;
import com.melreTia.main.reconnection.REDashboardActivity;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.melreTia.reassociation.resdk.RESDKActivity;
import com.melreTia.reassociation.resdk.RETutorialActivity;
import com.melreTia.services.UploadDataService;
import com.melreTia.services.VHProcessUtils;
import com.torneren.location.GetLocationUtils;
import com.torneren.permissionutil.CPCallback;
import com.torneren.permissionutil.CheckPermission;
import com.torneren.permissionutil.model.PermissionModel;
import com.iot.codescanner.AutoFocusMode;
import com.iot.codescanner.CodeScannerUtils;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel;
import com.galdero.multifix.ui.fix.barcode.ScanBarcode;
import com.galdero.multifix.utils.JVMField;
import com.galdero.multifix.utils.MultiFixInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements several callback interfaces so that one instance receives tab clicks, scanner results
 * (ScannerCallback), virtual hub status text (IUpdateMessageListener.update), scan-stop requests
 * and permission outcomes (CPCallback). Most state lives in instance fields shared between these
 * callbacks, the handler's delayed runnables and the AsyncTasks, so the order of lifecycle calls
 * matters: onCreate builds the binding and handler that every later method dereferences.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, ScannerCallback, IUpdateMessageListener, ScanStopCallback, View.OnLongClickListener, CPCallback {

    private static final String TAG = HomeActivity.class.getName();
    /**
     * Boolean intent extra read by VHLaunch; when true, and the virtual hub service is allowed to
     * run, the activity opens directly on the virtual hub tab.
     */
    public static final String KEY_VH = "key_vh";
    /**
     * The "Sync Now" button is enabled only while the virtual hub status text contains this
     * phrase, so a change to the status wording elsewhere would leave the button permanently
     * greyed out.
     */
    public static final String WAITING_FOR_NEXT_EXECUTION = "Waiting for next execution";
    /**
     * Request code passed to the code scanner from handleScanner; onActivityResult matches it to
     * route the scanned asset serial into getCoolerById.
     */
    private static final int SCANNER_ASSET_SERIAL_RESULT = 5;
    public static final String KEY_FROM_DASHBOARD = "key_from_dashboard";
    /**
     * Adapter for the config tab's device list. It is replaced on every scan restart in
     * showScanList or waitForBluetoothOn and read by onDeviceFound and the item click listener,
     * which skip work while it is null.
     */
    public LeDeviceListAdapter mLeDeviceListAdapter;
    private ScrollView scrollView = null;

    /**
     * The single active BLE scanner. Every path that replaces it calls onDestroy on the old one
     * first and sets the field to null, and onDeviceFound receives results from it through the
     * ScannerCallback interface.
     */
    private BluetoothLeScanner mScanner;
    private VirtualHubDeviceListAdapter mHubListAdapter;
    private MessageListAdapter messageListAdapter;
    private StoreListAdapter storeListAdapter;
    private ActivityHomeBinding binding;
    private Button vhSyncNow = null;
    private Handler handler = null;
    /**
     * The tab icon whose view id identifies the current tab. It must never be null after onCreate,
     * because setTab, onStart, stopBLEScan and onPrepareOptionsMenu all call getId on it without a
     * check.
     */
    public ImageView lastTabSelected = null;
    private GetLocationUtils getLocationUtils = null;

    /**
     * Records how the outlet list was last filled, so onDataRefresh can repeat the same kind of
     * load: ALL reloads the plain list, and OUTLET_NAME re-runs the search on the current query.
     */
    private enum FindType {
        ALL, OUTLET_NAME, OUTLET_CODE
    }

    private FindType findType = FindType.ALL;

    /***
     * CheckPermission
     */
    private CheckPermission checkPermission = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView because window features must be set before content is
        // added; it enables the progress indicator toggled by the many
        // setProgressBarIndeterminateVisibility calls.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);


        // Publishes this instance through the static homeActivity field, which finishActivity
        // clears; the AsyncTasks and other entry points check it to skip work once the screen is
        // torn down.
        homeActivity = this;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());

        try {
            // Reads this package's own versionName for the toolbar subtitle, so a version "5.1"
            // shows as "v5.1"; any lookup failure is only logged and leaves the subtitle as
            // inflated.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;
            binding.toolBarLayout.subTitle.setText("v" + versionName);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        // Handler bound to the main looper, used for the one-second scan delays, Bluetooth polling
        // and post-logout navigation; onDestroy removes all its pending callbacks.
        handler = new Handler(Looper.getMainLooper());
        setUpLogReceiver();
        binding.swipeRefreshscandeviceWidget.setOnRefreshListener(onRefreshListener);

        /***
         * Installation Tab
         */
        binding.txtInstallationTab.setText(language.get("Installation", "Installation"));
        binding.imgInstallationTab.setOnClickListener(this);

        /***
         * Configuration Tab
         */
        binding.txtConfigurationTab.setText(language.get("Configuration", "Configuration"));
        binding.imgConfigTab.setOnClickListener(this);

        /***
         * Virtual Hub Tab
         */
        binding.txtVHTab.setText(language.get("VirtualHub", "Virtual Hub"));
        binding.imgVhTab.setOnClickListener(this);

        /***
         * Multi-Fix Tab
         */
        binding.txtMultiFixTab.setText(language.get("MultiFix", "Multi-Fix"));
        binding.llayMultiFixTab.setOnClickListener(this);


        binding.searchPanelLayout.edtSearchView.setQueryHint(language.get("SearchOutlets", "Search Outlets"));

        // Each keystroke starts a name search, and clearing the text drops back to the full list.
        // StartSearchLocation ignores a new search with a toast while one is still running, so
        // fast typing runs only the first query until that task finishes.
        binding.searchPanelLayout.edtSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchOutletByName(null);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // onClearSearch already calls StartRefreshStoreData(true); the second call on the
                // next line runs on the UI thread, so runOnUiThread executes immediately and finds
                // the task field already set, making it a no-op. If onClearSearch refused because
                // a task was busy, this call is what still requests a reload, subject to the same
                // single-task guard.
                if (TextUtils.isEmpty(newText)) {
                    Utils.hideSoftKeyboard(binding.searchPanelLayout.edtSearchView);
                    binding.searchPanelLayout.edtSearchView.clearFocus();
                    onClearSearch(null);
                    StartRefreshStoreData(true);
                } else
                    searchOutletByName(null);
                return false;
            }
        });

        binding.searchPanelLayout.btnScanCoolerBarcode.setOnClickListener(this::handleScanner);
        binding.searchPanelLayout.btnScanCoolerBarcode.setText(language.get("AssetBarcodeScan", "Tap to scan asset barcode"));

        binding.virtualHubStatus.setOnClickListener(this);
        binding.virtualHubStatus.setOnLongClickListener(this);
        // Status, message log, VH list and the other tab panels start hidden; setTab here and
        // onStart afterwards decide which panels become visible.
        binding.virtualHubStatus.setVisibility(View.GONE);
        // The message log adapter wraps the shared log list held by Common and is registered there
        // so log entries added elsewhere reach this list view; finishActivity unregisters it by
        // passing null.
        messageListAdapter = new MessageListAdapter(Common.getLogList(), this);
        Common.setMessageListAdapter(messageListAdapter);
        binding.messageList.setAdapter(messageListAdapter);

        binding.txtServer.setText(language.get("Server", "Server") + " : " + SPreferences.getServerName(this));
        binding.txtUsername.setText(language.get("Username", "Username") + " : " + SPreferences.getUserName(this));

        binding.txtAssestSerialLabel.setText(language.get("AssetSerial", "Asset Serial#"));

        binding.outletListView.setVisibility(View.GONE);
        binding.llayConfigTab.setVisibility(View.GONE);
        binding.vhlistView.setVisibility(View.GONE);
        binding.messageList.setVisibility(View.GONE);
        binding.vhSyncBottomLayout.setVisibility(View.GONE);

        vhSyncNow = findViewById(R.id.vh_sync_now);
        vhSyncNow.setText(language.get("SyncNow", "Sync Now"));
        // A Supervisor starts on the configuration tab with the installation and virtual hub tabs
        // hidden, so these users can only reach device configuration; every other role starts on
        // installation.
        if (SPreferences.getRoleName(getApplicationContext()).equalsIgnoreCase("Supervisor")) {
            lastTabSelected = binding.imgConfigTab;
            binding.imgInstallationTab.setVisibility(View.GONE);
            binding.imgVhTab.setVisibility(View.GONE);
        } else {
            lastTabSelected = binding.imgInstallationTab;
        }
        setTab();
        StartRefreshStoreData(true);

        // false marks the first launch, so VHLaunch also builds the virtual hub list adapter and
        // shows progress; onNewIntent passes true and skips that step.
        VHLaunch(getIntent(), false);

        // The permission helper calls back into getPermissionModelList for the set to request,
        // then isGranted once all are granted or onStopApp when the user refuses, which finishes
        // the activity.
        checkPermission = new CheckPermission(this, null, this);
        checkPermission.IsPermissionsGranted(null);

        // Tapping the current-filter label removes the device filter and restarts an unfiltered
        // scan after one second.
        binding.txtSearchSmartDevice.setOnClickListener(view -> clearFilter());
        optionUpdateCancelRefreshData();
    }

    /**
     * Registers logReceiver with the in-process LocalBroadcastManager; the action string here must
     * match the one compared in logReceiver.onReceive, or the popup never shows. onDestroy
     * unregisters it.
     */
    private void setUpLogReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("om.melreTia.logs.LOG_FINISHED");

        LocalBroadcastManager.getInstance(HomeActivity.this)
                .registerReceiver(logReceiver, filter);
    }

    /**
     * Highlights the tab matching lastTabSelected by tinting its label and icon with the primary
     * dark colour and the other two with grey. The selected icon is disabled so tapping it again
     * does not rerun onClick for the same tab. The multi-fix tab is not part of this scheme.
     */
    private void setTab() {
        int index = lastTabSelected.getId();

        if (index == R.id.img_installationTab) {
            binding.txtInstallationTab.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));
            binding.txtConfigurationTab.setTextColor(ResourcesCompat.getColor(getResources(), R.color.coke_platinum_gray, null));
            binding.txtVHTab.setTextColor(ResourcesCompat.getColor(getResources(), R.color.coke_platinum_gray, null));

            binding.imgInstallationTab.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));
            binding.imgConfigTab.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.coke_platinum_gray, null));
            binding.imgVhTab.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.coke_platinum_gray, null));

            binding.imgInstallationTab.setEnabled(false);
            binding.imgConfigTab.setEnabled(true);
            binding.imgVhTab.setEnabled(true);

        } else if (index == R.id.img_configTab) {
            binding.txtInstallationTab.setTextColor(ResourcesCompat.getColor(getResources(), R.color.coke_platinum_gray, null));
            binding.txtConfigurationTab.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));
            binding.txtVHTab.setTextColor(ResourcesCompat.getColor(getResources(), R.color.coke_platinum_gray, null));

            binding.imgInstallationTab.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.coke_platinum_gray, null));
            binding.imgConfigTab.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));
            binding.imgVhTab.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.coke_platinum_gray, null));

            binding.imgInstallationTab.setEnabled(true);
            binding.imgConfigTab.setEnabled(false);
            binding.imgVhTab.setEnabled(true);

        } else if (index == R.id.img_vhTab) {
            binding.txtInstallationTab.setTextColor(ResourcesCompat.getColor(getResources(), R.color.coke_platinum_gray, null));
            binding.txtConfigurationTab.setTextColor(ResourcesCompat.getColor(getResources(), R.color.coke_platinum_gray, null));
            binding.txtVHTab.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));

            binding.imgInstallationTab.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.coke_platinum_gray, null));
            binding.imgConfigTab.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.coke_platinum_gray, null));
            binding.imgVhTab.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));

            binding.imgInstallationTab.setEnabled(true);
            binding.imgConfigTab.setEnabled(true);
            binding.imgVhTab.setEnabled(false);
        }

    }


    /**
     * CheckPermission interface call
     */
    @Override
    public Map<String, PermissionModel> getPermissionModelList() {
        // Builds the permission set for the running Android level: storage up to API 28,
        // background location from 29, Bluetooth scan and connect from 31, notifications from 33
        // and foreground-service location from 34. Camera, fine and coarse location are requested
        // on every level. On API 30, for example, the map holds camera, fine, coarse and
        // background location. Several entries carry an empty label string.
        Map<String, PermissionModel> permissionModelList = new HashMap<>();
        permissionModelList.put(Manifest.permission.CAMERA, new PermissionModel(language.get("Camera", "Camera"), 0));
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {
            permissionModelList.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionModel(language.get("Storage", "Storage"), 0));
            permissionModelList.put(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionModel("", 0));
        }
        permissionModelList.put(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionModel(language.get("Location", "Location"), 0));
        permissionModelList.put(Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionModel("", 0));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionModelList.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, new PermissionModel("", 0));
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            permissionModelList.put(Manifest.permission.BLUETOOTH_SCAN, new PermissionModel(language.get("BluetoothScan", "Bluetooth Scan"), 0));
            permissionModelList.put(Manifest.permission.BLUETOOTH_CONNECT, new PermissionModel(language.get("BluetoothConnect", "Bluetooth Connect"), 0));
        }
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            permissionModelList.put(Manifest.permission.POST_NOTIFICATIONS, new PermissionModel(language.get("Notification", "Notification"), 0));
        }
        if (android.os.Build.VERSION.SDK_INT >= 34) {
            permissionModelList.put(Manifest.permission.FOREGROUND_SERVICE_LOCATION, new PermissionModel("", 0));
        }
        return permissionModelList;
    }

    /**
     * CheckPermission interface call
     */
    @Override
    public void isGranted() {
        // Runs once the permission helper reports every requested permission granted: starts the
        // virtual hub service, creates the location helper used by onResume,
        // onRequestPermissionsResult and onActivityResult, and sets the run-as-service preference
        // by role.
        CommonUtils.startVHService(getApplicationContext());
        getLocationUtils = new GetLocationUtils(this, null, true, false, true);
        getLocationUtils.onCreate();

        // Supervisors have run-as-service turned off and no start broadcast is sent; other roles
        // turn it on and broadcast the VH start action at once.
        if (SPreferences.getRoleName(getApplicationContext()).equalsIgnoreCase("Supervisor")) {
            SPreferences.setRunAsService(this, false);
        } else {
            SPreferences.setRunAsService(this, true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ovte.VH.Start.Action"));
        }
    }

    /**
     * CheckPermission interface call
     */
    @Override
    public void onStopApp() {
        finish();
    }

    // Trigger new intents
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Re-evaluates the virtual hub extra on the delivered intent without rebuilding the list
        // adapter, then refreshes the menu so its items match the tab that may now be selected.
        VHLaunch(intent, true);
        optionUpdateCancelRefreshData();
        invalidateOptionsMenu();
    }

    /**
     * Sends the auto-login broadcast only when no unauthorized-login state is pending and the
     * stored API version response equals 1; otherwise nothing happens.
     */
    private void optionUpdateCancelRefreshData() {
        if (!SPreferences.getIsUnauthorizedLoginRequired(this) && SPreferences.getAPIVersionResponse(this) == 1)
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ovte.auto.Login.Action"));
    }

    /**
     * Switches to the virtual hub tab when the intent carries KEY_VH set to true and
     * VHProcessUtils allows the service to run. A missing intent or extras counts as false and
     * leaves the current tab untouched. Any config-tab scanner is destroyed first, then the panels
     * are set for the VH tab and the sync button is enabled from the last status message.
     */
    private void VHLaunch(Intent intent, boolean isNewIntent) {
        boolean isVirtualHub = false;
        if (intent != null && intent.getExtras() != null)
            isVirtualHub = intent.getExtras().getBoolean(KEY_VH, false);

        if (isVirtualHub && VHProcessUtils.canRunService(this)) {
            if (mScanner != null) {
                mScanner.onDestroy();
                mScanner = null;
            }
            //to open Virtual Hub
            lastTabSelected = binding.imgVhTab;
            binding.outletListView.setVisibility(View.GONE);
            binding.llayConfigTab.setVisibility(View.GONE);
            binding.vhlistView.setVisibility(View.VISIBLE);
            binding.messageList.setVisibility(View.GONE);
            binding.virtualHubStatus.setVisibility(View.VISIBLE);
            binding.virtualHubStatus.setText(Common.lastUpdatedMessage);

            setVHSyncEnabled(binding.virtualHubStatus.getText().toString().contains(WAITING_FOR_NEXT_EXECUTION));

            binding.outletDownloadLayout.setVisibility(View.GONE);
            binding.vhSyncBottomLayout.setVisibility(View.VISIBLE);
            setTab();

            //to perform VH Sync
            if (!isNewIntent) {
                setProgressBarIndeterminateVisibility(true);
                initialization();
            }
        }
    }

    /**
     * With a count of 250 and a stored record total of 1000 the label reads "Outlet Downloaded :
     * 250/1000", using the localized prefix. With zero records the label is hidden while its
     * divider view stays visible.
     */
    private void refreshOutletDownloaded(long outletDownloadedCount) {
        if (outletDownloadedCount > 0) {
            binding.txtOutletDownloaded.setText(String.format(language.get("OutletDownloaded", "Outlet Downloaded") + " : %s/%s", outletDownloadedCount, SPreferences.getOutletRecordCount(getApplicationContext())));
            binding.txtOutletDownloaded.setVisibility(View.VISIBLE);
            binding.viewOutletDownloaded.setVisibility(View.VISIBLE);
        } else {
            binding.txtOutletDownloaded.setText(language.get("PleaseWaitDownloadOutlets", "Please wait while we download the outlets") + "...");
            binding.txtOutletDownloaded.setVisibility(View.GONE);
            binding.viewOutletDownloaded.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Can be called from any thread: the view update is posted to the UI thread and skipped once
     * the activity is finishing. Empty or null status hides the label instead of showing blank
     * text.
     */
    public synchronized void updateStatus(String status) {
        try {
            if (!isFinishing()) {
                runOnUiThread(() -> {
                    try {
                        if (TextUtils.isEmpty(status))
                            binding.txtUpdatedStatus.setVisibility(View.GONE);
                        else
                            binding.txtUpdatedStatus.setVisibility(View.VISIBLE);

                        binding.txtUpdatedStatus.setText(status);
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                });
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delayed runnables reference binding and mScanner, so they are removed before
        // teardown, stopping the one-second scan starts and the Bluetooth polling loop.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(HomeActivity.this).unregisterReceiver(logReceiver);
        finishActivity();
    }

    /**
     * Shared teardown for onDestroy and logout, so it may run twice; each helper is checked for
     * null before use. It cancels both outlet tasks, destroys the scanner and clears the static
     * homeActivity reference that the background tasks test before touching the screen.
     */
    private synchronized void finishActivity() {
        try {
            Common.setMessageListAdapter(null);
            if (getLocationUtils != null) {
                getLocationUtils.onDestroy();
                getLocationUtils = null;
            }
            if (checkPermission != null) {
                checkPermission.onDestroy();
            }
            StopRefreshStoreData();
            StopSearchLocation();
            if (mScanner != null) {
                mScanner.onDestroy();
                mScanner = null;
            }
            homeActivity = null;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Reacts to the end of a log capture: shows the log popup on the UI thread while the activity
     * is alive, or stores a preference flag when it is finishing so the popup is not lost.
     */
    private final BroadcastReceiver logReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: => Logs stopped");
            if ("om.melreTia.logs.LOG_FINISHED".equals(intent.getAction())) {
                if (!isFinishing()) {
                    runOnUiThread(() -> LogController.showPopup(HomeActivity.this));
                } else {
                    SPreferences.setShowPopUp(getApplicationContext(), true);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Shows a log popup that was deferred earlier and resets its flag first, so the popup
        // appears once per pending request.
        if (LogController.shouldShowPopup(this)) {
            LogController.resetPopupFlag(this);
            LogController.showPopup(this);
        }

        // Registers this activity for virtual hub status updates delivered to update(); onPause
        // removes it, so status text only changes while the screen is in the foreground.
        Common.addVirtualHubStatusListener(this);

        Common.isDozeWhiteListing(this);

        if (getLocationUtils != null)
            getLocationUtils.LocationUpdateRequest();

        // Enables or disables Sync Now from the current status text. The working-hours check below
        // runs after this and can disable it again, so the order of these two steps decides the
        // final state.
        setVHSyncEnabled(binding.virtualHubStatus.getText().toString().contains(WAITING_FOR_NEXT_EXECUTION));

        // When the run-only-in-working-hours preference is on and the clock is outside the
        // configured clock-in and clock-out window, the sync button is greyed and disabled
        // regardless of the status text.
        if (SPreferences.getRunOnlyInWorkingHours(this)) {
            if (CommonUtils.isWorkingClockInOutTime(this))
                MyBugfender.Log.d(TAG, "Current Time in Between Working Hours Clock In Time and Clock Out Time.");
            else {
                MyBugfender.Log.d(TAG, "Current Time Not in Between Working Hours Clock In Time and Clock Out Time.");
                vhSyncNow.setBackgroundColor(Color.GRAY);
                vhSyncNow.setEnabled(false);
            }
        }

        if (SPreferences.getIsUnauthorizedLoginRequired(this))
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ovte.auto.Login.Action"));
    }

    @Override
    protected void onPause() {
        super.onPause();

        Common.removeVirtualHubStatusListener(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getLocationUtils != null)
            getLocationUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (checkPermission != null)
            checkPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Tears down the scanner only when the config tab is selected, so the dashboard screens opened
     * from the device list start without this screen's scan running.
     */
    private void stopBLEScan() {
        int index = lastTabSelected.getId();
        if (index == R.id.img_configTab) {
            try {
                if (mScanner != null) {
                    mScanner.onDestroy();
                    mScanner = null;
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Runs after onCreate and on every return to the screen. The scanner is always destroyed
     * first, then the panels are rebuilt for the remembered tab. Returning to the config tab shows
     * the refresh spinner and starts a fresh scan after one second with the current filters.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mScanner != null) {
            mScanner.onDestroy();
            mScanner = null;
        }
        int id = lastTabSelected.getId();

        if (id == R.id.img_installationTab) {
            binding.outletDownloadLayout.setVisibility(View.VISIBLE);
            binding.vhSyncBottomLayout.setVisibility(View.GONE);
            binding.outletListView.setVisibility(View.VISIBLE);
            binding.llayConfigTab.setVisibility(View.GONE);
            binding.vhlistView.setVisibility(View.GONE);
            binding.messageList.setVisibility(View.GONE);
            binding.virtualHubStatus.setVisibility(View.GONE);
            setTab();
        } else if (id == R.id.img_configTab) {
            binding.outletDownloadLayout.setVisibility(View.GONE);
            binding.vhSyncBottomLayout.setVisibility(View.GONE);
            binding.outletListView.setVisibility(View.GONE);
            binding.llayConfigTab.setVisibility(View.VISIBLE);
            binding.vhlistView.setVisibility(View.GONE);
            binding.messageList.setVisibility(View.GONE);
            binding.virtualHubStatus.setVisibility(View.GONE);
            setTab();

            setProgressBarIndeterminateVisibility(true);
            if (binding.swipeRefreshscandeviceWidget != null)
                binding.swipeRefreshscandeviceWidget.setRefreshing(true);
            handler.postDelayed(() -> {
                if (binding.swipeRefreshscandeviceWidget != null)
                    binding.swipeRefreshscandeviceWidget.setRefreshing(false);
                showScanList("Scanning", ScanType.SmartDevices, filterSmartDeviceSN, filterSmartDeviceMACAddress);
            }, 1000);
        } else if (id == R.id.img_vhTab) {
            binding.outletDownloadLayout.setVisibility(View.GONE);
            binding.vhSyncBottomLayout.setVisibility(View.VISIBLE);
            binding.outletListView.setVisibility(View.GONE);
            binding.llayConfigTab.setVisibility(View.GONE);
            binding.vhlistView.setVisibility(View.VISIBLE);
            binding.messageList.setVisibility(View.GONE);
            binding.virtualHubStatus.setVisibility(View.VISIBLE);
            binding.virtualHubStatus.setText(Common.lastUpdatedMessage);
            setTab();

        } else {
            lastTabSelected = binding.imgInstallationTab;
            binding.outletDownloadLayout.setVisibility(View.GONE);
            binding.vhSyncBottomLayout.setVisibility(View.GONE);
            binding.outletListView.setVisibility(View.GONE);
            binding.llayConfigTab.setVisibility(View.GONE);
            binding.vhlistView.setVisibility(View.GONE);
            binding.messageList.setVisibility(View.GONE);
            binding.virtualHubStatus.setVisibility(View.GONE);
            binding.vhSyncBottomLayout.setVisibility(View.GONE);
            setTab();
            StartRefreshStoreData(false);
        }
        invalidateOptionsMenu();
    }

    @Override
    public void onClick(View v) {
        // Handle bottom navigation views item clicks
        int index = v.getId();
        if (index == R.id.img_installationTab) {
            if (mScanner != null) {
                mScanner.onDestroy();
                mScanner = null;
            }

            //to Open Installation Screen
            lastTabSelected = binding.imgInstallationTab;
            binding.outletDownloadLayout.setVisibility(View.VISIBLE);
            binding.vhSyncBottomLayout.setVisibility(View.GONE);
            binding.outletListView.setVisibility(View.VISIBLE);
            binding.llayConfigTab.setVisibility(View.GONE);
            binding.vhlistView.setVisibility(View.GONE);
            binding.messageList.setVisibility(View.GONE);
            binding.virtualHubStatus.setVisibility(View.GONE);
            setTab();
            StartRefreshStoreData(false);
            invalidateOptionsMenu();

        } else if (index == R.id.img_configTab) {
            // checkBluetooth returns the state read before prompting, so with Bluetooth off the
            // first tap only asks the user to enable it, and a second tap is needed after
            // enabling.
            if (checkBluetooth(true)) {
                if (mScanner != null) {
                    mScanner.onDestroy();
                    mScanner = null;
                }

                //to Open scan screen
                lastTabSelected = binding.imgConfigTab;
                binding.vhSyncBottomLayout.setVisibility(View.GONE);
                binding.outletDownloadLayout.setVisibility(View.GONE);
                setTab();
                binding.outletListView.setVisibility(View.GONE);
                binding.llayConfigTab.setVisibility(View.VISIBLE);
                binding.vhlistView.setVisibility(View.GONE);
                binding.messageList.setVisibility(View.GONE);
                binding.virtualHubStatus.setVisibility(View.GONE);

                setProgressBarIndeterminateVisibility(true);
                if (binding.swipeRefreshscandeviceWidget != null)
                    binding.swipeRefreshscandeviceWidget.setRefreshing(true);

                // The spinner shows for one second before the scan starts; the delayed runnable is
                // dropped by onDestroy if the screen closes first.
                handler.postDelayed(() -> {
                    if (binding.swipeRefreshscandeviceWidget != null)
                        binding.swipeRefreshscandeviceWidget.setRefreshing(false);
                    showScanList("Scanning", ScanType.SmartDevices, filterSmartDeviceSN, filterSmartDeviceMACAddress);
                }, 1000);
            }
            invalidateOptionsMenu();
        } else if (index == R.id.img_vhTab) {
            // The virtual hub tab needs VHProcessUtils.canRunService to pass first; when it fails,
            // a toast points the user to the run-as-service option and no panels change.
            boolean canOpenVHScreen = VHProcessUtils.canRunService(this);

            if (canOpenVHScreen) {
                if (checkBluetooth(true)) {
                    if (mScanner != null) {
                        mScanner.onDestroy();
                        mScanner = null;
                    }

                    //to open Virtual Hub
                    lastTabSelected = binding.imgVhTab;
                    binding.outletDownloadLayout.setVisibility(View.GONE);
                    binding.vhSyncBottomLayout.setVisibility(View.VISIBLE);
                    setTab();
                    setProgressBarIndeterminateVisibility(true);
                    // Rebuilds the virtual hub list adapter over the shared message list before
                    // the list view is made visible.
                    initialization();
                    binding.outletListView.setVisibility(View.GONE);
                    binding.llayConfigTab.setVisibility(View.GONE);
                    binding.vhlistView.setVisibility(View.VISIBLE);
                    binding.messageList.setVisibility(View.GONE);
                    binding.virtualHubStatus.setVisibility(View.VISIBLE);
                    binding.virtualHubStatus.setText(Common.lastUpdatedMessage);
                    setVHSyncEnabled(binding.virtualHubStatus.getText().toString().contains(WAITING_FOR_NEXT_EXECUTION));
                }
            } else
                Toast.makeText(HomeActivity.this, language.get("RunAsServiceVHConfigMessage", "Please check Run as service option from VH config menu option"), Toast.LENGTH_LONG).show();

            invalidateOptionsMenu();

        } else if (index == R.id.virtualHub_status) {
            binding.vhlistView.setVisibility(View.VISIBLE);
            binding.messageList.setVisibility(View.GONE);
        } else if (index == R.id.llayMultiFixTab) {
            fixDevices();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.virtualHub_status) {
            binding.vhlistView.setVisibility(View.GONE);
            binding.messageList.setVisibility(View.VISIBLE);
        }
        // Returning true consumes the long press, so the plain onClick for the same view does not
        // also fire and immediately switch back to the hub list.
        return true;
    }

    /**
     * Requires Bluetooth like the tab itself, then broadcasts the VH stop-start action, rebuilds
     * the hub list adapter and shows the hub list with the last known status.
     */
    public void onSync(View v) {
        if (checkBluetooth(true)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ovte.VH.Stop.Start.Action"));
            setProgressBarIndeterminateVisibility(true);
            initialization();
            binding.outletListView.setVisibility(View.GONE);
            binding.llayConfigTab.setVisibility(View.GONE);
            binding.vhlistView.setVisibility(View.VISIBLE);
            binding.messageList.setVisibility(View.GONE);
            binding.virtualHubStatus.setVisibility(View.VISIBLE);
            binding.virtualHubStatus.setText(Common.lastUpdatedMessage);
        }
    }

    /**
     * Creates a new adapter over Common's shared virtual hub message list and registers it with
     * Common so status changes from the service reach it, replacing any adapter registered
     * earlier.
     */
    private void initialization() {
        mHubListAdapter = new VirtualHubDeviceListAdapter(Common.getVirtualHubMessageList(), this);
        Common.setVirtualHubListAdapter(mHubListAdapter);
        binding.vhlistView.setAdapter(mHubListAdapter);
    }

    /**
     * Starts a config-tab scan. The device store and the one-item filtered list are cleared and a
     * new adapter is bound before scanning. A non-empty serial builds a fresh scanner limited to
     * that device name, except for device type 5, and a non-empty MAC builds a fresh scanner
     * limited to that address; when both are given the MAC scanner is the one kept. With Bluetooth
     * off or LE unsupported, the user is prompted and waitForBluetoothOn polls until it is on.
     */
    private synchronized void showScanList(final String err, ScanType scanType, String validSN, String validMAC) {
        if (mScanner == null)
            this.mScanner = new BluetoothLeScanner("HomeActivity", this, getApplicationContext(), true, SPreferences.getIsLimitLocation(getApplicationContext()));
        boolean isBluetoothOn = BluetoothUtils.isBluetoothOn(getApplicationContext());
        boolean isBluetoothLeSupported = BluetoothUtils.isBluetoothLeSupported(getApplicationContext());
        BluetoothUtils.askUserToEnableBluetoothIfNeeded(this);

        if (isBluetoothOn && isBluetoothLeSupported) {
            smartDeviceList.clear();
            mScanner.getDeviceStore().clear();
            mLeDeviceListAdapter = new LeDeviceListAdapter(HomeActivity.this, mScanner.getDeviceStore().getDeviceList());
            binding.scandevicelistView.setAdapter(mLeDeviceListAdapter);
            binding.scandevicelistView.setCacheColorHint(0);
            binding.scandevicelistView.setOnItemClickListener(deviceListItemClickListener);
            // Smart Vision searches filter by name in onDeviceFound instead of limiting the scanner
            if (smartDeviceTypeSelected.get() != 5 && !TextUtils.isEmpty(validSN)) {
                mScanner.onDestroy();
                mScanner = null;
                mScanner = new BluetoothLeScanner("HomeActivity", this, getApplicationContext(), true, SPreferences.getIsLimitLocation(getApplicationContext()));
                mScanner.setSpecificDeviceNameForScanning(validSN);
            }
            if (!TextUtils.isEmpty(validMAC)) {
                mScanner.onDestroy();
                mScanner = null;
                mScanner = new BluetoothLeScanner("HomeActivity", this, getApplicationContext(), true, SPreferences.getIsLimitLocation(getApplicationContext()));
                mScanner.setSpecificMacAddressForScanning(validMAC);
            }
            if (!mScanner.isScanning())
                mScanner.startScanDevice(-1, true, scanType);
        } else
            waitForBluetoothOn(scanType);
    }

    /**
     * Polls once a second by re-posting itself until Bluetooth is on and LE is supported, then
     * starts the scan. Polling stops when the activity is finishing, and a tick that finds
     * mScanner null does nothing and schedules no further tick.
     */
    private void waitForBluetoothOn(ScanType scanType) {
        handler.postDelayed(() -> {
            try {
                if (!isFinishing()) {
                    boolean isBluetoothOn = BluetoothUtils.isBluetoothOn(getApplicationContext());
                    boolean isBluetoothLeSupported = BluetoothUtils.isBluetoothLeSupported(getApplicationContext());
                    if (isBluetoothOn && isBluetoothLeSupported) {
                        if (mScanner != null) {
                            smartDeviceList.clear();
                            mScanner.getDeviceStore().clear();
                            mLeDeviceListAdapter = new LeDeviceListAdapter(HomeActivity.this, mScanner.getDeviceStore().getDeviceList());
                            binding.scandevicelistView.setAdapter(mLeDeviceListAdapter);
                            binding.scandevicelistView.setCacheColorHint(0);
                            binding.scandevicelistView.setOnItemClickListener(deviceListItemClickListener);
                            if (!mScanner.isScanning())
                                mScanner.startScanDevice(-1, true, scanType);
                        }
                    } else {
                        waitForBluetoothOn(scanType);
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }, 1000);

    }

    /**
     * Reads both Bluetooth states before the optional prompt, so the result never reflects a
     * change the prompt causes.
     */
    private boolean checkBluetooth(boolean isRequestToEnable) {
        boolean isBluetoothOn = BluetoothUtils.isBluetoothOn(getApplicationContext());
        boolean isBluetoothLeSupported = BluetoothUtils.isBluetoothLeSupported(getApplicationContext());
        if (isRequestToEnable)
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(this);
        return isBluetoothOn && isBluetoothLeSupported;
    }

    @Override
    public void stopDeviceScan() {
        if (mScanner != null) {
            mScanner.onDestroy();
            mScanner = null;
        }
    }

    // 0 = no filter, 1 = Smart Device, 2 = Brivotec, 3 = Wellington, 4 = Nexo, 5 = Smart Vision
    private AtomicInteger smartDeviceTypeSelected = new AtomicInteger(0);
    /**
     * Holds at most one device: onDeviceFound adds the first match and afterwards overwrites index
     * 0, and the search dialog and clearFilter empty it before a new filter applies.
     */
    private List<SmartDevice> smartDeviceList = new ArrayList<>();
    /**
     * Starts at construction time, so results arriving within 700 ms of the activity being created
     * are dropped as well.
     */
    private long deviceFoundTime = System.currentTimeMillis();

    @Override
    public synchronized void onDeviceFound(final BluetoothLeScanner bluetoothLeScanner, final BluetoothLeDeviceStore bluetoothLeDeviceStore, final SmartDevice device, final Context context, boolean isReconnect, SmartDeviceModel smartDeviceModel) {
        long diffFoundTime = System.currentTimeMillis() - deviceFoundTime;
        long differenceInMilliSeconds = Math.abs(TimeUnit.MILLISECONDS.toMillis(diffFoundTime));
        if (differenceInMilliSeconds > 700) {
            deviceFoundTime = System.currentTimeMillis();
        } else {
            return;
        }

        runOnUiThread(() -> {
            try {
                setProgressBarIndeterminateVisibility(false);

                try {
                    if (mLeDeviceListAdapter != null && bluetoothLeDeviceStore != null) {
                        // Type 1 keeps a smart device whose trimmed address equals the MAC filter,
                        // type 2 a Brivotec device whose name starts with the serial filter or
                        // whose address equals it, and types 3 and 5 a Wellington or retail-eye
                        // device whose name starts with the serial filter. Type 4 has no branch
                        // here, so the full store is shown and any narrowing comes only from the
                        // scanner's own name filter.
                        if (smartDeviceTypeSelected.get() == 1) {
                            for (SmartDevice smartDevice : bluetoothLeDeviceStore.getDeviceList()) {
                                if (smartDevice.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE) {
                                    if (smartDevice.getAddress().trim().equalsIgnoreCase(filterSmartDeviceMACAddress)) {
                                        if (smartDeviceList.isEmpty())
                                            smartDeviceList.add(smartDevice);
                                        else
                                            smartDeviceList.set(0, smartDevice);
                                    }
                                }
                            }
                            mLeDeviceListAdapter.updateArrayListData(smartDeviceList);
                        } else if (smartDeviceTypeSelected.get() == 2) {
                            for (SmartDevice smartDevice : bluetoothLeDeviceStore.getDeviceList()) {
                                if (smartDevice.getBLEType() == SmartDevice.BLETYPE.BRIVOTEC_DEVICE) {
                                    if (smartDevice.getName().trim().startsWith(filterSmartDeviceSN) || smartDevice.getAddress().trim().equalsIgnoreCase(filterSmartDeviceSN)) {
                                        if (smartDeviceList.isEmpty())
                                            smartDeviceList.add(smartDevice);
                                        else
                                            smartDeviceList.set(0, smartDevice);
                                    }
                                }
                            }
                            mLeDeviceListAdapter.updateArrayListData(smartDeviceList);
                        } else if (smartDeviceTypeSelected.get() == 3) {
                            for (SmartDevice smartDevice : bluetoothLeDeviceStore.getDeviceList()) {
                                if (smartDevice.getBLEType() == SmartDevice.BLETYPE.WELLINGTON_DEVICE) {
                                    if (smartDevice.getName().trim().startsWith(filterSmartDeviceSN)) {
                                        if (smartDeviceList.isEmpty())
                                            smartDeviceList.add(smartDevice);
                                        else
                                            smartDeviceList.set(0, smartDevice);
                                    }
                                }
                            }
                            mLeDeviceListAdapter.updateArrayListData(smartDeviceList);
                        } else if (smartDeviceTypeSelected.get() == 5) {
                            for (SmartDevice smartDevice : bluetoothLeDeviceStore.getDeviceList()) {
                                if (smartDevice.getBLEType() == SmartDevice.BLETYPE.RETAIL_EYE_DEVICE) {
                                    if (smartDevice.getName().trim().startsWith(filterSmartDeviceSN)) {
                                        if (smartDeviceList.isEmpty())
                                            smartDeviceList.add(smartDevice);
                                        else
                                            smartDeviceList.set(0, smartDevice);
                                    }
                                }
                            }
                            mLeDeviceListAdapter.updateArrayListData(smartDeviceList);
                        } else if (smartDeviceTypeSelected.get() == 5) {
                            for (SmartDevice smartDevice : bluetoothLeDeviceStore.getDeviceList()) {
                                if (smartDevice.getBLEType() == SmartDevice.BLETYPE.RETAIL_EYE_DEVICE) {
                                    if (smartDevice.getName().trim().equalsIgnoreCase(filterSmartDeviceSN)) {
                                        if (smartDeviceList.isEmpty())
                                            smartDeviceList.add(smartDevice);
                                        else
                                            smartDeviceList.set(0, smartDevice);
                                    }
                                }
                            }
                            mLeDeviceListAdapter.updateArrayListData(smartDeviceList);
                        } else {
                            mLeDeviceListAdapter.updateArrayListData(bluetoothLeDeviceStore.getDeviceList());
                        }

                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }

            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }

        });
    }

    /**
     * A completed scan only hides the progress indicator; the list keeps the last devices shown.
     */
    @Override
    public void onScanFinished(final BluetoothLeScanner bluetoothLeScanner, final BluetoothLeDeviceStore bluetoothLeDeviceStore, final Context context, final boolean isReconnect) {
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean isReconnect, int errorCode) {
        Intent intent = new Intent("action_ble_error");
        intent.putExtra("key_ble_error", errorCode);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        MyBugfender.Log.d(TAG, "Scanning issue found sending broadcast for scanning UI.");
        stopScanProcess();
    }

    private void stopScanProcess() {
        runOnUiThread(() -> setProgressBarIndeterminateVisibility(false));
    }

    @Override
    public void update(String status) {
        // display message in bottom of screen
        setProgressBarIndeterminateVisibility(false);

        if (status == null)
            status = "";

        binding.virtualHubStatus.setText(status);
        setVHSyncEnabled(binding.virtualHubStatus.getText().toString().contains(WAITING_FOR_NEXT_EXECUTION));
    }

    /**
     * Enabled gives the button a fixed purple background and disabled a grey one; the colour and
     * the enabled flag always change together.
     */
    private void setVHSyncEnabled(boolean enable) {
        vhSyncNow.setBackgroundColor(enable ? Color.parseColor("#280051") : Color.GRAY);
        vhSyncNow.setEnabled(enable);
    }

    /**
     * Pull-to-refresh clears the current device store, keeps the spinner up for one second and
     * then rescans with the active serial and MAC filters, so a filtered search survives a
     * refresh.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            runOnUiThread(() -> {
                binding.swipeRefreshscandeviceWidget.setRefreshing(true);

                if (mScanner != null) {
                    mScanner.getDeviceStore().clear();
                }

                setProgressBarIndeterminateVisibility(true);

                handler.postDelayed(() -> {
                    binding.swipeRefreshscandeviceWidget.setRefreshing(false);
                    showScanList("Scanning", ScanType.SmartDevices, filterSmartDeviceSN, filterSmartDeviceMACAddress);
                }, 1000);
            });
        }
    };

    /**
     * Opens the dashboard for the tapped device. Because && binds tighter than ||, the guard
     * passes for any user with factory setup, provisioning or diagnostics access, and for a
     * Supervisor only when the device is a SmartTagAON. The chosen device is handed to the next
     * screen through the static Utils.smartDeviceForDashboardActivity, and the config-tab scan is
     * stopped before navigating.
     */
    private AdapterView.OnItemClickListener deviceListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int savePosition, long l) {
            runOnUiThread(() -> {
                if (scrollView != null) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                    scrollView.pageScroll(ScrollView.FOCUS_UP);
                }

                boolean factoryTestModuleAccess = SPreferences.getFactorySetupModuleAccess(getApplicationContext()) || SPreferences.getProvisionDeviceModuleAccess(getApplicationContext()) || SPreferences.getDeviceDiagnosticsModuleAccess(getApplicationContext());

                SmartDevice smartDevice = mLeDeviceListAdapter.getItem(savePosition);

                if ((factoryTestModuleAccess || SPreferences.getRoleName(getApplicationContext()).equalsIgnoreCase("Supervisor") && smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagAON) && smartDevice != null) {
                    if (smartDevice.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE) {
                        stopBLEScan();
                        Utils.smartDeviceForDashboardActivity = smartDevice;

                        // A Supervisor with a SmartTagAON goes to the new dashboard only if
                        // Utils.hasDeviceAccess accepts the device address; everyone else reaching
                        // this branch gets the standard dashboard.
                        if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagAON && SPreferences.getRoleName(getApplicationContext()).equalsIgnoreCase("Supervisor")) {
                            if (Utils.hasDeviceAccess(getApplicationContext(), smartDevice.getAddress())) {
                                Intent intent = new Intent(HomeActivity.this, NewDashBoardActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(HomeActivity.this, language.get("NoAccessToConnectToDevice", "No access to connect to device"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Intent intent = new Intent(HomeActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                        }
                    } else if (smartDevice.getBLEType() == SmartDevice.BLETYPE.WELLINGTON_DEVICE) {
                        Toast.makeText(HomeActivity.this, String.format(language.get("NoConfigurationAvailableForSmartDevice", "No permission to connect to %s device because no configuration available."), "Wellington"), Toast.LENGTH_LONG).show();
                    } else if (smartDevice.getBLEType() == SmartDevice.BLETYPE.THINC_DEVICE) {
                        Toast.makeText(HomeActivity.this, String.format(language.get("NoConfigurationAvailableForSmartDevice", "No permission to connect to %s device because no configuration available."), "Thinc Beacon"), Toast.LENGTH_LONG).show();
                    } else if (smartDevice.getBLEType() == SmartDevice.BLETYPE.BRIVOTEC_DEVICE) {
                        stopBLEScan();
                        Utils.smartDeviceForDashboardActivity = smartDevice;

                        Intent intent = new Intent(HomeActivity.this, BrivotecDashboardActivity.class);
                        startActivity(intent);
                    } else if (smartDevice.getBLEType() == SmartDevice.BLETYPE.RETAIL_EYE_DEVICE) {
                        stopBLEScan();
                        Utils.smartDeviceForDashboardActivity = smartDevice;

                        Intent intent = new Intent(HomeActivity.this, REDashboardActivity.class);
                        startActivity(intent);
                    }  else if (smartDevice.getBLEType() == SmartDevice.BLETYPE.RETAIL_EYE_DEVICE) {
                        Toast.makeText(HomeActivity.this, String.format(language.get("NoConfigurationAvailableForSmartDevice", "No permission to connect to %s device because no configuration available."), "Smart Vision"), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(HomeActivity.this, language.get("NoPermissionToConnectDevice", "No permission to connect to device"), Toast.LENGTH_LONG).show();
                }
            });
        }
    };

    /**
     * Repeats the last kind of outlet load: ALL requests a partial reload of the plain list and
     * OUTLET_NAME re-runs the name search on the current query. Nothing runs once homeActivity is
     * cleared or the activity is finishing.
     */
    public void onDataRefresh() {
        try {
            if (homeActivity != null && !isFinishing()) {
                if (findType == FindType.ALL)
                    StartRefreshStoreData(false);
                else if (findType == FindType.OUTLET_NAME)
                    searchOutletByName(null);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Non-null while a list refresh is pending or running; StartRefreshStoreData uses it to allow
     * one task at a time, and onClearSearch refuses to clear while it is set.
     */
    private AsyncTaskRefreshStoreData asyncTask_RefreshStoreData = null;

    /**
     * FullRefresh true replaces the outlet adapter and false updates the existing one in place.
     * The start is posted to the UI thread because AsyncTask execution and the guard field must be
     * handled there, and a request made while a task is already pending is dropped.
     */
    public synchronized void StartRefreshStoreData(boolean FullRefresh) {
        if (homeActivity != null && binding.outletListView != null && !homeActivity.isFinishing()) {
            runOnUiThread(() -> {
                if (asyncTask_RefreshStoreData == null) {
                    asyncTask_RefreshStoreData = new AsyncTaskRefreshStoreData(FullRefresh);
                    asyncTask_RefreshStoreData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "RefreshStoreData");
                }
            });
        }
    }

    /**
     * cancel(true) makes AsyncTask run onCancelled instead of onPostExecute, so the field that
     * onPostExecute would reset is cleared here.
     */
    private synchronized void StopRefreshStoreData() {
        if (asyncTask_RefreshStoreData != null && !(asyncTask_RefreshStoreData.isCancelled())) {
            asyncTask_RefreshStoreData.cancel(true);
            asyncTask_RefreshStoreData = null;
        }
    }

    private class AsyncTaskRefreshStoreData extends AsyncTask<String, String, List<SqLiteStoreModel>> {

        private boolean FullRefresh = false;
        private long count = 0L;
        private String searchQuery;

        AsyncTaskRefreshStoreData(boolean FullRefresh) {
            this.FullRefresh = FullRefresh;
            // Captures the search box text when the task is created; the background step reads
            // this copy, so typing afterwards does not change how this refresh runs.
            searchQuery = binding.searchPanelLayout.edtSearchView.getQuery().toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected List<SqLiteStoreModel> doInBackground(String... params) {
            try {
                if (homeActivity != null && binding.outletListView != null && !homeActivity.isFinishing()) {
                    SqLiteStoreModel sqLiteStoreModel = new SqLiteStoreModel();
                    count = sqLiteStoreModel.count(getApplicationContext());

                    if (smStoreModelList != null && smStoreModelList.size() == 0 && TextUtils.isEmpty(searchQuery))
                        return sqLiteStoreModel.list(getApplicationContext(), MAX_RECORD_SHOW);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<SqLiteStoreModel> storeModelList) {
            super.onPostExecute(storeModelList);

            setProgressBarIndeterminateVisibility(false);

            try {
                if (homeActivity != null && binding.outletListView != null && !homeActivity.isFinishing()) {
                    refreshOutletDownloaded(count);

                    if (storeModelList != null && smStoreModelList != null && smStoreModelList.size() == 0 && TextUtils.isEmpty(searchQuery)) {
                        // The first loaded list creates and binds the adapter; later loads replace
                        // it on a full refresh or update its data in place on a partial one.
                        if (storeListAdapter == null) {
                            storeListAdapter = new StoreListAdapter(storeModelList, getApplicationContext(), HomeActivity.this);
                            binding.outletListView.setAdapter(storeListAdapter);
                        } else {
                            if (FullRefresh) {
                                storeListAdapter = new StoreListAdapter(storeModelList, getApplicationContext(), HomeActivity.this);
                                binding.outletListView.setAdapter(storeListAdapter);
                            } else
                                storeListAdapter.updateArrayListData(storeModelList);
                        }
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
            // Cleared last so any later StartRefreshStoreData call can start a new task, including
            // after an exception above was logged.
            asyncTask_RefreshStoreData = null;
        }
    }

    /**
     * Validates that an asset serial was typed, showing an info dialog with a single OK button
     * when it is empty, and otherwise looks the cooler up through getCoolerById.
     */
    public void handleGet(View view) {
        if (TextUtils.isEmpty(binding.assetSerialTxt.getText())) {
            AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
            alertDialog.setTitle(language.get("Info", "Info"));
            alertDialog.setMessage(language.get("EnterSerialNumber", "Enter Serial Number"));
            // Setting OK Button
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                }
            });
            alertDialog.show();
            return;
        }
        getCoolerById(binding.assetSerialTxt.getText().toString());
    }


    /**
     * Blank search text shows an info dialog and changes nothing. Otherwise the find type becomes
     * OUTLET_NAME, so onDataRefresh repeats the search, and the query is searched by outlet name
     * or code.
     */
    public void searchOutletByName(View view) {
        if (TextUtils.isEmpty(binding.searchPanelLayout.edtSearchView.getQuery())) {
            AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
            alertDialog.setTitle(language.get("Info", "Info"));
            alertDialog.setMessage(language.get("PleaseWriteSomethingToStartSearch", "Please write something to start search"));
            // Setting OK Button
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                }
            });
            alertDialog.show();
            return;
        }
        findType = FindType.OUTLET_NAME;
        Utils.hideSoftKeyboard(view);
        StartSearchLocation(binding.searchPanelLayout.edtSearchView.getQuery().toString());
    }

    /**
     * Refused with a toast while either outlet task is running. Emptying smStoreModelList is what
     * lets the refresh task load the plain list again, because that task loads rows only when this
     * list is empty.
     */
    public void onClearSearch(View view) {
        if (asyncTask_SearchLocation != null || asyncTask_RefreshStoreData != null) {
            Toast.makeText(HomeActivity.this, language.get("OutletLoadingInProcessPleaseWait", "Outlet Loading inProcess, Please wait."), Toast.LENGTH_LONG).show();
            return;
        }
        Utils.hideSoftKeyboard(view);
        if (smStoreModelList != null)
            smStoreModelList.clear();
        findType = FindType.ALL;
        StartRefreshStoreData(true);
    }

    /**
     * Holds the current search results. The search task assigns it from its background thread and
     * the UI reads it; while it is non-empty, the plain-list refresh leaves the outlet list alone.
     */
    private List<SqLiteStoreModel> smStoreModelList = new ArrayList<>();

    private AsyncTaskSearchLocation asyncTask_SearchLocation = null;

    /**
     * Runs at most one search at a time: a second request while one is pending shows a toast and
     * is not queued.
     */
    private synchronized void StartSearchLocation(final String SearchText) {
        if (HomeActivity.homeActivity != null && !HomeActivity.homeActivity.isFinishing()) {
            runOnUiThread(() -> {
                if (asyncTask_SearchLocation == null) {
                    asyncTask_SearchLocation = new AsyncTaskSearchLocation(SearchText);
                    asyncTask_SearchLocation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "SearchLocation");
                } else {
                    Toast.makeText(HomeActivity.this, language.get("OutletSearchingInProcessPleaseWait", "Outlet Searching inProcess, Please wait."), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private synchronized void StopSearchLocation() {
        if (asyncTask_SearchLocation != null && !(asyncTask_SearchLocation.isCancelled())) {
            asyncTask_SearchLocation.cancel(true);
            asyncTask_SearchLocation = null;
        }
    }

    /**
     * Searches outlets in SQLite and shows a non-cancelable progress dialog meanwhile. The result
     * list is emptied in onPreExecute on the UI thread before the background query replaces it.
     */
    private class AsyncTaskSearchLocation extends AsyncTask<String, String, List<SqLiteStoreModel>> {

        private String query = "";
        private ProgressDialog progressDialog = null;

        AsyncTaskSearchLocation(String SearchText) {
            this.query = SearchText;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HomeActivity.this);
            progressDialog.setMessage(language.get("Searching", "Searching") + "...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            smStoreModelList.clear();
        }

        @Override
        protected List<SqLiteStoreModel> doInBackground(String... params) {
            try {
                if (homeActivity != null && !homeActivity.isFinishing()) {
                    SqLiteStoreModel sqLiteStoreModel = new SqLiteStoreModel();
                    // escape quotes so the search text stays inside the SQL string literal
                    String escapedQuery = query.replace("'", "''");
                    // For the query "park" this builds StoreName LIKE '%park%' OR OutletCode LIKE
                    // '%park%', matching the text anywhere in either column, with at most
                    // MAX_RECORD_SHOW rows returned.
                    String whereClause = "StoreName" + " LIKE '%" + escapedQuery + "%'" +
                            " OR " +
                            "OutletCode" + " LIKE '%" + escapedQuery + "%'";

                    smStoreModelList = sqLiteStoreModel.list(HomeActivity.this, MAX_RECORD_SHOW, whereClause, new String[0]);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
            // Returns the field instead of a local, so on an exception the list is the one emptied
            // in onPreExecute and the UI shows "No outlet found".
            return smStoreModelList;
        }

        @Override
        protected void onPostExecute(List<SqLiteStoreModel> modelList) {
            super.onPostExecute(modelList);
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
            try {
                // An empty result shows a toast and still replaces the adapter, which clears the
                // list on screen. The results are shown only when an adapter already exists from
                // an earlier plain load.
                if (smStoreModelList != null && homeActivity != null && smStoreModelList != null && !homeActivity.isFinishing()) {
                    if (smStoreModelList.size() == 0) {
                        Toast.makeText(HomeActivity.this, language.get("NoOutletFound", "No outlet found"), Toast.LENGTH_LONG).show();
                    }
                    if (storeListAdapter != null) {
                        storeListAdapter = new StoreListAdapter(smStoreModelList, getApplicationContext(), HomeActivity.this);
                        binding.outletListView.setAdapter(storeListAdapter);
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
            asyncTask_SearchLocation = null;
        }
    }


    /**
     * Opens the code scanner with a viewfinder of screen width / 1.5 by screen height / 2.1; on a
     * 1080 x 2400 screen that is 720 x 1142 pixels after int truncation. Height is passed before
     * width, and the scan returns under SCANNER_ASSET_SERIAL_RESULT.
     */
    public void handleScanner(View v) {
        Utils.hideSoftKeyboard(v);
        int width = (int) (getResources().getDisplayMetrics().widthPixels / 1.5f);
        int height = (int) (getResources().getDisplayMetrics().heightPixels / 2.1f);
        CodeScannerUtils.startCodeScanner(this, SCANNER_ASSET_SERIAL_RESULT, 0, height, width,
                "BARCODES_QR_CODE_MODE", true, false, AutoFocusMode.CONTINUOUS,
                -1, language.get("BarcodeQRMessage", "Place a Barcode or QR inside rectangle to scan it."));
    }

    /**
     * True when at least one installed activity resolves the intent; MATCH_DEFAULT_ONLY restricts
     * matches to activities that accept CATEGORY_DEFAULT, the ones startActivity can launch.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * START: SEARCH SMART DEVICE DIALOGUE
     */
    private static final int SEARCH_SMART_DEVICE_RESULT = 21;
    private DialogSearchSmartDeviceBinding searchSmartDeviceBinding;

    /**
     * Shows the device search dialog. The type picked in the radio group is held in a local
     * AtomicInteger (a mutable holder the lambdas can capture) and copied into
     * smartDeviceTypeSelected only when Search succeeds, so changing the radio and cancelling
     * leaves the active type unchanged. With no type active yet, type 1 is preselected.
     */
    private void searchSmartDevice() {

        searchSmartDeviceBinding = DataBindingUtil.inflate(LayoutInflater.from(HomeActivity.this), R.layout.dialog_search_smart_device, null, false);
        final Dialog alertDialog = new Dialog(HomeActivity.this, R.style.WideDialog);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(searchSmartDeviceBinding.getRoot());

        AtomicInteger deviceType = new AtomicInteger(this.smartDeviceTypeSelected.get());
        if (deviceType.get() == 0)    //InSigma Selected as default selection
            deviceType.set(1);

        updateSearchDialogUI(deviceType.get());

        searchSmartDeviceBinding.rgSmartDeviceType.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == searchSmartDeviceBinding.rdInsigma.getId()) {
                deviceType.set(1);
            } else if (i == searchSmartDeviceBinding.rdBrivotec.getId()) {
                deviceType.set(2);
            } else if (i == searchSmartDeviceBinding.rdWellington.getId()) {
                deviceType.set(3);
            } else if (i == searchSmartDeviceBinding.rdNexo.getId()) {
                deviceType.set(4);
            } else if (i == searchSmartDeviceBinding.rdRetailEye.getId()) {
                deviceType.set(5);
            }
            updateSearchDialogUI(deviceType.get());
        });

        searchSmartDeviceBinding.btnScanBarcode.setOnClickListener(v -> {
            if (deviceType.get() == 0) {
                Toast.makeText(HomeActivity.homeActivity, language.get("SelectDeviceType", "Please select device type"), Toast.LENGTH_SHORT).show();
            } else {
                searchSDViaBarcode();
            }
        });

        searchSmartDeviceBinding.btnCancel.setText(language.get("CANCEL", "Cancel"));
        searchSmartDeviceBinding.btnCancel.setOnClickListener(v -> {
            // Cancel drops both serial and MAC filters and hides the filter label but keeps the
            // selected device type and does not restart the scan.
            filterSmartDeviceSN = "";
            filterSmartDeviceMACAddress = "";
            binding.txtSearchSmartDevice.setText("");
            binding.txtSearchSmartDevice.setVisibility(View.GONE);
            Common.hideSoftKeyboard(searchSmartDeviceBinding.edtSearchSerialNumber);
            alertDialog.dismiss();
        });

        searchSmartDeviceBinding.btnSearch.setOnClickListener(v -> {
            String input = searchSmartDeviceBinding.edtSearchSerialNumber.getText().toString();
            // Each type turns the input into a scanner filter: type 3 uses it as a name prefix and
            // scans only when Utils.characterCount reports at least 5 characters, type 1 converts
            // the serial into a formatted MAC, type 2 uses it as a MAC, type 4 as a device name,
            // and type 5 normalizes it into a retail-eye serial. The dialog closes after every
            // branch except an invalid type 1 serial.
            if (!TextUtils.isEmpty(input)) {
                smartDeviceList.clear();
                smartDeviceTypeSelected.set(deviceType.get());
                if (smartDeviceTypeSelected.get() == 3) {
                    filterSmartDeviceSN = input;
                    filterSmartDeviceMACAddress = "";

                    if (Utils.characterCount(input) >= 5)
                        showScanList("HomeActivity", ScanType.SmartDevices, filterSmartDeviceSN, filterSmartDeviceMACAddress);

                    binding.txtSearchSmartDevice.setVisibility(View.VISIBLE);
                    binding.txtSearchSmartDevice.setText(language.get("CurrentFilter", "Current Filter") + ": " + filterSmartDeviceSN);
                    Common.hideSoftKeyboard(searchSmartDeviceBinding.edtSearchSerialNumber);
                    alertDialog.dismiss();
                } else if (smartDeviceTypeSelected.get() == 1) {
                    // A result of 0 from Utils.isNaN rejects the input and keeps the dialog open;
                    // any other result is parsed with Long.parseLong and mapped to a MAC through
                    // Utils.getSerialToMac.
                    if (Utils.isNaN(input) == 0) {
                        Toast.makeText(HomeActivity.homeActivity, language.get("EnterValidSerialNumber", "Please enter valid serial number"), Toast.LENGTH_SHORT).show();
                    } else {
                        filterSmartDeviceSN = "";
                        String MACAddress = Utils.getSerialToMac(Long.parseLong(input));
                        filterSmartDeviceMACAddress = Utils.getMacFormat(MACAddress.toUpperCase());

                        showScanList("HomeActivity", ScanType.SmartDevices, filterSmartDeviceSN, filterSmartDeviceMACAddress);

                        binding.txtSearchSmartDevice.setVisibility(View.VISIBLE);
                        binding.txtSearchSmartDevice.setText(language.get("CurrentFilter", "Current Filter") + ": " + input);
                        Common.hideSoftKeyboard(searchSmartDeviceBinding.edtSearchSerialNumber);
                        alertDialog.dismiss();
                    }
                } else if (smartDeviceTypeSelected.get() == 2) {
                    filterSmartDeviceSN = "";
                    filterSmartDeviceMACAddress = input;

                    showScanList("HomeActivity", ScanType.SmartDevices, filterSmartDeviceSN, filterSmartDeviceMACAddress);

                    binding.txtSearchSmartDevice.setVisibility(View.VISIBLE);
                    binding.txtSearchSmartDevice.setText(language.get("CurrentFilter", "Current Filter") + ": " + input);
                    Common.hideSoftKeyboard(searchSmartDeviceBinding.edtSearchSerialNumber);
                    alertDialog.dismiss();
                }  else if (smartDeviceTypeSelected.get() == 4) {
                    filterSmartDeviceSN = input;
                    filterSmartDeviceMACAddress = "";

                    showScanList("HomeActivity", ScanType.SmartDevices, filterSmartDeviceSN, filterSmartDeviceMACAddress);

                    binding.txtSearchSmartDevice.setVisibility(View.VISIBLE);
                    binding.txtSearchSmartDevice.setText(language.get("CurrentFilter", "Current Filter") + ": " + input);
                    Common.hideSoftKeyboard(searchSmartDeviceBinding.edtSearchSerialNumber);
                    alertDialog.dismiss();
                }else if (smartDeviceTypeSelected.get() == 5) {
                    filterSmartDeviceSN = input.trim();
                    filterSmartDeviceMACAddress = "";

                    // Retail-eye input is rebuilt as the SingleCamAONRE prefix plus its last six
                    // characters: a 12-character entry starting with the prefix, or any entry of
                    // six or more characters, such as "AB12345678", becomes prefix + "345678". The
                    // scan is started with an empty serial so the scanner is not name-limited, and
                    // onDeviceFound matches names against this filter. Input shorter than six
                    // characters keeps the trimmed text as the filter and shows a toast.
                    if (input.startsWith(SmartDeviceType.SingleCamAONRE.getSerialNumberPrefix()) && input.trim().length() == 12) {
                        input = SmartDeviceType.SingleCamAONRE.getSerialNumberPrefix()+input.trim().substring(input.trim().length() - 6);
                        filterSmartDeviceSN = input;
                        showScanList("HomeActivity", ScanType.SmartDevices,"", filterSmartDeviceMACAddress);
                    } else if (input.trim().length() >= 6) {
                        input = SmartDeviceType.SingleCamAONRE.getSerialNumberPrefix() + input.trim().substring(input.trim().length() - 6);
                        filterSmartDeviceSN = input;
                        showScanList("HomeActivity", ScanType.SmartDevices,"", filterSmartDeviceMACAddress);
                    }else {
                        Toast.makeText(HomeActivity.homeActivity, language.get("EnterCorrectInput", "Please enter correct input"), Toast.LENGTH_LONG).show();
                        showScanList("HomeActivity", ScanType.SmartDevices,"", filterSmartDeviceMACAddress);
                    }
                    
                    binding.txtSearchSmartDevice.setVisibility(View.VISIBLE);
                    binding.txtSearchSmartDevice.setText(language.get("CurrentFilter", "Current Filter") + ": " + filterSmartDeviceSN);
                    Common.hideSoftKeyboard(searchSmartDeviceBinding.edtSearchSerialNumber);
                    alertDialog.dismiss();
                }else {
                    Toast.makeText(HomeActivity.homeActivity, language.get("SelectDeviceType", "Please select device type"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(HomeActivity.homeActivity, language.get("EnterCorrectInput", "Please enter correct input"), Toast.LENGTH_SHORT).show();
            }
        });

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Syncs the dialog to a device type: checks its radio button, switches the keyboard to digits
     * for type 1 serials or text otherwise, and shows the localized hint for that type. Nothing
     * happens before the dialog binding exists.
     */
    private void updateSearchDialogUI(int deviceType) {
        if (searchSmartDeviceBinding != null) {
            if (deviceType == 1) {
                searchSmartDeviceBinding.rdInsigma.setChecked(true);
                searchSmartDeviceBinding.edtSearchSerialNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                searchSmartDeviceBinding.txtInstruction.setText(language.get("SearchSmartDeviceBasedOnMatchingSerial", "Note: You can search only with Smart Device SN."));
            } else if (deviceType == 2) {
                searchSmartDeviceBinding.rdBrivotec.setChecked(true);
                searchSmartDeviceBinding.edtSearchSerialNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                searchSmartDeviceBinding.txtInstruction.setText(language.get("SearchBrivotecBasedOnMatchingMACAddress", "Note: You can search only with Brivotec Device MACAddress."));
            } else if (deviceType == 3) {
                searchSmartDeviceBinding.rdWellington.setChecked(true);
                searchSmartDeviceBinding.edtSearchSerialNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                searchSmartDeviceBinding.txtInstruction.setText(language.get("SearchWellingtonBasedOnMatchingDeviceName", "Note: You can search Wellington devices based on matching Device Name."));
            } else if (deviceType == 4) {
                searchSmartDeviceBinding.edtSearchSerialNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                searchSmartDeviceBinding.txtInstruction.setText(language.get("SearchNexoBasedOnMatchingDeviceName", "Note: You can search Nexo devices based on matching Device MACAddress."));
            } else if (deviceType == 5) {
                searchSmartDeviceBinding.rdRetailEye.setChecked(true);
                searchSmartDeviceBinding.edtSearchSerialNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                searchSmartDeviceBinding.txtInstruction.setText(language.get("SearchSmartVisionBasedOnMatchingDeviceName", "Note: You can search Smart Vision devices based on matching Device Name."));
            }
        }
    }

    /**
     * Same scanner call as handleScanner, but the viewfinder is screen width / 1.5 by screen
     * height / 1.5, 720 x 1600 on a 1080 x 2400 screen, and the result comes back under
     * SEARCH_SMART_DEVICE_RESULT.
     */
    private void searchSDViaBarcode() {
        int width = (int) (getResources().getDisplayMetrics().widthPixels / 1.5f);
        int height = (int) (getResources().getDisplayMetrics().heightPixels / 1.5f);
        CodeScannerUtils.startCodeScanner(this, SEARCH_SMART_DEVICE_RESULT, 0, height, width,
                "BARCODES_QR_CODE_MODE", true, false, AutoFocusMode.CONTINUOUS,
                -1, language.get("SmartDeviceSNBarcodeMessage", "Place a Smart Device SN Barcode inside rectangle to scan it"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, getClass().getSimpleName() + " onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        if (getLocationUtils != null)
            getLocationUtils.onActivityResult(requestCode, resultCode, intent);
        if (checkPermission != null)
            checkPermission.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case SEARCH_SMART_DEVICE_RESULT:
                if (resultCode == Activity.RESULT_OK) {
                    // A scanned device serial is only written into the dialog's input field and
                    // both filters are cleared; the user still taps Search to apply it. A
                    // cancelled scan shows a "Barcode not scanned" toast.
                    String barcodeVal = intent.getStringExtra("SCAN_RESULT");
                    if (searchSmartDeviceBinding != null) {
                        searchSmartDeviceBinding.edtSearchSerialNumber.setText(barcodeVal);
                    }
                    filterSmartDeviceSN = "";
                    filterSmartDeviceMACAddress = "";
                } else
                    barcodeNotScanned();
                break;

            case SCANNER_ASSET_SERIAL_RESULT:
                if (resultCode == Activity.RESULT_OK) {
                    // A scanned asset serial is shown in the serial field and looked up at once; a
                    // cancelled asset scan does nothing.
                    String barcodeVal = intent.getStringExtra("SCAN_RESULT");
                    binding.assetSerialTxt.setText(barcodeVal);
                    MyBugfender.Log.d(TAG, "QR OR Barcode Scanned Asset Serial : " + barcodeVal);
                    getCoolerById(binding.assetSerialTxt.getText().toString());
                }
                break;
            // For this request code only the result code is reported, as a sent or cancelled
            // toast.
            case 2222:
                Toast.makeText(this, resultCode == Activity.RESULT_OK ? "Feedback sent" : "Feedback cancelled", Toast.LENGTH_SHORT).show();
                break;

        }

    }

    private void barcodeNotScanned() {
        Toast.makeText(HomeActivity.this, language.get("BarcodeNotScanned", "Barcode not scanned"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks up a cooler in SQLite by asset serial and opens the store details screen for the first
     * match, destroying any active scanner first. An empty serial or no match shows an info dialog
     * instead.
     */
    public void getCoolerById(String coolerAssetSerial) {
        if (coolerAssetSerial.isEmpty()) {
            AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
            alertDialog.setTitle(language.get("Info", "Info"));
            alertDialog.setMessage(language.get("ProvideAssetSerial", "Please provide asset serial #."));
            // Setting OK Button
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                }
            });
            alertDialog.show();
            return;
        }

        SqLiteCoolerModel sqLiteCoolerModel = new SqLiteCoolerModel();
        // escape quotes so the serial stays inside the SQL string literal
        String escapedSerial = coolerAssetSerial.replace("'", "''");
        // The SUBSTR term compares the part of CoolerId before "---": for "ABC123---7" INSTR gives
        // 7 and SQLite's SUBSTR from position 0 returns 7 - 1 = 6 characters, "ABC123". Without
        // "---" the length + 1 makes SUBSTR return the whole id. The serial also matches CoolerId,
        // TechnicalId or equipmentNumber exactly.
        String whereClause = "SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = " + "'" + escapedSerial + "'" + " OR " +
                "CoolerId = '" + escapedSerial + "' OR TechnicalId = '" + escapedSerial + "' OR equipmentNumber = '" + escapedSerial + "'";

        Log.e(TAG, "getCoolerById: whereClause => " + whereClause);

        List<SqLiteCoolerModel> coolerList = sqLiteCoolerModel.list(HomeActivity.this, 0, whereClause, new String[0]);

        if (!coolerList.isEmpty()) {
            if (mScanner != null) {
                mScanner.onDestroy();
                mScanner = null;
            }

            SqLiteCoolerModel coolerModel = coolerList.get(0);
            Intent intent = new Intent(HomeActivity.this, StoreDetailsActivity.class);
            // Passes the matched cooler's store id with the serial as typed and isManual false to
            // the details screen.
            intent.putExtra("storeId", coolerModel.getStoreId());
            intent.putExtra("assetSerial", coolerAssetSerial);
            intent.putExtra("isManual", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
            alertDialog.setTitle(language.get("Info", "Info"));
            alertDialog.setMessage(language.get("NoCoolerFound", "No Cooler found"));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Row cap for both the plain outlet list and outlet search queries.
     */
    private static final int MAX_RECORD_SHOW = 1000;

    /**
     * Option Menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem mnuDatabase = menu.findItem(R.id.action_db_backup);
        if (mnuDatabase != null)
            mnuDatabase.setVisible(false);

        MenuItem menuItem = menu.findItem(R.id.enable_disable_logging);

        // The logging item's title shows the action that a tap will perform, so it reads "Disable"
        // while local logs are on.
        if (SPreferences.isLocalLogsEnable(this)) {
            menuItem.setTitle(language.get("DisableDebugging", "Disable Debugging"));
        } else {
            menuItem.setTitle(language.get("EnableDebugging", "Enable Debugging"));
        }

        menu.findItem(R.id.test_and_verify).setTitle(language.get("TestAndVerify", "Test And Verify"));
        menu.findItem(R.id.action_raw_log).setTitle(language.get("RawLogs", "Raw Logs"));
        menu.findItem(R.id.action_re_verification).setTitle(language.get("SmartVisionVerification", "Smart Vision Verification"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("UserFeedback", "User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("Logout", "Logout"));
        mnuDatabase = menu.findItem(R.id.action_test);
        if (mnuDatabase != null)
            mnuDatabase.setVisible(false);

        final MenuItem menuItemVHConfig = menu.findItem(R.id.action_vh_config);
        menuItemVHConfig.setTitle(language.get("VHConfig", "VH Config"));
        final MenuItem menuItemConfig = menu.findItem(R.id.action_config);
        menuItemConfig.setTitle(language.get("Config", "Config"));

        if (SPreferences.getRoleName(getApplicationContext()).equalsIgnoreCase("Supervisor")) {
            menuItemVHConfig.setVisible(false);
            menuItemConfig.setVisible(false);
        }

        MenuItem menuItemSearch = menu.findItem(R.id.action_search_device);
        if (menuItemSearch != null) {
            int index = lastTabSelected.getId();
            if (index == R.id.img_configTab)
                menuItemSearch.setVisible(true);
            else
                menuItemSearch.setVisible(false);
        }
        return true;
    }

    private static final String KEY_FROM_VERIFICATION = "key_from_verification";
    /**
     * Static handle to the live instance, set in onCreate and cleared in finishActivity;
     * background tasks and dialogs use it to detect that the screen is gone.
     */
    public static HomeActivity homeActivity = null;

    /**
     * Opens the retail-eye tutorial with KEY_FROM_VERIFICATION set to true.
     */
    private void ReVerification() {
        final Intent intent = new Intent(HomeActivity.this, RETutorialActivity.class);
        intent.putExtra(KEY_FROM_VERIFICATION, true);
        startActivity(intent);
    }

    /**
     * Opens the RE SDK test screen.
     */
    private void Test() {
        final Intent intent = new Intent(HomeActivity.this, RESDKActivity.class);
        startActivity(intent);
    }

    /**
     * Initializes the multi-fix library and loads its static configuration (server URL, client
     * code, token, user name, firmware folder, app and device details, Wi-Fi MAC) before launching
     * its barcode screen, which reads these values. The test-and-verify menu item repeats the same
     * setup with the from-test-and-verify flag set to true.
     */
    private void fixDevices() {
        MultiFixInit.INSTANCE.init(this);

        JVMField.setBaseUrl(Config.getBaseURL(HomeActivity.this, SPreferences.getPrefix_Index(HomeActivity.this)));
        JVMField.setClientCode(SPreferences.getClientCode(HomeActivity.this));
        JVMField.setBdToken(SPreferences.getBdToken(HomeActivity.this));
        JVMField.setUserName(SPreferences.getUserName(HomeActivity.this));
        JVMField.setDfuFileBaseFolder(Constants.getBaseFolder(HomeActivity.this));
        JVMField.setAppName(getString(R.string.application_name));
        JVMField.setAppVersion("6.6.2");
        JVMField.setAppVersionCode(String.valueOf(537));
        JVMField.setOsName(AppInfoUtils.getOSVersion());
        JVMField.setDeviceManufacturer(AppInfoUtils.getDeviceManufacturer());
        JVMField.setDeviceModel(AppInfoUtils.getDeviceModel());
        JVMField.setGwMac(Utils.getWIFIMacAddress(HomeActivity.this));
        JVMField.setFromTestAndVerify(false);
        JVMField.setPackageName("com.melreTia.main");

        Intent intent = new Intent(HomeActivity.this, ScanBarcode.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        final Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);

        int id = item.getItemId();

        if (id == R.id.action_vh_config) {
            startActivity(intent);
            return true;
        } else if (id == R.id.action_config) {
            Intent config = new Intent(HomeActivity.this, ConfigActivity.class);
            config.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(config);
        } else if (id == R.id.action_raw_log) {
            startActivity(new Intent(this, RawLogsActivity.class));
        } else if (id == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (id == R.id.action_db_backup) {
            Utils.copyDBToLocal(HomeActivity.this);
        } else if (id == R.id.action_test) {
            Test();
        } else if (id == R.id.action_re_verification) {
            ReVerification();
        } else if (id == R.id.action_logout) {
            // Logout asks for confirmation first; Yes runs doLogout, which needs a network
            // connection.
            com.melreTia.utils.Utils.displayAlertDialog(this, false, language.get("Logout", "Logout"), language.get("DoYouWantToLogout", "Do you want to Logout?"), language.get("YES", "Yes"), (dialog, which) -> doLogout(), language.get("NO", "No").toUpperCase());
        } else if (id == R.id.action_VHStart) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ovte.VH.Start.Action"));
        } else if (id == R.id.action_VHStop) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ovte.VH.Stop.Action"));
        } else if (id == R.id.action_ServiceStop) {
            getApplicationContext().stopService(new Intent(this, UploadDataService.class));
        } else if (id == R.id.action_search_device) {
            searchSmartDevice();
        } else if (id == R.id.test_and_verify) {
            MultiFixInit.INSTANCE.init(this);

            JVMField.setBaseUrl(Config.getBaseURL(HomeActivity.this, SPreferences.getPrefix_Index(HomeActivity.this)));
            JVMField.setClientCode(SPreferences.getClientCode(HomeActivity.this));
            JVMField.setBdToken(SPreferences.getBdToken(HomeActivity.this));
            JVMField.setUserName(SPreferences.getUserName(HomeActivity.this));
            JVMField.setDfuFileBaseFolder(Constants.getBaseFolder(HomeActivity.this));
            JVMField.setAppName(getString(R.string.application_name));
            JVMField.setAppVersion("6.6.2");
            JVMField.setAppVersionCode(String.valueOf(537));
            JVMField.setOsName(AppInfoUtils.getOSVersion());
            JVMField.setDeviceManufacturer(AppInfoUtils.getDeviceManufacturer());
            JVMField.setDeviceModel(AppInfoUtils.getDeviceModel());
            JVMField.setGwMac(Utils.getWIFIMacAddress(HomeActivity.this));
            JVMField.setFromTestAndVerify(true);
            JVMField.setPackageName("com.melreTia.main");

            Intent testAndVerifyIntent = new Intent(HomeActivity.this, ScanBarcode.class);
            startActivity(testAndVerifyIntent);
        } else if (id == R.id.enable_disable_logging) {
            // Toggles local log capture through LogController and updates this item's title
            // immediately, without waiting for the menu to be prepared again.
            Log.d(TAG, "onOptionsItemSelected: Log Status => " + SPreferences.isLocalLogsEnable(this));

            if (SPreferences.isLocalLogsEnable(this)) {
                LogController.stopLogging(this);
                item.setTitle(language.get("EnableDebugging", "Enable Debugging"));
            } else {
                LogController.startLogging(this);
                item.setTitle(language.get("DisableDebugging", "Disable Debugging"));
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Active device-name filter for scans and for matching in onDeviceFound; empty means no name
     * filter.
     */
    private String filterSmartDeviceSN = "";
    /**
     * Active MAC filter; a non-empty value makes showScanList build a scanner limited to that
     * address.
     */
    private String filterSmartDeviceMACAddress = "";

    /**
     * Resets every device filter and the selected type to 0, so onDeviceFound shows the whole
     * store, destroys the scanner and starts an unfiltered scan after the one-second spinner.
     */
    public void clearFilter() {
        filterSmartDeviceSN = "";
        filterSmartDeviceMACAddress = "";
        binding.txtSearchSmartDevice.setText("");
        binding.txtSearchSmartDevice.setVisibility(View.GONE);
        if (mScanner != null) {
            mScanner.onDestroy();
            mScanner = null;
        }
        smartDeviceList.clear();
        smartDeviceTypeSelected.set(0);
        binding.swipeRefreshscandeviceWidget.setRefreshing(true);
        handler.postDelayed(() -> {
            binding.swipeRefreshscandeviceWidget.setRefreshing(false);
            showScanList("HomeActivity", ScanType.SmartDevices, "", "");
        }, 1000);
    }

    /**
     * Without a network connection an alert is shown and nothing is sent; otherwise the logout
     * request runs on the thread pool.
     */
    private synchronized void doLogout() {
        if (Utils.isNetworkAvailable(this)) {
            new AsyncDoLogout().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Common.showAlertDialog(this, language.get("CheckInternet", "Please check your internet connection and try again."), null, false);
        }
    }

    private class AsyncDoLogout extends AsyncTask<Void, Void, HttpModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(null);
        }

        @Override
        protected HttpModel doInBackground(Void... params) {
            String baseURL = Config.getBaseURL(getApplicationContext(), SPreferences.getPrefix_Index(getApplicationContext()));
            VHApiCallbackImpl oLApiCallback = new VHApiCallbackImpl(baseURL, HomeActivity.this);
            Map<String, String> logoutParams = new HashMap<>();
            logoutParams.put("bdToken", SPreferences.getBdToken(getApplicationContext()));
            logoutParams.put("userName", SPreferences.getUserName(getApplicationContext()));

            return oLApiCallback.callLogout(Config.getBaseURL(getApplicationContext(), SPreferences.getPrefix_Index(getApplicationContext())) + "controllers/mobileV2/bd/logout", logoutParams);
        }

        @Override
        protected void onPostExecute(HttpModel HttpModel) {
            super.onPostExecute(HttpModel);
            dismissProgress();

            // Local logout happens only when the server call returned a result; with null the
            // progress dialog closes and the user stays signed in.
            if (HttpModel != null) {
                try {
                    logout();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        }
    }

    /**
     * Sets the logout, stop and unauthorized-login preferences, broadcasts stop actions for the
     * login manager and the virtual hub, then tears down through finishActivity. The navigation is
     * posted with zero delay so it runs after the current message finishes; it clears the task
     * stack and opens the login screen only if the activity is not already finishing.
     */
    private void logout() {
        SPreferences.setIsUnauthorizedLoginRequired(this, true);
        SPreferences.setIsLogout(HomeActivity.this, true);
        SPreferences.setIsStop(HomeActivity.this, true);

        LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(new Intent("com.melreTia.manager.StopLoginAction"));
        LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(new Intent("ovte.VH.Stop.Action"));

        finishActivity();

        handler.postDelayed(() -> {
            dismissProgress();
            if (!isFinishing()) {
                Intent intentVH = new Intent(HomeActivity.this, Login.class);
                intentVH.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentVH);
                finish();
            }
        }, 0);
    }
}
