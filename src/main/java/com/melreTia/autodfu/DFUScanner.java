/*
 * Lists nearby Bluetooth LE devices and opens AutoDFU for the one the user taps. onStart stops any
 * running scan and calls showScanList, which builds a new scanner. If Bluetooth is on and LE is
 * supported, it starts the scan at once; otherwise it polls once a second until both hold. The
 * scanner callbacks switch to the UI thread, push the updated device store into the list adapter
 * and hide the progress indicators. A pull-to-refresh empties the list and scans again. A tap on a
 * SMART_DEVICE entry stops scanning and hands that device to AutoDFU through a static field.
 */
package com.melreTia.autodfu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.adapter.LeDeviceListAdapter;
import com.melreTia.common.AppInfoUtils;
import com.melreTia.main.Common;
import com.melreTia.main.R;
import com.torneren.location.GetLocationUtils;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.config.Utils;

public class DFUScanner extends Activity implements SwipeRefreshLayout.OnRefreshListener, ScannerCallback {

    private static final String TAG = DFUScanner.class.getName();

    private SwipeRefreshLayout swipe_refresh_widget = null;
    private ListView device_scan_list = null;

    /**
     * Null until onStart runs, and replaced on every showScanList call, which is why onRefresh and
     * stopBLEScan check it for null.
     */
    private BluetoothLeScanner mScanner = null;
    /**
     * Replaced by a new adapter over the current scanner's device list each time a scan starts or
     * the list is refreshed; the click listener reads items from whichever adapter is current.
     */
    public LeDeviceListAdapter mLeDeviceListAdapter = null;

    private GetLocationUtils getLocationUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyBugfender.Log.d(TAG, "onCreate", Log.INFO);
        // Must come before setContentView. It enables the title-bar spinner that
        // setProgressBarIndeterminateVisibility switches on and off during scans.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setTitle("DFUScanner AppVersion : " + AppInfoUtils.getAppVersion(this));

        setContentView(R.layout.activity_dfuscanner);

        swipe_refresh_widget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        swipe_refresh_widget.setOnRefreshListener(this);

        device_scan_list = (ListView) findViewById(R.id.device_scan_list);

        // This helper gets the activity's lifecycle calls passed on to it: onCreate, onResume,
        // permission results, activity results and onDestroy.
        getLocationUtils = new GetLocationUtils(this, null, true, false, true);
        getLocationUtils.onCreate();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // showScanList overwrites mScanner without stopping it, so the scanner from an earlier
        // start is stopped here first.
        stopBLEScan();

        if (swipe_refresh_widget != null) {
            // Clears any pull-to-refresh spinner left over from before the activity went to the
            // background.
            swipe_refresh_widget.setRefreshing(false);
        }
        showScanList("DFUScanner", DFUConstants.SCAN_DEVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Common.isDozeWhiteListing(this);
        if (getLocationUtils != null) {
            getLocationUtils.LocationUpdateRequest();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyBugfender.Log.d(TAG, getClass().getSimpleName() + " onRequestPermissionsResult requestCode = " + requestCode + " permissions[] = " + permissions + " grantResults[] = " + grantResults, Log.INFO);
        if (getLocationUtils != null) {
            getLocationUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyBugfender.Log.d(TAG, getClass().getSimpleName() + " onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode, Log.INFO);
        if (getLocationUtils != null) {
            getLocationUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getLocationUtils != null) {
            getLocationUtils.onDestroy();
        }
        stopBLEScan();
    }

    @Override
    public void onRefresh() {
            // Runs on the UI thread because it changes the list view. If no scanner exists yet,
            // the refresh does nothing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mScanner != null) {
                        mScanner.stopScanDevice();
                        // Emptying the store and binding a new adapter over it clears the visible
                        // list right away, before showScanList builds the next scanner.
                        mScanner.getDeviceStore().clear();
                        mLeDeviceListAdapter = new LeDeviceListAdapter(DFUScanner.this, mScanner.getDeviceStore().getDeviceList());
                        device_scan_list.setAdapter(mLeDeviceListAdapter);
                        setProgressBarIndeterminateVisibility(true);
                        showScanList("DFUScanner", DFUConstants.SCAN_DEVICE);
                    }
                }
            });
    }

    private void showScanList(String USE_FOR, ScanType mScanType) {
        // Every call builds a new scanner with an empty device store; the adapter below is bound
        // to that store's list.
        mScanner = new BluetoothLeScanner(USE_FOR, this, getApplicationContext(), true, false);

        boolean blueToothOn = BluetoothUtils.isBluetoothOn(getApplicationContext());
        boolean bleSupport = BluetoothUtils.isBluetoothLeSupported(getApplicationContext());
        // Called before the check, so the user can be asked to turn Bluetooth on while the polling
        // below waits.
        BluetoothUtils.askUserToEnableBluetoothIfNeeded(this);

        // A scan starts only when both hold. If LE is not supported, the poll keeps re-posting
        // itself until the activity finishes.
        if (blueToothOn && bleSupport) {
            setProgressBarIndeterminateVisibility(true);
            mScanner.getDeviceStore().clear();
            mLeDeviceListAdapter = new LeDeviceListAdapter(this, mScanner.getDeviceStore().getDeviceList());
            device_scan_list.setAdapter(mLeDeviceListAdapter);
            device_scan_list.setCacheColorHint(0);
            // Taps are handled by deviceListItemClickListener, which opens AutoDFU only for
            // SMART_DEVICE entries.
            device_scan_list.setOnItemClickListener(deviceListItemClickListener);
            mScanner.startScanDevice(-1, true, mScanType);
        } else {
            waitForBluetoothOn(mScanType);
        }
    }

    // Re-checks every second until Bluetooth is on, then starts scanning.
    private void waitForBluetoothOn(final ScanType mScanType) {
        // The no-argument Handler posts to the calling thread's looper. The first call comes from
        // the UI thread and each later round is called from a posted runnable, so every check runs
        // on the UI thread.
        Handler checkBLEStatusHandler;
        checkBLEStatusHandler = new Handler();
        checkBLEStatusHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The poll ends when the activity is finishing or destroyed, or a scan
                    // starts. While Bluetooth stays off it re-posts itself every 1000 ms.
                    if (!isFinishing() && !isDestroyed()) {
                        boolean blueToothOn = BluetoothUtils.isBluetoothOn(getApplicationContext());
                        boolean bleSupport = BluetoothUtils.isBluetoothLeSupported(getApplicationContext());
                        if (blueToothOn && bleSupport) {
                            setProgressBarIndeterminateVisibility(true);
                            // Uses whichever scanner mScanner holds when the check succeeds, which
                            // is the one from the latest showScanList call.
                            mScanner.getDeviceStore().clear();
                            mLeDeviceListAdapter = new LeDeviceListAdapter(DFUScanner.this, mScanner.getDeviceStore().getDeviceList());
                            device_scan_list.setAdapter(mLeDeviceListAdapter);
                            device_scan_list.setCacheColorHint(0);
                            device_scan_list.setOnItemClickListener(deviceListItemClickListener);
                            mScanner.startScanDevice(-1, true,mScanType);
                        } else {
                            waitForBluetoothOn(mScanType);
                        }
                    }
                } catch (Exception e) {
                    // The catch path does not re-post, so an exception ends the polling for good.
                    MyBugfender.Log.e(TAG, e);
                }
            }
        }, 1000);
    }

    @Override
    public void onDeviceFound(BluetoothLeScanner bleScanner, final BluetoothLeDeviceStore mDeviceStore, SmartDevice mSmartDevice, Context context, boolean bNearestBeacon, SmartDeviceModel mSmartDeviceModel) {
        // The callback can touch views only on the UI thread, so all view work here is posted
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (swipe_refresh_widget != null) {
                    swipe_refresh_widget.setRefreshing(false);
                }
                setProgressBarIndeterminateVisibility(false);
                try {
                    // The adapter is null until the first scan starts. Each found device refreshes
                    // the adapter with the store's whole list, not just the new device.
                    if (mLeDeviceListAdapter != null && mDeviceStore != null) {
                        mLeDeviceListAdapter.updateArrayListData(mDeviceStore.getDeviceList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onScanFailed(int errorCode) {
    }

    @Override
    public void onScanFinished(BluetoothLeScanner scanner,BluetoothLeDeviceStore deviceStore, Context context, boolean finished) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (swipe_refresh_widget != null) {
                    swipe_refresh_widget.setRefreshing(false);
                }
                setProgressBarIndeterminateVisibility(false);
            }
        });
    }

    private AdapterView.OnItemClickListener deviceListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // position indexes the current adapter, so it matches the list the user
                    // actually sees.
                    SmartDevice mSmartDevice = mLeDeviceListAdapter.getItem(position);
                    if (mSmartDevice != null) {
                        if (mSmartDevice.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE) {
                                // Scanning is stopped before the activity hands off to AutoDFU.
                                stopBLEScan();
                                // The intent carries no extras; the selected device is passed
                                // through this static field instead.
                                Utils.smartDeviceForDashboardActivity = mSmartDevice;
                                Intent mIntent = new Intent(DFUScanner.this, AutoDFU.class);
                                startActivity(mIntent);
                        } else if (mSmartDevice.getBLEType() == SmartDevice.BLETYPE.WELLINGTON_DEVICE) {
                            Toast.makeText(DFUScanner.this, "No permission to connect to Wellington device", Toast.LENGTH_SHORT).show();
                        } else if (mSmartDevice.getBLEType() == SmartDevice.BLETYPE.THINC_DEVICE) {
                            Toast.makeText(DFUScanner.this, "No permission to connect to ThincBeacon device", Toast.LENGTH_SHORT).show();
                        } else if (mSmartDevice.getBLEType() == SmartDevice.BLETYPE.BRIVOTEC_DEVICE) {
                            Toast.makeText(DFUScanner.this, "No permission to connect to BrivotecPJBT device", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // Reached when the adapter has no device at the tapped position.
                        Toast.makeText(DFUScanner.this, "No permission to connect to device", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };

    /**
     * Can be called before any scanner exists. Exceptions from stopping are printed and not
     * rethrown.
     */
    private void stopBLEScan() {
        try {
            if (mScanner != null) {
                mScanner.stopScanDevice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.autodfu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_information) {
            // Whatever item is chosen, the result still comes from super.
            DFUUtils.ShowInformation(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
