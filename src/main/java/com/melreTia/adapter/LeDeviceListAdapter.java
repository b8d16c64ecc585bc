/*
 * Binds a list of scanned SmartDevice objects to rows built from the listitem_device data-binding
 * layout, one row per device. getView reuses or inflates a row, applies localized labels, fills
 * the common fields and then hides every optional section. It then turns sections back on
 * according to the device's SmartDeviceType and capability flags, using helpers for battery, door,
 * GPRS/WiFi, cellular, stock sensor and third-party rows. updateArrayListData replaces the whole
 * backing list. It and getView are synchronized on the adapter, so a list swap and a row build
 * never run at the same time.
 */
package com.melreTia.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.R;
import com.melreTia.main.databinding.ListitemDeviceBinding;
import com.melreTia.utils.CellularFilter;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * ArrayAdapter subclass whose rows are fully drawn by getView. Row state is reset on every call
 * because recycled views carry over the visibility and text of whichever device they showed
 * before.
 */
public class LeDeviceListAdapter extends ArrayAdapter<SmartDevice> {

    /**
     * Formats distances and accuracies with at most two decimals and no trailing zeros, for
     * example 1.2345 becomes "1.23" and 2.0 becomes "2". The instance is static, so every adapter
     * instance shares it.
     */
    private static final DecimalFormat DOUBLE_TWO_DIGIT_ACCURACY = new DecimalFormat("#.##");
    private static final String TAG = "LeDeviceListAdapter";
    /**
     * Activity the adapter was built with, used to read string resources such as the Celsius unit
     * and the stock colour labels.
     */
    @NonNull
    private final Activity activity;
    /**
     * Localization lookup taken from Language.getInstance() in the constructor. Every call is
     * language.get(key, fallback), and the fallback is the English text shown when the key has no
     * translation.
     */
    private Language language = null;
    /**
     * Format for stock sensor distances in millimetres, so a distance of 125 is shown as "125 mm".
     */
    public static final String S_MM = "%s mm";
    /**
     * Wall-clock time in milliseconds, captured at construction and refreshed by timeUpdate.
     */
    private long currentSystemTime = System.currentTimeMillis();

    // region constructor & functions

    public LeDeviceListAdapter(Activity activity, List<SmartDevice> deviceList) {
        // Passes 0 as the layout resource because getView inflates listitem_device itself and
        // never relies on ArrayAdapter's own view creation. deviceList becomes the adapter's
        // backing list, so clear and addAll act on it.
        super(activity, 0, deviceList);
        this.activity = activity;
        language = Language.getInstance();
        // Stamps currentSystemTime with the construction time.
        timeUpdate();
    }

    /**
     * Only refreshes currentSystemTime and has no other effect.
     */
    private void timeUpdate() {
        currentSystemTime = System.currentTimeMillis();
    }

    /**
     * Replaces every row with the contents of arrayList and redraws once. A null or empty list
     * leaves the adapter empty rather than failing. The method is synchronized on the same monitor
     * as getView, so a row is never built from a half-replaced list.
     */
    public synchronized void updateArrayListData(List<SmartDevice> arrayList) {
        try {
            // Speed up ArrayAdapter update when we set new dataSource.
            setNotifyOnChange(false);
            clear();
            // Skipping addAll for null avoids passing a null collection to ArrayAdapter, so a null
            // input simply yields an empty list.
            if (arrayList != null && !arrayList.isEmpty()) {
                addAll(arrayList);
            }
            // Restores automatic notification for later add or remove calls before the explicit
            // refresh.
            setNotifyOnChange(true);
            notifyDataSetChanged();
        } catch (Exception e) {
            // Any exception from the list operations is logged under TAG and not rethrown, so
            // callers get no error signal.
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Sets every optional section of the row to GONE so a recycled row starts blank. It changes
     * visibility only, not text, so any view that getView later makes visible shows its old text
     * unless the code writes new text. It ends by calling hideViewForStockSensorDevices, which
     * clears the nested stock sensor layout the same way.
     */
    private void hideView(ListitemDeviceBinding listitemDeviceBinding) {
        listitemDeviceBinding.txtDeviceSerialNumberLabel.setVisibility(View.GONE);
        listitemDeviceBinding.txtDeviceSerialNumberValue.setVisibility(View.GONE);
        listitemDeviceBinding.txtDeviceTypeLabel.setVisibility(View.GONE);
        listitemDeviceBinding.txtDeviceTypeValue.setVisibility(View.GONE);
        listitemDeviceBinding.txtBatteryLevel.setVisibility(View.GONE);
        listitemDeviceBinding.txtBatteryCountLabel.setVisibility(View.GONE);
        listitemDeviceBinding.txtBatteryCount.setVisibility(View.GONE);
        listitemDeviceBinding.txtBatteryVoltageLabel.setVisibility(View.GONE);
        listitemDeviceBinding.txtBatteryVoltage.setVisibility(View.GONE);
        listitemDeviceBinding.batteryLevelContainerLayout.setVisibility(View.GONE);
        listitemDeviceBinding.txtBatteryLevelLabel.setVisibility(View.GONE);
        listitemDeviceBinding.txtWifiStatusLabel.setVisibility(View.GONE);
        listitemDeviceBinding.txtWifiStatus.setVisibility(View.GONE);
        listitemDeviceBinding.txtGprsStatusLabel.setVisibility(View.GONE);
        listitemDeviceBinding.txtGprsStatus.setVisibility(View.GONE);
        listitemDeviceBinding.txtGprsActivityLabel.setVisibility(View.GONE);
        listitemDeviceBinding.txtGprsActivity.setVisibility(View.GONE);
        listitemDeviceBinding.cellularLayout.setVisibility(View.GONE);
        listitemDeviceBinding.txtIBeaconSectionLabel.setVisibility(View.GONE);
        listitemDeviceBinding.iBeaconGridLayout.setVisibility(View.GONE);
        listitemDeviceBinding.txtDoorStatusOne.setVisibility(View.GONE);
        listitemDeviceBinding.txtDoorOneTimeout.setVisibility(View.GONE);
        listitemDeviceBinding.multiDoorLayout.setVisibility(View.GONE);
        listitemDeviceBinding.txtStandByStatus.setVisibility(View.GONE);
        listitemDeviceBinding.txtHealthEventStatus.setVisibility(View.GONE);
        listitemDeviceBinding.txtMotionEventStatus.setVisibility(View.GONE);
        listitemDeviceBinding.txtTakePicEnableStatus.setVisibility(View.GONE);
        listitemDeviceBinding.txtTemperatureOne.setVisibility(View.GONE);
        listitemDeviceBinding.txtTemperatureTwo.setVisibility(View.GONE);
        listitemDeviceBinding.txtNoOfBottleLabel.setVisibility(View.GONE);
        listitemDeviceBinding.txtNoOfBottle.setVisibility(View.GONE);
        listitemDeviceBinding.txtDistanceInMMLabel.setVisibility(View.GONE);
        listitemDeviceBinding.txtDistanceInMM.setVisibility(View.GONE);
        listitemDeviceBinding.txtPicAvailableStatus.setVisibility(View.GONE);
        listitemDeviceBinding.txtEddyStoneSectionLabel.setVisibility(View.GONE);
        listitemDeviceBinding.eddyStoneGridLayout.setVisibility(View.GONE);
        listitemDeviceBinding.coolerIdGridLayout.setVisibility(View.GONE);
        listitemDeviceBinding.txtCommStatus.setVisibility(View.GONE);
        listitemDeviceBinding.txtPowerStatus.setVisibility(View.GONE);
        listitemDeviceBinding.accelerometerDataLayout.setVisibility(View.GONE);
        listitemDeviceBinding.gprsRssiBitErrorLayout.setVisibility(View.GONE);
        listitemDeviceBinding.txtFirmwareVersion.setVisibility(View.GONE);
        listitemDeviceBinding.txtTemperature.setVisibility(View.GONE);
        listitemDeviceBinding.txtLightStatus.setVisibility(View.GONE);
        listitemDeviceBinding.txtDeepSleepStatus.setVisibility(View.GONE);
        listitemDeviceBinding.txtIsDeviceStatus.setVisibility(View.GONE);
        // The stock sensor sub-layout and the battery voltage views are reset here as well, so
        // stockSensorSetup can turn on just the slots a device supports.
        hideViewForStockSensorDevices(listitemDeviceBinding);
    }

    /**
     * Writes the localized text of every fixed label in the row, appending " :" to most of them.
     * It runs on every getView call, so a recycled row always shows labels in the current
     * language.
     */
    private void setLocalization(ListitemDeviceBinding listitemDeviceBinding) {
        listitemDeviceBinding.txtWifiStatusLabel.setText(language.get("WiFiStatus", "WiFi Status") + " :");
        listitemDeviceBinding.txtIBeaconSectionLabel.setText(language.get("IBeacon", "IBeacon"));
        listitemDeviceBinding.txtDeviceTypeLabel.setText(language.get("DeviceType", "Device Type") + " :");
        listitemDeviceBinding.txtDeviceSerialNumberLabel.setText(language.get("SerialNumber", "Serial Number") + " :");
        listitemDeviceBinding.txtBatteryLevelLabel.setText(language.get("BatteryLevel", "Battery Level") + " :");
        listitemDeviceBinding.txtBatteryCountLabel.setText(language.get("BatteryCount", "Battery Count") + " :");
        listitemDeviceBinding.txtBatteryVoltageLabel.setText(language.get("BatteryVoltage", "Battery Voltage") + " :");
        listitemDeviceBinding.txtEddyStoneSectionLabel.setText(language.get("Eddystone", "Eddystone"));
        listitemDeviceBinding.txtNameSpaceLabel.setText(language.get("NameSpace", "NameSpace") + " :");
        listitemDeviceBinding.txtInstanceLabel.setText(language.get("Instance", "Instance") + " :");
        listitemDeviceBinding.txtCoolerIdLabel.setText(language.get("CoolerId", "Cooler Id") + " :");
        listitemDeviceBinding.txtIBeaconMajorLabel.setText(language.get("Major", "Major") + " :");
        listitemDeviceBinding.txtIBeaconMinorLabel.setText(language.get("Minor", "Minor") + " :");
        listitemDeviceBinding.txtDeviceMacAddressLabel.setText(language.get("MAC", "MAC") + " :");
        listitemDeviceBinding.txtDeviceRssiLabel.setText(language.get("BLERSSI", "BLE RSSI") + " :");
        listitemDeviceBinding.txtDeviceRssiRangeLabel.setText(language.get("BLERSSIRange", "BLE RSSI Range") + " :");
        listitemDeviceBinding.txtIBeaconTXPowerLabel.setText(language.get("TX", "TX") + " :");
        listitemDeviceBinding.txtIBeaconUUIDLabel.setText(language.get("UUID", "UUID") + " :");
        listitemDeviceBinding.txtDeviceLastUpdatedLabel.setText(language.get("Updated", "Updated") + " :");
        listitemDeviceBinding.txtIBeaconDistanceLabel.setText(language.get("Distance", "Distance") + " :");
        listitemDeviceBinding.txtNoOfBottleLabel.setText(language.get("RemovedBottle", "Removed bottle") + " :");
        listitemDeviceBinding.txtDistanceInMMLabel.setText(language.get("DistanceMM", "Distance(mm)") + " :");
        listitemDeviceBinding.txtGprsStatusLabel.setText(language.get("GPRSStatus", "GPRS Status") + " :");
        listitemDeviceBinding.txtGprsRssi.setText(language.get("GPRSRSSI", "GPRS RSSI") + " :");
        listitemDeviceBinding.gprsBitErrorText.setText(language.get("GPRSBITError", "GPRS BIT Error") + " :");
        listitemDeviceBinding.lblActiveGPRSStatus.setText(language.get("ActiveGPRSStatus", "Active GPRS Status") + " :");
        listitemDeviceBinding.lblCellularRSSI.setText(language.get("CellularRSSI", "Cellular RSSI") + " :");
        listitemDeviceBinding.lblCellularRSRP.setText(language.get("CellularRSRP", "Cellular RSRP") + " :");
        listitemDeviceBinding.lblCellularSINR.setText(language.get("CellularSINR", "Cellular SINR") + " :");
        listitemDeviceBinding.lblCellularRSRQ.setText(language.get("CellularRSRQ", "Cellular RSRQ") + " :");
        listitemDeviceBinding.lblCellularRSRQ.setText(language.get("CellularRSRQ", "Cellular RSRQ") + " :");
        listitemDeviceBinding.txtAccelerometerData.setText(language.get("AccelerometerData", "Accelerometer Data"));
        // Axis labels use ": " with no space before the colon, unlike the other labels in this
        // method.
        listitemDeviceBinding.xTextview.setText(language.get("X", "X") + ": ");
        listitemDeviceBinding.yTextview.setText(language.get("Y", "Y") + ": ");
        listitemDeviceBinding.zTextview.setText(language.get("Z", "Z") + ": ");
    }

    /**
     * Builds the row for the device at position. The order of steps is: reuse or inflate the
     * binding, set labels and name, hide all optional views, show sections by device type, then
     * fill the fields every device shares. Sections must be hidden before they are selectively
     * shown. Some later writes deliberately overwrite earlier ones, such as the temperature text
     * and the standby text set by setSollatekParameter.
     */
    @Override
    public synchronized View getView(final int position, View convertView, final ViewGroup parent) {
        ListitemDeviceBinding listitemBinding;
        View view;
        // check for reusing
        if (convertView == null) {
            // New rows are inflated without attaching to parent, as an AdapterView requires, and
            // the binding is kept as the view's tag so later recycles can skip inflation.
            listitemBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.listitem_device, parent, false);
            view = listitemBinding.getRoot();
            view.setTag(listitemBinding);
        } else {
            // Assumes every convertView was created by this method, so its tag holds a
            // ListitemDeviceBinding. A view from any other source would fail this cast.
            listitemBinding = (ListitemDeviceBinding) convertView.getTag();
            view = convertView;
        }

        setLocalization(listitemBinding);
        // The name is cleared first so that a recycled row never briefly keeps another device's
        // name.
        listitemBinding.txtDeviceName.setText("");
        // The device is read from the backing list without a null check, so every list entry is
        // expected to be non-null.
        SmartDevice smartDevice = getItem(position);
        String titleName = smartDevice.getName();
        double rssi = smartDevice.getRssi();
        // An empty or null name falls back to the localized "Unknown Device" text.
        if (!TextUtils.isEmpty(titleName)) {
            listitemBinding.txtDeviceName.setText(titleName);
        } else {
            listitemBinding.txtDeviceName.setText(language.get("UnknownDevice", "Unknown Device"));
        }
        // The reset must come after the common labels and before any section is shown. Moving it
        // later would hide sections that were just filled.
        hideView(listitemBinding);

        if (smartDevice instanceof SmartDevice) {
            // Standby is shown only for types that Utils.isStandbyModeSupported accepts, and the
            // text format depends on the type.
            if (Utils.isStandbyModeSupported(smartDevice.getSmartDeviceType())) {
                listitemBinding.txtStandByStatus.setVisibility(View.VISIBLE);
                // Most standby-capable types show an explicit state, such as "Standby : On" or
                // "Standby : Off". Camera vision, tags, temperature trackers, Doit beacons and
                // SmartTagAON show just "Standby" when it is on and an empty string when it is
                // off.
                if (!SmartDeviceType.isSmartCameraVision(smartDevice.getSmartDeviceType())
                        && !SmartDeviceType.isSmartTag(smartDevice.getSmartDeviceType())
                        && !SmartDeviceType.isTemperatureTracker(smartDevice.getSmartDeviceType())
                        && !SmartDeviceType.isDoitBeacon(smartDevice.getSmartDeviceType())
                        && smartDevice.getSmartDeviceType() != SmartDeviceType.SmartTagAON) {
                    // Boolean.TRUE.equals makes a null status read as Off instead of throwing on
                    // unboxing.
                    listitemBinding.txtStandByStatus.setText(Boolean.TRUE.equals(smartDevice.isStandByControlStatus()) ? language.get("Standby", "Standby") + " : " + language.get("On", "On") : language.get("Standby", "Standby") + " : " + language.get("Off", "Off"));
                } else {
                    listitemBinding.txtStandByStatus.setText(Boolean.TRUE.equals(smartDevice.isStandByControlStatus()) ? language.get("Standby", "Standby") : "");
                }
            } else {
                listitemBinding.txtStandByStatus.setVisibility(View.GONE);
            }

            // Deep sleep and the temperature sensor health flag are shown only when the device
            // reports the third bit-field.
            if (smartDevice.isBitField3Supported()) {
                // Every type except SmartBLETracker always shows the deep sleep line as "Deep
                // Sleep: Yes" or "Deep Sleep: No".
                if (smartDevice.getSmartDeviceType() != SmartDeviceType.SmartBLETracker) {
                    listitemBinding.txtDeepSleepStatus.setVisibility(View.VISIBLE);
                    listitemBinding.txtDeepSleepStatus.setText(smartDevice.isInDeepSleep() ? language.get("DeepSleep", "Deep Sleep") + ": " + language.get("YES", "Yes") : language.get("DeepSleep", "Deep Sleep") + ": " + language.get("NO", "No"));
                } else {
                    // For SmartBLETracker the line appears only while the device is in deep sleep,
                    // so in practice it only ever shows "Yes".
                    listitemBinding.txtDeepSleepStatus.setVisibility(smartDevice.isInDeepSleep() ? View.VISIBLE : View.GONE);
                    listitemBinding.txtDeepSleepStatus.setText(smartDevice.isInDeepSleep() ? language.get("DeepSleep", "Deep Sleep") + ": " + language.get("YES", "Yes") : language.get("DeepSleep", "Deep Sleep") + ": " + language.get("NO", "No"));
                }

                // SmartTrackAON4G reports whether its temperature sensor is faulty. If the device
                // also supports temperature, the temperature block near the end of this method
                // writes the same view and replaces this text.
                if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON4G) {
                    listitemBinding.txtTemperature.setVisibility(View.VISIBLE);
                    listitemBinding.txtTemperature.setText(smartDevice.isTemperatureSensorFaulty() ? language.get("TempSensorFaulty", "Temp Sensor Faulty") : language.get("TempSensorOK", "Temp Sensor OK"));
                }
            }

            // Every device shows its serial number, even when the value is empty.
            listitemBinding.txtDeviceSerialNumberLabel.setVisibility(View.VISIBLE);
            listitemBinding.txtDeviceSerialNumberValue.setVisibility(View.VISIBLE);
            listitemBinding.txtDeviceSerialNumberValue.setText(smartDevice.getSerialNumber());
            // The device type line appears only when a type name is present. thirdPartyDeviceSetup
            // can show it later with a derived name instead.
            if (!TextUtils.isEmpty(smartDevice.getDeviceTypeName())) {
                listitemBinding.txtDeviceTypeLabel.setVisibility(View.VISIBLE);
                listitemBinding.txtDeviceTypeValue.setVisibility(View.VISIBLE);
                listitemBinding.txtDeviceTypeValue.setText(smartDevice.getDeviceTypeName());
            }
            // The iBeacon block shows major, minor, calibrated TX power, UUID and a distance
            // descriptor followed by the formatted accuracy.
            if (smartDevice.isIBeacon()) {
                // An accuracy of 3.456 is formatted as "3.46", giving a distance line such as
                // "<descriptor> 3.46".
                String accuracy = DOUBLE_TWO_DIGIT_ACCURACY.format(smartDevice.getAccuracy());
                listitemBinding.txtIBeaconSectionLabel.setVisibility(View.VISIBLE);
                listitemBinding.iBeaconGridLayout.setVisibility(View.VISIBLE);
                listitemBinding.txtIBeaconMajor.setText(String.valueOf(smartDevice.getMajor()));
                listitemBinding.txtIBeaconMinor.setText(String.valueOf(smartDevice.getMinor()));
                listitemBinding.txtIBeaconTXPower.setText(String.valueOf(smartDevice.getCalibratedTxPower()));
                listitemBinding.txtIBeaconUUID.setText(smartDevice.getIbeaconUUID());
                // With no distance descriptor the distance text is not written, so it keeps
                // whatever the view last held.
                if (smartDevice.getDistanceDescriptor() != null) {
                    listitemBinding.txtIBeaconDistance.setText(smartDevice.getDistanceDescriptor().toString() + " " + accuracy);
                }
            } else {
                listitemBinding.txtIBeaconSectionLabel.setVisibility(View.GONE);
                listitemBinding.iBeaconGridLayout.setVisibility(View.GONE);
            }

            // The Eddystone section appears if either the namespace or the instance is non-empty.
            // Each value is written only when present.
            if (smartDevice.getSmartDeviceModel() != null) {
                if (!TextUtils.isEmpty(smartDevice.getSmartDeviceModel().getEddyStoneNameSpace())) {
                    listitemBinding.txtEddyStoneSectionLabel.setVisibility(View.VISIBLE);
                    listitemBinding.eddyStoneGridLayout.setVisibility(View.VISIBLE);
                    listitemBinding.txtEddyStoneNameSpace.setText(smartDevice.getSmartDeviceModel().getEddyStoneNameSpace());
                }
                if (!TextUtils.isEmpty(smartDevice.getSmartDeviceModel().getEddyStoneInstance())) {
                    listitemBinding.txtEddyStoneSectionLabel.setVisibility(View.VISIBLE);
                    listitemBinding.eddyStoneGridLayout.setVisibility(View.VISIBLE);
                    listitemBinding.txtEddyStoneInstance.setText(smartDevice.getSmartDeviceModel().getEddyStoneInstance());
                }
            }
            // The cooler id grid appears only when the device has a non-empty cooler id.
            if (!TextUtils.isEmpty(smartDevice.getCoolerId())) {
                listitemBinding.coolerIdGridLayout.setVisibility(View.VISIBLE);
                listitemBinding.txtCoolerId.setText(smartDevice.getCoolerId());
            }

            // Runs for every device, but only IceCamAON rows get a fresh/associated/dissociated
            // line.
            setFreshAssociationDeassociationStatus(listitemBinding, smartDevice);

            // Dispatch by device kind. The order of the checks matters: a beacon is matched before
            // any other test, and stock sensors before the tag, hub and BLE-type branches, so each
            // device takes exactly one of these paths.
            if (smartDevice.isSmartBEACON()) {
                setBatteryStatus(listitemBinding, smartDevice);
            } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.StockSensor || smartDevice.getSmartDeviceType() == SmartDeviceType.StockSensorIR) {
                listitemBinding.txtBatteryVoltage.setVisibility(View.VISIBLE);
                listitemBinding.txtBatteryVoltageLabel.setVisibility(View.VISIBLE);
                // The voltage is shown through "%s V", so a reading of 3.7 displays as "3.7 V".
                listitemBinding.txtBatteryVoltage.setText("" + String.format("%s V", smartDevice.getStockSensorBatteryVoltage()));
                stockSensorSetup(listitemBinding, smartDevice);
            } else {
                // Tags, temperature trackers and SmartTagAON all show battery and door state. Only
                // SmartTagAON adds the GPRS and cellular sections, and each of those is gated by
                // its own enable flag.
                if (smartDevice.isSmartTAG() || smartDevice.isTemperatureTracker() || smartDevice.isSmartTagAon()) {
                    setBatteryStatus(listitemBinding, smartDevice);
                    setDoorEvents(listitemBinding, smartDevice);
                    if (smartDevice.isSmartTagAon()) {
                        if (smartDevice.getEnableGprsField()) {
                            setGPRSEvents(listitemBinding, smartDevice);
                        }

                        if (smartDevice.getEnableCellularField()) {
                            setCellularEvents(listitemBinding, smartDevice);
                        }
                    }
                } else if (smartDevice.isDoitBeacon()) {
                    setBatteryStatus(listitemBinding, smartDevice);
                    setDoorEvents(listitemBinding, smartDevice);
                } else if (smartDevice.isSmartCameraVISION()) {
                    setBatteryStatus(listitemBinding, smartDevice);
                    setDoorEvents(listitemBinding, smartDevice);

                    listitemBinding.txtTakePicEnableStatus.setVisibility(View.VISIBLE);
                    // The three-way result is: null gives an empty string, true gives "Pic" and
                    // false gives "No Pic".
                    listitemBinding.txtTakePicEnableStatus.setText(smartDevice.isTakePictureEnable() == null ? "" : Boolean.TRUE.equals(smartDevice.isTakePictureEnable()) ? language.get("Pic", "Pic") : language.get("NoPic", "No Pic"));
                    if (smartDevice.getEnableGprsField()) {
                        setGPRSEvents(listitemBinding, smartDevice);
                    }

                    if (smartDevice.getEnableCellularField()) {
                        setCellularEvents(listitemBinding, smartDevice);
                    }
                } else if (smartDevice.isSmartHUB() || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON || smartDevice.getSmartDeviceType() == SmartDeviceType.StockGateway || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartHubWifi || smartDevice.getSmartDeviceType() == SmartDeviceType.CoolerVending || smartDevice.getSmartDeviceType() == SmartDeviceType.TemperatureGateway || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON4G) {
                    setDoorEvents(listitemBinding, smartDevice);
                    if (smartDevice.getEnableGprsField()) {
                        setGPRSEvents(listitemBinding, smartDevice);
                    }

                    if (smartDevice.getEnableCellularField()) {
                        setCellularEvents(listitemBinding, smartDevice);
                    }
                    setBatteryStatus(listitemBinding, smartDevice);

                    // SmartTrackAON, SmartHubWifi and CoolerVending also show temperatures. Two
                    // probes are shown when isTempFieldsShow is true, otherwise only the first.
                    if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartHubWifi || smartDevice.getSmartDeviceType() == SmartDeviceType.CoolerVending) {
                        if (smartDevice.isTempFieldsShow()) {
                            listitemBinding.txtTemperatureOne.setVisibility(View.VISIBLE);
                            listitemBinding.txtTemperatureTwo.setVisibility(View.VISIBLE);
                            // The cast to int truncates toward zero, so 4.7 is shown as "Temp1: 4"
                            // and -3.9 as "Temp1: -3".
                            listitemBinding.txtTemperatureOne.setText(language.get("TemperatureShort", "Temp") + "1: " + (int) smartDevice.getTemperature1());
                            listitemBinding.txtTemperatureTwo.setText(language.get("TemperatureShort", "Temp") + "2: " + (int) smartDevice.getTemperature2());
                        } else {
                            listitemBinding.txtTemperatureOne.setVisibility(View.VISIBLE);
                            listitemBinding.txtTemperatureOne.setText(language.get("TemperatureShort", "Temp") + "1: " + (int) smartDevice.getTemperature1());
                        }
                    }

                    // StockGateway also shows stock slots and its next transaction id through
                    // stockSensorSetup.
                    if (smartDevice.getSmartDeviceType() == SmartDeviceType.StockGateway) {
                        stockSensorSetup(listitemBinding, smartDevice);
                    }
                } else {
                    // Devices not matched above are handled by their BLE type. A BLE type with no
                    // case here gets no type-specific section.
                    switch (smartDevice.getBLEType()) {
                        case SMART_DEVICE:
                            // A SMART_DEVICE whose model is a BLE tracker vision frame shows only
                            // its battery. Every other SMART_DEVICE shows doors plus the power,
                            // communication and GPRS details from setSollatekParameter.
                            if (smartDevice.getSmartDeviceModel() != null && smartDevice.getSmartDeviceModel().isBleTrackerVisionFrame()) {
                                setBatteryStatus(listitemBinding, smartDevice);
                            } else {
                                setDoorEvents(listitemBinding, smartDevice);
                                setSollatekParameter(listitemBinding, smartDevice);
                                // SmartShelf rows show the removed-bottle count and the shelf
                                // distance using the values' toString.
                                if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartShelf) {
                                    listitemBinding.txtNoOfBottle.setVisibility(View.VISIBLE);
                                    listitemBinding.txtNoOfBottle.setText(smartDevice.getNoOfBottle().toString());
                                    listitemBinding.txtDistanceInMM.setVisibility(View.VISIBLE);
                                    listitemBinding.txtDistanceInMM.setText(smartDevice.getSmartShelfDistanceInMM().toString());
                                }
                            }
                            break;

                        case WELLINGTON_DEVICE:
                        case BRIVOTEC_DEVICE:
                        case RETAIL_EYE_DEVICE:
                            // Wellington, Brivotec, Retail Eye, BLE tracker and Thinc devices all
                            // share the third-party row layout.
                            thirdPartyDeviceSetup(listitemBinding, smartDevice);
                            break;

                        // Like the cases above, SMART_BLE_TRACKER_DEVICE and THINC_DEVICE only get
                        // the device type line and cleared status texts.
                        case SMART_BLE_TRACKER_DEVICE: {
                            thirdPartyDeviceSetup(listitemBinding, smartDevice);
                            break;
                        }

                        case THINC_DEVICE: {
                            thirdPartyDeviceSetup(listitemBinding, smartDevice);
                            break;
                        }
                    }
                }
            }
        }

        // The firmware line is written as "FW: " followed by the reported version, for example
        // "FW: 2.1".
        if (smartDevice.isFirmwareVersionSupported()) {
            listitemBinding.txtFirmwareVersion.setVisibility(View.VISIBLE);
            listitemBinding.txtFirmwareVersion.setText("FW: " + smartDevice.getFirmwareVersion());
        }

        // Temperature trackers show the float temperature and other supported devices show
        // getTemperature(). Both end with the activity's Celsius string, as in "Temp: 21.5 °C".
        // This write replaces any earlier text in txtTemperature.
        if (smartDevice.isTemperatureTracker()) {
            if (smartDevice.isTemperatureSupported()) {
                listitemBinding.txtTemperature.setVisibility(View.VISIBLE);
                listitemBinding.txtTemperature.setText(language.get("TemperatureShort", "Temp") + ": " + smartDevice.getTemperatureFloat() + " " + activity.getResources().getString(R.string.celsius));
            }
        } else if (smartDevice.isTemperatureSupported()) {
            listitemBinding.txtTemperature.setVisibility(View.VISIBLE);
            listitemBinding.txtTemperature.setText(language.get("TemperatureShort", "Temp") + ": " + smartDevice.getTemperature() + " " + activity.getResources().getString(R.string.celsius));
        }

        // The light line shows whatever getLightStatus returns after "Light: ".
        if (smartDevice.isLightStatusSupported()) {
            listitemBinding.txtLightStatus.setVisibility(View.VISIBLE);
            listitemBinding.txtLightStatus.setText(language.get("Light", "Light") + ": " + smartDevice.getLightStatus());
        }

        // rssi is a double, so String.valueOf gives text such as "-67.0" before it is placed into
        // the formatter_db resource.
        String runningBLERssi = view.getContext().getString(R.string.formatter_db, String.valueOf(rssi));
        String runningAverageRSSI = view.getContext().getString(R.string.formatter_db, String.valueOf(smartDevice.getRunningAverageRssiAccurate()));
        // The last-seen timestamp is milliseconds since the epoch, formatted in the device's local
        // time zone as, for example, "2000-01-02 13:04:05".
        listitemBinding.txtDeviceLastUpdated.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date(smartDevice.getTimestamp())));
        // SmartBLETracker rows can show two addresses. When the cloud address equals the local
        // one, only one is shown. Otherwise the text is "A | B", or just "A" when the cloud
        // address is empty.
        if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartBLETracker) {
            if (smartDevice.getAddress().equals(smartDevice.getCloudAddress())) {
                listitemBinding.txtDeviceMacAddress.setText(smartDevice.getAddress());
            } else {
                listitemBinding.txtDeviceMacAddress.setText(smartDevice.getAddress() + (TextUtils.isEmpty(smartDevice.getCloudAddress()) ? "" : " | " + smartDevice.getCloudAddress()));
            }
        } else {
            listitemBinding.txtDeviceMacAddress.setText(smartDevice.getAddress());
        }
        // The RSSI line shows the latest reading and the running average side by side, separated
        // by " / ".
        listitemBinding.txtDeviceRssi.setText(runningBLERssi + " / " + runningAverageRSSI);
        // Distance is estimated once and used twice: to pick the range text from getRSSIRange and
        // to format the number. For example 0.8765 m gives "<range> 0.88".
        double distanceInMeter = smartDevice.getDistanceInMeter(getContext());
        String accuracy = DOUBLE_TWO_DIGIT_ACCURACY.format(distanceInMeter);
        listitemBinding.txtDeviceRssiRange.setText(smartDevice.getRSSIRange(distanceInMeter) + " " + accuracy);
        return view;
    }

    // endregion

    private void stockSensorSetup(@NonNull ListitemDeviceBinding listitemBinding, SmartDevice smartDevice) {
        // Acts only for StockSensor, StockSensorIR and StockGateway, and does nothing for other
        // types. Slots 1 to 5 each have a distance, a label and a current stock value. hideView
        // has already hidden all of them, so each supported slot is turned back on here and each
        // unsupported one is hidden again.
        if (smartDevice.getSmartDeviceType() == SmartDeviceType.StockSensor || smartDevice.getSmartDeviceType() == SmartDeviceType.StockSensorIR || smartDevice.getSmartDeviceType() == SmartDeviceType.StockGateway) {
            showViewForStockSensorDevices(listitemBinding);
            // Slot values are filled only for devices with a non-empty name. A nameless stock
            // device still gets the gateway id and event lines below.
            if (!TextUtils.isEmpty(smartDevice.getName())) {
                if (smartDevice.isStockOneDistanceAndValueSupported()) {
                    hideShowStockOneView(listitemBinding);
                    // -1 marks a reading that is not available. In that case the text is not
                    // written and the view keeps its previous content. A distance of 125 is
                    // written as "125 mm".
                    if (smartDevice.getStockSensorDistance1() != -1) {
                        listitemBinding.layoutStockSensor.deviceDistanceInMM1.setText(String.format(S_MM, String.valueOf(smartDevice.getStockSensorDistance1())));
                    }
                    // In slot 1 the colour label is set only together with a valid stock value.
                    // Slots 2 to 5 set their label regardless of the value.
                    if (smartDevice.getStockSensorCurrentStockValue1() != -1) {
                        listitemBinding.layoutStockSensor.deviceCurrentStockValue1.setText("" + smartDevice.getStockSensorCurrentStockValue1());
                        listitemBinding.layoutStockSensor.txtCurrentStock1.setText(activity.getString(R.string.heet_blue_stock));
                    }
                } else {
                    listitemBinding.layoutStockSensor.deviceDistanceInMM1.setVisibility(View.GONE);
                    listitemBinding.layoutStockSensor.deviceDistanceInMMLabel1.setVisibility(View.GONE);
                    listitemBinding.layoutStockSensor.txtCurrentStock1.setVisibility(View.GONE);
                    listitemBinding.layoutStockSensor.deviceCurrentStockValue1.setVisibility(View.GONE);
                }

                // Slots 2 to 5 pass the number straight to the %s format, which gives the same
                // "<n> mm" text as slot 1's String.valueOf path.
                if (smartDevice.isStockTwoDistanceAndValueSupported()) {
                    hideShowStockTwoView(listitemBinding);
                    if (smartDevice.getStockSensorDistance2() != -1) {
                        listitemBinding.layoutStockSensor.deviceDistanceInMM2.setText("" + String.format(S_MM, smartDevice.getStockSensorDistance2()));
                    }
                    if (smartDevice.getStockSensorCurrentStockValue2() != -1) {
                        listitemBinding.layoutStockSensor.deviceCurrentStockValue2.setText("" + smartDevice.getStockSensorCurrentStockValue2());
                    }
                    listitemBinding.layoutStockSensor.txtCurrentStock2.setText(activity.getString(R.string.heet_turquoise_stock));
                } else {
                    listitemBinding.layoutStockSensor.deviceDistanceInMM2.setVisibility(View.GONE);
                    listitemBinding.layoutStockSensor.deviceDistanceInMMLabel2.setVisibility(View.GONE);
                    listitemBinding.layoutStockSensor.txtCurrentStock2.setVisibility(View.GONE);
                    listitemBinding.layoutStockSensor.deviceCurrentStockValue2.setVisibility(View.GONE);
                }

                if (smartDevice.isStockThreeDistanceAndValueSupported()) {
                    hideShowStockThreeView(listitemBinding);
                    if (smartDevice.getStockSensorDistance3() != -1) {
                        listitemBinding.layoutStockSensor.deviceDistanceInMM3.setText("" + String.format(S_MM, smartDevice.getStockSensorDistance3()));
                    }
                    if (smartDevice.getStockSensorCurrentStockValue3() != -1) {
                        listitemBinding.layoutStockSensor.deviceCurrentStockValue3.setText("" + smartDevice.getStockSensorCurrentStockValue3());
                    }
                    listitemBinding.layoutStockSensor.txtCurrentStock3.setText(activity.getString(R.string.heet_yellow_stock));
                } else {
                    listitemBinding.layoutStockSensor.deviceDistanceInMM3.setVisibility(View.GONE);
                    listitemBinding.layoutStockSensor.deviceDistanceInMMLabel3.setVisibility(View.GONE);
                    listitemBinding.layoutStockSensor.txtCurrentStock3.setVisibility(View.GONE);
                    listitemBinding.layoutStockSensor.deviceCurrentStockValue3.setVisibility(View.GONE);
                }

                if (smartDevice.isStockFourDistanceAndValueSupported()) {
                    hideShowStockFourView(listitemBinding);
                    if (smartDevice.getStockSensorDistance4() != -1) {
                        listitemBinding.layoutStockSensor.deviceDistanceInMM4.setText("" + String.format(S_MM, smartDevice.getStockSensorDistance4()));
                    }
                    if (smartDevice.getStockSensorCurrentStockValue4() != -1) {
                        listitemBinding.layoutStockSensor.deviceCurrentStockValue4.setText("" + smartDevice.getStockSensorCurrentStockValue4());
                    }
                    listitemBinding.layoutStockSensor.txtCurrentStock4.setText(activity.getString(R.string.heet_amber_stock));
                } else {
                    listitemBinding.layoutStockSensor.deviceDistanceInMM4.setVisibility(View.GONE);
                    listitemBinding.layoutStockSensor.deviceDistanceInMMLabel4.setVisibility(View.GONE);
                    listitemBinding.layoutStockSensor.txtCurrentStock4.setVisibility(View.GONE);
                    listitemBinding.layoutStockSensor.deviceCurrentStockValue4.setVisibility(View.GONE);
                }

                if (smartDevice.isStockFiveDistanceAndValueSupported()) {
                    hideShowStockFiveView(listitemBinding);
                    if (smartDevice.getStockSensorDistance5() != -1) {
                        listitemBinding.layoutStockSensor.deviceDistanceInMM5.setText("" + String.format(S_MM, smartDevice.getStockSensorDistance5()));
                    }
                    if (smartDevice.getStockSensorCurrentStockValue5() != -1) {
                        listitemBinding.layoutStockSensor.deviceCurrentStockValue5.setText("" + smartDevice.getStockSensorCurrentStockValue5());
                    }
                    listitemBinding.layoutStockSensor.txtCurrentStock5.setText(activity.getString(R.string.heet_sienna_stock));
                } else {
                    listitemBinding.layoutStockSensor.deviceDistanceInMM5.setVisibility(View.GONE);
                    listitemBinding.layoutStockSensor.deviceDistanceInMMLabel5.setVisibility(View.GONE);
                    listitemBinding.layoutStockSensor.txtCurrentStock5.setVisibility(View.GONE);
                    listitemBinding.layoutStockSensor.deviceCurrentStockValue5.setVisibility(View.GONE);
                }
            }

            // Only the gateway has a next transaction id to show.
            if (smartDevice.getSmartDeviceType() == SmartDeviceType.StockGateway) {
                showViewForStockGateway(listitemBinding, smartDevice);
            }
            // The stock event line is always made visible for these types and reads "Event
            // Available" or "Not Available".
            listitemBinding.txtHealthEventStatus.setVisibility(View.VISIBLE);
            listitemBinding.txtHealthEventStatus.setText(smartDevice.isStockEventAvailable() ? language.get("EventAvailable", "Event Available") : language.get("EventNotAvailable", "Not Available"));
        }
    }

    /**
     * Gives third-party rows a device type line and blanks the text of the status views. The type
     * name comes from the server-side name when present, otherwise from the SmartDeviceType's own
     * device type string. If neither exists, the type line stays hidden.
     */
    private void thirdPartyDeviceSetup(@NonNull ListitemDeviceBinding listitemBinding, SmartDevice smartDevice) {
        String deviceName = "";
        if (!TextUtils.isEmpty(smartDevice.getSmartDeviceServerName())) {
            deviceName = smartDevice.getSmartDeviceServerName();
        } else if (smartDevice.getSmartDeviceType() != null) {
            deviceName = smartDevice.getSmartDeviceType().getDeviceType();
        }
        if (!TextUtils.isEmpty(deviceName)) {
            listitemBinding.txtDeviceTypeLabel.setVisibility(View.VISIBLE);
            listitemBinding.txtDeviceTypeValue.setVisibility(View.VISIBLE);
            listitemBinding.txtDeviceTypeValue.setText("" + deviceName);
        }
        // These views were already hidden by hideView. Only their text is emptied here, and
        // multiDoorLayout is hidden again.
        listitemBinding.txtDoorStatusOne.setText("");
        listitemBinding.txtDoorOneTimeout.setText("");
        listitemBinding.multiDoorLayout.setVisibility(View.GONE);
        listitemBinding.txtStandByStatus.setText("");
        listitemBinding.txtHealthEventStatus.setText("");
        listitemBinding.txtMotionEventStatus.setText("");
        listitemBinding.txtTakePicEnableStatus.setText("");
        listitemBinding.txtNoOfBottle.setText("");
        listitemBinding.txtDistanceInMM.setText("");
        listitemBinding.txtPicAvailableStatus.setText("");
        listitemBinding.txtPowerStatus.setText("");
        listitemBinding.txtCommStatus.setText("");
    }

    /**
     * Shows the battery percentage with an icon chosen by level, and the voltage for the listed
     * types. When battery status is disabled, the container and label are hidden and nothing is
     * written.
     */
    private void setBatteryStatus(@NonNull ListitemDeviceBinding listitemBinding, @NonNull SmartDevice smartDevice) {
        if (smartDevice.isBatteryStatusEnable()) {
            listitemBinding.batteryLevelContainerLayout.setVisibility(View.VISIBLE);
            listitemBinding.txtBatteryLevelLabel.setVisibility(View.VISIBLE);
            int batteryLevel = smartDevice.getBatteryLevel();
            listitemBinding.txtBatteryLevel.setVisibility(View.VISIBLE);
            listitemBinding.txtBatteryLevel.setText(batteryLevel + "%");
            // Bands: above 75 is full, 51 to 75 is medium, 26 to 50 is low and 0 to 25 is poor. So
            // 76 gives full, 75 medium, 50 low and 25 poor.
            if (batteryLevel > 75) {
                listitemBinding.imgBatteryLevel.setImageResource(R.drawable.full_battery);
            } else if (batteryLevel <= 75 && batteryLevel > 50) {
                listitemBinding.imgBatteryLevel.setImageResource(R.drawable.battery_medium);
            } else if (batteryLevel <= 50 && batteryLevel > 25) {
                listitemBinding.imgBatteryLevel.setImageResource(R.drawable.battery_low);
            } else if (batteryLevel <= 25 && batteryLevel >= 0) {
                listitemBinding.imgBatteryLevel.setImageResource(R.drawable.battery_poor);
            } else {
                listitemBinding.batteryLevelContainerLayout.setVisibility(View.GONE);
                listitemBinding.txtBatteryLevelLabel.setVisibility(View.GONE);
            }

            // The voltage line is added for these types whatever the level band. The format " %sV"
            // turns 3.6 into " 3.6V".
            if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4G || smartDevice.getSmartDeviceType() == SmartDeviceType.StockSensor || smartDevice.getSmartDeviceType() == SmartDeviceType.StockSensorIR || smartDevice.getSmartDeviceType() == SmartDeviceType.StockGateway || smartDevice.getSmartDeviceType() == SmartDeviceType.DoitBeacon || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON4G || smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagAON || smartDevice.getSmartDeviceType() == SmartDeviceType.TemperatureTracker || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartBLETracker) {
                listitemBinding.txtBatteryVoltageLabel.setVisibility(View.VISIBLE);
                listitemBinding.txtBatteryVoltage.setVisibility(View.VISIBLE);
                listitemBinding.txtBatteryVoltage.setText(String.format(" %sV", smartDevice.getBatteryVoltage()));
            }
        } else {
            listitemBinding.batteryLevelContainerLayout.setVisibility(View.GONE);
            listitemBinding.txtBatteryLevelLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Only IceCamAON rows get a status line. The checks run in priority order: fresh, then
     * associated, then dissociated, so a device that is both fresh and associated shows
     * "Fresh:Yes". If none apply, the line stays hidden from hideView.
     */
    private void setFreshAssociationDeassociationStatus(@NonNull ListitemDeviceBinding listitemBinding, SmartDevice smartDevice) {
        if (smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON) {
            if (smartDevice.isFreshDevice()) {
                listitemBinding.txtIsDeviceStatus.setVisibility(View.VISIBLE);
                listitemBinding.txtIsDeviceStatus.setText(language.get("IsFreshDevice", "Fresh") + ":" + language.get("YES", "Yes"));
            } else if (smartDevice.isAssociated()) {
                listitemBinding.txtIsDeviceStatus.setVisibility(View.VISIBLE);
                listitemBinding.txtIsDeviceStatus.setText(language.get("IsAssociatedDevice", "Associated") + ":" + language.get("YES", "Yes"));
            } else if (smartDevice.isDissociated()) {
                listitemBinding.txtIsDeviceStatus.setVisibility(View.VISIBLE);
                listitemBinding.txtIsDeviceStatus.setText(language.get("IsDeassociatedDevice", "Deassociated") + ":" + language.get("YES", "Yes"));
            }
        }
    }

    /**
     * Handles SMART_DEVICE rows in getView. For the listed controller types it shows power source
     * and communication state, then adds GPRS and accelerometer data for narrower subsets. For any
     * other type it only rewrites the standby text, replacing the "Standby : On/Off" form set
     * earlier in getView with "Standby" or an empty string.
     */
    private void setSollatekParameter(@NonNull ListitemDeviceBinding listitemBinding, @NonNull SmartDevice smartDevice) {
        SmartDeviceType smartDeviceType = smartDevice.getSmartDeviceType();
        if (smartDeviceType == SmartDeviceType.SollatekFFMB || smartDeviceType == SmartDeviceType.SollatekFFM2BB || smartDeviceType == SmartDeviceType.SollatekFFM4BB || smartDeviceType == SmartDeviceType.SollatekFFX || smartDeviceType == SmartDeviceType.SollatekFFXY || smartDeviceType == SmartDeviceType.SollatekFFXV2 || smartDeviceType == SmartDeviceType.SollatekFFXYV2 || smartDeviceType == SmartDeviceType.SollatekGBR1 || smartDeviceType == SmartDeviceType.SollatekGBR3 || smartDeviceType == SmartDeviceType.SollatekGBR4 || smartDeviceType == SmartDeviceType.SollatekFDE || smartDeviceType == SmartDeviceType.SollatekFDEx2_V2 || smartDeviceType == SmartDeviceType.SollatekFDEx3 || smartDeviceType == SmartDeviceType.SollatekGMC43 || smartDeviceType == SmartDeviceType.ImberaCMD || smartDeviceType == SmartDeviceType.SollatekJEA || smartDeviceType == SmartDeviceType.SollatekGMC4 || smartDeviceType == SmartDeviceType.SollatekGMC4V2) {
            listitemBinding.txtPowerStatus.setVisibility(View.VISIBLE);
            listitemBinding.txtCommStatus.setVisibility(View.VISIBLE);
            // The power flag reads the other way round for ImberaCMD. There true means Battery,
            // while for the other listed types true means Mains.
            if (smartDevice.getSmartDeviceType() == SmartDeviceType.ImberaCMD) {
                listitemBinding.txtPowerStatus.setText(Boolean.TRUE.equals(smartDevice.isPowerStatus()) ? language.get("Power", "Power") + " : " + language.get("Battery", "Battery") : language.get("Power", "Power") + " : " + language.get("Mains", "Mains"));
            } else {
                listitemBinding.txtPowerStatus.setText(Boolean.TRUE.equals(smartDevice.isPowerStatus()) ? language.get("Power", "Power") + " : " + language.get("Mains", "Mains") : language.get("Power", "Power") + " : " + language.get("Battery", "Battery"));
            }
            // SollatekGMC43 always shows "N/A" for communication. The other types show "Com : OK"
            // or "Com : NOK".
            if (smartDeviceType == SmartDeviceType.SollatekGMC43) {
                listitemBinding.txtCommStatus.setText("N/A");
            } else {
                listitemBinding.txtCommStatus.setText(smartDevice.isCommunicationOkay() ? "Com : OK" : "Com : NOK");
            }

            // This subset shows the GPRS section, but only when the device enables the GPRS field.
            if (smartDeviceType == SmartDeviceType.SollatekFFM2BB || smartDeviceType == SmartDeviceType.SollatekFFM4BB || smartDeviceType == SmartDeviceType.SollatekFFX || smartDeviceType == SmartDeviceType.SollatekFDE || smartDeviceType == SmartDeviceType.SollatekFDEx2_V2 || smartDeviceType == SmartDeviceType.SollatekFDEx3 || smartDeviceType == SmartDeviceType.SollatekGMC43 || smartDeviceType == SmartDeviceType.SollatekGMC4 || smartDeviceType == SmartDeviceType.SollatekGMC4V2 || smartDeviceType == SmartDeviceType.SollatekFFXY || smartDeviceType == SmartDeviceType.SollatekFFXV2 || smartDeviceType == SmartDeviceType.SollatekFFXYV2) {
                if (smartDevice.getEnableGprsField()) {
                    setGPRSEvents(listitemBinding, smartDevice);

                }
                // Accelerometer X, Y and Z are shown only for these four types, and only when the
                // device says data is available.
                if (smartDeviceType == SmartDeviceType.SollatekFFM2BB || smartDeviceType == SmartDeviceType.SollatekFFM4BB || smartDeviceType == SmartDeviceType.SollatekGMC4 || smartDeviceType == SmartDeviceType.SollatekGMC4V2) {
                    if (smartDevice.isAccelerometerDataAvailable()) {
                        listitemBinding.accelerometerDataLayout.setVisibility(View.VISIBLE);
                        listitemBinding.txtAccelerometerXValue.setText("" + smartDevice.getAccelerometerDataX());
                        listitemBinding.txtAccelerometerYValue.setText("" + smartDevice.getAccelerometerDataY());
                        listitemBinding.txtAccelerometerZValue.setText("" + smartDevice.getAccelerometerDataZ());
                    }
                }
            }
        } else {
            listitemBinding.txtStandByStatus.setText(Boolean.TRUE.equals(smartDevice.isStandByControlStatus()) ? language.get("Standby", "Standby") : "");
        }
    }

    /**
     * Fills the GPRS and/or WiFi status and the time of last activity. Status codes index message
     * tables. The type decides which status lines appear and how the activity label reads. The
     * activity label and time are always made visible.
     */
    private void setGPRSEvents(@NonNull ListitemDeviceBinding binding, SmartDevice smartDevice) {
        // GPRS code table for codes 0 to 10. For example, code 3 is the network registration
        // failure message.
        String[] gprsStatusStringArray = new String[11];
        gprsStatusStringArray[0] = language.get("SuccessfulGPRSConnection", "Successful GPRS Connection");
        gprsStatusStringArray[1] = language.get("NoResponseFromGPRSModule", "No Response from GPRS module");
        gprsStatusStringArray[2] = language.get("SIMNotDetectedOrNotWorking", "SIM not detected or Not working");
        gprsStatusStringArray[3] = language.get("FailInNetworkRegistration", "Fail in Network registration");
        gprsStatusStringArray[4] = language.get("FailInGPRSCommunication", "Fail in GPRS communication");
        gprsStatusStringArray[5] = language.get("FailInGettingLocalIP", "Fail in getting Local IP");
        gprsStatusStringArray[6] = language.get("FailInURLConnection", "Fail in URL connection");
        gprsStatusStringArray[7] = language.get("FailInDataGPRSDataSend", "Fail in Data GPRS data send");
        gprsStatusStringArray[8] = language.get("BadCloudResponse", "Bad cloud response");
        gprsStatusStringArray[9] = language.get("DevicePoweredCycle", "Device Powered Cycle");
        gprsStatusStringArray[10] = language.get("CloudResponseTimeout", "Cloud Response Timeout");

        // WiFi code table for codes 0 to 10. Code 7 maps to an empty string, so a WiFi status of 7
        // shows a blank line.
        String[] wifiStatusStringArray = new String[11];
        wifiStatusStringArray[0] = language.get("SuccessfulWifiConnection", "Successful Wifi Connection");
        wifiStatusStringArray[1] = language.get("NoResponseFromWifiModule", "No Response from Wifi module");
        wifiStatusStringArray[2] = language.get("CanNotFindTheTargetAP", "Can Not Find The Target AP");
        wifiStatusStringArray[3] = language.get("WrongPassword", "Wrong Password");
        wifiStatusStringArray[4] = language.get("FailInURLConnection", "Fail in URL connection");
        wifiStatusStringArray[5] = language.get("FailInDataGPRSDataSend", "Fail in Data GPRS data send");
        wifiStatusStringArray[6] = language.get("BadCloudResponse", "Bad cloud response");
        wifiStatusStringArray[7] = "";
        wifiStatusStringArray[8] = language.get("AccessPointNotConfigured", "Access Point not configured");
        wifiStatusStringArray[9] = language.get("DevicePoweredCycle", "Device Powered Cycle");
        wifiStatusStringArray[10] = language.get("CloudResponseTimeout", "Cloud Response Timeout");

        int lastGprsActivity;
        binding.txtGprsActivityLabel.setVisibility(View.VISIBLE);
        // SmartHubWifi shows only the WiFi status, with the label "Last WiFi Activity".
        if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartHubWifi) {
            binding.txtWifiStatus.setVisibility(View.VISIBLE);
            binding.txtGprsActivityLabel.setText(language.get("LastWiFiActivity", "Last WiFi \nActivity") + " :");
            // Codes below 11 select a table entry and 11 or more show "Unknown Status". So 2 gives
            // the target-AP message and 12 gives "Unknown Status".
            binding.txtWifiStatus.setText(11 > smartDevice.getWifiStatus() ? wifiStatusStringArray[smartDevice.getWifiStatus()] : language.get("UnknownStatus", "Unknown Status"));
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.StockGateway) {
            binding.txtWifiStatus.setVisibility(View.VISIBLE);
            binding.txtGprsStatus.setVisibility(View.VISIBLE);
            binding.txtWifiStatusLabel.setVisibility(View.VISIBLE);
            binding.txtGprsStatusLabel.setVisibility(View.VISIBLE);
            binding.txtGprsActivityLabel.setText(language.get("LastCommunicationActivity", "Last Communication \nActivity") + " :");
            binding.txtWifiStatus.setText(11 > smartDevice.getWifiStatus() ? wifiStatusStringArray[smartDevice.getWifiStatus()] : language.get("UnknownStatus", "Unknown Status"));
            binding.txtGprsStatus.setText(11 > smartDevice.getGprsStatus() ? gprsStatusStringArray[smartDevice.getGprsStatus()] : language.get("UnknownStatus", "Unknown Status"));
        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON) {
            binding.txtWifiStatus.setVisibility(View.VISIBLE);
            binding.txtGprsStatus.setVisibility(View.VISIBLE);
            binding.txtWifiStatusLabel.setVisibility(View.VISIBLE);
            binding.txtGprsStatusLabel.setVisibility(View.VISIBLE);
            binding.txtGprsActivityLabel.setText(language.get("LastGPRSActivity", "Last GPRS \nActivity") + " :");
            binding.txtWifiStatus.setText(11 > smartDevice.getWifiStatus() ? wifiStatusStringArray[smartDevice.getWifiStatus()] : language.get("UnknownStatus", "Unknown Status"));
            binding.txtGprsStatus.setText(11 > smartDevice.getGprsStatus() ? gprsStatusStringArray[smartDevice.getGprsStatus()] : language.get("UnknownStatus", "Unknown Status"));
        } else {
            binding.txtGprsStatus.setVisibility(View.VISIBLE);
            binding.txtGprsStatusLabel.setVisibility(View.VISIBLE);
            binding.txtGprsActivityLabel.setText(language.get("LastGPRSActivity", "Last GPRS \nActivity") + " :");
            binding.txtGprsStatus.setText(11 > smartDevice.getGprsStatus() ? gprsStatusStringArray[smartDevice.getGprsStatus()] : language.get("UnknownStatus", "Unknown Status"));
        }

        // The device reports how many minutes ago it was last active. Subtracting that from now
        // gives the time shown, so 90 at 12:00 displays 10:30 in the default time zone.
        lastGprsActivity = smartDevice.getLastGprsActivityTimeInMinute();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, -lastGprsActivity);
        String lastGPRSActivity = DateUtils.getDateMinutesFormat(cal.getTime(), TimeZone.getDefault());

        binding.txtGprsActivity.setVisibility(View.VISIBLE);
        binding.txtGprsActivity.setText(lastGPRSActivity);
    }

    /**
     * Shows the cellular block. It holds an active-status message, except for SmartTagAON, and
     * RSSI, RSRP, SINR and RSRQ readings. Each reading is coloured by CellularFilter, with the
     * same colour applied to the label and the value.
     */
    private void setCellularEvents(@NonNull ListitemDeviceBinding binding, SmartDevice smartDevice) {
        binding.cellularLayout.setVisibility(View.VISIBLE);

        // Status table for codes 0 to 18. Code 0 means no cellular activity and code 18 is a bad
        // cloud response.
        String[] cellularStatusStringArray = new String[19];
        cellularStatusStringArray[0] = language.get("NoCellularActivity", "No Cellular Activity");
        cellularStatusStringArray[1] = language.get("ModemInitialize", "ModemInitialize");
        cellularStatusStringArray[2] = language.get("ReadSIMNumber", "Read SIM Number");
        cellularStatusStringArray[3] = language.get("WaitNetworkRegister", "Wait Network Register");
        cellularStatusStringArray[4] = language.get("ActivatingData", "Activating Data");
        cellularStatusStringArray[5] = language.get("GettingLocalIP", "Getting Local IP");
        cellularStatusStringArray[6] = language.get("ConnectingCloud", "Connecting Cloud");
        cellularStatusStringArray[7] = language.get("CloudRegisterRequest", "Cloud Register Request");
        cellularStatusStringArray[8] = language.get("CloudPingDataRequest", "Cloud Ping Data Request");
        cellularStatusStringArray[9] = language.get("CloudExtendedPingDataRequest", "Cloud Extended Ping Data Request");
        cellularStatusStringArray[10] = language.get("CloudImageDataRequest", "Cloud Image Data Request");
        cellularStatusStringArray[11] = language.get("CloudEventDataRequest", "Cloud Event Data Request");
        cellularStatusStringArray[12] = language.get("CloudCellWifiLocationInfoRequest", "Cloud Cell Wifi Location Info Request");
        cellularStatusStringArray[13] = language.get("CloudDFUDataRequest", "Cloud DFU Data Request");
        cellularStatusStringArray[14] = language.get("CloudSDVersionInfoRequest", "Cloud SD Version Info Request");
        cellularStatusStringArray[15] = language.get("CloudRemoteCommandRequest", "Cloud Remote Command Request");
        cellularStatusStringArray[16] = language.get("CloudRemoteCommandResponse", "Cloud Remote Command Response");
        cellularStatusStringArray[17] = language.get("CloudWhitelistDataRequest", "Cloud Whitelist Data Request");
        cellularStatusStringArray[18] = language.get("BadCloudResponse", "Bad cloud response");

        if (smartDevice.getSmartDeviceType() != SmartDeviceType.SmartTagAON) {
            binding.lblActiveGPRSStatus.setVisibility(View.VISIBLE);
            binding.txtActiveGPRSStatus.setVisibility(View.VISIBLE);
            int iCellularStatusStringArray = smartDevice.getActiveGPRSStatus();
            String cellularStatusStr;
            // A status of 19 or more shows "Unknown Status" instead of indexing past the table.
            if (19 > iCellularStatusStringArray) {
                cellularStatusStr = cellularStatusStringArray[iCellularStatusStringArray];
            } else {
                cellularStatusStr = language.get("UnknownStatus", "Unknown Status");
            }

            binding.txtActiveGPRSStatus.setText(cellularStatusStr);
        } else {
            binding.lblActiveGPRSStatus.setVisibility(View.GONE);
            binding.txtActiveGPRSStatus.setVisibility(View.GONE);
        }


        int color = CellularFilter.getCellularRSSIColor(smartDevice.getCellularRSSI());
        binding.lblCellularRSSI.setTextColor(color);
        binding.txtCellularRSSI.setTextColor(color);
        // An RSSI of 99 means no network. Any other value is shown in dBm, so -71 becomes "-71
        // dBm".
        if (smartDevice.getCellularRSSI() == 99) {
            binding.txtCellularRSSI.setText(language.get("NoNetwork", "No Network"));
        } else {
            binding.txtCellularRSSI.setText(smartDevice.getCellularRSSI() + " dBm");
        }

        int color1 = CellularFilter.getCellularRSRPColor(smartDevice.getCellularRSRP());
        binding.lblCellularRSRP.setTextColor(color1);
        binding.txtCellularRSRP.setTextColor(color1);
        // RSRP, SINR and RSRQ share the same codes: 99 is "No Network" and 100 is "NA". Any other
        // value is shown with a unit, dBm for RSRP and dB for SINR and RSRQ, so an RSRP of -95
        // becomes "-95 dBm".
        if (smartDevice.getCellularRSRP() == 99) {
            binding.txtCellularRSRP.setText(language.get("NoNetwork", "No Network"));
        } else if (smartDevice.getCellularRSRP() == 100) {
            binding.txtCellularRSRP.setText(language.get("NA", "NA"));
        } else {
            binding.txtCellularRSRP.setText(smartDevice.getCellularRSRP() + " dBm");
        }

        int color2 = CellularFilter.getCellularSINRColor(smartDevice.getCellularSINR());
        binding.lblCellularSINR.setTextColor(color2);
        binding.txtCellularSINR.setTextColor(color2);
        if (smartDevice.getCellularSINR() == 99) {
            binding.txtCellularSINR.setText(language.get("NoNetwork", "No Network"));
        } else if (smartDevice.getCellularSINR() == 100) {
            binding.txtCellularSINR.setText(language.get("NA", "NA"));
        } else {
            binding.txtCellularSINR.setText(smartDevice.getCellularSINR() + " dB");
        }

        int color3 = CellularFilter.getCellularRSRQColor(smartDevice.getCellularRSRQ());
        binding.lblCellularRSRQ.setTextColor(color3);
        binding.txtCellularRSRQ.setTextColor(color3);
        if (smartDevice.getCellularRSRQ() == 99) {
            binding.txtCellularRSRQ.setText(language.get("NoNetwork", "No Network"));
        } else if (smartDevice.getCellularRSRQ() == 100) {
            binding.txtCellularRSRQ.setText(language.get("NA", "NA"));
        } else {
            binding.txtCellularRSRQ.setText(smartDevice.getCellularRSRQ() + " dB");
        }
    }

    /**
     * Shows door state and timeouts, then the health, motion and image flags. SmartTrackAON,
     * SmartTagLoRa, SmartHubWifi and CoolerVending use a door count of 1 to 3. With any other
     * count, such as 0 or 4, they show no door lines at all. Other types use the multi-door flag
     * and either four doors or a single unnumbered door.
     */
    private void setDoorEvents(@NonNull ListitemDeviceBinding listitemBinding, SmartDevice smartDevice) {
        if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagLoRa || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartHubWifi || smartDevice.getSmartDeviceType() == SmartDeviceType.CoolerVending) {
            if (smartDevice.getSmartDoorCount() == 1) {
                listitemBinding.txtDoorStatusOne.setVisibility(View.VISIBLE);
                listitemBinding.txtDoorOneTimeout.setVisibility(View.VISIBLE);
                listitemBinding.txtDoorStatusOne.setText(smartDevice.isDoorOpen() ? language.get("Door", "Door") + " 1: " + language.get("OPEN", "Open") : language.get("Door", "Door") + " 1: " + language.get("CLOSE", "Close"));
                listitemBinding.txtDoorOneTimeout.setText(smartDevice.isDoorTimeout() ? language.get("Door", "Door") + " 1 " + language.get("Timeout", "Timeout") : "");
            } else if (smartDevice.getSmartDoorCount() == 2) {
                listitemBinding.txtDoorStatusOne.setVisibility(View.VISIBLE);
                listitemBinding.txtDoorOneTimeout.setVisibility(View.VISIBLE);
                listitemBinding.multiDoorLayout.setVisibility(View.VISIBLE);
                listitemBinding.txtDoorStatusOne.setText(smartDevice.isDoorOpen() ? language.get("Door", "Door") + " 1: " + language.get("OPEN", "Open") : language.get("Door", "Door") + " 1: " + language.get("CLOSE", "Close"));
                listitemBinding.txtDoorOneTimeout.setText(smartDevice.isDoorTimeout() ? language.get("Door", "Door") + " 1 " + language.get("Timeout", "Timeout") : "");
                listitemBinding.txtDoorTwoStatus.setText(smartDevice.isDoor2Open() ? language.get("Door", "Door") + " 2: " + language.get("OPEN", "Open") : language.get("Door", "Door") + " 2: " + language.get("CLOSE", "Close"));
                listitemBinding.txtDoorTwoTimeout.setText(smartDevice.isDoor2Timeout() ? language.get("Door", "Door") + " 2 " + language.get("Timeout", "Timeout") : "");
            } else if (smartDevice.getSmartDoorCount() == 3) {
                listitemBinding.txtDoorStatusOne.setVisibility(View.VISIBLE);
                listitemBinding.txtDoorOneTimeout.setVisibility(View.VISIBLE);
                listitemBinding.multiDoorLayout.setVisibility(View.VISIBLE);
                listitemBinding.txtDoorStatusOne.setText(smartDevice.isDoorOpen() ? language.get("Door", "Door") + " 1: " + language.get("OPEN", "Open") : language.get("Door", "Door") + " 1: " + language.get("CLOSE", "Close"));
                listitemBinding.txtDoorOneTimeout.setText(smartDevice.isDoorTimeout() ? language.get("Door", "Door") + " 1 " + language.get("Timeout", "Timeout") : "");
                listitemBinding.txtDoorTwoStatus.setText(smartDevice.isDoor2Open() ? language.get("Door", "Door") + " 2: " + language.get("OPEN", "Open") : language.get("Door", "Door") + " 2: " + language.get("CLOSE", "Close"));
                listitemBinding.txtDoorTwoTimeout.setText(smartDevice.isDoor2Timeout() ? language.get("Door", "Door") + " 2 " + language.get("Timeout", "Timeout") : "");

                listitemBinding.txtDoorThreeStatus.setText(smartDevice.isDoor3Open() ? language.get("Door", "Door") + " 3: " + language.get("OPEN", "Open") : language.get("Door", "Door") + " 3: " + language.get("CLOSE", "Close"));
                listitemBinding.txtDoorThreeTimeout.setText(smartDevice.isDoor3Timeout() ? language.get("Door", "Door") + " 3 " + language.get("Timeout", "Timeout") : "");
            }
        } else {
            // Hub and gateway rows clear the door text first. Both branches below then write it
            // again.
            if (smartDevice.isSmartHUB() || smartDevice.getSmartDeviceType() == SmartDeviceType.StockGateway) {
                listitemBinding.txtDoorStatusOne.setText("");
            }

            // Multi-door devices get numbered lines for doors 1 to 4, and each timeout line is
            // empty unless that door has timed out.
            if (smartDevice.isMultiDoorEnable()) {
                listitemBinding.txtDoorStatusOne.setVisibility(View.VISIBLE);
                listitemBinding.txtDoorStatusOne.setText(smartDevice.isDoorOpen() ? language.get("Door", "Door") + " 1: " + language.get("OPEN", "Open") : language.get("Door", "Door") + " 1: " + language.get("CLOSE", "Close"));
                listitemBinding.txtDoorOneTimeout.setVisibility(View.VISIBLE);
                listitemBinding.txtDoorOneTimeout.setText(smartDevice.isDoorTimeout() ? language.get("Door", "Door") + " 1 " + language.get("Timeout", "Timeout") : "");
                listitemBinding.multiDoorLayout.setVisibility(View.VISIBLE);
                listitemBinding.txtDoorTwoStatus.setText(smartDevice.isDoor2Open() ? language.get("Door", "Door") + " 2: " + language.get("OPEN", "Open") : language.get("Door", "Door") + " 2: " + language.get("CLOSE", "Close"));
                listitemBinding.txtDoorThreeStatus.setText(smartDevice.isDoor3Open() ? language.get("Door", "Door") + " 3: " + language.get("OPEN", "Open") : language.get("Door", "Door") + " 3: " + language.get("CLOSE", "Close"));
                listitemBinding.txtDoorFourStatus.setText(smartDevice.isDoor4Open() ? language.get("Door", "Door") + " 4: " + language.get("OPEN", "Open") : language.get("Door", "Door") + " 4: " + language.get("CLOSE", "Close"));
                listitemBinding.txtDoorTwoTimeout.setText(smartDevice.isDoor2Timeout() ? language.get("Door", "Door") + " 2 " + language.get("Timeout", "Timeout") : "");
                listitemBinding.txtDoorThreeTimeout.setText(smartDevice.isDoor3Timeout() ? language.get("Door", "Door") + " 3 " + language.get("Timeout", "Timeout") : "");
                listitemBinding.txtDoorFourTimeout.setText(smartDevice.isDoor4Timeout() ? language.get("Door", "Door") + " 4 " + language.get("Timeout", "Timeout") : "");
            } else {
                // Single-door devices get an unnumbered "Door : Open" or "Door : Close" and hide
                // the extra doors.
                listitemBinding.txtDoorStatusOne.setVisibility(View.VISIBLE);
                listitemBinding.txtDoorStatusOne.setText(smartDevice.isDoorOpen() ? language.get("Door", "Door") + " : " + language.get("OPEN", "Open") : language.get("Door", "Door") + " : " + language.get("CLOSE", "Close"));
                listitemBinding.txtDoorOneTimeout.setVisibility(View.VISIBLE);
                listitemBinding.txtDoorOneTimeout.setText(smartDevice.isDoorTimeout() ? language.get("Door", "Door") + " " + language.get("Timeout", "Timeout") : "");
                listitemBinding.multiDoorLayout.setVisibility(View.GONE);
            }
        }
        // The health, motion and image flags are always made visible. Each shows its word when set
        // and an empty string otherwise.
        listitemBinding.txtHealthEventStatus.setVisibility(View.VISIBLE);
        listitemBinding.txtHealthEventStatus.setText(smartDevice.isHealthEventAvailable() ? language.get("Health", "Health") : "");

        listitemBinding.txtMotionEventStatus.setVisibility(View.VISIBLE);
        listitemBinding.txtMotionEventStatus.setText(smartDevice.isMotionEventAvailable() ? language.get("Motion", "Motion") : "");

        listitemBinding.txtPicAvailableStatus.setVisibility(View.VISIBLE);
        listitemBinding.txtPicAvailableStatus.setText(smartDevice.isImageDataAvailable() ? language.get("Image", "Image") : "");
    }

    /**
     * Hides all five stock slots, the transaction id row and the battery voltage views. It runs
     * from hideView on every row so stockSensorSetup starts from a blank sub-layout.
     */
    private void hideViewForStockSensorDevices(@NonNull ListitemDeviceBinding listitemBinding) {
        listitemBinding.layoutStockSensor.deviceDistanceInMM1.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.deviceDistanceInMM2.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.deviceDistanceInMM3.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.deviceDistanceInMM4.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.deviceDistanceInMM5.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.deviceDistanceInMMLabel1.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.deviceDistanceInMMLabel2.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.deviceDistanceInMMLabel3.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.deviceDistanceInMMLabel4.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.deviceDistanceInMMLabel5.setVisibility(View.GONE);

        listitemBinding.layoutStockSensor.txtCurrentStock1.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.txtCurrentStock2.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.txtCurrentStock3.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.txtCurrentStock4.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.txtCurrentStock5.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.deviceCurrentStockValue1.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.deviceCurrentStockValue2.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.deviceCurrentStockValue3.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.deviceCurrentStockValue4.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.deviceCurrentStockValue5.setVisibility(View.GONE);
        listitemBinding.layoutStockSensor.llayNextTransactionId.setVisibility(View.GONE);
        listitemBinding.txtBatteryVoltage.setVisibility(View.GONE);
        listitemBinding.txtBatteryVoltageLabel.setVisibility(View.GONE);
    }

    /**
     * Only writes a debug log line and changes no views.
     */
    private void showViewForStockSensorDevices(@NonNull ListitemDeviceBinding listitemBinding) {
        Log.d(TAG, "showViewForStockSensorDevices: ");
    }

    /**
     * Shows the gateway's next transaction id number as text.
     */
    private void showViewForStockGateway(@NonNull ListitemDeviceBinding listitemBinding, @NonNull SmartDevice smartDevice) {
        listitemBinding.layoutStockSensor.llayNextTransactionId.setVisibility(View.VISIBLE);
        listitemBinding.layoutStockSensor.txtNextTransactionIdValue.setText("" + smartDevice.getNextTransactionIDNumber());
    }

    /**
     * Makes slot 1's distance label, distance, stock label and stock value visible. The next four
     * methods do the same for slots 2 to 5.
     */
    private void hideShowStockOneView(@NonNull ListitemDeviceBinding listitemBinding) {
        listitemBinding.layoutStockSensor.deviceDistanceInMMLabel1.setVisibility(View.VISIBLE);
        listitemBinding.layoutStockSensor.deviceDistanceInMM1.setVisibility(View.VISIBLE);
        listitemBinding.layoutStockSensor.txtCurrentStock1.setVisibility(View.VISIBLE);
        listitemBinding.layoutStockSensor.deviceCurrentStockValue1.setVisibility(View.VISIBLE);
    }

    private void hideShowStockTwoView(@NonNull ListitemDeviceBinding listitemBinding) {
        listitemBinding.layoutStockSensor.deviceDistanceInMMLabel2.setVisibility(View.VISIBLE);
        listitemBinding.layoutStockSensor.deviceDistanceInMM2.setVisibility(View.VISIBLE);
        listitemBinding.layoutStockSensor.txtCurrentStock2.setVisibility(View.VISIBLE);
        listitemBinding.layoutStockSensor.deviceCurrentStockValue2.setVisibility(View.VISIBLE);
    }

    private void hideShowStockThreeView(@NonNull ListitemDeviceBinding listitemBinding) {
        listitemBinding.layoutStockSensor.deviceDistanceInMMLabel3.setVisibility(View.VISIBLE);
        listitemBinding.layoutStockSensor.deviceDistanceInMM3.setVisibility(View.VISIBLE);
        listitemBinding.layoutStockSensor.txtCurrentStock3.setVisibility(View.VISIBLE);
        listitemBinding.layoutStockSensor.deviceCurrentStockValue3.setVisibility(View.VISIBLE);
    }

    private void hideShowStockFourView(@NonNull ListitemDeviceBinding listitemBinding) {
        listitemBinding.layoutStockSensor.deviceDistanceInMMLabel4.setVisibility(View.VISIBLE);
        listitemBinding.layoutStockSensor.deviceDistanceInMM4.setVisibility(View.VISIBLE);
        listitemBinding.layoutStockSensor.txtCurrentStock4.setVisibility(View.VISIBLE);
        listitemBinding.layoutStockSensor.deviceCurrentStockValue4.setVisibility(View.VISIBLE);
    }

    private void hideShowStockFiveView(@NonNull ListitemDeviceBinding listitemBinding) {
        listitemBinding.layoutStockSensor.deviceDistanceInMMLabel5.setVisibility(View.VISIBLE);
        listitemBinding.layoutStockSensor.deviceDistanceInMM5.setVisibility(View.VISIBLE);
        listitemBinding.layoutStockSensor.txtCurrentStock5.setVisibility(View.VISIBLE);
        listitemBinding.layoutStockSensor.deviceCurrentStockValue5.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the row position as the item id, so an id names a position rather than a device and can
     * point to a different device after updateArrayListData.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
