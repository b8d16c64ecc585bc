/*
 * Holds typed references to every view of the listitem_device layout, so callers can fill a device
 * row without looking views up by id. Instances come from the inflate overloads, which all end in
 * ViewDataBinding.inflateInternal with that layout id, or from bind on a view already inflated
 * from it. The abstract class only stores what its subclass passes in. Most fields are TextViews;
 * a few are LinearLayout containers, one is an ImageView, and layoutStockSensor is itself a
 * binding object. Every field is final and is set once in the constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class ListitemDeviceBinding extends ViewDataBinding {
  /**
   * Fields are ordered by character code, so the capitalized SensorGridLayout comes before every
   * lower-case name. The constructor parameters follow the same order, so a new field belongs at
   * its sorted position in both places.
   */
  @NonNull
  public final LinearLayout SensorGridLayout;

  @NonNull
  public final LinearLayout accelerometerDataLayout;

  @NonNull
  public final LinearLayout batteryLevelContainerLayout;

  @NonNull
  public final LinearLayout cellularLayout;

  @NonNull
  public final LinearLayout coolerIdGridLayout;

  @NonNull
  public final LinearLayout eddyStoneGridLayout;

  /**
   * This view is separate from txtGprsBitError further down despite the similar name; check which
   * one a caller writes to before changing either.
   */
  @NonNull
  public final TextView gprsBitErrorText;

  @NonNull
  public final LinearLayout gprsRssiBitErrorLayout;

  /**
   * Likewise separate from txtGprsRssi; the two names refer to two distinct TextView fields.
   */
  @NonNull
  public final TextView gprsRssiText;

  @NonNull
  public final LinearLayout iBeaconGridLayout;

  /**
   * This is the only ImageView among the fields; every other field is a TextView, a LinearLayout
   * or the nested binding.
   */
  @NonNull
  public final ImageView imgBatteryLevel;

  /**
   * This field holds a binding rather than a view. The subclass builds it and passes it in, and
   * callers reach its views through its own fields. Since it is not a View, it cannot be shown,
   * hidden or added to a parent directly.
   */
  @NonNull
  public final ItemStockSensorBinding layoutStockSensor;

  /**
   * The lbl-prefixed GPRS and cellular fields each have a txt-prefixed counterpart with the same
   * suffix; they are stored as separate fields, so updating one leaves the other unchanged.
   */
  @NonNull
  public final TextView lblActiveGPRSStatus;

  @NonNull
  public final TextView lblCellularRSRP;

  @NonNull
  public final TextView lblCellularRSRQ;

  @NonNull
  public final TextView lblCellularRSSI;

  @NonNull
  public final TextView lblCellularSINR;

  /**
   * llayLeftView and llayRightView are containers; setting their visibility affects every child
   * view inside them at once.
   */
  @NonNull
  public final LinearLayout llayLeftView;

  @NonNull
  public final LinearLayout llayRightView;

  @NonNull
  public final LinearLayout multiDoorLayout;

  @NonNull
  public final TextView txtAccelerometerData;

  @NonNull
  public final TextView txtAccelerometerXValue;

  @NonNull
  public final TextView txtAccelerometerYValue;

  @NonNull
  public final TextView txtAccelerometerZValue;

  @NonNull
  public final TextView txtActiveGPRSStatus;

  @NonNull
  public final TextView txtBatteryCount;

  @NonNull
  public final TextView txtBatteryCountLabel;

  @NonNull
  public final TextView txtBatteryLevel;

  @NonNull
  public final TextView txtBatteryLevelLabel;

  @NonNull
  public final TextView txtBatteryVoltage;

  @NonNull
  public final TextView txtBatteryVoltageLabel;

  @NonNull
  public final TextView txtCellularRSRP;

  @NonNull
  public final TextView txtCellularRSRQ;

  @NonNull
  public final TextView txtCellularRSSI;

  @NonNull
  public final TextView txtCellularSINR;

  @NonNull
  public final TextView txtCommStatus;

  @NonNull
  public final TextView txtCoolerId;

  @NonNull
  public final TextView txtCoolerIdLabel;

  @NonNull
  public final TextView txtDeepSleepStatus;

  @NonNull
  public final TextView txtDeviceLastUpdated;

  @NonNull
  public final TextView txtDeviceLastUpdatedLabel;

  @NonNull
  public final TextView txtDeviceMacAddress;

  @NonNull
  public final TextView txtDeviceMacAddressLabel;

  @NonNull
  public final TextView txtDeviceName;

  @NonNull
  public final TextView txtDeviceRssi;

  @NonNull
  public final TextView txtDeviceRssiLabel;

  @NonNull
  public final TextView txtDeviceRssiRange;

  @NonNull
  public final TextView txtDeviceRssiRangeLabel;

  /**
   * Within each name pair, the Label field sorts before the Value field because ordering compares
   * full names, so L comes before V.
   */
  @NonNull
  public final TextView txtDeviceSerialNumberLabel;

  @NonNull
  public final TextView txtDeviceSerialNumberValue;

  @NonNull
  public final TextView txtDeviceTypeLabel;

  @NonNull
  public final TextView txtDeviceTypeValue;

  @NonNull
  public final TextView txtDistanceInMM;

  @NonNull
  public final TextView txtDistanceInMMLabel;

  @NonNull
  public final TextView txtDoorFourStatus;

  @NonNull
  public final TextView txtDoorFourTimeout;

  /**
   * Door fields do not share one naming pattern: the first status is txtDoorStatusOne, while the
   * others put the number first, as in txtDoorTwoStatus. A search for a DoorOneStatus pattern
   * misses it.
   */
  @NonNull
  public final TextView txtDoorOneTimeout;

  @NonNull
  public final TextView txtDoorStatusOne;

  @NonNull
  public final TextView txtDoorThreeStatus;

  @NonNull
  public final TextView txtDoorThreeTimeout;

  @NonNull
  public final TextView txtDoorTwoStatus;

  @NonNull
  public final TextView txtDoorTwoTimeout;

  @NonNull
  public final TextView txtEddyStoneInstance;

  @NonNull
  public final TextView txtEddyStoneNameSpace;

  @NonNull
  public final TextView txtEddyStoneSectionLabel;

  @NonNull
  public final TextView txtFirmwareVersion;

  @NonNull
  public final TextView txtGprsActivity;

  @NonNull
  public final TextView txtGprsActivityLabel;

  @NonNull
  public final TextView txtGprsBitError;

  @NonNull
  public final TextView txtGprsRssi;

  @NonNull
  public final TextView txtGprsStatus;

  @NonNull
  public final TextView txtGprsStatusLabel;

  @NonNull
  public final TextView txtHealthEventStatus;

  @NonNull
  public final TextView txtIBeaconDistance;

  @NonNull
  public final TextView txtIBeaconDistanceLabel;

  @NonNull
  public final TextView txtIBeaconMajor;

  @NonNull
  public final TextView txtIBeaconMajorLabel;

  @NonNull
  public final TextView txtIBeaconMinor;

  @NonNull
  public final TextView txtIBeaconMinorLabel;

  @NonNull
  public final TextView txtIBeaconSectionLabel;

  @NonNull
  public final TextView txtIBeaconTXPower;

  @NonNull
  public final TextView txtIBeaconTXPowerLabel;

  @NonNull
  public final TextView txtIBeaconUUID;

  @NonNull
  public final TextView txtIBeaconUUIDLabel;

  @NonNull
  public final TextView txtInstanceLabel;

  @NonNull
  public final TextView txtIsDeviceStatus;

  @NonNull
  public final TextView txtLightStatus;

  @NonNull
  public final TextView txtMotionEventStatus;

  @NonNull
  public final TextView txtNameSpaceLabel;

  @NonNull
  public final TextView txtNoOfBottle;

  @NonNull
  public final TextView txtNoOfBottleLabel;

  @NonNull
  public final TextView txtPicAvailableStatus;

  @NonNull
  public final TextView txtPowerStatus;

  @NonNull
  public final TextView txtStandByStatus;

  @NonNull
  public final TextView txtTakePicEnableStatus;

  @NonNull
  public final TextView txtTemperature;

  @NonNull
  public final TextView txtTemperatureOne;

  @NonNull
  public final TextView txtTemperatureTwo;

  @NonNull
  public final TextView txtWifiStatus;

  @NonNull
  public final TextView txtWifiStatusLabel;

  /**
   * xTextview, yTextview and zTextview are separate from txtAccelerometerXValue,
   * txtAccelerometerYValue and txtAccelerometerZValue, so writing to one set leaves the other
   * unchanged.
   */
  @NonNull
  public final TextView xTextview;

  @NonNull
  public final TextView yTextview;

  /**
   * This is the last field in sort order, since names starting with x, y and z come after every
   * txt name ('x' is greater than 't').
   */
  @NonNull
  public final TextView zTextview;

  /**
   * Each view argument maps one-to-one onto the field of the same name, in declaration order.
   * Because nearly all parameters are TextView, swapping two of them still compiles and only shows
   * up at run time as text landing in the wrong view. A subclass must therefore pass views
   * strictly in this order.
   */
  protected ListitemDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout SensorGridLayout, LinearLayout accelerometerDataLayout,
      LinearLayout batteryLevelContainerLayout, LinearLayout cellularLayout,
      LinearLayout coolerIdGridLayout, LinearLayout eddyStoneGridLayout,
      TextView gprsBitErrorText, LinearLayout gprsRssiBitErrorLayout, TextView gprsRssiText,
      LinearLayout iBeaconGridLayout, ImageView imgBatteryLevel,
      ItemStockSensorBinding layoutStockSensor, TextView lblActiveGPRSStatus,
      TextView lblCellularRSRP, TextView lblCellularRSRQ, TextView lblCellularRSSI,
      TextView lblCellularSINR, LinearLayout llayLeftView, LinearLayout llayRightView,
      LinearLayout multiDoorLayout, TextView txtAccelerometerData,
      TextView txtAccelerometerXValue, TextView txtAccelerometerYValue,
      TextView txtAccelerometerZValue, TextView txtActiveGPRSStatus, TextView txtBatteryCount,
      TextView txtBatteryCountLabel, TextView txtBatteryLevel, TextView txtBatteryLevelLabel,
      TextView txtBatteryVoltage, TextView txtBatteryVoltageLabel, TextView txtCellularRSRP,
      TextView txtCellularRSRQ, TextView txtCellularRSSI, TextView txtCellularSINR,
      TextView txtCommStatus, TextView txtCoolerId, TextView txtCoolerIdLabel,
      TextView txtDeepSleepStatus, TextView txtDeviceLastUpdated,
      TextView txtDeviceLastUpdatedLabel, TextView txtDeviceMacAddress,
      TextView txtDeviceMacAddressLabel, TextView txtDeviceName, TextView txtDeviceRssi,
      TextView txtDeviceRssiLabel, TextView txtDeviceRssiRange, TextView txtDeviceRssiRangeLabel,
      TextView txtDeviceSerialNumberLabel, TextView txtDeviceSerialNumberValue,
      TextView txtDeviceTypeLabel, TextView txtDeviceTypeValue, TextView txtDistanceInMM,
      TextView txtDistanceInMMLabel, TextView txtDoorFourStatus, TextView txtDoorFourTimeout,
      TextView txtDoorOneTimeout, TextView txtDoorStatusOne, TextView txtDoorThreeStatus,
      TextView txtDoorThreeTimeout, TextView txtDoorTwoStatus, TextView txtDoorTwoTimeout,
      TextView txtEddyStoneInstance, TextView txtEddyStoneNameSpace,
      TextView txtEddyStoneSectionLabel, TextView txtFirmwareVersion, TextView txtGprsActivity,
      TextView txtGprsActivityLabel, TextView txtGprsBitError, TextView txtGprsRssi,
      TextView txtGprsStatus, TextView txtGprsStatusLabel, TextView txtHealthEventStatus,
      TextView txtIBeaconDistance, TextView txtIBeaconDistanceLabel, TextView txtIBeaconMajor,
      TextView txtIBeaconMajorLabel, TextView txtIBeaconMinor, TextView txtIBeaconMinorLabel,
      TextView txtIBeaconSectionLabel, TextView txtIBeaconTXPower,
      TextView txtIBeaconTXPowerLabel, TextView txtIBeaconUUID, TextView txtIBeaconUUIDLabel,
      TextView txtInstanceLabel, TextView txtIsDeviceStatus, TextView txtLightStatus,
      TextView txtMotionEventStatus, TextView txtNameSpaceLabel, TextView txtNoOfBottle,
      TextView txtNoOfBottleLabel, TextView txtPicAvailableStatus, TextView txtPowerStatus,
      TextView txtStandByStatus, TextView txtTakePicEnableStatus, TextView txtTemperature,
      TextView txtTemperatureOne, TextView txtTemperatureTwo, TextView txtWifiStatus,
      TextView txtWifiStatusLabel, TextView xTextview, TextView yTextview, TextView zTextview) {
    // The base class receives the component, the root view and the count of observable fields the
    // subclass tracks; this abstract class uses none of them itself.
    super( _bindingComponent, _root, _localFieldCount);
    // These assignments only store references. No view is changed, tagged or measured here, so
    // each view keeps the state its inflated XML gave it.
    this.SensorGridLayout = SensorGridLayout;
    this.accelerometerDataLayout = accelerometerDataLayout;
    this.batteryLevelContainerLayout = batteryLevelContainerLayout;
    this.cellularLayout = cellularLayout;
    this.coolerIdGridLayout = coolerIdGridLayout;
    this.eddyStoneGridLayout = eddyStoneGridLayout;
    this.gprsBitErrorText = gprsBitErrorText;
    this.gprsRssiBitErrorLayout = gprsRssiBitErrorLayout;
    this.gprsRssiText = gprsRssiText;
    this.iBeaconGridLayout = iBeaconGridLayout;
    this.imgBatteryLevel = imgBatteryLevel;
    this.layoutStockSensor = layoutStockSensor;
    this.lblActiveGPRSStatus = lblActiveGPRSStatus;
    this.lblCellularRSRP = lblCellularRSRP;
    this.lblCellularRSRQ = lblCellularRSRQ;
    this.lblCellularRSSI = lblCellularRSSI;
    this.lblCellularSINR = lblCellularSINR;
    this.llayLeftView = llayLeftView;
    this.llayRightView = llayRightView;
    this.multiDoorLayout = multiDoorLayout;
    this.txtAccelerometerData = txtAccelerometerData;
    this.txtAccelerometerXValue = txtAccelerometerXValue;
    this.txtAccelerometerYValue = txtAccelerometerYValue;
    this.txtAccelerometerZValue = txtAccelerometerZValue;
    this.txtActiveGPRSStatus = txtActiveGPRSStatus;
    this.txtBatteryCount = txtBatteryCount;
    this.txtBatteryCountLabel = txtBatteryCountLabel;
    this.txtBatteryLevel = txtBatteryLevel;
    this.txtBatteryLevelLabel = txtBatteryLevelLabel;
    this.txtBatteryVoltage = txtBatteryVoltage;
    this.txtBatteryVoltageLabel = txtBatteryVoltageLabel;
    this.txtCellularRSRP = txtCellularRSRP;
    this.txtCellularRSRQ = txtCellularRSRQ;
    this.txtCellularRSSI = txtCellularRSSI;
    this.txtCellularSINR = txtCellularSINR;
    this.txtCommStatus = txtCommStatus;
    this.txtCoolerId = txtCoolerId;
    this.txtCoolerIdLabel = txtCoolerIdLabel;
    this.txtDeepSleepStatus = txtDeepSleepStatus;
    this.txtDeviceLastUpdated = txtDeviceLastUpdated;
    this.txtDeviceLastUpdatedLabel = txtDeviceLastUpdatedLabel;
    this.txtDeviceMacAddress = txtDeviceMacAddress;
    this.txtDeviceMacAddressLabel = txtDeviceMacAddressLabel;
    this.txtDeviceName = txtDeviceName;
    this.txtDeviceRssi = txtDeviceRssi;
    this.txtDeviceRssiLabel = txtDeviceRssiLabel;
    this.txtDeviceRssiRange = txtDeviceRssiRange;
    this.txtDeviceRssiRangeLabel = txtDeviceRssiRangeLabel;
    this.txtDeviceSerialNumberLabel = txtDeviceSerialNumberLabel;
    this.txtDeviceSerialNumberValue = txtDeviceSerialNumberValue;
    this.txtDeviceTypeLabel = txtDeviceTypeLabel;
    this.txtDeviceTypeValue = txtDeviceTypeValue;
    this.txtDistanceInMM = txtDistanceInMM;
    this.txtDistanceInMMLabel = txtDistanceInMMLabel;
    this.txtDoorFourStatus = txtDoorFourStatus;
    this.txtDoorFourTimeout = txtDoorFourTimeout;
    this.txtDoorOneTimeout = txtDoorOneTimeout;
    this.txtDoorStatusOne = txtDoorStatusOne;
    this.txtDoorThreeStatus = txtDoorThreeStatus;
    this.txtDoorThreeTimeout = txtDoorThreeTimeout;
    this.txtDoorTwoStatus = txtDoorTwoStatus;
    this.txtDoorTwoTimeout = txtDoorTwoTimeout;
    this.txtEddyStoneInstance = txtEddyStoneInstance;
    this.txtEddyStoneNameSpace = txtEddyStoneNameSpace;
    this.txtEddyStoneSectionLabel = txtEddyStoneSectionLabel;
    this.txtFirmwareVersion = txtFirmwareVersion;
    this.txtGprsActivity = txtGprsActivity;
    this.txtGprsActivityLabel = txtGprsActivityLabel;
    this.txtGprsBitError = txtGprsBitError;
    this.txtGprsRssi = txtGprsRssi;
    this.txtGprsStatus = txtGprsStatus;
    this.txtGprsStatusLabel = txtGprsStatusLabel;
    this.txtHealthEventStatus = txtHealthEventStatus;
    this.txtIBeaconDistance = txtIBeaconDistance;
    this.txtIBeaconDistanceLabel = txtIBeaconDistanceLabel;
    this.txtIBeaconMajor = txtIBeaconMajor;
    this.txtIBeaconMajorLabel = txtIBeaconMajorLabel;
    this.txtIBeaconMinor = txtIBeaconMinor;
    this.txtIBeaconMinorLabel = txtIBeaconMinorLabel;
    this.txtIBeaconSectionLabel = txtIBeaconSectionLabel;
    this.txtIBeaconTXPower = txtIBeaconTXPower;
    this.txtIBeaconTXPowerLabel = txtIBeaconTXPowerLabel;
    this.txtIBeaconUUID = txtIBeaconUUID;
    this.txtIBeaconUUIDLabel = txtIBeaconUUIDLabel;
    this.txtInstanceLabel = txtInstanceLabel;
    this.txtIsDeviceStatus = txtIsDeviceStatus;
    this.txtLightStatus = txtLightStatus;
    this.txtMotionEventStatus = txtMotionEventStatus;
    this.txtNameSpaceLabel = txtNameSpaceLabel;
    this.txtNoOfBottle = txtNoOfBottle;
    this.txtNoOfBottleLabel = txtNoOfBottleLabel;
    this.txtPicAvailableStatus = txtPicAvailableStatus;
    this.txtPowerStatus = txtPowerStatus;
    this.txtStandByStatus = txtStandByStatus;
    this.txtTakePicEnableStatus = txtTakePicEnableStatus;
    this.txtTemperature = txtTemperature;
    this.txtTemperatureOne = txtTemperatureOne;
    this.txtTemperatureTwo = txtTemperatureTwo;
    this.txtWifiStatus = txtWifiStatus;
    this.txtWifiStatusLabel = txtWifiStatusLabel;
    this.xTextview = xTextview;
    this.yTextview = yTextview;
    this.zTextview = zTextview;
  }

  /**
   * When attachToRoot is true the inflated row is added to root; when false, root, if non-null,
   * only supplies layout parameters for the row's root view.
   */
  @NonNull
  public static ListitemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless one has been set for
    // the process.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic type argument fixes the return type, so no cast is needed here, unlike in bind
    // below.
    return ViewDataBinding.<ListitemDeviceBinding>inflateInternal(inflater, R.layout.listitem_device, root, attachToRoot, component);
  }

  @NonNull
  public static ListitemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends up inflating with a null parent, so the row is attached nowhere and its root's layout
    // attributes have no container to be resolved against; the three-argument form avoids this
    // when a parent is at hand.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListitemDeviceBinding>inflateInternal(inflater, R.layout.listitem_device, null, false, component);
  }

  public static ListitemDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListitemDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, so this cast only holds for a view inflated from
    // listitem_device; a view from another layout does not yield a ListitemDeviceBinding.
    return (ListitemDeviceBinding)bind(component, view, R.layout.listitem_device);
  }
}
