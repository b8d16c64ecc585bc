/*
 * Binds the dialog_gmc4v2_param_change layout with no view fields, so only the root is available,
 * through the inherited members. The inflate overloads create the tree and bind wraps an existing
 * one. Both go through ViewDataBinding, which creates the concrete subclass for the layout.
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

public abstract class DialogGmc4v2ParamChangeBinding extends ViewDataBinding {
  /**
   * With no views to keep, the constructor just forwards the component, the root and the
   * observable-field count.
   */
  protected DialogGmc4v2ParamChangeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogGmc4v2ParamChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null if none was installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGmc4v2ParamChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root.
    return ViewDataBinding.<DialogGmc4v2ParamChangeBinding>inflateInternal(inflater, R.layout.dialog_gmc4v2_param_change, root, attachToRoot, component);
  }

  @NonNull
  public static DialogGmc4v2ParamChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGmc4v2ParamChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root that has no parent layout
    // params.
    return ViewDataBinding.<DialogGmc4v2ParamChangeBinding>inflateInternal(inflater, R.layout.dialog_gmc4v2_param_change, null, false, component);
  }

  public static DialogGmc4v2ParamChangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGmc4v2ParamChangeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding the library builds, and the result is cast to this type.
    return (DialogGmc4v2ParamChangeBinding)bind(component, view, R.layout.dialog_gmc4v2_param_change);
  }
}
