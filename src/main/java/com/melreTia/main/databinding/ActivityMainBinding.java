/*
 * Typed handles on the id-bearing views of activity_main, including toolBarLayout, which is a
 * nested binding for the included toolbar layout rather than a plain view. The inflate and bind
 * overloads without a component fetch DataBindingUtil's default component and forward. The
 * component versions pass R.layout.activity_main to ViewDataBinding. The protected constructor is
 * the only place fields are assigned, so a subclass must supply every view at construction.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

/**
 * Holder for activity_main, written by hand as the data-binding compiler writes it.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final Button bluetoothConnectDisconnectButton;

  @NonNull
  public final TextView deviceMacLbl;

  @NonNull
  public final TextView deviceMacTxt;

  @NonNull
  public final TextView deviceModelLbl;

  @NonNull
  public final TextView deviceModelTxt;

  @NonNull
  public final TextView deviceSerialLbl;

  @NonNull
  public final TextView deviceSerialTxt;

  @NonNull
  public final ListView messageList;

  /**
   * Unlike the other fields this is a ToolbarBinding, so the toolbar's own views are reached
   * through it. Its pending work runs as part of this binding's pass in ActivityMainBindingImpl.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtDeviceFWVersion;

  @NonNull
  public final TextView txtStatusLabel;

  @NonNull
  public final TextView txtStatusValue;

  /**
   * ActivityMainBindingImpl fills these from slots out of numeric order, e.g. slot 12 for the
   * button and slot 1 for the toolbar. Nine parameters are TextViews, so a swapped pair still
   * compiles and binds the wrong view.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bluetoothConnectDisconnectButton,
      TextView deviceMacLbl,
      TextView deviceMacTxt,
      TextView deviceModelLbl,
      TextView deviceModelTxt,
      TextView deviceSerialLbl,
      TextView deviceSerialTxt,
      ListView messageList,
      ToolbarBinding toolBarLayout,
      TextView txtDeviceFWVersion,
      TextView txtStatusLabel,
      TextView txtStatusValue) {
    // The subclass passes 1 here: one observed slot, used for the included toolbar binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.bluetoothConnectDisconnectButton = bluetoothConnectDisconnectButton;
    this.deviceMacLbl = deviceMacLbl;
    this.deviceMacTxt = deviceMacTxt;
    this.deviceModelLbl = deviceModelLbl;
    this.deviceModelTxt = deviceModelTxt;
    this.deviceSerialLbl = deviceSerialLbl;
    this.deviceSerialTxt = deviceSerialTxt;
    this.messageList = messageList;
    this.toolBarLayout = toolBarLayout;
    this.txtDeviceFWVersion = txtDeviceFWVersion;
    this.txtStatusLabel = txtStatusLabel;
    this.txtStatusValue = txtStatusValue;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches to root only when attachToRoot is true. With false, root only lends layout params
    // and the caller adds the view.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns ViewDataBinding. The layout id tells it
    // which binding to create for the view.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
