/*
 * Declares the view fields of the reimage validation screen and the static ways to get an instance
 * for R.layout.activity_reimage_validation. The thirteen views arrive through the protected
 * constructor, which ActivityReimageValidationBindingImpl calls with views cast from its mapped
 * array, and they never change afterwards. The inflate overloads without a component call the ones
 * that take DataBindingUtil.getDefaultComponent(), and those end in inflateInternal. bind wraps a
 * view tree that was inflated elsewhere. No state beyond the view references is kept here.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class ActivityReimageValidationBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnFail;

  @NonNull
  public final AppCompatButton btnPass;

  @NonNull
  public final AppCompatImageButton imageButtonScan;

  @NonNull
  public final AppCompatImageView imgCooler;

  @NonNull
  public final LinearLayoutCompat llayPassFail;

  @NonNull
  public final AppCompatTextView txtDeviceTimeZoneValue;

  @NonNull
  public final AppCompatTextView txtIlluminanceValue;

  @NonNull
  public final AppCompatTextView txtIsActivatedValue;

  @NonNull
  public final AppCompatTextView txtIsExistsValue;

  @NonNull
  public final AppCompatTextView txtOpenDoorTimeValue;

  @NonNull
  public final AppCompatTextView txtREDeviceSNValue;

  @NonNull
  public final AppCompatTextView txtTemperatureValue;

  @NonNull
  public final AppCompatTextView txtVoltageValue;

  /**
   * _localFieldCount tells the base class how many observed fields the subclass tracks.
   * ActivityReimageValidationBindingImpl passes 0 because this layout has no includes or
   * variables. The view parameters are sorted by field name, and the subclass must pass its casts
   * in exactly this order.
   */
  protected ActivityReimageValidationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnFail,
      AppCompatButton btnPass,
      AppCompatImageButton imageButtonScan,
      AppCompatImageView imgCooler,
      LinearLayoutCompat llayPassFail,
      AppCompatTextView txtDeviceTimeZoneValue,
      AppCompatTextView txtIlluminanceValue,
      AppCompatTextView txtIsActivatedValue,
      AppCompatTextView txtIsExistsValue,
      AppCompatTextView txtOpenDoorTimeValue,
      AppCompatTextView txtREDeviceSNValue,
      AppCompatTextView txtTemperatureValue,
      AppCompatTextView txtVoltageValue) {
    // The base class is set up first. The final view fields are then assigned once and are
    // @NonNull by contract.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFail = btnFail;
    this.btnPass = btnPass;
    this.imageButtonScan = imageButtonScan;
    this.imgCooler = imgCooler;
    this.llayPassFail = llayPassFail;
    this.txtDeviceTimeZoneValue = txtDeviceTimeZoneValue;
    this.txtIlluminanceValue = txtIlluminanceValue;
    this.txtIsActivatedValue = txtIsActivatedValue;
    this.txtIsExistsValue = txtIsExistsValue;
    this.txtOpenDoorTimeValue = txtOpenDoorTimeValue;
    this.txtREDeviceSNValue = txtREDeviceSNValue;
    this.txtTemperatureValue = txtTemperatureValue;
    this.txtVoltageValue = txtVoltageValue;
  }

  @NonNull
  public static ActivityReimageValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReimageValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and returns the binding created for it; the type
    // argument only fixes the cast.
    return ViewDataBinding.<ActivityReimageValidationBinding>inflateInternal(inflater, R.layout.activity_reimage_validation, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReimageValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReimageValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the tree comes back detached and without parent
    // layout parameters.
    return ViewDataBinding.<ActivityReimageValidationBinding>inflateInternal(inflater, R.layout.activity_reimage_validation, null, false, component);
  }

  public static ActivityReimageValidationBinding bind(@NonNull View view) {
    // Use this for a tree that already exists; view is expected to be the root inflated from
    // activity_reimage_validation.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReimageValidationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityReimageValidationBinding)bind(component, view, R.layout.activity_reimage_validation);
  }
}
