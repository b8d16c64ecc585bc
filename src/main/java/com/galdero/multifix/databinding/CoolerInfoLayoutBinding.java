/*
 * Holds typed references to the ten text views of cooler_info_layout, five label and value pairs,
 * and has no bindable variables. The subclass constructor maps the views and passes them in, and
 * the final fields never change after that. Callers obtain an instance through inflate or bind.
 * The short overloads add DataBindingUtil's default component and delegate to the deprecated ones,
 * which give the layout id to ViewDataBinding.
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.R;

/**
 * Base binding for R.layout.cooler_info_layout: label and value of the cooler SN, technical id, smart device SN, MAC address and firmware.
 */
public abstract class CoolerInfoLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView txtCoolerSN;

  @NonNull
  public final AppCompatTextView txtCoolerSNLabel;

  @NonNull
  public final AppCompatTextView txtFirmware;

  @NonNull
  public final AppCompatTextView txtFirmwareLabel;

  @NonNull
  public final AppCompatTextView txtMACAddressLabel;

  @NonNull
  public final AppCompatTextView txtMacAddress;

  @NonNull
  public final AppCompatTextView txtSmartDeviceSN;

  @NonNull
  public final AppCompatTextView txtSmartDeviceSnLabel;

  @NonNull
  public final AppCompatTextView txtTechIdLabel;

  @NonNull
  public final AppCompatTextView txtTechnicalId;

  /**
   * Parameters are sorted by field name, not by position in the layout, so a subclass must pass
   * each view in the matching slot; a swap would still compile, since every parameter is an
   * AppCompatTextView, yet show a value in the wrong view.
   */
  protected CoolerInfoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView txtCoolerSN,
      AppCompatTextView txtCoolerSNLabel,
      AppCompatTextView txtFirmware,
      AppCompatTextView txtFirmwareLabel,
      AppCompatTextView txtMACAddressLabel,
      AppCompatTextView txtMacAddress,
      AppCompatTextView txtSmartDeviceSN,
      AppCompatTextView txtSmartDeviceSnLabel,
      AppCompatTextView txtTechIdLabel,
      AppCompatTextView txtTechnicalId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtCoolerSN = txtCoolerSN;
    this.txtCoolerSNLabel = txtCoolerSNLabel;
    this.txtFirmware = txtFirmware;
    this.txtFirmwareLabel = txtFirmwareLabel;
    this.txtMACAddressLabel = txtMACAddressLabel;
    this.txtMacAddress = txtMacAddress;
    this.txtSmartDeviceSN = txtSmartDeviceSN;
    this.txtSmartDeviceSnLabel = txtSmartDeviceSnLabel;
    this.txtTechIdLabel = txtTechIdLabel;
    this.txtTechnicalId = txtTechnicalId;
  }

  @NonNull
  public static CoolerInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the root only supplies layout parameters and the view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoolerInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CoolerInfoLayoutBinding>inflateInternal(inflater, R.layout.cooler_info_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CoolerInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller must add the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoolerInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CoolerInfoLayoutBinding>inflateInternal(inflater, R.layout.cooler_info_layout, null, false, component);
  }

  @NonNull
  public static CoolerInfoLayoutBinding bind(@NonNull View view) {
    // Wraps a view already inflated from cooler_info_layout; the cast in the overload below
    // assumes the view came from that layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoolerInfoLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (CoolerInfoLayoutBinding)bind(component, view, R.layout.cooler_info_layout);
  }
}
