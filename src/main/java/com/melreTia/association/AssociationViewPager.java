/*
 * Guides the pairing of smart devices to the doors of a cooler record, either for all doors at
 * once or, in update mode, for a single door. Pager pages report each chosen device through local
 * broadcasts. The receiver stores the serial, type and derived MAC for each door and moves the
 * swipe-locked pager forward. On upload, a background request carries every door's data. On a
 * successful reply each door gets a local row, and its matching unassigned device is moved into
 * the white list. Update mode follows the same path for one door, and every path ends by returning
 * to the home screen.
 */
package com.melreTia.association;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.association.adapter.ViewPagerAdapter;
import com.melreTia.association.model.AssociationResponseModel;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.R;
import com.melreTia.main.databinding.AssociationViewPagerLayoutBinding;
import com.melreTia.main.databinding.VisionAssociationPopUpBinding;
import com.melreTia.main.home.HomeActivity;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.melreTia.utils.DialogUtils;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The doorNumber field has two meanings. In new-association mode it is the number of doors to pair
 * (1 to 3); in update mode it is the single door being re-paired. Pages only change from code, so
 * the broadcast receiver below is what advances the flow.
 */
public class AssociationViewPager extends BaseActivity {
    private static final String TAG = "AssociationViewPager";
    /**
     * Local broadcast actions. The receiver registers for the first four. FILTER_DEVICE_ACTION is
     * only sent from here, after a barcode scan, and this class does not listen for it.
     */
    public static final String DOOR_CHANGE_ACTION = "com.melreTia.association.DOOR_CHANGE_ACTION";
    public static final String UPLOAD_ASSOCIATION_ACTION = "com.melreTia.association.UPLOAD_ASSOCIATION_ACTION";
    public static final String FINISH_ASSOCIATION_ACTION = "com.melreTia.association.FINISH_ASSOCIATION_ACTION";
    public static final String UPDATE_ASSOCIATION_ACTION = "com.melreTia.association.UPDATE_ASSOCIATION_ACTION";
    public static final String FILTER_DEVICE_ACTION = "com.melreTia.association.FILTER_DEVICE_ACTION";

    private ViewPagerAdapter adapter;
    private AssociationViewPagerLayoutBinding binding;
    /**
     * Cooler id from the launching intent, cut at the first "---"; e.g. "C10---T7" becomes "C10".
     * It stays empty when the intent id is empty.
     */
    private String baseCoolerId = "";
    private int doorNumber = 0;
    private boolean isNeedToUpdateAssociation = false;//false = Association | true = update association
    private LocalBroadcastManager broadcastManager = null;
    /**
     * Per-door cooler ids sent to the server, set in onCreate from baseCoolerId. Door 1 keeps it,
     * and doors 2 and 3 append "_2" and "_3". With base "C10" and three doors they are "C10",
     * "C10_2" and "C10_3". Doors not in use stay empty.
     */
    private String coolerIdOne = "";
    private String coolerIdTwo = "";
    private String coolerIdThree = "";
    /**
     * Per-door device serials from the page broadcasts. They must be decimal numbers, because each
     * is parsed with Long.parseLong to derive the MAC.
     */
    private String deviceIdOne = "";
    private String deviceIdTwo = "";
    private String deviceIdThree = "";
    /**
     * Per-door device types; each is saved as the tag type of that door's local row.
     */
    private String deviceTypeOne = "";
    private String deviceTypeTwo = "";
    private String deviceTypeThree = "";
    /**
     * Per-door MACs, always derived from the matching serial rather than received directly.
     */
    private String macAddressOne = "";
    private String macAddressTwo = "";
    private String macAddressThree = "";
    /**
     * MAC derived from the last scanned barcode, upper-cased; reset to empty when the scan is not
     * a valid serial.
     */
    private String scanMacAddress = "";
    /**
     * Cooler row passed in by the launcher; the source of ids, store, type and controller data for
     * every row saved here.
     */
    private SqLiteCoolerModel sqLiteCoolerModel = null;
    /**
     * Parent asset id from the intent; used only by saveReplaceAssociation when the passed row is
     * itself a child.
     */
    private int parentAssetId = 0;
    /**
     * Icons indexed by 0-based tab position, so only positions 0 to 2 are valid. The black set
     * marks the active door and the grey set marks the others.
     */
    private final int[] tabEnableList = {R.drawable.ic_black_door_1,
            R.drawable.ic_black_door_2, R.drawable.ic_black_door_3};
    private final int[] tabDisableList = {R.drawable.ic_grey_door_1,
            R.drawable.ic_grey_door_2, R.drawable.ic_grey_door_3};

    /**
     * Single receiver for the four registered actions. Each branch reads its extras and updates
     * the per-door fields shared with the upload, update and summary code.
     */
    private BroadcastReceiver localBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (DOOR_CHANGE_ACTION.equalsIgnoreCase(intent.getAction())) {
                    // Door numbers are 1-based. A missing extra gives 0, which stores nothing but
                    // still moves the pager to page 0 below.
                    int currentDoorNumber = intent.getIntExtra("key_door_number", 0);
                    if (currentDoorNumber == 1) {
                        deviceIdOne = intent.getStringExtra("key_device_id");
                        deviceTypeOne = intent.getStringExtra("key_device_type");
                        // MAC derivation: serial text, then a long, then the Utils MAC conversion,
                        // then a formatted string. A null or non-numeric serial throws
                        // NumberFormatException, which this receiver does not catch.
                        macAddressOne = Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(deviceIdOne)));
                        // Doors one and two are also written to preferences, which onCreate and
                        // finishAssociationProcess clear; door three is kept only in its field.
                        SPreferences.setDoorOneMac(context, macAddressOne);
                    } else if (currentDoorNumber == 2) {
                        deviceIdTwo = intent.getStringExtra("key_device_id");
                        deviceTypeTwo = intent.getStringExtra("key_device_type");
                        macAddressTwo = Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(deviceIdTwo)));
                        SPreferences.setDoorTwoMac(context, macAddressTwo);
                    } else if (currentDoorNumber == 3) {
                        deviceIdThree = intent.getStringExtra("key_device_id");
                        deviceTypeThree = intent.getStringExtra("key_device_type");
                        macAddressThree = Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(deviceIdThree)));
                    }
                    // Pages are 0-based while doors are 1-based, so
                    // setCurrentItem(currentDoorNumber) opens the next door: finishing door 1
                    // shows page 1 (door 2). Door 3 is the last page, so it is excluded. Update
                    // mode has one page and never advances.
                    if (!isNeedToUpdateAssociation && currentDoorNumber < 3) {
                        binding.viewPager.setCurrentItem(currentDoorNumber);
                        setTabIconChange(currentDoorNumber, false);
                    }
                } else if (UPLOAD_ASSOCIATION_ACTION.equalsIgnoreCase(intent.getAction())) {
                    // The slot comes from the activity's doorNumber, not from an extra. This
                    // action therefore carries the device of the last door, e.g. door 2 when
                    // pairing two doors.
                    if (doorNumber == 1) {
                        deviceIdOne = intent.getStringExtra("key_device_id");
                        deviceTypeOne = intent.getStringExtra("key_device_type");
                        macAddressOne = Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(deviceIdOne)));
                    } else if (doorNumber == 2) {
                        deviceIdTwo = intent.getStringExtra("key_device_id");
                        deviceTypeTwo = intent.getStringExtra("key_device_type");
                        macAddressTwo = Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(deviceIdTwo)));
                    } else if (doorNumber == 3) {
                        deviceIdThree = intent.getStringExtra("key_device_id");
                        deviceTypeThree = intent.getStringExtra("key_device_type");
                        macAddressThree = Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(deviceIdThree)));
                    }
                    // Proceed sends all doors to the server; Terminate leaves for the home screen
                    // without sending anything.
                    CommonUtils.successDialog(AssociationViewPager.this,
                            language.get("Confirmation", "Confirmation"),
                            language.get("YouWantProceed", "Do you want proceed?"),
                            language.get("Proceed", "Proceed"),
                            (dialog, which) -> {
                                dialog.dismiss();
                                uploadAssociation();
                            }, language.get("Terminate", "Terminate"), (dialog, which) -> {
                                dialog.dismiss();
                                finishAssociationProcess();
                            });
                } else if (FINISH_ASSOCIATION_ACTION.equalsIgnoreCase(intent.getAction())) {
                    finishAssociationProcess();
                } else if (UPDATE_ASSOCIATION_ACTION.equalsIgnoreCase(intent.getAction()) && isNeedToUpdateAssociation) {
                    // Here the door comes from the extra, and the device goes straight to
                    // updateAssociation with no confirmation dialog.
                    int currentDoorNumber = intent.getIntExtra("key_door_number", 0);
                    String deviceId = intent.getStringExtra("key_device_id");
                    String deviceType = intent.getStringExtra("key_device_type");
                    String macAddress = Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(deviceId)));
                    updateAssociation(deviceId, deviceType, macAddress, currentDoorNumber);
                }
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.association_view_pager_layout);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        // The version text in the subtitle is cosmetic. A lookup failure only prints the stack
        // trace and leaves the subtitle unchanged.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            binding.toolBarLayout.subTitle.setText(String.format("v%s", versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Door MACs in preferences outlive the activity, so they are cleared before a new run
        // starts.
        SPreferences.setDoorOneMac(AssociationViewPager.this, "");
        SPreferences.setDoorTwoMac(AssociationViewPager.this, "");
        Intent intent = getIntent();
        if (intent != null) {
            // In new mode this is the door count, and in update mode the door being replaced; it
            // defaults to 1.
            doorNumber = intent.getIntExtra("key_door_number", 1);
            // The extras bundle and the cooler parcelable are required, because the getCoolerId
            // call below dereferences the model without a null check.
            sqLiteCoolerModel = intent.getExtras().getParcelable("key_cooler_id");
            isNeedToUpdateAssociation = intent.getBooleanExtra("key_update_association", false);
            parentAssetId = intent.getIntExtra("key_parent_asset_id", 0);
            String coolerId = sqLiteCoolerModel.getCoolerId();
            if (!TextUtils.isEmpty(coolerId)) {
                // Composite ids joined by "---" keep only their first part, e.g. "C10---T7" gives
                // "C10".
                if (coolerId.contains("---")) {
                    baseCoolerId = sqLiteCoolerModel.getCoolerId().split("---")[0];
                } else {
                    baseCoolerId = coolerId;
                }
            }
        }

        // Created here so the options menu can start a scan at any time; released in onDestroy.
        barcodeScannerManager = new BarcodeScannerManager(this, this);

        // New-mode ids for every door up to the count. In update mode, the ids for doors 2 and 3
        // are overridden below.
        if (doorNumber == 1) {
            coolerIdOne = baseCoolerId;
        } else if (doorNumber == 2) {
            coolerIdOne = baseCoolerId;
            coolerIdTwo = baseCoolerId + "_" + 2;
        } else if (doorNumber == 3) {
            coolerIdOne = baseCoolerId;
            coolerIdTwo = baseCoolerId + "_" + 2;
            coolerIdThree = baseCoolerId + "_" + 3;
        }

        // ViewPager treats limits below 1 as 1, so the neighbouring pages are still created.
        binding.viewPager.setOffscreenPageLimit(0);
        adapter = new ViewPagerAdapter(this, getSupportFragmentManager(), isNeedToUpdateAssociation, doorNumber);
        binding.viewPager.setAdapter(adapter);
        // Builds one tab per adapter page, replacing any existing tabs, and installs a
        // tab-selected listener. setUntouchableTab must come after this call so that the listener
        // is removed.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        registerLocationBroadCastReceiver();
        // With swiping locked and tabs disabled, only the setCurrentItem calls in this class
        // change pages.
        binding.viewPager.setSwipeLocked(true);
        setUntouchableTab();
        // The tab count depends on the adapter, so each label is guarded against a missing tab.
        if (binding.tabLayout.getTabAt(0) != null) {
            binding.tabLayout.getTabAt(0).setText(language.get("Door", "Door") + " " + 1);
        }
        if (binding.tabLayout.getTabAt(1) != null) {
            binding.tabLayout.getTabAt(1).setText(language.get("Door", "Door") + " " + 2);
        }
        if (binding.tabLayout.getTabAt(2) != null) {
            binding.tabLayout.getTabAt(2).setText(language.get("Door", "Door") + " " + 3);
        }

        if (isNeedToUpdateAssociation) {
            // Showing only one tab and load respected fragment
            if (doorNumber == 1) {
                coolerIdOne = baseCoolerId;
                binding.tabLayout.getTabAt(0).view.setVisibility(View.VISIBLE);
                binding.viewPager.setCurrentItem(0);
                setTabIconChange(0, true);
            } else if (doorNumber == 2) {
                // Parent asset id 0 means the passed row is the parent (door 1) row, so door 2's
                // id is derived from it. Otherwise the passed row is already the door-2 child and
                // its id is used as is. E.g. parent "C10" gives "C10_2", and child "C10_2" stays
                // "C10_2".
                if (sqLiteCoolerModel != null) {
                    if (sqLiteCoolerModel.getParentAssetId() == 0) {
                        coolerIdTwo = baseCoolerId + "_" + 2;
                    } else {
                        coolerIdTwo = baseCoolerId;
                    }
                }
                // These calls expect at least doorNumber tabs, since they skip the null checks
                // used above.
                binding.tabLayout.getTabAt(0).view.setVisibility(View.GONE);
                binding.tabLayout.getTabAt(1).view.setVisibility(View.VISIBLE);
                binding.viewPager.setCurrentItem(1);
                setTabIconChange(1, true);
            } else if (doorNumber == 3) {
                // Same parent/child rule as door 2, with the "_3" suffix.
                if (sqLiteCoolerModel != null) {
                    if (sqLiteCoolerModel.getParentAssetId() == 0) {
                        coolerIdThree = baseCoolerId + "_" + 3;
                    } else {
                        coolerIdThree = baseCoolerId;
                    }
                }
                binding.tabLayout.getTabAt(0).view.setVisibility(View.GONE);
                binding.tabLayout.getTabAt(1).view.setVisibility(View.GONE);
                binding.tabLayout.getTabAt(2).view.setVisibility(View.VISIBLE);
                binding.viewPager.setCurrentItem(2);
                setTabIconChange(2, true);
            }
        } else {
            // Hiding the tabs of doors that are not used
            if (doorNumber == 1 && binding.tabLayout.getTabAt(1) != null) {
                binding.tabLayout.getTabAt(1).view.setVisibility(View.GONE);
            }
            if (doorNumber == 2 && binding.tabLayout.getTabAt(2) != null) {
                binding.tabLayout.getTabAt(2).view.setVisibility(View.GONE);
            }
            // New mode always starts on door 1, so tab 0 is black and the rest are grey.
            setTabIconChange(0, false);
        }

        // Relabels the last door's tab with the same text set above; nothing happens when that tab
        // is missing.
        if (doorNumber == 1) {
            if (binding.tabLayout.getTabAt(0) != null) {
                binding.tabLayout.getTabAt(0).setText(language.get("Door", "Door") + " " + 1);
            }
        } else if (doorNumber == 2) {
            if (binding.tabLayout.getTabAt(1) != null) {
                binding.tabLayout.getTabAt(1).setText(language.get("Door", "Door") + " " + 2);
            }
        } else if (doorNumber == 3) {
            if (binding.tabLayout.getTabAt(2) != null) {
                binding.tabLayout.getTabAt(2).setText(language.get("Door", "Door") + " " + 3);
            }
        }
        // The toolbar back arrow asks for confirmation instead of closing, like the back key.
        binding.toolBarLayout.toolbar.setNavigationOnClickListener(v -> cancelAssociationPopUp());
    }

    // Restricts the click option in the tab layout, so pages change only from code
    private void setUntouchableTab() {
        // Removes the listener that setupWithViewPager installed, so selecting a tab no longer
        // moves the pager.
        binding.tabLayout.clearOnTabSelectedListeners();
        // getTouchables returns the tab views that can be touched; disabling them blocks taps.
        for (View v : binding.tabLayout.getTouchables()) {
            v.setEnabled(false);
        }
    }

    /**
     * This tab layout icon image will be used to display the door image in setup process
     *
     * @param doorNumber : Selected tab position
     * @param isDirectTab(boolean): if isDirectTab = true, only the tab at doorNumber gets the enabled icon,
     *                             otherwise the tab at doorNumber is enabled and all others are shown disabled
     */
    private synchronized void setTabIconChange(int doorNumber, boolean isDirectTab) {
        if (isDirectTab) {
            if (binding.tabLayout.getTabAt(doorNumber) != null) {
                binding.tabLayout.getTabAt(doorNumber).setIcon(ResourcesCompat.getDrawable(getResources(), tabEnableList[doorNumber], null));
            }
        } else {
            // Example with three tabs and doorNumber 1: tab 0 gets grey door 1, tab 1 black door 2
            // and tab 2 grey door 3. The loop runs over the actual tab count, so fewer tabs just
            // get fewer icons.
            for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                if (i == doorNumber) {
                    if (binding.tabLayout.getTabAt(i) != null) {
                        binding.tabLayout.getTabAt(i).setIcon(ResourcesCompat.getDrawable(getResources(), tabEnableList[i], null));
                    }
                } else {
                    if (binding.tabLayout.getTabAt(i) != null) {
                        binding.tabLayout.getTabAt(i).setIcon(ResourcesCompat.getDrawable(getResources(), tabDisableList[i], null));
                    }
                }
            }
        }


    }

    /**
     * One receiver with four filters. LocalBroadcastManager.unregisterReceiver drops every
     * registration of that receiver at once, so a single unregister call is enough.
     */
    private void registerLocationBroadCastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(localBroadCastReceiver, new IntentFilter(DOOR_CHANGE_ACTION));
        broadcastManager.registerReceiver(localBroadCastReceiver, new IntentFilter(UPLOAD_ASSOCIATION_ACTION));
        broadcastManager.registerReceiver(localBroadCastReceiver, new IntentFilter(FINISH_ASSOCIATION_ACTION));
        broadcastManager.registerReceiver(localBroadCastReceiver, new IntentFilter(UPDATE_ASSOCIATION_ACTION));

    }

    /**
     * The null check covers an onDestroy that runs before registration.
     */
    private void unregisterLocationBroadCastReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(localBroadCastReceiver);
        }
    }

    /**
     * Handle for the running single-door update request, disposed once it ends.
     */
    private Disposable updateAssociationDisposable = null;

    /**
     * Re-pairs one door: it picks that door's cooler id, sends a replace request off the main
     * thread and passes the reply to parseReplaceAssociationResponse. Without a network it shows a
     * dialog. Retry calls this method again with the same arguments, and Cancel leaves the flow.
     */
    private void updateAssociation(String deviceId, String deviceType, String macAddress, int doorNumber) {
        try {
            if (!Utils.isNetworkAvailable(this)) {
                dismissProgress();
                CommonUtils.errorDialog(this, language.get("CheckInternet", "Please check your internet connection and try again."), -1,
                        (dialog, which) -> {
                            dialog.dismiss();
                            // Progress is shown again before the retry, because the offline branch
                            // dismissed it.
                            showProgress("");
                            updateAssociation(deviceId, deviceType, macAddress, doorNumber);
                        }, language.get("RETRY", "Retry"), (dialog, which) -> {
                            dialog.dismiss();
                            finishAssociationProcess();
                        }, language.get("CANCEL", "Cancel"));
                return;
            }
            // A door outside 1 to 3 leaves the id empty, and the request is still sent with it.
            String coolerId = "";
            if (doorNumber == 1) {
                coolerId = coolerIdOne;
            } else if (doorNumber == 2) {
                coolerId = coolerIdTwo;
            } else if (doorNumber == 3) {
                coolerId = coolerIdThree;
            }
            // Copied into a final local for use inside the lambda below.
            final String finalCoolerId = coolerId;
            // subscribeOn runs the callable, and with it the blocking HTTP call, on the IO
            // scheduler. observeOn delivers the result on the main thread for the dialogs. The
            // final false is the single-door flag of the replace call.
            Single.fromCallable(() -> createUpdateAssociationRequest(finalCoolerId, deviceId, macAddress, doorNumber, false))
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<HttpModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Progress shows as soon as the request starts.
                            updateAssociationDisposable = d;
                            showProgress("");
                        }

                        @Override
                        public void onSuccess(HttpModel httpModel) {
                            updateAssociationDisposable();
                            parseReplaceAssociationResponse(httpModel, finalCoolerId, deviceId, deviceType, macAddress, doorNumber);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A null HttpModel from the request builder also arrives here, because
                            // RxJava 2 turns a null callable result into a NullPointerException.
                            // The user only sees the progress disappear.
                            updateAssociationDisposable();
                            dismissProgress();
                        }
                    });
        } catch (Exception e) {
            // Catches anything thrown while setting up the call; results are handled by the
            // observer.
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Builds a one-entry request list, e.g. [{CoolerId: "C10_2", Serial: <serial>, MacAddress:
     * <mac>, DoorNo: 2}], and performs the call synchronously. It runs inside the callable, so it
     * executes on the IO thread.
     */
    private HttpModel createUpdateAssociationRequest(String coolerId, String deviceId, String macAddress, int doorNumber, boolean isSingleDoor) {
        try {
            List<Map<String, Object>> requestParams = new ArrayList<>();
            Map<String, Object> paramOne = new HashMap<>();
            paramOne.put("CoolerId", coolerId);
            paramOne.put("Serial", deviceId);
            paramOne.put("MacAddress", macAddress);
            paramOne.put("DoorNo", doorNumber);
            requestParams.add(paramOne);
            // The client takes the server URL from preferences, and the same URL is passed again
            // to the call.
            VHApiCallbackImpl vhApiCallback = new VHApiCallbackImpl(SPreferences.getServerURL(this), this);
            return vhApiCallback.callReplaceUpdate(SPreferences.getServerURL(this), requestParams, isSingleDoor);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return null;
        }
    }

    /**
     * The local record is saved only when both the HTTP call and the response body report success.
     * The summary is shown for either body result, and as a failure when the HTTP call failed.
     */
    private void parseReplaceAssociationResponse(HttpModel httpModel, String coolerId, String deviceId,
                                                 String deviceType, String macAddress, int doorNumber) {
        try {
            if (httpModel != null && httpModel.isSuccess()) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, so the isSuccess call below then throws.
                // The catch at the end is reached and no summary is shown.
                AssociationResponseModel associationResponseModel = gson.fromJson(httpModel.getResponse(), AssociationResponseModel.class);
                if (associationResponseModel.isSuccess()) {
                    saveReplaceAssociation(sqLiteCoolerModel, associationResponseModel.getAssetIdList(), macAddress, deviceId, deviceType,
                            doorNumber);
                }
                dismissProgress();
                // Stored in fields because showAssociationSummary reads deviceId and coolerId in
                // update mode.
                this.deviceId = deviceId;
                this.coolerId = coolerId;
                showAssociationSummary(associationResponseModel.isSuccess());
            } else {
                dismissProgress();
                this.deviceId = deviceId;
                this.coolerId = coolerId;
                showAssociationSummary(false);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Derives the full id used for a door's local row from the passed row's id. Only ids holding
     * "---" change, and only for doors 2 and 3. "C10---T7" gives "C10---T7" for door 1,
     * "C10_2---T7_2" for door 2 and "C10_3---T7_3" for door 3. An id already ending in the door's
     * suffix on both sides is kept, so repeating the call gives the same result.
     */
    private synchronized String getFullCoolerId(SqLiteCoolerModel sqLiteCoolerModel, int doorNumber) {
        String dbCoolerId = sqLiteCoolerModel.getCoolerId();
        if (!TextUtils.isEmpty(dbCoolerId)) {
            // An id without "---" is returned unchanged for every door, e.g. "C10" stays "C10"
            // even for door 2.
            if (dbCoolerId.contains("---")) {
                String[] ids = dbCoolerId.split("---");
                if (doorNumber == 1) {
                    return dbCoolerId;
                } else if (doorNumber == 2) {
                    // Both parts must end with the suffix to be kept as they are; if only one
                    // does, both get it appended again. Only the first two parts are used.
                    if (ids[0].endsWith("_" + 2) && ids[1].endsWith("_" + 2)) {
                        return ids[0] + "---" + ids[1];
                    } else {
                        return ids[0] + "_" + 2 + "---" + ids[1] + "_" + 2;
                    }
                } else if (doorNumber == 3) {
                    if (ids[0].endsWith("_" + 3) && ids[1].endsWith("_" + 3)) {
                        return ids[0] + "---" + ids[1];
                    } else {
                        return ids[0] + "_" + 3 + "---" + ids[1] + "_" + 3;
                    }
                }
            }
        }
        // Reached for empty ids, ids without "---", and doors outside 1 to 3.
        return dbCoolerId;
    }


    /**
     * Reuses the stored row with the same full cooler id, or creates one. It takes the id of the
     * passed model only when that model is this door's own row (door 1 or a child). When the
     * passed model is a parent (parent asset id 0), doors above 1 become its children and the
     * controller is cleared. Otherwise the parent comes from the intent and the controller is
     * copied. The asset id is taken from the first returned id when one exists.
     */
    private synchronized void saveReplaceAssociation(SqLiteCoolerModel sqLiteCoolerModel, List<Integer> assetIdList, String macAddress,
                                                     String deviceId, String deviceType, int doorNumber) {
        // Looks up by the full door id, so a row already stored for this door is taken first;
        // otherwise a new model is filled.
        List<SqLiteCoolerModel> sqLiteCoolerModels = new SqLiteCoolerModel().load(getApplicationContext(),
                "CoolerId = ?", new String[]{getFullCoolerId(sqLiteCoolerModel, doorNumber)});
        SqLiteCoolerModel coolerModel = null;
        if (sqLiteCoolerModels != null && sqLiteCoolerModels.size() > 0) {
            coolerModel = sqLiteCoolerModels.get(0);
        }
        if (coolerModel == null) {
            coolerModel = new SqLiteCoolerModel();
        }
        if (sqLiteCoolerModel.getParentAssetId() != 0 || doorNumber == 1) {
            coolerModel.setId(sqLiteCoolerModel.getId());
        }
        coolerModel.setSmartDeviceSerial(deviceId);
        if (sqLiteCoolerModel.getParentAssetId() == 0) {
            if (doorNumber > 1) {
                coolerModel.setParentAssetId(sqLiteCoolerModel.getAssetId());
            }
            coolerModel.setControllerId("");
            coolerModel.setControllerType("");
            if (assetIdList != null && assetIdList.size() > 0) {
                coolerModel.setAssetId(assetIdList.get(0));
            }
        } else {
            coolerModel.setParentAssetId(parentAssetId);
            coolerModel.setControllerId(sqLiteCoolerModel.getControllerId());
            coolerModel.setControllerType(sqLiteCoolerModel.getControllerType());
            if (assetIdList != null && assetIdList.size() > 0) {
                coolerModel.setAssetId(assetIdList.get(0));
            }
        }
        coolerModel.setTypeOfCooler(sqLiteCoolerModel.getTypeOfCooler());
        coolerModel.setDoorNumber(doorNumber);
        coolerModel.setStoreId(sqLiteCoolerModel.getStoreId());
        coolerModel.setTagType(deviceType);
        coolerModel.setStatus("Assigned");
        // Same full id as the lookup above, so the saved row matches it.
        String coolerId = getFullCoolerId(sqLiteCoolerModel, doorNumber);
        coolerModel.setCoolerId(coolerId);
        coolerModel.setCoolerType(sqLiteCoolerModel.getCoolerType());
        coolerModel.setTechnicalId(sqLiteCoolerModel.getTechnicalId());
        coolerModel.setEquipmentNumber(sqLiteCoolerModel.getEquipmentNumber());
        coolerModel.setSmartDeviceMac(macAddress);
        coolerModel.save(this);
        // When the full id is composite, the device is white-listed under the first segment of the
        // passed row's raw id. E.g. "C10---T7" for door 2 gives "C10", not "C10_2". Otherwise the
        // full id itself is used.
        addUnassignedDeviceToWhiteList(macAddress, !TextUtils.isEmpty(coolerId) && coolerId.contains("---")
                                                        ? sqLiteCoolerModel.getCoolerId().split("---")[0] : coolerId);
    }

    /**
     * Disposes the update subscription if it is still live; calling it again after disposal does
     * nothing.
     */
    private void updateAssociationDisposable() {
        if (updateAssociationDisposable != null && !updateAssociationDisposable.isDisposed()) {
            updateAssociationDisposable.dispose();
        }
    }

    /**
     * Sends every door of a new association, with the same offline handling as updateAssociation.
     * The request is built and sent on the IO scheduler, and parseAssociationResponse handles the
     * reply on the main thread.
     */
    private void uploadAssociation() {
        try {
            if (!Utils.isNetworkAvailable(this)) {
                dismissProgress();
                CommonUtils.errorDialog(this, language.get("CheckInternet", "Please check your internet connection and try again."), -1,
                        (dialog, which) -> {
                            dialog.dismiss();
                            showProgress("");
                            uploadAssociation();
                        }, language.get("RETRY", "Retry"), (dialog, which) -> {
                            dialog.dismiss();
                            finishAssociationProcess();
                        }, language.get("CANCEL", "Cancel"));
                return;
            }
            // createAssociationRequest returns null in update mode or on failure, and RxJava 2
            // routes that to onError.
            Single.fromCallable(() -> createAssociationRequest())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<HttpModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept in its own field, separate from the update request handle.
                            uploadAssociationData = d;
                            showProgress("");
                        }

                        @Override
                        public void onSuccess(HttpModel httpModel) {
                            changePasswordDisposable();
                            parseAssociationResponse(httpModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            changePasswordDisposable();
                            dismissProgress();
                        }
                    });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }


    private Disposable uploadAssociationData = null;

    private void changePasswordDisposable() {
        if (uploadAssociationData != null && !uploadAssociationData.isDisposed()) {
            uploadAssociationData.isDisposed();
        }
    }

    /**
     * Builds one entry per door up to doorNumber, using the per-door fields filled by the
     * broadcasts. With two doors: [{CoolerId: "C10", DoorNo: 1, ...}, {CoolerId: "C10_2", DoorNo:
     * 2, ...}]. A door count outside 1 to 3 sends an empty list.
     */
    private HttpModel createAssociationRequest() {
        try {
            List<Map<String, Object>> requestParams = new ArrayList<>();
            // Passed as the last argument of the add call; it is never set to true here.
            boolean isSingleDoor_2 = false;
            // Update mode builds nothing and falls through to return null.
            if (!isNeedToUpdateAssociation) {
                if (doorNumber == 1) {
                    Map<String, Object> paramOne = new HashMap<>();
                    paramOne.put("CoolerId", coolerIdOne);
                    paramOne.put("Serial", deviceIdOne);
                    paramOne.put("MacAddress", macAddressOne);
                    paramOne.put("DoorNo", 1);
                    requestParams.add(paramOne);
                } else if (doorNumber == 2) {
                    Map<String, Object> paramOne = new HashMap<>();
                    paramOne.put("CoolerId", coolerIdOne);
                    paramOne.put("Serial", deviceIdOne);
                    paramOne.put("MacAddress", macAddressOne);
                    paramOne.put("DoorNo", 1);
                    requestParams.add(paramOne);

                    Map<String, Object> paramTwo = new HashMap<>();
                    paramTwo.put("CoolerId", coolerIdTwo);
                    paramTwo.put("Serial", deviceIdTwo);
                    paramTwo.put("MacAddress", macAddressTwo);
                    paramTwo.put("DoorNo", 2);
                    requestParams.add(paramTwo);
                } else if (doorNumber == 3) {
                    Map<String, Object> paramOne = new HashMap<>();
                    paramOne.put("CoolerId", coolerIdOne);
                    paramOne.put("Serial", deviceIdOne);
                    paramOne.put("MacAddress", macAddressOne);
                    paramOne.put("DoorNo", 1);
                    requestParams.add(paramOne);

                    Map<String, Object> paramTwo = new HashMap<>();
                    paramTwo.put("CoolerId", coolerIdTwo);
                    paramTwo.put("Serial", deviceIdTwo);
                    paramTwo.put("MacAddress", macAddressTwo);
                    paramTwo.put("DoorNo", 2);
                    requestParams.add(paramTwo);

                    Map<String, Object> paramThree = new HashMap<>();
                    paramThree.put("CoolerId", coolerIdThree);
                    paramThree.put("Serial", deviceIdThree);
                    paramThree.put("MacAddress", macAddressThree);
                    paramThree.put("DoorNo", 3);
                    requestParams.add(paramThree);

                }

                VHApiCallbackImpl vhApiCallback = new VHApiCallbackImpl(SPreferences.getServerURL(this), this);
                // The door count is sent along with the list.
                return vhApiCallback.callAddAssociationV2(SPreferences.getServerURL(this), requestParams, doorNumber, isSingleDoor_2);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * Reply handler for the new-association upload. On HTTP success with a successful body, it
     * saves door 1 with saveAssociationOne and doors 2 and 3 with saveAssociation. It then updates
     * the type of every cooler with the same cooler type. The summary follows for either body
     * result. An HTTP failure shows the status code and body instead.
     */
    private synchronized void parseAssociationResponse(HttpModel httpModel) {
        if (httpModel != null) {
            try {
                if (httpModel.isSuccess()) {
                    Gson gson = new Gson();
                    AssociationResponseModel associationResponseModel = gson.fromJson(httpModel.getResponse(), AssociationResponseModel.class);
                    if (associationResponseModel.isSuccess()) {
                        if (doorNumber == 1) {
                            saveAssociationOne(sqLiteCoolerModel, macAddressOne, deviceIdOne, deviceTypeOne);
                            // doorNumber is passed as typeOfCooler, so every cooler of the same
                            // CoolerType gets TypeOfCooler set to the door count, e.g. 3 for a
                            // three-door pairing.
                            updateTypeOfCoolerForSameCoolerType(sqLiteCoolerModel, doorNumber);
                        } else if (doorNumber == 2) {
                            saveAssociationOne(sqLiteCoolerModel, macAddressOne, deviceIdOne, deviceTypeOne);
                            // Doors 2 and 3 take their asset ids from the same returned list, at
                            // index door minus 1.
                            saveAssociation(sqLiteCoolerModel, associationResponseModel.getAssetIdList(), macAddressTwo, deviceIdTwo, deviceTypeTwo, 2);
                            updateTypeOfCoolerForSameCoolerType(sqLiteCoolerModel, doorNumber);
                        } else if (doorNumber == 3) {
                            saveAssociationOne(sqLiteCoolerModel, macAddressOne, deviceIdOne, deviceTypeOne);
                            saveAssociation(sqLiteCoolerModel, associationResponseModel.getAssetIdList(), macAddressTwo, deviceIdTwo, deviceTypeTwo, 2);
                            saveAssociation(sqLiteCoolerModel, associationResponseModel.getAssetIdList(), macAddressThree, deviceIdThree, deviceTypeThree, 3);
                            updateTypeOfCoolerForSameCoolerType(sqLiteCoolerModel, doorNumber);
                        }
                    }
                    dismissProgress();
                    showAssociationSummary(associationResponseModel.isSuccess());
                } else {
                    // OK only finishes this activity; unlike the other exits, it does not start
                    // the home screen.
                    DialogUtils.errorDialog(this, language.get("Error", "Error") + " : " + httpModel.getStatusCode(), "" + httpModel.getResponse(),
                            (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            }, language.get("OK", "Ok"));
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

    }

    /**
     * When MCP assigned successfully, so cooler type should be updated
     *
     * @param sqLiteCoolerModel
     * @param typeOfCooler
     */
    private void updateTypeOfCoolerForSameCoolerType(SqLiteCoolerModel sqLiteCoolerModel, int typeOfCooler) {
        // Skipped when the cooler type is empty. The cooler type is escaped with sqlEscapeString,
        // and the door count is an int, so it holds only digits.
        if (!TextUtils.isEmpty(sqLiteCoolerModel.getCoolerType())) {
            sqLiteCoolerModel.executeUpdateDeleteStatement(this, "UPDATE Coolers SET TypeOfCooler = '" + typeOfCooler
                    + "' WHERE CoolerType = " + DatabaseUtils.sqlEscapeString(sqLiteCoolerModel.getCoolerType()));
        }
    }

    /**
     * Writes the door-1 row. It keeps the passed row's id, asset id and controller, forces parent
     * asset id 0 and door 1, and sets the full id from getFullCoolerId, which for door 1 is the
     * passed row's id unchanged. It then moves the paired device into the white list.
     */
    private synchronized void saveAssociationOne(SqLiteCoolerModel sqLiteCoolerModel, String macAddressOne, String deviceIdOne, String deviceTypeOne) {
        SqLiteCoolerModel sqLiteCoolerModel_1 = new SqLiteCoolerModel();
        sqLiteCoolerModel_1.setId(sqLiteCoolerModel.getId());
        sqLiteCoolerModel_1.setSmartDeviceSerial(deviceIdOne);
        sqLiteCoolerModel_1.setAssetId(sqLiteCoolerModel.getAssetId());
        sqLiteCoolerModel_1.setParentAssetId(0);
        sqLiteCoolerModel_1.setTypeOfCooler(sqLiteCoolerModel.getTypeOfCooler());
        sqLiteCoolerModel_1.setDoorNumber(1);
        sqLiteCoolerModel_1.setStoreId(sqLiteCoolerModel.getStoreId());
        sqLiteCoolerModel_1.setTagType(deviceTypeOne);
        sqLiteCoolerModel_1.setStatus("Assigned");
        String coolerId = getFullCoolerId(sqLiteCoolerModel, 1);
        sqLiteCoolerModel_1.setCoolerId(coolerId);
        sqLiteCoolerModel_1.setCoolerType(sqLiteCoolerModel.getCoolerType());
        sqLiteCoolerModel_1.setTechnicalId(sqLiteCoolerModel.getTechnicalId());
        sqLiteCoolerModel_1.setEquipmentNumber(sqLiteCoolerModel.getEquipmentNumber());
        sqLiteCoolerModel_1.setSmartDeviceMac(macAddressOne);
        sqLiteCoolerModel_1.setControllerId(sqLiteCoolerModel.getControllerId());
        sqLiteCoolerModel_1.setControllerType(sqLiteCoolerModel.getControllerType());
        sqLiteCoolerModel_1.save(this);

        // As in saveReplaceAssociation, a composite id white-lists the device under its first
        // segment.
        addUnassignedDeviceToWhiteList(macAddressOne, !TextUtils.isEmpty(coolerId) && coolerId.contains("---")
                ? sqLiteCoolerModel.getCoolerId().split("---")[0] : coolerId);
    }

    /**
     * Writes a child row for door 2 or 3 as a new model with no row id. Asset and parent ids are
     * set only when the server returned at least two asset ids. With [501, 502, 503] and door 3,
     * the asset id is 503 and the parent is the passed row's asset id. With a shorter list both
     * are left unset.
     */
    private synchronized void saveAssociation(SqLiteCoolerModel sqLiteCoolerModel, List<Integer> assetIdList, String macAddress,
                                              String deviceId, String deviceType, int doorNumber) {
        SqLiteCoolerModel sqLiteCoolerModel_2 = new SqLiteCoolerModel();
        if (assetIdList != null && assetIdList.size() > 1) {
            sqLiteCoolerModel_2.setAssetId(assetIdList.get(doorNumber - 1));
            sqLiteCoolerModel_2.setParentAssetId(sqLiteCoolerModel.getAssetId());
        }
        sqLiteCoolerModel_2.setSmartDeviceSerial(deviceId);
        sqLiteCoolerModel_2.setTypeOfCooler(sqLiteCoolerModel.getTypeOfCooler());
        sqLiteCoolerModel_2.setDoorNumber(doorNumber);
        sqLiteCoolerModel_2.setStoreId(sqLiteCoolerModel.getStoreId());
        sqLiteCoolerModel_2.setTagType(deviceType);
        sqLiteCoolerModel_2.setStatus("Assigned");
        sqLiteCoolerModel_2.setCoolerType(sqLiteCoolerModel.getCoolerType());
        sqLiteCoolerModel_2.setTechnicalId(sqLiteCoolerModel.getTechnicalId());
        sqLiteCoolerModel_2.setEquipmentNumber(sqLiteCoolerModel.getEquipmentNumber());
        String coolerId = getFullCoolerId(sqLiteCoolerModel, doorNumber);
        sqLiteCoolerModel_2.setCoolerId(coolerId);
        sqLiteCoolerModel_2.setSmartDeviceMac(macAddress);
        sqLiteCoolerModel_2.setControllerId(sqLiteCoolerModel.getControllerId());
        sqLiteCoolerModel_2.setControllerType(sqLiteCoolerModel.getControllerType());
        sqLiteCoolerModel_2.save(this);

        addUnassignedDeviceToWhiteList(macAddress, !TextUtils.isEmpty(coolerId) && coolerId.contains("---")
                ? sqLiteCoolerModel.getCoolerId().split("---")[0] : coolerId);
    }

    /**
     * Moves every unassigned device with this MAC into the white list under the given cooler id.
     * The MAC is matched upper-cased and trimmed, so "aa:bb" finds "AA:BB". No match does nothing,
     * and a null MAC throws.
     */
    private synchronized void addUnassignedDeviceToWhiteList(String macAddress, String coolerId) {
        List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModels = new SqLiteUnassignedDeviceModel().load(getApplicationContext(),
                " MacAddress = ?", new String[]{macAddress.toUpperCase().trim()});
        for (SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel : sqLiteUnassignedDeviceModels) {
            SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
            sqLiteWhiteListDeviceModel.setSmartDeviceId(sqLiteUnassignedDeviceModel.getSmartDeviceId());
            sqLiteWhiteListDeviceModel.setSmartDeviceTypeId(sqLiteUnassignedDeviceModel.getSmartDeviceTypeId());
            sqLiteWhiteListDeviceModel.setSerialNumber(sqLiteUnassignedDeviceModel.getSerialNumber());
            sqLiteWhiteListDeviceModel.setMacAddress(sqLiteUnassignedDeviceModel.getMacAddress());
            sqLiteWhiteListDeviceModel.setIBeaconUuid(sqLiteUnassignedDeviceModel.getIBeaconUuid());
            sqLiteWhiteListDeviceModel.setIBeaconMajor(sqLiteUnassignedDeviceModel.getIBeaconMajor());
            sqLiteWhiteListDeviceModel.setIBeaconMinor(sqLiteUnassignedDeviceModel.getIBeaconMinor());
            sqLiteWhiteListDeviceModel.setEddystoneUid(sqLiteUnassignedDeviceModel.getEddystoneUid());
            sqLiteWhiteListDeviceModel.setEddystoneNameSpace(sqLiteUnassignedDeviceModel.getEddystoneNameSpace());
            sqLiteWhiteListDeviceModel.setEddystoneURL(sqLiteUnassignedDeviceModel.getEddystoneURL());
            sqLiteWhiteListDeviceModel.setPrimarySASToken(sqLiteUnassignedDeviceModel.getPrimarySASToken());
            sqLiteWhiteListDeviceModel.setSecondrySASToken(sqLiteUnassignedDeviceModel.getSecondrySASToken());
            // The password flag starts at 0 for every moved device; the password groups are copied
            // as they are.
            sqLiteWhiteListDeviceModel.setPasswordFlag(0);
            sqLiteWhiteListDeviceModel.setDefaultPassword(sqLiteUnassignedDeviceModel.getDefaultPassword());
            sqLiteWhiteListDeviceModel.setPasswordGroup1(sqLiteUnassignedDeviceModel.getPasswordGroup1());
            sqLiteWhiteListDeviceModel.setPasswordGroup2(sqLiteUnassignedDeviceModel.getPasswordGroup2());
            sqLiteWhiteListDeviceModel.setPasswordGroup3(sqLiteUnassignedDeviceModel.getPasswordGroup3());
            sqLiteWhiteListDeviceModel.setPasswordGroup4(sqLiteUnassignedDeviceModel.getPasswordGroup4());
            sqLiteWhiteListDeviceModel.setPasswordGroup5(sqLiteUnassignedDeviceModel.getPasswordGroup5());
            sqLiteWhiteListDeviceModel.setCoolerId(coolerId);
            // Each white-list row is saved before its unassigned row is deleted. An error between
            // the two therefore leaves the device in both tables rather than in neither.
            sqLiteWhiteListDeviceModel.save(this);
            sqLiteUnassignedDeviceModel.delete(this);
        }
    }

    /**
     * Set by parseReplaceAssociationResponse for the update summary. deviceId must be a decimal
     * serial, because the summary parses it to show the MAC.
     */
    private String deviceId = "";
    private String coolerId = "";

    /**
     * Builds a non-cancellable summary. Update mode shows only the replaced door's group, with the
     * values stored from the reply. New mode shows groups 1 to doorNumber with the same status on
     * all of them, because the upload succeeds or fails as a whole.
     */
    private void showAssociationSummary(boolean isSuccess) {
        try {
            Dialog dialog = new Dialog(this, R.style.WideDialog);
            VisionAssociationPopUpBinding dialogViewBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                    R.layout.vision_association_pop_up, null, false);
            dialog.getWindow().addFlags(Window.FEATURE_NO_TITLE);
            // Back presses and outside taps cannot dismiss it, so Done is the only way out, and
            // Done always ends the flow.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(dialogViewBinding.getRoot());

            String status = "";
            if (isNeedToUpdateAssociation) {
                if (isSuccess) {
                    status = language.get("Success", "Success");
                } else {
                    status = language.get("Failure", "Failure");
                }
                // A non-numeric deviceId throws here and the catch at the end logs it, so no
                // summary appears.
                String macAddress = Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(deviceId)));
                if (doorNumber == 1) {
                    dialogViewBinding.groupDoorOne.setVisibility(View.VISIBLE);
                    dialogViewBinding.txtCoolerIdOneValue.setText(coolerId);
                    dialogViewBinding.txtDeviceIdOneValue.setText(String.format("%s (%s)", deviceId, macAddress));
                    dialogViewBinding.txtStatusOneValue.setText(status);
                } else if (doorNumber == 2) {
                    dialogViewBinding.groupDoorTwo.setVisibility(View.VISIBLE);
                    dialogViewBinding.txtCoolerIdTwoValue.setText(coolerId);
                    dialogViewBinding.txtDeviceIdTwoValue.setText(String.format("%s (%s)", deviceId, macAddress));
                    dialogViewBinding.txtStatusTwoValue.setText(status);
                } else if (doorNumber == 3) {
                    dialogViewBinding.groupDoorThree.setVisibility(View.VISIBLE);
                    dialogViewBinding.txtCoolerIdThreeValue.setText(coolerId);
                    dialogViewBinding.txtDeviceIdThreeValue.setText(String.format("%s (%s)", deviceId, macAddress));
                    dialogViewBinding.txtStatusThreeValue.setText(status);
                }
            } else {
                if (doorNumber == 1) {
                    dialogViewBinding.groupDoorOne.setVisibility(View.VISIBLE);
                } else if (doorNumber == 2) {
                    dialogViewBinding.groupDoorOne.setVisibility(View.VISIBLE);
                    dialogViewBinding.groupDoorTwo.setVisibility(View.VISIBLE);
                } else if (doorNumber == 3) {
                    dialogViewBinding.groupDoorOne.setVisibility(View.VISIBLE);
                    dialogViewBinding.groupDoorTwo.setVisibility(View.VISIBLE);
                    dialogViewBinding.groupDoorThree.setVisibility(View.VISIBLE);
                }

                // All three rows are filled. Rows for unused doors stay hidden, so their empty
                // values are never seen.
                dialogViewBinding.txtCoolerIdOneValue.setText(coolerIdOne);
                dialogViewBinding.txtCoolerIdTwoValue.setText(coolerIdTwo);
                dialogViewBinding.txtCoolerIdThreeValue.setText(coolerIdThree);

                dialogViewBinding.txtDeviceIdOneValue.setText(String.format("%s (%s)", deviceIdOne, macAddressOne));
                dialogViewBinding.txtDeviceIdTwoValue.setText(String.format("%s (%s)", deviceIdTwo, macAddressTwo));
                dialogViewBinding.txtDeviceIdThreeValue.setText(String.format("%s (%s)", deviceIdThree, macAddressThree));

                if (isSuccess) {
                    status = language.get("Success", "Success");
                } else {
                    status = language.get("Failure", "Failure");
                }
                dialogViewBinding.txtStatusOneValue.setText(status);
                dialogViewBinding.txtStatusTwoValue.setText(status);
                dialogViewBinding.txtStatusThreeValue.setText(status);
            }
            dialogViewBinding.btnAssociationSummaryDone.setOnClickListener((v) -> {
                dialog.dismiss();
                finishAssociationProcess();
            });
            dialog.show();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Clears the door MACs in preferences, then starts the home screen with CLEAR_TOP, which
     * removes activities above an existing home instance. Finally it closes this one.
     */
    private void finishAssociationProcess() {
        try {
            SPreferences.setDoorOneMac(AssociationViewPager.this, "");
            SPreferences.setDoorTwoMac(AssociationViewPager.this, "");
            Intent intent = new Intent(AssociationViewPager.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.association_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The scan item starts the scanner and shows a short toast; the result arrives later in
        // the scan callback.
        if (item.getItemId() == R.id.action_scan_barcode) {
            showBarcodeScanningScreen();
            Toast.makeText(AssociationViewPager.this, "Barcode", Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == android.R.id.home) {
            cancelAssociationPopUp();
        }
        // Falls through to the base class for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    private BarcodeScannerManager barcodeScannerManager = null;
    public static final int SCAN_BARCODE_VISION = 1616;

    /**
     * Starts a scan with auto zoom and no manual entry. A valid serial is turned into an
     * upper-case MAC and broadcast with FILTER_DEVICE_ACTION, together with the 0-based index of
     * the current page. Anything else shows an info dialog.
     */
    public void showBarcodeScanningScreen() {
        barcodeScannerManager.setEnableAutoZoom(true).setAllowManualInput(false).scan(new BarcodeScannerManager.ScanCallback() {
            @Override
            public void onSuccess(BarcodeScannerManager.ScanResult result) {
                String contents = result.getRawValue();
                try {
                    // Same conversion as in the receiver, upper-cased; a non-numeric barcode
                    // throws NumberFormatException into the catch.
                    scanMacAddress = Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(contents))).toUpperCase();
                    Intent intent = new Intent(FILTER_DEVICE_ACTION);
                    intent.putExtra("key_scan_mac_address", scanMacAddress);
                    intent.putExtra("key_current_item", binding.viewPager.getCurrentItem());
                    LocalBroadcastManager.getInstance(AssociationViewPager.this).sendBroadcast(intent);
                    MyBugfender.Log.d(TAG, "contents => " + contents + " | scanMacAddress => " + scanMacAddress, 3);
                } catch (Exception e) {
                    // The previous scan is dropped so no stale MAC remains.
                    scanMacAddress = "";
                    MyBugfender.Log.e(TAG, e);
                    AlertDialog invalidSerialDialog = new AlertDialog.Builder(AssociationViewPager.this).create();
                    invalidSerialDialog.setTitle(language.get("Info", "Info"));
                    invalidSerialDialog.setMessage(language.get("NotValidBTSN", "Not valid BT SN."));
                    invalidSerialDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {
                    });
                    invalidSerialDialog.show();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // The scanner manager turns the exception into the message shown.
                String errorMessage = barcodeScannerManager.getErrorMessage(e);
                Utils.displayAlertDialog(AssociationViewPager.this, true,
                        language.get("Error", "Error"), errorMessage,
                        language.get("OK", "Ok"),
                        (dialog, which) -> dialog.dismiss(), "", null);
            }

            // A cancelled scan changes nothing.
            @Override
            public void onCancelled() {
            }
        });
    }

    /**
     * Releases the scanner and the broadcast receiver. The receiver stays registered until this
     * point, so broadcasts are handled for as long as the activity exists.
     */
    @Override
    protected void onDestroy() {
        if (barcodeScannerManager != null) barcodeScannerManager.onDestroy(this);
        super.onDestroy();
        unregisterLocationBroadCastReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by the confirmation dialog, so the activity never closes
        // from the back key alone.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelAssociationPopUp();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Confirms before leaving. runOnUiThread lets callers on any thread use it. Yes ends the flow
     * through finishAssociationProcess, and No just closes the dialog.
     */
    private void cancelAssociationPopUp() {
        try {
            runOnUiThread(() -> {
                AlertDialog cancelAssociationDialog = new AlertDialog.Builder(AssociationViewPager.this).create();
                cancelAssociationDialog.setCancelable(false);
                cancelAssociationDialog.setCanceledOnTouchOutside(false);
                cancelAssociationDialog.setTitle(language.get("CancelAssociation", "Cancel Association"));
                cancelAssociationDialog.setMessage(language.get("WantToCancelAssociationProcess", "Are you sure you want to cancel the association process?"));
                cancelAssociationDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("YES", "Yes"), (dialog, which) -> {
                    dialog.dismiss();
                    finishAssociationProcess();
                });
                cancelAssociationDialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("NO", "No"), (dialog, which) -> dialog.dismiss());
                cancelAssociationDialog.show();
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

}
