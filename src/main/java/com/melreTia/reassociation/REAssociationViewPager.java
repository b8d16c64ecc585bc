/*
 * Runs the screen where each of a cooler's one to three doors is paired with a smart device, then
 * uploads the pairing and mirrors it into the local SQLite tables. onCreate derives one cooler id
 * per door from the incoming cooler model and door count, builds a swipe-locked pager with tab
 * icons, and registers a local broadcast receiver. The door pages report the devices they pick
 * through those broadcasts, which fill the deviceId and deviceType slots. In new-association mode,
 * confirming the upload sends all doors through createAssociationRequest, and
 * parseAssociationResponse then writes cooler rows and moves the matched unassigned devices to the
 * white list. In update mode only one door is sent, through updateAssociation and
 * saveReplaceAssociation, and finishAssociationProcess clears the stored door serials and returns
 * to HomeActivity.
 */
package com.melreTia.reassociation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.R;
import com.melreTia.main.databinding.AssociationViewPagerLayoutBinding;
import com.melreTia.main.databinding.VisionAssociationPopUpBinding;
import com.melreTia.main.home.HomeActivity;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.melreTia.reassociation.adapter.REViewPagerAdapter;
import com.melreTia.reassociation.model.REAssociationResponseModel;
import com.melreTia.utils.DialogUtils;
import com.google.gson.Gson;
import com.torneren.thirdpartysdk.retaileye.RetailEyeUtils;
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
import java.util.Objects;

/**
 * The activity passes itself to REViewPagerAdapter and acts as the REOnDoorChangeListener, so the
 * door pages can move the locked pager forward through onDoorChange.
 */
public class REAssociationViewPager extends BaseActivity implements REOnDoorChangeListener {

    /**
     * Tag for every MyBugfender log line written by this activity.
     */
    private static final String TAG = "REAssociationViewPager";

    public static final int SCAN_BARCODE_RE = 1617;

    /**
     * Local broadcast actions shared with the door pages. The receiver registered in onCreate
     * listens to four of them; REFILTER_DEVICE_ACTION is only sent from here, after a barcode
     * scan.
     */
    public static final String REDOOR_CHANGE_ACTION = "com.melreTia.reassociation.REDOOR_CHANGE_ACTION";
    public static final String REUPLOAD_ASSOCIATION_ACTION = "com.melreTia.reassociation.REUPLOAD_ASSOCIATION_ACTION";
    public static final String REFINISH_ASSOCIATION_ACTION = "com.melreTia.reassociation.REFINISH_ASSOCIATION_ACTION";
    public static final String REFILTER_DEVICE_ACTION = "com.melreTia.reassociation.REFILTER_DEVICE_ACTION";
    public static final String REUPDATE_ASSOCIATION_ACTION = "com.melreTia.reassociation.REUPDATE_ASSOCIATION_ACTION";

    /**
     * Data-binding root for the pager layout, set once in onCreate and read by every UI method
     * below.
     */
    private AssociationViewPagerLayoutBinding binding;
    private REViewPagerAdapter adapter;

    /**
     * Door count from the launching intent, defaulting to 1. In update mode it also picks the
     * single door whose tab is shown and re-paired, and it decides how many entries the upload
     * request and the summary dialog hold.
     */
    private int doorNumber = 0;
    /**
     * Chooses the flow: false pairs every door and uploads them together; true replaces the
     * pairing of the one door named by doorNumber.
     */
    private boolean isNeedToUpdateAssociation = false;
    private LocalBroadcastManager broadcastManager = null;
    /**
     * The incoming cooler id with everything from the first "---" onward removed; the per-door ids
     * are built from it.
     */
    private String baseCoolerId = "";

    /**
     * Per-door cooler ids sent to the server and shown in the summary. Doors beyond doorNumber
     * keep the empty string.
     */
    private String coolerIdOne = "";
    private String coolerIdTwo = "";
    private String coolerIdThree = "";

    /**
     * Per-door device serials filled from broadcast extras; they become null if an extra is
     * missing, since getStringExtra returns null then.
     */
    private String deviceIdOne = "";
    private String deviceIdTwo = "";
    private String deviceIdThree = "";


    /**
     * Per-door device types from the same broadcasts; written into ControllerType when the rows
     * are saved.
     */
    private String deviceTypeOne = "";
    private String deviceTypeTwo = "";
    private String deviceTypeThree = "";
    /**
     * Last six characters of the most recent barcode scan; an empty scan keeps the previous value.
     */
    private String scanDeviceName = "";
    /**
     * The cooler row this screen was opened for. Its fields are copied into every saved door row,
     * and it must not be null once onCreate reads its cooler id.
     */
    private SqLiteCoolerModel sqLiteCoolerModel = null;
    /**
     * Parent asset id from the intent; saveReplaceAssociation uses it only for a cooler model that
     * already has a parent.
     */
    private int parentAssetId = 0;

    /**
     * Icons indexed by tab position, so only positions 0 to 2 are valid in setTabIconChange; black
     * marks the current door, grey the others.
     */
    private int[] tabEnableList = {R.drawable.ic_black_door_1, R.drawable.ic_black_door_2, R.drawable.ic_black_door_3};
    private int[] tabDisableList = {R.drawable.ic_grey_door_1, R.drawable.ic_grey_door_2, R.drawable.ic_grey_door_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        binding = DataBindingUtil.setContentView(
                this, R.layout.association_view_pager_layout);

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));


        // Version subtitle: if the package lookup fails, the failure is only logged and the
        // subtitle keeps its layout text.
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        try{
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            binding.toolBarLayout.subTitle.setText(String.format("v%s", version));
        }catch (PackageManager.NameNotFoundException e){
            MyBugfender.Log.e(TAG,e);
        }


        // The RetailEye environment is set from the stored prefix index before any request can be
        // made from this screen.
        RetailEyeUtils.setEnvironment(SPreferences.getPrefix_Index(getApplicationContext()));

        // Door one and two serials start empty for this session; the receiver stores them again as
        // those doors are completed.
        SPreferences.setDoorOneSerial(this, "");
        SPreferences.setDoorTwoSerial(this, "");

        // With no intent every field keeps its default, so the door count stays 0 and none of the
        // door branches below match.
        Intent intent = getIntent();
        if (intent != null) {
            doorNumber = intent.getIntExtra("key_door_number", 1);
            // requireNonNull throws if the intent has no extras; the next lines also call
            // getCoolerId on the parcelable, so a missing "key_cooler_id" fails here too.
            sqLiteCoolerModel = Objects.requireNonNull(intent.getExtras()).getParcelable("key_cooler_id");
            isNeedToUpdateAssociation = intent.getBooleanExtra("key_update_association", false);
            parentAssetId = intent.getIntExtra("key_parent_asset_id", 0);
            String coolerId = sqLiteCoolerModel.getCoolerId();
            if (!TextUtils.isEmpty(coolerId)) {
                // Example: "C100---S9" gives baseCoolerId "C100"; "C100" is used as is. An empty
                // or null id leaves baseCoolerId as "".
                if (coolerId.contains("---")) {
                    baseCoolerId = sqLiteCoolerModel.getCoolerId().split("---")[0];
                } else {
                    baseCoolerId = coolerId;
                }
            }
        }
        // Created once here, used by the scan menu item and released in onDestroy.
        barcodeScannerManager = new BarcodeScannerManager(this, this);


        // Example: baseCoolerId "C100" with doorNumber 3 gives "C100", "C100_2" and "C100_3". A
        // door count outside 1 to 3 leaves all three ids empty.
        if (doorNumber == 1) {
            coolerIdOne = baseCoolerId;
        } else if (doorNumber == 2) {
            coolerIdOne = baseCoolerId;
            coolerIdTwo = baseCoolerId + "_2";
        } else if (doorNumber == 3) {
            coolerIdOne = baseCoolerId;
            coolerIdTwo = baseCoolerId + "_2";
            coolerIdThree = baseCoolerId + "_3";
        }

        binding.viewPager.setOffscreenPageLimit(0);
        // setupWithViewPager then builds the tabs from the adapter's pages, so a tab for a given
        // door may not exist and every getTabAt result below is null-checked.
        adapter = new REViewPagerAdapter(this, getSupportFragmentManager(), isNeedToUpdateAssociation, doorNumber);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // Registered before any page can broadcast a completed door.
        registerLocationBroadCastReceiver();
        // Swipes are locked and tab touches disabled, so the page changes only through the
        // setCurrentItem calls in this class.
        binding.viewPager.setSwipeLocked(true);
        setUntouchableTab();

        // Tab labels use the localized "Door" word plus the door number.
        if (binding.tabLayout.getTabAt(0) != null) {
            binding.tabLayout.getTabAt(0).setText(language.get("Door", "Door") + " 1");
        }
        if (binding.tabLayout.getTabAt(1) != null) {
            binding.tabLayout.getTabAt(1).setText(language.get("Door", "Door") + " 2");
        }
        if (binding.tabLayout.getTabAt(2) != null) {
            binding.tabLayout.getTabAt(2).setText(language.get("Door", "Door") + " 3");
        }

        // Update mode shows only the tab of the door being re-paired, selects its page and lights
        // just that icon.
        if (isNeedToUpdateAssociation) {
            if (doorNumber == 1) {
                coolerIdOne = baseCoolerId;
                Objects.requireNonNull(binding.tabLayout.getTabAt(0)).view.setVisibility(View.VISIBLE);
                binding.viewPager.setCurrentItem(0);
                setTabIconChange(0, true);

            } else if (doorNumber == 2) {
                // A parent asset id of 0 means the model has no parent, so door 2's id is derived
                // by adding "_2" (for example "C100" becomes "C100_2"). Otherwise the model
                // already is that door's row and its base id is reused unchanged.
                if (sqLiteCoolerModel != null) {
                    if (sqLiteCoolerModel.getParentAssetId() == 0) {
                        coolerIdTwo = baseCoolerId + "_2";
                    } else {
                        coolerIdTwo = baseCoolerId;
                    }
                }
                // Earlier doors are hidden so that only door 2 appears.
                Objects.requireNonNull(binding.tabLayout.getTabAt(0)).view.setVisibility(View.GONE);
                Objects.requireNonNull(binding.tabLayout.getTabAt(1)).view.setVisibility(View.VISIBLE);
                binding.viewPager.setCurrentItem(1);
                setTabIconChange(1, true);


            } else if (doorNumber == 3) {
                // Same rule as door 2, with the "_3" suffix.
                if (sqLiteCoolerModel != null) {
                    if (sqLiteCoolerModel.getParentAssetId() == 0) {
                        coolerIdThree = baseCoolerId + "_3";
                    } else {
                        coolerIdThree = baseCoolerId ;
                    }
                }
                Objects.requireNonNull(binding.tabLayout.getTabAt(0)).view.setVisibility(View.GONE);
                Objects.requireNonNull(binding.tabLayout.getTabAt(1)).view.setVisibility(View.GONE);
                Objects.requireNonNull(binding.tabLayout.getTabAt(2)).view.setVisibility(View.VISIBLE);
                binding.viewPager.setCurrentItem(2);
                setTabIconChange(2, true);
            }

        } else {
            // New mode hides the tab right after the last used door, then lights tab 0 and greys
            // the rest, so pairing starts at door 1.
            if (doorNumber == 1) {
                if (binding.tabLayout.getTabAt(1) != null) {
                    Objects.requireNonNull(binding.tabLayout.getTabAt(1)).view.setVisibility(View.GONE);
                }
            }
            if (doorNumber == 2) {
                if (binding.tabLayout.getTabAt(2) != null) {
                    Objects.requireNonNull(binding.tabLayout.getTabAt(2)).view.setVisibility(View.GONE);
                }
            }
            setTabIconChange(0, false);
        }
        if (doorNumber == 1) {
            if (binding.tabLayout.getTabAt(0) != null) {
                binding.tabLayout.getTabAt(0).setText(language.get("Door", "Door") + " 1");
            }
        } else if (doorNumber == 2) {
            if (binding.tabLayout.getTabAt(1) != null) {
                binding.tabLayout.getTabAt(1).setText(language.get("Door", "Door") + " 2");
            }
        } else if (doorNumber == 3) {
            if (binding.tabLayout.getTabAt(2) != null) {
                binding.tabLayout.getTabAt(2).setText(language.get("Door", "Door") + " 3");
            }
        }

        // The toolbar's navigation button asks for confirmation through cancelAssociationPopUp
        // instead of leaving directly.
        binding.toolBarLayout.toolbar.setNavigationOnClickListener(v -> cancelAssociationPopUp());

    }


    /**
     * Clearing the tab listeners removes the one that setupWithViewPager installed to switch pages
     * on tab taps, and disabling the touchables stops any tap at all, so the pager moves only
     * under code control.
     */
    private void setUntouchableTab() {
        binding.tabLayout.clearOnTabSelectedListeners();
        for (View v : binding.tabLayout.getTouchables()) {
            v.setEnabled(false);
        }
    }

    /**
     * With isSingle set, only the icon at position becomes black and the other tabs keep theirs;
     * otherwise that tab turns black and every other tab turns grey. Position must be 0 to 2 to
     * index the icon arrays.
     */
    private synchronized void setTabIconChange(int position, boolean isSingle) {
        if (isSingle) {
            if (binding.tabLayout.getTabAt(position) != null) {
                Objects.requireNonNull(binding.tabLayout.getTabAt(position)).setIcon(ResourcesCompat.getDrawable(getResources(), tabEnableList[position], null));
            }
        } else {
            // Example: position 1 over three tabs gives grey 1, black 2 and grey 3.
            for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                if (i == position) {
                    if (binding.tabLayout.getTabAt(i) != null) {
                        Objects.requireNonNull(binding.tabLayout.getTabAt(i)).setIcon(ResourcesCompat.getDrawable(getResources(), tabEnableList[i], null));
                    }
                } else {
                    if (binding.tabLayout.getTabAt(i) != null) {
                        Objects.requireNonNull(binding.tabLayout.getTabAt(i)).setIcon(ResourcesCompat.getDrawable(getResources(), tabDisableList[i], null));
                    }
                }
            }
        }
    }


    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this app process.
     */
    private void registerLocationBroadCastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(localBroadCastReceiver, getIntentFilter());
    }

    /**
     * REFILTER_DEVICE_ACTION is left out, so the scan broadcasts this activity sends do not come
     * back to its own receiver.
     */
    private IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(REDOOR_CHANGE_ACTION);
        filter.addAction(REUPLOAD_ASSOCIATION_ACTION);
        filter.addAction(REFINISH_ASSOCIATION_ACTION);
        filter.addAction(REUPDATE_ASSOCIATION_ACTION);
        return filter;
    }

    /**
     * The null guard covers a destroy that happens before onCreate reached registration.
     */
    private void unregisterLocationBroadCastReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(localBroadCastReceiver);
        }
    }

    /**
     * Dispatches on the action name, compared without regard to case, and runs on the main thread
     * as LocalBroadcastManager delivers it.
     */
    private BroadcastReceiver localBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action carry nothing to dispatch on and are dropped.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (REAssociationViewPager.REDOOR_CHANGE_ACTION.equalsIgnoreCase(intent.getAction())) {
                // This local doorNumber is the door just completed, taken from the extra, and it
                // hides the field. A missing extra gives 0, which matches no slot.
                int doorNumber = intent.getIntExtra("key_door_number", 0);

                // Doors 1 and 2 also persist their serial to SPreferences; door 3 is kept only in
                // the fields.
                if (doorNumber == 1) {
                    deviceIdOne = intent.getStringExtra("key_device_id");
                    deviceTypeOne = intent.getStringExtra("key_device_type");
                    SPreferences.setDoorOneSerial(context, deviceIdOne);
                } else if (doorNumber == 2) {
                    deviceIdTwo = intent.getStringExtra("key_device_id");
                    deviceTypeTwo = intent.getStringExtra("key_device_type");
                    SPreferences.setDoorTwoSerial(context, deviceIdTwo);
                } else if (doorNumber == 3) {
                    deviceIdThree = intent.getStringExtra("key_device_id");
                    deviceTypeThree = intent.getStringExtra("key_device_type");
                }
                // The page moves when the door reports the change (onDoorChange).

            } else if (REAssociationViewPager.REUPLOAD_ASSOCIATION_ACTION.equalsIgnoreCase(intent.getAction())) {

                if (doorNumber == 1) {
                    deviceIdOne = intent.getStringExtra("key_device_id");
                    deviceTypeOne = intent.getStringExtra("key_device_type");
                } else if (doorNumber == 2) {
                    deviceIdTwo = intent.getStringExtra("key_device_id");
                    deviceTypeTwo = intent.getStringExtra("key_device_type");
                } else if (doorNumber == 3) {
                    deviceIdThree = intent.getStringExtra("key_device_id");
                    deviceTypeThree = intent.getStringExtra("key_device_type");
                }

                // Proceed starts the upload of all paired doors; Terminate ends the flow without
                // uploading.
                CommonUtils.successDialog(REAssociationViewPager.this, language.get("Confirmation", "Confirmation"),
                        language.get("YouWantProceed", "Do you want proceed?"),
                        language.get("Proceed", "Proceed"), (dialog, which) -> {
                            dialog.dismiss();
                            uploadAssociation();
                        }, language.get("Terminate", "Terminate"), (dialog, which) -> {
                            dialog.dismiss();
                            finishAssociationProcess();
                        });
            } else if (REAssociationViewPager.REFINISH_ASSOCIATION_ACTION.equalsIgnoreCase(intent.getAction())) {
                // A page can end the whole flow directly; this clears the stored serials and
                // returns home.
                finishAssociationProcess();
            } else if (REAssociationViewPager.REUPDATE_ASSOCIATION_ACTION.equalsIgnoreCase(intent.getAction())) {
                // Only update mode reacts; in new mode this broadcast is ignored. The door number,
                // device and type come from the extras, and a missing door extra gives 0.
                if (isNeedToUpdateAssociation) {
                    int doorNumber = intent.getIntExtra("key_door_number", 0);
                    String deviceId = intent.getStringExtra("key_device_id");
                    String deviceType = intent.getStringExtra("key_device_type");
                    updateAssociation(deviceId, deviceType, doorNumber);
                }
            }
        }
    };

    /**
     * Called with the door just completed, counted from 1, which is also the index of the next
     * page, counted from 0. Example: finishing door 1 selects page 1 (door 2) and lights only its
     * icon.
     */
    @Override
    public void onDoorChange(int doorNumber) {
        // In update mode the pager stays on its single door. A value of 3 or more is ignored
        // because there is no page after door 3.
        if (!isNeedToUpdateAssociation) {
            if (doorNumber < 3) {
                binding.viewPager.setCurrentItem(doorNumber);
                setTabIconChange(doorNumber, false);
            }
        }
    }

    /**
     * Live subscription of the update request, so it can be disposed once a result arrives.
     */
    private Disposable updateAssociationDisposable = null;
    /**
     * Device and cooler id of the last successful update response, kept only for the summary
     * dialog, which reads these fields instead of the per-door slots.
     */
    private String deviceId = "";
    private String coolerId = "";

    /**
     * Offline, it shows a retry dialog: Retry calls this method again with the same arguments, and
     * Cancel ends the flow. Online, it maps the door to its cooler id and sends a one-door replace
     * request off the main thread.
     */
    private void updateAssociation(String deviceId, String deviceType, int currentDoorNumber) {
        try {
            if (!Utils.isNetworkAvailable(this)) {
                dismissProgress();
                CommonUtils.errorDialog(REAssociationViewPager.this, language.get("CheckInternet", "Please check your internet connection and try again."),
                        -1, (dialog, which) -> {
                            dialog.dismiss();
                            showProgress("");
                            updateAssociation(deviceId, deviceType, currentDoorNumber);
                        }, language.get("RETRY", "Retry"),
                        (dialog, which) -> {
                            dialog.dismiss();
                            finishAssociationProcess();
                        }, language.get("CANCEL", "Cancel"));
            } else {
                // A door number outside 1 to 3 sends an empty cooler id.
                String coolerId = "";
                if (currentDoorNumber == 1) {
                    coolerId = coolerIdOne;
                } else if (currentDoorNumber == 2) {
                    coolerId = coolerIdTwo;
                } else if (currentDoorNumber == 3) {
                    coolerId = coolerIdThree;
                }
                String finalCoolerId = coolerId;
                // The request is built and sent on the io scheduler, and the observer callbacks
                // run on the main thread, where dialogs and views can be touched.
                Single.fromCallable(() -> createUpdateAssociationRequest(finalCoolerId, deviceId, currentDoorNumber, true)).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()).
                        subscribe(new SingleObserver<HttpModel>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                // Progress is shown as soon as the subscription starts, and the
                                // subscription is kept so it can be disposed.
                                updateAssociationDisposable = d;
                                showProgress("");
                            }

                            @Override
                            public void onSuccess(@NonNull HttpModel httpModel) {
                                if (httpModel == null) {
                                    dismissProgress();
                                    DialogUtils.errorDialog(REAssociationViewPager.this,
                                            language.get("Error", "Error"), language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                                            (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                                } else {
                                    // The subscription is disposed before parsing;
                                    // parseReplaceAssociationResponse then dismisses the progress
                                    // on each path it handles.
                                    updateAssociationDisposable();
                                    parseReplaceAssociationResponse(httpModel, finalCoolerId, deviceId, deviceType, currentDoorNumber);
                                }

                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // A failed request only clears the progress; no dialog is shown.
                                updateAssociationDisposable();
                                dismissProgress();

                            }
                        });
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }

    /**
     * Builds a one-entry list keyed CoolerId, Serial and DoorNo. Any exception is logged and null
     * is returned instead.
     */
    private HttpModel createUpdateAssociationRequest(String coolerId, String deviceId, int currentDoorNumber, boolean isNeedToUpdateAssociation) {
        try {
            List<Map<String, Object>> coolerList = new ArrayList<>();
            Map<String, Object> coolerModelOne = new HashMap<>();
            coolerModelOne.put("CoolerId", coolerId);
            coolerModelOne.put("Serial", deviceId);
            coolerModelOne.put("DoorNo", currentDoorNumber);
            coolerList.add(coolerModelOne);
            // The list goes to callReplaceUpdate at the stored server URL together with the flag
            // passed in by updateAssociation.
            return new VHApiCallbackImpl(SPreferences.getServerURL(this), this).callReplaceUpdate(SPreferences.getServerURL(this), coolerList, isNeedToUpdateAssociation);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * On HTTP success it parses the body with Gson and updates the local tables only when the body
     * reports success. It then stores the ids for the summary and shows it with a success or
     * failure status. An HTTP failure shows the status code and raw body instead.
     */
    private void parseReplaceAssociationResponse(HttpModel httpModel, String coolerId, String deviceId, String deviceType, int currentDoorNumber) {
        try {
            if (httpModel != null) {
                if (httpModel.isSuccess()) {
                    // A body that does not parse, or that yields null, throws here and ends in the
                    // generic connectivity dialog of the catch block.
                    REAssociationResponseModel associationResponseModel = new Gson().fromJson(httpModel.getResponse(), REAssociationResponseModel.class);
                    if (associationResponseModel.isSuccess()) {
                        saveReplaceAssociation(sqLiteCoolerModel, associationResponseModel.getAssetIdList(), deviceId, deviceType, currentDoorNumber);
                    }
                    // deviceId and coolerId must be set before showAssociationSummary, because in
                    // update mode the summary reads these fields.
                    dismissProgress();
                    this.deviceId = deviceId;
                    this.coolerId = coolerId;
                    showAssociationSummary(associationResponseModel.isSuccess());
                } else {
                    dismissProgress();
                    DialogUtils.errorDialog(REAssociationViewPager.this, language.get("Error", "Error") + " : " + httpModel.getStatusCode(), "" + httpModel.getResponse(),
                            (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                }

            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            dismissProgress();
            DialogUtils.errorDialog(REAssociationViewPager.this,
                    language.get("Error", "Error"), language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                    (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
        }
    }

    /**
     * Builds the stored cooler id for a door when the model's id has the form "first---second".
     * Door 2 adds "_2" to both halves unless both already end in it, and door 3 does the same with
     * "_3". Example: "C100---S9" for door 2 gives "C100_2---S9_2", and "C100_2---S9_2" stays
     * unchanged. Door 1, other doors and ids without "---" come back as is, and the result is null
     * when the model's id is null.
     */
    @Nullable
    private synchronized String getFullCoolerId(SqLiteCoolerModel sqLiteCoolerModel, int doorNumber) {
        String coolerIdTooled = sqLiteCoolerModel.getCoolerId();
        // Expects text on both sides of the first "---", since strings[1] is read for doors 2 and
        // 3.
        if (!TextUtils.isEmpty(coolerIdTooled) && coolerIdTooled.contains("---")) {
            String[] strings = coolerIdTooled.split("---");
            if (doorNumber == 1) {
                coolerIdTooled = coolerIdTooled;
            } else if (doorNumber == 2) {
                coolerIdTooled = strings[0].endsWith("_2") && strings[1].endsWith("_2") ? strings[0] + "---" + strings[1] : strings[0] + "_2" + "---" + strings[1] + "_2";
            } else if (doorNumber == 3) {
                coolerIdTooled = strings[0].endsWith("_3") && strings[1].endsWith("_3") ? strings[0] + "---" + strings[1] : strings[0] + "_3" + "---" + strings[1] + "_3";
            }
        }
        return coolerIdTooled;
    }

    /**
     * Runs only when an unassigned device matches deviceId. It starts from the cooler row already
     * stored under this door's derived id, or a new row, fills it from the base model and the
     * server's asset ids, saves it, and moves the matched devices to the white list.
     */
    private synchronized void saveReplaceAssociation(SqLiteCoolerModel sqLiteCoolerModel, List<Integer> assetIdList, String deviceId, String deviceType, int currentDoorNumber) {
        // Matches devices on the last six characters of their serial number
        String whereClause = " SUBSTR(SerialNumber,LENGTH(SerialNumber)-5,6) = ?";
        // The match needs deviceId to equal those six characters exactly; String.valueOf turns a
        // null deviceId into the text "null", which matches nothing sensible.
        List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModels = new SqLiteUnassignedDeviceModel().load(getApplicationContext(), whereClause, new String[]{String.valueOf(deviceId)});
        if (sqLiteUnassignedDeviceModels != null && sqLiteUnassignedDeviceModels.size() > 0) {
            SqLiteCoolerModel newCooler = null;
            // Looking up the derived id lets a re-pair start from the existing row for this door
            // instead of empty fields.
            List<SqLiteCoolerModel> sqLiteCoolerModels = new SqLiteCoolerModel().load(getApplicationContext(), "CoolerId = ?", new String[]{getFullCoolerId(sqLiteCoolerModel, currentDoorNumber)});
            if (sqLiteCoolerModels != null && sqLiteCoolerModels.size() > 0) {
                newCooler = sqLiteCoolerModels.get(0);
            }
            if (newCooler == null) {
                newCooler = new SqLiteCoolerModel();
            }
            // The base cooler's Id is used only when the base cooler is this door's own row (door 1
            // or a child cooler). Doors 2 and 3 of a top-level cooler keep the reused row's Id.
            if (sqLiteCoolerModel.getParentAssetId() != 0 || currentDoorNumber == 1) {
                newCooler.setId(sqLiteCoolerModel.getId());
            }
            newCooler.setSmartDeviceSerial(sqLiteCoolerModel.getSmartDeviceSerial());
            // For a model with no parent, doors after 1 become its children; door 1 keeps whatever
            // parent the row already had. The first server asset id, if any, replaces the asset
            // id.
            if (sqLiteCoolerModel.getParentAssetId() == 0) {
                if (currentDoorNumber > 1) {
                    newCooler.setParentAssetId(sqLiteCoolerModel.getAssetId());
                }
                newCooler.setControllerId(sqLiteUnassignedDeviceModels.get(0).getSerialNumber());
                newCooler.setControllerType(deviceType);
                if (assetIdList != null && assetIdList.size() > 0) {
                    newCooler.setAssetId(assetIdList.get(0));
                }
            } else {
                newCooler.setParentAssetId(parentAssetId);
                newCooler.setControllerId(sqLiteUnassignedDeviceModels.get(0).getSerialNumber());
                newCooler.setControllerType(deviceType);
                if (assetIdList != null && assetIdList.size() > 0) {
                    newCooler.setAssetId(assetIdList.get(0));
                }
            }
            newCooler.setTypeOfCooler(sqLiteCoolerModel.getTypeOfCooler());
            newCooler.setDoorNumber(currentDoorNumber);
            newCooler.setStoreId(sqLiteCoolerModel.getStoreId());
            newCooler.setTagType(sqLiteCoolerModel.getTagType());
            // The row is marked Assigned and takes its door number and derived cooler id, while
            // the other descriptive fields come from the base model.
            newCooler.setStatus("Assigned");
            final String fullCoolerId = getFullCoolerId(sqLiteCoolerModel, currentDoorNumber);
            newCooler.setCoolerId(fullCoolerId);
            newCooler.setCoolerType(sqLiteCoolerModel.getCoolerType());
            newCooler.setTechnicalId(sqLiteCoolerModel.getTechnicalId());
            newCooler.setEquipmentNumber(sqLiteCoolerModel.getEquipmentNumber());
            newCooler.setSmartDeviceMac(sqLiteCoolerModel.getSmartDeviceMac());
            newCooler.save(this);

            // The white list gets the model's id cut at "---" when the derived id contains it.
            // Example: derived "C100_2---S9_2" from model "C100---S9" stores "C100"; otherwise the
            // derived id is stored as is.
            addUnassignedDeviceToWhiteList(sqLiteUnassignedDeviceModels, !TextUtils.isEmpty(fullCoolerId) && fullCoolerId.contains("---") ? sqLiteCoolerModel.getCoolerId().split("---")[0] : fullCoolerId);
        }
    }

    /**
     * Disposes the update subscription only if one exists and is still live.
     */
    private void updateAssociationDisposable() {
        if (updateAssociationDisposable != null && !updateAssociationDisposable.isDisposed()) {
            updateAssociationDisposable.dispose();
        }
    }

    private Disposable uploadAssociationData = null;
    private BarcodeScannerManager barcodeScannerManager = null;

    /**
     * Same offline handling as updateAssociation: Retry calls this method again, and Cancel ends
     * the flow. Online, it builds and sends the request for all doors on the io scheduler and
     * parses the result on the main thread.
     */
    private void uploadAssociation() {
        try {
            if (!Utils.isNetworkAvailable(this)) {
                dismissProgress();
                CommonUtils.errorDialog(REAssociationViewPager.this, language.get("CheckInternet", "Please check your internet connection and try again."),
                        -1, (dialog, which) -> {
                            dialog.dismiss();
                            showProgress("");
                            uploadAssociation();
                        }, language.get("RETRY", "Retry"),
                        (dialog, which) -> {
                            dialog.dismiss();
                            finishAssociationProcess();
                        }, language.get("CANCEL", "Cancel"));
            } else {
                // createAssociationRequest runs on the io thread. RxJava 2 rejects a null result
                // from fromCallable, so a null request arrives at onError rather than onSuccess.
                Single.fromCallable(this::createAssociationRequest).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()).
                        subscribe(new SingleObserver<HttpModel>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                uploadAssociationData = d;
                                showProgress("");
                            }

                            @Override
                            public void onSuccess(@NonNull HttpModel httpModel) {
                                changePasswordDisposable();
                                parseAssociationResponse(httpModel);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                changePasswordDisposable();
                                dismissProgress();

                            }
                        });
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }

    private void changePasswordDisposable() {
        if (uploadAssociationData != null && !uploadAssociationData.isDisposed()) {
            uploadAssociationData.isDisposed();
        }
    }


    /**
     * In new mode it builds one entry per door from 1 to doorNumber, each with its cooler id,
     * serial and DoorNo. Example: doorNumber 2 gives two entries, for doors 1 and 2. A door count
     * outside 1 to 3 sends an empty list. The door count and true go to callAddAssociationV2.
     */
    private HttpModel createAssociationRequest() {
        try {
            List<Map<String, Object>> coolerList = new ArrayList<>();
            // Update mode builds nothing here and falls through to return null; single-door
            // changes go through createUpdateAssociationRequest instead.
            if (!isNeedToUpdateAssociation) {
                if (doorNumber == 1) {
                    Map<String, Object> coolerModelOne = new HashMap<>();
                    coolerModelOne.put("CoolerId", coolerIdOne);
                    coolerModelOne.put("Serial", deviceIdOne);
                    coolerModelOne.put("DoorNo", 1);
                    coolerList.add(coolerModelOne);
                } else if (doorNumber == 2) {
                    Map<String, Object> coolerModelOne = new HashMap<>();
                    coolerModelOne.put("CoolerId", coolerIdOne);
                    coolerModelOne.put("Serial", deviceIdOne);
                    coolerModelOne.put("DoorNo", 1);
                    coolerList.add(coolerModelOne);

                    Map<String, Object> couplerModelTwo = new HashMap<>();
                    couplerModelTwo.put("CoolerId", coolerIdTwo);
                    couplerModelTwo.put("Serial", deviceIdTwo);
                    couplerModelTwo.put("DoorNo", 2);
                    coolerList.add(couplerModelTwo);
                } else if (doorNumber == 3) {

                    Map<String, Object> coolerModelOne = new HashMap<>();
                    coolerModelOne.put("CoolerId", coolerIdOne);
                    coolerModelOne.put("Serial", deviceIdOne);
                    coolerModelOne.put("DoorNo", 1);
                    coolerList.add(coolerModelOne);


                    Map<String, Object> couplerModelTwo = new HashMap<>();
                    couplerModelTwo.put("CoolerId", coolerIdTwo);
                    couplerModelTwo.put("Serial", deviceIdTwo);
                    couplerModelTwo.put("DoorNo", 2);
                    coolerList.add(couplerModelTwo);

                    Map<String, Object> couplerModelThree = new HashMap<>();
                    couplerModelThree.put("CoolerId", coolerIdThree);
                    couplerModelThree.put("Serial", deviceIdThree);
                    couplerModelThree.put("DoorNo", 3);
                    coolerList.add(couplerModelThree);
                }
                // Exceptions from building or sending are logged and end in the null return below.
                return new VHApiCallbackImpl(SPreferences.getServerURL(this), this).callAddAssociationV2(SPreferences.getServerURL(this), coolerList, doorNumber, true);
            }


        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * If the body reports success, door 1 rewrites the base row, doors 2 and 3 are saved as new
     * child rows, and TypeOfCooler is set to the door count for every cooler of the same type. The
     * summary is shown with the body's success flag either way.
     */
    private synchronized void parseAssociationResponse(HttpModel httpModel) {
        if (httpModel != null) {
            try {
                // A non-success HTTP result shows the status code and raw body, and OK closes the
                // activity through finish().
                if (httpModel.isSuccess()) {
                    REAssociationResponseModel associationResponseModel = new Gson().fromJson(httpModel.getResponse(), REAssociationResponseModel.class);
                    // A body that fails to parse, or parses to null, lands in the catch below with
                    // the generic connectivity dialog.
                    if (associationResponseModel.isSuccess()) {
                        if (doorNumber == 1) {
                            saveAssociationOne(sqLiteCoolerModel, deviceIdOne, deviceTypeOne);
                            updateTypeOfCoolerForSameCoolerType(sqLiteCoolerModel, doorNumber);
                        } else if (doorNumber == 2) {
                            saveAssociationOne(sqLiteCoolerModel, deviceIdOne, deviceTypeOne);
                            saveAssociation(sqLiteCoolerModel, associationResponseModel.getAssetIdList(), deviceIdTwo, deviceTypeTwo, 2);
                            updateTypeOfCoolerForSameCoolerType(sqLiteCoolerModel, doorNumber);
                        } else if (doorNumber == 3) {
                            saveAssociationOne(sqLiteCoolerModel, deviceIdOne, deviceTypeOne);
                            saveAssociation(sqLiteCoolerModel, associationResponseModel.getAssetIdList(), deviceIdTwo, deviceTypeTwo, 2);
                            saveAssociation(sqLiteCoolerModel, associationResponseModel.getAssetIdList(), deviceIdThree, deviceTypeThree, 3);
                            updateTypeOfCoolerForSameCoolerType(sqLiteCoolerModel, doorNumber);
                        }
                    }
                    // Progress is cleared before the non-cancelable summary appears; its Done
                    // button is the way back home.
                    dismissProgress();
                    showAssociationSummary(associationResponseModel.isSuccess());
                } else {
                    DialogUtils.errorDialog(REAssociationViewPager.this, language.get("Error", "Error") + " : " + httpModel.getStatusCode(), "" + httpModel.getResponse(), (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }, language.get("OK", "Ok"));
                }
            } catch (Exception e) {
                // Any failure while parsing or saving is logged, and the user sees the generic
                // server error, which only dismisses.
                MyBugfender.Log.e(TAG, e);
                dismissProgress();
                DialogUtils.errorDialog(REAssociationViewPager.this,
                        language.get("Error", "Error"), language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                        (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
            }

        }
    }

    /**
     * Sets TypeOfCooler to the given door count on every Coolers row that shares this model's
     * CoolerType. An empty type skips the update.
     */
    private void updateTypeOfCoolerForSameCoolerType(SqLiteCoolerModel sqLiteCoolerModel, int newValueOfCoolerType) {
        if (!TextUtils.isEmpty(sqLiteCoolerModel.getCoolerType())) {
            // Single quotes in the type are doubled so the value stays inside the SQL string
            // literal. Example: Glass 'A' becomes 'Glass ''A'''.
            String query = "UPDATE Coolers SET TypeOfCooler = '" + newValueOfCoolerType + "' WHERE CoolerType = '" + sqLiteCoolerModel.getCoolerType().replace("'", "''") + "'";
            sqLiteCoolerModel.executeUpdateDeleteStatement(this, query);
        }

    }

    /**
     * Door 1 rewrite: runs only when an unassigned device matches the six-character deviceId. It
     * builds a fresh row that carries the base model's Id and asset id, sets parent 0 and door 1,
     * takes the model's cooler id unchanged, and moves the matched devices to the white list.
     */
    private synchronized void saveAssociationOne(SqLiteCoolerModel sqLiteCoolerModel, String deviceId, String deviceType) {
        String whereClaouse = " SUBSTR(SerialNumber,LENGTH(SerialNumber)-5,6) = ?";
        List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModels = new SqLiteUnassignedDeviceModel().load(getApplicationContext(), whereClaouse, new String[]{String.valueOf(deviceId)});
        if (sqLiteUnassignedDeviceModels != null && sqLiteUnassignedDeviceModels.size() > 0) {
            SqLiteCoolerModel newCooler = new SqLiteCoolerModel();
            // Reusing the base model's Id makes this save target the same cooler row the screen
            // was opened with.
            newCooler.setId(sqLiteCoolerModel.getId());
            newCooler.setSmartDeviceSerial(sqLiteCoolerModel.getSmartDeviceSerial());
            // The asset id comes from the model, not from the server's list, which saveAssociation
            // uses for the other doors.
            newCooler.setAssetId(sqLiteCoolerModel.getAssetId());
            newCooler.setParentAssetId(0);
            newCooler.setTypeOfCooler(sqLiteCoolerModel.getTypeOfCooler());
            newCooler.setDoorNumber(1);
            newCooler.setStoreId(sqLiteCoolerModel.getStoreId());
            newCooler.setTagType(sqLiteCoolerModel.getTagType());
            newCooler.setStatus("Assigned");
            // For door 1, getFullCoolerId returns the model's id unchanged.
            final String fullCoolerId = getFullCoolerId(sqLiteCoolerModel, 1);
            newCooler.setCoolerId(fullCoolerId);
            newCooler.setCoolerType(sqLiteCoolerModel.getCoolerType());
            newCooler.setTechnicalId(sqLiteCoolerModel.getTechnicalId());
            newCooler.setEquipmentNumber(sqLiteCoolerModel.getEquipmentNumber());
            newCooler.setSmartDeviceMac(sqLiteCoolerModel.getSmartDeviceMac());

            newCooler.setControllerId(sqLiteUnassignedDeviceModels.get(0).getSerialNumber());
            newCooler.setControllerType(deviceType);
            newCooler.save(this);

            addUnassignedDeviceToWhiteList(sqLiteUnassignedDeviceModels, !TextUtils.isEmpty(fullCoolerId) && fullCoolerId.contains("---") ? sqLiteCoolerModel.getCoolerId().split("---")[0] : fullCoolerId);
        }
    }

    /**
     * Adds a new row for door 2 or 3, with no Id set. It copies the descriptive fields from the
     * base model, takes the derived cooler id, and moves the matched devices to the white list.
     */
    private synchronized void saveAssociation(SqLiteCoolerModel sqLiteCoolerModel, List<Integer> assetIdList, String deviceId, String deviceType, int currentDoorNumber) {
        String whereClaouse = " SUBSTR(SerialNumber, LENGTH(SerialNumber)-5,6) = ?";
        List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModels = new SqLiteUnassignedDeviceModel().load(getApplicationContext(), whereClaouse, new String[]{String.valueOf(deviceId)});
        if (sqLiteUnassignedDeviceModels != null && sqLiteUnassignedDeviceModels.size() > 0) {
            SqLiteCoolerModel newCooler = new SqLiteCoolerModel();
            // Door 2 takes list index 1 and door 3 index 2, and the row becomes a child of the
            // base model's asset. With fewer than two ids, the row gets no asset or parent id.
            if (assetIdList != null && assetIdList.size() > 1) {
                newCooler.setAssetId(assetIdList.get(currentDoorNumber - 1));
                newCooler.setParentAssetId(sqLiteCoolerModel.getAssetId());
            }
            newCooler.setSmartDeviceSerial(sqLiteCoolerModel.getSmartDeviceSerial());
            newCooler.setTypeOfCooler(sqLiteCoolerModel.getTypeOfCooler());
            newCooler.setDoorNumber(currentDoorNumber);
            newCooler.setStoreId(sqLiteCoolerModel.getStoreId());
            newCooler.setTagType(sqLiteCoolerModel.getTagType());
            newCooler.setStatus("Assigned");
            newCooler.setCoolerType(sqLiteCoolerModel.getCoolerType());
            newCooler.setTechnicalId(sqLiteCoolerModel.getTechnicalId());
            newCooler.setEquipmentNumber(sqLiteCoolerModel.getEquipmentNumber());
            // The derived id also picks the white-list cooler id below, cut at "---" when present.
            final String fullCoolerId = getFullCoolerId(sqLiteCoolerModel, currentDoorNumber);
            newCooler.setCoolerId(getFullCoolerId(sqLiteCoolerModel, currentDoorNumber));
            newCooler.setSmartDeviceMac(sqLiteCoolerModel.getSmartDeviceMac());
            newCooler.setControllerId(sqLiteUnassignedDeviceModels.get(0).getSerialNumber());
            newCooler.setControllerType(deviceType);
            newCooler.save(this);

            addUnassignedDeviceToWhiteList(sqLiteUnassignedDeviceModels, !TextUtils.isEmpty(fullCoolerId) && fullCoolerId.contains("---") ? sqLiteCoolerModel.getCoolerId().split("---")[0] : fullCoolerId);
        }
    }

    /**
     * Copies each matched unassigned device into a new white-list row for the given cooler id and
     * deletes the unassigned row, so the device moves from one table to the other.
     */
    private synchronized void addUnassignedDeviceToWhiteList(List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModels, String coolerId) {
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
            // The password flag is reset to 0 on the white-list copy, while the password groups
            // themselves are copied over.
            sqLiteWhiteListDeviceModel.setPasswordFlag(0);
            sqLiteWhiteListDeviceModel.setDefaultPassword(sqLiteUnassignedDeviceModel.getDefaultPassword());
            sqLiteWhiteListDeviceModel.setPasswordGroup1(sqLiteUnassignedDeviceModel.getPasswordGroup1());
            sqLiteWhiteListDeviceModel.setPasswordGroup2(sqLiteUnassignedDeviceModel.getPasswordGroup2());
            sqLiteWhiteListDeviceModel.setPasswordGroup3(sqLiteUnassignedDeviceModel.getPasswordGroup3());
            sqLiteWhiteListDeviceModel.setPasswordGroup4(sqLiteUnassignedDeviceModel.getPasswordGroup4());
            sqLiteWhiteListDeviceModel.setPasswordGroup5(sqLiteUnassignedDeviceModel.getPasswordGroup5());
            sqLiteWhiteListDeviceModel.setCoolerId(coolerId);
            // The white-list row is saved before the unassigned row is deleted.
            sqLiteWhiteListDeviceModel.save(this);
            sqLiteUnassignedDeviceModel.delete(this);
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, so the Done button, which ends the flow, is the
     * only way out. Update mode fills only the group for doorNumber from the last-update fields;
     * new mode shows groups 1 to doorNumber and fills all three rows from the per-door slots with
     * one shared status.
     */
    private void showAssociationSummary(boolean isSuccess) {
        try {
            Dialog dialog = new Dialog(this, R.style.WideDialog);
            VisionAssociationPopUpBinding associationPopUpBinding = DataBindingUtil
                    .inflate(LayoutInflater.from(this),
                            R.layout.vision_association_pop_up, null, false);
            Objects.requireNonNull(dialog.getWindow()).addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            // Neither back nor an outside touch closes the summary.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(associationPopUpBinding.getRoot());
            // In update mode, coolerId and deviceId are the fields stored by
            // parseReplaceAssociationResponse, not the per-door slots.
            if (isNeedToUpdateAssociation) {
                String status = "";
                if (isSuccess) {
                    status = language.get("Success", "Success");
                } else {
                    status = language.get("Failure", "Failure");
                }
                if (doorNumber == 1) {
                    associationPopUpBinding.groupDoorOne.setVisibility(View.VISIBLE);
                    associationPopUpBinding.txtCoolerIdOneValue.setText(coolerId);
                    associationPopUpBinding.txtDeviceIdOneValue.setText(String.format("%s", deviceId));
                    associationPopUpBinding.txtStatusOneValue.setText(status);
                } else if (doorNumber == 2) {
                    associationPopUpBinding.groupDoorTwo.setVisibility(View.VISIBLE);
                    associationPopUpBinding.txtCoolerIdTwoValue.setText(coolerId);
                    associationPopUpBinding.txtDeviceIdTwoValue.setText(String.format("%s", deviceId));
                    associationPopUpBinding.txtStatusTwoValue.setText(status);
                } else if (doorNumber == 3) {
                    associationPopUpBinding.groupDoorThree.setVisibility(View.VISIBLE);
                    associationPopUpBinding.txtCoolerIdThreeValue.setText(coolerId);
                    associationPopUpBinding.txtDeviceIdThreeValue.setText(String.format("%s", deviceId));
                    associationPopUpBinding.txtStatusThreeValue.setText(status);
                }
            } else {
                // Groups for doors beyond the count stay in their layout visibility, even though
                // all three rows get text below.
                if (doorNumber == 1) {
                    associationPopUpBinding.groupDoorOne.setVisibility(View.VISIBLE);
                } else if (doorNumber == 2) {
                    associationPopUpBinding.groupDoorOne.setVisibility(View.VISIBLE);
                    associationPopUpBinding.groupDoorTwo.setVisibility(View.VISIBLE);
                } else if (doorNumber == 3) {
                    associationPopUpBinding.groupDoorOne.setVisibility(View.VISIBLE);
                    associationPopUpBinding.groupDoorTwo.setVisibility(View.VISIBLE);
                    associationPopUpBinding.groupDoorThree.setVisibility(View.VISIBLE);
                }
                // A null device slot shows as the text "null", because String.format("%s", null)
                // prints it that way.
                associationPopUpBinding.txtCoolerIdOneValue.setText(coolerIdOne);
                associationPopUpBinding.txtCoolerIdTwoValue.setText(coolerIdTwo);
                associationPopUpBinding.txtCoolerIdThreeValue.setText(coolerIdThree);
                associationPopUpBinding.txtDeviceIdOneValue.setText(String.format("%s", deviceIdOne));
                associationPopUpBinding.txtDeviceIdTwoValue.setText(String.format("%s", deviceIdTwo));
                associationPopUpBinding.txtDeviceIdThreeValue.setText(String.format("%s", deviceIdThree));

                String status = "";
                if (isSuccess) {
                    status = language.get("Success", "Success");
                } else {
                    status = language.get("Failure", "Failure");
                }
                associationPopUpBinding.txtStatusOneValue.setText(status);
                associationPopUpBinding.txtStatusTwoValue.setText(status);
                associationPopUpBinding.txtStatusThreeValue.setText(status);
            }


            // Done closes the dialog and returns home with the door serials cleared.
            associationPopUpBinding.btnAssociationSummaryDone.setOnClickListener((v -> {
                dialog.dismiss();
                finishAssociationProcess();
            }));

            dialog.show();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }


    /**
     * Clears the stored door serials, starts HomeActivity with CLEAR_TOP, which removes any
     * activities above an existing HomeActivity in the task, and then finishes this screen.
     */
    private void finishAssociationProcess() {
        try {
            SPreferences.setDoorOneSerial(this, "");
            SPreferences.setDoorTwoSerial(this, "");
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }

    /**
     * Inflates the menu that holds the barcode scan action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.association_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The scan item opens the scanner; the home item asks for confirmation before leaving. In
        // both cases the default handling still runs afterwards.
        if (item.getItemId() == R.id.action_scan_barcode) {
            showBarcodeScanningScreen();
        } else if (item.getItemId() == android.R.id.home) {
            cancelAssociationPopUp();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts a scan with auto zoom and no manual entry. A result is cut to its last six characters
     * and broadcast with the current page index; a scan failure shows the scanner's error message.
     */
    public void showBarcodeScanningScreen() {
        barcodeScannerManager.setEnableAutoZoom(true)
                .setAllowManualInput(false)
                .scan(new BarcodeScannerManager.ScanCallback() {
                    @Override
                    public void onSuccess(BarcodeScannerManager.ScanResult result) {


                        // Example: "0123456789" gives scanDeviceName "456789". Values of six
                        // characters or fewer are kept whole, and an empty value keeps the
                        // previous name.
                        String contents = result.getRawValue();
                        try {
                            if (!TextUtils.isEmpty(contents)) {
                                if (contents.length() > 6) {
                                    scanDeviceName = contents.substring(contents.length() - 6);
                                } else {
                                    scanDeviceName = contents;
                                }
                            }
                            // The broadcast carries the cut name and the index of the page on
                            // screen. This activity does not receive it, because its filter leaves
                            // this action out.
                            Intent intent = new Intent(REFILTER_DEVICE_ACTION);
                            intent.putExtra("key_scan_device_name", scanDeviceName);
                            intent.putExtra("key_current_item", binding.viewPager.getCurrentItem());
                            LocalBroadcastManager.getInstance(REAssociationViewPager.this).sendBroadcast(intent);
                            MyBugfender.Log.d(TAG  , "contents => " + contents + " | scanDeviceName => " + scanDeviceName , 3);

                        } catch (Exception e) {
                            scanDeviceName = "";
                            MyBugfender.Log.e(TAG, e);
                            AlertDialog dialog = new AlertDialog.Builder(REAssociationViewPager.this).create();
                            dialog.setTitle(language.get("Info", "Info"));
                            dialog.setMessage(language.get("NotValidBTSN", "Not valid BT SN."));
                            dialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog1, which) -> {
                            });
                        }


                    }

                    @Override
                    public void onFailure(Exception e) {
                        // The message comes from the scanner manager's mapping of the exception;
                        // OK only dismisses.
                        String errorMessage = barcodeScannerManager.getErrorMessage(e);
                        com.melreTia.utils.Utils.displayAlertDialog(REAssociationViewPager.this,
                                true, language.get("Error", "Error"),
                                errorMessage, language.get("OK", "Ok"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, "");
                    }

                    // Cancelling the scan leaves the screen unchanged.
                    @Override
                    public void onCancelled() {

                    }
                });

    }

    /**
     * Releases the barcode scanner and then unregisters the local receiver.
     */
    @Override
    protected void onDestroy() {
        if (barcodeScannerManager != null) {
            barcodeScannerManager.onDestroy(this);
        }
        super.onDestroy();
        unregisterLocationBroadCastReceiver();
    }

    /**
     * Back is consumed by returning true, so leaving this screen always goes through the cancel
     * confirmation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelAssociationPopUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a confirmation that cannot be cancelled: Yes ends the flow through
     * finishAssociationProcess, and No only closes the dialog.
     */
    private void cancelAssociationPopUp() {
        try {
            // Posted through runOnUiThread, so the dialog is built on the main thread from
            // whichever thread calls this.
            runOnUiThread(() -> {

                AlertDialog alertDialog = new AlertDialog.Builder(REAssociationViewPager.this).create();
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitle(language.get("CancelAssociation", "Cancel Association"));
                alertDialog.setMessage(language.get("WantToCancelAssociationProcess", "Are you sure you want to cancel the association process?"));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("YES", "Yes"), (dialog, which) -> {
                    dialog.dismiss();
                    finishAssociationProcess();
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, language.get("NO", "No"), (dialog, which) -> {
                    dialog.dismiss();
                });
                alertDialog.show();
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }


}
