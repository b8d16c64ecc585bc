/*
 * Holds typed references to the views of the fragment_reverification layout and offers static
 * factories that produce such a binding. Each inflate or bind overload without a component
 * argument fetches DataBindingUtil's default component and forwards to its deprecated twin. That
 * twin passes R.layout.fragment_reverification to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. The protected constructor only stores the sixteen views it receives. A
 * subclass therefore has to locate those views itself and pass them in the declared parameter
 * order, which is alphabetical by field name.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melreTia.main.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class FragmentReverificationBinding extends ViewDataBinding {
  /**
   * Every view field is final and is assigned once in the constructor, so the references cannot
   * change for the life of the binding.
   */
  @NonNull
  public final Button btnFail;

  @NonNull
  public final Button btnPass;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ListView deviceScanList;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final AppCompatImageView imgCooler;

  @NonNull
  public final LinearProgressIndicator linearProgress;

  @NonNull
  public final LinearLayoutCompat llayPassFailRetry;

  @NonNull
  public final LinearLayoutCompat llayReDeviceCheck;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final TextView txtActivateTypeValue;

  @NonNull
  public final TextView txtEmpty;

  @NonNull
  public final TextView txtOpenDoorTimeValue;

  @NonNull
  public final TextView txtREDeviceSNValue;

  @NonNull
  public final TextView txtTemperatureValue;

  @NonNull
  public final TextView txtVoltageValue;

  /**
   * _localFieldCount is handed straight to ViewDataBinding. The remaining arguments must arrive in
   * exactly this order. Parameters of the same type can be swapped without a compile error: the
   * six TextViews, the three Buttons and the two LinearLayoutCompats. A swap would silently wire a
   * field to the wrong view.
   */
  protected FragmentReverificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnFail, Button btnPass, Button btnRetry, ListView deviceScanList,
      Guideline guidelineTop, AppCompatImageView imgCooler, LinearProgressIndicator linearProgress,
      LinearLayoutCompat llayPassFailRetry, LinearLayoutCompat llayReDeviceCheck,
      SwipeRefreshLayout swipeToRefresh, TextView txtActivateTypeValue, TextView txtEmpty,
      TextView txtOpenDoorTimeValue, TextView txtREDeviceSNValue, TextView txtTemperatureValue,
      TextView txtVoltageValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFail = btnFail;
    this.btnPass = btnPass;
    this.btnRetry = btnRetry;
    this.deviceScanList = deviceScanList;
    this.guidelineTop = guidelineTop;
    this.imgCooler = imgCooler;
    this.linearProgress = linearProgress;
    this.llayPassFailRetry = llayPassFailRetry;
    this.llayReDeviceCheck = llayReDeviceCheck;
    this.swipeToRefresh = swipeToRefresh;
    this.txtActivateTypeValue = txtActivateTypeValue;
    this.txtEmpty = txtEmpty;
    this.txtOpenDoorTimeValue = txtOpenDoorTimeValue;
    this.txtREDeviceSNValue = txtREDeviceSNValue;
    this.txtTemperatureValue = txtTemperatureValue;
    this.txtVoltageValue = txtVoltageValue;
  }

  @NonNull
  public static FragmentReverificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one; root and attachToRoot are
    // forwarded unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentReverificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout ID passed here is what ties this binding to fragment_reverification. Changing it
    // to another layout would cast a mismatched binding to this type.
    return ViewDataBinding.<FragmentReverificationBinding>inflateInternal(inflater, R.layout.fragment_reverification, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReverificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same defaulting as above, but routed to the overload that inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentReverificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attachToRoot. The returned root view is therefore
    // detached, and the caller must add it to a hierarchy itself.
    return ViewDataBinding.<FragmentReverificationBinding>inflateInternal(inflater, R.layout.fragment_reverification, null, false, component);
  }

  public static FragmentReverificationBinding bind(@NonNull View view) {
    // Use this overload when the view was already inflated elsewhere; it only adds the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentReverificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fragment_reverification. The layout ID is passed so the
    // base class can match the view to this layout.
    return (FragmentReverificationBinding)bind(component, view, R.layout.fragment_reverification);
  }
}
