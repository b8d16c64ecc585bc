/*
 * Gives typed access to the eleven TextViews of the cooler_info_row layout, with one field per
 * view. Callers get an instance from an inflate overload or from bind, and every path ends in
 * ViewDataBinding, which returns the concrete subclass for R.layout.cooler_info_row. The
 * constructor stores the views once in final fields and holds no other state.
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

public abstract class CoolerInfoRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView doorCloseView;

  @NonNull
  public final TextView doorOpenDurationView;

  @NonNull
  public final TextView doorOpenView;

  @NonNull
  public final TextView humidityView;

  /**
   * A TextView despite its name, not a numeric identifier.
   */
  @NonNull
  public final TextView id;

  @NonNull
  public final TextView lightIntensityView;

  @NonNull
  public final TextView purityIssueView;

  @NonNull
  public final TextView salesView;

  @NonNull
  public final TextView soundLevelView;

  @NonNull
  public final TextView stock;

  @NonNull
  public final TextView temperatureView;

  /**
   * The parameters follow alphabetical order of field name, so doorCloseView comes first and
   * temperatureView last. A subclass must keep that order or views land in the wrong fields.
   */
  protected CoolerInfoRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView doorCloseView, TextView doorOpenDurationView, TextView doorOpenView,
      TextView humidityView, TextView id, TextView lightIntensityView, TextView purityIssueView,
      TextView salesView, TextView soundLevelView, TextView stock, TextView temperatureView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.doorCloseView = doorCloseView;
    this.doorOpenDurationView = doorOpenDurationView;
    this.doorOpenView = doorOpenView;
    this.humidityView = humidityView;
    this.id = id;
    this.lightIntensityView = lightIntensityView;
    this.purityIssueView = purityIssueView;
    this.salesView = salesView;
    this.soundLevelView = soundLevelView;
    this.stock = stock;
    this.temperatureView = temperatureView;
  }

  @NonNull
  public static CoolerInfoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CoolerInfoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters. This matters for rows
    // placed in a list, where attaching is left to the list.
    return ViewDataBinding.<CoolerInfoRowBinding>inflateInternal(inflater, R.layout.cooler_info_row, root, attachToRoot, component);
  }

  @NonNull
  public static CoolerInfoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CoolerInfoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the row's root gets no layout parameters.
    return ViewDataBinding.<CoolerInfoRowBinding>inflateInternal(inflater, R.layout.cooler_info_row, null, false, component);
  }

  @NonNull
  public static CoolerInfoRowBinding bind(@NonNull View view) {
    // Binds to the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CoolerInfoRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated cooler_info_row for the cast to hold.
    return (CoolerInfoRowBinding)bind(component, view, R.layout.cooler_info_row);
  }
}
