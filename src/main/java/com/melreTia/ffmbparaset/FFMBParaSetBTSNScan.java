/*
 * Screen where the user gives a numeric Bluetooth serial (BT SN), either by barcode scan or by
 * typing it in a dialog, and then moves on. onCreate sets up the toolbar, wires both buttons to
 * onClick, prompts for Bluetooth and copies the bundled zip asset into app storage. Both input
 * paths end in updateBTSN. It upper-cases the value, rejects non-digits and converts the serial to
 * a MAC address. If that MAC is associated, it opens FFXYParameterDDTSetActivity with the serial
 * and MAC as extras. A separate background loader can empty the WhiteListDevice table and refill
 * it from a CSV asset.
 */
package com.melreTia.ffmbparaset;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.Common;
import com.melreTia.main.R;
import com.melreTia.main.databinding.ActivityFfmbparamsetBtScanBinding;
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;
import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;

public class FFMBParaSetBTSNScan extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FFMBParaSetBTSNScan";
    /**
     * Set in onCreate by setContentView; all view access goes through it, so nothing may touch it
     * before that call.
     */
    private ActivityFfmbparamsetBtScanBinding binding;
    /**
     * Created once in onCreate, reused for every scan and released in onDestroy.
     */
    private BarcodeScannerManager barcodeScannerManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ffmbparamset_bt_scan);

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        try {
            // Subtitle is "v" followed by versionName. If the lookup throws, the subtitle keeps
            // its layout text.
            binding.toolBarLayout.subTitle.setText(String.format("v%s", getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        binding.imageButtonScan.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setOnClickListener(this);

        barcodeScannerManager = new BarcodeScannerManager(this, this);

        // The return value is ignored here; with needToOn true the call asks the user to turn
        // Bluetooth on if it is off.
        FFMBUtils.checkBluetooth(this, true);

        // Runs on the main thread on every creation and rewrites the zip copy each time.
        FFMBUtils.copyFileToInternalStorage(this);
    }

    private void loadData() {
        ReadExcelFile(getApplicationContext());
    }

    /**
     * Reads every CSV row from the assets and upserts it into WhiteListDevice with one precompiled
     * statement inside one transaction. Each row needs at least ten fields: index 1 serial, 2
     * static MAC, 3 MAC, 4 default password and 5 to 9 the five password groups; index 0 is not
     * read.
     */
    public void ReadExcelFile(Context context) {
        try {

            //Create sqlite connection
            SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(context);

            InputStreamReader is;
            // This inner try catches only IOException; the finally ends the transaction whatever
            // happens, and other exceptions go on to the outer catch.
            try {
                is = new InputStreamReader(getAssets()
                        .open("LatestDataCSV.csv"));

                CSVReader reader = new CSVReader(is);
                String[] nextLine;
                // INSERT OR REPLACE means a row whose key already exists is replaced instead of
                // raising a constraint error, so re-running the import does not fail on
                // duplicates.
                String hql = "INSERT OR REPLACE into WhiteListDevice (SmartDeviceId,SmartDeviceTypeId,SerialNumber,MacAddress,IBeaconUuid,IBeaconMajor,IBeaconMinor,EddystoneUid,EddystoneNameSpace,EddystoneURL,PrimarySASToken,SecondarySASToken,PasswordFlag,DefaultPassword,PasswordGroup1,PasswordGroup2,PasswordGroup3,PasswordGroup4,PasswordGroup5,CoolerId,LastRecordEventTime,ShippingId,AccessToken,StaticMac,DoubleDoorStatus) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
                // Compiled once and handed to saveStatement for every row, rather than compiling
                // 25 placeholders per row.
                SQLiteStatement statement = db.compileStatement(hql);
                // One transaction for the whole file: rows become visible together, and an
                // exception before setTransactionSuccessful rolls all of them back.
                db.beginTransaction();
                while ((nextLine = reader.readNext()) != null) {
                    String SerialNumber, StaticMac, MacAddress, DefaultPassword, PasswordGroup1, PasswordGroup2, PasswordGroup3, PasswordGroup4, PasswordGroup5;
                    SerialNumber = nextLine[1];
                    StaticMac = nextLine[2];
                    MacAddress = nextLine[3];
                    DefaultPassword = nextLine[4];
                    PasswordGroup1 = nextLine[5];
                    PasswordGroup2 = nextLine[6];
                    PasswordGroup3 = nextLine[7];
                    PasswordGroup4 = nextLine[8];
                    PasswordGroup5 = nextLine[9];

                    SqLiteWhiteListDeviceModel mSqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
                    // Both ids get the fixed value 80 for every row; the CSV supplies no ids.
                    mSqLiteWhiteListDeviceModel.setSmartDeviceId(80);
                    mSqLiteWhiteListDeviceModel.setSmartDeviceTypeId(80);
                    mSqLiteWhiteListDeviceModel.setSerialNumber(SerialNumber);
                    mSqLiteWhiteListDeviceModel.setMacAddress(MacAddress);
                    // Columns the CSV does not carry are filled with empty strings or 0.
                    mSqLiteWhiteListDeviceModel.setIBeaconUuid("");
                    mSqLiteWhiteListDeviceModel.setIBeaconMajor(0);
                    mSqLiteWhiteListDeviceModel.setIBeaconMinor(0);
                    mSqLiteWhiteListDeviceModel.setEddystoneUid("");
                    mSqLiteWhiteListDeviceModel.setEddystoneNameSpace("");
                    mSqLiteWhiteListDeviceModel.setEddystoneURL("");
                    mSqLiteWhiteListDeviceModel.setPrimarySASToken("");
                    mSqLiteWhiteListDeviceModel.setSecondrySASToken("");
                    mSqLiteWhiteListDeviceModel.setPasswordFlag(0);
                    mSqLiteWhiteListDeviceModel.setDefaultPassword(DefaultPassword);
                    mSqLiteWhiteListDeviceModel.setPasswordGroup1(PasswordGroup1);
                    mSqLiteWhiteListDeviceModel.setPasswordGroup2(PasswordGroup2);
                    mSqLiteWhiteListDeviceModel.setPasswordGroup3(PasswordGroup3);
                    mSqLiteWhiteListDeviceModel.setPasswordGroup4(PasswordGroup4);
                    mSqLiteWhiteListDeviceModel.setPasswordGroup5(PasswordGroup5);
                    mSqLiteWhiteListDeviceModel.setCoolerId("");
                    mSqLiteWhiteListDeviceModel.setLastRecordEventTime("");
                    mSqLiteWhiteListDeviceModel.setAccessToken("");
                    // Only the static MAC is run through getMacFormat and upper-cased; MacAddress
                    // from field 3 is stored as read.
                    mSqLiteWhiteListDeviceModel.setStaticMac(Utils.getMacFormat(StaticMac).toUpperCase());
                    mSqLiteWhiteListDeviceModel.saveStatement(statement);
                }
                // Reached only after every row was written, so the endTransaction in finally
                // commits; on any earlier exception it rolls back.
                db.setTransactionSuccessful();
                // Records that the import finished; both failure paths set it back to false.
                SPreferences.setIsExcelInserted(this, true);
            } catch (IOException e) {
                SPreferences.setIsExcelInserted(this, false);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

        } catch (Exception e) {
            // Also reached for non-IO errors, such as a row with fewer than ten fields, after the
            // finally block has already rolled back.
            dismissProgress();
            SPreferences.setIsExcelInserted(this, false);
            e.printStackTrace();
        }

    }

    private String getStaticMac(String macAddress) {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fix_ffa_menu, menu);
        // The Home item is hidden because it opens this same screen.
        menu.findItem(R.id.action_home_fix_ffa).setVisible(false);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Titles are set from language lookups each time the menu is prepared.
        menu.findItem(R.id.action_home_fix_ffa).setTitle(language.get("Home", "Home"));
        menu.findItem(R.id.action_logout).setTitle(language.get("Logout", "Logout"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home_fix_ffa) {
            FFMBUtils.goToHomeFixFFA(this);
        } else if (id == R.id.action_logout) {
            // Logs out at once, with no confirmation dialog.
            FFMBUtils.Logout(this, false);
        }
        // Super is called even after one of the items was handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Both buttons proceed only when checkBluetooth reports Bluetooth on and LE supported. If
        // Bluetooth was off, the user is prompted and must tap again after enabling it.
        if (view.getId() == R.id.imageButtonScan) {
            if (FFMBUtils.checkBluetooth(this, true)) {
                ScannerBTSN();
            }
        } else if (view.getId() == R.id.btn_enter_manually_barcode) {
            if (FFMBUtils.checkBluetooth(this, true)) {
                BTSNDialog();
            }
        }
    }

    public void ScannerBTSN() {
        // Manual input inside the scanner is turned off; typed entry goes through BTSNDialog
        // instead.
        barcodeScannerManager.setEnableAutoZoom(true)
                .setAllowManualInput(false)
                .scan(new BarcodeScannerManager.ScanCallback() {
                    @Override
                    public void onSuccess(BarcodeScannerManager.ScanResult scanResult) {
                        String BTSN = scanResult.getRawValue();
                        MyBugfender.Log.d(TAG, "SCANNED BT_SN : " + BTSN);
                        // An empty or null raw value is rejected here; anything else goes to
                        // updateBTSN, which also rejects non-digits.
                        if (TextUtils.isEmpty(BTSN)) {
                            Common.showAlertDialog(FFMBParaSetBTSNScan.this, language.get("NotValidBTSN", "Not valid BT SN."), null, false);
                        } else {
                            updateBTSN(BTSN);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        String message = barcodeScannerManager.getErrorMessage(e);
                        Utils.displayAlertDialog(FFMBParaSetBTSNScan.this, true, language.get("Error", "Error"), message,
                                language.get("OK", "Ok"), (dialog, which) -> dialog.dismiss(), "", null);
                    }

                    @Override
                    public void onCancelled() {
                        // A cancelled scan shows an alert instead of returning silently.
                        Common.showAlertDialog(FFMBParaSetBTSNScan.this, language.get("BTSNNotScan.", "BT SN is not Scan."), null, false);
                    }
                });
    }

    private void BTSNDialog() {
        try {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.ffmbpara_dialog_serialnumber);
            dialog.setTitle(language.get("EnterBTSN", "Enter BT SN"));
            EditText edt_SerialNumber = dialog.findViewById(R.id.edt_SerialNumber);
            // Numeric input type plus LengthFilter(8) limits typed serials to at most eight
            // characters.
            edt_SerialNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            edt_SerialNumber.setMaxLines(1);
            edt_SerialNumber.setSingleLine(true);
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(8);
            edt_SerialNumber.setFilters(filterArray);
            Button btn_save = dialog.findViewById(R.id.btn_save);
            btn_save.setOnClickListener(view -> {
                // On empty input the dialog stays open so the user can retry; otherwise it closes
                // after updateBTSN.
                if (TextUtils.isEmpty(edt_SerialNumber.getText().toString().trim())) {
                    Common.showAlertDialog(this, language.get("EnterBTSN", "Enter BT SN"), null, false);
                    return;
                } else {
                    updateBTSN(edt_SerialNumber.getText().toString().trim());
                }
                dialog.dismiss();
            });
            Button btn_close = dialog.findViewById(R.id.btn_close);
            btn_close.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateBTSN(String BTSN) {
        // An empty value just clears the field and goes no further.
        if (TextUtils.isEmpty(BTSN)) {
            binding.edtBTSN.setText("");
        } else {
            // The field shows the upper-cased value, and that same value is what gets validated.
            binding.edtBTSN.setText(BTSN.toUpperCase());
            if (FFMBUtils.isWrongBTSN(BTSN.toUpperCase())) {
                Common.showAlertDialog(this, language.get("NotValidBTSN", "Not valid BT SN."), null, false);
            } else {
                try {
                    // Parses the field as a long, maps it to a MAC with getSerialToMac, then
                    // formats and upper-cases it. Typed serials have at most 8 digits, but scanned
                    // ones are not capped; a value too large for long throws NumberFormatException
                    // and ends in the "not valid" alert below.
                    String macAddress = Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(binding.edtBTSN.getText().toString()))).toUpperCase();
                    Log.w(TAG, "Bluetooth MacAddress => " + macAddress);
                    // Only a MAC found as associated in local storage lets the flow continue.
                    boolean isAssociated = Utils.isAssociatedFFMBPara(getApplicationContext(), macAddress);
                    MyBugfender.Log.w(TAG, "Bluetooth MacAddress isWhiteListed => " + isAssociated, 2);
                    if (isAssociated) {
                        // Opens the next screen after a 600 ms delay; finish() removes this
                        // screen, so Back does not return to it.
                        new Handler().postDelayed(() -> {
                            Intent intent = new Intent(FFMBParaSetBTSNScan.this, FFXYParameterDDTSetActivity.class);
                            // Extras use the FFMBConstant keys, which the receiving screen must
                            // read with the same keys.
                            intent.putExtra(FFMBConstant.KEY_BTSN, binding.edtBTSN.getText().toString());
                            intent.putExtra(FFMBConstant.KEY_MACADDRESS, macAddress);
                            startActivity(intent);
                            finish();
                        }, 600);
                    } else {
                        Common.showAlertDialog(FFMBParaSetBTSNScan.this, language.get("DeviceIsNotAvailable", "Device is not available."), null, false);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    Common.showAlertDialog(this, language.get("NotValidBTSN", "Not valid BT SN."), null, false);
                }
            }
        }
    }

    /**
     * Shows a progress message, deletes all WhiteListDevice rows in their own transaction, then
     * re-imports through loadData on the worker thread. Progress is dismissed on the main thread
     * afterwards.
     */
    private class LoadAsyncTask extends AsyncTask<Void, Void, Void> {

        private Context context;

        public LoadAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(language.get("PleaseWait", "Please Wait") + "...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(context);
            try {
                db.beginTransaction();
                // The delete commits separately from the import, so if the import then fails the
                // table stays empty.
                executeStatement(db, "DELETE FROM WhiteListDevice");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            } finally {
                db.endTransaction();
            }
            loadData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dismissProgress();
        }
    }

    /**
     * Compiles and runs one write statement, then closes it. Errors are logged and swallowed, so
     * callers cannot tell whether it ran.
     */
    private void executeStatement(SQLiteDatabase db, String query) {
        try {
            SQLiteStatement statement = db.compileStatement(query);
            statement.executeUpdateDelete();
            statement.close();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    protected void onDestroy() {
        // The scanner is released before super.onDestroy.
        if (barcodeScannerManager != null) {
            barcodeScannerManager.onDestroy(this);
        }
        super.onDestroy();
    }

}
