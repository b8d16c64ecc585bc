/*
 * Lets a user find an outlet in locally stored SQLite data and open its store details screen.
 * onCreate fills the list with every store through getStoreData. The name and code fields narrow
 * that list through searchLocation, and clearing the fields restores the full list. An asset
 * serial, typed in or returned by the barcode scanner through onActivityResult, goes to
 * getCoolerById, which matches it against CoolerId and then TechnicalId before opening
 * StoreDetailsActivity for the cooler's store. Tapping a listed outlet opens the same screen
 * through openStore, which each adapter built here receives as its callback.
 */
package com.melreTia.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.adapter.StoreListAdapter;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.common.ScanStopCallback;
import com.melreTia.main.databinding.ActivityInstallationBinding;
import com.melreTia.main.storeDetails.StoreDetailsActivity;
import com.iot.codescanner.AutoFocusMode;
import com.iot.codescanner.CodeScannerUtils;
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel;

import java.util.List;

import kotlin.Unit;

public class InstallationActivity extends BaseActivity implements View.OnClickListener, ScanStopCallback {
    private final static String TAG = InstallationActivity.class.getName();
    /**
     * Request code given to the scanner and checked again in onActivityResult; both places must
     * use this same value, or the scan result is ignored.
     */
    private static final int SCANNER_ASSEST_SERIAL_RESULT = 5;
    /**
     * Replaced by a new adapter on each load or search that returns rows; it is kept as it is when
     * a query finds nothing.
     */
    private StoreListAdapter storeListAdapter;
    /**
     * Assigned in onCreate; every handler below reads its fields and the list view through it, so
     * none of them may run before onCreate.
     */
    private ActivityInstallationBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.application_name);
        // DataBindingUtil inflates the layout and returns the binding in one call, so this must
        // come before findViewById and getStoreData, which both need the views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_installation);
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        TextView assetSerialLabel = findViewById(R.id.txtAssestSerialLabel);
        assetSerialLabel.setText(language.get("AssetSerial", "Asset Serial#"));
        // Fills the list once at startup; if the table is empty, only a toast appears and the list
        // gets no adapter.
        getStoreData();
    }

    /**
     * Reads the unfiltered store list with the same second argument, 0, that the filtered queries
     * below pass; onClearSearch also calls it to undo a search.
     */
    public void getStoreData() {
        SqLiteStoreModel sqLiteStoreModel = new SqLiteStoreModel();
        List<SqLiteStoreModel> sqLiteStoreModelList = sqLiteStoreModel.list
                (getApplicationContext(), 0);
        // On an empty result the old adapter stays attached, so whatever list was shown before
        // remains visible.
        if (sqLiteStoreModelList.isEmpty()) {
            Toast.makeText(this, language.get("NoOutletFound", "No outlet found"), Toast.LENGTH_LONG)
                    .show();
        } else {
            storeListAdapter = new StoreListAdapter(sqLiteStoreModelList,
                    getApplicationContext(), this, this::openStore);
            binding.storeListView.setAdapter(storeListAdapter);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void handleGet(View view) {

        // A blank field shows an info dialog and runs no query, so empty input never reaches
        // getCoolerById from this path.
        if (TextUtils.isEmpty(binding.assetSerialTxt.getText())) {
            AlertDialog alertDialog = new AlertDialog.Builder(InstallationActivity.this).create();
            alertDialog.setTitle(language
                    .get("Info", "Info"));
            alertDialog.setMessage("Enter Serial Number");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"),
                    (dialog, which) -> {
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }
                    });
            alertDialog.show();
        } else {
            getCoolerById(binding.assetSerialTxt.getText().toString());
        }
    }

    /**
     * Searches by name only: the code argument is passed empty, so searchLocation takes its
     * name-only branch.
     */
    public void searchOutletByName(final View view) {
        if (TextUtils.isEmpty(binding.locationNameTxt.getText())) {
            AlertDialog alertDialog = new AlertDialog.Builder(InstallationActivity.this).create();
            alertDialog.setTitle(language
                    .get("Info", "Info"));
            alertDialog.setMessage("Enter Location Name");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"),
                    (dialog, which) -> {
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }
                    });
            alertDialog.show();
        } else {
            searchLocation(binding.locationNameTxt.getText().toString(), "");
        }
    }

    /**
     * Empties both search fields and reloads all stores, which removes any name or code filter.
     */
    public void onClearSearch(final View view) {
        binding.locationCodeTxt.setText("");
        binding.locationNameTxt.setText("");
        getStoreData();
    }

    /**
     * Searches by code only: the name argument is passed empty, so searchLocation takes its
     * code-only branch.
     */
    public void searchOutletByCode(final View view) {
        if (TextUtils.isEmpty(binding.locationCodeTxt.getText())) {
            AlertDialog alertDialog = new AlertDialog.Builder(InstallationActivity.this).create();
            alertDialog.setTitle(language
                    .get("Info", "Info"));
            alertDialog.setMessage("Enter Location Code");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"),
                    (dialog, which) -> {
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }
                    });
            alertDialog.show();
        } else {
            searchLocation("", binding.locationCodeTxt.getText().toString());
        }
    }

    /**
     * Wraps each term in % so it can match anywhere in the column; for example, name "mart"
     * becomes "%mart%" and matches "Supermarket". When both terms are given, rows matching either
     * term are returned, because the clauses are joined with OR.
     */
    public void searchLocation(String locationName, String locationCode) {
        SqLiteStoreModel sqLiteStoreModel = new SqLiteStoreModel();
        List<SqLiteStoreModel> storeList = null;
        // search terms are bound as arguments, not concatenated into the query
        if (!locationName.isEmpty() && !locationCode.isEmpty()) {
            storeList = sqLiteStoreModel.list
                    (this, 0, " StoreName LIKE ?" +
                            " OR OutletCode LIKE ?",
                            new String[]{"%" + locationName + "%", "%" + locationCode + "%"});
        } else if (!locationName.isEmpty()) {
            storeList = sqLiteStoreModel.list
                    (this, 0, " StoreName LIKE ? ", new String[]{"%" + locationName + "%"});
        } else if (!locationCode.isEmpty()) {
            storeList = sqLiteStoreModel.list(this, 0, " OutletCode LIKE ? ",
                    new String[]{"%" + locationCode + "%"});
        }
        // A query that ran and found no rows shows a toast and keeps the current adapter; a result
        // with rows replaces the adapter.
        if (storeList != null && storeList.isEmpty()) {
            Toast.makeText(this, "No store data available", Toast.LENGTH_LONG).show();
        } else {
            storeListAdapter = new StoreListAdapter(storeList,
                    getApplicationContext(), this, this::openStore);
            binding.storeListView.setAdapter(storeListAdapter);
        }
    }

    public void handleScanner(View view) {
        // The scan frame is sized from the screen; for example, a 1080 by 2340 pixel display gives
        // a width of 1080 / 1.5 = 720 and a height of 2340 / 2.1, truncated to 1114.
        int codeScannerWidth = (int) (getResources().getDisplayMetrics().widthPixels / 1.5f);
        int codeScannerHeight = (int) (getResources().getDisplayMetrics().heightPixels / 2.1f);
        // Height is passed before width here; the scan result comes back to onActivityResult
        // tagged with SCANNER_ASSEST_SERIAL_RESULT.
        CodeScannerUtils.startCodeScanner(InstallationActivity.this, SCANNER_ASSEST_SERIAL_RESULT,
                0, codeScannerHeight, codeScannerWidth, "BARCODES_QR_CODE_MODE", true,
                false, AutoFocusMode.CONTINUOUS, -1,
                language.get("BarcodeQRMessage",
                        "Place a Barcode or QR inside rectangle to scan it."));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code is handled; the scanned value is written
        // into the serial field and looked up at once, as if the user had typed it and pressed the
        // button.
        if (requestCode == SCANNER_ASSEST_SERIAL_RESULT && resultCode == RESULT_OK) {
            String barcodeValue = data.getStringExtra("SCAN_RESULT");
            binding.assetSerialTxt.setText(barcodeValue);
            getCoolerById(binding.assetSerialTxt.getText().toString());
        }
    }

    public void getCoolerById(String assetSerial) {
        // This check also covers the scanner path, which skips handleGet's own empty-field dialog.
        if (assetSerial.isEmpty()) {
            AlertDialog alertDialog = new AlertDialog.Builder(InstallationActivity.this).create();
            alertDialog.setTitle(language
                    .get("Info", "Info"));
            alertDialog.setMessage("Please provide asset serial #.");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"),
                    (dialog, which) -> {
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }
                    });
            alertDialog.show();
        } else {
            SqLiteCoolerModel sqLiteCoolerModel = new SqLiteCoolerModel();
            // The serial must equal CoolerId exactly and is bound as a query argument.
            List<SqLiteCoolerModel> coolerList = sqLiteCoolerModel.list(this, 0,
                    " CoolerId = ?", new String[]{assetSerial});
            if (!coolerList.isEmpty()) {
                // If several coolers match, only the first row returned is used.
                sqLiteCoolerModel = coolerList.get(0);
                Intent returnIntent = new Intent(this, StoreDetailsActivity.class);
                returnIntent.putExtra("storeId", sqLiteCoolerModel.getStoreId());
                // This launch adds FLAG_ACTIVITY_NEW_TASK; the launch in openStore does not.
                returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(returnIntent);
            } else {
                // Runs only when no CoolerId matched; for example, a serial that exists only as a
                // TechnicalId still opens that cooler's store.
                coolerList = sqLiteCoolerModel.list(this, 0,
                        " TechnicalId = ?", new String[]{assetSerial});
                if (!coolerList.isEmpty()) {
                    sqLiteCoolerModel = coolerList.get(0);
                    Intent returnIntent = new Intent(this, StoreDetailsActivity.class);
                    returnIntent.putExtra("storeId", sqLiteCoolerModel.getStoreId());
                    returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(returnIntent);
                } else {
                    // Reached only when the serial matches neither CoolerId nor TechnicalId.
                    AlertDialog alertDialog = new AlertDialog.Builder(InstallationActivity.this).create();
                    alertDialog.setTitle(language
                            .get("Info", "Info"));
                    alertDialog.setMessage("No Cooler found");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"),
                            (dialog, which) -> {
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
        }
    }

    /**
     * A tapped outlet opens its store screen, as a matched cooler does.
     */
    private Unit openStore(SqLiteStoreModel store) {
        Intent intent = new Intent(this, StoreDetailsActivity.class);
        // The extra key is StoreDetailsActivity.KEY_STORE_ID here, while getCoolerById writes the
        // literal key "storeId".
        intent.putExtra(StoreDetailsActivity.KEY_STORE_ID, store.getStoreId());
        startActivity(intent);
        // Returns Unit.INSTANCE, Kotlin's single Unit value, as the declared return type requires.
        return Unit.INSTANCE;
    }

    @Override
    public void stopDeviceScan() {

    }
}
