/*
 * Binding base for the sh_apn_layout layout, which exposes no child views. It only supplies the
 * inflate and bind factories, all of which resolve R.layout.sh_apn_layout. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to their deprecated twins, which call into
 * ViewDataBinding.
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

public abstract class ShApnLayoutBinding extends ViewDataBinding {

  /**
   * Takes no view arguments, so a subclass passes on only the component, the root and the local
   * field count.
   */
  protected ShApnLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ShApnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShApnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only provides layout parameters; when it is true, the new
    // tree is added under root.
    return ViewDataBinding.<ShApnLayoutBinding>inflateInternal(inflater, R.layout.sh_apn_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ShApnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShApnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShApnLayoutBinding>inflateInternal(inflater, R.layout.sh_apn_layout, null, false, component);
  }

  @NonNull
  public static ShApnLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShApnLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that already exists instead of inflating one, matching it against the
    // sh_apn_layout id and casting the result.
    return (ShApnLayoutBinding)bind(component, view, R.layout.sh_apn_layout);
  }
}
