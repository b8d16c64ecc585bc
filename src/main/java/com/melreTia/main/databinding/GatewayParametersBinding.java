/*
 * Gives typed access to the gateway_parameters layout: a HeaderView and the LinearLayout that is
 * the layout's root. Callers inflate the layout or bind an existing root through the static
 * overloads, which delegate to ViewDataBinding. The constructor stores both views once.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;
import com.melreTia.main.views.HeaderView;

public abstract class GatewayParametersBinding extends ViewDataBinding {
  @NonNull
  public final HeaderView disableEnergySavingLayout;

  /**
   * Holds the root view itself. GatewayParametersBindingImpl passes slot 0 here.
   */
  @NonNull
  public final LinearLayout tempTrackerParameters;

  /**
   * Arguments follow alphabetical field order. _localFieldCount goes to the base class as the
   * number of observed fields.
   */
  protected GatewayParametersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderView disableEnergySavingLayout, LinearLayout tempTrackerParameters) {
    super(_bindingComponent, _root, _localFieldCount);
    this.disableEnergySavingLayout = disableEnergySavingLayout;
    this.tempTrackerParameters = tempTrackerParameters;
  }

  @NonNull
  public static GatewayParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GatewayParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the layout is added to root. With false, root only supplies layout
    // parameters.
    return ViewDataBinding.<GatewayParametersBinding>inflateInternal(inflater, R.layout.gateway_parameters, root, attachToRoot, component);
  }

  @NonNull
  public static GatewayParametersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GatewayParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching.
    return ViewDataBinding.<GatewayParametersBinding>inflateInternal(inflater, R.layout.gateway_parameters, null, false, component);
  }

  @NonNull
  public static GatewayParametersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GatewayParametersBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated gateway_parameters, or the cast fails.
    return (GatewayParametersBinding)bind(component, view, R.layout.gateway_parameters);
  }
}
