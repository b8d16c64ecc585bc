/*
 * Gives typed access to the item_thresholds layout, which exposes no child views or variables,
 * only its root. The inflate overloads build a new view tree through
 * ViewDataBinding.inflateInternal, while the bind overloads wrap a view that already exists. Every
 * overload without a component argument forwards to its sibling with
 * DataBindingUtil.getDefaultComponent().
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class ItemThresholdsBinding extends ViewDataBinding {
  /**
   * Only subclasses create instances. The local field count goes straight to ViewDataBinding,
   * which sizes its observed-field tracking from it.
   */
  protected ItemThresholdsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemThresholdsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemThresholdsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and the inflated root is not
    // added to it; with true it is added.
    return ViewDataBinding.<ItemThresholdsBinding>inflateInternal(inflater, R.layout.item_thresholds, root, attachToRoot, component);
  }

  @NonNull
  public static ItemThresholdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemThresholdsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemThresholdsBinding>inflateInternal(inflater, R.layout.item_thresholds, null, false, component);
  }

  public static ItemThresholdsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemThresholdsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemThresholdsBinding)bind(component, view, R.layout.item_thresholds);
  }
}
