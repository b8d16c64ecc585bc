/*
 * Runs the door-count step of an association flow. onCreate reads an update flag, a parcelable
 * cooler model and a parent asset id from the launching intent, then lists three localized door
 * options. A row tap arrives in onDoorSelect, which forwards those three values, the chosen door
 * count and a smart-device scan type to AssociationViewPager. The back key, toolbar navigation and
 * the home menu item all open one confirmation dialog, and its Yes button clears the stack back to
 * HomeActivity.
 */
package com.melreTia.association;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.association.adapter.DoorSelectionAdapter;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.R;
import com.melreTia.main.databinding.AssociationMultipleDoorSelectionBinding;
import com.melreTia.main.home.HomeActivity;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's OnDoorSelection listener, so row taps arrive in onDoorSelect below.
 */
public class MultiDoorSelection extends BaseActivity implements DoorSelectionAdapter.OnDoorSelection {

    private static final String TAG = "MultiDoorSelection";
    private AssociationMultipleDoorSelectionBinding binding;
    /**
     * Passed unchanged to the next screen and stays false when the intent lacks the extra.
     */
    private boolean isNeedToUpdateAssociation = false;
    private SqLiteCoolerModel sqLiteCoolerModel;
    private String coolerId = "";
    /**
     * Stays 0 when the intent carries no parent asset id, and is forwarded as it is.
     */
    private int parentAssetId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.association_multiple_door_selection);
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));

        // The version name only decorates the subtitle, so a failed lookup is printed and the
        // subtitle keeps its layout text.
        try {
            binding.toolBarLayout.subTitle.setText(String.format("v%s", getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Any failure here, such as getExtras() returning null for an intent without extras, is
        // logged. Fields not yet assigned keep their defaults, so the screen still opens.
        try {
            Intent mIntent = getIntent();
            if (mIntent != null) {
                isNeedToUpdateAssociation = mIntent.getBooleanExtra("key_update_association", false);
                Bundle mBundle = mIntent.getExtras();
                // The whole parcelable cooler model travels under the key key_cooler_id.
                sqLiteCoolerModel = mBundle.getParcelable("key_cooler_id");
                parentAssetId = mIntent.getIntExtra("key_parent_asset_id", 0);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Order matters because the adapter reports position + 1 as the door number, so indexes 0,
        // 1 and 2 give doors 1, 2 and 3.
        List<String> doorSelectionList = new ArrayList<>();
        doorSelectionList.add(language.get("SingleDoor", "Single Door (1 Door)"));
        doorSelectionList.add(language.get("DoubleDoor", "Double Door (2 Door)"));
        doorSelectionList.add(language.get("TripleDoor", "Triple Door (3 Door)"));
        DoorSelectionAdapter adapter = new DoorSelectionAdapter(this, doorSelectionList, this);
        binding.recyclerView.setAdapter(adapter);

        binding.toolBarLayout.toolbar.setNavigationOnClickListener(view -> {
            cancelAssociationPopUp();
        });
    }

    @Override
    public void onDoorSelect(int doorNumber) {
        Log.d(TAG, "onDoorSelect: doorNumber => " + doorNumber);
        // Filters out a non-positive count: a row no longer bound reports adapter position -1, so
        // 0 arrives here and nothing starts.
        if (doorNumber > 0) {
            Intent intent = new Intent(this, AssociationViewPager.class);
            intent.putExtra("key_door_number", doorNumber);
            intent.putExtra("key_scan_type", ScanType.SmartDevices);
            intent.putExtra("key_update_association", isNeedToUpdateAssociation);
            // The cooler model and parent asset id go in a separate bundle merged by putExtras,
            // the same place onCreate reads the model from with getExtras.
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_cooler_id", sqLiteCoolerModel);
            bundle.putInt("key_parent_asset_id", parentAssetId);
            intent.putExtras(bundle);
            // This activity is not finished here, so leaving the view pager returns the user to
            // this list.
            startActivity(intent);
        }
    }


    /**
     * CLEAR_TOP removes any activities above an existing HomeActivity in the task, and finish()
     * closes this screen as well.
     */
    private void finishAssociationProcess() {
        try {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            cancelAssociationPopUp();
        }
        // Consumes every menu item, not only home, so none of them reach the superclass.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelAssociationPopUp();
            // Returning true swallows the back press, so the activity stays until the user
            // confirms in the dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cancelAssociationPopUp() {
        try {
            // The dialog is built inside runOnUiThread, so it is created on the main thread
            // whichever thread calls this.
            runOnUiThread(() -> {
                AlertDialog mAlertDialog = new AlertDialog.Builder(MultiDoorSelection.this).create();
                // Neither the back key nor a tap outside can dismiss it, so the user must choose
                // Yes or No.
                mAlertDialog.setCancelable(false);
                mAlertDialog.setCanceledOnTouchOutside(false);
                mAlertDialog.setTitle(language.get("CancelAssociation", "Cancel Association"));
                mAlertDialog.setMessage(language.get("WantToCancelAssociationProcess", "Are you sure you want to cancel the association process?"));
                mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("YES", "Yes"), (dialog, which) -> {
                    dialog.dismiss();
                    finishAssociationProcess();
                });
                // No only closes the dialog and leaves the user on this screen.
                mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("NO", "No"), (dialog, which) -> dialog.dismiss());
                mAlertDialog.show();
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }
}
