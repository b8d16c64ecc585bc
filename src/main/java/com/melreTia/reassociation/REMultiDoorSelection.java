/*
 * Screen in the re-association flow where the user picks the cooler's door count from three
 * localized options. onCreate reads the update flag, cooler model and parent asset id from the
 * launching intent. onDoorSelect passes them, with the chosen door number, to the tutorial screen.
 * The back key, the toolbar navigation and the home menu item all open the same confirmation
 * dialog, and confirming returns to the home screen.
 */
package com.melreTia.reassociation;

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
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.R;
import com.melreTia.main.databinding.AssociationMultipleDoorSelectionBinding;
import com.melreTia.main.home.HomeActivity;
import com.melreTia.reassociation.adapter.REDoorSelectionAdapter;
import com.melreTia.reassociation.resdk.RETutorialActivity;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel;

import java.util.ArrayList;
import java.util.List;

public class REMultiDoorSelection extends BaseActivity implements REDoorSelectionAdapter.OnDoorSelection {

    private static final String TAG = "MultiDoorSelection";
    private AssociationMultipleDoorSelectionBinding binding;
    /**
     * Stays false unless the launching intent sets it, and is passed on unchanged.
     */
    private boolean isNeedToUpdateAssociation = false;
    private SqLiteCoolerModel sqLiteCoolerModel;
    private String coolerId = "";
    /**
     * Stays 0 when the extra is missing or when an earlier step in the intent block throws.
     */
    private int parentAssetId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.association_multiple_door_selection);
        setLogoInActionBar(binding.toolBarLayout.toolbar);

        binding.toolBarLayout.title.setText(getString(R.string.application_name));

        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());

        try {
            // Shows "v" followed by the installed versionName. Lookup failure is only logged, so
            // the subtitle keeps its layout default.
            binding.toolBarLayout.subTitle.setText(String.format("v%s", getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, e);
        }
        try {
            Intent intent = getIntent();
            if (intent != null) {
                isNeedToUpdateAssociation = intent.getBooleanExtra("key_update_association", false);
                // getExtras() can return null, and the resulting exception skips the parent asset
                // id line below, leaving it at 0.
                sqLiteCoolerModel = intent.getExtras().getParcelable("key_cooler_id");
                parentAssetId = intent.getIntExtra("key_parent_asset_id", 0);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        List<String> list = new ArrayList<>();
        // The labels are added in this order, so a list index maps to its door count.
        list.add(language.get("SingleDoor", "Single Door (1 Door)"));
        list.add(language.get("DoubleDoor", "Double Door (2 Door)"));
        list.add(language.get("TripleDoor", "Triple Door (3 Door)"));

        REDoorSelectionAdapter adapter = new REDoorSelectionAdapter(this, list, REMultiDoorSelection.this);

        binding.recyclerView.setAdapter(adapter);

        binding.toolBarLayout.toolbar.setNavigationOnClickListener(view -> cancelAssociationPopUp());
    }

    @Override
    public void onDoorSelect(int selectedPosition) {
        Log.d(TAG, "onDoorSelect: doorNumber => " + selectedPosition);
        // Only values above 0 start the tutorial; any other value is logged and ignored.
        if (selectedPosition > 0) {
            Intent intent = new Intent(REMultiDoorSelection.this, RETutorialActivity.class);
            intent.putExtra("key_door_number", selectedPosition);
            intent.putExtra("key_scan_type", ScanType.SmartDevices);
            intent.putExtra("key_update_association", isNeedToUpdateAssociation);
            // to pass data
            Bundle bundle = new Bundle();
            // Uses the same key that onCreate reads, so the next screen can read the model the
            // same way.
            bundle.putParcelable("key_cooler_id", sqLiteCoolerModel);
            bundle.putInt("key_parent_asset_id", parentAssetId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void finishAssociationProcess() {
        try {
            Intent intent = new Intent(REMultiDoorSelection.this, HomeActivity.class);
            // If HomeActivity is already in the back stack, the activities above it are removed;
            // finish() then closes this screen too.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            cancelAssociationPopUp();
        }
        // Returns true for every item, including ones other than home, which are ignored.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelAssociationPopUp();
            // Consumes the back key, so the activity does not close by default; only the dialog's
            // Yes ends the flow.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cancelAssociationPopUp() {
        try {
            runOnUiThread(() -> {
                AlertDialog exitConfirmationAlert = new AlertDialog.Builder(this).create();
                // Together with the next line, this means the dialog only closes through its
                // buttons.
                exitConfirmationAlert.setCancelable(false);
                exitConfirmationAlert.setCanceledOnTouchOutside(false);
                exitConfirmationAlert.setTitle(language.get("CancelAssociation", "Cancel Association"));
                exitConfirmationAlert.setMessage(language.get("WantToCancelAssociationProcess", "Are you sure you want to cancel the association process?"));
                exitConfirmationAlert.setButton(DialogInterface.BUTTON_POSITIVE, language.get("YES", "Yes"), (dialog, which) -> {
                    dialog.dismiss();
                    finishAssociationProcess();
                });
                exitConfirmationAlert.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("NO", "No"), (dialog, which) -> {
                    dialog.dismiss();
                });
                exitConfirmationAlert.show();
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }
}
