/*
 * Holds typed references to the views of the item_scan_device layout and to the SmartDevice
 * variable that layout shows, on top of the AndroidX ViewDataBinding base. The static inflate and
 * bind methods are the entry points. Each overload without a component fills in DataBindingUtil's
 * default component and hands the item_scan_device layout id to inflateInternal or bind, which
 * build the concrete subclass and return it. The constructor only stores the views it is given.
 * Writing text into them is left to the subclass's setSmartDevice and its binding pass, which read
 * mSmartDevice.
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.galdero.multifix.R;

public abstract class ItemScanDeviceBinding extends ViewDataBinding {
  /**
   * Guidelines are layout anchors only; nothing in the binding pass writes to them.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Only the Value views of each Label/Value pair are written by the subclass's binding pass; the
   * Label views are held here but never written.
   */
  @NonNull
  public final AppCompatTextView txtDeviceTypeLabel;

  @NonNull
  public final AppCompatTextView txtDeviceTypeValue;

  @NonNull
  public final AppCompatTextView txtDoorStatusLabel;

  @NonNull
  public final AppCompatTextView txtDoorStatusValue;

  @NonNull
  public final AppCompatTextView txtMacAddressLabel;

  @NonNull
  public final AppCompatTextView txtMacAddressValue;

  @NonNull
  public final AppCompatTextView txtPowerStatusLabel;

  @NonNull
  public final AppCompatTextView txtPowerStatusValue;

  @NonNull
  public final AppCompatTextView txtRssiLabel;

  @NonNull
  public final AppCompatTextView txtRssiRangeLabel;

  @NonNull
  public final AppCompatTextView txtRssiRangeValue;

  @NonNull
  public final AppCompatTextView txtRssiValue;

  @NonNull
  public final AppCompatTextView txtSerialNumberLabel;

  @NonNull
  public final AppCompatTextView txtSerialNumberValue;

  @NonNull
  public final AppCompatTextView txtUpdatedLabel;

  @NonNull
  public final AppCompatTextView txtUpdatedValue;

  /**
   * The subclass sets this and then fires notifyPropertyChanged(BR.smartDevice); null is accepted
   * and is read as "no device" by the binding pass.
   */
  @Bindable
  protected SmartDevice mSmartDevice;

  /**
   * _localFieldCount is the number of observable objects the binding tracks; the subclass passes
   * 0. The argument order must match the order in which the subclass casts slots of its bindings
   * array, or views land in the wrong fields.
   */
  protected ItemScanDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineEnd, Guideline guidelineStart, AppCompatTextView txtDeviceTypeLabel,
      AppCompatTextView txtDeviceTypeValue, AppCompatTextView txtDoorStatusLabel,
      AppCompatTextView txtDoorStatusValue, AppCompatTextView txtMacAddressLabel,
      AppCompatTextView txtMacAddressValue, AppCompatTextView txtPowerStatusLabel,
      AppCompatTextView txtPowerStatusValue, AppCompatTextView txtRssiLabel,
      AppCompatTextView txtRssiRangeLabel, AppCompatTextView txtRssiRangeValue,
      AppCompatTextView txtRssiValue, AppCompatTextView txtSerialNumberLabel,
      AppCompatTextView txtSerialNumberValue, AppCompatTextView txtUpdatedLabel,
      AppCompatTextView txtUpdatedValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.txtDeviceTypeLabel = txtDeviceTypeLabel;
    this.txtDeviceTypeValue = txtDeviceTypeValue;
    this.txtDoorStatusLabel = txtDoorStatusLabel;
    this.txtDoorStatusValue = txtDoorStatusValue;
    this.txtMacAddressLabel = txtMacAddressLabel;
    this.txtMacAddressValue = txtMacAddressValue;
    this.txtPowerStatusLabel = txtPowerStatusLabel;
    this.txtPowerStatusValue = txtPowerStatusValue;
    this.txtRssiLabel = txtRssiLabel;
    this.txtRssiRangeLabel = txtRssiRangeLabel;
    this.txtRssiRangeValue = txtRssiRangeValue;
    this.txtRssiValue = txtRssiValue;
    this.txtSerialNumberLabel = txtSerialNumberLabel;
    this.txtSerialNumberValue = txtSerialNumberValue;
    this.txtUpdatedLabel = txtUpdatedLabel;
    this.txtUpdatedValue = txtUpdatedValue;
  }

  /**
   * The subclass stores the device, marks it dirty and requests a rebind; the views change only
   * when that rebind runs.
   */
  public abstract void setSmartDevice(@Nullable SmartDevice smartDevice);

  /**
   * Returns the last value given to setSmartDevice, or null if none was set.
   */
  @Nullable
  public SmartDevice getSmartDevice() {
    return mSmartDevice;
  }

  @NonNull
  public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemScanDeviceBinding>inflateInternal(inflater, R.layout.item_scan_device, null, false, component);
  }

  @NonNull
  public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemScanDeviceBinding>inflateInternal(inflater, R.layout.item_scan_device, parent, attachToParent, component);
  }

  /**
   * Wraps a view that was already inflated from item_scan_device, using the default component.
   */
  public static ItemScanDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScanDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemScanDeviceBinding)bind(component, view, R.layout.item_scan_device);
  }
}
