/*
 * Declares the typed view references of activity_ffmb_d3_parameter_set and the static entry points
 * that inflate or bind that layout. The overloads without a component fill in the default
 * data-binding component and delegate to the deprecated overloads. Those overloads call
 * ViewDataBinding with this layout's resource id, and the Impl subclass then maps the views and
 * calls the protected constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

/**
 * Holder for activity_ffmb_d3_parameter_set, written by hand as the data-binding compiler writes it.
 */
public abstract class ActivityFfmbD3ParameterSetBinding extends ViewDataBinding {
  /**
   * Every view field is final and is assigned once in the constructor, from the array slot that
   * the Impl subclass resolved for that id.
   */
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final ImageView imgBleStatus;

  @NonNull
  public final ImageView imgDisableMultiPassword;

  @NonNull
  public final ImageView imgUpdateD3;

  @NonNull
  public final ImageView imgUpdateD4;

  @NonNull
  public final ImageView imgUpdateD5;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtDeviceStatus;

  @NonNull
  public final TextView txtFirmware;

  @NonNull
  public final TextView txtMacAddress;

  @NonNull
  public final TextView txtMessage;

  /**
   * The subclass passes the views in exactly this parameter order with a local field count of 0.
   * Several parameters share a type, so swapping two of them still compiles but wires the fields
   * to the wrong views.
   */
  protected ActivityFfmbD3ParameterSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtBTSN,
      ImageView imgBleStatus,
      ImageView imgDisableMultiPassword,
      ImageView imgUpdateD3,
      ImageView imgUpdateD4,
      ImageView imgUpdateD5,
      ProgressBar progressBar,
      TextView txtDeviceStatus,
      TextView txtFirmware,
      TextView txtMacAddress,
      TextView txtMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtBTSN = edtBTSN;
    this.imgBleStatus = imgBleStatus;
    this.imgDisableMultiPassword = imgDisableMultiPassword;
    this.imgUpdateD3 = imgUpdateD3;
    this.imgUpdateD4 = imgUpdateD4;
    this.imgUpdateD5 = imgUpdateD5;
    this.progressBar = progressBar;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtFirmware = txtFirmware;
    this.txtMacAddress = txtMacAddress;
    this.txtMessage = txtMessage;
  }

  @NonNull
  public static ActivityFfmbD3ParameterSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is null, attachToRoot has no effect and the view is returned without a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFfmbD3ParameterSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFfmbD3ParameterSetBinding>inflateInternal(inflater, R.layout.activity_ffmb_d3_parameter_set, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFfmbD3ParameterSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, the same as passing null and false to the overload above.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFfmbD3ParameterSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFfmbD3ParameterSetBinding>inflateInternal(inflater, R.layout.activity_ffmb_d3_parameter_set, null, false, component);
  }

  public static ActivityFfmbD3ParameterSetBinding bind(@NonNull View view) {
    // Uses the default component; the view must have been inflated from this layout for the cast
    // in the overload below to succeed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFfmbD3ParameterSetBinding bind(@NonNull View view, @Nullable Object component) {
    // Reaches ViewDataBinding's bind with this layout's id and narrows the result to this type.
    return (ActivityFfmbD3ParameterSetBinding)bind(component, view, R.layout.activity_ffmb_d3_parameter_set);
  }
}
