/*
 * Typed handles on the six id-bearing TextViews of activity_newdashboard, with static factories
 * that inflate the layout or bind an already inflated view. The overloads without a component
 * fetch DataBindingUtil's default component and forward to the deprecated overloads, which pass
 * R.layout.activity_newdashboard to ViewDataBinding. Fields are set once, by the protected
 * constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

/**
 * Holder for activity_newdashboard, written by hand as the data-binding compiler writes it.
 */
public abstract class ActivityNewdashboardBinding extends ViewDataBinding {
  @NonNull
  public final TextView coolerInformation;

  @NonNull
  public final TextView txtAddressOfLocation;

  @NonNull
  public final TextView txtBack;

  @NonNull
  public final TextView txtDoorStatus;

  @NonNull
  public final TextView txtLightStatus;

  @NonNull
  public final TextView txtTemperatureStatus;

  /**
   * All six parameters are TextViews, so only their order decides which view lands in which field.
   * ActivityNewdashboardBindingImpl passes slot 2 first for coolerInformation and slot 6 for
   * txtAddressOfLocation.
   */
  protected ActivityNewdashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView coolerInformation,
      TextView txtAddressOfLocation,
      TextView txtBack,
      TextView txtDoorStatus,
      TextView txtLightStatus,
      TextView txtTemperatureStatus) {
    // The subclass passes 0 local fields because it observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.coolerInformation = coolerInformation;
    this.txtAddressOfLocation = txtAddressOfLocation;
    this.txtBack = txtBack;
    this.txtDoorStatus = txtDoorStatus;
    this.txtLightStatus = txtLightStatus;
    this.txtTemperatureStatus = txtTemperatureStatus;
  }

  @NonNull
  public static ActivityNewdashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewdashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the caller adds the
    // returned view.
    return ViewDataBinding.<ActivityNewdashboardBinding>inflateInternal(inflater, R.layout.activity_newdashboard, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewdashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewdashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Never attaches: the parent is always null and attach always false.
    return ViewDataBinding.<ActivityNewdashboardBinding>inflateInternal(inflater, R.layout.activity_newdashboard, null, false, component);
  }

  public static ActivityNewdashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewdashboardBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, which is cast down here; the layout id decides
    // which binding is built.
    return (ActivityNewdashboardBinding)bind(component, view, R.layout.activity_newdashboard);
  }
}
