/*
 * Shows one beacon's name, address and iBeacon and Eddystone identifiers, connects to it through
 * BrivotecUtils, and writes edited identifiers back to it. onCreate takes the device from
 * Utils.smartDeviceForDashboardActivity, fills the views and starts a connection. BrivotecCallback
 * events then update the status text, the connect button and the fields. Edit dialogs change only
 * the text views and enable the save button. Saving compares each text view with the values held
 * by mSmartDevice and writes only the changed ones, in a timed sequence on the main-thread
 * handler. Log entries from the activity and the SDK go into mLogList, which the log fragment
 * reads.
 */
package com.melreTia.main.carelconnection;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEDevice;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.common.Message;
import com.melreTia.connectionlog.ConnectionLogFragment;
import com.melreTia.main.R;
import com.melreTia.main.databinding.ActivityBrivotecDashBoardBinding;
import com.melreTia.main.dialog.CustomNumberSelectionDialog;
import com.melreTia.main.dialog.CustomStringDialog;
import com.melreTia.utils.FragmentHelper;
import com.torneren.thirdpartysdk.brivotec.BrivotecUtils;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.config.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class BrivotecDashboardActivity extends BaseActivity implements BrivotecCallback, ConnectionLogFragment.LogListHost {

    private static final String TAG = "BrivotecDashboardActivity";
    /**
     * Device shown on screen and compared against when saving; it is replaced by the device passed
     * to the connected callback.
     */
    private SmartDevice mSmartDevice;
    private BrivotecUtils brivotecUtils = null;
    /**
     * Shared with ConnectionLogFragment both through newInstance and through getLogList, so
     * entries added later are added to this same list.
     */
    private ArrayList<Message> mLogList = new ArrayList<>();
    private ActivityBrivotecDashBoardBinding binding;
    /**
     * Main-looper handler that runs the delayed write steps of handleSaveButtonClick.
     */
    private Handler handler = null;
    /**
     * These results are fields rather than locals because the delayed lambdas in
     * handleSaveButtonClick assign them, and lambdas cannot assign captured local variables.
     */
    private boolean majorMinorResult = false, namespaceResult = false, instanceResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarBG(getWindow(),true);
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before any content is set, so this must stay above
        // the setContentView call on the next line.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_brivotec_dash_board);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        try {//get app version
            // If the package lookup fails, the subtitle keeps its layout text and the error is
            // only logged.
            binding.toolBarLayout.subTitle.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, e);
        }

        handler = new Handler(Looper.getMainLooper());

        // Save stays disabled until an edit dialog returns a value.
        enableSaveMenu(false);

        brivotecUtils = new BrivotecUtils();
        // This activity registers itself as the BrivotecCallback, which receives the connection and
        // message events.
        brivotecUtils.onCreate(this, false, this);

        mSmartDevice = Utils.smartDeviceForDashboardActivity;
        // If the static hand-off is null, no fields are filled and connectBrivotecDevice does
        // nothing.
        setDevicesValue(mSmartDevice);

        connectBrivotecDevice();

    }


    private void setDevicesValue(SmartDevice device) {

        mSmartDevice = device;
        // Views are always updated on the main thread, whichever thread calls this method.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mSmartDevice != null) {
                binding.txtDeviceName.setText(mSmartDevice.getName());
                binding.txtDeviceMac.setText(mSmartDevice.getAddress());
                Log.i(TAG, "1");

                // Only iBeacon devices show the UUID, major and minor rows; for other devices
                // these rows are hidden.
                if (mSmartDevice.isIBeacon()) {
                    binding.txtIBeaconLabel.setVisibility(View.VISIBLE);
                    binding.txtUUIDLabel.setVisibility(View.VISIBLE);
                    binding.txtUUIDValue.setVisibility(View.VISIBLE);
                    binding.txtMajorLabel.setVisibility(View.VISIBLE);
                    binding.txtMajorValue.setVisibility(View.VISIBLE);
                    binding.txtMinorLabel.setVisibility(View.VISIBLE);
                    binding.txtMinorValue.setVisibility(View.VISIBLE);
                    binding.txtUUIDValue.setText(mSmartDevice.getIbeaconUUID());
                    binding.txtMajorValue.setText(String.valueOf(mSmartDevice.getMajor()));
                    binding.txtMinorValue.setText(String.valueOf(mSmartDevice.getMinor()));
                } else {
                    binding.txtIBeaconLabel.setVisibility(View.GONE);
                    binding.txtUUIDLabel.setVisibility(View.GONE);
                    binding.txtUUIDValue.setVisibility(View.GONE);
                    binding.txtMajorLabel.setVisibility(View.GONE);
                    binding.txtMajorValue.setVisibility(View.GONE);
                    binding.txtMinorLabel.setVisibility(View.GONE);
                    binding.txtMinorValue.setVisibility(View.GONE);
                }

                // When the model is null, the Eddystone rows keep their layout visibility.
                if (mSmartDevice.getSmartDeviceModel() != null) {
                    Log.i(TAG, "mSmartDevice.getSmartDeviceModel() != null");

                    // An empty namespace hides the namespace row, and updateNamespace then skips
                    // the namespace write.
                    if (!TextUtils.isEmpty(mSmartDevice.getSmartDeviceModel().getEddyStoneNameSpace())) {
                        Log.i(TAG, "mSmartDevice.getEddyStoneNameSpace() != null");
                        binding.txtEddystoneLabel.setVisibility(View.VISIBLE);
                        binding.txtNameSpaceLabel.setVisibility(View.VISIBLE);
                        binding.txtNameSpaceValue.setVisibility(View.VISIBLE);
                        binding.txtNameSpaceValue.setText(mSmartDevice.getSmartDeviceModel().getEddyStoneNameSpace());
                    } else {
                        binding.txtNameSpaceLabel.setVisibility(View.GONE);
                        binding.txtNameSpaceValue.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(mSmartDevice.getSmartDeviceModel().getEddyStoneInstance())) {
                        binding.txtEddystoneLabel.setVisibility(View.VISIBLE);
                        binding.txtInstanceLabel.setVisibility(View.VISIBLE);
                        binding.txtInstanceValue.setVisibility(View.VISIBLE);
                        binding.txtInstanceValue.setText(mSmartDevice.getSmartDeviceModel().getEddyStoneInstance());

                    } else {
                        binding.txtInstanceLabel.setVisibility(View.GONE);
                        binding.txtInstanceValue.setVisibility(View.GONE);
                    }

                } else Log.i(TAG, "mSmartDevice.getSmartDeviceModel() = null");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // A back press first closes an open log fragment; only a second press leaves the activity.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_layout) != null) {
            FragmentHelper.removeFragment(this, ConnectionLogFragment.class.getSimpleName());
            return;
        }
        super.onBackPressed();
    }


    private void connectBrivotecDevice(){
        if (mSmartDevice != null) {
            addToLogList("Connecting...");
            // The whitelist model is looked up by the device's address. The progress shown next is
            // dismissed in onBrivotecConnectionStateChanged.
            brivotecUtils.Connect(mSmartDevice, Utils.getWhiteListDeviceModel(getApplicationContext(), mSmartDevice.getAddress()));
            showProgress("");
        }
    }

    private void disconnectBrivotecDevice() {
        addToLogList("Disconnecting...");
        brivotecUtils.disconnect();
    }

    //region ButtonEvents

    // Handling Event for All Button click of Brivotec Dashboard
    public void handleLogsButtonClick(View view) {
        if (getSupportFragmentManager().findFragmentById(R.id.frame_layout) != null) {
            FragmentHelper.removeFragment(this, ConnectionLogFragment.class.getSimpleName());
            return;
        }
        FragmentHelper.addFragment(this, R.id.frame_layout, ConnectionLogFragment.class.getSimpleName(), ConnectionLogFragment.newInstance(mLogList));

    }

    @Override
    public ArrayList<Message> getLogList() {
        return mLogList;
    }

    /**
     * The connection button toggles the link based on the SDK's current state.
     */
    public void handleConnectionButtonClick(View view) {
        if (!brivotecUtils.isDeviceConnected())
            connectBrivotecDevice();
        else disconnectBrivotecDevice();
    }

    public void handleSaveButtonClick(View view) {
        if (brivotecUtils != null) {
            // A save needs both a live connection and a BrivotecBLEDevice object.
            if (!brivotecUtils.isDeviceConnected() || brivotecUtils.getBrivotecBLEDevice() == null) {
                showToast("Device is disconnected, please connect device first");
            } else {
                BrivotecBLEDevice brivotecBLEDevice = brivotecUtils.getBrivotecBLEDevice();

                setSupportProgressBarIndeterminateVisibility(true);

                // The UUID is written at once. The other writes follow 600 ms apart: major/minor
                // at 600 ms, namespace at 1200 ms and instance at 1800 ms after the click.
                boolean uuuidResult = updateUUid(brivotecBLEDevice);
                // The flags are reset here because a failed earlier save leaves old values in
                // them.
                majorMinorResult = false;
                namespaceResult = false;
                instanceResult = false;


                handler.postDelayed(() -> {
                    majorMinorResult = updatedMajorMinor(brivotecBLEDevice);
                    handler.postDelayed(()->{
                        namespaceResult = updateNamespace(brivotecBLEDevice);
                        handler.postDelayed(()->{
                            instanceResult = updateInstance(brivotecBLEDevice);

                            setSupportProgressBarIndeterminateVisibility(false);

                            // The activity closes only if all four steps succeed. A failed step
                            // has already shown its own toast, and the edited values stay on
                            // screen.
                            if (majorMinorResult && uuuidResult && namespaceResult && instanceResult) {
                               showToast( "Value saved successfully");
                                finish();
                            }
                        },600);
                    },600);
                }, 600);

                // This runs right after scheduling, before any delayed write, so the save button
                // cannot queue a second chain while one is pending.
                enableSaveMenu(false);
            }
        }
    }


    /**
     * Comparison ignores case, so changing only the case of the hex letters writes nothing.
     */
    private boolean updateUUid(BrivotecBLEDevice brivotecBLEDevice) {
        if (!mSmartDevice.getIbeaconUUID().equalsIgnoreCase(binding.txtUUIDValue.getText().toString())) {
            // After the dashes are removed, getBytes sends the bytes of the 32 hex characters in
            // the platform charset, not the 16 bytes those characters spell.
            Integer result = brivotecBLEDevice.setNameProxUuid(binding.txtUUIDValue.getText().toString().replace("-", "").getBytes()).first;


            // Any result other than 1070 counts as a failed write. The same rule applies to every
            // setter below but setInstance, whose success is 1060.
            if (result != 1070) {
                showToast("Proximity UUID update failed.");
                return false;
            }
            return true;
        } else
            return true;
    }

    private boolean updatedMajorMinor(BrivotecBLEDevice brivotecBLEDevice) {
        // A change in either value writes both. Non-numeric text makes Long.parseLong throw
        // NumberFormatException inside the delayed runnable.
        if (mSmartDevice.getMajor() != Long.parseLong(binding.txtMajorValue.getText().toString()) || mSmartDevice.getMinor() != Long.parseLong(binding.txtMinorValue.getText().toString())) {
            Integer result = brivotecBLEDevice.setMajorMinor(Long.parseLong(binding.txtMajorValue.getText().toString()), Long.parseLong(binding.txtMinorValue.getText().toString())).first;
            if (result != 1070) {
                showToast("Major Minor update failed.");
                return false;
            }
            return true;
        } else
            return true;
    }

    private boolean updateNamespace(BrivotecBLEDevice brivotecBLEDevice) {
        // Without a namespace in the model, the row is hidden and nothing is written. The step
        // counts as a success.
        if (mSmartDevice.getSmartDeviceModel() == null || TextUtils.isEmpty(mSmartDevice.getSmartDeviceModel().getEddyStoneNameSpace()))
            return true;

        if (!mSmartDevice.getSmartDeviceModel().getEddyStoneNameSpace().equalsIgnoreCase(binding.txtNameSpaceValue.getText().toString())) {
            // The namespace goes out as the bytes of its 20-character text.
            Integer result = brivotecBLEDevice.setNameSpace(binding.txtNameSpaceValue.getText().toString().getBytes()).first;
            if (result != 1070) {
                showToast("Namespace update failed.");
                return false;
            }
            return true;
        } else
            return true;
    }

    private boolean updateInstance(BrivotecBLEDevice brivotecBLEDevice) {
        // Same skip rule as updateNamespace, applied to the instance row.
        if (mSmartDevice.getSmartDeviceModel() == null || TextUtils.isEmpty(mSmartDevice.getSmartDeviceModel().getEddyStoneInstance()))
            return true;

        if (!mSmartDevice.getSmartDeviceModel().getEddyStoneInstance().equalsIgnoreCase(binding.txtInstanceValue.getText().toString())) {
            // The text is parsed as base 16; for example, "00000000000A" becomes 10. Twelve hex
            // digits need at most 48 bits, so they fit in a long.
            Integer result = brivotecBLEDevice.setInstance(Long.parseLong(binding.txtInstanceValue.getText().toString(), 16)).first;
            if (result != 1060) {
                showToast("Instance update failed.");
                return false;
            }
            return true;
        } else
            return true;
    }

    private void enableSaveMenu(boolean enable) {
        binding.saveImagebutton.setEnabled(enable);
    }

    /**
     * @param status for connection icon status changes
     */
    private void setConnectionIcon(boolean status) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // While connected, the button shows the disconnect image, because a tap then calls
            // disconnectBrivotecDevice.
            if (status) {
                addToLogList("Connected");
                binding.txtStatusValue.setText(language.get("Connected", "Connected"));
                binding.connectionImagebutton.setBackgroundResource(R.drawable.bluetooth_disconnect_normal);
            } else {
                addToLogList("Disconnected");
                binding.txtStatusValue.setText(language.get("Disconnected", "Disconnected"));
                binding.connectionImagebutton.setBackgroundResource(R.drawable.bluetooth_connect_selector);
            }
        });
    }


    //endregion


    @Override
    public void onBrivotecConnectionStateChanged(SmartDevice smartDevice,boolean isConnecting, boolean isConnected, boolean isFailed) {
        // Progress is dismissed on every state change, not only on success.
        dismissProgress();
        setConnectionIcon(isConnected);
        if (isConnected) {
            // On connect, the fields are refilled from the device object that the SDK passes in.
            setDevicesValue(smartDevice);
            return;
        }
        if (isFailed) {
            // A failed attempt logs "Disconnected" through setConnectionIcon first, then
            // "Connection Failed".
            addToLogList("Connection Failed");
        }

    }

    @Override
    public void onBrivotecCoolerMessage(SmartDevice smartDevice, String message) {
        // SDK messages use the one-argument Message constructor, so unlike addToLogList they get
        // no tag or timestamp here.
        Message logMessage = new Message(message);
        mLogList.add(logMessage);
    }

    private void addToLogList(String sMessage) {
// Helper method to add message in Integrated sdk log list
        Message message = new Message(TAG, Calendar.getInstance().getTime(), sMessage);
        mLogList.add(message);
    }



    @Override
    protected void onDestroy() {
        // Progress is dismissed in case the activity closes while a connection attempt is still
        // pending.
        super.onDestroy();
        dismissProgress();
        if (brivotecUtils != null) {
            // brivotecUtils is released only if it was created.
            brivotecUtils.onDestroy();
        }
    }
    public void writeMinorBT(View view) {

        // The dialog limits major and minor to 0..65535, the range that updatedMajorMinor later
        // parses.
        displayCustomNumberSelectionDialog(binding.txtMinorValue, "Ibeacon Configuration", "Minor", 0, 65535);
    }

    public void writeMajorBT(View view) {

        displayCustomNumberSelectionDialog(binding.txtMajorValue, "Ibeacon Configuration", "Major", 0, 65535);
    }

    public void writeProxyUuid(View view) {

        // The UUID is edited without dashes and must be exactly 32 characters. On dismiss, it is
        // converted back to dashed form for display.
        displayCustomStringDialog(binding.txtUUIDValue, "Ibeacon Configuration", "UUID(Hex Only)", binding.txtUUIDValue.getText().toString().replace("-", ""), 32, 32, true);
    }

    public void writeNamespace(View view) {

        // Namespace input must be exactly 20 characters.
        displayCustomStringDialog(binding.txtNameSpaceValue, "Eddystone Configuration", "Namespace", binding.txtNameSpaceValue.getText().toString(), 20, 20, false);
    }

    public void writeInstanceBT(View view) {

        // Instance input must be exactly 12 characters, which updateInstance parses as hex.
        displayCustomStringDialog(binding.txtInstanceValue, "Eddystone Configuration", "Instance", binding.txtInstanceValue.getText().toString(), 12, 12, false);
    }

    private void displayCustomNumberSelectionDialog(TextView txtViewValue, String header, String title, int minValue, int maxValue) {
        // The dialog opens with the text view's current value.
        CustomNumberSelectionDialog dialog = new CustomNumberSelectionDialog(this, header, title, txtViewValue.getText().toString());
        dialog.setMinValue(minValue);
        dialog.setMaxValue(maxValue);

        dialog.setOnDismissListener(dialog1 -> {
            // The text view changes and save is enabled only when the dialog leaves a non-null
            // selectedValue.
            if (dialog.selectedValue != null) {
                txtViewValue.setText(dialog.selectedValue);
                enableSaveMenu(true);
            }
        });
        dialog.show();
    }

    /**
     * Function for displaying a string writer dialog to accept a manual input from the user
     *
     * @param txtViewValue - Affected TextView whose value is going to be changed
     * @param header       - Title of the dialog
     * @param title        - Input field title
     * @param prevValue    - Previous or default value for the input
     * @param maxLength    - Limit the max number of characters
     * @param minLength    - Limit the min number of characters
     * @param uuid         //Check if it is a uuid or not
     */
    private void displayCustomStringDialog(TextView txtViewValue, String header, String title, String prevValue, int maxLength, int minLength, boolean uuid) {
        // Note the argument order: maxLength is passed before minLength.
        CustomStringDialog dialog = new CustomStringDialog(this, header, title, prevValue, true, false, 0);
        dialog.setMaxLength(maxLength);
        dialog.setMinLength(minLength);

        dialog.setOnDismissListener(dialog1 -> {
            String selectedValue = dialog.selectedValue;
            if (selectedValue != null) {
                try {
                    if (uuid) {
                        // The hex text is turned into bytes and formatted as a UUID string, so the
                        // dashed form shown matches the format of getIbeaconUUID used by
                        // updateUUid.
                        txtViewValue.setText(SmartDevice.calculateUuidString(Utils.hexToBytes(selectedValue)));
                    } else
                        txtViewValue.setText(selectedValue);

                    enableSaveMenu(true);

                } catch (Exception ex) {
                    // If conversion throws, the text view and the save button stay as they were,
                    // and the error is only logged.
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        });
        dialog.show();
    }



    private void showToast(String message) {
        // All toasts use LENGTH_LONG.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onNewPasswordSet(SmartDevice smartDevice, boolean isPasswordSet) {
        // Password and timestamp callbacks only log; nothing on this screen depends on them.
        Log.d(TAG, "onNewPasswordSet: ");
    }

    @Override
    public void onTimeStampChanged(SmartDevice smartDevice, boolean isPasswordchanged) {
        Log.d(TAG, "onTimeStampChanged: ");
    }

    @Override
    public void isPasswordFailed(SmartDevice smartDevice) {
        Log.d(TAG, "isPasswordFailed: ");
    }
}
