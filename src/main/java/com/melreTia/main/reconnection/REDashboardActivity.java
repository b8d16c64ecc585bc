/*
 * Shows one BLE device picked earlier, read from a static field in Utils, and drives it. onCreate
 * fills in its name and MAC, then connect() pairs with it by serial number. A pairing status of 2
 * marks the link as up and starts an APN read into the text field. Button clicks go through
 * onClick to write the APN, read a batch of services, sync logs or reset the battery. Each of
 * these is guarded by the isConnect flag, which the pairing callback and disconnectDevice
 * maintain. Each step appends a timestamped Message to mLogList, which ConnectionLogFragment reads
 * through the LogListHost interface.
 */
package com.melreTia.main.reconnection;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.common.Message;
import com.melreTia.connectionlog.ConnectionLogFragment;
import com.melreTia.main.R;
import com.melreTia.main.databinding.ActivityReDashBoardBinding;
import com.melreTia.utils.FragmentHelper;
import com.iot.remodule.REBleModule;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.config.Utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class REDashboardActivity extends BaseActivity implements View.OnClickListener, ConnectionLogFragment.LogListHost {

    private ActivityReDashBoardBinding binding;
    private static final String TAG = "REDashboardActivity";
    /**
     * Only grows; nothing in this class removes entries. The same list object is passed to
     * ConnectionLogFragment.newInstance and returned by getLogList.
     */
    private ArrayList<Message> mLogList = new ArrayList<>();

    private SmartDevice mSmartDevice;
    private Handler handler = null;
    /**
     * Written only by the pairing callback and disconnectDevice, and checked by every device
     * action before it calls the module.
     */
    private boolean isConnect = false;
    /**
     * Holds the text of the latest multi-service read; it is reset to empty before each request
     * and then shown in txtReadLogDetails.
     */
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarBG(getWindow(), true);
        super.onCreate(savedInstanceState);
        // Window features must be requested before the content view is set, so this call comes
        // before DataBindingUtil.setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_re_dash_board);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        try {
            // If the package lookup fails, the exception is logged and the subtitle keeps its
            // layout text.
            binding.toolBarLayout.subTitle.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, e);
        }

        handler = new Handler(Looper.getMainLooper());
        // The save image button starts disabled; in this class enableSaveMenu is only ever called
        // with false.
        enableSaveMenu(false);
        binding.btnSaveAPN.setOnClickListener(this);
        binding.btnReadMoreValueViaBluetooth.setOnClickListener(this);
        binding.btnSyncLogs.setOnClickListener(this);
        binding.btnResetBattery.setOnClickListener(this);
        // If this static field is null, the name labels stay empty and connect() returns without
        // logging or showing progress.
        mSmartDevice = Utils.smartDeviceForDashboardActivity;
        setDevicesValue(mSmartDevice);
        connect();
    }


    /**
     * Stores the device and posts the label update to the UI thread, so it works from any thread;
     * a null device leaves the labels untouched.
     */
    private void setDevicesValue(final SmartDevice smartDevice) {
        this.mSmartDevice = smartDevice;
        runOnUiThread(() -> {
            if (mSmartDevice != null) {

                binding.txtDeviceName.setText(mSmartDevice.getName());
                binding.txtDeviceMac.setText(mSmartDevice.getAddress());

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While any fragment occupies frame_layout, Back closes the log panel instead of finishing
        // the activity.
        Fragment existingFragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        if (existingFragment != null) {
            FragmentHelper.removeFragment(this, "ConnectionLogFragment");
            return;
        }
        super.onBackPressed();
    }

    /**
     * The log entry is added before the flag is checked, so a call while unconnected (for example
     * from onDestroy) still logs and shows the "already" toast.
     */
    private void disconnectDevice() {
        addToLogList("Disconnecting...");
        if (isConnect) {
            REBleModule.getInstance(this).disconnectDevice();
            showToast("Device disconnected");
            isConnect = false;
        } else {
            showToast("Device disconnected already");
        }
    }

    /**
     * Toggles the log panel: a second tap removes the fragment that the first tap added.
     */
    public void handleLogsButtonClick(View view) {
        Fragment existingFragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        if (existingFragment != null) {
            FragmentHelper.removeFragment(this, "ConnectionLogFragment");
            return;
        }
        FragmentHelper.addFragment(this, R.id.frame_layout, "ConnectionLogFragment", ConnectionLogFragment.newInstance(mLogList));
    }

    public void handleSaveButtonClick(View view) {
    }

    @Override
    public ArrayList<Message> getLogList() {
        return mLogList;
    }

    /**
     * The progress indicator and the "Connecting..." entry appear only when a device is present;
     * pairing is keyed by serial number, not MAC.
     */
    private void connect() {
        if (mSmartDevice != null) {
            addToLogList("Connecting...");
            showProgress("");
        }
        if (mSmartDevice == null) {
            return;
        }
        // Status 2 sets the flag and starts an APN read, and status 0 clears it. Any other value
        // leaves the flag unchanged but still shows the disconnected icon, because the icon
        // follows status == 2.
        REBleModule.getInstance(this).pairDevice(mSmartDevice.getSerialNumber(), (status) -> {
            if (status == 2) {
                isConnect = true;
                readAPN();
            } else if (status == 0) {
                isConnect = false;
            }
            setConnectionIcon(status == 2);
        });
    }

    private void readAPN() {
        // The reply bytes are decoded as UTF-8 on the UI thread and replace the APN field's text.
        REBleModule.getInstance(this).readBleService(REBleModule.BleService.APN, (data) -> {
            showToast("Read Success.");
            runOnUiThread(() -> {
                String msg = new String(data, Charset.forName("UTF-8"));
                binding.edtAPN.setText(msg);
            });
        });
    }

    private void writeAPN() {
        if (isConnect) {
            String apn = binding.edtAPN.getText().toString();
            // Accepts 1 to 32 Java chars: an empty field or a 33-character entry is rejected
            // before anything is sent.
            if (apn.length() <= 0 || apn.length() > 32) {
                showToast("Please enter a valid APN value.");
                return;
            }
            REBleModule.getInstance(this).writeApn(apn, (result, data) -> {
                if (result) {
                    showToast("Write Success.");
                } else {
                    showToast("Write Failed.");
                }
            });
        } else {
            showToast("Device disconnected.");
        }
    }

    /**
     * One button both connects and disconnects, choosing by the current isConnect value.
     */
    public void handleConnectionButtonClick(View view) {
        if (!isConnect) {
            connect();
        } else {
            disconnectDevice();
        }
    }

    private void enableSaveMenu(boolean enable) {
        binding.saveImagebutton.setEnabled(enable);
    }

    private void setConnectionIcon(boolean isConnected) {
        // dismissProgress runs on the calling thread; only the log entry and view updates are
        // posted to the UI thread.
        dismissProgress();
        runOnUiThread(() -> {
            if (isConnected) {
                addToLogList("Connected");
                binding.txtStatusValue.setText(language.get("Connected", "Connected"));
                // While connected, the button shows the disconnect image, matching what
                // handleConnectionButtonClick will do on the next tap.
                binding.connectionImagebutton.setBackgroundResource(R.drawable.bluetooth_disconnect_normal);
            } else {
                addToLogList("Disconnected");
                binding.txtStatusValue.setText(language.get("Disconnected", "Disconnected"));
                binding.connectionImagebutton.setBackgroundResource(R.drawable.bluetooth_connect_selector);
            }
        });
    }

    private void addToLogList(String log) {
        // Each entry carries the activity tag and the current time.
        Message message = new Message(TAG, Calendar.getInstance().getTime(), log);
        mLogList.add(message);
    }

    @Override
    protected void onDestroy() {
        // Disconnects on exit; when no link is up, this only logs and shows the "already
        // disconnected" toast.
        super.onDestroy();
        dismissProgress();
        disconnectDevice();
    }

    /**
     * Logs the text, then posts the toast to the UI thread, so module callbacks on other threads
     * can use it.
     */
    private void showToast(String str) {
        MyBugfender.Log.d(TAG, "" + str);
        runOnUiThread(() -> Toast.makeText(REDashboardActivity.this, str, Toast.LENGTH_LONG).show());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSaveAPN) {
            writeAPN();
        } else if (v.getId() == R.id.btnReadMoreValueViaBluetooth) {
            readMoreValueViaBluetooth();
        } else if (v.getId() == R.id.btnSyncLogs) {
            SyncLogs();
        } else if (v.getId() == R.id.btnResetBattery) {
            ResetBattery();
        }
    }

    /**
     * The three device actions are synchronized on this activity, so only one of them starts a
     * request at a time.
     */
    private synchronized void readMoreValueViaBluetooth() {
        if (isConnect) {
            // Eight services are requested in a single call, and the callback receives a key/value
            // map.
            REBleModule.BleService[] mArgs = {REBleModule.BleService.APN,
                    REBleModule.BleService.WORKTIME, REBleModule.BleService.ANGLE, REBleModule.BleService.TIMEZONE,
                    REBleModule.BleService.PHOTON, REBleModule.BleService.POWER, REBleModule.BleService.REACTIVATE,
                    REBleModule.BleService.CELL};
            content = "";
            REBleModule.getInstance(getApplicationContext()).readBleServices(mArgs, (data) -> {
                // Missing signal and version keys, or keys mapped to null, are given the text
                // "null" so that they still appear in the output.
                if (data.get("rssi") == null)
                    data.put("rssi", "null");
                if (data.get("rsrq") == null)
                    data.put("rsrq", "null");
                if (data.get("dsp_ver") == null)
                    data.put("dsp_ver", "null");
                if (data.get("mcu_ver") == null)
                    data.put("mcu_ver", "null");
                if (data.get("rsrp") == null)
                    data.put("rsrp", "null");
                if (data.get("sinr") == null)
                    data.put("sinr", "null");

                // Each entry adds a line of the form "key:value"; for example, a missing rssi
                // yields "\nrssi:null". Line order follows the map's iteration order.
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    content += "\n" + entry.getKey() + ":" + entry.getValue();
                }

                runOnUiThread(() -> {
                    binding.txtReadLogDetails.setText(content);
                });
            });
        } else {
            showToast("Please Connect BLE First");
        }
    }

    private synchronized void SyncLogs() {
        if (isConnect) {
            // Takes three callbacks: completion with the returned bytes (null gives the "File is
            // Empty" toast), progress shown as the number plus "%", and the DSP/MCU versions.
            REBleModule.getInstance(getApplicationContext()).getLogService((statusSendSysLogPackets) -> {
                if (statusSendSysLogPackets != null) {
                    showToast("Upload Success" + new String(statusSendSysLogPackets, StandardCharsets.UTF_8));
                } else {
                    showToast("File is Empty");
                }
            }, (syncLogProgress) -> {
                String mContent = syncLogProgress + "%";
                runOnUiThread(() -> {
                    binding.txtProgress.setText(mContent);
                });
            }, (dspVersion, mcuVersion) -> {
                // There is no separator between the parts; versions 1 and 2 display as
                // "DSP:1MCU:2".
                String mContent = "DSP:" + dspVersion + "MCU:" + mcuVersion;
                runOnUiThread(() -> {
                    binding.txtDSPMCU.setText(mContent);
                });
            });
        } else {
            showToast("Device disconnected");
        }
    }

    private synchronized void ResetBattery() {
        if (isConnect) {
            // Only the boolean result is reported, as a toast; the returned data is not used.
            REBleModule.getInstance(getApplicationContext()).resetBattery((status, data) -> {
                if (status) {
                    showToast("Reset Battery Success");
                } else {
                    showToast("Reset Battery Failed");
                }
            });
        } else {
            showToast("Please Connect BLE First");
        }
    }
}
